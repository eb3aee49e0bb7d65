/*
 * Defines the abstract base for XPath atomic items and the rules for converting them between types
 * and schema corpora. Each value carries a schema corpus, a simple type id, where -1 means
 * untyped, and the serial of its XPath primitive type, which the numeric, string and cast logic
 * switch on. valueOf turns a validator's AtomicTypedValue into the matching concrete subclass.
 * cast is the entry point for conversion: convertToCorpus moves the value into the target schema,
 * retypeTo relabels it along the base-type chain, and castToType and castPrimitive handle real
 * conversions. String and untyped sources are re-parsed by the schema validator, and derived
 * targets are checked against their facets. Each failure is raised as an XPathDataModelException.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.QName;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.VanillaSchema;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public abstract class AtomicValue implements Item {
	/**
	 * Iterator over a sequence of exactly one item, the enclosing value; next hands it out once
	 * and then returns null for every later call.
	 */
	protected class SingleItemIterator implements SafeItemIterator {
		/**
		 * Set by the first next call, so that the item is returned at most once.
		 */
		private boolean consumed;
		private final AtomicValue item;

		protected SingleItemIterator() {
			super();
			item = AtomicValue.this;
			consumed = false;
		}

		public Item next() {
			if (consumed) return null;
			consumed = true;
			return item;
		}
	}

	/**
	 * Shared fallback corpus, its first schema and its validator, used when a constructor gets a
	 * null corpus and as the target of toNumber.
	 */
	protected static final SchemaCorpus m_vanillaCorpus;
	protected static final int m_vanillaSchema;
	protected static final SimpleTypeValidator m_vanillaValidator;
	protected static final int VANILLA_INTEGER_TYPE;
	protected static final int VANILLA_DECIMAL_TYPE;
	protected static final int VANILLA_DOUBLE_TYPE;
	protected static final int VANILLA_FLOAT_TYPE;
	protected static final int VANILLA_STRING_TYPE;
    protected static final int VANILLA_QNAME_TYPE;

	/**
	 * Per-instance type identity: corpus, type id, and the schema that owns the type; all three
	 * are fixed at construction.
	 */
	protected final SchemaCorpus m_corpus;
	protected final int m_stype;
	protected final int m_schema;
	/**
	 * Serial of the XPath primitive type, or -1 for an untyped value or a type with no such
	 * primitive; isNumeric and isStringy switch on it.
	 */
	protected final int m_xpathPrimTypeId;

	// The numbers passed to getTypeOfSchema are type serials of the schema corpus
	static {
		m_vanillaCorpus = VanillaSchema.getSchemaCorpus();
		m_vanillaSchema = m_vanillaCorpus.getSchema(0);
		m_vanillaValidator = m_vanillaCorpus.getSimpleTypeValidator();
		VANILLA_INTEGER_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 30);
		VANILLA_DECIMAL_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 4);
		VANILLA_DOUBLE_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 6);
		VANILLA_FLOAT_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 5);
		VANILLA_STRING_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 2);
	    VANILLA_QNAME_TYPE = m_vanillaCorpus.getTypeOfSchema(m_vanillaSchema, 19);
	}

	/**
	 * Builds the value, then checks it against its type by passing its string form and the object
	 * itself to validateAtomicValue. A validator rejection becomes data-model error 4 carrying the
	 * string; untyped values skip the check.
	 */
	protected AtomicValue(SchemaCorpus corpus, int stype, Object value) throws XPathException {
		this(corpus, stype);
		if (m_stype != -1) {
			try {
				m_corpus.getSimpleTypeValidator().validateAtomicValue(value.toString(), value, m_stype);
			} catch (SchemaValidatorException e) {
				throw new XPathDataModelException(4, new String[]{value.toString()}, this.toItemIterator(), null);
			}
		}
	}

	/**
	 * A null corpus falls back to the vanilla corpus. A typed id must pass the node-kind and
	 * variety checks, or a runtime exception says the type is not an atomic simple type.
	 */
	protected AtomicValue(SchemaCorpus corpus, int stype) throws XPathRuntimeException {
		m_corpus = corpus != null? corpus: m_vanillaCorpus;
		m_stype = stype;
		if (m_stype == -1) {
			m_xpathPrimTypeId = -1;
			// An untyped value is attached to the first schema of its corpus, so that
			// convertToCorpus and cast still have a schema to work with.
			m_schema = m_corpus != null? m_corpus.getSchema(0): -1;
		} else {
			if (m_corpus.getNodeType(m_stype) != 257  || 
					m_corpus.getVarietyOfSimpleType(m_stype) != 2)
				throw new XPathRuntimeException("The type " + m_stype + " is not an atomic simple type.");
			int primType = m_corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(m_stype);
			// Stores the serial rather than the type handle, so values from different corpora
			// share the same id numbering.
			m_xpathPrimTypeId = primType != -1? m_corpus.getSerialOfType(primType): -1;
			m_schema = m_corpus.getSchemaOfNode(m_stype);
		}
	}

	/**
	 * Dispatches on the XPath primitive serial of the typed value's type and casts the raw value
	 * to the Java class the validator produced for it. For example, a type whose primitive has
	 * serial 4 carries an XSDecimal and yields an AtomicDecimalValue that keeps the original
	 * stype.
	 */
	public static AtomicValue valueOf(AtomicTypedValue atv) {
		SchemaCorpus corpus = atv.getSchemaCorpus();
		int stype = atv.getType();
		Object value = atv.getValue();
		if (stype != -1) {
			int id;
			// A type whose own serial is 1 is handled like one with no primitive, so it reaches
			// the untyped fallback.
			if (corpus.getSerialOfType(stype) == 1)
				id = -1;
			else {
				int t1 = corpus.getXPath2PrimitiveTypeOfAtomicSimpleType(stype);
				id = t1 != -1? corpus.getSerialOfType(t1): -1;
			}
			switch (id) {
			case 2:
				return new AtomicTypedStringValue((String) value, corpus, stype);
			case 3:
				return new AtomicBooleanValue((Boolean) value, corpus, stype);
			case 30:
				// toBigInteger drops any fractional digits of the decimal before the integer value
				// is built.
				return new AtomicIntegerValue(((XSDecimal) value).getValue().toBigInteger(), corpus, stype);
			case 4:
				return new AtomicDecimalValue(((XSDecimal) value).getValue(), corpus, stype);
			case 5:
				return new AtomicFloatValue((Float) value, corpus, stype);
			case 6:
				return new AtomicDoubleValue((Double) value, corpus, stype);
			case 18:
				return new AtomicAnyURIValue((String) value, corpus, stype);
			case 19:
            case 20:
                return new AtomicQNameValue(new QNameData((QName) value), corpus, stype);
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return new AtomicDateTimeValue((XSDateTime) value, corpus, stype);
			case 7:
				return new AtomicDurationValue((XSDuration) value, corpus, stype);
			case 16:
			case 17:
				return new AtomicBinaryValue((byte[]) value, corpus, stype);
			// Only the sign, years and months of the general duration are kept, and the day and
			// time fields are dropped; the next case keeps days through seconds and drops years
			// and months.
			case 47: {
				XSDuration v = (XSDuration) value;
				return new AtomicYearMonthDurationValue(
						new XSYearMonthDuration(v.isNegative(), v.getYears(), v.getMonths()),
						corpus, stype);
			}
			case 48: {
				XSDuration v = (XSDuration) value;
				return new AtomicDayTimeDurationValue(
						new XSDayTimeDuration(v.isNegative(), v.getDays(), v.getHours(),
								v.getMinutes(), v.getSeconds()),
						corpus, stype);
			}
			default:
			}
		}
		// Reached for stype -1 and for any serial the switch does not match; the type is lost, and
		// only the toString form of the value survives.
		return new AtomicUntypedValue(value.toString());
	}

	public final boolean isNode() {
		return false;
	}
	public abstract String getStringValue();
	/**
	 * Returns a fresh one-shot iterator each time, and error constructors use it to attach the
	 * offending item.
	 */
	public final SafeItemIterator toItemIterator() {
		return new SingleItemIterator();
	}

	/**
	 * True exactly for the four serials that valueOf maps to integer, decimal, float and double
	 * values.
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
	public final boolean isQuantity() {
		return this instanceof AtomicQuantity;
	}
	abstract Object getValue();
	protected abstract AtomicValue _makeGeneralized(SchemaCorpus corp, int stype);
	abstract Object getTypedValue();

	/**
	 * In this class it always throws data-model error 11, naming the string value, the name of the
	 * primitive type found in the value's own schema, and "numeric".
	 */
	public AtomicNumericValue toNumeric() throws XPathException {
		int xpStype = m_corpus.getTypeOfSchema(m_schema, m_xpathPrimTypeId);
		throw new XPathDataModelException(11,
				new String[]{getStringValue(), m_corpus.getNameOfType(xpStype), "numeric"},
				this.toItemIterator(), null);
	}
	/**
	 * Goes through the general cast to the vanilla double type, so a value that cannot be cast
	 * raises the cast's error, not a ClassCastException.
	 */
	public final AtomicDoubleValue toNumber() throws XPathException {
		return (AtomicDoubleValue) cast(VANILLA_DOUBLE_TYPE, m_vanillaCorpus);
	}
	/**
	 * In this class an effective boolean value is never defined: it throws error 6 with the value
	 * and its primitive type name.
	 */
	AtomicBooleanValue toEBV() throws XPathException {
		int xpStype = m_corpus.getTypeOfSchema(m_schema, m_xpathPrimTypeId);
		throw new XPathDataModelException(6,
				new String[]{getStringValue(), m_corpus.getNameOfType(xpStype)},
				this.toItemIterator(), null);
	}
	/**
	 * Untyped values and values whose primitive serial is 2 count as strings; castToType and
	 * castPrimitive use the same two ids to choose the re-parse path.
	 */
	public final boolean isStringy() {
		switch (m_xpathPrimTypeId) {
		case -1:
		case 2:
			return true;
		}
		return false;
	}
	public final boolean isScalar() {
		return this instanceof AtomicScalar;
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
     * Three stages. The value is first moved into the target's schema. If tstype is the value's
     * own type or one of its ancestors, it is only relabelled. Otherwise the value is lifted to
     * its XPath primitive and converted by castToType; for example, a value of a type derived from
     * decimal that is cast to string is first retyped to decimal.
     */
    public final AtomicValue cast(int tstype, SchemaCorpus toCorpus)
    throws XPathException {
        AtomicValue ret = convertToCorpus(toCorpus, toCorpus.getSchemaOfNode(tstype));
        // The ancestor walk stops at -1 or at the ur-type, so ur-typed targets never take this
        // shortcut.
        for (int t = ret.getType(); t != -1 && !toCorpus.isUrType(t); t = toCorpus.getBaseTypeOfType(t))
            if (t == tstype)
                return ret.retypeTo(toCorpus, tstype);
        int t = ret.getType();
        // Climbs until it reaches an XPath primitive type or runs out; retypeTo is called only
        // when the climb actually moved.
        while (t != -1 && !toCorpus.isXPath2PrimitiveSimpleType(t))    
            t = toCorpus.getBaseTypeOfType(t);
        if (t != ret.getType())
            ret = ret.retypeTo(toCorpus, t);
        return castToType(ret, tstype, toCorpus);
    }

    /**
     * A null source gives null. Sources with string or untyped primitives are turned back into
     * their lexical form and validated against ttype. Other sources go straight to castPrimitive
     * for a primitive target. For a derived target they are cast to its XPath primitive first and
     * then checked against ttype's facets.
     */
    private static AtomicValue castToType(final AtomicValue source, int ttype, final SchemaCorpus toCorpus)
    throws XPathException {
        AtomicValue ret = null;
        if (source != null) {
            ret = source.convertToCorpus(toCorpus, toCorpus.getSchemaOfNode(ttype));
            switch (ret.getXPathPrimTypeId()) {
            case 2:
            case -1:
                // Target -1 means untypedAtomic, which takes any string with no validation.
                if (ttype == -1)
                    return AtomicStringValue.untypedValueOf(ret.getStringValue());
                // Looks up the schema primitive rather than the XPath2 one, so the QName and
                // NOTATION test below sees the primitive serial of the target.
                int tprim = toCorpus.getPrimitiveTypeOfAtomicSimpleType(ttype);
                if (tprim != -1) {
                    tprim = toCorpus.getSerialOfType(tprim);
                    // QName and NOTATION targets cannot be cast from strings
                    if (tprim == 19 || tprim == 20)
                        throw new XPathDataModelException(11, 
                                new String[]{ret.getStringValue(), ret.getType() == -1? "untypedAtomic": toCorpus.getNameOfType(ret.getType()), toCorpus.getNameOfType(ttype)},
                                ret.toItemIterator(), null);
                }
                // The validator fills stvi with the parsed typed value. The prefix map binds no
                // prefixes and no default namespace, so every prefix lookup gets null.
                SimpleTypeValidationInfo stvi = new SimpleTypeValidationInfo();
                NamespacePrefixMap nsb = new XscNamespacePrefixMap();
                try {
                    toCorpus.getSimpleTypeValidator().validate(ret.getStringValue(), ttype, stvi, nsb);
                } catch (SchemaValidatorException e) {
                    throw new XPathDataModelException(9, 
                            new String[]{ret.getStringValue()}, ret.toItemIterator(), e);
                }
                // valueOf picks the concrete subclass from the freshly validated typed value.
                return valueOf((AtomicTypedValue) stvi.getTypedValue());
            default:
                if (toCorpus.isXPath2PrimitiveSimpleType(ttype))
                    return castPrimitive(ret, ttype, toCorpus);
                // Castable into a derived atomic simple type
                int tst = toCorpus.getXPath2PrimitiveTypeOfAtomicSimpleType(ttype);
                // Converts to the target's XPath primitive first, so that validateAtomicValue
                // below only has to check the derived type's facets on an already typed value.
                AtomicValue av2 = castPrimitive(ret, tst, toCorpus);
                AtomicTypedValue tmp = null;
                try {
                    tmp = toCorpus.getSimpleTypeValidator().validateAtomicValue(av2.getStringValue(), av2.getTypedValue(), ttype);
                } catch (SchemaValidatorException e) {
                    throw new XPathDataModelException(9, 
                            new String[]{av2.getStringValue()}, av2.toItemIterator(), e);
                }
                // The AtomicTypedValue returned by the validator keeps ttype, so the result
                // carries the derived type and not its primitive.
                return valueOf(tmp);
            }
        }
        return ret;
    }

    /**
     * Converts between XPath primitives by looking up source and target serials in a table. String
     * and untyped sources are sent back to castToType, which re-parses them and never calls back
     * here. A source whose id equals the target's is returned unchanged. Any pair the table lacks
     * ends in error 11.
     */
    private static AtomicValue castPrimitive(AtomicValue source, int tprim, final SchemaCorpus toCorpus)
    throws XPathException {
        AtomicValue ret = null;
        if (source != null) {
            ret = source.convertToCorpus(toCorpus, toCorpus.getSchemaOfNode(tprim));
            int ttype = ret.getType();
            int id = ret.getXPathPrimTypeId();
            switch (id) {
            case 2:
            case -1:
                return castToType(ret, tprim, toCorpus);
            default:
                int toId = toCorpus.getSerialOfType(tprim);
                if (id == toId)
                    return ret;
                switch (toId) {
                case -1:
                    return AtomicStringValue.untypedValueOf(ret.getStringValue());
                case 2:
                    return AtomicStringValue.stringValueOf(ret.getStringValue());
                case 3:
                    // Integer and decimal sources are false exactly when the unscaled value is
                    // zero: 0.00 has unscaled value 0 and gives false, while 0.5 has unscaled
                    // value 5 and gives true.
                    if (id == 30 || id == 4)
                        return ((AtomicNumericValue) ret).toDecimal().unscaledValue().equals(BigInteger.ZERO)? 
                                AtomicBooleanValue.FALSE: AtomicBooleanValue.TRUE;
                    // Float and double sources give false for both zero and NaN, and true for
                    // anything else, including infinities.
                    if (id == 5 || id == 6)
                        return ((AtomicNumericValue) ret).toDouble() == 0 || 
                                Double.isNaN(((AtomicNumericValue) ret).toDouble())? 
                                AtomicBooleanValue.FALSE: AtomicBooleanValue.TRUE;
                    break;
                case 30:
                    // Any failure in toInteger is rethrown as data-model error 10 carrying the
                    // source's string value.
                    if (ret.isNumeric())
                        try {
                            return AtomicIntegerValue.valueOf(((AtomicNumericValue) ret).toInteger());
                        } catch (XPathException e) {
                            throw new XPathDataModelException(10, 
                                    new String[]{ret.getStringValue()}, ret.toItemIterator(), e);
                        }
                    if (id == 3)
                        return AtomicIntegerValue.valueOf(BigInteger.valueOf(((AtomicBooleanValue) ret).booleanValue()? 1: 0));
                    break;
                case 4:
                    // An integer source is relabelled, not converted: retypeTo succeeds only if
                    // tprim is on the integer type's base chain, and throws error 3 if not.
                    if (id == 30)
                        return ret.retypeTo(toCorpus, tprim);
                    if (ret.isNumeric())
                        try {
                            return AtomicDecimalValue.valueOf(((AtomicNumericValue) ret).toDecimal());
                        } catch (XPathException e) {
                            throw new XPathDataModelException(10, 
                                    new String[]{ret.getValue().toString()}, ret.toItemIterator(), e);
                        }
                    if (id == 3)
                        return AtomicDecimalValue.valueOf(BigDecimal.valueOf(((AtomicBooleanValue) ret).booleanValue()? 1: 0));
                    break;
                case 5:
                    if (ret.isNumeric())
                        return AtomicFloatValue.valueOf(((AtomicNumericValue) ret).toFloat());
                    if (id == 3)
                        return AtomicFloatValue.valueOf(((AtomicBooleanValue) ret).booleanValue()? 1.f: 0.f);
                    break;
                case 6:
                    if (ret.isNumeric())
                        return AtomicDoubleValue.valueOf(((AtomicNumericValue) ret).toDouble());
                    if (id == 3)
                        return AtomicDoubleValue.valueOf(((AtomicBooleanValue) ret).booleanValue()? 1.: 0.);
                    break;
                case 16:
                    // Swaps between the two binary primitives by building a new binary value over
                    // the same byte array with the other variant code.
                    if (id == 17)
                        return new AtomicBinaryValue((short) 2, (byte[]) ret.getValue());
                    break;
                case 17:
                    if (id == 16)
                        return new AtomicBinaryValue((short) 1, (byte[]) ret.getValue());
                    break;
                case 7:
                    // The two duration serials handled by valueOf's special cases become a plain
                    // duration by retyping, which requires tprim to be their ancestor.
                    if (id == 47 || id == 48)
                        return ret.retypeTo(toCorpus, tprim);
                    break;
                case 8:
                    // dateTime from date, at midnight
                    if (id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.YEAR, dt.getYear());
                        norm.set(Calendar.MONTH, dt.getMonth());
                        norm.set(Calendar.DAY_OF_MONTH, dt.getDay());
                        norm.set(Calendar.HOUR_OF_DAY, 0);
                        norm.set(Calendar.MINUTE, 0);
                        // Hour, minute and seconds are zeroed explicitly. The time zone is copied
                        // only when the source has one, so a date without a zone gives a dateTime
                        // without a zone.
                        norm.setSec(BigDecimal.valueOf(0));
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(1, norm);
                    }
                    break;
                case 9:
                    // Keeps hour, minute, second and time zone from a dateTime source and sets no
                    // date fields.
                    if (id == 8) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.HOUR_OF_DAY, dt.getHour());
                        norm.set(Calendar.MINUTE, dt.getMinute());
                        norm.setSec(dt.getSecond());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(3, norm);
                    }
                    break;
                case 10:
                    // Keeps year, month, day and time zone from a dateTime source and drops the
                    // time of day.
                    if (id == 8) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.YEAR, dt.getYear());
                        norm.set(Calendar.MONTH, dt.getMonth());
                        norm.set(Calendar.DAY_OF_MONTH, dt.getDay());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(2, norm);
                    }
                    break;
                case 12:
                    // This branch and the four after it accept a dateTime or date source and keep
                    // only a subset of fields: year here; year and month, month, month and day, or
                    // day in the others, each with the zone when present.
                    if (id == 8 || id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.YEAR, dt.getYear());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(6, norm);
                    }
                    break;
                case 11:
                    if (id == 8 || id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.YEAR, dt.getYear());
                        norm.set(Calendar.MONTH, dt.getMonth());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(4, norm);
                    }
                    break;
                case 15:
                    if (id == 8 || id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.MONTH, dt.getMonth());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(7, norm);
                    }
                    break;
                case 13:
                    if (id == 8 || id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.MONTH, dt.getMonth());
                        norm.set(Calendar.DAY_OF_MONTH, dt.getDay());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(5, norm);
                    }
                    break;
                case 14:
                    if (id == 8 || id == 10) {
                        AtomicDateTimeValue dt = (AtomicDateTimeValue) ret;
                        XSDateTime norm = new XSDateTime();
                        norm.set(Calendar.DAY_OF_MONTH, dt.getDay());
                        AtomicDayTimeDurationValue tz = dt.getTimeZone();
                        if (tz != null)
                            norm.setTimeZone(tz.toTimeZone());
                        return new AtomicDateTimeValue(8, norm);
                    }
                    break;
                case 47:
                    // Either of the other duration kinds becomes the year-month kind through
                    // toYearMonthDuration; the next case does the same for the day-time kind.
                    if (id == 7 || id == 48)
                        return ((AtomicDurationValue) ret).toYearMonthDuration();
                    break;
                case 48:
                    if (id == 7 || id == 47)
                        return ((AtomicDurationValue) ret).toDayTimeDuration();
                    break;
                default:
                    break;
                }
                // Every case that breaks instead of returning lands here; the message gives the
                // value, the source type name and the name of the target primitive.
                XPathException e1 = new XPathDataModelException(
                        11, 
                        new String[]{ret.getStringValue(), toCorpus.getNameOfType(ttype), toCorpus.getNameOfType(tprim)}, ret.toItemIterator(), null);
                throw e1;
            }
        }
        // Only reached when source is null, so a null input gives a null output.
        return ret;
    }
    
    /**
     * Moves a value into the given schema. An untyped value is rebuilt from its string in the new
     * corpus, and a value already in that corpus and schema is returned as is. Otherwise the code
     * climbs to the nearest fixture type, takes its serial, looks up the type with that serial in
     * the target schema and retypes to it. A value whose chain reaches a fixture with serial 4
     * therefore becomes that schema's serial-4 type.
     */
    private AtomicValue convertToCorpus(SchemaCorpus corpus, int schema)
    throws XPathException {
        SchemaCorpus myCorpus = m_corpus;
        int stype = m_stype;
        if (stype == -1)
            return new AtomicUntypedValue(corpus, getStringValue());
        if (myCorpus == corpus && corpus.getSchemaOfNode(stype) == schema)
            return this;
        int baseStype = stype;
        while (!myCorpus.isFixtureType(baseStype))    
            baseStype = myCorpus.getBaseTypeOfType(baseStype);
        int baseSerial = myCorpus.getSerialOfType(baseStype);
        int type = corpus.getTypeOfSchema(schema, baseSerial);
        return retypeTo(corpus, type);
    }

    /**
     * Relabels the value as newStype without converting it. Across corpora the fixture ancestor is
     * first mapped into the target corpus by serial. The walk then climbs from that type until it
     * meets newStype or the ur-type, and _makeGeneralized builds the result. Within one corpus the
     * walk starts at m_stype, so newStype must be that type or an ancestor.
     */
    final AtomicValue retypeTo(SchemaCorpus corpus, int newStype)
    throws XPathException {
        if (m_stype != -1) {
            int baseStype = m_stype;
            if (m_corpus != corpus) {
                while (!m_corpus.isFixtureType(baseStype))
                    baseStype = m_corpus.getBaseTypeOfType(baseStype);
                int baseSerial = m_corpus.getSerialOfType(baseStype);
                baseStype = corpus.getTypeOfSchema(corpus.getSchemaOfNode(newStype), baseSerial);
            }
            if (newStype != -1) {
                while (baseStype != newStype && !corpus.isUrType(baseStype))
                    baseStype = corpus.getBaseTypeOfType(baseStype);
                if (baseStype == newStype)
                    return _makeGeneralized(corpus, newStype);
            }
        } else if (newStype == -1)
            return _makeGeneralized(corpus, newStype);
        // Reached when newStype is not on the chain, when a typed value is relabelled as untyped,
        // or when an untyped value is given a type.
        throw new XPathDataModelException(3, new String[]{getStringValue()}, toItemIterator(), null);
    }
    
    /**
     * Namespace context for validating string casts; it resolves no prefix and no default
     * namespace.
     */
    private static final class XscNamespacePrefixMap implements NamespacePrefixMap {
        private XscNamespacePrefixMap() {
            super();
        }
        public String getDefaultNamespace() {
            return null;
        }
        public String getNamespace(String prefix) {
            return null;
        }
    }

}
