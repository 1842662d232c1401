package com.iflytek.lib.tool.handwrite;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * 涂写点对象，可以从 {@link MotionEvent.PointerCoords} 对象构造而得
 * 
 * @see MotionEvent.PointerCoords
 * 
 */
public class TouchPoint {
	public float x;
	public float y;
	public float size;
	public float pressure;
	public long time;
	public int flag;
	
	/**
	 * 构造 涂写点对象
	 * @param x 坐标
	 * @param y 坐标
	 * @param size 笔尖覆盖区域
	 * @param pressure 笔尖压力
	 * @param time 涂写时间
	 */
	public TouchPoint(float x, float y, float size, float pressure, long time ,int flag) {
		this.set(x, y, size, pressure, time,flag);
	}

	/**
	 * 设置属性
	 * @param x 坐标
	 * @param y 坐标
	 * @param size 笔尖覆盖区域
	 * @param pressure 笔尖压力
	 * @param time 涂写时间
	 */
	public void set(float x, float y, float size, float pressure, long time,int flag) {
		this.x = x;
		this.y = y;
		this.size = size;
		this.pressure = pressure;
		this.time = time;
		this.flag = flag;
	}

	/**
	 * 从另一个TouchPoint对象构造
	 * @param point TouchPoint对象
	 */
	public TouchPoint(TouchPoint point) {
		this(point.x, point.y, point.size, point.pressure, point.time,point.flag);
	}

	/**
	 * 使用默认值构造
	 */
	public TouchPoint() {
		// Defaults: time is the current thread's running time from SystemClock, not wall-clock
		// time, and flag is 1.
		this(0f, 0f, 0f, 0f, SystemClock.currentThreadTimeMillis(), 1);
	}
	
	/**
	 * 使用默认一些的默认值构造
	 * @param x 坐标
	 * @param y 坐标
	 * @param size 笔尖覆盖区域
	 */
	public TouchPoint(float x, float y, float size){
		this(x, y, size, 0f, SystemClock.currentThreadTimeMillis(), 1);
	}
	
	/**
	 * 使用默认一些的默认值构造
	 * @param x 坐标
	 * @param y 坐标
	 */
	public TouchPoint(float x, float y){
		// Unlike the other defaulting constructors, this one sets flag to 0.
		this(x, y, 0f, 0f, SystemClock.currentThreadTimeMillis(), 0);
	}

	/**
	 * 从 {@link MotionEvent.PointerCoords} 对象构造涂写点对象
	 * 
	 * @param p {@link MotionEvent.PointerCoords} 对象
	 */
	public TouchPoint(MotionEvent.PointerCoords p) {
		this(p, SystemClock.currentThreadTimeMillis());
	}
	
	/**
	 * 从 {@link MotionEvent.PointerCoords} 对象构造涂写点对象
	 * @param p {@link MotionEvent.PointerCoords} 对象
	 * @param time 涂写时间
	 */
	public TouchPoint(MotionEvent.PointerCoords p, long time){
		this(p,time,1);
	}
	
	public TouchPoint(MotionEvent.PointerCoords p, long time,int flag) {
		this(p.x, p.y, p.size, p.pressure, time,flag);
	}

	/**
	 * 转换为 {@link MotionEvent.PointerCoords} 对象
	 * @see MotionEvent.PointerCoords
	 * @return {@link MotionEvent.PointerCoords} 对象
	 */
	public MotionEvent.PointerCoords toPointerCoords() {
		MotionEvent.PointerCoords coord = new MotionEvent.PointerCoords();
		coord.x = this.x;
		coord.y = this.y;
		coord.size = this.size;
		coord.pressure = this.pressure;
		return coord;
	}

	/**
	 * 减法 x = x1 - x2 ...
	 * @param other 减数点对象
	 * @return 结果
	 */
	public TouchPoint subtract(TouchPoint other) {
		return new TouchPoint(this.x - other.x, this.y - other.y, this.size
				- other.size, this.pressure - other.pressure, this.time
				- other.time,this.flag);
	}
	
	/**
	 * 减法 x = x1 - x2 ...
	 * @param dx x坐标的减数
	 * @param dy y坐标的减数
	 * @return 结果
	 */
	public TouchPoint subtract(float dx, float dy){
		return new TouchPoint(this.x - dx, this.y - dy, this.size, this.pressure, this.time,this.flag);
	}

	/**
	 * 加法 x = x1 + x2 ...
	 * @param other 加数点对象
	 * @return 结果
	 */
	public TouchPoint add(TouchPoint other) {
		return new TouchPoint(this.x + other.x, this.y + other.y, this.size
				+ other.size, this.pressure + other.pressure, this.time
				+ other.time,this.flag);
	}
	
	/**
	 * 加法 x = x1 + x2 ...
	 * @param dx x坐标的加数
	 * @param dy y坐标的加数
	 * @return 结果
	 */
	public TouchPoint add(float dx, float dy){
		return new TouchPoint(this.x + dx, this.y + dy, this.size, this.pressure, this.time,this.flag);		
	}
}
