/*
 * Compares two taxonomy sets on a background thread and, when asked, merges the differences into
 * the second one, holding the editor's lock throughout. It checks the pending second set, loads
 * the first set and a common base set through the two load tasks, and runs three diffs: first
 * against second, and the base against each side. The base results are attached to the main
 * result. When apply is set and differences exist, it updates UBIs on both sides, runs a fourth
 * diff and finalizes the second set; on the event thread it then reloads that set into the editor
 * and restores the saved editability. All Swing work is posted with invokeLater; any exception
 * instead posts processTaskError followed by undoMap on the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.FinalizeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class XBRLDiffViewerPlugin$6 extends Thread {

	final LoadTaxonomyTask firstLoadTask;
	final String firstPath;
	final LoadTaxonomyTask secondLoadTask;
	final String secondPath;
	/**
	 * When true and the main diff reports differences, the result is merged into the second
	 * taxonomy set rather than only displayed.
	 */
	final boolean apply;
	/**
	 * On success the event-thread step calls checkAppliedURIMap on this map; on failure it calls
	 * undoMap.
	 */
	final URIMapSupport uriMap;
	final XBRLDiffViewerPlugin plugin;

	XBRLDiffViewerPlugin$6(XBRLDiffViewerPlugin plugin,
		LoadTaxonomyTask task1, String path1, LoadTaxonomyTask task2, String path2,
		boolean apply, URIMapSupport uriMap) {

		this.plugin = plugin;
		this.firstLoadTask = task1;
		this.firstPath = path1;
		this.secondLoadTask = task2;
		this.secondPath = path2;
		this.apply = apply;
		this.uriMap = uriMap;
	}

	@Override
	public void run() {
		// The same editor monitor is taken by the instance and plain taxonomy comparison threads,
		// so only one comparison runs its loading and diffing at a time.
		synchronized(plugin.editor) {
			try {
				// 比較対象のタクソノミをロード
				plugin.secondTaxonomySet = plugin.pendingSecondTaxonomySet;
				// The second set is not loaded here but taken from pendingSecondTaxonomySet. A
				// null set, or a set with no primary schemas, aborts before any loading and goes
				// straight to the catch block.
				if(plugin.secondTaxonomySet == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.secondTaxonomySet.getPrimarySchemas().size() == 0) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}

				// 編集可能／不可能設定を保存
				Set<Object> keepItemSet = new HashSet<Object>();
				// These sets are filled from the second set before the merge and passed back to
				// restoreEditability on the event thread after the merged set is reloaded. They
				// are captured by the runnable, so they must stay effectively final.
				Set<Object> freezeItemSet = new HashSet<Object>();
				Set<Object> freezeAddingSet = new HashSet<Object>();

				if(plugin.editability != null) {
					TaxonomyUtils.storeEditability(
							plugin.secondTaxonomySet, plugin.editability,
							keepItemSet, freezeItemSet, freezeAddingSet);
				}

				// The load task's entity resolver gets the first chance to map the path; if it
				// returns null, the path is read directly. The system ID is set in both cases, so
				// the source keeps its original path as its base.
				Source entitySource = firstLoadTask.getEntityResolver().resolveInputEntity(null, firstPath);
				if(entitySource == null) {
					entitySource = new StreamSource(firstPath);
				}
				entitySource.setSystemId(firstPath);
				firstLoadTask.setSource(entitySource);
				// The handlers are attached before startAndWait, which blocks this thread until
				// the load ends.
				TEUtils.setHandlers(plugin.editor, firstLoadTask);
				firstLoadTask.startAndWait();
				plugin.firstTaxonomySet = firstLoadTask.getTaxonomySet();
				if(plugin.firstTaxonomySet == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(plugin.firstTaxonomySet.getPrimarySchemas().size() == 0) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}

				entitySource = secondLoadTask.getEntityResolver().resolveInputEntity(null, secondPath);
				if(entitySource == null) {
					entitySource = new StreamSource(secondPath);
				}
				entitySource.setSystemId(secondPath);
				secondLoadTask.setSource(entitySource);
				TEUtils.setHandlers(plugin.editor, secondLoadTask);
				secondLoadTask.startAndWait();
				// The set loaded by the second task serves only as the common base: below it is
				// diffed against each side and attached as base info, and it is never displayed
				// itself.
				TaxonomySet sharedSet = secondLoadTask.getTaxonomySet();
				if(sharedSet == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				}
				if(sharedSet.getPrimarySchemas().size() == 0) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				}

				// Old settings are cleared from the main processor before any diff writes into it;
				// buildSettings refills it afterwards.
				plugin.clearSettings(plugin.processor);

				// 比較, マージアクションを生成して実行
				plugin.showTableOfContents(true);

				DiffTaxonomyTask diffTask1, diffTask2, diffTask3, diffTask4;
				// reversed swaps the labels and the operand order of the main diff. For example,
				// when it is false diffTask1 compares first against second, and diffTask2 and
				// diffTask3 compare the base against first and against second. diffTask4 always
				// takes the same operands as diffTask1 but is started only in the merge branch.
				if(plugin.reversed) {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.secondLabel, plugin.firstLabel);
					diffTask1 = new DiffTaxonomyTask(plugin.processor, plugin.secondTaxonomySet, plugin.firstTaxonomySet);
					diffTask2 = new DiffTaxonomyTask(plugin.auxProcessor, sharedSet, plugin.secondTaxonomySet);
					diffTask3 = new DiffTaxonomyTask(plugin.auxProcessor, sharedSet, plugin.firstTaxonomySet);
					diffTask4 = new DiffTaxonomyTask(plugin.processor, plugin.secondTaxonomySet, plugin.firstTaxonomySet);
				} else {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.firstLabel, plugin.secondLabel);
					diffTask1 = new DiffTaxonomyTask(plugin.processor, plugin.firstTaxonomySet, plugin.secondTaxonomySet);
					diffTask2 = new DiffTaxonomyTask(plugin.auxProcessor, sharedSet, plugin.firstTaxonomySet);
					diffTask3 = new DiffTaxonomyTask(plugin.auxProcessor, sharedSet, plugin.secondTaxonomySet);
					diffTask4 = new DiffTaxonomyTask(plugin.processor, plugin.firstTaxonomySet, plugin.secondTaxonomySet);
				}
				diffTask1.setContinuous(true);
				diffTask2.setContinuous(true);
				diffTask3.setContinuous(true);
				diffTask4.setContinuous(true);

				// Each startAndWait returns before the next task starts, so the main diff finishes
				// before the two base diffs run on the auxiliary processor.
				TEUtils.setHandlers(plugin.editor, diffTask1);
				diffTask1.startAndWait();
				TEUtils.setHandlers(plugin.editor, diffTask2);
				diffTask2.startAndWait();
				TEUtils.setHandlers(plugin.editor, diffTask3);
				diffTask3.startAndWait();
				TaxonomySetDiffInfo info = diffTask1.getTaxonomySetDiffInfo();
				TaxonomySetDiffInfo info1 = diffTask2.getTaxonomySetDiffInfo();
				TaxonomySetDiffInfo info2 = diffTask3.getTaxonomySetDiffInfo();
				// The base-against-first and base-against-second results are attached to the main
				// result before its isDifferent is read.
				info.setBaseInfo(info1, info2);

				// addable drives both the merge branch here and, on the event thread, whether the
				// set is reloaded and which dialog is shown.
				boolean addable = info.isDifferent();
				if(apply && addable) {
					// UBIを更新
					info.updateFirstUBI();
					info.updateSecondUBI();

					// 比較結果をマージ
					TEUtils.setHandlers(plugin.editor, diffTask4);
					diffTask4.startAndWait();
					plugin.setTaxonomySetDiffInfo(diffTask4.getTaxonomySetDiffInfo());
					// ベース情報を設定
					plugin.taxonomySetDiffInfo.setBaseInfo(info1, info2);

					// タクソノミを確定
					FinalizeTaxonomyTask finalizeTask = new FinalizeTaxonomyTask(plugin.secondTaxonomySet);
					finalizeTask.setContinuous(true);
					TEUtils.setHandlers(plugin.editor, finalizeTask);
					finalizeTask.startAndWait();
				} else {
					// 比較結果を表示するだけ 
					plugin.setTaxonomySetDiffInfo(info);
				}

				// Settings are built on this thread, before the event-thread step reads the
				// result.
				plugin.buildSettings(plugin.taxonomySetDiffInfo, plugin.processor);

				// invokeLater returns at once, so the editor lock is released before this runnable
				// runs, and another comparison thread may take it in between.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// The current result is kept so that the same object is set on the plugin
						// again after the reload and the editability event.
						TaxonomySetDiffInfo tsdif = plugin.taxonomySetDiffInfo;
						TaxonomySetDiffInfoModel tsdifModel = new TaxonomySetDiffInfoModel(plugin.taxonomySetDiffInfo, null, plugin.reversed);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, tsdifModel, TaxonomySetDiffInfoModel.TAXONOMY_COMPARED);

						uriMap.checkAppliedURIMap();

						if(apply && addable) {
							// タクソノミをGUIに反映
							((TaxonomyEditor)plugin.editor).loadTaxonomy(plugin.secondTaxonomySet, false);
							((TaxonomyEditor)plugin.editor).setChangedAfterSaved(true);

							// 編集可能／不可能設定を復元
							if(plugin.editability != null) {
								TaxonomyUtils.restoreEditability(
										plugin.secondTaxonomySet, plugin.editability,
										keepItemSet, freezeItemSet, freezeAddingSet);
								TaxonomyEditabilityModel teModel = new TaxonomyEditabilityModel(plugin.editability);
								plugin.editor.getModelEventManager().dispatchModelEvent(plugin, teModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
							}
						}

						plugin.setTaxonomySetDiffInfo(tsdif);

						plugin.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType", XBRLDiffFunction.MERGE_TYPE_UPDATE);

						// 報告
						if(!addable) {
							// 違いがない場合
							MessageDialog.showMessageDialog(
									(plugin.ownerComponent != null ? plugin.ownerComponent :
										SwingUtilities.getRoot(plugin.editor.getComponent())),
									MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyNoDifferences"),
									1);
						} else if(plugin.taxonomySetDiffInfo.isConflictingUBI()) {
							// 仮ID同士のコンフリクトが起きた場合
							MessageDialog.showMessageDialog(
									(plugin.ownerComponent != null ? plugin.ownerComponent :
										SwingUtilities.getRoot(plugin.editor.getComponent())),
									MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyConflicted"),
									2);
							plugin.fireTaxonomyCompared();
						} else if(plugin.taxonomySetDiffInfo.isDifferent()) {
							// 違いが残っている場合
							MessageDialog.showMessageDialog(
									(plugin.ownerComponent != null ? plugin.ownerComponent :
										SwingUtilities.getRoot(plugin.editor.getComponent())),
									MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyHasDifferences"),
									1);
							plugin.fireTaxonomyCompared();
						} else {
							MessageDialog.showMessageDialog(
									(plugin.ownerComponent != null ? plugin.ownerComponent :
										SwingUtilities.getRoot(plugin.editor.getComponent())),
									MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyMerged"),
									1);
						}

						// finishComparison is reached only on the success path; a failure runs
						// processTaskError instead.
						plugin.finishComparison();
					}
				});
			} catch(Exception e) {
				// The caught exception is captured by the runnable and reported on the event
				// thread, followed by undoMap.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
						uriMap.undoMap();
					}
				});
			}
		}
	}
}
