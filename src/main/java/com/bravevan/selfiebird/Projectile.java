package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;
import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

/**
 * A shot. state 1 means in flight and 0 means idle. Only launch sets its position.
 */
public final class Projectile extends DynamicGameObject
   {
    private float timer, startY;
    int state, power;
    
    public Projectile(float  x, float y)
       {
        super(0,0, 0.6f, 0.6f);
        startY = 0;
        timer = 0;
        state = 0;
        power = 0;
       }

    private void reset()
       {
        velocity.set(0, 0);
        state = 0;
       }

    public final void update(float dT)
       {
        //Check if it is active
        if(state != 0)
           {
            //Apply gravity to the velocity
            velocity.add(GameWorld.gravity.x * dT, GameWorld.gravity.y * dT);

            //Position is the integral of velocity
            position.add(velocity.x * dT, velocity.y * dT);

            //Update hitbox position
            hitBox.lowerLeft.set(position).sub(hitBox.width / 2, hitBox.height / 2);

            // A shot is deactivated once it leaves the 8-wide view or moves more than 15 units
            // away from its launch height.
            if (position.x < 0 || position.x > 8)
                reset();

            if (position.y < startY - 15 || position.y > startY + 15)
                reset();

            //Increase The Timer
            timer += dT;
           }
       }

    public final void launch(Vector2 from, int direction, int thePower)
       {
        // A shot in flight cannot be relaunched. Direction 1 sends it right, 2 left, and any other
        // value straight up; gravity then bends its path.
        if(state == 1)
            return;
       
        power = thePower;

        startY = from.y;

        //Set position with supplied position from bird location
        position.set(from.x, from.y);

        //Start Momenta
        if(direction == 1)//Launch Right
            velocity.set(10, 12);
        else if(direction == 2)//Launch Left
                velocity.set(-10, 12);
        else
            velocity.set(0, 14);

        state = 1;
       }
   }
