package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ScenarioFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import java.util.List;

import org.w3c.dom.DocumentFragment;

/**
 * Builds one scenario filter per distinct scenario content. Each key is the scenario's elements as
 * a DocumentFragment, matched by node content and sorted by its serialized text.
 */
public class AllScenarioCategorizedFilterIteratorFactory extends AbstractContextCategorizedFilterIteratorFactory {
    public AllScenarioCategorizedFilterIteratorFactory(boolean ascending) {
        super(ascending);
    }

    protected ValueFilter createFilter(Object contextObject) {
        return new ScenarioFilter((DocumentFragment) contextObject);
    }

    protected void sortContextObjects(List list) {
        DocumentFragmentListUtils.sort(list);
    }

    protected boolean containsContextObject(List list, Object contextObject) {
        return DocumentFragmentListUtils.contains(list, (DocumentFragment) contextObject);
    }

    /**
     * A context without a scenario yields a null key, which is then passed through deduplication,
     * sorting and filter creation like any other key.
     */
    protected Object getContextObject(Context context) {
        Scenario scenario = context.getScenario();
        if (scenario != null) {
            return scenario.getScenarioElements();
        }
        // scenario doesn't exist.
        return null;
    }
}
