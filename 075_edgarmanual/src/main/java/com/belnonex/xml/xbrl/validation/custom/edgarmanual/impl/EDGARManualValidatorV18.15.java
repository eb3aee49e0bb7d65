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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV18 implements EDGARManualValidator
{
    //schemas
    private List schemas                       = null;
    private List definitionArcs                = null;
    //linkbases
    private List labelLinkbases                = null;
    private List referenceLinkbases            = null;
    private List allowedLabelDocuments   = null;
    private List definitionLinkbases          = null;
    private List items                         = null;
    private List arcroles                      = null;
    private String primaryNamespace            = "";
    
    private ValidationState validationContext     = null;
    private SQLXBRLQuery query                       = null;
    private DimensionalInstance dimensionalInstance  = null;
    private ERXL erxl = null;
    private String instanceSystemId = null;
    
    private Set excludedDocuments = null;
    private ResourceLinkFilter resourceFilter      =  null;
    private ResourceLinkFilter labelResourceFilter =  null;
    private List collectedIssues = new ArrayList();
    private SchemaLocationChecker primaryNamespaceFilter = baseNamespaceFilter;

    private static final HashSet allowedNames;

    private static final HashSet excludedNamespaces;
  
    // names of the items whose context is the required context
    private static final HashSet deiElementNames;
    
    /**
     * Returns true only when nothing was reported. Every unsupported file and every family or
     * prefix with no common version clears the result. Inconsistent keys are appended to
     * inconsistentNames, and a key may appear twice if a family and a prefix share a name.
     */
    private boolean checkSupportedVersions(com.belnonex.xml.xbrl.xwand.instance.Instance instance, List inconsistentNames)
    {
        boolean err = true;
        // With no ERXL data, the version check cannot run. An issue is reported only when the
        // instance location is known, and true is returned either way.
        if(erxl == null){
            if(instanceSystemId != null){
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",instanceSystemId,null,2);
            }
            return true;
        }
        
        // TreeMaps keep the keys sorted, so version issues are reported in alphabetical order.
        Map supportVersions = new TreeMap();
        Map supportVersionsByPrefix = new TreeMap();
        Map supportVersionsAll = new TreeMap();
        Map supportVersionsAllByPrefix = new TreeMap();
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        //check taxonomy schemas
        for(int i = 0, size = schemas.size(); i < size; i++){
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // A schema is flagged only when it is in none of the supported list, the excluded set
            // and the ERXL. Its versions are still collected below even if it was flagged.
            if(!this.schemas.contains(schema) &&
                 !excludedDocuments.contains(schema)   &&
                 !erxl.containsSystemId(schema.getSystemId())){
                err = false;
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),new XMLSchema[]{schema},1);
            }
            //compare versions between schema and items
            ArrayList items = erxl.getItemsBySystemId(schema.getSystemId());
            Map tmpSVList = new TreeMap();
            Map tmpSVListByPrefix = new TreeMap();
            for(int j = 0, leng = items.size(); j < leng; j++){
                collectVersions((ERXLItem)items.get(j),tmpSVList,tmpSVListByPrefix,true);
            }
            mergeVersions(tmpSVList,supportVersions,supportVersionsAll);
            // Prefix versions are tracked for schemas only; the linkbase loop below passes
            // enablePrefix false and merges families only.
            mergeVersions(tmpSVListByPrefix,supportVersionsByPrefix,supportVersionsAllByPrefix);
            
        }
        //check taxonomy linkbases, each linkbase type paired with its list of supported linkbases
        short[] checkTypes = new short[]{
            1,
            2,
            3,
            4,
            5,
            0
        };
        // Must stay index-aligned with checkTypes: each entry is the allowed list for the linkbase
        // type at the same position.
        List[] checkLists = new List[]{
                labelLinkbases,
                definitionArcs,
                referenceLinkbases,
                allowedLabelDocuments,
                definitionLinkbases,
                items
        };
        for(int i = 0, size = checkTypes.length; i < size; i++){
            short type = checkTypes[i];
            List checkList = checkLists[i];

            XBRLDocumentList linkbases = instance.getTaxonomySet().getAllLinkbases(type);
            for(int j = 0, leng = linkbases.size(); j < leng; j++){
                Linkbase linkbase = (Linkbase)linkbases.get(j);
                if(!checkList.contains(linkbase) &&
                     !isExcludedLinkbase(instance,linkbase) && 
                     !erxl.containsSystemId(linkbase.getSystemId())){
                    err = false;
                    reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),new Object[]{linkbase},1);
                }
                ArrayList items = erxl.getItemsBySystemId(linkbase.getSystemId());
                Map tmpSVList = new TreeMap();
                Map tmpSVListByPrefix = new TreeMap();
                for(int k = 0, leng2 = items.size(); k < leng2; k++){
                	collectVersions((ERXLItem)items.get(k), tmpSVList, tmpSVListByPrefix, false);
                }
                mergeVersions(tmpSVList,supportVersions,supportVersionsAll);
            }
        }

        // An empty intersection means no single version of this family is shared by all the
        // documents that use it.
        for(Iterator it = supportVersions.keySet().iterator(); it.hasNext();){
            String key = (String)it.next();
            if(((List)supportVersions.get(key)).size() == 0){
                err = false;
                inconsistentNames.add(key);
                StringBuffer nameStr = new StringBuffer();
                List versions = (List)supportVersionsAll.get(key);
                for(int j = 0, length = versions.size(); j < length; j++){
                    String version = (String)versions.get(j);
                    if(j > 0)nameStr.append(", ");
                    nameStr.append(version);
                }
                reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",new String[]{key,nameStr.toString()}),null,1);
            }
        }
        // Same check keyed by prefix, using its own message.
        for(Iterator it = supportVersionsByPrefix.keySet().iterator(); it.hasNext();){
        	String key = (String)it.next();
        	if(((List)supportVersionsByPrefix.get(key)).size() == 0){
        		err = false;
        		inconsistentNames.add(key);
        		StringBuffer nameStr = new StringBuffer();
        		List versions = (List)supportVersionsAllByPrefix.get(key);
        		for(int j = 0, length = versions.size(); j < length; j++){
        			String version = (String)versions.get(j);
        			if(j > 0)nameStr.append(", ");
        			nameStr.append(version);
        		}
        		reportIssue("6.22","Supported Versions of XBRL Standard Taxonomies",MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",new String[]{key,nameStr.toString()}),null,1);
        	}
        }
        return err;
    }
    
    /**
     * Collect the item's version into 2 maps :
     *   1) familyVersions, map by family name (ex: dei)
     *   2) prefixVersions, map by prefix
     * @param item item model that used to collect versions
     * @param familyVersions Map that collection the item's family versions
     * @param prefixVersions Map that collection the item's prefix versions
     * @param enablePrefix   set if enable prefixVersions
     */
    private void collectVersions(ERXLItem item, Map familyVersions, Map prefixVersions, boolean enablePrefix)
	{
		// The family map is skipped when the family or version is missing. The prefix map below
		// does not depend on the family.
		if(item == null || item.getFamily() == null || item.getVersion() == null)
		{
			// do nothing
		}
		else
		{
			List versions = (List) familyVersions.get(item.getFamily());
			if(versions == null)
			{
				versions = new ArrayList(5);
				familyVersions.put(item.getFamily(), versions);
			}

			// Lists are deduplicated and keep first-seen order, which is the order shown in
			// messages.
			if(!versions.contains(item.getVersion()))
			{
				versions.add(item.getVersion());
			}
		}
		// check by prefix(namesapce)
		if(enablePrefix && item.getPrefix() != null)
		{
			List versions = (List) prefixVersions.get(item.getPrefix());
			if(versions == null)
			{
				versions = new ArrayList(5);
				prefixVersions.put(item.getPrefix(), versions);
			}

			if(!versions.contains(item.getVersion()))
			{
				versions.add(item.getVersion());
			}
		}
	}
    
    /**
     * Intersects version lists per key across documents. checker holds one document's versions,
     * holder the versions shared by every document merged so far, and output every version ever
     * seen for the key. Example: document A gives dei [a, b] and B gives dei [b]; holder becomes
     * [b] and output [a, b]. If C then gives dei [a], holder becomes [] and the key is reported as
     * inconsistent with "a, b".
     */
    private void mergeVersions(Map checker, Map holder, Map output){
        for(Iterator it = checker.keySet().iterator(); it.hasNext();){
            String key = (String)it.next();
            List checkVersions = (List)checker.get(key);
            List versions      = (List)holder.get(key);
            List outputVersions = (List)output.get(key);
            if(outputVersions == null){
                outputVersions = new ArrayList(10);
                output.put(key,outputVersions);
            }
            for(int i = 0, leng = checkVersions.size(); i < leng; i++){
                if(!outputVersions.contains(checkVersions.get(i))){
                    outputVersions.add(checkVersions.get(i));
                }
            }
            // The first document's list is stored as is and later edits change it in place. This
            // is harmless only because callers build a fresh checker map for each document.
            if(versions == null){
                holder.put(key,checkVersions);
            }else{
                // An empty holder list means the key is already inconsistent, so it stays empty.
                // output was merged above, so every version still appears in the message.
                if(versions.isEmpty())continue;
                //delete unsupported versions from existing
                for(int i = versions.size(); i > 0; i--){
                    if(!checkVersions.contains(versions.get(i - 1))){
                        //record removed objects
                        if(!outputVersions.contains(versions.get(i - 1))){
                            outputVersions.add(versions.get(i - 1));
                        }
                        versions.remove(i - 1);
                    }
                }
                holder.put(key,versions);
            }
        }
    }
    /**
     * Build the dimensional instance for this validation
     * 
     */
    private DimensionalInstance buildDimensionalInstance(Instance instance)
    {        
        // Null is returned both for a non-dimensional taxonomy and when building fails, so callers
        // cannot tell the two apart.
        if (!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet()))
        {
            return null;
        }
        // collectedIssues is reset only on this path; a non-dimensional instance leaves earlier
        // entries in place.
        collectedIssues.clear();
        DimensionalInstance ret = null;
        try
        {
            XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
            // create anonymous instacne for error handler
            processor.setErrorHandler(new XBRLDimensionErrorHandler()
            {
                public void warning(XBRLDimensionException exception) {
                    // Only warnings with this code are kept. Errors, fatal errors and messages
                    // from the processor are dropped.
                    if(exception.getCode() == 769){
                        collectedIssues.add(exception);
                    }
                }
                public void error(XBRLDimensionException exception){}
                
                public void fatalError(XBRLDimensionException exception){}
                
                public void message(String msg){}
            });
            ret = processor.createDimensionalInstance(instance);
        }
        catch (Exception e)
        {
            ret = null;
        }        
        return ret;
    }
    
    private boolean isSupportedSchema(XMLSchema schema, com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        if(schemas.contains(schema)){
            return true;
        }
        return false;
    }

    private List getSupportedSchemas(com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        List schema = schemas;
       
        return schema;
    }

    /**
     * Type 5 selects definitionLinkbases; every other type gets allowedLabelDocuments.
     */
    private List getLinkbasesByType(short type, com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {   
        List linkbaseList = allowedLabelDocuments;
        if(type == 5) {
            linkbaseList = definitionLinkbases;
        }
        return linkbaseList;
    }
    
    private List findUnsupportedSchemas(com.belnonex.xml.xbrl.xwand.instance.Instance instance)
    {
        ArrayList list = new ArrayList();

        List supportedSchemas = getSupportedSchemas(instance);
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        for(int i = 0, size = schemas.size(); i < size; i++)
        {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String namespace = schema.getTargetNamespace();
            if(namespace != null)
            {
                if(!isExcludedNamespace(namespace) &&
                    !supportedSchemas.contains(schema))
                {
                    list.add(schema);
                }
            }
        }

        return list;
    }
    
    private boolean isExcludedNamespace(String namespace)
    {
        return excludedNamespaces.contains(namespace);
    }
    
    /**
     * String.matches must match the whole systemId, and the standard-namespace test must also
     * pass.
     */
    private boolean isUsTypesSchema(String systemId)
    {
        return (systemId != null && 
                 systemId.matches("http://.*/us-types/.*") &&
                 primaryNamespaceFilter.isStandardNamespace(systemId));
    }
    
    private boolean isDeiNamespace(String systemId)
    {
        return (systemId != null && 
                 systemId.matches("http://.*/dei/.*") &&
                 primaryNamespaceFilter.isStandardNamespace(systemId));
    }
    
    /**
     * Unlike its neighbours, this one requires a non-null systemId.
     */
    private boolean isXbrlUsNamespace(String systemId)
    {
        return (systemId.matches("http://xbrl\\.us/.*"));
    }
    
    private String getQualifiedName(ElementDecl item)
    {
        String prefix = item.getPrefix();
        // With no prefix, falls back to the declaration's toString.
        if(prefix == null || prefix.length() == 0)
            return item.toString();
        else
            return (new StringBuffer(prefix)).append(":").append(StringUtils.getNonNullString(item.getName())).toString();
    }
    
    /**
     * Parse and runtime failures are printed and yield null, so callers must null-check the
     * result.
     */
    private XBRLResultSet executeQuery(String xsql){
        
        XBRLResultSet resultSet = null;
        
        try {
            resultSet = query.execute(xsql);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
        return resultSet;
    }
    
    private XBRLResultSet buildWhereQuery(String tableName, XBRLResultSet resultSet){
        return buildFilteredQuery(tableName,null,resultSet,null);
    }
    
    /**
     * Builds "table where col = value and ..." from the current row of resultSet, then appends
     * condition. Example: columns name="x" and amount=5 give "T where name = 'x' and amount = 5".
     */
    private XBRLResultSet buildFilteredQuery(String tableName, String condition, XBRLResultSet resultSet, Set excludedColumns){
        XBRLResultSetEx rs = null;
        if(resultSet instanceof XBRLResultSetEx){
            rs = (XBRLResultSetEx)resultSet;
        }
        StringBuffer qStr = new StringBuffer(tableName);
        qStr.append(" where ");
        boolean valueSet = false;
        for(int i = 0, size = resultSet.getColumnCount(); i < size; i++){
            if(excludedColumns != null){
                // Column names are lower-cased before the lookup, so excludedColumns must hold
                // lower-case names.
                if(excludedColumns.contains(resultSet.getColumn(i).getName().toLowerCase())){
                    continue;
                }
            }
            if(valueSet){
                qStr.append(" and ");
            }else{
                valueSet = true;
            }
            qStr.append(resultSet.getColumn(i).getName());
            // A value is unquoted only when an XBRLResultSetEx row has a BigDecimal; anything else
            // is quoted, and a null string becomes ''.
            if(rs == null || 
                    rs.getBigDecimal(i) == null){
                qStr.append(" = '");
                if(resultSet.getString(i) != null){
                    qStr.append(resultSet.getString(i));
                }
                qStr.append("'");
            }else{
                qStr.append(" = ");
                qStr.append(rs.getBigDecimal(i).toString());
            }
        }
        if(condition != null){
            qStr.append(" and ");
            qStr.append(condition);
        }
        return executeQuery(qStr.toString());        
    }
    
    private void createQueryView(String viewName, String sql){
        try {
            query.createView(viewName,sql,false);
        } catch (QueryParseException ex) {
            ex.printStackTrace();
        } catch (QueryRuntimeException ex) {
            ex.printStackTrace();
        }
    }
    private boolean matchesNamespaceAndName(String targetNamespace, String localName, String targetNamespace2, String localName2){
        // A null targetNamespace2 matches any namespace; only the local names must then be equal.
        if(targetNamespace2 != null){
            if(!XWandUtils.s_equals(targetNamespace2,targetNamespace))return (false);
        }
        return (XWandUtils.s_equals(localName2,localName));
    }
    
    private boolean hasTypeName(ElementDecl item, String namespaceURI, String name){
        // A null namespaceURI ignores the namespace. name must not be null.
        if(namespaceURI == null || namespaceURI.equals(item.getTypeNamespaceURI())){
            return (name.equals(item.getTypeLocalName()));
        }
        return false;
    }

    /**
     * Walks from the element's own type up through its base types and stops at the first type with
     * no base.
     */
    private boolean hasTypeInHierarchy(ElementDecl item, String namespaceURI, String name){
        if(hasTypeName(item,namespaceURI,name))return true;
        
        ContentType ctype = XWandUtils.getContentType(item);
        if(ctype == null){
            return (false);
        }
        do {
            // Uses the namespace of the including schema, so a type from an included schema is
            // matched under the namespace it takes on there.
            String ns = ctype.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String n  = ctype.getName();
            
            if(matchesNamespaceAndName(ns,n,namespaceURI,name)){
                return (true);
            }
            if(ctype.getBaseNamespaceURI() == null || ctype.getBaseLocalName() == null){
                return (false);
            }
            ctype = XWandUtils.getContentType(item.getOwnerXMLSchema().getOwnerTaxonomySet(),ctype.getBaseNamespaceURI(),ctype.getBaseLocalName());
        }while(ctype != null);
        return false;
    }
    
    /**
     * Counts UTF-8 bytes, not characters; "é" is 1 character but 2 bytes. A null value counts as 0
     * bytes, so it exceeds only a negative limit.
     */
    private boolean exceedsByteLength(String value, int byteLength){
        try {
            if(value != null){
                return (value.getBytes("UTF-8").length > byteLength);
            }
        } catch (UnsupportedEncodingException ex) {
            // If the encoding is unavailable, the value is treated as too long.
            return true;
        }
        return (0 > byteLength);
    }
    
    private LinkModel findLinkModel(Arc lArc){
        LinkInformationList lilist = lArc.getOwnerXLinkDecl().getLinkInformationList();
        for(int i = 0, size = lilist.size(); i < size; i++){
            LinkInformation li = (LinkInformation)lilist.get(i);
            // Compared by identity, so the exact Arc object from this link must be passed.
            if(li.getArc() == lArc){
                return li.getOwnerLinkModel();
            }
        }
        return null;
    }
    
    private boolean isExcludedLinkbase(Instance instance, Linkbase linkbase)
    {
        return excludedDocuments.contains(linkbase);
    }
    
    public String getVersion()
    {
        return "18";
    }
    
    public String getDocumentLocation()
    {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v18.pdf";
    }
    
    public static Context getRequiredContext(Instance instance)
    {
        return getRequiredContext(instance, true);
    }
    
    /**
     * Scans items named in deiElementNames in document order. Without requirePlainContext, the
     * first such item's context is returned. Otherwise the first context whose segment and
     * scenario have no child content is returned, and an empty segment element still counts as
     * plain. Null is returned when none qualifies.
     */
    public static Context getRequiredContext(Instance instance, boolean requirePlainContext)
    {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                if(element instanceof Item){
                    Item item = (Item)element;
                    return deiElementNames.contains(item.getElementDecl().getName()) && item.getContext() != null;
                }
                return false;
            }
        });
        for(int i = 0, size = elements.size(); i < size; i++){
            Context context = ((Item)elements.get(i)).getContext();
            if(!requirePlainContext){
                return context;
            }
            // a context without segment and scenario content
            if(context != null &&
                    (context.getEntity().getSegment() == null
                            || context.getEntity().getSegment().getSegmentElements().getFirstChild() == null) &&
                    (context.getScenario() == null
                            || context.getScenario().getScenarioElements().getFirstChild() == null)){
                return context;
            }
        }
        return null;
    }
    
    /**
     * A null context matches items in any context. The first match in document order wins, and
     * null means no item was found.
     */
    private static String findItemValue(Instance instance, final Context context, final String localName)
    {
        InstanceElementList elements = instance.getDescendantsAndSelf(new InstanceElementFilter()
        {
            public boolean accept(InstanceElement element)
            {
                if(element instanceof Item){
                    Item item = (Item)element;
                    return localName.equals(item.getElementDecl().getName()) && (context == null || context.s_equals(item.getContext()));
                }
                return false;
            }
        });
        if(elements.size() > 0){
            return ((Item)elements.get(0)).getSpecifiedValue();
        }
        return null;
    }
    
    public static String getRegistrantName(Instance instance, Context context)
    {
        return findItemValue(instance, context, "EntityRegistrantName");
    }
    
    public static String getDocumentType(Instance instance, Context context)
    {
        return findItemValue(instance, context, "DocumentType");
    }
    
    public static String getDocumentPeriodEndDate(Instance instance, Context context)
    {
        return findItemValue(instance, context, "DocumentPeriodEndDate");
    }
    
    /**
     * Only writes to stderr and never throws, so validation carries on even after a fatal error.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler{
        
        private void print(String msg){
            System.err.println(msg);
        }
        
        public void fatalError(EDGARManualValidationException exception)
        {
            print("[Fatal Error] " + exception.getMessage());
        }
        
        public void error(EDGARManualValidationException exception)
        {
            print("[Error] " + exception.getMessage());
        }
        
        public void warning(EDGARManualValidationException exception)
        {
            print("[Warning] " + exception.getMessage());
        }
        
        public void message(EDGARManualValidationException exception)
        {
            print("[Message] " + exception.getMessage());
        }
    }
    
    /**
     * Removes link models whose owner document is in excludedDocuments before handing them to the
     * wrapped filter. The resource overload passes through unfiltered.
     */
    private static class ResourceLinkFilterImpl implements ResourceLinkFilter
    {
        private Set excludedDocuments;
        private ResourceLinkFilter filter;
        ResourceLinkFilterImpl(Set excludedDocuments, ResourceLinkFilter filter)
        {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }
        public ResourceList filter(ResourceLink link, Anchor anchor,
                ResourceList resourceList, String startTimePeriodType,
                String endTimePeriodType)
        {
            return filter.filter(link, anchor, resourceList, startTimePeriodType, endTimePeriodType);
        }
        public LinkModelList filter(LinkModelList linkModels,
                String toTimePeriodType, String anchorTimePeriodType)
        {
            LinkModelListImpl llist = new LinkModelListImpl(linkModels.size());
            for(int i = 0, size = linkModels.size(); i < size; i++)
            {
                LinkModel link = linkModels.get(i);
                if(!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
                {
                    llist.add(link);
                }
            }
            return filter.filter(llist, toTimePeriodType, anchorTimePeriodType);
        }
    }
    
    /**
     * Same exclusion applies to link-model lists only; the LinkList overloads delegate unchanged.
     */
    private static class RelationLinkFilterImpl implements RelationLinkFilter
    {
        private Set excludedDocuments;
        private RelationLinkFilter filter;
        RelationLinkFilterImpl(Set excludedDocuments, RelationLinkFilter filter)
        {
            this.excludedDocuments = excludedDocuments;
            this.filter = filter;
        }
        
        public LinkModelList filter(LinkModelList linkModels,
                String toTimePeriodType, String fromTimePeriodType)
        {
            LinkModelListImpl llist = new LinkModelListImpl(linkModels.size());
            for(int i = 0, size = linkModels.size(); i < size; i++)
            {
                LinkModel link = linkModels.get(i);
                if(!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
                {
                    llist.add(link);
                }
            }
            return filter.filter(llist, toTimePeriodType, fromTimePeriodType);
        }
        
        public LinkList filter(
                RelationLink relationLink, 
                LinkList fromLinks1, 
                String arcroleLocalName, 
                String fromTimePeriodType)
        {
            return filter.filter(relationLink, fromLinks1, arcroleLocalName, fromTimePeriodType);
        }

        public LinkList filter(LinkList fromLinks, RelationLink relationLink, 
                String arcroleLocalName, String toTimePeriodType) {
            return filter.filter(fromLinks, relationLink, arcroleLocalName, toTimePeriodType);
        }
    }
}
