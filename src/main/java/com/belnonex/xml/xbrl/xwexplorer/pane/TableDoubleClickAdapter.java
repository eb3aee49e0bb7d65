/*
 * Turns a double click on a table row into an acceleration request on the owning pane, passing the
 * value in that row's first column.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * テーブルのダブルクリックで、その行の先頭列の値をペインに渡します。
 */
class TableDoubleClickAdapter extends MouseAdapter {

    private final JTable table;
    private final XWandExplorerLeftPaneBase owner;

    TableDoubleClickAdapter( XWandExplorerLeftPaneBase owner, JTable table ) {
        this.owner = owner;
        this.table = table;
    }

    public void mouseClicked( MouseEvent e ) {

        // ダブルクリック時の処理
        if( e.getClickCount() == 2 ) {
            // ダブルクリックされた
            int row = table.rowAtPoint( e.getPoint() );

            // rowAtPoint gives -1 when the click falls below the last row, so this check drops
            // such clicks; column 0 here is a view column index.
            if( row >= 0 && row < table.getRowCount() ) {
                Object cellValue = table.getValueAt( row, 0 );
                owner.accelerationRequested( cellValue );
            }
        }
    }
}
