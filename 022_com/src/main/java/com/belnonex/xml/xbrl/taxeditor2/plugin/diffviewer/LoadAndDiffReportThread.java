/*
 * Loads an old and a new taxonomy set from two schema URIs on a worker thread, compares them with
 * a DiffTaxonomyTask and, when a report path is given, diffs that report against the comparison
 * result. The thread shares state with the plugin: it writes oldTaxonomySet, newTaxonomySet and
 * the diff info into plugin fields, and later steps read them back from there. Every UI-facing
 * step is posted to the Swing event thread. That includes the model event, URI map confirmation
 * and finishProcessing on success, and the error report plus URI map undo on failure. A
 * cancellation found here sets plugin.canceled, so later threads that check the flag stop at once.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.ReportDiffTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * レポートを読み込み，タクソノミを差分解析するスレッドです．
 */
class LoadAndDiffReportThread extends Thread {
  
  
  /**
   * タクソノミ読み込みタスクです．
   */
  final LoadTaxonomyTask firstLoadTask;
  
  
  /**
   * スキーマファイルのURIです．
   */
  final String firstSystemId;
  
  
  /**
   * タクソノミ読み込みタスクです．
   */
  final LoadTaxonomyTask secondLoadTask;
  
  
  /**
   * スキーマファイルのURIです．
   */
  final String secondSystemId;
  
  
  /**
   * URIMapサポート
   */
  final URIMapSupport uriMapSupport;
  
  
  /**
   * DiffTaxonomy後に読み込むレポートのパスです．
   */
  final String reportPath;
  
  
  /**
   * DiffTaxonomy後に読み込むレポートの型です．
   */
  final short reportType;
  
  
  /**
   * XBRLDiffViewerプラグイン
   */
  final XBRLDiffViewerPlugin plugin;
  
  
  /**
   * <p>
   * タクソノミの読み込みと照合を行うスレッドを生成します．
   * </p>
   * @param plugin XBRLDiffViewerプラグイン
   * @param firstLoadTask タクソノミ読み込みタスク
   * @param firstSystemId スキーマファイルのURI
   * @param secondLoadTask タクソノミ読み込みタスク
   * @param secondSystemId スキーマファイルのURI
   * @param reportPath DiffTaxonomy後に読み込むレポートのパス
   * @param reportType DiffTaxonomy後に読み込むレポートの型
   * @param uriMapSupport URIMapサポート
   */
  LoadAndDiffReportThread(final XBRLDiffViewerPlugin plugin
      , final LoadTaxonomyTask firstLoadTask, final String firstSystemId
      , final LoadTaxonomyTask secondLoadTask, final String secondSystemId
      , final String reportPath, final short reportType
      , final URIMapSupport uriMapSupport) {
    this.plugin = plugin;
    this.firstLoadTask = firstLoadTask;
    this.firstSystemId = firstSystemId;
    this.secondLoadTask = secondLoadTask;
    this.secondSystemId = secondSystemId;
    this.reportPath = reportPath;
    this.reportType = reportType;
    this.uriMapSupport = uriMapSupport;
  }
  
  @Override
  public void run() {
    // The whole run holds the monitor of plugin.editor, so another thread locking the same editor
    // waits until this one finishes; the posted Runnables run later on the event thread, outside
    // this lock.
    synchronized (plugin.editor) {
      // An earlier cancellation ends the thread before anything is loaded, and nothing is posted
      // to the event thread, neither an error nor finishProcessing.
      if (plugin.canceled == true) {
        return;
      }
      try {
        // [1] 旧タクソノミセットの取得
        Source source = firstLoadTask.getEntityResolver()
            .resolveInputEntity(null, firstSystemId);
        // When the entity resolver returns no mapped source, the system ID itself is opened as a
        // stream, so an unmapped URI is read directly.
        if (source == null) {
          source = new StreamSource(firstSystemId);
        }
        // The requested URI is set on a resolved source too, so the source always carries it as
        // its system ID.
        source.setSystemId(firstSystemId);
        firstLoadTask.setSource(source);
        TEUtils.setHandlers(plugin.editor, firstLoadTask);
        // This blocks the worker thread until loading ends; a cancel or failure surfaces as an
        // exception handled by the catch below.
        firstLoadTask.startAndWait();
        plugin.oldTaxonomySet = firstLoadTask.getTaxonomySet();
        // A missing set or one with zero primary schemas aborts here, before the second taxonomy
        // is loaded at all.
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
        
        // [2] 新タクソノミセットの取得
        source = secondLoadTask.getEntityResolver()
            .resolveInputEntity(null, secondSystemId);
        if (source == null) {
          source = new StreamSource(secondSystemId);
        }
        source.setSystemId(secondSystemId);
        secondLoadTask.setSource(source);
        TEUtils.setHandlers(plugin.editor, secondLoadTask);
        secondLoadTask.startAndWait();
        plugin.newTaxonomySet = secondLoadTask.getTaxonomySet();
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
      
        // [3] Locatorのラベルの設定
        plugin.setLocatorLabels(plugin.diffModel);
        
        // [4] 更新前企業タクソノミの選択状況設定
        plugin.setOldTaxonomySelected(false);
        
        // [5] 差分
        DiffTaxonomyTask task;
        // The reversed flag swaps which set goes first: with reversed false the diff runs as (old,
        // new) with old labels first, and with true it runs as (new, old).
        if (plugin.reversed == true) {
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.newLabelInfo, plugin.oldLabelInfo);
          task = new DiffTaxonomyTask(plugin.diffModel, plugin.newTaxonomySet, plugin.oldTaxonomySet);
        }
        else {
          DiffViewerUtils.setLabelInfo(plugin.diffModel, plugin.oldLabelInfo, plugin.newLabelInfo);
          task = new DiffTaxonomyTask(plugin.diffModel, plugin.oldTaxonomySet, plugin.newTaxonomySet);
        }
        task.setContinuous(true);
        TEUtils.setHandlers(plugin.editor, task);
        task.startAndWait();
        
        // [6] TaxonomyModelの更新
        plugin.setTaxonomySetDiffInfo(task.getTaxonomySetDiffInfo());
        
        // [7] TaxonomyModelの反映
        plugin.applyTaxonomyModel(plugin.taxonomySetDiffInfo, plugin.diffModel);
        
        // [8] ReportModelの更新
        if (reportPath != null) {
          File reportFile = new File(reportPath);
          ReportDiffTask reportTask = new ReportDiffTask(plugin.taxonomySetDiffInfo
              , reportFile, reportType);
          reportTask.setContinuous(true);
          TEUtils.setHandlers(plugin.editor, reportTask);
          reportTask.startAndWait();
        }
        
        // [9] 親スレッドに処理の終了を通知
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            TaxonomySetDiffInfoModel taxonomyInoModel
                = new TaxonomySetDiffInfoModel(plugin.taxonomySetDiffInfo, reportPath, plugin.reversed);
            plugin.editor.getModelEventManager()
                .dispatchModelEvent(plugin, taxonomyInoModel
                    , TaxonomySetDiffInfoModel.TAXONOMY_COMPARED);
            if (reportPath == null) {
              uriMapSupport.checkAppliedURIMap();
              plugin.createExtendedLinkDiff();
            }
            plugin.finishProcessing();
          }
        });
        
      }
      catch (Exception e) {
        // Cancellation is recognised whether thrown directly or wrapped as the cause; the error
        // callback is still posted in both cases.
        if (e instanceof TaskCanceledException 
            || e.getCause() instanceof TaskCanceledException) {
          plugin.canceled = true;
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            plugin.processTaskError(e
                , "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer"
                    + ".msg.failedToCompareXbrlObjects");
            // Reverts the URI mapping after the error is reported, so a failed comparison does not
            // leave the mapping applied.
            uriMapSupport.undoMap();
          }
        });
      }
    }
  }

}
