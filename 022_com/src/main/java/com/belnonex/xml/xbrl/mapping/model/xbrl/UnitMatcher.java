/*
 * Represents a unit as a numerator array of QNames and an optional denominator array, built from
 * text by parse or from an instance Unit by createFromUnit, and compared with a Unit by matches.
 * In the text form, measures are joined by " * ", each written as {namespace}:local or as a bare
 * local name. " / " separates the numerator from the denominator, parentheses surround a side with
 * several measures, and "1" stands for an empty side. toString produces this form, and
 * toString(Map) rewrites the {namespace}: parts to prefixes.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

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

/**
 * XBRL単位チェックに用いるユニットの文字列表現です。
 *
 */
public class UnitMatcher {
	/**
	 * Null or empty means no measures: parse gives null for a side written "1", while
	 * createFromUnit gives empty arrays. A null denominator marks a single-part unit.
	 */
	private QName[] numeratorMeasures;
	private QName[] denominatorMeasures;
	
	private UnitMatcher(QName[] number) {
		this.numeratorMeasures = number;
	}
	private UnitMatcher(QName[] number, QName[] denominator) {
		this.numeratorMeasures = number;
		this.denominatorMeasures = denominator;
	}

	
	/**
	 * パラメータの文字列を分解して<code>UnitMatcher</code>に変換します。
	 * @param unit 変換対象文字列
	 * @return <code>UnitMatcher</code>
	 */
	public static UnitMatcher parse(String unit) {
		QName[] numerator = null;
		QName[] denominator = null;
		
		// The separator needs a space on each side. For example, "(x * y) / z" splits into "x * y"
		// and "z", while "x/z" is read as a single measure.
		int idx = unit.indexOf(" / ");
		
		if(idx == -1) {
			numerator = parseMeasures(unit);
			return new UnitMatcher(numerator);
		}
		else {
			String num = unit.substring(0, idx);
			// Removes every parenthesis, not only the outer pair.
			num = num.replaceAll("[()]","");
			num = num.trim();
			
			String denom = unit.substring(idx + 3);
			denom = denom.replaceAll("[()]","");
			denom = denom.trim();
			
			numerator = parseMeasures(num);
			denominator = parseMeasures(denom);
			
			return new UnitMatcher(numerator, denominator);
		}
	}
	
	private static QName[] parseMeasures(String mString) {
		// Compared without trimming, so only the exact text "1" gives null.
		if("1".equals(mString)) {
			return null;
		}
		else {
			List measureList = new ArrayList(2);
			
			// Splits on "*"; StringTokenizer skips empty tokens, and each token is trimmed.
			StringTokenizer st = new StringTokenizer(mString, "*");
			
			while(st.hasMoreTokens()) {
				QName m = parseQName(st.nextToken().trim());
				
				if(m != null) {
					measureList.add(m);
				}
			}
			
			return (QName[])measureList.toArray(new QName[measureList.size()]);
		}
	}
	
	private static QName parseQName(String qname) {
		// Group 2 is the namespace inside the braces when the "{...}:" prefix is present,
		// otherwise null; group 3 is the rest. For example, "{ns}:JPY" gives ns and "JPY", and
		// "shares" gives null and "shares". An empty string does not match, yields null, and is
		// dropped by parseMeasures.
		Pattern pattern = Pattern.compile("^(\\{([^}]+)\\}:)?(.+)$");
				
		Matcher matcher = pattern.matcher(qname.trim());
		
		if(matcher.matches() && matcher.groupCount() >= 3) {
			String nsURI = matcher.group(2);
			String lname = matcher.group(3);
			
			return new QName(nsURI, lname);
		}
		else {
			return null;
		}
	}
	
	/**
	 * A null or empty denominator prints only the numerator. Parentheses are added only to a side
	 * with more than one measure; for example, numerator [a, b] and denominator [c] give "(a * b)
	 * / c".
	 */
	public String toString() {
		String ret = formatMeasures(numeratorMeasures);

		if(denominatorMeasures == null || denominatorMeasures.length == 0) {
			return ret;
		}
		else {
			if(numeratorMeasures != null && numeratorMeasures.length > 1) {
				ret = "(" + ret + ")";
			}
			
			String denom = formatMeasures(denominatorMeasures);
			
			if(denominatorMeasures.length > 1) {
				denom = "(" + denom + ")";
			}
			
			return ret + " / " + denom;
		}
	}
	
	private String formatMeasures(QName[] measures) {
		if(measures == null || measures.length == 0) {
			return "1";
		}
		else {
			StringBuffer buf = new StringBuffer();
			
			int msNum = measures.length;
			
			for(int i = 0; i < msNum; i++) {
				QName m = measures[i];
				
				// A measure with a null namespace prints as its bare local name.
				if(m.getNamespaceURI() != null) {
					buf.append('{');
					buf.append(m.getNamespaceURI());
					buf.append('}');
					buf.append(':');
				}
				
				buf.append(m.getLocalName());
				
				if(i < msNum - 1) {
					buf.append(" * ");
				}
			}
			
			return buf.toString();
		}
	}

	/**
	 * Collects the distinct namespace URIs from both sides and replaces each "{uri}:" with the
	 * mapped prefix plus ':', or with nothing when the prefix is empty. For example, {ns}:JPY with
	 * ns mapped to "iso4217" becomes iso4217:JPY; a URI without a map entry keeps its braced form.
	 */
	public String toString(Map nsuriPrefixMap) {
		
		String ret = toString();
		
		List nsuris = new ArrayList(2);
		
		if(numeratorMeasures != null) {
			for(int i = 0; i < numeratorMeasures.length; i++) {
				QName q = numeratorMeasures[i];
				
				if(!nsuris.contains(q.getNamespaceURI())) {
					nsuris.add(q.getNamespaceURI());
				}
			}
		}

		if(denominatorMeasures != null) {
			for(int i = 0; i < denominatorMeasures.length; i++) {
				QName q = denominatorMeasures[i];
				
				if(!nsuris.contains(q.getNamespaceURI())) {
					nsuris.add(q.getNamespaceURI());
				}
			}
		}

		for(int i = 0; i < nsuris.size(); i++) {
			String nsuri = (String)nsuris.get(i);
			
			String prefix = (String)nsuriPrefixMap.get(nsuri);
			
			if(prefix != null) {
				if(prefix.length() > 0) {
					prefix += ':';
				}
				
				ret = ret.replaceAll("\\{" + nsuri + "\\}:", prefix);
			}
		}
		
		return ret;
	}
	
	
	/**
	 * パラメータの値がこのインスタンスにマッチするかどうかを判定します。
	 * @param unit 判定対象のユニット
	 * @return マッチするか否か
	 */
	public boolean matches(Unit unit) {
		// Type 1 is read as a Multiply and matches only a matcher without a denominator; any other
		// type is read as a Divide and needs a non-empty denominator.
		if(unit.getUnitType() == 1){
			// 単一単位
			if(denominatorMeasures != null && denominatorMeasures.length > 0) {
				return false;
			}
			
			Multiply mul = (Multiply)unit;
			MeasureList ms = mul.getMeasures();
			
			return measuresMatch(numeratorMeasures, ms);
		}
		else {
			if(denominatorMeasures == null || denominatorMeasures.length == 0) {
				return false;
			}
			
			Divide div = (Divide)unit;
			MeasureList num = div.getNumeratorMeasures();
			MeasureList denom = div.getDenominatorMeasures();
			
			return measuresMatch(numeratorMeasures, num)
					&& measuresMatch(denominatorMeasures, denom);
		}
	}

	/**
	 * Compares position by position, so order matters: [a, b] does not match the list b, a.
	 * Namespaces must be equal, with null equal only to null, and local names must be equal. A
	 * null array matches only an empty list.
	 */
	private boolean measuresMatch(QName[] measures, MeasureList list) {
		if(measures == null) {
			return list.size() == 0;
		}
		else {
			if(measures.length != list.size()) {
				return false;
			}
			
			for(int i = 0; i < measures.length; i++) {
				QName m = measures[i];
				Measure ms = list.get(i);
				
				if(m.getNamespaceURI() == null) {
					if(ms.getNamespaceURI() != null) {
						return false;
					}
				}
				else {
					if(!m.getNamespaceURI().equals(ms.getNamespaceURI())) {
						return false;
					}
				}
				
				if(!m.getLocalName().equals(ms.getLocalName())) {
					return false;
				}
			}
			
			return true;
		}
	}
	
	/**
	 * 単位インスタンスから<code>UnitMatcher</code>インスタンスを生成します。
	 * @param unit 単位インスタンス
	 * @return 生成された<code>UnitMatcher</code>インスタンス
	 */
	public static UnitMatcher createFromUnit(Unit unit) {
		// Copies the measures in list order; the single-part result has a null denominator, which
		// toString and matches treat as having no denominator.
		if(unit.getUnitType() == 1){
			Multiply mul = (Multiply)unit;
			MeasureList ms = mul.getMeasures();
			
			QName[] measures = toQNames(ms);
			
			return new UnitMatcher(measures);
		}
		else {
			Divide div = (Divide)unit;
			MeasureList num = div.getNumeratorMeasures();
			MeasureList denom = div.getDenominatorMeasures();
			
			QName[] numeratorMeasures = toQNames(num);
			QName[] denominatorMeasures = toQNames(denom);
			
			return new UnitMatcher(numeratorMeasures, denominatorMeasures);
		}
	}
	
	private static QName[] toQNames(MeasureList list) {
		QName[] ret = new QName[list.size()];
		
		for(int i = 0, size = list.size(); i < size; i++) {
			Measure m = list.get(i);
			
			ret[i] = new QName(m.getNamespaceURI(), m.getLocalName());
		}
		
		return ret;
	}
}
