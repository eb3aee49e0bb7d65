/*
 * Collects role and arcrole URIs for XBRL taxonomy editing from two sources: fixed tables of
 * standard URIs keyed by element name, and the roleType, arcroleType and XLink declarations found
 * in a taxonomy's schemas and linkbases. The public entry points take a TaxonomySet, a single
 * XMLSchema, an XBRLDocumentList or one XBRLDocument. The wider ones walk their documents and pass
 * each one to a per-document scanner. Each collector keeps results in first-found order and drops
 * duplicates, using either a side HashSet or a contains check on the result list. The
 * array-returning methods wrap the List versions, and each call builds new result collections, so
 * separate calls share only the two static tables.
 */
package com.belnonex.xml.xbrl.util.xwand;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Every method shown is static, and the class keeps no instance fields.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

	/**
	 * Keyed by element name in "{namespace}localName" form. Each value is cast to ArrayList on
	 * read, so any entry stored here must be an ArrayList or the getters throw ClassCastException.
	 */
	private static final Hashtable ELEM_NAME_TO_AVL_ROLES_MAP = new Hashtable();
	/**
	 * Uses the same key form and the same ArrayList-on-read rule as the roles table, but lists the
	 * standard arcroles allowed on each arc element. For example, the definitionArc key holds four
	 * arcroles.
	 */
	private static final Hashtable ELEM_NAME_TO_AVL_ARCROLES_MAP = new Hashtable();
	static {
		// One list instance is stored under all six extended-link keys below, so those keys share
		// it. The getters copy entries out with addAll, so callers cannot change the shared list
		// through a returned value.
		ArrayList rList = new ArrayList();
		rList.add("http://www.xbrl.org/2003/role/link");
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}presentationLink", rList);
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}calculationLink", rList);
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}definitionLink", rList);
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}labelLink", rList);
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}referenceLink", rList);
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnoteLink", rList);
		// The label and reference resource elements get their own role lists. These are built as
		// ArrayList copies of fixed arrays, so the cast on read succeeds.
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}label", new ArrayList(Arrays.asList(new String[] {
			"http://www.xbrl.org/2003/role/label", "http://www.xbrl.org/2003/role/totalLabel", "http://www.xbrl.org/2003/role/terseLabel",
			"http://www.xbrl.org/2003/role/verboseLabel", "http://www.xbrl.org/2003/role/periodStartLabel", "http://www.xbrl.org/2003/role/periodEndLabel",
			"http://www.xbrl.org/2003/role/positiveLabel", "http://www.xbrl.org/2003/role/positiveTerseLabel", "http://www.xbrl.org/2003/role/positiveVerboseLabel",
			"http://www.xbrl.org/2003/role/negativeLabel", "http://www.xbrl.org/2003/role/negativeTerseLabel", "http://www.xbrl.org/2003/role/negativeVerboseLabel",
			"http://www.xbrl.org/2003/role/zeroLabel", "http://www.xbrl.org/2003/role/zeroTerseLabel", "http://www.xbrl.org/2003/role/zeroVerboseLabel",
			"http://www.xbrl.org/2003/role/documentation", "http://www.xbrl.org/2003/role/definitionGuidance", "http://www.xbrl.org/2003/role/disclosureGuidance",
			"http://www.xbrl.org/2003/role/presentationGuidance", "http://www.xbrl.org/2003/role/measurementGuidance", "http://www.xbrl.org/2003/role/commentaryGuidance",
			"http://www.xbrl.org/2003/role/exampleGuidance"})));
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}reference", new ArrayList(Arrays.asList(new String[] {
			"http://www.xbrl.org/2003/role/reference", "http://www.xbrl.org/2003/role/definitionRef", "http://www.xbrl.org/2003/role/disclosureRef",
			"http://www.xbrl.org/2003/role/mandatoryDisclosureRef", "http://www.xbrl.org/2003/role/recommendedDisclosureRef", "http://www.xbrl.org/2003/role/unspecifiedDisclosureRef",
			"http://www.xbrl.org/2003/role/presentationRef", "http://www.xbrl.org/2003/role/measurementRef", "http://www.xbrl.org/2003/role/commentaryRef",
			"http://www.xbrl.org/2003/role/exampleRef"})));
		ELEM_NAME_TO_AVL_ROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnote",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/role/footnote"})));
		// Each standard arc element maps to the arcroles it may carry. For example, calculationArc
		// yields exactly one arcrole, summation-item.
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}presentationArc",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/arcrole/parent-child"})));
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}calculationArc",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/arcrole/summation-item"})));
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}definitionArc", new ArrayList(Arrays.asList(new String[] {
			"http://www.xbrl.org/2003/arcrole/general-special", "http://www.xbrl.org/2003/arcrole/essence-alias",
			"http://www.xbrl.org/2003/arcrole/similar-tuples", "http://www.xbrl.org/2003/arcrole/requires-element"})));
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}labelArc",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/arcrole/concept-label"})));
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}referenceArc",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/arcrole/concept-reference"})));
		ELEM_NAME_TO_AVL_ARCROLES_MAP.put("{http://www.xbrl.org/2003/linkbase}footnoteArc",
			new ArrayList(Arrays.asList(new String[] {"http://www.xbrl.org/2003/arcrole/fact-footnote"})));
	}

	/**
	 * Despite the parameter name, the argument must be the full "{namespace}localName" key.
	 * Passing only "label" misses the map and yields an empty array, not null.
	 */
	public static final String[] getAvailableStdRoles(String localName) {
		ArrayList ret = new ArrayList();
		// Copying into a new list means the returned array never aliases the shared table entry.
		ArrayList list = (ArrayList) ELEM_NAME_TO_AVL_ROLES_MAP.get(localName);
		if (list != null)
			ret.addAll(list);

		// Passing a presized array makes toArray fill that same array, which is then returned.
		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Does the same lookup as getAvailableStdRoles but returns the new ArrayList itself, which the
	 * caller may modify without touching the table.
	 */
	public static final List getAvailableStdRoleList(String localName) {
		ArrayList ret = new ArrayList();
		ArrayList list = (ArrayList) ELEM_NAME_TO_AVL_ROLES_MAP.get(localName);
		if (list != null)
			ret.addAll(list);
		return ret;
	}

	/**
	 * Scans only the schemas the taxonomy set reports, with no descendant or other-tree expansion.
	 * It keeps roleType declarations whose usedOn matches the given namespace and local name.
	 */
	public static final String[] getAvailableRoles(TaxonomySet tSet,
														String usedOnURI,
														String usedOnName){
		ArrayList ret = new ArrayList();
		// The set is shared across all schemas, so a role URI defined in two schemas is returned
		// once, at the position of its first match.
		HashSet chkSet = new HashSet();

		XBRLDocumentList schemas = tSet.getAllSchemas();
		for (int i=0; i<schemas.size(); i++) {
			XMLSchema schema = (XMLSchema) schemas.get(i);

			embedAvailableRoles(schema, usedOnURI, usedOnName, ret, chkSet);
		}//for i

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Unlike the TaxonomySet overload, this expands the starting schema through
	 * getAvailableRoles_sub before matching.
	 */
	public static final String[] getAvailableRoles(XMLSchema schema,
														String usedOnURI,
														String usedOnName){
		ArrayList ret = new ArrayList();
		HashSet chkSet = new HashSet();

		getAvailableRoles_sub(schema, usedOnURI, usedOnName, ret, chkSet);

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Each entry is cast to XMLSchema, so a list holding any other document type throws
	 * ClassCastException. One check set spans all entries, which removes duplicates between them.
	 */
	public static final String[] getAvailableRoles(XBRLDocumentList docs,
														String usedOnURI,
														String usedOnName){
		ArrayList ret = new ArrayList();
		HashSet chkSet = new HashSet();

		int lim = docs.size();
		for (int i=0; i<lim; i++) {
			XMLSchema schema = (XMLSchema) docs.get(i);

			getAvailableRoles_sub(schema, usedOnURI, usedOnName, ret, chkSet);
		}//for i

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Gathers matches first from the schemas getDescendantAndSelfSchemas returns for the given
	 * schema, then from those getSchemasFromOtherTrees returns. Because chkSet is shared, a schema
	 * in both lists adds nothing the second time.
	 */
	private static void getAvailableRoles_sub(XMLSchema schema,
													String usedOnURI,
													String usedOnName,
													ArrayList ret,
													Set chkSet) {
		XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
		for (int j=0; j<schemas.size(); j++) {
			XMLSchema desc = (XMLSchema) schemas.get(j);

			embedAvailableRoles(desc, usedOnURI, usedOnName, ret, chkSet);
		}//for j

		XBRLDocumentList otherSchemas
			= getSchemasFromOtherTrees(schema);

		for (int j=0; j<otherSchemas.size(); j++) {
			XMLSchema osch = (XMLSchema) otherSchemas.get(j);

			embedAvailableRoles(osch, usedOnURI, usedOnName, ret, chkSet);
		}//for j
	}

	/**
	 * Appends to the caller-owned ret the URI of each roleType in this schema that has a usedOn
	 * with the given namespace and local name.
	 */
	private static void embedAvailableRoles(XMLSchema schema,
												String usedOnURI,
												String usedOnName,
												ArrayList ret,
												Set chkSet){
		RoleTypeList rtList = schema.getRoleTypes();
		for (int j=0; j<rtList.size(); j++) {
			RoleType rt = (RoleType) rtList.get(j);
			String roleURI = rt.getRoleURI();

			UsedOnList uoList = rt.getUsedOns();
			for (int k=0; k<uoList.size(); k++) {
				UsedOn uo = (UsedOn) uoList.get(k);

				// The namespace and local name must both match within the same usedOn entry. A
				// roleType with several matching usedOn entries is still added only once.
				if (s_equals(usedOnURI, uo.getNamespaceURI())
					&& s_equals(usedOnName, uo.getLocalName())) {
					//if duplicated, do not add it
					if (! chkSet.contains(roleURI)) {
						// The membership test reads only chkSet, so ret and chkSet must be updated
						// together or duplicates get through.
						ret.add(roleURI);
						chkSet.add(roleURI);
					}
				}
			}//for k
		}//for j
	}

	public static final String[] getAvailableStdArcroles(String arcURI,
														String arcName) {
		String elemName = "{" + arcURI + "}" + arcName;
		return getAvailableStdArcroles(elemName);
	}

	/**
	 * An unknown key gives an empty array, never null.
	 */
	public static final String[] getAvailableStdArcroles(String elemName) {
		ArrayList ret = new ArrayList();
		ArrayList list
			= (ArrayList) ELEM_NAME_TO_AVL_ARCROLES_MAP.get(elemName);
		if (list != null)
			ret.addAll(list);

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Returns a new ArrayList copy, which is empty when the key is absent.
	 */
	public static final List getAvailableStdArcroleList(String elemName) {
		ArrayList ret = new ArrayList();
		ArrayList list
			= (ArrayList) ELEM_NAME_TO_AVL_ARCROLES_MAP.get(elemName);
		if (list != null)
			ret.addAll(list);

		return ret;
	}

	/**
	 * Like the role version, this scans only the set's listed schemas without expansion. It
	 * matches arcroleType declarations on their usedOn namespace and local name.
	 */
	public static final String[] getAvailableArcroles(TaxonomySet tSet,
														String arcURI,
														String arcName){
		// There is no side set here. Duplicates are filtered by ret.contains inside
		// embedAvailableArcroles, which does a linear search per candidate but gives the same
		// first-seen order.
		ArrayList ret = new ArrayList();

		XBRLDocumentList schemas = tSet.getAllSchemas();
		for (int i=0; i<schemas.size(); i++) {
			XMLSchema schema = (XMLSchema) schemas.get(i);

			embedAvailableArcroles(schema, arcURI, arcName, ret);
		}//for i

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	public static final String[] getAvailableArcroles(XMLSchema schema,
														String arcURI,
														String arcName){
		ArrayList ret = new ArrayList();

		getAvailableArcroles_sub(schema, arcURI, arcName, ret);

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Each entry must be an XMLSchema or the cast throws. ret is shared across entries, so
	 * duplicates between schemas are dropped.
	 */
	public static final String[] getAvailableArcroles(XBRLDocumentList docs,
														String arcURI,
														String arcName){
		ArrayList ret = new ArrayList();

		int lim = docs.size();
		for (int i=0; i<lim; i++) {
			XMLSchema schema = (XMLSchema) docs.get(i);

			getAvailableArcroles_sub(schema, arcURI, arcName, ret);
		}//for i

		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return retArray;
	}

	/**
	 * Uses the same two-stage traversal as getAvailableRoles_sub: descendants and self first, then
	 * schemas from other trees, appending to the caller's ret.
	 */
	private static void getAvailableArcroles_sub(XMLSchema schema,
													String arcURI,
													String arcName,
													ArrayList ret){
		XBRLDocumentList schemas = getDescendantAndSelfSchemas(schema);
		for (int j=0; j<schemas.size(); j++) {
			XMLSchema desc = (XMLSchema) schemas.get(j);

			embedAvailableArcroles(desc, arcURI, arcName, ret);
		}//for j

		XBRLDocumentList otherSchemas
			= getSchemasFromOtherTrees(schema);

		for (int j=0; j<otherSchemas.size(); j++) {
			XMLSchema osch = (XMLSchema) otherSchemas.get(j);

			embedAvailableArcroles(osch, arcURI, arcName, ret);
		}//for j
	}

	/**
	 * For each arcroleType, its URI is appended once if any of its usedOn entries names exactly
	 * this arc namespace and local name.
	 */
	private static void embedAvailableArcroles(XMLSchema schema,
												String arcURI,
												String arcName,
												ArrayList ret){

		ArcroleTypeList atList = schema.getArcroleTypes();
		for (int j=0; j<atList.size(); j++) {
			ArcroleType at = (ArcroleType) atList.get(j);
			String arcroleURI = at.getArcroleURI();

			UsedOnList uoList = at.getUsedOns();
			for (int k=0; k<uoList.size(); k++) {
				UsedOn uo = (UsedOn) uoList.get(k);

				if (s_equals(arcURI, uo.getNamespaceURI())
					&& s_equals(arcName, uo.getLocalName())) {
					//if duplicated, do not add it
					if (! ret.contains(arcroleURI)) {
						ret.add(arcroleURI);
					}
				}
			}//for k
		}//for j
	}

	/**
	 * Builds the union of link roles for linkType across the whole set, and the order of sources
	 * fixes the result order. For each schema, roles come first from getXLinkRoles(schema,
	 * linkType), then from the linkbases fetched with type 0, then from those fetched with
	 * linkType. After all schemas, the set's primary linkbases for linkType are read, then those
	 * for type 0.
	 */
	public static final List getXLinkRolesAsList(TaxonomySet tSet,
														short linkType) {
		ArrayList result = new ArrayList();
		// One HashSet covers every source, so each role stays at its first position. A document
		// listed under both type 0 and linkType is scanned twice but adds nothing new the second
		// time.
		Set set = new HashSet();

		// Calls the static getAllSchemas(tSet) helper, whereas getAvailableRoles calls
		// tSet.getAllSchemas() directly.
		XBRLDocumentList schemas = getAllSchemas(tSet);
		int lim = schemas.size();
		for (int i=0; i<lim; i++) {
			XMLSchema schema = (XMLSchema) schemas.get(i);

			//Just in case: get linkbase roles from schema 
			String[] roles = getXLinkRoles(schema, linkType);
			for (int r=0; r<roles.length; r++) {
				if (! set.contains(roles[r])) {
					result.add(roles[r]);
					set.add(roles[r]);
				}
			}//for r

			//first: get xlink role from the entire file
			XBRLDocumentList linkbaseDocs = schema.getLinkbases((short)0);
			int t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				roles = getXLinkRoles(doc, linkType);
				for (int r=0; r<roles.length; r++) {
					if (! set.contains(roles[r])) {
						result.add(roles[r]);
						set.add(roles[r]);
					}
				}//for r
			}//for k

			//then: get xlink role from part(s) of the file
			linkbaseDocs = schema.getLinkbases(linkType);
			t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				roles = getXLinkRoles(doc, linkType);
				for (int r=0; r<roles.length; r++) {
					if (! set.contains(roles[r])) {
						result.add(roles[r]);
						set.add(roles[r]);
					}
				}//for r
			}//for k
		}//for i

		// Primary linkbases are read after the schema loop, so their roles appear only after every
		// schema-derived role.
		XBRLDocumentList primaryLinkbaseDocs
			= tSet.getPrimaryLinkbases(linkType);

		int lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] roles = getXLinkRoles(doc, linkType);
			for (int r=0; r<roles.length; r++) {
				if (! set.contains(roles[r])) {
					result.add(roles[r]);
					set.add(roles[r]);
				}
			}//for r
		}//for k

		//xsd linkbase should also be checked.
		primaryLinkbaseDocs = tSet.getPrimaryLinkbases((short)0);

		lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] roles = getXLinkRoles(doc, linkType);
			for (int r=0; r<roles.length; r++) {
				if (! set.contains(roles[r])) {
					result.add(roles[r]);
					set.add(roles[r]);
				}
			}//for r
		}//for k

		return result;
	}

	/**
	 * Array form of getXLinkRolesAsList for a set, with the same order and duplicate removal.
	 */
	public static final String[] getXLinkRoles(TaxonomySet tSet,
												short linkType) {
		List resultList = getXLinkRolesAsList(tSet, linkType);

		String[] result = new String[resultList.size()];
		resultList.toArray(result);

		return result;
	}

	/**
	 * A declaration qualifies when its own link type equals linkType. Failing that, only its first
	 * LinkInformation is tested, and only when that list is empty is its first isolated link
	 * tested. Later entries in either list are never checked, so a declaration whose first link
	 * has another type is skipped even if later links match.
	 */
	public static final List getXLinkRolesAsList(XBRLDocument doc,
															short linkType) {
		ArrayList result = new ArrayList();
		Set set = new HashSet();

		XLinkDeclList xdlList = doc.getXLinkDecls();
		int lim = xdlList.size();

		for (int i=0; i<lim; i++) {
			// The cast to XLinkDeclInt below requires each declaration from getXLinkDecls to
			// implement that interface; otherwise it throws ClassCastException.
			XLinkDecl decl = xdlList.get(i);

			//XLinkDecl with xlink:type whose specified type is same to 'linkType'
			if (((XLinkDeclInt)decl).getLinkType() == linkType) {
				embedXLinkRole(decl, result, set);
			}
			//XLinkDecl with xlink:type whose first link is of 'linkType'
			else {
				LinkInformationList linkList
					= decl.getLinkInformationList();
				IsolatedLinkInformationList isList
					= decl.getIsolatedLinkInformationList();

				// Isolated links are consulted only as a fallback, when the declaration has no
				// regular link information.
				if (linkList.size() > 0) {
					int k=0;
					if (k<linkList.size()
							&& linkList.get(k).getLinkType() == linkType)
						embedXLinkRole(decl, result, set);
				}
				else if (isList.size() > 0) {
					int k=0;
					if (k<isList.size()
							&& isList.get(k).getLinkType() == linkType)
						embedXLinkRole(decl, result, set);
				}
			}
		}//for i

		return result;
	}

	/**
	 * A declaration with no role adds the empty string, so "" can appear in the result. set and
	 * result are updated together so the membership test on set stays accurate.
	 */
	private static final void embedXLinkRole(XLinkDecl decl,
												List result,
												Set set){
		String linkRole = (decl.getRole() != null) ? decl.getRole() : "";
		if (! set.contains(linkRole)) {
			result.add(linkRole);
			set.add(linkRole);
		}
	}

	/**
	 * Array wrapper over getXLinkRolesAsList for one document.
	 */
	public static final String[] getXLinkRoles(XBRLDocument doc,
												short linkType) {
		List resultList = getXLinkRolesAsList(doc, linkType);

		String[] result = new String[resultList.size()];
		resultList.toArray(result);

		return result;
	}

	/**
	 * Follows the same source order as getXLinkRolesAsList for a set, but collects arcroles. It
	 * removes duplicates with result.contains instead of a HashSet, so each check scans the list
	 * built so far.
	 */
	public static final List getArcolesAsList(TaxonomySet tSet,
														short linkType) {
		ArrayList result = new ArrayList();

		XBRLDocumentList schemas = getAllSchemas(tSet);
		int lim = schemas.size();
		for (int i=0; i<lim; i++) {
			XMLSchema schema = (XMLSchema) schemas.get(i);

			//Just in case: get arcoles from schema 
			String[] arcroles = getArcroles(schema, linkType);
			for (int r=0; r<arcroles.length; r++) {
				if (! result.contains(arcroles[r])) 
					result.add(arcroles[r]);
			}//for r

			//first: get arcoles from the entire file
			XBRLDocumentList linkbaseDocs = schema.getLinkbases((short)0);
			int t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				arcroles = getArcroles(doc, linkType);
				for (int r=0; r<arcroles.length; r++) {
					if (! result.contains(arcroles[r])) 
						result.add(arcroles[r]);
				}//for r
			}//for k

			//then: get arcoles from part(s) of the file
			linkbaseDocs = schema.getLinkbases(linkType);
			t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				arcroles = getArcroles(doc, linkType);
				for (int r=0; r<arcroles.length; r++) {
					if (! result.contains(arcroles[r])) 
						result.add(arcroles[r]);
				}//for r
			}//for k
		}//for i

		// Arcroles from the set's primary linkbases are appended after all schema-derived ones,
		// type linkType first and then type 0.
		XBRLDocumentList primaryLinkbaseDocs
			= tSet.getPrimaryLinkbases(linkType);

		int lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] arcroles = getArcroles(doc, linkType);
			for (int r=0; r<arcroles.length; r++) {
				if (! result.contains(arcroles[r])) {
					result.add(arcroles[r]);
				}
			}//for r
		}//for k

		//xsd linkbase should also be checked.
		primaryLinkbaseDocs = tSet.getPrimaryLinkbases((short)0);

		lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] arcroles = getArcroles(doc, linkType);
			for (int r=0; r<arcroles.length; r++) {
				if (! result.contains(arcroles[r])) {
					result.add(arcroles[r]);
				}
			}//for r
		}//for k

		return result;
	}

	/**
	 * Unlike the role scan, this ignores the declaration's own link type. It tests every
	 * LinkInformation of every declaration, and each one whose link type equals linkType adds its
	 * arc's arcrole.
	 */
	public static final List getArcrolesAsList(XBRLDocument doc,
															short linkType) {
		ArrayList result = new ArrayList();

		XLinkDeclList xdlist = doc.getXLinkDecls();

		int lim1 = xdlist.size();
		for (int i=0; i<lim1; i++) {
			XLinkDecl decl = xdlist.get(i);
			LinkInformationList linkList = decl.getLinkInformationList();

			int lim2 = linkList.size();
			for (int j=0; j<lim2; j++) {
				LinkInformation linkInfo = linkList.get(j);

				LinkInformation linkInfoImpl
					= linkInfo;
				if (linkInfoImpl.getLinkType() == linkType) {
					Arc arc = linkInfo.getArc();
					embedArcrole(arc, result);
				}
			}//for j

			// isolated link can not have arcrole!
		}//for i

		return result;
	}

	/**
	 * A null arcrole is recorded as the empty string, and a linear contains on the list filters
	 * duplicates.
	 */
	private static final void embedArcrole(Arc arc,
											List list) {
		String arcrole = (arc.getArcrole() != null) ? arc.getArcrole() : "";
		if (! list.contains(arcrole)) 
			list.add(arcrole);
	}

	/**
	 * Array wrapper over getArcrolesAsList for one document.
	 */
	public static final String[]
			getArcroles(XBRLDocument doc, short linkType){

		List list = getArcrolesAsList(doc, linkType);

		String[] result = new String[list.size()];
		list.toArray(result);

		return result;
	}

	/**
	 * Uses the same source order and list-based duplicate removal as getArcolesAsList, but
	 * collects locator roles instead of arcroles.
	 */
	public static final List getResourceRolesAsList(TaxonomySet tSet,
																short linkType) {
		ArrayList result = new ArrayList();

		XBRLDocumentList schemas = getAllSchemas(tSet);
		int lim = schemas.size();
		for (int i=0; i<lim; i++) {
			XMLSchema schema = (XMLSchema) schemas.get(i);

			//Just in case: get resources from schema 
			String[] rsrcRoles = getResourceRoles(schema, linkType);
			for (int r=0; r<rsrcRoles.length; r++) {
				if (! result.contains(rsrcRoles[r]))
					result.add(rsrcRoles[r]);
			}//for r

			//first: get resource roles from the entire file
			XBRLDocumentList linkbaseDocs = schema.getLinkbases((short)0);
			int t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				rsrcRoles = getResourceRoles(doc, linkType);
				for (int r=0; r<rsrcRoles.length; r++) {
					if (! result.contains(rsrcRoles[r]))
						result.add(rsrcRoles[r]);
				}//for r
			}//for k

			//then: get resource roles from part(s) of the file
			linkbaseDocs = schema.getLinkbases(linkType);
			t1 = linkbaseDocs.size();
			for (int k=0; k<t1; k++) {
				XBRLDocument doc = linkbaseDocs.get(k);

				rsrcRoles = getResourceRoles(doc, linkType);
				for (int r=0; r<rsrcRoles.length; r++) {
					if (! result.contains(rsrcRoles[r]))
						result.add(rsrcRoles[r]);
				}//for r
			}//for k
		}//for i

		XBRLDocumentList primaryLinkbaseDocs
			= tSet.getPrimaryLinkbases(linkType);

		int lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] rsrcRoles = getResourceRoles(doc, linkType);
			for (int r=0; r<rsrcRoles.length; r++) {
				if (! result.contains(rsrcRoles[r]))
					result.add(rsrcRoles[r]);
			}//for r
		}//for k

		//xsd linkbase should also be checked.
		primaryLinkbaseDocs = tSet.getPrimaryLinkbases((short)0);

		lim1 = primaryLinkbaseDocs.size();
		for (int k=0; k<lim1; k++) {
			XBRLDocument doc = primaryLinkbaseDocs.get(k);
			String[] rsrcRoles = getResourceRoles(doc, linkType);
			for (int r=0; r<rsrcRoles.length; r++) {
				if (! result.contains(rsrcRoles[r]))
					result.add(rsrcRoles[r]);
			}//for r
		}//for k

		return result;
	}

	/**
	 * For each LinkInformation of the matching type, the source locator's role is added before the
	 * destination's. Suppose a first link has source role A and destination role B: the list gains
	 * A then B. If both roles are B, it gains B only once.
	 */
	public static final List getResourceRolesAsList(XBRLDocument doc,
															short linkType) {
		ArrayList result = new ArrayList();

		XLinkDeclList xdlList = doc.getXLinkDecls();

		int lim = xdlList.size();
		for (int i=0; i<lim; i++) {
			XLinkDecl decl = xdlList.get(i);
			LinkInformationList linkList = decl.getLinkInformationList();

			int lim2 = linkList.size();
			for (int j=0; j<lim2; j++) {
				LinkInformation linkInfo = linkList.get(j);

				if (linkInfo.getLinkType() == linkType) {
					embedResourceRole(linkInfo.getSrcLocator(), result);
					embedResourceRole(linkInfo.getDestLocator(), result);
				}
			}//for j
		}//for i

		return result;
	}

	/**
	 * A locator without a role yields "", which is kept at most once.
	 */
	private static final void embedResourceRole(Locator locator,
																List list){
		String role = (locator.getRole() != null) ? locator.getRole() : "";
		if (! list.contains(role)) 
			list.add(role);
	}

	/**
	 * Array wrapper over getResourceRolesAsList for one document.
	 */
	public static final String[]
			getResourceRoles(XBRLDocument doc, short linkType){
		List list = getResourceRolesAsList(doc, linkType);

		String[] result = new String[list.size()];
		list.toArray(result);

		return result;
	}
}
