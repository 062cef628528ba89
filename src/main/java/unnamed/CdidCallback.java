/*
 * A single-method listener that receives the outcome of a CDID request.
 */
package unnamed;

/**
 * Told the result of getting the device's Shuzilm id (CDID): whether it succeeded, and the CDID the SDK
 * now holds.
 */
public interface CdidCallback {
    void onCdidResult(boolean success, String cdid);
}
