package com.iflytek.report.api2;

public class StringResponseHandler {
}
