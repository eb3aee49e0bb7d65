/*
 * Builds context set lists that are grouped and labeled by scenario. Contexts are ordered by
 * comparing their scenario fragments, and contexts without a scenario sort first. The label is the
 * trimmed text of the scenario fragment; when there is no text, the joined names of its elements
 * are used instead.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import java.util.Comparator;

import org.w3c.dom.DocumentFragment;

public class ReporterScenarioContextSetListCreator extends ReporterComparatorContextSetListCreator {

    private static final Comparator schemeComparator = new SchemeComparator();

    public ReporterScenarioContextSetListCreator() {
        this(true);
    }

    public ReporterScenarioContextSetListCreator(boolean emptyPeriodContextAccepted) {
        super(schemeComparator, emptyPeriodContextAccepted);
    }

    
    /**
     * Gives an empty label when there is no scenario or no scenario fragment.
     */
    protected String getLabel(Context context) {

        Scenario scenario = context.getScenario();
        if (scenario == null) {
            return "";
        }
        
        String result = "";
        DocumentFragment scenarioDF = scenario.getScenarioElements();
        if (scenarioDF == null) {
        	return "";
        }
        result += getDocumentFragmentContents(scenarioDF);
        result = result.trim();
        // A scenario made only of elements with no text still gets a label built from its element
        // names.
        if (result.length() == 0) {
        	result = XMLUtils.getElementNameJoinedString(scenarioDF);
        }

        return result;
    }

    private static class SchemeComparator implements Comparator {
        public int compare(Object o1, Object o2) {

            Context con1 = (Context) o1;
            Context con2 = (Context) o2;

            Scenario s1 = con1.getScenario();
            Scenario s2 = con2.getScenario();

            // Two contexts without a scenario are equal, and a context without a scenario comes
            // before one that has a scenario.
            if (s1 == null) {
                if (s2 == null) {
                    return 0;
                } else {
                return (-1);
                }
            }
            if (s2 == null) {
                return 1;
            }

            DocumentFragment scenario1 = s1.getScenarioElements();
            DocumentFragment scenario2 = s2.getScenarioElements();

            return ( (new ComparableDocumentFragment(scenario1)).compareTo(new ComparableDocumentFragment(scenario2)) );
        }
    }
}
