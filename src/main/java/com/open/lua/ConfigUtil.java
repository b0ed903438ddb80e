/*
 * Fetches a JSON object of settings from a URL held in a string resource and saves its pairs into
 * SharedPreferences. getConfig sends the request through RequestManager. On success, it parses the
 * body with Gson into a Map and hands it to initConfig, which puts every entry into one editor.
 */
package com.open.lua;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renmelio.explorer.R;
import com.renmelio.explorer.utils.RequestManager;
import com.renmelio.explorer.vo.RequestVo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public class ConfigUtil {
    /**
     * 初始化config
     */
    public static void initConfig(SharedPreferences spf,Map<String,String> config){
        SharedPreferences.Editor editor=spf.edit();
        for(Map.Entry<String,String> entry:config.entrySet()){
            editor.putString(entry.getKey(),entry.getValue());
        }
        // commit writes synchronously, so all entries are saved together in one write.
        editor.commit();
    }

    /**
     * 从服务端获取配置
     */
    public static void getConfig(Context context,SharedPreferences spf){
        RequestVo requestVo=new RequestVo();
        requestVo.requestUrl=context.getString(R.string.config);
        requestVo.context=context;
        RequestManager.getInstance().execute(new BaseRequestTarget(requestVo) {
            @Override
            protected void handleSuccess(Response response) {
                try {
                    // A failed body read throws before initConfig runs, so stored preferences stay
                    // unchanged.
                    Map config=new Gson().fromJson(response.body().string(),Map.class);
                    ConfigUtil.initConfig(spf,config);
                } catch (IOException e) {
                    // 读取响应失败时保留原有配置
                }
            }
        });
    }
}
