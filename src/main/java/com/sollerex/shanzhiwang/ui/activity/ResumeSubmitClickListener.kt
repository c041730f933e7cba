/*
 * Validates and submits the résumé form of MineResumeActivity when clicked. Five required inputs
 * are checked first, in a fixed order, and any check that yields null ends the click before
 * anything is sent. The remaining field values are then gathered into a string map, with optional
 * entries added only when non-blank. The map is posted through postMineResume, and the result is
 * handled by BaseBeanObserver.
 */
package com.sollerex.shanzhiwang.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sollerex.shanzhiwang.R
import com.sollerex.shanzhiwang.ui.view.chooseview.ChooseView
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils
import com.task.utils.checkBlank
import com.task.utils.isPhone
import com.task.utils.text
import java.util.concurrent.ConcurrentHashMap

internal class ResumeSubmitClickListener(private val activity: MineResumeActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        //姓名
        activity.findViewById<EditText>(R.id.et_name).checkBlank("姓名不能为空") ?: return
        //年龄
        activity.findViewById<EditText>(R.id.et_nianling).checkBlank("年龄不能为空") ?: return
        //联系电话
        activity.findViewById<EditText>(R.id.et_lianxidianhua).isPhone("联系方式不对") ?: return
        //性别
        activity.findViewById<ChooseView>(R.id.tv_xingbie).checkBlank("性别为空") ?: return
        // 求职意向
        activity.findViewById<ChooseView>(R.id.tv_qiuzhiyixiang).checkBlank("求职意向为空") ?: return


        val map: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        //用户id
        val token1 = MMKVUtils.getString("id")

        map["age"] = activity.findViewById<EditText>(R.id.et_nianling).text()//年龄

        map["contactPhone"] = activity.findViewById<EditText>(R.id.et_lianxidianhua).text()//联系电话
        map["educationLevel"] = activity.findViewById<ChooseView>(R.id.tv_jiaoyuchengdu).text()//教育程度
        // Only the exact text 男 maps to 0; every other value, including an empty one, maps to 1.
        map["gender"] = if (activity.findViewById<ChooseView>(R.id.tv_xingbie).text() == "男") "0" else "1"//性别

        // The avatar and both salary bounds are added only when non-blank, so the request carries
        // no empty headImg or salary entries.
        if (activity.img.isNotBlank()) {
            activity.log(activity.img)
            map["headImg"] = activity.img//头像
        }
        map["health"] = activity.findViewById<TextView>(R.id.tv_jiankangzhuangkuang).text()//身体健康情况
        map["homeAddress"] = activity.findViewById<EditText>(R.id.et_juzhudiqu).text()//居住地区
        // jobIntention is taken from the activity's jobTypePosition field rather than from a
        // view's text.
        map["jobIntention"] = activity.jobTypePosition.toString()//工作意向
        map["nation"] = activity.findViewById<ChooseView>(R.id.tv_mingzu).text()//民族
        if (activity.slaryMax.isNotBlank()) {
            map["salaryMax"] = activity.slaryMax//薪资要求最大值
        }
        if (activity.slaryMin.isNotBlank()) {
            map["salaryMin"] = activity.slaryMin//薪资要求最小值
        }
        map["username"] = activity.findViewById<EditText>(R.id.et_name).text()//姓名
        map["workExperience"] = activity.findViewById<EditText>(R.id.et_gongzuojigli).text()//工作经历

        activity.mHttpRequestViewModel.postMineResume(map)
            .observe(activity, BaseBeanObserver(activity))

    }
}
