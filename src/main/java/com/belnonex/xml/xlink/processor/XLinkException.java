/*
 * Runtime exception for XLink processing that carries a kind, taken from the short constants, and
 * either message text or a numeric message code; getMessage joins a bracketed kind label with that
 * text.
 */
package com.belnonex.xml.xlink.processor;

import com.belnonex.xml.xlink.util.MessageCreator;

public class XLinkException extends RuntimeException
{
    public static final short
        XLINK_UNKNOWN   	= 0,
        XLINK_SYNTAX_ERROR  = 1,	//  XLink文法エラー
        XLINK_RESOURCE_ERROR= 2,	//  リソースエラー
        XLINK_PROCESSOR_ERROR=3,    //  プロセッサエラー
        XLINK_SYNTAX_WARNING= 4;	//  XLink文法警告
        
    /**
     * Public and writable; getMessage reads it at call time, so any value other than 1 to 4 prints
     * as UNKNOWN ERROR.
     */
    public short type;	//  XLink例外の種類：上記constから1つを
    
    private int code;
    
    private XLinkException()
    {
        type 	= XLINK_UNKNOWN;
        code 	= 0;
    }
    
    public XLinkException(short type, String s)
    {
        super(s);
        this.type   = type;
        code        = 0;
    }
    
    /**
     * Sets no superclass message, so a non-zero code is what supplies the text.
     */
    public XLinkException(short type, int code)
    {
        this.type = type;
        this.code = code;
    }
    
    /**
     * メッセージを生成します。
     * プロセッサのデバッグのための出力を「[XLINK THIS IS MESSAGE]」の
     * 書式で出力するタイプのメソッドです。
     */
    public String getMessage()
    {
        StringBuffer    buff = new StringBuffer(128);
        
        buff.append("[XLINK ");
        // For example, a syntax-warning kind with text "x" gives "[XLINK WARNING] x".
        switch(type)
        {
            case XLINK_SYNTAX_ERROR:
                buff.append("SYNTAX ERROR] ");
                break;
                
            case XLINK_RESOURCE_ERROR:
                buff.append("RESOURCE ERROR] ");
                break;
                
            case XLINK_PROCESSOR_ERROR:
                buff.append("PROCESSOR ERROR] ");
                break;
            
            case XLINK_SYNTAX_WARNING:
                buff.append("WARNING] ");
                break;
            
            default:
                buff.append("UNKNOWN ERROR] ");
        }
        // Code 0 selects the text given to the String constructor; any other code is turned into
        // text by MessageCreator.
        buff.append( 0 == code ? super.getMessage() :
            new MessageCreator().createMessage(code));
        return buff.toString();
    }            
}
