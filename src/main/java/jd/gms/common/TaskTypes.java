/*
 * Holds only int constants, each naming one kind of synchronization task: category and property
 * changes, product and SKU messages, pushes to WMS, Redis, search and message queues, plus
 * initialization variants. Constants are grouped by section rather than by value, so numbers
 * appear out of order and leave gaps such as 49, 52–99, 109, 117–119 and 121–125. Across the whole
 * interface no two constants share a value, so they can serve as distinct switch labels or map
 * keys. A new code needs a value not already used here.
 */
package jd.gms.common;

public interface TaskTypes
{
	public static final int PLAT_INFO = 140; // 推送到搜索的商品


	public static final int BOOK_VIDEO_MQ=112;//商品推送的数据，图书对应的7个字段
	public static final int PRODUCT_BASE_MQ=111;//商品推送的其余数据
	public static final int POP_VENDER_ID=110;//pop商家ID
	public static final int IMAGE_POP_UPDATE=128;//抓取图片和尺寸的接口


	//增量更新
	public static final int PLAT_INFO_TUAN =141; // 推送到搜索拼团的商品
	public static final int MOBILE_DESC = 139;  // 触屏版商品详情
	public static final int PRODUCT_MESSAGE_SOLR =137;  // spu 变化消息
	public static final int SKU_MESSAGE_SOLR =138;  // sku 变化消息
	/**
	 * EXPAND and EXPANDVAL fill slots 5 and 6 of the 0–19 incremental-update run, even though they
	 * are declared before NOTIFY_WEB (0) and CAT (1).
	 */
	public static final int EXPAND = 5;
	public static final int EXPANDVAL = 6;
	public static final int NOTIFY_WEB = 0;
	public static final int CAT = 1; 
	public static final int ATTGROUP = 2;
	public static final int PROP = 3;
	public static final int PROPVAL = 4;
	public static final int PRODUCT = 7;
	public static final int SALESTATE = 8;
	public static final int WMESSAGE = 9;
	public static final int WREMARK = 10;
	public static final int SPECATT = 11;
	public static final int MANUFSERVE = 12;
	public static final int CHANGCAIGOU = 13;//厂商直采
	public static final int COLORSIZE = 14;
	public static final int PACKLIST = 15;
	public static final int INTRODUCTION = 16;
	public static final int SET_PROP = 17;
	public static final int SET_EXPAND = 18;
	public static final int SET_SPECATT = 19;
	
	//推送到WMS
	public static final int TO_WMS = 20; 	// 老WMS
	public static final int IMAGEPATH = 21;  // 图片
	public static final int BIG_INFO = 22;
    public static final int TO_WMS3 = 23; 		// WMS3
	public static final int EPT_WMS = 24;		// POP Vender
	public static final int TO_POSS = 25;	    // NOTIFY POSS
	
	public static final int RCAT = 26; //rootcat
	public static final int VCS = 27; //虚拟分类
	public static final int TOPLIF=28;//推送到Jobs
	public static final int TAXINFO=29;
	
	/**
	 * STOCK takes 33 while the constants after it continue from 30, so declaration order is not
	 * value order here.
	 */
	public static final int STOCK = 33;			// 价格库存
	public static final int SHELF_LIFE = 30;	// 保质期
	public static final int VM = 31;
	public static final int PROMOTION_PRICE = 32; // 推送到搜索的商品价格
	public static final int BATCH_BASIC = 34;	// 批量任务
	public static final int BATCH_SPECIAL = 35;	// 批量任务
	public static final int REDIS_MULTI_PRODUCT = 36;
	public static final int REDIS_SET_PRODUCT = 37;
	public static final int REDIS_COLOR_SIZE = 38;		// redis颜色尺码
	public static final int FLUSH_REDIS = 39;	// 刷新到redis
	
	public static final int BrandInfo=40;//品牌信息推荐类目的品牌
	public static final int BrandServiceInfo=41;//品牌客服信息
	public static final int WDIS_WT = 42; // 向wt同步货品关联
	public static final int WREADME_WT = 43; // 向wt同步商品相关
	public static final int POP_PID_SKU = 44;	// POP商品，SKU与PRODUCT对应关系
	public static final int UPDATE_SUITE =45; //修改组套数据
	
	public static final int GROUPATT_TO_CATEGORY =46; //把虚拟分类属性的数据推送到主数据的基础属性of分类上了
    public static final int EXTENDATT_TO_CATEGORY =47; //把虚拟分类到达字段映射的属性字段的数据推送到主数据的扩展属性of分类上了
    public static final int SPECIALATT_WMS = 48;//推送特殊属性值到WMS
    public static final int POPBIGINFO = 50;//通知主数据所有POP大字段信息
    public static final int WATERMARK = 51;//通知主数据商品水印
    /**
     * The _PRODUCTID codes (100–108) are named after earlier codes such as IMAGEPATH (21), PRODUCT
     * (7) and SALESTATE (8), but no arithmetic links the paired values, so each must be looked up
     * by name.
     */
    public static final int IMAGEPATH_PRODUCTID = 108; // 图片
    
    //*****************************初始化接口，初始化系统使用******************************
    public static final int BATCH_BASIC_PRODUCTID = 101;	// 批量任务
	public static final int PRODUCT_PRODUCTID = 100;//同上protuctid
	public static final int SET_PROP_PRODUCTID = 102;//同上 修改productid
	public static final int SET_EXPAND_PRODUCTID = 103;//同上 修改productid
	public static final int SET_SPECATT_PRODUCTID = 104;//同上 修改productid
	public static final int SET_WAREAREALIMIT_PRODUCTID = 105;//同上 修改productid
	public static final int BATCH_SPECIAL_PRODUCTID = 106;	// 批量任务
	/**
	 * SALESTATE_PRODUCTID is 107 while 108 went to IMAGEPATH_PRODUCTID above, which completes the
	 * 100–108 block.
	 */
	public static final int SALESTATE_PRODUCTID=107;
	//****************************初始化接口******************************
	
	public static final int IMAGE_MQ = 143; // 商品图片推送搜索3.0
	//*****************************商品发布平台集成GMS接口***以下接口******************************
	public static final int IMAGE_POP_INSERT = 127;//图片尺寸和容量信息接收--新增
	public static final int UPDATE_WEIGHT = 126; // 重量
	public static final int IMAGE_POP_RECTANGLE = 129;//更新的长宽高
	//
	//*****************************消费许可**以下接口******************************
	public static final int LIMIT_AREA_MQ=113;//消费许可数据，服务名，方案，区域
	public static final int COLOR_SIZE_MQ=114;
	//****************************消费许可*******************************
	public static final int PACK_LIST_MQ=116;//修改组套数据
	public static final int TO_BOOKMQ=120;
	
	//*****************************价格**以下接口******************************
	public static final int PRICE=130;//价格
	public static final int STOCKNUMBER=131;
	//********************************************价格******************
	
	public static final int BIGFIELD = 132; // 第三方商品大字段更新
	
	/**
	 * DEP (115) is declared between 132 and 133 but by value fills the gap between COLOR_SIZE_MQ
	 * (114) and PACK_LIST_MQ (116).
	 */
	public static final int DEP = 115;
	//****************************TO底部********************************
	public static final int SKU_SKUID = 133;//sku的skuid
	public static final int BATCH_BASIC_SKUID = 134;
	public static final int MARKETPRICE = 135; // 市场价format转化
	public static final int PACKLIST_PRODUCT_TO_SKU = 136;//把组套数据的product和wpack的product转换成sku写入GMS2新增表
	/**
	 * 142 falls between PLAT_INFO_TUAN (141) and IMAGE_MQ (143), which are declared far apart in
	 * the file.
	 */
	public static final int SKU_SN_SET=142; // 用于初始化，sn数据加入wds_sku_sn
	/**
	 * At 144 this is the highest value in the interface.
	 */
	public static final int BRAND_ACTIVITY = 144; // 品牌促销活动
    //*****************************TO底部********************************
}
