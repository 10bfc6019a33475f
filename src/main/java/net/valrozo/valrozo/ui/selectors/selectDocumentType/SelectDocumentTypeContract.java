/*
 * Pairs a screen that lists document types with its presenter. The view receives the loaded types,
 * error text, an invalid-token signal and progress show or hide calls.
 */
package net.valrozo.valrozo.ui.selectors.selectDocumentType;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SelectDocumentTypeContract {
    /**
     * The generic argument binds this view to the Presenter declared below.
     */
    interface View extends BaseView<Presenter> {
        void showDocumentTypes(ArrayList<DocumentType> types);
        void onInvalidToken();
        void showError(String errorMsg);
        void showProgress();
        void hideProgress();
    }

    // Holds the logic behind the [SelectDocumentTypeContract.View]
    interface Presenter extends BasePresenter {}
}
