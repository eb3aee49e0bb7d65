package com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.res;

/**
 * リソース用のキーを定義するクラス
 *
 */
public abstract class DefaultAttributeResourceKeys {

    /**
     * リソースバンドル
     */
    public static final String RESOURCE_NAME =
        DefaultAttributeResourceKeys.class.getPackage().getName() +
            ".DefaultAttributeResource";

    /** MSG:既定値を持つ属性の追加・削除 */
    public static final String MENU_DEFAULT_ATTRIBUTE =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.defaultAttribute";

    /** MSG:要素宣言のabstract="false"の追加 */
    public static final String MENU_ADD_ABSTRACT =
       "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.addAbstract";

    /** MSG:要素宣言のabstract="false"の削除 */
    public static final String MENU_REMOVE_ABSTRACT =
       "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeAbstract";

    /** MSG:アークのuse="optional"の追加 */
    public static final String MENU_ADD_USE =
       "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.addUse";

    /** MSG:アークのuse="optional"の削除 */
    public static final String MENU_REMOVE_USE =
       "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeUse";

    /** MSG:リソースアークのorder="1.0"の追加 */
    public static final String MENU_ADD_ORDER_OF_RES =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.addOrderOfRes";

    /** MSG:リソースアークのorder="1.0"の削除 */
    public static final String MENU_REMOVE_ORDER_OF_RES =
       "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.menu.removeOrderOfRes";

    /** MSG:タクソノミー処理中 */
    public static final String MSG_PROCESSING =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processing";

    /** MSG:処理完了メッセージ */
    public static final String  MSG_PROCESS_COMP =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.processComp";

    /** MSG:処理に失敗した場合 */
    public static final String MSG_FAILED_TO_PROCESS_TAXONOMY =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.defattr.msg.failedToProcessTaxonomy";
}
