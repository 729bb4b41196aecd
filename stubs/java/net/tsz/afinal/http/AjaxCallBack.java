// Stand-in for the afinal library's AjaxCallBack: the callback FinalHttp reports to, on the main
// thread. Subclasses override what they need; every method is a no-op here.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public AjaxCallBack() {
    }

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Progress: bytes read so far (current) of count. */
    public void onLoading(long count, long current) {
    }

    /** The response body, for an HTTP 2xx answer. */
    public void onSuccess(T t) {
    }

    /** t is the exception (or null), strMsg a message for it. */
    public void onFailure(Throwable t, String strMsg) {
    }
}
