/*
 * Declares the view and presenter interfaces for a screen that fetches and shows the current
 * system status.
 */
package net.valrozo.valrozo.ui.navigation.serviceAlert;

import net.valrozo.valrozo.ui.base.SettingPresenter;
import net.valrozo.valrozo.ui.base.SettingView;

public interface SystemStatusContract {

    interface View extends SettingView<Presenter> {

        void showProgress();

        void hideProgress();

        void showSystemStatus();

        void onInvalidToken();

        void showError(String error);
    }

    interface Presenter extends SettingPresenter {

        /**
         * Requests the current status; the view offers progress, status, error and invalid-token
         * callbacks for showing the outcome.
         */
        void getCurrentSystemStatus();
    }
}
