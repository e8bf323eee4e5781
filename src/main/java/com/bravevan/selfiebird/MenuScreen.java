/*
 * Runs the title menu. update caps the frame time, advances the TimerSprite whose elapsed drives
 * the wing animation, and steers the decorative bird from accelerometer tilt. It also turns taps,
 * converted into the 8 by 12 world, into screen switches, rating or quit prompts, or a Facebook
 * session request. present draws the background, the logo and title, the buttons that depend on
 * the session, the bird with wings and optional selfie, and the ground. pendingState links the
 * two: the settings tap sets it while opening a session, and present switches to the scores screen
 * once the session reports open.
 */
package com.bravevan.selfiebird;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public final class MenuScreen extends GLScreen
{	
	/**
	 * World is 8 units wide and 12 high; touchToWorld maps taps into it, so the button rectangles
	 * below are in these units.
	 */
	private Camera2D bird = new Camera2D(this.glGraphics,8,12);
	private SpriteBatcher batch = new SpriteBatcher(this.glGraphics,100);
	
	private Rectangle rateButton;
	private Rectangle playButton;
	private Rectangle scoreButton;
	private Rectangle settingsButton;
	private Vector2 touchPoint;
	
	private Bird mascot;
	private TimerSprite camera;
	
	private TextureRegion frame;
	private TouchEvent event;
	private List<TouchEvent> touchEvents;
	
	/**
	 * pendingState 1 records a session request made from the settings tap; present clears it and
	 * changes screen once sessionOpened is nonzero.
	 */
	private int eventCount,pendingState;
	private GL10 gl;
	
	private float facing;
	private int index;
	
	public MenuScreen(Game game)
	{
		super(game);
		rateButton = new Rectangle(2f, 3.32f, 4f, 1.84f);		 
		playButton = new Rectangle(2f, 7f, 4f, 1.84f);
		scoreButton = new Rectangle(2f, 5.16f, 4f, 1.84f);
		settingsButton = new Rectangle(2f, 2.15f, 4f, 0.75f);
		
		touchPoint = new Vector2();
		mascot = new Bird(5,1);
		camera = new TimerSprite(0,0);
		
		GameStorage.countLevels(game.getFileIO());
		pendingState = 0;
	}

	@Override
	public void pause() {
		
	}
	
	@Override
	public void update(float delta) {
		// Caps a long frame such as a 0.5 s stall at 0.1 s, so the bird never jumps far in one
		// step.
		if (delta > 0.1f) {
			delta = 0.1f;
		}
		
		camera.advance(delta);		
		
		float lowpitch = game.getInput().getAccelX();		
		// The bird lands only while it is at or below y 0.5 and still falling, so a rising bird
		// passing low is not stopped.
		if (mascot.position.y<=0.5f && mascot.velocity.y<0)
		{
			mascot.land();
		}
		
		// Horizontal speed is proportional to the negated tilt: accelX 5 gives (-5/10)*22 = -11.
		mascot.velocity.x =  (-lowpitch/10)*22;
		mascot.update(delta);
				
		touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		eventCount = touchEvents.size();
		for (index=0; index<eventCount; index++) {			
			event = touchEvents.get(index);		
			
			// Only type 1 events act, and every branch that matches returns, so at most one action
			// runs per update.
			if (event.type==1) {				
				touchPoint.set(event.x, event.y);
				bird.touchToWorld(touchPoint);			
				
				if (OverlapTester.pointInRectangle(playButton, touchPoint))
				{
					Assets.playIfSoundOn(Assets.soundClick);
					game.setScreen(new PlayScreen(game,1));
					return;
				}
				else if (OverlapTester.pointInRectangle(scoreButton, touchPoint))
				{
					Assets.playIfSoundOn(Assets.soundClick);
					game.setScreen(new MainMenuScreen(game));
					return;
				}
				else if (OverlapTester.pointInRectangle(rateButton, touchPoint))
				{
					Assets.playIfSoundOn(Assets.soundClick);
					game.setScreen(new TitleScreen(game));
					return;
				}
				// Top right corner
				else if (touchPoint.x > 6f && touchPoint.y > 10f)
				{
					// The top-right tap uses the same 7 to 21 unlocked-level range as the badge
					// present draws near (6.8, 11.4); outside that range the tap is still
					// consumed.
					if (GameStorage.unlockedLevels>=7 && GameStorage.unlockedLevels<=21)
					{
						FacebookScores.promptRate();
					}
					return;
				}
				else if (OverlapTester.pointInRectangle(settingsButton, touchPoint))
				{
					Assets.playIfSoundOn(Assets.soundClick);
					try {
						// With no session, the screen change is deferred: pendingState is set, and
						// present performs the switch after the session opens.
						if (MainActivity.sessionOpened == 0) {
							pendingState = 1;
							FacebookScores.openSession();
						}
						else {
							ScoresScreen.scoreMode = 1;
							game.setScreen(new ScoresScreen(game,0));
						}
					} catch (Exception e) {
						
					}					
					return;
				}
			}
		}
	}
	
	@Override
	public void back() {
		FacebookScores.promptQuit();		
	}	
	
	@Override
	public void present(float arg0) {
		gl = this.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		bird.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);		
		
		// The vibrateEnabled flag picks which full-screen 8 by 12 background is drawn.
		if (GameStorage.vibrateEnabled)
		{
			batch.beginBatch(Assets.backgroundTextureA);
			batch.drawSprite(4, 6,8,12, Assets.backgroundRegionA);
			batch.endBatch();
		}
		else
		{
			batch.beginBatch(Assets.winTexture);
			batch.drawSprite(4, 6,8,12, Assets.winBackground);
			batch.endBatch();
		}
		
		//Title
		gl.glEnable(GL10.GL_BLEND);		
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);

			// Title at the top
			batch.beginBatch(Assets.menuTexture);
			
				// Logo
				batch.drawSprite(4,10.2f,5, 2,Assets.logoRegion);
				
				// Title
				batch.drawSprite(4,6.2f,6,5.5f,Assets.titleRegion);
										
			batch.endBatch();
			
			// Both branches leave a sharedBatch batch open, so the wing, bird and ground sprites
			// below join it.
			if (MainActivity.sessionOpened==0) {
								
				// Play Button
				batch.beginBatch(Assets.sharedBatch);
				batch.drawSprite(4,2.6f,4,0.89f,Assets.playButtonRegion);					
				batch.endBatch();
				
				batch.beginBatch(Assets.menuTexture);
				
				// Scores Button				
				batch.drawSprite(3.8f,1.8f,4,0.88f,Assets.scoreButtonRegion);					
				batch.endBatch();
				batch.beginBatch(Assets.sharedBatch);
			}
			else {
				
				// This completes the deferred settings action. The return skips the rest of this
				// frame's drawing.
				if (pendingState==1) {
					pendingState = 0;
					ScoresScreen.scoreMode = 1;
					game.setScreen(new ScoresScreen(game,1));
					return;					 			
				}	
				batch.beginBatch(Assets.menuTexture);
				
				// Rate Button
				batch.drawSprite(4,2.6f,4.5f,0.74f,Assets.rateButtonRegion);
				batch.endBatch();
				batch.beginBatch(Assets.sharedBatch);
			}
						
		// Each wing is drawn 0.7 to one side; the right one uses a negative width to mirror the
		// same frame.
		frame = Assets.wingAnim.getKeyFrame(this.camera.elapsed,0);				
		batch.drawSprite(mascot.position.x - 0.7f, mascot.position.y,0.7f, 0.7f, frame);		
		batch.drawSprite(mascot.position.x + 0.7f, mascot.position.y,-0.7f, 0.7f, frame);
		
		// Draw bird
		switch (mascot.facing) {
		// facing 0 and 1 pick the animated frame sets; any other value draws the still frame.
		case 0:					
			frame = Assets.birdFramesA.getKeyFrame(mascot.animTime,0);		
			break;
		case 1:
			frame = Assets.birdFramesB.getKeyFrame(mascot.animTime,0);
			break;
		default:
			frame = Assets.birdStill;
			break;
		}		
		// A sprite width of ±1 mirrors the bird: moving left (vx < 0) gives 1, otherwise -1.
		facing = mascot.velocity.x < 0 ? 1 : -1;			
		batch.drawSprite(mascot.position.x, mascot.position.y,facing,0.8f,frame);
		
		// Draw Selfie
		if (Assets.currentLevelPic!=null && MainActivity.sessionOpened==1) {
			// The selfie uses its own texture, so the shared batch is closed, the picture is drawn
			// alone, and sharedBatch is reopened for the border and ground.
			batch.endBatch();
			batch.beginBatch(Assets.currentLevelPic);
			facing = mascot.velocity.x < 0 ? 1 : -1;			
			batch.drawSprite(mascot.position.x, mascot.position.y,facing,0.8f,Assets.currentLevelRegion);
			batch.endBatch();
			batch.beginBatch(Assets.sharedBatch);
			//Border
			batch.drawSprite(mascot.position.x, mascot.position.y, 1.06f,0.86f, Assets.levelFrame);
		}
		
		//Ground
		batch.drawSprite(4f, 0.75f, 8, 1.5f, Assets.ground);
		
		// The level badge appears only while 7 to 21 levels are unlocked.
		if (GameStorage.unlockedLevels>=7 && GameStorage.unlockedLevels<=21)
		{
			batch.drawSprite(6.8f, 11.4f, 2.1f,0.7f,Assets.levelButtonRegion);
		}
		batch.endBatch();		
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void onResume() {
		
	}
}
