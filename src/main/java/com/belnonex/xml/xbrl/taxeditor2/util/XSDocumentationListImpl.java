/*
 * Presents only the documentation entries of an AnnotationList as a list view, without copying
 * anything when it is built. get and size each rescan the underlying list on every call and keep
 * entries whose annotation type equals ANNOTATION_TYPE_DOCUMENTATION, so indices 0 to size()-1
 * cover only those entries and later changes to the underlying list show through. iterator builds
 * a separate snapshot from size and get.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 注釈要素をフィルタする<code>XSDocumentationList</code>の実装クラス。<br>
 * アノテーション要素リスト<code>AnnotationList</code>から注釈ではない要素を除いて、
 * 注釈要素のみを格納している。
 */
public final class XSDocumentationListImpl
implements XSDocumentationList, Serializable {
    /*
     * アノテーションリスト
     */
    private AnnotationList m_annotationList;

    /**
     * The list is kept by reference and not checked, so it must not be null: get and size call
     * size() on it.
     */
    public XSDocumentationListImpl(AnnotationList annotationList) {
        m_annotationList = annotationList;
    }

    /**
     * リストから指定されたインデックスの注釈要素を返す。
     * @param index インデックス
     * @return 注釈要素
     * @exception IndexOutOfBoundsException 指定されたインデックスが存在しない場合。
     */
    public XSDocumentation get(int index) {
        // cur counts the documentation entries passed so far. With entry types [documentation,
        // other, documentation], get(1) skips the first match at cur 0 and returns the entry at
        // underlying position 2.
        int cur = 0;
        for (int i=0, n=m_annotationList.size(); i<n; i++) {
            Annotation annotation = m_annotationList.get(i);
            // アノテーション種別 2 は注釈要素
            if (annotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION) {
                // The post-increment compares before it counts, so the first match is tested
                // against index 0.
                if (cur++ == index) {
                    return (XSDocumentation)annotation;
                }
            }
        }
        // Reached for a negative index, an index of at least size(), or a list with no
        // documentation entries.
        throw new IndexOutOfBoundsException();
    }

    /**
     * リストにある注釈要素の数を返す。
     * @return リストにある注釈要素の数。
     */
    public int size() {
        int size = 0;
        for (int i=0, n=m_annotationList.size(); i<n; i++) {
            Annotation annotation = m_annotationList.get(i);
            if (annotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION) {
                size++;
            }
        }
        return size;
    }

    /**
     * 指定された注釈要素がアノテーションリストに含まれる場合はtrueを返す。
     * @param element 注釈要素
     * @return 存在する場合 <code>true</code> 、存在しない場合 <code>false</code>。
     */
    public boolean contains(XSDocumentation element) {
        // Checks membership in the whole underlying list, without the type filter that get and
        // size use.
        return m_annotationList.contains(element);
    }

    /**
     * リストの注釈要素のイテレータを返す。
     * @return イテレータ
     */
    public Iterator iterator() {
        // get(i) rescans from the start each time, so building this copy takes time that grows
        // with the square of the list length.
        List list = new ArrayList();
        for (int i=0, n=size(); i<n; i++) {
            list.add(get(i));
        }

        // The iterator runs over the copy, so removing through it leaves the annotation list
        // unchanged.
        return list.iterator();
    }
}
