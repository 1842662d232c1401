/*
 * Network model for the virtual marker screen. querySchoolList fetches the teacher info, parses
 * the JSON into a VirtualMakerInfo, caches it in mVirtualMakerInfo for the presenter to read, and
 * then reports to the listener. commitUserSet sends the name and school id and reports success or
 * failure. Each callback checks that the listener is not null first.
 */
package com.iflytek.mark.ui.virtual;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mark.manager.ModuleManager;
import com.iflytek.mark.ui.virtual.model.SchoolItemInfo;
import com.iflytek.mark.ui.virtual.model.VirtualMakerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VirtualModel implements VirtualContract.IVirtualViewModel {

    VirtualModel.VirtualModelListener mListener;

    /**
     * Null until the first query succeeds; the presenter reads it through getVirtualMakerInfo.
     */
    VirtualMakerInfo mVirtualMakerInfo;

    public VirtualMakerInfo getVirtualMakerInfo() {
        return mVirtualMakerInfo;
    }

    public VirtualModel(VirtualModel.VirtualModelListener modelListener) {

        mListener = modelListener;
    }

    @Override
    public void querySchoolList() {
        ModuleManager.getInstance().getNetworkManager()
                .getVirtualTeacherInfo(new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        // The parsed value is cached before the listener is told, so the listener
                        // can already read it through getVirtualMakerInfo.
                        VirtualMakerInfo virtualMakeInfo = analysisVirtualMakerInfo(data);
                        mVirtualMakerInfo = virtualMakeInfo;
                        if (mListener != null) {
                            mListener.onSuccessReqSchoolList(virtualMakeInfo);
                        }
                    }

                    @Override
                    public void onFailed(int errorNo, String errorMsg) {
                        if (mListener != null) {
                            mListener.onFailureReqSchoolList(errorNo, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void commitUserSet(String teacherName, String schoolId) {
        ModuleManager.getInstance().getNetworkManager()
                .bindVirtualTeacherInfo(teacherName, schoolId, new BaseResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mListener != null) {
                            mListener.onSuccessCommitUserSet();
                        }
                    }

                    @Override
                    public void onFailed(int errorNo, String errorMsg) {
                        if (mListener != null) {
                            mListener.onFailureCommitUserSet(errorNo, errorMsg);
                        }
                    }
                });
    }

    /**
     * Reads the string form of data as a JSON object with userName, schoolId and a schoolList
     * array of objects with id and name; optString gives "" for a missing key. It never returns
     * null: any exception is caught and printed, and the fields set up to that point are kept. For
     * example, a valid object without schoolList keeps userName and schoolId, but the list stays
     * unset because jSchools is null.
     */
    final VirtualMakerInfo analysisVirtualMakerInfo(Object data) {

        VirtualMakerInfo makerInfo = new VirtualMakerInfo();
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            makerInfo.setUserName(jsonObject.optString("userName"));
            makerInfo.setSchoolId(jsonObject.optString("schoolId"));
            JSONArray jSchools = jsonObject.optJSONArray("schoolList");
            ArrayList<SchoolItemInfo> schoolList = new ArrayList<>();
            for (int i = 0; i < jSchools.length(); i++) {
                JSONObject schoolOb = jSchools.optJSONObject(i);
                SchoolItemInfo school = new SchoolItemInfo();
                school.setId(schoolOb.optString("id"));
                school.setName(schoolOb.optString("name"));
                schoolList.add(school);
            }
            makerInfo.setSchoolList(schoolList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return makerInfo;
    }

    /**
     * The presenter implements this to turn network results into view updates.
     */
    public interface VirtualModelListener {
        void onSuccessReqSchoolList(VirtualMakerInfo schoolList);
        void onFailureReqSchoolList(int errorNo, String errorMsg);
        void onSuccessCommitUserSet();
        void onFailureCommitUserSet(int errorNo, String errorMsg);
    }
}
