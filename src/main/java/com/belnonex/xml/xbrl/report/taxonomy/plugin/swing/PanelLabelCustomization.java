/*
 * A Swing panel where the user sorts label cells into an excluded list and an ordered included
 * list, and can reorder the included ones. The constructor copies the controller's two lists into
 * list models, builds the layout and sets which buttons are enabled. Every button edits only the
 * two models. The controller's lists change only when pressedOK writes the models back into them,
 * so leaving pressedOK uncalled leaves them as they were. Selection listeners and the bulk buttons
 * call updateButtonStatus to keep the buttons in step with the selections and list sizes.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PanelLabelCustomization extends JPanel
{
	/**
	 * noOutputListModel backs jlNoOutput (excluded items) and outputListModel backs jlOutput
	 * (included items); the row order of outputListModel is the order pressedOK writes back.
	 */
	DefaultListModel    noOutputListModel = new DefaultListModel();
	DefaultListModel         outputListModel = new DefaultListModel();
	JPanel             jpGrid = new JPanel();
	JPanel          jpNoOutput = new JPanel();
	JScrollPane    jscrNoOutput = new JScrollPane();
	JList    jlNoOutput = new JList(noOutputListModel);
	JPanel          jpOutputOrNot = new JPanel();
	JPanel          jpVerticalSpace = new JPanel();
	JPanel          jpCenterizedButtons = new JPanel();
	JPanel          jpOutputOrNotButtons = new JPanel();
	JButton             jbInclude = new JButton();
	JButton             jbExclude = new JButton();
	JPanel          jpOutputOrNotInclude = new JPanel();
	JPanel          jpOutputOrNotExclude = new JPanel();
	JPanel          jpOutput = new JPanel();
	JScrollPane    jscrOutput = new JScrollPane();
	JList    jlOutput = new JList( outputListModel );
	JPanel          jpControl = new JPanel();
	JPanel          jpMove = new JPanel();
	JPanel          jpMoveUp = new JPanel();
	JButton             jbMoveUp = new JButton();
	JPanel          jpMoveDown = new JPanel();
	JButton             jbMoveDown = new JButton();
	JPanel          jpEasyControl = new JPanel();
	JPanel          jpIncludeAll = new JPanel();
	JButton             jbAll = new JButton();
	JPanel          jpExcludeAll = new JPanel();
	JButton             jbEmpty = new JButton();
	/**
	 * These hold the very list objects the controller's getters returned, so pressedOK can refill
	 * them in place rather than replacing them.
	 */
	ArrayList includedList;
	ArrayList excludedList;
	OverviewReportColumnListController overviewSetting;

	public PanelLabelCustomization( OverviewReportColumnListController overviewSetting )
	{
		this.overviewSetting = overviewSetting;
		includedList = overviewSetting.getIncludedLabelCellList();
		excludedList = overviewSetting.getExcludedLabelCellList();
		for( int i=0; i < includedList.size(); ++i )
		{
			outputListModel.addElement( includedList.get(i) );
		}
		for( int i=0; i < excludedList.size(); ++i )
		{
			noOutputListModel.addElement( excludedList.get(i) );
		}
		jbInit();
		// This runs after both models are filled, so jbAll and jbEmpty start out matching the
		// loaded list sizes.
		updateButtonStatus();
	}

	/**
	 * Clears and refills both controller lists in displayed row order, so any holder of those list
	 * references sees the user's choices and ordering.
	 */
	public void pressedOK()
	{
		includedList.clear();
		for( int i=0; i < outputListModel.size(); ++i )
		{
			includedList.add( outputListModel.get(i) );
		}
		excludedList.clear();
		for( int i=0; i < noOutputListModel.size(); ++i )
		{
			excludedList.add( noOutputListModel.get(i) );
		}
	}

	void jbInit()
	{
		jbInclude.setText( ResourceManager.getMsg( 5001,null ) );
		jbInclude.setIcon( Icons.RIGHT_ICON );
		jbInclude.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbInclude_actionPerformed(e);
			}
		});
		jbExclude.setToolTipText("");
		jbExclude.setText( ResourceManager.getMsg( 5002,null ) );
		jbExclude.setIcon( Icons.LEFT_ICON );
		jbExclude.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbExclude_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize( new JComponent[]{jbInclude, jbExclude} );

		jbMoveUp.setToolTipText("");
		jbMoveUp.setText( ResourceManager.getMsg( 5003,null ) );
		jbMoveUp.setIcon( Icons.UP_ICON );
		jbMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbMoveUp_actionPerformed(e);
			}
		});
		jbMoveDown.setText( ResourceManager.getMsg( 5004,null ) );
		jbMoveDown.setIcon( Icons.DOWN_ICON );
		jbMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbMoveDown_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize( new JComponent[]{jbMoveUp, jbMoveDown} );

		jbAll.setText( ResourceManager.getMsg( 5005,null ) );
		jbAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAll_actionPerformed(e);
			}
		});
		jbEmpty.setText( ResourceManager.getMsg( 5006,null ) );
		jbEmpty.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbEmpty_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize( new JComponent[]{jbAll, jbEmpty} );

		// Every selection change in either list recomputes button states; this is what enables
		// Include, Exclude and the move buttons once the user selects rows.
		jlNoOutput.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});
		jlOutput.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});

		jscrNoOutput.getViewport().add( jlNoOutput, null );
		jpNoOutput.setLayout(new BorderLayout());
		jpNoOutput.setBorder(new TitledBorder( ResourceManager.getMsg( 5007,null ) ));
		jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);

		// Each button sits in its own JPanel, whose default FlowLayout keeps it at preferred size
		// instead of stretching it over the whole grid cell.
		jpOutputOrNotButtons.setLayout( new GridLayout(2,1) );
		jpOutputOrNotInclude.add(jbInclude, null);
		jpOutputOrNotExclude.add(jbExclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);  
		jpVerticalSpace.setPreferredSize( new Dimension( 80, 120 ) );
		jpOutputOrNot.setLayout(new BorderLayout());
		jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH );
		jpCenterizedButtons.setLayout(new BorderLayout());
		jpCenterizedButtons.add(jpOutputOrNotButtons, BorderLayout.NORTH);
		jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);

		jscrOutput.getViewport().add(jlOutput, null);
		jpOutput.setLayout(new BorderLayout());
		jpOutput.setBorder(new TitledBorder( ResourceManager.getMsg( 5008,null ) ));
		jpOutput.add(jscrOutput, BorderLayout.CENTER );

		jpMove.setLayout( new GridLayout(2,1) );
		jpMoveUp.add(jbMoveUp, null);
		jpMoveDown.add(jbMoveDown, null);
		jpMove.add(jpMoveUp, null);
		jpMove.add(jpMoveDown, null);
		jpEasyControl.setLayout( new GridLayout(2,1) );
		jpIncludeAll.add(jbAll, null);
		jpExcludeAll.add(jbEmpty, null);
		jpEasyControl.add(jpIncludeAll, null);
		jpEasyControl.add(jpExcludeAll, null);
		jpControl.setLayout(new BorderLayout());
		jpControl.setPreferredSize( new Dimension( 63, 120 ) );
		jpControl.add(jpMove, BorderLayout.NORTH);
		jpControl.add(jpEasyControl, BorderLayout.SOUTH);

		// With no arguments GridLayout uses one row and one column per component, giving four
		// equal-width columns: excluded list, include/exclude buttons, included list, move and
		// bulk controls.
		jpGrid.setLayout( new GridLayout() );
		jpGrid.add(jpNoOutput, null);
		jpGrid.add(jpOutputOrNot, null);
		jpGrid.add(jpOutput, null);
		jpGrid.add(jpControl, null);

		JPanel     jpNorth = new JPanel();
		// Added on the WEST side, so this gives a 20-pixel left margin before the grid.
		jpNorth.setPreferredSize( new Dimension( 20, 0 ) );
		JPanel    jpCenter = new JPanel();
		jpCenter.setLayout( new BorderLayout() );
		jpCenter.setBorder( BorderFactory.createEtchedBorder() );
		jpCenter.add(jpNorth, BorderLayout.WEST);
		jpCenter.add(jpGrid, BorderLayout.CENTER);

		JPanel     jpSpacer = new JPanel();
		jpSpacer.setPreferredSize( new Dimension( 0, 10 ) );

		this.setLayout( new BorderLayout() );
		this.add( jpCenter, BorderLayout.CENTER );
	}

	void updateButtonStatus()
	{
		// Bulk include needs something left to include, and bulk exclude needs something included.
		if( jlNoOutput.getModel().getSize() == 0 ) jbAll.setEnabled( false ); else jbAll.setEnabled( true );
		if( jlOutput.getModel().getSize() == 0 ) jbEmpty.setEnabled( false ); else jbEmpty.setEnabled( true );
		if( jlNoOutput.isSelectionEmpty() ) jbInclude.setEnabled( false ); else jbInclude.setEnabled( true );
		// getSelectedIndex returns the lowest selected row, or -1 with no selection, which
		// disables Exclude and both move buttons.
		if( jlOutput.getSelectedIndex() < 0 )
		{
			jbExclude.setEnabled( false );
			jbMoveUp.setEnabled( false );
			jbMoveDown.setEnabled( false );
		} else
		{
			jbExclude.setEnabled( true );
			// Move up is off when the lowest selected row is already at the top; for example, a
			// selection of {0,3} disables it. This keeps jbMoveUp_actionPerformed from inserting
			// at index -1.
			if( jlOutput.getSelectedIndex() == 0 )
			{
				jbMoveUp.setEnabled( false );
			} else
			{
				jbMoveUp.setEnabled( true );
			}
			// Move down is off when the highest selected row is the last one; with 5 rows and a
			// selection of {1,4}, 4+1 equals 5, so it is disabled.
			if( (jlOutput.getMaxSelectionIndex()+1) == outputListModel.getSize() )
			{
				jbMoveDown.setEnabled( false );
			} else jbMoveDown.setEnabled( true );
		}
	}

	void jbInclude_actionPerformed(ActionEvent e)
	{
		// The indices come back in ascending order, so the moved items are appended to the end of
		// the included list in their displayed order.
		int[] selection = jlNoOutput.getSelectedIndices();
		for( int i=0; i < selection.length; ++i )
		{
			outputListModel.addElement( noOutputListModel.get( selection[i] ) );
		}
		// Removing from the highest index down keeps the pending indices valid. With a selection
		// of {1,3}, removing 3 and then 1 takes the right items. Removing 1 first would shift the
		// item at 3 to 2.
		for( int i=selection.length; i > 0; --i )
		{
			noOutputListModel.removeElementAt( selection[i-1] );
		}
	}

	void jbExclude_actionPerformed(ActionEvent e)
	{
		// Mirror of include: the selected items are appended to the end of the excluded list, then
		// removed from the highest index down.
		int[] selection = jlOutput.getSelectedIndices();
		for( int i=0; i < selection.length; ++i )
		{
			noOutputListModel.addElement( outputListModel.get( selection[i] ) );
		}
		for( int i=selection.length; i > 0; --i )
		{
			outputListModel.removeElementAt( selection[i-1] );
		}
	}

	void jbMoveUp_actionPerformed(ActionEvent e)
	{
		int[] cur = jlOutput.getSelectedIndices();
		int[] dest = new int[ cur.length ];
		// Ascending order keeps a contiguous block intact. With a selection of {2,3}, row 2 moves
		// to 1 and then row 3 moves to 2.
		for( int i=0; i < cur.length; ++i )
		{
			Object movedItem = outputListModel.remove( cur[i] );
			outputListModel.add( cur[i]-1, movedItem );
			dest[i] = cur[i]-1;
		}
		// Reselecting the new rows lets repeated presses keep moving the same items, and the
		// selection listener then refreshes the button states.
		jlOutput.setSelectedIndices(dest);
	}

	void jbMoveDown_actionPerformed(ActionEvent e)
	{
		int[] cur = jlOutput.getSelectedIndices();
		int[] dest = new int[ cur.length ];
		// Descending order keeps a contiguous block intact. In 5 rows, a selection of {2,3} moves
		// row 3 to 4 first and then row 2 to 3. Ascending order would let the second move pick up
		// the item just shifted.
		for( int i=cur.length; i > 0; --i )
		{
			Object movedItem = outputListModel.remove( cur[i-1] );
			outputListModel.add( cur[i-1]+1, movedItem );
			dest[i-1] = cur[i-1]+1;
		}
		jlOutput.setSelectedIndices(dest);
	}

	void jbAll_actionPerformed(ActionEvent e)
	{
		// Appends all excluded items in their order after the current included ones, then empties
		// the excluded model. Button states are recomputed because both list sizes changed.
		for( int i=0; i < noOutputListModel.size(); ++i )
		{
			outputListModel.addElement( noOutputListModel.get(i) );
		}
		noOutputListModel.clear();
		updateButtonStatus();
	}

	void jbEmpty_actionPerformed(ActionEvent e)
	{
		// Mirror of jbAll: every included item is appended after the excluded ones, and the
		// included model is emptied.
		for( int i=0; i < outputListModel.size(); ++i )
		{
			noOutputListModel.addElement( outputListModel.get(i) );
		}
		outputListModel.clear();
		updateButtonStatus();
	}
}
