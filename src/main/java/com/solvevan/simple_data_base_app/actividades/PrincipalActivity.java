package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

// Clase principal que da acceso al resto de actividades.
public class PrincipalActivity extends Activity {

	// id banner.
	public static final String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	// Creación de una instancia de la base de datos.
	GestorBaseDatos mBD;
	// id para el dialog about.
	private static final int DIALOG_ABOUT = 0;

	// Creación de la actividad
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Ads are initialized before the banner request below is built.
		MobileAds.initialize(this);

		// Each screen stores its own banner in the shared DatosSesion instance, replacing the
		// previous one. Any error while loading the ad is only printed, so the screen still opens.
		try {
			datosSesion.adView = (AdView) this.findViewById(R.id.ad);
			
			final AdRequest adRequest = new AdRequest.Builder().build();
			datosSesion.adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Establecemos el valor inicial, indicando que no estamos mostrando una
		// lista especial.
		datosSesion.setmListaEspecial("ninguna");

		// Creación de la base de datos.
		this.mBD = new GestorBaseDatos(this);

	}

	// Método para lanzar la actividad crear, donde podremos crear una entidad.
	public void crear(View v) {
		Intent crear = new Intent();
		crear.setClass(this.getApplicationContext(), Crear.class);
		startActivity(crear);
	}

	// Método para lanzar el selector de lista y poder ver las entidades
	// almacenadas.
	public void verListas(View v) {
		// With no stored entries the selector is not opened and a toast is shown instead. buscar
		// and eliminarTodo use the same check.
		if (this.mBD.dameNumeroEntidades() == 0) {
			Toast.makeText(PrincipalActivity.this, R.string.SinDatos,
					Toast.LENGTH_LONG).show();
		} else {
			Intent verListas = new Intent();
			verListas.setClass(this.getApplicationContext(),
					SelecLista.class);
			startActivity(verListas);
		}
	}

	// Método para lanzar el selector de búsqueda para poder buscar entidades
	// almacenadas.
	@SuppressWarnings("deprecation")
	public void buscar(View v) {
		if (this.mBD.dameNumeroEntidades() == 0) {
			Toast.makeText(PrincipalActivity.this, R.string.SinDatos,
					Toast.LENGTH_LONG).show();
		} else {
			Intent buscar = new Intent();
			buscar.setClass(this.getApplicationContext(),
					SelecBusqueda.class);
			startActivity(buscar);
		}

	}

	// Método para eliminar el contenido de la base de datos.
	public void eliminarTodo(View v) {
		if (this.mBD.dameNumeroEntidades() == 0) {
			Toast.makeText(PrincipalActivity.this, R.string.SinDatos,
					Toast.LENGTH_LONG).show();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.EliminarTodo);
			builder.setMessage(R.string.ConfirmarEliminarTodo);
			// The dialog cannot be dismissed with back or an outside tap. It closes only through
			// Si or No.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.Si,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The dialog is closed first. Then everything in the database is
							// removed and the confirmation toast is shown.
							dialog.cancel();
							PrincipalActivity.this.mBD.eliminaTodo();
							Toast.makeText(PrincipalActivity.this,
									R.string.ProductoEliminado,
									Toast.LENGTH_LONG).show();

						}
					});
			builder.setNegativeButton(R.string.No,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	// Método para establecer que no se está visualizando una lista especial.
	@Override
	protected void onResume() {
		// This runs every time the main screen comes back to the front. The mode set by other
		// screens is reset here and does not carry over.
		super.onResume();
		// obtenemos la instancia a la clase singleton donde guardamos datos
		// globales
		final DatosSesion datosSesion = DatosSesion.getInstance();

		// Establecemos el valor, indicando que no estamos mostrando una lista
		// especial.
		datosSesion.setmListaEspecial("ninguna");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_principal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MenuAcercaDe:
			// With the deprecated managed dialogs, onCreateDialog builds the About dialog on first
			// use. Later calls reuse that dialog.
			this.showDialog(DIALOG_ABOUT);
			return true;
		case R.id.MenuBaseDatosSistema:
			Intent baseDatosSistema = new Intent();
			baseDatosSistema.setClass(this.getApplicationContext(),
					ListaBD.class);
			startActivity(baseDatosSistema);
			return true;
		case R.id.MenuSalir:
			this.finish();
			return true;
		}
		// Items not handled here return false, so the default menu handling applies.
		return false;
	}

	/**
	 * Método para crear el diálogo About.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog resultado;

		switch (id) {
		case DIALOG_ABOUT:
			final View content = LayoutInflater.from(this).inflate(
					R.layout.acerca_de, null);

			// Creación del diálogo
			final AlertDialog.Builder ventanaDialogo = new AlertDialog.Builder(
					this);

			ventanaDialogo.setTitle(getString(R.string.app_name));
			ventanaDialogo.setMessage(R.string.Contacto);
			// A null listener means the button only closes the dialog.
			ventanaDialogo.setPositiveButton(R.string.Volver, null);
			ventanaDialogo.setView(content);

			resultado = ventanaDialogo.create();
			break;

		default:
			// Any id other than DIALOG_ABOUT produces no dialog.
			resultado = null;
			break;
		}

		return resultado;
	}

}
