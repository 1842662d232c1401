package com.iflytek.oauth.config;

/**
 * 登录页地址与票据服务地址，由 OAuthClient 初始化时设置
 */
public class UrlConfig {
    /** 授权登录页 */
    public static String loginUrl = "";
    /** 票据服务根地址 */
    public static String authUrl = "";
}
