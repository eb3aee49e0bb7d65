/*
 * Loads two XBRL instances from paths and then compares them, all on one background thread under
 * the editor lock. Each path goes through its loader's entity resolver, with a plain stream source
 * as the fallback, and each loader runs to completion before the next step. The first result
 * becomes plugin.loadedInstance and the second plugin.currentInstance. The comparison, the
 * optional report file and the Swing-thread notification then follow as in DiffInstancesThread.
 * The URIMapSupport object is checked when the diff window opens and is told to undo its mapping
 * when any step fails.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffInstanceTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.ReportDiffTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class LoadAndDiffInstancesThread extends Thread
{
	final LoadInstanceTask firstLoader;
	final String firstPath;
	final LoadInstanceTask secondLoader;
	final String secondPath;
	final String reportPath;
	final short reportFormat;
	final URIMapSupport uriMapSupport;
	final XBRLDiffViewerPlugin plugin;

	LoadAndDiffInstancesThread(XBRLDiffViewerPlugin plugin, LoadInstanceTask firstLoader, String firstPath, LoadInstanceTask secondLoader,
			String secondPath, String reportPath, short reportFormat, URIMapSupport uriMapSupport)
	{
		this.plugin = plugin;

		this.firstLoader = firstLoader;
		this.firstPath = firstPath;
		this.secondLoader = secondLoader;
		this.secondPath = secondPath;
		this.reportPath = reportPath;
		this.reportFormat = reportFormat;
		this.uriMapSupport = uriMapSupport;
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
			if (plugin.diffInProgress)
			{
				return;
			}

			try
			{
				// The resolver gets a null public identifier and the path as the system
				// identifier. A null result means it supplied nothing, so the path is opened
				// directly as a StreamSource.
				Source source = firstLoader.getEntityResolver().resolveInputEntity(null, firstPath);
				if (source == null)
				{
					source = new StreamSource(firstPath);
				}

				// The system identifier is set to the original path in both branches, so a source
				// supplied by the resolver also reports that path.
				source.setSystemId(firstPath);
				firstLoader.setSource(source);
				TEUtils.setHandlers(plugin.editor, firstLoader);
				// Blocks until the first load ends. A null instance afterwards aborts the run
				// before the second file is touched, leaving plugin.currentInstance unchanged.
				firstLoader.startAndWait();

				plugin.loadedInstance = firstLoader.getInstance();
				if(plugin.loadedInstance == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				}
				
				// The second path goes through the same resolution steps, using its own loader and
				// resolver.
				source = secondLoader.getEntityResolver().resolveInputEntity(null, secondPath);
				if (source == null)
				{
					source = new StreamSource(secondPath);
				}

				source.setSystemId(secondPath);
				secondLoader.setSource(source);
				TEUtils.setHandlers(plugin.editor, secondLoader);
				secondLoader.startAndWait();

				plugin.currentInstance = secondLoader.getInstance();
				if(plugin.currentInstance == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				}

				// Clearing waits until both loads have produced instances, so a load failure
				// leaves the diff processors as they were.
				XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
				XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);

				DiffInstanceTask task = null;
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
				// Unlike DiffInstancesThread, this comparison task is marked continuous, as the
				// report task below is.
				task.setContinuous(true);

				TEUtils.setHandlers(plugin.editor, task);

				task.startAndWait();
				
				// The result is stored before the root-map copy, which reads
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
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						InstanceDiffInfoModel diffModel = new InstanceDiffInfoModel(plugin.instanceDiffInfo, reportPath, plugin.swapped);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, diffModel,
								InstanceDiffInfoModel.INSTANCE_COMPARED);

						// Only the interactive case, with no report file, checks the applied URI
						// map before showing the window.
						if(reportPath == null)
						{
							uriMapSupport.checkAppliedURIMap();
							plugin.showInstanceDiffWindow();
						}
						
						plugin.resetProperties();
					}
				});
			}
			catch(Exception e)
			{
				// Loading, comparing and reporting errors all land here, and a cancellation also
				// sets diffInProgress. On the Swing thread the error is shown first and the URI
				// mapping is undone afterwards.
				if(e instanceof TaskCanceledException || e.getCause() instanceof TaskCanceledException)
				{
					plugin.diffInProgress = true;
				}
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
						uriMapSupport.undoMap();
					}
				});
			}
		}
	}
}
