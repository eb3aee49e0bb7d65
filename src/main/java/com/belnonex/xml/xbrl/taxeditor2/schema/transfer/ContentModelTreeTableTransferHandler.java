/*
 * Builds the transferable for copying a selection out of a content-model JTreeTable.
 * createTransferable visits each selected row and column and fills two parallel sheets: a
 * DefaultObjectSheet indexed by selection position, and a SequentialSheet that is written out as
 * tab-separated text. Cells that hold a ContentModelModel are shown by their long text, using
 * m_editorView. At the same time, the models at the shallowest tree level seen are collected. The
 * result is a union of the object sheet, the text, and, when any models were kept, a
 * ContentModelModelTransferable. Only copy is offered as a source action.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ObjectSheetTransferable;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelTreeTableModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

public class ContentModelTreeTableTransferHandler extends TransferHandler implements EditorViewHolder {

    /**
     * Protected so that subclasses can reach the view used for long-text lookups.
     */
    protected EditorView m_editorView;

    protected Transferable createTransferable(JComponent c) {
        // The component must be a JTreeTable whose model is a ContentModelTreeTableModel; any
        // other component fails these casts.
        JTreeTable treeTable = (JTreeTable) c;
        JTree tree = treeTable.getTree();
        ContentModelTreeTableModel tableModel = (ContentModelTreeTableModel) treeTable.getTreeTableModel();

        // create object sheet
        int[] selectedRows = treeTable.getSelectedRows();
        int[] selectedColumns = treeTable.getSelectedColumns();

        // Sized rows by columns of the selection, so cells are addressed by selection index (x, y)
        // and not by table row and column.
        DefaultObjectSheet objectSheet = new DefaultObjectSheet( selectedRows.length, selectedColumns.length );
        SequentialSheet sheet = new SequentialSheet();
        List cmmList = new ArrayList(); // List of ContentModelModel;
        // A value of -1 means no model cell has been seen yet.
        int targetLevel = -1;
        // add column names if it is multiple cells.
        if( selectedRows.length >= 2 && selectedColumns.length >= 2 ) {
            for( int y=0; y<selectedColumns.length; y++ ) {
                sheet.addValue( tableModel.getColumnName( selectedColumns[ y ] ) );
            }
            sheet.nextRow();
        }
        for( int x=0; x<selectedRows.length; x++ ) {
            int row = selectedRows[x];

            for( int y=0; y<selectedColumns.length; y++ ) {
                int column = selectedColumns[y];
                Object treePathComponent = tree.getPathForRow( row ).getLastPathComponent();
                Object value = tableModel.getValueAt( treePathComponent, column );
                String columnName = tableModel.getColumnName( column );

                if( treePathComponent instanceof DefaultMutableTreeNode &&
                    value instanceof ContentModelModel ) {
                    ContentModelModel model = (ContentModelModel) value;
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePathComponent;
                    String longText = CMUtils.getLongText( model, m_editorView );
                    // only models at the shallowest selected level are transferred
                    if( targetLevel < 0 ) targetLevel = node.getLevel();
                    if( targetLevel >= 0 && targetLevel > node.getLevel() ) {
                        targetLevel = node.getLevel();
                        cmmList.clear();
                    }
                    String indentString = "";
                    if( selectedRows.length >= 2 && selectedColumns.length >= 2 )
                    indentString = getWhiteSpace( node.getLevel() );
                    objectSheet.setValue( x, y, longText );  /* always long text */
                    sheet.addValue( indentString + longText );
                    // Models are added per cell, not per row, so each matching cell in a row adds
                    // its own entry.
                    if( targetLevel == node.getLevel() ) cmmList.add( model );
                } else {
                    String valStr = null;
                    if( value != null ) valStr = value.toString();
                    // A maxOccurs of -1 is written as "unbounded". A null value gives a null entry
                    // in both sheets.
                    if( "maxOccurs".equals( columnName ) && "-1".equals( valStr ) )
                    valStr = "unbounded";
                    objectSheet.setValue( x, y, valStr );
                    sheet.addValue( valStr );
                }
            }
            sheet.nextRow();
        }

        StringWriter sw = new StringWriter();
        try {
            SheetWriter.writeTSV( sheet, sw, true );
        } catch( IOException e ) {
            // On failure the error is printed and whatever text the writer holds is still used.
            e.printStackTrace();
        }

        String csvString = sw.toString();
        ContentModelModel[] cmModels = new ContentModelModel[ cmmList.size() ];
        cmmList.toArray( cmModels );


        List dataFlavorList = new ArrayList();
        dataFlavorList.add( new ObjectSheetTransferable( objectSheet ) );
        dataFlavorList.add( new StringTransferable( csvString ) );
        // Added only when the list is non-empty, because ContentModelModelTransferable rejects an
        // empty array.
        if( cmModels.length > 0 )
        dataFlavorList.add( new ContentModelModelTransferable( cmModels ) );
        return new UnionTransferable( dataFlavorList );
    }

    /**
     * Two spaces per level, so level 0 gives an empty string and level 2 gives four spaces.
     */
    private String getWhiteSpace( int level ) {
        StringBuffer sb = new StringBuffer();
        for( int i=0; i<level; i++ ) {
            sb.append( "  " );
        }
        return sb.toString();
    }

    public int getSourceActions(JComponent c) {
        // Only copying is offered as a source action; moves are not.
        return TransferHandler.COPY;
    }

    /**
     * Sets the EditorView
     */
    public void setEditorView(EditorView editorView) {
        m_editorView = editorView;
    }

    /**
     * Returns the EditorView
     */
    public EditorView getEditorView() {
        return m_editorView;
    }
}
