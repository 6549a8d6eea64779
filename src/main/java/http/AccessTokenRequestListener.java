/*
 * Adapts a RequestListener to a Callback. A 200 response whose body parses as JSON goes to
 * onSuccess as a JSONObject. Any other status, or a body that does not parse, goes to onFail with
 * the status and raw text, and thrown errors are forwarded.
 */
package http;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenRequestListener implements RequestListener {

    private static final String TAG = "AccessTokenRequestListener";

    private Callback callback;

    public AccessTokenRequestListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int statusCode, String response) {
        if (200 != statusCode) {
            callback.onFail(statusCode, response);
        } else {
            try {
                callback.onSuccess(new JSONObject(response));
            } catch (JSONException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                // A 200 with an unparsable body is reported as a failure that still carries status
                // 200.
                callback.onFail(statusCode, response);
            }
        }
    }

    @Override
    public void onException(Throwable throwable) {
        callback.onException(throwable);
    }
}
