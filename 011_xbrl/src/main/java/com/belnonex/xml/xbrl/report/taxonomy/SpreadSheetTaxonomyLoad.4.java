package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.OverviewLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import org.w3c.dom.Element;

/**
 * SpreadSheet形式のタクソノミのロード
 */
public class SpreadSheetTaxonomyLoad {

    /** 現在のエラーハンドラ */
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler =
        new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
    
    /** Prefixをキーとした XMLSchema のマッピング */
    private Hashtable schemasByPrefix = null;
    
    private ArrayList headerList = null;
    
    private ArrayList pendingEntries = null;
    
    private Hashtable resourceCache = null;
    
    private Hashtable arcTable = null;
    
    /** XLinkDeclごとの要素とReferenceLocatorのテーブル */
    private Hashtable locatorsByXLinkDecl = null;
    
    /** Label用のLocatorMap */
    private Hashtable labelLocatorMap = null;

    /** schemaのprefixごとに元のnameとLC3変換後のnameを格納 */
    private Hashtable fileMap = null;
    
    /** prefixごとに使用済みのLC3名を格納 */
    private Hashtable elementTable = null;
    
    /** XMLSchemaごとの言語とラベルLinkbaseの対応 */
    private Hashtable labelMapBySchema = null;
    
    /** 現在使用しているLC3変換クラスのインスタンス */
    private LabelLC3Converter lc3Converter = new LabelLC3Converter();
    
    /** SpreadSheet形式のロードオプション */
    SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
    
    /** 相対URL解決のベースパス */
    private String basePath = null;
    
    /** 既存のLinkbaseを値に持つテーブル */
    private Hashtable columnIndexes = null;
    
    /** デフォルト値解決クラス */
    DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();
    
    private boolean dpmSave = false;
    
    private void loadOverviewSheet(Worksheet ovSheet, TaxonomySet taxonomySet, StyleTable styleTable) {
    	Table table = ovSheet.getTable();

    	RowList rows = table.getRows();
    	
    	OverviewLoadColumnInfo colInfo = new OverviewLoadColumnInfo();

    	LabelLink labelLink = taxonomySet.getLabelLink();
    	ReferenceLink referenceLink = taxonomySet.getReferenceLink();
    	HashSet processedSchemas = new HashSet();
    	String sheetName = ovSheet.getName();

    	int rowNumber = 0;
    	final Row currentRow = null;
		int columnCount = 0;
		// ヘッダ解析済みなら1
		int skipLineNumber = 0;
	
		Row headerFirstRow = null;

	     // 適切なoffsetを求める.
     	boolean found = false;
     	int offset = -1;
     	//offset判定用の文字列
     	String[] checkCells = {"List View" , "LinkRole"}; 
     	// All columns are read relative to the first row where one of the marker strings is found.
     	// If no row has one, the sheet is left unchanged apart from the warning.
     	for (int i = 0; i < rows.size(); i++) {
     		Row row = rows.get(i);
     		offset = SpreadSheetTaxonomyLoad.getHorizontalOffset(row, checkCells);
     		if (offset >= 0) {
     			found = true;
     			break;
     		}
     	}
     	if (!found) {
     		errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,-1 ,-1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
     		return;
     	}

		// The instance schema is created once per sheet, before any rows are read, so it is ready
		// as a base schema for each schema that gets elements.
		XMLSchema instanceSchema =  createSchema(taxonomySet, "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");

		// These maps collect the references made from content models across all rows. They are
		// resolved once, after the loop.
		RefToQNameMap refToQNameMap = new RefToQNameMap();
		HashMap nameToDeclMap = new HashMap();
		XBRLDocToDupPrefixSetMap docToDupPrefixes = new XBRLDocToDupPrefixSetMap();
		XMLSchemaProcessor processor = new XMLSchemaProcessor(null, null, null, null, null, null, null);

     	for (int i = 0; i < rows.size(); i++) {
     		Row row = rows.get(i);
     		// Rows can be sparse, and Row.getIndex then jumps ahead of the running count, so
     		// rowNumber is raised to the sheet's own row index. For rows with indexes 1, 2 and 5,
     		// rowNumber becomes 1, 2 and 5.
     		rowNumber++;
     		if (rowNumber  < row.getIndex()) {
     			rowNumber = row.getIndex();
     		}

    		//ヘッダ指定文字の場合は実際に保存してはいけない
    		String cellLiteral = getCellValueAt(row, offset);
    		// Marker rows reset the header state, so the two rows that follow are parsed as a
    		// fresh header for the next block.
    		if ("List View".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("LinkRole".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("Arcrole".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("Ref. Role".equals(cellLiteral)) {
    			if (row.size() > 1) {
    				String refRole =  getCellValueAt(row, offset + 1);
    				// "(Output All References)" cannot be loaded, so the rest of the sheet is
    				// abandoned. Any other value becomes the reference role for later rows.
    				if ("(Output All References)".equals(refRole)) {
    	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
    	                		, rowNumber , -1,  "'Ref. Role' has a value '(Output All References)'.  No support of loading with the option. Skip loading overview sheet."));
    	                return;  //処理を中止し全く保存しない
    				}
    				colInfo.setReferenceRole(refRole);
    			}

    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if (skipLineNumber == 0) {
    			if (headerFirstRow == null) {
    				headerFirstRow = row;
    			} else {
    				// A header pair needs at least four cells to the right of the offset. With
    				// offset 2 the row needs six cells, and a shorter row becomes the new first
    				// header row instead.
    				if (row.size() >= offset + 4 ) {//最小４カラムの内容が存在している場合のみ
	    	 			int rtnHeaderParse = colInfo.parseHeader(headerFirstRow,row,this.schemasByPrefix,headerList,offset, sheetName, rowNumber);
	    	 			// A result of -3 means the header repeats a column, and it is reported as
	    	 			// fatal.
	    	 			if (rtnHeaderParse == -3) {
	    	                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName
	    	                		, rowNumber , -1,  "Duplicate header column found. Check the sheet."));
	    	 			}
	        			skipLineNumber = rtnHeaderParse == 0 ? 1 : 0;
	    	 			if (skipLineNumber == 0) {
	        				headerFirstRow = row;
	        			} else {
	        				columnCount = colInfo.getColumnCount();
	        			}
    				} else {
    					//カラムが不足している場合は、適切なヘッダの定義ではない。
    					headerFirstRow = row;
    				}
    			}
    		} else {
    	 		// The check runs on each data row. Rows already loaded stay loaded, and the rest
    	 		// of the sheet is not read.
    	 		if (colInfo.isSkipOverviewSheetProcessByExtendedLinkRoleCellExist()) {
    	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
    	                		, rowNumber , -1,  "Overview sheet has a column(s) which output extended link roles in use.  No support of loading with the option. Skip loading overview sheet."));
    	                return;  //処理を中止し全く保存しない
    	 		}
    	 		
				// Rows that cannot be read, or that the column info marks to skip, are passed over
				// without a message.
				String[] readStrings = readStringArray(offset, columnCount , row , table, styleTable, sheetName, rowNumber);
				if (readStrings == null ||  colInfo.isSkipLine(readStrings) ) {
					continue; //次の行
				}

				
				String prefix = colInfo.getPrefix( readStrings );
				String name = colInfo.getName( readStrings );
			
				boolean isEmptyPrefix = true;
				boolean isEmptyName = true;
			
				String[] conceptDef = colInfo.getConceptDefintion(readStrings);
				String[][] labelInfos = colInfo.getLabelInformation( readStrings );
				String[][] referenceInfos = colInfo.getReferenceInformation( readStrings );
						
				boolean isEmptyConcept = isBlankArray(conceptDef);
						
				boolean isEmptyLabel = true;
				boolean isEmptyReference = true;
				if (prefix != null) {
					prefix = prefix.trim();
					if (prefix.length() > 0) {
						isEmptyPrefix = false;
					}
				}
				if (name != null) {
					name = name.trim();
					if (name.length() > 0) {
						isEmptyName = false;
					}
				}
				
				// In labelInfos, [0] holds the languages, [1] the roles, [2] the label texts and
				// [3] the values used in the ID suffix. They are parallel arrays indexed by label
				// column.
				int size = labelInfos[0].length;
				for (int i1 = 0; i1 < size; i1++) {
					String label = labelInfos[2][i1];
					if (label != null && label.length() > 0) {
						isEmptyLabel = false;
						break;
					}
				}
				size = referenceInfos[0].length;
				for (int j = 0; j < size; j++) {
					String refectence = referenceInfos[2][j];
					if (refectence != null && refectence.length() > 0) {
						isEmptyReference = false;
						break;
					}
				}
												
				// A row with no prefix, name, concept data, label or reference is treated as blank
				// and skipped silently.
				if (isEmptyPrefix && isEmptyName && isEmptyConcept && isEmptyLabel && isEmptyReference) {
					// 空行
					continue;
				}
				// 要素の定義に従ってXMLSchemaと要素の生成が可能か判断する.
				// XMLSchemaが存在しない場合は中断.
				
				XMLSchema xmlSchema = (XMLSchema)schemasByPrefix.get(prefix);
				
				// Rows whose prefix has no schema are skipped. This includes rows with an empty
				// prefix but other content.
				if (xmlSchema == null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
	                		, i + 1, -1,  new StringBuffer()
	                .append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=").append(prefix).toString()));
					
					continue;
				}
				name = name.trim();
				// With LC3 conversion, fileMap keeps original name to converted name per prefix,
				// so a second row with the same original name is rejected before conversion.
				// elementTable keeps the converted names already taken under the prefix and is
				// handed to createLC3Name with them.
				if (options.isLC3NameConversion()) {
					HashMap beforeToAfterNameMap = (HashMap)fileMap.get(prefix);
					if (beforeToAfterNameMap == null) {
						beforeToAfterNameMap = new HashMap();
						//lc3ルール後の値
						fileMap.put(prefix ,  beforeToAfterNameMap);
					}

					String lc3Name = (String)beforeToAfterNameMap.get(name); 
					if (lc3Name != null) {
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
				                		, i + 1, offset + colInfo.getNameColPos() + 1,  new StringBuffer()
		                .append("Detected same name's elements declaration. Skip loading the line. name=").append(name).toString()));
						
						continue;
					}
					HashSet names = (HashSet)elementTable.get(prefix);
					if (names == null) {
						names = new HashSet();
						elementTable.put(prefix, names);
					}
					
					lc3Name = this.lc3Converter.createLC3Name(name, names);
					if (lc3Name == null || lc3Name.length() == 0) {
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
				                		, i + 1 ,offset + colInfo.getNameColPos() + 1, new StringBuffer()
		                .append("Missed to create LC3 satisfied element name. Skip loading the line. name=").append(name).toString()));
						
						continue;
					} else {
						
						beforeToAfterNameMap.put(name, lc3Name);
						if (!name.equals(lc3Name)) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName
				            		, i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
				            .append("Name is edited along with LC3 naming rule. Original name = ").append(name).append(",  LC3 name=").append(lc3Name).toString()));
						}

						names.add(lc3Name);
						name = lc3Name;
					}
					
				}
				
				// The comparison uses the name after any LC3 conversion.
				ElementDecl elementDecl =  xmlSchema.getElementDeclByName(name);
				if (elementDecl != null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
	                .append("XMLSchema already has same name's element declaration. Skip loading the line. name=").append(name).toString()));
					
					continue;
				}
				
				// createElementDecl does not put the declaration into the schema; that happens
				// only at addElementDecl further down. Every continue before that point leaves the
				// schema without the element, while a continue after it only skips the rest of the
				// row's labels or references.
				elementDecl = xmlSchema.createElementDecl();
				try {
					elementDecl.setName( name );
				} catch (Exception e) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
	                .append(e.getMessage()).append("   Error in name of concept. Skip loading the line. name='").append(name).append("'").toString()));
					continue;
				}
					
				// ElementDecl要素の生成実行
				String id = conceptDef[0];
				// An empty ID is generated as prefix, underscore and name, so prefix "abc" and
				// name "Sales" give "abc_Sales". With FRTA ID conversion, a given ID that differs
				// from that form is replaced by it as well.
				if (id == null || id.length() == 0) {
	                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , -1, new StringBuffer()
	                .append("No ID is set. generate from prefix and name. id=").append(prefix).append('_').append(name).toString()));

	                id = new StringBuffer().append(prefix).append('_').append(name).toString();
					
				} else {
					if (options.isFRTAIDConversion()) {
						String createdId = new StringBuffer().append(prefix).append('_').append(name).toString();
						if (!id.equals(createdId)) {
							if (xmlSchema.getElementDeclById(id) != null) {
				                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1 , offset + colInfo.getIDColPos() + 1, 
				                		 "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
							}
							id = createdId;
						}
					}
				}

				// This is the final uniqueness check on the ID, whatever path produced it. Rows
				// whose ID is already used in the schema are skipped.
				if (xmlSchema.getElementDeclById(id) != null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , offset + colInfo.getIDColPos() + 1, new StringBuffer()
		                .append("XMLSchema already has same id's element declaration. Skip loading the line. name=").append(name).append(", id=").append(id).toString()));
						
					continue;
				}
				try {
					elementDecl.setId(id);
				} catch (Exception e) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getIDColPos() + 1, new StringBuffer()
	                .append(e.getMessage()).append("   Error in id of concept. Skip loading the line. id='").append(id).append("'").toString()));
					continue;
				}
				
				//初回のみ実行
				if (!processedSchemas.contains(xmlSchema)) {
					XBRLDocumentList list =xmlSchema.getBaseSchemas();
					if (list.size() > 0){
						xmlSchema.insertBaseSchema(instanceSchema,(XMLSchema) list.get(0));
					} else {
						xmlSchema.addBaseSchema( instanceSchema );						
					}
					processedSchemas.add(xmlSchema);
					
				}
							
				// The substitution group and type are applied before the tuple and item checks
				// below, so those checks see the declaration with both set. Only the presence of a
				// period type is passed on, as a boolean.
				String substitutionGroup = conceptDef[3];
				String periodType = conceptDef[5];

				// parseQName gives null for a value it cannot split. An empty cell is skipped
				// quietly, while a non-empty one is reported.
				String [] sgQname = parseQName(substitutionGroup);
				if (sgQname != null) {
					applySubstitutionGroup(sheetName,
							sgQname[0],
							sgQname[1],
							elementDecl,
							taxonomySet,
							(periodType != null && periodType.length() > 0),
							i + 1,
							colInfo.getSubstitutionGroupColPos() + 1);
				 } else {
					 if (substitutionGroup != null && substitutionGroup.length() > 0) {
							
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1 , offset + colInfo.getSubstitutionGroupColPos() + 1, new StringBuffer()
		                .append( "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = ").append(name).append(
						",  QName = ").append(substitutionGroup).toString()));
					 }
				}
					
				String typeStr = conceptDef[1];
				String [] typeQname = parseQName(typeStr);
								
				if (typeQname != null) {
					// The level is 2 when the enumeration column has a value and 1 when it is
					// empty. This relies on conceptDef[2] being non-null.
					short level = 2;
					if (conceptDef[2].length() == 0) {
						level =  1;
					}
					applyDeclaredType(sheetName,
									 typeQname[0],
									 typeQname[1], 
									 taxonomySet,
									 elementDecl,
									 level,
									 i + 1,
									 offset + colInfo.getTypeColPos() + 1);
				} else {
					if (typeStr != null && typeStr.length() > 0) {
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , offset + colInfo.getTypeColPos() + 1, new StringBuffer()
		                .append("Type value could not be parsed correctly. Skip putting type. Element Name = ").append(name).append(
						",  QName = ").append(typeStr).toString()));
					}
				}
					
				// A tuple with no type given gets an id attribute added to it.
				if (elementDecl.isTupleDecl()) {
					if (typeStr == null || typeStr.length() == 0) {
						this.addIdAttribute(elementDecl, xmlSchema);
					}
				}
					
				this.addEnumerationFacets(sheetName,
											i + 1,
											offset + colInfo.getEnumerationColPos() + 1,
					 						conceptDef[2],
					 						elementDecl,
					 						xmlSchema,
					 						prefix,
					 						name);
					
				// Balance is accepted only on monetary items. Items always end up with a period
				// type, and a missing or rejected value falls back to "instant".
				if (elementDecl.isItemDecl()) {
					String balance = conceptDef[4];
					if (balance != null && balance.length() > 0) {
						if (elementDecl.isMonetaryItemDecl()) {
							try {
								elementDecl.setBalance( balance );
							} catch (IllegalArgumentException e) {
				                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1, offset + colInfo.getBalanceColPos() + 1, 
				                		new StringBuffer().append(e.getMessage())
				                		.append("  Skip putting balance attribute. Please edit later.")
				                		.toString()));
							}
						} else {
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
			                		i + 1, offset + colInfo.getBalanceColPos() + 1, 
			                		"Balance attribute can only be set to an item which type is monetaryItemType. "
		                		+ "Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
						}
					}
						
					periodType = conceptDef[5];
					if (periodType != null && periodType.length() > 0) {
						try {
							elementDecl.setPeriodType( periodType );
						} catch (IllegalArgumentException e) {
	
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
			                		i + 1, offset + colInfo.getPeriodTypeColPos() + 1, 
			                		new StringBuffer()
			                		.append("Period Type is invalid even though it is item declaration. Set as instant. QName=")
			                		.append(prefix).append(prefix == null || prefix.length() == 0 ? "" : ":").append(name)
			                		.append(", period type=")
			                		.append(periodType).toString()));
							elementDecl.setPeriodType("instant");
						}
					} else {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1, offset + colInfo.getPeriodTypeColPos() + 1, 
	                		new StringBuffer().append("Period Type is not set even though it is item declaration. Set as instant. QName=")
	                		.append(prefix).append(prefix == null || prefix.length() == 0 ? "" : ":").append(name)
	                		.toString()));
						elementDecl.setPeriodType( "instant");
					}
				}
					
				// Only "true" or "1" in any case sets true. Any other non-empty value sets false,
				// and an empty cell leaves the default.
				String isAbstract = conceptDef[6];
				if (isAbstract != null && isAbstract.length() > 0) {
					elementDecl.setAbstract(
						"true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract)
						);
				}
					
				String isNillable = conceptDef[7];
				if (isNillable != null && isNillable.length() > 0) {
					elementDecl.setNillable(
						"true".equalsIgnoreCase(isNillable) || "1".equalsIgnoreCase(isNillable)
						);
				}
				
				String typedDomain = conceptDef[8];
				if (typedDomain != null && typedDomain.length() > 0) {
					try {
						 // The value must have the form "prefix:name". A missing colon, or an
						 // unknown name in the target schema, throws and is caught below, so only
						 // the attribute is dropped. An unknown prefix instead skips the whole
						 // row, because the element has not been added yet.
						 String[] split = typedDomain.split(":");//名前空間部分指定前提
						 String targetPrefix = split[0];
						 String targetName = split[1];

						 XMLSchema tagetSchema = (XMLSchema)schemasByPrefix.get(targetPrefix);
						 
						 if (tagetSchema == null) {
								errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , -1, new StringBuffer()
		                		.append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=").append(prefix).toString()));
	
								continue;
						 }
						
						 // defaultPath stays empty when the target is this same schema, and
						 // otherwise holds the target schema's system ID. It is then turned into a
						 // relative URL from this schema, and the target element's ID is appended
						 // after "#".
						 String defaultPath = "";
						 if (xmlSchema != tagetSchema) {
							 defaultPath = tagetSchema.getSystemId();
						 }
						 String targetBaseId = tagetSchema.getElementDeclByName(targetName).getId();
						 String relativeSystemId = URIUtils.toAbsoluteURLString(basePath, xmlSchema.getSystemId());
						 relativeSystemId = URIUtils.toEscapedRelativeURLString(relativeSystemId, defaultPath);
						 
						 defaultPath = new StringBuffer().append(relativeSystemId).append("#").append(targetBaseId).toString();
						 elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef",defaultPath );
	
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getTypedDomainRefColPos() + 1
								 ,"Could not set the value to typedDomainRef attribute. Check the value. Skip setting typedDomainRef attribute."
								));
					}
				}
				// Content models of one character or less are ignored. This relies on
				// conceptDef[9] being non-null.
				String cntttype = conceptDef[9].trim();
				if (cntttype.length() > 1) {
					
					try {
						Element complexTypeElement = this.parseElement(cntttype);

						// Every known prefix is declared on the parsed fragment, so QNames inside
						// the content model resolve against the DTS schemas.
						Enumeration prefixes =  schemasByPrefix.keys();
						while (prefixes.hasMoreElements()) {
							String prefixKey =   (String)prefixes.nextElement();
							String tmpns = ((XMLSchema)schemasByPrefix.get(prefixKey)).getTargetNamespace();
							complexTypeElement.setAttributeNS( "http://www.w3.org/2000/xmlns/",
									new StringBuffer().append("xmlns:").append(prefixKey).toString(),
									tmpns);
						}
						ContentType contentType = processor.createContentType(xmlSchema, null, null,
								complexTypeElement , refToQNameMap, nameToDeclMap, docToDupPrefixes);
						if (contentType == null) {
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
									 ,i + 1
									 ,offset + colInfo.getContentModelPos() + 1
									 ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
									 ));
						} else { 
							// A content type that is not ComplexContent throws here, and the catch
							// below reports it. The element is still added, just without a content
							// model.
							ComplexContent cnt = (ComplexContent)contentType;
							if (cnt.getModelGroup() == null) {
								xmlSchema.createSequence();
							}
							elementDecl.setContentType(cnt);
						}
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getContentModelPos() + 1
								 ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
								 ));
					}
				} 
            	String extensibleEnumerationsDomain = conceptDef[10].trim();
            	String extensibleEnumerationsLinkrole  = conceptDef[11].trim();
            	String extensibleEnumerationsheadUsable = conceptDef[12].trim();
            	
            	if (extensibleEnumerationsDomain.length() > 0) {
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","domain" ,extensibleEnumerationsDomain);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumDomainColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}domain attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
            	if (extensibleEnumerationsLinkrole.length() > 0) {
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","linkrole" ,extensibleEnumerationsLinkrole);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumLinkroleColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}linkrole attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
            	// "1" and "true" are written as "true", and "0" and "false" as "false", in any
            	// case. Any other non-empty value is written unchanged.
            	if (extensibleEnumerationsheadUsable.length() > 0) {
            		if ("1".equalsIgnoreCase(extensibleEnumerationsheadUsable) || "true".equalsIgnoreCase(extensibleEnumerationsheadUsable)) {
            			extensibleEnumerationsheadUsable = "true"; //1ではなくtrueで設定する
            		} else if ("0".equalsIgnoreCase(extensibleEnumerationsheadUsable) || "false".equalsIgnoreCase(extensibleEnumerationsheadUsable)) {
            			extensibleEnumerationsheadUsable = "false";//0ではなくfalseで設定する
            		}
            		
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","headUsable" ,extensibleEnumerationsheadUsable);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumHeadUsableColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}headUsable attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
					
				// The declaration joins the schema only here, once all of its attributes have been
				// set.
				xmlSchema.addElementDecl(elementDecl);
					
				//ラベルファイルと要素の関連付けを行う.
				//可能な限りLinkbaseは再利用するため、言語ごとにLinkbaseをキャッシュ
				int lang_size = labelInfos[0].length;
				Linkbase langLinkbase = null;
				// Label linkbases are cached per schema and language, so each language reuses one
				// linkbase across rows. The lookup order is the cache, then an existing linkbase
				// found for the schema, then the table for the row's languages, and finally a new
				// or existing one from getOrCreateLabelLinkbase.
				Hashtable localeLabelMap = (Hashtable) labelMapBySchema.get(xmlSchema);
				if (localeLabelMap == null) {
					localeLabelMap = new Hashtable();
					labelMapBySchema.put(xmlSchema , localeLabelMap);
				}
				Hashtable applyLabelLinkbase = getLinkbasesForLanguages(labelInfos[0]);
				for (int j = 0; j < lang_size; j++) {
					String label = labelInfos[2][j];
					if (label == null || label.length() == 0) {
						continue;
					}
					langLinkbase = (Linkbase) localeLabelMap.get(labelInfos[0][j]);
					if (langLinkbase == null) {
						langLinkbase = findLabelLinkbase( labelInfos[0][j], xmlSchema, sheetName, rowNumber, localeLabelMap);
						if (langLinkbase == null && applyLabelLinkbase != null) {
							langLinkbase = (Linkbase) applyLabelLinkbase.get(labelInfos[0][j]);
						}
						if (langLinkbase == null) {
							langLinkbase = getOrCreateLabelLinkbase( labelInfos[0][j], xmlSchema, sheetName, rowNumber, localeLabelMap);
						}
						localeLabelMap.put(labelInfos[0][j], langLinkbase);
					}
					// A label with the same text, role, language and linkbase is not added twice.
					// The duplicate is reported, and the element's other labels still go ahead.
					if (null == findLabel(labelLink, elementDecl,label 
							, "http://www.xbrl.org/2003/role/link" ,"http://www.xbrl.org/2003/arcrole/concept-label"
							, labelInfos[1][j]
							,labelInfos[0][j]
							,langLinkbase.getSystemId())) {
						XLinkDeclList decls = langLinkbase.getXLinkDecls();
	
						XLinkDecl decl = null;
						//標準ロールの最初のXLinkDeclを使用する
						for (int k = 0; k < decls.size(); k++) {
							XLinkDecl decl2 = decls.get(k);
							if (("http://www.xbrl.org/2003/role/link".equals(decl2.getRole()))) {
								decl = decl2;
								break;
							}
						}
		
						if (decl == null) {
							decl = langLinkbase.createXLinkDecl();
							langLinkbase.addXLinkDecl(decl);
							decl.setRole("http://www.xbrl.org/2003/role/link");
						}
	
			   			// There is one concept locator per element per XLinkDecl, shared by all of
			   			// that element's labels in every language.
			   			Hashtable localeMap = (Hashtable)labelLocatorMap.get(decl);
			   			if (localeMap == null) {
			   				localeMap = new Hashtable();
			    			labelLocatorMap.put(decl, localeMap);
			   			}
			   			LabelLocator locator = (LabelLocator)localeMap.get(elementDecl);
			   			if (locator == null) {
			   				locator = decl.createLabelLocator();
			   				String locatorLabel  = LinkbaseUtils.createLocatorLabel((short)4
			   		    		, decl, null, elementDecl, defaultValueResolver, null);
			   				locator.setLabel(locatorLabel);
			   				if (options.isCreateTitleOnLocator()) {
						    	locator.setTitle(defaultValueResolver.getLocTitle((short)4 , elementDecl));
			   				}
			    			localeMap.put(elementDecl, locator);
			   			}
						Label xLabel = taxonomySet.createLabel();
						try {
							xLabel.setLanguage(labelInfos[0][j]);
						} catch (XBRLDataException nve) {
							int errorColPoint = offset + colInfo.getLabelColumnCellPosition(j) + 1;
							errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, errorColPoint, nve.getMessage()));//シート処理を中止
						}
						xLabel.setLabelElementsAsString(label);
						String roleValue =  labelInfos[1][j];
						String idValue = new StringBuffer().append(elementDecl.getId())
						.append("_lbl_").append(labelInfos[0][j])
						.append("_").append(labelInfos[3][j].replace('/','_')).toString();
						
						LabelLocator arc1LabelLocator = createUniqueLabelLocator(decl, xLabel,elementDecl);

						if (roleValue != null) {
							arc1LabelLocator.setRole(roleValue); //non required
						}
						if (options.isCreateTitleOnLocator()) {
							arc1LabelLocator.setTitle(defaultValueResolver.getLocTitleRes((short)4 , elementDecl, xLabel));
						}
						// The locator ID starts from the locator label. If that is taken in the
						// linkbase, it becomes label_2, then label_3, and so on, until an unused
						// one is found.
						if (options.isCreateIDforLabelResource()) {
							String locatorId = arc1LabelLocator.getLabel();
							int seq = 2;
							while(langLinkbase.isIdUsed(locatorId)) {
			    		    	locatorId = new StringBuffer().append(arc1LabelLocator.getLabel()).append("_").append(seq++).toString();
							}
							arc1LabelLocator.setId(locatorId);
						}
			    		    	

			    		LabelArc arc = decl.createLabelArc();
			    		arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");

						if (options.isCreateTitleOnArc()) {
							arc.setTitle(defaultValueResolver.getArcTitleRes((short)4 , elementDecl, xLabel));
						}

			    		LinkInformation linkInfom = decl.createLinkInformation(locator, arc1LabelLocator, arc);
			    		decl.addLinkInformation(linkInfom);

			    		labelLink.addLabel(elementDecl, xLabel);
			    		labelLink.addLinkInformation(elementDecl, xLabel, linkInfom);
			    		
				   } else {
						int errorColPoint = offset + colInfo.getLabelColumnCellPosition(j) + 5;
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber
		                		, errorColPoint, new StringBuffer()
				        		.append("Same label already exists. Skip processing the cell. label: ")
				        		.append(label).toString()));
				   }
			   }
							
				// References are written only when at least one reference value is non-empty. The
				// role comes from the last "Ref. Role" row read.
				if (!isEmptyReference) {
					String referenceRole = colInfo.getReferenceRole();
					//リファレンスのアーク格納用Linkbaseを設定
					XBRLDocumentList list = xmlSchema.getLinkbases( (short) 5 );
					//最初のLinkbaseを使用
					Linkbase linkbase = null;
					if (list.size() > 0) {
						linkbase = (Linkbase)list.get(0);
						if (list.size() > 1) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, 
							new StringBuffer()
							.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
							.append(linkbase.getSystemId())
							.toString()));
						}
					}
					
					// Hashtable iteration order is not insertion order, so "first" here means
					// whichever linkbase the iterator returns first.
					if (linkbase == null && columnIndexes.size() > 0) {
						linkbase = (Linkbase) columnIndexes.values().iterator().next();
						if (columnIndexes.size() > 1) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
							.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
							.append(linkbase.getSystemId())
							.toString()));
						}
					}

					if (linkbase == null) {
						//既にLinkbaseファイルが作成されている場合は作成しない
						String schemaSystemId = xmlSchema.getSystemId();
						// The new linkbase path is the schema system ID with its last extension
						// replaced, so "a/b.xsd" becomes "a/b-reference.xml".
						String linkbaseId = 
							new StringBuffer().append(schemaSystemId.substring(0, schemaSystemId.lastIndexOf('.')))
							.append("-reference.xml").toString();
						linkbase = createLinkbase(taxonomySet, linkbaseId);
						xmlSchema.addLinkbase((short) 5, linkbase);
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
								.append( "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =")
								.append(linkbaseId).toString()));
					}

					// A duplicate reference skips only the rest of the row. The element and its
					// labels have already been added.
					if (null != findReference(referenceLink, elementDecl, referenceInfos, "http://www.xbrl.org/2003/role/link"
							, "http://www.xbrl.org/2003/arcrole/concept-reference", referenceRole, linkbase.getSystemId())) {
						
				        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
						.append("Same Reference already exists. Skip processing the line.").toString()));
							
						continue;
					}
								

					XLinkDeclList decls = linkbase.getXLinkDecls();
					 
					XLinkDecl decl = null;
					
					for (int k = 0; k < decls.size(); k++) {
						XLinkDecl decl2 = decls.get(k);
						if (("http://www.xbrl.org/2003/role/link".equals(decl2.getRole()))) {
							decl = decl2;
							break;
						}
					}
					if (decl == null) {
						decl = linkbase.createXLinkDecl();
						linkbase.addXLinkDecl(decl);
						decl.setRole("http://www.xbrl.org/2003/role/link");
					}
					
		   			Hashtable localeMap = (Hashtable)locatorsByXLinkDecl.get(decl);
		   			if (localeMap == null) {
		   				localeMap = new Hashtable();
		       			locatorsByXLinkDecl.put(decl , localeMap);
		   			}
		   			// There is one reference locator per element per XLinkDecl, reused across
		   			// rows.
		   			ReferenceLocator catalogLoc = (ReferenceLocator)localeMap.get(elementDecl);
		   			
		   			if (catalogLoc == null) {
		   				catalogLoc = decl.createReferenceLocator();
						String locatorLabel  = LinkbaseUtils.createLocatorLabel((short)5
		   		    		, decl, null, elementDecl, defaultValueResolver, null);
						catalogLoc.setLabel(locatorLabel);
						if (options.isCreateTitleOnLocator()) {
							catalogLoc.setTitle(defaultValueResolver.getLocTitle((short)5, elementDecl));
						}

		   				localeMap.put(elementDecl, catalogLoc);
		   			}
		   			
					String idValue = new StringBuffer().append(elementDecl.getId()).append("_ref").toString();
					Reference refLink = taxonomySet.createReference();
					ReferenceLocator arc1 = createUniqueReferenceLocator(decl, refLink,elementDecl);
					if (referenceRole != null && referenceRole.length() > 0) {
						try {
							arc1.setRole( referenceRole );
						} catch (IllegalArgumentException e) {

			                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer()
				        		.append("Invalid or undefined role. Ref.Role=")
				        		.append(referenceRole).toString()));
						}
					}
		    		if (options.isCreateTitleOnLocator()) {
	                	arc1.setTitle(defaultValueResolver.getLocTitleRes((short)5, elementDecl, refLink));
					}
		    		

					int length = referenceInfos[0].length;

					ReferenceArc arc = decl.createReferenceArc();
				    arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
				    if (options.isCreateTitleOnArc()) {
						arc.setTitle(defaultValueResolver.getArcTitleRes((short)5, elementDecl, refLink));
				    }

				    LinkInformation linkInfom = decl.createLinkInformation(catalogLoc, arc1, arc);
				    decl.addLinkInformation(linkInfom);

				    referenceLink.addReference(elementDecl, refLink);
				    referenceLink.addLinkInformation(elementDecl, refLink, linkInfom);

				    // In referenceInfos, [1] is the part name, [2] the value and [3] the prefix.
				    // Empty values are skipped, and the parts are added to a reference that is
				    // already linked.
				    for (int k = 0; k < length; k++) {
				    	String value = referenceInfos[2][k];
				    	if (value == null || value.length() == 0) {
				    		continue;
				    	}
	        			linkbase.putNamespacePrefix( referenceInfos[0][k], referenceInfos[3][k]);
				    	Part part  = null;
				    	try {
				    		part = taxonomySet.createPart( referenceInfos[0][k],
				    				referenceInfos[1][k],
				    				value);
				    	} catch (XBRLDataException e) {

			                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer()
				        		.append(e.getMessage())
				        		.append("  Check the part header column. prefix=")
				        		.append(referenceInfos[3][k])
				        		.append(", name=")
				        		.append(referenceInfos[1][k]).toString()));
				    	}
					    refLink.addPart( part );
					}
				}
			    }
			}

        // References gathered from every row's content model are resolved together here, and any
        // failure is reported once for the sheet.
        try { 
        	processor.embedReferencedElementDecls(taxonomySet, refToQNameMap, nameToDeclMap, new HashMap());

        } catch (XBRLProcessorException  e) { 
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
                    ,-1
                   ,offset + colInfo.getContentModelPos() + 1
                  ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
                   ));
        }
    }

}
