package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoad {
  /**
   * Fatal errors are printed and then thrown, so they abort loading. Errors, warnings and
   * information are only printed, and loading goes on.
   */
  private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());
  private Hashtable resourceCache = null;
  private Hashtable arcTable = null;
  
  private Hashtable fileMap = null;
  private Hashtable definitionMap = null;
  private Hashtable elementTable = null;
  private HashSet existDocList = null;
  SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();
  
  private String basePath = null;
  
  private Hashtable columnIndexes = null;
  
  private void addEnumerationFacets(String sffile, int link, int col, String cell, ElementDecl elementDecl, XMLSchema xsdForITemDecls, String nsPrefix, String label) 
  {
    if (elementDecl.isItemDecl()) {
    	String[] items = extractParenthesizedValues(cell);
    	// An empty parenthesized list changes nothing and reports nothing, even when the cell has
    	// text.
    	if (items.length <= 0) return;
    	
    	SimpleContent sCntent = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elementDecl);
    	// Existing content is reused, so enumeration facets add up across repeated calls for the
    	// same element.
    	if (sCntent == null) {
    		sCntent = xsdForITemDecls.createSimpleContent();
     	   String typeLocalName = elementDecl.getTypeLocalName();
     	   String typeNameSpace = elementDecl.getTypeNamespaceURI();
     	   // Only a type in the XBRL instance namespace becomes the base of the new content. Any
     	   // other namespace, or none, falls back to stringItemType with a warning.
     	   if (("http://www.xbrl.org/2003/instance".equals(typeNameSpace)) && (typeNameSpace != null)) {
     		   sCntent.setBase(typeNameSpace ,typeLocalName);
     		   // The named type is cleared so that the anonymous simple content becomes the
     		   // element's only type definition.
     		   elementDecl.setType(null, null);
     		   elementDecl.setContentType(sCntent);
     	   } else {
     	    	  sCntent.setBase("http://www.xbrl.org/2003/instance", (String)"stringItemType");
     	    	  elementDecl.setContentType(sCntent);
     	    	  errorHandler.warning(new SpreadSheetTaxonomyLoadException
     	    			  (sffile, link, col, "Enumeration with xbrli:stringItemType is generated because type column has no value. Set correct type. (Enumeration value = " + cell + ")"));
     	   }
     	}
    
     	for(int i=0; i< items.length; i++) {
     		
     		String itemValue = items[i];
     		// Facets are read again for each item, so a value repeated within one cell is also
     		// caught. Duplicates are an exact, case-sensitive match and are skipped silently.
     		FacetList facets = sCntent.getFacets();
     		boolean isAlreadyExist = false;
     		
     		for(int f = 0; f < facets.size(); f++) {
     			if(facets.get(f).getValue().equals(itemValue)) {
     				isAlreadyExist = true;
     				break;
     			}
     		}

     		if (isAlreadyExist == false)  
     		{
     			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumElement = xsdForITemDecls.createEnumeration(itemValue);
     			try {
     				sCntent.addFacet(enumElement);
     			} catch (Exception e) {
     				errorHandler.error(new SpreadSheetTaxonomyLoadException(sffile, link, col, "Incorrect enumeration item is set. Ignored the value. value=" + itemValue ));
     			}
     		}
    	}
    } else {
    	// Not an item declaration and cell has value. Write error message.
    	if ((cell != null) &&  (cell.length() > 0))
    		errorHandler.error(new SpreadSheetTaxonomyLoadException(sffile, link, col, 
    				"Enumeration is set even though it is not item declaration. Ignored the enumeration value. QName=" + nsPrefix + ((nsPrefix == null || nsPrefix.length() == 0)?"":":") + label));
    }
  }
  
  private DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();
  
  public void setDefaultValueResolver(DefaultValueResolver dv) {
	  // A null resolver keeps the current one.
	  if (dv != null) {
		  this.defaultValueResolver = dv;
	  }
  }

  
  
  
  /**
   * The file mapping wins over the definition mapping, and unmapped names come back unchanged.
   * Both maps must be filled before this runs with the option on.
   */
  private String convertName(String ns, String originalName) {
	  if(!options.isLC3NameConversion()) return originalName;

	  HashMap map = (HashMap)fileMap.get(ns);
	  if(map != null) {
		  String newName = (String)map.get(originalName);
		  if(newName != null) return newName;
	  }
	  
	  map = (HashMap)definitionMap.get(ns);
	  if(map != null) {
		  String newName = (String)map.get(originalName);
		  if(newName != null) return newName;
	  }
	  
	  return originalName;
  }
  
  /**
   * Only null or all-"" arrays count as blank. {"", ""} is blank, while {" "} or a null element is
   * not.
   */
  private static boolean isBlankArray(String[] al) 
  {
    if(al == null) return true;
    for(int i=0; i< al.length; i++){
      if(!"".equals(al[i])) return false;
    }
    return true;
  } 
  
  
  public HashSet getExistDocList() {
	 return existDocList; 
  }
  
  
  
  
  
  private XMLSchema createSchema(TaxonomySet ts, String nameSpace, String sffile) {
		XMLSchema xmlSchema = ts.createXMLSchema(nameSpace, sffile);
		// The xsd prefix is declared only when the default namespace is not used.
		if(!options.isUseDefaultNamespace()) {
			xmlSchema.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
		}
		
	return xmlSchema;
  	}

  private Linkbase createLinkbase(TaxonomySet ts, String sffile) {
		Linkbase linkbase= ts.createLinkbase(sffile);      	
		// Pairs the linkbase namespace with its schema location.
		linkbase.setSchemaLocation("http://www.xbrl.org/2003/linkbase http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
		if(!options.isUseDefaultNamespace()) {
			linkbase.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
		}
		
		return linkbase;
  	}

/**
 * Discards every processor event, including fatal ones.
 */
public static class SilentErrorHandler implements com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler {

	public void fatalError(
			com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe) 
	
	throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {
		
	}
	
  }
  
  
 private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyLoadErrorHandler {
	  
	 SpreadSheetTaxonomyLoadErrorHandler delegate = null;
	 
	 ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyLoadErrorHandler h) {
		 delegate = h;
	 }
	@Override
	public void fatalError(SpreadSheetTaxonomyLoadException e) {
		if (delegate != null) delegate.fatalError(e);
		throw e;
	}

	@Override
	public void error(SpreadSheetTaxonomyLoadException e) {
		if (delegate != null) delegate.error(e);
	}

	@Override
	public void warning(SpreadSheetTaxonomyLoadException e) {
		if (delegate != null) delegate.warning(e);
	}
	
	@Override
	public void information(SpreadSheetTaxonomyLoadException e) {
		if (delegate != null) delegate.information(e);
	}
 }
  
  private class DefaultErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler {

	@Override
	public void fatalError(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[FATAL ERROR] " + e.getMessage());
		
	}

	@Override
	public void error(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[ERROR      ] " + e.getMessage());
	}

	@Override
	public void warning(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[WARNING    ] " + e.getMessage());		
	}

	@Override
	public void information(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[INFORMATION] " + e.getMessage());
	}
  }
  
  private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler {
	  @Override
	  public void process(int progress, String message) {
		  System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
	  }
  }

  
}
