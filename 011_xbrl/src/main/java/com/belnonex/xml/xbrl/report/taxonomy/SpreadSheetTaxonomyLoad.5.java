package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoad {

	/**
	 * The default error handler.
	 */
	private SpreadSheetTaxonomyLoadErrorHandler errorHandler
		= new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

	private Hashtable resourceCache = null;
	
	private Hashtable arcTable = null;
	
	private Hashtable elementTable = null;

	SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();

	private String basePath = null;
	
	private Hashtable columnIndexes = null;

	// An error handler that ignores every report
	static public class SilentErrorHandler implements XBRLErrorHandler{
		public void fatalError(XBRLProcessorException ex)
				throws XBRLProcessorException {
		}
		public void error(XBRLProcessorException ex)
				throws XBRLProcessorException {
		}
		public void warning(XBRLProcessorException ex)
				throws XBRLProcessorException {
		}
		public void message(XBRLProcessorException ex)
				throws XBRLProcessorException {
		}
	}
	
	// Finds label with the specified role and lang.
	private ResourceLinkModel findLabel(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use) {
		return findLabelModel(link, decl, labelText, arcRole, linkRole, label, lang, use, false);
	}
	
	private ResourceLinkModel findLabelWithEquivalents(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use) {
		return findLabelModel(link, decl, labelText, arcRole, linkRole, label, lang, use, true);
	}

	private ResourceLinkModel findLabelModel(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use, boolean equivalents){
		ResourceLinkModel newModel = null;
		LinkModelList models = link.getResourceModels(decl, ResourceLink.FILTER_DO_NOTHING, arcRole, linkRole);
		for(int i=0;i<models.size();i++){
			ResourceLinkModel model = (ResourceLinkModel)models.get(i);
			Label xlabel = (Label)model.getResource();
			if(labelText.equals(xlabel.getLabelElementsAsString())){
				if(lang.equals(xlabel.getLanguage())){
					LinkInformation[] ls;
					// With equivalents, a label reached through an equivalent arc also matches,
					// not only through the model's own arc.
					if(equivalents == true){
						LinkInformationList lsl = model.getEquivalentAndSelfLinkInformationList();
						ls=new LinkInformation[lsl.size()];
						for(int j=0;j<lsl.size();j++){
							ls[j]=lsl.get(j);
						}
					}else{
						ls=new LinkInformation[1];
						ls[0]=model.getLinkInformation();
					}
					for(int j=0;j<ls.length;j++){
						LinkInformation l = ls[j];
						LabelArc larc = (LabelArc)l.getArc();
						LabelLocator linfo = (LabelLocator)l.getDestLocator();
						// Prohibited arcs never match. The destination locator's role must equal
						// the requested label role.
						if(!"prohibited".equals(larc.getUse()))if(label.equals(linfo.getRole())){
							newModel = model;
							// This only leaves the arc loop; the check below ends the model loop,
							// so the first matching model wins.
							break;
						}
					}
				}
				if(newModel!=null){
					break;
				}
			}
		}

		return newModel;
	}
	
	// Finds reference with the specified parts and role.
	private ResourceLinkModel findReference(ReferenceLink link, ElementDecl decl, String[][] parts, String arcRole, String linkRole, String use, String lang) {
		ResourceLinkModel newModel = null;
		LinkModelList models = link.getResourceModels(decl, ResourceLink.FILTER_DO_NOTHING, arcRole, linkRole);
		for(int i=0;i<models.size();i++){
			ResourceLinkModel model = (ResourceLinkModel)models.get(i);
			Reference r = (Reference)model.getResource();
			if(matchesReferenceParts(r, parts)){
				LinkInformation li = model.getLinkInformation();
				Arc arc = li.getArc();
				Locator linfo = li.getDestLocator();
				if(!"prohibited".equals(arc.getUse())){
					// A locator with no role matches only an empty use string. Any other role must
					// equal use exactly.
					if((linfo.getRole()==null&&use.length()==0)||use.equals(linfo.getRole())){
						newModel = model;
						break;
					}
				}
			}
		}
		return newModel;
	}

	/**
	 * parts holds three parallel rows, namespace URIs in parts[0], local names in parts[1] and
	 * values in parts[2], with the column count taken from parts[0]. Only columns with a non-empty
	 * value take part in the match.
	 */
	private boolean matchesReferenceParts(Reference r, String[][] parts){
		PartList pl = r.getParts();
		int matchedCount = 0;
		int pcount = parts[0].length;
		int rcount = pl.size();
		for(int i=0;i<pcount;i++){
			String pvalue = parts[2][i];
			if(pvalue!=null && pvalue.length()!=0){
				matchedCount++;
				String purl = parts[0][i];
				String pname = parts[1][i];
				boolean foundMatched = false;
				for(int j=0;j<rcount;j++){
					Part part = pl.get(j);
					if(pname.equals(part.getLocalName()) && purl.equals(part.getNamespaceURI())){
						if(pvalue.equals(part.getValue())){
							foundMatched = true;
							break;
						}
					}
				}
				if(!foundMatched){
					return false;
				}
			}
		}
		// Each non-empty column must match a part of the reference, and the reference must have no
		// other parts. Two filled columns against a reference with three parts gives 2 != 3, so
		// the match fails.
		if(matchedCount!=rcount){
			return false;
		}
		return true;
	}

	private void applyDeclaredType(String sheetName, String namespace,
			String type, TaxonomySet taxonomy, ElementDecl elementDecl,
			short periodType, int row, int column) {

		// Only a known non-instance schema gets a placeholder type. If the schema is missing,
		// nothing is created here, but setType is still attempted below.
		if(!"http://www.xbrl.org/2003/instance".equals(namespace)){
			XMLSchema xs0 = taxonomy.getXMLSchema(namespace);
			if(xs0!=null){
				ContentType ct = xs0.getContentTypeByName(type);
				if(ct==null){
					if(elementDecl.isItemDecl()){
						// Create new SimpleContent
						switch(periodType){
						// When periodType is 1 the placeholder is monetaryItemType; every other
						// value gives stringItemType.
						case 1:
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for SimpleContent is specified. Created as xbrli:monetaryItemType SimpleContent. Please edit later. name = "+type));
							ct = xs0.createSimpleContent();
							ct.setBase("http://www.xbrl.org/2003/instance", "monetaryItemType");
							break;
						default:
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for SimpleContent is specified. Created as xbrli:stringItemType SimpleContent. Please edit later. name = "+type));
							ct = xs0.createSimpleContent();
							ct.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
							break;
						}
					}else{
						if(options.isCreateTupleContentFromPresentation()){
							errorHandler.information(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for ComplexContent is specified. Created a ComplexContent from Presentation Link. name = "+type));
						}else{
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for ComplexContent is specified. Created an empty ComplexContent. Please edit later. name = "+type));
						}
						ct = xs0.createComplexContent();
					}
					
					// Setting the type and addition
					ct.setName(type);
					xs0.addContentType(ct);
				}
			}
		}
		try{
			// setType
			elementDecl.setType(namespace,type);
		}catch(Exception ex){
			// An item falls back to stringItemType, while a tuple is left without a type. The
			// fallback setType is outside the try, so a failure there propagates.
			if(elementDecl.isItemDecl()){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set type as xbrli:stringItemType. Please edit later."));
				elementDecl.setType("http://www.xbrl.org/2003/instance", "stringItemType");
			}else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  This tuple type won't be specified. Please edit later."));
			}
		}
	}

	private void applySubstitutionGroup(String sheetName,
			String namespace, String name, ElementDecl elementDecl,
			TaxonomySet taxonomy, boolean item, int row, int column) {

		// A substitution group in the dimension namespace needs the dimension schema among the
		// owner schema's base schemas. It is added only when no base schema already has that
		// target namespace.
		if("http://xbrl.org/2005/xbrldt".equals(namespace)){ // for import
			XMLSchema xs1 = elementDecl.getOwnerXMLSchema();
			if(xs1!=null){
				XBRLDocumentList schemas = xs1.getBaseSchemas();
				boolean importFlag = false;
				for(int i=0;i<schemas.size();i++){
					XMLSchema xs2 = (XMLSchema)schemas.get(i);
					if("http://xbrl.org/2005/xbrldt".equals(xs2.getTargetNamespace())){
						importFlag = true;
						break;
					}
				}
				// If the import flag is off
				if(importFlag==false){
					try{
						XBRLProcessor processor = XWandUtils.createXBRLProcessor();
						// The helper processor's own reports are dropped. Any failure in loading
						// or adding the schema is reported once below as an error.
						processor.setErrorHandler(new SilentErrorHandler());
						XMLSchema dimschema = processor.getXBRLDimensionT2005Schema(taxonomy);
						xs1.addBaseSchema(dimschema);
					}
					catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(
							sheetName, row, column, "Missed to import xbrldt schema (dimensional schema for taxonomy).  Name = "+name));
					}
				}
			}
			else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column, "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "+namespace));
			}
		}
		else if(!"http://www.xbrl.org/2003/instance".equals(namespace)){ // for imported elements
			// Rows are read in order, so the schema and the element used as substitution group
			// must be defined on an earlier row. These errors do not stop the method, and
			// setSubstitutionGroup is still attempted.
			XMLSchema xs0 = taxonomy.getXMLSchema(namespace);
			if(xs0==null){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column, "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "+namespace));
			}
			else{
				ElementDecl ed = xs0.getElementDeclByName(name);
				if(ed==null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(
						sheetName, row, column,
						"Unknown substitutionGroup is specified. The appropriate definition must appear before the line. Name = "+name));
				}
			}
		}
		try{
			elementDecl.setSubstitutionGroup(namespace,name);
		}catch(Exception ex){
			// On failure an item falls back to xbrli:item and anything else falls back to
			// xbrli:tuple.
			if(item){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set substitutionGroup as xbrli:item. Please edit later."));
				elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
			}else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set substitutionGroup as xbrli:tuple. Please edit later."));
				elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "tuple");
			}
		}
	}
}
