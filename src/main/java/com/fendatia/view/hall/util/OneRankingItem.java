/*
 * Builds a ranking list from a JSON array. updateView skips element 0, creates fonts from the user
 * names and digits, and adds one row per element through createItem into a VerticalGroup inside a
 * 700x590 ScrollPane. createItem also records each row's level or score in listNums.
 * createUserDescGroup then compares the player's own value from GlobalData.beanPlayer with the
 * last recorded value and, when the player does not exceed it, sends the gap and a rank text to
 * RankingView. Callers place getView() on screen, and dispose releases the fonts.
 */
package com.fendatia.view.hall.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsTools;
import com.fendatia.view.hall.RankingView;

import java.util.ArrayList;
import java.util.List;

public class OneRankingItem implements Disposable{
	public TextureAtlas atlas;
	private boolean hasData = false;
	private boolean isLevel;
	private RankingView rankingView;
	//存储每一行的分数或等级，最后一项用于计算与第50名的差距
    public List<Long> listNums = new ArrayList<Long>();
    
    private BitmapFont btmFontNO;
    private BitmapFont btmFontUserName;
    private BitmapFont btmFontNum;
    
    private Label.LabelStyle labelStyleName;
    private Label.LabelStyle labelStyleNum;
    
    private VerticalGroup verticalGroup;
    
    private Table grpDesc;
    private ScrollPane scrollPane;
    
    private Label labScoreOrLevel;
	/**
	 * The scroll pane is created here, at x 530, so getView returns a usable actor before any data
	 * arrives.
	 */
	public OneRankingItem(TextureAtlas atlas , RankingView rankingView) {
		this.rankingView = rankingView;
		this.atlas = atlas;
		verticalGroup = new VerticalGroup();
		grpDesc = new Table();
		grpDesc.defaults().left().spaceTop(20);
		grpDesc.top().left().setSize(360, 160);
		
		scrollPane = new ScrollPane(verticalGroup);
		scrollPane.setSize(700, 590);
		scrollPane.setPosition(530, 0);
		
	}
	
    /**
     * 更新等级或金币数
     */
    public void updateScoreOrLevel() {
        // Shows the player's level when the last updateView ran in level mode, otherwise the
        // score; nothing happens while labScoreOrLevel is null.
        if(labScoreOrLevel != null)
            labScoreOrLevel.setText( isLevel ? GlobalData.beanPlayer.getLevel() + "" : GlobalData.beanPlayer.getScore() + "");

    }
    public void updateView(JSONArray jaArray, boolean isLevel){
    	this.isLevel = isLevel;
    	// A null array changes nothing and leaves hasData false. Rows and listNums are not
    	// cleared, so each call appends to them.
    	if(jaArray != null){
    		
            StringBuffer sb = new StringBuffer();

            int i=1; //数据从1开始。。
            JSONObject jb = null;
            for (; i < jaArray.size(); i++) {
                jb  = jaArray.getJSONObject(i); 
                sb.append(jb.getString("userName"));
            }
            
            //根据名字生成字体
            btmFontUserName = AssetsTools.quick(sb.toString(), 30);
            btmFontNum = AssetsTools.quick("0123456789,Lv.", 30);
            
            // Colour channels are 0-255 values divided by 255; e.g. 129/255 is about 0.51 for the
            // red of the name colour.
            labelStyleName = new Label.LabelStyle(btmFontUserName, new Color(129f/255, 197f/255, 0f, 1f));
            labelStyleNum = new Label.LabelStyle(btmFontNum, new Color(232f/255, 1f, 139f/255, 1f));

            
            
            // A row's rank equals its array index, so the element at index 1 is shown as rank 1
            // with the "di1" tag.
            for (i =1; i < jaArray.size(); i++) {
                jb  = jaArray.getJSONObject(i); 
                verticalGroup.addActor(createItem(jb, i));
            }
            hasData = true;
            // This runs only after all rows exist, because it reads the last entry of listNums,
            // which createItem filled.
            createUserDescGroup();
            return ; 
    	}
    }
    
    private void createUserDescGroup() {
        if (listNums.isEmpty()) return; // an empty ranking has no last row to measure against
        Long num50 = listNums.get(listNums.size()-1);

        Long userNum2 = 0l;

            if(isLevel) {
                userNum2 = (long)GlobalData.beanPlayer.getLevel();
            }else {
                userNum2 = (long)GlobalData.beanPlayer.getScore();
            }

         // A player at or below the last listed value counts as outside the list. The subtraction
         // runs before + "" turns it into text; e.g. a last score of 12000 and a player score of
         // 9500 send "2500", and equal values send "0". A higher player gets no update here.
         if(userNum2 <= num50) {
             long last = userNum2;//类型转换 
            		 // The score mode's gap and the level mode's gap have their own labels.
            		 if(!isLevel)
         rankingView.updateChaju(num50 - last+"");
            	 else
            		 rankingView.updateChaju2(num50 - last+"");
             rankingView.updatePaiming("大于50");
         }
    	
    }

    /**
     * Builds one 700x86 row and appends its level or score to listNums, so the order of calls
     * decides which value is last.
     */
    public Group createItem(final JSONObject jbObject, int curIndex) {
        
        //昵称
    	Label lab_name = new Label(jbObject.getString("userName"), labelStyleName);
    	lab_name.setAlignment(Align.left);
    	
    	
    	Image imgTag = null;
    	// Ranks 1 to 3 use their own tag regions such as "di2"; every later rank shares "diNming"
    	// and gets its number from getImgNo.
    	if(curIndex <= 3){
    		imgTag = new Image(atlas.findRegion("di" + curIndex));
    	} else {
    		imgTag = new Image(atlas.findRegion("diNming"));
    	}
    	
    	
    	imgTag.setAlign(Align.center);
    	
    	Label labNum;
    	
    	 Image yuanbao;
    	if(isLevel){    //此时用level进行标签的标示
            listNums.add(jbObject.getLong("level"));
    		String strLevel = UtilTools.toWholeNumber(jbObject.getLong("level") + "");
    		labNum = new Label("Lv." + strLevel, labelStyleNum);
    		 // An empty Image keeps the third table cell present in level mode, so the columns
    		 // line up with score rows.
    		 yuanbao= new Image();
    	} else {
            //此时显示金币数
            listNums.add(jbObject.getLong("userScore"));
            String userScore = UtilTools.toWholeNumber(jbObject.getLong("userScore") + "");
    		labNum = new Label(userScore, labelStyleNum);
            yuanbao= new Image(atlas.findRegion("yuanbao"));

    	}
    	
    	
    	
    	labNum.setAlignment(Align.center);
    	
    	//记录是否为等级
    	labNum.setUserObject(isLevel);
    	Image img_fenge = new Image(atlas.findRegion("fengexian2"));
    	
    	Group grpNO = new Group();
    	Group grpImgNO = getImgNo(curIndex);
    	
    	
    	grpImgNO.setSize(94, 86);
    	
    	//先添加到table中。然后该table再加到grp中
    	Table table = new Table();
    	table.setSize(700, 86);
    	table.defaults().center();
    	table.left();
    	// Cells run in this order: the tag, the 250-wide name, the icon padded 50 px from the
    	// name, then the value, which takes the remaining width.
    	table.add(imgTag).padRight(15);
    	table.add(lab_name).width(250);
    	table.add( yuanbao).padLeft(50);
    	table.add(labNum).fillX().expandX().padLeft(0);
    	
    	//把分割线宽度扩展到整个ScrollPane宽度
    	img_fenge.setWidth(700);
    	Group grpTemp = new Group();  //用此grpTemp 来包住整行
        grpTemp.setSize(700, 86);
        grpTemp.addActor(table);
        // Children draw in the order added, so the rank digits sit over the table and the divider
        // over both.
        grpTemp.addActor(grpImgNO);
        grpTemp.addActor(img_fenge);
        
    	return grpTemp;
    }

    /**
     * 显示序号图片
     */
    private Group getImgNo(int curIndex){
        Group grpImg = new Group();
        if(curIndex <= 3){
            //不用显示序号
        }else{
             // Ranks 4 to 9 use a single 33x30 image of that digit at (30, 35).
             if(curIndex > 3 && curIndex < 10 ){
                Image img = new Image(atlas.findRegion("ranking" + curIndex));
                 img.setSize(33, 30);
                grpImg.addActor(img);
                 grpImg.setPosition(30, 35);
            }else if(curIndex == 10) {
                //显示10号
                Image img = new Image(atlas.findRegion("ranking" + 0));
                 img.setSize(33, 30);
                grpImg.addActor(img);
                 grpImg.setPosition(30, 35);
            } else if(curIndex > 10 && curIndex % 10 != 0) {
                //三十几名 ==》 11到19/31到39/41到49。。。。。
                //添加2个img：十位和个位
                Image img1 = new Image(atlas.findRegion("ranking" + curIndex/10));
                grpImg.addActor(img1);

                Image img2 = new Image(atlas.findRegion("ranking" + curIndex % 10));
                img2.setPosition(20, 0);
                grpImg.addActor(img2);
                grpImg.setPosition(24, 38);

            }else if(curIndex % 10 == 0) {
                //10,20,30,40。。。
                //显示两个图片(一个0)
                Image img1 = new Image(atlas.findRegion("ranking" + curIndex/10));
                 img1.setSize(25, 23);
                grpImg.addActor(img1);

                Image img2 = new Image(atlas.findRegion("ranking" + curIndex % 10));
                img2.setSize(25, 23);
                img2.setPosition(27, 0);
                grpImg.addActor(img2);
                grpImg.setPosition(18, 35);

            }

        }
        return grpImg;
    }

    @Override
    public void dispose() {
        if (btmFontNum != null) {
            btmFontNum.dispose();
        }
        if (btmFontUserName != null) {
            btmFontUserName.dispose();
        }
        if (btmFontNO != null) {
            btmFontNO.dispose();
        }
        // Clearing the references makes a second dispose call skip fonts already released.
        btmFontNum = null;
        btmFontUserName = null;
        btmFontNO = null;
    }

    /**
     * True once updateView has run with a non-null array.
     */
    public boolean isHasData(){
        return hasData;
    }

	public ScrollPane getView() {
		return scrollPane;
	}

}
