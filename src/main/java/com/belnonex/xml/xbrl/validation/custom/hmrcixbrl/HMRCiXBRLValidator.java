package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.util.Map;

import javax.xml.transform.Source;

/**
 * 指定された文書を入口とするHMRC適用指針に基づくインラインXBRL文書の検証を実行します。
 * 処理中にエラー等の問題を検知した場合は、HMRCiXBRLValidationHandler を介して呼び出し元に報告します。
 */
public interface HMRCiXBRLValidator{

    /**
     * 検証時にコールバック処理を実行するためのハンドラを返します。
     *
     * @return ハンドラ。
     */
    public HMRCiXBRLValidationHandler getValidationHandler();

    /**
     * 検証オプションのインスタンスを返します。
     *
     * @return 検証オプションのインスタンス。
     */
    public HMRCiXBRLValidationOption getValidationOption();

    /**
     * 検証時にコールバック処理を実行するためのハンドラをセットします。
     *
     * @param handler ハンドラ。
     */
    public void setValidationHandler(HMRCiXBRLValidationHandler handler);

    /**
     * HMRCiXBRLValidator 内で使用する XBRLProcessorのインスタンスを設定します。
     *
     * @param processor 使用するクラスのインスタンス。
     */
    public void setXBRLProcessor(XBRLProcessor processor);

    /**
     * HMRC適用指針に基づくインラインXBRL文書の検証を実行します。
     *
     * @param source 入口となる文書。
     * @param resolver リソースの解決に使用する HMRCiXBRLResolver オブジェクト。
     * @throws HMRCiXBRLValidationException 処理を行っている途中に例外が発生した場合に発生します。
     */
    public void validate(Source source, HMRCiXBRLResolver resolver) throws HMRCiXBRLValidationException;

    /**
     * 出力を含めた HMRC適用指針に基づくインラインXBRL文書の検証を実行します。
     *
     * @param source 入口となる文書。
     * @param resolver リソースの解決に使用する HMRCiXBRLResolver オブジェクト。
     * @param output Output のパラメータ。
     * @throws HMRCiXBRLValidationException 処理を行っている途中に例外が発生した場合に発生します。
     */
    public void validate(Source source, HMRCiXBRLResolver resolver, Map output) throws HMRCiXBRLValidationException;

}
