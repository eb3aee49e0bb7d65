/*
 * Holds the Japanese message patterns for the same ValidationFrameworkKeys identifiers, and
 * ResourceBundle.getBundle picks it when the default locale's language is Japanese. The _ja suffix
 * links it to ValidationFrameworkResource, which the loader makes its parent. A key missing here
 * therefore falls back to the English pattern, and getKeys on this bundle lists the keys of both.
 * The patterns go through MessageFormat, so placeholders work as they do in the base bundle.
 * INT_0001 here has no {0}, and MessageFormat ignores an argument that no placeholder uses, so an
 * argument given with that key is left out of the text under this locale.
 */
package com.belnonex.xml.xbrl.validation.message;

import java.util.ListResourceBundle;

/**
 * ValidationFramework用日本語メッセージリソース定義クラスです。
 */
public class ValidationFrameworkResource_ja extends ListResourceBundle {

    /** メッセージコード */
    final static Object[][] contents = {
            { 
                String.valueOf(ValidationFrameworkKeys.INT_0001), 
                "内部エラーが発生しました。" 
            }, 
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5001), 
                "ValidationFrameworkの{0}検証では、{1}の入力タイプは対応していません。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5002), 
                "ValidationDataContainerに設定されたデータに不整合があります。オブジェクト=\"{0}\", データタイプ=\"{1}\"" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5003), 
                "設定ファイルの読み込みに失敗しました。" 
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5004), 
                "ValidationManagerFactory#addValidator(Validator)にて追加されたユーザ独自定義の検証はAcme定義の検証と同じ名前を使用しています。検証名=\"{0}\""
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5006), 
                "ValidationManagerに対してSpec2.1検証が設定されていない、もしくはプロパティにて実行しないように設定されています。Instanceの検証を行う場合はSpec2.1検証を有効にしてください。以降の検証をスキップします。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5007), 
                "ValidationManagerに対してSpec2.1検証が設定されていない、もしくはプロパティにて実行しないように設定されています。Taxonomyの検証を行う場合はSpec2.1検証を有効にしてください。以降の検証をスキップします。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5008), 
                "ValidationManagerに対してInline検証とHMRC検証のどちらも設定されていない、もしくはプロパティにて実行しないように設定されています。InlineXBRLの検証を行う場合ははどちらかもしくは両方を有効にしてください。以降の検証をスキップします。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.FTL_5012), 
                "ValidationMessageCustomizeModelのsetMessage(String, String, Map)にて、指定したプロパティに対して正しくないオブジェクトを値として持つMapを設定しています。" 
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5013),
                "ユーザ独自検証において、例外がスローされました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5014),
                "ValidationResultHandlerもしくはValidationErrorHandlerで例外が発生しました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5015),
                "InlineXBRLの検証において、空の配列が指定されました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5016),
                "タクソノミの読み込み時にエラーが発生しました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5017),
                "Query情報の登録に失敗しました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5018),
                "XML出力に失敗しました。"
            },
            {
                String.valueOf(ValidationFrameworkKeys.FTL_5019),
                "URIマッピングファイルの読み込みに失敗しました。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3001), 
                "{0}検証のために適する入力オブジェクトがありません。{0}検証はスキップされました。" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3002), 
                "InlineXBRL検証とHMRC検証が登録されています。HMRC検証ではInlineXBRL検証を同時に行うため、InlineXBRL検証はスキップされました。" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3003), 
                "変更メッセージの設定に失敗しました。" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3004), 
                "検証を開始します。" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3005), 
                "検証を終了します。" 
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3009),
                "Instanceの検証において、Spec2.1検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3010),
                "Taxonomyの検証において、Spec2.1検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3011),
                "Inline XBRLの検証において、Inline XBRLもしくはHMRC検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。"
            },
            { 
                String.valueOf(ValidationFrameworkKeys.MSG_3012),
                "Dimension検証でErrorまたはFatal Errorが発生しました。以降の検証はスキップし、処理を終了します。"
            }
        };

    /**
     * ValidationFramework用日本語メッセージリソース定義クラスのコンストラクタです。
     */
    public ValidationFrameworkResource_ja() {
        // The constructor must stay public and parameterless because getBundle instantiates the
        // class reflectively. The lookup table is built only when the bundle is first read.
        super();
    }

    /**
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Returns the shared array itself. getKeys yields each key only once even when both this
        // array and the parent define it, which keeps MessageCreator.registKeys from rejecting the
        // overlap, and each such key maps to this bundle, whose own pattern wins.
        return contents;
    }

}
