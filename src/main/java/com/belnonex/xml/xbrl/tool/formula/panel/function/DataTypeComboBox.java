/*
 * Fills a combo box with fifteen XML Schema built-in type names, each written with the prefix that
 * the given document binds to the XML Schema namespace, or with "xs:" when no document is given.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.function;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * カスタム関数の引数・戻り値のデータ型を選ぶコンボボックス。XML Schema の組み込み型を、
 * 文書で宣言された接頭辞付きで並べる。
 */
public class DataTypeComboBox extends JComboBox {

	private static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";

	private static final String[] TYPES = {
		"string", "boolean", "decimal", "integer", "double", "float", "date", "dateTime",
		"time", "duration", "QName", "anyURI", "gYear", "gYearMonth", "anyAtomicType"};

	public DataTypeComboBox() {
		setXBRLDocument(null);
	}

	/**
	 * 型名の接頭辞を文書の名前空間宣言から作り直す。文書がなければ "xs" を使う。
	 */
	public void setXBRLDocument(XBRLDocument document) {
		// The selection is read before setModel replaces the items, then reapplied as a string, so
		// "xs:date" is still selected afterwards only if the new prefix is still xs.
		Object selected = getSelectedItem();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < TYPES.length; i++) {
			String name = document != null
					? FormulaResourceUtils.getQNameString(document, new QName(XML_SCHEMA_URI, TYPES[i]))
					: "xs:" + TYPES[i];
			model.addElement(name);
		}
		setModel(model);
		if (selected != null) {
			setSelectedItem(selected);
		}
	}
}
