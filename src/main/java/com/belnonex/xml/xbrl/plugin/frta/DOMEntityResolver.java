/*
 * Holds XML output in memory as DOM trees keyed by system ID, so a document written through
 * resolveOutputEntity or registered with putMap can later be read back through resolveInputEntity.
 */
package com.belnonex.xml.xbrl.plugin.frta;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

public class DOMEntityResolver implements XBRLEntityResolver {

  private Map results = new HashMap();

  @Override
  public Source resolveInputEntity(String ns, String systemId) {
    // Only the system ID is used as the key; ns is ignored.
    DOMResult result = (DOMResult)results.get(systemId);

    if(result == null){
      return null;
    }else{
      return new DOMSource(result.getNode(), result.getSystemId());
    }
  }

  @Override
  public Result resolveOutputEntity(String ns, String systemId) {
    DOMResult result = new DOMResult();

    result.setSystemId(systemId);
    // A later write to the same system ID replaces the earlier result.
    this.results.put(systemId, result);

    return result;
  }

  public void putMap(String systemId, DOMResult result){
    this.results.put(systemId, result);
  }
}
