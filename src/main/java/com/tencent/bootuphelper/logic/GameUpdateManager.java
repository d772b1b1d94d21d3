/*
 * Fetches the newest game version record from a remote service and judges whether the installed
 * game needs an update. queryLatestVersion builds the service and runs the request network-only.
 * It converts the returned LaunchData sizes from megabytes to bytes and hands the record to the
 * caller's UpdateCallback. The static helpers compare that record with the installed package's
 * version code and, through RomManager, with free storage, and pack the verdict into Properties.
 */
package com.tencent.bootuphelper.logic;

import android.content.Context;

import com.tencent.bootuphelper.protocol.GameNewVersionInfoService;
import com.tencent.service.app.PackageUtils;
import com.tencent.wegame.core.ProtocolFactory;
import com.tencent.wegame.core.ServiceFactory;

import lib.net.request.Callback;
import lib.net.request.NetworkRequests;
import app.im.common.CachePolicy;
import lib.sdk.debug.log.Log;

import retrofit2.Call;

import java.util.Properties;

public class GameUpdateManager {

    private static final String TAG = "TMSDK_Clean_Bootup";

    public static GameUpdateManager getInstance() {
        return InstanceHolder.instance;
    }

    private GameUpdateManager() {}

    private static class InstanceHolder {
        static GameUpdateManager instance = new GameUpdateManager();
    }

    public void queryLatestVersion(UpdateCallback callback) {
        GameNewVersionInfoService gameNewVersionInfoService = ServiceFactory
                .create(ProtocolFactory.Group.GAME_HELPER)
                .create(GameNewVersionInfoService.class);

        Call<GameNewVersionInfoService.GameBizversionTopRsp> call =
                gameNewVersionInfoService.query(new GameNewVersionInfoService.GameBizversionTopRequestBody());

        // NetworkOnly skips any cached reply, so each call reaches the server, and results arrive
        // through the anonymous Callback below.
        NetworkRequests.instance.execute(call, CachePolicy.NetworkOnly, new Callback<GameNewVersionInfoService.GameBizversionTopRsp>() {

            @Override
            public void onSuccess(Call<GameNewVersionInfoService.GameBizversionTopRsp> call, GameNewVersionInfoService.GameBizversionTopRsp response) {
                // A null body and a body without version both report code -1 with the same
                // message.
                if(null == response) {
                    Log.warn(TAG, "return jsonObject not have data");
                    callback.onError(-1,"return jsonObject not have data");
                } else
                if(null == response.version) {
                    Log.warn(TAG, "return jsonObject not have data");
                    callback.onError(-1,"return jsonObject not have data");
                } else {
                    // processData multiplies the sizes in place, so it runs once per fresh
                    // response, before the record reaches the caller.
                    response.version.processData();
                    callback.onSuccess(response.version);
                }
            }

            @Override
            public void onFailure(Call<GameNewVersionInfoService.GameBizversionTopRsp> call, int errCode, String errMsg, Throwable error) {
                Log.warn(TAG, "get PUBGMInfo failed: " + errCode + "  |  " + errMsg);
                callback.onError(errCode,errMsg);
            }
        });
    }

    /**
     * Returns true only when the package is installed and its local version code is strictly lower
     * than the record's; a missing app or equal versions give false.
     */
    public static boolean isUpdateAvailable(Context context, LaunchData data) {
        if (null == context || null == data) {
            return false;
        }
        boolean installed = PackageUtils.isInstalled(data.pkg);
        if (installed) {
            int versionCode = PackageUtils.getVersionCode(context, data.pkg);
            return versionCode < data.versionCode;
        }
        return false;
    }

    public static Properties buildUpdateProperties(Context context, LaunchData data) {
        if (null == data) {
            return null;
        }
        Properties prop = new Properties();
        boolean updateAvailable = isUpdateAvailable(context, data);
        prop.put("hasUpdate", updateAvailable ? 1 : 0);
        // enoughStorage is 2 when there is no update, else 1 or 0 from hasEnoughStorage; e.g. an
        // update needing 2147483648 bytes with 1 GB free gives hasUpdate 1 and enoughStorage 0.
        prop.put("enoughStorage", updateAvailable ? (hasEnoughStorage(data.needRom) ? 1 : 0) : 2);
        return prop;
    }

    /**
     * rom must be in bytes, as produced by LaunchData.processData, because getAvailableRom returns
     * bytes.
     */
    public static boolean hasEnoughStorage(long rom) {
        return rom <= RomManager.getInstance().getAvailableRom();
    }

    public interface UpdateCallback {
        void onSuccess(LaunchData data);

        void onError(int errCode, String errMsg);
    }
}
