package com.iflytek.report.model;

public class GradeClassListResultBean {
}
