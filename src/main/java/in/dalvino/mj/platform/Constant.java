/*
 * Static fields that game and platform code share: the three platform implementations, plus data
 * the platform side fills for the game, such as shop items and avatar bytes.
 */
package in.dalvino.mj.platform;

import com.badlogic.gdx.graphics.Texture;

import in.dalvino.mj.platform.bean.Commodity;

import java.util.List;

/**
 * 游戏与平台之间共用的数据
 */
public class Constant {
	/**
	 * Null until assigned; AndroidPlatformPayLogin calls it, so it has to be set before any
	 * payment or WeChat login.
	 */
	public static IPlatformCommon platformCommon;
	public static IPlatformUtils platformUtils;
	public static IPlatformPayLogin platformPayLogin;
	/** 第三方登录的用户 */
	public static boolean isThirdPartyUser;
	/** 商城商品列表 */
	public static List<Commodity> listCommodities;
	/** 自己的头像 */
	public static byte[] bytesAvatar;
	public static Texture textureAvatar;
	/** 对手的头像 */
	public static byte[] bytesAvatarEnemy;
	public static Texture textureAvatarEnemy;
}
