/*
 * A Parser whose constructor turns DTD validation on or off by passing the inverted flag to
 * setDisableValidation.
 */
package com.belnonex.xml.parser;

/**
 * 妥当性検証を行うSAX準拠パーサ
 * Parserと同じく構文解析し、DTDによる妥当性検証の有無をコンストラクタで指定します。
 */
public class ValidatingParser extends Parser {

    /**
     * コンストラクタ
     * @param		validate	妥当性検証する(true)／しない(false)
     */
    public ValidatingParser(boolean validate) {
        super();
        setDisableValidation(!validate);
    }
}
