package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * ChangeReferenceForSystemIdFunction は、指定したシステムIDの参照元ファイル
 * （スキーマファイルやリンクベースファイル）の持つ参照関係の変更機能のインター
 * フェイスです。
 * 
 * 又、本機能の実装クラスは、{@link com.belnonex.xml.xbrl.framework.common.function.FunctionProvider}
 * のメソッド getFunction に与えられた {@link com.belnonex.xml.xbrl.framework.common.function.FunctionType} の
 * タイプ値が {@link #TYPE} の場合のみ本機能を返す必要があります。そうでない場
 * 合は null を返さなければなりません。
 */
public interface ChangeReferenceForSystemIdFunction
{
    /**
     * 参照関係の変更機能インターフェイスを表す定数です。 getFunction メソッドで参
     * 照するための定数です。
     */
    public final FunctionType TYPE = new FunctionType();

    /**
     * 与えられたシステムIDのファイルに対して本機能を適用可能か否かを判断します。
     * 
     * @param systemId
     *            システムID
     * @return 適用可能な場合は true
     */
    public boolean isTargetXML(String systemId);

    /**
     * 参照関係の変更処理を行う領域エレメントの取得を開始します。 処理開始時に呼び
     * 出されます。処理中に処理ブロックを連続して実行する場合などに使用可能です。
     * 
     * @param systemId
     *            システムID
     */
    public void startChangeReference(String systemId);

    /**
     * 参照関係の変更処理を行う領域エレメントの取得を終了します。 処理終了時に呼び
     * 出されます。処理中に処理ブロックを連続して実行する場合などに使用可能です。
     * 
     * @param systemId
     *            システムID
     */
    public void endChangeReference(String systemId);

    /**
     * 参照情報を変更します。
     * 
     * @param systemId
     *            システムID
     * @param movedRef
     *            移動された参照
     * @param insDocPt
     *            挿入される位置の参照元XML文書断片
     * @param refToRemove
     *            削除されるべき参照
     * @param refToInsert
     *            挿入されるべき参照
     * @return 処理結果
     */
    public boolean changeReference(String systemId, String movedRef, Element insDocPt,
            Map refToRemove, Map refToInsert);
}
