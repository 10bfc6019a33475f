package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import H0.e_2;
import H0.g_2;
import H0.h_2;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.textfield.c_2;
import com.google.android.material.textfield.d_2;

import w0.k_2;

import z0.b_2;

/*
    Used to show a dialog to enter a name for address
* */
public final class AddressNameDialog {

    public c_2 addressName;
    public d_2 addressNameTIL;
    public TextView cancelButton;
    private DialogInterface dialog;
    public TextView okButton;

    // Makes the alert non-cancelable and fills it with the custom name view
    private final class AlertSetup extends A0.d_2 implements b_2 {
        public Object invoke(Object p1) {
            invoke((H0.d_2) p1);
            return k_2.a;
        }

        public final void invoke(H0.d_2 $this$alert) {
            A0.c_2.f($this$alert, "$this$alert");
            $this$alert.k(false);
            e_2.a($this$alert, new CustomViewBuilder(AddressNameDialog.this));
        }

        AlertSetup() {
            super(1);
        }
    }

    public AddressNameDialog(h_2 ui) {
        A0.c_2.f(ui, "ui");
        b_2 alertSetup = new AlertSetup();
        this.dialog = g_2.c(ui.f(), alertSetup).a();
    }

    public final c_2 getAddressName() {
        c_2 stringResource = this.addressName;
        if (stringResource == null) {
            A0.c_2.p("addressName");
            return null;
        }

        return stringResource;
    }

    public final d_2 getAddressNameTIL() {
        d_2 stringResource = this.addressNameTIL;
        if (stringResource == null) {
            A0.c_2.p("addressNameTIL");
            return null;
        }

        return stringResource;
    }

    public final TextView getCancelButton() {
        TextView stringResource = this.cancelButton;
        if (stringResource == null) {
            A0.c_2.p("cancelButton");
            return null;
        }

        return stringResource;
    }

    public final DialogInterface getDialog() {
        return dialog;
    }

    public final TextView getOkButton() {
        TextView stringResource = this.okButton;
        if (stringResource == null) {
            A0.c_2.p("okButton");
            return null;
        }

        return stringResource;
    }

    public final void setAddressName(c_2 addressName) {
        A0.c_2.f(addressName, "<set-?>");
        this.addressName = addressName;
    }

    public final void setAddressNameTIL(d_2 addressNameTIL) {
        A0.c_2.f(addressNameTIL, "<set-?>");
        this.addressNameTIL = addressNameTIL;
    }

    public final void setCancelButton(TextView textView) {
        A0.c_2.f(textView, "<set-?>");
        this.cancelButton = textView;
    }

    public final void setDialog(DialogInterface dialogInterface) {
        A0.c_2.f(dialogInterface, "<set-?>");
        this.dialog = dialogInterface;
    }

    public final void setOkButton(TextView textView) {
        A0.c_2.f(textView, "<set-?>");
        this.okButton = textView;
    }

}
