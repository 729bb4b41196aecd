package com.rentenia.bmhshuihulu.sytemsupdate;

/**
 * Outcome of SystemUpdateManager.checkUpdate.
 */
public interface SystemUpdateListener {

    /** No newer version (or the check failed). */
    void onNoUpdate();

    /** A newer version was offered and the user chose "以后再说". */
    void onUpdateSkipped();

    /** A newer version is offered: the caller stays where it is while the user decides or the download runs. */
    void onUpdatePostponed();
}
