/*
 * Holds one manifest section's depth, title, TOC item, target instance and an ordered list of
 * contents, all filled through setters and addContent. Callers read the heading concept through
 * getSectionItemDecl, which goes through the stored TOC item. Items are gathered by asking each
 * content in turn, so the section's item list follows the order in which contents were added.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.manifest.model.ItemInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionContentInfo;
import com.belnonex.xml.xbrl.manifest.model.SectionInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * マニフェストのセクションに対応する、タイトルと、セクションのIDとなるタクソノミ要素宣言情報、
 * 対象インスタンス、そして配下のテキストブロック要素またはリンクロールの情報を保持し、
 * 対象インスタンス中の各セクションの見出しを構成するタクソノミ構造上のコンセプト情報を提供するクラス。
 * 
 *
 */
public class SectionInfoImpl implements SectionInfo {

    /**
     * Stays 0 until setDepth is called.
     */
    private int depth;
    private String sectionTitle;
    /**
     * Null until setTOCItem is called; getSectionItemDecl reads its element declaration.
     */
    private TOCItem tocItem;
    /** 対象Dimensionalインスタンスを表すDimensionalInstanceオブジェクト */
    private DimensionalInstance dimensionalInstance;
    /** 配下のテキストブロック要素またはリンクロールの情報（SectionContentInfoインターフェースオブジェクト）を保持するList */
    private List contents;

    public int getDepth(){
        return depth;
    }
    public String getSectionTitle(){
        return sectionTitle;
    }
    /**
     * tocItem must be set before this is called; otherwise this throws NullPointerException.
     */
    public ElementDecl getSectionItemDecl(){
        return tocItem.getElementDecl();
    }
    public DimensionalInstance getTargetInstance(){
        return dimensionalInstance;
    }
    
    public void setDepth(int depth){
        this.depth = depth;
    }
    public void setSectionTitle(String sectionTitle){
        this.sectionTitle = sectionTitle;
    }
    public void setDimensionalInstance(DimensionalInstance dimensionalInstance){
        this.dimensionalInstance = dimensionalInstance;
    }
    public TOCItem getTOCItem(){
        return tocItem;
    }
    public void setTOCItem(TOCItem tocItem){
        this.tocItem = tocItem;
    }
    
    /**
     * contents is created on the first addContent, so zero is returned until then.
     */
    public int getContentCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Any index outside 0 to count-1 throws; for example, with two contents, index 2 fails with
     * "index = 2, content count = 2".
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
            // The capacity of 5 is only a starting size, and the list grows past it.
            this.contents = new ArrayList(5);
        }
        this.contents.add(content);
    }
    
    public ItemInfo[] getItems() {
        // Passes false, so each content is asked for its items without abstract concepts.
        return getItems(false);
    }
    
    /**
     * The result joins the items of each content in insertion order; the section's own heading
     * concept is not included.
     */
    public ItemInfo[] getItems(boolean contailAbstract) {
        List items = new ArrayList();
        int count = getContentCount();
        for(int i = 0; i < count; i++) {
            // The flag is passed on unchanged. Contents yielding 2 and 3 items give a 5-item
            // result, keeping the order of both the contents and their items.
            ItemInfo[] subItems = getContent(i).getItems(contailAbstract);
            for(int j = 0; j < subItems.length; j++) {
                items.add(subItems[j]);
            }
        }
        // With no contents this returns a zero-length array rather than null.
        return (ItemInfo[])items.toArray(new ItemInfo[items.size()]);
    }
}
