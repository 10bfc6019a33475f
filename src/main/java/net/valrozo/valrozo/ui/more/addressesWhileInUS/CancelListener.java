/*
 * Stateless function object, shared through the single INSTANCE built in the static initializer,
 * that takes a DialogInterface, does nothing and returns Unit, so it can act as a no-op dialog
 * handler.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class CancelListener extends Lambda implements Function1 {
    public static final CancelListener INSTANCE;

    public Object invoke(Object p1) {
        invoke((DialogInterface) p1);
        return Unit.INSTANCE;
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
