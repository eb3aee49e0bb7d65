/*
 * Shows one XML Schema attribute declaration as seven labelled rows (default, fixed, form, name,
 * ref, type, use) and turns the user's edits into edit commands. setAttrDeclModel fills the rows
 * through dispAttrDecl, or clears them through initAttrDecl when the model holds no declaration.
 * Each editor commits on Enter or on focus loss through its commitX method. That method compares
 * the shown value with the model, fires a command through fireExecutionRequested only when they
 * differ, and then redisplays the declaration. Per-field boolean flags and two ListenerKeepers
 * stop these programmatic redisplays from re-entering the commit methods. setEditorView must be
 * called before any model is shown, because setRef and setType format names through the editor
 * view.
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
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclDefaultEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclFixedEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclFormEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclRefEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.command.AttrDeclUseEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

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

////////////////////////////////////////////////////////////////////////////////
/**
 * A panel to edit an attribute declaration in the design view.
 */

public class AttrDeclEditPanel extends CommandPanel implements EditorViewHolder
{
  // ---------------------------------------------------------------
  // private variable
  // ---------------------------------------------------------------

  private GridLayout gridLayout1 = new GridLayout();
  /**
   * One row panel per attribute, added to the grid top to bottom in the order default, fixed,
   * form, name, ref, type, use.
   */
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private JPanel jPanel4 = new JPanel();
  private JPanel jPanel5 = new JPanel();
  private JPanel jPanel6 = new JPanel();
  private JPanel jPanel7 = new JPanel();
  /**
   * Each row gets its own BorderLayout: the label goes WEST and the editor goes CENTER.
   */
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout3 = new BorderLayout();
  private BorderLayout borderLayout4 = new BorderLayout();
  private BorderLayout borderLayout5 = new BorderLayout();
  private BorderLayout borderLayout6 = new BorderLayout();
  private BorderLayout borderLayout7 = new BorderLayout();
  private JLabel m_lbDef = new JLabel();
  private JTextField m_tfDef = new JTextField();
  private JLabel m_lbFixed = new JLabel();
  private JTextField m_tfFixed = new JTextField();
  private JLabel m_lbForm = new JLabel();
  private JTextField m_tfForm = new JTextField();
  private JLabel m_lbName = new JLabel();
  private JTextField m_tfName = new JTextField();
  private JLabel m_lbRef = new JLabel();
  /**
   * Holds QName items for the ref; the combo box and the text field are two views, switched by
   * setUseTextFieldInsteadOfComboBox.
   */
  private ComboBoxAndTextFieldPanel m_cmbRef
    = new ComboBoxAndTextFieldPanel(true);
  private JLabel m_lbType = new JLabel();
  private ComboBoxAndTextFieldPanel m_cmbType
    = new ComboBoxAndTextFieldPanel(true);
  private JLabel m_lbUse = new JLabel();
  /**
   * Holds the three use strings added in jbInit.
   */
  private ComboBoxAndTextFieldPanel m_cmbUse
    = new ComboBoxAndTextFieldPanel();

  /**
   * Shared by the ref and type combo boxes; sortTypes and sortNames also order items through it,
   * so it must carry the editor view.
   */
  private ElementDeclComboBoxRenderer m_renderer;

  /**
   * The ten editable components in the order jbInit adds them; setEditable and stopEditing walk
   * this list.
   */
  Vector m_componentList = new Vector();
  private AttrDeclModel m_attrDeclModel;
  private EditorView m_editorView;
  /**
   * Keeper 1 wraps the type combo box and keeper 2 the ref combo box; they suspend action
   * listeners while items or the selection change programmatically.
   */
  private ListenerKeeper m_listenerKeeper1;
  private ListenerKeeper m_listenerKeeper2;
  /**
   * Remembered so setAttrDeclModel can reapply editability, including the global-declaration
   * locks, after the model is swapped.
   */
  private boolean m_editable = true;
  // Flag to prevent recursive calls of commitDefault.
  private boolean m_defaultChanged = false;
  // Flag to prevent recursive calls of commitFixed.
  private boolean m_fixedChanged = false;
  // Flag to prevent recursive calls of commitForm.
  private boolean m_formChanged = false;
  // Flag to prevent recursive calls of commitName.
  private boolean m_nameChanged = false;
  // Flag to prevent recursive calls of commitRef.
  private boolean m_refChanged = false;
  // Flag to prevent recursive calls of commitType.
  private boolean m_typeChanged = false;
  // Flag to prevent recursive calls of commitUse.
  private boolean m_useChanged = false;

  // ---------------------------------------------------------------
  // public constructors
  // ---------------------------------------------------------------

  /**
   * Constructor.
   */

  public AttrDeclEditPanel()
  {
    // Initialises the CommandPanel base before any child components are built.
    super();

    try {
      // Renderer must be created first, because jbInit uses it.
      createRenderer();

      jbInit();
    }
    catch (Exception e) {
      // A failure in jbInit is only printed, so the panel may stay partly built.
      e.printStackTrace();
    }
  }

  // ---------------------------------------------------------------
  // public methods
  // ---------------------------------------------------------------

  public void init()
  {

  }

  /**
   * Redisplays the current model, for example after a command has changed it; does nothing before
   * the first model is set.
   */
  public void modelChanged()
  {
    if (m_attrDeclModel != null) {
      setAttrDeclModel(m_attrDeclModel);
    }
  }

  /**
   * attrDeclModel must not be null, because getAttrDecl is called on it below.
   */
  public void setAttrDeclModel(AttrDeclModel attrDeclModel)
  {
    // Stops editing now, because dispAttrDecl resets the values of fields.
    // The current editing value must be sent to the model.
    stopEditing();

    m_attrDeclModel = attrDeclModel;
    // Reapplied because the new model may be global where the old one was not, which changes which
    // fields are locked.
    setEditable(m_editable);

    // A model without a declaration clears every field; use then shows "optional".
    if (attrDeclModel.getAttrDecl() != null) {
      dispAttrDecl(attrDeclModel.getXMLSchema(),
        attrDeclModel.getAttrDecl());
    }
    else {
      initAttrDecl();
    }
  }

  public AttrDeclModel getAttrDeclModel()
  {
    return m_attrDeclModel;
  }

  // ---------------------------------------------------------------
  // private methods
  // ---------------------------------------------------------------

  private String getDefault()
  {
    return m_tfDef.getText();
  }

  private void setDefault(String value)
  {
    m_tfDef.setText(value);
  }

  private String getFixed()
  {
    return m_tfFixed.getText();
  }

  private void setFixed(String value)
  {
    m_tfFixed.setText(value);
  }

  private String getForm()
  {
    return m_tfForm.getText();
  }

  private void setForm(String value)
  {
    m_tfForm.setText(value);
  }

  /**
   * Kept separate from Component.getName, which returns the component's own name rather than the
   * attribute name.
   */
  private String getNameText()
  {
    return m_tfName.getText();
  }

  private void setNameText(String value)
  {
    m_tfName.setText(value);
  }

  /**
   * The selected item may be the empty QName placeholder that dispAttrDecl puts first.
   */
  private QName getRef()
  {
    return (QName)m_cmbRef.getComboBox().getSelectedItem();
  }

  private void setRef(QName ref)
  {
    // Listeners are removed so that selecting the item does not fire commitRef. Otherwise a
    // redisplay started by another field's commit would send a ref command.
    m_listenerKeeper2.removeActionListeners();

    // Adds the item only if it is not in the list yet.
    if (!SwingUtils.contains(m_cmbRef.getComboBox(), ref)) {
      // A ref that is not among the offered declarations is still shown, by adding it to the list.
      m_cmbRef.getComboBox().addItem(ref);
    }

    m_cmbRef.getComboBox().setSelectedItem(ref);
    // Uses the editor view to format the name, so m_editorView must already be set.
    m_cmbRef.getTextField().setText(m_editorView.getQName(ref));

    m_listenerKeeper2.restoreActionListeners();
  }

  private DType getType()
  {
    return (DType)m_cmbType.getComboBox().getSelectedItem();
  }

  private void setType(DType type)
  {
    // Same suspension as setRef, here for commitType on the type combo box.
    m_listenerKeeper1.removeActionListeners();

    // Adds the item only if it is not in the list yet.
    if (!SwingUtils.contains(m_cmbType.getComboBox(), type)) {
      m_cmbType.getComboBox().addItem(type);
    }

    m_cmbType.getComboBox().setSelectedItem(type);
    m_cmbType.getTextField().setText(m_editorView.getQName(type));

    m_listenerKeeper1.restoreActionListeners();
  }

  private String getUse()
  {
    return (String)m_cmbUse.getComboBox().getSelectedItem();
  }

  /**
   * A missing use is shown as "optional", the XML Schema default for attribute use.
   */
  private void setUse(String use)
  {
    if (use == null) {
      use = "optional";
    }
    // Instead of a ListenerKeeper, the use combo is guarded by setting m_useChanged, so commitUse
    // returns at once. The previous value is restored rather than cleared, so a call made from
    // inside commitUse keeps its own guard.
    boolean useChangedBefore = m_useChanged;
    m_useChanged = true;
    try {
      m_cmbUse.getComboBox().setSelectedItem(use);
      m_cmbUse.getTextField().setText(use);
    } finally {
      m_useChanged = useChangedBefore;
    }
  }

  private void createRenderer()
  {
    m_renderer = new ElementDeclComboBoxRenderer();
  }

  void jbInit() throws Exception
  {
    // Seven rows in one column; GridLayout gives every row the same height.
    gridLayout1.setRows(7);
    gridLayout1.setColumns(1);
    setLayout(gridLayout1);
    jPanel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jPanel4.setLayout(borderLayout4);
    jPanel5.setLayout(borderLayout5);
    jPanel6.setLayout(borderLayout6);
    jPanel7.setLayout(borderLayout7);

    // Width 0 lets the grid decide the width; 19 is each row's preferred height.
    jPanel1.setPreferredSize(new Dimension(0, 19));
    jPanel2.setPreferredSize(new Dimension(0, 19));
    jPanel3.setPreferredSize(new Dimension(0, 19));
    jPanel4.setPreferredSize(new Dimension(0, 19));
    jPanel5.setPreferredSize(new Dimension(0, 19));
    jPanel6.setPreferredSize(new Dimension(0, 19));
    jPanel7.setPreferredSize(new Dimension(0, 19));

    m_lbDef.setText("default");
    m_lbFixed.setText("fixed");
    m_lbForm.setText("form");
    m_lbName.setText("name");
    m_lbRef.setText("ref");
    m_lbType.setText("type");
    m_lbUse.setText("use");

    Dimension preferredSize1 = m_lbDef.getPreferredSize();
    Dimension preferredSize2 = m_lbFixed.getPreferredSize();
    Dimension preferredSize3 = m_lbForm.getPreferredSize();
    Dimension preferredSize4 = m_lbName.getPreferredSize();
    Dimension preferredSize5 = m_lbRef.getPreferredSize();
    Dimension preferredSize6 = m_lbType.getPreferredSize();
    Dimension preferredSize7 = m_lbUse.getPreferredSize();

    // All labels get the width of the widest label plus 8, so every editor starts at the same x;
    // for example, widest label widths of 40 and 32 give 48 for all.
    int width = 0;
    width = Math.max(width, (int)preferredSize1.getWidth());
    width = Math.max(width, (int)preferredSize2.getWidth());
    width = Math.max(width, (int)preferredSize3.getWidth());
    width = Math.max(width, (int)preferredSize4.getWidth());
    width = Math.max(width, (int)preferredSize5.getWidth());
    width = Math.max(width, (int)preferredSize6.getWidth());
    width = Math.max(width, (int)preferredSize7.getWidth());
    width += 8;

    m_lbDef.setPreferredSize(new Dimension(width, (int)preferredSize1.getHeight()));
    m_lbFixed.setPreferredSize(new Dimension(width, (int)preferredSize2.getHeight()));
    m_lbForm.setPreferredSize(new Dimension(width, (int)preferredSize3.getHeight()));
    m_lbName.setPreferredSize(new Dimension(width, (int)preferredSize4.getHeight()));
    m_lbRef.setPreferredSize(new Dimension(width, (int)preferredSize5.getHeight()));
    m_lbType.setPreferredSize(new Dimension(width, (int)preferredSize6.getHeight()));
    m_lbUse.setPreferredSize(new Dimension(width, (int)preferredSize7.getHeight()));

    add(jPanel1, null);
    jPanel1.add(m_lbDef, BorderLayout.WEST);
    jPanel1.add(m_tfDef, BorderLayout.CENTER);
    add(jPanel2, null);
    jPanel2.add(m_lbFixed, BorderLayout.WEST);
    jPanel2.add(m_tfFixed, BorderLayout.CENTER);
    add(jPanel3, null);
    jPanel3.add(m_lbForm, BorderLayout.WEST);
    jPanel3.add(m_tfForm, BorderLayout.CENTER);
    add(jPanel4, null);
    jPanel4.add(m_lbName, BorderLayout.WEST);
    jPanel4.add(m_tfName, BorderLayout.CENTER);
    add(jPanel5, null);
    jPanel5.add(m_lbRef, BorderLayout.WEST);
    jPanel5.add(m_cmbRef, BorderLayout.CENTER);
    add(jPanel6, null);
    jPanel6.add(m_lbType, BorderLayout.WEST);
    jPanel6.add(m_cmbType, BorderLayout.CENTER);
    add(jPanel7, null);
    jPanel7.add(m_lbUse, BorderLayout.WEST);
    jPanel7.add(m_cmbUse, BorderLayout.CENTER);

    // The three values allowed for use, in this display order.
    m_cmbUse.getComboBox().addItem("optional");
    m_cmbUse.getComboBox().addItem("prohibited");
    m_cmbUse.getComboBox().addItem("required");

    // Set before any items are sorted, because sortTypes and sortNames order items through
    // comboBox.getRenderer().
    m_cmbType.getComboBox().setRenderer(m_renderer);
    m_cmbRef.getComboBox().setRenderer(m_renderer);

    // Created only after the combo boxes exist; dispAttrDecl, setRef and setType rely on them.
    m_listenerKeeper1 = new ListenerKeeper(m_cmbType.getComboBox());
    m_listenerKeeper2 = new ListenerKeeper(m_cmbRef.getComboBox());

    // Each field commits both on Enter and on focus loss. After the first commit the model is
    // compared again, so a repeated call fires no second command once the model holds the new
    // value.
    m_tfDef.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitDefault();
      }
    });

    m_tfDef.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitDefault();
      }
    });

    m_tfFixed.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitFixed();
      }
    });

    m_tfFixed.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitFixed();
      }
    });

    m_tfForm.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitForm();
      }
    });

    m_tfForm.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitForm();
      }
    });

    m_tfName.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitName();
      }
    });

    m_tfName.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitName();
      }
    });

    // The ref can be committed from four places: the combo's action and focus loss, and the text
    // field's action and focus loss. All four go through commitRef, which reads the combo
    // selection.
    m_cmbRef.getComboBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitRef();
      }
    });

    m_cmbRef.getComboBox().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitRef();
      }
    });

    m_cmbRef.getTextField().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitRef();
      }
    });

    m_cmbRef.getTextField().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitRef();
      }
    });

    // The type combo box is wired like ref, but through commitType.
    m_cmbType.getComboBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitType();
      }
    });

    m_cmbType.getComboBox().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitType();
      }
    });

    m_cmbType.getTextField().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitType();
      }
    });

    m_cmbType.getTextField().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitType();
      }
    });

    // The use combo box is wired like ref, but through commitUse.
    m_cmbUse.getComboBox().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitUse();
      }
    });

    m_cmbUse.getComboBox().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitUse();
      }
    });

    m_cmbUse.getTextField().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        commitUse();
      }
    });

    m_cmbUse.getTextField().addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent ev) {
        commitUse();
      }
    });

    // The order here fixes the order in which stopEditing checks components for focus.
    m_componentList.add(m_tfDef);
    m_componentList.add(m_tfFixed);
    m_componentList.add(m_tfForm);
    m_componentList.add(m_tfName);
    m_componentList.add(m_cmbRef.getComboBox());
    m_componentList.add(m_cmbRef.getTextField());
    m_componentList.add(m_cmbType.getComboBox());
    m_componentList.add(m_cmbType.getTextField());
    m_componentList.add(m_cmbUse.getComboBox());
    m_componentList.add(m_cmbUse.getTextField());
  }

  /**
   * Clears every field; setRef and setType receive null, and setUse turns null into "optional".
   */
  public void initAttrDecl()
  {
    setDefault((String)null);
    setFixed((String)null);
    setForm((String)null);
    setNameText((String)null);
    setRef((QName)null);
    setType((DType)null);
    setUse((String)null);
  }

  /**
   * Shows all seven values of attrDecl and rebuilds the ref and type candidate lists from the
   * schema.
   */
  public void dispAttrDecl(XMLSchema xmlSchema, AttrDecl attrDecl)
  {
    String a_default = attrDecl.getDefault();
    String a_fixed = attrDecl.getFixed();
    String a_form = attrDecl.getForm();
    String a_name = attrDecl.getName();
    String a_use = attrDecl.getUse();

    // These setters do not fire commits: setting text does not fire the action listeners, and
    // setUse raises its own guard flag.
    setDefault(a_default);
    setFixed(a_fixed);
    setForm(a_form);
    setNameText(a_name);
    setUse(a_use);

    // Both keepers must suspend listeners before the lists are emptied, since removing and adding
    // items changes the selection and fires action events. Without this, the transient empty
    // selection would reach commitRef or commitType as an edit.
    m_listenerKeeper1.removeActionListeners();
    m_listenerKeeper2.removeActionListeners();

    m_cmbRef.getComboBox().removeAllItems();
    // The first item of each list is an empty name with null namespace and local name; selecting
    // it makes the commit send null for both parts.
    m_cmbRef.getComboBox().addItem(new QName((String)null, null));
    m_cmbType.getComboBox().removeAllItems();
    m_cmbType.getComboBox().addItem(new DType((String)null, null));

    // Candidates come from the schema for the target namespace of the including schema, looked up
    // in the owner taxonomy set, not directly from xmlSchema.
    XMLSchema targetSchema = xmlSchema.getOwnerTaxonomySet()
      .getXMLSchema(xmlSchema.getTargetNamespaceOfIncludingSchema());

    // Types
    {
      // Only simple types are offered, ordered as the renderer displays them.
      DType[] types = XWandUtils.getSimpleTypes(targetSchema);
      DType[] sortedTypes = sortTypes(types, m_cmbType.getComboBox());
      for (int i = 0; i < sortedTypes.length; i++) {
        m_cmbType.getComboBox().addItem(sortedTypes[i]);
      }
    }

    // Refs
    {
      // A global declaration is not offered as a reference to itself.
      QName[] allQNames = XWandUtils.getAttrDeclsAsQName(targetSchema);
      QName[] sortedQNames = sortNames(allQNames, m_cmbRef.getComboBox());
      // For a global declaration named "a" in namespace N, the entry N:a is skipped, so it cannot
      // reference itself; local declarations get no exclusion.
      QName selfQName = XWandUtils.isGlobal(
        attrDecl) ? new QName(xmlSchema.getTargetNamespaceOfIncludingSchema(),
        a_name) : null;
      for (int i = 0; i < sortedQNames.length; i++) {
        if (selfQName == null || !selfQName.equals(sortedQNames[i])) {
          m_cmbRef.getComboBox().addItem(sortedQNames[i]);
        }
      }
    }

    // Restored before setRef and setType, which suspend the listeners again themselves.
    m_listenerKeeper1.restoreActionListeners();
    m_listenerKeeper2.restoreActionListeners();

    // Selects the declaration's current ref; if it is not in the list just built, setRef appends
    // it.
    setRef(new QName(attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName()));
    setType(new DType(attrDecl.getTypeNamespaceURI(), attrDecl.getTypeLocalName()));
  }

  /**
   * The order depends on the renderer and so on the current editor view.
   */
  private DType[] sortTypes(DType[] types, JComboBox comboBox) {
    DType[] sortedTypes = (DType[])XWandSwingUtils.sortListItems(types,
      comboBox.getRenderer());
    return sortedTypes;
  }

  private QName[] sortNames(QName[] names, JComboBox comboBox) {
    QName[] sortedNames = (QName[])XWandSwingUtils.sortListItems(names,
      comboBox.getRenderer());
    return sortedNames;
  }

  /**
   * Commits the default text. The flag blocks re-entry while a command runs and the redisplay
   * follows. If handling the command leads back to setAttrDeclModel, its stopEditing would
   * dispatch FOCUS_LOST to this still-focused field and call this method again.
   */
  private synchronized void commitDefault()
  {
    if (m_attrDeclModel != null && !m_defaultChanged) {
      try {
        m_defaultChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldDefault = attrDecl.getDefault();
          String _default = getDefault();
          // A command is fired only when the text differs from the model's value as judged by
          // XWandUtils.s_equals2.
          if (!XWandUtils.s_equals2(oldDefault, _default)) {
            fireExecutionRequested(this, new AttrDeclDefaultEditCommand(this,
              m_attrDeclModel, _default));
          }
          // Redisplays even when nothing was sent, so the field shows whatever the model holds
          // after the command, or the old value if the model was not changed.
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        // Cleared in finally, so an exception in the command does not leave the field unable to
        // commit again.
        m_defaultChanged = false;
      }
    }
  }

  /**
   * Same pattern as commitDefault, for the fixed value.
   */
  private synchronized void commitFixed()
  {
    if (m_attrDeclModel != null && !m_fixedChanged) {
      try {
        m_fixedChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldFixed = attrDecl.getFixed();
          String $fixed = getFixed();
          if (!XWandUtils.s_equals2(oldFixed, $fixed)) {
            fireExecutionRequested(this, new AttrDeclFixedEditCommand(this,
              m_attrDeclModel, $fixed));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_fixedChanged = false;
      }
    }
  }

  /**
   * Same pattern as commitDefault, for the form value.
   */
  private synchronized void commitForm()
  {
    if (m_attrDeclModel != null && !m_formChanged) {
      try {
        m_formChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldForm = attrDecl.getForm();
          String $form = getForm();
          if (!XWandUtils.s_equals2(oldForm, $form)) {
            fireExecutionRequested(this, new AttrDeclFormEditCommand(this,
              m_attrDeclModel, $form));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_formChanged = false;
      }
    }
  }

  /**
   * Same pattern as commitDefault, for the name; the redisplay also rebuilds the ref list, so a
   * global declaration's own new name is excluded from the candidates.
   */
  private synchronized void commitName()
  {
    if (m_attrDeclModel != null && !m_nameChanged) {
      try {
        m_nameChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldName = attrDecl.getName();
          String $name = getNameText();
          if (!XWandUtils.s_equals2(oldName, $name)) {
            fireExecutionRequested(this, new AttrDeclNameEditCommand(this,
              m_attrDeclModel, $name));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_nameChanged = false;
      }
    }
  }

  /**
   * A null selection and the empty placeholder both give null namespace and null local name, which
   * asks the command to remove the ref.
   */
  private synchronized void commitRef()
  {
    if (m_attrDeclModel != null && !m_refChanged) {
      try {
        m_refChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        QName qname = getRef();
        if (attrDecl != null) {
          String oldRefNamespaceURI = attrDecl.getRefNamespaceURI();
          String oldRefLocalName = attrDecl.getRefLocalName();
          String refNamespaceURI = qname != null ? qname.getNamespaceURI()
            : null;
          String refLocalName = qname != null ? qname.getLocalName() : null;
          // Namespace and local name are compared separately; if either differs, one command
          // carries both. For example, only the namespace changing from N1 to N2 under local name
          // "x" still sends (N2, "x").
          if (!XWandUtils.s_equals2(oldRefNamespaceURI, refNamespaceURI) ||
            !XWandUtils.s_equals2(oldRefLocalName, refLocalName)) {
            fireExecutionRequested(this, new AttrDeclRefEditCommand(this,
              m_attrDeclModel, refNamespaceURI, refLocalName));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_refChanged = false;
      }
    }
  }

  /**
   * Same pattern as commitRef, for the type's namespace and local name.
   */
  private synchronized void commitType()
  {
    if (m_attrDeclModel != null && !m_typeChanged) {
      try {
        m_typeChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        DType type = getType();
        if (attrDecl != null) {
          String oldTypeNamespaceURI = attrDecl.getTypeNamespaceURI();
          String oldTypeLocalName = attrDecl.getTypeLocalName();
          String typeNamespaceURI = type != null ? type.getNamespaceURI()
            : null;
          String typeLocalName = type != null ? type.getLocalName() : null;
          if (!XWandUtils.s_equals2(oldTypeNamespaceURI, typeNamespaceURI) ||
            !XWandUtils.s_equals2(oldTypeLocalName, typeLocalName)) {
            fireExecutionRequested(this, new AttrDeclTypeEditCommand(this,
              m_attrDeclModel, typeNamespaceURI, typeLocalName));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_typeChanged = false;
      }
    }
  }

  /**
   * Commits the combo selection. Because setUse raises m_useChanged, the action event caused by
   * the redisplay's own setSelectedItem returns here without sending anything.
   */
  private synchronized void commitUse()
  {
    if (m_attrDeclModel != null && !m_useChanged) {
      try {
        m_useChanged = true;
        AttrDecl attrDecl = (AttrDecl)m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldUse = attrDecl.getUse();
          String $use = getUse();
          if (!XWandUtils.s_equals2(oldUse, $use)) {
            fireExecutionRequested(this, new AttrDeclUseEditCommand(this,
              m_attrDeclModel, $use));
          }
          dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      }
      finally {
        m_useChanged = false;
      }
    }
  }

  // ---------------------------------------------------------------
  // protected methods
  // ---------------------------------------------------------------

  /**
   * Refreshes the ref and type fields after the editor view has changed.
   */

  protected void editorViewChanged()
  {
    // updateUI reinstalls the UI delegates, so the combo boxes are redrawn through the renderer
    // that now holds the new editor view.
    m_cmbRef.getComboBox().updateUI();
    m_cmbRef.getTextField().updateUI();
    m_cmbType.getComboBox().updateUI();
    m_cmbType.getTextField().updateUI();
  }

  // ---------------------------------------------------------------
  // public methods which override super class methods
  // ---------------------------------------------------------------

  /**
   * @see java.awt.Component#setEnabled(boolean)
   */

  public void setEnabled(boolean enabled)
  {
    // Enabling also sets editability, which overwrites the remembered m_editable value.
    super.setEnabled(enabled);
    setEditable(enabled);
  }

  // ---------------------------------------------------------------
  // public methods
  // ---------------------------------------------------------------

  public void setEditable(boolean editable)
  {
    // First every listed component is set to the requested state; the global locks below then
    // apply only when the model is global.
    m_editable = editable;
    for (int i = 0; i < m_componentList.size(); i++) {
      SwingUtils.setEditable(
        (Component)m_componentList.get(i), editable);
    }
    
    // Form, ref and use cannot be edited for a global attribute declaration.
    if (m_attrDeclModel != null && m_attrDeclModel.isGlobal()) {
      // Name, default, fixed and type stay editable for a global declaration; only form, ref and
      // use are locked.
      SwingUtils.setEditable(m_tfForm, false);
      SwingUtils.setEditable(m_cmbRef.getComboBox(), false);
      SwingUtils.setEditable(m_cmbRef.getTextField(), false);
      SwingUtils.setEditable(m_cmbUse.getComboBox(), false);
      SwingUtils.setEditable(m_cmbUse.getTextField(), false);
    }
  }

  /**
   * @see EditorViewHolder#setEditorView(EditorView)
   */

  public void setEditorView(EditorView editorView)
  {
    // The renderer must receive the view before editorViewChanged redraws the combo boxes through
    // it.
    m_editorView = editorView;

    // Set the editorView as a renderer variable
    // before calling editorViewChanged().
    m_renderer.setEditorView(editorView);

    editorViewChanged();
  }

  /**
   * @see EditorViewHolder#getEditorView()
   */

  public EditorView getEditorView()
  {
    return m_editorView;
  }

  /**
   * Sends a synthetic FOCUS_LOST to whichever listed component has focus, so that its focus
   * listener commits pending text before the fields are overwritten. Components outside
   * m_componentList are not checked.
   */
  protected void stopEditing() {
    for (int i = 0; i < m_componentList.size(); i++) {
      Component comp = (Component)m_componentList.get(i);
      if (comp.hasFocus()) {
        comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
      }
    }
  }

  public void setBackgroundForDefault(Color c) {
    m_tfDef.setBackground(c);
  }

  public void setBackgroundForFixed(Color c) {
    m_tfFixed.setBackground(c);
  }

  public void setBackgroundForForm(Color c) {
    m_tfForm.setBackground(c);
  }

  public void setBackgroundForName(Color c) {
    m_tfName.setBackground(c);
  }

  /**
   * Ref, type and use tint both the combo box and the text field, so the colour shows whichever
   * view is active.
   */
  public void setBackgroundForRef(Color c) {
    m_cmbRef.getComboBox().setBackground(c);
    m_cmbRef.getTextField().setBackground(c);
  }

  public void setBackgroundForType(Color c) {
    m_cmbType.getComboBox().setBackground(c);
    m_cmbType.getTextField().setBackground(c);
  }

  public void setBackgroundForUse(Color c) {
    m_cmbUse.getComboBox().setBackground(c);
    m_cmbUse.getTextField().setBackground(c);
  }

  /**
   * Switches all three combined editors at once between text-field and combo-box display; the four
   * text fields are not affected.
   */
  public void setUseTextFieldInsteadOfComboBox(boolean useTextField)
  {
    if (useTextField) {
      m_cmbRef.showTextField();
      m_cmbType.showTextField();
      m_cmbUse.showTextField();
    }
    else {
      m_cmbRef.showComboBox();
      m_cmbType.showComboBox();
      m_cmbUse.showComboBox();
    }
  }
}
