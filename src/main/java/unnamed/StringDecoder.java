/*
 * Static pass-through: decode returns its argument, and the private constructor prevents
 * instances.
 */
package unnamed;

/**
 * The code's string hider. Every call site passes an already blanked literal, so nothing is decoded:
 * the argument comes back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
