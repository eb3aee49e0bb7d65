/*
 * Edits a cell's text in a multi-line text area that is shown in a floating popup rather than
 * inside the table cell. When a cell starts editing, the base class fills the area and the popup
 * is then opened; cleaning the delegate closes it again. Enter commits the edit through the
 * table's cell editor, and the table itself only receives an empty placeholder panel.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * セル編集用の複数行文字列編集コンポーネントデリゲータです。
 *
 */
public class TextAreaDelegate2 extends TextComponentDelegate {
	
	/* 
	 * 実装したコンポーネント本体です。
	 */
	private JTextArea field;
	
	/**
	 * The open popup, or null when none is showing; showPopup replaces it and hidePopup clears it.
	 */
	private Popup popup;
	
	private PopupFactory popupFactory = PopupFactory.getSharedInstance();
	
	//*** public constructor ***//

	/**
	 * 指定された編集対象の値ハンドラで初期化します。
	 * @param valueHandler この編集コンポーネントデリゲータを利用する値ハンドラです。
	 */
	public TextAreaDelegate2(ValueHandler valueHandler) {
		
		super(valueHandler);
	}
	
	/**
	 * 編集対象のJTableと編集セル値と編集セル座標に対するJTableのCellEditor機能に渡すためのコンポーネントの表示内容を初期化します。
	 * コンテナ、もしくはテーブル側の編集情報を保持します。
	 * コンテナからの開放は、clean()で行われます。
	 * 同時に編集対象セルに応じたセル値の内容をポップアップに表示します。
	 * @param table 編集対象となるテーブルです。
	 * @param editor テーブル編集機能です。
	 * @param instanceSheetValue インスタンスシートセル座標です。
	 */
	public void initialize(JTable table, TableCellEditor editor, InstanceSheetValue instanceSheetValue) {
		
		super.initialize(table, editor, instanceSheetValue);
		showPopup();
	}

	/**
	 * JTableのCellEditor機能に渡すためのコンポーネントを取得します。
	 * 値編集用のコンポーネントはポップアップに表示されますので、
	 * このメソッドで戻されるのはダミーコンポーネントです。
	 * @return JTableのCellEditor機能に渡すためのダミーコンポーネント
	 */
	public Component getComponent() {
		
		// Returns a new empty panel on each call, so the table cell shows nothing while the popup
		// holds the real editor.
		return new JPanel();
	}
	
	/**
	 * 値編集用の複数行テキストエリアを取得します。
	 * Enterキーで編集を確定し、Alt+Enterキーには元のEnterキーの動作を割り当てます。
	 * @return セル値編集用のコンポーネントです。
	 */
	protected JTextComponent getTextComponent() {
		
		// Built only once. The base class constructor calls this before this class's constructor
		// body runs, and later calls return the same area.
		if(field == null){
			field = new JTextArea();
			field.setOpaque(true);
			field.setLineWrap(true);
			JTextField tmp = new JTextField();
			// Copies the font of a plain JTextField so the area looks like a single-line field.
			field.setFont(tmp.getFont());
			KeyStroke commit = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			KeyStroke commit2 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);
			
			InputMap field2InMap = field.getInputMap();
			
			Object prevCommitObj = field2InMap.get(commit);
			final String acceptValueKey = "acceptValue";
			field2InMap.put(commit, acceptValueKey);
			// Alt+Enter takes over whatever plain Enter did before, so a line break can still be
			// typed while Enter itself commits the edit.
			field2InMap.put(commit2, prevCommitObj);
			field.getActionMap().put(acceptValueKey, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					stopCellEditing();
				}
			});
		}
		return field;
	}

	public void showPopup(){
		// Closing any earlier popup first keeps at most one popup open per delegate.
		hidePopup();
		field.setSize(300, 300);
		field.setPreferredSize(null);
		JScrollPane sp = new JScrollPane(field);
		sp.setPreferredSize(new Dimension(300, 100));
		sp.setSize(new Dimension(300, 100));
		// Popup coordinates are screen coordinates, so the editor always appears at 200,200
		// wherever the cell is, inside a scroll pane fixed at 300 by 100 pixels.
		popup = popupFactory.getPopup(null, sp, 200, 200);
		popup.show();
	}
	
	public void hidePopup(){
		if(popup != null){
			popup.hide();
			popup = null;
		}
	}

	public void clean(){
		super.clean();
		hidePopup();
	}

}
