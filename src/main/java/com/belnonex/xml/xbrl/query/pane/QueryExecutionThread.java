/*
 * Runs one query string against the pane's sqlAccessor and queryContext, then writes the outcome
 * straight into the pane's package-private fields: resultModel, resultTable, scrollPane,
 * statusLabel, queryField and executeButton. If the query succeeds, the table is filled and the
 * status line shows the row count and elapsed time. The query is then added to the history if it
 * is new, and the result items are marked. Text that fails to parse is retried as a command. If
 * that also fails, the parse error is shown, and any other exception is reported as a runtime
 * error.
 */
package com.belnonex.xml.xbrl.query.pane;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.query.control.QueryController;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Runs a query off the event thread. Every Swing update goes through invokeLater, and every
 * outcome re-enables the execute button.
 */
class QueryExecutionThread extends Thread {

    /**
     * Comes already trimmed from executeQuery, which never starts this thread when the text is
     * empty.
     */
    private final String queryString;
    private final QueryTablePane pane;

    QueryExecutionThread(QueryTablePane pane, String query) {
        this.pane = pane;
        this.queryString = query;
    }

    public void run() {
        try {
            final long start = System.currentTimeMillis();
            // Runs on this worker thread, so a slow query does not block the event thread. Any
            // exception here skips the whole success block.
            final XBRLResultSet resultSet = pane.sqlAccessor.executeQuery(
                    queryString, pane.queryContext, 2);
            // Measures only query execution, not filling the table.
            final long elapsedMillis = System.currentTimeMillis() - start;
            // resultSet and elapsedMillis are final so the Runnable can capture them for the later
            // run on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Resets to scrolling, then stretches the columns only when their total width
                    // is less than the visible viewport.
                    pane.resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    pane.resultModel.setResultSet(resultSet);
                    if (pane.resultTable.getColumnModel().getColumnCount() > 0) {
                        if (pane.resultTable.getColumnModel().getTotalColumnWidth() < pane.scrollPane.getViewport().getVisibleRect().getWidth()) {
                            pane.resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                        }
                    }
                    pane.statusLabel.setText(
                            MessageCreator.createMessage("queryTable.labelResult")
                            + " : "
                            + resultSet.getRowCount()
                            + " " + MessageCreator.createMessage("queryTable.labelRows")
                            + "    "
                            + MessageCreator.createMessage("queryTable.labelTime")
                            + " : " + elapsedMillis + "ms");

                    // 履歴を登録する
                    if (!pane.queryField.containsHistoryText(queryString)) {
                        // Inserting at index 0 puts the newest query at the head of the history. A
                        // query already in the history is left where it is.
                        pane.queryField.addHistoryText(0, queryString);
                    }

                    // 結果に含まれる要素をマーキングする
                    pane.markResultItems(resultSet);
                    pane.executeButton.setEnabled(true);
                    // updateButtonState reads resultTable's row count, so it must run after
                    // setResultSet. Save becomes enabled only when rows came back.
                    pane.updateButtonState();
                }
            });
        } catch (QueryParseException e) {
            // Text that does not parse as a query is tried as a command against userTableManager.
            // On success its result is shown and the parse error is dropped.
            QueryController controller = new QueryController(pane.userTableManager);
            try {
                // If executeCommand throws, its exception is printed only under DEBUG, and control
                // falls through to the parse-error report below.
                final String result = controller.executeCommand(queryString);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MessageDialog.showMessageDialog(pane.getComponent(),
                                result, JOptionPane.INFORMATION_MESSAGE);
                        pane.executeButton.setEnabled(true);
                    }
                });
                // Returning here skips the parse-error dialog below.
                return;
            } catch (Exception e2) {
                // DEBUG is read as a JVM system property, and any value at all turns on this
                // output.
                if (System.getProperty("DEBUG") != null) {
                    System.err.println(e2);
                }
            }
            // Reached only when the command also failed; the original parse error is reported.
            if (System.getProperty("DEBUG") != null) {
                e.printStackTrace();
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.showMessageDialog(pane.getComponent(),
                            MessageCreator.createMessage("queryTable.errParseError")
                            + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    pane.executeButton.setEnabled(true);
                    pane.updateButtonState();
                }
            });
        } catch (Exception e) {
            // Catches exceptions other than QueryParseException thrown by executeQuery and reports
            // them with their message as a runtime error.
            if (System.getProperty("DEBUG") != null) {
                e.printStackTrace();
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.showMessageDialog(pane.getComponent(),
                            MessageCreator.createMessage("queryTable.errRuntimeError")
                            + " : " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
                    pane.executeButton.setEnabled(true);
                    pane.updateButtonState();
                }
            });
        }
    }

}
