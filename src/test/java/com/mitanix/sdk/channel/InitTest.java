package com.mitanix.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.splashvideo.SplashVideo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talvifen.library.DzoSDK;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void launchInitsWithTheServersManifestAndRemovesTheSplash() {
        ChannelActivity activity = TestHost.launch().get();

        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        DzoSDK sdk = DzoSDK.GetInstance();
        assertTrue(sdk.isMaintenancePassed);
        assertTrue(sdk.isManifestLoaded);
        assertEquals(TestHost.server.url() + "/SDK/Pages/register.html", sdk.manifestInfo.url_register);
        assertTrue(TestHost.server.paths.stream().anyMatch(p -> p.endsWith("asset/maintenance")));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(TestHost.waitFor(() -> !hasSplash(decor), 5000));

        // A second start of the game does not init the SDK again.
        int messages = UnityPlayer.messages.size();
        TestHost.launch();
        // A condition that never holds just turns the main looper for the full 1.5 s, giving a
        // second init time to post messages if it were going to.
        TestHost.waitFor(() -> false, 1500);
        assertEquals(messages, UnityPlayer.messages.size());
    }

    private static boolean hasSplash(ViewGroup group) {
        // Only direct children of the decor view are checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SplashVideo) return true;
        }
        return false;
    }
}
