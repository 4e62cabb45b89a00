package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import java.util.ArrayList;

public class SelecLista extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selec_lista);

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

	}

	/**
	 * The full list is shown with no special mode and an empty keyword. Both are set before Lista
	 * starts.
	 */
	public void listaCompleta(View v) {
		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Establecemos el valor, indicando que no estamos mostrando una lista
		// especial.
		datosSesion.setmListaEspecial("ninguna");

		// Establecemos la palbra clave a empty.
		datosSesion.setmPalabraClave("");
		Intent verLista = new Intent();
		verLista.setClass(this.getApplicationContext(), Lista.class);
		startActivity(verLista);
		this.finish();
	}

	/**
	 * Categories are a fixed list, so no database check is made before opening the selector.
	 */
	public void listaCategorias(View v) {
		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Establecemos el valor, indicando que estamos mostrando una lista
		// especial.
		datosSesion.setmListaEspecial("categoria");

		Intent verCategorias = new Intent();
		verCategorias.setClass(this.getApplicationContext(),
				SelecCategoriaCliente.class);
		startActivity(verCategorias);
		this.finish();

	}

	public void volver(View v) {
		this.finish();
	}

	/**
	 * Clients are read from the database first. If there are none, a toast is shown and this
	 * screen stays open. The mode "cliente" is set only when at least one client exists.
	 */
	public void listaClientes(View v) {

		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Obtiene una lista con todos lo clientes en la base de datos.
		final GestorBaseDatos mBaseDatos = new GestorBaseDatos(this);
		ArrayList<String> listaClientes = mBaseDatos.dameListaClientes();

		if (listaClientes.size() == 0) {
			Toast.makeText(SelecLista.this, R.string.SinClientes,
					Toast.LENGTH_LONG).show();

		} else {
			// Establecemos el valor, indicando que estamos mostrando una lista
			// especial.
			datosSesion.setmListaEspecial("cliente");

			Intent verClientes = new Intent();
			verClientes.setClass(this.getApplicationContext(),
					SelecCategoriaCliente.class);
			startActivity(verClientes);
			this.finish();
		}
	}

}
