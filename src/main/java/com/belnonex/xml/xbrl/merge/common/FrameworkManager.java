package com.belnonex.xml.xbrl.merge.common;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

/**
 * Manages the framework schema and its two controlling linkbases (a
 * definition linkbase holding merge relationships and a reference linkbase
 * holding status references) on a TaxonomySet.
 */
public class FrameworkManager {
	/**
	 * This is cleared when the status parts schema fails to load. It gates reading and writing
	 * status references on elements.
	 */
	boolean recordable = true;
	/**
	 * This is cleared when the role schema fails to load.
	 */
	boolean arcroleAvailable = true;
	TaxonomySet taxonomySet = null;
	Linkbase referenceLinkbase = null;
	Linkbase definitionLinkbase = null;
	String defaultTitle = "";
	String defaultStatus = "";
	String defaultOwner = "";
	String defaultAssignee = "";
	String defaultSeverity = "";
	String defaultPriority = "";
	String defaultDescription = "";
	XLinkDecl mergeRelationshipXLinkDecl = null;
	FrameworkProperties properties = null;
	Hashtable anchorLocators = null; // AnchorElementDecl -> Locator

	/**
	 * constructor
	 * 
	 * @param taxonomySet
	 *            TaxonomySet that the freamework is created on.
	 * @param createdResources
	 *            ArrayList that the XBRL documents created within this
	 *            Constructor are to be added.
	 * @param properties
	 *            FrameworkProperties that includes parameters for the framework
	 *            definition.
	 */
	public FrameworkManager(TaxonomySet taxonomySet, ArrayList createdResources,
			FrameworkProperties properties) {
		this.taxonomySet = taxonomySet;
		this.properties = properties;
		XBRLProcessor processor = new XBRLProcessor();

		XMLSchema schema = taxonomySet.getXMLSchema(properties
				.getFrameworkTargetNS());
		String targetNS = null;
		// A schema is created only when none has the configured target namespace. An existing one
		// is reused together with its linkbases.
		if (schema == null) {
			targetNS = properties.getFrameworkTargetNS();
			schema = taxonomySet.createXMLSchema(properties
					.getFrameworkSchemaSysid(), targetNS);
			createdResources.add(schema);

			String importingNS = properties.getFrameworkSchemaImpotingSchemaNS();
			XMLSchema importingBase = null;
			if (importingNS != null && importingNS.length() != 0) {
				importingBase = taxonomySet.getXMLSchema(importingNS);
			}
			// A null or empty importing namespace, or one not in the taxonomy, makes the new
			// schema primary. Otherwise it is attached under the importing schema.
			if (importingBase == null) {
				taxonomySet.addPrimarySchema(schema);
			} else {
				importingBase.addBaseSchema(schema);
			}
		}

		String systemId = schema.getSystemId();

		// The backslash is searched only when there is no '/'.
		int pos = systemId.lastIndexOf('/');
		if (pos < 0) {
			pos = systemId.lastIndexOf('\\');
		}

		// The directory keeps the trailing separator, so "tax/fw.xsd" gives "tax/". With no
		// separator, or one only at index 0, it stays empty.
		String directory = "";
		if (pos > 0) {
			directory = systemId.substring(0, pos + 1);
		}

		// Definition Linkbase
		XBRLDocumentList linkbases = schema.getLinkbases((short) 3);
		// Only the first linkbase of this kind is used; any others are left alone.
		if (linkbases.size() > 0) {
			this.definitionLinkbase = (Linkbase) linkbases.get(0);
		} else {
			// The system id is expected to contain a '.'. The part before the last one gets the
			// suffix, so "tax/fw.xsd" becomes "tax/fw-definition.xml".
			String linkbaseSysid = systemId.substring(0, systemId
					.lastIndexOf('.'))
					+ "-definition.xml";
			definitionLinkbase = taxonomySet.createLinkbase(linkbaseSysid);
			schema.addLinkbase((short) 3, definitionLinkbase);
			createdResources.add(this.definitionLinkbase);
		}

		// Reference Linkbase
		linkbases = schema.getLinkbases((short) 5);
		if (linkbases.size() > 0) {
			this.referenceLinkbase = (Linkbase) linkbases.get(0);
		} else {
			String linkbaseSysid = systemId.substring(0, systemId
					.lastIndexOf('.'))
					+ "-reference.xml";
			this.referenceLinkbase = taxonomySet.createLinkbase(linkbaseSysid);
			schema.addLinkbase((short) 5,
					this.referenceLinkbase);
			createdResources.add(this.referenceLinkbase);
		}

		// Role Schema
		if (taxonomySet
				.getXMLSchema("http://www.xbrl.org/roles/2007/development") == null) {
			try {
				InputStream schemaIs = FrameworkManager.class
						.getResourceAsStream("framework-roles.xsd");
				StreamSource source = new StreamSource(schemaIs);
				source.setSystemId("framework-roles.xsd");

				TaxonomySet roleDefinitions = processor.loadTaxonomySet(source);
				processor.importTaxonomySet(taxonomySet, roleDefinitions);

				String roleTargetNS = "http://www.xbrl.org/roles/2007/development";
				XMLSchema roleSchema = taxonomySet.getXMLSchema(roleTargetNS);
				schema.addBaseSchema(roleSchema);
				schema.putNamespacePrefix(roleTargetNS, "roles");
				// The role schema is removed from the primary schemas so it is reached only
				// through the framework schema's base schemas.
				taxonomySet.removePrimarySchema(roleSchema);

				// The schema is relocated beside the framework schema: directory "tax/" gives
				// "tax/framework-roles.xsd". It was loaded under the bare resource name.
				roleSchema.setSystemId(directory + "framework-roles.xsd");
				createdResources.add(roleSchema);

			} catch (Exception e) {
				// On failure the framework still works but arcroleAvailable is cleared. A role
				// schema already in the taxonomy skips loading and keeps the flag true.
				this.arcroleAvailable = false;
				e.printStackTrace();
			}
		}

		// Status Schema
		if (taxonomySet
				.getXMLSchema("http://www.xbrl.org/parts/2007/development/status") == null) {
			try {
				InputStream schemaIs = FrameworkManager.class
						.getResourceAsStream("framework-status-parts.xsd");
				StreamSource source = new StreamSource(schemaIs);
				source.setSystemId("framework-status-parts.xsd");

				TaxonomySet sourceTs = processor.loadTaxonomySet(source);
				processor.importTaxonomySet(taxonomySet, sourceTs);

				String statusTargetNS = "http://www.xbrl.org/parts/2007/development/status";
				XMLSchema statusSchema = taxonomySet
						.getXMLSchema(statusTargetNS);
				schema.addBaseSchema(statusSchema);
				schema.putNamespacePrefix(statusTargetNS, "stat");
				taxonomySet.removePrimarySchema(statusSchema);

				statusSchema
						.setSystemId(directory + "framework-status-parts.xsd");
				createdResources.add(statusSchema);

			} catch (Exception e) {
				e.printStackTrace();
				// Without the status parts schema, status references on elements are neither read
				// nor written. addStatusInformation(Arc) does not check this flag.
				this.recordable = false;
			}
		}

		// Merge Schema
		if (taxonomySet
				.getXMLSchema("http://www.xbrl.org/parts/2007/development/merge") == null) {
			try {
				InputStream schemaIs = FrameworkManager.class
						.getResourceAsStream("framework-merge-parts.xsd");
				StreamSource source = new StreamSource(schemaIs);
				source.setSystemId("framework-merge-parts.xsd");

				TaxonomySet sourceTs = processor.loadTaxonomySet(source);
				processor.importTaxonomySet(taxonomySet, sourceTs);

				String mergeTargetNS = "http://www.xbrl.org/parts/2007/development/merge";
				XMLSchema mergeSchema = taxonomySet
						.getXMLSchema(mergeTargetNS);
				schema.addBaseSchema(mergeSchema);
				schema.putNamespacePrefix(mergeTargetNS, "merge");
				taxonomySet.removePrimarySchema(mergeSchema);

				mergeSchema.setSystemId(directory + "framework-merge-parts.xsd");
				createdResources.add(mergeSchema);

			} catch (Exception e) {
				// A failure here only prints the trace; no flag records it.
				e.printStackTrace();
			}
		}

		// This runs last because it needs definitionLinkbase. It also builds anchorLocators, which
		// every later arc method depends on.
		this.mergeRelationshipXLinkDecl = this
				.fetchMergeRelationshipsXLinkDecl(properties
						.getMergeRelationshipPreserveExtendedLinkRole());
	}

	/**
	 * Create a Hashtable of anchor Abstract ElementDecl Locator pairs.
	 */
	private Hashtable createAnchorLocatorTable(XLinkDecl xLinkDecl) {
		Hashtable anchorLoc = new Hashtable();
		LinkInformationList infList = xLinkDecl.getLinkInformationList();
		for (int ii = 0; ii < infList.size(); ii++) {
			LinkInformation inf = infList.get(ii);

			Locator destLocator = inf.getDestLocator();
			ElementDecl aeDecl = (ElementDecl) destLocator.getReferencedAnchor();

			// Each anchor gets one locator and the first entry wins. A source is tried only when
			// the destination is already mapped, so a source whose destination is new is not
			// recorded from that entry.
			if (!anchorLoc.containsKey(aeDecl)) {
				anchorLoc.put(aeDecl, destLocator);
			} else {

				destLocator = inf.getSrcLocator();
				aeDecl = (ElementDecl) destLocator.getReferencedAnchor();
				if (!anchorLoc.containsKey(aeDecl)) {
					anchorLoc.put(aeDecl, destLocator);
				}
			}
		}

		return anchorLoc;
	}

	/**
	 * Get ExtendedLink with role="link" extened link with role value and take
	 * it. If the extended link does not exists, then create new one.
	 */
	public XLinkDecl fetchMergeRelationshipsXLinkDecl(String preservingExtLinkRole) {
		// Get definition Linkbase
		XLinkDeclList xLinkDecls = this.definitionLinkbase.getXLinkDecls();
		XLinkDecl retXLinkDecl = null;
		XLinkDecl aXLinkDecl;
		for (int ii = 0; ii < xLinkDecls.size(); ii++) {
			aXLinkDecl = xLinkDecls.get(ii);
			// This returns the first match. A link without a role matches a null role or the
			// standard link role; a link with a role needs an exact match.
			if (aXLinkDecl.isRoleSpecified()) {
				if (aXLinkDecl.getRole().equals(preservingExtLinkRole)) {
					retXLinkDecl = aXLinkDecl;
					break;
				}
			} else {
				if (preservingExtLinkRole == null
						|| preservingExtLinkRole
								.equals("http://www.xbrl.org/2003/role/link")) {
					retXLinkDecl = aXLinkDecl;
					break;
				}
			}
		}

		// Side effects: the result becomes the current merge link, and anchorLocators is rebuilt
		// from it.
		if (retXLinkDecl == null) {
			retXLinkDecl = this.definitionLinkbase.createXLinkDecl();
			if (preservingExtLinkRole != null)
				retXLinkDecl.setRole(preservingExtLinkRole);
			this.definitionLinkbase.addXLinkDecl(retXLinkDecl);
		}
		this.mergeRelationshipXLinkDecl = retXLinkDecl;
		this.anchorLocators = createAnchorLocatorTable(this.mergeRelationshipXLinkDecl);
		return retXLinkDecl;
	}

	/**
	 * Gets XLinkDecl with particular role value and returns it. If the
	 * XLinkDecl does not exists, then create new one.
	 * 
	 * @param aRole
	 *            Role of the extended link
	 * @return XLinkDecl with the role
	 */
	private XLinkDecl getXLinkDeclByRole(String aRole) {
		// A null role stands for the standard link role, matching a link with no role or with that
		// role set explicitly.
		if (aRole == null) {
			if (this.mergeRelationshipXLinkDecl.isRoleSpecified() == false
					|| "http://www.xbrl.org/2003/role/link"
							.equals(this.mergeRelationshipXLinkDecl.getRole())) {
				return this.mergeRelationshipXLinkDecl;
			}
		} else if (aRole.equals(this.mergeRelationshipXLinkDecl.getRole())) {
			return this.mergeRelationshipXLinkDecl;
		}

		// Switching roles replaces both the current extended link and the anchor table, so callers
		// must read getAnchorLocators after this call, as createControllRelationships does.
		this.mergeRelationshipXLinkDecl = this.fetchMergeRelationshipsXLinkDecl(aRole);
		return this.mergeRelationshipXLinkDecl;
	}

	/**
	 * Returns a hashtable of anchor abstract ElementDecl Locator pair.
	 * 
	 * @return Hashtable of anchor abstract ElementDecl Locator pairs
	 */
	private Hashtable getAnchorLocators() {
		return this.anchorLocators;
	}

	/**
	 * Returns ture if the XBRL document is one of the two framework managing
	 * linkbase documents.
	 * 
	 * @return true if the XBRL document is a Framework managing linkbase, false
	 *         if not.
	 */
	public boolean isControllLinkbase(XBRLDocument doc) {
		// This is an identity comparison: only the exact linkbase objects held here count.
		return (doc == this.referenceLinkbase || doc == this.definitionLinkbase);
	}

	/**
	 * Returns ture if the Arc role for the Status reference is available.
	 * 
	 * @return true if the Status reference arcrole is available, false if not.
	 */
	public boolean isArcroleAvailable() {
		return this.arcroleAvailable;
	}

	/**
	 * Return true if the Status reference framework is recordable.
	 */
	public boolean isRecordable() {
		return this.recordable;
	}

	/**
	 * Set default parameters for status reference
	 */
	public void setDefaultStatusInformation(String title, String status,
			String owner, String assignee, String severity, String priority,
			String description) {
		this.defaultTitle = title;
		this.defaultStatus = status;
		this.defaultOwner = owner;
		this.defaultAssignee = assignee;
		this.defaultSeverity = severity;
		this.defaultPriority = priority;
		this.defaultDescription = description;
	}

	/**
	 * Add a Status information to the specified arc. When a null value is
	 * specified in parameters title, status, owner, assignee, severity,
	 * priority, then the parameter values are replaced with the default status
	 * value(the default values are made by calling the setDefaultStatusInformation ). If both the parameter and the default value are null, the framework 
	 * does not add status information. If a non-null value is specified in the parameter, 
	 * then the default status information is replaced with the parameter value.
	 * 
	 * @param aArc
	 *            An Arc object to which the status information will be added.
	 * @param title
	 *            status:title
	 * @param status
	 *            status:status
	 * @param owner
	 *            status:owner
	 * @param assignee
	 *            status:assignee
	 * @param severity
	 *            status:severity
	 * @param priority
	 *            status:priority
	 * @param description
	 *            status:description
	 * 
	 */
	public void addStatusInformation(Arc aArc, String title, String status,
			String owner, String assignee, String severity, String priority,
			String description) {
		UserAttrList uAttrs = aArc.getUserAttrs();

		String actValue;
		// A null argument falls back to the default. Defaults start as empty strings, so the
		// attribute is still written, empty, unless setDefaultStatusInformation set that default
		// to null.
		actValue = (title != null ? title : this.defaultTitle);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"title", actValue);
		}

		actValue = (status != null ? status : this.defaultStatus);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"status", actValue);
		}

		actValue = (owner != null ? owner : this.defaultOwner);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"owner", actValue);
		}

		actValue = (assignee != null ? assignee : this.defaultAssignee);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"assignee", actValue);
		}

		actValue = (severity != null ? severity : this.defaultSeverity);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"severity", actValue);
		}

		actValue = (priority != null ? priority : this.defaultPriority);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"priority", actValue);
		}

		actValue = (description != null ? description : this.defaultDescription);
		if (actValue != null) {
			uAttrs.setAttribute(
					"http://www.xbrl.org/parts/2007/development/status",
					"description", actValue);
		}

		// The date attribute is always written. It is local time with millisecond precision and a
		// numeric offset like +0900, not the colon form +09:00.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String dateText = sdf.format(date);
		uAttrs.setAttribute(
				"http://www.xbrl.org/parts/2007/development/status",
				"date", dateText);
	}

	/**
	 * Returns ture when the conceptref status of the ElementDecl is detached
	 * status. If there is no such reference or the status is not detached, then
	 * it returns flase.
	 * 
	 * @param elm
	 *            ElementDecl which has the status information
	 */
	public boolean isDetachProcessedElementDecl(ElementDecl elm) {
		if (this.recordable == false) {
			return false;
		}

		ReferenceLink conRefLink = taxonomySet.getReferenceLink();
		LinkModelList list = conRefLink.getResourceModels(elm,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				"http://www.xbrl.org/2003/role/link",
				"http://www.xbrl.org/2003/arcrole/concept-reference",
				"http://www.xbrl.org/development/2007/statusRef", null);

		ResourceLinkModel aModel;
		LinkInformation inf;
		int ii;
		// This walks from the last model to the first, so the latest status reference in the
		// framework reference linkbase decides. References in other linkbases are ignored.
		for (ii = list.size() - 1; ii >= 0; ii--) {
			aModel = (ResourceLinkModel) list.get(ii);
			inf = aModel.getLinkInformation();
			aModel.getResource();
			if (this.referenceLinkbase == inf.getOwnerDocument()) {
				Reference reference = (Reference) aModel.getResource();
				PartList parts = reference.getParts();
				for (int jj = 0; jj < parts.size(); jj++) {
					Part aPart = parts.get(jj);
					if ("http://www.xbrl.org/parts/2007/development/status"
							.equals(aPart.getNamespaceURI())) {
						String value = aPart.getValue();
						String localName = aPart.getLocalName();
						// The first status part decides. A value starting with "detached", e.g.
						// "detached-pending", returns true. Any other value returns false without
						// looking at older references.
						if ("status".equals(localName)) {
							if (value.startsWith("detached")) {
								return true;
							} else {
								return false;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Creates a status information to the concept reference between specified
	 * abstract ElementDecl.
	 * 
	 * @param fromAbs
	 *            abstract ElementDecl to which the status reference source is
	 *            held.
	 * @param title
	 *            status:title
	 * @param status
	 *            status:status
	 * @param owner
	 *            status:owner
	 * @param assignee
	 *            status:assignee
	 * @param severity
	 *            status:severity
	 * @param priority
	 *            status:priority
	 * @param description
	 *            status:description
	 */
	public void addStatusInformation(ElementDecl fromAbs, String title,
			String status, String owner, String assignee, String severity,
			String priority, String description) {
		// Nothing is written when the status parts schema failed to load.
		if (this.recordable == false) {
			return;
		}
		ReferenceLink conRefLink = this.taxonomySet.getReferenceLink();
		LinkModelList list = conRefLink.getResourceModels(fromAbs,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				"http://www.xbrl.org/2003/role/link",
				"http://www.xbrl.org/2003/arcrole/concept-reference");
		// The new arc sorts after every concept-reference arc of this element. A last order of 3.0
		// gives 4.0; with none it is 1.
		double arcOrder = 1;
		if (list.size() > 0) {
			ResourceLinkModel aModel = (ResourceLinkModel) list.get(list.size() - 1);
			LinkInformation linkInf = aModel.getLinkInformation();
			Arc lastArc = linkInf.getArc();
			arcOrder = lastArc.getOrder() + 1;
		}

		list = conRefLink.getResourceModels(fromAbs,
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				"http://www.xbrl.org/2003/role/link",
				"http://www.xbrl.org/2003/arcrole/concept-reference",
				"http://www.xbrl.org/development/2007/statusRef", null);

		LinkInformation actInf = null;
		ReferenceLocator srcLoc = null;

		LinkInformation nextInf = null;
		for (int ii = 0; ii < list.size(); ii++) {
			ResourceLinkModel aModel = (ResourceLinkModel) list.get(ii);
			LinkInformation inf = aModel.getLinkInformation();
			// This reuses the extended link and source locator of an existing status reference in
			// the framework reference linkbase, so all status references for an element hang off
			// one locator.
			if (this.referenceLinkbase == inf.getOwnerDocument()) {
				actInf = inf;
				break;
			}
		}

		XLinkDecl anXLinkDecl;
		if (actInf != null) {
			anXLinkDecl = actInf.getOwnerXLinkDecl();
			srcLoc = (ReferenceLocator) actInf.getSrcLocator();
		} else {
			// Otherwise the first extended link of the reference linkbase is used, or a new one
			// when it has none. A new source locator is labelled with the element id.
			XLinkDeclList decls = this.referenceLinkbase.getXLinkDecls();
			if (decls.size() > 0) {
				anXLinkDecl = decls.get(0);
			} else {
				anXLinkDecl = this.referenceLinkbase.createXLinkDecl();
				this.referenceLinkbase.addXLinkDecl(anXLinkDecl);
			}
			srcLoc = anXLinkDecl.createReferenceLocator();
			srcLoc.setLabel(fromAbs.getId());
		}

		ReferenceLocator toLoc = anXLinkDecl.createReferenceLocator();
		toLoc.setRole("http://www.xbrl.org/development/2007/statusRef");
		String baseLabel = "reference_" + fromAbs.getId();
		String label = baseLabel;
		int index = 1;
		// Labels must be unique in the extended link. For id "A" they run "reference_A", then
		// "reference_A_1", "reference_A_2" and so on.
		while (true) {
			if (anXLinkDecl.getLocatorByLabel(label) != null) {
				label = baseLabel + "_" + (index++);
			} else {
				break;
			}
		}
		toLoc.setLabel(label);

		ReferenceArc toArc = anXLinkDecl.createReferenceArc(
						"http://www.xbrl.org/2003/arcrole/concept-reference");
		toArc.setOrder(arcOrder);
		LinkInformation newInf = anXLinkDecl.createLinkInformation(srcLoc,
				toLoc, toArc);

		Reference reference = this.taxonomySet.createReference();

		String actValue;
		actValue = (title != null ? title : this.defaultTitle);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"title", actValue));
		}

		actValue = (status != null ? status : this.defaultStatus);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"status", actValue));
		}

		actValue = (owner != null ? owner : this.defaultOwner);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"owner", actValue));
		}

		actValue = (assignee != null ? assignee : this.defaultAssignee);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"assignee", actValue));
		}

		actValue = (severity != null ? severity : this.defaultSeverity);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"severity", actValue));
		}

		actValue = (priority != null ? priority : this.defaultPriority);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"priority", actValue));
		}

		actValue = (description != null ? description : this.defaultDescription);
		if (actValue != null) {
			reference.addPart(this.taxonomySet.createPart(
					"http://www.xbrl.org/parts/2007/development/status",
					"description", actValue));
		}

		// The date part is always added, even when every other part is null.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String dateText = sdf.format(date);
		reference.addPart(this.taxonomySet.createPart(
				"http://www.xbrl.org/parts/2007/development/status", "date",
				dateText));
		// All parts are filled in first. The link information then goes to the extended link, and
		// the reference is registered on the element before the link that ties them.
		anXLinkDecl.addLinkInformation(newInf);
		conRefLink.addReference(fromAbs, reference);
		conRefLink.addLinkInformation(fromAbs, reference, newInf);
	}

	/**
	 * Creates Reative Relationships. For each pair, the merge relationship will
	 * be created.
	 * 
	 * @param paList
	 *            ArrayList object including ElemenDecl objects. The first
	 *            ElemenDecl is the fromAbstract and the rest are the toAbstract
	 *            of this method.
	 * @param fromAbstractRole
	 *            Role of extended link to which relation are stored
	 * @param arcrole
	 *            arcrole of arcs.
	 * 
	 * @return int number of relations added by this operation.
	 */
	public int createControllRelationships(ArrayList paList,
			String fromAbstractRole, String arcrole) {
		// A null list or fewer than two entries gives 0. The first entry is the from end, so at
		// least one destination is needed.
		if (paList == null || paList.size() < 2) {
			return 0;
		}
		ElementDecl fromDecl = (ElementDecl) paList.get(0);
		ElementDecl[] destArray = new ElementDecl[paList.size() - 1];
		for (int ii = 1; ii < paList.size(); ii++) {
			destArray[ii - 1] = (ElementDecl) paList.get(ii);
		}
		return createControllRelationships(fromDecl, destArray, fromAbstractRole, arcrole);

	}

	/**
	 * Creates Reative Relationships. For each pair, the merge relationship will
	 * be created.
	 * 
	 * @param fromDecl
	 *            abstract AbstractElementDecl which stands for the group to
	 *            which the toArray ElementDecls belong. The fromDecl is the
	 *            from end point.
	 * 
	 * @param toArray
	 *            array of AbstractElementDecl objects. These each are the
	 *            toAbstract of the relationship arcs.
	 * 
	 * @param fromAbstractRole
	 *            Role value of extended link to which the arcs created by this
	 *            method is stored.
	 * 
	 * @param arcrole
	 *            arcrole value of arc to be created.
	 * 
	 * @return int number of relations added by this operation.
	 */
	public int createControllRelationships(ElementDecl fromDecl,
			ElementDecl[] toArray, String fromAbstractRole, String arcrole) {
		// This must come before getAnchorLocators, since a role change rebuilds the anchor table.
		XLinkDecl anXLinkDecl = getXLinkDeclByRole(fromAbstractRole);
		Hashtable anchorLocators = this.getAnchorLocators();
		int relationsAdded = 0;
		DefinitionLink fromLink = (DefinitionLink) this.taxonomySet
				.getRelationLinkByAnchor((short) 3, fromDecl);
		// A new from link is registered as a root definition link. Destination links created below
		// are not, as they appear only as children.
		if (fromLink == null) {
			fromLink = (DefinitionLink) this.taxonomySet
					.createRelationLink((short) 3, fromDecl);
			this.taxonomySet.addRootDefinitionLink(fromLink);
		}
		DefinitionLink destLink;
		ElementDecl destDecl;
		for (int ii = 0; ii < toArray.length; ii++) {
			destDecl = toArray[ii];
			destLink = (DefinitionLink) this.taxonomySet
					.getRelationLinkByAnchor((short) 3, destDecl);
			// A destination without a relation link cannot have an arc yet, so it is added at
			// order 1.0 with no duplicate check.
			if (destLink == null) {
				destLink = (DefinitionLink) this.taxonomySet
						.createRelationLink((short) 3, destDecl);
				this.addRelationshipArc(fromDecl, fromLink, destDecl, destLink,
						1.0, anXLinkDecl, arcrole, anchorLocators);
				relationsAdded++;
			} else {
				// A destination equal to fromDecl always reaches this branch, since its link was
				// found or created above, and it is skipped.
				if (destDecl != fromDecl) {
					LinkModelList list = fromLink.getChildModels(
									RelationLink.FILTER_RESOLVING_AND_ORDERING,
									null, arcrole);
					double orderValue;
					boolean needToCreate = true;
					// An existing child under this arcrole means the relation is already there,
					// and nothing is added or counted.
					for (int jj = 0; jj < list.size(); jj++) {
						RelationLinkModel model = (RelationLinkModel) list.get(jj);
						if (model.getChildRelationLink() == destLink) {
							needToCreate = false;
							break;
						}
					}
					if (needToCreate) {
						orderValue = 1.0f;
						// The new arc is appended after the last child arc: a last order of 2.0
						// gives 3.0. With no children it is 1.0.
						if (list.size() > 0) {
							LinkInformation lastLinkInf = list
									.get(list.size() - 1).getLinkInformation();
							orderValue = lastLinkInf.getArc().getOrder() + 1.0;
						}
						this.addRelationshipArc(fromDecl, fromLink, destDecl,
								destLink, orderValue, anXLinkDecl, arcrole,
								anchorLocators);
						relationsAdded++;
					}
				}
			}
		}
		return relationsAdded;
	}

	/**
	 * Creates Reative Relationships. For each pair, the merge relationship will
	 * be created.
	 * 
	 * @param fromArray
	 *            array of AbstractElementDecl objects. These each are the
	 *            from end points of the relationship arcs.
	 * 
	 * @param destDecl
	 *            abstract AbstractElementDecl which stands for the group to
	 *            which the fromArray ElementDecls belong. The destDecl is the 'to
	 *            end point' or 'destination leaf' of the relationship arcs.
	 * @param fromAbstractRole
	 *            Role value of extended link to which the arcs created by this
	 *            method is stored.
	 * @param arcrole
	 *            arcrole value of arc to be created.
	 * 
	 * @return int number of relations added by this operation.
	 */
	public int createControllRelationships(ElementDecl[] fromArray,
			ElementDecl destDecl, String fromAbstractRole, String arcrole) {
		XLinkDecl anXLinkDecl = getXLinkDeclByRole(fromAbstractRole);
		Hashtable anchorLocators = getAnchorLocators();
		int relationsAdded = 0;
		DefinitionLink destLink = (DefinitionLink) this.taxonomySet
				.getRelationLinkByAnchor((short) 3, destDecl);
		// A new destination link is not added as a root; it appears only as the child of each from
		// link.
		if (destLink == null) {
			destLink = (DefinitionLink) this.taxonomySet
					.createRelationLink((short) 3, destDecl);
		}
		DefinitionLink fromLink;
		ElementDecl fromDecl;
		for (int ii = 0; ii < fromArray.length; ii++) {
			fromDecl = fromArray[ii];
			fromLink = (DefinitionLink) this.taxonomySet
					.getRelationLinkByAnchor((short) 3, fromDecl);
			// A new from link becomes a root and cannot have the arc yet, so it is added at order
			// 1.0.
			if (fromLink == null) {
				fromLink = (DefinitionLink) this.taxonomySet
						.createRelationLink((short) 3, fromDecl);
				this.taxonomySet.addRootDefinitionLink(fromLink);
				this.addRelationshipArc(fromDecl, fromLink, destDecl, destLink,
						1.0, anXLinkDecl, arcrole, anchorLocators);
				relationsAdded++;
			} else {
				// This uses the same self-relation skip, duplicate check and order rule as the
				// method above.
				if (destDecl != fromDecl) {
					LinkModelList list = fromLink.getChildModels(
									RelationLink.FILTER_RESOLVING_AND_ORDERING,
									null, arcrole);
					double orderValue;
					boolean needToCreate = true;
					for (int jj = 0; jj < list.size(); jj++) {
						RelationLinkModel model = (RelationLinkModel) list.get(jj);
						if (model.getChildRelationLink() == destLink) {
							needToCreate = false;
							break;
						}
					}
					if (needToCreate) {
						orderValue = 1.0f;
						if (list.size() > 0) {
							LinkInformation lastLinkInf = list
									.get(list.size() - 1).getLinkInformation();
							orderValue = lastLinkInf.getArc()
									.getOrder() + 1.0;
						}
						this.addRelationshipArc(fromDecl, fromLink, destDecl,
								destLink, orderValue, anXLinkDecl, arcrole,
								anchorLocators);
						relationsAdded++;
					}
				}
			}
		}
		return relationsAdded;
	}

	/**
	 * Creates a relation
	 */
	private void addRelationshipArc(ElementDecl fromDecl, RelationLink fromLink,
			ElementDecl destDecl, RelationLink destLink, double order,
			XLinkDecl anXLinkDecl, String arcrole, Hashtable anchorLocators) {
		// The locator already in the extended link for this anchor is preferred. Otherwise a new
		// locator labelled with the element id is created.
		Locator fromLoc = (Locator) anchorLocators.get(fromDecl);
		if (fromLoc == null) {
			fromLoc = anXLinkDecl.createDefinitionLocator(fromDecl.getId());
		}

		Locator destLoc = (Locator) anchorLocators.get(destDecl);
		if (destLoc == null) {
			destLoc = anXLinkDecl.createDefinitionLocator(destDecl.getId());
		}

		Arc anArc = anXLinkDecl.createDefinitionArc(arcrole);
		anArc.setOrder(order);
		// These fixed non-null values override every default set by setDefaultStatusInformation.
		if (this.properties.isRecordMergeLog()) {
			addStatusInformation(anArc, "created", "new", "unknown",
					"not assigned yet", "none", "low",
					"Created by Example Taxonomy Management Framework.");
		}
		LinkInformation newInf = anXLinkDecl.createLinkInformation(fromLoc, destLoc, anArc);
		anXLinkDecl.addLinkInformation(newInf);
		// The child relation is added before the link information that describes it.
		fromLink.addChild(destLink);
		fromLink.addLinkInformation(destLink, newInf);
	}
}
