/*
 * Exposes an instance context's scenario as a query column. The string form is the scenario's
 * elements serialized through XMLUtils, and the object form is the Scenario itself. Ordering puts
 * missing scenarios first, then compares equal scenarios as 0 and the rest by serialized text.
 * Context lookup uses the inherited getContext.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

public class ScenarioColumn extends ContextStringColumnBase {

  public static final String NAME = "Scenario";

  public ScenarioColumn() {
  }

  /**
   * A context without a scenario gives "" through convertScenarioToString.
   */
  public String convertContextToString(XBRLQueryContext dbSesCon,
                                          Context tContext) {
    return convertScenarioToString(tContext.getScenario());
  }

  @Override
  public String convertObjectToString(XBRLQueryContext dbSesCon,
                                         Object tObj) {
    // This handles rows that already resolve to a Scenario. Any other object gives null rather
    // than "".
    tObj = this.getObject(tObj);
    if (tObj instanceof Scenario) {
      return convertScenarioToString( (Scenario) tObj);

    }
    else {
      return null;
    }
  }

  /**
   * A null scenario and a scenario with no element fragment both give "", so the string form
   * cannot tell them apart.
   */
  private String convertScenarioToString(Scenario tScenario) {
    String result = "";
    if (tScenario == null) {
      return result;
    }
    DocumentFragment ret = tScenario.getScenarioElements();
    if (ret == null) {
      return result;
    }
    result = XMLUtils.documentFragmentToString(ret);

    return result;
  }

  public String getDescription() {
    return "Scenario";
  }

  public String getName() {
    return NAME;
  }

  /**
   * This returns the Scenario, or null when no context is found; compare relies on this cast.
   */
  @Override
  public Object convertToObject(XBRLQueryContext tContext, Object tObj) {
    Context tConv = getContext(tObj);
    if (tConv!=null){
        return tConv.getScenario();
    }
    return null;
  }

  public Class getObjectClass() {
      return Scenario.class;
  }
  
  /**
   * A null scenario sorts before a non-null one, so null versus any scenario gives -1 and the
   * reverse gives 1. Scenarios that s_equals each other give 0 without being serialized. All other
   * pairs compare their serialized XML lexically.
   */
  public int compare(XBRLQueryContext tContext, Object o1,Object o2){
    Scenario scenario1 = (Scenario) convertToObject(tContext, o1);
    Scenario scenario2 = (Scenario) convertToObject(tContext, o2);
    if (scenario1==null){
        if (scenario2==null){
            return 0;
        }else{
            return -1;
        }
    }else{
        if (scenario2==null){
            return 1;
        }
    }
    if (scenario1.s_equals(scenario2)){
        return 0;
    }
    
    String str1 = XMLUtils.documentFragmentToString(scenario1.getScenarioElements());
    String str2 = XMLUtils.documentFragmentToString(scenario2.getScenarioElements());
    return str1.compareTo(str2);
  }
}
