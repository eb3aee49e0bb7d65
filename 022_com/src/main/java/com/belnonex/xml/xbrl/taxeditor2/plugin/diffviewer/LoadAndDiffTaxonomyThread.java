/*
 * Compares the taxonomy set already open in the plugin, used as the new set, against an old set
 * loaded from a schema URI, on a worker thread that holds the editor's monitor. On success it
 * stores the diff info on the plugin and applies it to the diff model. Then, on the Swing event
 * thread, it dispatches the comparison event, confirms the URI map, builds a diff version, sets
 * the merge type to update and builds the extended-link diff. Unlike the report and mapping
 * threads, it neither checks nor sets plugin.canceled. Any failure is posted to the event thread
 * as an error report followed by a URI map undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffTaxonomyTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomySetDiffInfoModel;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * タクソノミを読み込み，照合と配置の自動実行を行うスレッドです．
 */
class LoadAndDiffTaxonomyThread extends Thread {
  
  
  /**
   * タクソノミ読み込みタスクです．
   */
  final LoadTaxonomyTask loadTask;
  
  
  /**
   * スキーマファイルのURIです．
   */
  final String systemId;
  
  
  /**
   * URIMapサポート
   */
  final URIMapSupport uriMapSupport;
  
  /**
   * XBRLDiffViewerプラグインへの参照です．
   */
  final XBRLDiffViewerPlugin plugin;
  
  /**
   * <p>
   * タクソノミの読み込みと照合を行うスレッドを生成します．
   * </p>
   * @param plugin XBRLDiffViewerプラグイン
   * @param task タクソノミ読み込みタスク
   * @param systemId スキーマファイルのURI
   * @param uriMapSupport URIMapサポート
   */
  LoadAndDiffTaxonomyThread(final XBRLDiffViewerPlugin plugin
      , final LoadTaxonomyTask task, final String systemId
      , final URIMapSupport uriMapSupport) {
    this.plugin = plugin;
    loadTask = task;
    this.systemId = systemId;
    this.uriMapSupport = uriMapSupport;
  }
  
  @Override
  public void run() {
    // Locking plugin.editor serialises this run with other threads that synchronize on the same
    // editor.
    synchronized (plugin.editor) {
      try {
        // [1] タクソノミセットの取得
        plugin.newTaxonomySet = plugin.currentTaxonomySet;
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
        Source source = loadTask.getEntityResolver()
            .resolveInputEntity(null, systemId);
        // Without a resolver mapping, the system ID is read directly as a stream; the ID is then
        // set on whichever source is used.
        if (source == null) {
          source = new StreamSource(systemId);
        }
        source.setSystemId(systemId);
        loadTask.setSource(source);
        TEUtils.setHandlers(plugin.editor, loadTask);
        // This blocks until the old taxonomy is loaded; a failure or cancel arrives as an
        // exception in the catch below.
        loadTask.startAndWait();
        plugin.oldTaxonomySet = loadTask.getTaxonomySet();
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
        
        // [2]  Locatorのラベルの設定
        plugin.setLocatorLabels(plugin.diffModel);
        
        // [3] 更新前企業タクソノミの選択状況設定
        plugin.setOldTaxonomySelected(false);
        
        // [4] 差分解析
        DiffTaxonomyTask task;
        // With reversed true, the new set and its labels go first; otherwise the order is old,
        // then new.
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
        
        // [5] TaxonomyModelの更新
        plugin.setTaxonomySetDiffInfo(task.getTaxonomySetDiffInfo());
        
        // [6] TaxonomyModelの反映
        plugin.applyTaxonomyModel(plugin.taxonomySetDiffInfo, plugin.diffModel);
        
        
        // [7] 親スレッドに処理の終了を通知
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            TaxonomySetDiffInfoModel taxonomyInoModel
                = new TaxonomySetDiffInfoModel(plugin.taxonomySetDiffInfo, null
                    , plugin.reversed);
            plugin.editor.getModelEventManager()
                .dispatchModelEvent(plugin, taxonomyInoModel
                    , TaxonomySetDiffInfoModel.TAXONOMY_COMPARED);
            // [8] URIMapの適用確定
            uriMapSupport.checkAppliedURIMap();
            // [9]差分版の作成
            plugin.createDiffVersion();
            // [10] Mergeタイプにupdateを設定
            plugin.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType"
                , XBRLDiffFunction.MERGE_TYPE_UPDATE);
            // [11]差分版の拡張リンク差分版の作成
            plugin.createExtendedLinkDiff();
            plugin.finishProcessing();
          }
        });
      }
      catch (Exception e) {
        // Every exception, a cancellation included, takes this path; no cancel flag is recorded,
        // and the URI map applied for this run is undone after the error is reported.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            plugin.processTaskError(e
                , "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer"
                    + ".msg.failedToCompareXbrlObjects");
            uriMapSupport.undoMap();
          }
        });
      }
    }
  }

}
