/*
 * Shows a scrollable list of arbitrary objects and draws each row with the label at the same
 * position in a parallel array of names. It reports through the FormValidationPanel base whether a
 * row is selected. The names array is kept in a field because the renderer reads it by row index
 * each time a cell is painted, so it must be replaced together with the values, as setObjects
 * does.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * オブジェクトを選択するためのコンポーネント
 * 
 *
 */
public class ObjectSelectionPanel extends FormValidationPanel {
    private JList objectList;
    private String[] classNames;

    public ObjectSelectionPanel() {
	this(new String[0], new Object[0]);
    }
    
    /**
     * classNames and values are paired index by index; row i is shown with the text classNames[i].
     */
    public ObjectSelectionPanel(String[] classNames, Object[] values){
	this.classNames = classNames;
	
	setLayout(new BorderLayout());

	objectList = new JList(values);
	objectList.setCellRenderer(new MyListCellRenderer());
	add(new JScrollPane(objectList));
	addFormComponent(objectList);
    }

    public void setObjects(String[] classNames, Object[] values){
	this.classNames = classNames;

	DefaultListModel model = new DefaultListModel();
	for(int i = 0; i < values.length; i++){
	    model.addElement(values[i]);
	}
	// Installing a new model makes JList clear its selection, so validateForms reports invalid
	// until the user picks again.
	objectList.setModel(model);
    }

    public Object getSelectedObject(){
	return objectList.getSelectedValue();
    }
    
    /**
     * With no selection (index -1, which includes an empty list), an event naming the list with
     * code 0 and an empty message is sent, and the method returns before notifyValid.
     */
    public void validateForms() {
	if(objectList.getSelectedIndex() == -1){
	    notifyValidationResult(new FormValidationEvent(objectList,0,""));
	    return;
	}
	notifyValid();
    }

    /**
     * リストのセルレンダラ。
     */
    private class MyListCellRenderer extends DefaultListCellRenderer {
	public MyListCellRenderer(){
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
	    super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
	    // The default rendering is kept for colours and selection highlight, and only the text is
	    // swapped for the name at this row's index.
	    setText(classNames[index]);
	    return this;
	}
    }
}
