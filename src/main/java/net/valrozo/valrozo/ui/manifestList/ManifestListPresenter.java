/*
 * Drives a paged manifest list: start resets the shared offset, shows progress and asks the
 * interactor for the first page, and loadMore asks for the page at the current offset. The
 * interactor reports back through the OnManifestsListener callbacks, which forward to the view
 * only when one was supplied. The offset is a static field, so every presenter instance and
 * Companion share it, and in this code it changes only through addOffset, clearOffset or
 * Companion.setOffset.
 */
package net.valrozo.valrozo.ui.manifestList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;

public final class ManifestListPresenter implements ManifestListContract.Presenter, ManifestListInteractor.OnManifestsListener {
  /**
   * Static, so the value outlives any single presenter; start resets it to 0 before each first
   * load.
   */
  private static int offset = 0;
  public static final Companion Companion = new Companion(null);
  private final ManifestListContract.View manifestListView;
  private final ManifestListInteractor manifestListInteractor;
  
  public ManifestListPresenter(ManifestListContract.View manifestListView, ManifestListInteractor manifestListInteractor) {
    Intrinsics.checkNotNullParameter(manifestListInteractor, "manifestListInteractor");
    this.manifestListView = manifestListView;
    this.manifestListInteractor = manifestListInteractor;
  }

  public void addOffset(int count) {
    ManifestListPresenter.offset += count;
  }

  public void clearOffset() {
    ManifestListPresenter.offset = 0;
  }

  /**
   * Unlike start, this neither resets the offset nor shows progress; it requests from wherever
   * addOffset has moved the offset.
   */
  public void loadMore() {
    manifestListInteractor.loadManifests(this, ManifestListPresenter.offset);
  }

  public void onError(String error) {
    Intrinsics.checkNotNullParameter(error, "error");
    if (manifestListView != null) {
      manifestListView.showError(error);
    }
  }

  public void onInvalidToken() {
    if (manifestListView != null) {
      manifestListView.onInvalidToken();
    }
  }

  public void onResponse() {
    if (manifestListView != null) {
      manifestListView.hideProgress();
    }
  }

  /**
   * Branches on the offset parameter, which shadows the static field: 0 means a first page and
   * goes to showManifests, while a later page, e.g. 20 after addOffset(20), goes to
   * updateManifests.
   */
  public void onSuccess(ArrayList<Manifest> manifests, int offset) {
    Intrinsics.checkNotNullParameter(manifests, "manifests");
    if (offset == 0) {
      if (manifestListView != null) {
        manifestListView.showManifests(manifests);
      }
    } else if (manifestListView != null) {
      manifestListView.updateManifests(manifests);
    }
  }

  public void start() {
    // Clearing first makes the request below ask for offset 0, so the result is later routed to
    // showManifests.
    clearOffset();
    if (manifestListView != null) {
      manifestListView.showProgress();
    }
    manifestListInteractor.loadManifests(this, ManifestListPresenter.offset);
  }
  
  public static final class Companion {
    public final int getOffset() {
      return ManifestListPresenter.offset;
    }
    public final void setOffset(int offset) {
      ManifestListPresenter.offset = offset;
    }
    private Companion() {
    }
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
