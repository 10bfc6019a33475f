/*
 * Pairs a view and a presenter for choosing an aircraft: the view shows or hides progress, shows a
 * list of Aircraft or an error message and reacts to an invalid token, while the presenter adds
 * nothing to BasePresenter.
 */
package net.valrozo.valrozo.ui.selectors.selectAircraft;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SelectAircraftContract
{
    public interface Presenter extends BasePresenter
    {

    }

    public interface View extends BaseView<SelectAircraftContract.Presenter>
    {
        public abstract void
        showProgress();

        public abstract void
        hideProgress();

        public abstract void
        showAircraft(ArrayList<Aircraft> arrayList);

        public abstract void
        showError(String string);

        public abstract void
        onInvalidToken();
    }
}
