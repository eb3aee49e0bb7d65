/*
 * Shows a context as a single table: setContext hands the context to the summary model, and the
 * JTable built in the constructor displays that model, so the table follows each call.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.inputtable.table.ContextSummaryTableModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * 選ばれたコンテキストの要約 (識別子、期間、セグメント、シナリオ) を示すパネルです。
 */
public class ContextInfoPanel extends JPanel {

    private ContextSummaryTableModel model = new ContextSummaryTableModel();

    public ContextInfoPanel() {
        super(new BorderLayout());
        add(new JTable(model), BorderLayout.CENTER);
    }

    public void setContext(Context context) {
        model.setContext(context);
    }
}
