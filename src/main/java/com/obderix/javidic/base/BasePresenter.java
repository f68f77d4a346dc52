/*
 * Presenter base that owns one CompositeDisposable for its whole lifetime; onDetach disposes it
 * and so every subscription added to it.
 */
package com.obderix.javidic.base;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter implements MvpPresenter {
    private final CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        mCompositeDisposable = new CompositeDisposable();
    }
    @Override
    public void onDetach() {
        // Once disposed, the container disposes at once anything added later.
        mCompositeDisposable.dispose();
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
