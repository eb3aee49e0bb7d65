package com.belnonex.xml.xbrl.xwand.rendering.processor.res;

/**
 * {@link com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessor}で発生するエラーメッセージのリソースキーを定義します。
 */
public final class RenderingLinkResourceKeys {

    /**
     * 既定のメッセージリソースバンドルのクラス名
     */
    public static final String RESOURCE_NAME = RenderingLinkResource.class
            .getName();

    //内部エラー
    public static final String internalError = "rendering.process.internalError";
    //Rendering Linkが空
    public static final String emptyContent = "rendering.process.emptyContent";
    //リソースが不正である
    public static final String invalidResource = "rendering.process.invalidResource";
    //arcroleが不正である
    public static final String invalidArcrole = "rendering.process.invalidArcrole";
    //要素宣言が見つからない
    public static final String elementDeclNotDefined = "rendering.process.elementDeclNotDefined";
    //アイテムの宣言が指定されていない
    public static final String itemDeclMustBeSpecified = "rendering.process.itemDeclMustBeSpecified";
    //Dimension itemの宣言が指定されていない
    public static final String dimensionItemMustBeSpecified = "rendering.process.dimensionItemMustBeSpecified";
    //タプルの宣言が指定されていない
    public static final String tupleDeclMustBeSpecified = "rendering.process.tupleDeclMustBeSpecified";
    //アイテムまたはタプルの宣言が指定されていない
    public static final String itemOrTupleDeclMustBeSpecified = "rendering.process.itemOrTupleDeclMustBeSpecified";
    //不正なXpath2式
    public static final String invalidXPath2Expression = "rendering.process.invalidXPath2Expression";
    //不正な日付形式
    public static final String invalidDateFormat = "rendering.process.invalidDateFormat";
    //指定されたルールの種別が正しくない
    public static final String invalidRuleType = "rendering.process.invalidFormatType";
    //指定されたルールが見つからない
    public static final String ruleNotFound = "rendering.process.formatNotFound";
    //拡張リンクロールが指定されていない
    public static final String xlinkRoleMustBeSpecified = "rendering.process.xlinkRoleMustBeSpecified";

}
