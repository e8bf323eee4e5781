/*
 * Moves the player bird. update applies gravity that grows with PlayScreen.score, moves the bird,
 * ends jump and drop phases once distance limits are passed, runs a one-second random shake after
 * state is set to 1, and wraps x between 0 and 8. land, jump and hover set velocity and facing.
 * Renderers read facing and animTime to choose frames, and animTime restarts at each change of
 * facing.
 */
package com.bravevan.selfiebird;

import java.util.Random;

import com.game.engine.framework.DynamicGameObject;

public class Bird extends DynamicGameObject {
	
	int hovering;
	int flapCount = 0;
	public int bounceCount = 0;
	public int hitCount = 0;
	public int glideCount = 0;
	
	float fallSpeed = 0;
	float hitY = 0;
	int jumpFlag = 0;
	float jumpY = 0;
	
	int dropFlag = 0;
	float dropY = 0;
	
	/**
	 * 1 asks for a shake, -1 means shaking, 0 is normal flight.
	 */
	int state = 0;
	private float stateTime = 0, stateDuration = 0, baseY = 0;
	
	// 0 = rising, 1 = falling, 2 = hovering
	int facing = 1;
	float animTime;
	
	public Bird (float x, float y) {
		super(5, 1, 1, 0.8f);
		
		hovering = 0;//0 false 1= true
		flapCount = 0;
		bounceCount = 0;
		hitCount = 0;
		glideCount = 0;
		
		fallSpeed = 0;
		hitY = 0;
		jumpFlag = 0;
		jumpY = 0;
		dropFlag = 0;
		dropY = 0;

		
		state = 0;
		stateTime = 0;
		stateDuration = 0;
		baseY = 0;
	}
	

	// Stop the bird and hold it in place
	public void hover() {
		hovering = 1;
		velocity.set(0, 0);
				
		facing = 2;
		animTime = 0;
	}
	
	public void update(float delta) {
		
		if (jumpFlag == 0 && dropFlag == 0 && state == 0) {
			
			//y = u*t + 1/2at*t  Equation
			if (PlayScreen.score <= 70) fallSpeed =  12 + PlayScreen.score/20.0f;
			else  fallSpeed =  15.5f;
			
			// At fallSpeed 14 and delta 0.05, vertical velocity changes by (5 - 14) * 2 * 0.05 =
			// -0.9 this frame.
			velocity.add(0, (5 - fallSpeed) * 2*delta);
			
			// While hitCount is nonzero, horizontal motion is frozen.
			if(hitCount == 0) position.add(velocity.x * delta, velocity.y * delta);
			
			else position.add(0, velocity.y * delta);
			
		} else {
			
			if (state == 1){
				state = -1;
				stateTime = 0;
				stateDuration = 0;
				baseY = position.y;
				}
			
			// Shake the bird to random spots for one second
			if (state == -1) {
				stateTime += delta;
				// Every 0.1 s the bird jumps to a random x from 0 to 8 and a y from baseY to baseY
				// + 5; after one second it stays wherever the last jump put it.
				if (stateTime - stateDuration > 0.10f) {
					stateDuration = stateTime;
					position.set(random.nextInt(9), baseY + random.nextInt(6));
				}
				
				if (stateTime > 1) {
					state = 0;
				}
			} else position.add(velocity.x * delta, velocity.y * delta);
		}	   
		
		//Handles the reverting back to the fall speed			
		if (jumpY != 0 && position.y > (jumpY + 77)){
			jumpY = 0;
			jumpFlag = 0;
			velocity.y = fallSpeed * 1.5f;
			
			if (GameStorage.musicEnabled) Assets.soundBird.play();
		}
		
		if (dropFlag != 0){
			// A drop ends after the bird falls levelHeight/5 below dropY at score 10 or less, 77
			// below at higher scores, or goes under y 7; it then heads back up at 1.5 times
			// fallSpeed.
			if((PlayScreen.score <= 10  && position.y < dropY - GameWorld.levelHeight/5.0f) || (PlayScreen.score > 10  && position.y < dropY - 77) || position.y < 7){
			dropY = 0;
			dropFlag = 0;
			velocity.y = fallSpeed * 1.5f;
				}
			}
		
		hitBox.lowerLeft.set(position).sub(hitBox.width/2, hitBox.height/2);
		
		if (hitY != 0 && position.y > hitY + 10) {
			bounceCount = 0;
			hitY = 0;
					
		}
				
		if (velocity.y > 0){
			if (facing != 2 && facing != 0) {
				facing = 0;
				animTime = 0;
				}
		}
		

		// Turning downward also resets hitCount, flapCount and the shared Bonus.count.
		if (velocity.y < 0){
			if (facing != 2 &&  facing != 1) {
				hitCount = 0;
				flapCount = 0;
				Bonus.count = 0;
				facing = 1;
				animTime = 0;
				}
		}
		
		if (position.x < 0)
			position.x = 8;
		
		if (position.x > 8)
			position.x = 0;
		
		animTime += delta;
		
	}
	
	private Random random = new Random();
	
	public void land(){
		velocity.y = fallSpeed;
		
		facing = 0;
		animTime = 0;
	}
	
	/**
	 * Sets a downward speed of 20 and arms the dropFlag check in update, which later restores
	 * upward motion.
	 */
	public void jump() {
		dropY = position.y;
		dropFlag = 1;
		velocity.y = -20;
		
		facing = 1;
		animTime = 0;
		
	}

}
