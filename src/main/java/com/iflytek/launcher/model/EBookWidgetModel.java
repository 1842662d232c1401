/*
 * Holds the serializable state of one e-book widget entry as plain get/set pairs: book code,
 * resource id, local path, thumbnail URL, last page, account, password, user id, extension, name
 * and create time. Each setter only stores its argument, with no validation and no defensive copy,
 * so callers share whatever objects they pass.
 */
package com.iflytek.launcher.model;

import java.io.Serializable;

public class EBookWidgetModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable as long as later
	 * field changes stay compatible.
	 */
	private static final long serialVersionUID = 69906L;

	public String getBookCode() {
		return mBookCode;
	}

	public void setBookCode(String bookCode) {
		this.mBookCode = bookCode;
	}

	public String getResId() {
		return mResId;
	}

	public void setResId(String resId) {
		this.mResId = resId;
	}

	public String getLocalPath() {
		return mLocalPath;
	}

	public void setLocalPath(String localPath) {
		this.mLocalPath = localPath;
	}

	public String getThumbUrl() {
		return mThumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.mThumbUrl = thumbUrl;
	}

	public int getLastPage() {
		return mlastPage;
	}

	public void setLastPage(int lastPage) {
		this.mlastPage = lastPage;
	}

	public String getAccount() {
		return mAccount;
	}

	public void setAccount(String account) {
		this.mAccount = account;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassWord(String passWord) {
		this.mPassword = passWord;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getExtension() {
		return mExtension;
	}

	public void setExtension(String extension) {
		this.mExtension = extension;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	/**
	 * Unset String fields stay null, and callers get null back from the matching getter.
	 */
	private String mAccount;

	private String mPassword;

	private String mBookCode;

	private String mResId;

	private String mLocalPath;

	private String mThumbUrl;

	private String mUserId;

	private String mExtension;

	private String mName;

	private String mCreateTime;

	/**
	 * An int defaults to 0, so an entry whose last page was never set reads as page 0.
	 */
	private int mlastPage;

}
