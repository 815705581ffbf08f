/*
 * Turns each TargetValue into one row showing serial number, name, target, achieved amount and
 * shortfall, with a background colour chosen by how far the achievement is from the target.
 */
package com.norlavex.fms_uae_delivery.Target;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.TargetValue;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class TargetValueAdapter extends ArrayAdapter<TargetValue> {
    LayoutInflater inflater ;

    public TargetValueAdapter(Context context, List<TargetValue> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        TargetValue targetValue = getItem(position);
        // A new row view is inflated on every call, so the convertView passed in is not reused.
        convertView = inflater.inflate(R.layout.target_sub_category_row,null);
        //inflate row design for our listview row
        LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtSubCategoryName = (TextView) convertView.findViewById(R.id.txtSubCategoryName);
        TextView txtTargetAmount = (TextView) convertView.findViewById(R.id.txtTargetAmount);
        TextView txtAchiveAmount = (TextView) convertView.findViewById(R.id.txtAchiveAmount);
        TextView txtShortfall = (TextView) convertView.findViewById(R.id.txtShortfall);

        // There are three bands. Achievement at or above target gets #FF459702. Otherwise, if
        // shortfall() exceeds half the target, the row gets #ffffff, and anything else gets
        // #a3edb3. For example, target 1000 with shortfall() 600 gives #ffffff, since 500 < 600.
        if(targetValue.getAchievementValue() >= targetValue.getTargetValue()){
            llbg.setBackgroundColor(Color.parseColor("#FF459702"));
        }else if(targetValue.getTargetValue()/2 < targetValue.shortfall()){
            llbg.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            llbg.setBackgroundColor(Color.parseColor("#a3edb3"));
        }


        // position is added to 1 before the string join, so position 0 shows 1.
        txtSL.setText(position+1+"");

        txtSubCategoryName.setText(targetValue.getName()+"");
        txtTargetAmount.setText(""+Maths.formatPrice(targetValue.getTargetValue()));
        txtAchiveAmount.setText(""+Maths.formatPrice(targetValue.getAchievementValue()));
        // The shortfall shown here is computed as target minus achievement, so over-achievement
        // shows as a negative amount; for example, target 1000 and achieved 1200 give -200.
        txtShortfall.setText(""+Maths.formatPrice(targetValue.getTargetValue()-targetValue.getAchievementValue()));
        txtSL.setTag(targetValue);
        return convertView;
    }
}
