/*
 * Shows the signed-in user's orders on a TV screen, with a left column of five filter buttons and
 * a list on the right. A filter is an index into orderStatus. Each change sends a tagged GET for
 * page 1 with that state, and onHttpResponse routes the body by tag to onOrderInfoSucceed, which
 * parses it with Gson, then to getJSONData, which builds row maps for a new OrderListAdapter. Key
 * handling has two modes kept in selType: in the left column, up and down change the filter and
 * right enters the list; in the list, a left press with no usable neighbor returns focus to the
 * button for selLeftType. Cancelling an order posts a request, remembers the selected row in
 * cancelRowView and restyles that row when a success response arrives.
 */
package jd.video.usercenter.ordercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.smart.commonlib.activity.LoginActivity;
import com.jd.smart.commonlib.utils.MD5;
import com.jd.smart.commonlib.utils.PropertiesUtil;
import com.jd.smart.commonlib.utils.UserUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.tv.shopping.R;
import jd.video.basecomponent.RootActivity;
import jd.video.data.OrderItemList;
import jd.video.data.OrderItemWareInfo;
import jd.video.log.VLog;
import jd.video.property.UserInfo;
import jd.video.ui.HandlerMsgType;
import jd.video.usercenter.UserCenterInterface;
import jd.video.util.GlobalToast;
import jd.video.util.HandlerMsgTypeUtil;
import jd.video.view.NoDataView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoListActivity extends RootActivity
{
    /**
     * Set on every order-list GET and matched in onHttpResponse and onHttpError to tell its
     * replies apart from cancel replies.
     */
    private final static String REQUEST_ORDER_INFO_TAG = "request_order_info_tag";
    /**
     * Written only by the message path in handleMessage; the HTTP path parses into a local
     * instead.
     */
    private JSONObject response;

    private OrderItemList orderList;
    private ListView listView;
    private NoDataView noDataView;

    private Button btnAll;
    private Button btnNoPay; //未付款
    private Button btnNoReceive; //未收货
    private Button btnComplete;
    private Button btnCancel;

    /**
     * Both are constants, so every request asks for the first 20 records of the chosen state and
     * no later page is fetched.
     */
    private final int PAGE = 1; //当前页
    private final int SIZE = 20; //每页显示条数

    /**
     * 0 sends key presses to handleLeft. Right sets it to 1, and a left press that cannot find a
     * usable neighbor in the list sets it back to 0.
     */
    private int selType = 0; //1表示向右移动
    /**
     * Index 0 to 4 into orderStatus, in the same order as btnAll, btnNoPay, btnNoReceive,
     * btnComplete and btnCancel. handleLeft keeps it in that range.
     */
    private int selLeftType = 0;
    /**
     * Passed unchanged as the state query parameter, one value per filter button.
     */
    private int[] orderStatus = new int[]{4096, 1, 128, 1024, -1};

    /**
     * Shared by onCancelOrderResponse and handleMessage; onOrderInfoSucceed uses locals instead.
     */
    private int code; //error code
    private String codeMess; //error mess

    private int LOGIN_REQ_CODE = 0;

    private View cancelRowView; //row selected when the cancel was sent

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_info_list);
        listView = (ListView) findViewById(R.id.orderInfoListView);
        btnAll = (Button) findViewById(R.id.btn_all);
        btnNoPay = (Button) findViewById(R.id.btn_no_pay);
        btnNoReceive = (Button) findViewById(R.id.btn_no_receive);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        noDataView = (NoDataView) findViewById(R.id.no_data_view);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        mContext = this;

        // Without a login, nothing is requested here. onActivityResult loads the "all" filter
        // after LoginActivity returns RESULT_OK.
        if (!UserUtil.hasLogin())
        {
            VLog.e(getTag(), "UserInfo NO_PIN");
            showLoginActivity();
        }
        else
        {
            requestOrderInfo(orderStatus[0]);
        }
    }

    private void showLoginActivity()
    {
        openActivityForResult(LoginActivity.class, null, LOGIN_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_CANCELED closes the screen. Any other result code, or another request code, is
        // ignored and leaves the list empty.
        if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_OK)
        {
            requestOrderInfo(orderStatus[0]);
        }
        else if (requestCode == LOGIN_REQ_CODE && resultCode == RESULT_CANCELED)
        {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.order_info_list, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    /**
     * Success needs both code 0 and code_mess equal to "success" in any case; any other pair shows
     * the busy toast. A missing key throws JSONException, which is only logged, and a null
     * response does nothing.
     */
    private void onCancelOrderResponse(JSONObject response)
    {
        if (response != null)
        {
            try
            {
                code = response.getInt("code");
                codeMess = response.getString("code_mess");
                if (codeMess.equalsIgnoreCase("success") && code == 0)
                {
                    // Updates the row that was selected when the cancel was sent. If no row was
                    // selected then, nothing is updated.
                    View rowView = cancelRowView;
                    // Cleared before use, so a second success response cannot repaint the same
                    // row.
                    cancelRowView = null;
                    if (rowView == null)
                        return;
                    // Grays the status background, disables the status button and relabels the
                    // cancel button, all found by id inside the remembered row.
                    Button statusBtn = (Button) rowView.findViewById(R.id.orderStatusBtn);
                    ImageView img = (ImageView) rowView.findViewById(R.id.orderStatusBg);
                    img.setBackgroundResource(R.drawable.buybutton_graycolor);
                    statusBtn.setClickable(false);
                    ((Button) rowView.findViewById(R.id.orderCancelBtn)).setText("取消详情");
                }
                else
                {
                    GlobalToast.showToast("亲，服务器忙，请稍后再试！");
                }
            }
            catch (JSONException e)
            {
                VLog.e(getTag(), "cancelOrder JSONException:" + e.toString());
            }
            catch (JsonSyntaxException e)
            {
                VLog.e(getTag(), "cancelOrder JsonSyntaxException:" + e.toString());
            }
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Unknown message codes map to INVALID_MSG_TYPE and are dropped.
        HandlerMsgType typeMsg = HandlerMsgTypeUtil.getMsgTypeByValue(msg.what);
        if (typeMsg == HandlerMsgType.INVALID_MSG_TYPE)
            return;

        switch (typeMsg)
        {
            // Parses the same shape as onOrderInfoSucceed, but from a JSONObject carried by a
            // Message. On a failed code check or a parse error, the list stays as it was.
            case REQUEST_ORDERINFO_SUCCESS:
                response = (JSONObject) msg.obj;
                JSONObject orderObj;
                if (response != null)
                {
                    try
                    {
                        code = response.getInt("code");
                        codeMess = response.getString("code_mess");
                        if (codeMess.equalsIgnoreCase("success") && code == 0)
                        {
                            orderObj = response.getJSONObject("data");
                            Gson gson = new Gson();
                            orderList = gson.fromJson(orderObj.toString(), OrderItemList.class);
                            getJSONData();
                        }
                    }
                    catch (JSONException e)
                    {
                        VLog.e(getTag(), "requestOrderInfo JSONException:" + e.toString());
                    }
                    catch (JsonSyntaxException e)
                    {
                        VLog.e(getTag(), "requestOrderInfo JsonSyntaxException:" + e.toString());
                    }
                }
                break;
            // arg1 carries the failed request's id and obj the reason; both are only logged.
            case ERROR_RESPONSE_MSG_TYPE:
                String reason = (String) msg.obj;
                int what = msg.arg1;
                VLog.e(getTag(), "OrderInfoListActivity request [" + what + "] failed, reason:" + reason);
                break;
        }
    }

    /**
     * Builds the GET URL by plain concatenation, so the caller supplies an already encoded pin.
     * The key comes from MD5.getMD5CryptStr over the method name and the login helper's pin, ram
     * comes from MD5.getTimeRamdom, and A2 comes from the login helper. Example: state 1 gives
     * "...&page=1&size=20&from=...&A2=...&state=1".
     */
    private static String getOrderInfoUrl(String pin, int page, int size, int state)
    {
        String orderInfoListUrl = PropertiesUtil.getInstance().getProperty("GET_ORDERINFOLIST_URL");
        String manufacturer = PropertiesUtil.getInstance().getManufacterName();
        String key = MD5.getMD5CryptStr("getOrderListWithState", UserUtil.getWJLoginHelper().getPin());
        String ram = MD5.getTimeRamdom();
        String url = orderInfoListUrl + "?pin=" + pin + "&key=" + key + "&ram=" + ram + "&page=" + page + "&size=" + size +
                "&from=" + manufacturer + "&A2=" + UserUtil.getWJLoginHelper().getA2() + "&state=" + state;

        return url;
    }


    /**
     * A reply that fails the code check leaves orderList and the screen unchanged. A JSONException
     * is printed.
     */
    private void onOrderInfoSucceed(String response)
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("code");
            String code_mess = jsonResponse.getString("code_mess");
            if (code_mess.equalsIgnoreCase("success") && code == 0)
            {
                JSONObject orderObj = jsonResponse.getJSONObject("data");
                Gson gson = new Gson();
                orderList = gson.fromJson(orderObj.toString(), OrderItemList.class);
                getJSONData();
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only order-list failures get extra handling; cancel failures reach the superclass alone.
     */
    @Override
    public void onHttpError(HttpRequest httpRequest, HttpError httpError) {
        super.onHttpError(httpRequest, httpError);
        if(REQUEST_ORDER_INFO_TAG.equals(httpRequest.getRequestTag())){
            onOrderInfoFailed(httpError);
        }
    }

    private void onOrderInfoFailed(HttpError error)
    {
        VLog.e(getTag(), "requestOrderInfo onFailure error:" + error.getMessage());
    }


    @Override
    public void onHttpResponse(HttpRequest request, HttpResponse response) {
        super.onHttpResponse(request, response);
        // The cancel tag is used for every cancel post whatever its outcome, so
        // onCancelOrderResponse checks the code itself.
        switch (request.getRequestTag()) {
            case REQUEST_ORDER_INFO_TAG:
                onOrderInfoSucceed(response.getString());
                break;
            case "CANCEL_ORDER_SUCCESS":
                onCancelOrderResponse(response.getJSONObject());
                break;
        }
    }

    private void requestOrderInfo(int state)
    {
        // Always page 1 and 20 records, with the state chosen by the caller.
        addGetRequest(getOrderInfoUrl(UserInfo.getInstance().getEncodePin(),PAGE,SIZE,state), REQUEST_ORDER_INFO_TAG);
    }


    /**
     * Rebuilt on each getJSONData call and handed to the new adapter as its data source.
     */
    ArrayList<HashMap<String, Object>> listItem;

    /**
     * Returns with no change when orderList is null. An empty order list shows NoDataView and
     * hides the list. Otherwise it builds one map per order that has wares, taking name, image,
     * sku and count from the first ware. It then replaces the list's adapter and registers the
     * cancel and refresh callbacks.
     */
    private void getJSONData()
    {
        if (orderList == null)
            return;
        int size = orderList.getOrderListInfos().size();
        if (size <= 0)
        {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        else
        {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < size; i++)
        {
            List<OrderItemWareInfo> wareInfos = orderList.getOrderListInfos().get(i).getOrderWareInfos();
            // Orders with no ware list or an empty one are skipped, so the "id" values in the map
            // can have gaps.
            if (wareInfos == null || wareInfos.isEmpty())
                continue;
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("orderId", orderList.getOrderListInfos().get(i).getOrderId());
            map.put("itemTime", orderList.getOrderListInfos().get(i).getDateSubmit());
            map.put("itemName", wareInfos.get(0).getName());
            map.put("itemImage", wareInfos.get(0).getImgPath());//商品照片
            map.put("skuId", wareInfos.get(0).getProductId());
            map.put("itemNum", wareInfos.get(0).getNum());
            // getItemPrice turns "12.5" into "12.50". A null or non-numeric value throws from
            // Float.parseFloat.
            map.put("itemPrice", getItemPrice(orderList.getOrderListInfos().get(i).getShouldPay()));
            map.put("customerName", orderList.getOrderListInfos().get(i).getCustomerName()); //联系人
            map.put("itemStatus", orderList.getOrderListInfos().get(i).getOrderState());
            map.put("yn", orderList.getOrderListInfos().get(i).getYn());
            map.put("mystatus", "0");
            // The number of wares in the order, stored as a string.
            String ware = Integer.toString(orderList.getOrderListInfos().get(i).getOrderWareInfos().size());
            map.put("wareInfo", ware);
            map.put("id", i);
            map.put("orderState", orderList.getOrderListInfos().get(i).getState());

            listItem.add(map);
        }
        // The key array and the id array pair up by position: "orderId" fills R.id.orderItemId,
        // "itemImage" fills R.id.orderItemImage, and so on.
        OrderListAdapter listAdapter = new OrderListAdapter(this, listItem,//数据源
                R.layout.order_info_list_item,//ListItem的XML布局实现
                //动态数组与ImageItem对应的字段
                new String[]{"orderId", "itemImage", "itemTime", "itemName", "customerName", "itemPrice", "itemStatus", "imgStatus"},
                new int[]{R.id.orderItemId, R.id.orderItemImage, R.id.orderItemTime, R.id.orderItemInfo, R.id.orderConsignee, R.id.orderItemPrice, R.id.orderItemStatusBtn, R.id.order_btn_border});
        listView.setAdapter(listAdapter);
        // Lets views inside rows take focus, so D-pad navigation can reach the row buttons.
        listView.setItemsCanFocus(true);

        listAdapter.setOnOrderItemLister(new OrderListAdapter.OnOrderItemLister()
        {
            @Override
            public void setCancelOrder(String oId)
            {
                // The row selected at send time is the one restyled when the reply arrives, even
                // if the selection moves meanwhile.
                cancelRowView = listView.getSelectedView();
                SparseArray sparseArray = UserCenterInterface.getCancelOrder(oId);
                // Index 0 holds the URL and index 1 the JSON body, as the casts here expect.
                addPostRequest((String) sparseArray.get(0), (JSONObject) sparseArray.get(1), "CANCEL_ORDER_SUCCESS");
            }

            @Override
            public void setRefreshOrder()
            {
                // Reloads the filter currently chosen in the left column.
                requestOrderInfo(orderStatus[selLeftType]);
            }
        });
    }


    //全局事件分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {

        // Back skips the custom handling entirely.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            return super.dispatchKeyEvent(event);
        }

        // Only key-down events are handled here; key-up events pass straight to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {

            // In the left column, handleLeft does the dispatch and its result is returned.
            if (selType == 0)
            {
                return handleLeft(event);
            }
            if (KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode())
            {
                // getCurrentFocus or focusSearch can return null; that is treated as leaving the list.
                View focused = this.getCurrentFocus();
                View view = focused == null ? null : focused.focusSearch(View.FOCUS_LEFT);
                // Focus leaves the list when there is no left neighbor, the neighbor's parent is
                // not a FrameLayout, or the neighbor is disabled. It then goes to the button for
                // selLeftType; for example, 2 focuses btnNoReceive. The event still reaches the
                // superclass below.
                if (view == null || !((view.getParent()) instanceof FrameLayout) || !view.isEnabled())
                {
                    selType = 0;
                    switch (selLeftType)
                    {
                        case 0:
                            btnAll.requestFocus();
                            break;
                        case 1:
                            btnNoPay.requestFocus();
                            break;
                        case 2:
                            btnNoReceive.requestFocus();
                            break;
                        case 3:
                            btnComplete.requestFocus();
                            break;
                        case 4:
                            btnCancel.requestFocus();
                            break;
                    }
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Right switches to list mode and lets the superclass move focus. Up and down step the filter,
     * clear the adapter so old rows vanish, and request the new state. Example: at index 1, up
     * moves to 0 and requests 4096. At index 0 for up, or 4 for down, the key is consumed so focus
     * stays put.
     */
    private boolean handleLeft(KeyEvent event)
    {
        switch (event.getKeyCode())
        {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selType = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (selLeftType <= 0)
                {
                    return true;
                }
                else
                {
                    selLeftType = selLeftType - 1;
                }
                listView.setAdapter(null);
                requestOrderInfo(orderStatus[selLeftType]);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (selLeftType >= 4)
                {
                    return true;
                }
                else
                {
                    selLeftType = selLeftType + 1;
                }
                listView.setAdapter(null);
                requestOrderInfo(orderStatus[selLeftType]);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
        }
        // Calls the superclass dispatch directly, which is the only dispatch of this event since
        // dispatchKeyEvent returns this result.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Formats with two decimals: "3" becomes "3.00" and "12.5" becomes "12.50".
     */
    private String getItemPrice(String price)
    {
        DecimalFormat df = new DecimalFormat("0.00");
        String tmp = df.format(Float.parseFloat(price));
        return tmp;
    }
}
