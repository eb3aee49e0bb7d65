/*
 * Stores the naming patterns the taxonomy editor uses to generate default ids, labels and titles
 * for element declarations, locators, arcs and extended-link declarations, and expands them into
 * concrete strings. Each pattern is a string with ${...} variables. The setters check a pattern
 * against the variables allowed for its kind and, for id and label patterns, against NCName
 * syntax; when a check fails they quietly store the built-in default instead. The generators read
 * anchor, resource or role values and pass them to the static replace method, or return an empty
 * string when the matching enable flag is off. init sets every default, loadProperties overrides
 * only the keys present in a ConfigProperties, and saveProperties writes every key back.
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
 * One instance holds the current pattern and flag state, and its generators are instance methods.
 * Substitution, validation and variable parsing are static and stateless, so they can also be used
 * without an instance.
 */
public class DefaultValueOptionModel extends OptionModel implements
        DefaultValueResolver {
    static {
        // Registers the editor resource bundle once, when the class loads, so that the message
        // keys read by getDescription and getOptionName can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public static String ID = "option.defaultValue";

    /**
     * Replaced by the namespace prefix of the element, attribute or anchor. replace substitutes
     * the element variables before the link, resource and role ones.
     */
    public static String VAR_ELEM_PREFIX = "${elem_prefix}";

    public static String VAR_ELEM_NAME = "${elem_name}";

    /**
     * The child variables are filled only by getArcTitle, from the arc's target anchor. Every
     * other generator passes null for them, so they expand to an empty string.
     */
    public static String VAR_ELEM_PREFIX_CHILD = "${elem_prefix_child}";

    public static String VAR_ELEM_NAME_CHILD = "${elem_name_child}";

    /**
     * Expands to the LINK_NAMES entry chosen by the numeric link type.
     */
    public static String VAR_LINK_TYPE = "${link_type}";

    /**
     * Role values for ${res_role} and ${xlink_role} are cut to their last path segment by
     * getLastPath before substitution. ${res_lang} and ${role_def} are inserted as given.
     */
    public static String VAR_RES_ROLE = "${res_role}";

    public static String VAR_RES_LANG = "${res_lang}";

    public static String VAR_XLINK_ROLE = "${xlink_role}";

    public static String VAR_ROLE_DEF = "${role_def}";

    public static String W_ID = "id";

    public static String W_LABEL = "label";

    public static String W_TITLE = "title";

    /**
     * Used in place of every null argument in replace, so a missing value deletes its variable
     * instead of leaving the placeholder text in the result.
     */
    public static String W_EMPTY = "";

    /**
     * Expands to prefix, underscore, name; for prefix "ifrs" and element "Assets" this yields
     * "ifrs_Assets".
     */
    public static String ELEM_ID_DEFAULT = new StringBuffer().append(
            VAR_ELEM_PREFIX).append("_").append(VAR_ELEM_NAME).toString();

    public static String LOC_LABEL_DEFAULT = VAR_ELEM_NAME;

    public static String LOC_TITLE_DEFAULT = VAR_ELEM_NAME;

    /**
     * For link type 4 ("label") and element "Assets", the three resource-locator defaults all
     * expand to "label_Assets".
     */
    public static String LOC_LABEL_RES_DEFAULT = new StringBuffer().append(
            VAR_LINK_TYPE).append("_").append(VAR_ELEM_NAME).toString();

    public static String LOC_TITLE_RES_DEFAULT = new StringBuffer().append(
            VAR_LINK_TYPE).append("_").append(VAR_ELEM_NAME).toString();

    public static String LOC_ID_RES_DEFAULT = new StringBuffer().append(
            VAR_LINK_TYPE).append("_").append(VAR_ELEM_NAME).toString();

    /**
     * With link type 1, parent "Assets" and child "Cash", this expands to "presentation: Assets to
     * Cash".
     */
    public static String ARC_TITLE_DEFAULT = new StringBuffer().append(
            VAR_LINK_TYPE).append(": ").append(VAR_ELEM_NAME).append(" to ")
            .append(VAR_ELEM_NAME_CHILD).toString();

    /**
     * Uses only variables allowed in VALID_VARS_ARC_RES, so the resource side is named by link
     * type and element name; link type 5 and element "Assets" give "reference: Assets to
     * reference_Assets".
     */
    public static String ARC_TITLE_RES_DEFAULT = new StringBuffer().append(
            VAR_LINK_TYPE).append(": ").append(VAR_ELEM_NAME).append(" to ")
            .append(VAR_LINK_TYPE).append("_").append(VAR_ELEM_NAME)
            .toString();

    public static String XLINK_DECL_TITLE_DEFAULT = "";

    public static String XLINK_DECL_ID_DEFAULT = "";

    /**
     * Property keys under which loadProperties and saveProperties store each pattern. Both methods
     * must use the same key, or a saved value is never read back.
     */
    private static String KEY_ELEM_ID = "elemId";

    private static String KEY_LOC_LABEL = "locLabel";

    private static String KEY_LOC_TITLE = "locTitle";

    private static String KEY_LOC_LABEL_RES = "locLabelRes";

    private static String KEY_LOC_TITLE_RES = "locTitleRes";

    private static String KEY_LOC_ID_RES = "locIdRes";

    private static String KEY_ARC_TITLE = "arcTitle";

    private static String KEY_ARC_TITLE_RES = "arcTitleRes";

    private static String KEY_XLINK_DECL_TITLE = "xlinkDeclTitle";

    private static String KEY_XLINK_DECL_ID = "xlinkDeclId";

    /**
     * Boolean keys for the enable and sync flags. loadProperties reads each with
     * getPropertyAsBoolean, and only when the key exists.
     */
    private static String KEY_USE_LOC_TITLE = "useLocTitle";

    private static String KEY_USE_LOC_TITLE_RES = "useLocTitleRes";

    private static String KEY_USE_LOC_ID_RES = "useLocIdRes";

    private static String KEY_USE_ARC_TITLE = "useArcTitle";

    private static String KEY_USE_ARC_TITLE_RES = "useArcTitleRes";

    private static String KEY_USE_XLINK_DECL_TITLE = "useXlinkDeclTitle";

    private static String KEY_USE_XLINK_DECL_ID = "useXlinkDeclId";

    private static String KEY_SYNC_ELEM_NAME_TO_ID = "syncElemNameToId";

    private static String KEY_SYNC_ELEM_NAME_TO_LINK_INFO = "syncElemNameToLinkInfo";

    private static String KEY_SYNC_RES_ROLE_TO_LINK_INFO = "syncResRoleToLinkInfo";

    /**
     * Indexed by link type: 0 user-defined, 1 presentation, 2 calculation, 3 definition, 4 label,
     * 5 reference, 6 footnote. replace maps any type outside 1..6 to index 0.
     */
    private static String[] LINK_NAMES = new String[] { "user-defined", "presentation",
            "calculation", "definition", "label", "reference", "footnote" };

    /**
     * Union of every variable replace understands. getInvalidVars(String) checks against this wide
     * set, while each setter uses the narrower list below that fits its kind of pattern.
     */
    private static String[] VALID_VARS = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME, VAR_ELEM_PREFIX_CHILD, VAR_ELEM_NAME_CHILD,
            VAR_LINK_TYPE, VAR_RES_ROLE, VAR_RES_LANG, VAR_XLINK_ROLE,
            VAR_ROLE_DEF };

    /**
     * getElementId supplies only the element's own prefix and name, so element ids may use nothing
     * else.
     */
    private static String[] VALID_VARS_ELEM = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME };

    private static String[] VALID_VARS_LOC = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME, VAR_LINK_TYPE };

    /**
     * Resource locator patterns may also use the resource role and language, but not the child
     * variables.
     */
    private static String[] VALID_VARS_LOC_RES = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME, VAR_LINK_TYPE, VAR_RES_ROLE, VAR_RES_LANG };

    private static String[] VALID_VARS_ARC = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME, VAR_ELEM_PREFIX_CHILD, VAR_ELEM_NAME_CHILD,
            VAR_LINK_TYPE };

    private static String[] VALID_VARS_ARC_RES = new String[] { VAR_ELEM_PREFIX,
            VAR_ELEM_NAME, VAR_LINK_TYPE, VAR_RES_ROLE, VAR_RES_LANG };

    /**
     * Extended-link declaration patterns have no element, so only link type, role and role
     * definition are allowed.
     */
    private static String[] VALID_VARS_XD = new String[] { VAR_LINK_TYPE,
            VAR_XLINK_ROLE, VAR_ROLE_DEF };

    private static final String EMPTY = "";

    /**
     * Current patterns. Each holds a pattern that passed its setter's checks, a default, or null
     * if a setter was given null.
     */
    private String m_elemId;

    private String m_locLabel;

    private String m_locTitle;

    private String m_locLabelRes;

    private String m_locTitleRes;

    private String m_locIdRes;

    private String m_arcTitle;

    private String m_arcTitleRes;

    private String m_xdTitle;

    private String m_xdId;

    /**
     * When a use flag is false, the matching generator returns EMPTY without reading its pattern.
     */
    private boolean m_useLocTitle;

    private boolean m_useLocTitleRes;

    private boolean m_useLocIdRes;

    private boolean m_useArcTitle;

    private boolean m_useArcTitleRes;

    private boolean m_useXdTitle;

    private boolean m_useXdId;

    /**
     * The sync flags are held, loaded and saved here and exposed through the isSync...Enabled
     * accessors; no generator in this class reads them.
     */
    private boolean m_syncElemNameToId;

    private boolean m_syncElemNameToLinkInfo;

    private boolean m_syncResRoleToLinkInfo;

    /**
     * Derived from OptionModel.TYPE and OPTION_CHANGED; getModelType and getChangeEventType return
     * these constants.
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    public static final ModelEventType OPTION_DEFAULT_VALUE_CHANGED = new ModelEventType(
            OPTION_CHANGED);

    public DefaultValueOptionModel() {
        super();
        // init runs after the parent constructor, so every pattern and flag holds its default
        // before any properties are loaded.
        init();
    }

    /**
     * Resets all patterns and flags and can be called again to discard loaded values. It assigns
     * the fields directly, without the setter checks. Every use flag starts on, and of the sync
     * flags only element-name-to-id starts on.
     */
    public void init() {
        m_elemId = ELEM_ID_DEFAULT;
        m_locLabel = LOC_LABEL_DEFAULT;
        m_locTitle = LOC_TITLE_DEFAULT;
        m_locLabelRes = LOC_LABEL_RES_DEFAULT;
        m_locTitleRes = LOC_TITLE_RES_DEFAULT;
        m_locIdRes = LOC_ID_RES_DEFAULT;
        m_arcTitle = ARC_TITLE_DEFAULT;
        m_arcTitleRes = ARC_TITLE_RES_DEFAULT;
        m_xdTitle = XLINK_DECL_TITLE_DEFAULT;
        m_xdId = XLINK_DECL_ID_DEFAULT;
        m_useLocTitle = true;
        m_useLocTitleRes = true;
        m_useLocIdRes = true;
        m_useArcTitle = true;
        m_useArcTitleRes = true;
        m_useXdTitle = true;
        m_useXdId = true;
        m_syncElemNameToId = true;
        m_syncElemNameToLinkInfo = false;
        m_syncResRoleToLinkInfo = false;
    }

    /**
     * Both texts come from the bundle registered in the static block.
     */
    public String getDescription() {
        return MessageCreator
                .createMessage("taxeditor.option.defaultValueDesc");
    }

    public String getOptionName() {
        return MessageCreator
                .createMessage("taxeditor.option.defaultValueName");
    }

    public void loadProperties(ConfigProperties properties) {
        // Each pattern is applied only if its key exists, so an absent key keeps the current
        // value. "${prefix}" is first rewritten to ${elem_prefix}; otherwise the setter would
        // reject it as an unknown variable and restore the default. Values go through the setters,
        // so an invalid stored pattern is replaced by its default rather than loaded.
        if (properties.getProperty(KEY_ELEM_ID) != null) {
            setElementIdFormat(StringUtils.replace(properties
                    .getProperty(KEY_ELEM_ID), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_LOC_LABEL) != null) {
            setLocLabelFormat(StringUtils.replace(properties
                    .getProperty(KEY_LOC_LABEL), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_LOC_TITLE) != null) {
            setLocTitleFormat(StringUtils.replace(properties
                    .getProperty(KEY_LOC_TITLE), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_LOC_LABEL_RES) != null) {
            setLocLabelResFormat(StringUtils.replace(properties
                    .getProperty(KEY_LOC_LABEL_RES), "${prefix}",
                    VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_LOC_TITLE_RES) != null) {
            setLocTitleResFormat(StringUtils.replace(properties
                    .getProperty(KEY_LOC_TITLE_RES), "${prefix}",
                    VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_LOC_ID_RES) != null) {
            setLocIdResFormat(StringUtils.replace(properties
                    .getProperty(KEY_LOC_ID_RES), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_ARC_TITLE) != null) {
            setArcTitleFormat(StringUtils.replace(properties
                    .getProperty(KEY_ARC_TITLE), "${prefix}", VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_ARC_TITLE_RES) != null) {
            setArcTitleResFormat(StringUtils.replace(properties
                    .getProperty(KEY_ARC_TITLE_RES), "${prefix}",
                    VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_XLINK_DECL_TITLE) != null) {
            setXdTitleFormat(StringUtils.replace(properties
                    .getProperty(KEY_XLINK_DECL_TITLE), "${prefix}",
                    VAR_ELEM_PREFIX));
        }
        if (properties.getProperty(KEY_XLINK_DECL_ID) != null) {
            setXdIdFormat(StringUtils.replace(properties
                    .getProperty(KEY_XLINK_DECL_ID), "${prefix}",
                    VAR_ELEM_PREFIX));
        }
        // Flags are assigned directly, with no check beyond the key being present.
        if (properties.getProperty(KEY_USE_LOC_TITLE) != null) {
            m_useLocTitle = properties
                    .getPropertyAsBoolean(KEY_USE_LOC_TITLE);
        }
        if (properties.getProperty(KEY_USE_LOC_TITLE_RES) != null) {
            m_useLocTitleRes = properties
                    .getPropertyAsBoolean(KEY_USE_LOC_TITLE_RES);
        }
        if (properties.getProperty(KEY_USE_LOC_ID_RES) != null) {
            m_useLocIdRes = properties
                    .getPropertyAsBoolean(KEY_USE_LOC_ID_RES);
        }
        if (properties.getProperty(KEY_USE_ARC_TITLE) != null) {
            m_useArcTitle = properties
                    .getPropertyAsBoolean(KEY_USE_ARC_TITLE);
        }
        if (properties.getProperty(KEY_USE_ARC_TITLE_RES) != null) {
            m_useArcTitleRes = properties
                    .getPropertyAsBoolean(KEY_USE_ARC_TITLE_RES);
        }
        if (properties.getProperty(KEY_USE_XLINK_DECL_TITLE) != null) {
            m_useXdTitle = properties
                    .getPropertyAsBoolean(KEY_USE_XLINK_DECL_TITLE);
        }
        if (properties.getProperty(KEY_USE_XLINK_DECL_ID) != null) {
            m_useXdId = properties
                    .getPropertyAsBoolean(KEY_USE_XLINK_DECL_ID);
        }
        if (properties.getProperty(KEY_SYNC_ELEM_NAME_TO_ID) != null) {
            m_syncElemNameToId = properties
                    .getPropertyAsBoolean(KEY_SYNC_ELEM_NAME_TO_ID);
        }
        if (properties.getProperty(KEY_SYNC_ELEM_NAME_TO_LINK_INFO) != null) {
            m_syncElemNameToLinkInfo = properties
                    .getPropertyAsBoolean(KEY_SYNC_ELEM_NAME_TO_LINK_INFO);
        }
        if (properties.getProperty(KEY_SYNC_RES_ROLE_TO_LINK_INFO) != null) {
            m_syncResRoleToLinkInfo = properties
                    .getPropertyAsBoolean(KEY_SYNC_RES_ROLE_TO_LINK_INFO);
        }
    }

    public void saveProperties(ConfigProperties properties) {
        // Writes all ten patterns and all ten flags unconditionally, so a later loadProperties
        // restores the full state.
        properties.setProperty(KEY_ELEM_ID, m_elemId);
        properties.setProperty(KEY_LOC_LABEL, m_locLabel);
        properties.setProperty(KEY_LOC_TITLE, m_locTitle);
        properties.setProperty(KEY_LOC_LABEL_RES, m_locLabelRes);
        properties.setProperty(KEY_LOC_TITLE_RES, m_locTitleRes);
        properties.setProperty(KEY_LOC_ID_RES, m_locIdRes);
        properties.setProperty(KEY_ARC_TITLE, m_arcTitle);
        properties.setProperty(KEY_ARC_TITLE_RES, m_arcTitleRes);
        properties.setProperty(KEY_XLINK_DECL_TITLE, m_xdTitle);
        properties.setProperty(KEY_XLINK_DECL_ID, m_xdId);
        properties.setProperty(KEY_USE_LOC_TITLE, m_useLocTitle);
        properties.setProperty(KEY_USE_LOC_TITLE_RES, m_useLocTitleRes);
        properties.setProperty(KEY_USE_LOC_ID_RES, m_useLocIdRes);
        properties.setProperty(KEY_USE_ARC_TITLE, m_useArcTitle);
        properties.setProperty(KEY_USE_ARC_TITLE_RES, m_useArcTitleRes);
        properties.setProperty(KEY_USE_XLINK_DECL_TITLE, m_useXdTitle);
        properties.setProperty(KEY_USE_XLINK_DECL_ID, m_useXdId);
        properties
                .setProperty(KEY_SYNC_ELEM_NAME_TO_ID, m_syncElemNameToId);
        properties.setProperty(KEY_SYNC_ELEM_NAME_TO_LINK_INFO,
                m_syncElemNameToLinkInfo);
        properties.setProperty(KEY_SYNC_RES_ROLE_TO_LINK_INFO,
                m_syncResRoleToLinkInfo);
    }

    public String getElementIdFormat() {
        return m_elemId;
    }

    /**
     * Null is stored as is, and getElementId then returns null. A non-null pattern may use only
     * ${elem_prefix} and ${elem_name} and must still form an NCName after sample substitution. For
     * example, "${elem_prefix}:${elem_name}" becomes "a:b", fails, and is replaced by
     * ELEM_ID_DEFAULT.
     */
    public void setElementIdFormat(String elemId) {
        if (elemId != null && (getInvalidVarsElem(elemId).length > 0
                || !isNCName(elemId))) {
            elemId = ELEM_ID_DEFAULT;
        }
        m_elemId = elemId;
    }

    public String getLocLabelFormat() {
        return m_locLabel;
    }

    /**
     * Same rule with the locator variables. ${link_type} is allowed, and isNCName expands it as
     * "presentation".
     */
    public void setLocLabelFormat(String locLabel) {
        if (locLabel != null && (getInvalidVarsLoc(locLabel).length > 0
                || !isNCName(locLabel))) {
            locLabel = LOC_LABEL_DEFAULT;
        }
        m_locLabel = locLabel;
    }

    public String getLocTitleFormat() {
        return m_locTitle;
    }

    /**
     * Titles are checked for unknown variables only, so spaces or colons are accepted here, unlike
     * in the label and id setters.
     */
    public void setLocTitleFormat(String locTitle) {
        if (locTitle != null && getInvalidVarsLoc(locTitle).length > 0) {
            locTitle = LOC_TITLE_DEFAULT;
        }
        m_locTitle = locTitle;
    }

    public String getLocLabelResFormat() {
        return m_locLabelRes;
    }

    /**
     * Resource locator labels may also use role and language, and must still form an NCName.
     */
    public void setLocLabelResFormat(String locLabelRes) {
        if (locLabelRes != null
                && (getInvalidVarsLocRes(locLabelRes).length > 0
                        || !isNCName(locLabelRes))) {
            locLabelRes = LOC_LABEL_RES_DEFAULT;
        }
        m_locLabelRes = locLabelRes;
    }

    public String getLocTitleResFormat() {
        return m_locTitleRes;
    }

    /**
     * Only the variables are checked, as for the plain locator title.
     */
    public void setLocTitleResFormat(String locTitleRes) {
        if (locTitleRes != null
                && getInvalidVarsLocRes(locTitleRes).length > 0) {
            locTitleRes = LOC_TITLE_RES_DEFAULT;
        }
        m_locTitleRes = locTitleRes;
    }

    public String getLocIdResFormat() {
        return m_locIdRes;
    }

    /**
     * Same checks as setLocLabelResFormat, with LOC_ID_RES_DEFAULT as the fallback.
     */
    public void setLocIdResFormat(String locIdRes) {
        if (locIdRes != null && (getInvalidVarsLocRes(locIdRes).length > 0
                || !isNCName(locIdRes))) {
            locIdRes = LOC_ID_RES_DEFAULT;
        }
        m_locIdRes = locIdRes;
    }

    public String getArcTitleFormat() {
        return m_arcTitle;
    }

    /**
     * Child variables are allowed here. A pattern using ${res_role} is rejected and
     * ARC_TITLE_DEFAULT is stored instead.
     */
    public void setArcTitleFormat(String arcTitle) {
        if (arcTitle != null && getInvalidVarsArc(arcTitle).length > 0) {
            arcTitle = ARC_TITLE_DEFAULT;
        }
        m_arcTitle = arcTitle;
    }

    public String getArcTitleResFormat() {
        return m_arcTitleRes;
    }

    /**
     * Child variables are rejected here; getArcTitleRes passes no child values anyway.
     */
    public void setArcTitleResFormat(String arcTitleRes) {
        if (arcTitleRes != null
                && getInvalidVarsArcRes(arcTitleRes).length > 0) {
            arcTitleRes = ARC_TITLE_RES_DEFAULT;
        }
        m_arcTitleRes = arcTitleRes;
    }

    public String getXdTitleFormat() {
        return m_xdTitle;
    }

    /**
     * Only link type, xlink role and role definition variables are accepted. An element variable
     * makes the pattern fall back to XLINK_DECL_TITLE_DEFAULT.
     */
    public void setXdTitleFormat(String xlinkDeclTitle) {
        if (xlinkDeclTitle != null
                && getInvalidVarsXd(xlinkDeclTitle).length > 0) {
            xlinkDeclTitle = XLINK_DECL_TITLE_DEFAULT;
        }
        m_xdTitle = xlinkDeclTitle;
    }

    public String getXdIdFormat() {
        return m_xdId;
    }

    /**
     * Same variable rule as the title, plus the NCName check used for ids.
     */
    public void setXdIdFormat(String xlinkDeclId) {
        if (xlinkDeclId != null && (getInvalidVarsXd(xlinkDeclId).length > 0
                || !isNCName(xlinkDeclId))) {
            xlinkDeclId = XLINK_DECL_ID_DEFAULT;
        }
        m_xdId = xlinkDeclId;
    }

    public String getElementId(ElementDecl elem) {
        return getElementId(elem, elem.getName());
    }

    /**
     * Uses the declaration's prefix but the given name, so an id can be computed for a name other
     * than the declared one. ncName is true, so characters not valid in an NCName are dropped from
     * the result. Link type 0 has no effect, because element patterns that passed the setter
     * cannot contain ${link_type}.
     */
    public String getElementId(ElementDecl elem, String elemName) {
        ElementDecl parentElem = elem;
        String elemPrefix = parentElem.getPrefix();
        return replace(m_elemId, elemPrefix, elemName, null, null, (short) 0,
                true);
    }

    public String getElementId(AttrDecl attribute) {
        return getElementId(attribute, attribute.getName());
    }

    /**
     * Attributes share the element id pattern; the attribute's prefix and the given name fill it.
     */
    public String getElementId(AttrDecl attribute, String attrName) {
        String elemPrefix = attribute.getPrefix();
        return replace(m_elemId, elemPrefix, attrName, null, null, (short) 0,
                true);
    }

    /**
     * Always generated, with no enable flag, and cleaned to an NCName.
     */
    public String getLocLabel(short linkType, Anchor anchor) {
        String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
        String elemName = LinkbaseUtils.getAnchorName(anchor);
        return replace(m_locLabel, elemPrefix, elemName, null, null, linkType,
                true);
    }

    /**
     * The result is not passed through getNCName. Returns EMPTY when the flag is off.
     */
    public String getLocTitle(short linkType, Anchor anchor) {
        if (isUseLocTitleEnabled()) {
            String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName = LinkbaseUtils.getAnchorName(anchor);
            return replace(m_locTitle, elemPrefix, elemName, null, null,
                    linkType);
        } else {
            return EMPTY;
        }
    }

    /**
     * Passes a null role, so ${res_role} expands to an empty string.
     */
    public String getLocLabelRes(short linkType, Anchor anchor,
            Resource resource) {
        return getLocLabelRes(linkType, anchor, resource, null);
    }

    /**
     * The language comes from the resource and the role from the caller. The result is cleaned to
     * an NCName and has no enable flag.
     */
    public String getLocLabelRes(short linkType, Anchor anchor,
            Resource resource, String resRole) {
        String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
        String elemName = LinkbaseUtils.getAnchorName(anchor);
        String resLang = resource.getLanguage();
        return replace(m_locLabelRes, elemPrefix, elemName, null, null,
                linkType, resRole, resLang, true);
    }

    public String getLocTitleRes(short linkType, Anchor anchor,
            Resource resource) {
        return getLocTitleRes(linkType, anchor, resource, null);
    }

    /**
     * Like getLocLabelRes, but gated by the use flag and not cleaned to an NCName.
     */
    public String getLocTitleRes(short linkType, Anchor anchor,
            Resource resource, String resRole) {
        if (isUseLocTitleResEnabled()) {
            String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName = LinkbaseUtils.getAnchorName(anchor);
            String resLang = resource.getLanguage();
            return replace(m_locTitleRes, elemPrefix, elemName, null, null,
                    linkType, resRole, resLang);
        } else {
            return EMPTY;
        }
    }

    public String getLocIdRes(short linkType, Anchor anchor, Resource resource) {
        return getLocIdRes(linkType, anchor, resource, null);
    }

    /**
     * Gated by the use flag, and the result is cleaned to an NCName.
     */
    public String getLocIdRes(short linkType, Anchor anchor, Resource resource,
            String resRole) {
        if (isUseLocIdResEnabled()) {
            String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName = LinkbaseUtils.getAnchorName(anchor);
            String resLang = resource.getLanguage();
            return replace(m_locIdRes, elemPrefix, elemName, null, null,
                    linkType, resRole, resLang, true);
        } else {
            return EMPTY;
        }
    }

    /**
     * The parent anchor fills the ${elem_...} variables and the target anchor fills the child
     * ones, so with ARC_TITLE_DEFAULT the result names the parent first.
     */
    public String getArcTitle(short linkType, Anchor parentAnchor,
            Anchor anchor) {
        if (isUseArcTitleEnabled()) {
            String elemPrefix = LinkbaseUtils.getAnchorPrefix(parentAnchor);
            String elemName = LinkbaseUtils.getAnchorName(parentAnchor);

            String elemChildPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemChildName = LinkbaseUtils.getAnchorName(anchor);
            return replace(m_arcTitle, elemPrefix, elemName, elemChildPrefix,
                    elemChildName, linkType);
        } else {
            return EMPTY;
        }
    }

    public String getArcTitleRes(short linkType, Anchor anchor,
            Resource resource) {
        return getArcTitleRes(linkType, anchor, resource, null);
    }

    /**
     * Only one anchor is read, so child variables would expand to empty strings. The resource
     * contributes its language.
     */
    public String getArcTitleRes(short linkType, Anchor anchor,
            Resource resource, String resRole) {
        if (isUseArcTitleResEnabled()) {
            String elemPrefix = LinkbaseUtils.getAnchorPrefix(anchor);
            String elemName = LinkbaseUtils.getAnchorName(anchor);
            String resLang = resource.getLanguage();
            return replace(m_arcTitleRes, elemPrefix, elemName, null, null,
                    linkType, resRole, resLang);
        } else {
            return EMPTY;
        }
    }

    /**
     * role fills ${xlink_role} after getLastPath and defRole fills ${role_def}; no element values
     * are passed.
     */
    public String getXdTitle(short linkType, String role, String defRole) {
        if (isUseXdTitleEnabled()) {
            return replace(m_xdTitle, null, null, null, null, linkType, null,
                    null, role, defRole);
        } else {
            return EMPTY;
        }
    }

    /**
     * Takes the same inputs as getXdTitle, but the result is cleaned to an NCName.
     */
    public String getXdId(short linkType, String role, String defRole) {
        if (isUseXdIdEnabled()) {
            return replace(m_xdId, null, null, null, null, linkType,
                    null, null, role, defRole, true);
        } else {
            return EMPTY;
        }
    }

    public boolean isUseLocTitleEnabled() {
        return m_useLocTitle;
    }

    public void setUseLocTitleEnabled(boolean enabled) {
        m_useLocTitle = enabled;
    }

    public boolean isUseLocTitleResEnabled() {
        return m_useLocTitleRes;
    }

    public void setUseLocTitleResEnabled(boolean enabled) {
        m_useLocTitleRes = enabled;
    }

    public boolean isUseLocIdResEnabled() {
        return m_useLocIdRes;
    }

    public void setUseLocIdResEnabled(boolean enabled) {
        m_useLocIdRes = enabled;
    }

    public boolean isUseArcTitleEnabled() {
        return m_useArcTitle;
    }

    public void setUseArcTitleEnabled(boolean enabled) {
        m_useArcTitle = enabled;
    }

    public boolean isUseArcTitleResEnabled() {
        return m_useArcTitleRes;
    }

    public void setUseArcTitleResEnabled(boolean enabled) {
        m_useArcTitleRes = enabled;
    }

    public boolean isUseXdTitleEnabled() {
        return m_useXdTitle;
    }

    public void setUseXdTitleEnabled(boolean enabled) {
        m_useXdTitle = enabled;
    }

    public boolean isUseXdIdEnabled() {
        return m_useXdId;
    }

    public void setUseXdIdEnabled(boolean enabled) {
        m_useXdId = enabled;
    }

    public boolean isSyncElementNameToIdEnabled() {
        return m_syncElemNameToId;
    }

    public void setSyncElementNameToIdEnabled(boolean enabled) {
        m_syncElemNameToId = enabled;
    }

    public boolean isSyncElementNameToLinkInfoEnabled() {
        return m_syncElemNameToLinkInfo;
    }

    public void setSyncElementNameToLinkInfoEnabled(boolean enabled) {
        m_syncElemNameToLinkInfo = enabled;
    }

    public boolean isSyncResRoleToLinkInfoEnabled() {
        return m_syncResRoleToLinkInfo;
    }

    public void setSyncResRoleToLinkInfoEnabled(boolean enabled) {
        m_syncResRoleToLinkInfo = enabled;
    }

    public ModelEventType getChangeEventType() {
        return OPTION_DEFAULT_VALUE_CHANGED;
    }

    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }

    /**
     * These lists are exactly what the setters and the matching getInvalidVars methods validate
     * against.
     */
    public final static String[] getValidVars() {
        return VALID_VARS;
    }

    public final static String[] getValidVarsElem() {
        return VALID_VARS_ELEM;
    }

    public final static String[] getValidVarsLoc() {
        return VALID_VARS_LOC;
    }

    public final static String[] getValidVarsLocRes() {
        return VALID_VARS_LOC_RES;
    }

    public final static String[] getValidVarsArc() {
        return VALID_VARS_ARC;
    }

    public final static String[] getValidVarsArcRes() {
        return VALID_VARS_ARC_RES;
    }

    public final static String[] getValidVarsXd() {
        return VALID_VARS_XD;
    }

    /**
     * Checks against the union of all variables, so it reports only names that replace would never
     * expand.
     */
    public final static String[] getInvalidVars(String pattern) {
        return getInvalidVars(pattern, VALID_VARS);
    }

    public final static String[] getInvalidVarsElem(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_ELEM);
    }

    public final static String[] getInvalidVarsLoc(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_LOC);
    }

    public final static String[] getInvalidVarsLocRes(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_LOC_RES);
    }

    public final static String[] getInvalidVarsArc(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_ARC);
    }

    public final static String[] getInvalidVarsArcRes(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_ARC_RES);
    }

    public final static String[] getInvalidVarsXd(String pattern) {
        return getInvalidVars(pattern, VALID_VARS_XD);
    }

    /**
     * Returns each ${...} variable in the pattern that is not in vvars, in order of first
     * appearance and without duplicates. An empty array means the pattern is acceptable. The
     * pattern must not be null, because getVars reads its length. For example,
     * "${elem_name}_${foo}" checked against VALID_VARS_ELEM gives ["${foo}"].
     */
    public final static String[] getInvalidVars(String pattern, String[] vvars) {
        List vvarList = Arrays.asList(vvars);
        List invalidList = new ArrayList();
        String[] vars = getVars(pattern);
        for (int i = 0; i < vars.length; i++) {
            if (!vvarList.contains(vars[i])) {
                invalidList.add(vars[i]);
            }
        }
        String[] invalidVars = new String[invalidList.size()];
        invalidList.toArray(invalidVars);
        return invalidVars;
    }

    /**
     * Each replace overload calls the next one, filling in nulls and false, until the
     * eleven-argument form does the work. Omitted variables therefore become empty, and ncName
     * defaults to false.
     */
    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType) {
        return replace(pattern, elemPrefix, elemName, childPrefix, childName,
                linkType, false);
    }

    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType, boolean ncName) {
        return replace(pattern, elemPrefix, elemName, childPrefix, childName,
                linkType, null, null, ncName);
    }

    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType, String resRole, String resLang) {
        return replace(pattern, elemPrefix, elemName, childPrefix, childName,
                linkType, resRole, resLang, false);
    }

    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType, String resRole, String resLang, boolean ncName) {
        return replace(pattern, elemPrefix, elemName, childPrefix, childName,
                linkType, resRole, resLang, null, null, ncName);
    }

    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType, String resRole, String resLang, String xlinkRole,
            String roleDef) {
        return replace(pattern, elemPrefix, elemName, childPrefix, childName,
                linkType, resRole, resLang, xlinkRole, roleDef, false);
    }

    /**
     * A null pattern gives null. Otherwise every occurrence of each variable is replaced, in a
     * fixed order, with null values treated as empty strings. For example, pattern ELEM_ID_DEFAULT
     * with prefix "ifrs" and name "Assets" gives "ifrs_Assets".
     */
    public final static String replace(String pattern, String elemPrefix,
            String elemName, String childPrefix, String childName,
            short linkType, String resRole, String resLang, String xlinkRole,
            String roleDef, boolean ncName) {
        if (pattern == null) {
            return null;
        }
        String prefix = elemPrefix != null ? elemPrefix : W_EMPTY;
        String name = elemName != null ? elemName : W_EMPTY;
        String cPrefix = childPrefix != null ? childPrefix : W_EMPTY;
        String cName = childName != null ? childName : W_EMPTY;
        // unknown link types fall back to "user-defined"
        short lType = linkType >= 1 && linkType <= 6 ? linkType : 0;
        // For example, linkType 3 gives "definition", and 7 or -1 gives "user-defined".
        String lTypeStr = LINK_NAMES[lType];
        String rRole = resRole != null ? getLastPath(resRole) : W_EMPTY;
        String rLang = resLang != null ? resLang : W_EMPTY;
        String xRole = xlinkRole != null ? getLastPath(xlinkRole) : W_EMPTY;
        String rDef = roleDef != null ? roleDef : W_EMPTY;
        String name2 = StringUtils.replace(pattern, VAR_ELEM_PREFIX, prefix);
        name2 = StringUtils.replace(name2, VAR_ELEM_NAME, name);
        name2 = StringUtils.replace(name2, VAR_ELEM_PREFIX_CHILD, cPrefix);
        name2 = StringUtils.replace(name2, VAR_ELEM_NAME_CHILD, cName);
        name2 = StringUtils.replace(name2, VAR_LINK_TYPE, lTypeStr);
        name2 = StringUtils.replace(name2, VAR_RES_ROLE, rRole);
        name2 = StringUtils.replace(name2, VAR_RES_LANG, rLang);
        name2 = StringUtils.replace(name2, VAR_XLINK_ROLE, xRole);
        name2 = StringUtils.replace(name2, VAR_ROLE_DEF, rDef);
        // NCName cleanup runs after all substitution, so it also removes characters that came from
        // the values, such as a space inside a role definition.
        if (ncName) {
            name2 = getNCName(name2);
        }
        return name2;
    }

    // checks the pattern with sample values substituted for its variables
    public final static boolean isNCName(String pattern) {
        // The sample values are single letters, and link type 1 becomes "presentation". A pattern
        // therefore passes when its literal text plus these values forms an NCName; "${elem_name}
        // x" becomes "b x" and fails on the space.
        return XMLStringCheckUtils.isNCName(replace(pattern, "a", "b", "c", "d",
                (short) 1, "e", "f", "g", "h"));
    }

    /**
     * A value starting with upper-case "URN:" keeps only the text after its last colon, so
     * "URN:x:y:total" gives "total". The check is case-sensitive, so a value starting with "urn:"
     * goes to URIUtils.getLastPath instead.
     */
    private final static String getLastPath(String value) {
        if (value != null && value.startsWith("URN:")) {
            return value.substring(value.lastIndexOf(':') + 1);
        } else {
            return URIUtils.getLastPath(value);
        }
    }

    // drops every character that is not allowed in an NCName
    private final static String getNCName(String name) {
        // Names that are already valid are returned unchanged; only invalid ones are rebuilt.
        if (name == null || name.length() == 0 || XMLStringCheckUtils.isNCName(name)) {
            return name;
        }

        // For example, "1a b:c" drops '1' (not a name-start character in XML), keeps 'a', drops
        // the space and the ':', and gives "abc".
        StringBuffer ncName = new StringBuffer();
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            // Characters before the first valid name-start character are dropped. ':' is never
            // accepted, first or later. If no character qualifies, the result is "".
            if (ncName.length() == 0) {
                if (XMLCharCheckUtils.isNameStartChar(c) && c != ':') {
                    ncName.append(c);
                }
            } else {
                if (XMLCharCheckUtils.isNameChar(c) && c != ':') {
                    ncName.append(c);
                }
            }
        }
        return ncName.toString();
    }

    /**
     * Scans for "${" and the next '}', collecting each variable text once, in order of appearance.
     * st is the index just after '{', or -1 outside a variable. A "${" with no closing '}' is
     * ignored, and a '{' not preceded by '$' does not start a variable. A second "${" inside an
     * open one is treated as text, so "${a${b}" yields the single variable "${a${b}". For example,
     * "${elem_name}-${x}-${elem_name}" gives ["${elem_name}", "${x}"].
     */
    private final static String[] getVars(String pattern) {
        List varList = new ArrayList();
        int st = -1;
        int len = pattern.length();
        for (int i = 0; i < len; i++) {
            char c = pattern.charAt(i);
            if (st >= 0 && c == '}') {
                // Rebuilds the full "${...}" form so that it can be compared directly with the
                // VAR_ constants.
                String var = new StringBuffer().append("${").append(
                        pattern.substring(st, i)).append("}").toString();
                if (!varList.contains(var)) {
                    varList.add(var);
                }
                st = -1;
            } else if (st < 0 && c == '{' && i > 0
                    && pattern.charAt(i - 1) == '$') {
                st = i + 1;
            }
        }
        String[] vars = new String[varList.size()];
        varList.toArray(vars);
        return vars;
    }
}
