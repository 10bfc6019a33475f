/*
 * Defines the view and presenter roles for a paged manifest list, where the view can replace or
 * extend its list and show progress, errors or an invalid token.
 */
package net.valrozo.valrozo.ui.manifestList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface ManifestListContract {

    interface View extends BaseView<Presenter> {

        void showManifests(ArrayList<Manifest> manifests);

        /**
         * Kept separate from showManifests, with loadMore as the presenter call that asks for the
         * next page.
         */
        void updateManifests(ArrayList<Manifest> manifests);

        void hideProgress();

        void showError(String error);

        void onInvalidToken();

        void showProgress();
    }


    interface Presenter extends BasePresenter {

        void loadMore();
    }
}
