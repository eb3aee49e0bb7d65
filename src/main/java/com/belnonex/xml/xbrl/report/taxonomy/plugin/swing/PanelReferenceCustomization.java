/*
 * Lets the user pick which reference report items are output and in what order, using two Swing
 * lists: items not output on one side and items output on the other. The constructor copies the
 * controller's included and excluded lists into two list models, builds the layout and sets the
 * initial button states. The buttons then move items between the models or reorder the output
 * model, and selection listeners re-run updateButtonStatus. This panel does not write to the
 * controller's lists until pressedOK, which replaces their contents with whatever the two models
 * hold at that moment.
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

public class PanelReferenceCustomization extends JPanel {

	/**
	 * Working copies edited by the buttons; the order of outputListModel is the output order that
	 * pressedOK stores.
	 */
	DefaultListModel noOutputListModel = new DefaultListModel();
	DefaultListModel outputListModel = new DefaultListModel();
	JPanel jpGrid = new JPanel();
	JPanel jpNoOutput = new JPanel();
	JScrollPane jscrNoOutput = new JScrollPane();
	JList jlNoOutput = new JList(noOutputListModel);
	JPanel jpOutputOrNot = new JPanel();
	JPanel jpVerticalSpace = new JPanel();
	JPanel jpCenterizedButtons = new JPanel();
	JPanel jpOutputOrNotButtons = new JPanel();
	JButton jbInclude = new JButton();
	JButton jbExclude = new JButton();
	JPanel jpOutputOrNotInclude = new JPanel();
	JPanel jpOutputOrNotExclude = new JPanel();
	JPanel jpOutput = new JPanel();
	JScrollPane jscrOutput = new JScrollPane();
	JList jlOutput = new JList(outputListModel);
	JPanel jpControl = new JPanel();
	JPanel jpMove = new JPanel();
	JPanel jpMoveUp = new JPanel();
	JButton jbMoveUp = new JButton();
	JPanel jpMoveDown = new JPanel();
	JButton jbMoveDown = new JButton();
	JPanel jpEasyControl = new JPanel();
	JPanel jpIncludeAll = new JPanel();
	JButton jbAll = new JButton();
	JPanel jpExcludeAll = new JPanel();
	JButton jbEmpty = new JButton();
	
	// 参照レポート項目
	ArrayList includedList;	// 出力するもののリスト
	/**
	 * Kept from the constructor so pressedOK can refill the same list objects instead of handing
	 * new ones back to the controller.
	 */
	ArrayList excludedList;	// 出力しないもののリスト
	
	OverviewReportColumnListController overviewSetting;

	public PanelReferenceCustomization( OverviewReportColumnListController overviewSetting ) {
		this.overviewSetting = overviewSetting;
		includedList = overviewSetting.getIncludedReferenceCellList();
		excludedList = overviewSetting.getExcludedReferenceCellList();
		// Models are filled before jbInit so the lists already show their items when the layout is
		// built, and updateButtonStatus sees the real sizes.
		for ( int i = 0; i < includedList.size(); i++ ) {
			outputListModel.addElement( includedList.get(i) );
		}
		for ( int i = 0; i < excludedList.size(); i++ ) {
			noOutputListModel.addElement( excludedList.get(i) );
		}
		
		jbInit();
		// Runs once here because the selection listeners only fire when a selection changes, and
		// no selection exists yet.
		updateButtonStatus();
	}
	
	/**  OKボタンが押された時の処理 */ 
	public void pressedOK() {
		// 出力するもののリストを登録
		includedList.clear();
		// Copies in model order, so reordering with the move buttons is what sets the order of
		// includedList.
		for ( int i = 0; i < outputListModel.size(); i++ ) {
			includedList.add( outputListModel.get(i));
		}

		// 出力しないもののリストを登録
		excludedList.clear();
		for ( int i = 0; i < noOutputListModel.size(); i++ ) {
			excludedList.add( noOutputListModel.get(i));
		}
		
		return;
	}

	/**
	 * Wires each button to its handler, then nests panels into four equal columns: not-output
	 * list, include/exclude buttons, output list, and the move/all/empty controls.
	 */
	void jbInit() {
		jbInclude.setText(ResourceManager.getMsg(8001, null));
		jbInclude.setIcon( Icons.RIGHT_ICON );
		jbInclude.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbInclude_actionPerformed(e);
			}
		});
		jbExclude.setToolTipText("");
		jbExclude.setText(ResourceManager.getMsg(8002, null));
		jbExclude.setIcon( Icons.LEFT_ICON );
		jbExclude.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbExclude_actionPerformed(e);
			}
		});
		// Each pair of buttons is given to arrangePreferredSize together, so both buttons in a
		// column are sized as a set.
		SwingUtils.arrangePreferredSize( new JComponent[]{jbInclude, jbExclude} );
		jbMoveUp.setToolTipText("");
		jbMoveUp.setText(ResourceManager.getMsg(8003, null));
		jbMoveUp.setIcon( Icons.UP_ICON );
		jbMoveUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbMoveUp_actionPerformed(e);
			}
		});
		jbMoveDown.setText(ResourceManager.getMsg(8004, null));
		jbMoveDown.setIcon( Icons.DOWN_ICON );
		jbMoveDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbMoveDown_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize( new JComponent[]{jbMoveUp, jbMoveDown} );
		jbAll.setText(ResourceManager.getMsg(8005, null));
		jbAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbAll_actionPerformed(e);
			}
		});
		jbEmpty.setText(ResourceManager.getMsg(8006, null));
		jbEmpty.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jbEmpty_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize( new JComponent[]{jbAll, jbEmpty} );
		// Any selection change in either list re-evaluates every button, which also covers
		// selections that shift when items are removed from a model.
		jlNoOutput.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});
		jlOutput.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});

		//////////////////////////////////////////////////
		// jpNoOutput（報告しないもの）の作成
		//////////////////////////////////////////////////
		jscrNoOutput.getViewport().add( jlNoOutput, null );
		jpNoOutput.setLayout( new BorderLayout() );
		jpNoOutput.setBorder( new TitledBorder( ResourceManager.getMsg(8007, null) ) );
		jpNoOutput.add( jscrNoOutput, BorderLayout.CENTER );
	
		//////////////////////////////////////////////////
		// jpOutoutOrNotButtons（報告するか否かボタン）の作成
		//////////////////////////////////////////////////
		jpOutputOrNotButtons.setLayout( new GridLayout(2,1) );
		jpOutputOrNotInclude.add( jbInclude, null );
		jpOutputOrNotExclude.add( jbExclude, null );
		jpOutputOrNotButtons.add( jpOutputOrNotInclude, null );
		jpOutputOrNotButtons.add( jpOutputOrNotExclude, null );

		//////////////////////////////////////////////////
		// jpOutputOrNot（報告するか否か）の作成
		//////////////////////////////////////////////////
		jpVerticalSpace.setPreferredSize( new Dimension(80, 120) );
		// The 80x120 blank panel in NORTH pushes the include/exclude buttons down, away from the
		// top of the column.
		jpOutputOrNot.setLayout( new BorderLayout() );
		jpOutputOrNot.add( jpVerticalSpace, BorderLayout.NORTH );
		jpCenterizedButtons.setLayout( new BorderLayout() );
		jpCenterizedButtons.add( jpOutputOrNotButtons, BorderLayout.NORTH );
		jpOutputOrNot.add( jpCenterizedButtons, BorderLayout.CENTER );

		//////////////////////////////////////////////////
		// jpOutput（報告するもの）の作成
		//////////////////////////////////////////////////
		jscrOutput.getViewport().add( jlOutput, null );
		jpOutput.setLayout( new BorderLayout() );
		jpOutput.setBorder( new TitledBorder( ResourceManager.getMsg(8008, null) ) );
		jpOutput.add( jscrOutput, BorderLayout.CENTER );
	
		//////////////////////////////////////////////////
		// jpControl（コントロールパネル）の作成
		//////////////////////////////////////////////////
		jpMove.setLayout( new GridLayout(2,1) );
		jpMoveUp.add( jbMoveUp, null );
		jpMoveDown.add( jbMoveDown, null );
		jpMove.add( jpMoveUp, null );
		jpMove.add( jpMoveDown, null );
		jpEasyControl.setLayout( new GridLayout(2,1) );
		jpIncludeAll.add( jbAll, null );
		jpExcludeAll.add( jbEmpty, null );
		jpEasyControl.add( jpIncludeAll, null );
		jpEasyControl.add( jpExcludeAll, null );
		jpControl.setLayout( new BorderLayout() );
		// Fixed preferred size for the control column, whose move buttons sit at the top and
		// all/empty buttons at the bottom.
		jpControl.setPreferredSize( new Dimension(63, 120) );
		jpControl.add( jpMove, BorderLayout.NORTH );
		jpControl.add( jpEasyControl, BorderLayout.SOUTH );

		/////////////////////////////////////////
		// jpPanel（パネル全体）の作成
		/////////////////////////////////////////
		jpGrid.setLayout( new GridLayout() );
		// A GridLayout built with no arguments puts all components in one row, so these four
		// panels get equal widths.
		jpGrid.add( jpNoOutput, null );
		jpGrid.add( jpOutputOrNot, null );
		jpGrid.add( jpOutput, null );
		jpGrid.add( jpControl, null );
		// 20-pixel blank gutter to the left of the grid inside the etched border.
		JPanel jpLeft = new JPanel();
		jpLeft.setPreferredSize( new Dimension(20, 0) );

		JPanel jpCenter = new JPanel();
		jpCenter.setLayout( new BorderLayout() );
		jpCenter.setBorder( BorderFactory.createEtchedBorder() );
		jpCenter.add( jpLeft, BorderLayout.WEST );
		jpCenter.add( jpGrid, BorderLayout.CENTER );

		JPanel jpBottom = new JPanel();
		jpBottom.setPreferredSize( new Dimension(0,10));
	
		this.setLayout( new BorderLayout() );
		this.add( jpCenter, BorderLayout.CENTER );
	}

	

	/**
	 * Enables each button only when its action has something to act on, so the handlers below can
	 * assume a valid selection.
	 */
	void updateButtonStatus() {
		if (jlNoOutput.getModel().getSize() == 0)
			jbAll.setEnabled(false);
		else
			jbAll.setEnabled(true);

		if (jlOutput.getModel().getSize() == 0)
			jbEmpty.setEnabled(false);
		else
			jbEmpty.setEnabled(true);

		if ( jlNoOutput.isSelectionEmpty() ) {
			jbInclude.setEnabled(false);
		} else {
			jbInclude.setEnabled(true);
		}
		// getSelectedIndex returns the lowest selected index, or -1 when nothing is selected.
		if ( jlOutput.getSelectedIndex() < 0 ) {
			jbExclude.setEnabled(false);
			jbMoveUp.setEnabled(false);
			jbMoveDown.setEnabled(false);
		} else {
			jbExclude.setEnabled(true);
			// The lowest selected item is already first, so moving up would need index -1; for
			// example, a selection of [0,2] disables the button.
			if ( jlOutput.getSelectedIndex() == 0 ) {
				jbMoveUp.setEnabled(false);
			} else {
				jbMoveUp.setEnabled(true);
			}
			// Disables moving down when the highest selected item is last; for example, with 4
			// items and a selection of [1,3], 3 + 1 equals 4.
			if ( jlOutput.getMaxSelectionIndex() + 1 == outputListModel.getSize() ) {
				jbMoveDown.setEnabled(false);
			} else {
				jbMoveDown.setEnabled(true);
			}
		}
	}

	/**
	 * Appends the selected items to the end of the output list in their on-screen order, then
	 * removes them from the not-output list.
	 */
	void jbInclude_actionPerformed(ActionEvent e) {
		int[] selectedIndices = jlNoOutput.getSelectedIndices();
		for ( int i = 0; i < selectedIndices.length; i++ ) {
			outputListModel.addElement( noOutputListModel.get( selectedIndices[i] ) );
		}
		// Removes from the highest index down so that earlier removals do not shift the indices
		// still to be removed; for example, with [A,B,C,D] and a selection of [1,3], D is removed
		// first and then B, leaving [A,C].
		for ( int i = selectedIndices.length; i > 0; i-- ) {
			noOutputListModel.removeElementAt( selectedIndices[ i-1 ] );
		}
	}

	/**
	 * Mirror of jbInclude_actionPerformed: selected output items go to the end of the not-output
	 * list, and are removed in descending order for the same reason.
	 */
	void jbExclude_actionPerformed(ActionEvent e) {
		int[] selectedIndices = jlOutput.getSelectedIndices();
		for ( int i = 0; i < selectedIndices.length; i++ ) {
			noOutputListModel.addElement( outputListModel.get( selectedIndices[i] ) );
		}
		for ( int i = selectedIndices.length; i > 0; i-- ) {
			outputListModel.removeElementAt( selectedIndices[ i - 1 ] );
		}
	}


	/**
	 * The button is only enabled when the lowest selected index is above 0, so every target index
	 * selectedIndices[i] - 1 is valid.
	 */
	void jbMoveUp_actionPerformed(ActionEvent e) {
		int[] selectedIndices = jlOutput.getSelectedIndices();
		int[] newSelectedIndices = new int[ selectedIndices.length ];
		// Works in ascending order so that each item swaps past an item that is not moving; for
		// example, with [A,B,C,D] and a selection of [2,3], the list becomes [A,C,B,D] and then
		// [A,C,D,B], and the new selection is [1,2].
		for ( int i = 0; i < selectedIndices.length; i++ ) {
			Object movedItem = outputListModel.remove( selectedIndices[i] );
			outputListModel.add( selectedIndices[i] - 1, movedItem );
			newSelectedIndices[i] = selectedIndices[i] - 1;
		}
		jlOutput.setSelectedIndices( newSelectedIndices );
	}

	/**
	 * The button is only enabled when the highest selected index is below the last index, so every
	 * target index + 1 stays in range.
	 */
	void jbMoveDown_actionPerformed(ActionEvent e) {
		int[] selectedIndices = jlOutput.getSelectedIndices();
		int[] newSelectedIndices = new int[ selectedIndices.length ];
		// Works in descending order, the mirror of moving up, so that a selected item never jumps
		// over another selected item that has not moved yet.
		for ( int i = selectedIndices.length; i > 0; i-- ) {
			Object movedItem = outputListModel.remove( selectedIndices[ i-1 ] );
			outputListModel.add( selectedIndices[ i-1 ] + 1, movedItem );
			newSelectedIndices[ i-1 ] = selectedIndices[ i-1 ] + 1;
		}
		jlOutput.setSelectedIndices( newSelectedIndices );
	}

	/**
	 * Moves every not-output item, in its current order, to the end of the output list.
	 */
	void jbAll_actionPerformed(ActionEvent e) {
		for ( int i = 0; i < noOutputListModel.size(); i++ ) {
			outputListModel.addElement( noOutputListModel.get( i ) );
		}
		// Clears only after the copy loop, because that loop reads from this model by index.
		noOutputListModel.clear();
		updateButtonStatus();
	}

	/**
	 * Mirror of jbAll_actionPerformed: moves every output item to the end of the not-output list
	 * and clears the output model.
	 */
	void jbEmpty_actionPerformed(ActionEvent e) {
		for ( int i = 0; i < outputListModel.size(); i++ ) {
			noOutputListModel.addElement( outputListModel.get( i ) );
		}
		outputListModel.clear();
		updateButtonStatus();
	}

}
