/*
 * Shows a collection's notes in a list, one row per ChequeNote with a 1-based serial number, time,
 * author and text.
 */
package com.norlavex.fms_uae_delivery.ChequeTracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.ChequeNote;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class ChequeNoteListAdapter extends ArrayAdapter<ChequeNote> {

    /**
     * Resource id 0 goes unused because getView inflates cheque_note_list_item itself.
     */
    public ChequeNoteListAdapter(@NonNull Context context, @NonNull List<ChequeNote> objects) {
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ChequeNote chequeNote = getItem(position);

        // Row views are recycled; a new one is inflated only when none is given, so each text
        // field is set on every call.
        if (convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cheque_note_list_item, parent, false);

        }

        LinearLayout bg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtChequeNoteTime = (TextView) convertView.findViewById(R.id.txtChequeNoteTime);
        TextView txtChequeNoteBy = (TextView) convertView.findViewById(R.id.txtChequeNoteBy);
        TextView txtChequeNote = (TextView) convertView.findViewById(R.id.txtChequeNote);

        // Numbering starts at one: position 0 shows "1".
        txtSL.setText((position+1)+"");

        // Appending an empty string converts each value to text and shows a null as "null".
        txtChequeNoteTime.setText(chequeNote.getDateTime() + "");
        txtChequeNoteBy.setText(chequeNote.getNoteBy()+"");
        txtChequeNote.setText(chequeNote.getNote() + "");

        return convertView;
    }


}
