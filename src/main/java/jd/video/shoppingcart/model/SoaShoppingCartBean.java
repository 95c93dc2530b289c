/*
 * Holds a nested tree of plain mutable data beans: the root keeps a result code, a code string, an
 * image domain and one CartInfoBean, which keeps totals, counters and a list of VendorsBean; each
 * vendor lists SortedBean entries wrapping one ItemBean, and each item lists SkusBean entries that
 * may carry CanSelectPromotionsBean options. Getters return stored fields as they are and setters
 * overwrite them, with no validation, copying or derived values anywhere. No call order is needed;
 * unset references read as null, numbers as zero and booleans as false.
 */
package jd.video.shoppingcart.model;

import java.util.List;

/**
 * A freshly constructed root has resultCode 0 and null imageDomain, code and cartInfo until the
 * matching setters are called.
 */
public class SoaShoppingCartBean {

    private String imageDomain;
    /**
     * Stored as an int while code beside it is a String; they are separate fields and nothing here
     * derives one from the other.
     */
    private int resultCode;
    private String code;
    /**
     * The only link to everything below the root; getCartInfo returns null until setCartInfo is
     * called, so callers must null-check before descending.
     */
    private CartInfoBean cartInfo;

    public String getImageDomain() {
        return imageDomain;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the same CartInfoBean reference that was stored, so changes made through it are seen
     * by every holder of this root.
     */
    public CartInfoBean getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(CartInfoBean cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**
     * Static nested class, so it can be created on its own as new
     * SoaShoppingCartBean.CartInfoBean() without a root instance.
     */
    public static class CartInfoBean {

        /**
         * The four counters are independent ints; none is computed from the vendors list, so each
         * keeps whatever was last set even if vendors change.
         */
        private int checkedWareNum;
        private int limitWareNum;
        private int limitBookNum;
        private int limitNotBookNum;
        /**
         * Cart-level RePrice and Price are doubles while ItemBean keeps its RePrice and Price as
         * ints, so moving a value from here to an item needs a cast that drops the fraction, e.g.
         * (int) 12.9 is 12.
         */
        private double RePrice;
        private double Price;
        /**
         * Not derived from vendors, so IsEmpty can be false while vendors is null or empty, and
         * the reverse.
         */
        private boolean IsEmpty;
        /**
         * Text kept beside the numeric Price; setPrice does not update it, so the two can disagree
         * unless both are set.
         */
        private String PriceShow;
        /**
         * checkType and isNoCheck are ints, not booleans, and setting them here does not change
         * any VendorsBean fields of the same names.
         */
        private int checkType;
        private int isNoCheck;
        private List<VendorsBean> vendors;

        public int getCheckedWareNum() {
            return checkedWareNum;
        }

        public void setCheckedWareNum(int checkedWareNum) {
            this.checkedWareNum = checkedWareNum;
        }

        public int getLimitWareNum() {
            return limitWareNum;
        }

        public void setLimitWareNum(int limitWareNum) {
            this.limitWareNum = limitWareNum;
        }

        public int getLimitBookNum() {
            return limitBookNum;
        }

        public void setLimitBookNum(int limitBookNum) {
            this.limitBookNum = limitBookNum;
        }

        public int getLimitNotBookNum() {
            return limitNotBookNum;
        }

        public void setLimitNotBookNum(int limitNotBookNum) {
            this.limitNotBookNum = limitNotBookNum;
        }

        public double getRePrice() {
            return RePrice;
        }

        public void setRePrice(double RePrice) {
            this.RePrice = RePrice;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        /**
         * Named after the IsEmpty field, so JavaBeans introspection reports this getter as a
         * boolean property called isEmpty.
         */
        public boolean isIsEmpty() {
            return IsEmpty;
        }

        public void setIsEmpty(boolean IsEmpty) {
            this.IsEmpty = IsEmpty;
        }

        public String getPriceShow() {
            return PriceShow;
        }

        public void setPriceShow(String PriceShow) {
            this.PriceShow = PriceShow;
        }

        /**
         * Returns the live list, not a copy, so adding or removing through the result changes this
         * bean; null until setVendors is called.
         */
        public List<VendorsBean> getVendors() {
            return vendors;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setVendors(List<VendorsBean> vendors) {
            this.vendors = vendors;
        }

        public int getCheckType() {
            return checkType;
        }

        public void setCheckType(int checkType) {
            this.checkType = checkType;
        }

        public int getIsNoCheck() {
            return isNoCheck;
        }

        public void setIsNoCheck(int isNoCheck) {
            this.isNoCheck = isNoCheck;
        }

        /**
         * Entries are grouped under vendorId, vendorType, shopId and shopName; the ids are plain
         * ints with no uniqueness check, so two entries in one vendors list may share an id.
         */
        public static class VendorsBean {

            private int vendorId;
            private int vendorType;
            private int shopId;
            private String shopName;
            /**
             * These two ints are separate from the CartInfoBean fields with the same names, so
             * each level has to be set on its own.
             */
            private int isNoCheck;
            private int checkType;
            /**
             * Ordered entries for this vendor; a List keeps insertion order, so get(0) is the
             * first entry stored.
             */
            private List<SortedBean> sorted;

            public int getVendorId() {
                return vendorId;
            }

            public void setVendorId(int vendorId) {
                this.vendorId = vendorId;
            }

            public int getVendorType() {
                return vendorType;
            }

            public void setVendorType(int vendorType) {
                this.vendorType = vendorType;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public int getIsNoCheck() {
                return isNoCheck;
            }

            public void setIsNoCheck(int isNoCheck) {
                this.isNoCheck = isNoCheck;
            }

            public int getCheckType() {
                return checkType;
            }

            public void setCheckType(int checkType) {
                this.checkType = checkType;
            }

            /**
             * Returns the stored list itself; null means setSorted was never called or was called
             * with null.
             */
            public List<SortedBean> getSorted() {
                return sorted;
            }

            public void setSorted(List<SortedBean> sorted) {
                this.sorted = sorted;
            }

            /**
             * Pairs one ItemBean with an int itemType; the type is not checked against the item,
             * so any value can be set.
             */
            public static class SortedBean {

                private ItemBean item;
                private int itemType;

                public int getItemType() {
                    return itemType;
                }

                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public ItemBean getItem() {
                    return item;
                }

                public void setItem(ItemBean item) {
                    this.item = item;
                }

                /**
                 * Several fields share names with SkusBean and CartInfoBean fields but have their
                 * own types and storage; Price is an int here and a double on the other two, and
                 * setting one never updates the others.
                 */
                public static class ItemBean {

                    /**
                     * NeedMoney is an int while stillNeed is a String; both exist side by side and
                     * nothing keeps them consistent.
                     */
                    private int NeedMoney;
                    private int Num;
                    private int RePrice;
                    private int Price;
                    private int Discount;
                    /**
                     * A long, whereas SkusBean.Id is a String, so comparing the two needs a
                     * conversion; Long.parseLong("42") gives 42L, and non-numeric text throws
                     * NumberFormatException.
                     */
                    private long Id;
                    private String PriceShow;
                    private int Point;
                    private String STip;
                    private String stillNeed;
                    private int SType;
                    private int CheckType;
                    private int suitType;
                    private String linkUrl;
                    private String promotionId;
                    private String specialId;
                    /**
                     * Its accessors are isIsReachCondition and setIsReachCondition, which
                     * JavaBeans introspection pairs as one boolean property named
                     * isReachCondition.
                     */
                    private boolean isReachCondition;
                    private String suitLabel;
                    /**
                     * Skus has a concrete element type, but Gifts and CanSelectGifts are List<?>,
                     * so elements read from them are typed only as Object and only null can be
                     * added through that type.
                     */
                    private List<SkusBean> Skus;
                    private List<?> Gifts;
                    private List<?> CanSelectGifts;

                    public int getNeedMoney() {
                        return NeedMoney;
                    }

                    public void setNeedMoney(int NeedMoney) {
                        this.NeedMoney = NeedMoney;
                    }

                    public int getNum() {
                        return Num;
                    }

                    public void setNum(int Num) {
                        this.Num = Num;
                    }

                    public int getRePrice() {
                        return RePrice;
                    }

                    public void setRePrice(int RePrice) {
                        this.RePrice = RePrice;
                    }

                    public int getPrice() {
                        return Price;
                    }

                    public void setPrice(int Price) {
                        this.Price = Price;
                    }

                    public int getDiscount() {
                        return Discount;
                    }

                    public void setDiscount(int Discount) {
                        this.Discount = Discount;
                    }

                    public long getId() {
                        return Id;
                    }

                    public void setId(long Id) {
                        this.Id = Id;
                    }

                    public String getPriceShow() {
                        return PriceShow;
                    }

                    public void setPriceShow(String PriceShow) {
                        this.PriceShow = PriceShow;
                    }

                    public int getPoint() {
                        return Point;
                    }

                    public void setPoint(int Point) {
                        this.Point = Point;
                    }

                    public String getSTip() {
                        return STip;
                    }

                    public void setSTip(String STip) {
                        this.STip = STip;
                    }

                    public String getStillNeed() {
                        return stillNeed;
                    }

                    public void setStillNeed(String stillNeed) {
                        this.stillNeed = stillNeed;
                    }

                    public int getSType() {
                        return SType;
                    }

                    public void setSType(int SType) {
                        this.SType = SType;
                    }

                    public int getCheckType() {
                        return CheckType;
                    }

                    public void setCheckType(int CheckType) {
                        this.CheckType = CheckType;
                    }

                    public int getSuitType() {
                        return suitType;
                    }

                    public void setSuitType(int suitType) {
                        this.suitType = suitType;
                    }

                    public String getLinkUrl() {
                        return linkUrl;
                    }

                    public void setLinkUrl(String linkUrl) {
                        this.linkUrl = linkUrl;
                    }

                    public String getPromotionId() {
                        return promotionId;
                    }

                    public void setPromotionId(String promotionId) {
                        this.promotionId = promotionId;
                    }

                    public String getSpecialId() {
                        return specialId;
                    }

                    public void setSpecialId(String specialId) {
                        this.specialId = specialId;
                    }

                    public boolean isIsReachCondition() {
                        return isReachCondition;
                    }

                    public void setIsReachCondition(boolean isReachCondition) {
                        this.isReachCondition = isReachCondition;
                    }

                    public String getSuitLabel() {
                        return suitLabel;
                    }

                    public void setSuitLabel(String suitLabel) {
                        this.suitLabel = suitLabel;
                    }

                    /**
                     * Returns the live list; iterating it with for-each throws
                     * NullPointerException when it was never set, so check for null first.
                     */
                    public List<SkusBean> getSkus() {
                        return Skus;
                    }

                    public void setSkus(List<SkusBean> Skus) {
                        this.Skus = Skus;
                    }

                    public List<?> getGifts() {
                        return Gifts;
                    }

                    public void setGifts(List<?> Gifts) {
                        this.Gifts = Gifts;
                    }

                    public List<?> getCanSelectGifts() {
                        return CanSelectGifts;
                    }

                    public void setCanSelectGifts(List<?> CanSelectGifts) {
                        this.CanSelectGifts = CanSelectGifts;
                    }

                    /**
                     * Holds names and image URLs; reaching one takes a full walk such as
                     * getCartInfo().getVendors().get(0).getSorted().get(0).getItem().getSkus().get(0).getName(),
                     * and each step can fail on a null or empty list.
                     */
                    public static class SkusBean {

                        /**
                         * A String here, unlike the long ids on ItemBean and
                         * CanSelectPromotionsBean.
                         */
                        private String Id;
                        private int cid;
                        private boolean isBook;
                        private boolean isYb;
                        private String ImgUrl;
                        private String Name;
                        private int Num;
                        /**
                         * Price and Discount are doubles while RePrice further down is an int, so
                         * RePrice holds whole values only; passing a double to setRePrice needs a
                         * cast that truncates, e.g. (int) 9.99 is 9.
                         */
                        private double Price;
                        private String PriceShow;
                        private String PriceImg;
                        private int CheckType;
                        private double Discount;
                        private int Point;
                        /**
                         * remainNum is text and remainNumInt an int; setting one never changes the
                         * other, so a reader gets whatever was last set on the field it reads.
                         */
                        private String remainNum;
                        private String stockState;
                        private int remainNumInt;
                        private int targetId;
                        private int AwardType;
                        private String specialId;
                        private int RePrice;
                        /**
                         * Stays null unless setPropertyTags is called; PropertyTagsBean has no
                         * fields, so a non-null value only signals presence.
                         */
                        private PropertyTagsBean propertyTags;
                        private List<?> Tags;
                        private List<?> Gifts;

                        /**
                         * A long kept apart from the String Id; setting either leaves the other
                         * unchanged.
                         */
                        private long IdForOldVersion;

                        private List<CanSelectPromotionsBean> canSelectPromotions;

                        /**
                         * These accessors assign the capitalized fields without this because the
                         * lowercase parameter names differ in case, which Java treats as distinct
                         * names.
                         */
                        public double getDiscount() {
                            return Discount;
                        }

                        public void setDiscount(double discount) {
                            Discount = discount;
                        }

                        public long getIdForOldVersion() {
                            return IdForOldVersion;
                        }

                        public void setIdForOldVersion(long idForOldVersion) {
                            IdForOldVersion = idForOldVersion;
                        }

                        public int getPoint() {
                            return Point;
                        }

                        public void setPoint(int point) {
                            Point = point;
                        }

                        public String getPriceImg() {
                            return PriceImg;
                        }

                        public void setPriceImg(String priceImg) {
                            PriceImg = priceImg;
                        }

                        public int getRePrice() {
                            return RePrice;
                        }

                        public void setRePrice(int rePrice) {
                            RePrice = rePrice;
                        }

                        public int getAwardType() {
                            return AwardType;
                        }

                        public void setAwardType(int awardType) {
                            AwardType = awardType;
                        }

                        public int getTargetId() {
                            return targetId;
                        }

                        public void setTargetId(int targetId) {
                            this.targetId = targetId;
                        }

                        /**
                         * The getters are isIsBook and isIsYb, so JavaBeans introspection names
                         * these properties isBook and isYb, matching the field names.
                         */
                        public boolean isIsBook() {
                            return isBook;
                        }

                        public void setIsBook(boolean isBook) {
                            this.isBook = isBook;
                        }

                        public boolean isIsYb() {
                            return isYb;
                        }

                        public void setIsYb(boolean isYb) {
                            this.isYb = isYb;
                        }

                        public String getSpecialId() {
                            return specialId;
                        }

                        public void setSpecialId(String specialId) {
                            this.specialId = specialId;
                        }

                        public String getStockState() {
                            return stockState;
                        }

                        public void setStockState(String stockState) {
                            this.stockState = stockState;
                        }

                        public String getRemainNum() {
                            return remainNum;
                        }

                        public void setRemainNum(String remainNum) {
                            this.remainNum = remainNum;
                        }

                        public int getRemainNumInt() {
                            return remainNumInt;
                        }

                        public void setRemainNumInt(int remainNumInt) {
                            this.remainNumInt = remainNumInt;
                        }

                        public PropertyTagsBean getPropertyTags() {
                            return propertyTags;
                        }

                        public void setPropertyTags(PropertyTagsBean propertyTags) {
                            this.propertyTags = propertyTags;
                        }

                        public int getCid() {
                            return cid;
                        }

                        public void setCid(int cid) {
                            this.cid = cid;
                        }

                        public String getId() {
                            return Id;
                        }

                        public void setId(String Id) {
                            this.Id = Id;
                        }

                        public String getName() {
                            return Name;
                        }

                        public void setName(String Name) {
                            this.Name = Name;
                        }

                        public int getNum() {
                            return Num;
                        }

                        public void setNum(int Num) {
                            this.Num = Num;
                        }

                        public double getPrice() {
                            return Price;
                        }

                        public void setPrice(double Price) {
                            this.Price = Price;
                        }

                        public String getPriceShow() {
                            return PriceShow;
                        }

                        public void setPriceShow(String PriceShow) {
                            this.PriceShow = PriceShow;
                        }

                        public String getImgUrl() {
                            return ImgUrl;
                        }

                        public void setImgUrl(String ImgUrl) {
                            this.ImgUrl = ImgUrl;
                        }

                        public int getCheckType() {
                            return CheckType;
                        }

                        public void setCheckType(int CheckType) {
                            this.CheckType = CheckType;
                        }

                        public List<?> getTags() {
                            return Tags;
                        }

                        public void setTags(List<?> Tags) {
                            this.Tags = Tags;
                        }

                        public List<?> getGifts() {
                            return Gifts;
                        }

                        public void setGifts(List<?> Gifts) {
                            this.Gifts = Gifts;
                        }

                        /**
                         * Returns the stored promotion list as is; it is separate from the Gifts
                         * lists and null until set.
                         */
                        public List<CanSelectPromotionsBean> getCanSelectPromotions() {
                            return canSelectPromotions;
                        }

                        public void setCanSelectPromotions(List<CanSelectPromotionsBean> canSelectPromotions) {
                            this.canSelectPromotions = canSelectPromotions;
                        }

                        /**
                         * Declares no fields or methods, so every instance carries the same empty
                         * state, and without an equals override two instances are equal only when
                         * they are the same object.
                         */
                        public static class PropertyTagsBean {
                        }

                        /**
                         * checkType here is stored apart from the enclosing SkusBean's CheckType,
                         * and changing one leaves the other as it was.
                         */
                        public static class CanSelectPromotionsBean {

                            private long id;
                            private String title;
                            /**
                             * A plain int with no range check, so any value set is returned
                             * unchanged.
                             */
                            private int type;
                            private int checkType;

                            public long getId() {
                                return id;
                            }

                            public void setId(long id) {
                                this.id = id;
                            }

                            public String getTitle() {
                                return title;
                            }

                            public void setTitle(String title) {
                                this.title = title;
                            }

                            public int getType() {
                                return type;
                            }

                            public void setType(int type) {
                                this.type = type;
                            }

                            public int getCheckType() {
                                return checkType;
                            }

                            public void setCheckType(int checkType) {
                                this.checkType = checkType;
                            }
                        }
                    }
                }
            }
        }
    }
}
