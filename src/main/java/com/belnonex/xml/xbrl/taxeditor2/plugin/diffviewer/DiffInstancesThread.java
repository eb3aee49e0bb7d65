/*
 * Compares two XBRL instances that are already loaded, on a background thread that holds the lock
 * on the plugin's editor for the whole run. It stores both instances on the plugin, clears and
 * refreshes the diff processors, then runs a DiffInstanceTask in the order set by the plugin's
 * swapped flag. The result is copied back into the plugin. When a report path is given, a
 * ReportDiffTask also writes the result to that file. Event dispatch and windows are then handed
 * to the Swing event thread, on success and on failure alike.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffInstanceTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.ReportDiffTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;

import java.io.File;

import javax.swing.SwingUtilities;

class DiffInstancesThread extends Thread
{
	final Instance loadedInstance;
	final Instance currentInstance;
	final String reportPath;
	final short reportFormat;
	final XBRLDiffViewerPlugin plugin;

	DiffInstancesThread(XBRLDiffViewerPlugin plugin, Instance loadedInstance, Instance currentInstance, String reportPath, short reportFormat)
	{
		this.plugin = plugin;

		this.loadedInstance = loadedInstance;
		this.currentInstance = currentInstance;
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
		// The other comparison threads shown here lock the same editor object, so only one of
		// their run bodies executes at a time. A run that finds diffInProgress set returns without
		// doing any work.
		synchronized (plugin.editor)
		{
			if(plugin.diffInProgress)
			{
				return;
			}

			try
			{
				plugin.loadedInstance = loadedInstance;
				plugin.currentInstance = currentInstance;
				XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
				XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);

				DiffInstanceTask task = null;
				// With swapped set, the view labels and the task arguments are reversed together,
				// so the current instance becomes the first side and the labels still match the
				// data.
				if(plugin.swapped)
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.secondEditorView, plugin.firstEditorView);
					task = new DiffInstanceTask(plugin.mainDiffProcessor, plugin.currentInstance, plugin.loadedInstance);
				}
				else
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.firstEditorView, plugin.secondEditorView);
					task = new DiffInstanceTask(plugin.mainDiffProcessor, plugin.loadedInstance, plugin.currentInstance);
				}

				TEUtils.setHandlers(plugin.editor, task);

				// Blocks this thread until the task ends; the catch below treats a
				// TaskCanceledException, thrown directly or as a cause, as cancellation.
				task.startAndWait();
				
				// The diff info has to be stored first, because the root-map copy reads
				// plugin.instanceDiffInfo.
				XBRLDiffViewerPlugin.invokeSetInstanceDiffInfo(plugin, task.getInstanceDiffInfo());
				XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin, plugin.instanceDiffInfo, plugin.mainDiffProcessor);
				
				if(reportPath != null)
				{
					File reportFile = new File(reportPath);
					ReportDiffTask reportTask = new ReportDiffTask(plugin.instanceDiffInfo, reportFile, reportFormat);
					reportTask.setContinuous(true);

					TEUtils.setHandlers(plugin.editor, reportTask);
					reportTask.startAndWait();
				}
				
				// UI work runs on the Swing event thread. The diff window opens only when no
				// report file was requested, and properties are reset in both cases.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						InstanceDiffInfoModel diffModel = new InstanceDiffInfoModel(plugin.instanceDiffInfo, reportPath, plugin.swapped);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, diffModel,
								InstanceDiffInfoModel.INSTANCE_COMPARED);

						if(reportPath == null)
						{
							plugin.showInstanceDiffWindow();
						}
						
						plugin.resetProperties();
					}
				});
			}
			catch(Exception e)
			{
				// A cancellation sets diffInProgress, so later runs of these threads return at the
				// check above while the flag stays set. Every error, cancelled or not, is still
				// reported through processTaskError.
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
