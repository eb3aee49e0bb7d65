/*
 * Wraps an entry point selection panel in a validating OK/Cancel dialog and makes a double click
 * on the panel's taxonomy tree call accept(). The listener is added in the constructor, right
 * after the panel reaches the superclass.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerTaxonomyPanel;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 *  本クラスはエントリポイント選択のためのOKCancelダイアログです。
 */
public class EntryPointSelectionOKCancelDialog extends FormValidationOKCancelDialog {
    
    /**
     * コンストラクタ。
     *
     * @param owner 親フレーム
     * @param title タイトル
     * @param panel 本ダイアログに表示するパネル
     */
    public EntryPointSelectionOKCancelDialog(Frame owner, String title, EntryPointSelectionPanel panel) {
        super(owner, title, panel);
        // The listener reads the tree through getDialogComponent, so it is added only after super
        // has received the panel.
        addDoubleClickListener();
    }
    
    // for double click on tree
    private void addDoubleClickListener() {
        ((XWandExplorerTaxonomyPanel)getDialogComponent()).getTree().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly 2 accepts. Single clicks only change the tree
                // selection, and a third rapid click does nothing here.
                if (e.getClickCount() == 2) {
                    accept();
                }
            }
        });
    }
}
