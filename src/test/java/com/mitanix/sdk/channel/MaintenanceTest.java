package com.mitanix.sdk.channel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    @Test
    public void serverUnderMaintenanceShowsItsNoticeAndNoInitSuccess() {
        TestHost.server.setMaintenance("Bảo trì 08:00 - 10:00", false);
        TestHost.launch();

        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowMessage(dialog).contains("08:00 - 10:00"));
        // Null means no message with the init-success code reached UnityPlayer.messages.
        assertNull(TestHost.gameResult(XLCode.CODE_INIT_SUCCESS));
    }

    private static String shadowMessage(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
