package com.mitanix.sdk.channel;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConnectErrorTest {
    @Test
    public void unreachableServerShowsTheConnectErrorAndItsRetryTriesAgain() {
        TestHost.server.stop();
        TestHost.launch();

        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The maintenance check is the first request, so its failure is the code shown.
        assertTrue(String.valueOf(Shadows.shadowOf(dialog).getMessage()).contains("(mã 1)"));
        assertNull(TestHost.gameResult(XLCode.CODE_INIT_SUCCESS));

        // Try again connects again, and fails again while the server stays away.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, 20000));
    }
}
