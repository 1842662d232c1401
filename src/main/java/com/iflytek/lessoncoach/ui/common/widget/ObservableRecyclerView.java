package com.iflytek.lessoncoach.ui.common.widget;

public class ObservableRecyclerView {
}
