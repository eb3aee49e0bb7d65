/*
 * Carries a failure from a transformation function together with a numeric code and the namespace,
 * local name and input value of the function that failed. Both constructors pass the message, and
 * the cause if given, to Exception and then share init to record the four values. The getters
 * return those values unchanged, and nothing sets them afterwards.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform;

/**
 * 変換関数で発生する例外を表すクラスです。
 */
public class TransformationFunctionException extends Exception {
    /**
     * Numeric failure code exactly as the creator passed it; the constants below define 0, 1 and
     * 2, and createException in TransformationFunction passes its code through as given.
     */
    private int code;
    private String funcNamespace;
    private String funcLocalName;
    private String funcInputValue;


    /**
     * 予期せぬエラーが発生しました。
     */
    public static final int INTERNAL_ERROR = 0;
    /**
     * 入力値が関数の入力パターンと異なっています。
     */
    public static final int ERROR_INPUT_VALUE_UNMATCHED_FUNCTION_INPUT_PATTERN = 1;
    /**
     * 入力値の変換に失敗しました。
     */
    public static final int ERROR_INPUT_VALUE_TRANSFORMATION_FAILED = 2;

    
    protected TransformationFunctionException(int code, String funcNamespace, String funcLocalName, String funcInputValue, String message) {
        super(message);
        init(code, funcNamespace, funcLocalName, funcInputValue);
    }

    protected TransformationFunctionException(int code, String funcNamespace, String funcLocalName, String funcInputValue, String message, Throwable cause) {
        super(message, cause);
        init(code, funcNamespace, funcLocalName, funcInputValue);
    }

    /**
     * Shared by both constructors so the fields are filled the same way whether or not a cause is
     * supplied.
     */
    private void init(int code, String funcNamespace, String funcLocalName, String funcInputValue) {
        this.code = code;
        this.funcNamespace = funcNamespace;
        this.funcLocalName = funcLocalName;
        this.funcInputValue = funcInputValue;
    }

    
    /**
     * コードを取得します。
     * 
     * @return コード
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 例外発生時点で処理していた関数の名前空間を取得します。
     * 
     * @return 関数の名前空間
     */
    public String getFunctionNamespace() {
        return this.funcNamespace;
    }

    /**
     * 例外発生時点で処理していた関数のローカル名を取得します。
     * 
     * @return 関数のローカル名
     */
    public String getFunctionLocalName() {
        return this.funcLocalName;
    }

    /**
     * 例外発生時点での入力値を取得します。
     * 
     * @return 入力値
     */
    public String getFunctionInputValue() {
        return this.funcInputValue;
    }
}
