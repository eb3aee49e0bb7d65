/*
 * Shows unit differences as a unit table with two unit views below it, the first instance on the
 * left and the second on the right. Selecting a row fills each view from its own side's table. A
 * row of modified type has its changed id and measure content colored from the unit's diff infos,
 * using colors supplied by the base class.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class DiffSubPanelForUnit extends DiffSubPanel {
    private UnitViewPanel m_unitPanel1;
    private UnitViewPanel m_unitPanel2;

    public DiffSubPanelForUnit() {
        super();
        JPanel panelUnderTable = new JPanel(new BorderLayout());
        // The one-row, two-column grid splits the width between the sides, and NORTH keeps the
        // views at their preferred height.
        JPanel conViewPanel = new JPanel(new GridLayout(1, 2));
        panelUnderTable.add(conViewPanel, BorderLayout.NORTH);
        // The views fill the bottom of the base class split pane, with the divider 350 pixels from
        // the top.
        m_panel.add(panelUnderTable, JSplitPane.BOTTOM);
        m_panel.setDividerLocation(350);
        m_unitPanel1 = new UnitViewPanel();
        m_unitPanel2 = new UnitViewPanel();
        conViewPanel.add(m_unitPanel1);
        conViewPanel.add(m_unitPanel2);
        // Both views start on the default text field background, the uncolored state.
        resetUnitViewBackground(m_unitPanel1);
        resetUnitViewBackground(m_unitPanel2);
    }

    @Override
    public DiffTablePanel createDiffTablePanel() {
        return new DiffTablePanelForUnit();
    }

    /**
     * Both unit views are refreshed before the base class selection handling runs.
     */
    @Override
    protected void tableSelected() {
        updateUnitView(getFirstDiffTablePanel(), m_unitPanel1);
        updateUnitView(getSecondDiffTablePanel(), m_unitPanel2);
        super.tableSelected();
    }

    /**
     * The view is cleared first. No selection, an index past the last row, or a row that is not a
     * Unit therefore leaves it empty and uncolored.
     */
    private void updateUnitView(DiffTablePanel tablePanel,
            UnitViewPanel unitViewPanel) {
        resetUnitViewBackground(unitViewPanel);
        unitViewPanel.setUnit(null);
        int selectedRowInd = tablePanel.getSelectedRow();
        if (selectedRowInd >= 0 && selectedRowInd < tablePanel.getRowCount()) {
            DiffNode selectedDiffNode = tablePanel.getDiffNodeAt(selectedRowInd);
            Object nodeObject = selectedDiffNode.getObject();
            if (nodeObject instanceof Unit) {
                Unit selectedUnit = (Unit) nodeObject;
                int diffType = selectedDiffNode.getDiffType().getType();
                // 3: modified (neither added nor deleted)
                if (diffType == DiffType.TYPE_MODIFIED)
                    applyUnitDiffColors(unitViewPanel, selectedUnit);
                unitViewPanel.setUnit(selectedUnit);
            }
        }
        unitViewPanel.repaint();
    }

    /**
     * Only UnitDiffInfo entries of type 3 color anything. An id change colors the id field, and
     * any measure change colors the whole content area; the type is folded through getDiffType
     * starting from 0.
     */
    private int applyUnitDiffColors(
            UnitViewPanel unitViewPanel,
            Unit unit) {
        int entireType = 0;
        DiffInfoList diffInfoList = getInstanceDiffInfo().getDiffInfoList(unit);
        int aSize = diffInfoList.size();
        for (int i = 0; i < aSize; i++) {
            DiffInfo diffInfo = diffInfoList.get(i);
            if (!(diffInfo instanceof UnitDiffInfo))
                continue;
            UnitDiffInfo unitDiffInfo = (UnitDiffInfo) diffInfo;
            int conDiffType = unitDiffInfo.getType();
            if (conDiffType != 3)
                continue;
            if (unitDiffInfo.isIdModified()) {
                unitViewPanel.setBackgroundForId(getColor(unitDiffInfo, "Id"));
                entireType = getDiffType(entireType, unitDiffInfo, "Id");
            }
            // The plain, numerator and denominator measure lists are checked in that order, and at
            // most one branch runs. All three set the same unit-level color, so a unit with both
            // numerator and denominator changes is colored and counted once.
            if (unitDiffInfo.getMeasureDiffInfoList().size() > 0) {
                unitViewPanel.setBackgroundForContent(getColor(unitDiffInfo,
                        null));
                entireType = getDiffType(entireType, unitDiffInfo, null);
            }
            else if (unitDiffInfo.getNumeratorMeasureDiffInfoList().size() > 0) {
                unitViewPanel.setBackgroundForContent(getColor(unitDiffInfo,
                        null));
                entireType = getDiffType(entireType, unitDiffInfo, null);
            }
            else if (unitDiffInfo.getDenominatorMeasureDiffInfoList().size() > 0) {
                unitViewPanel.setBackgroundForContent(getColor(unitDiffInfo,
                        null));
                entireType = getDiffType(entireType, unitDiffInfo, null);
            }
        }
        return entireType;
    }

    /**
     * Resets every field of the view to the look-and-feel text field background.
     */
    private void resetUnitViewBackground(UnitViewPanel unitViewPanel) {
        unitViewPanel.setBackgroundForAll(UIManager
                .getColor("TextField.background"));
    }
}
