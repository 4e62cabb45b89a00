/*
 * Static helpers that act on Robolectric activities as a user would, shared by the activity tests.
 * Any step that can post work ends with espera, which runs the main looper until idle, so toasts,
 * dialogs and started intents are in place when the helper returns. Robolectric only records a
 * started intent; siguiente builds the next screen from it, which is how tests move from screen to
 * screen. Every bd call opens its own GestorBaseDatos on the application context, so all calls see
 * the same stored rows.
 */
package com.solvevan.simple_data_base_app.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvevan.data_base_simple_app.bd.GestorBaseDatos;
import com.solvevan.simple_data_base.entidad.Entidad;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on a screen: type, pick, press, answer a dialog, and follow to the next screen. */
final class Pantalla {

    /**
     * The fixed date text given to every seeded row, so shown and exported dates can be asserted
     * exactly.
     */
    static final String FECHA = "Thu Dec 17 14:42:12 UTC 2026";

    private Pantalla() {
    }

    static <T extends Activity> T abre(Class<T> clase) {
        // setup runs create, start and resume and makes the activity visible before the looper is
        // idled.
        T actividad = Robolectric.buildActivity(clase).setup().get();
        espera();
        return actividad;
    }

    static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void escribe(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    static List<String> textos(Activity actividad, int... ids) {
        List<String> textos = new ArrayList<>();
        for (int id : ids) {
            textos.add(texto(actividad, id));
        }
        return textos;
    }

    /**
     * Selects the first spinner item equal to the given text, then idles so the selection listener
     * runs. It fails if no item matches.
     */
    static void elige(Activity actividad, int id, String opcion) {
        Spinner spinner = (Spinner) actividad.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(opcion)) {
                spinner.setSelection(i);
                espera();
                return;
            }
        }
        throw new AssertionError(opcion + " is not offered");
    }

    static void pulsa(Activity actividad, int id) {
        actividad.findViewById(id).performClick();
        espera();
    }

    /** Checks the open dialog's message, then presses one of its buttons. */
    static void responde(Activity actividad, int mensaje, int boton) {
        // Takes the most recently shown alert dialog and checks its message before pressing, so a
        // test cannot answer the wrong question.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(actividad.getString(mensaje), shadowOf(dialogo).getMessage().toString());
        dialogo.getButton(boton).performClick();
        espera();
    }

    /** Picks an item of the screen's own options menu. */
    static void menu(Activity actividad, int id) {
        // The screen fills the menu through its own onCreateOptionsMenu, so the items exist with
        // their ids. The assertion requires the screen to handle the chosen item.
        Menu menu = new RoboMenu(actividad);
        actividad.onCreateOptionsMenu(menu);
        assertTrue(actividad.onOptionsItemSelected(menu.findItem(id)));
        espera();
    }

    static <T extends Activity> T siguiente(Activity actividad, Class<T> clase) {
        Intent intent = shadowOf(actividad).getNextStartedActivity();
        // Checks that the recorded intent targets the expected screen, then builds that screen
        // with the same intent so its extras reach it.
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        T nueva = Robolectric.buildActivity(clase, intent).setup().get();
        espera();
        return nueva;
    }

    static GestorBaseDatos bd() {
        return new GestorBaseDatos(RuntimeEnvironment.getApplication());
    }

    static Entidad guarda(String producto, String categoria, String cliente) {
        // Seeded fields derive from the product: description "desc " plus product, quantity "1",
        // price "2", code "C-" plus product. The row is read back by name so the returned entity
        // carries its id; for names equal apart from case and spaces, that lookup returns the last
        // such row.
        bd().insertaEntidad(new Entidad(producto, categoria, "desc " + producto, cliente, "1", "2", "C-" + producto, FECHA));
        return bd().dameEntidadPorNombreProducto(producto);
    }
}
