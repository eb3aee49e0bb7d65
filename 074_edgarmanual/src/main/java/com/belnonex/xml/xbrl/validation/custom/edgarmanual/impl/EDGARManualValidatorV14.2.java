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
 * Runs the EDGAR manual section checks on an instance. Each section runs only when the option
 * names it as a target. The instance-based validate is the only entry point here that performs
 * checks.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator
{
	/** standard schema manager. */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;


	/**
	 * Its cache is cleared at the end of every validate(Instance, Set) call that completes
	 * normally.
	 */
	private EDGARManualDOMValidator domValidator;

	/** XBRL Documents which ignore a check. */
	private Set ignoreXBRLDocuments;

	/**
	 * Consulted once for each section in validate to decide whether that section is targeted.
	 */
	private EDGARManualValidationOption option;

	/** entity resolver.*/
	private XBRLEntityResolver entityResolver;


	/**
	 * Appends to extensionSchemas the schemas treated as extensions. A schema is skipped if its
	 * namespace is an XBRL public URI, if it is in the ignore set, or if both its namespace and
	 * its system ID are standard. Every entry of xbrlDocs must be an XMLSchema, or the cast throws
	 * ClassCastException. The list is appended to and never cleared, so calling this twice with
	 * the same list adds duplicates.
	 */
	private void createExtensionSchemaSub(XBRLDocumentList xbrlDocs,
			List extensionSchemas)
	{
		for (int i = 0, size = xbrlDocs.size(); i < size; i++)
		{
			XMLSchema xmlSchema = (XMLSchema) xbrlDocs.get(i);
			String targetNamespace = xmlSchema.getTargetNamespace();
			if (targetNamespace == null)
			{
				// A null target namespace is replaced so the namespace lookups below always
				// receive a non-null string.
				targetNamespace = "";
			}
			String systemId = xmlSchema.getSystemId();

			// check namespace.
			if (!isXBRLPublicURI(targetNamespace))
			{
				// check ignore.
				if (ignoreXBRLDocuments.contains(xmlSchema))
				{
					continue;
				}

				// check standard namespace and standard systemId
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(targetNamespace)
						&& stdSchemaManager.isStandardTaxonomySystemId(systemId))
				{
					continue;
				}
				extensionSchemas.add(xmlSchema);
			}
		}
	}

	/**
	 * Returns linkbases of the given type that count as extensions. A linkbase qualifies when its
	 * system ID is not standard, it is not in the ignore set, and at least one extension schema
	 * references it through a linkbaseRef. The result is a new list built on every call.
	 */
	private List createExtensionLinkbases(short linkbaseType, Instance instance)
	{
		List linkbases = new ArrayList();
		List xmlSchemas = getExtensionSchemas(instance);
		XBRLDocumentList xbrlDocs = instance.getTaxonomySet()
        .getAllLinkbases(linkbaseType);
		StandardSchemaManager stdSchManager = stdSchemaManager;
		for (int i = 0, size = xbrlDocs.size(); i < size; i++)
		{
			Linkbase linkbase = (Linkbase) xbrlDocs.get(i);
			// Linkbases at a standard system ID are excluded even when an extension schema
			// references them.
			if (stdSchManager.isStandardTaxonomySystemId(linkbase.getSystemId())
					|| ignoreXBRLDocuments.contains(linkbase))
			{
				continue;
			}
			for (int j = 0, jsize = xmlSchemas.size(); j < jsize; j++)
			{
				XMLSchema xs = (XMLSchema) xmlSchemas.get(j);
				if (xs.getLinkbaseRefProps(linkbase) != null)
				{
					linkbases.add(linkbase);
					// Stops at the first referencing schema, so a linkbase referenced by several
					// schemas is added only once.
					break;
				}
			}
		}
		return linkbases;
	}

	public XBRLEntityResolver getEntityResolver()
	{
		return entityResolver;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		this.entityResolver = entityResolver;
	}

	public void validate(Source source)
	{
	}

	public void validate(Source source, Set ignoreXbrlDocuments)
	{
	}

	public void validate(Instance instance)
	{
		// An empty set is passed, so no document is excluded from the checks.
		validate(instance, new HashSet(0));
	}

	/**
	 * The checks run in the order below, and that order differs from numeric section order in
	 * places. A null instance throws a NullPointerException with no message. A null system ID is
	 * rejected before initialize is reached.
	 */
	public void validate(Instance instance, Set ignoreXbrlDocuments)
	{
		if (instance == null)
		{
			throw new NullPointerException();
		}
		String systemId = instance.getSystemId();
		if (systemId == null)
		{
			throw new IllegalArgumentException("instance system ID is null");
		}
		// Called only after both argument checks pass, so a rejected instance never reaches it.
		initialize(instance, ignoreXbrlDocuments);

		// checkEM_6_22 fills this list. If it adds any entry, every other section is skipped for
		// this instance. The capacity of 5 is only an initial size, not a limit.
		List childTargetSections = new ArrayList(5);
		if (option.isTargetSection("6.22"))
		{
			checkEM_6_22(instance, childTargetSections);
		}
		// All sections other than 6.22 run only when 6.22 was not targeted or left this list
		// empty.
		if (childTargetSections.isEmpty())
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
			// Combined checks are called unconditionally with one flag per section. Each flag
			// alone decides whether that section is checked, so the call happens even when every
			// flag is false.
			checkEM_6_5_9_and_6_5_10(instance,
					option.isTargetSection("6.5.9"),
					option.isTargetSection("6.5.10"));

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
			checkEM_6_5_15__16(instance,
					option.isTargetSection("6.5.15"),
					option.isTargetSection("6.5.16"));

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
			// This is called ahead of 6.5.27, out of numeric order. Moving calls changes the
			// sequence in which sections are checked.
			checkEM_6_5_28__31(instance,
					option.isTargetSection("6.5.28"),
					option.isTargetSection("6.5.29"),
					option.isTargetSection("6.5.30"),
					option.isTargetSection("6.5.31"));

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

			// these sections are checked together in one pass.
			checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5(instance,
					option.isTargetSection("6.7.4"),
					option.isTargetSection("6.7.7"),
					option.isTargetSection("6.7.8"),
					option.isTargetSection("6.7.9"),
					option.isTargetSection("6.7.11"),
					option.isTargetSection("6.7.12"),
					option.isTargetSection("6.7.13"),
					option.isTargetSection("6.7.15"),
					option.isTargetSection("6.7.16"),
					option.isTargetSection("6.7.17"),
					option.isTargetSection("6.7.18"),
					option.isTargetSection("6.7.19"),
					option.isTargetSection("6.7.20"),
					option.isTargetSection("6.7.21"),
					option.isTargetSection("6.7.22"),
					option.isTargetSection("6.7.23"),
					option.isTargetSection("6.7.24"),
					option.isTargetSection("6.7.25"),
					option.isTargetSection("6.7.26"),
					option.isTargetSection("6.7.27"),
					option.isTargetSection("6.7.28"),
					option.isTargetSection("6.8.5"),
					option.isTargetSection("6.8.11"),
					option.isTargetSection("6.11.5"));
			if (option.isTargetSection("6.7.5"))
			{
				checkEM_6_7_5(instance);
			}
			if (option.isTargetSection("6.7.6"))
			{
				checkEM_6_7_6(instance);
			}
			checkEM_6_7_10_14(instance,
					option.isTargetSection("6.7.10"),
					option.isTargetSection("6.7.14"));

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
			// these sections are checked together in one pass.
			checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1(instance,
					option.isTargetSection("6.9.4"),
					option.isTargetSection("6.9.5"),
					option.isTargetSection("6.9.6"),
					option.isTargetSection("6.9.9"),
					option.isTargetSection("6.12.1"),
					option.isTargetSection("6.14.1"),
					option.isTargetSection("6.14.2"),
					option.isTargetSection("6.16.1"));

			if (option.isTargetSection("6.9.7"))
			{
				checkEM_6_9_7(instance);
			}
			if (option.isTargetSection("6.9.8"))
			{
				checkEM_6_9_8(instance);
			}
			checkEM_6_10_1__4(instance,
					option.isTargetSection("6.10.1"),
					option.isTargetSection("6.10.2"),
					option.isTargetSection("6.10.3"),
					option.isTargetSection("6.10.4"));

			if (option.isTargetSection("6.10.5"))
			{
				checkEM_6_10_5(instance);
			}
			checkEM_6_10_6__8(instance,
					option.isTargetSection("6.10.6"),
					option.isTargetSection("6.10.7"),
					option.isTargetSection("6.10.8"));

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
			// Unlike the other combined checks, this one is guarded, so it is not called at all
			// when both 6.14.4 and 6.14.5 are off.
			if (option.isTargetSection("6.14.4") ||
					option.isTargetSection("6.14.5"))
			{
				checkEM_6_14_4__5(instance,
						option.isTargetSection("6.14.4"),
						option.isTargetSection("6.14.5"));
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
		// Runs whether or not the other sections ran, including after a 6.22 stop. There is no
		// finally, so an exception thrown by a check skips it.
		domValidator.clearCache();
	}



    /**
     * Reports section 6.3.1 unconditionally without reading the instance. The message key marks
     * the section as one whose content is not validated. The method always returns true.
     */
    private boolean checkEM_6_3_1(Instance instance)
    {
        reportError("6.3.1",
            "Use EDGARLink Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
            MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
            null,
            3);
        return true;
    }


}
