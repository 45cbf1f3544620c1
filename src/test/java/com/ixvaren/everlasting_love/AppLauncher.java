package com.ixvaren.everlasting_love;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Starts the app under Robolectric against the stand-in server and prints the screen it lands on.
 * -Dsession=true first registers an account on the server and keeps its session, as a past login would.
 */
public class AppLauncher extends RunningApp {

    @Test
    public void start() throws Exception {
        System.out.println("[launcher] stand-in server at " + server.url());
        if (Boolean.getBoolean("session")) {
            JSONObject account = newAccount("Launcher", "secret1");
            keepSession(account);
            System.out.println("[launcher] session of user " + account.getString("userid"));
        }
        Activity welcome = launch();
        System.out.println("[launcher] " + welcome.getClass().getSimpleName() + "\n" + screen(welcome.getWindow().getDecorView()));
        Activity landed = next("");
        System.out.println("[launcher] " + landed.getClass().getSimpleName() + "\n" + screen(landed.getWindow().getDecorView()));
    }
}
