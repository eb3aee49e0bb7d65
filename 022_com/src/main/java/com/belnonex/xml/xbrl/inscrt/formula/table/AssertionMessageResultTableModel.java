/*
 * Table model that lists the resolved assertion messages of one FormulaResult in two columns,
 * message text and language. Rows are placed so that messages in the attached EditorView's
 * language come first. Calling setValidationResult replaces every row and fires a full data-change
 * event so that attached tables redraw.
 */
package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult.ResolvedAssertionMessage;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AssertionMessageResultTableModel extends AbstractTableModel{
	/**
	 * Holds ResolvedAssertionMessage objects in display order. It is refilled wholesale by
	 * setValidationResult and emptied by clear.
	 */
	private List messageList = new ArrayList();
	private EditorView editorView;
	/**
	 * Filled once, when the class loads, through MessageCreator. The array length fixes the column
	 * count at 2.
	 */
	private static String columnNames[] = {
		MessageCreator.createMessage("formulaeval.labelMessage"),
	    MessageCreator.createMessage("formulaeval.labelLanguage")
	};

	public AssertionMessageResultTableModel(){
	}

	public void clear(){
		messageList.clear();
		this.fireTableDataChanged();
	}
	/**
	 * Drops the old rows before copying the new ones, so results never mix. If result is null, the
	 * call throws before any new rows are added, after clear has already emptied the table.
	 */
	public void setValidationResult(FormulaResult result){
		clear();
		ResolvedAssertionMessage mslist[] = result.getAssertionMessages();
		for(int i = 0; i < mslist.length; i++){
			ResolvedAssertionMessage ms = mslist[i];
			messageList.add(ms);
		}
		// Collections.sort is stable, so the comparator only moves editor-language messages ahead
		// of the rest. For example, with editor language "ja", the languages [en, ja, fr] become
		// [ja, en, fr].
		Collections.sort(messageList, new Comparator(){
			public int compare(Object o1, Object o2){
				ResolvedAssertionMessage ms1 = (ResolvedAssertionMessage) o1;
				ResolvedAssertionMessage ms2 = (ResolvedAssertionMessage) o2;
				// Without an editor view, or when neither language matches, the comparator returns
				// 0 and the array order is kept.
				if(editorView != null && ms1.getLanguage() != null && ms1.getLanguage().equals(editorView.getLanguage())){
					return -1;
				}else if(editorView != null && ms2.getLanguage() != null && ms2.getLanguage().equals(editorView.getLanguage())){
					return 1;
				}else{
					return 0;
				}
			}
		});
		this.fireTableDataChanged();
	}

	public int getRowCount() {
		return messageList.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Columns past 1 return null rather than throwing.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		ResolvedAssertionMessage msg = (ResolvedAssertionMessage) messageList.get(rowIndex);
		if(columnIndex == 0){
			return msg.getMessage();
		}else if(columnIndex == 1){
			return msg.getLanguage();
		}
		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex){
		return false;
	}

	public String getColumnName(int col){
		return columnNames[col];
	}


	public EditorView getEditorView() {
		return editorView;
	}

	/**
	 * Only takes effect at the next setValidationResult, because the sort runs only there.
	 */
	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}
}
