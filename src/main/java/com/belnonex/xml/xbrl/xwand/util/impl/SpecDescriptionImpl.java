/*
 * Turns an exception into an array of SpecDescription objects that describe the XBRL specification
 * clauses behind it. createSpecDescriptions picks one of two MessageCreator resources by exception
 * type. loadDescriptions then fetches the text for the exception's code and splits it on "<,>"
 * into four fixed fields. It splits the number, title and description fields on "</>" into
 * parallel lists and builds one object per index. All entries from one code share a single
 * MUST/SHOULD/MAY type, unsupported exceptions and lookup failures give an empty array, and
 * malformed resource text throws XBRLDataException.
 */
package com.belnonex.xml.xbrl.xwand.util.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * XBRL仕様記述クラス。例外の要因となっているXBRLの仕様記述クラス実装。
 */
// *****************************************************************************
public final class SpecDescriptionImpl implements
                                       SpecDescription,
                                       Serializable
// *****************************************************************************
{
    private static final long serialVersionUID = 5025124783766960379L;
    
// =============================================================================
// Constants
// =============================================================================

    /** XBRL仕様のバージョン番号を表す文字列 */
    public final static String VERSION = "XBRL-RECOMMENDATION-2003-12-31+Corrected-Errata-2005-11-07";
    /** 仕様上MUSTに該当する場合の文字列表現 */
    public final static String W_MUST = "MUST";
    /** 仕様上SHOULDに該当する場合の文字列表現 */
    public final static String W_SHOULD ="SHOULD";
    /** 仕様上MAYに該当する場合の文字列表現 */
    public final static String W_MAY = "MAY";

// =============================================================================
// Static Fields
// =============================================================================

    private static final MessageCreator processorSpecMessages =
        new MessageCreator(
            "com.belnonex.xml.xbrl.xwand.util.impl.mes.XBRLProcessorSpecResource");

    /**
     * Used for XBRLDataException codes, while processorSpecMessages above serves
     * XBRLProcessorException codes; both are built once when the class loads and shared by every
     * call.
     */
    private static final MessageCreator dataSpecMessages =
        new MessageCreator(
            "com.belnonex.xml.xbrl.xwand.util.impl.mes.XBRLDataSpecResource");

// =============================================================================
// Instance Fields
// =============================================================================

    /** 例外に対応する仕様記述のセクション通番。 */
    private String m_sectionNumber;
    
    /** 例外に対応する仕様記述のセクションタイトル。 */
    private String m_sectionTitle;
    
    /** 例外に対応する仕様記述の内容説明。 */
    private String m_description;
    
    /** 仕様上の分類。1:MUST,2:SHOULD,3:MAY */
    private short m_type;
    
// =============================================================================
// Static Methods
// =============================================================================

    /**
     * 与えられた例外に対応する仕様記述の配列を生成します。
     * XBRL仕様に該当する例外でない場合は長さ0の配列を返します。
     * 
     * @param e 例外
     * @return 仕様記述の配列
     */
    public static SpecDescription[] createSpecDescriptions(Throwable e)
    {
        // このクラスでサポートしている例外タイプに応じたファクトリーメソッドを呼び出す
        SpecDescription[] descriptions;
        if(e instanceof XBRLProcessorException)
        {
            descriptions = fromProcessorException((XBRLProcessorException) e);
        }
        else if(e instanceof XBRLDataException)
        {
            descriptions = fromDataException((XBRLDataException) e);
        }
        else
        {
            // Null and every Throwable outside the two supported types land here, so callers never
            // receive null, only a possibly empty array.
            descriptions = new SpecDescription[0];
        }
        return descriptions;
    }

// =============================================================================
// Static Methods (Creators)
// =============================================================================

    /*
     * XBRLProcessorExceptionに対応する仕様記述配列生成
     */
    private static SpecDescription[] fromProcessorException(
        XBRLProcessorException e)
    {
        // Only the numeric code of the exception selects the resource text; its message plays no
        // part.
        return loadDescriptions(e.getCode(), processorSpecMessages);
    }

    /*
     * XBRLDataExceptionに対応する仕様記述配列生成
     */
    private static SpecDescription[] fromDataException(
        XBRLDataException e)
    {
        return loadDescriptions(e.getCode(), dataSpecMessages);
    }

    /*
     * リソースから仕様記述配列生成
     */
    private static SpecDescription[] loadDescriptions(
        int code, MessageCreator creator)
    {
        // リソースデータ取得
        String data = null;
        try
        {
            // No arguments are substituted; any exception from the lookup is caught below so that
            // a failure to build descriptions does not stop the caller's own error handling.
            data = creator.createMessage(code, new String[0]);
        }
        catch(Exception e)
        {
            // 仕様記述の生成に失敗しただけの場合、処理を継続出来るようにしたい。
            // そのため、ここでは長さ0の配列を返す。
            return new SpecDescription[0];
        }
        
        // リソースデータは<,>により項目がセパレートされているので、
        // それぞれの項目に分割する
        int fieldsCount = 4;
        // Example: "1.2</>3.4<,>A</>B<,>MUST<,>d1</>d2" gives the four fields "1.2</>3.4",
        // "A</>B", "MUST" and "d1</>d2"; a "<,>" inside any field would change the count and
        // trigger the error below.
        String[] fields = splitOn(data, "<,>");
        
        // 項目の個数チェック
        if(fields.length != fieldsCount)
        {
            // 内部エラーとして扱う。
            throw new XBRLDataException(
                "internal error: invalid data");
        }
        
        // 項目情報の取得。フィールドの順序は固定とする。
        // 1.セクション通番
        // 2.セクションタイトル
        // 3.記述タイプ
        // 4.内容説明
        String sectionNumber = fields[0];
        String sectionTitle = fields[1];
        String type = fields[2];
        // Fields are taken by position, so the resource text must keep the order number, title,
        // type, description.
        String description = fields[3];                    
        
        // セクション通番とセクションタイトルは</>により記述
        // 内容説明とさらに詳細な内容は</>により記述
        // を意味するので、それぞれのフィールドを</>により
        // 複数記述に分割する
        String[] numbers = splitOn(sectionNumber, "</>");
        String[] titles = splitOn(sectionTitle, "</>");
        // The type field is not split, so one type applies to every entry; in the example above
        // each list gets two items.
        String[] descriptions = splitOn(description, "</>");
        
        // 項目の個数は一致していなければならない
        int descCount = numbers.length;
        // Entries are matched by index, so every list must have the same length; two numbers with
        // one title, for example, throw instead of pairing wrongly.
        if(titles.length != descCount
            || descriptions.length != descCount)
        {
            // 内部エラーとして扱う。
            throw new XBRLDataException(
                "internal error: invalid data");
        }
        
        // SpecDescriptionオブジェクトを生成
        SpecDescriptionImpl[] specDescriptions = 
            new SpecDescriptionImpl[descCount];
        // The result length equals numbers.length, which is at least 1 because splitOn always
        // returns at least one token.
        for(int i = 0; i < specDescriptions.length; i++)
        {
            // 仕様記述生成
            specDescriptions[i] = new SpecDescriptionImpl();
            specDescriptions[i].m_sectionNumber = numbers[i];
            specDescriptions[i].m_sectionTitle = titles[i];
            // The type is compared exactly and case-sensitively; any other value, such as "must",
            // leaves m_type at its default 0.
            if(W_MUST.equals(type))
            {
                specDescriptions[i].m_type = 1;
            }
            else if(W_SHOULD.equals(type))
            {
                specDescriptions[i].m_type = 2;
            }
            else if(W_MAY.equals(type))
            {
                specDescriptions[i].m_type = 3;
            }
            // In the example, entry 0 gets "1.2", "A", "d1" and entry 1 gets "3.4", "B", "d2",
            // both with type 1.
            specDescriptions[i].m_description = descriptions[i];
        }
        
        return specDescriptions;
    }
    
    /*
     * 与えられた文字列を指定された文字列で分割する
     */
    private static String[] splitOn(String source, String splitter)
    {
        // 取り出した文字列を一時的に格納しておくためのList
        List<String> buffer = new ArrayList<String>();
        
        // トークン取り出し
        int current = 0;
        // Each pass cuts off the text before the first separator and drops the separator itself;
        // tokens are not trimmed, and adjacent separators yield empty tokens.
        while((current = source.indexOf(splitter)) >= 0)
        {
            // splitterの直前までを取り出す
            String field = source.substring(0, current);
            
            // splitterの直後以降からsourceを更新する
            source = source.substring(
                current + splitter.length());
            
            // 今回取り出した部分をbufferに格納
            buffer.add(field);
        }
        // The remainder after the last separator is always added, so there is one more token than
        // there are separators: "" gives [""] and "a<,>" gives ["a", ""].
        buffer.add(source);
        
        // 分解された文字列を返す
        String[] tokens = new String[buffer.size()];
        buffer.toArray(tokens);
        return tokens;
    }

// =============================================================================
// Constructors
// =============================================================================
    
    //============================================================
    // コンストラクタ
    //============================================================
    /*
     * 本クラスの静的メソッドからインスタンスが生成可能にするため、
     * privateコンストラクタ定義
     */
    private SpecDescriptionImpl()
    {
        // 何もしない
    }
    
// =============================================================================
// Public Methods
// =============================================================================

    //============================================================
    // SpecDescriptionインターフェイス実装
    //============================================================
    public String getSpecVersion()
    {
        // Every instance reports the same fixed VERSION constant rather than a value read from the
        // resource.
        return VERSION;
    }

    public String getSectionNumber()
    {
        return m_sectionNumber;
    }

    public String getSectionTitle()
    {
        return m_sectionTitle;
    }

    public String getDescription()
    {
        return m_description;
    }

    public short getType()
    {
        // Returns 1, 2 or 3 for MUST, SHOULD or MAY, or 0 when the resource type matched none of
        // them.
        return m_type;
    }
    
}
