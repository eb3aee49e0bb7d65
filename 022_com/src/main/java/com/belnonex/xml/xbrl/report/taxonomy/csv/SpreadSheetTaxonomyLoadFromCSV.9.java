package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Builds taxonomy content from spreadsheet worksheets. Row-level problems go to errorHandler and
 * skip only that line or attribute, so one bad row does not stop the rest of the sheet.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
	/**
	 * Maps a namespace prefix to its XMLSchema. It must be filled before the loaders run, because
	 * both read it without a null check. Placeholder schemas are added here under missing_xsd_N.
	 */
	private Hashtable schemasByPrefix = null;
	private Hashtable elementCache = null;
	private Hashtable baseTable = null;
	private Hashtable arcCache = null;
	private Hashtable hypercubeTable = null;
	private Hashtable cache = null;
	private Hashtable lc3NameSetsByPrefix = null;

	/**
	 * Reads element declarations from the sheet and adds each one to the schema that its prefix
	 * selects.
	 */
	private void loadOtherElementDecls(Worksheet oedx, TaxonomySet ts, StyleTable style)
	{
		Table table = oedx.getTable();
		RowList list = table.getRows();
		
		com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo colInfo = new com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo();
		int offset = 0;
		boolean findColPos = true;
		Row hRow = null;
		Row row = null;
		String sheetName = "Other Element Decls";
		int colStart = -1;

		// The first pass finds the column where the header keywords start. The second loop then
		// starts again from row 0, so rows above the header are offered to the header parser and
		// passed over.
		for(int i = 0; i < list.size();  i++){
			row = list.get(i);
			colStart = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_OEDECLS);
			if(colStart >= 0){
				break;
			}
		}
		if (colStart < 0) {
			//どの行にも見つからないパターンはどこかがおかしいはずなので処理しない。
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1 , -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		// Until the header parses with a result of 0, every row is treated as a header candidate
		// and never as data.
		for(int i = 0; i < list.size();  i++){
			//ヘッダ
			row = list.get(i);
			if(findColPos){ 
				//列位置の確定
				int ret = colInfo.parseOtherElementDeclHeader(row, colStart, sheetName, i);
				if(ret == 0){
					findColPos = false;
					offset = colInfo.getColumnCount();
				}else if(ret == -3){
					//同一の列ヘッダが重複している場合は致命的エラー。
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
					// Unlike loadArcroleTypes, this keeps looking for a valid header in later
					// rows.
					continue;
				}
			}else{ //属性行
				String[] prms = null;
				prms = readRowValues(colStart, offset, row, table, style, sheetName, i);
				
				if(prms == null){
					continue;
				}

				//空白行か、スキップ行の場合はスキップする。
				if(colInfo.isSkipLine(prms)){
					continue;
				}

				//実際の定義の取得
				String[] definition = colInfo.getOtherElementDeclDefintion(prms);
				if(isEmptyDefinition(definition)){
					continue;
				}

				// The index positions here must match the order produced by
				// getOtherElementDeclDefintion.
				String prefix = definition[1];
				//XMLSchemaの取得
				XMLSchema xsd = (XMLSchema)schemasByPrefix.get(prefix);
				if(xsd == null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
					continue;
				}
				//Element名の取得および重複チェック
				String name = definition[2];
				// A name already in the target schema skips the whole line instead of replacing
				// the existing declaration.
				if(xsd.getElementDeclByName(name) != null){
					// Reported positions are 1-based: row i + 1, and column colStart + position +
					// 1. For example, colStart 2 and name position 1 give column 4.
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
					continue;
				}
				
				//Elementの作成
				ElementDecl elem = xsd.createElementDecl();
				// A bad name or id drops the line. A bad type, substitutionGroup, block, final,
				// default or fixed value only drops that attribute.
				try{
					elem.setName(name);
				}catch(Exception e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getNameColPos() + 1, e.getMessage() + "   Error in name of part. Skip loading the line. name='" + name + "'"));
					continue;
				}
				
				//ID
				String id = definition[3];
				if(id != null && id.length() > 0){
					try{
						elem.setId(id);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getIDColPos() + 1, e.getMessage() + "   Error in id of part. Skip loading the line. id='" + id + "'"));
						continue;
					}
				}

				//Type
				String type = definition[4];
				String[] xPrms = parseQName(type);
				if(xPrms != null){
					try{
						elem.setType(xPrms[0], xPrms[1]);
					}catch(Exception ex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getTypeColPos() + 1, ex.getMessage() + " Skip putting type. Element Name = " + name + ",  QName = " + type));
					}
				}else if(type != null && type.length() > 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " + name + ",  QName = " + type));
				}

				//Enumeration
				String enums = definition[5];
				// eVals is read without a null check, so an empty cell must yield an empty array.
				String[] eVals = parseParenthesized(enums);
				if(eVals.length > 0){
					SimpleContent sc = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elem);
					SimpleType st = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elem);
					// Facets can only be attached to a SimpleContent or SimpleType. The declared
					// type becomes the base of a new one, and the named type is cleared so that
					// the element does not carry both.
					if(sc == null && st == null){ //typeもない場合 anyTypeのenumerationを作成する
						String ltype = elem.getTypeLocalName();
						String turi = elem.getTypeNamespaceURI();
						DType dt = new DType(turi, ltype);
						if(dt.isSimpleContent()){
							sc = xsd.createSimpleContent();
							sc.setBase(turi, ltype);
							elem.setType(null, null);
							elem.setContentType(sc);
						}else if(dt.isSimpleType()){
							st = xsd.createSimpleType();
							st.setBase(turi, ltype);
							elem.setType(null, null);
							elem.setSimpleType(st);
						}else{
							sc = xsd.createSimpleContent();
							elem.setContentType(sc);
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1,  colStart + colInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enums + ")"));
						}
					}
					if(sc != null || st != null){
						for(int j = 0; j < eVals.length; j++){
							String eVal = eVals[j];
							FacetList fl = null;
							if(sc != null){
								fl = sc.getFacets();
							}else if(st != null){
								fl = st.getFacets();
							}
							//重複チェック
							boolean fdup = false;
							// Values are compared as exact strings, and duplicates are dropped
							// without a report.
							for(int k = 0; k < fl.size(); k++){
								if(fl.get(k).getValue().equals(eVal)){
									fdup = true;
									break;
								}
							}
							if(!fdup){
								com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration eum = xsd.createEnumeration(eVal);
								try{
									if(sc != null){
										sc.addFacet(eum);
									}else if(st != null){
										st.addFacet(eum);
									}
								}catch(XBRLDataException xex){
									errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1,  colStart + colInfo.getEnumerationColPos() + 1, xex.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + eVal));
								}
							}
						}
					}
				}

				//SubstitutionGroup
				String substituteQName = definition[6];
				String[] qPrms = parseQName(substituteQName);
				if(qPrms != null){
					try{
						elem.setSubstitutionGroup(qPrms[0], qPrms[1]);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getSubstitutionGroupColPos() + 1, e.getMessage() + "  Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substituteQName));
					}
				}else if(substituteQName != null && substituteQName.length() > 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getSubstitutionGroupColPos() + 1, "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substituteQName));
				}
				//Abstract
				String isAbstract = definition[7];
				if(isAbstract !=null && isAbstract.length() > 0){
					// Only "true" or "1", ignoring case, give true. Any other non-empty text sets
					// false. An empty cell leaves the attribute untouched.
					elem.setAbstract("true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract));
				}
				//Nillable
				String isNillable = definition[8];
				if(isNillable !=null && isNillable.length() > 0){
					elem.setNillable("true".equalsIgnoreCase(isNillable) || "1".equalsIgnoreCase(isNillable));
				}
				//Block
				String block = definition[9];
				if(block != null && block.length() > 0){
					try{
						elem.setBlock(block);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getBlockColPos() + 1, "Could not set the value to block attribute. Check the value. Skip setting block attribute." ));
					}
				}
				//final
				String fin = definition[10];
				if(fin != null && fin.length() > 0){
					try{
						elem.setFinal(fin);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFinalColPos() + 1, "Could not set the value to final attribute. Check the value. Skip setting final attribute." ));
					}
				}
				//default
				String def = definition[11];
				// Default is applied before fixed. When a row has both, the conflict is reported
				// on the fixed column.
				if(def != null && def.length() > 0){
					try{
						elem.setDefault(def);
					}catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getDefaultColPos() + 1, "Could not set the value to default attribute. Can not exist with fixed attribute. Skip setting default attribute." ));
					}
				}
				//fixed
				String fixed = definition[12];
				if(fixed != null && fixed.length() > 0){
					try{
						elem.setFixed(fixed);
					}catch(java.lang.IllegalStateException iex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFixedColPos() + 1, "Could not set the value to fixed attribute. Can not exist with default attribute. Skip setting fixed attribute." ));
					}catch(Exception ex){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, colStart + colInfo.getFixedColPos() + 1, ex.getMessage() + "  Skip setting fixed attribute." ));
					}
				}
				// The element is added only after every attribute is processed, so a line that is
				// skipped leaves nothing partial in the schema.
				xsd.addElementDecl(elem);
			}
		}
		if(findColPos){
			errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
		}
	}

	private void warnOtherGlobalDefinitions(Worksheet ogdx, TaxonomySet ts)
	{
		Table table = ogdx.getTable();
		RowList list = table.getRows();
		// Row 0 is taken as the header. Any further row means definitions exist, and they are only
		// reported, never loaded.
		if(list.size() > 1){ 
			//ヘッダ以降に定義が存在する
			//現状ハンドリングしない (warning出力)
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("Other Global Definitions", -1, -1, "Other Global Definition is set. But the loading process won't handle. Please add these definitions manually."));
		}	
		
	}

	/**
	 * Nothing is loaded from this sheet. An information message is the only effect.
	 */
	private void skipLinkbaseSummary(Worksheet oedx, TaxonomySet ts)
	{
		//何もしない(informationの出力のみ)
		errorHandler.information(new SpreadSheetTaxonomyLoadException("Linkbase Summary", -1, -1, "Skip loading Linkbase Summary Sheet. This sheet is not used to construct taxonomy."));
	}

	private void loadArcroleTypes(Worksheet atx, TaxonomySet ts, StyleTable style)
	{
		Table table = atx.getTable();
		RowList list = table.getRows();
		Row row = null;
		Row headerRow = null;

		LinkRoleLoadColumnInfo colInfo = new LinkRoleLoadColumnInfo();
		int offset = 0;
		boolean findColPos = true;


		int colStart = -1;

		for(int i = 0; i < list.size();  i++){
			row = list.get(i);
			colStart = findMatchingColumn(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ARCROLES);
			if(colStart >= 0){
				break;
			}
		}
		if (colStart < 0) {
			errorHandler.warning(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1 , -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		for(int i = 0; i < list.size();  i++){
			int ret = 0;
			row = list.get(i);
			if(findColPos){
				ret = colInfo.parseArcroleTypeHeader(row, colStart, "ArcroleTypes", i);
				
				if(ret == 0){
					findColPos = false;
					offset = colInfo.getColumnCount();
				}else if(ret == -3){
					//同一の列ヘッダが重複している場合は致命的エラー。
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, -1, "Duplicate header column found. Check the sheet."));
					// A duplicated header stops this sheet entirely.
					return;
				}
			}else{
				String[] prms = readRowValues(colStart, offset, row, table, style, "ArcroleTypes", i);

				if(prms == null){
					continue;
				}

				//空白行か、スキップ行の場合はスキップする。
				if(colInfo.isSkipLine(prms)){
					continue;
				}

				//実際の定義の取得
				String[] definition = colInfo.getArcroleTypeDefintion(prms);
				if(isEmptyDefinition(definition)){
					continue;				
				}
				String roleName = definition[0];
				String roleDescription = definition[1];
				String roleURI = definition[2];
				String cycles = definition[3];
				String usedOns = definition[4];
				String definedSchemas = definition[5];
				String definedSchemaSysids = definition[6];
				
				// The arcrole URI is the only column that is checked for presence before use.
				if(roleURI == null || roleURI.length() == 0){
					errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart +colInfo.getArcRoleURIColPos() + 1, "Empty string is set for arcroleURI. Skip processing the line."));
					continue;
				}

				String[][] usedOnArr = parseUsedOn(usedOns, "ArcroleTypes", i, colStart + colInfo.getUsedOnColPos() + 1);

				// 'Defined Schema Systemid' holds whitespace-separated system ids. One arcroleType
				// is loaded for each id.
				StringTokenizer tk = new StringTokenizer(definedSchemaSysids);
				// When there are no tokens, the loop below does not run, so the line loads
				// nothing.
				if(!tk.hasMoreTokens()){
					errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "No systemid is set for 'Defined Schema Systemid'. Skip processing the line."));
				}

				while(tk.hasMoreTokens()){
					String schemaSystemid = tk.nextToken();
					XMLSchema schema = findSchemaBySystemId(schemaSystemid);
					if(schema == null){
						//仮のtargetNamespaceとprefixで一時スキーマを作成する
						String dummyTargetNamespace = "http://www.temporary.com/MISSING/" + schemaSystemid;
						String dummyPrifix = "missing_xsd_";
						int dummyIndex = 0;
						// This picks the first unused prefix. For example, with missing_xsd_0 and
						// missing_xsd_1 taken, it picks missing_xsd_2.
						XMLSchema dummySchema = (XMLSchema)schemasByPrefix.get(dummyPrifix + dummyIndex);
						while(dummySchema != null){
							dummyIndex ++;
							dummySchema = (XMLSchema)schemasByPrefix.get(dummyPrifix + dummyIndex);
						}

						errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + dummyTargetNamespace + ",  systemid = " + schemaSystemid));
						schema = ts.createXMLSchema();
						try {
							schema.setSystemId(schemaSystemid);
						} catch (XBRLDataException ex) {
							// error handler経由でエラーの報告
							errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", i+1, colStart + colInfo.getDefinedSchemaSysidColPos() + 1, "Invalid systemid is found. Skip putting systemid. systemid=" + schemaSystemid));
							// Only this system id is skipped. The created schema is left
							// unregistered because registration happens below.
							continue;
						}
						schema.setTargetNamespace(dummyTargetNamespace);
						schema.putNamespacePrefix(dummyTargetNamespace, dummyPrifix + dummyIndex);
						// Registering the prefix keeps the next placeholder from taking the same
						// prefix.
						schemasByPrefix.put(dummyPrifix + dummyIndex, schema);
						ts.addPrimarySchema(schema);
					}
					// The row number is passed 1-based, to match the other reports.
					loadArcroleType(roleDescription, roleURI, cycles, usedOnArr, definedSchemas, schema, i + 1);
				}

			}
		}
		if(findColPos){
			errorHandler.error(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1, -1, "Could not find header line. Check the sheet."));
		}
	}

}
