package net.valrozo.valrozo.ui.more.settings;

import A0.c_2;
import A0.d_2;

import android.content.DialogInterface;

import w0.k_2;

import z0.b_2;

final class DoneOkListener extends d_2 implements b_2 {
   public static final DoneOkListener INSTANCE = new DoneOkListener();

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return k_2.a;
   }

   public final void invoke(DialogInterface it) {
      c_2.f(it, "it");
   }

   DoneOkListener() {
      super(1);
   }
}
