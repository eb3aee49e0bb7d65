/*
 * Parses each XBRL instance source into a DOM, finds every XBRL 2.1 identifier element and reports
 * which kind of UK entity identifier its scheme denotes. Reports reach the current error handler
 * as exceptions with a localized message; values in the two FSA schemes are also checked against
 * fixed formats, and a mismatch gives an error report. Error and information reports let
 * validation go on unless the handler throws, while load, parse and unexpected failures are
 * reported as fatal and then thrown to the caller. Inputs are handled in array order, so reports
 * for earlier inputs have already been delivered when a later input fails.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcei;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Validator for the HMRC entity identifier.
 * </p>
 */
public class HMRCEntityIdentifierValidator
{
    /**
     * Elements are matched by namespace URI and local name, so any prefix bound to the XBRL 2.1
     * instance namespace works.
     */
    private static final String NAMESPACE_XBRL_21 = "http://www.xbrl.org/2003/instance";
    private static final String ELEMENT_NAME_IDENTIFIER = "identifier";
    private static final String ELEMENT_NAME_ENTITY = "entity";
    private static final String ELEMENT_NAME_CONTEXT = "context";
    private static final String ATTRIBUTE_NAME_SCHEME = "scheme";
    private static final String ATTRIBUTE_NAME_ID = "id";
    
    /**
     * Schemes are compared by exact string equality, trailing slash included; a scheme equal to
     * none of these goes to the foreign registry check.
     */
    private static final String IDENTIFIER_SCHEME_COMPANY_REGISTRATION_NUMBER = "http://www.companieshouse.gov.uk/";
    private static final String IDENTIFIER_SCHEME_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER = "http://mutuals.fsa.gov.uk/";
    private static final String IDENTIFIER_SCHEME_FSA_REGISTRATION_NUMBER = "http://www.fsa.gov.uk/";
    private static final String IDENTIFIER_SCHEME_REGISTERED_CHARITY_NUMBER = "http://www.charity-commission.gov.uk/";
    private static final String IDENTIFIER_SCHEME_UNIQUE_TAXPAYER_REFERENCE_NUMBER = "http://www.hmrc.gov.uk/";

    /**
     * Tested before the country-code pattern, because a scheme ending in ".uk/" would also match
     * that pattern.
     */
    private static final String IDENTIFIER_SCHEME_SUFFIX_COUNTRY_CODE_UNITED_KINGDOM = ".uk/";

    /**
     * Used with String.matches, which must match the whole value: "12345AB" passes, while "12345"
     * and "12345abc" fail.
     */
    private static final String REGULAR_EXPRESSION_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER = "\\d{1,10}[A-Z]{1,4}";
    /**
     * Exactly six digits: "123456" passes, while "12345" and "1234567" fail.
     */
    private static final String REGULAR_EXPRESSION_FSA_REGISTRATION_NUMBER = "\\d{6}";
    private static final String REGULAR_EXPRESSION_SUFFIX_COUNTRY_CODE = ".*\\.[a-z]{2}/\\z";
    
    /**
     * Never null, because the constructor and setErrorHandler fall back to def_errorHandler.
     */
    private HMRCEntityIdentifierErrorHandler errorHandler;
    private HMRCEntityIdentifierErrorHandler def_errorHandler = new DefaultHMRCEntityIdentifierErrorHandler();

    /**
     * Shared by all validator instances; it looks up message texts by code in a resource bundle
     * for the default locale.
     */
    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.validation.custom.hmrcei.mes.HMRCEntityIdentifierValidatorResource");

    /**
     * Values by property name; setProperty and getProperty accept only names present in
     * propertiesKeySet.
     */
    private HashMap propertiesMap = new HashMap();
    private HashSet propertiesKeySet = new HashSet();

    public HMRCEntityIdentifierValidator() 
    {
        errorHandler = def_errorHandler;
    }
    
    /**
     * Same as validating a one-element array holding this source.
     */
    public void validate(Source input)
        throws HMRCEntityIdentifierException
    {
        validate( new Source[] { input } );
    }

    public void validate(Source[] inputs)
        throws HMRCEntityIdentifierException
    {
        // The null array and empty array checks run before the try block, so these exceptions
        // reach the caller unwrapped and the handler is not called.
        if(inputs == null)
        {
            throw new NullPointerException();
        }

        int size0 = inputs.length;

        // count == 0 ?
        if(size0 == 0)
        {
            String reason = mesCreator.createMessage(HMRCEntityIdentifierException.ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_SIZE_ZERO, new String[]{});
            throw new IllegalArgumentException(reason);
        }

        // Any Throwable raised in this block other than the three types caught first, runtime
        // exceptions included, is reported and thrown as an INTERNAL_ERROR fatal error.
        try
        {
            for(int idx=0; idx < size0; idx++)
            {
                Source input = inputs[idx];

                // input == null ?
                if(input == null)
                {
                    String reason = mesCreator.createMessage(HMRCEntityIdentifierException.ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_INCLUDE_NULL, new String[]{});
                    throw new IllegalArgumentException(reason);
                }

                // check element identifier 
                String systemId = input.getSystemId();
                // The system id comes from the source, not from the parsed document. A null
                // document means the source type or its DOM content could not be used, and that
                // input is skipped without any report.
                Document document = getDocument(input);
                if(document != null)
                {
                    checkIdentifierElementAll(document, systemId);
                }
            }
            return;
        }
        catch(HMRCEntityIdentifierException he)
        {
            // Exceptions from the report path, including code 3002 handler failures, pass through
            // unchanged instead of being reported again as fatal.
            throw he;
        }
        catch(IOException ioe)
        {
            // notifyFatalError always ends by throwing: either this exception once the handler has
            // seen it, or a code 3002 exception if the handler failed.
            HMRCEntityIdentifierException vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_LOADING_INPUT_DATA, ioe);
            notifyFatalError(vve);
            throw vve;
        }
        catch(SAXException se)
        {
            HMRCEntityIdentifierException vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_XML_PROCESSING_INPUT_DATA, se);
            notifyFatalError(vve);
            throw vve;
        }
        catch(Throwable throwable)
        {
            HMRCEntityIdentifierException vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INTERNAL_ERROR, throwable);
            notifyFatalError(vve);
            throw vve;
        }
    }
    
    private void checkIdentifierElementAll(Document document, String systemId)
        throws HMRCEntityIdentifierException
    {
        // Gets every identifier element in the namespace, in document order, wherever it sits;
        // getContextElement checks its placement later.
        NodeList nodeList = document.getElementsByTagNameNS(NAMESPACE_XBRL_21, ELEMENT_NAME_IDENTIFIER);
        
        int size0 = nodeList.getLength();
        for(int index = 0; index < size0; index++)
        {
            Element identifierElement = (Element)nodeList.item(index);

            checkIdentifierElement(identifierElement, systemId);
        }
    }

    /**
     * An identifier is skipped without a report if it lacks a non-empty scheme or non-empty text
     * content, if it does not sit in an entity element inside a context element, or if that
     * context has no non-empty id.
     */
    private void checkIdentifierElement(Element identifierElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        // identifier element has no scheme attribute ?
        if( ! identifierElement.hasAttributeNS(null, ATTRIBUTE_NAME_SCHEME) )
        {
            return;
        }
        String identifierSchemeAttribute = identifierElement.getAttributeNS(null, ATTRIBUTE_NAME_SCHEME);
        // identifier element has an empty scheme attribute ?
        if(identifierSchemeAttribute.length() == 0)
        {
            return;
        }

        String identifierValue = XMLUtils.getElementContent(identifierElement);
        // identifier element value is null or empty ?
        if(identifierValue == null || (identifierValue != null && identifierValue.length() == 0))
        {
            return;
        }

        Element contextElement = getContextElement(identifierElement);
        // the context element is not an enclosing element of the identifier element ?
        if(contextElement == null)
        {
            return;
        }

        // context element is no id attribute ?
        if( ! contextElement.hasAttributeNS(null, ATTRIBUTE_NAME_ID) )
        {
            return;
        }
        String contextID = contextElement.getAttributeNS(null, ATTRIBUTE_NAME_ID);

        // context element's id attribute is empty ?
        if(contextID.length() == 0)
        {
            return;
        }

        if( IDENTIFIER_SCHEME_COMPANY_REGISTRATION_NUMBER.equals(identifierSchemeAttribute) )
        {
            checkCompanyRegistrationNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
        else if( IDENTIFIER_SCHEME_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER.equals(identifierSchemeAttribute) )
        {
            checkFSAMutualsPublicRegistrationNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
        else if( IDENTIFIER_SCHEME_FSA_REGISTRATION_NUMBER.equals(identifierSchemeAttribute) )
        {
            checkFSARegistrationNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
        else if( IDENTIFIER_SCHEME_REGISTERED_CHARITY_NUMBER.equals(identifierSchemeAttribute) )
        {
            checkRegisteredCharityNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
        else if( IDENTIFIER_SCHEME_UNIQUE_TAXPAYER_REFERENCE_NUMBER.equals(identifierSchemeAttribute) )
        {
            checkUniqueTaxpayerReferenceNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
        else
        {
            // Every scheme that matched none of the above arrives here, misspelled UK schemes
            // included; that method decides whether anything is reported.
            checkCompanyIncorporatedAbroadNumber(identifierSchemeAttribute, identifierValue, contextID, contextElement, systemId);
        }
    }

    /**
     * Walks up exactly two levels: the parent must be an entity element and the grandparent a
     * context element, both in the XBRL 2.1 namespace. Any other shape returns null, and so does a
     * node built without namespace support, whose getLocalName is null.
     */
    private Element getContextElement(Element identifierElement)
    {
        Node entityNode = identifierElement.getParentNode();
        if(entityNode == null)
        {
            // identifierElement has no parent
            return null;
        }

        if(entityNode.getNodeType() != Node.ELEMENT_NODE)
        {
            // the parent of identifierElement is not an element
            return null;
        }

        if( ! ELEMENT_NAME_ENTITY.equals(entityNode.getLocalName()) )
        {
            // identifierElement is not a child of the entity element
            return null;
        }

        if( ! NAMESPACE_XBRL_21.equals(entityNode.getNamespaceURI()) )
        {
            // the entity element is not in XBRL 2.1 instance namespace
            return null;
        }

        Node contextNode = entityNode.getParentNode();
        if(contextNode == null)
        {
            // the entity element related with identifierElement has no parent
            return null;
        }

        if(contextNode.getNodeType() != Node.ELEMENT_NODE)
        {
            // the parent of the entity element related with identifierElement is not an element
            return null;
        }

        if( ! ELEMENT_NAME_CONTEXT.equals(contextNode.getLocalName()) )
        {
            // the entity element related with identifierElement is not a child of the context element
            return null;
        }

        if( ! NAMESPACE_XBRL_21.equals(contextNode.getNamespaceURI()) )
        {
            // the context element is not in XBRL 2.1 instance namespace
            return null;
        }

        return (Element)contextNode;
    }

    /**
     * No format check is made for this scheme, so every identifier that reaches here gives an
     * information report.
     */
    private void checkCompanyRegistrationNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        HMRCEntityIdentifierException information = 
            createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_REGISTRATION_NUMBER,
                                                                     identifierSchemeAttribute,
                                                                     identifierValue,
                                                                     contextID,
                                                                     contextElement,
                                                                     systemId);
        notifyInformation(information);
    }

    /**
     * A value that matches the pattern gives an information report, otherwise an error report;
     * neither stops validation unless the handler throws.
     */
    private void checkFSAMutualsPublicRegistrationNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        // check format
        if( identifierValue.matches(REGULAR_EXPRESSION_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER) )
        {
            HMRCEntityIdentifierException information =
                createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER,
                                                                         identifierSchemeAttribute,
                                                                         identifierValue,
                                                                         contextID,
                                                                         contextElement,
                                                                         systemId);
            notifyInformation(information);
        }
        else
        {
            HMRCEntityIdentifierException ve =
                createHMRCEntityIdentifierException(HMRCEntityIdentifierException.ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER_FORMAT,
                                                                         identifierSchemeAttribute,
                                                                         identifierValue,
                                                                         contextID,
                                                                         contextElement,
                                                                         systemId);
            notifyError(ve);
        }
    }

    private void checkFSARegistrationNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        // check format
        if( identifierValue.matches(REGULAR_EXPRESSION_FSA_REGISTRATION_NUMBER) )
        {
            HMRCEntityIdentifierException information =
                createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_REGISTRATION_NUMBER,
                                                                         identifierSchemeAttribute,
                                                                         identifierValue,
                                                                         contextID,
                                                                         contextElement,
                                                                         systemId);
            notifyInformation(information);
        }
        else
        {
            HMRCEntityIdentifierException ve =
                createHMRCEntityIdentifierException(HMRCEntityIdentifierException.ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_REGISTRATION_NUMBER_FORMAT,
                                                                         identifierSchemeAttribute,
                                                                         identifierValue,
                                                                         contextID,
                                                                         contextElement,
                                                                         systemId);
            notifyError(ve);
        }
    }

    /**
     * No format check is made for charity numbers; the report is always information.
     */
    private void checkRegisteredCharityNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        HMRCEntityIdentifierException information = 
            createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_REGISTERED_CHARITY_NUMBER,
                                                                     identifierSchemeAttribute,
                                                                     identifierValue,
                                                                     contextID,
                                                                     contextElement,
                                                                     systemId);
        notifyInformation(information);
    }

    private void checkCompanyIncorporatedAbroadNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        if( ! identifierSchemeAttribute.endsWith(IDENTIFIER_SCHEME_SUFFIX_COUNTRY_CODE_UNITED_KINGDOM) )
        {
            // check format
            if( identifierSchemeAttribute.matches(REGULAR_EXPRESSION_SUFFIX_COUNTRY_CODE) )
            {
                HMRCEntityIdentifierException information =
                    createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_INCORPORATED_ABROAD_NUMBER,
                                                                             identifierSchemeAttribute,
                                                                             identifierValue,
                                                                             contextID,
                                                                             contextElement,
                                                                             systemId);
                notifyInformation(information);
            }
        }
    }

    /**
     * No format check is made for this scheme; the report is always information.
     */
    private void checkUniqueTaxpayerReferenceNumber(String identifierSchemeAttribute, String identifierValue, String contextID, Element contextElement, String systemId)
        throws HMRCEntityIdentifierException
    {
        HMRCEntityIdentifierException information =
            createHMRCEntityIdentifierException(HMRCEntityIdentifierException.INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_UNIQUE_TAXPAYER_REFERENCE_NUMBER,
                                                                     identifierSchemeAttribute,
                                                                     identifierValue,
                                                                     contextID,
                                                                     contextElement,
                                                                     systemId);
        notifyInformation(information);
    }

    /**
     * Passing null restores the built-in handler, which prints to standard error.
     */
    public void setErrorHandler(HMRCEntityIdentifierErrorHandler errorHandler)
    {
        if(errorHandler == null) 
        {
            this.errorHandler = def_errorHandler;
        }

        else 
        {
            this.errorHandler = errorHandler;
        }
    }

    public HMRCEntityIdentifierErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    /**
     * Both arguments must be non-null and the name must be in propertiesKeySet; otherwise an
     * exception is thrown and nothing is stored.
     */
    public void setProperty(String name, Object value)
    {
        if(name == null || value == null)
        {
            throw new NullPointerException();
        }

        if( ! propertiesKeySet.contains(name) )
        {
            String reason = mesCreator.createMessage(HMRCEntityIdentifierException.ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED, new String[]{name});
            throw new IllegalArgumentException(reason);
        }

        propertiesMap.put(name,value);
    }

    public Object getProperty(String name)
    {
        if(name == null)
        {
            throw new NullPointerException();
        }

        if( ! propertiesKeySet.contains(name) )
        {
            String reason = mesCreator.createMessage(HMRCEntityIdentifierException.ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED, new String[]{name});
            throw new IllegalArgumentException(reason);
        }

        // A supported name that has not been set gives null.
        return propertiesMap.containsKey(name) ? propertiesMap.get(name) : null;
    }

    /**
     * Always throws: the given exception after the handler returns, or a new code 3002 exception
     * holding the handler's throwable if the handler throws.
     */
    private void notifyFatalError(HMRCEntityIdentifierException vve) 
        throws HMRCEntityIdentifierException
    {
        try
        {
            errorHandler.fatalError(vve);
        }
        catch(Throwable throwable)
        {
            vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER, throwable);
            throw vve;
        }
        throw vve;
    }

    /**
     * Returns normally once the handler returns. If the handler throws anything, a code 3002
     * exception wrapping it is thrown instead; validate passes it through, so the run ends, and
     * the handler never sees that exception.
     */
    private void notifyError(HMRCEntityIdentifierException vve) 
        throws HMRCEntityIdentifierException
    {
        try
        {
            errorHandler.error(vve);
        }
        catch(Throwable throwable)
        {
            vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER, throwable);
            throw vve;
        }
    }

    /**
     * Same contract as notifyError: a handler that throws ends the whole validation with a code
     * 3002 exception.
     */
    private void notifyInformation(HMRCEntityIdentifierException vve) 
        throws HMRCEntityIdentifierException
    {
        try
        {
            errorHandler.information(vve);
        }
        catch(Throwable throwable)
        {
            vve = createHMRCEntityIdentifierException(HMRCEntityIdentifierException.FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER, throwable);
            throw vve;
        }
    }

    /**
     * Builds a report with no message parameters, no supplement objects and no system id, used for
     * fatal and internal failures.
     */
    private HMRCEntityIdentifierException createHMRCEntityIdentifierException(int code, Throwable throwable)
    {
        String message = mesCreator.createMessage(code, new String[]{});
        return new HMRCEntityIdentifierException(code, message, throwable);
    }
    
    private HMRCEntityIdentifierException createHMRCEntityIdentifierException(
            int code,
            String identifierSchemeAttribute,
            String identifierValue,
            String contextID,
            Element contextElement,
            String systemId)
    {
        // Parameter order sets the placeholders: $1 is the identifier value, $2 the context id and
        // $3 the scheme.
        String message = mesCreator.createMessage(code, new String[]{identifierValue,contextID,identifierSchemeAttribute});
        // The context element is the only supplement object, so handlers can find where the
        // identifier sits.
        return new HMRCEntityIdentifierException(code,  message, new Object[]{contextElement}, systemId);
    }
    

    /**
     * Creates a new DocumentBuilder on each call. Returns null for a DOMSource whose node is not a
     * Document and whose system id is null or empty, and for any Source type other than the three
     * handled here.
     */
    private Document getDocument(Source source) throws SAXException, IOException
    {
        DocumentBuilder builder = XMLUtils.createDocumentBuilder();

        String source_systemID = source.getSystemId();

        // InputSource
        if (source instanceof StreamSource)
        {
            StreamSource streamSource = (StreamSource)source;

            // Both streams are copied over; a SAX parser uses the character stream when it is
            // non-null, and the system id lets relative references resolve.
            InputSource inputSource = new InputSource();
            inputSource.setByteStream(streamSource.getInputStream());
            inputSource.setCharacterStream(streamSource.getReader());
            inputSource.setPublicId(streamSource.getPublicId());
            inputSource.setSystemId(source_systemID);

            return builder.parse(inputSource);
        }
        
        // DOMSource
        else if (source instanceof DOMSource)
        {
            DOMSource dsrc = (DOMSource)source;

            Node node = dsrc.getNode();

            // A Document node is returned as is, so the checks read the caller's own tree rather
            // than a copy.
            if(node!=null && (node.getNodeType() == Node.DOCUMENT_NODE)) 
            {
                return (Document)node;
            }

            // For any other node, the node itself is not used and the document is parsed again
            // from the system id.
            if( ! ( (source_systemID == null) || (source_systemID != null && source_systemID.length() <= 0) ) )
            {
                return builder.parse(source_systemID);
            }        
        }

        // SAXSource
        else if (source instanceof SAXSource) 
        {
            Transformer t = XMLUtils.createCopyTransformer();

            Document document = builder.newDocument();
            // The system id goes into the DOMResult so that the built tree records where it came
            // from.
            DOMResult result = new DOMResult(document,source_systemID);
            try 
            {
                t.transform(source, result);
            }
            catch (TransformerException e) 
            {
                // Unwraps the transformer's nested exception so that load and parse failures reach
                // validate as IOException or SAXException and get the matching fatal code;
                // anything else is wrapped in a SAXException.
                Throwable se = e.getException();
                if (se instanceof IOException) 
                {
                    throw (IOException)se;
                }

                if (se instanceof SAXException) 
                {
                    throw (SAXException)se;
                }

                throw new SAXException(e);
            }
            return document;
        }

        return null;
    }


    /**
     * Writes every report to standard error with a severity prefix and never throws, so error and
     * information reports never stop a run.
     */
    private class DefaultHMRCEntityIdentifierErrorHandler implements HMRCEntityIdentifierErrorHandler
    {
        public void error(HMRCEntityIdentifierException error)
        {
            System.err.println( "[ERROR] " + error.getMessage() );
        }
        
        public void fatalError(HMRCEntityIdentifierException error)
        {
            System.err.println( "[FATAL ERROR] " + error.getMessage() );
        }

        public void warning(HMRCEntityIdentifierException error)
        {
            System.err.println( "[WARNING] "+error.getMessage() );
        }

        public void information(HMRCEntityIdentifierException error)
        {
            System.err.println( "[INFORMATION] "+error.getMessage() );
        }
        
        public void message(String message)
        {
            System.err.println( "[MESSAGE] "+message );
        }
    }
        
}
