package net.valrozo.valrozo.ui.selectors.selectDocumentType;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;

public final class SelectDocumentTypePresenter implements
        SelectDocumentTypeContract.Presenter,
        SelectDocumentTypeInteractor.OnDocumentTypesListener {

    private final SelectDocumentTypeInteractor selectDocumentTypeInteractor;
    private final SelectDocumentTypeContract.View personsView;

    public SelectDocumentTypePresenter(SelectDocumentTypeContract.View personsView,
                                       SelectDocumentTypeInteractor selectDocumentTypeInteractor) {
        this.personsView = personsView;
        this.selectDocumentTypeInteractor = selectDocumentTypeInteractor;
    }

    @Override
    public void onDocumentTypesLoaded(ArrayList<DocumentType> types) {
        SelectDocumentTypeContract.View view = personsView;
        if(view != null) {
            view.showDocumentTypes(types);
        }
    }

    @Override
    public void onInvalidToken() {
        SelectDocumentTypeContract.View view = personsView;
        if(view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onError(String errorMsg) {
        SelectDocumentTypeContract.View view = personsView;
        if(view != null) {
            view.showError(errorMsg);
        }
    }

    @Override
    public void start() {
        if (personsView != null) {
            personsView.showProgress();
        }
        selectDocumentTypeInteractor.loadDocumentTypes(this);
    }

    @Override
    public void onResponse() {
        if (personsView != null)
            personsView.hideProgress();
    }
}
