package net.valrozo.valrozo.ui.more;

import A0.c_2;
import A0.d_2;

import android.content.DialogInterface;

import w0.k_2;

import z0.b_2;

final class LogOutCancelListener extends d_2 implements b_2 {

  public static final LogOutCancelListener INSTANCE = new LogOutCancelListener();

  @Override
  public Object invoke(Object o) {
    invoke((DialogInterface) o);
    return k_2.a;
  }

  public final void invoke(DialogInterface it) {
    c_2.f(it, "it");
  }

  LogOutCancelListener() {
    super(1);
  }
}
