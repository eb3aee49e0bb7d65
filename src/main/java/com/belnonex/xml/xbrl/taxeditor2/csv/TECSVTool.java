/*
 * Builds the CSV tool for a taxonomy. It picks a working directory from the first target schema's
 * location, registers an exporter and an importer for each of XS, PL, CL, DL, LL and RL in that
 * order, and then loads saved settings into them. loadProperties and saveProperties pass one
 * Properties object to every registered TECSVExporter and TECSVImporter.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.File;
import java.util.Properties;

public class TECSVTool extends CSVTool{

   public TECSVTool(TaxonomySetModel taxonomySetModel, TaxonomyEditabilityModel editabilityModel, Properties properties){
      taxonomySetModel.getTaxonomySet();
      String currentDirectoryPath = URIUtils.getUnescapedSystemId(editabilityModel.getTaxonomyEditability().getFirstTargetSchema().getSystemId());
      File currentDirectory;
      // a scheme such as "http:" means the schema is not a local file
      if (currentDirectoryPath.indexOf(':') >= 2) {
         currentDirectory = new File(System.getProperty("user.dir")); // $NON-NLS-1$
      } else {
         currentDirectory = new File(currentDirectoryPath).getParentFile();
      }
      //add exporter
      addExporter(new TECSVExporterXS(taxonomySetModel, editabilityModel,
            currentDirectory));
      // Every exporter and importer gets the same models and directory. Properties are loaded only
      // after all twelve are registered, so each one receives its stored settings.
      addExporter(new TECSVExporterPL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addExporter(new TECSVExporterCL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addExporter(new TECSVExporterDL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addExporter(new TECSVExporterLL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addExporter(new TECSVExporterRL(taxonomySetModel, editabilityModel,
            currentDirectory));
      //add importer
      addImporter(new TECSVImporterXS(taxonomySetModel, editabilityModel,
            currentDirectory));
      addImporter(new TECSVImporterPL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addImporter(new TECSVImporterCL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addImporter(new TECSVImporterDL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addImporter(new TECSVImporterLL(taxonomySetModel, editabilityModel,
            currentDirectory));
      addImporter(new TECSVImporterRL(taxonomySetModel, editabilityModel,
            currentDirectory));
      // load properties
      loadProperties(properties);
   }
   /**
    * Loads the properties.
    * @param prop properties
    */
   public void loadProperties(Properties prop){
      Object comp;
      // Only TECSVExporter and TECSVImporter entries take part; any other entry in the lists is
      // skipped.
      for(int i = 0; i < _exporters.size(); i++){
         comp = _exporters.get(i);
         if(comp!=null && comp instanceof TECSVExporter){
            ((TECSVExporter)comp).loadProperties(prop);
         }
      }
      for(int i = 0; i < _importers.size(); i++){
         comp = _importers.get(i);
         if(comp!=null && comp instanceof TECSVImporter){
            ((TECSVImporter)comp).loadProperties(prop);
         }
      }
   }
   /**
    * Saves the properties.
    * @param prop properties
    */
   public void saveProperties(Properties prop){
      Object comp;
      // Writes each component's settings into prop, visiting exporters and then importers in the
      // same order as loadProperties.
      for(int i = 0; i < _exporters.size(); i++){
         comp = _exporters.get(i);
         if(comp!=null && comp instanceof TECSVExporter){
            ((TECSVExporter)comp).saveProperties(prop);
         }
      }
      for(int i = 0; i < _importers.size(); i++){
         comp = _importers.get(i);
         if(comp!=null && comp instanceof TECSVImporter){
            ((TECSVImporter)comp).saveProperties(prop);
         }
      }
   }

}
