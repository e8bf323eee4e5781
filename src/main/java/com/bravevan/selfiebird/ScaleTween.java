/*
 * Precomputes 20 keyframes of scale and y that step from scale 1 at the start y toward scaleFinal
 * and yOffset. start and stop only toggle the running flag that isRunning reports.
 */
package com.bravevan.selfiebird;

import com.game.engine.framework.GameObject;
import com.game.engine.framework.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public final class ScaleTween extends GameObject {
	private int state = 0;
	private float scaleStep, yStep, currentScale, currentY;
	private int frameIndex;
	private Vector2 frame;
	public List <Vector2> frames;
	
	public ScaleTween (float x, float y, float scaleFinal, float yOffset, int pFrameTime, float stateTime) {
		super (1, y, 1, 1);
		// Example: scaleFinal 2 with y 0 and yOffset 10 gives steps of 0.05 and 0.5, so the frames
		// run from (1, 0) to (1.95, 9.5), one step short of the target.
		this.scaleStep = (scaleFinal - 1) / 20;
		this.yStep = (yOffset - y) / 20;	
		
		this.frames = new ArrayList <Vector2> ();		
		this.currentScale = 1;
		this.currentY = y;		
		for (frameIndex = 0; frameIndex < 20; frameIndex++) {
			frame = new Vector2 (currentScale, currentY);
			frames.add(frame);
			currentScale += scaleStep;
			currentY += yStep;
		}
	}
		
	public final void start () { 
		if (state == 1) 
			return;	    
		state = 1;
	}
	
	public final void stop () { 
		state = 0; 
	}

	public final Boolean isRunning() {
		return (state == 1) ? true : false;
	}		
}
