package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;

public final class SettingsPresenter implements SettingsContract.Presenter,
        SettingsInteractor.OnAccountListener{

    private final SettingsContract.View myAccountView;
    private final SettingsInteractor myAccountInteractor;

    public SettingsPresenter(SettingsContract.View myAccountView, SettingsInteractor myAccountInteractor) {
        this.myAccountView = myAccountView;

        Intrinsics.checkNotNullParameter(myAccountInteractor, "myAccountInteractor");
        this.myAccountInteractor = myAccountInteractor;
    }

    @Override
    public void loadSettings() {
        if(myAccountView != null){
            myAccountView.showProgress();
        }
        myAccountInteractor.loadMyPreference(this);
    }

    @Override
    public void onError(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        if(myAccountView != null){
            myAccountView.showError(errorMessage);
        }
    }

    @Override
    public void onInvalidToken() {
        if(myAccountView != null){
            myAccountView.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        if(myAccountView != null){
            myAccountView.hideProgress();
        }
    }

    @Override
    public void onSuccess(UserPreference userPreference) {
        if(myAccountView != null){
            myAccountView.showPreferences(userPreference);
        }
    }
}
