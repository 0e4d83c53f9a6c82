/*
 * Fetches a JSON list of greeting image URLs in the background and fills the fragment's grid with
 * it, keeping a copy on disk. doInBackground checks connectivity and returns the response body, or
 * an empty string when offline or on failure. onPostExecute shows and saves a non-empty result,
 * then reads the saved copy and merges it in, so the grid shows the union of both. When that read
 * or parse fails, it sets a heading explaining why.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
class GreetingsLoader extends AsyncTask {
	/**
	 * Also names the disk copy: the text after the last "/" becomes the file name, so two URLs
	 * that end alike share one file.
	 */
	String url;
	// false when no network was available, selects the error message shown
	boolean networkOk = true;
	Context context;
	final ImageGridFragment fragment;

	GreetingsLoader(ImageGridFragment fragment, String url, Context context) {
		this.fragment = fragment;
		this.url = url;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object[] objArr) {
		StringBuilder data = new StringBuilder();

        try {
            ConnectivityManager check = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
			// Requires an active, connected network. The name lookup that follows swallows its own
			// exceptions, so a failed lookup leaves the network counted as available.
			boolean netAvailable = false;
			if (check.getActiveNetworkInfo() != null && check.getActiveNetworkInfo().isConnected())
				netAvailable = true;

			if (netAvailable) {
				try {
					InetAddress ipAddr = InetAddress.getByName("media-store.example");
					netAvailable = !ipAddr.toString().equals("");
				} catch (Exception ignored) {
				}
			}
			if (!netAvailable) {
                networkOk = false;
                // The empty result makes onPostExecute skip directly to the disk copy.
                return "";
			} else {
				Log.e("Fragment$Downloader", "Json from internet loading");
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.addRequestProperty("User-Agent", "Mozilla/5.0");
				System.setProperty("http.agent", "Chrome");
				int responseCode = connection.getResponseCode();
				Log.d("Fragment$Downloader", "Response Code:" + responseCode);
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				while (true) {
					String line = in.readLine();
					if (line == null) {
						break;
					}
					data.append(line);
				}
				in.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("Fragment$Downloader", "Data from internet" + data.toString());
		return data.toString();
	}

	@Override
	protected void onPostExecute(Object obj) {
	    String file = (String) obj;
		Set urls = new HashSet();
		// A fresh download is shown at once and then saved, overwriting the previous disk copy,
		// before the disk read below.
		if (!file.trim().isEmpty()) {
			try {
				urls.addAll(parseImageUrls(file));
				saveToDisk(file);
				showImages(urls);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
        try {
			// Load from disk
            file = readFromDisk();
            urls.addAll(parseImageUrls(file));
            showImages(urls);
        } catch (Exception ex) {
			// networkOk picks the heading. Online with nothing readable, the format string is
			// filled with the festival title; offline, the plain no-network string is used.
			if(networkOk) {
				String headText = String.format(fragment.hostActivity.getString(2131820635), fragment.festivalTitle);
				TextView headTitle = fragment.hostActivity.findViewById(2131362044);
				if (headTitle != null) {
					headTitle.setText(headText);
				}
			} else {
				String headText = fragment.hostActivity.getString(2131820634);
				TextView headTitle = fragment.hostActivity.findViewById(2131362044);
				if (headTitle != null) {
					headTitle.setText(headText);
				}
			}

        }
	}

	private Set parseImageUrls(String file) throws JSONException {
		Log.e("Fragment$Downloader", "Parsing Json :" + file);
		Set urls = new HashSet();
		// Expects an object holding an "imageURLS" array of strings. Duplicates collapse in the
		// set, and the array order is not kept.
		JSONArray images = new JSONObject(file).getJSONArray("imageURLS");
		for (int i = 0; i < images.length(); i++) {
			urls.add(images.getString(i));
		}
		return urls;
	}

	private void saveToDisk(String file) throws IOException {
		Log.e("Fragment$Downloader", "Persisting to Disk");
		File folder = new File(this.fragment.hostActivity.getFilesDir(), "greetings");
		if (!folder.exists()) {
		    folder.mkdir();
		}
        String[] all = url.split("/");
		// For a URL ending in "/Diwali", the file is greetings/Diwali under the app's files
		// directory.
		File dataFile = new File(folder, all[all.length - 1]);
		try (FileWriter writer = new FileWriter(dataFile)) {
			writer.append(file);
			writer.flush();
		}
	}

	private String readFromDisk() throws IOException {
		Log.e("Fragment$Downloader", "Json from disk true");
		File folder = new File(this.fragment.hostActivity.getFilesDir(), "greetings");
		if (!folder.exists()) {
            folder.mkdir();
		}
        String[] all = url.split("/");
		File dataFile = new File(folder, all[all.length - 1]);
		// A missing file is only logged. The FileReader below then throws, and onPostExecute
		// catches it.
		if (!dataFile.exists()) 	Log.e("Fragment$Downloader", "Json from disk does not exist.");

		BufferedReader br = new BufferedReader(new FileReader(dataFile));
		StringBuilder sb = new StringBuilder();
		while (true) {
			String line = br.readLine();
			if (line == null) {
				br.close();
				return sb.toString();
			}
			sb.append(line);
		}
	}

	private void showImages(Set urls) {
        // The set is copied once, so the adapter and the click listener index the same order.
        ArrayList<String> list = new ArrayList<>(urls);
        fragment.gridView.setAdapter(new ImageGridAdapter(fragment.hostActivity, list));
        fragment.gridView.setOnItemClickListener(new GreetingItemClickListener(this, list));
	}

}
