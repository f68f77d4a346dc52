/*
 * Downloads a zipped dictionary archive, unpacks it and reports the outcome to a DownLoadDataView;
 * separately, it checks whether the unpacked database file is already present.
 * processDownAndUnZipFile drives the whole chain. It shows a progress dialog and starts a tagged
 * download. When the download completes, it swaps to an indeterminate unzip dialog, extracts on an
 * io thread and finishes in UnzipComplete on the main thread. One mProgressDialog field is shared
 * by both dialogs, and each end of the chain dismisses it and sets it to null. processCheckData
 * looks for javi_dict.db in the same directory the archive is downloaded to and extracted into.
 */
package com.obderix.javidic.flow.presenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.obderix.javidic.R;
import com.obderix.javidic.flow.view.DownLoadDataView;
import com.obderix.javidic.util.FileHelper;
import com.obderix.javidic.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownLoadDataPresenter {
    private static final String TYPE_DATABASE = ".db";
    private static final String TYPE_FILE = ".zip";

    /**
     * Used on the main thread to build dialogs and toasts, and inside the io-thread unzip step to
     * resolve the storage path.
     */
    private Context context;
    private DownLoadDataView downLoadDataView;
    /**
     * Holds the download dialog first and the unzip dialog afterwards; set to null once the
     * current one has been dismissed.
     */
    private ProgressDialog mProgressDialog;

    public DownLoadDataPresenter(Context context, DownLoadDataView downLoadDataView) {
        this.context = context;
        this.downLoadDataView = downLoadDataView;
    }

    public void processDownAndUnZipFile() {
        // The domain string is followed directly by "javi_dict.zip" with nothing in between, so
        // the resource must already end with whatever separator the server path needs.
        String url = String.format("%s%s%s", context.getResources().getString(R.string.urlDomainDownLoadFile), "javi_dict", TYPE_FILE);
        String path = Utils.getPath(context);

        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle(context.getResources().getString(R.string.please_wait));
            mProgressDialog.setMessage(context.getResources().getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            // Starts at zero and is replaced by the real size, in KB, on the first progress
            // callback.
            mProgressDialog.setMax(0);
            // Both numbers are KB values, matching the division by 1000 in the progress listener.
            mProgressDialog.setProgressNumberFormat("%1d KB / %2d KB");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back presses and outside touches cannot close it, so the Cancel button is the only
            // way out during the download.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
                // Cancels by tag, so this string must match the setTag value on the download
                // request below.
                AndroidNetworking.cancel("downdatabase");
                dialogInterface.dismiss();
            });
            mProgressDialog.show();

        } catch (Exception ex) {

        }

        // The file is saved under the app path with the same name that the unzip step and
        // UnzipComplete rebuild, so the three names must stay in step.
        AndroidNetworking.download(url, path, "javi_dict" + TYPE_FILE)
                .setTag("downdatabase")
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    if (mProgressDialog != null) {
                        // Both values are scaled to thousands of bytes; for example, 5,000,000
                        // total and 2,500,000 downloaded bytes give max 5000 and progress 2500,
                        // shown as "2500 KB / 5000 KB".
                        mProgressDialog.setMax((int) totalBytes / 1000);
                        mProgressDialog.setProgress((int) bytesDownloaded / 1000);
                    }
                })
                .startDownload(new DownloadListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onDownloadComplete() {
                        // Closes the download dialog before the unzip dialog takes its place in
                        // the same field.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // Unzip db file
                        mProgressDialog = ProgressDialog.show(context, "", context.getResources()
                                .getString(R.string.please_wait_unzip_file), true);

                        // Extraction runs off the main thread; the value returned by
                        // FileHelper.unZip is emitted unchanged and judged later in UnzipComplete.
                        Observable.create(e -> {
                            try {

                                String zipPath = Utils.getPath(context) + "javi_dict" + TYPE_FILE;
                                if (!e.isDisposed()) {
                                    e.onNext(FileHelper.unZip(zipPath, Utils.getPath(context)));
                                    e.onComplete();
                                }

                            } catch (Exception ex) {
                                // Checking isDisposed keeps the code from emitting to a subscriber
                                // that has already gone away.
                                if (!e.isDisposed()) {
                                    e.onError(ex);
                                    e.onComplete();
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> UnzipComplete(result),
                                        throwable -> {
                                            // An exception during extraction ends here: the unzip
                                            // dialog closes and the view gets the same error
                                            // callback as for a failed download.
                                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                                mProgressDialog.dismiss();
                                                mProgressDialog = null;
                                            }
                                            if (downLoadDataView != null)
                                                downLoadDataView.onDownLoadDataError();
                                        });
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Reached when the download itself fails; the view is told through the
                        // same callback used for unzip failures.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }

                        if (downLoadDataView != null)
                            downLoadDataView.onDownLoadDataError();
                    }
                });
    }

    /**
     * Runs on the main thread after extraction. Only a result equal to Boolean.TRUE counts as
     * success: the user sees a toast, the archive is deleted and the view is told the data is
     * ready. Any other value reports an error and leaves the archive in place.
     */
    private void UnzipComplete(Object result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (result.equals(Boolean.TRUE)) {

            Toast.makeText(context, context.getResources().getString(R.string.unzip_success), Toast.LENGTH_LONG).show();

            //Delete file .zip
            File fileZip = new File(Utils.getPath(context) + "javi_dict" + TYPE_FILE);
            fileZip.delete();

            downLoadDataView.onDownLoadDataComplete();

        } else {
            downLoadDataView.onDownLoadDataError();
        }
    }

    @SuppressLint("CheckResult")
    public void processCheckData() {
        // Checks for the database file on an io thread and delivers a boolean on the main thread;
        // a missing file and an exception during the check both produce false.
        Observable.create(e -> {
            try {
                File file = new File(Utils.getPath(context) + "javi_dict" + TYPE_DATABASE);
                if (file.exists()) {
                    if (!e.isDisposed()) {
                        e.onNext(true);
                        e.onComplete();
                    }
                } else {
                    if (!e.isDisposed()) {
                        e.onNext(false);
                        e.onComplete();
                    }
                }
            } catch (Exception ex) {
                if (!e.isDisposed()) {
                    e.onNext(false);
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The emitted value is always a Boolean from the create block above, so this
                    // cast holds.
                    boolean isExists = (boolean) o;
                    if (downLoadDataView != null)
                        downLoadDataView.onCheckDataComplete(isExists);
                });
    }
}
