/*
 * Panel that shows failed formula assertions in an error table and the input facts of the selected
 * one in a table below it. Selecting an error row calls refreshSelection, which loads that result
 * into the input table and reports it to an optional FormulaResultSelectionHandler. Clicking an
 * input fact whose value is a UserElement forwards it to the ItemSelectHandler, either on
 * selection or press, or only on double click, as the notify flag decides. A resize listener keeps
 * the panel from growing beyond 1280 pixels tall.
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssertionResultDetailPanel extends JPanel{
	private ItemSelectHandler selectHandler;
	private ErrorTable resultTable;
	private InputFactTable inputTable;
	/**
	 * Last size whose height was at most 1280, used to undo an over-tall resize.
	 */
	private Dimension prevSize;
	private JScrollPane messageScPane;
	/**
	 * When true, input facts reach selectHandler only by double click. When false, they reach it
	 * on selection change or on a press on the selected row.
	 */
	private boolean notifySelectEventWhenDoubleClicked = false;

	public boolean isNotifySelectEventWhenDoubleClicked() {
		return notifySelectEventWhenDoubleClicked;
	}
	public void setNotifySelectEventWhenDoubleClicked(
			boolean notifySelectEventWhenDoubleClicked) {
		this.notifySelectEventWhenDoubleClicked = notifySelectEventWhenDoubleClicked;
	}
	static{
		// Registers the formulaeval bundle before the constructors call createMessage with its
		// keys.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,AssertionResultDetailPanel.class.getClassLoader());
	}

	/**
	 * Uses the default localized titles and single-click item selection.
	 */
	public AssertionResultDetailPanel(ItemSelectHandler selectHandler){
		this(selectHandler,
				MessageCreator.createMessage("formulaeval.errList"),
				MessageCreator.createMessage("formulaeval.variableinfo"),
				false);
	}
	public AssertionResultDetailPanel(ItemSelectHandler selectHandler,String resultTableTitle, String inputFactTableTitle,
			boolean notifySelectEventWhenDoubleClicked){
		this.selectHandler = selectHandler;
		this.setLayout(new BorderLayout());

		//Center: Error Table
		resultTable = new ErrorTable();
		// One listener serves both selection changes and mouse presses on the error table.
		ListSelectionModel tableSelectMdl = resultTable.getSelectionModel();
		ErrorSelectionListener errorSelectionListener = new ErrorSelectionListener();
		tableSelectMdl.addListSelectionListener(errorSelectionListener);
		resultTable.addMouseListener(errorSelectionListener);

		JScrollPane sc = new JScrollPane(resultTable);
		// Disabling horizontal scrolling makes the tables fit their columns to the viewport width.
		sc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sc.setPreferredSize(new Dimension(300,100));
		sc.setBorder(BorderFactory.createTitledBorder(resultTableTitle));
		this.add(BorderLayout.CENTER,sc);


		//South : Input Fact Table
		JPanel tmpPanel = new JPanel(new BorderLayout());
		inputTable = new InputFactTable();
		InputFactSelectionListener infoSelectionListener = new InputFactSelectionListener();
		inputTable.addMouseListener(infoSelectionListener);
		inputTable.getSelectionModel().addListSelectionListener(infoSelectionListener);
		JScrollPane inputDataPane = new JScrollPane(inputTable);
		inputDataPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		inputDataPane.setPreferredSize(new Dimension(300,150));
		JPanel inputFactPane = new JPanel(new BorderLayout());
		inputFactPane.add(inputDataPane);
		inputFactPane.setBorder(BorderFactory.createTitledBorder(inputFactTableTitle));
		tmpPanel.add(BorderLayout.CENTER,inputFactPane);
		this.add(BorderLayout.SOUTH,tmpPanel);

		// If a resize makes the panel taller than 1280, it is set back to prevSize, or to the
		// current width with a height of 1280 when no earlier size exists. For example, a size of
		// 400x900 followed by 400x1500 restores 400x900.
		this.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				Dimension dim = getSize();
				if(dim.height > 1280){
					setSize(prevSize != null ? prevSize : new Dimension(dim.width, 1280));
				}else{
					prevSize = dim;
				}
			}
		});
	}

	/**
	 * Keeps only assertions whose result is false, so passing assertions and non-assertion
	 * formulas are never listed. With no such results, no row gets selected and refreshSelection
	 * reports null to the handler.
	 */
	public void setValidationResult(FormulaResult rsltAry[]){
		resultTable.clear();
		inputTable.clear();
		List errorList = new ArrayList();
		for(int i = 0; i < rsltAry.length; i++){
			FormulaResult rslt = rsltAry[i];
			if(rslt.isAssertion() && !rslt.getAssertionResult()){
				errorList.add(rslt);
			}
		}
		resultTable.setFormulaResultList(errorList);
		resultTable.revalidate();
		resultTable.repaint();
		// Selecting row 0 already fires valueChanged and then refreshSelection. The explicit calls
		// afterwards repeat that work, so the handler can be notified more than once.
		if(resultTable.getRowCount() > 0){
			resultTable.setRowSelectionInterval(0,0);
			inputTable.setFormulaResult((FormulaResult) errorList.get(0));
		}
		refreshSelection();
	}
	public void clear(){
        resultTable.clear();
        inputTable.clear();
	}
    public boolean isErrorOccurred(){
        return resultTable.isErrorOccurred();
    }
    private FormulaResultSelectionHandler errorSelectionHandler;
    public void setFormulaResultSelectionHandler(FormulaResultSelectionHandler handler){
    	this.errorSelectionHandler = handler;
    }
    public void setResultEditorView(EditorView editorView){
        resultTable.setEditorView(editorView);
    }
    public void setInputEditorView(EditorView editorView){
    	inputTable.setEditorView(editorView);
    }

    public ErrorTable getErrorTable() {
		return resultTable;
	}

	public InputFactTable getInputFactTable() {
		return inputTable;
	}
	/**
	 * Matches by identity (==), not equals. If the result is not listed, the selection stays as it
	 * was.
	 */
	public void selectFormulaResult(FormulaResult rslt){
    	int rowCnt = resultTable.getRowCount();
    	for(int i = 0; i < rowCnt; i++){
    		FormulaResult data = resultTable.getResult(i);
    		if(data == rslt){
    			resultTable.setRowSelectionInterval(i,i);
    			refreshSelection();
    			resultTable.scrollRectToVisible(resultTable.getCellRect(i, 0, true));
    			return;
    		}
    	}
    }



	/**
	 * valueChanged does not filter out adjusting events, so the input table and handler update
	 * while a selection is being dragged as well.
	 */
	private class ErrorSelectionListener extends MouseAdapter implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e) {
        		refreshSelection();
        }

        /**
         * This path covers presses that leave the selection unchanged, which raise no selection
         * event.
         */
        public void mousePressed(MouseEvent e){
        	// pressing an already selected row notifies the handler again
        	int row = resultTable.rowAtPoint(e.getPoint());
        	if(row != -1 && row == resultTable.getSelectedRow()){
				FormulaResult rslt = resultTable.getResult(row);
	        	if(errorSelectionHandler != null){
	        		errorSelectionHandler.resultSelected(rslt);
	        	}
        	}
        }
	}


	/**
	 * Forwards only values that are UserElement. Any other fact value is ignored without notice.
	 */
	private class InputFactSelectionListener extends MouseAdapter implements ListSelectionListener{
        public void mousePressed(MouseEvent e){
            if(!notifySelectEventWhenDoubleClicked){
            	selectItemAtEvent(e);
            }
        }
        /**
         * Acts only when the pressed row is the selected row. Presses outside any row give -1 and
         * are ignored.
         */
        private void selectItemAtEvent(MouseEvent e){
        	int row = inputTable.rowAtPoint(e.getPoint());
        	if(row != -1 && row == inputTable.getSelectedRow()){
        		InputFact fact = inputTable.getInputFact(row);
        		Object obj = fact.getValue();
        		if(obj instanceof UserElement){
        			selectHandler.selectItem((UserElement)obj);
        		}
        	}
        }
        public void mouseClicked(MouseEvent e) {
        	// In double-click mode this is the only path to selectHandler, because mousePressed
        	// and valueChanged both check the flag.
        	if(notifySelectEventWhenDoubleClicked && e.getClickCount() == 2){
        		selectItemAtEvent(e);
        	}
        }
		public void valueChanged(ListSelectionEvent e) {
            // Skips events that are still adjusting, so the handler is called once per finished
            // selection.
            if(!notifySelectEventWhenDoubleClicked && !e.getValueIsAdjusting()){
            	int row = inputTable.getSelectedRow();
            	if(row != -1){
            		InputFact fact = inputTable.getInputFact(row);
            		Object obj = fact.getValue();
            		if(obj instanceof UserElement){
            			selectHandler.selectItem((UserElement)obj);
            		}
            	}
            }
		}
		
	}

    /**
     * Keeps the input table and the external handler in line with the error table's current
     * selection. With no row selected, the input table keeps its old content, but the handler
     * receives null.
     */
    private void refreshSelection(){
        int row = resultTable.getSelectedRow();
        // get input parameters
        if(row != -1){
        	FormulaResult rslt = resultTable.getResult(row);
            inputTable.setFormulaResult(rslt);
            if (errorSelectionHandler != null) {
            	errorSelectionHandler.resultSelected(rslt);
            }
        }else{
        	if (errorSelectionHandler != null) {
            	errorSelectionHandler.resultSelected(null);
            }
        }
    }
}
