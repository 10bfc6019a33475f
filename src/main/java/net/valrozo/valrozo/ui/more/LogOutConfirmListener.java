package net.valrozo.valrozo.ui.more;

import A0.c_2;
import A0.d_2;

import I0.a_2;

import android.content.DialogInterface;
import android.content.Intent;

import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import w0.f_2;
import w0.k_2;

import z0.b_2;

final class LogOutConfirmListener extends d_2 implements b_2 {

  final MoreFragment moreFragment;

  @Override
  public Object invoke(Object o) {
    invoke((DialogInterface) o);
    return k_2.a;
  }

  public final void invoke(DialogInterface it) {
    c_2.f(it, "it");
    Preferences.Companion.clearUserDetails(moreFragment.getActivity());

    // Starting from SignInActivity and finishing father activity
    Intent intent = a_2
      .b(moreFragment.getActivity(), SignInActivity.class, new f_2[] {});
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    moreFragment.startActivity(intent);
    moreFragment.getActivity().finish();
  }

  LogOutConfirmListener(MoreFragment fragment) {
    super(1);
    this.moreFragment = fragment;
  }}
