/*
 * Defines both sides of saving a user's default preferences: the presenter takes a UserPreference
 * to save, and the view shows progress or errors, reacts to an invalid token, or moves on with the
 * result.
 */
package net.valrozo.valrozo.ui.more.settings.defaults;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SetPreferencesContract {
    interface View extends BaseView<SetPreferencesContract.Presenter> {

        void showProgress();

        void hideProgress();

        void showError(String message);

        void onInvalidToken();

        /**
         * Receives the UserPreference handed to the presenter's success callback, not the object
         * passed to setPreferences.
         */
        void navigateToSettings(UserPreference userPreference);
    }
    interface Presenter extends BasePresenter {

        void setPreferences(UserPreference userPreferenceModel);
    }
}
