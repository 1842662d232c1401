// Stand-in for the Umeng share SDK (com.umeng.socialize): a shared media object with url, title, description and thumb.
package com.umeng.socialize.media;

public abstract class BaseMediaObject implements UMediaObject {

    protected String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    @Override
    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
