// Stand-in for the Umeng share SDK 4.x (com.umeng.socialize): the share entity a post listener gets.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
