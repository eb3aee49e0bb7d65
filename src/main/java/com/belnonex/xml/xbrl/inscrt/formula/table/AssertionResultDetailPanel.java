/*
 * Panel that shows the failed assertions among a set of formula results in an upper table and, for
 * the selected failure, its input facts in a lower table. Selecting a failure refills the input
 * table and reports the result to a FormulaResultSelectionHandler. Choosing an input fact whose
 * value is a UserElement passes that element to the ItemSelectHandler, either on a single press
 * and keyboard selection or only on a double click, depending on
 * notifySelectEventWhenDoubleClicked. Results arrive through setValidationResult, which also
 * selects the first failure.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultSelectionHandler;
import com.belnonex.xml.xbrl.inscrt.formula.ItemSelectHandler;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssertionResultDetailPanel extends JPanel {

    static {
        // Runs once when the class is loaded, before any constructor, so the formulaeval.* keys
        // used for the default titles can be resolved.
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, AssertionResultDetailPanel.class
                .getClassLoader());
    }

    /**
     * Optional; every notification checks it for null first.
     */
    private FormulaResultSelectionHandler errorSelectionHandler;
    /**
     * Not null-checked, so it must be non-null whenever an input fact with a UserElement value is
     * chosen.
     */
    private ItemSelectHandler selectHandler;
    private ErrorTable resultTable;
    private InputFactTable inputTable;
    /**
     * Last size whose height did not exceed 1280 pixels; the resize listener restores it.
     */
    private Dimension prevSize;
    private JScrollPane messageScPane;

    /**
     * When false, a press or a selection change on the input table notifies the handler; when
     * true, only a double click does.
     */
    private boolean notifySelectEventWhenDoubleClicked = false;

    /**
     * Uses the error-list and variable-info texts as titles, and single-press notification.
     */
    public AssertionResultDetailPanel(ItemSelectHandler selectHandler) {
        this(selectHandler, MessageCreator.createMessage("formulaeval.errList"), MessageCreator
                .createMessage("formulaeval.variableinfo"), false);
    }

    /**
     * @param selectHandler
     * @param resultTitle
     * @param inputTitle
     * @param notifySelectEventWhenDoubleClicked
     *                  true : The value will be notified when the input fact
     *                         table is double-clicked
     */
    public AssertionResultDetailPanel(ItemSelectHandler selectHandler, String resultTitle, String inputTitle,
            boolean notifySelectEventWhenDoubleClicked) {
        this.selectHandler = selectHandler;
        this.notifySelectEventWhenDoubleClicked = notifySelectEventWhenDoubleClicked;
        setLayout(new BorderLayout());
        resultTable = new ErrorTable();
        // One listener object handles both selection changes and mouse presses on the result
        // table.
        ListSelectionModel selectModel = resultTable.getSelectionModel();
        ErrorSelectionListener listener = new ErrorSelectionListener();
        selectModel.addListSelectionListener(listener);
        resultTable.addMouseListener(listener);

        JScrollPane errorScPane = new JScrollPane(resultTable);
        errorScPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // BorderLayout gives any extra height to the center, so the error list grows with the
        // panel while the input table keeps its preferred 150 pixels.
        errorScPane.setPreferredSize(new Dimension(300, 100));
        errorScPane.setBorder(BorderFactory.createTitledBorder(resultTitle));

        add(BorderLayout.CENTER, errorScPane);

        JPanel southPanel = new JPanel(new BorderLayout());

        inputTable = new InputFactTable();

        InputFactSelectionListener inputFactSelectionListener = new InputFactSelectionListener();
        inputTable.addMouseListener(inputFactSelectionListener);
        inputTable.getSelectionModel().addListSelectionListener(inputFactSelectionListener);

        JScrollPane inputScPane = new JScrollPane(inputTable);
        inputScPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        inputScPane.setPreferredSize(new Dimension(300, 150));
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(inputScPane);

        inputPanel.setBorder(BorderFactory.createTitledBorder(inputTitle));
        southPanel.add(BorderLayout.CENTER, inputPanel);

        add(BorderLayout.SOUTH, southPanel);

        // Keeps the previous size when the panel grows too tall
        addComponentListener(new ComponentAdapter() {
            // If the height passes 1280, the panel is set back to the last accepted size, or to
            // its current width by 1280 when none is recorded. For example, resizing from 800x600
            // to 800x1500 returns it to 800x600.
            public void componentResized(ComponentEvent e) {
                Dimension size = AssertionResultDetailPanel.this.getSize();
                if (size.height > 1280) {
                    AssertionResultDetailPanel.this.setSize(prevSize != null ? prevSize : new Dimension(size.width, 1280));
                } else {
                    prevSize = size;
                }
            }
        });
    }

    public boolean isNotifySelectEventWhenDoubleClicked() {
        return notifySelectEventWhenDoubleClicked;
    }

    /**
     * @param notifySelectEventWhenDoubleClicked
     *                  true : The value will be notified when the input fact
     *                         table is double-clicked
     */
    public void setNotifySelectEventWhenDoubleClicked(boolean notifySelectEventWhenDoubleClicked) {
        this.notifySelectEventWhenDoubleClicked = notifySelectEventWhenDoubleClicked;
    }

    /**
     * Lists only results that are assertions and evaluated to false; a null array throws. When
     * none fail, the final resultTableSelectionChanged finds no selected row and passes null to
     * the handler.
     */
    public void setValidationResult(FormulaResult[] result) {
        resultTable.clear();
        inputTable.clear();

        List list = new ArrayList();
        for (int i = 0; i < result.length; i++) {
            FormulaResult res = result[i];
            if (res.isAssertion() && res.getAssertionResult() == false) {
                list.add(res);
            }
        }

        resultTable.setFormulaResultList(list);
        resultTable.revalidate();
        resultTable.repaint();

        if (resultTable.getRowCount() > 0) {
            // Selecting row 0 normally fires the selection listener as well; the input table is
            // also filled here directly with the first listed failure.
            resultTable.setRowSelectionInterval(0, 0);
            FormulaResult res = (FormulaResult)list.get(0);
            inputTable.setFormulaResult(res);
        }

        resultTableSelectionChanged();
    }

    public void clear() {
        resultTable.clear();
        inputTable.clear();
    }

    public boolean isErrorOccurred() {
        return resultTable.isErrorOccurred();
    }

    public void setFormulaResultSelectionHandler(FormulaResultSelectionHandler handler) {
        errorSelectionHandler = handler;
    }

    public void setResultEditorView(EditorView view) {
        resultTable.setEditorView(view);
    }

    public void setInputEditorView(EditorView view) {
        inputTable.setEditorView(view);
    }

    public ErrorTable getErrorTable() {
        return resultTable;
    }

    public InputFactTable getInputFactTable() {
        return inputTable;
    }

    /**
     * Matches by identity (==), not equals. If the result is not listed, the selection is left
     * unchanged; otherwise the row is selected, the handlers are notified and the row is scrolled
     * into view.
     */
    public void selectFormulaResult(FormulaResult res) {
        int rowCount = resultTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            FormulaResult res2 = resultTable.getResult(i);
            if (res2 == res) {
                resultTable.setRowSelectionInterval(i, i);
                resultTableSelectionChanged();
                resultTable.scrollRectToVisible(resultTable.getCellRect(i, 0, true));
                return;
            }
        }
    }

    /**
     * Shared by selection events, setValidationResult and selectFormulaResult. With no row
     * selected, the input table keeps its contents and the handler receives null.
     */
    private void resultTableSelectionChanged() {
        int selectedRow = resultTable.getSelectedRow();
        if (selectedRow != -1) {
            FormulaResult result = resultTable.getResult(selectedRow);
            inputTable.setFormulaResult(result);

            if (errorSelectionHandler != null) {
                errorSelectionHandler.resultSelected(result);
            }
        } else {
            if (errorSelectionHandler != null) {
                errorSelectionHandler.resultSelected(null);
            }
        }
    }

    /**
     * Serves the result table as both its selection listener and its mouse listener.
     */
    private class ErrorSelectionListener extends MouseAdapter implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            resultTableSelectionChanged();
        }

        /**
         * A press on the row that is already selected re-sends that result to the handler, which a
         * selection event would not do because the selection does not change. A press on any other
         * row is ignored here.
         */
        public void mousePressed(MouseEvent e) {
            int selectedRow = resultTable.rowAtPoint(e.getPoint());
            if (selectedRow != -1) {
                if (selectedRow != resultTable.getSelectedRow()) {
                    return;
                }
                FormulaResult result = resultTable.getResult(selectedRow);
                if (errorSelectionHandler != null) {
                    errorSelectionHandler.resultSelected(result);
                }
            }
        }
    }

    /**
     * Serves the input table as both its mouse listener and its selection listener; the mode flag
     * decides which events reach the item handler.
     */
    private class InputFactSelectionListener extends MouseAdapter implements ListSelectionListener {
        public void mousePressed(MouseEvent e) {
            // In single-press mode, a press on the already selected row re-notifies the item
            // handler.
            if (!notifySelectEventWhenDoubleClicked) {
                notifyItemSelectionEvent(e);
            }
        }

        /**
         * Acts only when the clicked row is the selected one, and only for fact values that are
         * UserElement; other values are ignored.
         */
        private void notifyItemSelectionEvent(MouseEvent e) {
            int row = inputTable.rowAtPoint(e.getPoint());
            if (row != -1) {
                if (row != inputTable.getSelectedRow()) {
                    return;
                }
                InputFact fact = inputTable.getInputFact(row);
                Object value = fact.getValue();
                if (value instanceof UserElement) {
                    UserElement element = (UserElement)value;
                    selectHandler.selectItem(element);
                }
            }
        }

        public void mouseClicked(MouseEvent e) {
            if (notifySelectEventWhenDoubleClicked) {
                // A click count of 2 marks the second click of a double click; a third quick click
                // reports 3 and is ignored.
                if (e.getClickCount() == 2) {
                    notifyItemSelectionEvent(e);
                }
            }
        }

        public void valueChanged(ListSelectionEvent e) {
            if (!notifySelectEventWhenDoubleClicked) {
                // Skips intermediate events while the selection is still changing, such as during
                // a mouse drag, so the handler is told only of the final row.
                if (!e.getValueIsAdjusting()) {
                    int row = inputTable.getSelectedRow();
                    if (row != -1) {
                        InputFact fact = inputTable.getInputFact(row);
                        Object value = fact.getValue();
                        if (value instanceof UserElement) {
                            UserElement element = (UserElement)value;
                            selectHandler.selectItem(element);
                        }
                    }
                }
            }
        }
    }
}
