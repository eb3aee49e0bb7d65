/*
 * Collects the output settings of one formula: a source QName, one FormulaAccuracy, a list of
 * aspects, and arrays of output instance names, removed instance names and instance edit records.
 * The aspect list keeps insertion order, which decides which aspect getAspectByType finds. The
 * three arrays are copied on the way in and on the way out. Each array getter returns an empty
 * array instead of null.
 */
package com.belnonex.xml.xbrl.tool.formula.model.aspect;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.tool.formula.panel.sub.MultiInstanceSelectionPanel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * [強制設定変数]がバインドされているFormulaの出力設定を保持します
 */
public class FormulaOutputSetting {

	/**
	 * uncoveredの設定
	 */
	public static final QName UNCOVERED_QNAME = FormulaConstants.UNCOVERED_QNAME;

	private QName source;

	/**
	 * Created here and never replaced. getAccuracy hands out this object, so callers edit it in
	 * place.
	 */
	private FormulaAccuracy accuracy = new FormulaAccuracy();

	/**
	 * Raw list that only addAspect fills, so every element is a FormulaAspect and the cast in
	 * getAspect holds.
	 */
	private List aspects = new ArrayList(5);

	/**
	 * 出力対象インスタンスのQNameの配列
	 */
	private QName[] outputInstanceQNames;

	/**
	 * 除外対象のインスタンスQNameの配列
	 */
	private QName[] removedInstanceQNames;

	/**
	 * インスタンス情報の変更/設定情報
	 */
	private MultiInstanceSelectionPanel.InstanceResourceEditInformation[] instanceResourceEditInformations;

	public QName getSource() {
		return this.source;
	}

	public void setSource(QName name) {
		this.source = name;
	}

	public FormulaAccuracy getAccuracy() {
		return this.accuracy;
	}

	public int getAspectCount() {
		return this.aspects.size();
	}

	public FormulaAspect getAspect(int i) {
		return (FormulaAspect) this.aspects.get(i);
	}

	/**
	 * Returns the first aspect of the given type, or null if there is none.
	 */
	public FormulaAspect getAspectByType(int aspectType) {
		// Scans in insertion order. For example, with aspects [period A, unit, period B],
		// ASPECT_PERIOD returns A and ASPECT_ENTITY returns null.
		int count = this.getAspectCount();
		for (int i = 0; i < count; i++) {
			FormulaAspect a = this.getAspect(i);
			if (a.getAspectType() == aspectType) {
				return a;
			}
		}
		return null;
	}

	public void addAspect(FormulaAspect aspect) {
		// Duplicates are judged by equals, which the aspect classes here do not override, so only
		// the same instance is skipped. Two separate period aspects can both be held.
		if (!(this.aspects.contains(aspect))) {
			this.aspects.add(aspect);
		}
	}

	public void removeAspect(FormulaAspect aspect) {
		this.aspects.remove(aspect);
	}

	/**
	 * 出力対象のInstanceQNameを取得します
	 */
	public QName[] getOutputInstanceQNames() {
		QName[] r = null;

		if (this.outputInstanceQNames != null) {
			// A shallow clone: the array is new, but its QName elements are shared.
			r = this.outputInstanceQNames.clone();
		} else {
			r = new QName[0];
		}

		return r;
	}

	/**
	 * 出力対象のInstanceQNameを設定します
	 */
	public void setOutputInstanceQNames(QName[] qnames) {
		if (qnames != null) {
			this.outputInstanceQNames = qnames.clone();
		} else {
			this.outputInstanceQNames = qnames;
		}
	}

	/**
	 * @throws CloneNotSupportedException
	 */
	public QName[] getRemovedInstanceQNames() throws CloneNotSupportedException {
		QName[] r = null;

		if (this.removedInstanceQNames != null) {
			r = this.removedInstanceQNames.clone();
		} else {
			r = new QName[0];
		}

		return r;
	}

	public void setRemovedInstanceQNames(QName[] qnames) {
		if (qnames != null) {
			this.removedInstanceQNames = qnames.clone();
		} else {
			this.removedInstanceQNames = qnames;
		}
	}

	public MultiInstanceSelectionPanel.InstanceResourceEditInformation[] getInstanceResourceEditInformations() {
		MultiInstanceSelectionPanel.InstanceResourceEditInformation[] r = null;

		if (this.instanceResourceEditInformations != null) {
			r = this.instanceResourceEditInformations.clone();
		} else {
			r = new MultiInstanceSelectionPanel.InstanceResourceEditInformation[0];
		}

		return r;
	}

	public void setInstanceResourceEditInformations(MultiInstanceSelectionPanel.InstanceResourceEditInformation[] ieiAll) {
		if (ieiAll != null) {
			this.instanceResourceEditInformations = ieiAll.clone();
		} else {
			this.instanceResourceEditInformations = ieiAll;
		}
	}
}
