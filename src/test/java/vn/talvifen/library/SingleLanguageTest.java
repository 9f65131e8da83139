/*
 * Launches a ChannelActivity subclass whose string resources declare a single language, opens the
 * login popup through XLUserPlugin, and checks that the button shows the English label.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;
import com.mitanix.sdk.plugin.XLUserPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleLanguageTest {
    /** The game as built with one language only, English. */
    public static class EnglishOnlyGame extends ChannelActivity {
        private Resources englishOnly;

        @Override
        public Resources getResources() {
            // Built on the first call and cached, so every later getResources returns the same
            // wrapper.
            if (englishOnly == null) {
                Resources base = super.getResources();
                // Shares the base's assets, display metrics and configuration, so every string
                // except the two below resolves as usual.
                englishOnly = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only getString is overridden; a lookup of these ids through another
                        // method gets the built value.
                        if (id == R.string.dzo_use_multi_language) return "false";
                        if (id == R.string.dzo_language_default_value_id) return "1";
                        return super.getString(id);
                    }
                };
            }
            return englishOnly;
        }
    }

    @Test
    public void aSingleLanguageBuildShowsItsDefaultLanguage() {
        TestHost.launch(EnglishOnlyGame.class);
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        XLUserPlugin.getInstance().login();
        DzoPopupLogin popup = DzoPopupLogin.getInstance();
        assertTrue(TestHost.waitFor(() -> popup.dialog != null && popup.dialog.isShowing(), 10000));
        assertEquals("Log in", popup.loginDzoButton.getText().toString());
    }
}
