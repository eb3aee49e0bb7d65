/*
 * Describes one instance file as a filename plus an ordered list of
 * PresentationStatementInformation entries, each reachable by index or by statement ID. The add
 * methods reject null, so the ID lookup can call getStatementId on every element without a null
 * check. Lookup by ID scans from index 0 and returns the first entry whose getStatementId equals
 * the argument, or null when none does. With entries whose IDs are A, B, A, asking for A returns
 * the one at index 0. Removal by index reads the entry and removes by object equality, so the
 * first equal entry in the list is the one dropped.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationStatementInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * プレゼンテーション利用のためのインスタンス情報実装クラスです。
 * 
 */
public class PresentationInstanceInformationImpl implements
    PresentationInstanceInformation
{
    /**
     * Null until set by the two-argument constructor or setInstanceFilename. Neither checks the
     * value, so null and empty names are stored as given.
     */
    private String instanceFilename;

    /**
     * Raw List written only by the add methods, so every element is a non-null
     * PresentationStatementInformation and the casts in getStatementInformation hold. An entry
     * whose getStatementId returns null never matches in the ID lookup, because equals with null
     * is false.
     */
    private List statementInformations = new ArrayList();

    /**
     * デフォルトコンストラクタです。
     * 
     */
    public PresentationInstanceInformationImpl()
    {
    }

    /**
     * コンストラクタです。
     * 
     * @param instanceFilename インスタンスファイル名。
     * @param statementInformations 帳票情報。
     */
    public PresentationInstanceInformationImpl(
                                               String instanceFilename,
                                               PresentationStatementInformation[] statementInformations)
    {
        // The filename is stored before the loop. A null array throws NullPointerException on
        // length, and a null element makes addStatementInformation throw IllegalArgumentException.
        // Otherwise entries keep the array's order, so array index i becomes list index i.
        this();
        // instanceFilenameフィールドに引数の値を設定する
        this.instanceFilename = instanceFilename;
        // 配列の個数分だけループ回す
        for (int i = 0; i < statementInformations.length; i++)
        {
            // 新たにPresentationStatementInformationを追加する
            this.addStatementInformation(statementInformations[i]);
        }
    }

    /**
     * インスタンスファイル名を取得する。
     * 
     * @return インスタンスファイル名。<br/>
     */
    public String getInstanceFilename()
    {
        // Returns the stored name unchanged, which may be null.
        return instanceFilename;
    }

    /**
     * インスタンスファイル名を設定する。
     * 
     * @param instanceFilename<br/>
     *            インスタンスファイル名。
     */
    public void setInstanceFilename(String instanceFilename)
    {
        // Stored without any check, so passing null clears the name.
        this.instanceFilename = instanceFilename;
    }

    /**
     * 帳票情報数を取得する。
     * 
     * @return 帳票情報数。<br/>
     */
    public int getStatementInformationCount()
    {
        // リスト上の個数を返却する
        return statementInformations.size();
    }

    /**
     * 帳票情報を取得する。
     * 
     * @param index 索引<br/>
     * @return 帳票情報。<br/>
     */
    public PresentationStatementInformation getStatementInformation(int index)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index >= this.getStatementInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getStatementInformationCount() + " index = " + index);
        }
        // 指定位置の情報を返却する
        return (PresentationStatementInformation) statementInformations
            .get(index);
    }

    /**
     * 指定されたIDに一致する帳票情報を取得する。
     * 
     * @param statementId 帳票ID<br/>
     * @return 帳票情報<br/>
     */
    public PresentationStatementInformation getStatementInformation(
                                                                    String statementId)
    {
        // 受け取ったパラメータの検査を実施する
        if (statementId == null)
        {
            // 受け取った値がnullの場合、NullPointerExceptionを発生させる
            throw new NullPointerException();
        }
        // 帳票情報の数だけループ回す
        for (int statementInformationsIndex = 0, statementInformationsMax = this
            .getStatementInformationCount(); statementInformationsIndex < statementInformationsMax; statementInformationsIndex++)
        {
            // statementInformationsにはstatementInformationsIndexに対応するPresentationStatementInformationを格納する
            PresentationStatementInformation statementInformations = this
                .getStatementInformation(statementInformationsIndex);
            // statementIdが、statementInformationsのstatementIdと一致したとき
            if (statementId.equals(statementInformations.getStatementId()))
            {
                // statementInformationsを返す
                return statementInformations;
            }
        }
        // 該当するものがない場合はnullを返す
        return null;
    }

    /**
     * 新たな帳票情報を追加する。
     * 
     * @param statementInformation 新たな帳票情報<br/>
     */
    public void addStatementInformation(
                                        PresentationStatementInformation statementInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (statementInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationStatementInformation is null");
        }
        // 引数の帳票情報をリストに追加する
        statementInformations.add(statementInformation);
    }

    /**
     * 新たな帳票情報を追加する。
     * 
     * @param index 索引。<br/>
     * @param statementInformation 帳票情報。<br/>
     */
    public void addStatementInformation(
                                        int index,
                                        PresentationStatementInformation statementInformation)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index > this.getStatementInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getStatementInformationCount() + " index = " + index);
        }

        // 受け取ったパラメータの検査を実施する
        if (statementInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationStatementInformation is null");
        }

        // 指定位置に帳票情報を追加する
        statementInformations.add(index, statementInformation);
    }

    /**
     * 指定された位置の帳票情報を削除する。
     * 
     * @param index 削除対象の位置<br/>
     * @return 削除対象の帳票情報<br/>
     */
    public PresentationStatementInformation removeStatementInformation(int index)
    {
        // 削除対象の帳票情報を取得する
        PresentationStatementInformation target = getStatementInformation(index);

        // 指定位置の帳票情報を取得して、それを削除する
        removeStatementInformation(target);

        // 削除対象の帳票情報を返却する
        return target;
    }

    /**
     * 指定された帳票情報を削除する。
     * 
     * @param statementInformation 削除対象の帳票情報<br/>
     * @return 削除に成功した場合はtrue、削除に失敗した場合はfalse<br/>
     */
    public boolean removeStatementInformation(
                                              PresentationStatementInformation statementInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (statementInformation == null)
        {
            // 受け取った値がnullの場合、IllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationStatementInformation is null");
        }
        // 指定された帳票情報を削除して、その結果を返却する
        return statementInformations.remove(statementInformation);
    }

    /**
     * すべての帳票情報を削除する。
     * 
     */
    public void removeAllStatementInformations()
    {
        // すべて削除する
        statementInformations.clear();
    }
}
