// Stand-in for Play Asset Delivery's manager: only packs a test has set exist; fetching one writes it under files/assetpacks.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetPackManager {
    /** AssetPackErrorCode values reported in a FAILED state. */
    static final int PACK_UNAVAILABLE = -2, INTERNAL_ERROR = -100;
    private static final Map<String, Map<String, byte[]>> testPacks = new HashMap<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();

    AssetPackManager(Context context) {
        this.context = context;
    }

    /** Test-only: make a pack available for download, with its asset files by name (null removes it). */
    public static void setTestPack(String packName, Map<String, byte[]> files) {
        testPacks.put(packName, files);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        listeners.add(listener);
    }

    public AssetPackLocation getPackLocation(String packName) {
        File dir = assetsDir(packName);
        return dir.isDirectory() ? new AssetPackLocation(dir.getPath()) : null;
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        // Answers from the test packs and the local files only, not from Play's servers.
        return Tasks.forResult(states(packNames, false));
    }

    /** Reports PENDING, DOWNLOADING, TRANSFERRING and COMPLETED (or FAILED) for each pack to the listeners, on the main thread. */
    public Task<AssetPackStates> fetch(List<String> packNames) {
        for (String name : packNames) {
            Map<String, byte[]> files = testPacks.get(name);
            if (files == null) {
                post(new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0, 0));
                continue;
            }
            long size = size(files);
            post(new AssetPackState(name, AssetPackStatus.PENDING, 0, 0, size, 0));
            post(new AssetPackState(name, AssetPackStatus.DOWNLOADING, 0, size, size, 0));
            post(new AssetPackState(name, AssetPackStatus.TRANSFERRING, 0, size, size, 0));
            // Unlike Play, nothing downloads in the background. The files are written on the main
            // thread right after the TRANSFERRING update, and COMPLETED comes only once they are
            // on disk.
            mainHandler.post(() -> {
                try {
                    write(name, files);
                    notifyListeners(new AssetPackState(name, AssetPackStatus.COMPLETED, 0, size, size, 100));
                } catch (IOException e) {
                    notifyListeners(new AssetPackState(name, AssetPackStatus.FAILED, INTERNAL_ERROR, size, size, 0));
                }
            });
        }
        return Tasks.forResult(states(packNames, true));
    }

    private AssetPackStates states(List<String> packNames, boolean fetching) {
        Map<String, AssetPackState> states = new HashMap<>();
        for (String name : packNames) {
            Map<String, byte[]> files = testPacks.get(name);
            if (files == null) {
                states.put(name, new AssetPackState(name, AssetPackStatus.FAILED, PACK_UNAVAILABLE, 0, 0, 0));
            } else if (getPackLocation(name) != null) {
                states.put(name, new AssetPackState(name, AssetPackStatus.COMPLETED, 0, size(files), size(files), 100));
            } else {
                states.put(name, new AssetPackState(name, fetching ? AssetPackStatus.PENDING : AssetPackStatus.NOT_INSTALLED, 0, 0, size(files), 0));
            }
        }
        return new AssetPackStates(states);
    }

    private File assetsDir(String packName) {
        return new File(context.getFilesDir(), "assetpacks/" + packName + "/assets");
    }

    private void write(String packName, Map<String, byte[]> files) throws IOException {
        File dir = assetsDir(packName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, file.getKey()))) {
                out.write(file.getValue());
            }
        }
    }

    private static long size(Map<String, byte[]> files) {
        long size = 0;
        for (byte[] bytes : files.values()) {
            size += bytes.length;
        }
        return size;
    }

    private void post(AssetPackState state) {
        mainHandler.post(() -> notifyListeners(state));
    }

    private void notifyListeners(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(state);
        }
    }
}
