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
 * Utility object to match a unit of an XBRL instance.
 * 
 * Units are expressed in the following grammar:
 * 
 * expr ::= productBetweenBraces ' / ' productBetweenBraces | product
 * productBetweenBraces ::= '(' product ')' | product
 * product ::= qname '*' product | qname | '1'
 * qname ::= '{' namespace '}' ':' localname | localname
 * 
 * For example:
 * 
 * USD : USD
 * 
 * shares : {ns}:shares
 * 
 * USD per share : {ns}:USD / {ns}:shares
 * 
 * USD * USD per mcf : (USD * USD) / mcf
 *
 */
public class UnitMatcher {

    /** Numerator items in the product. */
    private QName [] numerators;

    /** Denominator items in the product. */
    private QName [] denominators;

    /**
     * Private constructor for a unit without denominator.
     */
    private UnitMatcher(QName [] numerators) {
        // Denominators stay null, which every method treats as "no divide".
        this.numerators = numerators;
    }

    /**
     * Private constructor to pass denominator parameters
     * @param numerators
     * @param denominators
     */
    private UnitMatcher(QName [] numerators, QName [] denominators) {
        this.numerators = numerators;
        this.denominators = denominators;
    }

    /**
     * Parses the string and creates an UnitMatcher
     * @param str string to be parsed
     * @return obtained UnitMatcher.
     * 
     */
    public static UnitMatcher parse(String str) {
        QName [] numerators = null;
        QName [] denominators = null;

        // The separator must be " / " with its spaces. "USD/shares" has no divide and parses as a
        // single local name "USD/shares".
        int ndx = str.indexOf(" / ");
        if (ndx == -1) {
            numerators = parseMultiplyString(str);
            return new UnitMatcher(numerators);
        } else {
            // Every parenthesis is removed, not only the outer ones. "(USD * USD) / mcf" becomes
            // "USD * USD" and "mcf"; ndx+3 skips the separator.
            String numer = str.substring(0, ndx).replaceAll("[()]", "").trim();
            String denom = str.substring(ndx+3).replaceAll("[()]", "").trim();
            numerators = parseMultiplyString(numer);
            denominators = parseMultiplyString(denom);
            return new UnitMatcher(numerators, denominators);
        }
    }

    /**
     * Parses the multiply string and returns a String array of QNames.
     * 
     * May return null;
     * 
     * @param str the multiply expression
     * @return the QNames for each one of the multiplied elements.
     */
    private static QName [] parseMultiplyString(String str) {
        // "1" yields null, meaning no measures, e.g. the numerator of "1 / shares".
        if ("1".equals(str)) {
            return null;
        }
        QName [] arr = null;

        List list = new ArrayList(2);

        // StringTokenizer drops empty tokens between adjacent '*' characters.
        StringTokenizer tokens = new StringTokenizer(str, "*");
        while (tokens.hasMoreTokens()) {
            String tok = tokens.nextToken().trim();
            QName qn = parseQNameString(tok);
            // A blank token, e.g. the tail of "USD * ", fails the pattern and is skipped.
            if (qn != null) {
                list.add(qn);
            }
        }

        // Input without any valid name gives an empty array, not null.
        arr = (QName [])list.toArray(new QName[list.size()]);

        return arr;
    }

    /**
     * Returns the QName from a String
     * @param strQName the QName as a String
     * @return QName created from the string.
     */
    private static QName parseQNameString(String strQName) {

        // Group 2 is the namespace inside the braces and group 3 the local name. Without the
        // prefix, group 2 is null, so "{ns}:shares" gives (ns, shares) and "USD" gives (null,
        // USD).
        Pattern pattrn =
            Pattern.compile("^(\\{([^}]+)\\}:)?(.+)$");
        Matcher matchr =
            pattrn.matcher(strQName.trim());

        if (matchr.matches() && matchr.groupCount() >= 3) {
            String namespaceURI = matchr.group(2);
            String localName = matchr.group(3);

            return new QName(namespaceURI, localName);
        }
        return null;
    }

    /**
     * Returns a String representation of this UnitMatcher
     * @return the String
     */
    public String toString() {
        // Output follows the parse grammar, e.g. [USD, USD] over [mcf] gives "(USD * USD) / mcf".
        String str = getMultiplyString(numerators);

        // An empty denominator array is printed like null, with no " / " part.
        if (denominators == null || denominators.length == 0) {
            return str;
        } else {
            if (numerators != null && numerators.length > 1) {
                str = "(" + str + ")";
            }
            String denom = getMultiplyString(denominators);
            if (denominators.length > 1) {
                denom = "(" + denom + ")";
            }
            return str + " / " + denom;
        }
    }

    private String getMultiplyString(QName [] elements) {
        if (elements == null || elements.length == 0) {
            // Null and empty both print as "1", which parse reads back as null.
            return "1";
        }

        StringBuffer buffer = new StringBuffer();
        int length = elements.length;

        for (int i = 0; i < length; i++) {
            QName qName = elements[i];

            // A null namespace prints as the bare local name, with no braces.
            if (qName.getNamespaceURI() != null) {
                buffer.append('{');
                buffer.append(qName.getNamespaceURI());
                buffer.append('}');
                buffer.append(':');
            }
            buffer.append(qName.getLocalName());

            if (i < length - 1) {
                buffer.append(" * ");
            }
        }
        return buffer.toString();
    }

    /**
     * unitLocalNames maps a namespace URI to a prefix. With {"ns" -> "iso4217"}, "{ns}:USD"
     * becomes "iso4217:USD"; an empty prefix leaves just "USD".
     */
    public String toString(Map unitLocalNames) {
        String str = toString();
        List namespaces = new ArrayList(2);

        if (numerators != null) {
            for (int i = 0; i < numerators.length; i++) {
                QName qName = numerators[i];
                // Each namespace is collected only once so its replacement runs a single time.
                if (!namespaces.contains(qName.getNamespaceURI())) {
                    namespaces.add(qName.getNamespaceURI());
                }
            }
        }
        if (denominators != null) {
            for (int i = 0; i < denominators.length; i++) {
                QName qName = denominators[i];
                if (!namespaces.contains(qName.getNamespaceURI())) {
                    namespaces.add(qName.getNamespaceURI());
                }
            }
        }

        for (int i = 0; i < namespaces.size(); i++) {
            String namespaceURI = (String) namespaces.get(i);

            // Namespaces without an entry stay in braces.
            String convertedNamespaceURI = (String) unitLocalNames.get(namespaceURI);
            if (convertedNamespaceURI != null) {
                if (convertedNamespaceURI.length() > 0) {
                    convertedNamespaceURI += ":";
                }
                str =
                    str.replaceAll(
                        "\\{" + namespaceURI + "\\}:",
                        convertedNamespaceURI);
            }
        }
        return str;
    }

    /**
     * Determines if the Unit matches the Unit definition defined by this
     * object.
     * @param unit the Unit to test.
     * @return true if the Unit matches the Unit definition defined by this
     * UnitMatcher, false in other case.
     */
    public boolean matches(Unit unit) {
        // unit may be a Multiply or a Divide
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            // Type 1 is handled as a Multiply, so a matcher with a divide can never match it.
            if (denominators != null && denominators.length > 0) {
                // we have a simple unit, so fail if the
                // matcher has a divide
                return false;
            }
            MeasureList measures = ((Multiply)unit).getMeasures();
            // A matcher parsed from "1" matches only a Multiply without measures.
            return matchesMeasures(numerators, measures);
        } else {
            // An empty denominator array counts as no divide here too.
            if (denominators == null || denominators.length == 0) {
                // the unit is a divide and the matcher is not.
                return false;
            }
            Divide div = (Divide)unit;
            MeasureList numerators = div.getNumeratorMeasures();
            MeasureList denominators = div.getDenominatorMeasures();

            // Both the numerator side and the denominator side must match.
            return matchesMeasures(this.numerators, numerators)
                && matchesMeasures(this.denominators, denominators);
        }

    }

    private boolean matchesMeasures(QName [] elements, MeasureList measures) {
        // Null matches only an empty measure list.
        if (elements == null) {
            return measures.size() == 0;
        }
        // Measures are compared by position, so "USD * shares" does not match a unit listing
        // shares first.
        if (elements.length != measures.size()) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            QName qName = elements[i];
            Measure measure = measures.get(i);
            // A matcher name without a namespace requires the measure to have none as well; no
            // default namespace is assumed.
            if (qName.getNamespaceURI() == null) {
                if (measure.getNamespaceURI() != null) {
                    return false;
                }
            } else {
                if (!qName.getNamespaceURI().equals(measure.getNamespaceURI())) {
                    return false;
                }
            }
            // local names shouldn't be null.
            if (!qName.getLocalName().equals(measure.getLocalName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Given a Unit returns an UnitMatcher which matches the Unit.
     * 
     * @param unit the Unit.
     * 
     * @return an UnitMatcher which matches the Unit.
     * 
     * @see UnitMatcher
     * @see Unit
     */
    public static UnitMatcher createFromUnit(Unit unit) {
        QName [] numerators = null;
        QName [] denominators = null;

        // Type 1 is a Multiply; every other type is cast to Divide below.
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            // this is a Multiply object
            Multiply multiply = (Multiply)unit;
            numerators = createQNames(multiply.getMeasures());
            return new UnitMatcher(numerators);
        }

        Divide divide = (Divide)unit;
        MeasureList numeratorItems = divide.getNumeratorMeasures();
        MeasureList denominatorItems = divide.getDenominatorMeasures();

        // An empty measure list gives an empty array rather than null. Both print as "1" and match
        // only empty lists, so they behave alike.
        numerators = createQNames(numeratorItems);
        denominators = createQNames(denominatorItems);
        return new UnitMatcher(numerators, denominators);
    }

    /**
     * Utility method to return an array of QNames which represent a Multiply
     * 
     * @param measures MeasureList which serves as multiply.
     * 
     * @return array of QNames which represent a Multiply object.
     */
    private static QName [] createQNames(MeasureList measures) {
        QName [] elements = new QName[measures.size()];

        int length = measures.size();

        for (int i = 0; i < length; i++) {
            Measure measure = measures.get(i);

            elements[i] =
                new QName(measure.getNamespaceURI(), measure.getLocalName());
        }
        return elements;
    }
}
