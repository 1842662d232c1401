/*
 * Parses pairs of an original thread and its reply from a JSON object, taking the array under
 * either topList or replyList. It then fills each thread's extraData from its user's extraData
 * text. filterRepeat removes from one list the pairs whose reply id also appears in another.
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

public class PostReply implements Serializable {
	
	public ThreadInfo post; // 原帖子
	public ThreadInfo reply; // 回复帖子
	
	public static List<PostReply> getTopPostListFormJson(String json) throws JSONException {
		return getPostReplyListFormJsonByType(json, "topList");
	}
	
	public static List<PostReply> getNorPostListFormJson(String json) throws JSONException {
		return getPostReplyListFormJsonByType(json, "replyList");
	}
	
	/**
	 * Malformed outer JSON throws JSONException to the caller, while a missing key or a Gson
	 * failure returns null; the array comes out of optString as JSON text and is parsed a second
	 * time by Gson.
	 */
	private static List<PostReply> getPostReplyListFormJsonByType(String json, String type) throws JSONException {
		if (json == null) {
            return null;
        }
        List<PostReply> list = null;
        JSONObject jsonObj = new JSONObject(json);
        if(jsonObj.has(type)) {        	
	        String str = jsonObj.optString(type);
	        Gson gson = new GsonBuilder()
	                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
	                .serializeNulls().create(); //使用Gson
	        Type typ = new TypeToken<List<PostReply>>(){}.getType();
	        try {
	            list = gson.fromJson(str, typ);
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            return null;
	        }
	        if(list != null && list.size() > 0) {
	        	for(PostReply item : list) {
	        		// ExtraData is copied in only when parsing succeeds, so a null or unparseable
	        		// user extraData leaves the field as Gson set it; item.post.user must be
	        		// non-null here.
	        		if(item.post != null) {
	        			ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(item.post.user.extraData);
	                    if(extraData != null)
	                        item.post.extraData = extraData;
	        		}
	        		
	        		if(item.reply != null) {
	        			ThreadInfo.ExtraData extraData = ThreadInfo.getExtraDataFormJson(item.reply.user.extraData);
	                    if(extraData != null)
	                        item.reply.extraData = extraData;
	        		}
	        	}
	        }
        }
        return list;
	}
	
	/**
	 * Mutates oneList in place and returns it, so it must support remove; if either list is null
	 * or empty, oneList comes back untouched.
	 */
	public static List<PostReply> filterRepeat(List<PostReply> oneList,List<PostReply> otherList){
		if(oneList!=null&&oneList.size()>=1&&
				otherList!=null&&otherList.size()>=1){
			try{
				for(int i=0;i<otherList.size();i++){
					for(int j=0;j<oneList.size();j++){
						if(oneList.get(j).reply.id.equals(otherList.get(i).reply.id)){
							// j-- re-checks the slot the next element shifted into: ids [a,b,a]
							// against [a] leave [b]. Any exception ends filtering and returns the
							// list as far as it got.
							oneList.remove(j--);
						}
					}
				}
			}catch(Exception e){
				
			}
		}
		return oneList;
	}
}
