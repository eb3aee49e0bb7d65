/*
 * Scenario-based variant of the XPath filter context grouping. For each context it supplies the
 * scenario elements as the fragment to test, builds a scenario-grouping creator, and labels each
 * context from its scenario text.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.model.XPathFilterInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DocumentFragment;

public class ScenarioXPathFilterContextSetListCreator extends
    AbstractXPathFilterContextSetListCreator {

  public ScenarioXPathFilterContextSetListCreator(XPathFilterInfo filterInfo,
      DocumentBuilder docbldr) {
    super(filterInfo, docbldr);
  }

  /* (non-Javadoc)
   * @see com.belnonex.xml.xbrl.app.report.runtime.AbstractXPathFilterContextSetListCreator#getDocumentFragment(com.belnonex.xml.xbrl.xwand.instance.Context)
   */
  protected DocumentFragment getDocumentFragment(Context context) {
    // A context without a scenario gives null, so no scenario content is tested.
    Scenario s = context.getScenario();
    if (s == null) {
      return null;
    }
    return s.getScenarioElements();
  }

  protected ContextSetListCreator createContextSetListCreator() {
    return new ReporterScenarioContextSetListCreator(false);
  }

  /**
   * The label is the trimmed scenario text. When a scenario exists but holds only whitespace, the
   * joined element names are used instead. A missing scenario or fragment gives an empty string.
   */
  protected String getLabel(Context c) {
    Scenario s = c.getScenario();
    if (s == null) {
      return "";
    }
    String label = "";
    DocumentFragment df = s.getScenarioElements();
    if (df == null) {
      return "";
    } else {
      label += getDocumentFragmentContents(df);
      label = label.trim();
      if (label.length() == 0) {
        // Scenario is defined, but scenario content is empty
        // use element name
        return XMLUtils.getElementNameJoinedString(df);
      } else {
        return label;
      }
    }
  }
}
