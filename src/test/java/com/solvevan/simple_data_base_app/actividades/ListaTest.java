/*
 * Exercises the list, search and export screens over three rows seeded before every test, with ids
 * 1 to 3. Each adapter row is flattened into its text views joined by "|", so expected rows read
 * as product|category|client|code. Navigation follows started intents from the main screen through
 * SelecLista or SelecBusqueda to Lista; some tests instead set the session's list mode and open a
 * screen directly. Export points external storage at a temporary folder and runs the background
 * task inline, so the written file can be read as soon as the dialog is answered.
 */
package com.solvevan.simple_data_base_app.actividades;

import static com.solvevan.simple_data_base_app.actividades.Pantalla.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solvevan.simple_data_base.entidad.Entidad;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListaTest {

    /**
     * Serves as the external storage root for export; JUnit creates it fresh for every test and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mTarjeta = new TemporaryFolder();

    @Before
    public void guardaTres() {
        // "ANA" and "ana" are the same client in a different case, so matching that ignores case
        // shows up in the client list and the keyword search.
        guarda("Pan", "HOGAR", "ANA");
        guarda("Sal", "OTROS", "LUIS");
        guarda("Miel", "HOGAR", "ana");
    }

    /** Each row's text views, joined by "|". */
    private static List<String> filas(ListActivity lista) {
        // Passing a null convertView makes the adapter build every row view anew, each placed
        // under the list view.
        List<String> filas = new ArrayList<>();
        ListAdapter adaptador = lista.getListAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            filas.add(textos(adaptador.getView(i, null, lista.getListView())));
        }
        return filas;
    }

    /**
     * A TextView gives its text, and any other view is read as a ViewGroup whose children's texts
     * are joined with "|". A row with a product view and a nested group of two texts would give
     * "Pan|HOGAR|ANA".
     */
    private static String textos(View vista) {
        if (vista instanceof TextView) {
            return ((TextView) vista).getText().toString();
        }
        List<String> partes = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
            partes.add(textos(((ViewGroup) vista).getChildAt(i)));
        }
        return String.join("|", partes);
    }

    /**
     * Clicks the first row whose adapter item equals fila, and returns the screen that click
     * starts. It fails if no row matches.
     */
    private static <T extends Activity> T eligeFila(ListActivity lista, Object fila, Class<T> siguiente) {
        ListAdapter adaptador = lista.getListAdapter();
        for (int i = 0; i < adaptador.getCount(); i++) {
            if (adaptador.getItem(i).equals(fila)) {
                shadowOf(lista.getListView()).performItemClick(i);
                return siguiente(lista, siguiente);
            }
        }
        throw new AssertionError(fila + " is not listed");
    }

    /**
     * Export counts as offered only while the GuardarTXT button is visible. The tests expect it
     * hidden for empty results and on ListaBD.
     */
    private static boolean exportable(Activity lista) {
        return lista.findViewById(R.id.GuardarTXT).getVisibility() == View.VISIBLE;
    }

    private static SelecLista selecLista() {
        PrincipalActivity principal = abre(PrincipalActivity.class);
        pulsa(principal, R.id.verListas);
        return siguiente(principal, SelecLista.class);
    }

    /** Opens the search of this mode from the main screen and searches for the text. */
    private static BuscaEntidad busca(int modo, String texto) {
        PrincipalActivity principal = abre(PrincipalActivity.class);
        pulsa(principal, R.id.buscar);
        SelecBusqueda selec = siguiente(principal, SelecBusqueda.class);
        pulsa(selec, modo);
        BuscaEntidad busca = siguiente(selec, BuscaEntidad.class);
        escribe(busca, R.id.AddBusqueda, texto);
        pulsa(busca, R.id.buscar);
        return busca;
    }

    @Test
    public void listaCompletaMuestraCadaFilaYAbreLaElegida() {
        SelecLista selec = selecLista();
        pulsa(selec, R.id.listaCompleta);
        Lista lista = siguiente(selec, Lista.class);
        // Rows come in id order; description, quantity and price are not shown. Clicking position
        // 1 opens the row with id 2.
        assertEquals(Arrays.asList("Pan|HOGAR|ANA|C-Pan", "Sal|OTROS|LUIS|C-Sal", "Miel|HOGAR|ana|C-Miel"), filas(lista));
        assertTrue(exportable(lista));

        shadowOf(lista.getListView()).performItemClick(1);
        MuestraEntidad muestra = siguiente(lista, MuestraEntidad.class);
        assertEquals("2", texto(muestra, R.id.AddCodigoID));
        assertEquals("Sal", texto(muestra, R.id.AddProducto));
    }

    @Test
    public void listaPorCategoriaSoloEsaCategoria() {
        SelecLista selec = selecLista();
        pulsa(selec, R.id.listaCategorias);
        SelecCategoriaCliente categorias = siguiente(selec, SelecCategoriaCliente.class);
        // The category picker has 14 entries, including ones no stored row uses, such as DEPORTE
        // below.
        assertEquals(14, categorias.getListAdapter().getCount());
        assertEquals("Listas Lista por categoría", texto(categorias, R.id.TipoLista));
        Lista lista = eligeFila(categorias, "HOGAR", Lista.class);
        assertEquals(Arrays.asList("Pan|HOGAR|ANA|C-Pan", "Miel|HOGAR|ana|C-Miel"), filas(lista));
        assertEquals("Listas Lista por categoría HOGAR:", texto(lista, R.id.TipoLista));

        selec = abre(SelecLista.class);
        pulsa(selec, R.id.listaCategorias);
        // A category with no rows gives an empty list, the SinCategoria message and no export
        // button.
        Lista vacia = eligeFila(siguiente(selec, SelecCategoriaCliente.class), "DEPORTE", Lista.class);
        assertEquals(0, vacia.getListAdapter().getCount());
        assertEquals(vacia.getString(R.string.SinCategoria), texto(vacia, R.id.SinResultado));
        assertFalse(exportable(vacia));
    }

    @Test
    public void listaPorClienteSoloEseClienteYSinClientesSeQueda() {
        SelecLista selec = selecLista();
        pulsa(selec, R.id.listaClientes);
        SelecCategoriaCliente clientes = siguiente(selec, SelecCategoriaCliente.class);
        // Clients ANA, LUIS and ana give two entries, and choosing ANA also lists the "ana" row,
        // so clients are grouped and matched ignoring case.
        assertEquals(2, clientes.getListAdapter().getCount());
        Lista lista = eligeFila(clientes, "ANA", Lista.class);
        assertEquals(Arrays.asList("Pan|HOGAR|ANA|C-Pan", "Miel|HOGAR|ana|C-Miel"), filas(lista));
        assertEquals("Listas Lista por cliente <ANA>", texto(lista, R.id.TipoLista));

        // If the only row has an empty client, the client list has nothing to offer: a SinClientes
        // toast is shown and SelecLista stays open.
        bd().eliminaTodo();
        guarda("Té", "OTROS", "");
        selec = selecLista();
        pulsa(selec, R.id.listaClientes);
        assertEquals(selec.getString(R.string.SinClientes), ShadowToast.getTextOfLatestToast());
        assertFalse(selec.isFinishing());
        assertNull(shadowOf(selec).getNextStartedActivity());
    }

    @Test
    public void buscaPorPalabraClave() {
        // A keyword of only spaces counts as missing: a CampoObligatorio toast and no search. The
        // prompt label shows which mode is active.
        BuscaEntidad busca = busca(R.id.palabraClaveCodigo, "  ");
        assertEquals(busca.getString(R.string.InsertPalabraClave), texto(busca, R.id.InsertarDato));
        assertEquals(busca.getString(R.string.CampoObligatorio), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(busca).getNextStartedActivity());

        // The keyword is trimmed and matched ignoring case, so " hogar " finds both HOGAR rows.
        busca = busca(R.id.palabraClaveCodigo, " hogar ");
        Lista lista = siguiente(busca, Lista.class);
        assertEquals(Arrays.asList("Pan|HOGAR|ANA|C-Pan", "Miel|HOGAR|ana|C-Miel"), filas(lista));

        Lista vacia = siguiente(busca(R.id.palabraClaveCodigo, "nada"), Lista.class);
        assertEquals(0, vacia.getListAdapter().getCount());
        assertEquals(vacia.getString(R.string.SinResultado), texto(vacia, R.id.SinResultado));
        assertFalse(exportable(vacia));
    }

    @Test
    public void palabraClaveCoincideConSieteCamposEnterosSinMayusculas() {
        bd().insertaEntidad(new Entidad("Té", "OTROS", "verde", "EVA", "5 kg", "3 €", "T-1", FECHA));
        // Each case is a keyword and the products it should list, in id order, joined by "|". A
        // match needs a whole field value, ignoring case, in any of seven fields. "1" hits the
        // seeded rows' quantity, while the partial "ver", the stored date and "4" (the Té row's
        // id) match nothing.
        String[][] casos = {
                {"té", "Té"}, {"otros", "Sal|Té"}, {"VERDE", "Té"}, {"eva", "Té"},
                {"5 KG", "Té"}, {"3 €", "Té"}, {"t-1", "Té"}, {"1", "Pan|Sal|Miel"},
                {"ver", ""}, {FECHA, ""}, {"4", ""},
        };
        for (String[] caso : casos) {
            // Sets the search mode in the session directly instead of going through the main and
            // selection screens.
            DatosSesion.getInstance().setmListaEspecial("palabraclavecodigo");
            BuscaEntidad busca = abre(BuscaEntidad.class);
            escribe(busca, R.id.AddBusqueda, caso[0]);
            pulsa(busca, R.id.buscar);
            List<String> productos = new ArrayList<>();
            for (String fila : filas(siguiente(busca, Lista.class))) {
                productos.add(fila.split("\\|")[0]);
            }
            assertEquals(caso[0], caso[1], String.join("|", productos));
        }
    }

    @Test
    public void buscaPorId() {
        // A non-numeric id gives the SoloNumeros toast and no search. " 2 " is trimmed and finds
        // exactly the row with id 2, named in the title.
        BuscaEntidad busca = busca(R.id.codigo, "dos");
        assertEquals(busca.getString(R.string.InsertCodigo), texto(busca, R.id.InsertarDato));
        assertEquals(busca.getString(R.string.SoloNumeros), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(busca).getNextStartedActivity());

        Lista lista = siguiente(busca(R.id.codigo, " 2 "), Lista.class);
        assertEquals(Arrays.asList("Sal|OTROS|LUIS|C-Sal"), filas(lista));
        assertEquals("Listas Búsqueda por código ID <2>", texto(lista, R.id.TipoLista));

        Lista vacia = siguiente(busca(R.id.codigo, "9"), Lista.class);
        assertEquals(vacia.getString(R.string.SinResultado), texto(vacia, R.id.SinResultado));
        assertFalse(exportable(vacia));
    }

    @Test
    public void menuBaseDatosSistemaListaProductoEId() {
        PrincipalActivity principal = abre(PrincipalActivity.class);
        menu(principal, R.id.MenuBaseDatosSistema);
        ListaBD sistema = siguiente(principal, ListaBD.class);
        // The system database view lists product|id for each row, and offers no export.
        assertEquals(Arrays.asList("Pan|1", "Sal|2", "Miel|3"), filas(sistema));
        assertFalse(exportable(sistema));
    }

    @Test
    public void exportaLaListaATexto() throws Exception {
        SelecLista selec = selecLista();
        pulsa(selec, R.id.listaCompleta);
        Lista lista = siguiente(selec, Lista.class);
        // The file is named after the list type, then "_", then the keyword, which is empty here.
        // It holds one "PRODUCTO: " block per row, so splitting on that text gives four parts for
        // three rows.
        assertEquals(lista.getString(R.string.TXTCreado), exporta(lista, Environment.MEDIA_MOUNTED));
        String texto = lee("Lista completa_.txt");
        assertEquals(3, texto.split("PRODUCTO: ").length - 1);

        DatosSesion.getInstance().setmListaEspecial("ninguna");
        Lista sinTarjeta = abre(Lista.class);
        // With storage not mounted the export ends with the ErrorTXT2 toast instead.
        assertEquals(lista.getString(R.string.ErrorTXT2), exporta(sinTarjeta, Environment.MEDIA_UNMOUNTED));
    }

    @Test
    public void archivoExportadoLlevaTipoPalabraLimpiaYUnBloquePorFila() throws Exception {
        // The file name drops "/" and ":" and the surrounding spaces from the keyword, giving
        // "_abc".
        guarda("A/B:C", "OTROS", "EVA");
        Lista lista = siguiente(busca(R.id.palabraClaveCodigo, " a/b:c "), Lista.class);
        exporta(lista, Environment.MEDIA_MOUNTED);
        // The first line is the export time in Date.toString words; the rest is the list title,
        // two blank lines and one block per row. Price is not written, and the stored date keeps
        // only its first four words plus a trailing space.
        String[] lineas = lee("Búsqueda por palabra clave_abc.txt").split("\n", 2);
        String[] hoy = new Date().toString().split(" ");
        assertEquals(hoy[0] + " " + hoy[1] + " " + hoy[2], lineas[0].substring(0, 10));
        assertEquals(4, lineas[0].split(" ").length);
        assertEquals("Búsqueda por palabra clave <a/b:c>\n\n\n"
                + "PRODUCTO: A/B:C\nCATEGORÍA: OTROS\nCLIENTE: EVA\nDESCRIPCIÓN: desc A/B:C\n"
                + "CANTIDAD: 1\nCÓDIGO: C-A/B:C\nCÓDIGO ID: 4\nFECHA: Thu Dec 17 14:42:12 \n", lineas[1]);
    }

    private String exporta(Lista lista, String estado) {
        // Storage location and state are set before the press, since the export reads them.
        ShadowEnvironment.setExternalStorageDirectory(mTarjeta.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(estado);
        // Runs the export task on the calling thread, so its toast and file exist once responde
        // returns. The toast reset makes the latest toast this export's own.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowToast.reset();
        pulsa(lista, R.id.GuardarTXT);
        responde(lista, R.string.ConfirmarTXT, DialogInterface.BUTTON_POSITIVE);
        return ShadowToast.getTextOfLatestToast();
    }

    private String lee(String archivo) throws Exception {
        // Exports are written to this fixed folder under the storage root.
        File fichero = new File(mTarjeta.getRoot(), "Simple DataBase App/Listas/" + archivo);
        return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
    }
}
