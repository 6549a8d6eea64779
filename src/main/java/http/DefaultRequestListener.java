/*
 * Passes the raw response text to onSuccess for status 200, and the status with the text to onFail
 * for any other status. Thrown errors are forwarded unchanged.
 */
package http;

public class DefaultRequestListener implements RequestListener {

    private Callback callback;

    public DefaultRequestListener(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onComplete(int statusCode, String response) {
        if (200 == statusCode){
            callback.onSuccess(response);
        } else{
            callback.onFail(statusCode, response);
        }
    }

    @Override
    public void onException(Throwable throwable) {
        callback.onException(throwable);
    }
}
