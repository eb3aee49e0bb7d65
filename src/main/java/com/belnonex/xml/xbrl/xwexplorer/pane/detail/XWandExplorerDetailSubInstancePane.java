/*
 * Supplies the instance-document variant of the shared detail sub-pane by plugging an instance
 * panel into the base pane and creating fresh copies of itself.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane.detail;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerInstancePanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;

/**
 * XBRLインスタンスファイルを表示する詳細編集用ペイン詳細表示用ペインのクラスです。 .
 *
 */
public class XWandExplorerDetailSubInstancePane extends
        XWandExplorerDetailSubPaneBase {

    /**
     * ツリーの下半分に表示するペインを作成します。 .
     *
     * @return ツリーの下半分に表示するペイン
     */
    protected XWandExplorerPanelBase createPanel() {
        // Builds a new instance panel on each call, so each pane gets its own tree.
        return new XWandExplorerInstancePanel();
    }

    /**
     * 新しいインスタンスを作成します。 .
     *
     * @return 新しく作成されたインスタンス
     */
    public EditorCore newInstance() {
        // Returns a new, separate pane rather than this one, so no state is shared between copies.
        return new XWandExplorerDetailSubInstancePane();
    }

}
