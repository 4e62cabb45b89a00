/*
 * Checks the main screen and the back button of every screen. The app is launched from the
 * manifest's launcher intent, and with an empty table the list, search and delete-all buttons only
 * show a SinDatos toast. The About and Exit menu items are exercised through the screen's own
 * options menu. For the back check, the session is filled first, because several screens open on
 * what it holds.
 */
package com.solvevan.simple_data_base_app.actividades;

import static com.solvevan.simple_data_base_app.actividades.Pantalla.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    @Test
    public void arrancaDesdeElLanzadorYSinDatosNoAbreNada() {
        // The package's launcher intent must resolve to PrincipalActivity, the screen the app
        // opens on.
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvevan.simple_data_base_app");
        assertEquals(PrincipalActivity.class.getName(), lanzador.getComponent().getClassName());
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, lanzador).setup().get();
        assertNotNull((AdView) principal.findViewById(R.id.ad));
        // The ad stand-in takes no room from the buttons.
        espera();
        // After idling, the delete-all button has been laid out with a height above zero.
        assertTrue(principal.findViewById(R.id.eliminarTodo).getHeight() > 0);

        // With no rows stored, each button gives only the SinDatos toast, starting no screen and
        // showing no dialog.
        for (int boton : new int[]{R.id.verListas, R.id.buscar, R.id.eliminarTodo}) {
            ShadowToast.reset();
            principal.findViewById(boton).performClick();
            assertEquals(principal.getString(R.string.SinDatos), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(principal).getNextStartedActivity());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void menuAcercaDeMuestraElDialogo() {
        PrincipalActivity principal = abre(PrincipalActivity.class);
        menu(principal, R.id.MenuAcercaDe);
        AlertDialog acercaDe = ShadowAlertDialog.getLatestAlertDialog();
        // The About dialog has the app name as title, the Contacto text as message and its own
        // view. Its Volver button closes just the dialog and leaves the main screen running.
        assertEquals(principal.getString(R.string.app_name), shadowOf(acercaDe).getTitle().toString());
        assertEquals(principal.getString(R.string.Contacto), shadowOf(acercaDe).getMessage().toString());
        assertNotNull(shadowOf(acercaDe).getView());
        Button volver = acercaDe.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(principal.getString(R.string.Volver), volver.getText().toString());
        volver.performClick();
        espera();
        assertFalse(acercaDe.isShowing());
        assertFalse(principal.isFinishing());
    }

    @Test
    public void menuSalirCierraLaPantallaPrincipal() {
        PrincipalActivity principal = abre(PrincipalActivity.class);
        // MenuSalir finishes the main screen.
        menu(principal, R.id.MenuSalir);
        assertTrue(principal.isFinishing());
    }

    @Test
    public void cadaVolverCierraSuPantalla() {
        // An entity, the "categoria" list mode and a keyword are set so that each of the nine
        // screens below can be built. Each screen's volver button must then finish it.
        DatosSesion sesion = DatosSesion.getInstance();
        sesion.setmEntidad(guarda("Pan", "HOGAR", "ANA"));
        sesion.setmListaEspecial("categoria");
        sesion.setmPalabraClave("HOGAR");
        for (Class<? extends Activity> pantalla : Arrays.asList(Crear.class, Editar.class, MuestraEntidad.class,
                Lista.class, ListaBD.class, SelecLista.class, SelecBusqueda.class, BuscaEntidad.class,
                SelecCategoriaCliente.class)) {
            Activity actividad = abre(pantalla);
            pulsa(actividad, R.id.volver);
            assertTrue(pantalla.getSimpleName(), actividad.isFinishing());
        }
    }
}
