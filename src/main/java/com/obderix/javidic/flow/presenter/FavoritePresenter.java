/*
 * Connects a FavoriteView to the favorites stored through AppModel. It loads the list and deletes
 * either all entries or one, passing each result to the view. Every subscription is added to the
 * composite disposable inherited from BasePresenter.
 */
package com.obderix.javidic.flow.presenter;

import android.content.Context;

import com.obderix.javidic.base.BasePresenter;
import com.obderix.javidic.flow.model.AppModel;
import com.obderix.javidic.flow.view.FavoriteView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FavoritePresenter extends BasePresenter {

    private FavoriteView favoriteView;
    private AppModel appModel;

    public FavoritePresenter(Context context, FavoriteView favoriteView) {
        this.favoriteView = favoriteView;
        appModel = new AppModel(context);
    }

    /**
     * Only unsubscribeOn is set here, so the threads that run the query and deliver its results
     * are those of the stream AppModel returns.
     */
    public void getFavorite() {
        Disposable getFavoriteDis = appModel.getFavorite()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(favoriteItems -> favoriteView.getFavoriteComplete(favoriteItems),
                        e -> favoriteView.getFavoriteError());
        getCompositeDisposable().add(getFavoriteDis);
    }

    /**
     * Runs the delete on an io thread and reports on the main thread; an error is swallowed, and
     * the view gets no callback in that case.
     */
    public void deleteAllFavorite() {
        Disposable deleteFavoriteDis = appModel.deleteAllFavorite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> favoriteView.deleteFavoriteComplete(result),
                        e -> {
                        });
        getCompositeDisposable().add(deleteFavoriteDis);
    }

    /**
     * Reports through the same deleteFavoriteComplete callback as deleting everything, so the
     * callback alone does not tell the view which delete finished.
     */
    public void deleteWordFavoriteById(String word) {
        Disposable removeFavoriteDis = appModel.removeWordFromFavorite(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> favoriteView.deleteFavoriteComplete(result),
                        e -> {
                        });
        getCompositeDisposable().add(removeFavoriteDis);
    }
}
