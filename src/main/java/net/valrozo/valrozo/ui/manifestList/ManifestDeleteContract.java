/*
 * Defines the view and presenter roles for deleting a manifest, where the view reports errors or
 * an invalid token, or drops the deleted entry.
 */
package net.valrozo.valrozo.ui.manifestList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

public interface ManifestDeleteContract {

    interface View extends DeleteView<Presenter> {

        void showError(String error);

        void onInvalidToken();

        /**
         * The id identifies which entry to take out of the displayed list once the delete has
         * succeeded.
         */
        void removeFromList(String id);
    }


    interface Presenter extends DeletePresenter {

        void deleteManifest(Manifest manifest);
    }
}
