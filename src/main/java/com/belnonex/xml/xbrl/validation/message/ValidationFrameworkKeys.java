/*
 * Defines the int identifiers of the validation framework's messages. The bundles turn each
 * identifier into its decimal string with String.valueOf to form the bundle key, and callers of
 * MessageCreator must pass that same string. The prefix groups the values: INT_ is 1, ERR_ is in
 * the 1000s, WRN_ in the 2000s, MSG_ in the 3000s and FTL_ in the 5000s. MessageCreator rejects a
 * key found in two registered bundles, so each value here must give a string that no other
 * registered bundle uses.
 */
package com.belnonex.xml.xbrl.validation.message;

/**
 * ValidationFramework用メッセージリソース定義クラスです。
 * 
 */
public abstract class ValidationFrameworkKeys {

    /** リソース名 */
    public static final String RESOURCE_NAME = ValidationFrameworkResource.class.getName();

    /** 内部エラー */
    public static final int INT_0001 = 1;

    /** ValidationFrameworkの{0}検証では、{1}の入力タイプは対応していません。 */
    public static final int FTL_5001 = 5001;

    /** ValidationDataContainerに設定されたデータに不整合があります。オブジェクト="{0}", データタイプ="{1}" */
    public static final int FTL_5002 = 5002;

    /** 設定ファイルの読み込みに失敗しました。 */
    public static final int FTL_5003 = 5003;

    /** ValidationManagerFactory#addValidator(Validator)にて追加されたユーザ独自定義の検証は既定の検証と同じ名前を使用しています。検証名="{0}" */
    public static final int FTL_5004 = 5004;

    public static final int FTL_5005 = 5005;

    /** ValidationManagerに対してSpec2.1検証が設定されていない、もしくはプロパティにて実行しないように設定されています。Instanceの検証を行う場合はSpec2.1検証を有効にしてください。以降の検証をスキップします。 */
    public static final int FTL_5006 = 5006;

    /** ValidationManagerに対してSpec2.1検証が設定されていない、もしくはプロパティにて実行しないように設定されています。Taxonomyの検証を行う場合はSpec2.1検証を有効にしてください。以降の検証をスキップします。 */
    public static final int FTL_5007 = 5007;

    /** ValidationManagerに対してInline検証とHMRC検証のどちらも設定されていない、もしくはプロパティにて実行しないように設定されています。InlineXBRLの検証を行う場合はどちらかもしくは両方を有効にしてください。以降の検証をスキップします。 */
    public static final int FTL_5008 = 5008;

    /** ValidationMessageCustomizeModelのsetMessage(String, String, Map)にて、指定したプロパティに対して正しくないオブジェクトを値として持つMapを設定しています。 */
    public static final int FTL_5012 = 5012;

    /** ユーザ独自検証において、例外がスローされました。 */
    public static final int FTL_5013 = 5013;

    /** ValidationResultHandlerもしくはValidationErrorHandlerで例外が発生しました。 */
    public static final int FTL_5014 = 5014;

    /**
     * InlineXBRLの検証において、空の配列が指定されました。
     */
    public static final int FTL_5015 = 5015;

    /**
     * タクソノミの読み込み時にエラーが発生しました。
     */
    public static final int FTL_5016 = 5016;

    /** Query情報の登録に失敗しました。 */
    public static final int FTL_5017 = 5017;

    /** XML出力に失敗しました。 */
    public static final int FTL_5018 = 5018;

    /** URIマッピングファイルの読み込みに失敗しました。 */
    public static final int FTL_5019 = 5019;

    /**
     * ERR_ values stay in the 1000 range, below WRN_ and MSG_, so their decimal strings never
     * collide with those groups.
     */
    public static final int ERR_1001 = 1001;

    public static final int ERR_1002 = 1002;

    /**
     * WRN_2001 is the one warning-level identifier, and its bundle key is "2001".
     */
    public static final int WRN_2001 = 2001;

    /** {0}検証のために適する入力オブジェクトがありません。{0}検証はスキップされました。 */
    public static final int MSG_3001 = 3001;

    /** InlineXBRL検証とHMRC検証が登録されています。HMRC検証ではInlineXBRL検証を同時に行うため、InlineXBRL検証はスキップされました。 */
    public static final int MSG_3002 = 3002;

    /** 変更メッセージの設定に失敗しました。 */
    public static final int MSG_3003 = 3003;

    /** 検証を開始します。 */
    public static final int MSG_3004 = 3004;

    /** 検証を終了します。 */
    public static final int MSG_3005 = 3005;

    /**
     * MSG_3006 to MSG_3008 continue the 3000-range numbering, with the keys "3006" to "3008".
     */
    public static final int MSG_3006 = 3006;

    public static final int MSG_3007 = 3007;

    public static final int MSG_3008 = 3008;

    /** Instanceの検証において、Spec2.1検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。 */
    public static final int MSG_3009 = 3009;

    /** Taxonomyの検証において、Spec2.1検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。 */
    public static final int MSG_3010 = 3010;

    /** Inline XBRLの検証において、Inline XBRLもしくはHMRC検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。 */
    public static final int MSG_3011 = 3011;

    /** Dimension検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。 */
    public static final int MSG_3012 = 3012;

    /**
     * String.valueOf gives "30001", which is a different bundle key from "3001" of MSG_3001,
     * because lookups match whole strings.
     */
    public static final int MSG_30001 = 30001;

}
