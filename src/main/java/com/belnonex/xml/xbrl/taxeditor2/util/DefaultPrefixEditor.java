/*
 * Adapts an Editor into a PrefixEditor by passing both edit calls to the PrefixEditFunction that
 * the editor's function manager finds under PrefixEditFunction.TYPE. The delegate is looked up
 * again on each call until a lookup succeeds, and is then kept. While no delegate is found, both
 * edit methods return false and leave the document untouched.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * PrefixEditorデフォルト実装クラス.
 * 
 */
public class DefaultPrefixEditor implements PrefixEditor {

    private Editor m_editor = null;
    /**
     * Cached delegate. It stays null until findFunction returns a non-null function, so the lookup
     * repeats on every edit call until then.
     */
    private PrefixEditor m_prefixEditor = null;

    /**
     * EditorへのPrefixEditor設定. 
     * @param editor 対象のEditor
     */
    public DefaultPrefixEditor(Editor editor) {
        m_editor = editor;
    }

    public boolean edit(XBRLDocument doc) {
        // The lookup must run before the null check below, because the constructor never fills the
        // delegate.
        updatePrefixEditor();
        if(m_prefixEditor != null) {
            return m_prefixEditor.edit(doc);
        }
        return false;
    }

    /**
     * XBRLDocumentのprefix置換.<br>
     * 既にあるprefixを置換する.
     * @param doc 変換対象のXBRLDocument
     * @param oldPrefix 置換元のprefix
     * @param newPrefix 置換後のprefix
     * @return 置換を行ったらtrue
     */
    public boolean edit(XBRLDocument doc, String oldPrefix, String newPrefix) {
        updatePrefixEditor();
        if(m_prefixEditor != null) {
            return m_prefixEditor.edit(doc, oldPrefix, newPrefix);
        }
        return false;
    }
    
    /**
     * PrefixEditorインスタンスの保持.
     * Editorが存在しない場合は何もしない.
     */
    private void updatePrefixEditor() {
        // Only a non-null lookup result is kept, so after a failed lookup the next call tries
        // again.
        if(m_prefixEditor == null) {
            m_prefixEditor = getPrefixEditFunction();
        }
    }
    
    /**
     * Editorから、PrefixEditFunctionを取得します。
     * 
     * @return PrefixEditFunction
     */
    private PrefixEditFunction getPrefixEditFunction() {
        // With no Editor this returns null and never reaches the function manager. Otherwise the
        // found function is cast to PrefixEditFunction.
        return m_editor != null ?
                (PrefixEditFunction)m_editor.getFunctionManager().findFunction(PrefixEditFunction.TYPE) :
                null;
    }
}
