package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs EDGAR manual checks over the DTS of one instance. Each check reports every violation
 * through reportError and returns false if it found any, so a single call can produce many
 * messages. The extension lists, ignoreXBRLDocuments and the filters are used without null tests,
 * so they must be set before a check runs.
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
	// スキーマファイルのリスト
	private List extensionSchemaList = null;
	// 計算リンクベースのリスト
	private List extensionCalculationLinkbaseList = null;
	// 表示リンクベースのリスト
	private List extensionPresentationLinkbaseList = null;
	// 定義リンクベースのリスト
	private List extensionDefinitionLinkbaseList = null;
	// ラベルリンクベースのリスト
	private List extensionLabelLinkbaseList = null;
	// 参照リンクベースのリスト
	private List extensionReferenceLinkbaseList = null;
	// 区別できないリンクベースのリスト
	private List extensionUnspecifiedLinkbaseList = null;
	// DimensionalInstance
	private DimensionalInstance dimInstance = null;

	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private Set ignoreXBRLDocuments;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;
	private ResourceLinkFilter resDoNothingFilter;
	/**
	 * Starts empty, so checkEM_6_16_9 passes when no dimension warnings were added. Each element
	 * must be an XBRLDimensionException whose source objects follow the layout described in that
	 * method.
	 */
	private List dimWarningList = new ArrayList();

	/**
	 * EM6.16.6 定義リンクベースのdefinitionアークで、arcroleがnotAllの場合はclosedがfalseを検証する。
	 */
	private boolean checkEM_6_16_6(Instance instance) {
		boolean check = true;
		XBRLResultSet resultSet = executeQuery(
				"select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
		// With a null result set no arc is examined and the check passes.
		if (resultSet != null) {
			while (resultSet.next()) {
				Arc arc = (Arc)resultSet.getObject("arcrole");
				RelationLinkModel childLinkModel =
					(RelationLinkModel)getLinkModelFromArc(arc);

				String closedValue = arc.getUserAttrs().getValue(
						"http://xbrl.org/2005/xbrldt",
						"closed"
						);

				// 属性存在しないもしくは属性値が"false"でない場合
				if (!"false".equals(closedValue)) {
					check = false;

					String linkRole = arc.getOwnerXLinkDecl().getRole();

					ElementDecl parent = (ElementDecl)(
							childLinkModel.getParentRelationLink().getAnchor());

					ElementDecl child = (ElementDecl)(
							childLinkModel.getChildRelationLink().getAnchor());
					reportError(
							"6.16.6",
							"An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
							MessageCreator.createMessage("edgarManual.err6_16_6", new String[] {linkRole, getElementDeclQName(parent), getElementDeclQName(child)}),
							new Object[] {childLinkModel},1);
				}

			}
		}
		return check;
	}

	/**
	 * EM6.16.7 notAllのハイパーキューブの軸が、同じlinkroleのallのハイパーキューブにも現れることを検証する。
	 */
	private boolean checkEM_6_16_7(Instance instance) {
		// Without a dimensional instance the check is skipped and passes.
		if (dimInstance == null) {
			return true;
		}
		List notAllList = new ArrayList();
		List allList = new ArrayList();
		boolean check = true;
		for (String linkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(linkRole);

			for (int i = 0, n = primaryItems.size(); i < n; i++) {
				// Both lists are cleared for each root primary item. An axis of a notAll table
				// therefore counts as covered only when an all table under the same root primary
				// item also uses it. An all table under another root in the same link role does
				// not count.
				notAllList.clear();
				allList.clear();

				PrimaryItem primary = (PrimaryItem)primaryItems.get(i);
				getAxisList(primary, allList, notAllList);
				// What remains are the axes used only by notAll tables. Each gets its own error,
				// and the check fails.
				notAllList.removeAll(allList);

				if (!notAllList.isEmpty()) {
					int notAllListSize = notAllList.size();
					for (int j = 0; j < notAllListSize; j++) {
						ElementDecl axisDecl = (ElementDecl)notAllList.get(j);
						reportError(
								"6.16.7",
								"An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator.createMessage("edgarManual.err6_16_7", new String[] {linkRole, getElementDeclQName(axisDecl)}),
								new Object[] {linkRole, axisDecl},1);
					}
					check = false;
				}
			}
		}
		return check;
	}

	/**
	 * 1つのルートノード以下から、all関係とnotAll関係を持つ軸を収集する。<br>
	 * <ul>
	 *   <li>all -> allAxis</li>
	 *   <li>notAll -> nonAllAxis</li>
	 * </ul>
	 * @param parentPrimary 処理対象のルートノード
	 * @param allAxis all関係を持つaxisリスト
	 * @param nonAllAxis notAll関係を持つaxisリスト
	 */
	private void getAxisList(PrimaryItem parentPrimary, List allAxis, List nonAllAxis) {
		// Walks the primary item tree depth first, collecting every axis of every hypercube
		// attached to this item or to any descendant. Any relationship type other than ALL goes to
		// nonAllAxis. The contains test keeps each axis once per list, so each uncovered axis is
		// reported once.
		HasHypercubeRelationshipList hasList = parentPrimary.getHasHypercubeRelationships();
		if (hasList.size() > 0) {
			List targetList = null;
			for (int i = 0, n = hasList.size(); i < n; i++) {
				HasHypercubeRelationship has = (HasHypercubeRelationship)hasList.get(i);
				if (has.getType() == HasHypercubeRelationshipType.ALL) {
					targetList = allAxis;
				} else {
					targetList = nonAllAxis;
				}

				HypercubeDimensionRelationshipList dimList = has.getHypercube().getHypercubeDimensionRelationships();
				for (int j = 0, m = dimList.size(); j < m; j++) {
					ElementDecl axisDecl = dimList.get(j).getDimensionItem().getElementDecl();
					if (!targetList.contains(axisDecl)) {
						targetList.add(axisDecl);
					}
				}
			}
		}

		PrimaryItemList children = parentPrimary.getChildPrimaryItems();
		for (int i = 0, n = children.size(); i < n; i++) {
			getAxisList(children.get(i), allAxis, nonAllAxis);
		}
	}

	/**
	 * EM6.16.8 arcroleがnotAllのアークのターゲットが、同じlinkroleでarcroleがallのアークのターゲットでないことを検証する。
	 */
	private boolean checkEM_6_16_8(Instance instance) {
		boolean check = true;

		for (String linkRole : XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
			// Link type 3 is the definition linkbase. Only roots of notAll arcs are walked, and
			// their direct children are the notAll targets.
			LinkList rootLinks = instance.getTaxonomySet().getRootRelationLinks((short) 3, linkRole, "http://xbrl.org/int/dim/arcrole/notAll");
			for (int i = 0, n = rootLinks.size(); i < n; i++) {
				RelationLink parent = (RelationLink)rootLinks.get(i);
				LinkModelList children = parent.getChildModels(relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/notAll");
				for (int j = 0, m = children.size(); j < m; j++) {
					RelationLinkModel childModel = (RelationLinkModel)children.get(j);
					RelationLink child = childModel.getChildRelationLink();
					// Any all arc in the same link role that ends at the same target is a
					// violation. There is no de-duplication, so a target reached by several notAll
					// arcs is reported once per arc.
					LinkModelList grandChildren = child.getParentModels(relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/all");
					int grandChildrenNum = grandChildren.size();
					if (grandChildrenNum > 0) {
						ElementDecl targetDecl = (ElementDecl)child.getAnchor();
						check = false;
						reportError(
								"6.16.8",
								"The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
								MessageCreator.createMessage("edgarManual.err6_16_8", new String[] {linkRole, getElementDeclQName(targetDecl)}),
								new Object[] {linkRole, targetDecl},1);
					}
				}
			}
		}
		return check;
	}

	/**
	 * <p>EM6.16.9 consecutive relationshipが存在しないというディメンションの警告をエラーとして報告する。</p>
	 * <pre>
	 * 警告のソースオブジェクト
	 * 	[0] targetRoleの値
	 * 	[1] definitionアークのlinkrole
	 * 	[2] definitionアークのfrom要素
	 * 	[3] definitionアークのto要素
	 * </pre>
	 * @param instance
	 * @return
	 */
	private boolean checkEM_6_16_9(Instance instance) {
		// The result is true only when no dimension warnings were collected. Every warning is
		// reported and makes the result false.
		if ((dimWarningList == null) || (dimWarningList.size() == 0)) {
			return true;
		}

		boolean check = false;

		XBRLDimensionException dimEx = null;

		for (int i = 0, n = dimWarningList.size(); i < n; i++) {
			dimEx = (XBRLDimensionException)dimWarningList.get(i);
			Object sourceObjects[] = dimEx.getSourceObjects();

			// The casts rely on the source object layout documented above. A warning with another
			// layout throws ClassCastException or ArrayIndexOutOfBoundsException.
			String targetRole = (String)sourceObjects[0];
			String parentArcRole = (String)sourceObjects[1];
			ElementDecl fromDecl = (ElementDecl)sourceObjects[2];
			ElementDecl toDecl = (ElementDecl)sourceObjects[3];

			LinkModelList children = fromDecl.getChildRelationLinkModels((short) 3, relResolvingFilter, parentArcRole, null);
			Object[] errorObjects = null;
			// Looks for the from element's arc, in the parent arc role, whose targetRole matches
			// the warning. If several arcs match, the last one is used. If none match, the error
			// is reported with null source objects.
			for (int j = 0, m = children.size(); j < m; j++) {
				LinkModel childArcModel = children.get(j);
				UserAttrList childArcAttrs = childArcModel.getLinkInformation().getArc().getUserAttrs();
				if ((childArcAttrs != null) &&
						(targetRole.equals(childArcAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole")))) {
					errorObjects = new Object[] {childArcModel};
				}
			}
			reportError(
					"6.16.9",
					"If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
					MessageCreator.createMessage("edgarManual.err6_16_9", new String[] {targetRole, parentArcRole, getElementDeclQName(fromDecl), getElementDeclQName(toDecl)}),
					errorObjects,1);
		}
		return check;
	}

	/**
	 * EM6.17.1 標準タクソノミの定義リンクベースがDTSに含まれていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_17_1(Instance instance) {
		boolean check = true;

		// Without the ERXL the check cannot run. A load failure message is reported at level 2
		// rather than the level 1 used for violations, and the check still passes. With no message
		// it passes silently.
		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		// Also takes unspecified linkbases whose arcs classify them as definition linkbases, so a
		// standard definition linkbase is still checked when its type is unspecified.
		XBRLDocumentList edgarDefinitionLinkbaseList =
				getAllLinkbases(instance.getTaxonomySet(), (short) 3);

		int edgarDefinitionSize = edgarDefinitionLinkbaseList.size();
		for (int i = 0; i < edgarDefinitionSize; i++) {
			Linkbase edgarDefinition = (Linkbase)edgarDefinitionLinkbaseList.get(i);

			// 拡張の定義リンクベースは対象外
			if (extensionDefinitionLinkbaseList.contains(edgarDefinition)) {
				continue;
			}

			// インスタンスに追加指定されたリンクベースは対象外
			if (isAdditionalLinkbase(instance, edgarDefinition)) {
				continue;
			}

			String systemId = edgarDefinition.getSystemId();

			// Any remaining linkbase must be listed in the ERXL under its exact system id. One
			// error is reported for each unlisted file.
			if (!erxl.containsSystemId(systemId)) {
				// ERXLに存在しないファイルを見つけた
				check = false;
				String fileName = URIUtils.getUnescapedSystemId(edgarDefinition.getSystemId());
				reportError(
						"6.17.1",
						"A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_17_1",
								new String[] {fileName}),
						new Linkbase[] {edgarDefinition},1);
			}
		}

		return check;
	}

	/**
	 * EM6.18.1 会社拡張のスキーマファイルで宣言された要素が参照を持たないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_18_1(Instance instance) {
		boolean check = true;
		int extensionSchemaNum = extensionSchemaList.size();
		for (int i = 0; i < extensionSchemaNum; i++) {
			XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get(i);

			ElementDeclList elementDefs = extensionSchema.getElementDecls();
			int elementDefNum = elementDefs.size();
			for (int j = 0; j < elementDefNum; j++) {
				ElementDecl elementDef = elementDefs.get(j);
				// Type 5 is the reference linkbase. Any reference on an extension element fails,
				// and each element is reported once however many references it has.
				LinkModelList references = elementDef.getResourceLinkModels(
						(short) 5, resDoNothingFilter, null, null);
				if(references.size() == 0) {
					continue;
				}
				check = false;
				reportError(
						"6.18.1",
						"An element that has a company specific namespace must not have a reference.",
						MessageCreator.createMessage("edgarManual.err6_18_1", new String[] {getElementDeclQName(elementDef)}),
						new Object[] {elementDef},1);
			}
		}

		return check;
	}

	/**
	 * EM6.18.2 会社拡張の参照リンクベースが標準タクソノミの要素に参照を付けていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_18_2(Instance instance) {
		boolean check = true;
		// Shared across all extension reference linkbases, so an element referenced from several
		// of them is still reported once.
		Set reportedSet = new HashSet();
		for (int i = 0, n = extensionReferenceLinkbaseList.size(); i < n; i++) {
			Linkbase ref = (Linkbase)extensionReferenceLinkbaseList.get(i);
			XLinkDeclList xlinks = ref.getXLinkDecls();
			for (int j = 0, m = xlinks.size(); j < m; j++) {
				LinkInformationList links = xlinks.get(j).getLinkInformationList();
				for (int k = 0, l = links.size(); k < l; k++) {
					ResourceLinkModel refModel = (ResourceLinkModel)links.get(k).getOwnerLinkModel();
					if (refModel != null) {
						Anchor anchor = refModel.getAnchor();
						// Anchor type 1 is treated as an element declaration, and other anchors
						// are skipped. An element whose schema is not an extension schema is taken
						// as a standard taxonomy element.
						if (anchor.getAnchorType() == 1) {
							ElementDecl targetElementDecl = (ElementDecl)anchor;
							XMLSchema targetSchema = targetElementDecl.getOwnerXMLSchema();
							if (!extensionSchemaList.contains(targetSchema)) {
								// 同じ要素は一度だけ報告する
								if (!reportedSet.contains(targetElementDecl)) {
									reportedSet.add(targetElementDecl);
									check = false;
									reportError(
											"6.18.2",
											"A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage("edgarManual.err6_18_2", new String[] {getElementDeclQName(targetElementDecl)}),
											new Object[] {targetElementDecl},1
									);
								}
							}
						}
					}
				}
			}
		}

		return check;
	}

	/**
	 * EM6.19.1 標準タクソノミの参照リンクベースがDTSに含まれていないことを検証する。
	 * @param instance
	 */
	private boolean checkEM_6_19_1(Instance instance) {
		boolean check = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		XBRLDocumentList edgarReferenceLinkbaseList =
				getAllLinkbases(instance.getTaxonomySet(), (short) 5);

		int edgarReferenceSize = edgarReferenceLinkbaseList.size();
		for (int i = 0; i < edgarReferenceSize; i++) {
			Linkbase edgarReference = (Linkbase)edgarReferenceLinkbaseList.get(i);

			// 拡張の参照リンクベースは対象外
			if (extensionReferenceLinkbaseList.contains(edgarReference)) {
				continue;
			}

			// インスタンスに追加指定されたリンクベースは対象外
			if (isAdditionalLinkbase(instance,edgarReference)) {
				continue;
			}

			String systemId = edgarReference.getSystemId();

			if (!erxl.containsSystemId(systemId)) {
				check = false;
				// ERXLに存在しないファイルを見つけた
				reportError(
						"6.19.1",
						"A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						MessageCreator.createMessage("edgarManual.err6_19_1",
								new String[] {URIUtils.getUnescapedSystemId(edgarReference.getSystemId())}),
								new Linkbase[] {edgarReference},1);
			}
		}

		return check;
	}

	/**
	* 指定種別のリンクベースに加え、種別不明のリンクベースのうち
	* アークから判定した種別が一致するものを返す。
	*/
	private XBRLDocumentList getAllLinkbases(TaxonomySet ts, short type) {
		// Type 0 holds the linkbases of unspecified type. When there are none, the typed list is
		// returned as it is.
		XBRLDocumentList listA = ts.getAllLinkbases(type);
		XBRLDocumentList listB = ts.getAllLinkbases((short) 0);

		if (listB.size() == 0) {
			return listA;
		}

		XBRLDocumentListImpl listImpl = new XBRLDocumentListImpl(listA.size() + listB.size());
		for (int i = 0, n = listA.size(); i < n; i++) {
			listImpl.add(listA.get(i));
		}
		for (int i = 0, n = listB.size(); i < n; i++) {
			XBRLDocument lb = listB.get(i);
			// An unspecified linkbase with no typed arc gets type 0, so it is never added for a
			// nonzero type.
			if (getLinkType(lb) == type) {
				listImpl.add(lb);
			}
		}

		return listImpl;
	}

	/**
	 * 文書内で最初に見つかった種別指定ありのアークの種別を返す。見つからなければ0を返す。
	 */
	private short getLinkType(XBRLDocument doc) {
		// A linkbase that mixes arc types is classified by its first typed arc in document order.
		XLinkDeclList xlinks = doc.getXLinkDecls();
		for (int k = 0, o = xlinks.size(); k < o; k++) {
			LinkInformationList links = xlinks.get(k).getLinkInformationList();
			for (int l = 0, p = links.size(); l < p; l++) {
				Arc arc = links.get(l).getArc();
				if ((arc != null) && arc.getArcType() != 0) {
					return arc.getArcType();
				}
			}
		}
		return 0;
	}

	/**
	 * EM6.22 DTSのスキーマとリンクベースがサポートされた標準タクソノミのものであり、
	 * そのバージョンが一貫していることを検証する。<br>
	 * @param instance
	 * @param ignoreUris バージョンが一貫しない名前空間・プレフィックスを追加するリスト
	 * @return
	 */
	private boolean checkEM_6_22(Instance instance, List ignoreUris) {
		boolean check = true;

		if (erxl == null) {
			if (erxlLoadFailedMessage != null)
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						erxlLoadFailedMessage,
						null,2);
			return true;
		}

		// 名前空間をキーにそのバージョン(List)を保存する
		Map tmpNamespaceTable = new TreeMap();
		// prefixをキーにそのバージョン(List)を保存する
		Map tmpPrefixTable = new TreeMap();
		// The tmp tables drive the consistency test below, where an empty version list marks an
		// inconsistency. namespaceTable and prefixTable hold the version strings shown in the
		// message.
		Map namespaceTable = new TreeMap();
		Map prefixTable = new TreeMap();

		// 各スキーマファイルのERXL検証
		XBRLDocumentList edgarSchemaList = instance.getTaxonomySet().getAllSchemas();
		int edgarSchemaNum = edgarSchemaList.size();
		for (int i = 0; i < edgarSchemaNum; i++) {
			// Schemas in ignoreXBRLDocuments are exempt only from the ERXL error. Their versions
			// are still collected.
			XMLSchema edgarSchema = (XMLSchema)edgarSchemaList.get(i);
			// 拡張スキーマはエラーとしないが、バージョンの収集は行う
			if (extensionSchemaList.contains(edgarSchema)) {
				// OK
			}
			else if (!ignoreXBRLDocuments.contains(edgarSchema)
					&& !erxl.containsSystemId(edgarSchema.getSystemId())) {
				check = false;
				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
								new String[] {URIUtils.getUnescapedSystemId(edgarSchema.getSystemId())}),
								new XMLSchema[] {edgarSchema},1);
			}

			// スキーマファイルのSystemIdに合致するERXL定義を取得
			ArrayList items = erxl.getItemsBySystemId(edgarSchema.getSystemId());

			// Version collection runs for every schema, extension and ignored schemas included.
			TreeMap tmpLocalNamespaceTable = new TreeMap();
			TreeMap tmpLocalPrefixTable = new TreeMap();
			int itemNum = items.size();
			for (int h = 0; h < itemNum; h++) {
				ERXLItem item = (ERXLItem)items.get(h);
				MakeTempMap(item, tmpLocalNamespaceTable, tmpLocalPrefixTable, true);
			}
			MakeMap(tmpLocalNamespaceTable, tmpNamespaceTable, namespaceTable);
			MakeMap(tmpLocalPrefixTable, tmpPrefixTable, prefixTable);
		}

		// 各リンクベースファイルのERXL検証
		short[] edgarLinkbaseTypeAry = 
			new short[] {
			(short) 1,
			(short) 2,
			(short) 3,
			(short) 4,
			(short) 5,
			(short) 0
				};
		// Must stay index-aligned with edgarLinkbaseTypeAry: type 1 pairs with presentation, 2
		// with calculation, 3 with definition, 4 with label, 5 with reference and 0 with
		// unspecified. Reordering only one of the arrays compares linkbases against the wrong
		// extension list.
		List[] existSystemUriAry = 
			new List[] {
			extensionPresentationLinkbaseList,
			extensionCalculationLinkbaseList,
			extensionDefinitionLinkbaseList,
			extensionLabelLinkbaseList,
			extensionReferenceLinkbaseList,
			extensionUnspecifiedLinkbaseList
				};

		int edgarLinkbaseTypeSize = edgarLinkbaseTypeAry.length;
		for (int k = 0; k < edgarLinkbaseTypeSize; k++) {
			short edgarLinkbaseType = edgarLinkbaseTypeAry[k];
			List existSystemUris = existSystemUriAry[k];

			// Unlike getAllLinkbases in this class, this does not reclassify unspecified linkbases
			// by their arcs. They are handled once, through the type 0 entry.
			XBRLDocumentList edgarLinkbaseList = instance.getTaxonomySet().getAllLinkbases(edgarLinkbaseType);
			int edgarLinkbaseNum =  edgarLinkbaseList.size();
			for (int l = 0; l < edgarLinkbaseNum; l++) {
				Linkbase edgarLinkbase = (Linkbase)edgarLinkbaseList.get(l);

				// 拡張リンクベースはエラーとしないが、バージョンの収集は行う
				if (existSystemUris.contains(edgarLinkbase)) {
					// OK
				}
				else if (!isAdditionalLinkbase(instance, edgarLinkbase)
						&& !erxl.containsSystemId(edgarLinkbase.getSystemId())) {
					check = false;
					reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_notsupportedfile",
								new String[] {URIUtils.getUnescapedSystemId(edgarLinkbase.getSystemId())}),
						new Object[] {edgarLinkbase},1);
				}
				ArrayList items = erxl.getItemsBySystemId(edgarLinkbase.getSystemId());

				// リンクベース単位のバージョン記録領域
				TreeMap tmpLocalNamespaceTable = new TreeMap();
				TreeMap tmpLocalPrefixTable = new TreeMap();

				int itemNum = items.size();
				for (int h = 0; h < itemNum; h++) {
					ERXLItem item = (ERXLItem)items.get(h);
					MakeTempMap(item, tmpLocalNamespaceTable, tmpLocalPrefixTable, false);
				}

				// Linkbases feed only the namespace tables. Prefix versions come from schemas
				// alone.
				MakeMap(tmpLocalNamespaceTable, tmpNamespaceTable, namespaceTable);
			}
		}

		// 名前空間のバージョンのリストサイズをチェック
		Iterator nit = tmpNamespaceTable.keySet().iterator();
		while (nit.hasNext()) {
			String namespace = (String)nit.next();
			List versions = (List)tmpNamespaceTable.get(namespace);
			
			int verSize = versions.size();

			// An empty version list marks the namespace as inconsistent, and the namespace is
			// added to ignoreUris for the caller. The message joins the versions from
			// namespaceTable with ", ", so two versions v1 and v2 appear as "v1, v2".
			// namespaceTable must hold an entry for every key checked here.
			if (verSize == 0) {
				check = false;
				ignoreUris.add(namespace);
				StringBuffer versionsStr = new StringBuffer();
				List verStrs = (List)namespaceTable.get(namespace);
				int verStrSize = verStrs.size();
				for (int m = 0; m < verStrSize; m++) {
					String verStr = (String)verStrs.get(m);
					if (m > 0) {
						versionsStr.append(", ");
					}
					versionsStr.append(verStr);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent",
								new String[] {namespace, versionsStr.toString()}),
								null,1);
			}
		}

		// prefixのバージョンのリストサイズをチェック
		Iterator it = tmpPrefixTable.keySet().iterator();
		while (it.hasNext()) {
			String prefix = (String)it.next();
			List versions = (List)tmpPrefixTable.get(prefix);
			int verSize = versions.size();

			// Same rule as for namespaces, applied to prefixes, with the prefix added to
			// ignoreUris.
			if (verSize == 0) {
				check = false;
				ignoreUris.add(prefix);
				StringBuffer versionsStr = new StringBuffer();
				List verStrs = (List)prefixTable.get(prefix);
				int verStrSize = verStrs.size();
				for (int m = 0; m < verStrSize; m++) {
					String verStr = (String)verStrs.get(m);
					if (m > 0) {
						versionsStr.append(", ");
					}
					versionsStr.append(verStr);
				}

				reportError(
						"6.22",
						"Supported Versions of XBRL Standard Taxonomies",
						MessageCreator.createMessage("edgarManual.err6_22_versioninconsistent_prefix",
								new String[] {prefix, versionsStr.toString()}),
								null,1);
			}
		}

		return check;
	}
}
