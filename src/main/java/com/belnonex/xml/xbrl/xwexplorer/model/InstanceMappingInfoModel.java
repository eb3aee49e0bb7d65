package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * Base class for mapping information model of instances.
 * 
 * 
 */
public class InstanceMappingInfoModel extends XBRLMappingInfoModel {
  /** The model type. */
  public static final ModelType TYPE = new ModelType(XBRLMappingInfoModel.TYPE);

  /**
   * The model event type for a model of which mapping information of instances is configured
   * already.
   */
  public static final ModelEventType INSTANCE_MAPPING_CONFIGURED = new ModelEventType(
      XBRL_MAPPING_CONFIGURED);

  /**
   * The model event type for a model of which mapping information of instances is not configured
   * yet.
   */
  public static final ModelEventType INSTANCE_MAPPING_NOT_CONFIGURED = new ModelEventType(
      XBRL_MAPPING_NOT_CONFIGURED);

  /**
   * Create an instance of <code>InstanceMappingInfoModel</code>.
   *
   * @param firstInstance
   *   the instance of which information is compared as a first instance.
   * @param secondInstance
   *   the instance of which information is compared as a second instance.
   * @param fNSToSNSMap
   *   the mapping which contains namespace URI of the first instance as key and that of the
   *   second instance as value.
   * @param fSysIdToSSysIdSetMap
   *   the mapping which contains system ID of the first instance as key and set of that of the
   *   second instance as value.
   * @param fNSToSNSReverseMap
   *   the mapping which contains namespace URI of the second instance as key and that of the
   *   first instance as value.
   * @param fPrefixesMap
   *   the mapping which contains name of element declaration of the first instance as key and
   *   set of prefixes of which namespace URI is registered in the instance as value.
   * @param sPrefixesMap
   *   the mapping which contains name of element declaration of the second instance as key and
   *   set of prefixes of which namespace URI is registered in the instance as value.
   * @param elementDeclCompator
   *   the element relation comparator which has a mapping information of element declarations.
   */
  public InstanceMappingInfoModel(
      Instance firstInstance, Instance secondInstance, URIMap fNSToSNSMap,
      SystemIdMap fSysIdToSSysIdSetMap, URIMap fNSToSNSReverseMap,
      URIMap fPrefixesMap, URIMap sPrefixesMap,
      ElementDeclComparator elementDeclCompator) {
    // Arguments go to the base unchanged and in the same order. The first and second instance must
    // line up with the first and second sides of each map, since the instances and the maps are
    // all positional.
    super(firstInstance, secondInstance, fNSToSNSMap, fSysIdToSSysIdSetMap,
        fNSToSNSReverseMap, fPrefixesMap, sPrefixesMap, elementDeclCompator);
  }

  /**
   * Create an instance of <code>InstanceMappingInfoModel</code> with specified whether to set
   * system ID mapping or not.
   *
   * @param firstInstance
   *   the instance of which information is compared as a first instance.
   * @param secondInstance
   *   the instance of which information is compared as a second instance.
   * @param fNSToSNSMap
   *   the mapping which contains namespace URI of the first instance as key and that of the
   *   second instance as value.
   * @param fSysIdToSSysIdSetMap
   *   the mapping which contains system ID of the first instance as key and set of that of the
   *   second instance as value.
   * @param fNSToSNSReverseMap
   *   the mapping which contains namespace URI of the second instance as key and that of the
   *   first instance as value.
   * @param fPrefixesMap
   *   the mapping which contains name of element declaration of the first instance as key and
   *   set of prefixes of which namespace URI is registered in the instance as value.
   * @param sPrefixesMap
   *   the mapping which contains name of element declaration of the second instance as key and
   *   set of prefixes of which namespace URI is registered in the instance as value.
   * @param elementDeclCompator
   *   the element relation comparator which has a mapping information of element declarations.
   * @param setSysIdMap
   *   <code>true</code> if the system ID mapping is set;
   *   <code>false</code> otherwise.
   */
  public InstanceMappingInfoModel(
      Instance firstInstance, Instance secondInstance, URIMap fNSToSNSMap,
      SystemIdMap fSysIdToSSysIdSetMap, URIMap fNSToSNSReverseMap,
      URIMap fPrefixesMap, URIMap sPrefixesMap,
      ElementDeclComparator elementDeclCompator, boolean setSysIdMap) {
    // The same pass-through as the shorter constructor. setSysIdMap decides whether the system ID
    // mapping is set.
    super(firstInstance, secondInstance, fNSToSNSMap, fSysIdToSSysIdSetMap,
        fNSToSNSReverseMap, fPrefixesMap, sPrefixesMap, elementDeclCompator,
        setSysIdMap);
  }

  /**
   * Get the first instance.
   *
   * @return the first instance.
   */
  public final Instance getFirstInstance() {
    // The cast relies on the first root object being the Instance given to a constructor. The
    // method is final, so subclasses cannot return another type here.
    return (Instance)getFirstXBRLRootObject();
  }

  /**
   * Get the second instance.
   *
   * @return the second instance.
   */
  public final Instance getSecondInstance() {
    // The cast relies on the second root object being the Instance given to a constructor.
    return (Instance)getSecondXBRLRootObject();
  }
}
