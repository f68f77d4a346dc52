/*
 * Runs one of three background jobs, chosen by the request's message id. Id 0 makes sure the
 * bundled database is copied to storage and then reads the app list, id 1 only does the copy, and
 * id 2 looks up the country from a web service and stores a language code based on it. Any other
 * id returns an empty WebserviceMess. The result goes to the caller's handler as a message whose
 * what is the request id. A progress dialog, if enabled through setProgressBar before execution,
 * is shown in onPreExecute and dismissed after the result is delivered.
 */
package com.obderix.javidic.awabeapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obderix.javidic.R;
import com.obderix.javidic.util.UtilFunction;
import com.obderix.javidic.util.UtilStorage;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AwabeAppController extends AsyncTask<Void, Void, Object> {
	protected static final String TAG = "ServerDataController";
	private static final String URL_GET_IP_COUNTRY = "http://api.appcountry.example/v1/iptocountry";
	private final Context context;
	private final Handler handler;
	private final WebserviceMess reqMessage;
	/**
	 * This is false unless setProgressBar is called, and it must be set before execute because
	 * onPreExecute reads it.
	 */
	private Boolean showProgressBar;
	private String progressTitle;
	private String progressContent;
	private ProgressDialog progress = null;

	public AwabeAppController(Context context, Handler handler,
			WebserviceMess reqMessage) {
		this.context = context;
		this.handler = handler;
		this.reqMessage = reqMessage;
		showProgressBar = false;
		System.gc();
	}

	public void setProgressBar(String title, String content) {
		showProgressBar = true;
		progressTitle = title;
		progressContent = content;
	}

	public void setProgressBar(String title, int contentId) {
		showProgressBar = true;
		progressTitle = title;
		progressContent = context.getString(contentId);
	}

	@Override
	protected void onPreExecute() {
		try {
			// If no dialog can be built from this context, the method returns early and progress
			// stays null, which dismissDialog tolerates.
			progress = new ProgressDialog(context);
		} catch (Exception e) {
			return;
		}
		if (showProgressBar) {
			progress.setTitle(progressTitle);
			progress.setMessage(progressContent);
			progress.show();
			// With cancelable off, back and outside taps don't cancel the dialog; the listener
			// runs only when cancel is called on the dialog itself.
			progress.setCancelable(false);
			progress.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					dismissDialog();
				}
			});
		}
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object data) {
		super.onPostExecute(data);
		if (isCancelled()) {
			return;
		}
		if (handler != null) {
			// obtainMessage sets what to the request id, for example 0 for the app list, and the
			// payload is the WebserviceMess returned by doInBackground.
			Message msg = handler.obtainMessage(reqMessage.getMessId());
			msg.obj = data;
			msg.sendToTarget();
		}
		dismissDialog();
	}

	/**
	 * Dismissal is skipped while an Activity context is finishing, and any exception thrown by
	 * dismiss is swallowed.
	 */
	private void dismissDialog() {
		if (progress != null) {
			if (context != null && context instanceof Activity
					&& ((Activity) context).isFinishing()) {
				return;
			}
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		WebserviceMess objectData = new WebserviceMess();
		int messid = reqMessage.getMessId();
		switch (messid) {
		case 0:
			objectData = getListApp();
			break;
		case 1:
			objectData = homeCopyDB();
			break;
		case 2:
			objectData = getIpCounry();
			break;
		}
		return objectData;
	}

	private WebserviceMess getListApp() {
		// The copy runs first so the copied database is in place before AwabeAppDB reads the list;
		// the copy's own error code is discarded.
		homeCopyDB();
		WebserviceMess objectData = new WebserviceMess();
		objectData.setMessId(reqMessage.getMessId());
		objectData.setData(new AwabeAppDB(context).getListApp());
		return objectData;
	}

	private WebserviceMess homeCopyDB() {
		WebserviceMess rs = new WebserviceMess();
		rs.setMessId(reqMessage.getMessId());
		// The error code starts at 200 and is changed to 300 only when no storage directory is
		// found.
		rs.setErrorCode(200);
		// Asks UtilStorage for a directory under that name with a minimum free space of 2,097,152
		// bytes, which is 2 MiB.
		File dir = UtilStorage.getStorageDirByMinFreeSpace(context,
				"com.awabe", 2097152L,
				true);
		if (dir == null) {
			rs.setErrorCode(300);
		} else {
			String folderWorking = dir.getAbsolutePath();
			File checkF = new File(folderWorking, context.getString(R.string.sdcard_awabe_db_new));
			// If the database file is already there, the method returns at once, so later runs
			// skip the copy.
			if (checkF.exists()) {
				return rs;
			}
			UtilFunction.sleep(100); 
			AssetManager assetManager = context.getAssets();
			UtilStorage.copyFileOrDir(assetManager, context,
					context.getString(R.string.sdcard_awabe_db_new),
					dir.getAbsolutePath());
		}
		return rs;
	}
	
	private WebserviceMess getIpCounry() {
		WebserviceMess rs = new WebserviceMess();
		rs.setMessId(reqMessage.getMessId());
		rs.setErrorCode(200);
		HttpClient client = new DefaultHttpClient();
		HttpGet getMethod = new HttpGet();
		URI uri;
		try {
			uri = new URI(URL_GET_IP_COUNTRY);
			getMethod.setURI(uri);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		// code stays empty if the request or the JSON parsing fails, which sets error code 1 and
		// falls through to the device's language below.
		String code = "";
		try {
			HttpResponse response = client.execute(getMethod);
			if (response != null) {
				HttpEntity entity = response.getEntity();
				String res = EntityUtils.toString(entity, "UTF-8");
				JSONObject jobj = new JSONObject(res);
				// The response must be a JSON object with a string field named code; if that field
				// is missing, a JSONException is thrown and caught as error 1.
				code = jobj.getString("code");
				// Lower-casing with Locale.ROOT keeps device-specific case rules, such as the
				// Turkish dotless i, from changing the keys matched below.
				code = code.toLowerCase(Locale.ROOT);
			}	
		} catch (Exception e) {
			rs.setErrorCode(1);
		}
		
		// The mapping has two steps, country code to index and then index to language code. For
		// example, "VN" is lowered to "vn", maps to index 10 and stores "vi", while "pf" and "gf"
		// both map to 0 and store "fr".
		int indexLang = -1;
		switch (code) {
		case "pf": //French Polynesia
		case "gf": //French Guiana
			indexLang = 0;
			break;
		case "vn": //Vietnam
			indexLang = 10;
			break;
		case "th": //Thailand
			indexLang = 9;
			break;
		case "de"://Germany
			indexLang = 2;
			break;
		case "id": //Indonesia
			indexLang = 3;
			break;
		case "jp"://Japan
			indexLang = 4;
			break;
		case "kr"://Korea, Republic of (South Korea)
			indexLang = 5;
			break;
		case "pt":
			indexLang = 6;
			break;	
		case "es"://Spain
			indexLang = 7;
			break;
		case "ru"://Russia
			indexLang = 8;
			break;	
		default:
			indexLang = -1;
			break;
		}
		
		switch (indexLang) {
		case 0://French
		case 1://French
			ReferenceControl.setLanguageCode(context, "fr");
			break;
		case 2://Germany
			ReferenceControl.setLanguageCode(context, "de");
			break;
		case 3: //Indonesia
			ReferenceControl.setLanguageCode(context, "id");
			break;
		case 4: //Japan
			ReferenceControl.setLanguageCode(context, "ja");
			break;
		case 5: //Korea, Republic of (South Korea)
			ReferenceControl.setLanguageCode(context, "ko");
			break;
		case 6://Portuguese
			ReferenceControl.setLanguageCode(context, "pt");
			break;	
		case 7://Spain
			ReferenceControl.setLanguageCode(context, "es");
			break;
		case 8://Russian
			ReferenceControl.setLanguageCode(context, "ru");
			break;
		case 9: //Thailand
			ReferenceControl.setLanguageCode(context, "th"); 
			break;	
		case 10: //Vietnam
			ReferenceControl.setLanguageCode(context, "vi");
			break;
		default:
			// An empty or unmatched country code stores the device's own language code.
			ReferenceControl.setLanguageCode(context, UtilLanguage.getLanguageCodeDevice());
			break;
		}
		// This runs after each branch above has stored a language code.
		UtilLanguage.setLanguage(context);
		// The payload is the lower-cased country code, which may be empty.
		rs.setData(code);
		return rs;
	}

}
