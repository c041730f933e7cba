/*
 * Reads a whole asset file, meant for JSON, into one string.
 */
package com.sollerex.shanzhiwang.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {


    /**
     * 获取assets中的Json数据
     */
    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            //获得Assets的管理器
            AssetManager assetManager = context.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));//读取assets中的Json文件
            String line;
            // readLine strips line terminators, so lines are concatenated with nothing between
            // them.
            while ((line = br.readLine()) != null)
                sb.append(line);
        } catch (IOException e) {
            // On a missing asset or read error, the method returns what was read so far, possibly
            // an empty string.
            e.printStackTrace();
        }
        return sb.toString();
    }

}
