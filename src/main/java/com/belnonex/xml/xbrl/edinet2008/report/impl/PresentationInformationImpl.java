/*
 * Keeps an ordered list of PresentationInstanceInformation entries with indexed access, appending,
 * inserting and removing. Every add path rejects null, so the list never holds null and the cast
 * in getInstanceInformation can rely on the element type. Index checks run before the list call,
 * so out-of-range indexes raise IndexOutOfBoundsException with the size and index in the message.
 * With 3 entries, reading accepts 0 to 2, while inserting accepts 0 to 3, where 3 appends.
 * Removing by index reads the entry, then removes by object, which drops the first equal entry in
 * the list.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * プレゼンテーション利用のための情報実装クラスです。
 * 
 */
public class PresentationInformationImpl implements PresentationInformation
{
    /**
     * Raw List whose elements are all PresentationInstanceInformation, since the add methods are
     * its only writers. Insertion order is the index order used by get and remove.
     */
    private List instanceInformations = new ArrayList();

    /**
     * デフォルトコンストラクタです。
     * 
     */
    public PresentationInformationImpl()
    {
    }

    /**
     * コンストラクタです。
     * 
     * @param presentationInstanceInformations インスタンス情報配列。
     */
    public PresentationInformationImpl(
                                       PresentationInstanceInformation[] presentationInstanceInformations)
    {
        // this() runs the empty default constructor, because the list already exists from the
        // field initializer. The array is read in order, so array index i becomes list index i. A
        // null array throws NullPointerException on length, and a null element throws
        // IllegalArgumentException from addInstanceInformation.
        this();
        // 配列の個数分だけループ回す
        for (int i = 0; i < presentationInstanceInformations.length; i++)
        {
            // 新たにPresentationInstanceInformationを追加する
            this.addInstanceInformation(presentationInstanceInformations[i]);
        }
    }

    /**
     * インスタンス情報数を取得する。
     * 
     * @return インスタンス情報数。<br/>
     */
    public int getInstanceInformationCount()
    {
        // リスト上の個数を返却する
        return instanceInformations.size();
    }

    /**
     * インスタンス情報を取得する。
     * 
     * @param index 索引<br/>
     * @return インスタンス情報。<br/>
     */
    public PresentationInstanceInformation getInstanceInformation(int index)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index >= this.getInstanceInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getInstanceInformationCount() + " index = " + index);
        }
        // 指定位置の情報を返却する
        return (PresentationInstanceInformation) instanceInformations
            .get(index);
    }

    /**
     * インスタンス情報を追加する。
     * 
     * @param presentationInstanceInformation インスタンス情報<br/>
     */
    public void addInstanceInformation(
                                       PresentationInstanceInformation presentationInstanceInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (presentationInstanceInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationInstanceInformation is null");
        }
        // 引数のインスタンス情報をリストに追加する
        instanceInformations.add(presentationInstanceInformation);
    }

    /**
     * インスタンス情報を追加する。
     * 
     * @param index 索引。<br/>
     * @param presentationInstanceInformation インスタンス情報。<br/>
     */
    public void addInstanceInformation(
                                       int index,
                                       PresentationInstanceInformation presentationInstanceInformation)
    {
        // 指定位置が範囲外の場合
        if (index < 0 || index > this.getInstanceInformationCount())
        {
            // 指定されている位置が範囲外のとき、エラーメッセージと一緒にIndexOutOfBoundsExceptionを発生する
            throw new IndexOutOfBoundsException("size = "
                + this.getInstanceInformationCount() + " index = " + index);
        }

        // 受け取ったパラメータの検査を実施する
        if (presentationInstanceInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationInstanceInformation is null");
        }

        // 指定位置にインスタンス情報を追加する
        instanceInformations.add(index, presentationInstanceInformation);
    }

    /**
     * インスタンス情報を削除する。
     * 
     * @param index 索引<br/>
     * @return 削除対象のインスタンス情報。<br/>
     */
    public PresentationInstanceInformation removeInstanceInformation(int index)
    {
        // 削除対象のインスタンス情報を取得する
        PresentationInstanceInformation target = getInstanceInformation(index);

        // 指定位置のインスタンス情報を取得して、それを削除する
        removeInstanceInformation(target);

        // 削除対象のインスタンス情報を返却する
        return target;
    }

    /**
     * インスタンス情報を削除する。
     * 
     * @param instanceInformation 削除対象のインスタンス情報<br/>
     * @return 削除に成功した場合はtrue、削除に失敗した場合はfalse<br/>
     */
    public boolean removeInstanceInformation(
                                             PresentationInstanceInformation instanceInformation)
    {
        // 受け取ったパラメータの検査を実施する
        if (instanceInformation == null)
        {
            // 受け取った値がnullの場合、エラーメッセージと一緒にIllegalArgumentExceptionを発生させる
            throw new IllegalArgumentException(
                "PresentationInstanceInformation is null");
        }

        // 指定されたインスタンス情報を削除して、その結果を返却する
        return instanceInformations.remove(instanceInformation);
    }

    /**
     * すべてのインスタンス情報を削除する。
     * 
     */
    public void removeAllInstanceInformations()
    {
        // 全部削除する
        instanceInformations.clear();
    }
}
