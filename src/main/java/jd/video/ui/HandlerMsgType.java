package jd.video.ui;

/**
 * 消息Handler类型
 */
public enum HandlerMsgType {
    /**
     * Returned by HandlerMsgTypeUtil for unknown codes, so handlers can ignore it before
     * switching.
     */
    INVALID_MSG_TYPE, //无效类型
    ERROR_RESPONSE_MSG_TYPE, //不正常Response处理
    USERINFO_PREPARED, //用户信息获取完毕
    UPDATE_SPLASH_TIME, // 更新闪动时间

    NO_SETTING_NETWORK, //网络未连接

    TYPES_PREPARED,//视频类型列表获取完毕
    NETWORK_ERROR, //网络异常错误码处理


    VIDEOS_PREPARED,   //播放点击的不同类型的列表已经获取完毕
    VIDEOS_PREPARED_NEXT, // 播放下一个
    VIDEOS_PREPARED_TOP,//默认获取推荐列表数据
    USERINFO_NOTGETTED, //用户信息未获取
    MECENTER,//没有登陆状态查看待付款订单
    GET_JWACCOUNT, //获取京豆
    /**
     * Sent by the login dialog's timer once its tick count is reached.
     */
    QRCODE_OVERTIME, //二维码登录超时
    QRCODE_SCANNED, //已扫描,更新界面提示文字,图片
    /**
     * Used twice: inside the login dialog, and passed on to the main screen after a successful
     * login.
     */
    QRCODE_LOGGED, //登录成功，设置登录状态
    QRCODE_REFRESHED,  //二维码刷新成功

    PUT_CAR_SUCCESS, //放入购物车成功
    PUT_CAR_FAILURE, //放入购物车失败

    GET_ADDRESS_FAILD, //地址失败
    GET_ADDRESS_SUCCESS, //地址成功
    UPDATE_ADDRESS_FAILD, //更新地址失败
    UPDATE_ADDRESS_SUCCESS, //更新地址成功
    UPDATE_DEFAULT_ADDRESS_FAILD, //更新默认地址失败
    UPDATE_DEFAULT_ADDRESS_SUCCESS, //更新默认地址成功

    /*首页秒杀信息相关*/
    MIAOSHA_REQUEST_SUCCEED, //秒杀信息获取成功
    MIAOSHA_ONETAB_REQUEST_SUCCEED, //某一个秒杀分页数据获取成功
    MIAOSHA_ENTRYINFO_SUCCEED, //第一层秒杀入口广告位数据获取成功
    MIAOSHA_RIGHT_UPDATE,       //更新右侧秒杀推荐位
    MIAOSHA_BRAND_REQUEST_SUCCEED, //秒杀品牌馆获取成功
    MIAOSHA_SKILL_SUCCEED,        //秒杀技能获取成功
    MIAOSHA_WEBVIEW_SUCCEED,        //webview相关的操作是否成功
    MIAOSHA_SKILL_FREIGHT,        //获取秒杀webview是否支持运费
    UPGRADE_SHOW_DLG, // 显示自动升级对话框
    MIAOSHA_PRODUCT_REFRESH,       //刷新商品数据
    LOADING_CIRCLE_DISMISS,     //取消加载进度圈
    REFRESH_TAB_PRODUCT,        //刷新首页tab商品数据
    MIAOSHA_WEBVIEW_FINSHED,
    MIAOSHA_GET_SKU_IMG_MSG, //秒杀获取sku的图片
    /**
     * Sent to the main screen when a key closes the login dialog before login.
     */
    QRCODE_BACK_KEY, //二维码登录面板被按键关闭

    /*首页数据解析*/
    ADD_VIEW_TEST,//添加view调试
    META_DATA_HOME_TYPE, //首页标头部分数据添加
    META_DATA_MIAOSHA_SAVE_DATA, //秒杀栏目数据暂存
    META_DATA_APPLIANCE, //家电首页数据
    META_DATA_BRANDLIST_REQUEST,   //品牌列表载入成功
    APPLIANCE_DATA_PREPARED,   //家电切换tab标签数据获取成功
    APPLIANCE_PRODUCT_REFRESH,   //家电商品数据更新
    DISPLAY_VIEW,               //秒杀限时抢购可见时则请求数据

    /*直播首页相关*/
    LIVEPLAY_ACTIVITY_PREPARED, //直播活动预约状态更新
    LIVING_PLAYLIST_PREPARED, // 直播、轮播列表更新
    LIVEPLAY_REFRESH_TIME,   // 刷新直播时间
    LIVEPLAY_START_SPEED,  //播放器拖动速率更新视频时间
    LIVEPLAY_SHOW_TV,  //播放器显示隐藏
    LIVEPLAY_EVENT_PLAY,  //重新播，resume，重播，直播之间跳转
    LIVEPLAY_CLOSE_SHOW_TV,
    LIVEPLAY_PROGRESSBAR_PROGRESS_RESET, //播放时间点播进度显示更新
    LIVEPLAY_PLAY_PROGRESSBAR_REFRESH, //直播进度显示更新
    LIVEPLAY_PRODUCT_EVALUATION_PREPARED, //商品评价
    LIVEPLAY_PRODUCT_EVALUATION_FAILED, //商品评价失败
    LIVEPLAY_START_SPEED_FREQ, //播放器拖动频率更新
    LIVEPLAY_START_LIVE,
    LIVEPLAY_END_LIVE,
    LIVEPLAY_PRODUCT_REFRESH_LIVE, // 更新直播商品

    /**
     * 购物车
     */
    SHOPPING_CART_GET_GOODS_NUM_MSG_TYPE, //购物车商品数量请求成功
    SHOPPING_CART_ADD_GOODS_MSG_TYPE, //添加购物车返回
    SHOPPING_CART_UPDATE_DATA_MSG_TYPE, //更新购物车
    SHOPPING_CART_GET_ALL_VENDER_NAME_MSG_TYPE, //更新全部本地商家

    /**
     * 优惠券
     */
    COUPON_LIST_NUM_MSG_TYPE, // 优惠券数量消息
    COUPON_LIST_INFO_MSG_TYPE_USEABLE,
    COUPON_LIST_INFO_MSG_TYPE_USED,
    COUPON_LIST_INFO_MSG_TYPE_OLD,
    COUPON_LIST_FLY_BORDER,
    COUPON_SORTRULE_REFRESH,       //刷新优惠券排序区域状态


    /**
     * 搜索结果页相关消息
     */
    SEARCHRESULT_GRIDVIEW_HASFOCUS,
    SEARCHRESULT_LIST_GETTED,
    SEARCH_TIPS_GETTED,     //关键字磁贴信息获取完成
    SEARCH_HOTWORDS_GETTED, //关键字热词获取完成
    SEARCH_REFRESH_IMGPRICE,    //刷新图片及价格
    SEARCHRESULT_SORTRULE_REFRESH,       //刷新搜索结果排序区域状态
    SEARCHRESULT_HIDE_PAGENUM,

    SEARCH_KEYWORD_FROM_SERVER, //获取关键字后的操作

    SEARCHRESULT_GRIDVIEW_REFRESH_FINISHED,


    /**
     * 分类页面相关消息
     */
    CATEGORY_LIST_SUCCESS,
    CATEGORY_LIST_DETAIL_SUCCESS,
    CATEGORY_LIST_ITEM_SCALE,
    CATEGORY_FISTCATE_LOADDATE,
    CATEGORY_GRIDVIEW_LEFT,
    CATEGORY_LISTVIEW_LEFT,

    FAVORITE_HIDE_PAGENUM,
    VIDEO_PLAY_TIMER_MSG,
    VIDEO_PLAY_TYPE_ITEM_MSG,

    /**
     * 天天特价相关消息
     */
    PROMOTION_GRIDVIEW_HASFOCUS,
    PROMOTION_TYPE_REFRESH,
    PROMOTION_REFRESH_IMGPRICE,    //刷新图片及价格


    GET_CURRENTORDER_SUCCESS,
    CANCEL_ORDER_SUCCESS,
    CANCEL_REFUND_SUCCESS,
    GET_TRACKINFO_SUCCESS,
    REQUEST_ORDERINFO_SUCCESS,
    GET_MODIFYPAY_SUCCESS,
    SUBMITORDER_SUCCESS,
    GET_PAYMENTLIST_SUCCESS,
    GET_SHIPMENT_SUCCESS,
    GET_CALCUORDER_SUCCESS,
    GET_COUPONLIST_SUCCESS,
    GET_USECOUPON_SUCCESS,
    GET_CANCELCOUPON_SUCCESS,

    /**
     * 雷达
     */
    START_ANIMATION, // 开始雷达动画

    /**
     * 移动侧边栏
     *
     */
    TOP_ICON_HAS_FOCUS;

}
