/*
 * Function object run with the dialog when a delete is confirmed; it asks the activity's delete
 * presenter to remove the address currently selected in the activity's address picker.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import java.util.ArrayList;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.AddressPicker;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class DeleteConfirmListener extends Lambda implements Function1 {
    final AddressesWhileInUSActivity activity;

    public Object invoke(Object p1) {
        invoke((DialogInterface) p1);
        return Unit.INSTANCE;
    }

    public final void invoke(DialogInterface it) {
        AddressDeleteContract.Presenter deletePresenter = activity.getDeletePresenter();
        ArrayList addresses = activity.userAddresses;
        // The picker value is used as an index into userAddresses, so it must be in range; for
        // example, value 2 deletes the third address. If the list is null, null is passed to
        // deleteAddress.
        deletePresenter.deleteAddress(addresses != null ? (UserAddress)addresses.get(((AddressPicker)activity.findViewById(R_2.id.ap_addresses)).getValue()) : null);

    }

    DeleteConfirmListener(AddressesWhileInUSActivity activity) {
        super(1);
        this.activity = activity;
    }
}
