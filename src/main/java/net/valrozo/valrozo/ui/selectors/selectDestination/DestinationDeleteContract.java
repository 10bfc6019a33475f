/*
 * Contract pairing a destination-delete view, which removes entries, shows errors and handles
 * invalid tokens, with a presenter that deletes by id.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

public interface DestinationDeleteContract {

    interface View extends DeleteView<Presenter> {

        void removeFromList(String destinationId);

        void showError(String error);

        void onInvalidToken();
    }

    interface Presenter extends DeletePresenter {

        void deleteDestination(String destinationId);
    }
}
