/*
 * Resets the system IDs of schemas in a taxonomy set to the default system ID that
 * XBRLStringManager supplies for their target namespace, and can undo the change. Execute scans
 * every schema returned by getAllSchemas, changes those that qualify, and records each replaced ID
 * in a map keyed by schema; undo walks that map. fixNeeded runs the same test without changing
 * anything, so a caller can ask first whether execute would change anything.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Used to update the system IDs of XBRL standard schemas to their default system IDs.
 */
public class XbrlStdSchemaSysIdFixCommand implements Command {

  /**
   * Object returned by getSource, as passed to the constructor.
   */
  protected Object m_source;
  protected TaxonomySetModel m_model;
  /**
   * Maps each schema to the system ID it had before execute replaced it. The map is cleared at the
   * start of each execute, so it holds only the latest run's changes.
   */
  private Map /*<XMLSchema, String>*/ schemaToOldSysIdMap = new HashMap();

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * Wraps the given taxonomy set in a new TaxonomySetModel, which getModel returns.
   */
  public XbrlStdSchemaSysIdFixCommand(Object source, TaxonomySet taxoSet) {
    m_source = source;
    m_model = new TaxonomySetModel();
    m_model.setTaxonomySet(taxoSet);
  }

  public Object getSource() {
    return m_source;
  }

  public ModelEventType getExecuteEventType() {
    return TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED;
  }

  public ModelEventType getUndoEventType() {
    return TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED;
  }

  public Model getModel() {
    return m_model;
  }

  public void execute() throws CommandExecutionException {
    schemaToOldSysIdMap.clear();
    XBRLDocumentList xmlSchemas = m_model.getTaxonomySet().getAllSchemas();
    for (int i = 0, max = xmlSchemas.size(); i < max; i++) {
      XMLSchema schema = (XMLSchema) xmlSchemas.get(i);
      String tns = schema.getTargetNamespace();
      String sysId = schema.getSystemId();
      // A schema qualifies only when it has both a target namespace and a system ID and
      // isXbrlIgnorableNsURI returns true for that namespace.
      if (tns != null && sysId != null && XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
        String officialSysId = XBRLStringManager.getDefaultSystemId(tns);
        // The default ID is applied only when URIUtils reports it as an http file and it differs
        // as a URL from the current ID. An ID that already matches is skipped and not recorded, so
        // undo does not touch that schema.
        if (URIUtils.isHttpFile(officialSysId) && !URIUtils.isSameURL(sysId, officialSysId)) {
          schemaToOldSysIdMap.put(schema, sysId);
          schema.setSystemId(officialSysId);
        }
      }
    }
  }

  /**
   * Writes back every recorded ID. Schemas that execute did not change are not in the map and stay
   * as they are.
   */
  public void undo() throws CommandExecutionException {
    Iterator iter = schemaToOldSysIdMap.keySet().iterator();
    while (iter.hasNext()) {
      XMLSchema schema = (XMLSchema) iter.next();
      schema.setSystemId((String) schemaToOldSysIdMap.get(schema));
    }
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.fixXbrlStdSchemaSystemIds"); //$NON-NLS-1$
  }

  /**
   * Uses the same conditions as execute: it returns true at the first schema that would change and
   * false when none would. The two tests must be kept in step for this answer to match what
   * execute does.
   */
  public boolean fixNeeded() {
    XBRLDocumentList xmlSchemas = m_model.getTaxonomySet().getAllSchemas();
    for (int i = 0, max = xmlSchemas.size(); i < max; i++) {
      XMLSchema schema = (XMLSchema) xmlSchemas.get(i);
      String tns = schema.getTargetNamespace();
      String sysId = schema.getSystemId();
      if (tns != null && sysId != null && XBRLStringManager.isXbrlIgnorableNsURI(tns)) {
        String officialSysId = XBRLStringManager.getDefaultSystemId(tns);
        if (URIUtils.isHttpFile(officialSysId) && !URIUtils.isSameURL(sysId, officialSysId)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the map field itself, not a copy, so the caller sees the entries from the most recent
   * execute.
   */
  public Map getSchemaToOldSysIdMap() {
    return schemaToOldSysIdMap;
  }

}
