/*
 * Binds the opponent's seat widgets from a CocoStudio layout and keeps two panels in step: a
 * pre-game panel and an in-game panel. Both panels show the same head, name and money. The
 * constructor looks up every actor by name, then resets the widgets to their dark, hidden state,
 * and only then attaches the click listener. The flower and doubling icons switch between the dark
 * and light region maps in AssetsUse.RoomScreen. Lighting only ever adds highlights; resetDefault
 * and setFlowerIsJB are the ways back to dark.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.room.util.CustomNumImg;

import java.util.List;
import java.util.Map;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each field is looked up by actor name in the constructor; the class keeps references only and
 * creates no actors of its own.
 */
public class EnemyMsgGroup {

	/** 准备页面信息 */
	private Group grp_prepareeEnemy;
	/** 准备页面头像 */
	private Image img_prepareHeadE;
	/** 准备页面名字 */
	private Label lab_prepareNameE;
	/** 准备页面钱数图集 */
	private Group grp_prepareMoneE;

	/** 游戏进行时信息 */
	private Group grp_playerEnemyMsg;
	/** 游戏进行时头像 */
	private Image img_playerEnemyHead;
	/** 游戏进行时昵称 */
	private Label lab_playerEnemyName;
	/** 游戏进行时钱数 */
	private Group grp_enemyMoney;
	/** 游戏进行时色子 */
	private Image img_edice;
	/** 游戏进行时庄家标识 */
	private Image img_Ezj;

	/** 花牌 */
	private Group grp_eflower;
	/**
	 * The eight flower images, paired in order with the keys "101a" through "108a" in
	 * setFlowerNoLight and showFlowersLight.
	 */
	private Image img_ecun, img_exia, img_eqiu, img_edong, img_emei, img_elan,
			img_ezhu, img_eju;
	/** 花牌数量 */
	private Group grp_eflowerCount;

	/** 牌倍数 */
	private Group grp_enemyDouble;
	/**
	 * The doubling icons, switched under the keys "MQ", "ZMH" and "JB" respectively.
	 */
	private Image img_eqing, img_emo, img_ebei;

	/**
	 * Receives the digit images written by setBaseNumDouble; setBaseDoubleClear empties it.
	 */
	private Group grp_ebeishu;

	/**
	 * 
	 * @param cocoUIEditor
	 *            对应stage
	 */
	public EnemyMsgGroup(CocoStudioUIEditor cocoUIEditor) {
		grp_prepareeEnemy = (Group) cocoUIEditor.findActor("grp_prepareeEnemy");
		// Set explicitly so the listener added in setListener can receive touches, whatever the
		// layout configured for this group.
		grp_prepareeEnemy.setTouchable(Touchable.enabled);
		img_prepareHeadE = (Image) cocoUIEditor.findActor("img_prepareHeadE");
		lab_prepareNameE = (Label) cocoUIEditor.findActor("lab_prepareNameE");
		grp_prepareMoneE = (Group) cocoUIEditor.findActor("grp_prepareMoneE");

		// The in-game actors are looked up under names that differ from their field names, so a
		// layout rename must match these strings.
		grp_playerEnemyMsg = (Group) cocoUIEditor.findActor("grp_enemyMsg");
		grp_playerEnemyMsg.setTouchable(Touchable.enabled);
		img_playerEnemyHead = (Image) cocoUIEditor.findActor("img_enemyHead");
		lab_playerEnemyName = (Label) cocoUIEditor.findActor("lab_enemyName");
		grp_enemyMoney = (Group) cocoUIEditor.findActor("grp_enemyMoney");
		img_edice = (Image) cocoUIEditor.findActor("img_edice");
		img_Ezj = (Image) cocoUIEditor.findActor("img_Ezj");
		// 花牌
		grp_eflower = (Group) cocoUIEditor.findActor("grp_eflower");
		img_ecun = (Image) cocoUIEditor.findActor("img_ecun");
		img_exia = (Image) cocoUIEditor.findActor("img_exia");
		img_eqiu = (Image) cocoUIEditor.findActor("img_eqiu");
		img_edong = (Image) cocoUIEditor.findActor("img_edong");
		img_emei = (Image) cocoUIEditor.findActor("img_emei");
		img_elan = (Image) cocoUIEditor.findActor("img_elan");
		img_ezhu = (Image) cocoUIEditor.findActor("img_ezhu");
		img_eju = (Image) cocoUIEditor.findActor("img_eju");
		grp_eflowerCount = (Group) cocoUIEditor.findActor("grp_eflowerCount");

		// 倍数
		grp_enemyDouble = (Group) cocoUIEditor.findActor("grp_enemyDouble");
		img_eqing = (Image) cocoUIEditor.findActor("img_eqing");
		img_emo = (Image) cocoUIEditor.findActor("img_emo");
		img_ebei = (Image) cocoUIEditor.findActor("img_ebei");
		// 基本翻倍

		grp_ebeishu = (Group) cocoUIEditor.findActor("grp_ebeishu");

		// Must run after all lookups, because setDefault touches most of the fields. Listeners are
		// attached last, so nothing reacts before the widgets are in their default state.
		setDefault();
		setListener();

	}

	private void setListener() {
		// One listener instance serves both panels; it holds no state, so a click on either panel
		// does the same thing.
		BtnClickListener btnClickListener = new BtnClickListener();
		grp_prepareeEnemy.addListener(btnClickListener);
		grp_playerEnemyMsg.addListener(btnClickListener);

	}

	private class BtnClickListener extends ClickListener {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Keeps ClickListener's own handling before the custom action.
			super.clicked(event, x, y);
			// Reads GlobalData.roomView at click time, so it must be set by the time either panel
			// is clickable. The personal information view is then refilled with the current enemy
			// player's data.
			PersonalInformation beanPersonalInformation = GlobalData.roomView
					.getBeanPersonalInformation();
			beanPersonalInformation.updateDataByPlayer(GlobalData.roomView
					.getBeanEnemyPlayer());
		}

	}

	/**
	 * Performs the same steps as resetDefault in a different order; the end state is identical.
	 */
	private void setDefault() {
		setFlowerNoLight();
		setBaseDoubleClear();
		grp_prepareeEnemy.setVisible(false);
		img_edice.setVisible(false);
		img_Ezj.setVisible(false);
		grp_playerEnemyMsg.setVisible(false);
	}

	/**
	 * 重置默认值
	 */
	public void resetDefault() {
		// The light methods only brighten, except setFlowerIsJB, so this call is what returns
		// every icon to dark between rounds. It also hides both panels, the dice and the banker
		// marker.
		setFlowerNoLight();
		setBaseDoubleClear();
		grp_prepareeEnemy.setVisible(false);
		grp_playerEnemyMsg.setVisible(false);
		img_edice.setVisible(false);
		img_Ezj.setVisible(false);
	}

	/**
	 * 翻倍设置为灰色
	 */
	private void setBaseDoubleClear() {
		// Creates a fresh drawable on each call; a key absent from the dark map passes a null
		// region to the drawable.
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		img_eqing.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("MQ")));
		img_emo.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("ZMH")));
		img_ebei.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("JB")));

		// Removes all digit children, leaving both number groups empty until setBaseNumDouble or
		// showFlowersLight fills them again.
		grp_ebeishu.clear();
		// 花牌数量
		grp_eflowerCount.clear();
	}

	/**
	 * Dims all eight flower images by pairing each one with its dark region.
	 */
	private void setFlowerNoLight() {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		img_ecun.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("101a")));
		img_exia.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("102a")));
		img_eqiu.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("103a")));
		img_edong.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("104a")));
		img_emei.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("105a")));
		img_elan.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("106a")));
		img_ezhu.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("107a")));
		img_eju.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("108a")));
	}

	/**
	 * Hands the in-game panel to callers, which decide when to show it; this class only hides it.
	 */
	public Group getShow() {
		return grp_playerEnemyMsg;
	}

	public Group getPrepareShow() {
		return grp_prepareeEnemy;
	}

	public Group getGroupFlower() {
		return grp_eflower;
	}

	public Group getGroupDouble() {
		return grp_enemyDouble;
	}

	/**
	 * The same drawable instance goes to both panels' head images.
	 */
	public void setHead(Drawable drawable) {
		img_playerEnemyHead.setDrawable(drawable);
		img_prepareHeadE.setDrawable(drawable);
	}

	/**
	 * Writes the name to both panels so they cannot disagree.
	 */
	public void setName(String name) {
		lab_playerEnemyName.setText(name);
		lab_prepareNameE.setText(name);
	}

	/**
	 * Both panels get the same formatted string, e.g. a money value of 1500 passes "1500" to
	 * toWholeNumber once for each panel.
	 */
	public void setMoney(long money) {
		CustomNumImg.setRoomNumImage(grp_prepareMoneE,
				UtilTools.toWholeNumber(money + ""));
		CustomNumImg.setRoomNumImage(grp_enemyMoney,
				UtilTools.toWholeNumber(money + ""));
	}

	public void setImgDice(TextureAtlas.AtlasRegion texture) {

		// Shows the dice as it assigns the face; only a reset hides it again.
		img_edice.setVisible(true);
		img_edice.setDrawable(new TextureRegionDrawable(texture));

	}

	public void setImgEzj() {
		// Only the default and reset paths hide the banker marker again.
		img_Ezj.setVisible(true);
	}

	public Image getZjImg() {
		return img_Ezj;
	}

	public Image getDiceImg() {
		return img_edice;
	}

	/**
	 * 设置倍数
	 * 
	 * @param num
	 */
	public void setBaseNumDouble(String num) {
		// The string is forwarded unchanged; its formatting is left to CustomNumImg.
		CustomNumImg.setRoomNumImageHasDouble(grp_ebeishu, num);
	}

	/**
	 * 设置翻倍点亮
	 * 
	 * @param isJB
	 *            基本
	 * @param isQing
	 *            清一色
	 * @param isZM
	 *            自摸
	 */
	public void setBQMisLight(boolean isJB, boolean isQing, boolean isZM) {
		// A false flag leaves that icon untouched and never dims it. For example,
		// setBQMisLight(true, false, false) after an earlier call lit the "MQ" icon leaves both it
		// and "JB" lit.
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (isJB) {
			img_ebei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));// 基本
		}
		if (isQing) {
			img_eqing.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("MQ")));// 清一色
		}
		if (isZM) {
			img_emo.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("ZMH")));// 自摸
		}
	}

	/**
	 * 根据jsonmsg解析
	 * 
	 * @param operations
	 * @throws JSONException
	 */
	public boolean setBQMisLightByJsonArray(JSONArray operations)
			throws JSONException {
		// Scans every entry and ignores strings it does not recognise. For ["ZMH", "X", "JB"] it
		// lights the "ZMH" and "JB" icons and returns true; a repeated entry just sets the same
		// drawable again. Any JSONException from getString propagates to the caller.
		boolean isJB = false;
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		for (int i = 0; i < operations.length(); i++) {
			if ("ZMH".equals(operations.getString(i))) {
				img_emo.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("ZMH")));// 自摸
			} else if ("MQ".equals(operations.getString(i))) {
				img_eqing.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("MQ")));// 清一色
			} else if ("JB".equals(operations.getString(i))) {
				isJB = true;
				img_ebei.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));// 基本
			}
		}
		return isJB;
	}

	/**
	 * 基本是否点亮
	 * 
	 * @param isJB
	 */
	public void setFlowerIsJB(boolean isJB) {
		// Unlike the other light methods, this one can also dim "JB", by picking between the light
		// and dark maps.
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (isJB) {
			img_ebei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));// 基本
		} else {
			img_ebei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("JB")));// 基本
		}
	}

	/**
	 * 点亮flower
	 * 
	 * @param flowerList
	 */
	public void showFlowersLight(List<String> flowerList) {
		// Each flower is checked with contains, so the list's order does not matter and each image
		// is lit at most once.
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (flowerList.contains("101a")) {
			img_ecun.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("101a")));// 春
		}
		if (flowerList.contains("102a")) {
			img_exia.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("102a")));// 夏
		}
		if (flowerList.contains("103a")) {
			img_eqiu.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("103a")));// 秋
		}

		if (flowerList.contains("104a")) {
			img_edong.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("104a")));// 冬
		}
		if (flowerList.contains("105a")) {
			img_emei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("105a")));// 梅
		}
		if (flowerList.contains("106a")) {
			img_elan.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("106a")));// 兰
		}
		if (flowerList.contains("107a")) {
			img_ezhu.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("107a")));// 竹
		}

		if (flowerList.contains("108a")) {
			img_eju.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("108a")));// 菊
		}
		// The count shown is the list's size, so ["101a", "105a"] displays "2". Lights set by
		// earlier calls stay on.
		setFlowerNum(flowerList.size() + "");
	}

	/**
	 * Replaces the count group's digits through CustomNumImg's add-style number rendering.
	 */
	private void setFlowerNum(String num) {
		CustomNumImg.setRoomNumImageHasAdd(grp_eflowerCount, num);
	}

}
