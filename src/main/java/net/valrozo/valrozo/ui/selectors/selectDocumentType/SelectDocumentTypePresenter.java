/*
 * Connects the document-type screen to SelectDocumentTypeInteractor. start shows progress and asks
 * the interactor to load, passing this presenter as the listener. Each listener callback is
 * forwarded to the matching view method. onResponse hides the progress as soon as any reply or
 * failure arrives, before the data or the error is shown.
 */
package net.valrozo.valrozo.ui.selectors.selectDocumentType;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;

public final class SelectDocumentTypePresenter implements
        SelectDocumentTypeContract.Presenter,
        SelectDocumentTypeInteractor.OnDocumentTypesListener {

    private final SelectDocumentTypeInteractor selectDocumentTypeInteractor;
    private final SelectDocumentTypeContract.View documentTypesView;

    public SelectDocumentTypePresenter(SelectDocumentTypeContract.View documentTypesView,
                                       SelectDocumentTypeInteractor selectDocumentTypeInteractor) {
        this.documentTypesView = documentTypesView;
        this.selectDocumentTypeInteractor = selectDocumentTypeInteractor;
    }

    @Override
    public void onDocumentTypesLoaded(ArrayList<DocumentType> types) {
        SelectDocumentTypeContract.View view = documentTypesView;
        // Every callback checks the view for null, so a presenter built without a view still runs
        // the request but displays nothing.
        if(view != null) {
            view.showDocumentTypes(types);
        }
    }

    @Override
    public void onInvalidToken() {
        SelectDocumentTypeContract.View view = documentTypesView;
        if(view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onError(String errorMsg) {
        SelectDocumentTypeContract.View view = documentTypesView;
        if(view != null) {
            view.showError(errorMsg);
        }
    }

    @Override
    public void start() {
        if (documentTypesView != null) {
            documentTypesView.showProgress();
        }
        // Progress is shown before the request is enqueued, so the later onResponse hides an
        // indicator that is already visible.
        selectDocumentTypeInteractor.loadDocumentTypes(this);
    }

    @Override
    public void onResponse() {
        // Called ahead of the loaded, error or invalid-token callback, so the progress is gone
        // before any result reaches the view.
        if (documentTypesView != null)
            documentTypesView.hideProgress();
    }
}
