package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

public class EDGARManualValidatorV47 implements EDGARManualValidator
{
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private List extensionPresentationLinkbaseList = null;
	private List extensionCalculationLinkbaseList = null;
  
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;

	private boolean checkEM_6_13_1(Instance instance)
	{
		boolean ok = true;

		// With no ERXL, a stored load failure is reported once at level 2 and the check still
		// passes. With no stored message the check is skipped silently.
		if(erxl==null)
		{
			if(erxlLoadFailedMessage!=null)
			{
				reportError("6.13.1", "A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short)1);
		for(int i = 0, n = linkbases.size(); i < n; i++)
		{
			Linkbase linkbase = (Linkbase)linkbases.get(i);

			// Extension and additional linkbases are exempt. Any other linkbase must be listed in
			// the ERXL by system id.
			if((!extensionPresentationLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)))
			{
				if(!erxl.containsSystemId(linkbase.getSystemId()))
				{
					ok = false;
					reportError("6.13.1",
							"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.err6_13_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Linkbase[]{linkbase},
							1
					);
				}
			}
		}

		return ok;
	}

	private boolean checkEM_6_13_2(Instance instance)
	{
		// This rule cannot be checked automatically. It is reported at level 3 for manual checking
		// and never fails the run.
		reportError("6.13.2", "The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the " +
				"locations where the fact appears in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}

	private boolean checkEM_6_13_3(Instance instance)
	{
		reportError("6.13.3", "Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}

	private boolean checkEM_6_13_4(Instance instance)
	{
		// not really testable
		reportError("6.13.4", "All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}

	private boolean checkEM_6_14_3(Instance instance)
	{
		boolean ok = true;

		RelationLinkModel relMdl;
		LinkInformation relInf;
		String roleURI;

		for(int i = 0, ni = extensionCalculationLinkbaseList.size(); i < ni; i++)
		{
			Linkbase linkbase = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
			for(int ii = 0, nii = xlinkDecls.size(); ii < nii; ii++)
			{
				XLinkDecl xlinkDecl = xlinkDecls.get(ii);
				LinkInformationList relInfList = xlinkDecl.getLinkInformationList();
				for(int iii = 0, niii = relInfList.size(); iii < niii; iii++)
				{
					relInf = relInfList.get(iii);
					// The labelled block lets each "break" skip the rest of the checks for this
					// relationship, like a continue.
					arcrole: {
						if(!"http://www.xbrl.org/2003/arcrole/summation-item".equals(relInf.getArc().getArcrole()))
						{
							break arcrole; // ignore non-summation
						}
						if(!isEffectualLinkInformation(relInf))
						{
							break arcrole; // ignore non-effectual
						}
						// Prohibiting arcs are skipped, so they are never compared as
						// relationships in their own right.
						if("prohibited".equals(relInf.getArc().getUse()))
						{
							break arcrole;
						}
						relMdl = (RelationLinkModel)relInf.getOwnerLinkModel();

						ElementDecl elemDeclParent = (ElementDecl)relMdl.getParentRelationLink().getAnchor();
						ElementDecl elemDeclChild = (ElementDecl)relMdl.getChildRelationLink().getAnchor();
						// The comparison is made only when the source declares a period type. A
						// source with a type and a target without one is still reported.
						if(elemDeclParent.getPeriodType()!=null && !elemDeclParent.getPeriodType().equals(elemDeclChild.getPeriodType()))
						{
							ok = false;
							roleURI = xlinkDecl.getRole();
							reportError("6.14.3", "The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
									MessageCreator.createMessage("edgarManual.err6_14_3",
											new String[]{
													roleURI,
													getElementDeclQName(elemDeclParent), getElementDeclQName(elemDeclChild)
											}
									),
									new Object[]{relMdl},
									1
							);
						}
					}
				}
			}
		}

		return ok;
	}

	private boolean checkEM_6_14_4__5(Instance instance, boolean target_6_14_4, boolean target_6_14_5)
	{
		boolean ok = true;
		List relModels;
		int counti, n;
		Set usedElems1 = getElementDeclsUsedInInstance(instance);
		Set usedElems2 = new HashSet();

		// The cycle search runs for every role, even when only 6.14.5 is requested, because it
		// also fills the instance-usage filter per role.
		for(String roleURI : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short)2))
		{
			boolean cycle = getElementDeclsInRelationLink(
					instance.getTaxonomySet(), (short)2,
					roleURI, "http://www.xbrl.org/2003/arcrole/summation-item",
					usedElems2,
					usedElems1
			);
			if(target_6_14_4)
			{
				if(cycle)
				{
					ok = false;
					reportError("6.14.4", "There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
							MessageCreator.createMessage("edgarManual.err6_14_4",
									new String[]{roleURI}
							),
							new Object[]{roleURI},
							1);
				}
			}
			// Cleared so that each role starts with an empty collection.
			usedElems2.clear();
		}

		if(target_6_14_5)
		{
		// get the calculation relationships to check
		relModels = getRelationLinkModelList(instance.getTaxonomySet(), (short)2, "http://www.xbrl.org/2003/arcrole/summation-item");
		RelationLinkModel relModel;
		Set availableRoles = new HashSet();
		for(counti=0, n = relModels.size(); counti<n; counti++)
		{
			relModel = (RelationLinkModel)relModels.get(counti);
			ElementDecl elemDeclParent = (ElementDecl)relModel.getParentRelationLink().getAnchor();
			ElementDecl elemDeclChild = (ElementDecl)relModel.getChildRelationLink().getAnchor();
			// Only relationships whose source and target both appear as facts in the instance are
			// checked.
			if(!usedElems1.contains(elemDeclParent) || !usedElems1.contains(elemDeclChild))
			{
				continue;
			}


			// Each relationship starts from an empty set of the child's roles.
			availableRoles.clear();

			// A - presentation roles in which the child is a target or a source
			LinkModelList childParRelMdls = elemDeclChild.getParentRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			String xlinkRole;
			for(int ii2 = 0, nn2 = childParRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)childParRelMdls.get(ii2);
				// Relationships without a role cannot match and are not collected.
				if((xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole())!=null)
				{
					availableRoles.add(xlinkRole);
				}
			}
			LinkModelList childChildRelMdls = elemDeclChild.getChildRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			for(int ii2 = 0, nn2 = childChildRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)childChildRelMdls.get(ii2);
				if((xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole())!=null)
				{
					availableRoles.add(xlinkRole);
				}
			}


			// B - does the parent share one of these roles as a target?
			boolean hit = false;
			LinkModelList parentParRelMdls = elemDeclParent.getParentRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
			for(int ii2 = 0, nn2 = parentParRelMdls.size(); ii2 < nn2; ii2++)
			{
				RelationLinkModel relModel2 = (RelationLinkModel)parentParRelMdls.get(ii2);

				xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole();

				if(xlinkRole!=null && availableRoles.contains(xlinkRole))
				{
					hit = true;
					break;
				}
			}

			// The parent is tried as a source only when no target relationship shared one of the
			// child's roles.
			if(!hit)
			{
				// ... or as a source
				LinkModelList parentChildRelMdls = elemDeclParent.getChildRelationLinkModels((short)1, relResolvingFilter, null, "http://www.xbrl.org/2003/arcrole/parent-child");
				for(int ii2 = 0, nn2 = parentChildRelMdls.size(); ii2 < nn2; ii2++)
				{
					RelationLinkModel relModel2 = (RelationLinkModel)parentChildRelMdls.get(ii2);
					xlinkRole = relModel2.getLinkInformation().getOwnerXLinkDecl().getRole();
					if(xlinkRole!=null && availableRoles.contains(xlinkRole))
					{
						hit = true;
						break;
					}
				}
			}

			if(!hit)
			{
				ok = false;
				reportError("6.14.5", "If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation " +
						"relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a " +
						"single extended link role.",
						MessageCreator.createMessage(
								"edgarManual.err6_14_5",
								new String[]{
										relModel.getLinkInformation().getOwnerXLinkDecl().getRole(),
										getElementDeclQName(elemDeclParent),
										getElementDeclQName(elemDeclChild)
								}
						),
						new Object[]{relModel},
						1
				);
			}
		}
		}

		return ok;
	}

	private List getRelationLinkModelList(TaxonomySet taxSet, short linkbaseType, String arcRole)
	{
		List ret = new ArrayList();

		String[] roleURIs = XWandUtils.getXLinkRoles(taxSet, linkbaseType);
		Set tempSet = new HashSet();
		// Other linkbase types yield an empty list.
		if(linkbaseType==1 || linkbaseType==2 || linkbaseType==3)
		{
			for(String roleURI : roleURIs)
			{
				LinkList rootRelLinks = taxSet.getRootRelationLinks(linkbaseType, relResolvingFilter, roleURI, arcRole);
				for(int i = 0, n = rootRelLinks.size(); i < n; i++)
				{
					getChildModelsRecursive(ret, (RelationLink)rootRelLinks.get(i), roleURI, new Stack(), tempSet);
				}
			}
		}

		return ret;
	}

	private void getChildModelsRecursive(List ret, RelationLink relLink, String roleUri, Stack strack, Set tempSet)
	{
		// The stack holds the anchors on the current path, so a cycle stops the descent instead of
		// recursing forever.
		if(strack.contains(relLink.getAnchor()))
		{
			return;
		}

		strack.push(relLink.getAnchor());

		LinkModelList relMdlList = relLink.getChildModels(relResolvingFilter, roleUri, null);
		for(int i = 0, n = relMdlList.size(); i < n; i++)
		{
			RelationLinkModel relMdl = (RelationLinkModel)relMdlList.get(i);
			LinkInformation li = relMdl.getLinkInformation();
			// tempSet is shared by every root and role, so each relationship is added to the
			// result only once.
			if(tempSet.contains(li))
			{
				continue;
			}
			tempSet.add(li);
			ret.add(relMdl);

			// recursion
			getChildModelsRecursive(ret, relMdl.getChildRelationLink(), roleUri, strack, tempSet);
		}

		strack.pop();
	}

	private Set getElementDeclsUsedInInstance(Instance instance)
	{
		final Set result = new HashSet();

		instance.getDescendantsAndSelf(new InstanceElementFilter()
		{
			public boolean accept(InstanceElement e)
			{
				if(e instanceof UserElement)
				{
					result.add(((UserElement)e).getElementDecl());
				}
				// Rejecting every element leaves the collected set as the only output.
				return false;
			}
		});
		return result;
	}

	private boolean getElementDeclsInRelationLink(TaxonomySet taxSet, short linkbaseType, String roleUri, String arcRole, Set results, Set elemsUsedInInstance)
	{
		// All roots of this linkbase type are taken. Role and arcrole are applied when their child
		// models are fetched.
		LinkList rootRelLinkList = taxSet.getRootRelationLinks(linkbaseType);
		Stack strack = new Stack();
		boolean result = false;
		for(int i = 0, n=rootRelLinkList.size(); i<n; i++)
		{
			RelationLink rootRelLink = (RelationLink)rootRelLinkList.get(i);
			LinkModelList relMdlList2 = rootRelLink.getChildModels(relResolvingFilter, roleUri, arcRole);

			for(int ii2 = 0, nn2 = relMdlList2.size(); ii2<nn2; ii2++)
			{
				// recursive processing here...
				strack.clear();
				result |= getElementDeclsInRelationLinkSub((RelationLinkModel)relMdlList2.get(ii2), roleUri, arcRole, results, elemsUsedInInstance, strack);
			}
		}
		return result;
	}

	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel relMdlKid, String roleUri, String arcRole, Set results, Set elemUsedInInstance, Stack strack)
	{
		// A child already on the current path closes a cycle. The method returns before pushing,
		// so the stack stays balanced.
		if(strack.contains(relMdlKid.getChildRelationLink().getAnchor()))
		{
			// cycle exists
			return true;
		}
		strack.push(relMdlKid.getChildRelationLink().getAnchor());

		ElementDecl elemDecl = (ElementDecl)relMdlKid.getChildRelationLink().getAnchor();
		ElementDecl elemDeclParent = (ElementDecl)relMdlKid.getParentRelationLink().getAnchor();

		// With a null filter set every pair is collected. Otherwise a pair is collected only when
		// both ends are used by facts.
		if(elemUsedInInstance!=null)
		{
			if(elemUsedInInstance.contains(elemDeclParent) && elemUsedInInstance.contains(elemDecl))
			{
				results.add(elemDeclParent);
				results.add(elemDecl);
			}
		}
		else
		{
			results.add(elemDeclParent);
			results.add(elemDecl);
		}

		// recursive process here
		LinkModelList relMdlList2 = relMdlKid.getChildRelationLink().getChildModels(relResolvingFilter, roleUri, arcRole);

		boolean result = false;

		// Cycle flags are OR-ed upward. The walk still visits every child after a cycle has been
		// found.
		for(int ii2 = 0, nn2 = relMdlList2.size(); ii2 < nn2; ii2++)
		{
			// recursive processing here...
			result |= getElementDeclsInRelationLinkSub((RelationLinkModel)relMdlList2.get(ii2), roleUri, arcRole, results, elemUsedInInstance, strack);
		}

		strack.pop();

		return result;
	}

	private boolean checkEM_6_15_1(Instance instance)
	{
		boolean ok = true;

		if(erxl==null)
		{
			if(erxlLoadFailedMessage!=null)
			{
				reportError("6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.", erxlLoadFailedMessage, null, 2);
			}
			return true;
		}

		XBRLDocumentList linkbases = getAllLinkbases(instance.getTaxonomySet(), (short)2);

		for(int i = 0, n = linkbases.size(); i < n; i++)
		{
			Linkbase linkbase = (Linkbase)linkbases.get(i);

			if((!extensionCalculationLinkbaseList.contains(linkbase) && !isAdditionalLinkbase(instance, linkbase)))
			{
				if(!erxl.containsSystemId(linkbase.getSystemId()))
				{
					ok = false;

					reportError("6.15.1",
							"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage("edgarManual.err6_15_1", new String[]{URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
							new Linkbase[]{linkbase},
							1
					);
				}
			}
		}

		return ok;
	}

	private boolean checkEM_6_15_2(Instance instance)
	{
		reportError("6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains " +
				"corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}

	private boolean checkEM_6_15_3(Instance instance)
	{
		reportError("6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote " +
				"must have calculation relationships for the original and alternate line items in distinct base sets.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
				null,
				3
		);
		return true;
	}

	private boolean checkEM_6_15_4(Instance instance)
	{
		boolean ok = true;

		RelationLink rootRELink;
		LinkList rootREList = instance.getTaxonomySet().getRootCalculationLinks();

		// For every calculation root, check recursively whether a source has the same
		// set of summation targets in more than one extended link role.

		Map processedChildList = new TreeMap();
		Set procedChildren = new HashSet();

		for(int i = 0, n = rootREList.size(); i < n; i++)
		{
			rootRELink = (RelationLink)rootREList.get(i);

			ok &= checkEM_6_15_4_sub(rootRELink, processedChildList, procedChildren);
		}

		return ok;
	}

	private boolean checkEM_6_15_4_sub(RelationLink relLink, Map rootAnchorMap, Set processedChildren)
	{
		ElementDecl elemDeclP = (ElementDecl)relLink.getAnchor();
		// Each source element is examined once per run, even when several roots reach it. This
		// also ends the recursion on a cyclic calculation graph.
		if(processedChildren.contains(elemDeclP))
		{
			return true;
		}
		processedChildren.add(elemDeclP);

		// recursive
		boolean result = true;

		boolean differentXLinkRoles = false;
		LinkModelList childRELMdls = relLink.getChildModels(RelationLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/summation-item");
		String roleURIBaseline = null;
		for(int i = 0, n = childRELMdls.size(); i < n; i++)
		{
			RelationLinkModel childRELMdl = (RelationLinkModel)childRELMdls.get(i);
			// Children are checked before this source's roles are compared, so deeper sources are
			// reported first. The result combines the results of every descendant.
			result &= checkEM_6_15_4_sub(childRELMdl.getChildRelationLink(), rootAnchorMap, processedChildren);

			String xlinkRole = childRELMdl.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role counts as the standard link role, so an omitted role and an explicit
			// standard role are treated as the same base set.
			if(xlinkRole==null)
			{
				xlinkRole = "http://www.xbrl.org/2003/role/link";
			}
			if(roleURIBaseline==null)
			{
				roleURIBaseline = xlinkRole;
			}
			else
			{
				if(!roleURIBaseline.equals(xlinkRole))
				{
					differentXLinkRoles = true;
				}
			}
		}

		// When every child relationship has the same role, or there are none, no two base sets can
		// share targets.
		if(!differentXLinkRoles)
		{
			return result;
		}

		// The map is shared across the whole walk. Each call fills it only after all its recursive
		// calls have returned, so clearing here leaves no caller's data half-built.
		rootAnchorMap.clear();

		for(int i = 0, n = childRELMdls.size(); i < n; i++)
		{
			RelationLinkModel childRELMdl = (RelationLinkModel)childRELMdls.get(i);
			String xlinkRole = childRELMdl.getLinkInformation().getOwnerXLinkDecl().getRole();
			if(xlinkRole==null)
			{
				xlinkRole = "http://www.xbrl.org/2003/role/link";
			}
			Set childAnchors = (Set)rootAnchorMap.get(xlinkRole);
			if(childAnchors==null)
			{
				childAnchors = new HashSet();
				rootAnchorMap.put(xlinkRole, childAnchors);
			}
			childAnchors.add(childRELMdl.getChildRelationLink().getAnchor());
		}

		Set matchingRoles = new HashSet(rootAnchorMap.size());
		List commonRootAnchors = new ArrayList(5);

		for(Iterator it = rootAnchorMap.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)it.next();

			String xlinkRole = (String)entry.getKey();
			// Roles already grouped are skipped, so each group of equal target sets is reported
			// once. For example, with A={x,y}, B={x,y} and C={z}, the walk reports [A, B] once,
			// then skips B, and C alone reports nothing.
			if(matchingRoles.contains(xlinkRole))
			{
				continue;
			}
			matchingRoles.add(xlinkRole);

			Set childAnchors = (Set)entry.getValue();

			commonRootAnchors.clear();

			for(Iterator it2 = rootAnchorMap.entrySet().iterator(); it2.hasNext(); )
			{
				Map.Entry entry2 = (Map.Entry)it2.next();
				String xlinkRole2 = (String)entry2.getKey();
				if(matchingRoles.contains(xlinkRole2))
				{
					continue;
				}

				Set anchorSet3 = (Set)entry2.getValue();

				if(childAnchors.equals(anchorSet3))
				{
					matchingRoles.add(xlinkRole2);
					// On the first match the baseline role is added too, so a reported list always
					// names at least two roles.
					if(commonRootAnchors.isEmpty())
					{
						commonRootAnchors.add(xlinkRole);
					}
					commonRootAnchors.add(xlinkRole2);
				}
			}
			if(!commonRootAnchors.isEmpty())
			{
				reportError_6_15_4(commonRootAnchors, (ElementDecl)relLink.getAnchor(), (Set)rootAnchorMap.get(xlinkRole));
				result = false;
			}
		}


		return result;
	}

	private void reportError_6_15_4(List xlinkRoles, ElementDecl elemDeclParent, Set commonRootAnchors2)
	{
		String xlinkRole;
		List causeObjects = new ArrayList();
		StringBuffer xlinkRoleBuf = new StringBuffer();
		for(int ii = 0, nn = xlinkRoles.size(); ii < nn; ii++)
		{
			xlinkRole = (String)xlinkRoles.get(ii);
			// This builds a list such as "'r1', 'r2'".
			if(ii>0)
			{
				xlinkRoleBuf.append(", ");
			}
			xlinkRoleBuf.append("'");
			xlinkRoleBuf.append(xlinkRole);
			xlinkRoleBuf.append("'");

			// For each role, the first ordered summation relationship whose target is in the
			// shared set becomes the cause object. Each role adds at most one.
			LinkModelList childLMdls = elemDeclParent.getChildRelationLinkModels((short)2, relResolvingOrderingFilter, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item");
			for(int kk = 0, kn = childLMdls.size(); kk < kn; kk++)
			{
				RelationLinkModel relMdl = (RelationLinkModel)childLMdls.get(kk);
				if(commonRootAnchors2.contains(relMdl.getChildRelationLink().getAnchor()))
				{
					causeObjects.add(relMdl);
					break;
				}
			}
		}

		reportError("6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation " +
				"relationship target in more than one base set.",
				MessageCreator.createMessage("edgarManual.err6_15_4",
						new String[]{
								xlinkRoleBuf.toString(),
								getElementDeclQName(elemDeclParent)
						}
				),
				causeObjects.toArray(),
				1
		);
	}

	private boolean checkEM_6_16_2(Instance instance)
	{
		boolean ok = true;

		XBRLResultSet rs;
		ElementDecl elemDecl;

		// This query finds sources of dimension-domain arcs that have no dimension-default arc.
		// Only axes defined in the extension taxonomy are reported.
		rs = executeQuery("select distinct parentelement from definition " +
				"where parentelement in " +
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
				"and not (parentelement in " +
				" (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default')" +
				")");

		// A null result set skips this part of the check.
		if(rs!=null)
		{
			for(; rs.next();)
			{
				elemDecl = (ElementDecl)rs.getObject("parentelement");
				if(!isAxisDefinedInExtendedTaxonomy(elemDecl))
				{
					continue;
				}
				ok = false;
				reportError("6.16.2","Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2",
								new String[]{
										getElementDeclQName(elemDecl)
								}
						),
						new Object[]{elemDecl},
						1
				);
			}
		}

		rs = executeQuery("select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if(rs!=null)
		{
			Set reportedSet = new HashSet();
			Set defDefMemSet = new HashSet();
			for(; rs.next();)
			{
				elemDecl = (ElementDecl)rs.getObject("parentelement");
				if(reportedSet.contains(elemDecl))
				{
					// already reported
					continue;
				}
				if(!isAxisDefinedInExtendedTaxonomy(elemDecl))
				{
					continue;
				}
				// A second default arc for the same axis is an error. reportedSet keeps further
				// arcs from repeating it, so three default arcs give one report.
				if(defDefMemSet.contains(elemDecl))
				{
					reportedSet.add(elemDecl);
					ok = false;
					reportError("6.16.2", "Reserved.",
							MessageCreator.createMessage("edgarManual.err6_16_2_multidefault",
									new String[]{
											getElementDeclQName(elemDecl)
									}
							),
							new Object[]{elemDecl},
							1
					);
				}
				// The axis is recorded after its first default arc, so the first arc alone is
				// never reported.
				defDefMemSet.add(elemDecl);
			}
		}

		return ok;
	}
}
