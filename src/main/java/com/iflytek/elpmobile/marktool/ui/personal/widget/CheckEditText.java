/*
 * Input field that shows a success or error icon at its right end while it has focus. Each text
 * change made with focus, while ignoreTextChange is off, rates the text: empty text clears the
 * icon, fewer than 6 characters shows the error icon, and 6 or more is matched against a regular
 * expression that all instances share through the static pattern. Input filters reject some
 * characters and cap the length, and both results and focus changes are forwarded to an optional
 * OnValidateEditTextListener.
 */
package com.iflytek.elpmobile.marktool.ui.personal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.iflytek.elpmobile.marktool.R;

@SuppressLint("AppCompatCustomView")
public class CheckEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable errorDrawable;
    private Drawable successDrawable;
    private boolean hasFocus;
    /**
     * Static, so setPattern changes validation for every CheckEditText; while the pattern is
     * empty, isInvalid returns true and any text of 6 or more characters shows the error icon.
     */
    private static String pattern = "";
    private OnValidateEditTextListener validateListener;
    /**
     * Index 0 is the fallback error icon and index 1 the success icon.
     */
    private int[] drawableIds = {R.drawable.input_error, R.drawable.input_yeah};
    /**
     * When true, onTextChanged leaves the icon and listener alone; afterTextChanged still reacts
     * to empty text.
     */
    private boolean ignoreTextChange = false;

    public interface OnValidateEditTextListener {
        /**
         * The second argument carries the validation result from updateValidState, not the focus
         * state.
         */
        void OnValidate(View v, boolean hasFocus);

        void OnFocusChange(boolean hasFocus);
    }

    public CheckEditText(Context context) {
        this(context, null);
    }

    public CheckEditText(Context context, AttributeSet attrs) {
        // Passing the framework's editTextStyle keeps the default EditText look when the field is
        // built without an explicit style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CheckEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public void setValidateListener(OnValidateEditTextListener l) {
        validateListener = l;
    }

    public static void setPattern(String p) {
        pattern = p;
    }

    public static String getPattern() {
        return pattern;
    }

    private void init() {
        // A right drawable set in the layout becomes the error icon, and input_error is loaded
        // only when none is set; both icons are sized to the px36 dimension so they match.
        errorDrawable = getCompoundDrawables()[2];
        successDrawable = getResources().getDrawable(drawableIds[1]);
        if (errorDrawable == null) {
            errorDrawable = getResources().getDrawable(drawableIds[0]);
        }
        int r = getResources().getDimensionPixelSize(R.dimen.px36);
        errorDrawable.setBounds(0, 0, r, r);
        successDrawable.setBounds(0, 0, r, r);
        clearIcon();
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

        // Two filters run in order: the custom one, then a LengthFilter that caps the text at 16
        // characters.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                char[] chs = source.toString().toCharArray();
                for (char c : chs) {
                    if (String.valueOf(c).matches("[\u4e00-\u9fa5]|\t")) {
                        return "";
                    }
                }
                if (source.equals("*") || source.equals("*") || source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                else
                    return null;
            }
        }, new InputFilter.LengthFilter(16)});
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The stored hasFocus gates onTextChanged, so text that changes while the field is
        // unfocused updates no icon.
        this.hasFocus = hasFocus;
        if (validateListener != null)
            validateListener.OnFocusChange(hasFocus);
    }

    /**
     * Replaces only the right drawable, keeps the other three, and reports the result to the
     * listener.
     */
    public void updateValidState(boolean success) {
        Drawable drawable = success ? successDrawable : errorDrawable;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
        if (validateListener != null)
            validateListener.OnValidate(this, success);
    }

    protected void clearIcon() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void setIgnoreTextChange(boolean ignored) {
        ignoreTextChange = ignored;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with focus and a 5-character text the error icon shows; at 6 characters,
        // isInvalid decides between the two icons.
        if (!hasFocus || ignoreTextChange)
            return;
        if (s != null && s.length() > 0) {
            if (s.length() >= 6)
                updateValidState(!isInvalid(s.toString()));
            else
                updateValidState(false);
        } else
            clearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text clears the icon and reports false even without focus or with ignoreTextChange
        // set, because this check reads neither flag.
        if (TextUtils.isEmpty(s)) {
            clearIcon();
            if (validateListener != null)
                validateListener.OnValidate(this, false);
        }
    }

    public void shake() {
        setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // The CycleInterpolator swings the interpolated value between -1 and 1, so over 1000 ms
        // the field moves between -10 and 10 px horizontally, counts times.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Starts as invalid, so an empty pattern or a pattern whose matching throws leaves the text
     * invalid; otherwise the whole string must match the pattern.
     */
    public boolean isInvalid(String s) {
        boolean invalid = true;
        if (!TextUtils.isEmpty(pattern)) {
            try {
                invalid = !s.matches(pattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return invalid;
    }

}
