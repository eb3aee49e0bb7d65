package com.belnonex.xml.xbrl.convert;

/**
 * Implementers of this interface receive information about non-fatal and
 * fatal conversion errors.
 */
public interface XMLSSConversionHandler
{

    /**
     * Receive notification of ignorable conversion errors.
     *
     * @param exception An XMLSSConversionException.
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionException
     */
    public abstract void warning(XMLSSConversionException exception);

    /**
     * Receive notification of recoverable conversion error.
     *
     * @param exception An XMLSSConversionException.
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionException
     */
    public abstract void error(XMLSSConversionException exception);

    /**
     * Receive notification of a fatal conversion error.
     *
     * @param exception An XMLSSConversionException.
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionException
     */
    public abstract void fatalError(XMLSSConversionException exception);

    /**
     * Receive notification of a conversion information.
     *
     * @param exception An XMLSSConversionException.
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionException
     */
    public abstract void information(XMLSSConversionException exception);

}
