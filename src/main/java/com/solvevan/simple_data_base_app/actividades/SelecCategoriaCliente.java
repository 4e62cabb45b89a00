package com.solvevan.simple_data_base_app.actividades;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Shows either the category list or the client list, depending on the session mode "categoria" or
 * "cliente". Choosing an item stores it as the keyword and opens Lista.
 */
public class SelecCategoriaCliente extends ListActivity {

	// Texto con el tipo de lista que se muestra en pantalla.
	private TextView mTipoLista;
	// Variables para determinar el tipo de Lista a mostrar.
	private boolean mCategoria;
	private boolean mCliente;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mCategoria = false;
		this.mCliente = false;
		this.setContentView(R.layout.lista);

		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		try {
			datosSesion.adView = (AdView) this.findViewById(R.id.ad);

			final AdRequest adRequest = new AdRequest.Builder().build();
			datosSesion.adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The save button of the shared layout lista is hidden on this screen.
		this.findViewById(R.id.GuardarTXT).setVisibility(View.INVISIBLE);

		// Obtenemos el texto con el tipo de lista.
		this.mTipoLista = (TextView) this.findViewById(R.id.TipoLista);

		// Dependiendo del tipo de lista que accedamos. Establecemos uno u otro
		// texto en mTipoLista.
		if (datosSesion.getmListaEspecial().equals("categoria")) {
			// Obtenemos los String de los recursos de texto por si cambia.
			final String categorias = this.getString(R.string.ListaCategorias);
			// append keeps the layout's existing text and adds the list name after a space.
			this.mTipoLista.append(" " + categorias);
		}

		if (datosSesion.getmListaEspecial().equals("cliente")) {
			// Obtenemos los String de los recursos de texto por si cambia.
			final String clientes = this.getString(R.string.ListaClientes);
			this.mTipoLista.append(" " + clientes);
		}

		// Array en el que almacenamos los datos de la lista.
		ArrayList<String> listaEntidad = new ArrayList<String>();

		// Obtenemos las categorías y las metemos en el array.
		if (datosSesion.getmListaEspecial().equals("categoria")) {
			// Indicamos que estamos viendo la lista por categorias.
			this.mCategoria = true;

			// Obtenemos los String de los recursos para cada categoría por si
			// cambiam.
			final String sinEspecificar = this
					.getString(R.string.SinEspecificar);
			final String alimentacion = this.getString(R.string.Alimentacion);
			final String multimedia = this.getString(R.string.Multimedia);
			final String deporte = this.getString(R.string.Deporte);
			final String juguetes = this.getString(R.string.Juguetes);
			final String hogar = this.getString(R.string.Hogar);
			final String informatica = this.getString(R.string.Informatica);
			final String moda = this.getString(R.string.Moda);
			final String libros = this.getString(R.string.Libros);
			final String prensa = this.getString(R.string.Prensa);
			final String electrodomesticos = this
					.getString(R.string.Electrodomesticos);
			final String bricolaje = this.getString(R.string.Bricolaje);
			final String ocioCultura = this.getString(R.string.OcioCultura);
			final String otros = this.getString(R.string.Otros);

			// Categories come from string resources, so they follow the device language. The order
			// added here does not survive filtraClientes.
			listaEntidad.add(sinEspecificar);
			listaEntidad.add(alimentacion);
			listaEntidad.add(multimedia);
			listaEntidad.add(deporte);
			listaEntidad.add(juguetes);
			listaEntidad.add(hogar);
			listaEntidad.add(informatica);
			listaEntidad.add(libros);
			listaEntidad.add(moda);
			listaEntidad.add(prensa);
			listaEntidad.add(electrodomesticos);
			listaEntidad.add(bricolaje);
			listaEntidad.add(ocioCultura);
			listaEntidad.add(otros);

		}

		// Obtenemos los clientes.
		if (datosSesion.getmListaEspecial().equals("cliente")) {
			// Indicamos que estamos viendo la lista por clientes.
			this.mCliente = true;

			// Obtiene una lista con todos lo clientes en la base de datos.
			final GestorBaseDatos mBaseDatos = new GestorBaseDatos(this);
			// In client mode the list is replaced by the database result. For any mode other than
			// "categoria" or "cliente" the list stays empty.
			listaEntidad = mBaseDatos.dameListaClientes();
		}

		// Pasamos la lista a mayúsculas y quitamos los repetidos.
		final ArrayList<String> lista = this.filtraClientes(listaEntidad);

		// Nuevo adaptador solo con strings.
		final ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, lista);

		this.setListAdapter(adaptador);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);

		// The item text comes from filtraClientes, so the stored keyword is upper case. It may
		// differ in case from the value saved in the database.
		final String palabraClave = (String) this.getListAdapter().getItem(
				position);

		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();
		// If neither flag is set, the keyword is left unchanged, but Lista still opens.
		if (this.mCategoria) {
			datosSesion.setmPalabraClave(palabraClave);
		}

		if (this.mCliente) {
			datosSesion.setmPalabraClave(palabraClave);
		}

		Intent verLista = new Intent();
		verLista.setClass(this.getApplicationContext(), Lista.class);
		this.startActivity(verLista);
		// This screen finishes, so back from Lista does not return here.
		this.finish();

	}

	/**
	 * Upper-cases each entry, using the default locale, and then removes duplicates. For example,
	 * "Ana", "ana" and "ANA" become a single "ANA". The result follows the HashSet iteration
	 * order, not the input order. A null entry throws on toUpperCase.
	 */
	private ArrayList<String> filtraClientes(final ArrayList<String> listaOriginal) {
		final ArrayList<String> lista = new ArrayList<String>();
		String clientes;

		// Guardamos la lista pasada por parámetro en mayúsculas.
		for (int i = 0; i < listaOriginal.size(); i++) {
			clientes = listaOriginal.get(i).toUpperCase();
			lista.add(clientes);
		}

		// Quitamos los clientes repetidos.
		final HashSet<String> clientesSet = new HashSet<String>();
		clientesSet.addAll(lista);

		// Volvemos a llenar la lista sin repetidos.
		lista.clear();
		lista.addAll(clientesSet);
		return lista;

	}
	
	public void volver(View v) {
		this.finish();
	}

}
