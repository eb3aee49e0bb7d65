/*
 * Checked XPath exception for XBRL function evaluation. It carries a numeric code, a message, an
 * error QName, the context items and an optional cause. The static factories look up the message
 * text from a key and build the error QName in one of three namespaces, each with a fixed prefix.
 * They return the exception for the caller to throw rather than throwing it. The integer constants
 * are the codes callers pass as the first factory argument.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.res.XBRLFunctionMessageCreator;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * XBRL 関数評価時のエラー系例外<br>
 */
@SuppressWarnings("serial")
public class XFIXPathDataException extends XPathException
{
    /**
     * Values are handed unchanged to the XPathException constructor; none of the factories check
     * or alter them.
     */
    public static final int XFIE_NODE_IS_NOT_XBRL_ITEM      = 0x10001;
    public static final int XFIE_PERIOD_IS_FOREVER = 0x10011;
    public static final int XFIE_PERIOD_IS_NOT_INSTANT    = 0x10012;
    public static final int XFIE_ITEM_IS_NOT_NUMERIC = 0x10021;
    public static final int XFIE_ELEMENT_IS_NOT_XBRL_CONCEPT = 0x10022;
    public static final int XFIE_INVALID_CONCEPT_QNAME = 0x10031;
    public static final int XFIE_INVALID_DIMENSION_QNAME = 0x10041;
    public static final int XFIE_INVALID_DIMENSION_FOR_FACT = 0x10051;
    public static final int XFIE_INVALID_EXPLICIT_DIMENSION_QNAME = 0x10053;
    public static final int XFIE_INVALID_TYPED_DIMENSION_QNAME = 0x10054;
    public static final int XFIE_UNRECOGNISED_EXPLICIT_DIMENSION_VALUE_QNAME = 0x10055;

    public static final int XFIE_AMBIGUOUS_FILTER_MEMBER_NETWORK = 0x10056;
    public static final int XFIE_INVALID_PICTURE_SYNTAX     = 0x10057;

    public static final int FJE_INVALID_RELATION_TYPE = 0x20002;

    public static final int XQTERR_UNSUPPORTED_ELEMENT      = 0x11001;
    
    public static final int FJE_CONTEXT_ITEM_NOT_DIMENSIONAL_INSTANCE = 0x20001;

    /** XFIE namespace URI: */
    public static final String XFIE_NS_URI = "http://www.xbrl.org/2008/function/instance/error";

    /**
     * コンストラクタ
     * 
     * @param code 例外コード
     * @param message エラーメッセージ
     * @param qname エラーコードのQName
     * @param item 評価中のContextNode
     * @param exc 元の例外クラス
     * @throws XPathException XPath例外
     */
    public XFIXPathDataException( int code, 
                                  String message,
                                  AtomicQNameValue qname,
                                  ItemIterator item,
                                  Exception exc )
        throws XPathException
    {
        // All five arguments are passed through unchanged.
        super( code,
               message,
               qname,
               item,
               exc );
    }

    /**
     * XFI用のエラー例外メソッド
     * 
     * @param code 例外コード
     * @param messageKey メッセージキー
     * @param item 評価中のContextNode
     * @param exc 元の例外クラス
     * @throws XPathException XPath例外
     */
    public static XFIXPathDataException createXFIException( int code,
                                                            String messageKey,
                                                            ItemIterator item,
                                                            Exception exc )
        throws XPathException
    {
        // The message key is used twice: as the lookup key for the message text and as the local
        // name of the error QName in XFIE_NS_URI with prefix xfie. A key "abc" therefore yields
        // the QName xfie:abc.
        return new XFIXPathDataException( code,
                                          XBRLFunctionMessageCreator.createMessage( messageKey ),
                                          new AtomicQNameValue( new XPath2NameImpl( XFIE_NS_URI,
                                                                                     messageKey,
                                                                                     "xfie" ) ),
                                          item,
                                          exc );
    }

    /**
     * XQT用のエラー例外メソッド
     * 
     * @param code 例外コード
     * @param messageKey エラーコードのローカル名
     * @param messageKey2 メッセージキー
     * @param item 評価中のContextNode
     * @param exc 元の例外クラス
     * @throws XPathException XPath例外
     */
    public static XFIXPathDataException createXQTException( int code,
                                                             String messageKey,
                                                             String messageKey2,
                                                             ItemIterator item,
                                                             Exception exc )
        throws XPathException
    {
        // Unlike the XFI factory, the QName local name and the message key are separate here.
        // messageKey names the error in the XQuery and XPath error namespace with prefix xqt-err,
        // while messageKey2 selects the message text.
        return new XFIXPathDataException( code,
                                          XBRLFunctionMessageCreator.createMessage( messageKey2 ),
                                          new AtomicQNameValue( new XPath2NameImpl( "http://www.w3.org/2005/xqt-errors",
                                                                                     messageKey,
                                                                                     "xqt-err" ) ),
                                          item,
                                          exc );
    }
    
    /**
     * FJE用のエラー例外メソッド
     * 
     * @param code 例外コード
     * @param messageKey メッセージキー
     * @param item 評価中のContextNode
     * @param exc 元の例外クラス
     * @throws XPathException XPath例外
     */
    public static XFIXPathDataException createFJException( int code,
                                                           String messageKey,
                                                           ItemIterator item,
                                                           Exception exc )
        throws XPathException
    {
        // Same scheme as createXFIException, but with a fixed vendor error namespace and the
        // prefix fjfe.
        return new XFIXPathDataException( code,
                                          XBRLFunctionMessageCreator.createMessage( messageKey ),
                                          new AtomicQNameValue( new XPath2NameImpl( "http://www.vendor.example/xbrl/function/errors",
                                                                                     messageKey,
                                                                                     "fjfe" ) ),
                                          item,
                                          exc );
    }

} // end of class XFIXPathDataException
