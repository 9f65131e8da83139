// Stand-in for the Unity engine's player: its view and its message call to the game.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, in order. */
    public static final List<Message> messages = new CopyOnWriteArrayList<>();

    public record Message(String gameObject, String method, String message) { }

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() { }

    public void resume() { }

    public void quit() { }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message m = new Message(gameObject, method, message);
        messages.add(m);
        System.out.println("UnitySendMessage " + m);
    }
}
