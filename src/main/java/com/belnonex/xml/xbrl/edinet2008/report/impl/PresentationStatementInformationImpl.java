/*
 * Carries the settings for one statement: its ID, output filename, data language, header names, a
 * decimal scale string, three file-split numbers, and an ordered list of
 * PresentationColumnInformation rows. The statement ID is set only by a constructor and has no
 * setter, and the ID lookup in PresentationInstanceInformationImpl compares against it. Header
 * names are copied on every set and get. Column rows are added, inserted, read and removed by
 * index or by object, with null rejected on add. Both constructors pass through the one-argument
 * constructor, which is where the column list is created.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * プレゼンテーション利用のための帳票情報実装クラスです。
 * 
 */
public class PresentationStatementInformationImpl implements
    PresentationStatementInformation
{
    /**
     * Fixed at construction and may be null, since neither constructor checks it.
     */
    private String statementId;

    /**
     * Stored as given and possibly null; only the setter and the full constructor write it.
     */
    private String filename;

    private String language;

    /**
     * Starts empty. It never becomes null through setHeaderValues, which maps null to an empty
     * array.
     */
    private String[] headerValues = new String[0];

    /**
     * Created in the one-argument constructor rather than here. Any constructor that skips
     * this(statementId) would leave it null, and every column method would then throw
     * NullPointerException.
     */
    private List columnInformations;

    /**
     * Held as a String and returned unparsed; no format is enforced here.
     */
    private String decimalScale;

    /**
     * The defaults of 40, 30 and 1 apply only through the one-argument constructor, because the
     * full constructor overwrites all three. No setter or constructor checks that splitMinSize
     * stays below splitMaxSize or that the values are positive.
     */
    private int splitMaxSize = 40;

    private int splitMinSize = 30;

    private int splitDepth = 1;

    /**
     * コンストラクタです。
     * 
     * @param statementId 帳票ID。
     */
    public PresentationStatementInformationImpl(String statementId)
    {
        this.statementId = statementId;
        // Initial capacity 6 only sizes the backing array; the list still grows past six columns.
        columnInformations = new ArrayList(6);
    }

    /**
     * コンストラクタです。
     * 
     * @param statementId 帳票ID。
     * @param filename ファイル名。
     * @param language データ言語。
     * @param headerValues ヘッダ項目名配列。
     * @param columnInformations カラム情報配列。
     * @param decimalScale 表示検索単位。
     * @param splitMaxSize ファイル分割上限。
     * @param splitMinSize ファイル分割下限。
     * @param splitDepth ファイル分割基準深さ。
     */
    public PresentationStatementInformationImpl(String statementId,
            String filename, String language,
            String[] headerValues,
            PresentationColumnInformation[] columnInformations,
            String decimalScale, int splitMaxSize, int splitMinSize,
            int splitDepth)
    {
        // Must run first, because it stores the ID and creates the column list that the loop below
        // appends to.
        this(statementId);
        this.filename = filename;
        this.language = language;
        // Unlike setHeaderValues, this constructor does not replace a null header array with an
        // empty one; clone on null throws NullPointerException.
        this.headerValues = headerValues.clone();
        this.decimalScale = decimalScale;
        this.splitMaxSize = splitMaxSize;
        this.splitMinSize = splitMinSize;
        this.splitDepth = splitDepth;

        // Columns are appended in array order, so array index i becomes column index i. A null
        // element throws IllegalArgumentException from addColumnInformation after the other fields
        // are already set.
        for (int i = 0; i < columnInformations.length; i++)
        {
            // Appends through the null-checking add. Removal by index later reads the entry and
            // removes by object, so if the same column object sits at 0 and 2, removing index 2
            // drops index 0.
            addColumnInformation(columnInformations[i]);
        }
    }

    /**
     * カラム情報数を取得する。
     * 
     * @return カラム情報数。<br/>
     */
    public int getColumnInformationCount()
    {
        // リスト上の個数を返却する
        return columnInformations.size();
    }

    /**
     * カラム情報を取得する。
     * 
     * @param index 索引<br/>
     * @return カラム情報。<br/>
     */
    public PresentationColumnInformation getColumnInformation(int index)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index >= this.getColumnInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getColumnInformationCount() + " index = " + index);
        }
        // 指定位置の情報を返却する
        return (PresentationColumnInformation) columnInformations.get(index);
    }

    /**
     * 表示検索単位 上限を取得する。
     * 
     * @return 表示検索単位 上限。<br/>
     */
    public String getDecimalScale()
    {
        // プロパティの値を返却する
        return this.decimalScale;
    }

    /**
     * ファイル名を取得する。
     * 
     * @return ファイル名。<br/>
     */
    public String getFilename()
    {
        // プロパティの値を返却する
        return this.filename;
    }

    /**
     * ヘッダ項目名を取得する。
     * 
     * @return ヘッダ項目名。<br/>
     */
    public String[] getHeaderValues()
    {
        // 一応、コピーしたものを返す
        String[] clones = this.headerValues; // ローカルの値を退避させる
        // The copy is shallow: callers can reorder or overwrite the returned array without
        // touching the stored one, while the String elements are shared.
        return clones.clone();
    }

    /**
     * ヘッダ項目名を設定する。
     * 
     * @param headerValues<br/>
     *            ヘッダ項目名。
     */
    public void setHeaderValues(String[] headerValues)
    {
        // 引数がnullの場合は、零size配列を代入
        if (headerValues == null)
        {
            // Keeps the field non-null so getHeaderValues can clone without a check.
            this.headerValues = new String[0];
        }
        else
        {
            String[] clones = headerValues;
            // Copies the caller's array so later changes to it do not reach this object.
            this.headerValues = clones.clone();
        }
    }

    /**
     * データ言語を取得する。
     * 
     * @return データ言語。<br/>
     */
    public String getLanguage()
    {
        // プロパティの値を返却する
        return this.language;
    }

    /**
     * ファイル分割基準深さを取得する。
     * 
     * @return ファイル分割基準深さ。<br/>
     */
    public int getSplitDepth()
    {
        // プロパティの値を返却する
        return this.splitDepth;
    }

    /**
     * ファイル分割上限を取得する。
     * 
     * @return ファイル分割上限。<br/>
     */
    public int getSplitMaxSize()
    {
        // プロパティの値を返却する
        return this.splitMaxSize;
    }

    /**
     * ファイル分割下限を取得する。
     * 
     * @return ファイル分割下限。<br/>
     */
    public int getSplitMinSize()
    {
        // プロパティの値を返却する
        return this.splitMinSize;
    }

    /**
     * 表示検索単位 上限を設定する。
     * 
     * @param decimalScale<br/>
     *            表示検索単位 上限。
     */
    public void setDecimalScale(String decimalScale)
    {
        // 設定された値をセットする
        this.decimalScale = decimalScale;
    }

    /**
     * ファイル名を設定する。
     * 
     * @param filename<br/>
     *            ファイル名。
     */
    public void setFilename(String filename)
    {
        // 設定された値をセットする
        this.filename = filename;
    }

    /**
     * データ言語を設定する。
     * 
     * @param language<br/>
     *            データ言語。
     */
    public void setLanguage(String language)
    {
        // 設定された値をセットする
        this.language = language;
    }

    /**
     * ファイル分割深さを設定する。
     * 
     * @param splitDepth<br/>
     *            ファイル分割深さ。
     */
    public void setSplitDepth(int splitDepth)
    {
        // 設定された値をセットする
        this.splitDepth = splitDepth;
    }

    /**
     * ファイル分割上限を設定する。
     * 
     * @param splitMaxSize<br/>
     *            ファイル分割上限。
     */
    public void setSplitMaxSize(int splitMaxSize)
    {
        // 設定された値をセットする
        this.splitMaxSize = splitMaxSize;
    }

    /**
     * ファイル分割下限を設定する。
     * 
     * @param splitMinSize<br/>
     *            ファイル分割下限。
     */
    public void setSplitMinSize(int splitMinSize)
    {
        // 設定された値をセットする
        this.splitMinSize = splitMinSize;
    }

    /**
     * 帳票IDを取得する。
     * 
     * @return 帳票ID。<br/>
     */
    public String getStatementId()
    {
        // プロパティの値を返却する
        return this.statementId;
    }

    /**
     * 新たなカラム情報を追加する。
     * 
     * @param columnInformation 新たなカラム情報<br/>
     */
    public void addColumnInformation(
                                     PresentationColumnInformation columnInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (columnInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationColumnInformation is null");
        }

        // 引数のカラム情報をリストに追加する
        columnInformations.add(columnInformation);
    }

    /**
     * 新たなカラム情報を追加する。
     * 
     * @param index 索引。<br/>
     * @param columnInformation カラム情報。<br/>
     */
    public void addColumnInformation(
                                     int index,
                                     PresentationColumnInformation columnInformation)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index > this.getColumnInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getColumnInformationCount() + " index = " + index);
        }

        // 受け取ったパラメータの検査を実施する
        if (columnInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationColumnInformation is null");
        }

        // 指定位置にカラム情報を追加する
        columnInformations.add(index, columnInformation);
    }

    /**
     * 指定された位置のカラム情報を削除する。
     * 
     * @param index 削除対象の位置<br/>
     * @return 削除対象のカラム情報<br/>
     */
    public PresentationColumnInformation removeColumnInformation(int index)
    {
        // 削除対象のカラム情報を取得する
        PresentationColumnInformation target = getColumnInformation(index);
        // 指定位置のカラム情報を取得して、それを削除する
        removeColumnInformation(target);
        // 削除対象のカラム情報を返却する
        return target;
    }

    /**
     * 指定されたカラム情報を削除する。
     * 
     * @param columnInformation 削除対象のカラム情報<br/>
     * @return 削除に成功した場合はtrue、削除に失敗した場合はfalse。<br/>
     */
    public boolean removeColumnInformation(
                                           PresentationColumnInformation columnInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (columnInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationColumnInformation is null");
        }
        // 指定されたカラム情報を削除して、その結果を返却する
        return columnInformations.remove(columnInformation);
    }

    /**
     * すべてのカラム情報を削除する。
     * 
     */
    public void removeAllColumnInformations()
    {
        // すべて削除する
        columnInformations.clear();
    }
}
