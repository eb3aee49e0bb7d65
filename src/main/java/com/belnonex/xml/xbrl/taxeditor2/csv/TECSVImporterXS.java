/*
 * Turns each CSV record into an XML Schema element declaration in the first editable target schema
 * of the taxonomy, and reports bad cells to the CSV handler as errors or warnings. importCSVRecord
 * reads the columns defined by TECSVColumnsXS, fills a new ElementDecl one attribute at a time,
 * and adds it to the schema. When the override setting is on and the name is already taken, it
 * copies the fields onto the existing declaration instead. If a record's namespace differs from
 * the schema's, the first such record of an import may offer to move an empty default-namespace
 * schema to that namespace, rewriting linkbase schema locations and reference part names.
 * startImport and endImport reset the counter that limits that offer to one per import.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Properties;

import javax.swing.JOptionPane;

public class TECSVImporterXS extends TECSVImporter {

   /**
    * Property keys under which the base class stores this importer's enabled and override
    * switches.
    */
   private static final String PKEY_ENABLED = "TECSVImporterXS.enabled";
   private static final String PKEY_OVERRIDE_ENABLED = "TECSVImporterXS.overrideEnabled";

   /**
    * Namespace and local name of the typedDomainRef attribute, written as a user attribute on new
    * declarations and copied when an existing one is overridden.
    */
   private static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt"; //$NON-NLS-1$
   private static final String ATTR_TYPED_DOMAIN_REF = "typedDomainRef"; //$NON-NLS-1$

   /**
    * Column definitions used both to read records and to report this importer's title and column
    * list.
    */
   private TECSVColumnsXS _columns = new TECSVColumnsXS();
   private TaxonomySetModel m_taxSetModel;
   private TaxonomyEditabilityModel m_editabilityModel;

   /**
    * Counts namespace-change attempts since the last startImport or endImport; only the first
    * attempt can reach the dialog.
    */
   private int _changeConfirmCount;

   public TECSVImporterXS(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel editabilityModel,
         File currentDirectory) {
      super(currentDirectory);
      m_taxSetModel = taxonomySetModel;
      m_editabilityModel = editabilityModel;
   }

   public File getSyncImportCSVFile(File firstImportCSVFile) {
      return firstImportCSVFile;
   }

   /**
    * Resetting here lets the first mismatching record of a new import offer the namespace change
    * again.
    */
   public void startImport() {
      _changeConfirmCount = 0;
   }

   public void endImport() {
      _changeConfirmCount = 0;
   }

   public void saveProperties(Properties prop) {
      saveProperties(prop, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
   }

   public void loadProperties(Properties prop) {
      loadProperties(prop, PKEY_ENABLED, PKEY_OVERRIDE_ENABLED);
   }

   public String getImporterTitle() {
      return _columns.getTitle();
   }

   public CSVColumn[] getAllCSVColumns() {
      return _columns.getAllColumns();
   } 

   /**
    * Offers, at most once per import, to move the schema to the record's namespace. The counter is
    * bumped before any check, so a skipped or declined offer still uses up the chance. The dialog
    * appears only when the schema has no merged element declarations yet and its namespace is
    * still XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE; otherwise the method returns quietly and
    * the caller's recheck reports the mismatch.
    */
   private void updateTargetNamespaceURI(CSVToolHandler handler, String newTNS) throws UnsupportedEncodingException, MalformedURLException {
      _changeConfirmCount++;
      if (_changeConfirmCount > 1)
         return;

      TaxonomySet tax = m_taxSetModel.getTaxonomySet();
      XMLSchema schema = getFirstTargetSchema();
      if (XWandUtils.getMergedElementDecls(schema).size() > 0)
         return;         
      // equals is called on the including schema's namespace here, so it must be non-null, which
      // also keeps oldTNS non-null below.
      if (!schema.getTargetNamespaceOfIncludingSchema().equals(XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE))
         return;

      boolean confirm = JOptionPane.showConfirmDialog(handler.getOwnerComponent(),
            getBundleString("RBKEY_MESSAGE_CHANGE_CONFIRM_DIALOG"),
            getBundleString("RBKEY_TITLE_CHANGE_CONFIRM_DIALOG"), 
            JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;            
      // On confirm the schema namespace is set first, and then the old namespace text is carried
      // over in two places: linkbase schemaLocation strings and reference part names.
      if (confirm) {
         String oldTNS = schema.getTargetNamespaceOfIncludingSchema();
         String tns = newTNS;
         schema.setTargetNamespace(tns);
         Linkbase linkbase;
         // linkbase types 1 through 5
         for (short linkbaseType = 1; linkbaseType <= 5; linkbaseType++) {
            XBRLDocumentList linkbases = schema.getLinkbases(linkbaseType);
            for (int i = 0, max = linkbases.size(); i < max; i++) {
               linkbase = (Linkbase) linkbases.get(i);
               updateTargetNamespaceURI(linkbase, oldTNS, tns);
            }   
         }
         ReferenceLink referenceLink = tax.getReferenceLink();
         ElementDecl elementDecl;
         Reference reference;
         AnchorList anchorList = referenceLink.getAnchors();
         // Walks every element declaration anchored in the taxonomy's reference link, each of its
         // reference resources, and each link between the two.
         for (int i = 0, max = anchorList.size(); i < max; i++) {
            elementDecl = (ElementDecl) anchorList.get(i);
            ResourceList resourceList = referenceLink.getResources(elementDecl);
            for (int j = 0, rmax = resourceList.size(); j < rmax; j++) {
               reference = (Reference)resourceList.get(j);

               LinkInformationList linfolist = referenceLink.getLinkInformationList(elementDecl, reference);
               for (int k = 0, lmax = linfolist.size(); k < lmax; k++) {
                  LinkInformation linfo = linfolist.get(k);
                  // Parts are renamed only through editable links. Once a part is renamed its
                  // namespace no longer equals oldTNS, so a reference reached through several
                  // editable links is changed only once.
                  if (m_editabilityModel.getTaxonomyEditability().isEditable(linfo)) {
                     PartList partList = reference.getParts();
                     for (int l = 0, pmax = partList.size(); l < pmax; l++) {
                        Part part = partList.get(l);
                        if (oldTNS.equals(part.getNamespaceURI())) {
                           part.setName(tns, part.getLocalName());
                        }
                     }   
                  }
               }
            }
         }
      }
   }

   /**
    * Replaces oldTNS with tns inside the linkbase's schemaLocation text; if any of the three is
    * null the linkbase is left as it is.
    */
   private void updateTargetNamespaceURI(Linkbase linkbase, String oldTNS, String tns) throws UnsupportedEncodingException, MalformedURLException {
      String schemaLocation = linkbase.getSchemaLocation();
      if (schemaLocation != null && oldTNS != null && tns != null) {
         schemaLocation = StringUtils.replace(schemaLocation, oldTNS, tns);
         linkbase.setSchemaLocation(schemaLocation);
      }
   }

   /**
    * Builds one element declaration from a record. Each attribute has its own try block, so an
    * exception from one setter is caught and handed to the handler with the offending column
    * attached. Abstract, nillable and documentation problems, and the CSV-side checks of balance,
    * periodType and typedDomainRef, go out as warnings. Name, id, type and substitution group
    * failures, and library-side failures of balance, periodType and typedDomainRef, go out as
    * errors.
    */
   public void importCSVRecord(CSVToolHandler handler, CSVRecord record) throws CSVToolException {

      String substGroupNS = record.getValue(_columns.getSubstitutionGroupNamespace());
      String substGroupLN = record.getValue(_columns.getSubstitutionGroupLocalName());

      m_taxSetModel.getTaxonomySet();

      XMLSchema schema = getFirstTargetSchema();
      //-- target namespace

      String tns;
      // The namespace check runs only when the record has the namespace column; without it the
      // element goes into the schema's current namespace.
      if (record.containsCSVColumn(_columns.getElementNamespace())) {
         tns = getCSVColumnValue(record, _columns.getElementNamespace(), false);
         if (!isSameString(tns, schema.getTargetNamespaceOfIncludingSchema())) {
            try {
               updateTargetNamespaceURI(handler, tns);
            } catch (Exception e) {
               CSVToolException ex =  new CSVToolException(e, record);
               ex.addCSVColumn(_columns.getElementNamespace());
               handler.error(ex);
            }            
         }
         // Rechecked after the change attempt. It still differs when the user cancelled, when the
         // schema was not eligible, or when the offer was already used earlier in this import, and
         // in each case the record gets an error.
         if (!isSameString(tns, schema.getTargetNamespaceOfIncludingSchema())) {
            String message = getBundleString("RBKEY_MESSAGE_NOT_EQUAL_TARGETNAMESPACE", //$NON-NLS-1$
                  _columns.getElementNamespace());
            CSVToolException ex = new CSVToolException(message, record);
            ex.addCSVColumn(_columns.getElementNamespace());
            handler.error(ex);
         }
      }

      //-- element decl

      ElementDecl elemDecl = schema.createElementDecl();

      //-- name
      CSVColumn column = _columns.getElementName();
      try {
         elemDecl.setName(record.getValue(column));   
      } catch (XBRLDataException ex) {
         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.error(ce);
      }

      //-- id
      column = _columns.getElementId();
      try {
         String id = record.getValue(column);
         // An empty id cell leaves the id unset rather than storing an empty value.
         if (id != null && id.length() > 0) {
            elemDecl.setId(id);
         }   
      } catch (XBRLDataException ex) {
         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.error(ce);
      }

      //-- abstract
      column = _columns.getAbstract();
      try {
         // A missing column gives false; a cell other than true or false throws, and the catch
         // sets false and warns.
         boolean val = getAbstractValue(record, column);
         elemDecl.setAbstract(val);
      } catch (CSVToolException ex) {
         elemDecl.setAbstract(false);
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         elemDecl.setAbstract(false);
         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.warning(ce);
      }

      //-- nillable
      column = _columns.getNillable();
      try {
         // Unlike abstract, a missing column defaults to true, but an invalid cell such as "yes"
         // falls back to false with a warning.
         boolean val = getNillableValue(record, column);
         elemDecl.setNillable(val);
      } catch (CSVToolException ex) {
         elemDecl.setNillable(false);
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         elemDecl.setNillable(false);
         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.warning(ce);
      }

      //-- annotations
      column = _columns.getDocumentation();
      try {
         String doc = getDocumentationValue(record, column);
         // Whitespace-only text adds no documentation.
         if (doc != null && doc.trim().length() > 0) {
            XSDocumentation docu = schema.createXSDocumentation();
            docu.setDocumentationElementsAsString(doc);
            elemDecl.addDocumentation(docu);
         }   
      } catch (CSVToolException ex) {
         // Removes any documentation already attached, so after a failure the declaration is left
         // with none.
         this.clearDocumentations(elemDecl);
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         this.clearDocumentations(elemDecl);

         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.warning(ce);
      }

      //-- type
      try {
         String typeNS = getTypeNamespaceURIValue(record, _columns.getTypeNamespace()); 
         String typeLN = getTypeLocalNameValue(record, _columns.getTypeLocalName());
         // Each type part ends up null when its cell is missing or empty. setType receives the
         // pair together, so a library error is reported against both columns.
         if (typeNS != null) {
            if (typeNS.length() == 0) {
               typeNS = null;
            }
         }
         if (typeLN != null) {
            if (typeLN.length() == 0) {
               typeLN = null;
            }
         }
         elemDecl.setType(typeNS, typeLN);
      } catch (XBRLDataException ex) {
         CSVToolException ce =  new CSVToolException(ex, record);
         ce.addCSVColumn(_columns.getTypeNamespace());
         ce.addCSVColumn(_columns.getTypeLocalName());
         handler.error(ce);
      }

      //-- substitutionGroup   
      try {
         // Same empty-to-null handling as the type pair; the two cells were read at the top of the
         // method without a column check.
         if (substGroupNS != null) {
            if (substGroupNS.length() == 0) {
               substGroupNS = null;
            }
         }
         if (substGroupLN != null) {
            if (substGroupLN.length() == 0) {
               substGroupLN = null;
            }
         }
         elemDecl.setSubstitutionGroup(substGroupNS, substGroupLN);
      } catch (XBRLDataException ex) {
         CSVToolException ce = new CSVToolException(ex, record);
         ce.addCSVColumn(_columns.getSubstitutionGroupNamespace());
         ce.addCSVColumn(_columns.getSubstitutionGroupLocalName());
         handler.error(ce);
      }

      //-- balance
      column = _columns.getBalance();
      try {
         // Only debit, credit, or an empty or missing cell get through; anything else throws, and
         // balance is cleared with a warning.
         String val = getBalanceValue(record, column);
         elemDecl.setBalance(val);
      } catch (CSVToolException ex) {
         elemDecl.setBalance(null);
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         elemDecl.setBalance(null);
         CSVToolException ce = new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.error(ce);
      }

      //-- periodType
      column = _columns.getPeriodType();
      try {
         // Only duration, instant, or an empty or missing cell get through; an invalid cell clears
         // periodType and warns.
         String val = getPeriodTypeValue(record, column);
         elemDecl.setPeriodType(val);
      } catch (CSVToolException ex) {
         elemDecl.setPeriodType(null);            
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         elemDecl.setPeriodType(null);
         CSVToolException ce = new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.error(ce);
      }

      //-- typedDomainRef
      column = _columns.getTypedDomainRef();
      try {
         String val = getTypedDomainRefValue(record, column);
         // The attribute is written only for a non-empty cell, so a declaration without one
         // carries no typedDomainRef.
         if (val != null) {
            elemDecl.getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_TYPED_DOMAIN_REF, val);
         }
      } catch (CSVToolException ex) {
         handler.warning(ex);
      } catch (XBRLDataException ex) {
         CSVToolException ce = new CSVToolException(ex, record);
         ce.addCSVColumn(column);
         handler.error(ce);
      }

      //-- add ElementDecl

      try {
         // Until this call the new declaration is detached from the schema; on a name clash it is
         // not added at all.
         schema.addElementDecl(elemDecl);
      } catch (XBRLDataException ex) {
         // 4126: an element declaration with the same name already exists
         if (isOverrideEnabled() && ex.getCode() == XBRLDataException.ERROR_SAME_NAME_ALREADY_USED_BY_ELEMENT_DECL) {
            // The library supplies the clashing declaration as the first supplement object. Its
            // fields are overwritten with the new ones, except documentation, which is not copied,
            // and typedDomainRef, which is replaced only when the record gave one.
            ElementDecl existingDecl = (ElementDecl) ex.getSupplementObjects()[0];
            // Namespace and name build the {namespace}name text of the update message, using
            // (UNKNOWN) for a missing part.
            String namespaceURI = schema.getTargetNamespaceOfIncludingSchema() != null ?
                  schema.getTargetNamespaceOfIncludingSchema() : "(UNKNOWN)"; //$NON-NLS-1$
            String localName = existingDecl.getName() != null ?
                  existingDecl.getName() : "(UNKNOWN)"; //$NON-NLS-1$
            existingDecl.setAbstract(elemDecl.isAbstract());
            existingDecl.setBalance(elemDecl.getBalance());
            existingDecl.setId(elemDecl.getId());
            existingDecl.setName(elemDecl.getName());
            existingDecl.setNillable(elemDecl.isNillable());
            existingDecl.setPeriodType(elemDecl.getPeriodType());
            existingDecl.setSubstitutionGroup(elemDecl.getSubstitutionGroupNamespaceURI(),
                  elemDecl.getSubstitutionGroupLocalName());
            existingDecl.setType(elemDecl.getTypeNamespaceURI(), elemDecl.getTypeLocalName());
            String typedDomainRef = elemDecl.getUserAttrs().getValue(XBRLDT_NS_URI, ATTR_TYPED_DOMAIN_REF);
            if (typedDomainRef != null) {
               existingDecl.getUserAttrs().setAttribute(XBRLDT_NS_URI, ATTR_TYPED_DOMAIN_REF, typedDomainRef);
            }
            handler.message(new CSVToolException(MessageCreator.createMessage("RBKEY_MESSAGE_ELEMENT_DECL_UPDATED", //$NON-NLS-1$
                  new Object[] { "{" + namespaceURI + "}" + localName })));
         } else {
            // With override off, or for any other add failure, the whole record is reported as an
            // error.
            handler.error(new CSVToolException(ex));
         }
      }
   }

   /**
    * Walks from the end so that removing an entry cannot shift the entries not yet visited.
    */
   private void clearDocumentations(ElementDecl elemDecl) {
      XSDocumentationList docus = elemDecl.getDocumentations();
      for (int i = docus.size() - 1; i >=0; i--) {
         elemDecl.removeDocumentation(docus.get(i));
      }
   }

   /**
    * Null for a missing column or for a cell that isEmptyString treats as empty.
    */
   private String getDocumentationValue(CSVRecord record, CSVColumn column) throws CSVToolException {
      String val = null;
      if(record.containsCSVColumn(column)) {
         val = record.getValue(column);
         if (isEmptyString(val)) {
            val = null;
         }
      }
      return val; 
   }

   private boolean getAbstractValue(CSVRecord record, CSVColumn column) throws CSVToolException {
      boolean val = false; 
      if(record.containsCSVColumn(column)) {
         String strVal = record.getValue(column);
         if (isSameString(strVal, "true")) { //$NON-NLS-1$
            val = true; 
         } else if (isSameString(strVal, "false")) { //$NON-NLS-1$
            val = false;
         } else {
            throw createInvalidValueException(record, column);
         }
      }
      return val;
   }

   private boolean getNillableValue(CSVRecord record, CSVColumn column) throws CSVToolException {
      // The default of true applies only when the column is absent.
      boolean val = true; 
      if(record.containsCSVColumn(column)) {
         String strVal = record.getValue(column);
         if (isSameString(strVal, "true")) { //$NON-NLS-1$
            val = true; 
         } else if (isSameString(strVal, "false")) { //$NON-NLS-1$
            val = false;
         } else {
            throw createInvalidValueException(record, column);
         }
      }

      return val;
   }

   private String getTypeNamespaceURIValue(CSVRecord record, CSVColumn column) throws CSVToolException { 
      String val = null;
      if(record.containsCSVColumn(column)) {
         val = record.getValue(column);
         if (val != null && val.length() == 0)
            val = null;
      }  
      return val;
   }

   private String getTypeLocalNameValue(CSVRecord record, CSVColumn column) throws CSVToolException { 
      String val = null;
      if(record.containsCSVColumn(column)) {
         val = record.getValue(column);
         if (val != null && val.length() == 0)
            val = null;
      }
      return val;
   }

   /**
    * Returns the fixed literal rather than the cell text, so the result is always exactly debit,
    * credit or null.
    */
   private String getBalanceValue(CSVRecord record, CSVColumn column) throws CSVToolException {   
      if(record.containsCSVColumn(column)) {
         String val = record.getValue(column);
         if (isEmptyString(val)) {
            return null;
         } 
         if (isSameString(val, "debit")) { //$NON-NLS-1$
            return "debit"; //$NON-NLS-1$
         } else if (isSameString(val, "credit")) { //$NON-NLS-1$
            return "credit"; //$NON-NLS-1$
         } else {
            throw createInvalidValueException(record, column);   
         }
      } else {
         return null;
      }
   }

   /**
    * Same scheme as balance, but reads the cell through getCSVColumnValue and maps it to duration
    * or instant.
    */
   private String getPeriodTypeValue(CSVRecord record, CSVColumn column) throws CSVToolException { 
      if(record.containsCSVColumn(column)) {
         String val = getCSVColumnValue(record, column, true);
         if (isEmptyString(val)) {
            return null;
         }
         if (isSameString(val, "duration")) { //$NON-NLS-1$
            return "duration"; //$NON-NLS-1$
         } else if (isSameString(val, "instant")) { //$NON-NLS-1$
            return "instant"; //$NON-NLS-1$
         } else {
            throw createInvalidValueException(record, column);
         }
      } else {
         return null;
      }
   }

   /**
    * Null for a missing column or an empty cell, otherwise the cell text.
    */
   private String getSystemIdValue(CSVRecord record, CSVColumn column) throws CSVToolException {
      if(record.containsCSVColumn(column)) {
         String val = getCSVColumnValue(record, column, true);
         if (isEmptyString(val)) {
            return null;
         } else {
            return val;   
         }
      } else {
         return null;
      }  
   }

   /**
    * A non-null result is always a non-empty cell, which is what decides whether the attribute is
    * written.
    */
   private String getTypedDomainRefValue(CSVRecord record, CSVColumn column) throws CSVToolException {
      String val = null;
      if(record.containsCSVColumn(column)) {
         val = record.getValue(column);
         if (isEmptyString(val)) {
            val = null;
         } 
      }
      return val;
   }

   private static String getBundleString(String key) {
      return MessageCreator.createMessage(key);
   }

   /**
    * The column's name fills the message's first placeholder.
    */
   private static String getBundleString(String key, CSVColumn arg) {
      return MessageCreator.createMessage(key, new Object[] { arg.getName() });
   }

   /**
    * Both record import and the namespace change work on this schema, fetched again from the
    * editability model on each call.
    */
   protected XMLSchema getFirstTargetSchema() {
      return m_editabilityModel.getTaxonomyEditability().getFirstTargetSchema();
   }

   static {
      // Registers the CSV resource bundle when the class loads, so the message keys used here
      // resolve through MessageCreator.
      MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
   }
}
