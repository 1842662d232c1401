/*
 * Holds fixed web addresses for the supervision feature: an authorization list endpoint, the
 * teaching supervision page and a separate tablet route for that page.
 */
package com.iflytek.supervision.constants;

public class UrlConstants {
    public static final String authListUrl = "http://pci.school-portal.example/djSupervisionApp/supervision/getAuthList";
    public static final String teachSupervisionUrl = "http://www.school-portal.example/appTeachSupervision/#/";
    public static final String teachSupervisionPadUrl = "http://www.school-portal.example/appTeachSupervision/#/pad";
}
