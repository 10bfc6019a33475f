/*
 * Drives the contact list screen. start shows a progress indicator and asks the interactor to load
 * contacts, passing this presenter as the callback. The interactor's callbacks then hide progress,
 * hand the contacts to the view, report an error, or signal an invalid token. The view may be
 * null, so each view call is skipped when it is absent.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Person List presenter

public final class PersonListPresenter implements PersonListContract.Presenter, PersonListInteractor.OnPersonsListener {
    private final PersonListInteractor personListInteractor;

    private final PersonListContract.View personListView;

    /**
     * The view is optional, but a null interactor fails at once in checkNotNullParameter.
     */
    public PersonListPresenter(@Nullable PersonListContract.View personListView, @NotNull PersonListInteractor personListInteractor) {
        Intrinsics.checkNotNullParameter(personListInteractor, "personListInteractor");
        this.personListView = personListView;
        this.personListInteractor = personListInteractor;
    }

    @Override
    public void start() {
        PersonListContract.View view = this.personListView;
        if (view != null) {
            view.showProgress();
        }
        // Loading runs even without a view; results come back through this object's listener
        // methods.
        this.personListInteractor.loadPersons(this);
    }

    @Override
    public void onResponse() {
        PersonListContract.View view = this.personListView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess(ArrayList<Contact> person) {
        PersonListContract.View view = this.personListView;
        if (view != null) {
            view.showPersons(person);
        }
    }

    @Override
    public void onError(@NotNull String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PersonListContract.View view = this.personListView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        PersonListContract.View view = this.personListView;
        if (view != null) {
            view.onInvalidToken();
        }
    }
}
