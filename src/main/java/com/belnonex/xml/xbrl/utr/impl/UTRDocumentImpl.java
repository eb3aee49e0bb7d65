/*
 * Holds the entries read from a UTR document and answers which entries apply to a numeric fact. On
 * the first type lookup it builds two indexes from the entry list, one keyed by namespace and
 * local name and one by local name alone for entries without a namespace. A fact is resolved
 * through its element's content type: that type's entries are collected, and when it has none the
 * search climbs to its base type, except for types in the XBRL instance namespace. Matching then
 * keeps the entries whose isMatched test says true, and an optional cache per content type avoids
 * repeating the walk.
 */
package com.belnonex.xml.xbrl.utr.impl;

import com.belnonex.xml.xbrl.utr.UTRDocument;
import com.belnonex.xml.xbrl.utr.UTREntry;
import com.belnonex.xml.xbrl.utr.UTREntryCache;
import com.belnonex.xml.xbrl.utr.UTREntryList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * UTRDocumentの実装クラス。
 */
public class UTRDocumentImpl extends UTRElementImpl implements UTRDocument {
    /** 空の{@link UTREntryList} */
    private static final UTREntryList EMPTY_UTR_ENTRY_LIST = new UTREntryListImpl();
    /** systemId */
    private String m_sysId;
    /** version */
    private String m_version;
    /** lastUpdated */
    private String m_lastUpdated;
    /** 保有している{@link UTREntry}を含む{@link UTREntryList} */
    private UTREntryListImpl m_utrEntryList;
    
    /** localNameと{@link UTREntryListImpl}のMap */
    private Map m_lnToEntListMap;
    /** namespaceURIと保有しているlocalNameと{@link UTREntryListImpl}のMapのMap */
    private Map m_nsToLnToEntListMap;
    
    /**
     * コンストラクタ。
     * 
     * @param sysId systemId
     */
    public UTRDocumentImpl(String sysId) {
        // Version and last-updated stay null until the loader sets them.
        setSystemId(sysId);
        m_utrEntryList = new UTREntryListImpl();
    }

    /** {@inheritDoc} */
    public String getSystemId() {
        return m_sysId;
    }

    /** {@inheritDoc} */
    public void setSystemId(String sysId) {
        this.m_sysId = sysId;
    }

    /** {@inheritDoc} */
    public String getVersion() {
        return m_version;
    }

    /** {@inheritDoc} */
    public void setVersion(String version) {
        this.m_version = version;
    }

    /** {@inheritDoc} */
    public String getLastUpdated() {
        return m_lastUpdated;
    }

    /** {@inheritDoc} */
    public void setLastUpdated(String lastUpdated) {
        this.m_lastUpdated = lastUpdated;
    }

    /** {@inheritDoc} */
    public UTREntryList getUTREntries() {
        return m_utrEntryList;
    }

    /** {@inheritDoc} */
    public UTREntryList getUTREntriesByItemType(String nsURI, String localName) {
        // Lookups without the flag default to REC-only filtering.
        return getUTREntriesByItemType(nsURI, localName, true);
    }

    /** {@inheritDoc} */
    public synchronized UTREntryList getUTREntriesByItemType(String nsURI, String localName, boolean isREC) {
        // 初回呼び出し時にマッチング用のMapを構築する
        if (m_lnToEntListMap == null || m_nsToLnToEntListMap == null) {
            // The indexes are built once from the entries present at that moment, so entries added
            // later through addUTREntry never appear in type lookups. Loading must finish before
            // the first lookup.
            m_lnToEntListMap = new HashMap();
            m_nsToLnToEntListMap = new HashMap();
            registAll();
        }
        
        // The namespace index needs both parts, and getList throws on null, so a missing namespace
        // or local name simply skips that index.
        UTREntryListImpl listNsAndLn = (nsURI == null || localName == null ? null : getList(nsURI, localName, false));
        UTREntryListImpl listLn = (localName == null ? null : getList(localName, false));

        // registAll puts each entry in exactly one index, by whether it has a namespace, so
        // merging both lists never duplicates an entry. The REC filter applies only in this
        // branch; a single non-empty list is returned unfiltered.
        if (listNsAndLn != null && listLn != null) {
            // 両方ともnullでない場合
            UTREntryListImpl ret = new UTREntryListImpl();
            copyTo(ret, listNsAndLn, isREC);
            copyTo(ret, listLn, isREC);
            // This is a new list, while the branches below hand out the index's own list object.
            return ret;
        } else if (listNsAndLn != null) {
            // listNsAndLnのみnullでない場合、listNsAndLnのみ返す
            return listNsAndLn;
        } else if (listLn != null) {
            // listLnのみnullでない場合、listLnのみ返す
            return listLn;
        }
        
        // 両方ともnullの場合
        return EMPTY_UTR_ENTRY_LIST;
    }

    /** {@inheritDoc} */
    public UTREntryList getUTREntries(NumericItem item) {
        return getUTREntries(item, null);
    }
    
    /** {@inheritDoc} */
    public UTREntryList getUTREntries(NumericItem item, UTREntryCache cache) {
        // The entries depend only on the content type of the fact's element declaration, which is
        // why the cache can be keyed by content type and shared by all facts of that type.
        ContentType ct = XMLSchemaUtils.getContentType(item.getElementDecl());
        
        if (ct != null) {
            // キャッシュがある場合はキャッシュから返す
            UTREntryList list = null;
            if (cache != null) {
                list = cache.getUTREntries(ct);
                if (list != null) {
                    return list;
                }
            }
            
            UTREntryListImpl utrl = new UTREntryListImpl();
            // Each call starts a new history set, so a type visited in an earlier lookup is walked
            // again here.
            embedUTREntries(ct, utrl, new HashSet());
            
            // キャッシュに追加
            if (cache != null) {
                cache.putUTREntries(ct, utrl);
            }
            return utrl;
        }
        
        // ContentTypeが取得できない場合は空のUTREntryListを返す
        return EMPTY_UTR_ENTRY_LIST;
    }

    /**
     * dataTypeの継承関係をおって{@link UTRDocument}から{@link UTREntry}の
     * リストを紐づける。
     * 
     * @param ct 走査対象の{@link ContentType}
     * @param list 見つかった{@link UTREntry}を格納する{@link UTREntryListImpl}
     * @param history 既に走査した{@link ContentType}を格納する{@link Set}
     */
    public void embedUTREntries(ContentType ct, UTREntryListImpl list, Set history) {
        // 一度通ったContentTypeの場合チェックしない（循環参照防止）
        if (history != null) {
            // A type seen before in this walk ends the recursion, so a cyclic base chain cannot
            // loop forever.
            if (history.contains(ct)) {
                return;
            }
            history.add(ct);
        }
            
        // 自ContentTypeのUTREntryを埋め込み
        UTREntryList sub;
        {
            String ns = ct.getNamespace();
            String ln = ct.getName();
            sub = getUTREntriesByItemType(ns, ln);
            int count = sub.size();
            for(int i = 0; i < count; ++i) {
                list.add(sub.get(i));
            }
        }
        
        // UTREntryが無く、XBRL仕様関連の"dataType継承"の場合はdataTypeの継承関係外とする
        // 例：xbrli:monetaryItemType(xbrli:decimalItemType継承)
        {
            // The walk climbs only while nothing was found. A derived type with its own entries
            // does not also inherit its base's, and a derived type without entries takes the
            // nearest ancestor's entries.
            if (sub.size() == 0) {
                String ns = ct.getNamespace();
                // Types in the XBRL instance namespace stop the climb even when empty.
                if (!XBRLStringManager.isXbrlInsNsURI(ns)) {
                    // 親ContentTypeの名前取得
                    String bns = ct.getBaseNamespaceURI();
                    String bln = ct.getBaseLocalName();
                    if (bns != null && bln != null) {
                        // 親ContentTypeの取得
                        ContentType bct = XMLSchemaUtils.getContentType(ct.getOwnerXMLSchema().getOwnerTaxonomySet(), bns, bln);
                        if (bct != null) {
                            // 親ContentTypeのUTREntryを埋め込み
                            embedUTREntries(bct, list, ((history != null) ? history : new HashSet()));
                        }
                    }
                }
            }
        }
    }

    /** {@inheritDoc} */
    public UTREntryList getMatchedUTREntries(NumericItem item) {
        return getMatchedUTREntries(item, null);
    }

    /** {@inheritDoc} */
    public UTREntryList getMatchedUTREntries(NumericItem item, UTREntryCache cache) {
        // マッチしたUTREntryのリストを返す。
        UTREntryListImpl retList = new UTREntryListImpl();
        
        // マッチング処理
        UTREntryList lst = getUTREntries(item, cache);
        int count = lst.size();
        for (int i = 0; i < count; ++i) {
            UTREntry entry = lst.get(i);
            // isMatched may return null; that counts as no match, so only an explicit true keeps
            // the entry.
            Boolean result = entry.isMatched(item);
            if (result != null && result.booleanValue()) {
                retList.add(entry);
            }
        }
        return retList;
    }

    /** {@inheritDoc} */
    public void addUTREntry(UTREntry entry) {
        m_utrEntryList.add(entry);
    }

    /** {@inheritDoc} */
    public UTRDocument getRoot() {
        return this;
    }

    /**
     * 常にnullを返す。
     *
     * @return null
     */
    public UTRElementImpl getParent() {
        return null;
    }
    
    /**
     * {@link UTREntry}を自身の子要素として登録する
     *
     * @param child {@link UTREntry}
     */
    public void addChild(UTRElementImpl child) {
        // Children that are not UTREntry objects are ignored, so only entries become part of the
        // document.
        if (child instanceof UTREntry) {
            addUTREntry((UTREntry) child);
        }
    }
    
    /**
     * src内に存在するUTREntryを、targetに追加する。
     * isRECがtrue場合、REC以外のUTREntryは無視される。
     * 
     * @param target 追加対象
     * @param src 元
     * @param isREC RECのみ
     */
    private void copyTo(UTREntryListImpl target, UTREntryList src, boolean isREC) {
        int count = src.size();
        for (int i = 0; i < count; ++i) {
            UTREntry entry = src.get(i);
            // With the REC flag set, entries whose isREC is false are dropped; otherwise every
            // entry is copied in source order.
            if (isREC && !entry.isREC()) {
                continue;
            }
            target.add(entry);
        }
    }
    
    /**
     * マッチング用にMap形式に変換したListを登録する。
     *
     * @param itemName itemName
     * @param doCreate Map作成するか否か
     * @return UTREntryListImpl
     */
    private UTREntryListImpl getList(String itemName, boolean doCreate) {
        UTREntryListImpl ret = null;
        if (itemName == null) {
            throw new NullPointerException();
        }
        ret = (UTREntryListImpl) m_lnToEntListMap.get(itemName);
        // Lookups pass false so a miss returns null without leaving empty lists in the index; only
        // registAll creates them.
        if (ret == null && doCreate) {
            ret = new UTREntryListImpl();
            m_lnToEntListMap.put(itemName, ret);
        }
        return ret;
    }
    
    /**
     * マッチング用にMap形式に変換したListを登録する。
     *
     * @param nsURI nsURI
     * @param itemName itemName
     * @param doCreate Map作成するか否か
     * @return UTREntryListImpl
     */
    private UTREntryListImpl getList(String nsURI, String itemName, boolean doCreate) {
        if (nsURI == null || itemName == null) {
            throw new NullPointerException();
        }
        UTREntryListImpl ret = null;
        Map lnToList = (Map) m_nsToLnToEntListMap.get(nsURI);
        // The inner map and its list are created only on demand, so a namespace appears in the
        // outer map only once an entry was registered under it.
        if (lnToList == null && doCreate) {
            lnToList = new HashMap();
            m_nsToLnToEntListMap.put(nsURI, lnToList);
        }
        if (lnToList != null) {
            ret = (UTREntryListImpl) lnToList.get(itemName);
            if (ret == null && doCreate) {
                ret = new UTREntryListImpl();
                lnToList.put(itemName, ret);
            }
        }
        return ret;
    }
    
    /**
     * マッチング用にMap形式に変換したListを登録する。
     */
    private void registAll() {
        UTREntryList lst = getUTREntries();
        int count = lst.size();
        for (int i = 0; i < count; ++i) {
            UTREntry entry = lst.get(i);
            String ns = entry.getNsItemType();
            String ln = entry.getItemType();
            // An entry with no item type is never indexed, so no type lookup can return it.
            if (ln == null) {
                // do nothing
                continue;
            }
            UTREntryListImpl list;
            // Entries with a namespace are indexed only by namespace and name; entries without one
            // only by name, which makes them candidates for a type with that local name in any
            // namespace.
            if (ns != null) {
                list = getList(ns, ln, true);
            } else {
                list = getList(ln, true);
            }
            list.add(entry);
        }
    }
}
