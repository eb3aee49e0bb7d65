/*
 * Shows context differences as a table of contexts with two context views below it, the first
 * instance on the left and the second on the right. Selecting a row fills each view from the row
 * selected in its own side's table. For a row of modified type, the context's diff infos color the
 * fields that changed: id, period, identifier value and scheme, segment and scenario. The colors
 * come from the base class. Every other row is shown on the plain text field background.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class DiffSubPanelForContext extends DiffSubPanel {
    private ContextViewPanel m_conPanel1;
    private ContextViewPanel m_conPanel2;

    public DiffSubPanelForContext() {
        super();
        // The views sit at NORTH of a BorderLayout so they keep their preferred height, and the
        // one-row, two-column grid gives each side half the width.
        JPanel panelUnderTable = new JPanel(new BorderLayout());
        JPanel conViewPanel = new JPanel(new GridLayout(1, 2));
        panelUnderTable.add(conViewPanel, BorderLayout.NORTH);
        // m_panel is the base class split pane. The views go in its bottom half, with the divider
        // 350 pixels from the top.
        m_panel.add(panelUnderTable, JSplitPane.BOTTOM);
        m_panel.setDividerLocation(350);
        m_conPanel1 = new ContextViewPanel();
        m_conPanel2 = new ContextViewPanel();
        conViewPanel.add(m_conPanel1);
        conViewPanel.add(m_conPanel2);
        // Both views start on the look-and-feel text field background, so they appear uncolored
        // before any selection.
        resetContextViewBackground(m_conPanel1);
        resetContextViewBackground(m_conPanel2);
    }

    @Override
    public DiffTablePanel createDiffTablePanel() {
        return new DiffTablePanelForContext();
    }

    /**
     * Both views are refreshed before the base class selection handling runs.
     */
    @Override
    protected void tableSelected() {
        updateContextView(getFirstDiffTablePanel(), m_conPanel1);
        updateContextView(getSecondDiffTablePanel(), m_conPanel2);
        super.tableSelected();
    }

    /**
     * Colors are reset and the context cleared first. No selection, an index past the last row, or
     * a row holding something other than a Context therefore leaves the view blank and uncolored.
     * Repaint runs in every case.
     */
    private void updateContextView(DiffTablePanel tablePanel,
            ContextViewPanel contextViewPanel) {
        resetContextViewBackground(contextViewPanel);
        contextViewPanel.setContext(null);
        int selectedRowInd = tablePanel.getSelectedRow();
        if (selectedRowInd >= 0 && selectedRowInd < tablePanel.getRowCount()) {
            DiffNode selectedDiffNode = tablePanel
                    .getDiffNodeAt(selectedRowInd);
            Object nodeObject = selectedDiffNode.getObject();
            if (nodeObject instanceof Context) {
                Context selectedContext = (Context) nodeObject;
                int diffType = selectedDiffNode.getDiffType().getType();
                // 3: modified (neither added nor deleted)
                if (diffType == DiffType.TYPE_MODIFIED)
                    applyContextDiffColors(contextViewPanel, selectedContext);
                contextViewPanel.setContext(selectedContext);
            }
        }
        contextViewPanel.repaint();
    }

    /**
     * Walks the diff infos recorded for this context and uses only ContextDiffInfo entries of type
     * 3. Each changed field is colored, and the type is folded through the base class getDiffType
     * starting from 0, with that combined value returned.
     */
    private int applyContextDiffColors(
            ContextViewPanel contextViewPanel,
            Context context) {
        int entireType = 0;
        DiffInfoList diffInfoList = getInstanceDiffInfo().getDiffInfoList(
                context);
        int aSize = diffInfoList.size();
        for (int i = 0; i < aSize; i++) {
            DiffInfo diffInfo = diffInfoList.get(i);
            if (!(diffInfo instanceof ContextDiffInfo))
                continue;
            ContextDiffInfo contextDiffInfo = (ContextDiffInfo) diffInfo;
            int conDiffType = contextDiffInfo.getType();
            if (conDiffType != 3)
                continue;
            PeriodDiffInfo periodDiffInfo = contextDiffInfo
                    .getPeriodDiffInfo();
            ContextEntityDiffInfo entityDiffInfo = contextDiffInfo
                    .getEntityDiffInfo();
            // The entity part can be absent; then the identifier and segment infos stay null and
            // their blocks below are skipped.
            IdentifierDiffInfo idDiffInfo = null;
            SegmentDiffInfo segDiffInfo = null;
            if (entityDiffInfo != null) {
                idDiffInfo = entityDiffInfo.getIdentifierDiffInfo();
                segDiffInfo = entityDiffInfo.getSegmentDiffInfo();
            }
            ScenarioDiffInfo scenarioDiffInfo = contextDiffInfo
                    .getScenarioDiffInfo();
            if (contextDiffInfo.isIdModified()) {
                contextViewPanel
                        .setBackgroundForId(getColor(contextDiffInfo, "Id"));
                entireType = getDiffType(entireType, contextDiffInfo, "Id");
            }
            // The period has one background, so only the first modified field in the order date,
            // start date, end date, period type sets it. For example, if both the start and end
            // dates changed, the start date color is used.
            if (periodDiffInfo != null) {
                if (periodDiffInfo.isDateModified()) {
                    contextViewPanel.setBackgroundForPeriod(getColor(
                            periodDiffInfo, "Date"));
                    entireType = getDiffType(entireType, periodDiffInfo, "Date");
                } else if (periodDiffInfo.isStartDateModified()) {
                    contextViewPanel.setBackgroundForPeriod(getColor(
                            periodDiffInfo, "StartDate"));
                    entireType = getDiffType(entireType, periodDiffInfo, "StartDate");
                } else if (periodDiffInfo.isEndDateModified()) {
                    contextViewPanel.setBackgroundForPeriod(getColor(
                            periodDiffInfo, "EndDate"));
                    entireType = getDiffType(entireType, periodDiffInfo, "EndDate");
                } else if (periodDiffInfo.isPeriodTypeModified()) {
                    contextViewPanel.setBackgroundForPeriod(getColor(
                            periodDiffInfo, "PeriodType"));
                    entireType = getDiffType(entireType, periodDiffInfo, "PeriodType");
                }
                // A period info of type 1 or 2 colors the whole period with its overall color,
                // passing null as the field name. This overwrites any field color set just above.
                if (periodDiffInfo.getType() == 1
                        || periodDiffInfo.getType() == 2) {
                    contextViewPanel.setBackgroundForPeriod(getColor(
                            periodDiffInfo, null));
                    entireType = getDiffType(entireType, periodDiffInfo, null);
                }
            }
            if (idDiffInfo != null) {
                if (idDiffInfo.isValueModified()) {
                    contextViewPanel.setBackgroundForIdentifier(getColor(
                            idDiffInfo, "Value"));
                    entireType = getDiffType(entireType, idDiffInfo, "Value");
                }
                if (idDiffInfo.isSchemeModified()) {
                    contextViewPanel.setBackgroundForScheme(getColor(
                            idDiffInfo, "Scheme"));
                    entireType = getDiffType(entireType, idDiffInfo, "Scheme");
                }
                // For an identifier info of type 1 or 2, both the identifier and scheme fields
                // take the overall color, replacing the value and scheme colors set above.
                if (idDiffInfo.getType() == 1
                        || idDiffInfo.getType() == 2) {
                    contextViewPanel
                            .setBackgroundForIdentifier(getColor(
                                    idDiffInfo, null));
                    entireType = getDiffType(entireType, idDiffInfo, null);
                    contextViewPanel.setBackgroundForScheme(getColor(
                            idDiffInfo, null));
                    entireType = getDiffType(entireType, idDiffInfo, null);
                }
            }
            if (segDiffInfo != null) {
                if (segDiffInfo.isValueModified()) {
                    contextViewPanel.setBackgroundForSegment(getColor(
                            segDiffInfo, "Value"));
                    entireType = getDiffType(entireType, segDiffInfo, "Value");
                }
                // A segment info of type 1 or 2 overwrites the value color with the segment's
                // overall color.
                if (segDiffInfo.getType() == 1
                        || segDiffInfo.getType() == 2) {
                    contextViewPanel.setBackgroundForSegment(getColor(
                            segDiffInfo, null));
                    entireType = getDiffType(entireType, segDiffInfo, null);
                }
            }
            if (scenarioDiffInfo != null) {
                if (scenarioDiffInfo.isValueModified()) {
                    contextViewPanel.setBackgroundForScenario(getColor(
                            scenarioDiffInfo, "Value"));
                    entireType = getDiffType(entireType, scenarioDiffInfo,
                            "Value");
                }
                // The scenario follows the same rule: the overall color for type 1 or 2 replaces
                // the value color.
                if (scenarioDiffInfo.getType() == 1
                        || scenarioDiffInfo.getType() == 2) {
                    contextViewPanel.setBackgroundForScenario(getColor(
                            scenarioDiffInfo, null));
                    entireType = getDiffType(entireType, scenarioDiffInfo,
                            null);
                }
            }
        }
        return entireType;
    }

    /**
     * TextField.background is the look-and-feel's default text field color, which serves as the
     * uncolored state.
     */
    private void resetContextViewBackground(ContextViewPanel contextViewPanel) {
        contextViewPanel.setBackgroundForAll(UIManager
                .getColor("TextField.background"));
    }
}
