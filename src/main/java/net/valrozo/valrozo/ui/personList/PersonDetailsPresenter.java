/*
 * Connects the contact details view to PersonDetailsInteractor. getDetails shows the details
 * progress and asks the interactor for the contact, passing this presenter as the listener. The
 * interactor's callbacks arrive with hideProgress first and then the outcome. Every method checks
 * for a null view and skips the view call when there is none.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class PersonDetailsPresenter implements PersonDetailsContract.Presenter,
        PersonDetailsInteractor.OnContactDetailsListener {

    private final PersonDetailsContract.View personDetailsView;
    private final PersonDetailsInteractor personDetailsInteractor;

    public PersonDetailsPresenter(final PersonDetailsContract.View personDetailsView,
                                  final PersonDetailsInteractor personDetailsInteractor) {
        super();
        this.personDetailsView = personDetailsView;
        Intrinsics.checkNotNullParameter(personDetailsInteractor, "personDetailsInteractor");
        this.personDetailsInteractor = personDetailsInteractor;

    }

    public void getDetails(String personId, int index) {
        // A null personId throws here, and the exception message names the parameter "id".
        Intrinsics.checkNotNullParameter(personId, "id");

        PersonDetailsContract.View view = this.personDetailsView;
        if (view != null) {
            view.showDetailsProgress();
        }

        // The index travels through the interactor unchanged and comes back in onSuccess.
        personDetailsInteractor.getContactDetails(personId, index, this);
    }

    public void onSuccess(Contact contact, int index) {
        PersonDetailsContract.View view = this.personDetailsView;
        if (view != null) {
            // Hands the view the same index that was given to getDetails, so it can match the
            // contact to its row.
            view.sendToDetails(contact, index);
        }

    }

    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PersonDetailsContract.View view = this.personDetailsView;
        if (view != null) {
            view.showDetailsError(error);
        }

    }

    public void onInvalidToken() {
        PersonDetailsContract.View view = this.personDetailsView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    public void onResponse() {
        PersonDetailsContract.View view = this.personDetailsView;
        if (view != null) {
            view.hideProgress();
        }

    }
}
