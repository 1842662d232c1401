// Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): the code only names the class.
package com.sina.weibo.sdk.api;

public class WebpageObject {
}
