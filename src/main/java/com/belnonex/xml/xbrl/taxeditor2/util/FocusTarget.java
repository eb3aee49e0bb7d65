package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.EditorPane;

/**
 * フォーカスターゲット.
 * 
 */
public interface FocusTarget {
    /**
     * 対象のEditorPaneにフォーカスするか判定する.<br>
     * @param focusPane フォーカス対象のEditorPane
     * @return フォーカスの対象の場合true
     */
    public boolean isTarget(EditorPane focusPane);
    /**
     * フォーカス対象のオブジェクトを取得する.<br>
     * @return フォーカスオブジェクト
     */
    public Object[] getFocusObjects();

}
