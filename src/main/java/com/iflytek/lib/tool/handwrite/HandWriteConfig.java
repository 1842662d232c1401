/*
 * Holds the current pen settings as static fields and stores pen size, color and laser flag as
 * JSON in a file on external storage. ensureLoaded reads the file once per process. loadConfig
 * first writes the current values if the file is missing, then reads them back. Load and save both
 * log and swallow any I/O or JSON failure.
 */
package com.iflytek.lib.tool.handwrite;

import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

public class HandWriteConfig {
	public static boolean loaded = false;
	/**
	 * loaded is set even when loadConfig failed, so a failed read is not retried.
	 */
	public static void ensureLoaded(){
		if(!loaded){
			loadConfig();
			loaded = true;
		}
	}
	public static int penSize = 1;
	public static int penType = 0;
	public static int penColor = Color.RED;
	public static boolean laserEnabled = false;

	public static final int MODE_PEN_A = 0;
	public static final int MODE_PEN_B = 1;
	public static final int MODE_PEN_C = 2;
	public static final int MODE_PEN_D = 3;
	
	public static final int SHAPE_TYPE_A = 2;
	public static final int SHAPE_TYPE_B = 1;
	/**
	 * Shares value 1 with SHAPE_TYPE_B, so code comparing type values cannot tell the two apart.
	 */
	public static final int SHAPE_TYPE_C = SHAPE_TYPE_B;
	public static final int SHAPE_TYPE_D = 0;
	public static Paintable.Mode penMode;
	
	public static void loadConfig() {
		File configFile = new File(Environment
				.getExternalStorageDirectory() + "/iflytek/HandWriteConstants.json");
		// With no file yet, the current field values are saved first, so the read below has JSON
		// to parse.
		if(!configFile.exists()){
			saveConfig();
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(configFile));
			StringBuilder builder = new StringBuilder();
			String line = null;
			String separator = System.getProperty("line.separator");
			try {
				while((line = reader.readLine()) != null){
					builder.append(line).append(separator);
				}
			} finally {
				reader.close();
			}
			JSONObject obj = new JSONObject(builder.toString());
			// Fields are assigned one at a time, so if a later key is missing, the earlier fields
			// keep their new values.
			penSize = obj.getInt("CURRENT_PEN_SIZE");
			penColor = obj.getInt("CURRENT_COLOR");
			laserEnabled = obj.getBoolean("laser");
			// A stored laser state is never restored: a true flag resets to false, with size 1 and
			// red.
			if(laserEnabled){
				laserEnabled = false;
				penSize = 1;
				penColor = Color.RED;
			}
		} catch (Exception e) {
			Log.e("HandWriteConstants", "load config fail!");
			e.printStackTrace();
		}
	}
	public static void saveConfig() {
		File configFile = new File(Environment
				.getExternalStorageDirectory() + "/iflytek/HandWriteConstants.json");
		try {
			if(!configFile.exists()){
				configFile.createNewFile();
			}
			JSONObject obj = new JSONObject();
			obj.put("CURRENT_PEN_SIZE", penSize);
			obj.put("CURRENT_COLOR", penColor);
			obj.put("laser", laserEnabled);
			// Replaces the whole file content with the new JSON object.
			FileWriter writer = new FileWriter(configFile);
			try {
				writer.write(obj.toString());
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			Log.e("HandWriteConstants", "save config fail!");
			e.printStackTrace();
		}
	}
}
