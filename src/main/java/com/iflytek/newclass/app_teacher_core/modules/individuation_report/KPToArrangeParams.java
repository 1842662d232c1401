package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

/**
 * One entry of the arrangeParams.currentPoints JSON list (a knowledge point still to improve).
 */
public class KPToArrangeParams {
}
