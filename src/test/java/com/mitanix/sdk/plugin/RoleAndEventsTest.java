/*
 * Checks that role calls and game events reach the server's role info and event lists and the
 * AppsFlyer and Firebase Analytics event lists. After a guest login, one role is created, entered,
 * entered on a server and levelled up twice. Four game events follow; only two are of the
 * vietnam_data type and well formed. The analytics lists are read only from the sizes they had
 * before these calls.
 */
package com.mitanix.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitanix.sdk.TestHost;
import com.mitanix.sdk.XLCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RoleAndEventsTest {
    @Test
    public void theGamesRoleAndEventsReachTheServerAndTheAnalytics() throws Exception {
        TestHost.launch();
        assertNotNull(TestHost.awaitGameResult(XLCode.CODE_INIT_SUCCESS, 15000));
        JSONObject login = TestHost.loginAsGuest();
        String token = new JSONObject(login.getJSONObject("data").getString("gameToken")).getString("token");
        List<Pair<String, Map<String, Object>>> appsFlyer = AppsFlyerLib.getInstance().events;
        List<Pair<String, Bundle>> firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        // These sizes mark where this test's events start; the subList calls below read only
        // entries added after them.
        int appsFlyerFrom = appsFlyer.size(), firebaseFrom = firebase.size();

        String role = "{\"roleId\":\"r42\",\"roleName\":\"Hero\",\"roleLevel\":\"7\",\"roleVipLevel\":\"2\",\"serverId\":\"s3\",\"serverName\":\"Sao\"}";
        XLUserPlugin user = XLUserPlugin.getInstance();
        user.createRole(role);
        user.enterGame(role);
        user.enterServer(role);
        user.roleGradeUp("{\"roleId\":\"r42\"}"); // no level: the role's cached level
        user.roleGradeUp("{\"roleId\":\"r42\",\"roleLevel\":9}");
        XLAnalyticsPlugin analytics = XLAnalyticsPlugin.getInstance();
        analytics.gameEvent("{\"type\":\"vietnam_data\",\"event\":\"DZO-ONLINE-TEN-MINUTE\",\"sdkValue\":\"Online_10m\"}");
        analytics.gameEvent("{\"type\":\"vietnam_data\",\"event\":\"DZO-COMPLETED-TUTORIAL\",\"sdkValue\":\"Tutorial_done\"}");
        // Another type of event and a malformed one send nothing.
        analytics.gameEvent("{\"type\":\"other_data\",\"event\":\"DZO-ONLINE-TEN-MINUTE\",\"sdkValue\":\"Other\"}");
        // The JSON is cut off and cannot be parsed; the call must not throw and must send nothing.
        analytics.gameEvent("{\"type\":\"vietnam_data\",\"event\":");

        // Seven events: one registration from createRole, a screen view each from enterGame and
        // enterServer, two level-ups, and one from each vietnam_data event.
        assertTrue(TestHost.waitFor(() -> TestHost.server.roleInfos.size() == 1 && sent().size() == 7, 15000));
        JsonObject roleInfo = TestHost.server.roleInfos.get(0);
        assertEquals(token, roleInfo.get("SDK_Token").getAsString());
        // Joining the six fields with | checks them all in one assertion, in the order of the
        // expected string.
        assertEquals("s3|Sao|r42|Hero|7|2", roleInfo.get("serverGameID").getAsString() + "|" + roleInfo.get("serverGameName").getAsString() + "|"
                + roleInfo.get("roleID").getAsString() + "|" + roleInfo.get("charName").getAsString() + "|" + roleInfo.get("level").getAsInt() + "|" + roleInfo.get("vipLevel").getAsInt());
        List<String> expected = new ArrayList<>(List.of("CompleteRegistration", "ScreenView ScreenName=View_Startplaygame", "ScreenView ScreenName=Connect_Server",
                "LevelAchieved Level=7", "LevelAchieved Level=9", "ScreenView ScreenName=Online_10m", "CompleteRegistration Content=Tutorial_done"));
        List<String> sent = sent();
        // Both lists are sorted, so the server's arrival order is not checked, unlike the
        // AppsFlyer and Firebase lists below.
        Collections.sort(expected);
        Collections.sort(sent);
        assertEquals(expected, sent);

        List<String> appsFlyerNames = new ArrayList<>();
        for (Pair<String, Map<String, Object>> e : appsFlyer.subList(appsFlyerFrom, appsFlyer.size())) appsFlyerNames.add(e.first);
        // AppsFlyer names join the event and its parameter as event|param_value; for example,
        // LevelAchieved with Level 7 becomes LevelAchieved|Level_7.
        assertEquals(List.of("CompleteRegistration", "ScreenView|ScreenName_View_Startplaygame", "ScreenView|ScreenName_Connect_Server", "LevelAchieved|Level_7",
                "LevelAchieved|Level_9", "ScreenView|ScreenName_Online_10m", "CompleteRegistration|Content_Tutorial_done"), appsFlyerNames);
        List<String> firebaseEvents = new ArrayList<>();
        for (Pair<String, Bundle> e : firebase.subList(firebaseFrom, firebase.size()))
            firebaseEvents.add(e.first + " " + e.second.getString("screen_name", "") + e.second.getString("level", "") + e.second.getString("content", ""));
        assertEquals(List.of("sign_up ", "screen_view View_Startplaygame", "screen_view Connect_Server", "level_up 7", "level_up 9", "screen_view Online_10m",
                "sign_up Tutorial_done"), firebaseEvents);
    }

    /** The game's events that reached the server: the name, then each parameter as name=value. */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (JsonObject e : TestHost.server.events) {
            List<String> names = new ArrayList<>(), values = new ArrayList<>();
            // ParameterName and value each arrive as a JSON array inside a string, so they are
            // parsed again; names[i] pairs with values[i].
            JsonParser.parseString(e.get("ParameterName").getAsString()).getAsJsonArray().forEach(n -> names.add(n.getAsString()));
            JsonParser.parseString(e.get("value").getAsString()).getAsJsonArray().forEach(v -> values.add(v.getAsString()));
            // Events with any other name are skipped.
            if (!List.of("CompleteRegistration", "ScreenView", "LevelAchieved").contains(names.get(0))) continue;
            StringBuilder s = new StringBuilder(names.get(0));
            // Index 0 holds the event name, so parameters start at 1; for example, names
            // [LevelAchieved, Level] with 7 at values[1] give "LevelAchieved Level=7".
            for (int i = 1; i < names.size(); i++) s.append(' ').append(names.get(i)).append('=').append(values.get(i));
            sent.add(s.toString());
        }
        return sent;
    }
}
