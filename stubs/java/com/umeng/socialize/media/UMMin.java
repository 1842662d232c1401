// Stand-in for the Umeng share SDK (com.umeng.socialize): a mini program to share.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public UMMin(String url) {
        super(url);
    }
}
