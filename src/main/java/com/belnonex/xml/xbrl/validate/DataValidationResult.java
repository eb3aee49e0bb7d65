package com.belnonex.xml.xbrl.validate;

/**
 * {@link DataValidator}でデータ検証した結果を保持するインターフェースです。<br/>
 */
public interface DataValidationResult
{

    /**
     * Severity rises with the value: 0 none, 1 warning, 2 error. Interface fields are implicitly
     * final, so these cannot be reassigned.
     */
    public static int LEVEL_NO_ERROR = 0;

    public static int LEVEL_WARNING = 1;

    public static int LEVEL_ERROR = 2;

    /**
     * このDataValidationResult を作成したDataValidator を返します。
     *              
     */
    DataValidator getValidator();

    /**
     * エラーレベル LEVEL_NO_ERROR, LEVEL_WARNING, LEVEL_ERROR,のいずれがを返します。
     */
    int getErrorLevel();

    /**
     * どのような内容のエラーかをユニークに表現するIDです。<br/>
     */
    String getId();

    /**
     * DataValidator内容を補足するメッセージを返します。
     */
    String getMessage();

    /**
     * エラーに関係する要素情報をObject の配列として返します。<br/>
     * 内容はvalidatorごとに異なります。<br/>
     * 多くのvalidatorではnullかzero サイズの配列を返すことになります。<br/>
     */
    Object[] getErrorObjects();

    /**
     * 検証対象のデータを返します。
     */
    Object getTargetData();

}
