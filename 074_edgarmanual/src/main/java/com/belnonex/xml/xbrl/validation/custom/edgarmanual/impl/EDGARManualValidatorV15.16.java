package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.common.XBRLResultSetEx;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>
 * EDGAR Manual Validator for EDGAR Filer Manual Volume II v15.
 * </p>
 * <p>
 * v15版のEDGAR Filer Manual Volume IIの<code>EDGARManualValidator</code>実装クラスです。
 * </p>
 *
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
    /**
     * Namespaces listed here are treated as XBRL public namespaces and excluded from
     * getPublicSchema.
     */
    private static final HashSet uriBag;
    /**
     * Element names whose items decide the required context and the single-fact lookups.
     */
    private static final HashSet singleFactDeiNameSet;
    
    //
    // private members
    //
    private List extensionSchemaList = null;                 // List of XMLSchema 
    /**
     * Each linkbase list pairs with one linkbase type in checkEM_6_22, and all of them must be
     * non-null before that check runs.
     */
    private List extensionCalculationLinkbaseList = null;    // List of Linkbase
    private List extensionPresentationLinkbaseList = null;   // List of Linkbase
    private List extensionDefinitionLinkbaseList = null;     // List of Linkbase
    private List extensionLabelLinkbaseList = null;          // List of Linkbase
    private List extensionReferenceLinkbaseList = null;      // List of Linkbase
    private List extensionUnspecifiedLinkbaseList = null;    // List of Linkbase
    private SQLXBRLQuery query = null;
    private ERXL erxl;
    private String erxlLoadFailedMessage;
    private Set ignoreXBRLDocuments;

    // Warning Errors retrieved while creating dimensional information
    private List dimWarningList = new ArrayList();
    
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    
    /**
     * 6.22 Rule
     * <ul>
     * <li>Every schema and linkbase of the DTS that is not an extension document must be a known standard taxonomy document.</li> 
     * <li>Each standard taxonomy family must be used in one version only.</li> 
     * </ul>
     * @param nativeInstance the instance to check
     * @param problemFamilies receives the families used in more than one version
     * 
     * @return true if no problem was found
     */
    private boolean checkEM_6_22(Instance nativeInstance, List problemFamilies) {
        String errorId = "6.22";
        String title = "Supported Versions of XBRL Standard Taxonomies";
        boolean rc = true;
        if(erxl == null){
            if(erxlLoadFailedMessage != null){
                reportError(errorId
                       , title
                       , erxlLoadFailedMessage
                       , null
                       , 2
                        );
            }
            // Without a loaded ERXL the whole rule is skipped and counted as passed. The load
            // failure is reported on every call, at level 2 rather than 1.
            return true; // If it cannot read erxl, skip the processing
        }
        // A TreeMap makes the version-inconsistency errors come out in sorted family order.
        Map familyMap = new TreeMap();
        
        // For schemas
        XBRLDocumentList schemas = nativeInstance.getTaxonomySet().getAllSchemas();
        int schemaLen = schemas.size();
        for (int i = 0; i < schemaLen; ++i) {
            XMLSchema schda = (XMLSchema) schemas.get(i);
            if (!extensionSchemaList.contains(schda) && !ignoreXBRLDocuments.contains(schda) && !schda.getSystemId().matches("http://([^.]+\\.)?xbrl\\.org/.*") && !erxl.containsSystemId(schda.getSystemId())) {
                rc = false;
                reportError(errorId
                       , title
                       , MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile"
                                                    , new String[] {URIUtils.getUnescapedSystemId(schda.getSystemId())})
                       , new XMLSchema[] {schda}
                       , 1
                        );
            }
            // The family and version are recorded even when the document was just reported, so the
            // version-consistency check below still sees it.
            ERXLItem ei = erxl.getItemBySystemId(schda.getSystemId());
            if(ei != null && ei.getFamily() != null && ei.getVersion() != null){
                List versionList = (List)familyMap.get(ei.getFamily());
                if(versionList == null){
                    versionList = new ArrayList(5);
                    familyMap.put(ei.getFamily(),versionList);
                }
                // Versions are kept distinct and in first-seen order. A family seen as "a" and
                // then "b" is reported as "a, b".
                if(!versionList.contains(ei.getVersion())){
                    versionList.add(ei.getVersion());
                }
            }
        }
        
        // For linkbases
        short[] linkbaseTypes = new short[]{1
                                             ,2
                                             ,3
                                             ,4
                                             ,5
                                             ,0
                                            };
        // These two arrays are parallel: entry t of the type array is checked against entry t of
        // this list. Reordering or extending one without the other would test linkbases against
        // the wrong extension list.
        List[] standardLinkbaseLists = new List[]{extensionPresentationLinkbaseList
                                                   ,extensionCalculationLinkbaseList
                                                   ,extensionDefinitionLinkbaseList
                                                   ,extensionLabelLinkbaseList
                                                   ,extensionReferenceLinkbaseList
                                                   ,extensionUnspecifiedLinkbaseList
                                                  };
        int linkbaseTLen = linkbaseTypes.length;
        for (int t = 0; t < linkbaseTLen; ++t) {
            short type = linkbaseTypes[t];
            List notExtList = standardLinkbaseLists[t];
            XBRLDocumentList lnks = nativeInstance.getTaxonomySet().getAllLinkbases(type);
            int linkbasesLen = lnks.size();
            for (int i = 0; i < linkbasesLen; ++i) {
                Linkbase lnk = (Linkbase) lnks.get(i);
                // Unlike schemas, linkbases get no xbrl.org exemption; only the ignore set and the
                // ERXL excuse a non-extension linkbase.
                if (!notExtList.contains(lnk) && !isAdditionalLinkbase(nativeInstance, lnk) && !erxl.containsSystemId(lnk.getSystemId())) {
                    rc = false;
                    reportError(errorId
                           , title
                           , MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile"
                                                        , new String[] {URIUtils.getUnescapedSystemId(lnk.getSystemId())})
                           , new Object[] {lnk}
                           , 1
                            );
                }
                ERXLItem ei = erxl.getItemBySystemId(lnk.getSystemId());
                if(ei != null && ei.getFamily() != null && ei.getVersion() != null){
                    List versionList = (List)familyMap.get(ei.getFamily());
                    if(versionList == null){
                        versionList = new ArrayList(5);
                        familyMap.put(ei.getFamily(),versionList);
                    }
                    if(!versionList.contains(ei.getVersion())){
                        versionList.add(ei.getVersion());
                    }
                }
            }
        }
        
        // check family-version consistency.
        java.util.Iterator itr = familyMap.keySet().iterator();
        while(itr.hasNext()){
            String family = (String)itr.next();
            List versionList = (List)familyMap.get(family);
            // Only families with more than one distinct version fail. The caller must pass a
            // mutable problemFamilies list, because each failing family is appended to it.
            if(versionList.size() > 1){
                rc = false;
                problemFamilies.add(family);
                StringBuffer versions = new StringBuffer();
                int vLen = versionList.size();
                for(int j = 0; j < vLen; j++){
                    String v = (String)versionList.get(j);
                    if(j > 0){
                        versions.append(", ");
                    }
                    versions.append(v);
                }
                reportError(errorId
                       , title
                       , MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent"
                                                    , new String[] {family, versions.toString()})
                       , null
                       , 1
                        );
            }
        }
        
        return rc;
    }
    
    /**
     * Get dimensional instance from Instance.
     * @param nativeInstance the instance to convert
     * 
     * @return DimensionalInstance object or null
     */
    private DimensionalInstance getDimensionalInstance(Instance nativeInstance) {
        DimensionalInstance dimInstance = null;
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(nativeInstance.getTaxonomySet())) {
            // non-dimensional taxonomy...
            return dimInstance;
        }
        
        // instance creation using Dimensional Processor.
        dimWarningList.clear();
        try {
            XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
            dimProcessor.setErrorHandler(
                new XBRLDimensionErrorHandler() {
                    public void error(XBRLDimensionException ex) {
                        ;//do nothing.
                    }
                    public void fatalError(XBRLDimensionException ex) {
                        ;//do nothing.
                    }
                    public void message(String msg) {
                        ;//do nothing.
                    }
                    public void warning(XBRLDimensionException ex) {
                        // Only warnings with this code are kept. Errors, fatal errors and messages
                        // from the processor are dropped.
                        if(ex.getCode() == 769){
                            dimWarningList.add(ex);
                        }
                    }
                }
            );
            dimInstance = dimProcessor.createDimensionalInstance(nativeInstance);
        } catch (Exception ex) {
            // the dimensional instance stays null
        }
        return dimInstance;
    }
    
    
    /**
     * Membership in extensionSchemaList alone decides; the instance argument is not used.
     */
    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return extensionSchemaList.contains(schema);
    }
    
    private List getExtensionSchemas(Instance instance)  {
        return extensionSchemaList;
    }
    
    private List getExtensionLinkbases(short linkbaseType, Instance instance) {
        List extLinkbases;
        extLinkbases = extensionLabelLinkbaseList;
        // Only type 5 maps to the reference list; every other type value returns the label list.
        if(linkbaseType == 5){
            extLinkbases = extensionReferenceLinkbaseList;
        }
        return extLinkbases;
    }
    
    private List getPublicSchema(Instance instance) {
        List publicSchema = new ArrayList();
        List extSchemaUris = getExtensionSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        int schemaLen = schemas.size();
        for (int i = 0; i < schemaLen; ++i) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String nsUri = schema.getTargetNamespace();
            // Schemas without a target namespace, namespaces in uriBag and extension schemas are
            // all left out.
            if (nsUri != null && !isXBRLPublicURI(nsUri) && !extSchemaUris.contains(schema)) {
                publicSchema.add(schema);
            }
        }
        return publicSchema;
    }
    
    private boolean isXBRLPublicURI(String namespace) {
        return uriBag.contains(namespace);
    }
    
    private boolean isUsTypeURI(String namespace) {
        // The namespace must contain a "/us-types/" path segment and also be known to the standard
        // schema manager.
        return namespace != null && namespace.matches("http://.*/us-types/.*")
                && stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace);
    }

    private boolean isUsDeiURI(String namespace) {
        // Same as isUsTypeURI, but for a "/dei/" segment.
        return namespace != null && namespace.matches("http://.*/dei/.*")
                && stdSchemaManager.isStandardTaxonomyTargetNamespace(namespace);
    }
    
    private String getElementDeclQName(ElementDecl decl){
        String name = null;
        String prefix = decl.getPrefix();
        // Without a prefix, the declaration's own string form is used instead of prefix:name.
        if(prefix == null || prefix.length() == 0){
            name = decl.toString();
        }else{
            name = prefix + ":" + StringUtils.getNonNullString(decl.getName());
        }
        return name;
    }

    /**
     * Parse and runtime failures are printed and turn into a null result, so every caller must
     * check for null.
     */
    private XBRLResultSet executeQuery(String sql) {
        XBRLResultSet rs = null;
        try {
            rs = query.execute(sql);
        }
        catch (QueryParseException ex) {
            ex.printStackTrace();
        }
        catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return rs;
    }

    private XBRLResultSet executeQueryWithWhere(String sql, XBRLResultSet rs) {
        return executeQueryWithWhere(sql, null, rs, null);
    }
    
    /**
     * Builds a query that selects rows matching the current row of rs. Each column becomes "name =
     * value". A BigDecimal value is written bare; any other value is single-quoted, and a null
     * becomes ''. For example, columns amt (3) and unit ("usd") give "sql where amt = 3 and unit =
     * 'usd'". rs must be non-null and positioned on a row.
     */
    private XBRLResultSet executeQueryWithWhere(String sql, String additionalWhere, XBRLResultSet rs, Set excludedColumnNames) {
        StringBuffer buf = new StringBuffer();
        XBRLResultSetEx rse = null;
        if(rs instanceof XBRLResultSetEx){
            rse = (XBRLResultSetEx) rs;
        }
        buf.append(sql);
        buf.append(" where ");
        boolean hasWhereCond = false;
        int colCount = rs.getColumnCount();
        for (int i = 0; i < colCount; ++i) {
            // The column name is lower-cased before the lookup, so excludedColumnNames must hold
            // lower-case names or nothing is excluded.
            if(excludedColumnNames != null && excludedColumnNames.contains(rs.getColumn(i).getName().toLowerCase()) ){
                continue;
            }
            if(!hasWhereCond){
                hasWhereCond = true;
            }else{
                buf.append(" and ");
            }
            buf.append(rs.getColumn(i).getName());
            BigDecimal dec = (rse != null)? rse.getBigDecimal(i) : null;
            if(dec != null){
                buf.append(" = ");
                buf.append(dec.toString());
            }else{
                buf.append(" = '");
                if(rs.getString(i) != null){
                    buf.append(rs.getString(i));
                }
                buf.append("'");
            }
        }

        if(additionalWhere != null){
            buf.append(" and ");
            buf.append(additionalWhere);
        }
        
        return executeQuery(buf.toString());
    }

    /**
     * On failure the view is not created and only a stack trace is printed; later queries on the
     * view then fail or return null.
     */
    private void createView(String viewName, String sql) {
        try {
            query.createView(viewName, sql, false);
        }
        catch (QueryParseException ex) {
            ex.printStackTrace();
        }
        catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }

    private boolean isItemType(String uriNameSpaceURI, String typeName, String itemTypeURI, String itemTypeName) {
        return XWandUtils.s_equals(itemTypeURI, uriNameSpaceURI)
                && XWandUtils.s_equals(itemTypeName, typeName);
    }
    
    private boolean isItemType(ElementDecl decl, String itemTypeURI, String itemTypeName) {
        // equals() is called on the arguments, so itemTypeURI and itemTypeName must not be null.
        return itemTypeURI.equals(decl.getTypeNamespaceURI())
                && itemTypeName.equals(decl.getTypeLocalName());
    }

    /**
     * True if the declared type, or any type in its base-type chain, equals the given type. Base
     * types are resolved in the taxonomy set that owns the declaration's schema.
     */
    private boolean isRestrictedItemType(ElementDecl decl, String itemTypeURI, String itemTypeName) {
        if (isItemType(decl, itemTypeURI, itemTypeName)) {
            return true;
        }
        boolean isIType = false;
        ContentType contentType = XWandUtils.getContentType(decl);
        if (contentType == null) {
            isIType = false;
        }
        else {
            // walk up the base type chain
            while (true) {
                // The namespace of the including schema is used, so a type defined in an included
                // schema matches under the namespace it was included into.
                if (isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema()
                        , contentType.getName(), itemTypeURI, itemTypeName)) {
                    isIType = true;
                    break;
                }
                // The walk stops with false when a type has no base or the base cannot be
                // resolved.
                if (contentType.getBaseNamespaceURI() == null
                        || contentType.getBaseLocalName() == null) {
                    isIType = false;
                    break;
                }
                contentType = XWandUtils.getContentType(
                            decl.getOwnerXMLSchema().getOwnerTaxonomySet()
                            , contentType.getBaseNamespaceURI()
                            , contentType.getBaseLocalName());
                if (contentType == null) {
                    isIType = false;
                    break;
                }
            }
        }
        return isIType;
    }

    

    /**
     * Finds the link model by identity of the arc within its own XLink declaration; returns null
     * when the arc is not listed.
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkModel lm = null;
        LinkInformationList lil = arc.getOwnerXLinkDecl().getLinkInformationList();
        int lilLen = lil.size();
        for (int i = 0; i < lilLen; ++i) {
            LinkInformation li = lil.get(i);
            if (li.getArc() == arc) {
                lm = li.getOwnerLinkModel();
                break;
            }
        }
        return lm;
    }    
    
    /**
     * A linkbase counts as additional only when it is in ignoreXBRLDocuments; the instance is not
     * consulted.
     */
    private boolean isAdditionalLinkbase(Instance inst, Linkbase lnk){
        boolean rc = false;
        if(ignoreXBRLDocuments.contains(lnk)){
            rc = true;
        }
        return rc;
    }
    
    public String getVersion(){
        return "15";
    }
    
    public String getDocumentLocation(){
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v15.pdf";
    }
    
    public static Context getRequiredContext(final Instance instance){
        return getRequiredContext(instance, true);
    }

    /**
     * With ignoreDimension false, this returns the context of the first single-fact DEI item. With
     * it true, it returns the first such context whose segment and scenario are absent or empty.
     * It returns null when nothing qualifies.
     */
    public static Context getRequiredContext(final Instance instance, final boolean ignoreDimension){
        InstanceElementFilter ief = new InstanceElementFilter(){
            public boolean accept(InstanceElement n) {
                if (n instanceof Item) {
                    Item item = (Item) n;
                    return singleFactDeiNameSet.contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        };
        InstanceElementList ieList = instance.getDescendantsAndSelf(ief);
        Context cnt = null;
        if(ieList.size() > 0){
            int ieLen = ieList.size();
            for(int i = 0; i < ieLen; i++){
                cnt = ((Item) ieList.get(i)).getContext();
                if(!ignoreDimension){
                    break;
                }
                
                // accept only a context without segment and scenario content
                if(cnt.getEntity().getSegment() == null || cnt.getEntity().getSegment().getSegmentElements().getFirstChild() == null){
                    if(cnt.getScenario() == null || cnt.getScenario().getScenarioElements().getFirstChild() == null){
                        break;
                    }
                }
                
                // Reset so that a rejected last candidate is not returned.
                cnt = null;
            }
        }
        return cnt;
    }
    
    private static String getFactValue(final Instance instance, final Context context, final String elementName){
        InstanceElementFilter ief = new InstanceElementFilter(){
            public boolean accept(InstanceElement n) {
                if (n instanceof Item) {
                    Item item = (Item) n;
                    // A null context matches items in any context; otherwise the item's context
                    // must compare equal to it.
                    return (elementName.equals(item.getElementDecl().getName()) && (context == null || item.getContext().s_equals(context)));
                }
                return false;
            }
        };
        InstanceElementList ieList = instance.getDescendantsAndSelf(ief);
        Item item = null;
        if(ieList.size() > 0){
            item = (Item) ieList.get(0);
        }
        // Only the first matching item is used, and null is returned when none matches.
        return (item != null)? item.getSpecifiedValue() : null;
    }
    
    public static String getRegistrantName(final Instance instance, final Context context){
        return getFactValue(instance, context, "EntityRegistrantName");
    }
    
    public static String getDocumentType(final Instance instance, final Context context){
        return getFactValue(instance, context, "DocumentType");
    }
    
    public static String getDocumentPeriodEndDate(final Instance instance, final Context context){
        return getFactValue(instance, context, "DocumentPeriodEndDate");
    }
    
    /**
     * Drops link models whose owning document is in the ignore set before the delegate sees them;
     * resource filtering passes through unchanged.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter{
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter delegate;
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet, ResourceLinkFilter delegate){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }
        public ResourceList filter(ResourceLink rl, Anchor anchor, ResourceList rList, String role, String arcrole) {
            return delegate.filter(rl, anchor, rList, role, arcrole);
        }
        public LinkModelList filter(LinkModelList lml, String role, String arcrole) {
            LinkModelListImpl lmli = new LinkModelListImpl(lml.size());
            for(int i = 0, len = lml.size(); i < len; i++){
                LinkModel lm = lml.get(i);
                if(!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())){
                    lmli.add(lm);
                }
            }
            return delegate.filter(lmli, role, arcrole);
        }        
    }

    /**
     * Same document exclusion as ResourceLinkFilterImpl; both link-list filters pass through
     * unchanged.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter{
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter delegate;
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter delegate){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.delegate = delegate;
        }
        public LinkModelList filter(LinkModelList lml, String role, String arcrole) {
            LinkModelListImpl lmli = new LinkModelListImpl(lml.size());
            for(int i = 0, len = lml.size(); i < len; i++){
                LinkModel lm = lml.get(i);
                if(!ignoreLinkbaseSet.contains(lm.getLinkInformation().getOwnerDocument())){
                    lmli.add(lm);
                }
            }
            return delegate.filter(lmli, role, arcrole);
        }
        
        public LinkList filter(RelationLink rl, LinkList linkList, String role, String arcrole) {
            return delegate.filter(rl, linkList, role, arcrole);
        }
        public LinkList filter(LinkList linkList, RelationLink rl, String role, String arcrole) {
            return delegate.filter(linkList, rl, role, arcrole);
        }        
    }
    
    /**
     * Every severity goes to standard error with a tag and nothing is thrown, so validation
     * continues even after a fatal error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        private void msgOut(String text){
            System.err.println(text);
        }
        public void fatalError(EDGARManualValidationException ex) {
            msgOut("[Fatal Error] " + ex.getMessage());
        }
        public void error(EDGARManualValidationException ex) {
            msgOut("[Error] " + ex.getMessage());
        }
        public void warning(EDGARManualValidationException ex) {
            msgOut("[Warning] " + ex.getMessage());
        }
        public void message(EDGARManualValidationException ex) {
            msgOut("[Message] " + ex.getMessage());
        }
    }
}
