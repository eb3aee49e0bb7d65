/*
 * Swing panel that edits a SpreadSheetInstanceReportOverviewColumnManager through a fact-order
 * combo box, four option check boxes and a two-list picker that moves overview cells between an
 * excluded and an included list and reorders the included one. The constructor copies the setting
 * into the widgets and list models, and jbInit builds the layout and wires the buttons. From then
 * on every edit stays in the widgets until pressedOK writes them all back into the setting.
 * updateButtonStatus and updateCheckBoxStatus keep button and check box enabling in step with list
 * contents, selections, the chosen fact order and the sheets-per-role option.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import com.belnonex.xml.xbrl.report.instance.SpreadSheetInstanceReportOverviewColumnManager;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PanelOverviewCustomization extends JPanel {
  JPanel jpRoles = new JPanel();
  JComboBox jcbFactOrder;
  JPanel jpFactOrder = new JPanel();

  JPanel jpRoleCenter = new JPanel();

  /**
   * Backing models for the two lists; the include, exclude, move and bulk handlers edit only these
   * models, and the setting's lists are touched again only in pressedOK.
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

  /**
   * The setting's own list objects, kept so that pressedOK can clear and refill them in place with
   * the final contents of the two models.
   */
  ArrayList includedList;
  ArrayList excludedList;

  SpreadSheetInstanceReportOverviewColumnManager overviewSetting;
  Frame ownerFrame = null;

  JCheckBox jcbOutputOnlyElementsWithValuesInDetails = new JCheckBox();
  JCheckBox jcbOutputSheetsForEachXLinkRole = new JCheckBox();
  JCheckBox jcbHideEmptyDimensionColumns = new JCheckBox();
  JCheckBox jcbOutputAllRelatedValues = new JCheckBox();

  public PanelOverviewCustomization(
      Frame owner, SpreadSheetInstanceReportOverviewColumnManager setting) {
    super();
    ownerFrame = owner;
    overviewSetting = setting;
    // The combo box lists the setting's fact-order candidates; selection index 0 has special
    // meaning in updateButtonStatus.
    jcbFactOrder = new JComboBox(setting.getFactOrderCandidates());
    includedList = setting.getIncludedOverviewCellList();
    excludedList = setting.getExcludedOverviewCellList();

    // Both models start as copies of the setting's lists in the same order, so the output list
    // shows the included items in their stored order.
    for (int i = 0; i < includedList.size(); i++) {
      outputListModel.addElement(includedList.get(i));
    }
    for (int i = 0; i < excludedList.size(); i++) {
      noOutputListModel.addElement(excludedList.get(i));
    }
    String factOrder = setting.getFactOrder();
    // With no stored fact order the combo box keeps its default selection, which for a non-empty
    // combo box is the first candidate.
    if (factOrder != null) jcbFactOrder.setSelectedItem(factOrder);
    jcbOutputOnlyElementsWithValuesInDetails.setSelected(
        setting.outputOnlyElementsWithValues());
    jcbOutputSheetsForEachXLinkRole.setSelected(setting.outputSheetsForEachXLinkRole());
    jcbHideEmptyDimensionColumns.setSelected(setting.isHideEmptyDimensionColumn());
    jcbOutputAllRelatedValues.setSelected(setting.isOutputAllRelatedValues());
    jbInit();
    // This listener is added only after the stored selection was applied, so loading the value
    // fires no update; the direct updateButtonStatus call below sets the initial enabling instead.
    jcbFactOrder.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            updateButtonStatus();
          }
        });
    updateButtonStatus();
    // Toggling the sheets-per-role check box enables or disables the hide-empty-columns check box.
    jcbOutputSheetsForEachXLinkRole.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            updateCheckBoxStatus();
          }
        });
  }

  /**
   * Commits all edits to the setting; nothing is written before this call, so if it is never
   * called the setting keeps its old values. The cast assumes the fact-order candidates are
   * strings.
   */
  public void pressedOK() {
    overviewSetting.setFactOrder((String) jcbFactOrder.getSelectedItem());
    overviewSetting.setOutputOnlyElementsWithValues(
        jcbOutputOnlyElementsWithValuesInDetails.isSelected());
    overviewSetting.setOutputSheetsForEachXLinkRole(jcbOutputSheetsForEachXLinkRole.isSelected());
    overviewSetting.setHideEmptyDimensionColumn(jcbHideEmptyDimensionColumns.isSelected());
    overviewSetting.setOutputAllRelatedValues(jcbOutputAllRelatedValues.isSelected());
    // The lists are cleared and refilled rather than replaced, so any holder of these list objects
    // sees the new contents, with the included order exactly as shown in the output list.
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
   * Sets texts, icons and listeners, then nests the panels: fact order and options on top, the
   * four-column list picker below.
   */
  void jbInit() {
    jbInclude.setText(ResourceManager.getMsg(ResourceID.pocInclude, null));
    jbInclude.setIcon(Icons.RIGHT_ICON);
    jbInclude.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbInclude_actionPerformed(evt);
          }
        });
    jbExclude.setToolTipText("");
    jbExclude.setText(ResourceManager.getMsg(ResourceID.pocExclude, null));
    jbExclude.setIcon(Icons.LEFT_ICON);
    jbExclude.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbExclude_actionPerformed(evt);
          }
        });
    SwingUtils.arrangePreferredSize(new JComponent[] {jbInclude, jbExclude});
    jbMoveUp.setToolTipText("");
    jbMoveUp.setText(ResourceManager.getMsg(ResourceID.pocUp, null));
    jbMoveUp.setIcon(Icons.UP_ICON);
    jbMoveUp.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbMoveUp_actionPerformed(evt);
          }
        });
    jbMoveDown.setText(ResourceManager.getMsg(ResourceID.pocDown, null));
    jbMoveDown.setIcon(Icons.DOWN_ICON);
    jbMoveDown.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbMoveDown_actionPerformed(evt);
          }
        });
    SwingUtils.arrangePreferredSize(new JComponent[] {jbMoveUp, jbMoveDown});
    jbAll.setText(ResourceManager.getMsg(ResourceID.pocIncAll, null));
    jbAll.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbAll_actionPerformed(evt);
          }
        });
    jbEmpty.setText(ResourceManager.getMsg(ResourceID.pocClrAll, null));
    jbEmpty.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            jbEmpty_actionPerformed(evt);
          }
        });
    SwingUtils.arrangePreferredSize(new JComponent[] {jbAll, jbEmpty});

    // Any selection change in either list re-evaluates which buttons apply.
    jlNoOutput.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
            updateButtonStatus();
          }
        });
    jlOutput.addListSelectionListener(
        new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
            updateButtonStatus();
          }
        });

    jcbFactOrder.setRequestFocusEnabled(true);

    jcbOutputOnlyElementsWithValuesInDetails.setText(
        ResourceManager.getMsg(ResourceID.possOptElmVal, null));
    jcbOutputSheetsForEachXLinkRole.setText(
        ResourceManager.getMsg(ResourceID.possOptDivideSheet, null));
    jcbHideEmptyDimensionColumns.setText(
        ResourceManager.getMsg(ResourceID.possOptHideEmptyDimColumns, null));
    jcbOutputAllRelatedValues.setText(ResourceManager.getMsg(ResourceID.possOutputAllFacts, null));

    jscrNoOutput.getViewport().add(jlNoOutput, null);
    jpNoOutput.setLayout(new BorderLayout());
    jpNoOutput.setBorder(
        new TitledBorder(ResourceManager.getMsg(ResourceID.pocNoOutItem, null)));
    jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);

    jpOutputOrNotButtons.setLayout(new GridLayout(2, 1));
    jpOutputOrNotInclude.add(jbInclude, null);
    jpOutputOrNotExclude.add(jbExclude, null);
    jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);
    jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);
    // The fixed 120-pixel-high spacer pushes the Include/Exclude pair down from the top of its
    // column.
    jpVerticalSpace.setPreferredSize(new Dimension(80, 120));
    jpOutputOrNot.setLayout(new BorderLayout());
    jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH);
    jpCenterizedButtons.setLayout(new BorderLayout());
    jpCenterizedButtons.add(jpOutputOrNotButtons, BorderLayout.NORTH);
    jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);
    jscrOutput.getViewport().add(jlOutput, null);
    jpOutput.setLayout(new BorderLayout());
    jpOutput.setBorder(
        new TitledBorder(ResourceManager.getMsg(ResourceID.pocOutItem, null)));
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
    // Up/Down sit at the top of the control column and Include All/Clear All at the bottom.
    jpControl.add(jpMove, BorderLayout.NORTH);
    jpControl.add(jpEasyControl, BorderLayout.SOUTH);
    // A no-argument GridLayout puts all four children in one row of equal-width cells: excluded
    // list, include/exclude buttons, included list, then move and bulk controls.
    jpGrid.setLayout(new GridLayout());
    jpGrid.add(jpNoOutput, null);
    jpGrid.add(jpOutputOrNot, null);
    jpGrid.add(jpOutput, null);
    jpGrid.add(jpControl, null);
    JPanel jpSpace = new JPanel();
    // Empty 20-pixel-wide panel that leaves a left margin inside the etched border.
    jpSpace.setPreferredSize(new Dimension(20, 0));
    JPanel jpGridWrapper = new JPanel();
    jpGridWrapper.setLayout(new BorderLayout());
    jpGridWrapper.setBorder(BorderFactory.createEtchedBorder());
    jpGridWrapper.add(jpSpace, BorderLayout.WEST);
    jpGridWrapper.add(jpGrid, BorderLayout.CENTER);

    // Fact ordering
    JLabel jlFactOrder = new JLabel(ResourceManager.getMsg(ResourceID.pocFactOrdering, null));
    jlFactOrder.setPreferredSize(new Dimension(170, 15));
    jpFactOrder.setLayout(new BorderLayout());
    // The label takes the leading edge at a fixed 170-pixel width and the combo box stretches
    // across the rest.
    jpFactOrder.add(jlFactOrder, BorderLayout.BEFORE_LINE_BEGINS);
    jpFactOrder.add(jcbFactOrder, BorderLayout.CENTER);

    JPanel jpDummy1 = new JPanel();
    jpDummy1.setPreferredSize(new Dimension(0, 10));
    JPanel jpRoleCheckBoxes = new JPanel();
    jpRoleCheckBoxes.setLayout(new BorderLayout());
    jpRoleCheckBoxes.add(jpFactOrder, BorderLayout.NORTH);

    SwingUtils.arrangePreferredSize(
        new JComponent[] {jcbOutputOnlyElementsWithValuesInDetails, jcbOutputSheetsForEachXLinkRole});

    // First option row holds only-with-values and all-related-values; the second row below holds
    // sheets-per-role and hide-empty-columns.
    JPanel jpRoleOptionCenter = new JPanel(new FlowLayout(FlowLayout.LEFT));
    jpRoleOptionCenter.add(jcbOutputOnlyElementsWithValuesInDetails);
    jpRoleOptionCenter.add(jcbOutputAllRelatedValues);
    JPanel jpRoleOptionSouth = new JPanel(new FlowLayout(FlowLayout.LEFT));
    jpRoleOptionSouth.add(jcbOutputSheetsForEachXLinkRole);
    jpRoleOptionSouth.add(jcbHideEmptyDimensionColumns);
    JPanel jpRoleOptionCenterAligned = new JPanel();
    jpRoleOptionCenterAligned.setLayout(new BorderLayout());
    jpRoleOptionCenterAligned.add(jpRoleCheckBoxes, BorderLayout.NORTH);
    jpRoleOptionCenterAligned.add(jpRoleOptionCenter, BorderLayout.CENTER);
    jpRoleOptionCenterAligned.add(jpRoleOptionSouth, BorderLayout.SOUTH);
    jpRoleCenter.setLayout(new BorderLayout());
    jpRoleCenter.add(jpRoleOptionCenterAligned, BorderLayout.CENTER);
    jpRoles.setLayout(new BorderLayout());
    jpRoles.setBorder(BorderFactory.createEtchedBorder());
    jpRoles.add(jpRoleCenter, BorderLayout.CENTER);
    jpRoles.add(jpDummy1, BorderLayout.SOUTH);
    setLayout(new BorderLayout());
    add(jpGridWrapper, BorderLayout.CENTER);
    // Options panel on top; the list picker takes the remaining space.
    add(jpRoles, BorderLayout.NORTH);
    // Applies the hide-empty-columns rule once at build time so its enabling matches the loaded
    // sheets-per-role state.
    updateCheckBoxStatus();
  }

  /**
   * Derives every button's enabling from the current models and selections, then the check boxes'
   * enabling from the fact order. It runs at construction, on any list selection change, on
   * fact-order change and after the bulk moves.
   */
  void updateButtonStatus() {
    // Include All needs something in the excluded list, Clear All something in the included one.
    if (jlNoOutput.getModel().getSize() == 0) jbAll.setEnabled(false);
    else jbAll.setEnabled(true);

    if (jlOutput.getModel().getSize() == 0) jbEmpty.setEnabled(false);
    else jbEmpty.setEnabled(true);

    if (jlNoOutput.isSelectionEmpty()) jbInclude.setEnabled(false);
    else jbInclude.setEnabled(true);

    // getSelectedIndex returns the lowest selected index or -1, so one test covers a
    // multi-selection: Up is disabled when the selected block touches the top, Down when its
    // highest index is the last row.
    if (jlOutput.getSelectedIndex() < 0) {
      jbExclude.setEnabled(false);
      jbMoveUp.setEnabled(false);
      jbMoveDown.setEnabled(false);
    } else {
      jbExclude.setEnabled(true);

      if (jlOutput.getSelectedIndex() == 0) jbMoveUp.setEnabled(false);
      else jbMoveUp.setEnabled(true);

      // For example, with five output items and {1, 4} selected, the highest index 4 plus 1 equals
      // the size 5, so Down is disabled while Up stays enabled.
      if (jlOutput.getMaxSelectionIndex() + 1 == outputListModel.getSize())
        jbMoveDown.setEnabled(false);
      else jbMoveDown.setEnabled(true);
    }
    if (jcbFactOrder.getSelectedIndex() == 0) {
      // The first fact order disables all option check boxes.
      jcbOutputOnlyElementsWithValuesInDetails.setEnabled(false);
      jcbOutputAllRelatedValues.setEnabled(false);
      jcbOutputSheetsForEachXLinkRole.setEnabled(false);
      jcbHideEmptyDimensionColumns.setEnabled(false);
    } else {
      jcbOutputOnlyElementsWithValuesInDetails.setEnabled(true);
      jcbOutputAllRelatedValues.setEnabled(true);
      jcbOutputSheetsForEachXLinkRole.setEnabled(true);
      jcbHideEmptyDimensionColumns.setEnabled(true);
      // Re-run after enabling all four so the hide-empty-columns box is disabled again unless
      // sheets-per-role is selected.
      updateCheckBoxStatus();
    }
  }

  // Check box status is consistent as to select state and enable/disable
  void updateCheckBoxStatus() {
    // Hide-empty-columns is usable only while sheets-per-role is both selected and enabled; its
    // selected state is left as is, and pressedOK still saves it while disabled.
    jcbHideEmptyDimensionColumns.setEnabled(
        jcbOutputSheetsForEachXLinkRole.isSelected()
            && jcbOutputSheetsForEachXLinkRole.isEnabled());
  }

  void jbInclude_actionPerformed(ActionEvent evt) {
    // Appends the selected items to the end of the included list in ascending index order, then
    // removes them from the excluded list from the highest index down, so each removal leaves the
    // remaining indexes valid. For example, selecting {1, 3} in [a, b, c, d] appends b then d and
    // removes index 3 then 1, leaving [a, c].
    int[] indexes = jlNoOutput.getSelectedIndices();
    for (int i = 0; i < indexes.length; i++) {
      outputListModel.addElement(noOutputListModel.get(indexes[i]));
    }
    for (int i = indexes.length; i > 0; i--) {
      noOutputListModel.removeElementAt(indexes[i - 1]);
    }
  }

  void jbExclude_actionPerformed(ActionEvent evt) {
    // Mirror of the include step, moving the selection to the end of the excluded list with the
    // same descending removal.
    int[] indexes = jlOutput.getSelectedIndices();
    for (int i = 0; i < indexes.length; i++) {
      noOutputListModel.addElement(outputListModel.get(indexes[i]));
    }
    for (int i = indexes.length; i > 0; i--) {
      outputListModel.removeElementAt(indexes[i - 1]);
    }
  }

  void jbMoveUp_actionPerformed(ActionEvent evt) {
    // Requires a non-empty selection whose lowest index is above 0, which updateButtonStatus
    // enforces by disabling Up otherwise.
    int[] indexes = jlOutput.getSelectedIndices();
    int newIndexes[] = new int[indexes.length];
    // Processing in ascending order, each item swaps with the one above it, so a contiguous block
    // moves as a unit. With [a, b, c, d] and {2, 3} selected, c goes to 1 giving [a, c, b, d],
    // then d goes to 2 giving [a, c, d, b], and the new selection is {1, 2}.
    for (int i = 0; i < indexes.length; i++) {
      Object movedItem = outputListModel.remove(indexes[i]);
      outputListModel.add(indexes[i] - 1, movedItem);
      newIndexes[i] = indexes[i] - 1;
    }
    // The selection is reset to the moved items' new positions so repeated clicks keep moving the
    // same block; the list scrolls to the topmost of them.
    jlOutput.setSelectedIndices(newIndexes);
    jlOutput.ensureIndexIsVisible(newIndexes[0]);
  }

  void jbMoveDown_actionPerformed(ActionEvent evt) {
    // Requires a selection whose highest index is below the last row, enforced by the Down
    // button's enabling.
    int[] indexes = jlOutput.getSelectedIndices();
    int newIndexes[] = new int[indexes.length];
    // Processing in descending order keeps a lower item from being pushed past an already-moved
    // one. With [a, b, c, d] and {0, 1} selected, b moves to 2 giving [a, c, b, d], then a moves
    // to 1 giving [c, a, b, d], and the new selection is {1, 2}.
    for (int i = indexes.length; i > 0; i--) {
      Object movedItem = outputListModel.remove(indexes[i - 1]);
      outputListModel.add(indexes[i - 1] + 1, movedItem);
      newIndexes[i - 1] = indexes[i - 1] + 1;
    }
    jlOutput.setSelectedIndices(newIndexes);
    // Scrolls to the bottommost moved item, in the direction of travel.
    jlOutput.ensureIndexIsVisible(newIndexes[newIndexes.length-1]);
  }

  /**
   * Moves every excluded item, in order, to the end of the included list.
   */
  void jbAll_actionPerformed(ActionEvent evt) {
    for (int i = 0; i < noOutputListModel.size(); i++)
      outputListModel.addElement(noOutputListModel.get(i));
    noOutputListModel.clear();
    // Called directly so Include All and Clear All reflect the new list sizes.
    updateButtonStatus();
  }

  /**
   * Reverse of Include All: every included item is appended to the excluded list in order and the
   * included list is emptied.
   */
  void jbEmpty_actionPerformed(ActionEvent evt) {
    for (int i = 0; i < outputListModel.size(); i++)
      noOutputListModel.addElement(outputListModel.get(i));
    outputListModel.clear();
    updateButtonStatus();
  }
}
