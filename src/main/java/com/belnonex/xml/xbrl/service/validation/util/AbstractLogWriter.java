/*
 * Builds log message strings that put a user-defined text from an ExceptionMessageMapper ahead of
 * a technical message. All three methods share one rule: the user text is used only when the
 * mapper is set and returns a non-empty string.
 */
package com.belnonex.xml.xbrl.service.validation.util;

import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;

public abstract class AbstractLogWriter {
    ExceptionMessageMapper messageMapper = null;

    public AbstractLogWriter(
        ExceptionMessageMapper messageMapper)
    {
        this.messageMapper = messageMapper;
    }

    /**
     * For example user text "Bad tag" and default "E1" give "Bad tag  (detail) E1"; with no user
     * text the result is just "E1".
     */
    public String concatUserMessageAndDefaultMessage(
        Exception e, String defaultMessage)
    {
        String msg = "";
        
        if (messageMapper != null) {
            String userMessage = this.messageMapper.getUserDefinedMessage(e);
            if (userMessage != null && userMessage.length() > 0) {
                msg += userMessage + "  (detail) ";
            }
        }        
        
        msg += defaultMessage;        

        return msg;
    }

    public String getCompositeMessage(
        Exception e)
    {
        String msg = "";
        
        if (messageMapper != null) {
            String userMessage = this.messageMapper.getUserDefinedMessage(e);
            if (userMessage != null && userMessage.length() > 0) {
                msg += userMessage + "  (detail) ";
            }
        }        
        
        // Same joining as above but with the exception's own message; a null message is appended
        // as the text "null".
        msg += e.getMessage();

        return msg;
    }

    public String getUserMessage(
        Exception e)
    {
        String msg = "";
        
        if (messageMapper != null) {
            String userMessage = this.messageMapper.getUserDefinedMessage(e);
            if (userMessage != null && userMessage.length() > 0) {
                msg += userMessage;
                return msg;
            }
        }        
        
        // An empty string, never null, when no user text exists.
        return msg;
    }
}
