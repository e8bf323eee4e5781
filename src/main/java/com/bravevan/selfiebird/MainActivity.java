/*
 * Sets up the game's Android activity. It reads request ids from the launch URI, opens or restores
 * the SDK login session, and keeps session and publish-permission state in static flags that other
 * code can read. It picks the first screen and, the first time the GL surface is created, loads
 * every texture, region, animation, font and sound into Assets. The session callback is registered
 * between onStart and onStop; activity results are forwarded to the session and the session is
 * saved into the state bundle. getStartScreen reads flags that onCreate sets, so onCreate must run
 * first.
 */
package com.bravevan.selfiebird;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;

import com.game.engine.framework.Screen;
import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.graphics.Animation;
import com.game.engine.framework.graphics.Font;
import com.game.engine.framework.graphics.Texture;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends GLGame {

	/**
	 * Static fields outlive a single activity instance in the process, so onCreate resets them
	 * each time the activity is created.
	 */
	public static InterstitialAdManager sceneView;
	/**
	 * The int flags use 1 for set and 0 for unset; sessionOpened and publishPermitted are changed
	 * by onCreate and sessionCallback.
	 */
	public static int pendingRequests = 0;
	public static int sessionOpened = 0;
	public static Activity activity = null;
	public static int publishPermitted = 0;
	/**
	 * Holds the ids from the launch URI's request_ids parameter, or null when there were none;
	 * getStartScreen uses it to choose the first screen.
	 */
	public static String[] requestIds = null;

	/**
	 * Marks that the full asset load has not happened yet; onSurfaceCreated clears it after
	 * loading, so later surface creations take the lighter branch.
	 */
	private boolean needsSetup = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created fresh on every onCreate and published statically so other code can reach the
		// current instance.
		sceneView = new InterstitialAdManager(this);
		pendingRequests = 0;
		sessionOpened = 0;
		activity = null;
		publishPermitted = 0;

		requestIds = null;
		// The launch URI carries a comma-separated request_ids value; for example "12,34" splits
		// into two ids, and requestIds gets length 3 with the last slot left null.
		Uri data = getIntent().getData();
		if (data != null) {
			String requestIdParam = data.getQueryParameter("request_ids");
			if (requestIdParam != null) {
				if (requestIds == null) {
					String[] ids = requestIdParam.split(",");
					int idsSize = ids.length;
					requestIds = new String[idsSize + 1];
					System.arraycopy(ids, 0, requestIds, 0, idsSize);
				}
			}
		}

		// Set before any session work so code reading the static activity sees this instance.
		activity = this;
		// Reuses an active session if one exists; otherwise it restores one from the saved bundle
		// or creates a new one, and makes it active.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, sessionCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// A session in CREATED_TOKEN_LOADED already has a cached token, so it is opened for
			// reading at once without showing a login.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(sessionCallback));
			}
		}
		// Covers a session that was already open on entry; otherwise sessionOpened stays 0 until
		// sessionCallback reports an open session.
		if (session.isOpened()) sessionOpened = 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login flow returns its result here, and the session needs it to finish opening; with
		// no active session the result is ignored beyond the superclass.
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Session session = Session.getActiveSession();
		if (session != null) {
			// Paired with the removal in onStop, so the callback only receives state changes while
			// the activity is started.
			session.addCallback(sessionCallback);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(sessionCallback);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		if (session != null) {
			// Lets onCreate restore the same session through Session.restoreSession when the
			// activity is recreated.
			Session.saveSession(session, outState);
		}
	}

	/**
	 * Permissions that must all be granted before publishing counts as permitted; currently the
	 * list has only publish_actions.
	 */
	private static final List<String> requiredPermissions = Arrays
			.asList(new String[] { "publish_actions" });

	/**
	 * Mirrors the session state into the static flags: an open session sets sessionOpened to 1 and
	 * a closed one resets it to 0.
	 */
	public static Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		@Override
		public final void call(final Session session, final SessionState state,
				final Exception exception) {

			if (session.isOpened()) {
				sessionOpened = 1;
				// Permissions are checked only on OPENED_TOKEN_UPDATED, the state reached after a
				// token update such as a permission grant. A plain open leaves publishPermitted
				// unchanged.
				if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
					// check a set of permissions to see if they were included
					boolean allRequiredPermissionsGranted = true;

					Collection<String> grantedPermissions = session
							.getPermissions();
					// Stops at the first required permission that is missing, so one absent entry
					// keeps publishPermitted unchanged; nothing here ever sets it back to 0.
					for (String requiredPermission : requiredPermissions) {
						if (!grantedPermissions.contains(requiredPermission)) {
							allRequiredPermissionsGranted = false;
							break;
						}
					}
					// once we know we have all required permissions, mark
					// publishing as permitted
					if (allRequiredPermissionsGranted) {
						publishPermitted = 1;
					}

				}
			} else if (session.isClosed()) {
				// Neither open nor closed, such as while opening, leaves sessionOpened as it was.
				sessionOpened = 0;
			}

		}
	};

	static {
		new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, "My Toast message", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public final Screen getStartScreen() {
		// Goes straight to the game screen only when the app was launched with request ids and the
		// session is already open; otherwise the splash screen comes first.
		if (requestIds != null && sessionOpened != 0) {
			return new GameScreen(this);
		} else {
			return new SplashScreen(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// When music is enabled, the three music tracks are paused and a() is called on three
		// sounds. The sound setting calls a() on the same three sounds, so with both on they get
		// it twice.
		if (GameStorage.musicEnabled) {
			Assets.soundBird.pause();
			Assets.musicLoop.pause();
			Assets.musicTrack.pause();
			Assets.switchSound.a();
			Assets.soundSlotA.a();
			Assets.soundSlotB.a();
		}

		if (GameStorage.soundEnabled) {
			Assets.switchSound.a();
			Assets.soundSlotA.a();
			Assets.soundSlotB.a();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, not only the first, and passes the app id from string resources.
		final String appId = getResources().getString(R.string.app_id);
		AppEventsLogger.activateApp(getApplicationContext(), appId);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// onSurfaceCreated runs again whenever the GL context is recreated, but the full load only
		// runs once per activity instance.
		if (needsSetup == true) {

			// Pre-load data
			GameStorage.loadData(getFileIO());

			// largura maxima da textura
			int[] maxTexture = new int[1];
			// If the query throws, 2048 is assumed, which falls into the branch below and leads to
			// the texture-unit check.
			try {
				getGLGraphics().getGL().glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTexture, 0);
			} catch (Exception e) {
				maxTexture[0] = 2048;
			}

			float imgResize = 1;
			String imgSize = "";
			// Only devices whose maximum texture size is at most 2048 and that report at most 4
			// texture units get the half-size images. Reading 4096, for example, keeps full size.
			if (maxTexture[0] <= 2048) {

				int[] maxTextureUnits = maxTexture;
				try {
					getGLGraphics().getGL().glGetIntegerv(GL10.GL_MAX_TEXTURE_UNITS,
							maxTextureUnits, 0);
				} catch (Exception e) {
					maxTextureUnits[0] = 4;
				}

				// small devices get the half-size images
				if (maxTextureUnits[0] <= 4) {
					// The "small" suffix selects the half-size image files, and the 0.5 factor
					// scales every region on them. For example, titleRegion becomes x 643, y 27,
					// width 351, height 346.
					imgResize = 0.5f;
					imgSize = "small";
				}
			}

			// Stored before any Texture is built.
			Assets.fileHandle = this;

			// general menu
			Assets.menuTexture = new Texture(this,
					"menulinear" + imgSize + ".png", 1, 1);
			// Regions on the menu, help, challenge and background sheets are multiplied by
			// imgResize so they match whichever image size was loaded.
			Assets.titleRegion = new TextureRegion(Assets.menuTexture, 1286 * imgResize,
					54 * imgResize, 702 * imgResize, 692 * imgResize);
			Assets.titleArt = new TextureRegion(Assets.menuTexture, 1398 * imgResize,
					800 * imgResize, 452 * imgResize, 332 * imgResize);
			Assets.rateButtonRegion = new TextureRegion(Assets.menuTexture, 66 * imgResize,
					1276 * imgResize, 400 * imgResize, 66 * imgResize);
			Assets.scoreButtonRegion = new TextureRegion(Assets.menuTexture, 618 * imgResize,
					1132 * imgResize, 624 * imgResize, 138 * imgResize);
			new TextureRegion(Assets.menuTexture, 70 * imgResize, 1380 * imgResize,
					405 * imgResize, 70 * imgResize);
			Assets.logoRegion = new TextureRegion(Assets.menuTexture, 78 * imgResize,
					1528 * imgResize, 400 * imgResize, 190 * imgResize);

			// onhelp
			Assets.sharedFont = new Texture(this, "onhelp" + imgSize
					+ ".png", 1, 1);
			Assets.startImage8 = new TextureRegion(Assets.sharedFont, 502 * imgResize,
					682 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.startImage6 = new TextureRegion(Assets.sharedFont, 502 * imgResize,
					350 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.startImage1 = new TextureRegion(Assets.sharedFont, 0 * imgResize,
					0 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.startImage2 = new TextureRegion(Assets.sharedFont, 502 * imgResize,
					0 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.startImage3 = new TextureRegion(Assets.sharedFont, 0 * imgResize,
					350 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.startImage7 = new TextureRegion(Assets.sharedFont, 0 * imgResize,
					682 * imgResize, 480 * imgResize, 320 * imgResize);
			Assets.tapHandIcon = new TextureRegion(Assets.sharedFont, 988 * imgResize,
					312 * imgResize, 34 * imgResize, 34 * imgResize);

			// challenge start
			Assets.markerTexture = new Texture(this, "challengestarts" + imgSize
					+ ".png", 1, 1);
			Assets.markerRegion = new TextureRegion(Assets.markerTexture, 0 * imgResize,
					0 * imgResize, 324 * imgResize, 324 * imgResize);

			// menu back
			Assets.winTexture = new Texture(this,
					"menuback" + imgSize + ".png", 1, 1);
			// The background regions are not scaled by imgResize: the small sheet uses 120 by 200,
			// a quarter of 480 by 800, not half.
			if (imgResize == 1) {
				Assets.winBackground = new TextureRegion(Assets.winTexture, 0, 0, 480, 800);
			} else {
				Assets.winBackground = new TextureRegion(Assets.winTexture, 0, 0, 120, 200);
			}

			// menu back
			Assets.backgroundTextureA = new Texture(this,
					"menubackN" + imgSize + ".png", 1, 1);
			Assets.backgroundRegionA = new TextureRegion(Assets.backgroundTextureA, 0 * imgResize,
					0 * imgResize, 480 * imgResize, 800 * imgResize);

			// fb info
			Assets.dimTint = new Texture(this, "fbinfo" + imgSize + ".png", 1, 1);
			// Same pattern: 168 by 114 on the small sheet is a quarter of 672 by 456.
			if (imgResize == 1) {
				Assets.dimPanel = new TextureRegion(Assets.dimTint, 0, 0, 672, 456);
			} else {
				Assets.dimPanel = new TextureRegion(Assets.dimTint, 0, 0, 168, 114);
			}

			// level pics
			Assets.levelPics = new Texture[500];
			Assets.levelRegions = new TextureRegion[500];
			Assets.levelNames = new String[500];
			for (int i = 0; i < 500; i++) {
				Assets.levelRegions[i] = null;
				Assets.levelPics[i] = null;
				Assets.levelNames[i] = "";
			}

			// my items
			Assets.sharedBatch = new Texture(this, "myitems.png", 1, 1);
			Assets.winTitle = new TextureRegion(Assets.sharedBatch, 1054, 0, 450, 142);
			Assets.winSubtitle = new TextureRegion(Assets.sharedBatch, 1172, 1796, 378,
					252);
			Assets.lifeIcon = new TextureRegion(Assets.sharedBatch, 1172, 1744, 50,
					48);
			Assets.overlay = new TextureRegion(Assets.sharedBatch, 1036, 616, 450,
					110);
			Assets.alienScreen = new TextureRegion(Assets.sharedBatch, 1512, 570, 206, 194);
			Assets.pipeTexture4 = new TextureRegion(Assets.sharedBatch, 1060, 742, 82, 78);
			Assets.menuPanel = new TextureRegion(Assets.sharedBatch, 1190, 750, 156, 52);
			Assets.checkBadge = new TextureRegion(Assets.sharedBatch, 1350, 750, 158, 52);
			Assets.splashBackground = new TextureRegion(Assets.sharedBatch, 1834, 878, 92,
					138);
			Assets.levelButtonRegion = new TextureRegion(Assets.sharedBatch, 1854, 604, 158, 52);

			// Ten regions laid out in two columns, at x 772 and x 972, with five rows each.
			Assets.aliens = new TextureRegion[10];
			Assets.aliens[0] = new TextureRegion(Assets.sharedBatch, 772, 1556, 198,
					50);
			Assets.aliens[1] = new TextureRegion(Assets.sharedBatch, 772, 1608, 198,
					50);
			Assets.aliens[2] = new TextureRegion(Assets.sharedBatch, 772, 1662, 198,
					50);
			Assets.aliens[3] = new TextureRegion(Assets.sharedBatch, 772, 1716, 198,
					50);
			Assets.aliens[4] = new TextureRegion(Assets.sharedBatch, 772, 1768, 198,
					50);
			Assets.aliens[5] = new TextureRegion(Assets.sharedBatch, 972, 1556, 198,
					50);
			Assets.aliens[6] = new TextureRegion(Assets.sharedBatch, 972, 1608, 198,
					50);
			Assets.aliens[7] = new TextureRegion(Assets.sharedBatch, 972, 1662, 198,
					50);
			Assets.aliens[8] = new TextureRegion(Assets.sharedBatch, 972, 1716, 198,
					50);
			Assets.aliens[9] = new TextureRegion(Assets.sharedBatch, 972, 1768, 198,
					50);

			Assets.maxedIcon = new TextureRegion(Assets.sharedBatch, 1056, 182, 50, 50);
			Assets.dialogPanel = new TextureRegion(Assets.sharedBatch, 1036, 356, 400,
					226);
			Assets.ballImage = new TextureRegion(Assets.sharedBatch, 1480, 366, 70, 82);

			Assets.peerFrame = new TextureRegion(Assets.sharedBatch, 1780, 1854, 141,
					141);
			new TextureRegion(Assets.sharedBatch, 1338, 1861, 142, 142);
			Assets.booster = new TextureRegion(Assets.sharedBatch, 1632, 1856, 140,
					140);

			Assets.currentLevelPic = null;
			Assets.currentLevelRegion = null;

			Assets.titlePlate = new TextureRegion(Assets.sharedBatch, 498, 1764, 242, 64);
			Assets.helmet = new TextureRegion(Assets.sharedBatch, 1042, 248, 200,
					82);
			Assets.playButtonRegion = new TextureRegion(Assets.sharedBatch, 1248, 248, 364,
					81);
			new TextureRegion(Assets.sharedBatch, 768, 380, 60, 40);
			Assets.friendsButton = new TextureRegion(Assets.sharedBatch, 516, 1050, 336, 72);
			Assets.pillar = new TextureRegion(Assets.sharedBatch, 1664, 97, 374,
					229);
			Assets.leftButtonArt = new TextureRegion(Assets.sharedBatch, 1900, 388, 112,
					56);
			Assets.rightButtonArt = new TextureRegion(Assets.sharedBatch, 1896, 458, 114,
					58);
			Assets.balloonRegion = new TextureRegion(Assets.sharedBatch, 1854, 526, 184,
					70);
			Assets.birdTextureAlt = new TextureRegion(Assets.sharedBatch, 0, 1025, 480,
					800);
			Assets.birdTexture = new TextureRegion(Assets.sharedBatch, 1568, 1032, 480,
					800);
			// An Animation takes a frame duration followed by its frames; wingAnim alternates two
			// frames every 0.5.
			Assets.wingAnim = new Animation(0.5f,
					new TextureRegion(Assets.sharedBatch, 760, 694, 60, 58),
					new TextureRegion(Assets.sharedBatch, 822, 690, 60, 58));
			new Animation(1.0f, new TextureRegion(Assets.sharedBatch,
					286, 291, 8, 30), new TextureRegion(Assets.sharedBatch,
					307, 291, 8, 34), new TextureRegion(Assets.sharedBatch,
					327, 290, 8, 30), new TextureRegion(Assets.sharedBatch,
					339, 289, 8, 30));
			Assets.pipeTexture1 = new TextureRegion(Assets.sharedBatch, 462, 691, 72, 79);
			Assets.pipeTexture2 = new TextureRegion(Assets.sharedBatch, 540, 692, 72, 79);
			Assets.pipeTexture3 = new TextureRegion(Assets.sharedBatch, 612, 692, 72, 79);
			Assets.blockTexture = new TextureRegion(Assets.sharedBatch, 612, 692, 72, 58);
			Assets.levelFrame = new TextureRegion(Assets.sharedBatch, 690, 692, 72, 58);
			Assets.bonus = new TextureRegion(Assets.sharedBatch, 0, 648, 163, 325);
			Assets.orb = new TextureRegion(Assets.sharedBatch, 338, 276, 159,
					157);
			Assets.cannonball = new TextureRegion(Assets.sharedBatch, 936, 0, 87, 795);
			Assets.balloons = new TextureRegion(Assets.sharedBatch, 330, 798, 303,
					157);
			new TextureRegion(Assets.sharedBatch, 232, 358, 331, 129);
			Assets.badgeRegion = new TextureRegion(Assets.sharedBatch, 850, 938, 171, 73);
			Assets.friendsIcon = new TextureRegion(Assets.sharedBatch, 238, 18, 160, 64);
			Assets.axe = new TextureRegion(Assets.sharedBatch, 634, 784, 209,
					213);
			Assets.angelSkull = new TextureRegion(Assets.sharedBatch, 738, 0, 185, 191);
			Assets.shield = new TextureRegion(Assets.sharedBatch, 0, 446, 267, 187);
			Assets.thornCloud = new TextureRegion(Assets.sharedBatch, 274, 448, 231,
					183);
			Assets.pauseIcon = new TextureRegion(Assets.sharedBatch, 416, 20, 61, 57);

			Assets.cloudAnim = new Animation(0.1f,
					new TextureRegion(Assets.sharedBatch, 174, 656, 85, 129),
					new TextureRegion(Assets.sharedBatch, 262, 652, 87, 131),
					new TextureRegion(Assets.sharedBatch, 352, 650, 87, 135));
			Assets.rocketAnim = new Animation(0.2f,
					new TextureRegion(Assets.sharedBatch, 0, 280, 163, 159),
					new TextureRegion(Assets.sharedBatch, 164, 276, 161, 167));

			Assets.dust = new TextureRegion(Assets.sharedBatch, 520, 1166, 29, 27);
			Assets.ground = new TextureRegion(Assets.sharedBatch, 1062, 848, 719,
					169);

			Assets.pausePanelA = new TextureRegion(Assets.sharedBatch, 502, 364, 411,
					133);
			Assets.pausePanelB = new TextureRegion(Assets.sharedBatch, 902, 1048, 405,
					135);
			Assets.endPanelA = new TextureRegion(Assets.sharedBatch, 506, 208, 411,
					137);
			Assets.endPanelB = new TextureRegion(Assets.sharedBatch, 510, 520, 405,
					135);
			Assets.shareBanner = new TextureRegion(Assets.sharedBatch, 273, 195, 151, 34);
			Assets.musicOn = new TextureRegion(Assets.sharedBatch, 0, 1858, 380, 86);
			Assets.musicOff = new TextureRegion(Assets.sharedBatch, 0, 1952, 380, 86);

			Assets.soundOn = new TextureRegion(Assets.sharedBatch, 388, 1858, 380,
					86);
			Assets.soundOff = new TextureRegion(Assets.sharedBatch, 388, 1952, 380,
					86);

			Assets.vibrateOn = new TextureRegion(Assets.sharedBatch, 788, 1858, 380,
					86);
			Assets.vibrateOff = new TextureRegion(Assets.sharedBatch, 788, 1952, 380,
					86);
			new TextureRegion(Assets.sharedBatch, 627, 377, 123, 39);

			new TextureRegion(Assets.sharedBatch, 0, 340, 328, 264);
			Assets.mechaMarker = new TextureRegion(Assets.sharedBatch, 866, 802, 131,
					131);

			Assets.splashLogo = new TextureRegion(Assets.sharedBatch, 172, 792, 157, 95);

			// The frame at y 1348 appears twice, so it shows in the second and fourth slots of the
			// loop.
			Assets.slimeAnim = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 670, 1150, 84, 84),
					new TextureRegion(Assets.sharedBatch, 670, 1348, 84, 84),
					new TextureRegion(Assets.sharedBatch, 670, 1250, 84, 84),
					new TextureRegion(Assets.sharedBatch, 670, 1348, 84, 84));

			Assets.birdFramesA = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 0, 116, 154, 154));
			Assets.birdFramesB = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 156, 116, 154, 154));

			Assets.birdStill = new TextureRegion(Assets.sharedBatch, 156, 116, 153, 153);

			Assets.coinAnim = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 500, 1664, 113, 81),
					new TextureRegion(Assets.sharedBatch, 612, 1664, 113, 83));

			Assets.platform = new TextureRegion(Assets.sharedBatch, 496, 4, 225, 39);

			Assets.platformAnim = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 504, 48, 217, 75),
					new TextureRegion(Assets.sharedBatch, 498, 124, 215, 59),
					new TextureRegion(Assets.sharedBatch, 498, 124, 215, 59));

			Assets.platformAlt = new TextureRegion(Assets.sharedBatch, 512, 1456, 225,
					39);
			Assets.platformAltAnim = new Animation(0.2f, new TextureRegion(
					Assets.sharedBatch, 510, 1512, 224, 50),
					new TextureRegion(Assets.sharedBatch, 508, 1564, 232, 62),
					new TextureRegion(Assets.sharedBatch, 508, 1564, 232, 62));
			Assets.textRenderer = new Font(Assets.sharedBatch, 782, 1256, 21,
					36, 58);

			// The music files are loaded through e() and then given a boolean and a float each;
			// every other sound is loaded with a file name and an integer.
			Assets.soundBird = e().a("music.ogg");
			Assets.soundBird.a(true);
			Assets.soundBird.a(0.0f);

			Assets.musicLoop = e().a("music2.ogg");
			Assets.musicLoop.a(true);
			Assets.musicLoop.a(0.4f);

			Assets.musicTrack = e().a("vidmusic.ogg");
			Assets.musicTrack.a(false);
			Assets.musicTrack.a(0.4f);

			Assets.jumpSound = e().a("jump.ogg", 1);
			Assets.landSound = e().a("highjump.ogg", 1);
			Assets.crashSound = e().a("hit.ogg", 1);
			Assets.coinSound = e().a("coin.ogg", 1);
			Assets.powerUpSound = e().a("power.ogg", 2);
			Assets.tapSound = e().a("bullet.ogg", 1);
			Assets.soundClick = e().a("click.ogg", 1);
			Assets.whooshSound = e().a("shake.ogg", 1);
			Assets.bonusSound = e().a("rocket.ogg", 2);
			Assets.switchSound = e().a("angel.ogg", 3);
			Assets.blipSound = e().a("attach.ogg", 1);
			Assets.dropSound = e().a("feed.ogg", 1);
			Assets.fanfareSound = e().a("over.ogg", 1);
			Assets.soundSlotA = e().a("ufo1.ogg", 2);
			Assets.soundSlotB = e().a("ufo2.ogg", 2);
			Assets.alarmSound = e().a("bomber.ogg", 1);
			Assets.soundLaunch = e().a("clear.ogg", 2);
			Assets.chimeSound = e().a("hello.ogg", 2);
			Assets.buzzSound = e().a("cross.ogg", 2);
			Assets.soundWin = e().a("magic.ogg", 2);

			// The player's own picture is loaded only if the session was already open when the
			// surface was created; a session that opens later does not trigger this call here.
			if (sessionOpened == 1) {
				Assets.loadLevelPic("me", "me");
			}

			// Cleared only after every asset has loaded; if anything above throws, the full load
			// runs again on the next surface creation.
			needsSetup = false;

		} else {
			// Later surface creations skip reloading and only call Assets.updateSoundState.
			Assets.updateSoundState();
		}

	}
}
