/*
 * Holds session values shared across the app in one lazily created instance: a search code, a
 * keyword, a special list string, an Entidad and a public AdView, each read and written through
 * plain getters and setters.
 */
package com.solvevan.simple_data_base_app.datos_sesion;

import com.google.android.gms.ads.AdView;
import com.solvevan.simple_data_base.entidad.Entidad;

public class DatosSesion {
    private static DatosSesion instance = null;
    private Integer mCodigoBusqueda;
    public AdView adView;
    private String mPalabraClave;
    private String mListaEspecial;
    private Entidad mEntidad;



    //Creamos el Singleton
    public static DatosSesion getInstance(){
        // The first call creates the instance and later calls return that same object, so a value
        // set anywhere is seen everywhere.
        if(instance == null)
            instance = new DatosSesion();
        return instance;
    }

    /**
     * Unboxing to int throws NullPointerException if setmCodigoBusqueda was never called or was
     * given null.
     */
    public int getmCodigoBusqueda() {
        return mCodigoBusqueda;
    }

    public void setmCodigoBusqueda(Integer mCodigoBusqueda) {
        this.mCodigoBusqueda = mCodigoBusqueda;
    }


    public String getmPalabraClave() {
        return mPalabraClave;
    }

    public void setmPalabraClave(String mPalabraClave) {
        this.mPalabraClave = mPalabraClave;
    }

    public String getmListaEspecial() {
        return mListaEspecial;
    }

    public void setmListaEspecial(String mListaEspecial) {
        this.mListaEspecial = mListaEspecial;
    }

    public Entidad getmEntidad() {
        return mEntidad;
    }

    public void setmEntidad(Entidad mEntidad) {
        this.mEntidad = mEntidad;
    }
}
