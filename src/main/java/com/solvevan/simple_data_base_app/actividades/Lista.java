/*
 * Shows entities from the database as a list, either all of them or only those that match a search
 * mode and keyword read from the DatosSesion singleton, and can export the shown list to a text
 * file on external storage. onCreate loads every entity through GestorBaseDatos, copies the
 * matching ones into mListaFiltrada and binds that list to the adapter. Tapping a row hands the
 * entity to MuestraEntidad through the same singleton. guardarTXT asks for confirmation and then
 * runs EscrituraTXT, which reads mListaFiltrada, mListaTipo, mRuta and the label fields set in
 * onCreate, so an export can only start after onCreate has finished.
 */
package com.solvevan.simple_data_base_app.actividades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base.entidad.Entidad;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.adapter.ListAdapter;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;

public class Lista extends ListActivity {

    /**
     * Database access, used only in onCreate to read the entity lists.
     */
    GestorBaseDatos mBD;

    /**
     * Every entity in the database; the search modes scan it and copy the matches into
     * mListaFiltrada.
     */
    private ArrayList<Entidad> mListaCompleta;
    /**
     * What the adapter shows and what EscrituraTXT exports; it stays empty when the session's list
     * mode matches none of the handled values.
     */
    private ArrayList<Entidad> mListaFiltrada;

    private TextView mTipoLista;
    private TextView mSinResultado;

    /**
     * Localized labels read at the end of onCreate; EscrituraTXT upper-cases them and puts one
     * before each field in the exported text.
     */
    private String mProductoEtiqueta;
    private String mCategoriaEtiqueta;
    private String mClienteEtiqueta;
    private String mDescripcionEtiqueta;
    private String mCantidadEtiqueta;
    private String mCodigoEtiqueta;
    private String mCodigoIDEtiqueta;
    private String mFechaEtiqueta;

    /**
     * Localized name of the current list mode; search modes show it in the header, and the export
     * uses it as the start of the file name.
     */
    private String mListaTipo;
    /**
     * Folder path relative to the external storage root; EscrituraTXT appends it to that root and
     * creates it if it is missing.
     */
    private String mRuta;
    private View mBotonTXT;

    /**
     * Shown by EscrituraTXT before the background write and dismissed after it.
     */
    private ProgressDialog mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);
        DatosSesion datosSesion = DatosSesion.getInstance();
        // Ad loading failures are only printed, so the list still opens without an ad.
        try {
            datosSesion.adView = (AdView) findViewById(R.id.ad);//obtain ad from .xml
            AdRequest adRequest = new AdRequest.Builder().build();//build ad request
            datosSesion.adView.loadAd(adRequest);//load ad
        } catch (Exception e) {
            e.printStackTrace();
        }

        //SET TEXT VIEWS AND BUTTON.
        mTipoLista = (TextView) findViewById(R.id.TipoLista);
        mSinResultado = (TextView) findViewById(R.id.SinResultado);
        mBotonTXT = findViewById(R.id.GuardarTXT);
        mRuta = "/Simple DataBase App/" + getString(R.string.Listas);

        //SET DIALOG
        String tituloProgreso = getString(R.string.CreandoTXT);
        String mensajeProgreso = getString(R.string.Esperar);
        // Indeterminate because the write reports no progress; touches outside the dialog do not
        // close it.
        mDialog = new ProgressDialog(this);
        mDialog.setTitle(tituloProgreso);
        mDialog.setMessage(mensajeProgreso);
        mDialog.setIndeterminate(true);
        mDialog.setCanceledOnTouchOutside(false);

        //LISTS WITH DB RESULTS.
        mBD = new GestorBaseDatos(this);

        mListaCompleta = mBD.dameListaEntidades();

        mListaFiltrada = new ArrayList<Entidad>();

        // Mode "ninguna" shows the full list: a second fresh read replaces the empty filtered
        // list, and the header gets no keyword.
        if (datosSesion.getmListaEspecial().equals("ninguna")) {
            mListaFiltrada = mBD.dameListaEntidades();
            mListaTipo = getString(R.string.ListaCompleta);
        }

        // Category mode keeps entities whose category equals the keyword as whole text, ignoring
        // case: keyword "tools" matches "Tools" but not "Power tools". Each match is copied into a
        // new Entidad with the same nine values.
        if (datosSesion.getmListaEspecial().equals("categoria")) {
            mListaTipo = getString(R.string.ListaCategorias);
            mTipoLista.append(" " + mListaTipo + " " + datosSesion.getmPalabraClave() + ":");

            for (int i = 0; i < mListaCompleta.size(); i++) {
                if (datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCategoria().toUpperCase())) {
                    mListaFiltrada.add(new Entidad(mListaCompleta.get(i).getmProducto(), mListaCompleta.get(i).getmCategoria(), mListaCompleta.get(i).getmDescripcion(), mListaCompleta.get(i).getmCliente(), mListaCompleta.get(i).getmCantidad(), mListaCompleta.get(i).getmPrecio(), mListaCompleta.get(i).getmCodigo(), mListaCompleta.get(i).getmFecha(), mListaCompleta.get(i).getmCodigoID()));
                }
            }
            // With no match, the no-category message is shown and the export button is hidden, so
            // an empty category list cannot be exported.
            if (mListaFiltrada.size() == 0) {
                mSinResultado.setText(R.string.SinCategoria);
                mBotonTXT.setVisibility(View.INVISIBLE);
            }
        }

        // Client mode uses the same case-insensitive whole-text comparison, against the client
        // field.
        if (datosSesion.getmListaEspecial().equals("cliente")) {
            mListaTipo = getString(R.string.ListaClientes);
            mTipoLista.append(" " + mListaTipo + " " + "<" + datosSesion.getmPalabraClave() + ">");

            for (int i = 0; i < mListaCompleta.size(); i++) {
                if (datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCliente().toUpperCase())) {
                    mListaFiltrada.add(new Entidad(mListaCompleta.get(i).getmProducto(), mListaCompleta.get(i).getmCategoria(), mListaCompleta.get(i).getmDescripcion(), mListaCompleta.get(i).getmCliente(), mListaCompleta.get(i).getmCantidad(), mListaCompleta.get(i).getmPrecio(), mListaCompleta.get(i).getmCodigo(), mListaCompleta.get(i).getmFecha(), mListaCompleta.get(i).getmCodigoID()));
                }
            }
        }

        // Keyword mode keeps an entity if the keyword equals, ignoring case, any one of product,
        // category, description, client, quantity, price or code; date and ID are not compared.
        if (datosSesion.getmListaEspecial().equals("palabraclavecodigo")) {
            mListaTipo = getString(R.string.BusquedaPalabraClaveCodigo);
            mTipoLista.append(" " + mListaTipo + " " + "<" + datosSesion.getmPalabraClave() + ">");

            for (int i = 0; i < mListaCompleta.size(); i++) {
                if (datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmProducto().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCategoria().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmDescripcion().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCliente().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCantidad().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmPrecio().toUpperCase()) || datosSesion.getmPalabraClave().toUpperCase().equals(mListaCompleta.get(i).getmCodigo().toUpperCase())) {
                    mListaFiltrada.add(new Entidad(mListaCompleta.get(i).getmProducto(), mListaCompleta.get(i).getmCategoria(), mListaCompleta.get(i).getmDescripcion(), mListaCompleta.get(i).getmCliente(), mListaCompleta.get(i).getmCantidad(), mListaCompleta.get(i).getmPrecio(), mListaCompleta.get(i).getmCodigo(), mListaCompleta.get(i).getmFecha(), mListaCompleta.get(i).getmCodigoID()));
                }
            }
            if (mListaFiltrada.size() == 0) {
                mSinResultado.setText(R.string.SinResultado);
                mBotonTXT.setVisibility(View.INVISIBLE);
            }
        }

        // ID mode compares the session's search code with each entity's ID instead of the keyword
        // text, though the header still shows the keyword.
        if (datosSesion.getmListaEspecial().equals("codigoid")) {
            mListaTipo = getString(R.string.BusquedaCodigoID);
            mTipoLista.append(" " + mListaTipo + " " + "<" + datosSesion.getmPalabraClave() + ">");

            for (int i = 0; i < mListaCompleta.size(); i++) {
                if (datosSesion.getmCodigoBusqueda() == mListaCompleta.get(i).getmCodigoID()) {
                    mListaFiltrada.add(new Entidad(mListaCompleta.get(i).getmProducto(), mListaCompleta.get(i).getmCategoria(), mListaCompleta.get(i).getmDescripcion(), mListaCompleta.get(i).getmCliente(), mListaCompleta.get(i).getmCantidad(), mListaCompleta.get(i).getmPrecio(), mListaCompleta.get(i).getmCodigo(), mListaCompleta.get(i).getmFecha(), mListaCompleta.get(i).getmCodigoID()));
                }
            }
            if (mListaFiltrada.size() == 0) {
                mSinResultado.setText(R.string.SinResultado);
                mBotonTXT.setVisibility(View.INVISIBLE);
            }
        }

        mProductoEtiqueta = getString(R.string.Producto);
        mCategoriaEtiqueta = getString(R.string.Categoria);
        mClienteEtiqueta = getString(R.string.Cliente);
        mDescripcionEtiqueta = getString(R.string.Descripcion);
        mCantidadEtiqueta = getString(R.string.Cantidad);
        mCodigoEtiqueta = getString(R.string.Codigo);
        mCodigoIDEtiqueta = getString(R.string.CodigoID);
        mFechaEtiqueta = getString(R.string.Fecha);

        // The adapter gets the filtered list, which is empty whenever no mode matched.
        setListAdapter(new ListAdapter(this, R.layout.lista, mListaFiltrada));
    }//END onCreate

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Entidad entidadSeleccionada = (Entidad) l.getAdapter().getItem(position);
        DatosSesion datosSesion = DatosSesion.getInstance();
        datosSesion.setmEntidad(entidadSeleccionada);

        Intent myIntent = new Intent();
        myIntent.setClass(getApplicationContext(), MuestraEntidad.class);
        startActivity(myIntent);
        finish();
    }

    public void volver(View v) {
        finish();
    }

    /**
     * Export button handler. Back and outside touches cannot dismiss the dialog, so the user must
     * choose, and only Yes starts a new EscrituraTXT run.
     */
    public void guardarTXT(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.CrearTXT);
        dialog.setMessage(R.string.ConfirmarTXT);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                new EscrituraTXT().execute();
            }
        });
        dialog.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo2, int id) {
                dialogo2.cancel();

            }
        });
        dialog.show();
    }


    /**
     * Builds the text of the filtered list and writes it to external storage off the UI thread.
     * onPreExecute and onPostExecute run on the UI thread and show and hide mDialog. The three
     * flags are set in doInBackground, at most one of them ends up true, and that one picks the
     * message onPostExecute shows.
     */
    private class EscrituraTXT extends AsyncTask<Void, Void, Void> {
        /**
         * mCreado means the file was written, mErrorTXT1 means an exception occurred, and
         * mErrorTXT2 means storage was not mounted writable.
         */
        boolean mCreado = false;
        boolean mErrorTXT1 = false;
        boolean mErrorTXT2 = false;


        @Override
        protected void onPreExecute() {
            mDialog.show();
        }


        @Override
        protected void onPostExecute(Void result) {
            mDialog.dismiss();
            if (mCreado) {
                Context context = Lista.this;
                Toast mensaje = Toast.makeText(context, R.string.TXTCreado, Toast.LENGTH_LONG);
                mensaje.show();
            }

            if (mErrorTXT1) {
                Context context = Lista.this;
                Toast mensaje = Toast.makeText(context, R.string.ErrorTXT1, Toast.LENGTH_LONG);
                mensaje.show();
            }

            if (mErrorTXT2) {
                Context context = Lista.this;
                Toast mensaje = Toast.makeText(context, R.string.ErrorTXT2, Toast.LENGTH_LONG);
                mensaje.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            DatosSesion datosSesion = DatosSesion.getInstance();

            // The moment of the export. Date.toString gives weekday, month, day, time, zone
            // and year, so the first four tokens keep weekday, month, day and time, each followed
            // by a space, and drop zone and year.
            Date fecha = new Date();
            String[] fechaSeparada = fecha.toString().split(" ");
            String fechaDia = "";
            for (int i = 0; i < 4; i++) {
                fechaDia = fechaDia + fechaSeparada[i] + " ";
            }

            // The file name is the list type, an underscore and the trimmed keyword with the
            // rejected characters removed: type "X" and keyword " a/b " give "X_ab.txt".
            String palabraClaveLimpia = limpiaCaracteres(datosSesion.getmPalabraClave());
            String nombreArchivo = mListaTipo + "_" + palabraClaveLimpia + ".txt";
            // File header: the export moment on the first line, then the list type with the raw
            // keyword in angle brackets.
            String escrito = fechaDia + "\n" + mListaTipo + " " + "<" + datosSesion.getmPalabraClave() + ">\n";

            // Each entity adds a blank-line gap and then one labelled line each for product,
            // category, client, description, quantity, code, ID and date. The entity's stored date
            // must split into at least four space-separated tokens, and only the first four are
            // kept.
            for (int i = 0; i < mListaFiltrada.size(); i++) {
                String[] fechaCompletaSeparada = mListaFiltrada.get(i).getmFecha().split(" ");
                String dia = "";
                for (int j = 0; j < 4; j++) {
                    dia = dia + fechaCompletaSeparada[j] + " ";
                }
                escrito = escrito + "\n\n" + mProductoEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmProducto() + "\n" + mCategoriaEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmCategoria() + "\n" + mClienteEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmCliente() + "\n" + mDescripcionEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmDescripcion() + "\n" + mCantidadEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmCantidad() + "\n" + mCodigoEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmCodigo() + "\n" + mCodigoIDEtiqueta.toUpperCase() + " " + mListaFiltrada.get(i).getmCodigoID() + "\n" + mFechaEtiqueta.toUpperCase() + " " + dia + "\n";
            }

            try {
                boolean mExternalStorageAvailable = false;
                boolean mExternalStorageWriteable = false;
                String estado = Environment.getExternalStorageState();

                // Only the MEDIA_MOUNTED state allows writing; a read-only mount or any other
                // state leads to mErrorTXT2.
                if (estado.equals(Environment.MEDIA_MOUNTED)) {
                    mExternalStorageAvailable = mExternalStorageWriteable = true;
                } else if (estado.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                    mExternalStorageAvailable = true;
                    mExternalStorageWriteable = false;
                } else {
                    mExternalStorageAvailable = mExternalStorageWriteable = false;
                }

                if (mExternalStorageAvailable && mExternalStorageWriteable) {
                    File ficheroSDCard = Environment.getExternalStorageDirectory();
                    File directorio = new File(ficheroSDCard.getAbsolutePath() + mRuta);
                    // Creates any missing folders of the path; folders that already exist are left
                    // as they are.
                    directorio.mkdirs();
                    // The writer is closed even when the write fails.
                    try (OutputStreamWriter fout = new OutputStreamWriter(new FileOutputStream(new File(directorio, nombreArchivo)))) {
                        // The stream is opened without append, so an existing file with the same
                        // name is truncated and exporting the same list again replaces it.
                        fout.write(escrito);
                    }
                    // Reached only after the writer has closed without an exception.
                    mCreado = true;
                } else {
                    mErrorTXT2 = true;
                }
            } catch (Exception ex) {
                // Any exception, including an I/O failure while writing, sets mErrorTXT1 and
                // leaves mCreado false.
                mErrorTXT1 = true;
                ex.printStackTrace();
                Log.e("Ficheros", "Error al escribir fichero a tarjeta SD: " + ex.getMessage());
            }

            return null;
        }


        /**
         * Removes the characters listed in the check, such as / : * ? < > | and ;, from the
         * trimmed keyword. split("") yields one string per character, and blanking the rejected
         * ones before joining drops them; an empty keyword gives an empty result.
         */
        private String limpiaCaracteres(String palabra) {
            String nombreArchivo;
            nombreArchivo = palabra.trim();
            String palabraLimpia = "";
            String[] separaLetras = nombreArchivo.split("");

            for (int i = 0; i < separaLetras.length; i++) {
                if (separaLetras[i].equals("/") || separaLetras[i].equals(":") || separaLetras[i].equals("*") || separaLetras[i].equals("\ufffd") || separaLetras[i].equals("?") || separaLetras[i].equals("\ufffd") || separaLetras[i].equals("<") || separaLetras[i].equals(">") || separaLetras[i].equals("|") || separaLetras[i].equals(";")) {
                    separaLetras[i] = "";
                }
            }

            for (int i = 0; i < separaLetras.length; i++) {
                palabraLimpia = palabraLimpia + separaLetras[i];
            }

            return palabraLimpia;
        }

    }//END class EscrituraTXT


}//END Lista class
