package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogUploadTest {
    @Test
    public void aCrashLogIsSentAtTheNextStartAndLeavesTheDeviceOnlyAfterTheServerTookIt() throws Exception {
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        File crashLog = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("/"), "LogCrash.dat");

        // The game crashes: the SDK's handler keeps a report on the device and ends the process.
        TestHost.withoutExit(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        String kept = Files.readString(crashLog.toPath());
        assertTrue(kept.length() > 0);

        // At the next start the server refuses it: it stays on the device.
        TestHost.server.setLogsRefused(true);
        restart();
        assertTrue(TestHost.waitFor(() -> TestHost.server.paths.stream().anyMatch(p -> p.endsWith("TrackingApp/LogsDetail")), 15000));
        assertTrue(TestHost.waitFor(() -> !DzoSDK.GetInstance().isSendingLogCrash, 5000));
        assertEquals(kept, Files.readString(crashLog.toPath()));

        // At the next start the server takes it: it arrives, then leaves the device.
        TestHost.server.setLogsRefused(false);
        restart();
        assertTrue(TestHost.waitFor(() -> TestHost.server.logs.stream().anyMatch(l -> l.startsWith("[Crash] java.lang.IllegalStateException: boom")), 15000));
        assertTrue(TestHost.waitFor(() -> crashLog.length() == 0, 5000));
    }

    /** A new process: a new SDK instance, the game launched again and its init done. */
    private static void restart() {
        DzoSDK.instance = null;
        int from = UnityPlayer.messages.size();
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, from, 15000));
    }
}
