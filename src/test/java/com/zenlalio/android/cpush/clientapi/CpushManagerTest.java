/*
 * Drives CpushManager through a full cycle against a CpushService installed into the Robolectric
 * application: it registers, receives one pushed message, then unregisters. Every callback is
 * recorded as a string in events, so one assertion can check both the order and the outcomes.
 * Callbacks arrive through the main looper, so each phase idles it before checking. The reflective
 * reset runs both before and after each test, so no CpushManager instance carries over between
 * tests.
 */
package com.zenlalio.android.cpush.clientapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenlalio.android.cpush.clientapi.bean.ServerMessageBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.uilib.CpushService;

/** The push client against the push service's stand-in: registration, a delivered message, unregistration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CpushManagerTest {
    /**
     * Callback results in arrival order. Entries 0 to 2 come from the register phase, entry 3 is
     * the raw pushed message and entries 4 and 5 come from the unregister phase.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    @After
    public void freshSingleton() throws Exception {
        // The singleton outlives a test's application in Robolectric's shared class loader, so
        // each test starts and leaves without one.
        Field field = CpushManager.class.getDeclaredField("cpushManager");
        // The field is private, so without setAccessible the set call below would throw
        // IllegalAccessException.
        field.setAccessible(true);
        // The field is static, so the receiver passed to set is null; writing null clears the
        // stored instance.
        field.set(null, null);
    }

    @Test
    public void registersAndReceivesPushThenUnregisters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CpushService service = CpushService.install(context);
        CpushManager manager = CpushManager.getInstance(context);
        // The asign value "4" is the key that deliver uses below. The later JSON asserts show it
        // is also written into the registration and into each sent message.
        manager.setAsign("4");
        manager.setMessageCallBack(new MessageCallBack() {
            @Override public void registerResult(boolean ok) { events.add("register " + ok); }
            @Override public void unRegisterResult(boolean ok) { events.add("unregister " + ok); }
            @Override public void connectChanged(boolean ok) { events.add("connect " + ok); }
            @Override public void receivePush(String msg) { events.add(msg); }
        });
        // deliver reports false here because nothing has registered for "4" yet.
        assertFalse("nothing is delivered before registration", service.deliver(context, "4", "{}"));

        manager.register();
        // A second register while already registered is expected to report false rather than
        // succeed again, as the events assert shows.
        manager.register();
        manager.isConnect();
        // The results are posted to the main looper; idling runs them so all three callbacks are
        // in events before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[register true, register false, connect true]", events.toString());
        assertEquals("{\"asign\":\"4\"}", service.registrations.iterator().next());

        // The body value is itself a JSON string, so it appears escaped inside the outer message.
        String appmsg = new JSONObject().put("from", "server").put("body", "{\"isdirect\":true}")
                .put("msgid", "m1").put("taskid", "t1").toString();
        assertTrue(service.deliver(context, "4", appmsg));
        shadowOf(Looper.getMainLooper()).idle();
        // events.get(3) is the string passed to receivePush. It wraps the delivered message under
        // the appmsg key, which is parsed back into a ServerMessageBean.
        JSONObject received = new JSONObject(events.get(3));
        ServerMessageBean bean = ServerMessageBean.getServerMessageBeanByJson(received.optString("appmsg"));
        assertEquals("m1", bean.msgid);
        assertEquals("{\"isdirect\":true}", bean.body);

        // sendMessage adds the asign field to the JSON, as the last assert shows:
        // {"action":"action_delete"} is sent as {"action":"action_delete","asign":"4"}.
        manager.sendMessage("{\"action\":\"action_delete\"}");
        manager.unRegsiter();
        // A second unregister after the first has succeeded is expected to report false.
        manager.unRegsiter();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[unregister true, unregister false]", events.subList(4, 6).toString());
        assertEquals("{\"action\":\"action_delete\",\"asign\":\"4\"}", service.sentMessages.get(0));
    }
}
