/*
 * Caches textbook selection data as rows of one generic custom-data table: press lists per phase
 * and subject, book lists per press, and catalogs per book. It then tells a ShowCacheListener
 * whether to show a cached value or fetch a fresh one. Each load method resets its expiry flag and
 * calls the matching query. That query reads the first matching row, sets the flag if the row is
 * more than a day old, and parses the content. The save methods upsert the same rows after a
 * fetch.
 */
package com.iflytek.homework.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.elpmobile.marktool.cache.CustomCacheType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Phase;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.api.ServiceLocator;
import com.iflytek.homework.cache.HomeCacheType;
import com.iflytek.homework.cache.HomeDaoSession;
import com.iflytek.homework.cache.cachedao.CustomData;
import com.iflytek.homework.cache.cachedao.CustomDataDao;
import com.iflytek.homework.model.BookInfo;
import com.iflytek.homework.model.PressInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 教材选择及目录缓存
 */
public class CatalogCacheHelper {
	/**
	 * The set callbacks receive cached data to show, and the update callbacks ask the caller to
	 * fetch fresh data. setPress and updatePress carry a starting selection.
	 */
	public interface ShowCacheListener {
		/**
		 * 显示出版社列表缓存
		 * 
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 * @param pressList 出版社列表
		 * @param currentPressCode 当前选择的出版社
		 * @param currentBookCode 当前选择的教材版本
		 */
		void setPressList(String phaseCode, String subjectCode, List<PressInfo> pressList, String currentPressCode, String currentBookCode);

		/**
		 * 显示教材版本列表缓存
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 * @param pressCode 出版社编码
		 * @param bookList 教材版本列表
		 * @param currentBookCode 教材版本编码
		 */
		void setBookList(String phaseCode, String subjectCode, String pressCode, List<BookInfo> bookList, String currentBookCode);

		/**
		 * 显示目录缓存
		 * @param bookCode 教材版本编码
		 * @param catalog 目录
		 */
		void setCataLog(String bookCode, String catalog);

		/**
		 * 更新出版社列表
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 */
		void updatePressList(String phaseCode, String subjectCode);

		/**
		 * 更新教材版本列表
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 * @param pressCode 出版社编码
		 */
		void updateBookList(String phaseCode, String subjectCode, String pressCode);

		/**
		 * 更新目录
		 * @param bookCode 教材版本编码
		 */
		void updateCatalog(String bookCode);

		/**
		 * 初始设置当前学段、学科、出版社、教材版本
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 * @param pressCode 出版社编码
		 * @param bookCode 教材版本编码
		 */
		void setPress(String phaseCode, String subjectCode, String pressCode, String bookCode);

		/**
		 * 更新当前学段、学科、出版社、教材版本
		 * @param phaseCode 学段编码
		 * @param subjectCode 学科编码
		 * @param pressCode 出版社编码
		 * @param bookCode 教材版本编码
		 */
		void updatePress(String phaseCode, String subjectCode, String pressCode, String bookCode);
	}

	/**
	 * Raw where-clauses for queryRaw. Placeholders are filled in the order each clause lists its
	 * columns, so callers must pass arguments in that order.
	 */
	private static final String WHERE_DESC1_DESC2;
	private static final String WHERE_TYPE;
	private static final String WHERE_TYPE_DESCRIPTIONS;

	static {
		StringBuilder builder = new StringBuilder();

		// Yields "where <CustomId>=? and <Description1>=? and <Description2>=?", which finds a
		// press-list row by phase and subject.
		builder.append("where")
			   .append(" ")
			   .append(CustomDataDao.Properties.CustomId.columnName)
			   .append("=?")
			   .append(" ")
			   .append("and")
			   .append(" ")
			   .append(CustomDataDao.Properties.Description1.columnName)
			   .append("=?")
			   .append(" ")
			   .append("and")
			   .append(" ")
			   .append(CustomDataDao.Properties.Description2.columnName)
			   .append("=?");
		WHERE_DESC1_DESC2 = builder.toString();
		// The builder is reused, so it is cleared after each toString to keep earlier text out of
		// the next clause.
		builder.delete(0, builder.length());

		// Finds a catalog row by the book code stored in Type.
		builder.append("where")
				.append(" ")
				.append(CustomDataDao.Properties.CustomId.columnName)
				.append("=?")
				.append(" ")
				.append("and")
				.append(" ")
				.append(CustomDataDao.Properties.Type.columnName)
				.append("=?");
		WHERE_TYPE = builder.toString();
		builder.delete(0, builder.length());

		// Finds a book-list row by the press code in Type plus phase and subject, the same columns
		// savePress fills.
		builder.append("where")
				.append(" ")
				.append(CustomDataDao.Properties.CustomId.columnName)
				.append("=?")
				.append(" ")
				.append("and")
				.append(" ")
				.append(CustomDataDao.Properties.Type.columnName)
				.append("=?")
				.append(" ")
				.append("and")
				.append(" ")
				.append(CustomDataDao.Properties.Description1.columnName)
				.append("=?")
				.append(" ")
				.append("and")
				.append(" ")
				.append(CustomDataDao.Properties.Description2.columnName)
				.append("=?");
		WHERE_TYPE_DESCRIPTIONS = builder.toString();
	}

	/**
	 * 86,400,000 ms. isExpired compares strictly, so a row exactly one day old still counts as
	 * fresh.
	 */
	private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;

	private CustomDataDao dao;

	private ShowCacheListener listener;

	/**
	 * Written as a side effect of the query methods and read by the load method right after. Each
	 * load resets its flag first, so a missing row cannot leave a true value from an earlier call.
	 */
	private boolean pressListExpired;
	private boolean bookListExpired;
	private boolean catalogExpired;

	public CatalogCacheHelper() {
		dao = null;

		listener = null;

		pressListExpired = false;
		bookListExpired = false;
		catalogExpired = false;

		dao = ((HomeDaoSession) ServiceLocator.getInstance().getDaoSession()).getCustomDataDao();
	}

	/**
	 * Must be set before loadDefaultPress or any load method, since they call the listener
	 * directly.
	 */
	public void setListener(ShowCacheListener listener) {
		this.listener = listener;
	}

	/**
	 * With taskFlag false, the default comes from the teacher's class data, and updatePress runs
	 * only when both codes were found. With taskFlag true, it comes from saved preferences,
	 * falling back to the codes for "高中" and "语文". Press and book are passed as null.
	 */
	private void showDefaultPress(boolean taskFlag) {
		if (!taskFlag) {
			String[] phaseAndSubject = getDefaultPhaseAndSubject();
			if (phaseAndSubject != null && phaseAndSubject.length == 2 && !TextUtils.isEmpty(phaseAndSubject[0]) && !TextUtils.isEmpty(phaseAndSubject[1])) {
				listener.updatePress(phaseAndSubject[0], phaseAndSubject[1], null, null);
			}
		} else {
			String phaseCode = SharedPrefsUtils.getString2("key_default_section", PhaseAndSubjectConstants.getPhaseCode("高中"));
			String subjectCode = SharedPrefsUtils.getString2("key_default_subject", PhaseAndSubjectConstants.getSubjectCode("语文"));
			listener.updatePress(phaseCode, subjectCode, null, null);
		}
	}

	public void loadDefaultPress(boolean taskFlag) {
		showDefaultPress(taskFlag);
	}

	/**
	 * Shows the cached list only if it is non-empty and under a day old. A missing, empty or
	 * expired entry asks the listener to fetch instead. pressCode and bookCode pass through as the
	 * current selection.
	 */
	public void loadPressList(String phaseCode, String subjectCode, String pressCode, String bookCode) {
		pressListExpired = false;
		List<PressInfo> pressList = queryPressList(phaseCode, subjectCode);
		if (!isListEmpty(pressList) && !pressListExpired) {
			listener.setPressList(phaseCode, subjectCode, pressList, pressCode, bookCode);
		} else {
			listener.updatePressList(phaseCode, subjectCode);
		}
	}

	/**
	 * If any of the three codes is empty, the query is skipped and returns null, so the listener
	 * is asked to update.
	 */
	public void loadBookList(String phaseCode, String subjectCode, String pressCode, String bookCode) {
		bookListExpired = false;
		List<BookInfo> bookList = queryBookList(phaseCode, subjectCode, pressCode);
		if (!isListEmpty(bookList) && !bookListExpired) {
			listener.setBookList(phaseCode, subjectCode, pressCode, bookList, bookCode);
		} else {
			listener.updateBookList(phaseCode, subjectCode, pressCode);
		}
	}

	public void loadCatalog(String bookCode) {
		catalogExpired = false;
		String catalog = queryCatalog(bookCode);
		if (!TextUtils.isEmpty(catalog) && !catalogExpired) {
			listener.setCataLog(bookCode, catalog);
		} else {
			listener.updateCatalog(bookCode);
		}
	}

	/**
	 * Uses only the first matching row. With no row, the flag is left as the caller reset it and
	 * null is returned.
	 */
	private List<PressInfo> queryPressList(String phaseCode, String subjectCode) {
		List<PressInfo> pressList = null;

		List<CustomData> list;

		list = dao.queryRaw(WHERE_DESC1_DESC2, CustomCacheType.PressList.toString(), phaseCode, subjectCode);
		if (list != null && !list.isEmpty()) {
			CustomData customData = list.get(0);
			pressListExpired = isExpired(customData.getCreateTime());
			pressList = JSON.parseArray(customData.getContent(), PressInfo.class);
		}

		return pressList;
	}

	private List<BookInfo> queryBookList(String phaseCode, String subjectCode, String pressCode) {
		List<BookInfo> bookList = null;
		List<CustomData> list;

		if (!TextUtils.isEmpty(pressCode) && !TextUtils.isEmpty(phaseCode) && !TextUtils.isEmpty(subjectCode)) {
			list = dao.queryRaw(WHERE_TYPE_DESCRIPTIONS, CustomCacheType.Press.toString(), pressCode, phaseCode, subjectCode);
			if (list != null && !list.isEmpty()) {
				CustomData customData = list.get(0);
				bookListExpired = isExpired(customData.getCreateTime());
				bookList = JSON.parseArray(customData.getContent(), BookInfo.class);
			}
		}

		return bookList;
	}

	/**
	 * Public, so it may be called on its own, but it still writes catalogExpired as a side effect.
	 */
	public String queryCatalog(String bookCode) {
		String catalog = null;
		List<CustomData> list;

		if (!TextUtils.isEmpty(bookCode)) {
			list = dao.queryRaw(WHERE_TYPE, CustomCacheType.Book.toString(), bookCode);
			if (list != null && !list.isEmpty()) {
				CustomData customData = list.get(0);
				catalog = customData.getContent();
				catalogExpired = isExpired(customData.getCreateTime());
			}
		}

		return catalog;
	}

	/**
	 * Upserts the row. If a row for the same phase and subject exists, its id is copied so update
	 * overwrites it instead of adding a duplicate. Empty content is ignored, so it never replaces
	 * a cached list.
	 */
	public void savePressList(String content, String phaseCode, String subjectCode) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
			return;
		}

		CustomData customData = new CustomData();
		customData.setCustomId(CustomCacheType.PressList.toString());
		customData.setType(CustomCacheType.PressList.toString());
		customData.setContent(content);
		customData.setCreateTime(System.currentTimeMillis());
		customData.setDescription1(phaseCode);
		customData.setDescription2(subjectCode);

		List<CustomData> list = dao.queryRaw(WHERE_DESC1_DESC2, CustomCacheType.PressList.toString(), phaseCode, subjectCode);
		if (isListEmpty(list)) {
			dao.insert(customData);
		} else {
			customData.setId(list.get(0).getId());
			dao.update(customData);
		}
	}

	/**
	 * Description3 stores the press name, which no query here reads.
	 */
	public void savePress(PressInfo press, String phaseCode, String subjectCode, String content) {
		if (press == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(phaseCode) || TextUtils.isEmpty(subjectCode)) {
			return;
		}
		
		CustomData customData = new CustomData();
		customData.setCustomId(CustomCacheType.Press.toString());
		customData.setType(press.getCode());
		customData.setCreateTime(System.currentTimeMillis());
		customData.setDescription1(phaseCode);
		customData.setDescription2(subjectCode);
		customData.setDescription3(press.getName());
		customData.setContent(content);

		List<CustomData> list = dao.queryRaw(WHERE_TYPE_DESCRIPTIONS, CustomCacheType.Press.toString(), press.getCode(), phaseCode, subjectCode);
		if (isListEmpty(list)) {
			dao.insert(customData);
		} else {
			customData.setId(list.get(0).getId());
			dao.update(customData);
		}
	}

	/**
	 * Keyed by book code alone, so one book's catalog is shared across phases and subjects.
	 */
	public void saveBook(BookInfo book, String content) {
		if (book == null || TextUtils.isEmpty(content)) {
			return;
		}
		
		CustomData customData = new CustomData();
		customData.setCustomId(CustomCacheType.Book.toString());
		customData.setType(book.getCode());
		customData.setCreateTime(System.currentTimeMillis());
		customData.setDescription1(book.getName());
		customData.setContent(content);

		List<CustomData> list = dao.queryRaw(WHERE_TYPE, CustomCacheType.Book.toString(), book.getCode());
		if (isListEmpty(list)) {
			dao.insert(customData);
		} else {
			customData.setId(list.get(0).getId());
			dao.update(customData);
		}
	}

	/**
	 * Saves one string of five fields joined by "|": the phase, subject, press and book codes,
	 * then the current time in milliseconds. Only phase and subject codes are checked for
	 * emptiness.
	 */
	public void saveSelection(Phase phase, Subject subject, PressInfo press, BookInfo book) {
		if (phase == null || subject == null || press == null || book == null || TextUtils.isEmpty(phase.getCode()) || TextUtils.isEmpty(subject.getCode())) {
			return;
		}

		StringBuilder builder = new StringBuilder();

		builder.append(phase.getCode())
			   .append("|")
			   .append(subject.getCode());

		builder.append("|")
			   .append(press.getCode())
			   .append("|")
			   .append(book.getCode());

		builder.append("|")
			   .append(String.valueOf(System.currentTimeMillis()));

		HomeCacheType type = new HomeCacheType.Builder()
				.setType(HomeCacheType.stringType, "Catalog");

		ServiceLocator.getInstance().getTopicManager().save(builder.toString(), type);
	}

	/**
	 * Returns two entries, either of which may be null. The teacher's first subject-class entry is
	 * used first, with its first class's phase. Otherwise, a non-subject-leader with classes gets
	 * the first class's phase and a subject picked from the class list.
	 */
	public static String[] getDefaultPhaseAndSubject() {
		TeacherInitInfo teacher = GlobalVariables.getTeacherInfo();
		String phase = null;
		String subject = null;

		List<ClassInfo> classList = GlobalVariables.getTeacherClassList();
		if(teacher != null && teacher.getTeaSubjectClazz() != null && teacher.getTeaSubjectClazz().size() > 0) {
			subject = teacher.getTeaSubjectClazz().get(0).getSubject().getCode();
			phase = teacher.getTeaSubjectClazz().get(0).getClazzs().get(0).getGrade().getPhase().getCode();
		} else if (!isListEmpty(classList) && !GlobalVariables.isSubjectLeader()) {
			phase = classList.get(0).getPhase();
			// 高中学段只取目录支持的学科
			if (TextUtils.equals("05", phase)) {
				Context context = AppEngine2.getInstance().getContext();
				List<String> seniorSubjects = new ArrayList<String>();
				// The allowed senior subject names come from a resource array, and codes are
				// compared to them by name.
				seniorSubjects.addAll(Arrays.asList(context.getResources().getStringArray(R.array.catalog_senior_subjects)));
				for (ClassInfo classInfo : classList) {
					List<Subject> subjectList = classInfo.getSubjects();
					if (isListEmpty(subjectList)) {
						continue;
					}
					for (Subject temp : subjectList) {
						// Each subject is kept only if its name is in the allowed list, otherwise
						// it is reset to null. After the loop, subject is an allowed code or null,
						// and a null moves the search to the next class.
						subject = temp.getCode();
						String name = PhaseAndSubjectConstants.getSubjectName(subject);
						if (seniorSubjects.indexOf(name) >= 0) {
							break;
						} else {
							subject = null;
						}
					}
					if (!TextUtils.isEmpty(subject)) {
						break;
					}
				}
			} else {
				// Takes the first subject of the first class that has any subjects.
				for (ClassInfo classInfo : classList) {
					List<Subject> subjectList = classInfo.getSubjects();
					if (isListEmpty(subjectList)) {
						continue;
					}
					subject = subjectList.get(0).getCode();
					break;
				}
			}
		} else if (GlobalVariables.isSubjectLeader() && teacher != null && teacher.getTeaSubjectClazz() != null && teacher.getTeaSubjectClazz().size() > 0) {
			subject = teacher.getTeaSubjectClazz().get(0).getSubject().getCode();
			phase = teacher.getTeaSubjectClazz().get(0).getClazzs().get(0).getGrade().getPhase().getCode();
		}

		return new String[] { phase, subject };
	}

	/**
	 * Applies the same both-non-empty test that showDefaultPress uses before calling updatePress.
	 */
	public static boolean hasDefaultPhaseAndSubject() {
		String[] phaseAndSubject = getDefaultPhaseAndSubject();
		return (phaseAndSubject != null && phaseAndSubject.length == 2 && !TextUtils.isEmpty(phaseAndSubject[0]) && !TextUtils.isEmpty(phaseAndSubject[1]));
	}

	public static boolean isListEmpty(List<?> list) {
		return (list == null || list.isEmpty());
	}

	/**
	 * Example: a row created 25 hours ago gives 90,000,000 > 86,400,000 and is expired, while one
	 * from 23 hours ago gives 82,800,000 and is used.
	 */
	public static boolean isExpired(long time) {
		return (System.currentTimeMillis() - time) > ONE_DAY_MILLIS;
	}
}
