/*
 * A white, opaque label whose text is an HTML legend, read from a classpath resource beside this
 * class and chosen by the default locale's language.
 */
package com.belnonex.xml.xbrl.integratedview.diff.panel.legend;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JLabel;

public class ComparisonLegendPanel extends JLabel
{
    /**
     * コンストラクタ
     */
    public ComparisonLegendPanel()
    {
        // 表示オプション
        this.setOpaque(true);
	this.setBackground(Color.WHITE);
	this.setLayout(new BorderLayout());


        // HTMLファイルの読み込み
        String fileName = "legend_en.html";
        // Only a Japanese default locale selects the Japanese file; every other language falls
        // back to English.
        if("ja".equals(Locale.getDefault().getLanguage()))
            fileName = "legend_ja.html";

        
	try
	{
            InputStream is = this.getClass().getResourceAsStream(fileName);
            // When the resource is missing, the label keeps empty text and only a message goes to
            // standard error.
            if(is != null)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String line = null;
                StringBuffer buf = new StringBuffer();

                // readLine drops line terminators, so lines are joined without separators, which
                // HTML tolerates because markup, not newlines, sets the layout.
                while((line = reader.readLine()) != null)
                {
                    buf.append(line);
                }

		this.setText(buf.toString());
            }
            else
                System.err.println(fileName + " not found.");
	}
	catch(IOException e)
	{
	    e.printStackTrace();
	}


    }
}
