/*
 * Builds and drives an account-registration panel from a CocoStudio layout. The constructor looks
 * up the panel's labels, buttons and agreement checkbox by name and attaches two listeners.
 * Tapping a name or password label opens the platform text-input dialog, and the trimmed text is
 * validated there. Accepted text is written into the labels through Gdx.app.postRunnable: each
 * password is kept in plain form in a hidden label and shown masked in a tappable one. The submit
 * button re-checks those stored values and sends the register command, while the return button
 * slides the menu group back; each rejection shows a red prompt on the main stage after a 0.1
 * second delay.
 */
package com.fendatia.view.start;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;

import java.util.regex.Pattern;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * Holds references into an already-loaded layout rather than being an actor itself; callers put
 * the panel on screen through getShow.
 */
public class RegistenerGroup { //注册

    /**
     * <br>grp_menu 菜单
     * <br>grp_register 注册群组
     *
     * <br>lab_rname 注册输入框主显
     * <br>lab_rps 注册第一次密码输入
     * <br>lab_rpsShow 星星显示
     * <br>lab_rps2 注册第二次密码输入
     * <br>lab_rps2Show 确定密码显示
     */
    private Group grp_menu, grp_register;
    /**
     * lab_rps and lab_rps2 store the plain passwords that registerSubmit reads, while lab_rpsShow
     * and lab_rps2Show are the tappable labels that show a masked form or a placeholder text.
     */
    private Label lab_rname, lab_rps, lab_rpsShow, lab_rps2, lab_rps2Show;

    private Button btn_rsubmit, btn_rreturn; //注册提交与返回按钮
    private CheckBox ckb_xieyi; // 同意协议

    /**
     * Every lookup is cast to the expected widget type, so a layout node of another type throws
     * ClassCastException here; a lookup that yields null fails at the setTouchable or addListener
     * calls below.
     */
    public RegistenerGroup(CocoStudioUIEditor cocoUIEditor, Group grp_menu) {
        this.grp_menu = grp_menu;
        this.grp_register = (Group) cocoUIEditor.findActor("grp_register");

        this.lab_rname = (Label) cocoUIEditor.findActor("lab_rname");
        this.lab_rps = (Label) cocoUIEditor.findActor("lab_rps");
        this.lab_rpsShow = (Label) cocoUIEditor.findActor("lab_rpsShow");

        this.lab_rps2 = (Label) cocoUIEditor.findActor("lab_rps2");
        this.lab_rps2Show = (Label) cocoUIEditor.findActor("lab_rps2Show");

        this.btn_rsubmit = (Button) cocoUIEditor.findActor("btn_rsubmit");
        this.btn_rreturn = (Button) cocoUIEditor.findActor("btn_rreturn");

        // These three labels are the tap targets for the InPutListener attached below; lab_rps and
        // lab_rps2 are left as they are because they only hold values.
        this.lab_rname.setTouchable(Touchable.enabled);
        this.lab_rpsShow.setTouchable(Touchable.enabled);
        this.lab_rps2Show.setTouchable(Touchable.enabled);

        // The checkbox is only read at submit time, so toggling it has no effect until the submit
        // button is pressed.
        ckb_xieyi = (CheckBox) cocoUIEditor.findActor("ckb_xieyi");

        // Both listener methods run after every field is assigned, because they attach listeners
        // to those fields.
        addInputListener();
        setListener();
    }

    /**
     * A single BtListener instance serves both buttons and tells them apart by the event's
     * listener actor.
     */
    private void setListener() {
        BtListener btListener = new BtListener();
        this.btn_rreturn.addListener(btListener);
        this.btn_rsubmit.addListener(btListener);
    }

    /**
     * A single InPutListener serves all three labels; the label that was tapped later decides
     * which validation runs.
     */
    private void addInputListener() {
        InPutListener inputListener = new InPutListener();
        this.lab_rname.addListener(inputListener);
        this.lab_rpsShow.addListener(inputListener);
        this.lab_rps2Show.addListener(inputListener);
    }

    public Group getShow() {
        return this.grp_register;
    }

    /**
     * Handles the submit and return buttons; super.customClicked runs first, before any validation
     * or navigation.
     */
    private class BtListener extends ButtonClickListener {
        @Override
        public void customClicked(InputEvent event, float x, float y) {
            super.customClicked(event, x, y);
            Actor listenerActor = event.getListenerActor();

            // The buttons are compared by reference with the fields assigned in the constructor;
            // any other actor is ignored.
            if (listenerActor == btn_rsubmit) {
                // If the agreement box is unchecked, nothing is validated or sent and only the
                // prompt appears.
                if(ckb_xieyi.isChecked()){
                    registerSubmit();
                }else{
                    final Stage stage = GlobalData.mainScreen.getStage();
                    // The prompt is added after a 0.1 second delay on the stage, so it
                    // appears after the current click has been processed.
                    stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            //弹框[请同意协议]
                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                            stage.addActor(promptMsg.getDialog("请同意用户协议！", Color.RED, 35));
                        }
                    })));
                }
            } else if (listenerActor == btn_rreturn) {
                //返回
                registerReturn();
            }
        }

        /**
         * Moves grp_menu by one GlobalData.HEIGHT upward over 0.25 seconds; the register group
         * itself is not moved or hidden here.
         */
        private void registerReturn() {
            MoveByAction moveBy = Actions.moveBy(0, GlobalData.HEIGHT, 0.25f);
            grp_menu.addAction(moveBy);
        }

        /**
         * Works only on the values already accepted by the input callbacks, so format, length and
         * strength are not checked again. Example: name "abc123", lab_rps "pass12", lab_rps2
         * "pass12" gives the loading indicator and a register call; lab_rps2 "pass13" gives the
         * mismatch prompt.
         */
        private void registerSubmit() {
            String name = lab_rname.getText().toString();
            String ps = lab_rps.getText().toString();
            String ps2 = lab_rps2.getText().toString();

            // A field counts as empty only when it equals "" exactly; the input callbacks trim
            // text before storing it.
            if (!"".equals(name) && !"".equals(ps) && !"".equals(ps2)) {

                // This mismatch check matters mainly when the first password was changed after
                // confirming, although firstPw clears lab_rps2 in that case.
                if (!ps2.equals(ps)) {
                    final Stage stage = GlobalData.mainScreen.getStage();
                    stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            //弹框[两次输入的密码不一致！]
                            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                            stage.addActor(promptMsg.getDialog("两次输入的密码不一致！", Color.RED, 35));
                        }
                    })));
                }
                else{
                    // The loading indicator is shown before UtilCmd.User.registener is called with
                    // the name and the first password; ps2 is used only for the comparison above.
                    WaitLoading.instance().showLoadingMsg();
                    UtilCmd.User.registener(name,ps);
                }
            }
            else{
                // Reached when any of the three stored values is empty, for example when no
                // confirmation password has been entered yet.
                final Stage stage = GlobalData.mainScreen.getStage();
                stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                        stage.addActor(promptMsg.getDialog("填写完整的信息，\n方可注册！", Color.RED, 35));
                    }
                })));
            }
        }

    }

    /**
     * Each tap plays a sound and opens the text-input dialog; the tapped label is captured in a
     * final local so the asynchronous callback can route the result.
     */
    private class InPutListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Util.playSound(AssetsUse.Common.commonBCS);

            final Actor listenerActor = event.getListenerActor();

            // The callback may arrive on a thread other than the render thread, which is why
            // accepted values reach the labels only through Gdx.app.postRunnable.
            Gdx.input.getTextInput(new Input.TextInputListener() {
                @Override
                public void input(String text) {
                    // Leading and trailing spaces are removed before any check, so " ab12cd " is
                    // validated as "ab12cd"; spaces inside the text remain and later fail the
                    // alphanumeric pattern.
                    String trim = text.trim();
                    if (lab_rname == listenerActor) {
                        name(trim);
                    } else if (lab_rpsShow == listenerActor) {
                        firstPw(trim);
                    } else if (lab_rps2Show == listenerActor) {
                        confirmPw(trim);
                    }
                }

                // Cancelling the dialog leaves every label as it was.
                @Override
                public void canceled() {

                }

                // Checks the confirmation against the trimmed first password in lab_rps. After a
                // name change lab_rps is "", so any non-empty confirmation then gives the mismatch
                // prompt.
                private void confirmPw(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[确定密码不能为空！]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("确定密码不能为空！", Color.RED, 35));
                            }
                        })));
                    } else if (!text.equals(lab_rps.getText().toString().trim())) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[两次输入的密码不一致！]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("两次输入的密码不一致！", Color.RED, 35));
                            }
                        })));
                    } else if (text.equals(lab_rps.getText().toString().trim())) {
                        final String tempString = text;
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // lab_rps2 keeps the plain confirmation for registerSubmit, and
                                // lab_rps2Show shows the form returned by UtilTools.hidePassword
                                // with argument 13.
                                lab_rps2.setText(tempString);
                                lab_rps2Show.setText(UtilTools.hidePassword(tempString, 13));
                            }
                        });
                    }
                }

                // Runs its checks in a fixed order and shows only the first failure: empty,
                // length, username missing, UtilTools.isEasy, equal to the username, then the
                // alphanumeric pattern. Example: "abc12" stops at the length check with 5
                // characters.
                private void firstPw(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[密码不能为空！]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("密码不能为空！", Color.RED, 35));
                            }
                        })));
                    } else if (text.length() > 13 || text.length() < 6) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[密码长度必须是\n大于6小于13！]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("密码长度必须是\n大于6小于13！", Color.RED, 35));
                            }
                        })));
                    } else {
                        // The password is refused until a username is stored, so the name has to
                        // be entered first; the name is read from the label, not from the current
                        // input.
                        String username = lab_rname.getText().toString().trim();
                        if (username.equals("")) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    //弹框[用户名不能为空！]
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("用户名不能为空！", Color.RED, 35));
                                }
                            })));
                        } else if (UtilTools.isEasy(text)) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    //弹框[密码过于简单！\n请使用数字与字母组合！]
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("密码过于简单！\n请使用数字与字母组合！", Color.RED, 35));
                                }
                            })));
                        } else if (username.equals(text)) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    //弹框[用户名和密码不能相同！]
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("用户名和密码不能相同！", Color.RED, 35));
                                }
                            })));
                        } else {
                            // The pattern allows 6 to 15 characters, but the length check above
                            // already caps input at 13. In effect this rejects any character
                            // outside ASCII letters and digits, for example "abc12!".
                            boolean isMatch = Pattern.matches("[a-zA-Z0-9]{6,15}", text);
                            if(!isMatch) {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        //弹框[密码只能是字母和数字组合]
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("密码只能是字母和数字组合", Color.RED, 35));
                                    }
                                })));
                            }
                            else{
                                // Accepting a new first password clears the stored confirmation
                                // and restores its placeholder, so an earlier confirmation cannot
                                // pass for the changed password.
                                final String tempString = text;
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        lab_rps.setText(tempString);
                                        lab_rpsShow.setText(UtilTools.hidePassword(tempString, 13));
                                        lab_rps2.setText("");
                                        lab_rps2Show.setText("确认密码");
                                    }
                                });
                            }
                        }
                    }
                }

                // Applies the same length rule (6 to 13 characters inclusive) and the same
                // alphanumeric pattern as the password; uniqueness of the name is not checked
                // here.
                private void name(String text) {
                    if (text.equals("")) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[账号不能为空！]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("账号不能为空！", Color.RED, 35));
                            }
                        })));
                    } else if (text.length() > 13 || text.length() < 6) {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                //弹框[账号长度必须是\n大于6小于13]
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("账号长度必须是\n大于6小于13", Color.RED, 35));
                            }
                        })));
                    } else {
                        // As with the password, the 15-character upper bound of this pattern is
                        // never reached because the length check above caps input at 13.
                        boolean isMatch = Pattern.matches("[a-zA-Z0-9]{6,15}", text);
                        if(!isMatch) {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    //弹框[账号只能是字母和数字]
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("账号只能是字母和数字", Color.RED, 35));
                                }
                            })));
                        }
                        else{
                            // Copied into a final local so the posted Runnable can use it; the
                            // label update happens on a later frame of the render thread.
                            final String tempString = text;
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    lab_rname.setText(tempString);
                                    // A new name clears both stored passwords and restores the
                                    // placeholders, so both passwords must be entered again after
                                    // any name change.
                                    lab_rps.setText("");
                                    lab_rps2.setText("");

                                    lab_rpsShow.setText("输入密码");
                                    lab_rps2Show.setText("确认密码");
                                }
                            });
                        }
                    }
                }
            }, "请输入信息", "", ""); //弹框标题，输入框初始为空
        }
    }


}
