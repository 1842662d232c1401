package com.iflytek.onlineteach.model;

public class ExamListModel {
}
