/*
 * Dynamic object carrying panel motion limits, offsets, scale and rotation. Field initializers run
 * before the constructor body, so velocity starts at (160, 0) by default.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.DynamicGameObject;

public class PanelBounds extends DynamicGameObject{
	
	float velocityX = 0;
	float velocityY = 0;
	
	float minY = 50;
	float maxY = 200;
	float maxX = 280;
	float limitY = 200;
	
	int phase = 1;
	
	public float offsetX = 30;
	public float offsetY = 40;
	
	public float scale = 160;
	public float rotation = 0;
	
	int hits;
	@SuppressWarnings("unused")
	private int state;
	int score;
	
	public PanelBounds (float x, float y, float width, float height, float offsetX, float offsetY, float scale, float rotation, int phase) {
		super(50, 200, 30, 40);
		
		velocity.set(this.scale, this.rotation);
		velocityY = 0;
		hits = 0;
		state = 0;
		score = 0;
		
    }
	

}
