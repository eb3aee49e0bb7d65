/*
 * Checked exception for ConfigProperties read or write failures; the cause constructor reuses the
 * cause's message.
 */
package com.belnonex.xml.xbrl.util.property;

/**
 * ConfigProperties の読み書きに失敗した場合の例外。
 */
public class MarshalException extends Exception {

    public MarshalException(String message) {
        super(message);
    }

    public MarshalException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
