/*
 * Builds a tree of structured dimension components from the relation links held in a
 * RelationLinkCache for one link role and arc role. initialize stores both roles and calls update,
 * which rebuilds root from scratch: each root relation link from the cache becomes a top node, or,
 * when rootElementDecl is set, only the first link anchored at that element does. updateImplSub
 * then walks the cache's link models depth-first and adds one node per child. When a document
 * component map and a target taxonomy set are both set, each element is replaced by its
 * counterpart in the target set wherever the map returns one. The map and the dimension flag are
 * read only during update, so set them before initialize; root stays null until the first update.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.LinkModelIterator;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class StaticRelationLinkDimensionComponentCategory implements DimensionComponentCategory {
    static {
        // Registers the tool's resource bundle once per class load so that the message key used by
        // getName can be resolved.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader());
    }
    private DefaultStructuredDimensionComponent root;
    /**
     * Source of both the root relation links and the child link models; cloneThis hands the same
     * cache reference to the clone.
     */
    private RelationLinkCache cache;
    protected XBRLDocumentComponentMap docCompMap;
    protected TaxonomySet targetTaxonomySet;
    private String xlinkRole;
    /**
     * Default arc role, used until initialize replaces it.
     */
    private String arcrole="http://www.xbrl.org/2003/arcrole/parent-child";
    /**
     * When true, a child whose anchor is a dimension item is dropped together with its whole
     * subtree.
     */
    protected boolean ignoreDimensionalElements=true;
    private SpecialLabelRoleManager labelRoleManager=SpecialLabelRoleManagerDefault.getDefault();
    /**
     * Null means every top-level root link yields a top node; otherwise at most one top node is
     * built, for this element.
     */
    private ElementDecl rootElementDecl;

    public StaticRelationLinkDimensionComponentCategory(RelationLinkCache cache) {
        this(cache, null);
    }
    public StaticRelationLinkDimensionComponentCategory(RelationLinkCache cache, ElementDecl rootElementDecl) {
        this.cache=cache;
        this.rootElementDecl=rootElementDecl;
    }
    /**
     * 内部構造の更新を行います。
     */
    public void update() {
        updateImpl();
    }

    /**
     * アイテムのローカライズ名を返します。
     *
     * @return アイテムのローカライズ名。
     */
    public String getName(){
    	return MessageCreator.createMessage("dimensiontool.labelItem");
    }
    /**
     * 表示対象となるオブジェクトを返します（最初の子コンポーネントのヘッダ、子がない場合は名前）。
     *
     * @return 表示対象となるオブジェクト。
     */
    public Object getPresentationObject(){
        // With at least one top node, the header of the first one is shown instead of the generic
        // localized name.
        if (root.getChildCount()>0) {
            return root.getChild(0).getHeaderObject();
        }
        return getName();
    }
    /**
     * Return the root structured dimension component.
     *
     * @return The root structured dimension component.
     */
    public StructuredDimensionComponent getRootStructuredDimensionComponent() {
        return this.root;
    }
    /**
     * カテゴリのIDを取得します。
     *
     * @return カテゴリのID。
     */
    public String getId() {
        return "RelationLink";
    }
    /**
     * カテゴリを初期化します。
     *
     * @param xlinkRole 処理ターゲットのリンクロール。
     * @param arcrole 処理ターゲットのアークロール。
     */
    public void initialize(String xlinkRole, String arcrole) {
        this.xlinkRole=xlinkRole;
        this.arcrole=arcrole;
        update();
    }

    /**
     * {@link XBRLDocumentComponentMap}をセットします。
     * 本メソッドはinitializeの前に呼び出されることを想定しています。
     *
     * @param docCompMap {@link XBRLDocumentComponentMap}
     * @param targetTaxonomySet ターゲットのタクソノミセット
     */
    public void setXBRLDocumentComponentMap(XBRLDocumentComponentMap docCompMap,TaxonomySet targetTaxonomySet) {
        this.docCompMap=docCompMap;
        this.targetTaxonomySet=targetTaxonomySet;
    }

    private void updateImpl() {
        // A fresh empty root on every call, so nodes from an earlier build never carry over; a
        // null link role leaves the tree empty.
        this.root=new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        if (getXlinkRole()==null) {
            return;
        }
        LinkList roots=this.cache.getRootRelationLinks(xlinkRole, arcrole);
        for (int count=0,limit=roots.size();count<limit;count++) {
            RelationLink rlink=(RelationLink)roots.get(count);
            if (rootElementDecl==null) {
                ElementDecl root=(ElementDecl)rlink.getAnchor();
                // An anchor that still has parent relation links of the same link type in this
                // role is not a top element here, so it gets no top node of its own.
                if (root.getParentRelationLinkModels(rlink.getLinkType(), RelationLink.FILTER_RESOLVING, xlinkRole, null).size()>0) {
                    continue;
                }
                // The mapping is applied only when both the map and the target set are present; a
                // null result keeps the original element.
                if (this.docCompMap!=null && this.targetTaxonomySet!=null) {
                    ElementDecl newElem=docCompMap.getElementDecl(root, this.targetTaxonomySet);
                    if (newElem!=null) {
                        root=newElem;
                    }
                }
                // Top nodes have no incoming arc, so they get no preferred label and are never
                // marked as period start.
                ElementDeclDimensionComponent comp=new ElementDeclDimensionComponent(root, false, true, null);
                DefaultStructuredDimensionComponent name=new DefaultStructuredDimensionComponent(comp);
                this.root.add(name);
                updateImplSub(name, rlink);
            } else {
                // Looks inside this root link for the link anchored at the requested element; root
                // links without it are passed over.
                RelationLink filteredRlink=rlink.getRelationLinkByAnchor(rootElementDecl);
                if (filteredRlink!=null) {
                    ElementDecl root=rootElementDecl;
                    if (this.docCompMap!=null && this.targetTaxonomySet!=null) {
                        ElementDecl newElem=docCompMap.getElementDecl(root, this.targetTaxonomySet);
                        if (newElem!=null) {
                            root=newElem;
                        }
                    }
                    ElementDeclDimensionComponent comp=new ElementDeclDimensionComponent(root, false, true, null);
                    DefaultStructuredDimensionComponent name=new DefaultStructuredDimensionComponent(comp);
                    this.root.add(name);
                    updateImplSub(name, filteredRlink);
                    // Stops at the first root link that contains the requested element, so later
                    // matches are ignored.
                    break;
                }
            }
        }
    }
    private void updateImplSub(DefaultStructuredDimensionComponent parent, RelationLink parentRelationLink) {
        // Children come in the order the cache's iterator yields them for this parent link and the
        // current roles.
        LinkModelIterator children=this.cache.getLinkModels(parentRelationLink, this.xlinkRole, this.arcrole);
        while (children.hasNext()) {
            LinkModel lm=children.next();
            // The continue also skips the recursion below, so descendants of a dimension item
            // never reach the tree.
            if (this.ignoreDimensionalElements &&
                    DimensionalTaxonomyUtils.isDimensionItem((ElementDecl)((RelationLink)lm.getLink()).getAnchor())) {
                continue;
            }
            DefaultStructuredDimensionComponent name=createComponent(lm);
            if (name!=null) {
                parent.add(name);
                // Recursing with the child's own relation link attaches grandchildren beneath the
                // node just added, which gives the depth-first build.
                updateImplSub(name, ((RelationLinkModel)lm).getChildRelationLink());
            } else {
                updateImplSub(parent, ((RelationLinkModel)lm).getChildRelationLink());
            }
        }
    }
    /**
     * Builds a node for the anchor of the model's link, mapping it into the target taxonomy set
     * first when possible. The preferred label and the period-start flag are taken from the arc
     * that leads to the node.
     */
    private DefaultStructuredDimensionComponent createComponent(LinkModel parentLm) {
        RelationLink parentLink=(RelationLink)parentLm.getLink();
        ElementDecl ed=(ElementDecl)parentLink.getAnchor();
        if (this.docCompMap!=null && this.targetTaxonomySet!=null) {
            ElementDecl newElem=docCompMap.getElementDecl(ed, this.targetTaxonomySet);
            if (newElem!=null) {
                ed=newElem;
            }
        }
        boolean enabled=true;
        String preferredLabel=null;
        boolean periodStart=false;
        LinkInformation linkInfo=parentLm.getLinkInformation();
        // Only presentation links carry a preferred label. periodStart is true only when the
        // element's period type is "instant" and the label role manager reports the arc's
        // preferred label as a period-start role; a duration element with the same label gets
        // false.
        if (parentLink instanceof PresentationLink && linkInfo!=null) {
            PresentationArc arc=(PresentationArc)linkInfo.getArc();
            if (arc!=null) {
                preferredLabel=arc.getPreferredLabel();
                periodStart="instant".equals(ed.getPeriodType())&&labelRoleManager.isPeriodStart(arc.getPreferredLabel());
            }
        }
        ElementDeclDimensionComponent ddc=new ElementDeclDimensionComponent(ed, periodStart, enabled, preferredLabel);
        return new DefaultStructuredDimensionComponent(ddc);
    }
    /**
     * リンクロールを取得します。
     *
     * @return リンクロール。
     */
    public String getXlinkRole() {
        return this.xlinkRole;
    }

    /**
     * ソート可能を表すフラグを取得します。
     *
     * @return ソート可能な場合はtrue、それ以外の場合はfalse。
     */
    public boolean isSortEnabled() {
        return false;
    }
    /**
     * clone this dimension component category.
     *
     * @return The clone of this dimension component category.
     */
    public DimensionComponentCategory cloneThis() {
        // The clone keeps the cache, link role, arc role, rootElementDecl, the document map, the
        // target set and ignoreDimensionalElements.
        StaticRelationLinkDimensionComponentCategory dcc=new StaticRelationLinkDimensionComponentCategory(this.cache, this.rootElementDecl);
        // The map and the flag must be copied before initialize, because initialize runs update,
        // which reads both.
        dcc.setXBRLDocumentComponentMap(this.docCompMap, this.targetTaxonomySet);
        dcc.setIgnoreDimensionalElements(this.ignoreDimensionalElements);
        dcc.initialize(xlinkRole, arcrole);
        return dcc;
    }

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory#cloneThis(boolean)
	 */
	public DimensionComponentCategory cloneThis(boolean isValueRestricted) {
		// The isValueRestricted argument has no effect; the result matches cloneThis().
		return cloneThis();
	}
	public RelationLinkCache getCache() {
        return this.cache;
    }
    public String getArcrole() {
        return this.arcrole;
    }
    public boolean isIgnoreDimensionalElements() {
        return this.ignoreDimensionalElements;
    }

    /**
     * Does not rebuild the tree; the new value applies only when update or initialize runs next.
     */
    public void setIgnoreDimensionalElements(boolean ignoreDimensionalElements) {
        this.ignoreDimensionalElements = ignoreDimensionalElements;
    }

}
