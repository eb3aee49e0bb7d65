package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.Title;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.QNameResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserLocatorImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
This class converts the information, which comes from XLink dataset, to relative data model.
*/

public final class LinkInfoMaker implements XBRLNamespaceURIs, XBRLWords{

  //store XLinkDecl. {XLinkDeclaration, _XLinkDecl}
  private Map xlDeclMap;

  //store the locator. {Locator, _Locator}
  private Map locMap;

  //store the arc. {Arc, _Arc}
  private Map arcMap;

  private final ProcessorBase linkProcessor;
  private final XBRLErrorHandler m_errHandler;
  private final QNameResolver m_qNameResolver;

  /**
   * Private DOM document created once in the constructor. It serves only as owner for copied title
   * content and is shadowed by the doc parameter in several methods.
   */
  private Document doc;
  private Map m_strToBDMap;

/**
Constructor
*/
  public LinkInfoMaker(ProcessorBase linkProcessor, XBRLErrorHandler errHandler, QNameResolver qNameResolver){
    this.linkProcessor = linkProcessor;
    m_errHandler = errHandler;
    m_qNameResolver = qNameResolver;

    // All three caches start empty and live as long as this LinkInfoMaker. Model objects are never
    // removed, so a fresh instance is needed to rebuild them.
    locMap      = new HashMap();
    arcMap      = new HashMap();
    xlDeclMap   = new HashMap();
    doc = XMLUtils.newDocument();
    m_strToBDMap = new HashMap();
  }


  /**
  get the XLinkDecl corresponding to XLinkDeclaration.
  if it doesn't exist, create it.
  @params xlLink XLinkDeclaration
  @params linkbaseType LinkbaseType
  @params doc XMLDocument
  @params checker RoleRefChecker
  @params des namespace set used when copying attributes and titles (may be null)
  @return XLinkDecl 
  */
  public XLinkDecl getXLinkDecl (XLinkDeclaration  xlLink,
                           short            linkbaseType,
                           XBRLDocument     doc,
                           RoleRefChecker   checker,
                           Set des) throws XBRLProcessorException,
				       			   NumberFormatException,
				       			   NullPointerException,
				       			   IndexOutOfBoundsException{

    // Cache lookup by dataset declaration. Each XLinkDeclaration yields exactly one XLinkDecl per
    // LinkInfoMaker.
    XLinkDecl xlDecl = (XLinkDecl)xlDeclMap.get(xlLink);

    if(   xlDecl == null   ){	

    //if the correct XLinkDecl is not found,
    //create it and store it into XLinkDecl Map.

      //Get the information needed for error message
      String docPath = doc.getSystemId();
      Element definition = (Element)xlLink.getDefinition();


      //create the XLinkDecl object corresponding to XLinkDeclaration. 
      xlDecl = createXLinkDecl(linkbaseType, doc, definition);
      
      ((XLinkDeclInt)xlDecl).setLinkType(linkbaseType);


      //setting role attribute.
      //{When this XLinkDecl object is created in the case of standard extended link,
      //role attribute must exist.
      //if it exists, a URI is expressed as string object.
      if(xlLink.getRole().length() > 0){
        try{
          xlDecl.setRole(Utils.trim(xlLink.getRole()));

          //Check RoleRefElement (standard linkbase types 1..6 or generic link)
          RoleTypeInt rt = ((XLinkDeclInt)xlDecl).getRoleType();
  	  // Role references are checked only for linkbase types 1 to 6 or for a generic link.
  	  // User-defined links (type 0) skip the check.
  	  if (rt != null &&((linkbaseType >= 1
              &&linkbaseType       <= 6)||
              LinkbaseUtils.isGNL(xlDecl))){
            linkProcessor.checkRoleRefAvailability(rt, definition, doc, checker);
          }
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
          
      }else if(linkbaseType != 0){
        //this XLinkDecl(StandardExtendedLink) doesn't have role attribute.

        String[] values = {};
        Object[] data = {definition};

        // A standard link without a role is reported as 12384, but building continues. If the
        // handler does not throw, the declaration is still created and cached without a role.
        m_errHandler.error(
          new XBRLProcessorException(XBRLProcessorException.ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED,
                                   values,
                                   data,
                                   null,
                                   docPath,
                                   -1,-1));
      }


      //setting id attribute, if it exists.
      String id = XMLUtils.getAttribute(definition, "id");
      String lang = XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "lang");
      String base = XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "base");
      if(id != null){
        try{
          xlDecl.setId(id);
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
      }

      //setting xml:lang attribute, if it exists 
      if(lang != null){
        try{
          xlDecl.setLanguage(Utils.intern(lang));
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
      }

      //setting xml:base attribute, if it exists 
      //This must be UserXLinkDecl
      if(base != null && xlDecl instanceof UserXLinkDecl){
        try{
          ((UserXLinkDecl)xlDecl).setBaseURI(Utils.intern(base));
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
      }

      //setting title attribute, if it exists
      if(xlLink.getTitle().length() > 0) xlDecl.setTitle(xlLink.getTitle());

      XBRLValidator validator = XBRLUtils.getValidator(doc);


      //Embeds a user attributes to dataModel.
      if(xlDecl instanceof UserXLinkDecl){
        XBRLUtils.embedAttributesToDM
          (doc, ((UserXLinkDecl)xlDecl).getUserAttrs(),
            definition, des, validator, m_errHandler, m_qNameResolver);
      }

      //setting desc (title).
      embedTitles(doc, xlDecl, xlLink.getTitleList(), des);

      //setting desc (documentation)
      XBRLUtils.embedDocumentationsToDM
        (doc, xlDecl, definition, des, validator, m_errHandler, m_qNameResolver);

      // The declaration is stored only after every attribute has been applied. If an exception
      // escapes earlier, nothing is cached and the next call rebuilds from scratch.
      xlDeclMap.put(xlLink, xlDecl);
    
    }

    return xlDecl;
  }


  /**
   * Type 0 creates a user declaration named after the link element. Every other type gets a
   * standard declaration whose type is set by the caller right after.
   */
  private XLinkDecl createXLinkDecl
    (short linkbaseType, XBRLDocument doc, Element definition){

    //type 0 is a user-defined link
    if(linkbaseType == 0){
      String ns = definition.getNamespaceURI();
      String ln = definition.getLocalName();

      return
        doc.createUserXLinkDecl(Utils.intern(ns), Utils.intern(ln));
    }else return doc.createXLinkDecl();   
  }

/**
Gets _Locator object. If it doesn't exist, create it.
@param loc Locator to get
@param linkbaseType the linkbase Type to create
@param xlDecl the _XLinkDecl of this _Locator belongs to.
@param checker the RoleRefChecker of the document.
@param des namespace set used when copying attributes and titles (may be null)
*/
  public Locator getLocator(com.belnonex.xml.xbrl.xlink.dataset.Locator loc,
                     short               linkbaseType,
                     XLinkDecl           xlDecl,
                     RoleRefChecker      checker,
                     Set                 des)
	                                    throws XBRLProcessorException
  {
    
    return getLocator(loc, linkbaseType, xlDecl, checker, des, false);

  }

/**
Gets _Locator object. If it doesn't exist, create it.
@param loc Locator to get
@param linkbaseType the linkbase Type to create
@param xlDecl the _XLinkDecl of this _Locator belongs to.
@param checker the RoleRefChecker of the document.
@param des namespace set used when copying attributes and titles (may be null)
@param fromStandardBase whether the element name is set on a standard locator
*/
public Locator getLocator(com.belnonex.xml.xbrl.xlink.dataset.Locator loc,
                     short            linkbaseType,
                     XLinkDecl        xlDecl,
                     RoleRefChecker   checker,
                     Set              des,
                     boolean          fromStandardBase)
                  throws XBRLProcessorException{

    // Arcs, locators and declarations are cached by their dataset object. A later call with the
    // same key returns the first result whatever linkbaseType, xlDecl, des or fromStandardBase it
    // passes.
    Locator locator = (Locator)locMap.get(loc); 


    //if the correct Locator is not found,
    //create it, and register it on Locator Map.
    if(locator == null) {
      //get document
      XBRLDocument doc = xlDecl.getOwnerDocument();
      String docPath = doc.getSystemId();

      //Prepare for the location of the error occurence 
      Element definition = (Element)loc.getDefinition();

      //get ID if exist
      String id = null;

      // id is read only for dataset locator type 2 or for user-defined links. For every other
      // locator setId is never called.
      if( (loc.getType() == 2) || linkbaseType == 0 ){
        id = XMLUtils.getAttribute(definition, "id");
      }


      //create a _Locator with linkbaseType and registered _XLinkDecl.
      locator = createLocator(linkbaseType, xlDecl, definition, des, fromStandardBase);

      //setting a label attribute, if it exists.
      if(  loc.getLabel().length() > 0   ){
        try{
          locator.setLabel(Utils.trim(loc.getLabel()));
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);  	
        }  
      }

      //setting a role attribute, if it exists.
      if(  loc.getRole().length() > 0   ){

        try{
          locator.setRole(Utils.trim(loc.getRole()));

          //Check RoleRefElement
          RoleTypeInt rt = ((LocatorInt)locator).getRoleType();
      
          if (rt != null &&(
                 (linkbaseType >= 1
              && linkbaseType  <= 6) ||
                 LinkbaseUtils.isGNL(xlDecl)
              )){
            linkProcessor.checkRoleRefAvailability(rt, definition, doc, checker);
          }

        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
      }

      //setting a title attribute, if it exists.
      if( loc.getTitle().length() > 0   ){
        try{
          locator.setTitle(loc.getTitle());
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		
      }

      //setting ID if exist
      if(  id != null   ){
        try{
          locator.setId(id);
        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }   
      }

      //Embeds user attribute to dataModel
      if( locator instanceof UserLocator ){
        XBRLUtils.embedAttributesToDM
            (doc, 
              ((UserLocator)locator).getUserAttrs(), 
              definition, 
              des, 
              XBRLUtils.getValidator(doc), 
              m_errHandler, 
              m_qNameResolver);
      }

      //setting desc of _Locator
      embedTitles(doc, locator, loc.getTitleList(), des);

      //store _Locator
      locMap.put( loc, locator);

    }

    return locator;
  }


  /**
   * For type 0, xlDecl must be a UserXLinkDecl, which getXLinkDecl guarantees by creating one
   * whenever linkbaseType is 0. Passing a standard declaration would fail the cast.
   */
  private Locator createLocator
    (short linkbaseType, XLinkDecl xlDecl, Element definition, Set des, boolean fromStandardBase){

    Locator locator = null;
    NamespacePrefixMap map = null;

    if(linkbaseType == 0){
      String ns = definition.getNamespaceURI();
      String ln = definition.getLocalName();

      locator =
        ((UserXLinkDecl)xlDecl).createUserLocator(Utils.intern(ns), Utils.intern(ln));

      // A namespace prefix map is attached only when des is non-null and non-empty. With null or
      // an empty set the user locator keeps none.
      if(des != null && des.size() > 0){
        map = XBRLUtils.getNamespacePrefixMapForDuplication
                               (xlDecl.getOwnerDocument(), definition, des);
        ((UserLocatorImpl)locator).setNamespacePrefixMap(map);
      }

    }else{
      locator  = xlDecl.createLocator(linkbaseType);

      // Only standard locators built on behalf of a standard base carry their element name.
      // Otherwise the name comes from the locator type alone.
      if(fromStandardBase == true){
        String ns = definition.getNamespaceURI();
        String ln = definition.getLocalName();
        ((LocatorInt)locator).setName(Utils.intern(ns), Utils.intern(ln));
      }
    }
    return locator;
  }


/**
Gets _Arc object. If it does not exist, creates it.
@param arc a Arc
@param linkbaseType the linkbase Type
@param xlDecl _XLinkDecl which this _Arc will belong to.
@param checker the RoleRefChecker of the document.
@param des namespace set used when copying attributes and titles (may be null)
*/
  public Arc getArc(com.belnonex.xml.xbrl.xlink.dataset.Arc arc, 
             short            linkbaseType,
             XLinkDecl        xlDecl,
             RoleRefChecker   checker,
             Set              des)
                      throws NumberFormatException,
		                         NullPointerException,
                             IndexOutOfBoundsException,
                             XBRLProcessorException{
    
    return getArc(arc, linkbaseType, xlDecl, checker, des, false);

  }


/**
Gets _Arc object. If it does not exist, creates it.
@param arc a Arc
@param linkbaseType the linkbase Type
@param xlDecl _XLinkDecl which this _Arc will belong to.
@param checker the RoleRefChecker of the document.
@param des namespace set used when copying attributes and titles (may be null)
@param fromStandardBase whether the element name is set on a standard arc
*/
  public Arc getArc(com.belnonex.xml.xbrl.xlink.dataset.Arc arc, 
             short            linkbaseType,
             XLinkDecl        xlDecl,
             RoleRefChecker   checker,
             Set              des,
             boolean          fromStandardBase)
                      throws NumberFormatException,
		                         NullPointerException,
                             IndexOutOfBoundsException,
                             XBRLProcessorException{

    // Same caching rule as for locators: the first build for this dataset arc wins.
    Arc existArc = (Arc)arcMap.get( arc );

    if( existArc == null){

      //get doc   
      XBRLDocument doc = xlDecl.getOwnerDocument();
      String docPath = doc.getSystemId();

      //Prepare for the location of the error occured
      Element definition = ((Element)(arc.getDefinition()));
      String order = XMLUtils.getAttribute(definition,"order");
      String use = XMLUtils.getAttribute(definition,"use");
      String priority = XMLUtils.getAttribute(definition,"priority");
      String arcNS = definition.getNamespaceURI();
      String arcLN = definition.getLocalName();

      //create _Arc, corresponding to linkbaseType, belonging to _XLinkDecl.
      existArc = createArc(linkbaseType, xlDecl, definition, des, fromStandardBase);
      
      
      // NumberFormatException is a subclass of IllegalArgumentException, so it has to be caught
      // first. Both catches report the same 12546, and the arc is kept without an order.
      try{

        //setting order attribute, if it exists.
        if( order != null ) existArc.setOrder(Double.parseDouble(order));

      }catch(NumberFormatException e){
        String[] values = {arcNS,arcLN};
        Object[] data = {definition};

        m_errHandler.error
          (new XBRLProcessorException
           (XBRLProcessorException.ERROR_INVALID_ORDER_ATTRIBUTE_VALUE,
            values,
            data,
            null,
            docPath,
            -1,-1));

      }catch(IllegalArgumentException e){
        String[] values = {arcNS,arcLN};
        Object[] data = {definition};

        m_errHandler.error
          (new XBRLProcessorException
           (XBRLProcessorException.ERROR_INVALID_ORDER_ATTRIBUTE_VALUE,
            values,
            data,
            null,
            docPath,
            -1,-1));
      }
    


      // NumberFormatException must stay ahead of the RuntimeException catch. A malformed weight is
      // reported as 12547, while any other runtime failure becomes the generic 39321.
      try{
        //setting weight attribute, if it exists (calculation arcs).
        if( linkbaseType == 2 ){

          String weight = XMLUtils.getAttribute(definition, "weight");

          if( weight != null ){
            // The parsed value is discarded on purpose. A weight that is not a valid number throws
            // NumberFormatException here, gets reported as 12547 below, and setWeight is then
            // never reached.
            Double.parseDouble( weight );

            ((CalculationArc)existArc).setWeight( getBigDecimal(weight) );
 
          }else{

//Missing weight attribute in calculation ArC
            String[] values = {};
            Object[] data = {definition};
  
            m_errHandler.error
              (new XBRLProcessorException
               (XBRLProcessorException.ERROR_WEIGHT_OF_CALCULATION_ARC_NOT_SPECIFIED,
                values,
                data,
                null,
                docPath,
                -1,-1));
          }
        }

      }catch(NumberFormatException e){
        String[] values = {arcNS,arcLN};
        Object[] data = {definition};

        m_errHandler.error(
          new XBRLProcessorException(XBRLProcessorException.ERROR_INVALID_WEIGHT_ATTRIBUTE_VALUE,
                                   values,
                                   data,
                                   null,
                                   docPath,
                                   -1,-1));
      }catch(RuntimeException e){
        dataModelCreationError(e, definition, docPath);	
      }
        
        
      //setting preferredLabel attribute (presentation arcs).
      if(linkbaseType == 1 ){

        // preferredLabel is only read for type 1, whose arcs are created as PresentationArc. Type
        // 2 arcs are likewise cast to CalculationArc above.
        String pref = XMLUtils.getAttribute
                                 (definition, "preferredLabel");

        if( pref != null ){
          try{
            ((PresentationArc)existArc).setPreferredLabel(Utils.intern(pref));
          }catch(RuntimeException e){
            dataModelCreationError(e, definition, docPath);	
          }  
        }
      }
        
      //setting priority attribute, if it exists.
      try{
        // Only a parse failure is caught here and reported as 12548. Any other runtime exception
        // from setPriority leaves this method.
        if( priority != null  ){
          existArc.setPriority(Integer.parseInt(priority));
        }
      }catch(NumberFormatException e){
        String[] values = {arcNS,arcLN};
        Object[] data = {definition};

        m_errHandler.error(
          new XBRLProcessorException
           (XBRLProcessorException.ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE,
            values,
            data,
            null,
            docPath,
            -1,-1));
      }
      
        
      //setting use attribute, if it exists.
      if( use != null  ){
        // An unrecognised use value is reported as 12549 and not stored, so the arc keeps its
        // default use.
        if( !XBRLStringManager.isUseAttr(use) ){

          String[] values = {arcNS,arcLN};
          Object[] data = {definition};

          m_errHandler.error(
            new XBRLProcessorException
             (XBRLProcessorException.ERROR_INVALID_USE_ATTRIBUTE_VALUE,
              values,
              data,
              null,
              docPath,
              -1,-1));
        }else{
          try{
            existArc.setUse(Utils.intern(use));
          }catch(RuntimeException e){
            dataModelCreationError(e, definition, docPath);	
          }
        }
      }
        
        
      //setting arcRole attribute.
      //Note that arcRole attribute can be null.
      if( arc.getArcrole().length() > 0 ){
        // Surrounding whitespace is stripped before the arcrole is resolved to its arcrole type.
        String arcrole = Utils.trim( arc.getArcrole() );

        try{
          existArc.setArcrole(arcrole);

          //Check RoleRefElement
          ArcroleTypeInt at = ((ArcInt)existArc).getArcroleType();
          
          if (at != null &&(
                 (linkbaseType >= 1
                && linkbaseType  <= 6   ) ||
                 LinkbaseUtils.isGNL(xlDecl)
                )){
            linkProcessor.checkArcroleRefAvailability(at, definition, doc, checker);
          }

        }catch(RuntimeException e){
          dataModelCreationError(e, definition, docPath);	
        }		

      }

      
      //setting a title attribute, if it exists.
      if(   arc.getTitle().length() > 0   ){
        existArc.setTitle(arc.getTitle());
      }


      // Dataset codes 1 to 4 map to XLink actuate values. Any other code, such as an absent
      // attribute, leaves actuate unset.
      try{
        //setting actuate attribute, if it exists.
        switch(arc.getActuate()){
            case 1: 
               existArc.setActuate("onLoad");
               break;

            case 2 : 
               existArc.setActuate("onRequest");
               break;

            case 3 : 
               existArc.setActuate("other");
               break;

            case 4 :
               existArc.setActuate("none");
               break;

            default:
        }
      }catch(RuntimeException e){
        dataModelCreationError(e, definition, docPath);	
      }

      // Dataset codes 1 to 5 map to XLink show values. Any other code leaves show unset.
      try{  
        //setting show attribute, if it exists.
        switch(arc.getShow()){

            case 1:
              existArc.setShow("embed");
              break;

            case 2 : 
              existArc.setShow("replace");
              break;

            case 3 : 
              existArc.setShow("new");
              break;

            case 4 :
              existArc.setShow("other");
              break;

            case 5 :
              existArc.setShow("none");
              break;

            default:
        }
      }catch(RuntimeException e){
        dataModelCreationError(e, definition, docPath);	
      }

      UserAttrList uattrList = null;
      // The attribute list matching the arc's type is chosen, and user attributes are embedded
      // only when needsToEmbedAttributesToDM finds something outside that list.
      if( existArc.getArcType() == 1 ){
        uattrList = XBRLUtils.USER_ATTR_LIST_PRESENTATION_ARC;
      }else if( existArc.getArcType() == 2 ){
        uattrList = XBRLUtils.USER_ATTR_LIST_CALCULATION_ARC;
      }else{
        uattrList = XBRLUtils.USER_ATTR_LIST_ARC;
      }
      //Embeds user defined attribute to dataModel
      if( (XBRLUtils.needsToEmbedAttributesToDM
              (uattrList, definition)) == true ){

        XBRLUtils.embedAttributesToDM
            (doc,
            existArc.getUserAttrs(),
            definition,
            des,
            XBRLUtils.getValidator(doc),
            m_errHandler,
            m_qNameResolver);

       }
       
      //setting desc(title)
      embedTitles(doc, existArc, arc.getTitleList(), des);

      arcMap.put( arc, existArc );        
    }
    return existArc;
  }


  /**
   * Mirrors createLocator: type 0 needs a UserXLinkDecl and copies the namespace map only for a
   * non-empty des.
   */
  private Arc createArc
    (short linkbaseType, XLinkDecl xlDecl, Element definition, Set des, boolean fromStandardBase){

    Arc arc = null;
    NamespacePrefixMap map = null;

    if(linkbaseType == 0){
      String ns = definition.getNamespaceURI();
      String ln = definition.getLocalName();

      arc = ((UserXLinkDecl)xlDecl).createUserArc(Utils.intern(ns),Utils.intern(ln));

      if(des != null && des.size() > 0){
        map = XBRLUtils.getNamespacePrefixMapForDuplication
                                (xlDecl.getOwnerDocument(),definition,des);
        ((UserArcImpl)arc).setNamespacePrefixMap(map);	
      }
    }else{
      arc = xlDecl.createArc(linkbaseType);
      if(fromStandardBase == true){
        String ns = definition.getNamespaceURI();
        String ln = definition.getLocalName();
        ((ArcInt)arc).setName(Utils.intern(ns),Utils.intern(ln));
      }  
    }
    return arc;
  }

  
  /**
   * Each title in the list becomes a separate title object on the holder, in list order. An empty
   * list adds none.
   */
  private void embedTitles(XBRLDocument doc, TitleHolder holder, TitleList list, Set des)
                                                       throws XBRLProcessorException{

    int length = list.getLength();

    for(int i=0; i<length; i++){
      embedTitle(doc, holder, list.item(i), des);
    }
  }


  private void embedTitle(XBRLDocument doc, TitleHolder holder, Title title, Set des)
                                                       throws XBRLProcessorException{

    String docPath = doc.getSystemId();

    Element definition = (Element)title.getDefinition();

    String prefix = Utils.getNonNullString(definition.getPrefix());
    String uri =  definition.getNamespaceURI();
    // An empty namespace URI is treated as no namespace. Otherwise an empty string would be
    // interned as a name and registered as a prefix binding.
    if ((uri != null) && (uri.length() == 0)){
        uri = null;
    }
    String localName = definition.getLocalName(); 
    String lang =  XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "lang");


    //make title DM object
    com.belnonex.xml.xbrl.xwand.common.Title dmTitle = doc.createTitle();
    try{
      if(uri != null){
        uri = Utils.intern(uri);
      }
      if(localName != null){
        localName = Utils.intern(localName);
      }
      dmTitle.setName(uri, localName);
      // A prefix is registered only for a URI that has none yet and only if the prefix is not a Ph
      // prefix. An existing binding for the URI is never overwritten.
      if ((uri != null) &&                           // set namespacePrefix carefully. 
          (doc.getNamespacePrefix(uri) == null) &&
           !XBRLStringManager.isPhPrefix(prefix)){
          doc.putNamespacePrefix(uri, prefix);
      }
    }catch(RuntimeException e){
      dataModelCreationError(e, definition,docPath);	
    }		


    //setting language 
    if( lang != null  ){
      try{
        dmTitle.setLanguage(Utils.intern(lang));
      }catch(RuntimeException e){
        dataModelCreationError(e, definition, docPath);	
      }
    }


    //setting element (when element has a child element)
    boolean textOnlyFlag = XMLUtils.hasTextOnly(definition);
    // Titles with child elements are copied as a node tree. Titles with text only, or with no
    // children at all, are stored as a string.
    if( textOnlyFlag == false && definition.hasChildNodes() ){
      // The fragment belongs to this class's own DOM document, not to the source document. Nodes
      // added to it must therefore be imported into the same document first.
      DocumentFragment df = this.doc.createDocumentFragment();

      //get the namespace declaration appeared in the element tag,
      //then embed it into DM
      Map bindMap = XMLUtils.getNamespaceBindMap(definition,true);
      XBRLUtils.embedNamespaceBinds(doc, bindMap, m_errHandler);

      //copy the entire children of the element which is Node object also an element
      NodeList nodelist = definition.getChildNodes();
      for(int i=0, l=nodelist.getLength(); i<l; i++){
        Node node = nodelist.item(i);
        // importNode makes a deep copy, so the source definition is left untouched and the node
        // list does not change while looping.
        df.appendChild(this.doc.importNode(node, true));
      }

      // Prefixes in the copied fragment are adjusted against des and the bindings found on the
      // title element before the fragment is stored.
      XBRLUtils.changePrefixIfNeeded( doc, df, des, bindMap, XBRLUtils.getValidator(doc), m_errHandler, m_qNameResolver);

      try{
        dmTitle.setTitleElements(df);
      }catch(RuntimeException e){
        dataModelCreationError(e, definition, docPath);	
      }		
    }else{
      dmTitle.setTitleElementsAsString(XMLUtils.getString(definition));
    }

    holder.addTitle(dmTitle);
  }

/**
Find or create a new BigDecimal object 
by the given String object
@param str The string
@return the BigDecimal
*/
  private BigDecimal getBigDecimal(String str){

    // Identical weight strings share one BigDecimal. "1" and "1.0" are separate keys and give
    // separate, unequal-scale values.
    BigDecimal ret = (BigDecimal)m_strToBDMap.get(str);

    if (ret == null){
      // Parsing has already succeeded as a double by this point, but BigDecimal rejects forms such
      // as "NaN" or "Infinity" with NumberFormatException. The caller reports that as 12547.
      ret = new BigDecimal(str);
      m_strToBDMap.put(str, ret);
    }
    return ret;
  }


/**
dataModelCreationError
@param e Exception
@param node Node
@param docPath the system ID
@exception XBRLProcessorException if the error handler rethrows the reported error
*/
  private void dataModelCreationError
    (Exception e, Node node, String docPath)
                                throws XBRLProcessorException{

    // Any runtime failure while filling the model is wrapped as error 39321, carrying the original
    // exception and node. If the handler returns normally, the caller simply moves on to the next
    // attribute.
    String[] values = {e.getMessage()};
    Object[] data = {e, node};
    m_errHandler.error
      (new XBRLProcessorException
       (XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR, values, data, null, docPath, -1, -1));
  }



}
