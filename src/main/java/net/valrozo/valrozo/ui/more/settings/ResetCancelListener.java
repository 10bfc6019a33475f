/*
 * A callback for a dialog event that does nothing except reject a null dialog argument.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class ResetCancelListener extends Lambda implements Function1 {
   /**
    * Holds no state, so this one shared instance can serve every dialog.
    */
   public static final ResetCancelListener INSTANCE = new ResetCancelListener();

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   ResetCancelListener() {
      super(1);
   }
}
