package com.belnonex.xml.xbrl.ver.util;

import org.xml.sax.SAXException;

/**
 * <code>SAXException</code> をラップしたランタイムの例外です。
 */
public class SAXRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 5772488239485672246L;

    /**
     * <code>SAXException</code> を指定して <code>SAXRuntimeException</code> を構築します。
     * @param e <code>SAXException</code> です。
     */
    public SAXRuntimeException(SAXException e)
    {
        super(e);
    }

    /**
     * <code>SAXException</code> を返します。
     * @return <code>SAXException</code> を返します。
     */
    public SAXException getSAXException()
    {
        // The only constructor stores a SAXException, or null, as the cause, and that cause cannot
        // be replaced. So this cast cannot fail.
        return (SAXException)getCause();
    }
}
