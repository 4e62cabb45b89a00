/*
 * Drives the create, show, edit and delete screens through Robolectric with the Pantalla helpers,
 * and checks both what reaches the database and what each screen then shows. A typical test seeds
 * rows with guarda or fills Crear's form, presses a button, answers any confirmation dialog with
 * responde, and follows the started intent to the next screen with siguiente. MuestraEntidad and
 * Editar are opened on the entity held in the DatosSesion singleton, so that entity is set before
 * either screen is built. The assertions rely on row ids counting from 1 in insert order, and on
 * an edit storing the row again under a new id.
 */
package com.solvevan.simple_data_base_app.actividades;

import static com.solvevan.simple_data_base_app.actividades.Pantalla.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.solvevan.simple_data_base.entidad.Entidad;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class EntidadTest {

    /**
     * The two dialog buttons responde presses: positive confirms the question, negative declines
     * it.
     */
    private static final int SI = DialogInterface.BUTTON_POSITIVE;
    private static final int NO = DialogInterface.BUTTON_NEGATIVE;
    /** The fields MuestraEntidad shows, as Crear's form orders them. */
    private static final int[] CAMPOS = {R.id.AddProducto, R.id.AddCategoria, R.id.AddCliente,
            R.id.AddDescripcion, R.id.AddCantidad, R.id.AddPrecio, R.id.AddCodigo};

    /**
     * Opens a fresh Crear and fills every field; only product, category and client vary. The
     * two-line description checks that multi-line text survives a save, and the price "4,50" keeps
     * its decimal comma exactly as typed.
     */
    private Crear rellenaCrear(String producto, String categoria, String cliente) {
        Crear crear = abre(Crear.class);
        escribe(crear, R.id.AddProducto, producto);
        elige(crear, R.id.AddCategoria, categoria);
        escribe(crear, R.id.AddDescripcion, "linea 1\nlinea 2");
        escribe(crear, R.id.AddCliente, cliente);
        escribe(crear, R.id.AddCantidad, "3");
        escribe(crear, R.id.AddPrecio, "4,50");
        escribe(crear, R.id.AddCodigo, "X-1");
        return crear;
    }

    /**
     * The entity is put in the session before the screen is built, because MuestraEntidad is
     * opened on the session's entity.
     */
    private MuestraEntidad muestra(Entidad entidad) {
        DatosSesion.getInstance().setmEntidad(entidad);
        return abre(MuestraEntidad.class);
    }

    @Test
    public void crearGuardaDosEntidadesYMuestraCadaUna() {
        // The expected texts show the normalising on save: " Leche " is trimmed to "Leche", while
        // category and client are upper-cased, so "Alimentación" becomes "ALIMENTACIÓN" and "Ana"
        // becomes "ANA".
        Crear crear = rellenaCrear(" Leche ", "Alimentación", "Ana");
        pulsa(crear, R.id.salvar);
        // A successful save shows the DatosGuardados toast, finishes Crear and starts
        // MuestraEntidad for the new row.
        assertEquals(crear.getString(R.string.DatosGuardados), ShadowToast.getTextOfLatestToast());
        assertTrue(crear.isFinishing());
        MuestraEntidad muestra = siguiente(crear, MuestraEntidad.class);
        assertEquals(Arrays.asList("Leche", "ALIMENTACIÓN", "ANA", "linea 1\nlinea 2", "3", "4,50", "X-1"),
                textos(muestra, CAMPOS));
        // The first row stored in an empty table gets id 1.
        assertEquals("1", texto(muestra, R.id.AddCodigoID));
        // The shown date has four space-separated words, and its first ten characters match
        // today's Date.toString, so the row is stamped when it is saved and shown without its zone
        // and year.
        assertEquals(4, texto(muestra, R.id.AddFecha).split(" ").length);
        assertEquals(new Date().toString().substring(0, 10), texto(muestra, R.id.AddFecha).substring(0, 10));

        // A second save gets id 2, and both rows stay stored.
        Crear otra = rellenaCrear("Balón", "Deporte", "Luis");
        pulsa(otra, R.id.salvar);
        MuestraEntidad segunda = siguiente(otra, MuestraEntidad.class);
        assertEquals("2", texto(segunda, R.id.AddCodigoID));
        assertEquals("DEPORTE", texto(segunda, R.id.AddCategoria));
        assertEquals("LUIS", texto(segunda, R.id.AddCliente));
        assertEquals(2, bd().dameNumeroEntidades());
    }

    @Test
    public void crearOfreceLosClientesGuardadosYSinClienteGuardaElMarcador() {
        // Two rows whose clients differ only in case.
        guarda("Pan", "HOGAR", "ANA");
        guarda("Sal", "HOGAR", "ana");
        Crear crear = rellenaCrear("Miel", "Otros", "");
        // The saved-client spinner has two entries for these rows. Picking "ANA" copies it into
        // the client text field.
        assertEquals(2, ((Spinner) crear.findViewById(R.id.AddClienteGuardado)).getCount());
        elige(crear, R.id.AddClienteGuardado, "ANA");
        assertEquals("ANA", texto(crear, R.id.AddCliente));
        // An empty client is stored as "SIN ESPECIFICAR". Typing that marker in lower case gives
        // the same upper-cased value.
        escribe(crear, R.id.AddCliente, "");
        pulsa(crear, R.id.salvar);
        assertEquals("SIN ESPECIFICAR", bd().dameEntidadPorNombreProducto("Miel").getmCliente());

        Crear marcador = rellenaCrear("Té", "Otros", "sin especificar");
        pulsa(marcador, R.id.salvar);
        assertEquals("SIN ESPECIFICAR", bd().dameEntidadPorNombreProducto("Té").getmCliente());
    }

    @Test
    public void crearConNombreEnUsoPreguntaAntesDeMostrarElGuardado() {
        // "LECHE" clashes with the stored "Leche" even though the case differs, so saving first
        // asks NombreNoDisponible. Answering NO keeps Crear open and starts nothing.
        Entidad leche = guarda("Leche", "HOGAR", "ANA");
        guarda("Pan", "HOGAR", "ANA");
        Crear crear = rellenaCrear("LECHE", "Deporte", "Luis");
        pulsa(crear, R.id.salvar);
        responde(crear, R.string.NombreNoDisponible, NO);
        assertFalse(crear.isFinishing());
        assertNull(shadowOf(crear).getNextStartedActivity());

        // Answering SI stores nothing new, so the count stays 2. It opens the existing row
        // instead: its id, and its category HOGAR rather than the Deporte chosen in the form.
        pulsa(crear, R.id.salvar);
        responde(crear, R.string.NombreNoDisponible, SI);
        MuestraEntidad muestra = siguiente(crear, MuestraEntidad.class);
        assertEquals(leche.getmCodigoID() + "", texto(muestra, R.id.AddCodigoID));
        assertEquals("HOGAR", texto(muestra, R.id.AddCategoria));
        assertEquals(2, bd().dameNumeroEntidades());
    }

    /** Each field's own check: the toast it shows, and nothing is stored or asked. */
    private void compruebaCampos(Class<? extends Activity> pantalla, Entidad editada) {
        // Each case gives a field id, a text that field must reject, and the toast expected for
        // it. Product, client, quantity, price and code each reject an inner newline and 101
        // characters. The description rejects six lines and 1001 characters. An empty or
        // newline-only product counts as missing.
        Object[][] casos = {
                {R.id.AddProducto, "", R.string.CampoObligatorio},
                {R.id.AddProducto, "\n\n", R.string.CampoObligatorio},
                {R.id.AddProducto, "a\nb", R.string.SaltoLineaProducto},
                {R.id.AddProducto, "p".repeat(101), R.string.ProductoLargo},
                {R.id.AddDescripcion, "1\n2\n3\n4\n5\n6", R.string.DescripcionLarga},
                {R.id.AddDescripcion, "d".repeat(1001), R.string.DescripcionLarga},
                {R.id.AddCliente, "a\nb", R.string.SaltoLineaCliente},
                {R.id.AddCliente, "c".repeat(101), R.string.ClienteLargo},
                {R.id.AddCantidad, "1\n2", R.string.SaltoLineaCantidad},
                {R.id.AddCantidad, "1".repeat(101), R.string.CantidadLarga},
                {R.id.AddPrecio, "1\n2", R.string.SaltoLineaPrecio},
                {R.id.AddPrecio, "1".repeat(101), R.string.PrecioLargo},
                {R.id.AddCodigo, "1\n2", R.string.SaltoLineaCodigo},
                {R.id.AddCodigo, "1".repeat(101), R.string.CodigoLargo},
        };
        for (Object[] caso : casos) {
            // The session is set again on every round so Editar reopens on the same stored row.
            // For Crear, editada is null.
            DatosSesion.getInstance().setmEntidad(editada);
            Activity formulario = abre(pantalla);
            // A valid product is typed first, so the only fault is the case's own field; the
            // product cases then overwrite it.
            escribe(formulario, R.id.AddProducto, "Nuevo");
            escribe(formulario, (Integer) caso[0], (String) caso[1]);
            // Resetting here lets the check below see only this press: exactly one toast, no
            // answer needed, the form still open, and the row count unchanged (0 for Crear, 1 for
            // Editar).
            ShadowToast.reset();
            pulsa(formulario, R.id.salvar);
            assertEquals(caso[1].toString(), formulario.getString((Integer) caso[2]), ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());
            assertFalse(formulario.isFinishing());
            assertEquals(editada == null ? 0 : 1, bd().dameNumeroEntidades());
        }
        // A product with only a trailing newline is one line and passes.
        Activity formulario = abre(pantalla);
        // The trailing newline is dropped, and the name is stored as plain "Nuevo".
        escribe(formulario, R.id.AddProducto, "Nuevo\n");
        pulsa(formulario, R.id.salvar);
        // Editar asks ConfirmarSalvar before storing; Crear stores straight away.
        if (editada != null) {
            responde(formulario, R.string.ConfirmarSalvar, SI);
        }
        // In both modes the table then holds one row: for Crear it is the only insert, and for
        // Editar the edited row replaces the old one.
        assertEquals("Nuevo", bd().dameListaNombreEntidades().get(0));
    }

    @Test
    public void crearRechazaCadaCampoInvalido() {
        compruebaCampos(Crear.class, null);
    }

    @Test
    public void editarRechazaCadaCampoInvalido() {
        compruebaCampos(Editar.class, guarda("Pan", "HOGAR", "ANA"));
    }

    @Test
    public void muestraEnseñaCadaCampoElIdYLaFecha() {
        // A first row, so that the shown row gets id 2 rather than 1.
        guarda("Pan", "HOGAR", "ANA");
        MuestraEntidad muestra = muestra(guarda("Sal", "OTROS", "LUIS"));
        assertEquals(Arrays.asList("Sal", "OTROS", "LUIS", "desc Sal", "1", "2", "C-Sal"), textos(muestra, CAMPOS));
        assertEquals("2", texto(muestra, R.id.AddCodigoID));
        // Only the first four words of the stored date text are shown; the zone and year are left
        // out.
        assertEquals("Thu Dec 17 14:42:12", texto(muestra, R.id.AddFecha));
    }

    @Test
    public void editarReemplazaLaFilaYMuestraElNuevoId() {
        guarda("Pan", "HOGAR", "ANA");
        MuestraEntidad muestra = muestra(guarda("Sal", "OTROS", "LUIS"));
        // Editar is started from the show screen and prefilled from the shown row. Category is not
        // read back here because it is a spinner, not a text field.
        pulsa(muestra, R.id.editar);
        Editar editar = siguiente(muestra, Editar.class);
        assertEquals(Arrays.asList("Sal", "desc Sal", "LUIS", "1", "2", "C-Sal"), textos(editar, R.id.AddProducto,
                R.id.AddDescripcion, R.id.AddCliente, R.id.AddCantidad, R.id.AddPrecio, R.id.AddCodigo));

        escribe(editar, R.id.AddCantidad, "7");
        elige(editar, R.id.AddCategoria, "Deporte");
        // Saving an edit asks ConfirmarSalvar. SI stores it and shows the DatosGuardados toast.
        pulsa(editar, R.id.salvar);
        responde(editar, R.string.ConfirmarSalvar, SI);
        assertEquals(editar.getString(R.string.DatosGuardados), ShadowToast.getTextOfLatestToast());
        MuestraEntidad editada = siguiente(editar, MuestraEntidad.class);
        // The edit is stored as a new row with id 3, and id 2 is deleted, so the count stays 2.
        // The date is also renewed to today.
        assertEquals("3", texto(editada, R.id.AddCodigoID));
        assertEquals("7", texto(editada, R.id.AddCantidad));
        assertEquals("DEPORTE", texto(editada, R.id.AddCategoria));
        assertEquals(new Date().toString().substring(0, 10), texto(editada, R.id.AddFecha).substring(0, 10));
        assertEquals(2, bd().dameNumeroEntidades());
        assertNull(bd().dameEntidadPorID(2));
    }

    @Test
    public void editarNoRenombraSobreOtroNombreGuardado() {
        guarda("Pan", "HOGAR", "ANA");
        Entidad sal = guarda("Sal", "OTROS", "LUIS");
        DatosSesion.getInstance().setmEntidad(sal);
        Editar editar = abre(Editar.class);
        // "pan" matches the stored "Pan" ignoring case, so the rename clashes. Answering NO starts
        // nothing.
        escribe(editar, R.id.AddProducto, "pan");
        pulsa(editar, R.id.salvar);
        responde(editar, R.string.NombreNoDisponible, NO);
        assertNull(shadowOf(editar).getNextStartedActivity());

        pulsa(editar, R.id.salvar);
        // SI opens the clashing row with id 1 instead, and leaves row 2, "Sal", untouched with the
        // count at 2.
        responde(editar, R.string.NombreNoDisponible, SI);
        assertEquals("1", texto(siguiente(editar, MuestraEntidad.class), R.id.AddCodigoID));
        assertEquals("Sal", bd().dameEntidadPorID(2).getmProducto());
        assertEquals(2, bd().dameNumeroEntidades());

        // Its own name in another case is no clash: the edit is asked for and saved.
        DatosSesion.getInstance().setmEntidad(sal);
        Editar propio = abre(Editar.class);
        // "SAL " trims to the entity's own name apart from case, so no clash is raised. The typed
        // case is kept and stored as "SAL" under the new id 3.
        escribe(propio, R.id.AddProducto, "SAL ");
        pulsa(propio, R.id.salvar);
        responde(propio, R.string.ConfirmarSalvar, NO);
        assertEquals("Sal", bd().dameEntidadPorID(2).getmProducto());
        pulsa(propio, R.id.salvar);
        responde(propio, R.string.ConfirmarSalvar, SI);
        assertEquals("SAL", bd().dameEntidadPorID(3).getmProducto());
    }

    @Test
    public void eliminarBorraSoloEsaFilaTrasConfirmar() {
        guarda("Pan", "HOGAR", "ANA");
        MuestraEntidad muestra = muestra(guarda("Sal", "OTROS", "LUIS"));
        // Deleting asks ConfirmarEliminar. NO keeps the row and the screen; SI shows
        // ProductoEliminado, closes the screen and removes only the shown row.
        pulsa(muestra, R.id.eliminar);
        responde(muestra, R.string.ConfirmarEliminar, NO);
        assertEquals(2, bd().dameNumeroEntidades());
        assertFalse(muestra.isFinishing());

        pulsa(muestra, R.id.eliminar);
        responde(muestra, R.string.ConfirmarEliminar, SI);
        assertEquals(muestra.getString(R.string.ProductoEliminado), ShadowToast.getTextOfLatestToast());
        assertTrue(muestra.isFinishing());
        assertEquals(1, bd().dameNumeroEntidades());
        assertEquals("Pan", bd().dameListaNombreEntidades().get(0));
    }

    @Test
    public void eliminarTodoVaciaLaTablaTrasConfirmar() {
        guarda("Pan", "HOGAR", "ANA");
        guarda("Sal", "OTROS", "LUIS");
        PrincipalActivity principal = abre(PrincipalActivity.class);
        // Deleting everything from the main screen asks ConfirmarEliminarTodo; only SI empties the
        // table.
        pulsa(principal, R.id.eliminarTodo);
        responde(principal, R.string.ConfirmarEliminarTodo, NO);
        assertEquals(2, bd().dameNumeroEntidades());
        pulsa(principal, R.id.eliminarTodo);
        responde(principal, R.string.ConfirmarEliminarTodo, SI);
        assertEquals(0, bd().dameNumeroEntidades());
    }
}
