/*
 * Contract for presenters: expose a disposable container and release it on detach.
 */
package com.obderix.javidic.base;

import io.reactivex.disposables.CompositeDisposable;

public interface MvpPresenter {
    void onDetach();
    CompositeDisposable getCompositeDisposable();
}
