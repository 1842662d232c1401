/*
 * Carries a grade and subject response and turns its raw string lists into filter items. Academic
 * years become sorted Year entries, and pipe-delimited user entries become ClassRole records.
 */
package com.iflytek.supervision.ui.main.model;

import com.iflytek.app.framework.model.enums.Role;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpEntity_GradeSubject {
	public String currDate;
	public List<SupervisionFilterItem.SupervisionGradeInfo> grade = new ArrayList<SupervisionFilterItem.SupervisionGradeInfo>();
	public List<String> userInfoList;
	public List<String> academicYearList;

	/**
	 * Returns null, not an empty list, when academicYearList is null or empty. Otherwise it sorts
	 * with Year.compareTo, which puts later year strings first.
	 */
	public List<SupervisionFilterItem.Year> toYear() {
		List<SupervisionFilterItem.Year> years = null;
		if(!CollectionUtils.isEmpty(academicYearList)){
			years = new ArrayList<SupervisionFilterItem.Year>();
			for (String acYear : academicYearList) {
				SupervisionFilterItem.Year year = new SupervisionFilterItem.Year(acYear);
				years.add(year);
			}
			Collections.sort(years);
		}
		return years;
	}
	public List<ClassRole> toRoles(){
		List<ClassRole> classRoles = new ArrayList<ClassRole>();
		if(!CollectionUtils.isEmpty(userInfoList)){
			for (String userInfo : userInfoList) {
				ClassRole classRole = new ClassRole();
				// segments: grade | ? | subject | role
				String[] userInfoSeg = userInfo.split("\\|");
				// Entries with fewer than four pipe-separated parts are skipped. For example,
				// "g1|x|math" gives three parts, and "g1|x|math|" does too, because split drops
				// trailing empty strings.
				if(userInfoSeg.length < 4)
					continue;
				String roleString = userInfoSeg[3];
				// The fourth part is compared with each Role's getRole(), both lower-cased. An
				// entry that matches no role adds nothing.
				for(Role role : Role.values()){
					if(StringUtils2.isEqual(roleString.toLowerCase(), role.getRole().toLowerCase())){
						classRole.gradeCode = userInfoSeg[0];
						classRole.subjectCode = userInfoSeg[2];
						classRole.role = role;
						classRoles.add(classRole);
						break;
					}
				}
			}
		}
		return classRoles;
	}

}
