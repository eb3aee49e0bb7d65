/*
 * Saves a taxonomy set on a background thread while holding the editor's monitor, and reports the
 * outcome back on the Swing event thread. Optional user-link validation runs first, then the
 * editor's handlers are attached to the save task, which runs to completion on this thread. On
 * success the display name is refreshed, a saved event is fired and the URI map is checked. On
 * failure the error is shown and the URI map is undone.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.SaveXBRLDocumentTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

/** Helper class for saving a taxonomy. */

class SaveDocumentThread
	extends Thread {

	private final SaveXBRLDocumentTask task;
	private final TaxonomySet taxonomySet;
	private final TaxonomyEditor editor;
	private final URIMapSupport uriMapSupport;

	SaveDocumentThread(final TaxonomyEditor editor,
		final TaxonomySet taxonomySet, final SaveXBRLDocumentTask task,
		final URIMapSupport uriMapSupport) {

		this.editor = editor;
		this.taxonomySet = taxonomySet;
		this.task = task;
		this.uriMapSupport = uriMapSupport;
	}

	public void run() {
		// Locking on the editor serializes this save with StoreTaxonomyThread and any other code
		// synchronized on the same editor.
		synchronized (this.editor) {
			try {
				// Validation runs only when user-link editing is enabled and the set has at least
				// one root user relation link; only then is the task marked continuous.
				if (this.editor.isFileEditUserLinkEnabled()
					&& this.taxonomySet.getRootUserRelationLinks().size() > 0) {
					this.editor.validateUserLink(this.taxonomySet, false);
					this.task.setContinuous(true);
				}
				this.editor.setHandlers(this.task);
				// startAndWait blocks this worker thread, not the event thread, until the save
				// finishes.
				this.task.startAndWait();
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Set the new display name
						SaveDocumentThread.this.editor.updateDisplayName();

						// Fire savedTaxonomy event
						SaveDocumentThread.this.editor.getModelEventManager()
							.dispatchModelEvent(SaveDocumentThread.this.editor,
							SaveDocumentThread.this.editor.m_taxSetModel,
							TaxonomySetModel.TAXONOMY_SAVED);
						
						// check and apply URI map if necessary
						SaveDocumentThread.this.uriMapSupport.checkAppliedURIMap();
					}
				});
			} catch (final Exception e) {
				// Any exception, including one from validation, is reported on the event thread,
				// and the URI map is rolled back there.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						SaveDocumentThread.this.editor.processTaskError(e,
							"taxeditor.msg.failedToSaveTaxonomy");
						// undo URI map if necessary
						SaveDocumentThread.this.uriMapSupport.undoMap();
					}
				});
			}
		}
	} //end run
}
