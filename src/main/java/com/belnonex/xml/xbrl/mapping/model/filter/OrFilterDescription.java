/*
 * Binds the OR composite to the XML element name orFilter, creating empty OrFilter instances for
 * parsing and OrFilterProcessor instances for evaluation; element writing and child parsing come
 * from CompositeFilterDescription.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ「または」を表現する{@link FilterDescription}実装。
 * 
 */
public class OrFilterDescription extends CompositeFilterDescription {

    private static final String ELEMENT_NAME = "orFilter";

    @Override
    protected String getElementName() {
        return ELEMENT_NAME;
    }

    public Filter newFilter() {
        return new OrFilter();
    }

    /**
     * {@link OrFilterProcessor}を返します。
     */
    public FilterProcessor newFilterProcessor(FilterManager manager,
            Filter filter) {
        // Passing a filter that is not a CompositeFilter throws ClassCastException at this cast.
        return new OrFilterProcessor(manager, (CompositeFilter) filter);
    }

    public String getDescription() {
        return "Or";
    }
}
