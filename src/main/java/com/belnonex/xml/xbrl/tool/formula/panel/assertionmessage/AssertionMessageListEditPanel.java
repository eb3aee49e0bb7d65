/*
 * Shows an assertion resource's generic message labels in a table and lets the user add, edit and
 * delete them through a modal-style OK/Cancel dialog. initialize loads the table from the resource
 * and looks up a message-type manager from its taxonomy set, falling back to the recommendation
 * manager, the same way the table does. Add and edit both go through showLabelEditDialog, which
 * reuses one AssertionMessageEditPanel and hands it the map of renamed variables. Button states
 * follow the editable flag and the table selection and are recomputed on every selection change.
 * variableNameChanged rewrites variable references inside the labels in place and records the
 * variable for later dialogs.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.assertionmessage;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManagerFactory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaExpressionUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * AssertionMessageListEditPanel class.<br>
 */
public class AssertionMessageListEditPanel extends FormValidationPanel {
	
	/** resource model */
	private FLResource resource;
	
	/** AssertionMessageTypeManager */
	private AssertionMessageTypeManager asTypeManager;
	
    private JScrollPane jScrollPane1 = new JScrollPane();
    private AssertionMessageTable labelTable;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel m_buttonBasePanel = new JPanel(new BorderLayout());
    private Box m_buttonPanel = Box.createVerticalBox();
    private JButton addButton = new JButton();
    private JButton editButton = new JButton();
    private JButton delButton = new JButton();
    /**
     * Single editor shared by every add and edit dialog; it is not part of this panel's layout and
     * is re-initialized with the current resource, label and rename map before each dialog opens.
     */
    private AssertionMessageEditPanel editPanel;
    
    /**
     * Maps a link model to the last EditingVariable renamed in it, filled by variableNameChanged,
     * cleared by initialize and passed to the edit panel for each dialog.
     */
    private Map varLinkModelEditVariableMap = new HashMap();
    
	/**
	 * Gates the add, edit and delete buttons and double-click editing; setEditable refreshes the
	 * buttons at once.
	 */
	private boolean editable = true;

	static {
		// Registers the bundles MessageCreator needs to resolve keys such as "button.add" and
		// "formulaEditor.labelMessage", which jbInit reads while building the components.
		MessageCreator.addResourceBundle(
			SwingXWandResourceKeys.RESOURCE_NAME,
			AssertionMessageListEditPanel.class.getClassLoader());
		MessageCreator.addResourceBundle(
			FormulaEditorResourceKeys.RESOURCE_NAME,
			AssertionMessageListEditPanel.class.getClassLoader());
	}
	
    public AssertionMessageListEditPanel() {
        try {
            // Any exception while building the components is printed and swallowed, so
            // construction still completes with whatever was built.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
		
	
    /**
     * Remove the row that has been specified with row number.
     *
     * @param row row number
     */
    public void removeRow(int row) {
        // Removing from the live list and then setting it again makes the table model fire a full
        // data-changed event; an index outside the list throws from List.remove.
        List labelInfoList = labelTable.getLabelInfoList();
        labelInfoList.remove(row);
        labelTable.setLabelInfoList(asTypeManager, labelInfoList);
    }
    
    
    /**
     * Removes data from selected row numbers.<br>
     *
     * @param rows selected row numbers
     */
    public void removeRows(int[] rows) {
        // Sorts the caller's array in place and removes from the highest index down so earlier
        // removals never shift the later targets; for rows {1,3}, row 3 goes first, whereas
        // removing row 1 first would move the old row 3 to index 2.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            removeRow(rows[i]);
        }
        
        updateButtonsAndMenus();
    }

	/**
	 * @param resource resource
	 */
	public void initialize(FLResource resource) {
		// Stored before the null check, so add() later builds new labels against whatever resource
		// was last given, including null.
		this.resource = resource;
		
		if (resource == null) {
            // With no resource the existing list is emptied in place and re-set without a manager,
            // leaving an empty table; asTypeManager keeps its previous value.
            List labelInfoList = labelTable.getLabelInfoList();
            labelInfoList.clear();
            labelTable.setLabelInfoList(null, labelInfoList);
		} else {
			// Manager chosen from the resource's taxonomy set, with the recommendation manager as
			// fallback when none is found.
			this.asTypeManager = 
				AssertionMessageTypeManagerFactory.getAssertionMessageTypeManager(
					FormulaResourceUtils.getTaxonomySet(
						resource));
			
			if (this.asTypeManager == null) {
				this.asTypeManager = AssertionMessageTypeManagerFactory.getRecommendationAssertionTypeManager();
			}
            // The table looks up its own manager and loads the labels from the resource.
            labelTable.setResource(resource);
		}
		
		// Renames recorded for the previously loaded resource are dropped so they are not passed
		// to dialogs for this one.
		varLinkModelEditVariableMap.clear();
		updateButtonsAndMenus();
	}

	/**
	 *  Executed when the add button is pressed.
	 */
	protected void add() {
		// Opens the dialog on a fresh GenericLabelInfo built from the resource, the standard link
		// role URI and the manager's default message role; a null result means the dialog was
		// cancelled and nothing is added.
		GenericLabelInfo newInfo = 
			showLabelEditDialog(
				new GenericLabelInfo(
					resource, 
					null, 
					"http://www.xbrl.org/2008/role/link", 
					this.asTypeManager.getDefaultMessageResourceRole(), 
					null),
				MessageCreator.createMessage("formulaEditor.labelAddMessage"));

		if (newInfo != null) {
			// Appended to the live list and re-set so the model fires a change event; row heights
			// are then recomputed for multi-line text.
			List labelInfoList = labelTable.getLabelInfoList();
            labelInfoList.add(newInfo);
            labelTable.setLabelInfoList(this.asTypeManager, labelInfoList);
			labelTable.updateRowHeights();
		}
	}
	
	/**
	 *  Executed when the edit button is pressed or a row is double-clicked.
	 */
	protected void edit() {
		// Assumes exactly one selected row: the edit button is enabled only then, and the
		// double-click handler checks for a selection first.
		int rowId = labelTable.getSelectedRow();
        List labelInfoList = labelTable.getLabelInfoList();
		GenericLabelInfo info = (GenericLabelInfo)labelInfoList.get(rowId);
		
		GenericLabelInfo newInfo = 
			showLabelEditDialog(
				info, 
				MessageCreator.createMessage("formulaEditor.labelEditMessage"));

		if (newInfo != null) {
			// Replaces the element directly in the live list without a model event, so row heights
			// are recomputed and the table revalidated and repainted by hand.
			labelInfoList.set(rowId, newInfo);
			labelTable.updateRowHeights();
			labelTable.revalidate();
			labelTable.repaint();
		}
	}
	
	/**
	 *  Executed when the delete button is pressed.
	 */
	protected void delete() {
		int[] rows = labelTable.getSelectedRows();
        List labelInfoList = labelTable.getLabelInfoList();
		GenericLabelInfo[] infos = new GenericLabelInfo[rows.length];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = (GenericLabelInfo)labelInfoList.get(rows[i]);
		}
        // removeRows sorts rows ascending in place, so after this call rows[0] is the lowest
        // removed index.
        removeRows(rows);
		if (rows.length > 0) {
			// Selects the row that moved into the lowest removed position, or the last row if that
			// position is now past the end; for 5 rows with {3,4} deleted, 3 rows remain, 3 is not
			// below 3, so row 2 is selected, and an empty table leaves nothing selected.
			if (rows[0] < labelTable.getRowCount()) {
                labelTable.setRowSelectionInterval(
                    rows[0], rows[0]);
			} else if (labelTable.getRowCount() > 0) {
				int rowId = labelTable.getRowCount() - 1;
                labelTable.setRowSelectionInterval(
                    rowId, rowId);
			}
			labelTable.updateRowHeights();
			labelTable.revalidate();
			labelTable.repaint();
		}
		updateButtonsAndMenus();
	}

	/**
	 *  Update buttons and menu appearance
	 * <p />
	 */
	protected void updateButtonsAndMenus() {
		// Add needs only editability; edit needs exactly one selected row; delete needs at least
		// one.
		addButton.setEnabled(editable);
		int[] selectedRows = labelTable.getSelectedRows();
		editButton.setEnabled(editable && selectedRows.length == 1);
		delButton.setEnabled(editable && selectedRows.length > 0);
	}
	
	/**
	 * Notifies validation listeners with an event built only from this panel; no field is examined
	 * here.
	 */
	public void validateForms() {
		this.notifyValidationResult(new FormValidationEvent(this));
	}
	
	/**
	 * Sets the formula expression text.<br>
	 * 
	 * @param expression formula expression
	 */
	public void setExpression(String expression) {
		editPanel.setExpression(expression);
	}
		
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		
		// label table
		labelTable = new AssertionMessageTable();
        // A double-click opens the edit dialog only when the panel is editable and a row is
        // selected.
        labelTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (editable && e.getClickCount() == 2 &&
                    labelTable.getSelectedRow() != -1) {
                    edit();
                }
            }
        });

        jScrollPane1 = new JScrollPane(labelTable);
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(
			BorderFactory.createTitledBorder(
				MessageCreator.createMessage("formulaEditor.labelMessage")));
		tablePanel.add(jScrollPane1);
		add(tablePanel, BorderLayout.CENTER);
		

        addButton.setActionCommand("addButton");
        addButton.setText(MessageCreator.createMessage("button.add"));
        // Each handler refreshes the buttons after its action, since adding or editing rows does
        // not by itself change the selection.
        addButton.addActionListener(new java.awt.event.ActionListener() {
        	  public void actionPerformed(ActionEvent e) {
			add();
			updateButtonsAndMenus();
        	  }
        	});
        editButton.setActionCommand("editButton");
        editButton.setText(MessageCreator.createMessage("button.edit"));
        editButton.addActionListener(new java.awt.event.ActionListener() {
        	  public void actionPerformed(ActionEvent e) {
			edit();
			updateButtonsAndMenus();
        	  }
        	});
         delButton.setActionCommand("delButton");
        delButton.setText(MessageCreator.createMessage("button.delete"));
        delButton.addActionListener(new java.awt.event.ActionListener() {
        	  public void actionPerformed(ActionEvent e) {
			delete();
			updateButtonsAndMenus();
        	  }
        	});
		// Keeps the edit and delete buttons in step with every selection change.
		labelTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
			  public void valueChanged(ListSelectionEvent e) {
				updateButtonsAndMenus();
			  }
			}
		);
		add(m_buttonBasePanel,BorderLayout.EAST);
        m_buttonPanel.setBorder(new EtchedBorder());
        m_buttonBasePanel.add(m_buttonPanel,BorderLayout.CENTER);
        m_buttonPanel.add(addButton, null);
        m_buttonPanel.add(editButton, null);
        m_buttonPanel.add(delButton, null);
		// Nothing is selected yet, so only the add button can be enabled at this point.
		updateButtonsAndMenus();
		
		this.editPanel = 
			new AssertionMessageEditPanel(new AutoCompleteManager());
		this.editPanel.setBorder(
			BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		addFormComponent(this);
	}
	
	/**
	 * Returns the edit panel's result when the dialog is accepted and null otherwise, which add
	 * and edit treat as a cancel.
	 */
	private GenericLabelInfo showLabelEditDialog(
		GenericLabelInfo info, 
		String title) {
                
		this.editPanel.initialize(resource, info, varLinkModelEditVariableMap);
		
		FormValidationOKCancelDialog dialog = 
			new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(this), 
				title, 
				this.editPanel);
		dialog.setResizable(true);
		dialog.pack();
		
		// After pack the dialog is only enlarged, never shrunk, to at least 600 by 500 pixels.
		if (dialog.getWidth() < 600) {
			dialog.setSize(600, dialog.getHeight());
		}
		
		if (dialog.getHeight() < 500) {
			dialog.setSize(dialog.getWidth(), 500);
		}
		
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);

		if (dialog.isAccepted()) {
			return this.editPanel.getResultLabelInfo();
		} else {
			return null;
		}
	}

	/**
	 * @return the editable
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * @param editable the editable to set
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		// Buttons are refreshed at once so the new editability takes effect without waiting for a
		// selection change.
		updateButtonsAndMenus();
	}

	/**
	 * Sets a formulaEditorView.
	 * 
	 * @param feView formula editor view
	 */
	public void setFormulaEditorView(FormulaEditorView feView) {
		// This and the next two setters only forward to the shared edit panel, which uses the
		// values in later dialogs.
		this.editPanel.setFormulaEditorView(feView);
	}
	
	public void setFormulaLinkModel(FormulaLinkModel flModel) {
		this.editPanel.setFormulaLinkModel(flModel);
	}
	
	/**
	 * Sets model editability.
	 * 
	 * @param editability model editability
	 */
	public void setFormulaLinkbaseEditability(
		FormulaLinkbaseEditability editability) {
        this.editPanel.setFormulaLinkbaseEditability(editability);
	}
	
    /**
     * @return Returns the labelInfoList.
     */
    public List getLabelInfoList() {
        return labelTable.getLabelInfoList();
    }

    /**
     * Each non-null label has every occurrence of the variable's old-name text replaced by its
     * current text, in place and without a table event; the variable is then recorded under its
     * link model, replacing any earlier entry for that model.
     */
    public void variableNameChanged(Object source, EditingVariable variable, QName oldQName) {
        List labelInfoList = labelTable.getLabelInfoList();
        int size = labelInfoList.size();
        for (int i = 0; i < size; i++) {
            GenericLabelInfo labelInfo = (GenericLabelInfo)labelInfoList.get(i);
            
            if (labelInfo.getLabel() != null) {
                labelInfo.setLabel(
                    FormulaExpressionUtils.replaceVariableNames(
                        labelInfo.getLabel(), 
                        variable.toString(oldQName), 
                        variable.toString()));
            }
        }
        varLinkModelEditVariableMap.put(variable.getLinkModel(), variable);
    }    
}
