/*
 * Command-line tool that converts a CSV file into a taxonomy set and saves its first primary
 * schema with indented output. It takes the CSV path, the schema system id and the label linkbase
 * system id, in that order.
 */
package com.belnonex.xml.xbrl.dm.cui;

import com.belnonex.xml.xbrl.dm.csv2tax.CSV2TaxonomySetConverter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileReader;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import javax.xml.transform.OutputKeys;

public class CSV2TaxonomySet {
  
  public static void main(String[] args) {
    // With fewer than three arguments it prints usage and exits with status 0, so the lines below
    // can always read args[0] to args[2].
    if (args.length < 3) {
      printUsageAndExit();
    }
    String in_csv = args[0];
    String out_schema = args[1];
    String out_linkbase = args[2];
    
    try {        
      CSV2TaxonomySetConverter converter = new CSV2TaxonomySetConverter();
      converter.setSchemaSystemId(out_schema);
      converter.setLinkbaseSystemId(out_linkbase);
      
      TaxonomySet ts = converter.convert(new FileReader(in_csv));
      XBRLProcessor p = createXBRLProcessor();
      XBRLDocumentList schemas = ts.getPrimarySchemas();
      // Only the first primary schema is passed to saveTaxonomy.
      p.saveTaxonomy((XMLSchema)schemas.get(0));
    } catch (Exception e) {
      // Any failure is reported by message and exits with status 1; it is not rethrown.
      System.err.println("ERROR: " + e.getMessage());
      System.exit(1);
    }
  }
  
  private static void printUsageAndExit() {
    System.out.println("usage: CSV2TaxonomySet input.csv schema.xsd label-linkbase.xml");
    System.exit(0);
  }

  private static final XBRLProcessor createXBRLProcessor() {
    XBRLProcessor p = new XBRLProcessor();
    try {
      // Asks for two-space indentation. A processor that rejects these properties is still
      // returned, with its own output defaults.
      p.setOutputProperty(OutputKeys.INDENT, "yes");
      p.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    } catch (Exception e) {
      // do nothing
    }
    return p;
  }
  
}
