/*
 * Builds one SingleBaseSchemaSystemIdPanel row for each base schema of a given XMLSchema, stacks
 * the rows in a vertical Box, and checks the system IDs typed into them. setSchema rebuilds the
 * rows and records each one in a map keyed by its base XMLSchema, and later lookups go through
 * that map. setSyncSchemaDirMode and setSchemaPath pass their value on to every row. validateForms
 * stops at the first problem it finds (empty, missing folder, invalid URI or duplicate) and
 * reports it through notifyValidationResult; otherwise it sends a success event.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.text.JTextComponent;

/**
 * This class provides SystemId input fields of base schemas for import schema
 * dialogs.
 */
class BaseSchemaSystemIdListPanel
  extends FormValidationPanel
{

  private Box m_box;
  private boolean syncSchemaDir;
  /**
   * Maps each base XMLSchema to its row panel. Because it is a HashMap, rows are visited in hash
   * order rather than in the order of the schema's base-schema list.
   */
  private Map baseSchemaMap;

  /**
   * While false, validateForms skips every check and reports success, so calls made while rows are
   * rebuilt or reconfigured raise no errors.
   */
  private boolean m_validating = true;

  /**
   * Constructs a new BaseSchemaSystemIdListPanel instance.
   */
  public BaseSchemaSystemIdListPanel()
  {
    m_box = Box.createVerticalBox();

    setLayout(new BorderLayout());
    add(m_box, BorderLayout.CENTER);
    baseSchemaMap = new HashMap();
  }

  /**
   * Constructs a new BaseSchemaSystemIdListPanel instance.
   *
   * @param schema XMLSchema instance which has base schemas to be imported.
   */
  public BaseSchemaSystemIdListPanel(XMLSchema schema)
  {
    this();
    setSchema(schema);
  }

  /**
   * Sets the schema which has base schemas to be imported.
   *
   * @param schema XMLSchema instance which has base schemas to be imported.
   */
  public void setSchema(XMLSchema schema)
  {
    m_validating = false;

    // Both the map and the box are emptied so that no row from a previously set schema survives.
    baseSchemaMap.clear();
    m_box.removeAll();

    XBRLDocumentList baseSchemas = schema.getBaseSchemas();
    int n = baseSchemas.size();
    XMLSchema baseSchema;

    SingleBaseSchemaSystemIdPanel panel;

    for (int ii = 0; ii < n; ii++)
    {
      baseSchema = (XMLSchema)baseSchemas.get(ii);
      // Each row receives unescaped forms of the owning schema's system ID, the base schema's
      // namespace and the base schema's current system ID.
      String dtsSystemId = URIUtils.getUnescapedSystemId(schema.getSystemId());
      String systemId = URIUtils.getUnescapedSystemId(baseSchema.getSystemId());
      String namespace = URIUtils.getUnescapedSystemId(baseSchema.getTargetNamespace());

      panel = new SingleBaseSchemaSystemIdPanel(dtsSystemId, namespace, systemId);
      baseSchemaMap.put(baseSchema, panel);
      m_box.add(panel);
    }

    m_validating = true;

    addFormComponent(this);
  }

  public boolean isSyncSchemaDirMode()
  {
    return syncSchemaDir;
  }

  public void setSyncSchemaDirMode(boolean syncSchemaDir)
  {
    this.syncSchemaDir = syncSchemaDir;

    // Validation stays off while every row changes mode, and then runs once at the end instead of
    // running against partly updated rows.
    m_validating = false;

    Iterator iterator = baseSchemaMap.values().iterator();

    while (iterator.hasNext()) {
      ((SingleBaseSchemaSystemIdPanel)iterator.next()).setSyncSchemaDirMode(syncSchemaDir);
    }

    m_validating = true;

    validateForms();
  }

  protected void setSchemaPath(String path)
  {
    // The path is unescaped once here and the same value goes to every row; this method triggers
    // no validation itself.
    path = URIUtils.getUnescapedSystemId(path);

    Iterator iterator = baseSchemaMap.values().iterator();

    while (iterator.hasNext()) {
      ((SingleBaseSchemaSystemIdPanel)iterator.next()).setSchemaPath(path);
    }
  }

  /**
   * Returns an iterator of base XMLSchema instances.
   *
   * @return an iterator of base XMLSchema instances.
   */
  public Iterator getBaseSchema()
  {
    return baseSchemaMap.keySet().iterator();
  }

  /**
   * Returns the entered SystemId of the specified XMLSchema.
   *
   * @param schema an XMLSchema instance.
   * @return the entered SystemId of the specified XMLSchema.
   */
  protected String getSystemId(XMLSchema schema)
  {
    // The schema must be one registered by setSchema. For any other schema the map returns null
    // and the next call throws NullPointerException.
    SingleBaseSchemaSystemIdPanel panel = (SingleBaseSchemaSystemIdPanel)
                                          baseSchemaMap.get(schema);

    return panel.getSystemId();
  }

  public JTextComponent getSystemIdField(XMLSchema schema)
  {
    SingleBaseSchemaSystemIdPanel panel = (SingleBaseSchemaSystemIdPanel)
                                          baseSchemaMap.get(schema);

    return panel.getSystemIdField();
  }

  /**
   * Sets SystemIds of base schemas.
   *
   * @param schema an XMLSchema instance.
   * @param systemId SystemIds of base schemas.
   */
  protected void setSystemId(XMLSchema schema, String systemId)
  {
    // The value is unescaped before it goes into the row, because validateForms escapes it again
    // when it reads it back.
    systemId = URIUtils.getUnescapedSystemId(systemId);

    SingleBaseSchemaSystemIdPanel panel = (SingleBaseSchemaSystemIdPanel)
                                          baseSchemaMap.get(schema);
    panel.setSystemId(systemId);
  }

  public void validateForms()
  {
    // Checks run only while the panel is on screen.
    if (m_validating && isShowing()) {
      Set filePaths = new HashSet();
      Set systemIds = new HashSet();
      Iterator iterator = getBaseSchema();

      while (iterator.hasNext()) {
        XMLSchema baseSchema = (XMLSchema)iterator.next();
        // In sync mode the raw field text is checked; otherwise the row's getSystemId result is
        // checked. Either value is escaped before any test.
        String systemId = isSyncSchemaDirMode() ? getSystemIdField(baseSchema).getText()
                                                : getSystemId(baseSchema);
        systemId = URIUtils.getEscapedSystemId(systemId);

        if (systemId == null || systemId.length() == 0) {
          notifyValidationResult(new FormValidationEvent(this,
                                 0,
                                 MessageCreator.createMessage("msg.inputSysId"),
                                 getSystemIdField(baseSchema)));
          return;
        }

        // no scheme (or a drive letter): treat as a local file path
        if (systemId.indexOf(':') < 2) {
          try {
            // If getCanonicalFile throws, the catch below reports the row as an invalid system ID.
            File file = new File(systemId).getCanonicalFile();

            // The parent folder must exist only outside sync mode.
            if (! isSyncSchemaDirMode()) {
              File folder = file.getParentFile();
              String path = folder.getAbsolutePath();

              // filePaths remembers folders already confirmed. For example, with base schemas
              // C:\x\a.xsd and C:\x\b.xsd, only the first row checks that C:\x exists.
              if (! filePaths.contains(path)
                  && ! folder.exists())
              {
                notifyValidationResult(new FormValidationEvent(this,
                                    0,
                                    MessageCreator.createMessage("swing.errFolderNotFound", new String[] { folder.getCanonicalPath() }),
                                    getSystemIdField(baseSchema)));
                return;
              }

              filePaths.add(path);
            }
          }
          catch (Exception ex) {
            notifyValidationResult(new FormValidationEvent(this,
                                   0,
                                   MessageCreator.createMessage("msg.invalidSysId"),
                                   getSystemIdField(baseSchema)));
            return;
          }
        }
        else {
          if (! URIUtils.isValidURI(systemId)) {
            notifyValidationResult(new FormValidationEvent(this,
                                   0,
                                   MessageCreator.createMessage("msg.invalidSysId"),
                                   getSystemIdField(baseSchema)));
            return;
          }
        }

        try {
          // Duplicates are compared on the escaped string, so the second row that uses a value is
          // the one flagged.
          if (systemIds.contains(systemId)) {
            notifyValidationResult(new FormValidationEvent(this,
                                   0,
                                   MessageCreator.createMessage("msg.duplicateSysId"),
                                   getSystemIdField(baseSchema)));
            return;
          }
          else {
            systemIds.add(systemId);
          }
        }
        catch (Exception ex) {
        }
      }

      // Success is sent only after every row has passed all checks.
      notifyValidationResult(new FormValidationEvent(this));
    }
    else {
      notifyValidationResult(new FormValidationEvent(this));
    }
  }
}
