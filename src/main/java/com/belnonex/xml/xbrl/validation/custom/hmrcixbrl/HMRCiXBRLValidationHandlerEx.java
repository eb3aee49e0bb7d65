package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

/**
 * HMRCiXBRLValidationHandler を拡張し、メッセージを例外として受け取るためのインターフェースです。
 */
public interface HMRCiXBRLValidationHandlerEx extends HMRCiXBRLValidationHandler{

    /**
     * メッセージを例外の形で通知します。
     *
     * @param exception メッセージを含む例外。
     */
    public void message(HMRCiXBRLValidationException exception);

}
