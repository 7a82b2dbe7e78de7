/*
 * The example game: it does only the host's part. Its buttons call WyGame, its callbacks print
 * what came back, and it forwards its lifecycle calls to WyGame.
 */
package com.lorlenix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;

/**
 * Acts as a host game; ExampleRun drives it by pressing its buttons and reading lastResult.
 */
public class GameActivity extends Activity {
    /**
     * The same id and key are given to StandIn in ExampleRun, so both sides use one app pair.
     */
    public static final String APP_ID = "1005";
    public static final String APP_KEY = "demo-key";

    /**
     * Public so ExampleRun can reach output's parent layout and find the buttons.
     */
    public TextView output;
    /**
     * Holds the last printed line; ExampleRun polls its prefix, such as "login on", to know that a
     * callback has run.
     */
    public String lastResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WyGame gets onCreate before the layout is built, ahead of any button press.
        WyGame.onCreate(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        output = new TextView(this);
        layout.addView(output);
        // Each button runs one WyGame call; result("init") makes its callback lines begin with
        // "init on".
        addButton(layout, "Init", () -> WyGame.init(APP_ID, APP_KEY, this, result("init")));
        addButton(layout, "Login", () -> WyGame.login(this, result("login")));
        // The role report passes no callback, so nothing is printed for it.
        addButton(layout, "Role", () -> {
            RoleInfo role = new RoleInfo();
            role.setGameServerId("1");
            role.setRoleId("7");
            role.setRoleName("Bob");
            role.setRoleLev("3");
            WyGame.commitRoleInfo(role);
        });
        addButton(layout, "Pay", () -> {
            PaymentInfo payment = new PaymentInfo();
            payment.setOrderAmount("6.00");
            payment.setSubject("60 gems");
            payment.setRoleId("7");
            payment.setRoleName("Bob");
            payment.setServerId("1");
            // The order is for "6.00" of "60 gems" for role 7 on server 1, matching the role
            // reported above.
            WyGame.pay(this, payment, result("pay"));
        });
        addButton(layout, "Switch account", () -> {
            // The listener is set before switchAccount is called, so a switch reported at once is
            // still printed.
            WyGame.setSwitchAccountListener(() -> print("switch account"));
            WyGame.switchAccount();
        });
        // Logout passes no callback, so pressing it prints nothing.
        addButton(layout, "Logout", WyGame::logout);
        addButton(layout, "Exit", () -> WyGame.exit(this, () -> print("exit")));
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    /**
     * Each result goes three ways: into lastResult for polling, to standard output with a "[game]"
     * prefix, and onto the screen.
     */
    public void print(String line) {
        lastResult = line;
        System.out.println("[game] " + line);
        output.append(line + "\n");
    }

    /**
     * Generic, so one factory serves every call's IResult type. A LoginInfo prints as its uid; any
     * other value prints through string concatenation, where null becomes "null".
     */
    public <T> IResult<T> result(String call) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T value) {
                print(call + " onSuccess: " + (value instanceof LoginInfo ? "uid " + ((LoginInfo) value).getUid() : value));
            }

            @Override
            public void onFail(String message) {
                print(call + " onFail: " + message);
            }
        };
    }

    /**
     * Each lifecycle override calls super first, then passes the same event to WyGame with this
     * activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WyGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(this, intent);
    }

    /**
     * Request and result codes and the data Intent go to WyGame unchanged, so SDK screens started
     * for a result can get their answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WyGame.onActivityResult(this, requestCode, resultCode, data);
    }
}
