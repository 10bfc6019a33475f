/*
 * Connects the system status view to SystemStatusInteractor. getCurrentSystemStatus shows progress
 * and starts the request, and the interactor calls back into this presenter as its listener.
 * Because the interactor reports onResponse before the outcome, the view gets hideProgress first
 * and then showSystemStatus, showError or onInvalidToken. The view may be null; every method
 * checks it, so nothing reaches the view in that case.
 */
package net.valrozo.valrozo.ui.navigation.serviceAlert;

import kotlin.jvm.internal.Intrinsics;

public final class SystemStatusPresenter implements SystemStatusContract.Presenter,
        SystemStatusInteractor.OnSystemStatus {

    private final SystemStatusContract.View systemStatusView;
    private final SystemStatusInteractor systemStatusInteractor;

    public SystemStatusPresenter(final SystemStatusContract.View systemStatusView,
                                 final SystemStatusInteractor systemStatusInteractor) {
        super();
        this.systemStatusView = systemStatusView;
        Intrinsics.checkNotNullParameter(systemStatusInteractor, "systemStatusInteractor");
        this.systemStatusInteractor = systemStatusInteractor;
    }

    public void getCurrentSystemStatus() {
        SystemStatusContract.View view = this.systemStatusView;
        if (view != null) {
            view.showProgress();
        }

        // Passes itself as the listener, so the results arrive on the callback methods below.
        systemStatusInteractor.getSystemStatus(this);
    }

    public void loadSettings() {
    }

    public void onSuccess() {
        SystemStatusContract.View view = this.systemStatusView;
        if (view != null) {
            view.showSystemStatus();
        }
    }

    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        SystemStatusContract.View view = this.systemStatusView;
        if (view != null) {
            view.showError(error);
        }
    }

    public void onInvalidToken() {
        SystemStatusContract.View view = this.systemStatusView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    public void onResponse() {
        SystemStatusContract.View view = this.systemStatusView;
        if (view != null) {
            view.hideProgress();
        }
    }
}
