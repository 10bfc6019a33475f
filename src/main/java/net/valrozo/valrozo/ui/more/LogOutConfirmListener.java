/*
 * Logs the user out when invoked with a DialogInterface: it clears the stored user details for the
 * fragment's activity, opens SignInActivity with clear-top and single-top flags, then finishes
 * that activity.
 */
package net.valrozo.valrozo.ui.more;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.DialogInterface;
import android.content.Intent;

import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

final class LogOutConfirmListener extends Lambda implements Function1 {

  final MoreFragment moreFragment;

  @Override
  public Object invoke(Object o) {
    // Generic Function1 entry point: it casts the argument and returns Unit, so a
    // non-DialogInterface argument fails with ClassCastException.
    invoke((DialogInterface) o);
    return Unit.INSTANCE;
  }

  public final void invoke(DialogInterface it) {
    Intrinsics.checkNotNullParameter(it, "it");
    Preferences.Companion.clearUserDetails(moreFragment.getActivity());

    // Starting from SignInActivity and finishing father activity
    Intent intent = AnkoInternals
      .createIntent(moreFragment.getActivity(), SignInActivity.class, new Pair[] {});
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    moreFragment.startActivity(intent);
    moreFragment.getActivity().finish();
  }

  LogOutConfirmListener(MoreFragment fragment) {
    // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
    super(1);
    this.moreFragment = fragment;
  }}
