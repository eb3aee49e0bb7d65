/*
 * Exposes JavaBeans as SQL tables, either registered with the inherited table manager or returned
 * to the caller. Tables come from two shapes of source. One is an object with an int "xxxCount"
 * property plus a get-by-int-index method, found by introspection in addTableForObject. The other
 * is any object with public size() and get(int) methods, paired with a given bean class. In both
 * cases the row class's readable, argument-free properties except "class" become
 * BeanQueryTableColumn columns, optionally filtered and ordered by sortPropertyDescriptors, and no
 * table is built when no column remains. BeanQueryTable keeps only the source object and the two
 * reflected methods, so rows are read afresh on each getData call; each column then pulls its
 * property from a row bean and converts it for strings, numbers and comparisons.
 */
package com.belnonex.xml.xbrl.access.util;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.DefaultColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.column.StringColumnBase;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.NullIterator;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * JavaBeanオブジェクトの配列をSQLテーブルとみなす
 * {@link SQLTableManager}の実装クラスです。
 */
public class BeanQueryTableManager extends DefaultSQLTableManager {
	/**
	 * 指定したオブジェクトのプロパティからJavaBeanの集合をテーブル化します。
	 * <p>
	 * int型で名前の末尾が"Count"のプロパティ（例: itemCount）を要素の件数とみなし、
	 * "Count"を除いた名前と同名のプロパティ（例: item）について、
	 * int型の引数を1つ取る"get"+名前のメソッド（大文字小文字は区別しない）で要素を取得します。
	 * 要素のクラスのプロパティを列とするテーブルを追加します。
	 * テーブル名は、オブジェクトのパッケージを除いたクラス名に、
	 * 先頭を大文字にしたプロパティ名を連結したものです。
	 * </p>
	 * 
	 * @param obj テーブル化するオブジェクト
	 * @return 追加したテーブルの名前の配列
	 * @throws IntrospectionException
	 */
	public String[] addTableForObject(
							Object obj)
		throws IntrospectionException
	{
		// Collects the names of created tables; one object can yield several tables, one per
		// count/getter pair.
		List nameList = new ArrayList();
		//全プロパティを列挙
		BeanInfo beanInfo = java.beans.Introspector.getBeanInfo(obj.getClass());
		//オブジェクトの子を列挙
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
		//件数を表すプロパティの数え上げ
		Map countPropSet = new HashMap();
		// First pass maps each int count property's name minus "Count" to its descriptor, e.g. an
		// int property itemCount is stored under "item".
		for(int i=0; i<props.length; i++) {
			PropertyDescriptor prop = props[i];
			//プロパティ名が[.]+"Count"で、型がintのものが数え上げ用プロパティ。
			if(prop.getName().endsWith("Count") && prop.getPropertyType().equals(int.class)) {
				//プロパティ名に"Count"とまで含まれているので、これを取り除く。
				countPropSet.put(prop.getName().substring(0, prop.getName().length() - "Count".length()), prop);
			}
		}
		
		MethodDescriptor[] methodDescripterArray = beanInfo.getMethodDescriptors();
		
		// Second pass keeps only properties whose exact name is a key of that map, so "item" pairs
		// with "itemCount"; this name match is case-sensitive while the getter lookup below is
		// not.
		for(int i=0; i<props.length; i++) {
			PropertyDescriptor prop = props[i];
			String countName = prop.getName();
			PropertyDescriptor countProp = (PropertyDescriptor)countPropSet.get(countName);
			//Countに相当するものがなければスキップ。
			if(countProp != null) {
				//合致するCount項目のメソッドなどの情報を列挙
				for(int j=0; j < methodDescripterArray.length; j++) {
					// Every method descriptor is checked, so the accessor is found by name and
					// signature alone (getItem(int) or GETITEM(int) both qualify), whatever its
					// return type; that return type becomes the row class.
					MethodDescriptor methodDescripter = methodDescripterArray[j];
					//"get"+名前のメソッドか？（大文字小文字は区別しない）
					if(methodDescripter.getName().toLowerCase().equals("get" + countName.toLowerCase())) {
						//引数は整数をとるか？
						Method method = methodDescripter.getMethod();
						Class[] typeArray = method.getParameterTypes();
						// Only a getter taking exactly one primitive int qualifies;
						// getItem(Integer) or getItem(int, int) is skipped.
						if(typeArray.length == 1 && typeArray[0].equals(int.class)) {
							//テーブル化
							SQLTable table = createBeanQueryTable(obj, countName, null, countProp, prop, method);
							// null means the row class had no usable property and nothing was
							// registered.
							if(table != null) {
								nameList.add(table.getName());
							}
						}
					}
				}
			}	
		}
		
		//名前のリストを配列に変換
		return
			(String[])nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * JavaBeanオブジェクトの配列に対し、名前を指定してテーブル化します。
	 * 
	 * @param tableName テーブルの名前
	 * @param objArray テーブル化するJavaBeanの配列
	 * @param beanClass テーブル化で指定するカラムのクラス
	 * @return テーブルを追加した場合true
	 * @throws IntrospectionException
	 * @throws NoSuchMethodException
	 */
	public boolean addTableForObjectArray(
		    String tableName,
			Object[] objArray,
			Class beanClass)
			throws IntrospectionException, NoSuchMethodException 
	{
		// Delegates with no column selection, so all usable bean properties become columns.
		return
			this.addTableForObjectArray(tableName, null, objArray, beanClass);
	}	
	/**
	 * JavaBeanオブジェクトの配列に対し、名前を指定してテーブル化します。
	 * 
	 * @param tableName テーブルの名前
	 * @param columnNames カラム出現順序と選択するカラムを指定。他のカラムは無視される
	 * @param objArray テーブル化するJavaBeanの配列
	 * @param beanClass テーブル化で指定するカラムのクラス
	 * @return テーブルを追加した場合true
	 * @throws IntrospectionException
	 * @throws NoSuchMethodException
	 */
	public boolean addTableForObjectArray(
			String tableName,
			String[] columnNames, 
			Object[] objArray,
			Class beanClass)
					throws IntrospectionException, NoSuchMethodException 
	{
		// The array is copied into a new ArrayList, which becomes the table's source; elements
		// replaced in the array after this call are not seen, since rows are read from the copy.
		List list = new ArrayList();
		for(int i=0; i<objArray.length; i++){
			list.add(objArray[i]);
		}
		return 
			this.addTableForListObject(tableName, columnNames,list, beanClass);
	}
	
	/**
	 * JavaBeanオブジェクトのリストに対し、名前を指定してテーブル化します。
	 * 
	 * @param tableName テーブルの名前
	 * @param listObj リストのJavaBean
	 * @param beanClass テーブル化で指定するカラムのクラス
	 * @return テーブルを追加した場合true
	 * @throws IntrospectionException
	 * @throws NoSuchMethodException
	 */
	public boolean addTableForListObject(
			String tableName,
			Object listObj, 
			Class beanClass)
					throws IntrospectionException, NoSuchMethodException
	{
		return 
			this.addTableForListObject(tableName, null, listObj,
			beanClass);
	}	
	
	/**
	 * JavaBeanオブジェクトのリストに対し、名前を指定してテーブル化します。
	 * 
	 * @param tableName テーブルの名前
	 * @param columnNames カラム出現順序と選択するカラムを指定。他のカラムは無視される
	 * @param listObject リストのJavaBean
	 * @param beanClass テーブル化で指定するカラムのクラス
	 * @return テーブルを追加した場合true
	 * @throws IntrospectionException
	 * @throws NoSuchMethodException
	 */
	public boolean addTableForListObject(
			String tableName,
			String[] columnNames, 
			Object listObject, 
			Class beanClass)
					throws IntrospectionException, NoSuchMethodException
	{
		
		//オブジェクトの子を列挙
		Class objectClass = listObject.getClass();
		// Both accessors are looked up as public methods of the runtime class, so any object with
		// public size() and get(int) works, not only java.util.List; if either is missing,
		// getMethod throws NoSuchMethodException to the caller.
		Method methodGetSize = objectClass.getMethod("size");
		if(methodGetSize == null)return false;
		Method methodGetItem = objectClass.getMethod("get", new Class[]{Integer.TYPE});
		
		DefaultColumnMap columnMap = new DefaultColumnMap();
		// Columns come from beanClass, not from the elements; rows of another class later yield
		// null values through the column's class check.
		BeanInfo beanInfo = java.beans.Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
		// With a column list, properties are filtered and reordered to that list, and listed names
		// with no matching property are dropped silently.
		if(columnNames != null)props = sortPropertyDescriptors(columnNames, props);
		
		for(int i = 0; i < props.length; i++){
			PropertyDescriptor prop = props[i];
			//引数を取るメソッドは単純なプロパティでないと判断し除外
			Method readMethod = prop.getReadMethod();
			// Getters taking arguments, properties without a getter and the class property from
			// Object.getClass never become columns.
			if (
				readMethod == null || readMethod.getParameterTypes().length > 0
				||
				prop.getName().equals("class")
			) {
				continue;
			}
				
			columnMap.addColumn(
				new BeanQueryTableColumn(
					beanClass,
					prop
				)
			);
		}
		
		// A table without any column is not registered and false is returned, e.g. when beanClass
		// has only setters or the column list matches no property.
		if(columnMap.getAllColumns().hasNext()) {
			SQLTable table=
					new BeanQueryTable(tableName, listObject, methodGetSize, methodGetItem,columnMap);
			this.addTable(table);
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * JavaBeanオブジェクトのリストに対し、名前を指定してテーブルを作成します。
	 * 
	 * @param tableName テーブルの名前
	 * @param columnNames カラム出現順序と選択するカラムを指定。他のカラムは無視される
	 * @param listObject リストのJavaBean
	 * @param beanClass テーブル化で指定するカラムのクラス
	 * @return 作成したテーブル。カラムがない場合null
	 * @throws IntrospectionException
	 * @throws NoSuchMethodException
	 */
	public static SQLTable createTableForListObject(
			String tableName,
			String[] columnNames, 
			Object listObject, 
			Class beanClass)
					throws IntrospectionException, NoSuchMethodException
	{
		
		//オブジェクトの子を列挙
		Class objectClass = listObject.getClass();
		// Same discovery as addTableForListObject, but the table is only built and returned, never
		// registered, which is why this method can be static.
		Method methodGetSize = objectClass.getMethod("size");
		if(methodGetSize == null)return null;
		Method methodGetItem = objectClass.getMethod("get", new Class[]{Integer.TYPE});
		
		DefaultColumnMap columnMap = new DefaultColumnMap();
		BeanInfo beanInfo = java.beans.Introspector.getBeanInfo(beanClass);
		PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
		if(columnNames != null)props = sortPropertyDescriptors(columnNames, props);
		
		for(int i = 0; i < props.length; i++){
			PropertyDescriptor prop = props[i];
			//引数を取るメソッドは単純なプロパティでないと判断し除外
			Method readMethod = prop.getReadMethod();
			if (
				readMethod == null || readMethod.getParameterTypes().length > 0
				||
				prop.getName().equals("class")
			) {
				continue;
			}
				
			columnMap.addColumn(
				new BeanQueryTableColumn(
					beanClass,
					prop
				)
			);
		}
		
		// null here plays the role that false plays in the registering variant.
		if(columnMap.getAllColumns().hasNext()) {
			return new BeanQueryTable(tableName, listObject, methodGetSize, methodGetItem, columnMap);
		} else {
			return null;
		}		
	}
	
	private SQLTable createBeanQueryTable(
			Object obj, 
			String countName,
			String[] columnNames,
			PropertyDescriptor countProp,
			PropertyDescriptor prop,
			Method method)
					throws IntrospectionException {
						
						//カラム名、カラム読み込みメソッド、テーブル名...をすべて作成。
						DefaultColumnMap columnMap = new DefaultColumnMap();
						// The row class is the getter's declared return type; if that is Object,
						// its only property is "class", which is excluded, so no table is made.
						Class returnClass = method.getReturnType();
						BeanInfo returnBeanInfo = java.beans.Introspector.getBeanInfo(returnClass);
						PropertyDescriptor[] props = returnBeanInfo.getPropertyDescriptors();
						if(columnNames != null)props = sortPropertyDescriptors(columnNames, props);
						for(int i = 0; i < props.length; i++){
							PropertyDescriptor prop1 = props[i];
							//引数を取るメソッドは単純なプロパティでないと判断し除外
							Method readMethod = prop1.getReadMethod();
							if (
								readMethod == null || readMethod.getParameterTypes().length > 0
								||
								prop1.getName().equals("class")
							) {
								continue;
							}
								
							columnMap.addColumn(
								new BeanQueryTableColumn(
									returnClass,
									prop1
								)
							);
						}
						if(columnMap.getAllColumns().hasNext()) {
								// The name strips the package with a greedy match up to the last
								// dot and appends the property name capitalized:
								// com.example.Report with itemCount and getItem(int) gives
								// "ReportItem", and com.example.Outer$Inner keeps "Outer$Inner".
								// The count property's getter supplies the row count.
								SQLTable table=
									new BeanQueryTable(
										obj.getClass().getName().replaceAll("^.*\\.", "") + countName.substring(0, 1).toUpperCase()+countName.substring(1),
										obj, 
										countProp.getReadMethod(),
										method, 
										columnMap);
								this.addTable(table);
								return table;
						} else {
							return null;
						}		
					}

	/**
	 * カラムの出現順序とidを指定する列をもとに、指定されたカラムだけを選んで
	 * PropertyDescriptor配列をソートし、新たな配列を返す
	 * @param columnNames
	 * @param props
	 * @return
	 */
	private static PropertyDescriptor[] sortPropertyDescriptors(String[] columnNames, PropertyDescriptor[] props) {
		// Names are lower-cased once so that matching and ordering ignore case: "ID" selects a
		// property named id.
		final List nameList = new ArrayList();
		for(int i = 0; i < columnNames.length; i++){
			nameList.add(
				(columnNames[i]).toLowerCase()
			);
		}
		List columnList = new ArrayList(props.length);
		for(int i = 0; i < props.length; i++){
			PropertyDescriptor prop = props[i];
			if( nameList.contains(     
				prop.getName().toLowerCase()
			) ) {
				columnList.add(prop);
			}
		}
		
		// Sorts by position in the column list: columnNames {"name","id"} with properties id,
		// name, value gives [name, id]. A name listed twice uses its first position.
		Collections.sort(
			columnList,
			new Comparator() {
				public int compare(Object obj1, Object obj2) {
					PropertyDescriptor p1 = (PropertyDescriptor)obj1;
					PropertyDescriptor p2 = (PropertyDescriptor)obj2;
					return
						(nameList.indexOf(p1.getName().toLowerCase())
							-
						nameList.indexOf(p2.getName().toLowerCase()));
				}
			}
		);
		return
			(PropertyDescriptor[]) columnList.toArray(new PropertyDescriptor[columnList.size()]);
		}

	/**
	 * JavaBeanオブジェクトをテーブルとみなすテーブル
	 */
	private static class BeanQueryTable implements SQLTable {
		
		private String name;
		private Object object;
		/**
		 * getItemCountMethod is invoked with no arguments for the row count, and getItemMethod
		 * with one index; both are called on object.
		 */
		private Method getItemCountMethod;
		private Method getItemMethod;
		private ColumnMap columnMap;
		
		private BeanQueryTable(String name, Object object, Method getItemCountMethod, Method getItemMethod, ColumnMap columnMap) {
			this.name = name;
			this.object = object;
			this.getItemCountMethod = getItemCountMethod;
			this.getItemMethod = getItemMethod;
			this.columnMap = columnMap;
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumn(java.lang.String)
		 */
		public SQLTableColumn getColumn(String name) {
			return
				columnMap.getColumn(name);
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getColumns()
		 */
		public Iterator getColumns() {
			return
				columnMap.getAllColumns();
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getData(com.belnonex.xml.xbrl.access.XBRLQueryContext)
		 */
		public Iterator getData(XBRLQueryContext queryContext) {
			
			try {
				List objList = new ArrayList();
				// Rows are fetched eagerly into a new list on each call, e.g. a count of 3 calls
				// get(0), get(1), get(2); the count getter must return int or Integer for the cast
				// to succeed.
				int size = ((Integer)getItemCountMethod.invoke(object, null)).intValue();
				for(int i=0; i < size; i++) {
					objList.add(getItemMethod.invoke(object, new Integer[]{new Integer(i)}));
				}	
				return objList.iterator();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only after an exception: rows already read are discarded and
			// NullIterator.INSTANCE is returned in their place.
			return NullIterator.INSTANCE;
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.SQLTable#getName()
		 */
		public String getName() {
			return
				this.name;
		}

	}
	
	/**
	 * JavaBeanのインスタンスをカラムとみなすカラム
	 */
	private static class BeanQueryTableColumn extends StringColumnBase {
		/**
		 * klass is the row class the column belongs to; it decides which row objects yield values.
		 */
		private Class klass;
		private PropertyDescriptor propDesc;
		private String name;
		/**
		 * decimalFormat is set only for BigDecimal properties and stays null otherwise, which
		 * convertToString checks.
		 */
		private BigDecimalFormat decimalFormat;
        /**
         * Accepts plain decimal text: optional minus, integer part without leading zeros, optional
         * fraction, and at least one digit; "12", "-0.5", ".5" and "3." match, while "007", "+1"
         * and "1e3" do not.
         */
        private Pattern numberPattern =
            Pattern.compile("-?(?=\\.?[0-9])(([1-9][0-9]*)|0)?(\\.[0-9]*)?");

		private BeanQueryTableColumn(Class klass, PropertyDescriptor propDesc) {
			this.klass = klass;
			this.propDesc = propDesc;
			this.name = propDesc.getName();
			name = Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
			if( BigDecimal.class.equals(
			    		propDesc.getPropertyType())) {
			    	//This is number format.
			    	// the class is not synchronized, some synchronize need.
			    	DecimalFormat df = new  DecimalFormat("#");
			    	df.setMaximumFractionDigits(340); //340 = DecimalFormat.DOUBLE_FRACTION_DIGITS
			    	
			    	// The DecimalFormat handed over uses pattern "#", so it writes no grouping
			    	// separators and no exponent, and allows up to 340 fraction digits.
			    	this.decimalFormat = new BigDecimalFormat(df);
			}
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
		 */
		public String getName() {
			// The name is recomputed from the descriptor with its first letter upper-cased, e.g.
			// property itemCode becomes column "ItemCode".
			String name = this.propDesc.getName();
			if( name != null && name.length() > 0 ) {
				name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			}
			return name;
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext,
		 *      java.lang.Object)
		 */
		public Object convertToObject(
			XBRLQueryContext queryContext,
			Object data) {
			if (data == null) {
				return null;
			}
			try {
				// getObject, inherited from StringColumnBase, yields the row bean; a bean that is
				// not an instance of klass gives null instead of an exception.
				Object beanObj = this.getObject(data);
				if (beanObj == null || !this.klass.isAssignableFrom(beanObj.getClass())) {
					return null;
				} else {
					// null args call the no-argument getter; its result is returned as-is,
					// including FractionValue instances that the other converters unwrap.
					return propDesc.getReadMethod().invoke(beanObj, null);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception from lookup or getter is printed and turned into a null value.
			return null;
		}
		
		/*
		 * @see
		 * com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBigDecimal(com.belnonex.xml.xbrl.access.XBRLQueryContext,
		 * java.lang.Object)
		 */
		public BigDecimal convertToBigDecimal(
			XBRLQueryContext queryContext,
			Object obj) {
			Object value = this.convertToObject(queryContext, obj);
			// A FractionValue counts by its numeric part; other values fall back to the superclass
			// conversion, which receives the original row data rather than the extracted value.
			if (value instanceof FractionValue) {
				return ((FractionValue) value).getNumericValue();
			} else {
				return super.convertToBigDecimal(queryContext, obj);
			}
		}
		
		/**
		 * @see
		 * com.belnonex.xml.xbrl.access.sql.column.StringColumnBase#convertToString(com.belnonex.xml.xbrl.access.XBRLQueryContext,
		 * java.lang.Object)
		 */
		public String convertToString(
			XBRLQueryContext queryContext,
			Object data) {
			Object value = this.convertToObject(queryContext, data);
			if (value == null) {
				return null;
			}
			
			// Order matters: FractionValue comes first, BigDecimal goes through the shared format
			// under its lock, and everything else uses toString.
			if (value instanceof FractionValue) {
				return ((FractionValue)value).getStringValue();
			} else if (this.decimalFormat != null && value instanceof BigDecimal) {
				synchronized (this.decimalFormat) {
					return this.decimalFormat.format((BigDecimal) value);
				}
			} else {
				return value.toString();
			}
		}

		/**
		 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass(java.lang.Class)
		 */
		public boolean isSupportedDataClass(Class dataClass) {
			// Checks the row class, not the property type, so rows of a subclass of klass are
			// supported.
			return this.klass.isAssignableFrom(dataClass);
		}


		/*
		 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToCompareObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
		 */
		public Object convertToCompareObject(
			XBRLQueryContext queryContext,
			Object data) {
			Object value = this.convertToObject(queryContext,data);
			if (value instanceof FractionValue) {
				return ((FractionValue)value).getNumericValue();
			} else {
				// Non-fraction values, null included, pass through unchanged.
				return value;
			}
		}
		
		/**
		 * 値を比較します。両方が数値形式の文字列の場合は数値として比較します。
		 * @see com.belnonex.xml.xbrl.access.sql.column.StringColumnBase#compare(com.belnonex.xml.xbrl.access.XBRLQueryContext,
		 *      java.lang.Object, java.lang.Object)
		 */
		public int compare(XBRLQueryContext queryContext, Object data1, Object data2) {
			Object value1 = this.getObject(data1);
			Object value2 = this.getObject(data2);
			value1 = this.convertToCompareObject(queryContext,value1);
			value2 = this.convertToCompareObject(queryContext,value2);

			// A missing value becomes "", which goes through the string branches below and sorts
			// before any value whose text is not empty.
			value1 = value1 == null ? "" : value1;
			value2 = value2 == null ? "" : value2;
			
			if(value1.getClass() == value2.getClass() && value1 instanceof Comparable) {
				
				if(value1 instanceof String) {
					final String num1 = (String)value1;
					final String num2 = (String)value2;
					
					// Two numeric-looking strings are compared as doubles, so "9" precedes "10"
					// and "2.50" equals "2.5"; if either fails the pattern, lexicographic order
					// applies and "10" precedes "9".
					if(num1.length() > 0 && num2.length() > 0 && 
					   numberPattern.matcher(num1).matches() && 
					   numberPattern.matcher(num2).matches() ) {
						
						final double d1 = Double.parseDouble(num1);
						final double d2 = Double.parseDouble(num2);
						if(d1 < d2) {
							return -1;
						} else if (d1 > d2){
							return 1;
						} else {
							return 0;
						}
					}
				}
				
				// Same-class Comparable values such as BigDecimal use their natural order.
				return ((Comparable)value1).compareTo(value2);
			} else {
				// Values of different classes, or non-Comparable ones, are ordered by their text:
				// Integer 10 against Long 9 compares "10" with "9" and puts 10 first.
				return value1.toString().compareTo(value2.toString());
			}
		}
	}

}
