/*
 * Edits a list of measure aspects inside a form-validation dialog. initialize must be called
 * first: it stores the formula and editor view, passes the formula to the cell renderer and
 * refills the list model. Add and edit open one shared single-aspect panel in a modal OK/Cancel
 * dialog and apply its values only when the dialog is accepted. Delete removes the selected rows
 * and then moves the selection. After each action, and on every selection change, the edit and
 * delete buttons are re-enabled to match the selection. getMeasureAspects reads the final list
 * back out in model order.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.aspect;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.model.aspect.FormulaMeasureAspect;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * メジャーアスペクトリストの編集パネルです。
 */
public class FormulaMeasureAspectListEditPanel extends FormValidationPanel {
    
    /** 編集対象のFormulaオブジェクト */
    private FLFormula formula;
    
    /** エディタビュー */
    private EditorView editorView;
    
    private JScrollPane jScrollPane1;
    private JList measureList;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel m_buttonBasePanel;
    private JPanel m_buttonPanel;
    private JButton addButton;
    private JButton editButton;
    private JButton delButton;
    /**
     * One single-aspect panel serves both add and edit; each use calls its initialize again before
     * the dialog opens.
     */
    private FormulaMeasureAspectPanel measureAspectPanel;
    private FormulaMeasureAspectListCellRenderer renderer;

    static {
        // Registers the resource bundles so the MessageCreator keys used for titles and button
        // labels resolve.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME,
                FormulaMeasureAspectListEditPanel.class.getClassLoader());
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,
                FormulaMeasureAspectListEditPanel.class.getClassLoader());
    }

    /**
     * FormulaMeasureAspectListEditPanelオブジェクトを作成します。
     */
    public FormulaMeasureAspectListEditPanel() {

    	jScrollPane1 = new JScrollPane();
    	measureList  = new JList(new DefaultListModel());
    	m_buttonBasePanel = new JPanel(new BorderLayout());
        m_buttonPanel     = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
    	addButton = new JButton();
        editButton = new JButton();
        delButton = new JButton();
        measureAspectPanel = new FormulaMeasureAspectPanel();
        renderer = new FormulaMeasureAspectListCellRenderer();

        // Any exception from UI setup is only printed, so the panel can still be built with
        // partial layout.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 指定の行のデータをリスト上から削除します。
     * @param row 削除対象のインデックス
     */
    public void removeRow(int row){
        // Casts to DefaultListModel, which is the model created in the constructor; the row must
        // be a valid index.
        DefaultListModel model = (DefaultListModel)measureList.getModel();
		model.remove(row);
    }
    
    /**
     * 指定インデックスの行を削除します。
     * @param rows 削除する行のインデックス
     */
    public void removeRows(int[] rows){
    	// This sorts the caller's array in place, then removes rows from the highest index down so
    	// earlier removals do not shift rows still waiting to be removed. For rows {3, 1}, sorting
    	// gives {1, 3} and row 3 is removed before row 1. delete relies on this in-place sort.
    	Arrays.sort(rows);
    	for(int index = rows.length - 1; index >= 0; --index){
    		removeRow(rows[index]);
    	}
        updateButtonsAndMenus();
    }

    protected JPanel getButtonBasePanel() {
		return m_buttonBasePanel;
	}

	protected JPanel getButtonPanel() {
		return m_buttonPanel;
	}

	/**
     * 初期化
     * @param formula Formulaオブジェクト
     * @param measureAspects 対象のメジャーアスペクトリスト
     * @param editorView エディタビュー
     */
    public void initialize(FLFormula formula, FormulaMeasureAspect[] measureAspects, 
            EditorView editorView) {
        
        this.formula = formula;
        this.editorView = editorView;
        
        renderer.setFormula(formula);
        
        // The model is cleared first so repeated calls do not pile up entries. Each entry is a new
        // FormulaMeasureAspect built from the given one, not the given instance.
        DefaultListModel model = (DefaultListModel)measureList.getModel();
        model.removeAllElements();
        for (int i = 0; i < measureAspects.length; i++) {
            FormulaMeasureAspect ma = measureAspects[i];
            model.addElement(new FormulaMeasureAspect(ma));
        }
        
        updateButtonsAndMenus();
    }

    /**
     * 追加ボタン処理
     */
    protected void add() {
        
        // A fresh aspect is passed to the shared panel. It reaches the list only if the dialog is
        // accepted, and is discarded on cancel.
        FormulaMeasureAspect newAspect = new FormulaMeasureAspect();
        measureAspectPanel.initialize(formula, newAspect, editorView);
 
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), addButton.getText(), measureAspectPanel);
        
        dialog.setResizable(true);
        dialog.pack();
        // The width is fixed at 400 while the height comes from pack, so the dialog fits the
        // panel's preferred height.
        dialog.setSize(400, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // setVisible blocks until the modal dialog closes. isAccepted is still read from the
        // disposed dialog object afterwards.
        dialog.dispose();
        
        if (dialog.isAccepted()) {
            // updateAspect runs only on OK, after the dialog has closed, so the aspect is filled
            // in before it is added and selected.
            measureAspectPanel.updateAspect();
            ((DefaultListModel)measureList.getModel()).addElement(newAspect);
            measureList.setSelectedValue(newAspect, true);
            measureList.revalidate();
            measureList.repaint();
        }
    }
    
    /**
     * 編集ボタン処理
     */
    protected void edit() {

        // The edit button is enabled only when exactly one row is selected, so a single aspect is
        // expected here. It is edited in place through updateAspect, which is why accepting only
        // needs a repaint and not a model change.
        FormulaMeasureAspect targetAspect = (FormulaMeasureAspect)measureList.getSelectedValue();
        measureAspectPanel.initialize(formula, targetAspect, editorView);
        
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(this), editButton.getText(), 
                measureAspectPanel);

        dialog.setResizable(true);
        dialog.pack();
        dialog.setSize(400, dialog.getHeight());
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        dialog.dispose();
        
        if (dialog.isAccepted()) {
            measureAspectPanel.updateAspect();
            measureList.revalidate();
            measureList.repaint();
        }
    }

    /**
     * 削除ボタン処理
     */
    protected void delete() {

    	// removeRows sorts selectedIndices, so index 0 is the lowest removed row. After removal,
    	// that index holds the next surviving item. If it falls past the end, the last row is
    	// selected instead; for example, deleting rows {3, 4} from 5 rows leaves size 3, so row 2
    	// is selected.
    	int[] selectedIndices = measureList.getSelectedIndices();
        removeRows(selectedIndices);
        if (selectedIndices.length > 0) {
        	if (selectedIndices[0] < measureList.getModel().getSize()) {
        		measureList.setSelectedIndex(selectedIndices[0]);
        	} else if (measureList.getModel().getSize() > 0) {
        		measureList.setSelectedIndex(measureList.getModel().getSize() - 1);
        	}

        	measureList.revalidate();
        	measureList.repaint();
        }
 
        updateButtonsAndMenus();
    }

    /**
     * ボタン・メニュー状態更新
     */
    protected void updateButtonsAndMenus() {

    	// Edit needs exactly one selected row and delete needs at least one; with an empty
    	// selection, both buttons are disabled.
    	Object[] selectedObjects = measureList.getSelectedValues();
        editButton.setEnabled(selectedObjects.length == 1);
        delButton.setEnabled(selectedObjects.length > 0);
    }

    /**
     * フォーム検証実行
     */
    public void validateForms() {
        // Reports a validation event for this panel without checking any field, so the list's
        // contents never block the dialog.
        notifyValidationResult(new FormValidationEvent(this));
    }

    /**
     * UI初期化
     */
    private void jbInit() throws Exception {
        
        setLayout(borderLayout1);

        measureList.setCellRenderer(renderer);
        // The list is wrapped in a new scroll pane here, and that is the pane placed in the centre
        // panel.
        jScrollPane1 = new JScrollPane(measureList);
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelMeasureList")));
        centerPanel.add(jScrollPane1);
        add(centerPanel, BorderLayout.CENTER);

        addButton.setActionCommand("addButton");
        addButton.setText(MessageCreator.createMessage("button.add"));
        // Each button handler refreshes the button states after its action, because the action may
        // change the list or its selection.
        addButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ev) {
                add();
                updateButtonsAndMenus();
        	}
        });
        editButton.setActionCommand("editButton");
        editButton.setText(MessageCreator.createMessage("button.edit"));
        editButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ev) {
                edit();
                updateButtonsAndMenus();
        	}
        });
        delButton.setActionCommand("delButton");
        delButton.setText(MessageCreator.createMessage("button.delete"));
        delButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ev) {
                delete();
                updateButtonsAndMenus();
        	}
        });
        // Keeps the edit and delete enablement in step with every selection change.
        measureList.addListSelectionListener(new ListSelectionListener() {
        	public void valueChanged(ListSelectionEvent e) {
                updateButtonsAndMenus();
        	}
        });

        add(m_buttonBasePanel, BorderLayout.SOUTH);

        m_buttonPanel.setBorder(new EtchedBorder());
        m_buttonBasePanel.add(m_buttonPanel, BorderLayout.CENTER);
        m_buttonPanel.add(addButton, null);
        m_buttonPanel.add(editButton, null);
        m_buttonPanel.add(delButton, null);

        updateButtonsAndMenus();

        // Registers this panel as a form component of itself.
        addFormComponent(this);
    }
    
    /**
     * リストに含まれるすべてのメジャーアスペクトの配列を取得します。
     * @return メジャーアスペクトの配列
     */
    public FormulaMeasureAspect[] getMeasureAspects() {
        
        // Copies the model's elements into a new array in display order; the array holds the same
        // aspect objects the list holds.
        ListModel model = measureList.getModel();
        FormulaMeasureAspect[] aspects = new FormulaMeasureAspect[model.getSize()];
        for (int i = 0, n = model.getSize(); i < n; i++) {
            aspects[i] = (FormulaMeasureAspect)model.getElementAt(i);
        }
        
        return aspects;
    }
}
