/*
 * Shows, hides, toggles or suppresses the soft keyboard through InputMethodManager, and tells
 * whether a string holds emoji-range characters. Every keyboard method returns silently when its
 * Activity, Context or view argument is null. disableSoftInput first forces the window's keyboard
 * state hidden, then stops the EditText from raising the keyboard on focus. Which way it does that
 * depends on the SDK level.
 */
package com.iflytek.app.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InputMethodUtils {

    /**
     * Flips the keyboard between shown and hidden. HIDE_NOT_ALWAYS means a keyboard the user
     * forced open is not closed by this call.
     */
    public static void toggleSoftInput(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context != null && view != null) {
            // Focus is requested first because showSoftInput acts on the view that currently holds
            // input focus.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to hide from, so nothing is done.
            if (activity.getCurrentFocus() != null && imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Stops the keyboard from opening for this EditText without making it uneditable where
     * possible. Setting SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the window's keyboard closed. The
     * per-view method then stops focus on the field from bringing it back.
     */
    public static void disableSoftInput(Activity activity, EditText editText){
        if(activity != null && editText != null){
            Window window = activity.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            String methodName = null;
            // API 16 and later use setShowSoftInputOnFocus and API 14–15 use
            // setSoftInputShownOnFocus. Below 14 methodName stays null and the field falls back to
            // TYPE_NULL input.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                methodName = "setShowSoftInputOnFocus";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                methodName = "setSoftInputShownOnFocus";
            }
            if (methodName == null) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                try {
                    // Called by reflection so the same code runs on SDK levels whose EditText
                    // lacks the method. It is invoked with false to turn showing on focus off.
                    Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    editText.setInputType(InputType.TYPE_NULL);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    
    /**
     * Returns true on the first char or surrogate pair that falls in one of the listed symbol
     * ranges. A null source throws NullPointerException.
     */
    public static boolean containsEmoji(String source) {  
	    int len = source.length();  
	    for (int i = 0; i < len; i++) {  
	        char ch = source.charAt(i);  
	        if (ch >= 0xD800 && ch <= 0xDBFF) {  
	            // 高代理项：与后一个字符合成码点再判断
	            if (i < source.length() - 1) {  
	                // Rebuilds the supplementary code point from the pair. For example, D83D DE00
	                // gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which is inside
	                // 0x1D000–0x1F77F.
	                int codePoint = (ch - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;  
	                if ((codePoint >= 0x1D000 && codePoint <= 0x1F77F) || (codePoint >= 0x1F900 && codePoint <= 0x1FAFF)) {  
	                    return true;  
	                }  
	            }  
	        } else if ((ch >= 0x2100 && ch <= 0x27FF && ch != 0x263B)  
	                || (ch >= 0x2B05 && ch <= 0x2B07) || (ch >= 0x2934 && ch <= 0x2935)  
	                || (ch >= 0x3297 && ch <= 0x3299) || ch == 0xA9 || ch == 0xAE  
	                || ch == 0x303D || ch == 0x3030 || ch == 0x2B55 || ch == 0x2B1C  
	                || ch == 0x2B1B || ch == 0x2B50 || ch == 0x231A  
	                || (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20E3)) {  
	            return true;  
	        }  
	    }  

	    return false;  

	} 

}
