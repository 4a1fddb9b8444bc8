/*
 * Exercises the message-center and do-not-disturb rows through their adapters only, using a bare
 * AppCompatActivity as host. Report rows are built and bound by hand through row(), without a
 * RecyclerView, and every listener call is recorded as a string in clicks so that one list
 * assertion can check order and arguments. The do-not-disturb adapter is laid out by a real
 * RecyclerView through show(), and it changes the caller's checked set in place.
 */
package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.message.base.adapter.message.MessageListAdapter;
import com.tuya.smart.message.base.adapter.message.MessageReportViewHolder;
import com.tuya.smart.message.base.adapter.nodisturb.DeviceSelectAdapter;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.video.bean.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Message-center rows (their list screen is not in the tree), through their adapters: the detail
 * link and the media of a report come back to the listener; do-not-disturb rows tick device ids.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRowsTest {

    /**
     * One entry per listener call, in call order, formatted by the listener so that assertEquals
     * can compare the whole sequence.
     */
    private final List<String> clicks = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // Fresco keeps its setup across tests in the same process, so it is initialized only when
        // it has not been yet. The rows need it for their images.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lets the RecyclerView run its layout pass, so the rows exist as children once show
        // returns.
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Row at position, created and bound by the adapter as its list would. */
    private View row(MessageListAdapter adapter, int position) {
        // The parent only supplies layout parameters for inflation; the row is never attached to
        // it.
        FrameLayout parent = new FrameLayout(activity);
        // View type 0 is passed for every position, and the test treats all rows as report rows.
        MessageReportViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static MessageStatusBean message(String content, String actionUrl, String attach) {
        MessageBean bean = new MessageBean();
        bean.setMsgTypeContent("Alarm");
        bean.setMsgContent(content);
        bean.setActionURL(actionUrl);
        bean.setAttachPics(attach);
        // Every message is built as alarm type 1, so rows differ only in content, action URL and
        // attachments.
        bean.setAlarmType(1);
        return new MessageStatusBean(bean);
    }

    @Test
    public void reportRowsHandBackTheDetailLinkAndTheirMedia() {
        List<MessageStatusBean> data = Arrays.asList(
                message("Door open", "tuyaSmart://detail", null),
                message("Motion", null, "https://cam/clip.mp4;https://cam/cover.jpg"),
                message("Person", null, "https://cam/shot.jpg@secret"));
        MessageListAdapter adapter = new MessageListAdapter(data, new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onGoNextClick(View view, int position, MessageStatusBean bean) {
                // Records the position and the message content, which shows which bean the adapter
                // handed back.
                clicks.add("detail " + position + " " + bean.getData().getMsgContent());
            }

            @Override
            public void onMediaClick(View view, MediaType type, int position, String source) {
                clicks.add(type + " " + position + " " + source);
            }
        });

        TextView content = row(adapter, 0).findViewById(R.id.tv_content);
        // A row with an action URL gets " Details" appended to its content, and that part is the
        // clickable span checked next.
        assertEquals("Door open Details", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Details", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        // After the link is clicked, the rl_bg view next to the content is hidden.
        assertEquals(View.GONE, ((View) content.getParent()).findViewById(R.id.rl_bg).getVisibility());

        row(adapter, 1).findViewById(R.id.iv_bg).performClick();
        View last = row(adapter, 2);
        // An attachment ending in "@secret" is reported as ENCRYPT_PIC, with the attachment string
        // passed back whole.
        last.findViewById(R.id.iv_bg).performClick();
        assertEquals(Arrays.asList("detail 0 Door open", "VIDEO 1 https://cam/clip.mp4",
                "ENCRYPT_PIC 2 https://cam/shot.jpg@secret"), clicks);
        // The last row has no line below it.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void editModeRowsTickOnTap() {
        MessageStatusBean bean = message("Door open", null, null);
        MessageStatusBean other = message("Motion", null, null);
        bean.setEdit(true);
        other.setEdit(true);
        // The listener is null, so this test checks only the check state and the icons, not any
        // callback.
        View row = row(new MessageListAdapter(Arrays.asList(bean, other), null), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_tag).getVisibility());
        // Each tap flips isCheck on the bean itself: the first tap sets it to true, the second
        // sets it back to false.
        row.performClick();
        assertTrue(bean.isCheck());
        row.performClick();
        assertFalse(bean.isCheck());
    }

    private static NodisturbDevicesBean room(String name, String... ids) {
        List<NodisturbDevicesBean.DeviceDetail> devices = new ArrayList<>();
        for (String id : ids) {
            NodisturbDevicesBean.DeviceDetail device = new NodisturbDevicesBean.DeviceDetail();
            device.setDevId(id);
            // The device name is derived from the id, so "d3" shows as "Lamp d3".
            device.setDeviceName("Lamp " + id);
            devices.add(device);
        }
        NodisturbDevicesBean room = new NodisturbDevicesBean();
        room.setLocationName(name);
        room.setDevices(devices);
        return room;
    }

    @Test
    public void noDisturbRowsListDevicesByRoomAndToggleTheirIds() {
        // Passed in as the adapter's selection; the adapter adds and removes ids in this same set.
        Set<String> checked = new HashSet<>(Arrays.asList("d2"));
        RecyclerView list = show(new DeviceSelectAdapter(activity,
                new ArrayList<>(Arrays.asList(room("Living room", "d1", "d2"), room("Bedroom", "d3"))), checked));

        // One row per device, not per room: 2 devices in the living room plus 1 in the bedroom
        // make 3 rows.
        assertEquals(3, list.getChildCount());
        TextView title = list.getChildAt(2).findViewById(R.id.tv_title);
        assertEquals("Bedroom", title.getText().toString());
        assertEquals("Lamp d3", ((TextView) list.getChildAt(2).findViewById(R.id.tv_device_name)).getText().toString());
        // Only the first device of a room shows the room title; d2, the second living-room device,
        // has it hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_title).getVisibility());

        list.getChildAt(0).findViewById(R.id.rl).performClick();
        // Lets any rebind the first tap posted run before the second row is tapped.
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).findViewById(R.id.rl).performClick();
        // Tapping d1 adds it and tapping d2 removes the preselected d2, which leaves exactly
        // {"d1"}.
        assertEquals(new HashSet<>(Arrays.asList("d1")), checked);
    }
}
