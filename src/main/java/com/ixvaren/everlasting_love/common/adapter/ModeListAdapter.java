package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.Mode;
import com.ixvaren.everlasting_love.common.bean.ModeList;
import com.ixvaren.everlasting_love.common.utils.MyGridView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Each row is a titled grid of Mode buttons; at most one button per row is selected at a time.
 */
public class ModeListAdapter extends SuperAdapter<ModeList> {
    private Context context;
    /**
     * All three maps are keyed by layout position as a string, e.g. position 2 becomes "2".
     */
    private HashMap<String,HashSet<Integer>> map = new HashMap<>();
    private HashMap<String,ModeAdapter> mapAdapter = new HashMap<>();
    private HashMap<String,MyGridView> mapGridView = new HashMap<>();

    private OnItemClickListener onItemClickListener=null;//item的点击事件接口

    public interface OnItemClickListener {//设置一个接口回调
        /**
         * item点击事件
         */
        void onItemClick(Mode mode, boolean _long);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;//把自己的实现方法传递进去
    }

    public ModeListAdapter(Context context, List<ModeList> items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    @Override public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ModeList item) {
        TextView textView = holder.findViewById(R.id.tv_name);
        final MyGridView gridView;
        // The grid view is cached for a position; it is replaced whenever the row's view has been
        // recycled, so the bound row's own grid is always used.
        if(mapGridView.get(layoutPosition+"")!=holder.findViewById(R.id.myGridView)) {
            gridView = holder.findViewById(R.id.myGridView);
            mapGridView.put(layoutPosition+"",gridView);

        }else{
            gridView = mapGridView.get(layoutPosition+"");
        }

        textView.setText(item.getName());
        // A new inner adapter is made on every bind and stored last, so clicks use the one from
        // the latest bind. It shows no selection, so the row's selection is cleared with it.
        final ModeAdapter adapter = new ModeAdapter(context, item.getButtons(), R.layout.common_mode_item);
        map.remove(layoutPosition+"");
        gridView.setAdapter(adapter);
        // Colour 0 is fully transparent, hiding the default selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            HashSet<Integer> set = map.get(layoutPosition+"");
            ModeAdapter adapter1 = mapAdapter.get(layoutPosition+"");
            // Tapping the selected button deselects it (false). Tapping another clears the set
            // first, leaving only that button selected (true).
            if(set!=null &&set.contains(i)){
                set.remove(i);
                onItemClickListener.onItemClick((Mode)adapter1.getItem(i),false);
            } else {
                if(set==null){
                    set = new HashSet<>();
                }
                set.clear();
                set.add(i);
                onItemClickListener.onItemClick((Mode)adapter1.getItem(i),true);
            }
            // Save the set, share it with the inner adapter, then rebind so buttons switch between
            // GIF and still.
            map.put(layoutPosition+"",set);
            adapter1.setSelectSet(set);
            adapter1.replaceAll(item.getButtons());
            adapter1.notifyDataSetChanged();
        });
        mapAdapter.put(layoutPosition+"",adapter);
    }
}
