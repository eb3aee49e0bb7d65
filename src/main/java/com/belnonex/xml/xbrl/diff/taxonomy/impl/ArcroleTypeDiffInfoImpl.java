/*
 * Compares two arcrole type definitions from a pair of taxonomy sets and can push their
 * differences from one side into the other. Each property check (arcrole URI, cyclesAllowed, id,
 * definition text and the usedOn list) stores its result in a nullable field on first use, and
 * isModified combines those stored results. updateAddedRemoved copies a whole arcrole type into,
 * or deletes it from, the enclosing schema, depending on the diff type and direction. init_sub and
 * update_sub handle the "ArcroleURI" entry by rewriting the URI on one side and, when automatic
 * namespace correction is off, the arcroles across the owning taxonomy set.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.util.List;

public final class ArcroleTypeDiffInfoImpl extends XBRLDiffInfoImpl implements ArcroleTypeDiffInfo
{
	/**
	 * A null value in this field or the ones below means the result has not been computed yet;
	 * once filled, the stored value is returned without rechecking.
	 */
	private Boolean modified;
	private Boolean modifiedArcroleURI;
	private Boolean modifiedCyclesAllowed;
	private Boolean modifiedID;
	private Boolean modifiedDefinition;
	private DiffInfoList usedOnDiffInfoList;

	public ArcroleTypeDiffInfoImpl(TaxonomySetDiffInfo rootDiffInfo, DiffInfo parentDiffInfo,
									ArcroleType first, ArcroleType second, InnerInformation inInfo, DiffOption option)
	{
		super(rootDiffInfo, parentDiffInfo, first, second, inInfo, option);

		// Filling every cache here fixes the comparison at construction time, so later edits to
		// either arcrole type, such as those made by update_sub, do not change these results.
		isArcroleURIModified();
		isCyclesAllowedModified();
		isIdModified();
		isDefinitionModified();
		getUsedOnDiffInfoList();
	}

	public ArcroleType getFirstArcroleType()
	{
		return (ArcroleType)getFirstObject();
	}

	public ArcroleType getSecondArcroleType()
	{
		return (ArcroleType)getSecondObject();
	}

	protected boolean isModified()
	{
		if (modified == null)
		{
			modified = isArcroleURIModified()
						|| isCyclesAllowedModified()
						|| isIdModified()
						|| isDefinitionModified()
						|| getUsedOnDiffInfoList().size() > 0;
		}
		return modified.booleanValue();
	}

	public boolean isArcroleURIModified()
	{
		if (modifiedArcroleURI == null)
		{
			ArcroleType first = getFirstArcroleType();
			ArcroleType second = getSecondArcroleType();
			// When isTargetClass rejects the pair, no property difference is reported.
			if (isTargetClass(first, second))
			{
				URIMap arcroleMap = m_inInfo.getArcroleMap();
				// With the map option on, the first URI is translated to its counterpart before
				// comparing; if the map pairs A with B and the second URI is B, the URI counts as
				// unmodified.
				String firstArcroleURI = m_option.isUseMapForArcroleURIEnabled() ?
																arcroleMap.getSecondURI(first.getArcroleURI())
																				: first.getArcroleURI();
				modifiedArcroleURI = !DiffUtils.equals(firstArcroleURI, second.getArcroleURI()) ?
																Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				modifiedArcroleURI = Boolean.FALSE;
			}
		}
		return modifiedArcroleURI.booleanValue();
	}

	public boolean isCyclesAllowedModified()
	{
		if (modifiedCyclesAllowed == null)
		{
			ArcroleType first = getFirstArcroleType();
			ArcroleType second = getSecondArcroleType();
			if (isTargetClass(first, second))
			{
				modifiedCyclesAllowed = !DiffUtils.equals(first.getCyclesAllowed(), second.getCyclesAllowed()) ?
																Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				modifiedCyclesAllowed = Boolean.FALSE;
			}
		}
		return modifiedCyclesAllowed.booleanValue();
	}

	public boolean isIdModified()
	{
		if (modifiedID == null)
		{
			ArcroleType first = getFirstArcroleType();
			ArcroleType second = getSecondArcroleType();
			if (isTargetClass(first, second))
			{
				modifiedID = !DiffUtils.equals(first.getId(), second.getId()) ?
																Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				modifiedID = Boolean.FALSE;
			}
		}
		return modifiedID.booleanValue();
	}

	public boolean isDefinitionModified()
	{
		if (modifiedDefinition == null)
		{
			ArcroleType first = getFirstArcroleType();
			ArcroleType second = getSecondArcroleType();
			if (isTargetClass(first, second))
			{
				// Only the text value of each definition is compared, not the definition object
				// itself.
				String firstDefinition = first.getDefinition() != null ? first.getDefinition().getValue() : null;
				String secondDefinition = second.getDefinition() != null ? second.getDefinition().getValue() : null;
				modifiedDefinition = !DiffUtils.equals(firstDefinition, secondDefinition) ?
																			Boolean.TRUE : Boolean.FALSE;
			}
			else
			{
				modifiedDefinition = Boolean.FALSE;
			}
		}
		return modifiedDefinition.booleanValue();
	}

	public DiffInfoList getUsedOnDiffInfoList()
	{
		if (usedOnDiffInfoList == null)
		{
			// The empty list is stored before the check, so a rejected pair still leaves a
			// non-null field and is not re-examined.
			usedOnDiffInfoList = EMPTY_DIFF_INFO_LIST;

			ArcroleType first = getFirstArcroleType();
			ArcroleType second = getSecondArcroleType();
			if (isTargetClass(first, second))
			{
				UsedOnList firstUsedOnList = first.getUsedOns();
				UsedOnList secondUsedOnList = second.getUsedOns();

				usedOnDiffInfoList = createUsedOnDiffInfoList(firstUsedOnList, secondUsedOnList);
			}
		}
		return usedOnDiffInfoList;
	}

	private DiffInfoList createUsedOnDiffInfoList(UsedOnList firstUsedOnList, UsedOnList secondUsedOnList)
	{
		return DiffUtils.getUsedOnDiffInfoList(getTaxonomySetDiffInfo(), this, firstUsedOnList, secondUsedOnList, m_inInfo, m_option);
	}

	protected boolean canUpdateAddedRemoved()
	{
		return true;
	}

	protected boolean updateAddedRemoved(boolean isUnder) throws XBRLProcessorException
	{
		ArcroleType first  = getFirstArcroleType();
		ArcroleType second = getSecondArcroleType();

		// The schema diff is looked up from the parent; if none is found, both parents stay null,
		// no branch applies and the method returns false.
		XMLSchemaDiffInfo diffInfo = 
				(XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf
								(getParentDiffInfo(), XMLSchemaDiffInfo.class);
		XMLSchema firstParent = diffInfo != null ? diffInfo.getFirstXMLSchema() : null;
		XMLSchema secondParent = diffInfo != null ? diffInfo.getSecondXMLSchema() : null;

		// For type 1 the second arcrole type is either copied into the first schema (under) or
		// removed from the second schema; type 2 mirrors this with the first arcrole type.
		if (getType() == 1 && second != null)
		{
			if (isUnder && firstParent != null)
			{
				return importArcroleType(firstParent, secondParent, second, isUnder);
			}
			else if (!isUnder && secondParent != null)
			{
				secondParent.removeArcroleType(second);
				return true;
			}
		}
		else if (getType() == 2 && first != null)
		{
			if (isUnder && firstParent != null)
			{
				firstParent.removeArcroleType(first);
				return true;
			}
			else if (!isUnder && secondParent != null)
			{
				return importArcroleType(secondParent, firstParent, first, isUnder);
			}
		}
		return false;
	}

	private boolean importArcroleType(XMLSchema firstParent, XMLSchema secondParent, ArcroleType second, boolean isUnder)
	{
		// A blank arcrole type is created and positioned before the source's next sibling, but
		// only when that sibling is also present in the target schema; otherwise null is passed as
		// the position.
		ArcroleType imported = firstParent.createArcroleType();
		Object next = getNextSibling(secondParent, second, isUnder);

		if (next != null && !firstParent.getArcroleTypes().contains((ArcroleType)next))
		{
			next = null;
		}
		firstParent.insertArcroleType(imported, (ArcroleType)next);

		TaxonomySetImporter importer = getTaxonomySetImporter(isUnder);
		// The source-to-copy pairing is recorded before the content is imported.
		putValueIMP(second, imported, isUnder);
		try {
			importer.importArcroleType(imported, second);
			return true;
		}
		catch (XBRLDataException e) {
			// If the import fails, the already inserted blank copy is removed only when the
			// remove-on-error option is set; otherwise it stays in the schema. The result is false
			// in both cases.
			if (m_option.isRemoveErrorComponentEnabled())
			{
				firstParent.removeArcroleType(imported);
			}
		}
		return false;
	}

	protected final List getChildren(Object object)
	{
		List children = null;

		// Only a schema yields children, namely its arcrole types; any other object gives null.
		if (object instanceof XMLSchema)
		{
			XMLSchema arcroleTypeSet = (XMLSchema)object;
			children = DiffUtils.asList(arcroleTypeSet.getArcroleTypes());
		}
		return children;
	}

	public boolean canUpdate(ModifiedInfo modifiedInfo)
	{
		String rawLabel = modifiedInfo.getRawLabel();
		// "ArcroleURI" entries are always updatable here, whatever the superclass would decide.
		if ("ArcroleURI".equals(rawLabel))
		{
			return true;
		}
		return super.canUpdate(modifiedInfo);
	}

	protected boolean init_sub(ModifiedInfo modifiedInfo, boolean isUnder)
	{
		String rawLabel = modifiedInfo.getRawLabel();
		ArcroleType first = getFirstArcroleType();
		ArcroleType second = getSecondArcroleType();

		// The URI entry is accepted only when both sides exist; every other case is left to the
		// superclass.
		if ("ArcroleURI".equals(rawLabel) && first != null && second != null)
		{
			return true;
		}
		else
		{
			return super.init_sub(modifiedInfo, isUnder);
		}
	}

	protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isUnder)
	{
		String rawLabel = modifiedInfo.getRawLabel();
		ArcroleType first = getFirstArcroleType();
		ArcroleType second = getSecondArcroleType();

		if ("ArcroleURI".equals(rawLabel) && first != null && second != null)
		{
			String firstValue = first.getArcroleURI();
			String secondValue = second.getArcroleURI();

			// The raw URIs are compared here without the arcrole map, unlike isArcroleURIModified.
			if (!equals(firstValue, secondValue))
			{
				String oldValue;
				// The direction picks which side is overwritten: with first "a", second "b" and
				// isUnder true, first becomes "b" and "a" is passed on as the old value for the
				// namespace rewrite.
				if (isUnder)
				{
					first.changeArcroleURI(secondValue);
					oldValue = firstValue;
					changeArcroleNamespaces(first, oldValue);
				}
				else
				{
					second.changeArcroleURI(firstValue);
					oldValue = secondValue;
					changeArcroleNamespaces(second, oldValue);
				}
				// After the change both URIs match, and that pair is recorded.
				putArcroleIMP(first.getArcroleURI(), second.getArcroleURI());
			}
			// True is returned even when the URIs were already equal and nothing changed.
			return true;
		}
		else
		{
			return super.update_sub(modifiedInfo, isUnder);
		}
	}

	private void changeArcroleNamespaces(ArcroleType arcroleType, String oldValue)
	{
		XMLSchema arcroleTypeSet = arcroleType.getOwnerXMLSchema();

		// This cast requires the owner schema to be an XMLSchemaInt. References to the old URI are
		// rewritten across the taxonomy set only when automatic namespace correction is disabled.
		if (!((XMLSchemaInt)arcroleTypeSet).getDataProperties().isAutoNSCorrectionEnabled())
		{
			NSChanger.changeArcrolesOfTaxonomySet(arcroleTypeSet.getOwnerTaxonomySet(), oldValue, arcroleType.getArcroleURI());
		}
	}
}
