package net.valrozo.valrozo.ui.more.settings;

import A0.c_2;
import A0.d_2;

import net.valrozo.valrozo.R_2;

import w0.k_2;

import z0.b_2;

final class ResetDoneAlert extends d_2 implements b_2 {
   public static final ResetDoneAlert INSTANCE = new ResetDoneAlert();

   @Override
   public Object invoke(Object o) {
      invoke((H0.d_2) o);
      return k_2.a;
   }

   public final void invoke(H0.d_2 $receiver) {
      c_2.f($receiver, "$this$alert");
      $receiver.h( R_2.string.done);
      $receiver.n( R_2.string.desc_resetAllHelpWarnings_done);
      $receiver.g( R_2.string.ok, (b_2)DoneOkListener.INSTANCE);
   }

   ResetDoneAlert() {
      super(1);
   }
}
