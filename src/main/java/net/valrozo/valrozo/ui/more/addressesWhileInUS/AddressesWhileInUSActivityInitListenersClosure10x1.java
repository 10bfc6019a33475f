package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import A0.c_2;
import A0.d_2;

import net.valrozo.valrozo.R_2;

import w0.k_2;

import z0.b_2;

final class AddressesWhileInUSActivityInitListenersClosure10x1 extends d_2 implements b_2 {
    final AddressesWhileInUSActivity activity;

    public Object invoke(Object p1) {
        invoke((H0.d_2) p1);
        return k_2.a;
    }

    public void invoke(H0.d_2 $this$alert) {
        c_2.f($this$alert, "$this$alert");
        String string = activity.getString(R_2.string.warning);
        c_2.e(string, "getString(R.string.warning)");
        $this$alert.setTitle(string);
        $this$alert.p(activity.getString(R_2.string.delete), new DeleteConfirmListener(activity));
        $this$alert.l(activity.getString(R_2.string.cancel), CancelListener.INSTANCE);
    }

    AddressesWhileInUSActivityInitListenersClosure10x1(AddressesWhileInUSActivity activity) {
        super(1);
        this.activity = activity;
    }
}
