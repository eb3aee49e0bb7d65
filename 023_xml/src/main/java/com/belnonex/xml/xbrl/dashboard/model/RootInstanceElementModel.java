/*
 * Model holding a root instance element together with the data that goes with it: a taxonomy set
 * for comparison, one for formulas, a formula result set and an array of instances for individual
 * view. Its taxonomy set is read from the root instance element rather than stored, and its model
 * type is created with TaxonomySetModel.TYPE as parent. Setters only store values; none of them
 * dispatches a model event.
 */
package com.belnonex.xml.xbrl.dashboard.model;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ＸＢＲＬ文書モデル。<br>
 */
public class RootInstanceElementModel extends TaxonomySetModel {
	/** モデル種類 複数の XBRLDocument の読み込みをサポートする対象 */
	public static final ModelType TYPE = new ModelType(TaxonomySetModel.TYPE);
	/** イベントタイプ 複数の XBRLDocument が読み込まれた場合のイベントを受け取る */
	public static final ModelEventType ROOT_INSTANCE_ELEMENT_LOADED = new ModelEventType(TAXONOMY_LOADED);

	/** 比較用のタクソノミセット */
	private TaxonomySet taxonomySetForCompare;
	/** 個別表示対象のインスタンス配列 */
	private Instance[] instancesForIndividualView;
	/** ＸＢＲＬ文書リスト */
	private RootInstanceElement rootInstanceElement;
	/** フォーミュラで利用するタクソノミ */
	private TaxonomySet formulaTaxonomySet;
	/** Formula計算実行結果 */
	private FormulaResultSet formulaResultSet;

	/**
	 * デフォルトコンストラクタ<br>
	 */
	public RootInstanceElementModel() {
		super();
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param editor
	 *            すでに初期化された RootInstanceElement
	 */
	public RootInstanceElementModel(RootInstanceElement editor) {
		super();
		// The root element is stored as given; getTaxonomySet depends on it and returns null until
		// one is set.
		this.rootInstanceElement = editor;
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param taxonomySetForCompare 比較用のTaxonomySet
	 * @param editor
	 *            すでに初期化された RootInstanceElement
	 */
	public RootInstanceElementModel(TaxonomySet taxonomySetForCompare, 
	        RootInstanceElement editor) {
		super();
		this.taxonomySetForCompare = taxonomySetForCompare;
		// The comparison set may differ from the instances' taxonomy set;
		// DashboardEditorViewEditorCore puts it first in its list of sets.
		this.rootInstanceElement = editor;
	}

	/**
	 * 比較用のタクソノミセットを取得する。
	 * 
	 * @return 比較用のタクソノミセット
	 */
    public TaxonomySet getTaxonomySetForCompare() {
        return taxonomySetForCompare;
    }
    
    /**
     * 比較用のタクソノミセットを設定する。
     * 
     * @param taxonomySetForCompare
     *            比較用のタクソノミセット
     */
    public void setTaxonomySetForCompare(TaxonomySet taxonomySetForCompare) {
        this.taxonomySetForCompare = taxonomySetForCompare;
    }

    /**
     * 自身が対象とするモデル種類かどうかを返す。<br>
     * 親が対象とするモデル種類は true とみなされる。
     * 
     * @param type
     *            モデル種類
     */
    public boolean isModelTypeSupported(ModelType type) {
        // Delegates to TYPE, which was built with TaxonomySetModel.TYPE as its parent.
        return TYPE.isModelTypeSupported(type);
    }

    /**
     * RootInstanceElement のTaxonomySetを取得する。
     * 
     * @see com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel#getTaxonomySet()
     */
    public TaxonomySet getTaxonomySet() {
        // Without a root element there is no taxonomy set to report, so null is returned.
        if (rootInstanceElement == null) {
            return null;
        }
        // すべてのインスタンスに同じTaxonomySetが設定されている前提で、直接RootInstanceElementから取得
        return rootInstanceElement.getTaxonomySet();
    }

	/**
	 * 個別ビューに表示するかもしれないインスタンスを取得する。
	 * 
	 * @return 個別ビューに表示するかもしれないインスタンス配列
	 */
	public Instance[] getInstancesForIndividualView() {
		if (instancesForIndividualView == null) {
			return null;
		} else {
			// Returns a shallow copy: callers may reorder or replace entries without changing the
			// model, but the Instance objects themselves are shared; null stays null when nothing
			// was set.
			return (Instance[]) instancesForIndividualView.clone();
		}
	}

	/**
	 * 個別ビューに表示するかもしれないインスタンスを設定する。
	 * 
	 * @param instancesForIndividualView
	 *            　個別ビューに表示するかもしれないインスタンス配列
	 */
	public void setInstancesForIndividualView(Instance[] instancesForIndividualView) {
		// The array is copied on the way in as well; a null argument throws NullPointerException
		// at clone.
		this.instancesForIndividualView = (Instance[]) instancesForIndividualView.clone();
	}

	/**
	 * フォーミュラ検証時に利用するタクソノミを取得する。
	 * 
	 * @return フォーミュラ検証時に利用するタクソノミ
	 */
	public TaxonomySet getFormulaTaxonomySet() {
		return formulaTaxonomySet;
	}

	/**
	 * フォーミュラ検証時に利用するタクソノミを設定する。
	 * 
	 * @param formulaTaxonomySet
	 *            フォーミュラ検証時に利用するタクソノミ
	 */
	public void setFormulaTaxonomySet(TaxonomySet formulaTaxonomySet) {
		this.formulaTaxonomySet = formulaTaxonomySet;
	}

	/**
	 * フォーミュラ計算結果のセットを取得する。
	 * 
	 * @return フォーミュラ計算結果のセット
	 */
	public FormulaResultSet getFormulaResultSet() {
		return formulaResultSet;
	}

	/**
	 * フォーミュラ計算結果のセットを設定する。
	 * 
	 * @param formulaResultSet
	 *            　フォーミュラ計算結果のセット
	 */
	public void setFormulaResultSet(FormulaResultSet formulaResultSet) {
		this.formulaResultSet = formulaResultSet;
	}

    /**
     * ルートのインスタンス要素を取得する。
     * 
     * @return RootInstanceElement
     */
    public RootInstanceElement getRootInstanceElement() {
        return rootInstanceElement;
    }

    /**
     * ルートのインスタンス要素を設定する。
     * 
     * @param rootInstanceElement
     */
    public void setRootInstanceElement(
            RootInstanceElement rootInstanceElement) {
        // Only replaces the field and raises no event.
        this.rootInstanceElement = rootInstanceElement;
    }
}
