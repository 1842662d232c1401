/*
 * Persists three global model objects (teacher info, login result and score detail) to app-private
 * files by Java serialization, and restores them into GlobalVariables. Each save reads the current
 * value from GlobalVariables and writes it under a fixed file name. Each restore reads that same
 * name back and casts it, leaving the global untouched when the read yields null. A save and its
 * restore must use the same name, and the stored class must stay serialization-compatible between
 * a write and a later read.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.model.MySocreDetail;
import com.iflytek.app.framework.model.TeacherInitInfo;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectStore{

    
    //保存教师信息
    public static void saveTeacherInfo() {
        TeacherInitInfo obj = GlobalVariables.getTeacherInfo();
        // A null teacher info is rejected by writeObjectToFile's guard, so any earlier file stays
        // as it was.
        writeObjectToFile(AppEngine2.getInstance().getContext(), obj, "teacher_info");
    }
    //恢复教师信息
    public static void restoreTeacherInfo() {
        Object obj = readObjectFromFile(AppEngine2.getInstance().getContext(),"teacher_info");
        if (obj != null) {
            // The cast throws ClassCastException if the file holds another type, and nothing here
            // catches it.
            TeacherInitInfo teacher = (TeacherInitInfo) obj;
            GlobalVariables.setTeacherInfo(teacher);
        }
    }
    
    //保存用户信息
    public static void saveLoginResult() {
        LoginResult userInfo = GlobalVariables.getLoginResult();
        writeObjectToFile(AppEngine2.getInstance().getContext(),userInfo, "user_info_ser");
    }
    
    //恢复用户信息
    public static void restoreLoginResult() {
        Object obj = readObjectFromFile(AppEngine2.getInstance().getContext(), "user_info_ser");
        if (obj != null) {
            LoginResult user = (LoginResult) obj;
            GlobalVariables.setLoginResult(user);
        }
    }
    
    //保存用户成绩详情
    public static void saveScoreDetail() {
        Context context = AppEngine2.getInstance().getContext();
        MySocreDetail mySocreDetail = GlobalVariables.getMySocreDetail();
        // Checks the context and the value here, although writeObjectToFile repeats these null
        // checks.
        if(context != null && mySocreDetail != null) {
            writeObjectToFile(context,mySocreDetail, "user_score_detail");
        }
    }

    //恢复用户成绩
    public static void restoreScoreDetail() {
        Object obj = readObjectFromFile(AppEngine2.getInstance().getContext(), "user_score_detail");
        if (obj != null) {
            MySocreDetail score = (MySocreDetail) obj;
            GlobalVariables.setMySocreDetail(score,false);
        }
    }

    /**
     * 将content对象写入指定文件
     *
     * @param content  可以序列化的对象
     * @return true写入成功
     */
    public static boolean writeObjectToFile(Context context,Object content, String filename) {
        boolean res = false;
        if (TextUtils.isEmpty(filename) || content == null || context == null)
            return res;

        FileOutputStream outStream = null;
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file with the same name rather than appending to
            // it.
            outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(outStream);
            out.writeObject(content);
            // Set only after writeObject returns, so any IOException before this point leaves the
            // result false.
            res = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream beneath it.
            FileUtils.closeQuietly(out);
        }

        return res;
    }

    /**
     * 从指定的文件读取对象
     */
    public static Object readObjectFromFile(Context context,String filename) {
        Object res = null;
        if (TextUtils.isEmpty(filename) || context == null)
            return res;

        FileInputStream inStream = null;
        ObjectInputStream in = null;
        try {
            inStream = context.openFileInput(filename);
            in = new ObjectInputStream(inStream);
            // Any failure, including a missing file or a class that no longer matches, is printed
            // and yields null, which the restore methods treat as "nothing saved".
            res = in.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
        }

        return res;
    }
    
    
    
    
}
