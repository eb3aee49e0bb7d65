package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SRCDInformation {
	/**
	 * Keyed by TargetDTSInformation.getId(). Hashtable rejects null keys, so a target with a null
	 * ID throws on put.
	 */
	Hashtable<String, TargetDTSInformation> targets;
	ArrayList<EntryDetailInformation> entryDetails;
	private String entryDetailsPrefix = null;
	private Instance templateGLInstance = null;

	/**
	 * Constructor.
	 */
	public SRCDInformation() {
		targets = new Hashtable<String, TargetDTSInformation>();
		entryDetails = new ArrayList<EntryDetailInformation>();
	}

	/**
	 * Get target specified information hashtable (self getter).
	 * 
	 * @return target specified information hashtable.
	 */
	public Map<String, TargetDTSInformation> getTargetTaxonomyInformation() {
		return targets;
	}

	/**
	 * Add target specified information.
	 * 
	 * @param targetDTS A reference indicating one target specified information.
	 * @return previous target specified information.
	 */
	public TargetDTSInformation addTargetTaxonomyInformation(TargetDTSInformation targetDTS) {
		// A target with an ID already present replaces the earlier one, which is returned;
		// otherwise null is returned.
		TargetDTSInformation ret = targets.put(targetDTS.getId(), targetDTS);
		return ret;
	}

	/**
	 * Get entry detail informations list (self getter).
	 * 
	 * @return entry detail informations list.
	 */
	public List<EntryDetailInformation> getEntryDetails() {
		return entryDetails;
	}

	/**
	 * Add entry detail information.
	 * 
	 * @param detail A reference indicating entry detail information.
	 */
	public void addEntryDetail(EntryDetailInformation detail) {
		entryDetails.add(detail);
	}

	/**
	 * Prepare new instances for output.
	 * @param option Argument options.
	 * @param errHandler Error handler.
	 * @param resolver XBRL entity resolver.
	 * @return list of the prepared SRC-D instance list.
	 */
	public List<Instance> prepareNewInstances(SRCDProcessorOption option, SRCDProcessorErrorHandler errHandler, XBRLEntityResolver resolver) {
		List<Instance> newInstances = new ArrayList<Instance>();
		// Hashtable enumeration order is unspecified, so the order of the returned instances does
		// not follow insertion. The default target is always appended last.
		for (Enumeration e = targets.keys(); e.hasMoreElements();) {
			String targetId = (String) e.nextElement();
			TargetDTSInformation taxonomy = getTargetTaxonomyInformation().get(targetId);
			Instance instance = prepareNewInstance(taxonomy, errHandler, resolver);
			if (instance != null) {
				newInstances.add(instance);
			}
		}
		Instance instance = prepareNewInstance(option.getDefaultTargetDTSInformation(), errHandler, resolver);
		if (instance != null) {
			newInstances.add(instance);
		}
		// Must run after all copies are made. Contexts and units held by XBRLInfoInformation still
		// belong to the old instances and are rematched by ID in the new ones.
		updateXBRLInfo();

		return newInstances;
	}

	/**
	 * 指定された請求の情報を更新
	 */
	private Instance prepareNewInstance(TargetDTSInformation taxonomy, SRCDProcessorErrorHandler errHandler, XBRLEntityResolver resolver) {
		// Returns null when taxonomy or its instance is null. If copying fails, the original
		// instance is returned and left in place. On success, setInstance also replaces the
		// target's taxonomy set.
		Instance instance = null;
		if (taxonomy != null) {
			instance = taxonomy.getInstance();
			if (instance != null) {
				Instance newInstance = XWandAccessKit.copyInstanceWithoutData(instance, errHandler, resolver);
				if (newInstance != null) {
					taxonomy.setInstance(newInstance);
					instance = newInstance;
				}
			}
		}
		return instance;
	}

	/**
	 * XBRLInfoInformationのcontext, unitについて、被参照Instanceのものと
	 * 一致させる
	 */
	private void updateXBRLInfo() {
		List<EntryDetailInformation> details = getEntryDetails();
		int detailCount = details.size();
		for (int i = 0; i < detailCount; i++) {
			EntryDetailInformation detail = details.get(i);
			List<XBRLInfoInformation> xbrlInfos = detail.getXBRLInfoInformationList();
			int infoCount = xbrlInfos.size();
			for (int j = 0; j < infoCount; ++j) {
				XBRLInfoInformation xbrlInfo = xbrlInfos.get(j);
				TargetDTSInformation taxonomy = xbrlInfo.getTargetDTSInformation();
				if (xbrlInfo.context != null) {
					// If the new instance has no context with that ID, the lookup result null
					// replaces the reference. The same holds for units below.
					Context c = taxonomy.getInstance().getContextById(xbrlInfo.context.getId());
					if (c != xbrlInfo.context) {
						xbrlInfo.context = c;
					}
				}
				if (xbrlInfo.unit != null) {
					Unit u = taxonomy.getInstance().getUnitById(xbrlInfo.unit.getId());
					if (u != xbrlInfo.unit) {
						xbrlInfo.unit = u;
					}
				}
			}
		}
	}

	/**
	 * 詳細仕訳情報のプレフィックス取得
	 */
	public String getEntryDetailsPrefix() {
		return entryDetailsPrefix;
	}

	/**
	 * 詳細仕訳情報のプレフィックス設定
	 * 
	 * @param prefix 詳細仕訳情報のプレフィックス
	 */
	public void setEntryDetailsPrefix(String prefix) {
		this.entryDetailsPrefix = prefix;
	}

	/**
	 * 自動生成したGLテンプレートInstanceの取得
	 */
	public Instance getTemplateGLInstance() {
		return templateGLInstance;
	}

	/**
	 * 自動生成したGLテンプレートInstanceの設定
	 * 
	 * @param instance 自動生成したGLテンプレートInstance 
	 */
	public void setTemplateGLInstance(Instance instance) {
		this.templateGLInstance = instance;
	}

}
