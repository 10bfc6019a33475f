package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import A0.c_2;
import A0.d_2;

import H0.A_2;
import H0.a_2;
import H0.l_2;
import H0.m_2;
import H0.n_2;
import H0.q_2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.utils.AppConstants;

import w0.k_2;

import z0.b_2;

// Builds the dialog's content: title, message, name field and the cancel/save buttons
final class CustomViewBuilder extends d_2 implements b_2 {
    final AddressNameDialog owner;

    public Object invoke(Object p1) {
        invoke((ViewManager) p1);
        return k_2.a;
    }

    public void invoke(ViewManager $this$customView) {
        c_2.f($this$customView, "$this$customView");
        AddressNameDialog dialog = owner;
        b_2 verticalLayoutFactory = a_2.d.a();
        I0.a_2 ankoInternals = I0.a_2.a;
        View view = (View) verticalLayoutFactory.invoke(ankoInternals.f(ankoInternals.d($this$customView), 0));
        A_2 root = (A_2) view;
        int padding = n_2.a(root.getContext(), 4);
        root.setPadding(padding, padding, padding, padding);

        int titleString = R_2.string.ttl_AddressBook;
        H0.b_2 sdkViews = H0.b_2.Y;
        View titleView = (View) sdkViews.a().invoke(ankoInternals.f(ankoInternals.d(root), 0));
        TextView textView = (TextView) titleView;
        textView.setTextSize(18.0F);
        textView.setTypeface(Typeface.create(textView.getTypeface(), 1));
        q_2.c(textView, textView.getContext().getResources().getColor(R_2.color.Black));
        textView.setText(titleString);
        ankoInternals.a(root, titleView);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
        layout.bottomMargin = n_2.a(root.getContext(), 8);
        layout.leftMargin = n_2.a(root.getContext(), 16);
        layout.rightMargin = n_2.a(root.getContext(), 16);
        layout.topMargin = n_2.a(root.getContext(), 16);
        textView.setLayoutParams(layout);

        int messageString = R_2.string.msg_AddressBook;
        View messageView = (View) sdkViews.a().invoke(ankoInternals.f(ankoInternals.d(root), 0));
        TextView messageTextView = (TextView) messageView;
        messageTextView.setTextSize(16.0F);
        q_2.c(messageTextView, messageTextView.getContext().getResources().getColor(R_2.color.Black));
        messageTextView.setText(messageString);
        ankoInternals.a(root, messageView);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(-2, -2);
        layout2.bottomMargin = n_2.a(root.getContext(), 16);
        layout2.leftMargin = n_2.a(root.getContext(), 16);
        layout2.rightMargin = n_2.a(root.getContext(), 16);
        messageTextView.setLayoutParams(layout2);

        Context layoutContext = ankoInternals.f(ankoInternals.d(root), 0);
        com.google.android.material.textfield.d_2 textInputLayout =
                new com.google.android.material.textfield.d_2(layoutContext);
        textInputLayout.setHint(textInputLayout.getContext().getString(R_2.string.name));
        Context editTextContext = ankoInternals.f(ankoInternals.d(textInputLayout), 0);
        com.google.android.material.textfield.c_2 editText =
                new com.google.android.material.textfield.c_2(editTextContext);
        editText.setTextSize(16.0F);
        editText.setInputType(0x2000);
        editText.requestFocus();
        AppConstants.Companion companion = AppConstants.Companion;
        Context context = editText.getContext();
        c_2.e(context, "context");
        companion.showKeyboard(context);
        ankoInternals.a(textInputLayout, editText);
        dialog.setAddressName(editText);
        ankoInternals.a(root, textInputLayout);
        LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(-2, -2);
        layout3.leftMargin = n_2.a(root.getContext(), 16);
        layout3.rightMargin = n_2.a(root.getContext(), 16);
        layout3.width = l_2.a();
        textInputLayout.setLayoutParams(layout3);
        dialog.setAddressNameTIL(textInputLayout);

        View buttonsView = (View) H0.c_2.t.a().invoke(ankoInternals.f(ankoInternals.d(root), 0));
        A_2 buttons = (A_2) buttonsView;
        m_2.c(buttons, n_2.a(buttons.getContext(), 16));
        m_2.a(buttons, n_2.a(buttons.getContext(), 8));
        m_2.b(buttons, n_2.a(buttons.getContext(), 8));
        buttons.setOrientation(0);
        q_2.b(buttons, 8388613);

        int cancelStringId = R_2.string.cancel;
        View cancelView = (View) sdkViews.a().invoke(ankoInternals.f(ankoInternals.d(buttons), 0));
        TextView cancelTextView = (TextView) cancelView;
        TypedValue outValue = new TypedValue();
        cancelTextView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        cancelTextView.setTextSize(14.0F);
        q_2.c(cancelTextView, cancelTextView.getContext().getResources().getColor(R_2.color.colorAccent));
        cancelTextView.setPadding(n_2.a(cancelTextView.getContext(), 8), n_2.a(cancelTextView.getContext(), 8), n_2.a(cancelTextView.getContext(), 8), n_2.a(cancelTextView.getContext(), 8));
        cancelTextView.setAllCaps(true);
        cancelTextView.setTypeface(Typeface.create(cancelTextView.getTypeface(), 1));
        q_2.a(cancelTextView, outValue.resourceId);
        cancelTextView.setText(cancelStringId);
        ankoInternals.a(buttons, cancelView);
        ViewGroup.MarginLayoutParams layout4 = new LinearLayout.LayoutParams(-2, -2);
        layout4.setMarginEnd(n_2.a(buttons.getContext(), 16));
        cancelTextView.setLayoutParams(layout4);
        dialog.setCancelButton(cancelTextView);

        int okStringId = R_2.string.save;
        View okView = (View) sdkViews.a().invoke(ankoInternals.f(ankoInternals.d(buttons), 0));
        TextView okTextView = (TextView) okView;
        TypedValue outValue2 = new TypedValue();
        okTextView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue2, true);
        okTextView.setPadding(n_2.a(okTextView.getContext(), 8), n_2.a(okTextView.getContext(), 8), n_2.a(okTextView.getContext(), 8), n_2.a(okTextView.getContext(), 8));
        okTextView.setTextSize(14.0F);
        q_2.c(okTextView, okTextView.getContext().getResources().getColor(R_2.color.colorAccent));
        okTextView.setAllCaps(true);
        okTextView.setTypeface(Typeface.create(okTextView.getTypeface(), 1));
        q_2.a(okTextView, outValue2.resourceId);
        okTextView.setText(okStringId);
        ankoInternals.a(buttons, okView);
        dialog.setOkButton(okTextView);

        ankoInternals.a(root, buttonsView);
        ankoInternals.a($this$customView, view);
    }

    CustomViewBuilder(AddressNameDialog dialog) {
        super(1);
        owner = dialog;
    }
}
