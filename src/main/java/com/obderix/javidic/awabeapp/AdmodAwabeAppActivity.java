/*
 * Shows a dialog-sized card for one app entry passed in the launching intent, with the entry's
 * name, description and icon and a cancel button and an install button. onCreate reads the entry,
 * raises two stored counters by one, sizes the window and loads the icon through a freshly
 * configured ImageLoader singleton. Install hands the entry's package to
 * UtilFunction.gotoAppMarket and then closes the card. Back presses are ignored and touches
 * outside the window don't close it, so the two buttons are the way out.
 */
package com.obderix.javidic.awabeapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderix.javidic.R;
import com.obderix.javidic.util.UtilFunction;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AdmodAwabeAppActivity extends Activity {
	public static final int NUM_ADS_APP = 2;
	/**
	 * This default instance is replaced by the intent extra in onCreate before any view uses it.
	 */
	private AppEntry entry = new AppEntry();
	TextView tvAppName, tvAppDes;
	ImageView imgIconApp;
	public static final String EXTRA_APP_ENTRY = "EXTRA_APP_ENTRY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entry = (AppEntry) getIntent().getSerializableExtra(EXTRA_APP_ENTRY);
		// A missing extra finishes the activity at once, and the return keeps the rest of onCreate
		// from dereferencing null.
		if (entry == null) {
			finish();
			return;
		}
		// This is a per-package counter: it reads the stored int under the entry's package name
		// and writes it back plus one, so each showing of this app's card adds one.
		ReferenceControl.putIntValue(this, entry.getStrpackage(), ReferenceControl.getIntValue(this, entry.getStrpackage() )+1);
		// requestWindowFeature must come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_admod_appawabe);
		// The width comes from UtilFunction with a factor of 0.9, and the height wraps the
		// content; this is set after setContentView has installed the layout.
		this.getWindow().setLayout(UtilFunction.getSreenWidth(this, 0.9), LayoutParams.WRAP_CONTENT);
		this.setFinishOnTouchOutside(false);
		imgIconApp = findViewById(R.id.img_icon_app);
		tvAppName = findViewById(R.id.tv_title);
		tvAppDes = findViewById(R.id.tv_des);
		tvAppName.setText(entry.getName());
		tvAppDes.setText(entry.getDes());

		findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.tv_install).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						UtilFunction.gotoAppMarket(AdmodAwabeAppActivity.this,
								entry.getStrpackage());
						finish();
					}
				});
		// imageloader is assigned only here, to the singleton, so the null check below passes once
		// this has run.
		initImageLoader(this);
		if (imageloader != null) {
			// Because explicit options are passed, optionsImage applies to the icon in place of
			// the configuration's default options.
			imageloader.displayImage(entry.getLinkIcon(), imgIconApp,
					optionsImage);
		}
		// This is a global count of shown cards, kept apart from the per-package counter above.
		ReferenceControl.setNumAdsApp(
				AdmodAwabeAppActivity.this,
				ReferenceControl
						.getNumAdsApp(AdmodAwabeAppActivity.this) + 1);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * These are the icon request options: the generic app drawable shows while loading and on
	 * failure, and the image is cached both in memory and on disk.
	 */
	DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.ic_android_app)
			.showImageOnLoading(R.drawable.ic_android_app).cacheOnDisk(true)
			.cacheInMemory(true).considerExifParams(true).build();
	ImageLoader imageloader;

	/**
	 * Builds a configuration with two worker threads one step below normal priority, a FIFO task
	 * queue, a 1 MiB (1,048,576-byte) LRU memory cache, and default options that fade images in
	 * over 500 ms after a 50 ms delay. It then initialises the shared ImageLoader singleton with
	 * this configuration.
	 */
	private void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(500)).delayBeforeLoading(50)
				.cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler())
				.build();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(1 * 1024 * 1024))
				.memoryCacheSize(1 * 1024 * 1024).memoryCacheSizePercentage(13)
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(configuration);
		imageloader = ImageLoader.getInstance();
	}

	@Override
	public void onBackPressed() {}
}
