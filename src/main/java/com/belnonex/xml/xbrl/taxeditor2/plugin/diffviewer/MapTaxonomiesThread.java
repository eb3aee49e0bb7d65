/*
 * Builds a mapping between two taxonomy sets on a background thread under the editor lock, after
 * the same existence and primary-schema checks used for taxonomy comparison. A MapTaxonomyTask
 * runs in the order set by the swapped flag. Its ComparisonInfo is passed through the
 * version-report steps when reports are given, then copied into the main diff processor. The
 * mapping dialog and the property reset run on the Swing event thread. On failure the error is
 * shown and a model holding only the two sets is dispatched as TAXONOMY_MAPPING_NOT_CONFIGURED.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.MapTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import javax.swing.SwingUtilities;

class MapTaxonomiesThread extends Thread
{
	final TaxonomySet firstSet;
	final TaxonomySet secondSet;
	/**
	 * Nullable: only Boolean.TRUE leads to setContinuous(true).
	 */
	final Boolean continuous;
	/**
	 * Optional: null skips the namespace, role and element declaration steps.
	 */
	final Report[] reports;
	final XBRLDiffViewerPlugin plugin;

	MapTaxonomiesThread(XBRLDiffViewerPlugin plugin, TaxonomySet firstSet, TaxonomySet secondSet, Boolean continuous,
			Report[] reports)
	{
		this.plugin = plugin;

		this.firstSet = firstSet;
		this.secondSet = secondSet;

		this.continuous = continuous;
		this.reports = reports;
	}

	/**
	 * {@hidden}
	 * This method has been overridden in order to perform the MapTaxonomyTask in a thread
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
				// The first set is stored and checked before the second is assigned, so a failure
				// on it leaves plugin.latestTaxonomySet at its earlier value. An empty
				// primary-schema list is rejected just like a missing set.
				plugin.loadedTaxonomySet = firstSet;
				if(plugin.loadedTaxonomySet == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.loadedTaxonomySet.getPrimarySchemas().size() == 0)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}
				plugin.latestTaxonomySet = secondSet;
				if(plugin.latestTaxonomySet == null)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.latestTaxonomySet.getPrimarySchemas().size() == 0)
				{
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}

				// Clearing and refreshing happen only after both sets pass the checks.
				XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);
				XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);

				MapTaxonomyTask task = null;
				// Swapping reverses both the labels and the task arguments together, so the latest
				// set is mapped as the first side.
				if(plugin.swapped)
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.secondEditorView, plugin.firstEditorView);
					task = new MapTaxonomyTask(plugin.mainDiffProcessor, plugin.latestTaxonomySet, plugin.loadedTaxonomySet);
				}
				else
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor, plugin.firstEditorView, plugin.secondEditorView);
					task = new MapTaxonomyTask(plugin.mainDiffProcessor, plugin.loadedTaxonomySet, plugin.latestTaxonomySet);
				}

				// The null check keeps the unboxing of continuous from throwing. Null and false
				// both skip the call.
				if(continuous != null && continuous)
				{
					task.setContinuous(true);
				}

				TEUtils.setHandlers(plugin.editor, task);

				task.startAndWait();
				
				ComparisonInfo comparisonInfo = task.getComparisonInfo();

				// comparisonInfo goes through the namespace and role step before
				// invokeCopyComparisonMaps reads it. The element declaration step writes against
				// the main diff processor.
				if(reports != null)
				{
					XBRLDiffViewerPlugin.invokeCollectNamespaceAndRoleChanges(plugin, reports, comparisonInfo);
					XBRLDiffViewerPlugin.invokeRegisterElementDeclChanges(plugin, reports, plugin.mainDiffProcessor);
				}
				
				XBRLDiffViewerPlugin.invokeCopyComparisonMaps(plugin, comparisonInfo, plugin.mainDiffProcessor);
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// The dialog receives the comparisonInfo captured on the worker thread
						// after the task finished.
						XBRLDiffViewerPlugin.invokeShowMappingDialog(plugin, comparisonInfo);
						plugin.resetProperties();
					}
				});
			}
			catch (final Exception e)
			{
				// A cancellation, direct or wrapped as the cause, sets diffInProgress, so later
				// guarded runs return early while it stays set.
				if((e instanceof TaskCanceledException) || (e.getCause() instanceof TaskCanceledException))
				{
					plugin.diffInProgress = true;
				}

				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
						// Only the two input sets are filled in and the other six arguments are
						// null. The model is dispatched with TAXONOMY_MAPPING_NOT_CONFIGURED, so
						// listeners still get an event when mapping fails.
						TaxonomyMappingInfoModel model = new TaxonomyMappingInfoModel(firstSet, secondSet, null, null, null, null, null, null);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, model, 
								TaxonomyMappingInfoModel.TAXONOMY_MAPPING_NOT_CONFIGURED);
					}
				});
			}
		}
	}
}
