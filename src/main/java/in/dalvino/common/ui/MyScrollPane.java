package in.dalvino.common.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The scroll pane a layout's ScrollView becomes; views fill it with setWidget.
 */
public class MyScrollPane extends ScrollPane {

	/**
	 * Adds nothing to ScrollPane; the widget and style pass through unchanged.
	 */
	public MyScrollPane(Actor widget, ScrollPaneStyle style) {
		super(widget, style);
	}
}
