package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV47 implements EDGARManualValidator{

	private boolean containsUTRElementInStandardNamespace;
	private EDGARManualDOMValidator domValidator;
	private DimensionalInstance dimInstance = null;

	private ResourceLinkFilter resDoNothingFilter;

	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	private UnitTypeRegistryManager UTRManager  = new UnitTypeRegistryManagerV35(iso4217);


	/**
	 * Checks the facts of one element for rule 6.5.26. Nil facts and facts without a context are
	 * ignored.
	 */
	private boolean checkEM_6_5_26_sub(Instance instance,String relHrefNormalize,String eleName){

		InstanceElementList eList = instance.getUserElementsByElementDecl(relHrefNormalize,eleName);
		ElementDecl eDecl = instance.getTaxonomySet().getElementDecl(relHrefNormalize,eleName);
		// Null when the element is not declared, so the error then carries no subject.
		Object[] subjects = eDecl != null ? new Object[]{eDecl} : null ;
			
		if(eList.size() == 0){
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
					subjects,
					1);

			return false;
		}
			
		Item eleItem;

		int errCntB = 0;
		boolean hasNonAxisSegment = false;

		// Each class-of-stock fact adds its axis member here. A member that repeats, or a fact
		// with no segment mixed in, leaves the set smaller than errCntB and triggers the check
		// near the end. Example: no-segment plus ClassA gives errCntB 2 and set size 1.
		Set classAxisMemberSet = new HashSet(5);

		int count = eList.size(); 

		for(int i=0; i<count; i++)
		{
			eleItem = (Item)eList.get(i);
			if(!eleItem.isNil())
			{

				Context refCntx = (Context)eleItem.getContext();

				if(refCntx == null)
				{
					continue ;
				}

				ContextSubElementList elList = dimInstance.getDimensionalContext(refCntx).getSegmentElements();

				// A fact with no segment counts once. A second one fails at once, because only one
				// fact can stand for the whole entity.
				if(elList.size() == 0)
				{
					if(hasNonAxisSegment)
					{
						reportError("6.5.26",
								"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
					    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
					    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
					    subjects,
					    1);

						return false;

					}
					else
					{
						hasNonAxisSegment = true;
						errCntB++;
					}
				}
				else if(elList.size() == 1)
				{
					ContextSubElement el = elList.get(0);
					if(el.getType() == ContextSubElementType.EXPLICIT_MEMBER){

						String localName = null;

						ExplicitMemberElement exMem = (ExplicitMemberElement)el;
						localName = exMem.getDimensionItemDecl().getName();

						if("StatementClassOfStockAxis".equals(localName))
						{
							classAxisMemberSet.add(exMem.getDomainMemberDecl());
							errCntB++;
						}
						else if("ClassesOfShareCapitalAxis".equals(localName))
						{
							classAxisMemberSet.add(exMem.getDomainMemberDecl());
							errCntB++;
						}
					}
				}

			}
		}

		if(errCntB == 0)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
		    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
		    subjects,
		    1);
			return false;
		}
		else if(errCntB == 1 && !hasNonAxisSegment)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
				    MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
				    subjects,
				    1);
		}
		else if(errCntB > 1 && classAxisMemberSet.size() != errCntB)
		{
			reportError("6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least " +
		    "one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
		    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
		    subjects,
		    1);
		}

		return true;
	}

	private boolean checkEM_6_5_28__31(Instance instance,
			boolean role,
			boolean loc_role,
			boolean arc_arcrole,
			boolean resource){
		
		// Nothing to do when every sub-check is switched off.
		if(!role && !loc_role && !arc_arcrole && !resource){
			return true;
		}
		
		boolean ret = true;

		FootnoteLink	fLink	= instance.getFootnoteLink();
		AnchorList		aList	= fLink.getAnchors();
		
		Set summaryAnchor = new HashSet();
		Set detailAnchor = new HashSet();

		int aCount = aList.size();
		for(int i=0; i < aCount; i++){

			LinkModelList lmList = fLink.getResourceModels(aList.get(i),resDoNothingFilter,null,null,null,null);
			int lmCount = lmList.size();

			for(int j=0; j < lmCount; j++){

				LinkModel		lm		= (LinkModel)lmList.get(j);
				LinkInformation	linkInf = lm.getLinkInformation();
				XLinkDecl		xDecl	= linkInf.getOwnerXLinkDecl();
				Arc 			arc 	= linkInf.getArc();

				Locator			srcLoc	=	linkInf.getSrcLocator();
				Locator			dstLoc	=	linkInf.getDestLocator();
				String			fromTo	= ((Locator)srcLoc).getLabel()+" "+
				((Locator)dstLoc).getLabel();

				String role1  = null;

				if(role){

					role1 = dstLoc.getRole();

					// Any footnote role other than the standard footnote role is reported,
					// including an absent one.
					if((role1 == null) 
							|| (role1 != null && !"http://www.xbrl.org/2003/role/footnote".equals(dstLoc.getRole())))
					{
						ret = false;
						String roleStr = null;
						if(role1 == null)
							roleStr = "(not specified)";
						else
							roleStr = "'" + role1 + "'";

						String	fName	= "role : "+roleStr + ", xlink:label : " + "'" + srcLoc.getLabel() + "'";

						reportError("6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", 
										new String[]{"http://www.xbrl.org/2003/role/footnote", 
										fName}),
										new LinkModel[]{linkInf.getOwnerLinkModel()},
								1);
					}
				}

				if(loc_role && (srcLoc instanceof Locator)){

					// A loc may carry no role at all, so any value set here is reported.
					if(srcLoc.getRole() != null){

						ret = false;

						String	fName	=	"role : '"+ srcLoc.getRole() + "' " + "xlink:label : " + "'" + srcLoc.getLabel() + "'";

						reportError("6.5.29",
								"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
								MessageCreator.createMessage("edgarManual.err6_5_29", 
										new String[]{fName}),
										new LinkModel[]{linkInf.getOwnerLinkModel()},
								1);


					}
				}

				if(arc_arcrole){

					String	fName	= null;

					String arcArcrole = arc.getArcrole();

					if(arcArcrole != null)
					{

						// Arcroles that resolve to no declared arcrole type are not reported. Only
						// those declared in a non-standard schema are.
						ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(),arc.getArcrole());

						if(arcroleType != null) 
						{
							if(!stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema().getSystemId()))
							{

								fName	= "arcrole : '"+arcArcrole+" "+"xlink:from :" + "'" + srcLoc.getLabel() + "'" + " "+
								"xlink:to : "+"'" + dstLoc.getLabel() + "'";


								reportError("6.5.30",
										"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
										MessageCreator.createMessage("edgarManual.err6_5_30", 
												new String[]{fName}),
												new LinkModel[]{linkInf.getOwnerLinkModel()},
										1);

							}
						}
					}
				}

			}
		}
		return ret;
	}
	
	private boolean checkEM_6_5_27(Instance instance){
		try{
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidChildren = domValidator.getInvalidFootnoteLinkChildElement();

			for(int i=0; i < invalidChildren.length; i++){
				reportError("6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage("edgarManual.err6_5_27", 
								new String[]{invalidChildren[i].getXLinkRole(),invalidChildren[i].getElementName()}),
								new Object[]{instance},
								1);
			}

			return (invalidChildren.length == 0)? true : false;
		}
		catch(IOException ie){
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					ie.getMessage(),
					null,
					1);
			return false;
		}
		catch(SAXException se){
			reportError("6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					se.getMessage(),
					null,
					1);
			return false;
		}
	}
	
	private boolean checkEM_6_5_32(Instance instance){
		try{
			
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidHrefs = domValidator.getInvalidFootnoteLocHrefs();
			for(int i=0;i<invalidHrefs.length;i++){
				reportError("6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage("edgarManual.err6_5_32", 
								new String[]{invalidHrefs[i].getXLinkRole(),invalidHrefs[i].getHref()}),
								new Object[]{instance},
								1);
			}
			
			return (invalidHrefs.length == 0)? true : false;
			
		}
		catch(IOException ie){
			reportError("6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					ie.getMessage(),
					null,
					1);
			return false;
		}
		catch(SAXException se){
			reportError("6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					se.getMessage(),
					null,
					1);
			return false;
		}

	}
	
	/**
	 * Reports unlinked nonempty footnotes, one error per XLinkDecl listing all of them.
	 */
	private boolean checkEM_6_5_33(Instance instance){

		boolean ret = true;
		
		XLinkDeclList			xdList	=	instance.getXLinkDecls();
		int xdCount=xdList.size();
		for(int i=0; i<xdCount; i++){
			XLinkDecl						xDecl	= (XLinkDecl)xdList.get(i);
			IsolatedLinkInformationList	iLiList	= xDecl.getIsolatedLinkInformationList();
			boolean exist = false;
			if(iLiList.size() > 0){
				List  unconnectedFootnote = new ArrayList();
				ret = false;
				String unconnectedRes = "Unconnected footnotes : ";
				int iCount = iLiList.size();
				for(int j=0; j<iCount; j++){
					Anchor aret = (Anchor)iLiList.get(j).getAnchor();
					if((aret) instanceof ResourceAnchor){
	
						Resource resource = ((ResourceAnchor)aret).getResource();
						// Type 6 is the footnote resource, as the cast below relies on.
						if(resource.getResourceType() == 6){
							
							Footnote footNote = (Footnote)resource;
							// Empty footnotes are exempt from this rule, so they are neither
							// listed nor reported.
							if(footNote.getFootnoteElementsAsString().length() > 0){
							
								if(exist){
									unconnectedRes = unconnectedRes + ",";
								}
								String footnoteStr = footNote.getFootnoteElementsAsString();
								
								// Long footnote text is cut to its first 200 characters plus
								// "...". A 250-character footnote appears as 203 characters.
								if (footnoteStr.length() > 200){
									footnoteStr = footnoteStr.substring(0,200)+"...";
								}
								unconnectedRes = unconnectedRes + " footnote '" + footnoteStr + "'";
	
								exist = true;
								unconnectedFootnote.add(((ResourceAnchor)aret).getResource());
							}
						}
					}
				}
				if(exist){
					reportError("6.5.33",
		    		"Every nonempty link:footnote element must be linked to at least one fact.",
		    		MessageCreator.createMessage("edgarManual.err6_5_33", 
		    				new String[]{unconnectedRes}),
		    				unconnectedFootnote.toArray(),
		    		1);

				}
			}
		}
	return ret;
}
	
/**
 * Checks the content of every footnote against the entity declarations of the EDGAR XHTML DTD.
 */
private boolean checkEM_6_5_34(Instance instance){
	
	boolean ret = true;
	
	// Parse a stub document to obtain the entity declarations of the EDGAR XHTML DTD
	DocumentBuilderFactory dbFctry = DocumentBuilderFactory.newInstance();
	dbFctry.setNamespaceAware(true);
	// Validation is switched on so the parser reads the external DTD and exposes its entities.
	dbFctry.setValidating(true);

	Document doc = null;
	try {
	    DocumentBuilder docBld = dbFctry.newDocumentBuilder();
	    // Every parse error is swallowed. The stub body is not meant to pass the DTD; it only
	    // triggers loading of its entity declarations.
	    docBld.setErrorHandler(new ErrorHandler(){
            public void error(SAXParseException spe) throws SAXException {}
            public void fatalError(SAXParseException spe) throws SAXException {}
            public void warning(SAXParseException spe) throws SAXException {}
	    });      
	    // Maps any DTD system id to a classpath resource under "dtd/" with the same file name.
	    // Returning null leaves resolution to the parser's default.
	    docBld.setEntityResolver(new EntityResolver(){
            public InputSource resolveEntity(String publicId,String systemId) throws SAXException,java.io.IOException {
            	
            	if (systemId != null){
            		String dtdResource = "dtd/" + URIUtils.getFileName(systemId);
            		
            		InputStream resStr = EDGARManualValidatorV47.class.getResourceAsStream(dtdResource);
            		if (resStr != null){
            			return new InputSource(resStr);
            		}
            	}
            	return null;
            }
	    });
	    StringBuffer sBuf = new StringBuffer();
	    sBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
	    sBuf.append("<body/>");
	    // Any parse failure below returns true, so rule 6.5.34 is silently skipped when the DTD
	    // cannot be loaded.
	    doc = docBld.parse(new InputSource(new java.io.StringReader(sBuf.toString())));
	    
	} 
	catch (ParserConfigurationException ex) { 
		return (true);
	}
	catch (SAXException ex) { 
		return (true);
	}
	catch (IOException ex) { 
		return (true);
	}
	
	if(doc == null){
		return true;
	}
	
	DocumentType dType = doc.getDoctype();
	NamedNodeMap nodeMap = dType.getEntities();
	
	
    XLinkDeclList			xdList	=	instance.getXLinkDecls();
    Set	connectedAnchorList = new HashSet();
	int xdCount = xdList.size();
	
	for(int i=0;i<xdCount;i++){
		XLinkDecl						xDecl	= (XLinkDecl)xdList.get(i);
		LinkInformationList				lList 	= xDecl.getLinkInformationList();
		int lCount = lList.size();

		for(int j=0;j<lCount;j++){
            LinkInformation lInfo = (LinkInformation)lList.get(j);
            if(lInfo.getOwnerLinkModel() instanceof ResourceLinkModel){
                Resource resource = ((ResourceLinkModel)lInfo.getOwnerLinkModel()).getResource();
                // The set makes each footnote get checked once, even when it is reached both
                // through links and as isolated.
                if(!connectedAnchorList.contains(resource)){
                	
                	if(resource.getResourceType() == 6){
                		connectedAnchorList.add(resource);

                		// Uses &= rather than a short-circuit, so every footnote is checked and
                		// reported even after one fails.
                		ret &= checkFootnoteContent(instance, (Footnote)resource, nodeMap);

                	}
                }
            }
			
        }
        IsolatedLinkInformationList	iLiList	= xDecl.getIsolatedLinkInformationList();
        if(iLiList.size() > 0){
        	int i2Count = iLiList.size();
        	for(int j2=0; j2<i2Count; j2++){
        	Anchor anchor =  (Anchor)iLiList.get(j2).getAnchor();
            if(anchor instanceof ResourceAnchor){
            	ResourceAnchor rAnchor = (ResourceAnchor)anchor;
            	// Isolated footnotes have no link, yet their content is still checked under
            	// 6.5.34.
            	if(!connectedAnchorList.contains(rAnchor.getResource()) && rAnchor.getResource().getResourceType() == 6){

            		Footnote footnote = (Footnote)((ResourceAnchor)anchor).getResource();
            		connectedAnchorList.add(footnote);

            		ret &= checkFootnoteContent(instance, footnote, nodeMap);
            	}
            }
            
        	}
	      
		}
	
	}
	return ret;
}

private boolean checkEM_6_5_35(Instance instance){

	boolean result = true;
	InstanceElementList instElements = instance.getDescendantsAndSelf((short) 2);
	
	// Severity 1 when the UTR element sits in a standard namespace, otherwise the weaker level 2.
	int errorlevel = containsUTRElementInStandardNamespace ? 1 : 2;
	for(int i = 0 ; i < instElements.size() ; i++){
		
		ElementDecl elementDecl = ((UserElement)instElements.get(i)).getElementDecl();
		
		NumericItem instElement = (NumericItem)instElements.get(i);
		
		Unit unit = instElement.getUnit();
		
		// Facts without a resolvable unit are not checked here.
		if(unit != null){
			String unitID = unit.getId();
			
			String iQName = getElementDeclQName(instElement.getElementDecl());
			// The literal "null" keeps the message readable when a fact has no context.
			String cntxID = instElement.getContext() == null ? "null" : instElement.getContext().getId();
			String [] parmsErr = new String [] {iQName,cntxID,unitID,""};
			
			Object[] objArray = new Object []{instElement};
			// Null means the unit is consistent with the fact's type. Otherwise the returned text
			// becomes the fourth message parameter.
			String checkUnit = UTRManager.isValidUnit(elementDecl, unit);
			if(checkUnit != null){
				parmsErr[3]=checkUnit;
				reportError("6.5.35",
		    		"If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
		    		MessageCreator.createMessage("edgarManual.err6_5_35", parmsErr ),
		    		objArray,
		    		errorlevel);
				result = false;
			}
		}
		
	}
	return result;
}

private boolean checkEM_6_5_36(Instance instance){

	boolean ret = true;

	if(instance != null){

		UnitList unitList = instance.getUnits();
		int count = unitList.size();
		for(int i = 0 ; i < count ; i++){

			Unit unit = (Unit)unitList.get(i);
			// Type 2 is a Divide and type 1 a Multiply, as the casts rely on. Other unit types are
			// not checked.
			if(unit.getUnitType() == 2)
			{
				Divide div = (Divide)unit ;

				// Uses & rather than &&, so numerator and denominator are both checked even after
				// one fails.
				ret = ret & checkEM_6_5_36_sub(unit,div.getDenominatorMeasures()) & checkEM_6_5_36_sub(unit,div.getNumeratorMeasures());

			} 
			else if(unit.getUnitType() == 1)
			{

				Multiply multiply = (Multiply)unit;
				ret = ret & checkEM_6_5_36_sub(unit,multiply.getMeasures());

			}
		}
	}

	return ret;
}

/**
 * Reports each measure whose local name is too long. It always returns true, so findings show only
 * through reportError.
 */
private boolean checkEM_6_5_36_sub(Unit unitObject, MeasureList mList)
{
	int count = mList.size();
	for(int i =0 ; i < count ; i++)
	{
		Measure me = (Measure)mList.get(i);
		// The limit is counted in UTF-8 bytes, not characters. A 101-character name of two-byte
		// characters is 202 bytes.
		if(isStringExceedInUTF8ByteCount(me.getLocalName(),200))
		{
			reportError("6.5.36",
		    		"The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
		    		MessageCreator.createMessage("edgarManual.err6_5_36", 
		    				new String[]{unitObject.getId(),me.getLocalName()}),
			    		new Unit[]{unitObject},
			    		1);
		}
	}
	return true;
}
}
