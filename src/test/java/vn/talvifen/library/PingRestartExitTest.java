/*
 * Checks the test server's two ping commands after a guest login. With status 102 the game shows
 * the server's notice, drops its login token and starts ChannelActivity again without killing the
 * process. With status 101, set before a second launch and login, it shows the notice and the
 * process is killed. Each step polls through TestHost.waitFor with a 15-second limit.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PingRestartExitTest {
    @Test
    public void theServersRestartAndExitCommandsShowTheirNoticeThenEndTheApp() {
        TestHost.server.setPingCommand(102, "0|0|Khởi động lại để cập nhật", null);
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        assertNotNull(TestHost.loginAsGuest());

        // Restart: the notice, then the SDK forgets the login and the game is started anew.
        assertTrue(TestHost.waitFor(() -> notice("Khởi động lại để cập nhật"), 15000));
        Intent[] restarted = new Intent[1];
        // The lambda stores each intent it takes in the one-element array, so the assertion below
        // can read the restart intent; getNextStartedActivity removes what it returns.
        TestHost.withoutExit(() -> TestHost.waitFor(() -> (restarted[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 15000));
        assertEquals(ChannelActivity.class.getName(), restarted[0].getComponent().getClassName());
        assertEquals("", DzoSDK.GetInstance().GetDzoToken());
        // The restart must not kill the process; the exit case below checks the opposite.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Exit, on the ping of the next login: the notice, then the process ends.
        TestHost.server.setPingCommand(101, "0|0|Ứng dụng sẽ đóng", null);
        TestHost.launch();
        assertNotNull(TestHost.loginAsGuest());
        assertTrue(TestHost.waitFor(() -> notice("Ứng dụng sẽ đóng"), 15000));
        TestHost.withoutExit(() -> TestHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 15000));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * True only while the latest dialog exists, is showing and has exactly this message;
     * contentEquals compares characters, so any CharSequence message matches.
     */
    private static boolean notice(String text) {
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && text.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
