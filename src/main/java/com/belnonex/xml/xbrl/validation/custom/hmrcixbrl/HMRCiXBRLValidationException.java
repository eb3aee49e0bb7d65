/*
 * Carries one validation report: a numeric code, section, description, message, the objects that
 * caused it, the input's system ID and a report type. Only the seven-argument constructor is
 * public, so all fields are given at once and no setter changes them later; getSourceObjects is
 * the only getter that can write a field.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

import com.belnonex.xml.xbrl.xwand.util.Utils;

/**
 * 各種例外が発生した旨を呼び出し元に報告するクラスです。
 */
public class HMRCiXBRLValidationException extends Exception{

    /**
     * Report kinds stored in type; the constructor does not check that a value passed in is one of
     * these five.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_INFORMATION = 3;
    public static final int TYPE_MESSAGE = 4;
    public static final int TYPE_FATAL = 5;

    /**
     * These defaults only survive through the private no-argument constructor.
     */
    private int code = -1;
    private int type = TYPE_ERROR;
    private String section = null;
    private String description = null;
    private String message = null;
    private Object[] sourceObject = null;
    private String systemId = null;

    private HMRCiXBRLValidationException(){}

    /**
     * コードを返します。
     *
     * @return コード。
     */
    public int getCode(){
        return code;
    }

    /**
     * セクションを返します。
     *
     * @return セクション。
     */
    public String getSection(){
        return section;
    }

    /**
     * 失敗効果を表す記述を返します。
     *
     * @return 失敗効果を表す記述。
     */
    public String getDescription(){
        return description;
    }

    /**
     * 例外の原因を特定するメッセージを返します。
     *
     * @return 例外の原因を特定するメッセージ。
     */
    public String getMessage(){
        // Returns the stored field instead of Throwable's message, since no message is passed to
        // the superclass constructor.
        return message;
    }

    /**
     * 例外発生要因となったオブジェクトの配列を返します。設定されていない場合は空の配列を返します。
     *
     * @return 例外発生要因となったオブジェクトの配列。
     */
    public Object[] getSourceObjects(){
        // A null array is replaced once by an empty one and kept, so later calls return that same
        // array.
        if(null == sourceObject)
            sourceObject = new Object[0];
        return sourceObject;
    }

    /**
     * この例外の発生要因となった入力ソースのシステムIDを返します。
     *
     * @return システムID。
     */
    public String getSystemId(){
        return systemId;
    }

    /**
     * この報告の種類を返します。
     *
     * @return この報告の種類。
     */
    public int getType(){
        return type;
    }

    /**
     * 指定された値を内部状態として持つ例外を生成します。
     *
     * @param code コード。
     * @param section セクション。
     * @param description 失敗効果を表す記述。
     * @param message 例外の原因を推定するメッセージ。
     * @param sourceObject 例外発生要因となったオブジェクト。
     * @param systemId エラーを発生させた入力ソースのシステムID。
     * @param type この報告の種類。
     */
    public HMRCiXBRLValidationException(int code, String section, String description, String message, Object[] sourceObject, String systemId, int type){
        this.code = code;
        this.section = section;
        this.description = description;
        this.message = message;
        this.sourceObject = sourceObject;
        this.systemId = systemId;
        if(null != this.systemId){
            // The ID is stored unescaped by Utils.toUnescapedURIString; if that call throws
            // anything, the value passed in is kept unchanged.
            try{
                this.systemId = Utils.toUnescapedURIString(this.systemId);
            }catch(Throwable th){
            }
        }
        this.type = type;
    }

}
