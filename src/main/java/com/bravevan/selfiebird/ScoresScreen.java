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
import com.game.engine.framework.math.Vector2;

/**
 * Leaderboard screen. state values: 0 loading, 4 loading pictures, 3 rows shown, 1 and 2 unable to
 * connect, 5 needs permission, 6 synchronized.
 */
public final class ScoresScreen extends GLScreen {
	// List of touch events.
	private List<TouchEvent> touches;
	
	// Rows of loaded scores.
	private List<BirdPlayer> rows;
	
	// GameScreen-Specific Variables
	private float baseY = 0.0f;
	private int state = 0;
	private Camera2D background = new Camera2D(glGraphics, 8f, 12f);
	private SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);
	private Vector2 touchPoint = new Vector2();
	private Vector2 touchPoint2 = new Vector2();
	private Vector2 touchPoint3 = new Vector2();
	private Bird bird;
	private TimerSprite birdPosition;
	
	// Menu-Specific Variables
	private TouchEvent touch;
	private GL10 gl;
	private FacebookScores loader;
	private BirdPlayer row;
	private int index;
	private int touchCount;
	private TextureRegion texture;
	private float prevY;
	private float currY;
	private float height;
	private float direction;
	private float rowY;
	
	// Selects the screen to return to on back.
	public static int scoreMode = 0;
	// 1 when synchronizing scores.
	private int sourceMode;
	
	public ScoresScreen(Game game, int mode) {
		super(game);
		
		// Initialize variables.
		bird = new Bird(5f, 1f);
		birdPosition = new TimerSprite(0f, 0f);
		rows = new ArrayList<BirdPlayer>();
			
		// Set source mode.
		sourceMode = mode;
		
		// The loader gets the total score read from storage. finished is set to sourceMode before
		// the reset task is queued on the UI thread. update() then polls loader.state every frame.
		loader = new FacebookScores(MainActivity.activity, GameStorage.getTotalScore(Assets.fileHandle.getFileIO()));
		loader.finished = sourceMode;
		glGame.runOnUiThread(loader.resetTask);
		
		// Create instanced variables.
		height = 12f;
		baseY = 0.0f;
		state = 0;
	}
	
	private void drawBird() {
		texture = Assets.wingAnim.getKeyFrame(birdPosition.elapsed, 0);
		batch.drawSprite(bird.position.x - 0.7f, baseY + bird.position.y, 0.7f, 0.7f, texture);
		batch.drawSprite(bird.position.x + 0.7f, baseY + bird.position.y, -0.7f, 0.7f, texture);
	}

	@Override
	public void pause() {}
	
	@Override
	public void update(float deltaTime) {
		// Clamp deltaTime.
		if (deltaTime > 0.1f) deltaTime = 0.1f;
		
		// Update component times.
		birdPosition.advance(deltaTime);

		// Get accelerometer value and land the bird near the bottom.
		float accel = game.getInput().getAccelX();
		if (bird.position.y <= 0.5f && bird.velocity.y < 0) bird.land();
		
		// Update the bird.
		bird.velocity.x = -accel / 10 * 22;
		bird.update(deltaTime);
		
		// The scores were retrieved.
		if (loader.state == 7) {
			// In sync mode no rows are ever built. Any released touch opens FriendsScreen in mode
			// 2.
			if (sourceMode == 1) {
				state = 6;
				// Retrieve current touch states.
				touches = game.getInput().getTouchEvents();
				touchCount = touches.size();
						
				for (index = 0; index < touchCount; index++) {
					touch = touches.get(index);
					// Touch released.
					if (touch.type == 1) {
						Assets.playIfSoundOn(Assets.soundClick);
						game.setScreen(new FriendsScreen(game, 2));
					}
				}
				
				return;
			}
			
			// Determine new state based on current state.
			if ((state != 4) && (state != 3))
			{
				// The first frame with scores ready starts the picture load. Moving to state 4
				// keeps the load from being restarted.
				PictureLoader.start(loader, 0);
				state = 4;
			}
			else
			{
				// See if we should advance to the next state.
				if (PictureLoader.finished == 1)
				{
					// We have completed this state.
					PictureLoader.finished = 0;
					// Each row takes 2.5 units, plus 3 units of margin, with a minimum of one
					// 12-unit screen. 5 scores give 15.5; 3 scores give 10.5, raised to 12.
					height = loader.scoreCount * 2.5f;
					height += 3.0f;
					if (height < 12.0f)
						height = 12.0f;
					// The first row sits 2.5 below the top and each next row 2.5 lower. With
					// height 15.5 the rows sit at 13, 10.5, 8, 5.5 and 3.
					rowY = height - 2.5f;
					// The picture slots are cleared before each row loads its own picture.
					Assets.clearLevelSlots(0);
					for (index = 0; index < loader.scoreCount; index++)
					{
						Assets.loadLevelPic(loader.userIds[index], loader.userId);
						// The row whose id is loader.userId shows rank selfIndex + 1. Every other
						// row shows index + 1.
						if (loader.userIds[index].equals(loader.userId))
							row = new BirdPlayer(1.5f, rowY, loader.userNames[index], loader.userIds[index], index, loader.scoreValues[index], loader.selfIndex + 1);
						else
							row = new BirdPlayer(1.5f, rowY, loader.userNames[index], loader.userIds[index], index, loader.scoreValues[index], index + 1);
						rowY -= 2.5f;
						rows.add(row);
					}
					// The camera starts at the top: with a 12-unit view centred at height - 6, the
					// top edge is at height.
					background.position.y = height - 6.0f;
					state = 3;
				}
				
				// Retrieve current touch states.
				touches = game.getInput().getTouchEvents();
				// The key events returned here are not used by this screen.
				game.getInput().getKeyEvents();
				touchCount = touches.size();
				
				for (index = 0; index < touchCount; index++) {
					touch = touches.get(index);
					// Touch released.
					if (touch.type == 1) {
						touchPoint.set(touch.x, touch.y);
						background.touchToWorld(touchPoint);
					}
					// Touch pressed.
					if (touch.type == 0) {
						// A press records the start point. Each drag compares against it, because
						// prevY and touchPoint2 change only on a press.
						prevY = touch.y;
						touchPoint2.set(touch.x, touch.y);
						background.touchToWorld(touchPoint2);
					}
					// Touch dragged: scroll the rows.
					if (touch.type == 2) {
						currY = touch.y;
						touchPoint3.set(touch.x, touch.y);
						background.touchToWorld(touchPoint3);
						if ((currY - prevY) < 0) {
							// Both branches apply the same change, touchPoint2.y - touchPoint3.y.
							// The sign check only skips moves with no vertical change.
							background.position.y = background.position.y + (touchPoint2.y - touchPoint3.y);
						} else if ((currY - prevY) > 0) {
							background.position.y = background.position.y - (touchPoint3.y - touchPoint2.y);
						}
						// The camera is kept between 6 (bottom edge at 0) and height - 6 (top edge
						// at height). With height 12 both bounds are 6, so nothing scrolls.
						if (background.position.y > (height - 6.0f))
							background.position.y = (height - 6.0f);
						if (background.position.y < 6.0f) 
							background.position.y = 6.0f;
					}
				}
			}
		} else if (loader.state == 4) {
			// We could not retrieve the scores or pictures.
			state = 1;
		} else if (loader.state == 0)
			state = 0;
		else if (loader.state == 1) {
			state = 5;
			// Once publishing is permitted, the screen restarts itself in mode 0 to load again.
			if (MainActivity.publishPermitted == 1)
				game.setScreen(new ScoresScreen(game, 0));
		} else
			state = 2;
	}
	
	@Override
	public void back() {
		// Picture loading is stopped and the loader marked busy before leaving, on every path.
		PictureLoader.stopRequested = 1;
		loader.busy = 1;
		if (sourceMode == 1)
			game.setScreen(new FriendsScreen(game, 2));
		else {
			// scoreMode 1 returns to MenuScreen. Any other value returns to PlayScreen.
			if (scoreMode == 1)
				game.setScreen(new MenuScreen(game));
			else
				game.setScreen(new PlayScreen(game, 0));
		}
	}

	@Override
	public void present(float deltaTime) {
		// Clear the screen.
		gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		background.setViewportAndMatrices();
		baseY = background.position.y - 6.0f;
		
		// Set up proper OpenGL settings.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Render the background.
		batch.beginBatch(Assets.sharedBatch);
		if (GameStorage.vibrateEnabled)
			batch.drawSprite(background.position.x, background.position.y, 8f, 12f, Assets.birdTexture);
		else
			batch.drawSprite(background.position.x, background.position.y, 8f, 12f, Assets.birdTextureAlt);
		
		switch (state) {
		case 0:
		case 4:
			if (sourceMode == 1)
				Assets.textRenderer.drawText(batch, "Synchronizing...", 2f, baseY + 10f, 0.3f, 0.45f);
			else {
				if (state == 0)
					Assets.textRenderer.drawText(batch, "Loading Scores...", 2f, baseY + 6f, 0.3f, 0.45f);
				else if (state == 4)
					Assets.textRenderer.drawText(batch, "Loading Pics...", 2f, baseY + 6f, 0.3f, 0.45f);
			}
			break;
		case 1:
			Assets.textRenderer.drawText(batch, "Unable To Connect...", 1.0f, baseY + 6f, 0.3f, 0.45f);
			break;
		case 2:
			Assets.textRenderer.drawText(batch, "Unable To Connect...", 1.0f, baseY + 6f, 0.3f, 0.45f);
			break;
		case 5:
			Assets.textRenderer.drawText(batch, "Needs Permission", 1.0f, baseY + 10f, 0.3f, 0.45f);
			Assets.textRenderer.drawText(batch, "For Facebook Scores...", 1.0f, baseY + 9f, 0.3f, 0.45f);
			break;
		case 6:
			Assets.textRenderer.drawText(batch, "Synchronized", 2.4f, baseY + 10f, 0.3f, 0.45f);
			batch.drawSprite(4f, 2.6f, 2.4f, 0.8f, Assets.checkBadge);
			break;
		}

		// We are done with the batch.
		batch.endBatch();
		
		// Render the dim panel in synchronization mode.
		if (sourceMode == 1) {
			// The dim panel uses its own texture, so it gets its own batch after the status text.
			batch.beginBatch(Assets.dimTint);
			batch.drawSprite(4f, 6f, 7f, 5f, Assets.dimPanel);
			
			// We are done with the batch.
			batch.endBatch();
		}
		
		if (state == 3) {
			// Render the rows from the array.
			index = 0;
			touchCount = rows.size();
			for (index = 0; index < touchCount; index++) {
				row = rows.get(index);
				
				// Use the batch.
				batch.beginBatch(Assets.levelPics[row.colorIndex]);
				// Each row's picture comes from its own texture selected by colorIndex. The shared
				// batch is begun again for the frame and text.
				batch.drawSprite(row.position.x, 
						row.position.y,
						BirdPlayer.hitWidth, 
						BirdPlayer.hitHeight, 
						Assets.levelRegions[row.colorIndex]);
				batch.endBatch();
				batch.beginBatch(Assets.sharedBatch);
				
				// Render the frame.
				batch.drawSprite(row.position.x, 
						row.position.y,
						BirdPlayer.hitWidth + 0.12f, 
						BirdPlayer.hitWidth + 0.12f,
						Assets.peerFrame);
				
				// Write the text on the frame.
				Assets.textRenderer.drawText(batch, row.name, 
						row.position.x + BirdPlayer.hitWidth / 2.0f + 0.35f, 
						row.position.y + BirdPlayer.hitHeight / 2.0f - 0.25f, 0.2f, 0.3f);
				
				Assets.textRenderer.drawText(batch, "Level: " + row.playerId, 
						row.position.x + BirdPlayer.hitWidth / 2.0f + 0.35f, 
						row.position.y + BirdPlayer.hitHeight / 2.0f - (0.25f + 0.5f), 0.2f, 0.3f);
				
				Assets.textRenderer.drawText(batch, "Score: " + row.score, 
						row.position.x + BirdPlayer.hitWidth / 2.0f + 0.35f, 
						row.position.y + BirdPlayer.hitHeight / 2.0f - (0.25f + 0.5f) - 0.4f, 0.2f, 0.3f);
			
				Assets.textRenderer.drawText(batch, "Rank " + row.kind, 
						row.position.x + BirdPlayer.hitWidth / 2.0f + 0.35f, 
						row.position.y + BirdPlayer.hitHeight / 2.0f - (0.25f + 0.5f) - 1.0f, 0.3f, 0.45f);
				batch.endBatch();
			}
			
			// Render the continuous wing flapping animation.
			batch.beginBatch(Assets.sharedBatch);
			drawBird();
			batch.endBatch();
			
			// Render the current level picture on the bird.
			if (Assets.currentLevelPic != null) {
			batch.beginBatch(Assets.currentLevelPic);
			// Retrieve direction to flip.
			direction = (bird.velocity.x < 0) ? 1 : -1;
			// The bird is offset by baseY so it stays on screen while the rows scroll. direction
			// is 1 when moving left and -1 otherwise, passed as the width.
			batch.drawSprite(bird.position.x,
					baseY + bird.position.y, 
					direction, 
					0.8f, 
					Assets.currentLevelRegion);
			batch.endBatch();
			batch.beginBatch(Assets.sharedBatch);
			// Render the frame.
			batch.drawSprite(bird.position.x,
					baseY + bird.position.y, 
					direction * 1.06f, 
					0.86f, 
					Assets.levelFrame);
			batch.endBatch();
			}
		} else {
			// Render the bird.
			batch.beginBatch(Assets.sharedBatch);
			// Render the continuous wing flapping animation.
			drawBird();
	
			// Based off the bird's current facing, either choose the
			// left facing, right facing, or direct facing picture.
			switch (bird.facing) {
			case 0:
				texture = Assets.birdFramesA.getKeyFrame(bird.animTime, 0);
				break;
			case 1:
				texture = Assets.birdFramesB.getKeyFrame(bird.animTime, 0);
				break;
			default:
				texture = Assets.birdStill;
			}
			// Retrieve direction to flip.
			direction = (bird.velocity.x < 0) ? 1 : -1;
			// Render the bird.
			batch.drawSprite(bird.position.x, 
					baseY + bird.position.y, 
					direction, 
					0.8f, 
					texture);
			batch.endBatch();
		}
		// The bottom bar is drawn last, in its own batch, so it sits over the rows.
		batch.beginBatch(Assets.sharedBatch);
		
		// Render the bottom menu bar.
		batch.drawSprite(4f, baseY + 0.75f, 8f, 1.5f, Assets.ground);
	
		// We are done with the batch.
		batch.endBatch();
			
		// Disable blending.
		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void dispose() {}
}
