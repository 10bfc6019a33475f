/*
 * Pairs an update-occupants view with its presenter. It follows the add and remove contracts but
 * uses update-specific error and completion callbacks.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.ui.base.UpdateOccuPresenter;
import net.valrozo.valrozo.ui.base.UpdateOccuView;

public interface UpdateOccupantsContract {
    interface View extends UpdateOccuView<Presenter> {
        void showProgress();
        void showUpdateError(String errorMsg);
        void onInvalidToken();
        /**
         * The updated AlteredOccupants come back in the same call that ends progress.
         */
        void hideUpdateProgress(AlteredOccupants occupants);
    }

    // Holds the logic behind the [UpdateOccupantsContract.View]
    interface Presenter extends UpdateOccuPresenter {}
}
