/*
 * Represents one section content, which is either a text block element or a presentation link
 * role, and flattens it into an array of ItemInfo. The constructor that was used decides how
 * getItems works. With a text block declaration, it returns that element followed by the items of
 * each child content in the order they were added. With a link role, it walks the parent-child
 * presentation tree of that role depth-first. Child contents are added through addContent into a
 * list that is created on first use.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.manifest.model.ItemInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionContentInfo;
import com.belnonex.xml.xbrl.manifest.processor.util.ManifestUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>マニフェストのセクションのコンテンツに対応する情報であるテキストブロック要素またはリンクロールの情報、
 * 対象インスタンス、そして配下のテキストブロック要素またはリンクロールの情報を保持し、
 * 対象インスタンス中の各コンテンツを構成するタクソノミ構造上のコンセプト情報を提供するクラス。</p>
 * 
 *
 */
public class SectionContentInfoImpl implements SectionContentInfo{

    /** 対象Dimensionalインスタンスを表すDimensionalInstanceオブジェクト */
    private DimensionalInstance dimensionalInstance;
    /**
     * Set only by the text block constructor; when it is non-null, getItems takes the text block
     * branch.
     */
    private ElementDecl textBlockDecl;
    /**
     * Set only by the link role constructor; it also filters child arcs during the tree walk.
     */
    private String xlinkRole;

    /** 配下のテキストブロック要素またはリンクロールの情報（SectionContentInfoインターフェースオブジェクト）を保持するList */
    private List contents;

    /**
     * SectionContentInfoImplオブジェクトを生成する。
     * @param dimensionalInstance 対象Dimensionalインスタンスを表すDimensionalInstanceオブジェクト
     * @param textBlockDecl 見出しに対応するテキストブロック要素のElementDeclオブジェクト
     */
    public SectionContentInfoImpl(DimensionalInstance dimensionalInstance, ElementDecl textBlockDecl) {
        super();
        this.dimensionalInstance = dimensionalInstance;
        this.textBlockDecl = textBlockDecl;
    }
    
    /**
     * SectionContentInfoImplオブジェクトを生成する。
     * @param dimensionalInstance 対象Dimensionalインスタンスを表すDimensionalInstanceオブジェクト
     * @param xLinkRole 見出しに対応するリンクロールのxlink:roleの内容
     */
    public SectionContentInfoImpl(DimensionalInstance dimensionalInstance, String xLinkRole) {
        super();
        this.dimensionalInstance = dimensionalInstance;
        this.xlinkRole = xLinkRole;
    }
    
    public DimensionalInstance getTargetInstance() {
        return dimensionalInstance;
    }
    
    public ElementDecl getTextBlockElementDecl(){
        return textBlockDecl;
    }
    
    public String getXLinkRole() {
        return xlinkRole;
    }

    public ItemInfo[] getItems() {
        return getItems(false);
    }
    
    /**
     * The flag controls abstract filtering only in the link role branch and is passed down to
     * child contents; the text block itself is always included.
     */
    public ItemInfo[] getItems(boolean contailAbstract) {
        if(textBlockDecl != null){
            List items = new ArrayList();
            items.add(new ItemInfoImpl(textBlockDecl));
            
            int count = getContentCount();
            for(int i = 0; i < count; i++) {
                ItemInfo[] subItems = getContent(i).getItems(contailAbstract);
                for(int j = 0; j < subItems.length; j++) {
                    items.add(subItems[j]);
                }
            }
            return (ItemInfo[])items.toArray(new ItemInfo[items.size()]);
        } else {
            List items = new ArrayList();
            // The tree starts from every root of this role under the parent-child arcrole; each
            // root is walked in the order of the returned list.
            LinkList rrs = dimensionalInstance.getDimensionalTaxonomy().getTaxonomySet().getRootPresentationLinks(this.xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
            int count = rrs.size();
            for(int i = 0; i < count; i++){
                getItemsSub((RelationLink)rrs.get(i), items, contailAbstract);
            }
        
            return (ItemInfo[])items.toArray(new ItemInfo[items.size()]);
        }
        
    }
    
    /**
     * Pre-order walk: a node is added before its children. Abstract nodes are skipped unless
     * containAbstract is true, and dimension, hypercube and domain-member items are always
     * skipped, but the walk still descends into every skipped node. For example, an abstract
     * heading with two concrete children yields two items when containAbstract is false and three
     * when it is true.
     */
    private void getItemsSub(RelationLink rl, List items, boolean containAbstract){
        ElementDecl elemDecl = (ElementDecl)rl.getAnchor();
        if((containAbstract || !elemDecl.isAbstract())
                && !DimensionalTaxonomyUtils.isDimensionItem(elemDecl) && !DimensionalTaxonomyUtils.isHypercubeItem(elemDecl) && !ManifestUtils.isDomainMemberItem(elemDecl)){
            items.add(new ItemInfoImpl(elemDecl));
        }
        // Children are fetched under the same role and arcrole with the resolving-and-ordering
        // filter, so the item order follows that filter.
        LinkModelList models = rl.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
        int count = models.size();
        for(int i = 0; i < count; i++) {
            RelationLinkModel model = (RelationLinkModel)models.get(i);
            getItemsSub(model.getChildRelationLink(), items, containAbstract);
        }
    }

    /**
     * Returns 0 until the first addContent call creates the list.
     */
    public int getContentCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Bounds are checked explicitly, so an empty section throws IndexOutOfBoundsException instead
     * of a NullPointerException.
     */
    public SectionContentInfo getContent(int index) {
        if(index >= 0 && index < getContentCount()) {
            return (SectionContentInfo)contents.get(index);
        } else {
            throw new IndexOutOfBoundsException("index = " + index + ", content count = " + getContentCount());
        }
    }

    public void addContent(SectionContentInfo content){
        if (this.contents == null){
            // Created on first use; getContentCount and getContent already treat a null list as
            // empty.
            this.contents = new ArrayList(5);
        }
        this.contents.add(content);
    }
}
