/*
 * Connects a HistoryView to the search history held by AppModel: it loads the history and deletes
 * either all of it or one word. Each subscription goes into the composite disposable from
 * BasePresenter.
 */
package com.obderix.javidic.flow.presenter;

import android.content.Context;

import com.obderix.javidic.base.BasePresenter;
import com.obderix.javidic.flow.model.AppModel;
import com.obderix.javidic.flow.view.HistoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HistoryPresenter extends BasePresenter {

    private HistoryView historyView;
    private AppModel appModel;

    public HistoryPresenter(Context context, HistoryView historyView) {
        this.historyView = historyView;
        appModel = new AppModel(context);
    }

    /**
     * No subscribeOn or observeOn is applied, so threading follows the stream from AppModel; a
     * failure reaches the view as getHistoryError.
     */
    public void getHistory() {
        Disposable getHistoryDis = appModel.getHistory()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(historyItems -> historyView.getHistoryComplete(historyItems),
                        e -> historyView.getHistoryError());
        getCompositeDisposable().add(getHistoryDis);
    }

    /**
     * Deletion runs on an io thread and the result is handed to the view on the main thread;
     * errors are dropped without any view callback.
     */
    public void deleteAllHistory() {
        Disposable deleteHistoryDis = appModel.deleteAllHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> historyView.deleteHistoryComplete(result),
                        e -> {
                        });
        getCompositeDisposable().add(deleteHistoryDis);
    }

    /**
     * Removes one word and reports through deleteHistoryComplete, the same callback used for
     * clearing the whole history.
     */
    public void deleteWordHistory(String word) {
        Disposable deleteHistoryDis = appModel.deleteWordHistory(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> historyView.deleteHistoryComplete(result),
                        e -> {
                        });
        getCompositeDisposable().add(deleteHistoryDis);
    }
}
