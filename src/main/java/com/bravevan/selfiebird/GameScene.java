/*
 * Runs one level as a screen with an integer state machine: update() clamps the frame time, steps
 * the music, then dispatches on state, and present() draws the world and an overlay for the same
 * state. During play, touches and the accelerometer's X go to GameWorld, which reports back
 * through score, result and the SoundEvents callbacks. A non-zero result moves the scene to the
 * end, lose or win state. The static PlayScreen.score acts as a 1-based level number: it indexes
 * GameStorage.scores, picks tutorial images and the HUD layout, and is advanced after each
 * finished level. update() and present() each swallow any exception, so a failing frame is
 * silently dropped.
 */
package com.bravevan.selfiebird;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.impl.GLScreen;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

public final class GameScene extends GLScreen {
	/**
	 * Each second of update() lowers musicVolume by this much, so starting from 0.4 it passes
	 * below zero after about four seconds.
	 */
	private static final float MUSIC_FADE_RATE = 0.1F;
	private static final float MUSIC_VOLUME = 0.4F;
	/**
	 * RUNNING waits on the start screen for any touch, READY is active play, PAUSED and ESCAPE
	 * share the button handler, END rebuilds the world for the next level and falls back to
	 * RUNNING, and LOSE and WIN run the ending animation and share button.
	 */
	private static final int STATE_RUNNING = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_END = 3;
	private static final int STATE_LOSE = 4;
	private static final int STATE_ESCAPE = 5;
	private static final int STATE_WIN = 6;
	/**
	 * Scratch fields shared by the touch loops; cursor is also the running x position in drawHud,
	 * which works because drawHud is called only from present and never from inside a touch loop.
	 */
	private int count;
	private int counted;
	private int cursor;
	private int collided;
	/**
	 * Set in drawHud: icons are 20 units wide, and a count is drawn 22 units to the right of its
	 * icon.
	 */
	private int iconSize;
	private int iconGap;
	private int state;
	/**
	 * Stays 1 until the first ending frame, which then resets lives and requests the ad once per
	 * scene.
	 */
	private int needsInit;
	/**
	 * Starts at -1 so the first comparison differs and scoreText is rebuilt from the world's
	 * score, unless that score is itself -1.
	 */
	private int lastScore;
	/**
	 * X, in overlay units, of the last touch-down seen on the ending screen; a later touch-up more
	 * than 70 units to the right of it restarts the level.
	 */
	private float touchStartX;
	private float musicVolume;
	private String label;
	private String scoreText;
	/**
	 * Decides whether the ending shows the share banner and answers the share button; it is
	 * computed in the constructor and again after each END rebuild.
	 */
	private Boolean canShare;
	private GL10 gl;
	private SoundEvents handler;
	private Camera2D camera;
	private SpriteBatcher renderer;
	private GameWorld gameLogic;
	/**
	 * Renders gameLogic; its sprite field is the scrolling world camera that present moves after
	 * the bird and that updatePlaying uses to map touches into world coordinates.
	 */
	GameRenderer world;
	private Cloud scroller;
	/**
	 * Ball drawn only on the lose and win panels; its score field is the visibility flag, and
	 * updateEnding moves it.
	 */
	private PanelBounds ball;
	private Vector2 touchPoint;
	private List<TouchEvent> touchEvents;
	private TouchEvent touchEvent;
	private Rectangle pauseButton, resumeButton, menuButton, soundOnButton, soundOffButton, shareButton, restartButton;

	/**
	 * Points to the most recently constructed scene; each restart replaces it.
	 */
	public static GameScene instance;

	public GameScene(Game game) {
		super(game);
		instance = this;
		musicVolume = MUSIC_VOLUME;
		state = STATE_RUNNING;
		counted = 0;
		// Fixed 320 by 480 overlay camera; all button rectangles and HUD positions use these
		// units, whatever the world camera does.
		camera = new Camera2D(glGraphics, 320.0F, 480.0F);
		touchPoint = new Vector2();
		renderer = new SpriteBatcher(glGraphics, 2000);
		scroller = new Cloud(160.0F, 290.0F);
		ball = new PanelBounds(50.0F, 200.0F, 280.0F, 200.0F, 30.0F, 40.0F, 160.0F, 0.0F, 1);
		// Keeps the ball hidden until updateEnding sets this flag to 1.
		ball.score = 0;
		handler = new SoundEvents();
		gameLogic = new GameWorld(handler);
		world = new GameRenderer(glGraphics, renderer, gameLogic);
		// Button areas in overlay units; the paused menu tests resume and menu, while the escape
		// menu tests soundOff and soundOn.
		pauseButton = new Rectangle(256.0F, 416.0F, 64.0F, 64.0F);
		resumeButton = new Rectangle(64.0F, 240.0F, 192.0F, 36.0F);
		menuButton = new Rectangle(64.0F, 204.0F, 192.0F, 36.0F);
		soundOnButton = new Rectangle(80.0F, 204.0F, 80.0F, 36.0F);
		soundOffButton = new Rectangle(160.0F, 204.0F, 80.0F, 36.0F);
		shareButton = new Rectangle(80.0F, 152.84F, 160.0F, 36.0F);
		restartButton = new Rectangle(100.0F, 140.0F, 120.0F, 40.0F);
		lastScore = -1;
		scoreText = "0";
		// Sharing is offered only above level 10, when the current level equals
		// GameStorage.countLevels, and when the world's rivalCaption is empty. For example, level
		// 12 with a count of 12 and no caption enables it, but level 12 with a count of 13 does
		// not.
		if ((PlayScreen.score > 10.0F) && (GameStorage.countLevels(glGame.getFileIO()) == PlayScreen.score) && gameLogic.rivalCaption.contentEquals("")) {
			canShare = true;
		} else {
			canShare = false;
		}
		needsInit = 1;
	}

	/**
	 * Draws one, two or three life icons 20 units apart at height 440; with 2 lives and x 16 the
	 * icons sit at 16 and 36, and any other lives value draws none.
	 */
	private void drawLives(int x) {
		if (GameWorld.lives == 1) {
			renderer.drawSprite(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		} else if (GameWorld.lives == 2) {
			renderer.drawSprite(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.drawSprite(x + 20, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		} else if (GameWorld.lives == 3) {
			renderer.drawSprite(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.drawSprite(x + 20, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.drawSprite(x + 40, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		}
	}

	/**
	 * Each type-1 event is first mapped with the overlay camera to test the pause button, and a
	 * pause hit returns at once, which skips gameLogic.update for that frame. Otherwise the point
	 * is mapped again with the world camera, and the last such point and the collided flag reach
	 * gameLogic.update. With no type-1 event, collided stays 0 and touchPoint keeps its previous
	 * value.
	 */
	private void updatePlaying(float deltaTime) {
		touchEvents = game.getInput().getTouchEvents();
		count = touchEvents.size();
		collided = 0;

		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);

			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);
				collided = 1;
				if (OverlapTester.pointInRectangle(pauseButton, touchPoint)) {
					Assets.playIfSoundOn(Assets.soundClick);
					state = STATE_PAUSED;
					if (GameStorage.musicEnabled) {
						Assets.soundBird.pause();
					}
					if (GameStorage.soundEnabled) {
						Assets.switchSound.a();
						Assets.soundSlotA.a();
						Assets.soundSlotB.a();
					}
					return;
				}
				// Reloads the raw screen coordinates because the overlay mapping above overwrote
				// touchPoint.
				touchPoint.set(touchEvent.x, touchEvent.y);
				world.sprite.touchToWorld(touchPoint);
			}
		}
		gameLogic.update(deltaTime, game.getInput().getAccelX(), collided, touchPoint);

		// Rebuilds the score text only when the score changes; a score of 12 with a stored best of
		// 30 for this level reads "12 (30)", and a stored -1 leaves just "12".
		if ((gameLogic.score != lastScore)) {
			lastScore = gameLogic.score;
			scoreText = "" + lastScore;
			// Level n is stored at index n - 1, so level 1 reads scores[0].
			if (GameStorage.scores[(int) PlayScreen.score - 1] != -1) {
				scoreText = scoreText + " (" + GameStorage.scores[(int) PlayScreen.score - 1] + ")";
			}
		}

		// Result 1 saves the score for the current level, then leaves for the menu at level 100 or
		// otherwise advances the level; the END state builds the new world on the next update.
		if (gameLogic.result == 1) {
			state = STATE_END;
			GameStorage.saveScore(game.getFileIO(), (int) PlayScreen.score, lastScore);
			if (PlayScreen.score == 100.0F) {
				game.setScreen(new MenuScreen(game));
			} else {
				PlayScreen.score += 1.0F;
			}
		}

		// Results 2 and 3 switch to the ending states without saving the score.
		if (gameLogic.result == 2) {
			state = STATE_LOSE;
		}

		if (gameLogic.result == 3) {
			state = STATE_WIN;
		}
	}

	/**
	 * Handles taps in PAUSED and ESCAPE, testing restartButton first in both; a hit builds a fresh
	 * GameScene. In PAUSED, resume returns to READY with sounds resumed, and menu restarts the
	 * music and leaves the scene. In ESCAPE, soundOffButton takes the resume role and
	 * soundOnButton the leave role. Because each hit returns, only the first matching tap acts.
	 */
	private void handleButtons() {
		touchEvents = game.getInput().getTouchEvents();
		count = touchEvents.size();

		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);
			if (touchEvent.type == 1) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);
				if (OverlapTester.pointInRectangle(restartButton, touchPoint)) {
					Assets.playIfSoundOn(Assets.soundClick);
					game.setScreen(new GameScene(game));
					return;
				}

				if (state == STATE_PAUSED) {
					if (OverlapTester.pointInRectangle(resumeButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						state = STATE_READY;
						if (GameStorage.musicEnabled) {
							Assets.soundBird.play();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.b();
							Assets.soundSlotA.b();
							Assets.soundSlotB.b();
						}
						return;
					}

					// A tap left of x 40 and above y 280 calls gameLogic.generateLevels(100), and
					// the scene stays paused.
					if (touchPoint.x < 40.0F && touchPoint.y > 280.0F) {
						gameLogic.generateLevels(100);
						return;
					}

					if (OverlapTester.pointInRectangle(menuButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							Assets.soundBird.a(0.0F);
							Assets.soundBird.play();
							Assets.musicLoop.a(MUSIC_VOLUME);
							Assets.musicLoop.play();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.a();
							Assets.soundSlotA.a();
							Assets.soundSlotB.a();
						}

						// Goes to ScoresScreen only when sessionOpened is 1 and a network is
						// available; otherwise it goes to PlayScreen.
						if (MainActivity.sessionOpened == 1 && FacebookScores.isNetworkAvailable()) {
							ScoresScreen.scoreMode = 0;
							game.setScreen(new ScoresScreen(game, 0));
						} else {
							game.setScreen(new PlayScreen(game, 0));
						}
						return;
					}
				} else {

					if (OverlapTester.pointInRectangle(soundOffButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							Assets.soundBird.play();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.b();
							Assets.soundSlotA.b();
							Assets.soundSlotB.b();
						}
						state = STATE_READY;
						return;
					}

					if (OverlapTester.pointInRectangle(soundOnButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							Assets.soundBird.a(0.0F);
							Assets.soundBird.play();
							Assets.musicLoop.a(MUSIC_VOLUME);
							Assets.musicLoop.play();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.a();
							Assets.soundSlotA.a();
							Assets.soundSlotB.a();
						}

						if (MainActivity.sessionOpened == 1 && FacebookScores.isNetworkAvailable()) {
							ScoresScreen.scoreMode = 0;
							game.setScreen(new ScoresScreen(game, 0));
						} else {
							game.setScreen(new PlayScreen(game, 0));
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Runs every frame in LOSE and WIN: it steps the ball, does the one-time ending setup, then
	 * reads touches for swipe-to-restart and sharing. ball.velocityX is a hold timer counted down
	 * by deltaTime, and the ball moves only once that timer is no longer positive.
	 */
	private void updateEnding(float deltaTime) {
		ball.score = 1;
		ball.velocityX -= deltaTime;
		if (!(ball.velocityX > 0)) {
			// After a hold ends, the ball is placed on minY for x or on maxY for y when its
			// direction matches the check, and then it moves on.
			if (ball.hits == 1) {
				ball.hits = 0;
				if (ball.maxX > ball.minY && ball.velocity.x == -ball.scale) {
					ball.position.x = ball.minY;
				}
				if (ball.maxX < ball.minY && ball.velocity.x == ball.scale) {
					ball.position.x = ball.minY;
				}
				if (ball.limitY > ball.maxY && ball.velocity.y == -ball.rotation) {
					ball.position.y = ball.maxY;
				}
				if (ball.limitY < ball.maxY && ball.velocity.y == ball.rotation) {
					ball.position.y = ball.maxY;
				}
			}

			// Moves by velocity times time and keeps the hit box centred on the position. It then
			// clamps x to between minY + offsetX/2 and maxX - offsetX/2 and y to between limitY +
			// offsetX/2 and maxY - offsetX/2, and each clamp turns the velocity back inward at
			// scale or rotation. For example, with minY 50 and offsetX 30, an x of 60 becomes 65
			// and velocity.x becomes +scale.
			ball.position.add(ball.velocity.x * deltaTime, ball.velocity.y * deltaTime);
			ball.hitBox.lowerLeft.set(ball.position).sub(ball.offsetX / 2.0F, ball.offsetY / 2.0F);
			if (ball.position.x < ball.minY + (ball.offsetX / 2.0F)) {
				ball.position.x = ball.minY + ball.offsetX / 2.0F;
				ball.velocity.x = ball.scale;
			}
			if (ball.position.x > ball.maxX - (ball.offsetX / 2.0F)) {
				ball.position.x = ball.maxX - ball.offsetX / 2.0F;
				ball.velocity.x = -ball.scale;
			}
			if (ball.position.y < ball.limitY + (ball.offsetX / 2.0F)) {
				ball.position.y = ball.limitY + ball.offsetX / 2.0F;
				ball.velocity.y = ball.rotation;
			}
			if (ball.position.y > ball.maxY - (ball.offsetX / 2.0F)) {
				ball.position.y = ball.maxY - ball.offsetX / 2.0F;
				ball.velocity.y = -ball.rotation;
			}

			// In phase 1, moving in a matching direction starts a 0.5 second hold and sets hits,
			// so the ball advances in steps separated by pauses.
			if (ball.phase == 1) {
				if (ball.maxX > ball.minY && ball.velocity.x == -ball.scale) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.maxX < ball.minY && ball.velocity.x == ball.scale) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.limitY > ball.maxY && ball.velocity.y == -ball.rotation) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.limitY < ball.maxY && ball.velocity.y == ball.rotation) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
			}
			// velocityY adds up the time the ball has spent moving.
			ball.velocityY += deltaTime;
		}

		// Runs once per scene, on the first ending frame.
		if (needsInit == 1) {
			needsInit = 0;
			GameWorld.lives = 3;
			MainActivity.sceneView.showAdForState(0);
		}

		// Counts this scene once in MainActivity.pendingRequests, however many ending frames
		// follow.
		if (counted == 0) {
			counted = 1;
			MainActivity.pendingRequests++;
		}

		touchEvents = game.getInput().getTouchEvents();
		count = touchEvents.size();

		// only the first touch-down or touch-up event is handled
		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);
			if (touchEvent.type == 1 || touchEvent.type == 0) {
				touchPoint.set(touchEvent.x, touchEvent.y);
				camera.touchToWorld(touchPoint);

				// A touch-down returns without advancing the scroller for this frame.
				if (touchEvent.type == 0) {
					touchStartX = touchPoint.x;
					return;
				}
				// swipe to the right restarts the level
				if (touchEvent.type == 1 && (touchPoint.x - touchStartX) > 70.0F) {
					game.setScreen(new GameScene(game));
					return;
				}
				// The share button needs canShare. Without an open session only a toast shows;
				// otherwise the recipient is cleared, the level count is written as text and the
				// request task is posted to the UI thread.
				if (OverlapTester.pointInRectangle(shareButton, touchPoint) && canShare) {
					Assets.playIfSoundOn(Assets.soundClick);
					if (MainActivity.sessionOpened == 0) {
						FacebookScores.showToast("You need to login to Facebook first");
						return;
					}
					FacebookScores.recipientId = "";
					FacebookScores.levelText = String.format("%d", GameStorage.countLevels(glGame.getFileIO()));
					glGame.runOnUiThread(FacebookScores.sendRequestsTask);
				}
				// A touch-up that neither restarts nor returns ends the loop, so later events in
				// the list are ignored.
				break;
			}
		}
		// Holds the scroller at height 220 on the ending screen, instead of the 290 used in
		// RUNNING.
		scroller.position.y = 220.0F;
		scroller.advance(deltaTime);
	}

	/**
	 * Lays out the goal HUD left to right on the row at y 465, with cursor as the x position and
	 * lives drawn first at x 16. The first group advances by 16 units per label character plus
	 * iconGap plus 10, so a coinCount of 25 not yet at its goal moves cursor from 16 to 80. Each
	 * further group appears only when its levelMasks entry for levelIndex is 1, and it advances a
	 * fixed 48.
	 */
	private void drawHud() {
		cursor = 16;
		iconSize = 20;
		iconGap = iconSize + 2;
		drawLives(cursor);
		label = "" + gameLogic.coinCount;
		renderer.drawSprite(cursor, 465.0F, iconSize, iconSize, Assets.slimeAnim.getKeyFrame(0.0F, 0));

		if (gameLogic.coinCount >= gameLogic.coinGoals[gameLogic.levelGroup]) {
			renderer.drawSprite(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			// Setting label to "1" makes a reached goal's tick take one character's width in the
			// advance below.
			label = "1";
		} else {
			Assets.textRenderer.drawText(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
		}
		cursor += (label.length() << 4) + iconGap;

		cursor += 10;
		if (gameLogic.levelMasks[gameLogic.levelIndex][0] == 1) {
			label = "" + gameLogic.monsterCount;
			renderer.drawSprite(cursor, 465.0F, iconSize, iconSize, Assets.thornCloud);
			if (gameLogic.monsterCount >= gameLogic.giftGoals[gameLogic.levelGroup]) {
				renderer.drawSprite(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.drawText(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.levelMasks[gameLogic.levelIndex][1] == 1) {
			label = "" + gameLogic.birdCount;
			renderer.drawSprite(cursor, 465.0F, iconSize, iconSize, Assets.coinAnim.getKeyFrame(0.0F, 0));
			if (gameLogic.birdCount >= gameLogic.birdGoals[gameLogic.levelGroup]) {
				renderer.drawSprite(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.drawText(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.levelMasks[gameLogic.levelIndex][2] == 1) {
			label = "" + gameLogic.pearlCount;
			renderer.drawSprite(cursor, 465.0F, iconSize, iconSize, Assets.rocketAnim.getKeyFrame(0.0F, 0));
			if (gameLogic.pearlCount >= gameLogic.pearlGoals[gameLogic.levelGroup]) {
				renderer.drawSprite(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.drawText(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.levelMasks[gameLogic.levelIndex][3] == 1) {
			label = "" + gameLogic.rocketCount;
			renderer.drawSprite(cursor, 465.0F, iconSize, iconSize, Assets.bonus);
			if (gameLogic.rocketCount >= gameLogic.rocketGoals[gameLogic.levelGroup]) {
				renderer.drawSprite(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.drawText(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
	}

	@Override
	public final void pause() {
		// Only READY pauses; other states stay as they are, and no sounds are touched here.
		if (state == STATE_READY) {
			state = STATE_PAUSED;
		}

	}

	@Override
	public final void update(float deltaTime) {
		try {
			// Caps a frame at 0.1 seconds, so a 0.5 second stall advances the world as if only 0.1
			// seconds had passed.
			if (deltaTime > 0.1F) {
				deltaTime = 0.1F;
			}

			// fade the music in
			if (GameStorage.musicEnabled) {
				// musicLoop receives the falling musicVolume. Once it goes below zero, the next
				// frame passes 0.4 to soundBird, zeroes musicVolume and passes 0 to musicLoop.
				// Because the decrement follows, this repeats on every later frame.
				if (musicVolume != 0.0F) {
					if (musicVolume < 0.0F) {
						Assets.soundBird.a(MUSIC_VOLUME);
						musicVolume = 0.0F;
					}

					Assets.musicLoop.a(musicVolume);
					musicVolume -= MUSIC_FADE_RATE * deltaTime;
				}
			}

			switch (state) {
				case STATE_RUNNING:
					scroller.advance(deltaTime);
					if (gameLogic.score != lastScore) {
						lastScore = gameLogic.score;
						scoreText = "" + lastScore;
						if (GameStorage.scores[(int) PlayScreen.score - 1] != -1) {
							scoreText = scoreText + " (" + GameStorage.scores[(int) PlayScreen.score - 1] + ")";
						}
					}
					// A touch event of any type leaves the start screen for READY.
					if (game.getInput().getTouchEvents().size() > 0) {
						state = STATE_READY;
					}
					scroller.position.y = 290.0F;
					break;
				case STATE_READY:
					updatePlaying(deltaTime);
					break;
				case STATE_PAUSED:
				case STATE_ESCAPE:
					handleButtons();
					break;
				case STATE_END:
					// Builds a new world and renderer for the level that updatePlaying already
					// advanced, recomputes canShare for it, and returns to the start screen.
					gameLogic = new GameWorld(handler);
					world = new GameRenderer(glGraphics, renderer, gameLogic);
					canShare = (PlayScreen.score > 10.0F) && (GameStorage.countLevels(glGame.getFileIO()) == PlayScreen.score) && gameLogic.rivalCaption.contentEquals("");
					state = STATE_RUNNING;
					break;
				case STATE_LOSE:
				case STATE_WIN:
					updateEnding(deltaTime);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void back() {
		// Back enters ESCAPE from every state, including READY and the ending states, after
		// pausing soundBird when music is on.
		Assets.playIfSoundOn(Assets.soundClick);
		if (GameStorage.musicEnabled) {
			Assets.soundBird.pause();
		}

		if (GameStorage.soundEnabled) {
			Assets.switchSound.a();
			Assets.soundSlotA.a();
			Assets.soundSlotB.a();
		}

		state = STATE_ESCAPE;
	}

	@Override
	public final void present(float deltaTime) {
		try {
			gl = glGraphics.getGL();
			// 16384 is GL_COLOR_BUFFER_BIT and 3553 is GL_TEXTURE_2D, so the frame is cleared and
			// texturing is enabled before both drawing passes.
			gl.glClear(16384);
			gl.glEnable(3553);

			// the camera follows the bird upwards, and downwards too once its state is 1
			GameRenderer worldRenderer = world;
			if (worldRenderer.world.bird.position.y > worldRenderer.sprite.position.y) {
				worldRenderer.sprite.position.y = worldRenderer.world.bird.position.y;
			} else if (worldRenderer.world.bird.state == 1) {
				worldRenderer.sprite.position.y = worldRenderer.world.bird.position.y;
			}

			// The world is drawn through its own camera first; switching to the overlay camera
			// afterwards keeps the HUD and panels fixed on screen.
			worldRenderer.sprite.setViewportAndMatrices();
			worldRenderer.draw();

			camera.setViewportAndMatrices();

			// Enables blending of source alpha over one minus source alpha (GL constants 3042, 770
			// and 771) for the overlay batch.
			gl.glEnable(3042);
			gl.glBlendFunc(770, 771);
			renderer.beginBatch(Assets.sharedBatch);
			switch (state) {
				case STATE_RUNNING:
					// Levels 1, 2, 3, 6, 7 and 8 show a start image and a hand icon. Each block
					// closes the current batch, draws them from Assets.sharedFont, and reopens a
					// batch on Assets.sharedBatch for the draws that follow.
					if (PlayScreen.score == 1) {
						Assets.textRenderer.drawText(renderer, ".", 0, 0, 2, 2);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage1);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					if (PlayScreen.score == 2) {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage2);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					if (PlayScreen.score == 3) {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage3);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					if (PlayScreen.score == 6) {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage6);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					if (PlayScreen.score == 7) {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 0, 0, 2, 2);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage7);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					if (PlayScreen.score == 8) {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedFont);
						renderer.drawSprite(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage8);
						renderer.drawSprite(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.endBatch();
						renderer.beginBatch(Assets.sharedBatch);
					}
					// Up to level 10 only the score text and lives show; later levels show the
					// goal HUD and print the score lower, at y 420, unless it is still "0".
					if (PlayScreen.score <= 10) {
						Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						Assets.textRenderer.drawText(renderer, "Tap To Start", 170.0F, 76.0F, 8.0F, 12.0F);
						drawHud();

						if (!scoreText.equals("0")) {
							Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						}
					}
					break;
				case STATE_READY:
					// Pause icon in the top-right corner, where pauseButton sits.
					renderer.drawSprite(296.0F, 458.0F, 48.0F, 44.0F, Assets.pauseIcon);

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
					}

					break;
				case STATE_PAUSED:
				case STATE_ESCAPE:
					// PAUSED and ESCAPE differ only in the panel image; both also draw menuPanel
					// at 160, 160.
					if (state == STATE_PAUSED) {
						renderer.drawSprite(160.0F, 240.0F, 240.0F, 80.0F, Assets.pausePanelA);
					} else {
						renderer.drawSprite(160.0F, 240.0F, 240.0F, 80.0F, Assets.pausePanelB);
					}

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
						if (!scoreText.equals("0")) {
							Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						}
					}
					renderer.drawSprite(160.0F, 160.0F, 120.0F, 40.0F, Assets.menuPanel);
					break;
				// END is shown only for the frame between the level's last update and the rebuild,
				// so this branch draws just a blank string.
				case STATE_END:
					Assets.textRenderer.drawText(renderer, " ", 16.0F, 300.0F, 15.0F, 15.0F);
					break;
				case STATE_LOSE:
				case STATE_WIN:
					// With sharing on, the panel sits 30 units higher and the ball 40 units higher
					// than without, leaving room for shareBanner at y 170 on levels above 10.
					if (canShare) {
						if (state == STATE_LOSE) {
							renderer.drawSprite(160.0F, 270.0F, 240.0F, 80.0F, Assets.endPanelA);
						} else {
							renderer.drawSprite(160.0F, 270.0F, 240.0F, 80.0F, Assets.endPanelB);
						}

						if (ball.score == 1) {
							renderer.drawSprite(ball.position.x, ball.position.y + 40, ball.offsetX, ball.offsetY, Assets.ballImage);
						}
					} else {
						if (state == STATE_LOSE) {
							renderer.drawSprite(160.0F, 240.0F, 240.0F, 80.0F, Assets.endPanelA);
						} else {
							renderer.drawSprite(160.0F, 240.0F, 240.0F, 80.0F, Assets.endPanelB);
						}

						if (ball.score == 1) {
							renderer.drawSprite(ball.position.x, ball.position.y, ball.offsetX, ball.offsetY, Assets.ballImage);
						}
					}

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
						Assets.textRenderer.drawText(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						if (canShare) {
							renderer.drawSprite(160.0F, 170.0F, 160.0F, 34.32F, Assets.shareBanner);
						}
					}

			}

			renderer.endBatch();
			gl.glDisable(3042);
		} catch (Exception ignored) {
		}

	}

	@Override
	public final void dispose() {
		// Calls c() on the three sounds that the pause button and back() call a() on, only when
		// sound is enabled.
		if (GameStorage.soundEnabled) {
			Assets.switchSound.c();
			Assets.soundSlotA.c();
			Assets.soundSlotB.c();
		}

	}

	/**
	 * Sound callbacks handed to GameWorld; each one plays a single asset through
	 * Assets.playIfSoundOn.
	 */
	class SoundEvents {
		public void onLaunch() {
			Assets.playIfSoundOn(Assets.tapSound);
		}
		/**
		 * Slot 0 plays soundSlotA; every other value, negatives included, plays soundSlotB.
		 */
		public void onMoverHit(int slot) {
			if (slot == 0) {
				Assets.playIfSoundOn(Assets.soundSlotA);
			} else {
				Assets.playIfSoundOn(Assets.soundSlotB);
			}
		}

		public void onCollect() {
			Assets.playIfSoundOn(Assets.blipSound);
		}

		public void onMonster() {
			Assets.playIfSoundOn(Assets.coinSound);
		}

		public void onLand() {
			Assets.playIfSoundOn(Assets.jumpSound);
		}

		public void onShot() {
			Assets.playIfSoundOn(Assets.crashSound);
		}

		public void onBounce() {
			Assets.playIfSoundOn(Assets.landSound);
		}

		public void onRocket() {
			Assets.playIfSoundOn(Assets.bonusSound);
		}

		public void onCheckpoint() {
			Assets.playIfSoundOn(Assets.powerUpSound);
		}

		public void onIcon() {
			Assets.playIfSoundOn(Assets.switchSound);
		}

		public void onMonsterSpawn() {
			Assets.playIfSoundOn(Assets.alarmSound);
		}

		public void onMonsterHit() {
			Assets.playIfSoundOn(Assets.chimeSound);
		}

		public void onHit() {
			Assets.playIfSoundOn(Assets.whooshSound);
		}

		public void onHurt() {
			Assets.playIfSoundOn(Assets.buzzSound);
		}

		public void onLose() {
			Assets.playIfSoundOn(Assets.fanfareSound);
		}

		public void onFeed() {
			Assets.playIfSoundOn(Assets.dropSound);
		}
	}
}
