/*
 * Shows a grid of greeting images for one festival. When its view exists, it takes the festival
 * from the host activity's extras, or the next upcoming festival when there are none. It then
 * builds the list URL from the name with spaces removed, sets the heading, makes sure the global
 * image loader is initialised, and starts a GreetingsLoader. Pulling down the grid starts another
 * load for the same URL.
 */
package com.cyvolix.telugucalender.greetings.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvolix.telugucalender.main.data.Festival;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageGridFragment extends Fragment {
	/**
	 * festivalTitle, festivalUrl and hostActivity are read by GreetingsLoader and
	 * RefreshTitleProvider, so they are set before either is created.
	 */
	String festivalTitle;
	String festivalUrl;
	Activity hostActivity;
	protected AbsListView gridView;

	public static final int UNUSED_FLAG = 0;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		hostActivity = this.getActivity();
		gridView = view.findViewById(2131362036);

		Bundle intentFor = null;
		try {
			intentFor = hostActivity.getIntent().getExtras();
		} catch (Exception ignored) { }

		// Any extras bundle takes the other branch, even one without a festival name, and there a
		// missing name stops setup early.
		if(intentFor==null) {
			// gather current festival name and generate the URL
			Festival festival = new Festival();

			Festival firstData = festival.getNextFirstFestival();
			if(firstData== null){
				festivalUrl = "https://media-store.example/1.txt";
				festivalTitle = "";
			} else {
				String festivalName = firstData.getMainFestivalName();
				festivalName = festivalName.replaceAll(" ", "");
				final String encodedURL = Uri.encode(festivalName);
				// For a next festival named "Ugadi Festival", the name becomes "UgadiFestival" and
				// is URL-encoded before being appended.
				festivalUrl = "https://media-store.example/Greetings/" + encodedURL;

				festivalTitle = "Next Festival : "+firstData.getMainFestivalName();
			}

		} else {
			String festivalName = intentFor.getString("festivalName", "");
			if (festivalName == null || festivalName.trim().equals("")) {
				Toast.makeText(hostActivity, "festivalName is either null or empty", Toast.LENGTH_SHORT).show();
				// Returning here leaves the grid empty, starts no loader and attaches no refresh
				// listener.
				return;
			}

			festivalTitle =festivalName;
			festivalName = festivalName.replaceAll(" ", "");
			// The "type" extra picks the path segment and defaults to "Greetings".
			festivalUrl = "https://media-store.example/" + intentFor.getString("type", "Greetings") + "/" + Uri.encode(festivalName);

			Log.e("festivalURL", festivalUrl);
		}

		TextView headTitle = hostActivity.findViewById(2131362044);
		if (headTitle != null) {
			headTitle.setText(festivalTitle);
		}

		// Skipped when another screen has already initialised the shared loader, in which case
		// that screen's settings stay in force.
		if (!ImageLoader.getInstance().isInited()) {
			File file = StorageUtils.getCacheDirectory(hostActivity);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(hostActivity).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCache(new UnlimitedDiskCache(file)).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(250 * 1024 * 1024) // 250 Mb
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();

			ImageLoader.getInstance().init(config);
		}

		GreetingsLoader loader = new GreetingsLoader(this, festivalUrl, hostActivity);
		// A zero-length array; doInBackground never reads its arguments.
		loader.execute(new String[UNUSED_FLAG]);

		SwipeRefreshLayout refreshLayout = view.findViewById(2131362217);
		refreshLayout.setOnRefreshListener(new RefreshTitleProvider(this, refreshLayout));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(2131558450, container, false);
	}

}
