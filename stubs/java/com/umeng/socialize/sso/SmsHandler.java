// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): the SMS handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
