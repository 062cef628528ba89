/*
 * A single method, present, which displays an already loaded ad in the given activity.
 */
package unnamed;

import android.app.Activity;

/** Shows a loaded ad: a loader's show step, which the network's loaders may wrap. */
public interface AdPresenter {

    void present(Activity activity);
}
