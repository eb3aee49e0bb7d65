/*
 * Adds a list of parent schemas to the public linkbase, on top of the internal document contract;
 * the list can be read, added to and removed from.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.internal;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public interface LinkbaseInt extends XBRLDocumentInt, Linkbase
{
  public XBRLDocumentList getParentSchemas();
  public void addParentSchema(XMLSchema argSchemaObj);
  public void removeParentSchema(XMLSchema argSchemaObj);
}
