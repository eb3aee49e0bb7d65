package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.internal.XmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

/**
 * Document event handler that collects the character data of a parsed text.
 **/
public class FiDtdTextHandler extends FiXmlDocParseEventHandler implements XmlDocParseEventHandler {
    // **** constructor/destructor

    /** Constructor */
    protected FiDtdTextHandler() {
        super();
    }

    private final boolean isModeNotValid()      { return m_bModeNotValid; }
    private final void CallDocumentEventsError(FjParseException pexprror)  {
        // The error is recorded before the base handler's OnError is called.
        SetError(pexprror);
        super.OnError(pexprror);
    }
    private final void SetDtdError(short  nCode) {
        CallDocumentEventsError(SetErrorPosition(new FjParseException(nCode)));
    }

    /**
     *Receive notification of XML declaration detection
     */
    public void OnFindVersion(java.lang.String strVersion0){
        // test that the version is correct
        if ((isModeNotValid() || isSupportedXMLVersion(strVersion0))) {
        } else {
            // Error 4401 is raised only when m_bModeNotValid is false and the version is not
            // supported; the method returns right after.
            SetDtdError((short) 4401);
            return;
        }
    }

    /**
     *Receive notification of XML declaration detection
     */
    public void OnFindEncoding(java.lang.String strEncoding){
    }

    /**
     *Receive notification of character data detection
     */
    public void OnFindText(char[] values, int nStart, int nLen) {
        // The buffer is created on the first text event, so getText returns "" (never null) when
        // no text arrived.
        if (m_buffer == null) 
            m_buffer = new StringBuffer();
        // Successive chunks are appended, so text split over several callbacks joins into one
        // string.
        m_buffer.append(values, nStart, nLen);
    }
    public final String getText() {
        if (m_buffer == null)
            return "";
        return  m_buffer.toString();
    }

    protected void setParser(XmlDocParser parser) {
        m_parser = parser;
    }
    protected boolean isTextClosed() {
        return isParseClosed();
    }

    private boolean m_bModeNotValid;
    private StringBuffer m_buffer;
}
