package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import A0.d_2;

import android.content.DialogInterface;

import java.util.ArrayList;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.AddressPicker;

import w0.k_2;

import z0.b_2;

final class DeleteConfirmListener extends d_2 implements b_2 {
    final AddressesWhileInUSActivity activity;

    public Object invoke(Object p1) {
        invoke((DialogInterface) p1);
        return k_2.a;
    }

    public final void invoke(DialogInterface it) {
        AddressDeleteContract.Presenter deletePresenter = activity.getDeletePresenter();
        ArrayList addresses = activity.userAddresses;
        deletePresenter.deleteAddress(addresses != null ? (UserAddress)addresses.get(((AddressPicker)activity.findViewById(R_2.id.ap_addresses)).getValue()) : null);

    }

    DeleteConfirmListener(AddressesWhileInUSActivity activity) {
        super(1);
        this.activity = activity;
    }
}
