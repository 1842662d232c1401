/*
 * Home screen that shows the logged-in teacher's avatar, name, school and phone number, plus a
 * grid of their classes. All of it is read once from the global login result when the activity is
 * created. onCreateActivity inflates the layout and calls initViews, which finds the views before
 * loading the user info, which in turn fills the class grid. The remaining lifecycle hooks do
 * nothing, and onMessage handles no messages.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.widget.CCircleImageView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.ClassInfo;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.model.User;
import com.iflytek.elpmobile.marktool.ui.base.BaseActivity;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;

import java.util.ArrayList;

/**
 * 主界面
 */
public class HomeActivity extends BaseActivity {

    private static String className = "main.HomeActivity";

    private TextView usernameView;
    private TextView schoolView;
    private TextView telephoneView;
    private GridView classGridView;
    private CCircleImageView headImage;
    /**
     * Starts empty and is replaced by the login result's own list object in loadClassList; the
     * adapter reads this field on every call, so it sees whichever list is currently assigned.
     */
    private ArrayList<ClassInfo> classList = new ArrayList<>();

    private ClassListAdapter adapter;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.home_fragment);
        initViews();
    }

    private void initViews() {
        usernameView = (TextView)findViewById(R.id.txt_username);
        schoolView = (TextView)findViewById(R.id.txt_school);
        telephoneView = (TextView)findViewById(R.id.txt_telephone);
        classGridView = (GridView)findViewById(R.id.class_gridview);
        headImage = (CCircleImageView)findViewById(R.id.head_image);

        loadUserInfo();
    }

    /**
     * 加载老师信息
     */
    private void loadUserInfo(){
        // With no login result nothing is shown: the text views keep their layout defaults and the
        // grid gets no adapter.
        if(GlobalVariables.getLoginResult() == null) {
            return;
        }

        User user = GlobalVariables.getLoginResult().getUser();
        // The avatar is only requested when its address is non-empty; otherwise the head image
        // keeps what the layout sets. The bg_head_login drawable is passed to the options builder
        // for this request.
        if (!StringUtils.isEmpty(user.getUserInfo().getAvatar())){
            c_2 options = new c_2.a()
                    .d(R.drawable.bg_head_login)
                    .c(R.drawable.bg_head_login)
                    .d();
            d_2.a().a(user.getUserInfo().getAvatar(),headImage,options);
        }
        usernameView.setText(user.getName());
        // The school line is only filled when a school object is present; a missing school leaves
        // the text unchanged.
        if (user.getUserInfo().getSchool() != null){
            schoolView.setText(user.getUserInfo().getSchool().getSchoolName());
        }
        telephoneView.setText(user.getUserInfo().getMobile());

        loadClassList();
    }

    private void loadClassList(){
        // The adapter is created only when the class list exists, so a null list leaves the grid
        // empty.
        if (GlobalVariables.getLoginResult().getClassList() != null){
            classList = GlobalVariables.getLoginResult().getClassList();
            adapter = new ClassListAdapter();
            classGridView.setAdapter(adapter);
        }
    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * 班级列表适配器
     */
    private class ClassListAdapter extends BaseAdapter  {
        private ViewHolder holder;

        @Override
        public int getCount() {
            return classList.size();
        }

        @Override
        public Object getItem(int position) {
            return getClassInfo(position);
        }

        public ClassInfo getClassInfo(int position){
            return classList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when none is recycled; its holder is stored as the
            // view's tag, so a reused view gets its TextView back without another lookup.
            if(convertView == null){
                holder=new ViewHolder();
                convertView = View.inflate(getBaseContext(),R.layout.layout_class_view,null);
                holder.classNameView = (TextView)convertView.findViewById(R.id.txt_class_name);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }

            // bindClassName writes through the holder field assigned just above, so it must run
            // after the holder is set for this convertView.
            bindClassName(position);

            return convertView;
        }

        private void bindClassName(int position){
            ClassInfo classInfo = getClassInfo(position);
            holder.classNameView.setText(classInfo.getName());
        }
    }

    private class ViewHolder {
        public TextView classNameView;
    }

}
