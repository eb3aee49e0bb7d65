package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that gather distinct roles, arcroles, types and element declarations across a
 * taxonomy set or a schema tree. Every string list keeps first-seen order and drops later
 * duplicates, so callers get a stable order.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {
    private static final String[] linkTypeNames = { "user","presentation","calculation","definition","label","reference","footnote"};
    /**
     * Target namespaces of including schemas whose contents are left out of the type and
     * element-declaration lookups.
     */
    private static final Set excludedNamespaces = new HashSet();
    
    // -----------------------------------------------------------------------------------
    // arcroles
    // -----------------------------------------------------------------------------------
    public static final String[] getAvailableArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName) {
        ArrayList arcroleList = new ArrayList();
        collectArcroles(schema,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        String[] arcroles = new String[arcroleList.size()];
        arcroleList.toArray(arcroles);
        return arcroles;
    }
    
    /**
     * The list is shared across all schemas, so an arcrole found through several schemas or trees
     * still appears once, at its first position.
     */
    public final static String[] getAvailableArcroles(XBRLDocumentList schemaList,String usedOnNamespaceURI,String usedOnLocalName) {
        ArrayList arcroleList = new ArrayList();
        int size = schemaList.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemaList.get(i);
            collectArcroles(schema,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
        String[] arcroles = new String[arcroleList.size()];
        arcroleList.toArray(arcroles);
        return arcroles;
    }
    
    /**
     * Searches the schema's own tree (descendants and self) first, then other trees. Arcroles from
     * the schema's own tree therefore come before those from other trees.
     */
    private static void collectArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName,ArrayList arcroleList) {
        // descendants/self
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
        int schemaCount = schemas.size();
        for(int k = 0; k < schemaCount; k++) {
            XMLSchema doc = (XMLSchema)schemas.get(k);
            addMatchingArcroles(doc,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
        // other trees
        schemas = getSchemasFromOtherTrees(schema);
        schemaCount = schemas.size();
        for(int k = 0; k < schemaCount; k++) {
            XMLSchema doc = (XMLSchema)schemas.get(k);
            addMatchingArcroles(doc,usedOnNamespaceURI,usedOnLocalName,arcroleList);
        }
    }
    
    private static void addMatchingArcroles(XMLSchema schema,String usedOnNamespaceURI,String usedOnLocalName,ArrayList arcroleList) {
        ArcroleTypeList ats = schema.getArcroleTypes();
        int count2 = ats.size();
        for(int l = 0; l < count2; l++) {
            ArcroleType at = ats.get(l);
            String arcroleURI = at.getArcroleURI();
            UsedOnList uses = at.getUsedOns();
            int count3 = uses.size();
            for(int m = 0; m < count3; m++) {
                UsedOn use = uses.get(m);
                // Both parts of the usedOn name must match. A match on the namespace alone or the
                // local name alone does not count.
                if(s_equals(usedOnNamespaceURI,use.getNamespaceURI())
                && s_equals(usedOnLocalName,use.getLocalName())) {
                    // One arcrole type may list several matching usedOn entries, so this check
                    // keeps it from being added more than once.
                    if(!arcroleList.contains(arcroleURI))
                        arcroleList.add(arcroleURI);
                }
            }
        }
    }
    
    // -----------------------------------------------------------------------------------
    // xlink roles
    // -----------------------------------------------------------------------------------
    
    public final static List getXLinkRolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList xlinkRoleList = new ArrayList();
        // The set mirrors the list so that the duplicate check is a hash lookup, while the list
        // keeps the insertion order.
        Set xlinkRoles = new HashSet();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getXLinkRoles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!xlinkRoles.contains(roles[j])) {
                    xlinkRoleList.add(roles[j]);
                    xlinkRoles.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getXLinkRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!xlinkRoles.contains(linkbaseRoles[k])) {
                        xlinkRoleList.add(linkbaseRoles[k]);
                        xlinkRoles.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getXLinkRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!xlinkRoles.contains(linkbaseRoles[k])) {
                        xlinkRoleList.add(linkbaseRoles[k]);
                        xlinkRoles.add(linkbaseRoles[k]);
                    }
                }
            }  
        }
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getXLinkRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!xlinkRoles.contains(primaryLinkbaseRoles[j])) {
                    xlinkRoleList.add(primaryLinkbaseRoles[j]);
                    xlinkRoles.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getXLinkRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!xlinkRoles.contains(primaryLinkbaseRoles[j])) {
                    xlinkRoleList.add(primaryLinkbaseRoles[j]);
                    xlinkRoles.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return xlinkRoleList;
    }
    
    public final static String[] getXLinkRoles(TaxonomySet taxonomySet,short linkType) {
        List xlinkRoleList = getXLinkRolesAsList(taxonomySet,linkType);
        String[] roles = new String[xlinkRoleList.size()];
        xlinkRoleList.toArray(roles);
        return roles;
    }
    
    public final static List getXLinkRolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        Set roleSet = new HashSet();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            // Every declaration in the list must be an XLinkDeclInt, or this cast throws
            // ClassCastException. A declaration whose own link type matches is taken without
            // looking at its link information.
            if((((XLinkDeclInt)xlinkDecl).getLinkType() == linkType)) {
                addLinkRole(xlinkDecl,list,roleSet);
            }
            else {
                LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
                IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();
                // only the first link information is checked
                if(linkInformationList.size() > 0) {
                    int j = 0;
                    // j is always 0 and the size was checked just above, so this tests only the
                    // first entry's link type.
                    if(j < linkInformationList.size() && linkInformationList.get(j).getLinkType() == linkType) {
                        addLinkRole(xlinkDecl,list,roleSet);
                    }
                }
                else if(isolatedLinkInformationList.size() > 0) {
                    int j = 0;
                    if(j < isolatedLinkInformationList.size()
                    && isolatedLinkInformationList.get(j).getLinkType() == linkType) {
                        addLinkRole(xlinkDecl,list,roleSet);
                    }
                }
            }
        }
        return list;
    }
    
    private final static void addLinkRole(XLinkDecl decl,List list,Set roleSet) {
        // A missing role is stored as "", so an absent role and an empty role count as one entry.
        String role = decl.getRole() != null ? decl.getRole() : "";
        if(!roleSet.contains(role)) {
            list.add(role);
            roleSet.add(role);
        }
    }
    
    public final static String[] getXLinkRoles(XBRLDocument doc,short linkType) {
        List list = getXLinkRolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    // -----------------------------------------------------------------------------------
    // arcroles
    // -----------------------------------------------------------------------------------
    
    public final static List getArcolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList arcroleList = new ArrayList();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getArcroles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!arcroleList.contains(roles[j])) {
                    arcroleList.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getArcroles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!arcroleList.contains(linkbaseRoles[k])) {
                        arcroleList.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getArcroles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!arcroleList.contains(linkbaseRoles[k])) {
                        arcroleList.add(linkbaseRoles[k]);
                    }
                }
            }
        }
        
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getArcroles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!arcroleList.contains(primaryLinkbaseRoles[j])) {
                    arcroleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }

        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getArcroles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!arcroleList.contains(primaryLinkbaseRoles[j])) {
                    arcroleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return arcroleList;
    }
    
    /**
     * Unlike the role lookup, this examines every link information of every declaration, not only
     * the first. Isolated link information is not read here.
     */
    public final static List getArcrolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
            int count = linkInformationList.size();
            for(int j = 0; j < count; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                if((linkInformation.getLinkType() == linkType))
                    addArcroleIfAbsent(linkInformation.getArc(),list);
            }
        }
        return list;
    }
    
    private final static void addArcroleIfAbsent(Arc arc,List list) {
        // A null arcrole is stored as "", so it merges with an explicit empty arcrole.
        String arcrole = arc.getArcrole() != null ? arc.getArcrole() : "";
        if(!list.contains(arcrole))
            list.add(arcrole);
    }
    
    public final static String[] getArcroles(XBRLDocument doc,short linkType) {
        List list = getArcrolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    
    // -----------------------------------------------------------------------------------
    // resource roles
    // -----------------------------------------------------------------------------------
    
    public final static List getResourceRolesAsList(TaxonomySet taxonomySet,short linkType) {
        ArrayList resourceRoleList = new ArrayList();
        
        XBRLDocumentList schemas = getAllSchemas(taxonomySet);
        int size = schemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String[] roles = getResourceRoles(schema,linkType);
            for(int j = 0; j < roles.length; j++) {
                if(!resourceRoleList.contains(roles[j])) {
                    resourceRoleList.add(roles[j]);
                }
            }
            
            XBRLDocumentList linkbases = schema.getLinkbases((short) 0);
            int count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getResourceRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!resourceRoleList.contains(linkbaseRoles[k])) {
                        resourceRoleList.add(linkbaseRoles[k]);
                    }
                }
            }
            
            linkbases = schema.getLinkbases(linkType);
            count = linkbases.size();
            for(int j = 0; j < count; j++) {
                String[] linkbaseRoles = getResourceRoles(linkbases.get(j),linkType);
                for(int k = 0; k < linkbaseRoles.length; k++) {
                    if(!resourceRoleList.contains(linkbaseRoles[k])) {
                        resourceRoleList.add(linkbaseRoles[k]);
                    }
                }
            }
        }
        
        XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkType);
        int n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getResourceRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!resourceRoleList.contains(primaryLinkbaseRoles[j])) {
                    resourceRoleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }

        primaryLinkbases = taxonomySet.getPrimaryLinkbases((short) 0);
        n = primaryLinkbases.size();
        for(int i = 0; i < n; i++) {
            XBRLDocument primaryLinkbase = primaryLinkbases.get(i);
            String[] primaryLinkbaseRoles = getResourceRoles(primaryLinkbase,linkType);
            for(int j = 0; j < primaryLinkbaseRoles.length; j++) {
                if(!resourceRoleList.contains(primaryLinkbaseRoles[j])) {
                    resourceRoleList.add(primaryLinkbaseRoles[j]);
                }
            }
        }
        
        return resourceRoleList;
    }
    
    public final static List getResourceRolesAsList(XBRLDocument doc,short linkType) {
        ArrayList list = new ArrayList();
        
        XLinkDeclList xlinkDeclList = doc.getXLinkDecls();
        int decls = xlinkDeclList.size();
        for(int i = 0; i < decls; i++) {
            XLinkDecl xlinkDecl = xlinkDeclList.get(i);
            LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
            int count = linkInformationList.size();
            for(int j = 0; j < count; j++) {
                LinkInformation linkInformation = linkInformationList.get(j);
                // Both ends of each matching arc contribute a role. A source and a destination
                // with the same role add one entry.
                if((linkInformation.getLinkType() == linkType)) {
                    addLocatorRole(linkInformation.getSrcLocator(),list);
                    addLocatorRole(linkInformation.getDestLocator(),list);
                }
            }
        }
        return list;
    }
    
    private final static void addLocatorRole(Locator locator,List list) {
        // A null locator role becomes "", as with the other role collectors.
        String locatorRole = locator.getRole() != null ? locator.getRole() : "";
        if(!list.contains(locatorRole))
            list.add(locatorRole);
    }
    
    public final static String[] getResourceRoles(XBRLDocument doc,short linkType) {
        List list = getResourceRolesAsList(doc,linkType);
        String[] roles = new String[list.size()];
        list.toArray(roles);
        return roles;
    }
    
    /**
     * The result always starts with the XML Schema built-in types, then the xbrl-instance types,
     * then simple types declared in the schema's tree. The first two groups appear even when the
     * tree declares nothing. Duplicates across groups are not removed.
     */
    public final static DType[] getSimpleTypes(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        
        // xsd simple types
        String targetNamespace = "http://www.w3.org/2001/XMLSchema";
        for(int i = 0; i < DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XML_SCHEMA_SIMPLE_TYPE_LOCAL_NAMES[i];
            dtypeList.add(new DType(targetNamespace,localName));
        }
        // xbrl-instance simple types
        XMLSchema xbrlInstance = schema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
        for(int i = 0; i < DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XBRL_INSTANCE_SIMPLE_TYPE_LOCAL_NAMES[i];
            if(xbrlInstance != null)
                dtypeList.add(new DType(xbrlInstance,localName));
            else
                dtypeList.add(new DType("http://www.xbrl.org/2003/instance",localName));
        }
        // simple types
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            // A schema whose including schema has no target namespace is always kept. Otherwise it
            // is skipped when that namespace is in excludedNamespaces.
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                SimpleTypeList simpleTypes = descendantAndSelfSchema.getSimpleTypes();
                int simpleCount = simpleTypes.size();
                for(int j = 0; j < simpleCount; j++) {
                    String simpleTypeName = simpleTypes.get(j).getName();
                    dtypeList.add(new DType(descendantAndSelfSchema,simpleTypeName));
                }
            }
        }
        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Starts with the xbrl-instance complex types, bound to the loaded instance schema when one is
     * available, then adds content types of kind 1 from the schema's tree.
     */
    public final static DType[] getSimpleContents(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);

        // xbrl-instance contents
        XMLSchema xbrlInstance = schema.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
        for(int i = 0; i < DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES.length; i++) {
            String localName = DType.XBRL_INSTANCE_COMPLEX_TYPE_LOCAL_NAMES[i];
            if(xbrlInstance != null)
                dtypeList.add(new DType(xbrlInstance,localName));
            else
                dtypeList.add(new DType("http://www.xbrl.org/2003/instance",localName));
        }

        // simple contents
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ContentTypeList contentTypes = descendantAndSelfSchema.getContentTypes();
                int contentCount = contentTypes.size();
                for(int j = 0; j < contentCount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String contentTypeName = contentType.getName();
                    // Only kind 1 is taken here. getComplexContents takes kind 2, so a content
                    // type never appears in both results.
                    if(contentType.getContentType() == 1) {
                        dtypeList.add(new DType(descendantAndSelfSchema,contentTypeName));
                    }
                }
            }
        }

        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Unlike the simple lookups, no predefined types are prepended, so an empty tree gives an
     * empty array.
     */
    public final static DType[] getComplexContents(XMLSchema schema) {
        ArrayList dtypeList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        
        // complex contents
        for(int i = 0; i < descendantAndSelfSchemas.size(); i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ContentTypeList contentTypes = descendantAndSelfSchema.getContentTypes();
                int contentCount = contentTypes.size();
                for(int j = 0; j < contentCount; j++) {
                    ContentType contentType = contentTypes.get(j);
                    String contentTypeName = contentType.getName();
                    if(contentType.getContentType() == 2) {
                        dtypeList.add(new DType(descendantAndSelfSchema,contentTypeName));
                    }
                }
            }
        }

        DType[] types = new DType[dtypeList.size()];
        dtypeList.toArray(types);
        return types;
    }
    
    /**
     * Declarations are returned in schema order, then declaration order within each schema. No
     * deduplication is done.
     */
    public final static ElementDecl[] getElementDecls(XMLSchema schema) {
        ArrayList elementDeclList = new ArrayList();
        
        XBRLDocumentList descendantAndSelfSchemas = getDescendantAndSelfSchemas(schema);
        int size = descendantAndSelfSchemas.size();
        for(int i = 0; i < size; i++) {
            XMLSchema descendantAndSelfSchema = (XMLSchema)descendantAndSelfSchemas.get(i);
            if(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema() == null ||
            !excludedNamespaces.contains(descendantAndSelfSchema.getTargetNamespaceOfIncludingSchema())) {
                ElementDeclList decls = descendantAndSelfSchema.getElementDecls();
                int count = decls.size();
                for(int j = 0; j < count; j++) {
                    ElementDecl elementDecl = decls.get(j);
                    elementDeclList.add(elementDecl);
                }
            }
        }
        
        ElementDecl[] decls = new ElementDecl[elementDeclList.size()];
        elementDeclList.toArray(decls);
        return decls;
    }
    
    /**
     * Self counts as an ancestor. Each call moves one step up the base chain. The walk ends with
     * true at the first type equal to ancestorDType, and with false once getBase yields null. A
     * null argument returns false at once.
     */
    public final static boolean isAncestorOrSelf(DType ancestorDType,DType dtype) {
        if(ancestorDType == null || dtype == null)
            return false;
        if(ancestorDType.equals(dtype)) return true;
        DType base = dtype.getBase();
        return isAncestorOrSelf(ancestorDType,base);
    }
    
}
