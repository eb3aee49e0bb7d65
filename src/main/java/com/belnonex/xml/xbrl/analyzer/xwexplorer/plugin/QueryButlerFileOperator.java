/*
 * Explorer menu function that opens a new query editor on the selected files. The framework asks
 * accept whether the selected file types qualify, then calls operate, which creates the editor,
 * copies the explorer view's label role and language into the editor's schema analysis options,
 * and passes the unescaped URIs of qualifying files to the editor's repository dialog. Only file
 * type codes 9, 7 and 1 are accepted, in both accept methods and in operate.
 */
package com.belnonex.xml.xbrl.analyzer.xwexplorer.plugin;

import com.belnonex.xml.xbrl.analyzer.gui.GeneralQueryEditor;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzerOption;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;

import java.util.ArrayList;
import java.util.List;

public class QueryButlerFileOperator extends FileOperatorBase {
    /**
     * コンストラクタ。<br>
     * 
     * @param editor
     *        対象となるEditor
     */
    public QueryButlerFileOperator(final Editor editor) {
        super(editor);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase#getShortFunctionName ()
     */
    public String getShortFunctionName() {
        return MessageCreator.createMessage("common.menuOpen");
    }

    /**
     * 機能名称を取得。<br>
     * 
     * @return 機能名称
     */
    public String getFunctionName() {
        return "Open " + XWExplorerQueryButlerPluginFactory.TOOL_NAME;
    }

    /**
     * 機能の説明を取得。<br>
     * 
     * @return 機能の説明
     */
    public String getFunctionDescription() {
        return "Open " + XWExplorerQueryButlerPluginFactory.TOOL_NAME;
    }

    /**
     * ターゲットの名称を取得。<br>
     * 
     * @return ターゲットの名称
     */
    public String getTargetName() {
        return "Folder containing instance documents";
    }

    /**
     * 指定された種類のファイルを処理対象として受け入れるかを返す。<br>
     * 
     * @param fileType
     *        ファイルの種類
     * @param mimeType
     *        ファイルのMIMEタイプ
     * @param uri
     *        ファイルのURI
     * @return 指定された種類のファイルを処理対象として受け入れるか
     */
    public boolean accept(short fileType, String mimeType, String uri) {
        // Must stay in step with the array overload and with the switch in operate, which test the
        // same three codes.
        switch (fileType) {
            case 9:
            case 7:
            case 1:
                return true;

            default:
                return false;
        }
    }

    /**
     * 指定された種類のファイルを処理対象として受け入れるかを返す。<br>
     * （複数ファイルを同時に処理する)。<br>
     * 
     * @param fileTypes
     *        ファイルの種類の配列
     * @param mimeTypes
     *        ファイルのMIMEタイプの配列
     * @param uris
     *        ファイルのURIの配列
     * @return 指定された種類のファイルを処理対象として受け入れるか
     */
    public boolean accept(short[] fileTypes, String[] mimeTypes, String[] uris) {
        // An empty array passes and returns true; a single unaccepted type anywhere rejects the
        // whole selection.
        for (int i = 0; i < fileTypes.length; i++) {
            switch (fileTypes[i]) {
                case 9:
                case 7:
                case 1:
                    break; // Do nothing
                default:
                    return false;
            }
        }
        return true;
    }

    public boolean isFilterItem() {
        return false;
    }

    /**
     * 実行メソッド。<br>
     * 
     * @param component
     *        Editor等の処理対象
     * @param fileTypes
     *        キーファイルの種類の配列
     * @param mimeTypes
     *        キーファイルのMIMEタイプの配列
     * @param systemId
     *        キーファイルのURIの配列
     * @return 処理が成功したか
     */
    public boolean operate(final EditorComponent component, final short fileTypes[], final String[] mimeTypes, final String[] systemId) {
        /* マルチエディタを準備 */
        GeneralQueryEditor editor = new GeneralQueryEditor();
        // The editor is added and selected before any URI is examined, so it stays in the parent
        // even when the method later returns false.
        m_editor.getParent().addEditor(editor);
        editor.setSelected(true);
        
        // Update editor view option values
        EditorViewModel eom = (EditorViewModel) m_editor.getProperty(EditorViewModel.TYPE);
        if (eom != null) {
            EditorView eov = eom.getEditorView();
            if (eov != null) {
                SchemaAnalyzerOption op = 
                    editor.getXBRLAnalyzer().getOption().getSchemaOption();
                
                // Copy label option
                if (eov.getLabelRoleList() != null && eov.getLabelRoleList().size() > 0) {
                    op.setLabelRole((String) eov.getLabelRoleList().get(0));
                }
                
                // The language is copied unconditionally, so whatever the view returns, null
                // included, replaces the locale default.
                op.setLabelLanguage(eov.getLanguage());
            }
        }

        // Open repositories
        List list = new ArrayList();
        // Iterates over systemId and reads fileTypes at the same index, so fileTypes must have at
        // least as many entries as systemId; files of other types are left out without notice.
        for (int i = 0; i < systemId.length; i++) {
            final String uri = systemId[i];
            final short type = fileTypes[i];
            switch (type) {
            case 9:
            case 7:
            case 1:
                list.add(URIUtils.getUnescapedSystemId(uri));
                break;
            }
        }

        // Returns false when no selected file qualified, and also when opening the dialog throws,
        // in which case the exception is swallowed.
        if (list.isEmpty()) {
            return false;
        } else {
            try {
                editor.openRepositoryDialog((String[]) list.toArray(new String[list.size()]));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * ＩＤ。<br>
     * 
     * @return ＩＤ
     */
    public String getId() {
        return "xwexplorer.plugin.menu.dev.querybutler";
    }

    /**
     * この FunctionProvider が実行するために必要となるファイル（キーとなるファイル）数を返す。<br>
     * 
     * @return 最大ファイル数
     */
    public int getMaxFileCount() {
        // No upper bound on how many files may be selected.
        return Integer.MAX_VALUE;
    }
}
