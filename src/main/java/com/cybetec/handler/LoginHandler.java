/*
 * Login callbacks: a User on success, and message strings for failure, login, exit and more-game
 * events.
 */
package com.cybetec.handler;

import com.cybetec.ee.models.User;

/**
 * @说明 回调函数
 *
 */
public interface LoginHandler {
	void onLoginSuccess(User user);

	void onLoginFail(String msg);

	void onLogin(String msg);

	void onExit(String msg);

	void onMoreGame(String msg);
}
