/*
 * Builds and at once shows a non-cancelable Anko alert whose content comes from a
 * CustomViewBuilder that is given this dialog object, then keeps the shown DialogInterface. The
 * name input, its layout and the two button views live in public fields that start null. Each of
 * their getters throws UninitializedPropertyAccessException while its field is unset, so callers
 * may read them only after they have been assigned, for instance through the setters. Every setter
 * rejects a null argument.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import org.jetbrains.anko.AlertBuilderKt;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.AnkoContext;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/*
    Used to show a dialog to enter a name for address
* */
public final class AddressNameDialog {

    /**
     * Stays null until assigned; reading it through getAddressName before then throws rather than
     * returning null.
     */
    public TextInputEditText addressName;
    public TextInputLayout addressNameTIL;
    public TextView cancelButton;
    /**
     * Set by the constructor to the value returned by show(), so unlike the view fields it is
     * never left null after construction.
     */
    private DialogInterface dialog;
    public TextView okButton;

    // Makes the alert non-cancelable and fills it with the custom name view
    private final class AlertSetup extends kotlin.jvm.internal.Lambda implements Function1 {
        /**
         * Generic entry point the alert builder calls; it casts the argument to the builder type
         * and returns Unit because Function1 must return a value.
         */
        public Object invoke(Object p1) {
            invoke((org.jetbrains.anko.AlertBuilder) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(org.jetbrains.anko.AlertBuilder $this$alert) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$alert, "$this$alert");
            $this$alert.setCancelable(false);
            // Hands the enclosing dialog instance to the custom view builder, giving that code a
            // reference to this object and its setters.
            AlertBuilderKt.customView($this$alert, new CustomViewBuilder(AddressNameDialog.this));
        }

        AlertSetup() {
            super(1);
        }
    }

    public AddressNameDialog(AnkoContext ui) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ui, "ui");
        Function1 alertSetup = new AlertSetup();
        // The alert is shown inside the constructor, so creating an AddressNameDialog puts it on
        // screen immediately.
        this.dialog = AndroidDialogsKt.alert(ui.getCtx(), alertSetup).show();
    }

    public final TextInputEditText getAddressName() {
        TextInputEditText stringResource = this.addressName;
        if (stringResource == null) {
            // Throws for an unset field, so the return after it is never reached.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("addressName");
            return null;
        }

        return stringResource;
    }

    public final TextInputLayout getAddressNameTIL() {
        TextInputLayout stringResource = this.addressNameTIL;
        if (stringResource == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("addressNameTIL");
            return null;
        }

        return stringResource;
    }

    public final TextView getCancelButton() {
        TextView stringResource = this.cancelButton;
        if (stringResource == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
            return null;
        }

        return stringResource;
    }

    /**
     * Has no unset check because the constructor always assigns dialog.
     */
    public final DialogInterface getDialog() {
        return dialog;
    }

    public final TextView getOkButton() {
        TextView stringResource = this.okButton;
        if (stringResource == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("okButton");
            return null;
        }

        return stringResource;
    }

    public final void setAddressName(TextInputEditText addressName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addressName, "<set-?>");
        this.addressName = addressName;
    }

    public final void setAddressNameTIL(TextInputLayout addressNameTIL) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addressNameTIL, "<set-?>");
        this.addressNameTIL = addressNameTIL;
    }

    public final void setCancelButton(TextView textView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.cancelButton = textView;
    }

    public final void setDialog(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "<set-?>");
        this.dialog = dialogInterface;
    }

    public final void setOkButton(TextView textView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.okButton = textView;
    }

}
