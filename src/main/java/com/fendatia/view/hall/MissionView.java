/*
 * Shows the task panel. The constructor builds the layout and embeds a GameTask list and a
 * background. It then asks the server which tasks the current player has finished, showing a
 * loading overlay until the request ends. Finished task ids are appended to GlobalData.taskStep on
 * the render thread. display() refreshes the GameTask list before showing the panel, and the back
 * button refreshes the hall score and detaches the panel. The View methods must run in the
 * constructor's order, since initialize() needs the editor from loadAssets() and addListener()
 * needs btn_back.
 */
package com.fendatia.view.hall;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.custom.interfaces.View;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.HallView;
import com.fendatia.view.hall.util.GameTask;

import http.HttpMgr;
import http.IHttpCallBackListener;

import java.util.ArrayList;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 任务列表
 */
public class MissionView implements View {
    private Group mainGroup;
    private Button btn_back;
    private GameTask gameTask;
    private CocoStudioUIEditor cocoUIEditor;

    /**
     * 大厅视图的引用
     */
    private HallView hallView;

    public MissionView(HallView hallView) {
        this.hallView = hallView;
        loadAssets();
        initialize();
        addListener();
        Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg_sp");
        Image bg_bg = new Image(new TextureRegionDrawable(
                new TextureRegion(AssetsUse.HallScreen.hallHelpAndShopBg_Texture)));
        grp_bg.addActor(bg_bg);

        // The overlay shown here is removed in each of the three callbacks below: success, error
        // and cancel.
        WaitLoading.instance().showLoadingMsg();

        // 获取任务列表以及完成情况（用户名）
        HttpMgr.requestGetCompleteTaskByUserName(GlobalData.beanPlayer.getName(), new IHttpCallBackListener() {
            @Override
            public void success(Object info) {
                // The response text is parsed as a JSON array, and each element is read with
                // getInteger as a task id.
                final JSONArray ids = JSONArray.parseArray(info.toString());
                System.out.println("InfoSettingView," + ids.toString());
                // 已完成的任务id放进 GlobalData.taskStep
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Ids are appended without clearing first, so building this view again
                        // adds the same ids again unless getFinshTaskIds() ignores duplicates.
                        for (int i = 0; i < ids.size(); i++) {
                            GlobalData.taskStep.getFinshTaskIds().add(ids.getInteger(i));
                        }
                    }
                });
                // The overlay is removed straight after posting, so it can disappear before the
                // ids have been added.
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void error(Object info) {
                System.err.println("获取任务列表失败");
                final Stage stage = GlobalData.mainScreen.getStage();
                // The failure prompt is delayed by half a second and added through a stage action,
                // so it appears on the render thread on the stage.
                stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameDialog.PromptMsg prompt = new GameDialog.PromptMsg();
                        stage.addActor(prompt.getDialog("获取失败", Color.RED, 35));
                    }
                })));
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void cancel(Object info) {
                WaitLoading.instance().removeLoadingMsg();
            }
        });
    }

    @Override
    public void loadAssets() {
        FileHandle file = Assets.getFileHandle("assets/ui/missionScreen.json");
        List<TextureAtlas> atlasList = new ArrayList<TextureAtlas>();
        atlasList.add(AssetsUse.HallScreen.hallTA);
        cocoUIEditor = new CocoStudioUIEditor(file, null, null, AssetsUse.fontFileHandle, atlasList);
    }

    @Override
    public void initialize() {
        mainGroup = cocoUIEditor.createGroup();
        btn_back = (Button) cocoUIEditor.findActor("btn_back");
        // gameTask is created only when absent, so a repeated initialize() reuses it; dispose()
        // nulls it, so a later initialize() would build a new one.
        if (null == gameTask) {
            gameTask = new GameTask(hallView);
        }
        // Offsets the task list 10 units to the right inside mainGroup.
        gameTask.setPosition(10, 0);
        mainGroup.addActor(gameTask);
    }

    @Override
    public void updateView() {
        gameTask.updateView();
    }

    @Override
    public void addListener() {
        BtListener btListener = new BtListener();
        btn_back.addListener(btListener);
    }

    @Override
    public Group getShow() {
        return mainGroup;
    }

    @Override
    public void display() {
        // The task list is refreshed before the panel becomes visible, so it reflects the finished
        // ids gathered so far.
        updateView();
        mainGroup.setVisible(true);
    }

    @Override
    public void hide() {
        mainGroup.setVisible(false);
    }

    @Override
    public void dispose() {
        // The null checks let dispose() run when loading never happened, and a second dispose()
        // skips the already-released gameTask.
        if (null != cocoUIEditor) {
            cocoUIEditor.dispose();
        }
        if (null != gameTask) {
            gameTask.dispose();
            gameTask = null;
        }
    }

    private class BtListener extends ButtonClickListener {

        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            Actor actor = event.getListenerActor();
            if (actor == btn_back) {
                // The static HallView.updateScore() runs before the panel is detached from its
                // parent.
                HallView.updateScore();
                mainGroup.remove();
            }
        }
    }
}
