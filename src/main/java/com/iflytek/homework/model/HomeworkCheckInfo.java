/*
 * Pairs a question's class statistics with its detail and offers static helpers over that pair.
 * The helpers read the section category code to classify choice questions, and read the statistics
 * to count right and wrong answers or users per option. They check the outer links for null and
 * fall back to false or zeros.
 */
package com.iflytek.homework.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 作业题信息
 */
public class HomeworkCheckInfo {
	private TopicStatOfClassDTO topicStatOfClassDTO = null;
	private DetailDTO detailDTO = null;

	public TopicStatOfClassDTO getTopicStatOfClassDTO() {
		return topicStatOfClassDTO;
	}

	public void setTopicStatOfClassDTO(TopicStatOfClassDTO topicStatOfClassDTO) {
		this.topicStatOfClassDTO = topicStatOfClassDTO;
	}

	public DetailDTO getDetailDTO() {
		return detailDTO;
	}

	public void setDetailDTO(DetailDTO detailDTO) {
		this.detailDTO = detailDTO;
	}

	// 是否是单选题
	public static boolean isSingleChoice(HomeworkCheckInfo homeworkCheckInfo) {
		// Each link from the info down to the section is checked before getCategoryCode is read,
		// so a null anywhere gives false.
		if (homeworkCheckInfo != null
				&& homeworkCheckInfo.getDetailDTO() != null
				&& homeworkCheckInfo.getDetailDTO().getTopicDetail() != null
				&& homeworkCheckInfo.getDetailDTO().getTopicDetail().getSection() != null) {
			String sectionType = homeworkCheckInfo.getDetailDTO()
					.getTopicDetail().getSection().getCategoryCode();
			// TextUtils.equals accepts null, so a null category code also gives false.
			if (TextUtils.equals(sectionType, "00")) {
				return true;
			}
		}
		return false;
	}

	// 是否是多选题
	public static boolean isMultiChoice(HomeworkCheckInfo homeworkCheckInfo) {
		if (homeworkCheckInfo != null
				&& homeworkCheckInfo.getDetailDTO() != null
				&& homeworkCheckInfo.getDetailDTO().getTopicDetail() != null
				&& homeworkCheckInfo.getDetailDTO().getTopicDetail()
				.getSection() != null) {
			String sectionType = homeworkCheckInfo.getDetailDTO()
					.getTopicDetail().getSection().getCategoryCode();
			// Only the codes "01" and "03" count here, and "00" never does, so no question is both
			// single and multi choice.
			if (TextUtils.equals(sectionType, "01")
					|| TextUtils.equals(sectionType, "03")) {
				return true;
			}
		}
		return false;
	}

	public static int[] getStatistics(HomeworkCheckInfo homeworkCheckInfo) {
		int right = 0;
		int wrong = 0;
		// A null info and null statistics both give {0, 0}.
		if (homeworkCheckInfo != null) {
			if (homeworkCheckInfo.getTopicStatOfClassDTO() == null) {
				right = 0;
				wrong = 0;
			} else {
				right = homeworkCheckInfo.getTopicStatOfClassDTO()
						.getRightCountOfTopicPack();
				wrong = homeworkCheckInfo.getTopicStatOfClassDTO()
						.getWrongCountOfTopicPack();
			}
		}
		return new int[] { right, wrong };
	}

	/**
	 * 统计第 seqNo 小题中选择该选项与选择其他选项的人数
	 *
	 * @return { 选择该选项的人数, 选择其他选项的人数 }
	 */
	public static int[] getUsersAnswerNum(HomeworkCheckInfo homeworkCheckInfo,
			String optionId, int seqNo) {
		int[] nums = { 0, 0 };
		if (homeworkCheckInfo != null
				&& homeworkCheckInfo.getTopicStatOfClassDTO() != null) {
			List<List<OptionAnswerStat>> allOptionAnswerStatList = homeworkCheckInfo
					.getTopicStatOfClassDTO().getOptionAnswerStat();
			// seqNo picks one sub-question's option list; an index at or beyond the size leaves
			// the result at {0, 0}.
			if (allOptionAnswerStatList != null
					&& allOptionAnswerStatList.size() > 0
					&& seqNo < allOptionAnswerStatList.size()) {
				List<OptionAnswerStat> optionAnswerStats = allOptionAnswerStatList
						.get(seqNo);
				for (OptionAnswerStat optionAnswerStat : optionAnswerStats) {
					Option option = optionAnswerStat.getOption();
					List<String> users = optionAnswerStat.getUsers();
					// Entries that lack an option or a user list are skipped rather than counted.
					if (option != null && users != null) {
						// Example: options A, B and C chosen by 3, 2 and 5 users, with optionId
						// being A's id, give {3, 7}.
						if (TextUtils.equals(option.getId(), optionId)) {
							nums[0] = nums[0] + users.size();
						} else {
							nums[1] = nums[1] + users.size();
						}
					}
				}
			}
		}
		return nums;
	}
}
