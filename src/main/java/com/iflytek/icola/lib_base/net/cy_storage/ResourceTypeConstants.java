/*
 * Integer codes 1 to 8 for the role of a stored resource: question, reference answer, student
 * answer, student comment, handwritten comment, and three kinds of correction.
 */
package com.iflytek.icola.lib_base.net.cy_storage;

public class ResourceTypeConstants {
        public static final int RES_TYPE_QUES=1;//试题
        public static final int RES_TYPE_ANS=2;//参考答案
        public static final int RES_TYPE_STU_ANS=3;//学生作答
        public static final int RES_TYPE_STU_COMMENT=4;//学生点评
        public static final int RES_TYPE_HW_COMMENT=5;//手写点评
        public static final int RES_TYPE_STU_CORRECT=6;//学生订正
        public static final int RES_TYPE_STU_REVISE=7;//知识点订正
        public static final int RES_TYPE_TEA_REVISAL=8;//老师订正
}
