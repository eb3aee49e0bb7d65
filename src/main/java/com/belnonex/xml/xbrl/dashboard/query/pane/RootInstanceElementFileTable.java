/*
 * Serves a file SQL table listing the documents behind a RootInstanceElement: each instance,
 * followed by the schemas and linkbases of that instance's taxonomy set. Columns come from
 * ColumnFactory for XBRLFile. getData rebuilds the row list through getFileList on every call,
 * tagging each XBRLFile with a type string.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RootInstanceElementFileTable implements SQLTable {
  private static final String NAME = "file";
  private RootInstanceElement instance;
  private ColumnMap columnMap;

  public RootInstanceElementFileTable(RootInstanceElement instance) {
    this.instance = instance;

    this.columnMap = ColumnFactory.getColumnsForDataClass(
        NAME, XBRLFile.class
    );
  }

  public SQLTableColumn getColumn(String columnName) {
   return columnMap.getColumn(columnName);
  }

  public Iterator getColumns() {
   return columnMap.getAllColumns();
  }

  public Iterator getData(XBRLQueryContext context) {
   return getFileList().iterator();
  }

  public String getName() {
   return NAME;
  }

  /**
   * Instances are always added, but schemas and linkbases are deduplicated by system id across all
   * instances. Example: two instances using the same taxonomy give the first instance row, that
   * taxonomy's schemas and linkbases once, then the second instance row with nothing after it.
   */
  private List getFileList(){
    List fileList = new ArrayList();
    Set registeredURI = new HashSet();

    int count = instance.getInstanceCount();

    for(int i=0; i<count; i++){
      Instance inst = instance.getInstance(i);
      fileList.add(
        new XBRLFile("instance", inst)
      );
      TaxonomySet taxonomySet = inst.getTaxonomySet();
      //schemas
      XBRLDocumentList schemas = taxonomySet.getAllSchemas();
      for(int j=0, size=schemas.size(); j<size; j++){
        XMLSchema schema = (XMLSchema)schemas.get(j);
        if(!registeredURI.contains(schema.getSystemId())){
          fileList.add(
            new XBRLFile("schema", schema)
          );
          registeredURI.add(schema.getSystemId());
        }
      }

      //linkbases

      for(short j=0; j<=5; j++){
        // Requests linkbase lists for codes 0 through 5 and names each code's rows through the
        // switch below. The default branch is never reached within this loop range.
        XBRLDocumentList linkbases = taxonomySet.getAllLinkbases(j);
        String type;
        switch (j) {
          case 0: type = "user"; break;
          case 1: type = "presentation"; break;
          case 2: type = "calculation"; break;
          case 3: type = "definition"; break;
          case 4: type = "label"; break;
          case 5: type = "reference"; break;
          default: type = "unknown";
        };
        for(int k=0, size=linkbases.size(); k<size; k++){
          XBRLDocument linkbase = linkbases.get(k);
          // The same registeredURI set also holds schema ids, so a document already listed under
          // any type is not listed again.
          if(!registeredURI.contains(linkbase.getSystemId())){
            fileList.add(
              new XBRLFile(type, linkbase)
            );
            registeredURI.add(linkbase.getSystemId());
          }
        }
      }
    }
    return fileList;
  }

}
