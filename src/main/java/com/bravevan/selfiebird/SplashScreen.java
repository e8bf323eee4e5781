/*
 * Shows the splash background and logo on a 320 by 480 camera for 1.5 seconds of clamped time,
 * then replaces itself with WinScreen. Drawing errors are swallowed, and back does nothing.
 */
package com.bravevan.selfiebird;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.Game;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;

public class SplashScreen extends GLScreen {
	
	private float elapsed = 0;
	private GL10 gl;
	private Camera2D background;
	private SpriteBatcher particles;
	
	public SplashScreen(Game director) {
		super(director);
		
		// Initialize the camera and sprite batcher.
		background = new Camera2D(glGraphics, 320, 480);
		particles = new SpriteBatcher(glGraphics, 2000);
		
	}
  
	@Override
	public void update(float deltaTime) {
		// With the step capped at 0.05 s, elapsed needs at least 31 frames to pass 1.5, so a slow
		// device still shows the splash before switching.
		if (deltaTime > 0.05f) deltaTime = 0.05f;
		
		elapsed += deltaTime;
		if (elapsed > 1.5f) {
			game.setScreen(new WinScreen(game));
		}
			
	}

	@Override
	public void present(float deltaTime) {
		// Any exception during drawing is caught and ignored, which leaves that frame blank or
		// partly drawn.
		try{
   			
		gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
        gl.glEnable(GL10.GL_TEXTURE_2D);
        background.setViewportAndMatrices();
        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
         
        particles.beginBatch(Assets.sharedBatch);

        // The background fills the whole 320 by 480 view centred at (160, 240), and the 140 by 80
        // logo sits at its centre.
        particles.drawSprite(160f, 240f, 320, 480, Assets.splashBackground);
        particles.drawSprite(160f, 240f, 140f, 80, Assets.splashLogo);
    	      
        particles.endBatch();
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
