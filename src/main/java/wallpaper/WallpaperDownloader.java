package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * WallpaperDownloader
 * Downloads the wallpaper of the day
 */
public class WallpaperDownloader {

    private SharedPreferences prefs;
    /**
     * Counts non-IO failures on this instance. Only the first one triggers the fallback wallpaper.
     */
    private int failureCount = 0;
    private String date;
    private Context context;
    private String message = "";
    /**
     * fetchWallpaper sets this key to "downloadedWP" and the date on every call. The stored value is the next
     * wallpaper number for that day.
     */
    private String wallpaperKeyPrefix = "downloadedWP";

    /**
     * Randomly selects a previously saved wallpaper and sets it as the device wallpaper
     */
    private void setRandomSavedWallpaper() {
        Random random = new Random();
        int oldWP = prefs.getInt("oldWp", -1);
        // Stored counters are written as no + 1 and start at 1, so saved files are named from 1
        // upward.
        int downloadedWPNum = prefs.getInt(wallpaperKeyPrefix, 1);
        int downloadedWP;
        if (downloadedWPNum <= 2) {
            downloadedWP = 1;
        } else {
            // Draws among the saved numbers 1..downloadedWPNum-1. With at least 2 of them there is
            // always one other than oldWP, so the loop ends.
            do {
                downloadedWP = 1 + random.nextInt(downloadedWPNum - 1);
            } while (downloadedWP == oldWP);
        }
        // Same path scheme fetchWallpaper saves to.
        String filepath = context.getFilesDir() + "/" + downloadedWP;
        File file = new File(filepath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap b = BitmapFactory.decodeFile(filepath, options);
            boolean flag = false;
            try {
                WallpaperManager.getInstance(context).setBitmap(b);
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // oldWp is recorded only after the wallpaper is really set, so a failed set does not
            // exclude this file next time.
            if (flag) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("oldWp", downloadedWP);
                editor.apply();
            }
        }
    }

    /**
     * Downloads the Wallpaper of the day from server
     * Without a connection, or when the download fails unexpectedly, sets a random previously downloaded wallpaper
     */
    public String fetchWallpaper() {
        Bitmap bitmap;
        boolean isWPSetSuccessfully = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        //set the encoding format for current date
        date = new SimpleDateFormat("MMddyyyy", Locale.ENGLISH).format(new Date());
        wallpaperKeyPrefix = "downloadedWP" + date;
        // Gets the network connectivity info
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //Network is accessible over a WIFI connection or a mobile data plan
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (connected) {
            try {
                // Starts at 1 each day and is advanced after each saved image, so every call asks
                // the server for the next image.
                int no = prefs.getInt(wallpaperKeyPrefix, 1);  //Wallpaper number for particular day
                boolean pref_wallpaper = prefs.getBoolean("prefWallpaper", true);  //Chooses between the ws_ and vs_ image
                String wallpaperURL = "http://wallpapers.example/wpproviderfestival/wp/vs_" + date + "_" + no;
                if (pref_wallpaper) {
                    wallpaperURL = "http://wallpapers.example/wpproviderfestival/wp/ws_" + date + "_" + no;
                }
                // Finalized URL to access the image from the server

                URL url = new URL(wallpaperURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();   //Connect to server
                InputStream input = connection.getInputStream();
                Log.i("URL", wallpaperURL);
                bitmap = BitmapFactory.decodeStream(input);
                // decodeStream yields null when the response is not a decodable image.
                if (bitmap == null) {  //If server doesn't have today's wallpaper available
                    message = "Festival Wallpaper of the day not available";
                } else {
                    //Saving new wallpaper to local directory
                    FileOutputStream fos = new FileOutputStream(context.getFilesDir() + "/" + no);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    SharedPreferences.Editor editor = prefs.edit();
                    // The counter advances before the wallpaper is set, so a saved image counts
                    // even if setBitmap fails.
                    editor.putInt(wallpaperKeyPrefix, no + 1);
                    editor.apply();
                    //Setting the wallpaper
                    try {
                        WallpaperManager.getInstance(context).setBitmap(bitmap);
                        isWPSetSuccessfully = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //If wallpaper set successfully then set oldWp
                    if (isWPSetSuccessfully) {
                        editor.putInt("oldWp", no);
                        editor.apply();
                    }

                }
            } catch (IOException e) {
                // IOException must be caught before Exception. It is only logged: no fallback
                // wallpaper is set and the message is left as is.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                failureCount++;
                // Fallback runs only on the first such failure per instance.
                if (failureCount == 1) {
                    setRandomSavedWallpaper();
                }
            }
        } else {  //No internet connection
            message = "Please Connect to Internet to download wallpapers";
            setRandomSavedWallpaper();
        }
        // Empty unless one of the two messages above was set.
        return message;
    }

    /**
     * Constructor which saves the current context
     */
    public WallpaperDownloader(Context context) {
        this.context = context;
    }
}
