/*
 * Lists every row of the entidades table straight from SQLite through a cursor, with each row
 * showing its product on the first line and its _id on the second. The export button of the shared
 * lista layout is hidden, because this screen has no export. The cursor and helper opened in
 * onCreate are released in onDestroy.
 */
package com.solvevan.simple_data_base_app.actividades;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleCursorAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.EntidadSQLHelper;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

public class ListaBD extends ListActivity {

    // Opened in onCreate; it and the list's cursor are closed in onDestroy.
    private EntidadSQLHelper entidadSQLHelper;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);
        DatosSesion datosSesion = DatosSesion.getInstance();
        try {
            datosSesion.adView = (AdView) findViewById(R.id.ad);//obtain ad from .xml
            AdRequest adRequest = new AdRequest.Builder().build();//build ad request
            datosSesion.adView.loadAd(adRequest);//load ad
        } catch (Exception e) {
            e.printStackTrace();
        }
        //HIDES BUTTON IN ACTIVITY.
        View botonTXT = findViewById(R.id.GuardarTXT);
        botonTXT.setVisibility(View.INVISIBLE);

        // USES CURSOR FOR LISTS
        entidadSQLHelper = new EntidadSQLHelper(this);
        SQLiteDatabase db = entidadSQLHelper.getWritableDatabase();
        // The projection must include _id, because cursor adapters require that column; the null
        // arguments mean no filter, grouping or ordering.
        Cursor c = db.query("entidades", new String[]{"_id", "producto", "categoria", "descripcion", "cliente", "cantidad", "precio", "codigo", "fecha"}, null, null, null, null, null);

        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, android.R.layout.two_line_list_item, c, new String[]{"producto", "_id"}, new int[]{android.R.id.text1, android.R.id.text2});
        setListAdapter(simpleCursorAdapter);
    }


    public void volver(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        ((SimpleCursorAdapter) getListAdapter()).getCursor().close();
        entidadSQLHelper.close();
        super.onDestroy();
    }
}
