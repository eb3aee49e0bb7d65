/*
 * Stores an aspect's origin details, all fixed by the constructor, plus a resolved aspect filled
 * in later. getResolvedAspect returns null both for a record not yet resolved and for one resolved
 * to nothing. Callers use isResolved to tell those two cases apart.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;

public class AspectDetailInformationImpl
	implements AspectDetailInformation
{
	private Object aspectSource = null;
	private AspectSourceType aspectSourceType = null;
	private TLDefinitionNode axis = null;
	private boolean resolved = false;
	private AspectInformation resolvedAspect = null;
	private String ruleSetTag = null;
	private DimensionItem aspectNodeDimensionItem = null;
	private HeaderCell headerCell = null;

	public AspectDetailInformationImpl(Object aspectSource, AspectSourceType aspectSourceType, DimensionItem aspectNodeDimensionItem,
									 String ruleSetTag, TLDefinitionNode axis, HeaderCell headerCell)
	{
		this.aspectSource = aspectSource;
		this.aspectSourceType = aspectSourceType;
		this.aspectNodeDimensionItem = aspectNodeDimensionItem;
		this.axis = axis;
		this.ruleSetTag = ruleSetTag;
		this.headerCell = headerCell;
	}

	public Object getAspectSource()
	{
		return this.aspectSource;
	}

	public AspectSourceType getAspectSourceType()
	{
		return this.aspectSourceType;
	}

	public TLDefinitionNode getAxis()
	{
		return this.axis;
	}

	/**
	 * A null argument keeps any aspect stored by an earlier call, so resolving to A and then to
	 * null still returns A. The resolved flag is set either way, and no method here clears it.
	 */
	public void setResolvedAspect(AspectInformation aspect)
	{
		if (aspect != null)
			this.resolvedAspect = aspect;
		this.resolved = true;
	}

	public AspectInformation getResolvedAspect()
	{
		if (this.resolved)
			return this.resolvedAspect;
		else
			return null;
	}

	public boolean isResolved()
	{
		return this.resolved;
	}

	public String getRuleSetTag()
	{
		return ruleSetTag;
	}

	public DimensionItem getAspectNodeDimensionItem()
	{
		return aspectNodeDimensionItem;
	}

	public HeaderCell getHeaderCell()
	{
		return headerCell;
	}
}
