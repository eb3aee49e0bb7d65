/*
 * A Swing form that collects a label, its language, an element name and a derived ID for a new
 * element declaration in an XML schema. Editing the label enables the create button only when the
 * LC3 converter can infer a name from it. Pressing the button writes that name into the name
 * field, and any change to the name field recomputes the read-only ID. setXMLSchema supplies the
 * names already in use and a spare label for checking the language. validateForms reads that
 * schema, so setXMLSchema must come first; it checks the fields in a fixed order and reports only
 * the first failure.
 */
package com.belnonex.xml.xbrl.tool.dimension.element;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** 組み込み指標用要素宣言生成パネルです。 */
public class ElementDeclCreationPanel extends FormValidationPanel {
  /**
   * Target schema for the new element; while it is null the ID prefix falls back to "id".
   */
  private XMLSchema schema;
  private JTextField labelField;
  private JTextField idField;
  private JTextField nameField;
  private JButton createIdAndNameButton;
  private JComboBox langComboBox;
  
  /**
   * Created from the schema's taxonomy set and used only to test whether the chosen language code
   * is accepted; it is never shown.
   */
  private Label dummyLabel;
  /**
   * The constructor sets this converter to drop connective words and keep only alphanumeric
   * characters.
   */
  private LabelLC3Converter lc3Conv=new LabelLC3Converter();
  /**
   * Names of the schema's existing element declarations, passed to the converter as the names
   * already in use; setXMLSchema refills it.
   */
  private HashSet usedNameSet=new HashSet();
  /**
   * Optional; when it or its element ID format is null, the ID is simply prefix + "_" + name.
   */
  private DefaultValueOptionModel defaultValueOption;
  
  // プラグイン用のリソースバンドルを登録します。
  static {
    // Runs once at class load, so the plugin's message keys resolve before the constructor builds
    // its labels.
    MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
      ElementDeclCreationPanel.class.getClassLoader());
  }
  
  /**コンストラクタです。*/
  public ElementDeclCreationPanel() {
    setLayout(new BorderLayout());
    labelField=new JTextField(50);
    idField=new JTextField(50);
    // The ID is derived from the name, so the user cannot edit it; black disabled text keeps it
    // readable.
    idField.setEnabled(false);
    idField.setDisabledTextColor(Color.BLACK);
    nameField=new JTextField(50);
    createIdAndNameButton=new JButton(
      MessageCreator.createMessage("xbrldimensionplugin.labelCreateIDAndName"));
    
    langComboBox=new JComboBox();
    // Offers the known language codes; the box is editable so other codes can be typed, and
    // validateForms checks them.
    for(int i=0;i<Language.LANGUAGES.length;i++){
      Language lang=Language.LANGUAGES[i];
      langComboBox.addItem(lang.getValue());
    }
    langComboBox.setEditable(true);
    langComboBox.setPreferredSize(new Dimension(60,20));
    
    JLabel labelLabel=new JLabel(
      MessageCreator.createMessage("xbrldimensionplugin.labelLabel")+" : ");
    JLabel langLabel=new JLabel(
      MessageCreator.createMessage("xbrldimensionplugin.labelLanguage")+" : ");
    JLabel idLabel=new JLabel("ID : ");
    JLabel nameLabel=new JLabel(
      MessageCreator.createMessage("xbrldimensionplugin.labelName")+" : ");
    // Gives the four captions one preferred size so the fields beside them line up.
    SwingUtils.arrangePreferredSize(new JComponent[]{labelLabel,langLabel,idLabel,nameLabel});
    
    JPanel labelPanel=new JPanel(new BorderLayout());
    JPanel p=createPanel(labelLabel,labelField);
    labelPanel.add(p,BorderLayout.NORTH);
    p=createPanel(langLabel,langComboBox);
    labelPanel.add(p,BorderLayout.CENTER);
    JPanel p2=new JPanel(new FlowLayout(FlowLayout.RIGHT));
    p2.add(createIdAndNameButton);
    labelPanel.add(p2,BorderLayout.SOUTH);
    labelPanel.setBorder(BorderFactory.createTitledBorder(
      MessageCreator.createMessage("xbrldimensionplugin.labelLabel")));

    JPanel elementPanel=new JPanel(new BorderLayout());
    p=createPanel(idLabel,idField);
    elementPanel.add(p,BorderLayout.NORTH);
    p=createPanel(nameLabel,nameField);
    elementPanel.add(p,BorderLayout.CENTER);
    elementPanel.setBorder(BorderFactory.createTitledBorder(
      MessageCreator.createMessage("xbrldimensionplugin.labelElement")));
    
    add(labelPanel,BorderLayout.NORTH);
    add(elementPanel,BorderLayout.CENTER);
    
    createIdAndNameButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ev){
        createIdAndName();
      }
    });
    
    // Each edit of the label re-runs name inference; insert and remove route here as well, so the
    // button state always follows the current text.
    labelField.getDocument().addDocumentListener(new DocumentListener(){
      public void changedUpdate(DocumentEvent e) {
        String inferredName=getInferredName(labelField.getText());
        createIdAndNameButton.setEnabled(inferredName!=null);
      }
      public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
    });

    // Each change to the name, whether typed or set by createIdAndName, recomputes the ID.
    nameField.getDocument().addDocumentListener(new DocumentListener(){
      public void changedUpdate(DocumentEvent e) {
        nameFieldChanged();
      }
      public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }
    });
    
    addFormComponent(this);
    lc3Conv.setLC3ConnectiveWordDrop(true);
    lc3Conv.setOnlyAlphaNumericChar(true);
  }
  
  private JPanel createPanel(Component comp1,Component comp2){
    JPanel p=new JPanel(new FlowLayout(FlowLayout.LEFT));
    p.add(comp1);
    p.add(comp2);
    return p;
  }
  
  /**
   * Does nothing when no name can be inferred from the label, so existing name and ID stay
   * unchanged.
   */
  private void createIdAndName(){
    String inferredName=getInferredName(labelField.getText());
    if(inferredName==null){
      return;
    }
    nameField.setText(inferredName);
    nameFieldChanged();
  }
  
  private String getInferredName(String inputText){
    return lc3Conv.createLC3Name(inputText,usedNameSet);
  }
  
  /**
   * Builds the ID from the name. An empty name clears the ID. The prefix is the one bound to the
   * including schema's target namespace, or "id" when there is no schema or no prefix. Example
   * without a format: prefix "abc" and name "NetSales" give "abc_NetSales".
   */
  private void nameFieldChanged(){
    String name=nameField.getText();
    if(name==null || name.length()==0){
      idField.setText("");
      return;
    }
    
    String prefix;
    if(schema==null){
      prefix="id";
    }else{
      String namespace=schema.getTargetNamespaceOfIncludingSchema();
      prefix=schema.getNamespacePrefix(namespace);
      if(prefix==null){
        prefix="id";
      }
    }
    String id;
    if(defaultValueOption==null || defaultValueOption.getElementIdFormat()==null){
      id=prefix+"_"+name;
    }else{
      // With an ID format set, DefaultValueOptionModel.replace fills that format with the prefix
      // and the name.
      id=DefaultValueOptionModel.replace(defaultValueOption.getElementIdFormat(),
                                         prefix,name,null,null,(short)0,true);
    }
    idField.setText(id);
  }
  
  /** スキーマを返します。*/
  public XMLSchema getXMLSchema() {
    return schema;
  }
  /** スキーマを設定します。*/
  public void setXMLSchema(XMLSchema schema) {
    this.schema = schema;
    
    // A null schema leaves the earlier spare label and used-name set as they were.
    if(schema!=null){
      dummyLabel=schema.getOwnerTaxonomySet().createLabel();
      
      // The set is rebuilt, not merged, so names from a previously set schema do not linger.
      usedNameSet.clear();
      ElementDeclList elemList=schema.getElementDecls();
      for(int i=0,n=elemList.size();i<n;i++){
        usedNameSet.add(elemList.get(i).getName());
      }
    }
  }
  /** ラベル文字列を取得します。*/
  public String getLabelString(){
    return labelField.getText();
  }
  /** ID文字列を取得します。*/
  public String getIdString(){
    return idField.getText();
  }
  /** 名前文字列を取得します。*/
  public String getNameString(){
    return nameField.getText();
  }
  /** デフォルト値オプションを取得します。*/
  public DefaultValueOptionModel getDefaultValueOption() {
    return defaultValueOption;
  }
  /** デフォルト値オプションを設定します。*/
  public void setDefaultValueOption(DefaultValueOptionModel defaultValueOption) {
    this.defaultValueOption = defaultValueOption;
  }
  
  /** コンポーネントの入力値を検証します。*/
  public void validateForms(){
    // Checks run in the order label, name, ID, language; the first failure raises an event that
    // names the offending component, then the method returns.
    if(labelField.getText().length()==0){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errInputLabel"),labelField));
      return;
    }
    
    // Read here but checked only after the name, because the ID is derived from the name.
    String id=idField.getText();
    
    String name=nameField.getText();
    if(name.length()==0){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errInputName"),nameField));
      return;
    }
    if(!XMLStringCheckUtils.isNCName(name)){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errInvalidName"),nameField));
      return;
    }
    // A name already declared in the schema is rejected even if it is a valid NCName.
    if(schema.getElementDeclByName(name)!=null){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errDuplicateName"),nameField));
      return;
    }
    
    if(id.length()==0){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errInputID"),idField));
      return;
    }
    if(!XMLStringCheckUtils.isId(id)){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errInvalidID"),idField));
      return;
    }
    // The ID must be syntactically valid and not yet used anywhere in the schema.
    if(schema.isIdUsed(id)){
      notifyValidationResult(new FormValidationEvent(this,0,
        MessageCreator.createMessage("xbrldimensionplugin.errDuplicateID"),idField));
      return;
    }
    // The language is validated by setting it on the spare label; an XBRLDataException is shown
    // against the combo box. This check is skipped when no schema has been set.
    if(dummyLabel!=null){
      try{
        dummyLabel.setLanguage((String)langComboBox.getSelectedItem());
      }catch(XBRLDataException ex){
        notifyValidationResult(new FormValidationEvent(this,0,
          ex.getMessage(),langComboBox));
        return;
      }
    }
    
    // Reached only when every check above has passed.
    notifyValid();
  }
  /** コンポーネントの入力情報をクリアします。*/
  public void clear(){
    // Clearing the name field also clears the ID through the name listener; the button is disabled
    // explicitly because no label is left to infer from. The language selection is kept.
    labelField.setText("");
    idField.setText("");
    nameField.setText("");
    createIdAndNameButton.setEnabled(false);
  }
  /** 言語コードを取得します。*/
  public String getLanguage(){
    return (String)langComboBox.getSelectedItem();
  }
  /** 言語コードを設定します。*/
  public void setLanguage(String lang){
    langComboBox.setSelectedItem(lang);
  }
  /** ラベル変換用のConverterを取得します。*/
  public LabelLC3Converter getLabelLC3Converter() {
    return lc3Conv;
  }
  /** ラベル変換用のConverterを設定します。*/
  public void setLabelLC3Converter(LabelLC3Converter conv) {
    // Name inference uses the new converter from the next label edit or button press on.
    this.lc3Conv = conv;
  }
} /* ENDCLASS */
