/*
 * Renders a numeric code as a row of boxes fed by one transparent EditText stacked over them. The
 * EditText's text is the single source: each edit runs afterTextChanged, which copies the
 * characters into the boxes and notifies the listener. setContent, clearContent and setCodeLength
 * all go through that text. buildBoxes recreates the boxes and the length filter whenever
 * codeLength changes, so the two always match.
 */
package com.bralario.view.smscodeview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavo.tudali.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证码输入框：一排方格，每格显示一位数字。
 * The digits are typed into an invisible EditText lying over the boxes (see {@link #getEditText()}).
 * Every change is reported through {@link OnCodeFinishListener#onTextChange}, and once all boxes
 * are filled {@link OnCodeFinishListener#onComplete} gets the whole code.
 */
public class VerificationCodeView extends FrameLayout {
    public static final int DEFAULT_CODE_LENGTH = 6;

    /**
     * Kept at least 1 by setCodeLength. It sets both the number of boxes and the input's length
     * limit.
     */
    private int codeLength = DEFAULT_CODE_LENGTH;
    private final LinearLayout boxLayout;
    private final EditText editText;
    private final List<TextView> boxes = new ArrayList<>();
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The box row is added first and the EditText second, so the EditText lies on top and
        // takes touches and key input while its text and cursor stay invisible.
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // A numeric keyboard is requested, and long click is off so no selection or paste menu
        // appears.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                showContent(content);
                if (onCodeFinishListener != null) {
                    onCodeFinishListener.onTextChange(VerificationCodeView.this, content);
                    // Fires on every change that leaves the text at full length. With codeLength
                    // 6, it fires after the sixth digit and again whenever the text is replaced by
                    // another six-character value.
                    if (content.length() == codeLength) {
                        onCodeFinishListener.onComplete(VerificationCodeView.this, content);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();
            }
        });
        buildBoxes();
    }

    private void buildBoxes() {
        boxLayout.removeAllViews();
        boxes.clear();
        // 4dp converted to pixels and applied on both sides of each box; for example, 4 × 2.0
        // gives 8px at density 2.0.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < codeLength; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setBackgroundResource(R.drawable.shape_black_stroke_cornor);
            box.setTextColor(0xFF333333);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Width 0 with weight 1 splits the row evenly among the boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);
            boxLayout.addView(box, params);
            boxes.add(box);
        }
        // The filter caps the EditText at codeLength characters, so no hidden text goes beyond the
        // last box.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        // Refills the new boxes from any text already entered.
        showContent(editText.getText().toString());
    }

    private void showContent(String content) {
        for (int i = 0; i < boxes.size(); i++) {
            // Boxes past the end of the text get an empty string, so deleting a digit clears the
            // trailing box.
            boxes.get(i).setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
        }
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If getSystemService gives null, the EditText only gets focus and no keyboard is
        // requested.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The number of boxes, {@value #DEFAULT_CODE_LENGTH} unless set; setting it clears nothing
     * but cuts a longer code.
     */
    public void setCodeLength(int codeLength) {
        // Zero or negative lengths become 1.
        this.codeLength = Math.max(1, codeLength);
        String content = editText.getText().toString();
        // Longer text is cut before the boxes are rebuilt: "123456" with a new length of 4 becomes
        // "1234". This setText runs the watcher, so the listener hears the shorter code and also
        // gets onComplete, because 4 equals the new length.
        if (content.length() > this.codeLength) {
            editText.setText(content.substring(0, this.codeLength));
        }
        buildBoxes();
    }

    public int getCodeLength() {
        return codeLength;
    }

    /**
     * The EditText the digits are typed into.
     */
    public EditText getEditText() {
        return editText;
    }

    public String getContent() {
        return editText.getText().toString();
    }

    /**
     * Puts the code into the boxes as if typed.
     */
    public void setContent(String content) {
        // Null is treated as empty. Going through setText runs the same watcher as typing, so the
        // boxes and the listener update.
        editText.setText(content == null ? "" : content);
        // Moves the cursor to the end so further typing appends.
        editText.setSelection(editText.getText().length());
    }

    public void clearContent() {
        editText.setText("");
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public interface OnCodeFinishListener {
        /**
         * Called on every change of the typed code.
         */
        void onTextChange(View view, String content);

        /**
         * Called when every box is filled.
         */
        void onComplete(View view, String content);
    }
}
