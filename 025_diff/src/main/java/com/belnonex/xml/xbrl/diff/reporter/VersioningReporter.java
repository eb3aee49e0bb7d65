/*
 * Builds an XBRL versioning report as a DOM document from a taxonomy-set comparison and can write
 * it to disk together with a generic label linkbase that labels the report's assignment. The
 * file-writing report method sets the two label system IDs when a label property is set, calls the
 * Document-building report method, serializes the result with the shared indenting Transformer,
 * writes the label linkbase, and then clears the IDs. The Document-building method creates m_doc,
 * which every create*Element helper reads, so those helpers work only while that call runs. It
 * then adds a linkbaseRef, fromDTS/toDTS, one assignment and two action elements. The actions are
 * filled from the diff list in separate passes for concepts, labels and references, link
 * relationships and dimensional relationships. The base URI and the properties are instance state
 * set before reporting, and both report methods are synchronized because m_doc and the label
 * system IDs are shared fields.
 */
package com.belnonex.xml.xbrl.diff.reporter;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XLinkDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationship;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LinkbaseDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.XMLSchemaDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DOMUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.VersioningReporterConstants;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XBRL Versioning Reporter
 */
public class VersioningReporter implements VersioningReporterConstants {
	/**
	 * The property key for the category name.
	 */
	public static final String PROP_KEY_CATEGORY = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY";//$NON-NLS-1$
	/**
	 * The property key for the label.
	 */
	public static final String PROP_KEY_LABEL = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL";//$NON-NLS-1$
	/**
	 * The property key for labels.
	 */
	public static final String PROP_KEY_LABELS = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS";//$NON-NLS-1$
	/**
	 * The property key for the language.
	 */
	public static final String PROP_KEY_LANGUAGE = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE";//$NON-NLS-1$
	/**
	 * Fragment text used by both getHref overloads when a concept or destination locator has no id
	 * attribute, so every href still has a part after '#'; for example a concept without an id in
	 * schema a.xsd becomes "a.xsd#(child sequence is not supported)".
	 */
	private static final String CS_NOT_SUPPORTED = "(child sequence is not supported)";//$NON-NLS-1$
	/**
	 * Appended to the report system ID after StringUtils.withoutExtention has removed its
	 * extension, so a report written to out/report.xml gets its label linkbase at
	 * out/report-label.xml.
	 */
	private static final String LABEL_LINKBASE_SUFFIX = "-label.xml";//$NON-NLS-1$
	/**
	 * The one assignment id used in three places: as the id attribute of ver:assignment, as the
	 * ref of the assignmentRef in both actions, and as the fragment that the label linkbase arcs
	 * point to in the report; all three must stay equal or those references point at nothing.
	 */
	private static final String DEFAULT_ASSIGNMENT_ID = "a1";//$NON-NLS-1$
	/**
	 * Arcrole URIs of the XBRL Dimensions arcs; the static block copies them into DIM_ARCROLE_SET,
	 * which isDimensionArcrole reads for constant-time membership checks.
	 */
	private static final String[] DIM_ARCROLES = {
		"http://xbrl.org/int/dim/arcrole/hypercube-dimension",
		"http://xbrl.org/int/dim/arcrole/dimension-domain",
		"http://xbrl.org/int/dim/arcrole/domain-member",
		"http://xbrl.org/int/dim/arcrole/all",
		"http://xbrl.org/int/dim/arcrole/notAll",
		"http://xbrl.org/int/dim/arcrole/dimension-default",
	};
	private static final Set DIM_ARCROLE_SET;
	/**
	 * Creates a new empty Document for each call of the Document-building report method; it is
	 * held for the instance's lifetime and reused across reports.
	 */
	private DocumentBuilder m_parser;
	/**
	 * Serializer created once and given indentation settings in the constructor; only the
	 * file-writing report method uses it, and that method is synchronized.
	 */
	private Transformer m_transformer;
	/**
	 * The document under construction: assigned at the start of the Document-building report
	 * method and reset to null in its finally block. The element factories and the typed-dimension
	 * code call it directly, so they throw NullPointerException if reached outside that method.
	 */
	private Document m_doc;
	/**
	 * When non-null, toEscapedURIString makes every href written into the report and its DTS
	 * references relative to this URI; when null, all hrefs are written as absolute escaped URIs.
	 */
	private String m_baseURI;
	/**
	 * Both system IDs are set only inside the file-writing report method and only when a label is
	 * available; isLabelLinkbaseAvailable needs both, so a report built with the Document-only
	 * method never carries a label linkbaseRef.
	 */
	private String m_vrSysId;// the system ID of the versioning report
	private String m_lbSysId;// the system ID of the versioning label linkbase
	/**
	 * Property bag filled by setProperty and read back with casts: CATEGORY, LABEL and LANGUAGE as
	 * String and LABELS as String[]; a value of another type causes a ClassCastException the next
	 * time a report is built.
	 */
	private Map m_props = new HashMap();

	static {
		// load resources for DiffResourceKeys
		MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
		// Built once at class load from DIM_ARCROLES; duplicate URIs would collapse into one set
		// entry.
		DIM_ARCROLE_SET = new HashSet();
		for(int i=0; i < DIM_ARCROLES.length; ++i) {
			DIM_ARCROLE_SET.add(DIM_ARCROLES[i]);
		}
	}

	/**
	 * Constructor
	 */
	public VersioningReporter() {
		// initialize XML parser and transformer
		m_parser = XMLUtils.newDocumentBuilder();
		// The Transformer is configured here rather than per report, so the indentation settings
		// apply to every report this instance writes.
		m_transformer = XMLUtils.newTransformer();
		try {
			// A JAXP Transformer may reject an output property it does not know, in particular the
			// implementation-specific indent-amount key below; the catch reports that through
			// DiffUtils.reportError instead of failing construction, and the Transformer stays
			// usable with whatever settings were accepted.
			m_transformer.setOutputProperty(OutputKeys.INDENT, "yes");//$NON-NLS-1$
			m_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");//$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			DiffUtils.reportError((Throwable)e);
		}
	}

	/**
	 * Returns the base URI for generating a relative URI.
	 * @return the base URI
	 */
	public String getBaseURI() {
		// Returns null when no base URI was set, meaning hrefs are written as absolute URIs.
		return(m_baseURI);
	}

	/**
	 * Sets the base URI for generating a relative URI.
	 * @param baseURI the base URI
	 */
	public void setBaseURI(String baseURI) {
		// Affects only reports built after this call, because toEscapedURIString reads the field
		// each time an href is written; null switches back to absolute hrefs.
		m_baseURI = baseURI;
	}

	/**
	 * Sets properties for the user label of the versioning report.
	 * @param key the key of the property
	 * @param value the value of the property
	 */
	public void setProperty(String key, Object value) {
		// Stores the value under any key without checking its type; a later call with the same key
		// replaces the earlier value, and the PROP_KEY_* constants are the only keys read back.
		m_props.put(key, value);
	}

	/**
	 * Returns null when no category was set; the assignment code then falls back to
	 * technicalCategory.
	 */
	private String getCategory() {
		return((String)m_props.get(PROP_KEY_CATEGORY));
	}

	private String getLabel() {
		return((String)m_props.get(PROP_KEY_LABEL));
	}

	/**
	 * Expected to be a String[]; null and arrays whose entries are all null or empty count as no
	 * labels.
	 */
	private String[] getLabels() {
		return((String[])m_props.get(PROP_KEY_LABELS));
	}

	/**
	 * Passed unchanged to every label resource, including null when no language was set.
	 */
	private String getLanguage() {
		return((String)m_props.get(PROP_KEY_LANGUAGE));
	}

	/**
	 * True when LABEL is non-empty or any LABELS entry is non-empty; for example LABEL null with
	 * LABELS {"", "Q3"} gives true. This decides whether the file-writing report sets the label
	 * linkbase system IDs at all.
	 */
	private boolean isLabelAvailable() {
		return(isAvailable(getLabel()) || isLabelsAvailable());
	}

	/**
	 * Returns at the first non-empty entry; a null array or all-empty entries give false, which
	 * makes reportLabelLinkbase fall back to the single LABEL value.
	 */
	private boolean isLabelsAvailable() {
		String[] labels = getLabels();
		if(labels != null) {
			for(int i=0; i < labels.length; ++i) {
				if(isAvailable(labels[i])) {
					return(true);
				}
			}
		}
		return(false);
	}

	private boolean isLabelLinkbaseAvailable() {
		// A linkbaseRef and a label linkbase need both a label and the two system IDs; the IDs are
		// null except during the file-writing report, so this check also ties label output to that
		// method.
		return(isLabelAvailable() && m_vrSysId != null && m_lbSysId != null);
	}

	private boolean isAvailable(String val) {
		// Only null and the empty string count as missing; a label made of spaces still counts as
		// available and is written.
		return(val != null && val.length() > 0);
	}

	/**
	 * Writes the specified {@link XBRLRootDiffInfo} instance to a output destination.
	 * @param diffInfo a XBRL Versioning document
	 * @param systemId the system ID of the XBRL versioning document.
	 * @exception XBRLDiffException in case either an I/O error occurred or a DOM error (DOMException) occurred
	 */
	public synchronized void report(XBRLRootDiffInfo diffInfo, String systemId) throws XBRLDiffException {
		// The try covers the whole sequence so that the finally block below clears the label
		// system IDs even when building, serializing or writing fails.
		try {
			// Without a label the system IDs stay null, so both the linkbaseRef in the report and
			// the separate label linkbase are skipped.
			if(isLabelAvailable()) {
				m_vrSysId = systemId;
				m_lbSysId = StringUtils.withoutExtention(systemId) + LABEL_LINKBASE_SUFFIX;// remove the extension, then add "-label.xml"
			}
			// Must run after the system IDs are set above, because the linkbaseRef written into
			// the document is built from m_lbSysId.
			Document doc = report(diffInfo);
			// systemId is both the DOMSource's system ID and the StreamResult target, so the
			// report is written to that same location.
			m_transformer.transform(new DOMSource(doc, systemId), new StreamResult(systemId));
			// Runs after the report has been written; any exception raised inside it is caught
			// there, so this call does not make the report method fail.
			reportLabelLinkbase();
		} catch (TransformerException e) {
			// Only serialization errors are wrapped here; an XBRLDiffException from building the
			// document passes through unchanged.
			throw(new XBRLDiffException((Throwable)e));
		} finally {
			// Clearing the IDs keeps a later Document-only report from emitting a linkbaseRef that
			// belongs to an earlier file.
			m_vrSysId = null;
			m_lbSysId = null;
		}
	}

	/**
	 * Creates a XML Document of the specified <code>diffInfo</code> instance.
	 * @param diffInfo a XBRL Versioning document
	 * @return a Document instance
	 * @exception XBRLDiffException if the specified <code>diffInfo</code> is not supported
	 */
	public synchronized Document report(XBRLRootDiffInfo diffInfo) throws XBRLDiffException {
		// Rejects every root diff that does not come from a taxonomy-set comparison before any
		// instance state is touched, so m_doc stays null on this path.
		if(false == (diffInfo instanceof TaxonomySetDiffInfo)) {
			throw(new XBRLDiffException("only the comparison of taxonomies is supported."));//$NON-NLS-1$
		}
		try {
			// A new document per call; m_doc is the document every element factory below writes
			// into.
			m_doc = m_parser.newDocument();

			// append a top comment: "Generated by Fujitsu XWand"
			Comment comment = m_doc.createComment(" Generated by Fujitsu XWand Diff2SE B0116 ");
			// The comment is appended to the document before the root element, so it is serialized
			// ahead of the report element.
			m_doc.appendChild(comment);

			// create a "report" element
			Element topElement = createVersioningBaseElement("report");
			// The root becomes the document element; the ver prefix given by
			// createVersioningBaseElement is bound by the declarations added next.
			m_doc.appendChild(topElement);

			// set namespace declarations
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ver", "http://xbrl.org/2010/versioning-base");
			// The prefixes declared on the root are the ones hard-coded in the create*Element
			// helpers; a helper with a new prefix also needs a declaration here. The calls after
			// the declarations run in the order linkbaseRef, documentInfo, assignment, actions,
			// which is also the order of the root's children.
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:vercb", "http://xbrl.org/2010/versioning-concept-basic");
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:verce", "http://xbrl.org/2010/versioning-concept-extended");
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:verrels", "http://xbrl.org/2010/versioning-relationship-sets");
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:veria", "http://xbrl.org/2010/versioning-instance-aspects");
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xlink", "http://www.w3.org/1999/xlink");
			topElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:link", "http://www.xbrl.org/2003/linkbase");

			// report linkbaseRef
			linkbaseRef((TaxonomySetDiffInfo)diffInfo, topElement);

			// report documentInfo
			documentInfo((TaxonomySetDiffInfo)diffInfo, topElement);

			// report assignment
			assignment((TaxonomySetDiffInfo)diffInfo, topElement);

			// report difference
			report((TaxonomySetDiffInfo)diffInfo, topElement);

			// The caller keeps this reference; the finally block then sets only the field to null,
			// not the returned document.
			return(m_doc);
		} catch (Exception e) {
			// Catches every exception, including an XBRLDiffException thrown by the steps above,
			// and wraps it in a new XBRLDiffException.
			throw(new XBRLDiffException((Throwable)e));
		} finally {
			m_doc = null;
		}
	}

	private void linkbaseRef(TaxonomySetDiffInfo diffInfo, Element topElement) {
		// Writes nothing unless the file-writing report has set both label system IDs and a label
		// exists.
		if(isLabelLinkbaseAvailable()) {
			// create linkbaseRef
			Element linkbaseRef = createXbrlLinkbaseElement("linkbaseRef");// <link:linkbaseRef>
			topElement.appendChild(linkbaseRef);
			linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");//$NON-NLS-1$
			// The href names the label linkbase file, relative to the base URI when one is set, so
			// the report and the linkbase written next to it refer to each other.
			linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toEscapedURIString(m_lbSysId));
			linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
		}
	}

	/*
	 * generate a label linkbase for the diff points
	 */
	private void reportLabelLinkbase() {
		// Builds the label linkbase in memory with the XBRL processor and saves it at m_lbSysId;
		// it does nothing under the same condition that suppresses the linkbaseRef, so the two
		// stay consistent.
		if(isLabelLinkbaseAvailable()) {
			try {
				XBRLProcessor processor = new XBRLProcessor();
				processor.setErrorHandler(new EmptyErrorHandler());// set an empty handler to avoid unnecessary error/warning message
				processor.setProperty("http://www.belnonex.com/xml/xwand/comments", Arrays.asList(new String[]{" Generated by Fujitsu XWand Diff2SE B0116 "}));// add Fujitsu XWand comment
				processor.setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "no");
				// set the configuration of the Transformer
				processor.setOutputProperty("indent", "yes");
				processor.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				// The taxonomy set holds three schema objects created under the locations and
				// namespaces of the generic-link, generic-label and versioning-base schemas, plus
				// the label linkbase; they are added as primary documents so their role and
				// arcrole types are available to the linkbase.
				TaxonomySet taxonomySet = processor.newTaxonomySet();
				// create XMLSchema
				XMLSchema genXSD = taxonomySet.createXMLSchema("http://www.xbrl.org/2008/generic-link.xsd", "http://xbrl.org/2008/generic");
				XMLSchema lblXSD = taxonomySet.createXMLSchema("http://www.xbrl.org/2008/generic-label.xsd", "http://xbrl.org/2008/label");
				XMLSchema vrXSD = taxonomySet.createXMLSchema("http://www.xbrl.org/2010/versioning-base.xsd", "http://xbrl.org/2010/versioning-base");
				taxonomySet.addPrimarySchema(genXSD);
				taxonomySet.addPrimarySchema(lblXSD);
				taxonomySet.addPrimarySchema(vrXSD);
				// create RoleType and ArcroleType
				RoleType linkRole = genXSD.createRoleType("http://www.xbrl.org/2008/role/link");
				RoleType lblRole = lblXSD.createRoleType("http://www.xbrl.org/2008/role/label");
				ArcroleType vrLabelArcrole = vrXSD.createArcroleType("http://xbrl.org/arcrole/2010/versioning/label", "none");
				linkRole.addUsedOn(genXSD.createUsedOn("http://xbrl.org/2008/generic", "link"));
				lblRole.addUsedOn(lblXSD.createUsedOn("http://xbrl.org/2008/label", "label"));
				vrLabelArcrole.addUsedOn(vrXSD.createUsedOn("http://xbrl.org/2008/generic", "arc"));
				linkRole.setId("standard-link-role");
				lblRole.setId("standard-label");
				vrLabelArcrole.setId("versioning-label");
				genXSD.addRoleType(linkRole);
				lblXSD.addRoleType(lblRole);
				vrXSD.addArcroleType(vrLabelArcrole);
				// create a label linkbase
				Linkbase linkbase = taxonomySet.createLinkbase(m_lbSysId);
				taxonomySet.addPrimaryLinkbase((short)0, linkbase);
				// Registers the prefixes under which the linkbase, generic and label namespaces
				// are written in the saved file.
				linkbase.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
				linkbase.putNamespacePrefix("http://xbrl.org/2008/generic", "gen");
				linkbase.putNamespacePrefix("http://xbrl.org/2008/label", "label");
				// create UserXLinkDecl
				UserXLinkDecl extendedLink = linkbase.createUserXLinkDecl("http://xbrl.org/2008/generic", "link");
				linkbase.addXLinkDecl(extendedLink);
				extendedLink.setRole("http://www.xbrl.org/2008/role/link");
				// The arc source is an anchor into the report file at the assignment id, so every
				// label labels the report's single assignment.
				UnresolvedAnchor assignmentRef = taxonomySet.createUnresolvedAnchor(m_vrSysId, DEFAULT_ASSIGNMENT_ID);
				// create UserLabel
				if(isLabelsAvailable()) {
					for(int i=0, n=getLabels().length; i < n; ++i) {
						addLabel(extendedLink, assignmentRef, getLabels()[i], getLanguage());
					}
				} else {
					addLabel(extendedLink, assignmentRef, getLabel(), getLanguage());
				}
				// use the XBRL processor to save the linkbase
				processor.saveLinkbase(linkbase, null);
			} catch (Exception e) {
				// ignore the error
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one label resource and one versioning-label arc from the assignment anchor to it; it
	 * must be given an extended link owned by a Linkbase, because the owner document is cast to
	 * Linkbase.
	 */
	private void addLabel(UserXLinkDecl xlinkDecl, UnresolvedAnchor assignmentRef, String label, String lang) {
		// Null and empty labels produce no resource and no arc.
		if(isAvailable(label)) {
			Linkbase linkbase = (Linkbase)xlinkDecl.getOwnerDocument();
			TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
			UserResource res = taxonomySet.createUserResource("http://xbrl.org/2008/label", "label");
			// The label text becomes the resource's content, with the language set as given, null
			// included.
			res.setChildNodesAsString(label);
			res.setLanguage(lang);
			// The resource is wrapped in an anchor with a locator created from the extended link,
			// which gives the arc a destination to point at.
			ResourceAnchor resAnchor = linkbase.createResourceAnchor(xlinkDecl.createUserLocator());
			resAnchor.setResource(res);
			// Each label gets its own root relation link from the assignment anchor, so several
			// labels yield several arcs rather than one shared parent.
			UserRelationLink relLink = taxonomySet.createUserRelationLink(assignmentRef);
			taxonomySet.addRootUserRelationLink(relLink);
			// addChild creates the generic arc with the versioning-label arcrole; its destination
			// locator is then bound back to the anchor as the definition locator and given the
			// label element's QName and the standard label role, which ties the arc to the
			// resource created above.
			UserLocator user = (UserLocator)relLink.addChild(resAnchor, xlinkDecl, "http://xbrl.org/2008/generic", "arc",
					"http://xbrl.org/arcrole/2010/versioning/label").getLinkInformation().getDestLocator();
			resAnchor.setDefinitionLocator(user);
			user.setName(res.getNamespaceURI(), res.getLocalName());
			user.setRole("http://www.xbrl.org/2008/role/label");
		}
	}

	/**
	 * A DTS that is null on one side yields no fromDTS or toDTS element, so a comparison against a
	 * missing taxonomy set describes only the other side.
	 */
	private void documentInfo(TaxonomySetDiffInfo diffInfo, Element topElement) {
		TaxonomySet taxanomySet1 = diffInfo.getFirstTaxonomySet();
		TaxonomySet taxonomySet2 = diffInfo.getSecondTaxonomySet();

		// create a "fromDTS" element
		if(taxanomySet1 != null) {
			Element fromDTS = createVersioningBaseElement("fromDTS");
			topElement.appendChild(fromDTS);
			documentInfo_sub(taxanomySet1, fromDTS);
		}

		// create a "toDTS" element
		if(taxonomySet2 != null) {
			Element toDTS = createVersioningBaseElement("toDTS");
			topElement.appendChild(toDTS);
			documentInfo_sub(taxonomySet2, toDTS);
		}
	}

	/**
	 * Lists schemaRefs for every primary schema first, then linkbaseRefs for the primary linkbases
	 * grouped by linkbase type; documents that are not primary are not listed.
	 */
	private void documentInfo_sub(TaxonomySet taxonomySet, Element elem) {
		// XMLSchema
		XBRLDocumentList schemaList = taxonomySet.getPrimarySchemas();// list of primary XML Schemas
		for(int i=0, n=schemaList.size(); i < n; ++i) {
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			documentInfo_sub(schema, elem);
		}
		// primary linkbases (include label/reference linkbases)
		for(short type=0; type <= 5; ++type) {
			XBRLDocumentList primaryLinkbaseList = taxonomySet.getPrimaryLinkbases(type);// get primary linkbases with a specified type
			for(int i=0, n=primaryLinkbaseList.size(); i < n; ++i) {
				Linkbase linkbase = (Linkbase)primaryLinkbaseList.get(i);
				documentInfo_sub(type, linkbase, elem);
			}
		}
	}

	/**
	 * Writes a simple-link schemaRef whose href is the schema's system ID, made relative or
	 * absolute by toEscapedURIString.
	 */
	private void documentInfo_sub(XMLSchema schema, Element elem) {
		// create a <link:schemaRef> element
		Element lbRef = createXbrlLinkbaseElement("schemaRef");
		elem.appendChild(lbRef);
		lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");//$NON-NLS-1$
		lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toEscapedURIString(schema.getSystemId()));
	}

	private void documentInfo_sub(short type, Linkbase linkbase, Element elem) {
		// create a <link:linkbaseRef> element
		Element lbRef = createXbrlLinkbaseElement("linkbaseRef");
		elem.appendChild(lbRef);
		lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");//$NON-NLS-1$
		lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toEscapedURIString(linkbase.getSystemId()));
		lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
		// attach an xlink:role attribute, if the type is known
		String role = XBRLWords.LINKBASE_REF_ROLES[type];
		if(role != null && role.length() > 0) {
			lbRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", role);
		}
	}

	private void assignment(TaxonomySetDiffInfo dsDiffInfo, Element topElement) {
		// create a "assignment" element
		Element elem = createVersioningBaseElement("assignment");
		topElement.appendChild(elem);
		// The id is a plain attribute with no namespace, matching the ref attribute that
		// createAction writes on each assignmentRef.
		elem.setAttribute("id", DEFAULT_ASSIGNMENT_ID);

		// create a element for this assignment's category
		// (errataCategory, businessCategory or technicalCategory)
		String category = getCategory();
		// Any value other than the three category element names, null included, becomes
		// technicalCategory; for example "businessCategory" is kept while "business" is replaced.
		if(category == null || !("errataCategory".equals(category) || "businessCategory".equals(category) || "technicalCategory".equals(category))) {
			category = "technicalCategory";// default category is technical
		}
		// The category is written as an empty child element whose local name is the category
		// string itself.
		elem.appendChild(createVersioningBaseElement(category));
	}

	private void report(TaxonomySetDiffInfo dsDiffInfo, Element topElement) throws XBRLDiffException {
		// create action elements
		Element fromAction = createAction(DEFAULT_ASSIGNMENT_ID);
		Element toAction = createAction(DEFAULT_ASSIGNMENT_ID);
		topElement.appendChild(fromAction);
		topElement.appendChild(toAction);
		// The child counts taken now, one assignmentRef each, are the baseline used at the end to
		// tell whether anything was added to an action.
		int fromActionDescendantSize = fromAction.getChildNodes().getLength();
		int toActionDescendantSize = toAction.getChildNodes().getLength();

		mapping(dsDiffInfo, fromAction);

		// fix the diff info list
		DiffInfoList diffInfoList = fixDiffInfoList(dsDiffInfo.getDiffInfoList(null));

		// elements
		for(int i = 0, n = diffInfoList.size(); i < n; ++i) {
			// Separate passes over the same list group the output by kind: all concept changes
			// first, then label and reference changes, then relationships, then dimensional
			// relationships; merging the loops would interleave these kinds in document order.
			DiffInfo info = diffInfoList.get(i);
			if(info instanceof ElementDeclDiffInfo) {
				report_elem((ElementDeclDiffInfo)info, toAction);
			}
		}

		// element labels/references
		for(int i = 0, n = diffInfoList.size(); i < n; ++i) {
			DiffInfo info = diffInfoList.get(i);
			if(info instanceof ResourceLinkModelDiffInfo) {
				// Each resource diff is handled on its own; report_elem_res keeps only label and
				// reference links whose anchor is a concept.
				report_elem_res((ResourceLinkModelDiffInfo)info, toAction);
			}
		}

		// relationships (definition, presentation and calculation)
		DiffInfoList effectiveRelLinkModelList = getEffectiveRelationships(diffInfoList);
		// This pass uses the list from getEffectiveRelationships, which drops added or removed
		// relationships whose ancestor in the same role and arcrole is also reported, so only the
		// top of an added or removed subtree yields an element.
		for(int i = 0, n = effectiveRelLinkModelList.size(); i < n; ++i) {
			DiffInfo info = effectiveRelLinkModelList.get(i);
			if(info instanceof RelationLinkModelDiffInfo) {
				report_rels((RelationLinkModelDiffInfo)info, toAction);
			}
		}

		// dimensional relationships (hypercubeDimension, dimensionDomain, domainMember, all, notAll, dimensionDefault)
		HashSet processedHcDimRels = new HashSet();
		// The set is shared by every dimensional diff, so each hypercube-dimension relationship
		// appears in at most one aspect model; if a domain-member change and a dimension-default
		// change resolve to the same one, only the first in list order produces output.
		for(int i = 0, n = diffInfoList.size(); i < n; ++i) {
			DiffInfo info = diffInfoList.get(i);
			if(info instanceof DimensionRelationshipDiffInfo) {
				report_dim((DimensionRelationshipDiffInfo)info, toAction, processedHcDimRels);
			}
		}

		// remove Actions if there are no differences
		if(fromAction.getChildNodes().getLength() == fromActionDescendantSize) {
			topElement.removeChild(fromAction);
		}
		if(toAction.getChildNodes().getLength() == toActionDescendantSize) {
			topElement.removeChild(toAction);
		}
	}

	/**
	 * Both callers in this class pass DEFAULT_ASSIGNMENT_ID, so every action here gets an
	 * assignmentRef.
	 */
	private Element createAction(String assignmentId) {
		Element elem = createVersioningBaseElement("action");
		if(assignmentId != null) {// if assignmentId is null, an assignmentRef element is not attached to the action element
			Element assignmentRef = createVersioningBaseElement("assignmentRef");
			elem.appendChild(assignmentRef);
			assignmentRef.setAttribute("ref", assignmentId);
		}
		return(elem);
	}

	/*
	 * ex) file1 is added in the 2nd DTS and namespace1 was bound to file1
	 * ex)         Addition                                    ex)           Addition
	 *        XMLSchemaDiffInfo --------- QNameDiffInfo*       XMLSchemaDiffInfo ---------- XMLSchemaDiffInfo (imported)
	 *
	 * ex)             Addition                             ex)               Addition
	 *        LinkbaseDiffInfo --------- ArcDiffInfo*       LinkbaseDiffInfo --------- LinkbaseDiffInfo (imported)
	 *                                        \                                               \
	 *                                         \                               Addition       \
	 *                                          ---- QNameDiffInfo*            LocatorDiffInfo--------- XMLSchemaDiffInfo (imported)
	 */
	private DiffInfoList fixDiffInfoList(DiffInfoList diffInfoList) {
		// Rebuilds the list: an added or removed schema, linkbase or extended-link diff that was
		// made without registering the components of added or removed documents is recreated with
		// that option on, and its whole subtree is spread into the result; every other entry is
		// copied once, in input order.
		DiffInfoListImpl newList = new DiffInfoListImpl();
		Set diffInfoSet = new HashSet();
		for(int i = 0, n = diffInfoList.size(); i < n; ++i) {
			DiffInfo info = diffInfoList.get(i);
			boolean fixed = false;
			// Only added (1) and removed (2) document-level diffs are recreated; modified ones are
			// copied as they are.
			if(info.getType() == 1 || info.getType() == 2) {// added or removed
				if(info instanceof XMLSchemaDiffInfo || info instanceof LinkbaseDiffInfo || info instanceof XLinkDeclDiffInfo) {
					XBRLRootDiffInfo rootInfo = ((XBRLDiffInfo)info).getXBRLRootDiffInfo();
					DiffOption option = rootInfo.getDiffOption();
					if(option.isRegistAddedRemovedDocCompEnabled() == false) {// recreate the diff info with the components of added/removed documents registered
						// The option is copied before it is changed, so the root diff's own option
						// keeps its value for other users.
						option = new DiffOption(option);
						option.setRegistAddedRemovedDocCompEnabled(true);
						InnerInformation inInfo = ((XBRLRootDiffInfoImpl)rootInfo).getInnerInformation();
						inInfo = new InnerInformation(inInfo);// disconnect inInfo from the original one
						if(info instanceof XMLSchemaDiffInfo) {
							XMLSchemaDiffInfo xsdInfo = (XMLSchemaDiffInfo)info;
							info = new XMLSchemaDiffInfoImpl((TaxonomySetDiffInfo)xsdInfo.getXBRLRootDiffInfo(), xsdInfo.getParentDiffInfo(),
									xsdInfo.getFirstXMLSchema(), xsdInfo.getSecondXMLSchema(), inInfo, option);
							fixed = true;
						} else if(info instanceof LinkbaseDiffInfo) {
							LinkbaseDiffInfo lbInfo = (LinkbaseDiffInfo)info;
							info = new LinkbaseDiffInfoImpl((TaxonomySetDiffInfo)lbInfo.getXBRLRootDiffInfo(), lbInfo.getParentDiffInfo(),
									lbInfo.getFirstLinkbase(), lbInfo.getSecondLinkbase(), inInfo, option);
							fixed = true;
						} else if(info instanceof XLinkDeclDiffInfo) {
							XLinkDeclDiffInfo decInfo = (XLinkDeclDiffInfo)info;
							info = new XLinkDeclDiffInfoImpl(decInfo.getXBRLRootDiffInfo(), decInfo.getParentDiffInfo(),
									decInfo.getFirstXLinkDecl(), decInfo.getSecondXLinkDecl(), inInfo, option);
							fixed = true;
						}
					}
				}
			}
			// add a fixed DiffInfo to list
			if(fixed) {
				// A recreated diff's descendants are new objects that do not appear in the input
				// list, so they are added by walking the subtree rather than by the plain copy
				// below.
				embedDiffInfos(info, newList, diffInfoSet);
			} else if(diffInfoSet.contains(info) == false) {
				diffInfoSet.add(info);
				newList.add(info);
			}
		}
		return(newList);
	}

	// A RelationLinkModelDiffInfo instance within newly added XBRLDocumentDiffInfo instance is a new instance and doesn't belong to newList.
	// Thus, such instances are embedded into newList.
	private void embedDiffInfos(DiffInfo info, DiffInfoListImpl newList, Set diffInfoSet) {
		// Depth-first preorder: the entry itself, then its child diffs, then the entries of each
		// child list; the shared set stops repeats and also ends cycles in the diff graph.
		if(diffInfoSet.contains(info)) {
			return;
		}
		diffInfoSet.add(info);
		newList.add(info);
		DiffInfo[] children = info.getDiffInfos();
		for(int i=0; i < children.length; ++i) {// child DiffInfo
			embedDiffInfos(children[i], newList, diffInfoSet);
		}
		DiffInfoList[] listList = info.getDiffInfoLists();
		for(int i=0; i < listList.length; ++i) {
			DiffInfoList list = listList[i];
			for(int j=0, n = list.size(); j < n; ++j) {// child DiffInfoList
				embedDiffInfos(list.get(j), newList, diffInfoSet);
			}
		}
	}

	/*
	 * merge the link model list of the same (role, arcrole)
	 */
	private DiffInfoList getEffectiveRelationships(DiffInfoList diffInfoList) {
		// The first pass buckets added and removed relationship models by link role and arcrole;
		// the buckets are then pruned; the second pass walks the input again so that the result
		// keeps input order while including only surviving added or removed entries and every
		// modified one. Diffs of any other kind are not returned.
		DiffInfoListImpl list = new DiffInfoListImpl();
		Map removedLinkModelMap = new HashMap();// (role, (arcrole, list of RelationLinkModelDiffInfos))
		Map addedLinkModelMap = new HashMap();
		// store RelationLinkModels into temporary storage, removedLinkModelMap and addedLinkModelMap
		for(int i=0, n=diffInfoList.size(); i < n; ++i) {
			DiffInfo diffInfo = diffInfoList.get(i);
			if(diffInfo instanceof RelationLinkModelDiffInfo) {
				if(diffInfo.getType() == 2) {// removed
					addLinkModel((RelationLinkModelDiffInfo)diffInfo, removedLinkModelMap);
				} else if(diffInfo.getType() == 1) {// added
					addLinkModel((RelationLinkModelDiffInfo)diffInfo, addedLinkModelMap);
				}
			}
		}
		// remove RelationLinkModelDiffInfos if their ancestors exist in the same list.
		optimizeLinkModel(removedLinkModelMap);
		// Pruning runs separately on the added and removed buckets, so an added child is never
		// dropped because of a removed parent.
		optimizeLinkModel(addedLinkModelMap);
		// fix the existing RelationLinkModelDiffInfo
		for(int i=0, n=diffInfoList.size(); i < n; ++i) {
			DiffInfo diffInfo = diffInfoList.get(i);
			if(diffInfo instanceof RelationLinkModelDiffInfo) {
				// if a definition/presentation/calculation link is removed/added in the target, just merge contiguous ancestors into one
				if(diffInfo.getType() == 2) {// removed
					// For example, when A to B and B to C are both added in the same link role and
					// arcrole, B to C is pruned because A to B is its ancestor, and only A to B
					// produces a relationshipSetModelAdd, written with a descendant-or-self axis.
					if(containsLinkModel((RelationLinkModelDiffInfo)diffInfo, removedLinkModelMap)) {
						list.add(diffInfo);
					}
				} else if(diffInfo.getType() == 1) {// added
					if(containsLinkModel((RelationLinkModelDiffInfo)diffInfo, addedLinkModelMap)) {
						list.add(diffInfo);
					}
				} else if(diffInfo.getType() == 3) {// modified
					// Modified relationships are kept without any ancestor check.
					list.add(diffInfo);
				}
			}
		}
		return(list);
	}

	private void optimizeLinkModel(Map linkModelMap) {
		// Each (role, arcrole) bucket is pruned on its own, so ancestors are only looked for among
		// relationships with the same link role and arcrole.
		for(Iterator it1 = linkModelMap.entrySet().iterator(); it1.hasNext();) {
			Map.Entry e1 = (Map.Entry)it1.next();
			String role = (String)e1.getKey();
			Map linkModelMap2 = (Map)e1.getValue();
			for(Iterator it2 = linkModelMap2.entrySet().iterator(); it2.hasNext();) {
				Map.Entry e2 = (Map.Entry)it2.next();
				String arcrole = (String)e2.getKey();
				List linkModelList = (List)e2.getValue();// list of RelationLinkModelDiffInfos
				// Walking backwards keeps remove(i) from shifting entries not yet visited; for a
				// chain A to B, B to C, C to D all added, C to D and then B to C are removed
				// because A to B stays in the list as their ancestor, and only A to B remains.
				for(int i=linkModelList.size()-1; i >= 0; --i) {// delete duplicated link models
					RelationLinkModelDiffInfo info = (RelationLinkModelDiffInfo)linkModelList.get(i);
					if(hasAncestor(info, role, arcrole, linkModelList)) {// if an ancestor link model exists in the same list, remove it
						linkModelList.remove(i);
					}
				}
			}
		}
	}

	/*
	 * is there an ancestor of a RelationLinkModel whose diff info is 'diffInfo' in list?
	 */
	private boolean hasAncestor(RelationLinkModelDiffInfo diffInfo, String role, String arcrole, List list) {
		Set parentModelSet = new HashSet();
		RelationLinkModel relModel = getLinkModel(diffInfo);
		LinkModelList modelList = relModel.getParentRelationLink().getParentModels(
				RelationLink.FILTER_RESOLVING, role, arcrole);
		for(int i=0, n=modelList.size(); i < n; ++i) {// collect all ancestors
			embedAncestor((RelationLinkModel)modelList.get(i), role, arcrole, parentModelSet);
		}
		// A model that is its own ancestor lies on a cycle and is kept; for example, with A to B
		// and B to A both added, each reaches itself, so neither is pruned.
		if(parentModelSet.size() == 0 || parentModelSet.contains(relModel)) {// no ancestors, or the model is in a loop
			return(false);
		} else {
			for(int i=0, n=list.size(); i < n; ++i) {// check if an ancestor's diff info exists
				if(parentModelSet.contains(getLinkModel((RelationLinkModelDiffInfo)list.get(i)))) {
					return(true);// this diff info has an ancestor
				}
			}
		}
		return(false);
	}

	/**
	 * The set both gathers the ancestors and stops recursion on cyclic parent chains; a model
	 * already present ends that branch.
	 */
	private void embedAncestor(RelationLinkModel relModel, String role, String arcrole, Set modelSet) {
		if(modelSet.contains(relModel)) {
			return;
		}
		modelSet.add(relModel);
		LinkModelList modelList = relModel.getParentRelationLink().getParentModels(
				RelationLink.FILTER_RESOLVING, role, arcrole);
		for(int i=0, n=modelList.size(); i < n; ++i) {// add ancestors into modelSet
			embedAncestor((RelationLinkModel)modelList.get(i), role, arcrole, modelSet);
		}
	}

	/**
	 * Derives the same role and arcrole key as addLinkModel so the lookup reaches the bucket the
	 * model was stored in; a key never seen before leaves an empty bucket behind in the map.
	 */
	private boolean containsLinkModel(RelationLinkModelDiffInfo relModelDiff, Map linkModelMap) {
		RelationLinkModel relModel = getLinkModel(relModelDiff);
		LinkInformation linkInfo = relModel.getLinkInformation();
		String role = linkInfo.getOwnerXLinkDecl().getRole();
		String arcrole = linkInfo.getArc().getArcrole();
		return(getLinkModels(role, arcrole, linkModelMap).contains(relModelDiff));
	}

	/**
	 * Prefers the first-side model, which is the only one for removed diffs, and falls back to the
	 * second side, which is the only one for added diffs.
	 */
	private RelationLinkModel getLinkModel(RelationLinkModelDiffInfo diffInfo) {
		return(diffInfo.getFirstRelationLinkModel() != null ?
				diffInfo.getFirstRelationLinkModel() : diffInfo.getSecondRelationLinkModel());
	}

	private void addLinkModel(RelationLinkModelDiffInfo linkModelDiff, Map linkModelMap) {
		RelationLinkModel relModel = getLinkModel(linkModelDiff);
		LinkInformation linkInfo = relModel.getLinkInformation();
		String role = linkInfo.getOwnerXLinkDecl().getRole();
		String arcrole = linkInfo.getArc().getArcrole();
		List list = getLinkModels(role, arcrole, linkModelMap);
		// The same diff is stored at most once per bucket.
		if(list.contains(linkModelDiff) == false) {
			list.add(linkModelDiff);
		}
	}

	private List getLinkModels(String role, String arcrole, Map linkModelMap) {
		// Null roles and arcroles are normalized by StringUtils.getNonNullString before use as
		// keys, so callers with null values store and look up under the same key.
		role = StringUtils.getNonNullString(role);
		arcrole = StringUtils.getNonNullString(arcrole);
		// The nested maps and lists are created on first use, so callers always get a bucket they
		// can add to.
		Map map = (Map)linkModelMap.get(role);
		if(map == null) {
			map = new HashMap();
			linkModelMap.put(role, map);
		}
		List list = (List)map.get(arcrole);
		if(list == null) {
			list = new ArrayList();
			map.put(arcrole, list);
		}
		return(list);
	}

	/**
	 * Writes one namespaceRename per entry of the namespace URI map and one roleChange per entry
	 * of the XLink role map; fromURI receives each key from getFirstURIs and toURI the URI
	 * getSecondURI returns for it.
	 */
	private void mapping(TaxonomySetDiffInfo dsDiffInfo, Element topElement) {
		URIMap nsMap = dsDiffInfo.getNamespaceURIMap();
		URIMap roleMap = dsDiffInfo.getXLinkRoleMap();
		// namespaceRename
		for(Iterator it = nsMap.getFirstURIs(); it.hasNext();) {
			String newURI = (String)it.next();
			String oldURI = nsMap.getSecondURI(newURI);
			Element nsRename = createVersioningBaseElement("namespaceRename");
			topElement.appendChild(nsRename);
			Element fromURI = createVersioningBaseElement("fromURI");
			Element toURI = createVersioningBaseElement("toURI");
			nsRename.appendChild(fromURI);
			nsRename.appendChild(toURI);
			fromURI.setAttribute("value", newURI);
			toURI.setAttribute("value", oldURI);
		}
		// roleChange
		for(Iterator it = roleMap.getFirstURIs(); it.hasNext();) {
			String newURI = (String)it.next();
			String oldURI = roleMap.getSecondURI(newURI);
			Element roleRename = createVersioningBaseElement("roleChange");
			topElement.appendChild(roleRename);
			Element fromURI = createVersioningBaseElement("fromURI");
			Element toURI = createVersioningBaseElement("toURI");
			roleRename.appendChild(fromURI);
			roleRename.appendChild(toURI);
			fromURI.setAttribute("value", newURI);
			toURI.setAttribute("value", oldURI);
		}
	}

	/**
	 * Translates one concept diff into versioning elements: added and removed give one element
	 * each, while a modified declaration can give several, one per changed property.
	 */
	private void report_elem(ElementDeclDiffInfo diffInfo, Element topElement) throws XBRLDiffException {
		ElementDecl elem1 = diffInfo.getFirstElementDecl();
		ElementDecl elem2 = diffInfo.getSecondElementDecl();
		// skip this ElementDeclDiffInfo if it is not an item/tuple element
		if(isConcept(elem1) == false && isConcept(elem2) == false) {
			return;
		}
		// Added declarations exist only in the second DTS, so only a toConcept is written; removed
		// ones get only a fromConcept.
		if(diffInfo.getType() == 1) {// added
			Element space = createVersioningConceptBaseElement("conceptAdd");
			topElement.appendChild(space);
			embedElemIdentifier(null, elem2, space);
		} else if(diffInfo.getType() == 2) {// removed
			Element space = createVersioningConceptBaseElement("conceptDelete");
			topElement.appendChild(space);
			embedElemIdentifier(elem1, null, space);
		} else if(diffInfo.getType() == 3) {// modified
			// A modified declaration gets one element per changed property, in the fixed order
			// below, each carrying both the fromConcept and the toConcept; for example a renamed
			// concept whose balance also changed gets conceptRename followed by
			// conceptBalanceChange.
			if(diffInfo.isNameModified()) {
				Element space = createVersioningConceptBaseElement("conceptRename");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isIdModified()) {
				Element space = createVersioningConceptExtendedElement("conceptIDChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isTypeModified()) {
				Element space = createVersioningConceptExtendedElement("conceptTypeChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isSubstitutionGroupModified()) {
				Element space = createVersioningConceptExtendedElement("conceptSubstitutionGroupChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isPeriodTypeModified()) {
				Element space = createVersioningConceptExtendedElement("conceptPeriodTypeChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isBalanceModified()) {
				Element space = createVersioningConceptExtendedElement("conceptBalanceChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isDefaultModified()) {
				Element space = createVersioningConceptExtendedElement("conceptDefaultChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isNillableModified()) {
				Element space = createVersioningConceptExtendedElement("conceptNillableChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isAbstractModified()) {
				Element space = createVersioningConceptExtendedElement("conceptAbstractChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isBlockModified()) {
				Element space = createVersioningConceptExtendedElement("conceptBlockChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isFixedModified()) {
				Element space = createVersioningConceptExtendedElement("conceptFixedChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			if(diffInfo.isFinalModified()) {
				Element space = createVersioningConceptExtendedElement("conceptFinalChange");
				topElement.appendChild(space);
				embedElemIdentifier(elem1, elem2, space);
			}
			// Each added, removed or modified custom attribute gets its own element through
			// report_elem_sub.
			if(diffInfo.getUserAttrDiffInfoList().size() > 0) {
				DiffInfoList list = diffInfo.getUserAttrDiffInfoList();
				for(int i=0, n=list.size(); i < n; ++i) {
					UserAttrDiffInfo attrDiff = (UserAttrDiffInfo)list.get(i);
					report_elem_sub(diffInfo, attrDiff, topElement);
				}
			}
			// Content changes are reported only when the declaration is a tuple on at least one
			// side.
			if(diffInfo.getContentTypeDiffInfo() != null && (isTuple(elem1) || isTuple(elem2))) {
				report_elem_tuple_content(diffInfo, topElement);
			}
		}
	}

	/**
	 * False for null, so a missing side never counts as a concept.
	 */
	private boolean isConcept(ElementDecl elem) {
		return(elem != null && (elem.isItemDecl() || elem.isTupleDecl()));
	}

	private boolean isTuple(ElementDecl elem) {
		return(elem != null && elem.isTupleDecl());
	}

	/**
	 * A null side is left out, so add elements carry only toConcept and delete elements only
	 * fromConcept.
	 */
	private void embedElemIdentifier(ElementDecl elem1, ElementDecl elem2, Element space) {
		if(elem1 != null) {
			Element fromElem = createVersioningConceptBaseElement("fromConcept");
			space.appendChild(fromElem);
			embedElemIdentifier_sub(elem1, fromElem);
		}
		if(elem2 != null) {
			Element toElem = createVersioningConceptBaseElement("toConcept");
			space.appendChild(toElem);
			embedElemIdentifier_sub(elem2, toElem);
		}
	}

	/**
	 * The value is the owning schema's URI, made relative or absolute, plus '#' and the concept's
	 * id, from getHref.
	 */
	private void embedElemIdentifier_sub(ElementDecl elem, Element space) {
		String uri = getHref(elem);
		space.setAttribute("value", uri);
	}

	/**
	 * Only types 1, 2 and 3 produce an element; any other attribute diff type is ignored.
	 */
	private void report_elem_sub(ElementDeclDiffInfo diffInfo, UserAttrDiffInfo attrDiff, Element topElement) throws XBRLDiffException {
		ElementDecl elem1 = diffInfo.getFirstElementDecl();
		ElementDecl elem2 = diffInfo.getSecondElementDecl();
		UserAttr ua1 = attrDiff.getFirstUserAttr();
		UserAttr ua2 = attrDiff.getSecondUserAttr();
		if(attrDiff.getType() == 1) {// added
			Element space = createVersioningConceptExtendedElement("conceptAttributeAdd");
			topElement.appendChild(space);
			embedElemAttrIdentifier(null, elem2, null, ua2, space);
		} else if(attrDiff.getType() == 2) {// removed
			Element space = createVersioningConceptExtendedElement("conceptAttributeDelete");
			topElement.appendChild(space);
			embedElemAttrIdentifier(elem1, null, ua1, null, space);
		} else if(attrDiff.getType() == 3) {// modified
			Element space = createVersioningConceptExtendedElement("conceptAttributeChange");
			topElement.appendChild(space);
			embedElemAttrIdentifier(elem1, elem2, ua1, ua2, space);
		}
	}

	/**
	 * A missing attribute on one side gives null namespace and local name for that side, which the
	 * overload below uses to choose what to write.
	 */
	private void embedElemAttrIdentifier(ElementDecl elem1, ElementDecl elem2, UserAttr ua1, UserAttr ua2, Element space) throws XBRLDiffException {
		String from_ns = (ua1 != null ? ua1.getNamespaceURI() : null);
		String from_localName = (ua1 != null ? ua1.getLocalName() : null);
		String to_ns = (ua2 != null ? ua2.getNamespaceURI() : null);
		String to_localName = (ua2 != null ? ua2.getLocalName() : null);
		embedElemAttrIdentifier(elem1, elem2, from_ns, from_localName, to_ns, to_localName, space);
	}

	/*
	 * elem1/elem2: the original/changed element declarations
	 * from_ns, from_localName: the original attribute name
	 * to_ns, to_localName: the changed attribute name
	 */
	private void embedElemAttrIdentifier(ElementDecl elem1, ElementDecl elem2,
			String from_ns, String from_localName, String to_ns, String to_localName, Element space) throws XBRLDiffException {
		// The concept identifiers come first, then at most one customAttribute element; when both
		// attribute names exist the second side's name is written, resolved against the second
		// declaration's schema, so elem2 must be non-null whenever to_localName is.
		embedElemIdentifier(elem1, elem2, space);// <vercb:fromConcept ...> <vercb:toConcept ...>
		if(from_localName != null && to_localName != null) {
			// if both of from_localName and to_localName are not null, output only the changed attribute
			Element toAttr = createVersioningConceptExtendedElement("customAttribute");
			space.appendChild(toAttr);
			embedAttrIdentifier_sub(elem2.getOwnerXMLSchema(), to_ns, to_localName, toAttr);
		} else if(from_localName != null) {
			// if from_localName is non-null and to_localName is null, output only the original attribute
			Element fromAttr = createVersioningConceptExtendedElement("customAttribute");
			space.appendChild(fromAttr);
			embedAttrIdentifier_sub(elem1.getOwnerXMLSchema(), from_ns, from_localName, fromAttr);
		} else if(to_localName != null) {
			// if to_localName is non-null and from_localName is null, output only the changed attribute
			Element toAttr = createVersioningConceptExtendedElement("customAttribute");
			space.appendChild(toAttr);
			embedAttrIdentifier_sub(elem2.getOwnerXMLSchema(), to_ns, to_localName, toAttr);
		}
	}

	/**
	 * The attribute name is written as a QName using the prefix the owning schema binds to the
	 * namespace, and that binding is declared on the same element; for example a namespace bound
	 * to p with local name scale gives name "p:scale" plus xmlns:p.
	 */
	private void embedAttrIdentifier_sub(XBRLDocument doc, String ns, String localName, Element space) throws XBRLDiffException {
		String prefix = getPrefix(doc, ns);
		String qName = getQName(prefix, localName);
		space.setAttribute("name", qName);
		embedNamespaceDeclaration(ns, prefix, space);
	}

	/**
	 * A null or empty namespace writes no declaration; an empty prefix declares the default
	 * namespace instead of a prefixed one.
	 */
	private void embedNamespaceDeclaration(String ns, String prefix, Element space) throws XBRLDiffException {
		if(ns != null && ns.length() > 0) {
			if(prefix != null && prefix.length() > 0) {
				space.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, ns);//$NON-NLS-1$
			} else {
				space.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", ns);
			}
			try {
				// Failures of the namespace pruning are wrapped as XBRLDiffException so they abort
				// the report.
				DOMUtils.optimizeNamespace(space);// remove unused namespace declarations
			} catch (Exception e) {
				throw(new XBRLDiffException((Throwable)e));
			}
		}
	}

	/**
	 * The XML namespace is always given the prefix xml, whatever the document maps; other
	 * namespaces use the document's prefix, and a null or empty namespace yields null.
	 */
	private String getPrefix(XBRLDocument doc, String ns) {
		String prefix = ((ns != null && ns.length() > 0) ? doc.getNamespacePrefix(ns) : null);
		if("http://www.w3.org/XML/1998/namespace".equals(ns)) {
			prefix = "xml";
		}
		return(prefix);
	}

	/**
	 * With no prefix the bare local name is returned, for example "scale" instead of "p:scale".
	 */
	private String getQName(String prefix, String localName) {
		return((prefix != null && prefix.length() > 0) ?
				(prefix + ":" + localName) : localName);
	}

	/**
	 * A modified content type is narrowed to add, delete or change by examining its child diffs;
	 * for example, a tuple whose only content change is an added child gives conceptChildAdd with
	 * a toConcept only.
	 */
	private void report_elem_tuple_content(ElementDeclDiffInfo diffInfo, Element topElement) {
		ElementDecl elem1 = diffInfo.getFirstElementDecl();
		ElementDecl elem2 = diffInfo.getSecondElementDecl();
		ContentTypeDiffInfo contDiff = diffInfo.getContentTypeDiffInfo();
		short contType = contDiff.getType();
		if(contType == 3) {
			contType = fixType(contDiff);
		}
		if(contType == 1) {
			Element space = createVersioningConceptExtendedElement("conceptChildAdd");
			topElement.appendChild(space);
			embedElemIdentifier(null, elem2, space);
		} else if(contType == 2) {
			Element space = createVersioningConceptExtendedElement("conceptChildDelete");
			topElement.appendChild(space);
			embedElemIdentifier(elem1, null, space);
		} else if(contType == 3) {
			Element space = createVersioningConceptExtendedElement("conceptChildChange");
			topElement.appendChild(space);
			embedElemIdentifier(elem1, elem2, space);
		}
	}

	/*
	 * calculate the type of a content type change from the added, removed or modified child diff infos
	 */
	private short fixType(ContentTypeDiffInfo diffInfo) {
		if(containsModified(diffInfo, new HashSet())) {
			return(3);
		} else {
			boolean added = containsAdded(diffInfo, new HashSet());
			boolean removed = containsRemoved(diffInfo, new HashSet());
			if(added && removed) {
				return(3);
			} else if(added) {
				return(1);
			} else {// removed only || none
				return(2);
			}
		}
	}

	/**
	 * Here modified means a non-empty getModifiedInfos array, not type 3; the search is
	 * depth-first, stops at the first hit, and the visited set ends cycles.
	 */
	private boolean containsModified(DiffInfo diffInfo, Set set) {
		if(set.contains(diffInfo)) return(false);
		else set.add(diffInfo);

		if(diffInfo.getModifiedInfos().length > 0) {
			return(true);
		}
		// check child DiffInfos
		DiffInfo[] children = diffInfo.getDiffInfos();
		for(int i=0; i < children.length; ++i) {
			if(containsModified(children[i], set)) {
				return(true);
			}
		}
		// check child DiffInfoLists
		DiffInfoList[] listList = diffInfo.getDiffInfoLists();
		for(int i=0; i < listList.length; ++i) {
			DiffInfoList list = listList[i];
			for(int j=0, n=list.size(); j < n; ++j) {
				if(containsModified(list.get(j), set)) {
					return(true);
				}
			}
		}
		return(false);
	}

	/**
	 * The root's own type is checked too, but the content diff passed in has type 3, so only
	 * descendants can make this true.
	 */
	private boolean containsAdded(DiffInfo diffInfo, Set set) {
		if(set.contains(diffInfo)) return(false);
		else set.add(diffInfo);

		if(diffInfo.getType() == 1) {
			return(true);
		}
		// check child DiffInfos
		DiffInfo[] children = diffInfo.getDiffInfos();
		for(int i=0; i < children.length; ++i) {
			if(containsAdded(children[i], set)) {
				return(true);
			}
		}
		// check child DiffInfoLists
		DiffInfoList[] listList = diffInfo.getDiffInfoLists();
		for(int i=0; i < listList.length; ++i) {
			DiffInfoList list = listList[i];
			for(int j=0, n=list.size(); j < n; ++j) {
				if(containsAdded(list.get(j), set)) {
					return(true);
				}
			}
		}
		return(false);
	}

	/**
	 * Same walk as containsAdded, looking for type 2 instead of type 1.
	 */
	private boolean containsRemoved(DiffInfo diffInfo, Set set) {
		if(set.contains(diffInfo)) return(false);
		else set.add(diffInfo);

		if(diffInfo.getType() == 2) {
			return(true);
		}
		// check child DiffInfos
		DiffInfo[] children = diffInfo.getDiffInfos();
		for(int i=0; i < children.length; ++i) {
			if(containsRemoved(children[i], set)) {
				return(true);
			}
		}
		// check child DiffInfoLists
		DiffInfoList[] listList = diffInfo.getDiffInfoLists();
		for(int i=0; i < listList.length; ++i) {
			DiffInfoList list = listList[i];
			for(int j=0, n=list.size(); j < n; ++j) {
				if(containsRemoved(list.get(j), set)) {
					return(true);
				}
			}
		}
		return(false);
	}

	private void report_elem_res(ResourceLinkModelDiffInfo diffInfo, Element topElement) throws XBRLDiffException {
		ResourceLinkModel resModel1 = diffInfo.getFirstResourceLinkModel();
		ResourceLinkModel resModel2 = diffInfo.getSecondResourceLinkModel();
		ElementDecl elem1 = getElementDecl(resModel1);
		ElementDecl elem2 = getElementDecl(resModel2);
		// link type 4: label link, 5: reference link
		if(diffInfo.getType() == 1 && resModel2 != null && elem2 != null) {
			// An addition is reported only when the second-side resource link exists and is
			// anchored on a concept; links of types other than label and reference leave space
			// null and write nothing.
			Element space = null;
			if(resModel2.getLink().getLinkType() == 4) {
				space = createVersioningConceptExtendedElement("conceptLabelAdd");
			} else if(resModel2.getLink().getLinkType() == 5) {
				space = createVersioningConceptExtendedElement("conceptReferenceAdd");
			}
			if(space != null) {
				topElement.appendChild(space);
				embedElemIdentifier(null, elem2, space);
				embedElemResIdentifier(null, resModel2, space);
			}
		} else if(diffInfo.getType() == 2 && resModel1 != null && elem1 != null) {
			// A deletion mirrors the addition using the first-side model and concept.
			Element space = null;
			if(resModel1.getLink().getLinkType() == 4) {
				space = createVersioningConceptExtendedElement("conceptLabelDelete");
			} else if(resModel1.getLink().getLinkType() == 5) {
				space = createVersioningConceptExtendedElement("conceptReferenceDelete");
			}
			if(space != null) {
				topElement.appendChild(space);
				embedElemIdentifier(elem1, null, space);
				embedElemResIdentifier(resModel1, null, space);
			}
		} else if(diffInfo.getType() == 3 &&
				resModel1 != null && resModel2 != null && elem1 != null && elem2 != null &&
				(diffInfo.getResourceDiffInfo() != null || (diffInfo.getDestLocatorDiffInfo() != null && diffInfo.getDestLocatorDiffInfo().isRoleModified()))) {
			// A modification is reported only when the resource itself changed or the destination
			// locator's role changed; both sides must exist and be anchored on concepts, and the
			// link type is read from the second side.
			Element space = null;
			if(resModel2.getLink().getLinkType() == 4) {
				space = createVersioningConceptExtendedElement("conceptLabelChange");
			} else if(resModel2.getLink().getLinkType() == 5) {
				space = createVersioningConceptExtendedElement("conceptReferenceChange");
			}
			if(space != null) {
				topElement.appendChild(space);
				// The change element lists the from concept, from resource, to concept and to
				// resource, in that order.
				embedElemIdentifier(elem1, null, space);
				embedElemResIdentifier(resModel1, null, space);
				embedElemIdentifier(null, elem2, space);
				embedElemResIdentifier(null, resModel2, space);
			}
		}
	}

	/**
	 * A null side is left out, matching embedElemIdentifier, so add and delete elements name only
	 * one resource.
	 */
	private void embedElemResIdentifier(ResourceLinkModel resModel1, ResourceLinkModel resModel2, Element space) {
		if(resModel1 != null) {
			Element fromRes = createVersioningConceptExtendedElement("fromResource");
			space.appendChild(fromRes);
			embedElemResIdentifier_sub(resModel1, fromRes);
		}
		if(resModel2 != null) {
			Element toRes = createVersioningConceptExtendedElement("toResource");
			space.appendChild(toRes);
			embedElemResIdentifier_sub(resModel2, toRes);
		}
	}

	private void embedElemResIdentifier_sub(ResourceLinkModel resModel, Element space) {
		// The value is the linkbase's URI plus '#' and the destination locator's id, or the
		// child-sequence placeholder when that locator has no id.
		String uri = getHref(resModel);
		space.setAttribute("value", uri);
	}

	/**
	 * Relationships whose parent is not a concept produce nothing; the child may be a non-concept
	 * and then the toHref is left out.
	 */
	private void report_rels(RelationLinkModelDiffInfo diffInfo, Element topElement) throws XBRLDiffException {
		RelationLinkModel relModel1 = diffInfo.getFirstRelationLinkModel();
		RelationLinkModel relModel2 = diffInfo.getSecondRelationLinkModel();
		LinkInformation linkInfo1 = getLinkInformation(relModel1);
		LinkInformation linkInfo2 = getLinkInformation(relModel2);
		ElementDecl pelem1 = getParentElementDecl(relModel1);
		ElementDecl celem1 = getChildElementDecl(relModel1);
		ElementDecl pelem2 = getParentElementDecl(relModel2);
		ElementDecl celem2 = getChildElementDecl(relModel2);
		// An addition needs the second-side model, its link information and a parent concept; only
		// the toRelationshipSet is written.
		if(diffInfo.getType() == 1 && relModel2 != null && linkInfo2 != null && pelem2 != null) {
			Element space = createVersioningRelationshipSetElement("relationshipSetModelAdd");
			topElement.appendChild(space);
			embedRelsIdentifier(null, linkInfo2, null, null, pelem2, celem2, space);
		} else if(diffInfo.getType() == 2 && relModel1 != null && linkInfo1 != null && pelem1 != null) {
			Element space = createVersioningRelationshipSetElement("relationshipSetModelDelete");
			topElement.appendChild(space);
			embedRelsIdentifier(linkInfo1, null, pelem1, celem1, null, null, space);
		} else if(diffInfo.getType() == 3 &&
				relModel1 != null && linkInfo1 != null && pelem1 != null &&
				relModel2 != null && linkInfo2 != null && pelem2 != null &&
				diffInfo.getArcDiffInfo() != null) {
			Element space = createVersioningRelationshipSetElement("relationshipSetModelChange");
			topElement.appendChild(space);
			embedRelsIdentifier(linkInfo1, linkInfo2, pelem1, celem1, pelem2, celem2, space);
		}
	}

	/**
	 * The axis is set whenever either side lacks link information, parent or child, which covers
	 * every add and delete and any change where a child concept is missing; for example a deletion
	 * gets axis descendant-or-self on its fromRelationshipSet.
	 */
	private void embedRelsIdentifier(LinkInformation linkInfo1, LinkInformation linkInfo2,
			ElementDecl pelem1, ElementDecl celem1, ElementDecl pelem2, ElementDecl celem2, Element space) throws XBRLDiffException {
		String drsAxis = null;
		if((linkInfo1 == null || pelem1 == null || celem1 == null) ||
				(linkInfo2 == null || pelem2 == null || celem2 == null)) {
			drsAxis = "descendant-or-self";// add attribute axis
		}
		// A side is written only when both its link information and its parent concept exist.
		if(linkInfo1 != null && pelem1 != null) {
			Element fromElem = createVersioningRelationshipSetElement("fromRelationshipSet");
			space.appendChild(fromElem);
			embedRelsIdentifier_sub(linkInfo1, pelem1, celem1, drsAxis, fromElem);
		}
		if(linkInfo2 != null && pelem2 != null) {
			Element toElem = createVersioningRelationshipSetElement("toRelationshipSet");
			space.appendChild(toElem);
			embedRelsIdentifier_sub(linkInfo2, pelem2, celem2, drsAxis, toElem);
		}
	}

	/**
	 * Writes a relationshipSet with the link role and arcrole, containing one relationships
	 * element with the hrefs, optional axis, order, and the presentation or calculation extras,
	 * followed by copies of the arc's custom attributes.
	 */
	private void embedRelsIdentifier_sub(LinkInformation linkInfo, ElementDecl pelem, ElementDecl celem, String drsAxis, Element space) throws XBRLDiffException {
		Arc arc = linkInfo.getArc();
		String linkrole = linkInfo.getOwnerXLinkDecl().getRole();
		String arcrole = arc.getArcrole();
		String fromHref = getHref(pelem);
		String toHref = (celem != null ? getHref(celem) : null);
		String order = StringUtils.toString(arc.getOrder());
		// arc type 1: presentation arc, 2: calculation arc
		String preferredLabel = (arc.getArcType() == 1 ? ((PresentationArc)arc).getPreferredLabel() : null);
		String weight = (arc.getArcType() == 2 ? StringUtils.toString(((CalculationArc)arc).getWeight()) : null);

		UserAttrList list = arc.getUserAttrs();

		Element space2 = createVersioningRelationshipSetElement("relationshipSet");
		space.appendChild(space2);
		space2.setAttribute("linkrole", linkrole);
		space2.setAttribute("arcrole", arcrole);

		Element space3 = createVersioningRelationshipSetElement("relationships");
		space2.appendChild(space3);
		space3.setAttribute("fromHref", fromHref);
		if(toHref != null) {
			space3.setAttribute("toHref", toHref);
		}
		if(drsAxis != null) {
			space3.setAttribute("axis", drsAxis);
		}
		space3.setAttribute("order", order);
		if(preferredLabel != null) {
			space3.setAttribute("preferredLabel", preferredLabel);
		}
		if(weight != null) {
			space3.setAttribute("weight", weight);
		}
		// Each custom attribute keeps its namespace: with a known prefix it is written as
		// prefix:localName, with an unknown prefix as an unprefixed namespaced attribute, and
		// without a namespace as a plain attribute; a declaration is added afterwards when needed.
		int n = list.getLength();
		for(int i=0; i < n; ++i) {
			String ns = list.getNamespaceURI(i);
			String localName = list.getLocalName(i);
			String value = list.getValue(i);
			String prefix = getPrefix(linkInfo.getOwnerDocument(), ns);
			if(ns != null && ns.length() != 0) {
				if(prefix != null && prefix.length() != 0) {
					space3.setAttributeNS(ns, prefix + ":" + localName, value);
				} else {
					space3.setAttributeNS(ns, localName, value);
				}
			} else {
				space3.setAttribute(localName, value);
			}
			embedNamespaceDeclaration(ns, prefix, space3);
		}
	}

	/*
	 * dimension's relationships:
	 * (hypercubeDimension) based to (domainMember, dimensionDomain), (all), (notAll), (dimensionDefault)
	 * (dimensionDomain) based to (domainMember)
	 */
	private void report_dim(DimensionRelationshipDiffInfo diffInfo, Element topElement, Set processedHcDimRels) throws XBRLDiffException {
		Element aspectModelSpace = null;// <verrels:relationshipSetModelXXX .../> | <verrels:aspectModelXXX .../>
		if(diffInfo instanceof HasHypercubeRelationshipDiffInfo) {
			HasHypercubeRelationshipDiffInfo hasHcDiffInfo = (HasHypercubeRelationshipDiffInfo)diffInfo;
			HasHypercubeRelationshipEx hasHcRelEx1 = hasHcDiffInfo.getFirstHasHypercubeRelationship();
			HasHypercubeRelationshipEx hasHcRelEx2 = hasHcDiffInfo.getSecondHasHypercubeRelationship();
			HasHypercubeRelationship hasHcRel1 = getHasHypercubeRelationship(hasHcRelEx1);
			HasHypercubeRelationship hasHcRel2 = getHasHypercubeRelationship(hasHcRelEx2);
			ElementDecl priElelm1 = getPrimaryItemElementDecl(hasHcRel1);
			ElementDecl priElelm2 = getPrimaryItemElementDecl(hasHcRel2);
			ElementDecl hcElelm1 = getHypercubeElementDecl(hasHcRel1);
			ElementDecl hcElelm2 = getHypercubeElementDecl(hasHcRel2);
			String role1 = (hasHcRelEx1 != null ? hasHcRelEx1.getXLinkRole() : null);
			String role2 = (hasHcRelEx2 != null ? hasHcRelEx2.getXLinkRole() : null);

			// An added has-hypercube relationship uses the primary-item arcrole with no target
			// when its primary item or that item's schema was itself added; otherwise the
			// has-hypercube arcrole with the hypercube as target. Only the to side is given, so
			// DRS-axis is set.
			if(hasHcDiffInfo.getType() == 1) {
				aspectModelSpace = createVersioningRelationshipSetElement("relationshipSetModelAdd");
				topElement.appendChild(aspectModelSpace);
				if(isPrimaryItemAddedOrRemoved(diffInfo.getDimensionRootDiffInfo(), priElelm2)) {
					embedDimRelsIdentifier(null, null, role2, "http://xbrl.org/arcrole/2010/versioning/primary-item", null, null, priElelm2, null, aspectModelSpace);
				} else {
					embedDimRelsIdentifier(null, null, role2, "http://xbrl.org/arcrole/2010/versioning/has-hypercube", null, null, priElelm2, hcElelm2, aspectModelSpace);
				}
			} else if(hasHcDiffInfo.getType() == 2) {
				aspectModelSpace = createVersioningRelationshipSetElement("relationshipSetModelDelete");
				topElement.appendChild(aspectModelSpace);
				if(isPrimaryItemAddedOrRemoved(diffInfo.getDimensionRootDiffInfo(), priElelm1)) {
					embedDimRelsIdentifier(role1, "http://xbrl.org/arcrole/2010/versioning/primary-item", null, null, priElelm1, null, null, null, aspectModelSpace);
				} else {
					embedDimRelsIdentifier(role1, "http://xbrl.org/arcrole/2010/versioning/has-hypercube", null, null, priElelm1, hcElelm1, null, null, aspectModelSpace);
				}
			}
			else if(hasHcDiffInfo.getType() == 3) {
				// a modified has-hypercube relationship is not reported
			}
		} else if(diffInfo instanceof HypercubeDimensionRelationshipDiffInfo) {
			HypercubeDimensionRelationshipDiffInfo hcDimDiffInfo = (HypercubeDimensionRelationshipDiffInfo)diffInfo;
			HypercubeDimensionRelationshipEx hcDimRel1 = hcDimDiffInfo.getFirstHypercubeDimensionRelationship();
			HypercubeDimensionRelationshipEx hcDimRel2 = hcDimDiffInfo.getSecondHypercubeDimensionRelationship();
			HypercubeDimensionRelationship hcDimRel_1 = getHypercubeDimensionRelationship(hcDimRel1);
			HypercubeDimensionRelationship hcDimRel_2 = getHypercubeDimensionRelationship(hcDimRel2);
			// The dimensional taxonomies come from the dimension root diff's two sides; a side
			// that is not a DimensionalTaxonomy gives null and makes the searches below return
			// null.
			DimensionalTaxonomy dts1 = getDimensionalTaxonomy(hcDimDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dts2 = getDimensionalTaxonomy(hcDimDiffInfo.getDimensionRootDiffInfo().getSecondObject());
			String role1 = (hcDimRel1 != null ? hcDimRel1.getXLinkRole() : null);
			String role2 = (hcDimRel2 != null ? hcDimRel2.getXLinkRole() : null);
			// The has-hypercube relationship is found by searching from the role's root primary
			// items for one whose hypercube contains this exact hypercube-dimension instance.
			HasHypercubeRelationship hasHcRel1 = getHasHypercubeRelationship(dts1, hcDimRel_1, role1);
			HasHypercubeRelationship hasHcRel2 = getHasHypercubeRelationship(dts2, hcDimRel_2, role2);
			// Excluded is true only for notAll has-hypercube relationships; it becomes the
			// excluded attribute on the dimension elements.
			boolean excluded1 = isExcluded(hasHcRel1);
			boolean excluded2 = isExcluded(hasHcRel2);

			if(hcDimDiffInfo.getType() == 1) {
				// Added and removed diffs pass only one side, so the aspect model gets only
				// toAspects or only fromAspects; a change passes both.
				aspectModelSpace = createVersioningRelationshipSetElement("aspectModelAdd");
				topElement.appendChild(aspectModelSpace);
				embedAspectIdentifier(null, null, null, null, null, excluded1,
						hasHcRel2, hcDimRel_2, null, null, null, excluded2, aspectModelSpace, processedHcDimRels);
			} else if(hcDimDiffInfo.getType() == 2) {
				aspectModelSpace = createVersioningRelationshipSetElement("aspectModelDelete");
				topElement.appendChild(aspectModelSpace);
				embedAspectIdentifier(hasHcRel1, hcDimRel_1, null, null, null, excluded1,
						null, null, null, null, null, excluded2, aspectModelSpace, processedHcDimRels);
			} else if(hcDimDiffInfo.getType() == 3) {
				aspectModelSpace = createVersioningRelationshipSetElement("aspectModelChange");
				topElement.appendChild(aspectModelSpace);
				embedAspectIdentifier(hasHcRel1, hcDimRel_1, null, null, null, excluded1,
						hasHcRel2, hcDimRel_2, null, null, null, excluded2, aspectModelSpace, processedHcDimRels);
			}
		} else if(diffInfo instanceof DimensionDefaultRelationshipDiffInfo) {
			DimensionDefaultRelationshipDiffInfo dimDefDiffInfo = (DimensionDefaultRelationshipDiffInfo)diffInfo;
			DimensionRootDiffInfo dsDiffInfo = dimDefDiffInfo.getDimensionRootDiffInfo();
			DimensionDefaultRelationshipEx dimDefRelEx1 = dimDefDiffInfo.getFirstDimensionDefaultRelationship();
			DimensionDefaultRelationshipEx dimDefRelEx2 = dimDefDiffInfo.getSecondDimensionDefaultRelationship();
			DimensionDefaultRelationship dimDefRel1 = getDimensionDefaultRelationship(dimDefRelEx1);
			DimensionDefaultRelationship dimDefRel2 = getDimensionDefaultRelationship(dimDefRelEx2);
			DimensionalTaxonomy dts1 = getDimensionalTaxonomy(dimDefDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dts2 = getDimensionalTaxonomy(dimDefDiffInfo.getDimensionRootDiffInfo().getSecondObject());
			String xlinkRole1 = (dimDefRelEx1 != null ? dimDefRelEx1.getXLinkRole() : null);
			String xlinkRole2 = (dimDefRelEx2 != null ? dimDefRelEx2.getXLinkRole() : null);
			// note that each of xlinkRole1 and xlinkRole2 may be null; the missing one is taken from the role map
			if(xlinkRole1 == null && xlinkRole2 != null) {
				// A role known on only one side is translated through the XLink role map, so the
				// search on the other side looks in the corresponding role.
				xlinkRole1 = dsDiffInfo.getXLinkRoleMap().getFirstURI(xlinkRole2);
			}
			if(xlinkRole1 != null && xlinkRole2 == null) {
				xlinkRole2 = dsDiffInfo.getXLinkRoleMap().getSecondURI(xlinkRole1);
			}
			// Each side first looks for the hypercube-dimension relationship whose explicit
			// dimension has this very default relationship; when only one side finds one, the
			// other side is searched in its role for an identical or equivalent relationship.
			HypercubeDimensionRelationship hcDimRel1 = getHypercubeDimensionRelationship(dts1, dimDefRel1, xlinkRole1);
			HypercubeDimensionRelationship hcDimRel2 = getHypercubeDimensionRelationship(dts2, dimDefRel2, xlinkRole2);
			if(hcDimRel1 == null && hcDimRel2 != null) {
				hcDimRel1 = getHypercubeDimensionRelationship(dsDiffInfo, dts1, hcDimRel2, xlinkRole1);
			}
			if(hcDimRel1 != null && hcDimRel2 == null) {
				hcDimRel2 = getHypercubeDimensionRelationship(dsDiffInfo, dts2, hcDimRel1, xlinkRole2);
			}
			HasHypercubeRelationship hasHcRel1 = getHasHypercubeRelationship(dts1, hcDimRel1, xlinkRole1);
			HasHypercubeRelationship hasHcRel2 = getHasHypercubeRelationship(dts2, hcDimRel2, xlinkRole2);
			boolean excluded1 = isExcluded(hasHcRel1);
			boolean excluded2 = isExcluded(hasHcRel2);
			// The element follows what was found, not the diff type: both sides found gives
			// aspectModelChange, one side gives Delete or Add, neither gives nothing; for example
			// an added default on a dimension present in both DTSs gives aspectModelChange.
			if(dimDefDiffInfo.getType() == 1 || dimDefDiffInfo.getType() == 2 || dimDefDiffInfo.getType() == 3) {
				if(hcDimRel1 != null && hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelChange");
				} else if(hcDimRel1 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelDelete");
				} else if(hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelAdd");
				}
				if(aspectModelSpace != null) {
					topElement.appendChild(aspectModelSpace);
					embedAspectIdentifier(hasHcRel1, hcDimRel1, dimDefRel1, null, null, excluded1,
							hasHcRel2, hcDimRel2, dimDefRel2, null, null, excluded2, aspectModelSpace, processedHcDimRels);
				}
			}
		} else if(diffInfo instanceof DimensionDomainRelationshipDiffInfo) {
			DimensionDomainRelationshipDiffInfo dimDomDiffInfo = (DimensionDomainRelationshipDiffInfo)diffInfo;
			DimensionRootDiffInfo dsDiffInfo = dimDomDiffInfo.getDimensionRootDiffInfo();
			DimensionDomainRelationshipEx dimDomRelEx1 = dimDomDiffInfo.getFirstDimensionDomainRelationship();
			DimensionDomainRelationshipEx dimDomRelEx2 = dimDomDiffInfo.getSecondDimensionDomainRelationship();
			DimensionDomainRelationship dimDomRel1 = getDimensionDomainRelationship(dimDomRelEx1);
			DimensionDomainRelationship dimDomRel2 = getDimensionDomainRelationship(dimDomRelEx2);
			DimensionalTaxonomy dts1 = getDimensionalTaxonomy(dimDomDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dts2 = getDimensionalTaxonomy(dimDomDiffInfo.getDimensionRootDiffInfo().getSecondObject());
			String xlinkRole1 = (dimDomRelEx1 != null ? dimDomRelEx1.getXLinkRole() : null);
			String xlinkRole2 = (dimDomRelEx2 != null ? dimDomRelEx2.getXLinkRole() : null);
			// note that each of xlinkRole1 and xlinkRole2 may be null; the missing one is taken from the role map
			if(xlinkRole1 == null && xlinkRole2 != null) {
				xlinkRole1 = dsDiffInfo.getXLinkRoleMap().getFirstURI(xlinkRole2);
			}
			if(xlinkRole1 != null && xlinkRole2 == null) {
				xlinkRole2 = dsDiffInfo.getXLinkRoleMap().getSecondURI(xlinkRole1);
			}
			// Same upward search as for default relationships, matching the hypercube whose
			// explicit dimension lists this very dimension-domain relationship.
			HypercubeDimensionRelationship hcDimRel1 = getHypercubeDimensionRelationship(dts1, dimDomRel1, xlinkRole1);
			HypercubeDimensionRelationship hcDimRel2 = getHypercubeDimensionRelationship(dts2, dimDomRel2, xlinkRole2);
			if(hcDimRel1 == null && hcDimRel2 != null) {
				hcDimRel1 = getHypercubeDimensionRelationship(dsDiffInfo, dts1, hcDimRel2, xlinkRole1);
			}
			if(hcDimRel1 != null && hcDimRel2 == null) {
				hcDimRel2 = getHypercubeDimensionRelationship(dsDiffInfo, dts2, hcDimRel1, xlinkRole2);
			}
			HasHypercubeRelationship hasHcRel1 = getHasHypercubeRelationship(dts1, hcDimRel1, xlinkRole1);
			HasHypercubeRelationship hasHcRel2 = getHasHypercubeRelationship(dts2, hcDimRel2, xlinkRole2);
			boolean excluded1 = isExcluded(hasHcRel1);
			boolean excluded2 = isExcluded(hasHcRel2);
			if(dimDomDiffInfo.getType() == 1 || dimDomDiffInfo.getType() == 2 || dimDomDiffInfo.getType() == 3) {
				if(hcDimRel1 != null && hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelChange");
				} else if(hcDimRel1 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelDelete");
				} else if(hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelAdd");
				}
				if(aspectModelSpace != null) {
					topElement.appendChild(aspectModelSpace);
					embedAspectIdentifier(hasHcRel1, hcDimRel1, null, dimDomRel1, null, excluded1,
							hasHcRel2, hcDimRel2, null, dimDomRel2, null, excluded2, aspectModelSpace, processedHcDimRels);
				}
			}
		} else if(diffInfo instanceof DomainMemberRelationshipDiffInfo) {
			DomainMemberRelationshipDiffInfo dmDiffInfo = (DomainMemberRelationshipDiffInfo)diffInfo;
			DimensionRootDiffInfo dsDiffInfo = dmDiffInfo.getDimensionRootDiffInfo();
			DomainMemberRelationshipEx dmRelEx1 = dmDiffInfo.getFirstDomainMemberRelationship();
			DomainMemberRelationshipEx dmRelEx2 = dmDiffInfo.getSecondDomainMemberRelationship();
			DomainMemberRelationship dmRel1 = getDomainMemberRelationship(dmRelEx1);
			DomainMemberRelationship dmRel2 = getDomainMemberRelationship(dmRelEx2);
			DimensionalTaxonomy dts1 = getDimensionalTaxonomy(dmDiffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dts2 = getDimensionalTaxonomy(dmDiffInfo.getDimensionRootDiffInfo().getSecondObject());
			String xlinkRole1 = (dmRelEx1 != null ? dmRelEx1.getXLinkRole() : null);
			String xlinkRole2 = (dmRelEx2 != null ? dmRelEx2.getXLinkRole() : null);
			// note that each of xlinkRole1 and xlinkRole2 may be null; the missing one is taken from the role map
			if(xlinkRole1 == null && xlinkRole2 != null) {
				xlinkRole1 = dsDiffInfo.getXLinkRoleMap().getFirstURI(xlinkRole2);
			}
			if(xlinkRole1 != null && xlinkRole2 == null) {
				xlinkRole2 = dsDiffInfo.getXLinkRoleMap().getSecondURI(xlinkRole1);
			}
			// A domain-member diff is traced two levels up: first to the dimension-domain
			// relationship whose domain tree contains this exact domain-member edge, then to the
			// hypercube-dimension relationship, with the cross-side search at each level.
			DimensionDomainRelationship dimDomRel1 = getDimensionDomainRelationship(dts1, dmRel1, xlinkRole1);
			DimensionDomainRelationship dimDomRel2 = getDimensionDomainRelationship(dts2, dmRel2, xlinkRole2);
			if(dimDomRel1 == null && dimDomRel2 != null) {
				dimDomRel1 = getDimensionDomainRelationship(dsDiffInfo, dts1, dimDomRel2, xlinkRole1);
			}
			if(dimDomRel1 != null && dimDomRel2 == null) {
				dimDomRel2 = getDimensionDomainRelationship(dsDiffInfo, dts2, dimDomRel1, xlinkRole2);
			}
			HypercubeDimensionRelationship hcDimRel1 = getHypercubeDimensionRelationship(dts1, dimDomRel1, xlinkRole1);
			HypercubeDimensionRelationship hcDimRel2 = getHypercubeDimensionRelationship(dts2, dimDomRel2, xlinkRole2);
			if(hcDimRel1 == null && hcDimRel2 != null) {
				hcDimRel1 = getHypercubeDimensionRelationship(dsDiffInfo, dts1, hcDimRel2, xlinkRole1);
			}
			if(hcDimRel1 != null && hcDimRel2 == null) {
				hcDimRel2 = getHypercubeDimensionRelationship(dsDiffInfo, dts2, hcDimRel1, xlinkRole2);
			}
			HasHypercubeRelationship hasHcRel1 = getHasHypercubeRelationship(dts1, hcDimRel1, xlinkRole1);
			HasHypercubeRelationship hasHcRel2 = getHasHypercubeRelationship(dts2, hcDimRel2, xlinkRole2);
			boolean excluded1 = isExcluded(hasHcRel1);
			boolean excluded2 = isExcluded(hasHcRel2);
			// The dimension-domain and domain-member relationships are passed through only as
			// parameters; the members written come from the whole dimension, as
			// embedAspectIdentifier_sub walks every domain.
			if(dmDiffInfo.getType() == 1 || dmDiffInfo.getType() == 2 || dmDiffInfo.getType() == 3) {
				if(hcDimRel1 != null && hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelChange");
				} else if(hcDimRel1 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelDelete");
				} else if(hcDimRel2 != null) {
					aspectModelSpace = createVersioningRelationshipSetElement("aspectModelAdd");
				}
				if(aspectModelSpace != null) {
					topElement.appendChild(aspectModelSpace);
					embedAspectIdentifier(hasHcRel1, hcDimRel1, null, dimDomRel1, dmRel1, excluded1,
							hasHcRel2, hcDimRel2, null, dimDomRel2, dmRel2, excluded2, aspectModelSpace, processedHcDimRels);
				}
			}
		}
		// hasChildNodes ignores attributes, so a wrapper with no fromAspects, toAspects or
		// relationship set is removed.
		if(aspectModelSpace != null && false == aspectModelSpace.hasChildNodes()) {
			topElement.removeChild(aspectModelSpace);
		}
	}

	/**
	 * Null and all relationships are not excluded; only the notAll type is.
	 */
	private boolean isExcluded(HasHypercubeRelationship hasHcRel) {
		if(hasHcRel != null && hasHcRel.getType() == HasHypercubeRelationshipType.NOT_ALL) {
			return(true);
		} else {
			return(false);
		}
	}

	/**
	 * Null-safe: a missing relationship or primary item gives null.
	 */
	private ElementDecl getPrimaryItemElementDecl(HasHypercubeRelationship hasHcRel) {
		PrimaryItem priItem = (hasHcRel != null ? hasHcRel.getPrimaryItem() : null);
		return(priItem != null ? priItem.getElementDecl() : null);
	}

	private ElementDecl getHypercubeElementDecl(HasHypercubeRelationship hasHcRel) {
		Hypercube hc = (hasHcRel != null ? hasHcRel.getHypercube() : null);
		return(hc != null ? hc.getElementDecl() : null);
	}

	/**
	 * True when the primary item's declaration was added or removed, or when it was not and its
	 * owning schema was added or removed; null gives false.
	 */
	private boolean isPrimaryItemAddedOrRemoved(DimensionRootDiffInfo dsDiffInfo, ElementDecl priElem) {
		if(priElem != null) {
			ElementDeclDiffInfo elemDiff = DiffUtils.getElementDeclDiffInfo(dsDiffInfo, priElem);
			if(elemDiff != null && (elemDiff.getType() == 1 || elemDiff.getType() == 2)) {
				return(true);
			} else {
				XMLSchemaDiffInfo schemaDiff = DiffUtils.getXMLSchemaDiffInfo(dsDiffInfo, priElem.getOwnerXMLSchema());
				if(schemaDiff != null && (schemaDiff.getType() == 1 || schemaDiff.getType() == 2)) {
					return(true);
				}
			}
		}
		return(false);
	}

	private void embedDimRelsIdentifier(String linkrole1, String arcrole1, String linkrole2, String arcrole2,
			ElementDecl src1, ElementDecl trg1, ElementDecl src2, ElementDecl trg2, Element space) throws XBRLDiffException {
		// Set whenever any of the eight values is null, so add and delete entries and primary-item
		// entries without a target all carry DRS-axis.
		String drsAxis = null;
		if((linkrole1 == null || arcrole1 == null || src1 == null || trg1 == null) ||
				(linkrole2 == null || arcrole2 == null || src2 == null || trg2 == null)) {
			drsAxis = "descendant-or-self";// add attribute DRS-axis
		}
		// A side is written when its link role, arcrole and source are present; the target is
		// optional.
		if(linkrole1 != null && arcrole1 != null && src1 != null) {
			Element fromElem = createVersioningRelationshipSetElement("fromRelationshipSet");
			space.appendChild(fromElem);
			embedDimRelsIdentifier_sub(linkrole1, arcrole1, src1, trg1, drsAxis, fromElem);
		}
		if(linkrole2 != null && arcrole2 != null && src2 != null) {
			Element toElem = createVersioningRelationshipSetElement("toRelationshipSet");
			space.appendChild(toElem);
			embedDimRelsIdentifier_sub(linkrole2, arcrole2, src2, trg2, drsAxis, toElem);
		}
	}

	/**
	 * Like the ordinary relationship identifier but without order, weight or custom attributes,
	 * and the axis attribute is named DRS-axis.
	 */
	private void embedDimRelsIdentifier_sub(String linkrole, String arcrole, ElementDecl src, ElementDecl trg, String drsAxis, Element space) throws XBRLDiffException {
		String fromHref = getHref(src);
		String toHref = (trg != null ? getHref(trg) : null);

		Element space2 = createVersioningRelationshipSetElement("relationshipSet");
		space.appendChild(space2);
		space2.setAttribute("linkrole", linkrole);
		space2.setAttribute("arcrole", arcrole);

		Element space3 = createVersioningRelationshipSetElement("relationships");
		space2.appendChild(space3);
		space3.setAttribute("fromHref", fromHref);
		if(toHref != null) {
			space3.setAttribute("toHref", toHref);
		}
		if(drsAxis != null) {
			space3.setAttribute("DRS-axis", drsAxis);
		}
	}

	/*
	 * ex) <verrels:aspectModelXXX>
	 *     <veria:fromAspects>
	 *         <veria:concept .../>
	 *         <veria:explicitDimension .../> | <veria:typedDimension .../>
	 *     </veria:fromAspects>
	 *     <veria:toAspects>
	 *         <veria:concept .../>
	 *         <veria:explicitDimension .../> | <veria:typedDimension .../>
	 *     </veria:toAspects>
	 * </verrels:aspectModelXXX>
	 */
	private void embedAspectIdentifier(HasHypercubeRelationship hasHcRel1, HypercubeDimensionRelationship hcDimRel1, DimensionDefaultRelationship dimDefRel1,
			DimensionDomainRelationship dimDomRel1, DomainMemberRelationship dmRel1, boolean excluded1,
			HasHypercubeRelationship hasHcRel2, HypercubeDimensionRelationship hcDimRel2, DimensionDefaultRelationship dimDefRel2,
			DimensionDomainRelationship dimDomRel2, DomainMemberRelationship dmRel2, boolean excluded2, Element space, Set processedHcDimRels) throws XBRLDiffException {
		// If either side's hypercube-dimension relationship was already reported by an earlier
		// diff, nothing is written and the caller removes the empty wrapper.
		if((hcDimRel1 != null && processedHcDimRels.contains(hcDimRel1)) || (hcDimRel2 != null && processedHcDimRels.contains(hcDimRel2))) {
			return;// skip
		}
		// Both sides are marked as processed before their aspects are written, so later diffs that
		// resolve to either of them are skipped.
		if(hcDimRel1 != null) {
			processedHcDimRels.add(hcDimRel1);
			Element aspectsSpace = createVersioningInstanceAspectsElement("fromAspects");
			space.appendChild(aspectsSpace);
			embedAspectIdentifier_sub(hasHcRel1, hcDimRel1, dimDefRel1, dimDomRel1, dmRel1, excluded1, aspectsSpace);
		}
		if(hcDimRel2 != null) {
			processedHcDimRels.add(hcDimRel2);
			Element aspectsSpace = createVersioningInstanceAspectsElement("toAspects");
			space.appendChild(aspectsSpace);
			embedAspectIdentifier_sub(hasHcRel2, hcDimRel2, dimDefRel2, dimDomRel2, dmRel2, excluded2, aspectsSpace);
		}
	}

	private void embedAspectIdentifier_sub(HasHypercubeRelationship hasHcRel, HypercubeDimensionRelationship hcDimRel, DimensionDefaultRelationship dimDefRel,
			DimensionDomainRelationship dimDomRel, DomainMemberRelationship domMemRel, boolean excluded, Element space) throws XBRLDiffException {
		// The concept element is written only when a has-hypercube relationship with a primary
		// item was found; the dimension is written whenever the caller passed a
		// hypercube-dimension relationship, which every caller checks for null.
		PrimaryItem priItem = (hasHcRel != null ? hasHcRel.getPrimaryItem() : null);
		if(priItem != null) {
			embedPrimaryItemIdentifier(priItem, space);
		}

		DimensionItem dimItem = hcDimRel.getDimensionItem();
		ElementDecl dimElelm = dimItem.getElementDecl();

		// XML Schema URI and id of the dimension
		String href_1 = dimElelm.getOwnerXMLSchema().getSystemId();
		String href_2 = dimElelm.getId();
		// A dimension without a schema system ID or an id raises XBRLDiffException, which aborts
		// the whole report rather than skipping this dimension.
		if(href_1 != null && href_2 != null) {
			// need to escape
			href_1 = toEscapedURIString(href_1);
		} else {
			throw(new XBRLDiffException("no id: " + dimElelm.getName()));//$NON-NLS-1$
		}
		if(dimItem.getType() == DimensionItemType.EXPLICIT) {
			// Explicit dimensions are written twice: first with all members, then marked excluded
			// with only unusable members; the second element is removed when there are no unusable
			// members.
			embedDimensionItemIdentifier_sub((ExplicitDimensionItem)dimItem, space, excluded, href_2, href_1, false);// report all members
			embedDimensionItemIdentifier_sub((ExplicitDimensionItem)dimItem, space, excluded, href_2, href_1, true);// report unusable members as excluded
		} else if(dimItem.getType() == DimensionItemType.TYPED) {
			embedDimensionItemIdentifier_sub((TypedDimensionItem)dimItem, space, excluded, href_2, href_1);
		}
	}

	private void embedPrimaryItemIdentifier(PrimaryItem priItem, Element space) throws XBRLDiffException {
		ElementDecl priItemElelm = priItem.getElementDecl();

		// XML Schema URI and id of the primary item
		String href_1 = priItemElelm.getOwnerXMLSchema().getSystemId();
		String href_2 = priItemElelm.getId();
		if(href_1 != null && href_2 != null) {
			// need to escape
			href_1 = toEscapedURIString(href_1);
		} else {
			throw(new XBRLDiffException("no id: " + priItemElelm.getName()));//$NON-NLS-1$
		}

		Element space2 = createVersioningInstanceAspectsElement("concept");
		space.appendChild(space2);
		space2.setAttribute("href", href_1 + "#" + href_2);//$NON-NLS-1$
	}

	/**
	 * The explicitDimension element is marked excluded for notAll relationships and for the
	 * unusable-members pass alike; members are collected from the domain of each dimension-domain
	 * relationship.
	 */
	private void embedDimensionItemIdentifier_sub(ExplicitDimensionItem explDimItem, Element space,
			boolean excluded, String id, String href, boolean excludedMembers) throws XBRLDiffException {
		Element memberSpace = createVersioningInstanceAspectsElement("explicitDimension");
		space.appendChild(memberSpace);
		memberSpace.setAttribute("href", href + "#" + id);//$NON-NLS-1$

		if(excluded || excludedMembers) {// add "excluded" attribute if the link type is notAll or only unusable members are reported
			memberSpace.setAttribute("excluded", "true");
		}
		// The set is shared across all domains of the dimension, so a member reachable from two
		// domains is listed once, under the first domain that reaches it.
		Set domainMemberSet = new HashSet();
		ElementDecl defaultMember = explDimItem.getDefaultDomainMemberDecl();
		DimensionDomainRelationshipList domRelList = explDimItem.getDimensionDomainRelationships();
		for(int i=0, n=domRelList.size(); i < n; ++i) {// DimensionDomainRelationship (dimensionDomain in xlink:arcrole)
			DimensionDomainRelationship domRel = domRelList.get(i);
			embedDomainMemberIdentifier(defaultMember, domRel.getDomainMember(), memberSpace, excludedMembers, domainMemberSet);
		}
		// remove <explicitDimension> element if it has no child element
		if(!memberSpace.hasChildNodes()) {
			space.removeChild(memberSpace);
		}
	}

	private void embedDomainMemberIdentifier(ElementDecl defElm, DomainMember domMem, Element space, boolean excludedMembers, Set domainMemberSet) throws XBRLDiffException {
		// The set also ends cycles in the member tree, where a member appears among its own
		// descendants.
		if(domainMemberSet.contains(domMem)) {// avoid infinite loop (may include loop)
			return;
		} else {
			domainMemberSet.add(domMem);
		}
		ElementDecl memDecl = domMem.getElementDecl();

		// XML Schema URI and id of the member
		String href_1 = memDecl.getOwnerXMLSchema().getSystemId();
		String href_2 = memDecl.getId();
		// The id check runs before the usable check, so a member without an id aborts the report
		// even in the pass that would not write it.
		if(href_1 != null && href_2 != null) {
			// need to escape
			href_1 = toEscapedURIString(href_1);
		} else {
			throw(new XBRLDiffException("no id: " + memDecl.getName()));//$NON-NLS-1$
		}

		Element space2 = createVersioningInstanceAspectsElement("member");
		// In the excluded pass usable members are not appended, but their children are still
		// walked, so an unusable member below a usable one is still listed.
		if(!excludedMembers || !domMem.isUsable()) {// in the excluded mode, add only unusable members
			space.appendChild(space2);
		}
		space2.setAttribute("href", href_1 + "#" + href_2);//$NON-NLS-1$
		// The default is recognized by identity with the dimension's default member declaration;
		// for example, with default declaration X, only the member whose declaration is X gets
		// isDefaultMember="true".
		if(defElm != null && domMem.getElementDecl() == defElm) {// if this is a default member
			space2.setAttribute("isDefaultMember", "true");
		}

		DomainMemberList children = domMem.getChildren();
		for(int i=0, n=children.size(); i < n; ++i) {
			embedDomainMemberIdentifier(defElm, children.get(i), space, excludedMembers, domainMemberSet);
		}
	}

	/**
	 * A typed dimension's content is one empty element named after its domain element, with the
	 * namespace declared on the dimension element.
	 */
	private void embedDimensionItemIdentifier_sub(TypedDimensionItem typeDimItem, Element space, boolean excluded, String id, String href) throws XBRLDiffException {
		Element typeDimSpace = createVersioningInstanceAspectsElement("typedDimension");
		space.appendChild(typeDimSpace);
		typeDimSpace.setAttribute("href", href + "#" + id);//$NON-NLS-1$

		if(excluded) {// add "excluded" attribute if the link type is notAll
			typeDimSpace.setAttribute("excluded", "true");
		}
		ElementDecl domainElemDecl = typeDimItem.getDomainElementDecl();
		if(domainElemDecl != null) {
			String ns = domainElemDecl.getNamespace();
			String localName = domainElemDecl.getName();
			String prefix = domainElemDecl.getPrefix();
			// With no domain declaration or a null namespace no child is added, and the removal
			// below drops the typedDimension; the excluded attribute does not count as a child.
			if(ns != null) {
				if(prefix != null && prefix.length() > 0) {
					typeDimSpace.appendChild(m_doc.createElementNS(ns, prefix + ":" + localName));//$NON-NLS-1$
					embedNamespaceDeclaration(ns, prefix, typeDimSpace);
				} else {
					typeDimSpace.appendChild(m_doc.createElementNS(ns, localName));
					embedNamespaceDeclaration(ns, prefix, typeDimSpace);
				}
			}
		}
		// remove <typedDimension> element if it has no child element
		if(!typeDimSpace.hasChildNodes()) {
			space.removeChild(typeDimSpace);
		}
	}

	private HasHypercubeRelationship getHasHypercubeRelationship(HasHypercubeRelationshipEx hasHcRelEx) {
		return(hasHcRelEx != null ? hasHcRelEx.getHasHypercubeRelationship() : null);
	}

	/**
	 * Returns null when any argument is null; otherwise it searches the role's root primary items
	 * in order and returns the first match.
	 */
	private HasHypercubeRelationship getHasHypercubeRelationship(DimensionalTaxonomy dts, HypercubeDimensionRelationship hcDimRel, String role) {
		if(dts != null && hcDimRel != null && role != null) {
			Set visited = new HashSet();
			PrimaryItemList itemList = dts.getRootPrimaryItems(role);
			HasHypercubeRelationship ret = null;
			for(int i=0, n=itemList.size(); i < n; ++i) {
				PrimaryItem item = itemList.get(i);
				ret = getHasHypercubeRelationship_sub(hcDimRel, item, visited);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * Checks the item's own has-hypercube relationships for a hypercube listing this exact
	 * instance, then searches child primary items depth-first; the visited set ends cycles between
	 * primary items.
	 */
	private HasHypercubeRelationship getHasHypercubeRelationship_sub(HypercubeDimensionRelationship hcDimRel, PrimaryItem item, Set visited) {
		if(visited.contains(item)) {
			return(null);
		}
		visited.add(item);

		HasHypercubeRelationshipList list = item.getHasHypercubeRelationships();
		for(int i=0, n=list.size(); i < n; ++i) {
			HasHypercubeRelationship ret = list.get(i);
			Hypercube hc = ret.getHypercube();
			HypercubeDimensionRelationshipList hcDimRelList = hc.getHypercubeDimensionRelationships();
			for(int j=0, m=hcDimRelList.size(); j < m; ++j) {
				HypercubeDimensionRelationship dimRel = hcDimRelList.get(j);
				if(dimRel == hcDimRel) {
					return(ret);
				}
			}
		}

		// check descendants
		HasHypercubeRelationship ret = null;
		PrimaryItemList childList = item.getChildPrimaryItems();
		for(int i=0, n=childList.size(); i < n; ++i) {
			PrimaryItem child = childList.get(i);
			ret = getHasHypercubeRelationship_sub(hcDimRel, child, visited);
			if(ret != null) {
				break;
			}
		}
		return(ret);
	}

	/**
	 * Searches the role's hypercubes in order and returns the first hypercube-dimension
	 * relationship found, or null when any argument is null.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship(DimensionalTaxonomy dts, DimensionDefaultRelationship dimDefRel, String role) {
		if(dts != null && dimDefRel != null && role != null) {
			HypercubeList hcList = dts.getHypercubeSet().getHypercubes(role);
			HypercubeDimensionRelationship ret = null;
			for(int i=0, n=hcList.size(); i < n; ++i) {
				Hypercube hc = hcList.get(i);
				ret = getHypercubeDimensionRelationship_sub(dimDefRel, hc);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * Only explicit dimensions can have a default relationship, so typed dimensions are skipped;
	 * the match is by identity.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship_sub(DimensionDefaultRelationship dimDefRel, Hypercube hc) {
		HypercubeDimensionRelationshipList dimRelList = hc.getHypercubeDimensionRelationships();
		for(int i=0, n=dimRelList.size(); i < n; ++i) {
			HypercubeDimensionRelationship dimRel = dimRelList.get(i);
			DimensionItem dimItem = dimRel.getDimensionItem();
			if(dimItem.getType() == DimensionItemType.EXPLICIT) {
				ExplicitDimensionItem explDimItem = (ExplicitDimensionItem)dimItem;
				if(explDimItem.getDimensionDefaultRelationship() == dimDefRel) {
					return(dimRel);
				}
			}
		}
		return(null);
	}

	/**
	 * Same search as for default relationships, keyed on a dimension-domain relationship instead.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship(DimensionalTaxonomy dts, DimensionDomainRelationship dimDomRel, String role) {
		if(dts != null && dimDomRel != null && role != null) {
			HypercubeList hcList = dts.getHypercubeSet().getHypercubes(role);
			HypercubeDimensionRelationship ret = null;
			for(int i=0, n=hcList.size(); i < n; ++i) {
				Hypercube hc = hcList.get(i);
				ret = getHypercubeDimensionRelationship_sub(dimDomRel, hc);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * Matches by identity against every dimension-domain relationship of each explicit dimension
	 * in the hypercube.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship_sub(DimensionDomainRelationship dimDomRel, Hypercube hc) {
		HypercubeDimensionRelationshipList dimRelList = hc.getHypercubeDimensionRelationships();
		for(int i=0, n=dimRelList.size(); i < n; ++i) {
			HypercubeDimensionRelationship dimRel = dimRelList.get(i);
			DimensionItem dimItem = dimRel.getDimensionItem();
			if(dimItem.getType() == DimensionItemType.EXPLICIT) {
				ExplicitDimensionItem explDimItem = (ExplicitDimensionItem)dimItem;
				DimensionDomainRelationshipList domRelList = explDimItem.getDimensionDomainRelationships();
				for(int j=0, m=domRelList.size(); j < m; ++j) {
					DimensionDomainRelationship domRel = domRelList.get(j);
					if(domRel == dimDomRel) {
						return(dimRel);
					}
				}
			}
		}
		return(null);
	}

	/**
	 * Used to find the other DTS's counterpart of a hypercube-dimension relationship; returns null
	 * when any argument is null.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship(DimensionRootDiffInfo dsDiffInfo, DimensionalTaxonomy dts, HypercubeDimensionRelationship hcDimRel, String role) {
		if(dts != null && hcDimRel != null && role != null) {
			HypercubeList hcList = dts.getHypercubeSet().getHypercubes(role);
			HypercubeDimensionRelationship ret = null;
			for(int i=0, n=hcList.size(); i < n; ++i) {
				Hypercube hc = hcList.get(i);
				ret = getHypercubeDimensionRelationship_sub(dsDiffInfo, hcDimRel, hc);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * Identity is tried first; otherwise the root diff's isEquivalent is asked in both argument
	 * orders, so a match is found regardless of which side each relationship comes from.
	 */
	private HypercubeDimensionRelationship getHypercubeDimensionRelationship_sub(DimensionRootDiffInfo dsDiffInfo, HypercubeDimensionRelationship hcDimRel, Hypercube hc) {
		HypercubeDimensionRelationshipList dimRelList = hc.getHypercubeDimensionRelationships();
		for(int i=0, n=dimRelList.size(); i < n; ++i) {
			HypercubeDimensionRelationship hcDimRel2 = dimRelList.get(i);
			if(hcDimRel2 == hcDimRel) {// identical instance
				return(hcDimRel2);
			} else if(dsDiffInfo.isEquivalent(hcDimRel2, hcDimRel) ||
					dsDiffInfo.isEquivalent(hcDimRel, hcDimRel2)) {
				return(hcDimRel2);
			}
		}
		return(null);
	}

	/**
	 * Searches the role's explicit dimensions in order and returns the first dimension-domain
	 * relationship whose domain tree contains the given domain-member edge.
	 */
	private DimensionDomainRelationship getDimensionDomainRelationship(DimensionalTaxonomy dts, DomainMemberRelationship domMemRel, String role) {
		if(dts != null && domMemRel != null && role != null) {
			DimensionItemList itemList = dts.getDimensionItemSet().getExplicitDimensionItems(role);
			DimensionDomainRelationship ret = null;
			for(int i=0, n=itemList.size(); i < n; ++i) {
				ExplicitDimensionItem explDimItem = (ExplicitDimensionItem)itemList.get(i);
				ret = getDimensionDomainRelationship_sub(domMemRel, explDimItem);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * One visited set per dimension spans all its domain relationships, so a member tree shared by
	 * two domains is searched only under the first.
	 */
	private DimensionDomainRelationship getDimensionDomainRelationship_sub(DomainMemberRelationship domMemRel, ExplicitDimensionItem explDimItem) {
		Set visited = new HashSet();
		DimensionDomainRelationshipList domRelList = explDimItem.getDimensionDomainRelationships();
		for(int i=0, n=domRelList.size(); i < n; ++i) {
			DimensionDomainRelationship domRel = domRelList.get(i);
			if(contains(domMemRel, domRel.getDomainMember(), visited)) {
				return(domRel);
			}
		}
		return(null);
	}

	/**
	 * Returns true when some edge from top to one of its children, at any depth, has exactly this
	 * relationship's domain as parent and member as child, compared by identity.
	 */
	private boolean contains(DomainMemberRelationship domMemRel, DomainMember top, Set visited) {
		if(visited.contains(top)) {
			return(false);
		}
		visited.add(top);
		DomainMemberList children = top.getChildren();
		for(int i=0, n=children.size(); i < n; ++i) {
			DomainMember child = children.get(i);
			// The children of top are examined, then their descendants, and a match needs the
			// relationship's member and domain to be these very instances. The visited set is
			// shared across one explicit dimension's domain relationships.
			if(child == domMemRel.getMember() &&
					top == domMemRel.getDomain()) {
				return(true);
			}
			if(contains(domMemRel, child, visited)) {
				return(true);
			}
		}
		return(false);
	}

	/**
	 * Finds the other DTS's counterpart of a dimension-domain relationship among the role's
	 * explicit dimensions; returns null when any argument is null.
	 */
	private DimensionDomainRelationship getDimensionDomainRelationship(DimensionRootDiffInfo dsDiffInfo, DimensionalTaxonomy dts, DimensionDomainRelationship domRel, String role) {
		if(dts != null && domRel != null && role != null) {
			DimensionItemList itemList = dts.getDimensionItemSet().getExplicitDimensionItems(role);
			DimensionDomainRelationship ret = null;
			for(int i=0, n=itemList.size(); i < n; ++i) {
				ExplicitDimensionItem explDimItem = (ExplicitDimensionItem)itemList.get(i);
				ret = getDimensionDomainRelationship_sub(dsDiffInfo, domRel, explDimItem);
				if(ret != null) {
					break;
				}
			}
			return(ret);
		} else {
			return(null);
		}
	}

	/**
	 * Identity first, then isEquivalent in both argument orders, as in the hypercube-dimension
	 * counterpart search.
	 */
	private DimensionDomainRelationship getDimensionDomainRelationship_sub(DimensionRootDiffInfo dsDiffInfo, DimensionDomainRelationship domRel, ExplicitDimensionItem explDimItem) {
		DimensionDomainRelationshipList domRelList = explDimItem.getDimensionDomainRelationships();
		for(int i=0, n=domRelList.size(); i < n; ++i) {
			DimensionDomainRelationship domRel2 = domRelList.get(i);
			if(domRel2 == domRel) {// identical instance
				return(domRel2);
			} else if(dsDiffInfo.isEquivalent(domRel2, domRel) ||
					dsDiffInfo.isEquivalent(domRel, domRel2)) {
				return(domRel2);
			}
		}
		return(null);
	}

	private HypercubeDimensionRelationship getHypercubeDimensionRelationship(HypercubeDimensionRelationshipEx hcDimRelEx) {
		return(hcDimRelEx != null ? hcDimRelEx.getHypercubeDimensionRelationship() : null);
	}

	private DimensionDefaultRelationship getDimensionDefaultRelationship(DimensionDefaultRelationshipEx dimDefRelEx) {
		return(dimDefRelEx != null ? dimDefRelEx.getDimensionDefaultRelationship() : null);
	}

	private DimensionDomainRelationship getDimensionDomainRelationship(DimensionDomainRelationshipEx dimDomRelEx) {
		return(dimDomRelEx != null ? dimDomRelEx.getDimensionDomainRelationship() : null);
	}

	private DomainMemberRelationship getDomainMemberRelationship(DomainMemberRelationshipEx domMemRelEx) {
		return(domMemRelEx != null ? domMemRelEx.getDomainMemberRelationship() : null);
	}

	/**
	 * Any other object, null included, gives null, which makes the dimensional searches return
	 * null for that side.
	 */
	private DimensionalTaxonomy getDimensionalTaxonomy(Object obj) {
		return(obj instanceof DimensionalTaxonomy ? (DimensionalTaxonomy)obj : null);
	}

	/**
	 * A resource link anchored on something other than an element declaration gives null, so
	 * report_elem_res writes nothing for it.
	 */
	private ElementDecl getElementDecl(ResourceLinkModel resModel) {
		return(resModel != null && resModel.getAnchor() instanceof ElementDecl ?
				(ElementDecl)resModel.getAnchor() : null);
	}

	/**
	 * Null when the model is null or its child anchor is not a concept; the relationship's toHref
	 * is then left out.
	 */
	private ElementDecl getChildElementDecl(RelationLinkModel relModel) {
		return(relModel != null && relModel.getChildRelationLink().getAnchor() instanceof ElementDecl ?
				(ElementDecl)relModel.getChildRelationLink().getAnchor() : null);
	}

	/**
	 * Null parent concepts make report_rels skip the relationship entirely.
	 */
	private ElementDecl getParentElementDecl(RelationLinkModel relModel) {
		return(relModel != null && relModel.getParentRelationLink().getAnchor() instanceof ElementDecl ?
				(ElementDecl)relModel.getParentRelationLink().getAnchor() : null);
	}

	private LinkInformation getLinkInformation(RelationLinkModel relModel) {
		return(relModel != null ? relModel.getLinkInformation() : null);
	}

	/**
	 * The href is the escaped schema URI, '#' and the concept's id or the placeholder; elem must
	 * be non-null.
	 */
	private String getHref(ElementDecl elem) {
		String base = toEscapedURIString(elem.getOwnerXMLSchema().getSystemId());
		String id = (elem.getId() != null ? elem.getId() : CS_NOT_SUPPORTED);
		return((new StringBuffer(base)).append('#').append(id).toString());
	}

	private String getHref(ResourceLinkModel resModel) {
		// Relative to the base URI when one is set, like every other href in the report.
		String base = toEscapedURIString(resModel.getLinkInformation().getOwnerDocument().getSystemId());
		String id = resModel.getLinkInformation().getDestLocator().getId();
		id = (id != null ? id : CS_NOT_SUPPORTED);
		return((new StringBuffer(base)).append('#').append(id).toString());
	}

	private Element createXbrlLinkbaseElement(String localName) {
		// Every element factory here creates elements in m_doc, so each must be called while a
		// document is being built.
		return(m_doc.createElementNS("http://www.xbrl.org/2003/linkbase", "link:" + localName));//$NON-NLS-1$
	}

	private Element createVersioningBaseElement(String localName) {
		return(m_doc.createElementNS("http://xbrl.org/2010/versioning-base", "ver:" + localName));//$NON-NLS-1$
	}

	private Element createVersioningConceptBaseElement(String localName) {
		return(m_doc.createElementNS("http://xbrl.org/2010/versioning-concept-basic", "vercb:" + localName));//$NON-NLS-1$
	}

	private Element createVersioningConceptExtendedElement(String localName) {
		return(m_doc.createElementNS("http://xbrl.org/2010/versioning-concept-extended", "verce:" + localName));//$NON-NLS-1$
	}

	private Element createVersioningRelationshipSetElement(String localName) {
		return(m_doc.createElementNS("http://xbrl.org/2010/versioning-relationship-sets", "verrels:" + localName));//$NON-NLS-1$
	}

	private Element createVersioningInstanceAspectsElement(String localName) {
		return(m_doc.createElementNS("http://xbrl.org/2010/versioning-instance-aspects", "veria:" + localName));//$NON-NLS-1$
	}

	/**
	 * A non-null base URI gives a relative escaped URI, otherwise an absolute one, so one setting
	 * controls the form of every href in the report.
	 */
	private String toEscapedURIString(String note) {
		if(m_baseURI != null) {
			return(StringUtils.toEscapedRelativeURIString(m_baseURI, note));// relative system ID
		} else {
			return(StringUtils.toEscapedAbsoluteURIString(note));// absolute system ID
		}
	}

	private boolean isDimensionArcrole(String arcrole) {
		// Null gives false; any other arcrole is looked up by exact string match.
		return(arcrole != null && DIM_ARCROLE_SET.contains(arcrole));
	}
}
