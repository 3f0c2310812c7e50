/*
 * Lists regions for a step-by-step region choice, where a null entry at position 0 is drawn as a
 * header instead of a region. The header prompt follows the chooseforeach level: 0 for province, 1
 * for district with the stored city name shown, 2 for street. Other rows show the region name,
 * with a check icon only on selectPosition. The caller sets the level, city name and selected
 * position before the list is drawn, and tapping the header's city name is passed to the
 * OnCustomListener.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.ProvincelistObject;

import java.util.ArrayList;

public class SelectregionlistAdapter extends BaseListAdapter<ProvincelistObject> {
    public SelectregionlistAdapter(Context context, ArrayList<ProvincelistObject> obj) {
        super(context, obj, 0);
        this.context = context;
        listdata = obj;
    }

    /**
     * Starts at 0, which is the header's position, so no region row shows the check until a
     * position is set.
     */
    private int selectPosition;
    private String cityName;


    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Any value other than 0, 1 or 2 leaves the header prompt as the layout sets it.
     */
    private int chooseforeach=0;
    public int getChooseforeach() {
        return chooseforeach;
    }

    public void setChooseforeach(int chooseforeach) {
        this.chooseforeach = chooseforeach;
    }

    private class ViewHolder {
        TextView neme;
        //选中的图标
        ImageView trueselect;
    }

    private ArrayList<ProvincelistObject> listdata;//列表数据源

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A header row is made only for a null entry at position 0.
        if(listdata.get(position)==null&&position==0)
        {
            // The header is inflated fresh each time and given no tag, which lets the else branch
            // refuse to reuse it as a region row.
            convertView = mInflater.inflate(R.layout.item_titleview, null);
            View toproom = convertView.findViewById(R.id.toproom);
            convertView.findViewById(R.id.bowroom);
            TextView  cityname = (TextView) convertView.findViewById(R.id.cityname);
            TextView selectfor = (TextView) convertView.findViewById(R.id.selectfor);
           if(getChooseforeach()==0)
           {
              selectfor.setText("请选择省");
           } else if(getChooseforeach()==1){
               selectfor.setText("请选择区");
               cityname.setText(getCityName());
               // The top area is shown only at level 1; at other levels the freshly inflated
               // header keeps its layout default.
               toproom.setVisibility(View.VISIBLE);
           }else if(getChooseforeach()==2)
           {
               selectfor.setText("请选择街道");
           }


            // setOnCustomListener must have been called before the city name is tapped.
            cityname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomListener.onCustomerListener(v,position);
                }
            });
        }else {
            if (convertView == null||convertView.getTag()==null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_selectregionlist, null);
                viewHolder.neme = (TextView) convertView.findViewById(R.id.delectregionlist_name);
                //选中的图标
                viewHolder.trueselect = (ImageView) convertView.findViewById(R.id.trueselect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Visibility is set both ways because recycled rows may still show an earlier check.
            if (position== getSelectPosition()) {
                viewHolder.trueselect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.trueselect.setVisibility(View.GONE);
            }

            viewHolder.neme.setText(listdata.get(position).getName());

        }
        return convertView;
    }

    /** The header row (null at 0) is no region: a tap on it picks nothing. */
    @Override
    public boolean isEnabled(int position) {
        return listdata.get(position) != null;
    }

    private OnCustomListener onCustomListener;
    public void setOnCustomListener(OnCustomListener onCustomListener)
    {
        this.onCustomListener = onCustomListener;
    }
    public interface OnCustomListener{
        void onCustomerListener(View v,int position);
    }

}
