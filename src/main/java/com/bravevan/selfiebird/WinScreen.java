/*
 * Plays a timed win sequence on an 8 by 12 camera. musicTrack starts in the constructor if music
 * is enabled. The title appears after 1 s and the subtitle after 4 s. At 5.6 s the track stops,
 * the win sound plays and confetti starts. After 7 s the screen switches to MenuScreen and
 * musicLoop resumes. A touch jumps elapsed forward so both texts and the confetti appear at once.
 */
package com.bravevan.selfiebird;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.Game;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.Vector2;

public class WinScreen extends GLScreen {
	
	private Vector2 cloudBox;
	private List<TouchEvent> frames;
	private TouchEvent currentFrame;
	private int frameCount, frameIndex;
	private Random random;
	private Camera2D background;
	private SpriteBatcher batcher;
	private GL10 gl;
	private float elapsed = 0;
	private int showTitle = 0;
	private int showSubtitle = 0;
	/**
	 * 0 until the 5.6 s step has run once, which keeps the stop and the win sound from repeating
	 * each frame.
	 */
	private int confettiDone = 0;
	
	public WinScreen(Game director) {
		super(director);
		cloudBox = new Vector2();
		random = new Random();
		
		// Initialize the camera and sprite batcher.
		background = new Camera2D(glGraphics, 8, 12);
		batcher = new SpriteBatcher(glGraphics, 2000);
		
		if (GameStorage.musicEnabled)
			Assets.musicTrack.play();
	}
  
	@Override
	public void update(float vt) {
		// Each frame adds at most 0.05 s to elapsed.
		if (vt > 0.05f) vt = 0.05f;
		
		elapsed += vt;
		
			
		frames = game.getInput().getTouchEvents();
		frameCount = frames.size();
		for (frameIndex = 0; frameIndex < frameCount; frameIndex++) {
			// A touch skips ahead to the end of the screen.
			currentFrame = frames.get(frameIndex);
			if (currentFrame.type == 1){
				cloudBox.set(currentFrame.x, currentFrame.y); 
				background.touchToWorld(cloudBox);
			
				// 5.61 is just past 5.6, so the confetti step fires in this same update, and the
				// menu follows about 1.39 s later.
				elapsed = 5.61f;
				showTitle = 1;
				showSubtitle = 1;
			}
		}
		
		if (elapsed > 1.0f){
			showTitle = 1;
		}
		
		if (elapsed > 4.0f){
			showSubtitle = 1;
		}
		
		if (elapsed > 5.6f && confettiDone == 0) {
			
			if (GameStorage.musicEnabled)
				Assets.musicTrack.stop(); 
			
			if (GameStorage.soundEnabled)
				Assets.playIfSoundOn(Assets.soundWin);  
			
			confettiDone = 1;
			}
			
			
		if (elapsed > 7.0f){
			game.setScreen(new MenuScreen(game));
			
			if (GameStorage.musicEnabled)
				Assets.musicLoop.play();
		}
			
	}

	@Override
	public void present(float vt) {
		try{
		gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
        gl.glEnable(GL10.GL_TEXTURE_2D);
        background.setViewportAndMatrices();
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
        
        // The background comes from winTexture and the rest from sharedBatch, so two batches are
        // needed.
        batcher.beginBatch(Assets.winTexture);

        batcher.drawSprite(4, 6f, 8f, 12f, Assets.winBackground);
        
        batcher.endBatch();
        
        batcher.beginBatch(Assets.sharedBatch);
        
        if (showTitle == 1){
        batcher.drawSprite(4, 9.6f, 6f, 1.89f, Assets.winTitle);
        }
        
        if (showSubtitle == 1){
        	batcher.drawSprite(4, 2.4f, 7f, 4.66f, Assets.winSubtitle);
        }
        if (confettiDone == 1){
        	// Twenty dust pieces are placed at random across the 8 by 12 view with sizes 0.1 to
        	// 1.1, and they are redrawn at new spots every frame.
        	for(int i = 0; i < 20; i++){
        		batcher.drawSprite(random.nextFloat() * 8.0f, random.nextFloat() * 12.0f,
        			random.nextFloat() + 0.1f, random.nextFloat() + 0.1f, Assets.dust);
        	} 
        }

        // The ground strip across the bottom 1.5 units matches the one drawn on the menu screen.
        batcher.drawSprite(4, 0.75f, 8, 1.5f, Assets.ground);

        batcher.endBatch();
        
        gl.glDisable(GL10.GL_BLEND);
      
		} catch (Exception e) {};
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void back() {
		
	}

	@Override
	public void dispose() {

	}

}
