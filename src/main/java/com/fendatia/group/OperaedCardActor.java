/*
 * Draws both players' melds from GlobalData.roomView: the player's along the bottom left, and the
 * opponent's, with smaller tiles, along the top right. start() clears and rebuilds both rows on
 * each call. Each meld is a map whose key picks the shape (mgang, agang, eat or peng) and whose
 * list gives the tiles. Each meld becomes its own small group. The i-th meld is offset by three
 * tile widths from its row's origin, rightward for the player and leftward for the opponent.
 */
package com.fendatia.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendatia.bean.Cards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;

import java.util.List;
import java.util.Map;

/**
 * 碰、杠的牌
 * */
public class OperaedCardActor extends Group {
	/**
	 * Opponent tile size: three tiles span 113.4 px. That is both the meld step and the amount
	 * taken off ex, so the first meld ends near 280 px from the right edge.
	 */
	private float ewidth = 37.8f;
	private float eheight = 59.5f;
	/**
	 * Player tile size: 54*3 = 162 px per meld, the same step that MyHandCard adds per meld before
	 * the hand starts.
	 */
	private int mwidth = 54;
	private int mheight = 85;
	private int mx = 60;
	private int my = 25;
	private float ex = GlobalData.WIDTH-280-ewidth*3;
	/**
	 * The top edge of the opponent's tiles sits 35 px below the screen top, the same line as the
	 * top of the opponent's hand.
	 */
	private float ey = GlobalData.HEIGHT-35-eheight;
	
	public void start(){
		// Children are removed first so that repeated calls do not stack old melds.
		clear();
		selfOperaedCards();
		enemyOperaedCards();
	}
	
	/**敌方操作过的牌*/
	private void enemyOperaedCards() {
		Group group = new Group();
			Cards beanEnemyCards = GlobalData.roomView.getBeanEnemyCards();
			List<Map<String, List<String>>> listOperaCards = beanEnemyCards.getListOperaCards();
			int endFor = listOperaCards.size();
			for(int i=0; i<endFor; i++) {
				Map<String, List<String>> operaCards = listOperaCards.get(i);
				// Keys are tested in this order and the first match wins. A map with none of the
				// four keys draws nothing but still uses its slot i, which leaves a gap.
				if(operaCards.containsKey("mgang")) {
					// Only the first entry is read, and all four faces show it.
					String majiang = operaCards.get("mgang").get(0);
					Group tempGroup = new Group();
					Image[] image = new Image[4];
					for(int j=0; j<4; j++) {
						image[j] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(majiang));
						image[j].setSize(ewidth, eheight);
						tempGroup.addActor(image[j]);
					}
					image[0].setPosition(0, 0);
					image[1].setPosition(ewidth, 0);
					image[2].setPosition(ewidth*2-2, 0);
					// The fourth tile rests 13 px up on the middle one, at x 35.8 against the
					// middle's 37.8.
					image[3].setPosition(ewidth-2, 0+13);
					
					// The step is negative: meld 1 starts at -113.4 and meld 2 at -226.8, so the
					// row grows leftward from ex.
					tempGroup.setPosition(i*-ewidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("agang")) {
					Group tempGroup = new Group();
					Image[] image = new Image[4];
					for(int j=0; j<3; j++) {
						// The opponent's agang shows four backs, so no tile is read from its list.
						image[j] = new Image(AssetsUse.RoomScreen.roomCardMyBeiAR);
						image[j].setSize(ewidth, eheight);
						tempGroup.addActor(image[j]);
					}
					image[3] = new Image(AssetsUse.RoomScreen.roomCardMyBeiAR);
					image[3].setSize(ewidth, eheight);
					tempGroup.addActor(image[3]);
					
					image[0].setPosition(0, 0);
					image[1].setPosition(ewidth, 0);
					image[2].setPosition(ewidth*2-2, 0);
					image[3].setPosition(ewidth-2, 0+14);
					
					tempGroup.setPosition(i*-ewidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("eat")) {
					// Needs at least three entries, and each tile is drawn from its own entry.
					List<String> list_majiang = operaCards.get("eat");
					Group tempGroup = new Group();
					Image[] image = new Image[3];
					image[0] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(0)));
					image[0].setSize(ewidth, eheight);
					tempGroup.addActor(image[0]);
					image[1] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(1)));
					image[1].setSize(ewidth, eheight);
					tempGroup.addActor(image[1]);
					image[2] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(2)));
					image[2].setSize(ewidth, eheight);
					tempGroup.addActor(image[2]);
					
					image[0].setPosition(0, 0);
					// Tiles overlap by 2 px, landing at 0, 35.8 and 71.6.
					image[1].setPosition(ewidth-2, 0);
					image[2].setPosition(ewidth*2-4, 0);
					
					tempGroup.setPosition(i*-ewidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("peng")) {
					List<String> list_majiang = operaCards.get("peng");
					Group tempGroup = new Group();
					Image[] image = new Image[3];
					for(int j=0; j<3; j++) {
						image[j] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(0)));
						image[j].setSize(ewidth, eheight);
						tempGroup.addActor(image[j]);
					}
					image[0].setPosition(0, 0);
					image[1].setPosition(ewidth-2, 0);
					image[2].setPosition(ewidth*2-4, 0);
					
					tempGroup.setPosition(i*-ewidth*3, 0);
		
					group.addActor(tempGroup);
				}
			}

		group.setPosition(ex, ey);
		addActor(group);
	}

	/**自己操作过的牌*/
	private void selfOperaedCards() {
		Group group = new Group();
			Cards beanCards = GlobalData.roomView.getBeanCards();
			List<Map<String, List<String>>> listOperaCards = beanCards.getListOperaCards();
			int endFor = listOperaCards.size();
			for(int i=0; i<endFor; i++) {
				Map<String, List<String>> operaCards = listOperaCards.get(i);
				if(operaCards.containsKey("mgang")) {
					String majiang = operaCards.get("mgang").get(0);
					Group tempGroup = new Group();
					Image[] image = new Image[4];
					for(int j=0; j<4; j++) {
						image[j] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(majiang));
						image[j].setSize(mwidth, mheight);
						tempGroup.addActor(image[j]);
					}
					image[0].setPosition(0, 0);
					image[1].setPosition(mwidth, 0);
					image[2].setPosition(mwidth*2-2, 0);
					// The bottom row lands at 0, 54 and 106, with the top tile at x 52, raised 19
					// px.
					image[3].setPosition(mwidth-2, 0+19);
					
					// Player melds step right: meld 2 starts 324 px past mx.
					tempGroup.setPosition(i*mwidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("agang")) {
					String majiang = operaCards.get("agang").get(0);
					Group tempGroup = new Group();
					Image[] image = new Image[4];
					for(int j=0; j<3; j++) {
						image[j] = new Image(AssetsUse.RoomScreen.roomCardMyBeiAR);
						image[j].setSize(mwidth, mheight);
						tempGroup.addActor(image[j]);
					}
					// Here the top tile shows the listed card's face, while the three below show
					// backs.
					image[3] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(majiang));
					image[3].setSize(mwidth, mheight);
					tempGroup.addActor(image[3]);
					
					image[0].setPosition(0, 0);
					image[1].setPosition(mwidth, 0);
					image[2].setPosition(mwidth*2-2, 0);
					image[3].setPosition(mwidth-2, 0+19);
					
					tempGroup.setPosition(i*mwidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("eat")) {
					List<String> list_majiang = operaCards.get("eat");
					Group tempGroup = new Group();
					Image[] image = new Image[3];
					image[0] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(0)));
					image[0].setSize(mwidth, mheight);
					tempGroup.addActor(image[0]);
					image[1] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(1)));
					image[1].setSize(mwidth, mheight);
					tempGroup.addActor(image[1]);
					image[2] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(list_majiang.get(2)));
					image[2].setSize(mwidth, mheight);
					tempGroup.addActor(image[2]);
					
					image[0].setPosition(0, 0);
					image[1].setPosition(mwidth-2, 0);
					image[2].setPosition(mwidth*2-4, 0);
					
					tempGroup.setPosition(i*mwidth*3, 0);
	
					group.addActor(tempGroup);
				}else if(operaCards.containsKey("peng")) {
					// Unlike eat, only the first entry is read, and it is repeated three times.
					String majiang = operaCards.get("peng").get(0);
					Group tempGroup = new Group();
					Image[] image = new Image[3];
					for(int j=0; j<3; j++) {
						image[j] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(majiang));
						image[j].setSize(mwidth, mheight);
						tempGroup.addActor(image[j]);
					}
					image[0].setPosition(0, 0);
					image[1].setPosition(mwidth-2, 0);
					image[2].setPosition(mwidth*2-4, 0);
					
					tempGroup.setPosition(i*mwidth*3, 0);
		
					group.addActor(tempGroup);
				}
			}

		// The row origin is (60, 25), below and left of where MyHandCard starts the hand at x 100
		// plus the meld width.
		group.setPosition(mx, my);
		addActor(group);
	}
}
