// Stand-in for AndEngine's BufferObjectManager (engine stand-in, see README): the set of loaded buffers.
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {
	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	private final HashSet<BufferObject> mLoadedBufferObjects = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	/**
	 * Only recorded; AndEngine also queues the buffer for creation in GL.
	 */
	public synchronized void loadBufferObject(final BufferObject pBufferObject) {
		this.mLoadedBufferObjects.add(pBufferObject);
	}

	public synchronized void unloadBufferObject(final BufferObject pBufferObject) {
		this.mLoadedBufferObjects.remove(pBufferObject);
	}
}
