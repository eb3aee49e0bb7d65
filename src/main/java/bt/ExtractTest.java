/*
 * Prints every match of a single-cell reference pattern, then of a cell-range pattern, in one
 * fixed formula string, with each list headed by its pattern text.
 */
package bt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractTest {

    /**
     * On the sample formula this finds BCE11, VVM11, O11 and P11, while the range pattern finds
     * only BCE11:VVM11.
     */
    private static final Pattern cellRefPattern = Pattern.compile("[A-Z]+(\\d)+");
    private static final Pattern cellRangePattern = Pattern.compile("[A-Z]+(\\d)+[:][A-Z]+(\\d)+");

    public static void main(String[] args) {
        try {
            String formula = "=(BCE11:VVM11,O11,P11)";
            System.out.println("[A-Z]+(\\d)+");
            Matcher matcher;

            matcher = cellRefPattern.matcher(formula);
            while(matcher.find()) {
                System.out.println("  "+matcher.group());
            }

            System.out.println("");
            System.out.println("[A-Z]+(\\d)+[:][A-Z]+(\\d)+");
            matcher = cellRangePattern.matcher(formula);
            while(matcher.find()) {
                System.out.println("  "+matcher.group());
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
