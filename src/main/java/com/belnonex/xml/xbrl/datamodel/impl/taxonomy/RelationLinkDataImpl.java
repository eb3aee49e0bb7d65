/*
 * Keeps one node of a relationship tree built from linkbase arcs. Each node may point at an
 * XBRLElement, holds ordered child nodes, and mirrors every child link with a back link in the
 * child's parent list. Children are attached through insertChild, which first walks the subtree
 * for cycles and then calls insertChild_nc to do the work; addChild simply appends through
 * insertChild. LinkInformation records are stored per child and are only accepted for children
 * already attached, so a child must be inserted before its arcs are added. The resolved views pick
 * the LinkInformation with the highest arc priority for each link and drop links whose arc use is
 * "prohibited".
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.LinkInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.datamodel.impl.common.LinkDataImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.RelationLinkData;
import com.belnonex.xml.xbrl.util.EmptyEnumeration;
import com.belnonex.xml.xbrl.util.XBRLUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 関連設定を保持するデータを表します。<br>
 * ・link:linkbase要素直下に指定可能な、link:definitionLinkなどに対応しています。<br>
 */
public abstract class RelationLinkDataImpl extends LinkDataImpl implements RelationLinkData {
    /**
     * The element this node stands for; it is null until set and is matched by identity in the
     * element lookups below.
     */
    private XBRLElement element = null;
    /** 
     * 親ノードのリスト(<code>RelationLinkData</code>要素のリスト)を保持します。<br>
     * 親ノードが指定されていない場合は要素数が0のリストとなります。  
     */
    private Vector parents = new Vector();
    /** 
     * 子ノードのリスト(<code>RelationLinkDataImpl</code>要素のリスト)を保持します。<br>
     * 子ノードが指定されていない場合は要素数が0のリストとなります。  
     */
    private Vector children = new Vector();
    /** 子ノードごとのLinkInformationのvectorを保持します。 */
    private Hashtable linkInfoSet = new Hashtable();

    /** 指定された<code>XBRLDocument</code>用の<code>RelationLinkData</code>を作成します。 */
    public RelationLinkDataImpl(XBRLDocument document) {
        super(document);
    }

    /** {@inheritDoc} */
    public XBRLElement getElement() {
        return element;
    }

    /** {@inheritDoc} */
    public void setElement(XBRLElement element) throws XBRLDataException {
        // A null element is accepted and clears the node. A non-null one must already be
        // registered in the owning document; otherwise the old element is kept and the error names
        // the rejected element.
        if (element != null && !(getOwnerDocument().containsElement(element))) {
            String[] args = { element.getName() };
            throw new XBRLDataException(XBRLDataException.ERROR_ELEMENT_NOT_REGISTERED, args, null);
        }
        this.element = element;
    }

    /** {@inheritDoc} */
    public RelationLinkData getChild(int index) {
        return (RelationLinkData) children.get(index);
    }

    /** {@inheritDoc} */
    public int getChildCount() {
        return children.size();
    }

    /** {@inheritDoc} */
    public Enumeration getResolvedChildren() {
        // Builds a fresh list on each call, so later changes to the children do not affect the
        // returned enumeration. Every child must have at least one LinkInformation; otherwise the
        // whole call fails rather than skipping that child.
        Vector ret = new Vector();
        for (int i = 0; i < getChildCount(); i++) {
            RelationLinkData rdc = getChild(i);
            LinkInformation li = getResolvedLinkInformation(rdc);
            if (li != null) {
                // A child whose winning arc is marked prohibited is hidden here but stays in the
                // plain child list.
                if (!isProhibited(li)) {
                    ret.add(rdc);
                }
            } else {
                Object[] args = { this };
                throw new XBRLDataException(XBRLDataException.ERROR_NO_LINK_INFORMATION, null, args);
            }
        }
        return ret.elements();
    }

    /** {@inheritDoc} */
    public void addChild(RelationLinkData child) throws XBRLDataException {
        insertChild(child, null);
    }

    /**
     * {@inheritDoc}<br>
     * 実際に処理を行うメソッドは<code>insertChild_nc</code>です。<br>
     * 本メソッドではまず、arcによる循環参照に対する検証を行ってから、
     * <code>insertChild_nc</code>を呼び出します。<br>
     */
    public void insertChild(RelationLinkData child, RelationLinkData refChild) {
        // The path starts with this node, so inserting this node itself or one of its ancestors is
        // caught as a cycle before any list is changed.
        Vector parents = new Vector();
        parents.add(this);
        checkLoopOfLinks(child, parents);

        insertChild_nc(child, refChild);
    }

    /**
     * {@inheritDoc}<br>
     * 実際の処理は、本メソッドで行います。<br>
     */
    public void insertChild_nc(RelationLinkData child, RelationLinkData refChild) {

        // Nodes from different documents cannot be linked.
        if (child.getOwnerDocument() != getOwnerDocument()) {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_DOCUMENT_IS_NOT_IDENTICAL, null, null);
        }

        // Re-inserting an existing child moves it. If refChild is the child itself, the position
        // is kept; otherwise the child and its back link are removed first and added again below.
        // Its LinkInformation entries are left in place.
        if (children.contains(child)) {
            if (child == refChild) {
                return;
            } else {
                children.remove(child);
                ((RelationLinkDataImpl) child).removeParent(this);
            }
        }

        // The index is taken after any removal above. For children [A,B,C], moving C before B
        // gives idx 1 and the result [A,C,B]; a null refChild appends.
        int idx = (refChild == null ? children.size() : children.indexOf(refChild));
        if (idx < 0) {
            // 指定した追加位置のchildが存在しない場合（ここは、removeChildメソッドと違い例外とする） 
            throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_LINK_NOT_FOUND, null, null);
        }
        children.add(idx, child);
        ((RelationLinkDataImpl) child).addParent(this);
    }

    /**
     * Depth-first search over the subtree of child, with parents holding the current path from the
     * insertion point. If child is already on that path, the arcs would form a loop. The exception
     * then gets the path so far as objects, and as text the path with the repeating node appended.
     */
    private void checkLoopOfLinks(RelationLinkData child, Vector parents) throws XBRLDataException {

        if (parents.contains(child)) {
            Object[] odel = new Object[parents.size()];
            parents.copyInto(odel);
            parents.add(child);
            String[] args = { getLinkTree(parents) };
            throw new XBRLDataException(XBRLDataException.ERROR_LOOP_OF_LINK, args, odel);
        }
        parents.add(child);
        for (int i = 0; i < child.getChildCount(); i++) {
            checkLoopOfLinks(child.getChild(i), parents);
        }
        // The node is taken off the path on the way back. A node reached twice through separate
        // branches (a shared subtree) is therefore not reported as a loop; only a repeat along one
        // path is.
        parents.remove(child);
    }

    /**
     * Renders a path as element names joined by "->", for example A->B->A; a node without an
     * element or element name shows as UNKNOWN.
     */
    private String getLinkTree(Vector parents) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < parents.size(); i++) {
            XBRLElement element = ((RelationLinkData) parents.get(i)).getElement();
            ret.append((element == null || element.getName() == null) ? "UNKNOWN" : element.getName());
            if (i < parents.size() - 1) {
                ret.append("->");
            }
        }

        return ret.toString();
    }

    /** {@inheritDoc} */
    public boolean removeChild(RelationLinkData child) {
        if (child == null) {
            return false;
        }

        // The child's LinkInformation entries are dropped even if it turns out not to be a child.
        linkInfoSet.remove(child);

        // Returns true only when the child was in the list and its back link to this node was also
        // removed.
        return ((children.remove(child)) && ((RelationLinkDataImpl) child).removeParent(this));
    }

    /** {@inheritDoc} */
    public boolean containsChild(RelationLinkData child) {
        return children.contains(child);
    }

    /** {@inheritDoc} */
    public RelationLinkData getParent(int index) {
        return (RelationLinkData) parents.get(index);
    }

    /** {@inheritDoc} */
    public int getParentCount() {
        return parents.size();
    }

    /** {@inheritDoc} */
    public Enumeration getResolvedParents() {
        Vector ret = new Vector();
        for (int i = 0; i < getParentCount(); i++) {
            RelationLinkData rdc = getParent(i);
            // The parent owns the LinkInformation for its link to this node, so the resolution is
            // asked of the parent with this node as the child.
            LinkInformation li = rdc.getResolvedLinkInformation(this);
            if (li != null) {
                if (!isProhibited(li)) {
                    ret.add(rdc);
                }
            } else {
                Object[] args = { rdc };
                throw new XBRLDataException(XBRLDataException.ERROR_NO_LINK_INFORMATION, null, args);
            }
        }
        return ret.elements();
    }

    /**
     * 指定された<code>RelationLinkData</code>要素を、親ノードとして追加します。<br>
     * 同じ要素がすでに親ノードに指定されている場合、追加は行わずメソッドを抜けます。
     * @param parent 追加する<code>RelationLinkData</code>要素
     * @return 要素の追加に成功した場合はtrue<br>すでに同じ要素が指定済みの場合はfalse
     */
    boolean addParent(RelationLinkData parent) {
        // Duplicate parents are not stored, so a node attached to the same parent twice lists it
        // once.
        if (parents.contains(parent)) {
            return false;
        }

        return parents.add(parent);
    }

    /**
     * 指定された<code>RelationLinkData</code>要素を、親ノードとしての指定から取り除きます。<br>
     * @param parent 削除する<code>RelationLinkDataImpl</code>要素
     * @return 親ノードから正しく削除できた場合は<code>true</code>、指定するchildが無い場合は<code>false</code>。 
     */
    boolean removeParent(RelationLinkData parent) {
        return parents.remove(parent);
    }

    /** {@inheritDoc} */
    public boolean containsParent(RelationLinkData parent) {
        return parents.contains(parent);
    }

    /**
     * Child のiteratorを返します。<br>
     * 引数に<code>RelationLinkData</code>要素を指定すると、その下位要素にあたる<code>LinkInformation</code>を返します。<br>
     * @param child Child iteratorを取得するchild
     * @return Childのイテレータ childに一致するデータが無い場合は要素数が0のイテレータ
     */
    public Enumeration getLinkInformation(RelationLinkData child) {
        // Also returns an empty enumeration for a node that is not a child at all.
        Vector li = (Vector) linkInfoSet.get(child);
        if (li == null) {
            return new EmptyEnumeration();
        }
        return li.elements();
    }

    /**
     * Picks one LinkInformation per link. The highest arc priority wins, a tie goes to the entry
     * whose owning taxonomy has the lower index, and on a full tie the earlier entry stays. For
     * entries with (priority, index) of (0,3), (2,5), (2,1), the second replaces the first by
     * priority and the third replaces the second by index, so (2,1) is returned. With no entries
     * the result is null.
     */
    public LinkInformation getResolvedLinkInformation(RelationLinkData child) {
        LinkInformation ret = null;
        int priority = 0;
        Enumeration e = getLinkInformation(child);
        if (e.hasMoreElements()) {
            ret = (LinkInformation) e.nextElement();
            priority = ret.getArc().getPriority();
        }
        while (e.hasMoreElements()) {
            LinkInformation li = (LinkInformation) e.nextElement();
            int ptmp = li.getArc().getPriority();
            if (ptmp > priority 
                    || 
                       (ptmp == priority 
                               && XBRLUtils.getOwnerTaxonomyIndex(li) < XBRLUtils.getOwnerTaxonomyIndex(ret)) ) {
                ret = li;
                priority = ptmp;
            }
        }
        return ret;
    }

    /** {@inheritDoc} */
    public boolean addLinkInformation(RelationLinkData child, LinkInformation li) throws XBRLDataException {
        // LinkInformation can only be attached to a child already in the list and must name this
        // node as its owner; a duplicate entry is refused with false.
        if (!children.contains(child)) {
            throw new XBRLDataException(XBRLDataException.ERROR_LINK_DATA_IS_NOT_CHILD, null, null);
        }
        if (li.getOwnerLinkData() != this) {
            throw new XBRLDataException(XBRLDataException.ERROR_OWNER_LINK_DATA_IS_NOT_IDENTICAL, null, null);
        }
        Vector v = (Vector) linkInfoSet.get(child);
        // The per-child vector is created on first use.
        if (v == null) {
            v = new Vector();
            linkInfoSet.put(child, v);
        }
        if (v.contains(li)) {
            return false;
        }
        return v.add(li);
    }

    /** {@inheritDoc} */
    public boolean removeLinkInformation(RelationLinkData child, LinkInformation li) {
        Vector v = (Vector) linkInfoSet.get(child);
        if (v == null) {
            return false;
        }
        return v.remove(li);
    }

    /** {@inheritDoc} */
    public RelationLinkData getRelationLinkDataByElement(XBRLElement element) {
        // Checks this node, then searches its children depth-first in list order, returning the
        // first node whose element is the same object; a null element never matches.
        if (element == null) {
            return null;
        }
        if (this.element == element) {
            return this;
        }
        for (int i = 0; i < getChildCount(); i++) {
            RelationLinkData rdc = getChild(i).getRelationLinkDataByElement(element);
            if (rdc != null) {
                return rdc;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public RelationLinkData getResolvedRelationLinkDataByElement(XBRLElement element) {
        if (element == null) {
            return null;
        }
        if (this.element == element) {
            return this;
        }
        // Only the direct children are filtered by resolution here; below them the search
        // continues through the unfiltered lookup.
        Enumeration rlds = getResolvedChildren();
        while (rlds.hasMoreElements()) {
            RelationLinkData rdc = ((RelationLinkData) rlds.nextElement()).getRelationLinkDataByElement(element);
            if (rdc != null) {
                return rdc;
            }
        }
        return null;
    }

    /**
     * An arc with no use attribute counts as not prohibited.
     */
    private boolean isProhibited(LinkInformation li) {
        String use = li.getArc().getUse();
        return (use != null && use.equals("prohibited"));
    }

    private boolean isRequired(LinkInformation li) {
        String use = li.getArc().getUse();
        return (use != null && use.equals("required"));
    }

}
