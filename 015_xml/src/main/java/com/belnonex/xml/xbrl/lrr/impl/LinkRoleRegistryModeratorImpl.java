/*
 * Reads a Link Role Registry XML document into a LinkRoleRegistryDataModelImpl. Each load entry
 * point picks an InputSource (a stream from LRRFiles, else the entity resolver, else a direct
 * fetch by system id) and hands it to parseRegistry. parseRegistry checks the root, then walks the
 * roles and arcroles blocks, building one registered role or arcrole per entry. An entry with an
 * authoritativeHref loads that linkbase through resolveLinkbase and copies its usedOn elements
 * into the entry. One documentBuilder and one entityResolver serve every parse made by an
 * instance, and the entityResolver field is never null.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryException;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator;
import com.belnonex.xml.xbrl.lrr.impl.files.LRRFiles;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class loads and parses Link Role Registry Document. LinkRoleRegistryModerator loads and parses 
 * LRR XML documents, then provides the LRR data as a LinkRoleRegistryDataModel.
 */
public class LinkRoleRegistryModeratorImpl 
	implements LinkRoleRegistryModerator {
	
	// URI and EIDs of Link Role Registry elements...
	public final static String LRR_URI = "http://www.xbrl.org/2005/lrr"; 
	
	/**
	 * Local names of LRR elements, matched together with LRR_URI; LRR_ATT_XML_LANG is read with
	 * the non-namespace getAttribute, so it matches on the qualified name "xml:lang".
	 */
	public final static String LRR_ELM_DOC		= "lrr";
	public final static String LRR_ELM_ROLES		= "roles";
	public final static String LRR_ELM_ROLE		= "role";
	public final static String LRR_ELM_ARCROLES	= "arcroles";
	public final static String LRR_ELM_ARCROLE	= "arcrole";
	public final static String LRR_ATT_XML_LANG	= "xml:lang";
	
	/**
	 * Child elements allowed inside both role and arcrole entries; each one maps to one setter or
	 * adder on the entry object.
	 */
	public final static String LRR_ELM_ROLEURI	= "roleURI";
	public final static String LRR_ELM_STATUS	= "status";
	public final static String LRR_ELM_VERSIONDATE= "versionDate";
	public final static String LRR_ELM_AUTHORITATIVEHREF = "authoritativeHref";
	public final static String LRR_ELM_REQUIREMENT	= "requirement";
	public final static String LRR_ELM_DEFINITION	= "definition";
	public final static String LRR_ELM_ELEMENTSALLOWEDON = "elementsAllowedOn";
	public final static String LRR_ELM_ELEMENT		= "element";
	public final static String LRR_ELM_VERSIONOFXBRL = "versionOfXBRL";
	public final static String LRR_ELM_MINIMUMEDITIONDATE = "minimumEditionDate";
	public final static String LRR_ELM_IMPACTSTAXONOMYVALIDATION = "impactsTaxonomyValidation";
	public final static String LRR_ELM_IMPACTSINSTANCEVALIDATION = "impactsInstanceValidation";
	public final static String LRR_ELM_CONFORMANCESUITEURI = "conformanceSuiteURI";
	public final static String LRR_ELM_VALIDATION	= "validation";
	
	/**
	 * Child elements accepted only inside arcrole entries; parseRole rejects them as unknown.
	 */
	public final static String LRR_ELM_CYCLESALLOWED = "cyclesAllowed";
	public final static String LRR_ELM_SOURCEABSTRACT = "sourceAbstract";
	public final static String LRR_ELM_TARGETABSTRACT = "targetAbstract";
	public final static String LRR_ELM_ATTRIUBTES	= "attributes";
	public final static String LRR_ELM_ATTRIBUTE		= "attribute";
	
	/**
	 * Unprefixed attribute names: version is read from the root element, namespaceURI from element
	 * and attribute entries, and use only from attribute entries.
	 */
	public final static String LRR_ATT_VERSION		= "version";
	public final static String LRR_ATT_NAMESPACEURI	= "namespaceURI";
	public final static String LRR_ATT_USE			= "use";
	
	/**
	 * Parses both the LRR document and every linkbase it references, so concurrent loads on one
	 * instance would share this one builder.
	 */
	private DocumentBuilder documentBuilder;
	/**
	 * Consulted only when LRRFiles yields no stream, for lrr.xml and for linkbases alike; the
	 * default returns null, which sends callers to XMLUtils.createInputSource.
	 */
	private EntityResolver entityResolver;

	/**
	 * Constructor.
	 */
	public LinkRoleRegistryModeratorImpl() {
		this.documentBuilder = createDocumentBuilder();
		this.entityResolver = new DefaultEntityResolver();
	}
	
	/**
	 * Loads Link Role Registry Document from the XML Source passed 
	 * as the argument. This method loads the Link Role Registry from 
	 * the local file system.
	 * @param pathname path to the XML Source file to be loaded.
	 * @return data model object for Link Role Registry.
	 * @throws SAXException Error occurs while parsing XML.
	 * @throws IOException Error occurs while fetching the XML file.
	 * @throws LinkRoleRegistryException Error occurs while constructing the data model. 
	 */
	public LinkRoleRegistryDataModel loadLocalLinkRoleRegistry(String pathname)
		throws SAXException, IOException, LinkRoleRegistryException {
		// A local load records a null versionDate, so resolveLinkbase later asks LRRFiles for
		// unversioned resources; the pathname becomes the system id that relative
		// authoritativeHrefs resolve against.
		return parseRegistry(XMLUtils.createInputSource(pathname), null, pathname);
	}

	/**
	 * Loads default version for Link Role Registry Document.
	 * @return data model object for Link Role Registry.
	 * @throws SAXException Error occurs while parsing XML.
	 * @throws IOException Error occurs while fetching the XML file.
	 * @throws LinkRoleRegistryException Error occurs while constructing the data model. 
	 */
	public LinkRoleRegistryDataModel loadLinkRoleRegistry()
		throws SAXException, IOException, LinkRoleRegistryException {

		// Stored on the model, and later used by resolveLinkbase to pick the versioned resource
		// set for linkbases.
		String versionDate = LRRFiles.getVersionDate();
		// This fixed system id is recorded even when the document comes from the LRRFiles stream,
		// because relative hrefs in it must resolve against the registry's published location.
		String lrrSystemId = "http://www.xbrl.org/lrr/lrr.xml";
		
		InputStream lrrInputStream = LRRFiles.getLRRAsStream();
		LinkRoleRegistryDataModelImpl model;
		// Source order is: the LRRFiles stream, then the entity resolver, then a direct fetch of
		// the system id.
		if (lrrInputStream != null) {
			model = this.parseRegistry(new InputSource(lrrInputStream), versionDate, lrrSystemId);
		} else {
			InputSource lrrInputSource = null;
			// EntityResolverの取得を試みる．
			lrrInputSource = this.entityResolver.resolveEntity(null, lrrSystemId);
			// A null result here is normal with the default resolver, which never resolves
			// anything.
			if (lrrInputSource == null) {
				// EntityResolverでlrr.xmlが解決できる予定がなければ
				// 直接取得する．
				lrrInputSource = XMLUtils.createInputSource(lrrSystemId);
			}
			// The same system id and versionDate reach the model whichever source supplied the
			// bytes.
			model = this.parseRegistry(lrrInputSource, versionDate, lrrSystemId);
		}
		return model;
	}

	/**
	 * Loads from LRR Document by explicitly specifying version.
	 * @param version the version of Link Role Registry Document.
	 * @return data model object for Link Role Registry.
	 * @throws SAXException Error occurs while parsing XML.
	 * @throws IOException Error occurs while fetching the XML file.
	 * @throws LinkRoleRegistryException Error occurs while constructing the data model. 
	 */
	public LinkRoleRegistryDataModel loadLinkRoleRegistry(String version)
		throws SAXException, IOException, LinkRoleRegistryException {
		
		String lrrSystemId = "http://www.xbrl.org/lrr/lrr.xml";
		// The caller's version selects the LRRFiles stream and is also recorded as the model's
		// versionDate, which steers later linkbase lookups.
		InputStream lrrInputStream = LRRFiles.getLRRAsStream(version);
		LinkRoleRegistryDataModelImpl model;
		if (lrrInputStream != null) {
			model = this.parseRegistry(new InputSource(lrrInputStream), version, lrrSystemId);
		} else {
			InputSource lrrInputSource = null;
			// EntityResolverの取得を試みる．
			lrrInputSource = this.entityResolver.resolveEntity(null, lrrSystemId);
			if (lrrInputSource == null) {
				// EntityResolverでlrr.xmlが解決できる予定がなければ
				// 直接取得する．
				lrrInputSource = XMLUtils.createInputSource(lrrSystemId);
			}
			model = this.parseRegistry(lrrInputSource, version, lrrSystemId);
		}
		return model;
	}
	
	/**
	 * Gets EntityResolver which this object uses.
	 * @return EntityResolver which this object uses
	 */
	public EntityResolver getEntityResolver()
	{
	    // Returns the instance in use, which may be the private default that resolves nothing.
	    return this.entityResolver;
	}

	/**
	 * Sets EntityResolver to this object.
	 * @param entityResolver EntityResolver to be set
	 */
	public void setEntityResolver(EntityResolver entityResolver)
	{
	    // Null restores the default resolver, so load code can call resolveEntity without a null
	    // check.
	    if (entityResolver == null) {
	        this.entityResolver = new DefaultEntityResolver();
	    } else {
	        this.entityResolver = entityResolver;
	    }
	}
	
	/**
	 * Gets DocumentBuilder which this object uses.
	 * @return DocumentBuilder which this object uses
	 */
	public DocumentBuilder getDocumentBuilder()
	{
	    return this.documentBuilder;
	}
	
	/**
	 * Sets DocumentBuilder to this object.
	 * @param documentBuilder DocumentBuilder to be set
	 */
	public void setDocumentBuilder(DocumentBuilder documentBuilder)
	{
	    // Null is replaced with a fresh builder from XMLUtils rather than stored.
	    if (documentBuilder == null) {
	        this.documentBuilder = createDocumentBuilder();
	    } else {
	        this.documentBuilder = documentBuilder;
	    }
	}
		
	//--------------------------------------------------
	// private methods
	//--------------------------------------------------	
	private DocumentBuilder createDocumentBuilder()
	{
	    // Shared by the constructor and the setter, so both paths get the same kind of builder.
	    return XMLUtils.newDocumentBuilder();
	}

	/**
	 * Parse the LRR Document, build data model and returns object of it.
	 * Parsed Link Role Registry Document may not structurally hold this
	 * class's standard.
	 * @param inputSource InputSource of Link Role Registry Document.
	 * @param versionDate version of Link Role Registry.
	 * @param lrrSystemId system id of Link Role Registry Document.
	 * @return data model object for Link Role Registry.
	 * @throws SAXException Error occurs while parsing XML.
	 * @throws IOException Error occurs while fetching the XML file.
	 * @throws LinkRoleRegistryException Error occurs if parsed Link Role Registry
	 *         Document does not hold this class's standard. 
	 */
	private LinkRoleRegistryDataModelImpl parseRegistry(InputSource inputSource, String versionDate, String lrrSystemId)
		throws SAXException, IOException, LinkRoleRegistryException {
		
		Document document = null;
		// The checks below use getNamespaceURI and getLocalName, which stay null when the builder
		// is not namespace-aware, and in that case the root check rejects every document.
		document = this.documentBuilder.parse(inputSource);

		LinkRoleRegistryDataModelImpl model = new LinkRoleRegistryDataModelImpl();
		// versionDate is null for local loads; resolveLinkbase reads it back from the model.
		model.setVersionDate(versionDate);
		model.setLRRSystemId(lrrSystemId);
		
		Element rootElement = document.getDocumentElement();
		// The root must be an lrr element in LRR_URI; anything else throws a
		// LinkRoleRegistryException before any entry is read.
		if (rootElement != null
			&& LRR_URI.equals(rootElement.getNamespaceURI())
			&& LRR_ELM_DOC.equals(rootElement.getLocalName())) {
		} else {
			LinkRoleRegistryException lrre =
				new LinkRoleRegistryException((short) 2);
			lrre.setMessage("LOADED DATA is not LRR.");
			throw lrre;
		}
		// DOM getAttribute returns an empty string when the attribute is missing, so the model
		// receives "" rather than staying unset.
		String version = rootElement.getAttribute(LRR_ATT_VERSION);
		if (version != null) {
            model.setLRRVersion(version);
		}
			
		// Maps an absolute linkbase URL to its parsed Document for this one load, so roles and
		// arcroles that cite the same file parse it only once.
		Map linkbaseCache = new HashMap();
		NodeList childNodeList = rootElement.getChildNodes();
		// Only element children count; whitespace and comments are skipped, any number of roles
		// and arcroles blocks may appear in any order, and any other element aborts the load.
		for (int i=0; i<childNodeList.getLength();i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
// roles ---------------------------------------------------
			if (LRR_URI.equals(childNode.getNamespaceURI()) && 
				LRR_ELM_ROLES.equals(childNode.getLocalName())) {
				// Roles are added to the model in document order as each block is read.
				parseRoles(childNode, model, linkbaseCache);
// arcroles ---------------------------------------------------
			} else if (LRR_URI.equals(childNode.getNamespaceURI()) && 
					   LRR_ELM_ARCROLES.equals(childNode.getLocalName())) {
				parseArcroles(childNode, model, linkbaseCache);
			} else {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found.  local = "
					+ childNode.getLocalName());
				throw lrre;
			}		

		}
		return model;
	}
	
	/**
	 * Perform parse process of LRR's roles element.
	 */
	private boolean parseRoles(Node rolesNode, LinkRoleRegistryDataModelImpl model, Map linkbaseCache)
	    throws LinkRoleRegistryException, SAXException, IOException {
		
		// Strict like the root: every element child must be an LRR role, or the whole load fails.
		NodeList childNodeList = rolesNode.getChildNodes();

		for (int i=0; i<childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (LRR_URI.equals(childNode.getNamespaceURI()) && 
				LRR_ELM_ROLE.equals(childNode.getLocalName())) {
				
				parseRole(childNode, model, linkbaseCache);

			} else {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found.  local = "
					+ childNode.getLocalName());
				throw lrre;
			}
		}
		// Every normal return yields true; failures always arrive as exceptions.
		return true;
	}
	
	/**
	 * Perform parse process of LRR's role element.
	 */
	private boolean parseRole(Node roleNode, LinkRoleRegistryDataModelImpl model, Map linkbaseCache)
	    throws LinkRoleRegistryException, SAXException, IOException {

		// A new entry per role element; it reaches the model only after all of its children are
		// read and its linkbase is applied.
		RegisteredRoleImpl registeredRole = new RegisteredRoleImpl();
		NodeList childNodeList = roleNode.getChildNodes();

		for (int i=0; i<childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) childNode;
			String namespaceURI = "";
			String localName = "";
			String xmlLang = "";
			String elementText = null;
			
			// The namespace is checked before the local name, so a foreign element whose local
			// name matches a known one still aborts.
			if (LRR_URI.equals(childNode.getNamespaceURI()) == false) {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage(
					"ERROR Unknown elements found."
					+ " namespaceURI = " + childNode.getNamespaceURI()
					+ "   local = " + childNode.getLocalName());
				throw lrre;
			}
			
			// Text children are joined and trimmed by getElementText.
			if (LRR_ELM_ROLEURI.equals(childNode.getLocalName())) {
				registeredRole.setRoleURI(getElementText((Element)childNode));

			} else if (LRR_ELM_STATUS.equals(childNode.getLocalName())) {
				registeredRole.setStatus(getElementText((Element)childNode));
				
			} else if (LRR_ELM_VERSIONDATE.equals(childNode.getLocalName())) {
				registeredRole.setVersionDate(getElementText((Element)childNode));
				
			} else if (LRR_ELM_AUTHORITATIVEHREF.equals(childNode.getLocalName())) {
				registeredRole.setAuthoritativeHref(getElementText((Element)childNode));
				
			} else if (LRR_ELM_REQUIREMENT.equals(childNode.getLocalName())) {

				// requirement may repeat; each one is added with its xml:lang, which is "" when
				// absent. getElementFragment moves the children out of the parsed DOM.
				registeredRole.addRequirement(getElementFragment(childElement), 
					childElement.getAttribute(LRR_ATT_XML_LANG));
				
			} else if (LRR_ELM_DEFINITION.equals(childNode.getLocalName())) {

				registeredRole.addDefinition(getElementFragment(childElement), 
					childElement.getAttribute(LRR_ATT_XML_LANG));
				
			} else if (LRR_ELM_ELEMENTSALLOWEDON.equals(childNode.getLocalName())) {

				// Each LRR element child adds one (namespaceURI attribute, trimmed text) pair, so
				// <element namespaceURI="N">a</element> gives ("N", "a"); unlike the outer levels,
				// other children here are ignored without error.
				NodeList elementNodes = ((Element)childNode).getChildNodes();
				for (int j=0; j<elementNodes.getLength();j++) {
					Node elementNode = elementNodes.item(j);
					if (elementNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element elementElement = (Element)elementNode;
					if (LRR_URI.equals(elementNode.getNamespaceURI()) && 
						LRR_ELM_ELEMENT.equals(elementNode.getLocalName())) {
						
						elementText = getElementText(elementElement);
						namespaceURI = elementElement.getAttribute(LRR_ATT_NAMESPACEURI);
						localName = elementText;
						registeredRole.setElementsAllowedOn(namespaceURI, localName);
					}
				}

			} else if (LRR_ELM_VERSIONOFXBRL.equals(childNode.getLocalName())) {
				registeredRole.setVersionOfXBRL(getElementText((Element)childNode));
				
			} else if (LRR_ELM_MINIMUMEDITIONDATE.equals(childNode.getLocalName())) {
				registeredRole.setMinimumEditionDate(getElementText((Element)childNode));
				
			} else if (LRR_ELM_IMPACTSTAXONOMYVALIDATION.equals(childNode.getLocalName())) {
				registeredRole.setImpactsTaxonomyValidation(getElementText((Element)childNode));
				
			} else if (LRR_ELM_IMPACTSINSTANCEVALIDATION.equals(childNode.getLocalName())) {
				registeredRole.setImpactsInstanceValidation(getElementText((Element)childNode));
				
			} else if (LRR_ELM_CONFORMANCESUITEURI.equals(childNode.getLocalName())) {
				registeredRole.setConformanceSuiteURI(getElementText((Element)childNode));
			
			} else if (LRR_ELM_VALIDATION.equals(childNode.getLocalName())) {
 
				// validation keeps its mixed content as a fragment along with its xml:lang.
				registeredRole.setValidation(getElementFragment(childElement),
					childElement.getAttribute(LRR_ATT_XML_LANG));

			} else {
				// An LRR-namespace child with an unlisted local name aborts the load with the same
				// exception code used for every structural error.
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found.  local = "
					+ childNode.getLocalName());
				throw lrre;
			}
		}
		
		// Runs after the child loop, so the roleURI that applyLinkbase matches against is already
		// set whatever order the children came in.
		if (registeredRole.getAuthoritativeHref() != null) {
			resolveLinkbase(model, registeredRole, registeredRole.getAuthoritativeHref(), linkbaseCache);
		}
		
		// Added only on success; an exception above leaves the entry out of the model.
		model.addRegisteredRole(registeredRole);
		return true;
	}
	
	/**
	 * Perform parse process of LRR's arcroles element.
	 */
	private boolean parseArcroles(Node arcrolesNode, LinkRoleRegistryDataModelImpl model, Map linkbaseCache)
	    throws LinkRoleRegistryException, SAXException, IOException {

		// Mirrors parseRoles, but only arcrole children are allowed.
		NodeList childNodeList = arcrolesNode.getChildNodes();

		for (int i=0; i<childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (LRR_URI.equals(childNode.getNamespaceURI()) && 
				LRR_ELM_ARCROLE.equals(childNode.getLocalName())) {
				
				parseArcrole(childNode, model, linkbaseCache);

			} else {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found."
					+ " namespaceURI = " + childNode.getNamespaceURI()
					+ "   local = " + childNode.getLocalName());
				throw lrre;
			}
		}
		return true;
	}
	
	/**
	 * Perform parse process of LRR's arcrole element.
	 */
	private boolean parseArcrole(Node arcroleNode, LinkRoleRegistryDataModelImpl model, Map linkbaseCache)
	    throws LinkRoleRegistryException, SAXException, IOException {

		// The constructor sets role type 1, which makes applyLinkbase look for arcroleType and
		// arcroleURI instead of roleType and roleURI.
		RegisteredArcroleImpl registeredArcrole =
			new RegisteredArcroleImpl();
		NodeList childNodeList = arcroleNode.getChildNodes();

		for (int i=0; i<childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) childNode;
			String namespaceURI = "";
			String localName = "";
			String xmlLang = "";
			String elementText = null;

			if (LRR_URI.equals(childNode.getNamespaceURI()) == false) {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found."
					+ " namespaceURI = " + childNode.getNamespaceURI()
					+ "   local = " + childNode.getLocalName());
				throw lrre;
			}

			// Both roleURI and arcroleURI are accepted and stored through setRoleURI, and that
			// value is what applyLinkbase compares with the linkbase's arcroleURI attribute.
			if (LRR_ELM_ROLEURI.equals(childNode.getLocalName())
				|| "arcroleURI".equals(childNode.getLocalName())) {
				registeredArcrole.setRoleURI(getElementText((Element)childNode));

			} else if (LRR_ELM_STATUS.equals(childNode.getLocalName())) {
				registeredArcrole.setStatus(getElementText((Element)childNode));
				
			} else if (LRR_ELM_VERSIONDATE.equals(childNode.getLocalName())) {
				registeredArcrole.setVersionDate(getElementText((Element)childNode));
				
			} else if (LRR_ELM_AUTHORITATIVEHREF.equals(childNode.getLocalName())) {
				registeredArcrole.setAuthoritativeHref(getElementText((Element)childNode));
				
			} else if (LRR_ELM_REQUIREMENT.equals(childNode.getLocalName())) {

				registeredArcrole.addRequirement(getElementFragment(childElement), 
					childElement.getAttribute(LRR_ATT_XML_LANG));
				
			} else if (LRR_ELM_DEFINITION.equals(childNode.getLocalName())) {

				registeredArcrole.addDefinition(getElementFragment(childElement), 
					childElement.getAttribute(LRR_ATT_XML_LANG));
				
			} else if (LRR_ELM_ELEMENTSALLOWEDON.equals(childNode.getLocalName())) {

				NodeList elementNodes = ((Element)childNode).getChildNodes();
				for (int j=0; j<elementNodes.getLength();j++) {
					Node elementNode = elementNodes.item(j);
					if (elementNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element elementElement = (Element)elementNode;
					if (LRR_URI.equals(elementNode.getNamespaceURI()) && 
						LRR_ELM_ELEMENT.equals(elementNode.getLocalName())) {
						elementText = getElementText(elementElement);
						namespaceURI = elementElement.getAttribute(LRR_ATT_NAMESPACEURI);
						localName = elementText;
						registeredArcrole.setElementsAllowedOn(namespaceURI, localName);
					}
				}

			} else if (LRR_ELM_VERSIONOFXBRL.equals(childNode.getLocalName())) {
				registeredArcrole.setVersionOfXBRL(getElementText((Element)childNode));
				
			} else if (LRR_ELM_MINIMUMEDITIONDATE.equals(childNode.getLocalName())) {
				registeredArcrole.setMinimumEditionDate(getElementText((Element)childNode));
				
			} else if (LRR_ELM_IMPACTSTAXONOMYVALIDATION.equals(childNode.getLocalName())) {
				registeredArcrole.setImpactsTaxonomyValidation(getElementText((Element)childNode));
				
			} else if (LRR_ELM_IMPACTSINSTANCEVALIDATION.equals(childNode.getLocalName())) {
				registeredArcrole.setImpactsInstanceValidation(getElementText((Element)childNode));
				
			} else if (LRR_ELM_CONFORMANCESUITEURI.equals(childNode.getLocalName())) {
				registeredArcrole.setConformanceSuiteURI(getElementText((Element)childNode));
			
			} else if (LRR_ELM_VALIDATION.equals(childNode.getLocalName())) {

				registeredArcrole.setValidation(getElementFragment(childElement),
					childElement.getAttribute(LRR_ATT_XML_LANG));

			} else if (LRR_ELM_ATTRIUBTES.equals(childNode.getLocalName())) {

				// Each LRR attribute child yields namespaceURI, use and trimmed text; note that
				// addAttribute takes them in the order namespace, use, local name. Other children
				// are ignored.
				NodeList attNodes = ((Element)childNode).getChildNodes();
				for (int j=0; j<attNodes.getLength();j++) {
					Node attNode = attNodes.item(j);
					if (attNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element attElement = (Element)attNode;
					if (LRR_URI.equals(attNode.getNamespaceURI()) && 
						LRR_ELM_ATTRIBUTE.equals(attNode.getLocalName())) {
						elementText = getElementText(attElement);
						namespaceURI = attElement.getAttribute(LRR_ATT_NAMESPACEURI);
						localName = elementText;
						String use = attElement.getAttribute(LRR_ATT_USE);
						registeredArcrole.addAttribute(namespaceURI, use, localName);
					}
				}

			} else if (LRR_ELM_CYCLESALLOWED.equals(childNode.getLocalName())) {
				// RegisteredArcroleImpl maps "any" to 0 and "undirected" to 2, and every other
				// value, including "none" or an empty string, to 1.
				registeredArcrole.setCyclesAllowed(getElementText((Element)childNode));
				
			} else if (LRR_ELM_SOURCEABSTRACT.equals(childNode.getLocalName())) {
				// parseUseType maps "optional" to 0 and "required" to 2, and everything else to 1;
				// targetAbstract below uses the same mapping.
				registeredArcrole.setSourceAbstract(getElementText((Element)childNode));
				
			} else if (LRR_ELM_TARGETABSTRACT.equals(childNode.getLocalName())) {
				registeredArcrole.setTargetAbstract(getElementText((Element)childNode));
			
			} else {
				LinkRoleRegistryException lrre = 
					new LinkRoleRegistryException((short) 2);
				lrre.setMessage("ERROR Unknown elements found.  local = " 
					+ childNode.getLocalName());
				throw lrre;
			}
		}
		
		// As for roles, the linkbase is applied only after every child has been read, so the
		// stored URI is available for matching.
		if (registeredArcrole.getAuthoritativeHref() != null) {
			resolveLinkbase(model, registeredArcrole, registeredArcrole.getAuthoritativeHref(), linkbaseCache);
		}
	
		model.addRegisteredArcrole(registeredArcrole);
		return true;
	}
	
	/**
	 * Extracts LRR element's text content.
	 */
	private String getElementText(Element element) {
		// Only direct text and CDATA children are joined; text inside nested elements is dropped.
		// For example, "  a" followed by a CDATA section "b " gives "  ab ", which is then passed
		// through Utils.trim. An empty element yields the trim of "".
		String text = "";
		NodeList childNodeList = element.getChildNodes();
		for (int ii=0; ii<childNodeList.getLength(); ii++) {
			Node childNode = childNodeList.item(ii);
			switch (childNode.getNodeType()) {
				case Node.TEXT_NODE :
				case Node.CDATA_SECTION_NODE :
					text = text + childNode.getNodeValue();
					break;
				default :
					break;
			}
		}
		return Utils.trim(text);
	}
	
	/**
	 * Extracts LRR element's content as DocumentFragment.
	 */
	private DocumentFragment getElementFragment(Element element) {

		// The fragment is created by the element's own document, so the children can be moved into
		// it without importing.
		DocumentFragment documentFragment = 
		    element.getOwnerDocument().createDocumentFragment();
		
		// appendChild moves each child out of the element, so always take the first one
		while (element.hasChildNodes()) {
			documentFragment.appendChild(element.getFirstChild());
		}
		// The source element is now empty, so reading its text or fragment again yields nothing.
		return documentFragment;
	}
	
	/**
	 * Parse authoritativeHref'ed linkbase.
	 */
	private void resolveLinkbase(LinkRoleRegistryDataModelImpl model, RegisteredDataImpl registeredData, String href, Map linkbaseCache) 
		throws SAXException, IOException {
		
		// The fragment part is dropped, so "x.xml#r1" and "x.xml#r2" map to one file and one cache
		// entry.
		String strippedHref = stripFragment(href);
		// The absolute URL is the cache key and the system id passed to the resolver and to the
		// direct fetch.
		String url = Utils.toAbsoluteURLString(model.getLRRSystemId(), strippedHref);
		
		// A cache hit reuses the parsed Document but still applies it, because each entry matches
		// its own URI within the same file.
		Document linkbase = (Document)linkbaseCache.get(url);
		if (linkbase != null) {
			applyLinkbase(registeredData, linkbase);
			return;
		}
		
		// 一度も読み込まれていないlinkbaseファイルの場合は読み込む処理へ
		String versionDate = model.getVersionDate();
		InputStream is = null;
		// バージョンデータがlrr.xmlで指定されていない場合＝ローカルのファイルシステムから
		// 直接読み出す場合
		String resourcePath = toLrrResourcePath(strippedHref);
		// resourcePath comes from the stripped href, not the absolute URL, so only relative hrefs
		// or hrefs under the LRR base are looked up in LRRFiles; a null resourcePath skips
		// straight to the resolver.
		if (resourcePath != null) {
            // versionDate is null for loadLocalLinkRoleRegistry, so the unversioned lookup is used
            // there.
            if (versionDate == null) {
                is = LRRFiles.getResourceAsStream(resourcePath);
            } else {
                is = LRRFiles.getResourceAsStream(versionDate, resourcePath);
            }
		}

		InputSource inputSource = null;
		// If LRRFiles has nothing, resolution falls back in the same order as the lrr.xml loaders:
		// resolver first, then a direct fetch.
		if (is != null) {
			inputSource = new InputSource(is);
		} else {
			// EntityResolverの取得を試みる．
			inputSource = this.entityResolver.resolveEntity(null, url);
			if (inputSource == null) {
				// EntityResolverで対応リソースが解決できる予定がなければ
				// 直接取得する．
				inputSource = XMLUtils.createInputSource(url);
			}
		}
		
		// A parse failure propagates out of the whole load; the document is cached only after a
		// successful parse.
		Document document = this.documentBuilder.parse(inputSource);
		linkbaseCache.put(url, document);
		applyLinkbase(registeredData, document);
		
	}

    /**
     * hrefから#以降を取り除く．
     * @param href 除去対象のhref
     * @return #以前の文字列
     */
    private String stripFragment(String href)
    {
        // With no '#', the cut point becomes the full length, so the href comes back unchanged:
        // "a.xml" stays "a.xml", and "a.xml#b" becomes "a.xml".
        int fragmentIdx = href.indexOf('#');
        if (fragmentIdx < 0) {
            fragmentIdx = href.length();
        }
        return href.substring(0, fragmentIdx);
    }

    /**
     * lrr.xmlのresourcePath（LRRのディレクトリを基準とした場合のパス）を生成する．<br>
     * ローカルパスが与えられた場合はresourcePath化しない．
     * @param href URLまたは相対パスの文字列
     * @return resourcePath．resourcePath化できない場合（対象文字列が絶対URLかつLRRのURLでない場合など）はnull
     */
    private String toLrrResourcePath(String href)
    {
        // An href under the LRR base loses that prefix, so the base plus "arcrole/a.xml" gives
        // "arcrole/a.xml".
        if (href.startsWith("http://www.xbrl.org/lrr/")) {
            return href.substring("http://www.xbrl.org/lrr/".length());
        } else if (href.indexOf(':') < 0) {
            // 相対URIとみなす
            return href;
        } else {
            // Any other href containing a colon, such as "file:/a.xml" or a drive-letter path,
            // yields null and is not looked up in LRRFiles.
            return null;
        }
    }

	/**
	 * Parses given linkbase DOM Document and populates it to RegisteredData.
	 */
	private void applyLinkbase(RegisteredDataImpl registeredData, Document document) 
	    throws SAXException, IOException {
	    
        // Role type 0 selects roleType and roleURI; RegisteredArcroleImpl sets 1, which selects
        // arcroleType and arcroleURI.
        String typeName = 
            (registeredData.getRoleType() == 0) ? 
            "roleType" : "arcroleType";
            
        String uriAttributeName =
            (registeredData.getRoleType() == 0) ?
            "roleURI" : "arcroleURI";
		
		// This is the XBRL linkbase namespace in which roleType, arcroleType and usedOn are
		// searched.
		String xlinkNamespaceURI = "http://www.xbrl.org/2003/linkbase";
		
		// getElementsByTagNameNS searches all descendants in document order, so matching type
		// elements nested anywhere in the linkbase are found.
		NodeList roleTypeList = document.getDocumentElement()
			.getElementsByTagNameNS(xlinkNamespaceURI, typeName);
		int length = roleTypeList.getLength();
		
		for (int i = 0; i < length; ++i) {
			Element roleType = (Element)roleTypeList.item(i);
			// An exact string match; a missing attribute reads as "", and if the entry has a null
			// URI then equals is false, so nothing matches.
			if (!roleType.getAttribute(uriAttributeName)
				.equals(registeredData.getRoleURI())) {
				continue;
			}
			// Several matching type elements each contribute their usedOn entries.
			readUsedOn(registeredData, roleType);
		}
	}
	
	/**
	 * Parses linkbase element's descendant usedOn elements, 
	 * and populates the data to RegisteredData.
	 */
	private void readUsedOn(RegisteredDataImpl registeredData, Element element) {
		String xlinkNamespaceURI = "http://www.xbrl.org/2003/linkbase";
		// Also a descendant search, limited to the matching type element.
		NodeList usedOns = 
			element.getElementsByTagNameNS(xlinkNamespaceURI, "usedOn");
		int length = usedOns.getLength();
		
		for (int i = 0; i < length; ++i) {
			Element usedOn = (Element)usedOns.item(i);
			String qName = Utils.trim(XMLUtils.getString(usedOn));
			String prefix, localName;
			// The value is split at the first colon: "p:foo" gives prefix "p" and local name
			// "foo", "p:" gives local name "", and "foo" gives prefix "" and local name "foo".
			int colonIndex = qName.indexOf(':');
			if (colonIndex >= 0) {
				prefix = qName.substring(0, colonIndex);
				if (colonIndex < qName.length() - 1) {
					localName = qName.substring(colonIndex + 1, qName.length());
				} else {
					localName = "";
				}
			} else {
				prefix = "";
				localName = qName;
			}
			// The prefix is resolved in the scope of the usedOn element itself; an unresolved
			// prefix becomes the empty namespace instead of null.
			String namespaceURI = XMLUtils.getNamespaceURI(usedOn, prefix);
			if (namespaceURI == null) {
				namespaceURI = "";
			}
			// Uses the same setter as the LRR's own elementsAllowedOn entries, so both sources
			// feed one place on the entry.
			registeredData.setElementsAllowedOn(namespaceURI, localName);
		}
	}
	
    /**
     * Implementation of EntityResolver.
     */
    private final static class DefaultEntityResolver
	    implements EntityResolver
	{
	    /**
	     * エンティティを解決せず，常にnullを返す．<br>
	     * 結果，解析側から直接処理される．
	     * @param publicId not used
	     * @param systemId not used
	     * @return nullを返す．
	     */
	    public InputSource resolveEntity(String publicId, String systemId)
	        throws org.xml.sax.SAXException, java.io.IOException
	    {
	        // Returning null makes every caller fall back to fetching the system id directly
	        // through XMLUtils.createInputSource.
	        return null;
	    }
	}
}
