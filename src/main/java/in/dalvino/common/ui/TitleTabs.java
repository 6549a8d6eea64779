/*
 * Builds a horizontal scene2d tab strip. Items go in order into a Table wrapped in a ScrollPane,
 * and getShow returns that pane for placing on a stage. Clicking an item, or the first addItem
 * call, selects it by index. Selecting notifies the listener, marks the chosen item's Group tree
 * checked and the others unchecked, centres the scroll position on the item, and moves the
 * optional select line under it. When a divider template is set, copies of it are placed between
 * consecutive items.
 */
package in.dalvino.common.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;

public class TitleTabs {
	 /**
	  * Called on every selection; isClick is true only when the selection came from a click on the
	  * item.
	  */
	 public  interface OnTabReselectedListener {
	        /**
	         * Callback invoked whenever a tab is selected.
	         *
	         * @param position Index of the selected tab.
	         */
	        void onTabReselected(int position,boolean isClick,Actor group);
	    }
	   
	 /**
	  * Group items, or nested groups, that implement this get setSelected during selection,
	  * alongside Button checked state.
	  */
	 public static interface CanSelect{
		 public void setSelected(boolean select);
	 }
	 
	private int mSelectedTabIndex;
    private OnTabReselectedListener mTabReselectedListener;
    boolean isAutoReselect = false;
    Actor mCurLine;
    Image mDivideLine;
    List<Actor> items = new ArrayList<Actor>();
    /**
     * Number of items added so far. It is also the index the next item receives and the loop bound
     * when selecting.
     */
    int maxIndex = 0;
    boolean isFirstAdd = true;
    public  Table groupItems = new Table();
    public TitleTabs(){
    	groupItems.setName("groupItems");
    	scrollPane= new ScrollPane(groupItems);
    }
    ScrollPane scrollPane;
    
    public void setWidth(float width){
    	scrollPane.setWidth(width);
    }
    
    public void setHeight(float height){
    	scrollPane.setHeight(height);
    }
    
    public void setSize(float width,float height){
    	setWidth(width);
    	setHeight(height);
    }
    
    public Actor getShow(){
    	return scrollPane;
    }
    
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }
    /**
     * Added as a loose actor rather than a table cell, so the table layout does not place it;
     * animateToTab sets its X directly.
     */
    public void setSelectLine(Actor line){
    	mCurLine = line;
    	groupItems.addActor(mCurLine);
    }
    public Actor getSelectLine(){
    	return mCurLine;
    }
    
    public void setDivideLine(Image line){
    	mDivideLine = line;
    }
    
    public void addItem(final Actor item){
		// Captured so a click selects by the item's position in items, not its cell position in
		// the table, which also holds dividers.
		final int  index = maxIndex;
		
		item.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setCurrentItem(index,true);
			}
		});
		
		// A divider goes only before the second and later items. Each divider is a fresh Image
		// that copies the template's drawable, size and colour, wrapped in a Group, so the
		// template itself is never placed.
		if(mDivideLine != null  && maxIndex > 0){
			Image divide = new Image (mDivideLine.getDrawable());
			divide.setSize(mDivideLine.getWidth(), mDivideLine.getHeight());
			divide.setColor(mDivideLine.getColor());
			Group gr = new Group();
			gr.addActor(divide);
			gr.setSize(divide.getWidth(),divide.getHeight());
			groupItems.add(gr);
		}
		groupItems.add(item);
		items.add(item);
		
		maxIndex ++;
		// The first item is selected as soon as it is added, with fromUser false, so the listener
		// already fires during the first addItem.
		if(isFirstAdd){
			isFirstAdd = false;
			setCurrentItem(0);
		}
	}
    
    public void setCurrentItem(int index) {
    	setCurrentItem(index,false);
    }
    
   
    /**
     * Reads items by index, so an index outside 0 to maxIndex-1 throws.
     */
    private void setCurrentItem(int itemIndex,boolean fromUser) {
        
        mSelectedTabIndex = itemIndex;
        
        if (mTabReselectedListener != null) {
            mTabReselectedListener.onTabReselected(itemIndex,fromUser,items.get(itemIndex));
        }
        
        
        // Only Group items get checked state, but any selected item, Group or not, is scrolled to.
        for (int i = 0; i < maxIndex; i++) {
        	final Actor child = items.get(i);
        	 boolean isSelected = i == itemIndex;
        	 if(child instanceof Group){
 	        	childChecked((Group) child, isSelected);
 	        }
        	 if(isSelected){
        		
        		 animateToTab(child);
        	 }
        }

    }
    
    private void animateToTab(Actor item) {
    	
    	// Offset that centres the item in the pane: item x 300, width 100, pane width 400 gives
    	// 300 - (400-100)/2 = 150.
    	float scrollPos = item.getX() - (scrollPane.getWidth() - item.getWidth())/2;
    	
    	if(mCurLine != null){
    		
    		// Centres the line under the item: item x 300, width 100, line width 60 gives 300 +
    		// (100-60)/2 = 320.
    		mCurLine.setX(item.getX() +  (item.getWidth() - mCurLine.getWidth())/2);
    	}
    	scrollPane.setScrollX(scrollPos);
    }
    
    /**
     * Walks the actor tree below parent depth-first and applies the same state to every nested
     * Button or CanSelect; child actors that are not Groups are skipped.
     */
    private void childChecked(Group parent,boolean checked){
    	
    	//父对象设置
    	if(parent instanceof Button){
    		((Button)parent).setChecked(checked);
    	}
    	if(parent instanceof CanSelect){
    		((CanSelect)parent).setSelected(checked);
    	}
    	
    	final SnapshotArray<Actor> children = parent.getChildren();
    	if(children == null || children.size <= 0){
    		return;
    	}
    	for (int i = 0; i < children.size; i++) {
			final Actor child = children.get(i);
			if(child instanceof Group){
				childChecked((Group) child, checked);
			}
		}
    	 
    }
}
