/*
 * Pairs an add-occupants view with its presenter. Its callbacks cover showing progress, an add
 * error and an invalid token.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.ui.base.AddOccuPresenter;
import net.valrozo.valrozo.ui.base.AddOccuView;

public interface AddOccupantsContract {
    interface View extends AddOccuView<Presenter> {
        void showProgress();
        void showAddError(String errorMsg);
        void onInvalidToken();
        /**
         * Ending progress and handing over the resulting AlteredOccupants share this one call.
         */
        void hideAddProgress(AlteredOccupants occupants);
    }

    // Holds the logic behind the [AddOccupantsContract.View]
    interface Presenter extends AddOccuPresenter {}
}
