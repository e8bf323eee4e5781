/*
 * Level tile placed by PlayScreen; number is its 1-based level, drawn as a label on pipe kinds.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;

public final class Obstacle extends GameObject 
{
	public Obstacle(float x, float y, int kind, int number) {
		super(x, y, width, height);
		this.kind = kind;
		this.number = number;
	}
	
	int kind = 0;	//0=Block, otherwise a pipe colour
	int number = 0;
	public static float width = 1.0f;
	public static float height = 1.0f;
	public static float shortHeight = 0.8f;	
}
