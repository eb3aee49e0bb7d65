package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDynamicElementUtils;

/**
 * Group whose children are repeated once per filter given by the factory. The repetitions follow
 * one another; with a connective content, it is put between non-empty repetitions.
 */
public class DynamicRepeatElementGroup extends AbstractDynamicElementGroup {

    private CategorizedFilterIteratorFactory iteratorFactory;

    private DynamicElement connectiveContent;

    private boolean skipEmptyItem;

    /**
     * A block group, as the containers that repeat over axes are. With a null factory the children
     * are resolved once, like a plain group.
     */
    public DynamicRepeatElementGroup(CategorizedFilterIteratorFactory iteratorFactory) {
        this.iteratorFactory = iteratorFactory;
        setBlock(true);
    }

    public CategorizedFilterIteratorFactory getIteratorFactory() {
        return iteratorFactory;
    }

    public DynamicElement getConnectiveContent() {
        return connectiveContent;
    }

    public void setConnectiveContent(DynamicElement connectiveContent) {
        this.connectiveContent = connectiveContent;
    }

    public boolean isSkipEmptyItem() {
        return skipEmptyItem;
    }

    /**
     * With skipEmptyItem, a filter that matches no fact adds no repetition.
     */
    public void setSkipEmptyItem(boolean skipEmptyItem) {
        this.skipEmptyItem = skipEmptyItem;
    }

    /**
     * This group is never modified. Until the factory can be iterated (and, with skipEmptyItem,
     * until facts are resolved: bit 8 of the resolve level), a new repeat group is returned whose
     * children are resolved under the caller's filter. Then the result is a plain group (or a
     * connected group with the connective content) holding each repetition in turn; a repetition
     * that is still dynamic is wrapped so that it keeps its filter.
     */
    public DynamicElement resolve(DocumentContext docContext, CategorizedFilter filter, FormatterManager formatterManager) {
        if (iteratorFactory == null) {
            DynamicElementGroup group = new DynamicElementGroup(isBlock());
            group.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
            addResolvedChildren(group, docContext, filter, formatterManager);
            return group;
        }

        DynamicElement connective = null;
        if (connectiveContent != null) {
            connective = connectiveContent.resolve(docContext, filter, formatterManager);
        }

        if (!iteratorFactory.isResolvable(docContext)
                || (skipEmptyItem && (!(docContext instanceof XBRLDocumentContext)
                        || (((XBRLDocumentContext) docContext).getResolveLevel() & 8) == 0))) {
            DynamicRepeatElementGroup unresolved = new DynamicRepeatElementGroup(iteratorFactory);
            unresolved.setBlock(isBlock());
            unresolved.setSkipEmptyItem(skipEmptyItem);
            unresolved.setConnectiveContent(connective);
            unresolved.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
            addResolvedChildren(unresolved, docContext, filter, formatterManager);
            return unresolved;
        }

        AbstractDynamicElementGroup result;
        if (connective == null) {
            result = new DynamicElementGroup(isBlock());
        } else {
            result = new DynamicConnectedElementGroup(connective);
            result.setBlock(isBlock());
        }
        result.copyResolvedUserAttributes(this, docContext, filter, formatterManager);

        CategorizedFilterIterator iterator = iteratorFactory.getIterator(docContext, filter);
        while (iterator.hasNext()) {
            CategorizedFilter next = iterator.next();
            if (skipEmptyItem && !XBRLDynamicElementUtils.existsMatchedFact(docContext, next)) {
                continue;
            }
            // Without a connective every child is added on its own; with one, the children of a
            // repetition are kept together so the connective goes only between repetitions.
            AbstractDynamicElementGroup target = result;
            if (connective != null && getChildDynamicElementCount() > 1) {
                target = new DynamicElementGroup(false);
            }
            int size = getChildDynamicElementCount();
            for (int i = 0; i < size; i++) {
                DynamicElement child = getChildDynamicElement(i);
                DynamicElement resolved = child.resolve(docContext, next, formatterManager);
                if (resolved != null && !resolved.isStaticElement()) {
                    resolved = new FilterDelegate(resolved, next);
                }
                target.addChild(resolved);
            }
            if (target != result) {
                result.addChild(target);
            }
        }
        return result;
    }

    private void addResolvedChildren(AbstractDynamicElementGroup group, DocumentContext docContext, CategorizedFilter filter, FormatterManager formatterManager) {
        int size = getChildDynamicElementCount();
        for (int i = 0; i < size; i++) {
            DynamicElement child = getChildDynamicElement(i);
            group.addChild(child.resolve(docContext, filter, formatterManager));
        }
    }
}
