/*
 * Shows the signed-in user's saved addresses in a scrolling picker and lets them add a new address
 * or delete a saved one. The picker's slot 0 is always an editable manual entry, and the remaining
 * slots are the saved addresses. The activity implements the View side of three contracts (list,
 * add, delete) and creates a presenter for each in onCreate. Its callbacks (showUserAddresses,
 * onAddressAdded, removeFromList) update two parallel lists that share indexes with the picker.
 * After each update the real addresses are persisted to Preferences and updateAddressPickerView
 * redraws the picker, then calls onValueChange to copy the selected address into the four text
 * fields. Editing or focusing a field while a saved address is shown turns it into a manual entry,
 * which Add validates, names through a dialog and passes to the add presenter.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import org.jetbrains.anko.AnkoContext;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AddressPicker;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

/**
 * Implements NumberPicker.OnValueChangeListener so it can be registered on the picker in
 * initListeners. The same onValueChange method is also called directly by updateAddressPickerView
 * to refresh fields and buttons.
 */
public final class AddressesWhileInUSActivity extends AppCompatActivity implements UserAddressesListContract.View,
        AddressAddContract.View,
        NumberPicker.OnValueChangeListener,
        AddressDeleteContract.View {
    /**
     * Address field that most recently gained focus, recorded by the four focus handlers. It stays
     * null until one of them runs. Focus is given back to it after the keyboard is hidden in
     * onAddClicked and requestFocusAndHideKeyboard.
     */
    private View currentFocusedView;
    public AddressDeleteContract.Presenter deletePresenter;
    /**
     * True only while onValueChange writes an address into the fields. The TextWatchers in
     * initListeners check it so these programmatic edits are not mistaken for user typing.
     */
    private boolean isUpdatedByPicker;
    /**
     * Set to a fresh manual-entry address when updateAddressPickerView first creates the label
     * list. Its getter throws until then.
     */
    public UserAddress manualEntryAddress;
    public AddressAddContract.Presenter presenter;
    /**
     * Picker labels, kept index-for-index with userAddresses: slot 0 holds the manual-entry label
     * and slot i holds the name of userAddresses.get(i). It is null until the first
     * updateAddressPickerView call creates it and is never reset to null afterwards.
     */
    private ArrayList<String> userAddressesDisplayValues;
    public UserAddressesListContract.Presenter userAddressesPresenter;
    /**
     * The activity itself, used as the Context for preferences, interactors, dialogs and keyboard
     * handling.
     */
    private final Context mContext = this;
    /**
     * Starts empty, so the onValueChange reached from onCreate's first picker setup returns at
     * once. showUserAddresses replaces it with the loaded list. Slot 0 is the manual entry and
     * saved addresses follow in picker order.
     */
    ArrayList<UserAddress> userAddresses = new ArrayList<>();

    /**
     * The presenter accessors follow Kotlin lateinit rules. Each getter throws
     * UninitializedPropertyAccessException while its field is null, and each setter rejects a null
     * argument. onCreate sets all three before it calls loadAddresses.
     */
    @NonNull
    public AddressDeleteContract.Presenter getDeletePresenter() {
        AddressDeleteContract.Presenter deletePresenter = this.deletePresenter;
        if (deletePresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deletePresenter");
        }

        return deletePresenter;
    }

    public void setDeletePresenter(@NonNull AddressDeleteContract.Presenter deletePresenter) {
        Intrinsics.checkNotNullParameter(deletePresenter, "<set-?>");
        this.deletePresenter = deletePresenter;
    }

    @NonNull
    public AddressAddContract.Presenter getPresenter() {
        AddressAddContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        return presenter;
    }

    public void setPresenter(@NonNull AddressAddContract.Presenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    @NonNull
    public UserAddressesListContract.Presenter getUserAddressesPresenter() {
        UserAddressesListContract.Presenter userAddressesPresenter = this.userAddressesPresenter;
        if (userAddressesPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userAddressesPresenter");
        }

        return userAddressesPresenter;
    }

    public void setUserAddressesPresenter(@NonNull UserAddressesListContract.Presenter userAddressesPresenter) {
        Intrinsics.checkNotNullParameter(userAddressesPresenter, "<set-?>");
        this.userAddressesPresenter = userAddressesPresenter;
    }

    /**
     * Saves the list to preferences before the manual-entry slot is inserted, so the stored copy
     * holds only real addresses. The same list object then gets a manual entry at index 0 and
     * becomes userAddresses, and the labels are rebuilt from it. Example: loaded [Home, Work]
     * becomes [manual, Home, Work] with labels [manual label, "Home", "Work"], and slot 0 is
     * selected.
     */
    public void showUserAddresses(@Nullable ArrayList<UserAddress> userAddressesL) {
        Preferences.Companion.saveUserAddresses(userAddressesL, this.mContext);
        if (userAddressesL != null) {
            String manualEntry = this.getString(R.string.manualEntry);
            Intrinsics.checkNotNullExpressionValue(manualEntry, "getString(R.string.manualEntry)");
            userAddressesL.add(0, new UserAddress(manualEntry));
        }

        this.userAddresses = userAddressesL;
        ArrayList<String> displayValues = this.userAddressesDisplayValues;
        if (displayValues != null) {
            displayValues.clear();
        }

        if (userAddressesL != null) {
            for(UserAddress address : userAddressesL) {
                ArrayList<String> values = this.userAddressesDisplayValues;
                if (values != null) {
                    // String.valueOf turns a null name into the text "null" rather than throwing,
                    // so every address still gets a label at its index.
                    values.add(String.valueOf(address.getName()));
                }
            }
        }

        // Passes strictMinMax false because the list may have gained slots, so the new labels are
        // installed before the maximum is raised.
        this.updateAddressPickerView(0, false);
    }

    /**
     * Removes the address with the given id from both parallel lists at the same index, then
     * persists and redraws. Slot 0 is reset first, so the reset manual entry is what the picker
     * returns to. An unknown id (index -1) leaves everything untouched. Example: removing Work
     * from [manual, Home, Work] leaves [manual, Home], stores [Home] and selects slot 0.
     */
    public void removeFromList(String addressId) {
        int indexInList = this.getIndexInList(addressId);
        if (indexInList >= 0) {
            this.makeFirstManualEntry();
            ArrayList<UserAddress> addresses = this.userAddresses;
            if (addresses != null) {
                addresses.remove(indexInList);
            }

            ArrayList<String> displayValues = this.userAddressesDisplayValues;
            if (displayValues != null) {
                displayValues.remove(indexInList);
            }

            Preferences.Companion.saveUserAddresses(this.getManualEntryRemoved(), this.getMContext());
            // Passes strictMinMax true because the list has just shrunk: the picker's maximum is
            // lowered before the shorter label array is installed.
            this.updateAddressPickerView(0, true);
        }
    }

    /**
     * The three progress methods share one loading overlay and differ only in the message they put
     * in it.
     */
    public void showProgress() {
        ((LinearLayout)this.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(R.id.loadingMessage)).setText(this.getString(R.string.pleaseWait));
    }

    public void showAddingProgress() {
        ((LinearLayout)this.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(R.id.loadingMessage)).setText(this.getString(R.string.saving));
    }

    public void showDeletingProgress() {
        ((LinearLayout)this.findViewById(R.id.loading)).setVisibility(View.VISIBLE);
        ((TextView)this.findViewById(R.id.loadingMessage)).setText(this.getString(R.string.updating));
    }

    /**
     * Hides the overlay and leaves its last message in place for the next show call.
     */
    public void hideProgress() {
        ((LinearLayout)this.findViewById(R.id.loading)).setVisibility(View.GONE);
    }

    /**
     * Besides showing the alert, this swaps the picker for the refresh button and hides Add and
     * Delete. After any error the screen offers only the refresh button, with no selection or
     * address action.
     */
    @SuppressLint({"RestrictedApi"})
    public void showError(@NonNull String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AndroidDialogsKt.alert(this, error, this.mContext.getString(R.string.error), null).show();
        ((FloatingActionButton)this.findViewById(R.id.fab_refresh)).setVisibility(View.VISIBLE);
        ((AddressPicker)this.findViewById(R.id.ap_addresses)).setVisibility(View.GONE);
        this.hideBothButtons();
    }

    /**
     * The back arrow routes to onBackPressed, so toolbar navigation and system back share the same
     * finish and exit transition.
     */
    private final void initToolbar() {
        View view = this.findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar)view;
        toolbar.setTitle(this.getString(R.string.addressWhileInUSA));
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener((navigationView) -> onNavigationClicked(this, navigationView));
    }

    /**
     * The focus handlers record which field is active and turn a shown saved address into a manual
     * entry. The text watchers do the same on every change, unless the change came from
     * onValueChange. Add and Delete are wired to handlers that confirm before acting.
     */
    private final void initListeners() {
        ((AddressPicker)this.findViewById(R.id.ap_addresses)).setOnValueChangedListener(this);
        ((EditText)this.findViewById(R.id.et_streetAddress)).setOnFocusChangeListener((view, hasFocus) -> onStreetFocusChanged(this, view, hasFocus));
        ((EditText)this.findViewById(R.id.et_city)).setOnFocusChangeListener((view, hasFocus) -> onCityFocusChanged(this, view, hasFocus));
        ((EditText)this.findViewById(R.id.et_state)).setOnFocusChangeListener((view, hasFocus) -> onStateFocusChanged(this, view, hasFocus));
        ((EditText)this.findViewById(R.id.et_zipCode)).setOnFocusChangeListener((view, hasFocus) -> onZipFocusChanged(this, view, hasFocus));
        ((EditText)this.findViewById(R.id.et_streetAddress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Only user edits get past this check. onValueChange's setText calls run with the
                // flag set, so they never convert the selection into a manual entry.
                if (!isUpdatedByPicker) {
                    changeManualEntryFields();
                }

            }

            public void afterTextChanged(@Nullable Editable s) {
            }
        });
        ((EditText)this.findViewById(R.id.et_city)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Same guard as the street watcher, applied to the city field.
                if (!isUpdatedByPicker) {
                    changeManualEntryFields();
                }

            }

            public void afterTextChanged(@Nullable Editable s) {
            }
        });
        ((EditText)this.findViewById(R.id.et_state)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Same guard, applied to the state field.
                if (!isUpdatedByPicker) {
                    changeManualEntryFields();
                }

            }

            public void afterTextChanged(@Nullable Editable s) {
            }
        });
        ((EditText)this.findViewById(R.id.et_zipCode)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                // Same guard, applied to the postal code field.
                if (!isUpdatedByPicker) {
                    changeManualEntryFields();
                }

            }

            public void afterTextChanged(@Nullable Editable s) {
            }
        });
        ((Button)this.findViewById(R.id.btn_add)).setOnClickListener((view) -> onAddClicked(this, view));
        ((Button)this.findViewById(R.id.btn_delete)).setOnClickListener((view) -> onDeleteClicked(this, view));
    }

    /**
     * Appends the saved address after all existing slots, so its index in userAddresses matches
     * its label index. It persists the list without slot 0 and selects the new last slot. Example:
     * labels [manual, Home] plus Work gives size 3, so updateAddressPickerView(2, false) shows
     * Work and the Delete button. A null result changes nothing.
     */
    public void onAddressAdded(@Nullable UserAddress address) {
        if (address != null) {
            this.makeFirstManualEntry();
            ArrayList<UserAddress> addresses = this.userAddresses;
            if (addresses != null) {
                addresses.add(address);
            }

            ArrayList<String> displayValues = this.userAddressesDisplayValues;
            if (displayValues != null) {
                displayValues.add(String.valueOf(address.getName()));
            }

            Preferences.Companion.saveUserAddresses(this.getManualEntryRemoved(), this.getMContext());
            int size;
            displayValues = this.userAddressesDisplayValues;
            // The label list is created during onCreate and never set back to null, so this check
            // holds for any call after onCreate.
            Intrinsics.checkNotNull(displayValues);
            size = displayValues.size();
            this.updateAddressPickerView(size - 1, false);
        }

    }

    // Copies the picked address into the manual entry slot once the user starts editing it
    private final void changeManualEntryFields() {
        // Slot 0 is skipped because edits there already belong to the manual entry. For a saved
        // address, slot 0 receives the saved values, not the keystroke just made, while the field
        // keeps the user's edit. onOkClicked later reads the fields directly, not slot 0. The
        // saved address object itself is not modified.
        if (((AddressPicker)this.findViewById(R.id.ap_addresses)).getValue() > 0) {
            ArrayList<UserAddress> addresses = this.userAddresses;
            UserAddress selectedAddress;
            if (addresses != null) {
                selectedAddress = addresses.get(((AddressPicker)this.findViewById(R.id.ap_addresses)).getValue());
            } else {
                selectedAddress = null;
            }

            if (selectedAddress != null) {
                UserAddress manualEntry;
                addresses = this.userAddresses;
                if (addresses != null) {
                    manualEntry = addresses.get(0);
                } else {
                    manualEntry = null;
                }

                if (manualEntry != null) {
                    manualEntry.setStreet(selectedAddress.getStreet());
                }

                addresses = this.userAddresses;
                if (addresses != null) {
                    manualEntry = addresses.get(0);
                } else {
                    manualEntry = null;
                }

                if (manualEntry != null) {
                    manualEntry.setCity(selectedAddress.getCity());
                }

                addresses = this.userAddresses;
                if (addresses != null) {
                    manualEntry = addresses.get(0);
                } else {
                    manualEntry = null;
                }

                if (manualEntry != null) {
                    manualEntry.setState(selectedAddress.getState());
                }

                addresses = this.userAddresses;
                if (addresses != null) {
                    manualEntry = addresses.get(0);
                } else {
                    manualEntry = null;
                }

                if (manualEntry != null) {
                    manualEntry.setPostalCode(selectedAddress.getPostalCode());
                }

                // Add replaces Delete because the selection is now the manual-entry slot.
                this.showAddButton();
            }

            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setValue(0);
        }

    }

    /**
     * The first call, from onCreate, creates the label list with only the manual-entry label and
     * sets manualEntryAddress. The maximum is the last label index: labels [manual, Home, Work]
     * give a range of 0..2. strictMinMax true sets the bounds before the array, as removeFromList
     * needs after shrinking. False installs the array first, for callers whose list keeps or gains
     * slots.
     */
    private final void updateAddressPickerView(int selectedAddressIndex, boolean strictMinMax) {
        ArrayList<String> displayValues;
        if (this.userAddressesDisplayValues == null) {
            displayValues = new ArrayList<>();
            this.userAddressesDisplayValues = displayValues;
            Intrinsics.checkNotNull(displayValues);
            displayValues.add(this.getString(R.string.manualEntry));
            String manualEntry = this.getString(R.string.manualEntry);
            Intrinsics.checkNotNullExpressionValue(manualEntry, "getString(R.string.manualEntry)");
            this.setManualEntryAddress(new UserAddress(manualEntry));
        }

        displayValues = this.userAddressesDisplayValues;
        Integer size;
        if (displayValues != null) {
            size = displayValues.size();
        } else {
            size = null;
        }

        // Guards only the null branch above. Since the label list is created lazily just before, a
        // size is always found here.
        Intrinsics.checkNotNull(size);
        int maxValue = size - 1;
        if (strictMinMax) {
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setMinValue(0);
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setMaxValue(maxValue);
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setDisplayArray(this.userAddressesDisplayValues);
        } else {
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setDisplayArray(this.userAddressesDisplayValues);
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setMinValue(0);
            ((AddressPicker)this.findViewById(R.id.ap_addresses)).setMaxValue(maxValue);
        }

        ((AddressPicker)this.findViewById(R.id.ap_addresses)).setWrapSelectorWheel(false);
        ((AddressPicker)this.findViewById(R.id.ap_addresses)).setValue(selectedAddressIndex);
        // Calling onValueChange directly, with oldVal 0, refreshes the fields and buttons for the
        // selected index even when that index did not change.
        this.onValueChange(this.findViewById(R.id.ap_addresses), 0, selectedAddressIndex);
    }

    /**
     * Linear search from index 0 comparing ids case-sensitively (ignoreCase false). It returns the
     * first match, or -1 for a null list or no match. Example: Work's id in [manual, Home, Work]
     * returns 2. For an empty list the indices run 0..-1, so the loop is skipped.
     */
    private final int getIndexInList(String addressId) {
        ArrayList<UserAddress> addresses = this.userAddresses;
        if (addresses != null) {
            IntRange indices;
            if (addresses != null) {
                indices = CollectionsKt.getIndices(addresses);
            } else {
                indices = null;
            }

            Intrinsics.checkNotNull(indices);
            int index = indices.getFirst();
            int last = indices.getLast();
            if (index <= last) {
                while(true) {
                    addresses = this.userAddresses;
                    Intrinsics.checkNotNull(addresses);
                    if (StringsKt.equals(addresses.get(index).getId(), addressId, false)) {
                        return index;
                    }

                    if (index == last) {
                        break;
                    }

                    ++index;
                }
            }
        }

        return -1;
    }

    /**
     * These three helpers are the only writers of the Add and Delete visibility, and each leaves
     * at most one of the two buttons visible. Add belongs to the manual-entry slot and Delete to a
     * saved address.
     */
    private final void hideBothButtons() {
        ((Button)this.findViewById(R.id.btn_add)).setVisibility(View.GONE);
        ((Button)this.findViewById(R.id.btn_delete)).setVisibility(View.GONE);
    }

    private final void showAddButton() {
        ((Button)this.findViewById(R.id.btn_add)).setVisibility(View.VISIBLE);
        ((Button)this.findViewById(R.id.btn_delete)).setVisibility(View.GONE);
    }

    private final void showDeleteButton() {
        ((Button)this.findViewById(R.id.btn_add)).setVisibility(View.GONE);
        ((Button)this.findViewById(R.id.btn_delete)).setVisibility(View.VISIBLE);
    }

    // Resets the first list slot to an empty manual entry
    private final void makeFirstManualEntry() {
        ArrayList<UserAddress> addresses = this.userAddresses;
        if (addresses != null) {
            String manualEntry = this.getString(R.string.manualEntry);
            Intrinsics.checkNotNullExpressionValue(manualEntry, "getString(R.string.manualEntry)");
            // Replaces the object rather than clearing its fields. It requires slot 0 to exist: on
            // an empty list, set throws IndexOutOfBoundsException.
            addresses.set(0, new UserAddress(manualEntry));
        }

    }

    /**
     * Copies userAddresses and drops slot 0 only when its name equals the manual-entry label,
     * giving the list that is persisted. Example: [manual, Home] becomes [Home] while the original
     * list keeps both. It needs at least one element and a non-null name in slot 0; otherwise get
     * or checkNotNull throws.
     */
    private final ArrayList<UserAddress> getManualEntryRemoved() {
        ArrayList<UserAddress> list = new ArrayList<>(this.userAddresses);
        String name = list.get(0).getName();
        Boolean isManualEntry;
        if (name != null) {
            isManualEntry = name.equals(this.getString(R.string.manualEntry));
        } else {
            isManualEntry = null;
        }

        Intrinsics.checkNotNull(isManualEntry);
        if (isManualEntry.booleanValue()) {
            list.remove(0);
        }

        return list;
    }

    /**
     * The Lazy builds the dialog at most once, on its first getValue, attached to the content
     * root's first child. Both button handlers receive that same Lazy and so act on one dialog
     * instance. If the content view is not a ViewGroup or has no child, the factory yields null
     * and no listeners are attached.
     */
    private final void showAddressNameDialog() {
        // A Kotlin Lambda of arity 0 (the super(0) call) that also implements Function0, the form
        // LazyKt.lazy accepts as its initializer.
        final class AddressNameDialogFactory extends Lambda<AddressNameDialog> implements Function0<AddressNameDialog> {
            public final AddressNameDialog invoke() {
                AddressNameDialog dialog = null;
                View content = AddressesWhileInUSActivity.this.findViewById(android.R.id.content);
                if (!(content instanceof ViewGroup)) {
                    content = null;
                }

                ViewGroup group = (ViewGroup)content;
                View childAt;
                if (group != null) {
                    childAt = group.getChildAt(0);
                } else {
                    childAt = null;
                }

                if (childAt != null) {
                    dialog = new AddressNameDialog(AnkoContext.Companion.create(
                            AddressesWhileInUSActivity.this, childAt, false));
                }

                return dialog;
            }

            AddressNameDialogFactory() {
                super(0);
            }
        }

        Lazy<AddressNameDialog> addressNameDialogUi = LazyKt.lazy(new AddressNameDialogFactory());
        AddressNameDialog dialog = getAddressNameDialog(addressNameDialogUi);
        if (dialog != null) {
            View okButton = dialog.getOkButton();
            if (okButton != null) {
                okButton.setOnClickListener((view) -> onOkClicked(this, addressNameDialogUi, view));
            }
        }

        dialog = getAddressNameDialog(addressNameDialogUi);
        if (dialog != null) {
            View cancelButton = dialog.getCancelButton();
            if (cancelButton != null) {
                cancelButton.setOnClickListener((view) -> onCancelClicked(this, addressNameDialogUi, view));
            }
        }

    }

    /**
     * Each focus handler acts only when its field gains focus. It remembers the field for later
     * refocusing and converts a shown saved address into a manual entry.
     */
    private static final void onStreetFocusChanged(AddressesWhileInUSActivity activity, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (hasFocus) {
            activity.currentFocusedView = activity.findViewById(R.id.et_streetAddress);
            activity.changeManualEntryFields();
        }

    }

    private static final void onCityFocusChanged(AddressesWhileInUSActivity activity, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (hasFocus) {
            activity.currentFocusedView = activity.findViewById(R.id.et_city);
            activity.changeManualEntryFields();
        }

    }

    private static final void onStateFocusChanged(AddressesWhileInUSActivity activity, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (hasFocus) {
            activity.currentFocusedView = activity.findViewById(R.id.et_state);
            activity.changeManualEntryFields();
        }

    }

    private static final void onZipFocusChanged(AddressesWhileInUSActivity activity, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (hasFocus) {
            activity.currentFocusedView = activity.findViewById(R.id.et_zipCode);
            activity.changeManualEntryFields();
        }

    }

    /**
     * Validation is delegated to the add presenter with all four fields. Only on success is focus
     * returned to the last field, the keyboard hidden and the name dialog opened. Nothing is saved
     * here; saving starts in onOkClicked.
     */
    private static final void onAddClicked(AddressesWhileInUSActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AddressAddContract.Presenter presenter = activity.getPresenter();
        Context context = activity.mContext;
        EditText streetAddress = (EditText)activity.findViewById(R.id.et_streetAddress);
        Intrinsics.checkNotNullExpressionValue(streetAddress, "et_streetAddress");
        EditText city = (EditText)activity.findViewById(R.id.et_city);
        Intrinsics.checkNotNullExpressionValue(city, "et_city");
        EditText state = (EditText)activity.findViewById(R.id.et_state);
        Intrinsics.checkNotNullExpressionValue(state, "et_state");
        EditText zipCode = (EditText)activity.findViewById(R.id.et_zipCode);
        Intrinsics.checkNotNullExpressionValue(zipCode, "et_zipCode");
        if (presenter.isAddressValid(context, streetAddress, city, state, zipCode)) {
            if (activity.currentFocusedView != null) {
                View focusedView = activity.currentFocusedView;
                Intrinsics.checkNotNull(focusedView);
                focusedView.requestFocus();
            }

            AppConstants.Companion constants = AppConstants.Companion;
            context = activity.mContext;
            Intrinsics.checkNotNullExpressionValue(context, "mContext");
            constants.hideKeyboard(context);
            activity.showAddressNameDialog();
        }

    }

    /**
     * Only asks for confirmation; this method deletes nothing itself. The alert's buttons are
     * supplied by DeleteAddressAlert, built with this activity.
     */
    private static final void onDeleteClicked(AddressesWhileInUSActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String message = activity.getString(R.string.msg_AddressDelete);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.msg_AddressDelete)");
        AndroidDialogsKt.alert(activity, message, null, new DeleteAddressAlert(activity)).show();
    }

    private static final void onNavigationClicked(AddressesWhileInUSActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.onBackPressed();
    }

    /**
     * finish and the transition override run after super. Their animation pair mirrors the one set
     * in onCreate, and the toolbar arrow also comes here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        this.overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    @NonNull
    public final Context getMContext() {
        return this.mContext;
    }

    @NonNull
    public final UserAddress getManualEntryAddress() {
        UserAddress manualEntryAddress = this.manualEntryAddress;
        if (manualEntryAddress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("manualEntryAddress");
        }

        return manualEntryAddress;
    }

    public final void setManualEntryAddress(@NonNull UserAddress manualEntryAddress) {
        Intrinsics.checkNotNullParameter(manualEntryAddress, "<set-?>");
        this.manualEntryAddress = manualEntryAddress;
    }

    /**
     * Run from the Handler post in onResume. It gives focus back to the last address field, if one
     * was recorded, then hides the keyboard through AppConstants with the activity context.
     */
    private static final void requestFocusAndHideKeyboard(AddressesWhileInUSActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity.currentFocusedView != null) {
            View focusedView = activity.currentFocusedView;
            Intrinsics.checkNotNull(focusedView);
            focusedView.requestFocus();
        }

        AppConstants.Companion constants = AppConstants.Companion;
        Context context = activity.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        constants.hideKeyboard(context);
    }

    /**
     * An empty name leaves the dialog open with an error on its input layout. Otherwise the typed
     * name is used as-is, untrimmed, while the four fields are trimmed, so "  12 Main St " is
     * stored as "12 Main St". The address goes to the add presenter and the dialog closes.
     * onResume is called directly to reschedule the refocus and keyboard hide. The lists are not
     * touched here; they grow in onAddressAdded.
     */
    private static final void onOkClicked(final AddressesWhileInUSActivity activity, final Lazy<AddressNameDialog> addressNameDialogUiDelegate, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(addressNameDialogUiDelegate, "addressNameDialogUiDelegate");
        AddressNameDialog dialog = getAddressNameDialog(addressNameDialogUiDelegate);
        // This handler is attached only when the Lazy produced a dialog, so the value is non-null
        // here.
        Intrinsics.checkNotNull(dialog);
        final String addressName = String.valueOf(dialog.getAddressName().getText());
        if (addressName.length() == 0) {
            dialog = getAddressNameDialog(addressNameDialogUiDelegate);
            Intrinsics.checkNotNull(dialog);
            dialog.getAddressNameTIL().setError(activity.getString(R.string.msg_AddressBook));
        } else {
            UserAddress address = new UserAddress(addressName);
            String text = ((EditText)activity.findViewById(R.id.et_streetAddress)).getText().toString();
            address.setStreet(StringsKt.trim(text).toString());
            text = ((EditText)activity.findViewById(R.id.et_city)).getText().toString();
            address.setCity(StringsKt.trim(text).toString());
            text = ((EditText)activity.findViewById(R.id.et_state)).getText().toString();
            address.setState(StringsKt.trim(text).toString());
            text = ((EditText)activity.findViewById(R.id.et_zipCode)).getText().toString();
            address.setPostalCode(StringsKt.trim(text).toString());
            activity.getPresenter().addAddress(address);
            dialog = getAddressNameDialog(addressNameDialogUiDelegate);
            Intrinsics.checkNotNull(dialog);
            dialog.getDialog().dismiss();
            AppConstants.Companion constants = AppConstants.Companion;
            Context context = activity.mContext;
            Intrinsics.checkNotNullExpressionValue(context, "mContext");
            constants.hideKeyboard(context);
            activity.onResume();
        }

    }

    private static final AddressNameDialog getAddressNameDialog(Lazy<AddressNameDialog> addressNameDialogUi) {
        return addressNameDialogUi.getValue();
    }

    /**
     * Dismisses without saving, then does the same keyboard cleanup and onResume call as the
     * success path of onOkClicked.
     */
    private static final void onCancelClicked(AddressesWhileInUSActivity activity, Lazy<AddressNameDialog> addressNameDialogUiDelegate, View view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(addressNameDialogUiDelegate, "addressNameDialogUiDelegate");
        AddressNameDialog dialog = getAddressNameDialog(addressNameDialogUiDelegate);
        Intrinsics.checkNotNull(dialog);
        dialog.getDialog().dismiss();
        AppConstants.Companion constants = AppConstants.Companion;
        Context context = activity.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        constants.hideKeyboard(context);
        activity.onResume();
    }

    /**
     * The layout is set first because every later step looks up views. The picker is drawn before
     * its listener is registered, and userAddresses is still empty, so that first onValueChange
     * does nothing. The three presenters are created next, each with an interactor using this
     * context. loadAddresses comes last because getUserAddressesPresenter throws until its setter
     * has run.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_addresses_while_in_us);
        this.overridePendingTransition(R.anim.r2c, R.anim.c2l);
        this.initToolbar();
        this.updateAddressPickerView(0, false);
        this.initListeners();
        this.setUserAddressesPresenter(new UserAddressesListPresenter(this, new UserAddressesListInteractor(this.mContext)));
        this.setPresenter(new AddressAddPresenter(this, new AddressAddInteractor(this.mContext)));
        this.setDeletePresenter(new AddressDeletePresenter(this, new AddressDeleteInteractor(this.mContext)));
        this.getUserAddressesPresenter().loadAddresses();
    }

    /**
     * The no-argument Handler binds to this thread's looper, so the refocus and keyboard hide run
     * only after onResume returns and the current message finishes. onOkClicked and
     * onCancelClicked call onResume directly to reuse this.
     */
    protected void onResume() {
        super.onResume();
        AddressesWhileInUSActivity activity = this;
        (new Handler()).post(() -> requestFocusAndHideKeyboard(activity));
    }

    /**
     * Clears stored user details, finishes this activity and those below it in the task, and opens
     * sign-in with CLEAR_TOP and SINGLE_TOP. The empty Pair array means the intent carries no
     * extras.
     */
    public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(this.mContext);
        this.finishAffinity();
        Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
    }

    /**
     * Serves both as the picker listener and as the direct refresh from updateAddressPickerView,
     * and does nothing while the list is empty. Slot 0 shows Add. Any other slot shows Delete and
     * first resets slot 0, so scrolling to a saved address discards unsaved manual values.
     * Example: newVal 2 in [manual, Home, Work] fills the fields with Work's values and shows
     * Delete.
     */
    public void onValueChange(@Nullable NumberPicker picker, int oldVal, int newVal) {
        ArrayList<UserAddress> addresses = this.userAddresses;
        Integer size;
        if (addresses != null) {
            size = addresses.size();
        } else {
            size = null;
        }

        Intrinsics.checkNotNull(size);
        if (size > 0) {
            if (newVal == 0) {
                this.showAddButton();
            } else {
                this.showDeleteButton();
                this.makeFirstManualEntry();
            }

            // Raised before the four setText calls so the watchers in initListeners stay idle
            // during the fill. A null value shows as empty text.
            this.isUpdatedByPicker = true;
            TextView field = this.findViewById(R.id.et_streetAddress);
            addresses = this.userAddresses;
            UserAddress address;
            if (addresses != null) {
                address = addresses.get(newVal);
            } else {
                address = null;
            }

            String value;
            if (address != null) {
                value = address.getStreet();
            } else {
                value = null;
            }

            field.setText(value);
            field = this.findViewById(R.id.et_city);
            addresses = this.userAddresses;
            if (addresses != null) {
                address = addresses.get(newVal);
            } else {
                address = null;
            }

            if (address != null) {
                value = address.getCity();
            } else {
                value = null;
            }

            field.setText(value);
            field = this.findViewById(R.id.et_state);
            addresses = this.userAddresses;
            if (addresses != null) {
                address = addresses.get(newVal);
            } else {
                address = null;
            }

            if (address != null) {
                value = address.getState();
            } else {
                value = null;
            }

            field.setText(value);
            field = this.findViewById(R.id.et_zipCode);
            addresses = this.userAddresses;
            if (addresses != null) {
                address = addresses.get(newVal);
            } else {
                address = null;
            }

            if (address != null) {
                value = address.getPostalCode();
            } else {
                value = null;
            }

            field.setText(value);
            // Keep the cursor at the end of the focused field
            if (Intrinsics.areEqual(this.currentFocusedView, (EditText)this.findViewById(R.id.et_streetAddress))) {
                EditText focusedField = (EditText)this.findViewById(R.id.et_streetAddress);
                addresses = this.userAddresses;
                if (addresses != null) {
                    address = addresses.get(newVal);
                } else {
                    address = null;
                }

                if (address != null) {
                    value = address.getStreet();
                } else {
                    value = null;
                }

                // Requires the focused field's value at newVal to be non-null, since its length
                // places the cursor. For example, street "12 Main St" puts it at 10.
                Intrinsics.checkNotNull(value);
                size = value.length();
                focusedField.setSelection(size);
            } else if (Intrinsics.areEqual(this.currentFocusedView, (EditText)this.findViewById(R.id.et_city))) {
                EditText focusedField = (EditText)this.findViewById(R.id.et_city);
                addresses = this.userAddresses;
                if (addresses != null) {
                    address = addresses.get(newVal);
                } else {
                    address = null;
                }

                if (address != null) {
                    value = address.getCity();
                } else {
                    value = null;
                }

                Intrinsics.checkNotNull(value);
                size = value.length();
                focusedField.setSelection(size);
            } else if (Intrinsics.areEqual(this.currentFocusedView, (EditText)this.findViewById(R.id.et_state))) {
                EditText focusedField = (EditText)this.findViewById(R.id.et_state);
                addresses = this.userAddresses;
                if (addresses != null) {
                    address = addresses.get(newVal);
                } else {
                    address = null;
                }

                if (address != null) {
                    value = address.getState();
                } else {
                    value = null;
                }

                Intrinsics.checkNotNull(value);
                size = value.length();
                focusedField.setSelection(size);
            } else if (Intrinsics.areEqual(this.currentFocusedView, (EditText)this.findViewById(R.id.et_zipCode))) {
                EditText focusedField = (EditText)this.findViewById(R.id.et_zipCode);
                addresses = this.userAddresses;
                if (addresses != null) {
                    address = addresses.get(newVal);
                } else {
                    address = null;
                }

                if (address != null) {
                    value = address.getPostalCode();
                } else {
                    value = null;
                }

                Intrinsics.checkNotNull(value);
                size = value.length();
                focusedField.setSelection(size);
            }

            // Cleared only after all four fields and the cursor are set, so later keystrokes reach
            // the watchers again.
            this.isUpdatedByPicker = false;
        }

    }

    public AddressesWhileInUSActivity() {
    }
}
