/*
 * Shows the products of one flash-sale brand in a five-column focusable grid. onCreate reads the
 * brand id, builds the grid and adapter, observes the view model's product list, asks it to load
 * the brand, and then creates the image-URL cache. When the list arrives, the adapter is refilled,
 * focus moves to the first cell and page statistics are set up. Scrolling counts page views, a
 * click opens the goods screen, and the statistics gathered since onStart are uploaded in onStop.
 * The static imageUrlCache is shared with every MiaoShaItem and lives from onCreate until
 * onDestroy.
 */
package jd.video.miaosha.brand.miaoshabrand;

import android.os.Bundle;
import android.util.LruCache;
import android.view.Menu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.tv.shopping.R;
import jd.video.aac.TvLifecycleBaseActivity;
import jd.video.aac.TvNavigator;
import jd.video.log.VLog;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.data.MiaoShaList;
import jd.video.view.FocusRecyclerView;
import jd.video.view.TransparentDivider;

public class MiaoShaBrandActivity extends TvLifecycleBaseActivity<MiaoShaBrandViewModel, TvNavigator>
{
    /**
     * Static, so item views can reach it without a reference to the activity; it maps product id
     * to image URL. While it is null, items neither read nor fill it.
     */
    public static LruCache<String,String> imageUrlCache;
    private static final String TAG = "MiaoShaBrandActivity";
    private int curBrandId;
    private long mStartTime;
    /**
     * Same row size as the adapter's, so its page count lines up with this grid.
     */
    private static final int DEFAULT_SPAN_COUNT=5;
    private BrandProductAdapter mBrandProductAdapter;
    private FocusRecyclerView mRecyclerView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from showing.
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Start time that onStop passes to the statistics upload.
        mStartTime=System.currentTimeMillis();
    }

    @Override
    protected void onStop()
    {
        getViewModel().uploadTypeDataStatistics(mStartTime);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        //清空图片Url内存缓存
        if (imageUrlCache!=null)
        {
            // Cells bound after this find a null cache and request their URLs again.
            imageUrlCache=null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because a null getExtras() throws here; a
        // missing "brand_id" reads as 0.
        curBrandId=getIntent().getExtras().getInt("brand_id");
        mContext=this;
        initView();
        setupRecyclerView();
        requestBrandProduct();

        // A LiveData observer added in onCreate is only notified once the activity has started, so
        // this cache exists before any product is bound.
        initWareIdCache();
    }

    //初始化图片Url缓存
    private void initWareIdCache()
    {
        // Sizes the cache from the heap currently allocated, in kilobytes: with 64 MB allocated,
        // totalMemory()/1024 is 65536 and the cache gets 65536/20 = 3276.
        int maxMemory=(int)(Runtime.getRuntime().totalMemory()/1024);
        int cacheSize=maxMemory/20;
        imageUrlCache=new LruCache<String,String>(cacheSize)
        {
            @Override
            protected int sizeOf(String key, String value)
            {
                // Weighs each entry as its URL byte length divided by 1024 with integer division;
                // for example, a 2048-byte URL weighs 2.
                return value.getBytes().length/1024;
            }
        };
        return;
    }

    private void initView()
    {
        mRecyclerView=findViewById(R.id.miaosha_brand_recycler);
    }

    private void requestBrandProduct()
    {
        getViewModel().getMiaoShaProductList().observe(this, productList ->
        {
            VLog.e(TAG,"parser end");
            // A null or empty list leaves the grid unchanged and sets up no statistics.
            if (productList!=null&&productList.size()!=0)
            {
                mBrandProductAdapter.replace(productList);
                // Posted so that focus is requested after the grid has laid out the new items.
                mRecyclerView.post(()->mRecyclerView.requestFocusByPosition(0));
                // The statistics need the page count, so they start only once the products are
                // known.
                getViewModel().setupTypeDataStatistics(curBrandId,mBrandProductAdapter.getTotalPage());
            }
        });
        getViewModel().requestBrandProduct(curBrandId);
    }

    private void setupRecyclerView()
    {
        GridLayoutManager layoutManager=new GridLayoutManager(this,DEFAULT_SPAN_COUNT, RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mBrandProductAdapter=new BrandProductAdapter();
        mBrandProductAdapter.setOnItemClickListener((miaoShaItem, product) ->
                                                            {
                                                                openSecondKillGoodsActivity(product);
                                                            });
        // Hovering moves focus to the cell under the pointer, keeping pointer and remote focus in
        // step.
        mBrandProductAdapter.setOnItemHoverListener((view, position, ev) ->
                    {
                        //请求焦点
                        mRecyclerView.requestFocusByPosition(position);
                        return true;
                    });

        mRecyclerView.setOnScrollStateListener(new FocusRecyclerView.OnScrollStateListener()
                                               {
                                                   @Override
                                                   public void onScroll(int direct)
                                                   {
                                                       // Each scroll step counts one view of the page now
                                                       // on screen.
                                                       mBrandProductAdapter.setScrollState(true);
                                                       getViewModel().updatePageClickCount(mRecyclerView.getCurrentPage());
                                                   }

                                                   @Override
                                                   public void onScrollFinish()
                                                   {
                                                       mBrandProductAdapter.setScrollState(false);
                                                   }
                                               }
        );
        TransparentDivider divider=new TransparentDivider(this,1);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mBrandProductAdapter);
    }

    @Override
    protected TvNavigator createNavigator()
    {
        return new TvNavigator(getManagerKey());
    }

    @Override
    protected int createLayout()
    {
        return R.layout.activity_miao_sha_brand;
    }

    @Override
    public MiaoShaBrandViewModel createViewModel()
    {
        return getViewModel(MiaoShaBrandViewModel.class);
    }

    private void openSecondKillGoodsActivity(MiaoShaList.MiaoShaProducts.MiaoShaProduct product)
    {
        Bundle bundle=new Bundle();
        // Passes the focused cell index and the product's fields to the goods screen; customtype
        // is fixed at 16 for every product.
        bundle.putInt("customtype",16);
        bundle.putInt("sel_Index",mRecyclerView.getCurrentFocusItem());
        bundle.putString("skuid",product.wareId);
        bundle.putString("goodsname",product.wname);
        bundle.putString("tagtext",product.tagText);
        bundle.putInt("selrate",product.soldRate);
        bundle.putString("msprice",product.miaoShaPrice);
        bundle.putString("jdprice",product.jdPrice);
        openActivity(SecondKillGoods.class,bundle);
    }
}
