package com.iflytek.report.ui.widget;

/**
 * Declares no members or behaviour.
 */
class LinearLayoutForListView$1 {
}
