/*
 * Covers two SDK views that sit over the game. One test gives the asset pack manager a pack named
 * levels holding a two-file zip, starts a fast-follow fetch, and checks the popup's progress
 * texts, the unzipped files and the zip at the pack's location. The other test creates
 * TestForUnreal's view and checks that its image shows in the current activity's window.
 */
package vn.talvifen.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.assetpacks.AssetPackManager;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;
import com.mitanix.sdk.channel.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import vn.talvifen.library.UI.DzoPopupPAD;

@RunWith(RobolectricTestRunner.class)
public class AssetPackAndIconTest {
    @Test
    public void aFastFollowPackIsFetchedWithItsProgressShownAndUnzippedWhereTheGameSaid() throws Exception {
        ChannelActivity activity = TestHost.launch().get();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        AssetPackManager.setTestPack("levels", Map.of("levels.zip", zip("map1.txt", "forest", "map2.txt", "desert")));
        // The export folder sits under the activity's files directory, so the unzipped files are
        // read back with plain file APIs.
        File export = new File(activity.getFilesDir(), "game/levels");

        DzoPAD pad = DzoPAD.GetInstance();
        pad.Init(activity);
        pad.InitFastFollow(new String[]{"levels"}, export.getPath(), 2, true);
        DzoPopupPAD popup = DzoPopupPAD.GetInstance();
        // Checking unzipText for null first keeps the wait from failing before the popup has built
        // its views.
        assertTrue(TestHost.waitFor(() -> popup.unzipText != null && "100%".equals(popup.unzipText.getText().toString()), 15000));
        assertTrue(popup.dialog.isShowing());
        assertEquals("100%", popup.downloadTopText.getText().toString());
        assertEquals("forest", Files.readString(new File(export, "map1.txt").toPath()));
        assertEquals("desert", Files.readString(new File(export, "map2.txt").toPath()));
        assertTrue(new File(pad.getPackLocationPath("levels", "levels.zip")).isFile());
    }

    @Test
    public void theUnrealTestViewShowsItsIconOverTheGame() {
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        TestForUnreal view = new TestForUnreal();
        view.CreateView();
        TestHost.waitFor(() -> view.imageView != null && view.imageView.isShown(), 2000);
        assertTrue(view.imageView.isShown());
        // A root view equal to the activity's decor view shows the image was added to that window,
        // not to a separate one.
        assertSame(DzoSDK.currentActivity.getWindow().getDecorView(), view.imageView.getRootView());
        assertNotNull(view.imageView.getDrawable());
    }

    /**
     * Arguments come in name and text pairs; each pair becomes one zip entry with the text written
     * in UTF-8.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The bytes are read only after the try block has closed the stream, which is when the
        // zip's central directory is written.
        return bytes.toByteArray();
    }
}
