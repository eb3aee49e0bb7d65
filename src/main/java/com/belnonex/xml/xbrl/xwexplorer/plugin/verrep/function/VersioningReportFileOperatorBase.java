/*
 * Provides the shared base for versioning-report menu actions. It registers the message bundles
 * the actions need, tracks the system-ID resolver of the loaded explorer data, and decides whether
 * a file is a versioning report. It also exposes package-level wrappers so the worker threads in
 * this package can reach the editor, task handlers and error handling. m_resolver is filled by
 * model events and later read by isVersioningReport.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

/**
 * 変更リポートファイルを対象とするアクションを実装するための基底クラス。
 */
public abstract class VersioningReportFileOperatorBase extends FileOperatorBase {
    static {
        // The bundles are registered once, when the class loads, before any subclass builds menu
        // text through MessageCreator.
        MessageCreator.addResourceBundle( CommonResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
        // The plugin bundle is loaded with the plugin class's class loader, so it is found even
        // when that loader differs from the one holding the common bundles.
        MessageCreator.addResourceBundle(
                VersioningReportPluginResourceKeys.RESOURCE_NAME,
                VersioningReportPlugin.class.getClassLoader() );
    }

    /** データモデルから取得したシステムIDのリゾルバ */
    protected OtherSystemIdResolver m_resolver;

    /**
     * 新しいインスタンスを作成する。
     *
     * @param editor 変更リポートのエディタコンポーネント
     */
    public VersioningReportFileOperatorBase( final Editor editor ) {
        // The editor passed here is the m_editor that subclasses and the worker threads lock and
        // use as a dialog parent.
        super( editor );
    }

    /**
     * {@inheritDoc}
     */
    public String getTargetName() {
        return MessageCreator.createMessage( "xwexplorer.plugin.verrep.label.versioningReport" );
    }

    /**
     * {@inheritDoc}
     *
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred( final Object source, final Model model, final ModelEventType type ) {
        // The superclass handles the event first, and the resolver is updated afterwards.
        super.eventOccurred( source, model, type );
        // Events this object raises itself are ignored. m_resolver stays at its default null until
        // an EXPLORER_DATA_LOADED event arrives from another source.
        if ( ( source != this ) && ( type.isEventTypeSupported( ExplorerDataModel.EXPLORER_DATA_LOADED ) ) ) {
            ExplorerDataModel dataModel = ( ExplorerDataModel )model;
            // Each new data load replaces the resolver, so later checks use the current explorer
            // data.
            m_resolver = dataModel.getOtherSystemIdResolver();
        }
    }

    /**
     * 変更リポートだったらtrueを返す。
     *
     * @param kind ファイル種類
     * @param relativePath プロジェクトディレクトリからの相対パス文字列
     * @return 変更リポートだったらtrue
     */
    protected boolean isVersioningReport( final short kind, final String relativePath ) {
        // A file counts as a report only if it is XML, local, and has a "report" target in the
        // 2013 or the 2010 versioning-base namespace. Either namespace is enough, and the current
        // m_resolver is passed to each isTarget check.
        return isXML( kind, relativePath ) && XWandExplorerUtils.isLocalFile( relativePath ) &&
                ( XWandExplorerUtils.isTarget(
                        relativePath, "http://xbrl.org/2013/versioning-base", "report", m_resolver ) ||
                          XWandExplorerUtils.isTarget(
                          relativePath, "http://xbrl.org/2010/versioning-base", "report", m_resolver ) );
    }

    /** 同じパッケージの処理スレッドからエディタを参照するためのメソッド。 */
    Editor getEditor() {
        // Returns the same editor object that the worker threads lock on.
        return m_editor;
    }

    /** 同じパッケージの処理スレッドからタスクのハンドラを設定するためのメソッド。 */
    void setTaskHandlers( final Task task ) {
        // Handlers must be set before the task's startAndWait so they receive its events from the
        // start.
        setHandlers( task );
    }

    /** 同じパッケージの処理スレッドからタスクのエラーを処理するためのメソッド。 */
    void processError( final Exception e, final String messageKey ) {
        // The caller is expected to invoke this on the Swing event thread, as ConvertReportThread
        // does through invokeLater.
        processTaskError( e, messageKey );
    }
}
