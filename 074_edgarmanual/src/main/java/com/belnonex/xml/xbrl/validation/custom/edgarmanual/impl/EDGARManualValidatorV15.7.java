package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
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

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The v1.5 EDGAR Manual validator
 */
public class EDGARManualValidatorV15 implements
		EDGARManualValidator {

	/**
	 * Reports rule 6.5.33: every nonempty footnote must be linked to at least one fact. Each link
	 * declaration with unlinked footnotes produces its own single error that lists all of them.
	 */
	private boolean checkEM_6_5_33(Instance instance) {
	    boolean valid = true;
        XLinkDeclList xlinkList = instance.getXLinkDecls();
        
        for (int i = 0; i < xlinkList.size(); i++) {
          XLinkDecl xlinkDecl = xlinkList.get(i);
          IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();

          // Only the isolated entries are inspected here; resources reached through a link never
          // appear in this list.
          if (isolatedLinkInformationList.size() > 0) {              
              List fns = new ArrayList();
              // The result becomes false as soon as a declaration has any isolated entry, even
              // when none of them is a nonempty footnote and no error is reported.
              valid = false;
              boolean unconnectedFnFound = false;
              String unconnectedFnStr = "Unconnected footnotes : ";
              
              for (int j = 0; j < isolatedLinkInformationList.size(); j++) {
                Anchor a = isolatedLinkInformationList.get(j).getAnchor();
                
                if (a instanceof ResourceAnchor) {
                  Resource r = ((ResourceAnchor)a).getResource();
                  
                  // resource type 6 is a footnote
                  if (r.getResourceType() == 6) {
                    Footnote footnote = (Footnote)((ResourceAnchor)a).getResource();                              
                    
                    // Footnotes whose string form is empty are allowed to stay unlinked, so they
                    // are neither listed nor reported.
                    if (footnote.getFootnoteElementsAsString().length() > 0) {
                      // A comma goes before every entry but the first. Two footnotes give
                      // "Unconnected footnotes :  footnote 'a', footnote 'b'".
                      if (unconnectedFnFound) {
                          unconnectedFnStr += ",";
                      }
                      
                      String s = footnote.getFootnoteElementsAsString();
                      // This keeps the message bounded. A 250-character footnote shows its first
                      // 200 characters followed by "...".
                      if (s.length() > 200) s = s.substring(0,200) + "...";
                      unconnectedFnStr += " footnote '" + s + "'";
                      unconnectedFnFound = true;
                      fns.add(footnote);
                    }
                    
                  }
                }
              }
              
              // An error is raised only if at least one nonempty footnote was collected. The
              // collected footnotes are passed as the objects the error refers to.
              if (unconnectedFnFound) {
                //code=6.5.33
                //description=Every nonempty link:footnote element must be linked to at least one fact.
                
    	        reportError(
    	                "6.5.33",
                        "Every nonempty link:footnote element must be linked to at least one fact.",
                        MessageCreator.createMessage("edgarManual.err6_5_33",
                            new String[] { unconnectedFnStr }),
                        fns.toArray(), 1);
              }
          }                                      
        }
        
        return valid;
	  }

	/**
	 * Reports rule 6.5.34 on footnote content. Entity declarations are first read from the bundled
	 * XHTML DTD so the content checks can use them. If they cannot be loaded, the whole check is
	 * skipped and passes.
	 */
	private boolean checkEM_6_5_34(Instance instance) {
	    boolean valid = true;
	    
        // The factory must be namespace aware, because the footnote checks later work with
        // namespaced DOM nodes.
        DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
        df.setNamespaceAware(true);
        df.setValidating(true);
        Document doc = null;
        
        try {
            // parse a dummy document to obtain the entities declared in the XHTML DTD
            DocumentBuilder parser = df.newDocumentBuilder();
            // All parse diagnostics are silenced. Only the doctype's entity map is wanted, and a
            // validation complaint about the dummy body must not abort that.
            parser.setErrorHandler(new ErrorHandler() {            
                public void error(SAXParseException e) throws SAXException {}            
                public void fatalError(SAXParseException e) throws SAXException {}
                public void warning(SAXParseException e) throws SAXException {}
            });
            // Every DTD reference is looked up by its file name under "dtd/" on this class's
            // classpath, so no network access is needed when the file is bundled.
            parser.setEntityResolver(new EntityResolver() {
              public InputSource resolveEntity(String publicId, String systemId) 
                throws SAXException, IOException {
                if (systemId != null) {
                    String fname = "dtd/" + URIUtils.getFileName(systemId);
                    InputStream r = EDGARManualValidatorV15.class.getResourceAsStream(fname);
                    if (r != null) {
                        return new InputSource(r);
                    }
                }
                // Returning null makes the parser fall back to its default resolution of the
                // system id.
                return null;
              }
            });
            
            // The smallest document that pulls in the DTD is a bare body element that declares
            // "edxhtml.dtd" as its system id.
            StringBuffer dumStart = new StringBuffer();
            dumStart.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dumStart.append("<body/>");
            
            doc = parser.parse(new InputSource(new StringReader(dumStart.toString())));
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        
        // Any configuration, parse or I/O failure leaves doc null, and the rule then passes
        // without checking a single footnote.
        if (doc == null) return true;
        
        // The dummy text always declares a DOCTYPE, so a successful parse yields a document type
        // here.
        DocumentType docType = doc.getDoctype();
        NamedNodeMap entities = docType.getEntities();
	    
        XLinkDeclList xlinkList = instance.getXLinkDecls();
        // Records footnotes already checked, so a footnote reached through several arcs, or both
        // linked and isolated, is checked and reported only once. Matching depends on Resource's
        // equals and hashCode.
        Set<Resource> footnoteSet = new HashSet<Resource>();
        
        for (int i = 0; i < xlinkList.size(); i++) {
          XLinkDecl xlinkDecl = xlinkList.get(i);
          Resource r;
          LinkInformationList linkInformationList = xlinkDecl.getLinkInformationList();
          
          for (int j = 0; j < linkInformationList.size(); j++) {
            // Every linked entry is assumed to be owned by a ResourceLinkModel; any other owner
            // would make this cast throw.
            r = (Resource)((ResourceLinkModel)linkInformationList.get(j).getOwnerLinkModel()).getResource();
            if (footnoteSet.contains(r)) continue;
            int resourceType = r.getResourceType(); 
            
            if (resourceType == 6) {
              footnoteSet.add(r);
              // The non-short-circuit &= still checks every remaining footnote after a failure, so
              // all errors get reported.
              valid &= checkFootnoteContent(instance, (Footnote)r, entities);
            }
          }
          
          IsolatedLinkInformationList isolatedLinkInformationList = xlinkDecl.getIsolatedLinkInformationList();
          if (isolatedLinkInformationList.size() > 0) {              
            for (int j = 0; j < isolatedLinkInformationList.size(); j++) {
              Anchor a = isolatedLinkInformationList.get(j).getAnchor();
              
              if (a instanceof ResourceAnchor) {
                ResourceAnchor ra = (ResourceAnchor)a;
                // Skips footnotes already checked through a link in this declaration or in an
                // earlier one.
                if (footnoteSet.contains(ra.getResource())) continue;
                
                if (ra.getResource().getResourceType() == 6) {
                  Footnote footnote = (Footnote)((ResourceAnchor)a).getResource();
                  footnoteSet.add(footnote);
                  valid &= checkFootnoteContent(instance, footnote, entities);
                }
              }
            }
          }
        }
	    
	    return valid;
	  }

	  /**
	   * Checks one footnote for non-ASCII characters, prohibited tags or attributes, and invalid
	   * href and src values, and reports each problem under 6.5.34. Only the first two checks
	   * affect the returned result.
	   */
	  private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap entities) {
	    DocumentFragment fragment = footnote.getFootnoteElements();
	    boolean valid = true;
	    
	    // A footnote with no element content has nothing to check and passes.
	    if (fragment == null) return true;
	    
	    String content = com.belnonex.xml.xbrl.util.xml.XMLUtils.documentFragmentToString(fragment);
	    // The same 200-character limit as in rule 6.5.33 keeps every message for this footnote
	    // short.
	    if (content.length() > 200) content = content.substring(0, 200) + "...";
	    content = "Footnote : '" + content + "'";             
	        
	    StringBuffer sb = new StringBuffer();
	    // The buffer collects the details of the offending characters, and those details are
	    // appended to the message.
	    if (containsNonASCIIChars(footnote.getFootnoteElementsAsString(), sb)) {
	      valid = false;
	      
	      //code=6.5.34
	      //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	      
	      reportError("6.5.34",
	              "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	              MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
	                  new String[]{content + ", " + sb.toString()}), new Object[]{footnote}, 1);
	    }        
	    
	    // Tags and attributes are collected together, and any hit produces one combined error for
	    // the footnote.
	    EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
	    if (!prohibitedContent.isEmpty()) {
	      valid = false;
	      
	      //code=6.5.34
	      //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.
	      
	      String[] elementNames = prohibitedContent.getTags();
	      String[] attrNames = prohibitedContent.getAttributes();
	      StringBuffer prohibitedElems = new StringBuffer();
	      if (elementNames.length > 0) {
	        prohibitedElems.append("Tags : ");
	        for (int i = 0; i < elementNames.length; i++) {
	          String attrName = elementNames[i];
	          if (i > 0) prohibitedElems.append(", ");
	          prohibitedElems.append("'");
	          prohibitedElems.append(attrName);
	          prohibitedElems.append("'");
	        }        
	      }

	      if (attrNames.length > 0) {
	        // With both kinds present, the text reads "Tags : 'a', 'b', Attributes : 'c'". With
	        // only one kind, that kind's section appears alone.
	        if (prohibitedElems.length() > 0) prohibitedElems.append(", ");
	        prohibitedElems.append("Attributes : ");
	        for (int i = 0; i < attrNames.length; i++) {
	          String attrName = attrNames[i];
	          if (i > 0) prohibitedElems.append(", ");
	          prohibitedElems.append("'");
	          prohibitedElems.append(attrName);
	          prohibitedElems.append("'");
	        }        
	      }
	      
	      reportError("6.5.34",
	          "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	          MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
	              new String[]{content + ", " + prohibitedElems.toString()}), new Object[]{footnote}, 1);        
	    }        
	    
	    //check the @href and @src attributes
	    Element dummy = fragment.getOwnerDocument().createElementNS(null, "dummy");
	    // Appending a DocumentFragment moves its children into the new parent. Importing a deep
	    // copy first leaves the footnote's own fragment intact.
	    DocumentFragment tmp = (DocumentFragment)fragment.getOwnerDocument().importNode(fragment, true);
	    dummy.appendChild(tmp);
	    
	    // Links are judged against the instance's system id, and each invalid href value produces
	    // its own error. These errors do not change the returned result.
	    Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummy);
	    if ((attrs != null) && (attrs.length > 0)) {
	      for (int j = 0; j < attrs.length; j++) {
	        Attr attr = attrs[j];
	        
	        //code=6.5.34
	        //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.

	        reportError("6.5.34",
	            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
	                new String[]{content, attr.getNodeValue()}), new Object[]{footnote}, 1);               
	      }
	    }
	    
	    // Same as the href check above, applied to src attributes. These errors also leave the
	    // result unchanged.
	    attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummy);
	    if ((attrs != null) && (attrs.length > 0)) {
	      for (int j = 0; j < attrs.length; j++) {
	        Attr attr = attrs[j];
	        
	        //code=6.5.34
	        //description=The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.

	        reportError("6.5.34",
	            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
	            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",                    
	                new String[]{content, attr.getNodeValue()}), new Object[]{footnote}, 1);               
	      }
	    }
	    
	    return valid;
	  }
	  
	/**
	 * Rules 6.6.1 through 6.6.29 cannot be decided from the instance alone. Each one always emits
	 * a single notice with no related objects, passes 3 as the final argument instead of the 1
	 * used by the checks above, and returns true. The message key tells the user whether to check
	 * numeric items, check manually or use a query.
	 */
	private boolean checkEM_6_6_1(Instance instance) {
		//code=6.6.1
		//description=In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.

		reportError("6.6.1",
		        "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
		                    null, 3);		  
		  return true;
	  }

	  private boolean checkEM_6_6_2(Instance instance) {
		//code=6.6.2
		//description=In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.

		reportError("6.6.2",
		        "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
		                    null, 3);
		  return true;
	  }

	  private boolean checkEM_6_6_3(Instance instance) {
		//code=6.6.3
		//description=Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.

		reportError("6.6.3",
		        "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_4(Instance instance) {
		//code=6.6.4
		//description=If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.

		reportError("6.6.4",
		        "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_5(Instance instance) {
		//code=6.6.5
		//description=The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.

		reportError("6.6.5",
		        "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_6(Instance instance) {
		//code=6.6.6
		//description=Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.

		reportError("6.6.6",
		        "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_7(Instance instance) {
		//code=6.6.7
		//description=In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.

		reportError("6.6.7",
		        "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_8(Instance instance) {
		//code=6.6.8
		//description=In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.

		reportError("6.6.8",
		        "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_9(Instance instance) {
		//code=6.6.9
		//description=Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.

		reportError("6.6.9",
		        "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_10(Instance instance) {
		//code=6.6.10
		//description=An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.

		reportError("6.6.10",
		        "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_11(Instance instance) {
		//code=6.6.11
		//description=An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.

		reportError("6.6.11",
		        "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_12(Instance instance) {
		//code=6.6.12
		//description=An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.

		reportError("6.6.12",
		        "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_13(Instance instance) {
		//code=6.6.13
		//description=The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. 

		reportError("6.6.13",
		        "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_14(Instance instance) {
		//code=6.6.14
		//description=An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document. 

		reportError("6.6.14",
		        "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_15(Instance instance) {
		//code=6.6.15
		//description=The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.

		reportError("6.6.15",
		        "The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_16(Instance instance) {
		//code=6.6.16
		//description=An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.

		reportError("6.6.16",
		        "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_17(Instance instance) {
		//code=6.6.17
		//description=An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.

		reportError("6.6.17",
		        "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_18(Instance instance) {
		//code=6.6.18
		//description=Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.

		reportError("6.6.18",
		        "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_19(Instance instance) {
		//code=6.6.19
		//description=For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.

		reportError("6.6.19",
		        "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a 'level (ii)' fact containing the policy as a block of text.",
		              		MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);	    
		  return true;
	  }

	  private boolean checkEM_6_6_20(Instance instance) {
		//code=6.6.20
		//description=An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text 

		reportError("6.6.20",
		        "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
		  return true;
	  }

	  /**
	   * This rule number is reserved and has no content, but it is still reported like the others
	   * so the sequence stays complete.
	   */
	  private boolean checkEM_6_6_21(Instance instance) {
		//code=6.6.21
		//description=Reserved.

		reportError("6.6.21",
		        "Reserved.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_22(Instance instance) {
		//code=6.6.22
		//description=An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a "level (iv)" fact.

		reportError("6.6.22",
		        "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_23(Instance instance) {
		//code=6.6.23
		//description=An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.

		reportError("6.6.23",
		        "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_24(Instance instance) {
		//code=6.6.24
		//description=If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.

		reportError("6.6.24",
		        "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_25(Instance instance) {
		//code=6.6.25
		//description=An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.

		reportError("6.6.25",
		        "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_26(Instance instance) {
		//code=6.6.26
		//description=When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.

		reportError("6.6.26",
		        "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_27(Instance instance) {
		//code=6.6.27
		//description=If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.

		reportError("6.6.27",
		        "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_28(Instance instance) {
		//code=6.6.28
		//description=When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.

		reportError("6.6.28",
		        "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

	  private boolean checkEM_6_6_29(Instance instance) {
		//code=6.6.29
		//description=When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.

		reportError("6.6.29",
		        "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
		                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
		                    null, 3);
	    
		  return true;
	  }

}
