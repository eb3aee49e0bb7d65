/*
 * Edits one XML Schema attribute declaration through seven labelled rows: text fields for default,
 * fixed, form and name, and combo-or-text panels for ref, type and use. setAttrDeclModel first
 * forces any focused field to commit through a synthetic focus loss, then stores the model and
 * either fills the rows from its AttrDecl or clears them. Each row commits on Enter or focus loss
 * through its own changed handler. The handler compares the field with the AttrDecl, hands an edit
 * command to fireExecutionRequested only when they differ, and then redisplays the declaration
 * from the model. Per-handler boolean flags and the two listener keepers stop that redisplay from
 * feeding back into the handlers.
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
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * XSスキーマの属性宣言パネルクラスです。
 */
public class AttrDeclEditPanel extends CommandPanel 
  implements EditorViewHolder {

  /**
   * Gives one grid row per attribute property, seven in all; jbInit sets the row and column
   * counts.
   */
  private GridLayout gridLayout1 = new GridLayout();
  private JPanel jPanel1 = new JPanel();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private JPanel jPanel4 = new JPanel();
  private JPanel jPanel5 = new JPanel();
  private JPanel jPanel6 = new JPanel();
  private JPanel jPanel7 = new JPanel();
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
  private ComboBoxAndTextFieldPanel m_cmbRef = new ComboBoxAndTextFieldPanel(true);
  private JLabel m_lbType = new JLabel();
  private ComboBoxAndTextFieldPanel m_cmbType = new ComboBoxAndTextFieldPanel(true);
  private JLabel m_lbUse = new JLabel();
  private ComboBoxAndTextFieldPanel m_cmbUse = new ComboBoxAndTextFieldPanel();
  /**
   * Shared by the ref and type combos, both for drawing their items and for sorting them in
   * dispAttrDecl; it receives the editor view in setEditorView.
   */
  private ElementDeclComboBoxRenderer m_renderer;
  /**
   * The ten editable components in row order, including both halves of each combo panel;
   * setEditable and stopEditing walk this list, so a new editor must be added here too.
   */
  Vector m_componentList = new Vector();
  
  private AttrDeclModel m_attrDeclModel;
  private EditorView m_editorView;
  /**
   * Keeper 1 wraps the type combo and keeper 2 the ref combo; both are created in jbInit and
   * bracket every programmatic change of those combos with remove and restore calls.
   */
  private ListenerKeeper m_listenerKeeper1, m_listenerKeeper2;
  
  /**
   * コンストラクタ
   */
  public AttrDeclEditPanel() {
    // myInit must run first because jbInit installs m_renderer on the combos, and it would install
    // null otherwise. An exception is only printed, which can leave a partly built panel.
    try {
      myInit();
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
  }

  /**
   * パネルの CommandTarget オブジェクトが変更されたことを知らせます。
   */
  public void modelChanged() {
    // Re-reads the current model into the fields; it does nothing until a model has been set.
    if (m_attrDeclModel != null) {
      setAttrDeclModel(m_attrDeclModel);
    }
  }

  /**
   * XSスキーマ属性宣言モデルを設定します。
   * 
   * @param attrDeclModel XSスキーマ属性宣言モデル
   */
  public void setAttrDeclModel(AttrDeclModel attrDeclModel) {
    // Commits any edit still pending in a focused field against the old model before the new one
    // replaces it; running this after the assignment would apply that edit to the wrong
    // declaration.
    stopEditing();
    m_attrDeclModel = attrDeclModel;
    // Re-applies the stored editability so that the rule in setEditable that locks form, ref and
    // use for global declarations follows the new model. attrDeclModel must not be null, since it
    // is dereferenced on the next line.
    setEditable(m_editable);
    // A model without a declaration leaves every row blank, with use showing "optional".
    if (attrDeclModel.getAttrDecl() != null) {
      dispAttrDecl(attrDeclModel.getXMLSchema(), attrDeclModel.getAttrDecl());
    } else {
      initAttrDecl();
    }
  }

  /**
   * XSスキーマ属性宣言モデルを返します。
   * @return XSスキーマ属性宣言モデル
   */
  public AttrDeclModel getAttrDeclModel() {
    return m_attrDeclModel;
  }
  
  private String getDefault() {
    return m_tfDef.getText();
  }
  
  private void setDefault(String def) {
    m_tfDef.setText(def);
  }
  
  private String getFixed() {
    return m_tfFixed.getText();
  }
  
  private void setFixed(String fixed) {
    m_tfFixed.setText(fixed);
  }
  
  private String getForm() {
    return m_tfForm.getText();
  }
  
  private void setForm(String form) {
    m_tfForm.setText(form);
  }
  
  private String getNameAttr() {
    return m_tfName.getText();
  }
  
  private void setNameAttr(String name) {
    m_tfName.setText(name);
  }
  
  private QName getRef() {
    return (QName)m_cmbRef.getComboBox().getSelectedItem();
  }
  
  /**
   * Appends ref when the combo lacks it so setSelectedItem can select it, and fills the text half
   * with the editor view's QName string. m_editorView must be set first, or the call throws a
   * NullPointerException.
   */
  private void setRef(QName ref) {
    m_listenerKeeper2.removeActionListeners();
    if (!SwingUtils.contains(m_cmbRef.getComboBox(), ref)) {
      m_cmbRef.getComboBox().addItem(ref);
    }
    m_cmbRef.getComboBox().setSelectedItem(ref);
    m_cmbRef.getTextField().setText(m_editorView.getQName(ref));
    m_listenerKeeper2.restoreActionListeners();
  }
  
  private DType getType() {
    return (DType)m_cmbType.getComboBox().getSelectedItem();      
  }
  
  /**
   * Same steps as setRef, for the type combo and its keeper.
   */
  private void setType(DType type) {
    m_listenerKeeper1.removeActionListeners();
    if (!SwingUtils.contains(m_cmbType.getComboBox(), type)) {
      m_cmbType.getComboBox().addItem(type);
    }
    m_cmbType.getComboBox().setSelectedItem(type);
    m_cmbType.getTextField().setText(m_editorView.getQName(type));
    m_listenerKeeper1.restoreActionListeners();
  }
  
  private String getUse() {
    return (String)m_cmbUse.getComboBox().getSelectedItem();
  }
  
  private void setUse(String use) {
    // A missing use is shown as "optional", the XML Schema default. The useChanged guard is held
    // while the value is selected, so a value that came from the model is not sent back.
    if (use == null) {
      use = "optional";
    }
    boolean useChangedBefore = m_useChanged;
    m_useChanged = true;
    try {
      m_cmbUse.getComboBox().setSelectedItem(use);
      m_cmbUse.getTextField().setText(use);
    } finally {
      m_useChanged = useChangedBefore;
    }
  }
  
  private void myInit() {
    m_renderer = new ElementDeclComboBoxRenderer();
  }
  
  void jbInit() throws Exception {
    // Seven rows in one column, each row a BorderLayout panel with the label at the west and the
    // editor filling the rest.
    gridLayout1.setRows(7);
    gridLayout1.setColumns(1);
    this.setLayout(gridLayout1);
    jPanel1.setLayout(borderLayout1);
    jPanel2.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jPanel4.setLayout(borderLayout4);
    jPanel5.setLayout(borderLayout5);
    jPanel6.setLayout(borderLayout6);
    jPanel7.setLayout(borderLayout7);
    // Each row prefers a height of 19 pixels; the zero width leaves the width to the labels and
    // editors inside.
    jPanel1.setPreferredSize(new Dimension(0,19));
    jPanel2.setPreferredSize(new Dimension(0,19));
    jPanel3.setPreferredSize(new Dimension(0,19));
    jPanel4.setPreferredSize(new Dimension(0,19));
    jPanel5.setPreferredSize(new Dimension(0,19));
    jPanel6.setPreferredSize(new Dimension(0,19));
    jPanel7.setPreferredSize(new Dimension(0,19));
    m_lbDef.setText("default");
    m_lbFixed.setText("fixed");
    m_lbForm.setText("form");
    m_lbName.setText("name");
    m_lbRef.setText("ref");
    m_lbType.setText("type");
    m_lbUse.setText("use");
    Dimension size1 = m_lbDef.getPreferredSize();
    Dimension size2 = m_lbFixed.getPreferredSize();
    Dimension size3 = m_lbForm.getPreferredSize();
    Dimension size4 = m_lbName.getPreferredSize();
    Dimension size5 = m_lbRef.getPreferredSize();
    Dimension size6 = m_lbType.getPreferredSize();
    Dimension size7 = m_lbUse.getPreferredSize();
    // Every label is widened to the widest label plus 8 pixels so the editors line up. For
    // example, if "default" is the widest at 40 pixels, all seven labels get a preferred width of
    // 48 and keep their own heights.
    int max = Math.max(0, (int) size1.getWidth());
    max = Math.max(max, (int) size2.getWidth());
    max = Math.max(max, (int) size3.getWidth());
    max = Math.max(max, (int) size4.getWidth());
    max = Math.max(max, (int) size5.getWidth());
    max = Math.max(max, (int) size6.getWidth());
    max = Math.max(max, (int) size7.getWidth());
    max += 8;
    m_lbDef.setPreferredSize(new Dimension(max, (int) size1.getHeight()));
    m_lbFixed.setPreferredSize(new Dimension(max, (int) size2.getHeight()));
    m_lbForm.setPreferredSize(new Dimension(max, (int) size3.getHeight()));
    m_lbName.setPreferredSize(new Dimension(max, (int) size4.getHeight()));
    m_lbRef.setPreferredSize(new Dimension(max, (int) size5.getHeight()));
    m_lbType.setPreferredSize(new Dimension(max, (int) size6.getHeight()));
    m_lbUse.setPreferredSize(new Dimension(max, (int) size7.getHeight()));
    this.add(jPanel1, null);
    jPanel1.add(m_lbDef,BorderLayout.WEST);
    jPanel1.add(m_tfDef, BorderLayout.CENTER);
    this.add(jPanel2, null);
    jPanel2.add(m_lbFixed, BorderLayout.WEST);
    jPanel2.add(m_tfFixed,BorderLayout.CENTER);
    this.add(jPanel3, null);
    jPanel3.add(m_lbForm, BorderLayout.WEST);
    jPanel3.add(m_tfForm,BorderLayout.CENTER);
    this.add(jPanel4, null);
    jPanel4.add(m_lbName, BorderLayout.WEST);
    jPanel4.add(m_tfName,BorderLayout.CENTER);
    this.add(jPanel5, null);
    jPanel5.add(m_lbRef, BorderLayout.WEST);
    jPanel5.add(m_cmbRef,BorderLayout.CENTER);
    this.add(jPanel6, null);
    jPanel6.add(m_lbType, BorderLayout.WEST);
    jPanel6.add(m_cmbType,BorderLayout.CENTER);
    this.add(jPanel7, null);
    jPanel7.add(m_lbUse, BorderLayout.WEST);
    jPanel7.add(m_cmbUse,BorderLayout.CENTER);

    // The three use values XML Schema permits; setUse falls back to the first of them when the
    // model has none.
    m_cmbUse.getComboBox().addItem("optional");
    m_cmbUse.getComboBox().addItem("prohibited");
    m_cmbUse.getComboBox().addItem("required");

    // レンダラの設定
    m_cmbType.getComboBox().setRenderer(m_renderer);
    m_cmbRef.getComboBox().setRenderer(m_renderer);

    // リスナーキーパーの設定
    m_listenerKeeper1 = new ListenerKeeper(m_cmbType.getComboBox());
    m_listenerKeeper2 = new ListenerKeeper(m_cmbRef.getComboBox());

    // ActionEvent 発生時の処理
    m_tfDef.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        defaultChanged();
      }
    });
    // FocusLost 発生時の処理
    m_tfDef.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        defaultChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_tfFixed.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fixedChanged();
      }
    });
    // FocusLost 発生時の処理
    m_tfFixed.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        fixedChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_tfForm.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        formChanged();
      }
    });
    // FocusLost 発生時の処理
    m_tfForm.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        formChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_tfName.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nameChanged();
      }
    });
    // FocusLost 発生時の処理
    m_tfName.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        nameChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbRef.getComboBox().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbRef.getComboBox().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        refChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbRef.getTextField().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbRef.getTextField().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        refChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbType.getComboBox().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        typeChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbType.getComboBox().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        typeChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbType.getTextField().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        typeChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbType.getTextField().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        typeChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbUse.getComboBox().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        useChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbUse.getComboBox().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        useChanged();
      }
    });

    // ActionEvent 発生時の処理
    m_cmbUse.getTextField().addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        useChanged();
      }
    });
    // FocusLost 発生時の処理
    m_cmbUse.getTextField().addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(FocusEvent e) {
        useChanged();
      }
    });

    // Order here is the order that stopEditing checks for focus.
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
   * この属性宣言パネルを初期化します。
   */
  public void initAttrDecl() {
    // Blanks every row. setRef(null) and setType(null) still need the editor view, and
    // setUse(null) shows "optional".
    this.setDefault(null);
    this.setFixed(null);
    this.setForm(null);
    this.setNameAttr(null);
    this.setRef(null);
    this.setType(null);
    this.setUse(null);
  }

  /**
   * この属性宣言パネルの内容を画面に表示します。
   * @param attrDecl 属性宣言オブジェクト
   */
  public void dispAttrDecl(XMLSchema xmlSchema, AttrDecl attrDecl) {
    // Simple properties are shown first. The ref and type lists are then rebuilt from the schema,
    // and ref and type are selected last, once their lists hold the current candidates.
    String def = attrDecl.getDefault();
    String fixed = attrDecl.getFixed();
    String form = attrDecl.getForm();
    String nameStr = attrDecl.getName();
    String use = attrDecl.getUse();
    setDefault(def);
    setFixed(fixed);
    setForm(form);
    setNameAttr(nameStr);
    setUse(use);

    // Rebuilding the items changes the combos' selection, so the keepers bracket the whole
    // rebuild.
    m_listenerKeeper1.removeActionListeners();
    m_listenerKeeper2.removeActionListeners();

    // 参照設定
    m_cmbRef.getComboBox().removeAllItems();
    // A QName and a DType with null parts head their lists as the empty choice; when either is
    // picked, the handler sends null namespace and local name.
    m_cmbRef.getComboBox().addItem(new QName((String) null, null));
    // タイプ設定
    m_cmbType.getComboBox().removeAllItems();
    m_cmbType.getComboBox().addItem(new DType((String) null, null));
    // Candidates come from the schema that the owning taxonomy set holds for the target namespace
    // of the including schema, not directly from xmlSchema.
    XMLSchema schema = xmlSchema.getOwnerTaxonomySet().getXMLSchema(xmlSchema.getTargetNamespaceOfIncludingSchema());
    // タイプの選択
    DType[] simpleTypes = XWandUtils.getSimpleTypes(schema);
    simpleTypes = sortListItems(simpleTypes, m_cmbType.getComboBox());
    for (int i = 0; i < simpleTypes.length; i++) {
      m_cmbType.getComboBox().addItem(simpleTypes[i]);
    }
    QName[] attrDecls = XWandUtils.getAttrDeclsAsQName(schema);
    attrDecls = sortListItems(attrDecls, m_cmbRef.getComboBox());
    // A global declaration is kept off its own ref list. For example, a global attribute "code" in
    // namespace N builds QName(N, "code"), and that entry is skipped while every other attribute
    // declaration is added.
    QName thisQName = null;
    if (XWandUtils.isGlobal(attrDecl)) {
      thisQName = new QName(xmlSchema.getTargetNamespaceOfIncludingSchema(), nameStr);
    }
    for (int i = 0; i < attrDecls.length; i++) {
      if (thisQName == null || !thisQName.equals(attrDecls[i])) {
        m_cmbRef.getComboBox().addItem(attrDecls[i]);
      }
    }

    // Listeners are restored before setRef and setType, which do their own remove and restore
    // around the selection.
    m_listenerKeeper1.restoreActionListeners();
    m_listenerKeeper2.restoreActionListeners();
    
    // The declaration's current ref may not be in the rebuilt list, for example when it points
    // outside this schema; setRef then appends it so it can still be shown. Type works the same
    // way.
    QName ref =
      new QName(attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName());
    setRef(ref);

    DType type = 
      new DType(attrDecl.getTypeNamespaceURI(), attrDecl.getTypeLocalName());
    setType(type);
  }
  
  /**
   * Both overloads order the items with the combo's renderer, the same one that draws them, and
   * cast the result back to the array type.
   */
  private DType[] sortListItems(DType[] src, JComboBox combo) {
    return (DType[])XWandSwingUtils.sortListItems(src, combo.getRenderer());
  }
  
  private QName[] sortListItems(QName[] src, JComboBox combo) {
    return (QName[])XWandSwingUtils.sortListItems(src, combo.getRenderer());
  }
  
  private boolean m_defaultChanged = false;
  /**
   * The flag makes any nested call during this handler's own command or redisplay return at once,
   * and the finally block clears it even when the command or redisplay throws. Nothing happens
   * when there is no model or no declaration.
   */
  final synchronized void defaultChanged() {
    if (m_attrDeclModel != null && !m_defaultChanged) {
      try {
        m_defaultChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldDefault = attrDecl.getDefault();
          String newDefault = getDefault();
          if (!XWandUtils.s_equals2(oldDefault, newDefault)) {
            fireExecutionRequested(this, new AttrDeclDefaultEditCommand(
                this, m_attrDeclModel, newDefault));
          }
          // Runs whether or not a command fired, so the field always ends up showing what the
          // model holds and a rejected edit is reverted on screen.
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_defaultChanged = false;
      }
    }

  }
  
  private boolean m_fixedChanged = false;
  /**
   * Same pattern as defaultChanged, for the fixed value.
   */
  final synchronized void fixedChanged() {
    if (m_attrDeclModel != null && !m_fixedChanged) {
      try {
        m_fixedChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldFixed = attrDecl.getFixed();
          String newFixed = getFixed();
          if (!XWandUtils.s_equals2(oldFixed, newFixed)) {
            fireExecutionRequested(this, new AttrDeclFixedEditCommand(
                this, m_attrDeclModel, newFixed));
  
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_fixedChanged = false;
      }
    }
  }
  
  private boolean m_formChanged = false;
  /**
   * Same pattern as defaultChanged, for form.
   */
  final synchronized void formChanged() {
    if (m_attrDeclModel != null && !m_formChanged) {
      try {
        m_formChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldForm = attrDecl.getForm();
          String newForm = getForm();
          if (!XWandUtils.s_equals2(oldForm, newForm)) {
            fireExecutionRequested(this, new AttrDeclFormEditCommand(
                this, m_attrDeclModel, newForm));
  
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_formChanged = false;
      }
    }
  }
  
  private boolean m_nameChanged = false;
  /**
   * Same pattern as defaultChanged, for the name.
   */
  final synchronized void nameChanged() {
    if (m_attrDeclModel != null && !m_nameChanged) {
      try {
        m_nameChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldName = attrDecl.getName();
          String newName = getNameAttr();
          if (!XWandUtils.s_equals2(oldName, newName)) {
            fireExecutionRequested(this, new AttrDeclNameEditCommand(
                this, m_attrDeclModel, newName));
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_nameChanged = false;
      }
    }
  }
  
  private boolean m_refChanged = false;
  /**
   * Namespace and local name are compared separately, and a command fires if either differs.
   * Picking the empty entry gives null for both parts.
   */
  final synchronized void refChanged() {
    if (m_attrDeclModel != null && !m_refChanged) {
      try {
        m_refChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        QName ref = getRef();
        if (attrDecl != null) {
          String oldRefNamespaceURI = attrDecl.getRefNamespaceURI();
          String oldRefLocalName = attrDecl.getRefLocalName();
          String newRefNamespaceURI = ref != null ? ref.getNamespaceURI() : null;
          String newRefLocalName = ref != null ? ref.getLocalName() : null;
          if (!XWandUtils.s_equals2(oldRefNamespaceURI, newRefNamespaceURI) ||
              !XWandUtils.s_equals2(oldRefLocalName, newRefLocalName)) {
            fireExecutionRequested(this, new AttrDeclRefEditCommand(
              this, m_attrDeclModel, newRefNamespaceURI, newRefLocalName));
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_refChanged = false;
      }
    }
  }
  
  private boolean m_typeChanged = false;
  /**
   * Same two-part comparison as refChanged, for the type's namespace and local name.
   */
  final synchronized void typeChanged() {
    if (m_attrDeclModel != null && !m_typeChanged) {
      try {
        m_typeChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        DType type = getType();
        if (attrDecl != null) {
          String oldTypeNamespaceURI = attrDecl.getTypeNamespaceURI();
          String oldTypeLocalName = attrDecl.getTypeLocalName();
          String newTypeNamespaceURI = type != null ? type.getNamespaceURI() : null;
          String newTypeLocalName = type != null ? type.getLocalName() : null;
          if (!XWandUtils.s_equals2(oldTypeNamespaceURI, newTypeNamespaceURI) ||
              !XWandUtils.s_equals2(oldTypeLocalName, newTypeLocalName)) {
            fireExecutionRequested(this, new AttrDeclTypeEditCommand(
              this, m_attrDeclModel, newTypeNamespaceURI, newTypeLocalName));
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_typeChanged = false;
      }
    }
  }
  
  private boolean m_useChanged = false;
  /**
   * This flag is also held by setUse, so a selection made while the model is displayed returns
   * here without firing a command.
   */
  final synchronized void useChanged() {
    if (m_attrDeclModel != null && !m_useChanged) {
      try {
        m_useChanged = true;
        AttrDecl attrDecl = m_attrDeclModel.getAttrDecl();
        if (attrDecl != null) {
          String oldUse = attrDecl.getUse();
          String newUse = getUse();
          if (!XWandUtils.s_equals2(oldUse, newUse)) {
            fireExecutionRequested(this, new AttrDeclUseEditCommand(
                this, m_attrDeclModel, newUse));
          }
          this.dispAttrDecl(attrDecl.getOwnerXMLSchema(), attrDecl);
        }
      } finally {
        m_useChanged = false;
      }
    }
  }
  
  /**
   * Re-installs the UI of the ref and type components so their display is rebuilt after the editor
   * view changes; the use combo is not refreshed.
   */
  protected void editorViewChanged() {
    m_cmbRef.getComboBox().updateUI();
    m_cmbRef.getTextField().updateUI();
    m_cmbType.getComboBox().updateUI();
    m_cmbType.getTextField().updateUI();
  }
  
  /**
   * Ties editability to the enabled state, so disabling the panel also makes every field
   * read-only.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    this.setEditable(enabled);
  }
  
  private boolean m_editable = true;
  /**
   * The flag is stored so setAttrDeclModel can re-apply it. Every listed component gets the
   * requested state first, and the global override then runs after it.
   */
  public void setEditable(boolean editable) {
    m_editable = editable;
    for (int i = 0; i < m_componentList.size(); i++) {
      SwingUtils.setEditable((Component)m_componentList.get(i), editable);
    }
    // A global declaration keeps form, ref and use read-only even when the panel is editable,
    // since XML Schema does not allow those attributes on top-level attribute declarations.
    if (m_attrDeclModel != null && m_attrDeclModel.isGlobal()) {
      SwingUtils.setEditable(m_tfForm, false);
      SwingUtils.setEditable(m_cmbRef.getComboBox(), false);
      SwingUtils.setEditable(m_cmbRef.getTextField(), false);
      SwingUtils.setEditable(m_cmbUse.getComboBox(), false);
      SwingUtils.setEditable(m_cmbUse.getTextField(), false);
    }
  }

  /**
   * ＜共通＞このパネルで使用する EditorView を指定します。
   * @param editorView エディタビュー
   */
  public void setEditorView(EditorView editorView) {
    // Must be called before any model is shown, because setRef and setType format their text
    // through this view.
    m_editorView = editorView;
    m_renderer.setEditorView(editorView);
    editorViewChanged();
  }
  
  /**
   * ＜共通＞このパネルで使用する EditorView を返します。
   * @return エディタビュー
   */
  public EditorView getEditorView() {
    return m_editorView;
  }
  
  /**
   * Sends a FOCUS_LOST event to whichever listed component has focus, which runs that row's
   * focus-lost handler and commits its pending value.
   */
  protected void stopEditing() {
    for (int i = 0; i < m_componentList.size(); i++) {
      Component comp = (Component)m_componentList.get(i);
      if (comp.hasFocus()) {
        comp.dispatchEvent(new FocusEvent(comp, FocusEvent.FOCUS_LOST));
      }
    }
  }

  /**
   * default フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForDefault(Color color) {
    // Each background setter colours one row. Ref, type and use colour both the combo and the text
    // field, so the colour holds whichever half is shown.
    m_tfDef.setBackground(color);
  }

  /**
   * fixed フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForFixed(Color color) {
    m_tfFixed.setBackground(color);
  }

  /**
   * form フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForForm(Color color) {
    m_tfForm.setBackground(color);
  }

  /**
   * name フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForName(Color color) {
    m_tfName.setBackground(color);
  }

  /**
   * ref フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForRef(Color color) {
    m_cmbRef.getComboBox().setBackground(color);
    m_cmbRef.getTextField().setBackground(color);
  }

  /**
   * type フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForType(Color color) {
    m_cmbType.getComboBox().setBackground(color);
    m_cmbType.getTextField().setBackground(color);
  }

  /**
   * use フィールドの背景色を指定します。
   * @param color 背景色
   */
  public void setBackgroundForUse(Color color) {
    m_cmbUse.getComboBox().setBackground(color);
    m_cmbUse.getTextField().setBackground(color);
  }

  /**
   * ref・type・use フィールドでコンボボックスの代わりにテキストフィールドを表示するかを指定します。
   * @param flag true の場合はテキストフィールド、false の場合はコンボボックスを表示
   */
  public void setUseTextFieldInsteadOfComboBox(boolean flag) {
    // Switches ref, type and use together; the simple text rows are not affected.
    if (flag) {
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
