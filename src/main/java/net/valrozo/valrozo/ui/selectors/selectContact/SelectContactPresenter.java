/*
 * Drives contact selection by starting a load through the interactor and relaying the interactor's
 * listener callbacks to the view. start shows progress, then passes this presenter to loadContacts
 * as the listener. The interactor answers through onSuccess, onError, onInvalidToken or
 * onResponse, and each one is forwarded to the matching view method.
 */
package net.valrozo.valrozo.ui.selectors.selectContact;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class SelectContactPresenter implements SelectContactContract.Presenter, SelectContactInteractor.OnContactsListener
{
    private final SelectContactContract.View contactsView;

    private final SelectContactInteractor selectContactsInteractor;

    public SelectContactPresenter(SelectContactContract.View view, SelectContactInteractor selectContactsInteractor)
    {
        super();
        this.contactsView = view;
        this.selectContactsInteractor = selectContactsInteractor;
    }

    @Override
    public void onError(String errorString)
    {
        // The constructor accepts a null view, so every callback checks before forwarding. The
        // loadContacts call in start still runs without a view.
        final SelectContactContract.View contactsView = this.contactsView;
        if(contactsView != null)
            contactsView.showError(errorString);
    }

    @Override
    public void onInvalidToken()
    {
        final SelectContactContract.View contactsView = this.contactsView;
        if(contactsView != null)
            contactsView.onInvalidToken();
    }

    @Override
    public void onResponse()
    {
        final SelectContactContract.View contactsView = this.contactsView;
        // This only hides progress. Showing contacts or errors is left to the other callbacks.
        if(contactsView != null)
            contactsView.hideProgress();
    }

    @Override
    public void onSuccess(ArrayList<Contact> arrayList)
    {
        final SelectContactContract.View contactsView = this.contactsView;
        if(contactsView != null)
            contactsView.showContacts(arrayList);
    }

    @Override
    public void start()
    {
        final SelectContactContract.View contactsView = this.contactsView;
        if(contactsView != null)
            contactsView.showProgress();
        this.selectContactsInteractor.loadContacts(this);
    }
}
