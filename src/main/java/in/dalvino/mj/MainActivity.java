/*
 * Hosts the libGDX game on Android. onCreate installs the crash handler, fills the static Constant
 * platform slots, builds MainGame with a Handler through which the game requests third-party
 * login, and puts the game view in a layout. It then configures and starts an Umeng update check
 * whose result is shown as a dialog or toast, and registers a LoginSDK handler that logs into the
 * game on success. Activity results go to the common platform object, and pause and resume are
 * reported to Umeng analytics.
 */
package in.dalvino.mj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fendatia.MainGame;
import com.fendatia.util.UtilCmd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import in.dalvino.mj.platform.AndroidPlatformCommon;
import in.dalvino.mj.platform.AndroidPlatformPayLogin;
import in.dalvino.mj.platform.AndroidPlatformUtils;
import in.dalvino.mj.platform.Constant;

import sdk.LoginSDK;
import sdk.LoginSDKHandler;

public class MainActivity extends AndroidApplication{
    private static MainGame MAIN_GAME;
    public static MainActivity mainActivity;

    private LoginSDK loginSDK;

    public String baidukey = "YOUR_BAIDU_API_KEY";

    @SuppressLint("HandlerLeak")
    public Handler baiduHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loginSDK.login("qqdenglu");
            } else if (msg.what == 2) {
                loginSDK.login("sinaweibo");
            } else if (msg.what == 3) {

            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The handler is constructed before it is installed, so it captures the previous default
        // handler and chains to it.
        Thread.setDefaultUncaughtExceptionHandler(new CatchUnknowExceptionHandler());

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.hideStatusBar = true;
        cfg.useWakelock = true;
        // Filled before MainGame is built and initializeForView starts it.
        Constant.platformCommon=new AndroidPlatformCommon(MainActivity.this);
        Constant.platformUtils=new AndroidPlatformUtils();
        Constant.platformPayLogin = new AndroidPlatformPayLogin(MainActivity.this);
       
        mainActivity = this;
        MAIN_GAME = new MainGame(baiduHandler);
        loginSDK = new LoginSDK(MainActivity.this, baidukey);
        View gameView = initializeForView(MAIN_GAME, cfg);
        RelativeLayout layout=new RelativeLayout(this);
        layout.addView(gameView);
       setContentView(layout);
       UmengUpdateAgent.setUpdateCheckConfig(false);
     
       UmengUpdateAgent.setUpdateOnlyWifi(false);// 非Wi-Fi网络下也进行更新提醒
       UmengUpdateAgent.setUpdateAutoPopup(false);
      
       // Every result first hides the progress indicator. Status 0 shows the update dialog, 1 to 3
       // show a toast, and any other status shows nothing.
       UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
           @Override
           public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
        	 
        	Constant.platformCommon.hideProgress();
               switch (updateStatus) {
               case 0: // has update
                   UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                   break;
               case 1: // has no update
                   Toast.makeText(MainActivity.this, "当前已最新版本", Toast.LENGTH_SHORT).show();
                   break;
               case 2: // none wifi
                   Toast.makeText(MainActivity.this, "请在WIFI状态下更新！", Toast.LENGTH_SHORT).show();
                   break;
               case 3: // time out
                   Toast.makeText(MainActivity.this, "请求超时！", Toast.LENGTH_SHORT).show();
                   break;
               }
           }
       });
       
        // Because automatic popup is off, only the listener above decides what the user sees.
        UmengUpdateAgent.update(this);
        initBaiduLogin();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	// The cast holds because onCreate stored an AndroidPlatformCommon in
    	// Constant.platformCommon.
    	super.onActivityResult(requestCode, resultCode, data);
        ((AndroidPlatformCommon)Constant.platformCommon).onActivityResult(requestCode, resultCode, data);
    }

    private void initBaiduLogin() {
        LoginSDKHandler baiduSDKHandler = new LoginSDKHandler() {

       
            @Override
            public void loginSuccess(String name, String pwd) {
                // Marks the session as third-party before autoLoginSI logs into the game with the
                // name and password returned by the SDK.
                Constant.isThirdPartyUser = true;
                  UtilCmd.User.autoLoginSI(name, pwd);
            }

            @Override
            public void loginError() {
                Toast.makeText(MainActivity.this, "登陆失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void shareSuccess(String type) {
            }

            @Override
            public void bindSuccess(String name, String pwd) {

            }

            @Override
            public void bindError() {

            }

        };

        loginSDK.setBaiduSDKHandler(baiduSDKHandler);

    }

    @Override
    protected void onRestart() {
      
        super.onRestart();

    }



    @Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so Umeng can time each session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
