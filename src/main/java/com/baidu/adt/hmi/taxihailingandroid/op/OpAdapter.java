/*
 * Feeds operation entries into the dialog's ViewPager2 as pages of two kinds. getItemViewType
 * picks the kind from localImg, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder loads the entry's image and wires its tap to the shared OnItemClickListener.
 * The list is held by reference and swapped by refresh, which does not notify, so whoever calls
 * refresh must also call notifyDataSetChanged.
 */
package com.baidu.adt.hmi.taxihailingandroid.op;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.adt.hmi.taxihailingandroid.R;
import com.baidu.adt.hmi.taxihailingandroid.network.response.OperationResponse;
import com.baidu.adt.hmi.taxihailingandroid.utils.ImageLoader;
import com.baidu.adt.hmi.taxihailingandroid.widget.CustomLoadingDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

/** 弹窗适配器 */
public class OpAdapter extends RecyclerView.Adapter {
  /**
   * Backing entries, replaced wholesale by refresh rather than copied, so changes the caller later
   * makes to the same list show up here.
   */
  private List<OperationResponse.Operation> list;
  private OnItemClickListener onItemClickListener;

  public OpAdapter(List<OperationResponse.Operation> list, OnItemClickListener onItemClickListener) {
    this.list = list;
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Only swaps the list reference. OpDialog.setData calls notifyDataSetChanged right after it so
   * the pages redraw.
   */
  public void refresh(List<OperationResponse.Operation> list) {
    this.list = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 0 comes from entries with localImg == 0 (see getItemViewType) and gets the plain image
    // page. Any other type gets the hint page with its own button.
    if (viewType == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_op_img, parent, false);
      return new PagerViewHolder(view, onItemClickListener);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_hint, parent, false);
      return new HintViewHolder(view, onItemClickListener);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The holder class decides which bind runs, so the bind always matches the layout chosen in
    // onCreateViewHolder.
    if (holder instanceof PagerViewHolder) {
      ((PagerViewHolder) holder).bindData(list.get(position));
    } else if (holder instanceof HintViewHolder) {
      ((HintViewHolder) holder).bindData(list.get(position));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // localImg 0 marks a remote-image page (type 0). Any non-zero value marks the hint page (type
    // 1), and OpDialog.onItemClick branches on the same test.
    return list.get(position).localImg == 0 ? 0 : 1;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public interface OnItemClickListener {
    void onItemClick(OperationResponse.Operation opLis);
  }

  public static class PagerViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private OnItemClickListener onItemClickListener;

    public PagerViewHolder(View itemView, OnItemClickListener onItemClickListener) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
      this.onItemClickListener = onItemClickListener;
    }

    public void bindData(OperationResponse.Operation operation) {
      // A null or empty imgUrl skips loading. Glide's RoundedCorners radius is in pixels, so 8 is
      // not scaled by density, and the loading drawable shows until the image arrives.
      if (!TextUtils.isEmpty(operation.imgUrl)) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(imageView)
            .load(new ImageLoader.MyGlideUrl(operation.imgUrl))
            .transform(new RoundedCorners(8)))
            .placeholder(new CustomLoadingDrawable()))
            .into(imageView);
      }
      // The handler is set again on every bind, so a recycled holder reports the entry it
      // currently shows. The whole image is the tap target.
      imageView.setOnClickListener(v -> {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(operation);
        }
      });
    }
  }

  public static class HintViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView tvToFace;
    private OnItemClickListener onItemClickListener;

    public HintViewHolder(View itemView, OnItemClickListener onItemClickListener) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
      tvToFace = itemView.findViewById(R.id.tv_to_face);
      this.onItemClickListener = onItemClickListener;
    }

    public void bindData(OperationResponse.Operation operation) {
      // CenterCrop runs before RoundedCorners so the corners are cut from the cropped image.
      // Unlike the image page, this page has no placeholder.
      if (!TextUtils.isEmpty(operation.imgUrl)) {
        ((RequestBuilder) Glide.with(imageView)
            .load(new ImageLoader.MyGlideUrl(operation.imgUrl))
            .transform(new CenterCrop(), new RoundedCorners(8)))
            .into(imageView);
      }
      // On this page only the text button reacts to taps, not the image.
      tvToFace.setOnClickListener(v -> {
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(operation);
        }
      });
    }
  }
}
