/*
 * Represents an XBRL context as a period, an entity and a scenario belonging to one instance, and
 * compares and fingerprints contexts in several ways. s_equals compares all three parts, with an
 * optional fast precheck and a map that can either answer or record a pair's result. asp_equals
 * compares aspects under a ComparisonOption, merging segment and scenario dimensions when
 * dimension containers are off. Signatures and hash codes are built from the parts through Utils,
 * and once the context is registered its id is kept in step with the owning instance's id index.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.Serializable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class ContextImpl
	implements Context, XBRLComparable, SignatureHolder, SignatureHolderFormula, ESignatureHolder, SHashCodeHolder, EHashCodeHolder,Serializable{

	private static final long serialVersionUID = 299811391800393274L;
	/**
	 * Any comparison, E-signature or E-hash call that gets a null option falls back to this shared
	 * default.
	 */
	private static final ComparisonOption DEF_COMP_OPTION = UserElementImpl.DEF_COMP_OPTION;

	private String				id;
	private ContextEntity		entity;
	private Period				period;
	private Scenario			scenario;
	private Instance			instance;

	private boolean	m_registered;

	/**
	 * Cache for getSHashCode, where zero means not yet computed; because the field is transient it
	 * is zero again after deserialization, which forces a rebuild.
	 */
	transient private int		m_hash = 0;
	/**
	 * These hold the part hashes the cache was built from; getSHashCode compares fresh part hashes
	 * against them to detect edits to the period, entity or scenario.
	 */
	transient private int		m_perHash = 0;
	transient private int		m_entHash = 0;
	transient private int		m_sceHash = 0;

	/**
	 * A null owner is rejected because the validator, data properties and id registration are all
	 * reached through it.
	 */
	public ContextImpl(Instance _instance){
		if(_instance == null)
			throw new NullPointerException();

		instance = _instance;
		m_registered = false;
	}

	public final String getId(){
		return id;
	}

	public final void setId(String _id){
		XBRLValidator validator = getValidator();
		XBRLDataProperties properties = getDataProperties();
		// When a validator exists, the id is validated; the normalized form replaces the given id
		// only if normalization is enabled in the data properties.
		if(validator != null){
			String normalizedID = validator.validateID(_id);
			if(normalizedID != null && properties.isNormalizeValueEnabled()){
				_id = normalizedID;
			}
		}
		// A registered context is indexed by id in its instance. checkContext therefore runs
		// before anything changes, the entry is removed while the old id is still set, and it is
		// re-added under the new id; assigning first would strand the old index entry.
		if(isRegistered()){
			InstanceImpl instanceImpl = (InstanceImpl)instance;
			instanceImpl.checkContext(this,_id);
			instanceImpl.removeContextId(this);
			id = _id;
			instanceImpl.addContextId(this);
		}else{
			id = _id;
		}
	}

	public final ContextEntity getEntity(){
		return entity;
	}

	public final void setEntity(ContextEntity _entity){
		entity = _entity;
	}

	public final Period getPeriod(){
		return period;
	}

	public final void setPeriod(Period _period){
		period = _period;
	}

	public final Scenario getScenario(){
		return scenario;
	}

	public final void setScenario(Scenario _scenario){
		scenario = _scenario;
	}

	public boolean s_equals(Context _context){
		return s_equals(_context,null);
	}

	public boolean s_equals(Context _context,Map _registData){
		if(_context == null)
			return false;
		if(_context == this)
			return true;

		XBRLDataProperties dataProperties = getDataProperties();
		// With fast comparison enabled, a false answer from Utils.sh_equals rejects the pair
		// before any part-by-part work.
		if(dataProperties.isFastSEqualEnabled()){
			if(!(Utils.sh_equals((SHashCodeHolder)this,(ContextImpl)_context)))
				return false;
		}

		// A non-null answer from the map ends the comparison; otherwise the result computed below
		// is handed to registEquals with the same map.
		Boolean equals = equals(_context,_registData);
		if(equals != null)
			return equals.booleanValue();

		boolean result = true;

		Period period1 = _context.getPeriod();
		Period period2 = getPeriod();
		// Parts are checked in the order period, entity, scenario, and each is checked only if the
		// previous ones matched. Two null parts count as equal, and a null on the other context's
		// side facing a non-null part here makes the pair unequal.
		if(!(period1 == period2 || (period1 != null && period1.s_equals(period2)))){
			result = false;
		}else{
			ContextEntity entity1 = _context.getEntity();
			ContextEntity entity2 = getEntity();
			if(!(entity1 == entity2 || (entity1 != null && entity1.s_equals(entity2)))){
				result = false;
			}else{
				Scenario scenario1 = _context.getScenario();
				Scenario scenario2 = getScenario();
				if(!(scenario1 == scenario2 || (scenario1 != null && scenario1.s_equals(scenario2)))){
					result = false;
				}
			}
		}

		registEquals(_context,result,_registData);

		return result;
	}

	public boolean s_equals(XBRLComparable _value,Map _registData){
		if(_value != null && _value instanceof Context){
			return s_equals((Context)_value,_registData);
		}
		return false;
	}

	/**
	 * The period must match via s_equals, the entity is compared under the option, and the
	 * scenario goes through the private asp_equals. When dimension containers are off, dimension
	 * members from both the scenario and the segment are merged into one list per context and
	 * compared together in dim_equals.
	 */
	public boolean asp_equals(Context _context,ComparisonOption _option){
		if(_option == null){
			_option = DEF_COMP_OPTION;
		}
		if(_context == null)
			return false;
		if(_context == this)
			return true;

		Period period1 = _context.getPeriod();
		Period period2 = getPeriod();
		if(!(period1 == period2 || (period1 != null && period1.s_equals(period2)))){
			return false;
		}

		ContextEntity entity = _context.getEntity();
		ContextEntity entity2 = getEntity();
		if(!(entity == entity2 || (entity != null && entity.asp_equals(entity2,_option)))){
			return false;
		}

		Scenario scenario1 = _context.getScenario();
		Scenario scenario2 = getScenario();

		if(!asp_equals(scenario1,scenario2,_option)){
			return false;
		}

		if(!_option.isDimensionContainerUsed()){
			Segment segment1 = (entity != null)? entity.getSegment(): null;
			Segment segment2 = (entity2 != null)? entity2.getSegment(): null;
			if(!dim_equals(instance,_context.getOwnerInstance(),scenario1,scenario2,segment1,segment2,_option)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Two nulls are equal by reference; if only one side is null, the non-null scenario compares
	 * itself with null. A check that the option turns off is skipped, so with both checks off any
	 * two scenarios are equal.
	 */
	private boolean asp_equals(Scenario _scenario1,Scenario _scenario2,ComparisonOption _option){
		if(_scenario1 == _scenario2)
			return true;
		if(_scenario1 != null){
			return ((!_option.isNonDimensionElementUsed() || _scenario1.non_dim_equals(_scenario2,_option))
					&& (!_option.isDimensionContainerUsed() || _scenario1.dim_equals(_scenario2,_option)));
		}else{
			return ((!_option.isNonDimensionElementUsed() || _scenario2.non_dim_equals(_scenario1,_option))
					&& (!_option.isDimensionContainerUsed() || _scenario2.dim_equals(_scenario1,_option)));
		}
	}

	/**
	 * Each side's scenario and segment children are merged into one element list, and
	 * XBRLUtils.s_equals compares the two lists through a DimensionNodeFilter. The filter is told
	 * to ignore order when the option does not require dimension element order.
	 */
	private boolean dim_equals(Instance _instance1,Instance _instance2,
								Scenario _scenario1,Scenario _scenario2,
								Segment _segment1,Segment _segment2,
								ComparisonOption _option){
		//
		// get children of scenario nodes/segment nodes.
		//
		NodeList scenarioElements1 = (_scenario1 != null && _scenario1.getScenarioElements() != null)
										? _scenario1.getScenarioElements().getChildNodes(): null;
		NodeList scenarioElements2 = (_scenario2 != null && _scenario2.getScenarioElements() != null)
										? _scenario2.getScenarioElements().getChildNodes(): null;
		NodeList segmentElements1 = (_segment1 != null && _segment1.getSegmentElements() != null)
										? _segment1.getSegmentElements().getChildNodes(): null;
		NodeList segmentElements2 = (_segment2 != null && _segment2.getSegmentElements() != null)
										? _segment2.getSegmentElements().getChildNodes(): null;

		//
		// get elements nodes
		//
		NodeList nodes1 = XMLUtils.getElements(new NodeList[]{scenarioElements1,segmentElements1});
		NodeList nodes2 = XMLUtils.getElements(new NodeList[]{scenarioElements2,segmentElements2});

		//
		// create node filter
		// Ignore dimension order if dimension element order is not necessary
		//
		Document document1 = XMLUtils.getOwnerDocument(nodes1);
		Document document2 = XMLUtils.getOwnerDocument(nodes2);
		DimensionNodeFilter nodeFilter = new DimensionNodeFilter(instance,_instance2,document2,document1,
														(!_option.isDimensionElementOrderUsed()));
		return XBRLUtils.s_equals(_instance1,_instance2,
									nodes2,nodes1,
									getExiElementMap(_instance1),getValidator(_instance1),
									getExiElementMap(_instance2),getValidator(_instance2),
									null,null,true,
									nodeFilter,null);
	}

	private ExiElementMap getExiElementMap(Instance _instance){
		return ((InstanceImpl)_instance).getExiElementMap();
	}

	private XBRLValidator getValidator(Instance _instance){
		return ((InstanceImpl)_instance).getValidator();
	}

	protected final Boolean equals(Context _context,Map _registData){
		return InstanceUtils.equals(this,_context,_registData);
	}

	protected final void registEquals(Context _context,boolean _result,Map _registData){
		InstanceUtils.registEquals(this,_context,_result,_registData);
	}

	/**
	 * Every part is cast to its Impl class, so a part from another implementation fails with
	 * ClassCastException.
	 */
	public final String getSignature(){
		Period period = getPeriod();
		ContextEntity entity = getEntity();
		Scenario scenario = getScenario();
		return getSignature_sub(Utils.getSignature((PeriodImpl)period),
								Utils.getSignature((ContextEntityImpl)entity),
								Utils.getSignature((ScenarioImpl)scenario));
	}

	public final String getSignatureFormula(){
		Period period = getPeriod();
		ContextEntity entity = getEntity();
		Scenario scenario = getScenario();
		return getSignature_sub(Utils.getSignatureFormula((PeriodImpl)period),
								Utils.getSignatureFormula((ContextEntityImpl)entity),
								Utils.getSignatureFormula((ScenarioImpl)scenario));
	}

	public String getESignature(){
		return getESignature(null);
	}

	/**
	 * The scenario adds separate dimension and non-dimension strings, and each is left empty when
	 * the option ignores it. Exactly one of the scenario dimension string and the merged segment
	 * dimension string is filled, depending on whether dimension containers are used.
	 */
	public String getESignature(ComparisonOption _option){
		if(_option == null){
			_option = DEF_COMP_OPTION;
		}
		Period period = getPeriod();
		ContextEntity entity = getEntity();
		Scenario scenario = getScenario();

		//
		// create period signature
		//
		String periodString = Utils.getSignature((PeriodImpl)period);

		//
		// create entity signature
		//
		String entityString = Utils.getESignature((ContextEntityImpl)entity,_option);

		//
		// create scenario signature
		//
		String dimensionString = "";
		if(_option.isDimensionContainerUsed()){
			dimensionString = Utils.getESignature((ScenarioImpl)scenario,true,_option);
		}
		String nonDimensionString = "";
		if(_option.isNonDimensionElementUsed()){
			nonDimensionString = Utils.getESignature((ScenarioImpl)scenario,false,_option);
		}

		//
		// create dimension signature of segment
		//
		String segmentString = "";
		if(!_option.isDimensionContainerUsed()){
			Segment segment = (entity != null)? entity.getSegment(): null;
			segmentString = getESignatureDim(instance,scenario,segment,_option);
		}

		return getSignature_sub(periodString,entityString,dimensionString,nonDimensionString,segmentString);
	}

	/**
	 * Builds the "<dim>...</>" text from one instance's merged scenario and segment children, so
	 * both filter documents are the same. getEHashCode hashes this same string, which keeps it
	 * consistent with getESignature.
	 */
	private String getESignatureDim(Instance _instance,Scenario _scenario,Segment _segment,ComparisonOption _option){
		//
		// get children of scenario and segment nodes
		//
		NodeList scenarioElements = (_scenario != null && _scenario.getScenarioElements() != null)
										? _scenario.getScenarioElements().getChildNodes(): null;
		NodeList segmentElements = (_segment != null && _segment.getSegmentElements() != null)
										? _segment.getSegmentElements().getChildNodes(): null;

		//
		// get elements nodes
		//
		NodeList scenarioAndSegment = XMLUtils.getElements(new NodeList[]{scenarioElements,segmentElements});

		//
		// create node filter
		//  - filter dimension/explicitMember/typedMember elements
		// Ignore dimension order if dimension element order is not necessary
		//
		Document document = XMLUtils.getOwnerDocument(scenarioAndSegment);
		DimensionNodeFilter nodeFilter = new DimensionNodeFilter(_instance,_instance,document,document,
														(!_option.isDimensionElementOrderUsed()));
		return "<dim>" + XBRLUtils.getESignature(_instance,scenarioAndSegment,
												getExiElementMap(_instance),getValidator(_instance),
												true,false,nodeFilter,null) + "</>";
	}

	/**
	 * The part hashes are computed outside the lock, and inside it the cache is dropped if any of
	 * them changed. For example, a class hash of 1 and part hashes of 2, 3 and 4 give 31*1+2=33,
	 * then 31*33+3=1026, then 31*1026+4=31810, which is then passed to getNonZeroSHashCode.
	 */
	public final int getSHashCode(){
		Period period = getPeriod();
		ContextEntity entity = getEntity();
		Scenario scenario = getScenario();
		int perHash = Utils.getSHashCode((PeriodImpl)period);
		int entHash = Utils.getSHashCode((ContextEntityImpl)entity);
		int sceHash = Utils.getSHashCode((ScenarioImpl)scenario);

		synchronized(this){
			if(m_hash != 0 &&
					(perHash != m_perHash || entHash != m_entHash || sceHash != m_sceHash)){
				m_hash = 0;
			}
			if(m_hash == 0){
				m_perHash = perHash;
				m_entHash = entHash;
				m_sceHash = sceHash;
				m_hash = 31 * ((contextClass != null)?contextClass:(contextClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Context"))).hashCode() + perHash;
				m_hash = 31 * m_hash + entHash;
				m_hash = 31 * m_hash + sceHash;
				m_hash = Utils.getNonZeroSHashCode(m_hash);
			}
			return m_hash;
		}
	}

	public final int getEHashCode(){
		return getEHashCode(null);
	}

	/**
	 * Uses the same seed-and-fold scheme as getSHashCode but with five slots and no caching,
	 * mirroring getESignature. A scenario slot that is switched off takes 1237, and the dimension
	 * slot is the merged string's hash only when dimension containers are off, otherwise 0.
	 */
	public final int getEHashCode(ComparisonOption _option){
		if(_option == null){
			_option = DEF_COMP_OPTION;
		}
		Period period = getPeriod();
		ContextEntity entity = getEntity();
		Scenario scenario = getScenario();
		int perHash = Utils.getSHashCode((PeriodImpl)period);
		int entHash = Utils.getEHashCode((ContextEntityImpl)entity,_option);
		int sceDimHash;
		int sceNonDimHash;
		if(_option.isDimensionContainerUsed()){
			sceDimHash = Utils.getEHashCode((ScenarioImpl)scenario,true,_option);
		}else{
			sceDimHash = 1237;	// same to hashCode() of boolean
		}
		if(_option.isNonDimensionElementUsed()){
			sceNonDimHash = Utils.getEHashCode((ScenarioImpl)scenario,false,_option);
		}else{
			sceNonDimHash = 1237;
		}
		int diHash = 0;
		if(!_option.isDimensionContainerUsed()){
			Segment segment = (entity != null)? entity.getSegment(): null;
			diHash = getESignatureDim(instance,scenario,segment,_option).hashCode();
		}

		int hash = 31 * ((contextClass != null)?contextClass:(contextClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Context"))).hashCode() + perHash;
		hash = 31 * hash + entHash;
		hash = 31 * hash + sceDimHash;
		hash = 31 * hash + sceNonDimHash;
		hash = 31 * hash + diHash;
		hash = Utils.getNonZeroSHashCode(hash);

		return hash;
	}

	protected String getSignature_sub(String _period,String _entity,String _scenario){
		return Utils.getSignature(_period,_entity,_scenario);
	}

	protected String getSignature_sub(String _period,String _entity,String _scenarioDim,String _scenarioNonDim,String _segmentDim){
		return Utils.getSignature(_period,_entity,_scenarioDim,_scenarioNonDim,_segmentDim);
	}

	public final boolean isRegistered(){
		return m_registered;
	}

	public final void setRegistered(boolean _registered){
		m_registered = _registered;
	}

	public final Instance getOwnerInstance(){
		return instance;
	}

	public final XBRLValidator getValidator(){
		return XBRLUtils.getValidator(getOwnerInstance());
	}

	public final XBRLDataProperties getDataProperties(){
		return XBRLUtils.getDataProperties(getOwnerInstance());
	}

	protected final TaxonomySetImpl getTaxonomySet(){
		return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance());
	}


	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so the lazy class
	 * lookups inside the hash expressions need no try block.
	 */
	static Class classForName(String _className){
		try{
			return Class.forName(_className);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	static Class contextClass;
}
