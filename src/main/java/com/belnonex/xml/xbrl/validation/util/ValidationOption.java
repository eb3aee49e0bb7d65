/*
 * Bundles one instance of each product option class and routes property reads and writes to
 * whichever of them recognises a name. The no-argument constructor builds a HashSet of the
 * thirteen option objects, and every lookup method iterates that set, casts each entry to
 * AbstractEachOption and asks it hasProperty or hasPropertyFromPropertyField. Setters write to
 * every option that matches, while getters return at the first match, and because HashSet
 * iteration order is unspecified, a name claimed by two options may be read from either of them.
 * The typed getters hand out the same objects that are held in the set, so changes made through
 * either path are seen by the other.
 */
package com.belnonex.xml.xbrl.validation.util;

import com.belnonex.xml.xbrl.validation.dimension.DimensionOption;
import com.belnonex.xml.xbrl.validation.efm.EFMOption;
import com.belnonex.xml.xbrl.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.validation.fris.FrisOption;
import com.belnonex.xml.xbrl.validation.frta.FrtaOption;
import com.belnonex.xml.xbrl.validation.hmrc.HMRCOption;
import com.belnonex.xml.xbrl.validation.hmrc_entityidentifier.HMRCEntityIdentifierOption;
import com.belnonex.xml.xbrl.validation.hmrc_jointfiling.HMRCJointFilingOption;
import com.belnonex.xml.xbrl.validation.inline.InlineOption;
import com.belnonex.xml.xbrl.validation.query.QueryOption;
import com.belnonex.xml.xbrl.validation.spec21.Spec21Option;
import com.belnonex.xml.xbrl.validation.ukguide.UKGuideOption;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p><span lang="ja">
 * バリデーションのプロダクトごとの処理方法などの設定情報は、本クラスが持つ。<br />
 * </span></p>
 * <br />
 *
 */
public class ValidationOption
{
	/**
	 * <p><span lang="ja">フレイムワークに関するOption</span></p>
	 *
	 */
	private FrameworkOption frameworkOption = new FrameworkOption();

	/**
	 * <p><span lang="ja">Spec21に関するOption</span></p>
	 *
	 */
	private Spec21Option spec21Option = new Spec21Option();

	/**
	 * <p><span lang="ja">Inline-XBRLに関するOption</span></p>
	 *
	 */
	private InlineOption inlineOption = new InlineOption();

	/**
	 * <p><span lang="ja">Dimensionに関するOption</span></p>
	 *
	 */
	private DimensionOption dimensionOption = new DimensionOption();

	/**
	 * <p><span lang="ja">EFMに関するOption</span></p>
	 *
	 */
	private EFMOption efmOption = new EFMOption();

	/**
	 * <p><span lang="ja">FRTAに関するOption</span></p>
	 *
	 */
	private FrtaOption frtaOption = new FrtaOption();

	/**
	 * <p><span lang="ja">FRISに関するOption</span></p>
	 *
	 */
	private FrisOption frisOption = new FrisOption();

	/**
	 * <p><span lang="ja">Formulaに関するOption</span></p>
	 *
	 */
	private FormulaOption formulaOption = new FormulaOption();

	/**
	 * <p><span lang="ja">Queryに関するOption</span></p>
	 *
	 */
	private QueryOption queryOption = new QueryOption();

	/**
	 * <p><span lang="ja">HMRCに関するOption</span></p>
	 *
	 */
	private HMRCOption hmrcOption = new HMRCOption();

	/**
	 * <p><span lang="ja">HMRCJointFilingに関するOption</span></p>
	 *
	 */
	private HMRCJointFilingOption hjfOption = new HMRCJointFilingOption();

	/**
	 * <p><span lang="ja">HMRCEntityIdentifierに関するOption</span></p>
	 *
	 */
	private HMRCEntityIdentifierOption heiOption = new HMRCEntityIdentifierOption();

	/**
	 * <p><span lang="ja">UKGuideに関するOption</span></p>
	 *
	 */
	private UKGuideOption ukOption = new UKGuideOption();
	
	/**
	 * <p><span lang="ja">Optionクラスの一覧。
	 * このクラスで作成した値はこのクラスでコントロールする。</span></p>
	 * 
	 */	
	private Set optionSet;
	
	/**
	 * <p><span lang="ja">コンストラクタ</span></p>
	 *
	 */
	public ValidationOption()
	{
		// The set holds the same objects as the fields, so an option configured through
		// setProperty is the one its typed getter returns; a new option field that is not added
		// here cannot be reached by name.
		optionSet=new HashSet();
		optionSet.add(frameworkOption);
		optionSet.add(spec21Option);
		optionSet.add(inlineOption);
		optionSet.add(dimensionOption);
		optionSet.add(efmOption);
		optionSet.add(frisOption);
		optionSet.add(frtaOption);
		optionSet.add(formulaOption);
		optionSet.add(hmrcOption);
		optionSet.add(hjfOption);
		optionSet.add(heiOption);
		optionSet.add(ukOption);
		optionSet.add(queryOption);
	}

	/**
	 * Ignores its argument and runs the no-argument constructor, so it yields the same
	 * thirteen-option set.
	 */
	public ValidationOption(String dummy){
		this();
		
	}

		public ValidationOption(ValidationOption value){
			
		}

	/**
	 * <p><span lang="ja">フレイムワークに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">フレイムワークに関するOption</span>
	 *
	 */
	public FrameworkOption getFrameworkOption()
	{
		// Returns the live instance that is also held in optionSet, not a copy, so changes made to
		// it affect later name lookups; each typed getter below works the same way.
		return frameworkOption;
	}

	/**
	 * <p><span lang="ja">Spec21に関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">Spec21に関するOption</span>
	 *
	 */
	public Spec21Option getSpec21Option()
	{
		return spec21Option;
	}

	/**
	 * <p><span lang="ja">Inline-XBRLに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">Inline-XBRLに関するOption</span>
	 *
	 */
	public InlineOption getInlineOption()
	{
		return inlineOption;
	}

	/**
	 * <p><span lang="ja">Dimensionに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">Dimensionに関するOption</span>
	 *
	 */
	public DimensionOption getDimensionOption()
	{
		return dimensionOption;
	}

	/**
	 * <p><span lang="ja">EFMに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">EFMに関するOption</span>
	 *
	 */
	public EFMOption getEFMOption()
	{
		return efmOption;
	}

	/**
	 * <p><span lang="ja">FRTAに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">FRTAに関するOption</span>
	 *
	 */
	public FrtaOption getFRTAOption()
	{
		return frtaOption;
	}

	/**
	 * <p><span lang="ja">FRISに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">FRISに関するOption</span>
	 *
	 */
	public FrisOption getFRISOption()
	{
		return frisOption;
	}

	/**
	 * <p><span lang="ja">Formulaに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">Formulaに関するOption</span>
	 *
	 */
	public FormulaOption getFormulaOption()
	{
		return formulaOption;
	}

	/**
	 * <p><span lang="ja">Queryに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">Queryに関するOption</span>
	 *
	 */
	public QueryOption getQueryOption()
	{
		return queryOption;
	}

	/**
	 * <p><span lang="ja">HMRCに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">HMRCに関するOption</span>
	 *
	 */
	public HMRCOption getHMOption()
	{
		return hmrcOption;
	}

	/**
	 * <p><span lang="ja">HMRCJointFilingに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">HMRCJointFilingに関するOption</span>
	 *
	 */
	public HMRCJointFilingOption getHMRCJointFilingOption()
	{
		return hjfOption;
	}

	/**
	 * <p><span lang="ja">HMRCEntityIdentifierに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">HMRCEntityIdentifierに関するOption</span>
	 *
	 */
	public HMRCEntityIdentifierOption getHMRCEntityIdentifierOption()
	{
		return heiOption;
	}
	/**
	 * <p><span lang="ja">UKGuideに関するOptionを返す</span></p>
	 *
	 * @return		<span lang="ja">UKGuideに関するOption</span>
	 *
	 */
	public UKGuideOption getUKGuideOptoin()
	{
		return ukOption;
	}
	/**
	 * <p><span lang="ja">Optionのプロパティを設定する。</span></p>
	 *
	 * @param property		<span lang="ja">プロパティ名</span>
	 * @param value			<span lang="ja">プロパティ値</span>
	 *
	 */
	public void setProperty(String property,
							Object value)
	{
		// Both arguments are required; a null name or a null value throws here, before any option
		// is touched.
		if(property==null||value==null)
			throw new NullPointerException();
			// The loop does not stop at the first match: every option whose hasProperty accepts
			// the name receives the value, so a name shared by two options is set in both. If no
			// option accepts it, the call returns silently and nothing changes.
			Iterator it = optionSet.iterator();
			while(it.hasNext()){
				// The cast assumes every entry extends AbstractEachOption; only the objects added
				// by the constructor are in the set.
				AbstractEachOption ob=(AbstractEachOption)it.next();
				if(ob.hasProperty(property)){
					ob.setProperty(property,value);
				}
				
			}
	}

	/**
	 * <p><span lang="ja">Optionのプロパティを取得する。</span></p>
	 *
	 * @param property		<span lang="ja">プロパティ名</span>
	 *
	 * @return				<span lang="ja">プロパティ名と一致するOptionの配列。先頭から０番目がもとになるクラスの名前、1番目が実際のオブジェクト。
	 * 	見つからなければnull</span>
	 *
	 */
	public Object getProperty(String property)
	{
		if(property==null)
			throw new NullPointerException();
			Iterator it = optionSet.iterator();
			while(it.hasNext()){
				AbstractEachOption ob=(AbstractEachOption)it.next();
				if(ob.hasProperty(property)){
					// Returns at the first option that accepts the name, as a two-element array of
					// that option's getName result and the property value. For example, if the set
					// yields frameworkOption first and it knows the name, the result is
					// {frameworkOption.getName(), value}, and the later options are not asked.
					return new Object[]{ob.getName(),ob.getProperty(property)};
				}
			}
			// Null means that no option recognised the name; a found property whose value is null
			// still comes back wrapped in the array.
			return null;
	}

	/**
	 * <p><span lang="ja">フィールド名に対応したOptionを取得する。
	 *  </span></p>
	 *
	 * @param fieldName		<span lang="ja">フィールド名</span>
	 *
	 * @return				<span lang="ja">フィールド名と一致するOptionの配列。先頭から０番目がもとになるクラスの名前、1番目がフィールド名。
	 * 見つからなければnull</span>
	 *
	 */
	public Object getPropertyFromFieldName(String fieldName) 
	{
		if(fieldName==null)
			throw new NullPointerException();
		Iterator it = optionSet.iterator();
		while(it.hasNext()){
			AbstractEachOption ob=(AbstractEachOption)it.next();
			// Matches on the field name through hasPropertyFromPropertyField rather than on the
			// property name, so it tells which option owns a field, not what the field holds.
			if(ob.hasPropertyFromPropertyField(fieldName)){
				// The second element is the input fieldName echoed back, not a stored value; only
				// the option name is new information.
				return new Object[]{ob.getName(),fieldName};
			}
		}
		return null;
	}
	
	/**
	 * <p><span lang="ja">Optionのプロパティを設定する。</span></p>
	 *
	 * @param fieldName		<span lang="ja">フィールド名</span>
	 * @param value			<span lang="ja">プロパティ値</span>
	 * @return				<span lang="ja">フィールド名が存在すればtrue、存在しなければfalse。</span>
	 * 
	 * <br />
	 *
	 */
	public boolean setPropertyFromFieldName(String fieldName,
							Object value)
	{
		// Starts false and becomes true on any match; as in setProperty, every matching option is
		// written, not only the first.
		boolean isExist=false;
		if(fieldName==null||value==null)
			throw new NullPointerException();
			Iterator it = optionSet.iterator();
			while(it.hasNext()){
				AbstractEachOption ob=(AbstractEachOption)it.next();
				if(ob.hasPropertyFromPropertyField(fieldName)){
					ob.setPropertyFromFieldName(fieldName,value);
					isExist=true;
				}
			}
			// False means that no option owns the field and nothing was written.
			return isExist;
	}
	
	/**
	 * <p><span lang="ja">入力された文字列がフィールド名あるかどうか。
	 *  </span></p>
	 *
	 * @param input		<span lang="ja">フィールド名かどうか</span>
	 *
	 * @return				<span lang="ja">trueならフィールド名とかぶるもの。</span>
	 *
	 */
	public boolean isFieldName(String input) 
	{
		if(input==null)
			throw new NullPointerException();
		// Uses the same test as getPropertyFromFieldName, so the two agree: this returns true
		// exactly when that method would return a non-null array.
		Iterator it = optionSet.iterator();
		while(it.hasNext()){
			AbstractEachOption ob=(AbstractEachOption)it.next();
			if(ob.hasPropertyFromPropertyField(input)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * <p><span lang="ja">Optionのプロパティを設定する。
	 * 下位からの指定になるので、ある程度スペシャリスト向け</span></p>
	 *
	 * @param optionName		<span lang="ja">オプションの名前</span>
	 * @param fieldName		<span lang="ja">フィールド名</span>
	 * @param value			<span lang="ja">フィールドの値</span>
	 
	 * <br />
	 *
	 */
	public void setPropertyFromFieldName(String optionName,String fieldName,
							Object value)
	{
		if(optionName==null||fieldName==null||value==null)
			throw new NullPointerException();
			Iterator it = optionSet.iterator();
			while(it.hasNext()){
				AbstractEachOption ob=(AbstractEachOption)it.next();
				// Both conditions must hold, so an unknown optionName, or a field the named option
				// does not own, leaves every option unchanged; unlike the two-argument form, this
				// method returns nothing that signals the miss.
				if(ob.getName().equals(optionName)&&ob.hasPropertyFromPropertyField(fieldName)){
					ob.setPropertyFromFieldName(fieldName,value);
				}
				
			}
	}
}
