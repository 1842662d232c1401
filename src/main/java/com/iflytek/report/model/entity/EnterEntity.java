package com.iflytek.report.model.entity;

public class EnterEntity {
}
