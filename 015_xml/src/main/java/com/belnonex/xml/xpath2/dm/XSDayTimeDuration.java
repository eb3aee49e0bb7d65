package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

import java.math.BigDecimal;

class XSDayTimeDuration extends XSDuration {
    private static final long serialVersionUID = -8080034380266153031L;

    /**
     * Constructs an <code>XSDuration</code> instance
     * with 5 parameters.  This instance has zero to the fields
     * "nYears" and "nMonths".
     * @param m_sign negative if <code>true</code>
     * @param nDays number of days
     * @param nHours number of hours
     * @param nMinutes number of minutes
     * @param nSeconds number of seconds
     */
    public XSDayTimeDuration(boolean m_sign, int nDays,
            int nHours, int nMinutes, BigDecimal nSeconds) {
        // Years and months are always zero for this type.
        super(m_sign, 0, 0, nDays, nHours, nMinutes, nSeconds);
    }

    /**
     * Constructs an <code>XSDayTimeDuration</code> instance from a given
     * duration string which format is specified in W3C XML Schema Part
     * 2 (datatypes): Recommendation.
     * @param duration string which format is specified in W3C XML schema
     *      part 2 (datatypes): Recommendation.
     * @throws XPathException if one of the fields of the duration is invalid
     */
    public XSDayTimeDuration(String duration) throws XPathException
    {
        // Leading and trailing whitespace is accepted.
        duration = duration.trim();
        /* states
        	-1	'P' not yet read
        	1	after 'P'
        	2	after day part
        	3	after 'T'
        	4	after hour part
        	5	after minute part
        	6	after seconds part
         */
        int state = -1;
        // fieldStart marks the first character of the number currently being read.
        int fieldStart = 0;
        int pos = 0;
        int endPos = duration.length();

        // An empty string leaves state at -1 and is rejected below.
        if (pos < endPos) {
            if (duration.charAt(pos) == '-') {
                m_sign = true;
                pos++;
            }
            if (pos < endPos && duration.charAt(pos) == 'P') {
                state = 1;
                pos++;
                fieldStart = pos;
                // Every break out of the loop leaves pos before the end, which the final check
                // rejects. A string is accepted only when the scan reaches its end.
                loop: for (; pos < endPos; pos++) {
                    char ch = duration.charAt(pos);
                    switch (ch) {
                        // A '.' directly before S is rejected. Otherwise it falls through and is
                        // scanned like a digit, so fractional numbers are read.
                        case '.':
                            if (pos < endPos - 1 &&
                                    duration.charAt(pos + 1) == 'S')
                                break loop;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            // A number in the last position has no designator after it, so the
                            // string is rejected.
                            if (pos == endPos - 1)
                                break loop;
                            break;
                        // Each designator raises state, and a later designator must find state
                        // below its own. Every field therefore appears once, in the order D, H, M,
                        // S, with a non-empty number.
                        case 'D':
                            if (state >= 2 || fieldStart == pos)
                                break loop;
                            state = 2;
                            AtomicNumericValue atomic = AtomicNumericValue.
                                    numericValueOf(duration.substring(fieldStart, pos));
                            // Only a value cast to AtomicIntegerValue, numeric type 1, is
                            // accepted, so "P1.5D" is rejected.
                            if (atomic.getNumericType() == 1) {
                                m_days = ((AtomicIntegerValue) atomic).toInt();
                                fieldStart = pos + 1;
                            } else
                                break loop;
                            break;
                        case 'H':
                            if (state < 3 || state >= 4 || fieldStart == pos)
                                break loop;
                            state = 4;
                            atomic = AtomicNumericValue.
                                    numericValueOf(duration.substring(fieldStart, pos));
                            if (atomic.getNumericType() == 1) {
                                m_hours = ((AtomicIntegerValue) atomic).toInt();
                                fieldStart = pos + 1;
                            } else
                                break loop;
                            break;
                        case 'M':
                            if (state < 3 || state >= 5 || fieldStart == pos)
                                break loop;
                            state = 5;
                            atomic = AtomicNumericValue.
                                    numericValueOf(duration.substring(fieldStart, pos));
                            if (atomic.getNumericType() == 1) {
                                m_minutes = ((AtomicIntegerValue) atomic).toInt();
                                fieldStart = pos + 1;
                            } else
                                break loop;
                            break;
                        case 'S':
                            if (state < 3 || state >= 6 || fieldStart == pos)
                                break loop;
                            state = 6;
                            atomic = AtomicNumericValue.
                                    numericValueOf(duration.substring(fieldStart, pos));
                            // Seconds accept any non-NaN number, so "PT1.5S" keeps its fraction as
                            // a decimal.
                            if (!atomic.isNaN())
                                m_seconds = atomic.toDecimal();
                            else
                                break loop;
                            fieldStart = pos + 1;
                            break;
                        case 'T':
                            // T must come right after P or the day part, with no pending digits,
                            // and cannot be last; "P1DT" is rejected.
                            if (state >= 3 || fieldStart < pos || pos == endPos - 1)
                                break loop;
                            state = 3;
                            fieldStart = pos + 1;
                            break;
                        default:
                            break loop;
                    }
                }
            }
        }

        // Requires a full scan and at least one field after P; "P" alone ends with state 1 and is
        // rejected.
        if (pos >= endPos && state >= 2)
            return;
        throw new XPathDataModelException(
                  XPathDataModelException.INVALID_DAYTIME_DURARION,
                  new String[] { duration },
                  null,
                  null);
    }

    /**
     * Returns "nDays" part in the normalized form of this duration.
     * @return "nDays" part of this duration
     */
    public int getDays() {
        // Carries whole days out of the time fields: P1DT25H gives 1 + 90000 / 86400 = 2 days.
        int seconds = 0;
        seconds += super.getHours() * 3600;
        seconds += super.getMinutes() * 60;
        // The compound assignment narrows the double back to int, so fractional seconds are
        // dropped here.
        seconds += super.getSeconds().doubleValue();
        return super.getDays() + seconds / (24 * 3600);
    }

    /**
     * Returns "nHours" part in the normalized form of this duration.
     * @return "nHours" part of this duration
     */
    public int getHours() {
        int seconds = 0;
        seconds += super.getMinutes() * 60;
        seconds += super.getSeconds().doubleValue();
        // Example: PT90M gives (0 + 5400 / 3600) % 24 = 1 hour.
        return (super.getHours() + seconds / 3600) % 24;
    }

    /**
     * Returns "nMinutes" part in the normalized form of this duration.
     * @return "nMinutes" part of this duration
     */
    public int getMinutes() {
        int seconds = 0;
        seconds += super.getSeconds().doubleValue();
        // Example: PT90S gives (0 + 90 / 60) % 60 = 1 minute.
        return (super.getMinutes() + seconds / 60) % 60;
    }

    /**
     * Returns "seconds" part in the normalized form of this duration.
     * The normalized form is not necessary to be an integral if the
     * <code>nSeconds</code> is non-trivial fraction.
     * @return "nSeconds" part of this duration
     */
    public BigDecimal getSeconds() {
        BigDecimal seconds = super.getSeconds();
        // Removes whole minutes but keeps the fraction: 90.5 seconds gives 30.5.
        return seconds.subtract(BigDecimal.valueOf(60 *
                ((int) seconds.doubleValue() / 60)));
    }

    /**
     * Returns a formatted string derived from the normalized values of
     * the fields of this duration in compliance with W3C XML Schema Part 2
     * (Datatypes): Recommendation.
     * @return a formatted string derived from the values of the fields
     *      of this duration
     */
    public String toString() {
		int days = getDays();
		int hours = getHours();
		int minutes = getMinutes();
		double seconds = getSeconds().doubleValue();

		StringBuffer buffer = new StringBuffer();
		if (isNegative()) buffer.append( '-' );
		buffer.append( 'P' );

		// Length after "P", used below to tell whether any field was written.
		int onDays = buffer.length();

		if (days > 0) {
			buffer.append( days ).append( 'D' );
		}
		// T is written only when a time field follows it.
		if (hours > 0 || minutes > 0 || seconds > 0) {
			buffer.append( 'T' );
			if (hours > 0) buffer.append( hours ).append( 'H' );
			if (minutes > 0) buffer.append( minutes ).append( 'M' );
			if (seconds > 0) printSecondPart(seconds, buffer);
		}
		// A zero duration is written as "PT0S".
		if (onDays == buffer.length())	// no field was appended
			buffer.append( "T0S" );

		return buffer.toString();
    }
}
