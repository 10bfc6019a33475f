/*
 * Shows the user's inbox of contacts that others have shared, in a RecyclerView, and lets the user
 * import or delete each entry or reload the whole list. onCreate creates three presenters before
 * any init step runs, and they report back through the View methods this activity implements. The
 * sharedContacts list and its adapter are shared state. Each removal deletes an item by its
 * position in the list and notifies the adapter at that same position. Every change to the list
 * also goes out as a broadcast intent.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AndroidDialogsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

/**
 * Activity for displaying the list of shared contacts
 * And all the functionality associated with it
 * Importing, deleting, refreshing
 */
public final class ContactInboxActivity extends AppCompatActivity implements SharedContactContract.View, ImportContactContract.View, SharedContactDeleteContract.View {

    /**
     * These presenters are assigned through the setters in onCreate. Reading one with its getter
     * before then throws UninitializedPropertyAccessException.
     */
    public SharedContactContract.Presenter sharedContactPresenter;
    public ImportContactContract.Presenter presenter;
    public SharedContactDeleteContract.Presenter deletePresenter;
    public RecyclerView rv_contacts;
    private SharedContactsAdapter sharedContactsAdapter;
    private final Context mContext = this;

    /**
     * Starts empty. showSharedContacts replaces it with whatever list it receives, which may be
     * null, so every later access checks for null.
     */
    private ArrayList<SharedContact> sharedContacts = new ArrayList<>();

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.contactInbox));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initList() {
        rv_contacts = findViewById(R.id.rv_contacts);
        rv_contacts.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rv_contacts.addItemDecoration(
                new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        );
        // The fetch is requested here, but its result does not fill the adapter built below.
        // Instead, showSharedContacts installs a fresh adapter over the delivered list.
        getSharedContactPresenter().getSharedContacts();
        sharedContactsAdapter = new SharedContactsAdapter(mContext, sharedContacts,
                contact -> {
                    onContactClicked(contact);
                    return Unit.INSTANCE;
                },
                contactID -> {
                    onContactDeleteClicked(contactID);
                    return Unit.INSTANCE;
                }
        );
        rv_contacts.setAdapter(sharedContactsAdapter);
    }

    /**
     * The spinner is stopped at once, and showProgress takes over as the loading indicator. The
     * list is then emptied and refetched, and the refresh button and list visibility are reset,
     * undoing what showError set.
     */
    @SuppressLint("RestrictedApi")
    private void initSwipeRefresh() {
        ((SwipeRefreshLayout) findViewById(R.id.srl_contacts)).setOnRefreshListener(() -> {
            ((SwipeRefreshLayout) findViewById(R.id.srl_contacts)).setRefreshing(false);
            clearSharedContactList();
            getSharedContactPresenter().getSharedContacts();
            ((FloatingActionButton) findViewById(R.id.fab_refresh)).setVisibility(View.GONE);
            rv_contacts.setVisibility(View.VISIBLE);
        });
        ((SwipeRefreshLayout) findViewById(R.id.srl_contacts)).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green);
        ((SwipeRefreshLayout) findViewById(R.id.srl_contacts)).setDistanceToTriggerSync((int) AppConstants.Companion.convertDP2PX(mContext, 200f));
        ((SwipeRefreshLayout) findViewById(R.id.srl_contacts)).setSlingshotDistance((int) AppConstants.Companion.convertDP2PX(mContext, 100f));
    }

    /**
     * The floating refresh button only becomes visible through showError. Tapping it repeats the
     * same reload as a swipe.
     */
    @SuppressLint("RestrictedApi")
    private void initListeners() {
        ((FloatingActionButton) findViewById(R.id.fab_refresh)).setOnClickListener(view -> {
            clearSharedContactList();
            getSharedContactPresenter().getSharedContacts();
            ((FloatingActionButton) findViewById(R.id.fab_refresh)).setVisibility(View.GONE);
            rv_contacts.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Asks for confirmation before importing. "No" only dismisses the dialog. "Yes" sends the
     * contact's id to the import presenter, and the outcome arrives in onContactImported.
     */
    private void onContactClicked(SharedContact contact) {
        AndroidDialogsKt.alert(this, getString(R.string.alert_importContact), null, alert -> {
            alert.positiveButton(R.string.yes, it -> {
                getPresenter().importContact(contact.getId());
                return Unit.INSTANCE;
            });
            alert.negativeButton(R.string.no, it -> {
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        }).show();
    }

    /**
     * Deletes without confirmation. The list changes only when removeFromList is later called with
     * the id.
     */
    private void onContactDeleteClicked(String contactID) {
        getDeletePresenter().deleteSharedContact(contactID);
    }

    /*
    SharedContact contract method implementation
     */

    @Override
    public void showProgress() {
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.GONE);
    }

    /**
     * The error text becomes the dialog body under an "error" title. The list is hidden and the
     * refresh button shown, so a swipe or that button is the way to reload.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void showError(String error) {
        AndroidDialogsKt.alert(this, error, mContext.getString(R.string.error), null).show();
        ((FloatingActionButton) findViewById(R.id.fab_refresh)).setVisibility(View.VISIBLE);
        rv_contacts.setVisibility(View.GONE);
    }

    /**
     * Clears the stored user details, and finishAffinity closes this activity and those below it
     * in the task. Sign-in is then started with CLEAR_TOP and SINGLE_TOP, so an existing sign-in
     * instance is reused rather than stacked.
     */
    @Override
    public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(mContext);
        finishAffinity();
        Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showSharedContacts(ArrayList<SharedContact> sharedContacts) {
        // The change broadcast is sent before the new list is adopted.
        broadcastUpdates();
        // Logs the item count, or "null" when no list was delivered.
        Log.e("sharedContacts:", String.valueOf(sharedContacts != null ? sharedContacts.size() : null));
        // Keeps the delivered list by reference, so later removals by index act on this same
        // object.
        this.sharedContacts = sharedContacts;
        sharedContactsAdapter = new SharedContactsAdapter(mContext, sharedContacts,
                contact -> {
                    onContactClicked(contact);
                    return Unit.INSTANCE;
                },
                contactID -> {
                    onContactDeleteClicked(contactID);
                    return Unit.INSTANCE;
                }
        );
        rv_contacts.setAdapter(sharedContactsAdapter);
    }

    /*
    Import Contact contract method implementation
     */

    @Override
    public void onContactImported(String id) {
        // If the id is no longer in the list, for example after a refresh cleared it, nothing
        // happens and no dialog is shown. Otherwise the item is removed, the CONTACT_UPDATED flag
        // is stored, both the list-changed and imported broadcasts are sent, and an
        // acknowledgement dialog opens.
        int index = getIndexInList(id);
        if (index >= 0) {
            if (sharedContacts != null) {
                // remove(int) removes by position. The adapter is notified at the same index so
                // its rows stay aligned with the list.
                sharedContacts.remove(index);
            }
            if (sharedContactsAdapter != null) {
                sharedContactsAdapter.notifyItemRemoved(index);
            }
            Preferences.Companion.save(mContext, "CONTACT_UPDATED", true);
            broadcastUpdates();
            broadcastContactImported();
            AndroidDialogsKt.alert(this, getString(R.string.alert_contactImported), null, alert -> {
                alert.setTitle(getString(R.string.warning));
                alert.positiveButton(R.string.gotIt, it -> {
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            }).show();
        }
    }

    /*
    Delete contact contract method implementation
     */

    @Override
    public void removeFromList(String id) {
        // Same removal as after an import, but it sends only the list-changed broadcast, with no
        // stored flag and no dialog.
        int index = getIndexInList(id);
        if (index >= 0) {
            if (sharedContacts != null) {
                sharedContacts.remove(index);
            }
            if (sharedContactsAdapter != null) {
                sharedContactsAdapter.notifyItemRemoved(index);
            }
            broadcastUpdates();
        }
    }

    /*
    Internal functions
     */

    private int getIndexInList(String contactID) {
        if (sharedContacts != null) {
            for (int i : CollectionsKt.getIndices(sharedContacts)) {
                if (sharedContacts.get(i).getId().equals(contactID)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Empties the list and refreshes the adapter, then drops the reference. Removals made before
     * showSharedContacts installs a new adapter therefore change only the list, although the
     * RecyclerView still holds the old adapter.
     */
    private void clearSharedContactList() {
        if (sharedContacts != null) {
            sharedContacts.clear();
        }
        if (sharedContactsAdapter != null) {
            sharedContactsAdapter.notifyDataSetChanged();
            sharedContactsAdapter = null;
        }
    }

    private void broadcastContactImported() {
        sendBroadcast(new Intent(AppConstants.Companion.getACTION_SHARED_CONTACT_IMPORTED()));
    }

    private void broadcastUpdates() {
        sendBroadcast(new Intent(AppConstants.Companion.getACTION_SHARED_CONTACT_LIST_CHANGED()));
    }

    /**
     * After the default back handling, it finishes explicitly and plays the l2c/c2r exit
     * transition, matching the r2c/c2l entry in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R.layout.activity_contact_sharing_inbox);
        // The presenters must exist before initList, which immediately calls
        // getSharedContactPresenter and would otherwise throw.
        setSharedContactPresenter(new SharedContactPresenter(this, new SharedContactInteractor(mContext)));
        setPresenter(new ImportContactPresenter(this, new ImportContactInteractor(mContext)));
        setDeletePresenter(new SharedContactDeletePresenter(this, new SharedContactDeleteInteractor(mContext)));
        initToolbar();
        initList();
        initSwipeRefresh();
        initListeners();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * Throws UninitializedPropertyAccessException when the field is unset. The trailing return
     * null is never reached.
     */
    public final RecyclerView getRv_contacts() {
        RecyclerView recyclerView = this.rv_contacts;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rv_contacts");
        return null;
    }

    public final void setRv_contacts(RecyclerView recyclerView) {
        // Rejects null with an exception. The presenter setters below do the same.
        Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.rv_contacts = recyclerView;
    }

    public SharedContactContract.Presenter getSharedContactPresenter() {
        SharedContactContract.Presenter sharedContactPresenter = this.sharedContactPresenter;
        if (sharedContactPresenter != null) {
            return sharedContactPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedContactPresenter");
        return null;
    }

    public void setSharedContactPresenter(SharedContactContract.Presenter sharedContactPresenter) {
        Intrinsics.checkNotNullParameter(sharedContactPresenter, "<set-?>");
        this.sharedContactPresenter = sharedContactPresenter;
    }

    public ImportContactContract.Presenter getPresenter() {
        ImportContactContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    public void setPresenter(ImportContactContract.Presenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    public SharedContactDeleteContract.Presenter getDeletePresenter() {
        SharedContactDeleteContract.Presenter deletePresenter = this.deletePresenter;
        if (deletePresenter != null) {
            return deletePresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deletePresenter");
        return null;
    }

    public void setDeletePresenter(SharedContactDeleteContract.Presenter deletePresenter) {
        Intrinsics.checkNotNullParameter(deletePresenter, "<set-?>");
        this.deletePresenter = deletePresenter;
    }
}
