package com.solvevan.data_base_simple_app.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvevan.simple_data_base.entidad.Entidad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GestorBaseDatosTest {

    private final GestorBaseDatos mBD = new GestorBaseDatos(RuntimeEnvironment.getApplication());

    private void guarda(String producto, String cliente) {
        mBD.insertaEntidad(new Entidad(producto, "HOGAR", "", cliente, "", "", "", "Thu Dec 17 14:42:12 UTC 2026"));
    }

    @Test
    public void busquedasPorNombreIdYClientes() {
        guarda("Pan", "ANA");
        guarda("Sal", "");
        guarda(" pan ", "ANA");

        // By _id: the row, or null.
        assertEquals("Sal", mBD.dameEntidadPorID(2).getmProducto());
        assertNull(mBD.dameEntidadPorID(4));
        // The _id by name matches the exact text only, and the first row that has it.
        assertEquals(Integer.valueOf(1), mBD.dameIDPorNombreProducto("Pan"));
        assertNull(mBD.dameIDPorNombreProducto("PAN"));
        // The entity by name ignores case and spaces and keeps the last match, with its _id.
        assertEquals(3, mBD.dameEntidadPorNombreProducto("PAN").getmCodigoID());
        assertNull(mBD.dameEntidadPorNombreProducto("Miel"));
        // Clients: empty ones left out, repeats kept.
        assertEquals(Arrays.asList("ANA", "ANA"), mBD.dameListaClientes());
        assertEquals(Arrays.asList("Pan", "Sal", " pan "), mBD.dameListaNombreEntidades());

        mBD.eliminaEntidad(1);
        assertEquals(2, mBD.dameNumeroEntidades());
        assertEquals(3, mBD.dameListaEntidades().get(1).getmCodigoID());
    }
}
