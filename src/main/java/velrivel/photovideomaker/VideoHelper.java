/*
 * Process-wide static helpers that share one stored context. init stores that context and opens
 * the private preference store, and it must run before the preference or sharing methods, which
 * use those fields unchecked. Both share methods send whatever currentFile holds as an ACTION_SEND
 * stream. Duration formatting and the one-to-ten-second option list need no setup.
 */
package velrivel.photovideomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoHelper {

    public static Context appContext;
    /**
     * Both share methods read this at call time, so set it to the video before sharing.
     */
    public static File currentFile;
    public static ArrayList<DurationOption> durationOptions;
    public static String currentName;
    public static String currentPath;
    public static SharedPreferences preferences;
    public static String testDeviceId = "3C3997C114151DCB015E7F02109A9B23";
    /**
     * Both folder paths are built once at class load from the external storage root and end in a
     * separator, so file names can be appended directly.
     */
    public static final String videoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VelrivelPhotoVideo" + File.separator;
    public static final String videoShowFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VelrivelPhotoVideoShow" + File.separator;

    /**
     * Starts at -1, which lies outside every valid list index.
     */
    public  static int selectedIndex=-1;
    public static void init(Context appContext){
        VideoHelper.appContext = appContext;
        preferences = VideoHelper.appContext.getSharedPreferences("my_pref", Context.MODE_PRIVATE);
    }

    /**
     * apply changes the in-memory value at once and writes it to disk in the background.
     */
    public static void savePreferenceInt(String key, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Gives 0 for a key that was never saved, so a stored 0 and a missing key look alike.
     */
    public static int getPreferenceInt(String key){
        return preferences.getInt(key, 0);
    }
    /**
     * Minutes are not wrapped into hours. 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so
     * "02:05"; 3725000 ms gives "62:05".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long ms){
        return String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(ms),
                        TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))
                );
    }

    /**
     * Builds a fresh list on each call, so repeated calls replace the ten entries rather than
     * duplicate them.
     */
    public static void loadDurationOptions(){
        durationOptions = new ArrayList<>();
        durationOptions.add(new DurationOption("1 second", 1));
        durationOptions.add(new DurationOption("2 seconds", 2));
        durationOptions.add(new DurationOption("3 seconds", 3));
        durationOptions.add(new DurationOption("4 seconds", 4));
        durationOptions.add(new DurationOption("5 seconds", 5));
        durationOptions.add(new DurationOption("6 seconds", 6));
        durationOptions.add(new DurationOption("7 seconds", 7));
        durationOptions.add(new DurationOption("8 seconds", 8));
        durationOptions.add(new DurationOption("9 seconds", 9));
        durationOptions.add(new DurationOption("10 seconds", 10));
    }

    /**
     * Targets one fixed package. When nothing there accepts the intent, startActivity throws and a
     * toast is shown instead. FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that
     * is not an activity, which the stored context may be.
     */
    public static void shareToWhatsApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("video");
        sendIntent.setPackage("com.whatsapp");
        Uri videoUri = Uri.fromFile(currentFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            appContext.startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(appContext, "Application is not installed", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareToApp(String packagename) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/*");
        Uri videoUri = Uri.fromFile(currentFile);
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isAppInstalled(packagename)) {
            share.setPackage(packagename);
            appContext.startActivity(share);
        } else {
            Toast.makeText(appContext, "Application is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a NameNotFoundException from the package manager marks the package as absent.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = appContext.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
