/*
 * Base class for table-specific data access objects. Subclasses name their table, open() fetches
 * the DatabaseManager, and the helpers pass update, delete, replace and query calls through to it.
 * open() must therefore run before any helper, because until then the database field is null.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

    protected Context context;

    public DatabaseManager database;

    public BaseDao(Context context) {

        this.context = context;
    }

    abstract public String getTableName();
    public void open() {
        this.database = DatabaseManager.getInstance(context);
    }
    
    /**
     * The where clause is passed with no bound arguments, so any values in it must already be
     * escaped. A null where applies the update to every row.
     */
    public long update(String table , ContentValues values , String where){
        return database.getDatabase(true).update(table, values  , where, null);
    }


    public long delete(String table, String where) {
        return database.getDatabase(true).delete(table, where, null);
    }

    public long replace(String table, String nullColumnHack, ContentValues initialValues) {

        return database.getDatabase(true).replace(table, nullColumnHack, initialValues);

    }

    public Cursor query(String[] projectionh, String where) {
        SQLiteDatabase db = database.getDatabase(false);

        Cursor res = db.query(getTableName() , projectionh, where, null,  null, null, null);

        return res;
    }

    public void close(){
        if(database != null){
            database.close();
        }
    }

}
