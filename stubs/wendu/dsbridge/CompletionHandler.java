/*
 * Stand-in for DSBridge's CompletionHandler (wendu.dsbridge, not served): how a method the page
 * called through the bridge hands its answer back to the page.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {

    /**
     * Only the single-value completion exists here; DSBridge's interface also declares complete()
     * and setProgressData.
     */
    void complete(T retValue);
}
