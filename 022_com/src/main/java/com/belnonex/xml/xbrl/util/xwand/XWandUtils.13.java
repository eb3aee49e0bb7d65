/*
 * Static helpers over an XBRL taxonomy model. They find schemas outside a given schema's subtree
 * and build "{namespace}local" expanded names for XLink declarations, arcs and resources. They
 * decide mixed content and list candidate attribute names by following base types through the
 * owning TaxonomySet, and they remove primary schemas and linkbases that other schemas already
 * reach. Several helpers scan linkbase lists under the type codes 0 through 5, and input sources
 * are resolved through a fixed three-step fallback. Two private nested classes sit alongside: an
 * error handler wrapper that filters one warning code, and a HashSet that tracks whether it has
 * been modified.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.AttrQName;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Source;
import org.xml.sax.InputSource;

/**
 * This class has the following methods for convenience.
 */
public class XWandUtils
    implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Gets schemas belonging to other trees.
     *
     * @param schema <code>XMLSchema</code>
     * @return <code>XBRLDocumentList</code>
     */
    public static XBRLDocumentList getSchemasFromOtherTrees(XMLSchema schema) {
        // The flag picks the strategy. The new one scans every schema of the taxonomy set, while
        // the old one only expands the subtrees of primary schemas, so their results can differ
        // for a schema that no primary schema reaches.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            return getSchemasFromOtherTrees_new(schema);
        } else {
            return getSchemasFromOtherTrees_old(schema);
        }
    }

    private static XBRLDocumentList getSchemasFromOtherTrees_new(XMLSchema schema) {

        // The result keeps the order in which schemas are first met in the taxonomy set's full
        // list, and result.contains is checked before each add so no schema appears twice.
        XBRLDocumentListImpl result = new XBRLDocumentListImpl();

        XBRLDocumentList list = schema.getOwnerTaxonomySet().getAllSchemas();
        // The given schema's own subtree, itself included; nothing in it can enter the result.
        XBRLDocumentList iterated = schema.getDescendantAndSelfSchemas();

        for (int i = 0, l = list.size(); i < l; i++) {

            XMLSchema sch = (XMLSchema) list.get(i);

            // A schema is kept only if isDescendantOrSelfSchema returns false for the pair, it
            // lies outside the given schema's subtree, and it was not already added.
            if (!isDescendantOrSelfSchema(sch, schema)
                    && !iterated.contains(sch)
                    && !result.contains(sch)) {

                result.add(sch);
            }
        }

        return result;
    }

    private static XBRLDocumentList getSchemasFromOtherTrees_old(XMLSchema schema) {

        XBRLDocumentListImpl result = new XBRLDocumentListImpl();

        // Only primary schemas are scanned here, and each one the check does not exclude
        // contributes its whole descendant-and-self list.
        XBRLDocumentList list = schema.getOwnerTaxonomySet().getPrimarySchemas();
        XBRLDocumentList iterated = schema.getDescendantAndSelfSchemas();

        for (int i = 0, l = list.size(); i < l; i++) {

            XMLSchema sch = (XMLSchema) list.get(i);

            if (!isDescendantOrSelfSchema(sch, schema)) {

                // For example, if Q is a primary schema the check does not exclude and its subtree
                // is {Q, R}, both are added unless one lies in the given schema's subtree or was
                // already added from an earlier primary schema.
                XBRLDocumentList list2 = sch.getDescendantAndSelfSchemas();

                for (int j = 0, k = list2.size(); j < k; j++) {

                    XMLSchema dscSelfSch = (XMLSchema) list2.get(j);

                    if (!iterated.contains(dscSelfSch) && !result.contains(dscSelfSch)) {
                        result.add(dscSelfSch);
                    }
                }
            }
        }

        return result;
    }

    // **************************************************************************************
    // XLink utilities
    // **************************************************************************************

    /**
     * Returns the expanded name of the specified XLink declaration type.
     * @param linkType <code>short</code> XLink declaration type.
     * @return <code>String</code> Expanded name.
     */
    public static final String getExpandedXLinkDeclName(short linkType) {
        // linkType indexes XLINK_NAMES directly, so a code outside that array's range throws
        // ArrayIndexOutOfBoundsException.
        return XLINK_NAMES[linkType];
    }

    /**
     * Returns the expanded name of the specified XLink declaration.
     * @param decl <code>XLinkDecl</code>
     * @return <code>String</code> Expanded name.
     */
    public static final String getExpandedXLinkDeclName(XLinkDecl decl) {

        // User-defined declarations carry their own name. Every other declaration must implement
        // XLinkDeclInt, whose link type indexes XLINK_NAMES, or the cast throws
        // ClassCastException.
        if (decl instanceof UserXLinkDecl) {

            UserXLinkDecl info = (UserXLinkDecl) decl;

            // A missing namespace or local name becomes an empty string, so a declaration with a
            // null namespace and local name "foo" yields "{}foo".
            String ns = info.getNamespaceURI() != null ? info.getNamespaceURI() : "";
            String ln = info.getLocalName() != null ? info.getLocalName() : "";

            return "{" + ns + "}" + ln;

        } else {

            return XLINK_NAMES[((XLinkDeclInt) decl).getLinkType()];
        }
    }

    /**
     * Returns the expanded name of the specified arc type.
     * @param arcType <code>short</code> Arc type.
     * @return <code>String</code> Expanded name.
     */
    public static final String getExpandedArcName(short arcType) {
        // arcType indexes ARC_NAMES directly, with the same range rule as the XLink lookup above.
        return ARC_NAMES[arcType];
    }

    /**
     * Returns the expanded name of the specified arc.
     * @param arc <code>Arc</code>
     * @return <code>String</code> Expanded name.
     */
    public static final String getExpandedArcName(Arc arc) {

        short arcType = arc.getArcType();

        // Arc type 0 denotes a user-defined arc.
        if (arcType == 0) {

            // The cast assumes that every arc reporting type 0 is a UserArc; any other class
            // throws ClassCastException here.
            UserArc ua = (UserArc) arc;

            // Nulls become empty strings as in the XLink case, so namespace "ns" with a null local
            // name gives "{ns}".
            String ns = ua.getNamespaceURI() != null ? ua.getNamespaceURI() : "";
            String ln = ua.getLocalName() != null ? ua.getLocalName() : "";

            return "{" + ns + "}" + ln;

        } else {

            return ARC_NAMES[arc.getArcType()];
        }
    }

    // **************************************************************************************
    // XBRL utilities
    // **************************************************************************************

    protected static final String[] RES_NAMES = new String[] {

        /* 0 */ null,
        /* 1 */ null,
        /* 2 */ null,
        /* 3 */ null,
        /* 4 */ "{http://www.xbrl.org/2003/linkbase}label",
        /* 5 */ "{http://www.xbrl.org/2003/linkbase}reference",
        /* 6 */ "{http://www.xbrl.org/2003/linkbase}footnote"
    };

    /**
     * Returns a name such as "{http://www.xbrl.org/2003/linkbase}reference".
     * @param resourceType <code>short</code> Resource type.
     * @return <code>String</code> Expanded name.
     */
    public static final String getExpandedResourceName(short resourceType) {
        // Codes 0 to 3 map to null in RES_NAMES and codes above 6 throw
        // ArrayIndexOutOfBoundsException, so only 4, 5 and 6 produce a name.
        return RES_NAMES[resourceType];
    }

    // **************************************************************************************
    // XML Schema utilities
    // **************************************************************************************

    /**
     * Test whether the specified <CODE>ComplexContent</CODE> is declared
     * with "mixed" attribute.
     * This method supports not only <code>ComplexType</complexType>
     * but also <code>ComplexContent</complexContent>.
     * @param content <CODE>ComplexContent</CODE>
     * @return <CODE>boolean</CODE> True if the content is declared with "mixed" attribute.
     */
    public static final boolean isMixed(ComplexContent content) {

        // Either mixed flag on the content itself decides the answer at once; otherwise the answer
        // is inherited from the base type.
        if (content.isMixedOfComplexType() || content.isMixedOfComplexContent()) {
            return true;
        }

        String baseNamespaceURI = content.getBaseNamespaceURI();
        String baseLocalName = content.getBaseLocalName();

        // Content with no base reference has nothing to inherit from, so the answer is false.
        if (baseNamespaceURI == null || baseLocalName == null) {
            return false;
        }

        XMLSchema schema = content.getOwnerXMLSchema();
        TaxonomySet taxonomy = schema.getOwnerTaxonomySet();
        // The base type is looked up in the schema that the owning taxonomy set holds for the base
        // namespace. An unknown namespace, a missing type name or a base that is not complex
        // content ends the search with false.
        XMLSchema baseSchema = taxonomy.getXMLSchema(baseNamespaceURI);

        if (baseSchema != null) {

            ContentType ct = baseSchema.getContentTypeByName(baseLocalName);

            // Content type 2 denotes a complex content.
            if (ct != null && ct.getContentType() == 2) {
                // The recursion walks the base-type chain until a mixed flag is found or a link is
                // missing. For a type T extending U, where only U is mixed, the first call fails
                // both flags, finds U, and the recursive call returns true.
                return isMixed((ComplexContent) ct);
            }
        }

        return false;
    }

    /**
     * Returns an array of AttrQName objects, based on an element declaration.
     *
     * @param elemDecl <code>ElementDecl</code>
     * @return <code>AttrQName[]</code>
     */
    public static AttrQName[] getAttrNameCandidates(ElementDecl elemDecl) {

        ContentType ct = null;

        // A null declaration leaves ct null, which gives an empty array rather than an exception.
        if (elemDecl != null) {
            ct = getContentType(elemDecl);
        }

        return getAttrNameCandidates(ct);
    }

    /**
     * Returns an array of AttrQName objects, based on a content type.
     *
     * @param ct <code>ContentType</code>
     * @return <code>AttrQName[]</code>
     */
    public static AttrQName[] getAttrNameCandidates(ContentType ct) {

        // Candidates collect in the order they are found, with duplicates dropped by the
        // per-declaration helper, and are then copied into an array of exactly that size.
        List list = new ArrayList();

        if (ct != null) {
            embedAttrNameCandidates(ct, list);
        }

        AttrQName[] ret = new AttrQName[list.size()];
        list.toArray(ret);

        return ret;
    }

    private static void embedAttrNameCandidates(ContentType ct, List list) {

        // Attributes declared directly on the type come first in the result.
        AttrDeclList lst = ct.getAttrDecls();

        for (int i = 0, l = lst.size(); i < l; i++) {
            embedAttrNameCandidates(lst.get(i), list);
        }

        AttrGroupRefList refs = ct.getAttrGroupRefs();

        // Each attribute group reference contributes the declarations of the group it resolves to.
        // A reference whose group is null is skipped, and only the group's own getAttrDecls list
        // is read.
        for (int i = 0, l = refs.size(); i < l; i++) {

            AttrGroupDecl decl = refs.get(i).getAttrGroupDecl();

            if (decl != null) {

                lst = decl.getAttrDecls();

                for (int j = 0, k = lst.size(); j < k; j++) {
                    embedAttrNameCandidates(lst.get(j), list);
                }
            }
        }

        // For an extension, the base type's attributes are appended after the type's own and its
        // groups' attributes, recursing down the extension chain. A base that cannot be found ends
        // the walk without error.
        if (ct.isExtension()) {

            String baseNS = ct.getBaseNamespaceURI();
            String baseLN = ct.getBaseLocalName();
            XMLSchema sch1 = ct.getOwnerXMLSchema();
            TaxonomySet taxonomy = sch1.getOwnerTaxonomySet();
            ContentType ct2 = getContentType(taxonomy, baseNS, baseLN);

            if (ct2 != null) {
                embedAttrNameCandidates(ct2, list);
            }
        }
    }

    private static void embedAttrNameCandidates(AttrDecl decl, List list) {

        XMLSchema sch1 = decl.getOwnerXMLSchema();
        // Membership in the owner schema's top-level attribute declarations marks the declaration
        // as global; sch2 is then that schema, and otherwise it is null.
        XMLSchema sch2 = sch1.getAttrDecls().contains(decl) ? sch1 : null;

        AttrQName aq = null;

        // A local named attribute gets an empty namespace and keeps its use value, so a local
        // attribute "id" becomes ("", "id", use).
        if (sch2 == null && decl.getName() != null) {

            aq = new AttrQName("", decl.getName(), decl.getUse());

        } else if (sch2 != null && decl.getName() != null) {

            // A global attribute is qualified with its declared namespace, and no use value is
            // passed.
            aq = new AttrQName(decl.getNamespace(), decl.getName());

        } else if (decl.getRefLocalName() != null) {

            // A reference takes the referenced name. A declaration with neither a name nor a
            // reference adds nothing.
            aq = new AttrQName(decl.getRefNamespaceURI(), decl.getRefLocalName());
        }

        // Duplicate detection relies on AttrQName equality, so an attribute reached both through a
        // group and through a base type is listed once, at its first position, when the two values
        // are equal.
        if (aq != null && !list.contains(aq)) {
            list.add(aq);
        }
    }

    // **************************************************************************************
    // XBRL/XML Schema utilities
    // **************************************************************************************

    /**
     * Returns if the specified {@link Linkbase} is contained in {@link TaxonomySet}.
     * @param taxonomy <code>TaxonomySet</code> to be checked.
     * @param lb <code>Linkbase</code> to be tested.
     * @return <code>boolean</code> True if the specified Linkbase is contained in
     *     the TaxonomySet.
     */
    public static final boolean containsLinkbase(TaxonomySet taxonomy, Linkbase lb) {

        // Linkbases are looked up under each type code from 0 through 5 in turn, and the method
        // returns on the first list that holds lb.
        for (short i = 0; i <= 5; i++) {

            XBRLDocumentList lst = taxonomy.getAllLinkbases(i);

            if (lst.contains(lb)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns if the specified {@link Linkbase} is contained in {@link XMLSchema}.
     * @param sch <code>XMLSchema</code> to be checked.
     * @param lb <code>Linkbase</code> to be tested.
     * @return <code>boolean</code> True if the specified Linkbase is contained in
     *     the XMLSchema.
     */
    public static final boolean containsLinkbase(XMLSchema sch, Linkbase lb) {

        // This is the same scan as the taxonomy variant, but over the linkbases attached to this
        // one schema.
        for (short i = 0; i <= 5; i++) {

            XBRLDocumentList lst = sch.getLinkbases(i);

            if (lst.contains(lb)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Removes primary schemas that are contained in the sub tree of another primary schema.
     *
     * @param taxonomy <code>TaxonomySet</code>
     */
    public static void fixPrimarySchemas(TaxonomySet taxonomy) {

        // The set holds the schemas that are strict descendants of some primary schema.
        Set set = createSchemasInSubTree(taxonomy);

        XBRLDocumentList lst = taxonomy.getPrimarySchemas();

        // Walking from the end keeps the indexes still to be visited valid if removePrimarySchema
        // shrinks this same list.
        for (int i = lst.size() - 1; i >= 0; i--) {

            XMLSchema sch = (XMLSchema) lst.get(i);

            // With primary schemas A and B, where B lies under A, the set holds B but not A, so B
            // is removed and A stays.
            if (set.contains(sch)) {
                taxonomy.removePrimarySchema(sch);
            }
        }
    }

    private static Set createSchemasInSubTree(TaxonomySet taxonomy) {

        Set set = new HashSet();

        XBRLDocumentList lst1 = taxonomy.getPrimarySchemas();

        for (int i = 0, l = lst1.size(); i < l; i++) {

            XMLSchema sch1 = (XMLSchema) lst1.get(i);
            XBRLDocumentList lst2 = sch1.getDescendantAndSelfSchemas();

            for (int j = 0, k = lst2.size(); j < k; j++) {

                XMLSchema sch2 = (XMLSchema) lst2.get(j);

                // A primary schema is not added for its own subtree, though it is added when it
                // appears under a different primary schema.
                if (sch2 != sch1) {
                    set.add(sch2);
                }
            }
        }

        return set;
    }

    /**
     * Removes primary linkbases that are referenced from a schema.
     *
     * @param taxonomy <code>TaxonomySet</code>
     */
    public static void fixPrimaryLinkbases(TaxonomySet taxonomy) {

        // The set holds every linkbase attached to any schema of the taxonomy set, under any type
        // code.
        Set set = createLinkbasesInSubTree(taxonomy);

        for (short i = 0; i <= 5; i++) {

            XBRLDocumentList lst = taxonomy.getPrimaryLinkbases(i);

            // The loop runs in reverse order, as in fixPrimarySchemas, so removals during the loop
            // do not skip entries.
            for (int j = lst.size() - 1; j >= 0; j--) {

                Linkbase lb = (Linkbase) lst.get(j);

                if (set.contains(lb)) {
                    // The set mixes all type codes, so a linkbase is removed from list i as soon
                    // as any schema references it under any code.
                    taxonomy.removePrimaryLinkbase(i, lb);
                }
            }
        }
    }

    private static Set createLinkbasesInSubTree(TaxonomySet taxonomy) {

        Set set = new HashSet();

        XBRLDocumentList lst1 = taxonomy.getAllSchemas();

        for (int i = 0, l = lst1.size(); i < l; i++) {

            XMLSchema sch = (XMLSchema) lst1.get(i);

            for (short j = 0; j <= 5; j++) {

                XBRLDocumentList lst2 = sch.getLinkbases(j);

                for (int k = 0, m = lst2.size(); k < m; k++) {
                    set.add((Linkbase) lst2.get(k));
                }
            }
        }

         return set;
    }

    // **************************************************************************************
    // Procedure utilities
    // **************************************************************************************

    public static final boolean isMapped(URIMap map, String targetNamespace, String schemaLocation) {

        // A null map means nothing is mapped, so callers may pass null.
        if (map != null) {
            return map.isMapped(targetNamespace, schemaLocation);
        } else {
            return false;
        }
    }

    public static final InputSource getInputSource(String publicId, String systemId,
            XBRLEntityResolver entResolver) {

        // Resolution tries three sources in order and stops at the first non-null one: the XBRL
        // file system by public and system id, then the entity resolver, then a system-id-only
        // lookup in XBRLFilesNC. The result can still be null.
        InputSource ret = null;

        // XBRL file system
        ret = XBRLFiles.getSchemaInputSource(publicId, systemId);

        // entResolver is only used when the first lookup fails, and it must be non-null then.
        if (ret == null) {

            // EntityResolver
            Source srcIn = entResolver.resolveInputEntity(publicId, systemId);

            if (srcIn != null) {

                try {
                    // Any exception from the conversion is swallowed, which leaves ret null so the
                    // last fallback still runs.
                    ret = XMLUtils.sourceToInputSource(srcIn);
                } catch (Exception e) {
                }
            }
        }

        // The public id is not passed on this last attempt.
        if (ret == null) {

            // Fallback by system id only
            ret = XBRLFilesNC.getSchemaInputSource(null, systemId);
        }

        return ret;
    }

    public static final String getTargetNamespace(String systemId, OtherSystemIdResolver resolver) {

        String ret = null;

        // A null system id, a null resolver, or a system id that the resolver does not map to a
        // schema yields null.
        if (systemId != null && resolver != null) {

            XMLSchema schema = resolver.getXMLSchema(systemId);

            if (schema != null) {
                ret = schema.getTargetNamespaceOfIncludingSchema();
            }
        }

        return ret;
    }

    /**
     * Returns the preferred prefix of the namespace in the document.
     *
     * @param xbrlDoc <code>XBRLDocument</code>
     * @param namespaceURI <code>String</code>
     * @return <code> String</code>
     */
    public static final String getPreferredPrefix(XBRLDocument xbrlDoc, String namespaceURI) {

        return XBRLUtils.getPreferredPrefix(xbrlDoc, namespaceURI);
    }

    // **************************************************************************************
    // Inner classes
    // **************************************************************************************

    private static class ErrorHandlerWrapper implements XBRLErrorHandler {

        private XBRLErrorHandler m_errHandler;

        /**
         * Constructor
         */
        public ErrorHandlerWrapper(XBRLErrorHandler eHandler) {

            // The wrapped handler is stored as given, and every callback dereferences it, so it
            // must be non-null.
            m_errHandler = eHandler;
        }

        public void error(XBRLProcessorException ex) throws XBRLProcessorException {

            // Errors, fatal errors and messages pass through unchanged, along with any exception
            // the wrapped handler throws.
            m_errHandler.error(ex);
        }

        public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {

            m_errHandler.fatalError(ex);
        }

        public void message(XBRLProcessorException ex) throws XBRLProcessorException {

            m_errHandler.message(ex);
        }

        public void warning(XBRLProcessorException ex) throws XBRLProcessorException {

            // Suppresses warnings with code 8193.
            if (ex.getCode() != 8193) {
                // Warnings with any other code reach the wrapped handler, and any exception it
                // throws propagates.
                m_errHandler.warning(ex);
            }
        }
    }

    /**
     * <code>HashSet</code> that stores the operation status, modified or not.
     */
    private static final class ChangeManagedSet extends HashSet {

        // **************************************************************************************
        // Instance members
        // **************************************************************************************

        private boolean changed = false;

        // **************************************************************************************
        // Constructors
        // **************************************************************************************

        /**
         * Constructor
         */
        public ChangeManagedSet() {
        }

        /**
         * Constructor
         */
        public ChangeManagedSet(int initialCapacity) {
            // The capacity is passed on to HashSet, and the flag starts false in both
            // constructors.
            super(initialCapacity);
        }

        // **************************************************************************************
        // Public methods
        // **************************************************************************************

        /**
         * Returns the operation status, modified or not.
         *
         * @return <code>boolean</code>
         */
        public boolean isChanged() {
            // The flag is true after any mutating call since creation, the last clear, or
            // setChanged(false).
            return changed;
        }

        /**
         * Sets the operation status, modified or not manually.
         *
         * @param isChanged <code>boolean</code>
         */
        public void setChanged(boolean isChanged) {
            // Lets a caller reset the flag after handling a change, or force it on, without
            // touching the contents.
            changed = isChanged;
        }

        // **************************************************************************************
        // Overridden methods
        // **************************************************************************************

        public boolean add(Object obj) {

            // The flag is set before delegating and regardless of the result, so adding an element
            // that is already present still marks the set changed.
            changed = true;
            return super.add(obj);
        }

        public void clear() {

            // Clearing resets the flag, so an emptied set reads as unchanged even if it held
            // elements.
            changed = false;
            super.clear();
        }

        public boolean remove(Object obj) {

            // As with add, removing an element that is absent still sets the flag.
            changed = true;
            return super.remove(obj);
        }

        public boolean removeAll(Collection coll) {

            // The flag is set whether or not any element of coll was present.
            changed = true;
            return super.removeAll(coll);
        }

        public boolean addAll(Collection coll) {

            // Only a non-empty collection sets the flag here. For a non-empty one, HashSet's
            // inherited addAll calls add for each element, which sets the flag again.
            if(coll.size() > 0) {
                changed = true;
            }

            return super.addAll(coll);
        }

        public boolean retainAll(Collection coll) {

            // The flag is set even when every element is retained and the contents do not change.
            changed = true;
            return super.retainAll(coll);
        }
    }
}
