/*
 * Declares what the destination picker screen and its presenter exchange. The view receives
 * airports, an error, progress changes and an invalid-token notice, and the presenter adds nothing
 * to DestinationPresenter.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.ui.base.DestinationPresenter;
import net.valrozo.valrozo.ui.base.DestinationView;

public interface SelectDestinationContract {
    interface View extends DestinationView<Presenter> {
        void showDestinations(ArrayList<Airport> destinations);
        /**
         * Takes the numeric code and message that the presenter receives in onError.
         */
        void showDestinationHistroyError(int code, String error);
        void showDestinationHistroyProgress();
        void hideDestinationHistroyProgress();
        void onInvalidToken();
    }

    interface Presenter extends DestinationPresenter {
    }
}
