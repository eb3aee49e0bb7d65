/*
 * Undoable command that replaces a document's whole schemaLocation list with parallel arrays of
 * namespace URIs and system IDs. The constructor snapshots the document's current entries. execute
 * writes the new arrays and undo writes the snapshot back, both through updateSchemaLocation. Both
 * directions report DOCUMENT_INFORMATION_CHANGED on the model built for the document.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * ドキュメントのスキーマロケーションを変更するためのコマンドクラスです。
 * 
 */
public class UpdateSchemaLocationCommand implements Command {
  protected XBRLDocument m_xbrlDoc;
  protected Object m_source;
  protected XBRLDocumentModel m_model;
  protected String[] m_uris;
  protected String[] m_sysIds;
  protected String[] m_orgUris;
  protected String[] m_orgSysIds;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  public UpdateSchemaLocationCommand(Object source, 
    XBRLDocument xbrlDoc, String[] uris, String[] sysIds) {
    
    // Index i of each array forms one entry, so both must exist with equal length. Otherwise the
    // command fails before any field is set.
    if (uris == null || sysIds == null || uris.length != sysIds.length) {
      throw new TERuntimeException("internal error: update schema location");
    }
    
    m_model = new XBRLDocumentModel(xbrlDoc);
    
    m_xbrlDoc = xbrlDoc;
    // The caller's arrays are kept by reference, so changing them before execute changes what gets
    // written.
    m_uris = uris;
    m_sysIds = sysIds;

    m_model.setDocument(xbrlDoc);
    m_source = source;

    // The snapshot is taken at construction, not at execute. Undo therefore restores the entries
    // as they were when the command was created, including reverting any change made between
    // construction and execute.
    m_orgUris = new String[m_xbrlDoc.getSchemaLocationEntryCount()];
    m_orgSysIds = new String[m_xbrlDoc.getSchemaLocationEntryCount()];

    int size = m_xbrlDoc.getSchemaLocationEntryCount();
    for (int i = 0; i < size; i++) {
      m_orgUris[i] = m_xbrlDoc.getSchemaLocationEntryNamespaceURI(i);
      m_orgSysIds[i] = m_xbrlDoc.getSchemaLocationEntrySystemId(i);
    }
  }

  public Model getModel() {
    return m_model;
  }

  public Object getSource() {
    return m_source;
  }

  public void execute() throws CommandExecutionException {
    try {
      updateSchemaLocation(m_uris, m_sysIds);
    } catch (RuntimeException e) {
      // Runtime failures are wrapped so callers of the command see only CommandExecutionException.
      throw new CommandExecutionException(this, e);
    }
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.updateSchemaLocation");
  }

  public ModelEventType getExecuteEventType() {
    return XBRLDocumentModel.DOCUMENT_INFORMATION_CHANGED;
  }

  public ModelEventType getUndoEventType() {
    return XBRLDocumentModel.DOCUMENT_INFORMATION_CHANGED;
  }

  public void undo() throws CommandExecutionException {
    try {
      updateSchemaLocation(m_orgUris, m_orgSysIds);
    } catch (RuntimeException e) {
      throw new CommandExecutionException(this, e);
    }

  }

  private void updateSchemaLocation(String[] uris, String[] sysIds) {
    // Sets the schema location to null first, then adds each pair in array order. execute passes
    // the new arrays and undo passes the snapshot.
    m_xbrlDoc.setSchemaLocation(null);
    int len = uris.length;
    for (int i = 0; i < len; i++) {
      String uri = uris[i];
      String sysId = sysIds[i];
      m_xbrlDoc.addSchemaLocationEntry(uri, sysId);
    }
  }
}
