/*
 * Acts as the entry activity that decides where the game starts. On API 23 and later it first
 * requests any of nine runtime permissions not yet granted, and continues only if all are granted;
 * otherwise it opens the app's settings page and closes. next() then either hands a relaunch
 * intent to the game main activity or, after an optional two-second splash, starts the entry
 * activity named by a string resource. Every path finishes this activity.
 */
package com.taltevel.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltevel.helper.utils.Define;
import com.taltevel.helper.utils.Helper;
import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.utils.SplashView;

import java.util.ArrayList;
import java.util.List;

public class OKGameLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("开始检测手机版本");
        // Runtime permission requests exist only from API 23, so older devices proceed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.i("开始申请权限");
            checkAndRequestPermission();
        } else {
            next();
        }
    }

    private void switch2View() {
        // The target class name is read from a string resource whose name comes from
        // Define.gameClassName. That resource must exist, since getString on id 0 throws
        // Resources.NotFoundException.
        int id = getResources().getIdentifier(new String(Define.gameClassName), "string", getPackageName());
        String clsname= getString(id);
        Intent launchIntent = getIntent();
        String url = launchIntent.getDataString();
        Intent intent1 = null;

        // A launch URI beginning with the game-center startapp prefix is passed to the game
        // activity under both the "uc_data" and "data" extras; any other launch starts it without
        // extras.
        if (url != null && url.startsWith("aligames://gamecenter/startapp")) {
            Logger.d("test", "data=" + url);
            intent1 = new Intent();
            intent1.putExtra("uc_data", url);
            intent1.putExtra("data", url);
        } else {
            intent1 = new Intent();
        }

        intent1.setClassName(getPackageName(), clsname);
        startActivity(intent1);
        finish();
    }
    private void switchCMCCView() {
        // Same lookup as switch2View, but the activity name comes from the resource named by
        // Define.cmccEnterName.
        int resId = getResources().getIdentifier(new String(Define.cmccEnterName), "string", getPackageName());
        String cmcc_enter_activity= getString(resId);
        Intent intent1 = new Intent();
        intent1.setClassName(getPackageName(), cmcc_enter_activity);
        startActivity(intent1);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent: " + intent);
    }

    private int getResId(byte[] bytes) {
        // getIdentifier returns 0 when no string resource has that name, and callers use this as a
        // presence test.
        return getResources().getIdentifier(new String(bytes), "string", getPackageName());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // Each check adds a permission only if it is not granted, so the request below asks for
        // just the missing ones.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!(checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.SEND_SMS);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }

        if (!(checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_CALENDAR);
        }

        Logger.i("未授予的权限数量：" + lackedPermission.size());
        if (lackedPermission.size() == 0) {
            Logger.i("权限已申请，开始初始化mimoSdk");
            next();
        } else {
            Logger.i("缺少权限");
            String[] requestPermissions= new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The result arrives in onRequestPermissionsResult, which accepts only this request
            // code 1024.
            requestPermissions( requestPermissions, 1024);
        }
    }

    private void next() {
        Intent intent = getIntent();
        Logger.d("OKGameLauncherActivity intent="+intent);
        Logger.d("intent.getFlags="+intent.getFlags() + "   intent.getExtras="+intent.getExtras());
        Bundle bundle = intent.getExtras();
        // The flag test is an exact equality: the intent must carry NEW_TASK and SINGLE_TOP and no
        // other flag, and it must have extras. Only then is it treated as a relaunch for the game
        // main activity.
        if ((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP) == intent.getFlags() && bundle != null) {
            if (getResId(Define.gameMainName) != 0) {
                String game_main_class = getString(getResId(Define.gameMainName));
                if (!TextUtils.isEmpty(game_main_class)) {
                    // Reuses the incoming intent with its extras; REORDER_TO_FRONT replaces the
                    // earlier flags and brings an existing instance of that activity forward
                    // instead of creating a new one.
                    intent.setClassName(this, game_main_class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    Logger.d("startActivity: " + game_main_class);
                } else {
                    Logger.e("Please configured GameMainActivity tag in the config.xml !");
                }
            } else {
                Logger.e("Need GameMainActivity tag in the config.xml template !");
            }
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

            SplashView splashView = new SplashView(this);

            // The returned value is applied as the requested orientation, except that when it is
            // -1000 no splash is shown and the game starts immediately.
            int oritation = Helper.loadSplasView(this, splashView);

            if (oritation == -1000) {
                // The target depends on whether a resource named by Define.cmccEnterName exists:
                // if it is absent (id 0) the launch goes through switch2View, and if it is present
                // it goes through switchCMCCView.
                if (getResId(Define.cmccEnterName) == 0) {
                    switch2View();
                } else {
                    switchCMCCView();
                }
            } else {
                setRequestedOrientation(oritation);
                setContentView(splashView);
                // Keeps the splash on screen for 2000 ms, then routes with the same rule as the
                // no-splash branch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getResId(Define.cmccEnterName) == 0) {
                            switch2View();
                        } else {
                            switchCMCCView();
                        }
                    }
                }, 2000);
            }
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array counts as all granted, since the loop finds no denial.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.i("权限检测");
        Logger.i("requestCode=" + requestCode + " ，检测结果：" + grantResults.toString());
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            Logger.i("权限已授予");
            next();
        } else {
            // Any other request code or any single denial sends the user to the app's details
            // settings page and closes the launcher, so the game is not started.
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
}
