/*
 * Wires the room's game-message handlers into MgrAction: registerExecutor creates one executor per
 * action and registers it under one or more numeric message codes, and unregister removes each
 * stored executor under the same codes. The executors live in static fields of the nested
 * RoomActionExecutor so unregister can pass back the exact instances it registered, and
 * getRequestCardActionExecutor exposes the draw-card handler to other code.
 */
package com.fendatia.util;

import com.fendatia.executor.DealCardsActionExecutor;
import com.fendatia.executor.PrepareGameActionExecutor;
import com.fendatia.executor.operate.AgangCardActionExecutor;
import com.fendatia.executor.operate.DoubleActionExecutor;
import com.fendatia.executor.operate.EatCardActionExecutor;
import com.fendatia.executor.operate.HuCardActionExecutor;
import com.fendatia.executor.operate.MgangCardActionExecutor;
import com.fendatia.executor.operate.PengCardActionExecutor;
import com.fendatia.executor.operate.TingCardActionExecutor;
import com.fendatia.executor.room.LeaveRoomActionExecutor;
import com.fendatia.executor.special.BreakLineReconnectionActionExecutor;
import com.fendatia.executor.special.CancelMandateActionExecutor;
import com.fendatia.executor.special.FlowGameActionExecutor;
import com.fendatia.executor.special.MandateActionExecutor;
import com.fendatia.executor.ui.DiceAnimeActionExecutor;
import com.fendatia.executor.ui.TurnCardActionExecutor;
import com.fendatia.executor.usually.PutCardActionExecutor;
import com.fendatia.executor.usually.RequestCardActionExecutor;

import game.frame.mgrAction.MgrAction;

public class UtilActionExecutor
{
	/**
	 * 注册房间的  Action 消息
	 */
	public static class RoomActionExecutor
	{
		/**
		 * Each executor field holds the instance from the most recent registerExecutor call and
		 * stays null until then.
		 */
		private static PrepareGameActionExecutor prepareGameActionExecutor; 						// 准备游戏
		private static DealCardsActionExecutor dealCardsActionExecutor;								// 发牌
		private static LeaveRoomActionExecutor leaveRoomActionExecutor; 							// 离开房间
		private static  BreakLineReconnectionActionExecutor breakLineReconnectionActionExecutor; 	// 断线重连
		//摇色子动画
		private static DiceAnimeActionExecutor diceAnimeActionExecutor;
		//翻宝牌
		private static TurnCardActionExecutor turnCardActionExecutor;
		// 摸牌
		private static RequestCardActionExecutor requestCardActionExecutor;
		//出牌
		private static PutCardActionExecutor putCardActionExecutor;
		//吃牌
		private static EatCardActionExecutor eatCardActionExecutor;
		//杠牌
		private static MgangCardActionExecutor mgangCardActionExecutor;
		//暗杠牌
		private static AgangCardActionExecutor agangCardActionExecutor;
		//碰牌
		private static PengCardActionExecutor pengCardActionExecutor;
		 //听牌
		private static TingCardActionExecutor tingCardActionExecutor;
		//胡牌
		private static HuCardActionExecutor huCardActionExecutor;
		//流局
		private static FlowGameActionExecutor flowGameActionExecutor;
		//加倍
		private static DoubleActionExecutor doubleActionExecutor;
		//托管
		private static MandateActionExecutor mandateActionExecutor;
		//取消托管
		private static CancelMandateActionExecutor cancelMandateActionExecutor;
		
		/**
		 * Creates fresh executors on every call and overwrites the fields, so unregister reaches
		 * only the instances from the latest call.
		 */
		public static void registerExecutor()
		{
			prepareGameActionExecutor = new PrepareGameActionExecutor();
			// The prepare-game handler answers to two codes, 2 and 222, with one shared instance.
			MgrAction.register(2, prepareGameActionExecutor );
			MgrAction.register(222, prepareGameActionExecutor);
			
			dealCardsActionExecutor = new DealCardsActionExecutor();
			MgrAction.register(12, dealCardsActionExecutor);
			
			leaveRoomActionExecutor = new LeaveRoomActionExecutor();
			// The leave-room handler is registered under both 30 and 17.
			MgrAction.register(30, leaveRoomActionExecutor);
			MgrAction.register(17, leaveRoomActionExecutor);
			
			diceAnimeActionExecutor = new DiceAnimeActionExecutor();
			MgrAction.register(105, diceAnimeActionExecutor);
			
			turnCardActionExecutor = new TurnCardActionExecutor();
			MgrAction.register(106, turnCardActionExecutor);
			
			putCardActionExecutor = new PutCardActionExecutor();
			MgrAction.register(4, putCardActionExecutor);
			
			// Kept reachable from outside through getRequestCardActionExecutor, unlike the other
			// handlers.
			requestCardActionExecutor = new RequestCardActionExecutor();
			MgrAction.register(3, requestCardActionExecutor);
			
			mgangCardActionExecutor = new MgangCardActionExecutor();
			MgrAction.register(8, mgangCardActionExecutor);
			
			eatCardActionExecutor = new EatCardActionExecutor();
			MgrAction.register(7, eatCardActionExecutor);
			
			agangCardActionExecutor = new AgangCardActionExecutor();
			MgrAction.register(9, agangCardActionExecutor);
			
			pengCardActionExecutor = new PengCardActionExecutor();
			MgrAction.register(6, pengCardActionExecutor);
			
			tingCardActionExecutor = new TingCardActionExecutor();
			MgrAction.register(10, tingCardActionExecutor);
			
			huCardActionExecutor = new HuCardActionExecutor();
			MgrAction.register(11, huCardActionExecutor);
			
			flowGameActionExecutor = new FlowGameActionExecutor();
			MgrAction.register(13, flowGameActionExecutor);
			
			doubleActionExecutor = new DoubleActionExecutor();
			MgrAction.register(125, doubleActionExecutor);	
			
			mandateActionExecutor = new MandateActionExecutor();
			MgrAction.register(22, mandateActionExecutor);
			
			breakLineReconnectionActionExecutor = new BreakLineReconnectionActionExecutor();
			MgrAction.register(111, breakLineReconnectionActionExecutor);
			
			cancelMandateActionExecutor = new CancelMandateActionExecutor();
			MgrAction.register(122, cancelMandateActionExecutor);
			
		}
		
		/** 
		 * 注销房间的 Action 消息
		 */
		public static void unregister()
		{
			// Each block is skipped while its field is still null, so calling this before
			// registerExecutor makes no MgrAction calls; the code and executor pairs mirror
			// registerExecutor.
			if(prepareGameActionExecutor != null) {
				MgrAction.unregister(2, prepareGameActionExecutor);
				MgrAction.unregister(222, prepareGameActionExecutor);
			}
			if(dealCardsActionExecutor != null)
				MgrAction.unregister(12, dealCardsActionExecutor);
			if(leaveRoomActionExecutor != null) {
				MgrAction.unregister(30, leaveRoomActionExecutor);
				MgrAction.unregister(17, leaveRoomActionExecutor);
			}
			if(turnCardActionExecutor != null)
				MgrAction.unregister(106,turnCardActionExecutor);
			if(diceAnimeActionExecutor != null)
				MgrAction.unregister(105,diceAnimeActionExecutor);
			if(putCardActionExecutor != null)
				MgrAction.unregister(4,putCardActionExecutor);
			if(requestCardActionExecutor != null)
				MgrAction.unregister(3,requestCardActionExecutor);
			if(eatCardActionExecutor != null)
				MgrAction.unregister(7,eatCardActionExecutor);
			if(mgangCardActionExecutor != null)
				MgrAction.unregister(8,mgangCardActionExecutor);
			if(agangCardActionExecutor != null)
				MgrAction.unregister(9,agangCardActionExecutor);
			if(pengCardActionExecutor != null)
				MgrAction.unregister(6,pengCardActionExecutor);
			if(tingCardActionExecutor != null)
				MgrAction.unregister(10,tingCardActionExecutor);
			if(huCardActionExecutor != null)
				MgrAction.unregister(11,huCardActionExecutor);
			if(flowGameActionExecutor != null)
				MgrAction.unregister(13,flowGameActionExecutor);
			if(doubleActionExecutor != null)
				MgrAction.unregister(125,doubleActionExecutor);
			if(mandateActionExecutor != null)
				MgrAction.unregister(22,mandateActionExecutor);
			if(breakLineReconnectionActionExecutor != null)
				MgrAction.unregister(111,breakLineReconnectionActionExecutor);
			// The fields are not reset to null here, so a repeat call unregisters the same pairs
			// again.
			if(cancelMandateActionExecutor != null)
				MgrAction.unregister(122,cancelMandateActionExecutor);
		}
		
		/**
		 * Returns null before the first registerExecutor and afterwards the latest instance,
		 * including after unregister.
		 */
		public static RequestCardActionExecutor getRequestCardActionExecutor(){
			return requestCardActionExecutor;
		}
	}
	
	/**
	 * Private constructor: the class only groups the nested static registry and is never
	 * instantiated.
	 */
	private UtilActionExecutor(){}
}
