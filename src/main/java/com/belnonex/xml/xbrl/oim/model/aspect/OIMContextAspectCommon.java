/*
 * Combines an entity aspect, a period aspect and optional taxonomy-defined aspects, copying each
 * one's properties into its own flat list.
 */
package com.belnonex.xml.xbrl.oim.model.aspect;

import java.util.ArrayList;
import java.util.List;

/**
 * 期間や法人を示す共通アスペクト
 */
public class OIMContextAspectCommon extends OIMAspect {
	
	/** 法人 */
	private OIMEntityAspect entity;

	/** 期間 */
	private OIMPeriodAspect period;

	/** タクソノミ定義コンテキストアスペクトリスト */
	private List<OIMTaxonomyDefinedAspect> taxDeAspectList;
	
	/** コンストラクタ */
	public OIMContextAspectCommon(String scheme,String entity,String start,String end){
		this.entity = new OIMEntityAspect(scheme,entity);
		this.period = new OIMPeriodAspect(start,end);
		// The sub-aspects must be built first. A period with a null date has no property list, and
		// addProperties skips a null list.
		addProperties(this.entity.getProperties());
		addProperties(this.period.getProperties());
	}

	/**
	 * タクソノミ定義コンテキストアスペクトを追加
	 * @param taxDe タクソノミ定義コンテキストアスペクト
	 */
	public void addTaxonomyDefinedAspect(OIMTaxonomyDefinedAspect taxDe){
		if(taxDeAspectList==null){
			taxDeAspectList = new ArrayList<OIMTaxonomyDefinedAspect>();
		}
		// A null argument still creates the empty list but adds nothing to it.
		if(taxDe!=null){
			taxDeAspectList.add(taxDe);
			// Properties are copied as they stand at this call; ones added to taxDe later do not
			// appear here.
			addProperties(taxDe.getProperties());
		}
	}

	/**
	 * 法人アスペクトを取得
	 * @return 法人アスペクト
	 */
	public OIMEntityAspect getEntity() {
		return entity;
	}

	/**
	 * 期間アスペクトを取得
	 * @return 期間アスペクト
	 */
	public OIMPeriodAspect getPeriod() {
		return period;
	}
	
	public List<OIMTaxonomyDefinedAspect> getTaxDeAspect(){
		return taxDeAspectList;
	}
}
