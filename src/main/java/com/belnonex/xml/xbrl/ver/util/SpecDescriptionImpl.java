/*
 * Turns a resource message into specification clauses. The message for an error QName is split on
 * "<,>" into exactly four fields: section numbers, section titles, a requirement keyword and
 * descriptions. The first, second and fourth fields are split again on "</>" into parallel lists,
 * and one instance is built per section. All instances from one call share the same keyword code.
 * Instances come only from createSpecDescriptions, because the constructor is private.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.SpecDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 仕様書の記述のクラスです。
 */
public final class SpecDescriptionImpl implements SpecDescription, Serializable
{
    private static final long serialVersionUID = -6823926333619802730L;

    /**
     * XBRL-Versioning 規約のタイトルです。
     */
    public static final String TITLE = "XBRL Versioning";

    /**
     * XBRL-Versioning 規約のバージョンです。
     */
    public static final String VERSION = "XBRL-RECOMMENDATION-2003-12-31+Corrected-Errata-2005-11-07";

    /**
     * 文字列 "MUST" です。
     */
    public static final String W_MUST = "MUST";

    /**
     * 文字列 "SHOULD" です。
     */
    public static final String W_SHOULD = "SHOULD";
    
    /**
     * 文字列 "MAY" です。
     */
    public static final String W_MAY = "MAY";

    private String m_sectionNumber;
    private String m_sectionTitle;
    private String m_description;
    /**
     * 1 for MUST, 2 for SHOULD, 3 for MAY, and 0 when the keyword is none of these.
     */
    private short  m_type;

    /*
     * 仕様書の条項を生成します。
     */
    static public SpecDescription[] createSpecDescriptions( QName errorName, MessageCreator messageCreator )
    {
        // 仕様書の章立てデータを取得する
        String data = null;
        try
        {
            // An empty argument array means no placeholder substitution. Any failure here, such as
            // a missing resource key, yields an empty array instead of an exception.
            data = messageCreator.createMessage(errorName, new String[] { });
        }
        catch (Exception e)
        {
            return new SpecDescription[0];
        }
        // 仕様書の章立てデータをフィールドに分解する
        String[] fields = splitString(data, "<,>");
        // Data that exists but is malformed is reported as an internal error rather than as an
        // empty result.
        if (fields.length != 4)
        {
            throw new VersioningInternalError("invalid data");
        }
        String sectionNumbers = fields[0];
        String sectionTitles  = fields[1];
        String type           = fields[2];
        String descriptions   = fields[3];
        
        // 章立て番号の配列を作成する
        String[] snums = splitString(sectionNumbers, "</>");
        // 章立てタイトルの配列を作成する
        String[] stits = splitString(sectionTitles, "</>");
        // 章の記述の配列を作成する
        String[] descs = splitString(descriptions, "</>");
        
        int numSpecs = snums.length;
        // The three lists are parallel and must have equal length. For example,
        // "1.1</>1.2<,>A</>B<,>MUST<,>x</>y" yields the clauses (1.1, A, x) and (1.2, B, y), both
        // with type 1.
        if ( (stits.length != numSpecs) || (descs.length != numSpecs) )
        {
            throw new VersioningInternalError("invalid data");
        }
        
        SpecDescriptionImpl[] specDescs = new SpecDescriptionImpl[numSpecs];
        for (int i = 0; i < numSpecs; i++)
        {
            specDescs[i] = new SpecDescriptionImpl();
            specDescs[i].m_sectionNumber = snums[i];
            specDescs[i].m_sectionTitle = stits[i];
            // The keyword is compared case-sensitively against the whole field.
            if (W_MUST.equals(type))
                specDescs[i].m_type = 1;
            else if (W_SHOULD.equals(type))
                specDescs[i].m_type = 2;
            else if (W_MAY.equals(type))
                specDescs[i].m_type = 3;
            specDescs[i].m_description = descs[i];
        }
        return specDescs;
    }

    /*
     * 指定された文字列を分離します。
     */
    static private String[] splitString(String string, String reg)
    {
        List<String> ret = new ArrayList<String>();
        int ix;
        // Splits on the literal substring, not a regular expression. Adjacent or trailing
        // delimiters yield empty strings, and a string without the delimiter yields one element;
        // for example, "a<,><,>b" gives a, an empty string and b.
        while (0 <= (ix = string.indexOf(reg)))
        {
            String substr = string.substring(0, ix);
            string = string.substring(ix + reg.length());
            ret.add(substr);
        }
        ret.add(string);
        return StringUtils.toArray(ret);
    }

    private SpecDescriptionImpl()
    {
    }

    /*
     * {@inheritDoc}
     */        
    public String getSpecTitle()
    {
        // The title and version are constants, the same for every instance whatever the data.
        return TITLE;
    }
    
    /*
     * {@inheritDoc}
     */        
    public String getSpecVersion()
    {
        return VERSION;
    }
    
    /*
     * {@inheritDoc}
     */        
    public String getSectionNumber()
    {
        return m_sectionNumber;
    }
    
    /*
     * {@inheritDoc}
     */        
    public String getSectionTitle()
    {
        return m_sectionTitle;
    }
    
    /*
     * {@inheritDoc}
     */        
    public String getDescription()
    {
        return m_description;
    }

    /*
     * {@inheritDoc}
     */        
    public short getType()
    {
        return m_type;
    }
}
