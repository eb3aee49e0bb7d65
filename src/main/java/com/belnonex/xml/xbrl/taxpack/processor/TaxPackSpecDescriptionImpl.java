/*
 * Turns the resource entry for an error code into spec description objects. createSpecDescriptions
 * looks up the code's expanded name and splits the entry with "<,>" into sections, texts, a level
 * label and anchors. It then splits the three lists with "</>" and creates one description per
 * section. Every description shares the fixed title and version and one level taken from the
 * label; TaxPackProcessorException calls this when constructed with an error code.
 */
package com.belnonex.xml.xbrl.taxpack.processor;

import com.belnonex.xml.xbrl.taxpack.mes.TaxPackProcessorSpecResource;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescription;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * TaxPackProcessorExceptionを仕様書の定義と結びつけるクラスです。
 * テクノロジ標準の各エラーに対して、その対象となる仕様書のタイトル、バージョンに加えて、
 * 仕様書のセクションへのリファレンス、テキスト、プロジェクトサイトへの参照、レベルを保持します。
 */
public final class TaxPackSpecDescriptionImpl extends ExternalSpecDescriptionImpl {
    private static final long serialVersionUID = 6564503829719851319L;

	public static final String TITLE = "Taxonomy Packages 1.0";

    public static final String VERSION = "Draft Candidate Recommendation 11 June 2015";
    
    /**
     * 要求レベルMUSTを表す文字列です。
     */
    public static final String W_MUST = "MUST";

    /**
     * 要求レベルSHOULDを表す文字列です。
     */
    public static final String W_SHOULD = "SHOULD";

    /**
     * 要求レベルMAYを表す文字列です。
     */
    public static final String W_MAY = "MAY";

    private static final MessageCreator mesCreator = new MessageCreator(TaxPackProcessorSpecResource.class.getName());

    /**
     * 指定したエラーコードに対応する仕様書の記述を表すSpecDescriptionの配列を返します。
     * 対応する仕様書の記述がない場合、長さ0の配列を返します。
     * @param errorCode エラーコード
     * @return 指定したエラーコードに対応するSpecDescriptionインスタンスの配列
     */
    public static ExternalSpecDescription[] createSpecDescriptions(ExternalXBRLValidatorException.ExternalXBRLValidatorExceptionCode errorCode) {
        // 仕様書の記述リソースを利用しているのでリソースの取得に失敗した場合、長さ0の配列を返す
        String mes = null;
        // Any exception from the lookup yields an empty array, so a code without spec text still
        // produces an exception; format problems found after the lookup are not caught and do
        // throw.
        try {
            String tagName = errorCode.getExpandedName();
            String[] strary = new String[0];
            mes = mesCreator.createMessage(tagName, strary);
        } catch (Exception e) {
            return new ExternalSpecDescription[0];
        }
        
        // セクション、テキスト、各ラベル、プロジェクトサイトへのアンカーを取得
        String[] msgs = split(mes, "<,>");
        // An entry "1.2</>3.4<,>t1</>t2<,>MUST<,>a1</>a2" splits into four fields and yields two
        // descriptions, (1.2, t1, a1, 1) and (3.4, t2, a2, 1).
        if (msgs.length != 4) throw new RuntimeException("invalid data");
        String sections = msgs[0];
        String texts = msgs[1];
        String labels = msgs[2];
        String anchors = msgs[3];
        
        // セクション、テキスト、プロジェクトサイトへのアンカーをそれぞれのセパレータで分割
        String[] secs = split(sections, "</>");
        String[] txts = split(texts, "</>");
        String[] ahrs = split(anchors, "</>");
        
        // セクション、テキスト、プロジェクトサイトへのアンカーの数の一貫性をチェック
        int len = secs.length;
        // Sections, texts and anchors are paired by index, so their counts must agree.
        if (txts.length != len || ahrs.length != len) {
            throw new RuntimeException("invalid data");
        }
        
        // SpecDescriptionインスタンスを生成して返す
        ExternalSpecDescription[] res = new ExternalSpecDescription[len];
        for (int i = 0; i < len; i++) {
            // The label field is compared whole and is the same for each i, so one level applies
            // to all descriptions of a code; a label such as "MUST</>MAY" gives 3.
            short level = 3;  // MUST=1, SHOULD=2, それ以外=3
            if (W_MUST.equals(labels)) level = 1;
            else if (W_SHOULD.equals(labels)) level = 2;
            
            res[i] = new TaxPackSpecDescriptionImpl(secs[i], txts[i], ahrs[i], level);
        }
        return res;
    }

    // セパレータdelimで文字列targetを分割しその部分文字列の配列を作成して返す
    private static String[] split(String target, String delim) {
        // The delimiter is matched literally, not as a regex, and the piece after the last match
        // is always kept: "a</>b</>" gives "a", "b" and "", and an empty target gives one empty
        // string.
        List<String> buf = new ArrayList<String>();
        while (true) {
            int idx = target.indexOf(delim);
            if (idx < 0) break;
            String part = target.substring(0, idx);
            target = target.substring(idx + delim.length());
            buf.add(part);
        }
        buf.add(target);
        return StringUtils.toArray(buf);
    }
    // SpecDescriptionのインスタンスを生成します。
    public TaxPackSpecDescriptionImpl(String section, String text, String projectSite, short level) {
        super(TITLE, VERSION, section, text, projectSite, level);
    }

}
