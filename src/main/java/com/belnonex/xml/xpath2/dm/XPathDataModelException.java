package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.common.MessageResolver;

/**
 * A class for the exceptions specific to the XPath data model.
 */
public class XPathDataModelException extends XPathException {
    private static final long serialVersionUID = -1591446023421812403L;

    /**
     * These ids index errorQNames, which has 22 slots, so a new id above 21 needs the array
     * enlarged.
     */
    public static final int PREFIX_NOT_BOUND = 0;
    // xmlns:<prefix> is not exists for the specified <prefix>
    public static final int INSTANTIATING_DECIMAL_WITH_NaN_OR_INF = 1;
    // cannot construct instance of type decimal for xs:float(NaN)
    //     OR xs:float(-INF) or xs:float(INF)
    public static final int INSTANTIATING_INTEGER_WITH_NaN_OR_INF = 2;
    // cannot construct instance of type integer for xs:double(NaN)
    //     OR xs:double(INF) or xs:double(-INF)
    public static final int TYPE_GENERALIZATION_ERROR = 3;
    // failed to generalize AtomicSimpleValue to a type
    public static final int DATATYPE_VALIDATION_ERROR = 4;
    // datatype validation of an atomic value fails
    public static final int SEQUENCE_TO_BOOLEAN = 5;
    // sequence cannot be converted to an instance of xs:boolean
    public static final int ATOMIC_TO_BOOLEAN_ERROR = 6;
    // atomic value cannot be converted to an instance of xs:boolean
    public static final int INVALID_YEARMONTH_DURARION = 7;
    // invalid lexical value for xdt:yearMonthDuration
    public static final int INVALID_DAYTIME_DURARION = 8;
    // invalid lexical value for xdt:dayTimeDuration
    public static final int CAST_VALIDATION_ERROR = 9;
    // cast fails:  cannot convert an object into another simple type
    public static final int CAST_ERROR = 10;
    // cast fails:  cannot convert an object into another data type.
    public static final int CAST_NOT_SUPPORTED = 11;
    // cast fails:  cannot convert an object into the required type in the
    //     static context
    public static final int DATETIME_ORDER_EQUIVOCAL = 12;
    // compare fails:  cannot compare two instances of xs:dateTime because
    //     they are time-zoned and of time-less
    public static final int DURATION_ORDER_EQUIVOCAL = 13;
    // compare fails:  cannot compare two instances of xdt:duration because
    //     they belong to different categories
    public static final int INVALID_OPERAND = 14;
    public static final int NaN_OPERAND = 15;
    // operand of an arithmetic operation is an instance of xs:float or
    //     xs:double, where xs:float(NaN) or xs:double(NaN)
    public static final int OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION = 16;
    // overflow or underflow occurred in a duration operation
    public static final int INVALID_TIMEZONE_VALUE = 17;
    public static final int DIVISION_BY_ZERO = 18;
    // divisor is zero
    public static final int OVERFLOW_UNDERFLOW_IN_NUMERIC_OPERATION = 19;
    // overflow or underflow occurred in a numeric operation
    static final int TOO_MANY_DIGITS_IN_DECIMAL = 20;
    // input value has too many effective digits
    // to represent the value of an instance of type xs:decimal
    static final int INPUT_VALUE_TOO_LARGE_FOR_DECIMAL = 21;

    /**
     * Message text is looked up by error id through a MessageResolver keyed by this class.
     */
    private static final MessageResolver messageResolver =
            new MessageResolver(XPathDataModelException.class);
    /**
     * Slots never assigned below stay null, so those ids carry no error QName.
     */
    private static final AtomicQNameValue [] errorQNames =
            new AtomicQNameValue[22];

    static {
        // Several ids share one QName; CAST_VALIDATION_ERROR and CAST_ERROR both map to FORG0001.
        errorQNames[SEQUENCE_TO_BOOLEAN] = XPathErrors.QNAME_FORG0006;
        errorQNames[CAST_VALIDATION_ERROR] = XPathErrors.QNAME_FORG0001;
        errorQNames[CAST_ERROR] = XPathErrors.QNAME_FORG0001;
        errorQNames[CAST_NOT_SUPPORTED] = XPathErrors.QNAME_XPTY0004;
        errorQNames[INVALID_OPERAND] = XPathErrors.QNAME_XPTY0004;
        errorQNames[NaN_OPERAND] = XPathErrors.QNAME_FOCA0005;
        errorQNames[OVERFLOW_UNDERFLOW_IN_DURATION_OPERATION] =
            XPathErrors.QNAME_FODT0002;
        errorQNames[INVALID_TIMEZONE_VALUE] = XPathErrors.QNAME_FODT0003;
        errorQNames[DIVISION_BY_ZERO]  = XPathErrors.QNAME_FOAR0001;
        errorQNames[OVERFLOW_UNDERFLOW_IN_NUMERIC_OPERATION] =
            XPathErrors.QNAME_FOAR0002;
        errorQNames[TOO_MANY_DIGITS_IN_DECIMAL] =
            XPathErrors.QNAME_FOCA0006;
        errorQNames[INPUT_VALUE_TOO_LARGE_FOR_DECIMAL] =
            XPathErrors.QNAME_FOCA0001;
    }

    /**
     * Constructs an XPath exception of some data model specific
     * error defined in the specification.
     * @param errorId error identifier, one of the <code>int</code> error
     *      code such as referred to by this class's fields
     * @param dynamicMsgParameters an array whose length is arbitrary and
     *      which elements are referred to by the place holders, namely,
     *      <code>%1, %2, ...</code> in the error message
     * @param culprit set of items or item iterator whose reduction
     *      produces this error
     * @param cause exception that causes this exception
     */
    public XPathDataModelException(int errorId,
            String [] dynamicMsgParameters, ItemIterator culprit,
            Exception cause) {
        // errorId indexes errorQNames directly, so it must lie in 0 to 21.
        super(errorId,
            messageResolver.getMessage(errorId, dynamicMsgParameters),
            errorQNames[errorId], culprit, cause);
    }
}
