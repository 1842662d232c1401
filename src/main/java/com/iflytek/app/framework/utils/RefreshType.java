/*
 * Names three refresh kinds, Normal, Header and Footer, with no behaviour attached.
 */
package com.iflytek.app.framework.utils;

public enum RefreshType {
	Normal, Header, Footer;
}
