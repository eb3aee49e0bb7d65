package com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res;

/**
 * ImpStdXsdプラグインのリソースキーを定義する抽象クラス
 */
public abstract class ImpStdXsdResourceKeys
{
    /**
     * Bundle base name is this class's package plus the bundle's simple name, giving
     * com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.res.ImpStdXsdResource. ResourceBundle
     * appends locale suffixes such as _ja, so all bundle classes must stay in this package.
     */
    public static final String RESOURCE_NAME =
        new StringBuffer(
            // リソースキーを定義した場所のクラスと同じパッケージを探す
            ImpStdXsdResourceKeys.class.getPackage().getName()
        )
        .append('.')
        .append(ImpStdXsdResource.class.getSimpleName())
        .toString();

    // メニュー
    public static final String MENU_IMPORT =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.import";
    public static final String MENU_REF_2004 =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.ref2004";
    public static final String MENU_REF_2006 =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.ref2006";
    public static final String MENU_DIM =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.dim";
    public static final String MENU_NUMERIC =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.numeric";
    public static final String MENU_NON_NUMERIC =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.nonnumeric";
    /**
     * Same string as GNLSupportMenuInfo.ID, so change both together.
     */
    public static final String MENU_IMPORT_GNL =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.menu.importGNL";

    // タスク
    public static final String MSG_IMPORTING =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.msg.importing";
    public static final String MSG_IMPORT_COMP =
        "com.belnonex.xml.xbrl.taxeditor2.plugin.impstdxsd.msg.importcomp";

    /***** これまで定義 *****/
}
