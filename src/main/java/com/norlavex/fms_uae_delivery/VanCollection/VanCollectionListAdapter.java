/*
 * Lists Collection records as rows showing a 1-based serial number, collection id, date, amount,
 * outlet name and status. Recycled row views are reused, and each row's Collection is attached to
 * its id view as a tag.
 */
package com.norlavex.fms_uae_delivery.VanCollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class VanCollectionListAdapter extends ArrayAdapter<Collection> {
	LayoutInflater inflater;

	public VanCollectionListAdapter(Context context, List<Collection> items) {
		super(context, 0, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int pos, View rowView, ViewGroup parent) {
		final Collection item = getItem(pos);

		// A row layout is inflated only when the list has no recycled view to pass in.
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_item, parent, false);
		}

		TextView  txtSl, txtId, txtDate, txtAmount, txtPaymentType, txtName, txtStatus;


		txtSl = (TextView) rowView.findViewById(R.id.txtSL);
		txtId = (TextView) rowView.findViewById(R.id.txtId);
		txtDate = (TextView) rowView.findViewById(R.id.txtDate);
		txtAmount = (TextView) rowView.findViewById(R.id.txtAmount);
		txtPaymentType = (TextView) rowView.findViewById(R.id.txtPaymentType);
		txtName = (TextView) rowView.findViewById(R.id.txtName);
		txtStatus = (TextView) rowView.findViewById(R.id.txtStatus);

		// The serial is the position plus one, so the first row (pos 0) shows "1".
		txtSl.setText(pos+1+"");
		txtId.setText(item.getCollectionId()+"");
		txtDate.setText(item.getDate()+"");
		txtAmount.setText(item.getAmount()+"");
		txtName.setText(item.getOutletName());
		txtStatus.setText(item.getStatusName());

		// Keeping the Collection on the id view lets code that holds the row view get back to its
		// record.
		txtId.setTag(item);

		return rowView;
	}



}
