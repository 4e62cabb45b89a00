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
import java.util.Set;

public class Crear extends Activity {

    /**
     * Donde se guardan los datos
     */
    private GestorBaseDatos mBD;

    /**
     * Nombre del producto
     */
     private EditText mProducto;

    /**
     * Categorías de producto que se muestran en el spinner
     */
    private ArrayList<String> mCategorias;

    /**
     * Descripción del producto
     */
    private EditText mDescripcion;

    /**
     * Cliente asociado al producto
     */
    private EditText mCliente;

    /**
     * Código identificativo asignado al producto
     */
    private EditText mCodigo;

    /**
     * Cantidad relativa al producto
     */
    private EditText mCantidad;

    /**
     * Precio asociado al producto
     */
    private EditText mPrecio;

    /**
     * Fecha de creación de la entidad
     */
    private String mFecha;

    /**
     * Nombre del producto pasado por el usuario
     */
    private String mNombreProducto;

    /**
     * Alojamiento de la categoría de producto
     */
    private String mCategoria;

    /**
     * Objeto auxiliar que guarda la descripción pasada por el usuario para cada producto
     */
    private String mNombreDescripcion;

    /**
     * Objeto auxiliar que allega el cliente asociado a cada producto
     */
    private String mNombreCliente;

    /**
     * Objeto auxiliar que contiene el código asignado por el usuario
     */
    private String mNombreCodigo;

    /**
     * Objeto auxiliar que contiene la cantidad del producto costeada
     */
    private String mNombreCantidad;

    /**
     * Objeto auxiliar que contiene el precio asociado al producto
     */
    private String mNombrePrecio;

    /**
     * Objeto que guarda la nueva entidad creada
     */
    private Entidad mNuevaEntidad;

    /**
     * Diálogo de atención
     */
    private AlertDialog.Builder mDialog;

    /**
     * Lista de clientes guardados que se muestran en el spinner
     */
    private ArrayList<String> mClientes;

    /**
     * Indica si el nombre de producto no está ya en uso
     */
    private boolean mNombreDisponible ;

    /**
     * Palabra usada para indicar que no hay nada especificado
     */
    private String mSinEspecificar;

    /**
     * Máximos caracteres para nombre de entidad
     */
    private final int mCaracteresMaximos = 100;
    /**
     * Número máximo de caracteres que allega la descripción del producto
     */
    private final int mCaracteresMaximosDes = 1000;

    /**
     * Carácter que indica si la descripción es adecuada
     */
    private boolean mDescripcionApropiada;

    /**
     * Carácter que indica si el nombre de ente es adecuado
     */
    private boolean mProductoApropiado;

    /**
     * Carácter que indica si el cliente es el adecuado
     */
    private boolean mClienteApropiado;

    /**
     * Carácter que indica si la cantidad introducida es adecuada
     */
    private boolean mCantidadApropiada;

    /**
     * Carácter que indica si el precio es adecuado
     */
    private boolean mPrecioApropiado;

    /**
     * Carácter que indica si el código es adecuado
     */
    private boolean mCodigoApropiado;

    /**
     * Cliente seleccionado en el spinner de clientes guardados
     */
    private String mClienteString;

    /**
     * Constructor
     */
    public Crear(){
        // mCategoria stays empty until the category spinner reports a selection, and
        // mClienteString stays empty until the client spinner does.
        mNombreDisponible = true;
        mCategoria = "";
        mClienteString = "";
    }
    /**
     * Configura la entidad
     * @param savedInstanceState
     * Estado de instancia aportada por Android
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Configuración del ambiente
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crear_editar);

        // Añadimos una instancia del gestor de Datos de Sesión
        DatosSesion sesion = DatosSesion.getInstance();
        // Ad loading is wrapped so that any exception only prints a stack trace and the form still
        // opens.
        try{
            sesion.adView = (AdView)this.findViewById(R.id.ad);
            AdRequest adRequest = new AdRequest.Builder().build();
            sesion.adView.loadAd(adRequest);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Ligadura del objeto con el Gestor de BD
        this.mBD = new GestorBaseDatos(this);
        // Configuración de los campos
        this.mProducto = (EditText)this.findViewById(R.id.AddProducto);
        this.mDescripcion = (EditText) this.findViewById(R.id.AddDescripcion);
        this.mCliente = (EditText) this.findViewById(R.id.AddCliente);
        this.mCodigo = (EditText) this.findViewById(R.id.AddCodigo);
        this.mCantidad = (EditText) this.findViewById(R.id.AddCantidad);
        this.mPrecio = (EditText) this.findViewById(R.id.AddPrecio);
        this.mCodigo = (EditText) this.findViewById(R.id.AddCodigo);

        // El teclado soft de Android permanece oculto al abrir la actividad
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Textos de las categorías
        this.mSinEspecificar = getString(R.string.SinEspecificar);
        // Category names come from string resources, so the list, and the stored category, follow
        // the device language at creation time.
        String alimentacion = this.getString(R.string.Alimentacion);
        String multimedia = this.getString(R.string.Multimedia);
        String deporte = this.getString(R.string.Deporte);
        String juguetes = this.getString(R.string.Juguetes);
        String hogar = this.getString(R.string.Hogar);
        String informatica = this.getString(R.string.Informatica);
        String moda = this.getString(R.string.Moda);
        String libros = this.getString(R.string.Libros);
        String prensa = this.getString(R.string.Prensa);
        String electrodomesticos = this.getString(R.string.Electrodomesticos);
        String bricolaje = this.getString(R.string.Bricolaje);
        String ocio = this.getString(R.string.OcioCultura);
        String otros = getString(R.string.Otros);

        // Creación del array de categorías que vamos a incluir en el spinner
        this.mCategorias = new ArrayList<String>();

        // Inclusión del elemento de tipo en el array
        this.mCategorias.add(mSinEspecificar);
        this.mCategorias.add(alimentacion);
        this.mCategorias.add(multimedia);
        this.mCategorias.add(deporte);
        this.mCategorias.add(juguetes);
        this.mCategorias.add(hogar);
        this.mCategorias.add(informatica);
        this.mCategorias.add(moda);
        this.mCategorias.add(libros);
        this.mCategorias.add(prensa);
        this.mCategorias.add(electrodomesticos);
        this.mCategorias.add(bricolaje);
        this.mCategorias.add(ocio);
        this.mCategorias.add(otros);

        // Adaptación realizada por el spinner
        ArrayAdapter<String> adapterTipo = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, mCategorias );

        Spinner spinnerTipo = (Spinner) findViewById(R.id.AddCategoria);
        adapterTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipo.setAdapter(adapterTipo);

        spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View vista, int posicion, long idFila) {
                // The spinner position indexes mCategorias directly, so both lists must keep the
                // same order. The category is stored upper-cased, for example "SPORTS" if the
                // resource reads "Sports".
                mCategoria = mCategorias.get(posicion).toUpperCase();
            }
            public void onNothingSelected(AdapterView<?> parent){
            }
        });

        // Inicialización de la lista de clientes guardados
        this.mClientes = this.mBD.dameListaClientes();
        // filtraClientes upper-cases and removes duplicates through a HashSet, so the stored order
        // of clients is lost.
        this.mClientes = this.filtraClientes(mClientes);
        // The placeholder is put at index 0 after filtering, so it always heads the list.
        this.mClientes.add(0, mSinEspecificar);

        // Los clientes se guardan en mayúsculas, así que se compara sin distinguirlas
        for (int i = 0; i < this.mClientes.size(); i++){
            // Index 0 is skipped so the placeholder just added survives. Only a stored client
            // equal to it, ignoring case, is removed.
            if(i > 0){
                if(this.mClientes.get(i).equalsIgnoreCase(mSinEspecificar)){
                    this.mClientes.remove(i);
                }
            }
        }

        ArrayAdapter<String> adapterCliente = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mClientes );

        Spinner spinnerCliente = (Spinner) findViewById(R.id.AddClienteGuardado);

        adapterCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerCliente.setAdapter(adapterCliente);

        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View vista, int posicion, long idFila) {
                // Picking a saved client copies its text into the free-text field, and salvar
                // reads only that field. Picking index 0 writes the placeholder, which salvar then
                // normalises.
                mClienteString = mClientes.get(posicion);
                mCliente.setText(mClienteString);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent){

            }
        });
    }

    /**
     * Trata de guardar en la base de datos la entidad
     * @param view
     * Vista genérica
     */
    public void salvar(View view){

        // Ligadura con la entidad principal de sesiones
        DatosSesion sesion = DatosSesion.getInstance();

        // Every flag is reset on each attempt. Without resetting mNombreDisponible, one duplicate
        // name would block every later save from this screen.
        this.mProductoApropiado = true;
        this.mDescripcionApropiada = true;
        this.mClienteApropiado = true;
        this.mNombreDisponible = true;
        this.mCantidadApropiada = true;
        this.mPrecioApropiado = true;
        this.mCodigoApropiado = true;

        // Validación de los campos
        this.mProductoApropiado = this.productoApropiado(this.mProducto);
        // All validators run, with no short-circuit, so each faulty field shows its own toast in
        // the same attempt.
        this.mClienteApropiado = this.clienteApropiado(this.mCliente);
        this.mDescripcionApropiada = this.descripcionApropiada(this.mDescripcion);
        this.mCantidadApropiada = this.cantidadApropiada(this.mCantidad);
        this.mPrecioApropiado = this.precioApropiado(this.mPrecio);
        this.mCodigoApropiado = this.codigoApropiado(this.mCodigo);

        if (
                (this.mProductoApropiado &&
                this.mDescripcionApropiada &&
                this.mClienteApropiado &&
                this.mCantidadApropiada &&
                this.mPrecioApropiado &&
                this.mCodigoApropiado)
             ) {

            // Creamos las cadenas que vamos a pasar
            this.mNombreProducto = mProducto.getText().toString().trim();
            this.mNombreDescripcion = mDescripcion.getText().toString().trim();
            // Clients are stored upper-cased, which matches the upper-cased list built in
            // onCreate.
            this.mNombreCliente = mCliente.getText().toString().trim().toUpperCase();

            // An empty client, or one equal to the placeholder ignoring case, is stored as the
            // upper-cased placeholder.
            if (this.mNombreCliente.equals("") || this.mNombreCliente.trim().toUpperCase().equals(this.mSinEspecificar.toUpperCase())){
                this.mNombreCliente = this.mSinEspecificar.toUpperCase();
            }

            this.mNombreCantidad = this.mCantidad.getText().toString().trim();
            this.mNombrePrecio = this.mPrecio.getText().toString().trim();
            this.mNombreCodigo = this.mCodigo.getText().toString().trim();

            ArrayList<String> listaNombres = this.mBD.dameListaNombreEntidades();

            // Comprobamos si ya existe un producto con el mismo nombre, sin distinguir mayúsculas
            for (int i = 0; i < listaNombres.size(); i++ ){
                // Names are compared ignoring case, so "Milk" and "MILK" clash. The flag only ever
                // goes from true to false here.
                if(listaNombres.get(i).toUpperCase().equals(this.mNombreProducto.toUpperCase())){
                    this.mNombreDisponible = false;
                }
            }

            // Tratamiento con el caso en el que el nombre no sea disponible
            if (this.mNombreDisponible == false){
                // A duplicate name opens a dialog instead of saving. show() returns at once, and
                // the choice is handled in the callbacks.
                this.mDialog = new AlertDialog.Builder(this);

                this.mDialog.setTitle(R.string.Atencion);

                // Leemos el string
                this.mDialog.setMessage(R.string.NombreNoDisponible);

                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // answer Yes or No.
                this.mDialog.setCancelable(false);

                // Yes opens the entity already saved under this name instead of creating a second
                // one.
                this.mDialog.setPositiveButton(R.string.Si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        // Recuperamos la entidad que ya existe con ese nombre
                        mNuevaEntidad = mBD.dameEntidadPorNombreProducto(mNombreProducto);

                        DatosSesion sesion2 = DatosSesion.getInstance();
                        sesion2.setmEntidad(mNuevaEntidad);

                        // Progreso a Mostrar Entidad
                        Intent i = new Intent();
                        i.setClass(getApplicationContext(), MuestraEntidad.class);

                        startActivity(i);
                        finish();
                    }
                });

                // No only closes the dialog, leaving the form and its input as they were.
                this.mDialog.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                this.mDialog.show();
            }

            // Tratamiento con el caso del nombre aceptable
            if(this.mNombreDisponible == true){
                // The stored text is Date.toString() of the moment of saving.
                this.mFecha = Calendar.getInstance().getTime().toString();

                // Creación de la instacia que vamos a guardar
                this.mNuevaEntidad = new Entidad(
                        this.mNombreProducto, this.mCategoria,
                        this.mNombreDescripcion, this.mNombreCliente,
                        this.mNombreCantidad, this.mNombrePrecio,
                        this.mNombreCodigo,
                        this.mFecha
                );

                this.mBD.insertaEntidad(this.mNuevaEntidad);

                String prod = this.mNuevaEntidad.getmProducto();

                // The new ID is read back by product name, which is why names are kept unique
                // above.
                this.mNuevaEntidad.setmCodigoID(this.mBD.dameIDPorNombreProducto(prod));

                // The entity, now carrying its ID, is put in the session before MuestraEntidad
                // starts.
                sesion.setmEntidad(this.mNuevaEntidad);

                Toast.makeText(this, R.string.DatosGuardados ,Toast.LENGTH_SHORT).show();

                // Progreso a Mostrar Entidad
                Intent i = new Intent();
                i.setClass(getApplicationContext(), MuestraEntidad.class);

                startActivity(i);
                // The form is finished so back does not return to an already saved entry.
                finish();
            }
        }
    }

    /**
     * Valida que el producto tiene dimensión apropiada y no está vacío
     * @param producto
     * Producto pasado por parte del usuario
     * @return
     * Devuelve true si todo es apropiado
     */
    private boolean productoApropiado(EditText producto){

        boolean res = true;

        // split drops trailing empty strings. "abc\n" gives one part and passes, and "" also gives
        // one part. Text made only of newlines, such as "\n\n", gives zero parts.
        String[] lineas = producto.getText().toString().split("\n");

        if(lineas.length > 1){
            Toast.makeText(this, R.string.SaltoLineaProducto, Toast.LENGTH_LONG).show();
            res = false;
        }

        // An empty field, or one holding only spaces or newlines, counts as missing. This is the
        // only field that is required.
        if(this.mProducto.getText().toString().trim().length() == 0 || lineas.length == 0){
            Toast.makeText(this, R.string.CampoObligatorio, Toast.LENGTH_LONG).show();
            res = false;
        }

        // The 100-character limit applies to the raw text, before trimming, so surrounding spaces
        // count.
        if(this.mProducto.getText().toString().length() > this.mCaracteresMaximos) {
            Toast.makeText(this, R.string.ProductoLargo, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Valida que la descripción tiene dimensión apropiada
     * @param descripcion
     * Descripción pasada por el usuario
     * @return
     * Devuelve true si todo es correcto
     */
    private boolean descripcionApropiada(EditText descripcion){

        boolean res = true;

        // The description is optional. It allows up to five lines and 1000 characters.
        String[] lineas = descripcion.getText().toString().split("\n");

        // Trailing newlines are not counted as lines, because split drops the trailing empty
        // strings.
        if(lineas.length > 5 || this.mDescripcion.getText().toString().length() > this.mCaracteresMaximosDes) {
            Toast.makeText(this, R.string.DescripcionLarga, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Valida que el cliente tiene dimensión apropiada
     * @param cliente
     * Cliente pasado por el usuario
     * @return
     * Devuelve true si todo es correcto.
     */
    private boolean clienteApropiado(EditText cliente) {
        // The client is optional: an empty value passes and is replaced by the placeholder on
        // save.
        boolean res = true;

        String[] lineas = cliente.getText().toString().split("\n");

        if(lineas.length > 1){
            Toast.makeText(this, R.string.SaltoLineaCliente, Toast.LENGTH_LONG).show();
            res = false;
        }

        if(this.mCliente.getText().toString().length() > this.mCaracteresMaximos) {
            Toast.makeText(this, R.string.ClienteLargo, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Valida que la cantidad tiene dimensión apropiada
     * @param cantidad
     * Cantidad pasada por el usuario
     * @return
     * Devuelve true si todo es correcto.
     */
    private boolean cantidadApropiada(EditText cantidad){
        // Quantity is checked only for line breaks and length. Any text is accepted, including
        // non-numeric text.
        boolean res = true;

        String[] lineas = cantidad.getText().toString().split("\n");

        if(lineas.length > 1){
            Toast.makeText(this, R.string.SaltoLineaCantidad, Toast.LENGTH_LONG).show();
            res = false;
        }

        if(this.mCantidad.getText().toString().length() > this.mCaracteresMaximos) {
            Toast.makeText(this, R.string.CantidadLarga, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Valida que el precio tiene dimensión apropiada
     * @param precio
     * Precio pasado por el usuario
     * @return
     * Devuelve true si todo es correcto.
     */
    private boolean precioApropiado(EditText precio){

        // Price is checked only for line breaks and length. Any text is accepted, including
        // non-numeric text.
        boolean res = true;

        String[] lineas = precio.getText().toString().split("\n");

        if(lineas.length > 1){
            Toast.makeText(this, R.string.SaltoLineaPrecio, Toast.LENGTH_LONG).show();
            res = false;
        }

        if(this.mPrecio.getText().toString().length() > this.mCaracteresMaximos) {
            Toast.makeText(this, R.string.PrecioLargo, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Valida que el código tiene dimensión apropiada
     * @param codigo
     * Código pasado por el usuario
     * @return
     * Devuelve true si todo es correcto.
     */
    private boolean codigoApropiado(EditText codigo){
        // The code is checked only for line breaks and length. Empty is allowed.
        boolean res = true;

        String[] lineas = codigo.getText().toString().split("\n");

        if(lineas.length > 1){
            Toast.makeText(this, R.string.SaltoLineaCodigo, Toast.LENGTH_LONG).show();
            res = false;
        }

        if(this.mCodigo.getText().toString().length() > this.mCaracteresMaximos) {
            Toast.makeText(this, R.string.CodigoLargo, Toast.LENGTH_LONG).show();
            res = false;
        }

        return res;
    }

    /**
     * Pasa los clientes a mayúsculas y elimina las entradas repetidas
     * @param clientes
     * Clientes obtenidos
     * @return
     * Array de cliente sin repeticiones
     */
    private ArrayList<String> filtraClientes(ArrayList<String> clientes){

        // Upper-casing before adding to the set makes "Ana" and "ANA" collapse into one entry.
        ArrayList<String> res = new ArrayList<String>();

        for (int i = 0; i < clientes.size(); i++){
            res.add(clientes.get(i).toUpperCase());
        }

        Set<String> clientesSet = new HashSet<String>();
        clientesSet.addAll(res);

        // The result reuses the new list, so the list passed in is left unchanged.
        res.clear();
        res.addAll(clientesSet);

        return res;
    }

    /**
     * Cierra la actividad y vuelve a la anterior
     * @param view
     * Vista genérica
     */
    public void volver(View view) {
        // Closes the form without saving anything typed.
        finish();
    }
}
