/*
 * A Swing form edits one derived type held in a DerivedTypeModel: its name, its base type and, for
 * content types, whether it extends or restricts its base. setDerivedTypeModel fills the fields
 * through dispDerivedType, which rebuilds the base-type choices from the target namespace schema.
 * Every edit event goes to applyEdits: Enter or focus loss on a text field, or an action on either
 * combo box. applyEdits compares the fields with the model, fires one command per changed property
 * and then redisplays the model. The ListenerKeepers and the m_dTypeChanged flag keep programmatic
 * updates and nested calls from looping back into applyEdits.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.util.ListenerKeeper;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.ComboBoxAndTextFieldPanel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.ElementDeclComboBoxRenderer;
import com.belnonex.xml.xbrl.taxeditor2.panel.CommandPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.ContentTypeExtensionEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeBaseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.DerivedTypeNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * As an EditorViewHolder it receives the EditorView that supplies the QName strings shown in the
 * base-type text field and used to match typed base names.
 */
public class DerivedTypeEditPanel extends CommandPanel implements EditorViewHolder {
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel3 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JLabel m_lbName = new JLabel();
    private JTextField m_tfName = new JTextField();
    private JLabel m_lbBase = new JLabel();
    private ComboBoxAndTextFieldPanel m_cmbBase = new ComboBoxAndTextFieldPanel(true);
    private JLabel m_lbExtRest = new JLabel();
    private ComboBoxAndTextFieldPanel m_cmbExtRest = new ComboBoxAndTextFieldPanel(true);
    private ElementDeclComboBoxRenderer m_renderer;
    /**
     * Holds the editable inputs in the order jbInit adds them; setEditable toggles each one, and
     * stopEditing searches them for the focused one.
     */
    Vector m_componentList = new Vector();
    private DerivedTypeModel m_dTypeModel;
    private EditorView m_editorView;
    /**
     * Wraps the base-type combo box; setBaseType and dispDerivedType call removeActionListeners
     * and restoreActionListeners around their own selection changes.
     */
    private ListenerKeeper m_listenerKeeper;
    /**
     * Same role as m_listenerKeeper, for the extension/restriction combo box, used by
     * setExtension.
     */
    private ListenerKeeper m_listenerKeeper2;
    /**
     * Re-entrancy guard that applyEdits sets while it fires commands and redisplays; a nested
     * applyEdits call, for example from a focus event, returns at once.
     */
    private boolean m_dTypeChanged = false;
    /**
     * When true, getBaseType and isExtension2 read the typed text before falling back to the combo
     * box selections.
     */
    private boolean m_useTextField = false;

    /**
     * Construct the panel
     */
    public DerivedTypeEditPanel() {
        super();
        // createRenderer must run before jbInit, because jbInit installs m_renderer on the base
        // combo box; an exception is only printed, which can leave the panel partly built.
        try {
            createRenderer();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *init
     */
    public void init() {
    }

    /**
     *change the model
     */
    public void modelChanged() {
        // With no model set this does nothing, whereas setDerivedTypeModel(null) clears the form.
        if (m_dTypeModel != null) {
            setDerivedTypeModel(m_dTypeModel);
        }
    }

    /**
     *set the model
     */
    public void setDerivedTypeModel(DerivedTypeModel derivedTypeModel) {
        // Sends focus loss to a focused field first, so that a pending typed edit is applied to
        // the old model before m_dTypeModel is replaced.
        stopEditing();
        m_dTypeModel = derivedTypeModel;
        if (m_dTypeModel != null) {
            dispDerivedType(m_dTypeModel.getXMLSchema(), m_dTypeModel.getDerivedType());
        } else {
            initDerivedType();
        }
    }

    /**
     *get the model
     */
    public DerivedTypeModel getDerivedTypeModel() {
        return m_dTypeModel;
    }

    private DType getBaseType() {
        // In text-field mode the typed QName picks the candidate that is shown by that name.
        if (m_useTextField) {
            for (int i = 0; i < m_cmbBase.getComboBox().getItemCount(); i++) {
                DType item = (DType)m_cmbBase.getComboBox().getItemAt(i);
                if (XWandUtils.s_equals2(m_cmbBase.getTextField().getText(), m_editorView.getQName(item))) {
                    return item;
                }
            }
        }
        // Reached in combo-box mode, or when no candidate's QName equals the typed text; an
        // unknown typed name therefore yields the current selection, applyEdits sees no base
        // change, and the redisplay puts the old QName back.
        return (DType)m_cmbBase.getComboBox().getSelectedItem();
    }

    /**
     * Adds the base when the candidate list lacks it, so a base that dispDerivedType did not list
     * can still be shown. It keeps the combo box selection and the text field in step, with
     * listeners muted so this does not trigger applyEdits.
     */
    private void setBaseType(DType baseType) {
        m_listenerKeeper.removeActionListeners();
        if (!SwingUtils.contains(m_cmbBase.getComboBox(), baseType)) {
            m_cmbBase.getComboBox().addItem(baseType);
        }
        m_cmbBase.getComboBox().setSelectedItem(baseType);
        m_cmbBase.getTextField().setText(m_editorView.getQName(baseType));
        m_listenerKeeper.restoreActionListeners();
    }

    private boolean isExtension2() {
        // Only the exact string "extension" counts as extension. Any other selection means
        // restriction. In text-field mode typed text counts when it is one of the two choices.
        if (m_useTextField && SwingUtils.contains(m_cmbExtRest.getComboBox(), m_cmbExtRest.getTextField().getText())) {
            return "extension".equals(m_cmbExtRest.getTextField().getText());
        }
        return "extension".equals(m_cmbExtRest.getComboBox().getSelectedItem());
    }

    /**
     * Updates both the combo box and the text field, so the two input modes always agree after a
     * redisplay.
     */
    private void setExtension(boolean extension) {
        m_listenerKeeper2.removeActionListeners();
        if (extension) {
            m_cmbExtRest.getComboBox().setSelectedItem("extension");
        } else {
            m_cmbExtRest.getComboBox().setSelectedItem("restriction");
        }
        m_cmbExtRest.getTextField().setText(extension? "extension":"restriction");
        m_listenerKeeper2.restoreActionListeners();
    }

    //create objects
    private void createRenderer() {
        m_renderer = new ElementDeclComboBoxRenderer();
    }

    /**
     * One column of rows, one row per field; the ext./rest. row exists only when
     * CONSORTIUM_FUNCTION_ENABLED is set, which gives three rows instead of two.
     */
    void jbInit() throws Exception {
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            gridLayout1.setRows(3);
        } else {
            gridLayout1.setRows(2);
        }
        gridLayout1.setColumns(1);
        this.setLayout(gridLayout1);
        jPanel1.setLayout(borderLayout1);
        jPanel1.setPreferredSize(new Dimension(0, 19));
        jPanel2.setLayout(borderLayout2);
        jPanel2.setPreferredSize(new Dimension(0, 19));
        jPanel3.setLayout(borderLayout3);
        jPanel3.setPreferredSize(new Dimension(0, 19));
        m_lbName.setText("name");
        m_lbBase.setText("base type");
        m_lbExtRest.setText("ext./rest.");
        Dimension nameDim = m_lbName.getPreferredSize();
        Dimension baseDim = m_lbBase.getPreferredSize();
        Dimension extrestDim = m_lbExtRest.getPreferredSize();
        int maxWidth = 0;
        maxWidth = Math.max(maxWidth, (int)nameDim.getWidth());
        maxWidth = Math.max(maxWidth, (int)baseDim.getWidth());
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            maxWidth = Math.max(maxWidth, (int)extrestDim.getWidth());
        }
        // All labels get the widest label's width plus 8 pixels so the fields line up; for widths
        // 30, 50 and 60 with the flag on, each label becomes 68 wide.
        maxWidth += 8;
        m_lbName.setPreferredSize(new Dimension(maxWidth, (int)nameDim.getHeight()));
        m_lbBase.setPreferredSize(new Dimension(maxWidth, (int)baseDim.getHeight()));
        m_lbExtRest.setPreferredSize(new Dimension(maxWidth, (int)extrestDim.getHeight()));
        // These exact strings are what isExtension2 and setExtension compare against and select.
        m_cmbExtRest.getComboBox().addItem("extension");
        m_cmbExtRest.getComboBox().addItem("restriction");
        jPanel1.add(m_lbName, BorderLayout.WEST);
        jPanel1.add(m_tfName, BorderLayout.CENTER);
        this.add(jPanel1, null);
        jPanel2.add(m_lbBase, BorderLayout.WEST);
        jPanel2.add(m_cmbBase, BorderLayout.CENTER);
        this.add(jPanel2, null);
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            jPanel3.add(m_lbExtRest, BorderLayout.WEST);
            jPanel3.add(m_cmbExtRest, BorderLayout.CENTER);
            this.add(jPanel3, null);
        }
        m_listenerKeeper = new ListenerKeeper(m_cmbBase.getComboBox());
        m_listenerKeeper2 = new ListenerKeeper(m_cmbExtRest.getComboBox());
        // Enter and focus loss both apply the name; when both fire, the second call finds model
        // and field equal and fires no command, though it still redisplays.
        m_tfName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyEdits();
            }
        });
        m_tfName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                applyEdits();
            }
        });
        m_cmbBase.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyEdits();
            }
        });
        m_cmbBase.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyEdits();
            }
        });
        m_cmbBase.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                applyEdits();
            }
        });
        m_cmbExtRest.getComboBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyEdits();
            }
        });
        m_cmbExtRest.getTextField().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyEdits();
            }
        });
        m_cmbExtRest.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                applyEdits();
            }
        });
        // The renderer also determines candidate order in sortItemsByRenderer, so it is installed
        // here before any model is displayed.
        m_cmbBase.getComboBox().setRenderer(m_renderer);
        m_componentList.add(m_tfName);
        m_componentList.add(m_cmbBase.getComboBox());
        m_componentList.add(m_cmbBase.getTextField());
        m_componentList.add(m_cmbExtRest.getComboBox());
        m_componentList.add(m_cmbExtRest.getTextField());
    }

    /**
     *initialize
     */
    public void initDerivedType() {
        // Clears the base selection and hides the ext./rest. row; the name field keeps whatever
        // text it had.
        setBaseType(null);
        jPanel3.setVisible(false);
    }

    /**
     * display a derived type in the model
     * @param xmlSchema
     * @param derivedType
     */
    public void dispDerivedType(XMLSchema xmlSchema, DerivedType derivedType) {
        // Identifies the edited type by its owning schema and name, so it can be compared with
        // each candidate.
        DType myType = new DType(derivedType.getOwnerXMLSchema(), derivedType.getName());
        m_listenerKeeper.removeActionListeners();
        // Listeners stay muted while the list is emptied and refilled, since removing and adding
        // items can change the selection.
        m_cmbBase.getComboBox().removeAllItems();
        // The first entry has a null namespace and a null local name and serves as the "no base"
        // choice.
        m_cmbBase.getComboBox().addItem(new DType((String)null, null));
        // Candidates come from the schema in the owning taxonomy set that matches the including
        // schema's target namespace, with a null namespace replaced by getNonNullString.
        String tns = StringUtils.getNonNullString(xmlSchema.getTargetNamespaceOfIncludingSchema());
        XMLSchema targetXSchema = xmlSchema.getOwnerTaxonomySet().getXMLSchema(tns);
        DType[] baseTypes;
        int length;
        // The kind of the edited type selects the candidate source; a type of none of the three
        // kinds gets only the empty entry, plus its current base via setBaseType.
        if (derivedType instanceof SimpleContent) {
            baseTypes = XWandUtils.getSimpleContents(targetXSchema);
            baseTypes = sortItemsByRenderer(baseTypes, m_cmbBase.getComboBox());
            length = baseTypes.length;
            for (int i = 0; i < length; i++) {
                // A candidate is skipped when isAncestorOrSelf(myType, candidate) holds, so the
                // type itself is never offered as its own base.
                if (!XWandUtils.isAncestorOrSelf(myType, baseTypes[i])) {
                    m_cmbBase.getComboBox().addItem(baseTypes[i]);
                }
            }
        } else if (derivedType instanceof ComplexContent) {
            baseTypes = XWandUtils.getComplexContents(targetXSchema);
            baseTypes = sortItemsByRenderer(baseTypes, m_cmbBase.getComboBox());
            length = baseTypes.length;
            for (int i = 0; i < length; i++) {
                if (!XWandUtils.isAncestorOrSelf(myType, baseTypes[i])) {
                    m_cmbBase.getComboBox().addItem(baseTypes[i]);
                }
            }
        } else if (derivedType instanceof SimpleType) {
            baseTypes = XWandUtils.getSimpleTypes(targetXSchema);
            baseTypes = sortItemsByRenderer(baseTypes, m_cmbBase.getComboBox());
            length = baseTypes.length;
            for (int i = 0; i < length; i++) {
                if (!XWandUtils.isAncestorOrSelf(myType, baseTypes[i])) {
                    m_cmbBase.getComboBox().addItem(baseTypes[i]);
                }
            }
        }
        // Listeners are restored before setBaseType, which mutes and restores them on its own.
        m_listenerKeeper.restoreActionListeners();
        m_tfName.setText(derivedType.getName());
        setBaseType(new DType(derivedType.getBaseNamespaceURI(), derivedType.getBaseLocalName()));
        // The row is shown only for content types; when the consortium flag is off, jPanel3 was
        // never added, so toggling it has no visible effect.
        if (derivedType instanceof ContentType) {
            jPanel3.setVisible(true);
            boolean extension = ((ContentType)derivedType).isExtension();
            setExtension(extension);
        } else {
            jPanel3.setVisible(false);
        }
    }

    /**
     * sort dtype list
     * @param types
     * @param com
     */
    private DType[] sortItemsByRenderer(DType[] types, JComboBox com) {
        // Candidates are ordered the way the renderer displays them, so the list order matches
        // what the user reads.
        return (DType[])XWandSwingUtils.sortListItems(types,
                                                      com.getRenderer());
    }


    //apply edits
    private synchronized void applyEdits() {
        // The flag blocks re-entry from events that the redisplay or fired commands may cause;
        // synchronized serialises calls from different threads.
        if (m_dTypeModel != null && !m_dTypeChanged) {
            try {
                m_dTypeChanged = true;
                DerivedType dtype = m_dTypeModel.getDerivedType();
                // All new values are read from the fields before any command fires, because the
                // final redisplay overwrites the fields.
                DType baseDType = getBaseType();
                if (dtype != null) {
                    String oldName = dtype.getName();
                    String newName = m_tfName.getText();
                    String oldBaseURI = dtype.getBaseNamespaceURI();
                    String oldBaseName = dtype.getBaseLocalName();
                    String newBaseURI = baseDType.getNamespaceURI();
                    String newBaseName = baseDType.getLocalName();
                    String typeName = newName;
                    // Namespace and local name are compared separately, so a change in either one
                    // fires a single base command carrying both.
                    if (!XWandUtils.s_equals2(oldBaseURI, newBaseURI) || !XWandUtils.s_equals2(oldBaseName, newBaseName)) {
                        fireExecutionRequested(this, new DerivedTypeBaseEditCommand(this, m_dTypeModel, newBaseURI, newBaseName));
                    }
                    // Only global types can be renamed; for a local type an edited name fires
                    // nothing, and the redisplay restores the old name.
                    if (XWandUtils.isGlobal(dtype)) {
                        if (!XWandUtils.s_equals2(oldName, typeName)) {
                            fireExecutionRequested(this, new DerivedTypeNameEditCommand(this, m_dTypeModel, typeName));
                        }
                    }
                    if (dtype instanceof ContentType) {
                        boolean isOldExtension = ((ContentType)dtype).isExtension();
                        boolean isNewExtension = isExtension2();
                        if (isOldExtension != isNewExtension) {
                            // The cast requires the model of any content type to be a
                            // ContentTypeModel.
                            fireExecutionRequested(this, new ContentTypeExtensionEditCommand(this, (ContentTypeModel)m_dTypeModel, isNewExtension));
                        }
                    }
                    // The model is redisplayed even when nothing changed, which resets every field
                    // to the model's state, for example a typed base name that matched no
                    // candidate.
                    dispDerivedType(dtype.getOwnerXMLSchema(), dtype);
                }
            } finally {
                // The guard is cleared even when a command throws, so later edits are still
                // applied.
                m_dTypeChanged = false;
            }
        }
    }

    //EditorViewが変更されたイベントの受信メソッド
    protected void editorViewChanged() {
        // Called after setEditorView has handed the new view to the renderer; updateUI refreshes
        // each field's UI delegate, but text already in the text fields is not recomputed here.
        m_tfName.updateUI();
        m_cmbBase.getComboBox().updateUI();
        m_cmbBase.getTextField().updateUI();
        m_cmbExtRest.getComboBox().updateUI();
        m_cmbExtRest.getTextField().updateUI();
    }

    /**
     * set this panel enable
     * @param isEnable
     */
    public void setEnabled(boolean isEnable) {
        // Enabling the panel also makes its inputs editable, and disabling it makes them
        // read-only.
        super.setEnabled(isEnable);
        setEditable(isEnable);
    }

    /**
     * set components enable
     * @param isEnable
     */
    public void setEditable(boolean isEnable) {
        // All inputs are toggled first; afterwards the name field is forced read-only for a
        // non-global type, even when enabling.
        for (int i = 0; i < m_componentList.size(); i++) {
            SwingUtils.setEditable((Component)m_componentList.get(i), isEnable);
        }
        if (m_dTypeModel != null) {
            DerivedType dt = m_dTypeModel.getDerivedType();
            if (dt != null) {
                if (!XWandUtils.isGlobal(dt)) {
                    SwingUtils.setEditable(m_tfName, false);
                }
            }
        }
    }

    /**
     * set the editor view
     * @param editorView
     */
    public void setEditorView(EditorView editorView) {
        // getBaseType and setBaseType call m_editorView.getQName, so the view should be set before
        // a model is displayed.
        m_editorView = editorView;
        m_renderer.setEditorView(m_editorView);
        editorViewChanged();
    }

    /**
     * get the editor view
     */
    public EditorView getEditorView() {
        return m_editorView;
    }

    /**
     * component complete edit
     */
    protected void stopEditing() {
        // A synthetic FOCUS_LOST runs the focus listeners of the focused component; only the text
        // fields have such listeners, so only they apply pending text through applyEdits.
        for (int i = 0; i < m_componentList.size(); i++) {
            Component comp = (Component)m_componentList.get(i);
            if (comp.hasFocus()) {
                comp.dispatchEvent(new FocusEvent(comp,
                                                  FocusEvent.FOCUS_LOST));
            }
        }
    }

    /**
     * @param color background of the name field
     */
    public void setBackgroundForName(Color color) {
        m_tfName.setBackground(color);
    }

    /**
     * @param color background of the base type fields
     */
    public void setBackgroundForBase(Color color) {
        // Both halves are coloured so the colour shows in either input mode.
        m_cmbBase.getComboBox().setBackground(color);
        m_cmbBase.getTextField().setBackground(color);
    }

    /**
     * @param color background of the extension/restriction fields
     */
    public void setBackgroundForExtRest(Color color) {
        m_cmbExtRest.getComboBox().setBackground(color);
        m_cmbExtRest.getTextField().setBackground(color);
    }

    /**
     * Switches both paired inputs at once and sets the flag that getBaseType and isExtension2
     * read, so what is shown and what is read stay consistent.
     */
    public void setUseTextFieldInsteadOfComboBox(boolean area) {
        m_useTextField = area;
        if (area) {
            m_cmbBase.showTextField();
            m_cmbExtRest.showTextField();
        } else {
            m_cmbBase.showComboBox();
            m_cmbExtRest.showComboBox();
        }
    }
}
