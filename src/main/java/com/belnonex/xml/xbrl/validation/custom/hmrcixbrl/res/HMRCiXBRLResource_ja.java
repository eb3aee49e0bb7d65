/*
 * Supplies Japanese message texts for validation results, keyed by numeric codes that are turned
 * into strings. ListResourceBundle calls getContents to fetch the key and text pairs. Once this
 * bundle's base name is registered, MessageCreator maps each key to this bundle and fills the {0},
 * {1} and {2} placeholders with MessageFormat. The _ja suffix lets ResourceBundle lookup pick this
 * class for a Japanese locale under its base name. The texts cover rule violations in Inline XBRL
 * document sets, skip and abort notices, and input and internal errors.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res;

import java.util.ListResourceBundle;

/**
 * HMRCiXBRL技術仕様のモジュールに関するリソースを保持します。
 */
public class HMRCiXBRLResource_ja extends ListResourceBundle {

    /**
     * Each row is a pair of key then pattern. String.valueOf is needed because
     * ResourceBundle.getString looks up String keys, so 20201 becomes "20201". Keys must stay
     * unique across every bundle registered with MessageCreator, which throws on a reused key, and
     * neither element may be null. Patterns go through MessageFormat, so a literal apostrophe
     * would have to be written twice, while the backslashes before the double quotes are only Java
     * string escaping. For example, key 23201 with arguments a, b and c yields tupleRef="a",
     * order="b", name="c".
     */
    static final Object[][] contents =
            {
                {
                    String.valueOf(50101), "InlineXBRLSpecificationに準拠していません。 error=\"{0}\""
                },
                {
                    String.valueOf(20201), "規定のファイルサイズ[{0}]を超えています。"
                },
                {
                    String.valueOf(10301), "リンク先ファイルが存在しません。 href=\"{0}\""
                },
                {
                    String.valueOf(20302), "詳細文書において、不要なリンクが存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(20303), "サマリ文書において、同じhref属性値を持つリンクが複数存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(20304), "エントリポイント文書において、\"次へ\"リンク以外のリンクが存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(20305), "エントリポイント文書でないドキュメントにおいて、\"戻る\"リンクが存在しません。"
                },
                {
                    String.valueOf(20306), "\"次へ\"リンクおよび\"戻る\"リンク以外のリンクが存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(20307), "循環するリンクが存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(10401), "リンク先URIが相対パスではありません。 href=\"{0}\""
                },
                {
                    String.valueOf(20501), "異なるディレクトリのファイルへのリンクが存在します。 href=\"{0}\""
                },
                {
                    String.valueOf(20601), "エントリポイント文書が存在するフォルダに、検証対象外のInline XBRLファイルが存在します。 folder=\"{0}\""
                },
                {
                    String.valueOf(10801), "複数のtarget属性が設定されているか、一部のtarget属性が設定されていません。 target=\"{0}\""
                },
                {
                    String.valueOf(50901), "整形式XML文書ではありません。 error=\"{0}\""
                },
                {
                    String.valueOf(21201), "html要素にversion属性が存在します。 version=\"{0}\""
                },
                {
                    String.valueOf(11401), "UTF-8エンコードではありません。"
                },
                {
                    String.valueOf(21501), "XML宣言のエンコード方式がUTF-8ではありません。 encoding=\"{0}\""
                },
                {
                    String.valueOf(11901), "Java applet、JavaScriptまたはscript要素が存在します。 (name,value)=\"{0}\""
                },
                {
                    String.valueOf(12001), "外部のCSSへの参照が存在します。 rel=\"{0}\""
                },
                {
                    String.valueOf(22201), "data URI スキームではないsrc属性を持つimg要素またはinput要素(@type=\"image\")が存在します。 src=\"{0}\""
                },
                {
                    String.valueOf(12301), "\"base64\"ではないdata URI スキームのエンコード方式が存在します。 src=\"{0}\""
                },
                {
                    String.valueOf(12401), "\"image/gif\"、\"image/jpg\"または\"image/png\"ではないdata URI スキームのMIMEタイプが存在します。 src=\"{0}\""
                },
                {
                    String.valueOf(12501), "base64デコードエラーとなるdata URI スキームが存在します。 src=\"{0}\""
                },
                {
                    String.valueOf(12601), "MIMEタイプとbase64デコード結果の形式が一致しないdata URI スキームが存在します。 src=\"{0}\""
                },
                {
                    String.valueOf(22701), "同一の画像が複数の場所に埋め込まれています。 src=\"{0}\""
                },
                {
                    String.valueOf(22901), "title要素が存在しません。"
                },
                {
                    String.valueOf(32902), "title要素値を確認してください。 title=\"{0}\""
                },
                {
                    String.valueOf(23001), "format属性値が\"Transformation Rules Registory\"に存在しない要素が存在します。 (name,format)=\"{0}\""
                },
                {
                    String.valueOf(23201), "同一のtuple要素の子のorder属性値が重複しています。 tupleRef=\"{0}\", order=\"{1}\", name=\"{2}\""
                },
                {
                    String.valueOf(23501), "escape属性値が\"true\"の要素が存在します。 name=\"{0}\""
                },
                {
                    String.valueOf(33701), "負の数値要素の妥当性を確認してください。 (name,value)=\"{0}\""
                },
                {
                    String.valueOf(23901), "scale属性値が\"-2\"でない「パーセンテージを表す数値要素」が存在します。 (name,scale)=\"{0}\""
                },
                {
                    String.valueOf(14301), "scheme属性値が\"http://www.companieshouse.gov.uk/\"ではないidentifier要素が存在します。 contextId=\"{0}\""
                },
                {
                    String.valueOf(14401), "不正な書式のidentifier要素値が存在します。 contextId=\"{0}\""
                },
                {
                    String.valueOf(24601), "InlineXBRLDocumentSetに、hidden要素の子であるXBRLDocumentAuthorGrouping要素が存在しません。"
                },
                {
                    String.valueOf(24602), "XBRLDocumentAuthorGrouping要素の子として、要素値が空でないNameAuthor要素が存在しません。"
                },
                {
                    String.valueOf(24603), "XBRLDocumentAuthorGrouping要素の子として、DescriptionOrTitleAuthor要素が存在しません。"
                },
                {
                    String.valueOf(24604), "DescriptionOrTitleAuthor要素値が\"Software\"ではありません。 DescriptionOrTitleAuthor=\"{0}\""
                },
                {
                    String.valueOf(24605), "InlineXBRLDocumentSetに、hidden要素の子であるXBRLDocumentAuthorGrouping要素が複数存在します。"
                },
                {
                    String.valueOf(34701), "NameAuthor要素値を確認してください。 NameAuthor=\"{0}\""
                },
                {
                    String.valueOf(40001), "検証項目をスキップします。 code=\"{0}\", section=\"{1}\", title=\"{2}\""
                },
                {
                    String.valueOf(40002), "検証を中断します。"
                },
                {
                    String.valueOf(40003), "ユーザ指定によりドキュメントの検証をスキップします。"
                },
                {
                    String.valueOf(5001), "入力のSourceのシステム識別子がURI形式ではありません。"
                },
                {
                    String.valueOf(5002), "ファイルが存在しません。"
                },
                {
                    String.valueOf(5003), "ファイルにアクセスできません。"
                },
                {
                    String.valueOf(5004), "DOMSourceの先頭NodeがDOCUMENT_NODE型ではありません。"
                },
                {
                    String.valueOf(5998), "内部エラーが発生しました。 error=\"{0}\""
                },
                {
                    String.valueOf(5999), "予期せぬエラーが発生しました。 error=\"{0}\""
                },
            };

    /**
     * Returns the shared array itself, not a copy. ListResourceBundle reads it once to build its
     * lookup table, so later edits to the array are not seen by this bundle. Values are read back
     * through getString, which casts them to String, so every second element must be a String.
     */
    protected Object[][] getContents() {
        return contents;
    }

}
