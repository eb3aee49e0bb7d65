package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;

/**
 * Table用Util。
 *
 */
public class RNTableUtils {

    /**
     * AspectDetailInformation から 同一Aspectかどうかをチェック
     *
     * @param aspectInfo1
     *            比較するAspect情報1
     * @param aspectInfo2
     *            比較するAspect情報2
     * @return 同一Aspect true, 異なる false
     */
    public static boolean compareAspectInfo(
            final AspectDetailInformation aspectInfo1,
            final AspectDetailInformation aspectInfo2) {
        // 同じAspectSource
        if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            // Each branch casts getAspectSource() to the class its source type implies, and a
            // source of another class fails with ClassCastException. Both arguments and their
            // source types must be non-null.
            FLAspectExplicitDimension flExpDim1 = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            FLAspectExplicitDimension flExpDim2 = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();

            // If compareDimension reports different dimensions, control drops to the final return
            // false. The equal-type branch further down is never reached for formula dimension
            // pairs, so two such aspects match only when compareDimension says so.
            if (compareDimension(flExpDim1, flExpDim2)) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_TYPED_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {
            FLAspectTypedDimension flTypDim1 = (FLAspectTypedDimension) aspectInfo2
                    .getAspectSource();
            FLAspectTypedDimension flTypDim2 = (FLAspectTypedDimension) aspectInfo1
                    .getAspectSource();
            if (compareDimension(flTypDim1, flTypDim2)) {
                return true;
            }
        }

        // ConceptとFLAspectConceptは同一Aspect
        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.CONCEPT)) {
            // Concept and formula concept aspects match with no value check, in either argument
            // order.
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo1
                    .getAspectSource();
            // A DIMENSION source is read as a context sub-element. Only an explicit member can
            // match a formula explicit dimension; any other kind ends with false.
            if (contSubEle.getType().equals(
                    ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement expMemEle = (ExplicitMemberElement) contSubEle;
                ElementDecl eleDecl = expMemEle.getDimensionItemDecl();
                FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo2
                        .getAspectSource();
                QName qname = expDim.getDimension();
                // A formula dimension carries only a QName, so the match is by namespace and local
                // name rather than by declaration identity.
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo2
                    .getAspectSource();
            if (contSubEle.getType().equals(
                    ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement expMemEle = (ExplicitMemberElement) contSubEle;
                ElementDecl eleDecl = expMemEle.getDimensionItemDecl();
                FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo1
                        .getAspectSource();
                QName qname = expDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        }

        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {

            ContextSubElement contSubEle = (ContextSubElement) aspectInfo1
                    .getAspectSource();
            // Only a typed member context element can match a formula typed dimension; an explicit
            // member ends with false.
            if (contSubEle.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement typeMemEle = (TypedMemberElement) contSubEle;
                ElementDecl eleDecl = typeMemEle.getDimensionItemDecl();
                FLAspectTypedDimension typeDim = (FLAspectTypedDimension) aspectInfo2
                        .getAspectSource();
                QName qname = typeDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_TYPED_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo2
                    .getAspectSource();
            if (contSubEle.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement typeMemEle = (TypedMemberElement) contSubEle;
                ElementDecl eleDecl = typeMemEle.getDimensionItemDecl();
                FLAspectTypedDimension typeDim = (FLAspectTypedDimension) aspectInfo1
                        .getAspectSource();
                QName qname = typeDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            // Dimension同士の比較
            DomainMemberElement domMemEle1 = (DomainMemberElement) aspectInfo1
                    .getAspectSource();
            DomainMemberElement domMemEle2 = (DomainMemberElement) aspectInfo2
                    .getAspectSource();
            ElementDecl eleDecl1 = domMemEle1.getDimensionItemDecl();
            ElementDecl eleDecl2 = domMemEle2.getDimensionItemDecl();
            // Declarations are compared by reference, so two DIMENSION sources match only when
            // they resolve to the same ElementDecl instance. This differs from the
            // name-and-namespace test used against formula dimensions.
            if (eleDecl1 == eleDecl2) { // Dimension宣言の同一性の比較
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // 同一Dimensionの異なるドメインメンバーであっても, 同一AspectSourceとして扱う
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            // Both members are resolved through aspectInfo1's LayoutModelInformation;
            // aspectInfo2's information is not consulted.
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);
            DimensionItem dimItem2 = info1
                    .getExpDimItem(domMem2);
            // Two different domain members count as the same aspect when they belong to the same
            // explicit dimension declaration. getExpDimItem must return non-null for both members.
            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            // MemberとDimensionの同一性判定
            DomainMember domMem = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info = aspectInfo1.getInformation();
            FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            if (compareMemberFLExpDimAspect(domMem, expDim, info)) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // DimensionとMemberの同一性判定
            DomainMember domMem = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info = aspectInfo2.getInformation();
            FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();
            if (compareMemberFLExpDimAspect(domMem, expDim, info)) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            // メンバーとDimensionの同一性判定
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);

            // The aspect node side supplies its dimension item directly rather than through
            // getAspectSource.
            DimensionItem dimItem2 = aspectInfo2.getAspectNodeDimensionItem();
            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // Dimensionとメンバーの同一性判定
            DimensionItem dimItem1 = aspectInfo1
                    .getAspectNodeDimensionItem();

            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info2 = aspectInfo2.getInformation();
            DimensionItem dimItem2 = info2
                    .getExpDimItem(domMem2);

            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            // MemberとDimensionの同一性判定
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);

            DomainMemberElement domMemEle2 = (DomainMemberElement) aspectInfo2
                    .getAspectSource();

            // A member is matched against a dimension context element by declaration identity, not
            // by name.
            if (dimItem1.getElementDecl() == domMemEle2.getDimensionItemDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            DomainMemberElement domMemEle1 = (DomainMemberElement) aspectInfo1
                    .getAspectSource();
            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info2 = aspectInfo2.getInformation();
            DimensionItem dimItem2 = (DimensionItem) info2
                    .getExpDimItem(domMem2);

            if (dimItem2.getElementDecl() == domMemEle1.getDimensionItemDecl()) {
                return true;
            }
        }

        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            FLAspectExplicitDimension explicitDimension = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();
            QName qname = explicitDimension.getDimension();
            DimensionItem dimensionItem = aspectInfo2
                    .getAspectNodeDimensionItem();
            ElementDecl dimElementDecl = dimensionItem.getElementDecl();
            if (dimElementDecl.getNamespace()
                    .equals(qname.getNamespaceURI())
                    && dimElementDecl.getName().equals(
                            qname.getLocalName())) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            ElementDecl dimensionItemElementDecl = aspectInfo1
                    .getAspectNodeDimensionItem().getElementDecl();
            FLAspectExplicitDimension explicitDimension = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            QName expDimName = explicitDimension.getDimension();
            if (dimensionItemElementDecl.getNamespace().equals(
                    expDimName.getNamespaceURI())
                    && dimensionItemElementDecl.getName().equals(
                            expDimName.getLocalName())) {
                return true;
            }
        }

        // ConceptとAspectNodeConceptは同一Aspect
        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.CONCEPT)) {
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)) {
            // Aspect node concepts and formula concepts also match without comparing the concepts
            // themselves.
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                aspectInfo2.getAspectSourceType())) {
            // This equal-type fallback is reached only for types that no earlier branch pairs.
            // MEMBER, DIMENSION and formula dimension pairs never get here. For aspect node
            // dimensions the declarations are compared by name and namespace. Every other equal
            // type, such as two CONCEPT sources, counts as the same aspect whatever its value.
            if (aspectInfo1.getAspectSourceType().equals(
                    AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                    || aspectInfo1
                            .getAspectSourceType()
                            .equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
                DimensionItem dimItem1 = aspectInfo1
                        .getAspectNodeDimensionItem();
                DimensionItem dimItem2 = aspectInfo2
                        .getAspectNodeDimensionItem();

                ElementDecl eleDecl1 = dimItem1.getElementDecl();
                ElementDecl eleDecl2 = dimItem2.getElementDecl();
                // Here the two aspect node declarations are compared by name and namespace, so
                // distinct ElementDecl instances with the same name and namespace still match.
                if (eleDecl1.getName().equals(eleDecl2.getName())
                        && eleDecl1.getNamespace().equals(
                                eleDecl2.getNamespace())) {
                    return true;
                }
            } else {
                return true;
            }
        }
        // Reached for pairs that no branch handles, for example CONCEPT against DIMENSION, and for
        // paired types whose dimensions differ.
        return false;
    }

    /**
     * Aspectの比較メソッド：DomainMemberとFLExplicitExpDimのAspect比較
     *
     * @param domMem
     *            比較するドメインメンバー
     * @param expDim
     *            比較するFLAspectExplicitDimension
     * @param info
     *            ドメインメンバーのDimensionを取得するLayoutModelInformation
     * @return 同一Dimension true, 異なる false
     */
    public static boolean compareMemberFLExpDimAspect(DomainMember domMem,
            FLAspectExplicitDimension expDim, LayoutModelInformation info) {
        QName qname = expDim.getDimension();
        // The member's dimension must resolve to a non-null item. Its declaration is matched to
        // the QName by namespace and local name.
        DimensionItem dimItem = (DimensionItem) info.getExpDimItem(domMem);
        ElementDecl dimElementDecl = dimItem.getElementDecl();
        if (dimElementDecl.getNamespace().equals(qname.getNamespaceURI())
                && dimElementDecl.getName().equals(qname.getLocalName())) {
            return true;
        }
        return false;
    }

    /**
     * Generic labels and messages of the table and breakdowns are included.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TableResourceInformation info) {
        return getAllLabelInfo(info, false);
    }

    /**
     * info must be a TableResourceInformationImpl whose GNL resource is a TLTable; otherwise the
     * casts throw ClassCastException.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TableResourceInformation info, final boolean skipGeneric) {
        return getAllLabelInfo((TLTable) ((TableResourceInformationImpl) info)
                .getGNLResource(), skipGeneric);
    }

    public static TableLabelInformationList getAllLabelInfo(final TLTable table) {
        return getAllLabelInfo(table, false);
    }

    /**
     * Entries come out in this order: table labels, then the X, Y and Z breakdowns. skipGeneric
     * drops only the table and breakdown labels; definition node labels are always collected.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TLTable table, final boolean skipGeneric) {
        TableLabelInformationListImpl list = new TableLabelInformationListImpl();

        if (!skipGeneric) {
            addLabel(table, list, LabelType.GENERIC_LABEL);
            addLabel(table, list, LabelType.GENERIC_MESSAGE);
        }

        // X軸
        GNLLinkObjectList axesList = table.getBreakdowns(TLAxisType.X);
        getAllLabelInfo(axesList, list, skipGeneric);

        // Y軸
        axesList = table.getBreakdowns(TLAxisType.Y);
        getAllLabelInfo(axesList, list, skipGeneric);

        // Z軸
        axesList = table.getBreakdowns(TLAxisType.Z);
        getAllLabelInfo(axesList, list, skipGeneric);

        return list;
    } // getAllLabelInfo()

    private static void getAllLabelInfo(final GNLLinkObjectList axesList,
            final TableLabelInformationListImpl list, final boolean skipGeneric) {
        for (int index = 0, size = axesList.size(); index < size; index++) {
            TLBreakdown breakdown = (TLBreakdown) axesList.get(index);

            if (!skipGeneric) {
                addLabel(breakdown, list, LabelType.GENERIC_LABEL);
                addLabel(breakdown, list, LabelType.GENERIC_MESSAGE);
            }
            // ルートノード
            GNLLinkObjectList nodesList = breakdown.getRootNodes();
            createLabelInfoList(nodesList, list);
        }
    }

    /**
     * Children are collected before the node's own labels, so descendants come before their
     * ancestors in the list. Only rule and composition nodes are descended into; any other node
     * adds just its own labels.
     */
    private static void createLabelInfoList(final GNLLinkObjectList nodesList,
            final TableLabelInformationListImpl list) {
        for (int index = 0, size = nodesList.size(); index < size; index++) {
            TLDefinitionNode node = (TLDefinitionNode) nodesList.get(index);

            if (TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(node
                    .getDefinitionNodeType())) {
                TLClosedDefinitionNode cNode = (TLClosedDefinitionNode) node;
                if (cNode.getClosedDefinitionNodeType().equals(
                        TLClosedDefinitionNodeType.RULE_NODE)) {
                    TLRuleNode rNode = (TLRuleNode) cNode;

                    GNLLinkObjectList childNodesList = rNode.getChildAxes();
                    createLabelInfoList(childNodesList, list);
                } else if (cNode.getClosedDefinitionNodeType().equals(
                        TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                    TLCompositionNode cpNode = (TLCompositionNode) cNode;

                    GNLLinkObjectList childNodesList = cpNode.getChildAxes();
                    createLabelInfoList(childNodesList, list);
                }
            }

            // Labels and messages are added for every definition node, open or closed, after its
            // subtree.
            addLabel(node, list, LabelType.GENERIC_LABEL);
            addLabel(node, list, LabelType.GENERIC_MESSAGE);
        }
    }

    private static void addLabel(final GNLLinkObject nodeObject,
            final TableLabelInformationListImpl list, final LabelType labelType) {
        GNLLinkModelList linkModelList = null;

        // Any label type other than these two leaves the list null and adds nothing.
        if (labelType.equals(LabelType.GENERIC_LABEL)) {
            linkModelList = nodeObject.getLabelLinkModels(null, null, null,
                    null, null);
        } else if (labelType.equals(LabelType.GENERIC_MESSAGE)) {
            linkModelList = nodeObject.getMessageLinkModels(null, null, null,
                    null, null);
        }

        if (linkModelList != null) {
            for (int linkModelIndex = 0, linkModelSize = linkModelList.size(); linkModelIndex < linkModelSize; linkModelIndex++) {
                GNLLinkModelImpl linkModel = (GNLLinkModelImpl) linkModelList
                        .get(linkModelIndex);
                String linkRole = linkModel.getOwnerXLinkDecl().getRole();
                String arcRole = linkModel.getArcRole();
                String nodeLabelRole = linkModel.getDestinationLocatorRole();
                Anchor anchor = ((UserRelationLinkInt) linkModel
                        .getXWandRelLinkModel().getChildRelationLink())
                        .getAnchor();
                // Links whose target is not a resource anchor contribute nothing.
                if (anchor instanceof ResourceAnchor) {
                    ResourceAnchor rAnchor = (ResourceAnchor) anchor;
                    String nodeLabelLanguage = rAnchor.getResource()
                            .getLanguage();

                    TableLabelInformationImpl labelInfo = new TableLabelInformationImpl(
                            linkRole, arcRole, nodeLabelRole,
                            nodeLabelLanguage, labelType);

                    // Entries with an empty link role are dropped. An entry equal to one already
                    // present is not added again, so the first occurrence keeps its position.
                    if (linkRole.length() != 0
                            && !contains(list, labelInfo)) {
                        list.add(labelInfo);
                    }
                }
            }
        }
    }

    /**
     * Linear scan by equals. Because it runs once per candidate entry, collection time grows with
     * the square of the number of entries.
     */
    private static boolean contains(final TableLabelInformationListImpl list,
            final TableLabelInformation labelInfo) {
        for (int index = 0, size = list.size(); index < size; index++) {
            if (list.get(index).equals(labelInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定ノードの親子関係を取得します.
     * <p>
     * 指定ノードからTableDefinitionだったり、BreakDown要素とまで順次遡りながら当該ノードのParentChildOrder
     * 要素を取得し、返却します。
     * </p>
     *
     * @param tabLink
     *            TLTableオブジェクト
     * @param breLink
     *            TLBreakdownオブジェクト
     * @param defLink
     *            TLDefinitionNodeオブジェクト
     * @return 指定定義ノードについての親子関係、ParentFirst or ChildFirst
     */
    public static TLParentChildOrder getParentChildOrderWithParent(
            final TLTable tabLink, final TLBreakdown breLink,
            final TLDefinitionNode defLink) {
        // A closed node's own setting wins. Otherwise the search climbs the owner axes, then falls
        // back to the breakdown, then the table, then PARENT_FIRST. For example, a rule node with
        // no setting under a composition node marked CHILD_FIRST yields CHILD_FIRST.
        if (defLink instanceof TLClosedDefinitionNode) {
            TLParentChildOrder pco = ((TLClosedDefinitionNode) defLink)
                    .getParentChildOrder();
            if (pco != null) {
                return pco;
            }

            // breLink and tabLink are passed up unchanged, so they must be the breakdown and table
            // that own defLink. They are dereferenced only once a node with no owner axis is
            // reached.
            if (defLink.getOwnerAxis() != null) {
                // ルールノードまたは集積ノードの場合の親要素がある場合
                return getParentChildOrderWithParent(tabLink, breLink,
                        defLink.getOwnerAxis());
            } else {
                pco = breLink.getParentChildOrder();
                if (pco != null) {
                    // ブレークダウンにParentChildOrderが設定されている場合
                    return pco;
                }

                pco = tabLink.getParentChildOrder();
                if (pco != null) {
                    // テーブル要素にParentChildOrderが設定されている場合
                    return pco;
                }

                // なにも指定がない場合、デフォルトのparent-first
                return TLParentChildOrder.PARENT_FIRST;
            }
        } else {
            // 閉じた定義ノード以外の場合
            if (defLink.getOwnerAxis() != null) {
                // For nodes that are not closed definition nodes, no setting of their own is read,
                // so the search starts with the owner axis.
                return getParentChildOrderWithParent(tabLink, breLink,
                        defLink.getOwnerAxis());
            } else {
                TLParentChildOrder pco = breLink.getParentChildOrder();
                if (pco != null) {
                    return pco;
                }

                pco = tabLink.getParentChildOrder();
                if (pco != null) {
                    return pco;
                }

                return TLParentChildOrder.PARENT_FIRST;
            }
        }
    }
}
