/*
 * Swing form for entering the prefix, namespace URI, local name and an optional value of an XML
 * node to insert into an XBRL document. The constructor builds the rows; setXBRLDocument fills the
 * prefix combo from the document's declared namespaces and, for instances, preselects a primary
 * schema's prefix. Each prefix selection drives the read-only URI field through
 * updateNamespaceURI, which does nothing until a document is set. setEnumerationValues switches
 * value input between a text field and a combo, and getValue, setValue and getValueComponent
 * follow that switch. validateForms checks the local name and reports through
 * notifyValidationResult.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * 挿入する XML の情報を入力するパネルのベースクラス。
 */
public abstract class AbstractNodePanel extends FormValidationPanel implements DocumentFragmentNodeCreator {

	static {
		// Registers the message bundle once at class load so the label and error keys used in the
		// constructor and validateForms resolve.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Empty DOM document created in the constructor and exposed through getDocument, as an owner
	 * for nodes built from the form input.
	 */
	private Document document;

	/** 挿入先文書 */
	private XBRLDocument xbrlDocument;

	/** プレフィックスコンボボックス。 */
	protected JComboBox prefixComboBox;
	/** プレフィックスコンボボックスの選択項目モデル。 */
	protected DefaultComboBoxModel prefixModel = new DefaultComboBoxModel();
	/** 名前空間 URI テキストフィールド。 */
	protected JTextField uriField;
	/** ローカル名テキストフィールド。 */
	protected JTextField localNameField;
	/** 値テキストフィールド。 */
	private JTextField valueField;
	/** 値列挙コンボボックス。 */
	protected JComboBox enumValueComboBox;

	/** 値の入力コンポーネントの表示状態。 */
	private boolean valueVisible;
	/** 値に対して列挙値が設定されている場合は true。 */
	private boolean enumerationValue;

	/** 値の入力コンポーネントを含むパネル。 */
	private JPanel valuePanel;

	/**
	 * コンストラクタ。
	 */
	public AbstractNodePanel() {
		super();

		// prefixModel is shared with this combo, so setXBRLDocument fills the combo by editing the
		// model directly.
		prefixComboBox = new JComboBox(prefixModel);
		prefixComboBox.setPreferredSize(new Dimension(100, 20));
		// Each selection change in the prefix combo re-resolves the read-only URI field against
		// the current document.
		prefixComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				updateNamespaceURI();
			}
		});

		ItemSelectionComboBoxPanel prefixComboBoxPanel = new ItemSelectionComboBoxPanel(prefixComboBox);

		uriField = new JTextField(50);
		// Not editable: the URI shown is always derived from the chosen prefix.
		uriField.setEditable(false);
		localNameField = new JTextField(50);
		valueField = new JTextField(50);
		enumValueComboBox = new JComboBox();
		enumValueComboBox.setPreferredSize(new Dimension(250, 20));
		enumValueComboBox.setVisible(false);

		ItemSelectionComboBoxPanel enumValueComboBoxPanel = new ItemSelectionComboBoxPanel(enumValueComboBox);

		JLabel prefixLabel     = new JLabel(MessageCreator.createMessage("xwand.swing.labelPrefix") + " : ");
		JLabel uriLabel        = new JLabel(MessageCreator.createMessage("xwand.swing.labelNamespaceURI") + " : ");
		JLabel localNameLabel  = new JLabel(MessageCreator.createMessage("xwand.swing.labelLocalName") + " : ");
		JLabel valueLabel      = new JLabel(MessageCreator.createMessage("xwand.swing.labelValue") + " : ");
		SwingUtils.arrangePreferredSize(new JComponent[] {
			prefixLabel,
			uriLabel,
			localNameLabel,
			valueLabel
		});

		JPanel prefixPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		prefixPanel.add(prefixLabel);
		prefixPanel.add(prefixComboBoxPanel);

		JPanel uriPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		uriPanel.add(uriLabel);
		uriPanel.add(uriField);

		JPanel localNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		localNamePanel.add(localNameLabel);
		localNamePanel.add(localNameField);

		// The value row holds both the text field and the enumeration combo;
		// updateValueComponentVisibility shows exactly one of them, while setValueVisible shows or
		// hides the whole row.
		valuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		valuePanel.add(valueLabel);
		valuePanel.add(valueField);
		valuePanel.add(enumValueComboBoxPanel);

		Box valueBox = Box.createVerticalBox();
		valueBox.add(prefixPanel);
		valueBox.add(uriPanel);
		valueBox.add(localNamePanel);
		valueBox.add(valuePanel);

		// The vertical box sits inside a left-aligned flow panel, so the rows keep their preferred
		// widths instead of stretching with the panel.
		setLayout(new BorderLayout());
		JPanel marginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		marginPanel.add(valueBox);
		add(marginPanel, BorderLayout.CENTER);

		// The value row stays hidden until setValueVisible(true) is called.
		valuePanel.setVisible(false);

		// ノード作成用の空の文書を作成。
		document = XMLUtils.createDocumentBuilder().newDocument();

		// Registers the input components with the FormValidationPanel base.
		addFormComponent(localNameField);
		addFormComponent(prefixComboBox);
		addFormComponent(uriField);
		addFormComponent(valueField);
		addFormComponent(enumValueComboBox);
		// Starts in text-field mode, so getValue reads valueField until setEnumerationValues
		// receives a non-null array.
		enumerationValue = false;
		updateValueComponentVisibility();
	}

	/**
	 * 値の入力コンポーネントの表示状態を更新します。
	 */
	private void updateValueComponentVisibility(){
		valueField.setVisible(!enumerationValue);
		enumValueComboBox.setVisible(enumerationValue);
	}

	/**
	 * 値の入力コンポーネントの表示状態を設定します。
	 *
	 * @param flag 表示状態。
	 */
	protected void setValueVisible(boolean flag) {
		valueVisible = flag;
		valuePanel.setVisible(flag);
	}

	/**
	 * 値の入力コンポーネントの編集可能状態を設定します。
	 *
	 * @param flag 編集可能状態。
	 */
	protected void setValueEditable(boolean flag) {
		valueField.setEditable(flag);
		// Both components are set so the flag holds for whichever of them is currently shown.
		enumValueComboBox.setEnabled(flag);
	}

	/**
	 * プレフィックスコンボボックスで選択されているプレフィックスを返します。
	 *
	 * @return プレフィックス。
	 */
	protected String getPrefix() {
		// Null when nothing is selected, for instance before setXBRLDocument has filled the combo.
		return (String) prefixComboBox.getSelectedItem();
	}

	/**
	 * 名前空間 URI を返します。
	 *
	 * @return 名前空間 URI。
	 */
	protected String getNamespaceURI() {
		String uri = uriField.getText();

		// An empty field becomes null, so callers see no namespace rather than an empty URI.
		if (uri == null || uri.length() == 0) {
			return null;
		}

		return uriField.getText();
	}

	/**
	 * ローカル名を返します。
	 *
	 * @return ローカル名。
	 */
	protected String getLocalName() {
		return localNameField.getText();
	}

	/**
	 * 値を返します。
	 *
	 * @return 値。
	 */
	protected String getValue() {
		if (enumerationValue) {
			// In enumeration mode the selected item is returned, which is null when the values
			// array was empty.
			return (String) enumValueComboBox.getSelectedItem();
		}

		return valueField.getText();
	}

	/**
	 * プレフィックスコンボボックスで選択するプレフィックスを指定します。
	 *
	 * @param value プレフィックス。
	 */
	protected void setPrefix(String value) {
		// A prefix not in the non-editable combo's list leaves the selection unchanged;
		// updateNamespaceURI is called directly so the URI field follows the selection without
		// relying on the action listener.
		prefixComboBox.setSelectedItem(value);
		updateNamespaceURI();
	}

	/**
	 * プレフィックスコンボボックス選択変更時の処理です。<BR>
	 * 選択項目に対応する名前空間 URI の表示を更新します。<BR>
	 */
	protected void updateNamespaceURI() {
		// Before setXBRLDocument there is nothing to resolve against, so the field keeps its text.
		if (xbrlDocument == null) {
			return;
		}

		String namespaceURI = XWandUtils.getNamespaceURI(xbrlDocument, getPrefix());
		uriField.setText(namespaceURI);
	}

	/**
	 * ローカル名を指定します。
	 *
	 * @param value ローカル名。
	 */
	protected void setLocalName(String value) {
		localNameField.setText(value);
	}

	/**
	 * 値を指定します。
	 *
	 * @param value 値。
	 */
	protected void setValue(String value) {
		if (enumerationValue) {
			// The value goes to whichever component getValue currently reads, so
			// setEnumerationValues must be called first when an enumeration applies.
			enumValueComboBox.setSelectedItem(value);
		} else {
			valueField.setText(value);
		}
	}

	/**
	 * 値の入力コンポーネントに表示する列挙値を設定します。<BR>
	 * <CODE>values</CODE> が null の場合、テキストフィールドによる値の入力を行います。<BR>
	 * <CODE>values</CODE> が空配列の場合、コンボボックスの項目は空となります。<BR>
	 *
	 * @param values 列挙値。
	 */
	public void setEnumerationValues(String[] values){
		// Example: {"a","b"} fills the combo, selects "a" and shows the combo; an empty array
		// shows an empty combo; null switches back to the text field, leaving old combo items in
		// place but hidden.
		if (values == null) {
			enumerationValue = false;
		} else {
			enumerationValue = true;
			enumValueComboBox.removeAllItems();
			for (int i = 0, len = values.length; i < len; i++) {
				enumValueComboBox.addItem(values[i]);
			}
			if (values.length > 0) {
				enumValueComboBox.setSelectedIndex(0);
			}
		}
		updateValueComponentVisibility();
	}

	/**
	 * 挿入先文書を返します。
	 *
	 * @return 挿入先文書。
	 */
	public XBRLDocument getXBRLDocument() {
		return xbrlDocument;
	}

	/**
	 * 挿入先文書を設定します。<P>
	 * 文書のルート項目のXML宣言で使用されている名前空間のプレフィックスをコンボボックスに表示します。<P>
	 * また、挿入先文書の標準スキーマ名前空間を選択します。<BR>
	 * ただし、<br>
	 * instanceに対する「http://www.xbrl.org/2003/instance」<br>
	 * linkbaseに対する「http://www.xbrl.org/2003/linkbase」<br>
	 * の名前空間は除外します。<P>
	 *
	 * @param _xbrlDocument 文書。
	 */
	public void setXBRLDocument(XBRLDocument _xbrlDocument) {
		// Assigned before the combo is refilled: refilling changes the selection and fires the
		// action listener, which then resolves URIs against this new document.
		this.xbrlDocument = _xbrlDocument;

		// プレフィックスをXML宣言から取得し、コンボボックスに追加
		prefixModel.removeAllElements();
		List prefixes = new ArrayList();

		// Collects one prefix per declared namespace URI, skipping the XBRL instance, XBRL
		// linkbase and XML Schema namespaces, then sorts them.
		Enumeration namespaceURIs = _xbrlDocument.getNamespaceURIs();
		while (namespaceURIs.hasMoreElements()) {
			String namespaceURI = (String) namespaceURIs.nextElement();

			if( namespaceURI.equals("http://www.xbrl.org/2003/instance") ){
				continue;
			}
			if( namespaceURI.equals("http://www.xbrl.org/2003/linkbase") ){
				continue;
			}
			if (namespaceURI.equals("http://www.w3.org/2001/XMLSchema")) {
				continue;
			}
			prefixes.add(_xbrlDocument.getNamespacePrefix(namespaceURI));
		}

		Collections.sort(prefixes);

		for (int i = 0; i < prefixes.size(); i++) {
			// Adding to an empty DefaultComboBoxModel selects its first element, so the first
			// prefix in sorted order becomes the default selection.
			prefixModel.addElement(prefixes.get(i));
		}

		// 標準スキーマ名前空間をコンボボックスで選択
		if (!(_xbrlDocument instanceof Instance)) {
			return;
		}

		XBRLDocumentList smtaxSet = ((Instance)_xbrlDocument).getTaxonomySet().getPrimarySchemas();
		// Selects the prefix of the first primary schema whose target namespace is neither the
		// XBRL instance nor the linkbase namespace, then stops; if none qualifies, the default
		// selection stays.
		for (int i = 0, len = smtaxSet.size(); i < len; i++) {
			XMLSchema smtax = (XMLSchema) smtaxSet.get(i);
			String schemaNamespaceURI = smtax.getTargetNamespace();

			if ("http://www.xbrl.org/2003/instance".equals(schemaNamespaceURI)) {
				continue;
			}
			if ("http://www.xbrl.org/2003/linkbase".equals(schemaNamespaceURI)) {
				continue;
			}

			String schemaNamespacePrefix = _xbrlDocument.getNamespacePrefix(schemaNamespaceURI);
			prefixComboBox.setSelectedItem(schemaNamespacePrefix);

			return;
		}
	}

	/**
	 * ローカル名のフォーム項目の妥当性確認を行います。<P>
	 */
	public void validateForms() {
		// An NCName has no colon and cannot start with a digit, so "a:b" or "1a" fails; a failure
		// names localNameField and returns at once, while success sends an event built from the
		// panel alone.
		if (!XMLStringCheckUtils.isNCName(getLocalName())) {
			notifyValidationResult(
				new FormValidationEvent(
					this, 0, MessageCreator.createMessage(
						"xwand.swing.errInvalidLocalName"), localNameField));
			return;
		}

		notifyValidationResult(new FormValidationEvent(this));
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * プレフィックスコンボボックスの選択項目数を返します。
	 *
	 * @return 項目数。
	 */
	public int getSelectablePrefixCount() {
		// Counts the combo's items, that is, the prefixes placed there by setXBRLDocument.
		return prefixComboBox.getItemCount();
	}

	protected Component getValueComponent() {
		// Returns whichever value component is currently used for input, following the enumeration
		// mode.
		if (enumerationValue) {
			return enumValueComboBox;
		} else {
			return valueField;
		}
	}

}
