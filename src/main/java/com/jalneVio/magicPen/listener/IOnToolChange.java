/*
 * Callback told the index of a newly chosen toolbar tool.
 */
package com.jalneVio.magicPen.listener;

public interface IOnToolChange{
	public void onToolChange(int id);
}
