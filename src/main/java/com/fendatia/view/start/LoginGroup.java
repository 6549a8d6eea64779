/*
 * Builds the login panel from a CocoStudio layout and drives it. The actors are looked up by name.
 * The saved account and password are restored shortly after construction. Tapping the name or
 * password label opens a platform text-input dialog whose result is validated before it is written
 * into the labels; an invalid entry instead shows a red prompt dialog and resets the label to its
 * placeholder. The submit button sends either an auto-login with the saved password or a login
 * with the MD5 hash of the typed one. lab_lrps holds the actual password text read on submit,
 * while lab_lrpsShow carries the masked text or placeholder and receives taps.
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
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.ConfigSave;

import java.util.regex.Pattern;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class LoginGroup
{
    private Group grp_login;//登录界面
    private Label lab_lname;//登录名称
    private Label lab_lrps;//登录密码
    /**
     * Display counterpart of lab_lrps: shows the masked password or the "输入密码" placeholder and is
     * the label the user taps to enter a password.
     */
    private Label lab_lrpsShow;

    private Button btn_lsubmit;//登录提交按钮

    /**
     * Each findActor result is cast directly, so the layout must contain actors of these names and
     * types. Saved data is scheduled before the listeners are attached.
     */
    public LoginGroup(CocoStudioUIEditor cocoUIEditor, Group grp_menu)
    {
        grp_login = (Group) cocoUIEditor.findActor("grp_login");
        lab_lname = (Label) cocoUIEditor.findActor("lab_lname");
        lab_lrps = (Label) cocoUIEditor.findActor("lab_lrps");
        lab_lrpsShow = (Label) cocoUIEditor.findActor("lab_lrpsShow");

        btn_lsubmit = (Button) cocoUIEditor.findActor("btn_lsubmit");

        //设置输入文本可以触摸
        lab_lname.setTouchable(Touchable.enabled);
        lab_lrpsShow.setTouchable(Touchable.enabled);

        /*添加监听*/
        readSavedData();
        addInputListener();
        setListener();
    }

    private void setListener()
    {
        BtListener btListener = new BtListener();
        btn_lsubmit.addListener(btListener);
    }

    private void addInputListener()
    {
        InPutListener inputListener = new InPutListener();
        lab_lname.addListener(inputListener);
        lab_lrpsShow.addListener(inputListener);
    }

    //进入游戏判断是否读取之前登录的记录
    private void readSavedData()
    {
        LabNameRunnable labNameRunnable = new LabNameRunnable();
        // Both restores run as actions 0.08 s after the labels start being acted on by a stage,
        // not inside the constructor.
        lab_lname.addAction(Actions.sequence(Actions.delay(0.08f), Actions.run(labNameRunnable)));

        LabPwRunnable labPwRunnable = new LabPwRunnable();
        lab_lrps.addAction(Actions.sequence(Actions.delay(0.08f), Actions.run(labPwRunnable)));
    }

    /**
     * Reads the real password from lab_lrps, not from the masked display label.
     */
    public void loginSubmit()
    {
        String name = lab_lname.getText().toString();
        String ps = lab_lrps.getText().toString();
        // Rejects an empty name, the untouched "输入账号" placeholder and an empty password; only then
        // is the loading indicator shown and a request sent.
        if (!"".equals(name) && !"输入账号".equals(name) && !"".equals(ps))
        {
            WaitLoading.instance().showLoadingMsg();

            // If the password still equals the saved one, for example the restored "abc123", it is
            // sent unchanged through autoLoginSI. Any other password is hashed with MD5 and sent
            // through loginSI.
            if (ps.equals(ConfigSave.readySIPw()))
            {
                UtilCmd.User.autoLoginSI(name, ps);
            }
            else
            {
                UtilCmd.User.loginSI(name, MD5.md5(ps));
            }
        }
        else
        {
            // The empty-field prompt is added to the main screen's stage after a 0.5 s delay
            // rather than immediately.
            final Stage stage = GlobalData.mainScreen.getStage();
            stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                    stage.addActor(promptMsg.getDialog("登录信息不能为空！", Color.RED, 35));
                }
            })));
        }
    }

    public Group getShow()
    {
        return grp_login;
    }

    /**
     * Attached only to btn_lsubmit. The identity check still limits submission to clicks whose
     * listener actor is that button.
     */
    private class BtListener extends ButtonClickListener
    {
        @Override
        public void customClicked(InputEvent event, float x, float y)
        {
            super.customClicked(event, x, y);
            Actor listenerActor = event.getListenerActor();
            if (listenerActor == btn_lsubmit)
            {
                loginSubmit();
            }
        }
    }

    /**
     * One shared instance serves both input labels. The tapped label is identified through the
     * event's listener actor and captured so the asynchronous text callback knows which field to
     * update.
     */
    private class InPutListener extends ClickListener
    {
        @Override
        public void clicked(final InputEvent event, float x, float y)
        {
            // A click sound plays on every tap, before any dialog opens.
            super.clicked(event, x, y);
            Util.playSound(AssetsUse.Common.commonBCS);
            final Actor listenerActor = event.getListenerActor();
            Input.TextInputListener textInputListener = new Input.TextInputListener()
            {
                @Override
                public void input(String text)
                {
                    // Input for any other actor is silently ignored.
                    if (listenerActor == lab_lname)
                    {
                        name(text);
                    }
                    else if (listenerActor == lab_lrpsShow)
                    {
                        pw(text);
                    }
                }

                //判断账号名称
                private void name(String text)
                {
                    // Surrounding whitespace is removed before every check, so "  abc123 " is
                    // accepted as "abc123".
                    String s = text.trim();
                    if (s.equals(""))
                    {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("账号不能为空！", Color.RED, 35));
                                lab_lname.setText("输入账号");
                            }
                        })));
                    }
                    else
                    {
                        // The accepted length is 6 through 13 inclusive. The regex then enforces
                        // letters and digits only, so its upper bound of 15 never comes into play.
                        // Example: "abc12" (5 chars) gets the length message, "abc_123" (7 chars)
                        // passes length but fails the pattern, and "abc123" is accepted.
                        if (s.length() <= 13 && s.length() >= 6)//长度合理
                        {
                            boolean b = Pattern.matches("[a-zA-Z0-9]{6,15}", s);
                            if (!b)//格式错误
                            {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("账号只能是字母和数字", Color.RED, 35));
                                        lab_lname.setText("输入账号");
                                    }
                                })));
                            }
                            else
                            {
                                final String tempString = s;
                                // Gdx.app.postRunnable runs the label update on the render thread
                                // at the next frame. Error paths reach the same thread through
                                // stage actions.
                                Gdx.app.postRunnable(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {//账号格式正确
                                        lab_lname.setText(tempString);
                                        // A new account name clears the stored password and
                                        // restores the password placeholder, so the password must
                                        // be entered again.
                                        lab_lrps.setText("");
                                        lab_lrpsShow.setText("输入密码");
                                    }
                                });
                            }
                        }
                        else
                        {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("账号长度必须是大于6小于13", Color.RED, 35));
                                    lab_lname.setText("输入账号");
                                }
                            })));
                        }
                    }
                }

                //判断密码
                private void pw(String text)
                {
                    // Same trim, length and pattern rules as the name. Errors here are shown after
                    // 0.1 s instead of 0.5 s and reset only the password display label.
                    String s = text.trim();
                    if (s.equals(""))
                    {
                        final Stage stage = GlobalData.mainScreen.getStage();
                        stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                stage.addActor(promptMsg.getDialog("密码不能为空！", Color.RED, 35));
                                lab_lrpsShow.setText("输入密码");
                            }
                        })));
                    }
                    else
                    {
                        if (s.length() <= 13 && s.length() >= 6)
                        {
                            boolean b = Pattern.matches("[a-zA-Z0-9]{6,15}", s);
                            if (!b)
                            {
                                final Stage stage = GlobalData.mainScreen.getStage();
                                stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                        stage.addActor(promptMsg.getDialog("密码只能是字母和数字", Color.RED, 35));
                                        lab_lrpsShow.setText("输入密码");
                                    }
                                })));
                            }
                            else//格式合理
                            {
                                final String tempString = s;
                                Gdx.app.postRunnable(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The plain text goes into lab_lrps for submission, while
                                        // the display label gets the masked form produced by
                                        // UtilTools.hidePassword with 13 as its second argument.
                                        lab_lrps.setText(tempString);
                                        lab_lrpsShow.setText(UtilTools.hidePassword(tempString, 13));
                                    }
                                });
                            }
                        }
                        else
                        {
                            final Stage stage = GlobalData.mainScreen.getStage();
                            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
                                    stage.addActor(promptMsg.getDialog("密码长度不对", Color.RED, 35));
                                    lab_lrpsShow.setText("输入密码");
                                }
                            })));
                        }
                    }
                }

                // Cancelling the dialog leaves all labels as they were.
                @Override
                public void canceled()
                {
                }
            };
            // Opens the platform's text dialog with an empty initial value and hint. The call
            // returns immediately, and the listener above receives the result later.
            Gdx.input.getTextInput(textInputListener, "请输入信息", "", "");
        }
    }

    /**
     * Restores the saved account name. When none is stored, it resets all three labels to their
     * empty or placeholder state.
     */
    private class LabNameRunnable implements Runnable
    {
        @Override
        public void run()
        {
            String readyUserName = ConfigSave.readySIUserName();
            // The equals call on the literal cannot throw on null, so a null or empty saved name
            // both reach the reset branch.
            if ("".equals(readyUserName) || readyUserName == null)
            {
                lab_lname.setText("输入账号");
                lab_lrps.setText("");
                lab_lrpsShow.setText("输入密码");
            }
            else
            {
                lab_lname.setText(readyUserName);
            }
        }
    }

    /**
     * Restores the saved password into both labels. When none is stored, it resets all three
     * labels, which can also clear a name restored by LabNameRunnable if this runs after it.
     */
    private class LabPwRunnable implements Runnable
    {
        @Override
        public void run()
        {
            String readyPassword = ConfigSave.readySIPw();
            if ("".equals(readyPassword) || readyPassword == null)
            {
                lab_lname.setText("输入账号");
                lab_lrps.setText("");
                lab_lrpsShow.setText("输入密码");
            }
            else
            {
                lab_lrps.setText(readyPassword);
                // The display shows only the masked form; the real value stays in lab_lrps so
                // loginSubmit can match it against the saved password.
                lab_lrpsShow.setText(UtilTools.hidePassword(readyPassword, 13));
            }
        }
    }
}
