/*
 * Adapts a JComboBox as a table cell editing delegate. initialize selects the item that matches
 * the value handler's edit string, getText reads the selection back, and choosing an item stops
 * the table's cell edit through one shared ActionListener. The NO_VALUE sentinel stands for no
 * value; the renderer shows a localized label for it and a blank for empty strings. clean detaches
 * the listener and drops the editor, so initialize must run again before the delegate is reused.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * JComboBox をデリゲートとして利用します。<br>
 */
public class ComboBoxDelegate implements EditComponentDelegate{

  /**
   * ComboBoxDelgate用のValueHandler.
   */
  protected ValueHandler valueHandler;

  /**
   * 編集用コンボボックス.
   */
  protected JComboBox	comboBox;
  
  /**
   * 現在編集中の要素
   */
  protected Item editingItem;
  
  /**
   * editor.
   */
  protected TableCellEditor editor;
  
  /**
   * actionListener.
   */
  protected ActionListener actionListener;

  static{
    // Registers the resource bundle once per class load so that the renderer can resolve the
    // no-value label.
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
  }

  /**
   * "(値なし)"を示す定数.
   * コンボボックスには、この Object 自身(== で比較)を入れる
   * ようにする。
   */
  protected static final Object NO_VALUE = new Object();


  /**
   * コンストラクタ.
   * @param theValueHandler ValueHandler
   */
  public ComboBoxDelegate( ValueHandler theValueHandler ){

    this.valueHandler = theValueHandler;

    this.comboBox = new JComboBox();
    this.comboBox.setRenderer( new ComboBoxCellRendererImpl() );
    this.comboBox.setBorder( null );
        
    this.actionListener = new ActionListener(){
        public void actionPerformed( ActionEvent e ){
          // Any action event on the combo box, a selection change included, ends editing on the
          // editor stored by the latest initialize.
          stopCellEditing();
        }
      };
  }

  /**
   * 編集の終了を通知します.
   */
  protected void stopCellEditing(){
    if( this.editor != null ){
      this.editor.stopCellEditing();
    }
  }

  /**
   * 編集された値を文字列として返します.
   * @return String 値文字列を返します。(値なしの場合は、null を返します)
   */
  public String getText(){
    Object selectedItem = this.comboBox.getSelectedItem();
    // NO_VALUE is matched by identity and reported as null. Every other item is cast to String, so
    // the combo box must hold only Strings and NO_VALUE.
    if( selectedItem == NO_VALUE ){
      return null;
    }else{
      return (String)selectedItem;
    }
  }


  /**
   * 編集デリゲートの初期化を行います.
   * @param table JTable
   * @param editor TableCellEditor
   * @param value InstanceSheetValue
   */
  public void initialize( JTable table, TableCellEditor editor, InstanceSheetValue value ){
    
    // 値が無い場合は先頭の項目を選択
    if( value.getUserElement() == null ){
      // When the combo box is empty, the selection is left unset.
      if( this.comboBox.getItemCount() > 0 ){
	this.comboBox.setSelectedIndex(0);
      }
    }else{
      String text = this.valueHandler.getEditStringValue( value );
      // The combo box is created non-editable, so a string that is not among the items leaves the
      // selection unchanged.
      this.comboBox.setSelectedItem( text );
    }
    
    // フォーカスリクエスト
    this.comboBox.requestFocusInWindow();

    // アクションリスナーをつける
    this.comboBox.removeActionListener( this.actionListener );
    // Removing the listener first keeps exactly one registration when initialize runs repeatedly.
    // The selection above is made before the listener is reattached.
    this.comboBox.addActionListener( this.actionListener );
    this.editor = editor;
  }
  
  /**
   * 表示・編集用コンポーネントを取得します.
   * @return Component
   */
  public Component getComponent(){
    return this.comboBox;
  }

  /**
   * エラー発生通知.
   */
  public void errorOccurred(){
  }
  
  /**
   * 入力値が有効値であるかを判定します.
   * @return boolean 入力値が有効である場合は、true を返します。
   */
  public boolean isValidContent(){
    // Any selection is accepted.
    return true;
  }

  /**
   * 不要なインスタンスを開放します.
   */
  public void clean(){
    this.comboBox.removeActionListener( this.actionListener );
    this.editor = null;
  }


  /**
   * ComboBoxのCellRenderer実装クラス。<br>
   * コンボボックスの編集値が NO_VALUE の場合は、ラベルの文字列を利用する。<br>
   */
  private static class ComboBoxCellRendererImpl extends DefaultListCellRenderer{

    private ComboBoxCellRendererImpl(){
      ;
    }
    /**
     * 表示に用いるレンダをを返します.
     * @param list JList
     * @param value Object
     * @param index int
     * @param isSelected boolean
     * @param cellHasFocus boolean
     * @return Component
     */
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ){
      super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
      if( value == NO_VALUE ){
	setText( MessageCreator.createMessage("inscrt.labelNoValue") );
      }else if( value instanceof String ){
	// An empty string is rendered as a single space instead of empty text.
	if( ((String)value).length() == 0 ){
	  // 空の文字列の場合は半角空白を表示
	  setText( " " );
	}
      }
      return this;
    }
  }
}
