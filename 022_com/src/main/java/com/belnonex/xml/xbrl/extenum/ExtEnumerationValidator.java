/*
 * Runs the Extensible Enumerations checks as an external validator. The taxonomy set, schema and
 * instance entry points all do nothing unless the taxonomy set contains the enumeration schema;
 * linkbase validation is empty. Schema checks look at each enumeration-typed concept for a missing
 * or unresolvable domain and a missing linkrole. Instance checks compare each non-nil fact of such
 * a concept against its allowed members. Every problem becomes an
 * ExtEnumerationValidatorException, wrapped in an XBRLProcessorException and given to the
 * processor's error handler, which decides whether validation carries on.
 */
package com.belnonex.xml.xbrl.extenum;

import com.belnonex.xml.xbrl.extenum.mes.ExtEnumerationResourceKeys;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorBase;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * This class validates XBRL taxonomies and instances against the Extensible Enumerations 1.0 spec.
 */
public class ExtEnumerationValidator extends ExternalXBRLValidatorBase {
    
	/**
	 * The error handler is fetched from this processor at the start of each validation pass, not
	 * stored at construction.
	 */
	private XBRLProcessor processor;
	
	/**
	 * Constructor.
     * @param processor A <code>XBRLProcessor</code> object for the Extensible Enumerations 1.0 specification.
     *
	 **/
	public ExtEnumerationValidator(XBRLProcessor processor) {
		// A null processor is rejected here, so the later getErrorHandler calls cannot fail on
		// null.
		if (processor == null) {
			throw new NullPointerException();
		}
		this.processor = processor;
	}
    
    public String getName() {
    	// With the current constants this gives "Extensible Enumerations 1.0".
    	return ExtEnumerationConstants.SPEC_TITLE + " " + ExtEnumerationConstants.SPEC_VERSION;
    }
    
    public String getDescription() {
    	return ExtEnumerationConstants.SPEC_DESC;
    }
	
	/**
     * Validates a taxonomy set against the Extensible Enumerations 1.0.
     * @param taxoSet a taxonomy set to validate
     * @throws IOException, SAXException, XBRLProcessorException
     */
	public void validateTaxonomySet(TaxonomySet taxoSet) throws IOException, SAXException, XBRLProcessorException {
		// The namespace is checked once for the whole set. Each schema then still passes through
		// validateSchema's own filters.
		if (ExtEnumerationUtils.hasExtEnumeration(taxoSet)) {
			XBRLDocumentList list = taxoSet.getAllSchemas();
			for (int i = 0, l = list.size(); i < l; i++) {
				XMLSchema xmlSchema = (XMLSchema)list.get(i);
				validateSchema(xmlSchema);
			}
		}
	}
	
	/**
     * Validates a xml schema against the Extensible Enumerations 1.0.
     * @param xmlSchema a xml schema to validate
     * @throws IOException, SAXException, XBRLProcessorException
     */
	public void validateXMLSchema(XMLSchema xmlSchema) throws IOException, SAXException, XBRLProcessorException {
		// The gate is the owning taxonomy set, not this schema; validateSchema also checks whether
		// this schema declares the namespace.
		if (ExtEnumerationUtils.hasExtEnumeration(xmlSchema.getOwnerTaxonomySet())) {
			validateSchema(xmlSchema);
		}
	}
    
    /**
     * Validates a linkbase against the Extensible Enumerations 1.0. (do nothing)
     * @param linkbase a linkbase to validate
     * @throws IOException, SAXException, XBRLProcessorException
     */
    public void validateLinkbase(Linkbase linkbase) throws IOException, SAXException, XBRLProcessorException {}
    
    /**
     * Validates a xbrl instance against the Extensible Enumerations 1.0.
     * @param instance a xbrl instance to validate
     * @throws IOException, SAXException, XBRLProcessorException
     */
    public void validateInstance(Instance instance) throws IOException, SAXException, XBRLProcessorException {
    	if (ExtEnumerationUtils.hasExtEnumeration(instance.getTaxonomySet())) {
    		// Instance values are checked only when the taxonomy set includes the enumeration
    		// schema; otherwise the method returns without reporting.
    		validateInstanceValues(instance);
    	}
    }
	
	private void validateSchema(XMLSchema xmlSchema) throws IOException, SAXException, XBRLProcessorException {  
        // Schemas in namespaces that XBRLStringManager marks as ignorable are skipped before
        // anything else is read.
        if (XBRLStringManager.isXbrlIgnorableNsURI(xmlSchema.getTargetNamespace())) return;
        
		// Only schemas that declare the enumeration namespace can hold enumeration-typed concepts,
		// so the others are skipped.
		if (!ExtEnumerationUtils.hasExtEnumeration(xmlSchema)) return;
		
		XBRLErrorHandler errHandler = processor.getErrorHandler();
		ElementDeclList elementDecls = xmlSchema.getElementDecls();
		int size = elementDecls.size();
		for (int i = 0; i < size; i++) {
			ElementDecl elementDecl = elementDecls.get(i);
			if (elementDecl.isExtEnumerationItemType()) {
				// enumte:MissingDomainError / enumte:InvalidDomainError
				if (isNullOrEmpty(ExtEnumerationUtils.getDomain(elementDecl))) {
					reportMissingDomain(elementDecl, errHandler);
				} else {
					// A domain that names an unbound prefix or an unknown concept resolves to null
					// and is reported as invalid, not as missing.
					ElementDecl domainElementDecl = ExtEnumerationUtils.getDomainElementDecl(elementDecl); 
					// Not an item declaration, or a hypercube or dimension item.
					if ( (domainElementDecl == null) || !domainElementDecl.isItemDecl() ||
							ExtEnumerationUtils.isHypercubeItem(domainElementDecl) || 
							ExtEnumerationUtils.isDimensionItem(domainElementDecl)) {
						reportInvalidDomain(elementDecl, errHandler);
					}
				}
				// enumte:MissingLinkRoleError
				if (isNullOrEmpty(ExtEnumerationUtils.getLinkrole(elementDecl))) {
					reportMissingLinkrole(elementDecl, errHandler);
				}
			}
		}
	}
	
	/**
	 * Two caches record, per declaration, whether it is an enumeration type, so
	 * isExtEnumerationItemType runs at most once per concept. Each fact of a known enumeration
	 * concept is still validated on its own.
	 */
	private void validateInstanceValues(Instance instance) throws IOException, SAXException, XBRLProcessorException {	
		XBRLErrorHandler errHandler = processor.getErrorHandler();
		Set checkedElementDeclSet = new HashSet();
		Set uncheckedElementDeclSet = new HashSet();
		// Every element of this list is cast to NonNumericItem in the loop below.
		InstanceElementList facts = instance.getDescendantsAndSelf((short) 3);

		for (int i = 0, l = facts.size(); i < l; i++) {
			NonNumericItem fact = (NonNumericItem)facts.get(i);
			// Nil facts carry no QName value, so they are never checked.
			if (!fact.isNil()) {
				ElementDecl elementDecl = fact.getElementDecl();
				if (!uncheckedElementDeclSet.contains(elementDecl)) {
					// The first fact of a concept decides which set that concept joins. After
					// that, only facts of checked concepts reach the value test.
					if (checkedElementDeclSet.contains(elementDecl) || elementDecl.isExtEnumerationItemType()) { 
						if (!ExtEnumerationUtils.isValidExtEnumerationValue(fact)) {
							reportInvalidFactValue(fact, errHandler);
						}
						checkedElementDeclSet.add(elementDecl);
					} else {
						uncheckedElementDeclSet.add(elementDecl);
					}
				}
			}
		}
	}
	
	private boolean isNullOrEmpty(String s) {
		return (s == null || s.length() == 0);
	}
	
	/**
	 * This renders the allowed members as qualified names in braces, such as "{ ex:Red, ex:Blue
	 * }", for use in the invalid-value message.
	 */
	private String describeExtEnumerations(ElementDecl elementDecl) {
		ElementDeclList elementDecls = elementDecl.getExtEnumerations();
		String[] extEnumQNames = new String[elementDecls.size()];
		for (int i = 0, l = elementDecls.size(); i < l; i++) {
			extEnumQNames[i] = XBRLUtils.getQName(elementDecls.get(i));
		}
		return new StringBuffer().append("{ ").append(Utils.join(extEnumQNames, ", ")).append(" }").toString();
	}
	
	/**
	 * The message parameters are the concept's QName and the domain text as written, since that
	 * text may not resolve. The source URI is the declaring schema's system ID.
	 */
	private void reportInvalidDomain(ElementDecl elementDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		String domain = ExtEnumerationUtils.getDomain(elementDecl);
    	ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = 
    		ExtEnumerationValidatorException.ERROR_ENUM_TAX_INVALID_DOMAIN_ERROR;
    	// The order of these parameters must match the placeholders in the resource message that
    	// createMessage fills.
    	String[] messageParams = new String[]{XBRLUtils.getQName(elementDecl), domain};
    	String errMessage = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
    			4097, 
    			messageParams);
    	ExternalSpecDescription[] specDescList = new ExternalSpecDescription[]{
    			new ExtEnumerationSpecDescription(
    					"2", 
    					"Constraints on enumerationItemType concepts", 
    					"The value of the @enum:domain attribute MUST identify a concept in the taxonomy that is in the xbrli:item substitution group and not in the xbrldt:hypercubeItem or xbrldt:dimensionItem substitution groups. If this condition is not satisfied, enumte:InvalidDomainError MUST be raised.", 
    					(short) 1)};
    	Object[] specObjects = new Object[]{elementDecl};
    	String sourceURI = elementDecl.getOwnerXMLSchema().getSystemId();
    	ExtEnumerationValidatorException exception = new ExtEnumerationValidatorException(
    			errCode, errMessage, specDescList, specObjects, null, sourceURI, -1, -1);  
    	reportError(exception, errHandler);
	}
	
	/**
	 * Only the concept's QName is passed, because there is no domain value to show.
	 */
	private void reportMissingDomain(ElementDecl elementDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = 
    		ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_DOMAIN_ERROR;
    	String[] messageParams = new String[]{XBRLUtils.getQName(elementDecl)};
    	String errMessage = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
    			4098, 
    			messageParams);
    	ExternalSpecDescription[] specDescList = new ExternalSpecDescription[]{
    			new ExtEnumerationSpecDescription(
    					"2", 
    					"Constraints on enumerationItemType concepts", 
    					"The @enum:domain attribute MUST be specified. If this condition is not satisfied, enumte:MissingDomainError MUST be raised.", 
    					(short) 1)};
    	Object[] specObjects = new Object[]{elementDecl};
    	String sourceURI = elementDecl.getOwnerXMLSchema().getSystemId();
    	ExtEnumerationValidatorException exception = new ExtEnumerationValidatorException(
    			errCode, errMessage, specDescList, specObjects, null, sourceURI, -1, -1);
    	reportError(exception, errHandler); 
	}
	
	/**
	 * This follows the same pattern as reportMissingDomain but uses the linkrole error code, and
	 * the check runs whether or not the domain was valid.
	 */
	private void reportMissingLinkrole(ElementDecl elementDecl, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = 
    		ExtEnumerationValidatorException.ERROR_ENUM_TAX_MISSING_LINKROLE_ERROR;
    	String[] messageParams = new String[]{XBRLUtils.getQName(elementDecl)};
    	String errMessage = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
    			4099, 
    			messageParams);
    	ExternalSpecDescription[] specDescList = new ExternalSpecDescription[]{
    			new ExtEnumerationSpecDescription(
    					"2", 
    					"Constraints on enumerationItemType concepts", 
    					"The @enum:linkrole attribute MUST be specified. If this condition is not satisfied, enumte:MissingLinkRoleError MUST be raised.", 
    					(short) 1)};
    	Object[] specObjects = new Object[]{elementDecl};
    	String sourceURI = elementDecl.getOwnerXMLSchema().getSystemId();
    	ExtEnumerationValidatorException exception = new ExtEnumerationValidatorException(
    			errCode, errMessage, specDescList, specObjects, null, sourceURI, -1, -1);
    	reportError(exception, errHandler); 
	}
	
	/**
	 * The message carries the fact's QName, its value as specified, and the full allowed set, so
	 * the enumeration is rebuilt here for each invalid fact. The source URI is the instance's, not
	 * a schema's.
	 */
	private void reportInvalidFactValue(NonNumericItem fact, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errCode = 
    		ExtEnumerationValidatorException.ERROR_ENUM_INS_INVALIDFACTVALUE;
    	String[] messageParams = new String[]{XBRLUtils.getQName(fact), fact.getSpecifiedValue(), describeExtEnumerations(fact.getElementDecl())};
    	String errMessage = ExtEnumerationResourceKeys.MESSAGE_CREATOR.createMessage(
    			4353, 
    			messageParams);
    	ExternalSpecDescription[] specDescList = new ExternalSpecDescription[]{
    			new ExtEnumerationSpecDescription(
    					"3", 
    					"Validating facts of type enum:enumerationItemType", 
    					"enumie:InvalidFactValue MUST be raised if the QName value of a fact which has a type that is, or is derived from, enum:enumerationItemType, does not identify a member from the domain of enumeration values for the fact's concept.", 
    					(short) 1)};
    	Object[] specObjects = new Object[]{fact};
    	String sourceURI = fact.getOwnerInstance().getSystemId();
    	ExtEnumerationValidatorException exception = new ExtEnumerationValidatorException(
    			errCode, errMessage, specDescList, specObjects, null, sourceURI, -1, -1);
    	reportError(exception, errHandler);
	}
	
	/**
	 * If the handler throws XBRLProcessorException, it propagates out through the validate methods
	 * and ends the remaining checks.
	 */
	private void reportError(ExtEnumerationValidatorException exception, XBRLErrorHandler errHandler) throws XBRLProcessorException {
		errHandler.error(new XBRLProcessorException(exception));
	}
}
