// Stand-in for AndEngine's MultiTouchException (engine stand-in, see README): multi-touch is not available.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
