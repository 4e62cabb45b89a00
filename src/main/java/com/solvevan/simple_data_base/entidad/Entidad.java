/*
 * Holds one row of the entidades table in memory: eight text fields plus the numeric _id. The
 * nine-argument constructor is used when rows are read back with their id, and the eight-argument
 * one builds a record that has no id yet, ready for insertion. Plain getters and setters expose
 * every field, and nothing is validated.
 */
package com.solvevan.simple_data_base.entidad;

public class Entidad {

    private String mProducto;
    private String mCategoria;
    private String mDescripcion;
    private String mCliente;
    private String mCantidad;
    private String mPrecio;
    private String mCodigo;
    private String mFecha;

    /**
     * Mirrors the _id column; inserting through GestorBaseDatos ignores it, because the database
     * assigns the key.
     */
    private int mCodigoID;

    public Entidad(String producto, String categoria, String descripcion, String cliente, String cantidad, String precio, String codigo, String fecha, int codigoID){
        mProducto = producto;
        mCategoria = categoria;
        mDescripcion = descripcion;
        mCliente = cliente;
        mCantidad = cantidad;
        mPrecio = precio;
        mCodigo = codigo;
        mFecha = fecha;

        mCodigoID = codigoID;
    }

    /**
     * mCodigoID keeps its default of 0, because the real id only exists once the row has been
     * inserted.
     */
    public Entidad(String producto, String categoria, String descripcion, String cliente, String cantidad, String precio, String codigo, String fecha){
        mProducto = producto;
        mCategoria = categoria;
        mDescripcion = descripcion;
        mCliente = cliente;
        mCantidad = cantidad;
        mPrecio = precio;
        mCodigo = codigo;
        mFecha = fecha;
    }

    /**
     * Every text field starts null and the id 0 until the setters fill them.
     */
    public Entidad(){
    }

    public String getmProducto() {
        return mProducto;
    }

    public void setmProducto(String mProducto) {
        this.mProducto = mProducto;
    }

    public String getmCategoria() {
        return mCategoria;
    }

    public void setmCategoria(String mCategoria) {
        this.mCategoria = mCategoria;
    }

    public String getmDescripcion() {
        return mDescripcion;
    }

    public void setmDescripcion(String mDescripcion) {
        this.mDescripcion = mDescripcion;
    }

    public String getmCliente() {
        return mCliente;
    }

    public void setmCliente(String mCliente) {
        this.mCliente = mCliente;
    }

    public String getmCantidad() {
        return mCantidad;
    }

    public void setmCantidad(String mCantidad) {
        this.mCantidad = mCantidad;
    }

    public String getmPrecio() {
        return mPrecio;
    }

    public void setmPrecio(String mPrecio) {
        this.mPrecio = mPrecio;
    }

    public String getmCodigo() {
        return mCodigo;
    }

    public void setmCodigo(String mCodigo) {
        this.mCodigo = mCodigo;
    }

    public String getmFecha() {
        return mFecha;
    }

    public void setmFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public int getmCodigoID() {
        return mCodigoID;
    }

    public void setmCodigoID(int mCodigoID) {
        this.mCodigoID = mCodigoID;
    }

}
