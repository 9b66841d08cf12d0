/*
 * Exposes named databases to page JavaScript. openDatabase creates and caches one DbBuilder per
 * name, and each database method after it looks that builder up by name and forwards its other
 * arguments to it unchanged. The name-to-builder map is created only on the first open, so until a
 * name has been opened, every call for it returns a failure value without touching a database.
 * closeDatabase drops the cached builder, and the name must then be opened again. Failure values
 * depend on the return type: false, -1 for the record count, -4 for insert, replace and update,
 * and null for record lists.
 */
package com.telridex.kirinsignage.webview;

import android.webkit.JavascriptInterface;

import com.telridex.kirinsignage.helper.DbBuilder;
import com.telridex.kissdk.AppSettings;

import java.util.HashMap;

public class DbBridge {

    private WebAppView view;
    /**
     * Null when the one-argument constructor is used; getMyArea returns it as stored.
     */
    private String area;
    /**
     * Stays null until the first openDatabase call; keys are the database names exactly as
     * JavaScript passes them.
     */
    private HashMap<String, DbBuilder> builders = null;

    public DbBridge(WebAppView view) {
        this.view = view;
    }

    public DbBridge(WebAppView view, String area) {
        this.view = view;
        this.area = area;
    }

    // 获取本页的Area或Frame
    @JavascriptInterface
    public String getMyArea() {
        return area;
    }

    /**
     * Returns null both when no database was ever opened and when this name is not open, so each
     * caller needs just one null check.
     */
    private DbBuilder getBuilder(String dbName) {
        DbBuilder builder = null;
        if (builders != null)
            builder = builders.get(dbName);
        return builder;
    }

    // 打开数据库
    @JavascriptInterface
    public boolean openDatabase(String dbName, int version) {
        // The map is created here on first use, which is why getBuilder must handle a null map.
        if (builders == null)
            builders = new HashMap<>();

        // 确保不重复打开数据库
        if (builders.get(dbName) != null)
            return true;

        // A repeated open of the same name returns true before reaching here, so a new version is
        // not applied: opening "a" with version 1 and then version 2 keeps the version-1 builder.
        DbBuilder builder = new DbBuilder(AppSettings.getContext(), dbName, version);
        builders.put(dbName, builder);

        // Always true once the builder is cached; whether the database file can actually be used
        // only shows in later calls.
        return true;
    }

    // 关闭数据库
    @JavascriptInterface
    public boolean closeDatabase(String dbName) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        // The entry is removed before closing, so the name is freed even when
        // builder.closeDatabase() reports false.
        builders.remove(dbName);
        return builder.closeDatabase();
    }

    // 检查是否有指定名字的表
    @JavascriptInterface
    public boolean existsTable(String dbName, String tabName) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.existsTable(tabName);
    }

    // 执行sql语句
    @JavascriptInterface
    public boolean execSql(String dbName, String sql) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.execSql(sql);
    }

    // 创建指定名字的表
    @JavascriptInterface
    public boolean createTable(String dbName, String tabName, String fields) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.createTable(tabName, fields);
    }

    // 修改表结构
    @JavascriptInterface
    public boolean alterTable(String dbName, String tabName, String fields) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.alterTable(tabName, fields);
    }

    // 清除表内所有数据
    @JavascriptInterface
    public boolean trunTable(String dbName, String tabName) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.trunTable(tabName);
    }

    // 删除表
    @JavascriptInterface
    public boolean dropTable(String dbName, String tabName) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.dropTable(tabName);
    }

    // 创建索引
    @JavascriptInterface
    public boolean createIndex(String dbName, String tabName, String idxName, String field, boolean unique) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.createIndex(tabName, idxName, field, unique);
    }

    // 删除索引
    @JavascriptInterface
    public boolean dropIndex(String dbName, String tabName, String idxName) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.dropIndex(tabName, idxName);
    }

    // 查询满足条件记录的个数
    @JavascriptInterface
    public long getRecordCount(String dbName, String tabName, String field, String where) {
        DbBuilder builder = getBuilder(dbName);
        // -1 tells JavaScript the name was not opened; otherwise the count from DbBuilder is
        // returned as is.
        if (builder == null)
            return -1;
        return builder.getRecordCount(tabName, where, null);
    }

    // 插入记录
    @JavascriptInterface
    public long insertRecord(String dbName, String tabName, String values) {
        DbBuilder builder = getBuilder(dbName);
        // -4 marks a database that was not opened; any other value comes straight from
        // DbBuilder.insertRecord.
        if (builder == null)
            return -4;
        return builder.insertRecord(tabName, values);
    }

    // 替换记录
    @JavascriptInterface
    public long replaceRecord(String dbName, String tabName, String values) {
        DbBuilder builder = getBuilder(dbName);
        // Uses the same -4 code as insertRecord when the name was not opened.
        if (builder == null)
            return -4;
        return builder.replaceRecord(tabName, values);
    }

    // 更新记录
    @JavascriptInterface
    public int updateRecord(String dbName, String tabName, String values, String where) {
        DbBuilder builder = getBuilder(dbName);
        // The int result uses -4 for an unopened name, as insertRecord and replaceRecord do.
        if (builder == null)
            return -4;
        return builder.updateRecord(tabName, values, where);
    }

    // 删除记录
    @JavascriptInterface
    public boolean deleteRecord(String dbName, String tabName, String where) {
        DbBuilder builder = getBuilder(dbName);
        if (builder == null)
            return false;
        return builder.deleteRecord(tabName, where);
    }

    // 查询满足条件的记录列表
    @JavascriptInterface
    public String listRecords(String dbName, String tabName, String colNames, String where, String groupBy, String orderBy, int offset, int count) {
        DbBuilder builder = getBuilder(dbName);
        // JavaScript receives null here instead of a JSON array string when the name was not
        // opened.
        if (builder == null)
            return null;
        return builder.listRecordsJsonArr(tabName, colNames, where, groupBy, orderBy, offset, count);
    }
}
