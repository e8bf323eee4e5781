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

/**
 * Title screen. The bird bounces on the ground and is steered by tilt; a tap inside the hit box
 * plays a click.
 */
public final class TitleScreen extends GLScreen
   {
    private Camera2D sprite;
    private Bird hero;
    private GL10 gl;
    private TimerSprite position;
    private List<TouchEvent> contacts;
    private TouchEvent contact;
    private SpriteBatcher batch;
    private Rectangle hitBox;
    private Vector2 touchPoint;
    private TextureRegion region;
    private int contactCount;
    private int contactIndex;
    private float direction;

    public TitleScreen(Game game)
       {
        super(game);
        position = new TimerSprite(0, 0);
        hero = new Bird(5, 1);
        //Sprite Initializations
        sprite = new Camera2D(glGraphics,8,12);
        batch = new SpriteBatcher(glGraphics,100);
        // If the arguments are lower-left x, y, width and height, the box spans x 2 to 6 and y 4
        // to 5, centred across the 8-wide view.
        hitBox = new Rectangle(2, 4, 4, 1);
        touchPoint = new Vector2();
       }

    /**
     * deltaTime is capped at 0.1 so a stalled frame cannot move the bird a long way. Tilt maps
     * linearly to speed: an accelerometer x of -5 gives velocity.x = 5 / 10 × 22 = 11.
     */
    @Override
    public final void update(float deltaTime)
       {
        //Delta Speed Check
        if(deltaTime > 0.1f)
            deltaTime = 0.1f;
        //Advance position timer
        position.advance(deltaTime);
        //Get Tilt Factor
        float horizontal = game.getInput().getAccelX();
        //Check if player landed on min screen plat height
        if((hero.position.y <= 0.5f && hero.velocity.y < 0))
            hero.land();
        /*-------------------Bird------------------*/
        //Calculate players horizontal direction based on how much the person is tilting the device
        //Max Tilt Limit On Game Is 10, Therefore Max Horizontal Speed Is 22 units per second
        hero.velocity.x = ((-horizontal / 10) * 22);
        //Update Bird
        hero.update(deltaTime);
        /*-----------------------------------------*/
        //Grab the contact points
        contacts = game.getInput().getTouchEvents();
        //Poll the remaining input events
        game.getInput().pollEvents();
        //Loop through the points
        contactCount = contacts.size();
        // The events are fetched before pollEvents runs. Returning on the first hit skips the rest
        // of this frame's events, so the click plays only once per frame.
        for(contactIndex = 0; contactIndex < contactCount; contactIndex++)
           {
            contact = contacts.get(contactIndex);
            //Only handle events of type 1
            if(contact.type == 1)
               {
                //Convert latest touch point to a touch point object and compare with the hit box
                touchPoint.set(contact.x, contact.y);
                //Single conversion from the batch screen is enough
                sprite.touchToWorld(touchPoint);
                //Check if the touch lies inside the hit box
                if(OverlapTester.pointInRectangle(hitBox, touchPoint))
                   {
                    Assets.playIfSoundOn(Assets.soundClick);
                    return;
                   }
               }
           }
       }

    @Override
    public final void back()
       {
        // Replaces this screen with the menu.
        MenuScreen menuScreen = new MenuScreen(game);
        game.setScreen(menuScreen);
       }

    @Override
    public final void present(float dT)
       {
        //Clear the color buffer
        gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        //Set up the world matrix
        sprite.setViewportAndMatrices();

        /*-------------------------GL Textures Initializations-----------------------*/
        //GL init for texture mapping
        gl.glEnable(GL10.GL_TEXTURE_2D);
        //Alpha Transparency
        gl.glEnable(GL10.GL_BLEND);
        //Source color multiplied with source color alpha and added to the destination color multiplied by 1 minus source color alpha
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        /*-----------------------------------------------------*/

        /*-First Batch Call*/
        batch.beginBatch(Assets.sharedBatch);
        //Draw Background
        if(GameStorage.vibrateEnabled == false)
            batch.drawSprite(4.0f, 6.0f, 8.0f,12.0f, Assets.birdTextureAlt);
        else
            batch.drawSprite(4.0f, 6.0f, 8.0f,12.0f, Assets.birdTexture);
        
        // The batch is ended here because the title art uses a different texture.
        batch.endBatch();

        //Draw Title Art
        batch.beginBatch(Assets.menuTexture);
        // x 4 is the middle of the 8-wide view.
        batch.drawSprite(4.0f, 6.4f, 6.4f, 4.7f, Assets.titleArt);

        //Draw Top Title
        batch.drawSprite(4.0f, 10.2f, 5.0f, 2.0f, Assets.logoRegion);
        batch.endBatch();

        /*-Second Batch Call*/

        batch.beginBatch(Assets.sharedBatch);
        // The wings animate on the position timer, while the bird frame uses the hero's own
        // animTime.
        region = Assets.wingAnim.getKeyFrame(position.elapsed, 0);
        //Set Textured Rectangle
        batch.drawSprite(hero.position.x - 0.70f, hero.position.y, 0.70f,0.70f, region);
        batch.drawSprite(hero.position.x + 0.70f, hero.position.y, -0.70f,0.70f, region);
        //Pick The Bird Frame
        switch(hero.facing)
           {
            case 0: region = Assets.birdFramesA.getKeyFrame(hero.animTime, 0);
                    break;
            case 1: region = Assets.birdFramesB.getKeyFrame(hero.animTime, 0);
                    break;
            default: region = Assets.birdStill;
                    break;
           }
        // 1 when moving left, -1 otherwise. As the width, this mirrors the bird.
        direction = hero.velocity.x < 0 ? 1 : - 1;
        batch.drawSprite(hero.position.x, hero.position.y, direction,0.8f, region);

        //Draw The Custom Bird Picture
        if (Assets.currentLevelPic != null && MainActivity.sessionOpened == 1)
           {
            // The custom picture is drawn over the default bird with its own texture. The shared
            // batch is then reopened for the frame and the ground.
            batch.endBatch();
            batch.beginBatch(Assets.currentLevelPic);
            direction = hero.velocity.x < 0 ? 1 : - 1;
            batch.drawSprite(hero.position.x, hero.position.y, direction,0.8f, Assets.currentLevelRegion);
            batch.endBatch();
            batch.beginBatch(Assets.sharedBatch);

            batch.drawSprite(hero.position.x, hero.position.y, 1.06f,0.86f,Assets.levelFrame);
           }
        //Draw Ground
        batch.drawSprite(4.0f, 0.75f, 8.0f, 1.5f, Assets.ground);
        // The batch is closed before blending is turned off.
        batch.endBatch();
        //Disable transparency
        gl.glDisable(GL10.GL_BLEND);
       }

    @Override
    public final void onResume()
       {
       }
    @Override
    public final void pause()
       {
       }
   }
