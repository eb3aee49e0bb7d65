/*
 * Validates a context's segment or scenario against a single hypercube by running one dimension
 * validator per hypercube-dimension relationship. The constructor builds the validator list once
 * from the hypercube. getMatchedElements and getMatchedElementCount then pass the same
 * sub-elements to every validator in order and gather the members those validators match. For a
 * closed hypercube the context may hold no sub-element beyond those matched, so any surplus is an
 * error; getMatchedElementCount can record errors in an ErrorInfo instead of throwing.
 */
package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.List;

public class HypercubeContextValidator
{
	private Hypercube hypercube;
	private List validators; // List<ElementValidator>
	private ContextElementType contextElementType;
	/**
	 * True when the hypercube is closed, which makes unmatched sub-elements an error.
	 */
	private boolean closed;

	public HypercubeContextValidator(Hypercube hypercube,
									 ContextElementType contextElementType,
									 boolean closed)
	{
		this.hypercube = hypercube;
		this.contextElementType = contextElementType;
		this.closed = closed;
		// Runs after the fields are assigned, since createValidators reads hypercube.
		validators = createValidators(this.contextElementType);
	}

	/**
	 * @return a List of ElementValidator.
	 */
	private List createValidators(ContextElementType type)
	{
		HypercubeDimensionRelationshipList relationships =
									hypercube.getHypercubeDimensionRelationships();
		int count = relationships.size();
		List validatorsList = new ArrayList(count);
		for (int i = 0; i < count; i++) {
			DimensionItem dimensionItem =
									relationships.get(i).getDimensionItem();
			// A relationship without a dimension item gets no validator.
			if (dimensionItem == null) {
				continue;
	            }
			if (dimensionItem.getType() == DimensionItemType.TYPED) {
				TypedDimensionItem typedDimensionItem =
					(TypedDimensionItem)dimensionItem;
				validatorsList.add(
					new TypedMemberElementValidator(typedDimensionItem));
				continue;
	        }
			// Every dimension item not marked TYPED is handled as explicit.
			ExplicitDimensionItem explicitDimensionItem =
								(ExplicitDimensionItem)dimensionItem;
			validatorsList.add(
				new ExplicitMemberElementValidator(explicitDimensionItem));
		}
		return validatorsList;
	}

	/**
	 * @return a List of DomainMemberElement
	 */
	public List getMatchedElements(
		Item primaryItem,
		DimensionalContext dimensionalContext,
		List contextSubElements)
		throws XBRLDimensionException
	{
		List result =
				new ArrayList(validators.size());
		for (int i = 0; i < validators.size(); i++) {
			ElementValidator validator = (ElementValidator)validators.get(i);
			DomainMemberElement  domainMemberElement =
				validator.getMatchedElement(primaryItem,
							dimensionalContext, contextSubElements,
							contextElementType);
			// A null match means the dimension took its default member and accounts for no
			// sub-element.
			if (domainMemberElement != null) {
				result.add(domainMemberElement);
			}
		}
		// Compares the count of all sub-elements with the number of matches. Example: a closed
		// hypercube with three sub-elements and two matched dimensions gives 3 > 2, so the error
		// is thrown.
		if (closed && contextSubElements.size() > result.size()) {
			throw DimensionalInstanceUtils.
				createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
										primaryItem, dimensionalContext.getContext());
			}
		return result;
	}
	
	public int getMatchedElementCount(
		Item primaryItem,
		DimensionalContext dimensionalContext,
		ContextSubElementList contextSubElements,
		ErrorInfo consultOnly)
		throws XBRLDimensionException
	{
		int matchedCount = 0;
		int validatorCount = validators.size();
		for (int i = 0; i < validatorCount; i++) {
			ElementValidator validator = (ElementValidator)validators.get(i);
			DomainMemberElement  domainMemberElement =
							validator.getMatchedElement(
											primaryItem, dimensionalContext,
											contextSubElements, consultOnly);
			// Once any validator records an error, the remaining validators are skipped and the
			// partial count is returned.
			if (consultOnly != null && consultOnly.hasError()) {
				return matchedCount;
	        }
			if (domainMemberElement != null) {
				matchedCount++;
	        }
		}
		// Applies the same closed-hypercube rule as getMatchedElements, recording the error in
		// consultOnly when one is given.
		if (closed && contextSubElements.size() > matchedCount) {
			if (consultOnly != null) {
				consultOnly.setError(258);
				return matchedCount;
	            }
			throw DimensionalInstanceUtils.
				createError_XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR(
										primaryItem, dimensionalContext.getContext());
			}
		return matchedCount;
	}

	public ContextElementType getContextElementType()
	{
		return contextElementType;
	}

	public Hypercube getHypercube()
	{
		return hypercube;
	}
}
