/*
 * Routes mouse events on a tree to its owning pane. Press and release go to the pane's popup-menu
 * handling, and a double click opens the selected document in an editor when the click lands on
 * that node.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * ツリーのポップアップメニュー表示とダブルクリックでのファイルオープンを処理します。
 */
class PopupAndOpenMouseAdapter extends MouseAdapter {

    private final JTree tree;
    private final XWandExplorerLeftPaneBase owner;

    PopupAndOpenMouseAdapter( XWandExplorerLeftPaneBase owner, JTree tree ) {
        this.owner = owner;
        this.tree = tree;
    }

    /**
     * Both press and release are forwarded because the popup trigger comes on press on some
     * platforms and on release on others.
     */
    public void mousePressed( MouseEvent e ) {
        owner.showPopupMenu( e );
    }

    public void mouseReleased( MouseEvent e ) {
        owner.showPopupMenu( e );
    }

    public void mouseClicked( MouseEvent e ) {
        // ダブルクリック時の処理
        if( e.getClickCount() == 2 ) {
            // ダブルクリックされた
            XBRLDocumentNode selNode = owner.m_explorerPanel.getSelectedDocumentNode();
                  
            if( selNode != null && selNode.getType() != 9 ) {
                // Opens only when the node under the pointer is the selected node itself, so a
                // double click on empty space or on another node opens nothing.
                if( JTreeUtils.getTreeNodeAt( tree, e.getPoint() ) == selNode ) {
                    // エディタを開く
                    owner.openFile();
                }
            }
        }
    }
}
