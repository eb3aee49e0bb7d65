package com.belnonex.xml.xbrl.xwand.processor.ext;

/**
 * 外部の検証器の基底クラス.
 */
public abstract class ExternalXBRLValidatorBase implements ExternalXBRLValidator {

    /**
     * 処理の開始の通知. 既定では何もしない.
     */
    public void init(short status) {
    }
}
