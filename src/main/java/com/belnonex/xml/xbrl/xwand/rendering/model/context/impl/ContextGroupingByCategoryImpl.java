/*
 * Mutable bean behind ContextGroupByCategory. Each setter stores its argument unchanged and the
 * matching getter returns it, so any property never set reads as null. Callers fill it through the
 * setters and then pass it on as the read-only interface. The group name lives in the field
 * columnName, and the kind is not stored but fixed at TYPE_CATEGORY.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context.impl;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGroupByCategory;

import java.util.Date;

public class ContextGroupingByCategoryImpl implements ContextGroupByCategory {
    private String filterGroupId;
    /**
     * Backing field for getGroupName and setGroupName; despite its name, no other accessor reads
     * it.
     */
    private String columnName;

    private String scheme;

    private String identifier;

    /**
     * Dates are kept as the references passed in; nothing checks that a start precedes its end or
     * that either bound is present.
     */
    private Date instantStartDate;
    private Date instantEndDate;

    private Date durationStartDate;
    private Date durationEndDate;

    private QName nonDimensionalSegment;
    private QName nonDimensionalScenario;

	public String getFilterGroupId() {
		return filterGroupId;
	}

	public void setFilterGroupId(String filterGroupId) {
		this.filterGroupId = filterGroupId;
	}

	public String getGroupName() {
		return columnName;
	}

	public void setGroupName(String columnName) {
		this.columnName = columnName;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public Date getInstantStartDate() {
		return instantStartDate;
	}

	public void setInstantStartDate(Date instantStartDate) {
		this.instantStartDate = instantStartDate;
	}

	public Date getInstantEndDate() {
		return instantEndDate;
	}

	public void setInstantEndDate(Date instantEndDate) {
		this.instantEndDate = instantEndDate;
	}

	public Date getDurationStartDate() {
		return durationStartDate;
	}

	public void setDurationStartDate(Date durationStartDate) {
		this.durationStartDate = durationStartDate;
	}

	public Date getDurationEndDate() {
		return durationEndDate;
	}

	public void setDurationEndDate(Date durationEndDate) {
		this.durationEndDate = durationEndDate;
	}

	public QName getNonDimensionalSegment() {
		return nonDimensionalSegment;
	}

	public void setNonDimensionalSegment(QName nonDimensionalSegment) {
		this.nonDimensionalSegment = nonDimensionalSegment;
	}

	public QName getNonDimensionalScenario() {
		return nonDimensionalScenario;
	}

	public void setNonDimensionalScenario(QName nonDimensionalScenario) {
		this.nonDimensionalScenario = nonDimensionalScenario;
	}

	/**
	 * Constant whatever the fields hold; through the ContextGrouping view this is the only marker
	 * of the category kind.
	 */
	public int getType() {
		return TYPE_CATEGORY;
	}
    
}
