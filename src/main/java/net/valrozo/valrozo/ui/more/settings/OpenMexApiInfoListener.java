/*
 * A callback for a dialog event that opens an external browser at a URL held in the string
 * resources. It uses the SettingsActivity passed at construction as the Context for both the
 * lookup and the launch.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.IntentsKt;

import android.content.Context;
import android.content.DialogInterface;

import net.valrozo.valrozo.R_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class OpenMexApiInfoListener extends Lambda implements Function1 {
   final SettingsActivity activity;

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      Intrinsics.checkNotNullParameter(it, "it");
      Context context = (Context)activity;
      String url = context.getString( R_2.string.URL_MoreInfoAboutMexicoAPIS);
      // Throws if getString returned null, so browse is never given a null URL.
      Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.URL_MoreInfoAboutMexicoAPIS)");
      // false keeps Anko from adding FLAG_ACTIVITY_NEW_TASK, which is not needed here because the
      // context is an Activity.
      IntentsKt.browse(context, url, false);
   }

   OpenMexApiInfoListener(SettingsActivity activity) {
      super(1);
      this.activity=activity;
   }
}
