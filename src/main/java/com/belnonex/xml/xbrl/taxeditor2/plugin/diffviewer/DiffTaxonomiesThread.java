/*
 * Compares two taxonomy sets on a background thread under the editor lock, after checking that
 * each set exists and has at least one primary schema. Each set is stored on the plugin before it
 * is checked. The diff processors are then cleared and refreshed, and a DiffTaxonomyTask runs in
 * the order given by the swapped flag. Its result is stored on the plugin and copied into the main
 * diff processor. An optional ReportDiffTask writes that result to a file, and the model event,
 * the diff window and the property reset follow later on the Swing event thread.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.ReportDiffTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.io.File;

import javax.swing.SwingUtilities;

class DiffTaxonomiesThread extends Thread
{
	final TaxonomySet loadedSet;
	final TaxonomySet latestSet;
	final String reportPath;
	final short reportFormat;
	final XBRLDiffViewerPlugin plugin;

	DiffTaxonomiesThread(XBRLDiffViewerPlugin plugin, TaxonomySet loadedSet, TaxonomySet latestSet, String reportPath, short reportFormat)
	{
		this.plugin = plugin;

		this.loadedSet = loadedSet;
		this.latestSet = latestSet;

		this.reportPath = reportPath;
		this.reportFormat = reportFormat;
	}

	/**
	 * {@hidden}
	 * This method has been overridden in order to perform the DiffViewer task in a thread
	 */
	@Override
	public void run()
	{
		synchronized (plugin.editor)
		{
			if(plugin.diffInProgress)
			{
				return;
			}

			try
			{
				plugin.loadedTaxonomySet = loadedSet;
				// The loaded set is stored and checked before the latest set is assigned. If this
				// check fails, plugin.latestTaxonomySet keeps its earlier value while
				// plugin.loadedTaxonomySet already holds the rejected set. A set with zero primary
				// schemas fails just as a missing one does, only with a different message.
				if(plugin.loadedTaxonomySet == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.loadedTaxonomySet.getPrimarySchemas().size() == 0)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}
				plugin.latestTaxonomySet = latestSet;
				if(plugin.latestTaxonomySet == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.latestTaxonomySet.getPrimarySchemas().size() == 0)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}
				// Clearing happens only after both sets pass the checks, so invalid input throws
				// before the current diff processor contents are touched.
				XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
				XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);

				DiffTaxonomyTask task = null;
				// With swapped set, the latest set becomes the first task argument and the second
				// view supplies the first label, keeping labels and data in step.
				if(plugin.swapped)
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.secondEditorView, plugin.firstEditorView);
					task = new DiffTaxonomyTask(plugin.mainDiffProcessor, plugin.latestTaxonomySet, plugin.loadedTaxonomySet);
				}
				else
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.firstEditorView, plugin.secondEditorView);
					task = new DiffTaxonomyTask(plugin.mainDiffProcessor, plugin.loadedTaxonomySet, plugin.latestTaxonomySet);
				}

				TEUtils.setHandlers(plugin.editor, task);

				// Blocks until the comparison ends; cancellation or failure reaches the catch
				// below.
				task.startAndWait();
				
				// The copy that follows reads plugin.taxonomySetDiffInfo, so this set call has to
				// come first.
				XBRLDiffViewerPlugin.invokeSetTaxonomySetDiffInfo(plugin, task.getTaxonomySetDiffInfo());
				XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin, plugin.taxonomySetDiffInfo, plugin.mainDiffProcessor);

				// A null reportPath skips file output. Otherwise the report is written on this
				// thread, still inside the lock, before the UI is notified.
				if(reportPath != null)
				{
					File reportFile = new File(reportPath);
					ReportDiffTask reportTask = new ReportDiffTask(plugin.taxonomySetDiffInfo, reportFile, reportFormat);
					reportTask.setContinuous(true);

					TEUtils.setHandlers(plugin.editor, reportTask);
					reportTask.startAndWait();
				}
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						TaxonomySetDiffInfoModel diffModel = new TaxonomySetDiffInfoModel(plugin.taxonomySetDiffInfo, reportPath, plugin.swapped);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, diffModel,
								TaxonomySetDiffInfoModel.TAXONOMY_COMPARED);

						// Report runs still dispatch TAXONOMY_COMPARED but open no window.
						if(reportPath == null)
						{
							plugin.showTaxonomyDiffWindow();
						}
						
						plugin.resetProperties();
					}
				});
			}
			catch(Exception e)
			{
				// A cancellation, direct or wrapped as the cause, sets diffInProgress, so later
				// guarded runs return at the check above while it stays set. All errors go to
				// processTaskError on the Swing thread.
				if(e instanceof TaskCanceledException || e.getCause() instanceof TaskCanceledException)
				{
					plugin.diffInProgress = true;
				}
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
					}
				});
			}
		}
	}
}
