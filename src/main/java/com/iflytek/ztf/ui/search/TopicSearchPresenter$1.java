package com.iflytek.ztf.ui.search;

/**
 * Model listener bound to the presenter. It drops responses that arrive after the view has
 * detached.
 */
class TopicSearchPresenter$1 implements TopicSearchModel.TopicSearchModelListener {

    final TopicSearchPresenter presenter;

    TopicSearchPresenter$1(TopicSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReqKnowledgeSuccess(String jsonResult) {
        // A response arriving after the screen is gone is ignored, so getView() is never called
        // without a view.
        if (!presenter.isViewAttached()) {
            return;
        }
        // Parses first, then shows the tree from the same JSON.
        presenter.parseKnowledgeList(jsonResult, true);
        presenter.showKnowledgeTree(jsonResult);
    }

    @Override
    public void onRequestDataFailure(int errorCode, String message) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().showError(errorCode, message);
    }
}
