/*
 * Projectile launched from a point, with a velocity of (10,10), (-10,10) or (0,10) depending on
 * effectId. Each update while state is nonzero applies GameWorld.gravity, moves it and realigns
 * the hitbox centre. It resets to state 0 with zero velocity on leaving x 0 to 8 or moving more
 * than 15 units from its launch height.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;
import com.game.engine.framework.math.Vector2;

public final class Projectile2 extends DynamicGameObject 
{
	private float centerY = 0;
	
	int state = 0;	
	float elapsed = 0;
		
	public Projectile2(float x, float y) {
		super(0, 0, 0.4f, 0.4f);
		this.centerY = 0;		
	}

	private void reset() {
		velocity.set(0, 0);
		state = 0;
	}
	
	public void update(float deltaTime) {
			if (state != 0) {
				velocity.add(GameWorld.gravity.x * deltaTime, GameWorld.gravity.y * deltaTime);				
				position.add(velocity.x * deltaTime, velocity.y * deltaTime);
				hitBox.lowerLeft.set(position).sub(hitBox.width/2, hitBox.height/2);
				
				if (position.x < 0 || position.x >8)
					reset();
				
				if (position.y < centerY-15 || position.y >centerY+15)
					reset();
				
				elapsed += deltaTime;
			}
	}

	public void launch(Vector2 position, int effectId)
	{
		// A launch during flight (state 1) is ignored.
		if (state != 1)
		{
			centerY = position.y;
			this.position.set(position.x,position.y);
			
			if (effectId==1)
				velocity.set(10,10);	
			else if (effectId==2)
				velocity.set(-10,10);
			else
				velocity.set(0,10);	
			state = 1;
		}
	}
}
