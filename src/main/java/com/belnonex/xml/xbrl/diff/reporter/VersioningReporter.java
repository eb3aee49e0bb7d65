/*
 * Turns the result of comparing two XBRL taxonomy sets into an XBRL Versioning report, held as a
 * DOM document, and can write that document to a file together with an optional generic label
 * linkbase. A caller sets the base URI and properties, then calls report. The root report element
 * receives an optional label linkbaseRef, fromDTS and toDTS references, one assignment with id a1,
 * and up to two action elements. The diff tree is flattened and deduplicated, then walked in a
 * fixed order: concept changes, label and reference changes, filtered relationship-set changes,
 * then dimensional aspect changes. The document being built, the output path and the label file
 * name live in instance fields that are set and cleared within each synchronized report call, so
 * the element builders work only during that call.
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
import com.belnonex.xml.xbrl.xwand.common.Link;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A class for writing comparison results to XBRL Versioning report.
 */
public class VersioningReporter implements VersioningReporterConstants {

	/**
	 * Property keys read through setProperty: CATEGORY holds a category element name (a String),
	 * LABEL a single label text, LABELS a String array of label texts, and LANGUAGE the language
	 * set on every label resource. Storing a value of another type makes the casting getters below
	 * throw ClassCastException.
	 */
	public static final String PROP_KEY_CATEGORY = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY";
	public static final String PROP_KEY_LABEL = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL";
	public static final String PROP_KEY_LABELS = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS";
	public static final String PROP_KEY_LANGUAGE = "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE";
	static {
		// Registers the diff message resource bundle with MessageCreator once, when the class is
		// first loaded.
		MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
	}

	private static final String[] dimensionArcroles = {
		"http://xbrl.org/int/dim/arcrole/hypercube-dimension",
		"http://xbrl.org/int/dim/arcrole/dimension-domain",
		"http://xbrl.org/int/dim/arcrole/domain-member",
		"http://xbrl.org/int/dim/arcrole/all",
		"http://xbrl.org/int/dim/arcrole/notAll",
		"http://xbrl.org/int/dim/arcrole/dimension-default",
	};
	private static final Set dimensionArcroleSet;
	static {
		dimensionArcroleSet = new HashSet();
		for (int i = 0; i < dimensionArcroles.length; i++) {
			dimensionArcroleSet.add(dimensionArcroles[i]);
		}
	}

	/**
	 * Created once by the constructor and reused by every report call; both report methods are
	 * synchronized on this instance, so two reports never use them at the same time.
	 */
	private DocumentBuilder documentBuilder;	
	private Transformer transformer;

	/**
	 * The document being built by the current report call; the createXxxElement helpers and
	 * writeTypedDimension build on it, and it is null before and after each call.
	 */
	private Document outputDocument;
	private String baseURI;
	/**
	 * Set only by report(rootDiffInfo, path) when a label is configured, and cleared in its
	 * finally block; isLabelOutput needs both to be non-null, which limits the label linkbase and
	 * its linkbaseRef to file output.
	 */
	private String outputPath;
	private String labelFileName;
	/**
	 * Configuration values keyed by the PROP_KEY_ constants; a later setProperty with the same key
	 * replaces the earlier value.
	 */
	private Map properties;
	
	/**
	 * Constructs an instance.
	 */
	public VersioningReporter() {
		// Created before the try block so that setProperty keeps working even if the XML factories
		// below fail.
		this.properties = new HashMap();
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setNamespaceAware(true);
			this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			this.transformer = transformerFactory.newTransformer();
			// Output is indented with a two-space step; the second property is the indent-amount
			// key of the Apache XSLT output namespace, which the JDK's built-in transformer
			// honours.
			this.transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			this.transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

			// These handlers, and the error listener below, do nothing, so warnings and errors
			// from the builder and the transformer are neither printed nor rethrown through them.
			this.documentBuilder.setErrorHandler(new ErrorHandler() {
				public void error(SAXParseException exception) throws SAXException {}
				public void fatalError(SAXParseException exception) throws SAXException {}
				public void warning(SAXParseException exception) throws SAXException {}
			});
	
			this.transformer.setErrorListener(new ErrorListener() {
				public void error(TransformerException exception) throws TransformerException {}
				public void fatalError(TransformerException exception) throws TransformerException {}
				public void warning(TransformerException exception) throws TransformerException {}
			});
		}
		catch (Exception ex) {
			// A setup failure is only reported through DiffUtils.reportError; the constructor
			// still returns, leaving documentBuilder or transformer null, and a later report call
			// then fails on them.
			DiffUtils.reportError(ex);
		}
	}

	/**
	 * Returns the base URI for relative paths.
	 *
	 * @return the base URI for relative paths
	 */
	public String getBaseURI() {
		return this.baseURI;
	}

	/**
	 * Sets the base URI for relative paths.
	 *
	 * @param baseURI the base URI for relative paths
	 */
	public void setBaseURI(String baseURI) {
		// Read by toRelativeURI each time an href is written; when null, every href in the report
		// is an escaped absolute URI instead of a relative one.
		this.baseURI = baseURI;
	}
	
	public void setProperty(String key, Object value) {
		this.properties.put(key, value);
	}

	private String getCategory() {
		// Returns null when the key was never set; writeAssignment treats null as
		// technicalCategory.
		return (String)this.properties.get(PROP_KEY_CATEGORY);
	}

	private String getLabel() {
		return (String)this.properties.get(PROP_KEY_LABEL);
	}

	private String[] getLabels() {
		// The array may be null or hold null or empty entries; hasLabels and addLabelResource skip
		// those.
		return (String[])this.properties.get(PROP_KEY_LABELS);
	}

	private String getLanguage() {
		return (String)this.properties.get(PROP_KEY_LANGUAGE);
	}

	private boolean hasLabel() {
		// True when LABEL is non-empty or LABELS holds at least one non-empty entry; for example
		// LABEL null and LABELS {"", "Q1"} gives true.
		return isNonEmpty(getLabel()) || hasLabels();
	}

	private boolean hasLabels() {
		String[] labels = getLabels();
		// A null array and an array of only null or empty strings both give false.
		if (labels != null) {
			for (int i = 0; i < labels.length; i++) {
				if (isNonEmpty(labels[i])) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean isLabelOutput() {
		// Label output needs a label plus the two fields that only report(rootDiffInfo, path)
		// sets, so calling report(rootDiffInfo) directly yields a report with no linkbaseRef even
		// when labels are configured.
		return hasLabel() && this.outputPath != null && this.labelFileName != null;
	}

	private boolean isNonEmpty(String string) {
		return string != null && string.length() > 0;
	}
	
	/**
	 * Writes <code>XBRLRootDiffInfo</code> (comparison result) as XML.
	 *
	 * @param rootDiffInfo <code>XBRLRootDiffInfo</code> (comparison result)
	 * to be outputted
	 * @param path a name of the file to be created to write comparison result
	 * to
	 * @throws XBRLDiffException when any error occurs
	 */
	public synchronized void report(XBRLRootDiffInfo rootDiffInfo, String path) throws XBRLDiffException {
		// The label fields must be set before the document is built, because writeLabelLinkbaseRef
		// reads them during that build to decide whether to add the linkbaseRef.
		try {
			if (hasLabel()) {
				this.outputPath = path;
				// The label file name is the report path with its extension removed by
				// StringUtils.withoutExtention and -label.xml appended, so it sits beside the
				// report.
				this.labelFileName = StringUtils.withoutExtention(path) + "-label.xml";
			}

			Document document = report(rootDiffInfo);
			// The DOMSource carries path as its system id, and the StreamResult writes straight to
			// the file named by path, creating or replacing it.
			this.transformer.transform(new DOMSource(document, path), new StreamResult(path));

			// Runs only after the report file is written; it uses outputPath as the document that
			// its label arcs point from.
			writeLabelLinkbase();
		}
		catch (TransformerException ex) {
			throw new XBRLDiffException(ex);
		}
		finally {
			// Cleared even when an exception escapes, so a later report(rootDiffInfo) on the same
			// instance does not pick up a stale label file name.
			this.outputPath = null;
			this.labelFileName = null;
		}
	}

	/**
	 * Writes <code>XBRLRootDiffInfo</code> (comparison result) as XML to
	 * a new created <code>Document</code> object.
	 *
	 * @param rootDiffInfo <code>XBRLRootDiffInfo</code> (comparison result)
	 * to be outputted
	 * @return a new created <code>Document</code> object which represents of
	 * comparison result
	 * @throws XBRLDiffException when any error occurs
	 */
	public synchronized Document report(XBRLRootDiffInfo rootDiffInfo) throws XBRLDiffException {
		// Only taxonomy-set comparisons are accepted, because every writer below casts the root to
		// TaxonomySetDiffInfo.
		if (!(rootDiffInfo instanceof TaxonomySetDiffInfo)) {
			throw new XBRLDiffException("only the comparison of taxonomies is supported.");
		}

		try {
			// Each call builds a fresh Document; keeping it in a field lets the private element
			// helpers reach it without passing it around.
			this.outputDocument = this.documentBuilder.newDocument();
			
			Comment comment = this.outputDocument.createComment(" Generated by Example XWand Diff2SE B0096 ");
			this.outputDocument.appendChild(comment);

			// The ver:report root is appended after the comment node, so the comment comes before
			// the root element in the output.
			Element reportElem = createVerElement("report");
			this.outputDocument.appendChild(reportElem);
			
			// Declares on the root each prefix that the createXxxElement helpers use, binding ver,
			// vercb, verce, verrels and veria, plus xlink and link, to their namespaces.
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":ver", "http://xbrl.org/2010/versioning-base");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":vercb", "http://xbrl.org/2010/versioning-concept-basic");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":verce", "http://xbrl.org/2010/versioning-concept-extended");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":verrels", "http://xbrl.org/2010/versioning-relationship-sets");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":veria", "http://xbrl.org/2010/versioning-instance-aspects");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":xlink", "http://www.w3.org/1999/xlink");
			reportElem.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE + ":link", "http://www.xbrl.org/2003/linkbase");

			// The order of these calls fixes the order of the root's children: optional
			// linkbaseRef, fromDTS and toDTS, the assignment, then the action elements.
			writeLabelLinkbaseRef((TaxonomySetDiffInfo)rootDiffInfo, reportElem);
			writeTaxonomySets((TaxonomySetDiffInfo)rootDiffInfo, reportElem);
			writeAssignment((TaxonomySetDiffInfo)rootDiffInfo, reportElem);
			writeDifferences((TaxonomySetDiffInfo)rootDiffInfo, reportElem);

			// The reference is returned before the finally block clears the field, so the caller
			// keeps the finished document while this instance lets go of it.
			return this.outputDocument;
		}
		catch (Exception ex) {
			// Any failure while building, runtime exceptions included, is wrapped in
			// XBRLDiffException; an XBRLDiffException thrown by the writers is wrapped once more
			// as well.
			throw new XBRLDiffException(ex);
		}
		finally {
			this.outputDocument = null;
		}
	}

	private void writeLabelLinkbaseRef(TaxonomySetDiffInfo taxonomySetDiffInfo, Element parent) {
		// Adds a simple link:linkbaseRef to the label linkbase file, with the linkbase arcrole,
		// only when file output with labels is active.
		if (isLabelOutput()) {
			Element linkbaseRefElem = createLinkElement("linkbaseRef");
			parent.appendChild(linkbaseRefElem);
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toRelativeURI(this.labelFileName));
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
		}
	}

	private void writeLabelLinkbase() {
		// Builds a separate DTS in memory that holds one generic link with a label resource for
		// each configured label, and saves it as labelFileName; it does nothing unless
		// isLabelOutput is true.
		if (isLabelOutput()) {
			try {
				XBRLProcessor xbrlProcessor = new XBRLProcessor();
				xbrlProcessor.setErrorHandler(new EmptyErrorHandler());
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/comments", Arrays.asList(new String[] {" Generated by Example XWand Diff2SE B0096 "}));
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/embed-copyright", "no");
				xbrlProcessor.setOutputProperty(OutputKeys.INDENT, "yes");
				xbrlProcessor.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				
				TaxonomySet taxonomySet = xbrlProcessor.newTaxonomySet();
				// The three schemas are created at their published XBRL locations and added as
				// primary schemas, so the saved linkbase can refer to the generic link, generic
				// label and versioning-base definitions.
				XMLSchema genericSchema = taxonomySet.createXMLSchema("http://www.xbrl.org/2008/generic-link.xsd", "http://xbrl.org/2008/generic");
				XMLSchema labelSchema = taxonomySet.createXMLSchema("http://www.xbrl.org/2008/generic-label.xsd", "http://xbrl.org/2008/label");
				XMLSchema versioningSchema = taxonomySet.createXMLSchema("http://www.xbrl.org/2010/versioning-base.xsd", "http://xbrl.org/2010/versioning-base");

				taxonomySet.addPrimarySchema(genericSchema);
				taxonomySet.addPrimarySchema(labelSchema);
				taxonomySet.addPrimarySchema(versioningSchema);
				
				// Declares the link role, the label role and the versioning label arcrole used
				// below; each gets the element it may be used on and an id, and is registered in
				// its schema.
				RoleType linkRoleType = genericSchema.createRoleType("http://www.xbrl.org/2008/role/link");
				RoleType labelRoleType = labelSchema.createRoleType("http://www.xbrl.org/2008/role/label");
				ArcroleType labelArcroleType = versioningSchema.createArcroleType("http://xbrl.org/arcrole/2010/versioning/label", "none");

				linkRoleType.addUsedOn(genericSchema.createUsedOn("http://xbrl.org/2008/generic", "link"));
				labelRoleType.addUsedOn(labelSchema.createUsedOn("http://xbrl.org/2008/label", "label"));
				labelArcroleType.addUsedOn(versioningSchema.createUsedOn("http://xbrl.org/2008/generic", "arc"));
				
				linkRoleType.setId("standard-link-role");
				labelRoleType.setId("standard-label");
				labelArcroleType.setId("versioning-label");

				genericSchema.addRoleType(linkRoleType);
				labelSchema.addRoleType(labelRoleType);
				versioningSchema.addArcroleType(labelArcroleType);
				
				// The linkbase is created at labelFileName; the prefixes are fixed here so that
				// the saved XML uses link, gen and label.
				Linkbase linkbase = taxonomySet.createLinkbase(this.labelFileName);
				taxonomySet.addPrimaryLinkbase((short)0, linkbase);
				linkbase.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
				linkbase.putNamespacePrefix("http://xbrl.org/2008/generic", "gen");
				linkbase.putNamespacePrefix("http://xbrl.org/2008/label", "label");
				
				// A single gen:link with the standard link role holds every label resource and arc
				// added below.
				UserXLinkDecl linkElement = linkbase.createUserXLinkDecl("http://xbrl.org/2008/generic", "link");
				linkbase.addXLinkDecl(linkElement);
				linkElement.setRole("http://www.xbrl.org/2008/role/link");

				// All arcs start from the element with id a1 in the report file, which is the
				// ver:assignment created by writeAssignment; the two ids must stay in step.
				UnresolvedAnchor fromAnchor = taxonomySet.createUnresolvedAnchor(this.outputPath, "a1");

				// LABELS takes precedence over LABEL: when any entry of LABELS is non-empty, LABEL
				// is ignored; otherwise only LABEL is written. Every label gets the same LANGUAGE
				// value.
				if (hasLabels()) {
					int length = getLabels().length;
					for (int i = 0; i < length; i++) {
						addLabelResource(linkElement, fromAnchor, getLabels()[i], getLanguage());
					}
				}
				else {
					addLabelResource(linkElement, fromAnchor, getLabel(), getLanguage());
				}
				
				xbrlProcessor.saveLinkbase(linkbase, null);
			}
			catch (Exception ex) {
				// Failures here are printed to standard error and not rethrown, so report still
				// returns normally with the main report file already written.
				ex.printStackTrace();
			}
		}
	}

	private void addLabelResource(UserXLinkDecl linkElement, UnresolvedAnchor fromAnchor, String value, String lang) {
		// Null or empty labels add nothing. A non-empty label becomes a label resource with that
		// text and language, wrapped in a resource anchor and joined to fromAnchor by a generic
		// arc.
		if (isNonEmpty(value)) {
			Linkbase linkbase = (Linkbase)linkElement.getOwnerDocument();
			TaxonomySet taxonomySet = linkbase.getOwnerTaxonomySet();
			
			UserResource userResource = taxonomySet.createUserResource("http://xbrl.org/2008/label", "label");
			userResource.setChildNodesAsString(value);
			userResource.setLanguage(lang);

			ResourceAnchor toAnchor = linkbase.createResourceAnchor(linkElement.createUserLocator());
			toAnchor.setResource(userResource);
			
			UserRelationLink relationLink = taxonomySet.createUserRelationLink(fromAnchor);
			// Each label gets its own root relation link, all starting from the same unresolved
			// anchor.
			taxonomySet.addRootUserRelationLink(relationLink);
			
			// addChild receives linkElement, the generic arc name and the versioning label
			// arcrole; the destination locator of the resulting link information is tied back to
			// the resource anchor and then given the label element's name and the standard label
			// role.
			UserLocator toLocator = (UserLocator)relationLink.addChild(toAnchor, linkElement, "http://xbrl.org/2008/generic", "arc",
				"http://xbrl.org/arcrole/2010/versioning/label").getLinkInformation().getDestLocator();
			toAnchor.setDefinitionLocator(toLocator);

			toLocator.setName(userResource.getNamespaceURI(), userResource.getLocalName());
			toLocator.setRole("http://www.xbrl.org/2008/role/label");
		}
	}

	private void writeTaxonomySets(TaxonomySetDiffInfo rootDiffInfo, Element parent) {
		TaxonomySet srcTaxonomySet = rootDiffInfo.getFirstTaxonomySet();
		TaxonomySet dstTaxonomySet = rootDiffInfo.getSecondTaxonomySet();
		
		// A missing side of the comparison only leaves out its fromDTS or toDTS element.
		if (srcTaxonomySet != null) {
			Element fromElem = createVerElement("fromDTS");
			parent.appendChild(fromElem);
			writeTaxonomySet(srcTaxonomySet, fromElem);
		}

		if (dstTaxonomySet != null) {
			Element toElem = createVerElement("toDTS");
			parent.appendChild(toElem);
			writeTaxonomySet(dstTaxonomySet, toElem);
		}
	}

	private void writeTaxonomySet(TaxonomySet taxonomySet, Element parent) {
		// Schema references come first, followed by the linkbase references.
		XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
		for (int i = 0, size = primarySchemas.size(); i < size; i++) {
			writeSchemaRef((XMLSchema)primarySchemas.get(i), parent);
		}
		
		// Linkbase kinds 0 to 5 are visited in ascending order, and each kind's role is read from
		// XBRLWords.LINKBASE_REF_ROLES at the same index, so that array must have at least six
		// entries.
		for (short linkKind = 0; linkKind <= 5; linkKind++) {
			XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases(linkKind);
			for (int i = 0, size = primaryLinkbases.size(); i < size; i++) {
				writeLinkbaseRef(linkKind, (Linkbase)primaryLinkbases.get(i), parent);
			}
		}
	}
	
	private void writeSchemaRef(XMLSchema schema, Element parent) {
		Element schemaRef = createLinkElement("schemaRef");
		parent.appendChild(schemaRef);
		schemaRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");
		// The href is relative to baseURI when one is set, otherwise absolute.
		schemaRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toRelativeURI(schema.getSystemId()));
	}
	
	private void writeLinkbaseRef(short linkKind, Linkbase linkbase, Element parent) {
		Element linkbaseRef = createLinkElement("linkbaseRef");
		parent.appendChild(linkbaseRef);
		linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");
		linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", toRelativeURI(linkbase.getSystemId()));
		linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
		
		// Kinds whose role entry is null or empty get no xlink:role attribute.
		String linkbaseRef_role = XBRLWords.LINKBASE_REF_ROLES[linkKind];
		if (linkbaseRef_role != null && linkbaseRef_role.length() > 0) {
			linkbaseRef.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", linkbaseRef_role);
		}
	}
	
	private void writeAssignment(TaxonomySetDiffInfo rootDiffInfo, Element parent) {
		Element assignElem = createVerElement("assignment");
		parent.appendChild(assignElem);
		// The id a1 is the target of every ver:assignmentRef written by writeDifferences and of
		// the label arcs written by writeLabelLinkbase.
		assignElem.setAttribute("id", "a1");
		
		String categoryKey = getCategory();
		// Only the three category element names are accepted as given; null or any other value,
		// for example business instead of businessCategory, falls back to technicalCategory, which
		// becomes the single child of the assignment.
		if (categoryKey == null || (!"errataCategory".equals(categoryKey) &&
				!"businessCategory".equals(categoryKey) &&
				!"technicalCategory".equals(categoryKey))) {
			categoryKey = "technicalCategory";
		}
		assignElem.appendChild(createVerElement(categoryKey));
	}
	
	private void writeDifferences(TaxonomySetDiffInfo rootDiffInfo, Element parent) throws XBRLDiffException {
		// Two action elements are prepared: the first receives namespace and role renames, the
		// second every concept, resource, relationship and dimension event. Both carry an
		// assignmentRef to a1.
		Element a1ActionElem = createAction("a1");
		Element a2ActionElem = createAction("a1");
		
		parent.appendChild(a1ActionElem);
		parent.appendChild(a2ActionElem);
		
		// Each count is 1, the assignmentRef child just added; comparing against it at the end
		// shows whether an action gained any event.
		int a1ActionElemAppendedCount = a1ActionElem.getChildNodes().getLength();
		int a2ActionElemAppendedCount = a2ActionElem.getChildNodes().getLength();

		writeNamespaceAndRoleChanges(rootDiffInfo, a1ActionElem);
		
		// The list from getDiffInfoList(null) is flattened so that nested diffs inside added or
		// removed documents reach the type checks below.
		DiffInfoList flattenedDiffInfos =
			flattenDiffInfos(rootDiffInfo.getDiffInfoList(null));
		// Separate passes keep the events grouped by kind: all concept events first, then label
		// and reference events, then relationship sets, then dimensional aspects, each group in
		// flattened-list order.
		for (int i = 0, size = flattenedDiffInfos.size(); i < size; i++) {
			DiffInfo diffInfo = flattenedDiffInfos.get(i);
			if (diffInfo instanceof ElementDeclDiffInfo) {
				writeElementDeclChange(
					(ElementDeclDiffInfo)diffInfo, a2ActionElem);
			}
		}
		for (int i = 0, size = flattenedDiffInfos.size(); i < size; i++) {
			DiffInfo diffInfo = flattenedDiffInfos.get(i);
			if (diffInfo instanceof ResourceLinkModelDiffInfo) {
				writeResourceChange(
					(ResourceLinkModelDiffInfo)diffInfo, a2ActionElem);
			}
		}
		// Relationship diffs are filtered first, which drops added or removed arcs covered by an
		// added or removed ancestor arc, as well as diffs whose type is not 1, 2 or 3.
		DiffInfoList relationLinkDiffInfos = filterRelationLinkDiffs(flattenedDiffInfos);
		for (int i = 0, size = relationLinkDiffInfos.size(); i < size; i++) {
			DiffInfo diffInfo = relationLinkDiffInfos.get(i);
			if (diffInfo instanceof RelationLinkModelDiffInfo) {
				writeRelationChange(
					(RelationLinkModelDiffInfo)diffInfo, a2ActionElem);
			}
		}
		
		// Shared by all dimension events of this report; writeAspects records each
		// hypercube-dimension relationship it writes, so a later diff on the same relationship
		// adds nothing.
		Set reportedDimDiffInfos = new HashSet();
		for (int i = 0, size = flattenedDiffInfos.size(); i < size; i++) {
			DiffInfo diffInfo = flattenedDiffInfos.get(i);
			if (diffInfo instanceof DimensionRelationshipDiffInfo) {
				writeDimensionChange(
					(DimensionRelationshipDiffInfo)diffInfo, a2ActionElem, reportedDimDiffInfos);
			}
		}
		
		// An action that gained no event is removed, so a report without namespace or role renames
		// has one action, and a report without differences has none.
		if (a1ActionElem.getChildNodes().getLength() == a1ActionElemAppendedCount) {
			parent.removeChild(a1ActionElem);
		}
		if (a2ActionElem.getChildNodes().getLength() == a2ActionElemAppendedCount) {
			parent.removeChild(a2ActionElem);
		}
	}
	
	private Element createAction(String assignmentRef) {
		Element element = createVerElement("action");
		// A null ref produces an action without an assignmentRef child; writeDifferences always
		// passes a1.
		if (assignmentRef != null) {
			Element assignmentRefElem = createVerElement("assignmentRef");
			element.appendChild(assignmentRefElem);
			assignmentRefElem.setAttribute("ref", assignmentRef);
		}
		return element;
	}

	private DiffInfoList flattenDiffInfos(DiffInfoList src) {
		// Returns each diff of the top-level list once, with the subtrees of some added or removed
		// documents expanded depth-first right where their root appears.
		DiffInfoListImpl flattenedDiffInfos = new DiffInfoListImpl();

		Set collectedDiffInfos = new HashSet();
		for (int i = 0, size = src.size(); i < size; i++) {
			DiffInfo diffInfo = src.get(i);

			boolean flattenNeeded = false;
			// 1: added, 2: removed
			if (diffInfo.getType() == 1 ||
					diffInfo.getType() == 2) {
				// Only added or removed schemas, linkbases and XLink declarations are expanded,
				// and only when the comparison ran without registering the components of added and
				// removed documents.
				if (diffInfo instanceof XMLSchemaDiffInfo ||
						diffInfo instanceof LinkbaseDiffInfo ||
						diffInfo instanceof XLinkDeclDiffInfo) {
					XBRLRootDiffInfo rootDiffInfo =
						((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
					DiffOption src_diffOption = rootDiffInfo.getDiffOption();
					if (!src_diffOption.isRegistAddedRemovedDocCompEnabled()) {
						// A new DiffOption built from the original, with the registration flag
						// set, is used for the rebuilt diff; the flag is set on the new object,
						// not on the one returned by getDiffOption.
						DiffOption dst_diffOption = new DiffOption(src_diffOption);
						dst_diffOption.setRegistAddedRemovedDocCompEnabled(true);
						InnerInformation src_innerInformation =
							((XBRLRootDiffInfoImpl)rootDiffInfo).getInnerInformation();						
						InnerInformation dst_innerInformation =
							new InnerInformation(src_innerInformation);
	
						// The rebuilt diff keeps the root, parent and both compared documents of
						// the original and differs only in the option and inner information passed
						// in.
						if (diffInfo instanceof XMLSchemaDiffInfo) {
							XMLSchemaDiffInfo src_diffInfo = (XMLSchemaDiffInfo)diffInfo;
							diffInfo = new XMLSchemaDiffInfoImpl(
								(TaxonomySetDiffInfo)src_diffInfo.getXBRLRootDiffInfo(),
								src_diffInfo.getParentDiffInfo(),
								src_diffInfo.getFirstXMLSchema(), src_diffInfo.getSecondXMLSchema(),
								dst_innerInformation, dst_diffOption);
							flattenNeeded = true;
						}
						else if (diffInfo instanceof LinkbaseDiffInfo) {
							LinkbaseDiffInfo src_diffInfo = (LinkbaseDiffInfo)diffInfo;
							diffInfo = new LinkbaseDiffInfoImpl(
								(TaxonomySetDiffInfo)src_diffInfo.getXBRLRootDiffInfo(),
								src_diffInfo.getParentDiffInfo(),
								src_diffInfo.getFirstLinkbase(), src_diffInfo.getSecondLinkbase(),
								dst_innerInformation, dst_diffOption);
							flattenNeeded = true;
						}
						else if (diffInfo instanceof XLinkDeclDiffInfo) {
							XLinkDeclDiffInfo src_diffInfo = (XLinkDeclDiffInfo)diffInfo;
							diffInfo = new XLinkDeclDiffInfoImpl(
								src_diffInfo.getXBRLRootDiffInfo(),
								src_diffInfo.getParentDiffInfo(),
								src_diffInfo.getFirstXLinkDecl(), src_diffInfo.getSecondXLinkDecl(),
								dst_innerInformation, dst_diffOption);
							flattenNeeded = true;
						}
					}
				}
			}

			// An expanded diff contributes itself and, recursively, every nested diff; the shared
			// set stops any diff from appearing twice.
			if (flattenNeeded) {
				collectDiffInfo(diffInfo, flattenedDiffInfos, collectedDiffInfos);
			}
			else if (!collectedDiffInfos.contains(diffInfo)) {
				collectedDiffInfos.add(diffInfo);
				flattenedDiffInfos.add(diffInfo);
			}
		}
		
		return flattenedDiffInfos;
	}

	private void collectDiffInfo(DiffInfo diffInfo, DiffInfoListImpl flattenedDiffInfos, Set collectedDiffInfos) {
		// Depth-first, pre-order: a diff is added before its children, first the single diffs from
		// getDiffInfos, then each list from getDiffInfoLists. The visited check also ends
		// recursion on a cycle.
		if (collectedDiffInfos.contains(diffInfo)) {
			return;
		}
		collectedDiffInfos.add(diffInfo);
		flattenedDiffInfos.add(diffInfo);
		
		DiffInfo[] diffInfos = diffInfo.getDiffInfos();
		for (int i = 0; i < diffInfos.length; i++) {
			collectDiffInfo(diffInfos[i], flattenedDiffInfos, collectedDiffInfos);
		}

		DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
		for (int i = 0; i < diffInfoLists.length; i++) {
			for (int j = 0, size = diffInfoLists[i].size(); j < size; j++) {
				collectDiffInfo(diffInfoLists[i].get(j), flattenedDiffInfos, collectedDiffInfos);
			}
		}
	}
	
	private DiffInfoList filterRelationLinkDiffs(DiffInfoList src) {
		DiffInfoListImpl ret = new DiffInfoListImpl();

		// Two-level maps keyed by link role and then arcrole, each holding a list of added or
		// removed relationship diffs; see getOrCreateList.
		Map addedRelationLinkDiffInfos = new HashMap();
		Map removedRelationLinkDiffInfos = new HashMap();
		for (int i = 0, size = src.size(); i < size; i++) {
			DiffInfo diffInfo = src.get(i);
			if (diffInfo instanceof RelationLinkModelDiffInfo) {
				if (diffInfo.getType() == 1) {
					addToModelMap((RelationLinkModelDiffInfo)diffInfo, addedRelationLinkDiffInfos);
				}
				else if (diffInfo.getType() == 2) {
					addToModelMap((RelationLinkModelDiffInfo)diffInfo, removedRelationLinkDiffInfos);
				}
			}
		}
		
		// Pruning happens per role and arcrole bucket, so an ancestor arc hides a descendant arc
		// only when both share link role and arcrole.
		removeRedundantModels(removedRelationLinkDiffInfos);
		removeRedundantModels(addedRelationLinkDiffInfos);

		// A second pass over the original list keeps the output in flattened order: added and
		// removed diffs survive only if still in their bucket, type 3 diffs are kept as they are,
		// and any other type is dropped.
		for (int i = 0, size = src.size(); i < size; i++) {
			DiffInfo diffInfo = src.get(i);
			if (diffInfo instanceof RelationLinkModelDiffInfo) {
				if (diffInfo.getType() == 1) {
					if (isInModelMap(
						(RelationLinkModelDiffInfo)diffInfo, addedRelationLinkDiffInfos)) {
						ret.add(diffInfo);
					}
				}
				else if (diffInfo.getType() == 2) {
					if (isInModelMap(
						(RelationLinkModelDiffInfo)diffInfo, removedRelationLinkDiffInfos)) {
						ret.add(diffInfo);
					}
				}
				else if (diffInfo.getType() == 3) {
					ret.add(diffInfo);
				}
			}
		}

		return ret;
	}

	/**
	 * Removes, within each role and arcrole bucket, every diff whose model has an ancestor model
	 * whose diff is also in that bucket.
	 */
	private void removeRedundantModels(Map relationLinkDiffInfos) {
		for (Iterator it = relationLinkDiffInfos.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			String role = (String)entry.getKey();

			Map arcroleDiffInfos = (Map)entry.getValue();
			for (Iterator it2 = arcroleDiffInfos.entrySet().iterator(); it2.hasNext(); ) {
				Map.Entry entry2 = (Map.Entry)it2.next();
				String arcrole = (String)entry2.getKey();
				
				List diffInfos = (List)entry2.getValue();
				// Walking backwards lets remove(i) run without shifting unvisited indexes.
				// Example: added arcs A-B, B-C and C-D in one bucket leave only A-B, since A-B and
				// B-C are ancestors of C-D and A-B is an ancestor of B-C; ancestors are collected
				// transitively, so the removal order does not change the result.
				for (int i = diffInfos.size() - 1; i >= 0; i--) {
					RelationLinkModelDiffInfo diffInfo =
						(RelationLinkModelDiffInfo)diffInfos.get(i);
					if (isRedundantModel(diffInfo, role, arcrole, diffInfos)) {
						diffInfos.remove(i);
					}
				}
			}
		}
	}

	private boolean isRedundantModel(RelationLinkModelDiffInfo relLinkDiffInfo,
			String role, String arcrole, List diffInfos) {
		// Collects every ancestor model of this diff's model, reached upward through
		// getParentModels on each parent link with the same role and arcrole.
		Set parentModels = new HashSet();
		RelationLinkModel relLinkModel = getRelationLinkModel(relLinkDiffInfo);
		LinkModelList links = relLinkModel.getParentRelationLink().
			getParentModels(RelationLink.FILTER_RESOLVING, role, arcrole);
		for (int i = 0, size = links.size(); i < size; i++) {
			collectParentModels((RelationLinkModel)links.get(i), role, arcrole, parentModels);
		}				

		// A model without ancestors, or one that is its own ancestor through a cycle, is never
		// redundant, so every arc on a cycle is kept.
		if (parentModels.size() == 0 || parentModels.contains(relLinkModel)) {
			return false;
		}
		
		// Redundant as soon as any diff still in the bucket refers to one of those ancestors; the
		// diff's own model cannot match here, because the check above has already returned for it.
		for (int i = 0, size = diffInfos.size(); i < size; i++) {
			RelationLinkModel p_relLinkModel =
				getRelationLinkModel((RelationLinkModelDiffInfo)diffInfos.get(i));
			if (parentModels.contains(p_relLinkModel)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void collectParentModels(RelationLinkModel relLinkModel, String role, String arcrole, Set parentModels) {
		// The set serves as both result and visited marker, so a shared ancestor is collected once
		// and cycles terminate.
		if (parentModels.contains(relLinkModel)) {
			return ;
		}
		parentModels.add(relLinkModel);
		
		LinkModelList models = relLinkModel.getParentRelationLink().
			getParentModels(RelationLink.FILTER_RESOLVING, role, arcrole);
		for (int i = 0, size = models.size(); i < size; i++) {
			collectParentModels((RelationLinkModel)models.get(i), role, arcrole, parentModels);
		}				
	}
	
	private boolean isInModelMap(RelationLinkModelDiffInfo diffInfo, Map map) {
		// Looks the diff up in its role and arcrole bucket; getOrCreateList may insert an empty
		// bucket as a side effect, which touches only the maps local to filterRelationLinkDiffs.
		LinkInformation linkInfo = getRelationLinkModel(diffInfo).
			getLinkInformation();
		return getOrCreateList(
			linkInfo.getOwnerXLinkDecl().getRole(),
			linkInfo.getArc().getArcrole(),
			map).contains(diffInfo);
	}

	private RelationLinkModel getRelationLinkModel(RelationLinkModelDiffInfo diffInfo) {
		// Uses the first model when present and otherwise the second, so one call serves both
		// removed and added diffs.
		return diffInfo.getFirstRelationLinkModel() != null ?
			diffInfo.getFirstRelationLinkModel() : diffInfo.getSecondRelationLinkModel();
	}
	
	private void addToModelMap(RelationLinkModelDiffInfo diffInfo, Map map) {
		LinkInformation linkInfo = getRelationLinkModel(diffInfo).
			getLinkInformation();
		List list = getOrCreateList(
			linkInfo.getOwnerXLinkDecl().getRole(),
			linkInfo.getArc().getArcrole(),
			map);
		// Duplicates are skipped, so a diff listed twice ends up in its bucket once.
		if (!list.contains(diffInfo)) {
			list.add(diffInfo);
		}
	}
	
	private List getOrCreateList(String role, String arcrole, Map map) {
		// Role and arcrole pass through StringUtils.getNonNullString before they are used as keys,
		// so a missing role or arcrole still gets a bucket.
		role = StringUtils.getNonNullString(role);
		arcrole = StringUtils.getNonNullString(arcrole);
		
		Map roleMap = (Map)map.get(role);
		if (roleMap == null) {
			roleMap = new HashMap();
			map.put(role, roleMap);
		}
		
		List list = (List)roleMap.get(arcrole);
		if (list == null) {
			list = new ArrayList();
			roleMap.put(arcrole, list);
		}
		return list;
	}

	private void writeNamespaceAndRoleChanges(TaxonomySetDiffInfo rootDiffInfo, Element parent) {
		// Writes one ver:namespaceRename per namespace mapping and one ver:roleChange per link
		// role mapping, each with fromURI and toURI value attributes taken from the root diff's
		// maps.
		URIMap namespaceURIMap = rootDiffInfo.getNamespaceURIMap();
		URIMap linkRoleURIMap = rootDiffInfo.getXLinkRoleMap();
		
		// Iterates the URIs of the first taxonomy set and looks each partner up with getSecondURI.
		for (Iterator it = namespaceURIMap.getFirstURIs(); it.hasNext(); ) {
			String srcNSURI = (String)it.next();
			String dstNSURI = namespaceURIMap.getSecondURI(srcNSURI);
			
			Element namespaceRenameElem = createVerElement("namespaceRename");
			parent.appendChild(namespaceRenameElem);
			
			Element fromURIElem = createVerElement("fromURI");
			Element toURIElem = createVerElement("toURI");
			namespaceRenameElem.appendChild(fromURIElem);
			namespaceRenameElem.appendChild(toURIElem);
			
			fromURIElem.setAttribute("value", srcNSURI);
			toURIElem.setAttribute("value", dstNSURI);		
		}

		for (Iterator it = linkRoleURIMap.getFirstURIs(); it.hasNext(); ) {
			String srcLinkRoleURI = (String)it.next();
			String dstLinkRoleURI = linkRoleURIMap.getSecondURI(srcLinkRoleURI);
			
			Element roleChangeElem = createVerElement("roleChange");
			parent.appendChild(roleChangeElem);
			
			Element fromURIElem = createVerElement("fromURI");
			Element toURIElem = createVerElement("toURI");
			roleChangeElem.appendChild(fromURIElem);
			roleChangeElem.appendChild(toURIElem);

			fromURIElem.setAttribute("value", srcLinkRoleURI);
			toURIElem.setAttribute("value", dstLinkRoleURI);		
		}		
	}
	
	private void writeElementDeclChange(ElementDeclDiffInfo elemInfo, Element parent) throws XBRLDiffException {
		ElementDecl srcElemDecl = elemInfo.getFirstElementDecl();
		ElementDecl dstElemDecl = elemInfo.getSecondElementDecl();
		
		// Only item and tuple declarations produce concept events; other element declarations, and
		// diffs with neither side present, are ignored.
		if (!isItemOrTuple(srcElemDecl) && !isItemOrTuple(dstElemDecl)) {
			return;
		}

		// An added concept gets only a toConcept and a removed one only a fromConcept; both events
		// use the basic-concept namespace.
		if (elemInfo.getType() == 1) {
			Element conceptAddElem = createVercbElement("conceptAdd");
			parent.appendChild(conceptAddElem);
			writeFromToConcepts(null, dstElemDecl, conceptAddElem);
		}
		else if (elemInfo.getType() == 2) {
			Element conceptDeleteElem = createVercbElement("conceptDelete");
			parent.appendChild(conceptDeleteElem);
			writeFromToConcepts(srcElemDecl, null, conceptDeleteElem);
		}
		else if (elemInfo.getType() == 3) {
			// For a type 3 diff each flagged property gets its own event, in the fixed order
			// below, all with the same fromConcept and toConcept; a rename plus a type change
			// yields conceptRename followed by conceptTypeChange. Only the rename uses vercb, the
			// rest use verce.
			if (elemInfo.isNameModified()) {
				Element conceptRenameElem = createVercbElement("conceptRename");
				parent.appendChild(conceptRenameElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptRenameElem);
			}
			if (elemInfo.isIdModified()) {
				Element conceptIDChangeElem = createVerceElement("conceptIDChange");
				parent.appendChild(conceptIDChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptIDChangeElem);				
			}
			if (elemInfo.isTypeModified()) {
				Element conceptTypeChangeElem = createVerceElement("conceptTypeChange");
				parent.appendChild(conceptTypeChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptTypeChangeElem);				
			}
			if (elemInfo.isSubstitutionGroupModified()) {
				Element conceptSubstitutionGroupChangeElem = createVerceElement("conceptSubstitutionGroupChange");
				parent.appendChild(conceptSubstitutionGroupChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptSubstitutionGroupChangeElem);				
			}
			if (elemInfo.isPeriodTypeModified()) {
				Element conceptPeriodTypeChangeElem = createVerceElement("conceptPeriodTypeChange");
				parent.appendChild(conceptPeriodTypeChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptPeriodTypeChangeElem);				
			}
			if (elemInfo.isBalanceModified()) {
				Element conceptBalanceChangeElem = createVerceElement("conceptBalanceChange");
				parent.appendChild(conceptBalanceChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptBalanceChangeElem);				
			}
			if (elemInfo.isDefaultModified()) {
				Element conceptDefaultChangeElem = createVerceElement("conceptDefaultChange");
				parent.appendChild(conceptDefaultChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptDefaultChangeElem);				
			}
			if (elemInfo.isNillableModified()) {
				Element conceptNillableChangeElem = createVerceElement("conceptNillableChange");
				parent.appendChild(conceptNillableChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptNillableChangeElem);				
			}
			if (elemInfo.isAbstractModified()) {
				Element conceptAbstractChangeElem = createVerceElement("conceptAbstractChange");
				parent.appendChild(conceptAbstractChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptAbstractChangeElem);				
			}
			if (elemInfo.isBlockModified()) {
				Element conceptBlockChangeElem = createVerceElement("conceptBlockChange");
				parent.appendChild(conceptBlockChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptBlockChangeElem);				
			}
			if (elemInfo.isFixedModified()) {
				Element conceptFixedChangeElem = createVerceElement("conceptFixedChange");
				parent.appendChild(conceptFixedChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptFixedChangeElem);				
			}
			if (elemInfo.isFinalModified()) {
				Element conceptFinalChangeElem = createVerceElement("conceptFinalChange");
				parent.appendChild(conceptFinalChangeElem);
				writeFromToConcepts(srcElemDecl, dstElemDecl, conceptFinalChangeElem);				
			}

			// Each custom attribute difference is written as a separate add, delete or change
			// event directly under the action.
			if (elemInfo.getUserAttrDiffInfoList().size() > 0) {
				DiffInfoList userAttrDiffInfoList = elemInfo.getUserAttrDiffInfoList(); 
				for (int i = 0, size = userAttrDiffInfoList.size(); i < size; i++) {
					writeUserAttrChange(elemInfo,
										(UserAttrDiffInfo)userAttrDiffInfoList.get(i),
										parent);
				}
			}
			
			// Content-model changes are reported only when at least one side is a tuple.
			if (elemInfo.getContentTypeDiffInfo() != null) {
				if (isTuple(srcElemDecl) || isTuple(dstElemDecl)) {
					writeContentChange(elemInfo, parent);
				}
			}
		}
	}

	private boolean isItemOrTuple(ElementDecl elemDecl) {
		return elemDecl != null && (elemDecl.isItemDecl() || elemDecl.isTupleDecl());
	}
	
	private boolean isTuple(ElementDecl elemDecl) {
		return elemDecl != null && elemDecl.isTupleDecl();
	}
	
	private void writeFromToConcepts(ElementDecl srcElemDecl, ElementDecl dstElemDecl, Element parent) {
		// Either side may be null; when both are given, fromConcept comes before toConcept.
		if (srcElemDecl != null) {
			Element fromConceptElem = createVercbElement("fromConcept");
			parent.appendChild(fromConceptElem);
			setConceptValue(srcElemDecl, fromConceptElem);
		}

		if (dstElemDecl != null) {
			Element toConceptElem = createVercbElement("toConcept");
			parent.appendChild(toConceptElem);
			setConceptValue(dstElemDecl, toConceptElem);
		}		
	}
	
	private void setConceptValue(ElementDecl elemDecl, Element conceptElem) {
		// The value attribute has the form schema-href#id, built by getConceptReference.
		String conceptRef = getConceptReference(elemDecl);
		conceptElem.setAttribute("value", conceptRef);
	}
	
	private void writeUserAttrChange(ElementDeclDiffInfo elemInfo, UserAttrDiffInfo userAttrInfo, Element parent) throws XBRLDiffException {
		ElementDecl srcElemDecl = elemInfo.getFirstElementDecl();
		ElementDecl dstElemDecl = elemInfo.getSecondElementDecl();
		UserAttr srcUserAttr = userAttrInfo.getFirstUserAttr();
		UserAttr dstUserAttr = userAttrInfo.getSecondUserAttr();

		// Type 1 names only the destination concept and attribute, type 2 only the source ones,
		// and type 3 both; any other type writes nothing.
		if (userAttrInfo.getType() == 1) {
			Element conceptAttributeAddElem = createVerceElement("conceptAttributeAdd");
			parent.appendChild(conceptAttributeAddElem);
			writeConceptAttribute(null, dstElemDecl, null, dstUserAttr, conceptAttributeAddElem);
		}
		else if (userAttrInfo.getType() == 2) {
			Element conceptAttributeDeleteElem = createVerceElement("conceptAttributeDelete");
			parent.appendChild(conceptAttributeDeleteElem);
			writeConceptAttribute(srcElemDecl, null, srcUserAttr, null, conceptAttributeDeleteElem);
		}
		else if (userAttrInfo.getType() == 3) {
			Element conceptAttributeChangeElem = createVerceElement("conceptAttributeChange");
			parent.appendChild(conceptAttributeChangeElem);
			writeConceptAttribute(srcElemDecl, dstElemDecl, srcUserAttr, dstUserAttr, conceptAttributeChangeElem);
		}
	}
	
	private void writeConceptAttribute(ElementDecl srcElemDecl, ElementDecl dstElemDecl,
			UserAttr srcUserAttr, UserAttr dstUserAttr, Element parent) throws XBRLDiffException {
		// Only the namespace URI and local name of each attribute are passed on; attribute values
		// are not written.
		String srcUserAttrNSURI = srcUserAttr != null ? srcUserAttr.getNamespaceURI() : null;
		String srcUserAttrLocalName = srcUserAttr != null ? srcUserAttr.getLocalName() : null;
		String dstUserAttrNSURI = dstUserAttr != null ? dstUserAttr.getNamespaceURI() : null;
		String dstUserAttrLocalName = dstUserAttr != null ? dstUserAttr.getLocalName() : null;

		writeCustomAttributeChange(
			srcElemDecl, dstElemDecl, srcUserAttrNSURI, srcUserAttrLocalName,
			dstUserAttrNSURI, dstUserAttrLocalName, parent);
	}
	
	private void writeCustomAttributeChange(ElementDecl srcElemDecl, ElementDecl dstElemDecl,
			String srcUserAttrNSURI, String srcUserAttrLocalName,
			String dstUserAttrNSURI, String dstUserAttrLocalName,
			Element parent) throws XBRLDiffException {
		writeFromToConcepts(srcElemDecl, dstElemDecl, parent);

		// When both sides have an attribute, the destination name is written and resolved against
		// the destination schema's prefixes; otherwise the side that exists is used and resolved
		// against its own schema.
		if (srcUserAttrLocalName != null && dstUserAttrLocalName != null) {
			Element customAttributeElem = createVerceElement("customAttribute");
			parent.appendChild(customAttributeElem);
			writeCustomAttribute(dstElemDecl.getOwnerXMLSchema(), dstUserAttrNSURI, dstUserAttrLocalName, customAttributeElem);
		}
		else if (srcUserAttrLocalName != null) {
			Element customAttributeElem = createVerceElement("customAttribute");
			parent.appendChild(customAttributeElem);
			writeCustomAttribute(srcElemDecl.getOwnerXMLSchema(), srcUserAttrNSURI, srcUserAttrLocalName, customAttributeElem);
		}
		else if (dstUserAttrLocalName != null) {
			Element customAttributeElem = createVerceElement("customAttribute");
			parent.appendChild(customAttributeElem);
			writeCustomAttribute(dstElemDecl.getOwnerXMLSchema(), dstUserAttrNSURI, dstUserAttrLocalName, customAttributeElem);
		}
	}
	
	private void writeCustomAttribute(XBRLDocument taxonomy,
			String uri, String localeName, Element parent) throws XBRLDiffException {
		// The name attribute gets the prefixed form, and the same element declares that prefix so
		// the name resolves without outside context.
		String prefix = resolvePrefix(taxonomy, uri);
		parent.setAttribute("name", qualifiedName(prefix, localeName));
		writeNamespaceDeclaration(uri, prefix, parent);
	}

	private void writeNamespaceDeclaration(String uri, String prefix, Element parent) throws XBRLDiffException {
		// No declaration is written when uri is null or empty, as for an attribute without a
		// namespace.
		if (uri == null || uri.length() <= 0) {
			return ;
		}
		// A non-empty prefix gets xmlns:prefix; otherwise this element declares uri as its default
		// namespace with plain xmlns.
		if (prefix != null && prefix.length() > 0) {
			parent.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
				XMLConstants.XMLNS_ATTRIBUTE + ":" + prefix, uri);
		}
		else {
			parent.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
				XMLConstants.XMLNS_ATTRIBUTE, uri);
		}
		// DOMUtils.optimizeNamespace then runs on the element; any exception it throws is wrapped
		// in XBRLDiffException.
		try {
			DOMUtils.optimizeNamespace(parent);
		}
		catch (Exception ex) {
			throw new XBRLDiffException(ex);
		}
	}
	
	private String resolvePrefix(XBRLDocument taxonomy, String uri) {
		// The prefix comes from the taxonomy document's own namespace mapping; a null or empty uri
		// gives a null prefix.
		String prefix = uri != null && uri.length() > 0 ?
			taxonomy.getNamespacePrefix(uri) : null;
		// The XML namespace always maps to xml, whatever the taxonomy returned, since that binding
		// is fixed by the XML Namespaces rules.
		if (XMLConstants.XML_NS_URI.equals(uri)) {
			prefix = XMLConstants.XML_NS_PREFIX;
		}
		return prefix;
	}

	private String qualifiedName(String prefix, String localName) {
		// For example, prefix ex and name amount give ex:amount, while a null or empty prefix
		// returns amount unchanged.
		return prefix != null && prefix.length() > 0 ? prefix + ":" + localName : localName;
	}
	
	/**
	 * Emits one content event for a tuple: conceptChildAdd naming the destination,
	 * conceptChildDelete naming the source, or conceptChildChange naming both.
	 */
	private void writeContentChange(ElementDeclDiffInfo elemInfo,
			Element parent) {
		ElementDecl srcElemDecl = elemInfo.getFirstElementDecl(); 
		ElementDecl dstElemDecl = elemInfo.getSecondElementDecl(); 
		ContentTypeDiffInfo contentDiffInfo = elemInfo.getContentTypeDiffInfo();
		
		short type = contentDiffInfo.getType();
		// A type 3 content diff is narrowed by looking inside it; a diff of any other type outside
		// 1 to 3 writes nothing.
		if (type == 3) {
			type = resolveContentType(contentDiffInfo);
		}
		
		if (type == 1) {
			Element conceptChildAddElem = createVerceElement("conceptChildAdd");
			parent.appendChild(conceptChildAddElem);
			writeFromToConcepts(null, dstElemDecl, conceptChildAddElem);
		}
		else if (type == 2) {
			Element conceptChildDeleteElem = createVerceElement("conceptChildDelete");
			parent.appendChild(conceptChildDeleteElem);
			writeFromToConcepts(srcElemDecl, null, conceptChildDeleteElem);
		}
		else if (type == 3) {
			Element conceptChildChangeElem = createVerceElement("conceptChildChange");
			parent.appendChild(conceptChildChangeElem);
			writeFromToConcepts(srcElemDecl, dstElemDecl, conceptChildChangeElem);
		}
	}
	
	private short resolveContentType(ContentTypeDiffInfo contentDiffInfo) {
		// Any modified node below means a change. Otherwise added and removed nodes together also
		// mean a change, added alone gives 1, and everything else gives 2, including a tree with
		// no added, modified or removed node at all.
		if ((hasModifiedInfo(contentDiffInfo, new HashSet()))) {
			return 3;
		}

		// Each search gets its own visited set, so one search never hides nodes from the next.
		boolean hasAddedInfo = hasAddedInfo(contentDiffInfo, new HashSet());
		boolean hasRemovedInfo = hasRemovedInfo(contentDiffInfo, new HashSet());
		
		if (hasAddedInfo && hasRemovedInfo) {
			return 3;
		}
		else if (hasAddedInfo) {
			return 1;
		}
		
		return 2;
	}
	
	private boolean hasModifiedInfo(DiffInfo diffInfo, Set traversedDiffInfos) {
		// The visited set makes each node count once and ends recursion on cycles; a node seen
		// before returns false so the search continues elsewhere.
		if (traversedDiffInfos.contains(diffInfo)) {
			return false;
		}
		traversedDiffInfos.add(diffInfo);
		
		// A node counts as modified when getModifiedInfos is non-empty; the search stops at the
		// first hit.
		if (diffInfo.getModifiedInfos().length > 0) {
			return true;
		}

		DiffInfo[] diffInfos = diffInfo.getDiffInfos();
		for (int i = 0; i < diffInfos.length; i++) {
			if (hasModifiedInfo(diffInfos[i], traversedDiffInfos)) {
				return true;
			}
		}

		DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
		for (int i = 0; i < diffInfoLists.length; i++) {
			for (int j = 0, size = diffInfoLists[i].size(); j < size; j++) {
				if (hasModifiedInfo(diffInfoLists[i].get(j), traversedDiffInfos)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean hasAddedInfo(DiffInfo diffInfo, Set traversedDiffInfos) {
		if (traversedDiffInfos.contains(diffInfo)) {
			return false;
		}
		traversedDiffInfos.add(diffInfo);
		
		// Same traversal as hasModifiedInfo, but a node matches when its own type is 1.
		if (diffInfo.getType() == 1) {
			return true;
		}

		DiffInfo[] diffInfos = diffInfo.getDiffInfos();
		for (int i = 0; i < diffInfos.length; i++) {
			if (hasAddedInfo(diffInfos[i], traversedDiffInfos)) {
				return true;
			}
		}

		DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
		for (int i = 0; i < diffInfoLists.length; i++) {
			for (int j = 0, size = diffInfoLists[i].size(); j < size; j++) {
				if (hasAddedInfo(diffInfoLists[i].get(j), traversedDiffInfos)) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean hasRemovedInfo(DiffInfo diffInfo, Set traversedDiffInfos) {
		if (traversedDiffInfos.contains(diffInfo)) {
			return false;
		}
		traversedDiffInfos.add(diffInfo);
		
		// Same traversal again, matching nodes of type 2.
		if (diffInfo.getType() == 2) {
			return true;
		}

		DiffInfo[] diffInfos = diffInfo.getDiffInfos();
		for (int i = 0; i < diffInfos.length; i++) {
			if (hasRemovedInfo(diffInfos[i], traversedDiffInfos)) {
				return true;
			}
		}

		DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
		for (int i = 0; i < diffInfoLists.length; i++) {
			for (int j = 0, size = diffInfoLists[i].size(); j < size; j++) {
				if (hasRemovedInfo(diffInfoLists[i].get(j), traversedDiffInfos)) {
					return true;
				}
			}
		}

		return false;
	}
	
	private void writeResourceChange(ResourceLinkModelDiffInfo diffInfo, Element parent) throws XBRLDiffException {
		ResourceLinkModel srcLinkModel = diffInfo.getFirstResourceLinkModel();
		ResourceLinkModel dstLinkModel = diffInfo.getSecondResourceLinkModel();
		// Only resources anchored on an element declaration are reported; for any other anchor the
		// matching ElementDecl is null and the diff is skipped.
		ElementDecl srcElemDecl = getResourceAnchorElement(srcLinkModel);
		ElementDecl dstElemDecl = getResourceAnchorElement(dstLinkModel);

		// link type 4: label link, 5: reference link
		if (diffInfo.getType() == 1 && dstLinkModel != null && dstElemDecl != null) {
			// Only label and reference links produce an event; for any other link type conceptElem
			// stays null and nothing is appended.
			Element conceptElem = null;
			if (dstLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {
				conceptElem = createVerceElement("conceptLabelAdd");
			}
			else if (dstLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE) {
				conceptElem = createVerceElement("conceptReferenceAdd");
			}
			
			if (conceptElem != null) {
				parent.appendChild(conceptElem);
				// An added resource gives a toConcept followed by a toResource.
				writeFromToConcepts(null, dstElemDecl, conceptElem);
				writeResourceReferences(null, dstLinkModel, conceptElem);
			}
		}
		else if (diffInfo.getType() == 2 && srcLinkModel != null && srcElemDecl != null) {
			// A removed resource mirrors the added case with fromConcept and fromResource,
			// choosing the event name from the source link type.
			Element conceptElem = null;
			if (srcLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {
				conceptElem = createVerceElement("conceptLabelDelete");
			}
			else if (srcLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE) {
				conceptElem = createVerceElement("conceptReferenceDelete");
			}

			if (conceptElem != null) {
				parent.appendChild(conceptElem);
				writeFromToConcepts(srcElemDecl, null, conceptElem);
				writeResourceReferences(srcLinkModel, null, conceptElem);
			}
		}
		else if (diffInfo.getType() == 3 &&
				srcLinkModel != null && dstLinkModel != null &&
				srcElemDecl != null && dstElemDecl != null &&
				(diffInfo.getResourceDiffInfo() != null || 
				(diffInfo.getDestLocatorDiffInfo() != null &&
				diffInfo.getDestLocatorDiffInfo().isRoleModified()))) {
			// A type 3 diff is reported only when both sides are complete and either the resource
			// itself differs or the destination locator's role changed; the event name follows the
			// destination link type.
			Element conceptElem = null;
			if (dstLinkModel.getLink().getLinkType() == Link.LINK_TYPE_LABEL) {
				conceptElem = createVerceElement("conceptLabelChange");
			}
			else if (dstLinkModel.getLink().getLinkType() == Link.LINK_TYPE_REFERENCE) {
				conceptElem = createVerceElement("conceptReferenceChange");
			}

			if (conceptElem != null) {
				parent.appendChild(conceptElem);
				// Children come out interleaved as fromConcept, fromResource, toConcept,
				// toResource, because each side is written by its own pair of calls.
				writeFromToConcepts(srcElemDecl, null, conceptElem);
				writeResourceReferences(srcLinkModel, null, conceptElem);
				writeFromToConcepts(null, dstElemDecl, conceptElem);
				writeResourceReferences(null, dstLinkModel, conceptElem);
			}
		}
	}
	
	private void writeResourceReferences(ResourceLinkModel srcLinkModel, ResourceLinkModel dstLinkModel, Element parent) {
		// fromResource comes before toResource, and a null model leaves out its element.
		if (srcLinkModel != null) {
			Element fromResourceElem = createVerceElement("fromResource");
			parent.appendChild(fromResourceElem);
			setResourceValue(srcLinkModel, fromResourceElem);
		}
		
		if (dstLinkModel != null) {
			Element toResourceElem = createVerceElement("toResource");
			parent.appendChild(toResourceElem);
			setResourceValue(dstLinkModel, toResourceElem);
		}
	}
	
	private void setResourceValue(ResourceLinkModel resLinkModel, Element resElem) {
		// The value has the form document-href#locator-id; see getResourceReference.
		String resourceValue = getResourceReference(resLinkModel);
		resElem.setAttribute("value", resourceValue);
	}
	
	private void writeRelationChange(RelationLinkModelDiffInfo relLinkModelDiffInfo, Element parent) throws XBRLDiffException {
		RelationLinkModel srcLinkModel = relLinkModelDiffInfo.getFirstRelationLinkModel();
		RelationLinkModel dstLinkModel = relLinkModelDiffInfo.getSecondRelationLinkModel();
		// Both sides are resolved up front; each helper returns null for a null model, and the
		// anchor helpers also return null when the anchor is not an element declaration.
		LinkInformation srcLinkInfo = getLinkInformation(srcLinkModel);
		LinkInformation dstLinkInfo = getLinkInformation(dstLinkModel);
		ElementDecl srcFromElemDecl = getParentAnchorElement(srcLinkModel);
		ElementDecl srcToElemDecl = getChildAnchorElement(srcLinkModel);
		ElementDecl dstFromElemDecl = getParentAnchorElement(dstLinkModel);
		ElementDecl dstToElemDecl = getChildAnchorElement(dstLinkModel);
		// An added relationship needs the destination model, its link information and a from
		// concept, while its to concept may be null; the removed case mirrors this on the source
		// side.
		if (relLinkModelDiffInfo.getType() == 1 &&
				dstLinkModel != null && dstLinkInfo != null && dstFromElemDecl != null) {
			Element relSetElem = createVerrelsElement("relationshipSetModelAdd");
			parent.appendChild(relSetElem);
			writeRelationSetChange(null, dstLinkInfo, null, null, dstFromElemDecl, dstToElemDecl, relSetElem);
		}
		else if (relLinkModelDiffInfo.getType() == 2 &&
				srcLinkModel != null && srcLinkInfo != null && srcFromElemDecl != null) {
			Element relSetElem = createVerrelsElement("relationshipSetModelDelete");
			parent.appendChild(relSetElem);
			writeRelationSetChange(srcLinkInfo, null, srcFromElemDecl, srcToElemDecl, null, null, relSetElem);
		}
		else if (relLinkModelDiffInfo.getType() == 3 &&
				srcLinkModel != null && srcLinkInfo != null && srcFromElemDecl != null &&
				dstLinkModel != null && dstLinkInfo != null && dstFromElemDecl != null &&
				relLinkModelDiffInfo.getArcDiffInfo() != null) {
			// A type 3 diff needs both sides complete up to the from concept and a non-null arc
			// diff; without an arc diff nothing is written.
			Element relSetElem = createVerrelsElement("relationshipSetModelChange");
			parent.appendChild(relSetElem);
			writeRelationSetChange(
				srcLinkInfo, dstLinkInfo,
				srcFromElemDecl, srcToElemDecl, dstFromElemDecl, dstToElemDecl,
				relSetElem);
		}
	}
	
	private void writeRelationSetChange(
		LinkInformation srcLinkInfo, LinkInformation dstLinkInfo,
		ElementDecl srcFromElemDecl, ElementDecl srcToElemDecl, ElementDecl dstFromElemDecl, ElementDecl dstToElemDecl,
		Element parent) throws XBRLDiffException {

		// The axis is left out only when both sides have link information and both ends; any
		// missing piece, as in every add or delete, puts descendant-or-self on both sides.
		String axis = null;
		if (!(srcLinkInfo != null && srcFromElemDecl != null && srcToElemDecl != null &&
				dstLinkInfo != null && dstFromElemDecl != null && dstToElemDecl != null)) {
			axis = "descendant-or-self";
		}
				
		// Each side is written only if it has link information and a from concept.
		if (srcLinkInfo != null && srcFromElemDecl != null) {
			Element fromRelsElem = createVerrelsElement("fromRelationshipSet");
			parent.appendChild(fromRelsElem);
			writeRelationSet(srcLinkInfo, srcFromElemDecl, srcToElemDecl, axis, fromRelsElem);
		}
		
		if (dstLinkInfo != null && dstFromElemDecl != null) {
			Element toRelsElem = createVerrelsElement("toRelationshipSet");
			parent.appendChild(toRelsElem);
			writeRelationSet(dstLinkInfo, dstFromElemDecl, dstToElemDecl, axis, toRelsElem);
		}
	}
	
	private void writeRelationSet(LinkInformation linkInfo,
			ElementDecl fromElemDecl, ElementDecl toElemDecl,
			String axis, Element parent) throws XBRLDiffException {
		// Writes one verrels:relationshipSet with the arc's link role and arcrole, and a single
		// relationships child that copies the arc's order, preferred label, weight and custom
		// attributes.
		Arc arc = linkInfo.getArc();
		
		String linkrole = linkInfo.getOwnerXLinkDecl().getRole();
		String arcrole = arc.getArcrole();
		String fromURI = getConceptReference(fromElemDecl);
		String toURI = toElemDecl != null ? getConceptReference(toElemDecl) : null;
		// The order text comes from StringUtils.toString and is always written, unlike toHref,
		// axis, preferredLabel and weight.
		String order = StringUtils.toString(arc.getOrder());
		// arc type 1: presentation arc, 2: calculation arc
		String preferredLabel = arc.getArcType() == 1 ?
			((PresentationArc)arc).getPreferredLabel() : null;
		// The casts rely on getArcType matching the arc's class: presentation arcs supply
		// preferredLabel, calculation arcs supply weight, and other arcs get neither.
		String weight = arc.getArcType() == 2 ?
			StringUtils.toString(((CalculationArc)arc).getWeight()) : null;
		UserAttrList userAttrs = arc.getUserAttrs();

		Element relSetElem = createVerrelsElement("relationshipSet");
		parent.appendChild(relSetElem);		
		relSetElem.setAttribute("linkrole", linkrole);
		relSetElem.setAttribute("arcrole", arcrole);
		
		Element relElem = createVerrelsElement("relationships");
		relSetElem.appendChild(relElem);

		relElem.setAttribute("fromHref", fromURI);
		if (toURI != null) {
			relElem.setAttribute("toHref", toURI);
		}

		if (axis != null) {
			relElem.setAttribute("axis", axis);
		}
		relElem.setAttribute("order", order);
		if (preferredLabel != null) {
			relElem.setAttribute("preferredLabel", preferredLabel);
		}
		if (weight != null) {
			relElem.setAttribute("weight", weight);
		}
					
		// Every custom arc attribute is copied onto the relationships element: names without a
		// namespace as plain attributes, namespaced ones under the prefix the arc's document uses,
		// or unprefixed if it has none.
		for (int i = 0, length = userAttrs.getLength(); i < length; i++) {
			String uri = userAttrs.getNamespaceURI(i);
			String localeName = userAttrs.getLocalName(i);
			String value = userAttrs.getValue(i);
			String prefix = resolvePrefix(linkInfo.getOwnerDocument(), uri);
			
			if (uri == null || uri.length() == 0) {
				relElem.setAttribute(localeName, value);
			}
			else {
				if (prefix != null && prefix.length() != 0) {
					relElem.setAttributeNS(uri, prefix + ":" + localeName, value);
				}
				else {
					relElem.setAttributeNS(uri, localeName, value);
				}
			}
			// A namespace declaration follows each attribute; writeNamespaceDeclaration returns at
			// once for attributes without a namespace.
			writeNamespaceDeclaration(uri, prefix, relElem);
		}			
	}

	private void writeDimensionChange(DimensionRelationshipDiffInfo dimensionRelDiffInfo,
			Element parent,	Set reportedDimDiffInfos) throws XBRLDiffException {
		// Wrapper element chosen by each branch; it stays null for a type 3 has-hypercube diff and
		// when neither side finds a hypercube-dimension, and it is removed at the end if it was
		// left empty.
		Element veriaAspectsElem = null;
		
		// Has-hypercube diffs are reported as relationship-set events instead of aspect events.
		if (dimensionRelDiffInfo instanceof HasHypercubeRelationshipDiffInfo) {
			HasHypercubeRelationshipDiffInfo diffInfo =
				(HasHypercubeRelationshipDiffInfo)dimensionRelDiffInfo;
			HasHypercubeRelationshipEx srcDimensionRelEx =
				diffInfo.getFirstHasHypercubeRelationship();
			HasHypercubeRelationshipEx dstDimensionRelEx =
				diffInfo.getSecondHasHypercubeRelationship();
			HasHypercubeRelationship srcDimensionRel =
				toHasHypercube(srcDimensionRelEx);
			HasHypercubeRelationship dstDimensionRel =
				toHasHypercube(dstDimensionRelEx);
			ElementDecl srcPrimaryItemDecl = getPrimaryItemDecl(srcDimensionRel);
			ElementDecl dstPrimaryItemDecl = getPrimaryItemDecl(dstDimensionRel);
			ElementDecl srcHypercubeDecl = getHypercubeDecl(srcDimensionRel);
			ElementDecl dstHypercubeDecl = getHypercubeDecl(dstDimensionRel);
			
			String srcLinkrole = srcDimensionRelEx != null ? srcDimensionRelEx.getXLinkRole() : null;
			String dstLinkrole = dstDimensionRelEx != null ? dstDimensionRelEx.getXLinkRole() : null;
			// An added has-hypercube relationship gets only a toRelationshipSet. If its primary
			// item concept, or that concept's schema, was itself added or removed, the set uses
			// the primary-item arcrole with no to concept; otherwise it runs from the primary item
			// to the hypercube with the has-hypercube arcrole. A null primary item writes nothing.
			if (diffInfo.getType() == 1) {
				veriaAspectsElem = createVerrelsElement("relationshipSetModelAdd");
				parent.appendChild(veriaAspectsElem);

				if (isAddedOrRemoved(dimensionRelDiffInfo.getDimensionRootDiffInfo(), dstPrimaryItemDecl)) {
					writeAspectRelationSets(
						null, null, 
						dstLinkrole, "http://xbrl.org/arcrole/2010/versioning/primary-item", null, null, dstPrimaryItemDecl, null,
						veriaAspectsElem);
				}
				else {
					writeAspectRelationSets(
						null, null,
						dstLinkrole, "http://xbrl.org/arcrole/2010/versioning/has-hypercube", null, null, dstPrimaryItemDecl, dstHypercubeDecl,
						veriaAspectsElem);
				}
			}
			else if (diffInfo.getType() == 2) {
				// A removed relationship mirrors the added case on the source side and produces
				// only a fromRelationshipSet.
				veriaAspectsElem = createVerrelsElement("relationshipSetModelDelete");
				parent.appendChild(veriaAspectsElem);

				if (isAddedOrRemoved(dimensionRelDiffInfo.getDimensionRootDiffInfo(), srcPrimaryItemDecl)) {
					writeAspectRelationSets(
						srcLinkrole, "http://xbrl.org/arcrole/2010/versioning/primary-item", null, null, srcPrimaryItemDecl, null, null, null,
						veriaAspectsElem);
				}
				else {
					writeAspectRelationSets(
						srcLinkrole, "http://xbrl.org/arcrole/2010/versioning/has-hypercube", null, null, srcPrimaryItemDecl, srcHypercubeDecl, null, null,
						veriaAspectsElem);
				}
			}
			else if (diffInfo.getType() == 3) {
				// modified has-hypercube relationships are not reported
			}
		}
		else if (dimensionRelDiffInfo instanceof HypercubeDimensionRelationshipDiffInfo) {
			// Hypercube-dimension diffs become aspect events; the has-hypercube relationship found
			// above the hypercube-dimension supplies the primary item and whether the hypercube is
			// used with notAll.
			HypercubeDimensionRelationshipDiffInfo diffInfo =
				(HypercubeDimensionRelationshipDiffInfo)dimensionRelDiffInfo;
			HypercubeDimensionRelationshipEx srcDimensionRelEx =
				diffInfo.getFirstHypercubeDimensionRelationship();
			HypercubeDimensionRelationshipEx dstDimensionRelEx =
				diffInfo.getSecondHypercubeDimensionRelationship();
			HypercubeDimensionRelationship srcDimensionRel =
				toHypercubeDimension(srcDimensionRelEx);
			HypercubeDimensionRelationship dstDimensionRel =
				toHypercubeDimension(dstDimensionRelEx);
			DimensionalTaxonomy srcTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dstTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getSecondObject());
			
			String srcLinkrole = srcDimensionRelEx != null ? srcDimensionRelEx.getXLinkRole() : null;
			String dstLinkrole = dstDimensionRelEx != null ? dstDimensionRelEx.getXLinkRole() : null;

			// Each side searches its own taxonomy and link role; a missing taxonomy, relationship
			// or role yields null, and with it a false notAll flag.
			HasHypercubeRelationship srcHasHypercubeRel =
				findHasHypercubeForRoot(srcTaxonomy, srcDimensionRel, srcLinkrole);
			HasHypercubeRelationship dstHasHypercubeRel =
				findHasHypercubeForRoot(dstTaxonomy, dstDimensionRel, dstLinkrole);
			boolean src_isNotAll = isNotAll(srcHasHypercubeRel);
			boolean dst_isNotAll = isNotAll(dstHasHypercubeRel);
			
			if (diffInfo.getType() == 1) {
				veriaAspectsElem = createVerrelsElement("aspectModelAdd");
				parent.appendChild(veriaAspectsElem);
				// Only the destination side is filled for an add; the source relationship is null,
				// so writeAspects writes only toAspects and ignores src_isNotAll.
				writeAspects(
					null, null, null,
					null, null, src_isNotAll, 
					dstHasHypercubeRel, dstDimensionRel, null,
					null, null, dst_isNotAll,
					veriaAspectsElem, reportedDimDiffInfos);
			}
			else if (diffInfo.getType() == 2) {
				veriaAspectsElem = createVerrelsElement("aspectModelDelete");
				parent.appendChild(veriaAspectsElem);
				writeAspects(
					srcHasHypercubeRel, srcDimensionRel, null,
					null, null, src_isNotAll, 
					null, null, null,
					null, null, dst_isNotAll,
					veriaAspectsElem, reportedDimDiffInfos);
			}
			else if (diffInfo.getType() == 3) {
				// A type 3 diff writes fromAspects and toAspects for each side that has a
				// hypercube-dimension relationship.
				veriaAspectsElem = createVerrelsElement("aspectModelChange");
				parent.appendChild(veriaAspectsElem);
				writeAspects(
					srcHasHypercubeRel, srcDimensionRel, null,
					null, null, src_isNotAll, 
					dstHasHypercubeRel, dstDimensionRel, null,
					null, null, dst_isNotAll,
				veriaAspectsElem, reportedDimDiffInfos);
			}
		}
		else if (dimensionRelDiffInfo instanceof DimensionDefaultRelationshipDiffInfo) {
			// Dimension-default diffs are located through the hypercube-dimension relationship
			// whose explicit dimension owns the default, and reported as an aspect event that also
			// carries the default relationship.
			DimensionDefaultRelationshipDiffInfo diffInfo =
				(DimensionDefaultRelationshipDiffInfo)dimensionRelDiffInfo;
			DimensionRootDiffInfo dimensionRootDiffInfo = diffInfo.getDimensionRootDiffInfo();
			DimensionDefaultRelationshipEx srcDimensionRelEx =
				diffInfo.getFirstDimensionDefaultRelationship();
			DimensionDefaultRelationshipEx dstDimensionRelEx =
				diffInfo.getSecondDimensionDefaultRelationship();
			DimensionDefaultRelationship srcDimensionRel =
				toDimensionDefault(srcDimensionRelEx);
			DimensionDefaultRelationship dstDimensionRel =
				toDimensionDefault(dstDimensionRelEx);
			DimensionalTaxonomy srcTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dstTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getSecondObject());
			
			String srcLinkrole = srcDimensionRelEx != null ? srcDimensionRelEx.getXLinkRole() : null;
			String dstLinkrole = dstDimensionRelEx != null ? dstDimensionRelEx.getXLinkRole() : null;

			// A side without a relationship borrows its link role from the other side through the
			// role map: getFirstURI maps a destination role back to the source, and getSecondURI
			// maps a source role forward. This lets the searches below look in the right role.
			if (srcLinkrole == null && dstLinkrole != null) {
				srcLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getFirstURI(dstLinkrole);
			}
			if (srcLinkrole != null && dstLinkrole == null) {
				dstLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getSecondURI(srcLinkrole);
			}
			
			HypercubeDimensionRelationship srcHypercubedimension =
				findHypercubeDimForDefault(srcTaxonomy, srcDimensionRel, srcLinkrole);
			HypercubeDimensionRelationship dstHypercubedimension =
				findHypercubeDimForDefault(dstTaxonomy, dstDimensionRel, dstLinkrole);
			// If only one side found its hypercube-dimension, the other side is filled with one
			// that is the same object or is equivalent according to the root diff, searched within
			// the borrowed role.
			if (srcHypercubedimension == null && dstHypercubedimension != null) {
				srcHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, srcTaxonomy, dstHypercubedimension, srcLinkrole);
			}
			if (srcHypercubedimension != null && dstHypercubedimension == null) {
				dstHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, dstTaxonomy, srcHypercubedimension, dstLinkrole);
			}
			
			HasHypercubeRelationship srcHasHypercubeRel =
				findHasHypercubeForRoot(srcTaxonomy, srcHypercubedimension, srcLinkrole);
			HasHypercubeRelationship dstHasHypercubeRel =
				findHasHypercubeForRoot(dstTaxonomy, dstHypercubedimension, dstLinkrole);
			boolean src_isNotAll = isNotAll(srcHasHypercubeRel);
			boolean dst_isNotAll = isNotAll(dstHasHypercubeRel);
			
			// The event name depends on which sides were found, not on the diff type: both gives
			// aspectModelChange, one side gives aspectModelDelete or aspectModelAdd, and neither
			// gives no event. An added default whose hypercube-dimension exists on both sides is
			// therefore reported as a change.
			if (diffInfo.getType() == 1 || diffInfo.getType() == 2 || diffInfo.getType() == 3) {
				if (srcHypercubedimension != null && dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelChange");
				}
				else if (srcHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelDelete");
				}
				else if (dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelAdd");
				}

				if (veriaAspectsElem != null) {
					parent.appendChild(veriaAspectsElem);
					writeAspects(
						srcHasHypercubeRel, srcHypercubedimension, srcDimensionRel,
						null, null, src_isNotAll,
						dstHasHypercubeRel, dstHypercubedimension, dstDimensionRel,
						null, null, dst_isNotAll,
						veriaAspectsElem, reportedDimDiffInfos);
				}
			}
		}
		else if (dimensionRelDiffInfo instanceof DimensionDomainRelationshipDiffInfo) {
			// Dimension-domain diffs follow the same steps as default diffs, locating the
			// hypercube-dimension whose explicit dimension lists this exact domain relationship.
			DimensionDomainRelationshipDiffInfo diffInfo =
				(DimensionDomainRelationshipDiffInfo)dimensionRelDiffInfo;
			DimensionRootDiffInfo dimensionRootDiffInfo = diffInfo.getDimensionRootDiffInfo();
			DimensionDomainRelationshipEx srcDimensionRelEx =
				diffInfo.getFirstDimensionDomainRelationship();
			DimensionDomainRelationshipEx dstDimensionRelEx =
				diffInfo.getSecondDimensionDomainRelationship();
			DimensionDomainRelationship srcDimensionRel =
				toDimensionDomain(srcDimensionRelEx);
			DimensionDomainRelationship dstDimensionRel =
				toDimensionDomain(dstDimensionRelEx);
			DimensionalTaxonomy srcTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dstTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getSecondObject());
			
			String srcLinkrole = srcDimensionRelEx != null ? srcDimensionRelEx.getXLinkRole() : null;
			String dstLinkrole = dstDimensionRelEx != null ? dstDimensionRelEx.getXLinkRole() : null;

			if (srcLinkrole == null && dstLinkrole != null) {
				srcLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getFirstURI(dstLinkrole);
			}
			if (srcLinkrole != null && dstLinkrole == null) {
				dstLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getSecondURI(srcLinkrole);
			}
			
			HypercubeDimensionRelationship srcHypercubedimension = 
				findHypercubeDimForDomain(srcTaxonomy, srcDimensionRel, srcLinkrole);
			HypercubeDimensionRelationship dstHypercubedimension =
				findHypercubeDimForDomain(dstTaxonomy, dstDimensionRel, dstLinkrole);
			if (srcHypercubedimension == null && dstHypercubedimension != null) {
				srcHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, srcTaxonomy, dstHypercubedimension, srcLinkrole);
			}
			if (srcHypercubedimension != null && dstHypercubedimension == null) {
				dstHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, dstTaxonomy, srcHypercubedimension, dstLinkrole);
			}

			HasHypercubeRelationship srcHasHypercubeRel =
				findHasHypercubeForRoot(srcTaxonomy, srcHypercubedimension, srcLinkrole);
			HasHypercubeRelationship dstHasHypercubeRel =
				findHasHypercubeForRoot(dstTaxonomy, dstHypercubedimension, dstLinkrole);
			boolean src_isNotAll = isNotAll(srcHasHypercubeRel);
			boolean dst_isNotAll = isNotAll(dstHasHypercubeRel);
			
			if (diffInfo.getType() == 1 || diffInfo.getType() == 2 || diffInfo.getType() == 3) {
				if (srcHypercubedimension != null && dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelChange");
				}
				else if (srcHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelDelete");
				}
				else if (dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelAdd");
				}
				
				if (veriaAspectsElem != null) {
					parent.appendChild(veriaAspectsElem);
					writeAspects(
						srcHasHypercubeRel, srcHypercubedimension, null,
						srcDimensionRel, null, src_isNotAll,
						dstHasHypercubeRel, dstHypercubedimension, null,
						dstDimensionRel, null, dst_isNotAll,
						veriaAspectsElem, reportedDimDiffInfos);
				}
			}
		}
		else if (dimensionRelDiffInfo instanceof DomainMemberRelationshipDiffInfo) {
			// Domain-member diffs take one more step: first the dimension-domain relationship
			// whose domain tree contains this domain-to-member arc, with an equivalent fallback,
			// then the hypercube-dimension holding that dimension-domain relationship.
			DomainMemberRelationshipDiffInfo diffInfo =
				(DomainMemberRelationshipDiffInfo)dimensionRelDiffInfo;
			DimensionRootDiffInfo dimensionRootDiffInfo = diffInfo.getDimensionRootDiffInfo();
			DomainMemberRelationshipEx srcDimensionRelEx =
				diffInfo.getFirstDomainMemberRelationship();
			DomainMemberRelationshipEx dstDimensionRelEx =
				diffInfo.getSecondDomainMemberRelationship();
			DomainMemberRelationship srcDimensionRel =
				toDomainMember(srcDimensionRelEx);
			DomainMemberRelationship dstDimensionRel =
				toDomainMember(dstDimensionRelEx);
			DimensionalTaxonomy srcTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getFirstObject());
			DimensionalTaxonomy dstTaxonomy =
				asDimensionalTaxonomy(diffInfo.getDimensionRootDiffInfo().getSecondObject());

			String srcLinkrole = srcDimensionRelEx != null ? srcDimensionRelEx.getXLinkRole() : null;
			String dstLinkrole = dstDimensionRelEx != null ? dstDimensionRelEx.getXLinkRole() : null;

			if (srcLinkrole == null && dstLinkrole != null) {
				srcLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getFirstURI(dstLinkrole);
			}
			if (srcLinkrole != null && dstLinkrole == null) {
				dstLinkrole = dimensionRootDiffInfo.getXLinkRoleMap().getSecondURI(srcLinkrole);
			}
			
			// Searches the explicit dimensions of each side's role for a domain tree in which this
			// exact domain and member are parent and child.
			DimensionDomainRelationship srcDomainDimRel =
				findDomainDimensionRelationship(srcTaxonomy, srcDimensionRel, srcLinkrole);
			DimensionDomainRelationship dstDomainDimRel =
				findDomainDimensionRelationship(dstTaxonomy, dstDimensionRel, dstLinkrole);
			if (srcDomainDimRel == null && dstDomainDimRel != null) {
				srcDomainDimRel =
					findEquivalentDomainDimension(
						dimensionRootDiffInfo, srcTaxonomy, dstDomainDimRel, srcLinkrole);
			}
			if (srcDomainDimRel != null && dstDomainDimRel == null) {
				dstDomainDimRel =
					findEquivalentDomainDimension(
						dimensionRootDiffInfo, dstTaxonomy, srcDomainDimRel, dstLinkrole);
			}

			HypercubeDimensionRelationship srcHypercubedimension = 
				findHypercubeDimForDomain(srcTaxonomy, srcDomainDimRel, srcLinkrole);	
			HypercubeDimensionRelationship dstHypercubedimension =
				findHypercubeDimForDomain(dstTaxonomy, dstDomainDimRel, dstLinkrole);	
			if (srcHypercubedimension == null && dstHypercubedimension != null) {
				srcHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, srcTaxonomy, dstHypercubedimension, srcLinkrole);
			}
			if (srcHypercubedimension != null && dstHypercubedimension == null) {
				dstHypercubedimension =
					findEquivalentHypercubeDim(
						dimensionRootDiffInfo, dstTaxonomy, srcHypercubedimension, dstLinkrole);
			}

			HasHypercubeRelationship srcHasHypercubeRel =
				findHasHypercubeForRoot(srcTaxonomy, srcHypercubedimension, srcLinkrole);
			HasHypercubeRelationship dstHasHypercubeRel =
				findHasHypercubeForRoot(dstTaxonomy, dstHypercubedimension, dstLinkrole);
			boolean src_isNotAll = isNotAll(srcHasHypercubeRel);
			boolean dst_isNotAll = isNotAll(dstHasHypercubeRel);
			
			if (diffInfo.getType() == 1 || diffInfo.getType() == 2 || diffInfo.getType() == 3) {
				if (srcHypercubedimension != null && dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelChange");
				}
				else if (srcHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelDelete");
				}
				else if (dstHypercubedimension != null) {
					veriaAspectsElem = createVerrelsElement("aspectModelAdd");
				}

				if (veriaAspectsElem != null) {
					parent.appendChild(veriaAspectsElem);
					writeAspects(
						srcHasHypercubeRel, srcHypercubedimension, null, 
						srcDomainDimRel, srcDimensionRel, src_isNotAll,
						dstHasHypercubeRel, dstHypercubedimension, null,
						dstDomainDimRel, dstDimensionRel, dst_isNotAll,
						veriaAspectsElem, reportedDimDiffInfos);
				}
			}
		}
		
		// Removes a wrapper that received no child, for example when writeAspects skipped an
		// already reported hypercube-dimension or a side lacked its from concept.
		if (veriaAspectsElem != null && !veriaAspectsElem.hasChildNodes()) {
			parent.removeChild(veriaAspectsElem);
		}
	}

	private boolean isNotAll(HasHypercubeRelationship hasHypercubeRel) {
		// False for null, so a missing has-hypercube relationship never marks a dimension as
		// excluded.
		if (hasHypercubeRel != null && hasHypercubeRel.getType() == HasHypercubeRelationshipType.NOT_ALL) {
			return true;
		}
		return false;
	}
	
	private ElementDecl getPrimaryItemDecl(HasHypercubeRelationship relationship) {
		// A null relationship or a null primary item gives null.
		PrimaryItem primaryItem = relationship != null ?
			relationship.getPrimaryItem() : null;
		return primaryItem != null ? primaryItem.getElementDecl() : null;
	}

	private ElementDecl getHypercubeDecl(HasHypercubeRelationship relationship) {
		Hypercube hypercube = relationship != null ?
			relationship.getHypercube() : null;
		return hypercube != null ? hypercube.getElementDecl() : null;
	}
	
	private boolean isAddedOrRemoved(DimensionRootDiffInfo rootDiffInfo, ElementDecl elemDecl) {
		// True when the concept's own diff, or the diff of the schema that declares it, has type 1
		// or 2; both diffs are found through DiffUtils lookups on the dimension root diff.
		if (elemDecl != null) {
			ElementDeclDiffInfo info = DiffUtils.getElementDeclDiffInfo(rootDiffInfo, elemDecl);
			if (info != null && (info.getType() == 1 || info.getType() == 2)) {
				return true;
			}
			XMLSchemaDiffInfo schemaInfo =
				DiffUtils.getXMLSchemaDiffInfo(rootDiffInfo, elemDecl.getOwnerXMLSchema());
			if (schemaInfo != null && (schemaInfo.getType() == 1 || schemaInfo.getType() == 2)) {
				return true;
			}
		}
		return false;
	}
	
	private void writeAspectRelationSets(
		String srcLinkrole, String srcArcrole, String dstLinkrole, String dstArcrole,
		ElementDecl srcFromElemDecl, ElementDecl srcToElemDecl, ElementDecl dstFromElemDecl, ElementDecl dstToElemDecl,
		Element parent) throws XBRLDiffException {
		
		// The axis is null only when all eight source and destination values are present; the
		// has-hypercube callers always leave one side null, so their sets always carry DRS-axis
		// descendant-or-self.
		String axis = srcLinkrole != null && srcArcrole != null && srcFromElemDecl != null && srcToElemDecl != null && 
			dstLinkrole != null && dstArcrole != null && dstFromElemDecl != null && dstToElemDecl != null ?
				null : "descendant-or-self";

		// A side is written only when its link role, arcrole and from concept are all present.
		if (srcLinkrole != null && srcArcrole != null && srcFromElemDecl != null) {
			Element fromRelsElem = createVerrelsElement("fromRelationshipSet");
			parent.appendChild(fromRelsElem);
			writeRelationshipSet(srcLinkrole, srcArcrole, srcFromElemDecl, srcToElemDecl, axis, fromRelsElem);
		}

		if (dstLinkrole != null && dstArcrole != null && dstFromElemDecl != null) {
			Element toRelsElem = createVerrelsElement("toRelationshipSet");
			parent.appendChild(toRelsElem);			
			writeRelationshipSet(dstLinkrole, dstArcrole, dstFromElemDecl, dstToElemDecl, axis, toRelsElem);
		}
	}

	/**
	 * Like writeRelationSet but without arc details: only link role, arcrole, from and to hrefs,
	 * and the axis under the DRS-axis attribute name.
	 */
	private void writeRelationshipSet(String linkrole, String arcrole, 
		ElementDecl fromElemDecl, ElementDecl toElemDecl, String axis, Element parent) throws XBRLDiffException {
		
		String fromURI = getConceptReference(fromElemDecl);
		String toURI = toElemDecl != null ? getConceptReference(toElemDecl) : null;

		Element relSetElem = createVerrelsElement("relationshipSet");
		parent.appendChild(relSetElem);			
		relSetElem.setAttribute("linkrole", linkrole);
		relSetElem.setAttribute("arcrole", arcrole);
		
		Element relElem = createVerrelsElement("relationships");
		relSetElem.appendChild(relElem);
	
		relElem.setAttribute("fromHref", fromURI);
		if (toURI != null) {
			relElem.setAttribute("toHref", toURI);
		}

		if (axis != null) {
			relElem.setAttribute("DRS-axis", axis);
		}
	}
	
	private void writeAspects(
			HasHypercubeRelationship srcHasHypercubeRel,
			HypercubeDimensionRelationship srcHypercube,
			DimensionDefaultRelationship srcDimenssionDefault,
			DimensionDomainRelationship srcDimensionDomain,
			DomainMemberRelationship srcDomainMember,
			boolean src_isNotAll, 
			HasHypercubeRelationship dstHasHypercubeRel,
			HypercubeDimensionRelationship dstHypercube,
			DimensionDefaultRelationship dstDefault,
			DimensionDomainRelationship dstDimensionDomain,
			DomainMemberRelationship dstDomainMember,
			boolean dst_isNotAll,
			Element parent,
			Set reportedDimDiffInfos) throws XBRLDiffException {
		
		// Skips the whole event if either hypercube-dimension relationship was already written in
		// this report, so several diffs touching one relationship, such as a default change and a
		// domain change, yield a single aspect event.
		if ((srcHypercube != null && reportedDimDiffInfos.contains(srcHypercube)) ||
				(dstHypercube != null && reportedDimDiffInfos.contains(dstHypercube))) {
			return;
		}
		
		// Each relationship is recorded as it is written, and the source side is written before
		// the destination.
		if (srcHypercube != null) {
			reportedDimDiffInfos.add(srcHypercube);
	
			Element fromAspectsElem = createVeriaElement("fromAspects");
			parent.appendChild(fromAspectsElem);
			writeAspectSet(
				srcHasHypercubeRel, srcHypercube, srcDimenssionDefault,
				srcDimensionDomain, srcDomainMember, src_isNotAll, fromAspectsElem);
		}
		
		if (dstHypercube != null) {
			reportedDimDiffInfos.add(dstHypercube);

			Element toAspectsElem = createVeriaElement("toAspects");
			parent.appendChild(toAspectsElem);
			writeAspectSet(
				dstHasHypercubeRel, dstHypercube, dstDefault,
				dstDimensionDomain, dstDomainMember, dst_isNotAll, toAspectsElem);
		}
	}
	
	private void writeAspectSet(HasHypercubeRelationship hasHypercubeRel,
		HypercubeDimensionRelationship hypercube,
		DimensionDefaultRelationship defaultRel,
		DimensionDomainRelationship domainDimRel,
		DomainMemberRelationship domainMemberRel,
		boolean isNotAll,
		Element parent) throws XBRLDiffException {
	
		// Writes the primary item concept when there is one, then the dimension of the
		// hypercube-dimension relationship; hypercube must not be null.
		PrimaryItem primaryItem = hasHypercubeRel != null ? hasHypercubeRel.getPrimaryItem() : null;
		if (primaryItem != null) {
			writePrimaryItem(primaryItem, parent);
		}
		
		DimensionItem dim = hypercube.getDimensionItem();
		ElementDecl elemDecl = dim.getElementDecl();
		// The variable holds the declaring schema's system id, which becomes the href base; a
		// dimension concept with no id or no system id makes the report fail with
		// XBRLDiffException.
		String namespaceURI = elemDecl.getOwnerXMLSchema().getSystemId();
		String id = elemDecl.getId();
		if (namespaceURI != null && id != null) {
			String href = toRelativeURI(namespaceURI);
			if (dim.getType() == DimensionItemType.EXPLICIT) {
				// Explicit dimensions are written twice: first as included with all members, then
				// with excluded set and only the members that are not usable. The second element
				// is dropped if it ends up without members, and with notAll both copies are marked
				// excluded.
				writeExplicitDimension(
					(ExplicitDimensionItem)dim, parent, isNotAll,
					id, href, false);
				writeExplicitDimension(
					(ExplicitDimensionItem)dim, parent, isNotAll,
					id, href, true);
			}
			else if (dim.getType() == DimensionItemType.TYPED) {
				writeTypedDimension(
					(TypedDimensionItem)dim, parent, isNotAll,
					id, href);
			}
		}
		else {
			throw new XBRLDiffException("no id: " + elemDecl.getName());
		}
	}
	
	private void writePrimaryItem(PrimaryItem item, Element parent) throws XBRLDiffException {
		ElementDecl elemDecl = item.getElementDecl();
		// Writes a veria:concept with href schema#id; a concept without id or system id makes the
		// report fail with XBRLDiffException.
		String namespaceURI = elemDecl.getOwnerXMLSchema().getSystemId();
		String id = elemDecl.getId();
		if (namespaceURI != null && id != null) {
			String href = toRelativeURI(namespaceURI);
			Element conceptElem = createVeriaElement("concept");
			parent.appendChild(conceptElem);
			conceptElem.setAttribute("href", href + "#" + id);
		}
		else {
			throw new XBRLDiffException("no id: " + elemDecl.getName());
		}
	}

	private void writeExplicitDimension(
		ExplicitDimensionItem dim,
		Element parent,
		boolean isNotAll,
		String id, String href, boolean isExcluded) throws XBRLDiffException {
	
		// A dimension for which no member was written leaves no trace, because the empty element
		// is removed below.
		Element dimElem = createVeriaElement("explicitDimension");
		parent.appendChild(dimElem);
		
		dimElem.setAttribute("href", href + "#" + id);
		if (isNotAll || isExcluded) {
			dimElem.setAttribute("excluded", "true");
		}
		
		// One visited set per dimension element keeps a member reached through several domains
		// from being listed twice.
		Set traversedDomainMembers = new HashSet();
		ElementDecl defaultElemDecl = dim.getDefaultDomainMemberDecl();
		
		DimensionDomainRelationshipList relList = dim.getDimensionDomainRelationships();
		for (int j = 0, size = relList.size(); j < size; j++) {
			writeDomainMember(
				defaultElemDecl,
				relList.get(j).getDomainMember(), dimElem, isExcluded,
				traversedDomainMembers);
		}

		if (!dimElem.hasChildNodes()) {
			parent.removeChild(dimElem);
		}
	}

	private void writeDomainMember(
		ElementDecl defaultElemDecl, DomainMember domainMember,
		Element parent, boolean isExcluded, Set traversedDomainMembers) throws XBRLDiffException {

		// Depth-first over the domain tree; every member, at any depth, goes straight under the
		// dimension element, so the output is a flat list in pre-order.
		if (traversedDomainMembers.contains(domainMember)) {
			return ;
		}
		traversedDomainMembers.add(domainMember);
		
		ElementDecl elemDecl = domainMember.getElementDecl();
		String namespaceURI = elemDecl.getOwnerXMLSchema().getSystemId();
		String id = elemDecl.getId();
		if (namespaceURI != null && id != null) {
			String href = toRelativeURI(namespaceURI);
			Element memberElem = createVeriaElement("member");
			// In the excluded pass a usable member is not appended, though its children are still
			// visited; for example a domain D that is not usable, with usable children M1 and M2,
			// lists only D.
			if (!(isExcluded && domainMember.isUsable())) {
			    parent.appendChild(memberElem);
			}
			memberElem.setAttribute("href", href + "#" + id);
			// Flags the member whose declaration is the dimension's default declaration, compared
			// by identity.
			if (defaultElemDecl != null && domainMember.getElementDecl() == defaultElemDecl) {
				memberElem.setAttribute("isDefaultMember", "true");
			}

			DomainMemberList children = domainMember.getChildren();
			for (int i = 0, size = children.size(); i < size; i++) {
				writeDomainMember(
					defaultElemDecl, children.get(i), parent, isExcluded, traversedDomainMembers);
			}
		}
		else {
			throw new XBRLDiffException("no id: " + elemDecl.getName());
		}
	}
	
	private void writeTypedDimension(
		TypedDimensionItem dim,
		Element parent,
		boolean isNotAll,
		String id, String href) throws XBRLDiffException {
	
		// Writes a typedDimension holding an empty element named after the dimension's domain
		// element, in that element's namespace and with its prefix.
		Element dimElem = createVeriaElement("typedDimension");
		parent.appendChild(dimElem);
		
		dimElem.setAttribute("href", href + "#" + id);
		if (isNotAll) {
			dimElem.setAttribute("excluded", "true");
		}

		// A typed dimension with no domain element declaration, or whose declaration has a null
		// namespace, ends up with no child and is removed below.
		ElementDecl domainElemDecl = dim.getDomainElementDecl();
		if (domainElemDecl != null) {
			String namespaceURI = domainElemDecl.getNamespace();
			String localName = domainElemDecl.getName();
			String prefix = domainElemDecl.getPrefix();
	
			if (namespaceURI != null) {
				if (prefix != null && prefix.length() > 0) {
					// The element is created in outputDocument, so this only runs inside a report
					// call; the namespace declaration goes on the typedDimension element.
					Element domainElemInstance = outputDocument.createElementNS(namespaceURI, prefix + ":" + localName);
					dimElem.appendChild(domainElemInstance);
					writeNamespaceDeclaration(namespaceURI, prefix, dimElem);
				}
				else {
					Element domainElemInstance = outputDocument.createElementNS(namespaceURI, localName);
					dimElem.appendChild(domainElemInstance);
					writeNamespaceDeclaration(namespaceURI, prefix, dimElem);
				}
			}
		}
		
		if (!dimElem.hasChildNodes()) {
			parent.removeChild(dimElem);
		}
	}

	private HasHypercubeRelationship toHasHypercube(HasHypercubeRelationshipEx dimensionRelEx) {
		if (dimensionRelEx != null) {
			return dimensionRelEx.getHasHypercubeRelationship();
		}
		return null;
	}
	
	private HasHypercubeRelationship findHasHypercubeForRoot(
		DimensionalTaxonomy taxonomy, HypercubeDimensionRelationship hypercubeDim, String role) {
		// Finds the has-hypercube relationship that leads to the given hypercube-dimension
		// relationship, searching depth-first from the root primary items of the role; the first
		// match wins.
		if (taxonomy == null || hypercubeDim == null || role == null) {
			return null;
		}
		
		// One visited set spans all roots, so a primary item shared between trees is searched only
		// once.
		Set traversedRelItems = new HashSet();
		PrimaryItemList primaryItems = taxonomy.getRootPrimaryItems(role);
		for (int i = 0, size = primaryItems.size(); i < size; i++) {
			HasHypercubeRelationship hasHypercubeRel =
				findHasHypercubeForItem(hypercubeDim, primaryItems.get(i), traversedRelItems);
			if (hasHypercubeRel != null) {
				return hasHypercubeRel;
			}
		}
		return null;
	}
	
	private HasHypercubeRelationship findHasHypercubeForItem(
		HypercubeDimensionRelationship hypercubeDim, PrimaryItem primaryItem, Set traversedRelItems) {
		
		if (traversedRelItems.contains(primaryItem)) {
			return null;
		}
		traversedRelItems.add(primaryItem);
		
		HasHypercubeRelationshipList hasHypercubeRels = primaryItem.getHasHypercubeRelationships();
		for (int i = 0, size = hasHypercubeRels.size(); i < size; i++) {
			HasHypercubeRelationship hasHypercubeRel = hasHypercubeRels.get(i);
			HypercubeDimensionRelationshipList hypercubeDimRels =
				hasHypercubeRel.getHypercube().getHypercubeDimensionRelationships();
			for (int j = 0, dimensionRelSize = hypercubeDimRels.size(); j < dimensionRelSize; j++) {
				// Matches by identity against the hypercube-dimension relationships of each
				// hypercube the item points to; equivalent but distinct objects do not match.
				if (hypercubeDimRels.get(j) == hypercubeDim) {
					return hasHypercubeRel;
				}
			}
		}
		
		// Child primary items are searched only after the item's own has-hypercube relationships.
		PrimaryItemList childItems = primaryItem.getChildPrimaryItems();
		for (int i = 0, size = childItems.size(); i < size; i++) {
			HasHypercubeRelationship hasHypercubeRel =
				findHasHypercubeForItem(hypercubeDim, childItems.get(i), traversedRelItems);
			if (hasHypercubeRel != null) {
				return hasHypercubeRel;
			}
		}
		
		return null;
	}
	
	private HypercubeDimensionRelationship findHypercubeDimForDefault(
		DimensionalTaxonomy taxonomy, DimensionDefaultRelationship defaultRel, String role) {

		// Returns the first hypercube-dimension relationship, in hypercube order for the role,
		// whose explicit dimension has exactly this default relationship; typed dimensions never
		// match.
		if (taxonomy == null || defaultRel == null || role == null) {
			return null;
		}
		
		HypercubeList hypercubes = taxonomy.getHypercubeSet().getHypercubes(role);
		for (int i = 0, size = hypercubes.size(); i < size; i++) {
			HypercubeDimensionRelationship hypercubeDim =
				findHypercubeDimForDefaultIn(defaultRel, hypercubes.get(i));
			if (hypercubeDim != null) {
				return hypercubeDim;
			}
		}
		
		return null;
	}

	private HypercubeDimensionRelationship findHypercubeDimForDefaultIn(
		DimensionDefaultRelationship defaultRel, Hypercube hypercube) {
		HypercubeDimensionRelationshipList hypercubeDims = 
			hypercube.getHypercubeDimensionRelationships();
		for (int i = 0, size = hypercubeDims.size(); i < size; i++) {
			HypercubeDimensionRelationship hypercubeDim = hypercubeDims.get(i);
			DimensionItem dim = hypercubeDim.getDimensionItem();
			if (dim.getType() == DimensionItemType.EXPLICIT &&
				((ExplicitDimensionItem)dim).getDimensionDefaultRelationship() == defaultRel) {
				return hypercubeDim;
			}
		}
		
		return null;
	}

	private HypercubeDimensionRelationship findHypercubeDimForDomain(
		DimensionalTaxonomy taxonomy, DimensionDomainRelationship domainDimRel, String role) {

		// The same search keyed by a dimension-domain relationship, which must appear by identity
		// in the explicit dimension's domain list.
		if (taxonomy == null || domainDimRel == null || role == null) {
			return null;
		}
		
		HypercubeList hypercubes = taxonomy.getHypercubeSet().getHypercubes(role);
		for (int i = 0, size = hypercubes.size(); i < size; i++) {
			HypercubeDimensionRelationship hypercubeDim =
				findHypercubeDimForDomainIn(domainDimRel, hypercubes.get(i));
			if (hypercubeDim != null) {
				return hypercubeDim;
			}
		}
		
		return null;
	}

	private HypercubeDimensionRelationship findHypercubeDimForDomainIn(
		DimensionDomainRelationship domainDimRel, Hypercube hypercube) {
		HypercubeDimensionRelationshipList hypercubeDims = 
			hypercube.getHypercubeDimensionRelationships();
		for (int i = 0, size = hypercubeDims.size(); i < size; i++) {
			HypercubeDimensionRelationship hypercubeDim = hypercubeDims.get(i);
			DimensionItem dim = hypercubeDim.getDimensionItem();
			if (dim.getType() == DimensionItemType.EXPLICIT) {
				DimensionDomainRelationshipList domainDimRels  = 
					((ExplicitDimensionItem)dim).getDimensionDomainRelationships();
				for (int j = 0, 
						domainDimRelSize = domainDimRels.size(); j < domainDimRelSize; j++) {
					if (domainDimRels.get(j) == domainDimRel) {
						return hypercubeDim;
					}
				}
			}
		}
		
		return null;
	}
	
	private HypercubeDimensionRelationship findEquivalentHypercubeDim(
			DimensionRootDiffInfo rootDiffInfo, DimensionalTaxonomy taxonomy,
			HypercubeDimensionRelationship hypercubeDimRel, String role) {
		// Looks in every hypercube of the role for a hypercube-dimension relationship that is the
		// same object as the reference or that the root diff considers equivalent, asking
		// isEquivalent with both argument orders.
		if (taxonomy == null || hypercubeDimRel == null || role == null) {
			return null;
		}
		
		HypercubeList hypercubes = taxonomy.getHypercubeSet().getHypercubes(role);
		for (int i = 0, size = hypercubes.size(); i < size; i++) {
			HypercubeDimensionRelationship equivHypercubeDimRel =
				findEquivalentHypercubeDimIn(
					rootDiffInfo, hypercubeDimRel, hypercubes.get(i));
			if (equivHypercubeDimRel != null) {
				return equivHypercubeDimRel;
			}
		}
		
		return null;
	}
	
	private HypercubeDimensionRelationship findEquivalentHypercubeDimIn(
			DimensionRootDiffInfo rootDiffInfo,
			HypercubeDimensionRelationship refHypercubeDimRel, Hypercube hypercube) {
		HypercubeDimensionRelationshipList hypercubeDims = 
			hypercube.getHypercubeDimensionRelationships();
		for (int i = 0, size = hypercubeDims.size(); i < size; i++) {
			HypercubeDimensionRelationship hypercubeDimRel = hypercubeDims.get(i);
			if (hypercubeDimRel == refHypercubeDimRel ||
					rootDiffInfo.isEquivalent(hypercubeDimRel, refHypercubeDimRel) ||
					rootDiffInfo.isEquivalent(refHypercubeDimRel, hypercubeDimRel)) {
				return hypercubeDimRel;
			}
		}
		
		return null;
	}
	
	private DimensionDomainRelationship findDomainDimensionRelationship(
			DimensionalTaxonomy taxonomy, DomainMemberRelationship domainMemberRel, String role) {
		// Finds, among the explicit dimensions of the role, the dimension-domain relationship
		// whose domain tree contains the given domain-to-member arc.
		if (taxonomy == null || domainMemberRel == null || role == null) {
			return null;
		}

		DimensionItemList explicitDimensionItems = 
			taxonomy.getDimensionItemSet().getExplicitDimensionItems(role);
		for (int i = 0, size = explicitDimensionItems.size(); i < size; i++) {
			DimensionDomainRelationship domainDimensionRel =
				findDomainRelationshipIn(
					domainMemberRel, (ExplicitDimensionItem)explicitDimensionItems.get(i));
			if (domainDimensionRel != null) {
				return domainDimensionRel;
			}
		}
		
		return null;
	}

	private DimensionDomainRelationship findDomainRelationshipIn(
			DomainMemberRelationship domainMemberRel, ExplicitDimensionItem dim) {
		// A visited set shared by all domain relationships of this dimension keeps a member
		// reached twice from being searched twice.
		Set traversedDomainMembers = new HashSet();
		
		DimensionDomainRelationshipList domainDimensionRelList = 
			dim.getDimensionDomainRelationships();
		for (int i = 0, size = domainDimensionRelList.size(); i < size; i++) {
			DimensionDomainRelationship domainDimRel =
				domainDimensionRelList.get(i);
			if (isDomainMemberMatch(
					domainMemberRel, domainDimRel.getDomainMember(), traversedDomainMembers)) {
				return domainDimRel; 
			}
		}
		
		return null;
	}
	
	private boolean isDomainMemberMatch(
			DomainMemberRelationship domainMemberRelToMatch, DomainMember member,
			Set traversedDomainMembers) {
		// Matches when a child of the current member is the arc's member object and the current
		// member is the arc's domain object. Example: a tree D with child M matches the arc D to
		// M, but not an arc X to M, even though M is present.
		if (traversedDomainMembers.contains(member)) {
			return false;
		}
		traversedDomainMembers.add(member);
		
		DomainMemberList children = member.getChildren();
		for (int i = 0, size = children.size(); i < size; i++) {
			if (children.get(i) == domainMemberRelToMatch.getMember() &&
					member == domainMemberRelToMatch.getDomain()) {
				return true;
			}
			if (isDomainMemberMatch(
					domainMemberRelToMatch, children.get(i), traversedDomainMembers)) {
				return true;
			}
		}
		return false;
	}
	
	private DimensionDomainRelationship findEquivalentDomainDimension(
			DimensionRootDiffInfo rootDiffInfo, DimensionalTaxonomy taxonomy,
			DimensionDomainRelationship domainDimRel, String role) {
		// Counterpart of findEquivalentHypercubeDim for dimension-domain relationships, searching
		// the explicit dimensions of the role and trying isEquivalent in both orders.
		if (taxonomy == null || domainDimRel == null || role == null) {
			return null;
		}
		
		DimensionItemList explicitDimensionItems = 
			taxonomy.getDimensionItemSet().getExplicitDimensionItems(role);
		for (int i = 0, size = explicitDimensionItems.size(); i < size; i++) {
			DimensionDomainRelationship equivDomainDimRel =
				findEquivalentDomainRelationship(
						rootDiffInfo,
						domainDimRel, (ExplicitDimensionItem)explicitDimensionItems.get(i));
			if (equivDomainDimRel != null) {
				return equivDomainDimRel;
			}
		}
		
		return null;
	}
	
	private DimensionDomainRelationship findEquivalentDomainRelationship(
			DimensionRootDiffInfo rootDiffInfo, DimensionDomainRelationship refDomainDimRel,
			ExplicitDimensionItem dim) {
		DimensionDomainRelationshipList domainDimRels  = 
			dim.getDimensionDomainRelationships();
		for (int i = 0, size = domainDimRels.size(); i < size; i++) {
			DimensionDomainRelationship domainDimRel =
				domainDimRels.get(i);
			if (domainDimRel == refDomainDimRel ||
					rootDiffInfo.isEquivalent(domainDimRel, refDomainDimRel) ||
					rootDiffInfo.isEquivalent(refDomainDimRel, domainDimRel)) {
				return domainDimRel;
			}
		}

		return null;
	}
	
	private HypercubeDimensionRelationship toHypercubeDimension(HypercubeDimensionRelationshipEx dimensionRelEx) {
		if (dimensionRelEx != null) {
			return dimensionRelEx.getHypercubeDimensionRelationship();
		}
		return null;
	}
	
	private DimensionDefaultRelationship toDimensionDefault(DimensionDefaultRelationshipEx dimensionRelEx) {
		if (dimensionRelEx != null) {
			return dimensionRelEx.getDimensionDefaultRelationship();
		}
		return null;
	}
	
	private DimensionDomainRelationship toDimensionDomain(DimensionDomainRelationshipEx dimensionRelEx) {
		if (dimensionRelEx != null) {
			return dimensionRelEx.getDimensionDomainRelationship();
		}
		return null;
	}

	private DomainMemberRelationship toDomainMember(DomainMemberRelationshipEx dimensionRelEx) {
		if (dimensionRelEx != null) {
			return dimensionRelEx.getDomainMemberRelationship();
		}
		return null;
	}
	
	private DimensionalTaxonomy asDimensionalTaxonomy(Object taxonomy) {
		// Returns null for anything that is not a DimensionalTaxonomy, null included, which makes
		// the find methods return null in turn.
		if (taxonomy instanceof DimensionalTaxonomy) {
			return (DimensionalTaxonomy)taxonomy;
		}
		return null;
	}

	private ElementDecl getResourceAnchorElement(ResourceLinkModel resLinkModel) {
		// Null when the model is null or when the resource hangs off something other than an
		// element declaration.
		return resLinkModel != null && resLinkModel.getAnchor() instanceof ElementDecl ?
			(ElementDecl)resLinkModel.getAnchor() : null;
	}
	
	private ElementDecl getChildAnchorElement(RelationLinkModel relLinkModel) {
		return relLinkModel != null && relLinkModel.getChildRelationLink().getAnchor() instanceof ElementDecl ? 
			(ElementDecl)relLinkModel.getChildRelationLink().getAnchor() : null;
	}

	private ElementDecl getParentAnchorElement(RelationLinkModel relLinkModel) {
		return relLinkModel != null && relLinkModel.getParentRelationLink().getAnchor() instanceof ElementDecl ? 
			(ElementDecl)relLinkModel.getParentRelationLink().getAnchor() : null;
	}
	
	private LinkInformation getLinkInformation(RelationLinkModel relLinkModel) {
		return relLinkModel != null ? relLinkModel.getLinkInformation() : null;
	}
	
	private String getConceptReference(ElementDecl elemDecl) {
		// The concept href is the declaring schema's href, then #, then the element id; an element
		// without id gets the fixed text (child sequence is not supported) as its fragment.
		String href = toRelativeURI(elemDecl.getOwnerXMLSchema().getSystemId());
		String id = elemDecl.getId() != null ? elemDecl.getId() : "(child sequence is not supported)";
		return href + "#" + id;
	}

	private String getResourceReference(ResourceLinkModel resLinkModel) {
		// The resource is addressed through its owning document and the id of the destination
		// locator, with the same fixed text when that locator has no id.
		String href = toRelativeURI(resLinkModel.getLinkInformation().getOwnerDocument().getSystemId());
		String id = resLinkModel.getLinkInformation().getDestLocator().getId();
		if (id == null) {
			id = "(child sequence is not supported)";
		}
		return href + "#" + id;
	}

	private Element createLinkElement(String localName) {
		// Each create helper pairs a fixed namespace with its prefix; these are the same prefixes
		// that report declares on the root element.
		return outputDocument.createElementNS("http://www.xbrl.org/2003/linkbase", "link:" + localName);
	}

	private Element createVerElement(String localName) {
		return outputDocument.createElementNS("http://xbrl.org/2010/versioning-base", "ver:" + localName);
	}
	
	private Element createVercbElement(String localName) {
		return outputDocument.createElementNS("http://xbrl.org/2010/versioning-concept-basic", "vercb:" + localName);
	}

	private Element createVerceElement(String localName) {
		return outputDocument.createElementNS("http://xbrl.org/2010/versioning-concept-extended", "verce:" + localName);
	}

	private Element createVerrelsElement(String localName) {
		return outputDocument.createElementNS("http://xbrl.org/2010/versioning-relationship-sets", "verrels:" + localName);
	}

	private Element createVeriaElement(String localName) {
		return outputDocument.createElementNS("http://xbrl.org/2010/versioning-instance-aspects", "veria:" + localName);
	}
	
	private String toRelativeURI(String systemId) {
		// With a base URI, the href is made relative to it by
		// StringUtils.toEscapedRelativeURIString; otherwise the system id is only escaped as an
		// absolute URI.
		if (this.baseURI != null) {
			return StringUtils.toEscapedRelativeURIString(this.baseURI, systemId);
		}
		else {
			return StringUtils.toEscapedAbsoluteURIString(systemId);
		}
	}
}
