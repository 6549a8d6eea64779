/*
 * Implements the game's common platform calls on Android by posting each UI action (progress
 * dialog, toast, image picker, feedback screen, update check) to the activity's UI thread, so any
 * thread may call them. Picking an avatar takes two steps: selectImage starts a pick activity
 * tagged with REQUEST_IMAGE, and the hosting activity has to pass its result to onActivityResult.
 * That method reads the chosen image into Constant.bytesAvatar, records an analytics event and
 * sends command 1000 to the game.
 */
package in.dalvino.mj.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import game.frame.mgrAction.MgrAction;
import in.dalvino.ProgressDlgUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Android 平台通用功能
 */
public class AndroidPlatformCommon implements IPlatformCommon {
	/**
	 * Ties the pick intent to its result; onActivityResult ignores every other request code.
	 */
	private static final int REQUEST_IMAGE = 1;
	private Activity activity;

	public AndroidPlatformCommon(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void umengEvent(String eventId) {
		MobclickAgent.onEvent(activity, eventId);
	}

	@Override
	public void showProgress(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDlgUtil.showProgressDlg(msg, activity);
			}
		});
	}

	@Override
	public void hideProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDlgUtil.stopProgressDlg();
			}
		});
	}

	@Override
	public void toast(final String msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void selectImage() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				activity.startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	/** 选中的图片（png/jpg 字节）作为头像，交给游戏线程刷新（指令 1000），与下载的头像一样由游戏做成材质 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns without changing anything on another request, a cancelled pick, or a result with
		// no content URI.
		if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1; a 10000-byte image
			// takes three reads of 4096, 4096 and 1808 bytes.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are stored before command 1000 is sent, so they are already in place when
			// the command is handled.
			Constant.bytesAvatar = out.toByteArray();
			umengEvent("modifyheader");
			MgrAction.sendClientCmd(1000);
		} catch (Exception e) {
			// If the URI cannot be opened or read, the previous avatar bytes stay and only a toast
			// is shown.
			toast("头像读取失败！");
		}
	}

	@Override
	public void umengFeedBack() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new FeedbackAgent(activity).startFeedbackActivity();
			}
		});
	}

	@Override
	public void umengForceUpdate() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDlgUtil.showProgressDlg("检查更新中。。", activity);
				UmengUpdateAgent.forceUpdate(activity);
			}
		});
	}
}
