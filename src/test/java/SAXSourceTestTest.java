import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * SAXSourceTest (main) turns the references of each concept of a taxonomy into a SAX stream,
 * transforms it with a stylesheet and prints each non-empty result under the concept's ja label.
 */
public class SAXSourceTestTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Test
    public void referencesOfEachConceptAreTransformedUnderItsJapaneseLabel() throws Exception {
        String xsd = new File(getClass().getResource("/saxsource/shop.xsd").toURI()).getPath();
        String xsl = new File(getClass().getResource("/saxsource/style.xsl").toURI()).getPath();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true, "UTF-8"));
        try {
            SAXSourceTest.main(new String[] {xsd, xsl});
        } finally {
            System.setErr(err);
        }
        String out = new String(printed.toByteArray(), "UTF-8");
        assertTrue(out, out.indexOf("******* \u58f2\u4e0a\u9ad8 *******" + System.getProperty("line.separator") + "Shop Rules No.12") >= 0);
        // Cost has no reference: its empty result is not printed
        assertTrue(out, out.indexOf("\u58f2\u4e0a\u539f\u4fa1") < 0);
    }
}
