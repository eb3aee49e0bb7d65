/*
 * Builds and edits a table-linkbase object model on top of a taxonomy set, turning each arc
 * between two anchors into a parent object, a child object and a link model, and then attaching
 * the child to its parent. Arcs enter through recordMappingFromRelationLinkModel, which asks the
 * factory manager made in init() which factories apply, reports any error codes they flag, and
 * reuses any object already mapped for a relation link. The create methods add new resources to a
 * linkbase in one fixed order: resolve namespace and prefix, build a default element, create a
 * resource anchor, map it to a model object, register an isolated link model, then import the
 * standard schema. finalize writes an edited resource element back onto its anchor, while the
 * getters and getRootResources read the objects the factory manager has collected.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.formula.model.factory.FactoryManager;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLSchema;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkModelFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLResourceFactory;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessException;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDataModelContext;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSelectionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.AspectNodeFilterLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.BreakdownTreeLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.DefinitionNodeSubtreeLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.FilterNodeFilterLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TLFactoryInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TLFactoryManager;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TLLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TableBreakdownLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TableFilterLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.factory.TableParameterLinkModelFactory;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLFilterNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.impl.FLParameterImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Table Linkbase Information
 */
public class TLTableLinkImpl extends CommonResourceGeneratorImpl
		implements TLTableLink {

	/**
	 * Chooses factories by arc, by anchor or by object-type code, and collects the objects they
	 * create; getAxes, getBreakdowns, getTables and getParameters all read from it. The field has
	 * no initializer, so if init() runs while the superclass constructor is still executing, the
	 * value it sets is kept. Adding "= null" here would wipe out such a value once the superclass
	 * constructor returns.
	 */
	private TLFactoryManager tlFactoryManager;

	/**
	 * Passed unchanged to every TableExceptionUtils error builder in reportFactoryError. The "=
	 * false" initializer runs after super(...) returns, and the constructor then replaces it with
	 * its argument.
	 */
	private boolean isOutputSystemIdInMessage = false;

	/**
	 * The superclass receives the taxonomy set and the context before the flag is stored.
	 * reportFactoryError later casts this.dmContext to TLDataModelContext, so table-specific error
	 * reporting needs a context of that type.
	 */
	public TLTableLinkImpl(TaxonomySet taxonomySet,
			TLDataModelContext dataModelContext,
			boolean isOutputSystemIdInMessage) throws GNLDataModelException {
		super(taxonomySet, dataModelContext);
		this.isOutputSystemIdInMessage = isOutputSystemIdInMessage;
	}

	@Override
	protected void init() {
		// Each call installs a new manager, so the getters only return objects that were created
		// or mapped through the manager installed by the latest init().
		this.tlFactoryManager = new TLFactoryManager();
	}

	/**
	 * Records one arc as model objects. Only arcs of type 0 go further, and those are cast to
	 * UserArc. The factory manager picks parent, child and link-model factories from the arc and
	 * its two ends, and flags a separate error code for the arc, the parent and the child. A
	 * nonzero code is reported, but the method goes on to create the objects and the link model
	 * anyway; only the attach step is skipped. The casts in the attach step assume the manager
	 * paired each link-model factory with matching parent and child types, and a mismatch throws
	 * ClassCastException.
	 */
	@Override
	protected void recordMappingFromRelationLinkModel(
			RelationLinkModel relationLinkModel, HashSet anchorSet)
			throws GNLDataModelException {
		// 入力値の解析
		LinkInformation linkInformation = relationLinkModel
				.getLinkInformation();
		Arc arc = linkInformation.getArc();
		// UserArc 以外は対象外
		if (arc.getArcType() != 0) {
			// Arcs of any other type leave the object map, the link-model map and anchorSet
			// untouched.
			return;
		}
		UserArc userArc = (UserArc) arc;
		RelationLink parentRelationLink = relationLinkModel
				.getParentRelationLink();
		// Each end is wrapped once, and the same wrapper goes to the factory lookup, to the error
		// reports and to the create call for that end.
		XWDLinkObject parentLinkObject = new XWDLinkObject(parentRelationLink);
		RelationLink childRelationLink = relationLinkModel
				.getChildRelationLink();
		XWDLinkObject childLinkObject = new XWDLinkObject(childRelationLink);
		// 対応する GNL オブジェクトの作成
		TLFactoryInfo factoryInfo = (TLFactoryInfo) this.tlFactoryManager
				.getFactoryInfo(userArc, parentLinkObject, childLinkObject,
						linkInformation);
		// 例外処理
		// arc エラーの場合
		int factoryErrorArc = factoryInfo.getFactoryErrorArc();
		// The arc error uses the inherited int-based reportFactoryError, which takes no factory
		// info. Parent and child errors below use this class's overload, which can produce
		// table-specific errors.
		if (factoryErrorArc != 0) {
			reportFactoryError(factoryErrorArc, userArc, parentLinkObject,
					childLinkObject, linkInformation);
		}
		// parent エラーの場合
		int factoryErrorParent = factoryInfo.getFactoryErrorParent();
		// The parent and child codes are checked independently of each other and of the arc code,
		// so a single arc can report up to three errors before any object is built.
		if (factoryErrorParent != 0) {
			reportFactoryError(factoryInfo, factoryErrorParent, userArc,
					parentLinkObject, childLinkObject, linkInformation);
		}
		// child エラーの場合
		int factoryErrorChild = factoryInfo.getFactoryErrorChild();
		if (factoryErrorChild != 0) {
			reportFactoryError(factoryInfo, factoryErrorChild, userArc,
					parentLinkObject, childLinkObject, linkInformation);
		}
		// GNL オブジェクトの作成
		GNLLinkObject parentGNLLinkObject = null;
		// A relation link that is already mapped reuses its object. For example, a table that is
		// the source of three breakdown arcs stays one table object holding three breakdowns, not
		// three separate tables.
		if (!containsGNLLinkObject(parentRelationLink)) {
			parentGNLLinkObject = factoryInfo.getFactoryGNLLinkObjectParent()
					.create(parentLinkObject, this);
			// The mapping is stored before the anchor check, so every later arc that starts from
			// this end takes the reuse branch below.
			putGNLLinkObject(parentRelationLink, parentGNLLinkObject);
			// 登録された ResourceAnchor をリストに展開する
			if (isParentResAnchorPointedByLocator(relationLinkModel)) {
				Anchor parentAnchor = parentRelationLink.getAnchor();
				if (!anchorSet.contains(parentAnchor)) {
					anchorSet.add(parentAnchor);
				}
			}
		} else {
			// On reuse the anchor is not offered to anchorSet again; an anchor is only added when
			// its object is first created.
			parentGNLLinkObject = getGNLLinkObject(parentRelationLink);
		}
		GNLLinkObject childGNLLinkObject = null;
		// The child end follows the same create-or-reuse rule. A node that is the child of one arc
		// and the parent of another therefore ends up as one shared object, which is what lets
		// subtrees link up across arcs.
		if (!containsGNLLinkObject(childRelationLink)) {
			childGNLLinkObject = factoryInfo.getFactoryGNLLinkObjectChild()
					.create(childLinkObject, this);
			putGNLLinkObject(childRelationLink, childGNLLinkObject);
			// 登録された ResourceAnchor をリストに展開する
			if (isChildResAnchorPointedByLocator(relationLinkModel)) {
				Anchor childAnchor = childRelationLink.getAnchor();
				if (!anchorSet.contains(childAnchor)) {
					anchorSet.add(childAnchor);
				}
			}
		} else {
			childGNLLinkObject = getGNLLinkObject(childRelationLink);
		}
		// The link-model factory is called even when error codes are set. The three codes go to
		// create together with the relation link model, in parent, child, arc order, which differs
		// from the order in which they were checked above.
		GNLLinkModelFactory gnlLinkModelFactory = factoryInfo
				.getFactoryGNLLinkModelFactory();
		// LinkObject のマッピング
		GNLLinkModel gnlLinkModel = gnlLinkModelFactory.create(
				relationLinkModel, this, factoryErrorParent, factoryErrorChild,
				factoryErrorArc);
		// LinkObject に LinkModel を登録
		if (parentGNLLinkObject != null
				&& childGNLLinkObject != null
				&& factoryErrorParent == 0
				&& factoryErrorChild == 0
				&& factoryErrorArc == 0) {
			// table link model (table breakdown)
			if (gnlLinkModelFactory instanceof TableBreakdownLinkModelFactory) {
				((TLTableImpl) parentGNLLinkObject).addBreakdown(
						(TLBreakdown) childGNLLinkObject,
						(TLTableBreakdownLinkModel) gnlLinkModel);
			}
			// breakdown tree link model
			else if (gnlLinkModelFactory instanceof BreakdownTreeLinkModelFactory) {
				((TLBreakdownImpl) parentGNLLinkObject).addRootNode(
						(TLDefinitionNode) childGNLLinkObject,
						(TLBreakdownTreeLinkModel) gnlLinkModel);
			}
			// table filter link model
			else if (gnlLinkModelFactory instanceof TableFilterLinkModelFactory) {
				((TLTableImpl) parentGNLLinkObject).addFilter(
						(FLFilter) childGNLLinkObject,
						(TLTableFilterLinkModel) gnlLinkModel);
			}
			// table parameter link model
			else if (gnlLinkModelFactory instanceof TableParameterLinkModelFactory) {
				((TLTableImpl) parentGNLLinkObject).addParameter(
						(FLParameter) childGNLLinkObject,
						(TLTableParameterLinkModel) gnlLinkModel);
			}
			// definition node subtree link model
			else if (gnlLinkModelFactory instanceof DefinitionNodeSubtreeLinkModelFactory) {
				// Subtree arcs attach child axes only to rule, composition and aspect nodes. For a
				// subtree arc from any other parent type, and for link-model factories not named
				// in this chain, nothing is attached, but the link model is still registered
				// below.
				if (parentGNLLinkObject instanceof TLRuleNodeImpl) {
					((TLRuleNodeImpl) parentGNLLinkObject).addChildAxis(
							(TLDefinitionNodeImpl) childGNLLinkObject,
							(TLDefinitionNodeSubtreeLinkModel) gnlLinkModel);
				} else if (parentGNLLinkObject instanceof TLCompositionNodeImpl) {
					((TLCompositionNodeImpl) parentGNLLinkObject).addChildAxis(
							(TLDefinitionNodeImpl) childGNLLinkObject,
							(TLDefinitionNodeSubtreeLinkModel) gnlLinkModel);
				} else if (parentGNLLinkObject instanceof TLAspectNodeImpl) {
					((TLAspectNodeImpl) parentGNLLinkObject).addChildAxis(
							(TLDefinitionNodeImpl) childGNLLinkObject,
							(TLDefinitionNodeSubtreeLinkModel) gnlLinkModel);
				}

			}
			// filter node filter link model
			else if (gnlLinkModelFactory instanceof FilterNodeFilterLinkModelFactory) {
				((TLFilterNodeImpl) parentGNLLinkObject).addFilter(
						(FLFilter) childGNLLinkObject,
						(TLFilterNodeFilterLinkModel) gnlLinkModel);
			}
			// aspect node filter link model
			else if (gnlLinkModelFactory instanceof AspectNodeFilterLinkModelFactory) {
				((TLAspectNodeImpl) parentGNLLinkObject).addFilter(
						(FLFilter) childGNLLinkObject,
						(TLAspectNodeFilterLinkModel) gnlLinkModel);
			}

		}
		// Every arc that gets this far has its link model registered, whether or not it had
		// errors. An exception here is printed instead of propagated, so the caller keeps
		// processing the remaining arcs.
		try {
			putGNLLinkModel(relationLinkModel, gnlLinkModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * エラーメッセージ出力
	 */
	protected void reportFactoryError(TLFactoryInfo factoryInfo,
			int factoryError, UserArc userArc,
			XWDLinkObject parentLinkObject, XWDLinkObject childLinkObject,
			LinkInformation linkInformation) throws GNLDataModelException {
		// Table-specific reporting applies only when the link-model factory is a
		// TLLinkModelFactory. Each error constant is a digit string parsed with Integer.parseInt
		// and compared to the code. The matching TableExceptionUtils builder receives the arc,
		// both end anchors, the link information, the context's error handler and the flag. A code
		// that matches none of the constants produces no report at all.
		if (factoryInfo.getFactoryGNLLinkModelFactory() instanceof TLLinkModelFactory) {
			// This cast requires the model context to be a TLDataModelContext; its error handler
			// is the one every table error below is passed to.
			TLDataModelContext tlDataModelContext = (TLDataModelContext) this.dmContext;
			if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_SOURCE_ERROR)) {
				// XBRLTE_TABLE_BREAKDOWN_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableBreakdownSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_BREAKDOWN_TARGET_ERROR)) {
				// XBRLTE_TABLE_BREAKDOWN_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableBreakdownTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_SOURCE_ERROR)) {
				// XBRLTE_BREAKDOWN_TREE_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteBreakdownTreeSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_BREAKDOWN_TREE_TARGET_ERROR)) {
				// XBRLTE_BREAKDOWN_TREE_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteBreakdownTreeTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_SOURCE_ERROR)) {
				// XBRLTE_ASPECT_NODE_FILTER_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteAspectNodeFilterSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_ASPECT_NODE_FILTER_TARGET_ERROR)) {
				// XBRLTE_ASPECT_NODE_FILTER_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteAspectNodeFilterTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_SOURCE_ERROR)) {
				// XBRLTE_DEFINITION_NODE_SUBTREE_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteDefinitionNodeSubtreeSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_DEFINITION_NODE_SUBTREE_TARGET_ERROR)) {
				// XBRLTE_DEFINITION_NODE_SUBTREE_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteDefinitionNodeSubtreeTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_PROHIBITED_DEFINITION_NODE_SUBTREE_SOURCE_ERROR)) {
				// XBRLTE_PROHIBITED_DEFINITION_NODE_SUBTREE_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteProhibitedDefinitionNodeSubtreeSourceError(
								userArc, parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_SOURCE_ERROR)) {
				// XBRLTE_TABLE_FILTER_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableFilterSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_FILTER_TARGET_ERROR)) {
				// XBRLTE_TABLE_FILTER_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableFilterTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_SOURCE_ERROR)) {
				// XBRLTE_TABLE_PARAMETER_SOURCE_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableParameterSourceError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			} else if (factoryError == Integer
					.parseInt(TableLinkbaseProcessException.XBRLTE_TABLE_PARAMETER_TARGET_ERROR)) {
				// XBRLTE_TABLE_PARAMETER_TARGET_ERROR の場合
				TableExceptionUtils
						.createXbrlteTableParameterTargetError(userArc,
								parentLinkObject.getXWandAnchor(),
								childLinkObject.getXWandAnchor(),
								linkInformation, tlDataModelContext
										.getTableProcessErrorHander(),
								isOutputSystemIdInMessage);
			}
		} else {
			// Link-model factories from outside the table model fall back to the inherited
			// int-based reporting, the same path used for arc errors.
			reportFactoryError(factoryError, userArc, parentLinkObject,
					childLinkObject, linkInformation);
		}
	}

	@Override
	public void addLinkbase(TLLinkbase tlLinkbase) {
		// Always targets the first primary schema of the taxonomy set, so the set must hold at
		// least one primary schema when this overload is used.
		XMLSchema primarySchema = (XMLSchema) this.xwandTaxonomySet
				.getPrimarySchemas().get(0);
		addLinkbase(primarySchema, tlLinkbase);
		return;
	}

	@Override
	public void addLinkbase(String schemaSystemID, TLLinkbase tlLinkbase) {
		XMLSchema schema = null;
		// A null ID and an ID the taxonomy set does not know are treated alike: both fall back to
		// the primary-schema overload above.
		if (schemaSystemID != null) {
			schema = this.xwandTaxonomySet.getXMLSchema(schemaSystemID);
		}
		if (schema != null) {
			addLinkbase(schema, tlLinkbase);
		} else {
			addLinkbase(tlLinkbase);
		}
	}

	/**
	 * Derives the linkbase system ID by replacing a trailing ".xsd" in any letter case with
	 * "-table.xml". For example, "dir/report.XSD" becomes "dir/report-table.xml". An ID without
	 * that suffix is returned unchanged.
	 */
	@Override
	protected String getDefaultLinkbaseSystemID(XMLSchema schema) {
		// XMLSchema の SystemID に基づいて、Linkbase の SystemID を決定する
		return schema.getSystemId().replaceAll("(\\.[xX][sS][dD])$",
				"-table.xml");
	}

	/**
	 * Adds a new breakdown resource to the given linkbase and link declaration. The table
	 * namespace and prefix are read from the linkbase, and the default element gets
	 * parentChildOrder set to parent-first before the anchor is built from it. A
	 * GNLDataModelException is rethrown with the same code and arguments and a freshly formatted
	 * message. Any other exception becomes code 16387 with no arguments, and the original is kept
	 * as the cause.
	 */
	public TLBreakdown createBreakdown(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			// Null arguments are rejected before the try block, so they surface as a bare
			// NullPointerException instead of being wrapped as a GNLDataModelException like the
			// failures inside it.
			throw new NullPointerException();
		}
		try {
			// These casts require this package's implementations. Any other TLLinkbase or
			// TLLinkDecl causes a ClassCastException, which the catch-all below turns into code
			// 16387.
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			// The prefix is looked up for the URI just resolved, so both must come from the same
			// linkbase for the new element to be named consistently.
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "breakdown";
			// Each call builds its element in a new document from docBuilder, so separately
			// created resources never share an owner document.
			Element resourceElement = TLBreakdownImpl.getDefaultResourceElement(linkbase,
					this.docBuilder.newDocument());
			// Only breakdown, rule-node and tuple-node creation set this attribute; the other node
			// creators keep whatever the default element already carries.
			resourceElement.setAttributeNS("", "parentChildOrder", "parent-first");
			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			// Runs after the link model is registered. If it throws, the resource has already been
			// added, and the error is wrapped as code 16387 like any other.
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			// The cast relies on the factory that createGNLLinkObject picks for a breakdown
			// element returning a TLBreakdown.
			return (TLBreakdown) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			// The code and arguments are read straight from the caught exception, and the new
			// exception keeps it as the cause, so callers get both the re-formatted message and
			// the original stack.
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			// The empty argument array means the message is formatted from the code alone.
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Follows the same steps as createBreakdown for a compositionNode element, but leaves
	 * parentChildOrder unset. The same null check and the same two-level exception wrapping apply.
	 */
	@Override
	public TLCompositionNode createCompositionNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "compositionNode";
			Element resourceElement = TLCompositionNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			// The cast depends on the factory chosen for this anchor; a factory producing another
			// type ends up as code 16387.
			return (TLCompositionNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a conceptRelationshipNode resource in the linkbase's table namespace. The default
	 * element comes from TLConceptRelationshipNodeImpl, and no attribute is added before the
	 * anchor is built.
	 */
	@Override
	public TLConceptRelationshipNode createConceptRelationshipNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "conceptRelationshipNode";
			Element resourceElement = TLConceptRelationshipNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLConceptRelationshipNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a dimensionRelationshipNode resource by the shared sequence. Invalid or mismatched
	 * arguments end up as a NullPointerException before the try block, or as code 16387 inside it.
	 */
	@Override
	public TLDimensionRelationshipNode createDimensionRelationshipNode(
			TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl)
			throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "dimensionRelationshipNode";
			Element resourceElement = TLDimensionRelationshipNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLDimensionRelationshipNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates an aspectNode resource. Filters and child axes are attached later, only when arcs
	 * are recorded through recordMappingFromRelationLinkModel.
	 */
	@Override
	public TLAspectNode createAspectNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "aspectNode";
			Element resourceElement = TLAspectNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLAspectNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a filterNode resource by the shared sequence; filters reach it only through arcs
	 * recorded later, not here.
	 */
	@Override
	public TLFilterNode createFilterNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "filterNode";
			Element resourceElement = TLFilterNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLFilterNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a user link declaration inside the linkbase and wraps it as a TLLinkDeclImpl. Unlike
	 * the resource creators it has no try block, so failures propagate unwrapped.
	 */
	@Override
	public TLLinkDecl createLinkDecl(TLLinkbase tlLinkbase) {
		if (tlLinkbase == null) {
			throw new NullPointerException();
		}
		// Linkbase を取得する
		Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
		// Linkbase に XLinkDecl を登録する
		UserXLinkDecl xlinkDecl = linkbase.createUserXLinkDecl();
		// The standard schema for the generic-link namespace is imported when needed before the
		// wrapper is returned.
		Utility.importStandardSchemaWhenNeeded(linkbase, "http://xbrl.org/2008/generic");
		return (TLLinkDecl) createGNLLinkDecl(xlinkDecl);
	}

	/**
	 * Wraps a new linkbase from the taxonomy set through createGNLLinkbase, so the result is a
	 * TLLinkbaseImpl that the create methods can cast.
	 */
	@Override
	public TLLinkbase createLinkbase() {
		return (TLLinkbase) createGNLLinkbase(this.xwandTaxonomySet
				.createLinkbase());
	}

	/**
	 * Rule nodes, like breakdowns and tuple nodes, get parentChildOrder set to parent-first on the
	 * default element before the anchor is made, so the attribute is part of the stored resource.
	 */
	@Override
	public TLRuleNode createRuleNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "ruleNode";
			Element resourceElement = TLRuleNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());
			// parentChildOrder に "parent-first" を設定する
			resourceElement.setAttributeNS("", "parentChildOrder", "parent-first");

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLRuleNode) gnlLinkObject;

		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a tupleNode resource by the shared sequence and also sets parentChildOrder to
	 * parent-first on its default element.
	 */
	public TLTupleNode createTupleNode(TLLinkbase tlLinkbase,
			TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			// Linkbase を取得する
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			// XLinkDecl を取得する
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			// 名前空間
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			// 接頭辞
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase,
					namespaceURI);
			// ローカル名
			String localName = "tupleNode";
			// 空のリソースを生成する
			Element resourceElement = TLTupleNodeImpl.getDefaultResourceElement(linkbase,
					this.docBuilder.newDocument());
			resourceElement.setAttributeNS("", "parentChildOrder", "parent-first");
			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// The isolated link information starts at the new resource anchor and has no arc,
			// which is how a resource with no relations yet is kept in the link.
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLTupleNode) gnlLinkObject;

		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a selectionNode resource by the shared sequence, without any extra attribute on the
	 * default element.
	 */
	@Override
	public TLSelectionNode createSelectionNode(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase, namespaceURI);
			String localName = "selectionNode";
			Element resourceElement = TLSelectionNodeImpl.getDefaultResourceElement(linkbase, this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl, linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLSelectionNode) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Creates a table resource whose element comes from TLTableImpl. Breakdowns, filters and
	 * parameters are attached later through recorded arcs, not here.
	 */
	public TLTable createTable(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl) throws GNLDataModelException {
		if ((tlLinkbase == null) || (tlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			// Linkbase を取得する
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase).getXWandLinkbase();
			// XLinkDecl を取得する
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) tlLinkDecl).getXWandXLinkDecl();
			// 名前空間
			String namespaceURI = TableUtils.getTableLinkNamespaceURI(linkbase);
			// 接頭辞
			String namespacePrefix = TableUtils.getTableLinkNamespacePrefix(linkbase,
					namespaceURI);
			// ローカル名
			String localName = "table";
			// 空のリソースを生成する
			Element resourceElement = TLTableImpl.getDefaultResourceElement(linkbase,
					this.docBuilder.newDocument());
			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl,
					linkInformation);
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			return (TLTable) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(
					errorCode, errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * With isAddToLinkbase set to true, the table is built inside the linkbase as above. With
	 * false, createGNLObjectEx builds it from type code 67 and the given linkbase and declaration.
	 * Every flag overload below follows this pattern with its own code.
	 */
	@Override
	public TLTable createTable(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl,
			boolean isAddToLinkbase) throws GNLDataModelException {
		if (isAddToLinkbase) {
			return createTable(tlLinkbase, tlLinkDecl);
		}
		return (TLTable) createGNLObjectEx(tlLinkbase, tlLinkDecl, 67);
	}

	@Override
	public TLBreakdown createBreakdown(TLLinkbase tlLinkbase,
			TLLinkDecl tlLinkDecl, boolean isAddToLinkbase)
			throws GNLDataModelException {
		// Same flag rule as the table overload, with type code 81 for the unattached case.
		if (isAddToLinkbase) {
			return createBreakdown(tlLinkbase, tlLinkDecl);
		}
		return (TLBreakdown) createGNLObjectEx(tlLinkbase, tlLinkDecl, 81);
	}

	@Override
	public TLRuleNode createRuleNode(TLLinkbase tlLinkbase,
			TLLinkDecl tlLinkDecl, boolean isAddToLinkbase)
			throws GNLDataModelException {
		// Same flag rule, with type code 72 when the rule node is not added to the linkbase.
		if (isAddToLinkbase) {
			return createRuleNode(tlLinkbase, tlLinkDecl);
		}
		return (TLRuleNode) createGNLObjectEx(tlLinkbase, tlLinkDecl, 72);
	}

	@Override
	public TLAspectNode createAspectNode(TLLinkbase tlLinkbase,
			TLLinkDecl tlLinkDecl, boolean isAddToLinkbase)
			throws GNLDataModelException {
		// Same flag rule, with type code 82 when the aspect node is not added to the linkbase.
		if (isAddToLinkbase) {
			return createAspectNode(tlLinkbase, tlLinkDecl);
		}
		return (TLAspectNode) createGNLObjectEx(tlLinkbase, tlLinkDecl, 82);
	}

	@Override
	public TLConceptRelationshipNode createConceptRelationshipNode(
			TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl,
			boolean isAddToLinkbase) throws GNLDataModelException {
		// Same flag rule, with type code 69 for the unattached case.
		if (isAddToLinkbase) {
			return createConceptRelationshipNode(tlLinkbase, tlLinkDecl);
		}
		return (TLConceptRelationshipNode) createGNLObjectEx(tlLinkbase,
				tlLinkDecl, 69);
	}

	@Override
	public TLDimensionRelationshipNode createDimensionRelationshipNode(
			TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl,
			boolean isAddToLinkbase) throws GNLDataModelException {
		// Same flag rule, with type code 70 for the unattached case.
		if (isAddToLinkbase) {
			return createDimensionRelationshipNode(tlLinkbase, tlLinkDecl);
		}
		return (TLDimensionRelationshipNode) createGNLObjectEx(tlLinkbase,
				tlLinkDecl, 70);
	}

	/**
	 * Looks up the factory for the type code and builds an object bound to this link. A
	 * GNLDataModelException from the factory yields null instead of an exception, so callers of
	 * this hook must handle null.
	 */
	@Override
	protected GNLLinkObject createGNLObject(int objectType) {
		GNLLinkObjectFactory factory = this.tlFactoryManager
				.getFactory(objectType);
		try {
			return factory.create(this);
		} catch (GNLDataModelException ex) {
			// 何もしない
		}
		return null;
	}

	@Override
	public void finalize(GNLLinkbase gnlLinkbase, GNLLinkDecl gnlLinkDecl,
			GNLResource gnlResource) throws GNLDataModelException {
		// Only a TLLinkbase paired with a TLLinkDecl is forwarded; any other pair returns without
		// changing anything.
		if (gnlLinkbase instanceof TLLinkbase
				&& gnlLinkDecl instanceof TLLinkDecl) {
			finalize((TLLinkbase) gnlLinkbase, (TLLinkDecl) gnlLinkDecl,
					gnlResource);
		}
	}

	@Override
	public void finalize(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl,
			GNLResource gnlResource) throws GNLDataModelException {
		// Defaults createDefault to true.
		finalize(tlLinkbase, tlLinkDecl, gnlResource, true);
	}

	/**
	 * Writes the current state of a resource back to its anchor. The resource renders its element
	 * into a new document, and Utility.modifyResourceAnchor applies that element to the anchor,
	 * with createDefault passed through. Any exception, including a ClassCastException from the
	 * two casts, becomes code 16386 with no arguments and keeps the original as its cause.
	 */
	public void finalize(TLLinkbase tlLinkbase, TLLinkDecl tlLinkDecl,
			GNLResource gnlResource, boolean createDefault)
			throws GNLDataModelException {
		try {
			// 現在のリソースを取得する
			Linkbase linkbase = ((TLLinkbaseImpl) tlLinkbase)
					.getXWandLinkbase();
			Element resourceElement = gnlResource.getCurrentResourceElement(
					linkbase, this.docBuilder.newDocument());
			// リソース要素が無い場合、修正等は行う必要はない
			if (resourceElement == null) {
				// A resource that yields no element has nothing to write back, so the anchor is
				// left as it is.
				return;
			}
			// XWandGnlResource
			ResourceAnchor resourceAnchor = (ResourceAnchor) ((GNLResourceImpl) gnlResource).getXWandAnchor();
			// XWandAnchor が未指定の場合、修正等は行う必要はない
			if (resourceAnchor == null) {
				// A resource not bound to any anchor cannot be updated, and it returns without
				// error.
				return;
			}
			// 変更点修正
			Utility.modifyResourceAnchor(resourceAnchor, resourceElement,
					createDefault);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16386;
			Object[] errorArguments = new Object[0];
			String errorMessage = TLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode,
					errorArguments, errorMessage, ex);
		}
	}

	/**
	 * Delegates to the factory manager, so the list reflects the manager installed by the latest
	 * init().
	 */
	@Override
	public GNLLinkObjectList getAxes() {
		// 対応する GNLLinkObject を取得
		return this.tlFactoryManager.getAxes();
	}

	/**
	 * Delegates to the factory manager like getAxes and getTables.
	 */
	public GNLLinkObjectList getBreakdowns() {
		// 対応する GNLLinkObject を取得
		return this.tlFactoryManager.getBreakdowns();
	}

	@Override
	public GNLLinkObjectList getTables() {
		// 対応する GNLLinkObject を取得
		return this.tlFactoryManager.getTables();
	}

	/**
	 * Builds a new list on each call and has the factory manager fill it with created objects of
	 * type code 31. That is the same code createParameter passes to createGNLObjectEx when a
	 * parameter is not added to a linkbase.
	 */
	@Override
	public GNLLinkObjectList getParameters() {
		GNLLinkObjectListImpl list = new GNLLinkObjectListImpl();
		// 対応する GNLLinkObject を取得
		this.tlFactoryManager.setCreatedGNLLinkObjects(list, 31);
		return list;
	}

	@Override
	public GNLLinkDecl createGNLLinkDecl(XLinkDecl xwandLinkDecl) {
		// A null declaration is rejected here instead of producing a wrapper with no declaration
		// inside.
		if (xwandLinkDecl == null) {
			throw new NullPointerException();
		}
		return new TLLinkDeclImpl(xwandLinkDecl, this);
	}

	@Override
	public GNLLinkbase createGNLLinkbase(Linkbase xwandLinkbase) {
		if (xwandLinkbase == null) {
			throw new NullPointerException();
		}
		return new TLLinkbaseImpl(xwandLinkbase, this);
	}

	@Override
	public GNLSchema createGNLSchema(XMLSchema xwandSchema) {
		if (xwandSchema == null) {
			throw new NullPointerException();
		}
		// The schema wrapper is bound to this link, like the linkbase and declaration wrappers
		// above.
		return new TLSchemaImpl(xwandSchema, this);
	}

	/**
	 * Picks a factory from the anchor's element. Anchors that the manager handles with a plain
	 * resource factory go to the superclass. Anything else is built by the chosen factory and
	 * mapped under the anchor, so later lookups for that anchor return the same object.
	 */
	@Override
	public GNLLinkObject createGNLLinkObject(ResourceAnchor xwandAnchor)
			throws GNLDataModelException {
		XWDLinkObject linkObject = new XWDLinkObject(xwandAnchor);
		GNLLinkObjectFactory factory = this.tlFactoryManager
				.getFactory(linkObject);
		if (factory instanceof GNLResourceFactory) {
			return super.createGNLLinkObject(xwandAnchor);
		}
		// 新規オブジェクトを作成する
		GNLLinkObject gnlLinkObject = factory.create(linkObject, this);
		// マッピングを登録する
		putGNLLinkObject(xwandAnchor, gnlLinkObject);
		return gnlLinkObject;
	}

	@Override
	public void addSchema(TLSchema schema) {
		// As with addLinkbase, the first primary schema is always the parent, so one must exist.
		XMLSchema primarySchema = (XMLSchema) this.xwandTaxonomySet
				.getPrimarySchemas().get(0);
		addSchema(primarySchema, schema);
		return;
	}

	@Override
	public void addSchema(String parentSchemaSystemID, TLSchema tlSchema) {
		XMLSchema parentSchema = null;
		// A null parent ID and an unknown parent ID both fall back to the primary-schema overload.
		if (parentSchemaSystemID != null) {
			parentSchema = this.xwandTaxonomySet
					.getXMLSchema(parentSchemaSystemID);
		}
		if (parentSchema != null) {
			addSchema(parentSchema, tlSchema);
		} else {
			addSchema(tlSchema);
		}
	}

	/**
	 * Builds the child schema ID by replacing a trailing ".xsd" in any letter case with
	 * "-table.xsd". For example, "dir/report.xsd" becomes "dir/report-table.xsd". An ID without
	 * that suffix is returned unchanged.
	 */
	@Override
	protected String getDefaultSchemaSystemID(XMLSchema parentSchema) {
		// 親の XMLSchema の SystemID に基づいて、子の XMLSchema の SystemID を決定する
		return parentSchema.getSystemId().replaceAll(
				"(\\.[xX][sS][dD])$", "-table.xsd");
	}

	@Override
	public TLSchema createSchema() {
		// 空の XMLSchema を作成する
		XMLSchema schema = this.xwandTaxonomySet.createXMLSchema();
		// The attribute has no namespace and is set on the new schema's user attributes before the
		// schema is wrapped.
		schema.getUserAttrs().setAttribute("", "elementFormDefault", "qualified");
		return (TLSchema) createGNLSchema(schema);
	}

	@Override
	public TLRuleSet createRuleSet() {
		// The rule set is bound to this link but is not added to any linkbase here.
		return new TLRuleSetImpl(this);
	}

	@Override
	public TLAspectNodeChildElement createAspectNodeChildElement() {
		// The child element is created on its own, with no reference to this link or any linkbase.
		return new TLAspectNodeChildElementImpl();
	}

	@Override
	public void addTable(TLTable tlTable) throws GNLDataModelException {
		// The catch rethrows the same exception, so this behaves exactly like a direct call to
		// addResource.
		try {
			addResource(tlTable);
		} catch (GNLDataModelException ex) {
			throw ex;
		}
	}

	public void removeTable(TLTable tlTable) {
		// Removal goes through the generic resource path, the same one removeParameter uses.
		removeResource(tlTable);
	}

	/**
	 * Builds a parameter resource by the same steps as the table-node creators. It uses the fixed
	 * variable namespace with prefix "variable" instead of the linkbase's table namespace. After
	 * the schema import, clearAll is called on the new object, so the caller receives an emptied
	 * FLParameterImpl.
	 */
	public FLParameter createParameter(GNLLinkbase gnlLinkbase, GNLLinkDecl gnlLinkDecl) throws GNLDataModelException {
		if ((gnlLinkbase == null) || (gnlLinkDecl == null)) {
			throw new NullPointerException();
		}
		try {
			// Linkbase を取得する
			Linkbase linkbase = ((TLLinkbaseImpl) gnlLinkbase).getXWandLinkbase();
			// XLinkDecl を取得する
			XLinkDecl xlinkDecl = ((TLLinkDeclImpl) gnlLinkDecl).getXWandXLinkDecl();
			// 名前空間
			String namespaceURI = "http://xbrl.org/2008/variable";
			// 接頭辞
			String namespacePrefix = "variable";
			// ローカル名
			String localName = "parameter";
			// 空のリソースを生成する
			Element resourceElement = FLParameterImpl.getDefaultResourceElement(linkbase,
					this.docBuilder.newDocument());

			// ResourceAnchor の作成
			ResourceAnchor resourceAnchor = createResourceAnchor(this.xwandTaxonomySet,
					linkbase, xlinkDecl, namespaceURI, namespacePrefix, localName,
					resourceElement);
			// GNLLinkObject の作成
			GNLLinkObject gnlLinkObject = createGNLLinkObject(resourceAnchor);
			// LinkModel の作成
			ResourceAnchor fromAnchor = resourceAnchor;
			// LinkInformation の作成
			IsolatedLinkInformation linkInformation = createIsolatedLinkInformation(
					xlinkDecl, fromAnchor);
			// LinkModel の作成
			createGNLIsolatedLinkModel(xlinkDecl,
					linkInformation);

			// 標準のスキーマをインポートする(必要な場合)
			Utility.importStandardSchemaWhenNeeded(linkbase, namespaceURI);
			((FLParameterImpl) gnlLinkObject).clearAll();
			// The cast to FLParameterImpl above requires the factory chosen for a
			// variable:parameter element to produce that class; anything else becomes code 16387.
			return (FLParameter) gnlLinkObject;
		} catch (GNLDataModelException ex) {
			// GNLDataModelException の場合
			int errorCode = ex.code;
			Object[] errorArguments = ex.arguments;
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode, errorArguments,
					errorMessage, ex);
		} catch (Exception ex) {
			// その他 Exception の場合、エラーをセットして、コントロールを戻す
			int errorCode = 16387;
			Object[] errorArguments = new Object[0];
			String errorMessage = FLErrorMessageFormat.format(errorCode,
					errorArguments);
			throw new GNLDataModelException(errorCode, errorArguments,
					errorMessage, ex);
		}
	}

	@Override
	public FLParameter createParameter(GNLLinkbase gnlLinkbase,
			GNLLinkDecl gnlLinkDecl, boolean isAddToLinkbase)
			throws GNLDataModelException {
		// Same flag rule as the table overloads. Type code 31 is the code getParameters uses to
		// collect parameters.
		if (isAddToLinkbase) {
			return createParameter(gnlLinkbase, gnlLinkDecl);
		}
		return (FLParameter) createGNLObjectEx(gnlLinkbase, gnlLinkDecl, 31);
	}

	public void addParameter(FLParameter parameter)
			throws GNLDataModelException {
		try {
			// Like addTable, the catch rethrows unchanged, so this is a direct call to
			// addResource.
			addResource(parameter);
		} catch (GNLDataModelException gnlDataModelException) {
			throw gnlDataModelException;
		}
	}

	public void removeParameter(FLParameter parameter) {
		removeResource(parameter);
	}

	@Override
	public FactoryManager getFactoryManager() {
		// Returns the manager set by init(), the same instance used for arc mapping and by the
		// getters.
		return this.tlFactoryManager;
	}

	/**
	 * Lists every table followed by every parameter, each in its list order. Each entry is cast to
	 * GNLResource, so a collected object of any other kind would throw ClassCastException.
	 */
	@Override
	protected List<GNLResource> getRootResources() {
		// Calls through this reference reach the same overridden getTables and getParameters of
		// this object.
		TLTableLink tlTableLink = this;
		List<GNLResource> rootResources = new ArrayList<GNLResource>();
		// Table
		GNLLinkObjectList tables = tlTableLink.getTables();
		int tablesSize = tables.size();
		for (int i = 0; i < tablesSize; i++) {
			// Tables are added before parameters, so callers that walk this list handle all tables
			// first.
			rootResources.add((GNLResource) tables.get(i));
		}
		// Parameter
		GNLLinkObjectList parameters = tlTableLink.getParameters();
		int parametersSize = parameters.size();
		for (int i = 0; i < parametersSize; i++) {
			rootResources.add((GNLResource) parameters.get(i));
		}
		return rootResources;
	}
}
