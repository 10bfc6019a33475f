/*
 * Callback for the Yes button of the reset confirmation built in SettingsActivity.onClick: it
 * calls Preferences.clearHelpAndWarnings with the activity's context, then shows the follow-up
 * alert that ResetDoneAlert builds.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.DialogInterface;

import net.valrozo.valrozo.utils.Preferences;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class ResetConfirmListener extends Lambda implements Function1 {
   /**
    * The activity supplies the context for Preferences and hosts the follow-up alert.
    */
   final SettingsActivity activity;

   @Override
   public Object invoke(Object o) {
      invoke((DialogInterface) o);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
      Intrinsics.checkNotNullParameter(it, "it");
      Preferences.Companion.clearHelpAndWarnings(this.activity.getMContext());
      // The alert is only built after the clearing call returns, so the done message never appears
      // before the reset.
      AndroidDialogsKt.alert(this.activity, ResetDoneAlert.INSTANCE).show();
   }

   ResetConfirmListener(SettingsActivity activity) {
      super(1);
      this.activity=activity;
   }
}
