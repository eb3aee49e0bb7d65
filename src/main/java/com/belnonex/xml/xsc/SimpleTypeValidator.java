/*
 * Validates literals against the simple types held by a SchemaCorpus and turns them into typed
 * values. A public validate call creates a ListTypedValue and hands it to validateType, which
 * branches on the type's variety. Atomic values go through validateAtomic: whitespace, then
 * toValue for the lexical form and the typed value, then the length, pattern, enumeration, range
 * and digit facets. List values are split and each item is validated, and union members are tried
 * in order. Each accepted atomic value is appended to the ListTypedValue, which the caller's info
 * receives; compiled patterns are cached per instance, and one regex engine is shared by all
 * instances.
 */
package com.belnonex.xml.xsc;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.OrderRelationException;
import com.belnonex.xml.xbrl.xwand.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSTimeZone;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Checks literals against the simple types of a SchemaCorpus: whitespace, the lexical space of
 * the built-in type, and the facets stored with the type. Each validate returns the normalized
 * value and, when an info is given, leaves the typed value in it.
 *
 * <p>Error codes: 30 not a value of the type, 31 length, 32 minLength, 33 maxLength, 34 pattern,
 * 35 enumeration, 36 invalid pattern, 37 out of the value range, 38 totalDigits,
 * 39 fractionDigits, 40 undeclared QName prefix. The arguments are the value and the type name.
 */
public final class SimpleTypeValidator {

    /**
     * Every type, facet and variant lookup below goes to this corpus.
     */
    private final SchemaCorpus m_corpus;
    /**
     * Cache from pattern facet text to compiled Regex, filled by checkPatterns under its own lock;
     * a pattern that fails to compile is not stored, so it is tried again on the next call.
     */
    private final HashMap m_patterns = new HashMap();

    /**
     * Optional sign, then digits with an optional fraction or a fraction alone: "5.", ".5" and
     * "+5" pass, "." and "1e3" do not.
     */
    private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    /**
     * Optional sign and at least one digit; leading zeros are allowed, so "-007" passes.
     */
    private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");
    /**
     * Decimal form with an optional exponent, plus INF, -INF and NaN; "+INF" and "-NaN" do not
     * match.
     */
    private static final Pattern FLOAT = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?|-?INF|NaN");
    /**
     * The lookahead after P demands at least one component and the one after T demands a time
     * component, so "P", "PT" and "P1DT" fail while "P1D" and "PT0.5S" pass; only seconds may
     * carry a fraction.
     */
    private static final Pattern DURATION = Pattern.compile("-?P(?=\\d|T\\d)(\\d+Y)?(\\d+M)?(\\d+D)?(T(?=\\d)(\\d+H)?(\\d+M)?(\\d+(\\.\\d+)?S)?)?");
    /**
     * Year and month parts only; the lookahead rejects a bare "P".
     */
    private static final Pattern YM_DURATION = Pattern.compile("-?P(?=\\d)(\\d+Y)?(\\d+M)?");
    /**
     * Day, hour, minute and second parts only, with the same lookaheads as DURATION.
     */
    private static final Pattern DT_DURATION = Pattern.compile("-?P(?=\\d|T\\d)(\\d+D)?(T(?=\\d)(\\d+H)?(\\d+M)?(\\d+(\\.\\d+)?S)?)?");
    /**
     * Optional zone: Z, or an hh:mm offset up to 13:59 either way, or exactly 14:00 either way.
     */
    private static final String TZ = "(Z|[+-]((0\\d|1[0-3]):[0-5]\\d|14:00))?";
    /**
     * At least four digits, with a leading zero only in the four-digit form: "0044" and "-12345"
     * pass, "02001" and "999" fail.
     */
    private static final String YEAR = "-?([1-9]\\d{3,}|0\\d{3})";
    private static final String MONTH = "(0[1-9]|1[0-2])";
    private static final String DAY = "(0[1-9]|[12]\\d|3[01])";
    /**
     * A time up to 23:59:59 with optional fractional seconds, or 24:00:00 whose fraction may hold
     * only zeros.
     */
    private static final String TIME = "(([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d(\\.\\d+)?|24:00:00(\\.0+)?)";
    /**
     * The composed patterns check form only, so "2001-02-31" matches DATE.
     */
    private static final Pattern DATETIME = Pattern.compile(YEAR + "-" + MONTH + "-" + DAY + "T" + TIME + TZ);
    private static final Pattern DATE = Pattern.compile(YEAR + "-" + MONTH + "-" + DAY + TZ);
    private static final Pattern TIME_P = Pattern.compile(TIME + TZ);
    private static final Pattern GYEARMONTH = Pattern.compile(YEAR + "-" + MONTH + TZ);
    private static final Pattern GYEAR = Pattern.compile(YEAR + TZ);
    private static final Pattern GMONTHDAY = Pattern.compile("--" + MONTH + "-" + DAY + TZ);
    private static final Pattern GDAY = Pattern.compile("---" + DAY + TZ);
    private static final Pattern GMONTH = Pattern.compile("--" + MONTH + TZ);
    /**
     * An even count of hex digits; the empty string matches and yields zero bytes.
     */
    private static final Pattern HEXBINARY = Pattern.compile("([0-9a-fA-F]{2})*");
    /**
     * Groups of four base64 characters, each optionally followed by one space, ending in a full
     * group or a group padded with one or two '=' whose last data character is limited to a subset
     * of the alphabet.
     */
    private static final Pattern BASE64 = Pattern.compile("(([A-Za-z0-9+/] ?){4})*(([A-Za-z0-9+/] ?){3}[A-Za-z0-9+/]|([A-Za-z0-9+/] ?){2}[AEIMQUYcgkosw048] ?=|[A-Za-z0-9+/] ?[AQgw] ?= ?=)?");
    /**
     * A letters-only first subtag of one to eight characters, then hyphenated alphanumeric subtags
     * of up to eight.
     */
    private static final Pattern LANGUAGE = Pattern.compile("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
    /**
     * Starts with a letter or underscore and contains no colon; toValue also uses it for the
     * prefix and local part of a QName.
     */
    private static final Pattern NCNAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{Nd}\\p{M}._\\-\u00B7]*");
    /**
     * Like NCNAME but colons are allowed, including first.
     */
    private static final Pattern NAME = Pattern.compile("[\\p{L}_:][\\p{L}\\p{Nd}\\p{M}._:\\-\u00B7]*");
    /**
     * Any non-empty run of name characters; unlike NAME, a digit or hyphen may come first.
     */
    private static final Pattern NMTOKEN = Pattern.compile("[\\p{L}\\p{Nd}\\p{M}._:\\-\u00B7]+");

    /**
     * Inclusive bounds of the built-in integer types.
     */
    private static final Object[][] INTEGER_RANGES = new Object[][] {
        { "nonNegativeInteger", BigInteger.ZERO, null },
        { "positiveInteger", BigInteger.ONE, null },
        { "nonPositiveInteger", null, BigInteger.ZERO },
        { "negativeInteger", null, BigInteger.ONE.negate() },
        { "long", BigInteger.valueOf(Long.MIN_VALUE), BigInteger.valueOf(Long.MAX_VALUE) },
        { "int", BigInteger.valueOf(Integer.MIN_VALUE), BigInteger.valueOf(Integer.MAX_VALUE) },
        { "short", BigInteger.valueOf(Short.MIN_VALUE), BigInteger.valueOf(Short.MAX_VALUE) },
        { "byte", BigInteger.valueOf(Byte.MIN_VALUE), BigInteger.valueOf(Byte.MAX_VALUE) },
        { "unsignedLong", BigInteger.ZERO, new BigInteger("18446744073709551615") },
        { "unsignedInt", BigInteger.ZERO, BigInteger.valueOf(4294967295L) },
        { "unsignedShort", BigInteger.ZERO, BigInteger.valueOf(65535) },
        { "unsignedByte", BigInteger.ZERO, BigInteger.valueOf(255) },
    };

    /**
     * Consulted by toValue for QName values; non-null only while the five-argument validate runs,
     * otherwise a new QNameValue is made.
     */
    private QNamePool m_qnamePool = null;

    /**
     * Loaded by name in getRegexEngine, so the class is needed only at run time and its absence is
     * caught there.
     */
    private static final String REGEX_ENGINE_CLASS = "com.thaiopensource.datatype.xsd.regex.jdk1_4.RegexEngineImpl";
    /**
     * One engine for every validator instance, created by the first getRegexEngine call under the
     * class lock.
     */
    private static RegexEngine s_regexEngine = null;

    /**
     * Type numbers passed to every later call refer to this corpus.
     */
    SimpleTypeValidator(SchemaCorpus corpus) {
        m_corpus = corpus;
    }

    /**
     * With no info the typed value is dropped, and with no namespace map a prefixed QName gets a
     * null namespace instead of error 40.
     */
    public String validate(String value, int type) throws SchemaValidatorException {
        return validate(value, type, null, null);
    }

    /**
     * Like the two-argument form, but the typed value is put into info.
     */
    public String validate(String value, int type, SimpleTypeValidationInfo info) throws SchemaValidatorException {
        return validate(value, type, info, null);
    }

    /**
     * As validate, with QName values taken from the pool.
     */
    public String validate(String value, int type, SimpleTypeValidationInfo info, NamespacePrefixMap nsp, QNamePool pool) throws SchemaValidatorException {
        // The previous pool is saved and restored in finally, so an enclosing call gets its own
        // pool back and an exception cannot leave this pool installed.
        QNamePool saved = m_qnamePool;
        m_qnamePool = pool;
        try {
            return validate(value, type, info, nsp);
        } finally {
            m_qnamePool = saved;
        }
    }

    /**
     * Atomic values collect in a fresh ListTypedValue that reaches info only after validateType
     * returns, so a failing value leaves info as it was.
     */
    public String validate(String value, int type, SimpleTypeValidationInfo info, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // -1 is the corpus's value for no type; such values, and null ones, pass through
        // unchanged.
        if (type == -1 || value == null)
            return value;
        // The list flag is set when the variety is 3, the variety validateType splits into items.
        ListTypedValue list = new ListTypedValue(m_corpus, type, m_corpus.getVarietyOfSimpleType(type) == 3);
        String normalized = validateType(value, type, list, nsp);
        if (info != null)
            info.setListTypedValue(list);
        return normalized;
    }

    /**
     * Validates against the simple content type of an element; other elements give literal back.
     */
    public String validateElemValue(String literal, int elem, SimpleTypeValidationInfo info, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // When the corpus gives -1 the literal is returned untouched and info is not filled.
        int type = m_corpus.getSimpleTypeOfElem(elem);
        return type != -1 ? validate(literal, type, info, nsp) : literal;
    }

    /**
     * Validates against the type of an attribute or of the attribute of an attribute use.
     */
    public String validateAttrValue(String literal, int attr, SimpleTypeValidationInfo info, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // A node of type 6 is replaced by the attribute it refers to, whose declared type is then
        // looked up.
        if (m_corpus.getNodeType(attr) == 6)
            attr = m_corpus.getAttrOfAttrUse(attr);
        return validate(literal, m_corpus.getTypeOfAttr(attr), info, nsp);
    }

    /**
     * Validates a value given by its lexical form against an atomic type and returns it typed. A
     * QName object given as the value keeps its namespace, which the lexical form alone lacks.
     */
    public AtomicTypedValue validateAtomicValue(String lexical, Object value, int type) throws SchemaValidatorException {
        // The list flag is false whatever the variety, and no namespace map is given, so a
        // prefixed QName parsed here has no namespace.
        ListTypedValue list = new ListTypedValue(m_corpus, type, false);
        validateType(lexical, type, list, null);
        // The check above has already thrown for a bad lexical form; the given QName object is
        // wrapped instead of the parsed one.
        if (value instanceof QName)
            return new AtomicTypedValue(m_corpus, type, value);
        // Normally the first atomic value parsed; other items of a list are dropped, and when
        // nothing was added the given value is wrapped.
        return list.getAtomicValueCount() > 0 ? list.getAtomicValue(0) : new AtomicTypedValue(m_corpus, type, value);
    }

    /**
     * Checks the order of two bound values (facet values) of a type. mode holds the relations
     * that are errors: 4 the lower bound greater than the upper one, 2 the two equal. Values
     * without an order between them pass.
     */
    public void validateValueRange(Object min, Object max, int type, int mode) throws SchemaValidatorException {
        int c;
        // XSDecimal bounds are unwrapped to BigDecimal so the Number branch below can compare
        // them.
        if (min instanceof XSDecimal)
            min = ((XSDecimal)min).getValue();
        if (max instanceof XSDecimal)
            max = ((XSDecimal)max).getValue();
        try {
            if (min instanceof Number && max instanceof Number) {
                // If either side is a float or double, both are compared as doubles; NaN has no
                // order and returns without error, while the infinities compare normally.
                if (min instanceof Double || min instanceof Float || max instanceof Double || max instanceof Float) {
                    double d1 = ((Number)min).doubleValue();
                    double d2 = ((Number)max).doubleValue();
                    if (Double.isNaN(d1) || Double.isNaN(d2))
                        return;
                    c = Double.compare(d1, d2);
                } else {
                    // Other numbers compare exactly through their decimal strings, so a BigDecimal
                    // 10.0 and an Integer 10 compare equal.
                    c = new BigDecimal(min.toString()).compareTo(new BigDecimal(max.toString()));
                }
            } else if (min instanceof XSDateTime && max instanceof XSDateTime) {
                // compareTo normalizes both operands in place, so copies are compared
                c = new XSDateTime((XSDateTime)min).compareTo(new XSDateTime((XSDateTime)max));
            } else if (min instanceof XSDuration && max instanceof XSDuration) {
                c = ((XSDuration)min).compareTo((XSDuration)max);
            } else if (min instanceof Comparable && max != null && min.getClass() == max.getClass()) {
                // Any other pair is compared only when both have the same class and it is
                // Comparable; mixed or null values return without a check.
                c = ((Comparable)min).compareTo(max);
            } else {
                return;
            }
        } catch (OrderRelationException e) {
            // Values the date or duration comparison cannot order are not an error.
            return;
        }
        // The comparison becomes one bit: 4 for min greater, 2 for equal, 1 for min smaller. With
        // mode 6, min 5 and max 3 give 4 and throw 37, while 3 and 5 give 1 and pass.
        int relation = c > 0 ? 4 : (c == 0 ? 2 : 1);
        if ((mode & relation) != 0)
            throw new SchemaValidatorException(37, new String[] { String.valueOf(min), String.valueOf(max) }, m_corpus, type);
    }

    /**
     * The engine of XML Schema and XPath regular expressions: the implementation of
     * com.thaiopensource.datatype.xsd.regex.RegexEngine, or none when it can't be loaded (the
     * engine then lets every value match).
     */
    public RegexEngine getRegexEngine() {
        // The class lock keeps two validators asking at once from creating two engines.
        synchronized (SimpleTypeValidator.class) {
            if (s_regexEngine == null) {
                com.thaiopensource.datatype.xsd.regex.RegexEngine engine = null;
                try {
                    // Both an exception while loading or instantiating and a LinkageError from a
                    // missing dependency end in a null engine.
                    engine = (com.thaiopensource.datatype.xsd.regex.RegexEngine)Class.forName(REGEX_ENGINE_CLASS).newInstance();
                } catch (Exception e) {
                    engine = null;
                } catch (LinkageError e) {
                    engine = null;
                }
                // A null engine is wrapped and stored too, so a failed load is not retried.
                s_regexEngine = new RegexEngine(engine);
            }
            return s_regexEngine;
        }
    }

    /**
     * Judged by the Java translation in toJavaPattern, not by the engine checkPatterns uses.
     */
    public static boolean isValidPattern(String pattern) {
        try {
            // Only PatternSyntaxException counts as invalid.
            toJavaPattern(pattern);
            return true;
        } catch (PatternSyntaxException pse) {
            return false;
        }
    }

    public static String encodeBinaryByBase64(byte[] value) {
        // Standard base64 alphabet with padding and no line breaks.
        return java.util.Base64.getEncoder().encodeToString(value);
    }

    public static String encodeBinaryByHexBin(byte[] value) {
        // Each byte gives two upper-case hex digits, high nibble first.
        StringBuffer buf = new StringBuffer(value.length * 2);
        for (int i = 0; i < value.length; i++) {
            // The mask after the shift removes sign bits: byte -1 shifted is still -1, masked
            // gives 15, written 'F', so -1 encodes as "FF".
            buf.append(Character.toUpperCase(Character.forDigit((value[i] >> 4) & 0xF, 16)));
            buf.append(Character.toUpperCase(Character.forDigit(value[i] & 0xF, 16)));
        }
        return buf.toString();
    }

    /**
     * XML Schema regular expressions match the whole value; the name classes \i, \c, \I and \C
     * have no Java counterpart and are spelt out.
     */
    private static Pattern toJavaPattern(String pattern) {
        String p = pattern.replace("\\p{Is", "\\p{In").replace("\\i", "[\\p{L}_:]").replace("\\c", "[\\p{L}\\p{Nd}\\p{M}._:\\-]")
                          .replace("\\I", "[^\\p{L}_:]").replace("\\C", "[^\\p{L}\\p{Nd}\\p{M}._:\\-]");
        // Throws PatternSyntaxException for text Java cannot parse, which isValidPattern turns
        // into false.
        return Pattern.compile(p);
    }

    private SchemaValidatorException error(int code, String value, int type) {
        // The type name is looked up only when an error is built.
        String name = m_corpus.getNameOfType(type);
        return new SchemaValidatorException(code, new String[] { value, name }, m_corpus, type);
    }

    private static String replaceWhitespace(String s) {
        // Each tab, newline and carriage return becomes one space; the length is unchanged and
        // runs stay, so "a\t\tb" becomes "a  b".
        return s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    private static String collapseWhitespace(String s) {
        // Tokens split on space, tab, newline and CR are joined by single spaces, dropping leading
        // and trailing whitespace: "  a \t b \n" becomes "a b", and an all-whitespace value
        // becomes "".
        StringBuffer buf = new StringBuffer();
        StringTokenizer st = new StringTokenizer(s, " \t\n\r");
        while (st.hasMoreTokens()) {
            if (buf.length() > 0)
                buf.append(' ');
            buf.append(st.nextToken());
        }
        return buf.toString();
    }

    /**
     * The whitespace facet of the type, or the one its built-in type implies.
     */
    private int getWhitespace(int type, String builtin) {
        // Walks from the type up its base chain until a type carries its own whitespace facet.
        for (int t = type; t != -1; ) {
            // 1 and 2 make validateAtomic replace or collapse, 0 leaves the value alone, and -1
            // means no facet on this type.
            int ws = m_corpus.getWhitespaceFacetValueOfSimpleType(t);
            if (ws != -1)
                return ws;
            int b = m_corpus.getBaseTypeOfType(t);
            // Stopping at a type that is its own base keeps the loop from running forever; a base
            // not of node type 257 also ends the walk.
            if (b == t || m_corpus.getNodeType(b) != 257)
                break;
            t = b;
        }
        // With no facet found, string keeps whitespace, normalizedString replaces it and every
        // other built-in collapses; a builtin mapped to "string" therefore keeps it.
        if ("string".equals(builtin))
            return 0;
        if ("normalizedString".equals(builtin))
            return 1;
        return 2;
    }

    private String validateType(String value, int type, ListTypedValue list, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // Variety 2 is one atomic value, 3 a whitespace-separated list, 4 a union; any other
        // variety is accepted unchanged.
        switch (m_corpus.getVarietyOfSimpleType(type)) {
            case 2:
                return validateAtomic(value, type, list, nsp);
            case 3: {
                // The literal is collapsed before splitting, so any run of whitespace separates
                // two items.
                String collapsed = collapseWhitespace(value);
                int item = m_corpus.getItemTypeOfListSimpleType(type);
                StringTokenizer st = new StringTokenizer(collapsed, " ");
                int count = 0;
                StringBuffer buf = new StringBuffer();
                while (st.hasMoreTokens()) {
                    // Each item is validated against the item type and appends its atomic values
                    // to the same list; a failing item aborts the whole list.
                    String v = validateType(st.nextToken(), item, list, nsp);
                    if (count++ > 0)
                        buf.append(' ');
                    buf.append(v);
                }
                // Length facets of a list count items, not characters: "1 2 3" has length 3. An
                // empty literal has 0 items and returns "".
                checkLength(count, collapsed, type);
                checkPatterns(collapsed, type);
                // No typed value is passed, so enumeration matches only by stored lexical forms.
                checkEnumeration(collapsed, null, type);
                return buf.toString();
            }
            case 4: {
                // Holds the first member's error, which is the one reported when no member accepts
                // the value.
                SchemaValidatorException first = null;
                for (int i = 0, n = m_corpus.getMemberTypesCountOfSimpleType(type); i < n; i++) {
                    // A fresh list per member keeps the values of a member that fails midway out
                    // of the caller's list.
                    ListTypedValue member = new ListTypedValue(m_corpus, type, list.isList());
                    try {
                        // Members are tried in order and the first that validates wins, even if a
                        // later one would also fit.
                        String v = validateType(value, m_corpus.getMemberTypeOfSimpleType(type, i), member, nsp);
                        for (int j = 0; j < member.getAtomicValueCount(); j++)
                            list.add(member.getAtomicValue(j));
                        // The union's own pattern and enumeration facets check the value as
                        // normalized by that member; their failure is caught below and the next
                        // member is tried.
                        checkPatterns(v, type);
                        checkEnumeration(v, null, type);
                        return v;
                    } catch (SchemaValidatorException sve) {
                        if (first == null)
                            first = sve;
                    }
                }
                // With no members at all, first stays null and error 30 is raised.
                throw first != null ? first : error(30, value, type);
            }
            default: {
                // Values of any other variety are wrapped as they are, with no whitespace handling
                // or facet checks.
                list.add(new AtomicTypedValue(m_corpus, type, value));
                return value;
            }
        }
    }

    private String validateAtomic(String value, int type, ListTypedValue list, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // When no built-in type is found (-1), the value is treated as a string, as for
        // anyAtomicType and anySimpleType.
        int builtinType = m_corpus.getBuiltinTypeOfAtomicSimpleType(type);
        String builtin = builtinType != -1 ? m_corpus.getNameOfType(builtinType) : "string";
        if (builtinType == -1 || "anyAtomicType".equals(builtin) || "anySimpleType".equals(builtin))
            builtin = "string";
        // Whitespace is normalized first, so every later check and the returned value use the
        // normalized form.
        switch (getWhitespace(type, builtin)) {
            case 1:
                value = replaceWhitespace(value);
                break;
            case 2:
                value = collapseWhitespace(value);
                break;
        }
        // toValue throws 30 for a bad lexical form, or 37 or 40, before any facet is read.
        Object typed = toValue(value, builtin, type, nsp);
        int length = -1;
        // Length applies to binary values as octets and to string-like values as code points, so a
        // character outside the BMP counts once; numbers, dates, booleans and QNames skip the
        // length facets.
        if (typed instanceof byte[])
            length = ((byte[])typed).length;
        else if (typed instanceof String)
            length = value.codePointCount(0, value.length());
        if (length != -1)
            checkLength(length, value, type);
        // Patterns always see the normalized lexical form, never the typed value.
        checkPatterns(value, type);
        // Decimals and integers reach the enumeration as BigDecimal, so "1.0" matches an
        // enumerated 1.
        checkEnumeration(value, typed instanceof XSDecimal ? ((XSDecimal)typed).getValue() : typed, type);
        if (typed instanceof XSDecimal) {
            BigDecimal d = ((XSDecimal)typed).getValue();
            // Range facets compare the exact BigDecimal; the bounds of the integer built-ins
            // themselves were already checked in toValue.
            checkRange(d, value, type);
            int totalDigits = m_corpus.getTotalDigitsFacetValueOfSimpleType(type);
            // Zero is taken as 0 with one digit and scale 0; other values drop trailing zeros, so
            // 123.4500 becomes 123.45 with precision 5 and scale 2.
            BigDecimal stripped = d.signum() == 0 ? BigDecimal.ZERO : d.stripTrailingZeros();
            // A negative scale comes from trailing zeros of a whole number: 1200 strips to 12 with
            // scale -2, and setScale(0) gives back 1200 with precision 4 and scale 0.
            if (stripped.scale() < 0)
                stripped = stripped.setScale(0);
            int scale = stripped.scale();
            // The digit count is the larger of precision and scale, so 0.05 (precision 1, scale 2)
            // counts 2 digits and fails totalDigits 1 with 38.
            if (totalDigits != -1 && Math.max(stripped.precision(), scale) > totalDigits)
                throw error(38, value, type);
            int fractionDigits = m_corpus.getFractionDigitsFacetValueOfSimpleType(type);
            // After stripping, scale counts the significant fraction digits: 2.50 has scale 1 and
            // passes fractionDigits 1.
            if (fractionDigits != -1 && scale > fractionDigits)
                throw error(39, value, type);
        } else if (typed instanceof Double || typed instanceof Float) {
            // Floats and doubles check range through their exact binary value; NaN and the
            // infinities skip the range facets.
            double dv = ((Number)typed).doubleValue();
            if (!Double.isNaN(dv) && !Double.isInfinite(dv))
                checkRange(new BigDecimal(dv), value, type);
        }
        // Reached only after every check has passed, so a failing value adds nothing to list.
        list.add(new AtomicTypedValue(m_corpus, type, typed));
        // The result is the whitespace-normalized literal, not a canonical form: "+05" stays "+05"
        // for an integer.
        return value;
    }

    private static boolean matches(Pattern p, String value) {
        // matches() requires the whole string to match, which the patterns above rely on since
        // they carry no anchors.
        return p.matcher(value).matches();
    }

    /**
     * The value in the Java form of its built-in type.
     */
    private Object toValue(String value, String builtin, int type, NamespacePrefixMap nsp) throws SchemaValidatorException {
        // For built-ins not named below, ok stays true and the typed value is the string itself.
        boolean ok = true;
        Object typed = value;
        if ("boolean".equals(builtin)) {
            // Four literals are legal; typed is computed even for a bad one, but ok is false and
            // an error follows.
            ok = "true".equals(value) || "false".equals(value) || "1".equals(value) || "0".equals(value);
            typed = Boolean.valueOf("true".equals(value) || "1".equals(value));
        } else if ("decimal".equals(builtin)) {
            ok = matches(DECIMAL, value);
            if (ok)
                typed = new XSDecimal(new BigDecimal(value.startsWith("+") ? value.substring(1) : value));
        } else if ("float".equals(builtin) || "double".equals(builtin)) {
            ok = matches(FLOAT, value);
            if (ok) {
                // The two infinities are mapped by hand and everything else goes to
                // Double.parseDouble; a float is narrowed from the double, so a literal beyond the
                // float range becomes infinite.
                double d = "INF".equals(value) ? Double.POSITIVE_INFINITY : "-INF".equals(value) ? Double.NEGATIVE_INFINITY : Double.parseDouble(value);
                typed = "float".equals(builtin) ? (Object)new Float((float)d) : (Object)new Double(d);
            }
        } else if ("integer".equals(builtin) || isIntegerType(builtin)) {
            ok = matches(INTEGER, value);
            if (ok) {
                // The value parses to BigInteger, then the table row of the same name, if any,
                // bounds it: "256" as unsignedByte exceeds 255 and throws 37, while "integer" has
                // no row and is unbounded.
                BigInteger bi = new BigInteger(value.startsWith("+") ? value.substring(1) : value);
                for (int i = 0; i < INTEGER_RANGES.length; i++) {
                    if (INTEGER_RANGES[i][0].equals(builtin)) {
                        BigInteger min = (BigInteger)INTEGER_RANGES[i][1];
                        BigInteger max = (BigInteger)INTEGER_RANGES[i][2];
                        if (min != null && bi.compareTo(min) < 0 || max != null && bi.compareTo(max) > 0)
                            throw error(37, value, type);
                    }
                }
                // Integers are wrapped like decimals, so the range and digit checks in
                // validateAtomic treat both alike.
                typed = new XSDecimal(new BigDecimal(bi));
            }
        } else if ("duration".equals(builtin) || "yearMonthDuration".equals(builtin) || "dayTimeDuration".equals(builtin)) {
            // One of three patterns is chosen by name; XSDuration then parses the value, and a
            // parse failure counts as a bad lexical form.
            ok = matches("duration".equals(builtin) ? DURATION : "yearMonthDuration".equals(builtin) ? YM_DURATION : DT_DURATION, value);
            if (ok) {
                try {
                    typed = new XSDuration(value);
                } catch (XMLSchemaException xse) {
                    ok = false;
                }
            }
        } else if ("dateTime".equals(builtin) || "date".equals(builtin) || "time".equals(builtin)
                   || "gYearMonth".equals(builtin) || "gYear".equals(builtin) || "gMonthDay".equals(builtin)
                   || "gDay".equals(builtin) || "gMonth".equals(builtin)) {
            // The pattern is chosen by name, with GMONTH as the fallback for the last name in the
            // list above.
            Pattern p = "dateTime".equals(builtin) ? DATETIME : "date".equals(builtin) ? DATE : "time".equals(builtin) ? TIME_P
                      : "gYearMonth".equals(builtin) ? GYEARMONTH : "gYear".equals(builtin) ? GYEAR
                      : "gMonthDay".equals(builtin) ? GMONTHDAY : "gDay".equals(builtin) ? GDAY : GMONTH;
            ok = matches(p, value);
            if (ok)
                typed = toDateTime(value, builtin);
        } else if ("hexBinary".equals(builtin)) {
            ok = matches(HEXBINARY, value);
            if (ok) {
                // The pattern guarantees an even length, and each pair of hex digits gives one
                // byte: "0aFF" becomes {10, -1}.
                byte[] b = new byte[value.length() / 2];
                for (int i = 0; i < b.length; i++)
                    b[i] = (byte)Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
                typed = b;
            }
        } else if ("base64Binary".equals(builtin)) {
            ok = matches(BASE64, value);
            if (ok) {
                try {
                    // The MIME decoder skips characters outside the alphabet, such as the single
                    // spaces the pattern allows; a decoding failure counts as a bad lexical form.
                    typed = java.util.Base64.getMimeDecoder().decode(value);
                } catch (IllegalArgumentException iae) {
                    ok = false;
                }
            }
        } else if ("QName".equals(builtin) || "NOTATION".equals(builtin)) {
            // A colon at position 0 gives no prefix, and the whole value, colon included, then
            // fails as a local name.
            int colon = value.indexOf(':');
            String prefix = colon > 0 ? value.substring(0, colon) : null;
            String local = colon > 0 ? value.substring(colon + 1) : value;
            ok = matches(NCNAME, local) && (prefix == null || matches(NCNAME, prefix));
            if (ok) {
                String namespace;
                // Without a prefix the map's default namespace applies; the xml prefix is bound
                // without any declaration.
                if (prefix == null)
                    namespace = nsp != null ? nsp.getDefaultNamespace() : null;
                else if ("xml".equals(prefix))
                    namespace = "http://www.w3.org/XML/1998/namespace";
                else {
                    namespace = nsp != null ? nsp.getNamespace(prefix) : null;
                    // An undeclared prefix is error 40 only when a map was given; without a map
                    // the namespace is simply null.
                    if (namespace == null && nsp != null)
                        throw error(40, value, type);
                }
                // The pool, when set, supplies the QName; otherwise a new QNameValue is made for
                // each literal.
                typed = m_qnamePool != null ? m_qnamePool.getQName(namespace, local, prefix) : new QNameValue(namespace, local, prefix);
            }
        } else if ("language".equals(builtin)) {
            // Only the form is checked; the typed value stays the string.
            ok = matches(LANGUAGE, value);
        } else if ("Name".equals(builtin)) {
            ok = matches(NAME, value);
        } else if ("NCName".equals(builtin) || "ID".equals(builtin) || "IDREF".equals(builtin) || "ENTITY".equals(builtin)) {
            ok = matches(NCNAME, value);
        } else if ("NMTOKEN".equals(builtin)) {
            ok = matches(NMTOKEN, value);
        } else if ("token".equals(builtin)) {
            // Runs after whitespace normalization and rejects double, leading or trailing spaces,
            // which remain only if the type's whitespace facet keeps them.
            ok = value.indexOf("  ") < 0 && !value.startsWith(" ") && !value.endsWith(" ");
        }
        // Every branch whose form check failed ends here with error 30.
        if (!ok)
            throw error(30, value, type);
        return typed;
    }

    /**
     * The fields of a date or time value whose lexical form matched the pattern of its type.
     */
    private static XSDateTime toDateTime(String value, String builtin) {
        // The time zone is removed first so that the date and time parts sit at fixed positions.
        XSDateTime dt = new XSDateTime();
        String s = value;
        int len = s.length();
        // A trailing Z means UTC.
        if (s.endsWith("Z")) {
            dt.setTimeZone(XSDateTime.UTC);
            s = s.substring(0, len - 1);
        } else if (len >= 6 && s.charAt(len - 3) == ':' && (s.charAt(len - 6) == '+' || s.charAt(len - 6) == '-')) {
            // An offset is the last six characters: "+05:30" gives 5 * 60 + 30 = 330 minutes.
            long minutes = Integer.parseInt(s.substring(len - 5, len - 3)) * 60 + Integer.parseInt(s.substring(len - 2));
            // Minutes become milliseconds, negated for '-': "+05:30" gives 19,800,000 and "-05:30"
            // gives -19,800,000.
            dt.setTimeZone(new XSTimeZone((s.charAt(len - 6) == '-' ? -minutes : minutes) * 60000L));
            s = s.substring(0, len - 6);
        }
        // The g-types begin with dashes at fixed places: "--10-26" has the month at 2..4 and the
        // day at 5..7, and "---26" has the day at 3..5.
        if ("gMonthDay".equals(builtin)) {
            dt.set(Calendar.MONTH, Integer.parseInt(s.substring(2, 4)));
            dt.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(5, 7)));
        } else if ("gDay".equals(builtin)) {
            dt.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(3, 5)));
        } else if ("gMonth".equals(builtin)) {
            dt.set(Calendar.MONTH, Integer.parseInt(s.substring(2, 4)));
        } else if ("time".equals(builtin)) {
            setTime(dt, s);
        } else {
            // For dateTime, date, gYearMonth and gYear, the part before 'T', if any, is the date.
            int t = s.indexOf('T');
            String date = t != -1 ? s.substring(0, t) : s;
            // the year may have a sign and more than four digits
            int dash = date.indexOf('-', 1);
            // The search starts at index 1 so a leading minus stays with the year: "-0044-03"
            // gives year -44 and month 3, "12345-01-02" gives year 12345, and "2001" has no dash
            // and is the year alone.
            dt.set(Calendar.YEAR, Integer.parseInt(dash != -1 ? date.substring(0, dash) : date));
            if (dash != -1) {
                dt.set(Calendar.MONTH, Integer.parseInt(date.substring(dash + 1, dash + 3)));
                // Only a full date has a day after the month; gYearMonth ends right after it.
                if (date.length() > dash + 3)
                    dt.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(dash + 4, dash + 6)));
            }
            // "2001-10-26T21:32:52.5" sets year 2001, month 10 and day 26, then passes
            // "21:32:52.5" to setTime.
            if (t != -1)
                setTime(dt, s.substring(t + 1));
        }
        return dt;
    }

    private static void setTime(XSDateTime dt, String time) {
        // Hours and minutes sit at fixed offsets, and seconds keep their fraction as a BigDecimal:
        // "21:32:52.5" gives 21, 32 and 52.5.
        dt.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        dt.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        dt.setSec(new BigDecimal(time.substring(6)));
    }

    private static boolean isIntegerType(String builtin) {
        // The table names the integer built-ins other than "integer" itself, so it serves as both
        // their list and their bounds.
        for (int i = 0; i < INTEGER_RANGES.length; i++) {
            if (INTEGER_RANGES[i][0].equals(builtin))
                return true;
        }
        return false;
    }

    /**
     * length is the count the caller computed (items, code points or octets); value is used only
     * in the message.
     */
    private void checkLength(int length, String value, int type) throws SchemaValidatorException {
        int l = m_corpus.getLengthFacetValueOfSimpleType(type);
        // The checks run as length, minLength, maxLength, and the first one broken is reported; -1
        // means the facet is absent.
        if (l != -1 && length != l)
            throw error(31, value, type);
        l = m_corpus.getMinLengthFacetValueOfSimpleType(type);
        if (l != -1 && length < l)
            throw error(32, value, type);
        l = m_corpus.getMaxLengthFacetValueOfSimpleType(type);
        if (l != -1 && length > l)
            throw error(33, value, type);
    }

    /**
     * The patterns of the type and of its bases all have to match.
     */
    private void checkPatterns(String value, int type) throws SchemaValidatorException {
        for (int i = 0, n = m_corpus.getPatternFacetCountOfSimpleType(type); i < n; i++) {
            String pattern = m_corpus.getPatternFacetOfSimpleType(type, i);
            Regex p;
            // The lock covers lookup, compile and put, so two callers cannot compile the same
            // pattern at once.
            synchronized (m_patterns) {
                p = (Regex)m_patterns.get(pattern);
                if (p == null) {
                    try {
                        p = getRegexEngine().compile(pattern);
                    } catch (SchemaValidatorException e) {
                        // A compile failure is reported as 36 with the pattern text as its only
                        // argument and the engine's exception attached.
                        SchemaValidatorException sve = new SchemaValidatorException(36, new String[] { pattern }, m_corpus, type);
                        sve.setException(e);
                        throw sve;
                    }
                    m_patterns.put(pattern, p);
                }
            }
            // The whole value must match, not a substring.
            if (!p.matchesAsWhole(value))
                throw error(34, value, type);
        }
    }

    private BigDecimal toDecimal(int variant) {
        // Converts a stored facet value to BigDecimal; null means no usable number, and callers
        // then skip that bound or enumeration value.
        switch (m_corpus.getTypeOfVariant(variant)) {
            case SchemaStruct.VARIANT_DECIMAL:
                return m_corpus.getDecimalValueOfVariant(variant);
            case SchemaStruct.VARIANT_INT:
                return BigDecimal.valueOf(m_corpus.getIntValueOfVariant(variant));
            case SchemaStruct.VARIANT_LONG:
                return BigDecimal.valueOf(m_corpus.getLongValueOfVariant(variant));
            case SchemaStruct.VARIANT_FLOAT: {
                float f = m_corpus.getFloatValueOfVariant(variant);
                // NaN and the infinities have no BigDecimal form; other floats convert exactly, so
                // 0.1f becomes its full binary expansion, not 0.1.
                return Float.isNaN(f) || Float.isInfinite(f) ? null : new BigDecimal(f);
            }
            case SchemaStruct.VARIANT_DOUBLE: {
                double d = m_corpus.getDoubleValueOfVariant(variant);
                return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(d);
            }
            case SchemaStruct.VARIANT_STRING:
                try {
                    // String variants are trimmed before parsing; text that is not a number gives
                    // null rather than an error.
                    return new BigDecimal(m_corpus.getStringValueOfVariant(variant).trim());
                } catch (NumberFormatException nfe) {
                    return null;
                }
            default:
                return null;
        }
    }

    private void checkRange(BigDecimal d, String value, int type) throws SchemaValidatorException {
        int v;
        BigDecimal bound;
        // Bounds are checked as maxInclusive, maxExclusive, minExclusive, minInclusive; an absent
        // facet (-1) or a bound toDecimal cannot convert is skipped.
        if ((v = m_corpus.getMaxInclusiveFacetOfSimpleType(type)) != -1 && (bound = toDecimal(v)) != null && d.compareTo(bound) > 0)
            throw error(37, value, type);
        // With maxExclusive 10 the value 10 fails because compareTo gives 0, while maxInclusive 10
        // would accept it.
        if ((v = m_corpus.getMaxExclusiveFacetOfSimpleType(type)) != -1 && (bound = toDecimal(v)) != null && d.compareTo(bound) >= 0)
            throw error(37, value, type);
        // minExclusive 0 rejects 0 and accepts 0.0001.
        if ((v = m_corpus.getMinExclusiveFacetOfSimpleType(type)) != -1 && (bound = toDecimal(v)) != null && d.compareTo(bound) <= 0)
            throw error(37, value, type);
        if ((v = m_corpus.getMinInclusiveFacetOfSimpleType(type)) != -1 && (bound = toDecimal(v)) != null && d.compareTo(bound) < 0)
            throw error(37, value, type);
    }

    /**
     * Numbers compare by value, everything else by the lexical form stored for the enumeration.
     */
    private void checkEnumeration(String value, Object typed, int type) throws SchemaValidatorException {
        int n = m_corpus.getEnumerationFacetCountOfSimpleType(type);
        // A type with no enumeration facets accepts every value.
        if (n <= 0)
            return;
        for (int i = 0; i < n; i++) {
            int variant = m_corpus.getEnumerationFacetOfSimpleType(type, i);
            // A missing variant is skipped and never matches.
            if (variant == -1)
                continue;
            int kind = m_corpus.getTypeOfVariant(variant);
            // Numbers match by value through compareTo, which ignores scale: 1.50 equals an
            // enumerated 1.5.
            if (typed instanceof BigDecimal || typed instanceof Double || typed instanceof Float) {
                BigDecimal e = toDecimal(variant);
                if (e != null && typed instanceof BigDecimal && e.compareTo((BigDecimal)typed) == 0)
                    return;
                // Floats and doubles are compared through the exact BigDecimal of their double
                // value, so an enumeration value stored as a float matches the same float literal.
                if (e != null && !(typed instanceof BigDecimal) && e.compareTo(new BigDecimal(((Number)typed).doubleValue())) == 0)
                    return;
            }
            String lexical = null;
            // If no numeric match was found, the variant's kind decides how else it can match;
            // boolean, QName and binary variants match only against a typed value.
            switch (kind) {
                case SchemaStruct.VARIANT_STRING:
                    lexical = m_corpus.getStringValueOfVariant(variant);
                    break;
                case SchemaStruct.VARIANT_NAME:
                    lexical = m_corpus.getNameValueOfVariant(variant);
                    break;
                case SchemaStruct.VARIANT_BOOLEAN:
                    if (typed instanceof Boolean && ((Boolean)typed).booleanValue() == m_corpus.getBooleanValueOfVariant(variant))
                        return;
                    break;
                case SchemaStruct.VARIANT_QNAME:
                    if (typed instanceof QName) {
                        QName q = (QName)typed;
                        String ns = m_corpus.getQNameNamespaceValueOfVariant(variant);
                        // Namespace and local part must both be equal; the prefix plays no part.
                        if ((ns == null ? q.getNamespace() == null : ns.equals(q.getNamespace())) && q.getLocalPart().equals(m_corpus.getQNameLocalValueOfVariant(variant)))
                            return;
                    }
                    break;
                case SchemaStruct.VARIANT_BINARY:
                    if (typed instanceof byte[] && java.util.Arrays.equals((byte[])typed, m_corpus.getBinaryValueOfVariant(variant)))
                        return;
                    break;
                default:
                    Object o = null;
                    if (kind == SchemaStruct.VARIANT_DATETIME)
                        o = m_corpus.getDateTimeValueOfVariant(variant);
                    else if (kind == SchemaStruct.VARIANT_DURATION)
                        o = m_corpus.getDurationValueOfVariant(variant);
                    // Date-time and duration variants match through their toString text against
                    // the literal.
                    lexical = o != null ? o.toString() : null;
                    break;
            }
            // The stored text matches the normalized value either as it is or after collapsing its
            // whitespace.
            if (lexical != null && (lexical.equals(value) || collapseWhitespace(lexical).equals(value)))
                return;
        }
        // No variant matched, so the value is rejected with 35.
        throw error(35, value, type);
    }

    /**
     * The value of a QName-typed literal.
     */
    static final class QNameValue implements QName {
        private final String m_namespace;
        private final String m_localPart;
        /**
         * Null when the literal had no prefix; equals, hashCode and toString ignore it.
         */
        private final String m_prefix;

        QNameValue(String namespace, String localPart, String prefix) {
            m_namespace = namespace;
            m_localPart = localPart;
            m_prefix = prefix;
        }

        public String getNamespace() {
            return m_namespace;
        }

        public String getLocalPart() {
            return m_localPart;
        }

        public String getPrefix() {
            return m_prefix;
        }

        public String getQualifiedName() {
            // "p:local" with a prefix, otherwise the local part alone.
            return m_prefix != null ? m_prefix + ":" + m_localPart : m_localPart;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof QName))
                return false;
            QName q = (QName)obj;
            // Equality uses namespace and local part only, so "a:x" and "b:x" bound to the same
            // namespace are equal, and any QName implementation can be compared.
            return (m_namespace == null ? q.getNamespace() == null : m_namespace.equals(q.getNamespace())) && m_localPart.equals(q.getLocalPart());
        }

        public int hashCode() {
            // Hashing on the local part alone stays consistent with equals, which requires equal
            // local parts.
            return m_localPart.hashCode();
        }

        public String toString() {
            // "{ns}local" when there is a namespace, otherwise the local part alone.
            return m_namespace != null ? "{" + m_namespace + "}" + m_localPart : m_localPart;
        }
    }
}
