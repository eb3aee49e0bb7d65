/*
 * Static helpers over an XBRL taxonomy set. They prune schemaLocation pairs, find relation links
 * by anchor or by roleType and arcroleType elements, pick documentation by language, build tooltip
 * HTML, read role and arcrole definitions and label text, sort role URIs by display text, and
 * delegate directory checks. No state is kept between calls: each method walks the TaxonomySet,
 * its schemas and linkbases, or its tree of root user relation links afresh. Label lookups first
 * run a depth-first search over RelationLink children with a visited set, then read a 2008 label
 * resource among the found link's direct children. For repeated lookups, getRoleToRelLinkListMap
 * indexes that tree once by roleURI, and the Map overload of getRoleTypeGNL and the role sorter
 * reuse the index.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Holds only static methods and no fields, so calls share nothing but the TaxonomySet and
 * documents passed in.
 */
public class XWandUtils
    implements XBRLNamespaceURIs, XBRLWords
{
    // Collects namespace URI -> absolute schema URL pairs from the document's
    // schemaLocation that are not yet known to the taxonomy set.
    private static final void addSchemasInSchemaLocation(TaxonomySet taxonomySet,
                                                         XBRLDocument doc,
                                                         Map map)
    {
        // A document without schemaLocation contributes nothing and the map is left unchanged.
        String schemaLocation = doc.getSchemaLocation();
        if (schemaLocation == null)
            return;

        String[] pairs = StringUtils.split(schemaLocation);
        // Tokens are read as namespace/location pairs, and len is the count of whole pairs, so an
        // odd trailing token is ignored. Example: 'ns1 a.xsd ns2 b.xsd' gives len 2, reading
        // indices 0/1 and then 2/3.
        for (int i = 0, len = pairs.length / 2; i < len; i++)
        {
            String namespaceURI = pairs[i * 2];
            // A namespace is added only once (the first occurrence wins), only when the taxonomy
            // set has no schema for it, and never for the XML Schema namespace itself; its
            // location is resolved against the document's system ID.
            if (!map.containsKey(namespaceURI) &&
                taxonomySet.getXMLSchema(namespaceURI) == null &&
                !XBRLStringManager.isXmlSchemaNsURI(namespaceURI))
            {
                map.put(namespaceURI,
                        URIUtils.toAbsoluteURLString(doc.getSystemId(), pairs[i * 2 + 1]));
            }
        }
    }

    /**
     * Strips from every schema and linkbase in the taxonomy set the schemaLocation pairs whose
     * namespace belongs to schema or one of its descendant schemas and is no longer resolvable
     * through taxonomySet.getXMLSchema. Call it after the schema has been taken out of the set:
     * while the set still resolves a namespace, that namespace is kept everywhere.
     */
    public static final void removeSchemaLocations(TaxonomySet taxonomySet,
                                                   XMLSchema schema)
    {
        Set removeSchemaLocationSet = new HashSet();

        XBRLDocumentList schemaAllList = schema.getDescendantAndSelfSchemas();
        for (int i = 0, len = schemaAllList.size(); i < len; i++)
        {
            XMLSchema elementTypeDirectSchema = (XMLSchema)schemaAllList.get(i);
            String namespaceURI = elementTypeDirectSchema.getTargetNamespace();
            // Schemas without a target namespace are skipped, since no schemaLocation pair can
            // name them.
            if (namespaceURI != null && taxonomySet.getXMLSchema(namespaceURI) == null)
                removeSchemaLocationSet.add(namespaceURI);
        }

        // The list variable is reused for all of the set's schemas, and the same namespace set is
        // then applied to each of them.
        schemaAllList = taxonomySet.getAllSchemas();
        for (int i = 0, len = schemaAllList.size(); i < len; i++)
            removeSchemaLocations(schemaAllList.get(i), removeSchemaLocationSet);

        // Linkbase types 0 through 5 inclusive are visited, and each type yields its own list from
        // getAllLinkbases.
        for (short i = 0; i <= 5; i++)
        {
            XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(i);
            for (int j = 0, len = linkbaseList.size(); j < len; j++)
                removeSchemaLocations(linkbaseList.get(j), removeSchemaLocationSet);
        }
    }

    /**
     * Rewrites doc's schemaLocation without the pairs whose namespace is in set, keeping the
     * remaining pairs in their original order.
     */
    private static final void removeSchemaLocations(XBRLDocument doc, Set set)
    {
        String schemaLocation = doc.getSchemaLocation();
        if (schemaLocation == null)
            return;

        List list = new ArrayList();

        String[] pairs = StringUtils.split(schemaLocation);
        // Only whole pairs are copied, so an odd trailing token is never carried over.
        for (int i = 0, len = pairs.length / 2; i < len; i++)
        {
            String namespaceURI = pairs[i * 2];
            String uri = pairs[i * 2 + 1];
            if (set.contains(namespaceURI))
                continue;
            list.add(namespaceURI);
            list.add(uri);
        }

        // The document is written back only when something was dropped. Example: 'a u1 b u2' with
        // set {b} keeps [a, u1], and size 2 differs from 4, so schemaLocation becomes 'a u1'; with
        // an empty set the size stays 4 and setSchemaLocation is not called.
        if (list.size() != pairs.length)
        {
            pairs = new String[list.size()];
            list.toArray(pairs);
            // Pairs are rejoined with single spaces, so the original whitespace layout is not
            // preserved.
            schemaLocation = StringUtils.join(pairs, " ");
            doc.setSchemaLocation(schemaLocation);
        }
    }

    /**
     * Convenience overload with no filter, role or arcrole restriction.
     */
    public static final RelationLink
        getRelationLinkByAnchor(TaxonomySet taxonomySet,
                                short linkbaseType,
                                Anchor anchor)
    {
        return getRelationLinkByAnchor(taxonomySet, linkbaseType, anchor,
                                       null, null, null);
    }

    /**
     * Searches each root relation link, in list order, for a link whose anchor matches, passing
     * filter, xlinkRole and arcroleURI down to RelationLink.getRelationLinkByAnchor. The first
     * non-null hit wins, and null means no root matched.
     */
    public static final RelationLink
        getRelationLinkByAnchor(TaxonomySet taxonomySet,
                                short linkbaseType,
                                Anchor anchor,
                                RelationLinkFilter filter,
                                String xlinkRole,
                                String arcroleURI)
    {
        LinkList rootUserRelationLinkList =
            getRootRelationLinks(taxonomySet, linkbaseType,
                                 filter, xlinkRole, arcroleURI);
        for (int i = 0, len = rootUserRelationLinkList.size(); i < len; i++)
        {
            RelationLink rootUserRelationLink =
                (RelationLink)rootUserRelationLinkList.get(i);

            RelationLink relationLink =
                rootUserRelationLink.getRelationLinkByAnchor(anchor,
                                                             filter,
                                                             xlinkRole,
                                                             arcroleURI);
            if (relationLink != null)
                return relationLink;
        }

        return null;
    }

    /**
     * Display name for a role id: the file name from URIUtils.getFileName, marked with ' (*)' when
     * StringUtils.isXbrlStdRole rejects the id. Both checks use the full id, not the extracted
     * name.
     */
    public static final String getShortName(String id)
    {
        String fileName = URIUtils.getFileName(id);
        if (StringUtils.isXbrlStdRole(id))
            return fileName;
        else
            return fileName + " (*)";
    }

    //============================================================
    // Documentation
    //============================================================

    public final static Documentation getDocumentation(DocumentationHolder holder,
                                                       String lang)
    {
        // First entry of the language-filtered list, or null when the holder has no documentation
        // that passes the filter.
        List list = getDocumentationList(holder, lang);
        return list.size() > 0 ? (Documentation)list.get(0) : null;
    }

    /**
     * Selects documentation by language with fallbacks. With lang null every entry is returned;
     * otherwise it returns entries matching lang by s_equals, else those with no language, else
     * those whose language starts with 'en'. Example: lang 'ja' over languages ['en-US', null,
     * 'de'] finds no 'ja', so the null-language entry is returned; without that entry, 'en-US'
     * would be.
     */
    public final static List getDocumentationList(DocumentationHolder holder,
                                                  String lang)
    {
        List result = new ArrayList();

        DocumentationList list = holder.getDocumentations();
        if (lang == null)
        {
            for (int i = 0, len = list.size(); i < len; i++)
                result.add(list.get(i));
        }
        else
        {
            for (int i = 0, len = list.size(); i < len; i++)
            {
                Documentation doc = list.get(i);
                if (s_equals(doc.getLanguage(), lang))
                    result.add(doc);
            }

            // Each fallback runs only when every earlier pass found nothing, so the result never
            // mixes tiers.
            if (result.size() == 0)
            {
                for (int i = 0, len = list.size(); i < len; i++)
                {
                    Documentation doc = list.get(i);
                    if (doc.getLanguage() == null)
                        result.add(doc);
                }
            }

            if (result.size() == 0)
            {
                for (int i = 0, len = list.size(); i < len; i++)
                {
                    Documentation doc = list.get(i);
                    if (doc.getLanguage() != null &&
                        doc.getLanguage().startsWith("en"))
                        result.add(doc);
                }
            }
        }
        return result;
    }

    /**
     * First entry of the combined list, so a schema's documentation comes before a linkbase's when
     * both match.
     */
    public static final Documentation getDocumentation(TaxonomySet taxonomySet,
                                                       short linkbaseType,
                                                       String xlinkRole,
                                                       String lang)
    {
        List list = getDocumentationList(taxonomySet, linkbaseType, xlinkRole, lang);
        return list.size() > 0 ? (Documentation)list.get(0) : null;
    }

    /**
     * Gathers documentation from XLink declarations carrying xlinkRole, first from every schema
     * and then from the linkbases of linkbaseType, in the taxonomy set's list order.
     */
    public static final List getDocumentationList(TaxonomySet taxonomySet,
                                                  short linkbaseType,
                                                  String xlinkRole,
                                                  String lang)
    {
        ArrayList result = new ArrayList();

        XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
        for (int i = 0, len = schemaList.size(); i < len; i++)
            embedDocumentationList(schemaList.get(i), linkbaseType, xlinkRole, lang, result);

        XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkbaseType);
        for (int i = 0, len = linkbaseList.size(); i < len; i++)
            embedDocumentationList(linkbaseList.get(i), linkbaseType, xlinkRole, lang, result);

        return result;
    }

    private static final void embedDocumentationList(XBRLDocument document,
                                                     short linkbaseType,
                                                     String xlinkRole,
                                                     String lang,
                                                     List result)
    {
        // Declarations are selected by role here; the linkbase-type test below narrows them
        // further.
        XLinkDeclList xlinkDeclList = document.getXLinkDeclsByRole(xlinkRole);
        for (int i = 0, len = xlinkDeclList.size(); i < len; i++)
        {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
            // A declaration counts only when it has link information and the link type of its
            // first entry equals linkbaseType; declarations with an empty list are skipped.
            if (linkInformationList.size() > 0 &&
                linkInformationList.get(0).getLinkType() == linkbaseType)
            {
                // The language fallback is applied per declaration, so one declaration may
                // contribute an exact-language match while another contributes its no-language or
                // 'en' entries.
                List list = getDocumentationList(xlinkDecl, lang);
                result.addAll(list);
            }
        }
    }

    /**
     * Role-type definition for roleURI; gives the same result as getDefinition_roleType.
     */
    public final static Definition getDefinition(TaxonomySet taxonomySet,
                                                 String roleURI)
    {
        return getDefinition_roleType(taxonomySet, roleURI);
    }

    public final static Definition getDefinition_roleType(TaxonomySet taxonomySet,
                                                          String roleURI)
    {
        // Null when no roleType is found, when it has no definition, or when the definition's
        // value is null; an empty value still passes here.
        RoleType roleType = getRoleTypeByRoleURI(taxonomySet, roleURI);
        Definition definition = roleType != null ?
            roleType.getDefinition() : null;
        return definition != null && definition.getValue() != null ?
            definition : null;
    }

    public final static Definition getDefinition_arcroleType(TaxonomySet taxonomySet,
                                                             String arcroleURI)
    {
        // Same rules as the roleType variant, applied to the arcroleType found for arcroleURI.
        ArcroleType arcroleType = getArcroleTypeByArcroleURI(taxonomySet, arcroleURI);
        Definition definition = arcroleType != null ?
            arcroleType.getDefinition() : null;
        return definition != null && definition.getValue() != null ?
            definition : null;
    }

    //============================================================
    // ToolTipText
    //============================================================

    public static final String getToolTipText(XBRLDocument document,
                                              String lang)
    {
        // Builds an HTML table for a tooltip. The system ID row is always present; schema
        // documents add their namespace and its prefix, and linkbase documents add each
        // documentation value chosen by lang.
        String systemId;
        try
        {
            // Unescaping may throw on a malformed system ID, and in that case the raw system ID is
            // shown instead.
            systemId = URIUtils.toUnescapedAbsoluteURIString(document.getSystemId());
        }
        catch (Exception e)
        {
            systemId = document.getSystemId();
        }

        String toolTipText = "<html>" +
            "<table border=\"1\" cellpadding=\"1\">" +
            "<tr>" +
            "<td>System ID</td>" +
            "<td>" + systemId + "</td>" +
            "</tr>";

        // 2: schema document
        if (document.getDocumentType() == 2)
        {
            XMLSchema schema = (XMLSchema)document;
            String namespaceURI = schema.getTargetNamespaceOfIncludingSchema();
            // With a null namespace, neither the namespace row nor the prefix row is added.
            if (namespaceURI != null)
            {
                toolTipText = toolTipText +
                    "<tr>" +
                    "<td>Namespace URI</td>" +
                    "<td>" + namespaceURI + "</td>" +
                    "</tr>";

                String prefix = schema.getNamespacePrefix(namespaceURI);
                // The prefix row is added only when the schema has a prefix for that namespace.
                if (prefix != null)
                {
                    toolTipText = toolTipText +
                        "<tr>" +
                        "<td>Prefix</td>" +
                        "<td>" + prefix + "</td>" +
                        "</tr>";
                }

            }
        }

        // 3: linkbase document
        if (document.getDocumentType() == 3)
        {

            // Uses the holder overload, so the language fallback (exact, none, 'en') applies;
            // entries with a null value are skipped below.
            List documentationList = getDocumentationList((Linkbase)document, lang);
            for (int i = 0, len = documentationList.size(); i < len; i++)
            {
                Documentation documentation = (Documentation)documentationList.get(i);
                if (documentation.getValue() != null)
                {
                    toolTipText = toolTipText +
                        "<tr>" +
                        "<td>Doc.</td>" +
                        "<td>" + documentation.getValue() + "</td>" +
                        "</tr>";
                }
            }
        }

        // The table and html tags are closed last, after all optional rows.
        toolTipText = toolTipText + "</table></html>";

        return toolTipText;
    }

    //============================================================
    // getGNL
    //============================================================

    public static String getRoleTypeDefinition(TaxonomySet taxonomySet,
                                               String roleType)
    {
        // Unlike getDefinition_roleType, this also turns an empty value into null, so callers can
        // use the result as display text directly. Example: a definition whose value is '' yields
        // null here, but a Definition object there.
        Definition definition = getDefinition_roleType(taxonomySet, roleType);
        if (definition != null && definition.getValue() != null &&
            definition.getValue().length() != 0)
            return definition.getValue();
        else
            return null;
    }

    public static String getArcroleTypeDefinition(TaxonomySet taxonomySet,
                                                  String arcroleType)
    {
        // Same empty-to-null rule, for arcrole definitions.
        Definition definition = getDefinition_arcroleType(taxonomySet, arcroleType);
        if (definition != null && definition.getValue() != null &&
            definition.getValue().length() != 0)
            return definition.getValue();
        else
            return null;
    }

    public static String getRoleTypeGNL(TaxonomySet taxonomySet,
                                        String roleTypeURI,
                                        String lang)
    {
        // Deep search by default.
        return getRoleTypeGNL(taxonomySet, roleTypeURI, lang, true);
    }

    public static String getRoleTypeGNL(TaxonomySet taxonomySet,
                                        String roleTypeURI,
                                        String lang,
                                        boolean deep)
    {
        // Finds the roleType, then searches the root user relation links depth-first for the link
        // anchored on that roleType element, and returns the label text for lang from that link's
        // children.
        RoleType roleType = getRoleTypeByRoleURI(taxonomySet, roleTypeURI);
        if (roleType == null)
            return null;

        LinkList rootUserRelationLinkList = taxonomySet.getRootUserRelationLinks();
        // One visited set is shared by all roots, so a link reachable from several roots is
        // examined only once, and a cycle ends the walk instead of recursing forever.
        Set visited = new HashSet();
        for (int i = 0, len = rootUserRelationLinkList.size(); i < len; i++)
        {
            RelationLink rootUserRelationLink = (RelationLink)rootUserRelationLinkList.get(i);
            RelationLink result = getRelationLinkByRoleType(rootUserRelationLink,
                                                            roleType, deep,
                                                            visited);
            // The first matching link decides the result: if it has no label for lang, null is
            // returned without trying later roots.
            if (result != null)
                return getGNL_sub(result, lang);
        }

        return null;
    }

    public static String getRoleTypeGNL(TaxonomySet taxonomySet,
                                        String roleTypeURI,
                                        String lang,
                                        boolean deep,
                                        Map map)
    {
        // Variant that reads a roleURI-to-links index from getRoleToRelLinkListMap instead of
        // walking the tree. A null map falls back to the search, and deep is used only on that
        // fallback path.
        if (map == null)
            return getRoleTypeGNL(taxonomySet, roleTypeURI, lang, deep);

        RoleType roleType = getRoleTypeByRoleURI(taxonomySet, roleTypeURI);
        if (roleType == null)
            return null;

        // The index is keyed by roleURI across all schemas, so candidates are narrowed to the link
        // whose anchor lives in the same schema document as the roleType. For an index built by
        // getRoleToRelLinkListMap, the UserNode cast holds, since only links with UserNode anchors
        // are stored.
        List list = (List)map.get(roleTypeURI);
        if (list != null)
        {
            for (int i = 0, len = list.size(); i < len; i++)
            {
                RelationLink rootUserRelationLink = (RelationLink)list.get(i);
                if (((UserNode)rootUserRelationLink.getAnchor()).getOwnerDocument() ==
                    roleType.getOwnerXMLSchema())
                    return getGNL_sub(rootUserRelationLink, lang);
            }
        }

        return null;
    }

    public static Map getRoleToRelLinkListMap(TaxonomySet taxonomySet)
    {
        // Builds the index used by the Map overload of getRoleTypeGNL. Each roleURI found on a
        // linkbase roleType element anchored anywhere under the root user relation links maps to
        // the list of those links, in visit order.
        Map map = new HashMap();
        LinkList rootUserRelationLinkList = taxonomySet.getRootUserRelationLinks();
        Set visited = new HashSet();
        for (int i = 0, len = rootUserRelationLinkList.size(); i < len; i++)
        {
            RelationLink rootUserRelationLink = (RelationLink)rootUserRelationLinkList.get(i);
            embedRoleToRelLinkListMap(rootUserRelationLink, map, visited);
        }
        return map;
    }

    public static String getArcroleTypeGNL(TaxonomySet taxonomySet,
                                           String arcroleTypeURI,
                                           String lang)
    {
        // Deep search by default.
        return getArcroleTypeGNL(taxonomySet, arcroleTypeURI, lang, true);
    }

    public static String getArcroleTypeGNL(TaxonomySet taxonomySet,
                                           String arcroleTypeURI,
                                           String lang,
                                           boolean deep)
    {
        // Arcrole counterpart of getRoleTypeGNL: it uses the same shared visited set and
        // first-match rule, but matches arcroleType elements instead.
        ArcroleType arcroleType = getArcroleTypeByArcroleURI(taxonomySet, arcroleTypeURI);
        if (arcroleType == null)
            return null;

        LinkList rootUserRelationLinkList = taxonomySet.getRootUserRelationLinks();
        Set visited = new HashSet();
        for (int i = 0, len = rootUserRelationLinkList.size(); i < len; i++)
        {
            RelationLink rootUserRelationLink = (RelationLink)rootUserRelationLinkList.get(i);
            RelationLink result = getRelationLinkByArcroleType(rootUserRelationLink,
                                                               arcroleType,
                                                               deep, visited);
            if (result != null)
                return getGNL_sub(result, lang);
        }

        return null;
    }

    private static String getGNL_sub(RelationLink relationLink,
                                     String lang)
    {
        // Reads the label text among the direct children only: the first child whose resource is a
        // label element in the 2008 label namespace with xml:lang equal to lang. A null lang never
        // equals the attribute value, so it yields null.
        String result = null;
        LinkList children = relationLink.getChildren();
        for (int i = 0, len = children.size(); i < len; i++)
        {
            RelationLink label = (RelationLink)children.get(i);
            // Children anchored on anything other than a ResourceAnchor are skipped.
            if (label.getAnchor() instanceof ResourceAnchor)
            {
                Element resource =
                    ((ResourceAnchor)label.getAnchor()).getResourceAsElement();
                if ("label".equals(resource.getLocalName()) &&
                    "http://xbrl.org/2008/label".equals(resource.getNamespaceURI()) &&
                    resource.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang").equals(lang))
                {
                    result = XMLUtils.getString(resource);
                    // Later matching labels are ignored.
                    break;
                }
            }
        }

        // An empty label text is reported as null, the same as no label.
        if (result != null && result.length() > 0)
            return result;
        else
            return null;
    }

    private static RelationLink
        getRelationLinkByRoleType(RelationLink relationLink, RoleType roleType,
                                  boolean deep, Set visited)
    {
        // Pre-order depth-first search: the link itself is tested before its children, and
        // children are tried in list order. With deep false, only the link itself is tested.
        if (visited.contains(relationLink))
            return null;

        // Marking before testing lets a later path to the same link, or a cycle, return at once.
        visited.add(relationLink);

        if (isRelationLinkByRoleType(relationLink, roleType))
            return relationLink;

        if (deep)
        {
            LinkList children = relationLink.getChildren();
            for (int i = 0, len = children.size(); i < len; i++)
            {
                RelationLink child = (RelationLink)children.get(i);
                RelationLink result = getRelationLinkByRoleType(child, roleType,
                                                                deep, visited);
                if (result != null)
                    return result;
            }
        }

        return null;
    }

    private static boolean isRelationLinkByRoleType(RelationLink relationLink,
                                                    RoleType roleType)
    {
        // Matches when the anchor is a UserNode in the same schema document as roleType, pointing
        // at a roleType element in the 2003 linkbase namespace whose roleURI attribute equals the
        // roleType's roleURI. The owner-document check keeps a roleType element with the same
        // roleURI in another schema from matching.
        if (relationLink.getAnchor() instanceof UserNode)
        {
            UserNode anchor = (UserNode)relationLink.getAnchor();
            if (anchor != null &&
                anchor.getOwnerDocument() == roleType.getOwnerXMLSchema() &&
                anchor.getNode() instanceof Element)
            {
                Element roleTypeElement = (Element)anchor.getNode();
                if ("roleType".equals(roleTypeElement.getLocalName()) &&
                    "http://www.xbrl.org/2003/linkbase".equals(roleTypeElement.getNamespaceURI()))
                {
                    String roleURI = roleTypeElement.getAttribute("roleURI");
                    if (roleURI != null && roleURI.equals(roleType.getRoleURI()))
                        return true;
                }
            }
        }
        return false;
    }

    private static void embedRoleToRelLinkListMap(RelationLink relationLink,
                                                  Map map, Set visited)
    {
        // Walks the whole tree once, pre-order, recording every link anchored on a linkbase
        // roleType element under its roleURI. No owner-document check is made here, so one key may
        // collect links from several schemas, and the Map overload of getRoleTypeGNL picks among
        // them.
        if (visited.contains(relationLink))
            return;

        visited.add(relationLink);

        if (relationLink.getAnchor() instanceof UserNode)
        {
            UserNode anchor = (UserNode)relationLink.getAnchor();
            if (anchor != null &&
                anchor.getNode() instanceof Element)
            {
                Element roleTypeElement = (Element)anchor.getNode();
                if ("roleType".equals(roleTypeElement.getLocalName()) &&
                    "http://www.xbrl.org/2003/linkbase".equals(roleTypeElement.getNamespaceURI()))
                {
                    String roleURI = roleTypeElement.getAttribute("roleURI");
                    if (roleURI != null)
                    {
                        // Lists are created lazily for each roleURI and appended in visit order.
                        List list = (List)map.get(roleURI);
                        if (list == null)
                        {
                            list = new ArrayList();
                            map.put(roleURI, list);
                        }
                        list.add(relationLink);
                    }
                }
            }
        }

        // Children are visited even when this link matched, so nested roleType anchors are indexed
        // too.
        LinkList children = relationLink.getChildren();
        for (int i = 0, len = children.size(); i < len; i++)
            embedRoleToRelLinkListMap((RelationLink)children.get(i), map, visited);
    }

    private static RelationLink getRelationLinkByArcroleType(RelationLink relationLink,
                                                             ArcroleType arcroleType,
                                                             boolean deep, Set visited)
    {
        // Same pre-order search with a shared visited set as getRelationLinkByRoleType, using the
        // arcroleType test instead.
        if (visited.contains(relationLink))
            return null;

        visited.add(relationLink);

        if (isRelationLinkByArcroleType(relationLink, arcroleType))
            return relationLink;

        if (deep)
        {
            LinkList children = relationLink.getChildren();
            for (int i = 0, len = children.size(); i < len; i++)
            {
                RelationLink child = (RelationLink)children.get(i);
                RelationLink result = getRelationLinkByArcroleType(child, arcroleType,
                                                                   deep, visited);
                if (result != null)
                    return result;
            }
        }

        return null;
    }

    private static boolean isRelationLinkByArcroleType(RelationLink relationLink,
                                                       ArcroleType arcroleType)
    {
        // Arcrole counterpart of isRelationLinkByRoleType: it makes the same owner-document check,
        // requires a linkbase arcroleType element, and compares its arcroleURI attribute.
        if (relationLink.getAnchor() instanceof UserNode)
        {
            UserNode anchor = (UserNode)relationLink.getAnchor();
            if (anchor != null &&
                anchor.getOwnerDocument() == arcroleType.getOwnerXMLSchema() &&
                anchor.getNode() instanceof Element)
            {
                Element arcroleTypeElement = (Element)anchor.getNode();
                if ("arcroleType".equals(arcroleTypeElement.getLocalName()) &&
                    "http://www.xbrl.org/2003/linkbase".equals(arcroleTypeElement.getNamespaceURI()))
                {
                    String arcroleURI = arcroleTypeElement.getAttribute("arcroleURI");
                    if (arcroleURI != null && arcroleURI.equals(arcroleType.getArcroleURI()))
                        return true;
                }
            }
        }
        return false;
    }

    private static void sortXLinkRoles_int(TaxonomySet taxonomySet,
                                           List list,
                                           final String lang,
                                           boolean gnl)
    {
        // Sorts list, which holds role URI strings and is changed in place, by a display key
        // computed once per role. The key is the label text when gnl is set, else the roleType
        // definition, else the role URI itself. Since that last fallback is never null, compare
        // never sees a null key.
        final Map map = new HashMap();

        // The index is built once before the loop, so the lookup for each role avoids a full walk
        // of the relation-link tree.
        Map referRoleTypeMap = gnl ? getRoleToRelLinkListMap(taxonomySet) : null;

        for (int i = 0, len = list.size(); i < len; i++)
        {
            String xlinkRole = (String)list.get(i);
            String definition = null;

            if (gnl)
                definition = getRoleTypeGNL(taxonomySet, xlinkRole, lang, true, referRoleTypeMap);
            if (definition == null)
                definition = getRoleTypeDefinition(taxonomySet, xlinkRole);
            if (definition == null)
                definition = xlinkRole;

            // A duplicate role URI only overwrites its key with the same text.
            map.put(xlinkRole, definition);
        }

        // String.compareTo orders by UTF-16 code units, so uppercase sorts before lowercase, and
        // Collections.sort is stable, so roles with equal keys keep their input order. Example:
        // role A with definition 'Balance' and role B with label 'assets' sort A then B, because
        // 'B' is 66 and 'a' is 97.
        Collections.sort(list,
                         new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                String s1 = (String)map.get(o1);
                String s2 = (String)map.get(o2);
                return s1.compareTo(s2);
            }
        });
    }

    public static void sortXLinkRolesByDefinition(TaxonomySet taxonomySet, List list)
    {
        // Sorts by definition only; lang is not used on this path.
        sortXLinkRoles_int(taxonomySet, list, null, false);
    }

    public static void sortXLinkRolesByGNL(TaxonomySet taxonomySet,
                                           List list,
                                           String lang)
    {
        // Sorts by label text for lang, falling back to the definition and then to the role URI.
        sortXLinkRoles_int(taxonomySet, list, lang, true);
    }

    public static final void mkdir(TaxonomySet taxonomySet,
                                   XBRLErrorHandler errorHandler,
                                   TaxonomyEditability editability)
        throws XBRLProcessorException
    {
        // Passes true and the error handler to needsMkdir_sub; its XBRLProcessorException
        // propagates to the caller.
        needsMkdir_sub(taxonomySet, true, errorHandler, editability);
    }

    public static final boolean needsMkdir(TaxonomySet taxonomySet,
                                           TaxonomyEditability editability)
    {
        try
        {
            // Passes false and no error handler; any exception from the check is reported as false
            // rather than thrown.
            return needsMkdir_sub(taxonomySet, false, null, editability);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static final void mkdir(XMLSchema schema,
                                   XBRLErrorHandler errorHandler,
                                   TaxonomyEditability editability)
        throws XBRLProcessorException
    {
        // Schema-level counterpart of the taxonomy-set mkdir, with the same flag and handler.
        needsMkdir_sub(schema, true, errorHandler, editability);
    }

    public static final boolean needsMkdir(XMLSchema schema,
                                           TaxonomyEditability editability)
    {
        try
        {
            // Same exception-to-false rule as the taxonomy-set check.
            return needsMkdir_sub(schema, false, null, editability);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static final void mkdir(String linkbaseAbsURI,
                                   XBRLErrorHandler errorHandler)
        throws XBRLProcessorException
    {
        // URI-level form: passes the URI, true and the handler to needsMkdir_sub.
        needsMkdir_sub(linkbaseAbsURI, true, errorHandler);
    }

    public static final boolean needsMkdir(String directoryAbsURI)
    {
        try
        {
            // URI-level check with the same exception-to-false rule.
            return needsMkdir_sub(directoryAbsURI, false, null);
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
