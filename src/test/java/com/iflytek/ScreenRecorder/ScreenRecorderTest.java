/*
 * Runs a Robolectric test that binds a fake recorder service under the recorder app's component
 * name. It starts recording through the ScreenRecorder singleton and checks that the start
 * parameters reach the service. It then checks that the listener hears exactly start, recording
 * and complete, in that order, after two start calls and a direct finish-receiver call.
 */
package com.iflytek.ScreenRecorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.ScreenRecorder.service.IRecordeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {

    /** The recorder app's service, as it answers over AIDL. */
    static class RecorderApp extends IRecordeService.Stub {
        /**
         * Holds the Bundle from the last start call. bRecording reports true as soon as any start
         * has arrived.
         */
        Bundle started;

        public long getCurrentTime() {
            return 0;
        }

        public void start(Bundle params) {
            started = params;
        }

        public void stop(Bundle params) {
        }

        public void pause(Bundle params) {
        }

        public boolean bRecording() {
            return started != null;
        }
    }

    @Test
    public void recordingStartsInTheRecorderAppAndItsEndIsHeard() {
        Application app = RuntimeEnvironment.getApplication();
        RecorderApp recorder = new RecorderApp();
        // After this, a bindService call for that component connects to this in-process stub.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.iflytek.ScreenRecorder",
                "com.iflytek.ScreenRecorder.service.ScreenRecorderService"), recorder);
        final List<String> heard = new ArrayList<>();
        ScreenRecorder.IRecordListener listener = new ScreenRecorder.IRecordListener() {
            public void onStartRecord() {
                heard.add("start");
            }

            public void onCompleteRecord() {
                heard.add("complete");
            }

            public void onRecording() {
                heard.add("recording");
            }
        };
        // The singleton outlives the test, so the listener is removed again before the assertion,
        // keeping later tests in this JVM from feeding it.
        ScreenRecorder.getInstance().addListener(listener);
        Bundle params = new Bundle();
        params.putString("name", "lesson1");
        ScreenRecorder.getInstance().startRecord(app, params);
        // Idling the main looper lets the bind's connection callback run, which is what carries
        // the start call to the stub before the assertion reads started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lesson1", recorder.started.getString("name"));

        // The second start is made while the stub already reports that it is recording.
        ScreenRecorder.getInstance().startRecord(app, params);
        // The receiver is called directly with an intent holding a path extra, so no broadcast has
        // to be delivered.
        new ScreenRecorder.RecordFinishReceiver().onReceive(app, new Intent().putExtra("path", "/sdcard/r.mp4"));
        ScreenRecorder.getInstance().removeListener(listener);
        // The whole event sequence is compared as one string, so any extra, missing or reordered
        // callback fails the test.
        assertEquals("[start, recording, complete]", heard.toString());
    }
}
