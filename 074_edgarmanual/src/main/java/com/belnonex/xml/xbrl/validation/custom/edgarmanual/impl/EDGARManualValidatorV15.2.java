package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.transform.Source;

/**
 * <p>
 * Implementation class of validator for the EDGAR Filer Manual (revision 15).
 * </p>
 * 
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator
{

	/**
	 * Current resolver.
	 */
	private XBRLEntityResolver entityResolver;

	/**
	 * Current validation options.
	 */
	private EDGARManualValidationOption option;

	/**
	 * XBRL documents on which EDGAR validation should be skipped.
	 */
	private Set ignoreXBRLDocuments;

	/**
	 * Manager of the standard taxonomy schemas.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/**
	 * Creates extension schema list using specified list.
	 * 
	 * @param xbrlDocList Specific list
	 * @param dest Extension schema list
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xbrlDocList,
			List dest)
	{
		// Appends to dest without clearing it; every entry in xbrlDocList is cast to XMLSchema, so
		// the list must hold only schemas.
		int len = xbrlDocList.size();
		for (int i = 0; i < len; i++)
		{
			XMLSchema schema = (XMLSchema) xbrlDocList.get(i);
			// A schema without a target namespace is given an empty string so the namespace
			// lookups below receive a non-null value.
			String targetNS = schema.getTargetNamespace();
			if (targetNS == null)
			{
				targetNS = "";
			}
			String systemId = schema.getSystemId();
			// Schemas under a public XBRL URI or in the caller's ignored set are never collected,
			// whatever the standard manager says.
			if (!isXBRLPublicURI(targetNS) && !ignoreXBRLDocuments.contains(schema))
			{
				// A schema counts as standard only when both its target namespace and its system
				// ID are standard; a schema in a standard namespace but loaded from another system
				// ID is still collected as an extension.
				if (!stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNS) || !stdSchemaManager.isStandardTaxonomySystemId(systemId))
				{
					dest.add(schema);
				}
			}
		}
	}

	
	/**
	 * DOM based validator. 
	 */
	private EDGARManualDOMValidator domValidator;

	/**
	 * Creates extension linkbase array from the specified XBRL instance.
	 * 
	 * @param linkbaseType
	 *            Linkbase type
	 * @param instance
	 *            XBRL instance
	 * @return Extension linkbase List
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance)
	{
		ArrayList dest = new ArrayList();
		// When the instance has no extension schemas, the inner loop never matches and the result
		// is empty.
		List extSchemaList = getExtensionSchemas(instance);
		XBRLDocumentList allLinkbases = instance.getTaxonomySet()
				.getAllLinkbases(linkbaseType);
		StandardSchemaManager taxSet = stdSchemaManager;
		// Linkbases of the given type are taken from the whole taxonomy set of the instance, not
		// just from extension schemas.
		int len = allLinkbases.size();
		for (int i = 0; i < len; i++)
		{
			Linkbase ln = (Linkbase) allLinkbases.get(i);
			// Unlike schemas, linkbases are judged as standard by system ID alone, and one that is
			// not standard is kept only if some extension schema refers to it.
			if (!taxSet.isStandardTaxonomySystemId(ln.getSystemId())
					&& !ignoreXBRLDocuments.contains(ln))
			{
				int extSchLen = extSchemaList.size();
				for (int j = 0; j < extSchLen; j++)
				{
					XMLSchema ext = (XMLSchema) extSchemaList.get(j);
					// A non-null result is taken to mean this extension schema refers to ln; the
					// break adds each linkbase once even when several extension schemas refer to
					// it.
					if (ext.getLinkbaseRefProps(ln) != null)
					{
						dest.add(ln);
						break;
					}
				}
			}
		}

		return dest;
	}
	
	/**
	 * Returns current EntityResolver.
	 * 
	 * @return Current entity resolver
	 */
	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}

	/**
	 * Sets EntityResolver.
	 * 
	 * @param resolver Resolver being set
	 */
	public void setEntityResolver(XBRLEntityResolver resolver)
	{
		this.entityResolver = resolver;
	}

	/** 
	 * Validation from a Source is not supported; does nothing.
	 *
	 * @param source XBRL instance with which validates
	 */
	public void validate(Source source)
	{
	}

	/** 
	 * Validation from a Source is not supported; does nothing.
	 *
	 * @param source XBRL instance with which validates
	 * @param ignoredDocuments XBRL documents on which EDGAR validation is to be skipped
	 */
	public void validate(Source source, Set ignoredDocuments)
	{
	}


	public void validate(Instance instance)
	{
		// An empty set means no document is exempt from the checks.
		validate(instance, new HashSet(0));
	}

	public void validate(Instance instance, Set ignoredDocuments)
	{
		// A null instance fails at once, before initialize, with a NullPointerException carrying
		// no message.
		if (instance == null)
		{
			throw new NullPointerException();
		}
		else if (instance.getSystemId() == null)
		{
			throw new IllegalArgumentException("instance system ID is null");
		}
		
		// Must come before any check: it receives the ignored-document set and the instance, and
		// the checks below read option.
		initialize(instance, ignoredDocuments);
		List errorList = new ArrayList(5);
		if (option.isTargetSection("6.22"))
		{
			checkEM_6_22(instance, errorList);
		}
		// Only the 6.22 check writes to errorList, so any error it finds skips every later
		// section, while the cache below is still cleared.
		if (errorList.isEmpty())
		{
			if (option.isTargetSection("6.3.1"))
			{
				checkEM_6_3_1(instance);
			}
			if (option.isTargetSection("6.3.2"))
			{
				checkEM_6_3_2(instance);
			}
			if (option.isTargetSection("6.3.3"))
			{
				checkEM_6_3_3(instance);
			}
			if (option.isTargetSection("6.3.4"))
			{
				checkEM_6_3_4(instance);
			}
			if (option.isTargetSection("6.3.5"))
			{
				checkEM_6_3_5(instance);
			}
			if (option.isTargetSection("6.3.6"))
			{
				checkEM_6_3_6(instance);
			}
			if (option.isTargetSection("6.3.7"))
			{
				checkEM_6_3_7(instance);
			}
			if (option.isTargetSection("6.3.8"))
			{
				checkEM_6_3_8(instance);
			}
			if (option.isTargetSection("6.3.9"))
			{
				checkEM_6_3_9(instance);
			}
			if (option.isTargetSection("6.3.10"))
			{
				checkEM_6_3_10(instance);
			}
			if (option.isTargetSection("6.3.11"))
			{
				checkEM_6_3_11(instance);
			}
			if (option.isTargetSection("6.4.1"))
			{
				checkEM_6_4_1(instance);
			}
			if (option.isTargetSection("6.4.2"))
			{
				checkEM_6_4_2(instance);
			}
			if (option.isTargetSection("6.4.3"))
			{
				checkEM_6_4_3(instance);
			}
			if (option.isTargetSection("6.5.1"))
			{
				checkEM_6_5_1(instance);
			}
			if (option.isTargetSection("6.5.2"))
			{
				checkEM_6_5_2(instance);
			}
			if (option.isTargetSection("6.5.3"))
			{
				checkEM_6_5_3(instance);
			}
			if (option.isTargetSection("6.5.4"))
			{
				checkEM_6_5_4(instance);
			}
			if (option.isTargetSection("6.5.5"))
			{
				checkEM_6_5_5(instance);
			}
			if (option.isTargetSection("6.5.6"))
			{
				checkEM_6_5_6(instance);
			}
			if (option.isTargetSection("6.5.7"))
			{
				checkEM_6_5_7(instance);
			}
			if (option.isTargetSection("6.5.8"))
			{
				checkEM_6_5_8(instance);
			}

			// Combined checks are called without a guard and take one flag per section, so a
			// single shared pass can serve several sections; each flag decides whether its own
			// section is checked.
			checkEM_6_5_9_and_6_5_10(instance,
					option.isTargetSection("6.5.9"), option.isTargetSection("6.5.10"));
			if (option.isTargetSection("6.5.11"))
			{
				checkEM_6_5_11(instance);
			}
			if (option.isTargetSection("6.5.12"))
			{
				checkEM_6_5_12(instance);
			}
			if (option.isTargetSection("6.5.13"))
			{
				checkEM_6_5_13(instance);
			}
			if (option.isTargetSection("6.5.14"))
			{
				checkEM_6_5_14(instance);
			}
			checkEM_6_5_15__16(instance, option
					.isTargetSection("6.5.15"), option.isTargetSection("6.5.16"));
			if (option.isTargetSection("6.5.17"))
			{
				checkEM_6_5_17(instance);
			}
			if (option.isTargetSection("6.5.18"))
			{
				checkEM_6_5_18(instance);
			}
			if (option.isTargetSection("6.5.19"))
			{
				checkEM_6_5_19(instance);
			}
			if (option.isTargetSection("6.5.20"))
			{
				checkEM_6_5_20(instance);
			}
			if (option.isTargetSection("6.5.21"))
			{
				checkEM_6_5_21(instance);
			}
			if (option.isTargetSection("6.5.22"))
			{
				checkEM_6_5_22(instance);
			}
			if (option.isTargetSection("6.5.23"))
			{
				checkEM_6_5_23(instance);
			}
			if (option.isTargetSection("6.5.24"))
			{
				checkEM_6_5_24(instance);
			}
			if (option.isTargetSection("6.5.25"))
			{
				checkEM_6_5_25(instance);
			}
			if (option.isTargetSection("6.5.26"))
			{
				checkEM_6_5_26(instance);
			}

			checkEM_6_5_28__31(instance, option
					.isTargetSection("6.5.28"), option.isTargetSection("6.5.29"),
					option.isTargetSection("6.5.30"), option.isTargetSection("6.5.31"));

			// Called after the 6.5.28 to 6.5.31 pass rather than in section-number order.
			if (option.isTargetSection("6.5.27"))
			{
				checkEM_6_5_27(instance);
			}
			
			if (option.isTargetSection("6.5.32"))
			{
				checkEM_6_5_32(instance);
			}
			if (option.isTargetSection("6.5.33"))
			{
				checkEM_6_5_33(instance);
			}
			if (option.isTargetSection("6.5.34"))
			{
				checkEM_6_5_34(instance);
			}
			
			if (option.isTargetSection("6.6.1"))
			{
				checkEM_6_6_1(instance);
			}
			if (option.isTargetSection("6.6.2"))
			{
				checkEM_6_6_2(instance);
			}
			if (option.isTargetSection("6.6.3"))
			{
				checkEM_6_6_3(instance);
			}
			if (option.isTargetSection("6.6.4"))
			{
				checkEM_6_6_4(instance);
			}
			if (option.isTargetSection("6.6.5"))
			{
				checkEM_6_6_5(instance);
			}
			if (option.isTargetSection("6.6.6"))
			{
				checkEM_6_6_6(instance);
			}
			if (option.isTargetSection("6.6.7"))
			{
				checkEM_6_6_7(instance);
			}
			if (option.isTargetSection("6.6.8"))
			{
				checkEM_6_6_8(instance);
			}
			if (option.isTargetSection("6.6.9"))
			{
				checkEM_6_6_9(instance);
			}
			if (option.isTargetSection("6.6.10"))
			{
				checkEM_6_6_10(instance);
			}

			if (option.isTargetSection("6.6.11"))
			{
				checkEM_6_6_11(instance);
			}
			if (option.isTargetSection("6.6.12"))
			{
				checkEM_6_6_12(instance);
			}
			if (option.isTargetSection("6.6.13"))
			{
				checkEM_6_6_13(instance);
			}
			if (option.isTargetSection("6.6.14"))
			{
				checkEM_6_6_14(instance);
			}
			if (option.isTargetSection("6.6.15"))
			{
				checkEM_6_6_15(instance);
			}
			if (option.isTargetSection("6.6.16"))
			{
				checkEM_6_6_16(instance);
			}
			if (option.isTargetSection("6.6.17"))
			{
				checkEM_6_6_17(instance);
			}
			if (option.isTargetSection("6.6.18"))
			{
				checkEM_6_6_18(instance);
			}
			if (option.isTargetSection("6.6.19"))
			{
				checkEM_6_6_19(instance);
			}
			if (option.isTargetSection("6.6.20"))
			{
				checkEM_6_6_20(instance);
			}
			if (option.isTargetSection("6.6.21"))
			{
				checkEM_6_6_21(instance);
			}
			if (option.isTargetSection("6.6.22"))
			{
				checkEM_6_6_22(instance);
			}
			if (option.isTargetSection("6.6.23"))
			{
				checkEM_6_6_23(instance);
			}
			if (option.isTargetSection("6.6.24"))
			{
				checkEM_6_6_24(instance);
			}
			if (option.isTargetSection("6.6.25"))
			{
				checkEM_6_6_25(instance);
			}
			if (option.isTargetSection("6.6.26"))
			{
				checkEM_6_6_26(instance);
			}
			if (option.isTargetSection("6.6.27"))
			{
				checkEM_6_6_27(instance);
			}
			if (option.isTargetSection("6.6.28"))
			{
				checkEM_6_6_28(instance);
			}
			if (option.isTargetSection("6.6.29"))
			{
				checkEM_6_6_29(instance);
			}
			if (option.isTargetSection("6.6.30"))
			{
				checkEM_6_6_30(instance);
			}

			if (option.isTargetSection("6.6.31"))
			{
				checkEM_6_6_31(instance);
			}
			if (option.isTargetSection("6.6.32"))
			{
				checkEM_6_6_32(instance);
			}

			if (option.isTargetSection("6.6.33"))
			{
				checkEM_6_6_33(instance);
			}
			if (option.isTargetSection("6.6.34"))
			{
				checkEM_6_6_34(instance);
			}
			if (option.isTargetSection("6.6.35"))
			{
				checkEM_6_6_35(instance);
			}
			if (option.isTargetSection("6.6.36"))
			{
				checkEM_6_6_36(instance);
			}
			if (option.isTargetSection("6.6.37"))
			{
				checkEM_6_6_37(instance);
			}
			if (option.isTargetSection("6.6.38"))
			{
				checkEM_6_6_38(instance);
			}
			if (option.isTargetSection("6.6.39"))
			{
				checkEM_6_6_39(instance);
			}
			if (option.isTargetSection("6.6.40"))
			{
				checkEM_6_6_40(instance);
			}

			if (option.isTargetSection("6.7.1"))
			{
				checkEM_6_7_1(instance);
			}
			if (option.isTargetSection("6.7.2"))
			{
				checkEM_6_7_2(instance);
			}
			if (option.isTargetSection("6.7.3"))
			{
				checkEM_6_7_3(instance);
			}

			// Sections 6.7.4, 6.7.7 to 6.7.9, 6.7.11 to 6.7.13, 6.7.15 to 6.7.28, 6.8.5, 6.8.11
			// and 6.11.5 are handled only here, which is why they have no guarded call of their
			// own below.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(
					instance, option.isTargetSection("6.7.4"), option
							.isTargetSection("6.7.7"), option
							.isTargetSection("6.7.8"), option.isTargetSection("6.7.9"), option
							.isTargetSection("6.7.11"), option
							.isTargetSection("6.7.12"), option
							.isTargetSection("6.7.13"), option
							.isTargetSection("6.7.15"), option
							.isTargetSection("6.7.16"), option
							.isTargetSection("6.7.17"), option
							.isTargetSection("6.7.18"), option
							.isTargetSection("6.7.19"), option
							.isTargetSection("6.7.20"), option
							.isTargetSection("6.7.21"), option
							.isTargetSection("6.7.22"), option
							.isTargetSection("6.7.23"), option
							.isTargetSection("6.7.24"), option
							.isTargetSection("6.7.25"), option
							.isTargetSection("6.7.26"), option
							.isTargetSection("6.7.27"), option
							.isTargetSection("6.7.28"), option.isTargetSection("6.8.5"), option.isTargetSection("6.8.11"), option.isTargetSection("6.11.5"));
			if (option.isTargetSection("6.7.5"))
			{
				checkEM_6_7_5(instance);
			}
			
			if (option.isTargetSection("6.7.6"))
			{
				checkEM_6_7_6(instance);
			}
			
			checkEM_6_7_10_14(instance, option.isTargetSection("6.7.10"), option.isTargetSection("6.7.14"));

			if (option.isTargetSection("6.8.1"))
			{
				checkEM_6_8_1(instance);
			}
			if (option.isTargetSection("6.8.2"))
			{
				checkEM_6_8_2(instance);
			}
			if (option.isTargetSection("6.8.3"))
			{
				checkEM_6_8_3(instance);
			}
			if (option.isTargetSection("6.8.4"))
			{
				checkEM_6_8_4(instance);
			}
			if (option.isTargetSection("6.8.6"))
			{
				checkEM_6_8_6(instance);
			}
			if (option.isTargetSection("6.8.7"))
			{
				checkEM_6_8_7(instance);
			}
			if (option.isTargetSection("6.8.8"))
			{
				checkEM_6_8_8(instance);
			}
			if (option.isTargetSection("6.8.9"))
			{
				checkEM_6_8_9(instance);
			}
			if (option.isTargetSection("6.8.10"))
			{
				checkEM_6_8_10(instance);
			}
			if (option.isTargetSection("6.8.12"))
			{
				checkEM_6_8_12(instance);
			}
			if (option.isTargetSection("6.8.13"))
			{
				checkEM_6_8_13(instance);
			}
			if (option.isTargetSection("6.8.14"))
			{
				checkEM_6_8_14(instance);
			}
			if (option.isTargetSection("6.8.15"))
			{
				checkEM_6_8_15(instance);
			}
			if (option.isTargetSection("6.8.16"))
			{
				checkEM_6_8_16(instance);
			}
			if (option.isTargetSection("6.8.17"))
			{
				checkEM_6_8_17(instance);
			}
			if (option.isTargetSection("6.8.18"))
			{
				checkEM_6_8_18(instance);
			}
			if (option.isTargetSection("6.8.19"))
			{
				checkEM_6_8_19(instance);
			}
			if (option.isTargetSection("6.8.20"))
			{
				checkEM_6_8_20(instance);
			}
			if (option.isTargetSection("6.8.21"))
			{
				checkEM_6_8_21(instance);
			}
			if (option.isTargetSection("6.8.22"))
			{
				checkEM_6_8_22(instance);
			}
			if (option.isTargetSection("6.8.23"))
			{
				checkEM_6_8_23(instance);
			}

			if (option.isTargetSection("6.9.1"))
			{
				checkEM_6_9_1(instance);
			}
			if (option.isTargetSection("6.9.2"))
			{
				checkEM_6_9_2(instance);
			}
			if (option.isTargetSection("6.9.3"))
			{
				checkEM_6_9_3(instance);
			}

			// Sections 6.9.4 to 6.9.6, 6.9.9, 6.12.1, 6.14.1, 6.14.2 and 6.16.1 are handled only
			// here and have no separate call.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance, 
					option
							.isTargetSection("6.9.4"), option.isTargetSection("6.9.5"),
					option.isTargetSection("6.9.6"), option.isTargetSection("6.9.9"),
					option.isTargetSection("6.12.1"), option.isTargetSection("6.14.1"), option.isTargetSection("6.14.2"), option.isTargetSection("6.16.1"));

			if (option.isTargetSection("6.9.7"))
			{
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8"))
			{
				checkEM_6_9_8(instance);
			}

			checkEM_6_10_1__4(instance, option
					.isTargetSection("6.10.1"), option.isTargetSection("6.10.2"),
					option.isTargetSection("6.10.3"), option.isTargetSection("6.10.4"));
			if (option.isTargetSection("6.10.5"))
			{
				checkEM_6_10_5(instance);
			}
			
			checkEM_6_10_6__8(instance,
					option.isTargetSection("6.10.6"), option
							.isTargetSection("6.10.7"), option.isTargetSection("6.10.8"));
			if (option.isTargetSection("6.11.1"))
			{
				checkEM_6_11_1(instance);
			}
			if (option.isTargetSection("6.11.2"))
			{
				checkEM_6_11_2(instance);
			}
			if (option.isTargetSection("6.11.3"))
			{
				checkEM_6_11_3(instance);
			}
			if (option.isTargetSection("6.11.4"))
			{
				checkEM_6_11_4(instance);
			}
			if (option.isTargetSection("6.11.6"))
			{
				checkEM_6_11_6(instance);
			}
			if (option.isTargetSection("6.11.7"))
			{
				checkEM_6_11_7(instance);
			}
			if (option.isTargetSection("6.11.8"))
			{
				checkEM_6_11_8(instance);
			}
			if (option.isTargetSection("6.11.9"))
			{
				checkEM_6_11_9(instance);
			}
			if (option.isTargetSection("6.12.2"))
			{
				checkEM_6_12_2(instance);
			}
			if (option.isTargetSection("6.12.3"))
			{
				checkEM_6_12_3(instance);
			}
			if (option.isTargetSection("6.12.4"))
			{
				checkEM_6_12_4(instance);
			}
			if (option.isTargetSection("6.12.5"))
			{
				checkEM_6_12_5(instance);
			}
			if (option.isTargetSection("6.13.1"))
			{
				checkEM_6_13_1(instance);
			}
			if (option.isTargetSection("6.13.2"))
			{
				checkEM_6_13_2(instance);
			}
			if (option.isTargetSection("6.13.3"))
			{
				checkEM_6_13_3(instance);
			}
			if (option.isTargetSection("6.13.4"))
			{
				checkEM_6_13_4(instance);
			}
			if (option.isTargetSection("6.14.3"))
			{
				checkEM_6_14_3(instance);
			}
			// Unlike the other combined calls, this one is guarded and is skipped entirely when
			// neither 6.14.4 nor 6.14.5 is selected.
			if (option.isTargetSection("6.14.4")
					|| option.isTargetSection("6.14.5"))
			{
				checkEM_6_14_4__5(instance, option
						.isTargetSection("6.14.4"), option.isTargetSection("6.14.5"));
			}
			if (option.isTargetSection("6.15.1"))
			{
				checkEM_6_15_1(instance);
			}
			if (option.isTargetSection("6.15.2"))
			{
				checkEM_6_15_2(instance);
			}
			if (option.isTargetSection("6.15.3"))
			{
				checkEM_6_15_3(instance);
			}
			if (option.isTargetSection("6.15.4"))
			{
				checkEM_6_15_4(instance);
			}
			if (option.isTargetSection("6.16.3"))
			{
				checkEM_6_16_3(instance);
			}
			if (option.isTargetSection("6.16.4"))
			{
				checkEM_6_16_4(instance);
			}
			if (option.isTargetSection("6.16.5"))
			{
				checkEM_6_16_5(instance);
			}
			if (option.isTargetSection("6.16.6"))
			{
				checkEM_6_16_6(instance);
			}
			if (option.isTargetSection("6.16.7"))
			{
				checkEM_6_16_7(instance);
			}
			if (option.isTargetSection("6.16.8"))
			{
				checkEM_6_16_8(instance);
			}
			if (option.isTargetSection("6.16.9"))
			{
				checkEM_6_16_9(instance);
			}
			if (option.isTargetSection("6.17.1"))
			{
				checkEM_6_17_1(instance);
			}
			if (option.isTargetSection("6.18.1"))
			{
				checkEM_6_18_1(instance);
			}
			if (option.isTargetSection("6.18.2"))
			{
				checkEM_6_18_2(instance);
			}
			if (option.isTargetSection("6.19.1"))
			{
				checkEM_6_19_1(instance);
			}
		}
		// Runs after the checks whether or not 6.22 stopped them, so no cached DOM state carries
		// over to the next instance; an exception from a check skips it.
		domValidator.clearCache();
	}

	
	
	// 6.3.1 cannot be checked from the content, so it is always reported.
	private boolean checkEM_6_3_1(Instance instance)
	{
		reportError("6.3.1",
				"Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
				MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
				null, 3);
		return true;
	}
}
