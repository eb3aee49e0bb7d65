package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl.HMRCiXBRLValidatorV1_2;

/**
 * HMRCiXBRLValidator を生成するクラスです。
 */
public class HMRCiXBRLValidatorFactory{

    /**
     * Must stay in step with newValidator(String), which also accepts only "1.2".
     */
    private String[] availableVersions = {"1.2"};

    private HMRCiXBRLValidatorFactory(){}

    /**
     * 生成可能な HMRCiXBRLValidator の版を配列で返します。
     *
     * @return 生成可能な HMRCiXBRLValidator の版の配列。
     * @throws CloneNotSupportedException
     */
    public String[] getAvailableVersions() throws CloneNotSupportedException{
        // Callers get a copy and cannot change the factory's list. Cloning an array never actually
        // throws CloneNotSupportedException.
        return availableVersions.clone();
    }

    /**
     * HMRCiXBRLValidatorFactory オブジェクトを生成します。
     *
     * @return HMRCiXBRLValidatorFactory オブジェクト。
     */
    public static HMRCiXBRLValidatorFactory newInstance(){
        return new HMRCiXBRLValidatorFactory();
    }

    /**
     * 最新版に対応した HMRCiXBRLValidator を生成します。
     *
     * @return 最新版に対応した HMRCiXBRLValidator。
     */
    public HMRCiXBRLValidator newValidator(){
        return new HMRCiXBRLValidatorV1_2();
    }

    /**
     * 指定された版に対応したHMRCiXBRLValidatorを生成します。
     *
     * @param version 生成する HMRCiXBRLValidator の版を示す文字列。
     * @return 指定された版に対応したHMRCiXBRLValidatorのオブジェクト。対応していない版の場合は null。
     */
    public HMRCiXBRLValidator newValidator(String version){
        // The version must match exactly. Strings like "1.2.0", or null, give null rather than an
        // exception.
        if("1.2".equals(version)) return new HMRCiXBRLValidatorV1_2();
        return null;
    }

}
