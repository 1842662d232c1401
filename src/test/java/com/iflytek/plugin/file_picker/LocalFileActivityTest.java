/*
 * Checks the local file picker from end to end. Files are written to Robolectric's external
 * storage, a plain host starts the picker for a result, and the picker is then built from exactly
 * that intent. Its first fragment lists the files, and the wait expects two rows from the three
 * files written. Selecting the first row and confirming must finish the picker with RESULT_OK and
 * a serialized list holding only that file.
 */
package com.iflytek.plugin.file_picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.ShellLogin;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.plugin.file_picker.model.LocalFileModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void documentsOnTheDeviceAreListedAndThePickedOneReturned() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Files are placed both in a subfolder and at the root of external storage.
        new File(root, "docs").mkdirs();
        Files.write(new File(root, "docs/plan.docx").toPath(), "word".getBytes());
        Files.write(new File(root, "docs/notes.txt").toPath(), "text".getBytes());
        Files.write(new File(root, "score.pdf").toPath(), "pdf".getBytes());

        Activity host = ShellLogin.start(Activity.class, null);
        // Starts the picker for a result with an empty list; 7 must come back as the request code
        // on the next line.
        LocalFileActivity.startMultiSelect(host, new ArrayList<LocalFileModel>(), 2, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // Building the picker from the captured intent gives it the same extras a real start
        // would.
        LocalFileActivity picker = ShellLogin.start(LocalFileActivity.class, started.intent);

        Fragment all = picker.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView list = all.getView().findViewById(R.id.recycler_view);
        // The file list fills after background work, so the wait idles the looper 20 ms per pass
        // until two rows show.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == 2;
        });
        // The name is read from the row before selecting it, so the final check does not depend on
        // the order of the listing.
        String picked = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        list.getChildAt(0).findViewById(R.id.ll_main).performClick();
        picker.findViewById(R.id.tv_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The selection comes back as a Serializable extra, so the cast to List is unchecked.
        @SuppressWarnings("unchecked")
        List<LocalFileModel> selected = (List<LocalFileModel>) result.getSerializableExtra(LocalFileActivity.KEY_SELECTED_LIST);
        assertEquals(1, selected.size());
        assertEquals(picked, selected.get(0).getName());
    }
}
