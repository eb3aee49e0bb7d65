/*
 * Swing panel that shows the namespace and processContents values of the AnyAttr held by an
 * AnyAttrModel and turns user edits into commands. setAnyAttrModel first commits any focused input
 * through stopEditing, then fills the fields from the model's AnyAttr or clears them when there is
 * none. Enter, focus loss and combo selection route to namespaceChanged or processContentsChanged.
 * Each compares the field with the AnyAttr, passes an edit command to fireExecutionRequested only
 * on a difference, and then redisplays the AnyAttr. The flags m_namespaceChanged and
 * m_procContentsChanged block re-entry while a handler or a programmatic update runs.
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
 * AnyAttrの編集パネルです。
 */
public class AnyAttrEditPanel extends CommandPanel {
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel m_lbNamespace = new JLabel();
    private JTextField m_tfNamespace = new JTextField();
    private JLabel m_lbProcCon = new JLabel();
    /**
     * Holds both a combo box and a text field for processContents; m_useTextField decides which of
     * the two getProcessContents reads.
     */
    private ComboBoxAndTextFieldPanel m_cmbProcCon = new ComboBoxAndTextFieldPanel();

    /**
     * 再初期化設定の必要なコンポーネントを保持します。
     */
    Vector m_componentList = new Vector();
    private AnyAttrModel m_anyAttrModel;
    /**
     * Set while namespaceChanged runs, so events raised by its own redisplay cannot start a second
     * command.
     */
    private boolean m_namespaceChanged = false;
    /**
     * Same guard for processContents; setProcessContents also raises it while it writes both
     * widgets.
     */
    private boolean m_procContentsChanged = false;
    /**
     * Set only by setUseTextFieldInsteadOfComboBox; false means the combo selection is the value
     * read.
     */
    private boolean m_useTextField = false;

    /**
     * コンストラクタ
     */
    public AnyAttrEditPanel() {
        try {
            // An exception during layout setup is printed and swallowed, so construction still
            // returns a panel, possibly only partly built.
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //インターフェース

    /**
     * 初期化を行います。
     */
    public void init() {
    }

    /**
     * モデルが変更されたことを知らせます。
     */
    public void modelChanged() {
        // Does nothing before a model has been set; otherwise it reloads from the same model,
        // which also commits focused input through stopEditing.
        if (m_anyAttrModel != null) {
            setAnyAttrModel(m_anyAttrModel);
        }
    }

    public void setAnyAttrModel(AnyAttrModel anyAttrModel) {
        // Commit focused input before the model reference changes, so the focus-lost handler
        // compares the typed text against the previous model's AnyAttr, not the new one.
        stopEditing();
        m_anyAttrModel = anyAttrModel;
        // anyAttrModel must be non-null, since getAnyAttr is called on it directly.
        if (anyAttrModel.getAnyAttr() != null) {
            // データを表示する
            dispAnyAttr(anyAttrModel.getAnyAttr());
        } else {
            // データを初期化する。
            initAnyAttr();
        }
    }

    public AnyAttrModel getAnyAttrModel() {
        return m_anyAttrModel;
    }

    private String getNamespace() {
        return m_tfNamespace.getText();
    }

    private void setNamespace(String namespace) {
        m_tfNamespace.setText(namespace);
    }

    private String getProcessContents() {
        // The value is read from the input form that is shown.
        if (m_useTextField) {
            return m_cmbProcCon.getTextField().getText();
        }
        return (String) m_cmbProcCon.getComboBox().getSelectedItem();
    }

    private void setProcessContents(String processContents) {
        // A missing processContents is displayed as "strict".
        if (processContents == null) {
            processContents = "strict";
        }
        // setSelectedItem fires the combo box's action listener; the flag keeps it from committing
        // the value shown as an edit.
        boolean changing = m_procContentsChanged;
        m_procContentsChanged = true;
        try {
            m_cmbProcCon.getComboBox().setSelectedItem(processContents);
            m_cmbProcCon.getTextField().setText(processContents);
        } finally {
            m_procContentsChanged = changing;
        }
    }

    void jbInit() throws Exception {
        // Two rows, one for each attribute.
        gridLayout1.setRows(2);
        gridLayout1.setColumns(1);
        setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        // Fixed 19-pixel row height; the zero width leaves the width to the grid layout.
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setPreferredSize(new Dimension(0, 19));
        m_lbNamespace.setText("namespace");
        m_lbProcCon.setText("processContents");
        m_cmbProcCon.getComboBox().addItem("lax");
        m_cmbProcCon.getComboBox().addItem("skip");
        m_cmbProcCon.getComboBox().addItem("strict");
        // Listeners are not registered yet, so this initial selection of "strict" cannot fire a
        // command.
        setProcessContents(null);

        // tfNamespace, cmbProcContentsのラベルを大きい方にそろえる
        Dimension size1 = m_lbNamespace.getPreferredSize();
        Dimension size2 = m_lbProcCon.getPreferredSize();
        // Both labels get the wider width plus 8, e.g. preferred widths 70 and 110 both become
        // 118, so the two fields line up.
        int maxWidth = Math.max(Math.max(0, (int)size1.getWidth()), (int)size2.getWidth());
        maxWidth = maxWidth + 8;
        m_lbNamespace.setPreferredSize(new Dimension(maxWidth, (int)size1.getHeight()));
        m_lbProcCon.setPreferredSize(new Dimension(maxWidth, (int)size2.getHeight()));


        add(jPanel1, null);
        jPanel1.add(m_lbNamespace, BorderLayout.WEST);
        jPanel1.add(m_tfNamespace, BorderLayout.CENTER);
        add(jPanel2, null);
        jPanel2.add(m_lbProcCon, BorderLayout.WEST);
        jPanel2.add(m_cmbProcCon, BorderLayout.CENTER);

        // Enterおよびフォーカスが外れた場合に変更を反映する
        m_tfNamespace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                namespaceChanged();
            }
        });
        m_tfNamespace.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                namespaceChanged();
            }
        });
        // Fires on user selection and also on setSelectedItem; the latter is blocked by
        // m_procContentsChanged.
        m_cmbProcCon.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processContentsChanged();
            }
        });
        m_cmbProcCon.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processContentsChanged();
            }
        });
        m_cmbProcCon.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                processContentsChanged();
            }
        });

        // 再初期化設定用リスト
        m_componentList.add(m_tfNamespace);
        m_componentList.add(m_cmbProcCon.getComboBox());
        m_componentList.add(m_cmbProcCon.getTextField());
    }

    public void initAnyAttr() {
        setNamespace(null);
        // setText(null) empties the namespace field, and processContents falls back to "strict".
        setProcessContents(null);
    }

    public void dispAnyAttr(AnyAttr anyAttr) {
        // namespace属性
        String namespace = anyAttr.getNamespace();
        // processContents属性
        String processContents = anyAttr.getProcessContents();
        setNamespace(namespace);
        setProcessContents(processContents);
    }

    /**
     * Namespaceが変更された場合に呼びます。
     */
    final synchronized void namespaceChanged() {
        // Skipped before a model is set and while a call is already running.
        if (m_anyAttrModel != null && !m_namespaceChanged) {
            try {
                m_namespaceChanged = true;
                AnyAttr anyAttr = m_anyAttrModel.getAnyAttr();
                if (anyAttr != null) {
                    String orgNamespace = anyAttr.getNamespace();
                    String newNamespace = getNamespace();
                    // The command carries the field text and is requested only when
                    // XWandUtils.s_equals2 reports that the stored and typed values differ.
                    if (!XWandUtils.s_equals2(orgNamespace, newNamespace)) {
                        fireExecutionRequested(this,
                            new AnyAttrNamespaceEditCommand(this, m_anyAttrModel,
                            newNamespace));
                    }
                    // Redisplays from the same AnyAttr object whether or not a command was
                    // requested, so the field ends up showing the AnyAttr's value after the
                    // request returns.
                    dispAnyAttr(anyAttr);
                }
            } finally {
                m_namespaceChanged = false;
            }
        }
    }

    /**
     * ProcessContentsが変更された場合に呼びます。
     */
    final synchronized void processContentsChanged() {
        // Skipped before a model is set, while a call is running, and while setProcessContents is
        // writing the widgets.
        if (m_anyAttrModel != null && !m_procContentsChanged) {
            try {
                m_procContentsChanged = true;
                AnyAttr anyAttr = m_anyAttrModel.getAnyAttr();
                if (anyAttr != null) {
                    String orgProcContents = anyAttr.getProcessContents();
                    // Reads the text field or the combo selection, depending on m_useTextField.
                    String newProcContents = getProcessContents();
                    if (!XWandUtils.s_equals2(orgProcContents, newProcContents)) {
                        fireExecutionRequested(this,
                            new AnyAttrProcessContentsEditCommand(this, m_anyAttrModel,
                            newProcContents));
                    }
                    dispAnyAttr(anyAttr);
                }
            } finally {
                m_procContentsChanged = false;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling or disabling the panel also switches editability of every registered input
        // component.
        setEditable(enabled);
    }

    public void setEditable(boolean editable) {
        for (int i = 0; i < m_componentList.size(); i++) {
            Component component = (Component)m_componentList.get(i);
            SwingUtils.setEditable(component, editable);
        }
    }

    /**
     * 編集を終わらせます。
     */
    protected void stopEditing() {
        // フォーカスを持つコンポーネントにフォーカス喪失を通知して入力を確定する
        for (int i = 0; i < m_componentList.size(); i++){
            Component component = (Component)m_componentList.get(i);
            // Only the focused component receives the synthetic FOCUS_LOST, which runs its focus
            // listener and commits its text.
            if (component.hasFocus()){
                component.dispatchEvent(
                    new FocusEvent(component, FocusEvent.FOCUS_LOST));
            }
        }
    }

    // プロパティ

    /**
     * 「namespace」の背景色を設定します。
     * @param color 背景色
     */
    public void setBackgroundForNamespace(Color color) {
        m_tfNamespace.setBackground(color);
    }

    /**
     * 「processContents」の背景色を設定します。
     * @param color 背景色
     */
    public void setBackgroundForProcessContents(Color color) {
        m_cmbProcCon.getComboBox().setBackground(color);
        m_cmbProcCon.getTextField().setBackground(color);
    }

    /**
     * 項目ごとに入力フィールドの形式をへんこうします。
     * trueの場合、TextFieldのみとなります。
     * falseの場合、ComboBox + TextFieldとなります。
     * @param aFlag 形式
     */
    public void setUseTextFieldInsteadOfComboBox(boolean aFlag) {
        // Stored before switching the form so that getProcessContents reads the form that is now
        // shown.
        m_useTextField = aFlag;
        if (aFlag) {
//            text field
            m_cmbProcCon.showTextField();
        } else {
//            combobox+text field
            m_cmbProcCon.showComboBox();
        }
    }
}
