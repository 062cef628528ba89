/*
 * Holds only the immutable source type that identifies the network; subclasses such as GDTSource
 * add settings for their network.
 */
package unnamed;

/** An ad source: the ad network a loader loads from. */
public class AdRequest {
    private final String sourceType;

    public AdRequest(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
