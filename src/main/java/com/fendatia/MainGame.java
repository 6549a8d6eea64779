/*
 * Starts the game. create publishes itself and a new AssetManager in GlobalData, queues the common
 * and login assets, and sets up MgrAction with the main screen registered. It then shows a
 * LoadingScreen whose completion callback builds the loaded assets, switches to the main screen
 * and connects to the server. Each frame, render draws the current screen and then drains
 * MgrAction's queue. dispose releases the assets and the socket.
 */
package com.fendatia;

import android.os.Handler;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.fendatia.screen.LoadingScreen;
import com.fendatia.screen.MainScreen;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsManagerAssist;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;

import game.frame.mgrAction.MgrAction;

/**
 * 游戏入口：加载公共和登录资源，建主屏幕，连接服务器，每帧处理动作队列
 */
public class MainGame extends Game {
	private LoadingScreen loadingScreen;

	public MainGame(Handler handler) {
	}

	@Override
	public void create() {
		GlobalData.GAME_CONTROLLER = this;
		AssetsUse.loadFont();
		final AssetManager assetManager = new AssetManager();
		GlobalData.assetManager = assetManager;
		AssetsManagerAssist.Common.loadCommon(assetManager);
		AssetsManagerAssist.LoginScreen.loadLoginScreen(assetManager);
		MgrAction.init();
		// MainScreen 先建好：LoadingScreen 和网络回调都要用 GlobalData.mainScreen
		final MainScreen mainScreen = new MainScreen();
		MgrAction.register(100, mainScreen);
		loadingScreen = new LoadingScreen(assetManager, new CompleteAction() {
			@Override
			public void complete() {
				// The assets are only queued in create, so these init calls have to wait until
				// loading has finished.
				AssetsUse.Common.initCommon(assetManager);
				AssetsUse.LoginScreen.initLogin(assetManager);
				mainScreen.init();
				setScreen(mainScreen);
				// The loading screen is disposed only after setScreen has switched away, so it is
				// no longer the screen being rendered.
				loadingScreen.dispose();
				// 登录界面的执行器已注册，再连接服务器
				MgrAction.connectServer();
			}
		});
		setScreen(loadingScreen);
	}

	@Override
	public void render() {
		super.render();
		// Queued actions run after the screen has rendered, on the render thread.
		MgrAction.dealAction();
	}

	@Override
	public void dispose() {
		super.dispose();
		GlobalData.assetManager.dispose();
		MgrAction.socketIoClient.disconnect();
	}
}
