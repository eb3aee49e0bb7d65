/*
 * Shows and edits the options of a LabelLC3Converter in Swing widgets: eight check boxes, prefix
 * and suffix fields, a three-entry conflict-rule combo, a list of connective words and a table of
 * abbreviations. loadConverter copies a converter's options into the widgets and saveConverter
 * copies them back, so the widgets act as an edit buffer between those two calls. updateValues
 * saves into the converter held in m_enf, while checkValidInput saves into a scratch converter
 * only to check it. jbInit must build the widgets before anything is loaded into them, which is
 * the order the two-argument constructor uses.
 */
package com.belnonex.xml.xbrl.swing.xwand.frta;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel for editing the LC3 options of a {@link LabelLC3Converter}.
 * 
 */
public class LabelLC3Panel extends JPanel {

	JPanel  jpCheckBoxes = new JPanel();
	JPanel  jpValues   = new JPanel();
	JPanel  jpOperation  = new JPanel();
	JPanel  jpButton   = new JPanel();
	JPanel  jpAdvanced = new JPanel();
	JPanel  jpLC3Checks = new JPanel();
	JLabel  jlConflictHandle = new JLabel();
	
	JPanel  jpConflictData = new JPanel();
	JPanel  jpAbbrev   = new JPanel();
	JPanel  jpConnectWords = new JPanel();
	/**
	 * Despite its name, this panel holds the suffix label and field and sits at CENTER of
	 * jpConflictData; jpConflictSuffix holds the prefix pair at NORTH.
	 */
	JPanel  jpConflictPrefix = new JPanel();
	JPanel  jpConflictSuffix = new JPanel();
	JPanel  jpConnectOpr = new JPanel();
	JPanel  jpAbbrevOpr = new JPanel();
	JPanel  jpAbbrevL = new JPanel();
	JPanel  jpAbbrevLL = new JPanel();
	JPanel  jpConnectL = new JPanel();
	JPanel  jpConnectLL = new JPanel();
	JPanel  jpConflictMode = new JPanel();
	JPanel  jpConfilit = new JPanel();
	JScrollPane jscrConnect   = new JScrollPane();  	
	JScrollPane jscrAbbrev   = new JScrollPane();  	
	
	JLabel  jlSuffix = new JLabel();
	JLabel  jlPrefix = new JLabel();
	JLabel  jlAbbrev = new JLabel();
	JLabel  jlConnect = new JLabel();
	
	JCheckBox jcbAphaNumeriOnly = new JCheckBox();
	JCheckBox jcbWordsCapital  = new JCheckBox();
	JCheckBox jcbDeleteFirstUnderScore = new JCheckBox();
	JCheckBox jcbUseAbbrev = new JCheckBox();
	JCheckBox jcbLimit256  = new JCheckBox();
	JCheckBox jcbCheckIllegalChar  = new JCheckBox();
	JCheckBox jcbDropConnectWord  = new JCheckBox();
	JCheckBox jcbCapitralizeFirstChar = new JCheckBox();
	
	JTextField jtfSuffix = new JTextField();
	JTextField jtfPrefix = new JTextField();
	
	JButton jbDefault = new JButton();
	JButton bSelectAll = new JButton();
	JButton jbClear = new JButton();
	JButton jbConnectDel = new JButton();
	JButton jbConnectAdd = new JButton();
	JButton jbAbbrevAdd = new JButton();
	JButton jbAbbrevtDel = new JButton();
	JButton jbAbbrevUp = new JButton();
	JButton jbAbbrevDown = new JButton();
	
	/**
	 * Entry order matters: loadConverter and saveConverter map index 0 to rule 0, index 1 to rule
	 * 2 and index 2 to rule 1.
	 */
	JComboBox jcomboConflict = new JComboBox( new String[]{ MessageCreator.createMessage("xwand.swing.frta.301" ),
			MessageCreator.createMessage("xwand.swing.frta.302" ),MessageCreator.createMessage("xwand.swing.frta.303" )});
	
	/**
	 * Target of updateValues; stays null with the no-argument constructor until
	 * setLabelLC3Converter supplies one.
	 */
	LabelLC3Converter m_enf = null;
	/**
	 * Source of the Default button's values; setDefaultOption can replace it.
	 */
	LabelLC3Converter m_defaultEnf = new LabelLC3Converter( );
	
	/**
	 * Shared model of jlistConnectWords, filled by loadConverter and the add dialog and read back
	 * by saveConverter.
	 */
	DefaultListModel listModel = new DefaultListModel();
	JList jlistConnectWords = new JList( listModel );
	
	JTable jtblAbbrev = new JTable();
	/**
	 * Table rows are original and abbreviation pairs; their order is the order saveConverter
	 * writes back.
	 */
	TableModelAbbrev tableModel = new TableModelAbbrev();
	
	/**
	 * Parent for the add dialogs and error messages; getOwnerFrame falls back to the enclosing
	 * frame when this is null.
	 */
	Frame ownerFrame = null;
	
	static {
		// Registers the resource bundle once at class load, before any instance field initializer
		// such as the combo's labels calls createMessage.
		MessageCreator.addResourceBundle(
			SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
	//constructor	
	public LabelLC3Panel() {
		// Builds the widgets only; nothing is loaded and m_enf stays null.
		jbInit();
	}
	
	//constructor	
	public LabelLC3Panel(LabelLC3Converter enf, Frame frame) {
		// enf must not be null, because init reads every option from it right after the widgets
		// exist.
		m_enf = enf;
		ownerFrame = frame;
		jbInit();		
		init();
	}

	/**
	 * Reloads every widget from the new converter, so edits not yet saved with updateValues are
	 * lost.
	 */
	public void setLabelLC3Converter(LabelLC3Converter enf){
		m_enf = enf;
		init();
	}

	void init() {
		loadConverter(m_enf);
	} // ef init

	/**
	 * Overwrites all widgets, including the whole list and table, so the Default button can reuse
	 * it to reset everything.
	 */
	private void loadConverter(LabelLC3Converter converter ){
		
		jcbCheckIllegalChar.setSelected(converter.isLC3CheckIllegalChar( ));
		jcbAphaNumeriOnly.setSelected( converter.isOnlyAlphaNumericCha( ) );
		jcbCapitralizeFirstChar.setSelected( converter.isLC3FirstCharCapitalized( ) );
		jcbWordsCapital.setSelected( converter.isWordFirstCharCapitalized( ) );
		jcbDeleteFirstUnderScore.setSelected( converter.isLC3DeleteFirstCharUndersocre( ) );
		jcbDropConnectWord.setSelected( converter.isLC3ConnectiveWOrdDrop( ) );
		
		jcbLimit256.setSelected( converter.isLC3Limited256( ) );
		jcbUseAbbrev.setSelected( converter.isLC3UseAbbreviation( ) ) ;
		
		jtfPrefix.setText( converter.getConflictPrefix( ) );
		jtfSuffix.setText( converter.getConflictSuffix( ) );
		
		// A rule outside 0 to 2 passes through unchanged as the combo index, which lies outside
		// the combo's three entries.
		short nLC3Rule = converter.getLC3ConflictHandleRule( );

		// combo index 1 is rule 2 and index 2 is rule 1, as in saveConverter
		int nIndex = nLC3Rule;
		if( nLC3Rule == 1 ) {
			nIndex = 2;
		} else if( nLC3Rule == 2 ) {
			nIndex = 1;
		}

		jcomboConflict.setSelectedIndex( nIndex );
		
		// Cleared first so a reload replaces the words instead of appending to them.
		listModel.removeAllElements();
		Set<String> set = converter.getConnectiveWords( );
		
		// Words appear in the set's iteration order and are not lower-cased here, unlike words
		// added through the dialog.
		for ( String word  : set ) {
			listModel.addElement(word);
		} // end for : word

		tableModel.empty( );
		// Each element is cast to a String array with the original at index 0 and the abbreviation
		// at index 1.
		ArrayList abbreList = converter.getAbbreviation( );
		
		for ( int intb = 0; intb < abbreList.size( ); intb++ ) {
			String[] strarr = (String[]) abbreList.get( intb );
			
			String strOriginal = strarr[0];
			String  strAbbreviation = strarr[1];
			 
			tableModel.addAbbreviation( strOriginal, strAbbreviation );
		} // end for : abbreList.size( );
		
		// One change event after the bulk load, so the table redraws once.
		tableModel.fireTableDataChanged();		
	} // ef loadConverter
	
	/**
	 * SWING initialization
	 */
	void jbInit() {
		// Lays out check boxes at NORTH, the value editors at CENTER and the Clear, Select All and
		// Default buttons at SOUTH, and wires every button to its handler.
		this.setLayout( new BorderLayout( ));

		this.jpOperation.setDebugGraphicsOptions(0);
		this.jpOperation.setLayout( new BorderLayout( ));
		jbDefault.setMargin(new Insets(0, 14, 0, 14));
		jbDefault.setText( MessageCreator.createMessage("xwand.swing.frta.304" ) );
		jbDefault.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbDefault_actionPerformed(e);
			}
		});
		bSelectAll.setMargin(new Insets(0, 14, 0, 14));
		bSelectAll.setText( MessageCreator.createMessage("xwand.swing.frta.305" ) );
		bSelectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bSelectAll_actionPerformed(e);
			}
		});
		jbClear.setMargin(new Insets(0, 14, 0, 14));
		jbClear.setText( MessageCreator.createMessage("xwand.swing.frta.306" ) );
		jbClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbClear_actionPerformed(e);
			}
		});
		
		this.jpCheckBoxes.setLayout( new BorderLayout( ));
		Box box = Box.createVerticalBox();
		
		// Two rows of three hold the six LC3 check boxes; the one-row jpAdvanced holds the
		// remaining two.
		this.jpLC3Checks.setLayout( new GridLayout(2, 3) );
		this.jpAdvanced.setLayout( new GridLayout(1, 3) );
		
		jcbAphaNumeriOnly.setText(  MessageCreator.createMessage("xwand.swing.frta.307" ) );
		jcbWordsCapital.setText(  MessageCreator.createMessage("xwand.swing.frta.308" ) );
		jcbDeleteFirstUnderScore.setText(  MessageCreator.createMessage("xwand.swing.frta.309" ) );
		jcbUseAbbrev.setText(  MessageCreator.createMessage("xwand.swing.frta.310" ) );
		jcbLimit256.setText(  MessageCreator.createMessage("xwand.swing.frta.311" ) );
		
		jcbCheckIllegalChar.setText(  MessageCreator.createMessage("xwand.swing.frta.312" ) );
		jcbDropConnectWord.setText(  MessageCreator.createMessage("xwand.swing.frta.313" ) );
		jcbCapitralizeFirstChar.setText(  MessageCreator.createMessage("xwand.swing.frta.314" ) );
		
		box.setBorder( new TitledBorder(MessageCreator.createMessage("xwand.swing.frta.315" )) );
		this.jpAdvanced.setBorder( new TitledBorder(MessageCreator.createMessage("xwand.swing.frta.316" )) );
		this.jlConflictHandle.setText( MessageCreator.createMessage("xwand.swing.frta.317" ));		
		this.jpConflictMode.setLayout( new BorderLayout( ));
		this.jpValues.setLayout( new BorderLayout( ));
		this.jpConflictData.setLayout( new BorderLayout( ));
		this.jlSuffix.setPreferredSize( new Dimension(45, 15) );
		this.jlSuffix.setToolTipText( null );
		this.jlSuffix.setText( MessageCreator.createMessage("xwand.swing.frta.318" ));
		this.jlPrefix.setPreferredSize( new Dimension(45, 15) );
		this.jlPrefix.setText( MessageCreator.createMessage("xwand.swing.frta.319" ));		
				
		jpValues.setBorder( new TitledBorder(MessageCreator.createMessage("xwand.swing.frta.320" )) );
		this.jtfPrefix.setPreferredSize( new Dimension(60, 21) );
		this.jtfPrefix.setText( "" );
		this.jtfSuffix.setPreferredSize( new Dimension(60, 21) );
		this.jtfSuffix.setText( "" );
		
		this.jpConnectWords.setLayout( new BorderLayout( ));
		
		jbConnectDel.setMargin(new Insets(0, 14, 0, 14));
		jbConnectDel.setText( MessageCreator.createMessage("xwand.swing.frta.321" ) );
		// Starts disabled; the list selection listener enables it once a word is selected.
		jbConnectDel.setEnabled( false );
		jbConnectDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbConnectDel_actionPerformed(e);
			}
		});
		
		jbConnectAdd.setMargin(new Insets(0, 14, 0, 14));
		jbConnectAdd.setText( MessageCreator.createMessage("xwand.swing.frta.322" ));
		jbConnectAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbConnectAdd_actionPerformed(e);
			}
		});
		
		jbAbbrevAdd.setMargin(new Insets(0, 14, 0, 14));
		jbAbbrevAdd.setText( MessageCreator.createMessage("xwand.swing.frta.322" ));
		jbAbbrevAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAbbrevAdd_actionPerformed(e);
			}
		});
		
		jbAbbrevtDel.setMargin(new Insets(0, 14, 0, 14));
		jbAbbrevtDel.setText( MessageCreator.createMessage("xwand.swing.frta.321" ));	
		// Delete, up and down start disabled and are enabled by the table's selection listener.
		jbAbbrevtDel.setEnabled( false );
		jbAbbrevtDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAbbrevtDel_actionPerformed(e);
			}
		});		
		
		jbAbbrevUp.setMargin(new Insets(0, 14, 0, 14));
		jbAbbrevUp.setIcon( Icons.UP_ICON );
		jbAbbrevUp.setEnabled( false );
		jbAbbrevUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAbbrevUp_actionPerformed(e);
			}
		});		
		
		jbAbbrevDown.setMargin(new Insets(0, 14, 0, 14));
		jbAbbrevDown.setIcon( Icons.DOWN_ICON );
		jbAbbrevDown.setEnabled( false );
		jbAbbrevDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAbbrevDown_actionPerformed(e);
			}
		});		

		this.jpAbbrev.setLayout( new BorderLayout( ));
		this.jpAbbrevL.setLayout( new BorderLayout( ));
		
		this.jlAbbrev.setDebugGraphicsOptions(0);
		jlAbbrev.setText( MessageCreator.createMessage("xwand.swing.frta.323" ));
		jlConnect.setText( MessageCreator.createMessage("xwand.swing.frta.324" ));
		this.jlConnect.setDebugGraphicsOptions(0);
		
		this.jpConnectL.setLayout( new BorderLayout( ));
		
		this.jscrConnect.setPreferredSize(new Dimension(100, 100));			
		this.jscrAbbrev.setPreferredSize(new Dimension(300, 100));			
		
		this.add( jpCheckBoxes, BorderLayout.NORTH );
		jpCheckBoxes.add( box, BorderLayout.NORTH );
		jpConflictMode.add( this.jpConfilit, BorderLayout.WEST );
		
		jpConfilit.add(this.jlConflictHandle,  null);
		jpConfilit.add(this.jcomboConflict,  null);
		
		jpLC3Checks.add(this.jcbDeleteFirstUnderScore, null);
		jpLC3Checks.add(this.jcbCapitralizeFirstChar, null);
		jpLC3Checks.add(this.jcbDropConnectWord,null);
		jpLC3Checks.add(this.jcbCheckIllegalChar,null);
		jpLC3Checks.add(this.jcbLimit256, null);
		jpLC3Checks.add(this.jcbUseAbbrev, null);
		
		box.add( jpLC3Checks);
		box.add( this.jpConflictMode );
		
		jpCheckBoxes.add( this.jpAdvanced, BorderLayout.CENTER );
		jpAdvanced.add(this.jcbAphaNumeriOnly, null);
		jpAdvanced.add(this.jcbWordsCapital, null);		
		
		this.add( this.jpValues, BorderLayout.CENTER );
		this.add( this.jpOperation, BorderLayout.SOUTH );
		this.jpOperation.add( this.jpButton, BorderLayout.EAST );
		this.jpButton.add( jbClear );
		this.jpButton.add( bSelectAll );
		this.jpButton.add( jbDefault );
		
		// Prefix row at NORTH and suffix row below it, on the left of the values area, with the
		// abbreviation table in the middle and the connective words on the right.
		this.jpValues.add( this.jpConflictData, BorderLayout.WEST );
		this.jpConflictData.add( this.jpConflictPrefix, BorderLayout.CENTER );
		jpConflictPrefix.add(this.jlSuffix,  null);
		jpConflictPrefix.add(this.jtfSuffix,  null);
		this.jpConflictData.add( this.jpConflictSuffix, BorderLayout.NORTH );
		jpConflictSuffix.add(this.jlPrefix,  null);
		jpConflictSuffix.add(this.jtfPrefix,  null);
		
		this.jpValues.add( this.jpAbbrev, BorderLayout.CENTER);
		
		this.jpValues.add( this.jpConnectWords, BorderLayout.EAST );
		jpConnectWords.add( this.jpConnectOpr, BorderLayout.SOUTH );
		jpConnectOpr.add( jbConnectAdd );
		jpConnectOpr.add( jbConnectDel );
		
		this.jpConnectWords.add( this.jscrConnect, BorderLayout.CENTER );
		jscrConnect.getViewport().add( this.jlistConnectWords);
		
		jpAbbrevOpr.add( this.jbAbbrevAdd);
		jpAbbrevOpr.add( this.jbAbbrevtDel);
		jpAbbrevOpr.add( this.jbAbbrevUp);
		jpAbbrevOpr.add( this.jbAbbrevDown);
		
		this.jpAbbrev.add( this.jscrAbbrev, BorderLayout.CENTER );
		jscrAbbrev.getViewport().add( this.jtblAbbrev);
		
		this.jpAbbrev.add( this.jpAbbrevOpr, BorderLayout.SOUTH );
		this.jpAbbrev.add( this.jpAbbrevL, BorderLayout.NORTH );
		jpAbbrevL.add( this.jpAbbrevLL, BorderLayout.WEST );
		jpAbbrevLL.add( this.jlAbbrev,  null);
		
		this.jpConnectWords.add( jpConnectL, BorderLayout.NORTH );
		jpConnectL.add( this.jpConnectLL, BorderLayout.WEST );
		jpConnectLL.add( this.jlConnect,  null);
		
		// Keeps delete enabled exactly while at least one word is selected.
		this.jlistConnectWords.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if( jlistConnectWords.isSelectionEmpty( ) ) {
					jbConnectDel.setEnabled( false );
				} else {
					jbConnectDel.setEnabled( true );
				}
			}
		});
		
		jtblAbbrev.setModel( tableModel );
		jtblAbbrev.setDefaultRenderer( Object.class, new DefaultTableCellRenderer( ) );
		jtblAbbrev.getTableHeader( ).setReorderingAllowed( false );
		
		ListSelectionModel slModel = jtblAbbrev.getSelectionModel( );
		slModel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		// Fires on any selection change, including one that empties the selection, which is why
		// the up and down handlers check for an empty selection themselves.
		slModel.addListSelectionListener( new ListSelectionListener( ) {
			public void valueChanged(ListSelectionEvent e) {
				jbAbbrevtDel.setEnabled( true );
				jbAbbrevUp.setEnabled( true );
				jbAbbrevDown.setEnabled( true );
			}
		});
	} // ef jbInit

	/**
	 * Reads the dialog's result after setVisible returns and appends a row when it was confirmed.
	 */
	void jbAbbrevAdd_actionPerformed( ActionEvent e ) 
	{
		DialogAddAbbreviation dlgAbbre = new DialogAddAbbreviation( getOwnerFrame( ) );
		
		Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
		Dimension frameSize = dlgAbbre.getSize( );
		
		// Clamping the size to the screen keeps the centred location from going negative; for a
		// 1920x1080 screen and a 400x300 dialog the location is (760, 390).
		if( frameSize.height > screenSize.height ) frameSize.height = screenSize.height;
		if( frameSize.width  > screenSize.width ) frameSize.width  = screenSize.width;
		
		dlgAbbre.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height- frameSize.height) / 2 );
		dlgAbbre.setVisible( true );
		
		if( dlgAbbre.isOK( ) ) {
			String original = dlgAbbre.getOriginal( );
			String reduced  = dlgAbbre.getAbbreviation( );
			// An empty original is ignored, while an empty abbreviation is accepted.
			if( original.length( ) > 0 ) {
				tableModel.addAbbreviation( original, reduced );
				tableModel.fireTableDataChanged( );
				
				// fireTableDataChanged clears the table selection, and that clearing triggers the
				// listener that enables these buttons, so they are disabled afterwards to match.
				jbAbbrevtDel.setEnabled( false );
				jbAbbrevUp.setEnabled( false );
				jbAbbrevDown.setEnabled( false );
				
				// Scrolls to the last row so the appended entry is visible.
				jtblAbbrev.scrollRectToVisible( jtblAbbrev.getCellRect( tableModel.getRowCount( ) -1, 0, true ) );
			}
		}
	} // ef jbAbbrevAdd_actionPerformed
	
	/**
	 * The full data change clears the selection, so the buttons are disabled after it.
	 */
	void jbAbbrevtDel_actionPerformed(ActionEvent e) 
	{
		int[] selectedRows = jtblAbbrev.getSelectedRows( );
		tableModel.deleteAbbreviations( selectedRows );
		tableModel.fireTableDataChanged( );
		
		jbAbbrevtDel.setEnabled( false );
		jbAbbrevUp.setEnabled( false );
		jbAbbrevDown.setEnabled( false );
	} // ef jbAbbrevtDel_actionPerformed
	
	/**
	 * getSelectedRows returns ascending indices, so checking the first one is enough to refuse
	 * when the top row is selected.
	 */
	void jbAbbrevUp_actionPerformed(ActionEvent e) 
	{
		int[] selectedRows = jtblAbbrev.getSelectedRows( );
		
		if( selectedRows.length == 0 ) return;
		if( selectedRows[0] == 0     ) return;

		// After the move the selection is cleared by the data change and restored one row higher;
		// rows 2 and 3 selected become rows 1 and 2 selected, and the view scrolls to row 1.
		tableModel.upAbbreviations( selectedRows );
		tableModel.fireTableDataChanged( );

		for( int i = 0; i < selectedRows.length; i ++ ) {
			jtblAbbrev.addRowSelectionInterval( selectedRows[i] -1, selectedRows[i] -1 );
		}
		
		jtblAbbrev.scrollRectToVisible( jtblAbbrev.getCellRect( selectedRows[0] - 1, 0, true ) );
	} // ef jbAbbrevUp_actionPerformed	
	
	/**
	 * Mirror of the up handler: refuses when the last selected index is the final row, for example
	 * index 4 in a five-row table.
	 */
	void jbAbbrevDown_actionPerformed(ActionEvent e) 
	{
		int[] selectedRows = jtblAbbrev.getSelectedRows( );
		if( selectedRows.length == 0 ) return;
		if( selectedRows[selectedRows.length -1] + 1 
			 == tableModel.getRowCount( ) ) return;

		// Selected rows 1 and 3 in a five-row table move to 2 and 4, are reselected there, and the
		// view scrolls to row 4.
		tableModel.downAbbreviations( selectedRows );
		tableModel.fireTableDataChanged( );
		
		for( int i = 0; i < selectedRows.length; i ++ ) {
			jtblAbbrev.addRowSelectionInterval( selectedRows[i] +1, selectedRows[i] +1 );
		}
			
		jtblAbbrev.scrollRectToVisible( jtblAbbrev.getCellRect( selectedRows[selectedRows.length -1] + 1, 0, true ) );
	} // ef jbAbbrevDown_actionPerformed	
	
	/**
	 * Words are lower-cased before the duplicate check, so "And" and "and" end up as one entry
	 * "and".
	 */
	void jbConnectAdd_actionPerformed(ActionEvent e) {
		
		DialogAddConnectiveWords dlgAddConnect = new DialogAddConnectiveWords( getOwnerFrame( ) );
		
		Dimension screenSize = Toolkit.getDefaultToolkit( ).getScreenSize( );
		Dimension frameSize = dlgAddConnect.getSize( );
		
		if( frameSize.height > screenSize.height ) frameSize.height = screenSize.height;
		if( frameSize.width  > screenSize.width ) frameSize.width  = screenSize.width;
		
		dlgAddConnect.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height- frameSize.height) / 2 );
		dlgAddConnect.setVisible( true );
		
		if( dlgAddConnect.isOK( ) ) {
			String[] words = dlgAddConnect.getConnectiveWords( );			
			
			for( int intb = 0; intb < words.length; intb ++ ) {
				String lowCaseStr = words[intb].toLowerCase( );
				
				if( !listModel.contains( lowCaseStr ) ) {
					listModel.addElement( lowCaseStr );
				} // end if : lowCaseStr NOT included in list.
			} // end for : intb ...
		} // end if : dlgAddConnect.isOK
		
		
	} // ef jbConnectAdd_actionPerformed
	
	void jbConnectDel_actionPerformed(ActionEvent e) {
		int[] indees = jlistConnectWords.getSelectedIndices( );
		
		// Removes from the highest index down so each removal leaves the lower indices valid; for
		// selected [1, 3] index 3 goes first, whereas removing 1 first would shift the old index 3
		// to 2.
		for( int intb = indees.length -1; intb >= 0; intb -- ) {
			listModel.removeElementAt( indees[intb] );
		}
	}
	
	/**
	 * Touches only the eight check boxes; the conflict fields, combo, word list and table keep
	 * their values.
	 */
	void jbClear_actionPerformed(ActionEvent event) {
		this.jcbCheckIllegalChar.setSelected( false );
		jcbAphaNumeriOnly.setSelected( false );
		jcbCapitralizeFirstChar.setSelected( false );
		jcbWordsCapital.setSelected( false );
		jcbDeleteFirstUnderScore.setSelected( false );
		jcbDropConnectWord.setSelected( false );
		
		jcbLimit256.setSelected( false );
		jcbUseAbbrev.setSelected( false ) ;		
	} // ef jbClear_actionPerformed
	
	/**
	 * Like Clear, this sets only the eight check boxes and leaves all other widgets unchanged.
	 */
	void bSelectAll_actionPerformed( ActionEvent event ) {
		this.jcbCheckIllegalChar.setSelected( true );
		jcbAphaNumeriOnly.setSelected( true );
		jcbCapitralizeFirstChar.setSelected( true );
		jcbWordsCapital.setSelected( true );
		jcbDeleteFirstUnderScore.setSelected( true );
		jcbDropConnectWord.setSelected( true );
		
		jcbLimit256.setSelected( true );
		jcbUseAbbrev.setSelected( true ) ;
	} // ef bSelectAll_actionPerformed	

	/**
	 * Resets every widget, including the word list, the table and the conflict fields, from the
	 * default converter.
	 */
	void jbDefault_actionPerformed(ActionEvent e) 
	{
		loadConverter( m_defaultEnf );
	} // ef jbDefault_actionPerformed
	
	/**
	 * Requires m_enf to be set, either by the two-argument constructor or by setLabelLC3Converter.
	 */
	public void updateValues( ) {
		saveConverter( m_enf );
	} // ef updateValues()

	/**
	 * Inverse of loadConverter: writes every widget value into the given converter, replacing its
	 * connective words and abbreviations.
	 */
	private void saveConverter(LabelLC3Converter converter) {
		converter.setConflictSuffix( jtfSuffix.getText( ) );
		converter.setConflictPrefix( jtfPrefix.getText( ) );
		
		converter.setLC3CheckIllegalChar( jcbCheckIllegalChar.isSelected( ) );
		converter.setOnlyAlphaNumericChar( jcbAphaNumeriOnly.isSelected( )  );
		converter.setLC3FirstCharCapitalized( jcbCapitralizeFirstChar.isSelected( ) );
		converter.setWordFirstCharCapitalized( jcbWordsCapital.isSelected( ) );
		converter.setLC3DeleteFirstCharUndersocre( jcbDeleteFirstUnderScore.isSelected( ) );
		converter.setLC3ConnectiveWordDrop( jcbDropConnectWord.isSelected( ) );
		
		converter.setLC3Limited256( jcbLimit256.isSelected( ) );
		converter.setLC3UseAbbreviation( jcbUseAbbrev.isSelected( ) ) ;
		
		// This local shadows the field but is the same model, since jlistConnectWords was built on
		// it.
		ListModel listModel = jlistConnectWords.getModel( );
		
		// Cleared first so words deleted in the list are also removed from the converter.
		converter.clearConnectiveWord( );
		for( int intb = 0; intb < listModel.getSize( ); intb ++ ) {
			converter.addConnectiveWord( (String) listModel.getElementAt( intb ) );
		}
		
		// The converter's abbreviations are replaced by exactly the rows in the table, in table
		// order.
		converter.getAbbreviation( ).clear( );
		for( int intb = 0; intb < tableModel.getRowCount( ); intb ++ ) {
			converter.addAbbreviation( (String) tableModel.getValueAt( intb, 0), (String) tableModel.getValueAt( intb, 1) );
		} // end for : table.rowcount ...
		
		// Index 1 gives rule 2 and index 2 gives rule 1; index 0, or -1 when nothing is selected,
		// gives rule 0.
		int nLC3Rule = 0;
		
		if( jcomboConflict.getSelectedIndex( ) == 1 ) {
			nLC3Rule = 2;
		} else if( jcomboConflict.getSelectedIndex( ) == 2 ) {
			nLC3Rule = 1;
		}
		
		converter.setLC3ConflictHandleRule( (short)nLC3Rule );
	} // ef saveConverter

	/**
	 * Saves into a fresh converter so m_enf is not changed by the check; returns false when rule 1
	 * has a suffix with a space or rule 2 has a prefix with a space, and true otherwise, rule 0
	 * being never checked.
	 */
	public boolean checkValidInput() {
		LabelLC3Converter converter = new LabelLC3Converter();
		saveConverter(converter);

		String strSuffix = converter.getConflictSuffix( );
		String strPrefix = converter.getConflictPrefix( );
		
		if(converter.getLC3ConflictHandleRule()==1
			&& strSuffix != null && strSuffix.indexOf(' ') >= 0){
			((JTabbedPane)getParent()).setSelectedComponent(this);
			// Before this message appears, the line above casts the parent to JTabbedPane to bring
			// this tab forward, so the panel must be a direct child of one; the message is the
			// suffix label, the quoted suffix and a detail text.
			String msg = MessageCreator.createMessage("xwand.swing.frta.318");
			String msgDetail = MessageCreator.createMessage("xwand.swing.frta.1000");

			msg = msg + "\"" + strSuffix + "\",  " + msgDetail;
			MessageDialog.showMessageDialog(
				getOwnerFrame(),
				msg,
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if(converter.getLC3ConflictHandleRule()==2
			&& strPrefix != null && strPrefix.indexOf(' ') >= 0){
			((JTabbedPane)getParent()).setSelectedComponent(this);
			// Same check for the prefix under rule 2, with the prefix label and value in the
			// message.
			String msg = MessageCreator.createMessage("xwand.swing.frta.319");
			String msgDetail = MessageCreator.createMessage("xwand.swing.frta.1000");

			msg = msg + "\"" + strPrefix + "\",  " + msgDetail;
			MessageDialog.showMessageDialog(
				getOwnerFrame(),
				msg,
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		
		return true;
	}


	/**
	 * A null argument becomes a fresh converter; the change affects only later Default clicks, not
	 * the widgets as they stand.
	 */
	public void setDefaultOption( LabelLC3Converter converter ) 
	{
		if( converter == null ) converter = new LabelLC3Converter( );
		m_defaultEnf = converter;
	} // ef setDefaultOption

	/**
	 * The frame given to the constructor wins; otherwise the nearest enclosing frame is used for
	 * the add dialogs and error messages.
	 */
	private Frame getOwnerFrame( ) {
		if( ownerFrame != null ) return ownerFrame;
		else return SwingUtils.getFrameAncestor( this );
	}

} // end of class : LabelLC3Panel
