/*
 * Supplies the default-locale text for the table preview as a java.util ListResourceBundle, where
 * each row pairs a key constant from TablelinkPreviewerResourceKeys with the string shown for it.
 * ResourceBundle.getBundle, given TablelinkPreviewerResourceKeys.RESOURCE_NAME, loads this class
 * as the base bundle. For a Japanese locale it also loads TablelinkPreviewerResource_ja and chains
 * this base behind it, so a key missing from the Japanese table falls back to the text here.
 */
package com.belnonex.xml.xbrl.te.apps.res;

import java.util.ListResourceBundle;

/**
 * Lookups through getString or getObject do not read the table directly. ListResourceBundle calls
 * getContents on the first request and answers from a map built from the rows. A key absent from
 * every bundle in the chain raises MissingResourceException.
 */
public class TablelinkPreviewerResource extends ListResourceBundle {
    /**
     * Each row must hold a String key and a non-null value; otherwise ListResourceBundle throws
     * ClassCastException or NullPointerException when it loads the rows. If two rows share a key,
     * the later row replaces the earlier. Values split with + are constant expressions joined at
     * compile time, so the leading space in the second part separates the words: "Preview is
     * unavailable" + " because ..." becomes one sentence. getString returns values verbatim, so
     * the apostrophes in the QName hints stay in the text unless a caller passes it through a
     * formatter such as MessageFormat.
     */
    static final Object[][] resourceEntries = {
        { TablelinkPreviewerResourceKeys.labelMenu, "Preview Table (Table Linkbase)" },
        { TablelinkPreviewerResourceKeys.labelMainDialog, "Preview Table (Table Linkbase)" },
        { TablelinkPreviewerResourceKeys.labelRole, "role:" },
        { TablelinkPreviewerResourceKeys.labelLang, "lang:" },
        { TablelinkPreviewerResourceKeys.labelLabel, "Label:" },
        { TablelinkPreviewerResourceKeys.labelLabelLangLole, "Label Language & Role" },
        { TablelinkPreviewerResourceKeys.labelPreview, "Preview" },
        { TablelinkPreviewerResourceKeys.labelTable, "Table" },
        { TablelinkPreviewerResourceKeys.labelZAxis, "zAxis" },
        { TablelinkPreviewerResourceKeys.labelAspectType, "aspect type" },
        { TablelinkPreviewerResourceKeys.labelAxis, "axis" },
        {TablelinkPreviewerResourceKeys.labelValue,"value"},
        {TablelinkPreviewerResourceKeys.errNotSupportAxis,"Failed to preview Table." },
        {TablelinkPreviewerResourceKeys.errNotDefineTablelink,"Preview is unavailable"
        + " because Table Linkbase is not defined."},
        {TablelinkPreviewerResourceKeys.errSpecifyBrowser,"Please specify the browser"
        + " ([Tool]-[Option])"},
        {TablelinkPreviewerResourceKeys.errNonSpecifiedValue,"no specified"},
        {TablelinkPreviewerResourceKeys.labelForever,"forever"},
        {TablelinkPreviewerResourceKeys.labelInstant,"instant"},
        {TablelinkPreviewerResourceKeys.labelDuration,"duration"},
        {TablelinkPreviewerResourceKeys.labelEmptyString,""},
        {TablelinkPreviewerResourceKeys.labelStart,"start"},
        {TablelinkPreviewerResourceKeys.labelEnd,"end"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenDataModel,"View Definition"},
        {TablelinkPreviewerResourceKeys.labelTitleDataModelFrm,"Table Data Model"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenLabelSettingFrm,"Label Setting"},
        {TablelinkPreviewerResourceKeys.labelNonDisplayedLabels,"Non-Displayed Labels"},
        {TablelinkPreviewerResourceKeys.labelDisplayedLabels,"Displayed Labels"},
        {TablelinkPreviewerResourceKeys.labelBtnOpenParamSettingDlg, "Parameter Setting"},
        {TablelinkPreviewerResourceKeys.labelParamSettingDlgTitle , "Parameter Setting"},
        {TablelinkPreviewerResourceKeys.labelRequired , "Required"},
        {TablelinkPreviewerResourceKeys.labelOptional , "Optional"},
        {TablelinkPreviewerResourceKeys.errParamValueNotSpecified , "Specify parameter value"},
        {TablelinkPreviewerResourceKeys.errInvalidParamValue , "Specify correctly"},
        {TablelinkPreviewerResourceKeys.hintParamXSInt , "Integer"},
        {TablelinkPreviewerResourceKeys.hintParamXSShort , "Integer"},
        {TablelinkPreviewerResourceKeys.hintParamXSInteger , "Integer"},
        {TablelinkPreviewerResourceKeys.hintParamXSNonPositiveInteger , "Non positive integer"},
        {TablelinkPreviewerResourceKeys.hintParamXSBoolean , "true or false"},
        {TablelinkPreviewerResourceKeys.hintParamXSDate , "YYYY-MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSQName , "'{namespace'}name or prefix:name"},
        {TablelinkPreviewerResourceKeys.hintParamXSDateTime , "YYYY-MM-DDThh:mm:ss.sss"},
        {TablelinkPreviewerResourceKeys.hintParamXSTime , "hh:mm:ss.sss"},
        {TablelinkPreviewerResourceKeys.hintParamXSgYearMonth , "YYYY-MM"},
        {TablelinkPreviewerResourceKeys.hintParamXSgYear , "YYYY"},
        {TablelinkPreviewerResourceKeys.hintParamXSgMonthDay , "--MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSgMonth , "--MM"},
        {TablelinkPreviewerResourceKeys.hintParamXSgDay , "---DD"},
        {TablelinkPreviewerResourceKeys.hintParamXSDuration , "PnYnMnDTnHnMnS"},
        {TablelinkPreviewerResourceKeys.hintParamJOBigDecimal , "Number"},
        {TablelinkPreviewerResourceKeys.hintParamJOBoolean , "true or false"},
        {TablelinkPreviewerResourceKeys.hintParamJOQName , "'{namespace'}name or prefix:name"},
        {TablelinkPreviewerResourceKeys.hintParamJODouble , "Decimal"},
        {TablelinkPreviewerResourceKeys.hintParamJOFloat , "Decimal"},
        {TablelinkPreviewerResourceKeys.hintParamJODate , "YYYY-MM-DD"},
        {TablelinkPreviewerResourceKeys.hintParamJOString , ""},
        {TablelinkPreviewerResourceKeys.labelEnable , "Enable"},
        {TablelinkPreviewerResourceKeys.labelDisable , "Disable"},
        {TablelinkPreviewerResourceKeys.labelAbstract , "(Abstract)"},
        {TablelinkPreviewerResourceKeys.labelUnusable , "(Unusable)"},
        {TablelinkPreviewerResourceKeys.labelNoDimension , "(No Dimensions)"},
        {TablelinkPreviewerResourceKeys.labelUseAbstract , "Adds an abstract element as a root"
        +" of primary items if possible"},
        {TablelinkPreviewerResourceKeys.labelAddEmptyHC, "Add an empty hypercube"
        + " even if the table is non-dimensional"},
        {TablelinkPreviewerResourceKeys.msgCannotChange , "Cannot change items because"
        + " the status of the table cells is not fixed."},
        {TablelinkPreviewerResourceKeys.msgCannotEdit , "Cannot edit cells because no"
        + " hypercube is defined in the taxonomy set."}
    };

    /**
     * ListResourceBundle calls this to obtain the key/value rows. The array returned is the static
     * table itself, so every instance of this bundle reads the same rows.
     */
    @Override
    protected Object[][] getContents() {
        // No new array is built per call, and the call happens once per bundle instance, which
        // getBundle caches.
        return TablelinkPreviewerResource.resourceEntries;
    }
}
