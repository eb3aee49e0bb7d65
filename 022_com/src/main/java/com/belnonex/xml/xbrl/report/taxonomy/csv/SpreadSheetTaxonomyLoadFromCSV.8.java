package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyConstants;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Loads the rows of a "Parts" sheet into a TaxonomySet as element declarations in the link:part
 * substitution group. Lines are reported through errorHandler, and most bad lines are skipped.
 */
public class SpreadSheetTaxonomyLoadFromCSV {

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(
			new DefaultErrorHandler());

	private Hashtable schemasByPrefix = null;
	private Hashtable elementCache = null;

	private Hashtable baseTable = null;
	private Hashtable arcCache = null;
	private Hashtable cache = null;
	private Hashtable itemTable = null;
	
	SpreadSheetTaxonomyLoadOption loadOption =
		new SpreadSheetTaxonomyLoadOption();

	
	
	/**
	 * PartsシートのRowList を TaxonmySetへローディングする。
	 * @param sheet worksheet 対象シート
	 * @param taxonomySet TaxonomySet DTSセット
	 * @param styleTable SStyleTable  スタイルテーブル
	 */
	private void loadPartsSheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable) {
		Table table = sheet.getTable();
		RowList rowList = table.getRows();

		String spreadSheetName = "Parts";

		SchemaLoadColumnInfo cloumnInfo = new SchemaLoadColumnInfo();

		int ofsetIdx = -1;
		int clNum = 0;
		// ヘッダキーワードに一致する列位置を探す。見つからなければ ofsetIdx=-1 のまま
		for ( int j = 0; j < rowList.size(); j++ ) {
			Row r = rowList.get(j);
			ofsetIdx = findMatchingColumn(r, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_PARTS);
			if ( ofsetIdx >= 0 ) {
				break;
			}
		}
		if (ofsetIdx < 0) {
			errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                spreadSheetName, -1, -1,
                "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
			return;
		}

		// This linkbase schema is created once per call and then shared as a base schema by every
		// schema that receives a part.
		XMLSchema schema = taxonomySet.createXMLSchema(
			"http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",
			"http://www.xbrl.org/2003/linkbase");

		// 変更したXMLSchemaを集めるセット
		HashSet modifiedSet = new HashSet();

		boolean findHeader = true;
		for ( int j = 0; j < rowList.size(); j++ ) {
			Row r = rowList.get(j);
			// ヘッダラインを読み込んでいなければ、ヘッダラインを探す
			if (findHeader) {
				// A result of 0 means this row is the header and -3 means a header column is
				// duplicated. Any other value keeps the search going, so rows above the header are
				// never read as data.
				int limit = cloumnInfo.parsePartHeader(r, ofsetIdx, spreadSheetName, j);
				if ( limit == 0 ) {
					// ヘッダが見つかった
					findHeader = false;
					// 列数制限を設定
					clNum = cloumnInfo.getColumnCount();
				} else 
				if ( limit == -3 ) {
					// findHeader stays true here, so if the handler returns, later rows are still
					// tested as the header.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
	                        spreadSheetName, j + 1, -1,
	                        "Duplicate header column found. Check the sheet."));
				}
			}
			// ふつうの行解析
			else {
				String[] part = readRowValues(ofsetIdx, clNum, r, table, styleTable, spreadSheetName, j);
				// read row内の処理中にエラーが発生すると null が返る
				if (part != null) {
					// スキップラインでなければ
					if ( !cloumnInfo.isSkipLine(part) ) {
						// In the converted array, index 1 is the prefix, 2 the name, 3 the id, 4
						// the type and 5 the enumeration text.
						part = cloumnInfo.getPartDefintion( part );
						if ( !isBlankLine(part) ) {
							String prefix = part[1];
							// schemasByPrefix must be filled before this method runs.
							XMLSchema xsdSchema = (XMLSchema) schemasByPrefix.get( prefix );
							if ( xsdSchema != null ) {
								// スキーマモジュールをチェック
								if ( ("http://www.xbrl.org/2006/ref".equals( xsdSchema.getTargetNamespace() ) ) ||
									 ("http://www.xbrl.org/2004/ref".equals( xsdSchema.getTargetNamespace() ) ) ) {
									errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                        spreadSheetName, j + 1, -1,
					                        "XBRL International Reference Schmea Namespace parts can not be modified.. Skip loading the line. prefix=" + prefix ) );
									continue; //////////////////// loop 
								}
								// ＞＞＞要素宣言の生成以降の処理を行う
								ElementDecl elemDecl = null;
								String elemName = part[2];
								elemDecl = xsdSchema.getElementDeclByName(elemName);
								// An existing declaration with the same name is left unchanged,
								// and the line is dropped.
								if (elemDecl != null) {
									// スキーマ中に同名のコンポーネントがあれば
									errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getNameColPos() + 1,
					                        "XMLSchema already has same name's element declaration. Skip loading the line. name=" + elemName ) );
									continue; /////////////////// loop
								} else {
									elemDecl = xsdSchema.createElementDecl();
									try {
										elemDecl.setName(elemName);
									} catch (Exception e) {
										errorHandler.error( new SpreadSheetTaxonomyLoadException(
						                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getNameColPos() + 1,
						                        e.getMessage() +
						                        "   Error in name of part. Skip loading the line. name='" + elemName + "'" ) );
										continue; ///////////////// loop
									}
									// ID属性を処理する -----------------------------
									// なければ、オプションにより自動設定
									String id = part[3];
									// An empty id is generated only when the option allows it, as
									// prefix, underscore and name. For example, prefix "ex" and
									// name "Foo" give "ex_Foo". Otherwise the declaration has no
									// id.
									if ( ( id == null ) || (id.length() <= 0 ) ) {
										if (loadOption.isCreateIDforPart()) {
											errorHandler.warning( new SpreadSheetTaxonomyLoadException(
							                        spreadSheetName, j + 1, -1,
							                        "No ID is set. generate from prefix and name. id=" + prefix + '_' + elemName ) );
											id = prefix + '_' + elemName;
											elemDecl.setId(id);
										}
									}
									else {
										try {
											elemDecl.setId( id );
										} catch (Exception e) {
											errorHandler.error( new SpreadSheetTaxonomyLoadException(
							                        spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getIDColPos() + 1,
							                        e.getMessage() +
							                        "   Error in id of part. Skip loading the line. id='" + id + "'" ) );
											continue; /////////////////// loop
										}
									}
									// タイプを処理する --------------------------------
									String stypeType = part[4];
									String[] rslt = parseQName( stypeType );
									if (rslt != null) {
										setElementType(rslt[0], rslt[1], taxonomySet, elemDecl, j + 1);
									} else {
										// データ型の記述が不正な場合 /////////////////////////
										// 記述がないときは、SpreadSheetTaxonomyLoadExceptionにはしない。 //////////////////
										if ( (stypeType != null) && (stypeType.length() > 0) ) {
											// エラーメッセージとして、getTypeColPos()を使う 
											errorHandler.error( new SpreadSheetTaxonomyLoadException(
					                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getTypeColPos() + 1,
					                                "Type value could not be parsed correctly. Skip putting type. Element Name = " + elemName + ",  QName = " + stypeType ) );
										}
									}
									// 列挙値セットを処理する --------------------------------------
									String enums = part[5];
									String[] enumSet = parseParenthesized( enums );
									if ( enumSet.length > 0 ) {
										SimpleType stype = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elemDecl);
										// 要素宣言から単純型が得られないときは、新しく生成する /////////////////
										if (stype == null) {
											stype = xsdSchema.createSimpleType();
											String rcvrTN = elemDecl.getTypeLocalName();
											String rcvrUR = elemDecl.getTypeNamespaceURI();
											if ( ("http://www.xbrl.org/2003/instance".equals(rcvrUR)) ||
												 ("http://www.w3.org/2001/XMLSchema".equals(rcvrUR)) ) {
												stype.setBase(rcvrUR, rcvrTN);
												// 要素宣言の設定をリセットする
												elemDecl.setType(null, null);
												elemDecl.setSimpleType(stype);
											} else {
												elemDecl.setSimpleType(stype);
												// エラーを出しつつ、おわって、あとで確認させる。
												errorHandler.error( new SpreadSheetTaxonomyLoadException(
						                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getTypeColPos() + 1,
						                                "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enums + ")" ) );
											}
										}
										// 列挙値設定
										for ( int en = 0; en < enumSet.length; en++ ) {
											String enm = enumSet[en];
											// 同じ値がない場合だけ、新規設定
											boolean found = false;
											FacetList fls = stype.getFacets();
											// Values already present as facets are skipped, so
											// repeated enumeration values add only one facet.
											for ( int i = 0 ; i < fls.size() ; i++) {
												com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet f = fls.get(i);
												if ( f.getValue().equals(enm) ){
													found = true;
													break;
												}
											}
											if (!found) {
												com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumer =
													xsdSchema.createEnumeration(enm);
												try {
													stype.addFacet(enumer);
												} catch (XBRLDataException xe) {
													errorHandler.error( new SpreadSheetTaxonomyLoadException(
							                                spreadSheetName, j + 1, ofsetIdx + cloumnInfo.getEnumerationColPos() + 1,
							                                xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + enm ) );					
													// Only this value is dropped. The remaining values
													// and the declaration are still processed.
													continue; //////// loop
												} 
											}
										}
									}
									// 出力スキーマリスト登録 ----------------------------------------------------
									if ( !modifiedSet.contains(xsdSchema) ) {
										XBRLDocumentList baseSchemas = xsdSchema.getBaseSchemas();
										if ( baseSchemas.size() > 0 ) {
											// When base schemas exist, the linkbase schema is
											// inserted relative to the first one instead of being
											// appended.
											xsdSchema.insertBaseSchema(schema, (XMLSchema) baseSchemas.get(0));
										} else {
											xsdSchema.addBaseSchema(schema);
										}
										modifiedSet.add(xsdSchema);
									}
									// 要素宣言をスキーマに登録 -----------------------------------------
									elemDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
									try {
										xsdSchema.addElementDecl(elemDecl);
									} catch (XBRLDataException e) {
										// Unlike the per-line errors above, failing to add the
										// declaration is reported as fatal.
										errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
										        spreadSheetName, j + 1, -1, e.getMessage()));
									}
								}
							} else {
								// プレフィクスが一致するスキーマが存在しない場合
								errorHandler.error( new SpreadSheetTaxonomyLoadException(
				                        spreadSheetName, j + 1, -1,
				                        "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix ) );
								continue; ////////////// loop
							}
						}
					}
				}
			}
		}
		// The header is reported as missing only after every row has been scanned.
		if (findHeader) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
                  spreadSheetName, -1, -1,
                  "Could not find header line. Check the sheet."));
		}
		return;
	}
}
