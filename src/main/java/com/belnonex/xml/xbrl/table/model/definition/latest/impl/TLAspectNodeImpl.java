/*
 * Represents an aspect node in a table definition linkbase and keeps two in-memory lists beside
 * the linkbase arcs: filters attached through aspect-node-filter arcs, and child definition nodes
 * attached through definition-node-subtree arcs. The linkbase-building addFilter and addChildAxis
 * first register the resource on the owning generic link, then build an arc in the underlying xwd
 * relation model, wrap it as a GNL link model and record the pair in the matching list. The
 * two-argument overloads and addChild only record a pair whose arc already exists. When the node
 * is written out, getCurrentResourceElement picks the table namespace the linkbase declares, sets
 * shared attributes and appends the single parsed child element. The ModelChanger rename hooks
 * rewrite the dimension QName held by that child element.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.impl.CommonResourceGeneratorImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkObjectListImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.PredefinedAxisInfoComparator;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * aspect-node要素
 */
public class TLAspectNodeImpl extends TLOpenDefinitionNodeImpl implements TLAspectNode, ModelChanger {
    /**
     * Pairs of filter and the arc linking it to this node, in insertion order; filled by both
     * addFilter overloads and by addChild, and handed out as is by getFilterInfos.
     */
    private List<FilterInfo> filterList = new ArrayList<>();
    /**
     * The one child element parsed from the resource or set through setChildElement; when it is
     * null, serialization adds no child and both rename methods skip the dimension check.
     */
    private TLAspectNodeChildElement childElement;
    /**
     * Child definition nodes with their subtree arcs, kept in insertion order; getChildAxes sorts
     * a copy, so reads never reorder this list. It has package access, not private.
     */
    List<PredefinedAxisInfo> childList = new ArrayList<>();

    /**
     * コンストラクタ
     * 
     * @param xwdModel
     *            X-WANDモデル
     * @param parent
     *            link要素
     * @throws GNLDataModelException
     *             モデルの生成に失敗した場合
     */
    public TLAspectNodeImpl(XWDLinkObject xwdModel, GNLGenericLinkImpl parent) throws GNLDataModelException {
        // Passes ASPECT_NODE so the base open-node class records this node's kind; contains in
        // this class switches on that type before casting an open node to TLAspectNode.
        super(xwdModel, parent, TLOpenDefinitionNodeType.ASPECT_NODE);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws GNLDataModelException
     *             フィルタの追加に失敗した場合
     */
    public TLAspectNodeFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter,
            BooleanValue complement, BooleanValue cover) throws GNLDataModelException {
        // A null BooleanValue is treated the same as false, so null and false both forward false
        // to the boolean overload and produce a non-complemented filter arc.
        boolean blnComplement = false;

        if (complement != null && complement.booleanValue()) {
            blnComplement = true;
        }

        return addFilter(linkbase, linkDecl, filter, blnComplement);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws GNLDataModelException
     *             フィルタの追加に失敗した場合
     */
    public TLAspectNodeFilterLinkModel addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter,
            boolean complement) throws GNLDataModelException {
        // フィルタをリソースのリストに追加
        ((CommonResourceGeneratorImpl) gnlGenericLink).addChild(this, filter);

        // The filter is registered on the generic link before the try, so errors from that step
        // propagate unwrapped; only the steps inside the try are mapped to formatted
        // GNLDataModelException messages.
        try {
            // アークに対応するX-WANDのリンクベースを取得する
            Linkbase xwdLinkbase = ((TLLinkbaseImpl) linkbase).getXWandLinkbase();

            // アークに対応するX-WANDのxlinkを取得する
            XLinkDecl xwdXLinkDecl = ((TLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

            // 起点となるリソースのアンカーを取得する
            ResourceAnchor xwdSrcAnchor = (ResourceAnchor) getXWandAnchor();

            // 終点となるリソースのアンカーを取得する
            ResourceAnchor xwdDestAnchor = (ResourceAnchor) ((GNLResourceImpl) filter).getXWandAnchor();
            // 起点となるノードに対応するX-WANDのユーザリレーションを取得する
            UserRelationLink xwdSrcUserRelationLink = ((TLTableLinkImpl) gnlGenericLink).getUserRelationLink(xwdXLinkDecl,
                    xwdSrcAnchor);

            // 終点となるノードに対応するX-WANDのユーザリレーションを取得する
            UserRelationLink xwdDestUserRelationLink = ((TLTableLinkImpl) gnlGenericLink)
                    .getUserRelationLink(xwdXLinkDecl, xwdDestAnchor);

            // リンクドキュメントの名前空間（ARCRoleのNMSPCと同じ）
            String linkNMSPC = xwdSrcAnchor.getResourceAsElement().getNamespaceURI();
            // The arc namespace defaults to the 2014 table namespace; only a source element in the
            // older PWD table namespace switches it, and any other namespace keeps the 2014
            // values.
            String strNmspc = "http://xbrl.org/2014/table";

            // ARCNameとARCRoleを2014版で初期化
            String strArcName = "aspectNodeFilterArc";
            // The arc name is the same for both namespace versions, so the PWD branch below
            // replaces only the namespace and the arc role.
            String strArcRole = "http://xbrl.org/arcrole/2014/aspect-node-filter";

            // Compares against the namespace of this node's own resource element, so the new arc
            // follows the version of the node it starts from. A null namespace makes equals throw,
            // which the generic catch reports under its fixed code.
            if (linkNMSPC.equals("http://xbrl.org/PWD/2013-05-17/table")) {
                strNmspc = "http://xbrl.org/PWD/2013-05-17/table";
                strArcRole = "http://xbrl.org/arcrole/PWD/2013-05-17/aspect-node-filter";
            }

            // X-WANDのリレーションリンクを取得する
            Map<QNameValue, String> extensionAttributeMap = new Hashtable<>();
            // Adds an unprefixed complement attribute to the arc as the text of the boolean, so
            // true is written as "true" and false as "false".
            extensionAttributeMap.put(new QNameValue(null, "complement"), String.valueOf(complement));
            // Builds the arc from the source node's user relation to the filter's user relation
            // within the same xlink declaration, using the namespace, arc name and role chosen
            // above.
            RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(
                    xwdLinkbase.getOwnerTaxonomySet(), xwdLinkbase, xwdXLinkDecl, xwdSrcUserRelationLink,
                    xwdDestUserRelationLink, strNmspc, strArcName, strArcRole, extensionAttributeMap);

            // X-WANDのリレーションからGNLモデルの作成
            GNLLinkModel srcRel = ((TLTableLinkImpl) gnlGenericLink).createGNLLinkModel(relationLinkModel);

            // The pair is recorded only after the arc model exists, so a failure in any earlier
            // step inside the try leaves filterList unchanged.
            FilterInfo obj = new FilterInfo(filter, srcRel);
            filterList.add(obj);

            // If the created model is not a filter link model, the ClassCastException is caught by
            // the generic catch below and rewrapped.
            return (TLAspectNodeFilterLinkModel) srcRel;

        } catch (GNLDataModelException ex) {
            // Keeps the caught exception's code and arguments, rebuilds the message through the
            // filter error formatter and chains the original as the cause.
            int code = ex.code;
            Object[] values = ex.arguments;

            String errorMessage = FLErrorMessageFormat.format(code, values);

            throw new GNLDataModelException(code, values, errorMessage, ex);
        } catch (Exception e) {
            // Any other exception, such as a failed cast or a null pointer while resolving
            // anchors, is reported under one fixed code with no arguments.
            int code = 16389;
            Object[] values = {};

            String errorMessage = FLErrorMessageFormat.format(code, values);

            throw new GNLDataModelException(code, values, errorMessage, e);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#addFilter
     * (com.belnonex.xml.xbrl.filter.model.FLFilter,
     * com.belnonex.xml.xbrl.table.model.definition.latest.relation
     * .TLAspectNodeFilterLinkModel)
     */
    public void addFilter(FLFilter filter, TLAspectNodeFilterLinkModel filters) {
        // Records a filter whose arc already exists, without touching the generic link or the
        // linkbase; addChild uses this path.
        FilterInfo obj = new FilterInfo(filter, filters);
        filterList.add(obj);
    }

    /**
     * {@inheritDoc}
     */
    public GNLLinkModelList getFilterLinkModels(GNLLinkFilter gnlFilter, String sourceResourceID) {

        // Asks the base class for the child arcs of this node that pass gnlFilter, then keeps only
        // the filter arcs, dropping subtree arcs to child nodes.
        GNLLinkModelList relationList = getChildLinkModels(gnlFilter, sourceResourceID, null, true);

        GNLLinkModelListImpl retList = new GNLLinkModelListImpl();

        int length = relationList.size();
        GNLLinkModel filterRel;
        for (int i = 0; i < length; i++) {
            filterRel = relationList.get(i);
            if (filterRel instanceof TLAspectNodeFilterLinkModel) {
                retList.add(filterRel);
            }
        }
        return retList;
    }

    /**
     * {@inheritDoc}
     */
    public GNLLinkObjectList getFilters() {
        // 戻り値を初期化
        GNLLinkObjectListImpl retList = new GNLLinkObjectListImpl();

        // Returns only the filters, in the order they were added, without their arcs; a filter
        // added twice appears twice.
        int length = filterList.size();
        FilterInfo aspectNodeFilterInfo;
        for (int i = 0; i < length; i++) {
            aspectNodeFilterInfo = filterList.get(i);
            retList.add(aspectNodeFilterInfo.getFilter());
        }
        return retList;
    }

    /**
     * {@inheritDoc}
     */
    public List<FilterInfo> getFilterInfos() {
        // Returns the live list, not a copy, so a caller that adds or removes entries changes this
        // node's filter state directly.
        return filterList;
    }

    /**
     * {@inheritDoc}
     */
    public void removeAllFilters() {
        // Clears only the in-memory list; unlike removeFilter, it does not ask the generic link to
        // remove arcs or resources.
        filterList.clear();
    }

    /**
     * フィルタを削除する
     * 
     * @param filter
     *            削除対象フィルタ
     */
    public void removeFilter(FLFilter filter) {
        ((CommonResourceGeneratorImpl) gnlGenericLink).removeArcAndChildWhenIsolated(this, filter);

        // The arc, and the filter if it becomes isolated, are removed from the generic link first.
        // The loop then walks backwards so a removal cannot shift unvisited entries, and it
        // selects every entry holding this exact filter object by identity.
        for (int i = filterList.size() - 1; i >= 0; i--) {
            FilterInfo tmp = filterList.get(i);
            if (tmp.getFilter() == filter) {
                filterList.remove(tmp);
            }
        }
    }

    /**
     * 子軸を削除する。
     *
     * @param axis
     *            削除対象軸
     */
    public void removeChildAxis(TLDefinitionNode axis) {
        ((CommonResourceGeneratorImpl) gnlGenericLink).removeArcAndChildWhenIsolated(this, axis);

        // Removes the arc, and the child if it becomes isolated, from the generic link, then drops
        // every matching entry from childList; the boolean result of removeAxis is ignored here.
        removeAxis(childList, axis);
    }

    /**
     * 軸の情報を削除する。
     *
     * @param axisList
     *            軸の情報のリスト
     * @param axis
     *            指定軸
     * @return true : 削除された false : 削除されなかった
     */
    private boolean removeAxis(List<PredefinedAxisInfo> axisList, TLDefinitionNode axis) {
        // Returns true if at least one entry was removed. For a list holding the axis twice, both
        // entries go and the result is true; for an absent axis, the list is unchanged and the
        // result is false.
        boolean blnRet = false;

        // Iterates from the end so remove(i) never skips the element that would slide into index
        // i.
        for (int i = axisList.size() - 1; i >= 0; i--) {
            if (axisList.get(i).getAxis() == axis) {
                axisList.remove(i);
                blnRet = true;
            }
        }

        return blnRet;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#addChildAxis
     * (com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase,
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl,
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode)
     */
    public TLDefinitionNodeSubtreeLinkModel addChildAxis(TLLinkbase linkbase, TLLinkDecl linkDecl, TLDefinitionNode child)
            throws GNLDataModelException {
        // リソースのリストにリソースを追加
        ((CommonResourceGeneratorImpl) gnlGenericLink).addChild(this, child);

        // Mirrors addFilter: resolves the xwd linkbase, the xlink declaration and both anchors,
        // then builds a subtree arc between the two nodes' user relations.
        try {
            // アークに対応するX-WANDのリンクベースを取得する
            Linkbase xwdLinkbase = ((TLLinkbaseImpl) linkbase).getXWandLinkbase();

            // アークに対応するX-WANDのxlinkを取得する
            XLinkDecl xwdXLinkDecl = ((TLLinkDeclImpl) linkDecl).getXWandXLinkDecl();

            // 起点となるノードに対応するX-WANDリソースのアンカーを取得する
            ResourceAnchor xwdSrcAnchor = (ResourceAnchor) getXWandAnchor();

            // 終点となるノードに対応するX-WANDリソースのアンカーを取得する
            ResourceAnchor xwdDestAnchor = (ResourceAnchor) ((TLDefinitionNodeImpl) child).getXWandAnchor();

            // 起点となるノードに対応するX-WANDのユーザリレーションを取得する
            UserRelationLink xwdSrcUserRelationLink = ((TLTableLinkImpl) gnlGenericLink).getUserRelationLink(xwdXLinkDecl,
                    xwdSrcAnchor);

            // 終点となるノードに対応するX-WANDのユーザリレーションを取得する
            UserRelationLink xwdDestUserRelationLink = ((TLTableLinkImpl) gnlGenericLink)
                    .getUserRelationLink(xwdXLinkDecl, xwdDestAnchor);

            // リンクドキュメントの名前空間（ARCRoleのNMSPCと同じ）
            String linkNMSPC = xwdSrcAnchor.getResourceAsElement().getNamespaceURI();
            // Defaults to the 2014 namespace and arc role; only a source node in the PWD table
            // namespace switches to the PWD values, and the arc name stays the same in both cases.
            String strNmspc = "http://xbrl.org/2014/table";

            // ARCNameとARCRoleを2014版で初期化
            String strArcName = "definitionNodeSubtreeArc";
            String strArcRole = "http://xbrl.org/arcrole/2014/definition-node-subtree";

            if (linkNMSPC.equals("http://xbrl.org/PWD/2013-05-17/table")) {
                // 2013版
                strNmspc = "http://xbrl.org/PWD/2013-05-17/table";
                strArcName = "definitionNodeSubtreeArc";
                strArcRole = "http://xbrl.org/arcrole/PWD/2013-05-17/definition-node-subtree";
            }

            // Subtree arcs carry no extension attributes, so an empty table is passed.
            Hashtable<QNameValue, String> pramTable = new Hashtable<>();

            // X-WANDのリレーションリンクを取得する
            RelationLinkModel relationLinkModel = Utility.createRelationLinkModel(xwdLinkbase.getOwnerTaxonomySet(),
                    xwdLinkbase, xwdXLinkDecl, xwdSrcUserRelationLink, xwdDestUserRelationLink, strNmspc, strArcName,
                    strArcRole, pramTable);

            // X-WANDのリレーションからGNLモデルの作成
            GNLLinkModel srcRel = ((TLTableLinkImpl) gnlGenericLink).createGNLLinkModel(relationLinkModel);
            child.setOwnerAxis(this);

            // Records the child with its arc only after the arc is built, so contains and
            // getChildAxes see the child only when creation succeeded up to this point.
            addChildAxis(child, (TLDefinitionNodeSubtreeLinkModel) srcRel);

            return (TLDefinitionNodeSubtreeLinkModel) srcRel;
        } catch (GNLDataModelException ex) {
            int code = ex.code;
            Object[] values = ex.arguments;

            // Rebuilds the message with the table error formatter, keeping the caught code and
            // arguments and chaining the cause.
            String errorMessage = TLErrorMessageFormat.format(code, values);

            throw new GNLDataModelException(code, values, errorMessage, ex);
        } catch (Exception e) {
            // Any other exception is reported under one fixed code with no arguments, as in
            // addFilter.
            int code = 16389;
            Object[] values = {};

            String errorMessage = TLErrorMessageFormat.format(code, values);

            throw new GNLDataModelException(code, values, errorMessage, e);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#addChildAxis
     * (com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode,
     * com.belnonex.xml.xbrl.table.model.definition.latest.relation
     * .TLDefinitionNodeSubtreeLinkModel)
     */
    public void addChildAxis(TLDefinitionNode axis, TLDefinitionNodeSubtreeLinkModel srcRel) {
        // Marks this node as the owner of the child before recording it, so the child can reach
        // its parent axis.
        axis.setOwnerAxis(this);
        PredefinedAxisInfo obj = new PredefinedAxisInfo(axis, srcRel);
        childList.add(obj);
    }

    /**
     * デフォルトの情報リソース要素を取得する。
     * 
     * @param xwdLinkBase
     *            リンクベース
     * 
     * @param nodeDocument
     *            XMLドキュメントのDOM
     * @return デフォルトの情報リソース要素
     */
    public static Element getDefaultResourceElement(Linkbase xwdLinkBase, Document nodeDocument) {
        // Static, so it needs no node instance. It tries the 2014 namespace before PWD, uses the
        // first one for which the linkbase has a prefix, and returns a bare aspectNode element
        // with no attributes or children.
        if (xwdLinkBase.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
            return Utility.createElementNS(xwdLinkBase, nodeDocument, "http://xbrl.org/2014/table",
                    "aspectNode");
        } else if (xwdLinkBase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
            return Utility.createElementNS(xwdLinkBase, nodeDocument, "http://xbrl.org/PWD/2013-05-17/table",
                    "aspectNode");
        }

        // どちらの名前空間も登録されていない場合は2014版を使用する
        return Utility.createElementNS(xwdLinkBase, nodeDocument, "http://xbrl.org/2014/table",
                "aspectNode");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl#
     * getCurrentResourceElement(com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase,
     * org.w3c.dom.Document)
     */
    public Element getCurrentResourceElement(Linkbase linkbase, Document nodeDocument) {
        // Uses the same namespace choice as getDefaultResourceElement: a linkbase declaring both
        // namespaces gets the 2014 element, and one declaring neither also gets 2014.
        if (linkbase.getNamespacePrefix("http://xbrl.org/2014/table") != null) {
            Element element = Utility.createElementNS(linkbase, nodeDocument, "http://xbrl.org/2014/table",
                    "aspectNode");
            // Fills the new element with the common attributes and the child element before
            // returning it.
            setResourceElement(linkbase, nodeDocument, element);
            return element;
        } else if (linkbase.getNamespacePrefix("http://xbrl.org/PWD/2013-05-17/table") != null) {
            Element element = Utility.createElementNS(linkbase, nodeDocument, "http://xbrl.org/PWD/2013-05-17/table",
                    "aspectNode");
            setResourceElement(linkbase, nodeDocument, element);
            return element;
        }

        // どちらの名前空間も登録されていない場合は2014版を使用する
        Element element = Utility.createElementNS(linkbase, nodeDocument, "http://xbrl.org/2014/table",
                "aspectNode");

        setResourceElement(linkbase, nodeDocument, element);

        return element;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.table.model.definition.latest.impl.
     * TLOpenDefinitionNodeImpl#setResourceElement(com.belnonex.xml.xbrl.xwand
     * .taxonomy.Linkbase, org.w3c.dom.Document, org.w3c.dom.Element)
     */
    @Override
    public void setResourceElement(Linkbase linkbase, Document nodeDocument, Element resourceElement) {
        // リソース共通属性を設定する
        setResourceElementAttribute(resourceElement);

        // Appends the child element built for the same linkbase and document; with no child
        // element, the aspectNode is written with attributes only.
        if (this.childElement != null) {
            Element childElement2 = ((TLAspectNodeChildElementImpl) this.childElement).getResourceElement(linkbase,
                    nodeDocument);
            resourceElement.appendChild(childElement2);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLOpenDefinitionNodeImpl
     * #setResourceElementAttribute(org.w3c.dom.Element)
     */
    @Override
    protected void setResourceElementAttribute(Element resourceElement) {
        // Only delegates; the aspect node adds no attributes beyond those set by the open
        // definition node base.
        super.setResourceElementAttribute(resourceElement);
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLOpenDefinitionNodeImpl
     * #setLocalVariableFromChildElement()
     */
    protected void setLocalVariableFromChildElement() throws GNLDataModelException {
        // リンクベースを取得
        getXWandLinkbase();

        // 子ノードを取得する
        DocumentFragment documentFragment = getChildNodes();
        // Keeps only the element children of the stored fragment, so text and comment nodes are
        // ignored.
        List childNodeList = Utility.getChildElementNodeList(documentFragment);
        Object child;

        int length1 = childNodeList.size();
        // Each element replaces the previous value of childElement, so only the last of several is
        // kept; with no elements, childElement keeps whatever it held before.
        for (int i = 0; i < length1; i++) {
            child = childNodeList.get(i);

            Element childElement = (Element) child;
            this.childElement = new TLAspectNodeChildElementImpl(getXWandLinkbase(), this.getGNLGenericLink(),
                    childElement, this);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLOpenDefinitionNodeImpl
     * #setLocalVariableFromAttribute()
     */
    @Override
    protected void setLocalVariableFromAttribute() throws GNLDataModelException {
        // Only delegates; attributes are read by the base class.
        super.setLocalVariableFromAttribute();
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#getChildElement
     * ()
     */
    public TLAspectNodeChildElement getChildElement() {
        return this.childElement;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#setChildElement
     * (com.belnonex.xml.xbrl.table.model.definition.latest.
     * TLAspectNodeChildElement)
     */
    public void setChildElement(TLAspectNodeChildElement childElement) {
        // Replaces the child without touching the DOM; the change appears the next time
        // setResourceElement builds the resource element.
        this.childElement = childElement;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode
     * #getChildFragment()
     */
    public DocumentFragment getChildFragment() {
        // Returns the raw child fragment of the resource, not the parsed childElement.
        return this.getChildNodes();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#
     * contains
     * (com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode)
     */
    public boolean contains(TLDefinitionNode definitionNode) {

        // 軸の子要素に対して
        int length = this.childList.size();
        // Depth-first search. Each direct child is compared by identity, then rule, composition
        // and aspect children are searched recursively; other node kinds are not descended into,
        // and an empty childList gives false.
        for (int i = 0; i < length; i++) {
            PredefinedAxisInfo axisInfo = this.childList.get(i);
            TLDefinitionNode definitionNode1 = axisInfo.getAxis();

            if (definitionNode == definitionNode1) {
                return true;
            }

            if (definitionNode1 instanceof TLClosedDefinitionNode) {
                TLClosedDefinitionNode closedDefinitionNode = (TLClosedDefinitionNode) definitionNode1;

                // The reported closed type decides the cast, so a node reporting RULE_NODE must
                // implement TLRuleNode and one reporting COMPOSITION_NODE must implement
                // TLCompositionNode.
                if (closedDefinitionNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
                    TLRuleNode ruleNode = (TLRuleNode) definitionNode1;

                    boolean result2 = ruleNode.contains(definitionNode);

                    // 軸の子要素の子要素に見つけた場合
                    if (result2) {
                        // Returns as soon as a nested match is found; a false result lets the loop
                        // move on to the next child.
                        return result2;
                    }
                } else if (closedDefinitionNode.getClosedDefinitionNodeType()
                        .equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                    TLCompositionNode compositionNode = (TLCompositionNode) definitionNode1;

                    boolean result2 = compositionNode.contains(definitionNode);

                    // 軸の子要素の子要素に見つけた場合
                    if (result2) {
                        return result2;
                    }
                }
            } else if (definitionNode1 instanceof TLOpenDefinitionNode) {
                TLOpenDefinitionNode openDefinitionNode = (TLOpenDefinitionNode) definitionNode1;

                // Recurses through another aspect node's own contains, so nesting of any depth is
                // covered as long as every level is one of the three searched kinds.
                if (openDefinitionNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
                    TLAspectNode aspectNode = (TLAspectNode) definitionNode1;

                    boolean result2 = aspectNode.contains(definitionNode);

                    // 軸の子要素の子要素に見つけた場合
                    if (result2) {
                        return result2;
                    }
                }
            }
        }

        return false;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#getChildAxes()
     */
    public GNLLinkObjectList getChildAxes() {
        return getChildAxesList(childList);
    }

    /**
     * 軸のリストを取得する。
     * 
     * @param axisList
     *            軸再情報のリスト
     * @return 表ノードのリスト
     */
    private GNLLinkObjectList getChildAxesList(List<PredefinedAxisInfo> axisList) {
        // Copies into an array so sorting with PredefinedAxisInfoComparator leaves childList in
        // insertion order.
        PredefinedAxisInfo[] axisArray = new PredefinedAxisInfo[axisList.size()];

        int length = axisList.size();
        for (int i = 0; i < length; i++) {
            axisArray[i] = axisList.get(i);
        }

        // Arrays.sort on objects is stable, so entries the comparator treats as equal keep their
        // insertion order.
        Arrays.sort(axisArray, new PredefinedAxisInfoComparator());

        GNLLinkObjectListImpl retList = new GNLLinkObjectListImpl();

        for (PredefinedAxisInfo axisInfo : axisArray) {
            retList.add(axisInfo.getAxis());
        }

        return retList;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode#getChildAxisLinkModels
     * (com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter)
     */
    public GNLLinkModelList getChildAxisLinkModels(GNLLinkFilter gnlFilter) {
        // Delegates to the overridable helper, passing the current child entries and the caller's
        // filter.
        return getChildAxisLinkModelList(childList, gnlFilter);
    }

    /**
     * 軸のリンクモデルリストを取得する。
     * 
     * @param axisList
     *            軸再情報のリスト
     * @return 表ノードリンクモデルのリスト
     */
    protected GNLLinkModelList getChildAxisLinkModelList(List<PredefinedAxisInfo> axisList, GNLLinkFilter gnlFilter) {
        // Protected, so a subclass can change how child arc models are listed while
        // getChildAxisLinkModels keeps calling it; RNTableUtils receives this node as the source.
        return RNTableUtils.getChildLinkModelList(this, axisList, gnlFilter);
    }

    /**
     * {@inheritDoc}
     */
    public boolean changeConceptName(QName srcName, QName destName) {
        // Only a dimension child element can refer to a concept name; with no child, or a child of
        // another type, nothing changes and false is returned.
        if (this.childElement != null) {
            // 子要素のタイプを取得する
            TLAspectNodeChildElementType myChildElementType = this.childElement.getTLAspectNodeChildElementType();

            // 子要素タイプがDIMENSIONの場合
            if (TLAspectNodeChildElementType.DIMENSION.equals(myChildElementType)) {
                // dimension属性を取得する
                QNameValue qNameValue = this.childElement.getDimensionQName();

                // 置換対象ディメンションの場合
                boolean isSame = RNTableUtils.equalsQNameValue(qNameValue.getNamespaceURI(), qNameValue.getLocalName(),
                        srcName.getNamespaceURI(), srcName.getLocalName());

                // On a namespace and local-name match, the dimension is replaced by destName and
                // true is returned for that single replacement.
                if (isSame) {
                    // 指定ディメンションをdestNameに変更する
                    QNameValue qNameValue2 = new QNameValue(destName);

                    this.childElement.setDimensionName(qNameValue2);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean changeReferenceElementName(QName srcName, QName destName) {
        QName newQName;
        boolean modified = false;

        // The base class rename runs first and its result is kept, so the method returns true if
        // either the base data or the dimension changed.
        if (super.changeReferenceElementName(srcName, destName)) {
            modified = true;
        }

        // 子要素がある場合
        if (this.childElement != null) {
            // 子要素のタイプを取得する
            TLAspectNodeChildElementType myChildElementType = this.childElement.getTLAspectNodeChildElementType();

            // A null result from replaceQNameIfNeeded is treated as no change; any non-null QName
            // becomes the new dimension name.
            if (TLAspectNodeChildElementType.DIMENSION.equals(myChildElementType)) {
                // 置換処理実行
                if (null != (newQName = ModelChangeUtils.replaceQNameIfNeeded(srcName, destName,
                        this.childElement.getDimensionQName().getQName()))) {

                    QNameValue qNameValue2 = new QNameValue(newQName);
                    this.childElement.setDimensionName(qNameValue2);
                    modified = true;
                }
            }
        }

        return modified;
    }

    @Override
    public void addChild(GNLResource childResource, GNLLinkModel arcResource) {
        // Dispatches on both the resource type and the arc type. A child and arc that do not form
        // one of the two known pairs are ignored without error; for example, a definition node
        // paired with a filter arc is dropped.
        if (childResource instanceof TLDefinitionNode && arcResource instanceof TLDefinitionNodeSubtreeLinkModel) {
            // 定義ノードの場合
            addChildAxis((TLDefinitionNode) childResource, (TLDefinitionNodeSubtreeLinkModel) arcResource);
        } else if (childResource instanceof FLFilter && arcResource instanceof TLAspectNodeFilterLinkModel) {
            // フィルタの場合
            addFilter((FLFilter) childResource, (TLAspectNodeFilterLinkModel) arcResource);
        }
    }

    @Override
    public NodeType getNodeType() {
        // Always ASPECT_NODE, whatever child element the node holds.
        return NodeType.ASPECT_NODE;
    }
}
