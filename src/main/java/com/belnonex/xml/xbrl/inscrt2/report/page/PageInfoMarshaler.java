/*
 * Converts a PageInfo to and from ConfigProperties. Simple values go into flat properties, while
 * context sets, root elements and extra properties go into child arrays. Contexts are written as
 * their ids and element declarations as a namespace URI plus a name. On unmarshal these are looked
 * up again in the Instance given to the constructor, and any that cannot be found are dropped. The
 * two-argument methods fill a target the caller supplies; the one-argument methods create a new
 * target and delegate to them.
 */
package com.belnonex.xml.xbrl.inscrt2.report.page;

import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * ページ設定情報と設定プロパティーとの間のマーシャラー
 */
public class PageInfoMarshaler {

    /**
     * Used only by unmarshal, to look up contexts by id and element declarations in its taxonomy
     * set.
     */
    private Instance instance;

    // プロパティー名
    private static final String PROP_SCALE = "scale";
    private static final String PROP_FORMAT_TYPE = "formatType";
    private static final String PROP_HEADER = "header";
    private static final String PROP_HEADER_ALIGN = "headerAlign";
    private static final String PROP_TITLE = "title";
    private static final String PROP_ROLE = "role";
    private static final String PROP_ROLES = "roles";
    private static final String PROP_LABEL = "label";
    private static final String PROP_PARENT_ITEM_DISPLAY_MODE = "parentItemDisplayMode";
    private static final String PROP_CLASSIFICATION_LIST = "classificationList";
    private static final String PROP_CONTEXT_SET_LIST = "contextSetList";
    private static final String PROP_CONTEXT_ID_LIST = "contextIdList";
    /**
     * "label" and "name" are each used for two constants; they do not clash because the context
     * set, element and property entries each live in their own child ConfigProperties.
     */
    private static final String PROP_CONTEXT_SET_LABEL = "label";
    private static final String PROP_BEGINNING_CONTEXT_ID_LIST = "beginningContextIdList";
    private static final String PROP_ROOT_ELEMENT_LIST = "rootElementList";
    private static final String PROP_ELEMENT_NAMESPACE_URI = "namespaceURI";
    private static final String PROP_ELEMENT_NAME = "name";
    private static final String PROP_PROPERTY_LIST = "propertyList";
    private static final String PROP_PROPERTY_NAME = "name";
    private static final String PROP_PROPERTY_VALUE = "value";

    public PageInfoMarshaler(Instance instance) {
        this.instance = instance;
    }

    /**
     * ページ情報を ConfigProperties インスタンスにマーシャルし、新しいインスタンスで返します。
     * @param pageInfo ページ情報
     * @return マーシャル後の ConfigProperties インスタンス
     */
    public ConfigProperties marshal(PageInfo pageInfo) {
        ConfigProperties result = new ConfigProperties();
        marshal(pageInfo, result);
        return result;
    }

    /**
     * ページ情報を ConfigProperties インスタンスにマーシャルします。
     * @param pageInfo ページ情報
     * @param out マーシャル後の ConfigProperties インスタンス
     */
    public void marshal(PageInfo pageInfo, ConfigProperties out) {
        // Header text and alignment are written only when a header exists, so unmarshal finds no
        // header text and leaves the header unset.
        out.setProperty(PROP_SCALE, pageInfo.getScale());
        out.setProperty(PROP_FORMAT_TYPE, pageInfo.getFormatType());
        StyleString header = pageInfo.getHeader();
        if (header != null) {
            out.setProperty(PROP_HEADER, header.getString());
            out.setProperty(PROP_HEADER_ALIGN, header.getAlign());
        }
        out.setProperty(PROP_TITLE, pageInfo.getTitle());
        out.setProperty(PROP_LABEL, pageInfo.getLabel());
        out.setProperty(PROP_PARENT_ITEM_DISPLAY_MODE, pageInfo.getParentItemDisplayMode());
        // Both the first role and the full roles array are written; unmarshal reads roles first
        // and falls back to role only when roles is absent.
        out.setProperty(PROP_ROLE, pageInfo.getRole());
        out.setProperty(PROP_ROLES, pageInfo.getRoles());

        // 算入候補のマーシャル
        String[] classifications = new String[pageInfo.getClassificationCount()];
        int length = pageInfo.getClassificationCount();
        for(int index = 0; index < length; index++) {
            classifications[index] = String.valueOf(pageInfo.getClassification(index));
        }
        out.setProperty(PROP_CLASSIFICATION_LIST, classifications);

        ContextSetList contextSetList = pageInfo.getContextSetList();
        if(contextSetList != null) {
            // One list is reused for every context set and cleared at the start of each pass, so
            // beginning ids never leak from one set into the next.
            List beginningList = new ArrayList();
            ConfigProperties[] contextSetListProp = new ConfigProperties[contextSetList.size()];
            for(int i = 0, size = contextSetList.size(); i < size; i++) {
                ContextSet contextSet = contextSetList.get(i);

                beginningList.clear();
                contextSetListProp[i] = new ConfigProperties();

                String[] contextIdList = new String[contextSet.size()];
                for(int j = 0, length1 = contextIdList.length; j < length1; j++) {
                    Context context = contextSet.getContext(j);
                    contextIdList[j] = context.getId();
                    // Only the "beginning" condition is recorded; contexts with any other
                    // condition are written as plain ids.
                    String condition = (String) contextSet.getContextCondition(context);
                    if("beginning".equals(condition)) {
                        beginningList.add(context.getId());
                    }
                }
                // For example, a set holding contexts A and B where only B is marked beginning is
                // written as contextIdList {A,B} and beginningContextIdList {B}.
                String[] beginningContextIdList = (String[])beginningList.toArray(new String[beginningList.size()]);

                contextSetListProp[i].setProperty(PROP_CONTEXT_ID_LIST, contextIdList);
                contextSetListProp[i].setProperty(PROP_BEGINNING_CONTEXT_ID_LIST, beginningContextIdList);
                contextSetListProp[i].setProperty(PROP_CONTEXT_SET_LABEL, contextSet.getLabel());
            }

            // One child per context set, in list order, which unmarshal rebuilds in the same
            // order.
            out.addChildArray(PROP_CONTEXT_SET_LIST, contextSetListProp);
        }

        Set rootElementSet = pageInfo.getRootElementSet();
        if(rootElementSet != null) {
            ConfigProperties[] rootTemp = new ConfigProperties[rootElementSet.size()];
            int i = 0;
            for (Iterator iterator = rootElementSet.iterator(); iterator.hasNext();) {
                ElementDecl decl = (ElementDecl) iterator.next();
                ConfigProperties prop = new ConfigProperties();
                rootTemp[i] = prop;
                // An element is identified by the target namespace of its including schema plus
                // its local name, the same pair that unmarshal passes to
                // XWandUtils.getElementDecl; the child order follows the set's iteration order.
                prop.setProperty(PROP_ELEMENT_NAMESPACE_URI, decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
                prop.setProperty(PROP_ELEMENT_NAME, decl.getName());
                i++;
            }
            out.addChildArray(PROP_ROOT_ELEMENT_LIST, rootTemp);
        }

        // The child array is written only when the map has keys; maps created through the PageInfo
        // constructor always hold at least the two width keys.
        Iterator i = pageInfo.getPropertyNames();
        if(i.hasNext()) {
            List list = new ArrayList(2);
            int index = 0;
            while(i.hasNext()) {
                String key = (String)i.next();
                String value = pageInfo.getProperty(key);
                ConfigProperties prop = new ConfigProperties();
                list.add(prop);
                prop.setProperty(PROP_PROPERTY_NAME, key);
                prop.setProperty(PROP_PROPERTY_VALUE, value);
                index++;
            }

            out.addChildArray(PROP_PROPERTY_LIST, (ConfigProperties[])list.toArray(new ConfigProperties[list.size()]));
        }
    }

    /**
     * ConfigProperties インスタンスから ページ情報インスタンスにアンマーシャルし、新しいインスタンスで返します。
     * @param in ConfigProperties インスタンス
     * @return アンマーシャル後の ページ情報インスタンス
     */
    public PageInfo unmarshal(ConfigProperties in) {
        PageInfo result = new PageInfo();
        unmarshal(result, in);
        return result;
    }

    /**
     * ConfigProperties インスタンスから指定のページ情報インスタンスにアンマーシャルします。
     * @param in ConfigProperties インスタンス
     * @param pageInfo アンマーシャル後の ページ情報インスタンス
     */
    public void unmarshal(PageInfo pageInfo, ConfigProperties in) {
        // Format type is applied before the property list near the end of this method, so stored
        // widths override the defaults that setFormatType puts in.
        pageInfo.setScale(in.getPropertyAsInt(PROP_SCALE));
        pageInfo.setFormatType(in.getPropertyAsInt(PROP_FORMAT_TYPE));
        pageInfo.setTitle(in.getProperty(PROP_TITLE));
        pageInfo.setLabel(in.getProperty(PROP_LABEL));
        pageInfo.setParentItemDisplayMode(in.getPropertyAsInt(PROP_PARENT_ITEM_DISPLAY_MODE));
        // A roles array takes precedence; only when it is absent is the single role read and
        // wrapped.
        String[] roles = in.getPropertyAsStringArray(PROP_ROLES);
        if (roles != null) {
            pageInfo.setRoles(roles);
        } else {
            // roles が無い場合は単一の role を読む
            pageInfo.setRole(in.getProperty(PROP_ROLE));
        }

        String headerText = in.getProperty(PROP_HEADER);
        // A header is set only for non-empty text, and any exception while reading the alignment
        // or building the header is swallowed, leaving the header unset.
        if (headerText != null && headerText.length() > 0) {
            try {
                int align = in.getPropertyAsInt(PROP_HEADER_ALIGN);
                StyleString header = new StyleString(headerText, align);
                pageInfo.setHeader(header);
            } catch (Exception e) {
                // PASS
            }
        }

        // Codes that fail to parse are skipped one by one, and duplicates collapse because
        // addClassification ignores repeats.
        String[] classifications = in.getPropertyAsStringArray(PROP_CLASSIFICATION_LIST);
        if(classifications != null) {
            for(int i = 0, length = classifications.length; i < length; i++) {
                try {
                    pageInfo.addClassification(Integer.parseInt(classifications[i]));
                } catch (Exception e) {
                    // PASS
                }
            }
        }

        ConfigProperties[] contextSetLists = in.getChildArray(PROP_CONTEXT_SET_LIST);
        // A missing or empty child array leaves the page's context set list as it was.
        if(contextSetLists != null && contextSetLists.length > 0) {

            ContextSetList list = new ContextSetList();

            for(int i = 0; i < contextSetLists.length; i++) {
                ConfigProperties contextSetListProp = contextSetLists[i];
                ContextSet contextSet = new ContextSet();
                contextSet.setLabel(contextSetListProp.getProperty(PROP_CONTEXT_SET_LABEL));

                String[] contextIdList = contextSetListProp.getPropertyAsStringArray(PROP_CONTEXT_ID_LIST);
                // Ids that the instance no longer contains are dropped; a set can end up empty and
                // is still added to the list.
                for(int j = 0; j < contextIdList.length; j++) {
                    String contextId = contextIdList[j];
                    Context context = XWandUtils.getContextById(instance, contextId);
                    if(context != null) {
                        contextSet.add(context);
                    }
                }

                // The beginning condition is applied only to ids that resolve in the instance.
                String[] beginningContextIdList = contextSetListProp.getPropertyAsStringArray(PROP_BEGINNING_CONTEXT_ID_LIST);
                for(int j = 0; j < beginningContextIdList.length; j++) {
                    String contextId = beginningContextIdList[j];
                    Context context = XWandUtils.getContextById(instance, contextId);
                    if(context != null) {
                        contextSet.setContextCondition(context, "beginning");
                    }
                }

                list.add(contextSet);
            }
            pageInfo.setContextSetList(list);
        }

        ConfigProperties[] rootElementLists = in.getChildArray(PROP_ROOT_ELEMENT_LIST);
        if(rootElementLists != null && rootElementLists.length > 0) {
            Set set = new HashSet(rootElementLists.length);
            for(int i = 0; i < rootElementLists.length; i++) {
                ConfigProperties propRoot = rootElementLists[i];
                String elementNamespaceURI = propRoot.getProperty(PROP_ELEMENT_NAMESPACE_URI);
                String elementName = propRoot.getProperty(PROP_ELEMENT_NAME);
                // Declarations that cannot be resolved are dropped, and the set is stored only if
                // at least one was found.
                ElementDecl elementDecl = XWandUtils.getElementDecl(instance.getTaxonomySet(), elementNamespaceURI, elementName);
                if(elementDecl != null) {
                    set.add(elementDecl);
                }
            }
            if(!set.isEmpty()) {
                pageInfo.setRootElementSet(set);
            }
        }

        ConfigProperties[] propertyList = in.getChildArray(PROP_PROPERTY_LIST);
        if(propertyList != null) {
            for(int i = 0; i < propertyList.length; i++) {
                ConfigProperties prop = propertyList[i];
                // Each stored name and value pair goes through setProperty, so saved width entries
                // replace the ones set by setFormatType above.
                pageInfo.setProperty(prop.getProperty(PROP_PROPERTY_NAME), prop.getProperty(PROP_PROPERTY_VALUE));
            }
        }
    }
}
