/*
 * Builds a Swing form for choosing which elements a linkbase reference targets: all elements, one
 * element name picked or typed in an editable combo, or a free-text element expression. A mode
 * combo drives a CardLayout whose cards are registered under the same key strings the combo holds,
 * so switching modes shows the matching card. Callers set the document with initialize, fill the
 * form through setQNameInfo, setSelectedElementName or setQNameExpression, and read it back
 * through getElementName or getQNameExpression, each of which returns null unless its own mode is
 * selected. Each mode switch re-runs validateForms, which reports at most one error, or success,
 * through FormValidationPanel.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.sub;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.tool.formula.panel.MessageCreatorKeyListCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.panel.expr.ExpressionEditComponentTransferHandler;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Linkbaseから参照するエレメントの指定を行うための基底パネルクラスです。
 */
public class LinkbaseElementSelectionPanelBase extends FormValidationPanel
{
	/** モードの配列 */
	private static final String[] MODE_ARRAY = new String[]{
		"formulaEditor.labelAllElements",					// すべて
		"formulaEditor.labelSpecifyElementName",			// エレメント名の指定
		"formulaEditor.labelSpecifyElementExpr",			// エレメント式の指定
	};

	/** MODE_ARRAYのインデックス -- すべて */
	private static final int MODE_ALL_ELEMENTS = 0;

	/** MODE_ARRAYのインデックス -- エレメント名の指定 */
	private static final int MODE_SPECIFY_ELEMENT_NAME = 1;

	/** MODE_ARRAYのインデックス -- エレメント式の指定 */
	private static final int MODE_SPECIFY_ELEMENT_EXPR = 2;

	/** モードの指定を行うコンボボックス */
	private JComboBox modeComboBox;

	/** 式の入力フィールド */
	private JTextField expressionField;

	/** 要素名の選択を行うコンボボックス */
	protected JComboBox elementComboBox;

	/** カードパネル */
	private JPanel cardPanel;

	/** カードレイアウト */
	private CardLayout cardLayout;

	/** 対象とするXBRLDocument */
	private XBRLDocument xbrlDoc;

	/**
	 * インスタンスを生成します。
	 */
	public LinkbaseElementSelectionPanelBase()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));		

		// すべて/エレメントの選択/式の指定を選択するコンボ

		modeComboBox = new SizeAdjustComboBox(MODE_ARRAY);
		// The combo items are the resource keys themselves, so this renderer supplies the shown
		// text while the selected item stays the raw key that modeChanged uses as a card name.
		modeComboBox.setRenderer(new MessageCreatorKeyListCellRenderer());
		// Programmatic setSelectedIndex calls elsewhere in the class also go through this
		// listener, so modeChanged can run more than once per update.
		modeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				modeChanged();
			}
		});

		JPanel northPanel = new JPanel(new BorderLayout());
		add(northPanel, BorderLayout.NORTH);

		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modePanel.add(modeComboBox);	
		northPanel.add(modePanel, BorderLayout.NORTH);

		// カードパネル

		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		northPanel.add(cardPanel, BorderLayout.CENTER);		

		// 「すべて」

		JPanel anyPanel = new JPanel(new BorderLayout());
		// Cards are named by the MODE_ARRAY entries so that cardLayout.show with the combo's
		// selected key finds them; this card is empty because the all-elements mode needs no
		// input.
		cardPanel.add(anyPanel, MODE_ARRAY[MODE_ALL_ELEMENTS]);

		// 「エレメントの選択」

		JPanel elementSelPanel = new JPanel(new BorderLayout());

		JLabel elementSelLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelElementName") + " : ");
		elementSelPanel.add(elementSelLabel, BorderLayout.WEST);

		elementComboBox = new SizeAdjustComboBox();
		// The model may hold QName objects as well as typed strings; ElementNameRenderer formats
		// QNames using the current document.
		elementComboBox.setRenderer(new ElementNameRenderer());	// ConceptはQNameによるRenderer
		// Typed text becomes a String selected item, which validateForms then checks as a QName.
		elementComboBox.setEditable(true);	// 任意の入力を可能にする

		JPanel elementPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		elementPanel.add(elementComboBox);
		elementSelPanel.add(elementPanel, BorderLayout.CENTER);

		cardPanel.add(elementSelPanel, MODE_ARRAY[MODE_SPECIFY_ELEMENT_NAME]);

		// 「式の指定」

		JPanel exprSelPanel = new JPanel(new BorderLayout());

		JLabel exprLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelExpression") + " : ");
		exprSelPanel.add(exprLabel, BorderLayout.WEST);

		expressionField = new JTextField();
		// The field's own default handler is passed into the new one, which wraps it.
		expressionField.setTransferHandler(new ExpressionEditComponentTransferHandler(expressionField.getTransferHandler()));
		JPanel exprAreaPanel = createExprPanel(expressionField);
		exprSelPanel.add(exprAreaPanel, BorderLayout.CENTER);

		cardPanel.add(exprSelPanel, MODE_ARRAY[MODE_SPECIFY_ELEMENT_EXPR]);

		addFormComponent(this);
	}

	/**
	 * 式の入力フィールドを格納するパネルを生成して返します。
	 * 
	 * @param comp 式の入力フィールド
	 * @return パネル
	 */
	private JPanel createExprPanel(JComponent comp)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(comp, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		return panel;
	}

	/**
	 * モードが変更された場合にカードを切り替えます。
	 */
	private void modeChanged()
	{
		// Works only because every combo item is also a card name; the cast assumes String items.
		cardLayout.show(cardPanel, (String)modeComboBox.getSelectedItem());
		// Revalidating here keeps the reported error in step with the card now visible.
		validateForms();
	}

	/**
	 * パネルを初期化します。
	 * 
	 * @param xbrlDoc 対象とするXBRLDocument
	 */
	public void initialize(XBRLDocument xbrlDoc)
	{
		// The document is used to parse and format prefixed names; until it is set,
		// setSelectedElementName does nothing and the renderer leaves QNames unformatted.
		this.xbrlDoc = xbrlDoc;		
		expressionField.setText("");
		// Resets to all elements; whatever is selected in the element combo is left as it was.
		modeComboBox.setSelectedIndex(MODE_ALL_ELEMENTS);
		modeChanged();
	}

	/**
	 * エレメント名が指定されている(エレメント式が指定されていない)場合にtrueを返します。
	 * 
	 * @return エレメント名が指定されている場合はtrue
	 */
	public boolean isElementNameSpecified()
	{
		return modeComboBox.getSelectedIndex() == MODE_SPECIFY_ELEMENT_NAME;
	}

	/**
	 * エレメント式が指定されている場合にtrueを返します。
	 * 
	 * @return エレメント式が指定されている場合はtrue
	 */
	public boolean isElementExpressionSpecified()
	{
		return modeComboBox.getSelectedIndex() == MODE_SPECIFY_ELEMENT_EXPR;
	}

	/**
	 * 指定されたエレメント名を返します。
	 * 
	 * @return 指定されたエレメント名
	 */
	public QName getElementName()
	{
		if (modeComboBox.getSelectedIndex() == MODE_SPECIFY_ELEMENT_NAME) {
			// Converts the selected text into a QName against the document; the result can be null
			// when the text cannot be resolved.
			return FormulaResourceUtils.parseQName(xbrlDoc, (String)elementComboBox.getSelectedItem());
		} else {
			return null;
		}
	}

	/**
	 * 指定されたエレメントの選択状態にします。
	 * 
	 * @param elementName エレメント名
	 */
	public void setSelectedElementName(QName elementName)
	{
		if (xbrlDoc != null) {
			DefaultComboBoxModel model = (DefaultComboBoxModel)elementComboBox.getModel();
			String qNameString = FormulaResourceUtils.getQNameString(xbrlDoc, elementName);
			// Both branches do the same thing: the editable combo accepts a string whether or not
			// the model contains it, and the mode is switched to name entry either way.
			if (model.getIndexOf(qNameString) != -1) {
				elementComboBox.setSelectedItem(qNameString);
				modeComboBox.setSelectedIndex(MODE_SPECIFY_ELEMENT_NAME);
			} else {
				elementComboBox.setSelectedItem(qNameString);
				modeComboBox.setSelectedIndex(MODE_SPECIFY_ELEMENT_NAME);
			}
			// Called explicitly so the card and validation reflect the new selection.
			modeChanged();
		}
	}

	/**
	 * エレメントの指定式を返します。
	 * 
	 * @return エレメントの指定式
	 */
	public String getQNameExpression()
	{
		if (modeComboBox.getSelectedIndex() == MODE_SPECIFY_ELEMENT_EXPR) {
			return expressionField.getText();
		} else {
			return null;
		}
	}

	/**
	 * エレメント式を入力状態にします。
	 * 
	 * @param expr エレメント式
	 */
	public void setQNameExpression(String expr)
	{
		modeComboBox.setSelectedIndex(MODE_SPECIFY_ELEMENT_EXPR);
		// The mode is set before the text, so the listener validated the old text; the modeChanged
		// call below validates again with the new expression.
		expressionField.setText(expr);
		modeChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	public void validateForms()
	{
		// Only the name and expression modes can fail; the all-elements mode always ends in
		// notifyValid.
		int index = modeComboBox.getSelectedIndex();

		if (index == MODE_SPECIFY_ELEMENT_NAME) {
			// エレメント名の指定
			Object selectedItem = elementComboBox.getSelectedItem();
			// Null means nothing has been chosen or typed in the element combo.
			if (selectedItem == null) {
				notifyValidationResult(new FormValidationEvent(
						this,
						0,
						MessageCreator.createMessage("formulaEditor.errSpecifyElementName"),
						elementComboBox));
				return;
			}
			// Items that are not Strings, such as QName objects from the model, skip these checks
			// and count as valid.
			if (selectedItem instanceof String) {						
				QName elementName = FormulaResourceUtils.parseQName(xbrlDoc, (String)selectedItem); 
				// Both the lexical QName form and the parse result are required; for example, text
				// that parseQName cannot resolve yields null and is rejected even if it is well
				// formed.
				if (!XMLStringCheckUtils.isQName((String)selectedItem) || elementName == null) {
					notifyValidationResult(new FormValidationEvent(
							this,
							0,
							MessageCreator.createMessage("formulaEditor.errInvalidElementName"),
							elementComboBox));
					return;
				}
			}
		} else if (index == MODE_SPECIFY_ELEMENT_EXPR) {
			// Whitespace-only text counts as empty; the content of a non-empty expression is not
			// checked.
			if (expressionField.getText().trim().length() == 0) {
				// エレメント式の指定
				notifyValidationResult(new FormValidationEvent(
						this,
						0,
						MessageCreator.createMessage("formulaEditor.errSpecifyElementExpr"),
						expressionField));
				return;
			}
		}

		// バリデーションOK

		notifyValid();
	}

	/**
	 * FLQNameInfoを設定します。
	 * 
	 * @param qnameInfo FLQNameInfo
	 */
	public void setQNameInfo(FLQNameInfo qnameInfo)
	{
		// Null info means no restriction, shown as the all-elements mode.
		if (qnameInfo == null) {
			modeComboBox.setSelectedIndex(MODE_ALL_ELEMENTS);
		} else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
		    // Info types other than these two leave the current mode unchanged.
		    setSelectedElementName(((FLQNameType)qnameInfo).getQName());
		} else if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
		    setQNameExpression(((FLQNameExpression)qnameInfo).getExpression());
		}
		// Refreshes the card and validation state after whichever branch ran.
		modeChanged();
	}

	/**
	 * エレメントのレンダラを行います。
	 */
	private class ElementNameRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Without a document, or for values that are not QNames, the text set by the
			// superclass call is kept.
			if (xbrlDoc != null) {
				if (value instanceof QName) {
					setText(FormulaResourceUtils.getQNameString(xbrlDoc, (QName)value));
				}
			}
			return this;
		}
	}
}
