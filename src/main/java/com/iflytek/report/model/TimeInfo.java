package com.iflytek.report.model;

public class TimeInfo {
}
