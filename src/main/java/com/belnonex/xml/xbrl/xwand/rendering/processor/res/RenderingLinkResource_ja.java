/*
 * Holds the Japanese message patterns for the same keys as the base bundle. ResourceBundle picks
 * it when the default locale's language is Japanese at the time the message creator loads, and
 * falls back to the base bundle's rows for any key missing here.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor.res;

import java.util.ListResourceBundle;

/**
 * {@link com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor}で発生するエラーメッセージを定義します。
 */
public class RenderingLinkResource_ja extends ListResourceBundle {
    /**
     * Placeholders keep the base bundle's numbering, since callers pass one argument array for
     * either language. For example, invalidRuleType with args X, R gives "指定されたルールの種別が正しくありません :
     * element = X, rule = R".
     */
    static final Object[][] contents = {
        //内部エラー
        {RenderingLinkResourceKeys.internalError, "内部エラーです"},        
        //Rendering Linkが空
        {RenderingLinkResourceKeys.emptyContent, "Rendering Linkが定義されていないか、もしくは内容がありません。"},
        //リソースが不正である
        {RenderingLinkResourceKeys.invalidResource, "不当なリソースです : resource = {0}"},
        //arcroleが不正である
        {RenderingLinkResourceKeys.invalidArcrole, " 不当なアークロールです: arcrole = {0}, from = {1}, to = {2}"},
        //要素宣言が見つからない
        {RenderingLinkResourceKeys.elementDeclNotDefined, " 要素宣言が見つかりません: element = {0}"},
        //アイテムの宣言が指定されていない
        {RenderingLinkResourceKeys.itemDeclMustBeSpecified, "アイテムの宣言が指定されていなければいけません : element = {0}"},
        //タプルの宣言が指定されていない
        {RenderingLinkResourceKeys.tupleDeclMustBeSpecified, "タプルの宣言が指定されていなければいけません : element = {0}"},
        //dimensionアイテムの宣言が指定されていない
        {RenderingLinkResourceKeys.dimensionItemMustBeSpecified, "Dimension itemの宣言が指定されていなければいけません : element = {0}"},
        //アイテムまたはタプルの宣言が指定されていない
        {RenderingLinkResourceKeys.itemOrTupleDeclMustBeSpecified, "アイテムまたはタプルの宣言が指定されていなければいけません : element = {0}"},        
        //不正なXpath2式
        {RenderingLinkResourceKeys.invalidXPath2Expression,"不当なXPath2式です : {0}"},
        //不正な日付形式
        {RenderingLinkResourceKeys.invalidDateFormat,"不当な日付フォーマットです : {0}"},
        //指定されたルールの種別が正しくない
        {RenderingLinkResourceKeys.invalidRuleType, "指定されたルールの種別が正しくありません : element = {0}, rule = {1}"},
        //指定されたルールが見つからない
        {RenderingLinkResourceKeys.ruleNotFound, "指定されたルールが見つかりません :  element = {0}, rule = {1}"},
        //拡張リンクロールが指定されていない
        {RenderingLinkResourceKeys.xlinkRoleMustBeSpecified, "拡張リンクロールが指定されていません : element = {0}, component label = {1}"},
       };

    /**
     * Returns the shared static array, which ListResourceBundle reads to build its lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
