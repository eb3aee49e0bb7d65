package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * A utility class for backing up partial taxonomy sets (taxonomy schema files and linkbase files).
 */
public abstract class BackupUtils {

  // *****************************************************
  // methods for checking if documents exist.
  // *****************************************************

  /**
   * Checks if the specified taxonomy set contains the taxonomy files already
   * existed in the file system or not.
   *
   * @param taxSet the taxonomy set to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, all documents
   *             will be regarded as files can be overwritten.
   * @return true if the taxonomy set contains the taxonomy file which already
   *              existed in the file system, false otherwise.
   */
  
  public static final boolean taxonomySetExists(
      TaxonomySet taxSet, TaxonomyEditability edit) {
    // Returns at the first schema that has an existing, editable file, so later schemas are not
    // examined. An empty set yields false.
    XBRLDocumentList schemas = taxSet.getAllSchemas();
    for (int i = 0, count = schemas.size(); i < count; i++) {
      if (taxonomyExists((XMLSchema)schemas.get(i), edit))
        return true;
    }
    return false;
  }

  /**
   * Checks if the specified taxonomy contains the taxonomy files already
   * existed in the file system or not.
   *
   * @param xsd the XML schema of the taxonomy to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, all documents
   *             will be regarded as files can be overwritten.
   * @return true if the taxonomy contains the taxonomy file which already
   *              existed in the file system, false otherwise.
   */
  
  public static final boolean taxonomyExists(
      XMLSchema xsd, TaxonomyEditability edit) {
    // The schema file is checked before any linkbase. Only the first match matters, so this order
    // affects only how much is examined.
    if (xmlSchemaExists(xsd, edit))
      return true;
    // linkbase types 0 to 5
    for (short type = 0; type <= 5; type++) {
      // Linkbase types 0 through 5 are each checked. A type with no linkbases gives an empty list
      // and adds nothing.
      XBRLDocumentList lb = xsd.getLinkbases(type);
      for (int i = 0, count = lb.size(); i < count; i++) {
        if (linkbaseExists((Linkbase)lb.get(i), edit))
          return true;
      }
    }
    return false;
  }

  /**
   * Checks if the specified XML schema file already exists or not.
   *
   * @param xsd the XML schema to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, all documents
   *             will be regarded as files can be overwritten.
   * @return true when the specified XML schema file already exists,
   *         false otherwise.
   */
  
  public static final boolean xmlSchemaExists(
      XMLSchema xsd, TaxonomyEditability edit) {
    String systemId = xsd.getSystemId();
    // edit is consulted first, so a document it marks not editable counts as absent even when its
    // file is on disk. No dialog or backup follows for such a document.
    return ((edit == null || edit.isEditable(xsd)) && fileExists(systemId));
  }

  /**
   * Checks if the specified linkbase file already exists or not.
   *
   * @param link the linkbase to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, all documents
   *             will be regarded as files can be overwritten.
   * @return true when the specified linkbase file already exists,
   *         false otherwise.
   */
  
  public static final boolean linkbaseExists(
      Linkbase link, TaxonomyEditability edit) {
    String systemId = link.getSystemId();
    return ((edit == null || edit.isEditable(link)) && fileExists(systemId));
  }

  /**
   * Checks if the specified instance file already exists or not.
   *
   * @param inst the instance to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, all documents
   *             will be regarded as files can be overwritten.
   * @return true when the specified instance file already exists,
   *         false otherwise.
   */
  
  public static final boolean instanceExists(
      Instance inst, TaxonomyEditability edit) {
    String systemId = inst.getSystemId();
    return ((edit == null || edit.isEditable(inst)) && fileExists(systemId));
  }

  /**
   * Checks if the specified file already exists or not.
   */
  public static final boolean fileExists(String systemId) {
    // The system ID is unescaped, turned into a path and canonicalized. If unescaping or
    // canonicalization throws, the raw string or the plain path is used instead, so those failures
    // do not propagate. isFile() is false for a directory, so a directory at the path does not
    // count as existing.
    File file = toCanonicalFile(URIUtils.toSystemId(toUnescapedUri(systemId)));
    return file.isFile() && file.exists();
  }

  // *****************************************************
  // methods for backing up taxonomy sets/taxonomies
  // *****************************************************

  /**
   * Creates backup files of the taxonomy set.
   *
   * @param taxSet the taxonomy set to be backed up.
   * @param edit the object for determining whether the document should be
   *             backed up or not. If it is <code>null</code>, all documents
   *             will be backed up.
   */
  
  public static final void backupTaxonomySet(
      TaxonomySet taxSet, TaxonomyEditability edit) {
    XBRLDocumentList schemas = taxSet.getAllSchemas();
    // Every schema in the set is backed up with its linkbases. A schema whose file is missing is
    // skipped inside backupFile.
    for (int i = 0, count = schemas.size(); i < count; i++)
      backupTaxonomy((XMLSchema)schemas.get(i), edit);
  }

  /**
   * Creates backup files of the taxonomy.
   *
   * @param xsd the XML schema of the taxonomy to be backed up.
   * @param edit the object for determining whether the document should be
   *             backed up or not. If it is <code>null</code>, all documents
   *             will be backed up.
   */
  
  public static final void backupTaxonomy(
      XMLSchema xsd, TaxonomyEditability edit) {
    // The schema goes first, then linkbases of types 0 through 5. Each document is filtered
    // separately by edit.
    backupXMLSchema(xsd, edit);
    // linkbase types 0 to 5
    for (short type = 0; type <= 5; type++) {
      XBRLDocumentList lb = xsd.getLinkbases(type);
      for (int i = 0, count = lb.size(); i < count; i++)
        backupLinkbase((Linkbase)lb.get(i), edit);
    }
  }

  /**
   * Creates a backup file of the specified XML schema.
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param xsd the XML schema file to be backed up.
   * @param edit the object for determining whether the document can be
   *             backed up or not. If it is <code>null</code>, the document
   *             will be backed up.
   */
  
  public static final void backupXMLSchema(
      XMLSchema xsd, TaxonomyEditability edit) {
    if (edit == null || edit.isEditable(xsd))
      backupFile(xsd.getSystemId());
  }

  /**
   * Creates a backup file of the specified linkbase.
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus a "~".
   *
   * @param link the linkbase file to be backed up.
   * @param edit the object for determining whether the document can be
   *             backed up or not. If it is <code>null</code>, the document
   *             will be backed up.
   */
  
  public static final void backupLinkbase(
      Linkbase link, TaxonomyEditability edit) {
    if (edit == null || edit.isEditable(link))
      backupFile(link.getSystemId());
  }

  /**
   * Creates a backup file of the specified instance.
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus a "~".
   *
   * @param inst the instance file to be backed up.
   * @param edit the object for determining whether the document can be
   *             backed up or not. If it is <code>null</code>, the document
   *             will be backed up.
   */
  
  public static final void backupInstance(
      Instance inst, TaxonomyEditability edit) {
    if (edit == null || edit.isEditable(inst))
      backupFile(inst.getSystemId());
  }

  /**
   * Creates a backup file of the specified file.
   */
  public static final void backupFile(String systemId) {
    // Path resolution matches fileExists, so a file reported as existing there is the one moved
    // here.
    File file = toCanonicalFile(URIUtils.toSystemId(toUnescapedUri(systemId)));
    if (file.isFile()) {
      // Example: "/data/a.xsd" is moved to "/data/a.xsd~". Only one backup generation is kept.
      File backup = new File(file.getPath() + "~");
      // Any earlier backup is removed first because File.renameTo can fail when the target already
      // exists on some platforms, such as Windows.
      backup.delete();
      // The file is renamed, not copied, so the original path holds no file until the caller
      // writes it again. The results of delete and renameTo are not checked, and this method
      // returns normally either way.
      file.renameTo(backup);
    }
  }

  // *****************************************************
  // methods for both taxonomy sets/taxonomies.
  // *****************************************************

  /**
   * Checks whether the taxonomy set contains taxonomy files already existed
   * in the file system and, if so, ask user to overwrite them or not.
   * The backup will be created according to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param taxSet the taxonomy set to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup files of schema files and linkbase files
   *               will be created or not.
   * @return true when files can be overwritten, false otherwise.
   */
  
  public static final boolean checkOverrideTaxonomySet(
      Component parent, TaxonomySet taxSet, TaxonomyEditability edit, boolean backup) {
    // The dialog is shown once for the whole set, not once per file.
    if (taxonomySetExists(taxSet, edit)) {
      // Any answer other than OK, including closing the dialog, returns false and leaves every
      // file untouched.
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        // Backup runs only after the user agrees, so cancelling never moves files. It covers every
        // editable document in the set, not only those found to exist.
        if (backup)
          backupTaxonomySet(taxSet, edit);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Checks whether the taxonomy file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup will be created according
   * to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param xsd the XML schema of the taxonomy to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup files of schema files and linkbase files
   *               will be created or not.
   * @return true when files can be overwritten, false otherwise.
   */
  
  public static final boolean checkOverrideTaxonomy(
      Component parent, XMLSchema xsd, TaxonomyEditability edit, boolean backup) {
    // Schemas recognized by XWandUtils.isXbrlStdXMLSchema are accepted without a dialog or backup,
    // and their linkbases are not checked either. The taxonomy set variant has no such exemption.
    if (XWandUtils.isXbrlStdXMLSchema(xsd))
      return true;
    if (taxonomyExists(xsd, edit)) {
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        if (backup)
          backupTaxonomy(xsd, edit);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Checks whether the XML schema file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup will be created according
   * to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param xsd the XML schema to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup file of the schema will be
   *               created or not.
   * @return true when the file can be overwritten, false otherwise.
   */
  
  public static final boolean checkOverrideXMLSchema(
      Component parent, XMLSchema xsd, TaxonomyEditability edit, boolean backup) {
    // Same exemption as in checkOverrideTaxonomy.
    if (XWandUtils.isXbrlStdXMLSchema(xsd))
      return true;
    if (xmlSchemaExists(xsd, edit)) {
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        if (backup)
          backupXMLSchema(xsd, edit);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Checks whether the linkbase file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup will be created according
   * to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param link the linkbase file to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup file of the linkbase will be
   *               created or not.
   * @return true when the file can be overwritten, false is otherwise.
   */
  
  public static final boolean checkOverrideLinkbase(
      Component parent, Linkbase link, TaxonomyEditability edit, boolean backup) {
    if (linkbaseExists(link, edit)) {
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        if (backup)
          backupLinkbase(link, edit);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Checks whether the instance file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup will be created according
   * to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param inst the instance file to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup file of the instance will be
   *               created or not.
   * @return true when the file can be overwritten, false otherwise.
   */
  
  public static final boolean checkOverrideInstance(
      Component parent, Instance inst, TaxonomyEditability edit, boolean backup) {
    if (instanceExists(inst, edit)) {
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        if (backup)
          backupInstance(inst, edit);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Checks whether the XBRL file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup will be created according
   * to the value of the parameter "backup".
   * <P>
   * The backup file will be saved in the same location as its original file.
   * The file name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param doc the XBRL file to be checked.
   * @param edit the object for determining whether the document can be
   *             overwritten or not. If it is <code>null</code>, the document
   *             will be regarded as files which can be overwritten.
   * @param backup whether the backup or not.
   * @return true when the file can be overwritten, false otherwise.
   */
  public static final boolean checkOverrideXBRLDocument(
      Component parent, XBRLDocument doc, TaxonomyEditability edit, boolean backup) {
    // The type code selects the cast: 2 is handled as an XMLSchema, 3 as a Linkbase and 1 as an
    // Instance. If the code and the runtime class disagree, the cast throws ClassCastException.
    if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      return BackupUtils.checkOverrideXMLSchema(
          parent, (XMLSchema)doc, edit, backup);
    }
    else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
      return BackupUtils.checkOverrideLinkbase(
          parent, (Linkbase)doc, edit, backup);
    }
    else if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
      return BackupUtils.checkOverrideInstance(
          parent, (Instance)doc, edit, backup);
    }
    else {
      // Documents of any other type are accepted without a check, dialog or backup.
      return true;
    }
  }

  /**
   * Checks whether the XBRL file already exists in the file system and,
   * if so, asks user to overwrite or not. The backup file will be saved in
   * the same location as its original file when backup is <code>true</code>.
   * <P>
   * The name will be the same name as its original file plus "~".
   *
   * @param parent the parent component for showing the confirmation dialog.
   * @param systemId systemID of the XBRL file to be checked.
   * @param backup whether the backup or not.
   * @return true when the file can be overwritten, false otherwise.
   */
  public static final boolean checkOverrideFile(
      Component parent, String systemId, boolean backup) {
    // No edit filter applies here, so any existing file at the path triggers the dialog.
    if (fileExists(systemId)) {
      int result = showOverrideDialog(parent);
      if (result == JOptionPane.OK_OPTION) {
        if (backup)
          backupFile(systemId);
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return true;
    }
  }

  /**
   * Shows the confirmation dialog.
   */
  private static final int showOverrideDialog(Component parent) {
    // Returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION, and callers treat only OK_OPTION as
    // consent. A null parent makes JOptionPane use a default frame.
    return JOptionPane.showConfirmDialog(parent,
        MessageCreator.createMessage("common.confirmOverride"),
        MessageCreator.createMessage("common.dialogConfirm"),
        JOptionPane.OK_CANCEL_OPTION);
  }

  /**
   * Returns the unescaped form of the URI, or the original string if it
   * cannot be unescaped.
   */
  private static final String toUnescapedUri(String original) {
    try {
      // Any exception, including runtime ones, falls back to the original string, so a URI that
      // cannot be unescaped is still tried as a path.
      return URIUtils.toUnescapedURIString(original);
    }
    catch (Exception ex) {
      return original;
    }
  }

  /**
   * Returns the canonical File for the path, or a File which directly has
   * the path if the canonical form cannot be obtained.
   */
  private static final File toCanonicalFile(String path) {
    try {
      // Canonicalization resolves "." and ".." segments and, where the platform does, symbolic
      // links. It throws IOException on some file system errors, and then the plain path is used.
      return new File(path).getCanonicalFile();
    }
    catch (Exception ex) {
      return new File(path);
    }
  }

}
