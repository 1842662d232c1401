package com.iflytek.elpmobile.marktool.ui.personal;

import java.util.Comparator;

class PCenterFragment$1 implements Comparator<String> {
    final PCenterFragment this$0;

    PCenterFragment$1(PCenterFragment pcenterfragment) {
        this$0 = pcenterfragment;
    }

    /**
     * Natural lexicographic String order. A null argument throws NullPointerException.
     */
    public int compare(String str, String str1) {
        return str.compareTo(str1);
    }
}
