/*
 * Shows a background and a star that slides across the screen while an AssetManager loads, then
 * hands control back once. show() builds the stage and textures. Each render() advances loading by
 * one manager.update() step and moves the star. When loading finishes, the first CompleteAction
 * runs a single time. Everything created here is recorded in one list that dispose() releases, and
 * the caller decides when dispose() runs.
 */
package com.fendatia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.fendatia.util.GlobalData;
import com.fendatia.util.itf.CompleteAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Function:登陆加载界面
 */

public class LoadingScreen  implements Screen {

	/**
	 * Each resource created in show() is added here in creation order, so dispose() can free all
	 * of them.
	 */
	private List<Disposable> disposeTexturesList = new ArrayList<Disposable>();
	Texture loadingBgTexture;
    private SpriteBatch spriteBatch;
    private BitmapFont bitmapFont;
    private Stage stage;
    private Image starImage;
    /**
     * Guards the completion step so it runs once, even though update() keeps returning true on
     * later frames.
     */
    private boolean isLoaded = false;
    private AssetManager manager;
    /**
     * Only the first element is ever called; any further actions passed in are ignored.
     */
    private CompleteAction[] completeActions;

    /**
     * stage is created in show(), so render() and resize() depend on show() running first, as
     * Game.setScreen does.
     */
    public LoadingScreen(AssetManager manager, CompleteAction... completeActions) {
        this.manager = manager;
        this.completeActions = completeActions;
    }

    @Override
    public void render(float delta) {
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    	
        // Stage.act() with no argument uses the frame delta capped at 1/30 s.
        stage.act();
        stage.draw();
        
        // Progress from 0 to 1 maps to 0..WIDTH; at 0.5 the star heads for WIDTH / 2, sliding
        // there over 0.15 s.
        float starX = manager.getProgress() * GlobalData.WIDTH;
        // Once starX reaches WIDTH - 26 the star gets no new targets, so it stops short of the
        // right edge.
        if (starImage != null && starX < GlobalData.WIDTH - 26) {
        	starImage.addAction(Actions.moveTo(starX, 0,0.15f));
		}
        
        
        // Each call loads another chunk of the queued assets and returns true once everything is
        // loaded.
        if (manager != null && manager.update()) { // Load some, will return true if done loading
            if (  ! isLoaded  && completeActions != null && completeActions.length > 0 ) {
                completeActions[0].complete();
                isLoaded = true;
                // Clears the main screen's matting overlay once control has been handed back.
                GlobalData.mainScreen.drawMatting(false);
            }
        }
        
    }

	public void complete() {
	}

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {
        initAssets();
        initActor();
    }

	private void initActor() {
		layoutBottom();
	}
	
	
	private void layoutBottom(){
		Texture star = new Texture("assets/loading/star.png");
		disposeTexturesList.add(star);
		star.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		HorizontalGroup groupBottom = new HorizontalGroup();
		starImage = new Image(new TextureRegionDrawable(new TextureRegion(star)));
		starImage.setOrigin(1012, 158);
		groupBottom.addActor(starImage);
		
		groupBottom.setSize(starImage.getWidth(), starImage.getHeight());
		// The group is offset by (-1000, -50), so the star is drawn shifted by that amount from
		// its own x and y.
		groupBottom.setX(-1000);
		groupBottom.setY(-50);
		stage.addActor(groupBottom);
	}

	@Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
    	// Disposes the stage, batch, font, background and star in order and empties the list, so a
    	// second call does nothing.
    	Iterator<Disposable> iterator = disposeTexturesList.iterator();
    	while(iterator.hasNext()){
    		Disposable next = iterator.next();
    		next.dispose();
    		iterator.remove();
    	}
    }

    private void initAssets() {
        // StretchViewport scales the fixed WIDTH by HEIGHT world to the window, and resize() keeps
        // it updated.
        stage = new Stage(new StretchViewport(GlobalData.WIDTH, GlobalData.HEIGHT));
        spriteBatch = new SpriteBatch(45);
        bitmapFont = new BitmapFont();
        
        disposeTexturesList.add(stage);
        disposeTexturesList.add(spriteBatch);
        disposeTexturesList.add(bitmapFont);
        
        loadingBgTexture = new Texture("assets/loading/mainbg.jpg");
        loadingBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        disposeTexturesList.add(loadingBgTexture);

        // Added first, so the background draws behind the star group that is added later in
        // show().
        stage.addActor(new Image(new TextureRegionDrawable(new TextureRegion(loadingBgTexture))));
    }

	
}
