/*
 * Square 1.2-unit object with an angle field that starts at zero.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Coin extends GameObject 
{
	public Coin(float x, float y) {
		super(x, y, 1.2f, 1.2f);
		this.angle = 0;		
	}
	
	float angle;
}
