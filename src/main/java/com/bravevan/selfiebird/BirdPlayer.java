/*
 * Represents another player's bird. The constructor stores the player's name, stats caption and
 * picture index, and unpacks an id and a score from one number. Each frame, update moves the bird
 * in one of two ways picked by mode and keeps the hit box centred on the new position.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;
import com.game.engine.framework.DynamicGameObject;

public final class BirdPlayer extends DynamicGameObject
   {
    private float startX, elapsed;
    int kind, mode, moveTimer, colorIndex, score, playerId;
    String name, caption;
    //Hitbox Properties
    public static float width = 1, height = 1, hitWidth = 2, hitHeight = 2;
    float startY;

    /**
     * unique packs two values: id = unique / 1000000 and score = the remainder. For example,
     * 42001234 gives id 42 and score 1234.
     */
    public BirdPlayer(float x, float y, String playerName, String thePlayerStats, int theColorIndex, int unique, int typeBird)
       {
        super(x, y, width, height);
        startX = x;
        startY = y;
        velocity.set(3, 5);
        elapsed = 0;
        //Attach The Players Bird Stat Table
        caption = thePlayerStats;
        //Attach The Index Of The Players Picture
        colorIndex = theColorIndex;
        //Attach Players Unique Id
        playerId = unique / 1000000;
        //Extract Score
        score = unique - playerId * 1000000;
        name = playerName;
        moveTimer = 0;
        mode = 0;
        kind = typeBird;
       }

    public final void update(float dT)
       {
        if(mode == 0)
           {
            position.add(velocity.x * dT, 0);
            hitBox.lowerLeft.set(position).sub(width / 2, height / 2);

            // Mode 0 bounces between startX ± (1.5 − width/2), which is startX − 1 and startX + 1
            // for width 1, clamping x and setting the speed to ±3.
            if (position.x < startX -1.5f + (width / 2))
               {
                position.x = startX - 1.5f + (width / 2);
                velocity.x = 3;
               }
            if(position.x > startX + 1.5f - (width / 2))
               {
                position.x = startX + 1.5f - (width / 2);
                velocity.x =-3;
               }
           }
        else
           {
            //Fly Forward
            if (position.x > 8)
                position.x = 0;

            // Every other mode moves right at a fixed 2 units/s and vertically by velocity.y (5
            // from the constructor), and resets x to 0 once it passes 8.
            position.add(dT * 2, velocity.y * dT);
            //Update Collision Shape
            hitBox.lowerLeft.set(position).sub(width / 2, height / 2);
           }
        //Advance Elapsed Timer
        elapsed += dT;
       }
   }
