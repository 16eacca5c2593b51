package stubs.uilib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the device's push service (another program on the device, which can't be had here). It
 * answers the cpush client's broadcasts: register and unregister keep the registrations and answer with
 * the result, isconnect answers the connection state, sendmessage keeps what the client sends upstream,
 * and deliver() hands a server message to the registered app as the client's MessageReceiver reads it.
 */
public class CpushService extends BroadcastReceiver {
    private static final String ACTION = "com.zenlalio.android.cpush.action.";
    public static final String ACTION_MESSAGE = ACTION + "receivemessage";

    /** The JSON of each registration, as the client sent it. */
    public final Set<String> registrations = new LinkedHashSet<String>();
    /** What the client sent upstream through sendmessage. */
    public final List<String> sentMessages = new ArrayList<String>();
    public boolean connected = true;

    /** Starts answering the client's broadcasts in this context. */
    public static CpushService install(Context context) {
        CpushService service = new CpushService();
        IntentFilter filter = new IntentFilter();
        for (String verb : new String[] {"register", "unregister", "isconnect", "sendmessage"}) {
            filter.addAction(ACTION + verb);
        }
        context.registerReceiver(service, filter, Context.RECEIVER_EXPORTED);
        return service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String verb = intent.getAction().substring(ACTION.length());
        String json = intent.getStringExtra("jsonString");
        boolean result;
        if (verb.equals("sendmessage")) {
            sentMessages.add(json);
            return;
        } else if (verb.equals("register")) {
            result = json != null && registrations.add(json);
        } else if (verb.equals("unregister")) {
            result = registrations.remove(json);
        } else {
            result = connected;
        }
        context.sendBroadcast(new Intent(ACTION + verb + ".return").putExtra("jsonString", "{\"result\":" + result + "}"));
    }

    /** Delivers a server message (the "appmsg" JSON) for this asign; only a registered client gets it. */
    public boolean deliver(Context context, String asign, String appmsg) throws Exception {
        if (registrations.isEmpty()) {
            return false;
        }
        JSONObject json = new JSONObject().put("asign", asign).put("appmsg", appmsg);
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra("jsonString", json.toString()));
        return true;
    }
}
