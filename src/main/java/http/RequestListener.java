/*
 * Receives a completed request's status and body, or the throwable when it fails.
 */
package http;

public interface RequestListener {

    public void onComplete(int statusCode, String response);

    public void onException(Throwable throwable);
}
