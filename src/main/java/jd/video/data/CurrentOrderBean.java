/*
 * Holds one order-settlement response as a tree of plain mutable beans that are filled field by
 * field and read back through getters. The @SerializedName mapping shows the classes are shaped
 * for Gson, which matches JSON keys to field names, so field spelling and capitalisation decide
 * what gets read. The top level carries display strings, switches and codes, and points to
 * LastOderInfoBean, which holds the address, invoice, payment, shipping, price, user and commodity
 * beans. Getters return the stored value or reference as is, and setters replace it, so nested
 * beans and lists are shared with whoever set or reads them. Absent keys leave objects null,
 * numbers 0 and booleans false, so readers must null-check each level before descending.
 */
package jd.video.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree. It owns top-level display strings, switches and codes, plus several nested
 * beans and one list, each null until set. No constructor is declared, so Java supplies a public
 * no-argument one, and every field starts at null, 0, 0.0 or false. A field keeps that default
 * whenever its JSON key is absent. By default Gson reads the key named after the field, not after
 * the getter.
 */
public class CurrentOrderBean {

    /**
     * These header and footer texts have no fallback here. A null means the value was never set,
     * and an empty string is kept as is, so views must choose their own placeholder.
     */
    private String bottomNotify;//底部文本通知
    private String addressMessage1;//抬头显示地址标题
    private String addressMessage2;//抬头显示地址内容

    /**
     * An int code with no named constants in this class. An unset int is 0, so a reader cannot
     * tell a real zero from an absent value, and any branch on it must handle 0 on purpose.
     */
    private int jdbeanerror;
    /**
     * Shipping-type support arrives as a string, not a number, so comparisons must use equals on
     * the text. A null means nothing was set.
     */
    private String orderSupportShipType;
    /**
     * An int used as a flag rather than a boolean, so values other than 0 and 1 may be stored.
     * Code that tests it must decide whether it means equal to 1 or simply nonzero.
     */
    private int isNewJDBeanRule;
    /**
     * The unit of this int is not stated in this class. Keep it an int only if the payload always
     * carries whole numbers, since Gson cannot read a fractional JSON number into an int field.
     */
    private int interruptTime;
    /**
     * The fields isOpenFP and isUploadJW get accessors named isIsOpenFP and isIsUploadJW. Gson
     * matches the field, so the JSON keys are isOpenFP and isUploadJW. Renaming an accessor
     * changes nothing in parsing, while renaming a field does.
     */
    private boolean isOpenFP;
    private boolean isUploadJW;
    /**
     * Held as a binary double, so sums of such amounts can show tiny errors; 0.1 + 0.2 gives
     * 0.30000000000000004. Round to two decimals before showing it or comparing it to another
     * amount.
     */
    private double discountAmount;
    /**
     * A nested block with an int limit, a tip and a url. It is null when the response lacks it, so
     * check the block before calling getJdBeanLimit.
     */
    private JdBeanRealNameUrlMapBean jdBeanRealNameUrlMap;
    /**
     * Entry point to the large LastOderInfoBean subtree, spelled Oder. The field name is the key
     * Gson matches, so the key read is lastOderInfo, and correcting the spelling here would stop
     * the subtree being filled.
     */
    private LastOderInfoBean lastOderInfo;
    /**
     * Unlike its neighbours this field starts with a capital letter, and Gson matches it exactly,
     * so the key must be IsNewCouponInterface. It is a String, so a switch value is compared as
     * text: the text "1" does not equal the number 1.
     */
    private String IsNewCouponInterface;
    /**
     * The response code is text. Compare it with equals rather than ==; a null code means none was
     * set.
     */
    private String code;
    /**
     * Another switch kept as a string. It is read as received, with no parsing or default here.
     */
    private String submitModeSwitch;
    /**
     * Named NeedPwdVirtual with a capital N so it matches that exact key. It groups the four
     * booleans and two string lists of NeedPwdVirtualBean, and is null when absent.
     */
    private NeedPwdVirtualBean NeedPwdVirtual;
    /**
     * A string switch. Nothing here converts it, so callers decide what each text value means.
     */
    private String addAddressSwitch;//切换
    /**
     * Points to a block of four strings. It is null when absent, so
     * getSecurityPasswordBlock().getUrl() needs a null check on the block first.
     */
    private SecurityPasswordBlockBean securityPasswordBlock;
    private String backMessage;
    /**
     * A two-level wrapper: this bean holds only gstTaxAmountKey, which holds a message and a
     * title, so reaching the title takes two null checks.
     */
    private YunFeeCharKeyObjectBean yunFeeCharKeyObject;
    private String remoteFeeChar;// 远程订单处，送货费用，不 包邮设备费
    /**
     * A plain string with no link to addressMessage1, addressMessage2 or the AddressBean fields;
     * setting one does not update the others.
     */
    private String bottomAddr;


    /**
     * Each of these MatchChar strings is stored exactly as received. They are independent of the
     * numeric amounts in VirtualPayBean, and nothing here keeps the two in step.
     */
    private String deliveryMatchChar;//快递配送
    private String yunfeiMatchChar; //配送方式 一级标签
    private String taxMatchChar;// 税收
    private String productPriceMatchChar;//订单商品总额
    private String freightRiskMatchChar;//订单风险提示（包括 退款、拒收）
    private String changeAreaMessage;//自提商家切换门店


    /**
     * Returns the int declared after these accessors. Java lets instance methods use a field
     * declared later in the class, so the order has no effect, and an absent value reads as 0.
     */
    public int getSupportPaymentType() {
        return supportPaymentType;
    }

    public void setSupportPaymentType(int supportPaymentType) {
        this.supportPaymentType = supportPaymentType;
    }

    private int supportPaymentType;

    public String getYunfeiMatchChar() {
        return yunfeiMatchChar;
    }

    public void setYunfeiMatchChar(String yunfeiMatchChar) {
        this.yunfeiMatchChar = yunfeiMatchChar;
    }

    public String getAddAddressSwitch() {
        return addAddressSwitch;
    }

    public void setAddAddressSwitch(String addAddressSwitch) {
        this.addAddressSwitch = addAddressSwitch;
    }

    public SecurityPasswordBlockBean getSecurityPasswordBlock() {
        return securityPasswordBlock;
    }

    public void setSecurityPasswordBlock(SecurityPasswordBlockBean securityPasswordBlock) {
        this.securityPasswordBlock = securityPasswordBlock;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through it show up in this
     * bean and for every other reader.
     */
    public LastOderInfoBean getLastOderInfo() {
        return lastOderInfo;
    }

    public void setLastOderInfo(LastOderInfoBean lastOderInfo) {
        this.lastOderInfo = lastOderInfo;
    }


    public String getBackMessage() {
        return backMessage;
    }

    public void setBackMessage(String backMessage) {
        this.backMessage = backMessage;
    }

    /**
     * The setter stores the primitive directly. There is no null state, so false covers both an
     * explicit false and an absent key.
     */
    public boolean isIsUploadJW() {
        return isUploadJW;
    }

    public void setIsUploadJW(boolean isUploadJW) {
        this.isUploadJW = isUploadJW;
    }

    public String getSubmitModeSwitch() {
        return submitModeSwitch;
    }

    public void setSubmitModeSwitch(String submitModeSwitch) {
        this.submitModeSwitch = submitModeSwitch;
    }

    /**
     * Returns the wrapper, not the inner GstTaxAmountKeyBean; callers go one level further with
     * getGstTaxAmountKey.
     */
    public YunFeeCharKeyObjectBean getYunFeeCharKeyObject() {
        return yunFeeCharKeyObject;
    }

    public void setYunFeeCharKeyObject(YunFeeCharKeyObjectBean yunFeeCharKeyObject) {
        this.yunFeeCharKeyObject = yunFeeCharKeyObject;
    }

    /**
     * remoteFeeChar is a text label kept apart from any fee number, so changing an amount
     * elsewhere leaves this string as it was.
     */
    public String getRemoteFeeChar() {
        return remoteFeeChar;
    }

    public void setRemoteFeeChar(String remoteFeeChar) {
        this.remoteFeeChar = remoteFeeChar;
    }

    /**
     * Static nested class, so it can be created and filled without a CurrentOrderBean instance.
     * Its single field is null until set.
     */
    public static class YunFeeCharKeyObjectBean {

        private GstTaxAmountKeyBean gstTaxAmountKey;

        public GstTaxAmountKeyBean getGstTaxAmountKey() {
            return gstTaxAmountKey;
        }

        public void setGstTaxAmountKey(GstTaxAmountKeyBean gstTaxAmountKey) {
            this.gstTaxAmountKey = gstTaxAmountKey;
        }

        /**
         * The innermost message and title pair. Both are free strings and may be null
         * independently, so a view showing both must check each one.
         */
        public static class GstTaxAmountKeyBean {

            private String message;
            private String title;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Four loose strings with no checks. url and functionId are stored exactly as given, so any
     * caller that opens url or sends functionId must handle null or empty values itself.
     */
    public static class SecurityPasswordBlockBean {

        private String message;
        private String openPasswordTip;
        private String functionId;
        private String url;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOpenPasswordTip() {
            return openPasswordTip;
        }

        public void setOpenPasswordTip(String openPasswordTip) {
            this.openPasswordTip = openPasswordTip;
        }

        public String getFunctionId() {
            return functionId;
        }

        public void setFunctionId(String functionId) {
            this.functionId = functionId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getJdbeanerror() {
        return jdbeanerror;
    }

    public void setJdbeanerror(int jdbeanerror) {
        this.jdbeanerror = jdbeanerror;
    }

    /**
     * Returns the raw double. No rounding or sign check happens here, so a negative value passes
     * through unchanged.
     */
    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getOrderSupportShipType() {
        return orderSupportShipType;
    }

    public void setOrderSupportShipType(String orderSupportShipType) {
        this.orderSupportShipType = orderSupportShipType;
    }

    public String getChangeAreaMessage() {
        return changeAreaMessage;
    }

    public void setChangeAreaMessage(String changeAreaMessage) {
        this.changeAreaMessage = changeAreaMessage;
    }

    public String getFreightRiskMatchChar() {
        return freightRiskMatchChar;
    }

    public void setFreightRiskMatchChar(String freightRiskMatchChar) {
        this.freightRiskMatchChar = freightRiskMatchChar;
    }

    /**
     * Backed by judgeAddress, which is declared after these accessors. Placement has no effect in
     * Java, and the value is null until set.
     */
    public String getJudgeAddress() {
        return judgeAddress;
    }

    public void setJudgeAddress(String judgeAddress) {
        this.judgeAddress = judgeAddress;
    }

    private String judgeAddress;

    public int getIsNewJDBeanRule() {
        return isNewJDBeanRule;
    }

    public void setIsNewJDBeanRule(int isNewJDBeanRule) {
        this.isNewJDBeanRule = isNewJDBeanRule;
    }

    public int getInterruptTime() {
        return interruptTime;
    }

    public void setInterruptTime(int interruptTime) {
        this.interruptTime = interruptTime;
    }

    public boolean isIsOpenFP() {
        return isOpenFP;
    }

    public void setIsOpenFP(boolean isOpenFP) {
        this.isOpenFP = isOpenFP;
    }

    public String getBottomNotify() {
        return bottomNotify;
    }

    public void setBottomNotify(String bottomNotify) {
        this.bottomNotify = bottomNotify;
    }

    public String getProductPriceMatchChar() {
        return productPriceMatchChar;
    }

    public void setProductPriceMatchChar(String productPriceMatchChar) {
        this.productPriceMatchChar = productPriceMatchChar;
    }

    public JdBeanRealNameUrlMapBean getJdBeanRealNameUrlMap() {
        return jdBeanRealNameUrlMap;
    }

    public void setJdBeanRealNameUrlMap(JdBeanRealNameUrlMapBean jdBeanRealNameUrlMap) {
        this.jdBeanRealNameUrlMap = jdBeanRealNameUrlMap;
    }

    /**
     * Backed by addressChangeMessage, declared after its accessors. It is separate from
     * changeAreaMessage and deliveryChangeMsg, and nothing here chooses between them.
     */
    public String getAddressChangeMessage() {
        return addressChangeMessage;
    }

    public void setAddressChangeMessage(String addressChangeMessage) {
        this.addressChangeMessage = addressChangeMessage;
    }

    public String getAddressMessage2() {
        return addressMessage2;
    }

    public void setAddressMessage2(String addressMessage2) {
        this.addressMessage2 = addressMessage2;
    }

    public String getAddressMessage1() {
        return addressMessage1;
    }

    public void setAddressMessage1(String addressMessage1) {
        this.addressMessage1 = addressMessage1;
    }

    private String addressChangeMessage;

    public String getTaxMatchChar() {
        return taxMatchChar;
    }

    public void setTaxMatchChar(String taxMatchChar) {
        this.taxMatchChar = taxMatchChar;
    }

    public String getDeliveryMatchChar() {
        return deliveryMatchChar;
    }

    public void setDeliveryMatchChar(String deliveryMatchChar) {
        this.deliveryMatchChar = deliveryMatchChar;
    }

    /**
     * An int limit plus tip and url strings. The limit defaults to 0 when its key is absent, so a
     * check like amount > getJdBeanLimit() is true for any positive amount, for example 10 > 0,
     * even though no limit was sent.
     */
    public static class JdBeanRealNameUrlMapBean {

        private int jdBeanLimit;
        private String tip;
        private String url;

        public int getJdBeanLimit() {
            return jdBeanLimit;
        }

        public void setJdBeanLimit(int jdBeanLimit) {
            this.jdBeanLimit = jdBeanLimit;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * An int switch at the top level, separate from the boolean isNewVenderMapSupport inside
     * ParamBean. Setting one does not update the other, and 0 stands for both absent and an
     * explicit 0.
     */
    public int getIsNewVenderMapSwitch() {
        return isNewVenderMapSwitch;
    }

    public void setIsNewVenderMapSwitch(int isNewVenderMapSwitch) {
        this.isNewVenderMapSwitch = isNewVenderMapSwitch;
    }

    private int isNewVenderMapSwitch;

    /**
     * Backed by IsRelySubmitNoStock, a capitalised string field declared after these accessors, so
     * the JSON key must be spelled with the capital I.
     */
    public String getIsRelySubmitNoStock() {
        return IsRelySubmitNoStock;
    }

    public void setIsRelySubmitNoStock(String isRelySubmitNoStock) {
        // No this. is needed: the parameter is lower-case isRelySubmitNoStock while the field
        // starts with a capital I, so the bare name on the left already means the field. Renaming
        // the parameter to match the field would turn this line into a self-assignment that leaves
        // the field unchanged.
        IsRelySubmitNoStock = isRelySubmitNoStock;
    }

    //    两个小时没提交订单，您之前挑选的商品已下架，请重新挑选商品。IsRelySubmitNoStock
    private String IsRelySubmitNoStock;

    /**
     * exceptionMsg and exceptionButton are declared after their accessors and are independent
     * strings. A message may arrive without button text or the reverse, so show each only when it
     * is non-null.
     */
    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public String getExceptionButton() {
        return exceptionButton;
    }

    public void setExceptionButton(String exceptionButton) {
        this.exceptionButton = exceptionButton;
    }

    private String exceptionMsg;
    private String exceptionButton;


    public String getIsNewCouponInterface() {
        return IsNewCouponInterface;
    }

    /**
     * The parameter has the same capitalised name as the field, so the assignment must go through
     * this.; dropping this. would assign the parameter to itself and leave the field null.
     */
    public void setIsNewCouponInterface(String IsNewCouponInterface) {
        this.IsNewCouponInterface = IsNewCouponInterface;
    }

    public String getBottomAddr() {
        return bottomAddr;
    }

    public void setBottomAddr(String bottomAddr) {
        this.bottomAddr = bottomAddr;
    }

    /**
     * deliveryChangeMsg and promotionTimeMsg are declared after these accessors. The promotion
     * text is stored already worded; no time value is parsed or checked here.
     */
    public String getDeliveryChangeMsg() {
        return deliveryChangeMsg;
    }

    public void setDeliveryChangeMsg(String deliveryChangeMsg) {
        this.deliveryChangeMsg = deliveryChangeMsg;
    }

    public String getPromotionTimeMsg() {
        return promotionTimeMsg;
    }

    public void setPromotionTimeMsg(String promotionTimeMsg) {
        this.promotionTimeMsg = promotionTimeMsg;
    }

    private String deliveryChangeMsg;//配送信息
    private String promotionTimeMsg;//限时活动支持到时间XXX，请及时结算。

    public NeedPwdVirtualBean getNeedPwdVirtual() {
        return NeedPwdVirtual;
    }

    /**
     * The parameter shadows the field of the same name, so this. is what makes the assignment
     * reach the field.
     */
    public void setNeedPwdVirtual(NeedPwdVirtualBean NeedPwdVirtual) {
        this.NeedPwdVirtual = NeedPwdVirtual;
    }

    /**
     * Four booleans and two string lists, all named with a leading capital so they match their
     * keys exactly. The booleans default to false, so an absent key reads the same as an explicit
     * false, and the lists stay null rather than empty.
     */
    public static class NeedPwdVirtualBean {

        private boolean JdBean;
        private boolean JdCard;
        private boolean ECard;
        private boolean Balance;
        /**
         * Spelled CounponType. The field name is the key Gson looks for, so a key spelled
         * CouponType would be ignored and this list would stay null. Code that loops over it needs
         * a null check, not just an isEmpty check.
         */
        private List<String> CounponType;
        private List<String> LiPinKaType;

        /**
         * Named isJdBean for the field JdBean. Gson reads the field JdBean itself, so the accessor
         * name has no effect on parsing.
         */
        public boolean isJdBean() {
            return JdBean;
        }

        public void setJdBean(boolean JdBean) {
            this.JdBean = JdBean;
        }

        public boolean isJdCard() {
            return JdCard;
        }

        public void setJdCard(boolean JdCard) {
            this.JdCard = JdCard;
        }

        public boolean isECard() {
            return ECard;
        }

        public void setECard(boolean ECard) {
            this.ECard = ECard;
        }

        public boolean isBalance() {
            return Balance;
        }

        public void setBalance(boolean Balance) {
            this.Balance = Balance;
        }

        /**
         * Returns the list as stored; adding to it changes this bean's list too, because no copy
         * is made.
         */
        public List<String> getCounponType() {
            return CounponType;
        }

        public void setCounponType(List<String> CounponType) {
            this.CounponType = CounponType;
        }

        public List<String> getLiPinKaType() {
            return LiPinKaType;
        }

        public void setLiPinKaType(List<String> LiPinKaType) {
            this.LiPinKaType = LiPinKaType;
        }
    }

    /**
     * Getter for yunfeeList, declared after these accessors. Each element's toString turns one
     * label, operator and value into a single display line, so a whole list can be shown by
     * joining those strings.
     */
    public List<YunfeeListBean> getYunfeeList() {
        return yunfeeList;
    }

    public void setYunfeeList(List<YunfeeListBean> yunfeeList) {
        this.yunfeeList = yunfeeList;
    }

    private List<YunfeeListBean> yunfeeList;

    /**
     * The largest nested bean. It gathers invoice, address, payment and shipping, price, user,
     * point, commodity and payment-info sub-beans, together with flags and counts. None of its
     * methods compute anything; each returns or replaces one field. Its nested types are static,
     * so each can be created and filled without an enclosing instance.
     */
    public static class LastOderInfoBean {

        private InvoiceBean invoice;
        private boolean isSecondhandItem;
        private AddressBean address;
        /**
         * Counts such as shipmentTypesNum and mainSkuNum are plain ints that default to 0. They
         * are not derived from the commodities list, so a count and the list size can differ.
         */
        private int shipmentTypesNum;
        private boolean isSelectJdShipment;
        /**
         * An int here, while CommoditiesBean.stockStatus is a String. The two cannot be compared
         * directly: 33 and "33" need a parse first.
         */
        private int stockStatus;
        private String imageDomain;
        private int mainSkuNum;
        private boolean isRegularBuy;
        private SubmitTransferJsonBean submitTransferJson;

        /**
         * o2oForLocPoint and deliveryWarnUrl are free strings stored as received; nothing here
         * checks the url's form.
         */
        private String o2oForLocPoint;
        private String deliveryWarnUrl;

        private PayShipMapBean payShipMap;
        private VirtualPayBean virtualPay;
        private UserInfoBean userInfo;
        private boolean isIdTown;
        private PointDataBean pointData;
        /**
         * A typed list of CommoditiesBean. It is null when absent; otherwise it holds the items in
         * the order the payload listed them.
         */
        private List<CommoditiesBean> commodities;

        /**
         * These five lists use List<?>, so Gson has no element type to build. Each element arrives
         * as a generic JSON value such as a map, list, string, double or boolean, and callers must
         * cast and inspect it rather than expect a bean.
         */
        private List<?> unuseDQSkus;
        private List<?> unuseJQSkus;
        private List<?> unuseCouponsSkus;
        private List<?> deliveryDetail;
        private List<?> deliverySkuList;
        /**
         * Unlike the lists above, paymentInfo has a concrete element type, so each entry is a
         * PaymentInfoBean.
         */
        private List<PaymentInfoBean> paymentInfo;

        /**
         * The accessors for isNewUser and isHasLspSku come before their fields; field order has no
         * effect in Java.
         */
        public boolean isIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(boolean isNewUser) {
            this.isNewUser = isNewUser;
        }

        public boolean isIsHasLspSku() {
            return isHasLspSku;
        }

        public void setIsHasLspSku(boolean isHasLspSku) {
            this.isHasLspSku = isHasLspSku;
        }

        private boolean isNewUser;
        private boolean isHasLspSku;
        /**
         * param, transferJson and submitTransferJson are three distinct beans. Flags with the same
         * name in several of them, such as isRealName or isRegularBuy, are stored separately and
         * can disagree.
         */
        private ParamBean param;
        private boolean isCanAddItemSplit;
        private boolean isCouponsSplit;
        private LspOrderSkuInfoBean lspOrderSkuInfo;
        private TransferJsonBean transferJson;
        /**
         * Same name as ParamBean.isSupportInvoiceImprove but a separate field; updating one leaves
         * the other as it was.
         */
        private boolean isSupportInvoiceImprove;


        /**
         * Kept apart from the other flags; false both when unset and when sent as false.
         */
        private boolean samItemHasGift;

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }

        public boolean isSamItemHasGift() {
            return samItemHasGift;
        }

        public void setSamItemHasGift(boolean samItemHasGift) {
            this.samItemHasGift = samItemHasGift;
        }

        public int getMainSkuNum() {
            return mainSkuNum;
        }

        public void setMainSkuNum(int mainSkuNum) {
            this.mainSkuNum = mainSkuNum;
        }

        public boolean isIsSecondhandItem() {
            return isSecondhandItem;
        }

        public void setIsSecondhandItem(boolean isSecondhandItem) {
            this.isSecondhandItem = isSecondhandItem;
        }

        public int getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(int stockStatus) {
            this.stockStatus = stockStatus;
        }

        public String getDeliveryWarnUrl() {
            return deliveryWarnUrl;
        }

        public void setDeliveryWarnUrl(String deliveryWarnUrl) {
            this.deliveryWarnUrl = deliveryWarnUrl;
        }

        /**
         * Returns the domain string as stored. This class does not join it with
         * CommoditiesBean.imageUrl, so any joining happens outside it.
         */
        public String getImageDomain() {
            return imageDomain;
        }

        public void setImageDomain(String imageDomain) {
            this.imageDomain = imageDomain;
        }

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public String getO2oForLocPoint() {
            return o2oForLocPoint;
        }

        public void setO2oForLocPoint(String o2oForLocPoint) {
            this.o2oForLocPoint = o2oForLocPoint;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public int getShipmentTypesNum() {
            return shipmentTypesNum;
        }

        public void setShipmentTypesNum(int shipmentTypesNum) {
            this.shipmentTypesNum = shipmentTypesNum;
        }

        public boolean isIsRegularBuy() {
            return isRegularBuy;
        }

        public void setIsRegularBuy(boolean isRegularBuy) {
            this.isRegularBuy = isRegularBuy;
        }

        public PayShipMapBean getPayShipMap() {
            return payShipMap;
        }

        public void setPayShipMap(PayShipMapBean payShipMap) {
            this.payShipMap = payShipMap;
        }

        public VirtualPayBean getVirtualPay() {
            return virtualPay;
        }

        public void setVirtualPay(VirtualPayBean virtualPay) {
            this.virtualPay = virtualPay;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }


        public PointDataBean getPointData() {
            return pointData;
        }

        public void setPointData(PointDataBean pointData) {
            this.pointData = pointData;
        }

        public boolean isIsCanAddItemSplit() {
            return isCanAddItemSplit;
        }

        public void setIsCanAddItemSplit(boolean isCanAddItemSplit) {
            this.isCanAddItemSplit = isCanAddItemSplit;
        }

        public boolean isIsCouponsSplit() {
            return isCouponsSplit;
        }

        public void setIsCouponsSplit(boolean isCouponsSplit) {
            this.isCouponsSplit = isCouponsSplit;
        }

        public LspOrderSkuInfoBean getLspOrderSkuInfo() {
            return lspOrderSkuInfo;
        }

        public void setLspOrderSkuInfo(LspOrderSkuInfoBean lspOrderSkuInfo) {
            this.lspOrderSkuInfo = lspOrderSkuInfo;
        }

        public TransferJsonBean getTransferJson() {
            return transferJson;
        }

        public void setTransferJson(TransferJsonBean transferJson) {
            this.transferJson = transferJson;
        }

        public SubmitTransferJsonBean getSubmitTransferJson() {
            return submitTransferJson;
        }

        public void setSubmitTransferJson(SubmitTransferJsonBean submitTransferJson) {
            this.submitTransferJson = submitTransferJson;
        }

        public boolean isIsSupportInvoiceImprove() {
            return isSupportInvoiceImprove;
        }

        public void setIsSupportInvoiceImprove(boolean isSupportInvoiceImprove) {
            this.isSupportInvoiceImprove = isSupportInvoiceImprove;
        }

        public boolean isIsIdTown() {
            return isIdTown;
        }

        public void setIsIdTown(boolean isIdTown) {
            this.isIdTown = isIdTown;
        }


        public boolean isIsSelectJdShipment() {
            return isSelectJdShipment;
        }

        public void setIsSelectJdShipment(boolean isSelectJdShipment) {
            this.isSelectJdShipment = isSelectJdShipment;
        }

        /**
         * Returns the stored commodity list itself. Sorting or removing items through it changes
         * what every other reader of this bean sees.
         */
        public List<CommoditiesBean> getCommodities() {
            return commodities;
        }

        public void setCommodities(List<CommoditiesBean> commodities) {
            this.commodities = commodities;
        }

        /**
         * Holds a coordinate type, two doubles and a nested one-hour flag. Absent coordinates read
         * as 0.0, so a point at 0.0, 0.0 may only mean nothing was set.
         */
        public static class LspOrderSkuInfoBean {
            /**
             * The underscored name coord_type is kept so it matches the key; its accessors are
             * getCoord_type and setCoord_type.
             */
            private int coord_type;
            private LspShipmentOneHourSkuInfoBean lspShipmentOneHourSkuInfo;

            private double longitude;
            private double latitude;

            public int getCoord_type() {
                return coord_type;
            }

            public void setCoord_type(int coord_type) {
                this.coord_type = coord_type;
            }

            public LspShipmentOneHourSkuInfoBean getLspShipmentOneHourSkuInfo() {
                return lspShipmentOneHourSkuInfo;
            }

            public void setLspShipmentOneHourSkuInfo(LspShipmentOneHourSkuInfoBean lspShipmentOneHourSkuInfo) {
                this.lspShipmentOneHourSkuInfo = lspShipmentOneHourSkuInfo;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            /**
             * Wraps a single boolean. The wrapper may be null even when LspOrderSkuInfoBean is
             * present, so call isIsSelectOneHour only after checking it.
             */
            public static class LspShipmentOneHourSkuInfoBean {
                private boolean isSelectOneHour;

                public boolean isIsSelectOneHour() {
                    return isSelectOneHour;
                }

                public void setIsSelectOneHour(boolean isSelectOneHour) {
                    this.isSelectOneHour = isSelectOneHour;
                }
            }
        }

        /**
         * Two code strings held together. Either may be null on its own, and neither is parsed
         * here.
         */
        public static class PointDataBean {

            private String promotionBarSplitCode;
            private String promotionCartAddSplitCode;

            public String getPromotionBarSplitCode() {
                return promotionBarSplitCode;
            }

            public void setPromotionBarSplitCode(String promotionBarSplitCode) {
                this.promotionBarSplitCode = promotionBarSplitCode;
            }

            public String getPromotionCartAddSplitCode() {
                return promotionCartAddSplitCode;
            }

            public void setPromotionCartAddSplitCode(String promotionCartAddSplitCode) {
                this.promotionCartAddSplitCode = promotionCartAddSplitCode;
            }
        }

        /**
         * Has the same four fields as SubmitTransferJsonBean.UserForSubmitBean, but the two are
         * unrelated types. Values are not copied between them, so a change to one is not seen in
         * the other.
         */
        public static class UserInfoBean {
            private boolean isRealName;

            private boolean needJdBeanRealName;
            private String userFlagInfo;
            /**
             * plusFlag is a string here and also in TransferJsonBean and UserForSubmitBean: three
             * separate fields that nothing keeps equal.
             */
            private String plusFlag;

            public String getPlusFlag() {
                return plusFlag;
            }

            public void setPlusFlag(String plusFlag) {
                this.plusFlag = plusFlag;
            }

            public boolean isNeedJdBeanRealName() {
                return needJdBeanRealName;
            }

            public void setNeedJdBeanRealName(boolean needJdBeanRealName) {
                this.needJdBeanRealName = needJdBeanRealName;
            }

            public String getUserFlagInfo() {
                return userFlagInfo;
            }

            public void setUserFlagInfo(String userFlagInfo) {
                this.userFlagInfo = userFlagInfo;
            }

            public boolean isIsRealName() {
                return isRealName;
            }

            public void setIsRealName(boolean isRealName) {
                this.isRealName = isRealName;
            }
        }

        /**
         * A single-field wrapper around UserForSubmitBean. Reaching isRealName from
         * LastOderInfoBean takes getSubmitTransferJson().getUserForSubmit(), with a null check at
         * each step.
         */
        public static class SubmitTransferJsonBean {

            private UserForSubmitBean userForSubmit;

            public UserForSubmitBean getUserForSubmit() {
                return userForSubmit;
            }

            public void setUserForSubmit(UserForSubmitBean userForSubmit) {
                this.userForSubmit = userForSubmit;
            }

            public static class UserForSubmitBean {
                private boolean isRealName;
                private boolean needJdBeanRealName;
                private String userFlagInfo;
                private String plusFlag;

                public String getPlusFlag() {
                    return plusFlag;
                }

                public void setPlusFlag(String plusFlag) {
                    this.plusFlag = plusFlag;
                }

                public boolean isNeedJdBeanRealName() {
                    return needJdBeanRealName;
                }

                public void setNeedJdBeanRealName(boolean needJdBeanRealName) {
                    this.needJdBeanRealName = needJdBeanRealName;
                }

                public String getUserFlagInfo() {
                    return userFlagInfo;
                }

                public void setUserFlagInfo(String userFlagInfo) {
                    this.userFlagInfo = userFlagInfo;
                }

                public boolean isIsRealName() {
                    return isRealName;
                }

                public void setIsRealName(boolean isRealName) {
                    this.isRealName = isRealName;
                }
            }
        }

        /**
         * A flat set of twenty-two values mixing ints, strings, one double and booleans. Several
         * names repeat fields found elsewhere, such as promiseDate and bigItemShipDate in
         * JdShipmentBean, yet each is stored independently and can hold a different value.
         */
        public static class TransferJsonBean {

            private int shipmentType;
            /**
             * addressId is an int, so a JSON id above 2147483647 cannot be read into it.
             * AddressBean.Id is a separate int that may or may not hold the same value.
             */
            private int addressId;
            private String business;
            private String promiseDate;
            private String category;
            /**
             * price is a double while freight is an int, so adding them widens freight to double:
             * price 99.5 plus freight 6 gives 105.5.
             */
            private double price;
            private int venderType;
            private String platform;
            private String version;
            /**
             * address here is a single string, not an AddressBean, so it carries no ids or
             * coordinates.
             */
            private String address;
            private String plusFlag;
            private int productCount;
            /**
             * Spelled shipAndInstaillType. The field name is the key, so keep the spelling or the
             * value stops being read.
             */
            private int shipAndInstaillType;
            private int paymentType;
            /**
             * bigItemShipDateT and bigItemShipDate are two separate strings with no parsing; no
             * date format is checked here.
             */
            private String bigItemShipDateT;
            private int invoiceType;
            private String bigItemShipDate;

            private boolean isRealName;
            /**
             * Spelled adressRetTag with one d; renaming the field would change which key is read.
             */
            private int adressRetTag;
            private boolean isSupportJdBeanBanner;
            private boolean isNIOUser;
            private int freight;

            public int getShipmentType() {
                return shipmentType;
            }

            public void setShipmentType(int shipmentType) {
                this.shipmentType = shipmentType;
            }

            public int getAddressId() {
                return addressId;
            }

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public String getBusiness() {
                return business;
            }

            public void setBusiness(String business) {
                this.business = business;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getPlusFlag() {
                return plusFlag;
            }

            public void setPlusFlag(String plusFlag) {
                this.plusFlag = plusFlag;
            }

            public int getShipAndInstaillType() {
                return shipAndInstaillType;
            }

            public void setShipAndInstaillType(int shipAndInstaillType) {
                this.shipAndInstaillType = shipAndInstaillType;
            }

            public boolean isIsRealName() {
                return isRealName;
            }

            public void setIsRealName(boolean isRealName) {
                this.isRealName = isRealName;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public String getPromiseDate() {
                return promiseDate;
            }

            public void setPromiseDate(String promiseDate) {
                this.promiseDate = promiseDate;
            }

            public int getPaymentType() {
                return paymentType;
            }

            public void setPaymentType(int paymentType) {
                this.paymentType = paymentType;
            }

            public int getAdressRetTag() {
                return adressRetTag;
            }

            public void setAdressRetTag(int adressRetTag) {
                this.adressRetTag = adressRetTag;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public void setInvoiceType(int invoiceType) {
                this.invoiceType = invoiceType;
            }

            public String getBigItemShipDateT() {
                return bigItemShipDateT;
            }

            public void setBigItemShipDateT(String bigItemShipDateT) {
                this.bigItemShipDateT = bigItemShipDateT;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getProductCount() {
                return productCount;
            }

            public void setProductCount(int productCount) {
                this.productCount = productCount;
            }

            public int getVenderType() {
                return venderType;
            }

            public void setVenderType(int venderType) {
                this.venderType = venderType;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBigItemShipDate() {
                return bigItemShipDate;
            }

            public void setBigItemShipDate(String bigItemShipDate) {
                this.bigItemShipDate = bigItemShipDate;
            }

            public boolean isIsNIOUser() {
                return isNIOUser;
            }

            public void setIsNIOUser(boolean isNIOUser) {
                this.isNIOUser = isNIOUser;
            }

            public int getFreight() {
                return freight;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public boolean isIsSupportJdBeanBanner() {
                return isSupportJdBeanBanner;
            }

            public void setIsSupportJdBeanBanner(boolean isSupportJdBeanBanner) {
                this.isSupportJdBeanBanner = isSupportJdBeanBanner;
            }
        }

        /**
         * Switches that are nearly all booleans, plus the ints userLevel, pickShipStatus and
         * paymentId. Each boolean is false until set, so the bean cannot tell a flag sent as false
         * from one not sent. Names such as isRegularBuy, isPickAddress and userLevel also appear
         * in LastOderInfoBean or AddressBean, but each is stored separately.
         */
        public static class ParamBean {

            private boolean isMSupportSopJdShipmentPromise;
            private boolean isMSupportSopJdShipment;
            private boolean isExitFreeOfDuty;// 境内外
            private boolean isSmartFridge;
            private boolean isRegularBuy;

            private boolean isPickSelected;
            private boolean isRefreshOrder;
            private boolean isNeedRefreshPromise;
            private boolean resetConsigneeAddress;


            private boolean isLastOrder;
            /**
             * pickShipStatus is an int status, 0 by default. No constants for its values exist in
             * this class.
             */
            private int pickShipStatus;
            private boolean isNewVenderMapSupport;
            private boolean isPickAddress;
            private boolean isIousBuy;
            private boolean isPickAddressSupport;
            private boolean refreshForSam;
            private boolean isMSupportJZD;
            private boolean isSupportAllInvoice;
            private boolean immediatelyBuy;
            private boolean judgeChangeSamItem;
            private boolean isMSupportSopPick;

            private boolean supportJdBean;
            private boolean isAllFreshItem;
            private boolean isHasSelfVender;
            private boolean isInternational;
            /**
             * userLevel is lower-case here and UserLevel in AddressBean: two fields read from two
             * different keys.
             */
            private int userLevel;
            private boolean isJdShipmentSelected;
            private boolean isSupportInvoiceImprove;
            //提交订单发不发实物固定卡
            private boolean solidCard;
            //是否支持送货到指定地点
            private boolean isSupportPickAddressVersion;

            private boolean supportAllEncode;

            /**
             * The capital F in FreightRiskUsed means the key must match that spelling; the
             * accessor pair is isFreightRiskUsed and setFreightRiskUsed.
             */
            private boolean FreightRiskUsed;

            public boolean isIsSmartFridge() {
                return isSmartFridge;
            }

            public void setIsSmartFridge(boolean isSmartFridge) {
                this.isSmartFridge = isSmartFridge;
            }

            public boolean isIsExitFreeOfDuty() {
                return isExitFreeOfDuty;
            }

            public void setIsExitFreeOfDuty(boolean isExitFreeOfDuty) {
                this.isExitFreeOfDuty = isExitFreeOfDuty;
            }

            public boolean isIsMSupportSopJdShipment() {
                return isMSupportSopJdShipment;
            }

            public void setIsMSupportSopJdShipment(boolean isMSupportSopJdShipment) {
                this.isMSupportSopJdShipment = isMSupportSopJdShipment;
            }

            public boolean isIsRegularBuy() {
                return isRegularBuy;
            }

            public void setIsRegularBuy(boolean isRegularBuy) {
                this.isRegularBuy = isRegularBuy;
            }

            /**
             * Backed by refreshShipmentType, declared after these accessors; its position has no
             * effect.
             */
            public boolean isRefreshShipmentType() {
                return refreshShipmentType;
            }

            public void setRefreshShipmentType(boolean refreshShipmentType) {
                this.refreshShipmentType = refreshShipmentType;
            }

            private boolean refreshShipmentType;

            public int getUserLevel() {
                return userLevel;
            }

            public void setUserLevel(int userLevel) {
                this.userLevel = userLevel;
            }

            public boolean isIsRefreshOrder() {
                return isRefreshOrder;
            }

            public void setIsRefreshOrder(boolean isRefreshOrder) {
                this.isRefreshOrder = isRefreshOrder;
            }

            public boolean isIsNeedRefreshPromise() {
                return isNeedRefreshPromise;
            }

            public void setIsNeedRefreshPromise(boolean isNeedRefreshPromise) {
                this.isNeedRefreshPromise = isNeedRefreshPromise;
            }

            public boolean isResetConsigneeAddress() {
                return resetConsigneeAddress;
            }

            public void setResetConsigneeAddress(boolean resetConsigneeAddress) {
                this.resetConsigneeAddress = resetConsigneeAddress;
            }

            public boolean isIsPickSelected() {
                return isPickSelected;
            }

            public void setIsPickSelected(boolean isPickSelected) {
                this.isPickSelected = isPickSelected;
            }

            public boolean isIsInternational() {
                return isInternational;
            }

            public void setIsInternational(boolean isInternational) {
                this.isInternational = isInternational;
            }

            public boolean isIsAllFreshItem() {
                return isAllFreshItem;
            }

            public void setIsAllFreshItem(boolean isAllFreshItem) {
                this.isAllFreshItem = isAllFreshItem;
            }

            public boolean isIsHasSelfVender() {
                return isHasSelfVender;
            }

            public void setIsHasSelfVender(boolean isHasSelfVender) {
                this.isHasSelfVender = isHasSelfVender;
            }

            public boolean isSupportJdBean() {
                return supportJdBean;
            }

            public void setSupportJdBean(boolean supportJdBean) {
                this.supportJdBean = supportJdBean;
            }

            public boolean isIsSupportPickAddressVersion() {
                return isSupportPickAddressVersion;
            }

            public void setIsSupportPickAddressVersion(boolean isSupportPickAddressVersion) {
                this.isSupportPickAddressVersion = isSupportPickAddressVersion;
            }

            /**
             * paymentId is declared after its accessors. It is distinct from
             * PayShipMapBean.PaymentBean.paymentId, and both default to 0.
             */
            public int getPaymentId() {
                return paymentId;
            }

            public void setPaymentId(int paymentId) {
                this.paymentId = paymentId;
            }

            private int paymentId;

            public boolean isIsMSupportSopJdShipmentPromise() {
                return isMSupportSopJdShipmentPromise;
            }

            public void setIsMSupportSopJdShipmentPromise(boolean isMSupportSopJdShipmentPromise) {
                this.isMSupportSopJdShipmentPromise = isMSupportSopJdShipmentPromise;
            }

            public boolean isIsSupportInvoiceImprove() {
                return isSupportInvoiceImprove;
            }

            public void setIsSupportInvoiceImprove(boolean isSupportInvoiceImprove) {
                this.isSupportInvoiceImprove = isSupportInvoiceImprove;
            }

            public boolean isSolidCard() {
                return solidCard;
            }

            public void setSolidCard(boolean solidCard) {
                this.solidCard = solidCard;
            }


            public boolean isIsJdShipmentSelected() {
                return isJdShipmentSelected;
            }

            public void setIsJdShipmentSelected(boolean isJdShipmentSelected) {
                this.isJdShipmentSelected = isJdShipmentSelected;
            }

            public int getPickShipStatus() {
                return pickShipStatus;
            }

            public void setPickShipStatus(int pickShipStatus) {
                this.pickShipStatus = pickShipStatus;
            }


            public boolean isIsLastOrder() {
                return isLastOrder;
            }

            public void setIsLastOrder(boolean isLastOrder) {
                this.isLastOrder = isLastOrder;
            }

            public boolean isIsNewVenderMapSupport() {
                return isNewVenderMapSupport;
            }

            public void setIsNewVenderMapSupport(boolean isNewVenderMapSupport) {
                this.isNewVenderMapSupport = isNewVenderMapSupport;
            }

            public boolean isIsPickAddress() {
                return isPickAddress;
            }

            public void setIsPickAddress(boolean isPickAddress) {
                this.isPickAddress = isPickAddress;
            }

            public boolean isIsIousBuy() {
                return isIousBuy;
            }

            public void setIsIousBuy(boolean isIousBuy) {
                this.isIousBuy = isIousBuy;
            }

            public boolean isIsPickAddressSupport() {
                return isPickAddressSupport;
            }

            public void setIsPickAddressSupport(boolean isPickAddressSupport) {
                this.isPickAddressSupport = isPickAddressSupport;
            }

            public boolean isRefreshForSam() {
                return refreshForSam;
            }

            public void setRefreshForSam(boolean refreshForSam) {
                this.refreshForSam = refreshForSam;
            }

            public boolean isIsMSupportJZD() {
                return isMSupportJZD;
            }

            public void setIsMSupportJZD(boolean isMSupportJZD) {
                this.isMSupportJZD = isMSupportJZD;
            }

            public boolean isIsSupportAllInvoice() {
                return isSupportAllInvoice;
            }

            public void setIsSupportAllInvoice(boolean isSupportAllInvoice) {
                this.isSupportAllInvoice = isSupportAllInvoice;
            }

            public boolean isImmediatelyBuy() {
                return immediatelyBuy;
            }

            public void setImmediatelyBuy(boolean immediatelyBuy) {
                this.immediatelyBuy = immediatelyBuy;
            }

            public boolean isJudgeChangeSamItem() {
                return judgeChangeSamItem;
            }

            public void setJudgeChangeSamItem(boolean judgeChangeSamItem) {
                this.judgeChangeSamItem = judgeChangeSamItem;
            }

            public boolean isIsMSupportSopPick() {
                return isMSupportSopPick;
            }

            public void setIsMSupportSopPick(boolean isMSupportSopPick) {
                this.isMSupportSopPick = isMSupportSopPick;
            }

            public boolean isSupportAllEncode() {
                return supportAllEncode;
            }

            public void setSupportAllEncode(boolean supportAllEncode) {
                this.supportAllEncode = supportAllEncode;
            }

            public boolean isFreightRiskUsed() {
                return FreightRiskUsed;
            }

            /**
             * The parameter is lower-case freightRiskUsed and the field starts with a capital F,
             * so the bare name on the left is the field. Giving the two the same case would turn
             * this into a self-assignment.
             */
            public void setFreightRiskUsed(boolean freightRiskUsed) {
                FreightRiskUsed = freightRiskUsed;
            }
        }

        /**
         * Invoice details with fields named in capitals, so each matches its capitalised key. Ids
         * are ints that default to 0 and names are strings that default to null. A pair such as
         * IdInvoiceType and InvoiceTypeName is two independent fields, so changing the id does not
         * change the name.
         */
        public static class InvoiceBean {

            public String getInvoiceTypeName() {
                return InvoiceTypeName;
            }

            /**
             * The field and parameter differ only in the case of the first letter, so the
             * unqualified assignment reaches the field. The other setters of this class rely on
             * the same rule.
             */
            public void setInvoiceTypeName(String invoiceTypeName) {
                InvoiceTypeName = invoiceTypeName;
            }

            private String InvoiceTypeName;

            public int getIdInvoiceContentsType() {
                return IdInvoiceContentsType;
            }

            public void setIdInvoiceContentsType(int idInvoiceContentsType) {
                IdInvoiceContentsType = idInvoiceContentsType;
            }

            /**
             * Fields of this class are spread between the accessors; where a field is declared has
             * no effect on parsing or on the accessors.
             */
            private int IdInvoiceContentsType;

            public int getIdInvoiceContentTypeBook() {
                return IdInvoiceContentTypeBook;
            }

            public void setIdInvoiceContentTypeBook(int idInvoiceContentTypeBook) {
                IdInvoiceContentTypeBook = idInvoiceContentTypeBook;
            }

            private int IdInvoiceContentTypeBook;

            public boolean isHasSopSku() {
                return hasSopSku;
            }

            public void setHasSopSku(boolean hasSopSku) {
                this.hasSopSku = hasSopSku;
            }

            public int getIdInvoicePutType() {
                return IdInvoicePutType;
            }

            public void setIdInvoicePutType(int idInvoicePutType) {
                IdInvoicePutType = idInvoicePutType;
            }

            public String getInvoiceContentsType() {
                return InvoiceContentsType;
            }

            public void setInvoiceContentsType(String invoiceContentsType) {
                InvoiceContentsType = invoiceContentsType;
            }

            public int getIdInvoiceType() {
                return IdInvoiceType;
            }

            public void setIdInvoiceType(int idInvoiceType) {
                IdInvoiceType = idInvoiceType;
            }

            public String getInvoiceTitle() {
                return InvoiceTitle;
            }

            public void setInvoiceTitle(String invoiceTitle) {
                InvoiceTitle = invoiceTitle;
            }

            public int getIdInvoiceHeaderType() {
                return IdInvoiceHeaderType;
            }

            public void setIdInvoiceHeaderType(int idInvoiceHeaderType) {
                IdInvoiceHeaderType = idInvoiceHeaderType;
            }

            private int IdInvoicePutType;


            private String InvoiceContentsType;
            private int IdInvoiceType;
            private String InvoiceTitle;
            private int IdInvoiceHeaderType;
            private boolean IsPutBookInvoice;
            private boolean hasSopSku;

            public boolean isIsPutBookInvoice() {
                return IsPutBookInvoice;
            }

            public void setIsPutBookInvoice(boolean isPutBookInvoice) {
                IsPutBookInvoice = isPutBookInvoice;
            }
        }

        /**
         * A delivery address with mostly capitalised fields plus a few lower-case ones such as
         * addressDetail, isPickAddress, longitudeString and latitudeString. Ids such as
         * IdProvince, IdCity, IdArea and IdTown are ints that read as 0 when absent. The matching
         * names are separate strings, so an id and its name can disagree.
         */
        public static class AddressBean {

            private String Phone;
            private int IdArea;
            private String CountryName;
            private String CityName;
            private int UserLevel;
            private int IdCompanyBranch;
            private String addressDetail;
            private int IdTown;

            public String getPhone() {
                return Phone;
            }

            /**
             * Some setters here use this. and others rely on the case difference between field and
             * parameter; both forms reach the field.
             */
            public void setPhone(String phone) {
                this.Phone = phone;
            }

            /**
             * Backed by the Pin field declared after these accessors; stored and returned
             * untouched.
             */
            public String getPin() {
                return Pin;
            }

            public void setPin(String pin) {
                this.Pin = pin;
            }

            private String Pin;

            public String getCountryName() {
                return CountryName;
            }

            public void setCountryName(String countryName) {
                this.CountryName = countryName;
            }

            public int getUserLevel() {
                return UserLevel;
            }

            public void setUserLevel(int userLevel) {
                this.UserLevel = userLevel;
            }

            public String getCityName() {
                return CityName;
            }

            public void setCityName(String cityName) {
                this.CityName = cityName;
            }

            public int getIdCompanyBranch() {
                return IdCompanyBranch;
            }

            public void setIdCompanyBranch(int idCompanyBranch) {
                this.IdCompanyBranch = idCompanyBranch;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public void setAddressDetail(String addressDetail) {
                this.addressDetail = addressDetail;
            }

            public int getIdTown() {
                return IdTown;
            }

            public void setIdTown(int idTown) {
                this.IdTown = idTown;
            }

            public String getWhere() {
                return Where;
            }

            public void setWhere(String where) {
                this.Where = where;
            }

            public int getOrderBulk() {
                return OrderBulk;
            }

            public void setOrderBulk(int orderBulk) {
                this.OrderBulk = orderBulk;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String mobile) {
                this.Mobile = mobile;
            }

            /**
             * OrderBulk is an int with no unit given in this class. Where and Mobile are free
             * strings stored as received.
             */
            private int IdProvince;
            private String Where;
            private String Mobile;
            private int OrderBulk;

            public int getIdProvince() {
                return IdProvince;
            }

            public void setIdProvince(int idProvince) {
                this.IdProvince = idProvince;
            }

            public boolean isIsPickAddress() {
                return isPickAddress;
            }

            public void setIsPickAddress(boolean isPickAddress) {
                this.isPickAddress = isPickAddress;
            }

            private boolean isPickAddress;

            public String getProvinceName() {
                return ProvinceName;
            }

            public void setProvinceName(String provinceName) {
                this.ProvinceName = provinceName;
            }

            private String ProvinceName;

            //经度
            private String longitudeString;

            /**
             * longitudeString and latitudeString are text, unlike the doubles in
             * LspOrderSkuInfoBean. Convert them with Double.parseDouble before any math; it throws
             * NullPointerException on null and NumberFormatException on text that is not a number,
             * such as an empty string.
             */
            public String getLongitudeString() {
                return longitudeString;
            }

            public void setLongitudeString(String longitudeString) {
                this.longitudeString = longitudeString;
            }

            public int getIdCity() {
                return IdCity;
            }

            public void setIdCity(int idCity) {
                IdCity = idCity;
            }

            public boolean isIsForeignOverSea() {
                return isForeignOverSea;
            }

            public void setIsForeignOverSea(boolean isForeignOverSea) {
                this.isForeignOverSea = isForeignOverSea;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getTownName() {
                return TownName;
            }

            public void setTownName(String townName) {
                TownName = townName;
            }

            /**
             * addressDefault and isForeignOverSea are booleans declared at the end of the class;
             * both are false when unset.
             */
            public boolean isAddressDefault() {
                return addressDefault;
            }

            public void setAddressDefault(boolean addressDefault) {
                this.addressDefault = addressDefault;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String email) {
                Email = email;
            }

            public String getLatitudeString() {
                return latitudeString;
            }

            public void setLatitudeString(String latitudeString) {
                this.latitudeString = latitudeString;
            }

            public int getIdArea() {
                return IdArea;
            }

            public void setIdArea(int idArea) {
                this.IdArea = idArea;
            }

            /**
             * Id is an int and 0 when unset, so 0 can stand for an absent address id.
             */
            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            private String Email;
            private String TownName;
            private int IdCity;
            private String Name;
            private int Id;
            private String latitudeString;
            private boolean isForeignOverSea;
            private boolean addressDefault;

        }

        /**
         * Price and payment figures stored side by side. Most are doubles, while
         * PackagingServicesFee, CrossRegionalFee, BuyerFreightInsurance and HonorFreight are ints.
         * No method here adds them up, so TotalFee, FactPrice and the rest are whatever was set
         * and need not equal any sum of the others.
         */
        public static class VirtualPayBean {

            /**
             * Amounts as doubles carry binary rounding: 1.1 + 2.2 gives 3.3000000000000003 in
             * Java. Round before display or comparison.
             */
            private double TotalFee;
            private double CouponDiscount;
            private double CommodityPrice;
            /**
             * PackagingServicesFee and CrossRegionalFee are ints, so mixing them with the double
             * amounts widens them: an int fee of 5 added to a double of 12.5 yields 17.5.
             */
            private int PackagingServicesFee;
            private int CrossRegionalFee;
            private double FreeFreight;
            private double ConsignmentGiftDiscount;
            private double GstTaxAmount;

            private double BaseYunFei;
            private double PrimitivePrice;
            private double RePrice;
            private double Discount;
            private double FactPrice;
            private double MoneyBalance;
            /**
             * isOpenPaymentPassword and isShortPwd are stored as received, with no link between
             * them; both are false when unset.
             */
            private boolean isOpenPaymentPassword;
            private double DiscountLipinka;
            private double Price;
            private double xuzhongYunfei;
            private int BuyerFreightInsurance;
            private int HonorFreight;

            public int getBuyerFreightInsurance() {
                return BuyerFreightInsurance;
            }

            public void setBuyerFreightInsurance(int buyerFreightInsurance) {
                BuyerFreightInsurance = buyerFreightInsurance;
            }

            public int getHonorFreight() {
                return HonorFreight;
            }

            public void setHonorFreight(int honorFreight) {
                HonorFreight = honorFreight;
            }

            public double getTotalFee() {
                return TotalFee;
            }

            public void setTotalFee(double totalFee) {
                TotalFee = totalFee;
            }

            public double getCouponDiscount() {
                return CouponDiscount;
            }

            public void setCouponDiscount(double couponDiscount) {
                CouponDiscount = couponDiscount;
            }

            /**
             * Reads the isUsedVirtualPay field declared after these accessors. It is false both
             * when unset and when sent as false.
             */
            public boolean isIsUsedVirtualPay() {
                return isUsedVirtualPay;
            }

            public void setIsUsedVirtualPay(boolean isUsedVirtualPay) {
                this.isUsedVirtualPay = isUsedVirtualPay;
            }

            public double getCommodityPrice() {
                return CommodityPrice;
            }

            public void setCommodityPrice(double commodityPrice) {
                CommodityPrice = commodityPrice;
            }

            public int getPackagingServicesFee() {
                return PackagingServicesFee;
            }

            public void setPackagingServicesFee(int packagingServicesFee) {
                PackagingServicesFee = packagingServicesFee;
            }

            public int getCrossRegionalFee() {
                return CrossRegionalFee;
            }

            public void setCrossRegionalFee(int crossRegionalFee) {
                CrossRegionalFee = crossRegionalFee;
            }

            public double getFreeFreight() {
                return FreeFreight;
            }

            public void setFreeFreight(double freeFreight) {
                FreeFreight = freeFreight;
            }

            public double getConsignmentGiftDiscount() {
                return ConsignmentGiftDiscount;
            }

            public void setConsignmentGiftDiscount(double consignmentGiftDiscount) {
                ConsignmentGiftDiscount = consignmentGiftDiscount;
            }

            public double getGstTaxAmount() {
                return GstTaxAmount;
            }

            public void setGstTaxAmount(int gstTaxAmount) {
                GstTaxAmount = gstTaxAmount;
            }

            public double getBaseYunFei() {
                return BaseYunFei;
            }

            public void setBaseYunFei(double baseYunFei) {
                BaseYunFei = baseYunFei;
            }

            public double getPrimitivePrice() {
                return PrimitivePrice;
            }

            public void setPrimitivePrice(double primitivePrice) {
                PrimitivePrice = primitivePrice;
            }

            public double getRePrice() {
                return RePrice;
            }

            public void setRePrice(double rePrice) {
                RePrice = rePrice;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double discount) {
                Discount = discount;
            }

            public double getFactPrice() {
                return FactPrice;
            }

            public void setFactPrice(double factPrice) {
                FactPrice = factPrice;
            }

            public double getMoneyBalance() {
                return MoneyBalance;
            }

            public void setMoneyBalance(double moneyBalance) {
                MoneyBalance = moneyBalance;
            }

            public boolean isIsOpenPaymentPassword() {
                return isOpenPaymentPassword;
            }

            public void setIsOpenPaymentPassword(boolean isOpenPaymentPassword) {
                this.isOpenPaymentPassword = isOpenPaymentPassword;
            }

            // 支付标注
            private boolean isUsedVirtualPay;

            public boolean isIsShortPwd() {
                return isShortPwd;
            }

            public void setIsShortPwd(boolean isShortPwd) {
                this.isShortPwd = isShortPwd;
            }

            // 是否开启了短密
            private boolean isShortPwd;

            public double getDiscountLipinka() {
                return DiscountLipinka;
            }

            public void setDiscountLipinka(double discountLipinka) {
                DiscountLipinka = discountLipinka;
            }

            /**
             * PromotionPrice, CurrentUsedJdBean, needRemark and DeliveryFee are declared between
             * accessors. CurrentUsedJdBean is a double, so a whole count such as 500 comes back as
             * 500.0.
             */
            private double PromotionPrice;
            private double CurrentUsedJdBean;
            private boolean needRemark;
            private double DeliveryFee;


            public boolean isIsUseBalance() {
                return IsUseBalance;
            }

            public void setIsUseBalance(boolean useBalance) {
                IsUseBalance = useBalance;
            }

            private boolean IsUseBalance;


            public double getPromotionPrice() {
                return PromotionPrice;
            }

            public void setPromotionPrice(double promotionPrice) {
                PromotionPrice = promotionPrice;
            }

            public double getCurrentUsedJdBean() {
                return CurrentUsedJdBean;
            }

            public void setCurrentUsedJdBean(double currentUsedJdBean) {
                CurrentUsedJdBean = currentUsedJdBean;
            }

            public boolean isNeedRemark() {
                return needRemark;
            }

            public void setNeedRemark(boolean needRemark) {
                this.needRemark = needRemark;
            }

            public double getDeliveryFee() {
                return DeliveryFee;
            }

            public void setDeliveryFee(double deliveryFee) {
                DeliveryFee = deliveryFee;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                Price = price;
            }

            /**
             * xuzhongYunfei is lower-case, unlike most amounts in this class, so its key is
             * spelled xuzhongYunfei.
             */
            public double getXuzhongYunfei() {
                return xuzhongYunfei;
            }

            public void setXuzhongYunfei(double xuzhongYunfei) {
                this.xuzhongYunfei = xuzhongYunfei;
            }
        }

        /**
         * Couples the chosen payment, the shipment choice and a list of weekend date strings; any
         * of the three may be null on its own.
         */
        public static class PayShipMapBean {

            private PaymentBean payment;
            private JdShipmentBean jdShipment;
            /**
             * The dates are kept as strings with no parsing, so their order and format are
             * whatever was received.
             */
            private List<String> weekendDateList;

            public PaymentBean getPayment() {
                return payment;
            }

            public void setPayment(PaymentBean payment) {
                this.payment = payment;
            }

            public JdShipmentBean getJdShipment() {
                return jdShipment;
            }

            public void setJdShipment(JdShipmentBean jdShipment) {
                this.jdShipment = jdShipment;
            }

            public List<String> getWeekendDateList() {
                return weekendDateList;
            }

            public void setWeekendDateList(List<String> weekendDateList) {
                this.weekendDateList = weekendDateList;
            }

            /**
             * A payment name, an id and a mixed-payment flag. paymentId defaults to 0, so 0 cannot
             * be told apart from no payment id.
             */
            public static class PaymentBean {

                private String paymentName;
                private int paymentId;
                private boolean isMixPayMent;

                public String getPaymentName() {
                    return paymentName;
                }

                public void setPaymentName(String paymentName) {
                    this.paymentName = paymentName;
                }

                public int getPaymentId() {
                    return paymentId;
                }

                public void setPaymentId(int paymentId) {
                    this.paymentId = paymentId;
                }

                /**
                 * The accessor is isIsMixPayMent, but Gson reads the field isMixPayMent, so that
                 * is the key spelling that counts.
                 */
                public boolean isIsMixPayMent() {
                    return isMixPayMent;
                }

                public void setIsMixPayMent(boolean isMixPayMent) {
                    this.isMixPayMent = isMixPayMent;
                }
            }

            /**
             * One shipment option: ids, names, promise dates and ranges as strings, selected and
             * available flags, and a nested PromiseSendPayBean. id and shipmentId are both ints
             * stored separately, so code must pick the one it needs. selected and available are
             * not tied, so a bean may be selected while not available.
             */
            public static class JdShipmentBean {

                private String bigItemMessage;
                private int shipmentId;
                private String promiseDate;
                private boolean selected;
                private boolean available;
                private String jdShipmentMessage;
                private String name;
                private int id;
                private String promiseTimeRange;
                private String bigItemShipDate;
                /**
                 * promiseType is an int with no constants here; it defaults to 0.
                 */
                private int promiseType;
                private String bigItemShipDateT;
                private String description;

                private boolean isBigAndMid;
                /**
                 * Null unless the response carried it; read its numbered values only after a null
                 * check.
                 */
                private PromiseSendPayBean promiseSendPay;

                public int getPromiseType() {
                    return promiseType;
                }

                public void setPromiseType(int promiseType) {
                    this.promiseType = promiseType;
                }

                public String getBigItemMessage() {
                    return bigItemMessage;
                }

                public void setBigItemMessage(String bigItemMessage) {
                    this.bigItemMessage = bigItemMessage;
                }

                public String getPromiseDate() {
                    return promiseDate;
                }

                public void setPromiseDate(String promiseDate) {
                    this.promiseDate = promiseDate;
                }

                public boolean isIsBigAndMid() {
                    return isBigAndMid;
                }

                public void setIsBigAndMid(boolean isBigAndMid) {
                    this.isBigAndMid = isBigAndMid;
                }

                public boolean isAvailable() {
                    return available;
                }

                public void setAvailable(boolean available) {
                    this.available = available;
                }

                public String getBigItemShipDateT() {
                    return bigItemShipDateT;
                }

                public void setBigItemShipDateT(String bigItemShipDateT) {
                    this.bigItemShipDateT = bigItemShipDateT;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public String getJdShipmentMessage() {
                    return jdShipmentMessage;
                }

                public void setJdShipmentMessage(String jdShipmentMessage) {
                    this.jdShipmentMessage = jdShipmentMessage;
                }

                public String getPromiseTimeRange() {
                    return promiseTimeRange;
                }

                public void setPromiseTimeRange(String promiseTimeRange) {
                    this.promiseTimeRange = promiseTimeRange;
                }

                public int getShipmentId() {
                    return shipmentId;
                }

                public void setShipmentId(int shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public String getBigItemShipDate() {
                    return bigItemShipDate;
                }

                public void setBigItemShipDate(String bigItemShipDate) {
                    this.bigItemShipDate = bigItemShipDate;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public PromiseSendPayBean getPromiseSendPay() {
                    return promiseSendPay;
                }

                public void setPromiseSendPay(PromiseSendPayBean promiseSendPay) {
                    this.promiseSendPay = promiseSendPay;
                }

                public static class PromiseSendPayBean {
                    // JSON 中的键为数字，通过 @SerializedName 映射

                    @SerializedName("1")
                    private int _$1;
                    /**
                     * The annotation value, not the field name, decides the key, so renaming _$35
                     * does not affect parsing as long as the annotation stays.
                     */
                    @SerializedName("35")
                    private int _$35;
                    @SerializedName("30")
                    private int _$30;

                    /**
                     * Accessor names keep the _$ prefix of their fields.
                     */
                    public int get_$1() {
                        return _$1;
                    }

                    public void set_$1(int _$1) {
                        this._$1 = _$1;
                    }

                    public int get_$35() {
                        return _$35;
                    }

                    public void set_$35(int _$35) {
                        this._$35 = _$35;
                    }

                    public int get_$30() {
                        return _$30;
                    }

                    public void set_$30(int _$30) {
                        this._$30 = _$30;
                    }
                }
            }
        }

        /**
         * One line item. Several values appear twice in different types: jdPrice, rePrice and
         * point are strings while price is a double, and num is a string while num_int is an int.
         * Nothing here converts between them or keeps each pair in step, so code must decide which
         * of a pair it reads.
         */
        public static class CommoditiesBean {

            private String id;
            private String name;
            /**
             * String prices keep the server's formatting. Parse them with new BigDecimal or
             * Double.parseDouble before arithmetic; both throw on null and on text such as an
             * empty string.
             */
            private String jdPrice;
            private String rePrice;
            private String point;

            private String promoId;
            private String stockStatus;
            /**
             * num and num_int are independent: num may hold "2" while num_int is still 0 if only
             * num was set.
             */
            private String num;
            private int num_int;
            /**
             * type is an int with no constants in this class; it is 0 when unset.
             */
            private int type;
            private String imageUrl;
            private boolean isMainSku;
            private String returnGoodsMsg;
            private String returnGoodsIcon;
            private boolean isBigItem;
            private boolean isSamMemberPrice;
            private String venderId;
            private int venderType;

            private String colorName;
            private String colorValue;
            private String sizeName;
            private String sizeValue;

            private String hierarchy;
            private String bigItemInstallIcon;
            private String bigItemInstallMsg;
            private String bigItemInstallVender;
            private String weightAndNum;
            private boolean overseaPurchase;

            /**
             * taxAmount is an int while volume, weight and price are doubles, so a fractional JSON
             * tax value cannot be read into this field.
             */
            private int taxAmount;
            private int templateId;
            private double volume;
            private double weight;
            private int serviceItemId;
            private boolean isSamGoods;
            private int thirdCategoryId;
            private boolean hideJdPrice;

            private boolean isXuzhong;
            private boolean isLoc;
            private int internationalType;
            private boolean isFresh;
            private double price;
            private String shopId;
            /**
             * The field vPromoId starts with a lower-case v, so its key is vPromoId. Its accessors
             * are spelled getVPromoId and setVPromoId, and Gson does not consult them.
             */
            private String vPromoId;
            private int realVenderType;
            /**
             * gifts is List<?>, so its entries come back as generic JSON values, not beans.
             */
            private List<?> gifts;

            public String getPromoId() {
                return promoId;
            }

            public void setPromoId(String promoId) {
                this.promoId = promoId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getJdPrice() {
                return jdPrice;
            }

            public void setJdPrice(String jdPrice) {
                this.jdPrice = jdPrice;
            }

            public String getRePrice() {
                return rePrice;
            }

            public void setRePrice(String rePrice) {
                this.rePrice = rePrice;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getStockStatus() {
                return stockStatus;
            }

            public void setStockStatus(String stockStatus) {
                this.stockStatus = stockStatus;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public int getNum_int() {
                return num_int;
            }

            public void setNum_int(int num_int) {
                this.num_int = num_int;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public boolean isIsMainSku() {
                return isMainSku;
            }

            public void setIsMainSku(boolean isMainSku) {
                this.isMainSku = isMainSku;
            }

            public String getReturnGoodsMsg() {
                return returnGoodsMsg;
            }

            public void setReturnGoodsMsg(String returnGoodsMsg) {
                this.returnGoodsMsg = returnGoodsMsg;
            }

            public String getReturnGoodsIcon() {
                return returnGoodsIcon;
            }

            public void setReturnGoodsIcon(String returnGoodsIcon) {
                this.returnGoodsIcon = returnGoodsIcon;
            }

            public boolean isIsBigItem() {
                return isBigItem;
            }

            public void setIsBigItem(boolean isBigItem) {
                this.isBigItem = isBigItem;
            }

            public String getVenderId() {
                return venderId;
            }

            public void setVenderId(String venderId) {
                this.venderId = venderId;
            }

            public int getVenderType() {
                return venderType;
            }

            public void setVenderType(int venderType) {
                this.venderType = venderType;
            }

            public String getColorName() {
                return colorName;
            }

            public void setColorName(String colorName) {
                this.colorName = colorName;
            }

            public String getColorValue() {
                return colorValue;
            }

            public void setColorValue(String colorValue) {
                this.colorValue = colorValue;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public String getSizeValue() {
                return sizeValue;
            }

            public void setSizeValue(String sizeValue) {
                this.sizeValue = sizeValue;
            }

            public String getHierarchy() {
                return hierarchy;
            }

            public void setHierarchy(String hierarchy) {
                this.hierarchy = hierarchy;
            }

            public String getBigItemInstallIcon() {
                return bigItemInstallIcon;
            }

            public void setBigItemInstallIcon(String bigItemInstallIcon) {
                this.bigItemInstallIcon = bigItemInstallIcon;
            }

            public String getBigItemInstallMsg() {
                return bigItemInstallMsg;
            }

            public void setBigItemInstallMsg(String bigItemInstallMsg) {
                this.bigItemInstallMsg = bigItemInstallMsg;
            }

            public boolean isOverseaPurchase() {
                return overseaPurchase;
            }

            public void setOverseaPurchase(boolean overseaPurchase) {
                this.overseaPurchase = overseaPurchase;
            }

            public String getBigItemInstallVender() {
                return bigItemInstallVender;
            }

            public void setBigItemInstallVender(String bigItemInstallVender) {
                this.bigItemInstallVender = bigItemInstallVender;
            }

            public int getTaxAmount() {
                return taxAmount;
            }

            public void setTaxAmount(int taxAmount) {
                this.taxAmount = taxAmount;
            }

            public int getTemplateId() {
                return templateId;
            }

            public void setTemplateId(int templateId) {
                this.templateId = templateId;
            }

            public double getVolume() {
                return volume;
            }

            public void setVolume(double volume) {
                this.volume = volume;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public int getServiceItemId() {
                return serviceItemId;
            }

            public void setServiceItemId(int serviceItemId) {
                this.serviceItemId = serviceItemId;
            }

            public boolean isIsSamGoods() {
                return isSamGoods;
            }

            public void setIsSamGoods(boolean isSamGoods) {
                this.isSamGoods = isSamGoods;
            }

            public boolean isIsSamMemberPrice() {
                return isSamMemberPrice;
            }

            public void setIsSamMemberPrice(boolean isSamMemberPrice) {
                this.isSamMemberPrice = isSamMemberPrice;
            }

            public int getThirdCategoryId() {
                return thirdCategoryId;
            }

            public void setThirdCategoryId(int thirdCategoryId) {
                this.thirdCategoryId = thirdCategoryId;
            }

            public boolean isHideJdPrice() {
                return hideJdPrice;
            }

            public void setHideJdPrice(boolean hideJdPrice) {
                this.hideJdPrice = hideJdPrice;
            }


            public String getWeightAndNum() {
                return weightAndNum;
            }

            public void setWeightAndNum(String weightAndNum) {
                this.weightAndNum = weightAndNum;
            }

            public boolean isIsXuzhong() {
                return isXuzhong;
            }

            public void setIsXuzhong(boolean isXuzhong) {
                this.isXuzhong = isXuzhong;
            }

            public boolean isIsLoc() {
                return isLoc;
            }

            public void setIsLoc(boolean isLoc) {
                this.isLoc = isLoc;
            }

            public int getInternationalType() {
                return internationalType;
            }

            public void setInternationalType(int internationalType) {
                this.internationalType = internationalType;
            }

            public boolean isIsFresh() {
                return isFresh;
            }

            public void setIsFresh(boolean isFresh) {
                this.isFresh = isFresh;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getVPromoId() {
                return vPromoId;
            }

            public void setVPromoId(String VPromoId) {
                this.vPromoId = VPromoId;
            }

            public int getRealVenderType() {
                return realVenderType;
            }

            public void setRealVenderType(int realVenderType) {
                this.realVenderType = realVenderType;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public List<?> getGifts() {
                return gifts;
            }

            public void setGifts(List<?> gifts) {
                this.gifts = gifts;
            }

        }

        /**
         * Getters for the untyped lists return the stored list itself, or null when none was set.
         */
        public List<?> getUnuseDQSkus() {
            return unuseDQSkus;
        }

        public void setUnuseDQSkus(List<?> unuseDQSkus) {
            this.unuseDQSkus = unuseDQSkus;
        }

        public List<?> getUnuseJQSkus() {
            return unuseJQSkus;
        }

        public void setUnuseJQSkus(List<?> unuseJQSkus) {
            this.unuseJQSkus = unuseJQSkus;
        }

        public List<?> getUnuseCouponsSkus() {
            return unuseCouponsSkus;
        }

        public void setUnuseCouponsSkus(List<?> unuseCouponsSkus) {
            this.unuseCouponsSkus = unuseCouponsSkus;
        }

        public List<?> getDeliveryDetail() {
            return deliveryDetail;
        }

        public void setDeliveryDetail(List<?> deliveryDetail) {
            this.deliveryDetail = deliveryDetail;
        }

        public List<?> getDeliverySkuList() {
            return deliverySkuList;
        }

        public void setDeliverySkuList(List<?> deliverySkuList) {
            this.deliverySkuList = deliverySkuList;
        }

        public List<PaymentInfoBean> getPaymentInfo() {
            return paymentInfo;
        }

        public void setPaymentInfo(List<PaymentInfoBean> paymentInfo) {
            this.paymentInfo = paymentInfo;
        }

        /**
         * Three document strings, a list of payment types and a list of shown SKUs; each list is
         * null when absent. CompanyDocument and CODDocument start with capitals while
         * payMentDocument does not, and each key must match its field exactly.
         */
        public static class PaymentInfoBean {

            private String CompanyDocument;
            private String payMentDocument;
            private String CODDocument;
            private List<PayMentTypeBean> payMentType;
            private List<ShowSkuBean> showSku;

            public String getCompanyDocument() {
                return CompanyDocument;
            }

            public void setCompanyDocument(String CompanyDocument) {
                this.CompanyDocument = CompanyDocument;
            }

            public String getPayMentDocument() {
                return payMentDocument;
            }

            public void setPayMentDocument(String payMentDocument) {
                this.payMentDocument = payMentDocument;
            }

            public String getCODDocument() {
                return CODDocument;
            }

            public void setCODDocument(String CODDocument) {
                this.CODDocument = CODDocument;
            }

            public List<PayMentTypeBean> getPayMentType() {
                return payMentType;
            }

            public void setPayMentType(List<PayMentTypeBean> payMentType) {
                this.payMentType = payMentType;
            }

            public List<ShowSkuBean> getShowSku() {
                return showSku;
            }

            public void setShowSku(List<ShowSkuBean> showSku) {
                this.showSku = showSku;
            }

            /**
             * One payment choice with available and selected flags, an int id and a name. Nothing
             * here limits how many entries in a list are selected, so a caller looking for the
             * chosen one must handle zero or several matches.
             */
            public static class PayMentTypeBean {

                private boolean available;
                private boolean selected;
                private int id;
                private String name;

                public boolean isAvailable() {
                    return available;
                }

                public void setAvailable(boolean available) {
                    this.available = available;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * skuId is a boxed Long, so it is null when absent, while skuNum is an int that reads
             * 0. Unboxing a null skuId, as in long id = bean.getSkuId(), throws
             * NullPointerException.
             */
            public static class ShowSkuBean {

                private Long skuId;
                private String skuImgUrl;
                private int skuNum;
                private String skuName;

                public int getSkuNum() {
                    return skuNum;
                }

                public void setSkuNum(int skuNum) {
                    this.skuNum = skuNum;
                }

                public String getSkuImgUrl() {
                    return skuImgUrl;
                }

                public void setSkuImgUrl(String skuImgUrl) {
                    this.skuImgUrl = skuImgUrl;
                }

                /**
                 * Returns the boxed value, which may be null; compare two ids with equals, since
                 * == on Long compares references outside the small cached range.
                 */
                public Long getSkuId() {
                    return skuId;
                }

                public void setSkuId(Long skuId) {
                    this.skuId = skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }
            }
        }
    }

    /**
     * One fee line made of label, operator and value strings, kept at the top level in yunfeeList.
     * Its toString is the only method here that builds a new value.
     */
    public static class YunfeeListBean {
        private String label;
        private String operator;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        /**
         * Builds the label, a full-width colon, the operator when present, then a space, the
         * currency sign U+00A5 and the value. With label "Fee", operator "+" and value "6.00" it
         * returns "Fee：+ ¥6.00"; with a null operator it returns "Fee： ¥6.00".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // A null label is appended as the text "null", because StringBuilder.append writes
            // null that way. The colon is the full-width character, not the ASCII one.
            builder.append(label).append("：");
            // TextUtils.isEmpty is true for both null and "", so an absent operator adds nothing
            // instead of the text "null".
            if (!TextUtils.isEmpty(operator)) {
                builder.append(operator);
            }

            // A plain space comes before the currency sign. value has no empty check, so a null
            // value ends the line with "null", as in "Fee： ¥null".
            builder.append(" \u00A5").append(value);
            return builder.toString();
        }
    }
}
