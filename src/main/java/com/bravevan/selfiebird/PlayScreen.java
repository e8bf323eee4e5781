/*
 * Shows the level map and starts levels. The constructor lays out 100 level tiles in rows of four
 * from the top down, gives each a kind from its stored score, and centres the camera on the row of
 * the first unplayed level. update steers the decorative bird like the menu and scrolls the camera
 * on vertical drags within the level bounds. On a tap over a pipe tile, it stores that tile's
 * level number in the static score before switching screens. present draws the background and
 * tiles in map coordinates, and adds offsetY to the bird and ground so they stay fixed on screen
 * while the map scrolls.
 */
package com.bravevan.selfiebird;

import java.util.ArrayList;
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

public final class PlayScreen extends GLScreen
{
	/**
	 * Holds the tapped tile's 1-based level number when a level is opened; the constructor resets
	 * it to 0.
	 */
	public static float score = 0;
	
	/**
	 * Its position.y is the scroll position, clamped between 6 and topY-6 by drags.
	 */
	private Camera2D bird = new Camera2D(this.glGraphics,8,12);	
	/**
	 * One batch carries the background, the tiles, their digit labels and the bird, which is why
	 * the capacity is 2000 sprites.
	 */
	private SpriteBatcher batch = new SpriteBatcher(this.glGraphics,2000);
	
	private TextureRegion frame;	
	private Vector2 touchPoint;	
	private Vector2 startPoint;
	private Vector2 endPoint;
	private TouchEvent event;
	private List<TouchEvent> touchEvents;
	
	/**
	 * Raw screen y values from the last press and drag events; comparing them separates taps from
	 * drags.
	 */
	private float touchDownY,touchUpY;		
	private int eventCount;
	private GL10 gl;
	
	private float facing;
	
	private Bird mascot;
	private TimerSprite timer;
	
	// Level Definition
	private List<Obstacle> obstacles;
	private float pipeHeight,pipeX,topY;
	private int pipeCount;
	private int index, pipeType;
	private Obstacle currentObstacle;
	
	// Vertical camera offset
	private float offsetY = 0;
		
	public PlayScreen(Game game, int returnedFromMenu) // 1 = opened from the menu
	{
		super(game);		
		@SuppressWarnings("unused")
		Rectangle bounds = new Rectangle(2,8,4,1);
		touchPoint = new Vector2();	
		startPoint = new Vector2();
		endPoint = new Vector2();				
		
		mascot = new Bird(5, 1);
		timer = new TimerSprite(0, 0);
		
		// Work out the height of the level
		float _floor =-1 ;
		obstacles = new ArrayList<Obstacle>();
		score = 0;
		offsetY = 0;
		pipeHeight = 2;
		pipeX = 1;
		pipeCount = 100; 
		
		// pipeHeight grows by 2 after each fourth index (3, 7, …, 99), ending at 52. _floor takes
		// its value at the first level whose score is -1: for index 5, one increment has happened,
		// giving 4. scores must hold at least 100 entries.
		for(index = 0; index < pipeCount; index ++)
		{
			if (GameStorage.scores[index] == -1 && index < 100)
			{
				pipeCount = 100;
			}
			
			if (GameStorage.scores[index] == -1 && _floor == -1) {
				_floor = pipeHeight;
			}
			
			if ( ((index+1) % 4 == 0) && index != 0)
			{
				pipeHeight += 2;			
			}			
		}
		

		// Keep a minimum height
		if (pipeHeight < 12) {
			// A floor of 12 for the layout height.
			pipeHeight = 12;
		}
		
		// topY is 54, two units above the first row at y 52; the top clamp topY-6 = 48 shows the
		// rows from 42 to 54.
		topY = pipeHeight + 2;
		
		// Pick each obstacle's type from its stored score
		pipeType = 3;
		// pipeHeight now starts at 52 and counts back down, so the first row is at the top.
		for(index = 0; index < pipeCount; index ++)
		{
			// Alternate the type for levels without a score
			if (GameStorage.scores[index] == -1)
			{
				// pipeType carries over between iterations. The first unscored level after a
				// scored one, or after the initial 3, gets kind 4, a tappable pipe. Each following
				// unscored level gets kind 0, a block that taps skip. For example, scores 500, -1,
				// -1 give kinds 3, 4, 0.
				if (pipeType == 0 || pipeType == 4)
					pipeType = 0;
				else
					pipeType = 4;
				
				if (index < 100)
				{
					pipeCount = 100;
				}				
			}
			else if (index>=10 && index<25)
			{
				// In each band the later ifs overwrite the earlier ones, so the lowest threshold
				// passed wins. For example, index 30 with a score of 1100 gets 2: it is below 1150
				// but not below 1050.
				if (GameStorage.scores[index] >= 900)
					pipeType = 3;
				if (GameStorage.scores[index] < 900)
					pipeType = 2;
				if (GameStorage.scores[index] < 700)
					pipeType = 1;
			}
			else if (index>=25 && index<40)
			{
				if (GameStorage.scores[index] >= 1150)
					pipeType = 3;
				if (GameStorage.scores[index] < 1150)
					pipeType = 2;
				if (GameStorage.scores[index] < 1050)
					pipeType = 1;
			}
			else if (index>=40 && index<55)
			{
				if (GameStorage.scores[index] >= 1350)
					pipeType = 3;
				if (GameStorage.scores[index] < 1350)
					pipeType = 2;
				if (GameStorage.scores[index] < 1250)
					pipeType = 1;
			}
			else if (index>=55 && index<70)
			{
				if (GameStorage.scores[index] >= 1550)
					pipeType = 3;
				if (GameStorage.scores[index] < 1550)
					pipeType = 2;
				if (GameStorage.scores[index] < 1450)
					pipeType = 1;
			}
			else if (index>=70 && index<85)
			{
				if (GameStorage.scores[index] >= 1750)
					pipeType = 3;
				if (GameStorage.scores[index] < 1750)
					pipeType = 2;
				if (GameStorage.scores[index] < 1650)
					pipeType = 1;
			}
			else if (index>=85 && index<100)
			{
				if (GameStorage.scores[index] >= 1900)
					pipeType = 3;
				if (GameStorage.scores[index] < 1900)
					pipeType = 2;
				if (GameStorage.scores[index] < 1800)
					pipeType = 1;
			}
			else {
				// Indices 0 to 9 (levels 1 to 10) use the 350 and 200 thresholds.
				if (GameStorage.scores[index] >= 350)
					pipeType = 3;
				if (GameStorage.scores[index] < 350)
					pipeType = 2;
				if (GameStorage.scores[index] < 200)
					pipeType = 1;
			}			
			
			
			currentObstacle = new Obstacle(pipeX,pipeHeight,pipeType,index+1);
			obstacles.add(currentObstacle);
			
			// Move next bar to the right, or down to the next row
			if ( ((index+1) % 4 == 0) && index != 0)
			{
				// Tiles run along x 1, 3, 5, 7, then drop 2 units. Levels 1 to 4 sit at y 52 and
				// levels 97 to 100 at y 4.
				pipeHeight -= 2;
				pipeX = 1;
			}
			else
			{
				pipeX += 2;
			}	
		}
		
		// Insert starting point at lowest bar or middle
		if (_floor == -1 || _floor < 12) {
			// Row r lies at y 52-2r and _floor is 2+2r, so topY-_floor lands on that row. For the
			// first unplayed index 60 (row 15), _floor is 32 and the camera y is 22, the row's own
			// y. No unplayed level, or a _floor below 12, uses the top position 48.
			bird.position.y= topY - 6;
		}
		else {
			bird.position.y= topY - _floor;
		}
		
		// An ad is requested only when more than two levels are unlocked and the screen was opened
		// from the menu.
		if (GameStorage.unlockedLevels>2 && returnedFromMenu == 1) {
			MainActivity.sceneView.showAdForState(0);
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void update(float arg0) {
	
		// Same 0.1 s cap on frame time as the menu.
		if (arg0 > 0.1f) {
			arg0 = 0.1f;
		}
		
		timer.advance(arg0);
		
		float lowpitch = game.getInput().getAccelX();
		
		//Landing on a surface
		if (mascot.position.y<=0.5f && mascot.velocity.y<0)
		{
				mascot.land();
		}
		
		// Same tilt steering as the menu: accelX 5 gives a speed of -11.
		mascot.velocity.x = (-lowpitch/10)*22;
		mascot.update(arg0);
				
		touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		eventCount = touchEvents.size();
		for (index=0; index<eventCount; index++) {	
			
			event = touchEvents.get(index);	
			
			if (event.type==1) {				
				touchPoint.set(event.x, event.y);
				bird.touchToWorld(touchPoint);
				
				// A tap rather than a drag
				if (!(touchDownY<(event.y-2)) && !(touchDownY>(event.y+2)))
				{
					// A type 1 event whose screen y is within 2 of the press y counts as a tap.
					// Larger moves are left to the drag handling below.
					int obstacleCount = obstacles.size();
					for (int i = 0; i < obstacleCount; i++) {
						Obstacle currentObstacle = obstacles.get(i);
						// Kind 0 blocks are skipped, so only scored levels and the first unplayed
						// one can be opened.
						if (currentObstacle.kind != 0) {
							if (OverlapTester.pointInRectangle(currentObstacle.hitBox, touchPoint)) {
								Assets.playIfSoundOn(Assets.soundClick);
								PlayScreen.score = i+1;
								// FriendsScreen is used only with an open session and a network
								// connection; otherwise the level opens directly in GameScene.
								if (MainActivity.sessionOpened==1 && FacebookScores.isNetworkAvailable()) {
									game.setScreen(new FriendsScreen(game, 0));									
								}
								else {								
									game.setScreen(new GameScene(game));
								}
								break;
							}
						}
					}
				}
			}
			// A press records its start point in both screen and world coordinates for the drag
			// maths.
			if (event.type==0) {			
				touchDownY = event.y;				
				startPoint.set(event.x, event.y); 
				bird.touchToWorld(startPoint);				
			}
			if (event.type == 2) {
				touchUpY = event.y;
				endPoint.set(event.x, event.y); 
				bird.touchToWorld(endPoint);
		
				// Both branches add startPoint.y - endPoint.y to the camera; the sign test only
				// skips events with no vertical change. For example, world start 20 and end 23
				// move the camera from 30 to 27.
				if (touchUpY - touchDownY<0)
				{
					bird.position.y += (startPoint.y - endPoint.y);
				}
				else if (touchUpY - touchDownY>0)
				{
					bird.position.y -=(endPoint.y - startPoint.y);
				}
				
				// Clamp the camera to the top of the level
				if (bird.position.y > topY-6) {
					// Stops scrolling past the first row; the lower clamp keeps the view above y
					// 0.
					bird.position.y = topY-6;
				}
				
				// Clamp the camera to the ground
				if (bird.position.y < 6)
					bird.position.y = 6;		
			}
		}
	}

	@Override
	public void back() {
		// Back returns to a new menu screen.
		game.setScreen(new MenuScreen(game));		
	}
	
	@Override
	public void present(float delta) {
		
		gl = this.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		bird.setViewportAndMatrices();
		
		// offsetY is how far the camera sits above its lowest position, y 6. Adding it to the bird
		// and ground keeps them at their menu screen positions while the map scrolls.
		offsetY = bird.position.y-6;		
		
		// Draw map
		gl.glEnable(GL10.GL_TEXTURE_2D);		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA,GL10.GL_ONE_MINUS_SRC_ALPHA);
		batch.beginBatch(Assets.sharedBatch);
		
		// The background is drawn at the camera centre at the full view size, so it always fills
		// the screen.
		if (GameStorage.vibrateEnabled)
		{
			batch.drawSprite(bird.position.x,bird.position.y,8, 12, Assets.birdTexture);
		}
		else
		{
			batch.drawSprite(bird.position.x,bird.position.y,8, 12, Assets.birdTextureAlt);
		}
		
		int obstacleCount2 = obstacles.size();		
		for (int i = 0; i < obstacleCount2; i++) {			
			currentObstacle = obstacles.get(i);
			
			// Draw a marker on level 11
			if (currentObstacle.number == 11)
			{				
				// The level 11 marker needs its own texture, so the shared batch is closed and
				// reopened around it, 0.5 above that tile.
				batch.endBatch();
				batch.beginBatch(Assets.markerTexture);
				batch.drawSprite(currentObstacle.position.x, currentObstacle.position.y+0.5f,2.2f, 2.0f, Assets.markerRegion);
				batch.endBatch();
				batch.beginBatch(Assets.sharedBatch);
			}
			
			// Blocks are drawn at shortHeight with no label. Kinds 1 to 3 use their own pipe
			// textures and any other kind uses pipeTexture4. The level number is then drawn
			// shifted left 0.15 for two digits and 0.3 for three, so it stays centred.
			if (currentObstacle.kind == 0)
			{
				batch.drawSprite(currentObstacle.position.x,currentObstacle.position.y,Obstacle.width,Obstacle.shortHeight, Assets.blockTexture);				
			}
			else
			{
				// Choose the color		
				if (currentObstacle.kind == 1)
					batch.drawSprite(currentObstacle.position.x,currentObstacle.position.y,Obstacle.width,Obstacle.height, Assets.pipeTexture1);
				else if (currentObstacle.kind == 2)
					batch.drawSprite(currentObstacle.position.x,currentObstacle.position.y,Obstacle.width,Obstacle.height, Assets.pipeTexture2);
				else if (currentObstacle.kind == 3)
					batch.drawSprite(currentObstacle.position.x,currentObstacle.position.y,Obstacle.width,Obstacle.height, Assets.pipeTexture3);
				else		
					batch.drawSprite(currentObstacle.position.x,currentObstacle.position.y,Obstacle.width,Obstacle.height, Assets.pipeTexture4);
				
				// Pipe level
				if (currentObstacle.number>99)					
					Assets.textRenderer.drawText(batch,Integer.toString(currentObstacle.number), currentObstacle.position.x-0.3f, currentObstacle.position.y+0.1f, 0.3f, 0.45f);
				else if (currentObstacle.number>9)					
					Assets.textRenderer.drawText(batch,Integer.toString(currentObstacle.number), currentObstacle.position.x-0.15f, currentObstacle.position.y+0.1f, 0.3f, 0.45f);
				else
					Assets.textRenderer.drawText(batch,Integer.toString(currentObstacle.number), currentObstacle.position.x, currentObstacle.position.y+0.1f, 0.3f, 0.45f);
			}
		}
		
		// Wings, bird and selfie match the menu drawing, each raised by offsetY.
		frame = Assets.wingAnim.getKeyFrame(this.timer.elapsed,0);		
		batch.drawSprite(mascot.position.x-0.7f, offsetY + mascot.position.y,0.7f, 0.7f, frame);		
		batch.drawSprite(mascot.position.x+0.7f, offsetY + mascot.position.y,-0.7f, 0.7f, frame);
		
		// Draw bird
		switch (mascot.facing) {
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
		facing = mascot.velocity.x < 0 ? 1 : -1;			
		batch.drawSprite(mascot.position.x, offsetY + mascot.position.y,facing,0.8f,frame);
		
		// Draw Selfie
		if (Assets.currentLevelPic!=null && MainActivity.sessionOpened==1) {
			// The selfie texture again forces a batch switch; sharedBatch reopens for the border
			// and ground.
			batch.endBatch();
			batch.beginBatch(Assets.currentLevelPic);
			facing = mascot.velocity.x < 0 ? 1 : -1;			
			batch.drawSprite(mascot.position.x, offsetY + mascot.position.y,facing,0.8f,Assets.currentLevelRegion);
			batch.endBatch();
			batch.beginBatch(Assets.sharedBatch);
			//Border
			batch.drawSprite(mascot.position.x, offsetY + mascot.position.y, 1.06f,0.86f, Assets.levelFrame);
		}		
		
		//Ground
		batch.drawSprite(4f, offsetY + 0.75f, 8, 1.5f, Assets.ground);
		batch.endBatch();				
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void onResume() {
		
	}
}
