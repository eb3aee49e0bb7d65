/*
 * Holds the data of one table of contents: titles keyed by language, TOC items in the order they
 * were added, and a separate list of section information. ManifestParser fills the titles and
 * items. The section list is changed only through addSectionInfo and clearSectionInfos, so it can
 * be rebuilt independently of the items.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.SectionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCDefinitionInfo;
import com.belnonex.xml.xbrl.manifest.model.TOCItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * マニフェストの目次を表すクラス。
 * <p>
 * マニフェスト仕様のtocComposition要素に対応し、
 * 言語ごとのタイトル、目次項目、セクション情報を保持する。
 * </p>
 * 
 */
public class TOCDefinitionInfoImpl implements TOCDefinitionInfo{

    /**
     * A TreeMap keeps the language keys sorted, so getTitleLanguages returns, for example, "en"
     * before "ja".
     */
    private Map titleMap;
    private List itemList;
    
    private List sectionList;
    
    public TOCDefinitionInfoImpl() {
        this.titleMap = new TreeMap();
        this.itemList = new ArrayList(5);
        this.sectionList = new ArrayList(5);
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the underlying list.
     */
    public TOCItemInfo getItem(int pos){
        return (TOCItemInfo)itemList.get(pos);
    }
    
    public int getItemCount(){
        return itemList.size();
    }

    /**
     * Returns null for a language that has no title; checkTitleDefined in ManifestParser relies on
     * this.
     */
    public String getTitle(String lang){
        return (String)titleMap.get(lang);
    }

    /**
     * The result follows the sorted key order of the map, not the order in which the titles were
     * set.
     */
    public String[] getTitleLanguages(){
        List langs = new ArrayList(titleMap.size());
        Iterator i = titleMap.keySet().iterator();
        while(i.hasNext()){
            langs.add(i.next());
        }
        return (String[])langs.toArray(new String[langs.size()]);
    }
    
    /**
     * Setting the same language again replaces the earlier title.
     */
    public void setTitle(String lang, String title){
        titleMap.put(lang, title);
    }
    
    /**
     * このTOC定義に項目を追加する。
     * @param item 追加するTOC定義項目
     */
    public void addItem(TOCItemInfo item){
        itemList.add(item);
    }
    
    /**
     * セクション一覧の idx 番目のセクション情報を取得する。
     * @param idx 取得するセクションの順序
     * @return 指定のセクション情報
     */
    public SectionInfo getSectionInfo(int idx) {
        // An out-of-range index throws IndexOutOfBoundsException from the underlying list.
        return (SectionInfo)sectionList.get(idx);
    }
    
    /**
     * セクション情報の数を取得する。
     * @return セクション情報の数
     */
    public int getSectionInfoCount() {
        return sectionList.size();
    }
    
    /**
     * セクション情報を追加する。
     * @param sectionInfo セクション情報
     */
    public void addSectionInfo(SectionInfo sectionInfo) {
        sectionList.add(sectionInfo);
    }
    
    /**
     * セクション情報をクリアする。
     */
    public void clearSectionInfos(){
        // Removes only the sections; titles and items stay unchanged.
        sectionList.clear();
    }
}
