package com.sytaro.etiaoshi.dbhelper;

/**
 * 类描述：定位城市记录
 */
public interface LocationCityTable {

    /** 定位城市表的名称 */
    public static final String TABLE_NAME = "locationcity";

    /** 定位城市表_ID字段 */
    public static final String ID = "_id";

    /** 定位城市表cityname字段 */
    public static final String CITY_NAME = "cityname";

   

    /** 定位城市表建立 */
    public static final String SQL_TABLE_CREATE = "create table " + TABLE_NAME
            + "(" + LocationCityTable.ID + " integer primary key autoincrement, "
            + LocationCityTable.CITY_NAME + " String )";

    /** 索引 */
    public static final int INDEX_CITY_NAME = 0;
    
}
