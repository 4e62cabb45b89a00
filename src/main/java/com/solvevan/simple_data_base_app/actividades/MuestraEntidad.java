/*
 * Shows every field of the entity that Lista stored in the DatosSesion singleton and offers to
 * edit or delete it. onCreate copies the entity's ID into mCodigoID, which the delete confirmation
 * uses later. Editing opens Editar and closes this screen, and deletion goes through
 * GestorBaseDatos once the user confirms.
 */
package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

public class MuestraEntidad extends Activity {

    /**
     * ID of the shown entity, kept for eliminar; it is set in onCreate, which requires the session
     * to hold an entity.
     */
    private Integer mCodigoID;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muestra_entidad);
        DatosSesion datosSesion = DatosSesion.getInstance();
        try {
            datosSesion.adView = (AdView) findViewById(R.id.ad);//obtain ad from .xml
            AdRequest adRequest = new AdRequest.Builder().build();//build ad request
            datosSesion.adView.loadAd(adRequest);//load ad
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCodigoID = datosSesion.getmEntidad().getmCodigoID();

        TextView Producto = (TextView) findViewById(R.id.AddProducto);
        TextView Categoria = (TextView) findViewById(R.id.AddCategoria);
        TextView Cliente = (TextView) findViewById(R.id.AddCliente);
        TextView Descripcion = (TextView) findViewById(R.id.AddDescripcion);
        TextView Cantidad = (TextView) findViewById(R.id.AddCantidad);
        TextView Precio = (TextView) findViewById(R.id.AddPrecio);
        TextView Codigo = (TextView) findViewById(R.id.AddCodigo);
        TextView CodigoID = (TextView) findViewById(R.id.AddCodigoID);
        TextView Fecha = (TextView) findViewById(R.id.AddFecha);

        Producto.setText(datosSesion.getmEntidad().getmProducto());
        Categoria.setText(datosSesion.getmEntidad().getmCategoria());
        Cliente.setText(datosSesion.getmEntidad().getmCliente());
        Descripcion.setText(datosSesion.getmEntidad().getmDescripcion());
        Cantidad.setText(datosSesion.getmEntidad().getmCantidad());
        Precio.setText(datosSesion.getmEntidad().getmPrecio());
        Codigo.setText(datosSesion.getmEntidad().getmCodigo());
        String fecha = "";

        // Appending an empty string turns the numeric ID into text, because TextView.setText with
        // an int would treat the value as a resource ID.
        CodigoID.setText(datosSesion.getmEntidad().getmCodigoID() + "");

        // The stored date must have at least four space-separated tokens. The first four are
        // joined with spaces and the trailing space is trimmed, so tokens "a b c d e f" become "a
        // b c d".
        String temp[] = datosSesion.getmEntidad().getmFecha().split(" ");

        for (int i = 0; i < 4; i++) {
            fecha = fecha + temp[i] + " ";
        }

        fecha = fecha.trim();
        Fecha.setText(fecha);
    }

    public void volver(View v) {
        finish();
    }


    /**
     * Opens Editar and finishes this screen, so it is not kept beneath the edit screen.
     */
    public void editar(View v) {
        Intent myIntent = new Intent();
        myIntent.setClass(getApplicationContext(), Editar.class);
        startActivity(myIntent);
        finish();
    }


    /**
     * Deletion runs only from the Yes button of a dialog that Back and outside touches cannot
     * dismiss. It removes the row with the ID captured in onCreate, shows a toast and closes the
     * screen.
     */
    public void eliminar(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.Eliminar);
        dialog.setMessage(R.string.ConfirmarEliminar);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                GestorBaseDatos mBD = new GestorBaseDatos(MuestraEntidad.this);
                mBD.eliminaEntidad(mCodigoID);
                Context context = MuestraEntidad.this;
                Toast mensaje = Toast.makeText(context, R.string.ProductoEliminado, Toast.LENGTH_LONG);
                mensaje.show();
                finish();
            }
        });
        dialog.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo2, int id) {
                dialogo2.cancel();
            }
        });
        dialog.show();
    }


}
