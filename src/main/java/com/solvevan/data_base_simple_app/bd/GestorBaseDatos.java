/*
 * Handles every read and write of the entidades table for callers that work with Entidad objects.
 * Each public method opens the database and runs a full-table query through abreBaseDatos, uses
 * the shared cursor or database handle, then releases both through cierraBaseDatos, so no
 * connection outlives a call. Lookups by id or by product name load the whole table through
 * dameListaEntidades and scan the resulting list in memory.
 */
package com.solvevan.data_base_simple_app.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvevan.simple_data_base.entidad.Entidad;

import java.util.ArrayList;

public class GestorBaseDatos {

    Context mContext;

    /**
     * These handles belong only to the call in progress: abreBaseDatos replaces them and the same
     * public method closes them before returning.
     */
    Cursor mCursor;
    SQLiteDatabase mBaseDatos;

    public GestorBaseDatos(Context context) {
        mContext = context;
    }

    /**
     * Each Entidad field goes to its own column; _id is not written, so the database assigns the
     * next value and any mCodigoID on the argument is ignored.
     */
    public void insertaEntidad(Entidad entidad) {
        abreBaseDatos();

        ContentValues contenido = new ContentValues();
        contenido.put("producto", entidad.getmProducto());
        contenido.put("categoria", entidad.getmCategoria());
        contenido.put("descripcion", entidad.getmDescripcion());
        contenido.put("cliente", entidad.getmCliente());
        contenido.put("cantidad", entidad.getmCantidad());
        contenido.put("precio", entidad.getmPrecio());
        contenido.put("codigo", entidad.getmCodigo());
        contenido.put("fecha", entidad.getmFecha());
        mBaseDatos.insert("entidades", null, contenido);
        cierraBaseDatos();
    }


    public int dameNumeroEntidades() {
        abreBaseDatos();
        // The count comes from the unfiltered query made in abreBaseDatos, so it is the number of
        // rows in the table, 0 when the table is empty.
        int numeroEntidades = mCursor.getCount();
        cierraBaseDatos();
        return numeroEntidades;
    }

    public Entidad dameEntidadPorID(Integer entidadID){
        ArrayList<Entidad> entidadesDisponibles = this.dameListaEntidades();
        Entidad entidadBuscada = null;
        // The loop never stops early, so if several entities had the same id the last one would be
        // returned; null when none matches.
        for (int i = 0; i < entidadesDisponibles.size(); i++){
            if (entidadesDisponibles.get(i).getmCodigoID() == entidadID){
                entidadBuscada = entidadesDisponibles.get(i);
            }
        }
        return entidadBuscada;
    }

    public Integer dameIDPorNombreProducto(String nombreProducto){
        ArrayList<Entidad> entidadesDisponibles = this.dameListaEntidades();
        int idEncontrado = 0;
        for (int i = 0; i < entidadesDisponibles.size(); i++){
            // Exact, case-sensitive match; the first matching row returns its id, and no match
            // returns null rather than 0.
            if (entidadesDisponibles.get(i).getmProducto().equals(nombreProducto)){
                idEncontrado = entidadesDisponibles.get(i).getmCodigoID();
                return idEncontrado;
            }
        }
        return null;
    }

    public Entidad dameEntidadPorNombreProducto(String nombreProducto){
        ArrayList<Entidad> entidadesDisponibles = this.dameListaEntidades();
        Entidad entidadBuscada = null;
        for (int i = 0; i < entidadesDisponibles.size(); i++){
            //Para no tener problemas con nombres iguales pero con espacios u otros caracteres
            if (entidadesDisponibles.get(i).getmProducto().toUpperCase().trim().equals(nombreProducto.toUpperCase().trim())){
                entidadBuscada = new Entidad(entidadesDisponibles.get(i).getmProducto(),
                        entidadesDisponibles.get(i).getmCategoria(),
                        entidadesDisponibles.get(i).getmDescripcion(),
                        entidadesDisponibles.get(i).getmCliente(),
                        entidadesDisponibles.get(i).getmCantidad(),
                        entidadesDisponibles.get(i).getmPrecio(),
                        entidadesDisponibles.get(i).getmCodigo(),
                        entidadesDisponibles.get(i).getmFecha(),
                        entidadesDisponibles.get(i).getmCodigoID());
            }
        }
        return entidadBuscada;
    }

    public ArrayList<Entidad> dameListaEntidades() {
        abreBaseDatos();
        ArrayList<Entidad> listaEntidades = new ArrayList<Entidad>();

        Entidad entidadAux;
        // Indexes follow the camposTabla order in abreBaseDatos: 0 is _id and 1 to 8 are the text
        // columns, so the constructor gets the text fields first and the id last. The count check
        // skips the loop on an empty table, which leaves the list empty.
        mCursor.moveToFirst();
        if (mCursor.getCount() > 0) {
            do {
                entidadAux = new Entidad(mCursor.getString(1),
                        mCursor.getString(2), mCursor.getString(3),
                        mCursor.getString(4), mCursor.getString(5),
                        mCursor.getString(6), mCursor.getString(7),
                        mCursor.getString(8), mCursor.getInt(0));
                listaEntidades.add(entidadAux);
            } while (mCursor.moveToNext());
        }
        cierraBaseDatos();
        return listaEntidades;
    }

    public ArrayList<String> dameListaNombreEntidades() {
        abreBaseDatos();
        ArrayList<String> listaEntidades = new ArrayList<String>();

        mCursor.moveToFirst();
        if (mCursor.getCount() > 0) {
            do {
                // Index 1 is producto; repeated names are kept, in the order the query returns
                // them.
                listaEntidades.add(mCursor.getString(1));
            } while (mCursor.moveToNext());
        }
        cierraBaseDatos();
        return listaEntidades;
    }

    public ArrayList<String> dameListaClientes() {
        abreBaseDatos();
        ArrayList<String> listaEntidades = new ArrayList<String>();

        mCursor.moveToFirst();
        if (mCursor.getCount() > 0) {
            do {
                // Index 4 is cliente; empty names are left out and repeated ones are kept.
                if (mCursor.getString(4).length() > 0){
                    listaEntidades.add(mCursor.getString(4));
                }
            } while (mCursor.moveToNext());
        }
        cierraBaseDatos();
        return listaEntidades;
    }

    public void eliminaEntidad(int id) {
        abreBaseDatos();
        // The id becomes the bound selection argument, for example 7 gives "_id=?" with "7"; an id
        // with no row deletes nothing.
        mBaseDatos.delete("entidades", "_id=?", new String[] { id + "" });
        cierraBaseDatos();
    }

    public void eliminaTodo(){
        abreBaseDatos();
        // A null where clause deletes every row but keeps the table.
        mBaseDatos.delete("entidades", null,null);
        cierraBaseDatos();
    }

    /**
     * Must run after abreBaseDatos, since mBaseDatos is only assigned there.
     */
    private void cierraBaseDatos() {
        if (mCursor != null) {
            mCursor.close();
        }
        if (mBaseDatos.isOpen()) {
            mBaseDatos.close();
        }

    }

    private void abreBaseDatos() {
        // A new helper is built on every call; the query has no filter or ordering, so rows come
        // back in the order SQLite returns them.
        EntidadSQLHelper entidadSQLHelper = new EntidadSQLHelper(mContext);
        mBaseDatos = entidadSQLHelper.getWritableDatabase();
        String[] camposTabla = { "_id", "producto", "categoria", "descripcion", "cliente", "cantidad", "precio", "codigo", "fecha" };
        mCursor = mBaseDatos.query("entidades", camposTabla, null, null, null,
                null, null);
    }
}
