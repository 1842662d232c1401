/*
 * Hands out image-loading strategies; the type constant is checked only by lint, through the
 * source-retained IntDef.
 */
package com.iflytek.icola.lib_utils.img_loader;

import android.support.annotation.IntDef;

import com.iflytek.icola.lib_utils.img_loader.strategy.GlideImageLoaderStrategy;
import com.iflytek.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gives the image loading strategy for a type; Glide is the only one.
 */
public class ImgLoaderManager {

    public static final int STRATEGY_GLIDE = 1;

    @IntDef({STRATEGY_GLIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StrategyType {
    }

    /**
     * Ignores type and returns a new GlideImageLoaderStrategy on every call, so callers never
     * share one instance.
     */
    public static IImageLoaderStrategy getImgLoaderStrategy(@StrategyType int type) {
        return new GlideImageLoaderStrategy();
    }
}
