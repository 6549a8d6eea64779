/*
 * Receives a request's outcome: a result on success, a status and reason on failure, or a thrown
 * error.
 */
package http;

public interface Callback {

    public void onSuccess(Object result);

    public void onFail(int statusCode, Object reason);

    public void onException(Throwable throwable);
}
