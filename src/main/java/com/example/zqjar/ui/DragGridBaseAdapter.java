/*
 * Adapter callbacks for reordering items and hiding one at a position.
 */
package com.example.zqjar.ui;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);

	public void setHideItem(int hidePosition);
}
