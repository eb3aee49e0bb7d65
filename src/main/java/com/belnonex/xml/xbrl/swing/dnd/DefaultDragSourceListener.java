/*
 * Implements DragSourceListener with five empty callbacks, so a subclass overrides only the events
 * it needs.
 */
package com.belnonex.xml.xbrl.swing.dnd;

import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * 何もしない{@link DragSourceListener}です。必要なメソッドだけをサブクラスで実装します。
 */
public class DefaultDragSourceListener implements DragSourceListener {

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}
}
