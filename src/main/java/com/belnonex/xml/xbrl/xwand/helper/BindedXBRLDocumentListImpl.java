/*
 * Presents several XBRLDocumentList objects as one list in which, when there are two or more, each
 * document appears once, at the position of its first occurrence across the inner lists in their
 * stored order. Callers manage the inner lists with add, remove and clear, then read through get,
 * size and contains. size, getRealList and getRealIndex each rescan every inner list with a fresh
 * HashSet, so a get at merged position n walks at least n documents. With exactly one inner list,
 * get, size and contains pass straight to it with no duplicate removal.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 複数のXBRLDocumentListをグルーピングするためのXBRLDocumentListの実装です。
 * <br>
 */
public final class BindedXBRLDocumentListImpl implements XBRLDocumentList, Serializable {

    private static final long serialVersionUID = -7601124458229322340L;

    /**
     * Order matters: when the same document sits in several lists, the earliest list owns it.
     */
    private List listList = new ArrayList();

    public XBRLDocument get(int index) {
        if (listList.size() == 1)
            return ((XBRLDocumentList) listList.get(0)).get(index);
        // Example: inner lists [A,B] and [B,C] merge to A,B,C; get(2) finds C in the second list
        // at position 1, so getRealList gives the second list and getRealIndex gives 1.
        return getRealList(index).get(getRealIndex(index));
    }

    public int size() {
        if (listList.size() == 1)
            return ((XBRLDocumentList) listList.get(0)).size();
        // Counts distinct documents by equals and hashCode; [A,B] plus [B,C] gives 3, not 4, and
        // no inner lists gives 0.
        Set set = new HashSet();
        int index = 0;
        for (int i = 0, isize = listList.size(); i < isize; i++) {
            XBRLDocumentList list = (XBRLDocumentList) listList.get(i);
            for (int j = 0, jsize = list.size(); j < jsize; j++) {
                XBRLDocument doc = list.get(j);
                if (!set.contains(doc)) {
                    index++;
                    set.add(doc);
                }
            }
        }
        return index;
    }

    public boolean contains(XBRLDocument doc) {
        if (listList.size() == 1)
            return ((XBRLDocumentList) listList.get(0)).contains(doc);
        for (int i = 0, isize = listList.size(); i < isize; i++) {
            XBRLDocumentList list = (XBRLDocumentList) listList.get(i);
            if (list.contains(doc))
                return true;
        }
        return false;
    }

    public XBRLDocumentList getRealList(int index) {
        Set set = new HashSet();
        int allindex = 0;
        for (int i = 0, isize = listList.size(); i < isize; i++) {
            XBRLDocumentList list = (XBRLDocumentList) listList.get(i);
            for (int j = 0, jsize = list.size(); j < jsize; j++) {
                XBRLDocument doc = list.get(j);
                if (!set.contains(doc)) {
                    // allindex advances only on first occurrences, matching what size counts; a
                    // negative or too-large index falls through to the exception.
                    if (allindex++ == index)
                        return list;
                    set.add(doc);
                }
            }
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
                + size());
    }

    /**
     * Walks the lists exactly as getRealList does but returns j, the position inside the owning
     * list, so get can pair the two results.
     */
    public int getRealIndex(int index) {
        Set set = new HashSet();
        int allindex = 0;
        for (int i = 0, isize = listList.size(); i < isize; i++) {
            XBRLDocumentList list = (XBRLDocumentList) listList.get(i);
            for (int j = 0, jsize = list.size(); j < jsize; j++) {
                XBRLDocument doc = list.get(j);
                if (!set.contains(doc)) {
                    if (allindex++ == index)
                        return j;
                    set.add(doc);
                }
            }
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
                + size());
    }

    /**
     * The index counts inner lists, not documents.
     */
    public XBRLDocumentList getList(int index) {
        return ((XBRLDocumentList) listList.get(index));
    }

    public boolean add(XBRLDocumentList linkList) {
        return listList.add(linkList);
    }

    public void add(int index, XBRLDocumentList linkList) {
        listList.add(index, linkList);
    }

    public boolean remove(XBRLDocumentList linkList) {
        return listList.remove(linkList);
    }

    public int indexOf(XBRLDocumentList linkList) {
        return listList.indexOf(linkList);
    }

    public void clear() {
        listList.clear();
    }

}
