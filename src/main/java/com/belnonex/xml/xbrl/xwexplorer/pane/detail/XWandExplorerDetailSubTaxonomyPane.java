/*
 * Supplies the taxonomy variant of the shared detail sub-pane by plugging a taxonomy panel into
 * the base pane and creating fresh copies of itself.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane.detail;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;

/**
 * ディスクロージャシステムを表示する詳細編集用ペイン詳細表示用ペインのクラスです。
 *
 */
public class XWandExplorerDetailSubTaxonomyPane extends
        XWandExplorerDetailSubPaneBase {

    /**
     * ツリーのフォームパネルを作成します。
     *
     * @return ツリーのフォームパネル
     */
    protected XWandExplorerPanelBase createPanel() {
        // Builds a new taxonomy panel on each call, so each pane gets its own tree.
        return new XWandExplorerTaxonomyPanel();
    }

    /*
     * 新しいインスタンスを作成します。
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        // Returns a new, separate pane rather than this one, so no state is shared between copies.
        return new XWandExplorerDetailSubTaxonomyPane();
    }

}
