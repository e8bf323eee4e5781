/*
 * Draws one frame of the game world from the state held by GameWorld, through a Camera2D view 8
 * units wide and 12 tall. draw paints the background, the local bird and its effects, then every
 * world object list, hints and coins unless world.finishing is nonzero, then markers and alien
 * effects, and finally each multiplayer bird. All drawing goes through one SpriteBatcher that
 * binds one texture per batch, so every change of texture ends the open batch and begins another.
 * Scratch fields such as count, index, facing and regionTexture are shared by all the loops and
 * reset before each use.
 */
package com.bravevan.selfiebird;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import com.game.engine.framework.gl.Camera2D;
import com.game.engine.framework.gl.SpriteBatcher;
import com.game.engine.framework.gl.TextureRegion;
import com.game.engine.framework.impl.GLGraphics;

/**
 * Keeps no drawing state between frames except the camera and the Random used for dust.
 */
public final class GameRenderer
   {
    private GLGraphics graphics;
    private SpriteBatcher batch;
    /**
     * Dust is placed anew every frame: 20 specks with x in [0, 8), y within camera y ± 6, and
     * width and height each between 0.1 and 1.1, so it shifts from frame to frame.
     */
    private Random random;
    GameWorld world;
    /**
     * Package-visible camera. Its position sets the background placement, the ground and overlay
     * heights, and the on-screen checks. Nothing in this class moves it.
     */
    Camera2D sprite;
    private Cursor pickup;
    private Platform2 hazard;
    private Platform balloon;
    private Pickup label;
    private Projectile2 insect;
    private TimedSprite coin;
    private BirdPlayer bird;
    private MovingSprite bomb;
    private Cloud3 thorn;
    private BirdSprite cannonball;
    private Token slime;
    private Cloud2 orb;
    private WideSprite effect;
    private Pillar gust;
    private Projectile shot;
    private Coin rocket;
    private Bird2 cloud;
    private Bonus powerUp;
    private TextureRegion regionTexture;
    /**
     * count and index are fields, not locals, so drawItems and every loop in draw share them. That
     * is fine only while no loop calls another loop that uses them.
     */
    private int count;
    private int index;
    /**
     * Horizontal sign passed as a width multiplier: 1 when the object moves left (velocity.x < 0),
     * −1 otherwise, which mirrors the sprite.
     */
    private float facing;

    public GameRenderer(GLGraphics graphics, SpriteBatcher batch, GameWorld theWorld)
       {
        this.graphics = graphics;
        this.world = theWorld;
        // The 8×12 view matches the constants used in draw: the background is 8×12, and camera y ±
        // 6 is the top and bottom of the view.
        sprite = new Camera2D(graphics, 8, 12);
        this.batch = batch;
        random = new Random();
       }

    /**
     * Draws every timed sprite with the coin animation, using each sprite's own elapsed time as
     * the animation clock so each coin animates independently.
     */
    private void drawItems()
       {
        count = world.timedSprites.size();
        for(index = 0; index < count; index++)
           {
            coin = (TimedSprite)world.timedSprites.get(index);
            if(coin.position.y < sprite.position.y - 7 && coin.position.y > sprite.position.y + 7)
                continue;
            //Grab the animation frame
            regionTexture = Assets.coinAnim.getKeyFrame(coin.elapsed, 0);
            //Positive one if velocity is negative, negative one otherwise
            facing = coin.velocity.x < 0 ? 1 : -1;
            // Width is 0.7 times facing, so a coin moving left draws with width 0.7 and one moving
            // right with −0.7 (mirrored). Height stays 0.5.
            batch.drawSprite(coin.position.x, coin.position.y, 0.7f * facing, 0.5f, regionTexture);
           }
       }

    /**
     * Neither clears the screen nor sets the camera matrices. It enables alpha blending, opens the
     * shared-texture batch, and leaves blending disabled and no batch open when it returns.
     */
    public final void draw()
       {
        /*-------------------------GL Init-----------------------*/
        GL10 gl = graphics.getGL();

        // Standard alpha blending: output = source × source alpha + destination × (1 − source
        // alpha), so transparent sprite edges show what is beneath.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        /*-----------------------------------------------------*/

        //Draw Background
        batch.beginBatch(Assets.sharedBatch);

        // GameStorage.vibrateEnabled chooses between the two background textures. It also chooses
        // the platform textures further down.
        if(GameStorage.vibrateEnabled == false)
            batch.drawSprite(sprite.position.x, sprite.position.y, 8.0f,12.0f, Assets.birdTextureAlt);
        else
            batch.drawSprite(sprite.position.x, sprite.position.y, 8.0f,12.0f, Assets.birdTexture);

        /*-----------Draw Effects Below World Items-------------*/

        //Flash
        if(world.finishing == 1)
           {
            //Draw Ground At The Bottom Of The View
            batch.drawSprite(8.0f / 2.0f, sprite.position.y - 6.0f + 0.75f, 8.0f, 1.5f, Assets.ground);
            //Draw Dust
            for(int i = 0 ; i < 20 ; i++)
                batch.drawSprite(random.nextFloat() * 8.0f, sprite.position.y - 6.0f + random.nextFloat() * 12.0f, 0.1f + random.nextFloat(), 0.1f + random.nextFloat(), Assets.dust);

           }

        //Flooding
        if(world.stunned == 1)
           {
            //Draw Dust
            for(int i = 0 ; i < 20 ; i++)
               batch.drawSprite(random.nextFloat() * 8.0f, sprite.position.y - 6.0f + random.nextFloat() * 12.0f, 0.1f + random.nextFloat(), 0.1f + random.nextFloat(), Assets.dust);
           }

        //Wings
        if(world.bird.dropFlag != 1)
           {
            // Wings are drawn only when the bird is neither dropping (dropFlag 1) nor in state −1,
            // which is when the angel skull is drawn instead.
            if(world.bird.state != -1)
                {
                // Wings animate on the world timer, not on the bird's animTime, so they flap even
                // while the bird's frame is still.
                regionTexture = Assets.wingAnim.getKeyFrame(world.timer.elapsed, 0);
                batch.drawSprite(world.bird.position.x - 0.70f, world.bird.position.y, 0.70f,0.70f, regionTexture);
                // The right wing reuses the same frame with a negative width, mirroring it about
                // the bird.
                batch.drawSprite(world.bird.position.x + 0.70f, world.bird.position.y, -0.70f,0.70f, regionTexture);
                }
           }

        //Player
        switch(world.bird.facing)
           {
            // facing 0 and 1 pick one of two animations run by animTime. Any other value shows the
            // still frame.
            case 0: regionTexture = Assets.birdFramesA.getKeyFrame(world.bird.animTime, 0);
                    break;
            case 1: regionTexture = Assets.birdFramesB.getKeyFrame(world.bird.animTime, 0);
                    break;
            default: regionTexture = Assets.birdStill;
                    break;
           }
        // A stunned world overrides the choice above with the still frame.
        if(world.stunned == 1)
            regionTexture = Assets.birdStill;

        // Reused as the bird's width, so the bird is drawn 1 unit wide and 0.8 high, mirrored when
        // not moving left.
        facing = world.bird.velocity.x < 0 ? 1 : -1;

        // jumpFlag 0 draws the bird bare or as balloons. Any other value adds a helmet above it.
        if(world.bird.jumpFlag == 0)//Normal Bird State
           {
            if(world.bird.dropFlag == 0)
               {
                //Lets draw the bird
                if(Assets.currentLevelPic != null)
                   {
                    // The custom picture has its own texture, so the shared batch is closed first.
                    // The shared batch is reopened afterwards so the frame and everything after it
                    // draw with the shared texture again.
                    batch.endBatch();
                    batch.beginBatch(Assets.currentLevelPic);
                    batch.drawSprite(world.bird.position.x, world.bird.position.y, facing,0.8f, Assets.currentLevelRegion);
                    batch.endBatch();
                    batch.beginBatch(Assets.sharedBatch);
                    // At 1.06×0.86, the frame is slightly larger than the 1×0.8 picture, so it
                    // borders it.
                    batch.drawSprite(world.bird.position.x, world.bird.position.y, 1.06f,0.86f,Assets.levelFrame);
                   }
                else//Draw default bird pic
                    batch.drawSprite(world.bird.position.x, world.bird.position.y, facing,0.8f, regionTexture);
               }
            else//Draw Balloons
               {
                // While dropping, the balloon sprite replaces the bird entirely.
                batch.drawSprite(world.bird.position.x, world.bird.position.y, 2.20f,1.12f, Assets.balloons);
               }
           }
        else//Draw Bird wearing a Helmet
           {
            //Draw Helmet
            batch.drawSprite(world.bird.position.x, world.bird.position.y + 0.80f, 1.25f,0.5f, Assets.helmet);
            //Lets draw the bird
            if(Assets.currentLevelPic != null)
               {
                // Same texture switch as the normal state, done after the helmet so the helmet
                // stays in the shared batch.
                batch.endBatch();
                batch.beginBatch(Assets.currentLevelPic);
                batch.drawSprite(world.bird.position.x, world.bird.position.y, facing,0.8f, Assets.currentLevelRegion);
                batch.endBatch();
                batch.beginBatch(Assets.sharedBatch);
                // The frame is reopened in the shared batch so the overlays below keep drawing
                // there.
                batch.drawSprite(world.bird.position.x, world.bird.position.y, 1.06f,0.86f,Assets.levelFrame);
               }
            else//Draw default bird pic
                batch.drawSprite(world.bird.position.x, world.bird.position.y, facing,0.8f, regionTexture);
           }

        //Draw Bonus
        if(Bonus.count == 1 && world.bird.jumpFlag == 0)
            batch.drawSprite(world.bird.position.x, world.bird.position.y - Bonus.height / 2.0f, Bonus.width, Bonus.height, Assets.bonus);

        //Hot Mode
        if(world.bird.hitCount == 1)
            batch.drawSprite(world.bird.position.x, world.bird.position.y + 0.8f - 0.1f, 0.9f, 0.9f, Assets.orb);

        //Invincible
        if(world.bird.bounceCount == 1)
            batch.drawSprite(world.bird.position.x, world.bird.position.y + 0.8f, 2.0f,1.3f, Assets.shield);

       //Draw Angel Skull
        if(world.bird.state == -1)
            batch.drawSprite(world.bird.position.x, world.bird.position.y, 1.5f, 1.5f, Assets.angelSkull);

        // The bottom of the view is camera y − frustumHeight/2. With height 12 the overlay sits at
        // camera y − 6 + 10 = camera y + 4, near the top.
        if(world.flight.state == 1)
            batch.drawSprite(world.flight.position.x, sprite.position.y - sprite.frustumHeight / 2.0f + 10.0f, world.flight.width, world.flight.height, Assets.overlay);

        // While world.finishing is nonzero, no world lists, hints or coins are drawn. Only the
        // bird, its effects and later markers remain.
        if(world.finishing == 0)
           {
            //Draw Hazards
            count = world.platforms.size();
            // Each list loop reads its size once into count, then casts or reads each element in
            // order. Later list entries are drawn over earlier ones.
            for(index = 0; index < count; index++)
               {
                hazard = (Platform2)world.platforms.get(index);
                if(hazard.position.y < sprite.position.y - 7 && hazard.position.y > sprite.position.y + 7)
                    continue;
                if(GameStorage.vibrateEnabled == false)
                    regionTexture = Assets.platform;
                else
                    regionTexture = Assets.platformAlt;
                // A platform with timer 1 swaps to the animated texture, stepped by its phase with
                // looping mode 1, instead of the static one.
                if(hazard.timer == 1)
                   {
                    if(GameStorage.vibrateEnabled == false)
                        regionTexture = Assets.platformAnim.getKeyFrame(hazard.phase, 1);
                    else
                        regionTexture = Assets.platformAltAnim.getKeyFrame(hazard.phase, 1);
                   }
                batch.drawSprite(hazard.position.x, hazard.position.y, 2.6f, 0.48f, regionTexture);
               }

             //Draw Ground Near The Bottom
             if(sprite.position.y < 12.0f)
                batch.drawSprite(8.0f / 2.0f, 0.75f, 8.0f, 1.5f, Assets.ground);

            //Axe
            if(world.icon != null)
               {
                // The icon is drawn only when its y is within 7 units of the camera centre, one
                // unit beyond each edge of the 12-high view.
                if(world.icon.position.y > sprite.position.y - 7 && world.icon.position.y < sprite.position.y + 7)
                    batch.drawSprite(world.icon.position.x, world.icon.position.y, 1.5f,1.5f,Assets.axe);
               }
            //Bombs
            count = world.movers.size();
            for(index = 0; index < count; index++)
               {
                // Movers reuse the balloons sprite at the same 2.20×1.12 size as a dropping bird.
                bomb = (MovingSprite)world.movers.get(index);
                if(bomb.position.y < sprite.position.y - 7 && bomb.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(bomb.position.x, bomb.position.y, 2.20f,1.12f,Assets.balloons);
               }
            //Balloons
            count = world.ledges.size();
            for(index = 0; index < count; index++)
               {
                balloon = (Platform)world.ledges.get(index);
                if(balloon.position.y < sprite.position.y - 7 && balloon.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(balloon.position.x, balloon.position.y, 1.0f,0.4f,Assets.balloonRegion);
               }
            //Angel Skull
            count = world.pickups.size();
            for(index = 0; index < count; index++)
               {
                label = world.pickups.get(index);
                if(label.position.y < sprite.position.y - 7 && label.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(label.position.x, label.position.y, 1.5f, 1.5f, Assets.angelSkull);
               }
            //Cannon Ball
            count = world.checkpoints.size();
            for(index = 0; index < count; index++)
               {
                cannonball = (BirdSprite)world.checkpoints.get(index);
                if(cannonball.position.y < sprite.position.y - 7 && cannonball.position.y > sprite.position.y + 7)
                    continue;
                // Each checkpoint is drawn as a 1-wide, 10-tall column.
                batch.drawSprite(cannonball.position.x, cannonball.position.y, 1.0f, 10.0f, Assets.cannonball);
               }
            //Thorn Cloud
            count = world.clouds.size();
            for(index = 0; index < count; index++)
               {
                thorn = world.clouds.get(index);
                if(thorn.position.y < sprite.position.y - 7 && thorn.position.y > sprite.position.y + 7)
                    continue;
                // Thorn clouds mirror by direction like the bird: width 1.75 when moving left and
                // −1.75 otherwise.
                facing = thorn.velocity.x < 0 ? 1 : -1;
                batch.drawSprite(thorn.position.x, thorn.position.y, facing * 1.75f,1.3f, Assets.thornCloud);
               }
            //Power Orb
            count = world.clouds2.size();
            for(index = 0; index < count; index++)
               {
                orb = world.clouds2.get(index);
                if(orb.position.y < sprite.position.y - 7 && orb.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(orb.position.x, orb.position.y, 0.9f, 0.9f, Assets.orb);
               }
            //Effects
            count = world.wides.size();
            for(index = 0; index < count; index++)
               {
                effect = world.wides.get(index);
                if(effect.position.y < sprite.position.y - 7 && effect.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(effect.position.x, effect.position.y, 2.0f,1.3f, Assets.shield);
               }
            //Falling Clouds
            count = world.birds2.size();
            for(index = 0; index < count; index++)
               {
                cloud = (Bird2)world.birds2.get(index);
                if(cloud.position.y < sprite.position.y - 7 && cloud.position.y > sprite.position.y + 7)
                    continue;
                // The cloud's angle value is passed as the animation time, so the frame follows
                // angle rather than a timer.
                regionTexture = Assets.cloudAnim.getKeyFrame(cloud.angle, 0);
                batch.drawSprite(cloud.position.x, cloud.position.y, 0.5f, 0.8f, regionTexture);
               }
            //Booster
            count = world.cursors.size();
            for(index = 0; index < count; index++)
               {
                pickup = (Cursor)world.cursors.get(index);
                // Cursors with mode 0 are skipped. This loop has no position test, so every active
                // cursor is drawn as a 0.15 square.
                if(pickup.mode == 0)
                    continue;
                batch.drawSprite(pickup.position.x, pickup.position.y, 0.15f, 0.15f, Assets.booster);
               }
            //Wind Pillar
            count = world.pillars.size();
            for(index = 0; index < count; index++)
               {
                gust = world.pillars.get(index);
                if(gust.position.y < sprite.position.y - 7 && gust.position.y > sprite.position.y + 7)
                    continue;
                // Pillar size comes from the static Pillar defaults, so every pillar draws at the
                // same size.
                batch.drawSprite(gust.position.x, gust.position.y, Pillar.defaultWidth, Pillar.defaultHeight, Assets.pillar);
               }
            //Bonus
            count = world.bonuses.size();
            for(index = 0; index < count; index++)
               {
                powerUp = world.bonuses.get(index);
                if(powerUp.position.y < sprite.position.y - 7 && powerUp.position.y > sprite.position.y + 7)
                    continue;
                batch.drawSprite(powerUp.position.x, powerUp.position.y, Bonus.width, Bonus.height, Assets.bonus);
               }
            //Slime
            count = world.tokens.size();
            for(index = 0; index < count; index++)
               {
                slime = world.tokens.get(index);
                if(slime.position.y < sprite.position.y - 7 && slime.position.y > sprite.position.y + 7)
                    continue;
                // Each token animates on its own elapsed time, like the coins.
                regionTexture = Assets.slimeAnim.getKeyFrame(slime.elapsed, 0);
                batch.drawSprite(slime.position.x, slime.position.y, 0.7f,0.7f, regionTexture);
               }
            //Rockets
            count = world.coins.size();
            for(index = 0; index < count; index++)
               {
                rocket = world.coins.get(index);
                if(rocket.position.y < sprite.position.y - 7 && rocket.position.y > sprite.position.y + 7)
                    continue;
                // Rockets animate with angle as the animation time, like the falling clouds.
                regionTexture = Assets.rocketAnim.getKeyFrame(rocket.angle, 0);
                batch.drawSprite(rocket.position.x, rocket.position.y, 1.2f, 1.2f, regionTexture);
               }
            // Only coin bursts in state 1 are drawn, each as the first rocket frame at 0.4×0.4.
            count = world.coinBursts.size();
            for(index = 0; index < count; index++)
               {
                insect = world.coinBursts.get(index);
                if(insect.state != 1)
                    continue;
                batch.drawSprite(insect.position.x, insect.position.y, 0.4f, 0.4f, Assets.rocketAnim.getKeyFrame(0, 0));
               }
            // Active bird bursts show the current milestone as text. For example, milestone 150
            // draws "150m" at the burst's position.
            count = world.birdBursts.size();
            for(index = 0; index < count; index++)
               {
                insect = world.birdBursts.get(index);
                if(insect.state != 1)
                    continue;

                Assets.textRenderer.drawText(batch, world.milestone + "m", insect.position.x, insect.position.y, 0.62f,1.0f);
               }
            //Shots
            count = world.projectiles.size();
            // Only shots in state 1 are drawn, and power picks the look. 0 is an orb, 1 a shield,
            // 3 the first slime frame, 20 to 24 one fixed sprite each, and 4 depends on the shot's
            // list position. Power 2, 5 to 19 and above 24 draw nothing.
            for(index = 0; index < count; index++)
               {
                shot = world.projectiles.get(index);
                if(shot.state != 1)
                    continue; //Skip inactive shots
                if(shot.power == 0)
                    batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.orb);
                else if(shot.power == 1)
                         batch.drawSprite(shot.position.x, shot.position.y, 1.0f, 0.65f, Assets.shield);
                else if(shot.power >= 20)
                        {
                         // Values 20 to 24 map in order to slime, thorn cloud, coin, rocket and
                         // bonus sprites, all 0.6 square.
                         if(shot.power == 20)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.slimeAnim.getKeyFrame(0, 0));
                         else if(shot.power == 21)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.thornCloud);
                         else if(shot.power == 22)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.coinAnim.getKeyFrame(0, 0));
                         else if(shot.power == 23)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.rocketAnim.getKeyFrame(0, 0));
                         else if(shot.power == 24)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.bonus);
                        }
                else if(shot.power == 3)
                     batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.slimeAnim.getKeyFrame(0, 0));
                else if(shot.power == 4)
                        {
                         // For power 4, the shot's position in the projectiles list picks the
                         // sprite: first coin, second rocket, third thorn cloud. Later entries
                         // draw nothing.
                         if(index == 0)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.coinAnim.getKeyFrame(0, 0));
                         else if(index == 1)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.rocketAnim.getKeyFrame(0, 0));
                         else if(index == 2)
                            batch.drawSprite(shot.position.x, shot.position.y, 0.6f, 0.6f, Assets.thornCloud);
                        }
               }

            // Hints show only while the bird is below y 40. PlayScreen.score 1 to 10 selects a
            // hint, and any other value shows the tasks table.
            if(world.bird.position.y < 40)
               {
                if(PlayScreen.score == 1)
                   {
                    //Hints
                    Assets.textRenderer.drawText(batch, "Just Jump", world.bird.position.x - 1.35f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                    // Each x offset is half the string length times the 0.30 glyph width. For
                    // example, "Tilt Left Right" has 15 characters, and 15 × 0.30 / 2 = 2.25.
                    Assets.textRenderer.drawText(batch, "Tilt Left Right", world.bird.position.x - 2.25f, world.bird.position.y - 1.8f, 0.30f,0.45f);
                   }
                else if(PlayScreen.score == 2)
                        Assets.textRenderer.drawText(batch, "Enjoy The Rocket", world.bird.position.x - 2.4f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 3)
                         Assets.textRenderer.drawText(batch, "Feed The Monster", world.bird.position.x - 2.4f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 4)
                         Assets.textRenderer.drawText(batch, "Bubble Juggle", world.bird.position.x - 1.95f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 5)
                         Assets.textRenderer.drawText(batch, "UFO Kidnappers", world.bird.position.x - 2.1f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 6)
                         Assets.textRenderer.drawText(batch, "Get Fire Shield", world.bird.position.x - 2.25f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 7)
                         Assets.textRenderer.drawText(batch, "My Angel", world.bird.position.x - 1.2f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 8)
                         {
                          // Score 8 shows two lines, 0.6 apart vertically, like score 1.
                          Assets.textRenderer.drawText(batch, "Shoot The Pearl", world.bird.position.x - 2.25f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                          Assets.textRenderer.drawText(batch, "Tap To Shoot", world.bird.position.x - 1.8f, world.bird.position.y - 1.8f, 0.30f,0.45f);
                         }
                 else if(PlayScreen.score == 9)
                         Assets.textRenderer.drawText(batch, "Bomber Attack", world.bird.position.x - 1.95f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else if(PlayScreen.score == 10)
                         Assets.textRenderer.drawText(batch, "Shoot The Birds", world.bird.position.x - 2.25f, world.bird.position.y - 1.2f, 0.30f,0.45f);
                 else//Stats Table
                   {
                    // Tasks are drawn at fixed world x 2, starting at y 6 and stepping down 0.75
                    // per entry (6, 5.25, 4.5, 3.75, 3.0). Null entries are skipped, and tasks
                    // needs at least five slots.
                    if(world.tasks[0] != null)
                        Assets.textRenderer.drawText(batch, world.tasks[0], 2, 6, 0.30f,0.45f);
                    if(world.tasks[1] != null)
                        Assets.textRenderer.drawText(batch, world.tasks[1], 2, 6 - 0.75f, 0.30f,0.45f);
                    if(world.tasks[2] != null)
                        Assets.textRenderer.drawText(batch, world.tasks[2], 2, 6 - (0.75f * 2), 0.30f,0.45f);
                    if(world.tasks[3] != null)
                        Assets.textRenderer.drawText(batch, world.tasks[3], 2, 6 - (0.75f * 3), 0.30f,0.45f);
                    if(world.tasks[4] != null)
                        Assets.textRenderer.drawText(batch, world.tasks[4], 2, 6 - (0.75f * 4), 0.30f,0.45f);
                   }
               }
            //Draw coins
            drawItems();
           }
        //Draw mecha marker
        if(world.scaleTween != null)
           {
            // The marker follows the running tween, at the frame point selected by world.frame.
            if(world.scaleTween.isRunning())
                batch.drawSprite(world.scaleTween.frames.get(world.frame).x, world.scaleTween.frames.get(world.frame).y, 0.5f, 0.5f, Assets.mechaMarker);
           }
        ///Draw alien attack effects
        if(world.pendingEvent != 0)
           {
            // pendingEvent counts from 1, so an event n draws aliens[n − 1]. For example, event 1
            // uses aliens[0].
            batch.drawSprite(world.target.x, world.target.y, 2.4f, 2.27f, Assets.alienScreen);
            //Draw the Aliens
            if(world.throttle.step == 1)
                batch.drawSprite(world.throttle.position.x, world.throttle.position.y, world.throttle.scaleX, world.throttle.scaleY, Assets.aliens[world.pendingEvent-1]);
           }
        /*---------------Draw Birds For Multiplayer---------------*/
        batch.endBatch();
        // The shared batch is closed before this loop because each friend bird needs its own
        // picture texture. Every pass begins and ends its own batches, so no batch is left open
        // after the loop.
        count = world.friendBirds.size();
        for(index = 0; index < count; index++)
           {
            // facing is recomputed for each friend from its own horizontal velocity.
            bird = world.friendBirds.get(index);
            //Flip The Birds Based On Direction They Are Heading At
            facing = bird.velocity.x < 0 ? 1 : -1;

            // Skips a bird unless its y lies strictly within 7 units of the camera centre.
            if(!(bird.position.y > sprite.position.y - 7 && bird.position.y < sprite.position.y + 7))
                continue; //not on screen
            // Mode 1 friends get wings 0.91 wide, 0.21 wider than the local bird's, centred 0.91
            // to each side.
            if(bird.mode == 1)
               {
                batch.beginBatch(Assets.sharedBatch);
                regionTexture = Assets.wingAnim.getKeyFrame(world.timer.elapsed, 0);
                batch.drawSprite(bird.position.x - (0.70f + 0.21f), bird.position.y, 0.70f + 0.21f, 0.70f, regionTexture);
                batch.drawSprite(bird.position.x + (0.70f + 0.21f), bird.position.y, -(0.70f + 0.21f), 0.70f, regionTexture);
                batch.endBatch();
               }

            //Draw Unique Peer Drawn Bird's Picture
            batch.beginBatch(Assets.levelPics[bird.colorIndex]);
            // colorIndex selects both the texture and its region, so it must be a valid index into
            // levelPics and levelRegions.
            batch.drawSprite(bird.position.x, bird.position.y,facing * BirdPlayer.width, BirdPlayer.height, Assets.levelRegions[bird.colorIndex]);
            batch.endBatch();

            //Draw Frame
            batch.beginBatch(Assets.sharedBatch);
            // The frame is 0.12 larger than the BirdPlayer size in both directions, so it borders
            // the picture.
            batch.drawSprite(bird.position.x, bird.position.y, BirdPlayer.width + 0.12f, BirdPlayer.height + 0.12f, Assets.peerFrame);
            batch.endBatch();
           }
        //Disable Blending
        gl.glDisable(GL10.GL_BLEND);
       }
   }
