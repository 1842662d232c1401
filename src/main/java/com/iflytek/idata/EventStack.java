/*
 * One process-wide Stack; its methods lock one call at a time, not sequences of calls.
 */
package com.iflytek.idata;

import com.iflytek.idata.entity.EventEntity;

import java.util.Stack;

/**
 * 自定义页面栈；只在分发线程中访问
 */
public class EventStack {
    public static final Stack<EventEntity> stack = new Stack<EventEntity>();
}
