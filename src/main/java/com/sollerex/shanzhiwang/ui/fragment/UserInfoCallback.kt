/*
 * Handles the simple user info reply for MineFragment: it parses the body with Gson, stores the
 * name and avatar URL on the fragment, and then signals the fragment's handler from a new thread
 * so the header is redrawn.
 */
package com.sollerex.shanzhiwang.ui.fragment

import android.os.Message

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sollerex.shanzhiwang.model.bean.Usermodel

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

class UserInfoCallback(private val owner: MineFragment) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        println("————失败了" + e)
    }
    override fun onResponse(call: Call, response: Response) {
        // Non-2xx replies are logged and closed without changing the fragment's fields.
        if (!response.isSuccessful) {
            println("————失败了" + response.code())
            response.close()
            return
        }
        val body: ResponseBody = response.body()!!
        // string() reads the whole body and closes it.
        val s: String = body.string()
        println("————成功。。。。。。。" + s)
        // A parse failure yields null and returns early, leaving nmae and imgurl as before and
        // sending no message.
        val usermodel = try {
            Gson().fromJson(s, Usermodel::class.java)
        } catch (e: JsonParseException) {
            println("————失败了" + e)
            null
        } ?: return
        try {
            if (usermodel.data != null) {
                if (usermodel.data!!.username != null) {
                    owner.nmae = usermodel.data!!.username!!
                } else {
                    owner.nmae = "未完善"
                }
            } else {
                owner.nmae = "未完善"
            }
        } catch (e: NumberFormatException) {
            owner.nmae = "未完善"
        }
        try {
            if (usermodel.data != null) {
                // A null headImg leaves imgurl unchanged, so an earlier avatar URL stays in use.
                if (usermodel.data!!.headImg != null) {
                    owner.imgurl = usermodel.data!!.headImg!!
                }
            }
        } catch (e: NumberFormatException) {
        }
        // 通知主线程刷新头像和名字
        val t=Thread(Runnable {
            try {
                val msg: Message = Message.obtain()
                msg.obj = ""
                owner.handle.sendMessage(msg)
            } catch (e: Exception) {
            }
        })
        t.start()
    }
}
