/*
 * Loads concept labels from a UTF-8 CSV sheet whose first row names a language for each column and
 * whose later rows each hold one concept's labels. The string overload opens its argument as a URL
 * or, when it is not a well-formed URL, as a file path. The stream overload skips a leading UTF-8
 * byte order mark before parsing.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConceptInfoUtils {
    private ConceptInfoUtils() {
    }

    public static ConceptInfo[] loadCSV(String idOrFilePath) throws IOException {
        ConceptInfo[] ci;
        InputStream in;
        try {
            // A MalformedURLException sends control to the file branch, so a plain path such as
            // data/labels.csv is read from disk.
            URL url = new URL(idOrFilePath);
            in = url.openStream();
            ci = loadCSV(in);
            in.close();
        } catch (MalformedURLException exc) {
            in = new FileInputStream(idOrFilePath);
            ci = loadCSV(in);
            in.close();
        }
        return ci;
    }

    public static ConceptInfo[] loadCSV(InputStream origin) throws IOException {
        try {
            BufferedInputStream in = new BufferedInputStream(origin);
            // Remove BOM sign.
            in.mark(5); // set mark position
            final int[] bom = {0xef, 0xbb, 0xbf};
            boolean removeBOM = true;
            for (int i = 0; i < bom.length; i++) {
                int j = in.read();
                int k = bom[i];
                if (j == -1) {
                    removeBOM = false;
                    break;
                }
                if (k != j) {
                    removeBOM = false;
                    break;
                }
            }
            if (!removeBOM) {
                in.reset();
            }

            List concepts = new ArrayList();
            // Read data
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, "utf-8"));
            Sheet sheet = SheetParser.parseCSV(reader);
            int rowsize = sheet.getRowCount();
            // Row 0 is the language header, so data starts at row 1; a column with a blank header
            // is ignored, and a blank cell leaves that language unset, e.g. header ja,en and row
            // ,Sales give only the en label Sales.
            for (int i = 1; i < rowsize; i++) {
                LabelOnlyConceptInfo conceptInfo = new LabelOnlyConceptInfo();
                boolean hasLabel = false;
                int columnSize = sheet.getColumnCount();
                for (int j = 0; j < columnSize; j++) {
                    String lang = sheet.getValue(0, j);
                    if (lang == null || lang.trim().length() == 0) {
                        continue;
                    }
                    String value = sheet.getValue(i, j);
                    // Blankness is tested on the trimmed value, but the value is stored untrimmed.
                    if (value == null || value.trim().length() == 0) {
                        continue;
                    }
                    hasLabel = true;
                    conceptInfo.setLabel(lang, value);
                }
                if (hasLabel) { // ラベルが無い行については無視
                    concepts.add(conceptInfo);
                }
            }
            return (ConceptInfo[]) concepts.toArray(
                    new ConceptInfo[concepts.size()]);
        } catch (UnsupportedEncodingException exc) {
            // ここに到達することはあり得ない。
            return null;
        }
    }
}
