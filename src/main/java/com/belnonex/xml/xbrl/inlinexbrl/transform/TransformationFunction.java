package com.belnonex.xml.xbrl.inlinexbrl.transform;

import com.belnonex.xml.xbrl.inlinexbrl.transform.util.MessageCreator;

/**
 * 個々の変換関数を実装するための基底クラスです。
 */
public abstract class TransformationFunction {
    /**
     * Messages are looked up by the numeric code. The resource bundles key their rows "0" to "2",
     * matching the constants in TransformationFunctionException.
     */
    private static final MessageCreator mesCreator =
        new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.transform.mes.TransformationFunctionResource");


    /**
     * 変換関数の名前空間を返します。
     * 
     * @return 変換関数の名前空間
     */
    public abstract String getFunctionNamespace();

    /**
     * 変換関数のローカル名を返します。
     * 
     * @return 変換関数のローカル名
     */
    public abstract String getFunctionLocalName();

    /**
     * 入力パターンに一致するかどうかを判定します。
     * 
     * @param inputValue 入力値
     * @return 一致する場合true
     */
    public abstract boolean matches(String inputValue);

    /**
     * 変換を実行します。
     * 
     * @param inputValue 入力値
     */
    public abstract String transform(String inputValue) throws TransformationFunctionException;

    /**
     * 例外を生成します。
     * 
     * @param code コード
     * @param inputValue 入力値
     * @return 例外
     */
    protected TransformationFunctionException createException(int code, String inputValue) {
        String message = mesCreator.createMessage(code);
        // Namespace and local name come from the concrete subclass, so the exception always names
        // the function that failed, not this base class.
        return new TransformationFunctionException(code, getFunctionNamespace(), getFunctionLocalName(), inputValue, message);
    }

    /**
     * 例外を生成します。
     * 
     * @param code コード
     * @param inputValue 入力値
     * @param cause 例外の原因 
     * @return 例外
     */
    protected TransformationFunctionException createException(int code, String inputValue, Throwable cause) {
        // Same as above, but keeps the underlying exception as the cause.
        String message = mesCreator.createMessage(code);
        return new TransformationFunctionException(code, getFunctionNamespace(), getFunctionLocalName(), inputValue, message, cause);
    }
}
