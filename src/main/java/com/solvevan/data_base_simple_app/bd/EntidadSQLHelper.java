/*
 * Creates the SQLite storage for the app: a single table whose name is also the database file
 * name, at schema version 1, built when the database is first created.
 */
package com.solvevan.data_base_simple_app.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EntidadSQLHelper extends SQLiteOpenHelper {

    private static final String DATA_BASE_ENTIDADES = "entidades";

    public EntidadSQLHelper(Context context){
        super(context, DATA_BASE_ENTIDADES, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db.isReadOnly()) {
            db = getWritableDatabase();
        }
        // The autoincrement _id comes first and the eight data columns follow as TEXT, so numeric
        // values such as cantidad and precio are stored as strings.
        String sqlTablaEntidades = "CREATE TABLE " + DATA_BASE_ENTIDADES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, producto TEXT, categoria TEXT, descripcion TEXT, cliente TEXT, cantidad TEXT, precio TEXT, codigo TEXT, fecha TEXT)";
        db.execSQL(sqlTablaEntidades);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
