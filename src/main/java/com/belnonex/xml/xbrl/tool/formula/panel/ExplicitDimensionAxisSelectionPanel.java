/*
 * Lets the user choose how far a filter on one explicit-dimension member reaches: the member
 * itself, the member and its children, its children only, the member and its descendants, or its
 * descendants only. The combo box shows the localized TEXTS, and the selected index maps by
 * position into AXIS_VALUES, so getAxisType and setAxisType both work through that index. TEXTS is
 * built in the static block after the bundle is registered.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.image.XBRLDimensionIcons;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExplicitDimensionAxisSelectionPanel extends JPanel {
	/**
	 * Parallel to AXIS_VALUES: entry i describes axis value i, so both arrays must keep the same
	 * order and length.
	 */
	private static final String[] TEXTS;

	private static final String[] AXIS_VALUES = new String[] { "self", "child-or-self", "child",
			"descendant-or-self", "descendant" };

	private JComboBox comboBox;
	private JLabel memberLabel;

	public ExplicitDimensionAxisSelectionPanel( ElementDecl memberElementDecl, EditorView editorView ) {
		setLayout( new BorderLayout() );

		JLabel label = new JLabel( MessageCreator.createMessage( "formulaEditor.labelMember" )
				+ " : " );

		// Without an editor view the label falls back to prefix:name and gets no icon.
		if ( editorView == null ) {
			memberLabel = new JLabel( memberElementDecl.getPrefix() + ":"
					+ memberElementDecl.getName() );
		} else {
			memberLabel = new JLabel( editorView.getLabelString( memberElementDecl ) );
			memberLabel.setIcon( XBRLDimensionIcons.DOMAIN_MEMBER_ICON );
		}

		// A fixed preferred size keeps the row width stable whatever the label text.
		memberLabel.setPreferredSize( new Dimension( 150, 20 ) );

		JPanel p0 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		p0.add( label );
		p0.add( memberLabel );

		Box b = Box.createVerticalBox();

		add( p0, BorderLayout.NORTH );
		add( b, BorderLayout.CENTER );

		comboBox = new SizeAdjustComboBox( TEXTS );
		b.add( comboBox );
	}

	public String getAxisType() {
		int index = comboBox.getSelectedIndex();
		// -1 means nothing is selected, which is reported as null instead of an axis value.
		if ( index == -1 ) {
			return null;
		}

		return AXIS_VALUES[index];
	}

	public void setAxisType( String axisType ) {
		int n = AXIS_VALUES.length;
		for ( int i = 0; i < n; i++ ) {
			// Compares by identity first, then by equals; for example, "child" matches index 2 and
			// selects the third text. Null or an unknown value matches nothing and leaves the
			// current selection as it is.
			if ( axisType == AXIS_VALUES[i] || axisType != null
					&& axisType.equals( AXIS_VALUES[i] ) ) {
				comboBox.setSelectedIndex( i );
				return;
			}
		}
	}

	static {
		MessageCreator.addResourceBundle( FormulaEditorResourceKeys.RESOURCE_NAME,
				ExplicitDimensionAxisSelectionPanel.class.getClassLoader() );
		// The messages can only be created once the resource bundle is registered
		TEXTS = new String[] {
				MessageCreator.createMessage( "formulaEditor.labelCreateFilterForThisMember" ),
				MessageCreator.createMessage( "formulaEditor.labelCreateFilterForThisMemberAndChildren" ),
				MessageCreator.createMessage( "formulaEditor.labelCreateFilterForChildrenOfThisMember" ),
				MessageCreator.createMessage( "formulaEditor.labelCreateFilterForThisMemberAndDescendants" ),
				MessageCreator.createMessage( "formulaEditor.labelCreateFilterForDescendantsOfThisMember" ) };
	}
}
