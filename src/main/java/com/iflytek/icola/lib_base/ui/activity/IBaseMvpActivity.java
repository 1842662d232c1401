/*
 * Interface that adds nothing beyond the IBaseActivity hooks it extends.
 */
package com.iflytek.icola.lib_base.ui.activity;

public interface IBaseMvpActivity extends IBaseActivity {
}
