/*
 * Runs the whole app in one Robolectric test with native graphics. The stub server is started
 * first, with HTTPS added only when a keystore property is set. The launcher activity named in the
 * manifest is built next, and then login and the main screen are driven through ShellLogin. Each
 * screen goes through show, which prints its visible texts and draws its decor view into a PNG.
 */
package com.iflytek.elpmobile.marktool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * Starts the program: the stand-in server on stubs/server/data, the Application and launcher activity from the
 * manifest, then the login with the sample account; prints what each screen shows and saves it as target/screens/*.png.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void run() throws Exception {
        File data = new File("stubs/server/data");
        StubServer.start(80, data);
        // HTTPS on port 443 is served only when the stubserver.keystore system property names a
        // keystore file.
        if (System.getProperty("stubserver.keystore") != null) {
            StubServer.startHttps(443, data, new File(System.getProperty("stubserver.keystore")), "changeit");
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // The launcher comes from the package's launch intent, so the run follows whichever
        // activity the manifest marks as its launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launcher is built directly rather than through ShellLogin.start, so
        // ShellLogin.closeAll does not track it.
        show("1-splash", Robolectric.buildActivity(launcher, launch).setup().get());

        LoginActivity login = ShellLogin.start(LoginActivity.class, null);
        show("2-login", login);
        ShellLogin.submit(login, ShellLogin.ACCOUNT, ShellLogin.PASSWORD);
        // Waits for the login to ask for the main screen, and fails if it asks for another
        // activity.
        MainActivity main = ShellLogin.startNext(MainActivity.class);
        // Waits until no network call is running and the main looper is idle, so the screenshot
        // shows the loaded data.
        ShellLogin.settle();
        show("3-main-home", main);
        View tabs = main.findViewById(R.id.main_tabwidget);
        for (String tab : new String[]{"论坛", "我"}) {
            // texts ends every label with |, so a tab counts only when a shown label ends in its
            // name; a tab that is not shown is skipped, where tap would fail.
            if (ShellLogin.texts(tabs).contains(tab + "|")) {
                ShellLogin.tap(tabs, tab);
                ShellLogin.settle();
                show(tab.equals("我") ? "5-main-me" : "4-main-forum", main);
            }
        }
        StubServer.stop();
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // ShellLogin.texts lays the window out first, at 1920x1200 when the program takes this for
        // a tablet.
        System.out.println("== " + name + " (" + activity.getClass().getName() + (activity.isFinishing() ? ", closed" : "")
                + "): " + ShellLogin.texts(root));
        // The bitmap is always 1080x1920, so anything a tablet layout puts outside it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so areas the views leave transparent come out white in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
