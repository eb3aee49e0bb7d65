package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

import java.util.ArrayList;

/**
 * 検証のオプションを設定するためのクラスです。
 */
public abstract class HMRCiXBRLValidationOption{

    /**
     * Holds only one-character strings, each at most once, in the order they were added.
     */
    private ArrayList negativeIndicators = new ArrayList();
    /**
     * Stays -1 until setMaxDocumentSize is called, because the setter accepts only positive
     * values.
     */
    private long maxDocumentSize = -1;

    protected HMRCiXBRLValidationOption(){}


    /**
     * Negative インディケータを追加します。
     * 既に設定されている場合は何もしません。
     *
     * @param negativeIndicator Negativ インディケータを示す文字列。
     * @throws NullPointerException negativeIndicator に null が指定された場合に発生します。
     * @throws IllegalArgumentException negativeIndicator に長さが1でない文字列が指定された場合に発生します。
     */
    public void addNegativeIndicator(String negativeIndicator){

        if(null == negativeIndicator) throw new NullPointerException();
        if(1 != negativeIndicator.length()) throw new IllegalArgumentException();

        // Adding an indicator that is already present changes nothing. isNegativeIndicator repeats
        // the null and length checks first.
        if(!isNegativeIndicator(negativeIndicator)){
            negativeIndicators.add(negativeIndicator);
        }

    }

    /**
     * 処理対象の最大文書サイズを返します。
     *
     * @return 処理対象の最大文書サイズ。
     */
    public long getMaxDocumentSize(){
        return maxDocumentSize;
    }

    /**
     * 設定した Negative インディケータを取得します。
     *
     * @return Negative インディケータの配列。
     */
    public String[] getNegativeIndicators(){
        // Each call returns a new array, so changing it does not change the stored indicators.
        return (String[])negativeIndicators.toArray(new String[0]);
    }

    /**
     * 指定された文字列が Negative インディケータであるかを返します。
     *
     * @param negativeIndicator Negativ インディケータを示す文字列。
     * @throws NullPointerException negativeIndicator に null が指定された場合に発生します。
     * @throws IllegalArgumentException negativeIndicator に長さが 1 でない文字列が指定された場合に発生します。
     * @return 文字列が Negative インディケータである場合は true, そうでない場合は false を返します。
     */
    public boolean isNegativeIndicator(String negativeIndicator){

        if(null == negativeIndicator) throw new NullPointerException();
        if(1 != negativeIndicator.length()) throw new IllegalArgumentException();

        return negativeIndicators.contains(negativeIndicator);

    }

    /**
     * 設定した Negative インディケータを削除します。
     *
     * @param negativeIndicator Negativ インディケータを示す文字列。
     */
    public void removeNegativeIndicator(String negativeIndicator){
        // A null or multi-character argument is not ignored. isNegativeIndicator throws
        // NullPointerException or IllegalArgumentException for it.
        if(isNegativeIndicator(negativeIndicator)){
            negativeIndicators.remove(negativeIndicator);
        }
    }

    /**
     * 処理対象の最大サイズを初期状態に戻すメソッドです。
     */
    public abstract void resetMaxDocumentSize();

    /**
     * Negative インディケータを初期状態に戻すメソッドです。
     */
    public abstract void resetNegativeIndicators();

    /**
     * 処理対象の最大サイズを設定します。
     *
     * @param maxDocumentSize バイト数で指定。
     * @throws IllegalArgumentException maxDocumentSize が 0 または負の場合に発生します。
     */
    public void setMaxDocumentSize(long maxDocumentSize){
        // Zero is rejected along with negative sizes.
        if(0 >= maxDocumentSize) throw new IllegalArgumentException();
        this.maxDocumentSize = maxDocumentSize;
    }

}
