package com.obderix.javidic.flow.view;

/**
 * Outcome of DownLoadDataPresenter's download, unzip and database check.
 */
public interface DownLoadDataView {
    void onDownLoadDataComplete();

    void onDownLoadDataError();

    /**
     * object is a Boolean: whether the unpacked database file exists.
     */
    void onCheckDataComplete(Object object);
}
