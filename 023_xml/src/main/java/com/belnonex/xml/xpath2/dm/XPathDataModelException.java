/*
 * A data-model error whose int code selects both a message from MESSAGES and an error QName from
 * QNAMES, passed to XPathException together with the operand sequence and the cause. Codes run
 * from 0 to 21, matching the 22 slots of QNAMES. Codes not filled in by the static block map to a
 * null QName.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.common.MessageResolver;

public class XPathDataModelException extends XPathException {
    private static final long serialVersionUID = -1591446023421812403L;

    public static final int PREFIX_NOT_BOUND = 0;
    public static final int INSTANTIATING_DECIMAL_WITH_NaN_OR_INF = 1;
    public static final int INSTANTIATING_INTEGER_WITH_NaN_OR_INF = 2;
    public static final int TYPE_GENERALIZATION_ERROR = 3;
    public static final int DATATYPE_VALIDATION_ERROR = 4;
    public static final int SEQUENCE_TO_BOOLEAN = 5;
    public static final int ATOMIC_TO_BOOLEAN_ERROR = 6;
    public static final int INVALID_YEARMONTH_DURARION = 7;
    public static final int INVALID_DAYTIME_DURARION = 8;
    public static final int CAST_VALIDATION_ERROR = 9;
    public static final int CAST_ERROR = 10;
    public static final int CAST_NOT_SUPPORTED = 11;
    public static final int DATETIME_ORDER_EQUIVOCAL = 12;
    public static final int DURATION_ORDER_EQUIVOCAL = 13;
    public static final int INVALID_OPERAND = 14;
    public static final int NaN_OPERAND = 15;
    public static final int OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION = 16;
    public static final int INVALID_TIMEZONE_VALUE = 17;
    public static final int DIVISION_BY_ZERO = 18;
    public static final int OVERFLOW_UNDERFLOW_IN_NUMERIC_OPERATION = 19;
    static final int TOO_MANY_DIGITS_IN_DECIMAL = 20;
    static final int INPUT_VALUE_TOO_LARGE_FOR_DECIMAL = 21;

    static Class /* package */ dataModelExceptionClass; // cycle, for handling MessageResolver instance

    /**
     * While dataModelExceptionClass is still null, the class is loaded by name through loadClass
     * and cached there; the resolver is built from that class object.
     */
    private static final MessageResolver MESSAGES = new MessageResolver(dataModelExceptionClass == null ?
                                                                        (dataModelExceptionClass = loadClass("com.belnonex.xml.xpath2.dm.XPathDataModelException")) :
                                                                        dataModelExceptionClass);

    /**
     * Declared before the static block, so the array already exists when the block fills in its
     * entries.
     */
    private static final AtomicQNameValue[] QNAMES = new AtomicQNameValue[22];

    public XPathDataModelException(int errorType, String[] params, ItemIterator opndSeq, Exception e) {
        // errorType must lie in 0..21, otherwise the QNAMES lookup throws
        // ArrayIndexOutOfBoundsException before the superclass constructor runs.
        super(errorType, MESSAGES.getMessage(errorType, params), QNAMES[errorType], opndSeq, e);
    }

    static {
        // FORG0006 for effective boolean value
        QNAMES[SEQUENCE_TO_BOOLEAN] = XPathErrors.QNAME_FORG0006;
        QNAMES[CAST_VALIDATION_ERROR] = XPathErrors.QNAME_FORG0001;
        QNAMES[CAST_ERROR] = XPathErrors.QNAME_FORG0001;
        QNAMES[CAST_NOT_SUPPORTED] = XPathErrors.QNAME_XPTY0004;
        QNAMES[INVALID_OPERAND] = XPathErrors.QNAME_XPTY0004;
        QNAMES[NaN_OPERAND] = XPathErrors.QNAME_FOCA0005;
        QNAMES[OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION] = XPathErrors.QNAME_FODT0002;
        QNAMES[INVALID_TIMEZONE_VALUE] = XPathErrors.QNAME_FODT0003;
        QNAMES[DIVISION_BY_ZERO] = XPathErrors.QNAME_FOAR0001;
        QNAMES[OVERFLOW_UNDERFLOW_IN_NUMERIC_OPERATION] = XPathErrors.QNAME_FOAR0002;
        QNAMES[TOO_MANY_DIGITS_IN_DECIMAL] = XPathErrors.QNAME_FOCA0006;
        QNAMES[INPUT_VALUE_TOO_LARGE_FOR_DECIMAL] = XPathErrors.QNAME_FOCA0001;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error that a static
     * field initializer can throw.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
