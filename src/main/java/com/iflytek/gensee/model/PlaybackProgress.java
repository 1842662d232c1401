package com.iflytek.gensee.model;

public class PlaybackProgress {
}
