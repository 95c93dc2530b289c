/*
 * Tests the device card screen, its detail screen and SmartAidlService's voice control against the
 * StubServer that ShopTestSupport starts and signs users in on. Cards and their dialogs are driven
 * through RecyclerView holders found by adapter position. waitFor polls until the asynchronous
 * list load or a power change shows on screen. acPower reads the server's record directly, so a
 * toggle on screen is checked against the state stored per pin, and one test builds
 * DeviceCardAdapter by hand to check the empty-list prompt.
 */
package com.jd.smartservicetwo;

import static jd.video.shoppingcart.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.smartservicetwo.adapter.CategoryAdapter;
import com.jd.smartservicetwo.devicecard.DeviceCardActivity;
import com.jd.smartservicetwo.devicecard.DeviceCardAdapter;
import com.jd.smartservicetwo.devicecard.DeviceCardBean;
import com.jd.smartservicetwo.devicecard.ShoppingBean;
import com.jd.smartservicetwo.devicedetail.DeviceDetailActivity;
import com.jd.smartservicetwo.view.FlowLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

import jd.video.shoppingcart.ShopTestSupport;
import stub.server.StubServer;

/**
 * The device card screen lists the signed-in user's devices and switches one's power; the voice
 * phrase its detail screen shows switches the device through the AIDL service's voice control.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCardActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopTestSupport.start();
    }

    @After
    public void tearDown() {
        ShopTestSupport.stop(server);
    }

    @Test
    public void listsDevicesAndPowerToggleSwitchesTheDevice() throws Exception {
        // A baseline for another pin, checked again at the end to show the toggle touched only the
        // signed-in user's device.
        assertEquals(0, acPower(server, "tv_bob"));
        ShopTestSupport.signIn(server, "tv_dan");
        DeviceCardActivity screen = Robolectric.buildActivity(DeviceCardActivity.class).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // Headers and cards: 照明, 台灯, 插座, 空调, 客厅空调 (position 4), then the shop.
        waitFor(() -> recycler.findViewHolderForAdapterPosition(4) != null);
        // Position 1 is the lamp's card, and its status label shows the power text.
        assertEquals("电源开", ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.is_online)).getText().toString());
        View card = recycler.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("客厅空调", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("关", ((TextView) card.findViewById(R.id.switch_tv)).getText().toString());

        // A click opens the card's dialog with the detail and power rows.
        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.card_detail_ll).getVisibility());
        dialog.findViewById(R.id.power_ll).performClick();
        // Waits until the card at position 4 is rebound with the new power text.
        waitFor(() -> "开".contentEquals(((TextView) recycler.findViewHolderForAdapterPosition(4)
                .itemView.findViewById(R.id.switch_tv)).getText()));
        // The server now lists this pin's air conditioner as on.
        assertEquals(1, acPower(server, "tv_dan"));
        assertEquals(0, acPower(server, "tv_bob"));
    }

    @Test
    public void detailScreensVoicePhraseSwitchesTheLamp() throws Exception {
        ShopTestSupport.signIn(server, "tv_eve");
        // onBind on the service Robolectric created gives the binder, and asInterface wraps it as
        // the ISmartManager the calls go through.
        ISmartManager manager = ISmartManager.Stub.asInterface(
                Robolectric.buildService(SmartAidlService.class).create().get().onBind(new Intent()));
        AtomicReference<String> answer = new AtomicReference<>();
        // The same callback object takes both answers, which is why answer is reset before the
        // second call.
        NetworkCallback into = new NetworkCallback.Stub() {
            @Override
            public void netDataCallBack(String s) { answer.set(s); }
        };
        manager.isActiviteBind(into);
        // The first answer is only waited for, not checked.
        waitFor(() -> answer.get() != null);
        // The lamp (on) is switched off on its card, then its detail screen opened from the card.
        DeviceCardActivity screen = Robolectric.buildActivity(DeviceCardActivity.class).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        waitFor(() -> recycler.findViewHolderForAdapterPosition(1) != null);
        // Opening the lamp's dialog and pressing power switches it off, so the voice phrase below
        // has something to turn on.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.power_ll).performClick();
        waitFor(() -> "电源关".equals(lampState(recycler)));
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The detail row starts DeviceDetailActivity, which the test builds from the recorded
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_detail_ll).performClick();
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        FlowLayout chips = detail.findViewById(R.id.flowlayout);
        // The phrase chips load asynchronously.
        waitFor(() -> chips.getChildCount() > 0);
        // The curly quotes around the phrase are stripped before it is sent.
        String phrase = ((TextView) chips.getChildAt(0).findViewById(R.id.voice_text)).getText().toString().replaceAll("[“”]", "");
        assertEquals("打开台灯", phrase);

        // Cleared so the wait below sees the voice answer and not the earlier one.
        answer.set(null);
        // The answer reports the device's new power.
        manager.deviceControl(phrase, "s1", into);
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("\"power\":1"));
        // A new screen loads the list from the server again and shows the lamp on after the voice
        // command.
        RecyclerView again = Robolectric.buildActivity(DeviceCardActivity.class).setup().get().findViewById(R.id.recycler);
        waitFor(() -> "电源开".equals(lampState(again)));
    }

    @Test
    public void anEmptyDeviceListStartsWithTheNoDevicePrompt() {
        DeviceCardBean cards = new DeviceCardBean();
        cards.deviceCard = new ArrayList<>();
        cards.shopping = List.of(new ShoppingBean(), new ShoppingBean());
        DeviceCardAdapter adapter = new DeviceCardAdapter();
        adapter.setCategoryCards(cards);
        // Called before getItemViewType, the order RecyclerView itself uses.
        adapter.getItemCount();
        // With no devices, position 0 is the no-card prompt even though shop items exist.
        assertEquals(CategoryAdapter.NO_CARD_TYPE, adapter.getItemViewType(0));
    }

    private static String lampState(RecyclerView recycler) {
        RecyclerView.ViewHolder lamp = recycler.findViewHolderForAdapterPosition(1);
        // Null until the holder is laid out, which waitFor treats as not yet.
        return lamp == null ? null : ((TextView) lamp.itemView.findViewById(R.id.is_online)).getText().toString();
    }

    /** Fresco decodes into a reused bitmap, which only the native graphics honour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deviceIconsAndShopTilesShowTheirPictures() throws Exception {
        ShopTestSupport.signIn(server, "tv_eve");
        DeviceCardActivity screen = Robolectric.buildActivity(DeviceCardActivity.class).setup().get();
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // 1 and 4: the lamp's card and the air conditioner; 6 and 7: the shop's two items.
        waitFor(() -> IntStream.of(1, 4, 6, 7).allMatch(position -> recycler.findViewHolderForAdapterPosition(position) != null
                && ((SimpleDraweeView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img)).getHierarchy().hasImage()));
    }

    /** The air conditioner's power as the stand-in now lists it for the pin. */
    static int acPower(StubServer server, String pin) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/tv/listCardsAndShopping").openConnection();
        // Setting doOutput and writing a body turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("pin", pin).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The result field is itself a JSON string and is parsed a second time.
            JSONObject result = new JSONObject(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("result"));
            // deviceCard[1] holds the air conditioner, and its first device's power is 0 or 1 in
            // these tests.
            return result.getJSONArray("deviceCard").getJSONObject(1).getJSONArray("devices").getJSONObject(0).getInt("power");
        }
    }
}
