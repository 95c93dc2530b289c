/*
 * Builds GET request URLs for the sale list and brand endpoints. Each method reads a base URL from
 * PropertiesUtil and adds the manufacturer name and the device id. It signs a JSON body with
 * MiaoShaUtil under an operation name and appends that signature string as the last query part.
 * The body only feeds the signature and is never placed in the URL.
 */
package jd.video.miaosha;

import com.jd.smart.commonlib.utils.MiaoShaUtil;
import com.jd.smart.commonlib.utils.PropertiesUtil;

import jd.video.log.VLog;

public class MiaoShaInterface {
    /**
     * Produces the same URL as getMiaoShaListRequestUrl(0): an empty body, an empty gid parameter
     * and the tvMiaoshaList operation.
     */
    public static String getMiaoShaEntryRequest(){
        String body="{}";
        String uuid=MiaoShaUtil.getIMEI();
        String from = PropertiesUtil.getInstance().getManufacterName();
        String sign= MiaoShaUtil.signature("tvMiaoshaList",body,uuid);
        String gid="";
        String property = PropertiesUtil.getInstance().getProperty("MIAOSHA_URL");
        // The property value is used as it is, with no separator added, so it must already end
        // where query parameters can follow.
        String requestUrl = property + "gid=" + gid + "&from=" + from + "&uuid=" +uuid+"&"+sign;
        return requestUrl;
    }

    /**
     * The brand id goes into both the signed body (for example, 7 gives {"brandId":7}) and the
     * brandid query parameter. The finished URL is logged at error level.
     */
    public static String getMiaoShaBrandRequest(int brandId){
        String property = PropertiesUtil.getInstance().getProperty("MIAOSHA_BRAND_URL");
        String requestUrl = property;
        String body="{\"brandId\":"+brandId+"}";
        String from = PropertiesUtil.getInstance().getManufacterName();
        String uuid=MiaoShaUtil.getIMEI();
        String sign= MiaoShaUtil.signature("seckillBrandGoods", body, uuid);
        requestUrl += "brandid="+brandId+"&from=" + from + "&uuid=" +uuid+"&"+sign;
        VLog.e("MiaoShaInterface", requestUrl);
        return  requestUrl;
    }

    public static String getMiaoShaListRequestUrl(int gid) {
        String requestUrl;
        String body;
        // A gid of 0 means no group, so the body is {} and the gid parameter is empty. Otherwise,
        // for example with 12, the body is {"gid":12} and the URL carries gid=12.
        if(gid==0){
            body="{}";
        }else {
            body="{\"gid\":"+gid+"}";
        }
        String from = PropertiesUtil.getInstance().getManufacterName();
        String gidStr = "";
        if(gid != 0){
            gidStr = String.valueOf(gid);
        }
        String uuid=MiaoShaUtil.getIMEI();
        String sign= MiaoShaUtil.signature("tvMiaoshaList", body, uuid);
        String property = PropertiesUtil.getInstance().getProperty("MIAOSHA_URL");
        requestUrl = property + "gid=" + gidStr + "&from=" + from + "&uuid=" +uuid+"&"+sign;
        return requestUrl;
    }
}
