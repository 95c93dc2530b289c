/*
 * Defines two order-status vocabularies, a coarse six-state MobileOrderStatus plus Unknown and a
 * fine-grained PCOrderStatus whose ids are its ordinals, and translates between them. Raw server
 * codes flow through getOrderStatus: PCOrderStatus.parser first turns the numeric status and state
 * into a PCOrderStatus, then MobileOrderStatus.convertFromPCOrderStatus folds that into one of the
 * mobile states. Both parsers fall back to an Unknown value rather than throwing on codes outside
 * their range.
 */
package jd.video.property;

public class DictionaryOrderStatus {


    public static final int ORDER_STATUS_CANCELED = -1;
    public static final int ORDER_STATUS_WAIT_FOR_PAYMENT = 1;
    public static final int ORDER_STATUS_WAIT_FOR_DELIVERY = 128;
    public static final int ORDER_STATUS_NORMAL = 2048;

    /**
     * Each constant carries an explicit numeric id, which parser maps back to the constant.
     */
    public enum MobileOrderStatus {
        Unknown(-1),                        //未知
        WaitForPayment(1),                  //1-等待客户付款
        PaymentSuccessful(2),               //2-付款成功
        WaitForDelivery(3),                 //3-等待卖家发货
        DeliverySuccessful(4),              //4-卖家发货成功
        Accomplish(5),                      //5-已完成
        Canceled(6);                        //6-已取消

        private final int statusId;

        private MobileOrderStatus(int status) {
            this.statusId = status;
        }

        public int getStatusId() {
            return this.statusId;
        }

        /**
         * Maps ids 1 to 6 onto their constants; any other value, including -1 and 0, stays
         * Unknown, so parser(6) gives Canceled and parser(7) gives Unknown.
         */
        public static MobileOrderStatus parser(int status)
        {
            MobileOrderStatus finalStatus = Unknown;
            switch (status)
            {
                case 1:
                    finalStatus = WaitForPayment;
                    break;
                case 2:
                    finalStatus = PaymentSuccessful;
                    break;
                case 3:
                    finalStatus = WaitForDelivery;
                    break;
                case 4:
                    finalStatus = DeliverySuccessful;
                    break;
                case 5:
                    finalStatus = Accomplish;
                    break;
                case 6:
                    finalStatus = Canceled;
                    break;

            }

            return finalStatus;
        }


        /**
         * Groups PC states by the mobile state they correspond to. PC states not named in any
         * case, such as DengDaiHuiZhi, DengDaiTuiKuan or UnKnow, leave the result at Unknown; for
         * example PC status 9 (DengDaiFaHuo) yields WaitForDelivery.
         */
        public static MobileOrderStatus convertFromPCOrderStatus(PCOrderStatus pcOrderStatus)
        {
            MobileOrderStatus finalMobileStatus = MobileOrderStatus.Unknown;
            switch (pcOrderStatus)
            {
                case ZanTing: // 暂停
                case DianZhangZuiZhongShenHe:
                case DengDaiDaYin: // 等待打印
                case DengDaiChuKu: // 等待出库
                case DengDaiDaBao: // 等待打包
                case DengDaiFaHuo: // 等待发货
                case ZiTiTuZhong: // 自提途中
                case ShangMenTiHuo: // 上门提货
                case ZiTiTuiHuo: // 自提退货
                case QueRenZiTi:
                case DengDaiQueRenShouHuo: // 等待确认收货
                case PeiSongTuiHuo:
                case SuoDing:
                case DengDaiSanFangChuKu:
                case DengDaiSanFangFaHuo:
                case DengDaiSanFangFaHuoWanCheng:
                    finalMobileStatus = WaitForDelivery;
                    break;
                case XinDingDan:
                case DengDaiFuKuan:
                case DengDaiFuKuanQueRen: // 等待财务收款
                case YanChiFuKuanQueRen: // 延期付款确认
                case DengDaiFenQiFuKuan: // 等待分期付款
                    finalMobileStatus = WaitForPayment; // 等待客户付款
                    break;
                case Canceled:
                    finalMobileStatus = MobileOrderStatus.Canceled;
                    break;
                case WanCheng:
                case ServiceFinished:
                case ChangShangWanCheng:
                    finalMobileStatus = Accomplish;

                default:
                    break;
            }
            return finalMobileStatus;
        }
    }


    /**
     * Declaration order defines each status id through its ordinal, so inserting or reordering
     * constants changes the numbers parser accepts; the trailing numbers in the comments record
     * those ordinals.
     */
    public enum PCOrderStatus {
        XinDingDan,// 新订单 0
        DengDaiFuKuan, // 等待付款  1
        DengDaiFuKuanQueRen, // 等待财务收款  2
        YanChiFuKuanQueRen, // 延期付款确认  3
        ZanTing, // 暂停 4
        DianZhangZuiZhongShenHe, // 店长最终审核  5
        DengDaiDaYin, // 等待打印 6
        DengDaiChuKu, // 等待出库 7
        DengDaiDaBao, // 等待打包  8
        DengDaiFaHuo, // 等待发货 9
        ZiTiTuZhong, // 自提途中 10
        ShangMenTiHuo, // 上门提货 11
        ZiTiTuiHuo, // 自提退货 12
        QueRenZiTi, // 确认自提 13
        DengDaiHuiZhi, // 等待回执 14
        DengDaiQueRenShouHuo, // 等待确认收货 15
        PeiSongTuiHuo, // 配送退货 16
        HuoDaoFuKuanQueRen, // 货到付款确认 17
        WanCheng, // 完成 18
        DengDaiFenQiFuKuan, // 等待分期付款 19
        ServiceFinished, //服务类订单完成状态 20
        SuoDing, // 锁定 21
        DengDaiTuiKuan, // 等待退款 22
        DengDaiKeHuHuiFu, // 等待客户回复 23
        ChangShangWanCheng, // 厂商完成  24
        DengDaiZaiShenHe, // 等待再审核 25
        DuiZhangZhong, // 对账中  26
        TuiKuanZhong, // 退款中 27
        Canceled, // 作废订单 28
        DengDaiSanFangChuKu, // 等待三方出库  29
        DengDaiSanFangFaHuo, // 等待三方发货  30
        DengDaiSanFangFaHuoWanCheng,  // 等待三方完成  31
        UnKnow ; //未知状态



        private final int statusId;

        /**
         * The id is taken from ordinal(), so XinDingDan is 0 and UnKnow, the last constant, is 32.
         */
        private PCOrderStatus() {
            this.statusId = this.ordinal();
        }

        public int getStatusId() {
            return this.statusId;
        }

        /**
         * Passes -1 as state, so only the -100 status code can trigger the cancelled shortcut.
         */
        public static PCOrderStatus parser(int status)
        {
            return parser(status, -1);
        }

        /**
         * A status of -100 or a state of exactly 0 means cancelled regardless of the other
         * argument, so parser(9, 0) returns Canceled while parser(9, 1) returns DengDaiFaHuo.
         */
        public static PCOrderStatus parser(int status, int state)
        {
            if(status == -100 || state == 0)
            {
                return PCOrderStatus.Canceled;
            }

            // The range check keeps the values() index below from going out of bounds; because ids
            // equal ordinals, index status selects the constant with that id, and negatives other
            // than -100 or values above 32 become UnKnow.
            if(status >= XinDingDan.getStatusId() && status <= UnKnow.getStatusId())
            {
                PCOrderStatus pcOrderStatus = PCOrderStatus.values()[status];
                return pcOrderStatus == null?PCOrderStatus.UnKnow:pcOrderStatus;// 找不到对应枚举状态， 则未知
            }
            else
            {
                return PCOrderStatus.UnKnow;// 找不到对应枚举状态， 则未知
            }

        }
    }

    /**
     * Combines both steps, e.g. orderStatus 1 with state 1 gives DengDaiFuKuan and then
     * WaitForPayment, while any orderStatus with state 0 gives Canceled.
     */
    public static MobileOrderStatus getOrderStatus(int orderStatus, int state)
    {
        PCOrderStatus PCStatus = PCOrderStatus.parser(orderStatus, state);
        MobileOrderStatus mobileStatus = MobileOrderStatus.convertFromPCOrderStatus(PCStatus);

        return mobileStatus;
    }
}
