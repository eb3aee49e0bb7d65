/*
 * Provides the single-entry form used to enter one documentation item, an editable language combo
 * box with a text field beside it. jbInit builds the layout and selects the default language.
 * Callers then read the language and text through the getters and setters. validateForms reports
 * an error event only while validation is enabled, the panel is showing and the text is blank.
 * setEditable reaches both input components through m_componentList.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.Language;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTextField;

	/**
   * ドキュメンテーションを編集するためのパネルです。<br>
   * ドキュメンテーションインスタンスに対して言語と
   * テキストを編集するための、それぞれにコンボボックスとテキストフィールドを使用したパネルです。
   * @see com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation
   */
public class DocumentationEditPanel extends FormValidationPanel{
  static{
    // Registers the resource bundle once per class load so that the message key used in
    // validateForms resolves.
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }
  /**
   * レイアウトインスタンスです。<br>
   * コンボボックスとテキストフィールドを並べて配置するための
   * BorderLayoutインスタンスを保持します。
   */
  private BorderLayout borderLayout1 = new BorderLayout();
  /**
   * 言語コンボボックスです。<br>
   */
  private JComboBox langCBox =  new JComboBox(Language.LANGUAGES);
  /**
   * テキストフィールドです。
   */
  private JTextField textTField = new JTextField();
  
  /**
   * コンポーネントのリストです。<br>
   * setEditableにより、サブコンポーネント群を一括で扱うためのリストです。<br>
   */
  private ArrayList m_componentList = new ArrayList();
  
  /**
   * バリデーションを行うかどうかを示すフラグです。<br>
   */
  private boolean m_validating = true;
  
  /**
   * デフォルトコントラクタです。
   */
  public DocumentationEditPanel() {
    // Any layout failure is only printed, so the constructor still returns a usable but possibly
    // incomplete panel.
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  /**
   * レイアウト設定を行います。<br>
   * レイアウトマネージャを用いて、コンボボックスとテキストフィールドを並べて配置します。<br>
   * @exception Exception ここでは発生しません。
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    // The combo box is editable, so getLanguage may receive a typed String instead of a Language.
    langCBox.setEditable(true);
    langCBox.setRenderer(new LanguageComboBoxRenderer());
    
    ItemSelectionComboBoxPanel langCombo = new ItemSelectionComboBoxPanel(
                                                                 langCBox);
    // Keeps the field's natural height and fixes its preferred width at 400 pixels.
    Dimension d = textTField.getPreferredSize();
    textTField.setPreferredSize(new Dimension(400,d.height));
    this.add(langCombo, java.awt.BorderLayout.WEST);
    this.add(textTField, java.awt.BorderLayout.CENTER);
    // Clears the text before the default language is chosen, so a new panel starts empty.
    init();
    //デフォルト言語を選択します。
    setLanguage(new Language(Language.getDefaultLanguage()));
    
    addFormComponent(this);
    // Collects the two inputs so that setEditable can switch them together.
    m_componentList.add(langCBox);
    m_componentList.add(textTField);
  }
/**
 * 初期化処理を行います。
 */ 
  public void init(){
    // While the flag is false, validateForms reports success, so clearing the text here is not
    // reported as missing input.
    m_validating = false;
    textTField.setText(null);
    m_validating = true;
  }
  
  /**
   * 言語オブジェクトを取得します。
   * @return 言語を表すオブジェクト。
   */
  public Language getLanguage(){
    Object obj = langCBox.getSelectedItem();
    // A typed entry is a plain String, so it is wrapped; for example, typing "fr" yields a new
    // Language built from "fr".
    return obj instanceof Language? (Language)obj: new Language(obj.toString());
  }
  
  /**
   * 言語オブジェクトを設定します。
   * @param lang 言語を表すオブジェクト。
   */
  public void setLanguage(Language lang){
    // Adds the language to the list when SwingUtils.contains does not find it, so that the
    // selection below can take effect.
    if (!SwingUtils.contains(langCBox, lang)){
      langCBox.addItem(lang);
    }
    langCBox.setSelectedItem(lang);
  }    
  
  /**
   * テキスト値を取得します。<br>
   * @return テキスト値。
   * @see #setText(String)
   */
  public String getText(){
    return textTField.getText();
  }
  
  /**
   * テキスト値を設定します。<br>
   * その他文字列情報を持っているコンポーネントように、通常の設定メソッド名を持ちます。<br>
   * @param text 設定値。通常はnullを指定しません。
   * @see #getText()
   */
  public void setText(String text){
    textTField.setText(text);    
  }
  /**
   * バリデーション処理を行います。
   */  
  public void validateForms(){
    if (m_validating && isShowing()){
      String value = getText();
      // Whitespace-only text also counts as blank; for example, "  " trims to length 0 and
      // produces the error event, with code 0 and the text field as its target.
      if (value == null || value.trim().length() == 0){
        this.notifyValidationResult(new FormValidationEvent(this,
                                  0,
                               MessageCreator.createMessage("msg." + "inputText"),
                               textTField));
      }else{
        this.notifyValidationResult(new FormValidationEvent(this));
      }
    }else{
      // When validation is suspended or the panel is hidden, it always reports success.
      this.notifyValidationResult(new FormValidationEvent(this));
    }
  }

  /**
   * 編集可能状態を設定します。
   * @param b 編集可能を表す真偽値。
   */
  public void setEditable(boolean b){
    for (int i = 0; i < m_componentList.size(); i++){
      SwingUtils.setEditable(((Component)m_componentList.get(i)), b);
    }
  }
}
