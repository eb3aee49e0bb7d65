/*
 * Checks one identity constraint against a stream of element and attribute events, with depths
 * counted from the element that holds the constraint as depth 0. checkSelectorXPath records each
 * opened element's name by depth and opens an empty Tuple when a selector path matches.
 * checkAttrUniqueValid and checkElemUniqueValid fill matching fields of open tuples through
 * setFieldValue. adjustCounter closes tuples at element end, and addTuple stores complete,
 * non-duplicate ones in the three result vectors. m_identity, m_identityLayer, both depth
 * hashtables and the result vectors are only read here, so they must be set before the first
 * event.
 */
package com.belnonex.xml.xmlschema.component;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 一意性制約(unique, key, keyref)を検証するクラス。
 * XmlSchemaEventValidator は制約ごとの状態(IdentityValidInfo)を setIdentity でこのクラスに
 * 移してからイベントを渡し、replaceIdentity で書き戻す。
 * <p>
 * 状態の持ち方:
 * <ul>
 * <li>m_selector[選択肢][ステップ] = {名前空間, 局所名}、m_selectorKind[選択肢] は ".//" なら 1。</li>
 * <li>m_field[フィールド][選択肢][ステップ] = {名前空間, 局所名}、属性ステップは名前空間の前に "@"。
 *     m_fieldKind[フィールド][選択肢] は ".//" なら 1。</li>
 * <li>m_selecDescendHash: 制約を持つ要素からの深さ(Integer) → 開いている要素の {名前空間, 局所名}。</li>
 * <li>m_selecFieldHash: セレクタに一致した要素の深さ(Integer) → その要素のフィールド値(Tuple)。</li>
 * <li>m_fieldInfoDefVec / m_fieldInfoVec / m_dataInfoVec: 完成したフィールド値の組
 *     (文書上の値、正規化した値、型)。</li>
 * </ul>
 */
class XSVIdentityConstraintValidator {

	private static final String DESCENDANT = ".//";
	private static final String SELF = ".";
	private static final String ATTRIBUTE = "@";
	private static final String ANY = "*";

	private XmlSchemaEventValidator m_validator;

	String m_identElemName;
	XSCIdentityConstraintDefinition m_identity;
	/**
	 * Subtracting this from m_validator.m_xmlLayer gives the depth used as every hashtable key, so
	 * the constraint's own element is depth 0.
	 */
	int m_identityLayer;

	Vector m_fieldInfoDefVec;
	Vector m_fieldInfoVec;
	Vector m_dataInfoVec;
	Vector m_locatorVec;

	String[][][] m_selector;
	int[] m_selectorKind;
	int[] m_selectorPlace;
	int[] m_selectorThrough;
	boolean[] m_selectorMatch;
	String[][][][] m_field;
	int[][] m_fieldKind;
	int[][][] m_fieldPlace;
	boolean[][][] m_fieldMatch;
	int[][][] m_fieldThrough;

	Hashtable m_selecDescendHash;
	Hashtable m_selecFieldHash;
	Hashtable m_fieldDescendHash;
	Hashtable m_keyFieldHash;
	boolean[] m_bKeyField;

	Hashtable m_fieldInfoDefHash;
	Hashtable m_fieldInfoHash;
	Hashtable m_dataInfoHash;
	int[] m_fieldMatchCounter;

	/** セレクタに一致した要素のフィールド値 */
	private static class Tuple {
		String[] m_src;
		String[] m_norm;
		Object[] m_type;
		/**
		 * Counts matches per field: 0 makes the tuple incomplete in addTuple, and more than 1
		 * raises 6224 in setFieldValue.
		 */
		int[] m_count;

		/**
		 * size is the field count, so index f lines up with m_field[f].
		 */
		Tuple(int size) {
			m_src = new String[size];
			m_norm = new String[size];
			m_type = new Object[size];
			m_count = new int[size];
		}
	}

	XSVIdentityConstraintValidator(XmlSchemaEventValidator validator) {
		m_validator = validator;
	}

	/**
	 * 要素の開始。要素の名前を記録し、セレクタに一致すればフィールド値の組を用意する。
	 */
	void checkSelectorXPath(String uri, String localName) {
		// XPaths are parsed on first use; once m_selector is set it is kept.
		if (m_selector == null) {
			parseXPath();
		}
		int depth = m_validator.m_xmlLayer - m_identityLayer;
		// The name is stored before matching because matchPath reads the current element's name
		// from this table.
		m_selecDescendHash.put(new Integer(depth), new String[] { uri, localName });

		// The first matching alternative is enough; one tuple is opened per selected element,
		// keyed by its depth.
		for (int i = 0; i < m_selector.length; i++) {
			if (matchPath(m_selector[i], m_selectorKind[i], 0, depth)) {
				m_selecFieldHash.put(new Integer(depth), new Tuple(m_field.length));
				return;
			}
		}
	}

	/**
	 * 要素の開始で呼ばれる。フィールドの一致は値が分かる時点(属性、要素の値)で調べるので、
	 * ここでは何もしない。
	 */
	void checkFieldXPath(String uri, String localName) {
	}

	/**
	 * 要素の属性のうち、フィールドに一致するものの値を記録する。
	 */
	void checkAttrUniqueValid(Vector nsUris, Vector names, Vector instValues,
			Vector normValues, Vector types) {
		int depth = m_validator.m_xmlLayer - m_identityLayer;
		for (int i = 0; i < names.size(); i++) {
			String[] attr = { (String) nsUris.elementAt(i), (String) names.elementAt(i) };
			setFieldValue(depth, attr, (String) instValues.elementAt(i),
				(String) normValues.elementAt(i), types.elementAt(i));
		}
	}

	/**
	 * 要素の値(単純型)のうち、フィールドに一致するものの値を記録する。要素の終了で呼ばれる。
	 */
	void checkElemUniqueValid(String uri, String localName, String srcValue,
			String normValue, Object type) {
		// Uses the same +1 offset as adjustCounter, so the value goes to the element that
		// adjustCounter then closes.
		int depth = m_validator.m_xmlLayer + 1 - m_identityLayer;
		setFieldValue(depth, null, srcValue, normValue, type);
	}

	/**
	 * フィールドに一致した要素が複合型(isComplex)または nil(isNil)ならエラーにする。
	 */
	void checkErrorField(String uri, String localName, boolean isComplex, boolean isNil) {
		int depth = m_validator.m_xmlLayer - m_identityLayer;
		Enumeration e = m_selecFieldHash.keys();
		while (e.hasMoreElements()) {
			int selected = ((Integer) e.nextElement()).intValue();
			for (int f = 0; f < m_field.length; f++) {
				if (matchField(f, selected, depth, null)) {
					if (isComplex) {
						error((short) 6221, new String[] { localName });
					} else if (isNil && m_identity.getIdentityConstraintCategory() == 2) {
						error((short) 6223, new String[] { localName });
					}
				}
			}
		}
	}

	/**
	 * 要素の終了。セレクタに一致した要素なら、そのフィールド値の組を完成させる。
	 */
	void adjustCounter() {
		int depth = m_validator.m_xmlLayer + 1 - m_identityLayer;
		Enumeration e = m_selecFieldHash.keys();
		// Keys are gathered first so the table is not changed while its keys are enumerated; every
		// tuple at the closing depth or deeper is finished.
		Vector ended = new Vector();
		while (e.hasMoreElements()) {
			Integer key = (Integer) e.nextElement();
			if (key.intValue() >= depth) {
				ended.addElement(key);
			}
		}
		for (int i = 0; i < ended.size(); i++) {
			Tuple tuple = (Tuple) m_selecFieldHash.remove(ended.elementAt(i));
			addTuple(tuple);
		}
		// The closed element's name is dropped so a later sibling at the same depth records its
		// own.
		m_selecDescendHash.remove(new Integer(depth));
	}

	/**
	 * keyref の値の組が、参照する key の値の組のどれかと等しいことを調べる。
	 */
	void checkKeyKeyrefVaridity(Vector keyFieldInfoVec, Vector keyDataInfoVec,
			Vector refFieldInfoDefVec, Vector refFieldInfoVec, Vector refDataInfoVec) {
		// Each keyref tuple's normalized strings are searched among the key tuples; the source
		// strings at the same index only feed the 6222 message.
		for (int i = 0; i < refFieldInfoVec.size(); i++) {
			String[] ref = (String[]) refFieldInfoVec.elementAt(i);
			if (indexOf(keyFieldInfoVec, ref) < 0) {
				error((short) 6222, new String[] { m_identElemName,
					join((String[]) refFieldInfoDefVec.elementAt(i)) });
			}
		}
	}

	private void addTuple(Tuple tuple) {
		for (int f = 0; f < tuple.m_norm.length; f++) {
			if (tuple.m_count[f] == 0) {
				// A key needs every field; unique and keyref skip an incomplete tuple.
				if (m_identity.getIdentityConstraintCategory() == 2) {
					error((short) 6225, null);
				}
				return;
			}
		}
		// Category 3 skips the duplicate check, so repeats are all kept; otherwise equal
		// normalized values are reported with their source text and not stored.
		if (m_identity.getIdentityConstraintCategory() != 3
				&& indexOf(m_fieldInfoVec, tuple.m_norm) >= 0) {
			error((short) 6226, new String[] { m_identElemName, join(tuple.m_src) });
			return;
		}
		m_fieldInfoDefVec.addElement(tuple.m_src);
		m_fieldInfoVec.addElement(tuple.m_norm);
		m_dataInfoVec.addElement(tuple.m_type);
	}

	/**
	 * attr が null なら深さ depth の要素の値、そうでなければその要素の属性 attr の値を、
	 * 一致するフィールドに記録する。
	 */
	private void setFieldValue(int depth, String[] attr, String src, String norm, Object type) {
		Enumeration e = m_selecFieldHash.keys();
		while (e.hasMoreElements()) {
			Integer selected = (Integer) e.nextElement();
			Tuple tuple = (Tuple) m_selecFieldHash.get(selected);
			for (int f = 0; f < m_field.length; f++) {
				if (matchField(f, selected.intValue(), depth, attr)) {
					// The post-increment tests the old count: the first match sets it to 1
					// silently, a second raises 6224 and its value replaces the first.
					if (tuple.m_count[f]++ > 0) {
						error((short) 6224, new String[] { attr == null ? getName(depth) : attr[1] });
					}
					tuple.m_src[f] = src;
					tuple.m_norm[f] = norm;
					tuple.m_type[f] = type;
				}
			}
		}
	}

	/**
	 * フィールド f が、深さ selected の要素から見て深さ depth の要素(attr が null)
	 * またはその属性 attr に一致するか。
	 */
	private boolean matchField(int f, int selected, int depth, String[] attr) {
		for (int i = 0; i < m_field[f].length; i++) {
			String[][] steps = m_field[f][i];
			int n = steps.length;
			// Compared by reference with the ATTRIBUTE constant that parseSteps puts in attribute
			// steps, so steps must come from parseSteps.
			boolean isAttr = n > 0 && steps[n - 1][0] == ATTRIBUTE;
			if (isAttr != (attr != null)) {
				continue;
			}
			if (isAttr) {
				String[] last = steps[n - 1];
				if (!matchName(last[1], last[2], attr[0], attr[1])) {
					continue;
				}
				// The attribute step is dropped and the rest must lead from the selected element
				// to the attribute's owner; a field "@b" leaves no steps, so depth must equal
				// selected.
				n--;
			}
			String[][] elemSteps = new String[n][];
			System.arraycopy(steps, 0, elemSteps, 0, n);
			if (matchPath(elemSteps, m_fieldKind[f][i], selected, depth)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 深さ from の要素から深さ to の要素までの道筋が steps に一致するか。
	 * kind が 1 (".//") なら途中に任意の要素があってよい。
	 */
	private boolean matchPath(String[][] steps, int kind, int from, int to) {
		int n = steps.length;
		// Kind 0 needs exactly n levels between the two depths, kind 1 at least n. A selector "."
		// has no steps and kind 0, so it matches only depth 0.
		if (kind == 0 ? (to - from != n) : (to - from < n)) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			// Steps are aligned to the end of the path: with to 3 and two steps, depths 2 and 3
			// are checked, so under ".//" the levels before them are free.
			String[] name = (String[]) m_selecDescendHash.get(new Integer(to - n + 1 + i));
			if (name == null || !matchName(steps[i][0], steps[i][1], name[0], name[1])) {
				return false;
			}
		}
		return true;
	}

	private static boolean matchName(String stepUri, String stepLocal, String uri, String localName) {
		// An empty namespace counts as null, so events passing "" match steps without a namespace.
		if (uri != null && uri.length() == 0) {
			uri = null;
		}
		// A bare "*" matches any name in any namespace; a "*" with a namespace still needs that
		// namespace below.
		if (ANY.equals(stepLocal) && stepUri == null) {
			return true;
		}
		// Namespaces match only when both are null or both are equal strings.
		if (stepUri == null ? uri != null : !stepUri.equals(uri)) {
			return false;
		}
		return ANY.equals(stepLocal) || stepLocal.equals(localName);
	}

	private String getName(int depth) {
		String[] name = (String[]) m_selecDescendHash.get(new Integer(depth));
		// Used for the 6224 message; "" when no name is recorded at that depth.
		return (name == null) ? "" : name[1];
	}

	/**
	 * XSCIdentityConstraintContentFactory が正規化した XPath ("a b", ".// uri:a @ b") を
	 * ステップの配列にする。
	 */
	private void parseXPath() {
		String[] selector = m_identity.getSelector();
		m_selector = new String[selector.length][][];
		m_selectorKind = new int[selector.length];
		for (int i = 0; i < selector.length; i++) {
			// An alternative starting with ".//" gets kind 1, which lets matchPath skip levels.
			m_selectorKind[i] = selector[i].startsWith(DESCENDANT) ? 1 : 0;
			m_selector[i] = parseSteps(selector[i]);
		}
		String[][] fields = m_identity.getFields();
		m_field = new String[fields.length][][][];
		m_fieldKind = new int[fields.length][];
		for (int f = 0; f < fields.length; f++) {
			m_field[f] = new String[fields[f].length][][];
			m_fieldKind[f] = new int[fields[f].length];
			for (int i = 0; i < fields[f].length; i++) {
				m_fieldKind[f][i] = fields[f][i].startsWith(DESCENDANT) ? 1 : 0;
				m_field[f][i] = parseSteps(fields[f][i]);
			}
		}
	}

	/**
	 * 要素ステップは {名前空間, 局所名}、属性ステップは {"@", 名前空間, 局所名}。
	 * "." と ".//" はステップにしない。
	 */
	private static String[][] parseSteps(String xpath) {
		Vector steps = new Vector();
		// Doubled spaces yield empty tokens, skipped along with "." and ".//". For ".// uri:a @ b"
		// the result is {uri, a} then {"@", null, b}.
		String[] tokens = xpath.split(" ");
		boolean attr = false;
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			if (token.length() == 0 || token.equals(DESCENDANT) || token.equals(SELF)) {
				continue;
			}
			if (token.equals(ATTRIBUTE)) {
				attr = true;
				continue;
			}
			// The namespace name may hold ':' itself, so the last ':' separates the local name.
			int colon = token.lastIndexOf(':');
			String uri = (colon < 0) ? null : token.substring(0, colon);
			String local = (colon < 0) ? token : token.substring(colon + 1);
			// The "@" flag applies to the next name only and is then cleared.
			steps.addElement(attr ? new String[] { ATTRIBUTE, uri, local } : new String[] { uri, local });
			attr = false;
		}
		String[][] result = new String[steps.size()][];
		steps.copyInto(result);
		return result;
	}

	private static int indexOf(Vector tuples, String[] values) {
		for (int i = 0; i < tuples.size(); i++) {
			String[] other = (String[]) tuples.elementAt(i);
			boolean equal = true;
			// Only values.length entries are compared and the first mismatch ends that tuple's
			// scan; the first equal tuple's index is returned.
			for (int j = 0; j < values.length && equal; j++) {
				equal = values[j].equals(other[j]);
			}
			if (equal) {
				return i;
			}
		}
		return -1;
	}

	private static String join(String[] values) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			// Values are separated by one space in error messages.
			if (i > 0) {
				buf.append(' ');
			}
			buf.append(values[i]);
		}
		return buf.toString();
	}

	private void error(short code, String[] args) {
		// None of the checks returns a result; errors reach the caller only through this handler.
		m_validator.m_xmlPEHandler.OnError(
			XmlSchemaEventValidator.getUnitedException(code, args));
	}
}
