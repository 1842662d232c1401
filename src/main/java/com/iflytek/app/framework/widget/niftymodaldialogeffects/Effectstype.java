/*
 * Each constant names a DialogEffect subclass, and getAnimator creates a new instance of it by
 * reflection on every call.
 */
package com.iflytek.app.framework.widget.niftymodaldialogeffects;

import com.iflytek.app.framework.widget.niftymodaldialogeffects.effects.DialogEffect;
import com.iflytek.app.framework.widget.niftymodaldialogeffects.effects.FlipH;

/**
 * Descriptions: 对话框动画类型
 */
public enum Effectstype {
    Fliph(FlipH.class);

    private final Class<? extends DialogEffect> effectClass;

    Effectstype(Class<? extends DialogEffect> effectClass) {
        this.effectClass = effectClass;
    }

    public DialogEffect getAnimator() {
        try {
            // newInstance needs an accessible no-argument constructor; any reflection failure
            // becomes an IllegalStateException naming the class.
            return effectClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + effectClass, e);
        }
    }
}
