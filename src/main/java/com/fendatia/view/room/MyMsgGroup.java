/*
 * Drives the local player's two info panels from a CocoStudio layout: grp_prepareMe before the
 * game and grp_myMsg during it. The constructor finds every actor by name, resets the panels to
 * their defaults and then attaches a click listener. Head and name are written to both panels, and
 * money is drawn into both. Flower and option images switch between the dark and light atlas maps
 * in AssetsUse.RoomScreen, which use the same string keys, and resetDefault returns them all to
 * dark. Clicking either panel fills the PersonalInformation popup from GlobalData.beanPlayer,
 * which also shows it.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

import in.dalvino.mj.platform.Constant;

import java.util.List;
import java.util.Map;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;
import org.json.JSONException;

public class MyMsgGroup {
	private Group grp_prepareMe;
	private Image img_prepareHead;
	private Label lab_prepareName;
	private Group grp_prepareMoney;
	private Group grp_playerMyMsg;
	private Image img_playerMyHead;
	private Label lab_playerMyName;
	private Group grp_selfMoney;
	private Group grp_noHuDouble;
	private Image img_mdice;
	private Image img_Mzj;
	private Group grp_mflower;
	private Image img_mcun;
	private Image img_mxia;
	private Image img_mqiu;
	private Image img_mdong;
	private Image img_mmei;
	private Image img_mlan;
	private Image img_mzhu;
	private Image img_mju;
	private Group grp_mflowerCount;
	private Group grp_myDouble;
	private Image img_mqing;
	private Image img_mmo;
	private Image img_mbei;
	private Group grp_mbeishu;

	/**
	 * Every findActor lookup must finish before resetDefault and setListener run, because both use
	 * the fields assigned here.
	 */
	public MyMsgGroup(CocoStudioUIEditor cocoUIEditor) {
		grp_prepareMe = (Group) cocoUIEditor.findActor("grp_prepareMe");
		grp_prepareMe.setTouchable(Touchable.enabled);
		img_prepareHead = (Image) cocoUIEditor.findActor("img_prepareHead");
		lab_prepareName = (Label) cocoUIEditor.findActor("lab_prepareName");
		grp_prepareMoney = (Group) cocoUIEditor.findActor("grp_prepareMoney");

		grp_playerMyMsg = (Group) cocoUIEditor.findActor("grp_myMsg");
		grp_playerMyMsg.setTouchable(Touchable.enabled);
		img_playerMyHead = (Image) cocoUIEditor.findActor("img_selfHead");
		lab_playerMyName = (Label) cocoUIEditor.findActor("lab_selfName");
		grp_selfMoney = (Group) cocoUIEditor.findActor("grp_selfMoney");
		grp_noHuDouble = (Group) cocoUIEditor.findActor("grp_noHuDouble");
		img_mdice = (Image) cocoUIEditor.findActor("img_mdice");
		img_Mzj = (Image) cocoUIEditor.findActor("img_Mzj");

		grp_mflower = (Group) cocoUIEditor.findActor("grp_mflower");
		img_mcun = (Image) cocoUIEditor.findActor("img_mcun");
		img_mxia = (Image) cocoUIEditor.findActor("img_mxia");
		img_mqiu = (Image) cocoUIEditor.findActor("img_mqiu");
		img_mdong = (Image) cocoUIEditor.findActor("img_mdong");
		img_mmei = (Image) cocoUIEditor.findActor("img_mmei");
		img_mlan = (Image) cocoUIEditor.findActor("img_mlan");
		img_mzhu = (Image) cocoUIEditor.findActor("img_mzhu");
		img_mju = (Image) cocoUIEditor.findActor("img_mju");
		grp_mflowerCount = (Group) cocoUIEditor.findActor("grp_mflowerCount");

		grp_myDouble = (Group) cocoUIEditor.findActor("grp_myDouble");
		img_mqing = (Image) cocoUIEditor.findActor("img_mqing");
		img_mmo = (Image) cocoUIEditor.findActor("img_mmo");
		img_mbei = (Image) cocoUIEditor.findActor("img_mbei");

		grp_mbeishu = (Group) cocoUIEditor.findActor("grp_mbeishu");

		resetDefault();
		setListener();
		// 设置头像
		if (Constant.textureAvatar != null) {
			// Reached only when a platform avatar texture exists. Otherwise both head images keep
			// the drawable from the layout.
			setHead(new TextureRegionDrawable(
					new TextureRegion(Constant.textureAvatar)));
		}
	}

	/**
	 * One listener instance serves both panels. Its handler ignores which panel was clicked.
	 */
	private void setListener() {
		BtnClickListener btnClickListener = new BtnClickListener();
		grp_prepareMe.addListener(btnClickListener);
		grp_playerMyMsg.addListener(btnClickListener);
	}

	/**
	 * Returns the panels to the pre-game state: the prepare panel is shown and touchable, the
	 * in-game panel is hidden, the dice and img_Mzj are hidden, every flower and option image is
	 * dark, and all number groups are empty.
	 */
	public void resetDefault() {
		setFlowerNoLight();
		setNoDouble();
		grp_prepareMe.setVisible(true);
		grp_prepareMe.setTouchable(Touchable.enabled);
		grp_playerMyMsg.setVisible(false);
		img_mdice.setVisible(false);
		img_Mzj.setVisible(false);
	}

	/**
	 * Sets the three option images back to their dark regions. It then empties the groups drawn by
	 * CustomNumImg, so stale numbers do not remain after a reset.
	 */
	private void setNoDouble() {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		img_mqing.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("MQ")));
		img_mmo.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("ZMH")));
		img_mbei.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("JB")));
		grp_mbeishu.clear();
		grp_noHuDouble.clear();
		grp_mflowerCount.clear();
	}

	/**
	 * Each flower image is keyed by the same string in the dark and light maps, so
	 * showFlowersLight can later swap any single one to light.
	 */
	private void setFlowerNoLight() {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		img_mcun.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("101a")));
		img_mxia.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("102a")));
		img_mqiu.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("103a")));
		img_mdong.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("104a")));
		img_mmei.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("105a")));
		img_mlan.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("106a")));
		img_mzhu.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("107a")));
		img_mju.setDrawable(new TextureRegionDrawable(
				hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("108a")));

	}

	public Group getShow() {
		return grp_playerMyMsg;
	}

	public Group getPrepareShow() {
		return grp_prepareMe;
	}

	public Group getFlowerGroup() {
		return grp_mflower;
	}

	public Group getDoubleGroup() {
		return grp_myDouble;
	}

	/**
	 * The same Drawable is placed on both head images, so the pre-game and in-game panels always
	 * show the same head.
	 */
	public void setHead(Drawable draw) {
		img_playerMyHead.setDrawable(draw);
		img_prepareHead.setDrawable(draw);
	}

	public void setName(String name) {
		System.out.println(name);
		lab_playerMyName.setText(name);
		lab_prepareName.setText(name);
	}

	/**
	 * The long is turned into its decimal string, passed through UtilTools.toWholeNumber, and
	 * drawn the same way into both money groups.
	 */
	public void setMoney(long num) {
		CustomNumImg.setRoomNumImage(grp_prepareMoney, UtilTools
				.toWholeNumber(new StringBuilder().append(num).toString()));
		CustomNumImg.setRoomNumImage(grp_selfMoney, UtilTools
				.toWholeNumber(new StringBuilder().append(num).toString()));
	}

	/**
	 * Draws num into grp_noHuDouble. This stays until resetDefault clears the group.
	 */
	public void setNoHuDouble(String num) {
		CustomNumImg.setRoomNumImageHasDouble(grp_noHuDouble, num);
	}

	/**
	 * Makes the dice visible before swapping its region. The dice is hidden again only by
	 * resetDefault.
	 */
	public void setImgDice(TextureAtlas.AtlasRegion region) {
		img_mdice.setVisible(true);
		img_mdice.setDrawable(new TextureRegionDrawable(region));
	}

	public void setImgMzj() {
		img_Mzj.setVisible(true);
	}

	public Image getZjImg() {
		return img_Mzj;
	}

	public Image getDiceImg() {
		return img_mdice;
	}

	/**
	 * Draws num into grp_mbeishu. This group is also emptied by resetDefault.
	 */
	public void setBaseNumDouble(String num) {
		CustomNumImg.setRoomNumImageHasDouble(grp_mbeishu, num);
	}

	/**
	 * Changes only img_mbei, to light when isJB is true and to dark otherwise. The flower images
	 * and the other two option images are untouched.
	 */
	public void setFlowerIsJB(boolean isJB) {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_DarkAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_DarkAR;
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (isJB) {
			img_mbei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));
		} else {
			img_mbei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_DarkAtlasRegion.get("JB")));
		}
	}

	private void setFlowerNum(String num) {
		CustomNumImg.setRoomNumImageHasAdd(grp_mflowerCount, num);
	}

	/**
	 * Only lights images and never darkens them, so flowers missing from list keep whatever state
	 * they had. Call resetDefault first to clear an earlier round. Keys outside the eight shown
	 * are ignored for the images.
	 */
	public void showFlowersLight(List<String> list) {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (list.contains("101a")) {
			img_mcun.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("101a")));
		}
		if (list.contains("102a")) {
			img_mxia.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("102a")));
		}
		if (list.contains("103a")) {
			img_mqiu.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("103a")));
		}
		if (list.contains("104a")) {
			img_mdong.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("104a")));
		}
		if (list.contains("105a")) {
			img_mmei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("105a")));
		}
		if (list.contains("106a")) {
			img_mlan.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("106a")));
		}
		if (list.contains("107a")) {
			img_mzhu.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("107a")));
		}
		if (list.contains("108a")) {
			img_mju.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("108a")));
		}
		// The count is list.size(), not the number of images lit. For example,
		// ["101a","101a","999"] lights only img_mcun but shows 3.
		setFlowerNum(new StringBuilder().append(list.size()).toString());
	}

	/**
	 * Lights the image for each "ZMH", "MQ" or "JB" entry and skips other strings. It returns true
	 * if any entry is "JB". For example, ["MQ","JB"] lights img_mqing and img_mbei and returns
	 * true, while an empty array changes nothing and returns false.
	 */
	public boolean setBQMisLightByJsonArray(JSONArray json) throws JSONException {
		boolean isJB = false;
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		// A JSONException from getString is not caught here and passes to the caller.
		for (int i = 0; i < json.length(); i++) {
			if ("ZMH".equals(json.getString(i))) {
				img_mmo.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("ZMH")));
			} else if ("MQ".equals(json.getString(i))) {
				img_mqing.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("MQ")));
			} else if ("JB".equals(json.getString(i))) {
				isJB = true;
				img_mbei.setDrawable(new TextureRegionDrawable(
						hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));
			}
		}
		return isJB;
	}

	/**
	 * Each true flag lights its image. A false flag leaves that image as it was instead of
	 * darkening it.
	 */
	public void setBQMisLight(boolean isJB, boolean qing, boolean zm) {
		Map<String, TextureAtlas.AtlasRegion> hashMapRoomFlowerAndBQM_LightAtlasRegion = AssetsUse.RoomScreen.hashMapRoomFlowerAndBQM_LightAR;
		if (isJB) {
			img_mbei.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("JB")));
		}
		if (qing) {
			img_mqing.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("MQ")));
		}
		if (zm) {
			img_mmo.setDrawable(new TextureRegionDrawable(
					hashMapRoomFlowerAndBQM_LightAtlasRegion.get("ZMH")));
		}
	}

	/**
	 * The popup shows the player held in GlobalData.beanPlayer, whichever panel was clicked.
	 */
	private class BtnClickListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			PersonalInformation beanPersonalInformation = GlobalData.roomView
					.getBeanPersonalInformation();
			// updateDataByPlayer ends by calling display, so this click also shows the popup.
			beanPersonalInformation.updateDataByPlayer(GlobalData.beanPlayer);
		}
	}
}
