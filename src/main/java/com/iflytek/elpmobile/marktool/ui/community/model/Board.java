/*
 * Models a community board parsed from server JSON with Gson. Two static helpers do the parsing
 * and return null on null input or on any parse failure. The instance checks read the board type
 * string and the post permission number.
 */
package com.iflytek.elpmobile.marktool.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class Board implements Serializable {

	public String id; // 圈子ID
	public String boardName; // 圈子名称
	public String boardIcon; // 圈子头像
	public String boardType; // 圈子类别
	public boolean showBlackBoard; // 是否显示看板娘
	public boolean showMark; // 是否显示大咖
	public boolean showBestPosts; // 是否显示精选
	/**
	 * Only the value 1 grants posting; isPostPermission treats every other number, including 0, as
	 * no permission.
	 */
	public int postPermission; // 是否有权限发表动态
	public String otherInfo; // 圈子其他信息
	public String boardBanner; // 圈子横幅
    public String boardDesc;//圈子简介
	
	/**
	 * Each constant pairs the type string the server sends in boardType with an int code;
	 * isNormalBoard compares boardType against NORMAL's string.
	 */
	public enum BoardType {
        TOPIC("b_topic", 8), AD("b_event", 1), NORMAL("b_post", 0);

        private String value;
        private int define;

        private BoardType(String value, int define) {
            this.value = value;
            this.define = define;
        }

        public String getValue() {
            return value;
        }

        /**
         * Enum constants are single shared instances, so changing the value here changes it for
         * every caller, including isNormalBoard.
         */
        public void setValue(String value) {
            this.value = value;
        }

        public int getDefine() {
            return define;
        }
    }
	
	/**
	 * A missing type counts as normal, so only a non-null string other than b_post, such as
	 * b_topic, makes this false.
	 */
	public boolean isNormalBoard() {
	    if(boardType == null || BoardType.NORMAL.getValue().equals(boardType)) {
	        return true;
	    }
	    return false;
	}
	
	public boolean isPostPermission() {
        if(postPermission == 1) 
            return true;
        else 
            return false;
    }
	
	public static List<Board> getBoardListFormJson(String json) {
		if (json == null) {
            return null;
        }
        // Fields marked final, transient or static are skipped; serializeNulls only affects
        // writing JSON, so it does nothing for this parse.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        List<Board> list = null;
        Type type = new TypeToken<List<Board>>(){}.getType();
        try {
            list = gson.fromJson(json, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
	}
	
	public static Board getBoardInfoFormJson(String json) {
		if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create(); //使用Gson
        Board board = null;
        try {
        	// Unlike the list parser, a failure here prints nothing; the caller just gets null.
        	board = gson.fromJson(json, Board.class);
        } catch (Exception ex) {
        }

        return board;
	}
}
