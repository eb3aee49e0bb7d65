/*
 * Runs FRIS checks through one FRISValidator built around a FRISOption, handing each validate call
 * to it. Resolver and handler setters never pass null to the validator: null puts back the
 * built-in defaults, a resolver that resolves nothing and a handler that writes every message to
 * standard error. Properties pass through a fixed name set, and the duplicate-item cache property
 * is forwarded to the validator as well as stored.
 */
package com.belnonex.xml.xbrl.fris;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.HashSet;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * FRISのチェックを行うプロセッサです。
 *
 */
public class FRISProcessor {
    private FRISValidator _validator;
    private FRISOption _option;
    private XBRLEntityResolver defaultXBRLEntityResolver = new DefaultXBRLEntityResolver();
    private FRISValidationHandler defaultFRISValidationHandler = new DefaultFRISValidationHandler();
    /**
     * Holds the only names getProperty and setProperty accept, just the duplicate-item cache
     * property; any other name reads as null and is ignored when set.
     */
    private static final HashSet propNameSet;
    static {
        propNameSet = new HashSet();
        propNameSet.add(FRISProperties.CHECK_DUPLICATE_ITEM_WITH_CACHE);
    }
    private FRISPropertiesImpl _frisProps;

    /**
     * 新しい FRISProcessor インスタンスを構築します。
     *
     */
    public FRISProcessor() {
        // Passes null, so a default FRISOption with requirement and recommendation sections
        // selected is created.
        this(null);
    }

    /**
     * 指定したオプション設定をもとに新しい FRISProcessor インスタンスを構築します。
     *
     */
    public FRISProcessor(FRISOption option) {
        if (option == null) {
            option = new FRISOption();
        }
        _option = option;
        // Handler and resolver are set at once, so a validate call made before any setter uses the
        // defaults.
        _validator = new FRISValidator(null, _option);
        _validator.setValidationHandler(defaultFRISValidationHandler);
        _validator.setEntityResolver(defaultXBRLEntityResolver);
        _frisProps = new FRISPropertiesImpl();
    }

    /**
     * このプロセッサで使用されている{@link FRISOption}インスタンスを返します。
     *
     * @return FRISOptionインスタンス
     */
    public FRISOption getFRISOption() {
        // Returns the object the processor was built with or created, the same one handed to the
        // validator.
        return _option;
    }

    /**
     * 現在の{@link XBRLEntityResolver}を返します。
     *
     * @return XBRLEntityResolver、現在{@link XBRLEntityResolver}がnullにセットされている場合は{@link DefaultXBRLEntityResolver}が返却されます。
     */
    public XBRLEntityResolver getXBRLEntityResolver() {
        return _validator.getEntityResolver();
    }

    /**
     * {@link XBRLEntityResolver}を設定します。
     *
     * @param resolver {@link XBRLEntityResolver}
     */
    public void setXBRLEntityResolver(XBRLEntityResolver resolver) {
        // Null restores the default resolver instead of being passed on.
        if (resolver == null) {
            _validator.setEntityResolver(defaultXBRLEntityResolver);
        }
        else {
            _validator.setEntityResolver(resolver);
        }
    }

    /**
     * 現在の {@link FRISValidationHandler}を返します。
     *
     * @return FRISValidationHandler、現在{@link FRISValidationHandler}がnullにセットされている場合は{@link DefaultFRISValidationHandler}が返却されます。
     */
    public FRISValidationHandler getFRISValidationHandler() {
        return _validator.getValidationHandler();
    }


    /**
     * {@link FRISValidationHandler}を設定します。
     *
     * @param handler {@link FRISValidationHandler}
     */
    public void setFRISValidationHandler(FRISValidationHandler handler) {
        if (handler == null) {
            _validator.setValidationHandler(defaultFRISValidationHandler);
        }
        else {
            _validator.setValidationHandler(handler);
        }
    }

    /**
     * 指定したインスタンスに対するチェックを実行します。
     *
     * @param inst XBRLインスタンス
     * @return チェックが正常に完了した場合は{@code true}、そうでない場合は{@code false}
     */
    public boolean validate(Instance inst) {
        if (inst == null) {
            throw new NullPointerException();
        }
        // Null throws NullPointerException before the validator is reached; the result is exactly
        // what run returns.
        return _validator.run(inst);
    }

	/** 
	 * リンクロールレジストリデータをセットします。
	 * 
	 * @param linkRoleRegistryData リンクロールレジストリデータモデル
	 */
	public void setLinkRoleRegistryData(LinkRoleRegistryDataModel linkRoleRegistryData){
		_validator.setLinkRoleRegistryData(linkRoleRegistryData);
	}
	
	/**
	 * 
	 * @return 現在設定されているリンクロールレジストリデータモデル
	 */
	public LinkRoleRegistryDataModel getLinkRoleRegistryDataModel(){
		return _validator.getLinkRoleRegistryDataModel();
	}



	/**
     * プロパティ値を取得します。
     *
     * @param propertyName プロパティ名
     * @return プロパティ値
     */
    public synchronized Object getProperty(String propertyName) {
        if (propertyName == null) {
            throw new NullPointerException();
        }
        if (!propNameSet.contains(propertyName)) {
            return null;
        }
        else {
            return _frisProps.getProperty(propertyName);
        }
    }

    /**
     * プロパティ値を設定します。
     *
     * @param propertyName プロパティ名
     * @param value プロパティ値
     */
    public synchronized void setProperty(String propertyName, Object value) {
        // Name and value must both be non-null even for an unknown name, which is then skipped
        // without error.
        if (propertyName == null || value == null) {
            throw new NullPointerException();
        }
        if (!propNameSet.contains(propertyName)) {
            return;
        }
        else {
            // Only the strings "yes" and "no" switch the validator; any other value, Boolean.TRUE
            // included, leaves it unchanged but is still stored and returned by getProperty.
            if (propertyName.equals(FRISProperties.CHECK_DUPLICATE_ITEM_WITH_CACHE)) {
                if (value.equals(FRISProperties.YES)) {
                    _validator.setCheckDuplicateItemWithCache(true);
                }
                else if (value.equals(FRISProperties.NO)) {
                    _validator.setCheckDuplicateItemWithCache(false);
                }
            }
            _frisProps.setProperty(propertyName, value);
        }
    }


    /**
     * Returns null for every input and output URI.
     */
    private class DefaultXBRLEntityResolver implements XBRLEntityResolver{
        public Source resolveInputEntity(String uri, String type) {
            return null;
        }

        public Result resolveOutputEntity(String uri, String type) {
            return null;
        }
    }

    /**
     * Treats all four kinds alike, printing only the exception message to standard error, one line
     * each, without naming the kind.
     */
    private class DefaultFRISValidationHandler implements FRISValidationHandler {
        public void processError(FRISException e) {
            print(e);
        }

        public void mustViolation(FRISException e) {
            print(e);
        }

        public void shouldViolation(FRISException e) {
            print(e);
        }

        public void mayViolation(FRISException e) {
            print(e);
        }

        private void print(FRISException e) {
            System.err.println(e.getMessage());
        }
    }
}
