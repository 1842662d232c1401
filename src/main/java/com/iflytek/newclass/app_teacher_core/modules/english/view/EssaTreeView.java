/*
 * Callback interface for a screen that browses a tree of ESSAListTree nodes along with teaching
 * books. It receives tree data, flat node lists, the book list and the selected book, plus one
 * error callback per kind of operation.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

import java.util.ArrayList;

public interface EssaTreeView extends IAddPresenterView {

    /**
     * Delivers the root tree, the father tree whose children were loaded, and those children in one
     * call.
     */
    void showTreeData(ESSAListTree rootListTree, ESSAListTree fatherListTree, ArrayList<ESSAListTree> arrayList);
    /**
     * Takes a flat list without root or father context, unlike showTreeData.
     */
    void showTreeList(ArrayList<ESSAListTree> arrayList);
    void showTeachingBook(TeachingMaterialBookResponse resultData);
    void showSelectedBook(SelectedTeachingMaterialBookResponse resultData);
    /**
     * The four error callbacks each name a separate operation (load, save, delete, submit), so the
     * view can react to each one differently.
     */
    void onLoadError(ApiException error);
    void onSaveError(ApiException error);
    void onDeleteError(ApiException error);
    void onSubmitError(ApiException error);
}
