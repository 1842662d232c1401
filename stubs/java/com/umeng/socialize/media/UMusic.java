// Stand-in for the Umeng share SDK (com.umeng.socialize): a music link to share.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
