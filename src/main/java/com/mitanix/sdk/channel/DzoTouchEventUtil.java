/*
 * Parses a JSON event string from the game and forwards some events to the DzoSDK tracking
 * singleton. Only objects whose "type" is "vietnam_data" are handled. Within that type, the
 * "event" name picks the tracking call: most known names go to the screen-view call, and the
 * tutorial event goes to the registration call. The "sdkValue" field is passed through as the only
 * argument. The class is stateless, and any failure while parsing or tracking is caught inside
 * touchEvent and only printed.
 */
package com.mitanix.sdk.channel;

import android.text.TextUtils;

import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

import vn.talvifen.library.DzoSDK;

/**
 * GameTouch SDK event upload tool class
 */

public class DzoTouchEventUtil {

    /**
     * Log tag for every protectedD call in this class.
     */
    private static final String TAG = "DzoTouchEventUtil";
    //touch event
    interface EventConstance {
        //data Type
        String VALUE_TOUCH_SDK_EVENT = "vietnam_data";
        /**
         * JSON key whose value is matched against the DZO-* event names below.
         */
        String KEY_EVENT = "event";
        /**
         * JSON key whose string is handed unchanged to the DzoSDK tracking call.
         */
        String KEY_EVENT_VALUE = "sdkValue";
        //touch event
        String KEY_DZO_START_MINI_PATCH = "DZO-START-MINI-PATCH";
        String KEY_DZO_END_MINI_PATCH = "DZO-END-MINI-PATCH";
        String KEY_DZO_START_CDN_PATCH = "DZO-START-CDN-PATCH";
        String KEY_DZO_END_CDN_PATCH = "DZO-END-CDN-PATCH";
        /**
         * The event names are matched with exact, case-sensitive string equality, so they must
         * stay byte-for-byte identical to what the game sends, spelling included.
         */
        String KEY_DZO_ACTIVED_GOLD_CARD = "DZO-ACTIVED-GOLD-CARD";
        String KEY_DZO_ACTIVED_PLATINUM_CARD = "DZO-ACTIVED-PLATINUM-CARD";
        String KEY_DZO_ACTIVED_DIAMOND_CARD = "DZO-ACTIVED-DIAMOND-CARD";
        String KEY_DZO_ACTIVED_EXTREME_CARD = "DZO-ACTIVED-EXTREME-CARD";
        String KEY_DZO_ONLINE_TEN_MINUTE = "DZO-ONLINE-TEN-MINUTE";
        String KEY_DZO_ONLINE_THIRTY_MINUTE = "DZO-ONLINE-THIRTY-MINUTE";
        String KEY_DZO_ONLINE_SIXTY_MINUTE = "DZO-ONLINE-SIXTY-MINUTE";
        String KEY_DZO_ONLINE_TWO_HOURS = "DZO-ONLINE-TWO-HOURS";
        String KEY_DZO_ONLINE_THREE_HOURS = "DZO-ONLINE-THREE-HOURS";
        String KEY_DZO_CLAIM_REWARDS_DAILY_SIGN = "DZO-CLAIM-REWARDS-DAILY-SIGN";
        String KEY_DZO_CLAIM_REWARDS_DAILY_TASK = "DZO-CLAIM-REWARDS-DAILY-TASK";
        String KEY_DZO_CLAIM_REWARDS_DAILY_VIP = "DZO-CLAIM-REWARDS-DAILY-VIP";
        String KEY_DZO_COMPLETED_TUTORIAL = "DZO-COMPLETED-TUTORIAL";
    }

    /**
     * Parse touchEvent Json and upload to Game Touch SDK and call the corresponding interface after judging type and event data
     * @param touchEvent touchEvent
     */
    public static void touchEvent(String touchEvent) {
        try {
            // Malformed JSON throws here and lands in the catch at the end, so nothing is logged
            // or tracked for that input.
            JSONObject jsonObject = new JSONObject(touchEvent);
            XlcwLog.protectedD(TAG, "touchEvent >> jsonObject : " + jsonObject);
            // optString with a "" default turns a missing key into an empty string instead of an
            // exception, so absent fields simply fail to match any case.
            String type = jsonObject.optString("type", "");
            String dzoEvent = jsonObject.optString(EventConstance.KEY_EVENT, "");
            // An absent sdkValue is still forwarded as "", so a matched event is tracked even with
            // no value.
            String sdkValue = jsonObject.optString(EventConstance.KEY_EVENT_VALUE, "");
            // A missing or empty type ends processing before any tracking call.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Any type other than the data-type constant falls to the outer default and is
            // ignored.
            switch (type) {
                case EventConstance.VALUE_TOUCH_SDK_EVENT:
                    switch (dzoEvent) {
                        // These cases fall through on purpose: every name from here down to the
                        // daily VIP reward shares one call. For example,
                        // {"type":"vietnam_data","event":"DZO-ONLINE-TEN-MINUTE","sdkValue":"x"}
                        // ends in TrackEventGame_ScreenView("x").
                        case EventConstance.KEY_DZO_START_MINI_PATCH:
                            //start patch
                        case EventConstance.KEY_DZO_END_MINI_PATCH:
                            //end patch
                        case EventConstance.KEY_DZO_START_CDN_PATCH:
                            //start cdn patch
                        case EventConstance.KEY_DZO_END_CDN_PATCH:
                            //end cdn patch
                        case EventConstance.KEY_DZO_ACTIVED_GOLD_CARD:
                            //gold card
                        case EventConstance.KEY_DZO_ACTIVED_PLATINUM_CARD:
                            //platinum card
                        case EventConstance.KEY_DZO_ACTIVED_DIAMOND_CARD:
                            //diamond card
                        case EventConstance.KEY_DZO_ACTIVED_EXTREME_CARD:
                            //extreme card
                        case EventConstance.KEY_DZO_ONLINE_TEN_MINUTE:
                            //Online 10 minutes
                        case EventConstance.KEY_DZO_ONLINE_THIRTY_MINUTE:
                            //Online 30 minutes
                        case EventConstance.KEY_DZO_ONLINE_SIXTY_MINUTE:
                            //Online 60 minutes
                        case EventConstance.KEY_DZO_ONLINE_TWO_HOURS:
                            //Online 2 hours
                        case EventConstance.KEY_DZO_ONLINE_THREE_HOURS:
                            //Online 3 hours
                        case EventConstance.KEY_DZO_CLAIM_REWARDS_DAILY_SIGN:
                            //claim daily sign rewards
                        case EventConstance.KEY_DZO_CLAIM_REWARDS_DAILY_TASK:
                            //claim daily task rewards
                        case EventConstance.KEY_DZO_CLAIM_REWARDS_DAILY_VIP:
                            //claim vip rewards
                            //event screen
                            DzoSDK.GetInstance().TrackEventGame_ScreenView(sdkValue);
                            // The log runs only after the tracking call returns, so a throwing
                            // call leaves no log line.
                            XlcwLog.protectedD(TAG, "touchEvent >> TrackEventGame_ScreenView event:" + dzoEvent + " sdkValue:" + sdkValue);
                            break;
                        // The tutorial event is the only one routed to the registration call
                        // rather than screen view.
                        case EventConstance.KEY_DZO_COMPLETED_TUTORIAL:
                            //completed tutorial
                            DzoSDK.GetInstance().TrackEventGame_CompleteRegistration(sdkValue);
                            XlcwLog.protectedD(TAG, "touchEvent >> TrackEventGame_CompleteRegistration event:" + dzoEvent + " sdkValue:" + sdkValue);
                            break;
                        // Unknown event names under a known type are dropped without a log.
                        default:
                            //no touchEvent Type
                            break;
                    }
                    // Ends the outer case so control does not run on into the outer default.
                    break;
                default:
                    //no touchEvent Type
                    break;
            }
        } catch (Exception e) {
            // Exceptions are swallowed here, so callers never learn that an event was not tracked.
            e.printStackTrace();
        }
    }

}
