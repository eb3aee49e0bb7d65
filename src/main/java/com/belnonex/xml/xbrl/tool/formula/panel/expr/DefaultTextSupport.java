/*
 * Ties one fixed text string to one component, usually a button-like label. A click replaces the
 * selection in an editable, enabled text component with the string. A drag exports the same string
 * as plain text through TextTransferable. Subclasses change what is inserted by overriding
 * getText, which both clicked and getTransferable read.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.text.JTextComponent;

/**
 * コンポーネントの表示、操作をサポートするテキストクラス
 */
public class DefaultTextSupport implements ComponentSupport{

	/** サポート対象のコンポーネント */
	private Component component;
	
	/** テキスト */
	private String text;

	/**
	 * DefaultTextSupportコンストラクタ
	 * @param text サポートするテキスト
	 * @param component サポート対象のコンポーネント
	 */
	public DefaultTextSupport(String text, Component component) {
		this.text = text;
		this.component = component;
	}

	public void clicked(Component component) {
		if (!(component instanceof JTextComponent)) {
			return;
		}
		// The enabled state is the support's own component, for example a disabled label, as
		// opposed to the target text component checked on the next lines.
		if (!isEnabled()) {
			return;
		}
		JTextComponent textComponent = (JTextComponent) component;
		if ( !textComponent.isEditable() || !textComponent.isEnabled() ) return;
		
		// 指定されたJTextComponentの選択中の部分を置換する
		textComponent.replaceSelection(getText());
		
		// カーソルの処理
		// とりあえずフォーカスをコンポーネントに移す（入力時はこの状態）
		textComponent.requestFocusInWindow();
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * The enabled state is kept on the wrapped component, not in this object.
	 */
	public boolean isEnabled() {
		return component.isEnabled();
	}
	
	public void setEnabled(boolean f) {
		component.setEnabled(f);
	}
	
	public Transferable getTransferable () {
		// A new Transferable is built for each drag, so a subclass's current getText result is
		// exported.
		return new TextTransferable(getText());
	}

	/**
	 * サポートするテキストを返すメソッド
	 * @return サポートするテキスト
	 */
	protected String getText() {
		return text;
	}

	/**
	 * テキストデータの転送のためのクラス
	 */
	protected static class TextTransferable implements Transferable {

		/** 転送するテキスト */
		private String text;
		/** DataFlavorオブジェクトの配列 */
		private static DataFlavor[] flavors = new DataFlavor[] { DataFlavor.stringFlavor };

		/**
		 * TextTransferableコンストラクタ
		 * @param text 転送するテキスト
		 */
		TextTransferable(String text) {
			this.text = text;
		}

		/**
		 * Only the plain string flavor is served; any other flavor throws
		 * UnsupportedFlavorException.
		 */
		public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException, IOException {
			if (f.equals(DataFlavor.stringFlavor)) {
				return text;
			}

			throw new UnsupportedFlavorException(f);
		}

		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor f) {
			return f.equals(DataFlavor.stringFlavor);
		}
	}
}
