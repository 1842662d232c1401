// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): WeChat share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
