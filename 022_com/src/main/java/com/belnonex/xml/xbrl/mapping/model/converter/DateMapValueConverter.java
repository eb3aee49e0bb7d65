package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Maps dates between different formats, possibly with different delimiters.
 */
public class DateMapValueConverter extends AbstractMapValueConverter
{
   /*
    * YEAR-MONTH-DAY (e.g. 2005-1-31) - ISO8601 standard format
    */
   public static final int DATE_FORMAT_YEAR_MONTH_DAY = 0;

   /*
    * MONTH-DAY-YEAR (e.g. 1-31-2005)
    */
   public static final int DATE_FORMAT_MONTH_DAY_YEAR = 1;

   /*
    * DAY-MONTH-YEAR (e.g. 31-1-2005)
    */
   public static final int DATE_FORMAT_DAY_MONTH_YEAR = 2;

   /*
    * YEAR-MONTH (e.g. 2005-1)
    */
   public static final int DATE_FORMAT_YEAR_MONTH = 3;

   /*
    * --MONTH-DAY (e.g. --1-31)
    */
   public static final int DATE_FORMAT_MONTH_DAY = 4;

   /*
    * YEAR (e.g. 2005)
    */
   public static final int DATE_FORMAT_YEAR = 5;

   /*
    * --MONTH (e.g. --1)
    */
   public static final int DATE_FORMAT_MONTH = 6;

   /*
    * ---DAY (e.g. ---31)
    */
   public static final int DATE_FORMAT_DAY = 7;

   // same size arrays
   private static final String[] messageFormats = { "{0}-{1}-{2}",
         "{2}-{0}-{1}", "{2}-{1}-{0}", "{0}-{1}", "--{0}-{1}", "{0}", "--{0}",
         "---{0}" };

   /**
    * The three full-date formats share one pattern. Their message formats already reorder the
    * parts into year-month-day before parsing. For example, month-day-year input "1-31-2005"
    * becomes "2005-1-31".
    */
   private static final String[] datePatterns = { "yyyy-MM-dd", "yyyy-MM-dd",
         "yyyy-MM-dd", "yyyy-MM", "--MM-dd", "yyyy", "--MM", "---dd" };

   /**
    * getName shows this label, with each '-' replaced by the delimiter.
    */
   private static final String[] formatLabels = { "YYYY-MM-DD", "MM-DD-YYYY",
         "DD-MM-YYYY", "YYYY-MM", "--MM-DD", "YYYY", "--MM", "---DD" };

   // which part of the array has the year
   private static final int[] yearPositions = { 0, 2, 2, 0, -1, 0, -1, -1 };

   /**
    * The format constants index every table above. A value outside 0..7 fails with
    * ArrayIndexOutOfBoundsException in the constructor.
    */
   private int dateFormatType;

   private MessageFormat messageFormat;

   private DateFormat dateFormat;

   /**
    * The constructors always overwrite this default, and the one-argument constructor stores null.
    */
   private String delimiter = "-";

   /* A non-zero year offset is added to the year on export and subtracted
   from it on import. */
   private int yearOffset;

   /**
    * This holds the position of the year among the parts that messageFormat.parse returns, or -1
    * when the format has no year. It is set at construction and by setDateFormatType.
    */
   private int yearIndex;

   /**
    * Default constructor.
    */
   public DateMapValueConverter()
   {
      this(DATE_FORMAT_YEAR_MONTH_DAY, "-");
   }

   /**
    * Construct and initialize this DateMapValueConverter.
    * 
    * @param fmt format identifier
    */
   public DateMapValueConverter(int fmt)
   {
      // A null delimiter makes getName drop the dashes from the label.
      this(fmt, null);
   }

   /**
    * Construct and initialize this DateMapValueConverter.
    * 
    * @param fmt format identifier
    * @param delimiter the delimiter placed between date parts on import
    */
   public DateMapValueConverter(int fmt, String delimiter)
   {
      this(fmt, delimiter, 0);
   }

   /**
    * Construct and initialize this DateMapValueConverter.
    * 
    * @param fmt format identifier
    * @param delimiter the delimiter placed between date parts on import
    * @param yearOffset offset to apply to year values
    */
   public DateMapValueConverter(final int fmt, final String delimiter,
         final int yearOffset)
   {
      dateFormatType = fmt;
      // The formats and the year index are built here and again by setDateFormatType.
      messageFormat = new MessageFormat(messageFormats[dateFormatType]);
      dateFormat = new SimpleDateFormat(datePatterns[dateFormatType]);
      this.yearOffset = yearOffset;
      this.yearIndex = yearPositions[fmt];
      this.delimiter = delimiter;
   }

   /**
    * Export date string or number values. The date parts are taken from the
    * runs of digits in the values.
    * 
    * @param srcLoc the source <code>MapLocation</code> whose value is to be
    *           converted
    * @param targetLoc the target <code>MapLocation</code> whose value is to
    *           be produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the <code>MapValueList</code> representing the converted values
    */
   public MapValueList exportValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList vals)
   {
      // Collect the digit groups of all values. This is finally passed off
      // to the message format class.
      final List argList = new ArrayList(5);
      // Digit runs are collected from every value, so "2005/01/31" and the three values "2005",
      // "1", "31" give the same parts.
      for (int i = 0, size = vals.getValueCount(); i < size; ++i)
      {
         String value = vals.getValue(i).getString();
         if (value == null)
            continue;
         String[] parts = value.split("[^\\d]+");
         for (int j = 0; j < parts.length; ++j)
         {
            String part = parts[j];
            // A leading non-digit makes split return an empty first element, for example "--1-31"
            // gives ["", "1", "31"], and this test drops it.
            if (part.matches("^\\d+$"))
               argList.add(part);
         }
      }
      if (argList.isEmpty())
         return EmptyMapValueList.INSTANCE;
      // Use default month and day values if necessary.
      if (argList.size() < 3)
      {
         // With one part, "2005" gets month 1 and day 1, which formats as "2005-1-1". Arguments
         // beyond those the pattern names are ignored.
         int at = (yearIndex == 2 && argList.size() == 1) ? 0 : argList.size();
         argList.add(at, "1");
         argList.add(at, "1");
      }
      // Build the date string in the message format
      String result = messageFormat.format(argList.toArray());
      try
      {
         // Parse the time string into a data, possibly munge year.
         Date d = (Date)dateFormat.parse(result);
         if (this.yearOffset != 0)
         {
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            // Adding years through the calendar keeps the date valid. For example, an offset of 1
            // turns 2004-02-29 into 2005-02-28.
            cal.add(Calendar.YEAR, this.yearOffset);
            d = cal.getTime();
         }
         // Export always writes the pattern form with two-digit month and day, for example
         // "2005-01-31". The delimiter is not used here.
         return new StringMapValue(dateFormat.format(d));
      } catch (ParseException pe)
      {
         pe.printStackTrace();
         // Text that does not parse as a date yields an empty list.
         return EmptyMapValueList.INSTANCE;
      }
   }

   /**
    * Extract the human-presentable label for this MapValueConverter.
    * 
    * @return the human-presentable label for this MapValueConverter
    */
   public String getName()
   {
      String label = "Date " + formatLabels[dateFormatType];
      // replace '-' with delimiter if present (can be "")
      if (delimiter != null)
         label = label.replaceAll("-", delimiter);
      else
         label = label.replaceAll("-", "");
      if (this.yearOffset != 0)
         label += " year offset = " + this.yearOffset;
      return label;
   }

   /**
    * Import a date value by splitting it into its parts using the message
    * format of the date format type. A single target location gets the parts
    * joined with the delimiter, otherwise each part becomes its own value.
    * 
    * @param srcLoc the source <code>MapLocation</code> whose value is to be
    *           converted
    * @param targetLoc the target <code>MapLocation</code> whose value is to
    *           be produced
    * @param vals the <code>MapValueList</code> to be converted
    * @return the <code>MapValueList</code> representing the converted values
    */
   public MapValueList importValues(SingleMapLocation srcLoc,
         SingleMapLocation targetLoc, MapValueList vals)
   {
      // Only the first value is imported.
      if (vals.isEmpty())
         return EmptyMapValueList.INSTANCE;
      String value = vals.getFirstValue().getString();
      try
      {
         // The parse result is indexed by argument number. For month-day-year, "2005-01-31" gives
         // {"01", "31", "2005"}, so the year sits at index 2.
         Object[] result = messageFormat.parse(value);
         if (targetLoc.isSingleLocation())
         {
            // single value, use date format based on date type
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < result.length; i++)
            {
               String element = ((String)result[i]);
               if (element != null)
               {
                  // The offset is subtracted only from the year part. A year that is not an
                  // integer is kept as it is.
                  if (this.yearOffset != 0 && this.yearIndex == i)
                  {
                     try
                     {
                        element = String.valueOf(Integer.parseInt(element)
                              - yearOffset);
                     } catch (NumberFormatException nfe)
                     {
                     }
                  }
                  buffer.append(element);
                  // The delimiter goes only between parts. It is never added after the last one.
                  if (i < result.length - 1 && delimiter != null)
                     buffer.append(delimiter);
               }
            }
            return new StringMapValue(buffer.toString());
         } else
         {
            // multiple values
            DefaultMapValueList list = new DefaultMapValueList();
            for (int i = 0; i < result.length; i++)
            {
               String element = ((String)result[i]);
               if (element != null)
               {
                  if (this.yearOffset != 0 && this.yearIndex == i)
                  {
                     try
                     {
                        element = String.valueOf(Integer.parseInt(element)
                              - yearOffset);
                     } catch (NumberFormatException nfe)
                     {
                     }
                  }
                  // Each part becomes its own value, in argument-number order.
                  list.addValue(new StringMapValue(element));
               }
            }
            return list;
         }
      } catch (ParseException pe)
      {
         // Input that does not match the message format yields an empty list.
         return EmptyMapValueList.INSTANCE;
      }
   }

   /**
    * @return the value of the dateFormatType property.
    */
   public int getDateFormatType()
   {
      return dateFormatType;
   }

   /**
    * @param dateFormatType the new value for the dateFormatType property.
    */
   public void setDateFormatType(int dateFormatType)
   {
      this.dateFormatType = dateFormatType;
      messageFormat = new MessageFormat(messageFormats[dateFormatType]);
      dateFormat = new SimpleDateFormat(datePatterns[dateFormatType]);
      yearIndex = yearPositions[dateFormatType];
   }

   /**
    * @return the delimiter property.
    */
   public String getDelimiter()
   {
      return delimiter;
   }

   /**
    * @param newDelimter the new value of the delimiter property
    */
   public void setDelimiter(String newDelimter)
   {
      delimiter = newDelimter;
   }

   /**
    * @return the yearOffset property.
    */
   public int getYearOffset()
   {
      return yearOffset;
   }

   /**
    * @param yearOffset the new value for the yearOffset property.
    */
   public void setYearOffset(int yearOffset)
   {
      this.yearOffset = yearOffset;
   }
}
