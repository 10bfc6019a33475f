package net.valrozo.valrozo.ui.more.settings;

import A0.c_2;
import A0.d_2;

import H0.g_2;

import android.content.DialogInterface;

import net.valrozo.valrozo.utils.Preferences;

import w0.k_2;

import z0.b_2;

final class ResetConfirmListener extends d_2 implements b_2 {
   final SettingsActivity activity;

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return k_2.a;
   }

   public final void invoke(DialogInterface it) {
      c_2.f(it, "it");
      Preferences.Companion.clearHelpAndWarnings(this.activity.getMContext());
      g_2.c(this.activity, (b_2)ResetDoneAlert.INSTANCE).a();
   }

   ResetConfirmListener(SettingsActivity activity) {
      super(1);
      this.activity=activity;
   }
}
