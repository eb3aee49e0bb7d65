package com.belnonex.xml.xbrl.edittaxonomy.res;

/**
 * タクソノミー編集のリソースキーを定義した抽象クラスである。
 * 
 * 
 */
abstract public class EditTaxonomyResourceKeys {
    /**
     * タクソノミー編集のリソース名である。
     */
    public static final String RESOURCE_NAME = EditTaxonomyResource.class.getName();
    
    /**
     * タクソノミーのプロパティメニュー。
     */
    public static final String menuPropertyTaxonomy = "edittax.menuPropertyTaxonomy";

    /**
     * タクソノミー保存メニュー。
     */
    public static final String menuSaveTaxonomy = "edittax.menuSaveTaxonomy";

    /**
     * タクソノミーの名前をつけて保存メニュー。
     */
    public static final String menuSaveAsTaxonomy = "edittax.menuSaveAsTaxonomy";

    /**
     * タクソノミー拡張メニュー。
     */
    public static final String menuExtendTaxonomy = "edittax.menuExtendTaxonomy";
    
    /**
     * タクソノミー編集メニュー。
     */
    public static final String menuEditTaxonomy = "edittax.menuEditTaxonomy";
    
    /**
     * 要素追加メニュー。
     */
    public static final String menuAddItem = "edittax.menuAddItem";
    
    /**
     * 要素追加メニュー（兄弟として）。
     */
    public static final String menuAddItemAsSibling = "edittax.menuAddItemAsSibling";
    
    /**
     * 要素追加メニュー（子供として）。
     */
    public static final String menuAddItemAsChild = "edittax.menuAddItemAsChild";
    
    /**
     * ラベル編集メニュー。
     */
    public static final String menuEditLabel = "edittax.menuEditLabel";
    
    /**
     * リンクからの要素削除メニュー。
     */
    public static final String menuRemoveElementFromLink = "edittax.menuRemoveElementFromLink";
    
    /**
     * 要素を上に移動メニュー。
     */
    public static final String menuMoveUpElement = "edittax.menuMoveUpElement";
    
    /**
     * 要素を下に移動メニュー。
     */
    public static final String menuMoveDownElement = "edittax.menuMoveDownElement";
    
    /**
     * 要素移動コマンド。
     */
    public static final String comMoveElement = "edittax.comMoveElement";
    
    /**
     * 要素追加コマンド。
     */
    public static final String comNewItem = "edittax.comNewItem";

    /**
     * ラベル入力用ラベル。
     */
    public static final String labelLabel = "edittax.labelLabel";
    
    /**
     * 「タクソノミーの拡張中」のラベル。
     */
    public static final String labelExtendingTaxonomy = "edittax.labelExtendingTaxonomy";
    
    /**
     * 要素追加時の要素の型未指定エラーメッセージ。
     */
    public static final String errTypeMustBeSpecified = "edittax.errTypeMustBeSpecified";

    /**
     * 要素追加時のpriodType未指定エラーメッセージ。
     */
    public static final String errPeriodTypeMustBeSpecified = "edittax.errPeriodTypeMustBeSpecified";

    /**
     * 要素編集時のsubstitutionGroup変更不可エラーメッセージ。
     */
    public static final String errCannotChangeSubstGroup = "edittax.errCannotChangeSubstGroup";

    /**
     * 脚注で使用されているroleまたはarcroleの編集不可エラーメッセージ。
     */
    public static final String errCannotEditRoleOrArcrole = "edittax.errCannotEditRoleOrArcrole";

    /**
     * ラベルが入力されていないことを示すエラーメッセージ。
     */
    public static final String errInputLabel = "edittax.errInputLabel";
    
    /**
     * 「リンクから要素を削除」コマンド。
     */
    public static final String comRemoveElementFromLink = "edittax.comRemoveElementFromLink";
    
    
}
