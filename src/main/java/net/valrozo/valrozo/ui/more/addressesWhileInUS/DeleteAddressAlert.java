/*
 * Fills an Anko alert asking to confirm deleting an address: a warning title, a delete button
 * whose listener is bound to the activity, and a cancel button using a shared listener instance.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.valrozo.valrozo.R_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class DeleteAddressAlert extends Lambda implements Function1 {
    final AddressesWhileInUSActivity activity;

    public Object invoke(Object p1) {
        invoke((org.jetbrains.anko.AlertBuilder) p1);
        return Unit.INSTANCE;
    }

    public void invoke(org.jetbrains.anko.AlertBuilder $this$alert) {
        Intrinsics.checkNotNullParameter($this$alert, "$this$alert");
        String string = activity.getString(R_2.string.warning);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.warning)");
        $this$alert.setTitle(string);
        // Each alert gets a new DeleteConfirmListener holding this activity.
        $this$alert.positiveButton(activity.getString(R_2.string.delete), new DeleteConfirmListener(activity));
        $this$alert.negativeButton(activity.getString(R_2.string.cancel), CancelListener.INSTANCE);
    }

    DeleteAddressAlert(AddressesWhileInUSActivity activity) {
        super(1);
        this.activity = activity;
    }
}
