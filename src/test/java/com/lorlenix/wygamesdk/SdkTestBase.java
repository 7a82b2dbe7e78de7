package com.lorlenix.wygamesdk;

import com.lorlenix.example.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Runs each test against a fresh stand-in on loopback, with the example game as the host; the
 * example's Host plays Android's part (static imports of Host.waitFor, later, launched).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected StandIn standIn;
    protected GameActivity game;

    @Before
    public void startStandIn() throws Exception {
        standIn = newStandIn();
        System.setProperty("wygamesdk.server", standIn.start(0));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.clearProperty("wygamesdk.server");
    }

    /** A test may override this to hand in a stand-in of its own. */
    protected StandIn newStandIn() {
        return new StandIn("1005", "demo-key");
    }

}
