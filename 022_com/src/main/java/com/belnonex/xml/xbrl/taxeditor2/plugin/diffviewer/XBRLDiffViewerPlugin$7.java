/*
 * Compares two XBRL instances on a background thread while holding the editor's lock. It loads
 * each instance from its path, diffs them in the order set by reversed, stores the result and
 * builds settings from it, and writes a report file when a report path is given. The model event,
 * the URI map check and finishComparison are posted to the event thread. A cancellation sets the
 * plugin's cancelled flag, so comparison threads that later get the lock return without doing
 * anything.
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

class XBRLDiffViewerPlugin$7 extends Thread {

	final LoadInstanceTask firstLoadTask;
	final String firstPath;
	final LoadInstanceTask secondLoadTask;
	final String secondPath;
	final String reportPath;
	/**
	 * Passed unchanged to ReportDiffTask; used only when reportPath is non-null.
	 */
	final short reportType;
	final URIMapSupport uriMap;
	final XBRLDiffViewerPlugin plugin;

	XBRLDiffViewerPlugin$7(XBRLDiffViewerPlugin plugin,
		LoadInstanceTask task1, String path1, LoadInstanceTask task2, String path2,
		String reportPath, short reportType, URIMapSupport uriMap) {

		this.plugin = plugin;
		this.firstLoadTask = task1;
		this.firstPath = path1;
		this.secondLoadTask = task2;
		this.secondPath = path2;
		this.reportPath = reportPath;
		this.reportType = reportType;
		this.uriMap = uriMap;
	}

	@Override
	public void run() {
		synchronized(plugin.editor) {
			// The flag is checked only after the lock is acquired. A thread queued behind a
			// cancelled run exits here without posting anything, not even finishComparison.
			if(plugin.cancelled) {
				return;
			}
			try {
				// 比較対象のインスタンスをロード
				Source entitySource = firstLoadTask.getEntityResolver().resolveInputEntity(null, firstPath);
				if(entitySource == null) {
					entitySource = new StreamSource(firstPath);
				}
				entitySource.setSystemId(firstPath);
				firstLoadTask.setSource(entitySource);
				TEUtils.setHandlers(plugin.editor, firstLoadTask);
				firstLoadTask.startAndWait();
				plugin.firstInstance = firstLoadTask.getInstance();
				// A null first instance aborts before the second is loaded.
				if(plugin.firstInstance == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				}

				entitySource = secondLoadTask.getEntityResolver().resolveInputEntity(null, secondPath);
				if(entitySource == null) {
					entitySource = new StreamSource(secondPath);
				}
				entitySource.setSystemId(secondPath);
				secondLoadTask.setSource(entitySource);
				TEUtils.setHandlers(plugin.editor, secondLoadTask);
				secondLoadTask.startAndWait();
				plugin.secondInstance = secondLoadTask.getInstance();
				if(plugin.secondInstance == null) {
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				}

				plugin.clearSettings(plugin.processor);

				// 比較アクションを生成して実行
				plugin.showTableOfContents(false);

				DiffInstanceTask diffTask;
				// reversed swaps both the labels and the operand order of the diff.
				if(plugin.reversed) {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.secondLabel, plugin.firstLabel);
					diffTask = new DiffInstanceTask(plugin.processor, plugin.secondInstance, plugin.firstInstance);
				} else {
					DiffViewerUtils.setLabelInfo(plugin.processor, plugin.firstLabel, plugin.secondLabel);
					diffTask = new DiffInstanceTask(plugin.processor, plugin.firstInstance, plugin.secondInstance);
				}
				diffTask.setContinuous(true);

				TEUtils.setHandlers(plugin.editor, diffTask);
				diffTask.startAndWait();

				plugin.setInstanceDiffInfo(diffTask.getInstanceDiffInfo());
				plugin.buildSettings(plugin.instanceDiffInfo, plugin.processor);

				// The report is written on this thread before the event-thread step is posted, so
				// a report failure goes to the catch block and the model event is not dispatched.
				if(reportPath != null) {
					File reportFile = new File(reportPath);
					ReportDiffTask reportTask = new ReportDiffTask(plugin.instanceDiffInfo, reportFile, reportType);
					reportTask.setContinuous(true);
					TEUtils.setHandlers(plugin.editor, reportTask);
					reportTask.startAndWait();
				}

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						InstanceDiffInfoModel diffModel = new InstanceDiffInfoModel(plugin.instanceDiffInfo, reportPath, plugin.reversed);
						plugin.editor.getModelEventManager().dispatchModelEvent(plugin, diffModel, InstanceDiffInfoModel.INSTANCE_COMPARED);

						// When a report was written, the URI map check and fireInstanceCompared
						// are skipped, but the model event still carries reportPath.
						if(reportPath == null) {
							uriMap.checkAppliedURIMap();

							// 報告を出さなかった場合のみ発火させる
							plugin.fireInstanceCompared();
						}

						plugin.finishComparison();
					}
				});
			} catch(Exception e) {
				// Only the exception itself and its direct cause are checked for cancellation.
				if(e instanceof TaskCanceledException ||
						e.getCause() instanceof TaskCanceledException) {
					// CANCELの場合は、もう実行さえさせない
					plugin.cancelled = true;
				}
				// A cancellation is still reported through processTaskError, and undoMap is called
				// in every failure case.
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
