/*
 * Connects the airport list screen to the interactor. start shows a progress indicator and asks
 * the interactor to load, passing the presenter itself as the listener, and each listener callback
 * is forwarded to the matching view method. If the view is null, every callback is dropped, but
 * the request still runs.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;

public final class AuthUSAPListPresenter implements AuthUSAPListContract.Presenter, AuthUSAPListInteractor.OnAuthUSAPListListener {
    /**
     * May be null, so every use checks it first.
     */
    private final AuthUSAPListContract.View authUSAPListView;
    private final AuthUSAPListInteractor authUSAPListInteractor;

    public void start() {
        AuthUSAPListContract.View view = this.authUSAPListView;
        if (view != null) {
            view.showUSAPProgress();
        }

        // The presenter registers itself as the listener, so results arrive through the methods
        // below.
        this.authUSAPListInteractor.loadAuthUSAPList(this);
    }

    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AuthUSAPListContract.View view = this.authUSAPListView;
        if (view != null) {
            view.showUSAPError(error);
        }

    }

    public void onInvalidToken() {
        AuthUSAPListContract.View view = this.authUSAPListView;
        if (view != null) {
            view.onInvalidToken();
        }

    }

    /**
     * Arrives before onSuccess or onError for the same request, so progress is hidden before the
     * list or error is shown.
     */
    public void onResponse() {
        AuthUSAPListContract.View view = this.authUSAPListView;
        if (view != null) {
            view.hideUSAPProgress();
        }

    }

    public void onSuccess(ArrayList<Airport> mList) {
        AuthUSAPListContract.View view = this.authUSAPListView;
        if (view != null) {
            view.showAuthUSAPList(mList);
        }

    }

    /**
     * Only the interactor must be non-null, and a null view is accepted.
     */
    public AuthUSAPListPresenter(AuthUSAPListContract.View authUSAPListView, AuthUSAPListInteractor authUSAPListInteractor) {
        Intrinsics.checkNotNullParameter(authUSAPListInteractor, "authUSAPListInteractor");
        this.authUSAPListView = authUSAPListView;
        this.authUSAPListInteractor = authUSAPListInteractor;
    }
}
