// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
