/*
 * Displays one image, given by the "imageUrl" extra, and lets the user share it with typed text.
 * onCreate applies the theme, wires the toolbar's navigation button to close the screen, then
 * configures the global image loader and asks it to load the URL into the image view.
 * shareGreetings later reads that same image view and the text field and hands both to the shared
 * share action.
 */
package com.cyvolix.telugucalender;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import androidx.appcompat.app.AppCompatActivity;

import actions.AppActions;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class ImageShareActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActions.applyTheme(this);
		setContentView(2131558429);
		Toolbar toolbar = findViewById(2131362352);
		toolbar.setNavigationOnClickListener(new ClickDispatcher(this));

		Bundle settings = getIntent().getExtras();
		// Without the extra, a long toast is shown and setup stops here. The image view stays
		// empty, but the toolbar still closes the screen.
		if (settings == null || settings.getString("imageUrl", null) == null) {
			Toast.makeText(getApplicationContext(), getResources().getString(2131820587), Toast.LENGTH_LONG).show();
			return;
		}
		String imageURL = settings.getString("imageUrl");

		ImageView shareImage = findViewById(2131362089);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(250 * 1024 * 1024) // 250 Mb
		        .tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Initialises the process-wide loader singleton. The library keeps the first configuration
		// it was given, so if another screen initialised it first, these settings do not take
		// effect.
		ImageLoader.getInstance().init(config);

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(2131230869).showImageForEmptyUri(2131230867).showImageOnFail(2131230881).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageURL, shareImage, options, null);
	}

	/**
	 * The view argument is not used. The method shares the image view's current content and the
	 * text field's text as they are at the moment of the click.
	 */
	public void shareGreetings(View view) {
		ImageView shareImage = findViewById(2131362089);
		String content = ((EditText) findViewById(2131362261)).getText().toString();
		AppActions.shareImage(this, shareImage, content);
	}

}
