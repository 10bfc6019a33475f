/*
 * Singleton builder for the alert shown after a confirmed reset. Anko's alert call invokes it with
 * the AlertBuilder as receiver, and it fills in the done title, the reset-done message and an OK
 * button that DoneOkListener handles.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.valrozo.valrozo.R_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class ResetDoneAlert extends Lambda implements Function1 {
   public static final ResetDoneAlert INSTANCE = new ResetDoneAlert();

   @Override
   public Object invoke(Object o) {
      invoke((org.jetbrains.anko.AlertBuilder) o);
      return Unit.INSTANCE;
   }

   public final void invoke(org.jetbrains.anko.AlertBuilder $receiver) {
      Intrinsics.checkNotNullParameter($receiver, "$this$alert");
      $receiver.setTitleResource( R_2.string.done);
      $receiver.setMessageResource( R_2.string.desc_resetAllHelpWarnings_done);
      // The button's action lives in the DoneOkListener singleton, so this builder holds no state
      // and one shared instance serves every reset.
      $receiver.positiveButton( R_2.string.ok, DoneOkListener.INSTANCE);
   }

   ResetDoneAlert() {
      super(1);
   }
}
