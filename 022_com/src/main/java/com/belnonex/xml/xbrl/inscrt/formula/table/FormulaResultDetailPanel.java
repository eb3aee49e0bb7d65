/*
 * Lays out a result table in the center and, below it, a table of the input facts used by the
 * selected result. That input table sits either in a titled panel or in the first tab of a tab
 * pane that can also hold an assertion message tab. Selection in the result table drives
 * syncSelectedResult, which fills the input fact and message tables and passes the result to the
 * FormulaResultSelectionHandler. That handler must be set before results are loaded or selected,
 * because it is called without a null check. Selecting an input fact whose value is a UserElement
 * forwards it to the ItemSelectHandler.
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

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A panel for displaying formula evaluation information.
 */
public class FormulaResultDetailPanel extends JPanel {
	private FormulaResultSelectionHandler errorSelectionHandler;
	private ItemSelectHandler selectHandler;
    private ResultTable resultTable;
    private InputFactTable inputTable;
    private AssertionMessageResultTable assertionMessageTable;
    private JTabbedPane variableAndMessageTabPane;
    private Dimension prevSize;
    private JScrollPane messageScPane;
    /**
     * False forwards input facts on single selection; true waits for a double click instead.
     */
    private boolean notifySelectEventWhenDoubleClicked = false;

    static {
        // Registers the resource bundle once per class load so the message keys used by the
        // constructors and tab labels resolve.
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,
                FormulaResultDetailPanel.class.getClassLoader());
    }

    /**
     * Uses default titles and puts the variable table in a tab rather than a separate panel.
     */
    public FormulaResultDetailPanel(ItemSelectHandler handler) {
        this(handler,
             MessageCreator.createMessage("formulaeval.evalresult"),
             MessageCreator.createMessage("formulaeval.variableinfo"),
             false);
    }
    
    public FormulaResultDetailPanel(ItemSelectHandler handler,
                                    String resultMessage,
                                    String variableLabel,
                                    boolean separateVariablePanel) {
        selectHandler = handler;
        setLayout(new BorderLayout());

        // FormulaResult list box
        resultTable = new ResultTable();

        // One listener object handles both selection changes and mouse presses on the result
        // table.
        ListSelectionModel listSelectionModel = resultTable.getSelectionModel();
        ErrorSelectionListener er = new ErrorSelectionListener();
        listSelectionModel.addListSelectionListener(er);
        resultTable.addMouseListener(er);
        JScrollPane sp = new JScrollPane(resultTable);
        sp.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setPreferredSize(new Dimension(300, 100));
        sp.setBorder(BorderFactory.createTitledBorder(resultMessage));
        add(BorderLayout.CENTER, sp);

        JPanel panel = new JPanel(new BorderLayout());
        // Input Fact table
        inputTable = new InputFactTable();
        InputFactSelectionListener inputFactSelectListener = new InputFactSelectionListener();
        inputTable.addMouseListener(inputFactSelectListener);
        inputTable.getSelectionModel().addListSelectionListener(inputFactSelectListener);
        assertionMessageTable = new AssertionMessageResultTable();
        JScrollPane sp2 = new JScrollPane(inputTable);
        sp2.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp2.setPreferredSize(new Dimension(300, 150));

        messageScPane = new JScrollPane(assertionMessageTable);
        messageScPane.setHorizontalScrollBarPolicy(
        		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        messageScPane.setPreferredSize(new Dimension(300, 150));

        // The tab pane is created in both layouts, so the message-tab methods never meet a null
        // field.
        variableAndMessageTabPane = new JTabbedPane();
        if (separateVariablePanel) {
        	JPanel variablePanel = new JPanel(new BorderLayout());
        	variablePanel.add(sp2);
        	variablePanel.setBorder(BorderFactory.createTitledBorder(variableLabel));
        	panel.add(BorderLayout.CENTER, variablePanel);
        } else {
        	variableAndMessageTabPane.addTab(variableLabel, sp2);
        	variableAndMessageTabPane.setSelectedIndex(0);
        	panel.add(BorderLayout.CENTER, variableAndMessageTabPane);
        }
        add(BorderLayout.SOUTH, panel);

        // Example: a resize from 900x700 to 900x1500 sets the size back to 900x700, or to 900x1280
        // if no earlier size was recorded. Sizes at or under the limit are remembered for the next
        // rollback.
        addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e) {
        		Dimension sz = getSize();
        		if (sz.height > 1280) {
        			// 高さが1280を超えた場合は直前のサイズに戻す。
        			setSize(prevSize != null ? prevSize : new Dimension(sz.width, 1280));
        		} else {
        			prevSize = sz;
        		}
        	}
        });
    }

    /**
     * In the tabbed layout tab 0 holds the variables, so more than one tab means the message tab
     * at index 1 is present.
     */
    public boolean isMessageTabVisible() {
    	return variableAndMessageTabPane.getTabCount() > 1;
    }

    /**
     * When the message tab is already in the requested state nothing happens, so repeated calls
     * are harmless. Otherwise the layout is revalidated and repainted so the change shows at once.
     */
    public void setMessageTabVisible(boolean shown) {
    	if (shown) {
    		if (variableAndMessageTabPane.getTabCount() > 1) {
    			return;
    		}
    		variableAndMessageTabPane.addTab(
    				MessageCreator.createMessage("formulaeval.labelMessage"),
    				messageScPane);
    	} else {
    		if (variableAndMessageTabPane.getTabCount() <= 1) {
    			return;
    		}
    		variableAndMessageTabPane.removeTabAt(1);
    	}
    	variableAndMessageTabPane.invalidate();
    	validate();
    	revalidate();
    	repaint();
    }

	public boolean isNotifySelectEventWhenDoubleClicked() {
		return notifySelectEventWhenDoubleClicked;
	}

	public void setNotifySelectEventWhenDoubleClicked(
			boolean notifySelectEventWhenDoubleClicked) {
		this.notifySelectEventWhenDoubleClicked = notifySelectEventWhenDoubleClicked;
	}

	/**
	 * Refills the result table from the array in order and selects the first row, so the detail
	 * tables are not left empty when results exist.
	 */
	public void setValidationResult(FormulaResult[] results) {
    	resultTable.clear();
    	inputTable.clear();

    	for (int i = 0; i < results.length; i++) {
    		FormulaResult result = results[i];
    		resultTable.addValidationResult(result);
    	}

    	resultTable.revalidate();
    	resultTable.repaint();

    	// 未選択状態が残らないように
    	if (resultTable.getRowCount() > 0) {
    		resultTable.setRowSelectionInterval(0, 0);
    		inputTable.setFormulaResult(results[0]);
    	}

    	// The selection listener also syncs when the selection actually changes. This explicit
    	// call covers an unchanged selection and an empty table; in the empty case the handler
    	// receives null and the message table is cleared.
    	syncSelectedResult();
    }

    public void clear() {
    	resultTable.clear();
		inputTable.clear();
    }

    public boolean isErrorOccurred() {
    	return resultTable.isErrorOccurred();
    }

    /**
     * 評価結果テーブルでの選択イベントに基づき、Input Fact テーブルをFormulaResultDetailPanelの状態に同期させる。
     */
    private class ErrorSelectionListener extends MouseAdapter implements ListSelectionListener {
    	public void valueChanged(ListSelectionEvent e) {
    		syncSelectedResult();
        }

    	/**
    	 * Acts only when the pressed row is already the selected row, so clicking a row again,
    	 * which fires no selection change, still notifies the handler. A press outside any row
    	 * gives -1 and is ignored.
    	 */
    	public void mousePressed(MouseEvent e) {
    		int index = resultTable.rowAtPoint(e.getPoint());
    		if (index == -1 || index != resultTable.getSelectedRow()) {
    			return;
    		}
    		FormulaResult result = resultTable.getValidationResult(index);
    		errorSelectionHandler.resultSelected(result);
    	}
    }

    private class InputFactSelectionListener extends MouseAdapter implements ListSelectionListener {
    	public void mousePressed(MouseEvent e) {
    		if (!notifySelectEventWhenDoubleClicked) {
    			selectInputFactAt(e);
    		}
    	}

    	/**
    	 * Facts whose value is not a UserElement are ignored.
    	 */
    	private void selectInputFactAt(MouseEvent e) {
    		int index = inputTable.rowAtPoint(e.getPoint());
			if (index == -1 || index != inputTable.getSelectedRow()) {
				return;
			}
			Object target = inputTable.getInputFact(index).getValue();
			if (target instanceof UserElement) {
				selectHandler.selectItem((UserElement)target);
			}
    	}

    	/**
    	 * In double-click mode only a click count of exactly two forwards the fact.
    	 */
    	public void mouseClicked(MouseEvent e) {
			if (notifySelectEventWhenDoubleClicked
					&& e.getClickCount() == 2) {
				selectInputFactAt(e);
			}
    	}

    	public void valueChanged(ListSelectionEvent e) {
    		if (notifySelectEventWhenDoubleClicked) {
    			return;
    		}
    		// Events sent while the selection is still adjusting, such as during a drag, are
    		// skipped so the handler is called once for the final row.
    		if (e.getValueIsAdjusting()) {
    			return;
    		}
    		int index = inputTable.getSelectedRow();
			if (index != -1) {
				Object target = inputTable.getInputFact(index).getValue();
				if (target instanceof UserElement) {
					selectHandler.selectItem((UserElement)target);
				}
			}
    	}
    }

    public void setFormulaResultSelectionHandler(FormulaResultSelectionHandler handler) {
        this.errorSelectionHandler = handler;
    }

    public void setResultEditorView(EditorView ev) {
    	resultTable.setEditorView(ev);
    }

    public void setInputEditorView(EditorView ev) {
    	inputTable.setEditorView(ev);
    	assertionMessageTable.setEditorView(ev);
    }

    public ResultTable getResultTable() {
    	return resultTable;
    }

    public InputFactTable getInputFactTable() {
    	return inputTable;
    }

    /**
     * Matches by identity, not equals, so only the very same FormulaResult object is found, and
     * the selection is left unchanged if none matches. The row found is scrolled into view.
     */
    public void selectFormulaResult(FormulaResult result) {
    	int count = resultTable.getRowCount();
    	for (int i = 0; i < count; i++) {
    		FormulaResult res = resultTable.getValidationResult(i);
    		if (res == result) {
    			resultTable.setRowSelectionInterval(i, i);
    			syncSelectedResult();
    			resultTable.scrollRectToVisible(resultTable.getCellRect(
    					i,
    					0,
    					true));
    			break;
    		}
    	}
    }

    private void syncSelectedResult() {
    	int index = resultTable.getSelectedRow();
		// A selected index at or past the row count is handled like no selection: the handler gets
		// null and the message table is cleared, while the input fact table keeps its previous
		// contents.
		if (index == -1 || index >= resultTable.getRowCount()) {
			// no result selected.
			errorSelectionHandler.resultSelected(null);
			assertionMessageTable.clear();
		} else {
			FormulaResult result = resultTable.getValidationResult(index);
			inputTable.setFormulaResult(result);
			// The message table is filled only for assertions; any other result leaves it empty.
			if (result.isAssertion()) {
				assertionMessageTable.setValidationResult(result);
			} else {
				assertionMessageTable.clear();
			}
			errorSelectionHandler.resultSelected(result);
		}
    }
}
