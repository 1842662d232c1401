/*
 * Describes one report tab: a name, a layout ID, normal and selected drawables and backgrounds,
 * and a tag. Identity rests on the tag alone, because equals and hashCode read only mTag. Two tabs
 * with the same tag therefore match in lists and hash sets whatever their other fields hold.
 */
package com.iflytek.report.model;

public class ReportTabInfo {
    
    public ReportTabInfo(){}
    
    /**
     * Only the tag is set here. Because equality uses only the tag, this instance equals any fully
     * built tab with the same tag.
     */
    public ReportTabInfo(String tag){
        mTag = tag;
    }
    
    public ReportTabInfo(String name,int layoutId,int norDrawable,int selectDrawable,int norbg,int selectBg,String tag) {
        mName = name;
        mLayoutId = layoutId;
        mNorDrawable = norDrawable;
        mSelectDrawable = selectDrawable;
        mNorBg = norbg;
        mSelectBg = selectBg;
        mTag = tag;
    }
    
    /**
     * This constructor leaves mNorBg and mSelectBg at 0 and mTag null, so the resulting tab equals
     * no other tab.
     */
    public ReportTabInfo(String name,int layoutId,int norDrawable,int selectDrawable) {
        mName = name;
        mLayoutId = layoutId;
        mNorDrawable = norDrawable;
        mSelectDrawable = selectDrawable;
    }
    
    public void setmTag(String mTag){
        this.mTag = mTag;
    }
    
    public String getmTag(){
        return mTag;
    }
    
    private String mName;
    private int mLayoutId;
    private int mNorDrawable;
    private int mSelectDrawable;
    
    private int mNorBg;
    public String getmName() {
        return mName;
    }
    public int getmLayoutId() {
        return mLayoutId;
    }
    public int getmNorDrawable() {
        return mNorDrawable;
    }
    public int getmSelectDrawable() {
        return mSelectDrawable;
    }
    public int getmNorBg() {
        return mNorBg;
    }
    public int getmSelectBg() {
        return mSelectBg;
    }
    private int mSelectBg;
    
    
    private String mTag;
    
    @Override
    public boolean equals(Object o) {
       if(o == null || !(o instanceof ReportTabInfo)){
           return false;
       }
       ReportTabInfo info = (ReportTabInfo) o ;
       // A null tag on either side returns false, so an untagged tab is not equal even to itself,
       // and ArrayList.contains and indexOf cannot find it.
       return (getmTag() != null && info.getmTag() != null) ? getmTag().equals(info.getmTag()) : false;
    }

    @Override
    public int hashCode() {
        // Without a tag this falls back to the identity hash, which agrees with equals never
        // matching untagged tabs.
        return getmTag() != null ? getmTag().hashCode() : super.hashCode();
    }
}
