// Stand-in for AndEngine's IUpdateHandler (engine stand-in, see README): called once a tick on the update thread.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
