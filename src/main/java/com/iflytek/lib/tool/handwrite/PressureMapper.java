/*
 * Maps touch pressure into 0..1 against the lowest and highest values seen so far. The range
 * starts at 0.1 to 0.6 and can only widen.
 */
package com.iflytek.lib.tool.handwrite;

import android.content.Context;

/**
 * 把手指触摸的压力值映射到 0..1：随使用记录看到的最小、最大压力，按其范围归一化
 */
public class PressureMapper {
    private static final float DEFAULT_MIN = 0.1f;
    private static final float DEFAULT_MAX = 0.6f;
    private float minPressure = DEFAULT_MIN;
    private float maxPressure = DEFAULT_MAX;

    public PressureMapper(Context context) {
    }

    /**
     * Bounds are updated before the pressure is mapped, so a new extreme maps to exactly 0 or 1.
     */
    public float mapPressure(float pressure) {
        if (pressure < minPressure) {
            minPressure = pressure;
        }
        if (pressure > maxPressure) {
            maxPressure = pressure;
        }
        float range = maxPressure - minPressure;
        if (range <= 0) {
            return 0.5f;
        }
        // e.g. with the range 0.1 to 0.6, a pressure of 0.35 gives 0.25 / 0.5 = 0.5.
        return (pressure - minPressure) / range;
    }
}
