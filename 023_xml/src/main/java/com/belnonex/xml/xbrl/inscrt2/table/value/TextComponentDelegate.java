/*
 * Base for cell editors that edit a value as text in a Swing text component supplied by a
 * subclass. initialize loads the cell's current text or its declared fixed or default text and
 * remembers the table's cell editor. The value handler validates the text, and clean drops that
 * state again, so one delegate can serve many cells in initialize and clean pairs. A modified flag
 * is set by any document change and reset at the end of initialize, and it decides whether gaining
 * focus selects all the text.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * セル編集用の文字列編集コンポーネントデリゲータの基底クラスです。
 *
 */
public abstract class TextComponentDelegate
		implements EditComponentDelegate {

	/*
	 * このコンポーネントデリゲータが値のチェックと編集文字列の取得に利用する値ハンドラです。
	 */
	protected ValueHandler valueHandler;
	
	/*
	 * 実装したコンポーネント本体です。
	 */
	protected JTextComponent field;
	
	/*
	 * 編集コンテナです。
	 */
	protected TableCellEditor editor;
	
	/*
	 * このデリゲータがコンポーネント表示内容を決めるセルの座標です。
	 */
	protected InstanceSheetValue sheetValue;
	
	/*
	 * 妥当性判定時のエラーメッセージをポップアップするためのサポート
	 * クラスを定義する
	 */
	private ComponentPopupSupport popupSupport;
	
	/*
	 * 入力コンポーネントフォーカス取得時にテキストを選択するか否かの設定値です。
	 */
	private boolean selectTextWhenFocused = true;
	
	/*
	 * 編集内容が変更されたか否かを表します。
	 */
	private boolean modified = false;
	
	//*** public constructor ***//

	/**
	 * 指定された編集対象の値ハンドラで初期化します。
	 * @param valueHandler この編集コンポーネントデリゲータを利用する値ハンドラです。
	 */
	public TextComponentDelegate(ValueHandler valueHandler) {
		
		super();
		this.valueHandler = valueHandler;
		// Calls the subclass's method while this constructor is still running, so anything that
		// method relies on must not come from subclass field initializers, which have not run yet.
		this.field = getTextComponent();
		field.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent e) {
				modified = true;
			}
			public void insertUpdate(DocumentEvent e) {
				modified = true;
			}
			public void removeUpdate(DocumentEvent e) {
				modified = true;
			}
		});
		field.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				//
				// フォーカスを獲得したら、
				// selectTextWhenFocusedがtrueで未変更の場合のみ全テキスト選択状態にする
				//
				if (selectTextWhenFocused && !modified) {
					field.setCaretPosition(field.getText().length());
					field.selectAll();
				}
			}
		});
		// Error messages from isValidContent are shown in a popup anchored to this same field.
		this.popupSupport = new ComponentPopupSupport(this.field);
	}

	/**
	 * 値編集用のコンポーネントを取得します。
	 * コンストラクタから呼び出されますので、サブクラスではこのメソッドを実装しなければなりません。
	 * @return セル値編集用のコンポーネントです。
	 */
	protected abstract JTextComponent getTextComponent();

	/**
	 * 編集コンテナに編集終了を通知します。
	 */
	protected void stopCellEditing() {
		
		// Before initialize or after clean the editor is null, and the request is dropped.
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	/**
	 * 値編集用のコンポーネントにあるテキストを取得します。
	 * @return 値編集用のコンポーネントにあるテキストです。
	 */
	public String getText() {
		
		String text = field.getText();
		
		// Only empty text is checked here. If the handler rejects an empty value, this returns
		// null instead of an empty string; non-empty text is returned unchecked.
		if (text.length() == 0) {
			try {
				valueHandler.checkStringValue(sheetValue, text);
			} catch (Exception e) {
				return null;
			}
		}
		return text;
	}
	
	/**
	 * 編集対象のJTableと編集セル値と編集セル座標に対するJTableのCellEditor機能に渡すためのコンポーネントの表示内容を初期化します。
	 * コンテナ、もしくはテーブル側の編集情報を保持します。
	 * コンテナからの開放は、clean()で行われます。
	 * 同時に編集対象セルに応じたセル値の内容を表示します。
	 * @param table 編集対象となるテーブルです。
	 * @param editor テーブル編集機能です。
	 * @param sheetValue インスタンスシートセル座標です。
	 */
	public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue sheetValue) {
		
		this.editor = editor;
		this.sheetValue = sheetValue;
		
		field.setText("");
		UserAttrList uas;
		int ii;
		
		// For an empty cell the declaration's fixed attribute is applied and then its default
		// attribute; when both exist, default wins because it is set last.
		if (sheetValue.isEmpty()) {
			// 値がない場合
			// まず fixed をチェック
			uas = sheetValue.getElementDecl().getUserAttrs();
			ii = uas.getIndex(null, "fixed");
			if (ii != -1) {
				field.setText(uas.getValue(ii));
			}
			// default をチェック
			ii = uas.getIndex(null, "default");
			if (ii != -1) {
				field.setText(uas.getValue(ii));
			}
		} else {
			// 値がある場合
			String editStringValue = valueHandler.getEditStringValue(sheetValue);
			field.setText(editStringValue);
		}
		
		field.requestFocusInWindow();
		
		// 入力位置は末尾に
		field.setCaretPosition(field.getText().length());
		
		if (selectTextWhenFocused) {
			field.selectAll();
		} else {
			field.setSelectionStart(0);
			field.setSelectionEnd(0);
		}
		// Reset last because the setText calls above fire document events that set the flag, and
		// only later typing should count as a change.
		modified = false;
	}

	/**
	 * JTableのCellEditor機能にとって最も最適な値編集用のコンポーネントを取得します。
	 * すでにこのコンポーネントデリゲータがもっているフィールドを渡します。
	 * @return フィールド
	 */
	public Component getComponent() {
		
		return field;
	}

	/**
	 * 値編集用のコンポーネントにあるテキストが利用できるものかチェックします。
	 * ValueHandlerのcheckStringValueメソッドを利用します。
	 * @return 妥当であればtrueです。
	 */
	public boolean isValidContent() {
		
		popupSupport.hidePopup();
		
		try{
			String s = field.getText();
			// Empty text is accepted without asking the handler, unlike getText, which does check
			// it.
			if (s.length() == 0) {
				return true;
			}
			
			// Any exception from the handler counts as invalid, for example a
			// NumberFormatException from numeric parsing, and its message becomes the popup text.
			valueHandler.checkStringValue(sheetValue, s);
		} catch (Exception e) {
			// エラーメッセージをポップアップする
			popupSupport.showPopup(e.getMessage());  
			field.requestFocusInWindow();
			field.selectAll();
			return false;
			
		}
		return true;
	}
	

	/**
	 * 内部状態を廃棄します。インスタンスシートセル値を廃棄し、
	 * コンポーネント内容を空文字列とします。さらに編集コンテナを廃棄し、ポップアップを閉じます。
	 */
	public void clean() {
		
		sheetValue = null;
		field.setText("");
		editor = null;
		popupSupport.hidePopup();
	}

	/**
	 * 入力コンポーネントフォーカス取得時にテキストを選択するか否かを取得します。
	 * @return 入力コンポーネントフォーカス取得時にテキストを選択する場合trueです。
	 */
	public boolean isSelectTextWhenFocused() {
		
		return selectTextWhenFocused;
	}

	/**
	 * 入力コンポーネントフォーカス取得時にテキストを選択するか否かを設定します。
	 * @param selectTextWhenFocused 入力コンポーネントフォーカス取得時にテキストを選択する場合trueです。
	 */
	public void setSelectTextWhenFocused(boolean selectTextWhenFocused) {
		
		this.selectTextWhenFocused = selectTextWhenFocused;
	}

}
