package com.bravevan.selfiebird;

import java.util.ArrayList;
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

/**
 * Loads friends' scores and pictures into the static entries list, then leaves. mode picks the
 * exit: 0 GameScene, 1 MainMenuScreen, 2 MenuScreen.
 */
public final class FriendsScreen extends GLScreen {
	// List of touch events.
	private List<TouchEvent> touches;
	
	// Static list for storing friend scores.
	public static List<BirdPlayer> entries = null;
	/**
	 * Cleared on every construction. It is set to loader.userId only after a successful load.
	 */
	public static String currentName = "";
	
	// GameScreen-Specific Variables
	private float baseY = 0.0f;
	private int state = 0;
	private Camera2D background;
	private SpriteBatcher batch;
	private Bird bird;
	private TimerSprite birdPosition;
	
	// Menu-Specific Variables
	private TouchEvent touch;
	private GL10 gl;
	private FacebookScores loader;
	private BirdPlayer row;
	private Rectangle bounds;
	private int mode;
	private int index;
	private int count;
	private TextureRegion texture;
	private float direction;
	private float timer;
	private Vector2 touchPoint;
	
	public FriendsScreen(Game game, int mode) {
		super(game);
		
		// Create instanced variables.
		baseY = 0.0f;
		state = 0;
		
		// Menu-Specific Initialization
		this.mode = mode;
		
		// Initialize variables.
		currentName = "";
		background = new Camera2D(glGraphics, 8f, 12f);
		batch = new SpriteBatcher(glGraphics, 2000);
		bird = new Bird(5f, 1f);
		birdPosition = new TimerSprite(0f, 0f);
		// Each new screen replaces entries with an empty list.
		entries = new ArrayList<BirdPlayer>();
		loader = new FacebookScores(MainActivity.activity, GameStorage.getTotalScore(Assets.fileHandle.getFileIO()));
		// The load runs on the UI thread. update() polls loader.state every frame.
		glGame.runOnUiThread(loader.loadTask);
		// Centre of this area: 2.25 + 3.5 / 2 = 4 and 2.55 + 0.9 / 2 = 3.0, the same centre and
		// size as the title plate drawn in present().
		bounds = new Rectangle(2.25f, 2.55f, 3.5f, 0.9f);
		timer = 0f;
		touchPoint = new Vector2();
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
		
		// Retrieve current touch states.
		touches = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		count = touches.size();
		
		for (index = 0; index < count; index++) {
			touch = touches.get(index);
			// Touch released.
			if (touch.type == 1) {
				touchPoint.set(touch.x, touch.y);
				background.touchToWorld(touchPoint);
				// Tapping the plate abandons loading, clears the picture slots and entries, and
				// leaves. The return skips this frame's state handling.
				if (OverlapTester.pointInRectangle(bounds, touchPoint)) {	
					Assets.playIfSoundOn(Assets.soundClick);
					PictureLoader.stopRequested = 1;
					loader.busy = 1;
					Assets.clearLevelSlots(0);
					entries.clear();
					// A mode other than 0, 1 or 2 stays on this screen.
					if (mode == 0)
						game.setScreen(new GameScene(game));
					else if (mode == 1)
						game.setScreen(new MainMenuScreen(game));
					else if (mode == 2)
						game.setScreen(new MenuScreen(game));
					return;
				}
			}
		}
		
		if (loader.state == 7) {
			// Determine new state based on current state.
			if ((state != 4) && (state != 3))
			{
				// mode is passed on to the picture loader.
				PictureLoader.start(loader, mode);
				state = 4;
			}

			// See if we should advance to the next state.
			else if (PictureLoader.finished == 1)
			{
				// We have completed this state.
				PictureLoader.finished = 0;
				Assets.clearLevelSlots(0);
				for (index = 0; index < loader.scoreCount; index++)
				{
					Assets.loadLevelPic(loader.userIds[index], loader.userId);
					// Rank is selfIndex + 1 for the loader.userId row and index + 1 for every
					// other row.
					if (loader.userIds[index].equals(loader.userId))
						row = new BirdPlayer(0f, 0f, loader.userNames[index], loader.userIds[index], index, loader.scoreValues[index], loader.selfIndex + 1);
					else
						row = new BirdPlayer(0f, 0f, loader.userNames[index], loader.userIds[index], index, loader.scoreValues[index], index + 1);
					entries.add(row);
				}
				// Set only after every row has been added.
				currentName = loader.userId;
				state = 3;
			}
		} else if (loader.state == 4) {
			// We could not retrieve the scores or pictures.
			state = 1;
		} else if (loader.state == 0)
			state = 0;
		else state = 2;
		
		// Leave the screen one second after loading has ended.
		if (state != 0 && state != 4) {
			// Any state but 0 and 4, including the failure states 1 and 2, leaves after one
			// second. With deltaTime clamped to 0.1, that takes at least 10 frames.
			timer += deltaTime;
			if (timer >= 1) {
				timer = 0;
				if (mode == 0)
					game.setScreen(new GameScene(game));
				else if (mode == 1)
					game.setScreen(new MainMenuScreen(game));
				else if (mode == 2)
					game.setScreen(new MenuScreen(game));
			}
		}
	}
	
	@Override
	public void back() {
		PictureLoader.stopRequested = 1;
		loader.busy = 1;
		// Back in mode 0 goes to PlayScreen, while the plate tap and the timer go to GameScene.
		// Any mode other than 0 or 1 goes to MenuScreen.
		if (mode == 0)
			game.setScreen(new PlayScreen(game, 0));
		else if (mode == 1)
			game.setScreen(new MainMenuScreen(game));
		else
			game.setScreen(new MenuScreen(game));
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
		
		// Render the continuous wing flapping animation on both sides.
		texture = Assets.wingAnim.getKeyFrame(birdPosition.elapsed, 0);
		batch.drawSprite(bird.position.x - 0.7f, baseY + bird.position.y, 0.7f, 0.7f, texture);
		batch.drawSprite(bird.position.x + 0.7f, baseY + bird.position.y, -0.7f, 0.7f, texture);

		// Render the bird.
		if (state != 3) {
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
			batch.drawSprite(bird.position.x, baseY + bird.position.y, direction, 0.8f, texture);
			
			// Render the level picture on top of the bird.
			if (Assets.currentLevelPic != null && (MainActivity.sessionOpened == 1)) {
				// The level picture uses its own texture, so the shared batch is ended and begun
				// again around it.
				batch.endBatch();
				batch.beginBatch(Assets.currentLevelPic);
				direction = (bird.velocity.x < 0) ? 1 : -1;
				batch.drawSprite(bird.position.x, 
						bird.position.y,
						direction, 
						0.8f, 
						Assets.currentLevelRegion);
				batch.endBatch();
				batch.beginBatch(Assets.sharedBatch);
				batch.drawSprite(bird.position.x, bird.position.y, 1.06f, 0.86f, Assets.levelFrame);
			}
		}
		
		// Render the bottom menu bar.
		batch.drawSprite(4f, baseY + 0.75f, 8f, 1.5f, Assets.ground);
	
		// States 1 and 2 show the same message.
		switch (state) {
		case 0:
		case 4:
			if (state == 0)
				Assets.textRenderer.drawText(batch, "Loading Friends...", 2f, baseY + 6f, 0.3f, 0.45f);
			else
				Assets.textRenderer.drawText(batch, "Loading Pics...", 2f, baseY + 6f, 0.3f, 0.45f);
			break;
		case 1:
			Assets.textRenderer.drawText(batch, "Unable To Connect...", 1.0f, baseY + 6f, 0.3f, 0.45f);
			break;
		case 2:
			Assets.textRenderer.drawText(batch, "Unable To Connect...", 1.0f, baseY + 6f, 0.3f, 0.45f);
			break;
		}

		// Render the panel for the plate.
		batch.drawSprite(4f, 3.0f, 3.5f, 0.9f, Assets.titlePlate);
		
		// We are done with the batch.
		batch.endBatch();
		
		// Once loaded, the bird is drawn only as the level picture with its frame, since the plain
		// bird was skipped above.
		if (state == 3) {
			// The friends are loaded.
			index = 0;
			if (Assets.currentLevelPic != null) {
			batch.beginBatch(Assets.currentLevelPic);
			direction = (bird.velocity.x < 0) ? 1 : -1;
			batch.drawSprite(bird.position.x, baseY + bird.position.y, direction, 0.8f, Assets.currentLevelRegion);
			batch.endBatch();
			}
			batch.beginBatch(Assets.sharedBatch);
			// Render the frame.
			batch.drawSprite(bird.position.x,
					baseY + bird.position.y, 
					direction * 1.06f, 
					0.86f, 
					Assets.levelFrame);
			// Mode 0 shows "Starting..."; modes 1 and 2 show "Finishing...".
			if (mode == 0)
				Assets.textRenderer.drawText(batch, "Starting...", 2f, baseY + 6f, 0.3f, 0.45f);
			else
				Assets.textRenderer.drawText(batch, "Finishing...", 2f, baseY + 6f, 0.3f, 0.45f);
			// We are done with the batch.
			batch.endBatch();
		}
		
		// Disable blending.
		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void dispose() {}
}
