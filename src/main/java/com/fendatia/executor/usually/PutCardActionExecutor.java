/*
 * Animates a discard and, for the enemy's discard, offers the local player response buttons.
 * execute reads the payload at index 1 of the action data and compares its pId with the enemy
 * player's id. On a match, enemyPutCard flies a copy of the enemy's last hand card to the discard
 * area. enemyPutShow then refreshes the card areas and, unless the player is in mandate mode,
 * builds hu, eat, gang or peng prompts from the optional "operations" object. Any other pId runs
 * myPutCard, which holds the MgrAction lock until its own fly-out animation has updated the hand
 * and discard lists.
 */
package com.fendatia.executor.usually;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.actor.operate.EatHintDialogActor;
import com.fendatia.actor.operate.HuHintDialogActor;
import com.fendatia.actor.operate.MgangHintDialogActor;
import com.fendatia.actor.operate.PengHintDialogActor;
import com.fendatia.actor.operate.TingHintDialogActor;
import com.fendatia.actor.tools.CanelOperateHintDialogActor;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.bean.Player;
import com.fendatia.bean.RemoveClickedOperate;
import com.fendatia.group.EnemyHandCard;
import com.fendatia.group.MyHandCard;
import com.fendatia.group.PutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出牌 <br>
 * 点击某张牌，该牌就会从手牌移除，拼进出牌面
 */
public class PutCardActionExecutor extends ActionExecutor {

    @Override
    public void execute(final Action action) throws Exception{

        // 数据长度为3时不处理
        if (action.jaData.length() == 3) {
            return;
        }
        // The payload carries "pId", the "discard" card name and, optionally, "operations";
        // getJSONObject throws if index 1 is not an object.
        final JSONObject jsonObject = action.jaData.getJSONObject(1);

        // 房间--------
        RoomView roomView = GlobalData.roomView;

        // 自己---------
        final Cards beanCards=roomView.getBeanCards();
        // 对方---------
        Player beanEnemyPlayer=roomView.getBeanEnemyPlayer();
        Cards beanEnemyCards=roomView.getBeanEnemyCards();

        // Only the enemy id is checked, so any other pId, including an unexpected one, goes down
        // the local-player branch.
        if(jsonObject.getString("pId").equals(beanEnemyPlayer.getId())){
            roomView.getActor_enemyHandCard().setRequestCard(false);
            roomView.getActor_enemyHandCard().setNeedPutCard(false);
            // A discard ends the previous draw, so the hu-while-tinging flag is reset here; hasHu
            // may set it again for this discard.
            if(GlobalData.roomView.isTinging()){
                GlobalData.roomView.getRequestCardActionExecutor().setHasHuInTing(false);
            }
            enemyPutCard( jsonObject, roomView, beanEnemyCards,action);
            System.out.println("对方出牌："+ UtilTools.getCardName(jsonObject.getString("discard")));

        }else{
            // The local request and put flags and any pending operation buttons are cleared before
            // the animation starts, so stale prompts cannot be clicked during it.
            roomView.getActor_myHandCards().setHasTing(false);
            roomView.setIsRequestCard(false);
            roomView.setIsNeedPutCard(false);
           roomView.clearOperateTemp();
            if(roomView.isTinging()){
                roomView.getRequestCardActionExecutor().setHasHuInTing(false);
            }
            myPutCard(jsonObject, roomView, beanCards);
            System.out.println("我方出牌："+ UtilTools.getCardName(jsonObject.getString("discard")));

        }
    }

    // 对方出牌
    private void enemyPutCard(final JSONObject jsonObject,final RoomView roomView,final Cards beanEnemyCards, final Action action) throws JSONException {

       // The card count is decremented before the last hand image is looked up, so the animation
       // uses the index that just became free.
       final String  enemyPutOutCard = jsonObject.getString("discard");

        Util.playSound(AssetsUse.hashMapAllMjCard_Sound.get(enemyPutOutCard));
        final EnemyHandCard actor_enemyHandCard = roomView.getActor_enemyHandCard();
        System.out.println(UtilTools.getCardName(enemyPutOutCard));

        beanEnemyCards.setHandCardsCounts(beanEnemyCards.getHandCardsCounts() - 1);
        beanEnemyCards.getListPutOutCards().add(new OutCards(enemyPutOutCard, false));

        final Image[] handImages = actor_enemyHandCard.getHandImages();
        // After the decrement the count equals the old count minus one, which is the index of the
        // last image; for example, 14 cards become 13 and handImages[13] is the 14th, rightmost
        // image.
        final Image lastCardImage = handImages[beanEnemyCards.getHandCardsCounts()];

        Group lastPutCardImage = roomView.getActor_putBothCards().getEnemyLastCard();

        float x = lastCardImage.getX();
        float y = lastCardImage.getY();

        float removeCardTime = 0.2f;
        float showCardTime = 0.5F;
        final Image putCardImage = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(enemyPutOutCard));

        putCardImage.setSize(lastCardImage.getWidth(), lastCardImage.getHeight());
        putCardImage.setPosition(x, y);
        putCardImage.setVisible(false);

        // 隐藏手牌，放大显示手牌，显示在中间的牌
        RunnableAction run1 = Actions.run(new Runnable() {
            @Override
            public void run() {
                lastCardImage.remove();
                putCardImage.setVisible(true);
            }
        });

        // The copy moves to a spot centred horizontally and 1.5 card heights below the hand card,
        // growing to 1.8x over 0.2s; run1 runs in parallel at the start, so the real hand card
        // disappears as the copy appears.
        MoveToAction moveTo1 = Actions.moveTo(GlobalData.WIDTH / 2 - lastCardImage.getWidth() / 2f, y - lastCardImage.getHeight() * 1.5f, removeCardTime);
        ScaleToAction scaleTo1 = Actions.scaleTo(1.8f, 1.8f, removeCardTime);

        ParallelAction parallel = Actions.parallel(run1, moveTo1, scaleTo1);
        DelayAction delay1 = Actions.delay(showCardTime);

        // The flight duration is derived from the distance between the hand card's original
        // position and the last discard slot, not from the centred position the copy actually
        // starts from.
        MoveToAction moveTo2 = Actions.moveTo(lastPutCardImage.getX(), lastPutCardImage.getY(), UtilTools.getTwoPointDistanceForTime(x, y, lastPutCardImage.getX(), lastPutCardImage.getY()), Interpolation.circleOut);

        // The copy is removed before enemyPutShow redraws the discard area; Runnable.run cannot
        // throw a checked exception, so a JSONException here is only printed.
        RunnableAction run2 = Actions.run(new Runnable() {
            @Override
            public void run() {
                putCardImage.remove();
                try {
                    enemyPutShow( jsonObject, roomView, action, actor_enemyHandCard, enemyPutOutCard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Order: grow and centre, hold for 0.5s so the card is readable, fly to the discard area,
        // then redraw and prompt.
        putCardImage.addAction(Actions.sequence(parallel, delay1, moveTo2, run2));

        // Adding the copy to the room's display lets it move across areas outside the enemy hand
        // group.
        roomView.getShow().addActor(putCardImage);
    }

    /**
     * Runs after the enemy discard animation ends; the card areas are refreshed first, so the new
     * discard is drawn before any prompt appears.
     */
    private void enemyPutShow(JSONObject jsonObject,RoomView roomView,Action action,EnemyHandCard actor_enemyHandCard,final  String enemyPutOutCard) throws JSONException {

        roomView.getActor_putBothCards().setVisible(true);
        // 开启自己/对方牌面区
        roomView.getActor_putBothCards().start();
        // 设置对方手牌状态
        actor_enemyHandCard.start();

        // 托管中不提示操作
        if(roomView.getBeanOther().isMandate()){
            return;
        }
        // With operations present, a sound plays and buttons are built. Otherwise touchOneCard is
        // called only when not tinging, so a tinging player gets no call here.
        if(jsonObject.has("operations")){
            // 操作节点
            JSONObject operationsJsonObject=jsonObject.getJSONObject("operations");
            // 播放操作提示音
            Util.playSound(AssetsUse.soundComeOperate);
            operations(operationsJsonObject,action,enemyPutOutCard);
        }else{
            if(!roomView.isTinging()){
                UtilCmd.touchOneCard();
            }
        }

    }

    // 操作业务静态层
    private void operations(JSONObject operationsJsonObject,Action action,final String enemyPutOutCard) throws JSONException{
        // All buttons for this discard share one group, which is added to the room's temporary
        // operate group even when it stays empty.
        Group grp_operation=new Group();
        // Key "11" (hu) takes precedence: when it is present, eat, gang and peng keys are ignored.
        // Without it, nothing is offered while tinging.
        if(operationsJsonObject.has("11")){
            hasHu( operationsJsonObject, enemyPutOutCard, grp_operation);
        }else{
            // 听牌状态则跳过
            if(!GlobalData.roomView.isTinging()){
                noHasHu(operationsJsonObject,action,enemyPutOutCard,grp_operation);
            }
        }
        GlobalData.roomView.getGrpOperateTemp().addActor(grp_operation);
    }

    // 没有胡
    private void noHasHu(JSONObject operationsJsonObject,Action action,final String enemyPutOutCard,Group grp_operation) throws JSONException {
        // Each offered button takes the next horizontal slot starting at 2, in the order eat,
        // gang, peng; for example, eat and peng without gang place eat at 2 and peng at 3.
        int num=2;

        // 用来保存所有操作按钮以便于注册点击动作
        ArrayList<Actor> listOperates=new ArrayList<>();
        // A cancel button is added whenever the operations object has at least one key, even a key
        // this method does not handle.
        if(operationsJsonObject.names().length()>0){
            CanelOperateHintDialogActor canel=new CanelOperateHintDialogActor();
            grp_operation.addActor(canel);
            listOperates.add(canel);
        }
        if (operationsJsonObject.has("7")) {
            // 吃
            //获取能吃牌的数据
            List<List<String>> list_eatCards= UtilTools.getEatCardsGroup(action.jaData);

            EatHintDialogActor eatHintDialog=new EatHintDialogActor();
            eatHintDialog.start(list_eatCards, enemyPutOutCard);
            eatHintDialog.setButtonPositionX(num++);

            grp_operation.addActor(eatHintDialog);
            listOperates.add(eatHintDialog);
        }
        if (operationsJsonObject.has("8")) {
            // 明杠
            int code=operationsJsonObject.getInt("8");
            // 牌代码转名称
            String mingGangCard=UtilTools.cardIntToCode(code);
            MgangHintDialogActor mgangHint=new MgangHintDialogActor();
            mgangHint.start( mingGangCard);
            mgangHint.setButtonPositionX(num++);

            grp_operation.addActor(mgangHint);
            listOperates.add(mgangHint);

        }
        if (operationsJsonObject.has("6")) {
            // 碰
            int code=operationsJsonObject.getInt("6");
            // 牌代码转名称
            String pengCard=UtilTools.cardIntToCode(code);
            PengHintDialogActor pengHint=new PengHintDialogActor();
            pengHint.start(pengCard);
            pengHint.setButtonPositionX(num++);

            grp_operation.addActor(pengHint);
            listOperates.add(pengHint);

        }
        // One RemoveClickedOperate built over the full list, cancel included, is attached to every
        // button, so each click handler sees all the sibling buttons.
        ClickListener removeClickedOperate=new RemoveClickedOperate(listOperates);
            for (Actor actor : listOperates) {
                actor.addListener(removeClickedOperate);
            }
    }

    // 有胡
    private void hasHu(JSONObject operationsJsonObject,final String enemyPutOutCard,Group grp_operation) throws JSONException {
        // 设置演示点炮
        GlobalData.roomView.setAppearDianPao(true);
        // The hu entry must be a JSON object; its optional "multiple" overrides the default
        // multiplier of 1.
        JSONObject tempJsonObject=operationsJsonObject.getJSONObject("11");
        // 胡牌倍数，默认为1
        int multiple=1;
        if(tempJsonObject.has("multiple")){
            multiple= tempJsonObject.getInt("multiple");
        }
        // 判断是否听牌中
        if(GlobalData.roomView.isTinging()){
            // Records that a hu was offered during ting; execute clears this flag on the next
            // discard.
            GlobalData.roomView.getRequestCardActionExecutor().setHasHuInTing(true);
        }

        // Unlike noHasHu, no cancel button or shared listener is added, so the hu prompt is the
        // only actor in the group.
        HuHintDialogActor huCardActor=new HuHintDialogActor();
        huCardActor.start(enemyPutOutCard,multiple,false);
        grp_operation.addActor(huCardActor);
    }

    // 我方出牌
    private void myPutCard(final JSONObject jsonObject,final RoomView roomView,final Cards beanCards) throws JSONException {
        final MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
        final PutCards actor_putBothCards = roomView.getActor_putBothCards();


        // && binds tighter than ||, so the animation continues only when tinging on the first
        // ting, in mandate mode, or when a dian pao is being shown; in every other case the method
        // returns before locking.
        if(!(roomView.isTinging()&&TingHintDialogActor.isFirstTing||roomView.getBeanOther().isMandate()
                ||roomView.isAppearDianPao())){
            return;
        }
        // 轮到我方出牌时
        MgrAction.lock();

        // 自己出的牌（输入枚举值）
        final String outCard = jsonObject.getString("discard");

        // 获取牌面末尾坐标和位图
        Group myLastCard = roomView.getActor_putBothCards().getMyLastCard();

        final List<String> handCards = beanCards.getListHandCards();
        float x = myLastCard.getX();
        float y = myLastCard.getY();

        // 手牌末尾出牌位置坐标集
        Image cardImage = actor_myHandCards.getCardImages()[handCards.size() - 1];

        MoveToAction moveTo = Actions.moveTo(x, y,
                UtilTools.getTwoPointDistanceForTime(cardImage.getX(), cardImage.getY(), x, y),
                Interpolation.circleOut);

        // The flying image uses the discard-face texture, not the hand-face one, and starts
        // exactly over the hand card it replaces.
        Image outImage = new Image(new TextureRegionDrawable(AssetsUse.RoomScreen.hashMapArCardOut.get(outCard)));
        outImage.setPosition(cardImage.getX(), cardImage.getY());
        outImage.addAction(Actions
                .sequence(moveTo,Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // 结束用户牌读秒与操作区域计时动画
                        roomView.getBeanClock().showEnemyClock(null);

                        Util.playSound(AssetsUse.hashMapAllMjCard_Sound.get(outCard));
                        // remove(Object) drops only the first matching card name, so one copy of a
                        // duplicate tile stays in the hand. The list is then re-sorted before the
                        // discard is recorded and the hand is redrawn.
                        handCards.remove(outCard);
                            beanCards.setListHandCards(UtilTools.sortMajiang(handCards));
                            beanCards.getListPutOutCards().add(new OutCards(outCard, false));
                            // 添加出牌显示
                            actor_putBothCards.setVisible(true);
                            // 开启自己/对方牌面区
                            actor_putBothCards.start();
                            // 选牌
                            actor_myHandCards.chooseCard();
                            actor_myHandCards.setVisible(true);
                            // 解除出牌时加的锁
                            MgrAction.unlock();

                        System.out.println(handCards);
                    }
                }))
        );
        // The moving image is added to the hand group and the original image is removed at once,
        // so only the moving copy is visible during the flight.
        actor_myHandCards.addActor(outImage);
        cardImage.remove();
}

}
