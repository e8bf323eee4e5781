/*
 * Shows a pending-request dialog over the tilt-driven bird scene. The constructor starts a
 * FacebookScores fetch. update copies FacebookScores.status into state and handles taps on the two
 * dialog buttons. present draws the scene and also picks the next request to show. The fields
 * phase and currentEntry link the two: present sets phase to 1 and points currentEntry at the
 * first visible, non-duplicate request, and a button tap hides that entry and resets phase to 0 so
 * the next frame picks another.
 */
package com.bravevan.selfiebird;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.math.OverlapTester;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public final class GameScreen extends GLScreen {
	// List of touch events.
	private List<TouchEvent> touches;
	
	// GameScreen-Specific Variables
	private float baseY = 0.0f;
	/**
	 * Mirrors FacebookScores.status as 0 (loading), 1 (cannot connect) or 7 (requests ready); any
	 * other status leaves the previous value in place.
	 */
	private int state = 0;
	private Camera2D background = new Camera2D(glGraphics, 8f, 12f);
	private SpriteBatcher batch = new SpriteBatcher(glGraphics, 2000);
	private Vector2 touchPoint = new Vector2();
	/**
	 * These numbers line up with the left button art drawn centred at (2.25, 6) with size 1.5 by
	 * 0.8: 2.25 - 0.75 = 1.5 and 6 - 0.4 = 5.6.
	 */
	private Rectangle leftButton = new Rectangle(1.5f, 5.6f, 1.5f, 0.8f);
	/**
	 * Matches the right button art centred at (3.85, 6) in the same way: 3.85 - 0.75 = 3.1.
	 */
	private Rectangle rightButton = new Rectangle(3.1f, 5.6f, 1.5f, 0.8f);
	private Bird bird;
	private TimerSprite birdPosition;
	
	// Menu-Specific Variables
	private int index;
	/**
	 * Holds the touch count in update but is reused in present as the request count, so its value
	 * is only meaningful within one method call.
	 */
	private int touchCount;
	private TextureRegion texture;
	private TouchEvent touch;
	private GL10 gl;
	/**
	 * 0 while no request is on show, 1 once present has chosen currentEntry; button taps only act
	 * while it is non-zero.
	 */
	private int phase;
	private Button currentEntry;
	/**
	 * Number printed before the request label: list position plus one, minus the duplicates
	 * skipped so far.
	 */
	private int rank;
	private float facing;
	/**
	 * Running count of hidden duplicates; it is set to 0 only in the constructor, so later ranks
	 * keep subtracting earlier skips.
	 */
	private int skipCount;
	
	public GameScreen(Game game) {
		super(game);
		state = 0;
		// Game-Specific Initialization
		// Create the bird.
		bird = new Bird(5f, 1f);
		
		// Create instanced variables.
		birdPosition = new TimerSprite(0f, 0f);
		baseY = 0.0f;
		state = 0;
		
		// Menu-Specific Initialization
		phase = 0;
		rank = 1;
		skipCount = 0;
		
		// Start the retrieval of the requests list.
		FacebookScores.startFetch(glGame);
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
		// Calls land only while the bird is falling at or below height 0.5, so a rising bird is
		// left alone.
		if (bird.position.y <= 0.5f && bird.velocity.y < 0) bird.land();
		
		// Update the bird.
		bird.velocity.x = -accel / 10 * 22;
		// velocity.x was just set from the tilt with its sign inverted: an accel of 5 gives -5 /
		// 10 * 22 = -11.
		bird.update(deltaTime);
		
		// Menu-Specific State Switching
		if (FacebookScores.status == 7) state = 7;
		else if (FacebookScores.status == 1) state = 1;
		else if (FacebookScores.status == 0) state = 0;
		
		//Retrieve current touch states.
		touches = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		touchCount = touches.size();
				
		// Only released touches (type 1) count, and the first one inside either button returns, so
		// any later events from this frame are dropped.
		for (index = 0; index < touchCount; index++) {
			touch = touches.get(index);
			// Touch released.
			if (touch.type == 1) {
				touchPoint.set(touch.x, touch.y);
				background.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(leftButton, touchPoint)) {
					if (FacebookScores.status == 7) {
						if (phase != 0) {
							// The first character of actionName picks the action: '0' stores the
							// recipient and level text in FacebookScores and posts the send task
							// on the UI thread; anything else writes soundName and imageName
							// through GameStorage.
							if (currentEntry.actionName.charAt(0) == '0') {
								FacebookScores.recipientId = currentEntry.imageName;
								FacebookScores.levelText = currentEntry.soundName;
								glGame.runOnUiThread(FacebookScores.sendRequestsTask);
							} else
								GameStorage.writeFile(glGame.getFileIO(), currentEntry.soundName, currentEntry.imageName);
							// Hiding the entry and resetting phase makes the next present call
							// pick the following request.
							currentEntry.visible = false;
							phase = 0;
							Assets.playIfSoundOn(Assets.soundClick);
						}
					}
					return;
				}
				if (OverlapTester.pointInRectangle(rightButton, touchPoint)) {
					if (FacebookScores.status == 7) {
						// Entries whose actionName starts with '1' cannot be dismissed here; for
						// the others the right button hides the request without acting on it.
						if ((phase != 0) && (currentEntry.actionName.charAt(0) != '1')) {
							currentEntry.visible = false;
							phase = 0;
							Assets.playIfSoundOn(Assets.soundClick);
						}
					}
					return;
				}
			}
		}
	}
	
	@Override
	public void back() {
		// Flags the fetch as cancelled before leaving for MenuScreen, and restarts the music loop
		// if music is enabled.
		FacebookScores.cancelled = 1;
		game.setScreen(new MenuScreen(game));
		if (GameStorage.musicEnabled) Assets.musicLoop.play();
	}

	@Override
	public void present(float deltaTime) {
		// Clear the screen.
		gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		background.setViewportAndMatrices();
		// baseY is the bottom edge of the 12-unit-high view: the camera centre minus half the
		// height.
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

		// Render the continuous wing flapping animation on both sides.
		texture = Assets.wingAnim.getKeyFrame(birdPosition.elapsed, 0);
		// The right wing reuses the same frame with a negative width, which mirrors it.
		batch.drawSprite(bird.position.x - 0.7f, baseY + bird.position.y, 0.7f, 0.7f, texture);
		batch.drawSprite(bird.position.x + 0.7f, baseY + bird.position.y, -0.7f, 0.7f, texture);

		// Render the bird.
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
		facing = (bird.velocity.x < 0) ? 1 : -1;
		
		// Render the bird.
		batch.drawSprite(bird.position.x, baseY + bird.position.y, facing, 0.8f, texture);
		
		// The level picture has its own texture, so the shared batch is ended, the picture is
		// drawn in a separate batch, and the shared batch is restarted for the frame and the rest
		// of the scene.
		if (Assets.currentLevelPic != null && (MainActivity.sessionOpened == 1)) {
			batch.endBatch();
			batch.beginBatch(Assets.currentLevelPic);
			facing = (bird.velocity.x < 0) ? 1 : -1;
			batch.drawSprite(bird.position.x, bird.position.y, facing, 0.8f, Assets.currentLevelRegion);
			batch.endBatch();
			batch.beginBatch(Assets.sharedBatch);
			batch.drawSprite(bird.position.x, bird.position.y, 1.06f, 0.86f, Assets.levelFrame);
		}
		
		// Render the bottom menu bar.
		batch.drawSprite(4f, baseY + 0.75f, 8f, 1.5f, Assets.ground);
	
		switch (state) {
		case 0:
			Assets.textRenderer.drawText(batch, "Loading Requests...", 1.75f, 6f, 0.3f, 0.45f);
			break;
		case 1:
			Assets.textRenderer.drawText(batch, "Unable To Connect...", 1.0f, 6f, 0.3f, 0.45f);
			break;
		case 7:
			// Determine the number of entries we have to render.
			if (FacebookScores.friendRequests != null)
				touchCount = FacebookScores.friendRequests.size();
			else
				touchCount = 0;
			
			// Check if we have to remove entries.
			if (phase == 0) {
				// Finds the first visible request whose label and subtitle match no earlier entry,
				// whether that entry is hidden or not; matches are hidden and counted. Example:
				// with requests A, A, B, index 1 is a duplicate, skipCount becomes 1, and B at
				// index 2 gets rank 3 - 1 = 2.
				for (index = 0; index < touchCount; index++) {
					currentEntry = FacebookScores.friendRequests.get(index);
					if (currentEntry.visible) {
						Button entry = currentEntry;
						boolean duplicate = false;
						for (int j = 0; j < index; j++) {
							Button anotherEntry = FacebookScores.friendRequests.get(j);
							if (entry.label.contentEquals(anotherEntry.label) && entry.subtitle.contentEquals(anotherEntry.subtitle)) {
								duplicate = true;
								skipCount++;
								break;
							}
						}
					
						// If not a duplicate, break.
						if (!duplicate) {
							rank = (index + 1) - skipCount;
							phase = 1;
							break;
						} else
							currentEntry.visible = false;
					}
				}
			}
			
			if (phase == 1) {
				// Present the offer to the user.
				batch.drawSprite(4f, 7f, 7f, 4f, Assets.dialogPanel);
				batch.drawSprite(2.25f, 6f, 1.5f, 0.8f, Assets.leftButtonArt);
				// The right button art is drawn only for actions starting with '0'.
				if (currentEntry.actionName.charAt(0) == '0') {
					batch.drawSprite(3.85f, 6f, 1.5f, 0.8f, Assets.rightButtonArt);
				}
				Assets.textRenderer.drawText(batch, rank + ". " + currentEntry.label, 1.25f, 8.5f, 0.25f, 0.37f);
				Assets.textRenderer.drawText(batch, currentEntry.subtitle, 1.0f, 7.5f, 0.2f, 0.3f);
			} else {
				// Reached when the scan found no visible, distinct request, including when the
				// list is empty or null; the rest of this frame is still drawn.
				game.setScreen(new MenuScreen(game));
				if (GameStorage.musicEnabled) Assets.musicLoop.play();
			}
			break;
		}

		// We are done with the batch.
		batch.endBatch();
		 
		// Disable blending.
		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void dispose() {}
}
