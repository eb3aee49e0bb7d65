package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Validates instances against the EDGAR manual rules. Each checkEM method covers one numbered rule
 * and reports through reportError with the rule number, its text, a localized message, target
 * objects and a level.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator
{

	/**
	 * Passed as the resource filter when looking up documentation labels in 6.11.5.
	 */
	private ResourceLinkFilter resResolvingFilter = null;

	/**
	 * Label linkbases that belong to the filing's extension, which 6.11.9 exempts.
	 */
	private List extensionLabelLinkbaseList = null;

	/**
	 * When null, 6.11.9 skips the comparison and reports erxlLoadFailedMessage if one is set.
	 */
	private ERXL erxl;

	private static final Set numericLabelRoleBag;

	private String erxlLoadFailedMessage = null;

	/**
	 * @param linkbase
	 * @param instance
	 * @return always true
	 *         6.10.9 Non-numeric elements must not have labels whose xlink:role
	 *         value implies they apply to numeric values.
	 */
	private boolean checkEM_6_10_9_sub(final Linkbase linkbase, final Instance instance)
	{

		// Never changes; the check reports errors but always returns true.
		boolean result = true;

		XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();

		// for each XLinkDecl
		final int ksize = xlinkDeclList.size();

		for (int k = 0; k < ksize; k++)
		{

			LinkInformationList infoList = xlinkDeclList.get(k).getLinkInformationList();
			// for each LinkInformation
			final int lsize = infoList.size();
			for (int l = 0; l < lsize; l++)
			{
				LinkInformation info = infoList.get(l);
				Locator srcLocator = info.getSrcLocator();
				Locator dstLocator = info.getDestLocator();
				String role = dstLocator.getRole();
				// if destLocator's role is numeric one
				if (numericLabelRoleBag.contains(role))
				{

					Anchor anchor = srcLocator.getReferencedAnchor();
					// if referenceElement is not numeric one.
					if (anchor instanceof ElementDecl)
					{
						ElementDecl element = (ElementDecl) anchor;
						if (!element.isNumericItemDecl())
						{
							final String elementQName = getElementDeclQName(element);
							String linkbaseFilename = URIUtils.getUnescapedSystemId(linkbase.getSystemId());
							// set an error.
							this.reportError(
									"6.10.9",
									"Non-numeric elements must not have labels whose xlink:role value implies they apply to numeric values.",
									MessageCreator.createMessage("edgarManual.err6_10_9", new String[]
									{
											elementQName,
											role,
											linkbaseFilename }),
									new Object[]
									{ info.getOwnerLinkModel() },
									1);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 6.11.1 Assign a label of an element used in an instance the same text as
	 * the corresponding line item in the original HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_1(Instance instance)
	{
		boolean result = true;

		// Reports unconditionally with no target objects. The result is always true; the same
		// holds for 6.11.2, 6.11.3, 6.11.4, 6.11.6, 6.11.7 and 6.11.8.
		this.reportError(
				"6.11.1",
				"Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}

	/**
	 * 6.11.2 Assign a label of an element in a parenthetical disclosure the
	 * same text as the corresponding text in the original HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_2(Instance instance)
	{

		boolean result = true;

		this.reportError(
				"6.11.2",
				"Assign a label of an element in a parenthetical disclosure the same text as the corresponding text in the original HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}

	/**
	 * 6.11.3 If an numeric element is in presentation relationships in a
	 * relationship group with other numeric elements, and its units differ from
	 * the other elements and in the minority, then the suffix of its label must
	 * specify those units.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_3(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.3",
				"If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
				null,
				3);

		return result;
	}

	/**
	 * 6.11.4 An xsd:element should be assigned a total label if the element
	 * will be presented with different labels depending on whether it is shown
	 * as a line item or as a summation of other line items.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_4(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.4",
				"An xsd:element should be assigned a total label if the element will be presented with different labels depending on whether it is shown as a line item or as a summation of other line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}

	/**
	 * @param decl
	 * @return always false
	 *         6.11.5 An xsd:element with a type attribute equal to
	 *         'xbrli:monetaryItemType' that does not have an xbrli:balance
	 *         attribute must have a definition that disambiguates its sign.
	 */
	private boolean checkEM_6_11_5(ElementDecl decl)
	{
		// Stays false in every path, including when no error is reported; callers cannot use the
		// return value as a pass/fail flag.
		boolean result = false;
		// Only monetary items without a balance attribute are subject to this rule.
		if (decl.isMonetaryItemDecl())
		{
			if (decl.getBalance() == null)
			{
				// Looks for a concept-label resource with the documentation role. Having none
				// means the element has no definition, which triggers the error.
				LinkModelList resList = decl.getResourceLinkModels((short) 4,
						resResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/concept-label",
						"http://www.xbrl.org/2003/role/documentation", null);
				if (resList.size() == 0)
				{
					result = false;
					this.reportError(
							"6.11.5",
							"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that does not have an xbrli:balance attribute must have a definition that disambiguates its sign.",
							MessageCreator.createMessage("edgarManual.err6_11_5",
									new String[]
									{ this.getElementDeclQName(decl) }),
							new ElementDecl[]
							{ decl },
							1);
				}
			}
		}
		return result;
	}

	/**
	 * 6.11.6 Assign a "negating" label to an xsd:element with an
	 * xbrli:balanceType attribute that is inconsistent with the presentation in
	 * the official HTML/ASCII document.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_6(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.6",
				"Assign a \"negating\" label to an xsd:element with an xbrli:balanceType attribute that is inconsistent with the presentation in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}

	/**
	 * 6.11.7 If an xsd:element with an xbrli:periodType attribute equal to
	 * 'instant' could be presented as either a beginning or end of period value
	 * in a roll forward, assign period start labels or period end labels.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_7(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.7",
				"If an xsd:element with an xbrli:periodType attribute equal to 'instant' could be presented as either a beginning or end of period value in a roll forward, assign period start labels or period end labels.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);

		return result;
	}

	/**
	 * 6.11.8 Assign an xsd:element different terse or verbose labels if the
	 * same element will appear with different labels depending on the
	 * presentation relationships that have it as a target.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_8(Instance instance)
	{
		boolean result = true;

		this.reportError(
				"6.11.8",
				"Assign an xsd:element different terse or verbose labels if the same element will appear with different labels depending on the presentation relationships that have it as a target.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3);
		return result;
	}

	/**
	 * 6.11.9 A label linkbase of a standard taxonomy should not be included in
	 * the DTS of an instance.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_11_9(Instance instance)
	{
		boolean result = true;

		if (erxl != null)
		{

			XBRLDocumentList linkbaseList = getAllLinkbases(instance.getTaxonomySet(),
					(short) 4);

			int size = linkbaseList.size();
			for (int ii = 0; ii < size; ii++)
			{
				Linkbase linkbase = (Linkbase) linkbaseList.get(ii);
				// Label linkbases from the filing's own extension are skipped, as are additional
				// linkbases. Only the remaining label linkbases are compared with the ERXL list.
				if (extensionLabelLinkbaseList.contains(linkbase))
				{
					continue;
				}
				if (isAdditionalLinkbase(instance, linkbase))
				{
					continue;
				}

				// A label linkbase not listed in the ERXL is reported.
				if (!erxl.containsSystemId(linkbase.getSystemId()))
				{
					this.reportError(
							"6.11.9",
							"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.warning6_11_1",
									new String[]
									{ URIUtils.getUnescapedSystemId(linkbase.getSystemId()) }),
							new Object[]
							{ linkbase },
							1);
				}
			}

		}
		else if (this.erxlLoadFailedMessage != null)
		{
			this.reportError(
					"6.11.9",
					"A label linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
		}
		return result;
	}

	/**
	 * 6.12.2 All effective presentation relationships in the same base set with
	 * the same source element must have distinct values of the order attribute.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_2(Instance instance)
	{
		boolean result = true;

		// EXCEPT ALL removes one copy of each distinct (role, parent, order) row and keeps the
		// surplus. A group of n arcs sharing role, parent and order therefore yields n-1 rows. For
		// example, three arcs with order 1.0 under the same parent leave two rows.
		XBRLResultSet rs = this
				.executeQuery("select xlinkrole, parentelement, linkorder from presentation except all select distinct xlinkrole, parentelement, linkorder from presentation");

		if (rs != null)
		{
			// link models already reported, so each duplicate group is reported once
			Set set = new HashSet();
			while (rs.next())
			{
				// Any surplus row means a duplicate order exists, even when its group was already
				// reported.
				result = false;
				Arc arc = (Arc) rs.getObject("linkorder");
				RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl elementTo = (ElementDecl) link.getParentRelationLink().getAnchor();
				double orderValue = arc.getOrder();
				// Fetches every arc matching the current row's role, parent and order. This is the
				// whole duplicate group, not just the surplus copy.
				XBRLResultSet srs = this.executeQueryWithWhere("select linkorder from presentation", rs);
				List linkModelList = new ArrayList();
				boolean matchFlg = false;
				while (srs.next())
				{
					LinkModel linkModel = this.getLinkModelFromArc((Arc) srs
							.getObject("linkorder"));
					linkModelList.add(linkModel);
					if (set.contains(linkModel))
					{
						matchFlg = true;
						break;
					}
					else
					{
						set.add(linkModel);
					}
				}
				if (!matchFlg)
				{
					this.reportError(
							"6.12.2",
							"All effective presentation relationships in the same base set with the same source element must have distinct values of the order attribute. ",
							MessageCreator.createMessage("edgarManual.err6_12_2", new String[]
							{
									role,
									this.getElementDeclQName(elementTo),
									String.valueOf(orderValue) }),
							linkModelList.toArray(),
							1);

				}
			}

		}
		return result;
	}

	/**
	 * 6.12.3 An element used in an instance must participate in at least one
	 * effective presentation relationship in the DTS of that instance.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_3(Instance instance)
	{
		boolean result = true;
		Set tmpElementList = new HashSet();

		this.analyze_instance_tree(instance.getChildren(), tmpElementList);
		this.analyze_dimension(instance, tmpElementList);
		// query the presentation relationship
		XBRLResultSet rs = this.executeQuery("select distinct parentelement, element from presentation");
		if (rs != null)
		{
			while (rs.next())
			{
				// An element counts as participating when it appears either as a parent or as a
				// child. Anything left in the set after the loop appears in no presentation
				// relationship.
				tmpElementList.remove((ElementDecl) rs.getObject("element"));
				tmpElementList.remove((ElementDecl) rs.getObject("parentelement"));
			}

			// Are there element which exist in the instance, but which does not
			// belong to the parent-child relationships ?
			if (tmpElementList.isEmpty() == false)
			{
				result = false; // if so, raise an error.
				List list = new ArrayList(tmpElementList);
				// Sorts by id so that report order is stable. Elements with a null id sort first.
				Collections.sort(list, new Comparator()
				{
					public int compare(final Object arg0, final Object arg1)
					{
						ElementDecl element0 = (ElementDecl) arg0;
						ElementDecl element1 = (ElementDecl) arg1;
						String name0 = element0.getId();
						String name1 = element1.getId();

						if (name0 == null)
						{
							return -1;
						}
						else if (name1 == null)
						{
							return 1;
						}
						else
						{
							return name0.compareTo(name1);
						}
					}
				});
				int size = list.size();
				for (int ii = 0; ii < size; ii++)
				{
					ElementDecl element = (ElementDecl) list.get(ii);
					this.reportError(
							"6.12.3",
							"An element used in an instance must participate in at least one effective presentation relationship in the DTS of that instance. ",
							MessageCreator.createMessage("edgarManual.err6_12_3",
									new String[]
									{ this.getElementDeclQName(element) }),
							new Object[]
							{ element },
							1);

				}
			}
		}

		return result;
	}

	/**
	 * 6.12.4 is not checked; always succeeds.
	 * 
	 * @param instance
	 * @return always true
	 */
	private boolean checkEM_6_12_4(Instance instance)
	{
		boolean result = true;

		return result;
	}

	/**
	 * 6.12.5 If an element used in an instance is the target in the instance
	 * DTS of more than one effective presentation relationship in a base set
	 * with the same source element, then the presentation relationships must
	 * have distinct values of the preferredLabel attribute.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_5(Instance instance)
	{
		boolean result = true;

		// Uses the same EXCEPT ALL trick as 6.12.2, restricted to targets that have facts. There
		// is no seen-set here, so a group of three identical (role, parent, target,
		// preferredLabel) rows is reported twice.
		XBRLResultSet rs = this
				.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation where element in (select distinct element from fact) except all select distinct xlinkrole, parentelement, element, preferredlabel from presentation");

		if (rs != null)
		{
			while (rs.next())
			{
				result = false;
				Arc arc = (Arc) rs.getObject("preferredlabel");
				RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
				String role = arc.getOwnerXLinkDecl().getRole();
				ElementDecl elementFrom = (ElementDecl) link.getParentRelationLink().getAnchor();
				ElementDecl elementTo = (ElementDecl) link.getChildRelationLink().getAnchor();

				XBRLResultSet srs = this.executeQueryWithWhere("select preferredlabel from presentation", rs);
				List linkModelList = new ArrayList();
				while (srs.next())
				{
					Arc pArc = (Arc) srs.getObject("preferredlabel");

					LinkModel linkModel = this.getLinkModelFromArc(pArc);
					linkModelList.add(linkModel);

				}
				this.reportError(
						"6.12.5",
						"If an element used in an instance is the target in the instance DTS of more than one effective presentation relationship in a base set with the same source element, then the presentation relationships must have distinct values of the preferredLabel attribute.",
						MessageCreator.createMessage(
								"edgarManual.err6_12_5",
								new String[]
								{ role, this.getElementDeclQName(elementFrom), this.getElementDeclQName(elementTo) }),
						linkModelList.toArray(),
						1);
			}
		}
		return result;
	}

	/**
	 * 6.12.6 Each presentation base set should have only one root element.
	 * 
	 * @param instance
	 * @return always true
	 */
	private boolean checkEM_6_12_6(Instance instance)
	{
		boolean result = true;

		// get presentation link map
		RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
				(short) 1);

		Enumeration roles = linkMap.getRoles();

		int rootCount = 0;
		while (roles.hasMoreElements())
		{
			String role = (String) roles.nextElement();

			LinkList rootRelationLinks = linkMap.getRootRelationLinks(role);
			// The count is reset per role, so the check is per presentation base set.
			rootCount = 0;
			List list = new ArrayList();

			int size = rootRelationLinks.size();
			for (int ii = 0; ii < size; ii++)
			{
				int childRootCount = 0;
				PresentationLink rootPresentationLink = (PresentationLink) rootRelationLinks.get(ii);
				ElementDecl element = (ElementDecl) rootPresentationLink.getAnchor();
				// processing items and not domainItemType elements
				if ("item".equals(element.getSubstitutionGroupLocalName())
						&& "domainItemType".equals(element.getTypeLocalName()) == false)
				{
					rootCount++;
					list.add(element);
					LinkModelList childList = rootPresentationLink.getChildModels(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);
					int childSize = childList.size();
					for (int jj = 0; jj < childSize; jj++)
					{
						String use = ((RelationLinkModel) childList.get(jj)).getLinkInformation()
								.getArc().getUse();
						// Prohibited arcs do not give a root a child. A root whose children are
						// all prohibited is backed out of rootCount, though it stays in list.
						if (!"prohibited".equals(use))
						{
							// a root needs at least one non-prohibited child relationship
							childRootCount++;
						}
					}
					if (childRootCount == 0)
					// if the current root does not have any children
					{
						rootCount--;
					}
				}
			}

			// Reports only when two or more qualifying roots remain. Result stays true either way.
			if (rootCount > 1)
			{
				this.reportError(
						"6.12.6",
						"Each presentation base set should have only one root element.",
						MessageCreator.createMessage("edgarManual.err6_12_6", new String[]
						{ role }),
						new Object[]
						{ list },
						1);
			}

		}
		return result;
	}

	/**
	 * 6.12.7 A presentation relationship whose target is an xsd:element with an
	 * xbrli:periodType attribute equal to 'duration' should not have a
	 * preferredLabel attribute value that is a role for elements with
	 * xbrli:periodType attribute equal to 'instant'.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_7(Instance instance)
	{
		boolean result = true;

		XBRLResultSet rs = this.executeQuery("select xlinkrole, parentelement, element, preferredlabel from presentation");
		if (rs != null)
		{
			while (rs.next())
			{
				PresentationArc arc = (PresentationArc) rs.getObject("preferredlabel");
				String preferredLabel = arc.getPreferredLabel();
				// Arcs without a preferredLabel attribute are never reported.
				if (preferredLabel != null)
				{
					RelationLinkModel link = (RelationLinkModel) this.getLinkModelFromArc(arc);
					ElementDecl elementFrom = (ElementDecl) link.getParentRelationLink().getAnchor();
					ElementDecl elementTo = (ElementDecl) link.getChildRelationLink().getAnchor();

					String periodType = elementTo.getPeriodType();
					List linkModelList = new ArrayList();
					if (periodType == "duration")
					{
						// Matching is case-insensitive and by substring. Any role text containing
						// periodStartLabel or periodEndLabel in any case matches. The lowercased
						// form is what appears in the message.
						String pLabel = preferredLabel.toLowerCase();
						if (pLabel.contains("periodstartlabel") || pLabel.contains("periodendlabel"))
						{
							result = false;
							String role = arc.getOwnerXLinkDecl().getRole();
							linkModelList.add(link);
							this.reportError(
									"6.12.7",
									"A presentation relationship whose target is an xsd:element with an xbrli:periodType attribute equal to 'duration' should not have a preferredLabel attribute value that is a role for elements with xbrli:periodType attribute equal to 'instant'.",
									MessageCreator.createMessage("edgarManual.err6_12_7",
											new String[]
											{
													role,
													elementFrom.getName(),
													elementTo.getName(),
													pLabel }),
									new Object[]
									{ linkModelList },
									1);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 6.12.8 Each axis element in a presentation base set should be the source
	 * of at least one presentation relationship whose target is a
	 * domainItemType element.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_8(final Instance instance)
	{
		boolean result = true;

		// get presentation link map
		final RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
				(short) 1);
		// get roles from the link map
		final Enumeration roles = linkMap.getRoles();
		int errCount = 0;
		while (roles.hasMoreElements())
		{
			final String role = (String) roles.nextElement();			
			final LinkList dimList = linkMap.getRootRelationLinks(role);

			final int disize = dimList.size();
			for (int di = 0; di < disize; di++)
			{
				boolean subResult = true;
				final PresentationLink dimLink = (PresentationLink) dimList.get(di);
				final List currentList = new ArrayList();
				// look for dimensionItem
				boolean retFlag = this.validatePresentationLinkDimensionItem(dimLink
						.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null),
						dimLink, role, null, currentList);
				// subResult starts true, so it simply takes retFlag's value.
				if (subResult && !retFlag)
				{
					subResult = retFlag;
				}
				if (!subResult) 
				{
					errCount++;
				}
			}
			
		}
		if (errCount > 0) 
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * 6.12.8 Validate  any presentation relationship source is dimensionItem element has a target 
	 * that is a domainItemType element
	 *
	 * @param childModels
	 * @param currentLink
	 * @param role
	 * @param parentLink
	 * @param currentList
	 * @return true if current presentationLink is valid, false otherwise
	 */
	private boolean validatePresentationLinkDimensionItem(LinkModelList childModels,
			PresentationLink currentLink, String role, PresentationLink parentLink, List currentList)
	{
		List errList = new ArrayList();
		boolean result = true;
		ElementDecl element = (ElementDecl) currentLink.getAnchor();
		List existElemList = new ArrayList();
		// Copies the path of elements from the root to here, so cycle detection is per path. An
		// element already visited on another branch is still checked again.
		List xCurList = (ArrayList) ((ArrayList) currentList).clone();
		xCurList.add(element);		
		// domain/member if the substitutionGroup equals to dimensionItem
		if ("dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
			// for each dimensionItem element (not typed)
			boolean isExplicit = true; // not typed means ExplicitDimension
			UserAttrList attrs = ((ElementDecl) element).getUserAttrs();
			// A typedDomainRef attribute in the xbrldt namespace marks a typed dimension. Typed
			// dimensions have no domain members, so they are exempt.
			if (attrs.getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0)
			{
				// userAttrs contain typedDomainRef so it is TypedDimension
				isExplicit = false;
			}

			if (isExplicit)
			{
				int domainItemCount = 0;
				String elementName = element.getName();
				int cmsize = childModels.size();
				for (int ci = 0; ci < cmsize; ci++)
				{
					RelationLinkModel link2 = (RelationLinkModel) childModels.get(ci);
					if ("domainItemType".equals(((ElementDecl) link2.getChildRelationLink().getAnchor())
							.getTypeLocalName()))
					{
						domainItemCount++;
					}
				}

				// An explicit axis with no domainItemType child in this role fails, whatever its
				// grandchildren are.
				if (domainItemCount == 0)
				// none of domainItemType have been found
				{
					result = false;
					// For a non-root axis, the error targets the parent's relationship model that
					// points at this link. For a root axis, it targets the element itself.
					if (parentLink != null)
					{
						LinkModelList parentModels = parentLink.getChildModels(
								PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null);

						int pmSize = parentModels.size();
						for (int pi = 0; pi < pmSize; pi++)
						{
							RelationLinkModel pm = (RelationLinkModel) parentModels.get(pi);
							if (pm.getChildRelationLink() == currentLink) // get the LinkModel from parent to child
							{
								errList.add(pm);
							}
						}
					}
					else
					{
						errList.add((ElementDecl) currentLink.getAnchor()); // when the element is root						
					}

					// set an error
					this.reportError(
							"6.12.8",
							"Each axis element in a presentation base set should be the source of at least one presentation relationship whose target is a domainItemType element.",
							MessageCreator.createMessage("edgarManual.err6_12_8",
									new String[]
									{ role, elementName }),
							new Object[]
							{ errList },
							1);
				}
			}
		}	
		int cmSize = childModels.size(); 
		for (int ci = 0; ci < cmSize; ci++)
		// continue with all children links of the current presentationLink
		{
			
			RelationLinkModel link = (RelationLinkModel) childModels.get(ci);
			PresentationLink childPL = (PresentationLink) link.getChildRelationLink();
			ElementDecl dele = (ElementDecl) childPL.getAnchor();
			if (!xCurList.contains(dele))			
			{
				// The recursive result is ignored; descendants report their own errors. The return
				// value reflects only this link, so the caller's errCount counts failing roots
				// only.
				this.validatePresentationLinkDimensionItem(childPL.getChildModels(
					PresentationLink.FILTER_RESOLVING_AND_ORDERING, role, null), childPL, role,
					currentLink, xCurList);
			}			
		}	
		return result;
	}
	
	/**
	 * 6.12.9 A presentation base set having a relationship whose target has the
	 * same local name as the content of an xbrli:measure should provide an
	 * ordering for xbrli:measure element contents among the facts in elements
	 * it contains.
	 * 
	 * @param instance
	 * @return true on success, false on failure
	 */
	private boolean checkEM_6_12_9(Instance instance)
	{
		boolean result = true;

		UnitList unitList = instance.getUnits();
		int unitSize = unitList.size();
		// With no units there is nothing to order, so the check passes.
		if (unitSize == 0)
		{
			return result;
		}

		final ArrayList unitIdList = new ArrayList();

		for (int ui = 0; ui < unitSize; ui++)
		{
			String unitId = unitList.get(ui).getId();
			unitIdList.add(unitId);

		}

		if (unitIdList.size() > 0)
		{
			RelationLinkMap linkMap = instance.getTaxonomySet().getRelationLinkMap(
					(short) 1);
			Enumeration roles = linkMap.getRoles();

			ElementDecl parentElement = null;

			while (roles.hasMoreElements())
			{
				String role = (String) roles.nextElement();
				LinkList rootRelationLinks = linkMap.getRootRelationLinks(role);

				// The first role whose subtree reaches a verdict decides the whole check. A 0
				// returns true and a 1 returns false without examining the remaining roles.
				final int ret = this.validateUnitId(rootRelationLinks, role, unitIdList, parentElement,
						new ArrayList());
				if (ret == 0)
				{
					return true;
				}
				else if (ret == 1)
				{
					return false;
				}
			}
		}
		return result;
	}

	/**
	 * Returns 0 when every unit id matches a link name at one level, 1 after reporting a partial
	 * match, and 2 when this subtree decided nothing. Callers stop at the first 0 or 1.
	 */
	private int validateUnitId(LinkList rootLinks, String role, final ArrayList unitIdList, ElementDecl parentElement,
			List currentList)
	{
		final List errList = new ArrayList();
		final ArrayList undupList = (ArrayList) unitIdList.clone();
		int RI = 0;
		int size = rootLinks.size();
		// Counts the links at this level whose element local name equals a unit id. Each id is
		// removed when matched, so a second link with the same name is not counted in RI.
		for (int i0 = 0; i0 < size; i0++)
		{
			final PresentationLink pLink = (PresentationLink) rootLinks.get(i0);
			String elementName = ((ElementDecl) pLink.getAnchor()).getName();
			if (undupList.contains(elementName))
			{
				undupList.remove(elementName);
				RI++;

			}
		}
		// A smaller undupList means at least one unit id matched at this level. When nothing
		// matched, the else branch searches the children instead.
		if (undupList.size() < unitIdList.size())
		{

			if (undupList.size() == 0)
			{
				return 0;
			}

			// Reports only when every link at this level is a unit-named element. For example,
			// with units USD, shares and pure, a level holding exactly USD and shares reports
			// "pure". A mixed level returns 2 without descending.
			if (RI == size)
			{
				String unmatchList = "";
				int ssize = undupList.size();
				for (int i1 = 0; i1 < ssize; i1++)
				{
					// Builds a leading-comma list such as ",pure,EUR". substring(1) strips the
					// first comma, and undupList is non-empty here, so the string is never empty.
					unmatchList = unmatchList + "," + undupList.get(i1);
				}

				LinkModel link = parentElement.getParentRelationLinkModels(
						(short) 1, null, role,
						"http://www.xbrl.org/2003/arcrole/parent-child").get(0); // get only the first parentRelationLink
				if (link != null)
				{
					errList.add(link);
				}
				this.reportError(
						"6.12.9",
						"A presentation base set having a relationship whose target has the same local name as the content of an xbrli:measure should provide an ordering for xbrli:measure element contents among the facts in elements it contains.",
						MessageCreator.createMessage("edgarManual.err6_12_9",
								new String[]
								{ role, parentElement.getName(), unmatchList.substring(1) }),
						new Object[]
						{ errList },
						1);

				return 1;
			}

		}
		else
		{
			// Copies the visited path so that siblings do not share it. Only elements on the
			// current path are skipped, which stops cycles but lets an element be revisited under
			// another branch.
			final List xCurList = (ArrayList) ((ArrayList) currentList).clone();
			int lsize = rootLinks.size();
			for (int i1 = 0; i1 < lsize; i1++)
			{
				final PresentationLink pLink = (PresentationLink) rootLinks.get(i1);
				ElementDecl dele = (ElementDecl) pLink.getAnchor();
				if (!xCurList.contains(dele))
				{
					xCurList.add(dele);
					LinkList childPLinks = pLink.getChildren(
							PresentationLink.FILTER_RESOLVING_AND_ORDERING,
							role,
							null);
					if (childPLinks.size() > 0)
					{
						final int ret = this.validateUnitId(childPLinks, role, unitIdList, dele, xCurList);
						if (ret == 0)
						{
							return 0;
						}
						else if (ret == 1)
						{
							return 1;
						}
					}
				}
			}
		}
		return 2;
	}
}
