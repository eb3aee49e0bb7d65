package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to edit unit
 */
public class TablelinkUnitPanel extends FormValidationPanel {

	// Unit.
	private Unit editingUnit;

	// Target instance.
	private Instance instance;

	// The numerator of the unit
	private JTextField numeratorField = new JTextField();

	// The denominator of the unit
	private JTextField denominatorField;

	// Button to add numerator
	private JButton addNumButton;

	// Button to remove numerator
	private JButton removeNumButton;

	// Button to add denominator
	private JButton addDenButton;

	// Button to remove denominator
	private JButton removeDenButton;

	// Measure list to store temporary numerator measures.
	private MeasureListImpl numMeasureList;

	// Measure list to store temporary denominator measures.
	private MeasureListImpl denMeasureList;

	// Panel to select measures.
	private TablelinkMeasureSelectionPanel selectPanel;

	// Dialog to show select panel for numerator or denominator.
	private FormValidationOKCancelDialog dialog;

	
	/**
	 * the constructor
	 */
	public TablelinkUnitPanel() {

		// numMeasureList and denMeasureList stay null until setInstance or setUnit is called, so
		// the add, remove, validate and createUnit paths need one of those calls first.
		super();

		// Basic component arrangement.
		numeratorField.setPreferredSize( new Dimension( 300, 25 ) );
		numeratorField.setEditable( true );
		numeratorField.setBackground( Color.white );
		denominatorField = new JTextField();
		denominatorField.setPreferredSize( new Dimension( 300, 25 ) );
		denominatorField.setEditable( true );
		denominatorField.setBackground( Color.white );

		addNumButton = new JButton( MessageCreator
			.createMessage( "common.buttonAdd" ) );
		removeNumButton = new JButton( MessageCreator
			.createMessage( "common.buttonDelete" ) );
		addDenButton = new JButton( MessageCreator
			.createMessage( "common.buttonAdd" ) );
		removeDenButton = new JButton( MessageCreator
			.createMessage( "common.buttonDelete" ) );

		// Register action listener.
		addNumButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				addNumerator();
			}
		} );
		removeNumButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				removeNumerator();
			}
		} );
		addDenButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				addDenominator();
			}
		} );
		removeDenButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				removeDenominator();
			}
		} );

		// Label
		JLabel numeratorLabel = new JLabel( MessageCreator
			.createMessage( "inscrt.labelNumerator" )
			+ " :" );
		JLabel denominatorLabel = new JLabel( MessageCreator
			.createMessage( "inscrt.labelDenominator" )
			+ " :" );
		SwingUtils.arrangePreferredSize( new JComponent[] { numeratorLabel,
			denominatorLabel } );

		// Line component.
		LineComponent lineComponent = new LineComponent();
		lineComponent.setPreferredSize( new Dimension( 100, 10 ) );

		// Add the main panel.
		this.setLayout( new BorderLayout() );
		JPanel flowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		JPanel mainPanel = new JPanel( new BorderLayout() );
		JPanel numPan = new JPanel( new BorderLayout() );
		mainPanel.add( numPan, BorderLayout.NORTH );
		mainPanel.add( lineComponent, BorderLayout.CENTER );
		JPanel denPan = new JPanel( new BorderLayout() );
		mainPanel.add( denPan, BorderLayout.SOUTH );
		this.add( flowPanel, BorderLayout.NORTH );
		this.add( mainPanel, BorderLayout.CENTER );

		
		// Numerator part.
		JPanel numF = new JPanel();
		numPan.add( numF, BorderLayout.CENTER );
		numF.add( numeratorLabel );
		numF.add( numeratorField );
		JPanel numButPan = new JPanel( new GridLayout( 0, 1 ) );
		numButPan.add( addNumButton );
		numButPan.add( removeNumButton );
		numPan.add( numButPan, BorderLayout.EAST );

		// Denominator part.
		JPanel denF = new JPanel();
		denPan.add( denF, BorderLayout.CENTER );
		denF.add( denominatorLabel );
		denF.add( denominatorField );
		JPanel denButPan = new JPanel( new GridLayout( 0, 1 ) );
		denButPan.add( addDenButton );
		denButPan.add( removeDenButton );
		denPan.add( denButPan, BorderLayout.EAST );

		// Measure select panel.
		selectPanel = new TablelinkMeasureSelectionPanel();

		// Both text fields are registered as form components; validateForms names numeratorField
		// as the component in error.
		this.addFormComponent( numeratorField );
		this.addFormComponent( denominatorField );
	}

	/**
	 * Show select dialog
	 */
	private void showMeasureDialog() {

		// A new dialog is built on each call around the shared selectPanel. The callers dispose it
		// and clear the field afterwards, so dialog is non-null only while a selection is open.
		// Callers read isAccepted() right after show(), so show() must wait until the dialog is
		// closed.
		dialog = new FormValidationOKCancelDialog( SwingUtils
			.getFrameAncestor( this ), MessageCreator
			.createMessage( "inscrt.labelMeasure" ), selectPanel );
		dialog.pack();
		SwingUtils.centeringComponent( dialog );
		dialog.show();
	}

	/**
	 * Add measure to the numerator.
	 */
	protected void addNumerator() {

		// Show selection panel and wait for user input.
		showMeasureDialog();
		// If the selection was done, build measure.
		if ( dialog.isAccepted() ) {
			// An accepted dialog with no selected measure leaves the list and the fields
			// unchanged.
			Measure measure = selectPanel.getSelectedMeasure();
			if ( measure != null ) {
				// Add new measure to numerator measure list..
				numMeasureList.add( measure );
				refreshFields();
			}
		}
		// Destroy dialog instance.
		dialog.dispose();
		dialog = null;

	}

	/**
	 * Remove measure from the numerator.
	 */
	protected void removeNumerator() {

		// Nothing to remove.
		if ( numMeasureList.size() == 0 ) {
			return;
		}
		// Remove the last measure from the list.
		Measure mes = numMeasureList.get( numMeasureList.size() - 1 );
		numMeasureList.remove( mes );
		refreshFields();
		return;
	}

	/**
	 * Add measure to the denominator.
	 */
	protected void addDenominator() {

		// Show selection panel and wait for user input.
		showMeasureDialog();
		// If the selection was done, build measure.
		if ( dialog.isAccepted() ) {
			Measure measure = selectPanel.getSelectedMeasure();
			if ( measure != null ) {
				// Add new measure to denominator measure list..
				denMeasureList.add( measure );
				refreshFields();
			}
		}
		// Destroy dialog instance.
		dialog.dispose();
		dialog = null;

	}

	/**
	 * Remove measure from the denominator.
	 */
	protected void removeDenominator() {

		// Nothing to remove.
		if ( denMeasureList.size() == 0 ) {
			return;
		}
		// Remove the last measure from the list.
		Measure mes = denMeasureList.get( denMeasureList.size() - 1 );
		denMeasureList.remove( mes );
		refreshFields();

	}

	/**
	 * Validate the form entry.
	 */
	public void validateForms() {

		// Only the numerator is required. An empty denominator is valid and makes createUnit build
		// a Multiply.
		if ( numMeasureList.size() == 0 ) {
			notifyValidationResult( new FormValidationEvent( this,
				0, MessageCreator
					.createMessage( "inscrt.errInputNumerator" ),
				numeratorField ) );
			return;
		}

		// Validation OK
		notifyValidationResult( new FormValidationEvent( this ) );

	}

	/**
	 * Refresh fields
	 */
	private void refreshFields() {
		String value;
		// The null checks let this run before the lists exist. An empty list shows as empty text
		// and is not passed to the converter.
		if ( numMeasureList != null && numMeasureList.size() != 0 ) {
			value = XWandUtils.convertMueasureListToString( instance,
				numMeasureList );
		} else {
			value = "";
		}
		numeratorField.setText( value );
		if ( denMeasureList != null && denMeasureList.size() != 0 ) {
			value = XWandUtils.convertMueasureListToString( instance,
				denMeasureList );
		} else {
			value = "";
		}
		denominatorField.setText( value );
	}

	/**
	 * Set target instance.
	 * 
	 * @param instance
	 */
	public void setInstance(Instance instance) {
		// This resets the edit state. It drops editingUnit and replaces both lists with new empty
		// ones, so measures added earlier are discarded.
		this.instance = instance;
		editingUnit = null;
		selectPanel.setInstance( instance );
		numMeasureList = new MeasureListImpl();
		denMeasureList = new MeasureListImpl();
		refreshFields();
	}

	/**
	 * Set the unit to be edited.
	 * 
	 * @param unit
	 *            the unit
	 */
	public void setUnit(Unit unit) {

		// setInstance must run first because it clears editingUnit and both lists. Setting
		// editingUnit before it would be lost. Measures are then copied into the panel's own
		// lists, so adding or removing here leaves the unit's lists untouched.
		setInstance( unit.getOwnerInstance() );
		this.editingUnit = unit;
		// Unit type 1 is a multiply unit, otherwise a divide unit.
		if ( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY ) {
			MeasureList ml = ( (Multiply) unit ).getMeasures();
			int size = ml.size();
			for ( int i = 0; i < size; i++ ) {
				numMeasureList.add( ml.get( i ) );
			}
		} else {
			Divide divide = (Divide) unit;
			MeasureList nml = divide.getNumeratorMeasures();
			int size = nml.size();
			for ( int i = 0; i < size; i++ ) {
				numMeasureList.add( nml.get( i ) );
			}
			MeasureList dml = divide.getDenominatorMeasures();
			size = dml.size();
			for ( int i = 0; i < size; i++ ) {
				denMeasureList.add( dml.get( i ) );
			}
		}
		refreshFields();
	}

	/**
	 * Create instance of Unit based on its input.
	 * 
	 * @return the created unit
	 */
	public Unit createUnit() {

		// A Divide is built only when at least one denominator measure exists. The unit is created
		// from instance, so setInstance or setUnit must have been called. editingUnit itself is
		// not modified.
		if ( denMeasureList.size() == 0 ) {
			// No denominator. Create Multiply instance.
			Multiply unit = instance.createMultiply();
			int size = numMeasureList.size();
			for ( int i = 0; i < size; i++ ) {
				unit.addMeasure( numMeasureList.get( i ) );
			}
			return unit;
		} else {
			// Create Divide instance.
			Divide unit = instance.createDivide();
			int size = numMeasureList.size();
			for ( int i = 0; i < size; i++ ) {
				unit.addNumeratorMeasure( numMeasureList.get( i ) );
			}
			size = denMeasureList.size();
			for ( int i = 0; i < size; i++ ) {
				unit.addDenominatorMeasure( denMeasureList.get( i ) );
			}
			return unit;
		}

	}

	/**
	 * @return numerator measure list.
	 */
	public MeasureListImpl getNumMeasureList() {
		// The live list is returned. Changes made by a caller reach createUnit but show in the
		// text fields only after the next refresh.
		return numMeasureList;
	}

	/**
	 * @return denominator measure list.
	 */
	public MeasureListImpl getDenMeasureList() {
		return denMeasureList;
	}

	/**
	 * Parting line component class
	 */
	private static class LineComponent extends JComponent {
		/**
		 * The maximum height matches the preferred height of 10, while the width is unbounded.
		 */
		static Dimension maxSize = new Dimension( Integer.MAX_VALUE, 10 );

		@Override
		public Dimension getMaximumSize() {
			return maxSize;
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics g2 = g.create();
			g2.setColor( Color.black );
			// Fills a 2-pixel bar centred vertically. With a height of 10 it covers rows 4 and 5.
			g2.fillRect( 0, getHeight() / 2 - 1, getWidth(), 2 );
		}
	}

}
