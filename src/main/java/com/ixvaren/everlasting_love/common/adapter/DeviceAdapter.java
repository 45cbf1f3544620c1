/*
 * Shows a list of Device entries, each as an image and a name, in device_item rows. A device whose
 * which_device value has no underscore takes its picture from the getPics() address through Glide
 * and shows its title. Other devices use a local image resource and their name. Some exact device
 * names are then replaced with string resources. Taps and long presses are passed to listeners set
 * from outside, along with the row position.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.Device;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Both listeners stay null until set, and while they are null, taps and long presses do
     * nothing.
     */
    private OnItemClickListener onItemClickListener = null;
    private OnItemLongClickListener onItemLongClickListener = null;

    /**
     * Holds the same list the caller passed in, so a change to it shows on screen only after the
     * adapter is told to refresh.
     */
    private List<Device> mFruitList;
    private Context context;

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fruitImage;
        TextView fruitName;

        public ViewHolder(View view) {
            super(view);
            fruitImage = (ImageView) view.findViewById(R.id.device_image);
            fruitName = (TextView) view.findViewById(R.id.device_name);
        }
    }

    public DeviceAdapter(Context context, List<Device> fruitList) {
        mFruitList = fruitList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Device fruit = mFruitList.get(position);
        // getWhich_device() must not be null here; a value such as "a_b" takes the local-resource
        // branch.
        if(!fruit.getWhich_device().contains("_")) {
            // The suffix test ignores case, so "X.GIF" loads as a GIF, while a null or non-GIF
            // address goes to the bitmap branch.
            if(fruit.getPics() != null && fruit.getPics().toLowerCase().endsWith(".gif")) {
                Glide.with(this.context)
                        .asGif() //强制Glide返回一个GifDrawable对象
                        .load(fruit.getPics()) //这里可以是gif的url，也可是下载到本地的gif路径
                        .apply(new RequestOptions().priority(Priority.HIGH).fitCenter())
                        .into(holder.fruitImage);
            } else {
                Glide.with(this.context).asBitmap().load(fruit.getPics()).apply(new RequestOptions().priority(Priority.HIGH).fitCenter()).into(holder.fruitImage);
            }
            holder.fruitName.setText(fruit.getTitle());
        } else {
            holder.fruitImage.setImageResource(fruit.getImageId());
            holder.fruitName.setText(fruit.getName());
        }

        // The name is swapped after either branch, on the trimmed text, and only for exact
        // matches; "跳蛋" becomes vibrator_egg, and any other name stays as it is.
        String deviceName = holder.fruitName.getText().toString().trim();
        if(deviceName.equals("蛋")) {
            holder.fruitName.setText(context.getResources().getString(R.string.vibrator_egg2));
        } else if(deviceName.equals("跳蛋")) {
            holder.fruitName.setText(context.getResources().getString(R.string.vibrator_egg));
        }else if(deviceName.equals("棒")) {
            holder.fruitName.setText(context.getResources().getString(R.string.vibrator));
        } else if(deviceName.equals("杯")) {
            holder.fruitName.setText(context.getResources().getString(R.string.masturbation_cup));
        }

        //点击时如果设置了回调，则回调
        holder.itemView.setOnClickListener(v -> {
            // Reads the listener field when the tap happens, so a listener set after the row was
            // bound still receives the tap.
            OnItemClickListener onItemClickListener = this.onItemClickListener;
            if (onItemClickListener != null) {
                // Passes the position that was given when this row was bound.
                onItemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            OnItemLongClickListener onItemLongClickListener = this.onItemLongClickListener;
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, position);
            }
            // Returning true uses up the long press, so no ordinary tap fires after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mFruitList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int index);
    }
}
