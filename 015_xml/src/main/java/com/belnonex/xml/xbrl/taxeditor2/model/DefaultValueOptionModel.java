/*
 * Holds the editable templates from which the taxonomy editor builds default values for element
 * IDs, for locator and resource labels, titles and IDs, for arc titles and for extended-link
 * titles and IDs, plus flags that switch optional values on or off and flags about syncing on
 * renames. A template is text with ${...} tokens; each setter checks its tokens through
 * getInvalidVars and parseVariables, and for the label and ID fields also test-renders it through
 * isNCName, falling back to the matching *_DEFAULT constant when a check fails. The value getters
 * pull prefix, name, language and roles from anchors, resources or declarations and hand them to
 * the static replace chain, which substitutes every token, maps the link type through
 * LINK_TYPE_NAMES and role URIs through toRoleName, and for label and ID fields strips bad name
 * characters. The constructor calls init for defaults; loadProperties then overrides only the keys
 * present, and saveProperties writes every field back under the same keys.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 各種のデフォルト値を扱うオプションモデルです。<P>
 */
public class DefaultValueOptionModel extends OptionModel implements DefaultValueResolver {

    // ID
    public static String ID = "option.defaultValue";

    // 変数
    public static String VAR_ELEM_PREFIX       = "${elem_prefix}";
    /**
     * Filled from the declaration name in getElementId, or from LinkbaseUtils.getAnchorName for
     * the locator, resource and arc formats; a null name becomes W_EMPTY.
     */
    public static String VAR_ELEM_NAME         = "${elem_name}";
    /**
     * The two child tokens are given real values only by getArcTitle, which reads them from the
     * arc's "to" anchor; every other caller passes null, so they render as empty text there.
     */
    public static String VAR_ELEM_PREFIX_CHILD = "${elem_prefix_child}";
    public static String VAR_ELEM_NAME_CHILD   = "${elem_name_child}";
    /**
     * Never substituted verbatim: replace swaps it for an entry of LINK_TYPE_NAMES, so linkType 2
     * renders as "calculation".
     */
    public static String VAR_LINK_TYPE         = "${link_type}";
    /**
     * The resource role URI is shortened by toRoleName before substitution, so only its last
     * segment appears in the result.
     */
    public static String VAR_RES_ROLE          = "${res_role}";
    public static String VAR_RES_LANG          = "${res_lang}";
    /**
     * Shortened through toRoleName like the resource role; it is filled only by getXdTitle and
     * getXdId.
     */
    public static String VAR_XLINK_ROLE        = "${xlink_role}";
    /**
     * Inserted exactly as passed in, with no shortening or character filtering unless the call
     * asks for NCName conversion.
     */
    public static String VAR_ROLE_DEF          = "${role_def}";

    /* 変数の置換などに使用する値 */
    public static String W_ID    = "id";
    public static String W_LABEL = "label";
    public static String W_TITLE = "title";
    /**
     * replace uses this value in place of every null argument, so a missing prefix or language
     * simply disappears from the rendered text.
     */
    public static String W_EMPTY = "";

    // デフォルト値
    public static String ELEM_ID_DEFAULT             = VAR_ELEM_PREFIX+"_"+VAR_ELEM_NAME;
    /**
     * With prefix "ex" and name "Sales" the element ID default renders "ex_Sales"; the locator
     * label default renders just "Sales".
     */
    public static String LOC_LABEL_DEFAULT           = VAR_ELEM_NAME;
    public static String LOC_TITLE_DEFAULT           = VAR_ELEM_NAME;
    public static String LOC_LABEL_RES_DEFAULT       = VAR_LINK_TYPE+"_"+VAR_ELEM_NAME;
    public static String LOC_TITLE_RES_DEFAULT       = VAR_LINK_TYPE+"_"+VAR_ELEM_NAME;
    public static String LOC_ID_RES_DEFAULT          = VAR_LINK_TYPE+"_"+VAR_ELEM_NAME;
    /**
     * With linkType 1, a from-anchor named "Assets" and a to-anchor named "Cash", this renders
     * "presentation: Assets to Cash"; the colon and spaces are kept because title setters and
     * getters skip NCName checks.
     */
    public static String ARC_TITLE_DEFAULT           = VAR_LINK_TYPE+": "+VAR_ELEM_NAME+" to "+VAR_ELEM_NAME_CHILD;
    /**
     * Unlike the arc title, the second half reuses the parent name with the link type prefix, so
     * linkType 4 and name "Sales" give "label: Sales to label_Sales".
     */
    public static String ARC_TITLE_RES_DEFAULT       = VAR_LINK_TYPE+": "+VAR_ELEM_NAME+" to "+VAR_LINK_TYPE+"_"+VAR_ELEM_NAME;
    /**
     * Both extended-link defaults are empty, so getXdTitle and getXdId return empty text even
     * while their use flags are on, until a non-empty format is set.
     */
    public static String XLINK_DECL_TITLE_DEFAULT    = "";
    public static String XLINK_DECL_ID_DEFAULT       = "";

    // プロパティ名
    private static String PROP_ELEM_ID                      = "elemId";
    /**
     * Keys under which saveProperties writes and loadProperties reads each field; renaming a key
     * means loadProperties no longer finds values saved under the old one and keeps the init
     * defaults instead.
     */
    private static String PROP_LOC_LABEL                    = "locLabel";
    private static String PROP_LOC_TITLE                    = "locTitle";
    private static String PROP_LOC_LABEL_RES                = "locLabelRes";
    private static String PROP_LOC_TITLE_RES                = "locTitleRes";
    private static String PROP_LOC_ID_RES                   = "locIdRes";
    private static String PROP_ARC_TITLE                    = "arcTitle";
    private static String PROP_ARC_TITLE_RES                = "arcTitleRes";
    private static String PROP_XD_TITLE                     = "xlinkDeclTitle";
    private static String PROP_XD_ID                        = "xlinkDeclId";
    /**
     * Keys for the use flags; their values go through ConfigProperties' boolean accessors, not the
     * template setters.
     */
    private static String PROP_USE_LOC_TITLE                = "useLocTitle";
    private static String PROP_USE_LOC_TITLE_RES            = "useLocTitleRes";
    private static String PROP_USE_LOC_ID_RES               = "useLocIdRes";
    private static String PROP_USE_ARC_TITLE                = "useArcTitle";
    private static String PROP_USE_ARC_TITLE_RES            = "useArcTitleRes";
    private static String PROP_USE_XD_TITLE                 = "useXlinkDeclTitle";
    private static String PROP_USE_XD_ID                    = "useXlinkDeclId";
    /**
     * Keys for the three sync flags, which this class only stores, loads and saves.
     */
    private static String PROP_SYNC_ELEM_NAME_TO_ID         = "syncElemNameToId";
    private static String PROP_SYNC_ELEM_NAME_TO_LINK_INFO  = "syncElemNameToLinkInfo";
    private static String PROP_SYNC_RES_ROLE_TO_LINK_INFO   = "syncResRoleToLinkInfo";

    // リンク種別名 (リンク種別の値をインデックスとする)
    private static String[] LINK_TYPE_NAMES = new String[] {
        "user-defined",
        "presentation",
        "calculation",
        "definition",
        "label",
        "reference",
        "footnote"
    };

    // すべての変数
    private static String[] VALID_VARS = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME,
        VAR_ELEM_PREFIX_CHILD,
        VAR_ELEM_NAME_CHILD,
        VAR_LINK_TYPE,
        VAR_RES_ROLE,
        VAR_RES_LANG,
        VAR_XLINK_ROLE,
        VAR_ROLE_DEF
    };

    // 要素定義用の変数
    private static String[] VALID_VARS_ELEM = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME
    };

    // ロケータ用の変数
    private static String[] VALID_VARS_LOC = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME,
        VAR_LINK_TYPE
    };

    // ロケータ・リソース用の変数
    private static String[] VALID_VARS_LOC_RES = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME,
        VAR_LINK_TYPE,
        VAR_RES_ROLE,
        VAR_RES_LANG
    };

    // アーク用の変数
    private static String[] VALID_VARS_ARC = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME,
        VAR_ELEM_PREFIX_CHILD,
        VAR_ELEM_NAME_CHILD,
        VAR_LINK_TYPE
    };

    // アーク・リソース用の変数
    private static String[] VALID_VARS_ARC_RES = new String[] {
        VAR_ELEM_PREFIX,
        VAR_ELEM_NAME,
        VAR_LINK_TYPE,
        VAR_RES_ROLE,
        VAR_RES_LANG
    };

    // xlink:type=extended用の変数
    private static String[] VALID_VARS_XD = new String[] {
        VAR_LINK_TYPE,
        VAR_XLINK_ROLE,
        VAR_ROLE_DEF
    };


    ///////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * Built from OptionModel.OPTION_CHANGED and returned by getChangeEventType for this option.
     */
    public static final ModelEventType OPTION_DEFAULT_VALUE_CHANGED =
        new ModelEventType(OptionModel.OPTION_CHANGED);

    static {
        // Registers the editor's resource bundle once when the class loads, before getDescription
        // or getOptionName can look up their message keys.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE
    //
    ///////////////////////////////////////////////////////////////////////////////////

    // 要素ID
    private String elementIdFormat;

    // ロケータのxlink:label
    private String locLabelFormat;

    // ロケータのxlink:title
    private String locTitleFormat;

    // リソースのxlink:label
    private String locLabelResFormat;

    // リソースのxlink:title
    private String locTitleResFormat;

    // リソースのxml:id
    private String locIdResFormat;

    // アークのxlink:title
    private String arcTitleFormat;

    // 中継用リソースのxlink:title
    private String arcTitleResFormat;

    // xlink:type=extendedのxlink:title
    private String xdTitleFormat;

    // xlink:type=extendedのxml:id
    private String xdIdFormat;

    // ロケータにxlink:titleを使用するか否か
    private boolean useLocTitle;

    // リソースにxlink:titleを使用するか否か
    private boolean useLocTitleRes;

    // リソースにxml:idを使用するか否か
    private boolean useLocIdRes;

    // アークにxlink:titleを使用するか否か
    private boolean useArcTitle;

    // 中継用リソースにxlink:titleを使用するか否か
    private boolean useArcTitleRes;

    // xlink:type=extendedにxlink:titleを使用するか否か
    private boolean useXdTitle;

    // xlink:type=extendedにxml:idを使用するか否か
    private boolean useXdId;

    // 要素名の変更時にxml:id (要素ID) に変更を反映するか否か
    private boolean syncElemNameToId;

    // 要素名の変更時にロケータのxlink:label, xlink:title, リソースのxlink:label, xlink:title, xml:idに変更を反映するか否か
    private boolean syncElemNameToLinkInfo;

    // リソースのロールの変更時にリソースのxlink:label, xlink:titleに変更を反映するか否か
    private boolean syncResRoleToLinkInfo;


    ///////////////////////////////////////////////////////////////////////////////////
    //
    // CONSTRUCTOR METHODS
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public DefaultValueOptionModel() {
        // After construction every field holds its default, so an instance is usable even if
        // loadProperties is never called; init can be called again later to reset all fields.
        init();
    }


    ///////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC METHODS
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public void init() {
        // 要素ID、ロケータのxlink:label/xlink:title、各種リソース、アークのxlink:title、
        // xlink:type=extendedのxlink:title/xml:idのデフォルト値をセット
        this.elementIdFormat     = ELEM_ID_DEFAULT;
        // init assigns the formats directly instead of through the setters, so no validation runs
        // here; the *_DEFAULT constants are the fallback values the setters use and are taken as
        // already valid.
        this.locLabelFormat      = LOC_LABEL_DEFAULT;
        this.locTitleFormat      = LOC_TITLE_DEFAULT;
        this.locLabelResFormat   = LOC_LABEL_RES_DEFAULT;
        this.locTitleResFormat   = LOC_TITLE_RES_DEFAULT;
        this.locIdResFormat      = LOC_ID_RES_DEFAULT;
        this.arcTitleFormat      = ARC_TITLE_DEFAULT;
        this.arcTitleResFormat   = ARC_TITLE_RES_DEFAULT;
        this.xdTitleFormat       = XLINK_DECL_TITLE_DEFAULT;
        this.xdIdFormat          = XLINK_DECL_ID_DEFAULT;

        // すべて値を指定するように設定
        this.useLocTitle         = true;
        // All seven use flags start true, so every optional title and ID is generated until a flag
        // is turned off or loaded as false.
        this.useLocTitleRes      = true;
        this.useLocIdRes         = true;
        this.useArcTitle         = true;
        this.useArcTitleRes      = true;
        this.useXdTitle          = true;
        this.useXdId             = true;

        // 同期に関する設定を初期化
        this.syncElemNameToId        = true;
        // Only element-ID syncing starts enabled; syncing of link info on element renames and on
        // resource role changes both start disabled.
        this.syncElemNameToLinkInfo  = false;
        this.syncResRoleToLinkInfo   = false;
    }

    public String getDescription() {
        // Text comes from the bundle registered in the static block; a missing key yields whatever
        // MessageCreator returns for it.
        return MessageCreator.createMessage("taxeditor.option.defaultValueDesc");
    }

    public String getOptionName() {
        // Display name of this option, looked up the same way as the description.
        return MessageCreator.createMessage("taxeditor.option.defaultValueName");
    }

    /**
     * 値をプロパティから読み込みます。<P>
     *
     * @param props プロパティ
     */
    public void loadProperties(ConfigProperties props) {
        // 各種デフォルト値を設定
        // (プロパティの値は${prefix}を使用している可能性があるので、${elem_prefix}に置換)
        if (props.getProperty(PROP_ELEM_ID) != null) {
            // Stored values may still use the older "${prefix}" token, which is not in any
            // VALID_VARS array; rewriting it first keeps the setter from rejecting the format and
            // falling back to the default, e.g. "${prefix}_${elem_name}" becomes
            // "${elem_prefix}_${elem_name}".
            setElementIdFormat(StringUtils.replace(props.getProperty(PROP_ELEM_ID), "${prefix}", VAR_ELEM_PREFIX));
        }
        // Each key is applied only when present, so an absent key leaves the current field value
        // (normally the init default) untouched.
        if (props.getProperty(PROP_LOC_LABEL) != null) {
            setLocLabelFormat(StringUtils.replace(props.getProperty(PROP_LOC_LABEL), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_LOC_TITLE) != null) {
            setLocTitleFormat(StringUtils.replace(props.getProperty(PROP_LOC_TITLE), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_LOC_LABEL_RES) != null) {
            setLocLabelResFormat(StringUtils.replace(props.getProperty(PROP_LOC_LABEL_RES), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_LOC_TITLE_RES) != null) {
            setLocTitleResFormat(StringUtils.replace(props.getProperty(PROP_LOC_TITLE_RES), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_LOC_ID_RES) != null) {
            setLocIdResFormat(StringUtils.replace(props.getProperty(PROP_LOC_ID_RES), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_ARC_TITLE) != null) {
            setArcTitleFormat(StringUtils.replace(props.getProperty(PROP_ARC_TITLE), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_ARC_TITLE_RES) != null) {
            setArcTitleResFormat(StringUtils.replace(props.getProperty(PROP_ARC_TITLE_RES), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_XD_TITLE) != null) {
            setXdTitleFormat(StringUtils.replace(props.getProperty(PROP_XD_TITLE), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (props.getProperty(PROP_XD_ID) != null) {
            setXdIdFormat(StringUtils.replace(props.getProperty(PROP_XD_ID), "${prefix}", VAR_ELEM_PREFIX));
        }
        // Boolean flags are assigned directly with no validation, unlike the format fields above,
        // which all go through their setters.
        if (props.getProperty(PROP_USE_LOC_TITLE) != null) {
            this.useLocTitle = props.getPropertyAsBoolean(PROP_USE_LOC_TITLE);
        }
        if (props.getProperty(PROP_USE_LOC_TITLE_RES) != null) {
            this.useLocTitleRes = props.getPropertyAsBoolean(PROP_USE_LOC_TITLE_RES);
        }
        if (props.getProperty(PROP_USE_LOC_ID_RES) != null) {
            this.useLocIdRes = props.getPropertyAsBoolean(PROP_USE_LOC_ID_RES);
        }
        if (props.getProperty(PROP_USE_ARC_TITLE) != null) {
            this.useArcTitle = props.getPropertyAsBoolean(PROP_USE_ARC_TITLE);
        }
        if (props.getProperty(PROP_USE_ARC_TITLE_RES) != null) {
            this.useArcTitleRes = props.getPropertyAsBoolean(PROP_USE_ARC_TITLE_RES);
        }
        if (props.getProperty(PROP_USE_XD_TITLE) != null) {
            this.useXdTitle = props.getPropertyAsBoolean(PROP_USE_XD_TITLE);
        }
        if (props.getProperty(PROP_USE_XD_ID) != null) {
            this.useXdId = props.getPropertyAsBoolean(PROP_USE_XD_ID);
        }
        // The sync flags load the same way; a properties set missing them keeps true for
        // element-ID sync and false for the other two.
        if (props.getProperty(PROP_SYNC_ELEM_NAME_TO_ID) != null) {
            this.syncElemNameToId = props.getPropertyAsBoolean(PROP_SYNC_ELEM_NAME_TO_ID);
        }
        if (props.getProperty(PROP_SYNC_ELEM_NAME_TO_LINK_INFO) != null) {
            this.syncElemNameToLinkInfo = props.getPropertyAsBoolean(PROP_SYNC_ELEM_NAME_TO_LINK_INFO);
        }
        if (props.getProperty(PROP_SYNC_RES_ROLE_TO_LINK_INFO) != null) {
            this.syncResRoleToLinkInfo = props.getPropertyAsBoolean(PROP_SYNC_RES_ROLE_TO_LINK_INFO);
        }
    }

    /**
     * 値をプロパティに保存します。<P>
     *
     * @param props プロパティ
     */
    public void saveProperties(ConfigProperties props) {
        // 各種デフォルト値を設定
        props.setProperty(PROP_ELEM_ID, this.elementIdFormat);
        // Formats are written as currently held, already using ${elem_prefix}, so the "${prefix}"
        // rewrite on the next load leaves them unchanged.
        props.setProperty(PROP_LOC_LABEL, this.locLabelFormat);
        props.setProperty(PROP_LOC_TITLE, this.locTitleFormat);
        props.setProperty(PROP_LOC_LABEL_RES, this.locLabelResFormat);
        props.setProperty(PROP_LOC_TITLE_RES, this.locTitleResFormat);
        props.setProperty(PROP_LOC_ID_RES, this.locIdResFormat);
        props.setProperty(PROP_ARC_TITLE, this.arcTitleFormat);
        props.setProperty(PROP_ARC_TITLE_RES, this.arcTitleResFormat);
        props.setProperty(PROP_XD_TITLE, this.xdTitleFormat);
        props.setProperty(PROP_XD_ID, this.xdIdFormat);

        // 各値を指定するか否かを設定
        props.setProperty(PROP_USE_LOC_TITLE, this.useLocTitle);
        // These calls use the boolean overload of setProperty, matching getPropertyAsBoolean in
        // loadProperties.
        props.setProperty(PROP_USE_LOC_TITLE_RES, this.useLocTitleRes);
        props.setProperty(PROP_USE_LOC_ID_RES, this.useLocIdRes);
        props.setProperty(PROP_USE_ARC_TITLE, this.useArcTitle);
        props.setProperty(PROP_USE_ARC_TITLE_RES, this.useArcTitleRes);
        props.setProperty(PROP_USE_XD_TITLE, this.useXdTitle);
        props.setProperty(PROP_USE_XD_ID, this.useXdId);

        // 同期に関する設定を保存
        props.setProperty(PROP_SYNC_ELEM_NAME_TO_ID, this.syncElemNameToId);
        props.setProperty(PROP_SYNC_ELEM_NAME_TO_LINK_INFO, this.syncElemNameToLinkInfo);
        props.setProperty(PROP_SYNC_RES_ROLE_TO_LINK_INFO, this.syncResRoleToLinkInfo);
    }

    /**
     * xml:id (要素ID) に指定するテンプレートを取得します。<P>
     *
     * @return 要素IDのフォーマット
     */
    public String getElementIdFormat() {
        // Returns the raw template with its ${...} tokens; getElementId renders it.
        return this.elementIdFormat;
    }

    /**
     * xml:id (要素ID) に指定するテンプレートを設定します。<P>
     *
     * @param format 要素IDのフォーマット
     */
    public void setElementIdFormat(String format) {
        // Two checks run in order and either one resets the format to ELEM_ID_DEFAULT: first any
        // token outside VALID_VARS_ELEM, e.g. "${link_type}_${elem_name}" fails because element
        // IDs have no link type, then the test render through isNCName. A null format skips both
        // checks and is stored as null.
        if (format != null) { // getInvalidVarsElem(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsElem(format).length > 0) format = ELEM_ID_DEFAULT;
            // isNCName renders the format with placeholder letters, so
            // "${elem_prefix}_${elem_name}" tests as "a_b"; a format such as
            // "${elem_prefix}:${elem_name}" renders "a:b", which contains a colon, and is replaced
            // by the default.
            if (!isNCName(format)) format = ELEM_ID_DEFAULT;
        }
        this.elementIdFormat = format;
    }

    /**
     * ロケータのxlink:label に指定するテンプレートを取得します。<P>
     *
     * @return ロケータのxlink:labelのフォーマット
     */
    public String getLocLabelFormat() {
        // Returns the locator label template; getLocLabel renders it.
        return this.locLabelFormat;
    }

    /**
     * ロケータのxlink:label に指定するテンプレートを設定します。<P>
     *
     * @param format ロケータのxlink:labelのフォーマット
     */
    public void setLocLabelFormat(String format) {
        // Accepts only the locator tokens (prefix, name and link type), then the same NCName test
        // render as element IDs, because the rendered text becomes an xlink:label.
        if (format != null) { // getInvalidVarsLoc(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsLoc(format).length > 0) format = LOC_LABEL_DEFAULT;
            if (!isNCName(format)) format = LOC_LABEL_DEFAULT;
        }
        this.locLabelFormat = format;
    }

    /**
     * ロケータのxlink:title に指定するテンプレートを取得します。<P>
     *
     * @return ロケータのxlink:titleのフォーマット
     */
    public String getLocTitleFormat() {
        // Returns the locator title template; getLocTitle renders it when titles are enabled.
        return this.locTitleFormat;
    }

    /**
     * ロケータのxlink:title に指定するテンプレートを設定します。<P>
     *
     * @param format ロケータのxlink:titleのフォーマット
     */
    public void setLocTitleFormat(String format) {
        // Only the token set is checked; titles get no NCName test, so spaces and punctuation in
        // the format are accepted and kept.
        if (format != null) { // getInvalidVarsLoc(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsLoc(format).length > 0) format = LOC_TITLE_DEFAULT;
        }
        this.locTitleFormat = format;
    }

    /**
     * リソースのxlink:label に指定するテンプレートを取得します。<P>
     *
     * @return リソースのxlink:labelのフォーマット
     */
    public String getLocLabelResFormat() {
        // Returns the resource label template; getLocLabelRes renders it.
        return this.locLabelResFormat;
    }

    /**
     * リソースのxlink:label に指定するテンプレートを設定します。<P>
     *
     * @param format リソースのxlink:labelのフォーマット
     */
    public void setLocLabelResFormat(String format) {
        // Resource formats may also use ${res_role} and ${res_lang}; any other token, or a format
        // whose test render is not an NCName, resets to LOC_LABEL_RES_DEFAULT.
        if (format != null) { // getInvalidVarsLocRes(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsLocRes(format).length > 0) format = LOC_LABEL_RES_DEFAULT;
            if (!isNCName(format)) format = LOC_LABEL_RES_DEFAULT;
        }
        this.locLabelResFormat = format;
    }

    /**
     * リソースのxlink:title に指定するテンプレートを取得します。<P>
     *
     * @return リソースのxlink:titleのフォーマット
     */
    public String getLocTitleResFormat() {
        // Returns the resource title template; getLocTitleRes renders it when enabled.
        return this.locTitleResFormat;
    }

    /**
     * リソースのxlink:title に指定するテンプレートを設定します。<P>
     *
     * @param format リソースのxlink:titleのフォーマット
     */
    public void setLocTitleResFormat(String format) {
        // Same token set as resource labels but, being a title, without the NCName test.
        if (format != null) { // getInvalidVarsLocRes(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsLocRes(format).length > 0) format = LOC_TITLE_RES_DEFAULT;
        }
        this.locTitleResFormat = format;
    }

    /**
     * リソースのxml:id に指定するテンプレートを取得します。<P>
     *
     * @return リソースのxml:idのフォーマット
     */
    public String getLocIdResFormat() {
        // Returns the resource ID template; getLocIdRes renders it when enabled.
        return this.locIdResFormat;
    }

    /**
     * リソースのxml:id に指定するテンプレートを設定します。<P>
     *
     * @param format リソースのxml:idのフォーマット
     */
    public void setLocIdResFormat(String format) {
        // Checked like the resource label, since the rendered value is used as an xml:id and must
        // be a valid NCName.
        if (format != null) { // getInvalidVarsLocRes(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsLocRes(format).length > 0) format = LOC_ID_RES_DEFAULT;
            if (!isNCName(format)) format = LOC_ID_RES_DEFAULT;
        }
        this.locIdResFormat = format;
    }

    /**
     * アークのxlink:title に指定するテンプレートを取得します。<P>
     *
     * @return アークのxlink:titleのフォーマット
     */
    public String getArcTitleFormat() {
        // Returns the arc title template; getArcTitle renders it when enabled.
        return this.arcTitleFormat;
    }

    /**
     * アークのxlink:title に指定するテンプレートを設定します。<P>
     *
     * @param format アークのxlink:titleのフォーマット
     */
    public void setArcTitleFormat(String format) {
        // Arc formats are the only ones allowed the two child tokens; there is no NCName test,
        // which is why ARC_TITLE_DEFAULT with its colon and spaces passes.
        if (format != null) { // getInvalidVarsArc(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsArc(format).length > 0) format = ARC_TITLE_DEFAULT;
        }
        this.arcTitleFormat = format;
    }

    /**
     * 中継リソースのxlink:title に指定するテンプレートを取得します。<P>
     *
     * @return 中継リソースのxlink:titleのフォーマット
     */
    public String getArcTitleResFormat() {
        // Returns the relay-resource title template; getArcTitleRes renders it when enabled.
        return this.arcTitleResFormat;
    }

    /**
     * 中継リソースのxlink:title に指定するテンプレートを設定します。<P>
     *
     * @param format 中継リソースのxlink:titleのフォーマット
     */
    public void setArcTitleResFormat(String format) {
        // Uses the resource token set, which lacks the child tokens, so a format containing
        // ${elem_name_child} falls back to ARC_TITLE_RES_DEFAULT.
        if (format != null) { // getInvalidVarsArcRes(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsArcRes(format).length > 0) format = ARC_TITLE_RES_DEFAULT;
        }
        this.arcTitleResFormat = format;
    }

    /**
     * xlink:type=extendedのxlink:title に指定するテンプレートを取得します。<P>
     *
     * @return xlink:type=extendedのxlink:titleのフォーマット
     */
    public String getXdTitleFormat() {
        // Returns the extended-link title template, empty by default.
        return this.xdTitleFormat;
    }

    /**
     * xlink:type=extendedのxlink:title に指定するテンプレートを設定します。<P>
     *
     * @param format xlink:type=extendedのxlink:titleのフォーマット
     */
    public void setXdTitleFormat(String format) {
        // Extended-link formats accept only ${link_type}, ${xlink_role} and ${role_def}; element
        // tokens are rejected here because getXdTitle has no element to draw them from.
        if (format != null) { // getInvalidVarsXd(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsXd(format).length > 0) format = XLINK_DECL_TITLE_DEFAULT;
        }
        this.xdTitleFormat = format;
    }

    /**
     * xlink:type=extendedのxml:id に指定するテンプレートを取得します。<P>
     *
     * @return xlink:type=extendedのxml:idのフォーマット
     */
    public String getXdIdFormat() {
        // Returns the extended-link ID template, empty by default.
        return this.xdIdFormat;
    }

    /**
     * xlink:type=extendedのxml:id に指定するテンプレートを設定します。<P>
     *
     * @param format xlink:type=extendedのxml:idのフォーマット
     */
    public void setXdIdFormat(String format) {
        // Falls back to the empty XLINK_DECL_ID_DEFAULT on a bad token or a failed NCName test
        // render, so a rejected format disables generated IDs rather than producing a wrong one.
        if (format != null) { // getInvalidVarsXd(): 空文字列の場合は長さ0の配列となる
            if (getInvalidVarsXd(format).length > 0) format = XLINK_DECL_ID_DEFAULT;
            if (!isNCName(format)) format = XLINK_DECL_ID_DEFAULT;
        }
        this.xdIdFormat = format;
    }

    /**
     * 要素宣言に指定する値を取得します。<P>
     *
     * @param elem 要素宣言
     *
     * @return xml:id (要素ID)の値
     */
    public String getElementId(ElementDecl elem) {
        // Uses the declaration's current name; the two-argument overload takes the name
        // separately, so an ID can be computed for a name the declaration does not have yet.
        return getElementId(elem, elem.getName());
    }

    /**
     * 要素宣言に指定する値を取得します。<P>
     *
     * @param elem 要素宣言
     * @param name 要素名
     *
     * @return xml:id (要素ID)の値
     */
    public String getElementId(ElementDecl elem, String name) {
        String prefix     = elem.getPrefix();
        // Link type 0 maps to "user-defined", which only matters if the format contains
        // ${link_type}; the last argument strips characters that cannot appear in an NCName, so
        // prefix "ex" and name "Net Sales" give "ex_NetSales".
        return replace(this.elementIdFormat, prefix, name, null, null, (short)0, true);
    }

    /**
     * 属性宣言に指定する値を取得します。<P>
     *
     * @param attr 属性宣言
     *
     * @return xml:id (要素ID)の値
     */
    public String getElementId(AttrDecl attr) {
        // Attribute declarations share the element ID format and the same rendering path as
        // element declarations.
        return getElementId(attr, attr.getName());
    }

    /**
     * 属性宣言に指定する値を取得します。<P>
     *
     * @param attr 属性宣言
     * @param name 属性名
     *
     * @return xml:id (要素ID)の値
     */
    public String getElementId(AttrDecl attr, String name) {
        String elementPrefix     = attr.getPrefix();
        // Same rendering as the ElementDecl overload, with the attribute's prefix filling
        // ${elem_prefix}.
        return replace(this.elementIdFormat, elementPrefix, name, null, null, (short)0, true);
    }

    /**
     * ロケータのxlink:label に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     *
     * @return ロケータのxlink:labelの値
     */
    public String getLocLabel(short linkType, Anchor anchor) {
        // Prefix and name come from the anchor through LinkbaseUtils; the name fills ${elem_name}
        // and the prefix fills ${elem_prefix}.
        String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
        String elemName         = LinkbaseUtils.getAnchorName(anchor);
        // Always rendered, with no use flag, and converted to an NCName so it can serve as
        // xlink:label; with the default format and name "Sales" the result is "Sales".
        return replace(this.locLabelFormat, elemPrefix, elemName, null, null, linkType, true);
    }

    /**
     * ロケータのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     *
     * @return ロケータのxlink:titleの値
     */
    public String getLocTitle(short linkType, Anchor anchor) {
        // When locator titles are disabled the method returns empty text instead of null, so
        // callers get a string in both cases.
        if (isUseLocTitleEnabled()) {
            String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName         = LinkbaseUtils.getAnchorName(anchor);
            // Rendered without NCName conversion, keeping any spaces or punctuation the format or
            // the element name contains.
            return replace(this.locTitleFormat, elemPrefix, elemName, null, null, linkType);
        }
        return "";
    }

    /**
     * リソースのxlink:label に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     *
     * @return リソースのxlink:labelの値
     */
    public String getLocLabelRes(short linkType, Anchor anchor, Resource res) {
        // Passes a null role, which replace turns into W_EMPTY, so ${res_role} renders as nothing.
        return getLocLabelRes(linkType, anchor, res, null);
    }

    /**
     * リソースのxlink:label に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     * @param roleUri xlink:roleの値 (nullの場合は空文字列として扱う)
     *
     * @return リソースのxlink:labelの値
     */
    public String getLocLabelRes(short linkType, Anchor anchor, Resource res, String roleUri) {
        String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
        String elemName         = LinkbaseUtils.getAnchorName(anchor);
        // The resource's language fills ${res_lang}; a null language also becomes empty text.
        String lang             = res.getLanguage();
        // Resource labels have no use flag and are NCName-converted; with the default format,
        // linkType 4 and name "Sales" this returns "label_Sales".
        return replace(this.locLabelResFormat, elemPrefix, elemName, null, null, linkType, roleUri, lang, true);
    }

    /**
     * リソースのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     *
     * @return リソースのxlink:titleの値
     */
    public String getLocTitleRes(short linkType, Anchor anchor, Resource res) {
        // Delegates with a null role, like the label overload.
        return getLocTitleRes(linkType, anchor, res, null);
    }

    /**
     * リソースのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     * @param roleUri xlink:roleの値 (nullの場合は空文字列として扱う)
     *
     * @return リソースのxlink:titleの値
     */
    public String getLocTitleRes(short linkType, Anchor anchor, Resource res, String roleUri) {
        // Disabled resource titles yield empty text; enabled ones are rendered without NCName
        // conversion.
        if (isUseLocTitleResEnabled()) {
            String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName         = LinkbaseUtils.getAnchorName(anchor);
            String lang             = res.getLanguage();
            return replace(this.locTitleResFormat, elemPrefix, elemName, null, null, linkType, roleUri, lang);
        }
        return "";
    }

    /**
     * リソースのxml:id に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     *
     * @return リソースのxml:idの値
     */
    public String getLocIdRes(short linkType, Anchor anchor, Resource res) {
        // Delegates with a null role, so ${res_role} renders empty.
        return getLocIdRes(linkType, anchor, res, null);
    }

    /**
     * リソースのxml:id に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res リソース
     * @param roleUri xlink:roleの値 (nullの場合は空文字列として扱う)
     *
     * @return リソースのxml:idの値
     */
    public String getLocIdRes(short linkType, Anchor anchor, Resource res, String roleUri) {
        // Unlike the resource label, the ID is gated by its use flag, and it is NCName-converted
        // because it becomes an xml:id.
        if (isUseLocIdResEnabled()) {
            String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName         = LinkbaseUtils.getAnchorName(anchor);
            String lang             = res.getLanguage();
            return replace(this.locIdResFormat, elemPrefix, elemName, null, null, linkType, roleUri, lang, true);
        }
        return "";
    }

    /**
     * アークのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param from アークの始点のロケータ
     * @param to アークの終点のロケータ
     *
     * @return アークのxlink:titleの値
     */
    public String getArcTitle(short linkType, Anchor from, Anchor to) {
        // Parent tokens come from the "from" anchor and child tokens from the "to" anchor;
        // disabled arc titles return empty text.
        if (isUseArcTitleEnabled()) {
            String elemPrefix       = LinkbaseUtils.getAnchorPrefix(from);
            String elemName         = LinkbaseUtils.getAnchorName(from);
            String elemPrefixChild  = LinkbaseUtils.getAnchorPrefix(to);
            String elemNameChild    = LinkbaseUtils.getAnchorName(to);
            // No NCName conversion, so the default "${link_type}: ... to ..." keeps its colon and
            // spaces.
            return replace(this.arcTitleFormat, elemPrefix, elemName, elemPrefixChild, elemNameChild, linkType);
        }
        return "";
    }

    /**
     * 中継リソースのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res 中継リソース
     *
     * @return 中継リソースのxlink:titleの値
     */
    public String getArcTitleRes(short linkType, Anchor anchor, Resource res) {
        // Delegates with a null role, so ${res_role} renders as empty text.
        return getArcTitleRes(linkType, anchor, res, null);
    }

    /**
     * 中継リソースのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param anchor ロケータ
     * @param res 中継リソース
     * @param roleUri xlink:roleの値 (nullの場合は空文字列として扱う)
     *
     * @return 中継リソースのxlink:titleの値
     */
    public String getArcTitleRes(short linkType, Anchor anchor, Resource res, String roleUri) {
        // Needs only one anchor and the resource's language; child tokens are always empty here
        // because none are passed.
        if (isUseArcTitleResEnabled()) {
            String elemPrefix       = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName         = LinkbaseUtils.getAnchorName(anchor);
            String lang             = res.getLanguage();
            return replace(this.arcTitleResFormat, elemPrefix, elemName, null, null, linkType, roleUri, lang);
        }
        return "";
    }

    /**
     * xlink:type=extendedのxlink:title に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param xlinkRole リンク要素のxlink:roleの値
     * @param roleDef リンク要素の定義
     *
     * @return xlink:type=extendedのxlink:titleの値
     */
    public String getXdTitle(short linkType, String xlinkRole, String roleDef) {
        if (isUseXdTitleEnabled()) {
            // All element, role and language arguments are null, so only ${link_type},
            // ${xlink_role} and ${role_def} produce text; the role URI is shortened by toRoleName.
            return replace(this.xdTitleFormat, null, null, null, null, linkType, null, null, xlinkRole, roleDef);
        }
        return "";
    }

    /**
     * xlink:type=extendedのxml:id に指定する値を取得します。<P>
     *
     * @param linkType リンク種別
     * @param xlinkRole リンク要素のxlink:roleの値
     * @param roleDef リンク要素の定義
     *
     * @return xlink:type=extendedのxml:idの値
     */
    public String getXdId(short linkType, String xlinkRole, String roleDef) {
        if (isUseXdIdEnabled()) {
            // Same inputs as getXdTitle but NCName-converted, because the result is used as
            // xml:id.
            return replace(this.xdIdFormat, null, null, null, null, linkType, null, null, xlinkRole, roleDef, true);
        }
        return "";
    }

    /**
     * ロケータのxlink:titleを使用するか否かを返します。<P>
     *
     * @return ロケータのxlink:titleを使用する場合はtrue
     */
    public boolean isUseLocTitleEnabled() {
        // Read by getLocTitle on every call, so changing the flag takes effect immediately for
        // later values.
        return this.useLocTitle;
    }

    /**
     * ロケータのxlink:titleを使用するか否かを設定します。<P>
     *
     * @param enable ロケータのxlink:titleを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseLocTitleEnabled(boolean enable) {
        this.useLocTitle = enable;
    }

    /**
     * リソースのxlink:titleを使用するか否かを返します。<P>
     *
     * @return リソースのxlink:titleを使用する場合はtrue
     */
    public boolean isUseLocTitleResEnabled() {
        // Read by getLocTitleRes on every call.
        return this.useLocTitleRes;
    }

    /**
     * リソースのxlink:titleを使用するか否かを設定します。<P>
     *
     * @param enable リソースのxlink:titleを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseLocTitleResEnabled(boolean enable) {
        this.useLocTitleRes = enable;
    }

    /**
     * リソースのxml:idを使用するか否かを返します。<P>
     *
     * @return リソースのxml:idを使用する場合はtrue
     */
    public boolean isUseLocIdResEnabled() {
        // Read by getLocIdRes on every call.
        return this.useLocIdRes;
    }

    /**
     * リソースのxml:idを使用するか否かを設定します。<P>
     *
     * @param enable リソースのxml:idを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseLocIdResEnabled(boolean enable) {
        this.useLocIdRes = enable;
    }

    /**
     * アークのxlink:titleを使用するか否かを返します。<P>
     *
     * @return アークのxlink:titleを使用する場合はtrue
     */
    public boolean isUseArcTitleEnabled() {
        // Read by getArcTitle on every call.
        return this.useArcTitle;
    }

    /**
     * アークのxlink:titleを使用するか否かを設定します。<P>
     *
     * @param enable アークのxlink:titleを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseArcTitleEnabled(boolean enable) {
        this.useArcTitle = enable;
    }

    /**
     * 中継リソースのxlink:titleを使用するか否かを返します。<P>
     *
     * @return 中継リソースのxlink:titleを使用する場合はtrue
     */
    public boolean isUseArcTitleResEnabled() {
        // Read by getArcTitleRes on every call.
        return this.useArcTitleRes;
    }

    /**
     * 中継リソースのxlink:titleを使用するか否かを設定します。<P>
     *
     * @param enable 中継リソースのxlink:titleを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseArcTitleResEnabled(boolean enable) {
        this.useArcTitleRes = enable;
    }

    /**
     * xlink:type=extendedのxlink:titleを使用するか否かを返します。<P>
     *
     * @return xlink:type=extendedのxlink:titleを使用する場合はtrue
     */
    public boolean isUseXdTitleEnabled() {
        // Read by getXdTitle on every call.
        return this.useXdTitle;
    }

    /**
     * xlink:type=extendedのxlink:titleを使用するか否かを設定します。<P>
     *
     * @param enable xlink:type=extendedのxlink:titleを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseXdTitleEnabled(boolean enable) {
        this.useXdTitle = enable;
    }

    /**
     * xlink:type=extendedのxml:idを使用するか否かを返します。<P>
     *
     * @return xlink:type=extendedのxml:idを使用する場合はtrue
     */
    public boolean isUseXdIdEnabled() {
        // Read by getXdId on every call.
        return this.useXdId;
    }

    /**
     * xlink:type=extendedのxml:idを使用するか否かを設定します。<P>
     *
     * @param enable xlink:type=extendedのxml:idを使用する場合はtrue、使用しない場合はfalse
     */
    public void setUseXdIdEnabled(boolean enable) {
        this.useXdId = enable;
    }

    /**
     * 要素名の変更時にxml:id (要素ID) に変更を反映するか否かを返します。<P>
     *
     * @return xml:id (要素ID) に変更を反映する場合はtrue
     */
    public boolean isSyncElementNameToIdEnabled() {
        // Only stored, loaded and saved here; no method in this class reads it to rename anything.
        return this.syncElemNameToId;
    }

    /**
     * 要素名の変更時にxml:id (要素ID) に変更を反映するか否かを設定します。<P>
     *
     * @param enable xml:id (要素ID) に変更を反映する場合はtrue、反映しない場合はfalse
     */
    public void setSyncElementNameToIdEnabled(boolean enable) {
        this.syncElemNameToId = enable;
    }

    /**
     * 要素名の変更時にロケータ・リソースのxlink:label, xlink:title, ロケータ・リソースのxml:idの変更を反映するかを返します。<P>
     *
     * @return ロケータ・リソースのxlink:label, xlink:title, ロケータ・リソースのxml:idに変更を反映する場合はtrue
     */
    public boolean isSyncElementNameToLinkInfoEnabled() {
        // Like the element-ID sync flag, this value is only held and persisted by this class.
        return this.syncElemNameToLinkInfo;
    }

    /**
     * 要素名の変更時にロケータ・リソースのxlink:label, xlink:title, ロケータ・リソースのxml:idの変更を反映するかを設定します。<P>
     *
     * @param enable ロケータ・リソースのxlink:label, xlink:title, ロケータ・リソースのxml:idに変更を反映する場合はtrue
     */
    public void setSyncElementNameToLinkInfoEnabled(boolean enable) {
        this.syncElemNameToLinkInfo = enable;
    }

    /**
     * リソースのロールの変更時にリソースのxlink:label, xlink:titleの変更を反映するかを返します。<P>
     *
     * @return リソースのxlink:label, xlink:titleに変更を反映する場合はtrue
     */
    public boolean isSyncResRoleToLinkInfoEnabled() {
        // Held and persisted only; nothing in this class reacts to a role change.
        return this.syncResRoleToLinkInfo;
    }

    /**
     * リソースのロールの変更時にリソースのxlink:label, xlink:titleの変更を反映するかを設定します。<P>
     *
     * @param enable リソースのxlink:label, xlink:titleに変更を反映する場合はtrue
     */
    public void setSyncResRoleToLinkInfoEnabled(boolean enable) {
        this.syncResRoleToLinkInfo = enable;
    }

    public ModelEventType getChangeEventType() {
        // The event type built in the static field above from OptionModel.OPTION_CHANGED.
        return OPTION_DEFAULT_VALUE_CHANGED;
    }

    public ModelType getModelType() {
        // The model type built from OptionModel.TYPE in the static field above.
        return TYPE;
    }

    public String getOptionId() {
        // The identifier "option.defaultValue" declared at the top of the class.
        return ID;
    }

    /**
     * 有効な変数の一覧を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}", "${elem_prefix_child}", "${elem_name_child}", "${link_type}", "${res_role}",
     * "${res_lang}", "${xlink_role}", "${role_def}"）
     */
    public static final String[] getValidVars() {
        // Lists all nine tokens that replace substitutes; getInvalidVars(String) checks against
        // this full set.
        return VALID_VARS;
    }

    /**
     * 要素宣言の有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}"）
     */
    public static final String[] getValidVarsElem() {
        // The smallest set: element IDs can only use prefix and name.
        return VALID_VARS_ELEM;
    }

    /**
     * ロケータの有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}", "${link_type}"）
     */
    public static final String[] getValidVarsLoc() {
        return VALID_VARS_LOC;
    }

    /**
     * リソースの有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}", "${link_type}", "${res_role}", "${res_lang}"）
     */
    public static final String[] getValidVarsLocRes() {
        return VALID_VARS_LOC_RES;
    }

    /**
     * アークの有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}", "${elem_prefix_child}", "${elem_name_child}", "${link_type}"）
     */
    public static final String[] getValidVarsArc() {
        return VALID_VARS_ARC;
    }

    /**
     * 中継リソースの有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${elem_prefix}", "${elem_name}", "${link_type}", "${res_role}", "${res_lang}"）
     */
    public static final String[] getValidVarsArcRes() {
        return VALID_VARS_ARC_RES;
    }

    /**
     * xlink:type=extendedの有効な変数を取得します。<P>
     *
     * @return 有効な変数の一覧（"${link_type}", "${xlink_role}", "${role_def}"）
     */
    public static final String[] getValidVarsXd() {
        return VALID_VARS_XD;
    }

    /**
     * 記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVars(String format) {
        // Checks against every known token, so only misspelled or unknown ${...} names are
        // reported.
        return getInvalidVars(format, VALID_VARS);
    }

    /**
     * 要素宣言の記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsElem(String format) {
        // Used by setElementIdFormat; a non-empty result makes that setter fall back to its
        // default.
        return getInvalidVars(format, VALID_VARS_ELEM);
    }

    /**
     * ロケータの記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsLoc(String format) {
        // Used by both the locator label and the locator title setters.
        return getInvalidVars(format, VALID_VARS_LOC);
    }

    /**
     * リソースの記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsLocRes(String format) {
        // Used by the resource label, title and ID setters.
        return getInvalidVars(format, VALID_VARS_LOC_RES);
    }

    /**
     * アークの記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsArc(String format) {
        // Used by setArcTitleFormat; the only set that includes the child tokens.
        return getInvalidVars(format, VALID_VARS_ARC);
    }

    /**
     * 中継リソースの記述書式の中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsArcRes(String format) {
        // Used by setArcTitleResFormat; same members as the resource set.
        return getInvalidVars(format, VALID_VARS_ARC_RES);
    }

    /**
     * xlink:type=extendedの記述書式中に含まれる、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVarsXd(String format) {
        // Used by both extended-link setters.
        return getInvalidVars(format, VALID_VARS_XD);
    }

    /**
     * 記述書式中に含まれる、指定した有効変数以外の、無効な変数を取得します。<P>
     *
     * @param format 記述書式
     * @param validVars 有効な変数の一覧
     *
     * @return 無効な変数の一覧
     */
    public static final String[] getInvalidVars(String format, String[] validVars) {
        // Membership is by string equality against the given array, so tokens must match exactly,
        // including case: "${Elem_Name}" counts as invalid.
        List valid = Arrays.asList(validVars);
        List invalid = new ArrayList();
        // parseVariables already removes duplicates, so each invalid token appears once, in
        // first-seen order; for "${elem_name}_${foo}_${foo}" checked against VALID_VARS_ELEM the
        // result is just "${foo}". A null format is not guarded here.
        String[] vars = parseVariables(format);
        for (int i=0 ; i<vars.length ; i++) {
            String var = vars[i];
            if (!valid.contains(var))
                invalid.add(var);
        }
        // An empty array means the format uses only allowed tokens, including the case of a format
        // with no tokens at all.
        String[] ret = new String[invalid.size()];
        invalid.toArray(ret);
        return ret;
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType) {
        // Entry point for title-style rendering: supplies the flag false, so no NCName conversion.
        return replace(format, prefix, name, prefix_child, name_child, linkType, false);
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     * @param toNCName 置換後、NCNameに変換する場合は、true
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType, boolean toNCName) {
        // Adds null role and language, which the full overload turns into empty text.
        return replace(format, prefix, name, prefix_child, name_child, linkType, null, null, toNCName);
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     * @param resRole ロールURI
     * @param lang 言語
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType, String resRole, String lang) {
        // Resource variant without NCName conversion, used for resource and relay-resource titles.
        return replace(format, prefix, name, prefix_child, name_child, linkType, resRole, lang, false);
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     * @param resRole ロールURI
     * @param lang 言語
     * @param toNCName 置換後、NCNameに変換する場合は、true
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType, String resRole, String lang, boolean toNCName) {
        // Passes null xlink role and role definition to the full overload.
        return replace(format, prefix, name, prefix_child, name_child, linkType, resRole, lang, null, null, toNCName);
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     * @param resRole ロールURI
     * @param lang 言語
     * @param xlinkRole リンク要素のxlink:role
     * @param roleDef リンク要素のxlink:roleが参照するroleTypeの要素値
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType, String resRole, String lang, String xlinkRole, String roleDef) {
        // Extended-link variant without NCName conversion, used by getXdTitle and by isNCName.
        return replace(format, prefix, name, prefix_child, name_child, linkType, resRole, lang, xlinkRole, roleDef, false);
    }

    /**
     * 指定した記述書式を元に、指定したパラメータで置換した値を取得します。<P>
     * <BR>なお、nullのパラメータはすべてW_EMPTYに置き換えられます。<BR>
     *
     * @param format 記述書式
     * @param prefix 要素のプレフィクス
     * @param name 要素の名前
     * @param prefix_child 子要素のプレフィクス
     * @param name_child 子要素の名前
     * @param linkType リンク種別
     * @param resRole ロールURI
     * @param lang 言語
     * @param xlinkRole リンク要素のxlink:role
     * @param roleDef リンク要素のxlink:roleが参照するroleTypeの要素値
     * @param toNCName 置換後、NCNameに変換する場合は、true
     *
     * @return 置換後の記述書式
     */
    public static final String replace(String format, String prefix, String name, String prefix_child, String name_child, short linkType, String resRole, String lang, String xlinkRole, String roleDef, boolean toNCName) {
        // Only a null format gives null; every null parameter below is turned into empty text
        // instead.
        if (format == null) return null;

        // Each optional part defaults to W_EMPTY, so a template never shows the literal word
        // "null".
        String p = ((prefix != null) ? prefix : W_EMPTY);
        String n = ((name != null) ? name : W_EMPTY);
        String pc = ((prefix_child != null) ? prefix_child : W_EMPTY);
        String nc = ((name_child != null) ? name_child : W_EMPTY);
        // 範囲外のリンク種別は"user-defined"として扱う
        short lt = ((linkType >= 1 && linkType <= 6) ? linkType : (short) 0);
        String lt_name = LINK_TYPE_NAMES[lt];
        // Both role URIs go through toRoleName, so only their final segment reaches the template;
        // language and role definition are used as given.
        String r = ((resRole != null) ? toRoleName(resRole) : W_EMPTY);
        String l = ((lang != null) ? lang : W_EMPTY);
        String xr = ((xlinkRole != null) ? toRoleName(xlinkRole) : W_EMPTY);
        String rd = ((roleDef != null) ? roleDef : W_EMPTY);

        // Each token is replaced in turn; ${elem_prefix} is not a substring of
        // ${elem_prefix_child} because of the closing brace, so replacing the shorter token first
        // cannot damage the child token.
        String retStr = format;
        retStr = StringUtils.replace(retStr, VAR_ELEM_PREFIX, p);
        retStr = StringUtils.replace(retStr, VAR_ELEM_NAME, n);
        retStr = StringUtils.replace(retStr, VAR_ELEM_PREFIX_CHILD, pc);
        retStr = StringUtils.replace(retStr, VAR_ELEM_NAME_CHILD, nc);
        retStr = StringUtils.replace(retStr, VAR_LINK_TYPE, lt_name);
        retStr = StringUtils.replace(retStr, VAR_RES_ROLE, r);
        retStr = StringUtils.replace(retStr, VAR_RES_LANG, l);
        retStr = StringUtils.replace(retStr, VAR_XLINK_ROLE, xr);
        retStr = StringUtils.replace(retStr, VAR_ROLE_DEF, rd);

        // NCName conversion runs after all substitution, so characters contributed by the values,
        // such as a space in a name, are removed along with any in the template text.
        if (toNCName)
            retStr = removeInvalidNameChars(retStr);

        return retStr;
    }

    /**
     * ロケータのxlink:label, 及びxml:idなどに設定する記述書式から、正しい値が取得できるか否かを判定します。<P>
     * <BR>変数値を"a"～"h"などの仮の値に置換した結果が、NCNameとして正しい値か否かを判定します。<BR>
     *
     * @param format 記述書式
     *
     * @return NCNameとして正しい値の場合はtrue
     */
    public static final boolean isNCName(String format) {
        // Link type 1 is used so ${link_type} renders as "presentation"; the role placeholders
        // pass through toRoleName like real role URIs, so the test sees the same shape a real
        // render would produce.
        String tmp = replace(format, "a", "b", "c", "d", (short) 1, "e", "f", "g", "h");
        // Tests the rendered sample, not the template, so a template is accepted only if its fixed
        // text plus typical values form a valid NCName; NCName conversion is not applied here.
        return XMLStringCheckUtils.isNCName(tmp);
    }

    /**
     * 引数のURIを、ロール名に変換します。<P>
     * <BR>URN:から始まる場合には最後の:より後、それ以外の場合には、最後のスラッシュ以降の文字列をロール名とみなします。
     *
     * @param role URI
     *
     * @return ロール名
     */
    private static final String toRoleName(String role) {
        // The "URN:" test is case-sensitive, so "URN:x:Role1" gives "Role1", while a URI starting
        // with lowercase "urn:" is handed to URIUtils.getLastPath instead.
        if (role != null && role.startsWith("URN:")) {
            // With no colon after the first four characters, lastIndexOf finds the colon in "URN:"
            // itself, so "URN:Role1" gives "Role1".
            return role.substring(role.lastIndexOf(':')+1);
        }
        else { // "/"以降を取得
            // Any non-URN value, including one with no slash, is left to URIUtils.getLastPath to
            // shorten.
            return URIUtils.getLastPath(role);
        }
    }

    /**
     * 引数文字列を解析し、XMLの名前として不正な文字を削除します。<P>
     *
     * @param str 文字列
     *
     * @return 不正な文字を削除した文字列
     */
    private static final String removeInvalidNameChars(String str) {
        // Returns early for null, empty or already valid input, so valid values are returned
        // unchanged.
        if (str == null || str.length() == 0 || XMLStringCheckUtils.isNCName(str)) return str;

        // Rebuilds the string one character at a time, keeping only characters accepted for their
        // position in the output, not their position in the input.
        StringBuffer new_str = new StringBuffer();
        for (int i=0, len=str.length(); i<len; i++) {
            char c = str.charAt(i);
            // The first kept character must pass isNameStartChar and must not be ':'. Later
            // characters must pass isNameChar and must not be ':'. Characters are dropped, never replaced, so
            // "9a" becomes "a", and the result can end up zero-length.
            if (new_str.length() == 0) { // 行頭の場合
                if (XMLCharCheckUtils.isNameStartChar(c) && c != ':')
                    new_str.append(c);
            }
            else {
                if (XMLCharCheckUtils.isNameChar(c) && c != ':')
                    new_str.append(c);
            }
        }
        return new_str.toString();
    }

    /**
     * 引数文字列の中に含まれる、変数の一覧を取得します。<P>
     *
     * @param str 文字列
     *
     * @return 変数の一覧（重複なし）
     */
    private static final String[] parseVariables(String str) {
        // Collects tokens in the order they are first seen; the list is checked before each add to
        // keep them unique.
        List vars = new ArrayList();
        // pos marks where the token name starts while inside "${", and is -1 outside a token.
        int pos = -1; // 変数名の始まり位置 (変数の外にいる場合は-1)
        for (int i=0, len=str.length(); i<len; i++) {
            char c = str.charAt(i);
            // Inside a token every character except '}' is skipped, including another "${", so
            // "${a${b}" yields the single token "${a${b}".
            if (pos >= 0) { // "}"が来るのを待っている状態の場合
                if (c == '}') { // "}"が来た場合
                    // The token is rebuilt from the text between "${" and "}", so "${}" yields
                    // "${}", which no VALID_VARS array contains.
                    String var = "${"+str.substring(pos, i)+"}";
                    if (!vars.contains(var))
                        vars.add(var);
                    pos = -1;
                }
            }
            else { // "${"が来るのを待っている状態の場合
                // A '{' opens a token only when the previous character is '$'; a '{' at index 0 or
                // after another character is ordinary text, and a token whose '}' never comes is
                // dropped at the end.
                if (c == '{' && i > 0 && str.charAt(i-1) == '$') { // "${"が来た場合
                    pos = i+1; // "{"の次の位置を設定
                }
            }
        }
        // An empty input or a string with no complete token produces a zero-length array.
        String[] ret = new String[vars.size()];
        vars.toArray(ret);
        return ret;
    }
}
