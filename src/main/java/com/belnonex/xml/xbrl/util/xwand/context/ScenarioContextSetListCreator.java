/*
 * Groups contexts by scenario for the comparator-based creator, ordering and labelling them by
 * their scenario elements.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.util.xml.ComparableDocumentFragment;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import java.util.Comparator;

import org.w3c.dom.DocumentFragment;

public class ScenarioContextSetListCreator
    extends ComparatorContextSetListCreator
{
    private static final Comparator schemeComparator = new SchemeComparator();

    /**
     * Defaults keepEmptyContextSet to true.
     */
    public ScenarioContextSetListCreator() {
        this(true);
    }

    public ScenarioContextSetListCreator(boolean keepEmptyContextSet) {
        super(schemeComparator, keepEmptyContextSet);
    }
    
    /**
     * A missing scenario or missing scenario elements gives an empty label; otherwise the trimmed
     * fragment contents are used, and when they are blank, such as elements with no text, the
     * label falls back to XMLUtils.getElementNameJoinedString on the same fragment.
     */
    protected String getLabel(Context c) {
        Scenario scenario = c.getScenario();
        if(scenario == null) {
            return "";
        }
        String prefix = "";
        DocumentFragment scenarioElements = 
            scenario.getScenarioElements();
        if(scenarioElements == null) {
            return "";
        }
        String s = prefix + getDocumentFragmentContents(scenarioElements);
        s = s.trim();
        if(s.length() == 0) {
            return XMLUtils.getElementNameJoinedString(scenarioElements);
        }
        return s;
    }
    
    private static class SchemeComparator implements Comparator {
        
        /**
         * Contexts without a scenario sort before those with one and equal each other; two
         * scenarios are ordered by wrapping their element fragments in ComparableDocumentFragment.
         */
        public int compare(Object obj1, Object obj2) {
            Context c1 = (Context)obj1;
            Context c2 = (Context)obj2;
            Scenario scenario1 = c1.getScenario();
            Scenario scenario2 = c2.getScenario();
            if(scenario1 == null) {
                if(scenario2 == null) {
                    return 0;
                } else return -1;
            } else if(scenario2 == null) {
                return 1;
            } 
            DocumentFragment fragment1 = scenario1.getScenarioElements();
            DocumentFragment fragment2 = scenario2.getScenarioElements();
            return new ComparableDocumentFragment(fragment1).compareTo(new ComparableDocumentFragment(fragment2));
        }
    }
}
