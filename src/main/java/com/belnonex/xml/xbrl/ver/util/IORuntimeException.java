package com.belnonex.xml.xbrl.ver.util;

import java.io.IOException;

/**
 * <code>IOException</code> をラップしたランタイムの例外です。
 */
public class IORuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 2415001870413895701L;

    /**
     * <code>IOException</code> を指定して <code>IORuntimeException</code> を構築します。
     * @param e <code>IOException</code> です。
     */
    public IORuntimeException(IOException e)
    {
        super(e);
    }

    /**
     * <code>IOException</code> を返します。
     * @return <code>IOException</code> を返します。
     */
    public IOException getIOException()
    {
        // The only constructor stores an IOException, or null, as the cause, and that cause cannot
        // be replaced. So this cast cannot fail.
        return (IOException)getCause();
    }
}
