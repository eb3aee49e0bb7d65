/*
 * Builds a one-sheet spreadsheet workbook that summarises an XML Schema merge and writes it to a
 * stream as XML. writeWorkbook runs the steps in a fixed order. It creates a fresh workbook in the
 * workbook field, fills in document properties, registers the default and local cell styles, adds
 * the summary rows read from a SchemaMergeTracker, then serialises the workbook through a DOM
 * document. The sheet starts with four rows about the merged schema, followed by one block per
 * merging schema with its component counts and the duplicated components recorded for it. Column
 * widths and the horizontal split are set after all rows exist.
 */
package com.belnonex.xml.xbrl.merge.xmlschema;

import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.OutputStream;
import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * A class that write merge summary information out as an Excel spreadsheet
 *  file.
 *
 */
class MergeSummaryWriter {
   /**
    * Document property values copied by applyProperties; a field that is null is skipped rather
    * than written.
    */
   private String             author         ="XWand Merge Plugin Module";
   private String             company        ="Example Corp.";
   private String             version        ="0.5";
   /**
    * Starts null, so applyProperties leaves the creation date unset.
    */
   private String             created        =null;
   /**
    * Rebuilt on every writeWorkbook call and shared by writeSummary and writeOutput, which both
    * run only after it is set.
    */
   private Workbook           workbook       =null;
   /**
    * Supplies the empty DOM document and serialises it to the output stream in writeOutput.
    */
   private XMLServiceManager serviceManager =new XMLServiceManager();


   /**
    * Styles registered under their own IDs by applyStyles so that rows can refer to them.
    * rowHeadDecl marks the count labels and the header of the duplicate table. rowHeadLabel marks
    * the component type column. rowHeadReference marks the first column of each merging schema's
    * namespace and system ID rows.
    */
   public static final Style rowHeadDecl=new Style(null,"RowHeadEdecl",true,"Center",
             null, null, 0,true,
             "Verdana",null,"Swiss", "8",null,false,false,true,"#ffff99","Solid",
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

   public static final Style rowHeadLabel=new Style(null,"RowHeadLabel",true,"Center",
             null, null, 0,true,
             "Verdana",null,"Swiss", "8",null,false,false,true,"#ccff99","Solid",
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

   public static final Style rowHeadReference=new Style(null,"RowHeadReference",true,"Center",
             null, null, 0,true,"Verdana",null,"Swiss", "8",null,false,false,true,"#add8e6","Solid",
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

   public static final Style columnPink=new Style(null,"ColumnPINK",true,"Center",
             null, null, 0,true, "Verdana",null,"Swiss", "8",null,false,false,true,"pink","Solid",
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

   public static final Style columnWrapPink=new Style(null,"ColumnWrapPINK",true,"Center",
             "Left", "1", 0,true, "Verdana",null,"Swiss", "8",null,false,false,true,"pink","Solid",
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

   public static final Style borderWrapCell=new Style(null,"BorderWrapCell",true,"Center",
             "Left", "1", 0,true, "Verdana",null,"Swiss", "8",null,false,false,false,null,null,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,
             true, "Continuous", "1" ,false,null,true);

  public MergeSummaryWriter(){}

   /**
    * Returns false only when summary is null; otherwise it rebuilds the workbook from scratch and
    * returns true, even if writing to out fails, because writeOutput only prints its errors. The
    * tracker must already hold the merged schema through setSchema, since writeSummary
    * dereferences it directly.
    */
   public boolean writeWorkbook(SchemaMergeTracker summary, OutputStream out){
      if(summary==null) return false;
      workbook =new Workbook();
      WorkbookProperties wbp=workbook.getWorkbookProperties();
      applyProperties(wbp);
      applyStyles(workbook.getStyles());
      writeSummary(summary);
      writeOutput(out);
      return true;
   }


   /**
    * Copies the non-null author, creation date, version and company
    * into the workbook properties.
    *
    * @param wbp
    *
    */
   private void applyProperties(WorkbookProperties wbp){
        if(this.author!=null) wbp.setAuthor(this.author);
        if(this.created!=null) wbp.setCreated(this.created);
        if(this.version!=null) wbp.setVersion(this.version);
        if(this.company!=null) wbp.setCompany(this.company);
   }


   /**
    * Loads the default styles and registers the styles of this writer.
    *
    * @param styleTable
    *
    */
   private void applyStyles(StyleTable styleTable){
      XMLSpreadSheetDataManager.loadStyles(styleTable);
      styleTable.putStyle(rowHeadDecl.getID(),rowHeadDecl);
      styleTable.putStyle(rowHeadLabel.getID(),rowHeadLabel);
      styleTable.putStyle(rowHeadReference.getID(),rowHeadReference);
      styleTable.putStyle(columnPink.getID(),columnPink);
      styleTable.putStyle(columnWrapPink.getID(),columnWrapPink);
      styleTable.putStyle(borderWrapCell.getID(),borderWrapCell);
      return;
   }


   /**
    * Method writeOutput
    *
    *
    * @param out
    *
    */
   private void writeOutput(OutputStream out){
      // The workbook is first turned into a new DOM document and only then serialised to out; any
      // exception from either step is printed and swallowed, so the caller is not told of the
      // failure.
      try {
         Document document = serviceManager.newDocument();
         XMLSpreadSheetDOMWriter.write(document, workbook); //wite as DOM(XML)
         serviceManager.output(out, document);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }



   /**
    * Method writeSummary
    *
    *
    * @param mstLogger
    *
    */
   private void writeSummary(SchemaMergeTracker mstLogger ){
      // All rows go onto one worksheet, whose table receives every row added below.
      WorksheetList   wsList     =workbook.getWorksheets();
      Worksheet       ws1        =new Worksheet();
      wsList.add(ws1);
      ws1.setName("Merge File Summary");
      Table table=ws1.getTable();
      // Must be non-null: the merged schema is read straight away for its namespace and system ID.
      XMLSchema merged=mstLogger.getSchema();

      //TARGET NAME
      Style[] stylesA=new Style[]{Constants.STYLE_COLUMN_HEAD2BL, Constants.STYLE_NOBORDER_CELL};
      String[] dataA =new String[]{"Merged XML Schema Target Namespace", merged.getTargetNamespace()};
      // Label and value pair, given a taller row height of 30.
      XMLSpreadSheetDataManager.addRow(stylesA,dataA,"String",table).setHeight("30");

      //SYSTEM ID
      stylesA=new Style[]{Constants.STYLE_COLUMN_HEAD2BL, Constants.STYLE_NOBORDER_CELL};
      dataA =new String[]{"Merged XML Schema System ID", merged.getSystemId()};
      XMLSpreadSheetDataManager.addRow(stylesA,dataA,"String",table).setHeight("30");

      Style[] styles3=new Style[]{Constants.STYLE_NOBORDER_CELL, rowHeadDecl, Constants.STYLE_NOBORDER_CELL};
      // Three cells: an empty first column, a label and the count text. The Before text is the
      // snapshot the tracker took when setSchema was called, while the After text on the next row
      // is computed now from the merged schema, so components added during the merge show up as a
      // difference between the two rows.
      String[] data3 =new String[]{"","Componets Count (Before)",mstLogger.getSummary()};
      XMLSpreadSheetDataManager.addRow(styles3,data3,"String",table);

      data3=new String[]{"","Componets Count (After)",mstLogger.describeSchema(merged)};
      XMLSpreadSheetDataManager.addRow(styles3,data3,"String",table);
      // Two blank rows separate the merged-schema header from the per-schema blocks.
      addSpacerRows(table);

      //check each merging schema
      stylesA=new Style[]{
         Constants.STYLE_NOBORDER_CELL, rowHeadDecl, rowHeadDecl, rowHeadDecl, rowHeadDecl
      };
      // stylesA now holds the five header styles for the duplicate table, and stylesB styles its
      // data rows, highlighting only the component type column. stylesA keeps this length to the
      // end of the method and so sets the column count in setColumnWidths.
      Style[] stylesB=new Style[]{
         Constants.STYLE_NOBORDER_CELL, rowHeadLabel, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL, Constants.STYLE_NOBORDER_CELL,
      };
      String[]    dataB   = null;

      Style[] stylesC=new Style[]{
         rowHeadReference, Constants.STYLE_NOBORDER_CELL
      };

      // Schemas come out in the order the tracker first saw them, through either addSchema or
      // their first addDuplicate.
      Iterator ssIt=mstLogger.schemaIterator();
      while(ssIt.hasNext()){
         XMLSchema ss=(XMLSchema)ssIt.next();
         dataA =new String[]{"Merging XML Schema Target Namespace", ss.getTargetNamespace()};
         XMLSpreadSheetDataManager.addRow(stylesC,dataA,"String",table).setHeight("30");
         dataA =new String[]{"Merging XML Schema System ID", ss.getSystemId()};
         XMLSpreadSheetDataManager.addRow(stylesC,dataA,"String",table).setHeight("30");

         dataA =new String[]{"","Componets Count",mstLogger.describeSchema(ss)};
         XMLSpreadSheetDataManager.addRow(styles3,dataA,"String",table);
         // duplicateIterator returns null for a schema with no recorded duplicates, so it is only
         // asked for when the count is above zero; otherwise a fixed zero row is written instead.
         int dupCount=mstLogger.duplicateCount(ss);
         if(dupCount>0){
            dataA =new String[]{"","Duplicated Component Count",String.valueOf(dupCount)};
            XMLSpreadSheetDataManager.addRow(styles3,dataA,"String",table);

            dataA =new String[]{"","type", "duplicated", "new", "description"};
            XMLSpreadSheetDataManager.addRow(stylesA,dataA,"String",table);
            Iterator dit=mstLogger.duplicateIterator(ss);
            while(dit.hasNext()){
               Object[] dup=(Object[])dit.next();
               // Each entry is the four-element array built by addDuplicate: boxed type code, old
               // component, new component and description. The code decides which class dup[1] and
               // dup[2] are cast to; for example, code 1 reads both as RoleType and shows their
               // role URIs, and an object of another class would raise ClassCastException.
               short compType=((Short)dup[0]).shortValue();
               String type="";
               String oldName="";
               String newName="";
               switch(compType){
                  case 0:{
                     type   ="Element Declaration";
                     oldName=((ElementDecl)dup[1]).getName();
                     newName=((ElementDecl)dup[2]).getName();
                     break;
                  }
                  case 1:{
                     type   ="RoleType Declaration";
                     oldName=((RoleType)dup[1]).getRoleURI();
                     newName=((RoleType)dup[2]).getRoleURI();
                     break;
                  }
                  case 2:{
                     type   ="ArcroleType Declaration";
                     oldName=((ArcroleType)dup[1]).getArcroleURI();
                     newName=((ArcroleType)dup[2]).getArcroleURI();
                     break;
                  }
                  case 3:{
                     type   ="Content Type Declaration";
                     oldName=((ContentType)dup[1]).getName();
                     newName=((ContentType)dup[2]).getName();
                     break;
                  }
                  case 4:{
                     type   ="Simple Type Declaration";
                     oldName=((SimpleType)dup[1]).getName();
                     newName=((SimpleType)dup[2]).getName();
                     break;
                  }
                  case 5:{
                     type   ="Attribute Declaration";
                     oldName=((AttrDecl)dup[1]).getName();
                     newName=((AttrDecl)dup[2]).getName();
                     break;
                  }
                  case 6:{
                     type   ="Attribute Group Declaration";
                     oldName=((AttrGroupDecl)dup[1]).getName();
                     newName=((AttrGroupDecl)dup[2]).getName();
                     break;
                  }
                  case 7:{
                     type   ="Group Declaration";
                     oldName=((GroupDecl)dup[1]).getName();
                     newName=((GroupDecl)dup[2]).getName();
                     break;
                  }
                  // Codes outside 0 to 7 still produce a row, with dashes in place of both names.
                  default:{
                     type   ="Unknown";
                     oldName="-";
                     newName="-";
                  }
               }
              // The description from the tracker entry fills the last of the five columns.
              String desc =(String)dup[3];
              dataB=new String[]{"",type, oldName, newName, desc};
              XMLSpreadSheetDataManager.addRow(stylesB,dataB,"String",table);
            }
         } else {
            dataA =new String[]{"","Duplicated Component Count","0"};
            XMLSpreadSheetDataManager.addRow(styles3,dataA,"String",table);
         }
         addSpacerRows(table);
      }
      // With stylesA at five entries this gives widths 150, 250, 250, 250, 250, which covers the
      // widest rows, those of the duplicate table.
      setColumnWidths(stylesA.length,table);
      // Splits the sheet below the first four rows, which are the merged schema's namespace,
      // system ID and Before and After count rows.
      this.freezeTopRows(ws1);
   }

   /**
    * Adds two empty rows to the table.
    *
    * @param table
    *
    */
   private void addSpacerRows(Table table){
      Style[] styleA=new Style[]{
         Constants.STYLE_NOBORDER_CELL
      };
      String[] dataA =new String[]{""};
      for(int i=0;i<2;i++) {
         XMLSpreadSheetDataManager.addRow(styleA,dataA,"String",table);
      }
   }

   /**
    * Method setColumnWidths
    *
    *
    * @param maxColumnCount
    * @param table
    *
    */
   private void setColumnWidths(int maxColumnCount, Table table){
      // A count below one would leave no first column, so nothing is added.
      if(maxColumnCount<1) return;
      Style[] styles  =new Style[maxColumnCount];
      String[] widths =new String[maxColumnCount];
      // col1 width
      styles[0]  = Constants.STYLE_NOBORDER_CELL;
      widths[0]  = "150";
      // Only the first column is narrower and all the others share one width; for maxColumnCount 3
      // the widths are 150, 250, 250.
      for(int i=1;i<maxColumnCount;i++){
         styles[i]=Constants.STYLE_NOBORDER_CELL;
         widths[i]="250";
      }
      XMLSpreadSheetDataManager.addColumn(styles,widths,table);
   }


   /**
    * Method freezeTopRows
    *
    *
    * @param ws
    *
    */
   private void freezeTopRows(Worksheet ws){
      // The value 4 must match the number of rows writeSummary writes before its first spacer
      // rows, so adding a row there means changing this too.
      ws.getWorksheetOptions().setSplitHorizontal(4);
   }



}
