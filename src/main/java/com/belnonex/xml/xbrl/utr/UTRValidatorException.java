package com.belnonex.xml.xbrl.utr;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;

/**
 * {@link UTRValidator}の{@link ExternalXBRLValidatorException}の実装クラス。
 */
public class UTRValidatorException extends ExternalXBRLValidatorException {
    /** serialVersionUID */
    private static final long serialVersionUID = 8051350553420961503L;
    
    /** Errors namespace URI */
    public static final String UTR_ERR_NS_URI   = "http://www.xbrl.org/2009/utr/errors";
    /** Errors name prefix */
    public static final String UTR_ERR_PREFIX   = "utre";

    /** utre:error-NumericFactUtrInvalid */
    public static final ExternalXBRLValidatorExceptionCode ERROR_UTR_ERROR_NUMERIC_FACT_UTR_INVALID =
        new ExternalXBRLValidatorExceptionCodeUtr("error-NumericFactUtrInvalid");
    
    /**
     * コンストラクタ。
     * 
     * @param code 例外の種別を表す{@link ExternalXBRLValidatorExceptionCode}
     * @param message メッセージ
     * @param specs 関連する仕様の記述を含む{@link ExternalSpecDescription}の配列
     * @param elemParams 任意のオブジェクトの配列、例外の原因に関連する要素を設定する
     * @param publicId 例外を生じさせた文章のpublicId
     * @param systemId 例外を生じさせた文章のsystemId
     * @param lineNo 例外を生じさせた文章の場所
     * @param columnNo 例外を生じさせた文章の場所
     */
    public UTRValidatorException(
            ExternalXBRLValidatorExceptionCode code,
            String message,
            ExternalSpecDescription[] specs,
            Object[] elemParams,
            String publicId,
            String systemId,
            int lineNo,
            int columnNo) {
        // All fields pass unchanged to the base class. The validator passes -1 for line and column
        // when the position is unknown.
        super(code, message, specs, elemParams, publicId, systemId, lineNo, columnNo);
    }
    
    /**
     * UTR用{@link ExternalXBRLValidatorException}の{@link ExternalXBRLValidatorExceptionCode}の実装クラス。
     */
    private static final class ExternalXBRLValidatorExceptionCodeUtr extends ExternalXBRLValidatorExceptionCode {
        /** serialVersionUID */
        private static final long serialVersionUID = 1263622801989091585L;
        
        /**
         * コンストラクタ。
         *
         * @param name 表示名
         */
        public ExternalXBRLValidatorExceptionCodeUtr(String name) {
            // Every code made by this class is in the UTR errors namespace with prefix utre, so
            // the name "error-NumericFactUtrInvalid" reads as utre:error-NumericFactUtrInvalid.
            super(UTR_ERR_NS_URI, name, UTR_ERR_PREFIX);
        }
    }
}
