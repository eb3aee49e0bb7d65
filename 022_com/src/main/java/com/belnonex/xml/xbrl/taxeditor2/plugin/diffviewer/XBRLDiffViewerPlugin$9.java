/*
 * Runs one comparison of two XBRL instances on a background thread while holding a lock on the
 * plugin's platform, then hands the outcome to the Swing event thread. It stores both instances on
 * the plugin and builds a DiffInstanceTask, ordered by the plugin's swapped flag. After blocking
 * until that task ends, it stores the resulting diff info on the plugin and, if a report path was
 * given, writes a report from that info with a ReportDiffTask. On success the event thread
 * dispatches an INSTANCE_COMPARED model event and finishes the comparison; on failure it records
 * any cancellation and reports the error.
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

class XBRLDiffViewerPlugin$9 extends Thread {
  /**
   * The two instances to compare, plus an optional report file path (null means no report) and the
   * report type passed unchanged to ReportDiffTask.
   */
  final Instance firstInstance;
  final Instance secondInstance;
  final String reportPath;
  final short reportType;
  final XBRLDiffViewerPlugin plugin;

  XBRLDiffViewerPlugin$9(XBRLDiffViewerPlugin plugin, Instance firstInstance, Instance secondInstance, String reportPath, short reportType) {
     super();
     this.plugin = plugin;
     this.firstInstance = firstInstance;
     this.secondInstance = secondInstance;
     this.reportPath = reportPath;
     this.reportType = reportType;
   }

  @Override
  public void run() {
    // Locking the platform serialises this run with any other code that locks the same object.
    // Checking canceled inside the lock means a cancel made before the lock is taken skips the
    // whole comparison.
    synchronized (plugin.platform) {
      if (plugin.canceled) return;
      try {
        plugin.firstInstance = firstInstance;
        plugin.secondInstance = secondInstance;
        XBRLDiffViewerPlugin.access$3300(plugin, plugin.diffModel);
        
        XBRLDiffViewerPlugin.access$3400(plugin, false);
        DiffInstanceTask diffInstanceTask = null;
        // When swapped, both the label info and the task's instance arguments are reversed
        // together, so the labels always match the compared order.
        if (plugin.swapped) {
          // compare in reversed order
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.secondLabel, plugin.firstLabel);
          diffInstanceTask = new DiffInstanceTask(plugin.diffModel, plugin.secondInstance, plugin.firstInstance);
        }
        else {
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.firstLabel, plugin.secondLabel);
          diffInstanceTask = new DiffInstanceTask(plugin.diffModel, plugin.firstInstance, plugin.secondInstance);
        }
        // Handlers are attached before startAndWait, which blocks this thread until the task ends,
        // keeping the diff work off the Swing thread.
        TEUtils.setHandlers(plugin.platform, diffInstanceTask);
        diffInstanceTask.startAndWait();
        XBRLDiffViewerPlugin.access$5300(plugin, diffInstanceTask.getInstanceDiffInfo());
        XBRLDiffViewerPlugin.access$4000(plugin, plugin.diffInfo, plugin.diffModel);
        
        // The report is written only after the diff info has been stored on the plugin, because
        // ReportDiffTask reads plugin.diffInfo.
        if (reportPath != null) {
          File outputFile = new File(reportPath);
          ReportDiffTask reportDiffTask = new ReportDiffTask(plugin.diffInfo, outputFile, reportType);
          reportDiffTask.setContinuous(true);
          TEUtils.setHandlers(plugin.platform, reportDiffTask);
          reportDiffTask.startAndWait();
        }
        // The Runnable reads plugin.diffInfo and plugin.swapped when it runs on the event thread,
        // not when it is queued. The result view is shown only when no report path was given.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            InstanceDiffInfoModel model = new InstanceDiffInfoModel(plugin.diffInfo, reportPath, plugin.swapped);
            plugin.platform.getModelEventManager().dispatchModelEvent(plugin, model, InstanceDiffInfoModel.INSTANCE_COMPARED);
            if (reportPath == null) {
              plugin.showDiffResult();
            }
            plugin.finishComparison();
          }
        });
      } catch (Exception e) {
        // Cancellation can arrive directly or wrapped as the cause. Either way canceled is set,
        // but the error is still passed to processTaskError like any other failure.
        if (((e instanceof TaskCanceledException)) || ((e.getCause() instanceof TaskCanceledException))) {
          plugin.canceled = true;
        }
        
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
          }
        });
      }
    }
  }
}
