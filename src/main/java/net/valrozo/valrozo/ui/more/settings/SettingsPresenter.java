/*
 * Connects the settings screen to SettingsInteractor. loadSettings shows progress and starts the
 * fetch with this presenter as the listener, and each listener callback is forwarded to the
 * matching view method. The view may be null, so every call to it is guarded, while the interactor
 * is checked as required.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;

public final class SettingsPresenter implements SettingsContract.Presenter,
        SettingsInteractor.OnPreferenceListener{

    private final SettingsContract.View settingsView;
    private final SettingsInteractor settingsInteractor;

    public SettingsPresenter(SettingsContract.View settingsView, SettingsInteractor settingsInteractor) {
        this.settingsView = settingsView;

        Intrinsics.checkNotNullParameter(settingsInteractor, "settingsInteractor");
        this.settingsInteractor = settingsInteractor;
    }

    @Override
    public void loadSettings() {
        // When the request finishes, onResponse hides this progress again before the success or
        // error callback arrives.
        if(settingsView != null){
            settingsView.showProgress();
        }
        settingsInteractor.loadMyPreference(this);
    }

    @Override
    public void onError(String errorMessage) {
        // A null message throws here, before the view is touched.
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        if(settingsView != null){
            settingsView.showError(errorMessage);
        }
    }

    @Override
    public void onInvalidToken() {
        if(settingsView != null){
            settingsView.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        if(settingsView != null){
            settingsView.hideProgress();
        }
    }

    @Override
    public void onSuccess(UserPreference userPreference) {
        if(settingsView != null){
            settingsView.showPreferences(userPreference);
        }
    }
}
