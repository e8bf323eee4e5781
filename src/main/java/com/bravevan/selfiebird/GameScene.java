package com.bravevan.selfiebird;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class GameScene extends com.a.a.a.b.i {
	private static final float MUSIC_FADE_RATE = 0.1F;
	private static final float MUSIC_VOLUME = 0.4F;
	private static final int STATE_RUNNING = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_END = 3;
	private static final int STATE_LOSE = 4;
	private static final int STATE_ESCAPE = 5;
	private static final int STATE_WIN = 6;
	private int count;
	private int counted;
	private int cursor;
	private int collided;
	private int iconSize;
	private int iconGap;
	private int state;
	private int needsInit;
	private int lastScore;
	private float touchStartX;
	private float musicVolume;
	private String label;
	private String scoreText;
	private Boolean canShare;
	private GL10 gl;
	private SoundEvents handler;
	private com.a.a.a.a.b_2 camera;
	private com.a.a.a.a.d renderer;
	private GameWorld gameLogic;
	GameRenderer world;
	private Cloud scroller;
	private PanelBounds ball;
	private com.a.a.a.c.b_2 touchPoint;
	private List<com.a.a.a.f.b_2> touchEvents;
	private com.a.a.a.f.b_2 touchEvent;
	private com.a.a.a.c.a_2 pauseButton, resumeButton, menuButton, soundOnButton, soundOffButton, shareButton, restartButton;

	/**
	 * Holds the most recently constructed scene; a restart replaces it.
	 */
	public static GameScene instance;

	public GameScene(com.a.a.a.d game) {
		super(game);
		instance = this;
		musicVolume = MUSIC_VOLUME;
		state = 0;
		counted = 0;
		// Buttons and HUD positions below use the 320 by 480 space given to camera.
		camera = new com.a.a.a.a.b_2(b, 320.0F, 480.0F);
		touchPoint = new com.a.a.a.c.b_2();
		renderer = new com.a.a.a.a.d(b, 2000);
		scroller = new Cloud(160.0F, 290.0F);
		ball = new PanelBounds(50.0F, 200.0F, 280.0F, 200.0F, 30.0F, 40.0F, 160.0F, 0.0F, 1);
		ball.score = 0;
		handler = new SoundEvents();
		gameLogic = new GameWorld(handler);
		world = new GameRenderer(b, renderer, gameLogic);
		pauseButton = new com.a.a.a.c.a_2(256.0F, 416.0F, 64.0F, 64.0F);
		resumeButton = new com.a.a.a.c.a_2(64.0F, 240.0F, 192.0F, 36.0F);
		menuButton = new com.a.a.a.c.a_2(64.0F, 204.0F, 192.0F, 36.0F);
		soundOnButton = new com.a.a.a.c.a_2(80.0F, 204.0F, 80.0F, 36.0F);
		soundOffButton = new com.a.a.a.c.a_2(160.0F, 204.0F, 80.0F, 36.0F);
		shareButton = new com.a.a.a.c.a_2(80.0F, 152.84F, 160.0F, 36.0F);
		restartButton = new com.a.a.a.c.a_2(100.0F, 140.0F, 120.0F, 40.0F);
		lastScore = -1;
		scoreText = "0";
		// Sharing is offered only above level 10, only on the level countLevels reports, and only
		// when playerName is empty.
		if ((PlayScreen.score > 10.0F) && (GameStorage.countLevels(c.b()) == PlayScreen.score) && gameLogic.playerName.contentEquals("")) {
			canShare = true;
		} else {
			canShare = false;
		}
		needsInit = 1;
	}

	/**
	 * Draws one icon per point of ammo, 20 px apart; ammo 3 at x = 16 gives 16, 36, 56. Values
	 * outside 1 to 3 draw nothing.
	 */
	private void drawLives(int x) {
		if (GameWorld.ammo == 1) {
			renderer.a(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		} else if (GameWorld.ammo == 2) {
			renderer.a(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.a(x + 20, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		} else if (GameWorld.ammo == 3) {
			renderer.a(x, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.a(x + 20, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
			renderer.a(x + 40, 440.0F, 15.0F, 15.0F, Assets.lifeIcon);
		}
	}

	private void updatePlaying(float deltaTime) {
		touchEvents = a.a().c();
		count = touchEvents.size();
		collided = 0;

		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);

			if (touchEvent.a == 1) {
				touchPoint.a(touchEvent.b, touchEvent.c);
				camera.a(touchPoint);
				collided = 1;
				if (android.support.v4.b.c_2.a(pauseButton, touchPoint)) {
					Assets.playIfSoundOn(Assets.soundClick);
					state = 2;
					if (GameStorage.musicEnabled) {
						Assets.soundBird.c();
					}
					if (GameStorage.soundEnabled) {
						Assets.switchSound.a();
						Assets.soundSlotA.a();
						Assets.soundSlotB.a();
					}
					// Pausing returns before gameLogic.update, so the world does not advance in
					// that frame.
					return;
				}
				// The same touch is mapped again through world.camera, so gameLogic receives world
				// coordinates rather than HUD coordinates. With several touch-downs, only the last
				// one's point reaches update. With none, touchPoint keeps its old value and
				// collided stays 0.
				touchPoint.a(touchEvent.b, touchEvent.c);
				world.camera.a(touchPoint);
			}
		}
		gameLogic.update(deltaTime, a.a().a(), collided, touchPoint);

		if ((gameLogic.score != lastScore)) {
			lastScore = gameLogic.score;
			scoreText = "" + lastScore;
			// The index is the level number minus one, so level 1 reads scores[0].
			// PlayScreen.score must be at least 1 and within the array. A stored -1 means there is
			// no earlier score to show in parentheses.
			if (GameStorage.scores[(int) PlayScreen.score - 1] != -1) {
				scoreText = scoreText + " (" + GameStorage.scores[(int) PlayScreen.score - 1] + ")";
			}
		}

		// Outcome 1 saves the score and moves to the next level; at level 100 it leaves for
		// MenuScreen instead. STATE_END then rebuilds the world on the next update.
		if (gameLogic.outcome == 1) {
			state = 3;
			GameStorage.saveScore(a.b(), (int) PlayScreen.score, lastScore);
			if (PlayScreen.score == 100.0F) {
				a.a(new MenuScreen(a));
			} else {
				PlayScreen.score += 1.0F;
			}
		}

		// Outcomes 2 and 3 both reach updateEnding; only the panel drawn differs.
		if (gameLogic.outcome == 2) {
			state = 4;
		}

		if (gameLogic.outcome == 3) {
			state = 6;
		}
	}

	private void handleButtons() {
		touchEvents = a.a().c();
		count = touchEvents.size();

		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);
			if (touchEvent.a == 1) {
				touchPoint.a(touchEvent.b, touchEvent.c);
				camera.a(touchPoint);
				// Restart is tested before any state-specific button, so it works in both
				// STATE_PAUSED and STATE_ESCAPE.
				if (android.support.v4.b.c_2.a(restartButton, touchPoint)) {
					Assets.playIfSoundOn(Assets.soundClick);
					a.a(new GameScene(a));
					return;
				}

				if (state == 2) {
					if (android.support.v4.b.c_2.a(resumeButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						state = 1;
						if (GameStorage.musicEnabled) {
							Assets.soundBird.a();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.b();
							Assets.soundSlotA.b();
							Assets.soundSlotB.b();
						}
						return;
					}

					// A touch with touchPoint.a < 40 and touchPoint.b > 280 calls
					// gameLogic.finish(100) without changing state here.
					if (touchPoint.a < 40.0F && touchPoint.b > 280.0F) {
						gameLogic.finish(100);
						return;
					}

					if (android.support.v4.b.c_2.a(menuButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							// soundBird is muted and musicLoop restarts at MUSIC_VOLUME before the
							// screen changes.
							Assets.soundBird.a(0.0F);
							Assets.soundBird.a();
							Assets.musicLoop.a(MUSIC_VOLUME);
							Assets.musicLoop.a();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.a();
							Assets.soundSlotA.a();
							Assets.soundSlotB.a();
						}

						// The scores screen is chosen only when a session is open and
						// FacebookScores reports ready; otherwise the scene goes to PlayScreen.
						if (MainActivity.sessionOpened == 1 && FacebookScores.isReady()) {
							ScoresScreen.scoreMode = 0;
							a.a(new ScoresScreen(a, 0));
						} else {
							a.a(new PlayScreen(a, 0));
						}
						return;
					}
				} else {

					// In STATE_ESCAPE, soundOffButton resumes play the way resumeButton does, and
					// soundOnButton leaves the way menuButton does.
					if (android.support.v4.b.c_2.a(soundOffButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							Assets.soundBird.a();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.b();
							Assets.soundSlotA.b();
							Assets.soundSlotB.b();
						}
						state = 1;
						return;
					}

					if (android.support.v4.b.c_2.a(soundOnButton, touchPoint)) {
						Assets.playIfSoundOn(Assets.soundClick);
						if (GameStorage.musicEnabled) {
							Assets.soundBird.a(0.0F);
							Assets.soundBird.a();
							Assets.musicLoop.a(MUSIC_VOLUME);
							Assets.musicLoop.a();
						}
						if (GameStorage.soundEnabled) {
							Assets.switchSound.a();
							Assets.soundSlotA.a();
							Assets.soundSlotB.a();
						}

						if (MainActivity.sessionOpened == 1 && FacebookScores.isReady()) {
							ScoresScreen.scoreMode = 0;
							a.a(new ScoresScreen(a, 0));
						} else {
							a.a(new PlayScreen(a, 0));
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * ball.velocityX works as a countdown here: the ball moves only once it has reached 0 or
	 * below. The ball bounces inside a box, its center kept offsetX/2 from each edge, with the
	 * speed component flipped on contact.
	 */
	private void updateEnding(float deltaTime) {
		ball.score = 1;
		ball.velocityX -= deltaTime;
		if (!(ball.velocityX > 0)) {
			// After a 0.5 s hold, the coordinate is snapped to minY or maxY when the matching
			// direction test holds.
			if (ball.hits == 1) {
				ball.hits = 0;
				if (ball.maxX > ball.minY && ball.velocity.a == -ball.scale) {
					ball.position.a = ball.minY;
				}
				if (ball.maxX < ball.minY && ball.velocity.a == ball.scale) {
					ball.position.a = ball.minY;
				}
				if (ball.limitY > ball.maxY && ball.velocity.b == -ball.rotation) {
					ball.position.b = ball.maxY;
				}
				if (ball.limitY < ball.maxY && ball.velocity.b == ball.rotation) {
					ball.position.b = ball.maxY;
				}
			}

			ball.position.b(ball.velocity.a * deltaTime, ball.velocity.b * deltaTime);
			ball.bounds.a.a(ball.position).c(ball.offsetX / 2.0F, ball.offsetY / 2.0F);
			if (ball.position.a < ball.minY + (ball.offsetX / 2.0F)) {
				ball.position.a = ball.minY + ball.offsetX / 2.0F;
				ball.velocity.a = ball.scale;
			}
			if (ball.position.a > ball.maxX - (ball.offsetX / 2.0F)) {
				ball.position.a = ball.maxX - ball.offsetX / 2.0F;
				ball.velocity.a = -ball.scale;
			}
			if (ball.position.b < ball.limitY + (ball.offsetX / 2.0F)) {
				ball.position.b = ball.limitY + ball.offsetX / 2.0F;
				ball.velocity.b = ball.rotation;
			}
			if (ball.position.b > ball.maxY - (ball.offsetX / 2.0F)) {
				ball.position.b = ball.maxY - ball.offsetX / 2.0F;
				ball.velocity.b = -ball.rotation;
			}

			// With phase 1, reaching one of those direction tests starts a 0.5 s hold and sets
			// hits, so the snap above runs when the hold ends.
			if (ball.phase == 1) {
				if (ball.maxX > ball.minY && ball.velocity.a == -ball.scale) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.maxX < ball.minY && ball.velocity.a == ball.scale) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.limitY > ball.maxY && ball.velocity.b == -ball.rotation) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
				if (ball.limitY < ball.maxY && ball.velocity.b == ball.rotation) {
					ball.velocityX = 0.5F;
					ball.hits = 1;
				}
			}
			ball.velocityY += deltaTime;
		}

		// Runs once per scene: it refills ammo to 3 and calls sceneView.a(0).
		if (needsInit == 1) {
			needsInit = 0;
			GameWorld.ammo = 3;
			MainActivity.sceneView.a(0);
		}

		// pendingRequests rises by exactly one per ending scene, however many frames the ending
		// lasts.
		if (counted == 0) {
			counted = 1;
			MainActivity.pendingRequests++;
		}

		touchEvents = a.a().c();
		count = touchEvents.size();

		// only the first touch-down or touch-up event is handled
		for (cursor = 0; cursor < count; ++cursor) {
			touchEvent = touchEvents.get(cursor);
			if (touchEvent.a == 1 || touchEvent.a == 0) {
				touchPoint.a(touchEvent.b, touchEvent.c);
				camera.a(touchPoint);

				if (touchEvent.a == 0) {
					// Both returns also skip the scroller update below for this frame. touchStartX
					// starts at 0 and is never cleared, so a touch-up beyond x = 70 with no
					// recorded touch-down also restarts.
					touchStartX = touchPoint.a;
					return;
				}
				// swipe to the right restarts the level
				if (touchEvent.a == 1 && (touchPoint.a - touchStartX) > 70.0F) {
					a.a(new GameScene(a));
					return;
				}
				if (android.support.v4.b.c_2.a(shareButton, touchPoint) && canShare) {
					Assets.playIfSoundOn(Assets.soundClick);
					if (MainActivity.sessionOpened == 0) {
						FacebookScores.showMessage("You need to login to Facebook first");
						return;
					}
					FacebookScores.recipientId = "";
					FacebookScores.levelText = String.format("%d", GameStorage.countLevels(c.b()));
					// sendRequestsTask is queued with runOnUiThread, not run on this thread.
					c.runOnUiThread(FacebookScores.sendRequestsTask);
				}
				break;
			}
		}
		// The ending states pin scroller.b.b to 220 every frame; STATE_RUNNING uses 290.
		scroller.b.b = 220.0F;
		scroller.advance(deltaTime);
	}

	private void drawHud() {
		cursor = 16;
		iconSize = 20;
		iconGap = iconSize + 2;
		drawLives(cursor);
		label = "" + gameLogic.slot0Count;
		renderer.a(cursor, 465.0F, iconSize, iconSize, Assets.iconSlot0.a(0.0F, 0));

		if (gameLogic.slot0Count >= gameLogic.slot0Max[gameLogic.tier]) {
			renderer.a(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			label = "1";
		} else {
			Assets.textRenderer.a(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
		}
		// Each label character takes 16 px. Example: slot0Count 12 gives label "12", so cursor =
		// 16 + 32 + 22 + 10 = 80. When the slot is maxed, label becomes "1" and reserves one
		// character.
		cursor += (label.length() << 4) + iconGap;

		cursor += 10;
		// Slots 1 to 4 are drawn only when enabledSlots for the current loadout is 1. Slot 0 is
		// always drawn.
		if (gameLogic.enabledSlots[gameLogic.loadout][0] == 1) {
			label = "" + gameLogic.slot1Count;
			renderer.a(cursor, 465.0F, iconSize, iconSize, Assets.iconSlot1);
			if (gameLogic.slot1Count >= gameLogic.slot1Max[gameLogic.tier]) {
				renderer.a(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.a(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			// The other slots advance a fixed 48 px (16 + 22 + 10), whatever the digit count.
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.enabledSlots[gameLogic.loadout][1] == 1) {
			label = "" + gameLogic.slot2Count;
			renderer.a(cursor, 465.0F, iconSize, iconSize, Assets.iconSlot2.a(0.0F, 0));
			if (gameLogic.slot2Count >= gameLogic.slot2Max[gameLogic.tier]) {
				renderer.a(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.a(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.enabledSlots[gameLogic.loadout][2] == 1) {
			label = "" + gameLogic.slot3Count;
			renderer.a(cursor, 465.0F, iconSize, iconSize, Assets.iconSlot3.a(0.0F, 0));
			if (gameLogic.slot3Count >= gameLogic.slot3Max[gameLogic.tier]) {
				renderer.a(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.a(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
		if (gameLogic.enabledSlots[gameLogic.loadout][3] == 1) {
			label = "" + gameLogic.slot4Count;
			renderer.a(cursor, 465.0F, iconSize, iconSize, Assets.iconSlot4);
			if (gameLogic.slot4Count >= gameLogic.slot4Max[gameLogic.tier]) {
				renderer.a(cursor + iconGap, 465.0F, 15.0F, 15.0F, Assets.maxedIcon);
			} else {
				Assets.textRenderer.a(renderer, label, cursor + iconGap, 465.0F, 15.0F, 15.0F);
			}
			cursor += 16 + iconGap;
			cursor += 10;
		}
	}

	@Override
	public final void a() {
		// Only a running game is paused here; every other state is left as it is.
		if (state == STATE_READY) {
			state = STATE_PAUSED;
		}

	}

	@Override
	public final void a(float deltaTime) {
		try {
			// deltaTime is capped at 0.1 s, so after a stall the world, fade and ending timers
			// advance at most 0.1 s in one frame.
			if (deltaTime > 0.1F) {
				deltaTime = 0.1F;
			}

			// fade the music in
			if (GameStorage.musicEnabled) {
				// musicLoop steps down from 0.4 by 0.1 per second, so the fade takes about 4 s.
				// When the value goes negative, soundBird is set to 0.4 once and musicVolume is
				// parked at exactly 0. That stops this block, because the check is an exact
				// comparison with 0.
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
					// Any touch event starts play. The first touch is then handled by
					// updatePlaying on the next frame.
					if (a.a().c().size() > 0) {
						state = STATE_READY;
					}
					scroller.b.b = 290.0F;
					break;
				case STATE_READY:
					updatePlaying(deltaTime);
					break;
				case STATE_PAUSED:
				case STATE_ESCAPE:
					handleButtons();
					break;
				case STATE_END:
					// A new GameWorld and GameRenderer are built around the same handler, and the
					// scene returns to STATE_RUNNING.
					gameLogic = new GameWorld(handler);
					world = new GameRenderer(b, renderer, gameLogic);
					state = 0;
					break;
				case STATE_LOSE:
				case STATE_WIN:
					updateEnding(deltaTime);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void b() {
		Assets.playIfSoundOn(Assets.soundClick);
		if (GameStorage.musicEnabled) {
			Assets.soundBird.c();
		}

		if (GameStorage.soundEnabled) {
			Assets.switchSound.a();
			Assets.soundSlotA.a();
			Assets.soundSlotB.a();
		}

		// Moves to STATE_ESCAPE from any state, including the ending screens, after silencing
		// sounds like the pause button does.
		state = STATE_ESCAPE;
	}

	@Override
	public final void b(float deltaTime) {
		try {
			gl = b.a();
			gl.glClear(16384);
			gl.glEnable(3553);

			// the camera follows the bird upwards, and downwards too once its state is 1
			GameRenderer worldRenderer = world;
			if (worldRenderer.gameWorld.bird.b.b > worldRenderer.camera.a.b) {
				worldRenderer.camera.a.b = worldRenderer.gameWorld.bird.b.b;
			} else if (worldRenderer.gameWorld.bird.state == 1) {
				worldRenderer.camera.a.b = worldRenderer.gameWorld.bird.b.b;
			}

			// The world is drawn through its own camera before camera is applied, so the HUD draws
			// over it.
			worldRenderer.camera.a();
			worldRenderer.render();

			camera.a();

			// Blending is on for the HUD pass only and is switched off after renderer.a().
			gl.glEnable(3042);
			gl.glBlendFunc(770, 771);
			renderer.a(Assets.sharedBatch);
			switch (state) {
				case STATE_RUNNING:
					if (PlayScreen.score == 1) {
						Assets.textRenderer.a(renderer, ".", 0, 0, 2, 2);
						renderer.a();
						// Each tutorial block switches renderer.a(...) to Assets.sharedFont and
						// back to Assets.sharedBatch, so later HUD draws keep the sharedBatch
						// argument.
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage1);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					if (PlayScreen.score == 2) {
						Assets.textRenderer.a(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.a();
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage2);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					if (PlayScreen.score == 3) {
						Assets.textRenderer.a(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.a();
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage3);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					if (PlayScreen.score == 6) {
						Assets.textRenderer.a(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.a();
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage6);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					if (PlayScreen.score == 7) {
						Assets.textRenderer.a(renderer, "Tap To Start", 0, 0, 2, 2);
						renderer.a();
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage7);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					if (PlayScreen.score == 8) {
						Assets.textRenderer.a(renderer, "Tap To Start", 100.0F, 160.0F, 10.0F, 15.0F);
						renderer.a();
						renderer.a(Assets.sharedFont);
						renderer.a(160.0F, 300.0F, 240.0F, 160.0F, Assets.startImage8);
						renderer.a(280.0F, 380.0F, 12.0F, 12.0F, Assets.tapHandIcon);
						renderer.a();
						renderer.a(Assets.sharedBatch);
					}
					// Levels up to 10 show only the score and lives. Higher levels use drawHud,
					// and the score line is hidden while it reads "0".
					if (PlayScreen.score <= 10) {
						Assets.textRenderer.a(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						Assets.textRenderer.a(renderer, "Tap To Start", 170.0F, 76.0F, 8.0F, 12.0F);
						drawHud();

						if (!scoreText.equals("0")) {
							Assets.textRenderer.a(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						}
					}
					break;
				case STATE_READY:
					renderer.a(296.0F, 458.0F, 48.0F, 44.0F, Assets.pauseIcon);

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.a(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
					}

					break;
				case STATE_PAUSED:
				case STATE_ESCAPE:
					if (state == STATE_PAUSED) {
						renderer.a(160.0F, 240.0F, 240.0F, 80.0F, Assets.pausePanelA);
					} else {
						renderer.a(160.0F, 240.0F, 240.0F, 80.0F, Assets.pausePanelB);
					}

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.a(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
						if (!scoreText.equals("0")) {
							Assets.textRenderer.a(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						}
					}
					renderer.a(160.0F, 160.0F, 120.0F, 40.0F, Assets.menuPanel);
					break;
				case STATE_END:
					Assets.textRenderer.a(renderer, " ", 16.0F, 300.0F, 15.0F, 15.0F);
					break;
				case STATE_LOSE:
				case STATE_WIN:
					// With sharing offered, the panel and ball sit 30 to 40 px higher to leave
					// room for shareBanner at y = 170.
					if (canShare) {
						if (state == STATE_LOSE) {
							renderer.a(160.0F, 270.0F, 240.0F, 80.0F, Assets.endPanelA);
						} else {
							renderer.a(160.0F, 270.0F, 240.0F, 80.0F, Assets.endPanelB);
						}

						// ball.score becomes 1 on the first updateEnding call, so the ball appears
						// only after one ending update.
						if (ball.score == 1) {
							renderer.a(ball.position.a, ball.position.b + 40, ball.offsetX, ball.offsetY, Assets.ballImage);
						}
					} else {
						if (state == STATE_LOSE) {
							renderer.a(160.0F, 240.0F, 240.0F, 80.0F, Assets.endPanelA);
						} else {
							renderer.a(160.0F, 240.0F, 240.0F, 80.0F, Assets.endPanelB);
						}

						if (ball.score == 1) {
							renderer.a(ball.position.a, ball.position.b, ball.offsetX, ball.offsetY, Assets.ballImage);
						}
					}

					if (PlayScreen.score <= 10) {
						Assets.textRenderer.a(renderer, scoreText, 16.0F, 465.0F, 14.0F, 14.0F);
						drawLives(16);
					} else {
						drawHud();
						Assets.textRenderer.a(renderer, scoreText, 16.0F, 420.0F, 14.0F, 14.0F);
						if (canShare) {
							renderer.a(160.0F, 170.0F, 160.0F, 34.32F, Assets.shareBanner);
						}
					}

			}

			renderer.a();
			gl.glDisable(3042);
		} catch (Exception ignored) {
		}

	}

	@Override
	public final void c() {
		if (GameStorage.soundEnabled) {
			Assets.switchSound.c();
			Assets.soundSlotA.c();
			Assets.soundSlotB.c();
		}

	}

	/**
	 * Passed into GameWorld. Each method plays one asset through playIfSoundOn.
	 */
	class SoundEvents {
		public void playTapSound() {
			Assets.playIfSoundOn(Assets.tapSound);
		}
		public void playSoundFor(int slot) {
			// Slot 0 plays soundSlotA; any other value plays soundSlotB.
			if (slot == 0) {
				Assets.playIfSoundOn(Assets.soundSlotA);
			} else {
				Assets.playIfSoundOn(Assets.soundSlotB);
			}
		}

		public void playBlip() {
			Assets.playIfSoundOn(Assets.blipSound);
		}

		public void playCoin() {
			Assets.playIfSoundOn(Assets.coinSound);
		}

		public void playJump() {
			Assets.playIfSoundOn(Assets.jumpSound);
		}

		public void playCrash() {
			Assets.playIfSoundOn(Assets.crashSound);
		}

		public void playLand() {
			Assets.playIfSoundOn(Assets.landSound);
		}

		public void playBonus() {
			Assets.playIfSoundOn(Assets.bonusSound);
		}

		public void playPowerUp() {
			Assets.playIfSoundOn(Assets.powerUpSound);
		}

		public void playSwitch() {
			Assets.playIfSoundOn(Assets.switchSound);
		}

		public void playAlarm() {
			Assets.playIfSoundOn(Assets.alarmSound);
		}

		public void playChime() {
			Assets.playIfSoundOn(Assets.chimeSound);
		}

		public void playWhoosh() {
			Assets.playIfSoundOn(Assets.whooshSound);
		}

		public void playBuzz() {
			Assets.playIfSoundOn(Assets.buzzSound);
		}

		public void playFanfare() {
			Assets.playIfSoundOn(Assets.fanfareSound);
		}

		public void playDrop() {
			Assets.playIfSoundOn(Assets.dropSound);
		}
	}
}
