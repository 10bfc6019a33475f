package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import A0.d_2;

import android.content.DialogInterface;

import w0.k_2;

import z0.b_2;

final class CancelListener extends d_2 implements b_2 {
    public static final CancelListener INSTANCE;

    public Object invoke(Object p1) {
        invoke((DialogInterface) p1);
        return k_2.a;
    }

    public final void invoke(DialogInterface it) {
    }

    CancelListener() {
        super(1);
    }

    static {
        CancelListener instance = new CancelListener();
        INSTANCE = instance;
    }
}
