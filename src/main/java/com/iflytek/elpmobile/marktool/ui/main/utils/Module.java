/*
 * Tab modules, each pairing the module name matched in tab configuration with its product tag.
 * Every constant currently uses the APP product tag.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import com.iflytek.app.framework.plugactivator.ProductTag;

public enum Module {
    HOME("home", ProductTag.APP.getValue()), NEWS("news_home", ProductTag.APP.getValue()), MICRO("rq_micro", ProductTag.APP.getValue()), FORUM("rq_forum", ProductTag.APP.getValue()), SCORE_MALL("jfsc", ProductTag.APP.getValue()), ME("me", ProductTag.APP.getValue())
    ;

    Module(String name, String productTag){
        this.name = name;
        this.productTag = productTag;
    }

    /**
     * Public and non-final, so code can change a constant's name at runtime, and every user of
     * that constant would then see the new value.
     */
    public String name;

    public String productTag;
}
