/*
 * Shows a popup that binds the current account to a new username and password the player chooses.
 * Tapping one of three labels opens the platform text-input dialog, and each entry is checked
 * before it is written back into label text. The submit button reads those labels, hashes the
 * passwords with MD5 and sends old and new credentials through HttpMgr.requestBindUser. Validated
 * values live only in labels: lab_name_show holds the name, lab_pwd and lab_surePwd hold the raw
 * passwords, and the two _show labels display text from UtilTools.hidePassword. The constructor's
 * order matters, because initialize reads the editor that loadAssets creates, and addListener uses
 * the actors that initialize looks up.
 */
package com.fendatia.view.hall;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.dialog.GameDialog;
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
import com.fendatia.util.file.CanIStayHere;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.hall.util.TaskSysLogic;

import game.frame.mgrAction.MgrAction;

import http.HttpMgr;
import http.IHttpCallBackListener;

import in.dalvino.mj.platform.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * Of the View methods, only getShow, loadAssets, initialize and addListener do anything; showing
 * and closing the popup go through addInAction and remove.
 */
public class BangDingView implements View {

    /**
     * Root of the widget tree built from the layout; both scale animations and the final removal
     * act on this group.
     */
    private Group mainGroup;
    /**
     * Kept as a field so initialize can call createGroup and findActor on the layout parsed in
     * loadAssets.
     */
    private CocoStudioUIEditor cocoUIEditor;
    private Button btn_bangding, btn_submit, btn_no;
    /**
     * Two panels inside the layout; btn_bangding hides grp_tixing and shows grp_qihang, so the
     * input labels are reached through that switch.
     */
    private Group grp_tixing, grp_qihang;
    /**
     * lab_pwd and lab_surePwd are never given listeners; they only carry the raw passwords that
     * the submit handler reads and hashes.
     */
    private Label lab_name_show, lab_pwd_show, lab_pwd, lab_surePwd_show, lab_surePwd;

    /**
     * The calls must stay in this order, since each one depends on fields set by the one before
     * it.
     */
    public BangDingView() {
        loadAssets();
        initialize();
        addListener();
    }

    @Override
    public void loadAssets() {
        FileHandle uiFileHandle = Assets.getFileHandle("assets/ui/bangdingScreen.json");

        List<TextureAtlas> hallAtlasRegions = new ArrayList<TextureAtlas>();
        // The hall atlas is the only atlas handed to the editor, so every image the layout names
        // has to be found in it.
        hallAtlasRegions.add(AssetsUse.HallScreen.hallTA);

        cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null, AssetsUse.fontFileHandle, hallAtlasRegions);
    }

    @Override
    public void initialize() {
        mainGroup = cocoUIEditor.createGroup();
        // Putting the origin at the screen centre makes the scaleTo actions in addInAction and
        // remove zoom around the middle instead of the bottom-left corner.
        mainGroup.setOrigin(GlobalData.WIDTH / 2, GlobalData.HEIGHT / 2);

        // Each cast assumes the layout gives that name to a widget of that type; if findActor
        // returned null for a name, the matching addListener call would throw a
        // NullPointerException.
        btn_bangding = (Button) cocoUIEditor.findActor("btn_bangding");
        grp_tixing = (Group) cocoUIEditor.findActor("grp_tixing");
        grp_qihang = (Group) cocoUIEditor.findActor("grp_qihang");
        btn_submit = (Button) cocoUIEditor.findActor("btn_submit");

        lab_name_show = (Label) cocoUIEditor.findActor("lab_name_show");
        lab_pwd = (Label) cocoUIEditor.findActor("lab_pwd");
        lab_surePwd = (Label) cocoUIEditor.findActor("lab_surePwd");
        lab_pwd_show = (Label) cocoUIEditor.findActor("lab_pwd_show");
        lab_surePwd_show = (Label) cocoUIEditor.findActor("lab_surePwd_show");
        btn_no = (Button) cocoUIEditor.findActor("btn_no");
        // Set explicitly so taps on these three labels reach InPutListener, whatever touchable
        // state the layout loader gave them.
        lab_name_show.setTouchable(Touchable.enabled);
        lab_pwd_show.setTouchable(Touchable.enabled);
        lab_surePwd_show.setTouchable(Touchable.enabled);

    }

    @Override
    public void updateView() {

    }

    @Override
    public void addListener() {
        // Each listener instance is shared by several actors; the handlers tell them apart by
        // comparing event.getListenerActor() with the fields by reference.
        BtListener btListener = new BtListener();
        InPutListener inputListener = new InPutListener();
        btn_bangding.addListener(btListener);
        btn_submit.addListener(btListener);
        btn_no.addListener(btListener);
        lab_name_show.addListener(inputListener);
        lab_pwd_show.addListener(inputListener);
        lab_surePwd_show.addListener(inputListener);
    }

    @Override
    public Group getShow() {
        return mainGroup;
    }

    @Override
    public void display() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
    }

    /**
     * A scaleTo with no duration applies at once, so the group jumps to 60% and then grows to full
     * size over 0.05 s, giving a pop-in effect.
     */
    public void addInAction() {
        mainGroup.addAction(sequence(scaleTo(0.6f, 0.6f), scaleTo(1f, 1f, 0.05f)));
    }

    /**
     * Inside a sequence, the run step starts only after the 0.05 s shrink finishes, so the group
     * is detached only once the animation is done. The scale is left at 0.6, so showing the group
     * again needs addInAction.
     */
    public void remove() {
        mainGroup.addAction(sequence(scaleTo(0.6f, 0.6f, 0.05f), run(new Runnable() {
            @Override
            public void run() {
                mainGroup.remove();
            }
        })));
    }

    /**
     * Handles taps on the three input labels by opening a text dialog and sending the typed text
     * to the check for the field that was tapped.
     */
    private class InPutListener extends ClickListener {

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Util.playSound(AssetsUse.Common.commonBCS);
            // Captured as final so the anonymous TextInputListener can tell, after the dialog
            // closes, which label started it.
            final Actor listenerActor = event.getListenerActor();

            // The dialog returns right away, and the result arrives later in input(). Label
            // changes are queued with Gdx.app.postRunnable, and prompts are added through stage
            // actions, so both show up on a later frame.
            Gdx.input.getTextInput(new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    // Trimming keeps leading and trailing spaces out of the length checks and the
                    // stored value; an entry of only spaces becomes empty and falls into the
                    // empty-input branches.
                    String s = text.trim();
                    if (lab_name_show == listenerActor) {
                        name(s);
                    } else if (lab_pwd_show == listenerActor) {
                        firstPw(s);
                    } else if (lab_surePwd_show == listenerActor) {
                        confirmPw(s);
                    }
                }

                @Override
                public void canceled() {

                }

                // Accepts a non-empty entry only when it equals the trimmed text of lab_pwd. For
                // example, with lab_pwd "abc123", typing "abc124" shows the mismatch prompt and
                // stores nothing, while "abc123" is stored. The entry is not checked for length or
                // characters again, because it must match a password that firstPw already
                // accepted.
                private void confirmPw(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        // The prompt is built inside a stage action after a 0.1 s delay, not added
                        // at once; every other prompt in this class uses the same pattern.
                        stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("确定密码不能为空！", Color.RED, 35));
                            }
                        })));
                        return;
                    } else {
                        // If no first password has been accepted yet, this compares the entry
                        // against whatever text lab_pwd currently holds.
                        if (!text.equals(lab_pwd.getText().toString().trim())) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("两次输入的密码不一致！", Color.RED, 35));
                                }
                            })));

                            return;
                        } else {
                            if (text.equals(lab_pwd.getText().toString().trim())) {
                                final String tempString = text;
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The raw value kept in lab_surePwd is what the submit
                                        // handler hashes as the new password; the _show label gets
                                        // the display form from hidePassword, called with 13.
                                        lab_surePwd.setText(tempString);
                                        lab_surePwd_show.setText(UtilTools.hidePassword(tempString, 13));
                                    }
                                });
                            }
                        }

                    }
                }

                // Checks run in a fixed order, and only the first failure is reported: empty, then
                // length, then a non-empty name, then isEasy, then equality with the name, then
                // the character pattern. For example, "abc12" stops at the length check, and
                // "abc123" passes length and is then judged by isEasy.
                private void firstPw(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("密码不能为空！", Color.RED, 35));
                            }
                        })));
                        return;
                    }
                    // Both bounds are inclusive, so 6 and 13 characters pass while 5 and 14 fail.
                    if (text.length() <= 13 && text.length() >= 6) {
                        // The name is read back from the label text rather than from a separate
                        // field, so this checks whatever lab_name_show displays at this moment.
                        String name = lab_name_show.getText().toString().trim();
                        if (name.equals("")) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("用户名不能为空！", Color.RED, 35));
                                }
                            })));
                            return;
                        } else {
                            // The password is refused whenever UtilTools.isEasy returns true; the
                            // test itself lives in that helper.
                            if (UtilTools.isEasy(text)) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("密码过于简单！\n请使用数字与字母组合！", Color.RED, 35));
                                    }
                                })));
                                return;
                            }
                            // The comparison is exact and case-sensitive, so the name "Abc123"
                            // with the password "abc123" passes this check.
                            if (name.equals(text)) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("用户名和新密码不能相同！", Color.RED, 35));
                                    }
                                })));
                                return;
                            } else {
                                // Pattern.matches needs the whole string to match, so an inner
                                // space such as "abc 123", punctuation, or any letter outside
                                // ASCII is refused.
                                boolean b = Pattern.matches("[a-zA-Z0-9]{6,15}", text);
                                if (!b) {
                                    final Stage stage = GlobalData.mainScreen.getStage();
                                    stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                        @Override
                                        public void run() {
                                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                            stage.addActor(promptMsg.getDialog("密码只能是字母和数字组合", Color.RED, 35));
                                        }
                                    })));
                                    return;
                                } else {
                                    final String tempString = text;
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            lab_pwd.setText(tempString);
                                            lab_pwd_show.setText(UtilTools.hidePassword(tempString, 13));
                                            // Only the displayed confirmation text goes back to
                                            // its prompt; lab_surePwd itself is left unchanged
                                            // here.
                                            lab_surePwd_show.setText("请确认新密码");
                                        }
                                    });

                                }
                            }
                        }

                    } else {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("密码长度必须是\n大于6小于13！", Color.RED, 35));
                            }
                        })));
                        return;
                    }
                }

                // Accepts a non-empty name of 6 to 13 ASCII letters and digits. On success, both
                // password _show labels go back to their prompt texts, while the raw values in
                // lab_pwd and lab_surePwd are left as they were.
                private void name(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("用户名不能为空！", Color.RED, 35));
                            }
                        })));
                        return;
                    } else {
                        if (text.length() <= 13 && text.length() >= 6) {
                            // Because the length is already limited to 6–13, this pattern decides
                            // only the allowed characters; for example, "player_1" fails on the
                            // underscore.
                            boolean b = Pattern.matches("[a-zA-Z0-9]{6,15}", text);
                            if (!b) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("用户名只能是字母和数字", Color.RED, 35));
                                    }
                                })));
                                return;
                            } else {
                                final String tempString = text;
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        lab_name_show.setText(tempString);
                                        lab_pwd_show.setText("请输入新密码");
                                        lab_surePwd_show.setText("请确认新密码");
                                    }
                                });
                            }
                        } else {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("用户名长度长度必须是\n大于6小于13！", Color.RED, 35));
                                }
                            })));
                            return;
                        }
                    }
                }
            }, "请输入信息", "", "");
        }
    }

    /**
     * Handles the three buttons: switching panels, submitting the bind request, and closing the
     * popup without sending anything.
     */
    private class BtListener extends ButtonClickListener {
        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btn_bangding) {
                grp_tixing.setVisible(false);
                grp_qihang.setVisible(true);
            } else if (listenerActor == btn_submit) {
                // The name counts as missing only while the label still shows this exact
                // placeholder; any other text reaches the request unchanged.
                if (lab_name_show.getText().toString().equals("请输入新账号")) {
                    final Stage stage = GlobalData.mainScreen.getStage();
                    stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                        @Override
                        public void run() {
                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                            stage.addActor(promptMsg.getDialog("账号不能为空", Color.RED, 35));
                        }
                    })));

                } else if (lab_surePwd.getText().length() == 0) {
                    final Stage stage = GlobalData.mainScreen.getStage();
                    stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                        @Override
                        public void run() {
                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                            stage.addActor(promptMsg.getDialog("密码不能为空", Color.RED, 35));
                        }
                    })));
                } else if (lab_pwd.getText().length() == 0) {
                    final Stage stage = GlobalData.mainScreen.getStage();
                    stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                        @Override
                        public void run() {
                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                            stage.addActor(promptMsg.getDialog("确认密码不能为空", Color.RED, 35));
                        }
                    })));
                } else {
                    // The request pairs the current player's name and stored password with the new
                    // name and the hashed confirmed password.
                    String oldName = GlobalData.beanPlayer.getName();
                    final String newName = lab_name_show.getText().toString();
                    // For example, a stored password of 12 characters is hashed before sending,
                    // while a stored value of 13 or more characters is sent exactly as held.
                    String oldPwd = "";
                    // Short stored passwords are plain text and still need hashing
                    if (GlobalData.beanPlayer.getPwd().length() < 13) {
                        oldPwd = MD5.md5(GlobalData.beanPlayer.getPwd());
                    } else {
                        oldPwd = GlobalData.beanPlayer.getPwd();
                    }
                    // Only the confirmation is hashed, because confirmPw stores it only when it
                    // equals lab_pwd at that moment.
                    final String newPwd = MD5.md5(lab_surePwd.getText().toString());
                    System.out.println(oldName + "====" + newName + "====");
                    // The loading overlay is removed by cancel, by error, and by both recognised
                    // success replies.
                    WaitLoading.instance().showLoadingMsg();
                    HttpMgr.requestBindUser(oldName, newName, oldPwd, newPwd, new IHttpCallBackListener() {
                        @Override
                        public void cancel(Object obj) {
                            WaitLoading.instance().removeLoadingMsg();
                        }

                        @Override
                        public void error(Object obj) {
                            System.out.println(obj);
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                @Override
                                public void run() {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("绑定失败", Color.RED, 35));
                                }
                            })));
                            WaitLoading.instance().removeLoadingMsg();
                        }

                        @Override
                        public void success(Object obj) {
                            System.out.println(obj.toString());
                            // The server reply is compared as the exact strings "true" and
                            // "false"; any other text matches neither branch.
                            if (obj.toString().equals("true")) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                // Only the success prompt, the analytics event and remove() wait
                                // for the 0.1 s delay; the state updates below run at once, ahead
                                // of them.
                                stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("绑定成功", Color.RED, 35));
                                        Constant.platformCommon.umengEvent("bindUser");
                                        remove();
                                    }
                                })));

                                // The global player record and the saved user entries all take the
                                // new name and the hashed new password before UtilCmd.loginOut()
                                // ends the session as the last step. The nickname is also set to
                                // the new name.
                                CanIStayHere.saveIsNew(false);
                                GlobalData.beanPlayer.setName(newName);
                                GlobalData.beanPlayer.setPwd(newPwd);
                                GlobalData.beanPlayer.setNickName(newName);
                                GlobalData.onlineTime = 60;
                                GlobalData.onlineCount = 0;
                                ConfigSave.saveRandomUser(newName, newPwd);
                                ConfigSave.saveSIUser(newName, newPwd);
                                ConfigSave.setRandomIsBind(false);
                                GlobalData.isBind = false;
                                MgrAction.sendClientCmd(999);
                                TaskSysLogic.doBindTask_4090();
                                WaitLoading.instance().removeLoadingMsg();
                                UtilCmd.loginOut();
                            } else if (obj.toString().equals("false")) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(sequence(delay(0.1f), run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("账号已存在，请重新尝试", Color.RED, 35));
                                    }
                                })));
                                WaitLoading.instance().removeLoadingMsg();
                            }
                        }
                    });
                }
            } else if (listenerActor == btn_no) {
                remove();
            }
        }
    }
}
