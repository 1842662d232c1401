/*
 * Provides an Android input filter and string helpers that detect and strip characters listed in a
 * fixed ignore array. Each array is copied once into a HashSet in a static initializer, and every
 * check (the filter callback, the index searches, the removals) goes through lookups in those
 * sets. A second set, holding the full-width tilde, is checked first in the "special" helpers, so
 * its characters never count as special even if they also appear in the ignore set.
 */
package com.iflytek.app.framework.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 过滤某些字符的输入过滤器
 *
 */
public class CharFilterUtils {

	/**
	 * Caps edits at 1000 characters; it is one shared static instance, so several fields can use
	 * it.
	 */
	public static InputFilter lengthFilter = new InputFilter.LengthFilter(1000);

	public static InputFilter charFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
			// An empty source means a deletion or an empty insert; returning null accepts the edit
			// unchanged.
			if (TextUtils.isEmpty(src))
				return null;

			for (int i = start; i < end; i++) {
				// One ignored character rejects the whole inserted chunk: returning "" replaces
				// src[start,end) with nothing, so a three-character paste with one ignored
				// character inserts nothing at all.
				if (CharFilterUtils.isIgnoredChar(src.charAt(i)))
					return "";
			}

			return null;
		}
	};

	/** 需要在输入框中过滤的字符列表 */
	private static final char[] ignoredChars = { };

	/** 需要在输入框中过滤的字符集合 */
	private static final Set<Character> ignoredCharSet;

	static {
		ignoredCharSet = new HashSet<Character>();
		for (int i = 0; i < ignoredChars.length; i++) {
			ignoredCharSet.add(ignoredChars[i]);
		}
	}

	/**
	 * 判断字符是否需要过滤
	 */
	public static boolean isIgnoredChar(char c) {
		// Boxes c to Character for the lookup, so each check is a constant-time hash probe.
		return ignoredCharSet.contains(c);
	}

	/**
	 * 返回字符串中第一个需要过滤的字符的下标
	 */
	public static int indexOfIgnoredChar(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (isIgnoredChar(str.charAt(i)))
				return i;
		}
		// Returns -1 when no ignored character is found; a null str throws NullPointerException
		// from length().
		return -1;
	}

	/**
	 * 将字符串Str中的过滤字符去除（从第一个过滤字符开始拼接）
	 */
	public static String removeIgnoredChars(String Str) {
		if (TextUtils.isEmpty(Str))
			return Str;

		// Fast path: when no ignored character exists, the same String instance is returned
		// without building a copy.
		int i = indexOfIgnoredChar(Str);
		if (i == -1)
			return Str;

		StringBuilder sb = new StringBuilder(Str.length());
		int len = Str.length();
		for (; i < len; i++) {
			char c = Str.charAt(i);
			if (isIgnoredChar(c))
				continue;

			sb.append(c);
		}

		return sb.toString();
	}

	/** 需要保留在输入框中的字符列表（全角波浪号） */
	private static final char[] tildeChars = {
			'\uff5e'
	};

	/** 需要保留在输入框中的字符集合 */
	private static final Set<Character> tildeCharSet;

	static {
		tildeCharSet = new HashSet<Character>();
		for (int i = 0; i < tildeChars.length; i++) {
			tildeCharSet.add(tildeChars[i]);
		}
	}

	/**
	 * 判断字符是否为特殊字符
	 */
	public static boolean isSpecialChar(char c) {
		// The keep set is consulted before the ignore set, so it takes priority.
		if (tildeCharSet.contains(c))
			return false;

		if (ignoredCharSet.contains(c))
			return true;

		return false;
	}

	/**
	 * 返回字符串中第一个特殊字符的Index
	 */
	public static int indexOfSpecialChar(String Str) {
		int len = Str.length();
		for (int i = 0; i < len; i++) {
			if (isSpecialChar(Str.charAt(i)))
				return i;
		}

		return -1;
	}

	/**
	 * 将字符串Str中的特殊字符删除（从第一个特殊字符开始拼接）
	 */
	public static String removeSpecialChars(String Str) {
		if (TextUtils.isEmpty(Str))
			return Str;

		// The same fast path applies: with no special character, Str itself is returned.
		int i = indexOfSpecialChar(Str);
		if (i == -1)
			return Str;

		StringBuilder sb = new StringBuilder(Str.length());
		int len = Str.length();
		for (; i < len; i++) {
			char c = Str.charAt(i);
			if (isSpecialChar(c))
				continue;

			sb.append(c);
		}

		return sb.toString();
	}
}
