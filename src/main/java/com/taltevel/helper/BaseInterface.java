/*
 * The role-related TALTEVEL methods copy their parameters into the static User fields, then run a
 * protected method that a subclass may override, then notify that event's hooks. Init runs
 * activation before the subclass's onInit. Every event kind has its own hook list. The add methods
 * fill each list, and the notify methods walk it in registration order on the caller's thread. The
 * host activity must forward its lifecycle calls to the onCreate through
 * onRequestPermissionsResult forwarders, since they feed the lifecycle hooks.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taldatec.statistics.util.Logger;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.collect.Active;
import com.taltevel.helper.expand.ActivityLifecycleObservable;
import com.taltevel.helper.expand.CreateRoleObservable;
import com.taltevel.helper.expand.EnterGameObservable;
import com.taltevel.helper.expand.LoginObservable;
import com.taltevel.helper.expand.LogoutObservable;
import com.taltevel.helper.expand.PayObservable;
import com.taltevel.helper.expand.hook.ActivityLifecycleHook;
import com.taltevel.helper.expand.hook.CreateRoleHook;
import com.taltevel.helper.expand.hook.EnterGameHook;
import com.taltevel.helper.expand.hook.LoginHook;
import com.taltevel.helper.expand.hook.LogoutHook;
import com.taltevel.helper.expand.hook.PayHook;
import com.taltevel.helper.model.CreateRoleParams;
import com.taltevel.helper.model.EnterGameParams;
import com.taltevel.helper.model.InitParams;
import com.taltevel.helper.model.LoginParams;
import com.taltevel.helper.model.PayParams;
import com.taltevel.helper.model.RoleUpdateParams;
import com.taltevel.helper.utils.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel-independent part of the SDK: keeps the role data in User, forwards the host activities'
 * lifecycle, and notifies every hook registered with the expand/ observables. The channel's
 * subclass does the account, pay and exit work.
 */
public abstract class BaseInterface implements LoginObservable.LoginBefore, LoginObservable.LoginSuccess,
        LoginObservable.LoginFailed, PayObservable.PayBefore, PayObservable.PaySuccess, PayObservable.PayFailed,
        LogoutObservable, EnterGameObservable, CreateRoleObservable, ActivityLifecycleObservable.ActivityCreate,
        ActivityLifecycleObservable.ActivityStart, ActivityLifecycleObservable.ActivityRestart,
        ActivityLifecycleObservable.ActivityResume, ActivityLifecycleObservable.ActivityPause,
        ActivityLifecycleObservable.ActivityStop, ActivityLifecycleObservable.ActivityDestroy,
        ActivityLifecycleObservable.ActivityNewIntent, ActivityLifecycleObservable.ActivityResult,
        ActivityLifecycleObservable.RequestPermissionsResult {

    /**
     * Nineteen lists, one per hook kind. A list's order is the order in which its hooks are
     * called. A hook stays registered until its remove method is called, since nothing here clears
     * the lists.
     */
    private final List<LoginHook.LoginBeforeHook> loginBeforeHooks = new ArrayList<>();
    private final List<LoginHook.LoginSuccessHook> loginSuccessHooks = new ArrayList<>();
    private final List<LoginHook.LoginFailedHook> loginFailedHooks = new ArrayList<>();
    private final List<PayHook.PayBeforeHook> payBeforeHooks = new ArrayList<>();
    private final List<PayHook.PaySuccessHook> paySuccessHooks = new ArrayList<>();
    private final List<PayHook.PayFailedHook> payFailedHooks = new ArrayList<>();
    private final List<LogoutHook> logoutHooks = new ArrayList<>();
    private final List<EnterGameHook> enterGameHooks = new ArrayList<>();
    private final List<CreateRoleHook> createRoleHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityCreateHook> createHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityStartHook> startHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityRestartHook> restartHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityResumeHook> resumeHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityPauseHook> pauseHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityStopHook> stopHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityDestroyHook> destroyHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityNewIntentHook> newIntentHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.ActivityResultHook> resultHooks = new ArrayList<>();
    private final List<ActivityLifecycleHook.RequestPermissionsResultHook> permissionsHooks = new ArrayList<>();

    // Duplicates are ignored, as in BaseApplication, so each hook is notified once per notify call.
    private static <T> void addHook(List<T> hooks, T hook) {
        // contains compares with equals, so a hook whose equals matches an already registered hook
        // is not added.
        if (!hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    /**
     * Channel subclasses must supply these four actions and onInit. The other public entry points
     * have defaults here.
     */
    public abstract void TALTEVELExit(Activity context, Listener.ExitListener exitListener);

    public abstract void TALTEVELLogin(Activity context, LoginParams loginParams, Listener.LoginListener loginListener);

    public abstract void TALTEVELLogout(Activity context, String params, Listener.LogoutListener logoutListener);

    public abstract void TALTEVELPay(Activity context, PayParams params, Listener.PayListener payListener);

    /**
     * TALTEVELInit calls this after activation, so channel setup belongs here.
     */
    protected abstract void onInit(Activity context, InitParams initParams, Listener.InitListener initListener);

    /**
     * Activation runs here, once the game id from the manifest is known; it reports once per
     * install.
     */
    public void TALTEVELInit(Activity context, InitParams initParams, Listener.InitListener initListener) {
        // Activation is given the application context rather than the activity, and it finishes
        // its call before the channel's onInit starts.
        Active.check(context.getApplicationContext(), GlobalUtils.GAME_ID);
        onInit(context, initParams, initListener);
    }

    public void TALTEVELCreateRole(CreateRoleParams params) {
        // User is updated before createRole() and the hooks run, so both see the new server and
        // role. roleLevel and channelUserId keep their earlier values.
        User.serverId = params.getServerId();
        User.serverName = params.getServerName();
        User.roleId = params.getRoleId();
        User.roleName = params.getRoleName();
        User.createRoleTime = params.getCreateRoleTime();
        createRole();
        notifyCreateRole(params);
    }

    public void TALTEVELEnterGame(EnterGameParams params) {
        // Unlike role creation, this also records channelUserId and roleLevel. For example,
        // entering at level 12 sets User.roleLevel to 12 before enterGame() runs.
        User.channelUserId = params.getChannelUserId();
        User.serverId = params.getServerId();
        User.serverName = params.getServerName();
        User.roleId = params.getRoleId();
        User.roleName = params.getRoleName();
        User.roleLevel = params.getRoleLevel();
        User.createRoleTime = params.getCreateRoleTime();
        enterGame();
        notifyEnterGame(params);
    }

    public void TALTEVELUpdateLevel(RoleUpdateParams params) {
        // Only role id, name and level change here. The server fields stay as the last enter or
        // create call left them. No hook list exists for level changes, so only updatelevel()
        // runs.
        User.roleId = params.getRoleId();
        User.roleName = params.getRoleName();
        User.roleLevel = params.getRoleLevel();
        updatelevel();
    }

    public void TALTEVELUserCenter(Activity context, String params) {
        // This default for channels without a user center only logs. A channel that has one
        // overrides it, and likewise for the BBS below.
        Logger.i("TALTEVELUserCenter is not offered by this channel.");
    }

    public void TALTEVELEnterBBS(Activity context, String params) {
        Logger.i("TALTEVELEnterBBS is not offered by this channel.");
    }

    public void TALTEVELFacebookAppEventsWithEventName(Activity context, String eventName, Bundle parameters) {
        // The event is only logged, using the Bundle's own text form for its parameters.
        Logger.i("TALTEVELFacebookAppEventsWithEventName is not offered by this channel: " + eventName + " " + parameters);
    }

    /**
     * Empty extension points that a channel overrides to report the event. Each runs after User is
     * updated and before any hooks are notified.
     */
    protected void enterGame() {
    }

    protected void createRole() {
    }

    protected void updatelevel() {
    }

    /**
     * Each forwarder only relays to its hook list, so if the host skips a call, those hooks get
     * nothing for that step.
     */
    public void onCreate(Activity activity) {
        notifyActivityCreate(activity);
    }

    public void onStart(Activity activity) {
        notifyActivityStart(activity);
    }

    public void onRestart(Activity activity) {
        notifyActivityRestart(activity);
    }

    public void onResume(Activity activity) {
        notifyActivityResume(activity);
    }

    public void onPause(Activity activity) {
        notifyActivityPause(activity);
    }

    public void onStop(Activity activity) {
        notifyActivityStop(activity);
    }

    public void onDestroy(Activity activity) {
        notifyActivityDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        // The intent and result forwarders carry no Activity, so their hooks get only what the
        // host passes on.
        notifyActivityNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        notifyActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays reach the hooks as the same objects, so a hook that edits them changes what
        // later hooks see.
        notifyRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The add methods all go through addHook, so registering the same hook twice still means one
     * call per notify.
     */
    @Override
    public void addLoginBefore(LoginHook.LoginBeforeHook hook) { addHook(loginBeforeHooks, hook); }

    @Override
    public void notifyLoginBefore(LoginParams loginParams) {
        // Hooks run in registration order. A hook that adds or removes a login-before hook during
        // this loop makes the for-each iterator throw ConcurrentModificationException.
        for (LoginHook.LoginBeforeHook hook : loginBeforeHooks) hook.onLoginBefore(loginParams);
    }

    /**
     * Removing a hook that was never added does nothing. Since addHook rules out duplicates, one
     * remove call fully unregisters a hook.
     */
    @Override
    public void removeLoginBefore(LoginHook.LoginBeforeHook hook) { loginBeforeHooks.remove(hook); }

    @Override
    public void addLoginSuccess(LoginHook.LoginSuccessHook hook) { addHook(loginSuccessHooks, hook); }

    @Override
    public void notifyLoginSuccess(AuthInfo authInfo) {
        // A hook that throws ends the loop, so the hooks after it miss this login result.
        for (LoginHook.LoginSuccessHook hook : loginSuccessHooks) hook.onLoginSuccess(authInfo);
    }

    @Override
    public void removeLoginSuccess(LoginHook.LoginSuccessHook hook) { loginSuccessHooks.remove(hook); }

    @Override
    public void addLoginFailed(LoginHook.LoginFailedHook hook) { addHook(loginFailedHooks, hook); }

    @Override
    public void notifyLoginFailed(String message) {
        // The message goes to each hook exactly as given.
        for (LoginHook.LoginFailedHook hook : loginFailedHooks) hook.onLoginFailed(message);
    }

    @Override
    public void removeLoginFailed(LoginHook.LoginFailedHook hook) { loginFailedHooks.remove(hook); }

    @Override
    public void addPayBefore(PayHook.PayBeforeHook hook) { addHook(payBeforeHooks, hook); }

    @Override
    public void notifyPayBefore(PayParams payParams) {
        // Each hook gets the caller's own PayParams object, so a change made by one hook is seen
        // by later hooks and by the caller.
        for (PayHook.PayBeforeHook hook : payBeforeHooks) hook.onPayBefore(payParams);
    }

    @Override
    public void removePayBefore(PayHook.PayBeforeHook hook) { payBeforeHooks.remove(hook); }

    @Override
    public void addPaySuccess(PayHook.PaySuccessHook hook) { addHook(paySuccessHooks, hook); }

    @Override
    public void notifyPaySuccess(PayInfo payInfo) {
        // Success hooks receive the same PayInfo object in turn. As with login, a throwing hook
        // stops the rest.
        for (PayHook.PaySuccessHook hook : paySuccessHooks) hook.onPaySuccess(payInfo);
    }

    @Override
    public void removePaySuccess(PayHook.PaySuccessHook hook) { paySuccessHooks.remove(hook); }

    @Override
    public void addPayFailed(PayHook.PayFailedHook hook) { addHook(payFailedHooks, hook); }

    @Override
    public void notifyPayFailed(String message) {
        // Each failure hook receives the message exactly as given.
        for (PayHook.PayFailedHook hook : payFailedHooks) hook.onPayFailed(message);
    }

    @Override
    public void removePayFailed(PayHook.PayFailedHook hook) { payFailedHooks.remove(hook); }

    @Override
    public void addLogout(LogoutHook hook) { addHook(logoutHooks, hook); }

    @Override
    public void notifyLogout() {
        // Logout hooks get no arguments, and User is not reset here, so they still see the last
        // role data.
        for (LogoutHook hook : logoutHooks) hook.onLogout();
    }

    @Override
    public void removeLogout(LogoutHook hook) { logoutHooks.remove(hook); }

    @Override
    public void addEnterGame(EnterGameHook hook) { addHook(enterGameHooks, hook); }

    @Override
    public void notifyEnterGame(EnterGameParams enterGameParams) {
        // Reached from TALTEVELEnterGame after User and enterGame() are done, so the hooks can
        // read the updated User fields as well as the params.
        for (EnterGameHook hook : enterGameHooks) hook.enterGame(enterGameParams);
    }

    @Override
    public void removeEnterGame(EnterGameHook hook) { enterGameHooks.remove(hook); }

    @Override
    public void addCreateRole(CreateRoleHook hook) { addHook(createRoleHooks, hook); }

    @Override
    public void notifyCreateRole(CreateRoleParams createRoleParams) {
        // Reached from TALTEVELCreateRole after createRole(), in the same order as entering the
        // game.
        for (CreateRoleHook hook : createRoleHooks) hook.createRole(createRoleParams);
    }

    @Override
    public void removeCreateRole(CreateRoleHook hook) { createRoleHooks.remove(hook); }

    @Override
    public void addActivityCreate(ActivityLifecycleHook.ActivityCreateHook hook) { addHook(createHooks, hook); }

    @Override
    public void notifyActivityCreate(Activity activity) {
        // The lifecycle notify methods below pass the host's activity unchanged to each hook of
        // their kind, in registration order.
        for (ActivityLifecycleHook.ActivityCreateHook hook : createHooks) hook.onCreate(activity);
    }

    @Override
    public void removeActivityCreate(ActivityLifecycleHook.ActivityCreateHook hook) { createHooks.remove(hook); }

    @Override
    public void addActivityStart(ActivityLifecycleHook.ActivityStartHook hook) { addHook(startHooks, hook); }

    @Override
    public void notifyActivityStart(Activity activity) {
        for (ActivityLifecycleHook.ActivityStartHook hook : startHooks) hook.onStart(activity);
    }

    @Override
    public void removeActivityStart(ActivityLifecycleHook.ActivityStartHook hook) { startHooks.remove(hook); }

    @Override
    public void addActivityRestart(ActivityLifecycleHook.ActivityRestartHook hook) { addHook(restartHooks, hook); }

    @Override
    public void notifyActivityRestart(Activity activity) {
        // Fires only when the host forwards onRestart, which Android calls before onStart when a
        // stopped activity returns.
        for (ActivityLifecycleHook.ActivityRestartHook hook : restartHooks) hook.onRestart(activity);
    }

    @Override
    public void removeActivityRestart(ActivityLifecycleHook.ActivityRestartHook hook) { restartHooks.remove(hook); }

    @Override
    public void addActivityResume(ActivityLifecycleHook.ActivityResumeHook hook) { addHook(resumeHooks, hook); }

    @Override
    public void notifyActivityResume(Activity activity) {
        for (ActivityLifecycleHook.ActivityResumeHook hook : resumeHooks) hook.onResume(activity);
    }

    @Override
    public void removeActivityResume(ActivityLifecycleHook.ActivityResumeHook hook) { resumeHooks.remove(hook); }

    @Override
    public void addActivityPause(ActivityLifecycleHook.ActivityPauseHook hook) { addHook(pauseHooks, hook); }

    @Override
    public void notifyActivityPause(Activity activity) {
        // A hook registered during another lifecycle callback of this same list would throw here.
        // Registering from other lists' callbacks is unaffected, since each list has its own
        // iterator.
        for (ActivityLifecycleHook.ActivityPauseHook hook : pauseHooks) hook.onPause(activity);
    }

    @Override
    public void removeActivityPause(ActivityLifecycleHook.ActivityPauseHook hook) { pauseHooks.remove(hook); }

    @Override
    public void addActivityStop(ActivityLifecycleHook.ActivityStopHook hook) { addHook(stopHooks, hook); }

    @Override
    public void notifyActivityStop(Activity activity) {
        for (ActivityLifecycleHook.ActivityStopHook hook : stopHooks) hook.onStop(activity);
    }

    @Override
    public void removeActivityStop(ActivityLifecycleHook.ActivityStopHook hook) { stopHooks.remove(hook); }

    @Override
    public void addActivityDestroy(ActivityLifecycleHook.ActivityDestroyHook hook) { addHook(destroyHooks, hook); }

    @Override
    public void notifyActivityDestroy(Activity activity) {
        // Destroy hooks are not removed automatically, so a hook that holds an activity stays
        // registered after that activity is gone.
        for (ActivityLifecycleHook.ActivityDestroyHook hook : destroyHooks) hook.onDestroy(activity);
    }

    @Override
    public void removeActivityDestroy(ActivityLifecycleHook.ActivityDestroyHook hook) { destroyHooks.remove(hook); }

    @Override
    public void addActivityNewIntent(ActivityLifecycleHook.ActivityNewIntentHook hook) { addHook(newIntentHooks, hook); }

    @Override
    public void notifyActivityNewIntent(Intent intent) {
        for (ActivityLifecycleHook.ActivityNewIntentHook hook : newIntentHooks) hook.onNewIntent(intent);
    }

    @Override
    public void removeActivityNewIntent(ActivityLifecycleHook.ActivityNewIntentHook hook) { newIntentHooks.remove(hook); }

    @Override
    public void addActivityResult(ActivityLifecycleHook.ActivityResultHook hook) { addHook(resultHooks, hook); }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result hook sees every request code. Each hook must filter for its own codes.
        for (ActivityLifecycleHook.ActivityResultHook hook : resultHooks) hook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void removeActivityResult(ActivityLifecycleHook.ActivityResultHook hook) { resultHooks.remove(hook); }

    @Override
    public void addRequestPermissionsResult(ActivityLifecycleHook.RequestPermissionsResultHook hook) { addHook(permissionsHooks, hook); }

    @Override
    public void notifyRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and both arrays reach each hook unchanged, in registration order.
        for (ActivityLifecycleHook.RequestPermissionsResultHook hook : permissionsHooks)
            hook.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Removes the permissions hook from its list, so later permission results skip it. A hook that
     * was never registered leaves the list unchanged.
     */
    @Override
    public void removeRequestPermissionsResult(ActivityLifecycleHook.RequestPermissionsResultHook hook) { permissionsHooks.remove(hook); }
}
