/*
 * A ViewFlipper whose showPrevious stops at the first child instead of wrapping round to the last
 * one, by reading the platform ViewAnimator's private current-child index through reflection
 * before delegating.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;

public class CorrectViewFlipper extends ViewFlipper {
    public CorrectViewFlipper(Context context) {
        super(context);
    }

    public CorrectViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPrevious() {
        try {
            Class aClass = this.getClass();
            // getDeclaredField only finds fields declared on that exact class, so the loop climbs
            // the hierarchy until it reaches ViewAnimator.
            while(ViewAnimator.class != aClass) {
                aClass = aClass.getSuperclass();
            }
            Field mWhichChild = aClass.getDeclaredField("mWhichChild");
            mWhichChild.setAccessible(true);
            // Index 0 is the first child, so stepping back from it does nothing; if the field
            // lookup fails, the exception is printed and no step happens.
            if(mWhichChild.getInt(this)!=0) {
                super.showPrevious();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
