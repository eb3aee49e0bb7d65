/*
 * Defines the XPath error type raised by the XBRL function implementation, with integer code
 * constants grouped by error family and three static factories. Each factory looks up the message
 * text for its errorCode string through XBRLFunctionMessageCreator. It then wraps an error QName
 * in an AtomicQNameValue and hands both to the base XPathException, together with the offending
 * sequence and a cause. The factories differ only in the namespace, prefix and local name of that
 * QName: xfie, xqt-err or fjfe.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.res.XBRLFunctionMessageCreator;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public class XFIXPathDataException extends XPathException
{
    /**
     * Namespace of the QNames built by createXFIException, always under the prefix xfie.
     */
    public static final String XFIE_NS_URI = "http://www.xbrl.org/2008/function/instance/error";
    // --- xfie:XBRL
    // =========================================================================================
    public static final int XFIE_NODE_IS_NOT_XBRL_ITEM = 0x10001;
    // --- xfie:Period
    // =========================================================================================
    public static final int XFIE_PERIOD_IS_FOREVER = 0x10011;
    public static final int XFIE_PERIOD_IS_NOT_INSTANT = 0x10012;
    // --- xfie:Item
    // =========================================================================================
    public static final int XFIE_ITEM_IS_NOT_NUMERIC = 0x10021;
    // --- xfie:Concept
    // =========================================================================================
    public static final int XFIE_ELEMENT_IS_NOT_XBRL_CONCEPT = 0x10022;
    public static final int XFIE_INVALID_CONCEPT_QNAME = 0x10031;
    // --- xfie:DimensionMember
    // =========================================================================================
    public static final int XFIE_INVALID_DIMENSION_QNAME = 0x10041;
    public static final int XFIE_INVALID_PRIMARY_ITEM_CONCEPT_QNAME = 0x10042;
    public static final int XFIE_INVALID_DIMENSION_FOR_FACT = 0x10051;
    public static final int XFIE_INVALID_EXPLICIT_DIMENSION_QNAME = 0x10053;
    public static final int XFIE_INVALID_TYPED_DIMENSION_QNAME = 0x10054;
    public static final int XFIE_UNRECOGNISED_EXPLICIT_DIMENSION_VALUE_QNAME = 0x10055;
    public static final int XFIE_AMBIGUOUS_FILTER_MEMBER_NETWORK = 0x10056;
    // --- xqterr extension
    // =========================================================================================
    public static final int XQTERR_UNSUPPORTED_ELEMENT = 0x11001;
    // --- original extension
    // =========================================================================================
    public static final int FJE_CONTEXT_ITEM_NOT_DIMENSIONAL_INSTANCE = 0x20001;
    /**
     * Though listed among the original-extension constants, this code and the later XFIE ones
     * continue the xfie sequence from 0x10057 to 0x1005a.
     */
    public static final int XFIE_INVALID_PICTURE_SYNTAX = 0x10057;
    public static final int FJE_INVALID_RELATION_TYPE = 0x20002;
    public static final int XFIE_ATTRIBUTES_NOT_NAME_VALUE_PAIRS = 0x10058;
    public static final int XFIE_MIXED_CONTENT = 0x10059;

    public static final int XFIE_INVALID_CONCEPTRELATION_PARAMETERS = 0x1005a;

    /**
     * Passes every argument unchanged to XPathException. The factories below fill in the message
     * and QName.
     */
    public XFIXPathDataException(int                code,
                                 String             message,
                                 AtomicQNameValue   qnameValue,
                                 ItemIterator       sequenceObj,
                                 Exception          xpathObj)
        throws XPathException
    {
        super(code, message, qnameValue, sequenceObj, xpathObj);
    }

    /**
     * errorCode serves twice: as the key for the message text and as the local name of the QName
     * in XFIE_NS_URI. For example, errorCode "E" yields the QName xfie:E with the message created
     * for "E".
     */
    public static XFIXPathDataException createXFIException(int          code,
                                                           String       errorCode,
                                                           ItemIterator sequenceObj,
                                                           Exception    exceptionObj)
        throws XPathException
    {
        return
            new XFIXPathDataException(code,
                                      XBRLFunctionMessageCreator.createMessage(errorCode),
                                      new AtomicQNameValue(new XPath2NameImpl(XFIE_NS_URI, errorCode, "xfie")),
                                      sequenceObj,
                                      exceptionObj);
    }

    /**
     * Unlike the other two factories, this one takes the QName local name separately. errLocalName
     * names the error in the xqt-errors namespace under the prefix xqt-err, while errorCode only
     * selects the message text.
     */
    public static XFIXPathDataException createXQTException(int          code,
                                                            String       errLocalName,
                                                            String       errorCode,
                                                            ItemIterator sequenceObj,
                                                            Exception    exceptionObj)
        throws XPathException
    {
        return
            new XFIXPathDataException(code,
                                      XBRLFunctionMessageCreator.createMessage(errorCode),
                                      new AtomicQNameValue(new XPath2NameImpl("http://www.w3.org/2005/xqt-errors", errLocalName, "xqt-err")),
                                      sequenceObj,
                                      exceptionObj);
    }

    /**
     * Same shape as createXFIException, but the QName's local name errorCode is placed in the fjfe
     * namespace.
     */
    public static XFIXPathDataException createFJException(int          code,
                                                          String       errorCode,
                                                          ItemIterator sequenceObj,
                                                          Exception    exceptionObj)
        throws XPathException
    {
        return
            new XFIXPathDataException(code,
                                      XBRLFunctionMessageCreator.createMessage(errorCode),
                                      new AtomicQNameValue(new XPath2NameImpl("http://www.belnonex.com/xbrl/function/errors", errorCode, "fjfe")),
                                      sequenceObj,
                                      exceptionObj);
    }
}
