/*
 * Runs a taxonomy import task on a worker thread while holding the parent editor's monitor, then
 * finalizes the taxonomy set and copies namespace prefixes into the instance. On success it hands
 * the loaded, load-completed and taxonomy-updated events to the Swing event thread and clears the
 * command history. On failure it shows a message dialog and undoes the URI map.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;

class AddSchemaReferenceThread extends Thread {
	private final ImportTaxonomyTask task;
	private final TaxonomySet taxonomySet;
	private final URIMapSupport uriMapSupport;
	private final InstanceCreatorDTSEditorPane pane;

	AddSchemaReferenceThread(
		InstanceCreatorDTSEditorPane tmpthis,
		ImportTaxonomyTask task,
		TaxonomySet taxonomySet,
		URIMapSupport uriMapSupport) {
		pane = tmpthis;
		this.task = task;
		this.taxonomySet = taxonomySet;
		this.uriMapSupport = uriMapSupport;
	}

	public void run() {
		// Get the lock of the parent editor
		synchronized (pane.getParent()) {
			TaskUtils.prepareForTask(pane.getParent(), task);

			try {
				task.startAndWait();
				// Runs only if startAndWait returned without throwing, so a cancelled or failed
				// import never reaches finalization.
				InstanceCreatorDTSEditorPane.getProcessor(pane).finalizeTaxonomySet(taxonomySet, false);

				NamespacePrexiesCopy cop = new NamespacePrexiesCopy();
				cop.copyNamespacePrefixes(InstanceCreatorDTSEditorPane.getInstance2(pane));

				// This thread is not the event thread, so model events and menu updates are queued
				// there. They may run after the lock is released and after cleanTask.
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							InstanceModel model =
								new InstanceModel(InstanceCreatorDTSEditorPane.getInstance2(pane));
							pane.updateMenus();
							pane.getParent().getModelEventManager().
							dispatchModelEvent(
								pane,
								model,
								InstanceModel.INSTANCE_LOADED);
							pane.getParent().getModelEventManager().
							dispatchModelEvent(
								pane,
								model,
								InstanceModel.
										INSTANCE_LOAD_COMPLETED);
								pane.getParent().getModelEventManager().
							dispatchModelEvent(
								pane,
								new TaxonomyUpdateModel(),
								TaxonomyUpdateModel.TAXONOMY_UPDATED);

								// Clear any commands to prevent undo.
							pane.getParent().clearCommands();
						}
					});
			} catch (final Exception e) {
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							// A cancellation shows the message with type 1; any other failure uses
							// type 0.
							if (e.getCause()
							instanceof TaskCanceledException) {
									MessageDialog.showMessageDialog(
										pane.getRootWindow(),
										e.getMessage(),
										1);
								} else {
									MessageDialog.showMessageDialog(
										pane.getRootWindow(),
										e.getMessage(),
										0);

								}
							// Runs for both cancellation and error, after the dialog call returns.
							uriMapSupport.undoMap();
						}
					});

			} finally {
				// Runs on this worker thread, so it can precede the queued event-thread work.
				TaskUtils.cleanTask(pane.getParent());
			}
		}
	}
}
