package com.iflytek.gensee.service;

public class LogCatService {
}
