/*
 * Edits the entity held in the DatosSesion singleton. onCreate loads an ad, fills the text fields
 * from that entity and builds category and client spinners that open on the entity's current
 * values. salvar runs every field check and builds a new Entidad from the trimmed text. It then
 * compares the product name with the names stored through GestorBaseDatos. On confirmation it
 * deletes the old row by its ID, inserts the new one, reads back its ID, puts it in the session
 * and opens MuestraEntidad. onCreate reads the session entity's fields directly, so the session
 * must hold an entity before this screen opens.
 */
package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base.entidad.Entidad;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class Editar extends Activity {

    /**
     * The single-line fields allow 100 characters, and the description allows 100*10 = 1000.
     */
    private final int mCaracteresMaximos = 100,
            // para que la descripcion puede ser algo mas larga que el nombre del producto
            mCaracteresMaximosDes = mCaracteresMaximos*10;

    /**
     * Bound once in onCreate. The validators and salvar read these views directly.
     */
    private EditText mProducto,
            mDescripcion,
            mCliente,
            mCantidad,
            mPrecio,
            mCodigo;

    /**
     * Set only by the category spinner listener, always in upper case, and empty until the spinner
     * reports a selection.
     */
    private String mCategoria = "";

    /**
     * Built in salvar and kept as a field because the dialog click callbacks, which run later,
     * read it.
     */
    private Entidad mNuevaEntidad;

    private ArrayList<String> mCategorias;

    /**
     * mNombreCorrespondienteEdit means the typed name equals the entity's original name.
     * mNombreCoincidenteEdit means it equals some stored name. Both comparisons ignore case and
     * surrounding spaces.
     */
    private boolean mProductoApropiado,
            mDescripcionApropiada,
            mClienteApropiado,
            mCantidadApropiada,
            mPrecioApropiado,
            mCodigoApropiado,
            mNombreCoincidenteEdit,
            mNombreCorrespondienteEdit;

    /**
     * Trimmed values copied from the text fields in salvar just before the new Entidad is built.
     */
    private String mFecha,

            mNombreProducto,
            mNombreDescripcion,
            mNombreCliente,
            mNombreCantidad,
            mNombrePrecio,
            mNombreCodigo,

            mSinEspecificar;

    /**
     * The client last picked in the client spinner, also copied into the client text field.
     */
    private String mClienteString = "";

    private AlertDialog.Builder mDialog;

    private ArrayList<String> mClientes;

    /**
     * Supplies the client list and stored names, and runs the delete, insert and ID lookup when
     * saving.
     */
    private GestorBaseDatos mBD;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crear_editar);

        // para cargae la version gratuita de la aplicacion
        DatosSesion dS = DatosSesion.getInstance();
        // Any exception while loading the ad is printed and ignored, so the editing screen still
        // opens. The AdView is kept in the session singleton.
        try {
            dS.adView = (AdView) findViewById(R.id.ad);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            dS.adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created with this activity as its context.
        mBD = new GestorBaseDatos(Editar.this);

        mProducto = (EditText) findViewById(R.id.AddProducto);
        mDescripcion = (EditText) findViewById(R.id.AddDescripcion);
        mCliente = (EditText) findViewById(R.id.AddCliente);
        mCodigo = (EditText) findViewById(R.id.AddCodigo);
        mCantidad = (EditText) findViewById(R.id.AddCantidad);
        mPrecio = (EditText) findViewById(R.id.AddPrecio);
        mCodigo = (EditText) findViewById(R.id.AddCodigo);


        // para cerrar el teclado cuando se abre la pantalla
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        /**
         * *****
         * Categoria cargo las categorias
         */

        String alimentacion,
                multimedia,
                deporte,
                juguetes,
                hogar,
                informatica,
                moda,
                libros,
                prensa,
                electrodomesticos,
                bricolaje,
                ocioCultura,
                otros;

        // Kept as a field because the client list and salvar compare against this label.
        mSinEspecificar = getString(R.string.SinEspecificar);
        alimentacion = getString(R.string.Alimentacion);
        multimedia = getString(R.string.Multimedia);
        deporte = getString(R.string.Deporte);
        juguetes = getString(R.string.Juguetes);
        hogar = getString(R.string.Hogar);
        informatica = getString(R.string.Informatica);
        moda = getString(R.string.Moda);
        libros = getString(R.string.Libros);
        prensa = getString(R.string.Prensa);
        electrodomesticos = getString(R.string.Electrodomesticos);
        bricolaje = getString(R.string.Bricolaje);
        ocioCultura = getString(R.string.OcioCultura);
        otros = getString(R.string.Otros);

        mCategorias = new ArrayList<>();
        // The current category goes first so the spinner, which starts at position 0, opens on it.
        // Later copies of it, in any case, are removed below.
        mCategorias.add(dS.getmEntidad().getmCategoria());

        mCategorias.add(mSinEspecificar);
        mCategorias.add(alimentacion);
        mCategorias.add(multimedia);
        mCategorias.add(deporte);
        mCategorias.add(juguetes);
        mCategorias.add(hogar);
        mCategorias.add(informatica);
        mCategorias.add(moda);
        mCategorias.add(libros);
        mCategorias.add(prensa);
        mCategorias.add(electrodomesticos);
        mCategorias.add(bricolaje);
        mCategorias.add(ocioCultura);
        mCategorias.add(otros);

        // para quitar posibles duplicados
        int i;
        // Index 0 is skipped so the current category itself stays first, and matches ignore case.
        // Example: if the current category is "Deporte", the list starts with it and the later
        // "Deporte" entry is removed.
        for (i = 0; i < mCategorias.size(); i++) {
            if (i > 0) {
                if (dS.getmEntidad().getmCategoria()
                        .equalsIgnoreCase(mCategorias.get(i))) {
                    mCategorias.remove(i);
                }
            }
        }

        // The adapter wraps mCategorias itself, so the spinner position indexes the same list the
        // listener reads.
        final ArrayAdapter<String> adapterCategoria = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mCategorias);

        final Spinner spinnerCategoria = (Spinner) findViewById(R.id.AddCategoria);
        adapterCategoria
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoria.setAdapter(adapterCategoria);
        spinnerCategoria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View vista,
                                       int posicion, long idFila) {
                // Upper-casing here means the saved category is upper case even though the list
                // shows the original spelling.
                mCategoria = mCategorias.get(posicion).toUpperCase();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        mProducto.setText(dS.getmEntidad().getmProducto());
        mDescripcion.setText(dS.getmEntidad().getmDescripcion());
        mCliente.setText(dS.getmEntidad().getmCliente());
        // These three getters return non-String objects, so toString() turns them into the field
        // text.
        mCantidad.setText(dS.getmEntidad().getmCantidad().toString());
        mPrecio.setText(dS.getmEntidad().getmPrecio().toString());
        mCodigo.setText(dS.getmEntidad().getmCodigo().toString());


        /**
         * *****
         * Cliente carga los clientes
         */
        mClientes = mBD.dameListaClientes();

        // Client names come back in upper case with repeats removed, in the HashSet's order rather
        // than the database's.
        mClientes = filtraClientes(mClientes);

        // A real client is put first so the spinner opens on it. A blank or unspecified client
        // puts the unspecified label first instead.
        if (!dS.getmEntidad().getmCliente().equals("")
                && !dS.getmEntidad().getmCliente().equals(mSinEspecificar)) {
            mClientes.add(0, dS.getmEntidad().getmCliente());

            // para quitar posibles duplicados
            for (i = 0; i < mClientes.size(); i++) {
                if (i > 0) {
                    // Both sides are trimmed and upper-cased, so " acme" and "ACME" count as the
                    // same client.
                    String s1 = mClientes.get(i).trim().toUpperCase();
                    String s2 = dS.getmEntidad().getmCliente().trim().toUpperCase();
                    if (s1.equals(s2)) {
                        mClientes.remove(i);
                    }
                }
            }
        } else {
            mClientes.add(0, mSinEspecificar);

            // para quitar posibles duplicados
            for (i = 0; i < mClientes.size(); i++) {
                if (i > 0) {
                    if (mClientes.get(i).equals(mSinEspecificar)) {
                        mClientes.remove(i);
                    }
                }
            }
        }

        final ArrayAdapter<String> adapterClientes = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mClientes);

        final Spinner spinnerClientes = (Spinner) findViewById(R.id.AddClienteGuardado);
        adapterClientes
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerClientes.setAdapter(adapterClientes);
        spinnerClientes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View vista,
                                       int posicion, long idFila) {
                // Picking a client overwrites the free-text client field, which is what salvar
                // finally reads.
                mClienteString = mClientes.get(posicion);
                mCliente.setText(mClienteString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Takes a View so it can serve as a button click handler.
     */
    public void salvar(View view) {

        final DatosSesion dS = DatosSesion.getInstance();

        // para controlar que el text filed PRODUCTO no este vacio
        mProductoApropiado = true;
        mDescripcionApropiada = true;
        mClienteApropiado = true;
        mCantidadApropiada = true;
        mPrecioApropiado = true;
        mCodigoApropiado = true;


        // Every check runs even after one fails, so the user sees a toast for each problem at
        // once.
        mProductoApropiado = productoApropiado(mProducto);
        mClienteApropiado = clienteApropiado(mCliente);
        mDescripcionApropiada = descripcionApropiada(mDescripcion);
        mCantidadApropiada = cantidadApropiada(mCantidad);
        mPrecioApropiado = precioApropiado(mPrecio);
        mCodigoApropiado = codigoApropiado(mCodigo);


        // si esta apropiado todo queda guardado
        if (mProductoApropiado
                && mDescripcionApropiada
                && mClienteApropiado
                && mCantidadApropiada
                && mPrecioApropiado
                && mCodigoApropiado) {

            mNombreProducto = mProducto.getText().toString().trim();
            mNombreDescripcion = mDescripcion.getText().toString().trim();
            // The client is stored upper case, matching the upper-cased names that the client
            // spinner lists.
            mNombreCliente = mCliente.getText().toString().trim().toUpperCase();
            // A blank client, or one equal to the unspecified label in any case, is saved as the
            // upper-cased unspecified label.
            if (mNombreCliente.equals("")
                    || mNombreCliente.trim().toUpperCase().equals(mSinEspecificar.toUpperCase())){
                mNombreCliente = mSinEspecificar.toUpperCase();
            }
            mNombreCantidad = mCantidad.getText().toString().trim();
            mNombrePrecio = mPrecio.getText().toString().trim();
            mNombreCodigo = mCodigo.getText().toString().trim();


            // Holds the names of all stored entities, including the one being edited, whose old
            // name is therefore always among them.
            ArrayList<String> listanombresEntidades = mBD.dameListaNombreEntidades();


            // mFecha is the Date.toString() text of the moment of saving.
            mFecha = Calendar.getInstance().getTime().toString();


            // Quantity, price and code are passed as the trimmed text, not parsed numbers.
            mNuevaEntidad = new Entidad(mNombreProducto,
                    mCategoria,
                    mNombreDescripcion,
                    mNombreCliente,
                    mNombreCantidad,
                    mNombrePrecio,
                    mNombreCodigo,
                    mFecha);




            // para controlar que no exita ya una entidad con el mismo nombre
            if (dS.getmEntidad().getmProducto().toUpperCase().trim().equals(mNombreProducto.toUpperCase().trim())) {
                mNombreCorrespondienteEdit = true;
            } else {
                mNombreCorrespondienteEdit = false;
            }


            mNombreCoincidenteEdit = false;
            // The loop does not stop at the first match, but the flag only ever turns true, so the
            // result is the same.
            for (int i = 0; i < listanombresEntidades.size(); i++) {

                String s1 = mNombreProducto.toUpperCase().trim();
                String s2 = listanombresEntidades.get(i).toUpperCase().trim();
                if (s1
                        .equals(s2)) {
                    mNombreCoincidenteEdit = true;
                }
            }

            // A clash is reported only when the name was changed and equals another stored name.
            // Example: renaming "Pan" to "pan " matches the original and saves. Renaming it to
            // "Leche" while "LECHE" exists opens this dialog.
            if (!mNombreCorrespondienteEdit && mNombreCoincidenteEdit) {


                // el nombre ya existe: se ofrece mostrar la entidad que ya lo usa
                mDialog = new AlertDialog.Builder(this);

                // Not cancelable, so the user must answer Yes or No.
                mDialog.setTitle(R.string.Atencion);

                mDialog.setMessage(R.string.NombreNoDisponible);

                mDialog.setCancelable(false);

                mDialog.setPositiveButton(R.string.Si,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // para dar las enterdades de sesion tanbien la de esta
                                DatosSesion DS = DatosSesion.getInstance();

                                // Yes drops the edits and loads the entity that already uses the
                                // name into the session, then shows that one.
                                DS.setmEntidad(mBD.dameEntidadPorNombreProducto(mNuevaEntidad.getmProducto()));

                                Intent myIntent = new Intent();
                                myIntent.setClass(getApplicationContext(),
                                        MuestraEntidad.class);
                                startActivity(myIntent);
                                finish();
                            }
                        });

                mDialog.setNegativeButton(R.string.No,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // No only closes the dialog and leaves the form as typed.
                                dialog.cancel();
                            }
                        });

                mDialog.show();


            } else {
                // The name is free or unchanged, so the user is only asked to confirm the save.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.Salvar);
                dialog.setMessage(R.string.ConfirmarSalvar);
                dialog.setCancelable(false);

                dialog.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // para dar las enterdades de sesion tanbien la de esta
                        DatosSesion DS = DatosSesion.getInstance();

                        // para eliminar la entidad y guardarla despues de nuevo para actualizar los datos
                        mBD.eliminaEntidad(DS.getmEntidad().getmCodigoID());

                        // para introducir la entidad con los datos actualizados
                        mBD.insertaEntidad(mNuevaEntidad);

                        // The new row's ID is found by product name. This is why the name clash
                        // check must run first, as a repeated name could return another entity's
                        // ID.
                        String nombre = mNuevaEntidad.getmProducto();
                        // para obterner el ID de esta entida por su nombre
                        int idEntidad = mBD.dameIDPorNombreProducto(nombre);

                        // para dar las entidades ID a las entidades que acabamos de editar
                        mNuevaEntidad.setmCodigoID(idEntidad);

                        // The session entity now matches the stored row, with its new ID, before
                        // the next screen opens.
                        DS.setmEntidad(mNuevaEntidad);

                        Toast.makeText(Editar.this,
                                R.string.DatosGuardados, Toast.LENGTH_SHORT)
                                .show();

                        Intent myIntent = new Intent();
                        myIntent.setClass(getApplicationContext(),
                                MuestraEntidad.class);
                        startActivity(myIntent);
                        // finish() removes this form from the back stack, so Back does not return
                        // to edits that are already saved.
                        finish();

                    }
                });

                dialog.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }

        }
    }

    /**
     * Returns false and shows a toast for each rule broken: more than one line, empty after
     * trimming, or over 100 characters. Java's split drops trailing empty strings, so "Pan\n"
     * counts as one line. Text made only of line breaks gives zero lines and fails as empty.
     */
    private boolean productoApropiado(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        // Example: "Pan\nLeche" splits into 2 lines and is rejected.
        if (lineas.length > 1) {
            respuesta = false;
            Toast.makeText(this, R.string.SaltoLineaProducto,
                    Toast.LENGTH_LONG).show();
        }

        // A name of only spaces is empty once trimmed. The 100-character limit counts the
        // untrimmed text.
        if (mProducto.getText().toString().trim().length() == 0
                || lineas.length == 0) {
            respuesta = false;
            Toast.makeText(this, R.string.CampoObligatorio,
                    Toast.LENGTH_LONG).show();
        }

        if (mProducto.getText().toString().length() > mCaracteresMaximos
                ){
            // para controlar que no sea demasiado (para no tener problemas en las bases de datos)
            respuesta = false;
            Toast.makeText(this, R.string.ProductoLargo,
                    Toast.LENGTH_LONG).show();

        }

        return respuesta;
    }

    /**
     * The description may be empty. It may have up to 5 lines and up to 1000 characters, and one
     * toast covers both limits.
     */
    private boolean descripcionApropiada(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        // Example: six short lines fail even though the text is well under 1000 characters.
        if (lineas.length > 5 ||
                mDescripcion.getText().toString().length() > mCaracteresMaximosDes) {
            respuesta = false;
            Toast.makeText(this, R.string.DescripcionLarga,
                    Toast.LENGTH_LONG).show();
        }

        return respuesta;
    }

    /**
     * The client may be empty, because salvar turns a blank client into the unspecified label. It
     * must be one line and at most 100 characters.
     */
    private boolean clienteApropiado(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        if (lineas.length > 1) {
            respuesta = false;
            Toast.makeText(this, R.string.SaltoLineaCliente,
                    Toast.LENGTH_LONG).show();
        }

        if (mCliente.getText().toString().length() > mCaracteresMaximos
                ){
            // para controlar que no sea demasiado (para no tener problemas en las bases de datos)
            respuesta = false;
            Toast.makeText(this, R.string.ClienteLargo,
                    Toast.LENGTH_LONG).show();

        }

        return respuesta;
    }

    /**
     * The quantity is checked only as text, by line count and length. Its content is not checked.
     */
    private boolean cantidadApropiada(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        if (lineas.length > 1) {
            respuesta = false;
            Toast.makeText(this, R.string.SaltoLineaCantidad,
                    Toast.LENGTH_LONG).show();
        }

        if (mCantidad.getText().toString().length() > mCaracteresMaximos
                ){
            // para controlar que no sea demasiado (para no tener problemas en las bases de datos)
            respuesta = false;
            Toast.makeText(this, R.string.CantidadLarga,
                    Toast.LENGTH_LONG).show();

        }

        return respuesta;
    }

    /**
     * The same text rules as the quantity apply: one line and at most 100 characters, checked on
     * the untrimmed text.
     */
    private boolean precioApropiado(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        if (lineas.length > 1) {
            respuesta = false;
            Toast.makeText(this, R.string.SaltoLineaPrecio,
                    Toast.LENGTH_LONG).show();
        }

        if (mPrecio.getText().toString().length() > mCaracteresMaximos
                ){
            // para controlar que no sea demasiado (para no tener problemas en las bases de datos)
            respuesta = false;
            Toast.makeText(this, R.string.PrecioLargo,
                    Toast.LENGTH_LONG).show();

        }

        return respuesta;
    }

    /**
     * The code follows the same rules: one line and at most 100 characters, and it may be empty.
     */
    private boolean codigoApropiado(EditText textField) {
        String[] lineas = textField.getText().toString().split("\n");
        boolean respuesta = true;

        if (lineas.length > 1) {
            respuesta = false;
            Toast.makeText(this, R.string.SaltoLineaCodigo,
                    Toast.LENGTH_LONG).show();
        }

        if (mCodigo.getText().toString().length() > mCaracteresMaximos
                ){
            // para controlar que no sea demasiado (para no tener problemas en las bases de datos)
            respuesta = false;
            Toast.makeText(this, R.string.CodigoLargo,
                    Toast.LENGTH_LONG).show();

        }

        return respuesta;
    }

    // pasa los clientes a mayusculas y quita los repetidos
    private ArrayList<String> filtraClientes(ArrayList<String> clientes) {
        // A new list is built, so the caller's list is not changed.
        ArrayList<String> cl = new ArrayList<>();
        int i;
        for (i = 0; i < clientes.size(); i++) {
            cl.add(clientes.get(i).toUpperCase());
        }

        // Passing through the HashSet removes exact repeats after upper-casing. Example: ["Ana",
        // "ANA", "Luis"] becomes two entries in no fixed order.
        HashSet<String> hs = new HashSet<>();
        hs.addAll(cl);
        cl.clear();
        cl.addAll(hs);

        return cl;
    }

    /**
     * Closes the screen without writing anything, so the session entity and database stay as they
     * were.
     */
    public void volver(View view) {
        finish();
    }


}
