package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.DataTypeLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the ArcroleTypes, RoleTypes and SimpleTypes worksheets into XMLSchema objects of a
 * TaxonomySet. Bad rows are reported through errorHandler and skipped; only a duplicate header
 * column ends a sheet early.
 */
public class SpreadSheetTaxonomyLoad{

    /**
     * The load methods report through this handler and then carry on or return; they throw nothing
     * themselves for bad cells.
     */
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
    /**
     * Maps a namespace prefix to its XMLSchema. It starts as null and is dereferenced without a
     * check, so it must be filled before any load method runs.
     */
    private Hashtable schemasByPrefix = null;
    private Hashtable schemasByNamespace = null;
    private Hashtable elementsByName = null;
    private Hashtable linksByRole = null;
    private Hashtable resourcesByKey = null;
    private boolean loadFinished = false;

    
    private void loadArcroleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
        
        Table table = sheet.getTable();
        String worksheetName = "ArcroleTypes";
        
        
        RowList rows = table.getRows();
    	String[] array1 = null;
        LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
        boolean isHeaderLine = true;
        int numOfColumns = 0;
        int horizontalOffset = -1 ;
        

		// The first row that yields a non-negative offset fixes the starting column for the whole
		// sheet. Reported column numbers add this offset and 1, because sheet columns are 1-based.
		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ARCROLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}

		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(worksheetName, -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}
        int rowPosition = 0;
        while (rowPosition < rows.size()){
        	Row row = rows.get(rowPosition);
			// Rows are tested as headers from row 0. Any status other than 0 or -3 leaves the row
			// ignored and the search continues on the next row.
			if ( isHeaderLine ){
				int status = info.parseArcroleTypeHeader(row, horizontalOffset , worksheetName, rowPosition);
		        if ( status == 0  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == -3 ){
		            // A duplicated header column stops the whole sheet, since column positions
		            // would be ambiguous; no row of this sheet is loaded.
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( worksheetName, rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
				 // read content line
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, worksheetName, rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        // Layout of the returned array: 0 status, 1 id, 2 arcroleURI, 3 cyclesAllowed, 4
		        // usedOn, 5 definition, 6 systemids.
		        String[] arcroleTypeDefintion = info.getArcroleTypeDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(arcroleTypeDefintion) ){
		            rowPosition++;
		            continue;
		        }

		        String status = arcroleTypeDefintion[ 0 ];
		        String arcroleTypeId = arcroleTypeDefintion[ 1 ];
		        String arcroleURI = arcroleTypeDefintion[ 2 ];
		        if ( arcroleURI == null || arcroleURI.length() == 0 ){
		            // Row and column in messages are 1-based, hence rowPosition+1 and the +1 after
		            // the offset.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getArcRoleURIColPos() +1 , "Empty string is set for arcroleURI. Skip processing the line." ) );
		            rowPosition++;
		            continue;
		        }

		        String cyclesAllowed = arcroleTypeDefintion[ 3 ];
		        String usedOnStr = arcroleTypeDefintion[ 4 ];
		        String definition = arcroleTypeDefintion[ 5 ];
		        String sysid = arcroleTypeDefintion[ 6 ];

		        String[][] usedOn = parseUsedOn( usedOnStr , worksheetName , rowPosition , horizontalOffset + info.getUsedOnColPos() + 1 );

		        // StringTokenizer splits on whitespace, so one cell may list several systemids;
		        // the arcroleType is added once to each listed schema. A blank cell gives no
		        // tokens and the row is reported and dropped.
		        StringTokenizer st = new StringTokenizer( sysid );
		        if ( st.hasMoreTokens() == false ){
		            // if no systemid set for the arcroleType,  data registration is skipped.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "No systemid is set for 'Defined Schema Systemid'. Skip processing the line." ) );
		        }else{
		            while ( st.hasMoreTokens()){
		                String temp_systemid = st.nextToken();

		                XMLSchema schema = findSchemaBySystemId( temp_systemid );
		                if (schema == null ) {
		                	String temp_namespaceURI = "http://www.temporary.com/MISSING/"+temp_systemid;
		                	String tempPrefix = "missing_xsd_";
		                	int count =0;
		                    // find a temporary prefix that is not used yet
		                    XMLSchema existing = (XMLSchema) schemasByPrefix.get(tempPrefix+ count );
		                    while ( existing != null ){
		                        count ++;
		                        existing = (XMLSchema) schemasByPrefix.get( tempPrefix + count  );
		                    }

		                    errorHandler.error( new SpreadSheetTaxonomyLoadException(worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + temp_namespaceURI + ",  systemid = " + temp_systemid ));

		                    try{
		                        schema = createSchema( set , temp_systemid , temp_namespaceURI );
		                    }catch( XBRLDataException x){
		                        errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "Invalid systemid is found. Skip putting systemid. systemid=" + temp_systemid ));
		                        // This continue moves to the next systemid token in the same cell,
		                        // not to the next row, so other listed schemas still get the
		                        // arcroleType.
		                        continue;
		                    }

		                    schema.putNamespacePrefix( temp_namespaceURI , tempPrefix + count  );
		                    schemasByPrefix.put( tempPrefix + count , schema );
		                    set.addPrimarySchema( schema );
		                }
		                addArcroleType( arcroleTypeId , arcroleURI , cyclesAllowed , usedOn , definition , schema , rowPosition+1);
		            }
		        }
			}
            rowPosition++;
        }
        
        // If no header row was ever accepted, no content row was read, and the sheet loads
        // nothing.
        if ( isHeaderLine ){
            // Could not find column header line. Indicating sheet format is different.
            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName, -1 , -1 , "Could not find header line. Check the sheet." ) );
        }
    }

	private void addArcroleType( String arcroleTypeId, String arcroleURI, String cyclesAllowed, String[][] usedOn, String definitionText, XMLSchema schema, int lineNumber ){
		try{
			// Each schema keeps at most one arcroleType per arcroleURI; a second row for the same
			// URI is reported and ignored.
			if ( schema.getArcroleTypeByArcroleURI( arcroleURI ) != null ){
				errorHandler.error( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "XMLSchema already defined roleType for specified arcroleURI. Skipped the line. arcroleURI = " + arcroleURI + ", systemid = " + schema.getSystemId() ) );
				return;
			}
			ArcroleType arcroleType = schema.createArcroleType();
			String newId = arcroleTypeId;
			// generate an unused id when the given one is empty or already used
			if ( arcroleTypeId == null || arcroleTypeId.length() == 0 || schema.isIdUsed( arcroleTypeId ) ){
				String idPrefix = "AT_";
				int count = 1;
				do{
					newId = idPrefix + count++;
				}while ( schema.isIdUsed( newId ) );
				errorHandler.warning( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "Empty ID is set for arcroleType id attribute. arcroleURI = " + arcroleURI + ", New id attribute value is set as:" + newId + ", old id is '" + arcroleTypeId + "'" ) );
			}
			arcroleType.setId( newId );
			arcroleType.setArcroleURI( arcroleURI );
			arcroleType.setCyclesAllowed( cyclesAllowed );
			// Each usedOn entry is a pair whose two parts are passed to setValue in order.
			for ( int i = 0; i < usedOn.length; i++ ){
				UsedOn on = schema.createUsedOn();
				on.setValue( usedOn[i][0] , usedOn[i][1] );
				arcroleType.addUsedOn( on );
			}
			// A null or empty definition cell produces no Definition element.
			if ( definitionText != null && definitionText.length() > 0 ){
				Definition definition = schema.createDefinition();
				definition.setValue( definitionText );
				arcroleType.setDefinition( definition );
			}
			// Adding to the schema is the last step, so an exception from any setter above reaches
			// the catch before this runs.
			schema.addArcroleType( arcroleType );
		}catch( Exception e ){
			errorHandler.error( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "Illegal value set. Skipped the line. arcroleURI = " + arcroleURI + ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage() ) );
		}
	}

	/**
	 * Same row handling as loadArcroleTypes, but role types have no cyclesAllowed column.
	 */
	private void loadRoleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
	    Table table = sheet.getTable();
	    String worksheetName = "RoleTypes";
	    
	    RowList rows = table.getRows();
		String[] array1 = null;
	    LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
	    boolean isHeaderLine = true;
	    int numOfColumns = 0;
	    int horizontalOffset = -1 ;
	    
		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ROLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}
		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(worksheetName, -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}
		int rowPosition = 0;
	    while (rowPosition < rows.size()){
	    	Row row = rows.get(rowPosition);
			if ( isHeaderLine ){
				int status = info.parseRoleTypeHeader(row, horizontalOffset , worksheetName, rowPosition);
		        if ( status == 0  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == -3 ){
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( worksheetName, rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, worksheetName, rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        // Layout of the returned array: 0 status, 1 id, 2 roleURI, 3 usedOn, 4 definition,
		        // 5 systemids.
		        String[] roleTypeDefintion = info.getRoleTypeDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(roleTypeDefintion) ){
		            rowPosition++;
		            continue;
		        }

		        String status = roleTypeDefintion[ 0 ];
		        String roletypeId = roleTypeDefintion[ 1 ];
		        String roleURI = roleTypeDefintion[ 2 ];
		        if ( roleURI == null || roleURI.length() == 0 ){
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getRoleURIColPos() +1 , "Empty string is set for roleURI. Skip processing the line." ) );
		            rowPosition++;
		            continue;
		        }
		        
		        String usedOnStr = roleTypeDefintion[ 3 ];
		        String definition = roleTypeDefintion[ 4 ];
		        String sysid = roleTypeDefintion[ 5 ];
		        String[][] usedOn = parseUsedOn( usedOnStr , worksheetName , rowPosition , horizontalOffset + info.getUsedOnColPos() + 1 );

		        StringTokenizer st = new StringTokenizer( sysid );
		        if ( st.hasMoreTokens() == false ){
		            // if no systemid set for the roleType,  data registration is skipped.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "No systemid is set for 'Defined Schema Systemid'. Skip processing the line." ) );
		        }else{
		            while ( st.hasMoreTokens()){
		                String temp_systemid = st.nextToken();
		                XMLSchema schema = findSchemaBySystemId( temp_systemid );
		                if (schema == null ) {
		                	String temp_namespaceURI = "http://www.temporary.com/MISSING/"+temp_systemid;

		                	String tempPrefix = "missing_xsd_";
		                	int count =0;
		                    // find a temporary prefix that is not used yet
		                    XMLSchema existing = (XMLSchema) schemasByPrefix.get( tempPrefix+ count );
		                    while ( existing != null ){
		                        count ++;
		                        existing = (XMLSchema) schemasByPrefix.get( tempPrefix + count  );
		                    }

		                    errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + temp_namespaceURI + ",  systemid = " + temp_systemid ));

		                    try{
		                        schema = createSchema( set , temp_systemid , temp_namespaceURI );
		                    }catch( XBRLDataException x){
		                        errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "Invalid systemid is found. Skip putting systemid. systemid=" + temp_systemid ));
		                        continue;
		                    }

	                		schema.putNamespacePrefix( temp_namespaceURI , tempPrefix + count  );
		                    schemasByPrefix.put( tempPrefix + count , schema );
		                    set.addPrimarySchema( schema );
		                }

		                addRoleType( roletypeId , roleURI , usedOn , definition , schema , rowPosition + 1 );
		            }
		        }
			}
            rowPosition++;
        }
        
        if ( isHeaderLine ){
            // Could not find column header line. Indicating sheet format is different.
            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName, -1 , -1 , "Could not find header line. Check the sheet." ) );
        }
    }

	private void addRoleType( String roleTypeId, String roleURI, String[][] usedOn, String definitionText, XMLSchema schema, int lineNumber ){
		try{
			// Each schema keeps at most one roleType per roleURI; a second row for the same URI is
			// reported and ignored.
			if ( schema.getRoleTypeByRoleURI( roleURI ) != null ){
				errorHandler.error( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "XMLSchema already defined roleType for specified roleURI. Skipped the line. roleURI = " + roleURI + ", systemid = " + schema.getSystemId() ) );
				return;
			}
			RoleType roleType = schema.createRoleType();
			String newId = roleTypeId;
			// generate an unused id when the given one is empty or already used
			if ( roleTypeId == null || roleTypeId.length() == 0 || schema.isIdUsed( roleTypeId ) ){
				String idPrefix = "RT_";
				int count = 1;
				do{
					newId = idPrefix + count++;
				}while ( schema.isIdUsed( newId ) );
				errorHandler.warning( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "Empty ID or duplicated is set for RoleType id attribute. roleURI = " + roleURI + ", New id attribute value is set as:" + newId + ", old id is '" + roleTypeId + "'" ) );
			}
			roleType.setId( newId );
			roleType.setRoleURI( roleURI );
			for ( int i = 0; i < usedOn.length; i++ ){
				UsedOn on = schema.createUsedOn();
				on.setValue( usedOn[i][0] , usedOn[i][1] );
				roleType.addUsedOn( on );
			}
			if ( definitionText != null && definitionText.length() > 0 ){
				Definition definition = schema.createDefinition();
				definition.setValue( definitionText );
				roleType.setDefinition( definition );
			}
			// Adding to the schema is the last step, so an exception from any setter above reaches
			// the catch before this runs.
			schema.addRoleType( roleType );
		}catch( Exception e ){
			errorHandler.error( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "Illegal value set. Skipped the line. roleURI = " + roleURI + ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage() ) );
		}
	}

	/**
	 * Each content row names a schema by prefix and gives an XML content model that is parsed into
	 * a SimpleType.
	 */
	private void loadSimpleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
        String worksheetName = sheet.getName();
        Table table = sheet.getTable();
        RowList rows = table.getRows();
        String[] array1 = null;
        DataTypeLoadColumnInfo info = new DataTypeLoadColumnInfo();
        boolean isHeaderLine = true;
        int numOfColumns = 0;

        int horizontalOffset = -1 ;
    	int rowPosition = 0;

		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_SIMPLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}
		// Messages in this method use the fixed label "SimpleTypes", while some later ones use the
		// sheet's own name.
		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException("SimpleTypes", -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}

        // One duplicate-prefix map is shared by every createSimpleType call on this sheet, not one
        // per row.
        XBRLDocToDupPrefixSetMap xdToDPset = new XBRLDocToDupPrefixSetMap();
        while (rowPosition < rows.size()){
        	Row row = rows.get(rowPosition);
			if ( isHeaderLine ){
				int status = info.parseHeader( row, horizontalOffset , "SimpleTypes", rowPosition);
		        if ( status == 0  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == -3 ){
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( "SimpleTypes", rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, "SimpleTypes", rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        String[] simpleTypesDefintion = info.getSimpleTypesDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(simpleTypesDefintion) ){
		            rowPosition++;
		            continue;
		        }
		        
		        String status = simpleTypesDefintion[ 0 ];
		        String namespacePrefix = simpleTypesDefintion[ 1 ];
		        // The prefix must already be in schemasByPrefix. That includes any missing_xsd_N
		        // prefix registered earlier by loadArcroleTypes or loadRoleTypes.
		        XMLSchema schema = (XMLSchema) schemasByPrefix.get( namespacePrefix  );
		        if ( schema == null ) {
		            // Found prefix which is not defined in this DTS
		            // report the error. load procedure continues.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , - 1 , "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + namespacePrefix ) );
		        }else{
		
		            String dataTypeName = simpleTypesDefintion[ 2 ];
		            String contentModel = simpleTypesDefintion[ 3 ];
		
		            // Surrounding whitespace is removed before the cell text is parsed as an XML
		            // fragment.
		            contentModel = contentModel.trim();
		            
		            SimpleType dataType = null;
		            try{
			            Element element = parseElement( contentModel );
			            // The xsd prefix is declared on the parsed root element with the DOM xmlns
			            // namespace, so XMLSchemaProcessor sees it bound to the XML Schema
			            // namespace even when the cell text does not declare it.
			            element.setAttributeNS( "http://www.w3.org/2000/xmlns/","xmlns:xsd","http://www.w3.org/2001/XMLSchema");
			            XMLSchemaProcessor processor = new XMLSchemaProcessor( null , null, null, null, null, null, null );
			            dataType = processor.createSimpleType( schema, element , xdToDPset );
		            }catch( SAXException s ){
		                dataType = null;
		            } catch (NumberFormatException ne){
		                dataType = null;
		            } catch ( UnsupportedEncodingException ue ){
		                dataType = null;
		            } catch (XBRLProcessorException e) {
		                dataType = null;
					}
		
		            if (dataType == null ) {
		            	errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , - 1 , "Content model could not be parsed. Skip loading the data type. Data type Name = " + dataTypeName ) );
		            }else{
		        	    // The name from the sheet column is set after processing, so it replaces
		        	    // any name carried by the content model.
		        	    dataType.setName( dataTypeName );
		        	    schema.addSimpleType(dataType);
		            }
		        }
			}
	        rowPosition++;
        }


    }

}
