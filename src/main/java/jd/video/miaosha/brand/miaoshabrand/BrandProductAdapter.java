/*
 * Feeds a list of flash-sale products into a RecyclerView, creating one MiaoShaItem per view
 * holder and rebinding it as cells are recycled. Each bind fills the item's text, wires click,
 * hover and focus listeners that forward to the optional callbacks, and starts the image load.
 * replace mutates the product list in place. Item ids are positions, so an id names a product only
 * while the list is unchanged.
 */
package jd.video.miaosha.brand.miaoshabrand;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.devkit.imageloader.JDDisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.miaosha.brand.MiaoShaItem;
import jd.video.miaosha.data.MiaoShaList;

public class BrandProductAdapter extends RecyclerView.Adapter<BrandProductAdapter.ViewHolder>
{
    /**
     * Products per grid row, used to turn the product count into a row count.
     */
    private static final int DEFAULT_SPAN_COUNT=5;
    private boolean isScrollState;
    private JDDisplayImageOptions mJDDisplayImageOptions;
    private OnItemClickListener mOnItemClickListener;
    private OnItemHoverListener mOnItemHoverListener;
    private List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> mMiaoShaProductList;

    public boolean isScrollState()
    {
        return isScrollState;
    }

    public void setScrollState(boolean scrollState)
    {
        isScrollState=scrollState;
    }

    /**
     * Ceiling division: 12 products give (12 + 4) / 5 = 3, 10 give 2, and an empty list gives 0.
     */
    public int getTotalPage()
    {
        int totalPage=(mMiaoShaProductList.size()+DEFAULT_SPAN_COUNT-1)/DEFAULT_SPAN_COUNT;
        return totalPage;
    }

    public int getCount()
    {
        return mMiaoShaProductList.size();
    }

    /**
     * The no-argument constructor owns a fresh list; with the other constructors, the caller's
     * list is the one replace clears and refills.
     */
    public BrandProductAdapter()
    {
        this(new ArrayList<>());
    }

    public BrandProductAdapter(ArrayList<MiaoShaList.MiaoShaProducts.MiaoShaProduct> list)
    {
        this(list,null);
    }

    public BrandProductAdapter(ArrayList<MiaoShaList.MiaoShaProducts.MiaoShaProduct> list,
                             OnItemClickListener onItemClickListener)
    {
        this.mMiaoShaProductList=list;
        this.mOnItemClickListener=onItemClickListener;
        // Created once and shared by every item, so all cells load images the same way; RGB_565
        // stores two bytes per pixel instead of four.
        mJDDisplayImageOptions=new JDDisplayImageOptions()
                .showImageOnLoading(R.drawable.product_placehold_image)	// 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.product_placehold_image)	// 设置图片加载失败的显示图片
                .cacheInMemory(true)	// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)		// 设置下载的图片是否缓存在SD卡中
                .isScale(true)			// 设置图片大小是否按比例缩放
                .bitmapConfig(Bitmap.Config.RGB_565);
        // Lets the RecyclerView match holders to ids across notifyDataSetChanged; getItemId
        // supplies the position as the id.
        setHasStableIds(true);
    }

    public void setOnItemHoverListener(OnItemHoverListener listener)
    {
        this.mOnItemHoverListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    /**
     * The argument must be a different list object, because the adapter's own list is cleared
     * before addAll copies from the argument.
     */
    public void replace(List<MiaoShaList.MiaoShaProducts.MiaoShaProduct> miaoShaProductList)
    {
        mMiaoShaProductList.clear();
        mMiaoShaProductList.addAll(miaoShaProductList);
        notifyDataSetChanged();
    }

    @Override
    public BrandProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MiaoShaItem itemView=new MiaoShaItem(parent.getContext(),mJDDisplayImageOptions);
        ViewHolder vh=new ViewHolder(itemView);
        return vh;
    }

    /**
     * Runs for each recycled holder, so the listeners are replaced each time and capture this
     * bind's product and position. FOCUS_AFTER_DESCENDANTS lets a focusable child take focus
     * before the cell itself.
     */
    @Override
    public void onBindViewHolder(BrandProductAdapter.ViewHolder viewHolder, final int position)
    {
        final MiaoShaItem miaoShaItem = viewHolder.mMiaoShaItem;
        miaoShaItem.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        final MiaoShaList.MiaoShaProducts.MiaoShaProduct product = mMiaoShaProductList.get(position);

        miaoShaItem.setProductInfo(product.wname,String.valueOf(product.soldRate),
                product.miaoShaPrice,product.jdPrice,product.tagText,product.wareId);

        miaoShaItem.setOnClickListener((view) ->
        {
            if (mOnItemClickListener != null)
            {
                mOnItemClickListener.onClick(miaoShaItem,product);
            }
        });
        miaoShaItem.setOnHoverListener((view, ev) ->
        {
            if (mOnItemHoverListener != null)
            {
                return mOnItemHoverListener.onHover(miaoShaItem, position, ev);
            }
            // Without a hover listener, the event is still reported as handled.
            return true;
        });

        // Keeps the content view's selected state in step with the cell's focus.
        miaoShaItem.setOnFocusChangeListener((view,hasFocus)->
                           {
                                if (hasFocus)
                                {
                                    miaoShaItem.findViewById(R.id.miaosha_brand_item_content).setSelected(true);
                                }
                                else
                                {
                                    miaoShaItem.findViewById(R.id.miaosha_brand_item_content).setSelected(false);
                                }
                           });

        // Must follow setProductInfo, because the image request reads the wareId that call stores.
        miaoShaItem.setProductImg(product.wareId,MiaoShaItem.DEFAULT_IMG_WIDTH);
    }

    @Override
    public int getItemCount()
    {
        return mMiaoShaProductList.size();
    }

    public long getItemId(int position)
    {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        MiaoShaItem mMiaoShaItem;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // onCreateViewHolder always passes a MiaoShaItem, so the cast holds; any other view
            // would leave mMiaoShaItem null.
            if (itemView instanceof MiaoShaItem)
            {
                mMiaoShaItem =(MiaoShaItem) itemView;
            }
        }
    }

    public interface OnItemClickListener
    {
        void onClick(MiaoShaItem miaoShaItem, MiaoShaList.MiaoShaProducts.MiaoShaProduct product);
    }

    public interface OnItemHoverListener
    {
        boolean onHover(MiaoShaItem miaoShaItem, int position, MotionEvent ev);
    }
}
