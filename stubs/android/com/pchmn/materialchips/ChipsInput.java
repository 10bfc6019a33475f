// Stand-in for MaterialChipsInput's com.pchmn.materialchips.ChipsInput (pchmn/MaterialChipsInput 1.0.8): not served by any
// registry; only the members ValroZo calls. A row of chips above a text field: typing reports the text to the listeners,
// and the delete key in the empty field removes the last chip, as in the library.
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    private final List<ChipInterface> mChipList = new ArrayList<>();
    private final List<ChipsListener> mChipsListenerList = new ArrayList<>();
    private final LinearLayout mChipsLayout;
    private final EditText mEditText;

    /**
     * Passes attrs only to LinearLayout, so a hint or chip colours set in XML have no effect,
     * unlike the library's ChipsInput, which reads its own attributes.
     */
    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setFocusable(false);
        mChipsLayout = new LinearLayout(context);
        mChipsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(mChipsLayout);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : mChipsListenerList) {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && mEditText.getText().length() == 0 && !mChipList.isEmpty()) {
                removeChip(mChipList.size() - 1);
                return true;
            }
            return false;
        });
    }

    public void addChipsListener(ChipsListener chipsListener) {
        mChipsListenerList.add(chipsListener);
    }

    public void addChip(String label, String info) {
        addChip(new Chip(label, info));
    }

    private void addChip(ChipInterface chip) {
        for (ChipInterface item : mChipList) {
            if (TextUtils.equals(chip.getLabel(), item.getLabel())) {
                return;
            }
        }
        mChipList.add(chip);
        mChipsLayout.addView(createChipView(chip));
        for (ChipsListener listener : mChipsListenerList) {
            listener.onChipAdded(chip, mChipList.size());
        }
    }

    public void removeChipByInfo(String info) {
        for (int i = 0; i < mChipList.size(); i++) {
            if (mChipList.get(i).getInfo() != null && mChipList.get(i).getInfo().equals(info)) {
                removeChip(i);
                return;
            }
        }
    }

    private void removeChip(int index) {
        ChipInterface chip = mChipList.remove(index);
        mChipsLayout.removeViewAt(index);
        for (ChipsListener listener : mChipsListenerList) {
            listener.onChipRemoved(chip, mChipList.size());
        }
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return mChipList;
    }

    /**
     * Chips here are plain grey labels with no avatar, delete icon or click handling, unlike the
     * library, which can show an avatar and a delete icon on each chip.
     */
    private TextView createChipView(ChipInterface chip) {
        TextView chipView = new TextView(getContext());
        chipView.setText(chip.getLabel());
        chipView.setSingleLine(true);
        int padding = dp(12);
        chipView.setPadding(padding, dp(6), padding, dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE0E0E0);
        background.setCornerRadius(dp(16));
        chipView.setBackground(background);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        chipView.setLayoutParams(params);
        return chipView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
