package com.iflytek.mention.ui.review.model;

public class ListInfo {
}
