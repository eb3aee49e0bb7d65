/*
 * Maps table layout objects (Table, HeaderCell, EditableTableHeader) back to the
 * definition-linkbase objects behind them by casting to TableImpl, HeaderCellImpl and
 * EditableTableHeaderImpl. The header-cell searches walk the ordinate's cells and keep only cells
 * whose own axis or an ancestor's axis is a TLAspectNode. For each such cell they merge its aspect
 * informations with its ancestors', nearest first, and require every requested aspect to match
 * under same. A separate path turns the first member of an explicit dimension filter into element
 * declarations, either by a direct QName lookup or by an axis-based lookup in the taxonomy. All
 * methods are static, and the class has no fields.
 */
package com.belnonex.xml.xbrl.table.utils;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * TableLayoutModel関連のユーティリティクラス。
 */
public class TableLinkbaseLayoutModelUtils {

    /**
     * tableに対して、拡張リンク属性のidを取得する。
     *
     * @param table テーブル。
     *
     * @return 拡張リンク属性のid。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static String getId(Table table) {
        // The explicit check makes a null argument fail here with a plain NullPointerException, as
        // the contract states.
        if (table == null) {
            throw new NullPointerException();
        }

        // The cast means any Table that is not a TableImpl fails with ClassCastException.
        return ((TableImpl)table).getTLTable().getDefinitionLocatorId();
    }

    /**
     * cellに対して、拡張リンク属性のidを取得する。
     *
     *  @param cell ヘッダセル。
     *
     * @return 拡張リンク属性のid。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static String getId(HeaderCell cell) {
        if (cell == null) {
            throw new NullPointerException();
        }

        // The id comes from the axis object that generated the cell, not from the cell itself.
        return ((HeaderCellImpl)cell).getAxis().getDefinitionLocatorId();
    }

    /**
     * cellに対して、拡張リンクのsystemIdを取得する。
     *
     *  @param cell ヘッダセル。
     *
     * @return 拡張リンクのsystemId。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static String getSystemId(HeaderCell cell) {
        if (cell == null) {
            throw new NullPointerException();
        }

        // The systemId is read from the linkbase that owns the cell's axis.
        return ((HeaderCellImpl)cell).getAxis().getOwnerLinkbase().getSystemId();
    }

    /**
     * tableに対して、拡張リンクのsystemIdを取得する。
     *
     * @param table テーブル。
     *
     * @return 拡張リンクのsystemId。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static String getSystemId(Table table) {
        if (table == null) {
            throw new NullPointerException();
        }

        return ((TableImpl)table).getTLTable().getOwnerLinkbase().getSystemId();
    }

    /**
     * cellに対してGNLLinkObjectを取得する。
     *
     * @param cell ヘッダセル。
     *
     *  @return GNLLinkObject。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static GNLLinkObject getGNLLinkObject(HeaderCell cell) {
        if (cell == null) {
            throw new NullPointerException();
        }
        // Returns the axis as the generic link object; hasAspectNodeAncestor relies on this same
        // axis to tell aspect-node cells apart.
        return ((HeaderCellImpl)cell).getAxis();
    }

    /**
     * tableに対してGNLLinkObjectを取得する。
     *
     * @param table テーブル。
     *
     * @return GNLLinkObject。
     *
     * @throws NullPointerException 引数がnullの場合。
     *
     */
    public static GNLLinkObject getGNLLinkObject(Table table) {
        if (table == null) {
            throw new NullPointerException();
        }
        // The table's link object is its underlying TLTable.
        return ((TableImpl)table).getTLTable();
    }

    /**
     * EditableTableHeaderに含まれるAspectNode要素をすべて取得する。<br>
     * 複数のAspectNode要素の親子関係を含むすべてのAspectNode要素を取得する。
     *
     * @param tableHeader 変更可能なヘッダ。
     *
     * @return TLAspectNodeの配列。<br>
     * AspectNodeがない場合は空の配列を返す。<br>
     *
     */
    public static TLAspectNode[] getAspectNodes(EditableTableHeader tableHeader) {
        // There is no null check, so a null header fails with NullPointerException when
        // getAllAspectNodes is called, not with the explicit exception used above.
        return ((EditableTableHeaderImpl)tableHeader).getAllAspectNodes().toArray(new TLAspectNode[0]);
    }

    /**
     * 同じAspectInformationを持つCellが存在するかを返す。<br>
     * AspectNode要素から生成されたヘッダセル以外は除外する。
     *
     * @param tableHeader 変更可能なヘッダ。
     * @param aspetArry AspectInformationの配列。
     *
     * @return true 存在する。<br>
     *         false 存在しない。
     *
     */
    public static boolean hasSameAspectNodeAspectInformationCell(EditableTableHeader tableHeader, AspectInformation[] aspetArry) {
        // Every element of the ordinate is cast to HeaderCellImpl below, so the list must hold
        // only that implementation.
        TableCellList tcList = ((EditableTableHeaderImpl)tableHeader).getOrdinate();
        int size = tcList.size();

        for (int i = 0; i < size; i++) {
            HeaderCellImpl cell = (HeaderCellImpl)tcList.get(i);

            // 自身または親にAspectNodeの要素から作成されたCellが存在すること
            if (hasAspectNodeAncestor(cell)) {
                // The merged list covers the cell and all its ancestors, so a requested aspect can
                // be satisfied by a parent cell's aspect.
                AspectInformationList aspectInfoList = getAllAspectInformations(cell);

                if (aspectInfoList != null) {
                    // Returns at the first matching cell. An empty aspetArry matches every cell
                    // that has an aspect-node ancestor.
                    if (containsAllAspects(aspectInfoList, aspetArry)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 配列として引数aspetArryに設定されたAspectInformationと同じAspectInformationを持つCellを取得する。<br>
     * AspectNode要素から生成されたヘッダセル以外は除外する。
     *
     * @param tableHeader 変更可能なヘッダ。
     * @param aspetArry AspectInformationの配列。
     *
     * @return 同じAspectInformationを持つCellのリスト。
     *         条件に該当するCellが存在しない場合は空リストを返す。
     *
     */
    public static List<HeaderCell> getSameAspectNodeAspectInformationCell(
    		EditableTableHeader tableHeader,
    		AspectInformation[] aspetArry) {

        // Same filter as hasSameAspectNodeAspectInformationCell, but it collects every match
        // instead of stopping at the first.
        TableCellList tcList = ((EditableTableHeaderImpl)tableHeader).getOrdinate();
        List<HeaderCell> list = new ArrayList<HeaderCell>();
        int size = tcList.size();

        for (int i = 0; i < size; i++) {
            HeaderCellImpl  cell = (HeaderCellImpl)tcList.get(i);
            // 自身または親にAspectNodeの要素から作成されたCellが存在すること
            if (hasAspectNodeAncestor(cell)) {
                AspectInformationList aspectInfoList = getAllAspectInformations(cell);

                if (aspectInfoList != null) {
                    if (containsAllAspects(aspectInfoList, aspetArry)) {
                        // Cells are added in ordinate order, so the result keeps the header's cell
                        // order.
                        list.add(cell);
                    }
                }
            }
        }

        return list;
    }

    /**
     * cellとその祖先のヘッダセルが持つ全てのAspectInformationを取得する。<br>
     * 同じアスペクトのAspectInformationは、cellに近いものだけを含める。
     *
     * @param cell ヘッダセル。
     *
     * @return cellとその祖先のすべてのAspectInformation<br>
     *         AspectInformationが存在しない場合は空リストを返す。
     *
     */
    public static AspectInformationList getAllAspectInformations(HeaderCell cell) {
        // A fresh list is always created and filled, so callers get an empty list rather than null
        // when no cell on the path has aspects.
        AspectInformationListImpl aspectInformations = new AspectInformationListImpl();

        collectAspectInformations(cell, aspectInformations);

        return aspectInformations;
    }

    /**
     * Adds the cell's aspects and then recurses into its parent. Because the cell is visited
     * first, its value for an aspect shadows any ancestor value that hasSameAspect treats as the
     * same aspect. Example: the cell has concept A and the parent has concept B and unit U, so the
     * result is A then U. Recursion depth equals the number of ancestors.
     */
    private static void collectAspectInformations(HeaderCell cell, AspectInformationListImpl aspectInformations) {
        AspectInformationList aspectInfoList = cell.getAspectInformations();

        int size = aspectInfoList.size();

        for (int i = 0; i < size; i++) {
            AspectInformation aspectInfo = aspectInfoList.get(i);

            // すでに同じASPECT情報があれば追加しない
            if (!aspectInformations.hasSameAspect(aspectInfo)) {
                // Aspects within a single cell are also filtered through hasSameAspect, so a
                // second entry for an already-present aspect is dropped.
                aspectInformations.add(aspectInfo);
            }
        }

        HeaderCell parent = cell.getParent();

        // The root cell has a null parent, which ends the recursion.
        if (parent != null) {
            collectAspectInformations(parent, aspectInformations);
        }
    }

    /**
     * 自身または祖先にAspectNodeから生成されたヘッダセルを持つかどうか取得する。
     *
     * @param cell ＨｅａｄｅｒＣｅｌｌ。
     *
     * @return cellまたはその祖先がAspectNodeから生成されたヘッダセルの場合はtrue、そうでない場合はfalse。
     *
     */
    private static boolean hasAspectNodeAncestor(HeaderCell cell) {
        // Tests the cell's own axis first, so a cell built from an aspect node returns true
        // without looking at its ancestors.
        GNLLinkObject axis = ((HeaderCellImpl)cell).getAxis();

        if (axis instanceof TLAspectNode) {
            return true;
        }

        HeaderCell parent = cell.getParent();

        // Climbs one level at a time; true if any ancestor's axis is a TLAspectNode.
        if (parent != null) {
            return hasAspectNodeAncestor(parent);
        }

        return false;
    }

    private static boolean containsAllAspects(AspectInformationList aspectInfoList,
    		                                  AspectInformation[] aspectArry) {
        // Returns false at the first requested aspect with no match. A null array throws
        // NullPointerException here.
        for (AspectInformation arrayInfo : aspectArry) {
            if (!containsAspect(aspectInfoList, arrayInfo)) {
                return false;
            }
        }

        return true;
    }

    private static boolean containsAspect(AspectInformationList aspectInfoList, AspectInformation arrayInfo) {
        int size = aspectInfoList.size();

        for (int i = 0; i < size; i++) {
            AspectInformation aspectInfo = aspectInfoList.get(i);
            // This is a linear scan using same, so a match needs equal values, not only the same
            // aspect kind.
            if (same(aspectInfo, arrayInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * ２つのAspectInformationが同じかを判断する。
     *
     * @param aspectInfo1 AspectInformation。
     * @param aspectInfo2 AspectInformation。
     *
     * @return true 同じである。<br>
     *         false 同じでない。
     *
     */
    public static boolean same(AspectInformation aspectInfo1, AspectInformation aspectInfo2) {
    	// Two nulls count as equal and exactly one null as unequal, so the code below runs only
    	// with two non-null arguments.
    	if (aspectInfo1 == null && aspectInfo2 == null) {
    		return true;
    	} else if ((aspectInfo1 != null && aspectInfo2 == null) || (aspectInfo1 == null && aspectInfo2 != null)) {
    		return false;
    	}

        // Types must be equal before the casts below; getType is assumed non-null, since a null
        // type from aspectInfo1 would throw here.
        if (!aspectInfo1.getType().equals(aspectInfo2.getType())) {
            return false;
        }

        // From here each branch returns true only on a match and otherwise falls through to the
        // final false.
        if (aspectInfo1.getType().equals(AspectType.CONCEPT)) {
            AspectConcept aspectConcept1 = (AspectConcept)aspectInfo1;
            AspectConcept aspectConcept2 = (AspectConcept)aspectInfo2;

            // Concepts match only when both refer to the identical ElementDecl instance, not to
            // equal declarations.
            if (aspectConcept1.getElementDecl() == aspectConcept2.getElementDecl()) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
            AspectExplicitDimension aspectExplicit1 = (AspectExplicitDimension)aspectInfo1;
            AspectExplicitDimension aspectExplicit2 = (AspectExplicitDimension)aspectInfo2;

            // Both the dimension declaration and the member declaration must be the same
            // instances.
            if (aspectExplicit1.getExplicitDimensionItemDecl() == aspectExplicit2.getExplicitDimensionItemDecl() &&
            		aspectExplicit1.getMemberDecl() == aspectExplicit2.getMemberDecl()) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.IDENTIFIER)) {
            AspectIdentifier aspect1 = (AspectIdentifier)aspectInfo1;
            AspectIdentifier aspect2 = (AspectIdentifier)aspectInfo2;

            // Identifier, duration and instant values are compared with s_equals rather than by
            // reference.
            if (aspect1.getIdentifier().s_equals(aspect2.getIdentifier())) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.PERIOD_DURATION)) {
            AspectPeriodDuration aspect1 = (AspectPeriodDuration)aspectInfo1;
            AspectPeriodDuration aspect2 = (AspectPeriodDuration)aspectInfo2;

            if (aspect1.getDuration().s_equals(aspect2.getDuration())) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.PERIOD_FOREVER)) {
        	// A forever period carries no value, so any two forever aspects are equal.
        	return true;
        }
        else if (aspectInfo1.getType().equals(AspectType.PERIOD_INSTANT)) {
            AspectPeriodInstant aspect1 = (AspectPeriodInstant)aspectInfo1;
            AspectPeriodInstant aspect2 = (AspectPeriodInstant)aspectInfo2;

            if (aspect1.getInstant().s_equals(aspect2.getInstant())) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.TYPED_DIMENSION)) {
            AspectTypedDimension aspect1 = (AspectTypedDimension)aspectInfo1;
            AspectTypedDimension aspect2 = (AspectTypedDimension)aspectInfo2;

            ElementDecl typedDimensionDecl1 = aspect1.getTypedDimensionItemDecl();
            ElementDecl typedDimensionDecl2 = aspect2.getTypedDimensionItemDecl();

            ElementDecl domainDecl1 = aspect1.getDomainElementDecl();
            ElementDecl domainDecl2 = aspect2.getDomainElementDecl();

            Element elm1 = aspect1.getElement();
            Element elm2 = aspect2.getElement();

            // Typed dimensions need the same dimension and domain declaration instances and
            // node-equal value elements, as judged by XMLUtils.equalsNode.
            if ((typedDimensionDecl1 == typedDimensionDecl2) &&
            		(domainDecl1 == domainDecl2) &&
            		(XMLUtils.equalsNode(elm1, elm2))) {
                return true;
            }
        }
        else if (aspectInfo1.getType().equals(AspectType.UNIT)) {
            AspectUnit aspect1 = (AspectUnit)aspectInfo1;
            AspectUnit aspect2 = (AspectUnit)aspectInfo2;

            Unit unit1 = aspect1.getUnit();
            Unit unit2 = aspect2.getUnit();

            // If either unit is null the aspects are unequal, even when both are null.
            if ((unit1 != null) && (unit2 != null)) {
                if (unit1.s_equals(unit2)) {
                    return true;
                }
            }
        }

        // Reached on a failed comparison or on any aspect type not handled above.
        return false;
    }

    /**
     * 明示的ディメンションフィルタの最初のmember要素から、メンバの要素宣言を取得する。<br>
     * 取得できない場合はnullを返す。
     */
    public static ElementDecl[] getElementDeclsForExplicitDimension(FLFilter filterModel, TaxonomySet taxonomy) {
        // Returns null for a null filter and for any filter whose getFilterType is not 2.
        if (filterModel == null || filterModel.getFilterType() != 2) {
            return null;
        }

        ElementDecl[] elementDecls = null;

        // A filter of type 2 that is not an FLExplicitDimensionFilter also yields null.
        if (filterModel instanceof FLExplicitDimensionFilter) {
            FLExplicitDimensionFilter edFilterModel = (FLExplicitDimensionFilter)filterModel;

            FLQNameInfo dimensionInfo = ((FLExplicitDimensionFilter)filterModel).
                    getDimension().getQNameInfo();

            ElementDecl dimensionDecl = null;
            // Only QName info of type 0 is resolved, via the FLQNameType cast; any other info type
            // leaves dimensionDecl null and the result null.
            if (dimensionInfo.getInfoType() == 0) {
                QNameValue dimensionQName =
                        ((FLQNameType)dimensionInfo).getQNameValue();

                if (dimensionQName != null) {
                    // The dimension declaration is looked up in the given taxonomy, which must be
                    // non-null once this point is reached.
                    dimensionDecl = taxonomy.getElementDecl(
                            dimensionQName.getNamespaceURI(), dimensionQName.getLocalName());
                }
            }

            if (dimensionDecl != null) {
                // The helper resolves the dimension QName a second time and checks that it gives
                // the same declaration instance before returning a member.
                FLMemberModel member = findExplicitDimensionMemberModel(taxonomy, edFilterModel, dimensionDecl);

                if (member != null) {
                    // Returns null, a one-element array or the axis lookup result, depending on
                    // the member's axis.
                    elementDecls = resolveDimensionMemberDecls(taxonomy, dimensionDecl, member);
                }
            }
        }

        return elementDecls;
    }

    private static FLMemberModel findExplicitDimensionMemberModel(
    		TaxonomySet taxonomy,
            FLExplicitDimensionFilter edFilterModel,
            ElementDecl dimensionDecl) {

        FLQNameInfo dimensionInfo =
                edFilterModel.getDimension().getQNameInfo();

        // The QName value is not null-checked here, unlike the caller, so this path relies on the
        // caller having found a declaration.
        if (dimensionInfo.getInfoType() == 0) {
            QNameValue dimensionQName =
                    ((FLQNameType)dimensionInfo).getQNameValue();

            ElementDecl decl = taxonomy.getElementDecl(dimensionQName.getNamespaceURI(),
                    dimensionQName.getLocalName());
            // Identity comparison with the caller's declaration. Only the first member of the
            // filter is used; an empty member list gives null.
            if (decl == dimensionDecl) {
                FLMemberModelList members = edFilterModel.getMembers();
                if (members.size() > 0) {
                    return members.get(0);
                }
            }
        }

        return null;
    }

    private static ElementDecl[] resolveDimensionMemberDecls(
    		TaxonomySet taxonomy,
    		ElementDecl dimensionDecl,
    		FLMemberModel member) {

        // An absent axis element or a null axis value both select the direct lookup below.
        String axis = null;
        FLAxisInfo axisInfo = member.getAxis();
        if (axisInfo != null) {
            axis = axisInfo.getValue();
        }

        if (axis == null) {
            FLMemberInfo memberInfo = member.getMemberInfo();
            // Only member info of type 1 is handled, through the FLMemberQNameInfo cast; other
            // types give null.
            if (memberInfo != null &&
                    memberInfo.getInfoType() == 1) {

                QNameValue memberQName =
                        ((FLMemberQNameInfo)memberInfo).getQNameValue();
                ElementDecl memberDecl = taxonomy.getElementDecl(
                        memberQName.getNamespaceURI(), memberQName.getLocalName());

                if (memberDecl != null) {

                    // Without an axis the result is just the member's own declaration, or null if
                    // the taxonomy does not know the QName.
                    return new ElementDecl[]{ memberDecl };
                }
            }
        }
        else {
            // The arcrole and linkrole stay null when their elements are absent, and are then
            // passed to the lookup as null.
            String arcrole = null;
            FLArcroleInfo arcroleInfo = member.getArcrole();
            if (arcroleInfo != null) {
                arcrole = arcroleInfo.getValue();
            }

            String linkrole = null;
            FLLinkroleInfo linkroleInfo = member.getLinkrole();
            if (linkroleInfo != null) {
                linkrole = linkroleInfo.getValue();
            }

            FLMemberInfo memberInfo = member.getMemberInfo();
            if (memberInfo != null &&
                    memberInfo.getInfoType() == 1) {

            	QNameValue memberQName =
                        ((FLMemberQNameInfo)memberInfo).getQNameValue();

                try {
                    String namespaceURI = dimensionDecl.getNamespace();
                    String localName = dimensionDecl.getName();

                    // AtomicQNameValue takes the local name first and the namespace second.
                    AtomicQNameValue dimensionQName =
                            new AtomicQNameValue(localName, namespaceURI);

                    namespaceURI = memberQName.getNamespaceURI();
                    localName = memberQName.getLocalName();

                    AtomicQNameValue memberName = new AtomicQNameValue(
                            localName, namespaceURI);

                    // The axis, linkrole and arcrole are passed to the taxonomy lookup, which
                    // returns the member declarations related to the dimension and member QNames.
                    List<ElementDecl> memberList = XBRLFunctionUtils.getDimensionMemberDeclList(
                            dimensionQName, memberName, linkrole,
                            arcrole, axis, taxonomy);

                    return memberList.toArray(new ElementDecl[0]);
                }
                catch (Exception e) {
                    return null;
                }
            }
        }

        // Reached when the member info is missing or not of type 1, in either branch.
        return null;
    }
}
