/*
 * Callback that receives either the parsed login result or a failure text.
 */
package com.iflytek.oauth.login2;

import com.iflytek.oauth.bean.LoginBean;

public interface LoginListener {
	
	void onSuccess(LoginBean loginBean);

	void onFailure(String msg);

}
