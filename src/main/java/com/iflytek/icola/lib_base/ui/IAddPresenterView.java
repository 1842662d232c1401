/*
 * View contract that also lets presenters register themselves with the view that hosts them.
 */
package com.iflytek.icola.lib_base.ui;

import com.iflytek.icola.lib_base.presenter.BasePresenter;

public interface IAddPresenterView extends IBaseView {

    void addPresenter(BasePresenter presenter);
}
