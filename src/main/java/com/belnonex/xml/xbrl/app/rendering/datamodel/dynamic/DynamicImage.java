package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticImageImpl;

/**
 * DynamicElement
 */
public class DynamicImage extends DynamicElementBase {

    /* image source element */
    private DynamicElement element;

    /**
     * alt
     */
    private String alt;

    /*
     * Image width
     */
    private String width;

    /*
     * Image height
     */
    private String height;

    /**
     * constructor
     */
    public DynamicImage(DynamicElement elem) {
        // alt, width and height all default to null.
        this(elem, null, null, null);
    }

    /**
     * constructor
     *
     * @param elem DynamicElement of the image source
     * @param width width
     * @param height height
     * @param alt alt
     */
    public DynamicImage(DynamicElement elem, String alt, String width, String height) {
        // Arguments are taken in the order alt, width, height.
        this.element = elem;
        this.alt = alt;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns content to show when the image could not be shown.
     */
    public String getAlt() {
        return this.alt;
    }

    /**
     * Sets Alt for the image.
     */
    public void setAlt(String alt) {
        this.alt = alt;
    }

    /**
     * Returns image height.
     */
    public String getHeight() {
        return this.height;
    }

    /**
     * Sets image height.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Returns image width.
     */
    public String getWidth() {
        return this.width;
    }

    /**
     * Sets image width.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public DynamicElement getElement() {
        return this.element;
    }

    public DynamicElement resolve(DocumentContext docContext
                                  ,CategorizedFilter filter
                                  ,FormatterManager manager) {
        // element must not be null. A static result becomes a StaticImageImpl that is also given
        // the document's base system id.
        DynamicElement result = this.element.resolve(docContext, filter, manager);
        if(result.isStaticElement()) {
            StaticElement staticImageElement = result.convertToStaticElement();
            StaticImageImpl image = new StaticImageImpl(staticImageElement, alt, width, height, docContext.getBaseSystemId());
            image.copyResolvedUserAttributes(this, docContext, filter, manager);
            return image;
        }
        // Otherwise a new DynamicImage wraps the partly resolved source with the same alt and
        // size, for a later resolve.
        DynamicImage di = new DynamicImage(result, alt, width, height);
        di.copyResolvedUserAttributes(this, docContext, filter, manager);
        return di;
    }
}
