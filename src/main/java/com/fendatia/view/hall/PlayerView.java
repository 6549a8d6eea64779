/*
 * Builds the player profile screen from a CocoStudio layout and keeps it in step with the shared
 * GlobalData.beanPlayer, showing id, nickname, sex, and score and level as digit images. It lets
 * the user change nickname, sex, avatar and password. Each change is sent to
 * HttpMgr.requestUpdateUserInfo as a form-style query string, applied to beanPlayer on the render
 * thread only when the JSON reply has status 1, and reported through a prompt dialog shown half a
 * second later. A nickname change sends client command 999, which the executor registered in
 * initialize turns into a call to updateView. For password entry, three touchable _show labels
 * display a masked copy while three plain labels hold the raw text that modifyPwd later checks and
 * hashes.
 */
package com.fendatia.view.hall;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.bean.Player;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.custom.interfaces.View;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.ConfigSave;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import http.HttpMgr;
import http.IHttpCallBackListener;

import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.IPlatformUtils;
import in.dalvino.mj.platform.PlatformTools;
import in.dalvino.mj.platform.util.GraphicsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 用户主页页面
 */
public class PlayerView implements View {

    /**
     * The call order matters: loadAssets creates cocoUIEditor, initialize fills every actor field
     * from it, and only then can addListener and addInputListener attach to those actors; any
     * other order would dereference null fields.
     */
    public PlayerView() {
        loadAssets();
        initialize();
        addListener();
        addInputListener();


        // The background is added to the layout's grp_bg_ps group after the listeners are
        // attached, and updateView then fills the labels once while the screen is being built.
        Group grp_bg_ps = (Group) cocoUIEditor.findActor("grp_bg_ps");
        Image bgImage = new Image(new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen
                .hallHelpAndShopBg_Texture)));
        grp_bg_ps.addActor(bgImage);

        updateView();
    }

    /**
     * Root actor built from the layout: getShow hands it out, display and hide only toggle its
     * visibility, and the back button detaches it from its parent.
     */
    private Group mainGroup;//主列
    /**
     * Kept in a field so that dispose can unregister the same executor instance under id 999.
     */
    private ActionExecutor refreshExecutor;
    private Button btn_back;
    private Button btn_loginout;

    /**头像*/
    private Image img_head;
    /**用户id*/
    private Label lab_id;
    /**昵称*/
    private Label lab_name;
    /**积分和等级*/
    private Group grp_qian, grp_dj;
    /**性别选择*/
    private CheckBox cbx_man, cbx_woman;
    /**修改密码*/
    private Label lab_jiumima, lab_xinmima, lab_xinmima2;
    private Button btn_submit2;
    /**
     * The _show labels take the taps and display masked text; the matching labels above hold the
     * raw entered passwords that modifyPwd reads.
     */
    private Label lab_jiumima_show, lab_xinmima_show, lab_xinmima2_show;
    /**ui编辑器*/
    private CocoStudioUIEditor cocoUIEditor;

    @Override
    public void loadAssets() {
        // The layout is read from assets/ui/playerScreen.json and resolves its images against the
        // hall texture atlas, which is its only atlas, and the shared font file.
        FileHandle uiFileHandle = Assets.getFileHandle("assets/ui/" + "playerScreen.json");
        List<TextureAtlas> hallAtlasRegions = new ArrayList<TextureAtlas>();
        hallAtlasRegions.add(AssetsUse.HallScreen.hallTA);
        cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null, AssetsUse.fontFileHandle, hallAtlasRegions);
    }


    /**
     * 更新头像
     */
    public void updateAvatar() {
        // Reuses whatever texture getAvatar last stored in Constant.textureAvatar; img_head must
        // already be set by initialize.
        TextureRegionDrawable avatarDrawable = new TextureRegionDrawable(new TextureRegion(Constant.textureAvatar));
        img_head.setDrawable(avatarDrawable);
    }


    @Override
    public void initialize() {
        mainGroup = cocoUIEditor.createGroup();
        // The findActor results are cast by type, so a layout actor of another type fails here
        // with a ClassCastException, while a missing name leaves a null that fails later at first
        // use.
        btn_back = (Button) cocoUIEditor.findActor("btn_back");
        btn_loginout = (Button) cocoUIEditor.findActor("btn_loginout");

        img_head = (Image) cocoUIEditor.findActor("img_head");
        // Touchability is set explicitly so that taps reach BtListener whatever the layout
        // declares.
        img_head.setTouchable(Touchable.enabled);
        lab_id = (Label) cocoUIEditor.findActor("lab_id");
        lab_name = (Label) cocoUIEditor.findActor("lab_nameaa");
        lab_name.setTouchable(Touchable.enabled);


        lab_xinmima = (Label) cocoUIEditor.findActor("lab_xinmima");
        lab_xinmima2 = (Label) cocoUIEditor.findActor("lab_xinmima2");
        lab_jiumima = (Label) cocoUIEditor.findActor("lab_jiumima");
        lab_xinmima_show = (Label) cocoUIEditor.findActor("lab_xinmima_show");
        lab_xinmima2_show = (Label) cocoUIEditor.findActor("lab_xinmima2_show");
        lab_jiumima_show = (Label) cocoUIEditor.findActor("lab_jiumima_show");
        // These three labels act as input fields: a tap opens a text dialog through InPutListener.
        lab_xinmima_show.setTouchable(Touchable.enabled);
        lab_xinmima2_show.setTouchable(Touchable.enabled);
        lab_jiumima_show.setTouchable(Touchable.enabled);
        btn_submit2 = (Button) cocoUIEditor.findActor("btn_submit2");
        cbx_man = (CheckBox) cocoUIEditor.findActor("cbx_man");
        cbx_woman = (CheckBox) cocoUIEditor.findActor("cbx_woman");

        grp_qian = (Group) cocoUIEditor.findActor("grp_qian");
        grp_dj = (Group) cocoUIEditor.findActor("grp_dj");

        // After this registration, any MgrAction.sendClientCmd(999), such as the one sent after a
        // nickname change, re-runs updateView; dispose unregisters the same executor.
        MgrAction.register(999, refreshExecutor = new ActionExecutor() {
            @Override
            public void execute(Action action) throws Exception {
                updateView();
            }
        });

        //获取头像
        getAvatar();
    }


    @Override
    public void updateView() {
        // The digit groups are cleared at once while the refill is posted, so repeated updates
        // replace the digits rather than stacking them.
        grp_qian.clear();
        grp_dj.clear();
        // Reading beanPlayer and building the images is deferred to the render thread through
        // postRunnable, so it runs on the next frame, not during this call.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                Player beanPlayer = GlobalData.beanPlayer;

                //ID
                lab_id.setText(beanPlayer.getId());

                lab_name.setText(beanPlayer.getNickName());

                //性别
                String sex = beanPlayer.getSex();
                // The null-safe equals puts any other sex value, including null, into the last
                // branch, leaving both boxes unchecked.
                if ("man".equals(sex)) {
                    cbx_man.setChecked(true);
                    cbx_woman.setChecked(false);
                } else if ("woman".equals(sex)) {
                    cbx_man.setChecked(false);
                    cbx_woman.setChecked(true);
                } else {
                    cbx_man.setChecked(false);
                    cbx_woman.setChecked(false);
                }
                // Each value in the array from resolveNumber selects an image from
                // hashMapArPlayerMsgScoreNum, and the images are laid left to right at i times
                // their width: three images 20 wide land at x 0, 20 and 40.
                int[] arScore = UtilTools.resolveNumber(beanPlayer.getScore());
                for (int i = 0; i < arScore.length; i++) {
                    Image img_num = new Image(AssetsUse.HallScreen.hashMapArPlayerMsgScoreNum.get(arScore[i]));
                    img_num.setPosition(i * img_num.getWidth(), 0);
                    grp_qian.addActor(img_num);
                }
                // The level uses the same image map and the same layout, placed in grp_dj.
                int[] arLevel = UtilTools.resolveNumber(beanPlayer.getLevel());
                for (int i = 0; i < arLevel.length; i++) {
                    Image img_num = new Image(AssetsUse.HallScreen.hashMapArPlayerMsgScoreNum.get(arLevel[i]));
                    img_num.setPosition(i * img_num.getWidth(), 0);
                    grp_dj.addActor(img_num);
                }
            }
        });
    }

    @Override
    public void addListener() {
        // One shared listener dispatches on the actor it is attached to, so a new control needs
        // both a registration here and a branch in BtListener.customClicked.
        BtListener btListener = new BtListener();
        btn_back.addListener(btListener);
        img_head.addListener(btListener);
        lab_name.addListener(btListener);
        cbx_man.addListener(btListener);
        cbx_woman.addListener(btListener);
        btn_loginout.addListener(btListener);

        btn_submit2.addListener(btListener);

    }
    public void addInputListener(){
        // The password labels get their own listener because a tap must open a text dialog and
        // route the result to a validator, not perform an action.
        InPutListener inputListener = new InPutListener();
        lab_jiumima_show.addListener(inputListener);
        lab_xinmima_show.addListener(inputListener);
        lab_xinmima2_show.addListener(inputListener);

    }


    @Override
    public Group getShow() {
        return mainGroup;
    }

    @Override
    public void display() {
        // Refreshing before showing makes data that changed while the view was hidden appear.
        updateView();
        mainGroup.setVisible(true);
    }

    @Override
    public void hide() {
        mainGroup.setVisible(false);
    }

    @Override
    public void dispose() {
        if (cocoUIEditor != null) {
            // Unregistering after disposing the editor stops a later command 999 from updating
            // actors of a disposed layout.
            cocoUIEditor.dispose();
        }
        MgrAction.unregister(999, refreshExecutor);
    }

    /**
     * Routes clicks by comparing the event's listener actor with the field references, so each
     * control needs its own branch.
     */
    public class BtListener extends ButtonClickListener {
        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            // getListenerActor is the actor this listener was added to, not the deepest actor hit,
            // so a click on a checkbox's image or label still matches cbx_man or cbx_woman.
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btn_back) {
                //返回
                mainGroup.remove();
            } else if (listenerActor == btn_loginout) {
                //退出登录
                GlobalData.onlineCount = 0;
                // Along with onlineCount above, the online time goes back to 60 and the auto-login
                // and bind flags are cleared before UtilCmd.loginOut runs.
                GlobalData.onlineTime = 60;
                GlobalData.isAutoLogin = false;
                GlobalData.isBind = false;
                UtilCmd.loginOut();
            } else if (listenerActor == lab_name) {
                // 昵称修改
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        // The entered text goes to checkName, whose boolean result is ignored
                        // here; cancelling the dialog does nothing.
                        checkName(text);
                    }

                    @Override
                    public void canceled() {

                    }
                }, "请输入信息", "", "");
            } else if (listenerActor == cbx_man) {
                // 修改性别为男
                cbx_man.setChecked(true);
                // The checkboxes change at once, before any reply; if the server refuses,
                // beanPlayer keeps the old sex but the boxes show the new one until updateView
                // runs again.
                cbx_woman.setChecked(false);
                //发送消息到服务器修改
                setSex("man");
            } else if (listenerActor == cbx_woman) {
                // 修改性别为女
                cbx_man.setChecked(false);
                cbx_woman.setChecked(true);
                //发送消息到服务器修改
                setSex("woman");
            } else if (listenerActor == img_head) {
                //头像修改
                Constant.platformCommon.selectImage();
            } else if (listenerActor == btn_submit2) {
                //修改密码
                modifyPwd();
            }
        }

        @Override
        public void customTouchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The touch overrides only call super and add nothing to ButtonClickListener's
            // behaviour.
            super.customTouchDown(event, x, y, pointer, button);
        }

        @Override
        public void customTouchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.customTouchUp(event, x, y, pointer, button);
        }
    }

    /**
     * 获取头像
     */
    public void getAvatar() {
        // The avatar value from beanPlayer goes to PlatformTools.getLocalImage; if the callback
        // receives null bytes nothing happens and img_head keeps its layout image.
        PlatformTools.getLocalImage(GlobalData.beanPlayer.getAvatar(), new IPlatformUtils.IByteDataCallBack() {
            @Override
            public void readyBytes(byte[] bytes, int bytesLength) {
                if (bytes != null) {
                    Constant.bytesAvatar = bytes;
                    // The bytes are stored in Constant.bytesAvatar first, and building the texture
                    // is posted because libGDX textures must be created on the GL render thread.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Texture texture = GraphicsUtils.transformTexture(Constant.bytesAvatar);
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            // Storing the texture in Constant.textureAvatar lets updateAvatar
                            // apply it again later without decoding the bytes.
                            Constant.textureAvatar = texture;
                            img_head.setDrawable(new TextureRegionDrawable(new TextureRegion(
                                    texture)));
                        }
                    });
                }
            }
        });
    }


    /**
     * 修改昵称
     */
    public boolean checkName(String text) {
        // The result is true only when a request was queued, meaning a trimmed length of 1 to 8,
        // not when the server accepted it: "  Bob  " trims to "Bob", length 3, and returns true,
        // while a 9-character name gets a prompt and false.
        boolean isChanged = false;
        final String tempString = text.trim();
        if (tempString.equals("")) {
            showPrompt("昵称不能为空");

        } else if (tempString.length() > 0 && tempString.length() <= 8) {
            // The query string is built and the request started on the render thread, after this
            // method has already returned.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringBuffer msg = new StringBuffer();
                    msg.append("username=").append(GlobalData.beanPlayer.getName());
                    // A stored password shorter than 13 characters is replaced in beanPlayer by
                    // its MD5.md5 value before sending, so later requests send the hashed form; 13
                    // or more characters are sent as they are.
                    if (GlobalData.beanPlayer.getPwd().length() < 13) {
                        GlobalData.beanPlayer.setPwd(MD5.md5(GlobalData.beanPlayer.getPwd()));
                    }
                    msg.append("&pwd=").append(GlobalData.beanPlayer.getPwd());
                    try {
                        // Only the nickname is URL-encoded; username and pwd are appended raw.
                        // Java always supports UTF-8, so the catch is not expected to run.
                        msg.append("&nickname=").append(URLEncoder.encode(tempString, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The loading overlay shown here is removed by whichever callback fires:
                    // success, error or cancel.
                    WaitLoading.instance().showLoadingMsg();
                    HttpMgr.requestUpdateUserInfo("Nickname", msg.toString(), new IHttpCallBackListener() {
                        @Override
                        public void success(Object obj) {
                            Constant.platformCommon.umengEvent("modifyname");
                            final JSONObject parseObject = JSONObject.parseObject(obj.toString());
                            System.out.println("InfoSettingView," + parseObject);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // A status of 1 is the only success case: the nickname is
                                    // stored in beanPlayer, and command 999 makes the registered
                                    // executor redraw the labels.
                                    if (parseObject.getIntValue("status") == 1) {
                                        GlobalData.beanPlayer.setNickName(tempString);
                                        showPrompt("修改成功");
                                        MgrAction.sendClientCmd(999);
                                    } else {
                                        // On failure the server's msg text is shown when present,
                                        // otherwise a generic failure prompt.
                                        if (parseObject.containsKey("msg")) {
                                            showPrompt(parseObject.getString("msg"));

                                        } else {
                                            showPrompt("修改失败");
                                        }
                                    }
                                }
                            });
                            // The overlay is removed right after the result handling is posted, so
                            // it can disappear a frame before the prompt logic runs.
                            WaitLoading.instance().removeLoadingMsg();
                        }

                        @Override
                        public void error(Object obj) {
                            showPrompt("修改失败");
                            WaitLoading.instance().removeLoadingMsg();
                        }

                        @Override
                        public void cancel(Object obj) {
                            WaitLoading.instance().removeLoadingMsg();
                        }
                    });
                }
            });
            isChanged = true;
        } else {
            showPrompt("长度必须是大于0小于等于8！");
        }
        return isChanged;
    }
    /**
     *修改密码
     */
    private void modifyPwd() {
        // The raw labels are filled only through InPutListener's validators, yet they are checked
        // again here: all present, at least 6 characters, equal, and not rejected by
        // UtilTools.isEasy.
        if ("".equals(lab_jiumima.getText()) || "".equals(lab_xinmima.getText()) || "".equals(lab_xinmima2.getText())) {
            showPrompt("请填写完整的信息！");
        } else if (lab_xinmima.getText().length() < 6 || lab_xinmima2.getText().length() < 6) {
            showPrompt("密码长度必须大于等于6位！");
        } else if (!lab_xinmima.getText().equals(lab_xinmima2.getText())) {
            showPrompt("两次密码输入不一致！");
        } else if (UtilTools.isEasy(lab_xinmima2.getText().toString().trim())) {
            showPrompt("密码过于简单！\n请使用数字与字母组合！");
        } else {
            StringBuffer msg = new StringBuffer();
            msg.append("username=").append(GlobalData.beanPlayer.getName());
            // The server receives the MD5 of both the old and the new password.
            msg.append("&pwd=").append(MD5.md5(lab_jiumima.getText().toString()));
            msg.append("&newpwd=").append(MD5.md5(lab_xinmima2.getText().toString()));
            // The hash is kept final so that the callback can save it to ConfigSave once the
            // change succeeds.
            final String md5 = MD5.md5(lab_xinmima2.getText().toString());
            WaitLoading.instance().showLoadingMsg();
            HttpMgr.requestUpdateUserInfo("Pwd", msg.toString(), new IHttpCallBackListener() {
                @Override
                public void success(Object obj) {
                    final JSONObject parseObject = JSONObject.parseObject(obj.toString());
                    System.out.println("InfoSettingView," + parseObject);
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            Constant.platformCommon.umengEvent("modifypwd");
                            // The masked displays go back to their placeholder text whatever the
                            // outcome, while the raw labels keep their values.
                            lab_xinmima_show.setText("新密码");
                            lab_jiumima_show.setText("旧密码");
                            lab_xinmima2_show.setText("确认新密码");
                            if (parseObject.getIntValue("status") == 1) {
                                //修改完成之后，直接保存最新的账户密码；
                                ConfigSave.saveSIUser(GlobalData.beanPlayer.getName(), md5);
                                // Both stored login records are updated with the new hash so that
                                // the next automatic or random-user login uses the changed
                                // password.
                                ConfigSave.saveRandomUser(GlobalData.beanPlayer.getName(), md5);
                                //修改已存储的游戏中的用户账号密码；

                                GlobalData.beanPlayer.setPwd(MD5.md5(lab_xinmima2.getText().toString()));
                                showPrompt("修改成功");
                            } else {
                                if (parseObject.containsKey("msg")) {
                                    // This repeats showPrompt inline: after 0.5 s, a red dialog of
                                    // size 35 carrying the server's msg is added to the main
                                    // stage.
                                    final Stage stage = GlobalData.mainScreen.getStage();
                                    stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                            stage.addActor(promptMsg.getDialog(parseObject.getString("msg"), Color.RED, 35));
                                        }
                                    })));
                                } else {
                                    showPrompt("修改失败");
                                }


                            }

                        }
                    });
                    WaitLoading.instance().removeLoadingMsg();
                }

                @Override
                public void error(Object obj) {
                    showPrompt("修改失败");
                    WaitLoading.instance().removeLoadingMsg();
                }

                @Override
                public void cancel(Object obj) {
                    WaitLoading.instance().removeLoadingMsg();
                }
            });

        }
    }

    /**
     * 修改性别
     */
    private void setSex(final String sex) {
        // The password is sent exactly as stored in beanPlayer, with none of checkName's length
        // check and hashing.
        StringBuffer msg = new StringBuffer();
        msg.append("username=").append(GlobalData.beanPlayer.getName());
        msg.append("&pwd=").append(GlobalData.beanPlayer.getPwd());
        msg.append("&sex=").append(sex);

        WaitLoading.instance().showLoadingMsg();
        HttpMgr.requestUpdateUserInfo("Sex", msg.toString(), new IHttpCallBackListener() {
            @Override
            public void success(Object obj) {
                Constant.platformCommon.umengEvent("modifysex");
                final JSONObject parseObject = JSONObject.parseObject(obj.toString());
                System.out.println("InfoSettingView," + parseObject);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 1 stores the new sex in beanPlayer; the checkboxes were
                        // already switched by BtListener before the request.
                        if (parseObject.getIntValue("status") == 1) {
                            GlobalData.beanPlayer.setSex(sex);
                            showPrompt("修改成功");
                        } else {
                            if (parseObject.containsKey("msg")) {
                                showPrompt(parseObject.getString("msg"));
                            } else {
                                showPrompt("修改失败");
                            }

                        }
                    }
                });
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void error(Object obj) {
                showPrompt("修改失败");
                WaitLoading.instance().removeLoadingMsg();
            }

            @Override
            public void cancel(Object obj) {
                WaitLoading.instance().removeLoadingMsg();
            }
        });
    }

    /**
     * A static helper used by every path in this class: it needs GlobalData.mainScreen to be set,
     * and it adds a red size-35 dialog 0.5 s later through a stage action, so the dialog is
     * created on the render thread.
     */
    public static void showPrompt(final String msg) {
        final Stage stage = GlobalData.mainScreen.getStage();
        stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                stage.addActor(promptMsg.getDialog(msg, Color.RED, 35));
            }
        })));
    }


    /**
     * Plays the click sound and opens a text dialog; the trimmed result goes to the validator
     * matching the tapped label, which on success writes the raw text into the plain label and a
     * masked copy into the _show label.
     */
    private class InPutListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Util.playSound(AssetsUse.Common.commonBCS);
            final Actor listenerActor = event.getListenerActor();
            Gdx.input.getTextInput(new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    String tempString = text.trim();
                    if (lab_jiumima_show == listenerActor) {
                        oldPw(tempString);
                    } else if (lab_xinmima_show == listenerActor) {
                        firstPw(tempString);
                    } else if (lab_xinmima2_show == listenerActor) {
                        confirmPw(tempString);
                    }

                }

                // Accepts only a non-empty value equal to the raw new password; when reached, the
                // third condition is always true because the second one was false.
                private void confirmPw(final String tempString) {
                    if (tempString.equals("")) {
                        showPrompt("确定密码不能为空！");
                    } else if (!tempString.equals(lab_xinmima.getText().toString().trim())) {
                        showPrompt("两次输入的密码不一致！");
                    } else if (tempString.equals(lab_xinmima.getText().toString().trim())) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                lab_xinmima2.setText(tempString);
                                lab_xinmima2_show.setText(UtilTools.hidePassword(tempString, 13));
                            }
                        });
                    }
                }

                // The new password is checked in order for: non-empty, length 6 to 13, old
                // password already entered, not rejected by isEasy, different from the old one,
                // and letters and digits only.
                private void firstPw(final String tempString) {
                    String oldPwd = "";
                    if (tempString.equals("")) {
                        showPrompt("密码不能为空！");
                    } else if (tempString.length() > 13 || tempString.length() < 6) {
                        showPrompt("密码长度必须是\n大于6小于13！");
                    } else {
                        oldPwd = lab_jiumima.getText().toString().trim();
                        if (oldPwd.equals("")) {
                            showPrompt("旧密码不能为空！");
                        } else if (UtilTools.isEasy(tempString)) {
                            showPrompt("密码过于简单！\n请使用数字与字母组合！");
                        } else if (oldPwd.equals(tempString)) {
                            showPrompt("新密码和旧密码不能相同！");
                        } else {
                            // Since lengths outside 6 to 13 were already rejected, the regex's 6
                            // to 15 bound never decides anything; it only rejects other
                            // characters, so "abc 123" fails on the space.
                            boolean pw = Pattern.matches("[a-zA-Z0-9]{6,15}", tempString);
                            if (!pw) {
                                showPrompt("密码只能是字母和数字组合");
                            } else {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        lab_xinmima.setText(tempString);
                                        lab_xinmima_show.setText(UtilTools.hidePassword(tempString, 13));
                                        // Only the confirmation's display is reset; lab_xinmima2
                                        // keeps its raw text, and a stale confirmation is caught
                                        // by the equality check in modifyPwd.
                                        lab_xinmima2_show.setText("确认新密码");
                                    }
                                });

                            }
                        }


                    }
                }

                /**
                 * 旧密码
                 * @param tempString
                 */
                private void oldPw(final String tempString) {
                    // The old password passes only if its MD5.md5 equals beanPlayer.getPwd(), so
                    // the stored value must already be in hashed form for any entry to match.
                    if (tempString.equals("")) {
                        showPrompt("旧密码不能为空！");
                    } else if (tempString.length() > 13 || tempString.length() < 6) {
                        showPrompt("密码长度必须是\n大于6小于13！");
                    } else {
                        boolean pw = Pattern.matches("[a-zA-Z0-9]{6,15}", tempString);
                        if (!pw) {
                            showPrompt("密码只能是字母和数字");
                        } else {
                            final String m = MD5.md5(tempString);
                            if (!m.equals(GlobalData.beanPlayer.getPwd())) {
                                showPrompt("旧密码不正确");
                            } else {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        lab_jiumima.setText(tempString);
                                        lab_jiumima_show.setText(UtilTools.hidePassword(tempString, 13));
                                        // Accepting the old password resets both new-password
                                        // displays, while their raw labels keep any earlier
                                        // values.
                                        lab_xinmima_show.setText("新密码");
                                        lab_xinmima2_show.setText("确认新密码");
                                    }
                                });
                            }
                        }
                    }

                }


                // Cancelling leaves every label unchanged.
                @Override
                public void canceled() {

                }
            }, "请输入信息", "", "");
        }
    }

}
