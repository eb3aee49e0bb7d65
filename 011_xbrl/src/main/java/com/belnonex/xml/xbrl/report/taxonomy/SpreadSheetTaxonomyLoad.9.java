package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.DataTypeLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SpreadSheetTaxonomyLoad{
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
	
	SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
	private boolean dpmSave = false;
	private void loadComplexTypes(Worksheet sheet,TaxonomySet ts,StyleTable styleTable){
		String sheetName = sheet.getName();
		Table table = sheet.getTable();
		RowList rows = table.getRows();

		int hOffset = -1;
		DataTypeLoadColumnInfo colInfo = new DataTypeLoadColumnInfo();
		int colCount = 0;
		boolean needHeader = true;
		
		//Find row index of header.
		for(int r = 0; r < rows.size(); r++){
			hOffset = getHorizontalOffset(rows.get(r), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_COMPLEXS);
			if(hOffset >= 0){
				break;
			}
		}
		
		if(hOffset < 0){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		final XMLSchemaProcessor slp = new XMLSchemaProcessor(null,null,null,
			null,null,null,null);
		final RefToQNameMap map = new RefToQNameMap();
		final HashMap refl = new HashMap();
		final XBRLDocToDupPrefixSetMap prefMap = new XBRLDocToDupPrefixSetMap();

		// Scanning starts again from row 0. Rows are offered to parseHeader until it returns 0,
		// and only rows after that are read as data.
		for(int r = 0; r < rows.size(); r++){
			Row row = rows.get(r);
			if(needHeader){
				int retVal = colInfo.parseHeader(row, hOffset, "ComplexTypes", r);
				
				if(retVal == 0){
					needHeader = false;
					colCount = colInfo.getColumnCount();
				}else if(retVal == -3){
					// A duplicate header stops the whole sheet here, unlike the definition-link
					// sheet, which goes on to the next row.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("ComplexTypes", r + 1, -1, "Duplicate header column found. Check the sheet."));
					return;
				}
			}else{
				String[] headers = readStringArray(hOffset, colCount, row, table, styleTable, "ComplexTypes", r);
				if(headers == null){
					continue;
				}
				if(colInfo.isSkipLine(headers)) continue;
				String[] rec = colInfo.getSimpleTypesDefintion(headers);

				if(isBlankArray(rec)) continue;

				String name = rec[0];
				String prefix = rec[1];
				// schemasByPrefix must be filled before this method runs. A row whose prefix is
				// unknown is skipped.
				XMLSchema xSchema = (XMLSchema)schemasByPrefix.get(prefix);
				if(xSchema == null){
					
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
					continue;
				}
				String typeName = rec[2];
				String text = rec[3].trim();

				try{
					Element elem = parseElement(text);

								// Declares xsd and every known schema prefix on the fragment so
								// that QNames inside it resolve to each schema's target namespace
								// before the content model is built.
								elem.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                   "xmlns:xsd","http://www.w3.org/2001/XMLSchema");

               Enumeration enumer = schemasByPrefix.keys();
               while(enumer.hasMoreElements()){
                   String prefixKey = (String)enumer.nextElement();
                   XMLSchema schema = (XMLSchema)schemasByPrefix.get(prefixKey);
                   String targetNamespace = schema.getTargetNamespace();
                   elem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:" + prefixKey,targetNamespace);
               }
					// map and refl are shared by all rows. Element references are collected here
					// and resolved once after the loop.
					ContentType con = slp.createContentType(xSchema,null,
						null,elem,map,refl,prefMap);
					if(con == null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
						continue;
					}
					con.setName(typeName);
					xSchema.addContentType(con);
					
				}catch(UnsupportedEncodingException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(SAXException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(NumberFormatException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(XBRLProcessorException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}
			}//end parse data
		}

		try{
			// Runs after every row so that references can point to types or elements from any row.
			// A failure here stops the sheet, but the content types added above remain.
			slp.embedReferencedElementDecls(ts,map,refl,new HashMap());
		}catch(XBRLProcessorException e){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,"Content model could not be parsed. Stop processing this Sheet.");
			errorHandler.error(ex);
			return;
		}
		
		return;
	}

	/**
	 * Returns 0 when there is no cell, no style ID or an unknown style. The caller treats 0 as the
	 * root level.
	 */
	private int getCellIndent(Row row, StyleTable styleTable, int cell){
		Cell c = getCellAt(row,cell);
		if(c == null){
			return 0;
		}
		String styleID = c.getStyleID();
		if(styleID == null || styleID.length() == 0){
			return 0;
		}
		Style s = styleTable.getStyle(styleID);
		if(s == null){
			return 0;
		}
		return s.gethIndent();
	}
	
	/**
	 * Maps a 0-based column position to the cell covering it in a sparse row. Cell indices are
	 * 1-based, and an explicit index can jump forward. A merged cell covers mergeAcross extra
	 * positions. Example: A (index 1, mergeAcross 2) and B (index 5) give A for 0 to 2, B for 4,
	 * and null for 3.
	 */
	private Cell getCellAt(Row row, int cellPos){
		Cell result = null;
		int idx = 0;
		for(int i = 0; i < row.size(); i++){
			Cell c = row.get(i);
			// An index of 0 gives -1 here, so a cell without an explicit index simply follows the
			// previous one.
			int tIdx = c.getIndex() - 1;
			if(tIdx > idx){
				idx = tIdx;
			}
			if(idx == cellPos){
				result = c;
				break;
			}
			idx++;
			int mAcr = c.getMergeAcross();
			if(mAcr > 0){
				for(int j = 0; j < mAcr; j++){
					if(idx == cellPos){
						return c;
					}
					idx++;
				}
			}
		}
		return result;
	}
	
	private void loadDefinitionLinks(Worksheet sheet, TaxonomySet ts, StyleTable styleTable){
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sName = sheet.getName();
		
		String role = "";
		ArrayList stack = new ArrayList();
		Stack indentStack = new Stack();
		//True while a LinkRole line has been read but its header line has not been parsed yet.
		boolean headerPending = false;
		
		int rowPos = 0;
		int hOffset = -1;
		RelationLinkLoadColumnInfo colInfo = new RelationLinkLoadColumnInfo();
		boolean needHeader = true;
		// Before any header is parsed, 13 columns are read, which matches rec[0] to rec[12] below.
		int colCount = 13;
		
		String[] keywords = {"LinkRole"};
		for(int r = 0; r < rows.size(); r++){
			hOffset = getHorizontalOffset(rows.get(r), keywords);
			if(hOffset >= 0){
				break;
			}
		}
		
		if(hOffset < 0){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, -1, -1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		
		// rowPos is the 1-based sheet row used in messages. It jumps ahead when a row's index
		// skips empty rows, and otherwise counts one per row.
		for(int r = 0; r < rows.size(); r++){
			Row row = rows.get(r);
			rowPos ++;
			if(rowPos < row.getIndex()) rowPos = row.getIndex();
			
			//Parse Row data
			String[] headers = readStringArray(hOffset, colCount, row, table, styleTable, "Definition Link", r);
			if(headers == null){
				continue;
			}
			//skip line
			if(colInfo.isSkipLine(headers)) continue;

			// A LinkRole line starts a new extended link and may bring a new column layout. The
			// parent stacks and column info are reset, and the next line must be its header.
			if("LinkRole".equals(headers[0])){
				// A second LinkRole arrived before the previous one got a header, so the previous
				// role's lines were never read.
				if(headerPending){
					SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "No header found for an extended link role. Check the header line. role: " + role);
					errorHandler.error(ex);
				}
				role = headers[1];
				stack.clear();
				indentStack.clear();
				colInfo.clear();
				needHeader = true;	//新しくLinkRoleが出ているので新しい列構成のはず. そのため、再びヘッダーを取得しなければならない。
				headerPending = true;
				continue;
			}else if(needHeader == true){
				int retVal = colInfo.parseDefinitionLinkHeader(row, hOffset,sName, r);
				if(retVal == 0){
					needHeader = false;
					headerPending = false;
					colCount = colInfo.getColumnCount();
				}else if(retVal == -3){
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "Duplicate header column found. Check the sheet."));
					continue;
				}
				continue;
			}
			String[] rec = colInfo.getDefinitionLinkDefintion(headers);

			//Blank line
			if(isBlankArray(rec)) continue;
			
			//parse line
			String prefix = rec[0];
			String name = rec[1].trim();
			XMLSchema xSchema = findSchemaByPrefix(prefix,sName,rowPos);
			
			if(xSchema == null){
				//Prefix definition error
				errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, hOffset + colInfo.getPrefixColPos() + 1, "Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " + prefix));
				continue;
			}
			if(options.isLC3NameConversion()){
				name = convertName(prefix,name);
			}
			ElementDecl eDecl = findElementDecl(xSchema,name,sName,rowPos);
			if(eDecl == null){
				//Ref Name error
				errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, hOffset + colInfo.getNameColPos() + 1, "Undefined local name is set. Check Concept definition. Skip processing this line. parent = " + name));
				continue;
			}
			ElementDecl pDecl = null;
			boolean clearStack = true;

			//Parse parent column value
			pDecl = parseQName(rec[6],sName,rowPos,hOffset + colInfo.getParentColPos()+1);
			

			// Order is parsed as an int, then as a truncated double, and defaults to 0. For
			// example, "2.0" gives 2. Only values above 1 keep the relationship stack.
			String orderVal = rec[3];
			int orderIntVal = 0;
			try{
				orderIntVal = Integer.parseInt(orderVal);
			}catch(Exception ex){
				try{
					orderIntVal = (int)Double.parseDouble(orderVal);
				}catch(Exception ex2){}
			}
			if(orderIntVal > 1){
				clearStack = false;
			}

			//check cell indent
			int re = getCellIndent(row,styleTable,hOffset + colInfo.getNameColPos());

			if(re > 0){
				// indentStack holds one element per depth, so entry re-1 is the element one level
				// shallower. A deeper indent than the stack holds has no ancestor to use, so the
				// parent column must supply one.
				if(indentStack.size() < re){
					//Indent increased. Push the element onto the hierarchy.
					if(pDecl == null){
						// The line is pushed as a new root with no relationship, because the
						// continue skips the relationship step.
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
						indentStack.clear();
						indentStack.push(eDecl);
						continue;
					}else{
						indentStack.push(eDecl);
					}
				}else{
					ElementDecl tPDecl = (ElementDecl)indentStack.get(re-1);
					// The parent column wins. The indent parent is used only when that column did
					// not resolve. A depth of 1 clears the stack as for a first child.
					if(pDecl == null){
						pDecl = tPDecl;
						clearStack = re == 1;
						if(options.isOutputDetailedWarning()){
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,-1,"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent.");
							errorHandler.warning(ex);
						}
					}

					//Indent decreased. Decrease the stack count.
					while(indentStack.size() > re){
						indentStack.pop();
					}
					indentStack.push(eDecl);										

				}
			}else{
				indentStack.clear();
				indentStack.push(eDecl);
			}
			
			if(pDecl != null){
				String orderStr = rec[4];
				double orderDouble = -1;
				boolean hasOrder = false;
				if((orderStr != null) && orderStr.length() > 0){
					try{
						orderDouble = Double.parseDouble(orderStr);
						hasOrder = true;
					}catch(Exception ex){
					}
				}
				if(hasOrder == false){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getOrderColPos() + 1),"Could not get appropriate order value. Check or put the order value. Put order value automatically.");
						errorHandler.warning(ex);
					}
				}
				boolean hasPriority = false;
				int priority = -1;
				String priorityStr = rec[5];
				if(priorityStr != null && priorityStr.length() > 0){
					try{
						priority = Integer.parseInt(priorityStr);
						hasPriority = true;
					}catch(Exception ex){}
					if(hasPriority == false){
						try{
							// A priority such as "1.5" is truncated to 1.
							double doublePriority = Double.parseDouble(priorityStr);
							priority = (int)doublePriority;
							hasPriority = true;
						}catch(Exception ex){}
					}
				}
				if(!hasPriority){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getPriroityColPos() + 1),"Could not get appropriate priority value. Check or put the priority value. Put priority value automatically.");
						errorHandler.warning(ex);
					}
				}

				String arcRole = rec[7];
				if(arcRole == null || arcRole.length() == 0){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getArcroleColPos() + 1),"Empty arcorle value is specified. Check or put the appropriate value. Set the value as general-special.");
						errorHandler.warning(ex);
					}
					// An empty arcrole defaults to general-special.
					arcRole = "http://www.xbrl.org/2003/arcrole/general-special";
				}

				String use = rec[8];
				String weight = rec[9];
				String pref = rec[10];
				String toPref = rec[11];
				String targetRole = rec[12];							
				addDefinitionRelationship(xSchema,role,pDecl,eDecl,arcRole,
										   hasOrder,
										   orderDouble,hasPriority,priority,
										   use,weight,pref,toPref,targetRole,clearStack,stack,sName,rowPos,colInfo,ts,hOffset);

			}//if(pDecl != null)
		}//end of loop row in list of rows
		// Also catches the last LinkRole, or no LinkRole at all, never getting a header. Earlier
		// roles are reported when the next LinkRole appears.
		if(needHeader == true){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "No header found for an extended link role. Check the header line. role: " + role);
			errorHandler.error(ex);
		}
		
	}
	
	private Hashtable schemasByPrefix = null;
	private Hashtable groupKeyMap = null;
	private Hashtable conceptNames = null;
	private Hashtable resourceCache = null;
	private Hashtable arcCache = null;
}
