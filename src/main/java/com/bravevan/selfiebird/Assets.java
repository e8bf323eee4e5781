/*
 * Holds the game's loaded textures, regions, animations, fonts, music and sounds as static fields
 * that every screen reads, plus helpers that manage them. Level pictures live in three parallel
 * arrays (levelPics, levelRegions, levelNames) indexed by slot. loadLevelPic fills the first null
 * slot, and clearLevelSlots empties the slots. currentLevelPic and currentLevelRegion point at the
 * entry whose name matched the requested level. updateSoundState reloads the shared textures and
 * every filled level slot, then restarts music and reloads three sounds according to the
 * GameStorage flags.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.Music;
import com.game.engine.framework.Sound;
import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.graphics.Animation;
import com.game.engine.framework.graphics.Font;
import com.game.engine.framework.graphics.Texture;
import com.game.engine.framework.gl.TextureRegion;

public class Assets {

	/**
	 * Main atlas: MainMenuScreen, SplashScreen and WinScreen all begin their sprite batches with
	 * this texture.
	 */
	public static Texture sharedBatch;
	public static Texture sharedFont;
	public static Texture winTexture;
	public static Texture texture1, texture2, texture3, texture4;

	public static Font font;

	public static TextureRegion vibrateIconOn, vibrateIconOff, friendsButton, friendsIcon; 
	/**
	 * Parallel to levelPics and levelNames by slot; clearLevelSlots writes indices 0 to 499, so
	 * each of the three arrays needs at least 500 entries.
	 */
	public static TextureRegion[] levelRegions;
	public static TextureRegion selectionRing;
	/**
	 * When non-null, MainMenuScreen draws this picture over the bird while
	 * MainActivity.sessionOpened is 1.
	 */
	public static Texture currentLevelPic;
	public static TextureRegion currentLevelRegion;
	public static Texture[] levelPics;
	public static String[] levelNames;

	public static TextureRegion vibrateOn, vibrateOff;
	public static Animation birdFramesA, birdFramesB;
	public static TextureRegion birdStill;
	public static Animation cloudFrames;
	public static Animation animation1, animation2, animation3, animation4, animation5, animation6;
	public static TextureRegion splashLogo, splashBackground;
	public static TextureRegion groundStrip;
	public static TextureRegion soundOn, soundOff, musicOn, musicOff;
	public static TextureRegion winBackground, winTitle, winSubtitle, confetti;

	public static Music soundBird, musicTrack, musicLoop;
	public static Sound soundClick, soundWin;
	public static Sound sound1, sound2, sound3, sound4, sound5, sound6, sound7, sound8, sound9,
	sound10, sound11, sound12, sound13, sound14, sound15, sound16, sound17;

	/**
	 * Supplies file I/O for the existence check and is passed to every Texture built in
	 * loadLevelPic, so it must be set before that method runs.
	 */
	public static GLGame fileHandle;

	public static TextureRegion region1, region2, region3, region4, region5, region6, region7, region8, region9;
	public static TextureRegion region10, region11, region12, region13, region14, region15, region16, region17, region18;
	public static TextureRegion region19, region20, region21, region22, region23, region24, region25, region26, region27;
	public static TextureRegion region28, region29, region30, region31, region32, region33, region34, region35, region36;
	public static TextureRegion region37, region38, region39, region40, region41, region42, region43, region44, region45;
	public static TextureRegion region46, region47, region48, region49, region50, region51, region52, region53, region54;
	public static TextureRegion[] textureArray;

	public static Texture backgroundTextureA, dimTint, markerTexture, menuTexture;

	public static Font textRenderer;

	public static Animation cloudAnim, coinAnim, platformAltAnim, platformAnim, rocketAnim, slimeAnim, wingAnim;

	public static Sound alarmSound, blipSound, bonusSound, buzzSound, chimeSound, coinSound, crashSound, dropSound,
	fanfareSound, jumpSound, landSound, powerUpSound, soundLaunch, soundSlotA, soundSlotB, switchSound, tapSound,
	whooshSound;

	public static TextureRegion alienScreen, angelSkull, axe, backgroundRegionA, badgeRegion, ballImage, balloonRegion;
	public static TextureRegion balloons, birdTexture, birdTextureAlt, blockTexture, bonus, booster, cannonball;
	public static TextureRegion checkBadge, dialogPanel, dimPanel, dust, endPanelA, endPanelB, ground, helmet;
	public static TextureRegion leftButtonArt, levelButtonRegion, levelFrame, lifeIcon, logoRegion, markerRegion;
	public static TextureRegion maxedIcon, mechaMarker, menuPanel, orb, overlay, pauseIcon, pausePanelA, pausePanelB;
	public static TextureRegion peerFrame, pillar, pipeTexture1, pipeTexture2, pipeTexture3, pipeTexture4, platform;
	public static TextureRegion platformAlt, playButtonRegion, rateButtonRegion, rightButtonArt, scoreButtonRegion;
	public static TextureRegion shareBanner, shield, startImage1, startImage2, startImage3, startImage6, startImage7;
	public static TextureRegion startImage8, tapHandIcon, thornCloud, titleArt, titlePlate, titleRegion;
	public static TextureRegion[] aliens;


	/**
	 * Plays at volume 1 only when GameStorage.soundEnabled is true, so routing clicks through here
	 * makes them follow the sound toggle.
	 */
	public static void playIfSoundOn(Sound sound) {
		if (GameStorage.soundEnabled) 
			sound.play(1);
	}

	/**
	 * Empties all 500 slots, setting names to "" rather than null; only a value of 1 also drops
	 * the current picture, so passing 0 keeps the current picture drawable after the slots are
	 * cleared.
	 */
	public static void clearLevelSlots(int clearCurrentLevel) {


		for (int i = 0; i < 500; i++) {
			levelRegions[i] = null;
			levelPics[i] = null;
			levelNames[i]= "";
		}

		if (clearCurrentLevel == 1) {
			currentLevelPic = null;
			currentLevelRegion = null;
		}
	}


	public static void loadLevelPic(String newLevelName, String levelName2) {


		// Slots fill from index 0 upward with no gaps, and updateSoundState relies on this when it
		// stops at the first null; if every slot is full, the scan runs past the array end and
		// throws ArrayIndexOutOfBoundsException.
		int openSlot = 0;
		//Get an open slot for a level pic
		while (levelPics[openSlot] != null)	openSlot++;

		// Fall back to the default picture when the file is missing
		if(fileHandle.getFileIO().fileExists(newLevelName + ".png")){
			// The final int arguments differ between a level file (0) and the default picture (1);
			// updateSoundState picks the same value again from the file-name prefix.
			levelPics[openSlot] = new Texture(fileHandle, newLevelName + ".png", 0, 1);
		} else {
			// When the file is missing, the default picture is stored under
			// newLevelName.
			levelPics[openSlot] = new Texture(fileHandle, "defaultpic.png", 1, 1);
		}

		// The region covers the 128 by 128 texels at the texture origin.
		levelRegions[openSlot] = new TextureRegion(levelPics[openSlot], 0, 0, 128, 128);
		levelNames[openSlot] = newLevelName;

		//Sets the current level texture
		if (newLevelName.contentEquals(levelName2)) {
			currentLevelPic = levelPics[openSlot];
			currentLevelRegion = levelRegions[openSlot];
		}
	}

	public static void updateSoundState() {

		// Shared textures all reload with argument 1; level pictures choose their argument below.
		sharedBatch.reload(1);
		sharedFont.reload(1);

		winTexture.reload(1);

		backgroundTextureA.reload(1);
		menuTexture.reload(1);
		dimTint.reload(1);
		markerTexture.reload(1);

		int i = 0;

		// Default pictures reload with 1, all others with 0
		while (levelPics[i] != null){
			// "defaultpic.png" is the only name loadLevelPic gives the default picture, and it
			// starts with "def", so its slots get the same value 1 they were created with.
			if (levelPics[i].fileName.startsWith("def")) {
				levelPics[i].reload(1);
				i++;
			}
			else {
				levelPics[i].reload(0);
				i++;
			}
		}

		//Sets the current level texture
		if (currentLevelPic != null ) 
			currentLevelPic.reload(currentLevelPic.fileName.startsWith("def") ? 1 : 0);

		// With music enabled, both soundBird and musicLoop are started again.
		if (GameStorage.musicEnabled) {
			soundBird.play();
			musicLoop.play();

		}
		// Only these three sounds are reloaded, and only while sound is enabled.
		if (GameStorage.soundEnabled) {
			switchSound.reload();
			soundSlotA.reload();
			soundSlotB.reload();

		}		 
	}

}
