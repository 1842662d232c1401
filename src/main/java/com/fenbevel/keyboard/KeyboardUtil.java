/*
 * Drives a custom on-screen digit keypad that replaces the system soft keyboard for one EditText
 * at a time. The constructor loads the number keyboard layout and finds the keyboard view in the
 * activity. attachTo stores the target field, suppresses the system input method and installs the
 * layout and key listener through showSoftKeyboard. The listener then edits the field's Editable
 * directly: deleting, inserting digits or the "0.5" text, and reporting cancel and done through
 * the optional callbacks. showKeyboard and hideKeyboard only toggle the view's visibility and fire
 * ShowHideCallback.
 */
package com.fenbevel.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class KeyboardUtil {
    private Activity mActivity;
    private Keyboard mKeyboardNumber;
    private CorrectKeyBoardView mKeyboardView;
    /**
     * When true, every showSoftKeyboard call reshuffles which digit each number key shows and
     * sends.
     */
    private boolean mIfRandom;
    private ShowHideCallback mShowHideCallback;

    /**
     * The field the key listener and hideKeyboard read and edit; both dereference it, so attachTo
     * must run before any key event or hide call.
     */
    EditText mEditText;

    public KeyboardUtil(Activity activity) {
        this(activity, false);
    }

    public KeyboardUtil(Activity activity, boolean ifRandom) {
        mActivity = activity;
        mIfRandom = ifRandom;
        mKeyboardNumber = new Keyboard(this.mActivity, R.xml.keyboardnumber);
        // findViewById searches the activity's current content view, so a layout containing
        // keyboard_view must already be set; if it returns null, showSoftKeyboard retries the
        // lookup later.
        mKeyboardView = ((CorrectKeyBoardView) this.mActivity.findViewById(R.id.keyboard_view));
    }

    /**
     * Unlike the other overloads, this one leaves any earlier OnOkClick and ShowHideCallback in
     * place, so reattaching to a new field keeps them.
     */
    public void attachTo(EditText editText) {
        mEditText = editText;
        hideSystemSofeKeyboard(this.mActivity.getApplicationContext(), this.mEditText);
        showSoftKeyboard();
    }

    public void attachTo(EditText editText, OnOkClick onOkClick) {
        mEditText = editText;
        this.mOnOkClick = onOkClick;
        hideSystemSofeKeyboard(this.mActivity.getApplicationContext(), this.mEditText);
        showSoftKeyboard();
    }

    public void attachTo(EditText editText, OnOkClick onOkClick, ShowHideCallback showHideCallback) {
        mEditText = editText;
        this.mOnOkClick = onOkClick;
        this.mShowHideCallback = showHideCallback;
        hideSystemSofeKeyboard(this.mActivity.getApplicationContext(), this.mEditText);
        showSoftKeyboard();
    }

    /**
     * Rebuilds the layout or view lookup only if null, then installs the layout and listener; it
     * does not change visibility, which showKeyboard handles.
     */
    public void showSoftKeyboard() {
        if (this.mKeyboardNumber == null) {
            this.mKeyboardNumber = new Keyboard(this.mActivity, R.xml.keyboardnumber);
        }
        if (this.mKeyboardView == null) {
            this.mKeyboardView = ((CorrectKeyBoardView) this.mActivity.findViewById(R.id.keyboard_view));
        }
        if (this.mIfRandom) {
            randomKeyboardNumber();
        } else {
            this.mKeyboardView.setKeyboard(this.mKeyboardNumber);
        }
        this.mKeyboardView.setEnabled(true);
        this.mKeyboardView.setPreviewEnabled(false);
        this.mKeyboardView.setOnKeyboardActionListener(this.mOnKeyboardActionListener);
    }

    public static void hideSystemSofeKeyboard(Context context, EditText editText) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class cls = EditText.class;
                // Calls setShowSoftInputOnFocus(false) through reflection; any failure is printed
                // and swallowed, and the input method is still hidden below.
                Method method = cls.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(editText, new Object[]{Boolean.valueOf(false)});
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            } catch (NoSuchMethodException noSuchMethodException) {
                noSuchMethodException.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // Older versions lack that method, so the field's input type is cleared instead to
            // keep the system keyboard from opening.
            editText.setInputType(InputType.TYPE_NULL);
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public OnOkClick mOnOkClick = null;

    public void setOnOkClick(OnOkClick onOkClick) {
        mOnOkClick = onOkClick;
    }

    public interface OnOkClick {
        void onOkClick();
    }


    public onCancelClick mOnCancelClick;

    public void setOnCancelClick(onCancelClick mOnCancelClick) {
        this.mOnCancelClick = mOnCancelClick;
    }

    public interface onCancelClick {
        void onCancellClick();
    }

    /**
     * Receives every key from mKeyboardView once showSoftKeyboard has installed it, and works at
     * the field's selection start.
     */
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEditText.getText();
            int cursor = mEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Deletes the one character before the cursor; with an empty field or the cursor
                // at position 0, nothing happens.
                if ((editable != null) && (editable.length() > 0) && (cursor > 0)) {
                    editable.delete(cursor - 1, cursor);
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // Hides the keypad before the cancel callback runs, so the callback sees it
                // already hidden.
                hideKeyboard();
                if (mOnCancelClick != null) {
                    mOnCancelClick.onCancellClick();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (mOnOkClick != null) {
                    mOnOkClick.onOkClick();
                }
            } else {
                String content = editable.toString();
                // Any other code is treated as a character code, e.g. 55 becomes "7".
                String keyText = Character.toString((char) primaryCode);
                // A typed digit after a decimal value starts a new value
                if ((!StringUtils.isEmpty(content)) && ((content.endsWith(".5")) || (content.endsWith("."))) && cursor > content.indexOf(".")) {
                    editable.clear();
                    cursor = 0;
                }
                // Example: content "3.5", cursor 3; indexOf(".") is 1 and 3 > 1, so the field is
                // cleared and pressing 7 leaves "7". For "12" with cursor 2, the digit is
                // inserted, giving "127".
                editable.insert(cursor, keyText);
            }
        }


        public void onPress(int primaryCode) {
        }

        public void onRelease(int primaryCode) {
        }

        // Only the "0.5" text key has an effect; any other text sequence is ignored.
        public void onText(CharSequence sequence) {
            Editable editable = mEditText.getText();
            int cursor = mEditText.getSelectionStart();
            String content = editable.toString();
            if ("0.5".equals(sequence)) {
                if (TextUtils.isEmpty(content)) {
                    editable.insert(cursor, "0.5");
                } else if (content.contains(".")) {
                    editable.clear();
                    editable.insert(0, "0.5");
                } else {
                    // Examples: "3" with the cursor at the end becomes "3.5"; "3" with the cursor
                    // at 0 becomes "0.5"; "2.5" becomes "0.5".
                    if (editable.length() > cursor) {
                        editable.clear();
                        editable.insert(0, "0.5");
                    } else {
                        editable.insert(cursor, ".5");
                    }
                }
            }
        }


        public void swipeDown() {
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeUp() {
        }
    };

    /**
     * Tests whether the label occurs in the digit string, which is how randomKeyboardNumber picks
     * out the digit keys.
     */
    private boolean isNumber(String s) {
        return "0123456789".contains(s);
    }


    /**
     * Shuffles the digit keys in place: it collects keys with digit labels, builds one model per
     * digit, draws them in random order and writes them back.
     */
    private void randomKeyboardNumber() {
        List keys = this.mKeyboardNumber.getKeys();
        ArrayList numberKeys = new ArrayList();
        for (int i = 0; i < keys.size(); i++) {
            if ((((Keyboard.Key) keys.get(i)).label != null) && (isNumber(((Keyboard.Key) keys.get(i)).label.toString()))) {
                numberKeys.add(keys.get(i));
            }
        }
        int i = numberKeys.size();
        List shuffledKeys = new ArrayList();
        List remainingKeys = new LinkedList();
        for (int j = 0; j < i; j++) {
            // The code 48 + j is the character code of digit j, e.g. j = 7 gives 55 with label
            // "7"; with n digit keys, the digits 0 to n-1 are used.
            remainingKeys.add(new KeyModel(Integer.valueOf(j + 48), "" + j + ""));
        }
        Random random = new Random();
        for (int j = 0; j < i; j++) {
            // Picks a random remaining model and removes it, so each digit is placed exactly once
            // in a random order.
            int k = random.nextInt(i - j);
            shuffledKeys.add(new KeyModel(((KeyModel) remainingKeys.get(k)).getCode(), ((KeyModel) remainingKeys.get(k)).getLable()));
            remainingKeys.remove(k);
        }
        // Mutates the Key objects of the shared mKeyboardNumber, so the layout stays shuffled
        // until the next call; codes[0] is the primaryCode that onKey later receives.
        for (int j = 0; j < numberKeys.size(); j++) {
            ((Keyboard.Key) numberKeys.get(j)).label = ((KeyModel) shuffledKeys.get(j)).getLable();
            ((Keyboard.Key) numberKeys.get(j)).codes[0] = ((KeyModel) shuffledKeys.get(j)).getCode();
        }
        this.mKeyboardView.setKeyboard(this.mKeyboardNumber);
    }

    /**
     * onShow fires only when the view actually goes from GONE or INVISIBLE to VISIBLE.
     */
    public void showKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if ((visibility == View.GONE) || (visibility == View.INVISIBLE)) {
            mKeyboardView.setVisibility(View.VISIBLE);
            if (mShowHideCallback != null) {
                mShowHideCallback.onShow();
            }
        }
    }

    /**
     * Hides the field's cursor as well; onHide fires on every call, even when the view was already
     * hidden.
     */
    public void hideKeyboard() {
        mEditText.setCursorVisible(false);
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
        }
        if (mShowHideCallback != null) {
            mShowHideCallback.onHide();
        }
    }

    /**
     * Null-guarded, unlike show and hide, so it can be called before the view has been found.
     */
    public void enableKeyboard() {
        if (mKeyboardView != null) mKeyboardView.setEnabled(true);
    }

    public void disableKeyboard() {
        if (mKeyboardView != null) mKeyboardView.setEnabled(false);
    }

    /**
     * Optional listener set through the three-argument attachTo and notified by showKeyboard and
     * hideKeyboard.
     */
    public interface ShowHideCallback {
        void onShow();

        void onHide();
    }
}
