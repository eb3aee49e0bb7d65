/*
 * Wraps an array of Context objects and their TSV text for AWT data transfer, offering three
 * flavors: a JVM-local object-reference flavor for Context, the base class's dummy flavor, and
 * plain string flavor. isDataFlavorSupported asks the base class first and then checks its own
 * flavor and stringFlavor. getTransferData runs that check, then returns the array for this
 * class's flavor, the TSV text for stringFlavor, and delegates the dummy flavor to the base class.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.awt.datatransfer.DataFlavor;

/**
 * コンテキスト群転送オブジェクト
 */
public class ContextTransferable extends InstanceCreatorTransferable {

    /**
     * コンテキスト群のデータフレーバー
     */
    public static DataFlavor FLAVOR = null;

    static {
        try {
            // If building the flavor throws, the error is printed and FLAVOR stays null.
            FLAVOR = new DataFlavor(
                "application/x-java-jvm-local-objectref; class=" + Context.class.getName(),
                "Context");
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    // コンテキストリスト.
    private Context[] contexts;
    // コンテキストリストのTSV文字列.
    private String tsvStr;

    /**
     * コンストラクタ
     * @param contexts 転送するコンテキスト群
     * @param tsvStr 転送するコンテキスト群のTSV文字列
     */
    public ContextTransferable(Context[] contexts, String tsvStr) {
        this.contexts = contexts;
        this.tsvStr = tsvStr;
    }

    /**
     * 指定したデータフレーバーの転送データを取得します.
     * サポートしていないフレーバーの場合は null を返します.
     * @param flavor the requested flavor for the data
     */
    public Object getTransferData(
        java.awt.datatransfer.DataFlavor flavor)
    {
        if (!isDataFlavorSupported(flavor)) {
            return null;
        }
        // Compared by identity, so the array is returned only when the caller passes this class's
        // FLAVOR object itself.
        if (flavor == FLAVOR) {
            return contexts;
        } else if (flavor.equals(DataFlavor.stringFlavor)) {
            return tsvStr;
        } else {
            return super.getTransferData(flavor);
        }
    }

    /**
     * サポートしているデータフレーバーを通知します.
     */
    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { FLAVOR, InstanceCreatorTransferable.FLAVOR, DataFlavor.stringFlavor };
    }

    /**
     * 指定したデータフレーバーがサポートされているか確認します.
     */
    public boolean isDataFlavorSupported(
        java.awt.datatransfer.DataFlavor flavor)
    {
        // The base class accepts only its dummy flavor, so that flavor is recognised before this
        // class's own two.
        if (super.isDataFlavorSupported(flavor)) return true;
        if (flavor.equals(FLAVOR))
            return true;
        else if (flavor.equals(DataFlavor.stringFlavor))
            return true;
        else
            return false;
    }
}
