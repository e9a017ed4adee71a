/*
 * Groups the callback interfaces a game implements to receive the results of init, login, payment,
 * logout and exit flows.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

public class Listener {

    /**
     * Besides init results, this listener also carries account-switch outcomes and a logout
     * notification.
     */
    public interface InitListener {

        void onInitSuccess(InitInfo initInfo);

        void onInitFailed(String msg);

        void onSwitchAccountSuccess(AuthInfo authInfo);

        void onSwitchAccountFailed(String msg);

        void onLogoutSuccess();
    }



    public interface LoginListener {

        void onLoginSuccess(AuthInfo authInfo);

        /**
         * The lower-case l in onloginFailed is part of the method name and must be matched exactly
         * by implementers.
         */
        void onloginFailed(String msg);

        void onLoginCancel();
    }



    public interface PayListener {

        void onPaySuccess(PayInfo payInfo);

        void onPayCancel();

        void onPayFailed(String msg);
    }



    public interface LogoutListener {
        void onLogoutSuccess();
    }



    public interface ExitListener {

        void onExitSuccess();

        void onExitCancel();
    }

}
