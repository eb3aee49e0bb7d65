package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XBRLStandardURIBag;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

import org.w3c.dom.Document;

/**
 * Runs individual FRTA rule checks over taxonomy schemas and linkbases. Each check reports its
 * violations through reportError and returns false when it found one.
 */
public class FRTAValidator {

	private FRTAOption option = null;					/* FRTA option */
	private boolean enableTrimLabelCompare = false;		/* trim() label for comparing */
	/**
	 * Static and shared by every validator instance.
	 */
	public static final XBRLStandardURIBag standardUriSet = new XBRLStandardURIBag();	/* mapping for xbrl standard URI */
	private FRTAMessageReporter messageReporter = null;	/* error message collector */
	private final XMLDocumentManager documentManager = new XMLDocumentManager();		/* XML document manager */
	private PrefferedLabelChecker labelChecker;			// preferred label checker
	private ArcOverrideChecker arcOverrideChecker = null;	// arc priority/use consistency checker
	/**
	 * Maps target namespace to prefix for the 4.3.2 check; filled by collectNamespacePrefixes.
	 */
	private Hashtable lookupTable = null;								/* Hashtable for namespace prefix lookup */
	private LinkRoleRegistryDataModel linkRoleRegistry = null;
	/*
	 * check 4.2.5
	 * single linkbaseRef element MUST have xlink:role attribute specified.
	 */
	public boolean checkLinkbaseRefRoleExist4_2_5(XMLSchema schema,
													Linkbase linkbase){
		String ruleSection = "4.2.5";
		String ruleLabel = "A linkbaseRef element MUST have an xlink:role attribute value.";
		SimpleLinkProps props = schema.getLinkbaseRefProps(linkbase);

		// A linkbase with no linkbaseRef properties has nothing to check and passes.
		if(props == null){
			/*
			 * No linkbaseRef properties for this linkbase
			 */
			return true;
		}


		String xlinkRole = props.getRole();
		/*
		 * check Role
		 */
		if(xlinkRole == null || xlinkRole.length() == 0){
			Object[] parameters = new Object[1];
			parameters[0] = schema.getSystemId();
			// The last argument follows the rule's strength: 1 for MUST rules, 2 for SHOULD, 3 for
			// MAY.
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Taxonomy Schema Sysid='" + schema.getSystemId() + "' "
					+"Put appropriate xlink:role attribute value for the linkbaseRef element."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		return true;
	}

	/*
	 * check 4.2.6
	 * All extended-type links in a single linkbase MUST have the
	 * same namespace and local name.
	 */
	public boolean checkSameExtendedLinkInEachLinkbase4_2_6(Linkbase linkbase){
		String ruleSection = "4.2.6";
		String ruleLabel =
			"All extended-type links in a single linkbase MUST have the same namespace and local name.";
		Document document = null;

		String sysId = linkbase.getSystemId();
		try{
			// A parse failure is reported as a processor error and counts as a failure, not as a
			// 4.2.6 violation.
			document = documentManager.parse(sysId, null);
		}catch(Exception e){
			reportProcessorError(e, sysId);
			return false;
		}

		boolean onlyOneExtendLink = this.documentManager.checkOnlyOneTypeExtendedLink(document);
		if(!onlyOneExtendLink){
			Object[] parameters = new Object[1];
			parameters[0] = sysId;
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Linkbase Sysid='" + sysId + "' "
					+"Split extended-type links then create new linkbase files for each extend-type links."
					, parameters, linkbase, (short) 1)
					, ruleLabel, ruleSection);
		}
		return onlyOneExtendLink;
	}

	/*
	 * check 4.2.7
	 * check whether or not this label linkbase has labels only one language label
	 * 
	 */
	public boolean checkEachLabelLinkbaseHasOneLanguageLabels4_2_7(LabelLink labelLink){
		String ruleSection = "4.2.7";
		String ruleLabel =
			"A label linkbase SHOULD only contain labels defined in a single language.";

		Hashtable baseLanguageTable = new Hashtable();

		AnchorList anchorList = labelLink.getAnchors();
		for(int i = 0; i < anchorList.size(); i++){
			ElementDecl anchor = (ElementDecl) anchorList.get(i);
			ResourceList resourceList = labelLink.getResources(anchor);

			for(int j = 0; j < resourceList.size(); j++){
				Label label = (Label)resourceList.get(j);

				if(label.getLanguage() == null){
					continue;
				}

				// Lowercased so that "EN" and "en" count as one language. Labels without a
				// language are ignored altogether.
				String lang = label.getLanguage().toLowerCase();

				LinkInformationList linkInfoList =
				labelLink.getLinkInformationList(anchor, label);

				/* prohibited arcs are skipped */
				for(int k = 0; k < linkInfoList.size(); k++){
					LinkInformation linkInfo = linkInfoList.get(k);

					// A prohibited arc does not count as using the label's language, so a label
					// reached only through prohibited arcs never triggers 4.2.7.
					if( "prohibited".equals( linkInfo.getArc().getUse())){
						/*
						 * prohibited arcs
						 */
						continue;
					}
					/*
					 * Now store language.
					 */
					XBRLDocument taxDoc = linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
					// Languages are tracked per owning linkbase document, so two linkbases in
					// different languages never conflict with each other.
					String lastLanguage = (String) baseLanguageTable.get(taxDoc);
					if(lastLanguage == null){
						/* store first language info */
						baseLanguageTable.put(taxDoc, lang);
					}else{
						if(!lastLanguage.equals(lang)){
							/*
							 * Report error.
							 * 2 different language detected for each linkbase.
							 */
							Object[] parameters = new Object[1];
							parameters[0] = taxDoc.getSystemId();
							reportError(new FRTAException(ruleSection, ruleLabel,
									"Label Linkbase Sysid='" + taxDoc.getSystemId() + "' "
									+"Create individual linkbase files for each langague."
									, parameters, taxDoc, (short) 2)
									, ruleLabel, ruleSection);
							// Stops at the first mismatch, so at most one 4.2.7 error is reported
							// per call.
							return false;
						}
					}
				}
			}
		}
		return true;
	}


	/*
	 * check 4.2.11
	 * Every schema in a DTS MUST define a non-empty targetNamespace attribute value.
	 */
	public boolean checkNonEmptyTargetNamespace4_2_11(XMLSchema schema) {
		String ruleSection = "4.2.11";
		String ruleLabel = "Every schema in a DTS MUST define a non-empty targetNamespace attribute value.";

		String targetNamespace = schema.getTargetNamespace();

		// An empty targetNamespace fails the same way as an absent one.
		if(targetNamespace == null || targetNamespace.length() == 0){
			Object[] parameters = new Object[1];
			parameters[0] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Taxonomy Schema Sysid='" + schema.getSystemId() + "' "
					+"Put targetNamespace attribute value."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}
		return true;


	}

	private void collectNamespacePrefixes(TaxonomySet set){
		// The table is rebuilt from scratch on every 4.3.2 check, so prefixes gathered for another
		// taxonomy set never leak into this one.
		this.lookupTable = new Hashtable();
		XBRLDocumentList schemas = set.getPrimarySchemas();
		for(int i = 0; i < schemas.size(); i++){
			XMLSchema schema = (XMLSchema)schemas.get(i);
			// Each primary schema starts with a fresh path stack.
			collectPrefixes(schema, new Stack());
		}
	}

	/**
	 * Walks included and base schemas depth-first. refNS holds only the current path, so it stops
	 * cycles, while a schema reached by two different paths is still visited twice; the later put
	 * for the same namespace wins.
	 */
	private void collectPrefixes(XMLSchema schema, Stack refNS){

		if(refNS.contains(schema)){
			return;
		}

		refNS.push(schema);

		try{

			// A schema in a standard XBRL namespace adds no prefix, and its included and base
			// schemas are not walked either.
			if(standardUriSet.isXBRLNamespaceURI(schema.getTargetNamespace())){
				/*
				 * this namespace is xbrl standard namespace
				 */
				return;
			}

			String ns = schema.getTargetNamespace();
			if(ns != null){
				String prefix = schema.getNamespacePrefix(ns);
				if(prefix != null){
					this.lookupTable.put(ns, prefix);
				}
			}

			/* collect for included schema */
			XBRLDocumentList children = schema.getIncludedSchemas();
			for(int i = 0; i < children.size(); i++){
				XMLSchema child = (XMLSchema) children.get(i);
				collectPrefixes(child, refNS);
			}

			/* collect for base taxonomy */
			XBRLDocumentList parentList = schema.getBaseSchemas();
			for(int i = 0; i < parentList.size(); i++){
				XMLSchema parent = (XMLSchema)parentList.get(i);
				if(standardUriSet.isXBRLNamespaceURI(parent.getTargetNamespace())){
					/*
					 * this namespace is xbrl standard namespace
					 */
					continue;
				}

				collectPrefixes(parent, refNS);
			}
		}finally{
			// Popping in finally keeps the path stack balanced even when the standard-namespace
			// check returns early.
			refNS.pop();
		}

	}

	/*
	 * check 4.3.2
	 * Each unique taxonomy schema target namespace must have one and only one namespace prefix of
	 * one to twelve characters, which will be its recommended namespace prefix.
	 */
	public boolean checkNamespacePrefixForSchema4_3_2(XMLSchema schema) {
		/*
		 * Collect target namespace & namespace prefix to lookup table,
		 * starting from the primary schemas.
		 */
		TaxonomySet set = schema.getOwnerTaxonomySet();
		collectNamespacePrefixes(set);
		return checkNamespacePrefixForSchema4_3_2_sub(schema);
	}

	/**
	 * Relies on lookupTable filled by collectNamespacePrefixes. Called directly, it uses whatever
	 * table the last 4.3.2 check left, or null if none ran.
	 */
	public boolean checkNamespacePrefixForSchema4_3_2_sub(XMLSchema schema) {
		String ruleSection = "4.3.2";
		String ruleLabel = "Each unique taxonomy schema target namespace must have one"
			+" and only one namespace prefix of one to twelve characters, which will be its"
			+" recommended namespace prefix.";

		String currentTargetNamespace = schema.getTargetNamespace();
		// Without a targetNamespace none of the later tests can run, so this is reported and the
		// check fails.
		if(currentTargetNamespace == null){
			/* Nothing to check */
			Object[] parameters = new Object[1];
			// The first parameter tells which 4.3.2 case fired: 1 prefix conflict, 2 duplicate
			// declaration, 3 bad prefix length, 4 no targetNamespace.
			parameters[0] = new Integer(4);
			reportError(new FRTAException(ruleSection, ruleLabel,
					"No targetnamespace specified. Skip the test."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		Document document = null;

		String sysId = schema.getSystemId();
		try{
			// The target namespace is passed to the parser here, unlike the 4.2.6 parse, which
			// passes null.
			document = documentManager.parse(sysId, schema.getTargetNamespace());
		}catch(Exception e){
			reportProcessorError(e, sysId);
			return false;
		}

		// checkPrefixMap returns true when a conflict exists, while checkDuplicateNSDecl below
		// returns false on a duplicate. Keep the two tests' opposite polarity in mind.
		if(documentManager.checkPrefixMap(document, this.lookupTable)){
			/*
			 * Conflict prefix definition detected.
			 */
			Object[] parameters = new Object[2];
			parameters[0] = new Integer(1);
			parameters[1] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Different prefix may used in other taxonomy schema. Taxonomy Schema Sysid ='" + schema.getSystemId() + "' "
					+"Change prfix to recommended prefix."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		if(!documentManager.checkDuplicateNSDecl(document, currentTargetNamespace)){
			/*
			 * Duplicate namespace declaration found.
			 */
			Object[] parameters = new Object[3];
			parameters[0] = new Integer(2);
			parameters[1] = currentTargetNamespace;
			parameters[2] = schema.getSystemId();
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Duplicate namespace declaration found for the targetNamespace = '"
					+ currentTargetNamespace + "' "
					+"Taoxnomy Schmea Sysid ='" + schema.getSystemId() + "' "
					+"Remove one of the namespace declaration."
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}

		String prefix = schema.getNamespacePrefix(currentTargetNamespace);
		// Valid lengths are 1 to 12 inclusive. For example "abc" passes, a 13-character prefix
		// fails, and a missing prefix fails as well.
		if(prefix == null ||
				prefix.length() < 1 ||
				prefix.length() > 12){
			/*
			 * prefix of length is not valid
			 */
			Object[] parameters = new Object[3];
			parameters[0] = new Integer(3);
			parameters[1] = prefix;
			parameters[2] = currentTargetNamespace;
			reportError(new FRTAException(ruleSection, ruleLabel,
					"Check prefix = '" + prefix + "', targetNamespace = '"
					+ currentTargetNamespace + "'"
					, parameters, schema, (short) 1)
					, ruleLabel, ruleSection);
			return false;
		}


		return true;
	}

	private void checkDefinitionArcs(DefinitionLink definitionLink
										, DefinitionLink definitionLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= definitionLink.getLinkInformationList(definitionLinkTo, linkRole, arcRole);
		/*
		 * make hash contain linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			// Arcs are grouped by order value so that arcs with the same order between the same
			// pair are checked together for priority/use consistency. Using Double.toString makes
			// order 1 and 1.0 share the key "1.0".
			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		// Hashtable enumeration order is unspecified, so groups, and any errors they produce, come
		// out in no fixed order.
		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();

				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(41)
							&& ("http://www.xbrl.org/2003/arcrole/essence-alias".equals(arcRole)
							  ||"http://www.xbrl.org/2003/arcrole/similar-tuples".equals(arcRole)
							  ||"http://www.xbrl.org/2003/arcrole/general-special".equals(arcRole))
					){
						String ruleSection = "5.1.6";
						String ruleLabel =
							"The concept-label, essence-alias, similar-tuples, concept-reference, and general-special"
							+" relationships SHOULD NOT be prohibited.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						// Uses "null" as the parent name when the link has no anchor, so the
						// message can still be built.
						String parent = (definitionLink.getAnchor() != null )? ((ElementDecl)definitionLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,definitionLink, (short) 2)
								, ruleLabel, ruleSection);
					}
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/requires-element".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = (definitionLink.getAnchor() != null )? ((ElementDecl)definitionLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,definitionLink, (short) 3)
								, ruleLabel, ruleSection);
					}
				}
				// Prohibited arcs stay in the group so the consistency checker sees the
				// prohibiting arc next to the arcs it overrides.
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)
					&& ("http://www.xbrl.org/2003/arcrole/general-special".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/similar-tuples".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/essence-alias".equals(arcRole)
					  ||"http://www.xbrl.org/2003/arcrole/requires-element".equals(arcRole))){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)definitionLink.getAnchor()
						, (ElementDecl)definitionLinkTo.getAnchor(), "DefinitionLink");
			}
		}
	}

	private void checkPresentationArcs(PresentationLink presentationLink
										, PresentationLink presentationLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= presentationLink.getLinkInformationList(presentationLinkTo, linkRole, arcRole);
		/*
		 * make hash contains linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();

				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/parent-child".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = (presentationLink.getAnchor() != null )? ((ElementDecl)presentationLink.getAnchor()).getName() : "null";
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters,presentationLink, (short) 3)
								, ruleLabel, ruleSection);
					}

				}
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)presentationLink.getAnchor()
						, (ElementDecl)presentationLinkTo.getAnchor(), "PresentationLink");
			}
		}
	}

	private void checkCalculationArcs(CalculationLink calculationLink
										, CalculationLink calculationLinkTo
										, String linkRole
										, String arcRole){

		LinkInformationList linkInfoList
			= calculationLink.getLinkInformationList(calculationLinkTo, linkRole, arcRole);
		/*
		 * make hash contain linkinformations
		 */
		Hashtable hash = new Hashtable();
		for(int i = 0; i < linkInfoList.size(); i++){
			LinkInformation linkInfo = linkInfoList.get(i);

			String orderKey = Double.toString(linkInfo.getArc().getOrder());
			HashSet orderGroup = (HashSet) hash.get(orderKey);
			if(orderGroup == null){
				orderGroup = new HashSet();
				hash.put(orderKey, orderGroup);
			}
			orderGroup.add(linkInfo);
		}

		Enumeration hashE = hash.elements();
		while(hashE.hasMoreElements()){
			HashSet orderGroup = (HashSet) hashE.nextElement();
			Iterator orderGroupE = orderGroup.iterator();
			ArrayList arcGroup = new ArrayList();

			while(orderGroupE.hasNext()){
				LinkInformation linkInfo = (LinkInformation) orderGroupE.next();
				/*
				 * check prohibited arcs
				 */
				if ("prohibited".equals(linkInfo.getArc().getUse())){
					/*
					 * prohibited arcs
					 */
					if(option.isTargetSection(42) &&
							"http://www.xbrl.org/2003/arcrole/summation-item".equals(arcRole)){
						String ruleSection = "5.1.7";
						String ruleLabel =
							"An extension MAY prohibit requires-element, parent-child, and summation-item arcs involving"
							+" an existing concept drawn from the base taxonomy.";
						Object[] parameters = new Object[3];
						parameters[0] = new Integer(1);
						String parent = ((ElementDecl)calculationLink.getAnchor()).getName();
						parameters[1] = parent;
						parameters[2] = arcRole;
						reportError(new FRTAException(ruleSection, ruleLabel,
								"Parent = '" + parent
								+"  arc=" + arcRole
								, parameters, calculationLink, (short) 3)
								, ruleLabel, ruleSection);
					}
				}
				arcGroup.add(linkInfo);
			}

			/*
			 * Priority/use value consistency check.
			 */
			if(option.isTargetSection(43)){
				this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)calculationLink.getAnchor()
						, (ElementDecl)calculationLinkTo.getAnchor(), "CalculationLink");
			}
		}
	}

	/**
	 * For each anchor and label resource, arcs are grouped by order like the other arc checks,
	 * with prohibited concept-label arcs reported under 5.1.6.
	 */
	private void checkLabelArcs(LabelLink labelLink, String linkRole, String arcRole){
		String ruleSection = "5.1.6";
		String ruleLabel =
			"The concept-label, essence-alias, similar-tuples, concept-reference, and general-special"
			+" relationships SHOULD NOT be prohibited.";

		AnchorList anchorList = labelLink.getAnchors();
		for(int ii = 0; ii < anchorList.size(); ii++){
			Anchor labelElementDecl = anchorList.get(ii);

			LinkModelList labelModelList =
				labelLink.getResourceModels(labelElementDecl, null, linkRole, arcRole);
			for(int iii = 0; iii < labelModelList.size(); iii++){
				ResourceLinkModel resourceLinkModel =
					(ResourceLinkModel)labelModelList.get(iii);
				Resource resource = resourceLinkModel.getResource();

				LinkInformationList linkInfoList =
					labelLink.getLinkInformationList(labelElementDecl, resource, linkRole, arcRole);

				/*
				 * make hash contains linkinformations
				 */
				Hashtable hash = new Hashtable();
				for(int i = 0; i < linkInfoList.size(); i++){
					LinkInformation linkInfo = linkInfoList.get(i);

					String orderKey = Double.toString(linkInfo.getArc().getOrder());
					HashSet orderGroup = (HashSet) hash.get(orderKey);
					if(orderGroup == null){
						orderGroup = new HashSet();
						hash.put(orderKey, orderGroup);
					}
					orderGroup.add(linkInfo);
				}

				Enumeration hashE = hash.elements();
				while(hashE.hasMoreElements()){
					HashSet orderGroup = (HashSet) hashE.nextElement();
					Iterator orderGroupE = orderGroup.iterator();
					ArrayList arcGroup = new ArrayList();

					while(orderGroupE.hasNext()){
						LinkInformation linkInfo = (LinkInformation) orderGroupE.next();
						/*
						 * check prohibited arcs
						 */
						if ("prohibited".equals(linkInfo.getArc().getUse())){
							/*
							 * prohibited arcs
							 */
							if(option.isTargetSection(41)
									&&("http://www.xbrl.org/2003/arcrole/concept-label".equals(arcRole))
							){
								Object[] parameters = new Object[3];
								parameters[0] = new Integer(1);
								parameters[1] = ((ElementDecl)labelElementDecl).getName();
								parameters[2] = arcRole;
								reportError(new FRTAException(ruleSection, ruleLabel,
										"Parent = " + ((ElementDecl)labelElementDecl).getName()
										+"  arc=" + arcRole
										, parameters, labelElementDecl, (short) 2)
								, ruleLabel, ruleSection);
							}
						}
						arcGroup.add(linkInfo);
						/*
						 * Priority/use value consistency check.
						 */
						if(option.isTargetSection(43)){
							this.arcOverrideChecker.checkPriorityValueConsistency(arcGroup, (ElementDecl)labelElementDecl, resource, "LabelLink");
						}
					}
				}
			}
		}
	}
}
