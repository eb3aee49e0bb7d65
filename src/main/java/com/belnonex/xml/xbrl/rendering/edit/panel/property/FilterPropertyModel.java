/*
 * Offers a single test property for a filter resource. The value is kept as the no-namespace test
 * attribute among the user attributes of the filter's definition locator.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FilterImpl;

public class FilterPropertyModel extends RenderingResourcePropertyModel {

    public FilterPropertyModel() {
	addSinglePropertyModel(new TestModel());
    }

    public boolean isSupportedObject(Object obj) {
	return (obj instanceof FilterImpl);
    }

    private static class TestModel extends SinglePropertyModelBase {
	public String getName() {
	    return "test";
	}

	/**
	 * Only a general filter carries the attribute here; any other filter kind, or a null filter,
	 * shows an empty string.
	 */
	public Object getValue(Object target) {
	    FLFilter filter = ((FilterImpl)target).getFLFilter();
	    if (filter instanceof FLGeneralFilterImpl) {
		FLGeneralFilterImpl genFilter = (FLGeneralFilterImpl)filter;
		return genFilter.getXWandDefinitionLocator().getUserAttrs().getValue(null, "test");
	    }
	    return "";
	}

	/**
	 * For filters that are not general filters the edit is silently dropped, matching the empty
	 * value getValue shows for them.
	 */
	public void setValue(Object target, String newValue) {
	    FLFilter filter = ((FilterImpl)target).getFLFilter();
	    if (filter instanceof FLGeneralFilterImpl) {
		FLGeneralFilterImpl genFilter = (FLGeneralFilterImpl)filter;
		genFilter.getXWandDefinitionLocator().getUserAttrs().setAttribute(null, "test", newValue);
	    }
	}
    }
}
