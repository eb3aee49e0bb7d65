/*
 * Edits the ordered input list of a custom function as a vertical stack of rows, each with a
 * data-type combo box, a name field and its own add and delete buttons. componentList and the Box
 * hold the same rows in the same order. Every row is also registered with one
 * CompositeFormValidator, whose results come back through formValidated and are passed on as this
 * panel's own. setCustomFunction rebuilds the rows from a function, and the getters read the
 * edited types, names and name fields back in row order. The top add button appears only while
 * there are no rows, so the first row comes from it and later rows from each row's own add button.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.function;

import com.belnonex.xml.xbrl.swing.form.CompositeFormValidator;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xbrl.variable.model.FLInputList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomFunctionInputPanel extends FormValidationPanel implements FormValidationHandler {
	static {
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
				CustomFunctionInputPanel.class.getClassLoader());
	}

	private JButton addButton;
	private Box box;
	/**
	 * Rows in display order; every add or remove updates this list, the Box and the validator
	 * together, so their indices stay aligned.
	 */
	private List componentList = new ArrayList();
	private XBRLDocument linkbase;
	/**
	 * Remembered so that rows inserted later get the same name-field visibility as the existing
	 * ones.
	 */
	private boolean nameFieldVisible = true; 
  
  private CompositeFormValidator formValidator;
  
	public CustomFunctionInputPanel() {
		setLayout(new BorderLayout());
		
		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertInputComponent(null);
			}
		});
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		add(buttonPanel, BorderLayout.NORTH);
		
		box = Box.createVerticalBox();
		add(box, BorderLayout.CENTER);
    
    // Registering this panel as the handler routes every result of the row validators to
    // formValidated.
    formValidator = new CompositeFormValidator(this);
    formValidator.addFormValidationHandler(this);		
	}

	public XBRLDocument getLinkbase() {
		return linkbase;
	}

	public void setLinkbase(XBRLDocument linkbase) {
		this.linkbase = linkbase;
	}

  /**
   * Leaves the layout unrefreshed and does not validate; setCustomFunction, its caller here, does
   * both afterwards.
   */
  public void clear() {
    box.removeAll();
    
    int size = componentList.size();
    for (int i = 0; i < size; i++) {
      InputPanel subIp = (InputPanel) componentList.get(i);
      formValidator.removeFormValidator(subIp);
    }
    componentList.clear();
    
    updateButtons();
  }
  
  /**
   * Returns the row container rather than this panel.
   */
  public Component getComponent() {
    return box;
  }
  
	public void setCustomFunction(FLFunction function) {
    clear();
    
		FLInputList inputList = function.getInputList();
		FLCustomFunctionImplementation implementation =
										FormulaResourceUtils.getCustomFunctionImplementation(function);
    // Names come from the implementation's input list by position; with three declared inputs and
    // two implementation inputs, the third row starts with no name.
    FLCFIInputList custFuncInInputList = implementation != null ?
                        implementation.getInputList() : null;
		for (int i = 0; i < inputList.size(); i++) {
			String dataType = inputList.get(i).getType();
			QName name = null;
			if (custFuncInInputList != null && i < custFuncInInputList.size()) {
				name = custFuncInInputList.get(i).getName();
			}
			
			InputPanel subIp = createComponent(i, dataType, name);
      componentList.add(subIp);
			box.add(subIp);
      formValidator.addFormValidator(subIp);
		}
		
		// Refreshes the layout so the new rows appear at once; the same sequence follows every add
		// and remove.
		box.invalidate();
		if (box.getParent() != null) {
			box.getParent().validate();
		}
		box.revalidate();
		box.repaint();
    
    updateButtons();
    // Names are shown only when the function has an implementation.
    setNameFieldVisible(implementation != null);
    
    validateForms();
	}
	
	private void removeInputComponent(InputPanel ip) {
    componentList.remove(ip);
    formValidator.removeFormValidator(ip);
    
		box.remove(ip);
		
		box.invalidate();
		if (box.getParent() != null) {
			box.getParent().validate();
		}
		box.revalidate();
		box.repaint();
    
    updateButtons();
    
    validateForms();
  }
  
	/**
	 * A null row comes from the top add button, which is visible only while the list is empty, so
	 * the new row is appended as the first. Otherwise the new row goes right after the given one:
	 * pressing add on the first of rows A, B finds index 0 and yields A, new, B in both the list
	 * and the Box.
	 */
	private void insertInputComponent(InputPanel ip) {
    if (ip == null) {
      InputPanel subIp = createComponent(0, "", null);
      formValidator.addFormValidator(subIp);
      componentList.add(subIp);
      box.add(subIp);
    } else {
      int index = componentList.indexOf(ip);
      InputPanel subIp = createComponent(index + 1, "", null);
      formValidator.addFormValidator(subIp);
      componentList.add(index + 1, subIp);
      box.add(subIp, index + 1);
    }
		
		box.invalidate();
		if (box.getParent() != null) {
			box.getParent().validate();
		}
		box.revalidate();
		box.repaint();
    
    updateButtons();
    
    // Reapplies the remembered visibility so the new row matches the others.
    setNameFieldVisible(nameFieldVisible);
    
    validateForms();
  }
	
	private void updateButtons() {
		// Once a row exists, rows are added through the per-row buttons; this top button shows
		// only when there are none.
		if (componentList.isEmpty()) {
			addButton.setVisible(true);
		} else {
			addButton.setVisible(false);
		}
	}
	
	/**
	 * The new row's add and delete buttons call back into this panel with the row itself, which
	 * later locates the insertion point or the row to remove.
	 */
	private InputPanel createComponent(int position, String dataType, QName name) {
		InputPanel p = new InputPanel(linkbase, dataType, name);
		p.getAddButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertInputComponent(p);
			}
		});
		p.getRemoveButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeInputComponent(p);
			}
		});
		return p;
	}
	

	public void validateForms() {		
    formValidator.validateForms();
  }
  
  public void formValidated(FormValidationEvent ev) {
    notifyValidationResult(ev);
  }
  
  public String[] getInputDataTypes() {
    String[] types = new String[componentList.size()];
    for (int i = 0, l = types.length; i < l; i++) {
      types[i] = ((InputPanel) componentList.get(i)).getDataType();
    }
    return types;
  }

  /**
   * Each entry is what parseQName makes of the row's text, in row order, whether or not the row
   * passed validation.
   */
  public QName[] getInputNames() {
    QName[] names = new QName[componentList.size()];
    for (int i = 0, l = names.length; i < l; i++) {
      names[i] = ((InputPanel) componentList.get(i)).getInputName();
    }
    return names;
  }

  /**
   * Returns the row name fields themselves, in row order, matching the indices of getInputNames.
   */
  public Component[] getInputNameComponents() {
    Component[] comps = new Component[componentList.size()];
    for (int i = 0, l = comps.length; i < l; i++) {
      comps[i] = ((InputPanel) componentList.get(i)).nameField;
    }
    return comps;
  }

  /**
   * Hides or shows each row's whole name section, label included; a hidden name field is not
   * showing, so row validation then skips the name.
   */
  public void setNameFieldVisible(boolean visible) {
    nameFieldVisible = visible;
    for (int i = 0, l = componentList.size(); i < l; i++) {
      ((InputPanel) componentList.get(i)).setNameFieldVisible(visible);
    }
  }	
  
  /**
   * One row of the input list: data type, name and add/delete buttons.
   */
  private static class InputPanel extends FormValidationPanel {
    private XBRLDocument linkbase;
    private DataTypeComboBox dataTypeComboBox;
    private JTextField nameField;
    private JPanel dataTypePanel;
    private JPanel namePanel;
    private JButton addButton;
    private JButton removeButton;
                                    
    public InputPanel(XBRLDocument linkbase, 
                      String dataType, QName name) {
      // Each row keeps the linkbase it was created with; a later setLinkbase on the outer panel
      // reaches only rows created afterwards.
      this.linkbase = linkbase;
      
      setLayout(new BorderLayout());
      
      JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

      dataTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      dataTypePanel.add(
              new JLabel(MessageCreator.createMessage("formulaEditor.labelDataType") + " : "));
      dataTypeComboBox = new DataTypeComboBox();
      dataTypeComboBox.setXBRLDocument(linkbase);
      dataTypeComboBox.setPreferredSize(new Dimension(150, 20));
      dataTypeComboBox.setEditable(true);
      dataTypePanel.add(dataTypeComboBox);
      centerPanel.add(dataTypePanel);

      namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      namePanel.add(
              new JLabel(MessageCreator.createMessage("formulaEditor.labelName") + " : "));
      nameField = new JTextField(20);
      // The fixed preferred size, not the 20 columns, sets the field's width in the flow layout.
      nameField.setPreferredSize(new Dimension(70, 20));
      namePanel.add(nameField);
      centerPanel.add(namePanel);
      
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
      removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
      buttonPanel.add(addButton);
      buttonPanel.add(removeButton);

      add(centerPanel, BorderLayout.CENTER);
      add(buttonPanel, BorderLayout.EAST);
      
      // New rows pass an empty type, which selects the blank entry and fails validation until a
      // type is chosen.
      if (dataType != null) {
        dataTypeComboBox.setSelectedItem(dataType);
      }
      if (name != null) {
        String nameStr = FormulaResourceUtils.getQNameString(linkbase, name);
        nameField.setText(nameStr);
      }
      
      addFormComponent(this);
    }
    
    protected JButton getAddButton() {
      return addButton;
    }
    
    protected JButton getRemoveButton() {
      return removeButton;
    }
    
    public String getDataType() {
      return (String) dataTypeComboBox.getSelectedItem();
    }

    public QName getInputName() {
      return FormulaResourceUtils.parseQName(linkbase, nameField.getText());
    }    
    
    /**
     * Requires a non-blank data type. The name is checked only while its field is showing, that
     * is, visible within a displayed window, and it must then be non-empty, valid QName syntax and
     * resolvable by parseQName.
     */
    public void validateForms() {
      String dataType = getDataType();
      if (dataType == null || dataType.trim().length() == 0) {
        notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("formulaEditor.errSpecifyDataType"), dataTypeComboBox));
        return;          
      }
      
      if (nameField.isShowing()) {
        String nameString = nameField.getText();
        if (nameString == null || nameString.length() == 0) {
          notifyValidationResult(new FormValidationEvent(this,
                  0,
                  MessageCreator.createMessage("formulaEditor.errSpecifyName"), nameField));
          return;          
        }
        
        QName name = FormulaResourceUtils.parseQName(linkbase, nameString);
        if (!XMLStringCheckUtils.isQName(nameString) || name == null) {
          notifyValidationResult(new FormValidationEvent(this,
                  0,
                  MessageCreator.createMessage("formulaEditor.errInvalidName"), nameField));
          return;          
        }
      }
      
      notifyValid();
    }
    
    public void setNameFieldVisible(boolean visible) {
      namePanel.setVisible(visible);
    }
  }
}
