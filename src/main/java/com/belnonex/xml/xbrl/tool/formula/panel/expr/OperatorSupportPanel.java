/*
 * Grid of operator icons that insert expression text into a base text component when clicked or
 * dragged. The static button table gives each icon's text, and the constructor wraps each icon in
 * a label with a DefaultTextSupport, or with one of two subclasses for parentheses and sigma, and
 * registers it. The sigma support reads the outer selectedVariableNames field, which
 * setVariableNames replaces and which also decides whether the sigma label is enabled.
 * Highlighting is done by swapping the label border between a red line and an empty border of the
 * same width.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.expr;

import com.belnonex.xml.xbrl.tool.formula.image.expr.ExprIcons;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 変数・定数リストで選択したアイテムに対して、アドホックな演算を行うためのパネルクラス
 */
public class OperatorSupportPanel extends ComponentSupportPanel {

	/** 変数の配列 */
	private String[] selectedVariableNames;
	/** シグマ作成コンポーネント */
	private SigmaTextSupport	sigmaTextSupport;
	
	/** 枠線デフォルト */
	static final Border normalBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/** 枠線ハイライト*/
	static final Border hilightBorder =	BorderFactory.createLineBorder(Color.RED, 1);
	
	/** 操作ボタンの情報 */
	private static final Object[][] buttons = {{" + ", ExprIcons.OP_PLUS_ICON}, {" - ", ExprIcons.OP_MINUS_ICON},
													{" * ", ExprIcons.OP_MULTIPLY_ICON}, {" div ", ExprIcons.OP_DIVIDE_ICON},
													{" = ", ExprIcons.OP_EQUAL_ICON}, {" != ", ExprIcons.OP_NOT_EQUAL_ICON},
													{" < ", ExprIcons.OP_LESS_ICON},  {" > ", ExprIcons.OP_GREATER_ICON}, {" <= ", ExprIcons.OP_LESS_EQUAL_ICON}, 
													{" >= ", ExprIcons.OP_GREATER_EQUAL_ICON}, {" () ", ExprIcons.OP_PARENTHESES_ICON}
													,{" + ", ExprIcons.OP_SIGMA_ICON}};

	/**
	 * 変数選択時のサポート機能を備えたJPanelオブジェクトを生成するコンストラクタ
	 */
	public OperatorSupportPanel() {
		this(null);
	}

	/**
	 * 変数選択時のサポート機能を備えたJPanelオブジェクトを生成するコンストラクタ
	 * @param component サポート対象のコンポーネント
	 */
	public OperatorSupportPanel(Component component) {
		super(component);
		
		setLayout(new GridLayout(0, 4));
		
		// The 12 table entries fill the four-column grid as three rows. The sigma entry's text is
		// not used, because SigmaTextSupport builds its own text.
		for (int i = 0, n = buttons.length; i < n; i++) {

			Object[] button = buttons[i];
			String text = (String) button[0];
			Icon icon = (Icon) button[1];			

			JLabel label = new JLabel(icon);
			label.setBorder(normalBorder);
			
			ComponentSupport support =  null;
				
			// SupportPanelにDndとＧＵＩとリストテキストを渡す
			if (icon.equals(ExprIcons.OP_PARENTHESES_ICON)) {
				support = new ParenthesesTextSupport(label);
			} else if (icon.equals(ExprIcons.OP_SIGMA_ICON)) {
				support = sigmaTextSupport = new SigmaTextSupport(label);
			} else {
				support = new DefaultTextSupport(text, label);
			}
			
			addComponentSupport(support);
		}
		
		setBorder(BorderFactory.createEtchedBorder());
		
		// 変数選択による操作コンポーネントの有効化・無効化
		updateSigmeTextSupportButton();
	}
	
	private void updateSigmeTextSupportButton() {
		// Called through setVariableNames, this stays safe even if the field is still null.
		if ( sigmaTextSupport != null ) {
			sigmaTextSupport.setEnabled(selectedVariableNames != null && selectedVariableNames.length > 0);
		}
	}

	public void addComponent(Component component) {
		add(component);
	}
	
	public void enterComponent(Component component) {
		// Disabled labels, such as the sigma label with no variables selected, get no highlight.
		if(component.isEnabled()){
			((JComponent)component).setBorder(hilightBorder);
		}
	}
	
	public void exitComponent(Component component) {
		((JComponent)component).setBorder(normalBorder);
	}

	/**
	 * 変数の名前を指定して外部からJTextComponentへ転送の際に付加するメソッド
	 * @param names 変数の配列
	 */
	public void setVariableNames(String[] names) {
		if (names == null) {
			this.selectedVariableNames = names;
		} else {
			// A copy is kept, so later changes to the caller's array do not affect the sigma text.
			this.selectedVariableNames = names.clone();
		}
		
		// 変数選択による操作コンポーネントの有効化・無効化
		updateSigmeTextSupportButton();
	}

	/**
	 * シグマテキストサポートクラス
	 * 内部クラスのため、外側のインスタンスのselectedVariableNamesが利用可能
	 */
	private class SigmaTextSupport extends DefaultTextSupport {

		SigmaTextSupport(Component component) {
			super("", component);
		}

		public void clicked(Component component) {
			if (!(component instanceof JTextComponent)) {
				return;
			}
			// Without selected names the click does nothing, on top of the disabled label blocking
			// drags.
			if (selectedVariableNames == null || selectedVariableNames.length == 0) {
				return;
			}
			JTextComponent textComponent = (JTextComponent) component;
			if (!textComponent.isEditable() || !textComponent.isEnabled()) {
				return;
			}

			// 指定されたJTextComponent内のカーソル位置もしくは選択領域の置き換えを行う
			textComponent.replaceSelection(getText());

			// カーソルの処理
			// とりあえずフォーカスをコンポーネントに移す（入力時はこの状態）
			textComponent.requestFocusInWindow();
		}

		protected String getText() {
			StringBuffer sb = new StringBuffer();

			// Names ["a", "b", "c"] give "$a + $b + $c"; a single name gives just "$a".
			for (int i = 0, n = selectedVariableNames.length; i < n; i++) {
				sb.append('$');
				sb.append(selectedVariableNames[i]);

				if (i < n - 1) {
					sb.append(" + ");
				}
			}

			return sb.toString();
		}
	}

	/**
	 * 括弧記号テキストサポートクラス
	 */
	private static class ParenthesesTextSupport extends DefaultTextSupport {

		ParenthesesTextSupport(Component component) {
			super("()", component);
		}

		public void clicked(Component component) {
			if (!(component instanceof JTextComponent)) {
				return;
			}
			JTextComponent textComponent = (JTextComponent) component;
			if (!textComponent.isEditable() || !textComponent.isEnabled()) {
				return;
			}

			// Selection bounds are read before any insertion, since inserting changes them.
			int from = textComponent.getSelectionStart();
			int to = textComponent.getSelectionEnd();

			if (from == to) {
				// With no selection, the default click inserts "()" at the caret.
				super.clicked(component);
				return;
			}

			Document doc = textComponent.getDocument();
			try {
				doc.insertString(from, "(", null);
				// The "(" insert has moved the selected text one place right, so the closing
				// bracket goes at to + 1. Selecting "23" at 2..4 in "1+23*4" gives "1+(23*4" and
				// then "1+(23)*4".
				doc.insertString(to + 1, ")", null);
				textComponent.setSelectionStart(from);
				
				// カーソルの処理
				// とりあえずフォーカスをコンポーネントに移す（入力時はこの状態）
				textComponent.requestFocusInWindow();
			} catch (BadLocationException e) {
				// ありえないエラー
				e.printStackTrace();
			}
		}
	}
}
