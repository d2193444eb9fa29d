/*
 * Search state codes held as Strings; compare them to incoming values with equals.
 */
package com.lantavo.entity;

public class IndexSearchType {
    public final static String INITIAL = "0";//初始状态
    public final static String HAVECONTENT = "1";//有搜索内容
    public final static String CONTENTLIST = "2";//有搜索内容，显示列表
}
