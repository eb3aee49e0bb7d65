package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIHandler;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.InstanceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.resolver.NodeFilterWrapper;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.text.impl.StringDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.UnionSet;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the processor for comparing XBRL-specific objects.
 * 
 * An instance of this class deals with the following objects:
 * <ul>
 * <li>Taxonomy set objects ({@link TaxonomySet});</li>
 * <li>Instance objects ({@link Instance});</li>
 * <li>Strings ({@link String}).</li>
 * </ul>
 * 
 * When the <code>compare</code> or <code>createMap</code> method is called, an instance of <code>InnerInformation</code> is created from copies of the mappings held by this class,<br>
 * and the <code>compare</code> method also uses a copy of the current <code>DiffOption</code>.
 */
public class XBRLDiffProcessor {
	
	/** A variable for {@link DiffInfo} to store a {@link URIMap} for namespace URI. */
	private URIMap m_uriMap = new URIMap();
	
	/** A variable for {@link DiffInfo} to store a {@link SystemIdMap} for system IDs. */
	private SystemIdMap m_sysIdMap = new SystemIdMap();
	
	/** A variable for {@link DiffInfo} to store a {@link URIMap} for role URI. */
	private URIMap m_roleMap = new URIMap();
	
	/** A variable for {@link DiffInfo} to store a {@link URIMap} for arcrole URI. */
	private URIMap m_arcroleMap = new URIMap();
	
	/** A variable for {@link DiffInfo} to store a {@link URIMap} for role URI (of resource type). */
	private URIMap m_resroleMap = new URIMap();
	
	/** A variable for {@link DiffInfo} to store a {@link DiffOption}. */
	private DiffOption m_option = new DiffOption();
	
	/** A variable for {@link DiffInfo} to store a {@link ObjectComparator}. */
	private ObjectComparator m_objComparator = null;
	
	/** A variable for {@link DiffInfo} to store a {@link TargetDocumentResolver}. */
	private TargetDocumentResolver m_tgtDocResolver = null;
	
	/** A variable for {@link DiffInfo} to store a {@link TargetClassResolver}. */
	private TargetClassResolver m_tgtClsResolver = null;
	
	/** A variable for {@link DiffInfo} to store a {@link DiffInfoSorter}. */
	private DiffInfoSorter m_diffInfoSorter = null;
	
	/** A variable for {@link DiffInfo} to store a {@link DimensionalTaxonomyResolver}. */
	private DimensionalTaxonomyResolver m_dimTaxResolver = null;
	
	/** A variable for {@link DiffInfo} to store a {@link NodeFilterWrapper}. */
	private final NodeFilterWrapper m_nodeFilter = new NodeFilterWrapper(m_option);
	
	
	/**
	 * A method for comparing {@link TaxonomySet}.
	 * 
	 * The TaxonomySet to be compared is compared according to the information specified for this instance, i.e. the DiffOption, namespace URI, role URI, various resolvers and filters.<br>
	 * The URI and other IDs are also mapped according to the settings.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @return {@link DiffInfo} instance.
	 * @throws XBRLDiffException if a failure occurs during the comparison.
	 */
	public synchronized TaxonomySetDiffInfo compare(TaxonomySet oldTaxSet, TaxonomySet newTaxSet) throws XBRLDiffException {
		// InnerInformation is built before init because auto-mapping writes into the maps held by
		// info. Those are new map objects made from this processor's maps, so the mappings found
		// during a comparison never flow back into the processor.
		final InnerInformation info = createInnerInformation(oldTaxSet, newTaxSet);
		// The option is copied before the comparison starts. Later setDiffOption calls or edits
		// through getDiffOption therefore do not reach this result.
		final DiffOption opt = cloneDiffOption();
		
		// Both objects are checked for null here, after info has been built but before any mapping
		// is done.
		init(oldTaxSet, newTaxSet, info);
		return new TaxonomySetDiffInfoImpl(oldTaxSet, newTaxSet, info, opt);
	}
	
	/**
	 * A method for comparing {@link Instance}.
	 * 
	 * The Instance to be compared is compared according to the information specified for this instance, i.e. the DiffOption, namespace URI, role URI, various resolvers and filters.<br>
	 * The URI and other IDs are also mapped according to the settings.
	 * 
	 * @param oldInst Instance on the old.
	 * @param newInst Instance on the new.
	 * @return {@link DiffInfo} instance.
	 * @throws XBRLDiffException if a failure occurs during the comparison.
	 */
	public synchronized InstanceDiffInfo compare(Instance oldInst, Instance newInst) throws XBRLDiffException {
		final InnerInformation info = createInnerInformation(oldInst, newInst);
		// The option is copied for the same reason as in the taxonomy set overload: later option
		// changes must not reach this result.
		final DiffOption opt = cloneDiffOption();
		
		init(oldInst, newInst, info);
		return new InstanceDiffInfoImpl(oldInst, newInst, info, opt);
	}
	
	/**
	 * A method for comparing {@link String}.
	 * 
	 * A copy of the DiffOption specified for this instance is used for the comparison.
	 * 
	 * @param oldStr String on the old, which is the comparison destination.
	 * @param newStr String on the new, which is the comparison origin.
	 * @return {@link DiffInfo} instance.
	 */
	public synchronized StringDiffInfo compare(String oldStr, String newStr) {
		// String comparison uses only a copy of the option. The URI maps, resolvers and node
		// filter play no part, and this overload has no null check of its own.
		final DiffOption opt = cloneDiffOption();
		return new StringDiffInfoImpl(oldStr, newStr, opt);
	}
	
	/**
	 * A method for comparing objects with the same class.
	 * 
	 * This method determines the class of the objects to be compared and calls the corresponding method. If the classes are not supported, it returns <code>null</code>.
	 * 
	 * @param oldObj Object on the old, which is the comparison destination.
	 * @param newObj Object on the new, which is the comparison origin.
	 * @return {@link DiffInfo} instance, or <code>null</code> if the classes are not supported.
	 * @throws XBRLDiffException if a failure occurs during the comparison.
	 * @throws NullPointerException if either object is null.
	 * 
	 * @see #compare(TaxonomySet oldTaxSet, TaxonomySet newTaxSet)
	 * @see #compare(Instance oldInst, Instance newInst)
	 * @see #compare(String oldStr, String newStr)
	 */
	public synchronized DiffInfo compare(Object oldObj, Object newObj) throws XBRLDiffException {
		// The null check must come before the instanceof tests. Otherwise a null argument would
		// fall through and return null instead of throwing.
		if (oldObj == null || newObj == null) {
			throw new NullPointerException();
		}
		// Both objects must be of the same supported kind. A mixed pair, such as a TaxonomySet
		// with an Instance, returns null.
		if (oldObj instanceof TaxonomySet && newObj instanceof TaxonomySet) {
			return compare((TaxonomySet)oldObj, (TaxonomySet)newObj);
		} else if (oldObj instanceof Instance && newObj instanceof Instance) {
			return compare((Instance)oldObj, (Instance)newObj);
		} else if (oldObj instanceof String && newObj instanceof String) {
			return compare((String)oldObj, (String)newObj);
		}
		
		//サポート外のクラスの場合はnullを返す // If the class is not supported, null is returned.
		return null;
	}
	
	
	/**
	 * A method for generating a mapping among {@link TaxonomySet}.
	 * 
	 * Automatic mapping is always performed by this method.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @return {@link ComparisonInfo} instance.
	 * @throws XBRLDiffException if a failure occurs during generation of the mapping.
	 * 
	 * @see #createMap(Instance, Instance)
	 * @see #compare(TaxonomySet, TaxonomySet)
	 */
	public synchronized ComparisonInfo createMap(TaxonomySet oldTaxSet, TaxonomySet newTaxSet) throws XBRLDiffException {
		final InnerInformation info = createInnerInformation(oldTaxSet, newTaxSet);
		// Auto-mapping is forced on here whatever isUseAutoMappingEnabled says. The intelligent
		// flag still comes from the current option.
		init(oldTaxSet, newTaxSet, info, true);
		return info;
	}
	
	/**
	 * A method for generating a mapping among {@link Instance}.
	 * 
	 * Automatic mapping is always performed by this method.
	 * 
	 * @param oldInst Instance on the old.
	 * @param newInst Instance on the new.
	 * @return {@link ComparisonInfo} instance.
	 * @throws XBRLDiffException if a failure occurs during generation of the mapping.
	 * 
	 * @see #createMap(TaxonomySet, TaxonomySet)
	 * @see #compare(Instance, Instance)
	 */
	public synchronized ComparisonInfo createMap(Instance oldInst, Instance newInst) throws XBRLDiffException {
		InnerInformation info = createInnerInformation(oldInst, newInst);
		init(oldInst, newInst, info, true);
		return info;
	}
	
	
	/**
	 * A method for preparing a variety of data required for comparison.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param info InnerInformation to store a variety of data. It is also used for other purposes.
	 */
	private void init(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, InnerInformation info) {
		// The auto-mapping flag is read from the current option at call time. Because every public
		// entry point is synchronized, it cannot change between the option copy and this read.
		init(oldTaxSet, newTaxSet, info, m_option.isUseAutoMappingEnabled());
	}
	
	/**
	 * A method for preparing a variety of data required for comparison.
	 * 
	 * The processing of this method varies depending on the value of the fourth argument <code>useAutoMapping</code>.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param info InnerInformation to store a variety of data. It is also used for other purposes.
	 * @param useAutoMapping Whether or not to automatically perform mapping.
	 */
	private void init(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, InnerInformation info, boolean useAutoMapping) {
		if (oldTaxSet == null || newTaxSet == null) {
			throw new NullPointerException();
		}
		
		//自動マッピング
		// Automatic mapping
		if (useAutoMapping) {
			// Mapping is skipped entirely when auto-mapping is off. The maps in info then hold
			// only what was copied from the processor.
			embedMapping(oldTaxSet, newTaxSet, m_option.isUseIntelligentMappingEnabled(), info);
		}
	}
	
	/**
	 * A method for preparing a variety of data required for comparison.
	 * 
	 * @param oldInst Instance on the old.
	 * @param newInst Instance on the new.
	 * @param info InnerInformation to store a variety of data. It is also used for other purposes.
	 */
	private void init(Instance oldInst, Instance newInst, InnerInformation info) {
		init(oldInst, newInst, info, m_option.isUseAutoMappingEnabled());
	}
	
	/**
	 * A method for preparing a variety of data required for comparison.
	 * 
	 * The processing of this method varies depending on the value of the fourth argument <code>useAutoMapping</code>.
	 * 
	 * @param oldInst Instance on the old.
	 * @param newInst Instance on the new.
	 * @param info InnerInformation to store a variety of data. It is also used for other purposes.
	 * @param useAutoMapping Whether or not to automatically perform mapping.
	 */
	private void init(Instance oldInst, Instance newInst, InnerInformation info, boolean useAutoMapping) {
		if (oldInst == null || newInst == null) {
			throw new NullPointerException();
		}
		
		//自動マッピング
		// Automatic mapping
		if (useAutoMapping) {
			// For instances, the instance documents themselves are registered first, then the
			// taxonomy sets they refer to are mapped, all into the same info.
			embedMapping(oldInst, newInst, m_option.isUseIntelligentMappingEnabled(), info);
		}
	}
	
	
	/**
	 * A method for generating {@link InnerInformation}.
	 * 
	 * @param oldObj Object on the old.
	 * @param newObj Object on the new.
	 * @return {@link InnerInformation} created according to this instance (in the state at the time of the call of this method).
	 */
	private InnerInformation createInnerInformation(Object oldObj, Object newObj) {
		//DiffProcessorの値などをコピーし InnerInformation (内部情報保持データ) を取得
		// Copy the values and others of DiffProcessor to get InnerInformation (inner data holding data)
		return new InnerInformation(
			oldObj,
			newObj,
			new URIMap(m_uriMap),
			new SystemIdMap(m_sysIdMap),
			new URIMap(m_roleMap),
			new URIMap(m_arcroleMap),
			new URIMap(m_resroleMap),
			
			m_objComparator,
			m_tgtDocResolver,
			m_tgtClsResolver,
			m_diffInfoSorter,
			m_dimTaxResolver,
			
			m_nodeFilter,
			m_option.isRegistSecondForDiffInfoMapEnabled()
		);
	}
	
	/**
	 * A method for generating {@link DiffOption}.
	 * 
	 * The DiffOption is cloned so that changes to the option of this instance do not affect a comparison already started and vice versa.
	 * 
	 * @return DiffOption created according to this instance (in the state at the time of the call of this method).
	 */
	private DiffOption cloneDiffOption() {
		// A fresh DiffOption is built from the current one on every call, so each result owns its
		// option object.
		return new DiffOption(m_option);
	}
	
	
	/**
	 * A method for obtaining the {@link ObjectComparator}.
	 * 
	 * @return ObjectComparator instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized ObjectComparator getObjectComparator() {
		return m_objComparator;
	}
	
	/**
	 * A method for setting the {@link ObjectComparator}.
	 * 
	 * This instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param objComp ObjectComparator instance to be added for this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized void setObjectComparator(ObjectComparator objComp) {
		// Only the reference is stored. Every InnerInformation created afterwards receives this
		// same object, while those created earlier keep the one they captured.
		m_objComparator = objComp;
	}
	
	/**
	 * A method for obtaining the {@link TargetDocumentResolver}.
	 * 
	 * @return TargetDocumentResolver instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized TargetDocumentResolver getTargetDocumentResolver() {
		return m_tgtDocResolver;
	}
	
	/**
	 * A method for setting the {@link TargetDocumentResolver}.
	 * 
	 * This instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param tgtDocResolver TargetDocumentResolver instance to be added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized void setTargetDocumentResolver(TargetDocumentResolver tgtDocResolver) {
		m_tgtDocResolver = tgtDocResolver;
	}
	
	/**
	 * A method for obtaining the {@link TargetClassResolver}.
	 * 
	 * @return TargetClassResolver instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized TargetClassResolver getTargetClassResolver() {
		return m_tgtClsResolver;
	}
	
	/**
	 * Method to set the {@link TargetClassResolver}.
	 * 
	 * This instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param tgtClsResolver TargetClassResolver instance to be added for this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized void setTargetClassResolver(TargetClassResolver tgtClsResolver) {
		m_tgtClsResolver = tgtClsResolver;
	}
	
	/**
	 * A method for obtaining the {@link DiffInfoSorter}.
	 * 
	 * @return DiffInfoSorter instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized DiffInfoSorter getDiffInfoSorter() {
		return m_diffInfoSorter;
	}
	
	/**
	 * A method for setting the {@link DiffInfoSorter}.
	 * 
	 * This instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param diffInfoSorter DiffInfoSorter instance to be added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized void setDiffInfoSorter(DiffInfoSorter diffInfoSorter) {
		m_diffInfoSorter = diffInfoSorter;
	}
	
	/**
	 * A method for obtaining the {@link DimensionalTaxonomyResolver}.
	 * 
	 * @return DimensionalTaxonomyResolver instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized DimensionalTaxonomyResolver getDimensionalTaxonomyResolver() {
		return m_dimTaxResolver;
	}
	
	/**
	 * A method for setting the {@link DimensionalTaxonomyResolver}.
	 * 
	 * This instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param dimTaxRes DimensionalTaxonomyResolver instance to be added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized void setDimensionalTaxonomyResolver(DimensionalTaxonomyResolver dimTaxRes) {
		m_dimTaxResolver = dimTaxRes;
	}
	
	/**
	 * A method for obtaining the {@link NodeFilter}.
	 * 
	 * @return NodeFilter instance added to this instance.
	 */
	public synchronized NodeFilter getNodeFilter() {
		return m_nodeFilter.getNodeFilter();
	}
	
	/**
	 * A method for setting the {@link NodeFilter}.
	 * 
	 * @param filter NodeFilter instance to be added for this instance.
	 */
	public synchronized void setNodeFilter(NodeFilter filter) {
		// The wrapper object stays the same and only its filter is replaced. Every
		// InnerInformation receives this same wrapper.
		m_nodeFilter.setNodeFilter(filter);
	}
	
	/**
	 * A method for obtaining the {@link DiffOption}.
	 * 
	 * @return DiffOption instance added to this instance.
	 */
	public synchronized DiffOption getDiffOption() {
		// This returns the live option object. Changes made through it affect later compare and
		// createMap calls but not results already returned, since those hold copies.
		return m_option;
	}
	
	/**
	 * A method for setting the {@link DiffOption}.
	 * 
	 * @param option DiffOption instance to be added for this instance. This is initialized if null is passed.
	 */
	public synchronized void setDiffOption(DiffOption option) {
		// Null is replaced by a default option, so m_option is never null and cloneDiffOption can
		// always copy it.
		if (option == null) {
			option = new DiffOption();
		}
		m_option = option;
		
		// The node filter wrapper keeps its own reference to the option, so it must be updated
		// along with m_option. Otherwise the filter would keep using the previous option.
		m_nodeFilter.setDiffOption(option);
	}
	
	
	/**
	 * A method for obtaining the namespace {@link URIMap}.
	 * 
	 * @return URIMap instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized URIMap getNamespaceURIMap() {
		// This returns the live map. Edits to it are picked up by the copy made at the next
		// compare or createMap call.
		return m_uriMap;
	}
	
	/**
	 * A method for setting the namespace {@link URIMap}.
	 * 
	 * A copy of this instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param uriMap URIMap instance to be added for this instance (not folded in the internal data of each {@link DiffInfo}). This is initialized if null is passed.
	 */
	public synchronized void setNamespaceURIMap(URIMap uriMap) {
		// Null is replaced by an empty map, so the map copies made when InnerInformation is built
		// never start from null.
		if (uriMap == null) {
			uriMap = new URIMap();
		}
		m_uriMap = uriMap;
	}
	
	/**
	 * A method for obtaining the {@link SystemIdMap}.
	 * 
	 * @return SystemIdMap instance added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized SystemIdMap getSystemIdMap() {
		return m_sysIdMap;
	}
	
	/**
	 * A method for setting the {@link SystemIdMap}.
	 * 
	 * A copy of this instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param sysIdMap SystemIdMap instance to be added for this instance (not folded in the internal data of each {@link DiffInfo}). This is initialized if null is passed.
	 */
	public synchronized void setSystemIdMap(SystemIdMap sysIdMap) {
		// Null becomes an empty map for the same reason as the namespace map.
		if (sysIdMap == null) {
			sysIdMap = new SystemIdMap();
		}
		m_sysIdMap = sysIdMap;
	}
	
	/**
	 * A method for obtaining the role URI {@link URIMap} (of XLink role type).
	 * 
	 * @return URIMap instance (of XLink role type) added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized URIMap getXLinkRoleMap() {
		return m_roleMap;
	}
	
	/**
	 * A method for setting the role URI {@link URIMap} (of XLink role type).
	 * 
	 * A copy of this instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param roleMap URIMap instance (of XLink role type) to be added for this instance (not folded in the internal data of each {@link DiffInfo}). This is initialized if null is passed.
	 */
	public synchronized void setXLinkRoleMap(URIMap roleMap) {
		// Null becomes an empty map, so role URI lookups always have a map to read.
		if (roleMap == null) {
			roleMap = new URIMap();
		}
		m_roleMap = roleMap;
	}
	
	/**
	 * A method for obtaining the arcrole URI {@link URIMap}.
	 * 
	 * @return URIMap instance (of arcrole type) added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized URIMap getArcroleMap() {
		return m_arcroleMap;
	}
	
	/**
	 * A method for setting the arcrole URI {@link URIMap}.
	 * 
	 * A copy of this instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param arcroleMap URIMap instance (of arcrole type) to be added for this instance (not folded in the internal data of each {@link DiffInfo}). This is initialized if null is passed.
	 */
	public synchronized void setArcroleMap(URIMap arcroleMap) {
		// Null becomes an empty map, so arcrole URI lookups always have a map to read.
		if (arcroleMap == null) {
			arcroleMap = new URIMap();
		}
		m_arcroleMap = arcroleMap;
	}
	
	/**
	 * A method for obtaining the role URI {@link URIMap} (of resource type).
	 * 
	 * @return URIMap instance (of resource type) added to this instance (not folded in the internal data of each {@link DiffInfo}).
	 */
	public synchronized URIMap getResourceRoleMap() {
		return m_resroleMap;
	}
	
	/**
	 * A method for setting the role URI {@link URIMap} (of resource type).
	 * 
	 * A copy of this instance is folded into the internal data when compare or createMap methods are called.
	 * 
	 * @param resroleMap URIMap instance (of resource type) to be added for this instance (not folded in the internal data of each {@link DiffInfo}). This is initialized if null is passed.
	 */
	public synchronized void setResourceRoleMap(URIMap resroleMap) {
		// Null becomes an empty map, so resource role URI lookups always have a map to read.
		if (resroleMap == null) {
			resroleMap = new URIMap();
		}
		m_resroleMap = resroleMap;
	}
	
	
	/**
	 * A method for performing automatic mapping of XBRL-specific objects.
	 * 
	 * The automatic mapping is performed among the objects listed below according to the file name, namespace URI, role URI and arcrole URI.
	 * <ul>
	 * <li>{@link XBRLDocument XBRLDocument}</li>
	 * <li>{@link RoleType RoleType}</li>
	 * <li>{@link ArcroleType ArcroleType}</li>
	 * </ul>
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void embedMapping(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, boolean intelligent, InnerInformation info) {
		// Each pass writes to its own maps inside info. Names go to the system ID and namespace
		// maps, roles to the XLink and resource role maps, and arcroles to the arcrole map. The
		// processor's own maps are not touched.
		embedMapping_name(oldTaxSet, newTaxSet, intelligent, info);
		embedMapping_role(oldTaxSet, newTaxSet, intelligent, info);
		embedMapping_arcrole(oldTaxSet, newTaxSet, intelligent, info);
	}
	
	/**
	 * A method for mapping schemas and linkbases according to the namespace and file name.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void embedMapping_name(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, boolean intelligent, InnerInformation info) {
		// Both maps start empty on every call and are shared by the schema pass and the linkbase
		// pass, so state left by the schema pass is visible while linkbases are matched.
		final Map<String, XBRLDocument> equivDocMap = new HashMap<String, XBRLDocument>();
		final Map<String, XBRLDocument> processedDocMap = new HashMap<String, XBRLDocument>();
		
		final SystemIdMap sysIdMap = info.getSystemIdMap();
		final URIMap nsUriMap = info.getNamespaceURIMap();
		
		// -- XMLSchema --
		final XBRLDocumentList oldTaxSchemas = info.getAllSchemas(oldTaxSet);
		final XBRLDocumentList newTaxSchemas = info.getAllSchemas(newTaxSet);
		for (int i = 0, length = oldTaxSchemas.size(); i < length; i++) {
			final XMLSchema oldSchema = (XMLSchema)oldTaxSchemas.get(i);
			// The forward search looks in the new taxonomy set for the counterpart of an old
			// schema. It excludes system IDs and namespaces already present as second entries, and
			// those sets are read again for each old schema, after earlier registrations.
			final XBRLDocument newDoc = getEquivalentDocument(newTaxSet, newTaxSchemas, oldSchema, intelligent, sysIdMap, equivDocMap, processedDocMap, sysIdMap.getSecondSystemIdSet(), nsUriMap.getSecondURISet());
			
			// A match of a different document type is skipped. Without this check, the cast on the
			// next line could fail.
			if (newDoc == null || newDoc.getDocumentType() != oldSchema.getDocumentType()) {
				continue;
			}
			final XMLSchema newSchema = (XMLSchema)newDoc;
			// With intelligent level-2 mapping on, a match is kept only if it is mutual: the new
			// schema found by the forward search is searched back against the old side, and the
			// result must be this very old schema (compared by identity). If another old schema
			// claims it, nothing is registered for this pair and the loop moves on. The reverse
			// search uses the first-side used sets, because it looks at old-side IDs.
			if (intelligent && DiffConstants.INTMAP2) {
				// register only when the reverse search leads back to the same schema
				final XBRLDocument oldDoc = getEquivalentDocument(oldTaxSet, oldTaxSchemas, newSchema, intelligent, sysIdMap, equivDocMap, processedDocMap, sysIdMap.getFirstSystemIdSet(), nsUriMap.getFirstURISet());
				if (oldDoc != oldSchema) {
					continue;
				}
				registMapping(oldSchema, newSchema, info);
			} else {
				registMapping(oldSchema, newSchema, info);
			}
		}
		
		// -- Linkbase --
		for (short role = 0; role <= 5; role++) {
			final XBRLDocumentList oldLinks = info.getAllLinkbases(oldTaxSet, role);
			final XBRLDocumentList newLinks = info.getAllLinkbases(newTaxSet, role);
			for (int i = 0, length = oldLinks.size(); i < length; i++) {
				Linkbase oldLink = (Linkbase)oldLinks.get(i);
				// Linkbases are matched by system ID and file name only, with no namespace
				// fallback as schemas have.
				final XBRLDocument newDoc = getEquivalentDocument(newLinks, oldLink, intelligent, sysIdMap, equivDocMap, processedDocMap, sysIdMap.getSecondSystemIdSet());
				
				// The type check keeps the Linkbase cast below from failing when the match is
				// another kind of document.
				if (newDoc == null || newDoc.getDocumentType() != oldLink.getDocumentType()) {
					continue;
				}
				final Linkbase newLink = (Linkbase)newDoc;
				if (intelligent && DiffConstants.INTMAP2) {
					final XBRLDocument oldDoc = getEquivalentDocument(oldLinks, newLink, intelligent, sysIdMap, equivDocMap, processedDocMap, sysIdMap.getFirstSystemIdSet());
					if (oldDoc != oldLink) {
						continue;
					}
					registMapping(oldLink, newLink, info);
				} else {
					registMapping(oldLink, newLink, info);
				}
			}
		}
	}
	
	/**
	 * A method for obtaining the {@link XBRLDocument} for which the system ID, file name or namespace is equivalent to that of the specified XMLSchema.
	 * 
	 * The document is searched by system ID and file name first, and by namespace if nothing is found.<br>
	 * If the file name cannot be determined or no equivalent document is found, <code>null</code> will be returned.
	 * 
	 * @param oldTaxSet TaxonomySet to be searched by namespace.
	 * @param searchDocList XBRLDocumentList to be searched by system ID and file name.
	 * @param targetDoc Document to be associated with.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param uriHandler {@link URIHandler} that is referenced when searching for equivalent documents.
	 * @param equivDocMap {@link Map} used for the search of equivalent documents.
	 * @param processedDocMap {@link Map} used for the search of equivalent documents.
	 * @param usedOldUriSet {@link Set} of already mapped system IDs.
	 * @param usedOldNsSet {@link Set} of already mapped namespaces.
	 * @return The equivalent document, or <code>null</code>.
	 */
	private XBRLDocument getEquivalentDocument(final TaxonomySet oldTaxSet, final XBRLDocumentList searchDocList, final XMLSchema targetDoc, final boolean intelligent, final URIHandler uriHandler, Map<String, XBRLDocument> equivDocMap, Map<String, XBRLDocument> processedDocMap, Set<String> usedOldUriSet, Set<String> usedOldNsSet) {
		// A document whose system ID yields no file name is never matched, not even by namespace,
		// because this return comes first.
		final String fileName = StringUtils.getFileName(targetDoc.getSystemId());
		if (fileName == null) {
			return null;
		}
		
		// -- システムIDで比較 -- // comparison with system ID
		final String systemId = uriHandler.getEscapedAbsoluteURI(targetDoc.getSystemId());
		final String namespace = targetDoc.getTargetNamespace();
		
		XBRLDocument equivDoc = getDocumentBySystemId(searchDocList, systemId, fileName, intelligent, uriHandler, equivDocMap, processedDocMap, usedOldUriSet);
		
		// -- 対応先が見つからない場合、名前空間で比較 --
		// when the corresponding destination is not found, compare with namespace
		if (equivDoc == null && namespace != null && namespace.length() > 0) {
			equivDoc = getDocumentByNamespace(oldTaxSet, namespace, intelligent, processedDocMap, usedOldNsSet);
		}
		
		return equivDoc;
	}
	
	/**
	 * A method for obtaining the Document for which the system ID or file name is equivalent to that of the specified Linkbase.
	 * 
	 * Arg:      searchDocList
	 *               XBRLDocumentList to be searched.
	 *           targetDoc
	 *               Document to be associated with.
	 *           intelligent
	 *               Whether or not to perform intelligent mapping.
	 *           uriHandler
	 *               {@link URIHandler} that is referenced when searching for equivalent documents.
	 *           equivDocMap
	 *               {@link Map} used for the search of equivalent documents.
	 *           processedDocMap
	 *               {@link Map} used for the search of equivalent documents.
	 *           usedOldUriSet
	 *               {@link Set} of already mapped system IDs.
	 * Return:   The equivalent document, or <code>null</code> if the file name cannot be determined or nothing is found.
	 */
	private XBRLDocument getEquivalentDocument(final XBRLDocumentList searchDocList, final Linkbase targetDoc, final boolean intelligent, final URIHandler uriHandler, Map<String, XBRLDocument> equivDocMap, Map<String, XBRLDocument> processedDocMap, Set<String> usedOldUriSet) {
		// -- システムIDで比較 --
		// comparison with system ID
		
		final String fileName = StringUtils.getFileName(targetDoc.getSystemId());
		if (fileName == null) {
			return null;
		}
		
		return getDocumentBySystemId(searchDocList, uriHandler.getEscapedAbsoluteURI(targetDoc.getSystemId()), fileName, intelligent, uriHandler, equivDocMap, processedDocMap, usedOldUriSet);
	}
	
	/**
	 * A method for obtaining {@link XBRLDocument XBRLDocument} equivalent to the specified system ID.
	 * 
	 * Arg:      searchDocList
	 *               XBRLDocumentList to be searched.
	 *           systemId
	 *               Escaped absolute system ID of the specified document.
	 *           fileName
	 *               Name of the file for the specified document.
	 *           intelligent
	 *               Whether or not to perform intelligent mapping.
	 *           uriHandler
	 *               {@link URIHandler} that is referenced when searching for equivalent documents.
	 *           equivDocMap
	 *               {@link Map} used for the search of equivalent documents.
	 *           processedDocMap
	 *               {@link Map} used for the search of equivalent documents.
	 *           usedOldUriSet
	 *               {@link Set} of already mapped system IDs.
	 * Return:   The equivalent document, or <code>null</code>.
	 */
	private XBRLDocument getDocumentBySystemId(final XBRLDocumentList searchDocList, final String systemId, final String fileName, final boolean intelligent, final URIHandler uriHandler, Map<String, XBRLDocument> equivDocMap, Map<String, XBRLDocument> processedDocMap, Set<String> usedOldUriSet) {
		XBRLDocument equivDoc;
		
		// -- システムIDで比較 // comparison with system ID
		equivDoc = XWandUtils.getDocumentBySystemId(searchDocList, systemId, uriHandler);
		// -- ファイル名で比較 // comparison with file name
		if (equivDoc == null) {
			equivDoc = XWandUtils.getDocumentByName(searchDocList, systemId, fileName, false, uriHandler, equivDocMap, processedDocMap, usedOldUriSet);
		}
		// -- Intelligent --
		if (equivDoc == null && intelligent) {
			equivDoc = XWandUtils.getDocumentByName(searchDocList, systemId, fileName, true, uriHandler, equivDocMap, processedDocMap, usedOldUriSet);
		}
		// -- Intelligent2 --
		if (equivDoc == null && intelligent && DiffConstants.INTMAP2) {
			equivDoc = XWandUtils.getDocumentByName(searchDocList, systemId, fileName, (short)2, uriHandler, equivDocMap, processedDocMap, usedOldUriSet);
		}
		return equivDoc;
	}
	
	/**
	 * A method for obtaining {@link XBRLDocument XBRLDocument} equivalent to the specified namespace.
	 * 
	 * Arg:      oldTaxSet
	 *               TaxonomySet to be searched.
	 *           namespace
	 *               The specified namespace.
	 *           intelligent
	 *               Whether or not to perform intelligent mapping.
	 *           processedDocMap
	 *               {@link Map} used for the search of equivalent documents.
	 *           usedOldNsSet
	 *               {@link Set} of already mapped namespaces.
	 * Return:   The equivalent document, or <code>null</code>.
	 */
	private XBRLDocument getDocumentByNamespace(final TaxonomySet oldTaxSet, final String namespace, final boolean intelligent, Map<String, XBRLDocument> processedDocMap, Set<String> usedOldNsSet) {
		XBRLDocument equivDoc;
		
		// -- 名前空間で比較 — comparison with namespace
		equivDoc = XWandUtils.getDocumentByNamespace(oldTaxSet, namespace, false, processedDocMap, usedOldNsSet);
		if (equivDoc == null && intelligent) {
			// -- 同様に Intelligent --
			equivDoc = XWandUtils.getDocumentByNamespace(oldTaxSet, namespace, true, processedDocMap, usedOldNsSet);
		}
		if (equivDoc == null && intelligent && DiffConstants.INTMAP2) {
			// -- 同様に Intelligent2 --
			equivDoc = XWandUtils.getDocumentByNamespace(oldTaxSet, namespace, (short)2, processedDocMap, usedOldNsSet);
		}
		
		return equivDoc;
	}
	
	/**
	 * A method for associating each {@link RoleType RoleType} of the old TaxonomySet with the equivalent RoleType of the new TaxonomySet.
	 * 
	 * If no equivalent RoleType is found, the association will not be performed.<br>
	 * The search is performed by role URI, in the same manner as {@link #getEquivalentDocument(TaxonomySet, XBRLDocumentList, XMLSchema, boolean, URIHandler, Map, Map, Set, Set)}.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param intelligent Whether or not to perform intelligent association.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void embedMapping_role(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, boolean intelligent, InnerInformation info) {
		final Map<String, RoleType> processedRoleMap = new HashMap<String, RoleType>();
		
		final URIMap roleUriMap = info.getXLinkRoleMap();
		final URIMap resUriMap = info.getResourceRoleMap();
		// The used-URI sets are unions of the XLink role map and the resource role map. A role URI
		// already mapped in either map counts as taken during the search, on the matching side.
		final UnionSet oldRoleUriSet = new UnionSet(roleUriMap.getFirstURISet(), resUriMap.getFirstURISet());
		final UnionSet newRoleUriSet = new UnionSet(roleUriMap.getSecondURISet(), resUriMap.getSecondURISet());
		final XBRLDocumentList oldTaxSchemas = info.getAllSchemas(oldTaxSet);
		for (int i = 0, length = oldTaxSchemas.size(); i < length; i++) {
			final RoleTypeList oldRoles = ((XMLSchema)oldTaxSchemas.get(i)).getRoleTypes();
			
			for (int j = 0, length2 = oldRoles.size(); j < length2; j++) {
				RoleType oldRole = oldRoles.get(j);
				// This is the forward search for an old role. It excludes role URIs already mapped
				// on the new side in either role map.
				RoleType newRole = getEquivalentRoleType(newTaxSet, oldRole, intelligent, processedRoleMap, newRoleUriSet);
				if (newRole != null) {
					if (intelligent && DiffConstants.INTMAP2) {
						RoleType oldRole2 = getEquivalentRoleType(oldTaxSet, newRole, intelligent, processedRoleMap, oldRoleUriSet);
						// In level-2 mode the role is registered only when the reverse search
						// returns this exact old RoleType.
						if (oldRole2 != oldRole) {
							continue;
						}
						registMapping(oldRole, newRole, info);
					} else {
						registMapping(oldRole, newRole, info);
					}
				}
			}
		}
	}
	
	/**
	 * A method for obtaining the {@link RoleType RoleType} for which the role URI is equivalent to that of the specified RoleType.<br>
	 * If the specified RoleType has no role URI or no equivalent RoleType is found, <code>null</code> will be returned.
	 * 
	 * @param oldTaxSet TaxonomySet to be searched.
	 * @param targetRole RoleType to be associated with.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param processedRoleMap {@link Map} used for the search of equivalent RoleTypes.
	 * @param oldRoleUriSet {@link Set} of already mapped role URIs.
	 * @return See above.
	 */
	private RoleType getEquivalentRoleType(TaxonomySet oldTaxSet, RoleType targetRole, boolean intelligent, Map<String, RoleType> processedRoleMap, Set<String> oldRoleUriSet) {
		final String roleUri = targetRole.getRoleURI();
		// A RoleType without a role URI is never matched. An empty URI is still searched, but
		// registMapping will not store it.
		if (roleUri != null) {
			return getRoleTypeByRoleURI(oldTaxSet, roleUri, intelligent, processedRoleMap, oldRoleUriSet);
		}
		return null;
	}
	
	/**
	 * A method for obtaining the {@link RoleType RoleType} equivalent to the specified role URI.
	 * 
	 * Arg:      oldTaxSet
	 *               TaxonomySet to be searched.
	 *           roleUri
	 *               Role URI to be associated with.
	 *           intelligent
	 *               Whether or not to perform intelligent mapping.
	 *           processedRoleMap
	 *               {@link Map} used for the search of equivalent RoleTypes.
	 *           oldRoleUriSet
	 *               {@link Set} of already mapped role URIs.
	 * Return:   The equivalent RoleType, or <code>null</code>.
	 */
	private RoleType getRoleTypeByRoleURI(TaxonomySet oldTaxSet, String roleUri, boolean intelligent, Map<String, RoleType> processedRoleMap, Set<String> oldRoleUriSet) {
		RoleType equivRole;
		
		// Same escalation as for documents. A looser role match is tried only after the stricter
		// one found nothing.
		equivRole = XWandUtils.getRoleTypeByRoleURI(oldTaxSet, roleUri, false, processedRoleMap, oldRoleUriSet);
		
		if (equivRole == null && intelligent) {
			// Intelligent
			equivRole = XWandUtils.getRoleTypeByRoleURI(oldTaxSet, roleUri, true, processedRoleMap, oldRoleUriSet);
		}
		
		if (equivRole == null && intelligent && DiffConstants.INTMAP2) {
			// Intelligent2
			equivRole = XWandUtils.getRoleTypeByRoleURI(oldTaxSet, roleUri, (short)2, processedRoleMap, oldRoleUriSet);
		}
		
		return equivRole;
	}
	
	/**
	 * A method for associating each {@link ArcroleType ArcroleType} of the old TaxonomySet with the equivalent ArcroleType of the new TaxonomySet.
	 * 
	 * @param oldTaxSet TaxonomySet on the old.
	 * @param newTaxSet TaxonomySet on the new.
	 * @param intelligent Whether or not to perform intelligent association.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void embedMapping_arcrole(TaxonomySet oldTaxSet, TaxonomySet newTaxSet, boolean intelligent, InnerInformation info) {
		final Map<String, ArcroleType> processedArcroleMap = new HashMap<String, ArcroleType>();
		
		final URIMap arcroleUriMap = info.getArcroleMap();
		final XBRLDocumentList oldTaxSchemas = info.getAllSchemas(oldTaxSet);
		for (int i = 0, length = oldTaxSchemas.size(); i < length; i++) {
			final ArcroleTypeList oldArcroles = ((XMLSchema)oldTaxSchemas.get(i)).getArcroleTypes();
			
			for (int j = 0, length2 = oldArcroles.size(); j < length2; j++) {
				ArcroleType oldArcrole = oldArcroles.get(j);
				// Arcrole used-URI sets come from the arcrole map alone and are fetched fresh for
				// each old arcrole, so pairs registered earlier in the loop are excluded.
				ArcroleType newArcrole = getEquivalentArcroleType(newTaxSet, oldArcrole, intelligent, processedArcroleMap, arcroleUriMap.getSecondURISet());
				if (newArcrole != null) {
					if (intelligent && DiffConstants.INTMAP2) {
						ArcroleType oldArcrole2 = getEquivalentArcroleType(oldTaxSet, newArcrole, intelligent, processedArcroleMap, arcroleUriMap.getFirstURISet());
						// The mutual-match rule applies here as for schemas and roles: the reverse
						// search must return this exact old ArcroleType.
						if (oldArcrole2 != oldArcrole) {
							continue;
						}
						registMapping(oldArcrole, newArcrole, info);
					} else {
						registMapping(oldArcrole, newArcrole, info);
					}
				}
			}
		}
	}
	
	/**
	 * A method for obtaining the {@link ArcroleType ArcroleType} for which the arcrole URI is equivalent to that of the specified ArcroleType.<br>
	 * If the specified ArcroleType has no arcrole URI or no equivalent ArcroleType is found, <code>null</code> will be returned.
	 * 
	 * @param oldTaxSet TaxonomySet to be searched.
	 * @param targetArcrole ArcroleType to be associated with.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param processedArcroleMap {@link Map} used for the search of equivalent ArcroleTypes.
	 * @param oldArcroleUriSet {@link Set} of already mapped arcrole URIs.
	 * @return See above.
	 */
	private ArcroleType getEquivalentArcroleType(TaxonomySet oldTaxSet, ArcroleType targetArcrole, boolean intelligent, Map<String, ArcroleType> processedArcroleMap, Set<String> oldArcroleUriSet) {
		final String arcroleUri = targetArcrole.getArcroleURI();
		// A null arcrole URI means no candidate is searched for.
		if (arcroleUri != null) {
			return getArcroleTypeByArcroleURI(oldTaxSet, arcroleUri, intelligent, processedArcroleMap, oldArcroleUriSet);
		}
		return null;
	}
	
	/**
	 * A method for obtaining the {@link ArcroleType ArcroleType} equivalent to the specified arcrole URI.
	 * 
	 * Arg:      oldTaxSet
	 *               TaxonomySet to be searched.
	 *           arcroleUri
	 *               Arcrole URI to be associated with.
	 *           intelligent
	 *               Whether or not to perform intelligent mapping.
	 *           processedArcroleMap
	 *               {@link Map} used for the search of equivalent ArcroleTypes.
	 *           oldArcroleUriSet
	 *               {@link Set} of already mapped arcrole URIs.
	 * Return:   The equivalent ArcroleType, or <code>null</code>.
	 */
	private ArcroleType getArcroleTypeByArcroleURI(TaxonomySet oldTaxSet, String arcroleUri, boolean intelligent, Map<String, ArcroleType> processedArcroleMap, Set<String> oldArcroleUriSet) {
		ArcroleType equivArcrole;
		
		// -- 通常同等比較 // normal comparison
		equivArcrole = XWandUtils.getArcroleTypeByArcroleURI(oldTaxSet, arcroleUri, false, processedArcroleMap, oldArcroleUriSet);
		
		// -- Intelligent --
		if (equivArcrole == null && intelligent) {
			equivArcrole = XWandUtils.getArcroleTypeByArcroleURI(oldTaxSet, arcroleUri, true, processedArcroleMap, oldArcroleUriSet);
		}
		
		// -- Intelligent2 --
		if (equivArcrole == null && intelligent && DiffConstants.INTMAP2) {
			equivArcrole = XWandUtils.getArcroleTypeByArcroleURI(oldTaxSet, arcroleUri, (short)2, processedArcroleMap, oldArcroleUriSet);
		}
		
		return equivArcrole;
	}
	
	
	/**
	 * A method for mapping the specified Instances and the TaxonomySets they depend on.
	 * 
	 * @param oldInst Instance on the old.
	 * @param newInst Instance on the new.
	 * @param intelligent Whether or not to perform intelligent mapping.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void embedMapping(Instance oldInst, Instance newInst, boolean intelligent, InnerInformation info) {
		// map the Instance documents themselves
		registMapping(oldInst, newInst, info);
		
		// map the TaxonomySets of the Instances
		embedMapping(oldInst.getTaxonomySet(), newInst.getTaxonomySet(), intelligent, info);
	}
	
	/**
	 * A method for mapping {@link XBRLDocument}.
	 * 
	 * @param oldDoc Document on the old.
	 * @param newDoc Document on the new.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void registMapping(XBRLDocument oldDoc, XBRLDocument newDoc, InnerInformation info) {
		final SystemIdMap sysIdMap = info.getSystemIdMap();
		final URIMap nsUriMap = info.getNamespaceURIMap();
		
		// Both IDs are put through the same escaping, so the containment and equality checks below
		// compare one form.
		final String oldSysId = sysIdMap.getEscapedAbsoluteURI(oldDoc.getSystemId());
		final String newSysId = sysIdMap.getEscapedAbsoluteURI(newDoc.getSystemId());
		// One-to-one rule: a system ID pair is added only if both IDs are non-empty, the old ID is
		// not yet a first entry, the new ID is not yet a second entry, and the two differ. The
		// first registration for an ID wins, and later candidates are silently dropped. Identical
		// IDs are never stored, since they already line up without a mapping.
		if (oldSysId != null && oldSysId.length() > 0 && newSysId != null && newSysId.length() > 0
				&& !sysIdMap.containsFirstSystemId(oldSysId) && !sysIdMap.containsSecondSystemId(newSysId)
				&& !DiffUtils.equals(oldSysId, newSysId)
				) {
			sysIdMap.addSystemIdMap(oldSysId, newSysId);
		}
		
		// document type 2: XML schema
		if (oldDoc.getDocumentType() == 2 && newDoc.getDocumentType() == 2) {
			final XMLSchema oldSchema = (XMLSchema)oldDoc;
			final XMLSchema newSchema = (XMLSchema)newDoc;
			final String oldNs = oldSchema.getTargetNamespace();
			final String newNs = newSchema.getTargetNamespace();
			// The namespace follows the same one-to-one, non-empty and differing rule as system
			// IDs. A schema pair can therefore add a system ID mapping without a namespace
			// mapping, or the reverse.
			if (oldNs != null && oldNs.length() > 0 && newNs != null && newNs.length() > 0
					&& !nsUriMap.containsFirstURI(oldNs) && !nsUriMap.containsSecondURI(newNs)
					&& !DiffUtils.equals(oldNs, newNs)
					) {
				nsUriMap.addURIMap(oldNs, newNs);
			}
		}
	}
	
	/**
	 * A method for mapping {@link RoleType}.
	 * 
	 * @param oldRole RoleType on the old.
	 * @param newRole RoleType on the new.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void registMapping(RoleType oldRole, RoleType newRole, InnerInformation info) {
		final URIMap roleUriMap = info.getXLinkRoleMap();
		final URIMap resUriMap = info.getResourceRoleMap();
		
		final String oldUri = oldRole.getRoleURI();
		final String newUri = newRole.getRoleURI();
		
		// Both maps are checked on both sides because a role URI may end up in either map. Once it
		// is in one of them, it cannot be mapped again through the other. This matches the
		// UnionSet built in embedMapping_role.
		if (oldUri != null && oldUri.length() > 0 && newUri != null && newUri.length() > 0 &&
				!roleUriMap.containsFirstURI(oldUri) &&  !roleUriMap.containsSecondURI(newUri)
				&& !resUriMap.containsFirstURI(oldUri) &&  !resUriMap.containsSecondURI(newUri)
				&& !DiffUtils.equals(oldUri, newUri)
				) {
			// These two checks are independent. A role valid for both XLink and resources is added
			// to both maps, and a role valid for neither passes the uniqueness tests but is added
			// to no map.
			if (XWandUtils.isRoleForXLink(oldRole) && XWandUtils.isRoleForXLink(newRole)) {
				roleUriMap.addURIMap(oldUri, newUri);
			}
			if (XWandUtils.isRoleForResource(oldRole) && XWandUtils.isRoleForResource(newRole)) {
				resUriMap.addURIMap(oldUri, newUri);
			}
		}
	}
	
	/**
	 * A method for mapping {@link ArcroleType}.
	 * 
	 * @param oldArcrole ArcroleType on the old.
	 * @param newArcrole ArcroleType on the new.
	 * @param info Object to store a variety of data. It is also used for other purposes.
	 */
	private void registMapping(ArcroleType oldArcrole, ArcroleType newArcrole, InnerInformation info) {
		final URIMap arcroleUriMap = info.getArcroleMap();
		
		final String oldUri = oldArcrole.getArcroleURI();
		final String newUri = newArcrole.getArcroleURI();
		
		// The arcrole must pass isRoleForArc on both sides, in addition to the one-to-one,
		// non-empty and differing checks. Otherwise nothing is added.
		if (oldUri != null && oldUri.length() > 0 && newUri != null && newUri.length() > 0 &&
				!arcroleUriMap.containsFirstURI(oldUri) &&  !arcroleUriMap.containsSecondURI(newUri)
				&& !DiffUtils.equals(oldUri, newUri)
				&& XWandUtils.isRoleForArc(oldArcrole) && XWandUtils.isRoleForArc(newArcrole)
				) {
			arcroleUriMap.addURIMap(oldUri, newUri);
		}
	}
	
}
