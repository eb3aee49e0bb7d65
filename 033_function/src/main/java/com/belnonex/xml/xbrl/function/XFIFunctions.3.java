package com.belnonex.xml.xbrl.function;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** 
    XBRL Function Registry Functions.
*/

public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider
{
    private List functions;

    private XPath2FunctionDescription[] functionDescriptions;

    private XPath2DataModelManager dataModelManager = null;



    /**
     * concept-relationships takes 4 to 8 arguments, typed in call order by argumentTypes.
     */
    private static class ConceptRelationshipFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes;

        static {
            argumentTypes = new String[8];
            argumentTypes[0] = "xs:QName";
            argumentTypes[1] = "xs:string?";
            argumentTypes[2] = "xs:string";
            argumentTypes[3] = "xs:string";
            argumentTypes[4] = "xs:integer?";
            argumentTypes[5] = "xs:QName?";
            argumentTypes[6] = "xs:QName?";
            argumentTypes[7] = "element()";
        }

        /** コンストラクタ **/
        public ConceptRelationshipFunction(
            ExprNamespacePrefixMap namespace, SchemaCorpus schemaCorpus, 
            XPath2DataModelManager dataModelManager
        ) throws XPathParseException
        {
            super("concept-relationships", namespace, argumentTypes, 4, 8, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(
            ConvertibleExpr[] arguments, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleItemIteratorExpr[] args = new ConvertibleItemIteratorExpr[8];

            args[0] = arguments[0].makeItemIteratorExpr();
            args[1] = arguments[1].makeItemIteratorExpr();
            args[2] = arguments[2].makeItemIteratorExpr();
            args[3] = arguments[3].makeItemIteratorExpr();

            // Optional arguments that were not given stay null.
            for (int i = 4; i < 8; i++) {
                // Arguments beyond those the call supplied remain null;
                // ConceptRelationshipFunctionExpr receives an array of length 8 either way.
                args[i] = arguments.length > i ?
                        arguments[i].makeItemIteratorExpr() : null;
            }

            return new ConceptRelationshipFunctionExpr(args, dataModelManager);
        }
    }


    // format-number
    private static class FormatNumberFunctionExpr extends ConvertibleItemIteratorExpr
    {
        // For format-number
        private static ArrayList pictureChars = new ArrayList();

        /** 数値 **/
        private final ConvertibleVariantExpr valueExpr;
        /** フォーマット文字列 **/
        private final ConvertibleVariantExpr pictureExpr;

        
        /** Constructor */
        public FormatNumberFunctionExpr(ConvertibleVariantExpr valueArg, ConvertibleVariantExpr picture) {
	        this.valueExpr = valueArg;
	        this.pictureExpr = picture;

	        // For format-number; the list is shared by all instances.
	        if(pictureChars.isEmpty()){
	            // The list is static and filled on first construction, so it stays empty until a
	            // FormatNumberFunctionExpr exists. FormatVariable and isValidGroupingPattern read
	            // it.
	            pictureChars.add(".");
	            pictureChars.add("#");
	            pictureChars.add("0");
	        }
        }


        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item ctx, ExprContext ct) throws XPathException
        {
            String picture = "";
            String positivePicture = "";
            String negativePicture = "";
            LinkedList positivePictureGroups = null;
            LinkedList negativePictureGroups = null;
            LinkedList positiveFractionGroups = null;
            LinkedList negativeFractionGroups = null;
            boolean hasNegative = false;
            FormatVariable positiveFormat = null;
            FormatVariable negativeFormat = null;
            String formatted = "";

			AtomicNumericValue value = (AtomicNumericValue)valueExpr.eval(ctx, ct).convertToItemIterator().next();
            AtomicStringValue pictureStrValue = (AtomicStringValue)pictureExpr.eval(ctx, ct).convertToItemIterator().next();

            // A null picture yields an empty string before any syntax check.
            if(pictureStrValue == null){
				return new SingleItemIterator(AtomicStringValue.getEmpty(2));
			}

			String pictureStr = pictureStrValue.getStringValue();


            // Picture string syntax check.
            if(!isValidPicture(pictureStr))
            {
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            // Gets positive, negative Pictures.
            String[] patterns = pictureStr.split(";");
            // isValidPicture allows at most one ';', never first or last, so this yields one or
            // two subpictures.
            positivePicture = patterns[0];

            if(patterns.length > 1){
                hasNegative = true;
                negativePicture = patterns[1];
            }else{
                negativePicture = patterns[0];
            }

            if(!hasDigitSections(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasAtMostOneDecimal(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasValidPercents(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            if(!hasValidGrouping(pictureStr, positivePicture, negativePicture)){
                throw XBRLFunctionUtils.createInvalidPictureSyntaxException(ctx);
            }

            // Group sizes come from comma positions, so they are measured here, before the commas
            // are removed below; FormatVariable indexes must not count them.
            positivePictureGroups = integerGroupSizes(positivePicture);
            positiveFractionGroups = fractionGroupSizes(positivePicture);
            if(hasNegative){
                negativePictureGroups = integerGroupSizes(negativePicture);
                negativeFractionGroups = fractionGroupSizes(negativePicture);
            }else{
                // Without a negative subpicture both signs share the same group lists and the same
                // picture. Only the negative flag set below differs, and it adds a leading '-'.
                negativePictureGroups = positivePictureGroups;
                negativeFractionGroups = positiveFractionGroups;
            }

            // Removes the grouping separators.
            positivePicture = positivePicture.replaceAll(",", "");
            if(hasNegative){
                negativePicture = negativePicture.replaceAll(",", "");
            }else{
                negativePicture = positivePicture;
            }

            positiveFormat = new FormatVariable(positivePicture);
            if(hasNegative){
                negativeFormat = new FormatVariable(negativePicture);
            }else{
                negativeFormat = new FormatVariable(positivePicture);
                negativeFormat.setNegative(true);
            }

            // An empty number yields "NaN", but only after the picture has passed every check, so
            // a bad picture still raises an error.
            if(value == null)
            {
                return new SingleItemIterator(AtomicStringValue.stringValueOf("NaN"));
            }else if(value.isNaN()){
                return new SingleItemIterator(AtomicStringValue.stringValueOf("NaN"));
            }else if(value.isInfinity()){
                // Infinity skips scaling, rounding and grouping. The '-' is added only when the
                // negative format is derived from the positive one; an explicit negative
                // subpicture supplies its own affixes.
                if(value.toDouble() > 0)
                {

                    StringBuffer sb = new StringBuffer();
                    sb.append(positiveFormat.getPrefix());
                    sb.append("Infinity");
                    sb.append(positiveFormat.getSuffix());

                    return new SingleItemIterator(AtomicStringValue.stringValueOf(sb.toString()));
                }else{
                    StringBuffer sb = new StringBuffer();
                    if(negativeFormat.isNegative()){
                        sb.append("-");
                    }
                    sb.append(negativeFormat.getPrefix());
                    sb.append("Infinity");
                    sb.append(negativeFormat.getSuffix());
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(sb.toString()));
                }
            }

            // BigDecimal has no NaN or infinity, so those cases must be returned above.
            BigDecimal decimalValue = value.toDecimal();


            // If the picture string contains a '%' or '‰' character, the number to be formatted is multiplied by 100
            // or 1000, respectively, prior to formatting.
            if(positivePicture.indexOf("%") != -1){
                // Only the positive subpicture decides the scaling, and it happens before
                // rounding: 0.125 with "0.0%" becomes 12.5.
                decimalValue = decimalValue.multiply(new BigDecimal(100));
            }
            if(positivePicture.indexOf("\u2030") != -1){
                decimalValue = decimalValue.multiply(new BigDecimal(1000));
            }


            // Rounds to the number of fraction positions of the picture.
            if(decimalValue.signum() == 1 || decimalValue.signum() == 0){
                // The scale counts both '0' and '#' after the '.'. "0.0#" rounds to 2 places with
                // HALF_EVEN, so 2.345 becomes 2.34 and 2.355 becomes 2.36.
                decimalValue = decimalValue.setScale(positiveFormat.getDecimalScale(), BigDecimal.ROUND_HALF_EVEN);
            }else if(decimalValue.signum() == -1){
                decimalValue = decimalValue.setScale(negativeFormat.getDecimalScale(), BigDecimal.ROUND_HALF_EVEN);
            }

            // The sign is taken after rounding, so a small negative value may land in the zero
            // branch.
            if(decimalValue.signum() == 1){
                formatted = formatDecimal(decimalValue, positiveFormat);
            }else if(decimalValue.signum() == -1){
                formatted = formatDecimal(decimalValue, negativeFormat);
            }else if(decimalValue.signum() == 0){
                // A zero picks its format from the lexical form of the input, so -0.001 rounded by
                // "0.00" is still formatted with the negative format.
                if(value.getStringValue().startsWith("-")){
                    formatted = formatDecimal(decimalValue, negativeFormat);
                }else{
                    formatted = formatDecimal(decimalValue, positiveFormat);
                }
            }


            // Inserts grouping char.
            if(decimalValue.signum() == 1){
                formatted = insertGroupSeparators(formatted, positivePictureGroups, positiveFractionGroups);
            }else if(decimalValue.signum() == -1){
                formatted = insertGroupSeparators(formatted, negativePictureGroups, negativeFractionGroups);
            }else if(decimalValue.signum () == 0){
                if(value.getStringValue().startsWith("-")){
                    formatted = insertGroupSeparators(formatted, negativePictureGroups, negativeFractionGroups);
                }else{
                    formatted = insertGroupSeparators(formatted, positivePictureGroups, positiveFractionGroups);
                }
            }

            return new SingleItemIterator(AtomicStringValue.stringValueOf(formatted));
        }


        // Checks the placement of the ';' separator.
        private boolean isValidPicture(String picture){
            // The picture is trimmed for these checks only; the later split uses the untrimmed
            // string.
            String[] posOrNegSeps = {";"};
            picture = picture.trim();

            if(picture.length() == 0){
                return false;
            }

            // Starting with the ";" char.
            if(picture.startsWith(";")){
                return false;
            }

            // Ending with the ";" char.
            if(picture.substring(picture.length() -1, picture.length()).equals(";")){
                return false;
            }

            // Has multi ";"
            if(!hasCharsAtMostOnce(picture, posOrNegSeps)){
                return false;
            }

            return true;
        }


        /**
         * Each subpicture needs at least one '0' or '#'; FormatVariable relies on this to find its
         * prefix and suffix.
         */
        private boolean hasDigitSections(String picture, String positivePicture, String negativePicture){
            String[] digitSigns = {"0", "#"};

            if(!containsAnyChar(positivePicture, digitSigns)){
                return false;
            }

            if(!containsAnyChar(negativePicture, digitSigns)){
                return false;
            }

            return true;
        }


        private boolean containsAnyChar(String picture, String[] sign){
            String target = "";
            int len = picture.length();
            for(int i=0; i<len; i++){
                target = picture.substring(i, i+1);
                for(int j=0; j<sign.length; j++){
                    if(target.equals(sign[j])){
                        return true;
                    }
                }
            }
            return false;
        }


        private boolean hasAtMostOneDecimal(String picture, String positivePicture, String negativePicture){
            String[] decimalSign = {"."};
            if(!hasCharsAtMostOnce(positivePicture, decimalSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, decimalSign)){
                return false;
            }

            return true;
        }


        private boolean hasValidPercents(String picture, String positivePicture, String negativePicture){
            String[] percentSign = {"%"};
            String[] permilleSign = {"\u2030"};
            String[] permilleOrPercent = {"%", "\u2030"};

            if(!hasCharsAtMostOnce(positivePicture, percentSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, percentSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(positivePicture, permilleSign)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, permilleSign)){
                return false;
            }

            // Percent and per-mille may not appear together in one subpicture.
            if(!hasCharsAtMostOnce(positivePicture, permilleOrPercent)){
                return false;
            }

            if(!hasCharsAtMostOnce(negativePicture, permilleOrPercent)){
                return false;
            }
            return true;
        }


        private boolean hasValidGrouping(String picture, String positivePicture, String negativePicture){
            // Checks the positive picture.
            if(!isValidGroupingPattern(positivePicture)){
                return false;
            }

            // Checks the negative picture.
            if(!isValidGroupingPattern(negativePicture)){
                return false;
            }

            return true;
        }


        /**
         * Rules per subpicture: no ',' right before or right after '.', no '0' right after '#' in
         * the fraction, no '#' right after '0' in the integer part, and no trailing ',' when there
         * is no '.'. Digit chars may not resume after other chars unless a ',' comes first. Only
         * the immediately preceding char is compared.
         */
        private boolean isValidGroupingPattern(String picture){
            boolean inIntegerPart = true;
            String precedingChar = null;
            String currentChar = null;
            String target = null;
            int size = picture.length();
	        int i = 0;
	        boolean beforeHash = false;
	        boolean afterHash = false;

            for(i=0; i<size; i++){
                precedingChar = currentChar;
                currentChar = picture.substring(i, i+1);

                if(pictureChars.contains(currentChar)){
                    if(".".equals(currentChar)){
                        inIntegerPart = false;

                        // A ',' char immediately to the left of a '.' char
                        // such as "#,###,.#".
                        if(",".equals(precedingChar)){
                            return false;
                        }
                    }else if(!inIntegerPart && "0".equals(currentChar)){
	                    // A '0' char after a '#' char in a fraction such as "0.#0".
                        if("#".equals(precedingChar)){
		                    return false;
                        }
	                }else if(inIntegerPart && "#".equals(currentChar)){
		                // A '#' char after a '0' char in an integer part such as "0#.#".
                        if("0".equals(precedingChar)){
			                return false;
                        }
                    }

                    // Picture chars must not be split by other chars such as "0a0".
                    if(!",".equals(precedingChar)){
                        // ',' is not in pictureChars, so it also sets afterHash. "#,##0" passes
                        // only because this check is skipped when the preceding char is ','. Chars
                        // ahead of the first digit char set afterHash while beforeHash is still
                        // false, so a prefix such as "$#" passes.
                        if(!pictureChars.contains(precedingChar) && beforeHash && afterHash){
                            return false;
                        }
                        beforeHash = true;
                    }
                }else{
                    // A ',' char must not immediately follow a '.' char.
                    if(",".equals(currentChar) && ".".equals(precedingChar)){
                        return false;
                    }
                    afterHash = true;
                }

                // A ',' char must not end a picture without a '.' char.
                if(i == (size - 1) && inIntegerPart && ",".equals(currentChar)){
                    return false;
                }
            }

            return true;
        }


        /**
         * Two rules. Each sign may occur at most once, and at most one of the given signs may
         * occur at all. With {"%", "‰"}, "0%‰" passes the first loop but fails the second; with a
         * single sign only the first rule applies.
         */
        private boolean hasCharsAtMostOnce(String picture, String[] sign){
            String target = "";

            int[] counter = new int[sign.length];
            int prevIndex = -1;
            int size = picture.length();
            // Checks the multiple chars like ';', '%', etc...
            for(int i = 0; i < size; i++){
                target = picture.substring(i, i+1);
                for(int j=0; j<sign.length; j++){
                    if(target.equals(sign[j])){
                        counter[j]++;
                        if(counter[j] >= 2){
                            return false;
                        }
                    }
                }
            }

            // Checks that at most one kind of the given chars occurs.
            for(int i=0; i<counter.length; i++){
                if(counter[i] >= 1){
                    if(prevIndex != i && prevIndex != -1){
                        return false;
                    }
                    prevIndex = i;
                }
            }

            return true;
        }


        // Returns LinkedList which consists of int sizes of length that has a ',' char in a integer part.
        // "##,###,##0.#".
        private LinkedList integerGroupSizes(String picture){
            // Each ',' stores its distance in digit positions from the right end of the integer
            // part, not counting non-picture chars or earlier commas. "##,###,##0" gives [3,6] and
            // "#,##,##0" gives [3,5].
            LinkedList sizeList = new LinkedList();
	        String i = "";
	        int comma = 0;
            String target = "";
            String integer = "";
            int start = 0;

            int index = -1;

            // Gets a integer part.
            integer = picture;
            index = picture.indexOf(".");
            if(index != -1){
                integer = picture.substring(0, index);
            }

            // Starts from the last char of integer part.
            start = integer.length();

            int groupCount = 0;
            for(int cursor = start; cursor > 0; cursor--){
                target = integer.substring(cursor - 1, cursor);

                // Chars other than '#', ',' and '0' are not counted as digits.
                if(!isPictureChar(target)){
                    comma++;
                }else if(target.equals(",")){
                    // Adds sizeList the int value from the last char of integer to a comma char.
                    sizeList.add(groupCount, new Integer(integer.length() - cursor - comma));
                    comma++;
                    groupCount++;
                }
            }

            // Reduces evenly spaced groups to the first group size.
            if(sizeList.size() > 0){
                // Checks whether groups are equal by each value.
                boolean isUnfixedFormat = false;
                // If every gap equals the first size, the list collapses to that single size, so
                // [3,6] becomes [3] and is repeated, while [3,5] is kept as is.
                int first = ((Integer)sizeList.get(0)).intValue();
                int prev = first;
                // A first size of 0 skips the gap check, so the list collapses to [0], which
                // insertGroupSeparators treats as no grouping.
                if(first != 0){
                    for(int i2=1; i2 < sizeList.size(); i2++){
                        int current = ((Integer)sizeList.get(i2)).intValue();
                        if((current - prev) != first){
                            isUnfixedFormat = true;
                        }
                        prev = current;
                    }
                }

                // Cancels out amount except the first group.
                if(!isUnfixedFormat){
                    sizeList.clear();
                    sizeList.add(0, new Integer(first));
                }
            }

            return sizeList;
        }

        /**
         * Each ',' in the fraction stores its position after the '.' minus earlier commas:
         * "0.##,###,#" gives [2,5]. These sizes are never collapsed.
         */
        private LinkedList fractionGroupSizes(String picture){
            LinkedList sizeList = new LinkedList();
	        String i = "";
	        int comma = 0;
            String target = "";
            String fraction = "";
            String reverseFraction = "";
            int start = 0;
            int groupCount = 0;
            int index = -1;

            // Gets a fraction part.
            index = picture.indexOf(".");
            if(index != -1){
                fraction = picture.substring(index + 1, picture.length());
                for(int cursor = 0; cursor < fraction.length(); cursor++){
                    target = fraction.substring(cursor, cursor + 1);
                    if(target.equals(",")){
                        sizeList.add(groupCount, new Integer(cursor - groupCount));
                        groupCount++;
                    }
                }
            }

            return sizeList;
        }


        private boolean isPictureChar(String target){
            boolean result = false;
            String[] signs = {"0", "#", ","};
            for(int i=0; i<signs.length; i++){
                if(target.equals(signs[i])){
                    result = true;
                    break;
                }
            }
            return result;
        }


        // Counts the chars of a string that does not contain a '.'.
        // The first value holds the non-digit chars before the first digit, the second the digits
        // ('0' to '9' and '#') and the third the non-digit chars after the first digit.
        private int[] countDigitChars(String picture){
            int[] digitCount = new int[3];
            String[] digit = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "#"};
            String target = "";

            int positiveHashIndex = 0;
            int size = 0;

            boolean isSharpAlreadyFound = false;
            size = picture.length();
            // For "-$12345%" the result is [2, 5, 1]. insertGroupSeparators uses the third value
            // to step over the suffix.
            for(int i=0; i<size; i++){
                target = picture.substring(i, i+1);

                boolean isDigit = false;

                // Counts digit chars.
                for(int j=0; j<digit.length; j++){
                    if(target.equals(digit[j])){
                        digitCount[1] += 1;
                        isDigit = true;
                        isSharpAlreadyFound = true;
                        break;
                    }
                }

                // Non-digit chars before the first digit.
                if(!isDigit && !isSharpAlreadyFound){
                    digitCount[0] += 1;
                }else if(!isDigit && isSharpAlreadyFound){
                    // Non-digit chars after the first digit.
                    digitCount[2] += 1;
                }
            }

            return digitCount;
        }


        /**
         * The formatted string still carries sign, prefix and suffix. It is split at its first
         * '.', and integer separators are counted from the right of the digits, ahead of the
         * suffix chars.
         */
        private String insertGroupSeparators(
                String formatted, LinkedList pictureGroups, LinkedList fractionGroups)
        {
            String positivePicture = formatted;

            StringBuffer sbInteger = null;
            StringBuffer sbFraction = null;

            StringBuffer resultBuffer = new StringBuffer();

            int size = 0;
            int inserts = 0;
            int groupSize = 0;

            int index = -1;

            index = positivePicture.indexOf(".");

            if(index == -1){
                sbInteger = new StringBuffer(positivePicture);

            }else{
                    sbInteger = new StringBuffer(positivePicture.substring(0, index));
                    sbFraction = new StringBuffer(positivePicture.substring(index + 1, positivePicture.length()));
            }

            // A single group size repeats across the whole integer part.
            if(pictureGroups.size() == 1){
                // With one size the separator repeats. "1234567" with size 3 inserts at 7-3 = 4,
                // then at 8-6-1 = 1, giving "1,234,567"; subtracting inserts undoes the growth of
                // the buffer.
                int amount = 1;
                inserts = 0;
                groupSize = ((Integer)pictureGroups.get(0)).intValue();

                int[] dci = countDigitChars(sbInteger.toString());

                if(groupSize != 0){
                    while(groupSize * amount < dci[1]){
                        sbInteger.insert(
                            sbInteger.length() - dci[2] - groupSize * amount - inserts, ",");
                        amount++;
                        inserts++;
                    }
                }
            }else{
                // Listed sizes are distances from the right end of the digits and are not
                // repeated: sizes [3,5] on "123456789" give "1234,56,789". Adding inserts to size
                // makes up for separators already placed in the buffer.
                inserts = 0;
                int[] dci = countDigitChars(sbInteger.toString());
                for(int i =0; i < pictureGroups.size(); i++){

                    size = ((Integer)pictureGroups.get(i)).intValue();
                    size = size + inserts;

                    if(size < dci[1]){
                        sbInteger.insert(  sbInteger.length() - dci[2] - size, ",");
                        inserts++;
                    }
                }
            }



            // Fraction separators go at positions counted from the '.', shifted by earlier
            // inserts; one is never placed at the very end of the fraction.
            if(index != -1){
                inserts = 0;

                for(int i =0; i < fractionGroups.size(); i++){

                    size = ((Integer)fractionGroups.get(i)).intValue();
                    size = size + inserts;

                    int[] digitCount = countDigitChars(sbFraction.toString());

                    if(size <= digitCount[1] && sbFraction.length() > size){
                        sbFraction.insert(size, ",");
                        inserts ++;
                    }
                }
            }

            resultBuffer.append(sbInteger);
            if(index != -1){
                resultBuffer.append(".");
                resultBuffer.append(sbFraction);
            }

            return resultBuffer.toString();
        }

        /**
         * The sign never comes from the value, since its absolute value is used. '-' is written
         * only for a negative format built without an explicit negative subpicture, and it goes
         * ahead of the prefix.
         */
        private String formatDecimal(BigDecimal value, FormatVariable format){
            StringBuffer resultValue = new StringBuffer();
            String integerPart = "";
            String fractionPart = "";

            // Receives the absolute value, does not receives the '-' char.
            String valueStr = value.abs().toString();

            String formattedIntegerPart = "";
            String formattedFractionPart = "";
            // Splits at the decimal point("."). If it is missing, the fraction part is empty("").
            int pointIndex = valueStr.indexOf(".");
            if(pointIndex == -1){
                integerPart = valueStr;
                fractionPart = "";
            }else{
                integerPart = valueStr.substring(0 , pointIndex);
                fractionPart = valueStr.substring(pointIndex + 1);
            }

	        // If consisting of only "0" chars, the integer string is emptied.
            if(integerPart.matches("0+")){
                // An all-zero integer part is emptied, so "#.0" gives ".5" for 0.5. The minimum
                // integer digits add zeros back, so "0.0" gives "0.5".
                integerPart = "";
            }

            // Strips trailing "0" chars from the fraction part.
            int pos = 0;
            // Trailing zeros are stripped, then padded back up to fractionDigits. 1.50 gives "1.5"
            // with "#.##" and "1.50" with "0.00", while 2.00 with "#.##" gives "2" with no '.'.
            if(fractionPart.length() > 0 && fractionPart.lastIndexOf("0") == fractionPart.length() - 1){
                for(int i = fractionPart.length(); i > 0; i--){
                    int lastIndex = fractionPart.substring(0, i).lastIndexOf("0");
                    if(lastIndex != (i - 1)){
                        pos = i;
                        break;
                    }
                }
                fractionPart = fractionPart.substring(0, pos);
            }

            // Insert "0" chars before the integerPart string.
            //    When. formatted number is 1234 and format pattern is "000#",
            //    number of digits of integer part is minimun,
            //    the formatted number is "1234" but not "01234"(add 0).
            if(integerPart.length() < format.getMinIntegerDigits()){
                for(int i = integerPart.length() + 1; i <= FormatVariable.minIntegerDigitsOf(format); i++){
                    integerPart = "0" + integerPart;
                }
            }


            if(format.isNegative()){
                resultValue.append("-");
            }
            resultValue.append(format.getPrefix());
            resultValue.append(integerPart);

            // Adds fraction part to be a format digits.
            if(fractionPart.length() < format.getFractionDigits()){
                for(int i = fractionPart.length() + 1; i <= format.getFractionDigits(); i++){
                    fractionPart += "0";
                }
            }

            if(fractionPart.length() > 0){
                resultValue.append(".");
                resultValue.append(fractionPart);
            }

            resultValue.append(format.getSuffix());

            return resultValue.toString();
        }


        // Returns pictureChars whose value is an instance of ArrayList.
        static ArrayList getPictureChars(){
            return pictureChars;
        }


        private class FormatVariable{
            private int minIntegerDigits = 0;
            private int fractionDigits = 0;
            private int decimalScale = 0;
            private String prefix = "";
            private String suffix = "";
            private boolean negative = false;


            /**
             * The pattern has its commas removed and holds at least one '0' or '#' (see
             * hasDigitSections), so the loops always set min and max. The prefix is everything
             * before the first '.', '#' or '0', and the suffix everything after the last one.
             */
            public FormatVariable(String pattern){
                // The prefix ends before the first picture char.
                int min = Integer.MAX_VALUE;
                for(int i=0; i<pictureChars.size(); i++){
                    int index = pattern.indexOf(pictureChars.get(i).toString());
                    if(index > -1 && min > index){
                        min = index;
                    }
                }
                this.prefix = pattern.substring(0, min);


                // The suffix starts after the last picture char.
                int max = Integer.MIN_VALUE;
                for(int i=0; i<pictureChars.size(); i++){
                    int index = pattern.lastIndexOf(pictureChars.get(i).toString());
                    if(index > -1 && max < index){
                        max = index;
                    }
                }
                this.suffix = pattern.substring(max + 1);


                // With a '.', minIntegerDigits runs from the first '0' to the '.': "##0.0" gives
                // 3-2 = 1, and a first '0' after the '.' gives 0. Without a '.', "#00" gives 3-1 =
                // 2.
                int dotIndex = pattern.indexOf(".");
                int zeroIndex = pattern.indexOf("0");
                if(dotIndex == -1){
                    if(zeroIndex == -1){
                        this.minIntegerDigits = 1;
                    }else{
                        if(max != pattern.length() - 1){
                            this.minIntegerDigits = (pattern.length() - zeroIndex) - (pattern.length() - max);
                        }else{
                            this.minIntegerDigits = pattern.length() - zeroIndex;
                        }
                    }
                }else{
                    if(zeroIndex == -1){
                        this.minIntegerDigits = 0;
                    }else{
                        if(dotIndex < zeroIndex){
                            this.minIntegerDigits = 0;
                        }else{
                            this.minIntegerDigits = dotIndex - zeroIndex;
                        }
                    }
                }

                // fractionDigits runs from the '.' to the last '0' and decimalScale to the last
                // picture char. "0.0#" gives 2-1 = 1 and 3-1 = 2, so it rounds to two places and
                // pads to one.
                int lastZeroIndex = pattern.lastIndexOf("0");
                if(dotIndex == -1){
                    this.fractionDigits = 0;
                }else{
                    if(lastZeroIndex == -1){
                        this.fractionDigits = 0;
                    }else{
                        if(dotIndex > lastZeroIndex){
                            this.fractionDigits = 0;
                        }else{
                            this.fractionDigits = lastZeroIndex - dotIndex;
                        }
                    }
                }

                if(dotIndex == -1){
                    this.decimalScale = 0;
                }else{
                    this.decimalScale = max - dotIndex;
                }
            }


            public int getDecimalScale(){
                return decimalScale;
            }

            public int getMinIntegerDigits(){
                return minIntegerDigits;
            }

            public int getFractionDigits(){
                return fractionDigits;
            }

            public String getPrefix(){
                return prefix;
            }

            public String getSuffix(){
                return suffix;
            }

            public void setNegative(boolean b){
                negative = b;
            }

            public boolean isNegative(){
                return negative;
            }

            static int minIntegerDigitsOf(FormatVariable fv){
                return fv.minIntegerDigits;
            }
        }
    }


    /**
     * format-number takes exactly two arguments. Per its type the number may be an empty sequence
     * but the picture may not.
     */
    private static class FormatNumberFunction extends XbrlFunctionBase
    {
        private final static String[] paramTypes;
        static {
            paramTypes = new String[2];
            paramTypes[0] = "numeric?";
            paramTypes[1] = "xs:string";
        }

        public FormatNumberFunction(
            ExprNamespacePrefixMap namespace, SchemaCorpus corpus
        ) throws XPathParseException
        {
            super("format-number", namespace, paramTypes, 2, 2, corpus);
        }


        protected ConvertibleExpr makeCallExpr(
            ConvertibleExpr[] arguments, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr valueExpr = arguments[0].makeVariantExpr();
            ConvertibleVariantExpr pictureExpr = arguments[1].makeVariantExpr();
            return new FormatNumberFunctionExpr(valueExpr, pictureExpr);
        }
    }


}
