/*
 * Opens the weak-point detail list for a tapped row, passing the weakness id, the homework id and
 * the phase and subject codes.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.iflytek.newclass.app_teacher_core.modules.promote_weak.WeakPointListActivity;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

class WeakPointItemClickListener implements RecyclerArrayAdapter.OnItemClickListener {

    final WeakPointFragment fragment;

    WeakPointItemClickListener(WeakPointFragment fragment) {
        this.fragment = fragment;
    }

    //主页面列表item点击
    @Override
    public void onItemClick(int position) {
        GetWeakListResponse.ResultBean.WeaknessSolidifyListBean listBean =
                (GetWeakListResponse.ResultBean.WeaknessSolidifyListBean) fragment.adapter.getItem(position);
        String phase = "";
        // A missing phase or subject is sent as an empty code instead of null.
        if (listBean.getPhase() != null) {
            phase = listBean.getPhase().getCode();
        }
        String subject = "";
        if (listBean.getSubject() != null) {
            subject = listBean.getSubject().getCode();
        }
        WeakPointListActivity.start(fragment.getActivity(), listBean.getWeaknessId(), listBean.getHwId(), phase, subject);
    }
}
