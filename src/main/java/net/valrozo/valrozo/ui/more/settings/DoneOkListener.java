/*
 * A callback for a dialog event that takes one dialog argument and only rejects a null one, so
 * using it closes the dialog with no further effect.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class DoneOkListener extends Lambda implements Function1 {
   public static final DoneOkListener INSTANCE = new DoneOkListener();

   @Override
   public Object invoke(Object o) {
      // Casts to DialogInterface, so an argument of any other type throws ClassCastException.
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   DoneOkListener() {
      super(1);
   }
}
