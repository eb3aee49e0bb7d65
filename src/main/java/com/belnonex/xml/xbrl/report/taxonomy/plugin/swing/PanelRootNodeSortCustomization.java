/*
 * Builds a two-list Swing panel for choosing which root sort entries are output and in what order.
 * The left list holds the excluded items and the right list holds the included items in output
 * order. The constructor copies the controller's include and exclude lists into two list models,
 * lays out the widgets in jbInit, then sets the button states. Include, Exclude, Include All and
 * Clear All move items between the models, and Up and Down reorder the right list. Each list's
 * selection listener re-runs updateButtonStatus, and the lists taken from the controller are only
 * written when pressedOK copies both models back.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.swing;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Package-private, so only classes in this package can create it; every widget below is built as a
 * field initializer before the constructor body runs.
 */
class PanelRootNodeSortCustomization extends JPanel {

    /**
     * Model behind jlNoOutput, the left-hand list of items left out of the output; its contents
     * become excludedList in pressedOK.
     */
    DefaultListModel noOutputListModel = new DefaultListModel();

    /**
     * Model behind jlOutput, the right-hand list; its element order is the order written to
     * includedList in pressedOK, which is why Up and Down act only on this model.
     */
    DefaultListModel outputListModel = new DefaultListModel();

    JPanel jpGrid = new JPanel();

    JPanel jpNoOutput = new JPanel();

    JScrollPane jscrNoOutput = new JScrollPane();

    /**
     * Built from noOutputListModel during field initialization, so this field must stay declared
     * after that model; moved above it, this.noOutputListModel would still be null and JList
     * rejects a null model.
     */
    JList jlNoOutput = new JList(this.noOutputListModel);

    JPanel jpOutputOrNot = new JPanel();

    /**
     * Fixed-height spacer that pushes the Include and Exclude buttons down beside the lists; its
     * size is set in jbInit.
     */
    JPanel jpVerticalSpace = new JPanel();

    /**
     * Holds the Include/Exclude grid at NORTH so the grid rows keep their natural height instead
     * of stretching down the column.
     */
    JPanel jpCenterizedButtons = new JPanel();

    JPanel jpOutputOrNotButtons = new JPanel();

    JButton jbInclude = new JButton();

    JButton jbExclude = new JButton();

    JPanel jpOutputOrNotInclude = new JPanel();

    JPanel jpOutputOrNotExclude = new JPanel();

    JPanel jpOutput = new JPanel();

    JScrollPane jscrOutput = new JScrollPane();

    JList jlOutput = new JList(this.outputListModel);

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
     * The list returned by the controller in the constructor; pressedOK clears and refills this
     * same object.
     */
    ArrayList includedList;

    ArrayList excludedList;

    OverviewReportColumnListController overviewSetting;

    public PanelRootNodeSortCustomization(OverviewReportColumnListController
    		overviewSetting) {

        this.overviewSetting = overviewSetting;

        // Both lists are fetched once here; pressedOK later writes into these objects rather than
        // asking the controller again.
        this.includedList = overviewSetting.getIncRootSortList();

        this.excludedList = overviewSetting.getExcRootSortList();

        // Models are filled before jbInit and updateButtonStatus so the first button states match
        // the loaded items; with an empty included list, Clear All, Exclude, Up and Down all start
        // disabled.
        for (int i = 0; i < includedList.size(); i++) {

            outputListModel.addElement(includedList.get(i));
        }

        for (int i = 0; i < excludedList.size(); i++) {

            noOutputListModel.addElement(excludedList.get(i));
        }

        jbInit();

        updateButtonStatus();
    }

    /**
     * Writes the contents of both lists back into the controller's lists.
     */
    public void pressedOK() {

        // Each list is cleared and rebuilt from its model, so the right list's visible order
        // becomes includedList's order; a right list showing C above A leaves includedList as [C,
        // A].
        this.includedList.clear();

        for (int i = 0; i < outputListModel.size(); i++) {

            includedList.add(outputListModel.get(i));
        }

        this.excludedList.clear();

        for (int i = 0; i < noOutputListModel.size(); i++) {

            excludedList.add(noOutputListModel.get(i));
        }
    }

    void jbInit() {

        // Labels come from the 7xxx IDs, which Resource maps to Include, Exclude, Up, Down,
        // Include All and Clear All.
        jbInclude.setText(ResourceManager.getMsg(ResourceID.pocInclude, null));

    	jbInclude.setPreferredSize(new Dimension(91, 25));

    	jbInclude.setIcon(Icons.RIGHT_ICON);

        jbInclude.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbInclude_actionPerformed(e);
            }
        });

    	jbExclude.setPreferredSize(new Dimension(91, 25));

        jbExclude.setToolTipText("");

    	jbExclude.setText(ResourceManager.getMsg(ResourceID.pocExclude, null));

    	jbExclude.setIcon(Icons.LEFT_ICON);

        jbExclude.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbExclude_actionPerformed(e);
            }
        });

    	jbMoveUp.setPreferredSize(new Dimension(87, 25));

        jbMoveUp.setToolTipText("");

    	jbMoveUp.setText(ResourceManager.getMsg(ResourceID.pocUp, null));

    	jbMoveUp.setIcon(Icons.UP_ICON);

        jbMoveUp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbMoveUp_actionPerformed(e);
            }
        });

    	jbMoveDown.setPreferredSize(new Dimension(87, 25));

    	jbMoveDown.setText(ResourceManager.getMsg(ResourceID.pocDown, null));

    	jbMoveDown.setIcon(Icons.DOWN_ICON);

        jbMoveDown.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbMoveDown_actionPerformed(e);
            }
        });

    	jbAll.setPreferredSize(new Dimension(87, 25));

    	jbAll.setText(ResourceManager.getMsg(ResourceID.pocIncAll, null));

        jbAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbAll_actionPerformed(e);
            }
        });

    	jbEmpty.setPreferredSize(new Dimension(87, 25));

    	jbEmpty.setText(ResourceManager.getMsg(ResourceID.pocClrAll, null));

        jbEmpty.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                jbEmpty_actionPerformed(e);
            }
        });

        // Both lists report selection changes here, so the enabled state of every button follows
        // the current selections.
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

    	jpNoOutput.setBorder(new TitledBorder(ResourceManager.getMsg(ResourceID.pocNoOutItem, null)));

        jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);

        // The two-row grid stacks Include above Exclude; each button sits in its own default
        // FlowLayout panel so it keeps its preferred 91x25 size instead of filling the grid cell.
        jpOutputOrNotButtons.setLayout(new GridLayout(2, 1));

        jpOutputOrNotInclude.add(jbInclude, null);

        jpOutputOrNotExclude.add(jbExclude, null);

        jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);

        jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);

        // A spacer 120 pixels tall at NORTH lowers the Include/Exclude pair to sit beside the
        // lists.
        jpVerticalSpace.setPreferredSize(new Dimension(80, 120));

        jpOutputOrNot.setLayout(new BorderLayout());

        jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH);

        jpCenterizedButtons.setLayout(new BorderLayout());

        jpCenterizedButtons.add(jpOutputOrNotButtons, BorderLayout.NORTH);

        jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);

        jscrOutput.getViewport().add(jlOutput, null);

        jpOutput.setLayout(new BorderLayout());

    	jpOutput.setBorder(new TitledBorder(ResourceManager.getMsg(ResourceID.pocOutItem, null)));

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

        // The no-argument GridLayout uses a single row, so the excluded list, transfer buttons,
        // included list and move/bulk buttons get equal widths from left to right.
        jpGrid.setLayout(new GridLayout());

        jpGrid.add(jpNoOutput, null);

        jpGrid.add(jpOutputOrNot, null);

        jpGrid.add(jpOutput, null);

        jpGrid.add(jpControl, null);

        // left spacer beside the grid inside an etched frame
        JPanel auxWest = new JPanel();

        auxWest.setPreferredSize(new Dimension(20, 0));

        JPanel auxMain = new JPanel();

        auxMain.setLayout(new BorderLayout());

        auxMain.setBorder(BorderFactory.createEtchedBorder());

        auxMain.add(auxWest, BorderLayout.WEST);

        auxMain.add(jpGrid, BorderLayout.CENTER);

        this.setLayout(new BorderLayout());

        this.add(auxMain, BorderLayout.CENTER);
    }

    /**
     * Recomputes the enabled state of every button from list sizes and selections; it runs after
     * construction, on each selection change, and after Include All and Clear All.
     */
    void updateButtonStatus() {

        if (this.jlNoOutput.getModel().getSize() == 0) {

            this.jbAll.setEnabled(false);
        }

        else {

            this.jbAll.setEnabled(true);
        }

        if (this.jlOutput.getModel().getSize() == 0) {

            this.jbEmpty.setEnabled(false);
        }

        else {

            this.jbEmpty.setEnabled(true);
        }

        if (this.jlNoOutput.isSelectionEmpty()) {

            this.jbInclude.setEnabled(false);
        }

        else {

            this.jbInclude.setEnabled(true);
        }

        // getSelectedIndex returns the smallest selected index, or -1 when nothing is selected, so
        // this branch covers an empty selection.
        if (this.jlOutput.getSelectedIndex() < 0) {

            this.jbExclude.setEnabled(false);

            this.jbMoveUp.setEnabled(false);

            this.jbMoveDown.setEnabled(false);
        }

        else {

            this.jbExclude.setEnabled(true);

            // Up is blocked when the topmost selected row is already first, because
            // jbMoveUp_actionPerformed would otherwise insert at index -1.
            if (this.jlOutput.getSelectedIndex() == 0) {

                this.jbMoveUp.setEnabled(false);
            }

            else {

                this.jbMoveUp.setEnabled(true);
            }

            // Down is blocked when the bottommost selected row is the last one; with 5 items and
            // rows 2 and 4 selected, 4 + 1 equals 5, so Down is disabled.
            if (this.jlOutput.getMaxSelectionIndex() + 1 ==
            		outputListModel.getSize()) {

                this.jbMoveDown.setEnabled(false);
            }

            else {

                this.jbMoveDown.setEnabled(true);
            }
        }
    }

    /**
     * Appends the selected left-hand items, top to bottom, to the end of the right list, then
     * removes them from the left.
     */
    void jbInclude_actionPerformed(ActionEvent e) {

        int selectedIndex[] = this.jlNoOutput.getSelectedIndices();
        for (int i = 0; i < selectedIndex.length; i++) {
        	outputListModel.addElement(
        		    this.noOutputListModel.get(selectedIndex[i]));
        }

        // Removal runs from the highest index down so that earlier removals don't shift the
        // indices still to be removed; with rows 1 and 3 selected, removing row 1 first would move
        // the old row 3 to row 2 and delete the wrong item.
        for (int i = selectedIndex.length; i > 0; i--) {
            this.noOutputListModel.removeElementAt(selectedIndex[i - 1]);
        }
    }

    /**
     * Mirror of Include: the selected right-hand items are appended to the end of the left list,
     * so a later Include puts them at the end of the output order, not back where they were.
     */
    void jbExclude_actionPerformed(ActionEvent e) {

        int selectedIndex[] = this.jlOutput.getSelectedIndices();
        for (int i = 0; i < selectedIndex.length; i++) {
            this.noOutputListModel.addElement(
                    this.outputListModel.get(selectedIndex[i]));
        }

        for (int i = selectedIndex.length; i > 0; i--) {
        	outputListModel.removeElementAt(selectedIndex[i - 1]);
        }
    }

    /**
     * Swaps each selected right-hand item with the row above it; going in ascending order keeps a
     * selected block together, so rows 2 and 3 move to rows 1 and 2 in the same order. This relies
     * on updateButtonStatus disabling Up while row 0 is selected.
     */
    void jbMoveUp_actionPerformed(ActionEvent e) {

        int selectedIndex[] = this.jlOutput.getSelectedIndices();

        int[] newIndex = new int[selectedIndex.length];

        for (int i = 0; i < selectedIndex.length; i++) {

            Object movedItem = outputListModel.remove(selectedIndex[i]);

            outputListModel.add(selectedIndex[i] - 1, movedItem);

            newIndex[i] = selectedIndex[i] - 1;
        }

        // Reselects the moved items so repeated clicks keep moving the same block, then scrolls to
        // the topmost of them.
        this.jlOutput.setSelectedIndices(newIndex);

        this.jlOutput.ensureIndexIsVisible(newIndex[0]);
    }

    /**
     * Same swap downward, processed from the bottom up; with rows 1 and 2 of five selected, row 2
     * moves to 3 before row 1 moves to 2, so the pair keeps its order.
     */
    void jbMoveDown_actionPerformed(ActionEvent e) {

        int selectedIndex[] = this.jlOutput.getSelectedIndices();

    	int[] newIndex = new int[selectedIndex.length];

        for (int i = selectedIndex.length; i > 0; i--) {

            Object movedItem = outputListModel.remove(selectedIndex[i - 1]);

            outputListModel.add(selectedIndex[i - 1] + 1, movedItem);

            newIndex[i - 1] = selectedIndex[i - 1] + 1;
        }

        this.jlOutput.setSelectedIndices(newIndex);

        // Scrolls to the bottommost moved item, the one most likely to leave the visible area when
        // moving down.
        this.jlOutput.ensureIndexIsVisible(
        		newIndex[newIndex.length - 1]);
    }

    /**
     * Appends every left-hand item to the right list in its current order; the loop reads the
     * model before clear is called, so its size stays fixed while copying.
     */
    void jbAll_actionPerformed(ActionEvent e) {

        for (int i = 0; i < this.noOutputListModel.size(); i++) {
        	outputListModel.addElement(
        			noOutputListModel.get(i));
        }

        this.noOutputListModel.clear();

        updateButtonStatus();
    }

    /**
     * Reverse of Include All: the whole right list is appended, in output order, after any items
     * already on the left, and then the right list is emptied.
     */
    void jbEmpty_actionPerformed(ActionEvent e) {

        for (int i = 0; i < this.outputListModel.size(); i++) {

            this.noOutputListModel.addElement(
                this.outputListModel.get(i));
        }

        this.outputListModel.clear();

        updateButtonStatus();
    }
}
