/*
 * Wraps one SQLite database file and offers table, index and record operations that take table
 * names, columns and where clauses as raw SQL text. Schema statements go through execSql, which
 * turns SQLException into false; record writes accept ContentValues or a flat JSON object that
 * parseJsonObj converts. Reads build a select with paging defaults and return rows as
 * ContentValues, which listRecordsJsonArr turns back into a JSON array string through
 * convertJsonObj. Negative codes mark failures: -3 no database, -2 (insert, replace) or -1
 * (update) unparsable JSON, -1 missing table for counts.
 */
package com.telridex.kirinsignage.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telridex.kissdk.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DbBuilder extends SQLiteOpenHelper {
    private int dbVersion=1;
    private Context context;

    public DbBuilder(Context context,String name,int dbVersion){
        super(context,name,null,dbVersion);
        this.context=context;
        this.dbVersion=dbVersion;
    }

    /**
     * Builds a JSON object by hand: strings are escaped with JSONObject.quote, whole numbers are
     * written as is, and other types, including null and blob values, are skipped. Values name=a
     * and n=3 give {"name":"a","n":3} in valueSet order; an empty set gives {}.
     */
    private String convertJsonObj(ContentValues values){
        if(values==null){
            return null;
        }
        StringBuilder sb=new StringBuilder();
        for(Map.Entry<String,Object> entry : values.valueSet()){
            String key=entry.getKey();
            Object value=entry.getValue();
            String item;
            if(value instanceof String){
                item="\""+key+"\":"+JSONObject.quote((String)value);
            }else if(value instanceof Integer || value instanceof Long){
                item="\""+key+"\":"+value;
            }else if(value instanceof Float || value instanceof Double){
                item="\""+key+"\":"+(Float)value;
            }else{
                continue;
            }
            if(sb.length()>0){
                sb.append(",");
            }
            sb.append(item);
        }
        return "{"+sb+"}";
    }

    /**
     * Keeps only string, whole-number and decimal members, storing decimals as float; booleans,
     * nulls and nested values are dropped. Malformed JSON returns null, which the record methods
     * map to a negative code.
     */
    private ContentValues parseJsonObj(String json){
        try {
            JSONObject object=new JSONObject(json);
            ContentValues cv=new ContentValues();
            Iterator<String> keys=object.keys();
            while(keys.hasNext()){
                String key=keys.next();
                if(object.get(key) instanceof String){
                    cv.put(key,(String)object.get(key));
                }else if(object.get(key) instanceof Integer){
                    cv.put(key,(Integer)object.get(key));
                }else if(object.get(key) instanceof Long){
                    cv.put(key,(Long)object.get(key));
                }else if(object.get(key) instanceof Float || object.get(key) instanceof Double){
                    cv.put(key,((Number)object.get(key)).floatValue());
                }
            }
            return cv;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean closeDatabase(){
        // The database is opened for writing, creating it if needed, only so it can be closed.
        SQLiteDatabase db=getWritableDatabase();
        if(db==null){
            return false;
        }
        db.close();
        return true;
    }

    public boolean dropIndex(String tablename,String indexname){
        return this.execSql("drop index "+indexname);
    }

    public boolean createTable(String tableName,String columns){
        // if not exists makes repeated calls succeed without changing an existing table; the
        // column list is used verbatim, e.g. id integer primary key, name text.
        String sql="create table if not exists "+tableName+"("+columns+")";
        return this.execSql(sql);
    }

    public boolean dropTable(String tablename){
        String sql="drop table "+tablename;
        return this.execSql(sql);
    }

    public boolean trunTable(String tablename){
        // Removes every row but keeps the table and its schema.
        String sql="delete from "+tablename;
        return this.execSql(sql);
    }

    public boolean existsTable(String tablename){
        SQLiteDatabase db=getReadableDatabase();
        if(db==null){
            return false;
        }
        boolean ret=false;
        // The name is bound as a parameter and the count is read from the single result row; the
        // result is true only when that count is above zero.
        Cursor cursor = db.rawQuery("SELECT count(0) FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tablename)});
        if(cursor!=null && cursor.getCount()>0){
            int count=0;
            if(cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
            cursor.close();
            if(count>0){
                ret=true;
            }
        }else{
            if(cursor!=null){
                cursor.close();
            }
            ret=false;
        }
        return ret;
    }

    public boolean createIndex(String tableName,String indexname,String columns,boolean unique){
        SQLiteDatabase db=getWritableDatabase();
        if(db==null){
            return false;
        }
        // For table t, index i, columns a,b and unique true the statement is create unique index
        // if not exists i on t(a,b).
        String sql="create "+(unique?"unique ":"")+"index if not exists "+indexname+" on "+tableName+"("+columns+")";
        AppLog.logForClass(this.getClass(),"createIndex...sql="+sql);
        boolean ret=false;
        try{
            db.execSQL(sql);
            ret=true;
        }catch(SQLException sqlex){
            AppLog.logForClass(this.getClass(),"createIndex...SQLException="+sqlex.getLocalizedMessage());
            AppLog.printException(sqlex);
        }
        return ret;
    }

    public boolean deleteRecord(String tablename,String where){
        // A null where deletes all rows; the clause is spliced in as text, so the caller must
        // quote any string values.
        String sql = "delete from " + tablename +" " + ((where == null)?"":"where "+where);
        return this.execSql(sql);
    }

    public int updateRecord(String tableName, ContentValues values, String whereClause){
        SQLiteDatabase db = getWritableDatabase();
        if(db==null){
            return -3;
        }
        // No where arguments are bound; the result is the number of rows changed.
        return db.update(tableName,values,whereClause,null);
    }

    public int updateRecord(String tableName, String json_args, String whereClause){
        ContentValues cv=parseJsonObj(json_args);
        if(cv!=null){
            return updateRecord(tableName,cv,whereClause);
        }
        return -1;
    }

    public long replaceRecord(String tableName, ContentValues values){
        SQLiteDatabase db = getWritableDatabase();
        if(db==null){
            return -3;
        }
        // Replace removes a row that clashes on a unique key and inserts the new one; the result
        // is the new row id, or -1 on error.
        return db.replace(tableName,null,values);
    }

    public long replaceRecord(String tablename, String json_args){
        ContentValues cv=parseJsonObj(json_args);
        if(cv!=null){
            return replaceRecord(tablename,cv);
        }
        return -2;
    }

    public long insertRecord(String tableName, ContentValues values){
        SQLiteDatabase db = getWritableDatabase();
        if(db==null){
            return -3;
        }
        // Returns the new row id, or -1 when the insert fails.
        return db.insert(tableName,null,values);
    }

    public long insertRecord(String tablename, String json_args){
        ContentValues cv=parseJsonObj(json_args);
        if(cv!=null){
            return insertRecord(tablename,cv);
        }
        return -2;
    }

    /***
     * 获实记录
     * @param tableName
     * @param selectstr
     * @param where
     * @param groupBy
     * @param orderBy
     * @param offset
     * @param limit
     * @return 参数错误将返回NULL
     */
    public List<ContentValues> listRecords(String tableName,String selectstr, String where, String groupBy,String orderBy,int offset,int limit){
        SQLiteDatabase db = getWritableDatabase();
        if(db==null){
            return null;
        }
        // A missing table returns null rather than an empty list.
        if(!existsTable(tableName)){
            return null;
        }
        // With select null, where a>1, order id, offset -5 and limit 0 on table t the query is
        // select * from t where a>1 order by id limit 0,20: a negative offset becomes 0 and a
        // non-positive limit becomes 20.
        String sql="select "+((selectstr==null||selectstr.isEmpty())?"*":selectstr)+" from "+tableName+((where!=null&&!where.isEmpty())?(" where "+where):"")+
                ((groupBy!=null && !groupBy.isEmpty())?(" group by "+groupBy):"")+((orderBy!=null && !orderBy.isEmpty())?(" order by "+orderBy):"")
                +" limit "+((offset<0)?0:offset)+","+((limit<=0)?20:limit);
        Cursor cursor = db.rawQuery(sql,null);
        List<ContentValues> result=null;
        // No rows also yields null, so callers cannot tell an empty result from a missing table.
        if(cursor!=null && cursor.getCount()>0) {
            result = new ArrayList<ContentValues>(cursor.getCount());
            ContentValues cv;
            while(cursor.moveToNext()){
                cv=new ContentValues();
                for(int i=0;i<cursor.getColumnCount();i++){
                    // Integers are read as Long and floats as Float; blob and null columns get no
                    // entry in the row.
                    switch (cursor.getType(i)){
                        case Cursor.FIELD_TYPE_BLOB:
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            cv.put(cursor.getColumnName(i), cursor.getFloat(i));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            cv.put(cursor.getColumnName(i), cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            cv.put(cursor.getColumnName(i), cursor.getString(i));
                            break;
                    }
                }
                result.add(cv);
            }
            cursor.close();
        }else{
            if(cursor!=null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null wherever listRecords does, so an empty match gives null rather than [];
     * otherwise rows are joined as [{...},{...}].
     */
    public String listRecordsJsonArr(String tableName,String selectstr, String where, String groupBy,String orderBy,int offset,int limit){
        List<ContentValues> list= listRecords(tableName,selectstr, where,groupBy, orderBy,offset,limit);
        if(list==null){return null;}
        StringBuilder sb=new StringBuilder();
        String js;
        for(ContentValues cv : list) {
            js = convertJsonObj(cv);
            if (js != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(js);
            }
        }
        return "[" + sb.toString() + "]";
    }

    public long getRecordCount(String tableName,String where,String groupBy){
        SQLiteDatabase db=getReadableDatabase();
        if(db==null || !existsTable(tableName)){
            return -1;
        }
        // The inner select is wrapped so that a group by counts groups: grouping rows of types a,
        // a and b by type gives 2. A null where or groupBy leaves that clause out.
        long ret=DatabaseUtils.longForQuery(db,"select count(0) from (select 0 from "+tableName+((where!=null)?(" where "+where):"")+((groupBy!=null)?(" group by "+groupBy):"")+")",null);
        return ret;
    }

    public boolean alterTable(String tableName,String action){
        // The action is appended verbatim, e.g. add column note text.
        String sql="alter table "+tableName+" "+action;
        return execSql(sql);
    }

    public boolean execSql(String sql){
        SQLiteDatabase db=getWritableDatabase();
        if(db==null){
            return false;
        }
        AppLog.logForClass(this.getClass(), "execSql...sql=" + sql);
        boolean ret=false;
        // Any SQLException from execSQL is logged and reported as false instead of propagating.
        try{
            db.execSQL(sql);
            ret=true;
        }catch(SQLException sqlex){
            AppLog.logForClass(this.getClass(),"execSql...SQLException="+sqlex.getLocalizedMessage());
            AppLog.printException(sqlex);
        }
        return ret;
    }

    /**
     * No schema is created when the file is first made; tables come from createTable and the other
     * calls at run time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * A version change leaves existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
