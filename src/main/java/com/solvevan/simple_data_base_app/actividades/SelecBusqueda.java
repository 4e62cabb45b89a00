package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

public class SelecBusqueda extends Activity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selec_busqueda);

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
	 * The mode "palabraclavecodigo" is stored in the session before BuscaEntidad starts, so it is
	 * in place when that screen opens. This selector finishes, so back skips it.
	 */
	public void palabraClaveCodigo(View v) {
		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();
		// Establecemos el valor, indicando que estamos mostrando una entidad
		// especial.
		datosSesion.setmListaEspecial("palabraclavecodigo");

		Intent buscaEntidad = new Intent();
		buscaEntidad
				.setClass(this.getApplicationContext(), BuscaEntidad.class);
		startActivity(buscaEntidad);
		this.finish();
	}

	/**
	 * Same as palabraClaveCodigo, but with the mode "codigoid".
	 */
	public void codigo(View v) {
		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Establecemos el valor, indicando que estamos mostrando una entidad
		// especial.
		datosSesion.setmListaEspecial("codigoid");

		Intent buscaEntidad = new Intent();
		buscaEntidad
				.setClass(this.getApplicationContext(), BuscaEntidad.class);
		startActivity(buscaEntidad);
		this.finish();

	}

	public void volver(View v) {
		this.finish();
	}

}
