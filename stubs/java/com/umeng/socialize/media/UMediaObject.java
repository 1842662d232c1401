// Stand-in for the Umeng share SDK (com.umeng.socialize): a media object to share.
package com.umeng.socialize.media;

public interface UMediaObject {

    String toUrl();
}
