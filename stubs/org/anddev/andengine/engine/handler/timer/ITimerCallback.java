// Stand-in for AndEngine's ITimerCallback (engine stand-in, see README).
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
