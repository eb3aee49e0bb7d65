/*
 * Sets up the mapping parser with fixed marshaler sets: one manager for value converters, one for
 * the shared composite map location, and a table of data-type marshalers keyed by type name.
 * initMapDataMarshaler picks the source and target marshalers by type name, and the getters pass
 * all of these to AbstractMappingMarshaler. fromMarshaler and toMarshaler stay null until that
 * call succeeds, so it must run before their getters are relied on.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.converter.DateMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.SequenceMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.converter.ValueMapValueConverterMarshaler;
import com.belnonex.xml.xbrl.mapping.model.sheet.parse.SheetMapDataMarshaler;
import com.belnonex.xml.xbrl.mapping.model.xbrl.parse.XBRLMapDataMarshaler;

import java.util.HashMap;
import java.util.Map;

public class DefaultMappingParser extends AbstractMappingMarshaler {

	
	private PartialMarshalerManager converterMarshalerManager;
	
	private PartialMarshalerManager commonMapLocationMarshalerManager;
	
	private Map mapDataMarshalerMap;
	
	private MapDataMarshaler fromMarshaler;
	
	private MapDataMarshaler toMarshaler;
	
	public DefaultMappingParser(){
		
		// コンバータマルシャラマネージャ
		PartialMarshaler[] marshalers = new PartialMarshaler[]{
			new MultiplySingleNumericValueConverterMarshaler()
			,new SequenceMapValueConverterMarshaler()
			,new DateMapValueConverterMarshaler()
			,new ValueMapValueConverterMarshaler()
		};
		// The array order sets lookup priority, since the manager returns the first marshaler that
		// accepts an element or object.
		this.converterMarshalerManager = new DefaultPartialMarshalerManager(marshalers);
		
		// 共通MapLocationマルシャラマネージャ
		PartialMarshaler[] locationMarshalers = new PartialMarshaler[]{
			new CompositeMapLocationMarshaler()
		};
		this.commonMapLocationMarshalerManager = new DefaultPartialMarshalerManager(locationMarshalers);
		
		// Only the keys "xbrl" and "sheet" are registered, so initMapDataMarshaler rejects any
		// other type name, including null.
		this.mapDataMarshalerMap = new HashMap();
		
		// XBRL
		XBRLMapDataMarshaler xbrl = new XBRLMapDataMarshaler();
		this.mapDataMarshalerMap.put("xbrl", xbrl);
		
		// SHEET
		SheetMapDataMarshaler sheet = new SheetMapDataMarshaler(); 
		this.mapDataMarshalerMap.put("sheet", sheet);
	}
	
	protected PartialMarshalerManager getConverterMarshalerManager(){
		return this.converterMarshalerManager;
	}
	
	protected PartialMarshalerManager getCommonMapLocationMarshalerManager(){
		return this.commonMapLocationMarshalerManager;
	}
	
	protected MapDataMarshaler getFromDataMarshaler(){
		return this.fromMarshaler;
	}
	
	protected MapDataMarshaler getToDataMarshaler(){
		return this.toMarshaler;
	}
	
	protected void initMapDataMarshaler(String fromType, String toType) throws MappingParseException {
		
		// With an unknown fromType the exception comes before toMarshaler is touched, so
		// toMarshaler keeps its earlier value; with an unknown toType, fromMarshaler has already
		// been replaced.
		this.fromMarshaler = (MapDataMarshaler)this.mapDataMarshalerMap.get(fromType);
		if( this.fromMarshaler == null ){
			throw new MappingParseException("Unsupported data type : " + fromType);
		}
		
		this.toMarshaler = (MapDataMarshaler)this.mapDataMarshalerMap.get(toType);
		if( this.toMarshaler == null ){
			throw new MappingParseException("Unsupported data type : " + toType);
		}
	}
}
