package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Implementation of the EDGARManualValidator interface.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
	
	private static final String DOMAIN_ITEM_TYPE = "domainItemType";

	private static final HashSet allowedNames;
	
	private List schemas = null;
	private List items = null;
	private List arcroles = null;

	/** dei namespace */
	private String deiNamespace = "";
	/** validation option object */
	private EDGARManualValidationOption validationOption;
	/** Validation context */
	private ValidationState validationContext = null;
	private SQLXBRLQuery query = null;
	/** the Required Context */
	private Context context = null;

	private LocationReferenceChecker footnoteValidator;
	private DimensionalInstance dimensionalInstance = null;
	private ResourceLinkFilter resourceFilter;
	private SchemaLocationChecker activeNamespaceFilter = baseNamespaceFilter;

	
	/**
	 * 6.5.21 : Required Entity Information
	 */	
	private boolean checkEntityInfoFact(final Instance instance, final String elternum, final String elname) {
		final List result = findMatchingFacts(instance, elternum, elname);
		
		final ElementDecl c = instance.getTaxonomySet().getElementDecl(elternum, elname);
		// When the element is not declared in the taxonomy set, the issue is reported with no
		// target object.
		final Object[] contexts = (c != null)? new Object[]{c} : null; 
				
		if (result.size() == 0){
			reportIssue(
					"6.5.21", 
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elname}), 
					contexts, 
					1
			);
			return false;
		}
		else if (result.size() > 1){
			reportIssue(
					"6.5.21", 
					"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
					MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[]{elname}), contexts, 1);
			return false;
		}
		else {
			// A single nil fact is reported with the same missing-fact message as no fact at all.
			if (((Item)result.get(0)).isNil()){
				reportIssue(
						"6.5.21", 
						"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", 
						MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[]{elname}), 
						contexts, 
						1
				);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 6.5.22 : Optional dei Elements
	 */
	private boolean checkOptionalDeiElements(final Instance instance) {
		// This is always reported with level 3 and always passes. Level 3 is also used for the
		// 6.5.24 skip notice, while failures are reported with 1.
		reportIssue(
				"6.5.22", 
				"All other elements in the dei namespace are optional.", 
				MessageCreator.createMessage("edgarManual.err6_5_22"), 
				null, 
				3);
		return true;
	}

	/**
	 * 6.5.23 : CIK
	 */
	private boolean checkCentralIndexKey(final Instance instance) {
		/*
		 * The contents of the dei:EntityCentralIndexKey fact in the Required Context 
		 * must equal the content of the xbrli:identifier element in that context. 
		 */
		final String elname = "EntityCentralIndexKey";
		boolean noError = true;
		final InstanceElementList facts = instance.getUserElementsByElementDecl(deiNamespace, elname);
		for (int i = 0, n = facts.size(); i < n; i++){
			final Item item = (Item)facts.get(i);
			final Context c = item.getContext();			
			// When no Required Context is set, facts in every context are checked. Facts without a
			// context are always skipped.
			if ((c == this.context || this.context == null) && c != null){
				final String factCIK = item.getSpecifiedValue();
				final String contextCIK = c.getEntity().getIdentifier().getValue();
				
				// The comparison runs on the context identifier, so a fact with no value also
				// counts as a mismatch and is shown as "(nil)".
				if (!contextCIK.equals(factCIK)){
					final Item[] contexts = new Item[]{item};
					reportIssue(
							"6.5.23", 
							"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
							MessageCreator.createMessage("edgarManual.err6_5_23", new String[]{(factCIK != null ? factCIK : "(nil)"), contextCIK}), 
							contexts, 
							1
					);
					noError = false;
				}
			}
		}
		return noError;
	}

	/**
	 * Validation Rule 6.5.24 
	 */
	private boolean checkRegistrantName(final Instance instance) {
		final String registrantName = validationOption.getOfficialRegistrantName();
		// if validationOption.getOfficialRegistrantName() returns null, the check is skipped
		if (registrantName == null) {
			reportIssue("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
			return true;
		}
		final String elname = "EntityRegistrantName";
		boolean noError = true;
		final InstanceElementList facts = instance.getUserElementsByElementDecl(deiNamespace, elname);
		for (int i = 0, n = facts.size(); i < n; i++){
			final Item item = (Item)facts.get(i);
			// Only facts whose context is the same object as the Required Context are checked.
			// Facts with no value are skipped rather than reported.
			if ((item.getContext() == context  )&& (item.getSpecifiedValue() != null)) {				
				final String factRegistrantName = item.getSpecifiedValue();
				// Both sides are upper-cased, so for example "ACME" is a prefix of "Acme Corp
				// Inc".
				if (!factRegistrantName.toUpperCase().startsWith(registrantName.toUpperCase())){
					final Item[] contexts = new Item[]{item};
					reportIssue("6.5.24", 
							"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
							MessageCreator.createMessage("edgarManual.err6_5_24", new String[]{factRegistrantName, registrantName}), contexts, 1);
					noError = false;
				}
			}
		}
		return noError;
	}

	/**
	 * Validation Rule : 6.5.25
	 */
	private boolean checkNoDomainItemFacts(final Instance instance) {
		final InstanceElementFilter filter = new InstanceElementFilter(){
			public boolean accept(final InstanceElement c){
				// Only element types 2 and 3 are cast to Item and tested. All other elements are
				// rejected.
				if ((c.getElementType() == 3 || c.getElementType() == 2)) {
					// if this element is domainItemType, then accept it
					final ElementDecl decl = ((Item)c).getElementDecl();
					// The type hierarchy is checked for domainItemType under two namespaces: the
					// one getMessagePrefix returns and the DTR non-numeric types namespace.
					if (checkTypeHierarchy(EDGARManualValidatorV18.this, decl, getMessagePrefix(EDGARManualValidatorV18.this), DOMAIN_ITEM_TYPE)
							|| checkTypeHierarchy(EDGARManualValidatorV18.this, decl, "http://www.xbrl.org/dtr/type/non-numeric", DOMAIN_ITEM_TYPE)
					) return true;
				} 
				return false;
			}
		};
		final InstanceElementList matches = instance.getDescendantsAndSelf(filter);
		// Each matching fact gets its own report, and the rule fails if there is at least one.
		boolean noError = matches.size() == 0;
		for (int i = 0, n = matches.size(); i < n; i++){
			final Item item = (Item)matches.get(i);
			reportIssue(
					"6.5.25", 
					"Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", 
					MessageCreator.createMessage("edgarManual.err6_5_25", 
							new String[]{ getQualifiedName(item.getElementDecl()), (item.getContext() != null ? item.getContext().getId() : "null") }), 
							new Item[]{ item },
							1
			);
		}
		return noError;
	}

	/**
	 * Validation Rule 6.5.26
	 */
	private boolean checkDocumentTypeShares(final Instance instance) {
		boolean noError = true;

		//-- 6.5.26 --
		final String deamdType = getDocumentType(instance, this.context);
		// When there is no DocumentType in the Required Context, this rule passes without a
		// report.
		if (deamdType == null) {
			//dei:DocumentType is missing!
			return noError;
		}
		// Segments can only be read through the dimensional view, so without it the shares check
		// is skipped and the rule passes.
		if (this.dimensionalInstance == null) {
			return noError;
		}
		
		// String.matches needs the whole value to match, so a value such as "10-K/A" does not
		// trigger the shares check.
		if (deamdType.matches("10-K|10-KT|10-Q|10-QT|20-F|40-F")) {
			noError = checkSharesOutstanding(instance, deiNamespace, "EntityCommonStockSharesOutstanding");
		}
		return noError;
	}

	private boolean checkSharesOutstanding(final Instance instance, final String namespace, final String elname) {
		final InstanceElementList result = instance.getUserElementsByElementDecl(
				namespace, 
				elname
		);		
		
		final ElementDecl c = instance.getTaxonomySet().getElementDecl(namespace, elname);
		final Object[] contexts = (c != null)? new Object[]{c} : null; 
				
		if (result.size() == 0){
			reportIssue(
					"6.5.26", 
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
							"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), 
					contexts, 
					1
			);
			return false;
		}

		// Counts the facts that satisfy the rule: at most one fact with no segment, plus each fact
		// whose only segment is an explicit StatementClassOfStockAxis member. Nil facts, facts
		// without a context, facts with two or more segments and facts on any other axis are not
		// counted.
		int classofstockAxis = 0;
		boolean nonClassofstockCount = false;
		/** a set to collect ExplicitMemberElement(domain member) of "StatementClassOfStockAxis" */
		final Set domainMembers = new HashSet(5);
		
		for (int i = 0, n = result.size(); i < n; i++){
			final Item item = (Item)result.get(i);
			if (!item.isNil()) {
				final Context ctx = item.getContext();
				if (ctx != null) {
					final ContextSubElementList segments =
						dimensionalInstance.getDimensionalContext(ctx).getSegmentElements();
					if (segments.size() == 0) {
						// non-class fact
						if (nonClassofstockCount) {
							//error : the 2nd non-class fact is found
							reportIssue(
								"6.5.26", 
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
									"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
								MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), 
								contexts, 
								1
							);
							// Stops at the second unsegmented fact, so facts after it are not
							// examined or reported.
							return false;
						}
						nonClassofstockCount = true;
						classofstockAxis++;
					} else if (segments.size() == 1) {
						// exists one segment
						final ContextSubElement segment = segments.get(0);
						if (segment.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
							final ExplicitMemberElement explicit = (ExplicitMemberElement)segment;
							final String dimItemName = explicit.getDimensionItemDecl().getName();
							// Only the local name of the dimension is compared, so an axis of that
							// name from any namespace matches.
							if ("StatementClassOfStockAxis".equals(dimItemName)) {
								// found StatementClassOfStockAxis 
								domainMembers.add(explicit.getDomainMemberDecl());
								classofstockAxis++;
							}
						}
					}
				}
			}
		}
		
		if (classofstockAxis == 0){
			// no EntityCommonStockSharesOutstanding facts of class of stock
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), 
				contexts, 
				1
			);
			return false;
		} else if (classofstockAxis == 1 && !nonClassofstockCount) {
			//only 1 fact of class of stock axis
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), 
				contexts, 
				1
			);
		} else if (classofstockAxis > 1 && domainMembers.size() != classofstockAxis) {
			//There are any duplicated StatementClassOfStockAxis facts
			reportIssue(
				"6.5.26", 
				"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F " +
					"must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
				MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), 
				contexts, 
				1
			);
		}
			
		return true;
	}

	private boolean checkFootnoteLinks(
			final Instance instance, 
			final boolean checkFootnoteRole, 
			final boolean checkLocatorRole, 
			final boolean checkArcrole, 
			final boolean checkFourth
	) 
	{
		//6.5.28 ~ 6.5.30
		if (!checkFootnoteRole && !checkLocatorRole && !checkArcrole && !checkFourth) {
			return true;
		}
		
		boolean noError = true;
		final FootnoteLink footnotelink = instance.getFootnoteLink();
		// get all anchors of all extended elements 
		final AnchorList faro = footnotelink.getAnchors();
		final HashSet srcLabels = new HashSet();
		final HashSet desLabels = new HashSet();
		for (int j = 0, m = faro.size(); j < m; j ++) {
			final Anchor fromanchor = faro.get(j);
			// get LinkModel of 'footnote' and 'footnoteArc'
			final LinkModelList links = footnotelink.getResourceModels(fromanchor, this.resourceFilter, null, null, null, null);
			for (int k = 0, l = links.size(); k < l ; k ++) {
				final LinkModel lm = links.get(k);
				final LinkInformation li = lm.getLinkInformation();
				li.getOwnerXLinkDecl();
				final Arc arc = li.getArc();
				// get locators
				final Locator from = li.getSrcLocator();
				final Locator dest = li.getDestLocator();
				final String hash1 = from.getLabel() + " "  + dest.getLabel();


				if (checkFootnoteRole) {
					//-- rule 6.5.28
					final String destLabel = dest.getRole();
					// A missing role and any role other than the 2003 footnote role are both
					// reported. The message shows "(not specified)" for a missing role.
					if (destLabel == null || 
							(destLabel != null &&
									!("http://www.xbrl.org/2003/role/footnote".equals(dest.getRole()))
							)
					) {
						noError = false;
						
						String role = destLabel;
						if (destLabel == null) {
							role = "(not specified)";
						} else {
							role = "'" + role + "'";	
						}						
						
						final String str = "role : " + role + ", xlink:label : '" + from.getLabel() + "'";
						reportIssue(
								"6.5.28", 
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", 
								MessageCreator.createMessage("edgarManual.err6_5_28", 
										new String[]{ "http://www.xbrl.org/2003/role/footnote", str }), 
								new LinkModel[]{ li.getOwnerLinkModel() },
								1
								
						);
					}
				}

				
				// Any role on the source locator is reported, whatever its value.
				if (checkLocatorRole && from.getRole() != null) {
					//-- rule 6.5.29
					noError = false;
					final String destStr = "role : '" + from.getRole() + "' xlink:label : '" + from.getLabel() + "'";					     
					reportIssue(
							"6.5.29", 
							"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", 
							MessageCreator.createMessage("edgarManual.err6_5_29", 
									new String[]{ destStr }), 
									new LinkModel[] { li.getOwnerLinkModel() },
									1
					);
				}
					
					
				if (checkArcrole) {
					//-- rule 6.5.30
					final String arcRole = arc.getArcrole(); 
					// Arcroles that resolve to no ArcroleType pass. Only those declared in a
					// schema outside the standard locations are reported.
					if (arcRole != null) {
						final ArcroleType role = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
						if (role != null && !activeNamespaceFilter.isStandardLocation(role.getOwnerXMLSchema().getSystemId())) {
							final String str = "arcrole : '" + arcRole + " xlink:from :'"+ from.getLabel() + 
										"' xlink:to : '"+ dest.getLabel() + "'";
							// This report does not clear noError, so 6.5.30 findings alone leave
							// the result true.
							reportIssue(
									"6.5.30", 
									"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.", 
									MessageCreator.createMessage("edgarManual.err6_5_30", 
																 new String[]{ str }), 
									new LinkModel[] { li.getOwnerLinkModel() },
									1
							);
						}
					}
				}
				
			}
		}
		return noError;
	}

	/**
	 * 6.5.27 : Footnote Links
	 */
	private boolean checkFootnoteLinkChildren(final Instance instance) {
		// A read or parse failure while collecting children becomes a single 6.5.27 report with
		// the exception message, and the rule fails.
		try {
			final LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidChildElements = 
				footnoteValidator.getFootnoteLinkChildElements();
			for (int i = 0; i < invalidChildElements.length; i++){
				final LocationReferenceChecker.InvalidFootnoteLinkChildElement e = invalidChildElements[i];

				reportIssue(
						"6.5.27", 
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
						MessageCreator.createMessage("edgarManual.err6_5_27", new String[]{ e.getXLinkRole(), e.getElementName() }), 
						new Object[]{instance}, 
						1
				);
			}
			// Passes only when no invalid child element was found.
			return invalidChildElements.length == 0;
		} catch (final IOException e) {
			reportIssue(
					"6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		} catch (final SAXException e) {
			reportIssue(
					"6.5.27", 
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		}
	}

	/**
	 * 6.5.32 : Footnote Links Prohibit cross-document link:loc xlink:href
	 *          A link:footnoteLink link:loc xlink:href attribute must start with "#".
	 */
	private boolean checkFootnoteLocHrefs(final Instance instance){
		// Read and parse failures are handled the same way as for 6.5.27: one report and a failed
		// rule.
		try {
			final LocationReferenceChecker.InvalidFootnoteLocHref[] invalidFootnoteLocHrefs =
				footnoteValidator.getFootnoteLocHrefs();

			for (int i = 0; i < invalidFootnoteLocHrefs.length; i++){
				final LocationReferenceChecker.InvalidFootnoteLocHref e = invalidFootnoteLocHrefs[i];

				reportIssue(
						"6.5.32", 
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
						MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{ e.getXLinkRole(), e.getHref() }), 
						new Object[]{instance}, 
						1
				);
			}
			return invalidFootnoteLocHrefs.length == 0;
		} catch (final IOException e) {
			reportIssue(
					"6.5.32", 
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		} catch (final SAXException e) {
			reportIssue(
					"6.5.32", 
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", 
					e.getMessage(), 
					null, 
					1
			);
			return false;
		}
	}

	/**
	 * Validation Rule : 6.5.33 
	 */
	private boolean checkUnconnectedFootnotes(final Instance instance) {
		boolean noError = true;
		// get all the extended link elements
		final XLinkDeclList xld = instance.getXLinkDecls();

		for (int i = 0, m = xld.size(); i < m; i++) {
			// get isolated resource linkmodels
			final IsolatedLinkInformationList isolatedFootnotes = xld.get(i).getIsolatedLinkInformationList();
			// Becomes true once a footnote is listed. From then on it puts commas between entries
			// and decides whether a report is made.
			boolean firstfootnote = false;
			if (isolatedFootnotes.size() > 0) {
				final List footnotes = new ArrayList();
				String message = "Unconnected footnotes : ";
				// The result fails for any extended link that has isolated entries, even when none
				// of them is a nonempty footnote and nothing is reported for it.
				noError = false;
				for (int j = 0, n = isolatedFootnotes.size(); j < n; j++) {
					final Anchor anchor = isolatedFootnotes.get(j).getAnchor();
					if (anchor instanceof ResourceAnchor) {
					
						// Only resources of type 6 are cast to Footnote. Other isolated resources
						// and locators are ignored.
						if (((ResourceAnchor)anchor).getResource().getResourceType() == 6) {
							//error
							final Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
							final String content = footnote.getFootnoteElementsAsString();								
							// Empty footnotes are exempt, because the rule only covers nonempty
							// ones.
							if (content.length() > 0) {
								
								if (firstfootnote) {
									message += ",";
								}
								String footnoteText = footnote.getFootnoteElementsAsString();
								// Long text is cut for the message, so a 250-character footnote
								// shows its first 200 characters followed by "...".
								if (footnoteText.length() > 200) {
									footnoteText = footnoteText.substring(0, 200) + "...";
								}
								message += " footnote '" + footnoteText + "'";
								firstfootnote = true;
								footnotes.add(footnote);
							}
						}
					}
				}
				// One report per extended link, naming all of its nonempty unconnected footnotes
				// together.
				if (firstfootnote) {
					reportIssue(
							"6.5.33", 
							"Every nonempty link:footnote element must be linked to at least one fact.", 
							MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { message }), 
							footnotes.toArray(),
							1
					);
				}
				
			}
		}
		return noError;
	}
	
}
