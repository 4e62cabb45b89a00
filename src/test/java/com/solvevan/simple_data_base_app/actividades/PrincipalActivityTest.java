package com.solvevan.simple_data_base_app.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdView;
import com.solvevan.simple_data_base_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    @Test
    public void arrancaDesdeElLanzadorYSinDatosNoAbreNada() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solvevan.simple_data_base_app");
        assertEquals(PrincipalActivity.class.getName(), lanzador.getComponent().getClassName());
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class, lanzador).setup().get();
        assertNotNull(principal.findViewById(R.id.crear));
        assertNotNull((AdView) principal.findViewById(R.id.ad));

        for (int boton : new int[]{R.id.verListas, R.id.buscar, R.id.eliminarTodo}) {
            ShadowToast.reset();
            principal.findViewById(boton).performClick();
            assertEquals(principal.getString(R.string.SinDatos), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(principal).getNextStartedActivity());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }
}
