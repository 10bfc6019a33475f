/*
 * Declares the presenter and view roles for cloning a manifest. The view gets progress, success,
 * error and invalid-token callbacks.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import net.valrozo.valrozo.ui.base.CloningPresenter;
import net.valrozo.valrozo.ui.base.CloningView;

public interface CloningManifestContract {
  interface Presenter extends CloningPresenter {
  }
  interface View extends CloningView<Presenter> {
    void showError(String error);
    /**
     * The flags echo the values given to the presenter's clone call, so the view can tell which
     * kind of copy finished.
     */
    void onManifestCloned(String manifestId, boolean isCloningManifest, boolean isCreatingReturnLeg);
    void onInvalidToken();
    void showCloningProgress();
    void hideCloningProgress();
  }
}
