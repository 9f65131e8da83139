/*
 * Extracts zipped content delivered with Play Asset Delivery into a target folder. Install-time
 * archives are read from the app's own assets, and fast-follow packs are fetched through
 * AssetPackManager and extracted once they are on the device. Each archive is unpacked on its own
 * background thread while a popup shows progress, and a flag file tied to versionCode records that
 * the job finished. Init must run first: it fills packageName, versionCode, assetManager, the
 * command queue and the log file name, then starts a polling thread. Requests that arrive while
 * modeDownload is not None are queued and replayed by that thread once resetState returns the mode
 * to None.
 */
package vn.talvifen.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import vn.talvifen.library.UI.DzoPopupPAD;

/**
 * Singleton reached through GetInstance. Its public fields are shared between the UI thread, Play
 * callbacks, the command thread and one extraction thread per archive.
 */
@SuppressWarnings("ALL")
public class DzoPAD {

    /**
     * Created on the first GetInstance call and reused afterwards.
     */
    public static DzoPAD instance;

    /**
     * Request code sent with the storage permission request in requestStoragePermission.
     */
    public final int permissionRequestCode = 111;
    /**
     * 102400 bytes (100 KiB), the copy buffer used for each zip entry.
     */
    public static final int BUFFER_SIZE = 1024 * 100;
    public static final int UNUSED_REQUEST_CODE = 5192;

    /**
     * Number of fast-follow packs known to be on the device. registerFastFollow seeds it with the
     * count already present, and each COMPLETED update adds one. It is passed to the popup with
     * fastFollowCount.
     */
    public int downloadedCount;
    /**
     * Number of packs in the current fast-follow job. processedCount is compared with it to decide
     * when the job ends.
     */
    public int fastFollowCount;
    /**
     * Number of install-time archives in the current job, used as the end threshold for
     * processedCount.
     */
    public int installTimeCount;
    public String packageName;
    public int versionCode;
    /**
     * Extraction folder for fast-follow packs. InitFastFollow sets it, and checkAndUnzip and
     * unzipFastFollowAll read it later.
     */
    public String locationExport;
    public String[] fastFollowAssets;
    public String[] installTimeAssets;
    /**
     * Last pack state returned by fetchPackState.
     */
    public AssetPackState packState;

    /**
     * When true, extraction pauses 100 ms between entries and the app is not restarted at the end.
     * When false, the pause is 1 ms and the app restarts after a successful job.
     */
    public boolean allowPlayOnDownload;

    /**
     * Download size taken from a pack reported as WAITING_FOR_WIFI. A value above zero triggers
     * another registerFastFollow.
     */
    public long totalBytes;
    /**
     * Accumulated error text with one message per line. It is loaded from logFileName in Init and
     * written back in full after every AddLogError.
     */
    public String logError;
    public String logFileName;
    public AssetManager assetManager;
    public AssetPackManager packManager;
    /**
     * Day stamp in dd_MM_yyyy form, so each calendar day gets its own log file.
     */
    public String dateStamp;
    /**
     * Expected number of entries, used as the denominator for unzip progress.
     */
    public int totalFile;
    /**
     * Counts every entry read, including .DS_Store and rejected entries, across all archives and
     * threads.
     */
    public int extractedCount;
    /**
     * Volatile because the command thread polls it from another thread. None means idle, and it is
     * the only state in which new requests run at once instead of being queued.
     */
    public volatile ModeDownload modeDownload = ModeDownload.None;
    public static final String ASSETS_DIR = "assets";

    /**
     * Set only after Init completes without an exception. InitFastFollow, InitInstallTime and
     * startCommandThread refuse to work until it is true.
     */
    public boolean initialized;

    /**
     * Stops startCommandThread from starting a second polling thread.
     */
    public boolean commandThreadStarted;
    public Thread commandThread;
    /**
     * Synchronized list of deferred requests. New items are added at the end, and the command
     * thread takes them from index 0.
     */
    public List<CommandDownload> listCommands;

    /**
     * Registered with packManager in registerFastFollow. It acts only while modeDownload is
     * FastFollow, and ignores and logs updates at any other time.
     */
    public AssetPackStateUpdateListener stateListener = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(AssetPackState state) {

            LogClass.d(DzoSDK.TAG, "onStateUpdate: " + state.status());

            // Updates can still arrive after resetState has moved the mode on, so they are dropped
            // here rather than driving extraction.
            if (modeDownload != ModeDownload.FastFollow) {
                String msg = "assetPackStateUpdateListener_FastFollow failed: modeDownload != ModeDownload.FastFollow: " + modeDownload;
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                    } else {
                        ShowToast("DzoPAD | " + msg);
                    }
                    AddLogError(msg);
                }
                return;
            }

            // Only DOWNLOADING and COMPLETED change progress or state. The other statuses are
            // logged, and modeDownload stays FastFollow.
            switch (state.status()) {
                case AssetPackStatus.PENDING:

                    LogClass.d(DzoSDK.TAG, "assetPackStateUpdateListener_FastFollow | Pending");
                    break;
                case AssetPackStatus.DOWNLOADING:

                    long downloaded = state.bytesDownloaded();
                    long totalSize = state.totalBytesToDownload();
                    // Scales to per-mille for the popup. For example, 25 MB downloaded of 100 MB
                    // gives 250.0, which is logged as "250.00" and passed on as 250.
                    double percent = 1000.0 * downloaded / totalSize;

                    LogClass.d(DzoSDK.TAG, "assetPackStateUpdateListener_FastFollow | DOWNLOADING => PercentDone [" + state.name() + "]=" + String.format("%.2f", percent));
                    // The popup receives the per-mille value, the byte counts and how many packs
                    // of the job are already on the device.
                    DzoPopupPAD.GetInstance().UpdateProgressDownload((int) percent, downloaded, totalSize, downloadedCount, fastFollowCount);
                    break;
                case AssetPackStatus.TRANSFERRING:
                    // Holds the transfer progress percentage, despite its name. It is only logged.
                    long totalBytesToDownload = state.transferProgressPercentage();

                    LogClass.d(DzoSDK.TAG, "assetPackStateUpdateListener_FastFollow | TRANSFERRING.. " + totalBytesToDownload);

                    break;
                case AssetPackStatus.COMPLETED:
                    LogClass.d(DzoSDK.TAG, "assetPackStateUpdateListener_FastFollow | COMPLETED download [" + state.name() + "]");
                    //Download done
                    //Tang count ++ va kiem tra xem da download hoan thanh chua thi unzip cai nay lun
                    downloadedCount++;
                    // checkAndUnzip looks up the finished pack's location and extracts its zip
                    // into locationExport.
                    checkAndUnzip(state.name());
                    break;
                // FAILED, CANCELED, WAITING_FOR_WIFI, UNKNOWN and NOT_INSTALLED only log. None of
                // them resets the mode, so queued requests keep waiting.
                case AssetPackStatus.FAILED:
                    if (DzoSDK.currentActivity != null) {
                        String msg = "assetPackStateUpdateListener_FastFollow | AssetPackStatus.FAILED | ex: " + state.errorCode();
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                        }
                        AddLogError(msg);
                    }
                    break;
                case AssetPackStatus.CANCELED:
                    if (DzoSDK.currentActivity != null) {
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "DzoPAD | assetPackStateUpdateListener_FastFollow | AssetPackStatus.FAILED)");
                        }
                        AddLogError("assetPackStateUpdateListener_FastFollow | AssetPackStatus.FAILED)");
                    }
                    break;
                case AssetPackStatus.WAITING_FOR_WIFI:
                    if (DzoSDK.currentActivity != null) {
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "DzoPAD | assetPackStateUpdateListener_FastFollow | AssetPackStatus.WAITING_FOR_WIFI)");
                        }
                        AddLogError("assetPackStateUpdateListener_FastFollow | AssetPackStatus.WAITING_FOR_WIFI)");
                    }
                    break;
                case AssetPackStatus.UNKNOWN:
                    if (DzoSDK.currentActivity != null) {
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "DzoPAD | assetPackStateUpdateListener_FastFollow | AssetPackStatus.UNKNOWN)");
                        }
                        AddLogError("assetPackStateUpdateListener_FastFollow | AssetPackStatus.UNKNOWN)");
                    }
                    break;

                case AssetPackStatus.NOT_INSTALLED:
                    if (DzoSDK.currentActivity != null) {
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "DzoPAD | assetPackStateUpdateListener_FastFollow | AssetPackStatus.NOT_INSTALLED)");
                        }
                        AddLogError("assetPackStateUpdateListener_FastFollow | AssetPackStatus.NOT_INSTALLED)");
                    }
                    break;
            }
        }
    };

    /**
     * None means idle. The command thread dispatches only InstallTime and FastFollow requests.
     */
    public enum ModeDownload {
        None,
        InstallTime,
        FastFollow,
        Demand
    }

    /**
     * Lazy singleton accessor. The instance is created on the first call.
     */
    public static DzoPAD GetInstance() {
        if (instance == null) {
            instance = new DzoPAD();
        }
        return instance;
    }

    /**
     * Holds the arguments of a request made while another job was running, so the command thread
     * can replay the same call later. As a non-static inner class, each instance is tied to the
     * DzoPAD that created it.
     */
    public class CommandDownload {
        public ModeDownload modeDownload;
        public String[] assets;
        public String locationExport;
        public int totalfile;
        public boolean allowPlayOnDownload;
    }

    //Ghi log error
    public void AddLogError(String msg) {
        // The first message starts from an empty string, and later ones are joined with a newline.
        // The whole text is then saved again.
        if (!Utilities.IsEmpty(logError)) {
            logError += "\n";
        } else {
            logError = "";
        }
        logError += msg;
        SaveLogError();
    }

    // public method
    @SuppressLint("StaticFieldLeak")
    //Init logic chinh
    public void Init(Activity context) {
        try {
            LogClass.d(DzoSDK.TAG, "DzoPAD | Start Init");

            // Creates the SDK with the given activity when no current activity exists yet. Later
            // steps read DzoSDK.currentActivity, not the context argument.
            if (DzoSDK.currentActivity == null) {
                DzoSDK.GetInstance().Create(context);
            }

            //Khoi tao PopupPAD
            DzoPopupPAD.GetInstance().Init(context);

            // Package name and version code feed getFlagPath, so both must be set before any
            // extraction runs.
            this.packageName = DzoSDK.GetInstance().GetPackageName();
            this.versionCode = DzoSDK.GetInstance().GetVersionCode();
            // install-time archives are opened through this AssetManager in unzipFromAssets.
            this.assetManager = DzoSDK.currentActivity.getAssets();

            //Khoi tao danh sach command
            listCommands = Collections.synchronizedList(new ArrayList<CommandDownload>());

            // Day-month-year stamp used in the log file name.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("dd_MM_yyyy");
            this.dateStamp = format.format(new Date());
            // The log file name is the SDK log key, the day stamp and ".dat", so messages from the
            // same day share one file.
            this.logFileName = DzoSDK.KEY_LOG_PAD_ERROR + "_" + this.dateStamp + ".dat";
            // The read is posted to the UI thread. When Init itself runs on the UI thread,
            // logError is filled only after Init returns.
            this.LoadLogError();

            // Must be set before startCommandThread, which returns early while initialized is
            // false.
            initialized = true;

            //Khoi tao thread run comand
            startCommandThread();

            LogClass.d(DzoSDK.TAG, "DzoPAD | Init Finished");
        } catch (Exception ex) {
            // Errors are logged only when an activity exists. A toast is used instead of the SDK
            // log while the SDK is not initialized.
            if (DzoSDK.currentActivity != null) {
                String msg = "Init DzoPAD Failed: " + ex;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                } else {
                    ShowToast("DzoPAD | Init DzoPAD Failed");
                }
                AddLogError(msg);
            }
        }
    }

    /**
     * Starts a fast-follow job, or queues it when a job is already running. It needs Init first, a
     * non-empty pack list and an internet connection. On success it records the job state, shows
     * the popup and hands off to registerFastFollow, which either extracts packs already on the
     * device or fetches the missing ones.
     */
    public void InitFastFollow(String[] fastFollowAssets, String locationExport, int totalFile, boolean allowPlayOnDownload) {
        if (!initialized) {
            if (DzoSDK.currentActivity != null) {
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitFastFollow failed: !isInitialized");
                } else {
                    ShowToast("DzoPAD | InitFastFollow failed: !isInitialized");
                }
                AddLogError("InitFastFollow failed: !isInitialized");
            }
            return;
        }

        // Busy: the arguments are stored and replayed by the command thread once the mode returns
        // to None.
        if (modeDownload != ModeDownload.None) {
            CommandDownload commandDownload = new CommandDownload();
            commandDownload.modeDownload = ModeDownload.FastFollow;
            commandDownload.assets = fastFollowAssets;
            commandDownload.locationExport = locationExport;
            commandDownload.totalfile = totalFile;
            commandDownload.allowPlayOnDownload = allowPlayOnDownload;
            listCommands.add(commandDownload);
            return;
        }

        try {
            LogClass.d(DzoSDK.TAG, "DzoPAD | InitFastFollow | locationExport:" + locationExport + "| totalfile:" + totalFile + " | allowPlayOnDownload: " + allowPlayOnDownload);

            // An empty or null list is rejected before any state changes, so the mode stays None.
            if (fastFollowAssets == null || fastFollowAssets.length == 0) {
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitFastFollow failed: fastFollowAsset is Null");
                    } else {
                        ShowToast("DzoPAD | InitFastFollow failed: fastFollowAsset is Null");
                    }
                    AddLogError("InitFastFollow failed: fastFollowAsset is Null");
                }
                return;
            }

            // Without a connection nothing is recorded, and the request is only logged. It is not
            // queued.
            boolean hasInternet = Utilities.IsInternetConnected(DzoSDK.currentActivity);
            if (hasInternet) {
                // Job state is set before registerFastFollow, which reads fastFollowAssets and
                // fastFollowCount. downloadedCount restarts at 0 for the new job.
                this.modeDownload = ModeDownload.FastFollow;
                this.fastFollowAssets = fastFollowAssets;
                this.allowPlayOnDownload = allowPlayOnDownload;
                this.locationExport = locationExport;
                this.totalFile = totalFile;
                this.downloadedCount = 0;
                this.fastFollowCount = fastFollowAssets.length;

                // The AssetPackManager is created once and reused by later jobs.
                if (this.packManager == null) {
                    this.packManager = AssetPackManagerFactory.getInstance(DzoSDK.currentActivity);
                }

                LogClass.d(DzoSDK.TAG, "Init FastFollow");
                //Hien thi popup ket qua
                DzoPopupPAD.GetInstance().Show();

                registerFastFollow();
            } else {
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitFastFollow failed: Unable to connect to the internet");
                    } else {
                        ShowToast("DzoPAD | InitFastFollow failed: Unable to connect to the internet");
                    }
                    AddLogError("InitFastFollow failed: Unable to connect to the internet");
                }
            }
        } catch (Exception ex) {
            // On an exception only the mode and the play flag are cleared. The counts and asset
            // list keep their values until the next resetState.
            this.modeDownload = ModeDownload.None;
            this.allowPlayOnDownload = false;
            if (DzoSDK.currentActivity != null) {
                String msg = "InitFastFollow failed: " + ex;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                } else {
                    ShowToast("DzoPAD | InitFastFollow Error [0]");
                }
                AddLogError(msg);
            }
        }
    }

    /**
     * Starts an install-time job, or queues it when another job is running. Each named archive is
     * opened from the app's assets as name plus ".zip" and extracted to locationExport.
     * allowPlayOnDownload is always false here, so a successful job ends with an app restart.
     */
    public void InitInstallTime(String[] installTimeAssets, String locationExport, int totalFile) {
        if (!initialized) {
            if (DzoSDK.currentActivity != null) {
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitInstallTime failed: !isInitialized");
                } else {
                    ShowToast("DzoPAD | InitInstallTime failed: !isInitialized");
                }
                AddLogError("InitInstallTime failed: !isInitialized");
            }
            return;
        }

        // Busy: the request is queued with allowPlayOnDownload false and replayed later.
        if (modeDownload != ModeDownload.None) {
            CommandDownload commandDownload = new CommandDownload();
            commandDownload.modeDownload = ModeDownload.InstallTime;
            commandDownload.assets = installTimeAssets;
            commandDownload.locationExport = locationExport;
            commandDownload.totalfile = totalFile;
            commandDownload.allowPlayOnDownload = false;
            listCommands.add(commandDownload);
            return;
        }

        try {
            if (installTimeAssets == null || installTimeAssets.length == 0) {
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitInstallTime failed: installTimeAsset is Null");
                    } else {
                        ShowToast("DzoPAD | InitInstallTime failed: installTimeAsset is Null");
                    }
                    AddLogError("InitInstallTime failed: installTimeAsset is Null");
                }
                return;
            }

            this.allowPlayOnDownload = false;
            LogClass.d(DzoSDK.TAG, "InitInstallTime | location: " + locationExport + " | totalfile: " + totalFile);

            // requestStoragePermission returns true whenever an activity exists, even right after
            // it asks for permission. Extraction therefore goes ahead without waiting for the
            // user's answer.
            boolean st = requestStoragePermission();
            if (st) {
                this.modeDownload = ModeDownload.InstallTime;
                this.installTimeAssets = installTimeAssets;
                this.totalFile = totalFile;
                // Set before any extraction starts, because the extraction threads compare
                // processedCount with this count.
                this.installTimeCount = installTimeAssets.length;

                LogClass.d(DzoSDK.TAG, "initInstallTime load file");

                LogClass.d(DzoSDK.TAG, "init Intalltime");
                //Hien thi popup ket qua
                DzoPopupPAD.GetInstance().Show();

                // Analytics screen-view event marking the start of install-time extraction.
                DzoSDK.GetInstance().TrackEventGame_ScreenView(DzoSDK.currentActivity, "PAD_Start_InstallTime");
                // Each call starts its own extraction thread, so the archives unpack concurrently.
                // For example, ["a","b"] opens a.zip and b.zip.
                for (int i = 0; i < this.installTimeCount; i++) {
                    String filename = this.installTimeAssets[i] + ".zip";
                    this.unzipFromAssets(filename, locationExport);
                }
            } else {
                // With no activity the job ends here, and resetState returns the mode to None.
                resetState();
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | InitInstallTime failed: Permission is not granted");
                    } else {
                        ShowToast("DzoPAD | InitInstallTime failed: Permission is not granted");
                    }
                    AddLogError("InitInstallTime failed: Permission is not granted");
                }
            }
        } catch (Exception ex) {
            // Any exception clears the whole job state so the command thread can move on.
            resetState();
            if (DzoSDK.currentActivity != null) {
                String msg = "InitInstallTime failed: " + ex;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                } else {
                    ShowToast("DzoPAD | InitInstallTime Error [0]");
                }
                AddLogError(msg);
            }
        }
    }

    //Load Error
    public void LoadLogError() {
        // Nothing is loaded without a current activity, and logError keeps its value.
        if (DzoSDK.currentActivity == null) {
            return;
        }

        Activity activity = DzoSDK.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read errors are swallowed, so logError keeps whatever it held.
                    logError = Utilities.ReadFromFile(DzoSDK.currentActivity, logFileName);
                } catch (Exception ex) {

                }
            }
        });
    }

    //Save Error
    public void SaveLogError() {
        // Skipped without a current activity. The message stays in memory and is written with the
        // next successful save.
        if (DzoSDK.currentActivity == null) {
            return;
        }

        Activity activity = DzoSDK.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes the whole accumulated text, not just the newest message. It runs on
                    // the UI thread.
                    Utilities.WriteToFile(DzoSDK.currentActivity, logFileName, logError);
                } catch (Exception ex) {

                }
            }
        });
    }

    //Show message TOAST
    public void ShowToast(final String message) {
        // Toasts must be shown on the UI thread, so the call is posted there. The message is
        // dropped when no activity exists.
        if (DzoSDK.currentActivity == null) {
            return;
        }

        Activity activity = DzoSDK.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DzoSDK.currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //Giai nen tu InputStream
    public void UnZip(InputStream inputStream, String locationExport) {

        // The flag file means this versionCode was already extracted. The archive is then skipped,
        // its stream closed, and it counts as processed so the job can still finish.
        File flag = new File(getFlagPath());
        if (flag.exists()) {
            LogClass.d(DzoSDK.TAG, "OK load file UnZip");
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            // When the last archive of the job is skipped this way, the popup is hidden and the
            // state reset, with no restart.
            this.processedCount++;
            if (this.modeDownload == ModeDownload.InstallTime) {
                if (this.processedCount >= this.installTimeCount) {
                    DzoPopupPAD.GetInstance().Hide();

                    resetState();
                }
            } else if (this.modeDownload == ModeDownload.FastFollow) {
                if (this.processedCount >= this.fastFollowCount) {
                    DzoPopupPAD.GetInstance().Hide();

                    resetState();
                }
            }
            return;
        }

        //Tạo luồng khác giải nén
        Thread t = new Thread(new Runnable() {

            // Runs the extraction off the calling thread. The ZipInputStream owns the input stream
            // and closes it when the try block ends.
            public void run() {
                //Kiễm tra đến thư mục locationExport
                checkDirectory(locationExport, "");

                //Prepaire unZip

                byte[] buffer = new byte[BUFFER_SIZE];

                // try-with-resources closes the zip stream, and the input stream under it, even
                // when an entry fails.
                try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {

                    int size = zipInputStream.available();

                    ZipEntry zipEntry = null;
                    //Bắt đầu giải nén
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                        // Counted before any filtering, so skipped and rejected entries still
                        // advance progress.
                        extractedCount++;
                        // macOS .DS_Store metadata entries are not extracted.
                        if (zipEntry.getName().contains(".DS_Store")) continue;

                        // Entries whose path resolves outside locationExport, such as ones
                        // containing "..", are logged and skipped.
                        if (!isInsideDirectory(locationExport, new File(locationExport, zipEntry.getName()))) {
                            String msg = "UnZip | Entry outside target folder: " + zipEntry.getName();
                            LogClass.e(DzoSDK.TAG, msg);
                            AddLogError(msg);
                            continue;
                        }

                        if (zipEntry.isDirectory()) {
                            // Directory entries only ensure the folder exists. The file entries
                            // inside are written separately.
                            checkDirectory(locationExport, zipEntry.getName());
                        } else {
                            String fileName = zipEntry.getName();

                            long fsize = zipEntry.getSize();

                            // Entry names are resolved relative to locationExport, keeping any
                            // subfolders in the name.
                            File destFile = new File(locationExport, zipEntry.getName());

                            String pathNewFileName = destFile.getPath();
                            int numberFileName = destFile.getName().replace(destFile.getParent(), "").length();

                            //Tiến hành Unzip file from stream to dir.zip
                            if (destFile.createNewFile() || destFile.isFile()) {
                                //Log create file
                                LogClass.d(DzoSDK.TAG, "Unzipping create file: [" + fileName + "]");

                                // This is reached when createNewFile made a new file or the file
                                // already exists, in which case earlier extracted content is
                                // overwritten. Otherwise the entry is logged and skipped.
                                try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
                                    int count = 0;
                                    // ZipInputStream.read returns -1 at the end of the current
                                    // entry, so this copies one entry only.
                                    while ((count = zipInputStream.read(buffer)) != -1) {

                                        fileOutputStream.write(buffer, 0, count);
                                    }
                                    //Update progress unzip
                                    double percen = 1000.0 * extractedCount / totalFile;
                                    // Per-mille progress. For example, 30 entries read of
                                    // totalFile 120 gives 250.
                                    int p = (int) percen;
                                    DzoPopupPAD.GetInstance().UpdateProgressUnZip(p);

                                    // Closes the current entry so getNextEntry can move on to the
                                    // next one.
                                    zipInputStream.closeEntry();
                                }
                            } else {
                                //Ghi log error
                                String msg = "UnZip | Failed to create file " + destFile.getName();
                                // When the file cannot be created, the entry is skipped, and so is
                                // the pause below.
                                LogClass.e(DzoSDK.TAG, msg);
                                AddLogError(msg);
                                continue;
                            }
                        }

                        //update ====>sleep tiếp tục thực thi chuổi
                        if (allowPlayOnDownload) {
                            // The longer pause leaves more time to other threads while the game
                            // keeps running during extraction.
                            Thread.sleep(100L);
                        } else {
                            Thread.sleep(1L);
                        }
                    }
                    zipInputStream.close();
                } catch (Exception e) {
                    // Shared by every extraction thread of the job. A failure in any archive stops
                    // the flag from being written.
                    extractionFailed = true;
                    if (DzoSDK.currentActivity != null) {
                        String msg = "UnZip: " + e;
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                        }
                        AddLogError(msg);
                    }
                }

                //Skeep thể hiện đã unzip xong
                int processed = incrementProcessedCount();
                // incrementProcessedCount is synchronized, so concurrent threads each get a
                // distinct count. Only the thread that reaches the job count finishes the job. For
                // example, with installTimeCount 3 the threads get 1, 2 and 3, and only the third
                // continues.
                if (modeDownload == ModeDownload.InstallTime) {
                    if (processed >= installTimeCount) {

                        // Analytics event marking the end of the job.
                        DzoSDK.GetInstance().TrackEventGame_ScreenView(DzoSDK.currentActivity, "PAD_End_InstallTime");
                        //Create flag đánh dấu đã unzip thành công
                        File flag = new File(getFlagPath());
                        try {
                            //Đánh dấu đã unzip thành công
                            if (!extractionFailed) {
                                // Writing the flag makes later UnZip and UnZipFile calls for this
                                // versionCode skip extraction.
                                flag.createNewFile();

                                if (allowPlayOnDownload == false) {
                                    // Restarts the app so it starts up with the extracted content
                                    // in place.
                                    Utilities.RestartApp(DzoSDK.currentActivity);
                                }
                            } else {
                                // On failure no flag is written, so the next run extracts again.
                                // The popup is simply closed.
                                DzoPopupPAD.GetInstance().Hide();
                            }
                        } catch (Exception e) {
                            if (DzoSDK.currentActivity != null) {
                                String msg = "UnZip: " + e;
                                if (DzoSDK.GetInstance().IsInitialized()) {
                                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                                }
                                AddLogError("InstallTime | msg: " + msg);
                            }
                        }
                        // Clears the job so the command thread can dispatch the next queued
                        // request.
                        resetState();
                    }
                } else if (modeDownload == ModeDownload.FastFollow) {
                    if (processed >= fastFollowCount) {

                        // The fast-follow finish sends the same end event name as install-time.
                        DzoSDK.GetInstance().TrackEventGame_ScreenView(DzoSDK.currentActivity, "PAD_End_InstallTime");
                        //Create flag đánh dấu đã unzip thành công
                        File flag = new File(getFlagPath());
                        try {
                            //Đánh dấu đã unzip thành công
                            if (!extractionFailed) {
                                flag.createNewFile();

                                if (allowPlayOnDownload == false) {
                                    Utilities.RestartApp(DzoSDK.currentActivity);
                                }
                            } else {
                                DzoPopupPAD.GetInstance().Hide();
                            }
                        } catch (Exception e) {
                            if (DzoSDK.currentActivity != null) {
                                String msg = "UnZip: " + e;
                                if (DzoSDK.GetInstance().IsInitialized()) {
                                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                                }
                                AddLogError("FastFollow | msg: " + msg);
                            }

                        }
                        resetState();
                    }
                }
            }

        }, "Thread");
        // The extraction thread is started here, so UnZip returns before any entry is written.
        t.start();

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator added
     * to the prefix keeps a sibling such as /x/outdir from matching the base /x/out. Example: base
     * /x/out with entry "../a" resolves to /x/a, which returns false.
     */
    private static boolean isInsideDirectory(String baseDir, File target) throws IOException {
        String base = new File(baseDir, "").getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * p is the path of a zip file and d is the extraction folder. The already-installed shortcut
     * compares only with fastFollowCount and resets state once it is reached.
     */
    public void UnZipFile(String p, String d) {
        // p is opened as a FileInputStream and handed to UnZip, which closes it. Exceptions,
        // including a missing file, are logged and skip this archive without advancing
        // processedCount.
        try {
            File flag = new File(getFlagPath());
            if (flag.exists()) {
                LogClass.d(DzoSDK.TAG, "OK load file: " + p);
                // Counts as processed without extracting, so the job can still reach its end.
                this.processedCount++;

                if (this.processedCount >= this.fastFollowCount) {
                    DzoPopupPAD.GetInstance().Hide();
                    resetState();
                }
                return;
            }
            // Throws when there is no current activity. The exception is caught and logged below.
            LogClass.d(DzoSDK.TAG, "unzip:" + p + "|" + d + "|" + DzoSDK.currentActivity.getFilesDir().getAbsolutePath());

            LogClass.d(DzoSDK.TAG, "UnZipFile new:" + p + "|" + d);
            String filePath = p;
            File file = new File(filePath);
            InputStream localInputStream = new FileInputStream(file);

            UnZip(localInputStream, d);
        } catch (Exception e) {
            if (DzoSDK.currentActivity != null) {
                String msg = "UnZipFile failed: " + e;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                }
                AddLogError(msg);
            }
        }
    }

    //region Fast Follow Mode
    public void start_Fastfollow() {

        // Asks for the state of each fast-follow pack that has no location on the device yet.
        // Packs already present are left alone.
        LogClass.d(DzoSDK.TAG, "start_Fastfollow");
        for (int i = 0; i < this.fastFollowAssets.length; i++) {
            LogClass.d(DzoSDK.TAG, "fastFollowAsset ==> " + this.fastFollowAssets[i]);
            if (getPackLocationPath(fastFollowAssets[i], "") == null)
                fetchPackState(fastFollowAssets[i]);
        }

    }


    /**
     * Splits the job's packs into those already on the device and those still missing. When all
     * are present, every pack is extracted at once. Otherwise the state listener is registered,
     * the missing packs are fetched, and the present ones are extracted right away. Missing packs
     * are extracted later, when stateListener reports COMPLETED.
     */
    public final void registerFastFollow() {
        LogClass.d(DzoSDK.TAG, "RegisterListener_FastFollow ==> ");
        try {
            String[] dest = new String[this.fastFollowAssets.length];
            int assetHasPackCount = 0;
            List<String> assetFastFollow_NotExists = new ArrayList<>();
            for (int i = 0; i < this.fastFollowAssets.length; i++) {
                LogClass.d(DzoSDK.TAG, "DzoPAD | RegisterListener_FastFollow | Start Check: " + this.fastFollowAssets[i]);

                // A pack with no location path counts as missing and is added to the download
                // list.
                dest[i] = getPackLocationPath(this.fastFollowAssets[i], "");
                if (Utilities.IsEmpty(dest[i])) {
                    LogClass.d(DzoSDK.TAG, "DzoPAD | RegisterListener_FastFollow | add " + this.fastFollowAssets[i] + " to list download");
                    assetFastFollow_NotExists.add(this.fastFollowAssets[i]);
                } else {
                    LogClass.d(DzoSDK.TAG, "DzoPAD | RegisterListener_FastFollow | " + this.fastFollowAssets[i] + " already exists");
                    assetHasPackCount++;
                }
            }

            LogClass.d(DzoSDK.TAG, "RegisterListener_FastFollow ==> 11111");

            // For example, with 3 packs and all 3 present, downloadedCount becomes 3 and every zip
            // is extracted now.
            if (assetHasPackCount == this.fastFollowAssets.length) {
                LogClass.d(DzoSDK.TAG, "DzoPAD | RegisterListener_FastFollow | Đã download đầy đủ => Tiến hành unzip all");
                this.downloadedCount = this.fastFollowCount;
                unzipFastFollowAll();
            } else {
                LogClass.d(DzoSDK.TAG, "RegisterListener_FastFollow ==> 2222");

                LogClass.d(DzoSDK.TAG, "DzoPAD | RegisterListener_FastFollow | Start To download!");

                // For example, with 2 of 3 present, downloadedCount starts at 2, and the third
                // COMPLETED update brings it to 3.
                this.downloadedCount = assetHasPackCount;
                // Registered before fetch, so state updates caused by the fetch reach
                // stateListener.
                packManager.registerListener(stateListener);
                packManager.fetch(assetFastFollow_NotExists);
                // Packs already on the device get no download update, so they are extracted now.
                for (int i = 0; i < dest.length; i++) {
                    if (!Utilities.IsEmpty(dest[i])) {
                        checkAndUnzip(this.fastFollowAssets[i]);
                    }
                }
            }
        } catch (Exception ex) {
            if (DzoSDK.currentActivity != null) {
                String msg = "RegisterListener_FastFollow failed: " + ex;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                } else {
                    ShowToast("DzoPAD | RegisterListener_FastFollow Error [0]");
                }
                AddLogError(msg);
            }
        }
    }

    // endregion


    public final void resetState() {
        // Clears the asset lists, counts, modeDownload and processedCount. downloadedCount
        // and extractedCount keep their values.
        this.modeDownload = ModeDownload.None;
        // Once the mode is None, the command thread picks up the next queued request within about
        // one second.
        this.processedCount = 0;
        this.extractionFailed = false;
        this.fastFollowAssets = null;
        this.installTimeAssets = null;
        this.allowPlayOnDownload = false;
        this.installTimeCount = 0;
        this.fastFollowCount = 0;
    }

    /**
     * Starts the single queue-polling thread. It needs initialized, and it does nothing when the
     * thread was already started.
     */
    public final void startCommandThread() {
        if (!initialized) {
            return;
        }

        if (commandThreadStarted) {
            return;
        }

        commandThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // The loop never ends, so the thread lives as long as the process.
                while (true) {
                    try {
                        // Polls every second until a request is waiting and no job is running.
                        while (listCommands.size() == 0 || modeDownload != ModeDownload.None) {
                            Thread.sleep(1000);//1 seconds
                        }

                        // The request stays at index 0 until it has been dispatched. When an
                        // exception escapes before the remove, the same request is retried after a
                        // pause.
                        CommandDownload cmd = listCommands.get(0);
                        // InstallTime and FastFollow commands are dispatched here.
                        switch (cmd.modeDownload) {
                            case InstallTime:
                                InitInstallTime(cmd.assets, cmd.locationExport, cmd.totalfile);
                                break;
                            case FastFollow:
                                InitFastFollow(cmd.assets, cmd.locationExport, cmd.totalfile, cmd.allowPlayOnDownload);
                                break;
                        }

                        // Removed after dispatch. A request whose Init call failed inside is
                        // dropped all the same.
                        listCommands.remove(0);
                    } catch (Exception ex) {
                        try {
                            // Pause after an error so a failing request is not retried in a tight
                            // loop.
                            Thread.sleep(1000);//1 seconds
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        commandThreadStarted = true;
        commandThread.start();
    }

    /**
     * Extracts every pack of the current job, one thread per pack. A missing zip is logged and
     * does not advance processedCount.
     */
    public final void unzipFastFollowAll() {

        for (int i = 0; i < this.fastFollowCount; i++) {
            try {
                String packPath = getPackLocationPath(this.fastFollowAssets[i], "");
                // The pack name and ".zip" are appended directly to the path from
                // getPackLocationPath. For example, pack "levels" gives that path followed by
                // "levels.zip".
                String filename = packPath + this.fastFollowAssets[i] + ".zip";

                File fastFollowFile = new File(filename);

                LogClass.d(DzoSDK.TAG, "Unzip_FastFollow_Full | Check UnZip asset: " + filename);
                if (fastFollowFile.exists()) {
                    this.UnZipFile(filename, locationExport);
                } else {
                    LogClass.d(DzoSDK.TAG, "Unzip_FastFollow_Full | Check UnZip asset: " + filename);

                    if (DzoSDK.currentActivity != null) {
                        String logMsg = "Unzip_FastFollow_Full failed: file is not exist: " + filename;
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + logMsg);
                        } else {
                            ShowToast("DzoPAD | " + logMsg);
                        }
                        AddLogError(logMsg);
                    }
                }

                LogClass.d(DzoSDK.TAG, "Unzip_FastFollow_Full | Download Sucess " + this.fastFollowAssets[i] + " done");

            } catch (Exception e) {
                if (DzoSDK.currentActivity != null) {
                    String msg = "Unzip_FastFollow_Full failed: " + e;
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                    }
                    AddLogError(msg);
                }
            }
        }
    }

    /**
     * Opens the archive from the app's assets. When it cannot be opened, the error is logged and
     * the method returns without starting extraction, so this archive adds nothing to
     * processedCount.
     */
    public final void unzipFromAssets(String filename, String locationExport) {
        InputStream assetStream;
        try {
            assetStream = this.assetManager.open(filename);
        } catch (Exception e) {
            if (DzoSDK.currentActivity != null) {
                String msg = "GetInputStreamFromAssetManager failed | filename: " + filename + " | location: " + locationExport + " | ex: " + e;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                } else {
                    ShowToast("DzoPAD | GetInputStreamFromAssetManager Error with file: " + filename);
                }
                AddLogError(msg);
            }
            return;
        }
        this.UnZip(assetStream, locationExport);
    }

    public final String getFlagPath() {
        // The flag is tied to versionCode, so installing a build with a new versionCode extracts
        // again. For example, versionCode 42 uses TalvifenInstall_42.txt.
        String flagPath = "/data/data/" + this.packageName + "/files/TalvifenInstall_" + this.versionCode + ".txt";
        // The path is built from the /data/data/<package>/files folder, not from a Context call.
        return flagPath;
    }

    /**
     * Makes sure destinationDirectory/dir exists with 755 permissions. Failures are logged, not
     * thrown, so extraction continues and a later file write fails instead.
     */
    public final void checkDirectory(String destinationDirectory, String dir) {
        File directory = new File(destinationDirectory, dir);
        // Runs only when the folder is missing. mkdirs creates the folder along with any missing
        // parents, then chmod runs on it and is waited for.
        if (!directory.isDirectory()) {
            try {
                directory.mkdirs();
                // Path passed as a separate argument so spaces are not split
                String[] command = {"chmod", "755", directory.getAbsolutePath()};
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(command);
                // Waits for chmod to finish so the folder permissions are set before any files are
                // written into it.
                process.waitFor();
                process.destroy();
            } catch (Exception ex) {
                if (DzoSDK.currentActivity != null) {
                    String msg = "DirChecker | Failed to create folder [0]" + " | folder: " + directory.getName() + " | destination: " + destinationDirectory + " | dir: " + dir + " | ex: " + ex;
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                    }
                    AddLogError(msg);
                }
            }

            // Second attempt when the first block threw before the folder existed.
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    if (DzoSDK.currentActivity != null) {
                        String msg = "DirChecker | Failed to create folder [1]" + " | folder: " + directory.getName() + " | destination: " + destinationDirectory + " | dir: " + dir;
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                        }
                        AddLogError(msg);
                    }
                }
            }
        }
    }

    /**
     * On API 23 and above, asks for storage permission when write access is not granted. The
     * user's answer is not awaited, and the result is true whenever an activity exists.
     */
    public final boolean requestStoragePermission() {

        if (DzoSDK.currentActivity == null) return false;

        if (Build.VERSION.SDK_INT >= 23) {
            int hasWriteStoragePermission = DzoSDK.currentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                DzoSDK.currentActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        }
        return true;
    }


    /**
     * Archives finished or skipped in the current job. The extraction threads compare it with
     * installTimeCount or fastFollowCount, and resetState sets it back to 0.
     */
    public int processedCount;

    /**
     * Set by any extraction thread whose archive throws. It decides whether the flag file is
     * written and is cleared by resetState.
     */
    private volatile boolean extractionFailed;

    /**
     * Synchronized so concurrent extraction threads each see a distinct count when they finish.
     */
    private synchronized int incrementProcessedCount() {
        return ++processedCount;
    }

    /**
     * Extracts one fast-follow pack by name. When the pack has no location yet, its state is
     * requested instead. When the pack is located, its zip is handed to UnZipFile with
     * locationExport as the target.
     */
    public final void checkAndUnzip(String unZipFileName) {
        try {
            //Kiễm tra
            if (Utilities.IsEmpty(unZipFileName)) {
                if (DzoSDK.currentActivity != null) {
                    if (DzoSDK.GetInstance().IsInitialized()) {
                        LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | CheckAndUnzip_FastFollow failed: unZipFileName is Null");
                    } else {
                        ShowToast("DzoPAD | CheckAndUnzip_FastFollow Error: unZipFileName is Null");
                    }
                    AddLogError("CheckAndUnzip_FastFollow failed: unZipFileName is Null");
                }
                return;
            }

            String location = getPackLocationPath(unZipFileName, "");
            // No location yet: an asynchronous state query takes the place of extraction.
            if (location == null) {
                fetchPackState(unZipFileName);
            } else {
                //Bat dau kiem tra tung file
                LogClass.d(DzoSDK.TAG, "CheckAndUnzip_FastFollow |Download Sucess all asset:" + unZipFileName);
                // The pack name and ".zip" are appended to the location path, as in
                // unzipFastFollowAll.
                String filename = location + unZipFileName + ".zip";
                File fastFollowFile = new File(filename);
                LogClass.d(DzoSDK.TAG, "CheckAndUnzip_FastFollow | Check asset: " + filename);

                if (fastFollowFile.exists()) {
                    this.UnZipFile(filename, locationExport);
                } else {
                    LogClass.d(DzoSDK.TAG, "CheckAndUnzip_FastFollow | Check UnZip asset: " + filename);

                    if (DzoSDK.currentActivity != null) {
                        String logMsg = "CheckAndUnzip_FastFollow failed: file is not exist: " + filename;
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + logMsg);
                        } else {
                            ShowToast("DzoPAD | " + logMsg);
                        }
                        AddLogError(logMsg);
                    }
                }
            }
        } catch (Exception ex) {
            if (DzoSDK.currentActivity != null) {
                String msg = "CheckAndUnzip_FastFollow failed: " + ex;
                if (DzoSDK.GetInstance().IsInitialized()) {
                    LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                }
                AddLogError(msg);
            }
        }
    }

    /**
     * Asynchronous query for one pack's state. The listener stores the result in packState. When
     * the pack is waiting for Wi-Fi with a known size, it calls registerFastFollow again, which
     * fetches the packs that are still missing.
     */
    public final void fetchPackState(String packName) {

        LogClass.d(DzoSDK.TAG, "GetPackStates_FastFollow: " + packName);
        Task<AssetPackStates> task = packManager.getPackStates(Collections.singletonList(packName));
        task.addOnCompleteListener(new OnCompleteListener<AssetPackStates>() {
            @Override
            public void onComplete(Task<AssetPackStates> task) {

                try {
                    // getResult throws when the task failed, and the catch below logs that.
                    AssetPackStates assetPackStates = task.getResult();
                    packState = assetPackStates.packStates().get(packName);
                    if (packState != null) {
                        // Only WAITING_FOR_WIFI with a size above zero triggers a new
                        // registration. Every other status is only logged.
                        if (packState.status() == AssetPackStatus.WAITING_FOR_WIFI) {
                            totalBytes = packState.totalBytesToDownload();

                            if (totalBytes > 0) {
                                registerFastFollow();
                            }
                        }

                        LogClass.d(DzoSDK.TAG, "status: " + packState.status()
                                + ", name: " + packState.name()
                                + ", errorCode: " + packState.errorCode()
                                + ", bytesDownloaded: " + packState.bytesDownloaded()
                                + ", totalBytesToDownload: " + packState.totalBytesToDownload()
                                + ", transferProgressPercentage: " + packState.transferProgressPercentage());
                    }

                } catch (Exception ex) {
                    if (DzoSDK.currentActivity != null) {
                        String msg = "GetPackStates_FastFollow failed: [" + packName + "] " + ex;
                        if (DzoSDK.GetInstance().IsInitialized()) {
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                        } else {
                            ShowToast("DzoPAD | GetPackStates_FastFollow Error:" + packName);
                            LogClass.e(DzoSDK.TAG, "[Error] DzoPAD | " + msg);
                        }
                        AddLogError(msg);
                    }
                }
            }
        });
    }

    /**
     * Returns null when Play has no location for the pack. Otherwise it returns the pack's assets
     * path joined with resourceName, and callers pass "" for resourceName.
     */
    public final String getPackLocationPath(String packName, String resourceName) {
        //get location
        String location = null;

        //Lay path asset
        AssetPackLocation packLocation = this.packManager.getPackLocation(packName);

        if (packLocation == null) {
            location = null;
        } else {
            String assetsPath = packLocation.assetsPath();

            // DzoFilenameUtils.concat joins the pack's assets path with the resource name.
            location = DzoFilenameUtils.concat(assetsPath, resourceName);
        }
        return location;
    }

    /**
     * Copies the stream to a temporary file in the app's external files folder, then extracts that
     * file into the fixed cache/dlc folder. It runs under the same flag and counters as the other
     * extraction paths.
     */
    public final void unzipFromStream(InputStream is) {
        String tmpFilePath = DzoSDK.currentActivity.getExternalFilesDir("") + File.separator + ".tempFile";
        File tmpFile = new File(tmpFilePath);
        byte[] buffer;

        // -->>Lưu 1 file tạm dựa trên luồng InputStream
        try {
            // The file is created when missing. Opening it with append false then clears any
            // earlier content.
            if (!tmpFile.exists())
                tmpFile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(tmpFile, false)) {
                int read = 0;
                buffer = new byte[8192];
                // A null stream leaves an empty temporary file, so the extraction finds no
                // entries.
                if (is != null) {
                    while ((read = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                    }
                }
            }

            // Extraction reads the temp file, since the copy above used up the stream passed in, and
            // targets a fixed cache folder under the app's files directory.
            UnZip(new FileInputStream(tmpFile), "/data/data/" + this.packageName + "/files/cache/dlc");
        } catch (Exception ex) {
            // The failure is printed and also appended to the persistent error log.
            ex.printStackTrace();
            AddLogError("unzipFromStream failed: " + ex);
        }
    }
}
