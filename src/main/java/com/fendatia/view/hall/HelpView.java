/*
 * Builds a four-tab help panel from a UI editor layout. init() loads the layout and fills three
 * maps keyed by the tab constants: tab header images, per-tab highlight images and per-tab content
 * groups. initView() then puts picture content into three scroll panes, and setListener() attaches
 * one shared click listener. showTab() switches tabs by showing only the entries under the chosen
 * key in bgMap and contentMap, and the panel opens on the common-questions tab. Callers add
 * getShow()'s group to a parent; the back button detaches it, while display() and hide() only
 * toggle its visibility.
 */
package com.fendatia.view.hall;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;

import in.dalvino.common.ui.MyScrollPane;
import in.dalvino.mj.platform.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 帮助视图
 */
public class HelpView {

    private Group mainGroup;
    private CocoStudioUIEditor cocoUIEditor;
    private Button btn_back;
    private Image btn_changjian;
    private Image btn_wanfa;
    private Image btn_fanjs;
    private Image btn_fankui;

    /**
     * The same key in bgMap and contentMap selects the highlight image and the content group that
     * are shown together for one tab.
     */
    private Map<Integer, Image> bgMap = new HashMap<Integer, Image>();
    private Map<Integer, Group> contentMap = new HashMap<Integer, Group>();
    private Map<Integer, Image> titleMap = new HashMap<Integer, Image>();

    /**
     * Tab keys used by all three maps; the values only need to be distinct from each other.
     */
    private static final int CJWT = 1;// 常见问题
    private static final int WF = 2;// 玩法
    private static final int FSJS = 3;// 番数介绍
    private static final int FK = 4;// 反馈

    private Button btn_fasong;// 发送反馈
    private Button btn_JXGX;// 检查更新

    /**
     * The order matters: init() fills the actor fields and maps that initView(), setListener() and
     * setDefault() read.
     */
    public HelpView() {
        init();
        initView();
        setListener();
        setDefault();
    }

    /**
     * 初始化背景和各标签的内容图片
     */
    private void initView() {
        // The shared help/shop background texture is added as a child of the layout's grp_bg
        // group, so it sits behind whatever grp_bg already contains.
        Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg");
        Image image = new Image(new TextureRegionDrawable(
                new TextureRegion(AssetsUse.HallScreen.hallHelpAndShopBg_Texture)));
        grp_bg.addActor(image);

        // These casts rely on init() having stored scroll panes under CJWT, WF and FSJS; the
        // feedback tab (FK) holds a plain Group and gets no picture content here.
        MyScrollPane cjwtSP = (MyScrollPane) contentMap.get(CJWT);
        image = new Image(
                new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen.hallHelpCJWT_Texture)));
        cjwtSP.setWidget(image);

        MyScrollPane wfjsSP = (MyScrollPane) contentMap.get(WF);
        image = new Image(
                new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen.hallHelpPlay_Texture)));
        wfjsSP.setWidget(image);

        MyScrollPane fsjsSP = (MyScrollPane) contentMap.get(FSJS);
        image = new Image(
                new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen.hallHelpFSJS_Texture)));
        fsjsSP.setWidget(image);
    }

    private void setDefault() {
        // Places the panel at the origin of its parent and opens on the common-questions tab,
        // which hides the other three tabs' images and content.
        mainGroup.setPosition(0f, 0f);
        showTab(CJWT);
    }

    private void showTab(Integer index) {
        // Each map is walked in full, so showTab(WF) hides entries 1, 3 and 4 and shows entry 2; a
        // key with no entry hides every entry of that map.
        for (Map.Entry<Integer, Image> entry : bgMap.entrySet()) {
            if (entry.getKey() != index) {
                entry.getValue().setVisible(false);
            } else if (entry.getKey() == index) {
                entry.getValue().setVisible(true);
            }
        }
        for (Map.Entry<Integer, Group> entry : contentMap.entrySet()) {
            if (entry.getKey() != index) {
                entry.getValue().setVisible(false);
            } else if (entry.getKey() == index) {
                entry.getValue().setVisible(true);
            }
        }
    }

    private void init() {
        FileHandle file = Assets.getFileHandle("assets/ui/helpScreen.json");
        List<TextureAtlas> atlasList = new ArrayList<TextureAtlas>();
        atlasList.add(AssetsUse.HallScreen.hallTA);
        // The layout is resolved against the shared hall atlas and the shared font file, and the
        // returned editor is later used to look up every actor by name.
        cocoUIEditor = new CocoStudioUIEditor(file, null, null, AssetsUse.fontFileHandle, atlasList);
        mainGroup = cocoUIEditor.createGroup();

        btn_back = (Button) cocoUIEditor.findActor("btn_back");
        btn_changjian = (Image) cocoUIEditor.findActor("btn_changjian");
        // Enabling touch on each header Image lets it receive clicks from the listener added in
        // setListener().
        btn_changjian.setTouchable(Touchable.enabled);
        btn_wanfa = (Image) cocoUIEditor.findActor("btn_wanfa");
        btn_wanfa.setTouchable(Touchable.enabled);
        btn_fanjs = (Image) cocoUIEditor.findActor("btn_fanjs");
        btn_fanjs.setTouchable(Touchable.enabled);
        btn_fankui = (Image) cocoUIEditor.findActor("btn_fankui");
        btn_fankui.setTouchable(Touchable.enabled);

        titleMap.put(CJWT, btn_changjian);
        titleMap.put(WF, btn_wanfa);
        titleMap.put(FSJS, btn_fanjs);
        titleMap.put(FK, btn_fankui);

        bgMap.put(CJWT, (Image) cocoUIEditor.findActor("img_cj"));
        bgMap.put(WF, (Image) cocoUIEditor.findActor("img_jbwf"));
        bgMap.put(FSJS, (Image) cocoUIEditor.findActor("img_fanshujies"));
        bgMap.put(FK, (Image) cocoUIEditor.findActor("img_fankui"));

        contentMap.put(CJWT, (MyScrollPane) cocoUIEditor.findActor("grp_cjwt"));
        contentMap.put(WF, (MyScrollPane) cocoUIEditor.findActor("grp_wfjs"));
        contentMap.put(FSJS, (MyScrollPane) cocoUIEditor.findActor("grp_fsjs"));
        contentMap.put(FK, (Group) cocoUIEditor.findActor("grp_fankui"));

        btn_fasong = (Button) cocoUIEditor.findActor("btn_fasong");
        btn_JXGX = (Button) cocoUIEditor.findActor("btn_jianchagengxin");
    }

    private void setListener() {
        // One listener instance serves all seven actors; BtnListener tells them apart by the
        // event's listener actor.
        BtnListener listener = new BtnListener();
        btn_back.addListener(listener);
        btn_changjian.addListener(listener);
        btn_fanjs.addListener(listener);
        btn_fankui.addListener(listener);
        btn_wanfa.addListener(listener);
        btn_fasong.addListener(listener);
        btn_JXGX.addListener(listener);
    }

    public Group getShow() {
        return mainGroup;
    }

    public void display() {
        mainGroup.setVisible(true);
    }

    public void hide() {
        mainGroup.setVisible(false);
    }

    /**
     * Dispatches on the identity of event.getListenerActor(), the actor the listener is attached
     * to, so a click on a child of a header still maps to that header.
     */
    private class BtnListener extends ButtonClickListener {
        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            Actor actor = event.getListenerActor();
            if (actor == btn_back) {
                // Back removes the whole panel from its parent instead of hiding it; the view
                // keeps its actors, and getShow() still returns the same group.
                mainGroup.remove();
            } else if (actor == btn_changjian) {
                showTab(CJWT);
            } else if (actor == btn_wanfa) {
                showTab(WF);
            } else if (actor == btn_fanjs) {
                showTab(FSJS);
            } else if (actor == btn_fankui) {
                showTab(FK);
            } else if (actor == btn_fasong) {
                // The send and check-update buttons hand off to platform-specific feedback and
                // forced-update calls through Constant.platformCommon.
                Constant.platformCommon.umengFeedBack();
            } else if (actor == btn_JXGX) {
                Constant.platformCommon.umengForceUpdate();
            }
        }
    }
}
