/*
 * Shows one text field per formula parameter definition, adds a grey hint to each field based on
 * the parameter's declared type, checks the entered text against that type, and turns the entries
 * into parameter lists or fills the fields back from one. The inherited parameters array and
 * textFieldList are paired by index, so field i always belongs to parameter i. Every read of a
 * field goes through parseValue. parseValue strips surrounding quotes, then dispatches on the XML
 * Schema local name of the parameter's "as" type, or falls back to the Java class TLUtils maps it
 * to. A null result from parseValue means the text is invalid; the validation methods report that,
 * and the list builders skip that entry. The hint tables are filled once in the static block,
 * before any instance exists.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.datatype.QName;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResourceKeys;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDurationValue;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 表形式計算リンクパラメータの設定状態を保持するGUIクラス。
 */
public class TableParameterSettingPanel extends FormulaParameterSettingPanel {

	/** QNameのClark表記パターン。
	 */
	private final static Pattern CLARK_NAME_PATTERN = Pattern.compile("^\\{.*\\}.*$");

	/** 型毎に入力欄に表示するヒントテキスト。
	 */
	private final static Map<Class<?>, String> CLASS_HINTS = new HashMap<Class<?>, String>();

	/** XML Schema型のローカル名毎に入力欄に表示するヒントテキスト。
	 */
	private final static Map<String, String> XSD_HINTS = new HashMap<String, String>();

	static {
		// The bundle is added first because every hint text below is produced from a message key
		// through MessageCreator.
		MessageCreator.addResourceBundle(TablelinkPreviewerResourceKeys.RESOURCE_NAME,
                TablelinkPreviewerResourceKeys.class.getClassLoader());

		// Hints keyed by the Java class TLUtils.correspondObjectClass returns for a parameter;
		// they are consulted only when XSD_HINTS has no entry.
		CLASS_HINTS.put(QName.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JOQName"));
		CLASS_HINTS.put(Date.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JODate"));
		CLASS_HINTS.put(BigDecimal.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JOBigDecimal"));
		CLASS_HINTS.put(Boolean.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JOBoolean"));
		CLASS_HINTS.put(Float.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JOFloat"));
		CLASS_HINTS.put(Double.class, MessageCreator.createMessage(
				"tableviewer.te.hint.JODouble"));

		// Hints keyed by the local name of an XML Schema namespace type; getPromptText checks
		// these before the class hints.
		XSD_HINTS.put("int", MessageCreator.createMessage(
				"tableviewer.te.hint.XSInt"));
		XSD_HINTS.put("short", MessageCreator.createMessage(
				"tableviewer.te.hint.XSShort"));
		XSD_HINTS.put("integer", MessageCreator.createMessage(
				"tableviewer.te.hint.XSInteger"));
		XSD_HINTS.put("nonPositiveInteger", MessageCreator.createMessage(
				"tableviewer.te.hint.XSNonPositiveInteger"));
		XSD_HINTS.put("boolean", MessageCreator.createMessage(
				"tableviewer.te.hint.XSBoolean"));
		XSD_HINTS.put("date", MessageCreator.createMessage(
				"tableviewer.te.hint.XSDate"));
		XSD_HINTS.put("QName", MessageCreator.createMessage(
				"tableviewer.te.hint.XSQName"));
		XSD_HINTS.put("dateTime", MessageCreator.createMessage(
				"tableviewer.te.hint.XSDateTime"));
		XSD_HINTS.put("time", MessageCreator.createMessage(
				"tableviewer.te.hint.XSTime"));
		XSD_HINTS.put("gYearMonth", MessageCreator.createMessage(
				"tableviewer.te.hint.XSgYearMonth"));
		XSD_HINTS.put("gYear", MessageCreator.createMessage(
				"tableviewer.te.hint.XSgYear"));
		XSD_HINTS.put("gMonthDay", MessageCreator.createMessage(
				"tableviewer.te.hint.XSgMonthDay"));
		XSD_HINTS.put("gMonth", MessageCreator.createMessage(
				"tableviewer.te.hint.XSgMonth"));
		XSD_HINTS.put("gDay", MessageCreator.createMessage(
				"tableviewer.te.hint.XSgDay"));
		XSD_HINTS.put("duration", MessageCreator.createMessage(
				"tableviewer.te.hint.XSDuration"));
	}

	/**
	 * コンストラクタ。
	 * @param parameters パラメータ定義の配列
	 * @param siteName 親クラスに渡す文字列
	 */
	public TableParameterSettingPanel(FLParameter[] parameters,
			String siteName) {
		super(parameters, siteName);
		// initPrompts reads textFieldList, so it has to run after the superclass constructor has
		// set that list up.
		initPrompts();
	}

	/**
	 * フォームに値を入力する際のヒントテキストの表示を行う。
	 */
	private void initPrompts() {
		// The loop is bounded by the parameters array, so each field index must exist for every
		// parameter.
		int len = parameters.length;
		for (int i = 0; i < len; i++) {
			JTextField tf = (JTextField) textFieldList.get(i);
			addPrompt(parameters[i], tf);
		}
	}

	/**
	 * フォームに値を入力する際のヒントテキストの表示を行う場合のラッパー。
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @param tf フォームを示すJTextFieldオブジェクトインスタンス
	 */
	private void addPrompt(FLParameter parameter, JTextField tf) {
		String text = getPromptText(parameter);
		// A parameter with no matching hint gets no prompt. TextPrompt attaches itself to the
		// field in its constructor, so the instance is not kept.
		if (text != null)
			new TextPrompt(text, tf);
	}

	/**
	 * フォームに値を入力する際のヒントテキストを返す。
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return ヒントテキスト
	 */
	private String getPromptText(FLParameter parameter) {
		// Example: as = xs:date yields the XSD date hint; as = xs:decimal has no XSD entry, so the
		// hint for the class TLUtils maps it to is used, if that class has one.
		String text = getXsdPromptText(parameter);
		if (text == null)
			text = getClassPromptText(parameter);
		return text;
	}

	/**
	 * フォームに値を入力する際のヒントテキストを返す。
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return ヒントテキスト
	 */
	private String getXsdPromptText(FLParameter parameter) {
		String text = null;
		com.belnonex.xml.xbrl.util.xwand.common.QName as = parameter.getAs();
		if (as != null) {
			String ns = as.getNamespaceURI();
			// Types outside the XML Schema namespace never get an XSD hint and fall through to the
			// class lookup.
			if ("http://www.w3.org/2001/XMLSchema".equals(ns)) {
				text = XSD_HINTS.get(as.getLocalName());
			}
		}
		return text;
	}

	/**
	 * フォームに値を入力する際のヒントテキストを返す。
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return ヒントテキスト
	 */
	private String getClassPromptText(FLParameter parameter) {
		String text = null;
		if (parameter.getAs() != null) {
			// isXSI is false here, which matches the parse path used for validation.
			Class clazz = TLUtils.correspondObjectClass(parameter, false);
			if (clazz != null) {
				text = CLASS_HINTS.get(clazz);
			}
		}
		return text;
	}

	/**
	 * 設定されているすべてのフォームに対して、入力が有効な値に設定されているかを判定する。
	 * 入力有効な値とは、以下を指す。
	 * <ul>
	 * <li>parameter要素のrequiredが無指定(select属性を利用する際はrequired="false"を明示的に設定する)
	 * <li>parameter要素のrequired="true"で値入力済み
	 * <li>parameter要素のrequired="false"で値入力済の場合は、入力値が指定された型と合致していること
	 * </ul>
	 * @return すべてのJTextField（フォーム）に対する入力が有効な値に設定されている場合はtrue、
	 * 有効でない値に設定されている場合はfalse
	 */
	public boolean isValidForms() {
		// The loop is bounded by the field count while parameters is indexed with the same i,
		// relying on the two being the same length.
		int len = textFieldList.size();
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			String text = tf.getText();

			// Emptiness only fails a required parameter. An empty optional field is accepted
			// without being parsed.
			if (isRequired(parameter) &&
					(text == null || text.length() == 0)) {
				return false;
			}

			if (text != null && text.length() != 0) {
				Object value = null;
				try {
					// A non-null result is the only sign of valid text. parseValue returns null
					// when the text does not fit the declared type.
					value = parseValue(text, parameter, false);
				} catch (StringIndexOutOfBoundsException e) {
					value = null;
				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}
				if (value == null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 設定されているすべてのフォームに対して、入力が有効な値に設定されているかを判定し、
	 * 判定結果をリスナに通知する。
	 * 入力有効な値とは、以下を指す。
	 * <ul>
	 * <li>parameter要素のrequiredが無指定(select属性を利用する際はrequired="false"を明示的に設定する)
	 * <li>parameter要素のrequired="true"で値入力済み
	 * <li>parameter要素のrequired="false"で値入力済の場合は、入力値が指定された型と合致していること
	 * </ul>
	 */
	@Override
	public void validateForms() {
		// Runs the same checks as isValidForms, but stops at the first failing field. It sends one
		// FormValidationEvent naming that field, so later fields are not checked.
		int len = textFieldList.size();
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			String text = tf.getText();

			if (isRequired(parameter) &&
					(text == null || text.length() == 0)) {
				// The event carries tf, so the listener can tell which field is missing its value.
				notifyValidationResult(new FormValidationEvent(this,
						0,
						MessageCreator.createMessage(
						"tableviewer.te.err.paramValueNotSpecified"),
						tf));
				return;
			}

			if (text != null && text.length() != 0) {
				Object value = null;
				try {
					value = parseValue(text, parameter, false);
				} catch (StringIndexOutOfBoundsException e) {
					value = null;
				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}
				if (value == null) {
					notifyValidationResult(new FormValidationEvent(this,
							0,
							MessageCreator.createMessage(
							"tableviewer.te.err.invalidPramValue"),
							tf));
					return;
				}
			}
		}
		// notifyValid is reached only when every field passed both checks.
		notifyValid();
	}

	/**
	 * 内部状態を表すFormulaLinkParameterListオブジェクトインスタンスを生成して返す。
	 * @return FormulaLinkParameterListオブジェクトインスタンス
	 */
	@Override
	public FormulaLinkParameterList createParameterList() {
		FormulaLinkParameterList params = new FormulaLinkParameterList();
		int len = textFieldList.size();
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			String text = tf.getText();
			// Empty fields produce no entry, so the list holds only parameters the user filled in.
			if (text == null || text.length() <= 0)
				continue;
			// Unlike the validation methods, this call is not wrapped in a try block, so a parse
			// exception reaches the caller. Text that parses to null is silently left out.
			Object value = parseValue(text, parameter, false);
			if (value != null) {
				com.belnonex.xml.xbrl.util.xwand.common.QName name = parameter.getName();
				// The key is the parameter's own name, and the value is the parsed object.
				// Example: xs:integer "42" is stored as BigDecimal 42, while xs:date text is
				// stored as the string itself, because validateDateTime returns the text.
				params.setParameter(name.getNamespaceURI(),
						name.getLocalName(), value);
			}
		}
		return params;
	}

	/**
	 * 内部状態を表すFormulaLinkParameterListオブジェクトインスタンスを生成して返す。
	 * このFormulaLinkParameterListにはQNameなどのオブジェクトも文字列で格納される。
	 * @return FormulaLinkParameterListオブジェクトインスタンス
	 */
	public FormulaLinkParameterList createSimpleParameterList() {
		FormulaLinkParameterList params = new FormulaLinkParameterList();
		int len = textFieldList.size();
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			String text = tf.getText();
			if (text == null || text.length() <= 0)
				continue;
			// The parse is used only as a validity check. The raw field text is stored, including
			// any surrounding quotes, since stripping happens only inside parseValue.
			Object value = parseValue(text, parameter, false);
			if (value != null) {
				com.belnonex.xml.xbrl.util.xwand.common.QName name = parameter.getName();
				params.setParameter(name.getNamespaceURI(),
						name.getLocalName(), text);
			}
		}
		return params;
	}

	/**
	 * 内部状態を表すParameterListオブジェクトインスタンスを生成して返す。
	 * このParameterListにはQNameなどのオブジェクトも文字列で格納される。
	 * @return ParameterListオブジェクトインスタンス
	 */
	public ParameterList createOptionParameterList() {
		ParameterList params = new ParameterList();
		int len = textFieldList.size();
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			String text = tf.getText();
			if (text == null || text.length() <= 0)
				continue;
			// Same rules as createSimpleParameterList: the entry is kept only if the text parses,
			// and the stored value is the unparsed field text.
			Object value = parseValue(text, parameter, false);
			if (value != null) {
				com.belnonex.xml.xbrl.util.xwand.common.QName name = parameter.getName();
				params.setParameter(name.getNamespaceURI(),
						name.getLocalName(), text);
			}
		}
		return params;
	}

	/**
	 * 指定されたFormulaLinkParameterListに設定された値を表示する。
	 * @param params FormulaLinkParameterListオブジェクトインスタンス
	 */
	public void updateField(FormulaLinkParameterList params) {
		// A null or empty list clears every field rather than leaving old text in place.
		if (params == null || params.getLength() == 0) {
			int len = textFieldList.size();
			for (int i = 0; i < len; i++) {
				JTextField tf = (JTextField) textFieldList.get(i);
				tf.setText("");
			}
			return;
		}
		// Each field is filled from the entry matching its parameter's namespace URI and local
		// name.
		int len = parameters.length;
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			com.belnonex.xml.xbrl.util.xwand.common.QName name = parameter.getName();
			// A parameter without a name, or without a local name, cannot be looked up, so its
			// field is blanked.
			if (name == null) {
				tf.setText("");
			} else {
				String uri = name.getNamespaceURI();
				String localName = name.getLocalName();
				if (localName == null) {
					tf.setText("");
					continue;
				}

				// A parameter absent from the list gets an empty field, so no stale value survives
				// an update.
				Object o = params.getValue(uri, localName);
				if (o == null) {
					tf.setText("");
				} else if (o instanceof String) {
					tf.setText((String) o);
				} else {
					// Non-string values such as BigDecimal or Boolean are shown through toString.
					tf.setText(o.toString());
				}
			}
		}
	}

	/**
	 * 指定されたParameterListに設定された値を表示する。
	 * @param params ParameterListオブジェクトインスタンス
	 */
	public void updateField(ParameterList params) {
		// Same behaviour as the FormulaLinkParameterList overload, except that values here are
		// already strings.
		if (params == null || params.getLength() == 0) {
			int len = textFieldList.size();
			for (int i = 0; i < len; i++) {
				JTextField tf = (JTextField) textFieldList.get(i);
				tf.setText("");
			}
			return;
		}
		int len = parameters.length;
		for (int i = 0; i < len; i++) {
			FLParameter parameter = parameters[i];
			JTextField tf = (JTextField) textFieldList.get(i);
			com.belnonex.xml.xbrl.util.xwand.common.QName name = parameter.getName();
			if (name == null) {
				tf.setText("");
			} else {
				String uri = name.getNamespaceURI();
				String localName = name.getLocalName();
				if (localName == null) {
					tf.setText("");
					continue;
				}

				// A missing entry gives null, which becomes an empty field.
				String value = params.getValue(uri, localName);
				if (value == null) {
					tf.setText("");
				} else {
					tf.setText(value);
				}
			}
		}
	}

	/**
	 * Clark表記の文字列としてQNameを解釈する。
	 * Clark表記でない場合はリンクベースの名前空間宣言を用いてQName表記として解釈する。
	 * @param clarkName Clark表記の文字列（たとえば、"{http://www.xbrl.org}decimals"）
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return 名前空間URIとローカル名からなるQNameオブジェクトインスタンス
	 */
	private QName parseClarkQName(String clarkName, FLParameter parameter) {
		// The pattern requires a leading '{' followed later by a '}'. Anything else is treated as
		// a prefixed name and resolved against the namespace declarations of the parameter's owner
		// linkbase; it yields null if no declaration matches.
		if (!CLARK_NAME_PATTERN.matcher(clarkName).find()) {
			// QName表記

			QNameValue qValue = RNTableUtils.getQNameValue(clarkName, parameter.getOwnerLinkbase());
			if (qValue == null) {
				return null;
			}
			return new QName(qValue.getNamespaceURI(), qValue.getLocalName());

		} else {

			// start is the first '{' and end is the last '}'. Example: "{a}b}c" gives URI "a}b"
			// and local name "c".
			int start = clarkName.indexOf('{');
			int end = clarkName.lastIndexOf('}');

			if (start < 0 && end < 0)
				return null;

			// Example: "{urn:x}total" gives URI "urn:x" and local name "total".
			String uri = clarkName.substring(start + 1, end);
			String localName = clarkName.substring(end + 1);
			// Both parts must be non-empty: "{urn:x}" and "{}total" both return null.
			if ("".equals(localName))
				return null;
			if ("".equals(uri))
				return null;

			return new QName(uri, localName);
		}
	}

	/**
	 * テキストフィールドから取得した文字列をパラメータ定義に応じたオブジェクトに変換して返す。
	 * @param text テキストフィールドから取得した文字列
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @param isXSI XSI表現として、instanceデータのxs:StringとしてParseを行う場合はtrue、
	 * 従来通りの処理を行う場合はfalse
	 * @return パラメータ定義に応じたオブジェクト
	 */
	private Object parseValue(String text, FLParameter parameter,
			boolean isXSI) {
		// Null is rejected explicitly. Callers pass field text, and empty text is screened out
		// before the call.
		if (text == null)
			throw new NullPointerException();

		// Quotes are removed before any type check, so "\"true\"" parses as Boolean true. Text of
		// just two quotes becomes empty.
		text = stripQuotes(text);

		Object result = null;
		com.belnonex.xml.xbrl.util.xwand.common.QName as = parameter.getAs();
		// Only XML Schema namespace types are checked. A missing "as" or a type in another
		// namespace returns the text unchanged and never fails.
		if (as != null
				&& "http://www.w3.org/2001/XMLSchema".equals(as.getNamespaceURI())) {
			String local = as.getLocalName();
			// Each date/time local name passes its own kind code to AtomicDateTimeValue. The
			// result is the validated text, not a Date.
			if ("date".equals(local)) {
				result = validateDateTime((short) 2, text);
			} else if ("dateTime".equals(local)) {
				result = validateDateTime((short) 1, text);
			} else if ("time".equals(local)) {
				result = validateDateTime((short) 3, text);
			} else if ("gYear".equals(local)) {
				result = validateDateTime((short) 6, text);
			} else if ("gYearMonth".equals(local)) {
				result = validateDateTime((short) 4, text);
			} else if ("gMonthDay".equals(local)) {
				result = validateDateTime((short) 5, text);
			} else if ("gMonth".equals(local)) {
				result = validateDateTime((short) 7, text);
			} else if ("gDay".equals(local)) {
				result = validateDateTime((short) 8, text);
			} else if ("duration".equals(local)) {
				result = validateDuration(text);
			} else if ("boolean".equals(local)) {
				result = parseXsdBoolean(text);
			} else if ("QName".equals(local)) {
				result = parseQName(text, parameter);
			} else if ("integer".equals(local)) {
				result = parseInteger(text);
			} else if ("nonPositiveInteger".equals(local)) {
				result = parseNonPositiveInteger(text);
			} else if ("int".equals(local)) {
				result = parseInt(text);
			} else if ("short".equals(local)) {
				result = parseShort(text);
			} else {
				// Other XML Schema types, for example xs:string or xs:decimal, are parsed by the
				// Java class TLUtils maps them to.
				result = convertByClass(text, parameter, isXSI);
			}
		} else {
			result = text;
		}

		// Only the Date branch of convertByClass produces a Date, and that value is shifted by the
		// default zone's raw offset before it is returned.
		if (result instanceof Date) {
			return toLocalTime((Date) result);
		}

		return result;
	}

	/**
	 * 指定された時刻にデフォルトタイムゾーンの標準時差を加算する。
	 * @param in 変換対象の時刻を示すDateオブジェクト
	 * @return 時差加算後のDateオブジェクト
	 */
	private Date toLocalTime(Date in) {
        // The raw offset ignores daylight saving. Example: with a default zone of +09:00, an
        // instant of 00:00 UTC becomes 09:00 UTC.
        GregorianCalendar gc = new GregorianCalendar();
        TimeZone zone = gc.getTimeZone();
        int rawGMT = zone.getRawOffset();

        gc.setTimeInMillis(in.getTime() + rawGMT);
        return gc.getTime();
	}

	/**
	 * 文字列をパラメータ定義に見合ったクラスでParseする。
	 * @param text テキストフィールドから取得した文字列
	 * @param parameter パラメータ定義
	 * @param isXSI XSI表現として、instanceデータのxs:StringとしてParseを行う場合はtrue、
	 * 従来通りの処理を行う場合はfalse
	 * @return Parseしたクラスのオブジェクト。対応するクラスがない場合は文字列
	 */
	private Object convertByClass(String text, FLParameter parameter,
			boolean isXSI) {
		// With no mapped class the text is returned as-is, so it counts as valid.
		Class clazz = TLUtils.correspondObjectClass(parameter, isXSI);
		if (clazz == null)
			return text;

		// A class not handled below leaves result null, which the validation methods report as
		// invalid.
		Object result = null;

		if (QName.class == clazz) {
			result = parseQNameValue(text, parameter);
		} else if (Date.class == clazz) {
            result = parseDateTime(text);
        } else if (Calendar.class == clazz) {
            // The Calendar is built from the parsed Date and is not passed through toLocalTime,
            // because parseValue shifts only Date results.
            result = parseCalendar(text);
		} else if (String.class == clazz) {
			result = text;
		} else if (BigDecimal.class == clazz) {
			result = parseBigDecimal(text);
		} else if (Boolean.class == clazz) {
			result = parseBoolean(text);
		} else if (Float.class == clazz) {
			result = parseFloat(text);
		} else if (Double.class == clazz) {
			result = parseDouble(text);
		}

		return result;
	}

	/**
	 * 文字列が'"'で囲まれている場合は、前後の'"'を削除した文字列を返す。
	 * @param s 文字列
	 * @return 前後の'"'を削除した文字列
	 */
	private String stripQuotes(String s) {
		// Both ends must be quotes and the length must be at least 2, so a lone '"' stays as it
		// is, while "\"\"" becomes an empty string.
		if (s.length() >= 2 && s.charAt(0) == '\"' &&
				s.charAt(s.length() - 1) == '\"') {
			return s.substring(1, s.length() - 1);
		} else {
			return s;
		}
	}

	/**
	 * QName型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return QNameオブジェクトインスタンス
	 */
	private Object parseQNameValue(String text, FLParameter parameter) {
		return parseClarkQName(text, parameter);
	}

	/**
	 * xs:dateTime型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return Date型のオブジェクトインスタンス
	 */
	private Object parseDateTime(String text) {
		return StringUtils.parseFromDateTime(text);
	}

    /**
     * xs:dateTime型データを解釈し、Calendar型のオブジェクトを返す。
     * @param text テキストフィールドから取得した文字列
     * @return 解釈に成功した場合はCalendarオブジェクトインスタンス、解釈に失敗した場合はnull
     */
    private Object parseCalendar(String text) {
        Date d = (Date) parseDateTime(text);
        if (d == null) {
            return null;
        }

        Calendar c = new GregorianCalendar();
        c.setTime(d);
        return c;
    }

	/**
	 * BigDecimal型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return BigDecimal型データに解釈できた場合はBigDecimalオブジェクトインスタンス、
	 * 解釈できない場合はnull
	 */
	private Object parseBigDecimal(String text) {
		BigDecimal number = null;

		try {
			// The BigDecimal constructor accepts forms such as "1.50" (scale kept) and "1e3", and
			// rejects surrounding spaces.
			number = new BigDecimal(text);
		} catch (NumberFormatException e) {
			number = null;
		}

		return number;
	}

	/**
	 * Boolean型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return "true"または"false"の場合がBooleanオブジェクトインスタンス
	 */
	private Object parseBoolean(String text) {
		Boolean bool = null;
		// The match ignores case, so "TRUE" gives true. "1" and "0" give null, and so does
		// anything other than the two words.
		if (text != null &&
				(text.equalsIgnoreCase("true") ||
						text.equalsIgnoreCase("false"))) {
			bool = Boolean.valueOf(text);
		}
		return bool;
	}

	/**
	 * Float型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 解釈結果が数値の場合はFloatオブジェクトとして返す
	 */
	private Object parseFloat(String text) {
		Float result = null;
		try {
			// Float.valueOf also accepts "NaN", "Infinity", a trailing "f" and surrounding
			// whitespace.
			result = Float.valueOf(text);
		} catch (NumberFormatException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Double型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 解釈結果が数値の場合はDoubleオブジェクトとして返す
	 */
	private Object parseDouble(String text) {
		Double result = null;
		try {
			result = Double.valueOf(text);
		} catch (NumberFormatException e) {
			result = null;
		}
		return result;
	}

	/**
	 * テキストフィールドに記入された日付・時刻文字列が日付・時刻型データとして解釈されない場合は
	 * nullとなり、解釈できる日付・時刻型データの場合は文字列が返される。
	 * @param kind 日付・時刻の型を示す値
	 * @param text テキストフィールドに記入された日付・時刻文字列
	 * @return 日付・時刻型データを解釈できない場合はnull、解釈できる日付・時刻型データの場合は文字列
	 */
	private Object validateDateTime(short kind, String text) {
		try {
			// The value object is built only to test the text. An XPathException means invalid,
			// and other exceptions reach the caller.
			new AtomicDateTimeValue(kind, text);
			return text;
		} catch (XPathException e) {
			return null;
		}
	}

	/**
	 * テキストフィールドに記入された期間文字列が期間型データとして解釈されない場合はnullとなり、
	 * 解釈できる期間型データの場合は文字列が返される。
	 * @param text テキストフィールドに記入された期間文字列
	 * @return 期間型データを解釈できない場合はnull、解釈できる期間型データの場合は文字列
	 */
	private Object validateDuration(String text) {
		try {
			// As with dates, a successfully constructed duration is discarded and the original
			// text is returned.
			new AtomicDurationValue(text);
			return text;
		} catch (XPathException e) {
			return null;
		}
	}

	/**
	 * xs:int型データを解釈する。
	 * xs:integer型と同様に解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 整数を含む文字列の場合はBigDecimalにParseして返す
	 */
	private Object parseInt(String text) {
		// xs:int shares parseInteger's range, that of Java int.
		return parseInteger(text);
	}

	/**
	 * xs:short型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 整数を含む文字列の場合はBigDecimalにParseして返す
	 */
	private Object parseShort(String text) {
		Object result = null;
		Short value = null;

		try {
			// Short.valueOf limits the range: "40000" gives null. An accepted value is parsed
			// again from the same text as a BigDecimal.
			value = Short.valueOf(text);
		} catch (NumberFormatException e) {
			value = null;
		}

		if (value != null) {
			result = parseBigDecimal(text);
		}

		return result;
	}

	/**
	 * xs:integer型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 整数を含む文字列の場合はBigDecimalにParseして返す
	 */
	private Object parseInteger(String text) {
		Object result = null;
		Integer value = null;

		try {
			// The range is that of Java int, so "3000000000" yields null. Accepted text is
			// returned as a BigDecimal.
			value = Integer.valueOf(text);
		} catch (NumberFormatException e) {
			value = null;
		}

		if (value != null) {
			result = parseBigDecimal(text);
		}

		return result;
	}

	/**
	 * xs:nonPositiveInteger型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return 整数を含む0または負の文字列の場合はBigDecimalにParseして返す
	 */
	private Object parseNonPositiveInteger(String text) {
		Object result = null;
		Integer value = null;

		try {
			value = Integer.valueOf(text);
		} catch (NumberFormatException e) {
			value = null;
		}

		// "0" and "-7" are accepted. "5" gives null, as does anything outside the int range.
		if (value != null && value.intValue() <= 0) {
			result = parseBigDecimal(text);
		}

		return result;
	}

	/**
	 * xs:boolean型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @return "true"または"false"の場合はBooleanオブジェクトに置き換え
	 */
	private Object parseXsdBoolean(String text) {
		return parseBoolean(text);
	}

	/**
	 * QName型データを解釈する。
	 * @param text テキストフィールドから取得した文字列
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return QNameオブジェクトインスタンス
	 */
	private Object parseQName(String text, FLParameter parameter) {
		return parseQNameValue(text, parameter);
	}

	/**
	 * Parameter定義が入力必須か否かを判定して返す。
	 * @param parameter FormulaLinkParameterオブジェクトインスタンス
	 * @return Parameter定義が入力必須の場合はtrue、不要の場合はfalse
	 */
	private boolean isRequired(FLParameter parameter) {
		// Without select the parameter is always required, whatever its required attribute says.
		// With select it is required only when required is explicitly true; absent or false makes
		// it optional.
		BooleanValue required = parameter.getRequired();
		/* selectの指定がある場合は、required="true"の場合のみ入力必須とする
		 */
		if ((parameter.getSelect() != null) &&
				(required == null || !required.booleanValue()))
			return false;
		return true;
	}

	/**
	 * A grey hint label placed inside a text field. It covers the whole field while the document
	 * is empty and shrinks to zero size once text exists.
	 */
	private class TextPrompt extends JLabel
			implements FocusListener, DocumentListener, ComponentListener {
		JTextComponent component;
		Document document;

		public TextPrompt(String text, JTextComponent component) {
			this.component = component;
			document = component.getDocument();
			setText(text);
			setFont(component.getFont());
			// An EmptyBorder built from the field's insets lines the hint up with where typed text
			// would start.
			setBorder(new EmptyBorder(component.getInsets()));
			setForeground(Color.LIGHT_GRAY);

			component.addFocusListener(this);
			component.addComponentListener(this);
			document.addDocumentListener(this);

			// The label is added as a child of the field, so it paints over it. Nothing in the
			// constructor sizes it, so it first shows when a resize, focus or document event calls
			// checkForPrompt.
			component.add(this);
		}

		/**
		 * Sizing is what shows or hides the label: full field size when the document length is
		 * zero, 0x0 otherwise.
		 */
		public void checkForPrompt() {
			// Hide the Prompt when there is user data
			if (document.getLength() == 0) {
				setSize(component.getSize());
			} else {
				setSize(0, 0);
			}

		}

		@Override
		public void focusGained(FocusEvent e) {
			checkForPrompt();
		}

		@Override
		public void focusLost(FocusEvent e) {
			checkForPrompt();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			checkForPrompt();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			checkForPrompt();
		}

		/**
		 * Attribute changes do not change the document length, so they need no recheck.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}

		@Override
		public void componentResized(ComponentEvent e) {
			// Re-sizing keeps a visible hint matched to the field's new size.
			checkForPrompt();
		}

		@Override
		public void componentMoved(ComponentEvent e) {
		}

		@Override
		public void componentShown(ComponentEvent e) {
		}

		@Override
		public void componentHidden(ComponentEvent e) {
		}
	}

}
