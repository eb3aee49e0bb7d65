package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class EDGARManualValidatorV18 implements EDGARManualValidator
{
	static
	{
		// Registers the resource bundle at class load so that MessageCreator can resolve the keys
		// used in initialize.
		MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, EDGARManualValidatorV18.class.getClassLoader());
	}

	/**
	 * Wraps a library resource filter and adds exclusion of links owned by excluded documents.
	 */
	private static class ResourceLinkFilterImpl implements ResourceLinkFilter
	{
		private java.util.Set excludedDocuments;
		private ResourceLinkFilter delegate;

		ResourceLinkFilterImpl(java.util.Set excludedDocuments0, ResourceLinkFilter delegate0)
		{
			excludedDocuments = excludedDocuments0;
			delegate = delegate0;
		}

		/**
		 * Passed straight through, since exclusion applies only to the link-list overload.
		 */
		public ResourceList filter(ResourceLink link, Anchor anchor, ResourceList resources,String linkbaseFilename, String linkFilename)
		{
			return delegate.filter(link, anchor, resources, linkbaseFilename, linkFilename);
		}

		/**
		 * Links whose owner document is in the excluded set are dropped before the delegate sees
		 * them. A new list is built and the input list is not modified. Membership uses the set's
		 * equals and hashCode on the owner document.
		 */
		public LinkModelList filter(LinkModelList links, String linkbaseFilename, String linkFilename)
		{
			LinkModelListImpl tmp = new LinkModelListImpl(links.size());
			int count = links.size();
			for (int i = 0; i < count; i++)
			{
				LinkModel link = links.get(i);
				if (!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
				{
					tmp.add(link);
				}
			}
			return delegate.filter(tmp, linkbaseFilename, linkFilename);
		}
	}

	/**
	 * Wraps a library relation filter and adds exclusion of links owned by excluded documents.
	 */
	private static class RelationLinkFilterImpl implements RelationLinkFilter
	{
		private java.util.Set excludedDocuments;
		private RelationLinkFilter delegate;

		RelationLinkFilterImpl(java.util.Set excludedDocuments0, RelationLinkFilter delegate0)
		{
			excludedDocuments = excludedDocuments0;
			delegate = delegate0;
		}

		public LinkModelList filter(LinkModelList links, String linkbaseFilename, String linkFilename)
		{
			LinkModelListImpl tmp = new LinkModelListImpl(links.size());
			int count = links.size();
			for (int i = 0; i < count; i++)
			{
				LinkModel link = links.get(i);
				if (!excludedDocuments.contains(link.getLinkInformation().getOwnerDocument()))
				{
					tmp.add(link);
				}
			}

			return delegate.filter(tmp, linkbaseFilename, linkFilename);
		}

		/**
		 * Both relation-list overloads pass through unchanged. Only the link-list overload drops
		 * excluded documents.
		 */
		public LinkList filter(RelationLink link, LinkList relations,String linkbaseFilename, String linkFilename)
		{
			return delegate.filter(link, relations, linkbaseFilename, linkFilename);
		}

		public LinkList filter(LinkList relations, RelationLink link,String linkbaseFilename, String linkFilename)
		{
			return delegate.filter(relations, link, linkbaseFilename, linkFilename);
		}
	}

	/**
	 * Used when no handler is supplied. Each severity is printed to standard error with its own
	 * prefix.
	 */
	static class DefaultValidationHandler implements EDGARManualValidationHandler
	{
		private void print(String message)
		{
			System.err.println(message);
		}

		public void fatalError(EDGARManualValidationException cve)
		{
			print("[Fatal Error] " + cve.getMessage());
		}

		public void error(EDGARManualValidationException cve)
		{
			print("[Error] " + cve.getMessage());
		}

		public void warning(EDGARManualValidationException cve)
		{
			print("[Warning] " + cve.getMessage());
		}
		
		public void message(EDGARManualValidationException cve)
		{
			print("[Message] " + cve.getMessage());
		}
	}

	private final static HashSet arcroleUris;
	private final static HashSet exemptRoleURIs;
	private final static HashSet allowedNames;
	private final static HashSet excludedNamespaces;
	private final static HashSet deiElementNames;
	private final static HashSet currencyCodes;

	//******************
	//Initializer
	//******************
	static
	{
		// All of these sets are static and shared by every validator instance. They are filled
		// once here and compared by exact string, so a different case or a trailing slash does not
		// match.
		arcroleUris = new HashSet();
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/parent-child");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/summation-item");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/essence-alias");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/general-special");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/requires-element");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/similar-tuples");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/dimension-domain");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/domain-member");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/all");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/notAll");
		arcroleUris.add("http://xbrl.org/int/dim/arcrole/dimension-default");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/concept-label");
		arcroleUris.add("http://www.xbrl.org/2003/arcrole/concept-reference");
		
		exemptRoleURIs = new HashSet();
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/commentaryRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/definitionRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/disclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/exampleRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/mandatoryDisclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/measurementRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/presentationRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/recommendedDisclosureRef");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/reference");
		exemptRoleURIs.add("http://www.xbrl.org/2003/role/unspecifiedDisclosureRef");

		allowedNames = new HashSet();
		allowedNames.add("http://www.xbrl.org/2003/role/commentaryGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/definitionGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/disclosureGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/documentation");
		allowedNames.add("http://www.xbrl.org/2003/role/exampleGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/label");
		allowedNames.add("http://www.xbrl.org/2003/role/measurementGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/negativeVerboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/periodEndLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/periodStartLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/positiveVerboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/presentationGuidance");
		allowedNames.add("http://www.xbrl.org/2003/role/terseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/totalLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/verboseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroTerseLabel");
		allowedNames.add("http://www.xbrl.org/2003/role/zeroVerboseLabel");

		excludedNamespaces = new HashSet();
		excludedNamespaces.add("http://www.xbrl.org/2003/instance");
		excludedNamespaces.add("http://www.xbrl.org/2003/linkbase");
		excludedNamespaces.add("http://www.w3.org/2001/XMLSchema");
		excludedNamespaces.add("http://www.xbrl.org/2003/XLink");
		excludedNamespaces.add("http://www.w3.org/1999/xlink");
		excludedNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
		excludedNamespaces.add("http://www.xbrl.org/2004/ref");
		excludedNamespaces.add("http://www.xbrl.org/2006/ref");
		excludedNamespaces.add("http://xbrl.org/2005/xbrldt");
		excludedNamespaces.add("http://xbrl.org/2006/xbrldi");

		deiElementNames = new HashSet();
		deiElementNames.add("DocumentType");
		deiElementNames.add("CurrentFiscalYearEndDate");
		deiElementNames.add("EntityCentralIndexKey");
		deiElementNames.add("EntityCurrentReportingStatus");
		deiElementNames.add("EntityFilerCategory");
		deiElementNames.add("EntityRegistrantName");
		deiElementNames.add("EntityVoluntaryFilers");
		deiElementNames.add("EntityWellKnownSeasonedIssuer");

		// Handed to the unit registry built below. Lookups are exact string matches, so codes must
		// be the uppercase three-letter form listed here.
		currencyCodes = new HashSet();
		currencyCodes.add("AED");
		currencyCodes.add("AFN");
		currencyCodes.add("ALL");
		currencyCodes.add("AMD");
		currencyCodes.add("ANG");
		currencyCodes.add("AOA");
		currencyCodes.add("ARS");
		currencyCodes.add("AUD");
		currencyCodes.add("AWG");
		currencyCodes.add("AZN");
		currencyCodes.add("BAM");
		currencyCodes.add("BBD");
		currencyCodes.add("BDT");
		currencyCodes.add("BGN");
		currencyCodes.add("BHD");
		currencyCodes.add("BIF");
		currencyCodes.add("BMD");
		currencyCodes.add("BND");
		currencyCodes.add("BOB");
		currencyCodes.add("BOV");
		currencyCodes.add("BRL");
		currencyCodes.add("BSD");
		currencyCodes.add("BTN");
		currencyCodes.add("BWP");
		currencyCodes.add("BYR");
		currencyCodes.add("BZD");
		currencyCodes.add("CAD");
		currencyCodes.add("CDF");
		currencyCodes.add("CHE");
		currencyCodes.add("CHF");
		currencyCodes.add("CHW");
		currencyCodes.add("CLF");
		currencyCodes.add("CLP");
		currencyCodes.add("CNY");
		currencyCodes.add("COP");
		currencyCodes.add("COU");
		currencyCodes.add("CRC");
		currencyCodes.add("CUC");
		currencyCodes.add("CUP");
		currencyCodes.add("CVE");
		currencyCodes.add("CZK");
		currencyCodes.add("DJF");
		currencyCodes.add("DKK");
		currencyCodes.add("DOP");
		currencyCodes.add("DZD");
		currencyCodes.add("EEK");
		currencyCodes.add("EGP");
		currencyCodes.add("ERN");
		currencyCodes.add("ETB");
		currencyCodes.add("EUR");
		currencyCodes.add("FJD");
		currencyCodes.add("FKP");
		currencyCodes.add("GBP");
		currencyCodes.add("GEL");
		currencyCodes.add("GHS");
		currencyCodes.add("GIP");
		currencyCodes.add("GMD");
		currencyCodes.add("GNF");
		currencyCodes.add("GTQ");
		currencyCodes.add("GYD");
		currencyCodes.add("HKD");
		currencyCodes.add("HNL");
		currencyCodes.add("HRK");
		currencyCodes.add("HTG");
		currencyCodes.add("HUF");
		currencyCodes.add("IDR");
		currencyCodes.add("ILS");
		currencyCodes.add("INR");
		currencyCodes.add("IQD");
		currencyCodes.add("IRR");
		currencyCodes.add("ISK");
		currencyCodes.add("JMD");
		currencyCodes.add("JOD");
		currencyCodes.add("JPY");
		currencyCodes.add("KES");
		currencyCodes.add("KGS");
		currencyCodes.add("KHR");
		currencyCodes.add("KMF");
		currencyCodes.add("KPW");
		currencyCodes.add("KRW");
		currencyCodes.add("KWD");
		currencyCodes.add("KYD");
		currencyCodes.add("KZT");
		currencyCodes.add("LAK");
		currencyCodes.add("LBP");
		currencyCodes.add("LKR");
		currencyCodes.add("LRD");
		currencyCodes.add("LSL");
		currencyCodes.add("LTL");
		currencyCodes.add("LVL");
		currencyCodes.add("LYD");
		currencyCodes.add("MAD");
		currencyCodes.add("MDL");
		currencyCodes.add("MGA");
		currencyCodes.add("MKD");
		currencyCodes.add("MMK");
		currencyCodes.add("MNT");
		currencyCodes.add("MOP");
		currencyCodes.add("MRO");
		currencyCodes.add("MUR");
		currencyCodes.add("MVR");
		currencyCodes.add("MWK");
		currencyCodes.add("MXN");
		currencyCodes.add("MXV");
		currencyCodes.add("MYR");
		currencyCodes.add("MZN");
		currencyCodes.add("NAD");
		currencyCodes.add("NGN");
		currencyCodes.add("NIO");
		currencyCodes.add("NOK");
		currencyCodes.add("NPR");
		currencyCodes.add("NZD");
		currencyCodes.add("OMR");
		currencyCodes.add("PAB");
		currencyCodes.add("PEN");
		currencyCodes.add("PGK");
		currencyCodes.add("PHP");
		currencyCodes.add("PKR");
		currencyCodes.add("PLN");
		currencyCodes.add("PYG");
		currencyCodes.add("QAR");
		currencyCodes.add("RON");
		currencyCodes.add("RSD");
		currencyCodes.add("RUB");
		currencyCodes.add("RWF");
		currencyCodes.add("SAR");
		currencyCodes.add("SBD");
		currencyCodes.add("SCR");
		currencyCodes.add("SDG");
		currencyCodes.add("SEK");
		currencyCodes.add("SGD");
		currencyCodes.add("SHP");
		currencyCodes.add("SLL");
		currencyCodes.add("SOS");
		currencyCodes.add("SRD");
		currencyCodes.add("STD");
		currencyCodes.add("SVC");
		currencyCodes.add("SYP");
		currencyCodes.add("SZL");
		currencyCodes.add("THB");
		currencyCodes.add("TJS");
		currencyCodes.add("TMT");
		currencyCodes.add("TND");
		currencyCodes.add("TOP");
		currencyCodes.add("TRY");
		currencyCodes.add("TTD");
		currencyCodes.add("TWD");
		currencyCodes.add("TZS");
		currencyCodes.add("UAH");
		currencyCodes.add("UGX");
		currencyCodes.add("USD");
		currencyCodes.add("USN");
		currencyCodes.add("USS");
		currencyCodes.add("UYI");
		currencyCodes.add("UYU");
		currencyCodes.add("UZS");
		currencyCodes.add("VEF");
		currencyCodes.add("VND");
		currencyCodes.add("VUV");
		currencyCodes.add("WST");
		currencyCodes.add("XAF");
		currencyCodes.add("XAG");
		currencyCodes.add("XAU");
		currencyCodes.add("XBA");
		currencyCodes.add("XBB");
		currencyCodes.add("XBC");
		currencyCodes.add("XBD");
		currencyCodes.add("XCD");
		currencyCodes.add("XDR");
		currencyCodes.add("XFU");
		currencyCodes.add("XOF");
		currencyCodes.add("XPD");
		currencyCodes.add("XPF");
		currencyCodes.add("XPT");
		currencyCodes.add("XSU");
		currencyCodes.add("YER");
		currencyCodes.add("ZAR");
		currencyCodes.add("ZMK");
		currencyCodes.add("ZWL");
	}

	private List schemas = null;
	private List definitionArcs = null;
	private List labelLinkbases = null;
	private List referenceLinkbases = null;
	private List allowedLabelDocuments = null;
	private List definitionLinkbases = null;
	private List items = null;
	private List arcroles = null;

	/**
	 * Empty rather than null, so later string use does not fail when no schema matches.
	 */
	private String primaryNamespace = "";
	private String deiNamespace = "";
	private boolean hasUtr;
	private EDGARManualValidationHandler validationHandler = new DefaultValidationHandler();
	private EDGARManualValidationOption validationOption;
	private ValidationState validationContext = null;
	private SQLXBRLQuery query = null;
	private Context context = null;
	private FootnoteLinkChecker footnoteValidator;
	private XBRLEntityResolver entityResolver;
	private DimensionalInstance dimensionalInstance = null;

	private ERXL erxl;
	private String instanceSystemId;

	private java.util.Set excludedDocuments;

	private RelationLinkFilter noOpRelationFilter;
	private RelationLinkFilter childRelationFilter;
	private RelationLinkFilter relationFilter;
	private ResourceLinkFilter resourceFilter;
	private ResourceLinkFilter labelResourceFilter;
	private ResourceLinkFilter labelFilter;

	private List collectedIssues = new java.util.ArrayList();

	private DocumentFilter baseNamespaceFilter = new NoOpDocumentFilter();
	private DocumentFilter activeNamespaceFilter = baseNamespaceFilter;

	private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

	private boolean checkRoleSuffix = true;

	private UnitTypeRegistryManager unitTypeRegistry
		= new UnitTypeRegistryManagerV18(currencyCodes);

	private DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public EDGARManualValidatorV18()
	{
		this(new EDGARManualValidationOptionV18());
	}

	/**
	 * A null option is replaced by a fresh default, so validationOption is never null after
	 * construction.
	 */
	public EDGARManualValidatorV18(EDGARManualValidationOption validationOption)
	{
		this.validationOption = validationOption;
		if (this.validationOption == null)
		{
			this.validationOption = new EDGARManualValidationOptionV18();
		}
	}

	/**
	 * Severity 1 goes to error and 2 goes to warning. Any other value, including 0 or negative
	 * numbers, goes to message. fatalError is never reached from here.
	 */
	private void reportIssue(String group, String key, String id, Object[] args, int severity)
	{
		EDGARManualValidationException ex = new EDGARManualValidationException(group, key, id, args, severity);
		switch (severity) {
			case 1:
				validationHandler.error(ex);
				break;
			case 2:
				validationHandler.warning(ex);
				break;
			default:
				validationHandler.message(ex);
				break;
		}
	}

	public EDGARManualValidationOption getValidationOption()
	{
		return validationOption;
	}

	/**
	 * Unlike the constructor, which substitutes the default option for null, this setter rejects
	 * null.
	 */
	public void setValidationOption(EDGARManualValidationOption validationOption)
	{
		if(validationOption == null) {
			throw new NullPointerException();
		}
		this.validationOption = validationOption;
	}

	/**
	 * Passing null restores the default handler, so validationHandler is never null.
	 */
	public void setValidationHandler(EDGARManualValidationHandler validationHandler)
	{
		if (validationHandler != null)
		{
			this.validationHandler = validationHandler;
		}
		else
		{
			this.validationHandler = new DefaultValidationHandler();
		}
	}

	public EDGARManualValidationHandler getValidationHandler()
	{
		return this.validationHandler;
	}

	/**
	 * Returns checkRoleSuffix, which is true unless a subclass turns it off.
	 */
	protected boolean isLC3CheckEnabled()
	{
		return checkRoleSuffix;
	}

	protected void setLC3CheckEnabled(boolean enabled)
	{
		this.checkRoleSuffix = enabled;
	}

	private void initialize(Instance instance, java.util.Set excludedDocuments0)
	{
		// The caller's set is copied, so later changes to it do not reach the filters built below.
		// Null becomes an empty set, which means the filters never see null.
		excludedDocuments = (excludedDocuments0 != null
			? (java.util.Set) new HashSet(excludedDocuments0)
			: (java.util.Set) new HashSet(0));
		validationContext = new ValidationState(instance);
		collectedIssues.clear();
		dimensionalInstance = buildDimensionalInstance(instance);
		query = new SQLXBRLQuery(instance);
		// Reset before the ERXL load, so a later run whose list fails to load does not keep an
		// earlier run's ERXL filter.
		activeNamespaceFilter = baseNamespaceFilter;

		String erxlLocation = validationOption.getTaxonomyFileListLocation();
		erxl = null;
		instanceSystemId = null;
		if (erxlLocation != null)
		{
			Source erxlsrc = null;
			// The entity resolver gets the first chance to map the location. A plain StreamSource
			// is the fallback when there is no resolver or it returns null.
			if (entityResolver != null)
			{
				erxlsrc = entityResolver.resolveInputEntity(null, erxlLocation);
			}

			if (erxlsrc == null)
			{
				erxlsrc = new StreamSource(erxlLocation);
			}

			// activeNamespaceFilter is replaced only after a successful parse. On any failure erxl
			// stays null and the no-op base filter remains in force. Only a warning text is
			// stored, and nothing is reported through the handler here.
			try
			{
				this.erxl = ERXL.parse(erxlsrc);
				activeNamespaceFilter = new ERXLDocumentFilter(erxl);
			}
			catch (Exception ex)
			{
				String detail = ex.getMessage();
				if(ex instanceof java.net.UnknownHostException)
				{
					detail = MessageCreator.createMessage("common.errUnknownHost", new String[]{ex.getMessage()});
				}
				else if(ex instanceof java.io.FileNotFoundException)
				{
					// detail is replaced only if fixException throws. Otherwise the original
					// exception message is kept.
					try
					{
						URIUtils.fixException((java.io.FileNotFoundException)ex);
					}
					catch(java.io.FileNotFoundException ex2)
					{
						detail = ex2.getMessage();
					}
				}
				// The failure text is kept in instanceSystemId together with the list location and
				// the exception detail.
				instanceSystemId = MessageCreator.createMessage("edgarManual.warnFailedToLoadTaxonomyFileList")
					+ " : " + erxlLocation + " " + detail;
			}
		}

		schemas = collectSchemas(instance);
		definitionArcs = collectLinkbases((short) 2, instance);
		labelLinkbases = collectLinkbases((short) 1, instance);
		referenceLinkbases = collectLinkbases((short) 3, instance);
		allowedLabelDocuments = collectLinkbases((short) 4, instance);
		definitionLinkbases = collectLinkbases((short) 5, instance);
		items = collectLinkbases((short) 0, instance);

		// Collect the roles whose definition marks an income, balance or financial position statement
		arcroles = new ArrayList(5);
		TaxonomySet taxSet = instance.getTaxonomySet();
		List roles = XWandUtils.getXLinkRolesAsList(taxSet, (short) 1);
		for (int k = 0, c = roles.size(); k < c; k++)
		{
			String roleURI = (String) roles.get(k);
			Definition definition = XWandUtils.getDefinition(taxSet, roleURI);
			if (definition != null)
			{
				String content = definition.getValue();
				if (content != null)
				{
					// Matching runs on the lowercased text with every whitespace run collapsed to
					// one space. So "04 -  Statement\n- Consolidated Balance Sheets" becomes "04 -
					// statement - consolidated balance sheets", which passes both patterns. The
					// word "statement" must have " - " on both sides, so a definition that begins
					// with "Statement - " is never collected.
					content = content.toLowerCase().replaceAll("\\s+", " ");
					if (content.matches(".* - [Ss]tatement - .*")
							&& content.matches(".*([Ii]ncome|[Bb]alance|[Ff]inancial [Pp]osition).*"))
					{
						arcroles.add(roleURI);
					}
				}
			}
		}

		hasUtr = false;
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		for (int i = 0, cnt = schemaList.size(); i < cnt; i++)
		{
			XMLSchema entry = (XMLSchema)schemaList.get(i);
			String tnamespace = entry.getTargetNamespace();
			if (tnamespace == null)
			{
				continue;
			}
			// When several schemas match, the last one in list order wins. Neither namespace field
			// is cleared at the start of this method. A run where no schema matches keeps the
			// value left by the previous call, or the empty string on the first call.
			if (isUsTypesSchema(tnamespace))
			{
				primaryNamespace = tnamespace;
			}
			else if (isDeiNamespace(tnamespace))
			{
				deiNamespace = tnamespace;
			}
			// Once one standard-namespace schema declares UTR, hasUtr stays true for the rest of
			// the loop. Schemas whose namespace the active filter does not treat as standard are
			// never consulted.
			if (activeNamespaceFilter.isStandardNamespace(tnamespace) && !hasUtr)
			{
				hasUtr = (entry.getElementDeclByName("UTR") != null);
			}
		}

		// Reset so a context chosen on a previous run is not reused when nothing matches this
		// time.
		context = null;

		String reportingPeriodStart = validationOption.getReportingPeriodStart();
		String reportingPeriodEnd = validationOption.getReportingPeriodEnd();
		// A context is searched for only when both period bounds are set. With only one bound set,
		// the else branch is taken and the bounds are ignored.
		if (reportingPeriodStart != null && reportingPeriodEnd != null)
		{
			ContextList contexts = instance.getContexts();
			for (int i = 0, l = contexts.size(); i < l; i++)
			{
				Context tryContext = contexts.get(i);

				// The CIK filter applies only when a code is configured. The scheme test applies
				// to every context.
				if (validationOption.getCIKCode() != null
						&& !validationOption.getCIKCode().equals(tryContext.getEntity().getIdentifier().getValue()))
				{
					continue;
				}
				if(!"http://www.sec.gov/CIK".equals(tryContext.getEntity().getIdentifier().getScheme()))
				{
					continue;
				}

				Period period = tryContext.getPeriod();
				// Only period type 3 passes, and the cast below depends on that check.
				if (period.getPeriodType() != 3)
				{
					continue;
				}

				Duration duration = (Duration) period;
				String startDate = duration.getStartDate();
				String endDate = duration.getEndDate();

				// Dates are compared as exact strings, so "2010-12-31" does not match
				// "2010-12-31T00:00:00". Segment and scenario must be absent or have no child
				// node. The first qualifying context in document order is kept. If none qualifies,
				// context stays null.
				if (reportingPeriodStart.equals(startDate) && reportingPeriodEnd.equals(endDate)
						&& (tryContext.getEntity().getSegment() == null
							|| tryContext.getEntity().getSegment().getSegmentElements().getFirstChild() == null)
						&& (tryContext.getScenario() == null
							|| tryContext.getScenario().getScenarioElements().getFirstChild() == null))
				{
					context = tryContext;
					break;
				}
			}
		}
		else
		{
			context = getRequiredContext(instance);
		}

		// Built after activeNamespaceFilter is settled, so it receives the ERXL filter when the
		// list loaded.
		footnoteValidator = new FootnoteLinkChecker(instance);
		footnoteValidator.setEntityResolver(entityResolver);
		footnoteValidator.setFilter(activeNamespaceFilter);

		// Filters are rebuilt on every initialize so they wrap this run's excludedDocuments. Each
		// one pairs the exclusion step with a different library delegate.
		noOpRelationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_DO_NOTHING);
		childRelationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_RESOLVING);
		relationFilter = new RelationLinkFilterImpl(excludedDocuments, RelationLink.FILTER_RESOLVING_AND_ORDERING);
		resourceFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_DO_NOTHING);
		labelResourceFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_RESOLVING);
		labelFilter = new ResourceLinkFilterImpl(excludedDocuments, ResourceLink.FILTER_RESOLVING_AND_ORDERING);
	}

}
