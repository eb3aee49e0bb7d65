/*
 * Supplies one table cell editor for the documentation table that edits text cells with the
 * inherited text field. It switches to a language combo box when the cell value is a Language.
 * getTableCellEditorComponent records which component it returned in m_component, and
 * getCellEditorValue reads that field to choose how to build the result. The component call must
 * therefore come before the value is read. A selection action on the combo box ends editing at
 * once.
 */
package com.belnonex.xml.xbrl.swing.xwand.editor;

import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.renderer.LanguageComboBoxRenderer;
import com.belnonex.xml.xbrl.util.xwand.common.Language;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * ドキュメンテーション用のセルエディタです。各セルで言語用にコンボボックスの使用を、
 * テキスト用にテキストフィールドの使用をそれぞれ切り替えます。<br>
 * そのコンボボックスには{@link Language#LANGUAGES}の言語種別が
 * 使用されます。任意の種別の言語を追加することも可能です。
 * @see com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation
 * @see com.belnonex.xml.xbrl.swing.xwand.model.DocumentationTableModel
 * @see com.belnonex.xml.xbrl.util.xwand.common.Language
 */
public class DocumentationTableCellEditor extends DefaultCellEditor 
  implements ActionListener{
  /**
   * 言語のをセルエディタとして利用するためのコンボボックスオブジェクトです。
   */
  private JComboBox m_langCmb = new JComboBox(Language.LANGUAGES);
  
  /**
   * 自身を表すコンポーネントです。{@link #getTableCellEditorComponent(JTable, Object, boolean, int, int)}
   * にて取得したコンポーネントを変数として格納します。
   */  
  private Component m_component;

  /**
   * デフォルトのコントラクタです。
   */  
  public DocumentationTableCellEditor() {
    // The text field from DefaultCellEditor is the default component for cells that do not hold a
    // Language.
    super(new JTextField());
    m_langCmb.setEditable(true);
    //セルエディタ用のコンボボックスのルックを使用させるためのクライアントプロパティの設定を行います。
    m_langCmb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    //セルの編集完了を発生させるため、コンボボックスにアクションリスナーを設置します。
    m_langCmb.addActionListener(this);
    // The combo box gets its own renderer, built with the false flag.
    m_langCmb.setRenderer(new LanguageComboBoxRenderer(false));
    ((JTextField)getComponent()).setBorder(null);
  }
  
  /**
   * セルエディタとして使用されるテーブルのセル位置のコンポーネントを取得します。
   * <br>
   * テーブルモデルがテキストのみを提供する場合、デフォルトの実装のまま、
   * テキストフィールドをコンポーネントとして提供します。<br>
   * テーブルモデルがテキストを提供する以外に、言語オブジェクトを提供した場合、
   * デフォルトのテキストフィールドは使用せず、言語コンボボックスのコンポーネントを提供します。<br>
   * 上記以外の場合、コンボボックスは使用せず、テキストフィールドのコンポーネントを提供します。<br>
   * @param table テーブル。
   * @param value セルの値。
   * @param isSelected セルが選択されるかどうかを表す真偽値。
   * @param row セルの行インデックス。
   * @param column セルの列インデックス。
   */ 
  public Component getTableCellEditorComponent(
        JTable table, Object value, boolean isSelected, int row, int column) {
    
    // The inherited call primes the text field with the value, and it is replaced below only for
    // Language values.
    m_component = super.getTableCellEditorComponent(
                    table, value, isSelected, row, column);
    
    //設定値が言語オブジェクトであるならば、
    if (value != null && value instanceof Language){
      //コンボボックスに該当する言語オブジェクトがなければ追加します。
      if (!SwingUtils.contains(m_langCmb, value)){
        // Languages outside the preset list are appended so the cell's value can be selected.
        m_langCmb.addItem(value);
      }
      //該当する言語オブジェクトを選択します。
      m_langCmb.setSelectedItem(value);
      //コンポーネントをコンボボックスに切り替えます。
      m_component = m_langCmb;
    }
    
    // Selecting the whole text means typing replaces the existing value.
    if (m_component instanceof JTextField){
      ((JTextField)m_component).selectAll();
    }
    return m_component;
  }
  
  /**
   * 設定された値を取得します。
   * @return 設定値のオブジェクト。
   */
   public Object getCellEditorValue(){
     // Identity with the combo box shows that a Language cell is being edited.
     if (m_component == m_langCmb){
       Object value = m_langCmb.getSelectedItem();
       if (value instanceof Language){
         return value;
       }
       // A typed entry is a String, so it is wrapped; a null selection becomes a Language built
       // from an empty string.
       return new Language(value != null? value.toString(): "");
     }
     return super.getCellEditorValue();
   }
   
   /**
    * Commits the edit as soon as the combo box fires an action, so choosing a language ends
    * editing without an extra keystroke.
    */
   public void actionPerformed(ActionEvent e){
     this.stopCellEditing();
   }
}
