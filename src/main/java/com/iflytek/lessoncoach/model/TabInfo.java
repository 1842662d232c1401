package com.iflytek.lessoncoach.model;

public class TabInfo {
}
