/*
 * Static helpers for Activity-based SDK code. They cover dialogs, touch-blocking overlays, Volley
 * HTTP and image requests, screen and disk metrics, exiting or restarting the app, small text-file
 * I/O, and number and string formatting. Each network helper first moves onto the UI thread with
 * runOnUiThread, then uses the single lazily built RequestQueue, so that queue is created and fed
 * from one thread. Many methods catch their own exceptions and report failure as null, -1, false,
 * an empty string or a Volley error callback. Shared state is the request queue plus values read
 * from DzoSDK such as ui_flags, TAG and the build target.
 */
package vn.talvifen.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class with only static members; callers use it without creating instances.
 */
public final class Utilities
{
    /**
     * Public and non-final, so any code in the process can read or overwrite this value at
     * runtime.
     */
    public static int dataCheckPurchase = 123456789;

    /**
     * Shows a non-cancelable AlertDialog built on the UI thread; the positive button is required
     * (a null one makes the call a no-op) and the negative button is optional.
     */
    public static void CreateDialog(final Activity activity, final String title, final String message, final DzoSDK.DzoDialogButton positiveButton, final DzoSDK.DzoDialogButton negativeButton)
    {
        if (activity == null) return;
        if (positiveButton == null) return;

        try
        {
            // Building and showing a dialog must happen on the UI thread, so callers may invoke
            // this method from any thread.
            activity.runOnUiThread
                    (
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                                        builder.setTitle(title);
                                        builder.setMessage(message);
                                        builder.setPositiveButton(positiveButton.text, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        try
                                                        {
                                                            // onClick already runs on the UI thread, where
                                                            // runOnUiThread executes the runnable immediately,
                                                            // so the callback runs before the click handler
                                                            // returns; any exception it throws is swallowed.
                                                            activity.runOnUiThread(new Runnable()
                                                                        {
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                positiveButton.callback.callResult();
                                                                            }
                                                                        });
                                                        }
                                                        catch (Exception e1)
                                                        {
                                                            /* Ignore */
                                                        }
                                                    }
                                                });

                                        // With cancel disabled, back presses and outside touches
                                        // do not dismiss the dialog, so one of the button
                                        // callbacks is the only exit path.
                                        builder.setCancelable(false);
                                        if (negativeButton != null)
                                        {
                                            builder.setNegativeButton(negativeButton.text, new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            try
                                                            {
                                                                activity.runOnUiThread
                                                                        (
                                                                                new Runnable()
                                                                                {
                                                                                    @Override
                                                                                    public void run()
                                                                                    {
                                                                                        negativeButton.callback.callResult();
                                                                                    }
                                                                                }
                                                                        );
                                                            }
                                                            catch (Exception e1)
                                                            {
                                                                /* Ignore */
                                                            }
                                                        }
                                                    });
                                        }

                                        // show() must come first because getWindow() is only used
                                        // after the dialog window exists; the flag changes below
                                        // then act on the live window.
                                        AlertDialog dialog = builder.show();
                                        // The window stays non-focusable while the decor view
                                        // takes the shared system UI flags, and focus is restored
                                        // afterwards so the buttons can still receive input.
                                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                                        /* Tự động gán systemUiVisibility cho AlertDialog */
                                        dialog.getWindow().getDecorView().setSystemUiVisibility(DzoSDK.ui_flags);

                                        // Clearing the flag again is required; leaving the window
                                        // non-focusable would keep it out of focus and key input.
                                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                    }
                                    catch (Exception e2)
                                    {

                                    }
                                }
                            }
                    );
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Adds a full-screen container holding one colored, clickable rectangle of Width by Height
     * pixels at PosX/PosY. The rectangle absorbs taps on that area, and the caller keeps the
     * returned container to hide or remove it later. Returns null when activity is null or any
     * step throws.
     */
    public static FrameLayout CreateViewBlockedUI(final Activity activity, final int PosX, final int PosY, final int Width, final int Height, final String ClickMessage, final String StringColor, final float Alpha)
    {
        if (activity == null) return null;
        try
        {
            Resources res = activity.getApplicationContext().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();

            FrameLayout ViewBlockedContainer = new FrameLayout(activity);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams
                    (
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT
                    );

            // A 999dp elevation, converted to pixels for this screen density, lifts the container
            // above sibling views in the content area.
            ViewBlockedContainer.setTranslationZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 999.0f, metrics));

            ImageView imgColor = new ImageView(activity);
            // Zero or negative Width or Height makes createBitmap throw, so the catch below logs
            // it and the method returns null.
            Bitmap bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
            // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws on anything
            // else, which also ends in the null return.
            bitmap.eraseColor(Color.parseColor(StringColor));

            /* Set image */
            imgColor.setImageBitmap(bitmap);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Width, Height);
            imgColor.setLayoutParams(param);

            // Being clickable makes the image consume touches inside its bounds even when no
            // listener is set, so taps there never reach views underneath.
            imgColor.setClickable(true);
            imgColor.setVisibility(View.VISIBLE);
            imgColor.setX(PosX);
            imgColor.setY(PosY);
            imgColor.setZ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 999.0f, metrics));
            // Alpha ranges from 0 (invisible but still blocking touches) to 1 (opaque).
            imgColor.setAlpha(Alpha);
            imgColor.bringToFront();
            imgColor.invalidate();

            // Whitespace-only messages count as empty, so no toast listener is attached for them.
            if (!Utilities.IsEmpty(ClickMessage))
            {
                imgColor.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(activity, "[S] " + ClickMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            ViewBlockedContainer.addView(imgColor);

            ViewBlockedContainer.setVisibility(View.VISIBLE);
            ViewBlockedContainer.bringToFront();
            ViewBlockedContainer.invalidate();
            ViewBlockedContainer.forceLayout();

            // Attaching as content adds the container on top of the activity's existing content,
            // with MATCH_PARENT size from lp.
            activity.addContentView(ViewBlockedContainer, lp);
            return ViewBlockedContainer;
        }
        catch (Exception e)
        {
            LogClass.e(DzoSDK.TAG, "[Error] CreateViewBlockUI ex: " + e);
        }

        return null;
    }

    // One queue, started once on the UI thread, carries every request: each queue keeps its
    // dispatcher threads until stopped.
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use from the application context, so the queue holds no reference
     * to the Activity that triggered it; later calls reuse the same instance.
     */
    private static RequestQueue GetRequestQueue(Activity activity)
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        return requestQueue;
    }

    /**
     * Queues an image download whose result reaches listener or errorListener through Volley.
     */
    public static void DownloadImage(final Activity activity, final String url, final Response.Listener<Bitmap> listener, final Response.ErrorListener errorListener)
    {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RequestQueue queue = GetRequestQueue(activity);

                    // Max width and height of 0 tell Volley not to downscale, so the bitmap keeps
                    // its full decoded size; the scale type only matters when resizing.
                    ImageRequest img = new ImageRequest(url, listener,
                            0, 0, ImageView.ScaleType.CENTER, null, errorListener);

                    queue.add(img);
                }
                catch (Exception e)
                {
                    // Reports setup failures as a generic VolleyError, so callers see the same
                    // error callback as for network failures.
                    errorListener.onErrorResponse(new VolleyError());
                }
            }
        });
    }

    /**
     * Ends the whole app: the activity finishes, the task moves to the background, then the
     * process is killed.
     */
    public static void ExitApp(final Activity activity)
    {
        if (activity == null) return;

        try
        {
            activity.finish();
            activity.moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        catch (Exception e)
        {
            /* Ignore */
        }

    }

    /**
     * Uses a limit of 99999, so values up to 99,999 keep full grouped digits and 100000 becomes
     * "100K".
     */
    public static String FormatCurrency(long number)
    {
        return Utilities.FormatCurrency(number, 99999);
    }

    /* Lấy order vector_1 to vector_2 */
    public static double GetAngleBetweenTwoVectors(int x1, int y1, int x2, int y2)
    {
        /*
         *    \ y
         *     \|  x2,y2
         *      *----*
         *     /
         *    /
         */

        return Math.atan2(y2 - y1, x2 - x1) * (180.0 / Math.PI);
    }

    /**
     * Returns space usable by the app on the data partition in whole MiB, truncated, e.g.
     * 3,221,225,472 bytes gives 3072; returns -1 if StatFs fails.
     */
    public static long GetFreeDiskSpace()
    {
        try
        {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

            long bytesAvailable = stat.getAvailableBytes();

            return bytesAvailable / (1024 * 1024);
        }
        catch (Throwable e)
        {
            return -1L;
        }
    }

    /**
     * Maps an SDK language to a two-letter upper-case code; language must not be null, because
     * switching on a null enum throws NullPointerException.
     */
    public static String GetLanguageCode(DzoGlobalEnum.Language language)
    {
        switch (language)
        {
            case ENG:
            {
                return "EN";
            }
            case THA:
            {
                return "TH";
            }
            case CN:
            {
                return "ZH";
            }
            case INDO:
            {
                return "ID";
            }
            case VN:
            {
                return "VI";
            }
            // Unlisted languages fall back to "EN" for the PlayPark build target, or if reading
            // the build target throws, and to "VI" otherwise.
            default:
            {
                try
                {
                    if (DzoSDK.GetInstance ().GetBuildTarget() == DzoGlobalEnum.BuildTarget.PlayPark)
                    {
                        return "EN";
                    }
                }
                catch (Exception e)
                {
                    return "EN";
                }

                return "VI";
            }
        }
    }

    /**
     * Sends an uncached GET whose body arrives as a String at listener; setup failures are logged
     * and passed to errorListener with the original exception as cause.
     */
    public static void GetMethodRequest(final Activity activity, final String url, final Response.Listener listener, final Response.ErrorListener errorListener)
    {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    RequestQueue queue = GetRequestQueue(activity);

                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);

                    // With backoff multiplier 1, Volley doubles the timeout for the retry, so the
                    // first attempt waits 5000 ms and the single retry waits 10000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy
                            (
                                    5000, /* Tổng thời gian đợi response: 5 giây */
                                    1, /* 1 lần retry tự động nếu lỗi */
                                    (float) 1));

                    // Disabling the cache makes every call go to the network instead of reusing an
                    // earlier response for the same URL.
                    stringRequest.setShouldCache(false);
                    queue.add(stringRequest);
                }
                catch (final Exception e)
                {
                    // Already on the UI thread here, so this runs immediately and the error
                    // callback fires in the same pass.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                LogClass.e(DzoSDK.TAG, "[Error] GetMethodRequest: " + String.valueOf(e));

                                if (errorListener != null)
                                {
                                    VolleyError vl = new VolleyError();
                                    vl.initCause(e);
                                    errorListener.onErrorResponse(vl);
                                }
                            }
                            catch (Exception e1)
                            {
                                /* Ignore */
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns usable screen height in pixels. On API 30+ it is read from the current window
     * bounds, and the bottom system-bar inset is subtracted except for landscape devices whose
     * smallest width is under 600dp. For example, portrait bounds 2400 high with a 48px bottom
     * inset give 2352.
     */
    public static int GetScreenHeight(Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
        {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();

            WindowInsets insets = metrics.getWindowInsets();
            android.graphics.Insets systemBarInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            // Landscape with smallest width under 600dp corresponds to phone-sized screens; there
            // the full bounds height is returned unchanged.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    activity.getResources().getConfiguration().smallestScreenWidthDp < 600)
            {
                return bounds.height();
            }
            else
            {
                int realHeight = bounds.height();
                int topInset = systemBarInsets.bottom;

                return realHeight - topInset;
            }
        }

        /* Under Android Api 30 */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Before API 30, the default display's metrics supply the height the system reports for
        // the app window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Width counterpart of GetScreenHeight. On landscape phone-sized screens, the left and right
     * system-bar insets are subtracted, e.g. bounds 2400 wide with insets 0 and 96 give 2304;
     * other cases return the full bounds width.
     */
    public static int GetScreenWidth(Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
        {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();

            WindowInsets insets = metrics.getWindowInsets();
            android.graphics.Insets systemBarInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    activity.getResources().getConfiguration().smallestScreenWidthDp < 600)
            {
                int realWidth = bounds.width();
                int leftInset = systemBarInsets.right + systemBarInsets.left;

                return realWidth - leftInset;
            }
            else
            {
                return bounds.width();
            }
        }

        /* Under Android Api 30 */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Builds "GMT" + the default zone's offset as formatted by the "ZZZZZ" pattern, then "|" and
     * the default zone ID; returns an empty string if anything throws.
     */
    public static String GetTimeZoneInfo()
    {
        try
        {
            // A Date carries no zone, so the GMT calendar only supplies the current instant; the
            // formatter applies the default zone when printing the offset.
            Date localTime = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
            String formattedLocalTime = new SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(localTime);

            // Passing null clears the cached default zone, so getDefault() re-reads the device
            // setting instead of returning a zone that may have changed since startup.
            TimeZone.setDefault(null);
            TimeZone defaultTimeZone = TimeZone.getDefault();

            return "GMT" + formattedLocalTime + "|" + defaultTimeZone.getID();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Same MiB conversion and -1 fallback as GetFreeDiskSpace, but for the partition's total size.
     */
    public static long GetTotalDiskSpace()
    {
        try
        {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

            long totalBytes = stat.getTotalBytes();

            return totalBytes / (1024 * 1024);
        }
        catch (Throwable e)
        {
            return -1L;
        }
    }

    /**
     * Installs a process-wide default SSL socket factory for HttpsURLConnection, built from the
     * platform's default trust managers; if any step throws, the existing default stays in place.
     */
    public static void HandleSSLHandshake()
    {
        try
        {
            /* Use the platform's default trust store to validate server certificates */
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            // The context is initialised with no key managers, so no client certificate is
            // offered, and with a fresh SecureRandom.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            /* Ignore */
        }
    }

    /**
     * True only when a running process has foreground importance and a process name exactly equal
     * to PackageName; a null process list yields false.
     */
    public static boolean IsAppOnForeground(final Context context, final String PackageName)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null)
        {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningAppProcesses)
        {
            if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningProcess.processName.equals(PackageName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Whitespace-only strings count as empty, e.g. "   " returns true.
     */
    public static boolean IsEmpty(final String input)
    {
        return input == null || input.trim().isEmpty();
    }

    /**
     * Reports only whether the active network is Wi-Fi or mobile data; other network types, no
     * active network, or any exception all yield false. It does not test that the internet is
     * actually reachable.
     */
    public static boolean IsInternetConnected(final Activity activity)
    {
        try
        {
            Activity currentActivity = DzoSDK.currentActivity;

            ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            if (info != null)
            {
                if (info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                    return true;
                }
                else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    return true;
                }
            }

            return false;
        }
        catch (Exception ex)
        {
            LogClass.e(DzoSDK.TAG, "[Error] IsInternetConnected: " + ex.toString());
        }

        return false;
    }

    /**
     * Parses body as JSON and POSTs it uncached with the same timeout and retry policy as the GET
     * helper; the response reaches listener as a JSONObject.
     */
    public static void PostMethodRequest(final Activity activity, final String url, final String body, final Response.Listener listener, final Response.ErrorListener errorListener)
    {
        if (activity == null) return;

        try
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        RequestQueue queue = GetRequestQueue(activity);

                        // A body that is not valid JSON object text throws JSONException here, so
                        // no request is queued and the error listener is called instead.
                        JSONObject jsonBody = new JSONObject(body);

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, listener, errorListener);

                        jsonObjectRequest.setShouldCache(false);

                         /* Set timeout = 5s and 1 retry */
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy
                                (
                                        5000, /* Tổng thời gian đợi response: 5 giây */
                                        1, /* 1 lần retry tự động nếu lỗi */
                                        (float) 1));

                        queue.add(jsonObjectRequest);
                    }
                    catch (final JSONException e)
                    {
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    LogClass.e(DzoSDK.TAG, "[Error] PostMethodRequest: " + String.valueOf(e));

                                    if (errorListener != null)
                                    {
                                        VolleyError vl = new VolleyError();
                                        vl.initCause(e);
                                        errorListener.onErrorResponse(vl);
                                    }
                                }
                                catch (Exception e1)
                                {
                                    /* Ignore */
                                }
                            }
                        });
                    }
                }
            });
        }
        catch (Exception ex)
        {
            /* Ignore */
        }
    }

    /**
     * Restarts the app: the launch intent is taken from the package manager, every activity in the
     * task is finished, the launcher activity is started, then the current process exits.
     */
    public static void RestartApp(final Activity activity)
    {
        if (activity == null) return;

        try
        {
            // Obtained before finishAffinity so the intent is ready while the activity is still
            // valid.
            Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            activity.finishAffinity();
            activity.startActivity(i);
            System.exit(0);
        }
        catch (Exception e)
        {
            /* Ignore */
        }
    }

    /**
     * Captures the window's root view as a bitmap through the drawing cache; returns null when
     * drawing fails, including when the cache is null because the view has no size yet.
     */
    public static Bitmap TakeScreenShot(final Activity activity)
    {
        try
        {
            View rootView = activity.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // Copying the cache bitmap matters because disabling the cache on the next line
            // releases the original.
            Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            return screenshot;
        }
        catch (Exception e)
        {
            LogClass.e(DzoSDK.TAG, "");
            return null;
        }
    }

    /**
     * Trims both ends and collapses each run of spaces into one, e.g. "  a   b  " becomes "a b".
     * Only the space character is collapsed; tabs and other whitespace inside the string stay as
     * they are. A null input throws.
     */
    public static String Trim(final String initialString)
    {
        String temporary = initialString.trim();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < temporary.length(); i++)
        {
            // A space is kept only when the character before it is not a space, so the first space
            // of a run survives and the rest are dropped.
            if (temporary.charAt(i) != ' ' || i > 0 && temporary.charAt(i - 1) != ' ')
            {
                result.append(temporary.charAt(i));
            }
        }

        return result.toString();
    }

    /**
     * Overwrites fileName in the app-specific external files directory with data encoded in the
     * platform default charset; I/O errors are logged, not thrown.
     */
    public static void WriteToFile(final Context context, final String fileName, final String data)
    {
        File file = new File(context.getExternalFilesDir("/").getAbsolutePath() + "/" + fileName);

        try
        {
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(data.getBytes());
            fos.close();
        }
        catch (IOException e)
        {
            LogClass.e(DzoSDK.TAG, "[Error] WriteToFile: " + e);
        }
    }

    /**
     * Groups digits in threes using the default locale's separator, e.g. 1234567 gives "1,234,567"
     * in an English locale.
     */
    public static String FormatThousands(final long number)
    {
        DecimalFormat formatter = new DecimalFormat("#,###");
        String formattedNumber = formatter.format(number);

        return formattedNumber;
    }

    /**
     * Numbers below 1000 stay plain, numbers up to limit get grouped digits, and larger ones are
     * shortened with K, M or B and up to two decimals without a trailing zero. Negative values
     * take a leading minus on the formatted absolute value.
     */
    public static String FormatCurrency(long number, long limit)
    {
        long divisor;

        if (number < 0)
        {
            return "-" + FormatCurrency(Math.abs(number), limit);
        }
        else if (number < 1000)
        {
            return "" + number;
        }
        else if (number <= limit)
        {
            return FormatThousands(number);
        }
        else
        {
            String thousandsAndBelow;
            String[] suffix = new String[]{"K", "M", "B"};
            String formattedNumber = "";
            divisor = 1000;

            // Each pass multiplies divisor by 1000 (10^6, 10^9, 10^12), so the first bound above
            // number picks the suffix and unit = divisor / 1000 is the suffix's size.
            for (int i = 0; i < suffix.length; i++)
            {
                divisor = divisor * 1000;

                if (number < divisor)
                {
                    long unit = divisor / 1000;
                    thousandsAndBelow = "" + number / unit;
                    number = number % unit;
                    // Dividing the remainder by divisor / 100000, which is unit / 100, keeps two
                    // decimal digits. For example, 1,234,567 has remainder 234567 / 10000 = 23,
                    // giving "1.23M".
                    number = number / (divisor / (long) 100000);

                    if (number > 0)
                    {
                        // Two-digit decimals ending in 0 drop that zero (120500 gives "120.5K"),
                        // and single-digit values get a leading zero (100050 gives "100.05K"). A
                        // zero fraction prints no decimals (150000 gives "150K").
                        if (number > 9)
                        {
                            if (number % 10 == 0)
                            {
                                formattedNumber = thousandsAndBelow + "." + number / 10 + suffix[i];
                            }
                            else
                            {
                                formattedNumber = thousandsAndBelow + "." + number + suffix[i];
                            }
                        }
                        else
                        {
                            formattedNumber = thousandsAndBelow + ".0" + number + suffix[i];
                        }
                    }
                    else
                    {
                        formattedNumber = thousandsAndBelow + suffix[i];
                    }

                    break;
                }
            }

            // Reached only when no suffix bound exceeded number, i.e. number is at least 10^12;
            // number is then scaled by divisor / 10^6, grouped and given the last suffix.
            if (IsEmpty(formattedNumber))
            {
                number = number / (divisor / (long) 1000000);

                formattedNumber = FormatThousands(number) + suffix[suffix.length - 1];
            }

            return formattedNumber;
        }
    }

    /**
     * Returns the file's lines each followed by "\n", so the result always ends with a newline
     * when the file has content. A missing file is created empty and "" is returned; other I/O
     * errors are logged with the step reached.
     */
    public static String ReadFromFile(final Context context, final String fileName)
    {
        String ret = "";
        // step records how far reading got (1 opened, 2 wrapped, 3 reader ready, 4 fully read) so
        // the error log shows where an IOException happened.
        int step = 0;
        File file = new File(context.getExternalFilesDir("/").getAbsolutePath() + "/" + fileName);

        try
        {
            FileInputStream fileIS = new FileInputStream(file);
            step = 1;

            DataInputStream dataInputStream = new DataInputStream(fileIS);
            step = 2;

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
            String strLine = "";
            step = 3;

            while ((strLine = bufferedReader.readLine()) != null)
            {
                ret = ret + strLine + "\n";
            }

            step = 4;
            bufferedReader.close();
            dataInputStream.close();
            fileIS.close();
        }
        catch (FileNotFoundException e)
        {
            // Creating the file on a missing read means the next call finds an empty file and
            // returns "" without taking this path.
            WriteToFile(context, fileName, "");
        }
        catch (IOException e)
        {
            LogClass.e(DzoSDK.TAG, "[Error] ReadFromFile [" + step + "]: " + e);
        }

        return ret;
    }

    /* Returns the top-left position of the view on screen */
    public static Point getLocationOnScreen(final View viewObj)
    {
        // Index 0 receives the x coordinate and index 1 the y coordinate, both in screen pixels.
        int[] location = new int[2];
        viewObj.getLocationOnScreen(location);

        return new Point(location[0], location[1]);
    }


    /*
     * Hàm IsOverLap định nghĩa xem 2 hình chữ nhật có bị đè lên nhau không!
     * */

    public static boolean IsOverLap(final float rect1X, final float rect1Y, final float rect1W, final float rect1H, final float rect2X, final float rect2Y, final float rect2W, final float rect2H)
    {
        // Treats each rectangle as x, y at its top-left corner with width and height, then
        // compares center distances against half the summed sizes on each axis.
        float rect1CenterX = rect1X + rect1W / 2.0f;
        float rect1CenterY = rect1Y + rect1H / 2.0f;

        float rect2CenterX = rect2X + rect2W / 2.0f;
        float rect2CenterY = rect2Y + rect2H / 2.0f;

        float xDiff = (rect2CenterX > rect1CenterX) ? (rect2CenterX - rect1CenterX) : (rect1CenterX - rect2CenterX);
        float xTotal = (rect2W + rect1W) / 2.0f;
        float yDiff = (rect2CenterY > rect1CenterY) ? (rect2CenterY - rect1CenterY) : (rect1CenterY - rect2CenterY);
        float yTotal = (rect2H + rect1H) / 2.0f;

        // Using <= counts touching edges as overlap. For example, (0,0,10,10) and (10,0,10,10)
        // have centers 10 apart on x, equal to the half-size total of 10, so the result is true.
        return xDiff <= xTotal && yDiff <= yTotal;
    }

    /**
     * Chuyển byte[] sang hex
     */
    public static String hex(final byte[] in)
    {
        // Each byte becomes two lower-case hex digits, e.g. {0x0A, 0xFF} gives "0aff"; an empty
        // array gives "".
        StringBuilder hexString = new StringBuilder();

        for (byte data : in)
        {
            // Masking with 0xFF makes negative bytes map to 80-ff instead of sign-extended
            // eight-digit values.
            String valStr = Integer.toHexString(data & 0xFF);

            // toHexString returns one digit for values under 16, so odd-length results get a
            // leading zero to keep every byte two characters wide.
            if (valStr.length() % 2 == 1)
            {
                valStr = "0" + valStr;
            }

            hexString.append(valStr);
        }

        return hexString.toString();
    }

    /**
     * Looks up the package with no extra info flags; a NameNotFoundException from the package
     * manager is the signal for false.
     */
    public static boolean isPackageInstalled(final String packagename, final PackageManager packageManager)
    {
        try
        {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
