/*
 * Provides the explorer menu action that converts a versioning report to Excel. accept limits it
 * to versioning reports through the base-class check. operate first asks for an output file on the
 * calling thread, then starts a ConvertReportThread that loads and converts in the background. The
 * remaining methods supply the menu text, icons and ID the explorer uses to show the action.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;

/**
 * 変更リポートレポートをExcelファイルに変換するアクションを表す実装クラス。
 */
public class ConvertVersioningReportToExcelFileOperator extends VersioningReportFileOperatorBase {

    /**
     * 新しいインスタンスを作成する。
     *
     * @param editor エディタコンポーネント
     */
    public ConvertVersioningReportToExcelFileOperator( final Editor editor ) {
        // The editor is held by the base class and later used for dialog parents, the entity
        // resolver and thread locking.
        super( editor );
    }

    /**
     * {@inheritDoc}
     */
    public String getShortFunctionName() {
        // All display strings come from resource bundles registered in the base class's static
        // block.
        return MessageCreator.createMessage( "common.menuConvert" );
    }

    /**
     * {@inheritDoc}
     */
    public String getFunctionName() {
        return MessageCreator.createMessage( "xwexplorer.plugin.verrep.panel.convVersioningReportToExcel" );
    }

    /**
     * {@inheritDoc}
     */
    public String getFunctionDescription() {
        return MessageCreator.createMessage( "xwexplorer.plugin.verrep.panel.convVersioningReportDescToExcel" );
    }

    /**
     * {@inheritDoc}
     */
    public Icon getFunctionIcon() {
        // The same toolbar icon is used whatever file is selected.
        return ToolBarIcons.QUICK_REPORT_ICON;
    }

    /**
     * {@inheritDoc}
     */
    public boolean accept( final short kind, final String fileName, final String relativePath ) {
        // fileName is ignored; the decision rests on the file kind and relative path alone.
        return isVersioningReport( kind, relativePath );
    }

    /**
     * {@inheritDoc}
     */
    public boolean operate( final EditorComponent ec, final short[] kinds, final String[] fileNames, final String[] uris ) {

        // 対象ファイルの絶対パス
        String target = uris[ 0 ];

        // 出力ファイルの絶対パス
        String output = chooseOutputPath();
        // A cancelled chooser or a refused overwrite returns false before any resolver or thread
        // is created. Only uris[0] is used as the source, so with several selected files only the
        // first is converted.
        if ( output == null ) return false;

        // EntityResolverの準備
        XBRLEntityResolver resolver = createUriMapSupport().getEntityResolver();

        // 変更リポートのロードとExcelへの変換を実行する。
        ConvertReportThread thrd = new ConvertReportThread( this, target, resolver, output );
        // The thread runs on its own, so true is returned as soon as the work starts, not when the
        // Excel file exists. Errors from then on are reported by the thread.
        thrd.start();

        return true;
    }

    /**
     * 保存先ファイル選択のファイルチューザを呼び出して出力先を選択する。
     *
     * @return Excelファイルの出力先ファイル
     */
    private String chooseOutputPath() {
        // The editor's component parents both the chooser and the overwrite confirmation so they
        // appear over the editor.
        Component opener = m_editor.getComponent();
        JFileChooser chooser = VersioningReportPluginUtils.createFileChooserForSave( opener );
        if ( chooser.showSaveDialog( opener ) == JFileChooser.APPROVE_OPTION ) {
            File selectedFile = chooser.getSelectedFile();
            // An existing file is returned only if BackupUtils.checkOverrideFile allows it. A
            // false result falls through to null, the same as cancelling.
            if ( BackupUtils.checkOverrideFile( opener, selectedFile.getAbsolutePath(), false ) ) {
                return selectedFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Icon getFileIcon( final short kind, final String fileName, final String relativePath ) {
        // The same versioning report icon is returned for every file, whatever the arguments.
        return Icons.VERSIONING_REPORT_ICON;
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        // This string is the action's identifier.
        return "xwexplorer.plugin.verrep.menu.convert";
    }

    /**
     * URIMapSupportの実装クラスを生成する。
     *
     * @return URIMapSupport
     */
    private URIMapSupport createUriMapSupport() {
        // A new URIMapSupport is built on every operate call from the editor and the "repository"
        // key, so the resolver reflects the mapping at that moment.
        return new URIMapSupport( m_editor, "repository" );
    }
}
