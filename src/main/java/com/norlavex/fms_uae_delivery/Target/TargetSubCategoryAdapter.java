/*
 * Renders one TargetSubCategory per row: serial number, name, target, achievement and target minus
 * achievement, with the row tinted by progress. getView inflates a new target_sub_category_row for
 * each position and stores the item as the tag of txtSL, which TargetSubCategoryFragment reads
 * back when a row is clicked.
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

import com.norlavex.fms_uae_delivery.BusinessObject.TargetSubCategory;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class TargetSubCategoryAdapter extends ArrayAdapter<TargetSubCategory> {


    LayoutInflater inflater;
    public TargetSubCategoryAdapter(Context context, List<TargetSubCategory> objects) {
        super(context,  0, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; convertView is not reused and no parent is
        // attached.
        View view = inflater.inflate(R.layout.target_sub_category_row, null);

        TargetSubCategory targetSubCategory = getItem(position);

        LinearLayout llbg = (LinearLayout) view.findViewById(R.id.llbg);

        TextView txtSL = (TextView) view.findViewById(R.id.txtSL);
        TextView txtSubCategoryName = (TextView) view.findViewById(R.id.txtSubCategoryName);
        TextView txtTargetAmount = (TextView) view.findViewById(R.id.txtTargetAmount);
        TextView txtAchiveAmount = (TextView) view.findViewById(R.id.txtAchiveAmount);
        TextView txtShortfall = (TextView) view.findViewById(R.id.txtShortfall);

       // Dark green once achievement reaches the target, e.g. target 1000 and achievement 1000;
       // otherwise light green when half the target is at least shortfall(), e.g. target 1000 with
       // shortfall() of 500 or less; white in every other case.
       if(targetSubCategory.getAchievementValue() >= targetSubCategory.getTargetValue())
       {
           llbg.setBackgroundColor(Color.parseColor("#FF459702"));

       }
       else if((targetSubCategory.getTargetValue() / 2.0) >= targetSubCategory.shortfall())
       {
           llbg.setBackgroundColor(Color.parseColor("#a3edb3"));

       }
       else
       {
           llbg.setBackgroundColor(Color.parseColor("#ffffff"));
       }

        // Positions start at 0, so the first row shows 1.
        txtSL.setText(position+1+"");
        txtSubCategoryName.setText(targetSubCategory.getSubCategoryName()+"");
        txtTargetAmount.setText(Maths.formatPrice((targetSubCategory.getTargetValue()))+"");
        txtAchiveAmount.setText(Maths.formatPrice((targetSubCategory.getAchievementValue()))+"");
        // Computed here rather than through shortfall(); it turns negative when achievement passes
        // the target, e.g. target 1000 and achievement 1200 give -200 before formatting.
        txtShortfall.setText(Maths.formatPrice((targetSubCategory.getTargetValue() - targetSubCategory.getAchievementValue()))+"");
        // Click handlers recover the item from this tag instead of from the list position.
        txtSL.setTag(targetSubCategory);


        return view;
    }

}
