/*
 * DOMException that carries only a code and builds its message from the project's message
 * catalogue, looked up by that code.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FjXmlMessage;

import org.w3c.dom.DOMException;

/**
 * org.w3c.dom.DOMExceptionの実装。内部例外用に使用。
 * 
 */
class FiDOMException extends DOMException
{
    FiDOMException(short eCode)
    {
        // No text is stored; getMessage supplies it on each call.
        super(eCode, null);
    }
    /**
     * 発生エラーメッセージ取得 
     * @return ＤＯＭエラーメッセージ 
     */
    public String getMessage()
    {
        return FjXmlMessage.getMessage(code, null);
    }
}
