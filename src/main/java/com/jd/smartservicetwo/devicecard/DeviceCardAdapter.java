/*
 * Feeds a sectioned RecyclerView list of smart-device cards grouped by category, followed by a
 * shopping section. setCategoryCards supplies the data, and getContentCount then rebuilds
 * indexList, which records the flat position of each header: one per category, a single
 * empty-state header, and the shop header. The is*Type checks, getIndex and the bind methods all
 * read indexList and shopCateIndex to map a flat position back to a category, a card or a shopping
 * entry. Item holders take the display size and the power callback when they are built. Their
 * click handlers read the bound bean back from the view tag to open a control dialog, a detail
 * screen or a product page.
 */
package com.jd.smartservicetwo.devicecard;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smart.commonlib.utils.JDMaInterfaceUtil;
import com.jd.smart.commonlib.utils.UserUtil;
import com.jd.smartservicetwo.R;
import com.jd.smartservicetwo.adapter.CategoryAdapter;
import com.jd.smartservicetwo.devicedetail.DeviceDetailActivity;
import com.jd.smartservicetwo.view.CardAlertDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceCardAdapter extends CategoryAdapter {

    /**
     * Category groups from the last DeviceCardBean. Each group holds either cards or devices,
     * chosen by getIs_weilian().
     */
    private List<CategoryCardBean> categoryCards;
    private List<ShoppingBean> shoppingList;
    /**
     * One entry per header, in position order: the category headers (or one noCard entry) come
     * first and the shop header comes last. getContentCount rebuilds it on every call.
     */
    private List<CateIndex> indexList = new LinkedList<>();
    /**
     * Display width and height from setDisplay. Each ItemViewHolder copies them when it is created
     * and uses them to place its control dialog.
     */
    private int displayX;
    private int displayY;
    /**
     * Flat position of the shop header. It is only updated when the shopping list is non-empty, so
     * otherwise it keeps an older value.
     */
    private int shopCateIndex;
    /**
     * Handed to item holders at construction, so it must be set before the first holders are
     * built.
     */
    private OnPowerClick onPowerClick;

    /**
     * Both lists are taken as they are. The header layout only changes once getContentCount runs
     * again.
     */
    public void setCategoryCards(DeviceCardBean card) {
        this.categoryCards = card.deviceCard;
        this.shoppingList = card.shopping;
    }

    /**
     * Must be called before item holders are created, because they copy these values at
     * construction.
     */
    public void setDisplay(int x, int y) {
        this.displayX = x;
        this.displayY = y;
    }

    @Override
    public int getContentCount() {
        // Rebuilds the header map and returns the number of content rows only, with headers
        // excluded. Example: categories of 2 and 3 items plus 4 shopping entries put headers at 0,
        // 3 and 7 and items at 1-2, 4-6 and 8-11, and the method returns 9.
        indexList.clear();
        int itemCount = 0;
        int temp = 0;
        if (categoryCards == null || categoryCards.isEmpty()) {
            CateIndex cateIndex = new CateIndex();
            // With no categories, the noCard header takes position 0 and temp moves to 1, so a
            // shop header would follow at 1.
            cateIndex.index = temp++;
            cateIndex.type = "noCard";
            indexList.add(cateIndex);
        } else {
            for (int i = 0; i < categoryCards.size(); i++) {
                CateIndex cateIndex = new CateIndex();
                cateIndex.index = temp++;
                cateIndex.type = "card";
                indexList.add(cateIndex);
                // Weilian groups contribute their cards and other groups their devices. Adding
                // that count to temp lets the next header land right after this group's items.
                if (categoryCards.get(i).getIs_weilian() == 1) {
                    itemCount += categoryCards.get(i).getCards().size();
                    temp += categoryCards.get(i).getCards().size();
                } else {
                    itemCount += categoryCards.get(i).getDevices().size();
                    temp += categoryCards.get(i).getDevices().size();
                }
            }
        }
        if (shoppingList != null && !shoppingList.isEmpty()) {
            CateIndex cateIndex = new CateIndex();
            // No increment follows, because the shop entries are counted in itemCount and their
            // positions come from shopCateIndex.
            cateIndex.index = temp;
            shopCateIndex = temp;
            cateIndex.type = "shop";
            indexList.add(cateIndex);
            itemCount += shoppingList.size();
        }
        return itemCount;
    }

    @Override
    public int getCateCount() {
        // Only meaningful after getContentCount has filled indexList.
        if (indexList == null || indexList.isEmpty()) {
            return 0;
        }
        return indexList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateCateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_card_cate_view, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNoCardViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_card_no_data_view, parent, false);
        return new CardNoDataViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateShopCateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_shop_cate_view, parent, false);
        return new ShopCateViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_card_item_view, parent, false);
        return new ItemViewHolder(view, displayX, displayY, onPowerClick);
    }

    @Override
    public RecyclerView.ViewHolder onCreateShopItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_shop_item_view, parent, false);
        // The holder keeps this shopCateIndex value for its analytics, even if a later data change
        // moves the shop header.
        return new ShopItemViewHolder(view, shopCateIndex);
    }

    /**
     * True for position 0 when categoryCards is null or empty, matching the "noCard" header that
     * getContentCount places there.
     */
    @Override
    public boolean isNoCardType(int position) {
        if (position == 0 && (categoryCards == null || categoryCards.isEmpty())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCateType(int position) {
        // Linear scan for a category header recorded at exactly this position.
        for (int i = 0; i < indexList.size(); i++) {
            CateIndex cateIndex = indexList.get(i);
            if (cateIndex.index == position && "card".equals(cateIndex.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShopCateType(int position) {
        for (int i = 0; i < indexList.size(); i++) {
            CateIndex cateIndex = indexList.get(i);
            if (cateIndex.index == position && "shop".equals(cateIndex.type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isItemType(int position) {
        // Any position that is neither a header nor a shop item is treated as a device card.
        return !isNoCardType(position)
                && !isShopItemType(position)
                && !isShopCateType(position)
                && !isCateType(position);
    }

    /**
     * When cards exist, everything after the shop header counts as a shop item. With no cards,
     * every position except the noCard header at position 0 and the shop header counts.
     */
    @Override
    public boolean isShopItemType(int position) {
        // isNoCardType is only true at position 0 with no cards. There the test 0 > shopCateIndex
        // fails, so the noCard header never counts as a shop item.
        if (categoryCards != null && !categoryCards.isEmpty()
                || isNoCardType(position)) {
            if (shoppingList != null && !shoppingList.isEmpty()) {
                return position > shopCateIndex;
            } else {
                return false;
            }
        }
        return !isShopCateType(position);
    }

    @Override
    public void onBindNoCardViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardNoDataViewHolder) {
            CardNoDataViewHolder h = (CardNoDataViewHolder) holder;
            // The empty-state text depends on login state: a signed-in user sees the no-devices
            // message pair, and others see a prompt to sign in.
            if (UserUtil.hasLogin()) {
                h.title.setText("您还没有任何设备");
                h.titleSub.setText("请到小京鱼APP中添加");
            } else {
                h.title.setText("您还没有登录");
                h.titleSub.setText("请点击右上角头像完成扫码登录");
            }
        }
    }

    @Override
    public void onBindCateViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last matching indexList entry is used. Category headers come first and in category
        // order, so its list index equals the category index. If nothing matches, the index falls
        // back to 0.
        int index = 0;
        for (int i = 0; i < indexList.size(); i++) {
            CateIndex cateIndex = indexList.get(i);
            if (cateIndex.index == position) {
                index = i;
            }
        }
        CategoryCardBean categoryCardBean = categoryCards.get(index);
        CateViewHolder h = (CateViewHolder) holder;
        h.img.setImageURI(categoryCardBean.getCategory_logo());
        h.name.setText(categoryCardBean.getCategory_name());
    }

    @Override
    public void onBindShopCateViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getIndex finds the category whose items contain this position.
        int index = getIndex(position);
        Resources resources = holder.itemView.getResources();
        CategoryCardBean categoryCardBean = categoryCards.get(index);
        List<CardBean> items;
        if (categoryCardBean.getIs_weilian() == 1) {
            items = categoryCardBean.getCards();
        } else {
            items = categoryCardBean.getDevices();
        }
        // Offset within the category is the position minus that header's position minus one. For
        // example, position 5 under the header at 3 gives item 1.
        int cardIndex = position - indexList.get(index).index - 1;
        CardBean cardBean = items.get(cardIndex);
        // These flags are written onto the bean itself, because the click handler only gets the
        // bean from the view tag. They tell it which kind of card it holds and which skill it
        // belongs to.
        if(categoryCardBean.getIs_weilian() == 1) {
            cardBean.isWeiLian = true;
        } else {
            cardBean.isWeiLian = false;
            cardBean.skillId = categoryCardBean.skill_id;
        }
        ItemViewHolder h = (ItemViewHolder) holder;
        // Weilian cards count as online when getStatus returns "1". Online cards with card_control
        // show a power switch; the rest show a Bluetooth or plain online label.
        if (cardBean.isWeiLian) {
            if ("1".equals(cardBean.getStatus(categoryCardBean.getIs_weilian()))) {
                h.itemView.setActivated(true);
                h.name.setTextColor(h.name.getResources().getColor(R.color.white));
                List<CardBean.CardControl> cardControl = cardBean.getCard_control();
                if (cardControl != null && !cardControl.isEmpty()) {
                    h.switchTv.setVisibility(View.VISIBLE);
                    h.switchIv.setVisibility(View.VISIBLE);
                    // isPower later tells the dialog whether to offer a power action.
                    cardBean.isPower = true;
                    // Only version "2.0" updates the power label and icon. Other versions show
                    // the online label without the power switch.
                    if ("2.0".equals(cardBean.getVersion())) {
                        String currentValue = cardBean.getCurrentValue();
                        if ("1".equals(currentValue)) {
                            h.isOnline.setText("电源开");
                            h.switchIv.setImageResource(R.drawable.state_open);
                            h.switchTv.setText("开");
                            h.switchTv.setTextColor(resources.getColor(R.color.device_on_line));
                        } else if ("0".equals(currentValue)) {
                            h.isOnline.setText("电源关");
                            h.switchIv.setImageResource(R.drawable.state_close);
                            h.switchTv.setText("关");
                            h.switchTv.setTextColor(resources.getColor(R.color.device_close_line));
                        }
                    } else {
                        h.switchTv.setVisibility(View.GONE);
                        h.switchIv.setVisibility(View.GONE);
                        h.isOnline.setText("设备在线");
                    }
                } else {
                    h.switchTv.setVisibility(View.GONE);
                    h.switchIv.setVisibility(View.GONE);
                    cardBean.isPower = false;
                    // A non-empty stream type list or config type "1120" selects the
                    // Bluetooth-device label instead of the plain online label.
                    if ((cardBean.getStream_type_list() != null && cardBean.getStream_type_list().length > 0) || "1120".equals(cardBean.getConfig_type())) {
                        h.isOnline.setText("蓝牙设备");
                    } else {
                        h.isOnline.setText("设备在线");
                    }
                }
                // Any readable stream values replace the label set above, while the colours and
                // switch state stay as set.
                if (!TextUtils.isEmpty(getCurrentStatus(cardBean))){
                    h.isOnline.setText(getCurrentStatus(cardBean));
                }
                h.isOnline.setTextColor(resources.getColor(R.color.device_close_line));
            } else {
                // Offline cards hide the switch, are deactivated and dim their name.
                h.switchTv.setVisibility(View.GONE);
                h.switchIv.setVisibility(View.GONE);
                h.itemView.setActivated(false);
                h.isOnline.setText("离线");
                h.isOnline.setTextColor(resources.getColor(R.color.device_off_line));
                h.name.setTextColor(h.name.getResources().getColor(R.color.white50));
            }
        } else {
            // Non-weilian devices count as online when the status is 1. A power value of 0 or 1
            // then drives the switch, and any other value hides it and clears isPower.
            if (cardBean.device_online_status == 1) {
                h.switchTv.setVisibility(View.VISIBLE);
                h.switchIv.setVisibility(View.VISIBLE);
                h.itemView.setActivated(true);
                h.name.setTextColor(h.name.getResources().getColor(R.color.white));
                h.isOnline.setTextColor(resources.getColor(R.color.device_close_line));
                switch (cardBean.power) {
                    case 0:
                        cardBean.isPower = true;
                        h.isOnline.setText("电源关");
                        h.switchIv.setImageResource(R.drawable.state_close);
                        h.switchTv.setText("关");
                        h.switchTv.setTextColor(resources.getColor(R.color.device_close_line));
                        break;
                    case 1:
                        cardBean.isPower = true;
                        h.isOnline.setText("电源开");
                        h.switchIv.setImageResource(R.drawable.state_open);
                        h.switchTv.setText("开");
                        h.switchTv.setTextColor(resources.getColor(R.color.device_on_line));
                        break;
                    default:
                        cardBean.isPower = false;
                        if ((cardBean.getStream_type_list() != null && cardBean.getStream_type_list().length > 0) || "1120".equals(cardBean.getConfig_type())) {
                            h.isOnline.setText("蓝牙设备");
                        } else {
                            h.isOnline.setText("设备在线");
                        }
                        h.switchTv.setVisibility(View.GONE);
                        h.switchIv.setVisibility(View.GONE);
                        break;
                }
            } else {
                h.switchTv.setVisibility(View.GONE);
                h.switchIv.setVisibility(View.GONE);
                h.itemView.setActivated(false);
                h.isOnline.setText("离线");
                h.isOnline.setTextColor(resources.getColor(R.color.device_off_line));
                h.name.setTextColor(h.name.getResources().getColor(R.color.white50));
            }
        }
        // Image and name come from different fields for the two kinds of group.
        if (categoryCardBean.getIs_weilian() == 1) {
            h.img.setImageURI(cardBean.getCardImg());
            h.name.setText(cardBean.getCard_name());
        } else {
            h.img.setImageURI(cardBean.getIcon_url());
            h.name.setText(cardBean.getDevice_name());
        }
        // The position and tag let the click handler recover the bean and compute its analytics
        // code.
        cardBean.position = position;
        holder.itemView.setTag(cardBean);
    }

    /**
     * Joins the readable streams into "name value;" segments. For example, a stream named Mode
     * with value 2 and value_des [{"1":"Low"},{"2":"High"}] yields "Mode High;". Streams of type
     * 0, the Power stream, streams with no current value, and streams whose is_enum is neither -1
     * nor 1 are skipped.
     */
    private String getCurrentStatus(CardBean cardBean){
        StringBuilder currentData = new StringBuilder();
        List<CardBean.Streams> streams = cardBean.getStreams();
        if(streams != null && !streams.isEmpty()){
            for (int i = 0; i < streams.size(); i++) {
                CardBean.Streams streamData = streams.get(i);
                if(streamData.getStream_type() == 0 || "Power".equals(streamData.getStream_id()) || streamData.getCurrent_value() == null || TextUtils.isEmpty(streamData.getCurrent_value().toString())){
                    continue;
                }
                if(streamData.getIs_enum() == -1){
                    currentData.append(streamData.getStream_name()).append(" ")
                            .append(streamData.getCurrent_value()).append(";");
                }else if(streamData.getIs_enum() == 1){
                    currentData.append(streamData.getStream_name()).append(" ");
                    List<Map<String, String>> list = null;
                    // value_des may arrive already parsed as a List, or as a JSON string that Gson
                    // turns into a list of single-key maps.
                    if(streamData.value_des instanceof List){
                        list = (List<Map<String, String>>) streamData.value_des;
                    }else if(streamData.value_des instanceof String){
                        Gson gson = new Gson();
                        list = gson.fromJson(streamData.value_des.toString(), new TypeToken<List<Map<String, String>>>(){}.getType());
                    }
                    // When neither form applies, the loop ends here. Later streams are not added,
                    // and this stream's name stays without a closing ';'.
                    if(list == null){
                        break;
                    }
                    // The first map holding the current value as a key supplies the label. With no
                    // match, only the name and ';' are written.
                    for (int j = 0; j < list.size(); j++) {
                        Map<String, String> map = list.get(j);
                        if(map.containsKey(streamData.getCurrent_value().toString())){
                            currentData.append(map.get(streamData.getCurrent_value().toString()));
                            break;
                        }
                    }
                    currentData.append(";");
                }
            }
        }
        return currentData.toString();
    }

    @Override
    public void onBindShopItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shop entry k sits at shopCateIndex + 1 + k, so header 7 and position 8 give entry 0.
        // Positions outside the list bind nothing.
        int index = position - shopCateIndex - 1;
        if (shoppingList != null && !shoppingList.isEmpty() && index >= 0 && index < shoppingList.size()) {
            ShoppingBean shoppingBean = shoppingList.get(index);
            ShopItemViewHolder h = (ShopItemViewHolder) holder;
            h.img.setImageURI(shoppingBean.imageUrl);
            h.name.setText(shoppingBean.title);
            shoppingBean.position = position;
            holder.itemView.setTag(shoppingBean);
        }
    }

    /**
     * Finds the category that owns an item position by scanning the category headers only, with
     * the shop entry left out. A position between header i and header i+1 returns i. Reaching the
     * last category header returns it without a range check, so any later position belongs to the
     * last category. Example: with headers at 0 and 3 and the shop at 7, position 2 gives 0 and
     * position 5 gives 1. The result is 0 when there are no category headers.
     */
    private int getIndex(int position) {
        int indexLength;
        if (shoppingList != null && !shoppingList.isEmpty()) {
            indexLength = indexList.size() - 1;
        } else {
            indexLength = indexList.size();
        }
        for (int i = 0; i < indexLength; i++) {
            if (i + 1 == indexLength) {
                return i;
            }
            if (position > indexList.get(i).index && position < indexList.get(i + 1).index) {
                if (i + 1 < indexList.size()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Device card holder. A click shows a CardAlertDialog with power and detail actions, placed
     * using the display size captured here.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SimpleDraweeView img;
        public TextView name;
        public TextView isOnline;
        public ImageView switchIv;
        public TextView switchTv;

        public ItemViewHolder(View itemView, int displayX, int displayY, OnPowerClick onPowerClick) {
            super(itemView);
            this.itemView = itemView;
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            isOnline = (TextView) itemView.findViewById(R.id.is_online);
            switchIv = (ImageView) itemView.findViewById(R.id.switch_iv);
            switchTv = (TextView) itemView.findViewById(R.id.switch_tv);
            // Focus marks the two text views as selected, so their selected-state styling follows
            // the focused card.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    name.setSelected(hasFocus);
                    isOnline.setSelected(hasFocus);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object instanceof CardBean) {
                        final CardBean cardBean = (CardBean) object;

                        // The analytics code is position + 2 and is sent only for flat positions 1
                        // to 10, giving codes 3 to 12.
                        int temp = cardBean.position + 2;
                        if (temp >= 3 && temp <= 12) {
                            JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|" + temp);
                        }

                        final CardAlertDialog dialog = new CardAlertDialog(v.getContext());
                        dialog.show();
                        dialog.setOnButtonClickListener(new CardAlertDialog.OnDialogButtonClickListener() {
                            @Override
                            public void powerButtonClick() {
                                // Power actions run only when a callback was supplied. Focus is
                                // cleared first, then the callback receives the card view, whose
                                // tag holds the bean.
                                if (onPowerClick != null) {
                                    v.clearFocus();
                                    onPowerClick.onClick(v);

                                    // Codes 13 to 22 cover flat positions 2 to 11.
                                    int temp = cardBean.position + 11;
                                    if (temp >= 13 && temp <= 22) {
                                        JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|" + temp);
                                    }
                                }
                            }

                            @Override
                            public void detailButtonClick() {
                                Intent intent = new Intent(v.getContext(), DeviceDetailActivity.class);

                                // Codes 23 to 32 cover flat positions 1 to 10.
                                int temp = cardBean.position + 22;
                                if (temp >= 23 && temp <= 32) {
                                    JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|" + temp);
                                }
                                // Non-weilian devices pass their skill and device ids, while
                                // weilian cards pass only an image and a card name. isWeiLian and
                                // puid are added in both cases.
                                if(!cardBean.isWeiLian) {
                                    intent.putExtra("skillId", cardBean.skillId);
                                    intent.putExtra("deviceName", cardBean.getDevice_name());
                                    intent.putExtra("deviceId", cardBean.device_id);
                                    intent.putExtra("img", cardBean.getIcon_url());
                                } else {
                                    intent.putExtra("img", cardBean.getCardImg());
                                    intent.putExtra("deviceName", cardBean.getCardName());
                                }
                                intent.putExtra("isWeiLian", cardBean.isWeiLian);
                                intent.putExtra("puid", cardBean.getPuid());
                                v.getContext().startActivity(intent);
                            }
                        });

                        int[] out = new int[2];
                        v.getLocationInWindow(out);

                        // The dialog gets the offset of the card's centre, using 1.1 times its
                        // size, from the display centre. For example, a 200-wide card at x 100 on
                        // a 1920-wide display gives 100 + 110 - 960 = -750.
                        int x = (int) (out[0] + (v.getWidth() * 1.1) / 2 - displayX / 2);
                        int y = (int) (out[1] + (v.getHeight() * 1.1) / 2 - displayY / 2);

                        // The arguments are: whether power control is offered, speech-control
                        // support, power state, online state, then the offset. A weilian card
                        // reports power on only when isPower is set and currentValue is "1".
                        if(cardBean.isWeiLian) {
                            dialog.setCardAlertDialog(cardBean.isPower, cardBean.getHas_control_speech() == 1, cardBean.isPower ? "1".equals(cardBean.getCurrentValue()) : false, "1".equals(cardBean.getStatus(1)), x, y);
                        } else {
                            dialog.setCardAlertDialog(cardBean.isPower, cardBean.getHas_control_speech() == 1 , 1 == cardBean.power, 1 == cardBean.device_online_status, x, y);
                        }
                    }
                }
            });
        }
    }

    public static class CateViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView img;
        public TextView name;

        public CateViewHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public static class CardNoDataViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView title;
        public TextView titleSub;

        public CardNoDataViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.titleTv);
            titleSub = (TextView) itemView.findViewById(R.id.subTitleTv);
        }
    }

    public static class ShopCateViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public ShopCateViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Shopping entry holder. A click opens the product page for the bound entry.
     */
    public static class ShopItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SimpleDraweeView img;
        public TextView name;

        public ShopItemViewHolder(View itemView, int shopCateIndex) {
            super(itemView);
            this.itemView = itemView;
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    name.setSelected(hasFocus);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object instanceof ShoppingBean) {
                        final ShoppingBean shoppingBean = (ShoppingBean) object;

                        // Shop codes 36 to 45 cover the first ten shopping entries: entry k gives
                        // 36 + k. The calculation uses the shopCateIndex captured when the holder
                        // was made.
                        int temp = shoppingBean.position - shopCateIndex + 35;
                        if (temp >= 36 && temp <= 45) {
                            JDMaInterfaceUtil.getInstance().sendClickData("TV_JDSmartControl_1582021996676|" + temp);
                        }
                        // Opens the product page through an implicit jd.tv.jump intent that
                        // carries the entry's product id as skuid.
                        Intent intent = new Intent("jd.tv.jump");
                        Uri productDetailUri = Uri.parse("jd://tv.jump.activity?customtype=6&from=in&skuid=" + shoppingBean.extras.productId);
                        intent.setData(productDetailUri);
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Receives the card view, whose tag is the bound CardBean, when the dialog's power button is
     * pressed.
     */
    public interface OnPowerClick {
        void onClick(View itemView);
    }

    /**
     * Only affects holders created after this call.
     */
    public void setOnPowerClick(OnPowerClick onPowerClick) {
        this.onPowerClick = onPowerClick;
    }
}
