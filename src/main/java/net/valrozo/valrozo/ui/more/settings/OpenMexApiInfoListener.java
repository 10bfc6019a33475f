package net.valrozo.valrozo.ui.more.settings;

import A0.c_2;
import A0.d_2;

import H0.o_2;

import android.content.Context;
import android.content.DialogInterface;

import net.valrozo.valrozo.R_2;

import w0.k_2;

import z0.b_2;

final class OpenMexApiInfoListener extends d_2 implements b_2 {
   final SettingsActivity activity;

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return k_2.a;
   }

   public final void invoke(DialogInterface it) {
      c_2.f(it, "it");
      Context context = (Context)activity;
      String url = context.getString( R_2.string.URL_MoreInfoAboutMexicoAPIS);
      c_2.e(url, "getString(R.string.URL_MoreInfoAboutMexicoAPIS)");
      o_2.a(context, url, false);
   }

   OpenMexApiInfoListener(SettingsActivity activity) {
      super(1);
      this.activity=activity;
   }
}
