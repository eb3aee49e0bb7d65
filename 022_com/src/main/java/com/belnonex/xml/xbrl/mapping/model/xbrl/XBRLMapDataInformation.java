/*
 * Holds the XBRL-specific mapping settings: the filter list, the item attribute settings and an
 * optional default aspect location. An optional taxonomy namespace decides whether the instance
 * behind a given accessor fits this mapping.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.filter.DefaultFilterList;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * This is implementation class which contains all mapping details for
 * XBRL mapping.
 */
public class XBRLMapDataInformation implements MapDataInformation {

	/**
	 * IDです。
	 */
	public static final String ID = "xbrl";

	/**
	 * Null means every XBRL accessor whose first primary schema can be read is accepted.
	 */
	private String taxonomyNamespaceURI;
	private FilterList filters;

	private ItemAttributeSettingList itemAttributeSettings;
	
	/**
	 * Null until set; no default is created.
	 */
	private AspectSingleItemLocation defaultAspectInformation;
	
	/**
	 * コンストラクタです。
	 */
	public XBRLMapDataInformation() {
		// Both lists are created here and exposed only through getters, so callers fill them in
		// place.
		this.filters = new DefaultFilterList();

		this.itemAttributeSettings = new DefaultItemAttributeSettingList();
	}

	public String getId() {
		return ID;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.model.MapDataInformation#getFilters()
	 */
	public FilterList getFilters() {
		return filters;
	}

	/**
	 * 項目属性設定リストを返却します。
	 * @return 項目属性設定リスト
	 */
	public ItemAttributeSettingList getItemAttributeSettings() {
		return itemAttributeSettings;
	}
	
	/**
	 * 名前空間を取得します。
	 * @return 名前空間
	 */
	public String getTaxonomyNamespaceURI() {
		return taxonomyNamespaceURI;
	}

	/**
	 * 名前空間を設定します。
	 * @param taxonomyNamespaceURI 名前空間
	 */
	public void setTaxonomyNamespaceURI(String taxonomyNamespaceURI) {
		this.taxonomyNamespaceURI = taxonomyNamespaceURI;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.model.MapDataInformation#isAcceptable(com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor)
	 */
	public boolean isAcceptable(MapValueAccessor mapValueAccessor) {
		// Non-XBRL accessors are rejected first. The first primary schema is fetched before the
		// null check, so a failure there returns false even when no namespace is configured.
		if (!(mapValueAccessor instanceof XBRLMapValueAccessor))
			return false;

		XBRLMapValueAccessor accessor = (XBRLMapValueAccessor)mapValueAccessor;
		try {
			XMLSchema schema = (XMLSchema)accessor.getInstance()
					.getTaxonomySet().getPrimarySchemas().get(0);

			if (taxonomyNamespaceURI == null)
				return true;

			// Compared with the value of getTargetNamespaceOfIncludingSchema on the first primary
			// schema; a null there gives false.
			return taxonomyNamespaceURI.equals(
					schema.getTargetNamespaceOfIncludingSchema());
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * デフォルトdimensionになるMapLocationを返却します。
	 * @return デフォルトdimensionになるMapLocation
	 */
	public AspectSingleItemLocation getDefaultAspectInformation() {
		return defaultAspectInformation;
	}

	/**
	 * デフォルトdimensionになるMapLocationを設定します。
	 * @param information デフォルトdimensionになるMapLocation
	 */
	public void setDefaultAspectInformation(AspectSingleItemLocation information) {
		this.defaultAspectInformation = information;
	}
}
