/*
 * Shows a two-tab leaderboard (level ranking and coin ranking) together with the current player's
 * id, nickname, score and avatar. Each tab is a OneRankingItem view added to the layout group.
 * changeTabContent() toggles that view, the tab's two highlight images and the matching gap label.
 * It fetches the tab's ranking from the server only while the item reports no data. Results reach
 * the item on the render thread, and the public setters at the end write the rank and gap labels.
 * In the constructor, initialize() needs the editor from loadAssets(), and createTabContent() must
 * run before changeTabContent().
 */
package com.fendatia.view.hall;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.custom.interfaces.View;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.hall.util.OneRankingItem;

import http.HttpMgr;
import http.IHttpCallBackListener;

import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.IPlatformUtils;
import in.dalvino.mj.platform.PlatformTools;
import in.dalvino.mj.platform.util.GraphicsUtils;
import in.dalvino.mj.platform.util.LogFast;

import java.util.ArrayList;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 排行榜面板
 */
public class RankingView implements View {
    private Group mainGroup;
    private CocoStudioUIEditor cocoUIEditor;
    private Image img_head;
    private Label lab_ID;
    private Label lab_nickname;
    private Label lab_money;
    private Label lab_paiming, lab_chaju, lab_chaju_2;
    private Button btn_back;
    private Button btn_dengji;// 等级标签
    private Button btn_jinbi;// 金币标签

    private Image img_dengji;
    private Image img_jinbi;

    private Image img_dengji2;
    private Image img_jinbi2;

    /**
     * The shared hall atlas, handed to both ranking items; this view does not load it.
     */
    private TextureAtlas atlas;

    /**
     * 等级排行
     */
    public OneRankingItem levelItem;
    /**
     * 金币排行
     */
    public OneRankingItem moneyItem;

    public RankingView() {
        atlas = AssetsUse.HallScreen.hallTA;
        loadAssets();
        initialize();
        addListener();
        // Player labels are filled once here from GlobalData.beanPlayer; display() is empty, so
        // they are not refreshed later.
        updateView();
        createTabContent();
        // Opening on the level tab sends the first level-ranking request, because levelItem has no
        // data yet.
        changeTabContent(true);
        getAvatar();

        Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg_sp");
        Image bg_bg = new Image(new TextureRegionDrawable(
              new TextureRegion(AssetsUse.HallScreen.hallHelpAndShopBg_Texture)));
        grp_bg.addActor(bg_bg);
    }

    /**
     * 创建标签内容（等级排行、金币排行）
     */
    private void createTabContent() {
        levelItem = new OneRankingItem(atlas, this);
        moneyItem = new OneRankingItem(atlas, this);
        mainGroup.addActor(levelItem.getView());
        mainGroup.addActor(moneyItem.getView());

        //默认等级排行
        levelItem.getView().setVisible(true);
        // These settings match what changeTabContent(true) sets, so the level tab looks selected
        // before any request is made.
        moneyItem.getView().setVisible(false);
        img_dengji.setVisible(true);
        img_jinbi.setVisible(false);
        img_dengji2.setVisible(true);
        img_jinbi2.setVisible(false);
        lab_chaju.setVisible(false);
        lab_chaju_2.setVisible(true);
    }

    /**
     * 改变tab标签
     *
     * @param islevelTab 是否是被选择标签为等级排行
     */
    private void changeTabContent(boolean islevelTab) {
        // Each pair gets opposite values, so exactly one tab's view and highlight images are
        // visible; the gap labels go the other way, lab_chaju_2 with the level tab and lab_chaju
        // with the coin tab.
        levelItem.getView().setVisible(islevelTab);
        moneyItem.getView().setVisible(!islevelTab);

        img_dengji.setVisible(islevelTab);
        img_jinbi.setVisible(!islevelTab);

        img_dengji2.setVisible(islevelTab);
        img_jinbi2.setVisible(!islevelTab);

        lab_chaju.setVisible(!islevelTab);
        lab_chaju_2.setVisible(islevelTab);

        //加载等级排行
        if (!levelItem.isHasData() & islevelTab) {
            // A request goes out only for the selected tab and only while its item's isHasData()
            // is false; if the first response makes it true, a second click on that tab sends no
            // request.
            updateRanking(islevelTab);
        }
        //加载经济排行
        if (!moneyItem.isHasData() & !islevelTab) {
            updateRanking(islevelTab);
        }
    }

    private void updateRanking(final boolean isLevel) {
        // One callback serves both requests; the captured isLevel decides which item receives the
        // result.
        IHttpCallBackListener callBackListener = new IHttpCallBackListener() {
            @Override
            public void success(Object info) {
                LogFast.info("RankingView  ", "排行信息(net)：" + info.toString());
                JSONArray json = JSONArray.parseArray(info.toString());
                // The parsed array is handed to the item through a posted runnable, and the
                // overlay is removed right after posting, before the item updates.
                postRunnable(isLevel, json);
                //移除加载信息
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void error(Object info) {
                // The error info is appended to the toast text and nothing is retried; if the item
                // still reports no data, the next click on that tab requests again.
                Constant.platformCommon.toast("网络繁忙！" + info);
                //移除加载信息
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void cancel(Object info) {
                //移除加载信息
                WaitLoading.instance().removeLoadingMsg();
            }
        };
        // Both branches show the loading overlay before sending, and each of the three callbacks
        // removes it.
        if (isLevel) {
            //添加加载信息
            WaitLoading.instance().showLoadingMsg();
            //获取等级排行
            HttpMgr.requestGetLevelRanking(callBackListener);
        } else {//经济排行
            //添加加载信息
            WaitLoading.instance().showLoadingMsg();
            //获取经济排行
            HttpMgr.requestGetMoneyRanking(callBackListener);
        }
    }

    private void postRunnable(final boolean islevel, final JSONArray jsonArray) {
        //更新视图
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                //如果不是等级排行，加载金币排行
                if (!islevel) {
                    moneyItem.updateView(jsonArray, islevel);
                }
                //如果是等级排行，加载
                if (islevel) {
                    levelItem.updateView(jsonArray, islevel);
                }
            }
        });
    }

    @Override
    public void loadAssets() {
        FileHandle file = Assets.getFileHandle("assets/ui/paimingScreen.json");
        List<TextureAtlas> atlasList = new ArrayList<TextureAtlas>();
        atlasList.add(AssetsUse.HallScreen.hallTA);
        cocoUIEditor = new CocoStudioUIEditor(file, null, null, AssetsUse.fontFileHandle, atlasList);
    }

    @Override
    public void initialize() {

        mainGroup = cocoUIEditor.createGroup();
        btn_back = (Button) cocoUIEditor.findActor("btn_back");
        lab_ID = (Label) cocoUIEditor.findActor("lab_ID");
        lab_nickname = (Label) cocoUIEditor.findActor("lab_nickname");
        lab_money = (Label) cocoUIEditor.findActor("lab_money");
        lab_paiming = (Label) cocoUIEditor.findActor("lab_paiming");
        lab_chaju = (Label) cocoUIEditor.findActor("lab_chaju");
        lab_chaju_2 = (Label) cocoUIEditor.findActor("lab_chaju_2");
        img_head = (Image) cocoUIEditor.findActor("img_head");
        btn_dengji = (Button) cocoUIEditor.findActor("btn_dengji");
        btn_jinbi = (Button) cocoUIEditor.findActor("btn_jinbi");

        img_dengji = (Image) cocoUIEditor.findActor("img_dengji");
        img_jinbi = (Image) cocoUIEditor.findActor("img_jinbi");

        img_dengji2 = (Image) cocoUIEditor.findActor("img_dengji2");
        img_jinbi2 = (Image) cocoUIEditor.findActor("img_jinbi2");

    }

    @Override
    public void updateView() {
        lab_ID.setText(GlobalData.beanPlayer.getId());
        lab_nickname.setText(GlobalData.beanPlayer.getNickName());
        // Appending an empty string turns the score into the text that setText takes.
        lab_money.setText(GlobalData.beanPlayer.getScore() + "");
    }

    @Override
    public void addListener() {
        BtListener btListener = new BtListener();
        btn_back.addListener(btListener);
        btn_dengji.addListener(btListener);
        btn_jinbi.addListener(btListener);
    }

    @Override
    public Group getShow() {
        return mainGroup;
    }

    /**
     * display(), hide() and dispose() do nothing; the panel closes when the back button removes
     * mainGroup from its parent.
     */
    @Override
    public void display() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    private class BtListener extends ButtonClickListener {

        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            Actor actor = event.getListenerActor();
            // These are separate ifs rather than else-if, but at most one matches, since the
            // listener actor is a single button.
            if (actor == btn_back) {
                mainGroup.remove();
            }
            if (actor == btn_dengji) {
                changeTabContent(true);
            }
            if (actor == btn_jinbi) {
                changeTabContent(false);
            }
        }
    }

    public void updatePaiming(String num) {
        lab_paiming.setText(num);
    }

    public void updateChaju(String num) {
        lab_chaju.setText(num);
    }

    public void updateChaju2(String num) {
        lab_chaju_2.setText(num);
    }


    /**
     * The avatar bytes come from the platform's local image lookup; when bytes is null, img_head
     * keeps the drawable it got from the layout.
     */
    public void getAvatar() {
        PlatformTools.getLocalImage(GlobalData.beanPlayer.getAvatar(), new IPlatformUtils.IByteDataCallBack() {

            @Override
            public void readyBytes(byte[] bytes, int byteLength) {
                if (bytes != null) {
                    // The bytes and the built texture are also stored in the static Constant
                    // fields, so other readers of Constant.textureAvatar get this avatar; the
                    // texture is built in a posted runnable because libGDX textures must be
                    // created on the thread that owns the GL context.
                    Constant.bytesAvatar = bytes;
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            Texture ava = GraphicsUtils.transformTexture(Constant.bytesAvatar);
                            // Linear filtering smooths the avatar when img_head scales it.
                            ava.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            Constant.textureAvatar = ava;
                            img_head.setDrawable(new TextureRegionDrawable(new TextureRegion(ava)));
                        }

                    });
                }
            }
        });
    }
}
