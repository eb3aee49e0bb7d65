/*
 * Stores a taxonomy on a background thread while holding the editor's monitor, and posts the
 * result to the Swing event thread. The editor's file lock is released before the task runs, and
 * the given path is locked once the task succeeds.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;

import javax.swing.SwingUtilities;

/** Helper class for storing a taxonomy. */

class StoreTaxonomyThread extends Thread {

	private final KeepTaxonomyTask task;
	private final TaxonomyEditor editor;
	private final String path;

	StoreTaxonomyThread(final TaxonomyEditor editor,
		final KeepTaxonomyTask task, final String path) {

		this.editor = editor;
		this.task = task;
		this.path = path;
	}

	public void run() {
		synchronized (this.editor) {
			try {
				// If the task throws, lockFile is never reached, so the editor is left without a
				// file lock.
				TaxonomyEditor.closeFileLock(this.editor);
				this.editor.setHandlers(this.task);
				this.task.startAndWait();
				TaxonomyEditor.lockFile(this.editor, this.path);
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Set the new display name
						StoreTaxonomyThread.this.editor.updateDisplayName();
					}
				});
			} catch (final TaskException e) {
				// Only TaskException is caught here, and its message is shown on the event thread.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						StoreTaxonomyThread.this.editor.processTaskError(e,
							"taxeditor.msg.failedToStoreTaxonomy");
					}
				});
			}
		}
	} //end run
}
