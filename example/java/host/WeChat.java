package host;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;

/**
 * The host playing WeChat's part (the WeChat app is not here): it answers a share as WeChat does,
 * starting the app's wxapi.WXEntryActivity with a SendMessageToWX response through the OpenSDK's
 * own message channel. errCode 0 is a done share, -2 a cancelled one, any other a failed one.
 */
public class WeChat {
    public static void respond(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response's fields go into the bundle, and only errCode is set.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to the app's own package, so its WXEntryActivity receives the
        // response.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }
}
