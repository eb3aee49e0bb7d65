/*
 * Swing table model that describes one context in five fixed rows of label and value. Setting the
 * context or the editor view fires a full data-change event so that attached tables redraw.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import javax.swing.table.AbstractTableModel;

/**
 * コンテキストの要約 (識別子、期間、セグメント、シナリオ) を 2 列 (項目名、値) で示すテーブルモデルです。
 */
public class ContextSummaryTableModel extends AbstractTableModel {

    /**
     * Resource keys for the label column. Their order must match the switch cases in getValueAt,
     * where row 0 is the scheme and row 4 is the scenario.
     */
    private static final String[] ROW_KEYS = {
        "inscrt.labelScheme", "inscrt.labelIdentifier", "inscrt.labelPeriod",
        "inscrt.labelSegment", "inscrt.labelScenario"};

    private Context context;

    private EditorView editorView;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        fireTableDataChanged();
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return ROW_KEYS.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        // Labels are shown even with no context, so the table keeps its five rows when it is
        // empty.
        if (column == 0)
            return MessageCreator.createMessage(ROW_KEYS[row]);
        // With no context, every value cell is an empty string.
        if (context == null)
            return "";
        switch (row) {
        case 0:
            return context.getEntity().getIdentifier().getScheme();
        case 1:
            return context.getEntity().getIdentifier().getValue();
        case 2:
            Period period = context.getPeriod();
            // An Instant shows its date, and a Duration shows its start and end joined by " - ";
            // any other period type gets the localized forever label.
            if (period instanceof Instant)
                return ((Instant) period).getDate();
            if (period instanceof Duration)
                return ((Duration) period).getStartDate() + " - " + ((Duration) period).getEndDate();
            return MessageCreator.createMessage("inscrt.labelForever");
        case 3:
            Segment segment = context.getEntity().getSegment();
            // A missing segment shows as empty; otherwise XMLUtils renders its elements as text.
            return segment == null ? "" : XMLUtils.documentFragmentInSegmentScenarioToString(segment.getSegmentElements(), true);
        // Row 4, and any higher index, falls through to the scenario case.
        default:
            Scenario scenario = context.getScenario();
            return scenario == null ? "" : XMLUtils.documentFragmentInSegmentScenarioToString(scenario.getScenarioElements(), true);
        }
    }
}
