/*
 * Runs a project file search on a worker thread and hands the result to the Swing event thread.
 * run() holds the explorer's monitor throughout, so searches started close together run one after
 * another. Inside it, the steps are: an optional pre-task, then RSS resolution, then a DTS search
 * over the added folders and the RSS-derived files. The search fills the data model and
 * collections that the explorer passed in. An invokeLater runnable then installs the processor,
 * project and data model as current, caches them and dispatches the project events. Every failure
 * path instead posts an error dialog plus postProcessOfError and returns without installing
 * anything.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolverImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSMultiTask;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSTask;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.RSSFiles;
import com.belnonex.xml.xbrl.xwexplorer.task.ResolveRSSTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * ファイル検索用スレッド。
 */
class FileSearchThread
    extends Thread {
    
    // 先行タスク：無い場合はnull
    private final Task preTask;
    
    // プロパティ達
    final boolean append;
    /**
     * Name handed back to postProcessOfError on failure; searchFiles passes its prjNewName
     * argument here, which is null when the project keeps its current name.
     */
    final String projectNameNew;
    /**
     * Folder and RSS lists the project had before this search, empty arrays for a new session;
     * they are merged with the added paths and compared with the merged result to decide whether
     * FOLDER_CHANGED fires.
     */
    final String[] oldDirPaths;
    final String[] oldRssPaths;
    /**
     * RSS files to resolve in this run; its length is read directly, so it must be non-null, and
     * an empty array skips RSS resolution completely.
     */
    private final String[] rssPaths;
    /**
     * Passed unchanged to ResolveRSSTask.
     */
    private final boolean silent;
    
    // 使用するプロセッサ
    final MinXBRLProcessor xbrlProc;
    
    // 追加フォルダ
    final String[] addedDirPaths;
    
    // 既存システムID集合
    private final Set existingSystemIdSet;
    
    // ファイルセレクタ・リゾルバ
    private final FileSelectorResolverImpl fileSelectorResolver;
    
    // ファイル属性マップ
    private final Map fileAttrMap;
    
    // RSSメンバ集合
    private final Set rssMemberIdSet;
    
    // データモデル
    final ExplorerDataModel dataModel;
    
    // プロジェクト名
    final String projectName;
    
    // 追加処理か否か
    final boolean dispatchAppend;
    
    // エクスプローラ
    final XWandExplorer explorer;
    
    /**
     * コンストラクタ。
     */
    FileSearchThread(XWandExplorer explorer, Task preTask, boolean append, String projectNameNew, 
                     String[] oldDirPaths, String[] oldRssPaths, String[] rssPaths, boolean silent, 
                     MinXBRLProcessor xbrlProc, String[] addedDirPaths, 
                     Set existingSystemIdSet, FileSelectorResolverImpl fileSelectorResolver, 
                     Map fileAttrMap, Set rssMemberIdSet, ExplorerDataModel dataModel, 
                     String projectName, boolean dispatchAppend) {
        
        this.explorer = explorer;
        this.preTask = preTask;
        this.append = append;
        this.projectNameNew = projectNameNew;
        this.oldDirPaths = oldDirPaths;
        this.oldRssPaths = oldRssPaths;
        this.rssPaths = rssPaths;
        this.silent = silent;
        
        this.xbrlProc = xbrlProc;
        
        this.addedDirPaths = addedDirPaths;
        
        this.existingSystemIdSet = existingSystemIdSet;
        this.fileSelectorResolver = fileSelectorResolver;
        this.fileAttrMap = fileAttrMap;
        this.rssMemberIdSet = rssMemberIdSet;
        this.dataModel = dataModel;
        
        this.projectName = projectName;
        this.dispatchAppend = dispatchAppend;
    }

    /**
     * スレッドを実行する。
     */
    public void run() {

        // explorerで同時実行されないようにする
        synchronized (explorer) {
            
            // The outer try covers everything after the pre-task, including the search task, whose
            // exceptions (cancellation included) end up in the final catch.
            try {
                // 先行タスクがある場合は先に実行する
                if (preTask != null) {

                    // ハンドラ
                    explorer.setHandlers(preTask);

                    // タスクの実行
                    try {
                        // The pre-task runs synchronously on this thread before any searching; if
                        // it throws, the search is abandoned and the current project is left as it
                        // was.
                        preTask.startAndWait();

                    } catch (final Exception e) {
                        // 異常終了：内部でfireModelEventを飛ばすのでイベントスレッドで実行
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                explorer.showErrorDialog(e.getMessage());
                                explorer.postProcessOfError(
                                    append, projectNameNew, oldDirPaths, oldRssPaths);
                            }
                        });

                        // Returning releases the explorer monitor, so a queued search thread can
                        // proceed.
                        return;
                    }
                }

                // RSS処理
                String[] files;
                // Filled either from the RSS task result or with empty defaults below, so later
                // code uses them without null checks.
                String[] okRss;
                Map rssFileAttributes;
                Set rssMemberIDSet;

                ResolveRSSTask rssTask = null;
                if (rssPaths.length > 0) {
                    rssTask = new ResolveRSSTask(
                                      rssPaths, explorer.getRSSResolvers(),
                                      explorer.getProjectMemberProviders(), silent);
                    // Whenever an earlier task already ran in this thread, the RSS task is marked
                    // continuous, as the search task is further down.
                    if (preTask != null) {
                        rssTask.setContinuous(true);
                    }
                    explorer.setHandlers(rssTask);

                    try {
                        rssTask.startAndWait();

                    } catch (final Exception e) {
                        // キャンセルされた場合は何もしない
                        if (e instanceof TaskException &&
                            e.getCause() instanceof TaskCanceledException) {
                            // A canceled RSS task returns silently, with no dialog and no
                            // postProcessOfError, so a new editor (append false) is left open with
                            // its previous state.
                            return;
                        }

                        // 異常終了：内部でfireModelEventを飛ばすのでイベントスレッドで実行
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                explorer.showErrorDialog(e.getMessage());

                                // プロジェクト状態を書き戻す
                                explorer.postProcessOfError(
                                    append, projectNameNew, oldDirPaths, oldRssPaths);
                            }
                        });

                        return;
                    }

                    // Only okRss, not the requested rssPaths, is merged into the project's RSS
                    // list and reported in FOLDER_ADDED.
                    RSSFiles result = rssTask.getRSSFiles(); 
                    files = result.getFiles();
                    okRss = result.getOkRSSs();
                    rssFileAttributes = result.getFileAttrMap();
                    rssMemberIDSet = result.getRSSMemberIdSet();

                } else {
                    // Without RSS input the search sees no extra files and the merges below add
                    // nothing.
                    files = new String[0];
                    okRss = new String[0];
                    rssFileAttributes = new HashMap();
                    rssMemberIDSet = new HashSet();
                }

                // RSSからファイルが得られた場合はオプションを確認する
                if (files.length > 0) {
                    // invokeAndWait blocks this worker until the option prompts are answered, so
                    // the remote-files flag read just below already reflects the user's choice.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            explorer.checkOptions();
                        }
                    });
                }

                // 有効なファイルオペレータのみを取得する
                FileOperateFunction[] ops = explorer.getFileOperators();

                // フラグ
                boolean procLocRef = explorer.isProcessLocatorReferencesEnabled();
                // Read after checkOptions on purpose: a "yes" there changes this flag for the
                // current search.
                boolean loadRemoteFiles = explorer.isLoadRemoteFilesEnabled();

                // 隠しファイル除外
                boolean skipHidden = explorer.isSkipHiddenEnabled();

                // URIマップ
                URIMap uriMap = TEUtils.getURIMapIfEnabled(explorer);

                // プロセッサのプロパティ
                try {
                    // Linkbase processing is switched off for the search, and the local-only
                    // property is the inverse of the remote-files option: remote enabled gives
                    // "no", disabled gives "yes".
                    xbrlProc.setProperty(
                        "http://www.belnonex.com/xml/minxwand/skip-process-linkbase",
                        "yes");
                    xbrlProc.setProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file",
                         loadRemoteFiles ? "no" : "yes");
                } catch (XBRLProcessorException e) {
                    // 無視する
                }

                // DTS検索タスク
                SearchDTSTask searchTask;
                // The count comes from the max-thread-count system property; any value above 1
                // selects the multi-threaded search, and 1, 0 or a negative value selects the
                // single-threaded one.
                if (XWandExplorer.m_maxThreadCount > 1) {
                    searchTask = new SearchDTSMultiTask(xbrlProc, addedDirPaths, files,
                            XWandExplorer.m_maxThreadCount);
                } else {
                    searchTask = new SearchDTSTask(xbrlProc, addedDirPaths, files);
                }
                
                // ロケータ・リファレンスキャッシュ：プロジェクトの枠を超えてキャッシュ化したいので外だし
                searchTask.setLocatorReferencesCache(explorer.m_locRefCache);
                
                // Marked continuous whenever a pre-task or RSS task ran earlier in this thread.
                if (preTask != null || rssTask != null) {
                    searchTask.setContinuous(true);
                }
                
                // 既存システムID集合
                searchTask.setExistingSystemIdSet(existingSystemIdSet);
                
                // ファイルセレクタ情報
                searchTask.setFileSelectorResolver(fileSelectorResolver);
                // The selectors are the file operators currently found by the function manager.
                searchTask.setFileSelectors(ops);
                
                // ロケータ・リファレンス処理ありかどうか
                searchTask.setProcessLocatorReferencesEnabled(procLocRef);
                
                // 隠しファイル除外
                searchTask.setSkipHiddenEnabled(skipHidden);
                
                // URIマップ
                xbrlProc.setURIMap(uriMap);

                // ハンドラ
                explorer.setHandlers(searchTask);

                // Runs synchronously; on failure or cancellation nothing below executes and the
                // outer catch reports the exception through processTaskError.
                searchTask.startAndWait();

                // タクソノミセット
                TaxonomySet txnmSet = searchTask.getTaxonomySet();

                // インスタンス群
                Instance[] instances = searchTask.getInstances();

                // その他システムIDレゾルバ
                OtherSystemIdResolver otherRes = searchTask.getOtherSystemIdResolver();

                // バインド済みのフォルダ群
                final String[] dirPathsNew = XWandExplorerUtils.bindPaths(oldDirPaths, addedDirPaths);

                // RSS群
                final String[] rssPathsNew = XWandExplorerUtils.bindPaths(oldRssPaths, okRss);

                // データ群の設定
                fileAttrMap.putAll(rssFileAttributes);
                // The shared attribute map and member set are updated here on the worker thread,
                // before the event-thread runnable runs.
                rssMemberIdSet.addAll(rssMemberIDSet);
                // When the search reuses the current data model (not a new session), these setters
                // change the live model before the swap on the event thread.
                dataModel.setTaxonomySet(txnmSet);
                dataModel.setInstances(instances);
                dataModel.setOtherSystemIdResolver(otherRes);
                dataModel.setExistingSystemIdSet(existingSystemIdSet);
                dataModel.setFileAttributeMap(fileAttrMap);
                dataModel.setRSSMemberIdSet(rssMemberIdSet);
                dataModel.setFileSelectorResolver(fileSelectorResolver);

                // イベントスレッドで結果を反映する
                SwingUtilities.invokeLater(new Runnable() {

                    // Runs on the event thread after the search has finished.
                    public void run() {

                        // プロジェクト
                        Project newPrj = new Project(projectName, dirPathsNew, rssPathsNew);

                        // 現在のデータを差し替える
                        explorer.setCurrentProcessor(xbrlProc);
                        // The three setters must run before registProjectCache, which builds the
                        // cache entry by reading them back through the explorer's getters.
                        explorer.setCurrentProject(newPrj);
                        explorer.setCurrentDataModel(dataModel);
                        explorer.registProjectCache(projectName);

                        // タイトル名設定
                        explorer.updateDisplayName();

                        // テクソノミセットがある場合のみ通知する
                        if (dataModel.getTaxonomySet() != null) {

                            // All project events are dispatched only when the search produced a
                            // taxonomy set; otherwise the new project is installed without
                            // notifying listeners.
                            explorer.getModelEventManager().dispatchModelEvent(
                                explorer, dataModel, ExplorerDataModel.EXPLORER_DATA_LOADED);
                            // FOLDER_CHANGED fires when the merged folder or RSS list differs from
                            // the old one, or when both merged lists are empty; for example, a
                            // project that stays with no paths still gets the event.
                            if (!Arrays.equals(dirPathsNew, oldDirPaths) ||
                                !Arrays.equals(rssPathsNew, oldRssPaths) ||
                                (dirPathsNew.length == 0 && rssPathsNew.length == 0)) {

                                explorer.getModelEventManager().dispatchModelEvent(explorer,
                                    new ProjectModel(projectName, dirPathsNew, rssPathsNew), 
                                    ProjectModel.FOLDER_CHANGED);
                            }

                            // 追加通知
                            if (dispatchAppend && (addedDirPaths.length > 0 || okRss.length > 0)) {

                                // FOLDER_ADDED carries only the newly added folders and resolved
                                // RSS files, and only when dispatchAppend is set and at least one
                                // of them exists.
                                explorer.getModelEventManager().dispatchModelEvent(explorer,
                                    new ProjectModel(projectName, addedDirPaths, okRss), 
                                    ProjectModel.FOLDER_ADDED);
                            }

                            // PROJECT_LOADED is always the last event and carries the full merged
                            // lists.
                            explorer.getModelEventManager().dispatchModelEvent(explorer,
                                new ProjectModel(projectName, dirPathsNew, rssPathsNew), 
                                ProjectModel.PROJECT_LOADED);
                        }

                        // エクスプローラオプションモデルの更新
                        explorer.updateExplorerOptionModel();
                    }
                });

            } catch (final Exception e) {
                // 例外が発生：内部でfireModelEventを飛ばすのでイベントスレッドで実行
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // processTaskError shows an information message for cancellation and two
                        // error dialogs otherwise, before the project state is rolled back.
                        explorer.processTaskError(e, "xwexplorer.msg.failedToSearchFiles");

                        // プロジェクト状態を書き戻す
                        explorer.postProcessOfError(
                                append, projectNameNew, oldDirPaths, oldRssPaths);
                    }
                });

                // 実行終了
                return;
            }
        }
    }
}
