/*
 * When invoked with the dialog, saves true under PERSON_DETAILS_ALERT_SHOWN in preferences, using
 * the activity's context. This records that the person-details alert was acknowledged; the dialog
 * argument is only checked for null.
 */
package net.valrozo.valrozo.ui.personList.person;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;

final class FirstTimeAlertOkListener extends Lambda<Unit> implements Function1<DialogInterface, Unit> {

    @Override
    public Unit invoke(@NotNull DialogInterface it) {
        Intrinsics.checkNotNullParameter(it, "it");

        Preferences.Companion.save(activity.getMContext(), "PERSON_DETAILS_ALERT_SHOWN", true);
        return Unit.INSTANCE;
    }

    FirstTimeAlertOkListener(PersonActivity activity) {
        // Arity 1 matches the single DialogInterface argument of Function1.
        super(1);
        this.activity = activity;
    }

    final PersonActivity activity;
}
