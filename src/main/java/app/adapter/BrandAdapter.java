/*
 * Feeds a RecyclerView of BrandBean items: lists arrive through submitList and are diffed by an
 * AsyncListDiffer that reports changes back to this adapter. The layout is chosen once, by the
 * viewType field given to the constructor. A value of 0 inflates a frame holding an image loaded
 * with Glide, and any other value inflates a data-binding rectangle item. The create and bind
 * branches must agree, because onBindViewHolder casts the holder to the class that the matching
 * onCreateViewHolder branch produced. Each bound root gets focus, key and click listeners, and its
 * adapter position as its view tag.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pptv.android.tv.R;

import java.util.List;

import org.bitspark.android.beans.BrandBean;

import layouts.InflaterHelper;
import databinding.ItemBrandRectangleBinding;
import databinding.ItemBrandRectangleBindingImpl;
import diff.ItemDiffCallback;
import holder.TaggedPair;
import request.ImageRequest;
import strings.StringDecoder;
import transform.CropTransformation;
import transform.ScaleStrategy;

public final class BrandAdapter extends RecyclerView.Adapter {


    /**
     * Holds the current list that getItemCount and both bind branches read, so an item appears
     * only after the differ has finished comparing and has published the new list.
     */
    public final AsyncListDiffer differ;
    /**
     * Applied inverted: true makes item roots non-focusable. It is read only in
     * onCreateViewHolder, so changing it affects holders created afterwards, not existing ones.
     */
    public boolean focusable;
    public Object tag;
    public View.OnKeyListener keyListener;
    /**
     * Fixed layout selector; the viewType argument that RecyclerView passes to onCreateViewHolder
     * is ignored in favour of this field.
     */
    public final int viewType;

    public BrandAdapter(ItemDiffCallback diffCallback, int viewType) {
        super();
        this. viewType = viewType;

        // Turns the differ's inserts, removes, moves and changes into this adapter's notifyItem
        // calls.
        AdapterListUpdateCallback updateCallback = new AdapterListUpdateCallback(this);
        // the list is diffed off the main thread (AsyncDifferConfig.Builder's own background executor)
        AsyncDifferConfig config = new AsyncDifferConfig.Builder(diffCallback).build();
        this.differ = new AsyncListDiffer(updateCallback, config);
    }

    /**
     * AsyncListDiffer ignores a second submission of the same list instance, so a new list object
     * is needed to trigger a diff; null clears the list.
     */
    public final void submitList(List list) {
        this.differ.submitList(list);
    }

    @Override
    public final int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandBean item;
        switch (this.viewType) {
            case 0:
                final BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                item = (BrandBean) this.differ.getCurrentList().get(position);
                // views.first is the item's frame and views.second is its image view, as set in
                // onCreateViewHolder; the frame's context scopes the Glide request.
                ImageRequest request = new ImageRequest(Glide.with(((FrameLayout) brandViewHolder.views.first).getContext()).load(item.getImage()));
                RequestBuilder requestBuilder = (RequestBuilder) request.transform(ScaleStrategy.CROP, new CropTransformation());
                ImageView imageView = (ImageView) brandViewHolder.views.second;
                requestBuilder.into(imageView);

                // New listener objects are created on every bind, and each captures the position
                // at bind time; the same position is stored as the view tag.
                FocusListener focusListener = new FocusListener(0);
                ((FrameLayout) brandViewHolder.views.first).setOnFocusChangeListener(focusListener);
                ((FrameLayout) brandViewHolder.views.first).setTag(position);
                GroupKeyListener groupKeyListener = new GroupKeyListener(position, 1, this);
                ((FrameLayout) brandViewHolder.views.first).setOnKeyListener(groupKeyListener);
                GroupItemClickListener clickListener = new GroupItemClickListener(this, position, 1);
                ((FrameLayout) brandViewHolder.views.first).setOnClickListener(clickListener);
                break;

            default:
                BrandRectViewHolder brandRectViewHolder = (BrandRectViewHolder) holder;
                item = (BrandBean) this.differ.getCurrentList().get(position);
                // The cast assumes the generated implementation class, because the bean is written
                // straight into its field rather than through a setter.
                ItemBrandRectangleBindingImpl bindingImpl = (ItemBrandRectangleBindingImpl) brandRectViewHolder.binding;
                bindingImpl.bean = item;
                // Setting bit 0 of dirtyFlags under the binding's own lock marks the bean as
                // changed, so the next rebind re-evaluates expressions that use it; notifyChanged
                // and requestRebind then schedule that rebind.
                synchronized (bindingImpl) {
                    bindingImpl.dirtyFlags |= 1L;
                }
                bindingImpl.notifyChanged();
                bindingImpl.requestRebind();
                brandRectViewHolder.binding.root.setOnFocusChangeListener(new FocusListener(1));
                brandRectViewHolder.binding.root.setTag(position);
                brandRectViewHolder.binding.root.setOnKeyListener(new GroupKeyListener(position, 2, this));
                brandRectViewHolder.binding.root.setOnClickListener(new GroupItemClickListener(this, position, 2));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0:
                int childIndex = 0;
                // Inflated without attaching to parent, because RecyclerView attaches item views
                // itself.
                View root = InflaterHelper.inflate(parent, R.layout.item_brand, parent, false);
                View found = null;
                // Look for the image view among the root's direct children
                if(root instanceof ViewGroup) {
                    ViewGroup rootGroup = (ViewGroup)root;
                    int childCount = rootGroup.getChildCount();
                    while(childIndex < childCount) {
                        View view = rootGroup.getChildAt(childIndex).findViewById(R.id.iv);
                        if(view != null) {
                            found = view;
                            break;
                        }
                        ++childIndex;
                    }
                }
                ImageView imageView = (ImageView)found;
                // A layout without R.id.iv fails here, with an exception naming the missing
                // resource, instead of failing later during bind.
                if(imageView == null) {
                    String resourceName = root.getResources().getResourceName(R.id.iv);
                    throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
                } else {
                    // The root is cast to FrameLayout, so item_brand must have a FrameLayout as
                    // its root.
                    FrameLayout frame = (FrameLayout) root;
                    TaggedPair views = new TaggedPair(29, frame, imageView, false);
                    boolean enable = !this.focusable;
                    frame.setFocusable(enable);
                    frame.setFocusableInTouchMode(enable);

                    BrandViewHolder brandViewHolder = new BrandViewHolder(frame);
                    brandViewHolder.views = views;
                    return brandViewHolder;
                }
            default:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                int bindingFlag = ItemBrandRectangleBinding.bindingFlag;
                // Inflated through data binding so the holder keeps the binding object that
                // onBindViewHolder later fills with the bean.
                ItemBrandRectangleBinding brandRectangleBinding = DataBindingUtil.inflate(inflater, R.layout.item_brand_rectangle, parent, false);
                brandRectangleBinding.root.setFocusable(!focusable);
                brandRectangleBinding.root.setFocusableInTouchMode(!focusable);
                BrandRectViewHolder brandRectViewHolder = new BrandRectViewHolder(brandRectangleBinding.root);
                brandRectViewHolder.binding = brandRectangleBinding;
                return brandRectViewHolder;
        }
    }
}
