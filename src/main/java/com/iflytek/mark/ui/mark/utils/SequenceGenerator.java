/*
 * Hands out ids from a counter shared across threads. nextId returns the current value and
 * advances it with compare-and-set, wrapping from 16777215 back to 1, and retries whenever another
 * thread changes the counter first.
 */
package com.iflytek.mark.ui.mark.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {

	/**
	 * 原子计数类
	 * 值定义范围：[1,16777215]
	 * 如果+1后超过上限，则从头开始重新计算
	 */
	private final static AtomicInteger counter = new AtomicInteger(1);

	/**
	 * 获取下一个序列号
	 */
	public static int nextId() {
		for (;;) {
			int current = counter.get();
			int next = current + 1;
			if (next > 16777215) {
				next = 1;
			}
			if (counter.compareAndSet(current, next)) {
				return current;
			}
		}
	}
}
