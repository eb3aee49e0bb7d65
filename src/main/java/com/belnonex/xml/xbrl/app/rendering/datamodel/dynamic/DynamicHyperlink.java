package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticHyperlinkImpl;

/**
 * Dynamic text converted into an HTML anchor
 *
 */
public class DynamicHyperlink extends DynamicElementBase {

    // Anchor text
    private DynamicElement descElement;

    // HREF
    private DynamicElement hrefElement;

    // Anchor name
    private DynamicElement nameElement;

    /**
     * Anchor
     *
     * @param descElement Anchor text (DynamicElement) may be null.
     * @param hrefElement HREF (DynamicElement) may be null.
     * @param anameElement Anchor name (DynamicElement) may be null.
     */
    public DynamicHyperlink(DynamicElement descElement
                            , DynamicElement hrefElement
                            , DynamicElement anameElement) {
        this.descElement = descElement;
        this.hrefElement = hrefElement;
        this.nameElement = anameElement;
    }

    public DynamicElement resolve(DocumentContext docContext
                                , CategorizedFilter filter
                                , FormatterManager formatterManager) {
        // Any part may be null. A null part stays null and does not keep the link dynamic.
        DynamicElement dDesc = getResolvedText(descElement, docContext, filter, formatterManager);
        DynamicElement dHref = getResolvedText(hrefElement, docContext, filter, formatterManager);
        DynamicElement dAname = getResolvedText(nameElement, docContext, filter, formatterManager);

        // Cannot create static if any of the elements is dynamic.
        if((dDesc != null && !dDesc.isStaticElement())
            || (dHref != null && !dHref.isStaticElement())
            || (dAname != null && !dAname.isStaticElement())) {
            // If any present part is still dynamic, a new dynamic link holding the partly resolved
            // parts is returned for a later pass.
            DynamicHyperlink result =  new DynamicHyperlink(dDesc, dHref, dAname);
            result.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
            return result;
        }

        // creates StaticHyperlink if all element is static
        String description = getText(dDesc, false);
        String href = getText(dHref, true);
        String anchorName = getText(dAname, true);

        // anchor text and href stand in for each other when only one is set
        if(description == null && href != null) {
            // When only one of the two is set, it is used for both. When the description is copied
            // into href, the copied text is not trimmed. If both are null, both stay null.
            description = href;
        }
        if(href == null && description != null) {
            href = description;
        }

        StaticHyperlinkImpl result = new StaticHyperlinkImpl(description, href, anchorName);
        result.copyResolvedUserAttributes(this, docContext, filter, formatterManager);
        return result;
    }

    /**
     * Returns null for a missing or still dynamic element.
     */
    private String getText(DynamicElement element, boolean isTrimText) {
        if(element != null && element.isStaticElement()) {
            String text = element.convertToStaticElement().getText();
            if(isTrimText) {
                text = text.trim();
            }
            return text;
        }
        return null;
    }

    /**
     * Null in, null out; otherwise returns whatever the element's own resolve returns.
     */
    private DynamicElement getResolvedText(DynamicElement element
                                    , DocumentContext docContext
                                    , CategorizedFilter filter
                                    , FormatterManager formatterManager) {
        if(element == null) {
            return null;
        }
        return element.resolve(docContext, filter, formatterManager);
    }
}
