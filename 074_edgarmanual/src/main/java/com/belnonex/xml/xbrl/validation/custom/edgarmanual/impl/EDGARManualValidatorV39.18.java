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

public class EDGARManualValidatorV39 implements EDGARManualValidator
{

	/** Linkbase ファイルの情報 : 6.13.1 用 */
	private List extensionPresentationLinkbaseList = null;

	/** 標準タクソノミのリンクベース一覧 */
	private ERXL erxl;

	/** erxl の読み込みに失敗した場合のメッセージ */
	private String erxlLoadFailedMessage;


	/**
	 * 6.13.1 のチェック
	 *
	 * 標準タクソノミの presentation linkbase が instance の DTS に含まれていてはいけない。
	 * 拡張リンクベース・追加リンクベースは対象外とする。
	 */
	private boolean checkEM_6_13_1(Instance instance)
	{
		boolean result = true;
		// Without a loaded erxl the check passes. A problem is reported only when a load-failure
		// message exists; with no message nothing is reported.
		if(this.erxl == null)
		{
			if(this.erxlLoadFailedMessage != null)
			{
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
			}
			return result;
		}

		XBRLDocumentList pres = getAllLinkbases(
			instance.getTaxonomySet(),
			(short)1);

		for(int i=0, n=pres.size(); i<n; i++)
		{
			Linkbase lb = (Linkbase)pres.get(i);
			// Requires extensionPresentationLinkbaseList to be set before this check runs.
			if(this.extensionPresentationLinkbaseList.contains(lb))
				continue;
			if(isAdditionalLinkbase(instance, lb))
				continue;
			// Only linkbases that are neither extension nor additional reach the erxl lookup.
			if(! this.erxl.containsSystemId(lb.getSystemId()))
			{
				result = false;
				reportError(
					"6.13.1",
					"A presentation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
						"edgarManual.err6_13_1",
						new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
					new Linkbase[]{lb},
					1);
			}
		}

		return result;
	}



	/**
	 * 6.13.2 のチェック
	 *
	 * instance 内のすべてのファクトの element は、有効な表現関係が必須である。
	 * その際の表現関係の xlink:role は、元の HTML/ASCII 文書上のタームの表示箇所と一致すること。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_2(Instance instance)
	{
		// Not tested automatically; it always reports a prompt for manual review and returns true.
		reportError(
			"6.13.2",
			"The element of every fact in an instance must participate in an effective presentation relationship in a base set whose xlink:role attribute corresponds to the locations where the fact appears in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}

	/**
	 * 6.13.3 のチェック
	 *
	 * 元の HTML/ASCII 文書上のタームの表示順序・インデントに従って、
	 * 同じ role (base set) を共有する有効な表現関係を整理する。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_3(Instance instance)
	{
		reportError(
			"6.13.3",
			"Organize the effective presentation relationships in a base set using the ordering and indentation of the facts in the original HTML/ASCII document. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}


	/**
	 * 6.13.4 のチェック
	 *
	 * 元の HTML/ASCII 文書上に存在する括弧付きのタームに対応するすべての fact の element が
	 * 表現関係中の表現ターゲットになっている場合
	 * そのすべての関係は同じベースセットでなければならない。
	 * そして、同じ親となる abstract を共有すること。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_13_4(Instance instance)
	{
		reportError(
			"6.13.4",
			"All elements of facts corresponding to parentheticals in the original HTML/ASCII document must be the targets only of effective presentation relationships in one base set and all having the same source abstract element. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;

	}


	/** 拡張 calculation linkbase の一覧 : 6.14.3, 6.15.1 用 */
	private List extensionCalculationLinkbaseList = null;

	/** 関係解決用のフィルタ */
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;

	/**
	 * 6.14.3 のチェック
	 *
	 * effective calculation 関係のソースとターゲットの element の
	 * xbrli:periodType 属性の値が一致しなければならない。
	 */
	private boolean checkEM_6_14_3(Instance instance)
	{
		boolean result = true;

		// Only extension calculation linkbases are scanned, so standard-taxonomy calculations are
		// never compared here.
		for(int i=0, n_lb=extensionCalculationLinkbaseList.size();
			i<n_lb;
			i++)
		{

			Linkbase lb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList decls = lb.getXLinkDecls();

			for(int j=0, n_decl=decls.size(); j<n_decl; j++)
			{
				XLinkDecl decl = decls.get(j);
				LinkInformationList liList = decl.getLinkInformationList();

				for(int k=0, n_li=liList.size(); k<n_li; k++)
				{
					LinkInformation li = liList.get(k);

					// arcrole
					if(!"http://www.xbrl.org/2003/arcrole/summation-item"
						.equals(li.getArc().getArcrole()))
						continue;

					if(! isEffectualLinkInformation(li))
						continue;

					// Prohibited arcs are skipped so that they raise no period-type error.
					if("prohibited".equals(li.getArc().getUse()))
						continue;

					RelationLinkModel rlm =
						(RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl parent =
						(ElementDecl)rlm.
							getParentRelationLink().
							getAnchor();
					ElementDecl child =
						(ElementDecl)rlm.
							getChildRelationLink().
							getAnchor();

					// A source without periodType is not checked. A target without periodType
					// under a typed source is reported, because equals(null) is false.
					if(parent.getPeriodType() == null)
						continue;

					if(! parent.getPeriodType().equals(
						child.getPeriodType()))
					{
						result = false;

						String role =
							decl.getRole();

						reportError(
							"6.14.3",
							"The source and target of an effective calculation relationship must have equal values of the xbrli:periodType attribute.",
							MessageCreator.createMessage(
								"edgarManual.err6_14_3",
								new String[]{
									role,
									getElementDeclQName(parent),
									getElementDeclQName(child)}),
							new Object[]{rlm},
							1);
						continue;
					}
				}
			}
		}
		return result;
	}


	/** 6.14.4 & 6.14.5 用 */
	private boolean checkEM_6_14_4__5(
		Instance instance,
		boolean check_6_14_4,
		boolean check_6_14_5)
	{
		boolean result = true;
		// instance で使われている element
		Set elementDeclsInInstance = getElementDeclsUsedInInstance(instance);
		// Only the cycle flag is used here. The collected set is cleared per role so it does not
		// grow across roles.
		Set roleFreeSet = new HashSet();

		// 6.14.4 用
		String[] roles = XWandUtils.getXLinkRoles(
			instance.getTaxonomySet(),
			(short)2);
		for(String role : roles)
		{
			boolean cycle = getElementDeclsInRelationLink(
				instance.getTaxonomySet(),
				(short)2,
				role,
				"http://www.xbrl.org/2003/arcrole/summation-item",
				roleFreeSet,
				elementDeclsInInstance);

			if(cycle)
			{
				if(check_6_14_4)
				{
					result = false;
					reportError(
						"6.14.4",
						"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
						MessageCreator.createMessage(
							"edgarManual.err6_14_4",
							new String[]{role}),
						new Object[]{role},
						1);
				}
			}

			roleFreeSet.clear();
		}

		if(check_6_14_5)
		{
			// 6.14.5
			List calcRel = getRelationLinkModelList(
				instance.getTaxonomySet(),
				(short)2,
				"http://www.xbrl.org/2003/arcrole/summation-item");

			Set presRoles = new HashSet();

			// Only calculation pairs whose source and target both occur in the instance are
			// checked.
			for(int i=0, n_rel=calcRel.size(); i<n_rel; i++)
			{
				RelationLinkModel rlm = (RelationLinkModel)calcRel.get(i);
				ElementDecl parent =
					(ElementDecl)rlm.getParentRelationLink().getAnchor();
				ElementDecl child =
					(ElementDecl)rlm.getChildRelationLink().getAnchor();

				if(! elementDeclsInInstance.contains(parent))
					continue;

				if(! elementDeclsInInstance.contains(child))
					continue;

				// child の親を参照
				LinkModelList presModels =
					child.getParentRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");

				// presRoles holds every role in which the child is a presentation parent or child.
				// Roles of null are ignored.
				presRoles.clear();
				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					presRoles.add(role);
				}

				// child の子を参照
				presModels =
					child.getChildRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");
				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					presRoles.add(role);
				}

				// The pair passes if the parent, as presentation parent or child, shares at least
				// one role with the child. Example: child in {A,B} and parent in {C} is reported;
				// parent in {B,C} passes.
				boolean found = false;

				// parent の親を参照
				presModels =
					parent.getParentRelationLinkModels(
						(short)1,
						this.relResolvingFilter,
						null,
						"http://www.xbrl.org/2003/arcrole/parent-child");

				for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
				{
					String role =
						presModels.get(j).getLinkInformation()
							.getOwnerXLinkDecl()
							.getRole();
					if(role == null)
						continue;
					if(presRoles.contains(role))
					{
						found = true;
						break;
					}
				}
				if(! found)
				{
					// parent の子を参照
					presModels =
						parent.getChildRelationLinkModels(
							(short)1,
							this.relResolvingFilter,
							null,
							"http://www.xbrl.org/2003/arcrole/parent-child");

					for(int j=0, n_pres=presModels.size(); j<n_pres; j++)
					{
						String role =
							presModels.get(j).getLinkInformation()
								.getOwnerXLinkDecl()
								.getRole();
						if(role == null)
							continue;
						if(presRoles.contains(role))
						{
							found = true;
							break;
						}
					}
				}

				if(! found)
				{
					result = false;

					reportError(
						"6.14.5",
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link role.",
						MessageCreator.createMessage(
							"edgarManual.err6_14_5",
							new String[]{
							rlm.getLinkInformation().
								getOwnerXLinkDecl().
								getRole(),
								getElementDeclQName(parent),
								getElementDeclQName(child)}),
						new Object[]{rlm},
						1);
				}
			}

		}

		return result;
	}


	private List getRelationLinkModelList(
		TaxonomySet taxonomySet,
		short documentType,
		String arcRole)
	{
		List result = new ArrayList();
		String[] roles = XWandUtils.getXLinkRoles(taxonomySet, documentType);
		Set idSet = new HashSet();

		// Document types other than 1, 2 or 3 give an empty list.
		if(!(
			documentType == 1 ||
			documentType == 2 ||
			documentType == 3))
			return result;


		for(String role : roles)
		{
			LinkList rootRelationLinks =
				taxonomySet.getRootRelationLinks(
					documentType,
					this.relResolvingFilter,
					role,
					arcRole);

			for(int i=0, n=rootRelationLinks.size(); i<n; i++)
			{
				RelationLink rl =
					(RelationLink)rootRelationLinks.get(i);
				getChildModelsRecursive(
					result,
					rl,
					role,
					new Stack(),
					idSet);
			}
		}
		return result;
	}

	private void getChildModelsRecursive(
		List relLinkModel,
		RelationLink rl,
		String role,
		Stack cycleCheck,
		Set idSet)
	{
		// The stack holds the anchors on the current path only. Meeting one again ends this path
		// instead of recursing forever.
		if(cycleCheck.contains(rl.getAnchor()))
		{
			// 循環している場合は、この経路の処理を打ち切る。
			return;
		}
		cycleCheck.push(rl.getAnchor());

		LinkModelList children =
			rl.getChildModels(
				this.relResolvingFilter,
				role,
				null);

		for(int i=0, n=children.size(); i<n; i++)
		{
			RelationLinkModel rlm =
				(RelationLinkModel)children.get(i);

			// Keyed by LinkInformation and shared across all roots and roles, so each relationship
			// is added to the list once, and a subtree reached twice is walked once.
			if(idSet.contains(rlm.getLinkInformation()))
				continue;
			idSet.add(rlm.getLinkInformation());

			relLinkModel.add(rlm);
			getChildModelsRecursive(
				relLinkModel,
				rlm.getChildRelationLink(),
				role,
				cycleCheck,
				idSet);
		}
		cycleCheck.pop();
	}

	/**
	 * Instance 内の Element を取得する。
	 */
	private Set getElementDeclsUsedInInstance(Instance instance)
	{
		final Set result = new HashSet();
		instance.getDescendantsAndSelf(
			new InstanceElementFilter()
			{
				public boolean accept(InstanceElement element)
				{
					// accept always returns false; the set is filled as a side effect of visiting
					// every descendant.
					if(element instanceof UserElement)
					{
						result.add(
							((UserElement)element).getElementDecl());
					}
					return false;
				}
			});
		return result;
	}

	/**
	 * 指定した role・arcrole の関係に参加する ElementDecl を gotElementDecls に集める。
	 * @param elementDeclsInInstance が null でない場合は、その ElementDecl が参加しているリンクのみ評価する。
	 * @return 関係に循環があれば true
	 */
	private boolean getElementDeclsInRelationLink(
		TaxonomySet taxonomySet,
		short documentType,
		String role,
		String arcRole,
		Set gotElementDecls,
		Set elementDeclsInInstance)
	{

		LinkList rootRelationLinks =
			taxonomySet.getRootRelationLinks(documentType);
		Stack cycleCheck = new Stack();

		boolean hasCycleRelation = false;
		for(int i=0, n=rootRelationLinks.size(); i<n; i++)
		{
			// Roots are taken across all roles; the role and arcrole filtering happens only when
			// child models are fetched.
			RelationLink rl =
				(RelationLink)rootRelationLinks.get(i);

			LinkModelList children =
				rl.getChildModels(
					this.relResolvingFilter,
					role,
					arcRole);

			for(int j=0, n_children=children.size(); j<n_children; j++)
			{
				// The path stack starts empty for each top-level relationship, so only a repeat
				// within one downward path counts as a cycle.
				cycleCheck.clear();
				// |= does not short-circuit, so the walk goes on after a cycle is found and
				// gotElementDecls is still filled from every branch.
				hasCycleRelation |=
					getElementDeclsInRelationLinkSub(
						(RelationLinkModel)children.get(j),
						role,
						arcRole,
						gotElementDecls,
						elementDeclsInInstance,
						cycleCheck);

			}
		}

		return hasCycleRelation;
	}
	private boolean getElementDeclsInRelationLinkSub(
		RelationLinkModel rlm,
		String role,
		String arcRole,
		Set gotElementDecls,
		Set elementDeclsInInstance,
		Stack cycleCheck)
	{
		// Cycle detection ignores elementDeclsInInstance. A cycle among elements that have no
		// facts still returns true. No push has happened yet, so returning here needs no pop.
		if(cycleCheck.contains(rlm.getChildRelationLink().getAnchor()))
		{
			// cycle 発見
			return true;
		}
		cycleCheck.push(rlm.getChildRelationLink().getAnchor());

		ElementDecl child = (ElementDecl)rlm.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)rlm.getParentRelationLink().getAnchor();

		// With a non-null instance set, a pair is collected only when both parent and child occur
		// in the instance.
		if(elementDeclsInInstance != null)
		{
			if(elementDeclsInInstance.contains(parent) &&
				elementDeclsInInstance.contains(child))
			{
				gotElementDecls.add(parent);
				gotElementDecls.add(child);
			}
		}
		else
		{
			gotElementDecls.add(parent);
			gotElementDecls.add(child);
		}

		boolean hasCycleRelation = false;
		LinkModelList children =
			rlm.getChildRelationLink().getChildModels(
				this.relResolvingFilter,
				role,
				arcRole);

		for(int i=0, n=children.size(); i<n; i++)
		{
			hasCycleRelation |=
				getElementDeclsInRelationLinkSub(
				(RelationLinkModel)children.get(i),
				role,
				arcRole,
				gotElementDecls,
				elementDeclsInInstance,
				cycleCheck);
		}
		// Popping on exit lets a sibling branch reach the same element again (a diamond) without
		// that being taken for a cycle.
		cycleCheck.pop();
		return hasCycleRelation;
	}




	/**
	 * 6.15.1 のチェック
	 *
	 * 標準タクソノミの calculation linkbase が instance の DTS に含まれていてはいけない。
	 * 拡張リンクベース・追加リンクベースは対象外とする。
	 */
	private boolean checkEM_6_15_1(Instance instance)
	{
		boolean result = true;
		// Same erxl handling as 6.13.1: without a table, the check reports only a recorded load
		// failure and returns true.
		if(this.erxl == null)
		{
			if(this.erxlLoadFailedMessage != null)
			{
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					this.erxlLoadFailedMessage,
					null,
					2);
			}
			return result;
		}

		XBRLDocumentList pres = getAllLinkbases(
			instance.getTaxonomySet(),
			(short)2);

		for(int i=0, n=pres.size(); i<n; i++)
		{
			Linkbase lb = (Linkbase)pres.get(i);
			// Requires extensionCalculationLinkbaseList to be set before this check runs.
			if(this.extensionCalculationLinkbaseList.contains(lb))
				continue;
			if(isAdditionalLinkbase(instance, lb))
				continue;

			if(! this.erxl.containsSystemId(lb.getSystemId()))
			{
				result = false;
				reportError(
					"6.15.1",
					"A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage(
						"edgarManual.err6_15_1",
						new String[]{URIUtils.getUnescapedSystemId(lb.getSystemId())}),
					new Linkbase[]{lb},
					1);
			}
		}

		return result;
	}



	/**
	 * 6.15.2 のチェック
	 *
	 * 元の HTML/ASCII 文書の必須の Context に関連する期又は期末で、
	 * 2つ以上の line item とその合計額が表示されていて、
	 * instance 内にも対応する numeric fact が存在するなら、
	 * 合計額の element からそれぞれの line item の element への
	 * 有効な calculation 関係が必須である。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_15_2(Instance instance)
	{
		reportError(
			"6.15.2",
			"If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}



	/**
	 * 6.15.3 のチェック
	 *
	 * 元の HTML/ASCII 文書上のある footnote で、代替となる line item があり、
	 * 同じ合計額となる場合、instance 文書中の同じ footnote に属する fact には、
	 * それぞれの line item 同士が別のベースセット内の calculation 関係を持たなければならない。
	 *
	 * 自動チェック困難のため、手動確認を促す。
	 */
	private boolean checkEM_6_15_3(Instance instance)
	{
		reportError(
			"6.15.3",
			"If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null,
			3);

		return true;
	}



	/**
	 * 6.15.4 のチェック
	 *
	 * 複数の base set 間に、Instance DTS 中の fact が同じ element を source とし
	 * 同じ element を target とする calculation 関係を持ってはいけない。
	 */
	private boolean checkEM_6_15_4(Instance instance)
	{
		boolean result = true;
		LinkList roots =
			instance.getTaxonomySet().getRootCalculationLinks();

		Map roleToChildren = new TreeMap();
		Set visited = new HashSet();
		for(int i=0, n=roots.size(); i<n; i++)
		{
			result &=
				checkEM_6_15_4_sub(
					(RelationLink)roots.get(i),
					roleToChildren,
					visited);
		}
		return result;
	}

	/**
	 * Visits the calculation tree below rl. Each parent is checked once, on its first visit, even
	 * when several roots reach it. roleToChildren is one map shared by the whole recursion, so it
	 * is only cleared and filled after the recursive calls for this parent have returned.
	 */
	private boolean checkEM_6_15_4_sub(
		RelationLink rl,
		Map roleToChildren,
		Set visited)
	{
		ElementDecl parent = (ElementDecl)rl.getAnchor();

		// 既に処理済みの親に対しては 6.15.4 のチェックが必要ない。
		if(visited.contains(parent))
			return true;
		visited.add(parent);

		// 子に対する再帰処理
		boolean result = true;
		boolean hasMultipleRole = false;
		String prevRole = null;

		LinkModelList children = rl.getChildModels(
			RelationLink.FILTER_RESOLVING,
			null,
		 	"http://www.xbrl.org/2003/arcrole/summation-item");

		for(int i=0, n=children.size(); i<n; i++)
		{
			RelationLinkModel rlm = (RelationLinkModel)children.get(i);
			// Recursion comes before the role grouping below, so the nested calls' use of
			// roleToChildren cannot overwrite the entries this parent is about to build.
			result &= checkEM_6_15_4_sub(
					rlm.getChildRelationLink(),
					roleToChildren,
					visited);

			// 複数 role の確認。 0 回目のループはここでも処理。
			String role = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
			// A missing role is treated as the standard link role. A null-role link and an
			// explicit standard-role link therefore fall into the same group.
			if(role == null)
				role = "http://www.xbrl.org/2003/role/link";
			if(prevRole == null)
			{
				prevRole = role;
			}
			else if(!prevRole.equals(role))
			{
				hasMultipleRole = true;
			}
		}

		// Role groups are compared only when the children span at least two distinct roles. With a
		// single role there is nothing to compare.
		if(hasMultipleRole)
		{
			// 子の role が複数ある場合のみ、role ごとの子要素の集合を比較する。
			roleToChildren.clear();

			for(int i=0, n=children.size(); i<n; i++)
			{
				RelationLinkModel rlm = (RelationLinkModel)children.get(i);
				String role = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
				if(role == null)
					role = "http://www.xbrl.org/2003/role/link";

				Set items = (Set)roleToChildren.get(role);
				if(items == null)
				{
					items = new HashSet();
					roleToChildren.put(role, items);
				}
				items.add(rlm.getChildRelationLink().getAnchor());
			}

			// role ごとの要素をチェック
			Set rolesChecked = new HashSet(roleToChildren.size());
			List same = new ArrayList(5);

			// Roles whose child sets are exactly equal are grouped and reported once per group.
			// Example: A={x,y}, B={x,y}, C={z} gives one report naming A and B, and none for C.
			// Sets that only overlap are not reported. The TreeMap makes the listed roles come out
			// in sorted order.
			for(Iterator it = roleToChildren.entrySet().iterator(); it.hasNext();
				)
			{
				Map.Entry entry = (Map.Entry)it.next();
				String role = (String)entry.getKey();
				if(rolesChecked.contains(role))
					continue;
				rolesChecked.add(role);

				Set items = (Set)entry.getValue();
				same.clear();
				for(Iterator it2 = roleToChildren.entrySet().iterator(); it2.hasNext();
					)
				{
					Map.Entry entry2 = (Map.Entry)it2.next();
					String role2 = (String)entry2.getKey();

					if(rolesChecked.contains(role2))
						continue;

					Set items2 = (Set)entry2.getValue();
					if(items.equals(items2))
					{
						// 同じ子要素を持つ role は報告済みとする
						rolesChecked.add(role2);
						if(same.isEmpty())
							same.add(role);
						same.add(role2);
					}
				}

				if(!same.isEmpty())
				{
					reportError_6_15_4(
						same,
						(ElementDecl)rl.getAnchor(),
						(Set)roleToChildren.get(role));
					result = false;
				}
			}
		}

		return result;
	}

	private void reportError_6_15_4(
		List sameRoles,
		ElementDecl parent,
		Set anchorElements)
	{
		List toShow = new ArrayList();
		StringBuffer roleStr = new StringBuffer();

		for(int i=0, n=sameRoles.size(); i<n; i++)
		{
			String role = (String)sameRoles.get(i);
			if(i > 0)
				roleStr.append(", ");
			roleStr.append("'");
			roleStr.append(role);
			roleStr.append("'");

			// いずれかの role での表現を拾う
			LinkModelList children =
				parent.getChildRelationLinkModels(
					(short)2,
					this.relResolvingOrderingFilter,
					role,
					"http://www.xbrl.org/2003/arcrole/summation-item");
			for(int j=0, n2=children.size(); j<n2; j++)
			{
				RelationLinkModel rlm = (RelationLinkModel)children.get(j);
				if(anchorElements.contains(rlm.getChildRelationLink().getAnchor()))
				{
					toShow.add(rlm);
					break;
				}
			}
		}

		reportError(
			"6.15.4",
			"A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage(
				"edgarManual.err6_15_4",
				new String[]{roleStr.toString(), getElementDeclQName(parent)}),
			toShow.toArray(),
			1);
	}





	/**
	 * 6.16.2 のチェック
	 *
	 * 拡張タクソノミで定義した Axis は、dimension-default 関係を
	 * ちょうど 1 つ持たなければならない。
	 */
	private boolean checkEM_6_16_2(Instance instance)
	{
		boolean result = true;

		// dimension-domain 関係を持つが dimension-default 関係を持たない Axis
		XBRLResultSet r = executeQuery(
			"select distinct parentelement from definition " +
			"where parentelement in  (select parentelement from definition " +
			"where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain') " +
			"and not (parentelement in  " +
			"(select parentelement from definition where " +
			"arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))");

		// A null result set skips this half of the check.
		if(r != null)
		{
			while(r.next())
			{
				ElementDecl parent = (ElementDecl)r.getObject("parentelement");
				if(! isAxisDefinedInExtendedTaxonomy(parent))
					continue;

				result = false;
				reportError(
					"6.16.2",
					"Reserved.",
					MessageCreator.createMessage(
						"edgarManual.err6_16_2",
						new String[]{getElementDeclQName(parent)}),
					new Object[]{parent},
					1);

			}
		}

		// dimension-default 関係を複数持つ Axis
		r = executeQuery(
			"select parentelement from definition " +
			"where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
		if(r != null)
		{
			Set reported = new HashSet();
			Set elementsHavingDimensionDefault = new HashSet();
			while(r.next())
			{
				ElementDecl axis = (ElementDecl)r.getObject("parentelement");
				// There is one row per default arc. The second sighting of an axis is reported,
				// and the reported set stops any further ones. Example: three default arcs on one
				// axis give a single report.
				if(reported.contains(axis))
					continue;
				if(! isAxisDefinedInExtendedTaxonomy(axis))
					continue;

				if(elementsHavingDimensionDefault.contains(axis))
				{
					reported.add(axis);
					result = false;
					reportError(
						"6.16.2",
						"Reserved.",
						MessageCreator.createMessage(
							"edgarManual.err6_16_2_multidefault",
							new String[]{getElementDeclQName(axis)}),
						new Object[]{axis},
						1);
				}
				// Added after the test, so the first arc for an axis only records it.
				elementsHavingDimensionDefault.add(axis);
			}
		}

		return result;
	}


}
