/*
 * Decorator that forwards present to the wrapped presenter unchanged;
 * GdtAdLoaderBase.wrapPresenter creates it around the base presenter.
 */
package unnamed;

import android.app.Activity;

/** The show step of a GDT ad: the wrapped one, as the GDT loaders hand it on. */
public class GdtAdPresenter implements AdPresenter {
    private final AdPresenter presenter;

    public GdtAdPresenter(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void present(Activity activity) {
        presenter.present(activity);
    }
}
