/*
 * Keeps at most one blocking spinner dialog in a static field: showProgressDlg creates and shows
 * it only when none exists, and stopProgressDlg dismisses it and clears the field.
 */
package in.dalvino;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDlgUtil {
	static ProgressDialog progressDlg=null;
	public static void showProgressDlg(String strMessage,Context context){
			// A second call while a dialog is open is ignored, so the new message is never shown.
			if (progressDlg==null){
				progressDlg=new ProgressDialog(context);
				progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDlg.setTitle("请稍等");
				progressDlg.setMessage(strMessage);
				progressDlg.setIndeterminate(false);
				progressDlg.setCancelable(false);
				
				progressDlg.show();
			}
	}
	
	public static void stopProgressDlg(){
		if (progressDlg!=null){
			progressDlg.dismiss();
			progressDlg=null;
		}
	}
}
