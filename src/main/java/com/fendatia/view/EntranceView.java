/*
 * Builds the login entry screen from a CocoStudio layout and handles the server's replies for
 * login and guest accounts. The constructor loads the layout, wires one shared click listener to
 * the buttons and check boxes, and registers this object for action ids 0 and 25, with helper
 * executors for ids 20, 123 and 27. dispose unregisters those same ids. A successful reply builds
 * the player, loads its saved task progress and stores its credentials through ConfigSave. Guest
 * login reuses a saved random account or asks the server for a new one.
 */
package com.fendatia.view;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.bean.Player;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.executor.RegisterActionExecutor;
import com.fendatia.executor.hall.MatchFieldActionExecutor;
import com.fendatia.executor.hall.PeopleNumberActionExecutor;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.CheckBoxFile;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.hall.util.TaskSysLogic;
import com.fendatia.view.start.LoginGroup;
import com.fendatia.view.start.RegistenerGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import in.dalvino.mj.MainActivity;
import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.IPlatformPayLogin;

import java.util.ArrayList;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 入口界面
 */
public class EntranceView extends ActionExecutor {

    /**
     * 显示用组
     */
    private Group show;
    /**
     * 按钮项所在组
     */
    private Group grp_menu;

    /**
     * 注册
     */
    private Button btn_register;
    /**
     * 游客 老用户
     */
    private Button btn_visitor;



    /**
     * 自动登录
     */
    private CheckBox ckb_autoLogin;
    /**
     * 记住我
     */
    private CheckBox ckb_remaberMe;

    /**
     * UI读取
     */
    private CocoStudioUIEditor cocoUIEditor;
    /**
     * 登录组按钮
     */
    private LoginGroup loginGroup;


    //腾讯的按钮
    private Button btnQQ;

    //微信的按钮
    private Button btnWx;


    private MatchFieldActionExecutor matchFieldActionExecutor;

    private Label lab_lrps;
    private Label lab_lrpsShow;

    private PeopleNumberActionExecutor peopleNumberActionExecutor;

    /**
     * 注册用到的动作执行器
     */
    private RegisterActionExecutor registerActionExecutor;

    private Image img_anbg;
    private RegistenerGroup registenerGroup;

    /**
     * The third-party flag is cleared before anything else, so later login replies store
     * credentials unless platform code sets the flag again.
     */
    public EntranceView() {
        Constant.isThirdPartyUser = false;
        init();
        setListener();
        registerActionExecutor();
    }

    /**
     * 界面初始化
     */
    private void init() {
        FileHandle uiFileHandle = Assets.getFileHandle("assets/ui/firstscreen.json");
        List<TextureAtlas> loginAtlasRegions = new ArrayList<>();
        loginAtlasRegions.add(AssetsUse.LoginScreen.loginTA);

        cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null,
                AssetsUse.fontFileHandle, loginAtlasRegions);
        // The findActor lookups below depend on actor names in firstscreen.json, and each cast
        // assumes the matching widget type.
        show = cocoUIEditor.createGroup();

        img_anbg = (Image) cocoUIEditor.findActor("img_anbg");
        /**按钮组*/
        grp_menu = (Group) cocoUIEditor.findActor("grp_menu");
        /**注册*/
        btn_register = (Button) cocoUIEditor.findActor("btn_register");
        /**游客、老用户*/
        btn_visitor = (Button) cocoUIEditor.findActor("btn_visitor");
        /**微信、QQ账号*/
        btnQQ = (Button) cocoUIEditor.findActor("btn_qq");
        btnWx = (Button) cocoUIEditor.findActor("btn_xingrang");

        ckb_autoLogin = (CheckBox) cocoUIEditor.findActor("ckb_autoLogin");
        ckb_remaberMe = (CheckBox) cocoUIEditor.findActor("ckb_remaberMe");
        // The remember-me box is shown as the inverse of the stored flag, and the click handler
        // saves the inverse back. On a fresh install the stored flag is false, so the box starts
        // checked.
        ckb_autoLogin.setChecked(CheckBoxFile.isAutoLogin());
        ckb_remaberMe.setChecked(!CheckBoxFile.isRemaberMe());
        //登录组
        loginGroup = new LoginGroup(cocoUIEditor, grp_menu);
        registenerGroup = new RegistenerGroup(cocoUIEditor, grp_menu);
        lab_lrps = (Label) cocoUIEditor.findActor("lab_lrps");
        lab_lrpsShow = (Label) cocoUIEditor.findActor("lab_lrpsShow");
        Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg");

        //背景图片
        Image bgImage = new Image(new TextureRegionDrawable(new TextureRegion(AssetsUse.LoginScreen.loginBgTexture)));
        grp_bg.addActor(bgImage);

        //先设计缓动滑动
        final float startY = grp_menu.getY();
        // The layout position is captured before the sequence moves the group, so the slide
        // returns it to exactly where the layout placed it.
        final float startX = grp_menu.getX();
        // The sequence jumps the menu to y = screen height, waits 1 s, slides it back over 0.5 s
        // and then runs the callback. Any auto-login therefore starts only after the menu is in
        // place.
        SequenceAction sequence = Actions.sequence(Actions.moveTo(startX, GlobalData.HEIGHT),
                Actions.delay(1.0f),
                Actions.moveTo(startX, startY, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // An unchecked remember-me box means the stored flag is true: the password
                        // label is emptied and a hint is shown instead.
                        if (!ckb_remaberMe.isChecked()) {
                            lab_lrps.setText("");
                            lab_lrpsShow.setText("输入密码");
                        }
                        // Auto-login submits only when the global flag and the on-screen box both
                        // say so.
                        if (GlobalData.isAutoLogin && ckb_autoLogin.isChecked()) {
                            GlobalData.isAutoLogin = true;
                            loginGroup.loginSubmit();
                        }
                    }
                })
        );
        grp_menu.addAction(sequence);
    }

    /**
     * 添加监听事件
     */
    private void setListener() {
        // One listener instance serves all six actors; customClicked tells them apart by the
        // listener actor.
        BtListener btListener = new BtListener();
        btn_register.addListener(btListener);
        btn_visitor.addListener(btListener);
        ckb_autoLogin.addListener(btListener);
        ckb_remaberMe.addListener(btListener);
        btnQQ.addListener(btListener);
        btnWx.addListener(btListener);

    }

    /**
     * hide and display change only the root group's visibility; listeners and registrations stay
     * in place.
     */
    public void hide() {
        show.setVisible(false);
    }

    public void display() {
        show.setVisible(true);
    }

    public Group getShow() {
        return show;
    }

    public Group getDown() {
        return grp_menu;
    }

    /**
     * Unregisters the same five ids that registerActionExecutor registers. The two helper
     * executors are skipped when they are null.
     */
    public void dispose() {
        if (cocoUIEditor != null) {
            cocoUIEditor.dispose();
        }
        MgrAction.unregister(0, this);
        MgrAction.unregister(25, this);
        MgrAction.unregister(20, registerActionExecutor);
        if(matchFieldActionExecutor != null){
            MgrAction.unregister(123, matchFieldActionExecutor);
        }
        if(peopleNumberActionExecutor != null){
            MgrAction.unregister(27, peopleNumberActionExecutor);
        }
    }

    /**
     * While the overlay image is shown it takes touches and the menu stops receiving them; hiding
     * the overlay reverses both settings.
     */
    public void setShowAnbg(boolean show) {
        if (show) {
            img_anbg.setTouchable(Touchable.enabled);
            grp_menu.setTouchable(Touchable.disabled);
        } else {
            grp_menu.setTouchable(Touchable.enabled);
            img_anbg.setTouchable(Touchable.disabled);
        }
        img_anbg.setVisible(show);
    }

    public boolean isShowAnbg() {
        return img_anbg.isVisible();
    }

    @Override
    public void execute(Action action) throws Exception {

        JSONArray jaData = action.jaData;
        // The loading indicator is removed before the branch, so it disappears on both failure and
        // success.
        WaitLoading.instance().removeLoadingMsg();
        if (jaData.getInt(1) == 0) {
            GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
            final Stage stage = GlobalData.mainScreen.getStage();
            // The error dialog is not added directly; a stage action adds it 0.1 s later.
            stage.addAction(Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            stage
                                    .addActor(promptMsg.getDialog("账号密码错误！",
                                            Color.RED, 35));
                        }
                    })));

        } else {
            // A success status with null player data changes nothing beyond removing the loading
            // indicator.
            if (!jaData.isNull(2)) {
                //玩家登录成功
                setShowAnbg(false);
                JSONObject jsonObject = jaData.getJSONObject(2);
                GlobalData.beanPlayer = new Json().fromJson(Player.class,
                        jsonObject.toString());
                //task
                GlobalData.taskStep = ConfigSave
                        .readyTaskStepByUserName(GlobalData.beanPlayer.getName());
                GlobalData.taskStep.setUserName(GlobalData.beanPlayer.getName());
                TaskSysLogic.registerTaskSys(GlobalData.taskStep);

                String name = jsonObject.getString("name");
                String password = jsonObject.getString("pwd");
                // For a new random account, 624 sets the player's password to the plain server
                // password, while 627–628 store its MD5 as keyRandomPw. btnVisitor later logs in
                // with that stored MD5 value.
                if (jaData.getInt(0) == 25) {
                    Constant.platformCommon.umengEvent("randuser");
                    if (!Constant.isThirdPartyUser) {

                        GlobalData.beanPlayer.setName(name);
                        MD5.md5(password);
                        GlobalData.beanPlayer.setPwd(password);

                        System.out.println(GlobalData.beanPlayer.isNew() + "================");
                        password = MD5.md5(password);
                        ConfigSave.saveRandomUser(name, password);
                    }

                } else if (jaData.getInt(0) == 0) {
                    Constant.platformCommon.umengEvent("login");
                    if (!ConfigSave.readyRandomUserName().equals(name)
                            && !ConfigSave.alreadySILogin(name) && !Constant.isThirdPartyUser) {
                        GlobalData.beanPlayer.setName(name);
                        GlobalData.beanPlayer.setPwd(password);
                        ConfigSave.saveSIUser(name, password);
                    }

                }
            }
        }
    }

    /**
     * Ids 25 and 0 go to this object, 20 to the register executor, and 123 and 27 to the helper
     * executors; dispose must unregister the same pairs.
     */
    private void registerActionExecutor() {
        registerActionExecutor = new RegisterActionExecutor();
        MgrAction.register(25, this); // 随机账号动作
        MgrAction.register(0, this); // 登录动作执行
        MgrAction.register(20, registerActionExecutor); // 注册动作执行
        matchFieldActionExecutor = new MatchFieldActionExecutor();
        MgrAction.register(123, matchFieldActionExecutor);
        peopleNumberActionExecutor = new PeopleNumberActionExecutor();
        MgrAction.register(27, peopleNumberActionExecutor);
    }

    /**
     * 获取内部登录类
     */
    public LoginGroup getBeanLoginGroup() {
        return loginGroup;
    }

    public RegistenerGroup getBeanRegistenerGroup() {
        return registenerGroup;
    }

    private class BtListener extends ButtonClickListener {
        @Override
        public void customClicked(InputEvent event, float x, float y) {

            super.customClicked(event, x, y);
            Actor listenerActor = event.getListenerActor();

            if (listenerActor == btn_register) {
                //注册界面
                MoveByAction moveBy = Actions.moveBy(0, -GlobalData.HEIGHT, 0.25f);
                grp_menu.addAction(moveBy);
            } else if (listenerActor == btn_visitor) {
                //游客，老用户入口
                btnVisitor();

            } else if (ckb_autoLogin == listenerActor) {
                // Saves the new state and copies it into GlobalData.isAutoLogin, which the
                // start-up callback also checks.
                CheckBoxFile.saveAutoLogin(ckb_autoLogin.isChecked());
                GlobalData.isAutoLogin = ckb_autoLogin.isChecked();
            } else if (ckb_remaberMe == listenerActor) {
                // The inverse of the box is stored, which matches the inverted read in init.
                CheckBoxFile.saveRemaberMe(!ckb_remaberMe.isChecked());
            } else if (btnQQ == listenerActor) {
                // Login continues in platform code through message 1 sent to the activity's
                // handler.
                MainActivity.mainActivity.baiduHandler.sendEmptyMessage(1);

            } else if (listenerActor == btnWx) {
                // WeChat login is attempted only when the platform reports WeChat pay support;
                // otherwise the click does nothing.
                if (Constant.platformPayLogin.isSupportWxPay()) {
                    Constant.platformPayLogin.login(IPlatformPayLogin.LoginType.WX);
                }
            }


        }

        /**
         * 处理游客登录事件
         */
        private void btnVisitor() {
            // The loading indicator shown here is removed in execute when the server replies.
            WaitLoading.instance().showLoadingMsg();
            // With a saved guest account, the stored name and password are sent again and the bind
            // flag is restored from storage. Otherwise a new account is requested, and its reply
            // arrives as action 25.
            if (ConfigSave.alreadyRandomLogin()) {
                UtilCmd.User.loginRandom(ConfigSave.readyRandomUserName(),
                        ConfigSave.readyRandomPw());
                GlobalData.isBind = ConfigSave.RandomIsBind();
            } else {
                UtilCmd.User.randomAccount();
                // The bind flag is set to true and read back before the reply arrives, so
                // saveRandomUser in execute stores true along with the new account.
                ConfigSave.setRandomIsBind(true);
                GlobalData.isBind = ConfigSave.RandomIsBind();
            }
        }

    }


}
