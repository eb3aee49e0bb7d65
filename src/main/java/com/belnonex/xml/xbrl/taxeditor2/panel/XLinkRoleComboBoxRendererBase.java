/*
 * Renders XLink role URIs in a combo box by their display strings, which subclasses make possible
 * by supplying a taxonomy set and an editor view. When both are present, the view converts the URI
 * to its display string. When either is missing, the URI itself is shown. The full URI appears as
 * a tooltip only when the shown text differs from it.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * XLinkRoleコンボボックスの項目を表現するレンダラ基底クラス。
 */
public abstract class XLinkRoleComboBoxRendererBase extends BasicComboBoxRenderer {
    private static final long serialVersionUID = 3846159163323858454L;

    /**
     * コンストラクタ。
     */
    public XLinkRoleComboBoxRendererBase() {}

    /**
     * 指定リストに対するセル値の描画を取得します。
     * @param list リストオブジェクト
     * @param value 表示するセルの値
     * @param index セルインデックス
     * @param isSelected セルが選択されている場合に<code>true</code>
     * @param cellHasFocus 指定セルがフォーカスを持つ場合に<code>true</code>
     * @return セル値に対するコンポネント
     */
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // The tooltip is reset for each cell, because the same renderer instance is reused across
        // items.
        setToolTipText(null);
        String url = (value != null) ? value.toString() : null;
        // Null and empty values keep the text set by the base renderer and get no tooltip.
        if (url != null && url.length() > 0) {
            TaxonomySet taxonomySet = getTaxonomySet();
            EditorView view = getEditorView();
            // Both subclass hooks must return non-null for the role lookup, otherwise the raw URI
            // is shown.
            String xlinkRoleString = (taxonomySet != null && view != null) ? view.getXLinkRoleString(taxonomySet, url) : url;
            setText(xlinkRoleString);
            if (!XWandUtils.equals(xlinkRoleString, url)) {
                // 名称が違うときだけツールチップで表示する
                setToolTipText(url);
            }
        }

        return this;
    }

    /**
     * タクソノミセットを返します。
     * @return タクソノミセットオブジェクト
     */
    public abstract TaxonomySet getTaxonomySet();

    /**
     * エディタViewを返します。
     * @return XBRLエディタViewオブジェクト
     */
    public abstract EditorView getEditorView();
}
