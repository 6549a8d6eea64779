/*
 * Builds one WxRealize when the process starts and keeps it, with the application context, in
 * static fields. Both getters return null until onCreate has run.
 */
package in;

import android.app.Application;
import android.content.Context;

import com.cybetec.pay.WxRealize;

public class MyApplication extends Application{

	private static Context context;
	private static WxRealize wxRealize;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		
		wxRealize = new WxRealize(); 
		wxRealize.init(context, null);
		
	}
	
	public static Context getContext(){
		return context;
	}
	
	public static WxRealize getWxRealize(){
		return wxRealize;
	}
	
	
	
}
