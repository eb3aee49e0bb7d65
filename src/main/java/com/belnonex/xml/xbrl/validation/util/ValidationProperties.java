/*
 * Declares String constants that name operations on custom validators, a query action and a
 * processor feature switch; as interface fields they are implicitly public static final, and each
 * value differs from its constant name, so code must match on the value text.
 */
package com.belnonex.xml.xbrl.validation.util;

/**
 * <p><span lang="ja">Validationのプロパティ定数インタフェース</span></p>
 *
 */
public interface ValidationProperties
{
    /**
     * ADD_USER_CUSTOM_VALIDATOR and ADD_VALIDATOR are separate keys with different values, so a
     * caller that uses one will not reach handling keyed on the other.
     */
    public static final String ADD_USER_CUSTOM_VALIDATOR = "addUserCustomValidator";

    /** 
     * <p><span lang="ja">Customバリデーションの追加</span></p>
     */
    public static final String ADD_VALIDATOR = "addFujitsuCustomValidator";

    /** 
     * <p><span lang="ja">Customバリデーションの削除する</span></p>
     */
    public static final String REMOVE_VALIDATOR = "removeFujitsuValidator";

    /** 
     * <p><span lang="ja">Customバリデーションをクリアする</span></p>
     */
    public static final String CLEAR_VALIDATOR = "crearValidator";

    public static final String QUERY_PERFORM = "perform";

    /**
     * <p><span lang="ja">現在のCustumバリデーション登録済みリストを取得</span></p>
     */
    public static final String CUSTOM_VALIDATION_LIST = "GetOfCustomValidationList";

    /**
     * <p><span lang="ja">バリデーションフレームワークで利用するすべての
     * Processorをオプション設定でOnないしOffにする</span></p>
     */
    public static final String ADD_XBRL_PROCESSOR_TO_FEATURE = "addXBRLProcessorToFeature";
}
