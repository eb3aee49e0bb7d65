/*
 * Turns a concept-relationship node of a dynamic breakdown into header cells by walking taxonomy
 * relationship networks. resolve reads the node's sources, linkroles, arcrole, axis, generations,
 * link name and arc name. For each source and linkrole it calls resolveConceptRelationship, which
 * finds the link list, has resolveConceptRelXpath evaluate the relationships through conRelEval,
 * and gives the layered RelationshipResolvedInfo list to resolveConceptRelationHeader to build a
 * cell tree. getLayer supplies the layers by counting parent hops up to a root, and
 * hasNonAbstractDescendant drops abstract concepts that lead to no non-abstract concept among the
 * evaluated links. A source that resolves in no linkrole gets one cell of its own, and sources
 * resolving in two or more linkroles, or in none, are reported through TableExceptionUtils.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.RelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.AtomicLinkModelValue2;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.function.XBRLFunctionUtilsEx;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RelationshipResolvedInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipResolvedInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.RelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.DefaultFormulaErrorHandler;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.TableExceptionUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolver for one concept-relationship definition node. The getters used by resolve and
 * getLabelInfo are not declared here, so they come from DynamicRelationshipNodeCell or its
 * ancestors, and every method below reads its table, options and model information through a
 * TableHeaderImpl cast of the header.
 */
public class DynamicConceptRelationshipNodeCell extends DynamicRelationshipNodeCell {

    /**
     * コンストラクタ
     * @param cr      ConceptRelationshipNode
     * @param parent  親
     * @param brk     Breakdown
     */
    public DynamicConceptRelationshipNodeCell(TLConceptRelationshipNode cr, AbstractDynamicDefinitionNode parent, DynamicBreakdown brk) {
        // Hands the definition node, parent definition node and breakdown to
        // DynamicRelationshipNodeCell unchanged.
        super(cr, parent, brk);
    }

    /**
     * resolve
     *
     * @param breakdown  TLBreakdown
     * @param header  TableHeader
     * @param parent HeaderCell リゾルバが追加するTableCellのparent（HeaderCell）
     * @param tablecells 変更対象のTableCellImplのリスト。
     * @param aspects 親から引き継いだaspect
     * @param layer layerの値
     * @param order orderの値
     * @param breakdownNodeTree breakdownNodeTree
     * @param ztree zTree
     * @return table cells
     */
    public TableCellList resolve(TLBreakdown breakdown, TableHeader header, HeaderCell parent, TableCellListImpl tablecells,
            AspectInformation[] aspects, boolean layer, boolean order, TableHeader breakdownNodeTree, ZAxisHeaderList ztree) {

        // header情報
        TLTable table = ((TableHeaderImpl)header).getTlTable();
        // The header must be a TableHeaderImpl: the table, option, table information and layout
        // model information below all come from that cast, and a different TableHeader
        // implementation fails here with a ClassCastException.
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl)header).getOption();
        LayoutModelTableInformation tableResolvedInfo = ((TableHeaderImpl)header).getTableInformation();
        LayoutModelInformation layoutModelInfo = ((TableHeaderImpl)header).getInformation();

        // 情報を取得
        TLConceptRelationshipNode rn = (TLConceptRelationshipNode)getNode();
        // Sources and linkroles are lists, so the loops below try every source against every
        // linkroles entry, while the arcrole, axis, generation, link name and arc name are single
        // values shared by all combinations.
        RelationshipSourceList sources = getRelationshipSources(table, rn, tableResolvedInfo, layoutModelInfo);
        TLLinkroleList linkroles = getLinkrole(table, rn, tableResolvedInfo, layoutModelInfo);
        String arcrole = getArcrole(table, rn, tableResolvedInfo, layoutModelInfo);
        String axis = getFormulaAxis(table, rn, tableResolvedInfo, layoutModelInfo);
        // Generation is read after the axis because the axis string is one of its inputs.
        int generation = getGenerations(table, rn, axis, tableResolvedInfo, layoutModelInfo);
        // Either of these can be null when the node gives no attribute or expression, or when the
        // name is not one of the accepted link or arc names; resolveConceptRelationship passes
        // them on unchanged.
        QName linkname = getLinkname(table, rn, tableResolvedInfo, layoutModelInfo);
        QName arcname = getArcname(table, rn, tableResolvedInfo, layoutModelInfo);

        // 実行
        TableCellListImpl result = new TableCellListImpl();
        // Cells are appended to result in source order, and for one source in linkroles order, so
        // the output order follows the node's declarations.
        for (int i = 0, len = sources.size(); i < len; i++) {

            QName source = sources.get(i);
            // Collects every linkrole that produced at least one cell for this source; its size
            // decides the ambiguity or no-network report after the linkrole loop.
            List<String> resolvedLinkrole = new ArrayList<String>();

            // sourceに対するhaderCellを保持するリスト(すべてのlinkroleに対して保持)
            TableCellListImpl allHeaderCells = new TableCellListImpl();

            // Each linkrole is resolved on its own; a linkrole with an empty network contributes
            // no cells and is not recorded.
            for (int j = 0, jLen = linkroles.size(); j < jLen; j++) {
                String lr = linkroles.get(j);
                // headerCellを保持するリスト（linkrole一つに対して保持）
                TableCellListImpl headerCells = resolveConceptRelationship(breakdown, rn, header, parent, source, lr, arcrole, axis, generation, linkname, arcname);
                // A null or empty list leaves the linkrole unresolved, so only linkroles that
                // actually produced cells count toward ambiguity.
                if (headerCells != null && headerCells.size() > 0) {
                    allHeaderCells.addAll(headerCells);
                    resolvedLinkrole.add(lr);
                }
            }

            String target = "";
            // When any linkrole produced cells they are used as they are, and the fallback below
            // that builds a cell for the source itself is skipped.
            if (allHeaderCells.size() > 0) {

                result.addAll(allHeaderCells);

            } else {
                String namespace = source.getNamespaceURI();
                String localName = source.getLocalName();
                // 一つも解決できなかった場合はsource自身のheaderCellを作成
                TableLabelInformation lblInfo = null;
                target = "";

                // Skips the fallback cell when the source has no namespace, or when it is the
                // local name root in either function-instance namespace (2008 or 2005); such a
                // source adds no cell of its own.
                if ((namespace != null
                    && (("http://www.xbrl.org/2008/function/instance".equals(namespace)
                            || "http://www.xbrl.org/2005/function/instance".equals(namespace))
                        && "root".equals(localName)))
                    || namespace == null) {
                    // nop
                } else {
                    // A source with no element declaration in the taxonomy set also gets no
                    // fallback cell and is left to the no-network report below.
                    ElementDecl sourceDecl = layoutModelInfo.getDimTax().getTaxonomySet().getElementDecl(namespace, localName);
                    if (sourceDecl != null) {
                        TableLabelInformation[] labelInformations = this.getLabelInfo(option, NodeType.CONCEPT_RELATIONSHIP_NODE,
                            headerType, false, 0);

                        // Tries the configured label informations in order and stops at the first
                        // that gives a non-empty label. lblInfo ends as the entry that matched or,
                        // when none matched, the last entry examined, which may be null.
                        for (TableLabelInformation lblInformation : labelInformations) {

                            lblInfo = lblInformation;
                            if (lblInformation != null) {

                                target = RNTableUtils.getLabel(sourceDecl, lblInformation.getRole(), lblInformation.getArcrole(),
                                            lblInformation.getResRole(), lblInformation.getLang());
                                if (target != null && target.length() > 0) {
                                    break;
                                }
                            }
                        }

                        // With no configured label found, asks RNTableUtils for the concept label
                        // with role, arcrole, resource role and language all null.
                        if (target == null || target.length() == 0) {

                            target = RNTableUtils.getLabel(sourceDecl, null, null, null, null);
                        }

                        // The fallback cell hangs directly under the caller's parent cell and
                        // carries the source concept as its only CONCEPT aspect, added next.
                        EditableHeaderCellImpl headerCell = new EditableHeaderCellImpl(
                                    rn, breakdown, header, parent, target, lblInfo, false, false, false, this);
                        headerCell.addAspects(sourceDecl, AspectSourceType.CONCEPT, null, rn);

                        // An empty label after both lookups is handed to the option's relationship
                        // node label resolver; the aspects must already be added because
                        // setResolverLabel inspects them.
                        if (target == null || target.length() == 0) {

                            setResolverLabel(headerCell, sourceDecl, headerType, null, option, layoutModelInfo);
                        }
                        result.add(headerCell);
                    }
                }
            }

            // 解決できたlinkroleの数によって判定
            String sourceNamespace = source.getNamespaceURI();
            String sourceLocalName = source.getLocalName();

            // Two or more resolved linkroles for one source are reported as an ambiguous concept
            // network, passing the first two recorded linkroles. The exemption for the root
            // pseudo-concept compares only against the 2008 function-instance namespace.
            if (resolvedLinkrole.size() >= 2
                && (sourceNamespace == null
                    || !sourceNamespace.equals("http://www.xbrl.org/2008/function/instance")
                    || sourceLocalName == null
                    || !sourceLocalName.equals("root"))) {

                TableExceptionUtils.createXbrlteAmbiguousConceptNetwork(
                    table, rn,
                    true,
                    resolvedLinkrole.get(0),
                    resolvedLinkrole.get(1),
                    source,
                    layoutModelInfo);

            } else if (resolvedLinkrole.size() == 0) {

                // No resolved linkrole is reported with the flag false and empty linkrole strings;
                // this happens even when the fallback above has already added a cell for the
                // source.
                TableExceptionUtils.createXbrlteAmbiguousConceptNetwork(
                    table, rn,
                    false,
                    "",
                    "",
                    source,
                    layoutModelInfo);
            }
        }

        // Contains cells from every source; deeper cells are attached to their parent cells inside
        // resolveConceptRelationHeader and do not appear in this list themselves.
        return result;
    }

    /**
     * リゾルバ処理
     * @param breakdown Breakdown
     * @param cr  RelationshipNode
     * @param header  TableHeader
     * @param parent HeaderCell リゾルバが追加するTableCellのparent（HeaderCell）
     * @param source source
     * @param linkrole linkrole
     * @param arcrole  arcrole
     * @param axis formulaAxis
     * @param max_depth generation
     * @return header cells
     */
    private TableCellListImpl resolveConceptRelationship(TLBreakdown breakdown, TLRelationshipNode cr, TableHeader header, HeaderCell parent,
            QName source, String linkrole, String arcrole, String axis, int max_depth, QName linkname, QName arcname) {

        // header情報
        TLTable table = ((TableHeaderImpl)header).getTlTable();
        // Reads the same header information as resolve, again through the TableHeaderImpl cast.
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl)header).getOption();
        LayoutModelTableInformation tableResolvedInfo = ((TableHeaderImpl)header).getTableInformation();
        LayoutModelInformation layoutModelInfo = ((TableHeaderImpl)header).getInformation();

        DimensionalTaxonomy dtax = layoutModelInfo.getDimTax();
        RelationLinkMap[] relationLinkMaps = layoutModelInfo.getRelationLinkMaps();
        // The link list is looked up for the given link name and linkrole only; when it is null or
        // empty the method returns an empty list, and resolve then does not count this linkrole as
        // resolved.
        LinkList links = TableUtils.getLinkList(linkname, linkrole, null, dtax.getTaxonomySet(), relationLinkMaps);

        if (links != null && links.size() > 0) {

            ElementDecl sourceDecl = null;
            String sourceLocalName = source.getLocalName();
            String sourceNamespace = source.getNamespaceURI();

            // The element declaration is looked up only for a source with a namespace that is not
            // the root pseudo-concept of either function-instance namespace. In every other case
            // sourceDecl stays null and is passed to evaluation as null.
            if ((sourceNamespace == null
                || !("http://www.xbrl.org/2008/function/instance".equals(sourceNamespace)
                    || "http://www.xbrl.org/2005/function/instance".equals(sourceNamespace))
                || !"root".equals(sourceLocalName))
                && sourceNamespace != null) {
                // source
                sourceDecl = dtax.getTaxonomySet().getElementDecl(sourceNamespace, sourceLocalName);

                // A missing declaration is reported as an invalid relationship source, but
                // processing goes on with a null sourceDecl rather than stopping.
                if (sourceDecl == null) {
                    TableExceptionUtils.createXbrlteInvalidConceptRelationshipSource(table, cr,
                        new QName(sourceNamespace, sourceLocalName),
                        layoutModelInfo.getErrorHandler(), layoutModelInfo.isOutputSystemIdInMessage());
                }
            }

            // Evaluates the relationships and builds the ordered, layered list of concepts that
            // become header cells.
            RelationshipResolvedInfoList infos = resolveConceptRelXpath(cr, table, sourceDecl,
                    linkrole, arcrole, axis, max_depth, linkname, arcname, headerType,
                    option, tableResolvedInfo, layoutModelInfo);
            // Null means the relationship evaluation threw an XPathException; that is turned into
            // an empty result, so the linkrole counts as unresolved.
            if (infos == null) {
                return new TableCellListImpl();
            }

            // Builds the cell tree from the layered list under the caller's parent cell.
            return resolveConceptRelationHeader(breakdown, header, parent, infos, axis, cr);
        }

        return new TableCellListImpl();
    }

    /**
     * concept relationshipのXPath実行
     *
     * @param cr RelationshipNode
     * @param sourceDecl source element decl
     * @param linkrole リンクロール
     * @param arcrole 　アークロール
     * @param axis 軸のタイプ
     * @param max_depth ジェネレーション
     * @return ACR
     */
    private RelationshipResolvedInfoList resolveConceptRelXpath(TLRelationshipNode cr, TLTable table, ElementDecl sourceDecl,
            String linkrole, String arcrole, String axis, int max_depth, QName linkname, QName arcname, HeaderType headerType,
            TableOption option, LayoutModelTableInformation tableResolvedInfo, LayoutModelInformation layoutModelInfo) {

         // evaluation contextを生成

        DimensionalTaxonomy dtax = layoutModelInfo.getDimTax();
        ((TaxonomySetImpl)dtax.getTaxonomySet()).getSchemaCorpus();
        Node rootDm = null;

          // root node
        rootDm = layoutModelInfo.getXPath2Manager().getRootXPath2DataModel();

         // context

        DefaultFormulaErrorHandler errorHandler = new DefaultFormulaErrorHandler();

        ExprNamespacePrefixMap namespaceBinding = RNTableUtils.getEvalContext(
                layoutModelInfo.getDimIns(),
                errorHandler,
                layoutModelInfo,
                false).getExprNameTable().getEmptyExprNamespacePrefixMap();
        GNLLinkbase link = cr.getOwnerLinkbase();

        Enumeration<String> namespaceUris = link.getNamespaceURIs();

        while (namespaceUris.hasMoreElements()) {
            String nsUri = namespaceUris.nextElement();
            String prfix = link.getNamespacePrefix(nsUri);
            namespaceBinding = namespaceBinding.bind(prfix, nsUri);
        }

        namespaceBinding.bind("xfi", "http://www.xbrl.org/2008/function/instance")
                .bindFunctionDefault("http://www.w3.org/2005/xpath-functions");

        // A failure in conRelEval is swallowed and signalled only by the null return, which
        // resolveConceptRelationship converts into an empty cell list.
        List<AtomicLinkModelValue2> list;
        try {
            list = conRelEval(dtax.getTaxonomySet(), sourceDecl, linkrole, arcrole, axis, max_depth,
                    linkname, arcname);
        } catch (XPathException e) {
            return null;
        }

        // Atomic value と linkmodel と ElementDeclを保持

        RelationshipResolvedInfoList roots = new RelationshipResolvedInfoList();

        // Maps each recorded entry back to the link model it came from, so the later steps can get
        // from an entry to its arc's parent and child ends.
        Map<RelationshipResolvedInfo, LinkModel> result = new HashMap<RelationshipResolvedInfo, LinkModel>();

        // The header label informations are fetched once and reused for every concept labelled in
        // this method.
        TableLabelInformation[] labelInformations = option.getHeaderLabelInformations(NodeType.CONCEPT_RELATIONSHIP_NODE,
                headerType, null);

        // Set only in the sibling branch when a root or the source itself is recorded; if it stays
        // false, the sibling or-self step below inserts the source itself.
        boolean rootExists = false;//rootが存在するか否か

        // Each evaluated arc contributes at most two entries here (one in the sibling branch with
        // or-self, otherwise at most one), and which end of the arc becomes the entry depends on
        // the axis.
        for (int i = 0, len = list.size(); i < len; i++) {
            AtomicLinkModelValue2 acr = list.get(i);
            LinkModel lm = acr.getLinkModelValue();
            ElementDecl rootDecl = null;

            // Ancestor and parent axes record the parent end of each arc, and keep it only if it,
            // or one of its ancestors among the evaluated arcs, is non-abstract.
            if (axis.startsWith("ancestor") || axis.startsWith("parent")) {

                Anchor lfromName = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();

                if (lfromName instanceof ElementDecl) {

                    ElementDecl lfrom = (ElementDecl)lfromName;

                    if (hasNonAbstractDescendant(lm, list, true, linkrole, arcrole, layoutModelInfo)) {
                        LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, lfrom, lm, table, option, tableResolvedInfo, layoutModelInfo);
                        String label = info.getLabel();
                        String preferredRole = null;
                        if (info.isPreferredLabel()) {
                            preferredRole = info.getPreferredLabelRole();
                        }
                        // The entry's layer is the depth that getLayer computes for the arc, so
                        // ancestors sort by how far they are from the network root.
                        int layer = getLayer(rootDm, lm, arcrole);
                        RelationshipResolvedInfo resolvedInfo = new RelationshipResolvedInfo(lfrom, label, preferredRole, layer, lm, info.getInfo());
                        roots.add(resolvedInfo);
                        result.put(resolvedInfo, lm);
                    }
                }

            } else if (axis.startsWith("sibling") && RNTableUtils.isRootConcept(sourceDecl, lm.getLink().getLinkType(), linkrole, arcrole)) {

                Anchor parent = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();

                if (parent instanceof ElementDecl) {

                    ElementDecl parentDecl = (ElementDecl)parent;
                    boolean isFrom = false;

                    // For an or-self sibling axis, an arc whose parent is the source itself
                    // records the source. The contains check stops the same entry from being added
                    // once per outgoing arc.
                    if (axis.endsWith("or-self")
                        && sourceDecl == parentDecl) {
                        // source自身
                        if (hasNonAbstractDescendant(lm, list, true, linkrole, arcrole, layoutModelInfo)) {
                            rootExists = true;
                            ElementDecl rd = parentDecl;
                            LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, rd, lm, table, option, tableResolvedInfo, layoutModelInfo);
                            String label = info.getLabel();
                            String preferredRole = null;
                            if (info.isPreferredLabel()) {
                                preferredRole = info.getPreferredLabelRole();
                            }
                            int layer = getLayer(rootDm, lm, arcrole);
                            RelationshipResolvedInfo ri = new RelationshipResolvedInfo(rd, label, preferredRole, layer, lm, info.getInfo());
                            if (!roots.contains(ri)) {
                                roots.add(ri);
                                result.put(ri, lm);
                            }
                        }
                    }

                    // When the parent is a root other than the source, the parent is recorded at
                    // the arc's layer, and isFrom makes the check walk upward. Otherwise, for
                    // sibling-or-descendant, the child end is recorded instead.
                    if (sourceDecl != parentDecl
                        && RNTableUtils.isRootConcept(parentDecl, lm.getLink().getLinkType(), linkrole, arcrole)) {
                        isFrom = true;
                        rootDecl = parentDecl;
                    } else if (axis.startsWith("sibling-or-descendant")) {
                        Anchor child = ((RelationLinkModel)lm).getChildRelationLink().getAnchor();

                        if (child instanceof ElementDecl) {
                            rootDecl = (ElementDecl)child;
                        }
                    }

                    // isFrom is true when the parent end was chosen, so the non-abstract check
                    // walks upward from it; for a child end it walks downward.
                    if (rootDecl != null) {
                        if (hasNonAbstractDescendant(lm, list, isFrom, linkrole, arcrole, layoutModelInfo)) {
                            rootExists = true;
                            ElementDecl rd = rootDecl;
                            LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, rd, lm, table, option, tableResolvedInfo, layoutModelInfo);
                            String label = info.getLabel();
                            String preferredRole = null;
                            if (info.isPreferredLabel()) {
                                preferredRole = info.getPreferredLabelRole();
                            }
                            int layer = getLayer(rootDm, lm, arcrole);
                            // A child end sits one layer below the arc's own depth, so its layer
                            // is raised by one; for example an arc at depth 0 gives its child
                            // layer 1.
                            if (!isFrom) {
                                layer++;
                            }
                            RelationshipResolvedInfo ri = new RelationshipResolvedInfo(rd, label, preferredRole, layer, lm, info.getInfo());
                            if (!roots.contains(ri)) {
                                roots.add(ri);
                                result.put(ri, lm);
                            }
                        }
                    }
                }

            } else {

                // Every other axis, and sibling arcs not accepted above, record the child end when
                // it or a descendant among the evaluated arcs is non-abstract. This branch has no
                // contains check, so the same concept reached by two arcs yields two entries.
                Anchor lto = ((RelationLinkModel)lm).getChildRelationLink().getAnchor();
                if (lto instanceof ElementDecl) {
                    ElementDecl ltoDecl = (ElementDecl)lto;

                    if (hasNonAbstractDescendant(lm, list, false, linkrole, arcrole, layoutModelInfo)) {
                        LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, ltoDecl, lm, table, option, tableResolvedInfo, layoutModelInfo);
                        String label = info.getLabel();
                        String preferredRole = null;
                        if (info.isPreferredLabel()) {
                            preferredRole = info.getPreferredLabelRole();
                        }
                        int layer = getLayer(rootDm, lm, arcrole);
                        RelationshipResolvedInfo resolvedInfo = new RelationshipResolvedInfo(ltoDecl, label, preferredRole, layer, lm, info.getInfo());
                        roots.add(resolvedInfo);
                        result.put(resolvedInfo, lm);
                    }
                }
            }
        }

        // For both sibling-or-descendant axes the list is reordered around its shallowest layer.
        // minLayer starts at 100000, so with no entries it stays there and the loops below do
        // nothing.
        if (axis.startsWith("sibling-or-descendant")) {
            // rootを見つける

            int minLayer = 100000;

            for (int i = 0, len = roots.size(); i < len; i++) {
                RelationshipResolvedInfo acr = roots.get(i);
                int layer = acr.getLayer();
                if (layer < minLayer) {
                    minLayer = layer;
                }
            }

            // rindex becomes the source's position among the children of a shallowest entry's
            // parent, in resolving-and-ordering order. The outer loop keeps going after a match,
            // so the last shallowest entry whose parent lists the source sets it; it stays -1 if
            // none does.
            int rindex = -1;
            // rootを取得
            for (int i = 0, len = roots.size(); i < len; i++) {
                RelationshipResolvedInfo acr = roots.get(i);

                if (acr.getLayer() == minLayer) {
                    LinkModel lm = result.get(acr);

                    if (!RNTableUtils.isRootConcept(sourceDecl, lm.getLink().getLinkType(), linkrole, arcrole)) {
                        Anchor p = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();

                        if (p instanceof ElementDecl) {

                            ElementDecl pe = (ElementDecl)p;

                            // RelationLinkModelに変換
                            LinkModelList linkModels = pe.getChildRelationLinkModels(lm.getLink().getLinkType(), RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);

                            for (int j = 0, jLen = linkModels.size(); j < jLen; j++) {
                                RelationLinkModel link1 = (RelationLinkModel)linkModels.get(j);

                                Anchor c = link1.getChildRelationLink().getAnchor();

                                if (c instanceof ElementDecl) {
                                    ElementDecl ce = (ElementDecl)c;
                                    if (ce != null && sourceDecl != null && ce == sourceDecl) { // 同一オブジェクトかどうか
                                        rindex = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Moves the shallowest entries at list positions from rindex onward to the end,
            // keeping their relative order. Example with rindex 1 and layers A1 B1 C2 D1: B moves
            // and gives A C D B, then D moves and gives A C B D, and the loop stops once the last
            // slot has been handled.
            if (rindex >= 0) {
                // rindex以降にある最小レイヤーの要素を末尾へ移動する
                for (int i = 0, len = roots.size(); i < len; i++) {
                    RelationshipResolvedInfo acr = roots.get(i);
                    if (rindex <= i && acr.getLayer() == minLayer) {
                        // remove
                        roots.remove(acr);
                        // add
                        roots.add(acr);
                        // After a removal the next element slides into slot i, so i and len are
                        // stepped back to re-examine that slot; on the last slot the loop stops
                        // instead, so the element just appended is not processed again.
                        if (len - 1 == i) {
                            break;
                        }
                        len--;
                        i--;
                    }
                }
            }

            // Applies only to the exact sibling-or-descendant axis, not its or-self form. Example:
            // layers 1, 2 and 3 with minLayer 1 become 1, 1 and 2.
            if (axis.equals("sibling-or-descendant")) {
                // root自身が子として現れたときにレイヤーが自身と同様になってしまう。
                // そのため最小レイヤーより大きいレイヤーを-1する。
                for (int j = 0, jLen = roots.size(); j < jLen; j++) {
                    RelationshipResolvedInfo acr = roots.get(j);
                    int l = acr.getLayer();
                    if (l > minLayer) {
                        acr.setLayer(l - 1);
                    }
                }
            }
        }

        // Or-self axes make sure the source itself appears, with separate handling for sibling
        // axes and for the rest.
        if (axis.endsWith("-or-self")) {
            if (axis.startsWith("sibling")) {
                // 自分自身

                if (!rootExists) {
                    // 自分自身を見つける
                    RelationshipResolvedInfo info = null;
                    if (roots != null && roots.size() > 0) {
                        RelationshipResolvedInfo acr = roots.get(0);
                        LinkModel lm = result.get(acr);
                        RelationLink parentRelationLink = ((RelationLinkModel) lm).getParentRelationLink();

                        if (parentRelationLink != null) {

                            LinkModelList childModels = parentRelationLink.getChildModels(
                                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                    linkrole, arcrole);

                            for (int i = 0, len = childModels.size(); i < len; i++) {
                                LinkModel childmodel = childModels.get(i);
                                Anchor lto1 = ((RelationLinkModel) childmodel).getChildRelationLink().getAnchor();
                                if (lto1 instanceof ElementDecl) {
                                    ElementDecl ltoDecl1 = (ElementDecl) lto1;
                                    if (ltoDecl1 == sourceDecl) {
                                        LabelInfo labelInfo = RNTableUtils.getLabelInfo(labelInformations, cr, ltoDecl1, childmodel, table, option, tableResolvedInfo, layoutModelInfo);
                                        String label = labelInfo.getLabel();
                                        String preferredRole = null;
                                        if (labelInfo.isPreferredLabel()) {
                                            preferredRole = labelInfo.getPreferredLabelRole();
                                        }
                                        int layer = getLayer(rootDm, lm, arcrole);
                                        info = new RelationshipResolvedInfo(ltoDecl1, label, preferredRole, layer, childmodel, labelInfo.getInfo());
                                        info.setLayer(info.getLayer());
                                        // The source's position among its parent's children is
                                        // reused as its insertion index in the entry list.
                                        roots.add(i, info);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // 自分自身と異なるレイヤーの要素を自分自身の後ろに並べる
                    if (axis.startsWith("sibling-or-descendant") && info != null) {
                        int rl = info.getLayer();

                        RelationshipResolvedInfoList calRoots = new RelationshipResolvedInfoList();
                        int oidx = 0;

                        for (int i = 0, len = roots.size(); i < len; i++) {
                            RelationshipResolvedInfo root = roots.get(i);
                            if (root == info) {
                                oidx = i;
                                break;
                            }
                        }

                        int plus = 0;
                        for (int j = 0, jLen = roots.size(); j < jLen; j++) {
                            RelationshipResolvedInfo acr = roots.get(j);
                            if (acr.getLayer() == rl) {
                                calRoots.add(acr);
                            } else {
                                calRoots.add(oidx + plus + 1, acr);
                                plus++;
                            }
                        }
                        // This early return skips the final return, so for this axis the caller
                        // receives the rebuilt list.
                        return calRoots;
                    }
                }
            } else {
                // With no source declaration, the parent of the first shallowest entry is put
                // first as the root, one layer above its arc's depth, so its children sort beneath
                // it.
                if (sourceDecl == null) {
                    List<RelationshipResolvedInfo> rootsra = roots.getMinLayerInfos();
                    if (rootsra != null && rootsra.size() > 0) {
                        RelationshipResolvedInfo acr = rootsra.get(0);
                        LinkModel lm = result.get(acr);
                        Anchor p = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
                        if (p instanceof ElementDecl) {
                            ElementDecl rd = (ElementDecl)p;
                            // rootのレイヤーにする
                            int layer = getLayer(rootDm, lm, arcrole);
                            LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, rd, lm, table, option, tableResolvedInfo, layoutModelInfo);
                            String label = info.getLabel();
                            String preferredRole = null;
                            if (info.isPreferredLabel()) {
                                preferredRole = info.getPreferredLabelRole();
                            }
                            RelationshipResolvedInfo ninfo = new RelationshipResolvedInfo(rd, label, preferredRole, layer, lm, info.getInfo());
                            ninfo.setLayer(ninfo.getLayer() - 1);
                            roots.add(0, ninfo);
                        }
                    }
                } else {
                    // With a source, the first entry whose parent is the source gets the source
                    // inserted before it, one layer above, so the source heads the children that
                    // follow.
                    if (roots.size() > 0) {

                        for (int j = 0, jLen = roots.size(); j < jLen; j++) {
                            RelationshipResolvedInfo acr = roots.get(j);
                            LinkModel lm = result.get(acr);
                            Anchor p2 = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
                            if (p2 instanceof ElementDecl) {
                                ElementDecl rootpDecl = (ElementDecl)p2;
                                if (rootpDecl == sourceDecl) {
                                    // rootのレイヤーにする
                                    int layer = getLayer(rootDm, lm, arcrole);
                                    LabelInfo info = RNTableUtils.getLabelInfo(labelInformations, cr, rootpDecl, lm, table, option, tableResolvedInfo, layoutModelInfo);
                                    String label = info.getLabel();
                                    String preferredRole = null;
                                    if (info.isPreferredLabel()) {
                                        preferredRole = info.getPreferredLabelRole();
                                    }

                                    RelationshipResolvedInfo ninfo = new RelationshipResolvedInfo(rootpDecl, label, preferredRole, layer, lm, info.getInfo());
                                    ninfo.setLayer(ninfo.getLayer() - 1);

                                    // rootのindex
                                    int ridx = roots.getIndex(acr);
                                    roots.add(ridx, ninfo);
                                    break;
                                }
                            }
                        }
                    } else {

                        // When nothing was evaluated, the source alone is returned with no link
                        // model and layer 0 - 1 = -1.
                        LabelInfo labelInfo = RNTableUtils.getLabelInfo(labelInformations, cr, sourceDecl, null, table, option, tableResolvedInfo, layoutModelInfo);
                        String label = labelInfo.getLabel();
                        String preferredRole = null;
                        if (labelInfo.isPreferredLabel()) {
                            preferredRole = labelInfo.getPreferredLabelRole();
                        }
                        RelationshipResolvedInfo info = new RelationshipResolvedInfo(sourceDecl, label, preferredRole, 0, null, labelInfo.getInfo());
                        info.setLayer(info.getLayer() - 1);
                        roots.add(info);
                    }
                }
            }
        }

        // For every axis except sibling-or-descendant-or-self with no recorded root, this list is
        // the result; entries are in display order, and their layers give the nesting.
        return roots;
    }

    /**
     * 子以下にNon-abstract conceptがあるか否かを判定
     *
     * @param lm リンクモデル.
     * @param list link model list.
     * @param isFrom isFrom.
     * @param linkrole linkrole
     * @param arcrole arcrole
     */
    private boolean hasNonAbstractDescendant(LinkModel lm, List<AtomicLinkModelValue2> list, boolean isFrom, String linkrole, String arcrole, LayoutModelInformation info) {

        // isFrom picks the direction of the check: the parent end of lm and then its parents, or
        // the child end and then its children.
        Anchor anchor = null;
        if (isFrom) {
            Anchor fromName = ((RelationLinkModel)lm).getParentRelationLink().getAnchor();
            anchor = fromName;
        } else {
            Anchor toName = ((RelationLinkModel)lm).getChildRelationLink().getAnchor();
            anchor = toName;
        }

        // An anchor that is not an element declaration counts as having no non-abstract concept,
        // so its arc is dropped by the callers.
        if (anchor instanceof ElementDecl) {
            ElementDecl ne = (ElementDecl)anchor;
            boolean isAbstract = ne.isAbstract();
            // A non-abstract anchor answers true at once, without any traversal.
            if (!isAbstract) {
                return true;
            } else {
                // linkmodel for non-abstract
                LinkModelList linkModels = null;
                // For an abstract anchor the neighbouring link models in the same direction are
                // fetched with the resolving-and-ordering filter for the given linkrole and
                // arcrole.
                RelationLink model = ((RelationLink)lm.getLink());
                if (isFrom) {
                    linkModels = model.getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
                } else {
                    linkModels = model.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);
                }

                if (linkModels != null) {
                    for (int i = 0, len = linkModels.size(); i < len; i++) {
                        LinkModel m = linkModels.get(i);
                        // Only neighbours that are among the evaluated arcs are followed, so the
                        // check never goes beyond the generation and axis actually evaluated; lm
                        // itself is skipped.
                        if ((lm != m) && containsList(list, m)) {
                            if (hasNonAbstractDescendant(m, list, isFrom, linkrole, arcrole, info)) {
                                return true;
                            }
                        }
                    }
                }
                // Reaching here means the anchor is abstract and no neighbour chain found a
                // non-abstract concept, so this returns false.
                return !isAbstract;
            }
        } else {
            return false;
        }
    }

    /**
     * Tests whether a link model is one of the evaluated arcs. It compares by identity (==), not
     * equals, and scans linearly, so each call is proportional to the list size.
     */
    private boolean containsList(List<AtomicLinkModelValue2> list, LinkModel link) {
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i).getLinkModelValue() == link) {
                return true;
            }
        }
        return false;
    }

    /**
     * modelからヘッダーを生成する
     */
    private TableCellListImpl resolveConceptRelationHeader(TLBreakdown breakdown, TableHeader header, HeaderCell parent, RelationshipResolvedInfoList infos, String axis, TLRelationshipNode cr) {

        // Reads the header type, option and layout model information through the same
        // TableHeaderImpl cast used by the resolvers.
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl)header).getOption();
        LayoutModelInformation layoutModelInfo = ((TableHeaderImpl)header).getInformation();

        TableCellListImpl result = new TableCellListImpl();
        // The list goes through reverseLayer with the axis before any layer is read, so every
        // layer test below uses its adjusted values.
        reverseLayer(infos, axis);

        // Works as a stack of open ancestor cells: its last element is the parent for the next
        // deeper entry, and entries are popped when the layer rises back toward the root.
        List<HeaderCell> parents = new ArrayList<HeaderCell>();
        int prevLayer = 0;
        for (int i = 0, len = infos.size(); i < len; i++) {
            RelationshipResolvedInfo info = infos.get(i);
            String label = info.getLabel();
            int layer = info.getLayer();
            ElementDecl memberDecl = info.getMemberDecl();
            LinkModel lm = info.getLinkModel();

            String selectTag = info.getTag();

            // The entry's own tag is kept when it is table.periodStart or table.periodEnd.
            // Otherwise a non-empty selectTag attribute on the node replaces it, and a null
            // attribute makes the cell take the first select tag of the caller's parent cell.
            if (selectTag == null
                || !(selectTag.equals("table.periodStart")
                    || selectTag.equals("table.periodEnd"))) {
                //  relationshipノードの場合はtLRelationshipNode.getSelectTagAttribute()から取得
                String str = cr.getSelectTagAttribute();
                if (str != null && str.length() != 0) {
                    selectTag = str;
                } else if (str == null && parent != null) {
                    // 親セルのselectTagを引き継ぐ
                    String[] ar = ((HeaderCellImpl)parent).getAllSelectTags();
                    if (ar != null && ar.length > 0) {
                        selectTag = ar[0];
                    }
                }
            }

            // Entries on the list's minimum layer become top-level cells under the caller's
            // parent. A new top-level entry clears the stack, because earlier open ancestors
            // cannot be its parents.
            if (layer == infos.getMinLayer()) {
                if (parents.size() > 0 && layer <= prevLayer) {
                    parents.clear();
                }

                TableLabelInformation labelInfo = info.getLabelInfo();
                EditableHeaderCellImpl mcell = new EditableHeaderCellImpl(
                        cr, breakdown, header, parent, label, labelInfo, false, false, false, this);

                if (selectTag != null) {
                    mcell.setSelectTag(selectTag);
                    // Only top-level cells are marked with setPrefLabelTag when a select tag is
                    // set.
                    mcell.setPrefLabelTag(true);
                }
                if (lm != null) {
                    mcell.setLinkModel(lm);
                }

                mcell.addAspects(memberDecl, AspectSourceType.CONCEPT, null, cr);

                if (label == null || label.length() == 0) {
                    setResolverLabel(mcell, memberDecl, headerType, lm, option, layoutModelInfo);
                }

                parents.add(mcell);
                prevLayer = layer;
                // Only top-level cells go into result; deeper cells are linked to their parent
                // cells through the constructor and reach the caller through them.
                result.add(mcell);

            } else {
                // Moving up by prevLayer - layer levels pops that many open ancestors. Example
                // with layers 0 1 2 1: the stack is c0 c1 at the third entry, and the fourth entry
                // pops c1 and attaches to c0.
                if (layer < prevLayer) {
                    int mlen = prevLayer - layer;
                    for (int k = 0; k < mlen; k++) {
                        parents.remove(parents.size() - 1);
                    }
                }

                // Deeper entries attach to the top of the stack, which relies on a shallower entry
                // having opened an ancestor first.
                HeaderCell pheaderCell = parents.get(parents.size() - 1);

                TableLabelInformation labelInfo = info.getLabelInfo();
                EditableHeaderCellImpl mcell = new EditableHeaderCellImpl(
                        cr, breakdown, header, pheaderCell, label, labelInfo, false, false, false, this);

                if (selectTag != null) {
                    mcell.setSelectTag(selectTag);
                }

                mcell.addAspects(memberDecl, AspectSourceType.CONCEPT, null, cr);

                if (label == null || label.length() == 0) {
                    setResolverLabel(mcell, memberDecl, headerType, lm, option, layoutModelInfo);
                }
                // 次のlayerが高くなっている場合には自分自身をparentsに詰める
                if (i < len - 1) {
                    RelationshipResolvedInfo pinfo = infos.get(i + 1);
                    int nextLayer = pinfo.getLayer();
                    if (nextLayer > layer) {
                        parents.add(mcell);
                    }
                }
                prevLayer = layer;
            }
        }
        return result;
    }

    /**
     * concept relationshipの評価
     *
     * @param tset taxonomy set
     * @param source source
     * @param linkrole linkrole
     * @param arcrole arcrole
     * @param axis 軸
     * @param max_depth generation
     * @return link model values
     * @throws XPathException
     */
    private List<AtomicLinkModelValue2> conRelEval(TaxonomySet tset, ElementDecl source, String linkrole, String arcrole, String axis, int max_depth, QName linkname, QName arcname) throws XPathException {

        // Gathers the link models in evaluation order; wrapping them in AtomicLinkModelValue2 at
        // the end keeps that order.
        List<LinkModel> conRel = new ArrayList<LinkModel>();
        boolean rootIsSource = false;

        // Sibling axes are evaluated from the roots of the source's network with
        // descendant-or-self. Generation 1 yields each root and its direct children. The requested
        // generation is used only when the source is itself the root and the axis is
        // sibling-or-descendant or sibling-or-descendant-or-self.
        if (axis.startsWith("sibling")) {

            // Finds the roots of the networks that contain the source for the given linkrole. When
            // there are none, evaluation falls back to the source with the original axis below.
            LinkList rootLinks = RNTableUtils.getRootConcept(source, linkrole, null, tset);
            if (rootLinks != null && rootLinks.size() > 0) {

                for (int m = 0, mlen = rootLinks.size(); m < mlen; m++) {
                    RelationLink rl = (RelationLink)rootLinks.get(m);
                    Anchor rootName = rl.getAnchor();
                    // Root links whose anchor is not an element declaration are skipped, but their
                    // presence still sets rootIsSource, which then suppresses the direct
                    // evaluation.
                    if (rootName instanceof ElementDecl) {
                        ElementDecl root = (ElementDecl)rootName;

                        int gen = 1;
                        String newAxis = "descendant-or-self";

                        if (source == root && axis.startsWith("sibling-or-descendant")) {
                            gen = max_depth;
                        }
                        // Results from several roots are appended one root after another, so the
                        // sibling handling above sees each root's subtree in turn.
                        conRel.addAll(XBRLFunctionUtilsEx.conceptRelationshipsFunctionEx(tset, root, linkrole, arcrole, newAxis, gen, linkname, arcname));
                    }
                }
                rootIsSource = true;
            }
        }

        if (!rootIsSource) {
            // Non-sibling axes, and sibling axes whose source has no root links, are evaluated
            // directly from the source with the requested axis and generation.
            conRel = XBRLFunctionUtilsEx.conceptRelationshipsFunctionEx(tset, source, linkrole, arcrole, axis, max_depth, linkname, arcname);
        }

        List<AtomicLinkModelValue2> linkModles = new ArrayList<AtomicLinkModelValue2>();
        for (LinkModel linkModel : conRel) {
            AtomicLinkModelValue2 acr = new AtomicLinkModelValue2(linkModel);
            linkModles.add(acr);
        }

        return linkModles;
    }

    /**
     * arcroleを取得
     */
    private String getArcrole(TLTable table, TLConceptRelationshipNode crnode, LayoutModelTableInformation tableResolvedInfo, LayoutModelInformation info) {
        // A non-empty arcrole attribute always wins, and the expression is evaluated only when the
        // attribute is null or empty.
        String arcrole = crnode.getArcrole();
        if (arcrole != null && arcrole.length() > 0) {
            return arcrole;
        }

        String arcroleExpression = crnode.getArcroleExpression();

        if (arcroleExpression != null && arcroleExpression.length() > 0) {
            // The expression is evaluated by RNTableUtils with no context indices; a failed or
            // null result leaves the method returning null.
            XPathResultInfo result = RNTableUtils.getXPathResult(info, arcroleExpression, new int[0], false, table, false, false, crnode, tableResolvedInfo);

            if (result != null && result.isSuccess()) {
                ItemIterator ite = result.getIte();
                List<String> list = new ArrayList<String>();
                Item item = null;
                int count = 0;
                String acrStr = "";  // エラー用出力
                try {

                    // Each item must become an anyURI: anyURI items are taken as they are, and
                    // other items are cast and must then give a non-empty string that java.net.URI
                    // accepts. acrStr collects only the cast strings, for the error message.
                    while ((item = ite.next()) != null) {
                        if (count != 0) {
                            acrStr = acrStr + ", ";
                        }
                        AtomicAnyURIValue value = null;
                        if (item instanceof AtomicAnyURIValue) {
                            value = (AtomicAnyURIValue)item;
                        } else {
                            SchemaCorpus sc = VanillaSchema.getSchemaCorpus();
                            // The cast target type is looked up in the vanilla schema corpus; any
                            // exception from the cast becomes a null value, and so a non-castable
                            // report.
                            int xsiType = sc.getTypeOfSchema(sc.getSchema(0), 18);
                            try {
                                value = (AtomicAnyURIValue)((AtomicValue)item).cast(xsiType, sc);
                            } catch (XPathException e) {
                                value = null;
                            }
                            if (value != null) {
                                String castStr = value.getStringValue();
                                acrStr = acrStr + castStr;
                                if (castStr == null || castStr.length() == 0) {
                                    value = null;
                                } else {// 適合性チェック

                                    try {
                                        new URI(castStr);
                                    } catch (URISyntaxException ex) {
                                        value = null;
                                    }
                                }
                            }
                        }

                        // Items that could not be made an anyURI are reported as not castable only
                        // when result.isCash() is false; they are otherwise skipped.
                        if (value == null) {
                            // anyURIにキャストできなかったとき
                            if (!result.isCash()) {
                                // xbrlte:expressionNotCastableToRequiredType
                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                                    table,
                                    crnode,
                                    arcroleExpression,
                                    item.getStringValue(),
                                    "arcroleExpression",
                                    info);
                            }
                        } else {
                            String val = value.getStringValue();
                            if (val != null) {
                                list.add(val);
                            }
                        }
                        count++;
                    }
                } catch (XPathException e) {
                    if (!result.isCash()) {
                        TableExceptionUtils.createErrorInternal(table, crnode, info.getErrorHandler(), e);
                    }
                }
                // More than one item is also reported as not castable when result.isCash() is
                // false, yet the first valid value is still returned.
                if (count > 1 && !result.isCash()) {
                    // 複数個の値を返した場合は式の実行結果として例外を生成
                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                        table,
                        crnode,
                        arcroleExpression,
                        acrStr,
                        "arcroleExpression",
                        info);
                }

                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * get linkname from XPath.
     *
     * @param crnode crnode.
     * @param tableResolvedInfo tableResolvedInfo.
     * @param info LayoutModelInformation. 
     * @return linkname.
     */
    private QName getLinkname(TLTable table, TLConceptRelationshipNode crnode,
            LayoutModelTableInformation tableResolvedInfo, LayoutModelInformation info) {
        // linkname属性
        String linkname = crnode.getLinkname();

        // A non-null linkname attribute, even an empty one, decides the result by itself: the
        // expression is not consulted, and a name that getLinkNameQName rejects gives null.
        if (linkname != null) {

			QName linkName = getLinkNameQName(linkname, null, crnode);
			if (linkName == null) {
				return null;

			} else {
				return linkName;
			}
        }

        String linknameExpression = crnode.getLinknameExpression();

        // A non-null expression is evaluated the same way as the arcrole expression; each item's
        // string value is converted through getLinkNameQName, with the item passed along for its
        // namespace.
        if (linknameExpression != null) {

            XPathResultInfo result = RNTableUtils.getXPathResult(info, linknameExpression, new int[0], false, table, false, false, crnode, tableResolvedInfo);

            if (result != null && result.isSuccess()) {

                ItemIterator ite = result.getIte();
                Item item = null;
                List<QName> list = new ArrayList<QName>();

                String acrStr = "";  // エラー用出力文字列
                int count = 0;
                try {

                    while ((item = ite.next()) != null) {

                        if (count != 0) {
                            acrStr = acrStr + ", ";
                        }
                        String lnStr = item.getStringValue();
                        acrStr = acrStr + lnStr;

                        // Values that convert are collected; values that do not, and empty
                        // strings, are reported as not castable only when result.isCash() is
                        // false.
                        if (lnStr != null && lnStr.length() != 0) {

                        	QName linkNameQName = getLinkNameQName(lnStr, item, crnode);
                        	if (linkNameQName != null) {
                            	list.add(linkNameQName);

                        	} else {
                                if (!result.isCash()) {
                                    // xbrlte:expressionNotCastableToRequiredType
                                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                                            table,
                                            crnode,
                                            linknameExpression,
                                            item.getStringValue(),
                                            "linknameExpression",
                                            info);
                                }
                        	}

                        } else if (lnStr != null && lnStr.length() == 0) {
                            if (!result.isCash()) {
                                // xbrlte:expressionNotCastableToRequiredType
                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                                        table,
                                        crnode,
                                        linknameExpression,
                                        item.getStringValue(),
                                        "linknameExpression",
                                        info);
                            }
                        }
                        count++;
                    }
                } catch (XPathException e) {
                    if (!result.isCash()) {
                        TableExceptionUtils.createErrorInternal(table, crnode, info.getErrorHandler(), e);
                    }
                }

                // Several items are reported as an error when result.isCash() is false, but the
                // first converted QName is still returned.
                if (count > 1 && !result.isCash()) {

                    // 複数個の値を返した場合は式の実行結果として例外を生成
                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                            table,
                            crnode,
                            linknameExpression,
                            acrStr,
                            "linknameExpression",
                            info);
                }

                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * linkname文字列をQNameに変換する。
     * プレフィックス付きの場合はリンクベースの名前空間宣言から名前空間を解決する。
     * ローカル名がpresentationLink、definitionLink、calculationLinkのいずれでもない場合はnullを返す。
     * @param roleName linkname文字列
     * @param object XPathの評価結果
     * @param crnode crnode
     * @return linknameのQName
     */
    private QName getLinkNameQName(String roleName, Item object, TLDefinitionNode crnode) {

    	if (roleName == null) {
    		return null;
    	}

        // String.split drops trailing empty pieces, so an input ending in a colon gives one piece
        // and is handled as an unprefixed local name; three or more pieces use only the first
        // piece as the local name.
        String[] strAry = roleName.split(":");

        String nameSpace = "";
        String prefix = "";
        String localName = "";

        if (strAry.length == 2) {

            // With a prefix, the namespace is the first namespace of the owner linkbase that
            // declares that prefix; when no namespace matches, it stays empty.
            prefix = strAry[0];
            localName = strAry[1];

            GNLLinkbase lb = crnode.getOwnerLinkbase();
            Enumeration<String> enumNameSpace = lb.getNamespaceURIs();
            String ns;

            while (enumNameSpace.hasMoreElements()) {
            	ns = enumNameSpace.nextElement();
                String pstr = lb.getNamespacePrefix(ns);
                if (pstr != null && prefix.equals(pstr)) {
                    nameSpace = ns;
                    break;
                }
            }

        } else {
            // nameSpace and localNameを取得

        	localName = strAry[0];

            // nameSpaceを取得
            if (object != null && (object instanceof AtomicQNameValue)) {
                nameSpace = ((AtomicQNameValue)object).getNamespace();
            }

            GNLLinkbase lb = crnode.getOwnerLinkbase();
            if (nameSpace != null) {
                Enumeration<String> enumNameSpace = lb.getNamespaceURIs();
                while (enumNameSpace.hasMoreElements()) {
                    String uri = enumNameSpace.nextElement();
                    String pstr = lb.getNamespacePrefix(uri);
                    if (pstr == null || pstr.length() == 0) {
                        nameSpace = uri;
                    }
                }
            }
        }

        // A link name in the linkbase namespace returns a new QName for that namespace. One of the
        // three accepted local names in any other namespace keeps that namespace, and any other
        // local name gives null. Example: a prefix bound to a different namespace plus
        // PRESENTATION_LINK_LOCALNAME gives a QName in that other namespace.
        if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
        		&& localName.equals(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME)) {

        	return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME);

        } else if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
            	&& localName.equals(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME)) {

            return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME);

        } else if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
            	&& localName.equals(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME)) {

            return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME);

        } else if (localName.equals(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME)
        	        || localName.equals(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME)
        	        || localName.equals(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME)) {

        	return new QName(nameSpace, localName);
        }

        return null;
    }

    /**
     * arcname取得処理
     *
     * @param table table
     * @param crnode crnode
     * @param tableResolvedInfo tableResolvedInfo
     * @param info LayoutModelInformation
     * @return arcname
     */
    private QName getArcname(TLTable table, TLConceptRelationshipNode crnode,
            LayoutModelTableInformation tableResolvedInfo, LayoutModelInformation info) {

        String arcname = crnode.getArcname();

        // A non-null arcname attribute, even an empty one, decides the result alone, and
        // getArcNameQName returns null for anything but the three accepted arc names.
        if (arcname != null) {

        	return getArcNameQName(arcname, null, crnode);
        }

        String arcnameExpression = crnode.getArcnameExpression();
        // The arcname expression follows the same rules as the linkname expression: every item is
        // converted, failures and empty strings are reported only when result.isCash() is false,
        // and the first good value wins.
        if (arcnameExpression != null) {

            XPathResultInfo result = RNTableUtils.getXPathResult(info, arcnameExpression, new int[0], false, table, false, false, crnode, tableResolvedInfo);

            if (result != null && result.isSuccess()) {

                ItemIterator ite = result.getIte();
                Item item = null;
                List<QName> list = new ArrayList<QName>();
                int count = 0;
                String acrStr = "";  // エラー用出力文字列

                try {

                    while ((item = ite.next()) != null) {
                        if (count != 0) {
                            acrStr = acrStr + ", ";
                        }

                        String arnStr = item.getStringValue();
                        acrStr = acrStr + arnStr;

                        if (arnStr != null && arnStr.length() != 0) {

                        	QName arcNameQName = getArcNameQName(arnStr, item, crnode);
                        	if (arcNameQName != null) {
                            	list.add(arcNameQName);

                        	} else {
                                if (!result.isCash()) {
                                    // xbrlte:expressionNotCastableToRequiredType
                                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                                            table,
                                            crnode,
                                            arcnameExpression,
                                            item.getStringValue(),
                                            "arcnameExpression",
                                            info);
                                }
                        	}

                        } else if (arnStr != null && arnStr.length() == 0) {

                            if (!result.isCash()) {
                                // xbrlte:expressionNotCastableToRequiredType
                                TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                                        table,
                                        crnode,
                                        arcnameExpression,
                                        item.getStringValue(),
                                        "arcnameExpression",
                                        info);
                            }
                        }
                        count++;
                    }

                } catch (XPathException e) {

                    if (!result.isCash()) {
                        TableExceptionUtils.createErrorInternal(table, crnode, info.getErrorHandler(), e);
                    }
                }

                // Several items are reported as not castable when result.isCash() is false, and
                // the first converted arc name is still used.
                if (count > 1 && !result.isCash()) {

                    // 複数個の値を返した場合は式の実行結果として例外を生成
                    TableExceptionUtils.createXbrlteExpressionNotCastableToRequiredType(
                            table,
                            crnode,
                            arcnameExpression,
                            acrStr,
                            "arcnameExpression",
                            info);
                }

                if (list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * arcname文字列をQNameに変換する。
     * プレフィックス付きの場合はリンクベースの名前空間宣言から名前空間を解決する。
     * ローカル名がpresentationArc、definitionArc、calculationArcのいずれでもない場合はnullを返す。
     * @param roleName arcname文字列
     * @param object XPathの評価結果
     * @param crnode crnode
     * @return arcnameのQName
     */
    private QName getArcNameQName(String roleName, Item object, TLDefinitionNode crnode) {

    	if (roleName == null) {
    		return null;
    	}

        // The splitting and namespace lookup are the same as in getLinkNameQName: two pieces are a
        // prefix and a local name, and otherwise the first piece is the local name, with the
        // namespace from a QName item or the linkbase's unprefixed namespace.
        String[] strAry = roleName.split(":");

        String nameSpace = "";
        String prefix = "";
        String localName = "";

        if (strAry.length == 2) {

            prefix = strAry[0];
            localName = strAry[1];

            GNLLinkbase lb = crnode.getOwnerLinkbase();
            Enumeration<String> enumNameSpace = lb.getNamespaceURIs();
            String ns;

            while (enumNameSpace.hasMoreElements()) {
            	ns = enumNameSpace.nextElement();
                String pstr = lb.getNamespacePrefix(ns);
                if (pstr != null && prefix.equals(pstr)) {
                    nameSpace = ns;
                    break;
                }
            }

        } else {
            // nameSpace and localNameを取得

        	localName = strAry[0];

            // nameSpaceを取得
            if (object != null && (object instanceof AtomicQNameValue)) {
                nameSpace = ((AtomicQNameValue)object).getNamespace();
            }

            GNLLinkbase lb = crnode.getOwnerLinkbase();
            if (nameSpace != null) {
                Enumeration<String> enumNameSpace = lb.getNamespaceURIs();
                while (enumNameSpace.hasMoreElements()) {
                    String uri = enumNameSpace.nextElement();
                    String pstr = lb.getNamespacePrefix(uri);
                    if (pstr == null || pstr.length() == 0) {
                        nameSpace = uri;
                    }
                }
            }
        }

        // A name in the linkbase namespace gives a new QName in it. One of the three accepted arc
        // local names in another namespace keeps that namespace, and anything else gives null,
        // which makes the caller report the value.
        if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
        		&& localName.equals(XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME)) {

        	return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME);

        } else if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
            	&& localName.equals(XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME)) {

            return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME);

        } else if (nameSpace.equals("http://www.xbrl.org/2003/linkbase")
            	&& localName.equals(XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME)) {

            return new QName("http://www.xbrl.org/2003/linkbase", XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME);

        } else if (localName.equals(XBRLFunctionUtils.PRESENTATION_ARC_LOCALNAME)
        	        || localName.equals(XBRLFunctionUtils.DEFINITION_ARC_LOCALNAME)
        	        || localName.equals(XBRLFunctionUtils.CALCURATION_ARC_LOCALNAME)) {

        	return new QName(nameSpace, localName);
        }

        return null;
    }


    /**
     * 深さを返す
     *
     * @param propertyGroup ルートのデータモデル
     * @param acr リンクモデル
     * @param arcrole arcrole
     * @return 深さ
     */
    private int getLayer(Node propertyGroup, LinkModel acr, String arcrole) {
        // Depth is measured from the link that owns the arc's link information, within the role of
        // the owning XLink declaration rather than the resolver's linkrole.
        RelationLink lfname = (RelationLink)acr.getLinkInformation().getOwnerLink();

        return getLayerTraverse(lfname, acr.getLinkInformation().getOwnerXLinkDecl().getRole(), arcrole);
    }

    /**
     * Counts parent hops up to a link with no parent models, following only the first parent model
     * at each step. Example: for root R, then A, then B, R's link gives 0, A's gives 1 and B's
     * gives 2.
     */
    private int getLayerTraverse(RelationLink link, String linkrole, String arcrole) {
        int layer = 0;
        LinkModelList pmod;
        pmod = link.getParentModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, linkrole, arcrole);

        // A link with no parent models for this linkrole and arcrole is a root and ends the
        // recursion at 0.
        if (pmod == null || pmod.size() == 0) {
            return layer;
        }

        RelationLinkModel acrP = (RelationLinkModel)pmod.get(0);
        link = acrP.getParentRelationLink();

        return getLayerTraverse(link, linkrole, arcrole) + 1;
    }



    /**
     * リゾルバでラベルを設定する
     *
     * @param headerCell header cell
     * @param decl element decl
     * @param type header type
     * @param lm link model
     * @param option table option
     * @param layoutModelInfo LayoutModelInformation
     */
    public void setResolverLabel(EditableHeaderCellImpl headerCell, ElementDecl decl, HeaderType type, LinkModel lm,
            TableOption option, LayoutModelInformation layoutModelInfo) {

        AspectInformationList aspects = headerCell.getAspectInformations();

        String label = "";

        RelationshipNodeLabelResolver resolver = option.getRelationshipNodeLabelResolver();

        // With exactly one aspect on the cell, that aspect is handed to the option's label
        // resolver. Otherwise a new concept aspect for decl is built, so the label always comes
        // from a single aspect.
        if (aspects.size() == 1) {

            label = resolver.resolve(layoutModelInfo.getDimIns(), headerCell.getAspectInformations().get(0), lm);
        } else {
            label = resolver.resolve(layoutModelInfo.getDimIns(), new AspectConceptImpl(decl, headerCell, type), lm);
        }

        // The label is replaced with whatever the resolver returns, with no check for null or
        // empty.
        headerCell.setLabel(label);
    }
}
