/*
 * Loads a brand's products and keeps per-brand viewing statistics for the activity.
 * requestBrandProduct fetches the brand, stores it in MiaoShaBrandList's static brandInfo and
 * publishes its product list through a LiveData that the activity observes. The statistics record
 * is created once the page count is known, page counters rise as the user scrolls, and
 * uploadTypeDataStatistics posts the collected data as JSON.
 */
package jd.video.miaosha.brand.miaoshabrand;

import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import com.weltetia.sdk.aac.data.BaseLiveData;

import java.util.List;

import jd.video.aac.TvBeanViewModel;
import jd.video.data.SendStatisticInfo;
import jd.video.data.TypeDataStatistics;
import jd.video.miaosha.MiaoShaInterface;
import jd.video.miaosha.data.MiaoShaBrandList;
import jd.video.miaosha.data.MiaoShaList;

import org.json.JSONObject;

public class MiaoShaBrandViewModel extends TvBeanViewModel
{
    private static final String TAG="MiaoShaBrandViewModel";
    private TypeDataStatistics mMSBrandStatData;
    private BaseLiveData<List<MiaoShaList.MiaoShaProducts.MiaoShaProduct>> mMiaoShaProductList;

    public MiaoShaBrandViewModel(String str)
     {
         super(str);
         mMiaoShaProductList=new BaseLiveData<>();
     }

    public BaseLiveData<List<MiaoShaList.MiaoShaProducts.MiaoShaProduct>> getMiaoShaProductList()
    {
        return mMiaoShaProductList;
    }

    /**
     * Must run before updatePageClickCount, which does nothing while mMSBrandStatData is null.
     */
    public void setupTypeDataStatistics(int curBrandId, int pageNum)
    {
        mMSBrandStatData=SendStatisticInfo.getInstance().getOneItemStatData(curBrandId,
                                                    MiaoShaBrandList.getBrandName(), pageNum,3);
        //曝光点击数据加1（点击进去即为1次曝光）
        if (mMSBrandStatData!=null)
        {
            mMSBrandStatData.mItemClickCount++;
        }
    }

    /**
     * curPage is 1-based and must be at least 1: page 3 increments entry 2, and pages past the
     * list size are ignored.
     */
    public void updatePageClickCount(int curPage)
    {
        if (mMSBrandStatData==null)
        {
            return;
        }

        if (mMSBrandStatData.mPageListInfo==null)
        {
            return;
        }

        if ((curPage-1)<mMSBrandStatData.mPageListInfo.size())
        {
            mMSBrandStatData.mPageListInfo.get(curPage-1).mPageClickCount++;
        }
    }

    public void uploadTypeDataStatistics(long startTime)
    {
        // The result holds the target URL at key 0 and the JSON body at key 1; a missing or
        // wrongly typed entry becomes an empty URL or a null body.
        SparseArray resultMap=SendStatisticInfo.getInstance().uploadMSBrandClickInfo(startTime);
        if (resultMap==null)
        {
            return;
        }
        String url=resultMap.get(0) instanceof String ?(String)resultMap.get(0):"";
        JSONObject json=resultMap.get(1) instanceof JSONObject?(JSONObject)resultMap.get(1):null;
        addPostJsonRequest(url,json);
    }

    public void requestBrandProduct(int brandId)
    {
        String url=MiaoShaInterface.getMiaoShaBrandRequest(brandId);
        // Parses the object under data/brandInfo into a BrandInfo.
        LiveData result=addGetBeanLiveData(url,"data/brandInfo", MiaoShaBrandList.BrandInfo.class,0);
        // observeForever is not tied to a lifecycle, so this observer receives the result whatever
        // state the activity is in.
        result.observeForever(ob ->
        {
            if (ob instanceof MiaoShaBrandList.BrandInfo)
            {
                MiaoShaBrandList.brandInfo=((MiaoShaBrandList.BrandInfo) ob);
                // The product list is read back from the static brand info just stored, so the two
                // stay in step.
                mMiaoShaProductList.setValue(MiaoShaBrandList.getBrandGoodsList());
            }
        });
    }
}
