/*
 * List editor for generic labels built on DocumentationListEditPanelBase: it supplies a
 * GenericLabelTableModel, the add and edit dialog titles from the swing bundle, and a rule for the
 * edit and delete buttons. The buttons are recomputed on each selection change and each setEnabled
 * call, and they are enabled only for a single selected row whose first cell is editable.
 * Editability is decided by the table model, which receives its resolver through
 * setTaxonomyEditabilityResolver.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanelBase;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GenericLabelListEditPanel 
	extends DocumentationListEditPanelBase
{

	private static final long serialVersionUID = -4316539135980516234L;

	//========================================================================================
    // CLASS VARIABLES
    //========================================================================================
    static
    {
        MessageCreator.addResourceBundle( SwingXWandResourceKeys.RESOURCE_NAME );
    }

    
	//========================================================================================
	// CONSTRUCTOR
	//========================================================================================
	public GenericLabelListEditPanel(Frame frame)
	{
		super(frame );
	}
	
	/**
	 * Casts the base class's model to GenericLabelTableModel, the type createTableModel builds,
	 * and hands it the resolver.
	 */
	public void setTaxonomyEditabilityResolver(GenericLabelTableModel.TaxonomyEditabilityResolver resolver )
	{
	    ((GenericLabelTableModel)getTableModel()).setTaxonomyEditabilityResolver(resolver);
	}
	
	protected void userInit()
		throws Exception
	{
		// Base setup runs first so that getTable returns the built table before the listener is
		// attached.
		super.userInit();
	
	    JTable table = getTable();
	    
		// add listener
		ListSelectionListener l = new ListSelectionListener(){
			public void valueChanged( ListSelectionEvent e )
			{
				updateButtons();
			}
		};
		// The buttons follow the selection on every change, including a change that clears the
		// selection.
		table.getSelectionModel().addListSelectionListener( l );
	}
	
	protected String getAddDialogTitle()
	{
		return MessageCreator.createMessage("panel.title.newGenericLabel");
	}
	
	protected String getEditDialogTitle()
	{
		return MessageCreator.createMessage("panel.title.editGenericLabel");
	}
	
	protected ScalableTableModel createTableModel()
	{
		return new GenericLabelTableModel();
	}
	
	public void setEnabled( boolean flg )
	{
		// The buttons are recomputed after the base class applies the flag, so selection and cell
		// editability decide them again.
		super.setEnabled( flg );
		updateButtons();
	}
	
	private void updateButtons()
	{
		JTable table = getTable();
		int row = getSingleSelectedRow();
		// For example, selecting rows 2 and 3 gives -1 and disables both buttons; the row count
		// test also rejects an index beyond the model's current rows.
		boolean enable = ( row >= 0 && row < table.getRowCount() )
			&& table.isCellEditable( row, 0 );
		setEditButtonEnabled( enable );
		setDelButtonEnabled( enable );
	}
	
	private int getSingleSelectedRow()
	{
		int[] rows = getTable().getSelectedRows();
		// Zero or several selected rows both count as no single row.
		if( rows.length != 1 )
			return -1;
		return rows[ 0 ];
	}
	

}
