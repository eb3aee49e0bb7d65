/*
 * Shows the attributes of one instance fact item as eight read-only text fields, each paired with
 * a label in a two-column layout. setItem reads the ID, value, context ID, unit ID, nil flag,
 * precision, decimals and language from a UserElement and writes each into its field through the
 * matching public setter. It gets the value, context and unit through DiffViewerUtils, and the
 * other attributes from type checks on the element. The constructor builds the fields in jbInit,
 * so every getter and setter depends on that having completed. The background setters colour one
 * field or all eight, independently of the text shown.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * インスタンスの事実項目に関する情報を表すクラスである。<br>
 * 
 */
public class ItemViewPanel extends JPanel {

	/** IDを表すテキストフィールド。 */
	JTextField m_idTf;

	/** 値を表すテキストフィールド。 */
	JTextField m_valueTf;

	/** コンテクストIDを表すテキストフィールド。 */
	JTextField m_conIdTf;

	/** ユニットIDを表すテキストフィールド。 */
	JTextField m_unitIdTf;

	/** Nilを表すテキストフィールド。 */
	JTextField m_nilTf;

	/** 精度を表すテキストフィールド。 */
	JTextField m_precTf;

	/** 丸め桁数を表すテキストフィールド。 */
	JTextField m_deciTf;

	/** 言語を表すテキストフィールド。 */
	JTextField m_langTf;

	/**
	 * Holds the eight text fields in display order so setAllEditable can switch them all in one
	 * loop; it is a raw Vector, so entries are cast back to Component when read.
	 */
	private Vector m_componentList = new Vector();

	static {
		// Runs once when the class loads, before any constructor, so the bundle is registered by
		// the time jbInit looks up label texts with createMessage.
		MessageCreator.addResourceBundle(
				InstanceCreatorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ。
	 */
	public ItemViewPanel() {
		// If jbInit throws, the exception is only printed and construction still completes, so any
		// field not yet created by then stays null and a later setter or getter on it would throw.
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初期化を行う。
	 */
	public void init() {
	}

	/**
	 * 事実項目を設定する。
	 * 
	 * @param userElement 設定する事実項目
	 */
	public void setItem( UserElement userElement ) {
		// A null element clears every field rather than leaving the previous item's text; Swing
		// treats setText(null) as empty, so the getters then return an empty string, not null.
		if( userElement != null ) {
			setId(userElement.getId());
			setValue(fetchValue(userElement));
			setContextId(fetchContextId(userElement));
			setUnitId(fetchUnitId(userElement));
			setNil(fetchNil(userElement));
			// Precision, decimals and language apply only to some item types; for other types the
			// fetch methods return null, which blanks the field, e.g. a NonNumericItem shows empty
			// precision and decimals but fills its language.
			setPrecision(fetchPrecision(userElement));
			setDecimals(fetchDecimals(userElement));
			setLanguage(fetchLanguage(userElement));
		} else {
			setId(null);
			setValue(null);
			setContextId(null);
			setUnitId(null);
			setNil(null);
			setPrecision(null);
			setDecimals(null);
			setLanguage(null);
		}
	}

	private String fetchValue( UserElement userElement ) {
		return DiffViewerUtils.getValue(userElement);
	}

	private String fetchContextId( UserElement userElement ) {
		return DiffViewerUtils.getContextId(userElement);
	}

	private String fetchUnitId( UserElement userElement ) {
		return DiffViewerUtils.getUnitId(userElement);
	}

	private String fetchNil( UserElement userElement ) {
		// Yields text only when the nil attribute is specified: nil specified and isNil false
		// gives "false", while an unspecified nil gives null, so the field is blank rather than
		// showing "false".
		if((userElement != null) && userElement.isNilSpecified()) {
			return Boolean.valueOf(userElement.isNil()).toString();
		} else {
			return null;
		}
	}

	private String fetchPrecision( UserElement userElement ) {
		// Only NumericItem carries precision; any other element, including null, returns null.
		if( userElement instanceof NumericItem ) {
			NumericItem numericItem = (NumericItem) userElement;
			return numericItem.getPrecision();
		} else {
			return null;
		}
	}

	private String fetchDecimals( UserElement userElement ) {
		if( userElement instanceof NumericItem ) {
			NumericItem numericItem = (NumericItem) userElement;
			return numericItem.getDecimals();
		} else {
			return null;
		}
	}

	private String fetchLanguage( UserElement userElement ) {
		// Only NonNumericItem carries a language, so numeric items show a blank language field.
		if( userElement instanceof NonNumericItem ) {
			NonNumericItem nonNumericItem = (NonNumericItem) userElement;
			return nonNumericItem.getLanguage();
		} else {
			return null;
		}
	}

	/**
	 * 事実項目のIDを取得する。
	 *
	 * @return IDを表す文字列
	 */
	public String getId() {
		return m_idTf.getText();
	}

	/**
	 * 事実項目のIDを設定する。
	 *
	 * @param id IDを表す文字列
	 */
	public void setId( String id ) {
		m_idTf.setText(id);
		// Moving the caret to the start keeps the beginning of long text in view in the field;
		// every setter in this class does the same after setting text.
		m_idTf.setCaretPosition(0);
	}

	/**
	 * 事実項目の値を取得する。
	 *
	 * @return 値を表す文字列
	 */
	public String getValue() {
		return m_valueTf.getText();
	}

	/**
	 * 事実項目の値を設定する。
	 *
	 * @param value 値を表す文字列
	 */
	public void setValue( String value ) {
		m_valueTf.setText(value);
		m_valueTf.setCaretPosition(0);
	}

	/**
	 * 事実項目のコンテクストIDを取得する。
	 *
	 * @return コンテクストIDを表す文字列
	 */
	public String getContextId() {
		return m_conIdTf.getText();
	}

	/**
	 * 事実項目のコンテクストIDを設定する。
	 *
	 * @param contextId コンテクストIDを表す文字列
	 */
	public void setContextId( String contextId ) {
		m_conIdTf.setText(contextId);
		m_conIdTf.setCaretPosition(0);
	}

	/**
	 * 事実項目のユニットIDを取得する。
	 *
	 * @return ユニットIDを表す文字列
	 */
	public String getUnitId() {
		return m_unitIdTf.getText();
	}

	/**
	 * 事実項目のユニットIDを設定する。
	 *
	 * @param unitId ユニットIDを表す文字列
	 */
	public void setUnitId( String unitId ) {
		m_unitIdTf.setText(unitId);
		m_unitIdTf.setCaretPosition(0);
	}

	/**
	 * 事実項目のNilを取得する。
	 *
	 * @return Nilを表す文字列
	 */
	public String getNil() {
		return m_nilTf.getText();
	}

	/**
	 * 事実項目のNilを設定する。
	 *
	 * @param nil Nilを表す文字列
	 */
	public void setNil( String nil ) {
		m_nilTf.setText(nil);
		m_nilTf.setCaretPosition(0);
	}

	/**
	 * 事実項目の精度を取得する。
	 *
	 * @return 精度を表す文字列
	 */
	public String getPrecision() {
		return m_precTf.getText();
	}

	/**
	 * 事実項目の精度を設定する。
	 *
	 * @param precision 精度を表す文字列
	 */
	public void setPrecision( String precision ) {
		m_precTf.setText(precision);
		m_precTf.setCaretPosition(0);
	}

	/**
	 * 事実項目の丸め桁数を取得する。
	 *
	 * @return 丸め桁数を表す文字列
	 */
	public String getDecimals() {
		return m_deciTf.getText();
	}

	/**
	 * 事実項目の丸め桁数を設定する。
	 *
	 * @param decimals 丸め桁数を表す文字列
	 */
	public void setDecimals( String decimals ) {
		m_deciTf.setText(decimals);
		m_deciTf.setCaretPosition(0);
	}

	/**
	 * 事実項目の言語を取得する。
	 *
	 * @return 言語を表す文字列
	 */
	public String getLanguage() {
		return m_langTf.getText();
	}

	/**
	 * 事実項目の言語を設定する。
	 *
	 * @param language 言語を表す文字列
	 */
	public void setLanguage( String language ) {
		m_langTf.setText(language);
		m_langTf.setCaretPosition(0);
	}

	void jbInit() throws Exception {

		// ID, Nil, Precision and Decimals are fixed literals, while the other labels come from the
		// resource bundle registered in the static block.
		JLabel lbId = new JLabel("ID");
		JLabel lbValue =
				new JLabel( MessageCreator.createMessage("inscrt.labelValue") );
		JLabel lbContextId = new JLabel(
				MessageCreator.createMessage("inscrt.labelContext"));
		JLabel lbUnitId =
				new JLabel(MessageCreator.createMessage("inscrt.labelUnit"));
		JLabel lbNil = new JLabel("Nil");
		JLabel lbPrecision = new JLabel("Precision");
		JLabel lbDecimals = new JLabel("Decimals");
		JLabel lbLanguage = new JLabel(
				MessageCreator.createMessage("inscrt.labelLanguage"));

		m_idTf = new JTextField();
		m_valueTf = new JTextField();
		m_conIdTf = new JTextField();
		m_unitIdTf = new JTextField();
		m_nilTf = new JTextField();
		m_precTf = new JTextField();
		m_deciTf = new JTextField();
		m_langTf = new JTextField();

		// ラベルの推奨サイズを揃える
		SwingUtils.arrangePreferredSize(new JComponent[] {
			lbId,
			lbValue,
			lbContextId,
			lbUnitId,
			lbNil,
			lbPrecision,
			lbDecimals,
			lbLanguage});

		// Labels and fields sit in two separate 8-row grids, so the add order in both must match:
		// the n-th label lines up with the n-th field, and adding a row means changing both grids
		// and their row count.
		JPanel panel1 = new JPanel(new GridLayout(8, 1));

		panel1.add(lbId);
		panel1.add(lbValue);
		panel1.add(lbContextId);
		panel1.add(lbUnitId);
		panel1.add(lbNil);
		panel1.add(lbPrecision);
		panel1.add(lbDecimals);
		panel1.add(lbLanguage);

		JPanel panel2 = new JPanel(new GridLayout(8, 1));

		panel2.add(m_idTf);
		panel2.add(m_valueTf);
		panel2.add(m_conIdTf);
		panel2.add(m_unitIdTf);
		panel2.add(m_nilTf);
		panel2.add(m_precTf);
		panel2.add(m_deciTf);
		panel2.add(m_langTf);

		// Labels go WEST at their preferred width and the fields take the remaining CENTER space,
		// so resizing the panel widens only the fields.
		this.setLayout(new BorderLayout());
		this.add(panel1, BorderLayout.WEST);
		this.add(panel2, BorderLayout.CENTER);
		this.setBorder(SwingUtils.createBoldTitledBorder(
				MessageCreator.createMessage("inscrt.labelValueDetails")));

		// 編集可否を一括設定するためにリストに保持する
		m_componentList.add(m_idTf);
		m_componentList.add(m_valueTf);
		m_componentList.add(m_conIdTf);
		m_componentList.add(m_unitIdTf);
		m_componentList.add(m_nilTf);
		m_componentList.add(m_precTf);
		m_componentList.add(m_deciTf);
		// The list must be complete before the setAllEditable call below, which only reaches the
		// fields already added to it.
		m_componentList.add(m_langTf);

		// 全コンポーネントを編集不可にする
		setAllEditable(false);
	}

	/**
	 * 全コンポーネントの編集可否の状態を設定する。<br>
	 * 
	 * @param editable 編集可能にするならtrue
	 */
	private void setAllEditable( boolean editable ) {
		// Applies the flag through SwingUtils.setEditable to each listed field; a field created
		// but not added to m_componentList keeps its default editability.
		for( int i = 0; i < m_componentList.size(); i++ ) {
			SwingUtils.setEditable((Component) m_componentList.get(i), editable);
		}
	}

	/**
	 * 全コンポーネントの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForAll( Color backgroundColor ) {
		// Delegates to the eight per-field setters; only the colour changes, never the text or
		// editability.
		setBackgroundForId(backgroundColor);
		setBackgroundForValue(backgroundColor);
		setBackgroundForContextId(backgroundColor);
		setBackgroundForUnitId(backgroundColor);
		setBackgroundForNil(backgroundColor);
		setBackgroundForPrecision(backgroundColor);
		setBackgroundForDecimals(backgroundColor);
		setBackgroundForLanguage(backgroundColor);
	}

	/**
	 * 事実項目のIDの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForId( Color backgroundColor ) {
		// Separate per-field setters let a caller mark a single attribute, such as only the value,
		// with its own colour.
		m_idTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目の値の背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForValue( Color backgroundColor ) {
		m_valueTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目のコンテクストIDの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForContextId( Color backgroundColor ) {
		m_conIdTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目のユニットIDの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForUnitId( Color backgroundColor ) {
		m_unitIdTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目のNilの背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForNil( Color backgroundColor ) {
		m_nilTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目の精度の背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForPrecision( Color backgroundColor ) {
		m_precTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目の丸め桁数の背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForDecimals( Color backgroundColor ) {
		m_deciTf.setBackground(backgroundColor);
	}

	/**
	 * 事実項目の言語の背景色を設定する。
	 *
	 * @param backgroundColor 背景色
	 */
	public void setBackgroundForLanguage( Color backgroundColor ) {
		m_langTf.setBackground(backgroundColor);
	}

}
