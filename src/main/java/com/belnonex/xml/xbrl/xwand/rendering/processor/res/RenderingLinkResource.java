/*
 * Holds the base English message patterns, one for each key in RenderingLinkResourceKeys.
 * ResourceBundle uses it when no bundle matches the default locale, and as the parent of the
 * Japanese bundle.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor.res;

import java.util.ListResourceBundle;

/**
 * {@link com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor}で発生するエラーメッセージを定義します。
 */
public class RenderingLinkResource extends ListResourceBundle {
    /**
     * Each row pairs a key with a MessageFormat pattern whose {0}, {1} and {2} take the caller's
     * arguments in order. For example, invalidArcrole with args a, b, c becomes "Invalid arcrole :
     * arcrole = a, from = b, to = c". Rows here keep the same placeholder order as the Japanese
     * bundle, so one argument array fits both.
     */
    static final Object[][] contents = {
        //内部エラー
        {RenderingLinkResourceKeys.internalError, "Internal error"},
        //Rendering Linkが空
        {RenderingLinkResourceKeys.emptyContent, "Rendering link is not defined or contains no content"},
        //リソースが不正である
        {RenderingLinkResourceKeys.invalidResource, "Invalid resource : resource = {0}"},
        //arcroleが不正である
        {RenderingLinkResourceKeys.invalidArcrole, "Invalid arcrole : arcrole = {0}, from = {1}, to = {2}"},
        //要素宣言が見つからない
        {RenderingLinkResourceKeys.elementDeclNotDefined, "Element declaration not found : element = {0}"},
        //アイテムの宣言が指定されていない
        {RenderingLinkResourceKeys.itemDeclMustBeSpecified, "Item declaration must be specified : element = {0}"},
        //Dimension itemの宣言が指定されていない
        {RenderingLinkResourceKeys.dimensionItemMustBeSpecified, "Dimension item declaration must be specified : element = {0}"},
        //タプルの宣言が指定されていない
        {RenderingLinkResourceKeys.tupleDeclMustBeSpecified, "Tuple declaration must be specified : element = {0}"},
        //アイテムまたはタプルの宣言が指定されていない
        {RenderingLinkResourceKeys.itemOrTupleDeclMustBeSpecified, "Item or tuple declaration must be specified : element = {0}"},
        //不正なXpath2式
        {RenderingLinkResourceKeys.invalidXPath2Expression, "Invalid XPath2 expression : {0}"},
        //不正な日付形式
        {RenderingLinkResourceKeys.invalidDateFormat, "Invalid date format : {0}"},
        //指定されたルールの種別が正しくない
        {RenderingLinkResourceKeys.invalidRuleType, "Invalid rule type : element = {0}, rule = {1}"},
        //指定されたルールが見つからない
        {RenderingLinkResourceKeys.ruleNotFound, "Rule not found :  element = {0}, rule = {1}"},
        //拡張リンクロールが指定されていない
        {RenderingLinkResourceKeys.xlinkRoleMustBeSpecified, "Extended link role must be specified : element = {0}, component label = {1}"},
        };

    /**
     * ListResourceBundle reads this array to build its key lookup; the static array itself is
     * returned, not a copy.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
