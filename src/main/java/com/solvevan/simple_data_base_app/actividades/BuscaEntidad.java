/*
 * Search screen that takes either a keyword or a numeric code and hands it to the list screen. The
 * mode comes from the shared DatosSesion instance: onCreate picks the matching label, and buscar
 * checks the input, stores it in the session and starts Lista. It then finishes itself, so going
 * back from the list skips the search screen.
 */
package com.solvevan.simple_data_base_app.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvevan.simple_data_base_app.R;
import com.solvevan.simple_data_base_app.datos_sesion.DatosSesion;

public class BuscaEntidad extends Activity{

    private EditText mBusqueda;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.buscar);
	
	DatosSesion sesion = DatosSesion.getInstance();
	
	// A failure while loading the ad is caught and only logged, so the screen still opens.
	try{
            // Lookup your AdView, as defined in your XML:
            sesion.adView = (AdView) this.findViewById(R.id.ad);
            AdRequest adRequest = new AdRequest.Builder().build();
            sesion.adView.loadAd(adRequest);
        }catch(Exception exception){
            exception.printStackTrace();
        }
	
	TextView labelInsertaDato = (TextView) findViewById(R.id.InsertarDato);
	
	// A mode matching neither value leaves the label set by the layout.
	if (sesion.getmListaEspecial().equals("palabraclavecodigo")){ 
	    labelInsertaDato.setText(getString(R.string.InsertPalabraClave));
	}
	if (sesion.getmListaEspecial().equals("codigoid")){ 
	    labelInsertaDato.setText(getString(R.string.InsertCodigo));
	}	
    }
    
    public void buscar(View view){
	DatosSesion sesion = DatosSesion.getInstance();
	mBusqueda = (EditText)findViewById(R.id.AddBusqueda);
	
	if (sesion.getmListaEspecial().equals("palabraclavecodigo")){
	    String palabraclave = mBusqueda.getText().toString().trim();
	    // Empty or whitespace-only input shows the required-field message and stays on this
	    // screen.
	    if (palabraclave.length() == 0){
		Toast.makeText(this, R.string.CampoObligatorio, Toast.LENGTH_LONG).show();
	    }else{
	        sesion.setmListaEspecial("palabraclavecodigo");
	        sesion.setmPalabraClave(palabraclave);
	        Intent goListado = new Intent();
	        goListado.setClass(getApplicationContext(), Lista.class);
	        startActivity(goListado);
	        BuscaEntidad.this.finish();
	    }
	}	
	if (sesion.getmListaEspecial().equals("codigoid")){
	    // The numeric input type is applied when the search runs, not when the screen opens.
	    mBusqueda.setInputType(InputType.TYPE_CLASS_NUMBER);
	    sesion.setmPalabraClave(mBusqueda.getText().toString().trim());
	    // -1 marks a failed parse: non-numeric text shows the numbers-only message, and an entered
	    // value of -1 also stops the search, but without any message.
	    int busquedaID = -1;
	    String palabraclave = mBusqueda.getText().toString().trim();
	    try{
        		busquedaID = Integer.parseInt(palabraclave);
	        }catch(NumberFormatException nfe){
        		nfe.printStackTrace();
        		Toast.makeText(this, R.string.SoloNumeros, Toast.LENGTH_LONG).show();
	        }catch(Exception exception){
        		exception.printStackTrace();
	        }
	    if (busquedaID != -1){
		    sesion.setmListaEspecial("codigoid");
		    sesion.setmCodigoBusqueda(busquedaID);
		    Intent goListado = new Intent();
		    goListado.setClass(getApplicationContext(), Lista.class);
		    startActivity(goListado);
		    BuscaEntidad.this.finish();
	    }
	}	
    }
    
    public void volver(View view){
	this.finish();
    }
}
