package com.iflytek.report.api;

public class AttentionStudentApi {
}
