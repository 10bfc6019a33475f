/*
 * Defines the view and presenter roles for loading one manifest's details, with progress, error
 * and invalid-token reporting. Three flags travel from the request to the progress display and on
 * to the result.
 */
package net.valrozo.valrozo.ui.manifestList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.base.DetailsPresenter;
import net.valrozo.valrozo.ui.base.DetailsView;

public interface ManifestDetailsContract {

    interface View extends DetailsView<Presenter> {

        void showDetailsError(String error);

        void hideDetailsProgress();

        /**
         * The same three flags given to getDetails are passed here, so the view can pick its
         * progress display for the kind of action under way.
         */
        void showDetailsProgress(boolean goTOPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg);

        void onInvalidToken();

        /**
         * Position is the list index the request was made for, and the three flags say what the
         * view should do with the loaded manifest.
         */
        void sendToDetails(Manifest manifest, int position, boolean goTOPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg);
    }


    interface Presenter extends DetailsPresenter {

        /**
         * The four String options are handed to the interactor unchanged along with the id and
         * position.
         */
        void getDetails(String manifestID,
                               int position, String includeOccupants, String onlyOccupants,
                               String expandedAircraft, String includeOccupantsDocuments,
                               boolean goTOPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg);
    }
}
