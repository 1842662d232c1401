/*
 * Holds one handwriting stroke: scalar attributes plus five per-point lists (x, y, pressure, size,
 * time), and converts it to and from a single comma-separated text line. serialize writes 21
 * fields in a fixed order, encoding each list as "[a#b#c]" through listToString or
 * longListToString. parse splits on commas and reads every field back by the same index position,
 * so the two methods must change together. parse reads exactly count entries from each list, so
 * count must not exceed any list's length.
 */
package com.iflytek.lib.tool.handwrite;

import java.util.ArrayList;
import java.util.List;

//笔划数据
public class StrokeData {
	/**
	 * Stroke type code; written first by serialize and read back from index 0 by parse.
	 */
	private int type;// 笔型
	private int color;
	/**
	 * Number of points. parse uses it as the number of entries to read from each of the five point
	 * lists, while serialize writes the lists at their actual lengths whatever this value is.
	 */
	private int count;//点的数量
	private long timestamp;
	private int width;
	private float scaleX;
	private float scaleY;

	/**
	 * The five point lists are parallel: entry i of each describes the same point. They are
	 * created once per instance, and parse fills them through their getters.
	 */
	private List<Float> xs = new ArrayList<Float>();// 横坐标x
	private List<Float> ys = new ArrayList<Float>();// 纵坐标y
	private List<Float> pressures = new ArrayList<Float>();
	private List<Float> sizes = new ArrayList<Float>();
	private List<Long> times = new ArrayList<Long>();

	private float left;
	private float top;
	private float right;
	private float bottom;
	private float radius;
	private int flags;
	private int mode;
	private int index;
	private int level;
	
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setFlags(int flags){
		this.flags = flags;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setXsArray(float xs[]) {
	}

	/**
	 * Returns the live list rather than a copy, so appending through it changes this stroke; parse
	 * relies on that.
	 */
	public List<Float> getXs() {
		return xs;
	}

	public void setXs(List<Float> xs) {
	}

	public List<Float> getYs() {
		return ys;
	}

	public void setYs(List<Float> ys) {
	}

	public List<Float> getPressures() {
		return pressures;
	}

	public void setPressures(List<Float> pressures) {
	}

	public void setSizes(List<Float> sizes) {
	}

	public List<Float> getSizes() {
		return sizes;
	}

	public void setTimes(List<Long> times) {
	}

	public List<Long> getTimes() {
		return times;
	}

	
	public void setLeft(float left) {
		this.left = left;
	}

	public float getLeft() {
		return left;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getTop() {
		return top;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getRight() {
		return right;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getBottom() {
		return bottom;
	}
	
	public void setRadius(float radius) {
		this.radius = radius;
	}
	
	public float getRadius() {
		return radius;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	// [10#11#12#13#14]
	public String listToString(List<Float> data) {
		// Appends each value followed by '#' and then trims the final '#', so [1.0, 2.5] becomes
		// "[1.0#2.5]"; a null or empty list gives "[]". Float text never contains ',' or '#', so
		// the result stays inside one comma field.
		String text = "[";
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				text += String.valueOf(data.get(i)) + "#";
			}
			// Runs only when at least one value was appended, so there is always a trailing '#' to
			// drop.
			text = text.substring(0, text.length() - 1);
		}
		text += "]";
		return text;
	}
	
	public String longListToString(List<Long> data) {
		// Same encoding as listToString, used for the per-point long times.
		String text = "[";
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				text += String.valueOf(data.get(i)) + "#";
			}
			text = text.substring(0, text.length() - 1);
		}
		text += "]";
		return text;
	}

	/**
	 * This order is the index layout parse expects: 0 type, 1 color, 2 count, 3 timestamp, 4
	 * width, 5–6 scales, 7–11 the five lists, 12–15 bounds, 16 radius, 17 flags, 18 mode, 19
	 * index, 20 level. A new field should be appended and read at the next index in parse.
	 */
	public String serialize() {
		return type + "," + color + "," + count + "," + timestamp + "," + width
				+ "," + scaleX + "," + scaleY + "," + listToString(xs) + ","
				+ listToString(ys) + "," + listToString(pressures) + ","
				+ listToString(sizes) + "," + longListToString(times) + ","
				+ left + "," + top + "," + right + "," + bottom + "," + radius + "," + flags + "," + mode + ","+ index +","+ level;
	}

	/**
	 * Malformed input makes parse throw NumberFormatException or ArrayIndexOutOfBoundsException,
	 * so no partially filled stroke is ever returned.
	 */
	public static StrokeData parse(String data) {
		StrokeData sd = new StrokeData();
		String[] datas = data.split(",");
		// 总点数
		int pointCount = Integer.parseInt(datas[2]);
		// 笔型
		sd.setType(Integer.parseInt(datas[0]));
		// 色值
		sd.setColor(Integer.parseInt(datas[1]));
		// 点数
		sd.setCount(Integer.parseInt(datas[2]));
		// 开始时间
		sd.setTimestamp(Long.parseLong(datas[3]));
		// 画笔宽度
		sd.setWidth(Integer.parseInt(datas[4]));
		// 缩放X
		sd.setScaleX(Float.parseFloat(datas[5]));
		// 缩放Y
		sd.setScaleY(Float.parseFloat(datas[6]));
		// X
		String xData = datas[7].substring(datas[7].indexOf("[") + 1,
				datas[7].length() - 1);
		// The substring drops the leading "[" and the last character "]" before splitting on '#'.
		// With count 0 nothing is read, so "[]" is accepted; with count 3 and "[1.0#2.0]", reading
		// xs[2] throws.
		String[] xs = xData.split("#");
		for (int i = 0; i < pointCount; i++) {
			Float x = Float.parseFloat(xs[i]);
			sd.getXs().add(x);
		}
		// Y
		String yData = datas[8].substring(datas[8].indexOf("[") + 1,
				datas[8].length() - 1);
		String[] ys = yData.split("#");
		for (int i = 0; i < pointCount; i++) {
			Float y = Float.parseFloat(ys[i]);
			sd.getYs().add(y);
		}
		// Pressure
		String pressureData = datas[9].substring(datas[9].indexOf("[") + 1,
				datas[9].length() - 1);
		String[] pressures = pressureData.split("#");
		for (int i = 0; i < pointCount; i++) {
			Float pressure = Float.parseFloat(pressures[i]);
			sd.getPressures().add(pressure);
		}
		// Size
		String sizeData = datas[10].substring(datas[10].indexOf("[") + 1,
				datas[10].length() - 1);
		String[] sizes = sizeData.split("#");
		for (int i = 0; i < pointCount; i++) {
			Float size = Float.parseFloat(sizes[i]);
			sd.getSizes().add(size);
		}
		// Time
		String timeData = datas[11].substring(datas[11].indexOf("[") + 1,
				datas[11].length() - 1);
		String[] times = timeData.split("#");
		for (int i = 0; i < pointCount; i++) {
			// Times are parsed as long, matching longListToString.
			Long time = Long.parseLong(times[i]);
			sd.getTimes().add(time);
		}
		// left
		sd.setLeft(Float.parseFloat(datas[12]));
		// top
		sd.setTop(Float.parseFloat(datas[13]));
		// right
		sd.setRight(Float.parseFloat(datas[14]));
		// bottom
		sd.setBottom(Float.parseFloat(datas[15]));
		// radius
		sd.setRadius(Float.parseFloat(datas[16]));
		//flags
		sd.setFlags(Integer.parseInt(datas[17]));
		//mode
		sd.setMode(Integer.parseInt(datas[18]));
		//index
		sd.setIndex(Integer.parseInt(datas[19]));
		//level
		sd.setLevel(Integer.parseInt(datas[20]));
		return sd;
	}
}
