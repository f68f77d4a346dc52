/*
 * Lists promoted apps. initViews starts an AwabeAppController task with message id 0, and its
 * reply arrives on the handler and becomes the list's adapter. The static imageloader field is set
 * here and is read by AwabeAppAdapter to load the row icons.
 */
package com.obderix.javidic.awabeapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.obderix.javidic.R;
import com.obderix.javidic.base.BaseActivity;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

public class AwabeAppActivity extends BaseActivity {
	ListView list;
	AwabeAppAdapter adapter;
	/**
	 * The adapter reads this static field; it stays null until initImageLoader has run.
	 */
	public static ImageLoader imageloader;
	ArrayList<AppEntry> lstapp;
	AppEntry entry = new AppEntry();
	/**
	 * The handler is created along with the activity, so it delivers on the thread that built it.
	 * A null payload leaves the list untouched, and returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			WebserviceMess data = (WebserviceMess) msg.obj;
			if (data == null) {
				return false;
			}
			// This is an unchecked cast, which relies on the controller's message-id-0 reply
			// carrying the app list in its data.
			lstapp = (ArrayList<AppEntry>) data.getData();
			adapter = new AwabeAppAdapter(AwabeAppActivity.this, lstapp);
			list.setAdapter(adapter);
			return false;
		}
	});

	@Override
	protected void initViews() {
		list = findViewById(R.id.list_app);
		// The task's reply is posted back through the handler, so when initViews runs on the main
		// thread the image loader below is set up before any row is drawn.
		getData();
		findViewById(R.id.img_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		initImageLoader(this);
	}

	@Override
	protected void bind() {

	}

	@Override
	protected void setListeners(@Nullable Bundle savedInstanceState) {

	}

	@Override
	protected void setContentView() {
		// This runs before the layout is inflated.
		UtilLanguage.updateLanguage(this);
		setContentView(R.layout.activity_appawabe);
	}

	private void getData() {
		WebserviceMess reqMess = new WebserviceMess();
		// Message id 0 selects the job that copies the database and reads the app list in
		// AwabeAppController.
		reqMess.setMessId(0);
		AwabeAppController ctrl = new AwabeAppController(this, handler,
				reqMess);
		// The task runs on the shared thread pool instead of the default serial executor, so it
		// doesn't wait behind other AsyncTasks.
		ctrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Uses the same configuration as the ad card's loader, and also stores the singleton in the
	 * static field used by the adapter.
	 */
	public static void initImageLoader(Context context) {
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
}
