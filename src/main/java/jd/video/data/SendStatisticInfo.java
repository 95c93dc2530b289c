/*
 * Collects per-item click counts in three in-memory tables, one per catalog constant, and turns
 * them into report payloads. getOneItemStatData finds or creates an item's record and hands back
 * the live object stored in the table, so changes made to its public counters show up in the next
 * upload. Each upload method serialises one catalog's table to JSON, pairs it with the configured
 * upload URL in a SparseArray and then empties that table. Video playback reports are built from a
 * VideoDataStatistics without touching the tables. The static mReportFlag gates all of this: when
 * false, no records are handed out and pending ones are discarded.
 */
package jd.video.data;

import android.util.SparseArray;

import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.video.log.VLog;
import jd.video.property.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used through getInstance, though every table and the flag are static, so all instances share the
 * same state.
 */
public class SendStatisticInfo {
    private static final String TAG = SendStatisticInfo.class.getSimpleName();
    private static SendStatisticInfo instance;
    /**
     * Table chosen by the most recent getOneItemStatData call; it is only a working reference and
     * is reassigned on every call.
     */
    private static Map<String,TypeDataStatistics> mCurrentStatTable;
    /**
     * Catalog values accepted by getOneItemStatData; each selects one of the three tables below,
     * and any other value selects none.
     */
    public static final int STAT_TYPE_HOMEPAGE = 1;
    public static final int STAT_TYPE_MIAOSHA = 2;
    public static final int STAT_TYPE_MIAOSHABRAND = 3;
    /**
     * Keyed by the decimal string of the item's type id, e.g. "5" for id 5; each table is emptied
     * only by its own upload method.
     */
    private static Map<String,TypeDataStatistics> mTypeStatTable = new HashMap<String, TypeDataStatistics>();
    private static Map<String,TypeDataStatistics> mMSStatTable = new HashMap<String, TypeDataStatistics>();
    private static Map<String,TypeDataStatistics> mMSBrandStatTable = new HashMap<String, TypeDataStatistics>();
    /**
     * Global switch for all reporting: false makes getOneItemStatData and uploadVideoStatInfo
     * return null, and makes each table upload clear its table and return null.
     */
    public static boolean mReportFlag = true;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static SendStatisticInfo getInstance(){
        if (instance == null) {
            synchronized (SendStatisticInfo.class) {
                if (instance == null) {
                    instance = new SendStatisticInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a catalog constant to its table: 1 is home page, 2 is miaosha, 3 is miaosha brand;
     * anything else gives null, which the caller must check.
     */
    private Map<String,TypeDataStatistics> getCurrentStatTab(int type){
        switch (type){
            case STAT_TYPE_HOMEPAGE:
                return mTypeStatTable;
            case STAT_TYPE_MIAOSHA:
                return mMSStatTable;
            case STAT_TYPE_MIAOSHABRAND:
                return mMSBrandStatTable;
        }
        return null;
    }

    /**
     * Returns the record for typeid in the catalog's table, creating it if absent. An existing
     * record is returned unchanged, so name and totalPage are ignored on later calls. A new record
     * gets totalPage page entries numbered from 1, with the first page already counted once:
     * typeid 5 and totalPage 3 give pages 1, 2, 3 with counts 1, 0, 0, stored under key "5". A
     * totalPage of zero or less leaves the page list empty. Returns null when reporting is off or
     * the catalog is unknown.
     */
    public TypeDataStatistics getOneItemStatData(int typeid,String name,int totalPage,int catalog){
        ArrayList<TypeDataStatistics.PageListInfo> listInfo = new ArrayList<>();

        if (!mReportFlag) {
            return null;
        }
        TypeDataStatistics ItemStat =null;
        mCurrentStatTable = getCurrentStatTab(catalog);
        if (mCurrentStatTable == null){
            VLog.i(TAG, "getOneItemStatData get error staticstic table from catalog" + catalog);
            return null;
        }
        ItemStat = findItemFromMap(typeid,mCurrentStatTable);
        if (ItemStat != null){
            return ItemStat;
        }

        ItemStat = new TypeDataStatistics();
        ItemStat.mItemType = typeid;
        ItemStat.mItemName = name;
        ItemStat.mItemClickCount = 0;
        for (int i=0;i<totalPage;i++){
            TypeDataStatistics.PageListInfo info = ItemStat.new PageListInfo();
            info.mPageClickCount = 0;
            // Only the first page starts with one click recorded; all later pages start at zero.
            if (i == 0)
                info.mPageClickCount++;
            info.mPageNum = i+1;
            listInfo.add(i,info);
        }
        ItemStat.mPageListInfo = listInfo;
        mCurrentStatTable.put(String.valueOf(typeid),ItemStat);
        return ItemStat;
    }

    /**
     * Scans every record and compares its mItemType with typeId rather than looking up by key;
     * returns the first match, or null for an empty table or when nothing matches.
     */
    public TypeDataStatistics findItemFromMap(int typeId,Map<String,TypeDataStatistics> statTable){
        if (statTable.size() <= 0)
            return null;
        for (String key : statTable.keySet()) {
            TypeDataStatistics tmp = statTable.get(key);
            if (typeId == tmp.mItemType)
                return tmp;
        }
        return null;
    }

    /**
     * Serialises the home-page table into a report and empties it. Returns null without clearing
     * when the table is empty, and null after clearing when reporting is off. Otherwise the result
     * holds the upload URL at index 0 and the JSON body at index 1. startTm is a millisecond
     * timestamp used to compute the reported interval.
     */
    public SparseArray uploadTypeClickInfo(long startTm){
        String url = PropertiesUtil.getInstance().getProperty("UPLOAD_STAT_URL");
        String pin = "";
        String key = MD5.getMD5CryptStr("reporteddata", pin);
        String ram = MD5.getTimeRamdom();
        JSONArray itemArray = new JSONArray();
        JSONObject objData = new JSONObject();
        int itemidx = 0;

        TypeDataStatistics typeStatData = null;
        if (mTypeStatTable==null || mTypeStatTable.size() <= 0){
            VLog.i(TAG,"uploadTypeClickInfo get null statistics table or size is 0");
            return null;
        }
        if (!mReportFlag) {
            mTypeStatTable.clear();
            return null;
        }
        try {
            // Each record becomes one element of itemarray; HashMap iteration order decides
            // element order, so items are not sorted by id.
            for (String keyval : mTypeStatTable.keySet()){
                typeStatData = mTypeStatTable.get(keyval);
                int pageCnt = typeStatData.mPageListInfo.size();
                JSONArray pageArray = new JSONArray();
                int pageidx = 0;
                for (int i = 0; i < pageCnt; i++) {
                    JSONObject objPage = new JSONObject();
                    // Pages with no clicks are left out of pagearray while pagecount still reports
                    // every page: counts 2, 0, 1 give pagearray [{"page1":2},{"page3":1}] and
                    // pagecount 3. Page names come from the list position plus one, not from
                    // mPageNum.
                    if (typeStatData.mPageListInfo.get(i).mPageClickCount != 0) {
                        String tmp = "page" + String.valueOf(i + 1);
                        objPage.put(tmp, typeStatData.mPageListInfo.get(i).mPageClickCount);
                        pageArray.put(pageidx,objPage);
                        pageidx++;
                    }
                }
                JSONObject objItem = new JSONObject();
                objItem.put("itemid", typeStatData.mItemType);
                String encode_name = "";
                try {
                    // The name is URL-encoded before going into JSON, so "a b" is sent as "a+b";
                    // UTF-8 is a standard charset, so the catch branch is not expected to run.
                    encode_name = URLEncoder.encode(typeStatData.mItemName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                objItem.put("itemname", encode_name);
                objItem.put("itemclicknum", typeStatData.mItemClickCount);
                objItem.put("pagecount", pageCnt);
                objItem.put("pagearray", pageArray);
                itemArray.put(itemidx,objItem);
                itemidx++;
            }
            objData.put("userpin", UserInfo.getInstance().getEncodePin());
            objData.put("from", PropertiesUtil.getInstance().getManufacterName());
            objData.put("ram", ram);
            objData.put("key", key);
            // Whole seconds since startTm, truncated: 125400 ms elapsed gives 125.
            long interval = System.currentTimeMillis() - startTm;
            objData.put("interval", interval / 1000);
            objData.put("itemarray",itemArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, url);
        sparseArray.put(1, objData);
        // Clearing happens after the payload is built, so each recorded click is reported once;
        // counts not sent by the caller are gone from the table.
        mTypeStatTable.clear();
        return sparseArray;
    }
    /**
     * Same steps as uploadTypeClickInfo but for the miaosha table, with miaosha-prefixed field
     * names and the list under "miaoshaarray".
     */
    public SparseArray uploadMSClickInfo(long startTm){
        String url = PropertiesUtil.getInstance().getProperty("UPLOAD_STAT_URL");
        String pin = "";
        String key = MD5.getMD5CryptStr("reporteddata", pin);
        String ram = MD5.getTimeRamdom();

        JSONArray itemArray = new JSONArray();
        JSONObject objData = new JSONObject();
        int itemidx = 0;

        TypeDataStatistics typeStatData = null;
        if (mMSStatTable==null || mMSStatTable.size() <= 0){
            VLog.i(TAG,"uploadMSClickInfo get null statistics table or size is 0");
            return null;
        }
        if (!mReportFlag) {
            mMSStatTable.clear();
            return null;
        }
        try {
            for (String keyval : mMSStatTable.keySet()){
                typeStatData = mMSStatTable.get(keyval);
                int pageCnt = typeStatData.mPageListInfo.size();
                JSONArray pageArray = new JSONArray();
                int pageidx = 0;
                for (int i = 0; i < pageCnt; i++) {
                    JSONObject objPage = new JSONObject();
                    if (typeStatData.mPageListInfo.get(i).mPageClickCount != 0) {
                        String tmp = "page" + String.valueOf(i + 1);
                        objPage.put(tmp, typeStatData.mPageListInfo.get(i).mPageClickCount);
                        pageArray.put(pageidx,objPage);
                        pageidx++;
                    }
                }
                JSONObject objItem = new JSONObject();
                objItem.put("miaoshaid", typeStatData.mItemType);
                String encode_name = "";
                try {
                    encode_name = URLEncoder.encode(typeStatData.mItemName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                objItem.put("miaoshaname", encode_name);
                objItem.put("miaoshaclicknum", typeStatData.mItemClickCount);
                objItem.put("pagecount", pageCnt);
                objItem.put("pagearray", pageArray);
                itemArray.put(itemidx,objItem);
                itemidx++;
            }
            objData.put("userpin", UserInfo.getInstance().getEncodePin());
            objData.put("from", PropertiesUtil.getInstance().getManufacterName());
            objData.put("ram", ram);
            objData.put("key", key);
            long interval = System.currentTimeMillis() - startTm;
            objData.put("interval", interval / 1000);
            objData.put("miaoshaarray",itemArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, url);
        sparseArray.put(1, objData);
        mMSStatTable.clear();
        return sparseArray;
    }

    /**
     * Same steps as uploadTypeClickInfo but for the miaosha brand table, with
     * miaoshabrand-prefixed field names and the list under "miaoshabrandarray".
     */
    public SparseArray uploadMSBrandClickInfo(long startTm){
        String url = PropertiesUtil.getInstance().getProperty("UPLOAD_STAT_URL");
        String pin = "";
        String key = MD5.getMD5CryptStr("reporteddata", pin);
        String ram = MD5.getTimeRamdom();

        JSONArray itemArray = new JSONArray();
        JSONObject objData = new JSONObject();
        int itemidx = 0;

        TypeDataStatistics typeStatData = null;
        if (mMSBrandStatTable==null || mMSBrandStatTable.size() <= 0){
            VLog.i(TAG,"uploadMSBrandClickInfo get null statistics table or size is 0");
            return null;
        }
        if (!mReportFlag) {
            mMSBrandStatTable.clear();
            return null;
        }
        try {
            for (String keyval : mMSBrandStatTable.keySet()){
                typeStatData = mMSBrandStatTable.get(keyval);
                int pageCnt = typeStatData.mPageListInfo.size();
                JSONArray pageArray = new JSONArray();
                int pageidx = 0;
                for (int i = 0; i < pageCnt; i++) {
                    JSONObject objPage = new JSONObject();
                    if (typeStatData.mPageListInfo.get(i).mPageClickCount != 0) {
                        String tmp = "page" + String.valueOf(i + 1);
                        objPage.put(tmp, typeStatData.mPageListInfo.get(i).mPageClickCount);
                        pageArray.put(pageidx,objPage);
                        pageidx++;
                    }
                }
                JSONObject objItem = new JSONObject();
                objItem.put("miaoshabrandid", typeStatData.mItemType);
                String encode_name = "";
                try {
                    encode_name = URLEncoder.encode(typeStatData.mItemName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                objItem.put("miaoshabrandname", encode_name);
                objItem.put("miaoshabrandclicknum", typeStatData.mItemClickCount);
                objItem.put("pagecount", pageCnt);
                objItem.put("pagearray", pageArray);
                itemArray.put(itemidx,objItem);
                itemidx++;
            }
            objData.put("userpin", UserInfo.getInstance().getEncodePin());
            objData.put("from", PropertiesUtil.getInstance().getManufacterName());
            objData.put("ram", ram);
            objData.put("key", key);
            long interval = System.currentTimeMillis() - startTm;
            objData.put("interval", interval / 1000);
            objData.put("miaoshabrandarray",itemArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, url);
        sparseArray.put(1, objData);
        mMSBrandStatTable.clear();
        return sparseArray;
    }

    /**
     * Builds a single playback report from data; no table is read or cleared. Returns the URL at
     * index 0 and the JSON body at index 1, or null when reporting is off.
     */
    public SparseArray uploadVideoStatInfo(VideoDataStatistics data){
        String url = PropertiesUtil.getInstance().getProperty("UPLOAD_STAT_URL");
        String pin = "";
        String key = MD5.getMD5CryptStr("reporteddata", pin);
        String ram = MD5.getTimeRamdom();
        JSONObject obj = new JSONObject();
        JSONObject objVideoInfo = new JSONObject();
        if (!mReportFlag) {
            return null;
        }
        try {
            objVideoInfo.put("videoid",data.mVideoId);
            // Duration and play time are sent in whole seconds: mStartTime 10000 and mEndTime
            // 75500 give playtime 65.
            objVideoInfo.put("duration",data.mDuration/1000);
            int playtime = (int)((data.mEndTime - data.mStartTime)/1000);
            objVideoInfo.put("playtime",playtime);
            String encode_name = "";
            try {
                encode_name = URLEncoder.encode(data.mVideoName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            objVideoInfo.put("videoname",encode_name);
            obj.put("ram",ram);
            obj.put("key",key);
            obj.put("userpin", UserInfo.getInstance().getEncodePin());
            obj.put("from",PropertiesUtil.getInstance().getManufacterName());
            obj.put("videoinfo",objVideoInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, url);
        sparseArray.put(1, obj);
        return sparseArray;
    }

    /**
     * Static, so it changes reporting for every caller at once; turning it off empties a table
     * only when that table's upload method next runs.
     */
    public static void setReportFlag(boolean flag){
        mReportFlag = flag;
    }
}
