/*
 * Declares the contract between a manifest form's presenter and its view: the presenter checks the
 * airport fields and the name field, builds pre-submit warnings and saves a manifest, while the
 * view shows progress, errors, token expiry and moves on with the result.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface ManifestContract {
  interface Presenter extends BasePresenter {
    boolean areAirportsValid(Context context, Manifest manifest, EditText departureAirport, EditText arrivalAirport);
    boolean isManifestValid(Context context, EditText name);
    String getPreSubmitWarnings(Context context, Manifest manifest);
    /**
     * The five flags after action match the last five parameters of View.navigateToList.
     */
    void setManifest(Manifest manifest, ManifestPresenter.Action action, boolean goToOccupantsListNext, boolean goToPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg, boolean isSubmittingManifest);
  }
  interface View extends BaseView<Presenter> {
    void showProgress(boolean goToPreviewNext);
    void hideProgress(boolean goToPreviewNext);
    void showError(String error);
    void onInvalidToken();
    void navigateToList(Manifest manifest, boolean goToOccupantsListNext, boolean goToPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg, boolean isSubmittingManifest);
  }
}
