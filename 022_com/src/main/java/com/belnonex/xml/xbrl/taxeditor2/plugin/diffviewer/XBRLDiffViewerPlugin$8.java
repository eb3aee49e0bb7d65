/*
 * Diffs two taxonomy sets that are already loaded, on a background thread while holding the
 * editor's lock. There is no loading, merging or URI map handling. The result is stored, settings
 * are built from it, an optional report file is written, and the model event and finishComparison
 * are then posted to the event thread. Cancellation sets the plugin's cancelled flag, as in the
 * instance comparison.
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

class XBRLDiffViewerPlugin$8 extends Thread {

	/**
	 * Both sets are supplied by the caller and only checked here, never loaded.
	 */
	final TaxonomySet firstSet;
	final TaxonomySet secondSet;
	final String reportPath;
	final short reportType;
	final XBRLDiffViewerPlugin plugin;

	XBRLDiffViewerPlugin$8(XBRLDiffViewerPlugin plugin,
			TaxonomySet set1, TaxonomySet set2, String reportPath, short reportType) {

		this.plugin = plugin;
		this.firstSet = set1;
		this.secondSet = set2;
		this.reportPath = reportPath;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		synchronized(plugin.editor) {
			// A thread that gets the lock after a cancelled run returns at once.
			if(plugin.cancelled) {
				return;
			}
			try {
				// 比較対象のタクソノミを設定
				plugin.firstTaxonomySet = firstSet;
				// The first set is checked before the second is assigned. If the first set fails,
				// the plugin's secondTaxonomySet keeps its previous value.
				if(plugin.firstTaxonomySet == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.firstTaxonomySet.getPrimarySchemas().size() == 0) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}
				plugin.secondTaxonomySet = secondSet;
				if(plugin.secondTaxonomySet == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.secondTaxonomySet.getPrimarySchemas().size() == 0) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}

				plugin.clearSettings(plugin.processor);

				// 比較アクションを生成して実行
				plugin.showTableOfContents(false);

				DiffTaxonomyTask diffTask;
				if(plugin.reversed) {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.secondLabel, plugin.firstLabel);
					diffTask = new DiffTaxonomyTask(plugin.processor, plugin.secondTaxonomySet, plugin.firstTaxonomySet);
				} else {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.firstLabel, plugin.secondLabel);
					diffTask = new DiffTaxonomyTask(plugin.processor, plugin.firstTaxonomySet, plugin.secondTaxonomySet);
				}

				// Unlike the report task below, this diff task is started without setContinuous.
				TEUtils.setHandlers(plugin.editor, diffTask);
				diffTask.startAndWait();

				plugin.setTaxonomySetDiffInfo(diffTask.getTaxonomySetDiffInfo());
				plugin.buildSettings(plugin.taxonomySetDiffInfo, plugin.processor);

				// The report is written from the stored diff result on this thread, before any UI
				// update.
				if(reportPath != null) {
					File reportFile = new File(reportPath);
					ReportDiffTask reportTask = new ReportDiffTask(plugin.taxonomySetDiffInfo, reportFile, reportType);
					reportTask.setContinuous(true);
					TEUtils.setHandlers(plugin.editor, reportTask);
					reportTask.startAndWait();
				}

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						TaxonomySetDiffInfoModel diffModel = new TaxonomySetDiffInfoModel(plugin.taxonomySetDiffInfo, reportPath, plugin.reversed);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, diffModel, TaxonomySetDiffInfoModel.TAXONOMY_COMPARED);

						// fireTaxonomyCompared is skipped when a report was written. The model
						// event is dispatched in both cases, with the report path or null.
						if(reportPath == null) {
							// 報告を出さなかった場合のみ発火させる
							plugin.fireTaxonomyCompared();
						}

						plugin.finishComparison();
					}
				});
			} catch(Exception e) {
				// Only the exception and its direct cause are checked for a TaskCanceledException.
				if(e instanceof TaskCanceledException ||
						e.getCause() instanceof TaskCanceledException) {
					// CANCELの場合は、もう実行さえさせない
					plugin.cancelled = true;
				}
				// Unlike the other two comparisons, failure here calls no undoMap, because this
				// thread holds no URI map.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
					}
				});
			}
		}
	}
}
