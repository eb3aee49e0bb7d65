/*
 * Holds three independent flags saying whether a group of contexts includes a period-end instant,
 * a period-start instant and a duration context. The no-argument constructor leaves all three
 * false. The three-argument constructor takes them in the order end, start, duration, so
 * positional callers must follow that order. The getters and setters read and write the fields
 * directly, and no flag depends on another.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

/**
 * EDINETのコンテキストグループ情報を格納します。
 */
public class EdinetContextGroupInfo
{
    /** 終了日コンテキスト */
    private boolean periodEndContext;
    /** 開始日コンテキスト */
    private boolean periodStartContext;
    /** 期間中コンテキスト */
    private boolean durationContext;

    /**
     * デフォルトコンストラクタ
     */
    public EdinetContextGroupInfo()
    {
    
    }    
    
    /**
     * コンストラクタ
     */
    public EdinetContextGroupInfo(
        boolean periodEndContext,
        boolean periodStartContext,
        boolean durationContext)
    {
        // Assignment order differs from parameter order but has no effect, because each parameter
        // goes to its own field.
        this.periodStartContext = periodStartContext;
        this.periodEndContext = periodEndContext;
        this.durationContext = durationContext;
    }
            
    /**
     * 期間中コンテキストが存在するかどうかを返します。
     */
    public boolean containsDurationContext()
    {
        return durationContext;
    }
    
    /**
     * 終了日コンテキストが存在するかどうかを返します。
     */
    public boolean containsPeriodEndContext()
    {
        return periodEndContext;
    }
    
    /**
     * 開始日コンテキストが存在するかどうかを返します。
     */
    public boolean containsPeriodStartContext()
    {
        return periodStartContext;
    }
    
    /**
     * 期間中コンテキストが存在するかどうかを設定します。
     */
    public void setContainsDurationContext(boolean flag)
    {
        durationContext = flag;
    }
    /**
     * 終了日コンテキストが存在するかどうかを設定します。
     */
    public void setContainsPeriodEndContext(boolean flag)
    {
        periodEndContext = flag;
    }
    
    /**
     * 開始日コンテキストが存在するかどうかを設定します。
     */
    public void setContainsPeriodStartContext(boolean flag)
    {
        periodStartContext = flag;
    }
}
