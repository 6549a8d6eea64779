/*
 * Wraps the default uncaught-exception handler that was in place when this object was constructed.
 * Each uncaught exception is logged and its stack trace printed, then it is passed on to that
 * earlier handler.
 */
package in.dalvino.mj;

import android.util.Log;

public class CatchUnknowExceptionHandler implements Thread.UncaughtExceptionHandler{


    private static final String TAG = "CustomExceptionHandler";

    private Thread.UncaughtExceptionHandler mDefaultUEH;
    public CatchUnknowExceptionHandler() {
        Log.d(TAG,"################## CustomExceptionHandler ##################");
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();

    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
    	Log.e(TAG,"################## UncaughtException ################## "+ex.getMessage());
        ex.printStackTrace();
        
        mDefaultUEH.uncaughtException(t, ex);
    }

}
