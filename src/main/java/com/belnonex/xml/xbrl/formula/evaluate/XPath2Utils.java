/*
 * Converts between the XPath 2.0 data model used in formula evaluation and plain Java values, XBRL
 * instance facts and DOM fragments, and adds helpers that read context nodes and describe items
 * for messages. isSupportedData decides which built-in XML Schema types are handled. For those
 * types, correspondObjectClass and convertBuiltInDataToObject map to Java, and
 * convertObject2AtomicValue maps back; in both directions the isRawValue flag chooses Calendar and
 * "{ns}local" strings over Date and the formula QName type. Other helpers drain item iterators
 * into arrays or facts, walk the entity, segment, scenario and dimension member children of a
 * context, and resolve schema type indexes through a SchemaCorpus. The only shared state is the
 * static constants built once in the static initializer.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.utils.ValueRelationEquals2;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NodeBase;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2SingleItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2DocElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2NonNumericItemElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2NumericItemElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2TupleElemNodeImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.instance.XPath2UserElemNodeBase;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathDataModelHelper;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.VanillaSchema;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Holds only static members, so no instance state is shared between callers.
 */
public class XPath2Utils {

    /**
     * Holds one variant over the empty item iterator, built in the static initializer; it stays
     * null if building that variant throws.
     */
    public static Variant[] NULL_VALUES;

    /**
     * Shared zero-length array returned by variant2items when the variant is not an item iterator,
     * so that case gives an empty array rather than null.
     */
    private static final Item[] EMPTY_ITEMS = new Item[0];

    /**
     * Shared zero-length array returned by embedChilds for a null node and by
     * getDimensionMemberElements(boolean, Node, int) when the container is missing.
     */
    private static final Node[] EMPTY_NODES = new Node[0];

    final static boolean RETURN_NAME_EVENIF_ANONYMOUS = true;

    /**
     * Zero-offset zone for the calendars in atomicValue2Calendar and date2AtomicDateTimeValue, and
     * the default zone in atomicDateTimeValue2Date when a value keeps its own zone out of play.
     */
    final static TimeZone TZ_UTC;

    /**
     * eqEquals reuses this one relation instance for every comparison instead of creating one per
     * call.
     */
    private static final ValueRelationEquals2 valueEqualsRelation2;

    /**
     * Selection flags for embedMemberElements are independent bits, so they can be combined with a
     * bitwise or.
     */
    private static final int SELECT_DIMENSION_TYPED = 1;

    private static final int SELECT_DIMENSION_EXPLICIT = 2;

    /**
     * 1 | 2 = 3, so this mask selects both typed and explicit dimension members.
     */
    private static final int SELECT_DIMENSION_ALL = SELECT_DIMENSION_TYPED
            | SELECT_DIMENSION_EXPLICIT;

    static {

        // If building the empty variant throws, the exception is dropped and NULL_VALUES keeps its
        // default of null.
        try {
            // The empty iterator passes createVariant's Item/ItemIterator check, so the variant
            // comes from XBRLFunctionUtils.create.
            NULL_VALUES = new Variant[] { createVariant(NullItemIterator
                    .getInstance()) };
        } catch (XPathException e) {
        }

        // Offset of 0 milliseconds with the zone id "UTC".
        TZ_UTC = new SimpleTimeZone(0, "UTC");

        valueEqualsRelation2 = new ValueRelationEquals2();
    }
    
    /**
     * Maps a value of a built-in XML Schema type to a Java object and chooses the branch by the
     * local name of pDataType. Date-like and gregorian kinds, as well as QName, read aItem.
     * Numeric, boolean, string, duration and anyURI kinds parse pLexicalValue. Types that
     * isSupportedData rejects give null. Example: xs:int with lexical "-007" gives BigDecimal -7,
     * and xs:gYear with isRawValue true gives the lexical text unchanged.
     */
    public static Object convertBuiltInDataToObject(QName pDataType,Item aItem ,String pLexicalValue,boolean isRawValue ){
        // This also covers a null type and any type outside the XML Schema namespace, so the local
        // name read below is never taken from a null QName.
        if (!isSupportedData(pDataType)) {
            return null;
        }
        Object ans = null;
        String dataTypeName = pDataType.getLocalName();
        if ("dateTime".equals(dataTypeName) 
                || "date".equals(dataTypeName) 
                || "time".equals(dataTypeName)) {
            // In raw form the value is a GregorianCalendar in UTC; otherwise it is a Date. Both
            // forms give null when aItem is not an AtomicDateTimeValue, even though the type is
            // supported.
            if (isRawValue) {
                ans = atomicValue2Calendar(aItem);
            } else {
                ans = atomicValue2Date(aItem);
            }
        } else if ("duration".equals(dataTypeName)
                || "yearMonthDuration".equals(dataTypeName)
                || "dayTimeDuration".equals(dataTypeName)) {
            // Durations stay as their lexical text whatever isRawValue says, which matches the
            // String class that correspondObjectClass reports for them.
            ans = pLexicalValue;
        } else if ("float".equals(dataTypeName)) {
            // The Float and Double constructors parse the lexical text with Java rules and throw
            // NumberFormatException on text Java cannot read.
            ans = new Float(pLexicalValue);
        } else if ("double".equals(dataTypeName)) {
            ans = new Double(pLexicalValue);
        } else if ("decimal".equals(dataTypeName)
                || "integer".equals(dataTypeName) //$NON-NLS-1$
                || "nonPositiveInteger".equals(dataTypeName) //$NON-NLS-1$
                || "negativeInteger".equals(dataTypeName) //$NON-NLS-1$
                || "long".equals(dataTypeName) //$NON-NLS-1$
                || "int".equals(dataTypeName) //$NON-NLS-1$
                || "short".equals(dataTypeName) //$NON-NLS-1$
                || "byte".equals(dataTypeName) //$NON-NLS-1$
                || "nonNegativeInteger".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedLong".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedInt".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedShort".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedByte".equals(dataTypeName) //$NON-NLS-1$
                || "positiveInteger".equals(dataTypeName)) { //$NON-NLS-1$
            // Every decimal and integer subtype becomes a BigDecimal, so the range of a type such
            // as byte is not checked here. Malformed text throws NumberFormatException.
            ans = new BigDecimal(pLexicalValue);
        } else if ("gYearMonth".equals(dataTypeName)
                || "gYear".equals(dataTypeName) //$NON-NLS-1$
                || "gMonthDay".equals(dataTypeName) //$NON-NLS-1$
                || "gDay".equals(dataTypeName) //$NON-NLS-1$
                || "gMonth".equals(dataTypeName)) { //$NON-NLS-1$
            // In raw form the gregorian kinds keep their text. Otherwise atomicValue2Date fills in
            // the missing fields with defaults, so a gYear of 2010 becomes 1 January 2010 at
            // midnight.
            if (isRawValue) {
                ans = pLexicalValue;
            } else {
                ans = atomicValue2Date(aItem);
            }
        } else if ("string".equals(dataTypeName) //$NON-NLS-1$
                || "normalizedString".equals(dataTypeName) //$NON-NLS-1$
                || "token".equals(dataTypeName) //$NON-NLS-1$
                || "language".equals(dataTypeName) //$NON-NLS-1$
                || "NMTOKEN".equals(dataTypeName) //$NON-NLS-1$
                || "Name".equals(dataTypeName) //$NON-NLS-1$
                || "NCName".equals(dataTypeName) //$NON-NLS-1$
                || "ID".equals(dataTypeName) //$NON-NLS-1$
                || "IDREF".equals(dataTypeName) //$NON-NLS-1$
                || "ENTITY".equals(dataTypeName)) { //$NON-NLS-1$
            ans = pLexicalValue;
        } else if ("boolean".equals(dataTypeName)) { //$NON-NLS-1$
            // Boolean.valueOf(String) gives TRUE only for "true" in any letter case; every other
            // text gives FALSE.
            ans = Boolean.valueOf(pLexicalValue);
        } else if ("QName".equals(dataTypeName)) { //$NON-NLS-1$
            AtomicQNameValue qnameValue = null;
            // Only an AtomicQNameValue item produces a result; for any other item, ans stays null
            // even though QName is a supported type.
            if (aItem instanceof AtomicQNameValue) {
                qnameValue = (AtomicQNameValue) aItem;
            }

            if (qnameValue != null) {
                if (isRawValue) {
                    // In raw form the value is written as "{namespace}local". For example,
                    // namespace n with local part x gives "{n}x", which parseQName can read back.
                    ans = toQNameString(qnameValue);
                } else {
                    String namespace = qnameValue.getNamespace();
                    String localPart = qnameValue.getLocalPart();
                    ans = new com.belnonex.xml.xbrl.formula.datatype.QName(namespace,
                            localPart);
                }
            }
        } else if ("NOTATION".equals(dataTypeName)) { //$NON-NLS-1$
            ans = pLexicalValue;
        } else if ("anyURI".equals(dataTypeName)) { //$NON-NLS-1$
            // anyURI values are passed through as their lexical text.
            ans = pLexicalValue;
        }
        
        return ans;
    }

    
    /**
     * Returns true only for a non-null QName in the XML Schema namespace whose local name is in
     * the fixed list below. Names that are not in the list, such as yearMonthDuration,
     * dayTimeDuration and NOTATION, give false, so the converters return null for them.
     */
    public static boolean isSupportedData(QName pDataType) {
        if ((pDataType == null)
                || !("http://www.w3.org/2001/XMLSchema".equals(pDataType
                        .getNamespaceURI()))) {
            return false;
        }
        
        String localName = pDataType.getLocalName();
        return ("dateTime".equals(localName) || "date".equals(localName) || "time".equals(localName)
                 || "duration".equals(localName) 
                 || "float".equals(localName) || "double".equals(localName) || "decimal".equals(localName)
                 || "integer".equals(localName) 
                 || "nonPositiveInteger".equals(localName)
                 || "negativeInteger".equals(localName) || "long".equals(localName) || "int".equals(localName)
                 || "short".equals(localName) || "byte".equals(localName)
                 || "nonNegativeInteger".equals(localName) || "unsignedLong".equals(localName)
                 || "unsignedInt".equals(localName) || "unsignedShort".equals(localName)
                 || "unsignedByte".equals(localName) || "positiveInteger".equals(localName)
                 || "gYearMonth".equals(localName) || "gYear".equals(localName) || "gMonthDay".equals(localName)
                 || "gDay".equals(localName) || "gMonth".equals(localName) || "string".equals(localName)
                 || "normalizedString".equals(localName) || "token".equals(localName)
                 || "language".equals(localName) || "NMTOKEN".equals(localName)
                 || "Name".equals(localName) || "NCName".equals(localName) || "ID".equals(localName)
                 || "IDREF".equals(localName) || "ENTITY".equals(localName)
                 || "boolean".equals(localName) || "QName".equals(localName) || "anyURI".equals(localName));
    }
    
    /**
     * Reports the Java class that convertBuiltInDataToObject produces for the same type and
     * isRawValue, so a caller can know the result type before it has a value. Unsupported types
     * give null. A type added to one of the two methods needs the matching branch in the other, or
     * the reported class and the actual object will differ.
     */
    public static Class correspondObjectClass(QName dataType, boolean isRawValue) {

        if (!isSupportedData(dataType)) {
            return null;
        }

        String dataTypeName = dataType.getLocalName();

        // struct
        // http://www.w3.org/TR/xmlschema-2/#Datatype_dateTime
        // http://www.w3.org/TR/xmlschema-2/#Datatype_time
        if ("dateTime".equals(dataTypeName) //$NON-NLS-1$
                || "date".equals(dataTypeName) //$NON-NLS-1$
                || "time".equals(dataTypeName)) { //$NON-NLS-1$
            // The raw form is declared as Calendar because the converter returns a
            // GregorianCalendar, which is a subclass of Calendar.
            if (isRawValue) {
                return Calendar.class;
            } else {
                return Date.class;
            }
        } else if ("boolean".equals(dataTypeName)) { //$NON-NLS-1$
            return Boolean.class;
        }
        // math
        // http://www.w3.org/TR/xmlschema-2/#Datatype_float
        // http://www.w3.org/TR/xmlschema-2/#Datatype_double
        // http://www.w3.org/TR/xmlschema-2/#Datatype_decimal
        else if ("float".equals(dataTypeName)) { //$NON-NLS-1$
            return Float.class;
        } else if ("double".equals(dataTypeName)) { //$NON-NLS-1$
            return Double.class;
        } else if ("decimal".equals(dataTypeName) //$NON-NLS-1$
                || "integer".equals(dataTypeName) //$NON-NLS-1$
                || "nonPositiveInteger".equals(dataTypeName) //$NON-NLS-1$
                || "negativeInteger".equals(dataTypeName) //$NON-NLS-1$
                || "long".equals(dataTypeName) //$NON-NLS-1$
                || "int".equals(dataTypeName) //$NON-NLS-1$
                || "short".equals(dataTypeName) //$NON-NLS-1$
                || "byte".equals(dataTypeName) //$NON-NLS-1$
                || "nonNegativeInteger".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedLong".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedInt".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedShort".equals(dataTypeName) //$NON-NLS-1$
                || "unsignedByte".equals(dataTypeName) //$NON-NLS-1$
                || "positiveInteger".equals(dataTypeName)) { //$NON-NLS-1$
            return BigDecimal.class;
        }// string
        // http://www.w3.org/TR/xmlschema-2/#Datatype_string
        // http://www.w3.org/TR/xmlschema-2/#Datatype_normalizedString
        // http://www.w3.org/TR/xmlschema-2/#Datatype_token
        // http://www.w3.org/TR/xmlschema-2/#Datatype_language
        // http://www.w3.org/TR/xmlschema-2/#Datatype_NMTOKEN
        // http://www.w3.org/TR/xmlschema-2/#Datatype_Name
        // http://www.w3.org/TR/xmlschema-2/#Datatype_NCName
        // http://www.w3.org/TR/xmlschema-2/#Datatype_ID
        // http://www.w3.org/TR/xmlschema-2/#Datatype_IDREF
        // http://www.w3.org/TR/xmlschema-2/#Datatype_ENTITY
        else if ("string".equals(dataTypeName) //$NON-NLS-1$
                || "normalizedString".equals(dataTypeName) //$NON-NLS-1$
                || "token".equals(dataTypeName) //$NON-NLS-1$
                || "language".equals(dataTypeName) //$NON-NLS-1$
                || "NMTOKEN".equals(dataTypeName) //$NON-NLS-1$
                || "Name".equals(dataTypeName) //$NON-NLS-1$
                || "NCName".equals(dataTypeName) //$NON-NLS-1$
                || "ID".equals(dataTypeName) //$NON-NLS-1$
                || "IDREF".equals(dataTypeName) //$NON-NLS-1$
                || "ENTITY".equals(dataTypeName)) { //$NON-NLS-1$
            return String.class;
        }
        // http://www.w3.org/TR/xmlschema-2/#Datatype_duration
        else if ("duration".equals(dataTypeName)) { //$NON-NLS-1$
            return String.class;
        }
        // http://www.w3.org/TR/xmlschema-2/#Datatype_gYearMonth
        else if ("gYearMonth".equals(dataTypeName) //$NON-NLS-1$
                || "gYear".equals(dataTypeName) //$NON-NLS-1$
                || "gMonthDay".equals(dataTypeName) //$NON-NLS-1$
                || "gDay".equals(dataTypeName) //$NON-NLS-1$
                || "gMonth".equals(dataTypeName)) { //$NON-NLS-1$
            // Gregorian kinds follow the same raw/non-raw split as the converter: the lexical
            // String in raw form, and a Date otherwise.
            if (isRawValue) {
                return String.class;
            } else {
                return Date.class;
            }
        } else if ("QName".equals(dataTypeName)) {
            // Raw QName values travel as "{namespace}local" strings; non-raw values use the
            // formula QName type.
            if (isRawValue) {
                return String.class;
            } else {
                return com.belnonex.xml.xbrl.formula.datatype.QName.class;
            }
        } else if ("anyURI".equals(dataTypeName)) {
            return String.class;
        }

        return null;
    }

    /**
     * Does the reverse of convertBuiltInDataToObject: it builds an atomic value by checking the
     * object's runtime class. In non-raw mode, Date and the formula QName type are handled first.
     * Numbers and Boolean map to their atomic types, and a BigDecimal is normalized first. A
     * Calendar is read only in raw mode. Any other object becomes a string of its toString(), or
     * in raw mode becomes a QName value if it parses as "{ns}local". A null object throws
     * NullPointerException at toString().
     */
    public static AtomicValue convertObject2AtomicValue(Object object, boolean isRawValue)
            throws XPathException {

        AtomicValue atomicValue = null;
        if (!isRawValue) {
            if (object instanceof Date) {
                // The date is stored with date-time kind 1 after being read in UTC. This result is
                // null when the atomic date-time constructor throws.
                atomicValue = date2AtomicDateTimeValue(
                        1, (Date) object);
                return atomicValue;
            } else if (object instanceof com.belnonex.xml.xbrl.formula.datatype.QName) {
                com.belnonex.xml.xbrl.formula.datatype.QName temp = (com.belnonex.xml.xbrl.formula.datatype.QName) object;
                String namespace = temp.getNamespaceURI();
                if (namespace == null){
            		namespace = "";
                }
                // The atomic QName is built from the local name and the namespace URI as the
                // formula QName returns them.
                return new AtomicQNameValue(temp.getLocalName(), temp.getNamespaceURI());
            }
        }

        // math
        // http://www.w3.org/TR/xmlschema-2/#Datatype_float
        // http://www.w3.org/TR/xmlschema-2/#Datatype_double
        // http://www.w3.org/TR/xmlschema-2/#Datatype_decimal
        if (object instanceof Float) {
            // Float, Double and BigDecimal are checked before the string fallback, so numeric
            // objects keep their numeric type.
            atomicValue = AtomicFloatValue.valueOf((Float) object);
        } else if (object instanceof Double) {
            atomicValue = AtomicDoubleValue.valueOf((Double) object);
        } else if (object instanceof BigDecimal) {

            BigDecimal decimal = (BigDecimal) object;
            // Decimals pass through XBRLFunctionUtils.normalizeDecimal before wrapping, so the
            // atomic value holds the normalized form rather than the caller's exact BigDecimal.
            decimal = normalizeDecimal(decimal);

            atomicValue = AtomicDecimalValue.valueOf(decimal);
        } else if (object instanceof Calendar && isRawValue) {
            atomicValue = calendar2AtomicDateTimeValue(1,
                    (Calendar) object);
        } else if (object instanceof Boolean) {
            atomicValue = AtomicBooleanValue.valueOf((Boolean) object);
        } 
        // string
        // http://www.w3.org/TR/xmlschema-2/#Datatype_string
        // http://www.w3.org/TR/xmlschema-2/#Datatype_normalizedString
        // http://www.w3.org/TR/xmlschema-2/#Datatype_token
        // http://www.w3.org/TR/xmlschema-2/#Datatype_language
        // http://www.w3.org/TR/xmlschema-2/#Datatype_NMTOKEN
        // http://www.w3.org/TR/xmlschema-2/#Datatype_Name
        // http://www.w3.org/TR/xmlschema-2/#Datatype_NCName
        // http://www.w3.org/TR/xmlschema-2/#Datatype_ID
        // http://www.w3.org/TR/xmlschema-2/#Datatype_IDREF
        // http://www.w3.org/TR/xmlschema-2/#Datatype_ENTITY
        else {
            // Everything not matched above, including String, falls here; toString() on a String
            // returns the string itself.
            String value = object.toString();
            if (isRawValue) {
                // In raw mode the text "{n}x" becomes a QName value with namespace n and local
                // part x. Text with neither brace makes parseQName return null, so the value stays
                // a string.
                QName tagetQName = parseQName(value);
                if (tagetQName != null) {
                    atomicValue = new AtomicQNameValue(tagetQName.getLocalName(),
                            tagetQName.getNamespaceURI());
                }
            } 
            // atomicValue is still null here whenever the QName parse did not apply or did not
            // succeed, so the string value is the last fallback.
            if (atomicValue == null) {
                atomicValue = AtomicStringValue.stringValueOf(value);
            }

        }

        return atomicValue;
    }

    /**
     * Parses "{namespace}local" text, splitting at the last '{' and the last '}'. It returns null
     * when neither brace is present or when the last '}' comes before the last '{'. Examples:
     * "{n}x" gives namespace n and local part x; "{}x" gives a null namespace and local part x;
     * "abc" gives null. A null argument throws NullPointerException.
     */
    public static QName parseQName(String tagetQName) {

        int namespaceindex = tagetQName.lastIndexOf('{');
        int indexEnd = tagetQName.lastIndexOf('}');

        if ((namespaceindex < 0 && indexEnd < 0) || indexEnd < namespaceindex) {
             return null;
        }

        // The namespace is the text between the braces and the local name is everything after the
        // last '}', which can be empty.
        String namespace = tagetQName.substring(namespaceindex + 1, indexEnd);
        String localName = tagetQName.substring(indexEnd + 1);

        if (localName == null) {
            return null;
        }

        // An empty namespace is stored as null. toQNameString prints a null namespace as "{}", so
        // the two methods round-trip a no-namespace name.
        if ("".equals(namespace)) {
            namespace = null;
        }

        return new QName(namespace, localName);
    }

    /**
     * Formats a QName value as "{namespace}local", the form that parseQName reads. A null
     * namespace prints as "{}", and a null or empty local part leaves only the braces. The result
     * is null for a null value or when both parts are null. Example: namespace null with local
     * part x gives "{}x".
     */
    public static String toQNameString(AtomicQNameValue dataType){
        if (dataType == null){
            return null;
        }
        String namespace = dataType.getNamespace();
        String localName = dataType.getLocalPart();
        if (namespace == null && localName == null){
            return null;
        } 
        if (namespace == null){
            namespace = "";
        }
        if (localName == null || localName.length()==0){
            return "{" + namespace + "}";
        }
        return "{" + namespace + "}" + localName;
    }

    /**
     * Wraps the instant from atomicValue2Date in a UTC GregorianCalendar. The instant stays the
     * same, but the calendar's field getters now read in UTC rather than in the value's own zone.
     */
    private static GregorianCalendar atomicValue2Calendar(Item atomicValue) {

        Date date = atomicValue2Date(atomicValue);
        if (date == null) {
            return null;
        }

        GregorianCalendar calendar = new GregorianCalendar(TZ_UTC);
        calendar.setTime(date);
        return calendar;
    }

    private static Date atomicValue2Date(Item atomicValue) {

        // Covers null and every item that is not a date/time value; callers then get null instead
        // of a Date.
        if (!(atomicValue instanceof AtomicDateTimeValue)) {
            return null;
        }

        AtomicDateTimeValue dateTimeValue = (AtomicDateTimeValue) atomicValue;
        return atomicDateTimeValue2Date(dateTimeValue);
    }

    /**
     * Builds a java.util.Date from the fields of an XPath date/time value. A field equal to
     * Integer.MIN_VALUE is replaced with a default: year 1972, month and day 1, hour and minute 0.
     * For example, year MIN_VALUE, month 3 and day 15 becomes 15 March 1972 at 00:00 in the chosen
     * zone.
     */
    private static Date atomicDateTimeValue2Date(AtomicDateTimeValue dateTimeValue) {

        int year = dateTimeValue.getYear();
        if (Integer.MIN_VALUE == year) {
            year = 1972;
        }

        int month = dateTimeValue.getMonth();
        if (Integer.MIN_VALUE == month) {
            month = 1;
        }
        // Calendar counts months from 0, so month 3 in the value becomes 2 here. The default of 1
        // therefore becomes January.
        month--; // zero based

        int day = dateTimeValue.getDay();
        if (Integer.MIN_VALUE == day) {
            day = 1;
        }

        int hour = dateTimeValue.getHour();
        if (Integer.MIN_VALUE == hour) {
            hour = 0;
        }

        int minute = dateTimeValue.getMinute();
        if (Integer.MIN_VALUE == minute) {
            minute = 0;
        }

        // A null second counts as zero, so a value without seconds still produces a whole minute.
        BigDecimal decimalSecond = dateTimeValue.getSecond();
        double second;
        if (decimalSecond == null) {
            second = 0.d;
        } else {
            second = decimalSecond.doubleValue();
        }

        // Fractional seconds are truncated to whole milliseconds. For example, 12.3456 gives 12345
        // milliseconds, which splits into 12 seconds and 345 milliseconds.
        int milli = (int) (second * 1000);
        int seconds = milli / 1000;
        milli = milli % 1000;

        // UTC stays in effect unless the value has a zone and is one of the date-time kinds listed
        // in the switch.
        TimeZone timezone = TZ_UTC;

        AtomicDayTimeDurationValue timezoneValue = dateTimeValue.getTimeZone();
        if (timezoneValue != null) {
            // Only kinds 1, 2 and 3 take the value's own offset. Every other kind is read in UTC
            // even when it carries a zone.
            switch (dateTimeValue.getDateTimeType()) {
            case 1:
            case 2:
            case 3:
                timezone = timezoneValue.toTimeZone().toTimeZone();
            default:
            }
        }

        GregorianCalendar greCalendar = new GregorianCalendar(timezone);

        // clear() removes the current time that a new calendar starts with, so fields that are not
        // set below cannot carry the current time into the result.
        greCalendar.clear();

        greCalendar.set(Calendar.YEAR, year);
        greCalendar.set(Calendar.MONTH, month);
        greCalendar.set(Calendar.DATE, day);
        greCalendar.set(Calendar.HOUR_OF_DAY, hour);
        greCalendar.set(Calendar.MINUTE, minute);
        greCalendar.set(Calendar.SECOND, seconds);
        greCalendar.set(Calendar.MILLISECOND, milli);

        // The calendar is lenient by default, so a field out of range rolls over instead of
        // throwing; for example, day 32 of January becomes 1 February.
        long time = greCalendar.getTimeInMillis();

        return new Date(time);
    }

    /**
     * Goes through Date, so only the instant survives; the Calendar's own zone is replaced by UTC
     * in date2AtomicDateTimeValue.
     */
    private static AtomicDateTimeValue calendar2AtomicDateTimeValue(int dateTimeType,
            Calendar calendar) {

        return date2AtomicDateTimeValue(dateTimeType, calendar.getTime());
    }

    /**
     * Expresses the instant in UTC fields through XSDateTime and wraps them with the given
     * date-time kind. Returns null when the atomic constructor throws XPathException, so callers
     * can receive null.
     */
    private static AtomicDateTimeValue date2AtomicDateTimeValue(int dateTimeType, Date date) {

        GregorianCalendar calendar = new GregorianCalendar(TZ_UTC);
        calendar.setTime(date);
        XSDateTime xsDateTime = new XSDateTime(calendar);

        AtomicDateTimeValue value = null;
        try {
            value = new AtomicDateTimeValue(dateTimeType, xsDateTime);
        } catch (XPathException e) {
            // NOP
        }

        return value;
    }

    public static Variant items2Variant(Item[] items) throws XPathException {
       
        // A null or empty array becomes a variant over the shared empty iterator; otherwise the
        // items are wrapped by the same-named helper in the xwand util package.
        if (items != null && items.length != 0) {
            return new ItemIteratorVariant(com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils
                    .createXPath2ItemIterator(items)).makePermanent();
        } else {
            return new ItemIteratorVariant(NullItemIterator.getInstance())
                    .makePermanent();
        }

    }

    /**
     * Works like variant2facts but keeps only facts that are instance Items and drops every other
     * kind of user element. The iterator order is kept.
     */
    public static com.belnonex.xml.xbrl.xwand.instance.Item[] variant2factItems(Variant variant) throws XPathException {

        List list = new ArrayList();
        XPath2Utils.variant2factsImpl(variant, list, true);

        return (com.belnonex.xml.xbrl.xwand.instance.Item[]) list
                .toArray(new com.belnonex.xml.xbrl.xwand.instance.Item[list.size()]);
    }

    public static UserElement[] variant2facts(Variant variant) throws XPathException {

        List list = new ArrayList();
        XPath2Utils.variant2factsImpl(variant, list, false);

        return (UserElement[]) list.toArray(new UserElement[list.size()]);
    }

    /**
     * Drains the variant's iterator into dest and turns each node that wraps a user element into
     * that element. Items that are not facts are skipped without error, and a variant that is not
     * an item iterator adds nothing. Duplicates are kept in iterator order.
     */
    private static void variant2factsImpl(Variant variant, List dest, boolean itemOnly)
            throws XPathException {

        if (!variant.isItemIterator()) {
            return;
        }

        ItemIterator xpathNodeIter = variant.convertToItemIterator();

        Item xpathNode = null;
        while ((xpathNode = xpathNodeIter.next()) != null) {
            UserElement fact = item2Fact(xpathNode);
            if (fact == null) {
                continue;
            }

            // With itemOnly set, user elements that are not instance Items are skipped here.
            if (itemOnly && !(fact instanceof com.belnonex.xml.xbrl.xwand.instance.Item)) {
                continue;
            }

            dest.add(fact);
        }

        return;
    }

    /**
     * Reads only the first item of the variant. A null variant, a variant that is not an iterator,
     * an empty sequence, a first item that is not a fact, or an XPathException all give null.
     * Items after the first are ignored.
     */
    public static UserElement variant2fact(Variant pVariant) {

        UserElement resultFact = null;

        if (pVariant == null || !pVariant.isItemIterator()) {
            return null;
        }

        try {
            ItemIterator iter = pVariant.convertToItemIterator();
            Item resultNode = iter.next();
            // On an empty sequence next() yields null; item2Fact then fails its instanceof test
            // and returns null.
            resultFact = item2Fact(resultNode);
        } catch (XPathException e) {
            // ignore
            return null;
        }

        return resultFact;
    }
    
    /**
     * Returns the first fact only when it is an instance Item, so a first fact of any other
     * element kind gives null.
     */
    public static com.belnonex.xml.xbrl.xwand.instance.Item variant2factItem(Variant variant) {

        UserElement fact = variant2fact(variant);
        if (fact == null) {
            return null;
        }

        if (fact instanceof com.belnonex.xml.xbrl.xwand.instance.Item) {
            return (com.belnonex.xml.xbrl.xwand.instance.Item) fact;
        } else {
            return null;
        }
    }

    /**
     * Drains the whole iterator into an array in order. A variant that is not an item iterator
     * gives the shared empty array, and a null variant throws NullPointerException.
     */
    public static Item[] variant2items(Variant pVariant) throws XPathException {

        if (!pVariant.isItemIterator()) {
            return EMPTY_ITEMS;
        }

        List list = new ArrayList(5);

        Item item = null;
        ItemIterator iterator = pVariant.convertToItemIterator();
        while ((item = iterator.next()) != null) {
            list.add(item);
        }

        return (Item[]) list.toArray(new Item[list.size()]);
    }

    /**
     * Returns the first item, or null for an empty sequence or a variant that is not an iterator;
     * the rest of the sequence is left unread.
     */
    public static Item variant2Item(Variant variant) throws XPathException {

        if (!variant.isItemIterator()) {
            return null;
        }

        ItemIterator iterator = variant.convertToItemIterator();
        return iterator.next();
    }

    /**
     * Unwraps the xwand model object behind an XPath user-element node, and the cast assumes that
     * model is a UserElement. Every other item, including null, gives null.
     */
    public static UserElement item2Fact(Item item) {

        if (item instanceof XPath2UserElemNodeBase) {
            return (UserElement) ((XPath2UserElemNodeBase) item).getXWandDataModel();
        }

        return null;
    }

    /**
     * Uses the same test as item2Fact, so a true result here means item2Fact returns the node's
     * model.
     */
    public static boolean isFact(Item item) {

        return item instanceof XPath2UserElemNodeBase;
    }

    /**
     * Only document nodes wrap an Instance; every other item, including null, gives null.
     */
    public static Instance item2Instance(Item item) {

        if (item instanceof XPath2DocElemNodeImpl) {
            return (Instance) ((XPath2DocElemNodeImpl) item).getXWandDataModel();
        }

        return null;
    }

    /**
     * Accepts only an Item or an ItemIterator. Any other object, including null, gives null
     * instead of a variant.
     */
    public static Variant createVariant(Object object) throws XPathException {

        if (object instanceof Item || object instanceof ItemIterator) {
            return XBRLFunctionUtils.create(object);
        }

        return null;
    }

    /**
     * Finds the typed dimension member whose dimension attribute resolves to namespace pdms and
     * local name pDim. The segment is searched before the scenario.
     */
    public static Node getTypedDimensionNode(Node pContextNode, String pdms, String pDim)
            throws XPathException {

        return getDimensionNodeImpl(pContextNode, pdms, pDim, SELECT_DIMENSION_TYPED);
    }

    /**
     * selectType is a mask of the SELECT_DIMENSION flags. If both the segment and the scenario
     * contain a match, the one in the segment is returned, and the scenario is read only when the
     * segment has none.
     */
    public static Node getDimensionNodeImpl(Node pContextNode, String pdms, String pDim,
            int selectType) throws XPathException {

        // segment first
        Node[] nodes = getDimensionMemberElements(true, pContextNode, selectType);

        Node node = getDimensionNode(nodes, pdms, pDim);
        if (node != null) {
            return node;
        }

        // then scenario
        nodes = getDimensionMemberElements(false, pContextNode, selectType);

        return getDimensionNode(nodes, pdms, pDim);
    }

    /**
     * Returns the first node whose dimension attribute has local part pDim and whose prefix
     * resolves to pdms in that node's own namespace map. For example, "d:Region" splits into
     * prefix d and local part Region. Nodes with a missing or empty attribute are skipped, and the
     * array order picks the winner when several nodes match.
     */
    public static Node getDimensionNode(Node[] nodes, String pdms, String pDim) {

        for (Node node : nodes) {
            String instanceDim = getAttrValue(node, "dimension");
            if (instanceDim != null && instanceDim.length() != 0) {

                String localName = XMLUtils.getLocalName(instanceDim);
                // The local part is checked before the prefix, so the namespace map is consulted
                // only for candidates with the right name.
                if (!FLXWandUtils.equals(pDim, localName)) {
                    continue;
                }

                String prefix = XMLUtils.getNamespacePrefix(instanceDim);
                // The prefix is resolved on each member element, so the same prefix can map to
                // different namespaces on different elements.
                NamespacePrefixMap map = node.getNamespacePrefixMap();
                String namespace = map.getNamespace(prefix);
                if (!FLXWandUtils.equals(pdms, namespace)) {
                    continue;
                }

                return node;
            }
        }

        return null;
    }

    /**
     * Looks the attribute up with a null namespace and the plain attribute name.
     */
    public static String getAttrValue(Node element, String attrName) {

        return getAttrValue(element, null, attrName);
    }

    /**
     * getDimensionNode treats a null or empty result from this lookup as an absent attribute.
     */
    public static String getAttrValue(Node node, String ns, String name) {

        return node.getAttributeValue(new XPath2NameImpl(ns, name, ""));
    }

    /**
     * Collects the node's children in document order and drops items that are not nodes. When
     * elementOnly is set, it also drops every node that is not an element, such as text and
     * comments. A null node gives the shared empty array.
     */
    public static Node[] embedChilds(Node pNode, boolean elementOnly)
            throws XPathException {

        if (pNode == null) {
            return EMPTY_NODES;
        }

        List dest = new ArrayList();

        Node child = null;
        ItemIterator childIter = pNode.getChildren();

        Item item = null;
        while ((item = childIter.next()) != null) {
            if (!item.isNode()) {
                continue;
            }

            child = (Node) item;

            if (elementOnly) {
                if (child.getType() != Node.ELEMENT) {
                    continue;
                }
            }

            dest.add(child);
        }

        return (Node[]) dest.toArray(new Node[dest.size()]);
    }

    /**
     * Lists the dimension member children of the segment (true) or of the scenario (false) of a
     * context node, filtered by the selectType mask. When the container is missing, the result is
     * an empty array, not null.
     */
    public final static Node[] getDimensionMemberElements(boolean pIsSegmentSelect,
            Node pContextNode, int selectType) throws XPathException {

        Node parentNode = (pIsSegmentSelect) ? getSegmentNode(pContextNode)
                : getScenarioNode(pContextNode);

        if (parentNode == null) {
            return EMPTY_NODES;
        }

        List dest = new ArrayList();
        embedMemberElements(parentNode, selectType, dest);

        return (Node[]) dest.toArray(new Node[dest.size()]);
    }

    /**
     * Collects members of both kinds from the segment and then from the scenario, keeping that
     * order. Unlike the other overload, this one returns null, not an empty array, when neither
     * container exists or when neither holds a member.
     */
    public final static Node[] getDimensionMemberElements(Node contextNode)
            throws XPathException {

        Node segmentElem = getSegmentNode(contextNode);
        Node scenarioElem = getScenarioNode(contextNode);

        if ((segmentElem == null) && (scenarioElem == null)) {
            return null;
        }

        List dest = new ArrayList();
        // embedMemberElements does nothing for a null container, so a context that has only one of
        // the two containers is still handled.
        embedMemberElements(segmentElem, SELECT_DIMENSION_ALL, dest);
        embedMemberElements(scenarioElem, SELECT_DIMENSION_ALL, dest);

        if (dest.size() == 0) {
            return null;
        }

        return (Node[]) dest.toArray(new Node[dest.size()]);
    }

    /**
     * Tests the segment or the scenario for at least one member of either kind; a missing
     * container gives false.
     */
    public final static boolean hasDimensionMemberElements(boolean pIsSegmentSelect,
            Node pContextNode) throws XPathException {

        Node parentNode = (pIsSegmentSelect) ? getSegmentNode(pContextNode)
                : getScenarioNode(pContextNode);

        if (parentNode == null) {
            return false;
        }

        return hasEmbedMemberElements(parentNode);
    }

    /**
     * Returns true at the first direct element child that is a typedMember or explicitMember in
     * the xbrldi dimension namespace, without scanning the remaining children.
     */
    private static boolean hasEmbedMemberElements(Node pNode) throws XPathException {

        if (pNode == null) {
            return false;
        }

        Node child = null;
        ItemIterator childIter = pNode.getChildren();

        Item item = null;
        while ((item = childIter.next()) != null) {
            if (!item.isNode()) {
                continue;
            }

            child = (Node) item;

            if (child.getType() != Node.ELEMENT) {
                continue;
            }

            String ns = child.getName().getNamespace();
            String localname = child.getName().getLocalPart();

            if (!"http://xbrl.org/2006/xbrldi".equals(ns)) {
                continue;
            }

            if ("typedMember".equals(localname)
                    || "explicitMember".equals(localname)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends to dest the direct element children of pNode that are typedMember or explicitMember
     * in the xbrldi dimension namespace. Each kind is kept only when its bit is set in selectType:
     * mask 1 keeps typedMember only, 3 keeps both, and 0 keeps none. Deeper descendants are not
     * searched, and a null pNode adds nothing.
     */
    private static void embedMemberElements(Node pNode, int selectType, List dest)
            throws XPathException {

        if (pNode == null) {
            return;
        }

        // A bit is treated as set when the masked value is positive, so each flag is tested on its
        // own.
        boolean typed = (selectType & SELECT_DIMENSION_TYPED) > 0;
        boolean explicit = (selectType & SELECT_DIMENSION_EXPLICIT) > 0;

        Node child = null;
        ItemIterator childIter = pNode.getChildren();

        Item item = null;
        while ((item = childIter.next()) != null) {
            if (!item.isNode()) {
                continue;
            }

            child = (Node) item;

            if (child.getType() != Node.ELEMENT) {
                continue;
            }

            String ns = child.getName().getNamespace();
            String localname = child.getName().getLocalPart();

            if (!"http://xbrl.org/2006/xbrldi".equals(ns)) {
                continue;
            }

            // A child is kept only when its name matches a kind whose flag is on; for example, an
            // explicitMember under mask 1 is skipped.
            if (!((typed && "typedMember"
                    .equals(localname)) || (explicit && "explicitMember"
                    .equals(localname)))) {
                continue;
            }

            dest.add(child);
        }
    }

    /**
     * Takes only the first period element that getElements finds under the context, in the XBRL
     * instance namespace.
     */
    public static Node getPeriodNode(Node contextNode) throws XPathException {

        return (Node) XBRLFunctionUtils.getElements(contextNode,
                "http://www.xbrl.org/2003/instance",
                "period").next();
    }

    /**
     * Steps from the context to its first entity and then to that entity's first identifier; a
     * missing entity gives null before the second lookup.
     */
    public static Node getIdentifierNode(Node contextNode) throws XPathException {

        Node entityNode = (Node) XBRLFunctionUtils.getElements(contextNode,
                "http://www.xbrl.org/2003/instance", "entity")
                .next();

        if (entityNode == null) {
            return null;
        }

        return (Node) XBRLFunctionUtils.getElements(entityNode,
                "http://www.xbrl.org/2003/instance",
                "identifier").next();
    }

    /**
     * The scenario is looked up from the context node itself, whereas getSegmentNode first steps
     * into the entity.
     */
    public static Node getScenarioNode(Node contextNode) throws XPathException {

        return (Node) XBRLFunctionUtils.getElements(contextNode,
                "http://www.xbrl.org/2003/instance",
                "scenario").next();
    }

    /**
     * The segment is searched only under the first entity element; with no entity, the result is
     * null.
     */
    public static Node getSegmentNode(Node contextNode) throws XPathException {

        Node entityNode = (Node) XBRLFunctionUtils.getElements(contextNode,
                "http://www.xbrl.org/2003/instance", "entity")
                .next();

        if (entityNode == null) {
            return null;
        }

        return (Node) XBRLFunctionUtils.getElements(entityNode,
                "http://www.xbrl.org/2003/instance",
                "segment").next();
    }

    public static XPath2DataModelManager getXPath2DataModelManager(
            Item item) throws XPathException {
        return XBRLFunctionUtils.getXPath2DataModelManager(item);
    }

    /**
     * Returns the first element child in document order and skips text, comments and items that
     * are not nodes; the result is null when there is none.
     */
    public final static Node getFirstChildElement(Node elem) {

        Node child = null;
        SafeItemIterator iterator = elem.getChildren();
        
        Item item = null;
        while ((item = iterator.next()) != null) {
            if (item.isNode()) {
                child = (Node) item;
                if (child.getType() == Node.ELEMENT) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * Uses only the first item. An empty variant passes null on, and getDataType(Item) then throws
     * NullPointerException.
     */
    public static QName getDataType(Variant pVariant) throws XPathException {

        ItemIterator itemIterator = pVariant.convertToItemIterator();
        Item item = itemIterator.next();
        return getDataType(item);
    }

    /**
     * Names the schema type that an item is annotated with, built from the type's name and target
     * namespace in the item's own SchemaCorpus. A type index of -1 means no annotation and gives
     * null. Items that are not nodes are cast to AtomicValue, so any other item kind throws
     * ClassCastException.
     */
    public static QName getDataType(Item pItem) {

        Node node = null;
        AtomicValue atomicValue = null;

        String localName = null;
        String namespace = null;

        if (pItem.isNode()) {
            node = (Node) pItem;

            int dataType = node.getSchemaTypeNode();
            if (dataType == -1) {
                return null;
            }

            localName = node.getSchemaCorpus().getNameOfType(dataType);
            namespace = node.getSchemaCorpus().getTargetNamespaceNameOfType(
                    dataType);
        } else {
            atomicValue = (AtomicValue) pItem;

            int dataType = atomicValue.getType();
            if (dataType == -1) {
                return null;
            }

            localName = atomicValue.getSchemaCorpus().getNameOfType(dataType);
            namespace = atomicValue.getSchemaCorpus().getTargetNamespaceNameOfType(
                    dataType);
        }

        return new QName(namespace, localName);
    }

    /**
     * Reads the type index the same way getDataType does, then climbs base types to the nearest
     * built-in simple type.
     */
    public static QName getBasePrimitiveDataType(Item pItem) {

        int typeNode = -1;
        SchemaCorpus schemaCorpus;

        if (pItem.isNode()) {
            Node node = (Node) pItem;
            schemaCorpus = node.getSchemaCorpus();
            typeNode = node.getSchemaTypeNode();
        } else {
            AtomicValue node = (AtomicValue) pItem;
            schemaCorpus = node.getSchemaCorpus();
            typeNode = node.getType();
        }

        return getBasePrimitiveDataType(schemaCorpus, typeNode);
    }

    /**
     * Starts at typeNode and follows the base-type chain, returning the first type the corpus
     * reports as a built-in simple type; if typeNode itself is built-in, it is returned unchanged.
     * A derived built-in is therefore returned before its primitive ancestor. Reaching the
     * ur-type, reaching an index of -1, or a corpus error gives null.
     */
    private static QName getBasePrimitiveDataType(SchemaCorpus schemaCorpus,
            int typeNode) {

        while (-1 != typeNode) {
            // This check comes before the built-in test, so reaching the ur-type ends the climb
            // with null.
            if (schemaCorpus.isUrType(typeNode)) {
                return null;
            }

            boolean builtin;
            try {
                // The corpus can throw for an index it cannot classify; that case is treated as
                // unknown and gives null rather than an exception.
                builtin = schemaCorpus.isBuiltinSimpleType(typeNode);
            } catch (SchemaCorpusRuntimeException e) {
                return null;
            }

            if (builtin) {
                String typeName = schemaCorpus.getNameOfType(typeNode);
                String namespace = schemaCorpus.getTargetNamespaceNameOfType(typeNode);
                return new QName(namespace, typeName);
            }
            
            typeNode = schemaCorpus.getBaseTypeOfType(typeNode);
        }

        return null;
    }

    /**
     * Resolves aQName to a type index by trying each schema in corpus order, using the first
     * schema that has both the namespace and the named type, and then climbs base types as above.
     * The result is null when no schema defines the name.
     */
    public static QName getBasePrimitiveDataType(SchemaCorpus aSchemaCorpus,
            QName aQName) {
    	            
        for (int i = 0; i < aSchemaCorpus.getSchemaCount(); i++) {
            int schema = aSchemaCorpus.getSchema(i);

            String namespace = aQName.getNamespaceURI();
            // An empty namespace URI is looked up as null, so no-namespace names can still be
            // found here.
            if("".equals(namespace)){
            	namespace = null;
            }
            int namespaceOfSchema = aSchemaCorpus.getNamespaceOfSchema(
                    schema, namespace);
            
            if (namespaceOfSchema == -1) {
                continue;
            }

            int typeOfNamed = aSchemaCorpus.getTypeOfNamespace(namespaceOfSchema,
                    aQName.getLocalName());
            if (typeOfNamed != -1) {
                return getBasePrimitiveDataType(aSchemaCorpus,typeOfNamed);
            }
        }

        return null;
    }

    /**
     * Passing -1 turns off the item limit, so every item is shown.
     */
    public static String getVariableInfo(Variant pVariant) throws XPathException {
        return getVariableInfo(pVariant, -1);
    }

    /**
     * @param pVariant
     * @param maxCount maximum number of items to show; zero or negative means no limit.
     */
    public static String getVariableInfo(Variant pVariant ,int maxCount ) throws XPathException {
        // A variant that is not an iterator is shown by its string conversion. A null variant, or
        // a null string from that conversion, gives empty text.
        if (pVariant == null || !pVariant.isItemIterator()) {
            if (pVariant == null) {
                return "";
            } else {
                AtomicStringValue stringVal = pVariant.convertToString();
                if (stringVal == null){
                    return "";
                } else {
                    return stringVal.toString();
                }
            }
        }

        ItemIterator iterator = pVariant.convertToItemIterator();
        Item item = null;
        List outList = new ArrayList();
        int outListSize = 0;
        String prefixMessage = null;
        // Counts every item but keeps only the first maxCount, so the prefix can report the full
        // total. For example, maxCount 3 with 5 items keeps 3 items, counts 5, and produces "too
        // many target 5 , so display only 3 values." followed by the three values.
        while ((item = iterator.next()) != null) {
            if (maxCount > 0 && maxCount <= outListSize) {
                //ignore other vars.
            } else {
                outList.add(item);
            }
            outListSize++;
        }
        
        // When exactly maxCount items are present, nothing was dropped, so no prefix is added.
        if (maxCount > 0 && maxCount < outListSize) {
            prefixMessage = "too many target " +outListSize+" , so display only "+maxCount+" values.";
        }
        
        if (prefixMessage == null) {
            return getVariableInfo((Item[]) outList
                    .toArray(new Item[outList.size()]));
        } else {
            return prefixMessage + getVariableInfo((Item[]) outList
                    .toArray(new Item[outList.size()]));
        }
    }

    /**
     * Joins item descriptions with commas and no spaces. Nodes that hold xwand data print as
     * qname:'string value'. Other xwand holders print their model's toString(), or the item's
     * string value when the model is null. Plain items print their string value. An empty array
     * gives "(No Value)"; a null array gives empty text.
     */
    public static String getVariableInfo(Item[] pItems) throws XPathException {

        if (pItems == null) {
            return "";
        }

        Node node = null;
        AtomicValue atomicValue = null;
        boolean isSet = false;

        StringBuffer out = new StringBuffer();
        for (Item item : pItems) {

            // Puts a comma before every item except the first; isSet also records whether any item
            // was seen.
            if (isSet) {
                out.append(",");
            }
            isSet = true;

            String value = null;

            if (item instanceof XWandDataModelHolder) {
                XWandDataModelHolder holder = (XWandDataModelHolder) item;

                if (item instanceof XPath2NodeBase) {

                    XPath2NodeBase xpath2Node = (XPath2NodeBase) item;
                    Name nodeName = xpath2Node.getName();
                    String qname = nodeName.getQName();

                    value = qname + ":'" + xpath2Node.getStringValue() + "'";
                } else {
                    Object xwandModel = holder.getXWandDataModel();
                    if (xwandModel != null) {
                        value = xwandModel.toString();
                    } else {
                        value = item.getStringValue();
                    }
                } 
            } else {
                value = item.getStringValue();
            }

            out.append(value);
        }

        if (!isSet) {
            return "(No Value)";
        } else {
            return out.toString();
        }
    }

    /**
     * Describes an item as "(type, value)=" followed by its type string and value. For a node, the
     * value is the string of the first item of its typed value. When a node has no typed value,
     * and for every atomic value, the item's plain string value is used.
     */
    public static String getVauleAndType(Item pItem) throws XPathException {

        Node node = null;
        AtomicValue atomicValue = null;
        String typeInfo = null;
        String value = null;

        if (pItem.isNode()) {
            node = (Node) pItem;
            typeInfo = getTypeString(node);
        } else {
            atomicValue = (AtomicValue) pItem;
            typeInfo = getTypeString(atomicValue);
        }

        if (pItem.isNode()) {
            node = (Node) pItem;

            // Only the first item of the typed value is shown, so a node whose typed value is a
            // list shows only its first member.
            ItemIterator typedValue = node.getTypedValue();
            Item item = typedValue.next();
            if (item != null) {
                value = item.getStringValue();
            }
        }

        if (value == null) {
            value = pItem.getStringValue();
        }

        return "(type, value)=" + typeInfo + "," + value;
    }

    /**
     * Dispatches on node versus atomic value; an item that is not a node must be an AtomicValue,
     * or the cast throws.
     */
    public static String getTypeString(Item pItem) {

        Node node = null;
        AtomicValue atomicValue = null;

        if (pItem.isNode()) {
            node = (Node) pItem;
            return getTypeString(node);
        }

        atomicValue = (AtomicValue) pItem;
        return getTypeString(atomicValue);
    }

    /**
     * An unannotated node prints "(no type)"; otherwise FLXWandUtils.qname2String formats the
     * type's namespace and name.
     */
    private static String getTypeString(Node pNode) {

        int dataType = pNode.getSchemaTypeNode();

        if (dataType == -1) {
            return "(no type)";
        }

        String localName = pNode.getSchemaCorpus().getNameOfType(dataType);
        String namespace = pNode.getSchemaCorpus().getTargetNamespaceNameOfType(
                dataType);

        return FLXWandUtils.qname2String(namespace, localName);
    }

    /**
     * Works like the node version but reads the type index and corpus from the atomic value.
     */
    private static String getTypeString(AtomicValue pNodeValue) {

        int dataType = pNodeValue.getType();

        if (dataType == -1) {
            return "(no type)";
        }

        String localName = pNodeValue.getSchemaCorpus().getNameOfType(dataType);
        String namespace = pNodeValue.getSchemaCorpus().getTargetNamespaceNameOfType(
                dataType);

        return FLXWandUtils.qname2String(namespace, localName);
    }

    /**
     * Builds a positional path such as /xbrli:xbrl[1]/xbrli:context[3] by recursing up through
     * element parents. Each step uses the node's prefix, or the bare local name when it has none,
     * plus a 1-based index among siblings with the same name. A document node gives "/".
     */
    public static String getXPathString(Node pNode) throws XPathException {

        int position = getXPathPosition(pNode);
        int nodeType = pNode.getType();

        // document node
        if (nodeType == Node.ROOT) {
            return "/";
        }

        Name name = pNode.getName();
        String namespace = name.getPrefix();
        String localName = name.getLocalPart();

        String nodeName = (namespace == null || namespace.length() == 0) ? localName
                : namespace + ":" + localName;
        String xpathText = "/" + nodeName + "[" + position + "]";

        Node parent = pNode.getParent();
        // Recursion stops below the document node because the document node is not an element, so
        // a top element yields a single step such as "/xbrl[1]".
        if (parent != null && parent.getType() == Node.ELEMENT) {
            return getXPathString(parent) + xpathText;
        }

        return xpathText;
    }

    /**
     * Counts element siblings with the same namespace and local name up to and including pNode,
     * where a sibling matches pNode only if it is the same object. For example, the third context
     * element among mixed siblings gives 3. A node without a parent gives 1.
     */
    private static int getXPathPosition(Node pNode) throws XPathException {

        Node parent = pNode.getParent();
        if (parent == null) {
            return 1;
        }

        int type = 0;

        String localName = pNode.getName().getLocalPart();
        String namespace = pNode.getName().getNamespace();

        ItemIterator children = parent.getChildren();
        Item item = null;
        while ((item = children.next()) != null) {
            if (item.isNode()) {
                Node node = (Node) item;
                if (node.getType() == Node.ELEMENT) {
                    String filterLocal = node.getName().getLocalPart();
                    String filterNamespace = node.getName().getNamespace();

                    if (FLXWandUtils.equals(filterLocal, localName)
                            && FLXWandUtils.equals(filterNamespace, namespace)) {
                        type++;
                    }
                }
            }

            // The node is counted before this break, so the position includes pNode itself.
            if (item == pNode) {
                break;
            }
        }

        return type;
    }

    /**
     * Chooses the qualified name to write into the DOM. It uses the node's own prefix when
     * present, and the bare local name when the prefix is empty or there is no namespace. Next it
     * tries the fixed xml and xmlns prefixes for their reserved namespaces, then a prefix from the
     * node's namespace map. If nothing resolves, it returns "{namespace}:local".
     */
    private static String getQName(Node pNode) {

        Name name = pNode.getName();

        String prefix = name.getPrefix();
        if (prefix != null) {
            if (prefix.length() == 0) {
                return name.getLocalPart();
            } else {
                return prefix + ":" + name.getLocalPart();
            }
        }

        String namespace = name.getNamespace();
        if (namespace == null) {
            return name.getLocalPart();
        }

        if ("http://www.w3.org/XML/1998/namespace".equals(namespace)) {
            return "xml:" + name.getLocalPart();
        }

        if ("http://www.w3.org/2000/xmlns/".equals(namespace)) {
            return "xmlns:" + name.getLocalPart();
        }

        // The namespace map is used only when the name has no prefix of its own; an empty prefix
        // found there means the default namespace, so only the local name is written.
        NamespacePrefixMap nsMap = pNode.getNamespacePrefixMap();
        if (nsMap != null) {
            prefix = nsMap.getPrefix(namespace);
            if (prefix != null) {
                if (prefix.length() == 0) {
                    return name.getLocalPart();
                } else {
                    return prefix + ":" + name.getLocalPart();
                }
            }
        }

        return "{" + namespace + "}:" + name.getLocalPart();
    }

    /**
     * Copies one XPath node into a new DOM node owned by doc. Comments, processing instructions
     * and text map directly. An element is created with its namespace and qualified name, receives
     * a copy of every attribute, and then has its children appended recursively through
     * appendChildren. Any other node kind, such as an attribute or the document node, gives null.
     */
    private static org.w3c.dom.Node createNode(final Document doc, final Node pNode)
            throws XPathException {

        org.w3c.dom.Node dom = null;

        switch (pNode.getType()) {
        case Node.COMMENT: // comment
            dom = doc.createComment(pNode.getStringValue());
            break;
        case Node.ELEMENT: // element
            String qName = getQName(pNode);

            Element elem = doc.createElementNS(pNode.getName().getNamespace(),
                    qName);

            SafeItemIterator items = pNode.getAttributes();
            Node attr = null;
            Item attrItem = null;
            while ((attrItem = items.next()) != null) {
                // Each attribute item is cast to Node so its name and string value can be read.
                attr = (Node) attrItem;
                String qName2 = getQName(attr);
                elem.setAttributeNS(attr.getName().getNamespace(), qName2, attr
                        .getStringValue());
            }

            // The attributes are set first and the children are copied afterwards, recursing
            // through appendChildren and createNode to any depth.
            ItemIterator childs = pNode.getChildren();
            appendChildren(elem, childs);

            dom = elem;
            break;
        case Node.PROCESSING_INSTRUCTION: // processing instruction
            dom = doc.createProcessingInstruction(pNode.getName()
                    .getLocalPart(), pNode.getStringValue());
            break;
        case Node.TEXT: // text
            dom = doc.createTextNode(pNode.getStringValue());
            break;
        default:
            break;
        }

        return dom;
    }
    
    /**
     * Converts each item to a node through XBRLFunctionUtils.convertToNode, copies it into the
     * owner document of parent, and appends it in iterator order. Kinds that createNode does not
     * handle are skipped.
     */
    private static void appendChildren(org.w3c.dom.Node parent,
            ItemIterator childs) throws XPathException {
        
        org.w3c.dom.Node domNode;
        Item item = null;
        Node node = null;
        // New nodes must belong to the document that owns parent, or appendChild would reject
        // them; for a fragment, this is the document that created it.
        Document ownerDocument = parent.getOwnerDocument();
        while ((item = childs.next()) != null) {
            
            domNode = null;
            
            node = XBRLFunctionUtils.convertToNode(item);
            domNode = createNode(ownerDocument, node);
            if (domNode == null) {
                continue;
            }

            parent.appendChild(domNode);
        }
        
    }

    /**
     * Copies a sequence of XPath nodes into a fragment of a fresh DOM document.
     * XMLUtils.addMissingNamespace runs only after every node has been appended, so it sees the
     * whole copied tree.
     */
    public static DocumentFragment convertNodeToDocumentFragment(
            ItemIterator pItemIterator) throws XPathException {

        DocumentFragment fragment = XMLUtils.newDocument().createDocumentFragment();        
        appendChildren(fragment,pItemIterator);
        XMLUtils.addMissingNamespace(fragment.getChildNodes());
        return fragment;
    }

    /**
     * Returns the string value of the first item, or null if there is none.
     */
    public static String getItemValue(ItemIterator itemIterator)
            throws XPathException {
        Item item = itemIterator.next();
        if (item == null)
            return null;

        return item.getStringValue();

    }

    /**
     * Compares two sequences without regard to order, treating them as multisets. Both sequences
     * are drained into lists and the lengths must match. Each item of the first list then removes
     * the first still-unmatched equal item from the second. Two empty sequences are equal.
     * Example: (a, b) against (b, a) gives true, while (a, a) against (a, b) leaves b unmatched
     * and gives false.
     */
    public final static boolean isXWandFactsEqual(ItemIterator pIter1,
            ItemIterator pIter2, ExprContext pContext) throws XPathException {

        List list = new ArrayList(5);
        List list2 = new ArrayList(5);

        Item item = pIter1.next();
        while (item != null) {
            list.add(item);
            item = pIter1.next();
        }

        item = pIter2.next();
        while (item != null) {
            list2.add(item);
            item = pIter2.next();
        }

        // A length mismatch settles the result before any pairwise comparison.
        if (list.size() != list2.size()) {
            return false;
        }

        // A single pair is compared directly, which skips the list matching.
        if (list.size() == 1) {
            return isXWandFactEqual((Item) list.get(0), (Item) list2.get(0),
                    pContext);
        }

        Item item1 = null;
        Item item2 = null;

        Iterator iter1 = list.iterator();
        while (iter1.hasNext()) {
            item1 = (Item) iter1.next();

            Iterator iter2 = list2.iterator();
            while (iter2.hasNext()) {
                item2 = (Item) iter2.next();

                if (isXWandFactEqual(item1, item2, pContext)) {
                    // The matched item is removed, so it cannot be used again for a later
                    // duplicate in the first list.
                    iter2.remove();
                    break;
                }
            }

            // The second list becomes empty only when every item in it has been matched. With
            // equal lengths, that can happen only at the last item of the first list.
            if (list2.isEmpty()) {
                if (!iter1.hasNext()) { // last
                    return true;
                } else {
                    return false;
                }
            }
        }

        if (list2.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Atomic values use XBRLFunctionUtils.valueEquals, and a node never equals an atomic value.
     * Two nodes that both hold xwand data must be the same object; other nodes go through
     * XBRLFunctionUtils.isXEqual.
     */
    private static boolean isXWandFactEqual(Item pItem1, Item pItem2,
            ExprContext pContext) throws XPathException {

        boolean isNode = pItem1.isNode();
        if (isNode != pItem2.isNode()) {
            return false;
        }

        if (!isNode) {
            return XBRLFunctionUtils.valueEquals((AtomicValue) pItem1,
                    (AtomicValue) pItem2, pContext);
        }

        if (pItem1 instanceof XWandDataModelHolder
                && pItem2 instanceof XWandDataModelHolder) {
            return pItem1 == pItem2;
        }

        return XBRLFunctionUtils.isXEqual((Node) pItem1, (Node) pItem2, pContext);
    }

    /**
     * Casts the item and returns the single result. The result is null when the cast yields zero
     * or several values or throws. For example, a node whose typed value has two items gives null.
     */
    public static Item castItemToOneAtomic(SchemaCorpus pCorpus, QName pDataType,
            Item pItem) {

        ItemIterator iter = null;
        try {
            iter = castItemToAtomicIterator(pCorpus, pDataType, pItem);
            Item item = iter.next();

            // more than one value is not a single atomic value
            if (null != iter.next()) {
                return null;
            }

            return item;
        } catch (XPathException e) {
            return null;
        }
    }

    /**
     * A null item gives the empty iterator. A node is atomized with typedValueOf, and every atomic
     * value is cast to pDataType into an eagerly built list. An atomic item is cast directly and
     * wrapped in a one-item iterator.
     */
    public static ItemIterator castItemToAtomicIterator(SchemaCorpus pCorpus,
            QName pDataType, Item pItem) throws XPathException {

        if (pItem == null) {
            return NullItemIterator.getInstance();
        }

        if (pItem.isNode()) {
            Node node = (Node) pItem;

            // Atomizing needs an ExprContext, and this minimal one rethrows any reported error, so
            // a failure reaches the caller as an exception.
            ItemIterator iter = XPathDataModelHelper.typedValueOf(node,
                    new ExprContextWithOnlyErrorHandler());
            List list = new ArrayList();
            Item item = null;
            while ((item = iter.next()) != null) {
                AtomicValue atomic = castAtomicToAtomic(pCorpus, pDataType,
                        (AtomicValue) item);
                list.add(atomic);
            }

            return com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils.createXPath2ItemIterator(list);
        }

        AtomicValue atomic = castAtomicToAtomic(pCorpus, pDataType,
                (AtomicValue) pItem);
        return new XPath2SingleItemIteratorImpl(atomic);
    }

    /**
     * Resolves pDataType to a type index in pCorpus with getType and lets the value cast itself.
     * When the type is not found, -1 is passed on and AtomicValue.cast decides the outcome. A null
     * value gives null.
     */
    public static AtomicValue castAtomicToAtomic(SchemaCorpus pCorpus,
            QName pDataType, AtomicValue pValue) throws XPathException {

        if (pValue == null) {
            return null;
        }

        int type = getType(pCorpus, pDataType.getNamespaceURI(), pDataType
                .getLocalName());
        return pValue.cast(type, pCorpus);
    }

    /**
     * Searches the schemas in corpus order and returns the index of the first type named
     * pLocalName in namespace pNsUri, or -1 if none is found. A null or empty namespace, a null
     * local name or a null corpus gives -1 at once, so types with no namespace are not looked up
     * here.
     */
    private static int getType(final SchemaCorpus pCorpus, final String pNsUri,
            final String pLocalName) {

        if (pNsUri == null || pNsUri.length() == 0 || pLocalName == null
                || pCorpus == null) {
            return -1;
        }

        for (int pos = 0; pos < pCorpus.getSchemaCount(); pos++) {
            int schema = pCorpus.getSchema(pos);
            int type = -1;

            int namespace = pCorpus.getNamespaceOfSchema(schema, pNsUri);
            if (namespace != -1) {
                type = pCorpus.getTypeOfNamespace(namespace, pLocalName);
            }

            if (type != -1) {
                return type;
            }
        }

        return -1;
    }
    
    /**
     * Decides an expression's value without evaluating it when the trimmed select text is exactly
     * true() or false(), either bare or with the prefix bound to the XPath functions namespace in
     * the scope of from. Returns TRUE or FALSE in those cases and null otherwise. Example: "
     * fn:true() " with fn bound to that namespace gives TRUE; "true() and true()" gives null.
     */
    public static Boolean getStaticXPathResult(FLResource from, String select,FormulaStaticContext staticContext){
        Boolean staticResult = null;
        if (hasOnlyTrueFunction(from,select,staticContext)){
            staticResult = Boolean.TRUE;
        } else if (hasOnlyFalseFunction(from,select,staticContext)){
            staticResult = Boolean.FALSE;
        }
        return staticResult;
    }
    
    private static boolean hasOnlyTrueFunction(FLResource from , String select,FormulaStaticContext staticContext){
        return hasOnlyXPathFunction(from,select,"true()",staticContext);
    }
    
    private static boolean hasOnlyFalseFunction(FLResource from , String select,FormulaStaticContext staticContext){
        return hasOnlyXPathFunction(from,select,"false()",staticContext);
    }
    
    private static boolean hasOnlyXPathFunction(FLResource from , String select, String pattern, FormulaStaticContext staticContext){
        if (select == null || select.length()== 0){
            return false;
        }

        // Only surrounding whitespace is removed; spaces inside the call, such as "true ( )",
        // prevent a match.
        select = select.trim();

        if (pattern.equals(select)){
            return true;
        }

        // getPrefix returns one prefix for the functions namespace, so only that prefix is
        // recognized when several are bound.
        String fnPrefix = FLResourceBase.getExprNamespacePrefixMap(from,staticContext)
                .getPrefix("http://www.w3.org/2005/xpath-functions");

        if (fnPrefix != null){
            if ((fnPrefix + ":" + pattern).equals(select)){
                return true;
            }
        }

        return false;
    }

    /**
     * Atomizes a sequence in order: each node contributes every item of its typed value, and
     * atomic items pass through unchanged. For example, a node with typed value (1, 2) followed by
     * atomic 3 gives [1, 2, 3].
     */
    public static Item[] toAtomicValues(ItemIterator iter) throws XPathException {

        List dest = new ArrayList();

        Item item = null;
        while ((item = iter.next()) != null) {
            if (item.isNode()) {
                Node node = (Node) item;
                ItemIterator valueIter = node.getTypedValue();

                // Reusing item here is harmless because the outer loop reads the next item again
                // before testing it.
                while ((item = valueIter.next()) != null) {
                    dest.add(item);
                }
            } else {
                dest.add(item);
            }
        }

        return (Item[]) dest.toArray(new Item[dest.size()]);
    }

    /**
     * Atomizes the sequence, then requires every value to become a QName. A value that is not a
     * QName is cast to a type fetched by a fixed index from the first schema of VanillaSchema's
     * corpus. If any value fails, the whole result is null rather than a partial array; empty
     * input gives an empty array.
     */
    public static QName[] toQNames(ItemIterator iter) throws XPathException {

        Item[] items = XPath2Utils.toAtomicValues(iter);

        List dest = new ArrayList();

        for (Item item : items) {
            AtomicQNameValue qname = null;

            if (item instanceof AtomicQNameValue) {
                qname = (AtomicQNameValue) item;
            } else {
                SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
                int qnameType = corpus.getTypeOfSchema(corpus.getSchema(0),
                        19);
                try {
                    qname = (AtomicQNameValue) ((AtomicValue) item).cast(
                            qnameType, corpus);
                } catch (XPathException ignore) {
                    // NOP
                }
            }

            // A failed cast leaves qname null and stops the conversion for the whole sequence.
            if (qname == null) {
                return null;
            }

            dest.add(new QName(qname
                    .getNamespace(), qname.getLocalPart()));
        }

        return (QName[]) dest.toArray(new QName[dest.size()]);
    }

    /**
     * Follows the same pattern as toQNames but targets AtomicAnyURIValue and returns each URI's
     * string value. One value that cannot be converted makes the whole result null.
     */
    public static String[] toAnyURIs(ItemIterator iter) throws XPathException {

        Item[] items = XPath2Utils.toAtomicValues(iter);

        List dest = new ArrayList();

        for (Item item : items) {
            AtomicAnyURIValue ret = null;

            if (item instanceof AtomicAnyURIValue) {
                ret = (AtomicAnyURIValue) item;
            } else {
                SchemaCorpus corpus = VanillaSchema.getSchemaCorpus();
                int anyURIType = corpus.getTypeOfSchema(corpus.getSchema(0),
                        18);
                try {
                    ret = (AtomicAnyURIValue) ((AtomicValue) item).cast(
                            anyURIType, corpus);
                } catch (XPathException ignore) {
                    // NOP
                }
            }

            if (ret == null) {
                return null;
            }

            dest.add(ret.getStringValue());
        }

        return (String[]) dest.toArray(new String[dest.size()]);
    }

    /**
     * Goes through Double.toString, so the decimal keeps the shortest text form: 0.1 gives 0.1
     * rather than the long binary expansion that new BigDecimal(0.1) would give. NaN and the
     * infinities make the BigDecimal constructor throw, and null is returned for them.
     */
    public static AtomicDecimalValue atomicDoubleToDecimal(
            AtomicDoubleValue doubleValue) {

        double d = doubleValue.toDouble();

        try {
            return AtomicDecimalValue.valueOf(new BigDecimal(Double.toString(d)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Works like atomicDoubleToDecimal but uses Float.toString, so 0.1f becomes 0.1 rather than
     * its wider double expansion; NaN and the infinities give null.
     */
    public static AtomicDecimalValue atomicFloatToDecimal(
            AtomicFloatValue floatValue) {

        float f = floatValue.toFloat();

        try {
            return AtomicDecimalValue.valueOf(new BigDecimal(Float.toString(f)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Uses the one shared relation instance and unboxes the Boolean it returns.
     */
    public static boolean eqEquals(AtomicValue value1, AtomicValue value2,
            ExprContext exprContext) {

        return XPath2Utils.valueEqualsRelation2.relate(value1, value2, exprContext)
                .booleanValue();
    }

    /**
     * A minimal context for atomizing typed values outside a real evaluation. Position, variables,
     * extension contexts, the current date-time, the trace sink, the base URI and the node
     * resolver are all absent, null or zero. It acts as its own error handler and rethrows every
     * reported error unchanged.
     */
    protected static class ExprContextWithOnlyErrorHandler implements ExprContext,
            ExprErrorHandler {

        public int getPosition() throws XPathException {
            return 0;
        }

        public int getLastPosition() throws XPathException {
            return 0;
        }

        public Variant getVariableValue(Name funcName, Item thisNode)
                throws XPathException {
            return null;
        }

        public ExtensionContext getExtensionContext(String namespace)
                throws XPathException {
            return null;
        }

        public AtomicDateTimeValue getCurrentDateTime() {
            return null;
        }

        public int getFallbackTimeZone() {
            return 0;
        }

        public TraceSink getTraceSink() {
            return null;
        }

        public URI getURI() {
            return null;
        }

        public NodeResolver getNodeResolver() {
            return null;
        }

        public boolean isExprCacheResult() {
            return false;
        }

        public ExprErrorHandler getErrorHandler() {
            // Returning this makes error() below the handler for everything the evaluator reports.
            return this;
        }

        public void error(XPathExprException cause) throws XPathException {
            throw cause;
        }
    }

    public static XMLProcessor createXMLProcessor() {

        return XBRLFunctionUtils.createXMLProcessor();
    }

    public static BigDecimal normalizeDecimal(BigDecimal decimal) {

        return XBRLFunctionUtils.normalizeDecimal(decimal);
    }

    /**
     * Wraps an instance element in the XPath node class that matches its element type, under
     * parentNode. Numeric and non-numeric items get their own classes. Any other element type is
     * treated as a tuple, so the cast to Tuple throws ClassCastException for a kind that is not a
     * Tuple.
     */
    public static XPath2UserElemNodeBase createSingleUserElementXPathNode(
            Node parentNode, UserElement userElement) {

        XPath2UserElemNodeBase node = null;

        switch (userElement.getElementType()) {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: // numeric item
            node = new XPath2NumericItemElemNodeImpl(parentNode, (NumericItem) userElement);
            break;
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: // non-numeric item
            node = new XPath2NonNumericItemElemNodeImpl(parentNode,
                    (NonNumericItem) userElement);
            break;
        default:
            node = new XPath2TupleElemNodeImpl(parentNode, (Tuple) userElement);
            break;
        }

        return node;
    }

    public static Variant createBooleanVariant(boolean bool) {

        return XBRLFunctionUtils.createBooleanVariant(bool);
    }
    
    /**
     * Calls normalizeToUTC(0) and then adjustTimeZone(null) on its result; an XPathException from
     * either step gives null instead of a value.
     */
    public static AtomicDateTimeValue ajustTimeZone(AtomicDateTimeValue value){
        AtomicDateTimeValue result = null ;
        try {
            result = value.normalizeToUTC(0).adjustTimeZone(null);
        } catch (XPathException e) {
            //ignore
        }
        return result;
    }
}
