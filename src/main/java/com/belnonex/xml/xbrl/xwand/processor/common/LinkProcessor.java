package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
This interface defines XBRL linkbase processing method.
*/

public interface LinkProcessor
{

  /**
  Loads and processes the specified document.
  @param target target
  @param procinfo <code>ProcessInformation</code> for the processing
  @exception XMLDocumentNotLoadedException if the target DOM tree is not
    created by a namespace-aware DOM parser.
  @exception IOException document not be loaded
  @exception SAXException XML parse error
  @exception XBRLProcessorException exception occured during processing

  */
  public void process(Object target, ProcessInformation procinfo)
    throws XBRLProcessorException, XMLDocumentNotLoadedException,
        IOException, SAXException ;



  /**
  Returns true if this processor can process the passed
  XLinkDeclaration.
  @param xlDecl <code>XLinkDeclaration</code> 
  @return true if this processor can process the passed object.
  */
  public boolean canProcess(XLinkDeclaration xlDecl);



  /**
  Returns the <code>XLinkDataSet</code> of the processor.
  @return the XLinkDataSet of the processor.
  @exception IOException document not be loaded
  @exception SAXException XML parse error
  */
  public XLinkDataSet getXLinkDataSet()
    throws XBRLProcessorException, IOException, SAXException;

  /**
  Adds a new document to the current inner state of this processor.
  If the new document is out of the scope of this processor, it shall not
  be added.
  @param pathNode DOMResource to the document.
  */
  public void addDocument(DOMResource pathNode);

  /**
  Returns true if this processor can process the passed linkrole, arcrole,
  and resource name. 
  <B>This method shall not be used for getting standard link information</B>

  @param arcrole arcrole 
  @param linkrole linkrole
  @param namespaceURI Namespace URI
  @return true if the linkrole and arcrole is permitted by this processor
  */
  public boolean canProcess(String arcrole, String linkrole, String namespaceURI);

  /**
  Returns the current ErrorHandler object.
  @return the current ErrorHandler. If it has not been set, returns null.
  */
  public XBRLErrorHandler getErrorHandler();

  /**
  Sets the error handler to this LinkProcessor object. 

  @param handler ErrorHandler to be set
  @see #getErrorHandler
  */
  public void setErrorHandler(XBRLErrorHandler handler);


  /**
  Returns the current EntityResolver object.
  @return the current EntityResolver. If it has not been set, returns null.
  */
  public XBRLEntityResolver getEntityResolver();

  /**
  Sets the EntityResolver to this LinkProcessor object. 

  @param resolver EntityResolver to be set
  @see #getEntityResolver
  */
  public void setEntityResolver(XBRLEntityResolver resolver);

  /**
  Clears the internal data in this LinkProcessor.
  */
  public void clear();



  /**
  Gets the name of this link processor.
  @return the name of this LinkProcessor
  */
  String getName();


  /**
  Gets the type of linkbase this <code>LinkProcessor</code> supports.
  @return the linkbase type.
  */
  short getLinkType();

}
