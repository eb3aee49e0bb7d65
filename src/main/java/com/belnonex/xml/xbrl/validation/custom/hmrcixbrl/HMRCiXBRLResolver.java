package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl;

import javax.xml.transform.Source;

/**
 * リソースを解決する、EntityResolver に類似したインターフェースです。
 */
public interface HMRCiXBRLResolver{

    /**
     * 指定された相対URLが、解決可能かどうかを示します。
     *
     * @param relative 相対URL。
     * @param base URLのbase部。
     * @return 解決可能な場合は true、それ以外は false を返します。
     */
    public boolean accept(String relative, String base);

    /**
     * 指定された絶対URLに対応するリソースを解決し、 Sourceオブジェクトで返します。
     *
     * @param absolute 絶対URL。
     * @return Sourceオブジェクト。
     */
    public Source resolve(String absolute);

}
