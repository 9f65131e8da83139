package com.mitanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.mitanix.sdk.channel.ChannelActivity;
import com.unity3d.player.UnityPlayer;

import dzo.standin.DzoServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (not part of the test suite, its name does not end in Test):
 * mvn -q test -Dtest=LaunchMain -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the SDK server's stand-in, points the SDK at it, launches ChannelActivity as Android launches a
 * launcher activity and prints what reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        DzoServerStandIn server = DzoServerStandIn.start();
        System.setProperty("dzo.server.url", server.url());
        System.out.println("Server stand-in at " + server.url());
        // The device's identity, which a real device has and Robolectric leaves empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a9d8e7b6a41");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(ChannelActivity.class, launcher).setup();
        // Background work (network replies, worker threads) posts back to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("Reached the game (" + UnityPlayer.messages.size() + "):");
        for (UnityPlayer.Message message : UnityPlayer.messages) {
            System.out.println("  " + message);
        }
        server.stop();
    }
}
