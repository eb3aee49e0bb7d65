/*
 * Holds the input for one validation run: a data object with a type tag, plus the taxonomy set
 * resolver, entity resolver and message customization model used with it. setData accepts a source
 * only when checkSettingObject confirms that its Java type fits the tag. Otherwise it throws
 * ValidationProcessException, with a message built from the framework resource bundle that the
 * static block registers when the class loads. The resolver and model setters reject null. clear
 * resets the data, its type and both resolvers, but keeps the message customization model.
 */
package com.belnonex.xml.xbrl.validation;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.validation.message.MessageCreator;
import com.belnonex.xml.xbrl.validation.message.ValidationFrameworkKeys;
import com.belnonex.xml.xbrl.validation.util.HrefExtractor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Validationで使用するデータを格納するオブジェクト<br>
 * 
 */
public class ValidationDataContainer
{
	static{
		// Registering in the static initializer makes the bundle available before setData's error
		// path calls MessageCreator.createMessage. The class loader of HrefExtractor is passed for
		// loading it.
		MessageCreator.addResourceBundle(ValidationFrameworkKeys.RESOURCE_NAME,
		HrefExtractor.class.getClassLoader());		
	}	
	/** ソースの型として Source が与えられることを表す定数 */
	public static final String TYPE_SOURCE = "TYPE_SOURCE";
	/** 複数ソースとして複数の Source が与えられることを表す定数 */
	public static final String TYPE_MULTI_SOURCE = "TYPE_MULTI_SOURCE";
	/** ソースの型として Inline XBRL の Source が与えられることを表す定数 */
	public static final String TYPE_INLINE_XBRL = "TYPE_INLINE";
	/** 複数ソースとして複数の Inline XBRL の Source が与えられることを表す定数 */
	public static final String TYPE_MULTI_INLINE_XBRL = "TYPE_MULTI_INLINE";
	/** ソースの型として Instance が与えられることを表す定数 */
	public static final String TYPE_INSTANCE = "TYPE_INSTANCE";
	/** 複数ソースとして複数の Instance が与えられることを表す定数 */
	public static final String TYPE_MULTI_INSTANCE = "TYPE_MULTI_INSTANCE";
	/** ソースの型として Taxonomy が与えられることを表す定数 */
	public static final String TYPE_TAXONOMY = "TYPE_TAXONOMY";
	/** ソースの型として DimensionalInstance が与えられることを表す定数 */
	public static final String TYPE_DIMENSIONAL_INSTANCE = "TYPE_DIMENSIONAL_INSTANCE";
	/** 複数ソースとして複数の DimensionalInstance が与えられることを表す定数 */
	public static final String TYPE_MULTI_DIMENSIONAL_INSTANCE = "TYPE_MULTI_DIMENSIONAL_INSTANCE";
	/** ソースの型として DimensionalTaxonomy が与えられることを表す定数 */
	public static final String TYPE_DIMENSIONAL_TAXONOMY = "TYPE_DIMENSIONAL_TAXONOMY";
	
	/** 
	 * 格納するデータの型(データが何であるかを表す)
	 */
	private String dataType = "";
	
	/**
	 * 格納するデータそのもの
	 */
	private Object source = null;
	
	/**
	 * Null until setTaxonomySetResolver is called, and again after clear.
	 */
	private TaxonomySetResolver taxonomySetResolver;
	
	private XBRLEntityResolver entityResolver;
	
	/**
	 * Not touched by clear, so a model set once stays across runs.
	 */
	private ValidationMessageCustomizeModel vmcModel;
	
	/**
	 * Protected, so instances come from subclasses or from code in this package.
	 */
	protected ValidationDataContainer()
	{
	}
	
	/** 
	 * ValidationDataContainerをクリアする。
	 */
	public void clear()
	{
		// "" is not the value of any TYPE_ constant, so after clear the type tag matches no data
		// kind.
		this.dataType = "";
		this.source = null;
		this.taxonomySetResolver = null;
		this.entityResolver = null;
	}
	
	public Object getData()
	{
		return this.source;		
	}
	/**
	 * Validationの入力データを表すオブジェクトを設定する
	 * @param source
	 * 				入力データそのもの
	 * @param dataType
	 * 				入力データの型
	 * @throws ValidationProcessException
	 */
	public void setData(Object source, String dataType)
	throws ValidationProcessException
	{
		// Both arguments are required; a null in either throws NullPointerException before any
		// type check.
		if(source == null || dataType == null){
			throw new java.lang.NullPointerException();
		}else if(checkSettingObject(source, dataType)){
			this.source = source;
			this.dataType = dataType;
			
		}else{
			String type = "fatal";
			String code = ValidationProcessException.FATAL_ERROR_SETTING_INCORRECT_DATA_TO_VALIDATION_DATA_CONTAINER;
			// The message arguments are the rejected object's class and the requested tag. For
			// example, a String given with TYPE_INSTANCE yields {String.class, "TYPE_INSTANCE"}.
			Object[] messageArg =new Object[]{source.getClass(), dataType};
			String message = MessageCreator.createMessage(String.valueOf(code), messageArg);
			// The exception carries no document path and no cause, and the same created message
			// fills both message slots.
			throw new ValidationProcessException(
					"Validation Framework",
					code,
					type,
					null,	// XBRL Document path
					message,
					message,
					messageArg,
					null);
		}
	}
	/**
	 * このコンテナの持つ型を表す定数文字列を取得する
	 * @return データの型
	 */
	public String getDataType()
	{
		return this.dataType;
	}
	/**
	 * Entity情報を設定する
	 * @param entityResolver
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver)
	{
		if(entityResolver == null){
			throw new java.lang.NullPointerException();
		}	
		this.entityResolver = entityResolver;
	}
	
	/**
	 * Entity情報を取得する
	 * @return entityResolver
	 */
	public XBRLEntityResolver getEntityResolver()
	{
		return this.entityResolver;
	}

	/**
	 * Taxonomyの情報を設定する
	 * @param taxonomySetResolver
	 */
	public void setTaxonomySetResolver(TaxonomySetResolver taxonomySetResolver)
	{
		if(taxonomySetResolver == null){
			throw new java.lang.NullPointerException();
		}
		this.taxonomySetResolver = taxonomySetResolver;		
	}

	/**
	 * Taxonomyの情報を取得する
	 * @return taxonomyset
	 */
	public TaxonomySetResolver getTaxonomySetResolver()
	{
		return this.taxonomySetResolver;
	}
	/**
	 * Validation に使用する message 情報を設定するモデルを格納する
	 * @param vmcModel
	 */
	public void setValidationMessageCustomizeModel(ValidationMessageCustomizeModel vmcModel)
	{
		if(vmcModel == null){
			throw new java.lang.NullPointerException();
		}
		this.vmcModel = vmcModel;
	}
	/**
	 * 格納されている Validation に使用する message 情報のモデルを返す
	 * @return message 情報のモデル
	 */
	public ValidationMessageCustomizeModel getValidationMessageCustomizeModel()
	{
		return this.vmcModel;
	}	

	private boolean checkSettingObject(Object source, String dataType)
	{
		boolean checkOK = false;
		// Tags compare by value: TYPE_INLINE_XBRL is the string "TYPE_INLINE", so callers must
		// pass the constants themselves. A tag outside this chain leaves checkOK false, and
		// setData rejects it.
		if(dataType.equals(ValidationDataContainer.TYPE_SOURCE)){
			if(source instanceof javax.xml.transform.Source){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_MULTI_SOURCE)){
			// Any Object[] is accepted for multiple sources, so new Object[0] passes with
			// TYPE_MULTI_SOURCE. TYPE_MULTI_INLINE_XBRL below accepts only a Source[].
			if(source instanceof javax.xml.transform.Source[]
			   || source instanceof Object[]){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_INLINE_XBRL)){
			if(source instanceof javax.xml.transform.Source){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_MULTI_INLINE_XBRL)){
			if(source instanceof javax.xml.transform.Source[]){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_TAXONOMY)){
			// Single-object tags use instanceof, so subclasses and implementations of these types
			// pass. Array tags check only the array's runtime type, not its elements.
			if(source instanceof TaxonomySet){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_INSTANCE)){
			if(source instanceof Instance){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_MULTI_INSTANCE)){
			if(source instanceof Instance[]){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_DIMENSIONAL_INSTANCE)){
			if(source instanceof DimensionalInstance){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_MULTI_DIMENSIONAL_INSTANCE)){
			if(source instanceof DimensionalInstance[]){
				checkOK = true;
			}
		}else if(dataType.equals(ValidationDataContainer.TYPE_DIMENSIONAL_TAXONOMY)){
			if(source instanceof DimensionalTaxonomy){
				checkOK = true;
			}
		}
		return checkOK;
	}

}
