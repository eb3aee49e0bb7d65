/*
 * Shows one table of diff rows for each root element, chosen from a combo box. The caller passes a
 * two-slot array: slot 0 lists ElementDecl objects whose names fill the combo, and slot 1 holds,
 * at the same positions, the ArrayList[] data for each table. The data constructor fills the combo
 * and builds a DiffTable from the first entry before initLayout runs. initLayout then shows that
 * table, or the plain text area when no table was built. Changing the combo selection reloads the
 * table, and Save passes the whole array to the report writer.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.component.AnalysisMergeRelationshipResultReportWriter;
import com.belnonex.xml.xbrl.merge.plugin.swing.table.DiffTable;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog for simple diff report.
**/
public class DialogSimpleDiffReport extends JDialog
{
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JButton jbClose = new JButton();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JTextArea jtaResult = new JTextArea();
	/**
	 * Built only by the data constructor; the other constructors leave it null, and initLayout
	 * uses that to show jtaResult instead.
	 */
	DiffTable table = null;
	JPanel jPanel5 = new JPanel();
	JComboBox jcbDiffResultRootElement = new JComboBox();

	/**
	 * Slot 0 and slot 1 must line up by index, because jcb_selectionChanged uses the combo index
	 * to read table data from slot 1.
	 */
	ArrayList[] cmbTblData;
	JButton jbSave = new JButton();
	
	/**
	 * Constructor
	**/
	public DialogSimpleDiffReport()
	{
		// No data is given here, so table stays null, the dialog shows the text area, and setText
		// is the way to fill it.
		this( null, "", true );
	}
	
	public DialogSimpleDiffReport( Frame frame, String title, boolean modal )
	{
		super( frame, title, modal );
		try
		{
			initLayout();
			pack();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor with argument
	 * @param cmbTblData diff result list for create comboBox and diff table
	**/	
	public DialogSimpleDiffReport( ArrayList[] cmbTblData )
	{
		this( null, "", true, cmbTblData );
	}
	public DialogSimpleDiffReport( ArrayList[] cmbTblData, Frame frame )
	{
		this( frame, "", true, cmbTblData );
	}

	/**
	 * Constructor with argument
	 * @param cmbTblData diff result list for create comboBox and diff table
	**/	
	public DialogSimpleDiffReport( Frame frame, String title, boolean modal, ArrayList[] cmbTblData )
	{
		super( frame, title, modal );
		try
		{
			this.cmbTblData = cmbTblData;
			
			// Items are added before initLayout attaches the item listener, so these additions do
			// not trigger jcb_selectionChanged while table is still null.
			for( int i=0; i<this.cmbTblData[0].size(); i++ ) 
			{
				jcbDiffResultRootElement.addItem( ((ElementDecl)this.cmbTblData[0].get(i)).getName() );
			}

			if( this.cmbTblData[0].size() > 0 )
			{
				jcbDiffResultRootElement.setSelectedIndex( 0 );
				// The initial table shows the data for element 0, which matches the selected combo
				// item.
				table = new DiffTable( (ArrayList[])this.cmbTblData[1].get(0) );
			}			
			else
			{
				// Even with no elements, a DiffTable is created so that the table view, not the
				// text area, is placed in the scroll pane.
				table = new DiffTable( null );
			}
			initLayout();
			pack();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initialize unit layout. 
	**/
	private void initLayout() throws Exception
	{
		panel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jbClose.setText("Close");
		jbClose.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					jbClose_actionPerformed( e );
				}
			}
		);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setDebugGraphicsOptions(0);
		jPanel1.setLayout(borderLayout3);
		jLabel1.setText("Diff Result:");
		jtaResult.setText( "" );
		
		jcbDiffResultRootElement.setPreferredSize(new Dimension(350, 21));
		jcbDiffResultRootElement.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged( ItemEvent e )
				{
					jcb_selectionChanged();
				}
			}
		);		
		jbSave.setText("Save");
		jbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jbSave_actionPerformed( e );
			}
		});

		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.NORTH);
		panel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jbSave, null);
		jPanel3.add(jbClose, null);
		jPanel1.add(jPanel4, BorderLayout.WEST);
		jPanel4.add(jLabel1, null);
		jPanel1.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(jcbDiffResultRootElement, null);
		
		// The view is chosen once here; a table created later would not replace the text area.
		if( table == null )
		{
			jScrollPane1.getViewport().add( jtaResult, null );		
		}
		else
		{
			jScrollPane1.getViewport().add( table, null );
		}
	}

	/**
	 * Display
	 * @param result diff result
	**/	
	public void setText( String result )
	{
		jtaResult.setText( result );
		// Moves the caret to the start so the scroll pane opens at the top of a long result.
		jtaResult.setCaretPosition( 0 );
	}


	/**
	 * Called when the selected item of the comboBox changed	
	**/	
	void jcb_selectionChanged()
	{
		// Swing reports both the deselection and the selection, so this can run twice per change;
		// both runs read the current index.
		int index = jcbDiffResultRootElement.getSelectedIndex();
		if( index < 0 )
		{
			// An index of -1, meaning nothing is selected, falls back to the first element's data.
			index = 0;
		}
		ArrayList[] rslt = (ArrayList[])cmbTblData[1].get( index );
		table.updateData( rslt );	

	}
	
	/**
	 * Called when Close button clicked. 
	**/
	void jbClose_actionPerformed( ActionEvent e )
	{
		dispose();
	}

	/**
	 * Called when Save button clicked. 
	**/
	void jbSave_actionPerformed( ActionEvent e )
	{
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter( new XMLFilter() );
		fc.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fc.setMultiSelectionEnabled( false );
		int rs = fc.showSaveDialog( null );
		File ff = fc.getSelectedFile();
		// Cancelling the chooser, or getting no file back, leaves without writing anything.
		if (rs == JFileChooser.APPROVE_OPTION && ff != null )
		{
			AnalysisMergeRelationshipResultReportWriter diffReporter = new AnalysisMergeRelationshipResultReportWriter();
			try
			{
				// All elements' results are written, not just the one shown in the table.
				diffReporter.createReport( cmbTblData, new FileOutputStream( ff ) );
				JOptionPane.showMessageDialog(null, "Finished. Report output. file: "+ff.getName(), "Success", JOptionPane.INFORMATION_MESSAGE);

			}		
			catch( Exception ex )
			{
				JOptionPane.showMessageDialog(null, "Missed. Report output report. Message: "+ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * XML File Filter.
	**/	
	public class XMLFilter extends FileFilter
	{
		public XMLFilter()
		{
		}
	
		public boolean accept(File f)
		{
			// The match ignores case, so "Report.XML" is accepted; directories pass so the user
			// can browse into them.
			return (f.getName().toLowerCase().endsWith(".xml") || f.isDirectory());
		}
	
		public String getDescription()
		{
			return "XML Spread Sheet (.xml)";
		}
	}
}
