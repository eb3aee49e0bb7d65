/*
 * A checked exception that also serves as a FocusTarget. It carries the pane classes that should
 * take focus and the objects to focus, so code that catches it can test each pane with isTarget.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.EditorPane;

/**
 * フォーカス移動例外.
 * 
 */
public class FocusException extends Exception implements FocusTarget {
    private Class[] m_tgtClss;
    private Object[] m_focusObjs;
    
    /**
     * コンストラクタ.
     * @param text テキスト
     * @param tgtClss フォーカス対象のEditorPaneのクラス
     * @param focusObjs フォーカスを当てるノードやアイテムオブジェクト
     */
    public FocusException(String text, Class[] tgtClss, Object[] focusObjs) {
        super(text);
        m_tgtClss = tgtClss;
        m_focusObjs = focusObjs;
    }
    
    public boolean isTarget(EditorPane focusPane) {
        Class cls = focusPane.getClass();
        boolean hit = false;
        // Stops at the first listed class that the pane's class equals or extends. An empty array
        // gives false.
        for(int i=0; i<m_tgtClss.length && !hit; i++) {
            hit = m_tgtClss[i].isAssignableFrom(cls);
        }
        return hit;
    }
    
    public Object[] getFocusObjects() {
        return m_focusObjs;
    }
}
