/*
 * Presenter that hands contact deletion to PersonDeleteInteractor with itself as the listener,
 * then relays the interactor's callbacks to the view. The view reference may be null, so each
 * forwarding callback checks it first and silently drops the event when absent.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class PersonDeletePresenter implements PersonDeleteContract.Presenter,
        PersonDeleteInteractor.OnPersonDeleteListener {

    private PersonDeleteContract.View deletePersonView;
    private final PersonDeleteInteractor personDeleteInteractor;

    public PersonDeletePresenter(final PersonDeleteContract.View deletePersonView,
                                 final PersonDeleteInteractor personDeleteInteractor) {
        super();
        this.deletePersonView = deletePersonView;
        // Kotlin's check throws at construction if the interactor is null, since deletePerson
        // later uses it unchecked; the view gets no such check.
        Intrinsics.checkNotNullParameter(personDeleteInteractor, "personDeleteInteractor");
        this.personDeleteInteractor = personDeleteInteractor;
    }

    public void deletePerson(final Contact deletePerson) {
        personDeleteInteractor.deletePerson(deletePerson, this);
    }

    /**
     * Does nothing, so no view update comes from this callback.
     */
    public void onResponse() {
    }

    public void onSuccess(String id) {
        PersonDeleteContract.View view = this.deletePersonView;
        if (view != null) {
            view.removeFromList(id);
        }

    }

    public void onError(String error) {
        // Rejects a null message before it reaches the view; onSuccess applies no such check to
        // the id.
        Intrinsics.checkNotNullParameter(error, "error");
        PersonDeleteContract.View view = this.deletePersonView;
        if (view != null) {
            view.showError(error);
        }

    }

    public void onInvalidToken() {
        PersonDeleteContract.View view = this.deletePersonView;
        if (view != null) {
            view.onInvalidToken();
        }

    }
}
