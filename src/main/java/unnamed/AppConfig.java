/*
 * A process-wide singleton whose fields start as not restricted, not a guest and zero hours until
 * the setters run.
 */
package unnamed;

/** The player's state as the server's login answer gives it: a guest, or a minor restricted to daily hours. */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private boolean restricted = false;
    private boolean guest = false;
    private float maxHours = 0;

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isGuest() {
        return guest;
    }

    /** The hours a restricted player may play a day. */
    public float getMaxHours() {
        return maxHours;
    }

    /**
     * Both values are set together, so the hour limit always goes with the current restriction.
     * Clearing a restriction still takes an hour value, e.g. setRestricted(false, 0).
     */
    public void setRestricted(boolean restricted, float maxHours) {
        this.restricted = restricted;
        this.maxHours = maxHours;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
