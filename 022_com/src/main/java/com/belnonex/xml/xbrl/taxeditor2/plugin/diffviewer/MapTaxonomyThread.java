/*
 * Maps two taxonomy sets that are already loaded, running MapTaxonomyTask on a worker thread that
 * holds the editor's monitor. When reports are given, it applies the resulting ComparisonInfo to
 * them and diffs them before updating the taxonomy model. The ComparisonInfo is then handed to the
 * plugin on the Swing event thread, followed by finishProcessing. On failure, the event thread
 * reports the error and dispatches a TAXONOMY_MAPPING_NOT_CONFIGURED event built from the two
 * input sets. A cancellation sets plugin.canceled, so later threads that check the flag return
 * without work.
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

/**
 * タクソノミマッピングを行うスレッドです．
 */
class MapTaxonomyThread extends Thread {
  
  
  /**
   * 1つ目のタクソノミセットです．
   */
  final TaxonomySet firstTaxonomySet;
  
  
  /**
   * 2つ目のタクソノミセットです．
   */
  final TaxonomySet secondTaxonomySet;
  
  
  /**
   * 処理の連続実行の有無です．
   */
  final Boolean continuous;
  
  
  /**
   * 自動マッピング実行後に差分解析を行うレポートです．
   */
  final Report[] reports;
  
  
  /**
   * XBRLDiffViewerプラグインへの参照です．
   */
  final XBRLDiffViewerPlugin plugin;
  
  
  /**
   * <p>
   * タクソノミマッピングを行うスレッドを生成します．
   * </p>
   * @param plugin XBRLDiffViewerプラグイン
   * @param firstTS 1つ目のタクソノミセット
   * @param secondTS 2つ目のタクソノミセット
   * @param continuous 処理の連続実行の有無
   * @param reports 自動マッピング実行後に差分解析を実行するレポート
   */
  MapTaxonomyThread(final XBRLDiffViewerPlugin plugin
      , final TaxonomySet firstTS
      , final TaxonomySet secondTS, final Boolean continuous
      , final Report[] reports) {
    this.plugin = plugin;
    firstTaxonomySet = firstTS;
    secondTaxonomySet = secondTS;
    this.continuous = continuous;
    this.reports = reports;
  }
  
  @Override
  public void run() {
    synchronized (plugin.editor) {
      // A prior cancellation ends the thread silently; no error and no not-configured event is
      // dispatched.
      if (plugin.canceled == true) {
        return;
      }
      try {
        // [1]旧Tax
        plugin.oldTaxonomySet = firstTaxonomySet;
        if (plugin.oldTaxonomySet == null) {
          throw new TERuntimeException(
              MessageCreator.createMessage(
                  "taxeditor.msg.noTaxonomySet"));
        }
        if (plugin.oldTaxonomySet.getPrimarySchemas().size() == 0) {
          throw new TERuntimeException(
              MessageCreator.createMessage(
                  "taxeditor.msg.noSchemas"));
        }
        
        // [2]新Tax
        plugin.newTaxonomySet = secondTaxonomySet;
        if (plugin.newTaxonomySet == null) {
          throw new TERuntimeException(
              MessageCreator.createMessage(
                  "taxeditor.msg.noTaxonomySet"));
        }
        if (plugin.newTaxonomySet.getPrimarySchemas().size() == 0) {
          throw new TERuntimeException(
              MessageCreator.createMessage(
                  "taxeditor.msg.noSchemas"));
        }
        
        //  [3]Locatorのラベルの設定
        plugin.setLocatorLabels(plugin.diffModel);
        
        // [4] 更新前企業タクソノミの選択状況設定
        plugin.setOldTaxonomySelected(false);
        
        // [5]差分解析
        MapTaxonomyTask task;
        // With reversed true, the new set and its labels go first to the mapping task; otherwise
        // old, then new.
        if (plugin.reversed == true) {
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.newLabelInfo, plugin.oldLabelInfo);
          task = new MapTaxonomyTask(plugin.diffModel, plugin.newTaxonomySet, plugin.oldTaxonomySet);
        }
        else {
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.oldLabelInfo, plugin.newLabelInfo);
          task = new MapTaxonomyTask(plugin.diffModel, plugin.oldTaxonomySet, plugin.newTaxonomySet);
        }
        // A null continuous flag counts as false, so setContinuous is only called for Boolean.TRUE
        // and the task otherwise keeps its own setting.
        if (continuous != null && continuous.booleanValue() == true) {
          task.setContinuous(true);
        }
        TEUtils.setHandlers(plugin.editor, task);
        task.startAndWait();
        // This local is captured by the success Runnable, so the event thread receives exactly the
        // result of this run.
        ComparisonInfo comparisonInfo = task.getComparisonInfo();
        
        // 自動マッピング後の差分解析
        if (reports != null) {
          plugin.applyComparisonInfo(reports, comparisonInfo);
          plugin.diffReports(reports, plugin.diffModel);
        }
        
        // [6] TaxonomyModelの更新
        plugin.updateTaxonomyModel(comparisonInfo, plugin.diffModel);
        
        // Only the notification and finishProcessing are posted to the event thread; the taxonomy
        // model has already been updated on this worker thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            plugin.notifyComparisonInfo(comparisonInfo);
            plugin.finishProcessing();
          }
        });
        
      }
      catch (Exception e) {
        // A cancellation, whether thrown directly or as the cause, is recorded as well as
        // reported.
        if (e instanceof TaskCanceledException 
            || e.getCause() instanceof TaskCanceledException) {
          plugin.canceled = true;
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            plugin.processTaskError(e
                , "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer"
                    + ".msg.failedToCompareXbrlObjects");
              
            // 照合不可となったことをモデルに通知
            TaxonomyMappingInfoModel taxonomyMappingInfo 
                = new TaxonomyMappingInfoModel(firstTaxonomySet
                    , secondTaxonomySet, null, null, null, null, null, null);
            // The event uses the constructor arguments, not the plugin fields, with the six
            // remaining slots null, so listeners learn which pair could not be mapped.
            plugin.editor.getModelEventManager()
                .dispatchModelEvent(plugin, taxonomyMappingInfo 
                    , TaxonomyMappingInfoModel.TAXONOMY_MAPPING_NOT_CONFIGURED);
          }
        });
      }
    }
  }
}
