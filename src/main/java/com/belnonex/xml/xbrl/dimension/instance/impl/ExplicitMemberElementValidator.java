/*
 * Checks, for one explicit dimension, whether a context's sub-elements name a usable domain
 * member. The constructor walks the dimension's domain relationships and their member trees into a
 * map from member declaration to the relationships and members where it appears, and uses that map
 * to decide whether the default member is usable. getMatchedElement scans the sub-elements for
 * this dimension's explicit member and tests it against the same map. It remembers each accepted
 * member so a repeat returns at once, and it sends failures either to an ErrorInfo or out as an
 * exception.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>ExplicitMemberの入力規則を行います。
 * <p>
 * The referenced Dimension MUST exist in the namespace of the current empty
 * <xbrldi:explicitMember> element.  
 *
 * <p>This attribute MUST refer to an instance of a <link:part> element or XML Schema element.
 *
 * <p>This element MUST have content namespaced in the target namespace of the XML Schema or the part element referenced in the dimension attribute.
 * </p>
 *
 */
public class ExplicitMemberElementValidator implements ElementValidator {

    private ExplicitDimensionItem dimensionItem;
    /**
     * Keyed by ElementDecl; each value is a list mixing DimensionDomainRelationship and
     * DomainMember objects in the order the tree walk reaches them.
     */
    private Map relationshipsByDecl = new HashMap();
    /**
     * Accepted members once a second one arrives; together with pendingElement it is guarded by
     * synchronizing on this set.
     */
    private Set matchedElements = new HashSet();
    /**
     * Holds the first accepted member on its own until recordMatch moves it into matchedElements.
     */
    private ExplicitMemberElement pendingElement;
    /**
     * True only if a default member declaration exists and the map marks it usable; fixed after
     * construction.
     */
    private boolean hasUsableDefault;

    /**
     * コンストラクタ.
     * 
     * @param dimensionItem explicit dimension Item
     */
    public ExplicitMemberElementValidator(ExplicitDimensionItem dimensionItem) {
        this.dimensionItem = dimensionItem;
        // Must run before hasUsableDefault is computed, because that check reads the filled map.
        addDomainRelationships(
            this.dimensionItem.getDimensionDomainRelationships());

        this.hasUsableDefault =
             (this.dimensionItem.getDefaultDomainMemberDecl() != null) &&
            DimensionalTaxonomyUtils.isUsableDomainMember(this.relationshipsByDecl,
                                                          this.dimensionItem.getDefaultDomainMemberDecl());
    }

    private void addDomainRelationships(DimensionDomainRelationshipList list) {
        int len = list.size();

        for (int i = 0; i < len; i++) {
            DimensionDomainRelationship rel = list.get(i);
            DomainMember m = rel.getDomainMember();
            // The relationship itself goes under its top member's declaration, while descendants
            // are stored as DomainMember objects by addDomainMembers.
            getMemberList(m.getElementDecl()).add(rel);

            addDomainMembers(m.getChildren());
        }
    }

    private void addDomainMembers(DomainMemberList list) {
        int len = list.size();

        for (int i = 0; i < len; i++) {
            DomainMember m = list.get(i);
            getMemberList(m.getElementDecl()).add(m);

            // A declaration reached by several paths collects one entry per path.
            addDomainMembers(m.getChildren());
        }
    }

    private List getMemberList(ElementDecl declaration) {
        List l = (List)this.relationshipsByDecl.get(declaration);

        if (l == null) {
            l = new ArrayList();
            this.relationshipsByDecl.put(declaration, l);
        }

        return l;
    }

    /**
     * <p>explicitMemberの内容を解釈します。
     * <p>
     * ErrorInfoを指定せずに処理するため、エラーの場合は例外を投げます。
     * </p>
     *
     * {@inheritDoc}
     */
    public DomainMemberElement getMatchedElement(Item item,
                                                 DimensionalContext dc,
                                                 List subElements,
                                                 ContextElementType contextElementType)
        throws XBRLDimensionException {
        // Passing a null ErrorInfo makes the other overload throw rather than record;
        // contextElementType is not used here.
        return getMatchedElement(item, dc, toCSEList(subElements), null);
    }

    /**
     * <p>explicitMemberの内容を解釈します。
     * <p>
     * 指定されたSubElementの中から本Dimensionを持つExplicitMemberを探し、
     * 利用可能な値であればそれを返します。
     * <br>該当する要素が無くDimensionに利用可能なDefaultMemberがある場合はnullを返します。
     * <br>該当する要素が無くDefaultMemberも無い場合、もしくは利用できない値が
     * 指定されている場合、ErrorInfoにエラーを記録してnullを返します。
     * ErrorInfoがnullの場合は例外を投げます。
     * 
     * 
     * The value of the dimension attribute MUST be assigned to the Dimension
     * and primary item named or referred to in the value of
     * the <xbrldi:explicitMember> start element tag.  The domain
     * member must be in the member `s child relationship hierarchy in the
     * network of relationships for the associated Hypercube.
     * </p>
     *
     * {@inheritDoc}
     */
    public DomainMemberElement getMatchedElement(Item item,
                                                 DimensionalContext dc,
                                                 ContextSubElementList subElements,
                                                 ErrorInfo errorInfo)
        throws XBRLDimensionException {
        boolean invalid = false;
        ExplicitMemberElement invalidMember = null;

        int len = subElements.size();

        for (int i = 0; i < len; i++) {
            ContextSubElement elem = subElements.get(i);

            if (elem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement mem = (ExplicitMemberElement)elem;

                // Only the first explicit member whose dimension declaration is identical to this
                // dimension's is examined: the loop returns or breaks on it.
                if (this.dimensionItem.getElementDecl() ==
                    mem.getDimensionItemDecl()) {
                    // The check and the record happen under one lock so two threads cannot both
                    // record the same member.
                    synchronized (this.matchedElements) {
                        //Dimensionの重複チェックは通過済みのため、同一のExplicitMemberを無視
                        if (isAlreadyMatched(mem)) {
                            // Skipping the usability test is sound because a recorded member
                            // passed that test when it was recorded.
                            return mem; // Ignore the duplicate.
                        }
                        if (DimensionalTaxonomyUtils.isUsableDomainMember(this.relationshipsByDecl,
                                                                          mem.getDomainMemberDecl())) {
                            recordMatch(mem);
                            return mem; // match.
                        }

                        //### invalid member.
                        invalid = true;
                        invalidMember = mem;

                        break;
                    }
                }
            }
        }

        //不正な値が指定されたか、該当要素が無く利用可能なデフォルト値も無い場合
        if (invalid || !this.hasUsableDefault) {
            if (errorInfo != null) {
                errorInfo.setError(258);

                if (invalid) {
                    errorInfo.getErrorDimensionInfo()
                             .setInvalidMember(invalidMember);
                } else {
                    //### no matching dimension.
                    errorInfo.getErrorDimensionInfo()
                             .setMissingDimension(item, dc, subElements);
                }
            } else {
                // With no ErrorInfo, the failure is thrown as an exception built from the item and
                // its context.
                throw DimensionalInstanceUtils.createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(item,
                                                                                                             dc.getContext());
            }
        }

        // Null means either that the default member applies or that an error was recorded in
        // errorInfo.
        return null;
    }

    private boolean isAlreadyMatched(ExplicitMemberElement mem) {
        // クラスの中の値を指すため、synchronizedブロック内で呼び出さなければならない
        if (this.pendingElement != null) {
            // When pendingElement is set the set is still empty, because recordMatch clears the
            // field as it fills the set.
            return this.pendingElement.equals(mem);
        } else {
            return (matchedElements.size() > 0) && matchedElements.contains(mem);
        }
    }

    
    //最初の一件はフィールドに保持し、二件目以降はSetに移して記録する
    private boolean recordMatch(ExplicitMemberElement mem) {
        // Example: first accepted A sets pendingElement to A; a later B moves A into the set,
        // clears the field and adds B, giving {A, B}; further members go straight into the set.
        // The result says whether the set changed, which the caller ignores.
        if ((this.pendingElement != null) || (matchedElements.size() > 0)) {
            if (this.pendingElement != null) {
                this.matchedElements.add(this.pendingElement);
                this.pendingElement = null;
            }

            return this.matchedElements.add(mem);
        }

        this.pendingElement = mem;

        return true;
    }

    
    /**
     * TypedDimensionはないのでfalseを返します.
     *
     * {@inheritDoc}
     */
    public boolean isTypedDimension() {
        return false;
    }

    
    /**
     * Wraps the raw list; subclasses may override this to supply another list implementation.
     */
    protected ContextSubElementList toCSEList(List subElements) {
        return new ContextSubElementListImpl(subElements);
    }

    /**
     * このクラスの担当するDimensionItemを取得します.
     * 
     * @return DimensionItem
     */
    public DimensionItem getTargetDimensionItem() {
        // Returns the dimension given to the constructor.
        return this.dimensionItem;
    }

}
