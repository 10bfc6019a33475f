/*
 * Builds, as an Anko custom-view lambda, the address-name dialog's layout: a vertical root holding
 * a bold title, a message, a text input with its edit field, and a right-aligned row of cancel and
 * save text buttons. Each child is created through an Anko factory or constructor with its
 * parent's context, styled, added to its parent and then given layout params. The edit field, its
 * input layout and both buttons are handed to the owning dialog through its setters, so those
 * dialog properties are set only once this builder has run. The finished root is attached to the
 * receiving ViewManager as the final step.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.$$Anko$Factories$CustomViews;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.Sdk25PropertiesKt;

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

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// Builds the dialog's content: title, message, name field and the cancel/save buttons
final class CustomViewBuilder extends Lambda implements Function1 {
    /**
     * Dialog that receives the created views; set once in the constructor.
     */
    final AddressNameDialog owner;

    /**
     * Generic Function1 entry point that casts the argument to ViewManager, runs the typed
     * overload and returns Unit, so a non-ViewManager argument fails with ClassCastException.
     */
    public Object invoke(Object p1) {
        invoke((ViewManager) p1);
        return Unit.INSTANCE;
    }

    /**
     * Builds the whole tree in one pass, attaching bottom-up so the root reaches the receiver only
     * after all its children are in place.
     */
    public void invoke(ViewManager $this$customView) {
        Intrinsics.checkNotNullParameter($this$customView, "$this$customView");
        AddressNameDialog dialog = owner;
        Function1 verticalLayoutFactory = $$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        org.jetbrains.anko.internals.AnkoInternals ankoInternals = org.jetbrains.anko.internals.AnkoInternals.INSTANCE;
        // The vertical layout factory yields an Anko _LinearLayout, which is why the cast on the
        // next line holds.
        View view = (View) verticalLayoutFactory.invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext($this$customView), 0));
        _LinearLayout root = (_LinearLayout) view;
        // dip converts density-independent pixels to whole pixels for this screen, e.g. 4 dp at a
        // density of 2.0 becomes 8 px of padding on every side.
        int padding = DimensionsKt.dip(root.getContext(), 4);
        root.setPadding(padding, padding, padding, padding);

        int titleString = R_2.string.ttl_AddressBook;
        org.jetbrains.anko.$$Anko$Factories$Sdk25View sdkViews = org.jetbrains.anko.$$Anko$Factories$Sdk25View.INSTANCE;
        View titleView = (View) sdkViews.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView textView = (TextView) titleView;
        textView.setTextSize(18.0F);
        // Style 1 is Typeface.BOLD, derived from the view's current typeface so its family is
        // kept.
        textView.setTypeface(Typeface.create(textView.getTypeface(), 1));
        Sdk25PropertiesKt.setTextColor(textView, textView.getContext().getResources().getColor(R_2.color.Black));
        textView.setText(titleString);
        ankoInternals.addView(root, titleView);
        // -2 is WRAP_CONTENT for width and height; the margins take effect through setLayoutParams
        // after the view is added.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(-2, -2);
        layout.bottomMargin = DimensionsKt.dip(root.getContext(), 8);
        layout.leftMargin = DimensionsKt.dip(root.getContext(), 16);
        layout.rightMargin = DimensionsKt.dip(root.getContext(), 16);
        layout.topMargin = DimensionsKt.dip(root.getContext(), 16);
        textView.setLayoutParams(layout);

        int messageString = R_2.string.msg_AddressBook;
        View messageView = (View) sdkViews.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        TextView messageTextView = (TextView) messageView;
        messageTextView.setTextSize(16.0F);
        Sdk25PropertiesKt.setTextColor(messageTextView, messageTextView.getContext().getResources().getColor(R_2.color.Black));
        messageTextView.setText(messageString);
        ankoInternals.addView(root, messageView);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(-2, -2);
        layout2.bottomMargin = DimensionsKt.dip(root.getContext(), 16);
        layout2.leftMargin = DimensionsKt.dip(root.getContext(), 16);
        layout2.rightMargin = DimensionsKt.dip(root.getContext(), 16);
        messageTextView.setLayoutParams(layout2);

        // The text input is built by direct constructor rather than an Anko factory, using the
        // root's context wrapped the same way.
        Context layoutContext = ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0);
        com.google.android.material.textfield.TextInputLayout textInputLayout =
                new com.google.android.material.textfield.TextInputLayout(layoutContext);
        textInputLayout.setHint(textInputLayout.getContext().getString(R_2.string.name));
        Context editTextContext = ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(textInputLayout), 0);
        com.google.android.material.textfield.TextInputEditText editText =
                new com.google.android.material.textfield.TextInputEditText(editTextContext);
        editText.setTextSize(16.0F);
        // 0x2001 combines TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_CAP_WORDS, so each word of the name
        // starts capitalised.
        editText.setInputType(0x2001);
        // Focus is requested and the keyboard shown before the field is attached, so typing can
        // start as soon as the dialog appears.
        editText.requestFocus();
        AppConstants.Companion companion = AppConstants.Companion;
        Context context = root.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        companion.showKeyboard(context);
        ankoInternals.addView(textInputLayout, editText);
        // The dialog keeps this field to read the entered name.
        dialog.setAddressName(editText);
        ankoInternals.addView(root, textInputLayout);
        LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(-2, -2);
        layout3.leftMargin = DimensionsKt.dip(root.getContext(), 16);
        layout3.rightMargin = DimensionsKt.dip(root.getContext(), 16);
        // Width is switched to match the parent after the wrap-content constructor, so the field
        // spans the root minus its 16 dp side margins.
        layout3.width = CustomLayoutPropertiesKt.getMatchParent();
        textInputLayout.setLayoutParams(layout3);
        dialog.setAddressNameTIL(textInputLayout);

        // Plain LinearLayout factory for the button row; its orientation and gravity are set
        // below.
        View buttonsView = (View) org.jetbrains.anko.$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(root), 0));
        _LinearLayout buttons = (_LinearLayout) buttonsView;
        CustomViewPropertiesKt.setTopPadding(buttons, DimensionsKt.dip(buttons.getContext(), 16));
        CustomViewPropertiesKt.setBottomPadding(buttons, DimensionsKt.dip(buttons.getContext(), 8));
        CustomViewPropertiesKt.setRightPadding(buttons, DimensionsKt.dip(buttons.getContext(), 8));
        // 0 is HORIZONTAL, placing cancel and save side by side.
        buttons.setOrientation(0);
        // 8388613 is Gravity.END, pushing the buttons to the trailing edge.
        Sdk25PropertiesKt.setHorizontalGravity(buttons, 8388613);

        int cancelStringId = R_2.string.cancel;
        View cancelView = (View) sdkViews.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(buttons), 0));
        TextView cancelTextView = (TextView) cancelView;
        // Resolving selectableItemBackground with reference resolution yields a drawable resource
        // id, used below as the background so the text gives touch feedback.
        TypedValue outValue = new TypedValue();
        cancelTextView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        cancelTextView.setTextSize(14.0F);
        Sdk25PropertiesKt.setTextColor(cancelTextView, cancelTextView.getContext().getResources().getColor(R_2.color.colorAccent));
        cancelTextView.setPadding(DimensionsKt.dip(cancelTextView.getContext(), 8), DimensionsKt.dip(cancelTextView.getContext(), 8), DimensionsKt.dip(cancelTextView.getContext(), 8), DimensionsKt.dip(cancelTextView.getContext(), 8));
        cancelTextView.setAllCaps(true);
        cancelTextView.setTypeface(Typeface.create(cancelTextView.getTypeface(), 1));
        Sdk25PropertiesKt.setBackgroundResource(cancelTextView, outValue.resourceId);
        cancelTextView.setText(cancelStringId);
        ankoInternals.addView(buttons, cancelView);
        // The 16 dp end margin separates cancel from the save button added after it.
        ViewGroup.MarginLayoutParams layout4 = new LinearLayout.LayoutParams(-2, -2);
        layout4.setMarginEnd(DimensionsKt.dip(buttons.getContext(), 16));
        cancelTextView.setLayoutParams(layout4);
        // The dialog attaches its cancel behaviour to this view.
        dialog.setCancelButton(cancelTextView);

        int okStringId = R_2.string.save;
        View okView = (View) sdkViews.getTEXT_VIEW().invoke(ankoInternals.wrapContextIfNeeded(ankoInternals.getContext(buttons), 0));
        TextView okTextView = (TextView) okView;
        TypedValue outValue2 = new TypedValue();
        okTextView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue2, true);
        okTextView.setPadding(DimensionsKt.dip(okTextView.getContext(), 8), DimensionsKt.dip(okTextView.getContext(), 8), DimensionsKt.dip(okTextView.getContext(), 8), DimensionsKt.dip(okTextView.getContext(), 8));
        okTextView.setTextSize(14.0F);
        Sdk25PropertiesKt.setTextColor(okTextView, okTextView.getContext().getResources().getColor(R_2.color.colorAccent));
        okTextView.setAllCaps(true);
        okTextView.setTypeface(Typeface.create(okTextView.getTypeface(), 1));
        Sdk25PropertiesKt.setBackgroundResource(okTextView, outValue2.resourceId);
        okTextView.setText(okStringId);
        ankoInternals.addView(buttons, okView);
        // The dialog attaches its save behaviour to this view.
        dialog.setOkButton(okTextView);

        // The row is added after both buttons, so it sits last in the root, below the text input.
        ankoInternals.addView(root, buttonsView);
        ankoInternals.addView($this$customView, view);
    }

    /**
     * Arity 1 matches the single ViewManager receiver.
     */
    CustomViewBuilder(AddressNameDialog dialog) {
        super(1);
        owner = dialog;
    }
}
