/*
 * Resolves a group of dynamic child elements into a new group of the same kind that holds each
 * child's resolved result, with user attributes resolved and copied over. A plain group with a
 * single child collapses into that child's result instead. Subclasses change the kind of group
 * produced by overriding createDynamicElementGroup.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * DynamicElement.
 *
 */
public class DynamicElementGroup extends AbstractDynamicElementGroup {

    /**
     * constructor
     */
    public DynamicElementGroup() {
    }

    /**
     * constructor
     *
     * @param isBlock true decides block element
     */
    public DynamicElementGroup(boolean isBlock) {
        setBlock(isBlock);
    }

    public DynamicElement resolve(DocumentContext docContext
                            , CategorizedFilter filter
                            , FormatterManager formatterManager) {
        // An inline group with no style id, no user or dynamic attributes and exactly one child
        // adds nothing, so the child's resolution is returned directly and no wrapper group is
        // built.
        if(!isBlock() && this.getStyleId() == null && this.getUserAttrs().getLength() == 0 &&
                this.getDynamicUserAttrs() == null && this.getChildDynamicElementCount() == 1) {
            // optimized for a unified element
            return this.getChildDynamicElement(0).resolve(docContext, filter, formatterManager);
        }

        AbstractDynamicElementGroup newGroup = createDynamicElementGroup();
        newGroup.copyResolvedUserAttributes(this, docContext, filter, formatterManager);

        int size = this.getChildDynamicElementCount();
        for(int i=0 ; i<size ; i++) {
            DynamicElement child = this.getChildDynamicElement(i);
            // Null children are skipped, so the new group may hold fewer children than this one.
            if(child != null) {
                newGroup.addChild(child.resolve(docContext, filter, formatterManager));
            }
        }
        return newGroup;
    }

    /**
     * Concatenates the text of the static child elements.
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        int size = getChildDynamicElementCount();
        for(int i=0 ; i<size ; i++) {
            DynamicElement childDynamicElement = this.getChildDynamicElement(i);
            // Children that are not static, or whose conversion fails, add no text.
            if(childDynamicElement.isStaticElement()) {
                try {
                    StaticElement staticElement = childDynamicElement.convertToStaticElement();
                    sb.append(staticElement.getText());
                } catch(ConvertException ex) {
                    // ignore
                }
            }
        }
        return sb.toString();
    }

    /**
     * Factory hook used by resolve; it keeps the block flag so the copy lays out the same way.
     */
    protected AbstractDynamicElementGroup createDynamicElementGroup() {
        return new DynamicElementGroup(isBlock());
    }
}
