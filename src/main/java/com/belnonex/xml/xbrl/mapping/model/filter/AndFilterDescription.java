/*
 * Binds the AND composite to the XML element name andFilter, creates empty AndFilter instances for
 * parsing and AndFilterProcessor instances for evaluation, and inherits element writing and child
 * parsing from CompositeFilterDescription.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

/**
 * フィルタ「かつ」を表現する{@link FilterDescription}実装。
 * 
 */
public class AndFilterDescription extends CompositeFilterDescription {

    private static final String ELEMENT_NAME = "andFilter";

    @Override
    protected String getElementName() {
        return ELEMENT_NAME;
    }

    public Filter newFilter() {
        return new AndFilter();
    }

    /**
     * {@link AndFilterProcessor}を返します。
     */
    public FilterProcessor newFilterProcessor(FilterManager manager,
            Filter filter) {
        // Passing a filter that is not a CompositeFilter throws ClassCastException at this cast.
        return new AndFilterProcessor(manager, (CompositeFilter) filter);
    }

    public String getDescription() {
        return "And";
    }
}
