/*
 * Turns a Topic into HTML fragments for display: the question with its material, sub-topic
 * descriptions and options, the answer, the analysis, the knowledge name and a combined page.
 * Question, material and answer strings are memoised in static WeakHashMaps keyed by the Topic, so
 * entries go once a topic is no longer strongly reachable, and later changes to a cached topic are
 * not reflected. getFullHtml joins the question, answer and analysis with line breaks. Empty
 * answers and analyses fall back to "略", a missing knowledge name to "其它".
 */
package com.iflytek.homework.callback;

import android.text.TextUtils;

import com.iflytek.app.framework.utils.CharFilterUtils;
import com.iflytek.app.framework.widget.htmlparse.parse.HtmlSax;
import com.iflytek.homework.model.Knowledge;
import com.iflytek.homework.model.Option;
import com.iflytek.homework.model.OptionAnswer;
import com.iflytek.homework.model.SubTopic;
import com.iflytek.homework.model.Topic;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class TopicHtml {
	private static final Map<Topic, String> textCache = new WeakHashMap<Topic, String>();
	/**
	 * 答案Cache
	 * */
	private static final Map<Topic, String> answerCache = new WeakHashMap<Topic, String>();
	/**
	 * 题文(短文)Cache
	 * */
	private static final Map<Topic, String> materialCache = new WeakHashMap<Topic, String>();

	/**
	 * 将试题对象装换成html用于展示.
	 * 
	 * */
	public static String getQuestionHtml(Topic topic) {
		if (topic == null)
			return null;

		String html = textCache.get(topic);

		// An empty cached string counts as a miss, so the HTML is rebuilt.
		if (!TextUtils.isEmpty(html)) {
			return html;
		}

		StringBuilder builder = new StringBuilder();

		builder.append("【题文】");
		builder.append("<br />");
		if (!TextUtils.isEmpty(topic.getMaterial())) {
			// 组合短文的题文.
			builder.append("<br />");
			builder.append(topic.getMaterial());
			builder.append("<br />");
		}

		boolean isCloze;

		boolean isEnglish;

		// A topic counts as cloze when its section name contains "完形填空"; together with subject
		// code "03" this makes options lay out inline.
		if (topic.getSection() != null && topic.getSection().getName() != null
				&& topic.getSection().getName().indexOf("完形填空") > -1) {
			isCloze = true;
		} else {
			isCloze = false;
		}

		if (topic.getSubject() != null
				&& TextUtils.equals(topic.getSubject().getCode(), "03")) {
			isEnglish = true;
		} else {
			isEnglish = false;
		}

		// 小题数
		final int count = topic.getSubTopics().size();

		if (count > 0) {
			int order = 0;

			for (SubTopic subTopic : topic.getSubTopics()) {
				// With several sub-topics each one starts on a new line.
				if (topic.isMultiSubTopic()) {
					builder.append("<br />");
				}

				if (!TextUtils.isEmpty(subTopic.getDesc())) {

					builder.append(subTopic.getDesc());
					if (!subTopic.getDesc().endsWith("<br />"))
						builder.append("<br />");

				} else {
					// A number label is added only when there are several sub-topics and this one
					// has no description; e.g. the second gives "【小题2】".
					if (count > 1) {
						builder.append(String.format("【小题%d】", order + 1));
					}
				}

				if (subTopic.getOptions() != null
						&& subTopic.getOptions().size() > 0) {
					for (Option option : subTopic.getOptions()) {
						if (isCloze && isEnglish) {
							// In English cloze the first option lacking an id or description ends
							// this sub-topic's option list.
							if (TextUtils.isEmpty(option.getId())
									|| TextUtils.isEmpty(option.getDesc())) {
								break;
							}
						}
						StringBuilder optionBuilder = new StringBuilder();
						optionBuilder.append(option.getId());

						/**
						 * 选择题描述有可能为空,此时不添加
						 * 
						 * */
						if (!TextUtils.isEmpty(option.getDesc())) {
							optionBuilder.append(".").append(option.getDesc());
							if (!isCloze || !isEnglish)
								optionBuilder.append("<br />");
						}

						// English cloze options get no line break and are passed to
						// HtmlSax.appendNbspPadding with 30 instead.
						if (isCloze && isEnglish) {
							builder.append(HtmlSax
									.appendNbspPadding(optionBuilder.toString(), 30));
						} else {
							builder.append(optionBuilder);
						}
					}
				}
				order++;
			}
		}

		// Special characters are removed by CharFilterUtils before caching, so the cache holds the
		// filtered text.
		html = CharFilterUtils.removeSpecialChars(builder.toString());

		textCache.put(topic, html);

		return html;
	}

	/**
	 * 获取题文(短文)
	 * 
	 * */
	public static String getMaterialHtml(Topic topic) {
		// Uses its own cache, separate from the textCache of getQuestionHtml.
		String html = materialCache.get(topic);

		if (!TextUtils.isEmpty(html)) {
			return html;
		}

		StringBuilder builder = new StringBuilder();

		builder.append("【题文】");
		builder.append("<br />");
		// Unlike getQuestionHtml, the material follows the header directly, with no extra break
		// around it.
		if (!TextUtils.isEmpty(topic.getMaterial())) {
			// 组合短文的题文.
			builder.append(topic.getMaterial());
		}

		html = CharFilterUtils.removeSpecialChars(builder.toString());

		materialCache.put(topic, html);
		return html;
	}

	public static String getAnswerText(Topic topic) {
		if (topic == null) {
			return "略";
		}

		String answerText = answerCache.get(topic);

		if (!TextUtils.isEmpty(answerText)) {
			return answerText;
		}

		/**
		 * 主观题答案
		 * */
		if (topic.getSubjectiveAnswerList() != null
				&& topic.getSubjectiveAnswerList().size() > 0) {

			StringBuilder ansbuilder = new StringBuilder();

			final int count = topic.getSubjectiveAnswerList().size();
			int order = 0;

			// Each answer is followed by a break; e.g. answers "" and "B" give "【小题1】略<br
			// />【小题2】B<br />".
			for (String answer : topic.getSubjectiveAnswerList()) {
				if (count > 1) {
					ansbuilder.append(String.format("【小题%d】", order + 1));
				}
				if (TextUtils.isEmpty(answer)) {
					ansbuilder.append("略");
				} else {
					ansbuilder.append(answer);
				}
				order++;
				ansbuilder.append("<br />");

			}

			answerText = ansbuilder.toString();

		} else if (topic.getOptionAnswer() != null
				&& !topic.getOptionAnswer().isEmpty()) {

			/**
			 * 客观题答案
			 * */

			StringBuilder ansbuilder = new StringBuilder();
			final int count = topic.getOptionAnswer().size();
			int order = 0;
			// Strips newlines, break tags and empty paragraphs so each option answer stays on one
			// line.
			Pattern pattern = Pattern
					.compile("(\n)|(<\n>)|(<br/>)|(<br />)|(<p></p>)");
			for (OptionAnswer answer : topic.getOptionAnswer()) {
				StringBuilder line = new StringBuilder();
				if (count > 1) {
					line.append(String.format("【小题%d】", order + 1));
				}
				/**
				 * 选择题答案可能为空
				 * */
				if (TextUtils.isEmpty(answer.getAnswer())) {
					line.append("略");
				} else {
					line.append(pattern.matcher(answer.getAnswer())
							.replaceAll(""));
				}
				// A single option answer is used alone, without a label, and the loop stops.
				if (count == 1) {
					ansbuilder.append(line.toString());
					break;
				} else {
					order++;

					// With several answers a break follows every fifth one; e.g. seven answers put
					// labels 1 to 5 on one line and 6 and 7 on the next.
					if (order % 5 == 0)
						ansbuilder.append(line.append("<br />").toString());
					else
						ansbuilder.append(line.append("").toString());
				}
			}
			answerText = ansbuilder.toString();
		}

		// If neither list gave text, the topic's own answer HTML is used.
		if (TextUtils.isEmpty(answerText)) {
			answerText = topic.getAnswerHtml();
		}

		// 可能为空

		answerCache.put(topic,
				TextUtils.isEmpty(answerText) ? "略" : answerText);
		return answerCache.get(topic);
	}

	/**
	 * 获取题目分析
	 * 
	 * */
	public static String getAnalysisText(Topic topic) {
		// The analysis is not cached; it is read from the topic on every call.
		if (topic == null || TextUtils.isEmpty(topic.getAnalysisHtml())) {
			return "略";
		}
		return topic.getAnalysisHtml();
	}

	/**
	 * 获取知识点
	 * 
	 * */
	public static String getKnowledgeName(Topic topic) {
		String knowledgeName = "其它";
		if (topic != null && topic.getKnowledges() != null
				&& !topic.getKnowledges().isEmpty()) {
			// Only the first knowledge of the first group is used; its name is split on ">>" and
			// the last part kept, e.g. "数学>>代数>>方程" yields "方程".
			List<Knowledge> knowledges = topic.getKnowledges().get(0);
			if (knowledges != null && !knowledges.isEmpty()) {
				String[] names = knowledges.get(0).getName().split(">>");
				if (names != null && names.length > 0) {
					knowledgeName = names[names.length - 1];
				}
			}
			// An empty name splits into one empty part, which falls back to "其它" here.
			if (TextUtils.isEmpty(knowledgeName)) {
				knowledgeName = "其它";
			}

		}
		return knowledgeName;
	}

	/**
	 * 获取完整试题装换的html
	 * */
	public static String getFullHtml(Topic topic) {
		// The question and answer parts come from the cached builders above, so repeated calls
		// reuse the stored strings.
		StringBuilder builder = new StringBuilder();
		// 题文
		builder.append(getQuestionHtml(topic));
		builder.append("<br />");

		// 答案
		builder.append(getAnswerText(topic));
		builder.append("<br />");

		// 解析
		builder.append(getAnalysisText(topic));
		return builder.toString();
	}
}
