/*
 * Platform-neutral UI and service calls that the game makes, with each implementation choosing the
 * thread that does the work.
 */
package in.dalvino.mj.platform;

/**
 * 平台通用功能
 */
public interface IPlatformCommon {
	/** 友盟统计事件 */
	void umengEvent(String eventId);

	void showProgress(String msg);

	void hideProgress();

	void toast(String msg);

	/** 选择头像图片 */
	void selectImage();

	/** 意见反馈 */
	void umengFeedBack();

	/** 检查更新 */
	void umengForceUpdate();
}
