package com.solvevan.simple_data_base_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: launches the manifest's launcher activity and
 * prints what its screen shows, the title and then each button. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void inicia() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        Class<? extends Activity> actividad =
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity pantalla = Robolectric.buildActivity(actividad, lanzador).setup().get();
        System.out.println(pantalla.getTitle());
        imprimeBotones(pantalla.getWindow().getDecorView());
    }

    private void imprimeBotones(View vista) {
        if (vista instanceof Button) {
            System.out.println("[" + ((Button) vista).getText() + "]");
        } else if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                imprimeBotones(grupo.getChildAt(i));
            }
        }
    }
}
