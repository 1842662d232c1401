package com.iflytek.onlineteach.model;

public class DialogItemModel {
}
