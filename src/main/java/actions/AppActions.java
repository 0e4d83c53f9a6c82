/*
 * Static helpers for activities: drawer setup and item handling, a daily alarm, theme choice,
 * integer preferences and image sharing. initNavigation creates a one-slot RewardAd array and
 * passes it to an AdHolderCallback that fills it and to a RefreshTitleProvider, which it sets as
 * the drawer's item listener. handleNavigationItem takes such an array and, in some branches,
 * passes its current content to showRewardedAd. applyTheme turns the number from getSelectedTheme
 * into a style.
 */
package actions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyvolix.telugucalender.ClickDispatcher;
import com.cyvolix.telugucalender.PreferencesActivity;
import com.cyvolix.telugucalender.greetings.GreetingActivity;
import com.cyvolix.telugucalender.greetings.fragments.RefreshTitleProvider;
import com.cyvolix.telugucalender.main.MainActivity;
import com.cyvolix.telugucalender.main.notification_receivers.NotificationAlarmReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Ij;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import rewarded.RewardAd;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class AppActions {
	/**
	 * Picks a branch by item id. Each branch that returns normally closes the drawer and returns
	 * true, and an id that matches no case only closes the drawer. The dialog, preferences, mail
	 * and store-search branches also show the rewarded ad if the slot holds one. Only these
	 * branches read adHolder[0], so the array needs at least one element.
	 */
	public static boolean handleNavigationItem(Activity activity, RewardAd[] adHolder, MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case 2131362160:
				intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362167:
				// Builds a dialog whose body is a full-size WebView loading a bundled asset page
				// as UTF-8, with a Close button that dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(2131820585);
				WebView web = new WebView(activity);
				web.getSettings().setDefaultTextEncodingName("utf-8");
				web.loadUrl("file:///android_asset/index.html");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				web.setLayoutParams(lp);
				builder.setView(web);
				builder.setNegativeButton("Close", DismissClickListener.INSTANCE);
				builder.show();
				// The slot is read at click time. It is null until a load succeeds, and after a
				// load fails; in that case only a debug line is logged.
				showRewardedAd(activity, adHolder[0]);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362164:
				activity.startActivity(new Intent(activity, PreferencesActivity.class));
				showRewardedAd(activity, adHolder[0]);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362163:
				// The rfc822 type targets mail apps. If starting the chooser throws
				// ActivityNotFoundException, a short toast is shown and the branch carries on.
				intent = new Intent("android.intent.action.SEND");
				intent.setType("message/rfc822");
				intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app-mail.example"});
				intent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131820574));
				intent.putExtra("android.intent.extra.TEXT", activity.getString(2131820643));
				try {
					activity.startActivity(Intent.createChooser(intent, "Send mail..."));
				} catch (ActivityNotFoundException activityNotFoundException) {
					Toast.makeText(activity, 2131820632, Toast.LENGTH_SHORT).show();
				}
				showRewardedAd(activity, adHolder[0]);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362165:
				intent = new Intent();
				intent.setAction("android.intent.action.SEND");
				// The store link is built from this app's package name at runtime.
				intent.putExtra("android.intent.extra.TEXT", "Hey check out this interesting app at: https://play.google.com/store/apps/details?id=" + activity.getPackageName());
				intent.setType("text/plain");
				activity.startActivity(intent);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362161:
				intent = new Intent(activity, GreetingActivity.class);
				activity.startActivity(intent);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362129:
				intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://search?q=pub:Google Inc."));
				// The flag stays true only if startActivity threw. Then the web address is tried, and a
				// message is shown if that fails too.
				boolean notStarted = true;
				try {
					activity.startActivity(intent);
					notStarted = false;
				} catch (ActivityNotFoundException activityNotFoundException) {
					// empty catch block
				}
				if (notStarted) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
					notStarted = true;
					try {
						activity.startActivity(intent);
						notStarted = false;
					} catch (ActivityNotFoundException activityNotFoundException) {
						// empty catch block
					}
					if (notStarted) {
						Toast.makeText(activity, 2131820636, Toast.LENGTH_SHORT).show();
					}
				}
				showRewardedAd(activity, adHolder[0]);
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			case 2131362162: {
				// Opens this app's store page. From API 21 the flags start it in a new task each
				// time and drop it from history once the user leaves it.
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
				//Create market intent
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				}

				try {
					//Open market app
					activity.startActivity(goToMarket);
				} catch (ActivityNotFoundException e2) {
					//Open browser
					goToMarket = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
					activity.startActivity(goToMarket);
				}
				((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
				return true;
			}
		}
		((DrawerLayout) activity.findViewById(2131361995)).closeDrawer(Gravity.START);
		return true;
	}

	/**
	 * Starts loading a rewarded ad into a new slot, then wires the drawer. If the first view
	 * looked up is not a Toolbar, the implicit cast throws, and the fallback uses the view as an
	 * ImageView that opens the drawer through a ClickDispatcher. If that listener also fails, the
	 * method returns early and the navigation views below are not set up.
	 */
	public static void initNavigation(Activity activity) {
		// A one-element array gives AdHolderCallback and RefreshTitleProvider one shared mutable
		// slot. It stays null until the callback writes it.
		RewardAd[] adHolder = new RewardAd[]{null};
		AdRequest adRequest = new AdRequest.Builder().build();
		AdHolderCallback loadCallback = new AdHolderCallback(adHolder);
		Ij adLoader = new Ij(activity, "ca-app-pub-0000000000000000/0000000000");
		adLoader.b(adRequest.getRequestData(), loadCallback);
		RefreshTitleProvider titleRefresher = new RefreshTitleProvider(activity, adHolder);
		try {
			Toolbar toolbar = activity.findViewById(2131362352);
			DrawerLayout drawer = activity.findViewById(2131361995);
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, 2131820754, 2131820753);
			drawer.addDrawerListener(toggle);
			toggle.syncState();
		} catch (Exception ignored) {

			ImageView navigationButton = activity.findViewById(2131362352);
			DrawerLayout drawer = activity.findViewById(2131361995);

			try {
				navigationButton.setOnClickListener(new ClickDispatcher(drawer));
			} catch (Exception e2) {
				return;
			}
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// first_launch stays 0 until this block stores 1, so the hint dialog and the open
			// drawer appear only once, unless the preferences are cleared.
			if (prefs.getInt("first_launch", 0) == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(2131820751);
				builder.setMessage(2131820752);
				builder.setPositiveButton("Ok", null);
				builder.show();
				drawer.openDrawer(Gravity.START);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("first_launch", 1);
				editor.apply();
				editor.commit();
			}
		}

		NavigationView navigationView = activity.findViewById(2131362166);
		// A null tint list draws each menu icon in its own colors instead of a single tint.
		navigationView.setItemIconTintList(null);
		navigationView.setNavigationItemSelectedListener(titleRefresher);
		BottomNavigationView bottomNavigation = activity.findViewById(2131362168);
		bottomNavigation.setItemIconTintList(null);
	}


	/**
	 * Shows the ad with the shared RewardListener. A null ad means none has loaded yet or the load
	 * failed; that case is only logged.
	 */
	private static void showRewardedAd(Activity activity, RewardAd ad) {
		String TAG = "RewardedAd";
		if (ad != null) {
			ad.show(activity, RewardListener.INSTANCE);
		} else {
			Log.d(TAG, "The rewarded ad wasn't ready yet.");
		}
	}

	/**
	 * Registers an inexact daily RTC_WAKEUP alarm that broadcasts to NotificationAlarmReceiver,
	 * first near 01:58 local time. Request code 0 with an equal intent gives the same
	 * PendingIntent on each call, so calling again replaces the alarm instead of adding a second
	 * one.
	 */
	public static void scheduleDailyAlarm(Context context) {
		//The time of the day that reminders will be sent
		int ALARMTIME = 1;
		int notificationId = 0;
		//Set the alarm
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context, NotificationAlarmReceiver.class);
		PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, notificationId, alarmIntent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, ALARMTIME);
		calendar.set(Calendar.MINUTE, 58);
		calendar.set(Calendar.SECOND, 0);
		Calendar nowCalendar = Calendar.getInstance();
		//If the alarm time has already passed today, start the next day
		if (nowCalendar.after(calendar)) {
			calendar.add(Calendar.DATE, 1);
		}
		alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmPendingIntent);
	}

	/**
	 * Values 1 to 5 each select their own style, and any other value, such as 0 or 7, falls to the
	 * default. The preference default "4" lands on case 4. Call this before views are inflated so
	 * the style applies.
	 */
	public static void applyTheme(Activity activity) {
		int selectedTheme = getSelectedTheme(activity);
		int resId;
		switch (selectedTheme) {
			case 1:
				resId = 2131886093;
				break;
			case 2:
				resId = 2131886090;
				break;
			case 3:
				resId = 2131886091;
				break;
			case 4:
				resId = 2131886092;
				break;
			case 5:
				resId = 2131886089;
				break;
			default:
				resId = 2131886088;
				break;
		}
		activity.setTheme(resId);
	}

	/**
	 * The theme is stored as a string. A missing key yields "4", so 4, and a non-numeric value
	 * also falls back to 4. Any number that parses, even 0 or 9, is returned unchanged.
	 */
	public static int getSelectedTheme(Context context) {
		SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String selectedTheme = globalPrefs.getString("prefTheme", "4");

		int t = 0;

		if (selectedTheme != null) {
			try {
				t = Integer.parseInt(selectedTheme);
			} catch (Exception ignored) {
				t = 4;
			}
		} else {
			t = 4;
		}
		return t;
	}

	//Utility function to get integer value
	public static int getIntPref(String key, Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt(key, 0);
	}

	//Utility function to put integer value
	public static void putIntPref(String key, int value, Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		// apply() updates memory at once and writes to disk in the background, so a following
		// getIntPref already sees the new value.
		editor.apply();
	}

	/**
	 * Writes the view's bitmap to images/image.png in the cache directory, replacing the previous
	 * file. It then shares that file through a FileProvider content URI, with the title and a
	 * formatted message as text. The drawable must be a BitmapDrawable, or the cast throws. A
	 * failed write only prints the stack trace, and sharing still goes ahead with whatever file is
	 * there.
	 */
	public static void shareImage(Activity activity, ImageView v, String title) {
		String message = String.format(activity.getString(2131820662), activity.getString(2131820751), ("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
		Bitmap bitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
		try {
			File file = new File(activity.getCacheDir(), "images");
			file.mkdirs();
			FileOutputStream fos = new FileOutputStream(file + "/image.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		File imagePath = new File(activity.getCacheDir(), "images");
		File newFile = new File(imagePath, "image.png");
		// The authority is the package name plus .fileprovider. It must match a declared provider,
		// or getUriForFile fails.
		Uri contentUri = FileProvider.getUriForFile(activity, (activity.getPackageName() + ".fileprovider"), newFile);
		if (contentUri != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + message);
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			// This replaces the type set above, so the intent goes out typed image/png like the file.
			shareIntent.setType("image/png");

			// Lets the receiving app read the content URI; without this grant it cannot open the
			// file.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				activity.startActivity(shareIntent);
			} catch (Exception e) {
				Snackbar.make(v, 2131820588, Snackbar.LENGTH_LONG).show();
			}
		}
	}
}
