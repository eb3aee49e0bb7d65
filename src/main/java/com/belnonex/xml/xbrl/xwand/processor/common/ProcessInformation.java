package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Internal Interface
 * @exclude
 */

public final class ProcessInformation {
	
	
	/**
	 * The namespace URI and XMLSchema mappings.
	 */
	public Map/*<String, XMLSchema>*/ nsURIToSchemaMap;

	/**
	 * The DOM and XMLSchema mappings.
	 */
	public OrderedHashMap/*<Document, XMLSchema>*/ docToSchemaMap;

	/**
	 * The system id and XMLSchema mappings for the schemas.
	 */
	public Map/*<String, XMLSchema>*/ sysIdToSchemaMap;

	/**
	 * The system id and Linkbase mappings for the linkbases.
	 */
	public Map/*<String, Linkbase>*/ sysIdToLbMap;

	/**
	 * The system id and Instance mappings for the instances.
	 */
	public Map/*<String, Instance>*/ sysIdToInstanceMap;

	/**
	 * The DOM and Linkbase mappings.
	 */
	public OrderedHashMap/*<Document, Linkbase>*/ docToLinkbaseMap;

	/**
	 * The mappings of element references to qualified names.
	 */
	public RefToQNameMap elemRefToElemDeclIdMap;

	/**
	 * The mappings of qualified element name references to the element reference object.
	 */
	public Map/*<QName, ElementRefXXX>*/ elemRefToElemRefElemMap;

	/**
	 * The element declaration map.
	 */
	public Map/*<QName, ElementDecl>*/ elemDeclMap;

	/**
	 * Unlike the other maps, this one starts null and the constructor does not create it, so it
	 * must be assigned before any get or put.
	 */
	public Map/*<Node, UserElement>*/ nodeToUserElemMap;
	
	/**
	 * Document set -> Prefix set
	 */
	public XBRLDocToDupPrefixSetMap xbrlDocToDupPrefixSetMap;
	
	/**
	 * Hrefs that failed to load.
	 */
	public List notLoadedDocSysIdList;

	/**
	 * Not escaped URI -> Escaped absolute URI
	 */
	public Map/*<String, String>*/ orgUriToEscapedAbsoluteUriMap; 

	/**
	 * IDREF -> UnresolvedAnchor
	 * IDREF: schema.xsd#id
	 */
	public Map/*<String Idref, UnresolvedAnchor>*/ idToUnresAnchorMap; 


	/**
	 * These also start null and are never created here; check or assign them before use.
	 */
	public LinkInfoMaker linkInfoMaker = null;
	public Set locChecker = null;
	public Map isoLocMap = null;
	public Map xlDeclToArcCheckerMap = null;
	public RoleRefChecker roleRefChecker = null;
	

	public ProcessInformation() {
		nsURIToSchemaMap = new HashMap/*<String, XMLSchema>*/();
		docToSchemaMap = new OrderedHashMap/*<Document, XMLSchema>*/();
		sysIdToSchemaMap = new HashMap/*<String, XMLSchema>*/();
		sysIdToLbMap = new HashMap/*<String, Linkbase>*/();
		sysIdToInstanceMap = new HashMap/*<String, Instance>*/();
		docToLinkbaseMap = new OrderedHashMap/*<Document, Linkbase>*/();
		elemRefToElemDeclIdMap = new RefToQNameMap();
		elemRefToElemRefElemMap = new HashMap/*<QName, ElementRefXXX>*/();
		elemDeclMap = new HashMap/*<QName, ElementDecl>*/();
		nodeToUserElemMap = null;
		xbrlDocToDupPrefixSetMap = new XBRLDocToDupPrefixSetMap();
		notLoadedDocSysIdList = new ArrayList();
		orgUriToEscapedAbsoluteUriMap = new HashMap/*<String, String>*/();
		idToUnresAnchorMap = new HashMap/*<String Idref, UnresolvedAnchor>*/();
	}

	/**
	 * Returns the document the schema was loaded from.
	 *
	 * @param schema	A schema.
	 * @return	The document mapped to the schema, or null.
	 */
	public Document getDocument(XMLSchema schema) {
		// Linear scan comparing values by identity (==), not equals. If one schema is mapped from
		// several documents, the first key in the map's order is returned.
		Iterator it = docToSchemaMap.keys();
		while (it.hasNext()) {
			Document doc = (Document)it.next();
			if ((XMLSchema)docToSchemaMap.get(doc) == schema) return doc;
		}
		return null;
	}
	
	/**
	 * Returns the document the linkbase was loaded from.
	 *
	 * @param lb	A linkbase.
	 * @return  	The document mapped to the linkbase, or null.
	 */
	public Document getDocument(XBRLDocument lb) {
		// A document that is not one of the mapped linkbases never matches by identity, so the
		// result is null.
		Iterator it = docToLinkbaseMap.keys();
		while (it.hasNext()) {
			Document doc = (Document)it.next();
			if ((Linkbase)docToLinkbaseMap.get(doc) == lb) return doc;
		}
		return null;
	}

	/**
	 * Registers every schema and linkbase of the set under its escaped absolute system id.
	 * Existing keys are never overwritten, so if two schemas share a target namespace, the one
	 * registered first stays.
	 */
	public void addInformation(TaxonomySet ts) {
		XBRLDocumentList schemas = ts.getAllSchemas();
		int schemasCount = schemas.size();
		for (int i=0; i<schemasCount; i++) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			String tns = schema.getTargetNamespace();
			// Ids are normalized so that differently written references to the same file share one
			// key. If normalization fails, the raw id is used.
			String id = this.toEscapedAbsoluteURIString(schema.getSystemId());
			if (tns != null && ! nsURIToSchemaMap.containsKey(tns))
				nsURIToSchemaMap.put(tns, schema);
			if (id != null && ! sysIdToSchemaMap.containsKey(id)) {
				try {
					sysIdToSchemaMap.put(id, schema);
				} catch (Exception e) {
				}
			}
		}

		// Linkbase types 0 through 5 inclusive are queried; linkbases of any other type are not
		// registered.
		for (short ptype=0;
				ptype<=5;
				ptype++) {
			XBRLDocumentList lbs = ts.getAllLinkbases(ptype);
			int lbsCount = lbs.size();
			for (int i=0; i<lbsCount; i++) {
				Linkbase lb = (Linkbase)lbs.get(i);
				String id = this.toEscapedAbsoluteURIString(lb.getSystemId());
				if (id != null && ! sysIdToLbMap.containsKey(id))
					sysIdToLbMap.put(id, lb);
			}
		}
	}

	public UnresolvedAnchor getUnresolvedAnchor( String documentURI,
	                                             String ID ) {
		// The key has the form "<escaped absolute uri>#<ID>", for example "file:/t/s.xsd#a1".
		// putUnresolvedAnchor builds it the same way, and both sides must stay identical for
		// lookups to hit.
		String idref = new StringBuffer().append(this.toEscapedAbsoluteURIString(documentURI)).append("#").append(ID).toString();
		return (UnresolvedAnchor)idToUnresAnchorMap.get(idref);
	}

	public void putUnresolvedAnchor( String documentURI,
	                                 String ID,
	                                 UnresolvedAnchor unresAnchor ) {
		String idref = new StringBuffer().append(this.toEscapedAbsoluteURIString(documentURI)).append("#").append(ID).toString();
		idToUnresAnchorMap.put(idref, unresAnchor);
	}


	/**
	 * Never throws. On any failure it returns the input unchanged, so a map may hold both
	 * normalized and raw keys.
	 */
	private String toEscapedAbsoluteURIString(String uri) {
		try {
			return Utils.toEscapedAbsoluteURIString(uri);
		} catch (Exception e) {
		}
		return uri;
	}

}
