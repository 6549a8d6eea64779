/*
 * Declares the operations a view offers: loading assets, setup, listeners, refresh, showing,
 * hiding, exposing its root Group, disposal.
 */
package com.fendatia.custom.interfaces;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface View {
	public void loadAssets();
	public void initialize();
	public void addListener();
	public void updateView();
	public void display();
	public void hide();
	public Group getShow();
	public void dispose();
}
