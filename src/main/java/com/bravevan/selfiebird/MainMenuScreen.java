/*
 * Runs a settings menu on an 8 by 12 world camera. update steps a decorative cloud and a
 * tilt-steered Bird that bounces off the ground, then maps touches of type 1 to buttons. The
 * buttons toggle the GameStorage music, vibration and sound flags, and while
 * MainActivity.sessionOpened is 1 they open FriendsScreen or close the Facebook session. present
 * draws the background, the toggle labels, the winged bird, an optional current level picture and
 * the ground, all taken from Assets. back switches to MenuScreen.
 */
package com.bravevan.selfiebird;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.Game;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public class MainMenuScreen extends GLScreen{
	
	private Camera2D background;
	private SpriteBatcher particles;
	private TouchEvent currentItem;
	private List<TouchEvent> items;
	private TextureRegion currentRegion;
	@SuppressWarnings("unused")
	private float flashAngle;
	private int itemCount, itemIndex;
	
	private GL10 gl;
    private Rectangle soundButton;
    private Rectangle startButton;
    private Rectangle musicButton;
    private Rectangle creditsButton;
    private Rectangle levelButton;
    private Vector2 touchPoint;
    private Bird bird;
	private Cloud cloud;

	
	public MainMenuScreen(Game director) {
		super(director);
		
		// Initialize the camera, sprite batcher, touch point, bird and cloud.
		background = new Camera2D(glGraphics, 8, 12);
		// One batch holds at most 100 sprites.
		particles = new SpriteBatcher(glGraphics, 100);
		touchPoint = new Vector2();
		bird = new Bird(5,1);
		cloud = new Cloud(0,0);
			
		// Each rectangle spans from its lower-left corner; startButton covers x 1.5 to 6.5 and y 9
		// to 10, which matches the music label drawn centred at (4, 9.5). In the same way,
		// soundButton matches the sound label, musicButton the vibrate label, creditsButton the
		// friends button and levelButton the friends icon.
		soundButton = new Rectangle(1.5f , 7.5f, 5, 1f); 
		startButton = new Rectangle(1.5f, 9, 5, 1f);
		musicButton = new Rectangle(1.5f, 6, 5, 1f);
		creditsButton = new Rectangle(1.5f, 4.5f, 5, 1f);
		levelButton = new Rectangle(2.5f, 1.9f, 3, 1.2f);
	}
  
	@Override
	public void update(float deltaTime) {
		// Caps the step at 0.1 s so a long stall does not move the bird in one large jump.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		
        cloud.advance(deltaTime);
        
        float x = game.getInput().getAccelX();
        
		// Reaching y 0.5 while descending makes land send the bird back up, so it keeps bouncing
		// on the ground.
		if(bird.position.y <= 0.5f && bird.velocity.y < 0){
			
			bird.land();
		}
		
		// Tilt steering: an accelerometer x of 2 gives a horizontal velocity of -2/10 * 22 = -4.4.
		bird.velocity.x = -x/10 * 22;

             
		bird.update(deltaTime);
		
		
		//grab the touch events and handle them per button, per press.
		items = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		itemCount = items.size();
		for (itemIndex = 0; itemIndex < itemCount; itemIndex++) {
			currentItem = items.get(itemIndex);
			if (currentItem.type == 1){
				touchPoint.set(currentItem.x, currentItem.y); 
				background.touchToWorld(touchPoint);
			 
				// Toggle music
				if(OverlapTester.pointInRectangle(startButton, touchPoint)) {
				  
					Assets.playIfSoundOn(Assets.soundClick);
					
					GameStorage.musicEnabled = !GameStorage.musicEnabled;
					if (GameStorage.musicEnabled)
						Assets.musicLoop.play();
					
					
					else
						Assets.musicLoop.pause();

					// Returning skips every later touch in this frame; the sound toggle does not
					// return, so further events and buttons are still checked.
					return;
					}
					 
				
				// Toggle vibration
				if(OverlapTester.pointInRectangle(musicButton, touchPoint)) {
					Assets.playIfSoundOn(Assets.soundClick);
					
					GameStorage.vibrateEnabled = !GameStorage.vibrateEnabled;
					
					return;
					}
				
					
				// Toggle sound
				if(OverlapTester.pointInRectangle(soundButton, touchPoint)) {
						
						// The click plays before the flag flips, so turning sound off still
						// clicks, while turning it on is silent.
						Assets.playIfSoundOn(Assets.soundClick);
					
						GameStorage.soundEnabled = !GameStorage.soundEnabled;
						
					}
					
				
				
				// Opening friends requires an open session; otherwise the touch does nothing.
				if(OverlapTester.pointInRectangle(creditsButton, touchPoint)) {
					if(MainActivity.sessionOpened == 1){
				 		Assets.playIfSoundOn(Assets.soundClick);
						game.setScreen(new FriendsScreen(game, 1));
					}
				} 
				
				
				if(OverlapTester.pointInRectangle(levelButton, touchPoint)) {
					if(MainActivity.sessionOpened == 1){
						 Assets.playIfSoundOn(Assets.soundClick);
						FacebookScores.closeSession();
					}
				} 
			}

		}
	}

	@Override
	public void present(float deltaTime) {

		gl = glGraphics.getGL();
      
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
        background.setViewportAndMatrices();
        
        
        gl.glEnable(GL10.GL_TEXTURE_2D);

        
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
        
        particles.beginBatch(Assets.sharedBatch);
        
        // The vibrate flag also chooses between the two full-screen background images.
        if (GameStorage.vibrateEnabled){
 		 particles.drawSprite(4, 6f, 8f, 12f, Assets.birdTexture);
        }else{
 		 particles.drawSprite(4, 6f, 8f, 12f, Assets.birdTextureAlt);
        }
        
        if (GameStorage.musicEnabled){
         	
       		 particles.drawSprite(4, 9.5f, 5f, 1f, Assets.musicOn);
              }else{
            	  particles.drawSprite(4, 9.5f, 5f, 1f, Assets.musicOff);
              }
       
        if (GameStorage.soundEnabled){
      		 particles.drawSprite(4, 8f, 5f, 1f, Assets.soundOn);
         }else{
      		particles.drawSprite(4, 8f, 5f, 1f, Assets.soundOff);
         }
        
        if (GameStorage.vibrateEnabled){
   		 	particles.drawSprite(4, 6.5f, 5f, 1f, Assets.vibrateOn);
           }else{
        	particles.drawSprite(4, 6.5f, 5f, 1f, Assets.vibrateOff);
          }
        
        
     	if(MainActivity.sessionOpened == 1){
            particles.drawSprite(4, 5, 5f, 1f, Assets.friendsButton);
            particles.drawSprite(4, 2.5f, 3f, 1.2f, Assets.friendsIcon);
   		}
        
        // Wings animate on the cloud's elapsed time; the negative width on the right copy mirrors
        // it.
        currentRegion = Assets.wingAnim.getKeyFrame(cloud.elapsed, 0);
        particles.drawSprite(bird.position.x - 0.7f, bird.position.y, 0.7f, 0.7f, currentRegion);
        particles.drawSprite(bird.position.x + 0.7f, bird.position.y, -0.7f, 0.7f, currentRegion);
        
        switch (bird.facing) {      	
        case 0:
        	currentRegion = Assets.birdFramesA.getKeyFrame(bird.animTime, 0);
        	break;
        case 1:
        	currentRegion = Assets.birdFramesB.getKeyFrame(bird.animTime, 0);
        	break;
        default:
        	currentRegion = Assets.birdStill;
        	break;
        }
        
        
        // flashAngle is used as the sprite width, so its sign flips the bird to match horizontal
        // direction: moving left gives 1, otherwise -1.
        flashAngle = ((bird.velocity.x < 0) ? 1: -1);
        
        particles.drawSprite(bird.position.x, bird.position.y, flashAngle, 0.8f, currentRegion);
		
	    // Draw the current picture and its ring over the bird while the session is open
	    if(Assets.currentLevelPic  != null && MainActivity.sessionOpened == 1){
	    	// A sprite batch draws from a single texture, so the batch is ended and restarted with
	    	// the picture, then with sharedBatch again for the slightly larger 1.06 by 0.86 frame.
	    	particles.endBatch();
            particles.beginBatch(Assets.currentLevelPic);
            flashAngle = ((bird.velocity.x < 0) ? 1: -1);
    	    particles.drawSprite(bird.position.x, bird.position.y, flashAngle, 0.8f, Assets.currentLevelRegion);
	        particles.endBatch();
            particles.beginBatch(Assets.sharedBatch);
            particles.drawSprite(bird.position.x, bird.position.y, 1.06f, 0.86f, Assets.levelFrame);
	    }

        // The ground is drawn last, so it covers the bird near y 0.5.
        particles.drawSprite(4, 0.75f, 8, 1.5f, Assets.ground);
        
        particles.endBatch();
        gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void pause() {
		  
			
	}

	@Override
	public void back() {
		game.setScreen(new MenuScreen(game));

	}

	@Override
	public void dispose() {
		
		
	}

}
