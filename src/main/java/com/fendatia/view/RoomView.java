/*
 * Builds the game-room screen from a CocoStudio layout file, wraps its sub-areas in helper group
 * objects, and stacks the card actors in extra layers above them. It also holds each round's flags
 * and card models, which other code reads and writes through the getters and setters. The
 * constructor must run in order: load assets, then build the layout (init), then the card layers
 * (initOther), then register the room executors. clearDesktop puts the table back to its
 * start-of-round state. An otherwise empty group's draw call counts GlobalData.onlineTime down
 * about once per second.
 */
package com.fendatia.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fendatia.animate.FlowGameAnime;
import com.fendatia.bean.Cards;
import com.fendatia.bean.Player;
import com.fendatia.executor.usually.RequestCardActionExecutor;
import com.fendatia.group.EnemyHandCard;
import com.fendatia.group.MyHandCard;
import com.fendatia.group.OperaedCardActor;
import com.fendatia.group.PutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilActionExecutor;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;
import com.fendatia.view.room.ClockGroup;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;
import com.fendatia.view.room.OtherGroup;
import com.fendatia.view.room.PersonalInformation;
import com.fendatia.view.room.PrepareGroup;
import com.fendatia.view.room.RoomBaseMsgGroup;
import com.fendatia.view.room.WinGameView;

import game.frame.mgrAction.MgrAction;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class RoomView {

	private CocoStudioUIEditor cocoUIEditor;// UI文件解析器

	private Group grp_main;// 主Group，全部actor的GroupParent

	private MyMsgGroup beanMyMsg;// 我的信息区
	private EnemyMsgGroup beanEnemyMsg;// 敌人的信息区
	private ClockGroup beanClock;// 闹钟（计时器）区
	private PrepareGroup beanPrepare;// 准备GroupBean
	private RoomBaseMsgGroup beanRoomBaseMsg;// 房间信息显示区
	private OtherGroup beanOther;// 其他显示区
	private PersonalInformation personalInformationGroup;// 对战战绩信息区

	private Group setGroup;// 房间信息显示区组

	private WinGameView winGameView;// winGameGroup

	private Group grp_HandAndPutCardGroup;// 摸牌，出牌Actor（全部）的GroupParent
	private MyHandCard actor_myHandCards;// 我的手牌
	private PutCards actor_putBothCards;// 双方的出牌区
	private EnemyHandCard actor_enemyHandCard;// 敌人的手牌

	/**
	 * clearDesktop replaces this with a new instance instead of emptying it, so a reference kept
	 * from getBeanCards before a reset still points at the old round's model.
	 */
	private Cards beanCards = new Cards();// 摸牌，出牌数据模型

	private OperaedCardActor actor_operaedCardActor;// 被操作的牌堆Actor

	private Group grp_OperateTemp;// 操作时Actor显示区

	private Group grpTemporary;// 牌局结束动画temporaryGroup

	/** 对方Player */
	private Player beanEnemyPlayer;

	/**
	 * clearDesktop resets all four of these flags to false; dealerId and beanEnemyPlayer are left
	 * untouched by it.
	 */
	private boolean isRequestCard = false;// 是否是请求摸牌(创建房间时为false)
	private boolean isTinging = false;// 本方是否是听牌状态
	private boolean isAppearDianPao = false;// 是否出现过点炮
	private boolean isNeedPutCard = false;// 是否需要出牌状态

	/**
	 * Seconds of frame time added up in onlineTimeGroup's draw; it is set back to 0 rather than
	 * reduced by 1, so the overshoot is dropped (0.98 + 0.05 = 1.03 becomes 0, not 0.03).
	 */
	private float stateTime;// 周期动作累积的帧时间

	private String dealerId;// 庄家的ID
	private Cards beanEnemyCards = new Cards();// 对方摸牌，出牌数据模型

	/**
	 * init must come before initOther, because initOther uses grp_main, cocoUIEditor, beanOther
	 * and beanRoomBaseMsg, which init creates.
	 */
	public RoomView() {
		// 加载需要的图片等素材
		Assets.load();
		// 创建界面
		init();
		// 创建其他Actor
		initOther();
		// 注册所有行为执行器
		UtilActionExecutor.RoomActionExecutor.registerExecutor();
	}

	/** 创建其他Actor */
	private void initOther() {
		// Scene2d draws children in the order they were added, so these layers, added after the
		// layout, onlineTimeGroup and the win view, draw on top of them, and each later layer
		// covers the earlier ones.
		grp_HandAndPutCardGroup = new Group();
		grp_main.addActor(grp_HandAndPutCardGroup);

		grp_OperateTemp = new Group();
		grp_main.addActor(grp_OperateTemp);
		grpTemporary = new Group();
		grp_main.addActor(grpTemporary);

		actor_putBothCards = new PutCards();// 出牌区
		actor_putBothCards.setVisible(false);// 初始状态隐藏
		grp_HandAndPutCardGroup.addActor(actor_putBothCards);

		actor_myHandCards = new MyHandCard();// 我的手牌
		actor_myHandCards.setVisible(false);// 初始状态隐藏
		grp_HandAndPutCardGroup.addActor(actor_myHandCards);

		actor_enemyHandCard = new EnemyHandCard();// 敌人的手牌
		actor_enemyHandCard.setVisible(false);// 初始状态隐藏
		grp_HandAndPutCardGroup.addActor(actor_enemyHandCard);

		actor_operaedCardActor = new OperaedCardActor();
		actor_operaedCardActor.setVisible(false);// 初始状态隐藏
		grp_HandAndPutCardGroup.addActor(actor_operaedCardActor);

		// If beanOther's display already has a parent, libgdx's addActor takes it off that parent
		// and moves it into the card layer.
		grp_HandAndPutCardGroup.addActor(beanOther.getShow());

		personalInformationGroup = new PersonalInformation(cocoUIEditor);
		grp_HandAndPutCardGroup.addActor(personalInformationGroup.getShow());

		/** 添加房间信息groupGroup **/
		setGroup = new Group();
		// setGroup is added to grp_main last, so the room info it holds draws above every other
		// layer, including grpTemporary.
		setGroup.addActor(getBeanRoomBaseMsg().getShow());
		grp_main.addActor(setGroup);

	}

	/**
	 * Resets at once, while clearAsFlow waits for the flow animation to finish before doing the
	 * same two steps.
	 */
	public void clearAsWin() {
		// 清理桌面（隐藏摸牌等不应该被显示的Actor）
		this.clearDesktop();
		// 对方准备状态显示
		beanEnemyMsg.getPrepareShow().setVisible(true);
	}

	/**
	 * 流局使用的清理桌面
	 */
	public void clearAsFlow() {
		final FlowGameAnime flowGameAnime = new FlowGameAnime();
		// The reset runs only in the completion callback, so the table stays as it is while the
		// animation plays over grp_main.
		flowGameAnime.play(grp_main, new CompleteAction() {
			@Override
			public void complete() {
				// 清理桌面（隐藏摸牌等不应该被显示的Actor）
				clearDesktop();
				// 对方准备状态显示
				beanEnemyMsg.getPrepareShow().setVisible(true);
			}
		});
	}

	/**
	 * 清理牌桌
	 */
	public void clearDesktop() {
		// The lock covers the whole reset and is released only by the unlock call at the end.
		MgrAction.lock();// 清理桌面时不允许任何的Action
		// 我的手牌，渲染数据等重置
		actor_myHandCards.setVisible(false);// 我的手牌隐藏
		// Set back to allowed so the next round's hand can accept a played card again.
		actor_myHandCards.setCanPut(true);// 重置为可出牌
		// 对方手牌渲染数据等重置
		actor_enemyHandCard.setVisible(false);// 敌人手牌隐藏
		actor_operaedCardActor.setVisible(false);
		actor_putBothCards.setVisible(false);// 出牌区隐藏
		// 清理操作时Actor显示区
		grp_OperateTemp.clear();

		// 房间基本信息显示还原
		beanRoomBaseMsg.resetDefault();
		// 准备框显示还原
		beanPrepare.resetDefault();
		// 其他显示区还原
		beanOther.resetDefault();
		// 计时器还原
		beanClock.resetDefault();

		// 双方信息区还原
		beanMyMsg.resetDefault();
		beanEnemyMsg.resetDefault();

		// 读秒无效
		GlobalData.mainScreen.getTimer().clear();

		// 清理数据模型
		beanCards = new Cards();
		// Both models are swapped for new ones, so nothing from the finished round carries over.
		beanEnemyCards = new Cards();

		// 不再是摸牌中
		isRequestCard = false;
		// 不再是听牌状态
		isTinging = false;
		// 不用打牌
		isNeedPutCard = false;

		isAppearDianPao = false;

		grpTemporary.clear();

		// winGameGroup还原
		getWinGameView().clearWinDemo();

		MgrAction.unlock();

	}

	public void hide() {
		grp_main.setVisible(false);
	}

	public void display() {
		grp_main.setVisible(true);
	}

	/**
	 * Frees the layout editor and the other-display area, then removes the executors that the
	 * constructor registered.
	 */
	public void dispose() {
		cocoUIEditor.dispose();
		// 其他显示区释放
		this.getBeanOther().dispose();
		// 注销所有行为执行器
		UtilActionExecutor.RoomActionExecutor.unregister();
	}

	/** 创建界面Group */
	private void init() {
		FileHandle uiFileHandle = Assets
				.getFileHandle("assets/ui/onlineScreen.json");
		cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null,
				AssetsUse.fontFileHandle, null);
		/** 主界面的topGroup */
		grp_main = cocoUIEditor.createGroup();

		beanMyMsg = new MyMsgGroup(cocoUIEditor);
		beanEnemyMsg = new EnemyMsgGroup(cocoUIEditor);
		beanClock = new ClockGroup(cocoUIEditor);
		beanPrepare = new PrepareGroup(cocoUIEditor);
		beanRoomBaseMsg = new RoomBaseMsgGroup(cocoUIEditor);
		beanOther = new OtherGroup(cocoUIEditor);

		/**
		 * 每秒钟更新一次在线时间
		 */
		onlineTimeGroup = new Group() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// 累积timedTimer
				stateTime += Gdx.graphics.getDeltaTime();

				// 每秒做一次的任务
				if (stateTime >= 1) {
					// 每x任务计次重置
					stateTime = 0;

					showAwardTime();
				}

			}
		};

		grp_main.addActor(onlineTimeGroup);

		/** 添加winGameGroup **/
		setWinGameView(new WinGameView());
		// The view is added to grp_main only here; a later setWinGameView changes which view
		// clearDesktop clears, but not which one is on screen.
		grp_main.addActor(getWinGameView().getShow());
	};

	private Group onlineTimeGroup;

	/** 在线时间减一秒，最小为0 */
	private void showAwardTime() {
		// Lowers the value by one and clamps it at zero: 1 becomes 0, and 0 becomes -1 and then 0
		// again.
		GlobalData.onlineTime--;
		if (GlobalData.onlineTime < 0) {
			GlobalData.onlineTime = 0;
		}
	}

	public OperaedCardActor getActor_operaedCardActor() {
		return actor_operaedCardActor;
	}

	public RequestCardActionExecutor getRequestCardActionExecutor() {
		return UtilActionExecutor.RoomActionExecutor
				.getRequestCardActionExecutor();
	}

	public Group getGrpOperateTemp() {
		return grp_OperateTemp;
	}

	public void clearOperateTemp() {
		grp_OperateTemp.clear();
	}

	/**
	 * Builds one "class<TAB>line" row per stack frame. s[0] is this method and s[1] its caller, so
	 * rows start at s[2] and run to s[stackIndex + 2], giving stackIndex + 1 rows; for example, 1
	 * gives the frames at s[2] and s[3].
	 */
	public static String getCallers(int stackIndex) {
		// MAX_VALUE is mapped down first, so that adding 2 cannot overflow into a negative number.
		if (stackIndex == Integer.MAX_VALUE) {
			stackIndex = 100000;
		}
		stackIndex += 2;
		String result = "";
		StackTraceElement s[] = new Throwable().getStackTrace();
		// The clamp keeps the loop inside the array; a negative argument such as -2 makes the end
		// index 0, so the loop never runs and the result is "".
		if (stackIndex >= s.length)
			stackIndex = s.length - 1;
		for (int i = 2; i <= stackIndex; i++) {
			StackTraceElement ste = s[i];
			result += ste.getClassName() + "\t";
			result += ste.getLineNumber() + "\n";
		}
		return result;
	}

	/**
	 * The root group to put on a stage; hide and display toggle this same group.
	 */
	public Group getShow() {
		return grp_main;
	}

	public void setBeanEnemyPlayer(Player beanEnemyPlayer) {
		this.beanEnemyPlayer = beanEnemyPlayer;
	}

	public Player getBeanEnemyPlayer() {
		return beanEnemyPlayer;
	}

	public boolean isRequestCard() {
		return isRequestCard;
	}

	public void setIsRequestCard(boolean isRequestCard) {
		this.isRequestCard = isRequestCard;
	}

	public boolean isNeedPutCard() {
		return isNeedPutCard;
	}

	public void setIsNeedPutCard(boolean isNeedPutCard) {
		this.isNeedPutCard = isNeedPutCard;
	}

	public boolean isTinging() {
		return isTinging;
	}

	public void setTinging(boolean isTinging) {
		this.isTinging = isTinging;
	}

	public boolean isAppearDianPao() {
		return isAppearDianPao;
	}

	public void setAppearDianPao(boolean isAppearDianPao) {
		this.isAppearDianPao = isAppearDianPao;
	}

	/**
	 * Returns the current model, which clearDesktop replaces, so it should be fetched again after
	 * each reset.
	 */
	public Cards getBeanCards() {
		return beanCards;
	}

	public String getDealerId() {
		return dealerId;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public Cards getBeanEnemyCards() {
		return beanEnemyCards;
	}

	public MyHandCard getActor_myHandCards() {
		return actor_myHandCards;
	}

	public EnemyHandCard getActor_enemyHandCard() {
		return actor_enemyHandCard;
	}

	public PutCards getActor_putBothCards() {
		return actor_putBothCards;
	}

	public MyMsgGroup getBeanMyMsg() {
		return beanMyMsg;
	}

	public EnemyMsgGroup getBeanEnemyMsg() {
		return beanEnemyMsg;
	}

	public ClockGroup getBeanClock() {
		return beanClock;
	}

	public PrepareGroup getBeanPrepare() {
		return beanPrepare;
	}

	public RoomBaseMsgGroup getBeanRoomBaseMsg() {
		return beanRoomBaseMsg;
	}

	public OtherGroup getBeanOther() {
		return beanOther;
	}

	public PersonalInformation getBeanPersonalInformation() {
		return personalInformationGroup;
	}

	public WinGameView getWinGameView() {
		return winGameView;
	}

	public void setWinGameView(WinGameView winGameView) {
		this.winGameView = winGameView;
	}

	public Group getGrp_HandAndPutCardGroup() {
		return grp_HandAndPutCardGroup;
	}

	public Group getGrpTemporary() {
		return grpTemporary;
	}

	public Group getSetGroup() {
		return setGroup;
	}

}
