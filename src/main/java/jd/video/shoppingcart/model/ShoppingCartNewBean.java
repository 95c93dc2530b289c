/*
 * Models a shopping-cart payload as nested plain holders: top-level status fields and an isEmpty
 * flag, a CartInfoBean with cart-wide counts and totals, and per-shop VendorsBean blocks. Each
 * shop block holds SortedBean rows, each row wraps an ItemBean, and each ItemBean holds SkusBean
 * entries. No class here computes anything; every accessor reads or writes one field directly.
 * ShoppingCartNewData.parse is the reader in this code. It walks isEmpty, then cartInfo, then
 * vendors, sorted, item and Skus, so that path is the one whose shape and non-null values matter.
 * Getters return the stored objects and lists themselves, so edits through them change the bean.
 */
package jd.video.shoppingcart.model;

import java.util.List;

/**
 * Top-level holder with public fields. Code may read and assign these fields directly, without
 * accessors, so the values are whatever the last writer set.
 */
public class ShoppingCartNewBean {
    /**
     * Two status values are held in different types: code is text, while resultCode is an int.
     * Nothing in this class relates one to the other.
     */
    public String code;
    public String message;
    public int resultCode;
    /**
     * Parse reads this only when isEmpty is false, and then it calls getters on it straight away.
     * For a non-empty cart it must therefore be non-null.
     */
    public CartInfoBean cartInfo;
    public String imageDomain;
    /**
     * Parse reads this flag first, and it decides whether anything else is read. When it is true,
     * parse only records the flag. It is a separate field from CartInfoBean.IsEmpty, and nothing
     * here keeps the two equal.
     */
    public boolean isEmpty;

    /**
     * Holds cart-wide counts, limits and prices, plus the per-shop breakdown in vendors. Parse
     * copies Num, checkedWareNum, RePrice, Price and PriceShow into the shared data object and
     * then walks vendors.
     */
    public static class CartInfoBean {
        /**
         * The four limit counts are plain ints. Nothing in this class checks cartNum, Num or any
         * other count against them, so they are only as consistent as the values put in.
         */
        private int limitCartNum;
        private int limitWareNum;
        private int limitBookNum;
        private int limitNotBookNum;

        /**
         * Parse compares this with checkedWareNum to set the all-checked flag. For example, Num 3
         * with checkedWareNum 3 gives true, and with 2 gives false. A Num of 0 with checkedWareNum
         * 0 also gives true.
         */
        private int Num;
        private int cartNum;//总件数
        private int checkedWareNum;//选择数量
        /**
         * Stored as an int. Parse widens it to float as the discount with no scaling, so 1250
         * becomes 1250.0f.
         */
        private int RePrice;
        /**
         * Stored as an int at cart level, while SkusBean.Price is a double. Parse widens this
         * value to float for the total.
         */
        private int Price;
        /**
         * The field name starts with a capital letter, so the boolean getter becomes isIsEmpty.
         * Parse consults the outer isEmpty instead of this one.
         */
        private boolean IsEmpty;
        /**
         * Display text that parse copies unchanged into the shared show price. A null here
         * replaces that object's default empty string with null.
         */
        private String PriceShow;
        private String replaceSamSkus;
        /**
         * These three lists use a wildcard element type, so their entries can only be read as
         * Object without a cast.
         */
        private List<?> Skus;
        private List<?> Suits;
        private List<?> Gifts;
        /**
         * Parse walks this list by index and keeps one Vendor per entry, in the same order. Parse
         * calls size() on it, so it must be non-null whenever the cart is not empty.
         */
        private List<VendorsBean> vendors;

        /**
         * The accessors for specialId come before the field's declaration further down. Here it is
         * an int, but ItemBean and SkusBean declare their specialId as a String.
         */
        public int getSpecialId() {
            return specialId;
        }

        public void setSpecialId(int specialId) {
            this.specialId = specialId;
        }

        /**
         * Two tip strings, stored as given with no formatting applied.
         */
        private String tip_1;
        private String tip_2;
        private int specialId;

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }

        public int getCartNum() {
            return cartNum;
        }

        public void setCartNum(int cartNum) {
            this.cartNum = cartNum;
        }

        public int getCheckedWareNum() {
            return checkedWareNum;
        }

        public void setCheckedWareNum(int checkedWareNum) {
            this.checkedWareNum = checkedWareNum;
        }

        public int getLimitCartNum() {
            return limitCartNum;
        }

        public void setLimitCartNum(int limitCartNum) {
            this.limitCartNum = limitCartNum;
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

        /**
         * The getter name is the is-prefix convention applied to a field already named IsEmpty.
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

        public String getTip_1() {
            return tip_1;
        }

        public void setTip_1(String tip_1) {
            this.tip_1 = tip_1;
        }

        public String getTip_2() {
            return tip_2;
        }

        public void setTip_2(String tip_2) {
            this.tip_2 = tip_2;
        }

        public String getReplaceSamSkus() {
            return replaceSamSkus;
        }

        public void setReplaceSamSkus(String replaceSamSkus) {
            this.replaceSamSkus = replaceSamSkus;
        }

        /**
         * Returns the stored list itself rather than a copy. Adding or removing entries through it
         * changes this bean.
         */
        public List<VendorsBean> getVendors() {
            return vendors;
        }

        public void setVendors(List<VendorsBean> vendors) {
            this.vendors = vendors;
        }

        /**
         * Returns the wildcard list as stored, so callers need a cast to use its elements.
         */
        public List<?> getSkus() {
            return Skus;
        }

        public void setSkus(List<?> Skus) {
            this.Skus = Skus;
        }

        public List<?> getSuits() {
            return Suits;
        }

        public void setSuits(List<?> Suits) {
            this.Suits = Suits;
        }

        public List<?> getGifts() {
            return Gifts;
        }

        public void setGifts(List<?> Gifts) {
            this.Gifts = Gifts;
        }

        /**
         * One shop block: identifiers (vendorId, shopId), shopName, an int vendorPrice, labels and
         * the ordered rows in sorted. Parse takes only shopName and sorted from each block.
         */
        public static class VendorsBean {
            private int vendorId;
            private int vendorType;
            private int shopId;
            private String shopName;
            /**
             * An int per-shop price, stored without any link to the cart-level Price or RePrice.
             */
            private int vendorPrice;
            /**
             * An int here, matching CartInfoBean.specialId but not the String specialId of
             * ItemBean and SkusBean.
             */
            private int specialId;
            /**
             * Labels nest two levels: a VendorLabelsBean holds a list of VendorHeadBean, and each
             * VendorHeadBean holds a single string.
             */
            private VendorLabelsBean vendorLabels;
            /**
             * Rows in the order received. Parse flattens every SKU of every row into one Goods
             * list, so row boundaries and itemType are not kept. Parse iterates it directly, so it
             * must be non-null.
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

            public int getVendorPrice() {
                return vendorPrice;
            }

            public void setVendorPrice(int vendorPrice) {
                this.vendorPrice = vendorPrice;
            }

            public int getSpecialId() {
                return specialId;
            }

            public void setSpecialId(int specialId) {
                this.specialId = specialId;
            }

            public VendorLabelsBean getVendorLabels() {
                return vendorLabels;
            }

            public void setVendorLabels(VendorLabelsBean vendorLabels) {
                this.vendorLabels = vendorLabels;
            }

            public List<SortedBean> getSorted() {
                return sorted;
            }

            public void setSorted(List<SortedBean> sorted) {
                this.sorted = sorted;
            }

            /**
             * A wrapper whose only content is the vendorHead list. A null list and an empty one
             * are both possible, and nothing here tells them apart.
             */
            public static class VendorLabelsBean {
                private List<VendorHeadBean> vendorHead;

                public List<VendorHeadBean> getVendorHead() {
                    return vendorHead;
                }

                public void setVendorHead(List<VendorHeadBean> vendorHead) {
                    this.vendorHead = vendorHead;
                }

                public static class VendorHeadBean {
                    private String u;

                    public String getU() {
                        return u;
                    }

                    public void setU(String u) {
                        this.u = u;
                    }
                }
            }

            /**
             * Pairs one ItemBean with an int itemType. Parse reads only the item and calls getSkus
             * on it, so item must be non-null.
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
                 * A grouping row with its own money fields, gift lists and a Skus list that can
                 * hold several SKUs. Parse reads only Skus and iterates it with a for-each. Skus
                 * must therefore be non-null, and an empty list adds no Goods.
                 */
                public static class ItemBean {
                    /**
                     * The money fields at this level are ints, while SkusBean.Price and
                     * SkusBean.Discount are doubles. Mixing the two levels in arithmetic needs
                     * explicit widening.
                     */
                    private int NeedMoney;
                    private int Num;
                    private int RePrice;
                    private int Price;
                    private int Discount;
                    /**
                     * A long here, whereas SkusBean.Id is a String.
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
                    /**
                     * A String here, unlike the int specialId of CartInfoBean and VendorsBean.
                     */
                    private String specialId;
                    /**
                     * Because this field is named isReachCondition, its getter is
                     * isIsReachCondition and its setter is setIsReachCondition.
                     */
                    private boolean isReachCondition;
                    private String suitLabel;
                    /**
                     * Each entry becomes one Goods in parse, taking the next slot in the shop's
                     * flattened goods list.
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

                    /**
                     * Returns the boolean field as stored. It defaults to false until set.
                     */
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
                     * One purchasable line. Parse copies Name, Id, Num, CheckType, PriceShow and
                     * Price into a Goods, and reuses the Goods at the same flat index when one
                     * exists.
                     */
                    public static class SkusBean {
                        /**
                         * The remaining quantity is held twice, as text in remainNum and as an int
                         * in remainNumInt. Nothing in this class converts one to the other or
                         * keeps them equal.
                         */
                        private String remainNum;
                        private int remainNumInt;
                        private PropertyTagsBean propertyTags;
                        private String stockState;
                        private boolean isBook;
                        private boolean isYb;
                        private int cid;
                        /**
                         * This String id becomes Goods.sku in parse. The separate IdForOldVersion
                         * field holds a long.
                         */
                        private String Id;
                        private String Name;
                        /**
                         * Parse turns this int into text for Goods.num, so 2 becomes "2".
                         */
                        private int Num;
                        /**
                         * A double that parse copies unchanged into Goods.price.
                         */
                        private double Price;
                        private String PriceShow;
                        private String ImgUrl;
                        /**
                         * Parse treats only the value 1 as checked. A value of 1 gives a checked
                         * Goods, while 0 or 2 give an unchecked one.
                         */
                        private int CheckType;
                        /**
                         * Tags and Gifts use wildcard element types, so their entries are only
                         * readable as Object.
                         */
                        private List<?> Tags;
                        private List<?> Gifts;
                        private int targetId;
                        /**
                         * A double here, while ItemBean.Discount is an int.
                         */
                        private double Discount;
                        private String specialId;
                        private int AwardType;
                        private int Point;
                        /**
                         * A long, kept alongside the String Id. Parse copies only Id.
                         */
                        private long IdForOldVersion;
                        private String PriceImg;
                        private int RePrice;
                        private List<CanSelectPromotionsBean> canSelectPromotions;

                        public double getDiscount() {
                            return Discount;
                        }

                        public void setDiscount(double Discount) {
                            this.Discount = Discount;
                        }

                        public long getIdForOldVersion() {
                            return IdForOldVersion;
                        }

                        public void setIdForOldVersion(long IdForOldVersion) {
                            this.IdForOldVersion = IdForOldVersion;
                        }

                        public int getPoint() {
                            return Point;
                        }

                        public void setPoint(int Point) {
                            this.Point = Point;
                        }

                        public String getPriceImg() {
                            return PriceImg;
                        }

                        public void setPriceImg(String PriceImg) {
                            this.PriceImg = PriceImg;
                        }

                        public int getRePrice() {
                            return RePrice;
                        }

                        public void setRePrice(int RePrice) {
                            this.RePrice = RePrice;
                        }

                        public int getAwardType() {
                            return AwardType;
                        }

                        public void setAwardType(int AwardType) {
                            this.AwardType = AwardType;
                        }

                        public int getTargetId() {
                            return targetId;
                        }

                        public void setTargetId(int targetId) {
                            this.targetId = targetId;
                        }

                        /**
                         * The getter and setter names repeat the is-prefix of the field, giving
                         * isIsBook and setIsBook. isIsYb and setIsYb follow the same pattern.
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
                         * Returns the stored list itself. A null means no list was set, which is
                         * distinct from an empty list.
                         */
                        public List<CanSelectPromotionsBean> getCanSelectPromotions() {
                            return canSelectPromotions;
                        }

                        public void setCanSelectPromotions(List<CanSelectPromotionsBean> canSelectPromotions) {
                            this.canSelectPromotions = canSelectPromotions;
                        }

                        /**
                         * Declares no fields, so an instance carries no data beyond whether it is
                         * present or null.
                         */
                        public static class PropertyTagsBean {
                        }

                        /**
                         * One promotion entry for a SKU: a long id, a title, an int type and its
                         * own checkType. That field is spelled in lower case, unlike
                         * SkusBean.CheckType.
                         */
                        public static class CanSelectPromotionsBean {
                            private long id;
                            private String title;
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
