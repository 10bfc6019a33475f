/*
 * Runs a manifest clone. clone stores the two mode flags, shows progress on the view and passes
 * the request to the interactor with this presenter as its listener. The interactor's callbacks
 * are forwarded to the view. onSuccess hands back the stored flags, and onResponse hides progress.
 * Every view call is skipped when the view is null. Each clone call overwrites the flags, so with
 * overlapping clones a success reports the latest flags.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import kotlin.jvm.internal.Intrinsics;

public final class CloningManifestPresenter implements CloningManifestContract.Presenter, CloningManifestInteractor.OnManifestCloningListener {
  private boolean isCloningManifest;
  private boolean isCreatingReturnLeg;
  private CloningManifestContract.View cloneManifestView;
  private final CloningManifestInteractor cloningManifestInteractor;
  public void clone(String manifestId, boolean swapLegs, float duration, String departureDate, String departureTime, boolean isCloningManifest, boolean isCreatingReturnLeg) {
    Intrinsics.checkNotNullParameter(manifestId, "manifestId");
    Intrinsics.checkNotNullParameter(departureDate, "departureDate");
    Intrinsics.checkNotNullParameter(departureTime, "departureTime");
    // The flags are saved before the request so that onSuccess can echo them, since the interactor
    // never receives them.
    this.isCloningManifest = isCloningManifest;
    this.isCreatingReturnLeg = isCreatingReturnLeg;
    if (cloneManifestView != null) {
      cloneManifestView.showCloningProgress();
    }

    cloningManifestInteractor.cloneManifest(manifestId, swapLegs, duration, departureDate, departureTime, this);
  }

  public void onSuccess(String manifestId) {
    Intrinsics.checkNotNullParameter(manifestId, "manifestId");
    if (cloneManifestView != null) {
      cloneManifestView.onManifestCloned(manifestId, isCloningManifest, isCreatingReturnLeg);
    }

  }

  public void onError(String error) {
    Intrinsics.checkNotNullParameter(error, "error");
    if (cloneManifestView != null) {
      cloneManifestView.showError(error);
    }

  }

  public void onInvalidToken() {
    if (cloneManifestView != null) {
      cloneManifestView.onInvalidToken();
    }

  }

  /**
   * This is the only place progress is hidden, so the progress indicator stays visible until the
   * interactor calls this.
   */
  public void onResponse() {
    if (cloneManifestView != null) {
      cloneManifestView.hideCloningProgress();
    }

  }

  public final boolean isCloningManifest() {
    return this.isCloningManifest;
  }

  public final void setCloningManifest(boolean isCloningManifest) {
    this.isCloningManifest = isCloningManifest;
  }

  public final boolean isCreatingReturnLeg() {
    return this.isCreatingReturnLeg;
  }

  public final void setCreatingReturnLeg(boolean isCreatingReturnLeg) {
    this.isCreatingReturnLeg = isCreatingReturnLeg;
  }

  /**
   * The view may be null and is checked at each use. A null interactor throws here, at
   * construction, rather than later in clone.
   */
  public CloningManifestPresenter(CloningManifestContract.View cloneManifestView, CloningManifestInteractor cloningManifestInteractor) {
    Intrinsics.checkNotNullParameter(cloningManifestInteractor, "cloningManifestInteractor");
    this.cloneManifestView = cloneManifestView;
    this.cloningManifestInteractor = cloningManifestInteractor;
  }
}
