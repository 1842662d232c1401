package com.iflytek.homework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerRule;

/** The homework, mark and correction tests' accounts, hosts and reply envelope. */
public final class HomeworkTests {

    /** The "result" of the login reply of a teacher of one primary class. */
    public static final String LOGIN = "{\"user\":{\"id\":\"u1\",\"name\":\"张老师\",\"token\":\"tk1\",\"roles\":[\"teacher\"],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\",\"school\":{\"schoolId\":\"s1\",\"schoolName\":\"一中\"}}},"
            + "\"classList\":[{\"id\":\"c1\",\"name\":\"1班\",\"clazzInfoType\":\"t02Teacher\",\"phase\":\"03\",\"gradeCode\":\"07\",\"gradeName\":\"七年级\","
            + "\"subjects\":[{\"code\":\"02\",\"name\":\"数学\"}]}],\"userRole\":\"teacher\"}";
    /** The "result" of the login reply of a virtual marker (role lkRater). */
    public static final String MARKER = "{\"user\":{\"id\":\"u1\",\"name\":\"阅卷员\",\"token\":\"tk1\",\"roles\":[],"
            + "\"userInfo\":{\"id\":\"u1\",\"loginName\":\"t001\"}},\"userRole\":\"lkRater\"}";

    public static final String HW = "app.homework.example/apphomework/teaapp/";
    public static final String MARKING = "app.marking.example/markingapp/marking/";
    public static final String EXAMS = "app.marking-service.example/markingapp/marking/";
    public static final String MHS = "homework-api.example/homework_middle_service/teaapp/";

    private HomeworkTests() {
    }

    /** Logs the teacher in through the shell's login screen; the main screen it opens starts the rest. */
    public static MainActivity login(ServerRule server) {
        return ShellLogin.logIn(server, LOGIN);
    }

    /** A reply of the homework middle service. */
    public static String middle(String result) {
        return "{\"code\":200,\"msg\":\"\",\"result\":" + result + "}";
    }

    /** Picks a time in the dialog the row opens, days after today, and confirms it. */
    public static void pickTime(Activity screen, int row, int days) {
        screen.findViewById(row).performClick();
        pickDate(days);
    }

    /** Taps the row showing the given label, as a user does, and picks a date. */
    public static void pickTime(Activity screen, String row, int days) {
        ShellLogin.tap(screen.getWindow().getDecorView(), row);
        pickDate(days);
    }

    private static void pickDate(int days) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = datePicker(dialog.getWindow().getDecorView());
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
