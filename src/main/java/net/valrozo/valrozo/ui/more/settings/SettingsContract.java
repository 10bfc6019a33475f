/*
 * Pairs the settings screen's presenter and view interfaces. The view is told when to show or hide
 * progress, gets user preferences or error text, and is notified of an invalid token.
 */
package net.valrozo.valrozo.ui.more.settings;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.base.SettingPresenter;
import net.valrozo.valrozo.ui.base.SettingView;

public interface SettingsContract {
   public interface Presenter extends SettingPresenter {
   }

   public interface View extends SettingView<Presenter> {
      void showPreferences(UserPreference preference);

      void hideProgress();

      void showError(String error);

      void showProgress();

      void onInvalidToken();
   }
}
