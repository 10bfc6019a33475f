/*
 * Relays a preference save between the view and the interactor. setPreferences shows progress and
 * hands the preference to the interactor along with this presenter as its listener. The
 * interactor's callbacks are then forwarded to the view: onResponse only hides progress, while
 * onSuccess, onError and onInvalidToken each pass on one outcome. Every view call is skipped when
 * the view reference is null.
 */
package net.valrozo.valrozo.ui.more.settings.defaults;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;

public final class SetPreferencesPresenter implements SetPreferencesContract.Presenter,
        SetPreferencesInteractor.OnSetPreferenceListener {
    private SetPreferencesContract.View setPreferencesView;
    private final SetPreferencesInteractor setPreferencesInteractor;

    @Override
    public void start() {
    }

    public SetPreferencesPresenter(SetPreferencesContract.View view, SetPreferencesInteractor interactor) {
        this.setPreferencesView = view;
        // A null interactor throws here at construction, but the view is not checked and may be
        // null.
        Intrinsics.checkNotNullParameter(interactor, "setPreferencesInteractor");
        this.setPreferencesInteractor = interactor;
    }

    @Override
    public void setPreferences(UserPreference preference) {
        if (setPreferencesView != null) {
            setPreferencesView.showProgress();
        }
        setPreferencesInteractor.setPreferences(preference, this);
    }

    @Override
    public void onResponse() {
        if (setPreferencesView != null) {
            setPreferencesView.hideProgress();
        }
    }

    @Override
    public void onSuccess(UserPreference userPreference) {
        if (setPreferencesView != null) {
            setPreferencesView.navigateToSettings(userPreference);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Runs before the view check, so a null message throws even when there is no view.
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        if (setPreferencesView != null) {
            setPreferencesView.showError(errorMessage);
        }
    }

    @Override
    public void onInvalidToken() {
        if (setPreferencesView != null) {
            setPreferencesView.onInvalidToken();
        }
    }
}
