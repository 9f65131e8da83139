package vn.talvifen.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WrittenLogUploadTest {
    @Test
    public void theSdksWrittenLogLeavesTheDeviceOnlyAfterTheServerTookIt() {
        TestHost.server.permissions += ",send_log_debug_sdk";
        TestHost.server.setLogsRefused(true);
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        assertNotNull(TestHost.loginAsGuest());
        DzoSDK.GetInstance().SetStartInGame(); // the game is in: the SDK starts its log workers

        // The server refuses the first batch: the lines stay on the device.
        assertTrue(TestHost.waitFor(() -> TestHost.server.paths.stream().anyMatch(p -> p.endsWith("TrackingApp/LogsDetail")), 20000));
        String oldest = onDevice().get(0);
        TestHost.waitFor(() -> false, 1500);
        assertTrue(onDevice().contains(oldest));

        // The server takes them: they arrive, then leave the device.
        TestHost.server.setLogsRefused(false);
        assertTrue(TestHost.waitFor(() -> TestHost.server.logs.contains(oldest), 15000));
        assertTrue(TestHost.waitFor(() -> !onDevice().contains(oldest), 5000));
        assertTrue(oldest.startsWith("[DzoSDK] [Debug] "));
    }

    /** The SDK's written log lines still on the device, decrypted. */
    private static List<String> onDevice() {
        List<String> lines = new ArrayList<>();
        for (Object d : DzoSDK.GetInstance().sdkLogData.listDetail.toArray())
            if (d != null) lines.add(Encryptor.DecryptString(DzoSDK.GetInstance().GetSecrectKey(), ((DzoGlobalClass.LogDetail) d).content));
        return lines;
    }
}
