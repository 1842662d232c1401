/*
 * Pairs an int type tag, fixed at construction, with a payload that can be replaced.
 */
package com.iflytek.lib.tool.handwrite;

public class TaggedObject {
	public static final byte TYPE_DEFAULT = 1;
	private Object data;
	private int type;
	public Object getData(){
		return data;
	}
	public void setData(Object data){
		this.data = data;
	}
	public int getType(){
		return this.type;
	}
	/**
	 * Data stays null until setData is called.
	 */
	public TaggedObject(int type){
		this.type = type;
	}
	public TaggedObject(int type, Object data){
		super();
		this.data = data;
		this.type = type;
	}
}
