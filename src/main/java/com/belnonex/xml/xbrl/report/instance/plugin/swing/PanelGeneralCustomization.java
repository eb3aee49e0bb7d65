/*
 * Lets the user split a set of items between an excluded list and an ordered included list, then
 * writes the result back to the two caller-supplied lists. The constructor copies both lists into
 * two list models, and every button press changes only those models. The caller's lists stay
 * untouched until pressedOK refills them from the models. updateButtonStatus keeps each button
 * enabled only when its action can apply, and it runs on any selection change in either list and
 * after the move-all actions.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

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

public class PanelGeneralCustomization extends JPanel {
	/**
	 * Each element keeps its original order in its model. updateButtonStatus runs last so the
	 * buttons start in the right state; for example, an empty excluded list starts with the
	 * include-all button disabled.
	 */
	public PanelGeneralCustomization(List includedList, List excludedList) {
		this.includedList = includedList;
		this.excludedList = excludedList;
		for (int i = 0; i < this.includedList.size(); i++) {
			outputListModel.addElement(this.includedList.get(i));
		}
		for (int i = 0; i < this.excludedList.size(); i++) {
			noOutputListModel.addElement(this.excludedList.get(i));
		}
		jbInit();
		updateButtonStatus();
	}

	/**
	 * Clears and refills both caller lists from the models in on-screen order, so the caller sees
	 * the included order set by the move buttons. Until this is called, no edit made in the panel
	 * reaches those lists.
	 */
	public void pressedOK() {
		includedList.clear();
		for (int i = 0; i < outputListModel.size(); i++) {
			includedList.add(outputListModel.get(i));
		}
		excludedList.clear();
		for (int i = 0; i < noOutputListModel.size(); i++) {
			excludedList.add(noOutputListModel.get(i));
		}
	}

	/**
	 * Model for the left-hand list of excluded items; both JList fields below are built from these
	 * models, so the models must be declared first.
	 */
	DefaultListModel noOutputListModel = new DefaultListModel();
	/**
	 * Model for the right-hand, ordered list of included items; it is the only list the move-up
	 * and move-down buttons reorder.
	 */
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
	/**
	 * The caller's lists, held by reference; pressedOK clears and refills them.
	 */
	List includedList;
	List excludedList;

	/**
	 * Sets button labels and icons, wires each button to its handler, and builds the layout. Both
	 * lists get selection listeners so button states follow the selection.
	 */
	void jbInit() {

		jbInclude.setText(ResourceManager.getMsg(7001, null));
		jbInclude.setIcon(Icons.RIGHT_ICON);
		jbInclude.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbInclude_actionPerformed(e);
			}
		});
		jbExclude.setToolTipText("");
		jbExclude.setText(ResourceManager.getMsg(7002, null));
		jbExclude.setIcon(Icons.LEFT_ICON);
		jbExclude.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbExclude_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize(new JComponent[] { jbInclude, jbExclude });
		jbMoveUp.setToolTipText("");
		jbMoveUp.setText(ResourceManager.getMsg(7003, null));
		jbMoveUp.setIcon(Icons.UP_ICON);
		jbMoveUp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbMoveUp_actionPerformed(e);
			}
		});
		jbMoveDown.setText(ResourceManager.getMsg(7004, null));
		jbMoveDown.setIcon(Icons.DOWN_ICON);
		jbMoveDown.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbMoveDown_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize(new JComponent[] { jbMoveUp, jbMoveDown });
		jbAll.setText(ResourceManager.getMsg(7005, null));
		jbAll.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbAll_actionPerformed(e);
			}
		});
		jbEmpty.setText(ResourceManager.getMsg(7006, null));
		jbEmpty.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jbEmpty_actionPerformed(e);
			}
		});
		SwingUtils.arrangePreferredSize(new JComponent[] { jbAll, jbEmpty });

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
		jscrNoOutput.getViewport().add(jlNoOutput, null);
		jpNoOutput.setLayout(new BorderLayout());
		jpNoOutput.setBorder(new TitledBorder(ResourceManager.getMsg(5007, null)));
		jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);
		jpOutputOrNotButtons.setLayout(new GridLayout(2, 1));
		jpOutputOrNotInclude.add(jbInclude, null);
		jpOutputOrNotExclude.add(jbExclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);
		// The fixed-height filler above the include/exclude buttons pushes them down into the
		// middle column rather than at its top edge.
		jpVerticalSpace.setPreferredSize(new Dimension(80, 120));
		jpOutputOrNot.setLayout(new BorderLayout());
		jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH);
		jpCenterizedButtons.setLayout(new BorderLayout());
		jpCenterizedButtons.add(jpOutputOrNotButtons, BorderLayout.NORTH);
		jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);
		jscrOutput.getViewport().add(jlOutput, null);
		jpOutput.setLayout(new BorderLayout());
		jpOutput.setBorder(new TitledBorder(ResourceManager.getMsg(5008, null)));
		jpOutput.add(jscrOutput, BorderLayout.CENTER);
		jpMove.setLayout(new GridLayout(2, 1));
		jpMoveUp.add(jbMoveUp, null);
		jpMoveDown.add(jbMoveDown, null);
		jpMove.add(jpMoveUp, null);
		jpMove.add(jpMoveDown, null);
		jpEasyControl.setLayout(new GridLayout(2, 1));
		jpIncludeAll.add(jbAll, null);
		jpExcludeAll.add(jbEmpty, null);
		jpEasyControl.add(jpIncludeAll, null);
		jpEasyControl.add(jpExcludeAll, null);
		jpControl.setLayout(new BorderLayout());
		jpControl.setPreferredSize(new Dimension(63, 120));
		jpControl.add(jpMove, BorderLayout.NORTH);
		jpControl.add(jpEasyControl, BorderLayout.SOUTH);
		// A no-argument GridLayout lays out one row, giving the excluded list, the include/exclude
		// buttons, the included list and the move controls four equal-width columns.
		jpGrid.setLayout(new GridLayout());
		jpGrid.add(jpNoOutput, null);
		jpGrid.add(jpOutputOrNot, null);
		jpGrid.add(jpOutput, null);
		jpGrid.add(jpControl, null);
		JPanel jpRuleLeftMargin = new JPanel();
		jpRuleLeftMargin.setPreferredSize(new Dimension(20, 0));
		JPanel jpRule = new JPanel();
		jpRule.setLayout(new BorderLayout());
		jpRule.setBorder(BorderFactory.createEtchedBorder());
		jpRule.add(jpRuleLeftMargin, BorderLayout.WEST);
		jpRule.add(jpGrid, BorderLayout.CENTER);
		JPanel jpRuleTopMargin = new JPanel();
		jpRuleTopMargin.setPreferredSize(new Dimension(0, 10));
		this.setLayout(new BorderLayout());
		this.add(jpRule, BorderLayout.CENTER);
	}

	void updateButtonStatus() {
		// Include-all needs something in the excluded list, and remove-all needs something in the
		// included list.
		if (jlNoOutput.getModel().getSize() == 0) {
			jbAll.setEnabled(false);
		} else {
			jbAll.setEnabled(true);
		}
		if (jlOutput.getModel().getSize() == 0) {
			jbEmpty.setEnabled(false);
		} else {
			jbEmpty.setEnabled(true);
		}
		if (jlNoOutput.isSelectionEmpty()) {
			jbInclude.setEnabled(false);
		} else {
			jbInclude.setEnabled(true);
		}
		// getSelectedIndex gives the lowest selected index, or -1 when nothing is selected, so a
		// negative value disables every button that works on the included list.
		if (jlOutput.getSelectedIndex() < 0) {
			jbExclude.setEnabled(false);
			jbMoveUp.setEnabled(false);
			jbMoveDown.setEnabled(false);
		} else {
			jbExclude.setEnabled(true);
			// Move-up is off only when the topmost selected row is already row 0. Move-down is off
			// only when the bottommost selected row is the last row.
			if (jlOutput.getSelectedIndex() == 0) {
				jbMoveUp.setEnabled(false);
			} else {
				jbMoveUp.setEnabled(true);
			}
			if (jlOutput.getMaxSelectionIndex() + 1 == outputListModel.getSize()) {
				jbMoveDown.setEnabled(false);
			} else {
				jbMoveDown.setEnabled(true);
			}
		}
	}

	/**
	 * Appends the selected excluded items to the end of the included list in ascending index
	 * order, then removes them from the excluded list.
	 */
	void jbInclude_actionPerformed(ActionEvent e) {
		int indices[] = jlNoOutput.getSelectedIndices();
		for (int i = 0; i < indices.length; i++) {
			outputListModel.addElement(noOutputListModel.get(indices[i]));
		}
		// Removal runs from the highest index down, so earlier indices stay valid: with [1,3]
		// selected, index 3 is removed and then 1. Removing 1 first would shift the old item 3 to
		// index 2.
		for (int i = indices.length; i > 0; i--) {
			noOutputListModel.removeElementAt(indices[i - 1]);
		}
	}

	/**
	 * Mirror of the include action: selected included items go to the end of the excluded list,
	 * and removal again runs from the highest index down.
	 */
	void jbExclude_actionPerformed(ActionEvent e) {
		int indices[] = jlOutput.getSelectedIndices();
		for (int i = 0; i < indices.length; i++) {
			noOutputListModel.addElement(outputListModel.get(indices[i]));
		}
		for (int i = indices.length; i > 0; i--) {
			outputListModel.removeElementAt(indices[i - 1]);
		}
	}

	/**
	 * Indices are handled in ascending order, and each item swaps with the row above it. With
	 * [2,3] selected, item 2 moves to 1, then item 3 moves to 2, and the item that was at 1 ends
	 * at 3. The button is disabled when row 0 is selected, so the index never reaches -1. The
	 * selection is then set to the shifted rows.
	 */
	void jbMoveUp_actionPerformed(ActionEvent e) {
		int[] indices = jlOutput.getSelectedIndices();
		int[] newIndicies = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			Object movedItem = outputListModel.remove(indices[i]);
			outputListModel.add(indices[i] - 1, movedItem);
			newIndicies[i] = indices[i] - 1;
		}
		jlOutput.setSelectedIndices(newIndicies);

	}

	/**
	 * Works like move-up, but from the highest index down so that selected rows don't collide.
	 * With [1,2] selected in five rows, item 2 goes to 3 first, then item 1 goes to 2.
	 */
	void jbMoveDown_actionPerformed(ActionEvent e) {
		int[] indices = jlOutput.getSelectedIndices();
		int[] newIndicies = new int[indices.length];
		for (int i = indices.length; i > 0; i--) {
			Object movedItem = outputListModel.remove(indices[i - 1]);
			outputListModel.add(indices[i - 1] + 1, movedItem);
			newIndicies[i - 1] = indices[i - 1] + 1;
		}
		jlOutput.setSelectedIndices(newIndicies);
	}

	/**
	 * Appends every excluded item in order and clears the excluded model; the selection listener
	 * isn't relied on, so button states are refreshed explicitly.
	 */
	void jbAll_actionPerformed(ActionEvent e) {
		for (int i = 0; i < noOutputListModel.size(); i++) {
			outputListModel.addElement(noOutputListModel.get(i));
		}
		noOutputListModel.clear();
		updateButtonStatus();
	}

	/**
	 * Moves the whole included list, in order, to the end of the excluded list, then refreshes
	 * button states.
	 */
	void jbEmpty_actionPerformed(ActionEvent e) {
		for (int i = 0; i < outputListModel.size(); i++) {
			noOutputListModel.addElement(outputListModel.get(i));
		}
		outputListModel.clear();
		updateButtonStatus();
	}

}
