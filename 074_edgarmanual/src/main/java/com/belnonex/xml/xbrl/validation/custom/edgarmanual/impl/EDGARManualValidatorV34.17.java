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
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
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
import com.belnonex.xml.xbrl.xwand.instance.Duration;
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
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EDGAR Filer Manual Version 34 Validator.
 * <p>
 * This class provides a function for checking according to EDGAR Filer Manual Version 34 specification.
 * </p>
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator {


    /**
     * Records item's version under its family in temp_erxl and, when is_family is set, under its
     * prefix in temp_prefix. Each list keeps a version only once.
     */
    private void MakeTempMap(ERXLItem item, Map temp_erxl, Map temp_prefix, boolean is_family) {

        if(item != null && item.getFamily() != null && item.getVersion() != null) {

            List fs;

            fs = (List)temp_erxl.get(item.getFamily());

            if(fs == null) {
                fs = new ArrayList(5);
                temp_erxl.put(item.getFamily(), fs);
            }

            if(fs.contains(item.getVersion()) == false) {
                fs.add(item.getVersion());
            }
        }

        if(is_family == true && item.getPrefix() != null) {

            List fs;

            fs = (List)temp_prefix.get(item.getPrefix());

            if(fs == null) {
                fs = new ArrayList(5);
                temp_prefix.put(item.getPrefix(), fs);
            }

            if(fs.contains(item.getVersion()) == false) {
                fs.add(item.getVersion());
            }
        }
    }

    /**
     * create family-version-table
     * 
     * @param temp_erxl_file A source map of family-version-list
     * @param temp_erxl A map of family-version-list; versions not found in temp_erxl_file are removed from it
     * @param temp_taxonomy A map of family-version-list collecting the versions of temp_erxl_file and the ones removed from temp_erxl
     */
    private void MakeMap(Map temp_erxl_file, Map temp_erxl, Map temp_taxonomy) {

        // For each family in temp_erxl_file, temp_taxonomy gets the union of all versions.
        // temp_erxl keeps only the versions also listed in the file. An empty list already in
        // temp_erxl is left as it is.
        Iterator iter = temp_erxl_file.keySet().iterator();

        while(iter.hasNext()) {

            String key = (String)iter.next();

            List f = (List)temp_erxl_file.get(key);
            List t = (List)temp_erxl.get(key);
            List fs = (List)temp_taxonomy.get(key);

            if(fs == null) {
                fs = new ArrayList(10);
                temp_taxonomy.put(key, fs);
            }

            for(int i = 0, c = f.size(); i < c; i++) {
                if(fs.contains(f.get(i)) == false) {
                    fs.add(f.get(i));
                }
            }

            if(t == null) {
                // The family was not yet known, so the source list itself is stored. From here on
                // temp_erxl and temp_erxl_file share one list object.
                temp_erxl.put(key,f);
            }
            else if(t.isEmpty() == false) {

                // Walks backwards so that removing index i - 1 does not shift the entries still to
                // be visited. Example: f = [a, b] and t = [b, c] leaves t = [b], and fs collects
                // a, b and c.
                for(int i = t.size(); i > 0; i--) {

                    if(f.contains(t.get(i - 1)) == false) {

                        if(fs.contains(t.get(i - 1)) == false) {
                            fs.add(t.get(i - 1));
                        }

                        t.remove(i - 1);
                    }
                }

                temp_erxl.put(key,t);
            }
        }
    }

    private DimensionalInstance getDimensionalInstance(Instance instance){
        if(!DimensionalTaxonomyUtils.isDimensionalTaxonomy(instance.getTaxonomySet())) return null;
        // The warning list is shared per validator and reset on every call, so it only holds
        // warnings from the most recent instance.
        dimWarningList.clear();
        DimensionalInstance di = null;
        try{
            XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
            dimProcessor.setErrorHandler(new XBRLDimensionErrorHandler(){
                public void error(XBRLDimensionException exception){}
                public void fatalError(XBRLDimensionException exception){}
                public void message(String code){}
                public void warning(XBRLDimensionException exception){
                	// Only warnings with this code are kept; other warnings, errors and fatal
                	// errors are dropped.
                	if(exception.getCode()==769){
                		dimWarningList.add(exception);
                	}
                }
            });
            // Any exception leaves di null, the same result as a non-dimensional taxonomy, so
            // callers cannot tell the two apart.
            di = dimProcessor.createDimensionalInstance(instance);
        }catch(Exception e){
        }
        return di;
    }

    private boolean isExtensionSchema(XMLSchema schema, Instance instance) {
        return extensionSchemaList.contains(schema);
    }

    private List getExtensionSchemas(Instance instance) {
        return extensionSchemaList;
    }

    private List getExtensionLinkbases(short target, Instance instance) {
        List aList = extensionLabelLinkbaseList;
        // Target 5 selects the reference linkbases and every other value selects the label
        // linkbases.
        if(target == 5) {
            aList = extensionReferenceLinkbaseList;
        }
        return aList;
    }

    private List getPublicSchema(Instance instance) {
        ArrayList aArrayList = new ArrayList();
        List aExtensionSchemaList = getExtensionSchemas(instance);
        XBRLDocumentList xbrlDocumentList = instance.getTaxonomySet().getAllSchemas();
        int size = xbrlDocumentList.size();
        for(int i=0;i<size;i++){
            XMLSchema anXMLSchema = (XMLSchema)xbrlDocumentList.get(i);
            String targetNamespace = anXMLSchema.getTargetNamespace();
            // Schemas without a target namespace, those in uriBag and extension schemas are all
            // left out.
            if(targetNamespace==null) continue;
            if(isXBRLPublicURI(targetNamespace)) continue;
            if(!aExtensionSchemaList.contains(anXMLSchema)){
                aArrayList.add(anXMLSchema);
            }
        }
        return aArrayList;
    }

    //////////////////////////////////////////////////////////////////////
    // util methods
    //////////////////////////////////////////////////////////////////////

    private boolean isXBRLPublicURI(final String uri) {
        return uriBag.contains(uri);
    }

    /**
     * Returns true when the uri are us-types uri and standard taxonomy target namespace. 
     * @param uri
     * @return
     */
    private boolean isUsTypeURI(final String uri) {
        // String.matches must match the whole string, so only http URIs with a /us-types/ path
        // segment pass, and the standard-namespace check must also hold.
        return uri != null && uri.matches("http://.*/us-types/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }

    /**
     * Returns true when the uri are us-Dei uri and standard taxonomy target namespace. 
     * @param uri
     * @return
     */
    private boolean isUsDeiURI(final String uri) {
        return uri != null && uri.matches("http://.*/dei/.*") && stdSchemaManager.isStandardTaxonomyTargetNamespace(uri);
    }

    /**
     * Returns true when the uri are http://xbrl.us namespace. 
     * @param uri
     * @return
     */
    private boolean isnotExtensionList(final String uri) {
        return uri.matches("http://xbrl\\.us/.*");
    }

    private String getElementDeclQName(final ElementDecl elem) {
        // Gives "prefix:name" when a prefix exists, otherwise the declaration's toString().
        String prefix = elem.getPrefix();
        return prefix != null && prefix.length() != 0
            ? prefix + ":" + StringUtils.getNonNullString(elem.getName())
            : elem.toString();
    }

    /**
     * Parse and runtime failures are printed and turned into null, so every caller must check the
     * result for null.
     */
    private XBRLResultSet executeQuery(String query) {
        try {
            return this.query.execute(query);
        } catch(QueryParseException e) {
            e.printStackTrace();
        }
        catch(QueryRuntimeException e) {
            e.printStackTrace();
        }

        return null;
    }

    private XBRLResultSet executeQueryWithWhere(String queryHeader, XBRLResultSet set) {
        return executeQueryWithWhere(queryHeader, null,  set, null);
    }

    /**
     * Builds "queryHeader where col1 = v1 and col2 = v2 ..." from the current row of set, one
     * equality per column. Numeric values (BigDecimal) are written unquoted and all others quoted,
     * so name "x" and amount 10 give "name = 'x' and amount = 10". A null string becomes ''.
     */
    private XBRLResultSet executeQueryWithWhere(String queryHeader, String subQueryItem, XBRLResultSet set, Set excludeColums) {

        boolean c = false;
        XBRLResultSetEx exset = (set instanceof XBRLResultSetEx) ? (XBRLResultSetEx)set : null;

        StringBuffer buf = new StringBuffer(queryHeader);
        buf.append(" where ");

        for(int i=0, m=set.getColumnCount()   ;i < m ;i++) {
            // Column names are lower-cased before the lookup, so excludeColums must hold
            // lower-case names.
            if(excludeColums != null && excludeColums.contains(set.getColumn(i).getName().toLowerCase())) {
                continue;
            }

            if(c == true) {
                buf.append(" and ");
            }
            else {
                c = true;
            }

            buf.append(set.getColumn(i).getName());

            if(exset != null && exset.getBigDecimal(i) != null) {
                buf.append(" = ");
                buf.append(exset.getBigDecimal(i).toString());
            }
            else {
                buf.append(" = '");
                if(set.getString(i) != null) {
                    buf.append(set.getString(i));
                }
                buf.append("'");
            }
        }

        if(subQueryItem != null) {
            buf.append(" and ");
            buf.append(subQueryItem);
        }

        return executeQuery(buf.toString());
    }

    private void createView(String id,String query) {
        try {
            // Failures are printed only, so a later query against this view id can fail with no
            // exception raised here.
            this.query.createView(id, query, false);
        } catch(QueryParseException e) {
            e.printStackTrace();
        } catch(QueryRuntimeException e) {
            e.printStackTrace();
        }
    }

    private boolean isItemType(final String itemtype_URI, final String itemtype_name, final String item_URI,  final String item_name) {
                
        // A null item_URI matches any namespace; only the names must agree.
        return (item_URI == null || XWandUtils.s_equals(item_URI, itemtype_URI) )
            && XWandUtils.s_equals(item_name, itemtype_name);
    }

    private boolean isItemType(final ElementDecl elem, final String type_URI, final String type_name) {

        // A null type_URI matches any namespace, and type_name must not be null.
        return (type_URI == null || type_URI.equals(elem.getTypeNamespaceURI()))
            && type_name.equals(elem.getTypeLocalName());
    }

    private boolean isRestrictedItemType(final ElementDecl elem, final String type_URI, final String type_name) {

        if(isItemType(elem, type_URI, type_name) == true) {
            return true;
        }

        ContentType ctype = XWandUtils.getContentType(elem);
        if(ctype == null) {
            return false;
        }

        // Walks up the base-type chain and succeeds if any ancestor matches. It stops with false
        // when a type has no base or the base cannot be resolved in the taxonomy set.
        do {

            // The argument order is swapped on purpose: the schema type fills the "itemtype" slots
            // and the requested type fills the "item" slots, so a null type_URI matches any
            // namespace. The namespace comes from the including schema, so types pulled in through
            // an include are compared under the includer's namespace.
            if(isItemType(ctype.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), ctype.getName(), type_URI, type_name) == true) {
                return true;
            }

            if(ctype.getBaseNamespaceURI() == null || ctype.getBaseLocalName() == null) {
                return false;
            }

            ctype = XWandUtils.getContentType(elem.getOwnerXMLSchema().getOwnerTaxonomySet(), ctype.getBaseNamespaceURI(), ctype.getBaseLocalName());

        } while(ctype != null);

        return false;
    }

    private boolean isStringExceedInUTF8ByteCount(final String source , final int max_size) {

        try {
            // Counts encoded bytes, not characters, so "é" is one character but 2 bytes. A null
            // source counts as 0 bytes, which exceeds only a negative max_size.
            return source != null ? (source).getBytes("UTF-8").length > max_size : 0 > max_size ;
        }
        catch(UnsupportedEncodingException e) {
            // An encoding failure is reported as "exceeds", so the caller's size check fails
            // rather than passes.
            return true;
        }
    }

    /**
     * Returns linkModel from Arc.
     * @param arc
     * @return
     */
    private LinkModel getLinkModelFromArc(Arc arc) {
        LinkInformationList linkInformationList = arc.getOwnerXLinkDecl().getLinkInformationList();
        int size = linkInformationList.size();
        for(int i=0;i<size;i++){
            LinkInformation linkInformation = linkInformationList.get(i);
            // Matches by object identity, not equality. Returns null when the arc has no entry in
            // its own link information list.
            if(linkInformation.getArc()==arc) return linkInformation.getOwnerLinkModel();
        }
        return null;
    }

    private boolean isAdditionalLinkbase(Instance inst, Linkbase lb) {
        return ignoreXBRLDocuments.contains(lb);
    }

    //////////////////////////////////////////////////////////////////////
    // Constant or others
    //////////////////////////////////////////////////////////////////////

    /** Version. */
    public String getVersion() {
        return "34";
    }

    /** Specification's website. */
    public String getDocumentLocation() {
        return "http://www.sec.gov/info/edgar/edgarfm-vol2-v34.pdf";
    }

    public static Context getRequiredContext(Instance instance) {
        return getRequiredContext(instance,true);
    }

    /**
     * Looks for items whose local name is in singleFactDeiNameSet, in any namespace. With
     * periodMember false, the first such item's context is returned. Otherwise the first context
     * whose segment and scenario are absent or have no child elements is returned. Returns null
     * when nothing fits.
     */
    public static Context getRequiredContext(Instance instance, boolean periodMember) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement) {
                if(!(instanceElement instanceof Item)) return false;
                Item anItem = (Item)instanceElement;
                return singleFactDeiNameSet.contains(anItem.getElementDecl().getName()) && anItem.getContext()!=null;
            }
        });
        if(list.size()>0){
            int size = list.size();
            for(int i=0;i<size;i++){
                Context context = ((Item)list.get(i)).getContext();
                if(!periodMember) return context;
                if(context!=null
                    && (context.getEntity().getSegment()==null || context.getEntity().getSegment().getSegmentElements().getFirstChild()==null)
                    &&(context.getScenario()==null ||  context.getScenario().getScenarioElements().getFirstChild()==null)) return context;
            }
            return null;
        }else{
            return null;
        }
    }

    private static String getFactValue(Instance instance, Context context, final String elementName){
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter(){
            public boolean accept(InstanceElement instanceElement) {
                if(!(instanceElement instanceof Item)) return false;
                Item anItem = (Item)instanceElement;
                // A null context matches facts in any context. Otherwise contexts are compared
                // with s_equals.
                return elementName.equals(anItem.getElementDecl().getName()) && (context==null || context.s_equals(anItem.getContext()));
            }
        });
        if(list.size()>0){
            Item anItem = (Item)list.get(0);
            // Returns the value of the first match in document order; later duplicates are
            // ignored.
            return anItem.getSpecifiedValue();
        }else{
            return null;
        }
    }

    public static String getRegistrantName(Instance instance, Context context) {
        return getFactValue(instance, context,"EntityRegistrantName"); 
    }

    public static String getDocumentType(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentType"); 
    }

    public static String getDocumentPeriodEndDate(Instance instance, Context context) {
        return getFactValue(instance, context,"DocumentPeriodEndDate"); 
    }

    private static class ResourceLinkFilterImpl implements ResourceLinkFilter {
        private Set ignoreLinkbaseSet;
        private ResourceLinkFilter next;
        ResourceLinkFilterImpl(Set ignoreLinkbaseSet,ResourceLinkFilter next){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.next = next;
        }

        /**
         * Resource lists are passed through without applying the ignore set.
         */
        public ResourceList filter(final ResourceLink resourceLink, final Anchor src, ResourceList list, String preferredRole,String arcRole) {
            return next.filter(resourceLink,src,list,preferredRole,arcRole);
        }

        /**
         * Drops link models whose owning document is in the ignore set, then passes the rest to
         * next, which must be non-null.
         */
        public LinkModelList filter(LinkModelList list, String preferredRole,String arcRole) {
            LinkModelListImpl list2 = new LinkModelListImpl(list.size());
            for(int i=0,c=list.size();i<c;i++){
                LinkModel linkModel = list.get(i);
                if(ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) continue;
                list2.add(linkModel);
            }
            return next.filter(list2,preferredRole,arcRole);
        }
    }

    private static class RelationLinkFilterImpl implements RelationLinkFilter {
        private Set ignoreLinkbaseSet;
        private RelationLinkFilter next;
        RelationLinkFilterImpl(Set ignoreLinkbaseSet, RelationLinkFilter next){
            this.ignoreLinkbaseSet = ignoreLinkbaseSet;
            this.next = next;
        }

        /**
         * Same ignore-set filtering as ResourceLinkFilterImpl before delegating to next.
         */
        public LinkModelList filter(LinkModelList list, String arcrole, String linkrole) {
            LinkModelListImpl list2 = new LinkModelListImpl(list.size());
            for(int i=0,c=list.size();i<c;i++){
                LinkModel linkModel = list.get(i);
                if(ignoreLinkbaseSet.contains(linkModel.getLinkInformation().getOwnerDocument())) continue;
                list2.add(linkModel);
            }
            return next.filter(list2,arcrole,linkrole);
        }

        public LinkList filter(RelationLink relation, LinkList list, String arcrole, String linkrole) {
            return next.filter(relation, list,arcrole,linkrole);
        }

        public LinkList filter(LinkList list, RelationLink relation, String arcrole, String linkrole) {
            return next.filter(list,relation,arcrole,linkrole);
        }
    }

    /**
     * EDGARManualValidationHandler implementation class to simply output messages of validation errors.
     */
    static class DefaultValidationHandler implements EDGARManualValidationHandler {
        /**
         * Every severity goes to standard error, marked with its label.
         */
        private void msgOut(String msg) {
            System.err.println(msg);
        }
        
        /** @see EDGARManualValidationHandler#fatalError */
        public void fatalError(EDGARManualValidationException exception) {
            msgOut("[Fatal Error] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#error */
        public void error(EDGARManualValidationException exception) {
            msgOut("[Error] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#warning */
        public void warning(EDGARManualValidationException exception) {
            msgOut("[Warning] " + exception.getMessage());
        }
        
        /** @see EDGARManualValidationHandler#message */
        public void message(EDGARManualValidationException exception) {
            msgOut("[Message] " + exception.getMessage());
        }
    }
    
    ///////////////////////////////////////////////////
    // static
    ///////////////////////////////////////////////////

    private static final HashSet uriBag;
    private static final HashSet singleFactDeiNameSet;

    ///////////////////////////////////////////////////
    // member variables
    ///////////////////////////////////////////////////

    private List extensionSchemaList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private SQLXBRLQuery query = null;
    /**
     * Starts as simpleStdSchemaManager until replaced.
     */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    private Set ignoreXBRLDocuments;
    private List dimWarningList = new ArrayList();

    class DurationInfo{
        public Context context;
        public Date date_s;
        public Date date_s_plus_P1D;
        public Date date_e;
        public DurationInfo(Context context){
            this.context = context;
            Duration period = (Duration)context.getPeriod();
            this.date_s = getDurationStartDateTime(period);
            this.date_s_plus_P1D = getDatePlusP1D(this.date_s);
            this.date_e = getDurationEndDateTime(period);
        }
        /**
         * Strictly greater: a period of exactly one day is not over 24h.
         */
        public boolean isIntevalOver24h(){
            return compareDate(this.date_e,this.date_s_plus_P1D)>0;
        }
        /**
         * True only when other starts before this start, ends before this end, and ends after this
         * start but no later than one day after it. If this starts at S, other ending at S+12h
         * qualifies and other ending at S+36h does not.
         */
        public boolean isOverlapBy24hOrLess(DurationInfo other){
            if(!(compareDate(other.date_s,this.date_s)<0)) return false;
            if(!(compareDate(other.date_e,this.date_e)<0)) return false;
            if(!(compareDate(other.date_e,this.date_s)>0)) return false;
            if(!(compareDate(other.date_e,this.date_s_plus_P1D)<=0)) return false;
            return true;
        }
    }

}
