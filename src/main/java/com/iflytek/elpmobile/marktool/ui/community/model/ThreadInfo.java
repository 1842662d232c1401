/*
 * Holds a community thread as parsed by Gson, with nested types for its author, score info, mixed
 * content and share data. The list and single parsers deserialize the raw fields, then parse two
 * embedded JSON strings: content into mixContent and user.extraData into extraData. The enums map
 * server type and style strings to int codes, and filterRepeat drops threads by id.
 */
package com.iflytek.elpmobile.marktool.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfo implements Serializable {
	public String id; // 帖子id
	public int boardId; // 圈子id
	public String boardName; // 圈子名称
	public String sendUserId;// 推送人的id
	public String title; // 帖子标题
	public String type; // 帖子类型
	public String status; // 帖子状态
	/**
	 * Raw text from the server; when it is a JSON object whose content field is set, the parsers
	 * also expose it as mixContent.
	 */
	public String content; // 帖子内容
	public long topEndTime; // 置顶截止时间
	public boolean isTop; // 是否置顶
	public boolean isProhibitComment; // 是否禁止评论
	public boolean isDelete; // 是否删除
	public boolean best; // 是否为精品
	public boolean favour;//是否是点赞
	public String notifyTag;//通知标签
	public long createTime; // 发表时间
	public long updateTime;//更新时间
	public int commentCount; // 评论数
	public int viewCount; // 浏览数
	public int likeCount; // 点赞数
	public int cagelogId;//mark类别id
	public String senderDetail;
    public ReceiverInfo receiverInfo;
	
	public boolean like = false; //客户端控制（点赞为了一只显示点赞效果所以不使用likeCount，有可能需要加减两次）
	public int pos = 0;//客户端控制 置于位置区分同feedId的
	public User user; // 用户
    /**
     * Also set by the parsers from user.extraData whenever that text parses.
     */
    public ExtraData extraData; // 扩展信息
	/**
	 * Set only when content parses to a Content with non-null content text; otherwise it is left
	 * as Gson produced it.
	 */
	public Content mixContent; // 内容
	public boolean report;//是否可举报，排除身份，时间限制

    public static class User implements Serializable {
        public String userId; // 用户id
        public String schoolId; // 学校id
        public String userName; // 用户名
        public String avatar; // 用户头像
        public String role; // 用户角色
        /**
         * JSON text that getExtraDataFormJson turns into ExtraData for the enclosing thread.
         */
        public String extraData; // 用户其他信息
    }

    public static class ExtraData implements Serializable {
        public String score; // 分数
        public String scoreLevel; // 分数档次
    }

    public static class MixImages implements Serializable {
        public String originalUrl; // 图片Url
        public String thumbnailX120; // 缩略图Url
    }

    public static class ShareInfo implements Serializable {
        public String title; //分享标题
        public String content; //分享内容
        public String image; //分享图片
        public String targetUrl; //分享目标Url
        public String tag; //分享标签
    }

    public static class Content implements Serializable {
        public List<MixImages> coverImages; //图片内容
        public String content; //文本内容
        public List<String> images; //图片URL
        public List<String> files;
        public ShareInfo shareInfo; //分享信息
        public String externalLink; //外部链接
        public String internalLink; //内部链接
        public String linkDisplay; //链接显示文字
        public String style; // 帖子样式
        public String activityImg; // 活动图片
        public long activityEndTime; // 活动结束时间
        public String htmlUrl;
    }
    
    public static class ReceiverInfo implements Serializable {
        public String receiverName;
        public String role;
    }

    /**
     * Pairs the thread type string with an int code; setValue changes the shared constant for
     * every user of it.
     */
    public enum ThreadType {
        TOPIC("topic", 2), AD("event", 1), NORMAL("post", 0);

        private String value;
        private int define;

        private ThreadType(String value, int define) {
            this.value = value;
            this.define = define;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getDefine() {
            return define;
        }
    }

    /**
     * Maps each post style string to a code from 0 to 3, in declaration order.
     */
    public enum ThreadStyle {
        STYLE_DEFAULT("default",0), STYLE_LEFT_1("left_m1",1), STYLE_BOTTOM_3("bottom_m3",2), STYLE_BOTTOM_1("bottom_l1",3);

        private String value;
        private int define;

        private ThreadStyle(String value, int define) {
            this.value = value;
            this.define = define;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getDefine() {
            return define;
        }
    }

    public static List<ThreadInfo> getTopPostListFormJson(String json) throws JSONException {
    	return getPostListFormJsonByType(json, "topList");
    }
    
	public static List<ThreadInfo> getNorPostListFormJson(String json) throws JSONException {
		return getPostListFormJsonByType(json, "postList");
	}

	/**
	 * A null type means json already is the array; otherwise the array is read from that key of an
	 * object, and a missing key yields null. Malformed outer JSON throws JSONException, while a
	 * Gson failure is printed and returns null.
	 */
	public static List<ThreadInfo> getPostListFormJsonByType(String json, String type) throws JSONException {
		if (json == null) {
            return null;
        }
		if(type != null) {
			JSONObject jsonObj = new JSONObject(json);
			if(jsonObj.has(type)) {
				// optString hands the nested array back as JSON text for Gson to parse.
				json = jsonObj.optString(type);
			} else {
				return null;
			}
		}
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        List<ThreadInfo> list = null;
        Type typ = new TypeToken<List<ThreadInfo>>(){}.getType();
        try {
            list = gson.fromJson(json, typ);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        if(list != null && list.size() > 0) {
            for(ThreadInfo item : list) {
    		    // Content that is not a JSON object gives null here, leaving mixContent unchanged.
    		    Content content = getContentFormJson(item.content);
                if(content != null && content.content != null)
                    item.mixContent = content;
                // Each item must have a user object, since its extraData text is read without a
                // null check.
                ExtraData extraData = getExtraDataFormJson(item.user.extraData);
                if(extraData != null)
                    item.extraData = extraData;
            }
        }

        return list;
	}

    /**
     * Returns null for null input or any parse failure; the exception is dropped.
     */
    public static ExtraData getExtraDataFormJson(String json) {
        if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        ExtraData item = null;
        try {
            item = gson.fromJson(json, ExtraData.class);
        } catch (Exception ex) {
        }

        return item;
    }

    /**
     * Like getExtraDataFormJson, null input or any parse failure gives null.
     */
    public static Content getContentFormJson(String json) {
        if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        Content item = null;
        try {
            item = gson.fromJson(json, Content.class);
        } catch (Exception ex) {
        }

        return item;
    }

    /**
     * Any exception, in parsing or in the follow-up steps that read item.content and item.user,
     * makes this return null, so a thread without a user object also comes back null.
     */
    public static ThreadInfo getThreadInfoFormJson(String json) {
        if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        ThreadInfo item = null;
        try {
            item = gson.fromJson(json, ThreadInfo.class);

            Content content = getContentFormJson(item.content);
            if(content != null && content.content != null)
                item.mixContent = content;
            ExtraData extraData = getExtraDataFormJson(item.user.extraData);
            if(extraData != null)
                item.extraData = extraData;
        } catch (Exception ex) {
            item = null;
        }

        return item;
    }
    
    /**
     * Removes from oneList, in place, every thread whose id matches one in otherList, and returns
     * oneList; ids in oneList must be non-null and the list must support remove.
     */
    public static List<ThreadInfo> filterRepeat(List<ThreadInfo> oneList,List<ThreadInfo> otherList){
    	if(oneList!=null&&oneList.size()>=1&&otherList!=null&&otherList.size()>=1){
    		for(int i=0;i<otherList.size();i++){
    			for(int j=0;j<oneList.size();j++){
    				if(oneList.get(j).id.equals(otherList.get(i).id)){
    					oneList.remove(j);
    					// Stepping back re-checks the element that shifted into the removed slot,
    					// so adjacent duplicates such as ids [a,a] against [a] are both removed.
    					j--;
    				}
    			}
    		}
    	}
    	return oneList;
    }
}
