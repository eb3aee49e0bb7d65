/*
 * Implements DropTargetListener with empty drag callbacks and a drop that rejects, so a subclass
 * overrides only what it needs.
 */
package com.belnonex.xml.xbrl.swing.dnd;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * {@link DropTargetListener}の既定の実装です。ドラッグは受け入れず、ドロップは拒否します。
 * 必要なメソッドだけをサブクラスで実装します。
 */
public class DefaultDropTargetListener implements DropTargetListener {

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent dtde) {
		// Rejecting ends the drop. A subclass that overrides drop must accept or reject it itself.
		dtde.rejectDrop();
	}
}
