/*
 * Pairs a remove-occupants view with its presenter, mirroring the add contract. Its callbacks
 * cover showing progress, a removal error and an invalid token.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.ui.base.RemoveOccuPresenter;
import net.valrozo.valrozo.ui.base.RemoveOccuView;

public interface RemoveOccupantsContract {
    interface View extends RemoveOccuView<Presenter> {
        void showProgress();
        void showRemoveError(String errorMsg);
        void onInvalidToken();
        /**
         * Here the removal result arrives together with the end of progress.
         */
        void hideRemoveProgress(AlteredOccupants occupants);
    }

    // Holds the logic behind the [RemoveOccupantsContract.View]
    interface Presenter extends RemoveOccuPresenter {}
}
