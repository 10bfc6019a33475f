/*
 * Pairs a view and a presenter for a screen listing Airport objects: the view takes progress, an
 * error message, the full list or an invalid-token notice, and the presenter adds nothing to
 * USAirportPresenter.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.ui.base.USAirportPresenter;
import net.valrozo.valrozo.ui.base.USAirportView;

public interface AuthUSAPListContract {

    interface View extends USAirportView<Presenter> {

        void showUSAPProgress();

        void hideUSAPProgress();

        void showUSAPError(String error);

        void showAuthUSAPList(ArrayList<Airport> list);

        void onInvalidToken();
    }

    interface Presenter extends USAirportPresenter {}
}
