/*
 * Builds one list row per Entidad, writing the product, category, client and code of the entity at
 * each position into text views of the adapter layout. The constructor passes the same list to the
 * superclass and also keeps it in mEntidades, which getView reads rows from directly.
 */
package com.solvevan.simple_data_base_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvevan.simple_data_base.entidad.Entidad;
import com.solvevan.simple_data_base_app.R;

import java.util.ArrayList;

/*
 * Adaptador para la lista principal. dentro de cada elemento aparece el 
 * nombre del producto, su categoria, cliente asociado y su código.
 */

public class ListAdapter extends ArrayAdapter<Entidad> {

	// variables
	ArrayList<Entidad> mEntidades;
	Context mContexto;

	public ListAdapter(final Context con, final int lista, final ArrayList<Entidad> e) {
		super(con, lista, e);
		this.mEntidades = e;
		this.mContexto = con;

	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		// A row view recycled by the ListView is reused as is; the layout is inflated only when
		// none is passed in.
		if (v == null) {
			final LayoutInflater li = (LayoutInflater) this.mContexto
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.adapter, null);
		}

		// The position must lie within the size of mEntidades.
		final Entidad e = this.mEntidades.get(position);

		if (e != null) {
			final TextView TV_PRODUCTO = (TextView) v.findViewById(R.id.AddProducto);
			final TextView TV_CATEGORIA = (TextView) v.findViewById(R.id.AddCategoria);
			final TextView TV_CLIENTE = (TextView) v.findViewById(R.id.AddCliente);
			final TextView TV_CODIGO = (TextView) v.findViewById(R.id.AddCodigo);

			// Each view is null-checked, so a layout lacking any of these ids still renders its
			// other fields.
			if (TV_PRODUCTO != null) {
				TV_PRODUCTO.setText(e.getmProducto());
			}
			if (TV_CATEGORIA != null) {
				TV_CATEGORIA.setText(e.getmCategoria());
			}

			if (TV_CLIENTE != null) {
				TV_CLIENTE.setText(e.getmCliente());
			}
			if (TV_CODIGO != null) {
				TV_CODIGO.setText(e.getmCodigo());
			}
		}

		return v;

	}

}
