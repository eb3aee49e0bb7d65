/*
 * Supplies the Japanese-locale text for the keys that TablelinkPreviewerResource also defines.
 * ResourceBundle.getBundle picks this class by its _ja suffix for a Japanese locale and chains the
 * base bundle behind it, so a lookup checks these rows first. It falls back to the English rows
 * only for a key missing here. Every key in the base table has a row here, so that fallback comes
 * into play only when a new key is added to one table but not the other.
 */
package com.belnonex.xml.xbrl.te.apps.res;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle directly and not the English bundle. The link between the two comes
 * from getBundle's parent chaining, not from inheritance.
 */
public class TablelinkPreviewerResource_ja extends ListResourceBundle {
    static final Object[][] japaneseResourceEntries = {
        { TablelinkPreviewerResourceKeys.labelMenu, "テーブルのプレビュー (Table Linkbase)" },
        { TablelinkPreviewerResourceKeys.labelMainDialog, "テーブルのプレビュー (Table Linkbase)" },
        { TablelinkPreviewerResourceKeys.labelRole, "ロール:" },
        { TablelinkPreviewerResourceKeys.labelLang, "言語:" },
        { TablelinkPreviewerResourceKeys.labelLabel, "ラベル:" },
        { TablelinkPreviewerResourceKeys.labelLabelLangLole, "ラベルの言語およびロール" },
        { TablelinkPreviewerResourceKeys.labelPreview, "プレビュー" },
        { TablelinkPreviewerResourceKeys.labelTable, "テーブル" },
        { TablelinkPreviewerResourceKeys.labelZAxis, "z軸" },
        { TablelinkPreviewerResourceKeys.labelAspectType, "アスペクトタイプ" },
        { TablelinkPreviewerResourceKeys.labelAxis, "軸" },
        {TablelinkPreviewerResourceKeys.labelValue,"値"},
        {TablelinkPreviewerResourceKeys.errNotSupportAxis,
        	"Table\u306e\u30d7\u30ec\u30d3\u30e5\u30fc\u306b\u5931\u6557\u3057\u307e\u3057\u305f"},
         {TablelinkPreviewerResourceKeys.errNotDefineTablelink,"Table Linkbase\u304c"
         	+ "\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u306a\u3044\u305f\u3081\u3001\u8868\u793a\u3067\u304d\u307e\u305b\u3093"},
         {TablelinkPreviewerResourceKeys.errSpecifyBrowser,
         	"\u30d6\u30e9\u30a6\u30b6\u3092\u8a2d\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044(\u300c\u30c4\u30fc\u30eb\u300d-\u300c\u30aa\u30d7\u30b7\u30e7\u30f3\u300d)"},
        {TablelinkPreviewerResourceKeys.errNonSpecifiedValue,"no specified"},
        {TablelinkPreviewerResourceKeys.labelForever,"forever"},
        {TablelinkPreviewerResourceKeys.labelInstant,"instant"},
        {TablelinkPreviewerResourceKeys.labelDuration,"duration"},
        {TablelinkPreviewerResourceKeys.labelEmptyString,""},
        {TablelinkPreviewerResourceKeys.labelStart,"start"},
        {TablelinkPreviewerResourceKeys.labelEnd,"end"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenDataModel,"\u5b9a\u7fa9\u3092\u8868\u793a"},
        {TablelinkPreviewerResourceKeys.labelTitleDataModelFrm,"\u30c6\u30fc\u30d6\u30eb\u30c7\u30fc\u30bf\u30e2\u30c7\u30eb"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenLabelSettingFrm,"\u8868\u793a\u8a2d\u5b9a"},
        {TablelinkPreviewerResourceKeys.labelNonDisplayedLabels,"\u975e\u8868\u793a\u30e9\u30d9\u30eb"},
        {TablelinkPreviewerResourceKeys.labelDisplayedLabels,"\u8868\u793a\u30e9\u30d9\u30eb"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenParamSettingDlg,"\u30d1\u30e9\u30e1\u30fc\u30bf\u8a2d\u5b9a"},
        {TablelinkPreviewerResourceKeys.labelParamSettingDlgTitle,"\u30d1\u30e9\u30e1\u30fc\u30bf\u8a2d\u5b9a"},
        {TablelinkPreviewerResourceKeys.labelRequired,"\u5fc5\u9808"},
        {TablelinkPreviewerResourceKeys.labelOptional,"\u7701\u7565\u53ef"},
        {TablelinkPreviewerResourceKeys.errParamValueNotSpecified,"\u30d1\u30e9\u30e1\u30fc\u30bf\u5024\u3092\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044"},
        {TablelinkPreviewerResourceKeys.errInvalidParamValue,"\u5024\u3092\u6b63\u3057\u304f\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044"},
        {TablelinkPreviewerResourceKeys.hintParamXSInt,"\u6574\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamXSShort,"\u6574\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamXSInteger,"\u6574\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamXSNonPositiveInteger,"\u6b63\u3067\u306a\u3044\u6574\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamXSBoolean,"true or false"},
        {TablelinkPreviewerResourceKeys.hintParamXSDate,"YYYY-MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSQName,"'{namespace'}name or prefix:name"},
        {TablelinkPreviewerResourceKeys.hintParamXSDateTime,"YYYY-MM-DDThh:mm:ss.sss"},
        {TablelinkPreviewerResourceKeys.hintParamXSTime,"hh:mm:ss.sss"},
        {TablelinkPreviewerResourceKeys.hintParamXSgYearMonth,"YYYY-MM"},
        {TablelinkPreviewerResourceKeys.hintParamXSgYear,"YYYY"},
        {TablelinkPreviewerResourceKeys.hintParamXSgMonthDay,"--MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSgMonth,"--MM"},
        {TablelinkPreviewerResourceKeys.hintParamXSgDay,"---DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSDuration,"PnYnMnDTnHnMnS"},
        {TablelinkPreviewerResourceKeys.hintParamJOBigDecimal,"\u6570\u5024"},
        {TablelinkPreviewerResourceKeys.hintParamJOBoolean,"true or false"},
        {TablelinkPreviewerResourceKeys.hintParamJOQName,"'{namespace'}name or prefix:name"},
        {TablelinkPreviewerResourceKeys.hintParamJODouble,"\u5c0f\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamJOFloat,"\u5c0f\u6570"},
        {TablelinkPreviewerResourceKeys.hintParamJODate,"YYYY-MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamJOString,""},
        {TablelinkPreviewerResourceKeys.labelEnable,"\u6709\u52b9\u5316"},
        {TablelinkPreviewerResourceKeys.labelDisable,"\u7121\u52b9\u5316"},
        {TablelinkPreviewerResourceKeys.labelAbstract,"(\u62bd\u8c61\u30bb\u30eb)"},
        {TablelinkPreviewerResourceKeys.labelUnusable,"(\u5229\u7528\u4e0d\u53ef)"},
        {TablelinkPreviewerResourceKeys.labelNoDimension,"(Dimension\u672a\u5b9a\u7fa9)"},
        {TablelinkPreviewerResourceKeys.labelUseAbstract,"\u53ef\u80fd\u3067\u3042\u308c\u3070Primary Item\u306e\u30eb\u30fc\u30c8\u306babstract\u8981\u7d20\u3092\u8ffd\u52a0\u3059\u308b"},
        {TablelinkPreviewerResourceKeys.labelAddEmptyHC,"\u975e\u30c7\u30a3\u30e1\u30f3\u30b7\u30e7\u30f3\u306a\u30c6\u30fc\u30d6\u30eb\u3067\u3082\u7a7a\u306eHypercube\u3092\u8ffd\u52a0\u3059\u308b"},
        {TablelinkPreviewerResourceKeys.msgCannotChange,"\u30c6\u30fc\u30d6\u30eb\u306e\u30bb\u30eb\u306e\u72b6\u614b\u304c\u78ba\u5b9a\u3055\u308c\u3066\u3044\u306a\u3044\u305f\u3081\u9805\u76ee\u3092\u5909\u66f4\u51fa\u6765\u307e\u305b\u3093\u3002"},
        {TablelinkPreviewerResourceKeys.msgCannotEdit,"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u306bHypercube\u304c\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u306a\u3044\u305f\u3081\u30bb\u30eb\u3092\u7de8\u96c6\u3067\u304d\u307e\u305b\u3093\u3002"}
    };

    /**
     * Same contract as the base getContents. ListResourceBundle calls it on the first lookup
     * against this instance, and it hands back the shared static table.
     */
    @Override
    protected Object[][] getContents() {
        // Only this locale's rows are returned here. The walk to the base bundle happens inside
        // ResourceBundle.getObject, which asks the parent whenever this bundle's own map has no
        // entry for the key.
        return TablelinkPreviewerResource_ja.japaneseResourceEntries;
    }
}
