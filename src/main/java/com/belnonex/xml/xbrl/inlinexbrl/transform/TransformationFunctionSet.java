package com.belnonex.xml.xbrl.inlinexbrl.transform;

import java.util.Map;

/**
 * TransformationFunction の集合を表す抽象的なクラスである。<br>
 * つまり、TransformationFunction の集まりを表す抽象的なクラスである。
 */
public abstract class TransformationFunctionSet {

    /**
     * 関数の集合に対応する名前空間の値を得る。
     * 
     * @return 関数の集合に対応する名前空間の値
     */
    public abstract String getFunctionNamespace();

    /**
     * TransformationFunction の集合が保持するすべてのデータを java.util.Map インターフェースを
     * 実装したクラスの形式で返す。
     * 
     * @return TransformationFunction の集合が保持するすべてのデータを java.util.Map インターフェースを
     *         実装したクラス
     */
    public abstract Map getFunctionMap();

    /**
     * 指定の名前空間の値が、この関数の集合が対応する名前空間の値であるかどうかを調べ、その結果に応じたブール値を返す。<br>
     * 
     * 例えば、getFunctionNamespace が返す値と指定の名前空間の値の文字列が完全に一致する場合に true を返す。
     * 
     * @param namespace 名前空間の値
     * @return 指定の名前空間の値が、この関数の集合が対応する名前空間の値である場合は true 、そうでない場合は false
     */
    public abstract boolean isFunctionNamespace(String namespace);

    /**
     * 指定のローカル名に対応する関数を表す TransformationFunction を得る。
     * 
     * @param functionLocalName 関数のローカル名
     * @return 指定のローカル名に対応する関数を表す TransformationFunction 、該当するものがない場合は例外ではなく <code>null</code> を返す
     */
    public abstract TransformationFunction getFunction(String functionLocalName);
}
