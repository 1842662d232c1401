/*
 * Builds cut-block names by pairing each coordinate entry of a question's cut block with a prefix
 * taken from a standard-answer URL. Names are produced only when both counts match; otherwise the
 * result is empty.
 */
package com.iflytek.mark.ui.mark.utils;

import android.text.TextUtils;

import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class CutBlockUtils {

	/**
	 * 根据题, 和切割块坐标, 生成切割块名字
	 */
	public static ArrayList<String> buildCutBlockNames(BaseQuestionDetailInfo question, ArrayList<String> standardAnswerUrlList){
		ArrayList<String> cutBlockNames = new ArrayList<String>();

		if (question == null || question.getCutBlock() == null) {
			return cutBlockNames;
		}

		List<String> blockNameList = new ArrayList<String>();
		String blockCord = question.getCutBlock().getCoordinate();
		// Strips quotes and brackets, so ["x_1_2","y_3"] becomes x_1_2,y_3 and gives the names 1-2
		// and 3.
		blockCord = blockCord.replaceAll("\"", "").replaceAll("\\[", "").replaceAll("]", "");
		String[] cordList = blockCord.split(",");
		for (String cord : cordList) {
			String[] sArray = cord.split("_");
			String name = "";
			// Part 0 is dropped, so an entry with no underscore gives an empty name.
			for (int i = 1; i < sArray.length; i++) {
				if (TextUtils.isEmpty(name)) {
					name += sArray[i];
				} else {
					name += "-" + sArray[i];
				}
			}
			blockNameList.add(name);
		}

		List<String> hashList = new ArrayList<String>();
		for (String s : standardAnswerUrlList){
			// Adds one prefix ending at the last '@' (ignoring one at index 0), so each URL
			// contributes at most one entry.
			for (int i = s.length()-1; i > 0; i -- ){
				if (s.charAt(i) == '@'){
					hashList.add(s.substring(0, i + 1));
					break;
				}
			}
		}

		// A URL with no '@' adds no prefix, so the counts differ and nothing is emitted. For
		// example, prefix p@ with name 1-2 gives p@1-2a.
		if (blockNameList.size() == hashList.size()){
			for (int i = 0; i < blockNameList.size(); i ++){
				cutBlockNames.add(hashList.get(i) + blockNameList.get(i) + "a");
			}
		}

		return cutBlockNames;
	}
}
