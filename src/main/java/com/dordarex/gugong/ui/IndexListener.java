/*
 * Callback that receives an int index when that index changes.
 */
package com.dordarex.gugong.ui;

public interface IndexListener
{
	void onIndexChanged(int i);
}
