/*
 * Shows and builds Swing option-pane dialogs whose message component is sized to fit. Short text
 * goes in a MultilineLabel, longer text in a wrapped read-only text area, and anything taller than
 * the height limit inside a scroll pane. Titles for error, information and warning come from the
 * common resource bundle when the class initializes. The LEVEL constants equal JOptionPane's
 * ERROR_MESSAGE, INFORMATION_MESSAGE and WARNING_MESSAGE values, so they pass straight through as
 * the option-pane message type.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar.util;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * メッセージダイアログの生成。<br/>
 * 内容が長くなる場合にテキストエリアとしてのメッセージを生成する。
 */
public class MessageDialog {
	/** コンテナ領域の最大幅。*/
	private static final int MAX_WIDTH = 500;
	/** コンテナ領域の最大高さ。*/
	private static final int MAX_HEIGHT = 400;
	/** メッセージダイアログ種別:エラー。*/
	public static final int LEVEL_ERROR = 0;
	/** メッセージダイアログ種別:情報。*/
	public static final int LEVEL_INFORMATION = 1;
	/** メッセージダイアログ種別:警告。*/
	public static final int LEVEL_WARNING = 2;
	/** ダイアログタイトル(エラー)。*/
	private static String TITLE_ERROR;
	/** ダイアログタイトル(情報)。*/
	private static String TITLE_INFORMATION;
	/** ダイアログタイトル(警告)。*/
	private static String TITLE_WARNING;
	static{
		// リソースバンドル
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		// The titles are looked up once here and reused by getDialogTitle.
		TITLE_ERROR = MessageCreator.createMessage("common.dialogError");
		TITLE_INFORMATION = MessageCreator.createMessage("common.dialogInfo");
		TITLE_WARNING = MessageCreator.createMessage("common.dialogWarning");
	}
	/**
	 * 文字列とダイアログ種別を指定してメッセージダイアログを表示。
	 * @param message メッセージ文字列
	 * @param messageType 種別
	 */
	public static void showMessageDialog(String message, int messageType){
		showMessageDialog(null, message, messageType);
	}
	/**
	 * 親コンポーネントと文字列とダイアログ種別を指定してメッセージダイアログを表示。
	 * @param parentComponent 親コンポーネント
	 * @param message メッセージ文字列
	 * @param messageType 種別
	 */
	public static void showMessageDialog(Component parentComponent, String message, int messageType){
		// messageType also serves as the JOptionPane message type, which selects the dialog icon.
		JOptionPane.showMessageDialog(parentComponent, getMessageComponent(message), getDialogTitle(messageType), messageType);
	}
	public static JComponent getMessageComponent(String message){
		MultilineLabel ml = new MultilineLabel(message);
		// The label above was built with the original, possibly null, message; the empty string is
		// used only on the text area path.
		if (message == null) {
			message = "";
		}
		// メッセージの大きさを計算 幅の最大はMAX_WIDTH
		JComponent component;
		Dimension dim = ml.getPreferredSize();
		// A label that reaches either limit is replaced by a text area.
		if ((dim.width >= MAX_WIDTH) || (dim.height >= MAX_HEIGHT)) {
			int w = MAX_WIDTH;
			JTextArea textArea = new JTextArea();
			textArea.setLineWrap(true);
			textArea.setEditable(false);
			textArea.setOpaque(false);
			textArea.setFont(UIManager.getFont("OptionPane.font"));
			// Fixing the width at MAX_WIDTH with a tall height lets the area wrap lines at that
			// width before it is measured.
			textArea.setSize(w, 1000);
			textArea.setText(message);
			textArea.setCaretPosition(0);
			int ypos = 20;
			// Walks back from the end offset to the last position that has a view rectangle, whose
			// bottom gives the wrapped text height; any exception, including one from a null
			// rectangle, moves to the next lower offset, and if every offset fails the height
			// stays 20.
			for (int i = message.length(); i >= 0; --i) {
				try {
					Rectangle r = textArea.modelToView(i);
					ypos = r.y + r.height;
					break;
				} catch (Exception e) {
				}
			}
			textArea.setPreferredSize(new Dimension(w, ypos));
			component = textArea;
		} else {
			ml.setOpaque(false);
			ml.setFont(UIManager.getFont("OptionPane.font"));
			component = ml;
		}
		// JScrollPaneの追加
		if (component.getPreferredSize().height > MAX_HEIGHT) {
			JScrollPane scrollPane = new JScrollPane(component);
			scrollPane.setBorder(null);
			scrollPane.setPreferredSize(new Dimension(520, MAX_HEIGHT));
			component = scrollPane;
		}
		return component;
	}
	
	/**
	 * 文字列とダイアログ種別を指定してダイアログオブジェクトを作成する。
	 * @param message メッセージ文字列
	 * @param messageType 種別
	 * @return ダイアログ
	 */
	public static JDialog createMessageDialog(String message, int messageType){
		return createMessageDialog(null, message, messageType);
	}
	/**
	 * 親コンポーネントと文字列とダイアログ種別を指定してダイアログオブジェクトを作成する。
	 * @param parentComponent 親コンポーネント
	 * @param message メッセージ文字列
	 * @param messageType 種別
	 * @return ダイアログ
	 */
	public static JDialog createMessageDialog(Component parentComponent, String message, int messageType){
		JComponent component = getMessageComponent(message);
		JOptionPane op = new JOptionPane(component, messageType);
		// The dialog is returned without being shown, so the caller must make it visible.
		return op.createDialog(parentComponent, getDialogTitle(messageType));
	}

	/**
	 * ダイアログタイトルの取得。
	 * @param messageType ダイアログ種別
	 * @return ダイアログタイトル
	 */
	private static String getDialogTitle(int messageType){
		switch (messageType) {
		case LEVEL_ERROR:
			return TITLE_ERROR;
		case LEVEL_INFORMATION:
			return TITLE_INFORMATION;
		case LEVEL_WARNING:
			return TITLE_WARNING;
		}
		// Any other type gets an empty title.
		return "";
	}
}
