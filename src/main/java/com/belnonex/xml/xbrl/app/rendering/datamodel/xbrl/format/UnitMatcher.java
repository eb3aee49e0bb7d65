/*
 * Parses a unit expression such as "(a:x * a:y) / a:z" into arrays of numerator and denominator
 * QNames, tests an instance Unit against them, and prints them back. A matcher comes either from
 * parse, which resolves prefixes against a DOM element, or from createFromUnit, which copies a
 * Unit's measures. toString writes names as "{ns}:local" joined by " * " and " / ", a form that
 * parse reads again, and toString(Map) then swaps those brace blocks for prefixes. A null or empty
 * part prints as "1".
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * /xbrli:xbrl/xbrli:unit要素のmeasureにマッチさせる場合に使用するユーティリティクラスです。
 * 
 */
public class UnitMatcher {

	/** 分子部分 */
	private QName[] numerators;
	/** 分母部分 */
	private QName[] denominators;

	private UnitMatcher(QName[] numerators) {
		this.numerators = numerators;
	}
	private UnitMatcher(QName[] numerators, QName[] denominators) {
		this.numerators = numerators;
		this.denominators = denominators;
	}
	/**
	 * Splits only at the first " / ", and strips parentheses only when a divide is present.
	 * Example: "(a:x * a:y) / a:z" gives numerator text "a:x * a:y" and denominator text "a:z";
	 * without " / " the whole text goes to the numerator unchanged.
	 */
	public static UnitMatcher parse(Element e, String expr) {
		QName[] numerators = null;
		QName[] denominators = null;

		int idx = expr.indexOf(" / ");
		if(idx == -1) {
			numerators = parseMultiplyString(e, expr);
			return new UnitMatcher(numerators);
		} else {
			String numeratorString = expr.substring(0, idx).replaceAll("[()]", "").trim();
			String denominatorString = expr.substring(idx + 3).replaceAll("[()]", "").trim();
			numerators = parseMultiplyString(e, numeratorString);
			denominators = parseMultiplyString(e, denominatorString);
		}
		return new UnitMatcher(numerators, denominators);
	}
	private static QName[] parseMultiplyString(Element e, String value) {
		// A literal "1" means no measures and yields null. An empty string yields an empty array
		// because the tokenizer returns no tokens. Tokens whose QName comes back null are dropped,
		// so the array can be shorter than the token count.
		if("1".equals(value)) return null;
		List vct = new ArrayList(2);
		StringTokenizer st = new StringTokenizer(value, "*");
		while(st.hasMoreTokens()) {
			QName qname = parseQNameString(e, st.nextToken().trim());
			if(qname != null) vct.add(qname);
		}
		return (QName[]) vct.toArray(new QName[vct.size()]);
	}
	private static QName parseQNameString(Element e, String qname) {
		// A token without "{ns}:" and without a prefix gets a null namespace and the whole
		// token becomes the local name; a prefixed token is resolved against the element.
		Pattern pattern = Pattern.compile("^(\\{([^}]+)\\}:)?(.+)$");
		Matcher m = pattern.matcher(qname.trim());
		// When e is null, even a prefixed token like "p:x" takes this branch and gets a null
		// namespace with local name "p:x".
		if(m.matches() && m.groupCount()>=3 && (m.group(1) != null || e == null || qname.indexOf(':') == -1)) {
			String namespace = m.group(2);
			String localName = m.group(3);
			return new QName(namespace, localName);
		} else {
			// Reached with a null element only for an empty token, which the regex rejects; that
			// gives null, and the caller drops it.
			return (e != null ? ElementParserUtils.getQName(e, qname) : null);
		}
	}
	/**
	 * Parentheses go only around a part with more than one name. For example, numerators {a,b}
	 * over {c} print "({n}:a * {n}:b) / {n}:c". With no denominators the numerator prints bare
	 * even if it has several names.
	 */
	public String toString() {
		String s = getMultiplyString(numerators);
		if(denominators == null || denominators.length == 0) {
			return s;
		} else {
			if(numerators != null && numerators.length > 1) {
				s = "(" + s + ")";
			}
			String denominatorString = getMultiplyString(denominators);
			if(denominators.length > 1) {
				denominatorString = "(" + denominatorString + ")";
			}
			return s + " / " + denominatorString;
		}
	}
	/**
	 * Null or empty prints "1", matching parse's reading of "1". A name without a namespace prints
	 * only its local name.
	 */
	private String getMultiplyString(QName[] multiplys) {
		if(multiplys == null || multiplys.length == 0) {
			return "1";
		}

		StringBuffer buf = new StringBuffer();
		for(int i = 0, len = multiplys.length; i < len; i++) {
			QName qname = multiplys[i];
			if(qname.getNamespaceURI() != null) {
				buf.append('{');
				buf.append(qname.getNamespaceURI());
				buf.append('}');
				buf.append(':');
			}
			buf.append(qname.getLocalName());
			if(i<len-1) {
				buf.append(" * ");
			}
		}
		return buf.toString();
	}
	/**
	 * Gathers each distinct namespace URI of both parts. For each one that has a prefix in
	 * namespaceMap, every "{uri}:" in the plain string becomes "prefix:", or is removed when the
	 * prefix is empty. URIs without an entry keep the brace form.
	 */
	public String toString(Map namespaceMap) {
		String s = toString();
		List namespaces = new ArrayList(2);
		if(numerators != null) {
			for(int i=0; i<numerators.length; i++) {
				QName qname = numerators[i];
				if(namespaces.contains(qname.getNamespaceURI()) == false) {
					namespaces.add(qname.getNamespaceURI());
				}
			}
		}
		if(denominators != null) {
			for(int i=0; i<denominators.length; i++) {
				QName qname = denominators[i];
				if(namespaces.contains(qname.getNamespaceURI()) == false) {
					namespaces.add(qname.getNamespaceURI());
				}
			}
		}
		for(int i=0; i<namespaces.size(); i++) {
			String namespace = (String) namespaces.get(i);
			String prefix = (String) namespaceMap.get(namespace);
			if(prefix != null) {
				if(prefix.length() > 0) prefix += ":";
				s = s.replaceAll("\\{" + namespace + "\\}:", prefix);
			}
		}
		return s;
	}
	/**
	 * Unit kinds must agree. A multiply unit matches only if this matcher has no denominators, and
	 * a divide unit only if it has at least one.
	 */
	public boolean matches(Unit unit) {
		if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
			if(denominators != null && denominators.length > 0)  {
				return false;
			}

			Multiply m = (Multiply) unit;
			MeasureList measureList = m.getMeasures();
			return matchesMeasures(numerators, measureList);
		} else {
			if(denominators == null || denominators.length == 0)  {
				return false;
			}

			Divide d = (Divide) unit;
			MeasureList numeratorList = d.getNumeratorMeasures();
			MeasureList denominatorList = d.getDenominatorMeasures();
			
			return matchesMeasures(numerators, numeratorList) && matchesMeasures(denominators, denominatorList);
		}
	}
	/**
	 * Used for both parts despite the parameter name. Compares position by position, so the same
	 * measures in another order do not match. Null matches only an empty list, and an empty array
	 * reaches the same result through the length check.
	 */
	private boolean matchesMeasures(QName[] numerators, MeasureList measures) {
		if(numerators == null) {
			return measures.size() == 0;
		}
		if(numerators.length != measures.size()) {
			return false;
		}
		for(int i=0; i<numerators.length; i++) {
			QName numerator = numerators[i];
			Measure measure = measures.get(i);
			// A name without a namespace, as parse makes for unprefixed tokens, matches only
			// measures in the fixed instance namespace compared below.
			if(numerator.getNamespaceURI() == null) {
				if("http://www.xbrl.org/2003/instance".equals(measure.getNamespaceURI()) == false) {
					return false;
				}
			} else {
				if(numerator.getNamespaceURI().equals(measure.getNamespaceURI()) == false) {
					return false;
				}
			}
			if(numerator.getLocalName().equals(measure.getLocalName()) == false) {
				return false;
			}
		}
		return true;
	}
	/**
	 * The arrays are always built and may be empty but never null. A matcher from a multiply unit
	 * has null denominators; one from a divide unit has both arrays set.
	 */
	public static UnitMatcher createFromUnit(Unit unit) {
		if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
			Multiply multiply = (Multiply) unit;
			QName[] numerators = createQNames(multiply.getMeasures());
			return new UnitMatcher(numerators);
		} else {
			Divide divide = (Divide) unit;
			MeasureList numeratorMeasures = divide.getNumeratorMeasures();
			MeasureList denominatorMeasures = divide.getDenominatorMeasures();
			QName[] numerator = createQNames(numeratorMeasures);
			QName[] denominator = createQNames(denominatorMeasures);
			return new UnitMatcher(numerator, denominator);
		}
	}
	private static QName[] createQNames(MeasureList measureList) {
		QName[] qnames = new QName[measureList.size()];
		for(int i=0, len=measureList.size(); i<len; i++) {
			Measure measure = measureList.get(i);
			qnames[i] = new QName(measure.getNamespaceURI(), measure.getLocalName());
		}
		return qnames;
	}
}
