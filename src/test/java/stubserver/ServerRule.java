package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server on this machine (http on port 80, https on 443) with the test's own data folder. */
public class ServerRule extends ExternalResource {

    private static boolean started;
    private File data;

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("stub-data").toFile();
        if (!started) {
            StubServer.start(80, data);
            String keystore = System.getProperty("stubserver.keystore");
            if (keystore != null) {
                StubServer.startHttps(443, data, new File(keystore), "changeit");
            }
            started = true;
        }
        StubServer.setDataDir(data);
        StubServer.clear();
    }

    /** Closes the test's screens and clears what the app's statics keep, so that the next test class starts clean. */
    @Override
    protected void after() {
        com.iflytek.elpmobile.marktool.ShellLogin.closeAll();
        com.iflytek.app.framework.utils.OSUtils.tabletState = -1;
        com.iflytek.app.framework.model.GlobalVariables.setTeacherInfo(null);
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            java.lang.reflect.Field memoryCache = com.iflytek.app.framework.cache.CacheManager.class.getDeclaredField("instance");
            memoryCache.setAccessible(true);
            memoryCache.set(null, null);
            java.lang.reflect.Field basketCache = com.iflytek.homework.callback.BasketHelper.class.getDeclaredField("basketCache");
            basketCache.setAccessible(true);
            basketCache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers requests to http://HOST/PATH (given as "HOST/PATH") with the JSON. */
    public ServerRule reply(String hostAndPath, String json) {
        File file = new File(data, hostAndPath.replaceAll("^https?://", "").replaceAll("[/?]+$", "") + ".json");
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The last request whose path ends with the given part, or null. */
    public StubServer.Request request(String pathEnd) {
        List<StubServer.Request> all = StubServer.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.replaceAll("/+$", "").endsWith(pathEnd)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper, its clock moving on 50 ms a round, until the condition holds (replies come back from other threads), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s; requests: " + StubServer.requests());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
