/*
 * Wraps atomic values of the XPath 2 data model. Each value is tied to a schema corpus, a simple
 * type id and the serial of its XPath 2 primitive type, and -1 in both ids marks an untyped value.
 * valueOf turns a validator's typed value into the subclass chosen by that primitive serial, and
 * the constructors check that the type is atomic and can validate the value. Casting starts in
 * cast, which exports the value into the target corpus and schema and generalizes it to its
 * primitive ancestor. It then passes the value to castPrimitiveToAtomic and
 * castPrimitiveToPrimitive, which call each other for string-like sources and revalidate against
 * derived targets. Static state holds a default vanilla corpus, its validator and six of its
 * types, all looked up once when the class loads.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.QName;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.VanillaSchema;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Represents an atomic value.
 * This class implements the {@link AbstractAtomicValue} interface.
 */

public abstract class AtomicValue
        implements AbstractAtomicValue {

    /**
     * Prefix map passed to the validator when string-like values are cast in
     * castPrimitiveToAtomic; it returns null for every prefix lookup and for the default
     * namespace, so it resolves no prefix.
     */
    private static final class XscNamespacePrefixMap
            implements com.belnonex.xml.xsc.NamespacePrefixMap {
        public String getNamespace(String prefix) {
            return null;
        }

        public String getDefaultNamespace() {
            return null;
        }
    }

    /**
     * Default corpus shared by every instance, also used as the fallback when a constructor gets a
     * null corpus; its schema 0 and its simple type validator are cached next to it.
     */
    final static protected SchemaCorpus m_vanillaCorpus;
    final static protected int m_vanillaSchema;
    final static protected SimpleTypeValidator m_vanillaValidator;

// vanilla types
    final static protected int VANILLA_INTEGER_TYPE;
    /**
     * Each type below is resolved in schema 0 of the vanilla corpus from a serial, and these
     * serials are the same ones the switch statements below test, for example 4 for decimal and 30
     * for integer.
     */
    final static protected int VANILLA_DECIMAL_TYPE;
    final static protected int VANILLA_DOUBLE_TYPE;
    final static protected int VANILLA_FLOAT_TYPE;
    final static protected int VANILLA_STRING_TYPE;
    final static protected int VANILLA_QNAME_TYPE;
    static {
        // The initializer runs in this order because the schema and validator lookups, and every
        // type lookup after them, need the corpus already fetched.
        m_vanillaCorpus = VanillaSchema.getSchemaCorpus();
        m_vanillaSchema = m_vanillaCorpus.getSchema(0);
        m_vanillaValidator = m_vanillaCorpus.getSimpleTypeValidator();

    //  vanilla types
        VANILLA_INTEGER_TYPE =
           m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,30);
        VANILLA_DECIMAL_TYPE =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,4);
        VANILLA_DOUBLE_TYPE =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,6);
        VANILLA_FLOAT_TYPE =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,5);
        VANILLA_STRING_TYPE =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,2);
        // Serial 19 here is the same serial that valueOf maps to AtomicQNameValue.
        VANILLA_QNAME_TYPE =
            m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema,19);
    }
    /**
     * These ids are fixed at construction; m_stype is -1 for an untyped value, and m_schema is the
     * schema owning m_stype, or schema 0 of the corpus when the value is untyped.
     */
    final protected SchemaCorpus m_corpus;
    final protected int m_stype;
    final protected int m_schema;
    /**
     * Serial (not type id) of the XPath 2 primitive type that m_stype derives from, or -1;
     * isNumeric, isStringy and the cast switches all test this number.
     */
    final protected int m_xpathPrimTypeId;

    /**
    * Constructs an <code>AtomicValue</code> of the given type and
    * validates the value against that type.
    */

    protected AtomicValue (SchemaCorpus corpus,
                           int stype,
                           Object value) throws XPathException {
        // The two-argument constructor sets the corpus and type ids and rejects non-atomic types
        // before any validation is tried.
        this(corpus,stype);
        // Untyped values skip validation; a typed value must be non-null, because its toString
        // supplies the lexical form passed to the validator.
        if (m_stype != -1 ) {
            try {
                m_corpus.getSimpleTypeValidator().validateAtomicValue(
                    value.toString(),value,m_stype);
            }
            catch (SchemaValidatorException e){
                // A validator failure is reported as DATATYPE_VALIDATION_ERROR carrying the
                // value's text, and the original validator exception is not attached as a cause.
                throw new XPathDataModelException(
                    XPathDataModelException.DATATYPE_VALIDATION_ERROR,
                    new String[] {value.toString() },this.toItemIterator(),null);
            }
        }
    }
    protected AtomicValue (SchemaCorpus corpus,
                           int stype) throws XPathRuntimeException {
        // A null corpus falls back to the vanilla corpus, so every later call on m_corpus has a
        // corpus to work with.
        m_corpus = corpus != null ? corpus : m_vanillaCorpus;
        m_stype = stype;
        if (m_stype == -1) {
            m_xpathPrimTypeId = -1;
            // Untyped values take schema 0 of the corpus, and -1 only when no corpus is available
            // at all.
            m_schema = (m_corpus != null ? m_corpus.getSchema(0) : -1);
        }
        else {
            // the type must be a simple type of atomic variety
            if (!(m_corpus.getNodeType(m_stype) == 257 &&
                m_corpus.getVarietyOfSimpleType(m_stype) ==
                                    2)) {
                // Reached when the node-kind or variety check in the condition above fails; the
                // message shows the raw type id.
                throw new XPathRuntimeException(
                    "The type " + m_stype + " is not an atomic simple type.");
            }
            // The primitive ancestor comes back as a type id and is stored as its serial; a type
            // with no XPath 2 primitive ancestor gets -1 and counts as neither numeric nor
            // stringy.
            int i = m_corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(m_stype);
            m_xpathPrimTypeId = (i != -1 ?
                m_corpus.getSerialOfType(i) : -1);
            m_schema = m_corpus.getSchemaOfNode(m_stype);
        }
    }

    /**
     * Creates an AtomicValue from a value typed by the schema validator.
     */

    public static AtomicValue valueOf(AtomicTypedValue atv) {

        // The validator's result supplies the corpus, the type id and the Java object that the
        // switch below casts to a concrete class.
        SchemaCorpus corpus = atv.getSchemaCorpus();
        int stype = atv.getType();
        Object value = atv.getValue();

        if (stype != -1) {
            // A type whose own serial is 1 is treated as having no primitive, so it falls through
            // to the untyped result at the end.
            int tid = (corpus.getSerialOfType(stype) == 1 ?
                -1 : corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(stype));
                tid = (tid != -1 ? corpus.getSerialOfType(tid) : -1);
            // The subclass is chosen by primitive serial, and the original stype is passed through
            // unchanged, so a value of a derived type keeps that derived type; a value object of
            // the wrong class throws ClassCastException.
            switch (tid) {
                // The XSDecimal is unwrapped to its BigDecimal; an integer-derived type that
                // reports serial 30 goes to case 30 below instead.
                case 4: // decimal
                    return new AtomicDecimalValue(
                        ((XSDecimal)value).getValue(),
                        corpus,stype
                        );
                case 6: // double
                    return new AtomicDoubleValue(
                        ((Double)value).doubleValue(),corpus,stype);
                case 5: // float
                    return new AtomicFloatValue(
                        ((Float)value).floatValue(),corpus,stype);
                case 2: // string
                    return new AtomicSheerStringValue(
                        (String)value,
                        corpus,stype
                        );
                case 3: // boolean
                    return new AtomicBooleanValue(
                        ((Boolean)value).booleanValue(),
                        corpus,stype
                        );
                case 7: // duration
                    return new AtomicDurationValue(
                         (XSDuration)value,corpus,stype);
                // Serials 8 through 15 all share AtomicDateTimeValue and differ only in the stype
                // passed along.
                case 8:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 10:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 9:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 11:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 12:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 13:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 14:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                case 15:
                    return new AtomicDateTimeValue(
                         (XSDateTime)value,corpus,stype);
                // Serials 16 and 17 both carry a raw byte array and are told apart only by stype.
                case 16:
                    return new AtomicBinaryValue(
                            (byte[])value,corpus,stype
                        );
                case 17:
                    return new AtomicBinaryValue(
                            (byte[])value,corpus,stype
                        );
                case 18:
                    return new AtomicAnyURIValue(
                        (String)value,corpus,stype
                        );
                // Serials 19 and 20 both wrap the schema QName in a QualifiedName.
                case 19:
                    return new AtomicQNameValue(
                        new QualifiedName((QName)value),corpus,stype);
                case 20:
                    return new AtomicQNameValue(
                        new QualifiedName((QName)value),corpus,stype);
                // The decimal is cut to a BigInteger by toBigInteger, which drops any fractional
                // part; a validated integer has none.
                case 30: // integer
                    return
                    new AtomicIntegerValue(
                        ((XSDecimal)value).getValue().toBigInteger(),
                        corpus,stype
                        );
                case 47: // yearMonthDuration
                    {
                        // Only sign, years and months are kept from the general duration; any day
                        // or time fields in the object are dropped.
                        XSDuration dur = (XSDuration)value;
                        return new AtomicYearMonthDurationValue(
                            new XSYearMonthDuration(dur.isNegative(),
                                   dur.getYears(), dur.getMonths()),
                                           corpus,stype);
                    }
                case 48: // dayTimeDuration
                    {
                        // Only sign, days, hours, minutes and seconds are kept; any year or month
                        // fields in the object are dropped.
                        XSDuration dur = (XSDuration)value;
                        return new AtomicDayTimeDurationValue(
                            new XSDayTimeDuration(dur.isNegative(),
                                   dur.getDays(),dur.getHours(),
                                      dur.getMinutes(),dur.getSeconds()),
                                      corpus,stype);
                    }
            }
        }
            // Untyped inputs, the serial-1 case and any serial not listed above end here as an
            // untyped value built from toString, so a null value throws NullPointerException.
            return new AtomicUntypedValue(value.toString());
    }

// <=== AbstractAtomicValue implementation ===>

    public final boolean isNode() {
        return false;
    }

    public abstract String getStringValue();

    /**
     * Each call builds a new iterator that yields this value once and then null.
     */
    public final SafeItemIterator toItemIterator() {
        return new SingleItemIterator();
    }

    /**
     * Numeric means primitive serial 4, 5, 6 or 30; any type derived from these inherits the
     * result, because the field holds the primitive's serial.
     */
    public final boolean isNumeric() {
        switch (m_xpathPrimTypeId) {
            case 4:
            case 5:
            case 6:
            case 30:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decided by the subclass implementing the AtomicQuantity marker interface, not by the type
     * ids.
     */
    public final boolean isQuantity() {
        return (this instanceof AtomicQuantity);
    }

    abstract Object getValue();

    protected abstract AtomicValue _makeGeneralized(SchemaCorpus corpus,
                                                    int stype);

    abstract Object getValidatableObject();

    /**
     * The base version always throws CAST_NOT_SUPPORTED; the reported type name is looked up as
     * the type with serial m_xpathPrimTypeId in this value's schema.
     */
    public AtomicNumericValue toNumeric()
                                throws XPathException {
        int stype = m_corpus.getTypeOfSchema(m_schema,m_xpathPrimTypeId);
        throw new XPathDataModelException(
            XPathDataModelException.CAST_NOT_SUPPORTED,
            new String[] {
                this.getStringValue(),
                m_corpus.getNameOfType(stype), "numeric"
            },this.toItemIterator(),null);
     }


    /**
     * Casts into the vanilla corpus's double type; the downcast relies on cast returning an
     * AtomicDoubleValue for that target.
     */
    public final AtomicDoubleValue toNumber()
		                    throws XPathException {
        return (AtomicDoubleValue)cast(VANILLA_DOUBLE_TYPE,m_vanillaCorpus);
    }

    /**
     * The base version always fails with ATOMIC_TO_BOOLEAN_ERROR, naming the primitive type looked
     * up the same way as in toNumeric.
     */
    AtomicBooleanValue toEBV()
                throws XPathException {
        int stype = m_corpus.getTypeOfSchema(m_schema,m_xpathPrimTypeId);
        throw new XPathDataModelException(
            XPathDataModelException.ATOMIC_TO_BOOLEAN_ERROR,
            new String[] {
                getStringValue(), m_corpus.getNameOfType(stype)
            },this.toItemIterator(),null);
     }

    /**
     * Untyped values (serial -1) and values of string primitive serial 2 count as stringy, and
     * both take the validating string branch in castPrimitiveToAtomic.
     */
    public final boolean isStringy() {
        switch (m_xpathPrimTypeId) {
            case -1: // untyped Atomic considered stringy
            case 2:
                return true;
            default:
                return false;

        }
    }


    /**
     * Decided only by whether the subclass implements AtomicScalar.
     */
    public final boolean isScalar() {
        return (this instanceof AtomicScalar);
    }

    public final SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    public final int getXPathPrimTypeId() {
        return m_xpathPrimTypeId;
    }

    public final int getType() {
         return m_stype;
    }

    /**
     * Casts a value to a target type.
     * This is used in general functions and operators.
     */
    public final AtomicValue cast(int targetType,SchemaCorpus corpus)
                                               throws XPathException {
         // Exporting first moves the value into the target corpus and the target's own schema, so
         // every id compared below belongs to the same corpus.
         AtomicValue arg1 = this.export(corpus,corpus.getSchemaOfNode(targetType));

        int argType = arg1.getType();
        // if argType already is a subtype of targetType, return its generalization.
        while (argType != -1 &&  ! corpus.isUrType(argType)) {
            if (argType == targetType)
               return arg1.makeGeneralized(corpus,targetType);
            argType = corpus.getBaseTypeOfType(argType);
        }

        // Otherwise the value is generalized to its nearest XPath 2 primitive ancestor, so
        // castPrimitiveToAtomic always starts from a primitive or untyped value.
        argType = arg1.getType();
        while (argType != -1 && ! corpus.isXPath2PrimitiveSimpleType(argType)) {
            argType = corpus.getBaseTypeOfType(argType);
        }
       if (argType != arg1.getType())
          arg1 = arg1.makeGeneralized(corpus,argType);

       return
            castPrimitiveToAtomic(arg1,targetType,corpus);
    }

    /**
     * Casts a primitive or untyped value to any atomic target and returns null only for a null
     * argument. String-like sources are validated from their text, while other sources go through
     * a primitive-to-primitive cast followed by revalidation.
     */
    private static AtomicValue castPrimitiveToAtomic
            (AtomicValue arg1, int targetType, SchemaCorpus corpus)
                throws XPathException {

        if (arg1 != null) {
            // The value is exported again because castPrimitiveToPrimitive can call back here with
            // a value that has not yet been moved into the target's schema.
            arg1 = arg1.export(corpus,corpus.getSchemaOfNode(targetType));

            switch (arg1.getXPathPrimTypeId()) {
                case -1:
                case 2:
                    // With targetType -1 the branch is skipped and the text comes back as an
                    // untyped value from the return after this block.
                    if (targetType != -1) {
                  
                      int ptype = corpus.getPrimitiveTypeOfAtomicSimpleType(targetType);
                      if (ptype != -1 ) {
                         int stid = corpus.getSerialOfType(ptype);
                         // Targets whose primitive serial is 19 or 20, the serials valueOf maps to
                         // QName values, are refused from text; the message names the source type,
                         // or untypedAtomic when the source has no type.
                         if (stid == 19 || stid == 20)  {
                           int tt = arg1.getType();
                           String argName = (tt != -1 ? corpus.getNameOfType(tt) : "untypedAtomic");
                           throw new XPathDataModelException(
                                        XPathDataModelException.CAST_NOT_SUPPORTED,
                                        new String[] {arg1.getStringValue(), argName,
                                                 corpus.getNameOfType(targetType) },
                                                 arg1.toItemIterator(),null);
                                    }      
                      }
                        // The text is validated against the target type itself, so all facets of a
                        // derived target apply; the typed result is then turned into the matching
                        // subclass by valueOf.
                        SimpleTypeValidationInfo stvi = new SimpleTypeValidationInfo();
                        try {
                            corpus.getSimpleTypeValidator().validate(
                                arg1.getStringValue(),targetType,stvi,
                                             new XscNamespacePrefixMap() );
                        }
                        catch (SchemaValidatorException e) {
                            // A lexical or facet failure becomes CAST_VALIDATION_ERROR, with the
                            // validator exception kept as the cause.
                            throw new XPathDataModelException(
                               XPathDataModelException.CAST_VALIDATION_ERROR,
                               new String[] {arg1.getStringValue()},
                               arg1.toItemIterator(),e);
                        }
                        return valueOf((AtomicTypedValue)stvi.getTypedValue());
                    }
                    return AtomicStringValue.untypedValueOf(arg1.getStringValue());
                default:
                    // A primitive target needs no revalidation, so the primitive-to-primitive cast
                    // result is returned directly.
                    if (corpus.isXPath2PrimitiveSimpleType(targetType)) {
                        return castPrimitiveToPrimitive
                            (arg1,targetType,corpus);
                    }
                // now get the XPath primitive investiture of targetType and
                // cast the primitive value to that primitive value.
                // Then revalidate against  targetType.
                    AtomicValue temp1;
                    // For a derived target the value is first cast to the target's XPath 2
                    // primitive; for example, to reach a type restricted from decimal, a double is
                    // converted to a decimal first.
                    temp1 = castPrimitiveToPrimitive
                        (arg1,corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(targetType),corpus);
                    Object validatedObject = null;
                    AtomicTypedValue atv = null;
                    try {
                        // The converted object is then checked against the derived target's
                        // facets, and the validator's result carries the target type into valueOf.
                        atv = corpus.getSimpleTypeValidator().validateAtomicValue(
                                temp1.getStringValue(),
                                temp1.getValidatableObject(),targetType);
                    }
                    catch (SchemaValidatorException e) {
                        throw new XPathDataModelException(
                            XPathDataModelException.CAST_VALIDATION_ERROR,
                            new String[] {temp1.getStringValue()},
                            temp1.toItemIterator(),e);
                   }
                   return AtomicValue.valueOf(atv);
            }
         }
         return null;
    }

    /**
     * Converts between XPath 2 primitives by serial. Pairs that are not listed below fall through
     * to a CAST_NOT_SUPPORTED error, and a null argument returns null.
     */
    private static AtomicValue castPrimitiveToPrimitive
            (AtomicValue argument,int targetType, SchemaCorpus corpus)
                        throws XPathException {
                        
        if (argument != null) {

	     AtomicValue arg1 =  argument.export(corpus,corpus.getSchemaOfNode(targetType));

            int arg1Type = arg1.getType();

            int arg1PrimType = arg1.getXPathPrimTypeId();
            switch (arg1PrimType) {
                case -1:
                case 2:
                // String-like sources go back to castPrimitiveToAtomic, which validates their text
                // against targetType without calling this method again.
                return castPrimitiveToAtomic(arg1,targetType,corpus);
            }

            // The target is compared by serial, so from here on targetType only supplies names for
            // error messages.
            int target = corpus.getSerialOfType(targetType);

            // Same primitive serial means no conversion is needed, and the exported value is
            // returned as it is.
            if (arg1PrimType == target) {
                return arg1;
            }
            // Serials 18, 19 and 20 can only be reached from text, so any other source is refused
            // here before the conversion switch.
            switch (target) {
                case 18:
                case 19:
                case 20:
                     throw new XPathDataModelException(
                        XPathDataModelException.CAST_NOT_SUPPORTED,
                        new String[] {
                            arg1.getStringValue(),corpus.getNameOfType(arg1Type),
                            corpus.getNameOfType(targetType)},
                        arg1.toItemIterator(),null);
            }
            switch (target) {
                case -1:
                    return AtomicStringValue.untypedValueOf(arg1.getStringValue());
                case 2: // string
                    return AtomicStringValue.stringValueOf(arg1.getStringValue());
                // From a date, year, month and day are copied and the time of day is set to zero;
                // a timezone is copied only when the source has one.
                case 8: // dateTime
              // supported cast is from date
                    switch (arg1PrimType) {
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(1,adtv1.getYear());
                           xdt.set(2,adtv1.getMonth());
                           xdt.set(5,adtv1.getDay());
                           xdt.set(11,0);
                           xdt.set(12,0);
                           xdt.setSec(BigDecimal.valueOf(0));
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(1,xdt);
                    }
                break;
                // From a dateTime only hour, minute and seconds are kept, together with the
                // timezone if present; the date fields are left unset.
                case 9: // time
              // supported cast is from dateTime
                    switch (arg1PrimType) {
                        case 8:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(11,adtv1.getHour());
                           xdt.set(12,adtv1.getMinute());
                           xdt.setSec(adtv1.getSecond());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(3,xdt);
                    }
                break;
                // From a dateTime only year, month and day are kept, together with any timezone;
                // the time of day is dropped.
                case 10: // date
                    switch (arg1PrimType) {
                        case 8:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(1,adtv1.getYear());
                           xdt.set(2,adtv1.getMonth());
                           xdt.set(5,adtv1.getDay());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(2,xdt);
                    }
                break;
                // Serials 11 through 15 accept only a dateTime or a date source and each copy a
                // different subset of the date fields plus any timezone.
                case 11:
                    switch (arg1PrimType) {
                        case 8:
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(1,adtv1.getYear());
                           xdt.set(2,adtv1.getMonth());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(4,xdt);
                    }
                break;
                case 12:
                    switch (arg1PrimType) {
                        case 8:
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(1,adtv1.getYear());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(6,xdt);
                    }
                break;
                case 13:
                    switch (arg1PrimType) {
                        case 8:
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(2,adtv1.getMonth());
                           xdt.set(5,adtv1.getDay());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(5,xdt);
                    }
                break;
                case 14:
                    switch (arg1PrimType) {
                        case 8:
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(5,adtv1.getDay());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(8,xdt);
                    }
                break;
                case 15:
                    switch (arg1PrimType) {
                        case 8:
                        case 10:
                           AtomicDateTimeValue adtv1 =
                            (AtomicDateTimeValue)arg1;
                           XSDateTime xdt = new XSDateTime();
                           xdt.set(2,adtv1.getMonth());
                           AtomicDayTimeDurationValue dtd;
                           if ( (dtd = adtv1.getTimeZone()) != null ) {
                                xdt.setTimeZone(
                                    dtd.toTimeZone()
                                );
                           }
                           return new AtomicDateTimeValue(7,xdt);
                    }
                break;
                // An integer is already derived from decimal, so it is relabeled instead of
                // converted.
                case 4: // decimal
                    if (arg1PrimType == 30) {
                        return arg1.makeGeneralized(
                            corpus,
                            targetType);
                    }

                    // Other numeric values convert through toDecimal, and any XPathException it
                    // throws is rethrown as CAST_ERROR carrying the value's text.
                    if (arg1.isNumeric()) {
                        try {
                            return
                                AtomicDecimalValue.valueOf(
                                    ((AtomicNumericValue)arg1).toDecimal());
                        }
                        catch (XPathException e) {
                            throw new XPathDataModelException(
                        XPathDataModelException.CAST_ERROR,
                            new String[] {
                                arg1.getValue().toString()}, arg1.toItemIterator(),e);
                        }
                     }

                    else if (arg1PrimType == 3) {
                        return AtomicDecimalValue.valueOf(
                            BigDecimal.valueOf(
                                ((AtomicBooleanValue)arg1).booleanValue() ?
                                     1 : 0
                            )
                        );
                    }
                break;
                case 5: // float
                    // Numeric sources convert through toFloat, and a boolean maps to 1f or 0f; any
                    // other source breaks out to the final error.
                    if (arg1.isNumeric()) {
                            return
                                AtomicFloatValue.valueOf(
                                    ((AtomicNumericValue)arg1).toFloat());
                     }
                     else
                     if (arg1PrimType == 3) {
                        return AtomicFloatValue.valueOf(
                            ((AtomicBooleanValue)arg1).booleanValue() ? 1f : 0f
                        );
                    }
                break;
                case 6: // double
                    if (arg1.isNumeric()) {
                            return
                                AtomicDoubleValue.valueOf(
                                    ((AtomicNumericValue)arg1).toDouble());
                    }
                    else if (arg1PrimType == 3) {
                            return
                                AtomicDoubleValue.valueOf(
                                    ((AtomicBooleanValue)arg1).booleanValue() ? 1d : 0d);
                    }
                break;
                case 30: // integer
                    // toInteger can fail, for example on a value that has no integer form, and
                    // that failure is rethrown as CAST_ERROR.
                    if (arg1.isNumeric()) {
                        try {
                            return
                                AtomicIntegerValue.valueOf(
                                    ((AtomicNumericValue)arg1).toInteger());
                        }
                        catch (XPathException e) {
                            throw new XPathDataModelException
                                (XPathDataModelException.CAST_ERROR, new String[] {
                                    arg1.getStringValue()
                                },arg1.toItemIterator(),e);
                        }
                     }
                     else
                     if (arg1PrimType == 3) {
                        return AtomicIntegerValue.valueOf(
                            BigInteger.valueOf(
                                ((AtomicBooleanValue)arg1).booleanValue() ? 1 : 0)
                        );
                    }
                break;
                case 3: // boolean
                    // For float and double sources, zero and NaN become false and everything else
                    // becomes true.
                    if (arg1PrimType == 6 ||
                        arg1PrimType == 5) {
                        double d = ((AtomicNumericValue)arg1).toDouble();
                        return ( d == 0d || Double.isNaN(d) ?
                                AtomicBooleanValue.FALSE : AtomicBooleanValue.TRUE);
                    }
                    else if (arg1PrimType == 30 ||
                             arg1PrimType == 4) {
                        // Only the unscaled value is tested, which is enough to detect zero:
                        // decimal 0.00 has unscaled value 0 and gives false, while 0.5 has
                        // unscaled value 5 and gives true.
                        BigInteger i =
                            ((AtomicNumericValue)arg1).toDecimal().unscaledValue();
                            return ( i.equals(BigInteger.ZERO) ?
                                AtomicBooleanValue.FALSE : AtomicBooleanValue.TRUE);
                    }
                break;
                case 7: // duration
                    // Both duration subtypes are relabeled to the general duration without
                    // changing any field.
                    if (arg1PrimType == 47 ||
                        arg1PrimType == 48) {
                        return arg1.makeGeneralized(corpus,targetType);
                    }
                break;
                case 47: // yearMonthDuration
                    if (arg1PrimType == 7 ||
                        arg1PrimType == 48) {
                        // The conversion itself is done by the source duration's
                        // toYearMonthDuration.
                        return ((AtomicDurationValue)arg1).toYearMonthDuration();
                    }
                break;
                case 48: // dayTimeDuration
                    if (arg1PrimType == 7 ||
                        arg1PrimType == 47) {
                        // The conversion itself is done by the source duration's
                        // toDayTimeDuration.
                        return ((AtomicDurationValue)arg1).toDayTimeDuration();
                    }
                break;
                // Serials 16 and 17 convert into each other by copying the same byte array under a
                // different kind code.
                case 16:
                    if (arg1PrimType == 17)
                        return new AtomicBinaryValue(
                            (short)2,(byte[])arg1.getValue());
                break;
                case 17:
                    if (arg1PrimType == 16)
                        return new AtomicBinaryValue(
                            (short)1,(byte[])arg1.getValue());
            }
         // Every listed target whose source is not accepted breaks out to this error, which names
         // both the source and the target type.
         throw
             new XPathDataModelException(
                XPathDataModelException.CAST_NOT_SUPPORTED,
                new String[] {
                    arg1.getStringValue(),
                    corpus.getNameOfType(arg1Type),
                    corpus.getNameOfType(targetType)
                },
                arg1.toItemIterator(),null);
        }
        return null;
    }

    /**
     * Rebinds this value to a schema in another corpus, or to another schema of the same corpus,
     * by mapping its type through the serial of its nearest fixture type.
     */
    private AtomicValue export(SchemaCorpus targetCorpus,int targetSchema)
                                              throws XPathException {

        SchemaCorpus myCorpus = m_corpus;

        int myType = m_stype;

        if (myType == -1 ) {
            // Untyped values keep only their string value and are rebuilt in the target corpus.
            return new AtomicUntypedValue(targetCorpus,getStringValue());
        }

        // Nothing is done when the value already lives in the target corpus and schema.
        if (myCorpus == targetCorpus) {
           if (targetCorpus.getSchemaOfNode(myType) == targetSchema) {
                 return this;
            }
        }

        int ftype = myType;
        // The loop climbs until a fixture type is found; for example, if that type has serial 4,
        // the result is generalized to the type with serial 4 in targetSchema, which drops any
        // derived type.
        while (! myCorpus.isFixtureType(ftype))
            ftype = myCorpus.getBaseTypeOfType(ftype);

        return makeGeneralized(targetCorpus,
             targetCorpus.getTypeOfSchema(targetSchema,myCorpus.getSerialOfType(ftype)));
    }

    /**
     * Relabels this value with targetStype, which must be an ancestor of its type (or the type
     * itself) once mapped into the target corpus; the actual copying is done by the subclass's
     * _makeGeneralized.
     */
    final AtomicValue makeGeneralized(SchemaCorpus corpus,int targetStype)
                                        throws XPathException {
        if (m_stype != -1) {
                int myType = m_stype;
                // Across corpora, the value's type is replaced by the type with the same fixture
                // serial in the target type's schema before the ancestry check.
                if (m_corpus != corpus) {
                    // map the fixture type of this value into the target corpus
                    int ftype = m_stype;
                    while (! m_corpus.isFixtureType(ftype))
                        ftype = m_corpus.getBaseTypeOfType(ftype);
                    myType = corpus.getTypeOfSchema(corpus.getSchemaOfNode(targetStype),
                         m_corpus.getSerialOfType(ftype));
                }

                if (targetStype != -1) {
                    boolean ok = false;
                    int その型 = myType;
                    // The target is compared before the ur-type check, so the ur-type itself can
                    // still be matched; the walk stops at -1 or at the ur-type.
                    while (その型 != -1 ) {
                        if (その型 ==  targetStype) {
                            ok = true;
                            break;
                        }
                        if (corpus.isUrType(その型)) {
                                break;
                        }
                        その型 = corpus.getBaseTypeOfType(その型);
                    }
                    if (ok) {
                            return _makeGeneralized(corpus,targetStype);
                    }
           }
        }
        else if (targetStype == -1) {
            return _makeGeneralized(corpus,targetStype);
        }
        // A type not found among the ancestors, a typed value with target -1, or an untyped value
        // with a typed target all end in TYPE_GENERALIZATION_ERROR.
        throw new XPathDataModelException(
                   XPathDataModelException.TYPE_GENERALIZATION_ERROR,
                   new String[] {getStringValue()},
                            this.toItemIterator(),null);
    }

    /**
     * An iterator over exactly one item, the enclosing value; each instance keeps its own
     * retrieved flag.
     */
    protected class SingleItemIterator
                implements SafeItemIterator {

        private boolean retrieved = false;
        public Item next() {
            // The first call returns the enclosing value, and every later call returns null to
            // signal that the sequence has ended.
            if (! retrieved) {
                retrieved = true;
                return AtomicValue.this;
            }
            else {
                return null;
            }
        }

    } // SingleItemIterator
}
