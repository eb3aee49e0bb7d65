/*
 * Edits the namespace and processContents values of an AnyAttr held in an AnyAttrModel. Values are
 * shown through dispAnyAttr or initAnyAttr. User edits are committed on Enter, combo selection or
 * focus loss by comparing the input with the model value and requesting an edit command through
 * fireExecutionRequested, never by changing the model directly. Two flags stop re-entry: while a
 * commit or a programmatic update of the combo is running, further commit calls from the listeners
 * return at once. setAnyAttrModel flushes a pending edit with stopEditing before it switches
 * models, and the processContents input can be shown as a combo box or as a free text field.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AnyAttrNamespaceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AnyAttrProcessContentsEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * any属性編集パネル
 * <br>
 */

public class AnyAttrEditPanel extends CommandPanel {

    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();

    private JLabel m_lbNamespace = new JLabel();     //"属性命名空間："
    private JTextField m_tfNamespace = new JTextField();
    private JLabel m_lbProcCon = new JLabel();   //"入力内容指定："
    private ComboBoxAndTextFieldPanel m_cmbProcCon = new ComboBoxAndTextFieldPanel();

    /**
     * The three input components that setEditable toggles and stopEditing checks for focus; it is
     * filled at the end of jbInit.
     */
    Vector m_componentList = new Vector();

    private AnyAttrModel m_anyAttrModel;
    
    /**
     * Set while commitNamespace runs, so a second commit from the action or focus listener is
     * ignored.
     */
    private boolean m_namespaceChanged = false;         //Namespace値を編集しているかフラグ
    /**
     * Set during a commit and while setProcContents updates the combo, so the combo's action
     * listener does not commit a value the code itself put there.
     */
    private boolean m_procContentsChanged = false;      //ProcessContents値を編集しているかフラグ
    /**
     * Chooses whether getProcContents reads the text field or the combo selection; it is changed
     * only by setUseTextFieldInsteadOfComboBox.
     */
    private boolean m_useTextField = false;

    /**
     * コンストラクタ
     */
    public AnyAttrEditPanel() {
        try {
            jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void init(){

    }

    /**
     * モデルの変更通知
     */
    public void modelChanged(){
        // Redisplays the current model's values; does nothing until a model has been set.
        if (m_anyAttrModel != null) {
            setAnyAttrModel(m_anyAttrModel);
        }
    }
    
    /**
     * EditMember設定
     *
     * @param anyAttrModel
     */
    public void setAnyAttrModel(AnyAttrModel anyAttrModel){

        // Flushes an edit in progress against the old model before the reference is replaced; run
        // after the assignment, it would commit the old text into the new model. anyAttrModel must
        // be non-null, since getAnyAttr is called on it.
        stopEditing();
        m_anyAttrModel = anyAttrModel;

        // A model without an AnyAttr shows an empty namespace and the strict default.
        if (anyAttrModel.getAnyAttr() != null) {
            dispAnyAttr(anyAttrModel.getAnyAttr());
        } else {
            initAnyAttr();
        }
    }

    /**
     * getAnyAttrModel
     *
     * @return
     */
    public AnyAttrModel getAnyAttrModel(){
        return m_anyAttrModel;
    }

    private String getNamespaceText() {
        return m_tfNamespace.getText();
    }

    private void setNamespaceText(String namespace) {
        m_tfNamespace.setText(namespace);
    }
    
    private String getProcContents() {
        // Reads the view that is currently shown.
        if (m_useTextField) {
            return m_cmbProcCon.getTextField().getText();
        }
        return (String)m_cmbProcCon.getComboBox().getSelectedItem();
    }

    private void setProcContents(String processContents) {
        // A missing value is shown as strict.
        if (processContents == null) {
            processContents = "strict";
        }
        // The earlier flag value is saved and restored in finally, so a call made from inside
        // commitProcContents leaves the flag true until that commit ends.
        boolean changing = m_procContentsChanged;
        m_procContentsChanged = true;
        try {
            m_cmbProcCon.getComboBox().setSelectedItem(processContents);
            // Both views get the value, so switching between combo and text field shows the same
            // setting.
            m_cmbProcCon.getTextField().setText(processContents);
        } finally {
            m_procContentsChanged = changing;
        }
    }

    void jbInit() throws Exception {
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        this.setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        m_lbNamespace.setText("namespace");
        m_lbProcCon.setText("processContents");
        m_cmbProcCon.getComboBox().addItem("lax");
        m_cmbProcCon.getComboBox().addItem("skip");
        m_cmbProcCon.getComboBox().addItem("strict");

        // Runs after the three items are added, so strict can be selected, and before any listener
        // is attached, so no commit is triggered.
        setProcContents(null);
        Dimension dlbNamespace = m_lbNamespace.getPreferredSize();
        Dimension dlbProcCon = m_lbProcCon.getPreferredSize();
        // ２つのうち大きい方のサイズに合わせる.
        int namespaceWidth = Math.max(0,(int)dlbNamespace.getWidth());
        namespaceWidth = Math.max(namespaceWidth,(int)dlbProcCon.getWidth());
        // 左右のズレがわからない程度にインデントする.
        namespaceWidth = namespaceWidth + 8;

        // Both labels get the common width, so labels 60 and 95 pixels wide both become 103 pixels
        // and the two input fields line up; each keeps its own height.
        m_lbNamespace.setPreferredSize( new Dimension(namespaceWidth, (int)dlbNamespace.getHeight()));
        m_lbProcCon.setPreferredSize( new Dimension(namespaceWidth,(int)dlbProcCon.getHeight()));

        this.add(jPanel1, null);
        jPanel1.add(m_lbNamespace, BorderLayout.WEST);
        jPanel1.add(m_tfNamespace, BorderLayout.CENTER);
        this.add(jPanel2, null);
        jPanel2.add(m_lbProcCon, BorderLayout.WEST);
        jPanel2.add(m_cmbProcCon, BorderLayout.CENTER);

        // Namespace commits on Enter and on focus loss; a repeated call fires no second command,
        // because the guard flag and the equality check stop it.
        m_tfNamespace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitNamespace();
            }
        });
        m_tfNamespace.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitNamespace();
            }
        });
        // The combo commits on every selection change, including those made by setSelectedItem,
        // which is why setProcContents raises the guard flag.
        m_cmbProcCon.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitProcContents();
            }
        });
        m_cmbProcCon.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitProcContents();
            }
        });
        m_cmbProcCon.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitProcContents();
            }
        });

        m_componentList.add(m_tfNamespace);
        m_componentList.add(m_cmbProcCon.getComboBox());
        m_componentList.add(m_cmbProcCon.getTextField());
    }

    /**
     * initAnyAttr
     */
    public void initAnyAttr(){
        // コントロールにデータセットする
        setNamespaceText(null);
        setProcContents(null);
    }

    /**
     * dispAnyAttr
     */
    public void dispAnyAttr(AnyAttr anyAttr){

        String namespace = anyAttr.getNamespace();
        String procCon = anyAttr.getProcessContents();

        // コントロールにデータセットする
        setNamespaceText(namespace);
        setProcContents(procCon);
    }

    private synchronized void commitNamespace() {
        // Returns when no model is set or a namespace commit is already running.
        if ((m_anyAttrModel == null) || m_namespaceChanged) {
            return;
        }
        try {
            m_namespaceChanged = true;
            AnyAttr anyAttr = m_anyAttrModel.getAnyAttr();
            if (anyAttr != null) {
                String oldNamespace = anyAttr.getNamespace();
                String newNamespace = getNamespaceText();
                // s_equals2 decides whether the value really changed; only then is an edit command
                // requested, and the model is not modified here.
                if (! XWandUtils.s_equals2(oldNamespace, newNamespace)) {
                    fireExecutionRequested(
                        this,
                        new AnyAttrNamespaceEditCommand(this, m_anyAttrModel, newNamespace));
                }
                // Redisplays from the AnyAttr whether or not a command was fired, so the field
                // then shows the stored value, for example the old namespace if the command was
                // not applied.
                dispAnyAttr(anyAttr);
            }
        }
        finally {
            m_namespaceChanged = false;
        }
    }

    private synchronized void commitProcContents() {
        if ((m_anyAttrModel == null) || m_procContentsChanged) {
            return;
        }
        try {
            m_procContentsChanged = true;
            AnyAttr anyAttr = m_anyAttrModel.getAnyAttr();
            if (anyAttr != null) {
                String oldProcContents = anyAttr.getProcessContents();
                // Reads whichever view is active, so in text-field mode any typed string is
                // compared and can be committed, not only the three combo items.
                String newProcContents = getProcContents();
                if (! XWandUtils.s_equals2(oldProcContents, newProcContents)) {
                    fireExecutionRequested(
                        this,
                        new AnyAttrProcessContentsEditCommand(this, m_anyAttrModel, newProcContents));
                }
                // Redisplaying here goes through setProcContents, whose saved flag stays true, so
                // the combo update it causes does not start a nested commit.
                dispAnyAttr(anyAttr);
            }
        }
        finally {
            m_procContentsChanged = false;
        }
    }

    //*** setEnabled/Editable ******************************************

    public void setEnabled(boolean value) {
        super.setEnabled(value);
        // Disabling the panel also makes every listed input non-editable.
        setEditable(value);
    }

    public void setEditable(boolean value) {
    	for (int ii = 0; ii < m_componentList.size(); ii ++) {
    	    SwingUtils.setEditable((Component)m_componentList.get(ii), value);
        }
    }

    protected void stopEditing() {

        for (int ii = 0; ii < m_componentList.size(); ii ++) {
            Component comp = (Component)m_componentList.get(ii);
            // Only a focused component receives the synthetic FOCUS_LOST; its focus listener then
            // commits its value through the usual commit path.
            if (comp.hasFocus()) {
                comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
            }
        }
    }

    public void setBackgroundForNamespace(Color color) {
        m_tfNamespace.setBackground(color);
    }

    public void setBackgroundForProcessContents(Color color) {
        m_cmbProcCon.getComboBox().setBackground(color);
        m_cmbProcCon.getTextField().setBackground(color);
    }

    /**
     * Changes only which view is visible and which one getProcContents reads; the shown values
     * already agree, because setProcContents writes both.
     */
    public void setUseTextFieldInsteadOfComboBox(boolean flag) {
        m_useTextField = flag;
        if (flag) {
            m_cmbProcCon.showTextField();
        }
        else {
            m_cmbProcCon.showComboBox();
        }
    }

    
}
